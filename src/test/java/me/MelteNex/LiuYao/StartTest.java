/*
 * Runs the app's main screen under Robolectric on a phone-sized screen and drives it through
 * AppHost as a user would. One test checks the unregistered start: the title, the start toast and
 * the first five drawn labels. One checks that a random cast draws its main and changed hexagrams
 * line by line. One opens each of the eleven 菜单 entries in turn and records what each one leads
 * to.
 */
package me.MelteNex.LiuYao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The app as a user starts it: the start screen, a 随机起卦 cast to a drawn chart, the chart's 菜单. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest
{
	@Test
	public void startsUnregisteredWithItsMenu() throws Exception
	{
		main m = AppHost.start();
		assertTrue(m.getTitle().toString().contains("未注册"));
		assertTrue(AppHost.toasts().contains(m.getString(R.string.Id_StartInfo)));
		assertEquals(Arrays.asList("分析", "新建", "评语", "卦例", "菜单"), AppHost.draw(m).texts.subList(0, 5));
	}

	@Test
	public void randomCastDrawsItsChart() throws Exception
	{
		main m = AppHost.start();
		AppHost.random(m, AppHost.newCase(m));

		assertTrue(main.m_panFlag);
		AppHost.Drawn d = AppHost.draw(m);
		// The moving marks 3 (old yang) and 4 (old yin) are drawn as their lines.
		String zg = new String(main.g_data.gua.zg, 0, 6).replace('3', '1').replace('4', '2');
		String bg = new String(main.g_data.gua.bg, 0, 6).replace('3', '1').replace('4', '2');
		assertEquals(zg, d.lines(0));
		assertEquals(bg, d.lines(1));
	}

	@Test
	public void menuEntriesReachTheirScreens() throws Exception
	{
		main m = AppHost.start();
		AppHost.draw(m);
		String noSave = "请先点“新建”排一个正确的六爻盘才能保存！", noReg = "请先注册软件才能使用此功能！";
		List<String> want = Arrays.asList("设置 SetDlg", "保存案例 " + noSave, "切换解释 ", "卦爻辞 GuaYaoCiDlg",
				"诸葛神数 " + noReg, "小六壬 " + noReg, "灵棋经 " + noReg, "软件注册 SoftRegDlg",
				"帮助 SoftHelpDlg", "高级查询 请先注册！", "退出 finish");
		List<String> got = new ArrayList<>();
		// Each pass opens a new CusMenuDlg through bar entry 4 (菜单) and taps row k, so every entry
		// starts from the same state.
		for (int k = 0; k < 11; k++)
		{
			AppHost.menu(m, 4);
			CusMenuDlg c = AppHost.next(m);
			ListView lst = c.findViewById(R.id.LstCusMenu);
			View row = lst.getChildAt(k);
			lst.performItemClick(row, k, lst.getItemIdAtPosition(k));
			// The count is taken before control returns to main, so only a toast that appears
			// afterwards counts as the entry's outcome.
			int toasts = AppHost.toasts().size();
			AppHost.back(m, c);

			List<String> t = AppHost.toasts();
			Intent i = shadowOf(m).peekNextStartedActivity();
			// The outcome is chosen in order: a new toast, else the short name of a started screen
			// other than CusMenuDlg, else "finish" if main is closing. If none apply it is empty,
			// as for 切换解释. For example, 设置 starts SetDlg and gives "设置 SetDlg".
			String cls = i.getComponent().getClassName();
			String what = t.size() > toasts ? t.get(t.size() - 1)
					: !cls.endsWith(".CusMenuDlg") ? cls.substring(cls.lastIndexOf('.') + 1)
					: m.isFinishing() ? "finish" : "";
			got.add(((TextView) row).getText() + " " + what);
		}
		assertEquals(want, got);
	}
}
