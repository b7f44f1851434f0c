/*
 * Robolectric tests that feed hand-built TGuaInput records to CLiuYaoEx.Run and check the chart it
 * builds against Global's name tables. The chart is read from the private m_info field. The tests
 * also check the texts that GetDecStr, Get_GuDuan, P_CaiYun, YiJingText, P_HunYun and P_ZhuZhai
 * build from the last Run, so each text call must follow a successful Run. setUp gives every test
 * a new engine with a screen size already set. A last test covers MStrokeLength's stroke counts.
 */
package me.MelteNex.LiuYao;

import static org.junit.Assert.*;

import android.app.Activity;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineTest
{
	private Activity m_act;
	private CLiuYaoEx m_ly;

	@Before
	public void setUp()
	{
		// A real Activity built by Robolectric serves as the context that CLiuYaoEx and
		// MStrokeLength are constructed with.
		m_act = Robolectric.buildActivity(Activity.class).setup().get();
		m_ly = new CLiuYaoEx(m_act);
		// main sets the screen size before the first Run, which makes the chart bitmap
		m_ly.m_iScrWid = 480;
		m_ly.m_iScrHei = 800;
	}

	// As main.MyInit fills g_data.gua: zg/bg top-first, '3'/'4' moving.
	private static TGuaInput gua(String zg, String bg, boolean nl, int... d)
	{
		// ZeroData comes first so that every field this helper does not set starts at zero.
		TGuaInput g = new TGuaInput();
		g.ZeroData();
		// d needs at least five values, in the order year, month, day, hour, minute, as in 2024,
		// 2, 10, 12, 0.
		for (int i = 0; i < 5; i++) g.date[i] = (short) d[i];
		// true makes the date lunar: 2024 month 1 day 1 then gives the same reading as solar
		// 2024-02-10.
		g.nlorgl = nl;
		g.nlrun = false;
		g.jingdu = 120.0f;
		g.weidu = 30.0f;
		// Exactly six characters are copied, so zg and bg shorter than six throw
		// StringIndexOutOfBoundsException.
		zg.getChars(0, 6, g.zg, 0);
		bg.getChars(0, 6, g.bg, 0);
		g.guaIndex = 0;
		g.shengNian = 1978;
		"某人".getChars(0, 2, g.name, 0);
		"求财".getChars(0, 2, g.event, 0);
		"未知地".getChars(0, 3, g.diname, 0);
		return g;
	}

	private TGuaInfo run(TGuaInput g) throws Exception
	{
		// If Run fails, its error text g_sErr becomes the assertion message.
		assertTrue(m_ly.g_sErr, m_ly.Run(g));
		// m_info has no accessor, so reflection reads it; renaming the field makes
		// getDeclaredField throw.
		Field f = CLiuYaoEx.class.getDeclaredField("m_info");
		f.setAccessible(true);
		return (TGuaInfo) f.get(m_ly);
	}

	private static String row(TGuaInfo in, int r, String[] names)
	{
		String s = "";
		// Columns run from 初爻 up, so 乾's branch row reads 子 first and 戌 last.
		for (int i = 0; i < 6; i++) s += names[in.zYao[r][i]];
		return s;
	}

	@Test
	public void qianChart() throws Exception
	{
		TGuaInfo in = run(gua("111111", "111111", false, 2024, 2, 10, 12, 0));
		// gIndex counts 1 to 8 within a palace; 乾为天 has index 0 and gIndex 1, giving entry 0.
		assertEquals("乾为天", Global.C64Gua[in.gua[0].index * 8 + in.gua[0].gIndex - 1]);
		assertEquals("乾", Global.XianGua[in.gua[0].index]);
		assertEquals(5, in.gua[0].shi);
		assertEquals(2, in.gua[0].ying);
		assertEquals("子寅辰午申戌", row(in, 0, Global.DiZhi));
		assertEquals("甲甲甲壬壬壬", row(in, 2, Global.TianGan));
		assertEquals("子孙妻财父母官鬼兄弟父母", row(in, 1, Global.LiuQin));
		// The day value is split into stem and branch by %10 and %12.
		assertEquals("甲辰", Global.TianGan[in.Gz[2] % 10] + Global.DiZhi[in.Gz[2] % 12]);
		String ls = "";
		for (int i = 0; i < 6; i++) ls += CLiuYaoEx.LiuShen[in.liuShen[i]];
		assertEquals("青龙朱雀勾陈螣蛇白虎玄武", ls);
		assertEquals("寅卯", Global.DiZhi[in.riKong[0]] + Global.DiZhi[in.riKong[1]]);
		assertEquals(0, in.dongCount);
	}

	// 地天泰, 二爻 moving: 变 地火明夷; 坤宫 has no 父母, so 巳火 of 坤为地 hides under 二爻.
	@Test
	public void movingLineAndHiddenLine() throws Exception
	{
		// The '3' is the fifth character of the top-first string, which is the second line from
		// the bottom, so only 二爻 moves.
		TGuaInfo in = run(gua("222131", "222121", false, 2024, 2, 10, 12, 0));
		assertEquals("地天泰", Global.C64Gua[in.gua[0].index * 8 + in.gua[0].gIndex - 1]);
		assertEquals("地火明夷", Global.C64Gua[in.gua[2].index * 8 + in.gua[2].gIndex - 1]);
		assertEquals(1, in.dongCount);
		// Row 0, column 1 of the changed figure is its 二爻 branch.
		assertEquals("丑", Global.DiZhi[in.bYao[0][1]]);
		assertTrue(m_ly.GetDecStr(0).contains("主卦:地天泰-坤4，变卦:地火明夷-坎7"));
		int n = 0;
		// A slot whose first value is negative holds no hidden line; exactly one slot may be
		// filled.
		for (int[] fu : in.fuShen)
			if (fu[0] >= 0)
			{
				n++;
				assertEquals(5, fu[0]);	// 二爻: the slot counts 6 for 初爻 down to 1 for 上爻
				assertEquals("巳", Global.DiZhi[fu[1]]);
			}
		assertEquals(1, n);
	}

	@Test
	public void lunarDateAndBadDate() throws Exception
	{
		run(gua("222131", "222121", false, 2024, 2, 10, 12, 0));
		String solar = m_ly.GetDecStr(0);
		run(gua("222131", "222121", true, 2024, 1, 1, 12, 0));	// 正月初一
		// The lunar input must convert to the same moment, so the whole description text matches.
		assertEquals(solar, m_ly.GetDecStr(0));

		// 2023 has no February 29, so Run refuses the date and leaves the message in g_sErr.
		assertFalse(m_ly.Run(gua("111111", "111111", false, 2023, 2, 29, 12, 0)));
		assertEquals("不存在这个日期", m_ly.g_sErr);
		assertFalse(m_ly.Run(gua("111111", "111111", true, 2024, 1, 30, 12, 0)));	// 正月 has 29 days
		assertTrue(m_ly.g_sErr.length() > 0);
	}

	@Test
	public void readingTexts() throws Exception
	{
		run(gua("222131", "222121", false, 2024, 2, 10, 12, 0));
		String dec = m_ly.GetDecStr(0);
		String b = "&nbsp;";
		// JieYao: 上爻 down to 初爻, heading as the other sections, after the chart header
		int h = dec.indexOf("<b><font color='#0000ff'>六爻解析：</font></b><br>6爻" + b + "玄武" + b + "子孙" + b + "应：酉金");
		int l2 = dec.indexOf("2爻" + b + "朱雀" + b + "官鬼" + b + "动变兄弟丑：寅木旺于月令");
		int l1 = dec.indexOf("1爻" + b + "青龙" + b + "妻财：子水休于月令，墓于日辰。");
		// The order required is the 互卦 line, then the analysis heading, then 上爻 before 2爻 before
		// 1爻.
		assertTrue(dec.indexOf("互卦:") < h && h < l2 && l2 < l1);
		assertTrue(dec.contains("3爻" + b + "勾陈" + b + "兄弟" + b + "世："));
		assertTrue(dec.contains("天乙\n"));	// ShenSha of 丑 on a 甲 day
		assertTrue(dec.contains("主卦是六合卦。\n"));
		// Argument 1 yields a text without the line analysis.
		assertFalse(m_ly.GetDecStr(1).contains("六爻解析"));

		assertEquals("地天泰 六爻古断 一\n\n地天泰 六爻古断 二\n\n", m_ly.Get_GuDuan());
		String cai = m_ly.P_CaiYun();
		assertTrue(cai.startsWith("<b><font color='#0000ff'>财运预测：</font></b>"));
		String line = "1爻妻财子水休于月令";
		// Equal first and last positions mean the line appears only once.
		assertEquals(cai.indexOf(line), cai.lastIndexOf(line));
		assertTrue(cai.indexOf(line) > 0);
		String yj = m_ly.YiJingText();
		assertTrue(yj.startsWith("易经卦爻辞(原文)：\n◆地天泰 卦辞\n"));
		assertTrue(yj.contains("◇地天泰 上爻 爻辞\n"));
	}

	// 乾为天: 初爻 子孙 and 二爻 妻财 moving are no two matchmakers; 兑为泽 (三爻 and 上爻 父母 moving) is.
	@Test
	public void marriageCountsMovingParentLines() throws Exception
	{
		String two = "卦中父母两重动或父化父，为有两个主婚。";
		run(gua("111133", "111122", false, 2024, 2, 10, 12, 0));
		assertFalse(m_ly.P_HunYun().contains(two));
		run(gua("311311", "211211", false, 2024, 2, 10, 12, 0));
		assertTrue(m_ly.P_HunYun().contains(two));
	}

	// 震为雷, 上爻 戌 妻财 moving: 变 火雷噬嗑, whose 上爻 巳 is 子孙.
	@Test
	public void houseWealthTurnsToOffspring() throws Exception
	{
		// The '4' on top marks 上爻 as a moving line.
		run(gua("421221", "121221", false, 2024, 2, 10, 12, 0));
		assertTrue(m_ly.P_ZhuZhai().contains("财化子孙，不利官。"));
	}

	@Test
	public void strokeCounts()
	{
		MStrokeLength w = new MStrokeLength(m_act);
		// The byte argument changes the count for the same character, and a non-Han character
		// counts 0.
		assertEquals(10, w.HanZiNum("马", (byte) 0));
		assertEquals(3, w.HanZiNum("马", (byte) 1));
		assertEquals(0, w.HanZiNum("A", (byte) 0));
	}
}
