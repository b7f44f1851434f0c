/*
 * Runs the chart screen under Robolectric the way a user does. Each test starts main through
 * AppHost, usually casts the fixed 风火家人 lines through 新建 and the random method, and then taps,
 * swipes, long-presses or opens menus. It checks what the chart draws, the explanation text, the
 * toasts, the clipboard and the screens started. Static state in main (g_data, m_liuYao,
 * m_txtShow) carries each cast into the chart and the text. The chart must be drawn before it is
 * tapped, because its menu is measured on its first draw.
 */
package me.MelteNex.LiuYao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The chart screen (main with LiuYaoPic), run from main as a user runs it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartTest
{
	// Lines top first: 风火家人 with the top line moving, which changes to 水火既济.
	static final String ZG = "312121", BG = "212121";

	/** Starts main and draws the chart view once, as a phone shows it. */
	static main start() throws Exception
	{
		main m = AppHost.start();
		// One draw gives the chart its menu size and hit areas before a test taps it.
		AppHost.draw(m);
		return m;
	}

	/** Taps at a point of the chart's own canvas (below the menu). */
	static void tapChart(main m, float x, float y)
	{
		// Chart coordinates start below the menu band, so y is moved down by its height; y 100 on
		// the chart becomes 100 + MyMenuHei in the view.
		AppHost.tap(AppHost.shown(m), x, y + Global.MyMenuHei);
	}

	static void touch(View v, int action, float x, float y)
	{
		// Down time and event time are equal, so each call is a lone event; a DOWN and an UP at
		// different x make a swipe.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/**
	 * 新建 → InputDlg with panel style (0 六爻盘, 1 梅花盘) → 随机起卦 → RandomGuaDlg OK; the lines
	 * are then set to zg/bg as InputDlg sets them, and its result goes to main.
	 */
	static main cast(int style, String zg, String bg) throws Exception
	{
		main m = AppHost.start();
		InputDlg in = AppHost.newCase(m);
		((Spinner) in.findViewById(R.id.SpniStyle)).setSelection(style);
		in.findViewById(R.id.BtoQiGua).performClick();
		in.findViewById(R.id.BtoQiGua_6).performClick();
		RandomGuaDlg r = AppHost.next(in);
		r.findViewById(R.id.BtoRandomOk).performClick();
		AppHost.back(in, r);
		// The lines are overwritten only after InputDlg has taken RandomGuaDlg's result and before
		// main takes InputDlg's, so main charts zg/bg and not the random lines. getChars copies
		// exactly six characters, so zg and bg must be at least six long.
		zg.getChars(0, 6, main.g_data.gua.zg, 0);
		bg.getChars(0, 6, main.g_data.gua.bg, 0);
		AppHost.back(m, in);
		// main accepted the cast: m_panFlag, cleared by AppHost.start, is set again.
		assertTrue(main.m_panFlag);
		AppHost.draw(m); // the phone redraws the invalidated chart
		return m;
	}

	/**
	 * Centre of line row (0 top) of the line area, chart coordinates: with 伏神 shown (as in ZG's
	 * chart) the area is split in thirds 伏神, 主卦, 变卦, so this is the main hexagram's line.
	 */
	static float[] line(int row)
	{
		Rect r = main.m_liuYao.m_clkYao.rcYao;
		// Row 0 is half a line height below rcYao.top, and row 5 is 5.5 line heights below it; x
		// is rcYao's centre, the middle third when 伏神 is shown.
		return new float[]{r.centerX(), r.top + main.m_liuYao.m_clkYao.iYaoHei * (row + 0.5f)};
	}

	static String text()
	{
		return main.m_txtShow.getText().toString();
	}

	@Test
	public void castDrawsSixLineAndMeiHuaPanels() throws Exception
	{
		main m = cast(0, ZG, BG);
		AppHost.Drawn d = AppHost.draw(m);
		// The chart draws a moving yang '3' as a whole bar, so ZG 312121 reads back as 112121.
		assertEquals("112121", d.lines(0));
		assertEquals("212121", d.lines(1));
		assertTrue(d.texts.contains("财运") && d.texts.contains("易经"));
		m = cast(1, ZG, BG);
		d = AppHost.draw(m);
		for (String s : new String[]{"风火家人", "水火既济", "主卦", "互卦", "变卦", "错卦", "综卦"})
			assertTrue(s, d.texts.contains(s));
		// The 梅花 panel does not draw the six-line panel's 财运 label.
		assertFalse(d.texts.contains("财运"));
	}

	@Test
	public void tapShowsLineCyclesColoursAndLockStopsTaps() throws Exception
	{
		main m = cast(0, ZG, BG);
		float[] p = line(0);
		// Row 0 is the top line, the 6th 爻; a first tap shows its text, and a second tap on the
		// same line hides it.
		tapChart(m, p[0], p[1]);
		assertTrue(AppHost.draw(m).texts.toString().contains("主卦：6爻"));
		tapChart(m, p[0], p[1]);
		assertFalse(AppHost.draw(m).texts.toString().contains("主卦：6爻"));

		Rect c = main.m_liuYao.m_clkYao.rcColor;
		// Three taps on the colour box step 旺衰色, 五行色, 普通色, so the box ends on 普通色, which the lock
		// checks below rely on.
		for (String s : new String[]{"旺衰色", "五行色", "普通色"})
		{
			tapChart(m, c.centerX(), c.centerY());
			assertTrue(s, AppHost.draw(m).texts.contains(s));
		}

		View v = AppHost.shown(m);
		// The lock toggle is near the top right: on a 1233 px wide view (411dp at xxhdpi), lx =
		// 1233 - 30.8 = 1202.2, and ly is 1.5 menu heights plus one fortieth of the height.
		float lx = v.getWidth() - v.getWidth() / 40f, ly = Global.MyMenuHei * 1.5f + v.getHeight() / 40f;
		// Locked: the colour tap is ignored and the box stays 普通色.
		AppHost.tap(v, lx, ly);
		tapChart(m, c.centerX(), c.centerY());
		assertTrue(AppHost.draw(m).texts.contains("普通色"));
		// Unlocked: the next colour tap moves on from 普通色 to 旺衰色.
		AppHost.tap(v, lx, ly);
		tapChart(m, c.centerX(), c.centerY());
		assertTrue(AppHost.draw(m).texts.contains("旺衰色"));
		assertTrue(AppHost.toasts().containsAll(List.of("锁定屏幕！", "屏幕可点击！")));
	}

	@Test
	public void longPressOnLineShowsItsText() throws Exception
	{
		main m = cast(0, ZG, BG);
		View v = AppHost.shown(m);
		// The bottom line: the hit rows must lie where the lines are drawn.
		Rect low = Collections.min(AppHost.draw(m).bars, Comparator.comparingInt((Rect r) -> -r.top).thenComparingInt(r -> r.left));
		float y = low.centerY() + Global.MyMenuHei + 2; // the chart is drawn 2 px below the menu
		touch(v, MotionEvent.ACTION_DOWN, low.centerX(), y);
		// Idling past the long-press timeout lets the long press fire before UP; it starts
		// ShowTextDlg.
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
		touch(v, MotionEvent.ACTION_UP, low.centerX(), y);
		ShowTextDlg t = AppHost.next(m);
		String s = ((TextView) t.findViewById(R.id.TxtShowText)).getText().toString();
		assertTrue(s, s.startsWith("主卦：1爻卯木") && s.contains("变卦：1爻卯木"));
	}

	@Test
	public void swipeSwitchAreaAndMenu3FlipTheExplanation() throws Exception
	{
		main m = cast(0, ZG, BG);
		View v = AppHost.shown(m);
		assertTrue(text().contains("六爻解析"));
		touch(v, MotionEvent.ACTION_DOWN, 100, v.getHeight() / 2f);
		// A 200 px left-to-right swipe across the middle switches to style 1, whose text is 卦像解析.
		touch(v, MotionEvent.ACTION_UP, 300, v.getHeight() / 2f);
		assertEquals(1, main.g_data.gua.iStyle);
		assertTrue(text().contains("卦像解析") && !text().contains("六爻解析"));
		// A tap at the right edge, a quarter of the way down, switches back to style 0.
		AppHost.tap(v, v.getWidth() - 5, v.getHeight() / 4f);
		assertEquals(0, main.g_data.gua.iStyle);
		assertTrue(text().contains("六爻解析"));
		AppHost.menu(m, 4);
		CusMenuDlg c = AppHost.next(m);
		ListView lv = c.findViewById(R.id.LstCusMenu);
		// Menu item 2 flips the style once more, from 0 to 1.
		lv.performItemClick(null, 2, 2);
		AppHost.back(m, c);
		assertEquals(1, main.g_data.gua.iStyle);
		assertTrue(text().contains("卦像解析"));
	}

	@Test
	public void analysisShowsCopiesAndOpensMore() throws Exception
	{
		main m = start();
		AppHost.menu(m, 0);
		assertEquals(main.layoutMain, AppHost.shown(m));
		m.findViewById(R.id.BtoOtherExplain).performClick();
		// With no valid chart, the further-explanation button starts nothing and only toasts.
		assertNull(shadowOf(m).getNextStartedActivity());
		assertTrue(AppHost.toasts().contains("请先排一个正确的六爻盘！"));
		m.findViewById(R.id.BtoRetTu).performClick();
		assertTrue(AppHost.shown(m) instanceof LiuYaoPic);

		m = cast(0, ZG, BG);
		AppHost.menu(m, 0);
		assertTrue(text().contains("六爻解析"));
		ClipboardManager cb = (ClipboardManager) m.getSystemService(Context.CLIPBOARD_SERVICE);
		m.findViewById(R.id.BtoCopy).performClick();
		assertEquals(text(), cb.getText().toString());
		main.m_txtShow.setText("短文");
		m.findViewById(R.id.BtoCopy).performClick(); // 2 characters: not copied
		assertTrue(cb.getText().toString().contains("六爻解析"));
		m.findViewById(R.id.BtoOtherExplain).performClick();
		ShowDecDlg s = AppHost.next(m);
		assertTrue(s.getIntent().getBooleanExtra("bFull", false));
		m.findViewById(R.id.BtoRetTu).performClick();
		assertTrue(AppHost.shown(m) instanceof LiuYaoPic);
	}

	@Test
	public void showDecShowsEachReadingCopiesResizesAndCloses() throws Exception
	{
		main m = cast(0, ZG, BG);
		Rect e = main.m_liuYao.g_rcEvent;
		// The event box is 5 columns by 3 rows; the centre of column 2, row 1 is item 1 * 5 + 2 =
		// 7, which is why the dialog opens on 7.
		tapChart(m, e.left + e.width() / 5f * 2.5f, e.top + e.height() / 3f * 1.5f); // 婚姻
		ShowDecDlg s = AppHost.next(m);
		Spinner sp = s.findViewById(R.id.SpnClassDec);
		TextView t = s.findViewById(R.id.EdtDec);
		assertEquals(7, sp.getSelectedItemPosition());
		Set<String> seen = new HashSet<>();
		for (int i = 0; i < 14; i++)
		{
			sp.setSelection(i);
			ShadowLooper.idleMainLooper();
			String r = t.getText().toString();
			if (i < 11)
				assertTrue(r, r.startsWith(Global.EventClass[i] + "预测"));
			// Each of the 14 readings must be over ten characters long and differ from every
			// earlier one, because seen.add is false on a repeat.
			assertTrue(i + r, r.length() > 10 && seen.add(r));
		}
		s.findViewById(R.id.BtoCopyDecText).performClick();
		ClipboardManager cb = (ClipboardManager) s.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(t.getText().toString(), cb.getText().toString());
		int h = s.getWindow().getAttributes().height;
		s.findViewById(R.id.BtoHeight).performClick();
		// BtoHeight triples the window height, within 3 px of rounding.
		assertEquals(h * 3, s.getWindow().getAttributes().height, 3);
		s.findViewById(R.id.BtoCloseDec).performClick();
		assertEquals(105, shadowOf(s).getResultCode());
		AppHost.back(m, s);
		// Closing returns 105, and main keeps the last reading selected, 13, where the loop ended.
		assertEquals(13, main.m_selItem);
	}

	@Test
	public void remarkIsWrittenSavedAndReopened() throws Exception
	{
		main m = start();
		AppHost.menu(m, 2);
		// With no chart, 评语 starts nothing.
		assertNull(shadowOf(m).getNextStartedActivity());
		assertTrue(AppHost.toasts().contains("请先排一个正确的六爻盘！"));
		m = cast(0, ZG, BG);
		AppHost.menu(m, 2);
		PingYu p = AppHost.next(m);
		TextView ed = p.findViewById(R.id.EdtPingYu);
		assertEquals("写上你的评语：\n", ed.getText().toString());
		ed.setText("世爻旺相");
		p.findViewById(R.id.BtoSave).performClick();
		AppHost.menu(m, 2);
		p = AppHost.next(m);
		// The saved remark comes back with a newline added.
		assertEquals("世爻旺相\n", ((TextView) p.findViewById(R.id.EdtPingYu)).getText().toString());
	}

	@Test
	public void savedCaseReopensWithItsExplanation() throws Exception
	{
		main m = cast(0, ZG, BG);
		String shown = text();
		AppHost.save(m);
		// A fresh main has no chart; 卦例 must bring back the saved case's text and lines.
		m = start();
		AppHost.menu(m, 3);
		DataRecordDlg rec = AppHost.next(m);
		((ListView) rec.findViewById(R.id.LstRecord)).performItemClick(null, 0, 0);
		AppHost.back(m, rec);
		assertEquals(shown, text());
		assertEquals("112121", AppHost.draw(m).lines(0));
	}

	@Test
	public void fastCastRefusesUnregisteredAndChartsNowBehindTheCheck() throws Exception
	{
		main m = cast(0, ZG, BG);
		Rect f = main.m_liuYao.g_rcFast;
		tapChart(m, f.centerX(), f.centerY());
		assertTrue(AppHost.toasts().contains("未注册，不能使用此功能！"));
		// The refused fast cast leaves the charted lines unchanged.
		assertEquals(ZG, new String(main.g_data.gua.zg, 0, 6));

		short[] now = new short[6];
		Global.GetNow(now);
		// The registration check is skipped by running the fast cast and the chart directly; the
		// chart then takes the current year.
		assertTrue(main.m_fastGua.Run());
		assertTrue(main.m_liuYao.Run(main.g_data.gua));
		assertEquals(now[0], main.g_data.gua.date[0]);
		assertTrue(AppHost.draw(m).texts.toString().contains(String.format("公历:%d年%d月%d日", now[0], now[1], now[2])));
	}

	@Test
	public void backTwiceExitsAndPermissionAnswers() throws Exception
	{
		main m = start();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		m.dispatchKeyEvent(back);
		// The first back only toasts, and the second back finishes main.
		assertFalse(m.isFinishing());
		assertTrue(AppHost.toasts().contains("再按一次返回键退出"));
		m.dispatchKeyEvent(back);
		assertTrue(m.isFinishing());

		m = start();
		// 1314 is the request code these results are passed under; a denial keeps main open with a
		// toast, and a grant finishes it.
		m.onRequestPermissionsResult(1314, new String[]{"w"}, new int[]{PackageManager.PERMISSION_DENIED});
		assertFalse(m.isFinishing());
		assertTrue(AppHost.toasts().contains("只有开启了存储权限，才能把案例保存在手机上！"));
		m.onRequestPermissionsResult(1314, new String[]{"w"}, new int[]{PackageManager.PERMISSION_GRANTED});
		assertTrue(m.isFinishing());
		assertTrue(AppHost.toasts().contains("已经开启存储权限，请重启软件！"));
	}
}
