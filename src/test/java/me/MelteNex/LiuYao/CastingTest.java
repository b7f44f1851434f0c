package me.MelteNex.LiuYao;

import static me.MelteNex.LiuYao.AppHost.click;
import static me.MelteNex.LiuYao.AppHost.lastToast;
import static me.MelteNex.LiuYao.AppHost.newCase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The nine casting methods, each from the chart's 新建 through InputDlg's 起卦 and the method's
 * own screen. Expected lines (top first; '1'/'2' still, '3'/'4' moving yang/yin) follow each
 * method's stated rule: trigram numbers 乾1 兑2 离3 震4 巽5 坎6 艮7 坤8 (count mod 8), the moving
 * line counted from the bottom (count mod 6), hour numbers 子1 … 亥12. Casts other than 随机 are
 * refused by the unregistered main, so the lines InputDlg hands back are charted with CLiuYaoEx.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CastingTest
{
	static final int[] METHOD = {R.id.BtoQiGua_0, R.id.BtoQiGua_1, R.id.BtoQiGua_2, R.id.BtoQiGua_3,
			R.id.BtoQiGua_4, R.id.BtoQiGua_5, R.id.BtoQiGua_6, R.id.BtoQiGua_7, R.id.BtoQiGua_8};

	main m;

	@Before
	public void start() throws Exception
	{
		m = AppHost.start();
	}

	/** Sets InputDlg's date spinners. */
	static void date(Activity in, int y, int mo, int d, int h, int mi)
	{
		int[] ids = {R.id.SpnY, R.id.SpnM, R.id.SpnD, R.id.SpnH, R.id.SpnMin};
		int[] pos = {y - 1800, mo - 1, d - 1, h, mi};
		for (int i = 0; i < 5; i++)
			((Spinner) in.findViewById(ids[i])).setSelection(pos[i]);
	}

	/** 起卦, then method k; returns the method's screen. */
	static <T extends Activity> T method(InputDlg in, int k) throws Exception
	{
		click(in, R.id.BtoQiGua);
		click(in, METHOD[k]);
		return AppHost.next(in);
	}

	/** The date InputDlg handed to main last, "y-m-d h:mi", and whether it is lunar. */
	static String handed;

	/**
	 * Hands the method's result to InputDlg, which must finish with Ret_Pai, then hands that to main,
	 * which, unregistered, refuses all but 随机 and sets the year to 1999; returns the lines InputDlg
	 * filled in, "zg bg".
	 */
	static String cast(main m, InputDlg in, Activity dlg) throws Exception
	{
		assertTrue(dlg.isFinishing());
		AppHost.back(in, dlg);
		assertEquals(main.Ret_Pai, shadowOf(in).getResultCode());
		TGuaInput g = main.g_data.gua;
		handed = g.date[0] + "-" + g.date[1] + "-" + g.date[2] + " " + g.date[3] + ":" + g.date[4] + (g.nlorgl ? " 农历" : "");
		String s = new String(g.zg, 0, 6) + " " + new String(g.bg, 0, 6);
		AppHost.back(m, in);
		assertEquals(1999, g.date[0]);
		if (g.guaIndex != 6)
			assertEquals("未注册，只能用“随机起卦法”起卦！", lastToast());
		return s;
	}

	/** Charts main.g_data.gua with CLiuYaoEx; returns "main>changed" hexagram names. */
	static String chart()
	{
		assertTrue(main.m_liuYao.g_sErr, main.m_liuYao.Run(main.g_data.gua));
		Matcher z = Pattern.compile("主卦:([^-]+)-[^，\n]*(，变卦:([^-]+))?").matcher(main.m_liuYao.GetDecStr(0));
		assertTrue(z.find());
		return z.group(1) + (z.group(3) == null ? "" : ">" + z.group(3));
	}

	static void text(Activity a, int id, String s)
	{
		((EditText) a.findViewById(id)).setText(s);
	}

	static void select(Activity a, int id, int pos)
	{
		((Spinner) a.findViewById(id)).setSelection(pos);
		ShadowLooper.idleMainLooper();
	}

	// Six spinners by hand: 一个背 少阳 '1', 两个背 少阴 '2', 三个背 老阳 '3', 三个面 老阴 '4'. Then the
	// automatic throws: each 停 shows three coins (bei = back = 阳) and puts their line on the next
	// spinner from the bottom; the seventh press of 电脑摇卦 lays out the hexagram.
	@Test
	public void tongQian() throws Exception
	{
		InputDlg in = newCase(m);
		TongQianDlg t = method(in, 0);
		int[] spn = {R.id.Spn0, R.id.Spn1, R.id.Spn2, R.id.Spn3, R.id.Spn4, R.id.Spn5};
		int[] pick = {0, 1, 2, 3, 0, 1};
		for (int i = 0; i < 6; i++)
			select(t, spn[i], pick[i]);
		click(t, R.id.BtoBuGua);
		assertEquals("123412 122112", cast(m, in, t));
		assertEquals("火水未济>山风蛊", chart());

		in = newCase(m);
		t = method(in, 0);
		int[] img = {R.id.ImgBto0, R.id.ImgBto1, R.id.ImgBto2};
		StringBuilder want = new StringBuilder();
		for (int n = 0; n < 6; n++)
		{
			click(t, R.id.BtoAutoGua);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250 + 200 * n));
			click(t, R.id.BtoStop);
			int backs = 0;
			for (int id : img)
				if (shadowOf(((ImageButton) t.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.bei)
					backs++;
			want.insert(0, "4123".charAt(backs));
		}
		click(t, R.id.BtoAutoGua);
		String bg = want.toString().replace('3', '2').replace('4', '1');
		assertEquals(want + " " + bg, cast(m, in, t));
		chart();

		// 取消 while the coins roll: the roll ends with the screen, its coins are no longer redrawn.
		ActivityController<TongQianDlg> c = Robolectric.buildActivity(TongQianDlg.class).setup();
		click(c.get(), R.id.BtoAutoGua);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		click(c.get(), R.id.BtoGuaCancel);
		c.pause().stop().destroy();
		ImageButton coin = c.get().findViewById(R.id.ImgBto0);
		Object face = coin.getDrawable();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertSame(face, coin.getDrawable());
	}

	// 2024-03-15 10:30 solar = 甲辰年 二月初六 巳时 (辰5, 巳6). 时间 (年月日时) 加数字 5: upper
	// 5+2+6 = 13 → 巽, lower 13+6+5 = 24 → 坤, moving 24 mod 6 → 6. 综合 以天干 with the months by
	// solar terms (SetDlg's 月按节入), cast from lunar 2023 腊月初十 10:30 = 2024-01-20, 癸卯年 丑月
	// (癸10, 丑 = month 12): upper 10+12+10 = 32 → 坤, lower 32+6 = 38 → 坎, moving 38 → 2;
	// InputDlg takes 综合's own date, the solar one.
	@Test
	public void timeAndZongHe() throws Exception
	{
		InputDlg in = newCase(m);
		date(in, 2024, 3, 15, 10, 30);
		TimeGuaDlg t = method(in, 1);
		select(t, R.id.SpnTimeAdd, 2);
		text(t, R.id.EdtTimeIn, "0");
		click(t, R.id.BtoTimeGua);
		assertEquals("请输入1至999之间的数", lastToast());
		assertFalse(t.isFinishing());
		text(t, R.id.EdtTimeIn, "5");
		click(t, R.id.BtoTimeGua);
		assertEquals("312222 212222", cast(m, in, t));
		assertEquals("风地观>水地比", chart());

		m.getSharedPreferences("xa_liuyao", 0).edit().putInt("timegua", 0).commit();
		in = newCase(m);
		click(in, R.id.RdoNongLi);
		date(in, 2023, 12, 10, 10, 30);
		t = method(in, 1);
		click(t, R.id.BtoZhongShenGua);
		assertEquals("222232 222222", cast(m, in, t));
		assertEquals("2024-1-20 10:30", handed);
		assertEquals("地水师>坤为地", chart());
	}

	// One of the eight palace lists (picking one resets the others), 动爻 boxes 初爻..上爻.
	@Test
	public void guaName() throws Exception
	{
		InputDlg in = newCase(m);
		GuaNameDlg g = method(in, 2);
		click(g, R.id.BtoBuNameGua);
		assertEquals("请选择一个卦名！", lastToast());
		select(g, R.id.SpnGong0, 3);
		select(g, R.id.SpnGong5, 4);
		click(g, R.id.ChkYao0);
		click(g, R.id.BtoBuNameGua);
		assertEquals("212123 212122", cast(m, in, g));
		assertEquals("水火既济>水山蹇", chart());

		in = newCase(m);
		g = method(in, 2);
		select(g, R.id.SpnGong1, 1);
		click(g, R.id.ChkYao5);
		click(g, R.id.BtoBuNameGua);
		assertEquals("411211 111211", cast(m, in, g));
		assertEquals("兑为泽>天泽履", chart());
	}

	// One number: first half → upper, second half → lower; moving = digit sum + hour number. Two
	// numbers: first → upper, second → lower; moving = 数字和. At 10:30 (巳6): "2017" → 2 兑, 8 坤,
	// 10+6 = 16 → 4; "36", "128" padded with zeros to 40 digits → 9 乾, 11 离, 20 → 2.
	@Test
	public void number() throws Exception
	{
		InputDlg in = newCase(m);
		date(in, 2024, 3, 15, 10, 30);
		NumberGuaDlg n = method(in, 3);
		text(n, R.id.EdtNumOne, "5");
		click(n, R.id.BtoNumOk);
		assertEquals("请输入大于或等于0的数字，2位数到40位数。", lastToast());
		text(n, R.id.EdtNumOne, "2017");
		click(n, R.id.BtoNumOk);
		assertEquals("213222 212222", cast(m, in, n));
		assertEquals("泽地萃>水地比", chart());

		in = newCase(m);
		n = method(in, 3);
		click(n, R.id.RdoNumGua1);
		text(n, R.id.EdtNumOne, "36" + "0".repeat(38));
		text(n, R.id.EdtNumTwo, "128" + "0".repeat(37));
		select(n, R.id.SpnNumDong, 2);
		click(n, R.id.BtoNumOk);
		assertEquals("111141 111111", cast(m, in, n));
		assertEquals("天火同人>乾为天", chart());

		// a shorter number after the two 40-digit ones: the case's text holds it alone
		in = newCase(m);
		n = method(in, 3);
		click(n, R.id.RdoNumGua0);
		text(n, R.id.EdtNumOne, "12");
		click(n, R.id.BtoNumOk);
		cast(m, in, n);
		chart();
		assertTrue(main.m_liuYao.GetDecStr(0).contains("数字：12\n"));
	}

	// Stroke counts from lyword (繁/简): 运 12/7, 气 10/4, 吉 6/6, 祥 10/10. One group "运气" 繁体 at
	// 巳6: 12 → 震, 10 → 兑, 12+10+6 = 28 → 4. Two groups 简体, moving by strokes: "运气" 11 → 离,
	// "吉祥" 16 → 坤, 27 → 3. Each comes after two 40-character groups: its text holds it alone.
	@Test
	public void hanZi() throws Exception
	{
		InputDlg in = newCase(m);
		date(in, 2024, 3, 15, 10, 30);
		HanZiGuaDlg h = method(in, 4);
		click(h, R.id.RdoWordGua1);
		text(h, R.id.EdtWordOne, "吉".repeat(40));
		text(h, R.id.EdtWordTwo, "祥".repeat(40));
		click(h, R.id.BtoWordOk);
		cast(m, in, h);

		in = newCase(m);
		h = method(in, 4);
		click(h, R.id.RdoWordGua0);
		text(h, R.id.EdtWordOne, "运");
		click(h, R.id.BtoWordOk);
		assertEquals("请输入至少两个汉字！", lastToast());
		text(h, R.id.EdtWordOne, "运气");
		click(h, R.id.BtoWordOk);
		assertEquals("223211 222211", cast(m, in, h));
		assertEquals("雷泽归妹>地泽临", chart());
		assertTrue(main.m_liuYao.GetDecStr(0).contains("汉字：运气\n"));

		in = newCase(m);
		h = method(in, 4);
		click(h, R.id.RdoWordGua1);
		text(h, R.id.EdtWordTwo, "吉祥");
		select(h, R.id.SpnWordBi, 1);
		select(h, R.id.SpnWordDong, 2);
		click(h, R.id.BtoWordOk);
		assertEquals("121422 121122", cast(m, in, h));
		assertEquals("火地晋>火山旅", chart());
	}

	// Upper and lower trigram picked, moving lines checked (初爻 … 上爻).
	@Test
	public void other() throws Exception
	{
		InputDlg in = newCase(m);
		OtherGuaDlg o = method(in, 5);
		select(o, R.id.SpnShang, 5);
		select(o, R.id.SpnXia, 2);
		click(o, R.id.ChkYao0);
		click(o, R.id.ChkYao5);
		click(o, R.id.BtoBuOtherGua);
		assertEquals("412123 112122", cast(m, in, o));
		assertEquals("水火既济>风山渐", chart());

		in = newCase(m);
		o = method(in, 5);
		select(o, R.id.SpnXia, 7);
		click(o, R.id.BtoBuOtherGua);
		assertEquals("111222 111222", cast(m, in, o));
		assertEquals("天地否", chart());
	}

	// 随机 is the one method the unregistered main charts (year 1999): one moving line, the chart
	// drawn from InputDlg's lines; the next cast draws another number.
	@Test
	public void randomIsCharted() throws Exception
	{
		String first = null;
		for (int k = 0; k < 2; k++)
		{
			InputDlg in = newCase(m);
			RandomGuaDlg r = method(in, 6);
			click(r, R.id.BtoRandomOk);
			String got = cast(m, in, r);
			assertTrue(got, got.matches("[12]*[34][12]* [12]{6}"));
			int i = got.replaceAll("[34].*", "").length();
			assertEquals(got.charAt(i) == '3' ? '2' : '1', got.charAt(i + 7));
			assertTrue(main.m_panFlag);
			AppHost.Drawn d = AppHost.draw(m);
			assertEquals(got.substring(0, 6).replace('3', '1').replace('4', '2'), d.lines(0));
			assertEquals(got.substring(7), d.lines(1));
			assertFalse(got.equals(first));
			first = got;
		}
	}

	// Main and changed hexagram by short name, from the lists or typed.
	@Test
	public void doubleGua() throws Exception
	{
		InputDlg in = newCase(m);
		DoubleGuaDlg g = method(in, 7);
		select(g, R.id.Spn_S_Yong, 1);
		select(g, R.id.Spn_S_Wang, 2);
		assertEquals("乾 姤", ((EditText) g.findViewById(R.id.EdtGuaName)).getText().toString());
		click(g, R.id.Bto_S_YaoOk);
		assertEquals("111113 111112", cast(m, in, g));
		assertEquals("乾为天>天风姤", chart());

		in = newCase(m);
		g = method(in, 7);
		text(g, R.id.EdtGuaName, "泰 帅");
		click(g, R.id.Bto_S_YaoOk);
		assertEquals("变卦名不对！请输入正确的主变卦名简称！例如：泰 师", lastToast());
		text(g, R.id.EdtGuaName, "泰 师");
		click(g, R.id.Bto_S_YaoOk);
		assertEquals("222313 222212", cast(m, in, g));
		assertEquals("地天泰>地水师", chart());
	}

	// Three numbers: upper, lower (mod 8), moving (mod 6): 3 离, 5 巽, 8 → 2. Three characters by
	// 简体 strokes: 龙5 巽, 马3 离, 吉6 → 6.
	@Test
	public void threeNum() throws Exception
	{
		InputDlg in = newCase(m);
		ThreeNumDlg t = method(in, 8);
		text(t, R.id.EdtOne, "3");
		text(t, R.id.EdtTwo, "马");
		text(t, R.id.EdtThree, "8");
		click(t, R.id.BtoThreeOk);
		assertEquals("请输入三个数字，或者三个汉字，不能数字、汉字混杂！", lastToast());
		text(t, R.id.EdtTwo, "5");
		click(t, R.id.BtoThreeOk);
		assertEquals("121132 121122", cast(m, in, t));
		assertEquals("火风鼎>火山旅", chart());

		in = newCase(m);
		t = method(in, 8);
		((RadioGroup) t.findViewById(R.id.RdoThreeNumWord)).getChildAt(1).performClick();
		text(t, R.id.EdtOne, "龙");
		text(t, R.id.EdtTwo, "马");
		text(t, R.id.EdtThree, "吉");
		click(t, R.id.BtoThreeOk);
		assertEquals("312121 212121", cast(m, in, t));
		assertEquals("风火家人>水火既济", chart());
	}
}
