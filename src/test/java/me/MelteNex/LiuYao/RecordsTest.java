package me.MelteNex.LiuYao;

import static me.MelteNex.LiuYao.AppHost.click;
import static me.MelteNex.LiuYao.AppHost.lastToast;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowLooper;

/** 卦例 (DataRecordDlg): the saved cases and MRecordBase's operations, run through the screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordsTest
{
	/** 新建 → 随机起卦 for name, then 菜单 → 保存案例 → SelectClassDlg 保存. Returns the lines cast. */
	static String castAndSave(main m, String name) throws Exception
	{
		InputDlg in = AppHost.newCase(m);
		((EditText) in.findViewById(R.id.EdtName)).setText(name);
		AppHost.random(m, in);
		String zg = new String(main.g_data.gua.zg, 0, 6).replace('3', '1').replace('4', '2');
		AppHost.save(m);
		return zg;
	}

	static DataRecordDlg records(main m) throws Exception
	{
		AppHost.draw(m);
		AppHost.menu(m, 3);
		return AppHost.next(m);
	}

	static ListView list(DataRecordDlg d)
	{
		return d.findViewById(R.id.LstRecord);
	}

	/** The ids the list shows, top first. */
	static String rows(DataRecordDlg d)
	{
		ListView l = list(d);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < l.getCount(); i++)
			sb.append(((Map<?, ?>) l.getItemAtPosition(i)).get("ItemTitle")).append(' ');
		return sb.toString().trim();
	}

	/** A tap (long if lng) on row pos of the list. */
	static void touchRow(DataRecordDlg d, int pos, boolean lng)
	{
		ListView l = list(d);
		View c = l.getChildAt(pos - l.getFirstVisiblePosition());
		float x = c.getLeft() + c.getWidth() / 2f, y = c.getTop() + c.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		ShadowLooper.idleMainLooper(lng ? 1000 : 50, TimeUnit.MILLISECONDS);
		l.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
	}

	static int textColor(DataRecordDlg d, int pos)
	{
		ListView l = list(d);
		return ((TextView) l.getChildAt(pos - l.getFirstVisiblePosition()).findViewById(R.id.ItemText)).getCurrentTextColor();
	}

	/** The contrast ratio (WCAG) of row pos's text on its background colour. */
	static double contrast(DataRecordDlg d, int pos)
	{
		ListView l = list(d);
		double a = luminance(textColor(d, pos));
		double b = luminance(((ColorDrawable) l.getChildAt(pos - l.getFirstVisiblePosition()).getBackground()).getColor());
		return (Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05);
	}

	static double luminance(int c)
	{
		double[] w = {0.2126, 0.7152, 0.0722};
		double l = 0;
		for (int i = 0; i < 3; i++)
		{
			double v = (c >> (16 - 8 * i) & 255) / 255.0;
			l += w[i] * (v <= 0.03928 ? v / 12.92 : Math.pow((v + 0.055) / 1.055, 2.4));
		}
		return l;
	}

	/** main has closed: Android destroys it, and the next start is a new main. */
	static main restart(main m) throws Exception
	{
		assertTrue(m.isFinishing());
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(m);
		return AppHost.start();
	}

	/** 卦例 → 查找 → InputBoxDlg with the keywords → 确定. */
	static void find(DataRecordDlg d, String keys) throws Exception
	{
		click(d, R.id.BtoRecordFind);
		InputBoxDlg box = AppHost.next(d);
		((EditText) box.findViewById(R.id.Edt_BoxInput)).setText(keys);
		box.findViewById(R.id.Bto_BoxOk).performClick();
		AppHost.back(d, box);
	}

	static String name(int id)
	{
		TRecordData r = new TRecordData();
		assertTrue(main.g_record.ReadData(id, r));
		return String.valueOf(r.gua.name).trim();
	}

	/** How often this process has file open. */
	static int openFiles(File file) throws Exception
	{
		int n = 0;
		for (File f : new File("/proc/self/fd").listFiles())
			if (f.getCanonicalPath().equals(file.getCanonicalPath()))
				n++;
		return n;
	}

	/** Cursors made in method (of MRecordBase) and not closed. */
	static int openCursors(String method)
	{
		int n = 0;
		for (Throwable t : ShadowCloseGuard.getErrors())
			for (StackTraceElement e : t.getStackTrace())
				if (e.getClassName().equals(MRecordBase.class.getName()) && e.getMethodName().equals(method))
				{
					n++;
					break;
				}
		return n;
	}

	/** Save two cases, open one from the list (its chart is drawn), delete the other, then the open one. */
	@Test
	public void openAndDelete() throws Exception
	{
		main m = AppHost.start();
		String a = castAndSave(m, "张三");
		castAndSave(m, "李四");
		DataRecordDlg d = records(m);
		assertEquals("2 1", rows(d));
		touchRow(d, 1, false);
		assertEquals(main.Ret_PaiData, shadowOf(d).getResultCode());
		AppHost.back(m, d);
		assertEquals(a, AppHost.draw(m).lines(0));

		// the open case's row is highlighted with readable text; the others keep the list's colour
		d = records(m);
		int plain = new TextView(d).getCurrentTextColor();
		assertTrue(contrast(d, 1) >= 4.5);
		assertEquals(plain, textColor(d, 0));
		touchRow(d, 0, true);
		assertTrue(contrast(d, 0) >= 4.5);
		assertEquals(plain, textColor(d, 1));
		click(d, R.id.BtoRecordDel);
		assertEquals("删除完成！", lastToast());
		assertEquals(Arrays.asList(1), main.g_dataId);
		assertEquals("1", rows(d));
		assertEquals(1, main.m_mark.id);
		// the highlighted row is the open case
		click(d, R.id.BtoRecordDel);
		assertTrue(main.g_dataId.isEmpty());
		assertEquals(0, main.m_mark.isOld);
		assertEquals(-1, main.m_mark.id);
		assertEquals("没有保存的案例", lastToast());
	}

	/** Keywords may fall in different fields (name, year); no hit gives a toast. */
	@Test
	public void search() throws Exception
	{
		main m = AppHost.start();
		castAndSave(m, "张三");
		castAndSave(m, "李四");
		DataRecordDlg d = records(m);
		find(d, "1999年 李四");
		assertEquals("2", rows(d));
		find(d, "王五");
		assertEquals("", rows(d));
		assertEquals("没有找到符合的案例！", lastToast());
		// the saves (their remark file) and the reads of the list and the searches leave nothing open
		assertEquals(0, openFiles(new File(m.getFilesDir(), "PingYu.txt")));
		assertEquals(0, openCursors("Batch_ReadData"));
	}

	/** 导入 without AoMi_Export only says so; 导出 copies the file into it, 导入 adds its cases as new ids: Ret_CloseActivity, and the next start lists them. */
	@Test
	public void exportImport() throws Exception
	{
		main m = AppHost.start();
		castAndSave(m, "张三");
		DataRecordDlg d = records(m);
		// 导入 without the AoMi_Export folder only says so
		File dir = new File(main.g_sdPath + "AoMi_Export");
		assertTrue(dir.delete());
		click(d, R.id.BtoRecordImport);
		assertEquals(dir.getPath() + "，这个目录不存在或无法读取！", lastToast());
		assertFalse(d.isFinishing());
		assertTrue(dir.mkdir());
		click(d, R.id.BtoRecordExport);
		assertTrue(lastToast().startsWith("导出文件：" + main.g_sdPath + "AoMi_Export/玄奥六爻_"));
		assertEquals(1, new File(main.g_sdPath + "AoMi_Export").list().length);
		click(d, R.id.BtoRecordImport);
		assertEquals(main.Ret_CloseActivity, shadowOf(d).getResultCode());
		AppHost.back(m, d);
		m = restart(m);
		assertEquals(Arrays.asList(2, 1), main.g_dataId);
		assertEquals("张三", name(2));
	}

	/** 还原 without a backup, or with one that cannot be read, only says so; 备份, a new case, 还原: Ret_CloseActivity, and the next start has the backed-up cases. */
	@Test
	public void backupRestore() throws Exception
	{
		main m = AppHost.start();
		castAndSave(m, "张三");
		DataRecordDlg d = records(m);
		click(d, R.id.BtoRecordRestore);
		assertEquals(MRecordBase.App_DataFileName + "，这个文件要先放在手机“内部存储(我的手机)”根目录下！", lastToast());
		assertFalse(d.isFinishing());
		// a backup that cannot be read (here a folder of its name) keeps the cases
		File bak = new File(main.g_sdPath + MRecordBase.App_DataFileName);
		assertTrue(bak.mkdir());
		click(d, R.id.BtoRecordRestore);
		assertEquals("还原失败！", lastToast());
		assertFalse(d.isFinishing());
		assertEquals("张三", name(1));
		click(d, R.id.BtoRecordBackup);
		assertTrue(new File(main.g_sdPath + MRecordBase.App_DataFileName).exists());
		click(d, R.id.BtoRecordRet);
		castAndSave(m, "李四");
		d = records(m);
		click(d, R.id.BtoRecordRestore);
		assertEquals("成功还原案例数据文件！", lastToast());
		assertEquals(main.Ret_CloseActivity, shadowOf(d).getResultCode());
		AppHost.back(m, d);
		m = restart(m);
		assertEquals(Arrays.asList(1), main.g_dataId);
		assertEquals("张三", name(1));
	}

	/** 整理 renumbers the cases left after a delete: Ret_CloseActivity, and the next start reads them. */
	@Test
	public void sweep() throws Exception
	{
		main m = AppHost.start();
		castAndSave(m, "张三");
		castAndSave(m, "李四");
		DataRecordDlg d = records(m);
		touchRow(d, 1, true);
		click(d, R.id.BtoRecordDel);
		click(d, R.id.BtoRecordSweep);
		assertEquals(main.Ret_CloseActivity, shadowOf(d).getResultCode());
		AppHost.back(m, d);
		m = restart(m);
		assertEquals(Arrays.asList(1), main.g_dataId);
		assertEquals("李四", name(1));
	}

	/** 清空 deletes nothing until confirmed; then Ret_ClearFile, main closes and the next start has no case. */
	@Test
	public void clearAll() throws Exception
	{
		main m = AppHost.start();
		castAndSave(m, "张三");
		DataRecordDlg d = records(m);
		click(d, R.id.BtoRecordClear);
		assertTrue(main.g_record.ReadData(1, new TRecordData()));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(main.Ret_ClearFile, shadowOf(d).getResultCode());
		AppHost.back(m, d);
		m = restart(m);
		assertTrue(main.g_dataId.isEmpty());
	}
}
