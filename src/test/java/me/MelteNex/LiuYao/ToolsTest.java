package me.MelteNex.LiuYao;

import static me.MelteNex.LiuYao.AppHost.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The chart's 菜单 tools, run through their screens as a user would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsTest
{
	/** Taps 菜单 on the chart and picks entry k (1..11) of CusMenuDlg. */
	static void menu(main m, int k) throws Exception
	{
		AppHost.menu(m, 4);
		CusMenuDlg d = AppHost.next(m);
		((ListView) d.findViewById(R.id.LstCusMenu)).performItemClick(null, k - 1, k - 1);
		AppHost.back(m, d);
	}

	static String text(android.app.Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// 设置: every option lands in "xa_liuyao" on OK and main uses it; 底色 goes through
	// BkColorDlg; cancel keeps what was saved.
	@Test
	public void settingsAreSavedAndUsed() throws Exception
	{
		main m = AppHost.start();
		AppHost.random(m, AppHost.newCase(m));
		menu(m, 1);
		SetDlg s = AppHost.next(m);
		((Spinner) s.findViewById(R.id.SpnUiFontSize)).setSelection(15);
		((Spinner) s.findViewById(R.id.SpnFontSize)).setSelection(30);
		((Spinner) s.findViewById(R.id.SpnIDate)).setSelection(1);
		((Spinner) s.findViewById(R.id.SpnQianGua)).setSelection(1);
		((Spinner) s.findViewById(R.id.SpnTiemGua)).setSelection(0);
		((Spinner) s.findViewById(R.id.SpnFastGua)).setSelection(2);
		for (int id : new int[]{R.id.ChkNaGan, R.id.ChkFuShen, R.id.ChkAnDong, R.id.ChkKongLine, R.id.ChkUseHtml})
			((CheckBox) s.findViewById(id)).toggle();
		((EditText) s.findViewById(R.id.EdtMenuHei)).setText("60");
		s.findViewById(R.id.BtoPanelColor).performClick();
		BkColorDlg b = AppHost.next(s);
		((Spinner) b.findViewById(R.id.SpnBkColor)).setSelection(2);
		b.findViewById(R.id.BtoBkOk).performClick();
		AppHost.back(s, b);
		s.findViewById(R.id.BtoSet).performClick();
		AppHost.back(m, s);

		SharedPreferences p = m.getSharedPreferences("xa_liuyao", 0);
		String want = "{bAnDong=false, bFuShen=true, bHtml=false, bKongLine=false, fastGua_Style=2, fontsize=36, "
				+ "iBkColor=" + Color.rgb(199, 237, 204) + ", iBkColorImg=0, idate=1, menuHei=60, nagan=true, "
				+ "qiangua=1, timegua=0, uisize=20}";
		TreeMap<String, Object> got = new TreeMap<>(p.getAll());
		got.keySet().removeIf(k -> k.startsWith("addr_"));
		assertEquals(want, got.toString());
		float sp = m.getResources().getDisplayMetrics().scaledDensity;
		assertEquals(20 * sp, ((TextView) main.layoutMain.findViewById(R.id.BtoRetTu)).getTextSize(), 0.01);
		// The menu is 60 high and its labels fit in it; the chart is drawn in the picked colour.
		assertEquals(60, Global.MyMenuHei);
		View v = AppHost.shown(m);
		Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		Rect label = new Rect();
		v.draw(new Canvas(bmp)
		{
			@Override
			public void drawText(String t, float x, float y, Paint p)
			{
				if (t.equals("菜单"))
				{
					p.getTextBounds(t, 0, 2, label);
					label.offset((int) x, (int) y);
				}
				super.drawText(t, x, y, p);
			}
		});
		assertTrue(label.toString(), label.top >= 0 && label.height() < 60);
		assertEquals(Color.rgb(199, 237, 204), bmp.getPixel(5, v.getHeight() - 5));
		// 纳干: each line carries its stem, e.g. 兄辛卯木.
		assertEquals(12, AppHost.draw(m).texts.stream().filter(t -> t.matches("[兄孙财官父][甲乙丙丁戊己庚辛壬癸].[水木火土金].*")).count());
		// 日期 and HTML: the chart shown is made again, in true solar time and plain text.
		assertTrue(main.m_txtShow.getText().toString().contains("(真太阳时)"));
		assertFalse(main.m_liuYao.GetDecStr(0).contains("<br>"));

		menu(m, 1);
		s = AppHost.next(m);
		assertEquals(20 * sp, ((TextView) s.findViewById(R.id.TextViewUiFont)).getTextSize(), 0.01);
		((CheckBox) s.findViewById(R.id.ChkNaGan)).toggle();
		((EditText) s.findViewById(R.id.EdtMenuHei)).setText("90");
		s.findViewById(R.id.BtoCancel).performClick();
		AppHost.back(m, s);
		assertTrue(p.getBoolean("nagan", false));
		assertEquals(60, p.getInt("menuHei", 0));
	}

	// 保存案例: refused before a chart; 新类别 and 删除 edit the class list, which is kept; the case
	// is saved under the picked class and its id joins g_dataId; a saved case is not saved again.
	@Test
	public void caseIsSavedUnderPickedClass() throws Exception
	{
		main m = AppHost.start();
		AppHost.draw(m);
		menu(m, 2);
		assertEquals("请先点“新建”排一个正确的六爻盘才能保存！", lastToast());
		AppHost.random(m, AppHost.newCase(m));
		menu(m, 2);
		SelectClassDlg c = AppHost.next(m);
		View box = c.findViewById(R.id.LayoutClassNew);
		Spinner spn = c.findViewById(R.id.SpnClassSelect);
		int n = spn.getCount(), saved = main.g_dataId.size();
		assertEquals(View.GONE, box.getVisibility());
		c.findViewById(R.id.BtoClassAdd).performClick();
		assertEquals(View.VISIBLE, box.getVisibility());
		((EditText) c.findViewById(R.id.EdtClassIn)).setText("测 试类");
		c.findViewById(R.id.BtoNewClassOk).performClick();
		assertEquals(View.GONE, box.getVisibility());
		assertEquals(n + 1, spn.getCount());
		assertEquals("测试类", spn.getItemAtPosition(n));
		spn.setSelection(0);
		String first = (String) spn.getSelectedItem();
		c.findViewById(R.id.BtoClassDel).performClick();
		assertEquals(n, spn.getCount());
		spn.setSelection(n - 1);
		c.findViewById(R.id.BtoClassSave).performClick();
		AppHost.back(m, c);

		assertEquals(saved + 1, main.g_dataId.size());
		int id = main.g_dataId.get(saved);
		TRecordData rec = new TRecordData();
		assertTrue(main.g_record.ReadData(id, rec));
		assertEquals("测试类", rec.sClass);
		menu(m, 2);
		assertEquals("这是已经保存过的案例，无需再保存，可以点“新建”再起一个新的案例！", lastToast());
		ArrayList<String> kept = new ArrayList<>();
		main.g_record.ReadClass(kept);
		assertEquals(n, kept.size());
		assertTrue(kept.contains("测试类"));
		assertFalse(kept.contains(first));
	}

	// 卦爻辞: a picked or typed name shows that hexagram's entries; a short or unknown name its toast.
	@Test
	public void guaYaoCiShowsTheNamedHexagram() throws Exception
	{
		main m = AppHost.start();
		AppHost.draw(m);
		menu(m, 4);
		GuaYaoCiDlg g = AppHost.next(m);
		((Spinner) g.findViewById(R.id.SpnGongCi)).setSelection(7);
		((Spinner) g.findViewById(R.id.SpnGuaCi)).setSelection(3);
		g.findViewById(R.id.BtoSearchCi).performClick();
		String t = text(g, R.id.TxtShowCi);
		assertTrue(t, t.startsWith("※地天泰 卦辞\n  地天泰 彖传\n  地天泰 象传\n\n★地天泰 初爻 爻辞\n"));
		assertTrue(t.contains("★地天泰 上爻 爻辞\n　地天泰 上爻 象传\n"));
		EditText in = g.findViewById(R.id.EdtGuaIn);
		in.setText("火天大有");
		g.findViewById(R.id.BtoSearchCi).performClick();
		assertTrue(text(g, R.id.TxtShowCi).startsWith("※火天大有 卦辞"));
		in.setText("天山");
		g.findViewById(R.id.BtoSearchCi).performClick();
		assertEquals("卦名字数在3到4个！", lastToast());
		in.setText("天天天");
		g.findViewById(R.id.BtoSearchCi).performClick();
		assertEquals("卦名输错了，比如“天山遁”！这样就是对的！", lastToast());
	}

	// 诸葛神数, 小六壬, 灵棋经 and 高级查询 are refused from the menu while unregistered.
	@Test
	public void menuRefusesLicensedTools() throws Exception
	{
		main m = AppHost.start();
		AppHost.draw(m);
		for (int k : new int[]{5, 6, 7, 10})
		{
			menu(m, k);
			assertEquals(k == 10 ? "请先注册！" : "请先注册软件才能使用此功能！", lastToast());
			assertEquals(CusMenuDlg.class.getName(), shadowOf(m).peekNextStartedActivity().getComponent().getClassName());
		}
	}

	// 诸葛神数: the last digits of the three stroke counts (繁体 or 简体) make the 签, past 384 from
	// the start: 好(6) 運(12) 來(8) give 628 → 244, 好(6) 运(7) 来(7) give 677 → 293.
	@Test
	public void zhuGeTakesTheStrokeCounts() throws Exception
	{
		AppHost.start();
		ZhuGeDlg z = Robolectric.buildActivity(ZhuGeDlg.class).setup().get();
		z.findViewById(R.id.BtoCeZi).performClick();
		assertTrue(text(z, R.id.TxtShowCeZi).startsWith("【测字:好运来,得第244签】\n\n●第二百四十四签签诗。\n\n※解签："));
		((RadioButton) ((RadioGroup) z.findViewById(R.id.RdoCeZiWord)).getChildAt(1)).setChecked(true);
		z.findViewById(R.id.BtoCeZi).performClick();
		assertTrue(text(z, R.id.TxtShowCeZi).startsWith("【测字:好运来,得第293签】"));
		((EditText) z.findViewById(R.id.EdtCeZi)).setText("好运");
		z.findViewById(R.id.BtoCeZi).performClick();
		assertEquals("必须输入3个汉字", lastToast());
	}

	// 小六壬: from 大安 count month, day and hour (子 = 1): 三月初五未时 → 留连, 正月初五未时 → 空亡.
	@Test
	public void liuRenCountsMonthDayHour() throws Exception
	{
		LiuRenKeDlg l = Robolectric.buildActivity(LiuRenKeDlg.class).setup().get();
		((Spinner) l.findViewById(R.id.SpnLiuRenD)).setSelection(4);
		((Spinner) l.findViewById(R.id.SpnLiuRenH)).setSelection(13);
		((Spinner) l.findViewById(R.id.SpnLiuRenM)).setSelection(2);
		l.findViewById(R.id.BtoLiuRenRun).performClick();
		String t = text(l, R.id.TextLiuRenKe);
		assertTrue(t, t.startsWith("\n起课时间：三月初五日13时(未时)\n\n得[留连]课论断如下：\n\n卒未归时"));
		assertTrue(t.endsWith("\n留连事难成，求谋日未明，\n官事只宜缓，去者未回程，\n失物南方见，急讨方称心，\n更须妨口舌，人口且平平。\n"));
		((Spinner) l.findViewById(R.id.SpnLiuRenM)).setSelection(0);
		l.findViewById(R.id.BtoLiuRenRun).performClick();
		assertTrue(text(l, R.id.TextLiuRenKe).contains("得[空亡]课"));
	}

	// 灵棋经: the three rows pick lesson 25*上 + 5*中 + 下 + 1, by hand or thrown at random.
	@Test
	public void lingQiTakesTheThreeRows() throws Exception
	{
		LingQiDlg q = Robolectric.buildActivity(LingQiDlg.class).setup().get();
		Spinner[] s = {q.findViewById(R.id.SpnOneChess), q.findViewById(R.id.SpnTwoChess), q.findViewById(R.id.SpnThreeChess)};
		s[0].setSelection(2);
		s[1].setSelection(1);
		s[2].setSelection(3);
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals("灵棋经第28课（一上、无字、二下）的课文。", text(q, R.id.TextChess));
		q.findViewById(R.id.BtoChessRandom).performClick();
		int k = 25 * (s[0].getSelectedItemPosition() - 1) + 5 * (s[1].getSelectedItemPosition() - 1) + s[2].getSelectedItemPosition();
		assertTrue(text(q, R.id.TextChess).startsWith("灵棋经第" + k + "课（" + s[0].getSelectedItem() + "、"
				+ s[1].getSelectedItem() + "、" + s[2].getSelectedItem() + "）"));
	}

	// 软件注册: the serial is shown and copied; a pasted code that is not 15 digits is refused; a
	// 15-digit one is checked, refused, and main gets Ret_RegOk with "reg" false.
	@Test
	public void softRegRefusesCodes() throws Exception
	{
		main m = AppHost.start();
		AppHost.draw(m);
		menu(m, 8);
		SoftRegDlg r = AppHost.next(m);
		assertEquals(main.m_chkSoft.Fsoftsn, text(r, R.id.EdtSerNum));
		ClipboardManager cm = (ClipboardManager) r.getSystemService(Context.CLIPBOARD_SERVICE);
		r.findViewById(R.id.BtoSerCopy).performClick();
		assertEquals(main.m_chkSoft.Fsoftsn, cm.getText().toString());
		cm.setText(" 12345 ");
		r.findViewById(R.id.BtoRegPaste).performClick();
		r.findViewById(R.id.BtoRegOk).performClick();
		assertEquals("请输入注册号。", lastToast());
		((EditText) r.findViewById(R.id.EdtRegNum)).setText("12345678901234x");
		r.findViewById(R.id.BtoRegOk).performClick();
		assertEquals("请输入数字。", lastToast());
		assertFalse(r.isFinishing());
		((EditText) r.findViewById(R.id.EdtRegNum)).setText("123456789012345");
		r.findViewById(R.id.BtoRegOk).performClick();
		assertEquals(main.Ret_RegOk, shadowOf(r).getResultCode());
		assertFalse(shadowOf(r).getResultIntent().getBooleanExtra("reg", true));
		AppHost.back(m, r);
		assertFalse(main.m_regFlag);
		assertEquals("玄奥六爻3.9未注册！", m.getTitle().toString());
	}

	// 帮助: the help text; the QR screen opens and closes; 访问主页 sends a view intent.
	@Test
	public void helpShowsTextQrAndHomePage() throws Exception
	{
		main m = AppHost.start();
		AppHost.draw(m);
		menu(m, 9);
		SoftHelpDlg h = AppHost.next(m);
		assertTrue(text(h, R.id.TxtHelp).startsWith("使用说明\n"));
		h.findViewById(R.id.BtoQrCode).performClick();
		ShowQrCodeDlg qr = AppHost.next(h);
		assertTrue(((ImageView) qr.findViewById(R.id.ImgQrCode)).getDrawable().getIntrinsicWidth() > 0);
		qr.findViewById(R.id.BtoQrClose).performClick();
		assertTrue(qr.isFinishing());
		h.findViewById(R.id.BtoHome).performClick();
		Intent home = shadowOf(h).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, home.getAction());
		assertEquals("http", home.getData().getScheme());
	}

	// 退出 closes the app.
	@Test
	public void exitCloses() throws Exception
	{
		main m = AppHost.start();
		AppHost.draw(m);
		menu(m, 11);
		assertTrue(m.isFinishing());
	}
}
