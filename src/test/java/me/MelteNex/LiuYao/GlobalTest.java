package me.MelteNex.LiuYao;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GlobalTest
{
	private static String gua(int b)
	{
		char[] g = {'x', 'x', 'x', 'x'};
		Global.MakeGua((short) b, g);
		assertEquals('\0', g[3]);
		return new String(g, 0, 3);
	}

	// 乾兑离震巽坎艮坤 as top-first lines, 0-terminated.
	@Test
	public void makeGuaGivesXianTianOrder()
	{
		String[] want = {"111", "211", "121", "221", "112", "212", "122", "222"};
		for (int b = 0; b < 8; b++)
			assertEquals(Global.XianGua[b], want[b], gua(b));
	}

	// C64Gua[p*8+k] carries the images of the figure that the palace walk (本宫, 一世..五世, 游魂,
	// 归魂) reaches from trigram p; C64GuaJ is the short name.
	@Test
	public void c64GuaFollowsPalaceOrder()
	{
		String img = "天泽火雷风水山地";
		for (int p = 0; p < 8; p++)
		{
			char[] y = (gua(p) + gua(p)).toCharArray();
			for (int k = 0; k < 8; k++)
			{
				if (k >= 1 && k <= 5) y[6 - k] = y[6 - k] == '1' ? '2' : '1';
				if (k == 6) y[2] = y[2] == '1' ? '2' : '1';
				if (k == 7) gua(p).getChars(0, 3, y, 3);
				String s = new String(y), name = Global.C64Gua[p * 8 + k];
				String upDown = "" + img.charAt(indexOf(s.substring(0, 3))) + img.charAt(indexOf(s.substring(3)));
				String got = k == 0 ? name.substring(2) + name.substring(2) : name.substring(0, 2);
				assertEquals(name, upDown, got);
				assertEquals(k == 0 ? name.substring(0, 1) : name.substring(2), Global.C64GuaJ[p * 8 + k]);
			}
		}
	}

	private static int indexOf(String tri)
	{
		for (int b = 0; b < 8; b++)
			if (gua(b).equals(tri)) return b;
		return -1;
	}
}
