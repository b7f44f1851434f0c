/*
 * Works out which chart cells stand in clash, combination, three-way or gathering relations with a
 * given branch, draws those links on a Canvas, and builds the explanation text shown beside the
 * chart. Calc_Yao_Yao_String fills the four '*'-terminated strings on m_clkYao with position
 * codes. The public Draw_Yao_ChongHe later parses those strings and turns each code into a screen
 * cell through Find_Gua_Rect, so the strings must be filled before drawing. GetDecStr and
 * SetExplainText assemble the text, and IsHide_FastGua reads one stored preference.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.Html;
import android.widget.TextView;

//=======================================================================================
//
public class CLiuYaoEx
{
	/**
	 * Its iStyle chooses which explanation GetGuaYaoJie returns; SetExplainText overwrites it with
	 * the type being shown.
	 */
	public TGuaInput m_input;
	/**
	 * Shared by calculation and drawing: it holds the layout rectangles and sizes, the clicked
	 * line's rect and the four relation strings.
	 */
	public  TClickLiuYaoRect m_clkYao;
	private TLiuYaoSet m_set;
	/**
	 * Source of every branch value used here: Gz for month and day, fuShen, zYao, bYao and
	 * dongCount.
	 */
	private TGuaInfo m_info;

	// 卦解
	private String m_sYaoMerge;
	private String m_sHuaMerge;
	private Activity m_activi;
	/**
	 * Replaces every "\n" when the text is shown as HTML.
	 */
	private String m_txtWrap;
	private boolean m_bHtml; // 卦解结果是否采用HTML格式显示。

	// 卦象之间线的颜色：    冲——红色，合——绿色，三合——橙色，会——紫色
	private final int ChongHe_Color[] = new int[]{Color.rgb(255, 0, 0), Color.rgb(0, 160, 0), Color.rgb(255, 192, 0), Color.rgb(146, 0, 159)};
	/**
	 * Stroke width for relation lines; both drawing methods set it on the paint before drawing.
	 */
	private float m_fLineWid;

	// 冲合绘制。
	private void Draw_Yao_ChongHe(Canvas cas, Paint dc, int iYueJian, int iKongWang, int iType, int vYao[])
	{
		// Draws one relation for which Is_SameGuaYao returned true. Each endpoint is joined to a
		// hub cell beside the hexagram column instead of being linked directly. vYao holds three
		// position codes with the meaning used by Find_Gua_Rect.
		Rect rcTmp;
		Rect rcYueRi = new Rect();

		int vCmp[] = new int[3];
		int vInd[] = new int[3];
		int i, x0, y0, x = 0, y = 0, iLeft, iTop;
		int iPos;

		// Codes 12 and up are changed-hexagram lines, so the hub goes against rcBian_Gua; any
		// lower code puts it against rcZhu_Gua.
		iPos = 1;
		if (vYao[0] >= 12)
			iPos = 2; // 2:变卦爻。

		rcTmp = new Rect();
		
		for (i = 0; i < 3; i++)
		{
			// Line index 0..5, where 0 is the bottom row as laid out by Find_Gua_Rect.
			vInd[i] = vYao[i] % 6; // 获取爻位置。
			vCmp[i] = vInd[i];
		}

		if (iType == 1 || iType == 2) // 冲和
		{
			// The hub height is halfway between the two lines, in tenths of a line: indices 2 and
			// 3 give (20+30)/2 = 25.
			iLeft = (vInd[0] * 10 + vInd[1] * 10) / 2;
		} else
			iLeft = 0;

		if (iType == 3 || iType == 4) // 三合、会
		{
			int a, b;

			for (a = 0; a < 2; a++)
			{
				for (b = a + 1; b < 3; b++)
				{
					// Exchange sort of three values into ascending order so the hub sits at the
					// middle line: indices 4,1,3 become 1,3,4, giving iLeft 30.
					if (vCmp[a] <= vCmp[b]) // 数字从小到大依次排列。
						continue;
					i = vCmp[a];
					vCmp[a] = vCmp[b];
					vCmp[b] = i;
				}
			}
			iLeft = vCmp[1] * 10;
		}

		// The result is split below: i/60 moves the hub one word width to the right per step, and
		// i%60 gives its height in tenths of a line.
		i= m_clkYao.GetDrawInd(iLeft);		
		if (iPos == 1)
		{
			// The hub column starts two word widths into the main area, plus another 1.5 when
			// naGan is set.
			iLeft = (int) (m_clkYao.rcZhu_Gua.left + m_clkYao.iWordWid * 1.5f + m_clkYao.iWordWid / 2);
			if(m_set.naGan)
				iLeft+=m_clkYao.iWordWid * 1.5f;		
				
			iLeft += (i / 60) * m_clkYao.iWordWid;
			
			rcYueRi.left = iLeft;
			rcYueRi.right = (int) (iLeft + m_clkYao.iWordWid);
			i = i % 60;
			// The top is (50-i)/10 lines below the area top, centred by half the spare height:
			// i=25 puts it 2.5 lines down, between rows 2 and 3.
			rcYueRi.top = (int) (m_clkYao.rcZhu_Gua.top + m_clkYao.iYaoHei * ((50 - i) / 10f) + (m_clkYao.iYaoHei - m_clkYao.iWordHei) / 2);
			rcYueRi.bottom = (int) (rcYueRi.top + m_clkYao.iWordHei);
		}
		if (iPos == 2)
		{	
			iLeft = (int) (m_clkYao.rcBian_Gua.left + m_clkYao.iWordWid * 1.5 + m_clkYao.iWordWid / 2);
			if(m_set.naGan)
				iLeft+=m_clkYao.iWordWid * 1.5f;
			iLeft += (i / 60) * m_clkYao.iWordWid;
			
			rcYueRi.left = iLeft;
			rcYueRi.right = (int) (iLeft + m_clkYao.iWordWid);
			i = i % 60;
			rcYueRi.top = (int) (m_clkYao.rcBian_Gua.top + m_clkYao.iYaoHei * ((50 - i) / 10f) + (m_clkYao.iYaoHei - m_clkYao.iWordHei) / 2);
			rcYueRi.bottom = (int) (rcYueRi.top + m_clkYao.iWordHei);
		}
		 
		// 画线。
		x0 = rcYueRi.left + rcYueRi.width() / 2;
		y0 = rcYueRi.top + rcYueRi.height() / 2;
		
		dc.getStrokeWidth();
		dc.setStrokeWidth(m_fLineWid);

		// Centre of the clicked line, the first endpoint of every spoke.
		x = m_clkYao.rcClk_Yao.left + m_clkYao.rcClk_Yao.width() / 2;
		y = m_clkYao.rcClk_Yao.top + m_clkYao.rcClk_Yao.height() / 2;
		
		// Endpoint circles are one sixth of a word width in radius.
		int iRadius = (int) (m_clkYao.iWordWid / 6f);
		
		// iType 1..4 selects red, green, orange or purple; any other value falls outside the
		// array.
		dc.setColor(ChongHe_Color[iType - 1]);

		if (iType == 1 || iType == 2)
		{
			// Clash and combination have one partner, vYao[1]; vYao[0] only chose the column.
			rcTmp = Find_Gua_Rect(vYao[1]);
			iLeft = rcTmp.left + rcTmp.width() / 2;
			iTop = rcTmp.top + rcTmp.height() / 2;

			cas.drawLine((float) x, (float) y, (float) x0, (float) y0, dc);
			cas.drawLine((float) iLeft, (float) iTop, (float) x0, (float) y0, dc);

			cas.drawCircle((float) x, (float) y, iRadius, dc);
			cas.drawCircle((float) iLeft, (float) iTop, iRadius, dc);
			cas.drawCircle((float) x0, (float) y0, iRadius, dc);
		}
		if (iType == 3 || iType == 4)
		{
			// Three-way and gathering have two partners, vYao[1] and vYao[2], each joined to the
			// hub.
			rcTmp = Find_Gua_Rect(vYao[1]);
			iLeft = rcTmp.left + rcTmp.width() / 2;
			iTop = rcTmp.top + rcTmp.height() / 2;
			Rect rcTmp2 = Find_Gua_Rect(vYao[2]);
			int iRight = rcTmp2.left + rcTmp2.width() / 2;
			int iBottom = rcTmp2.top + rcTmp2.height() / 2;

			cas.drawLine((float) x, (float) y, (float) x0, (float) y0, dc);
			cas.drawLine((float) iLeft, (float) iTop, (float) x0, (float) y0, dc);
			cas.drawLine((float) iRight, (float) iBottom, (float) x0, (float) y0, dc);

			cas.drawCircle((float) x, (float) y, iRadius, dc);
			cas.drawCircle((float) iLeft, (float) iTop, iRadius, dc);
			cas.drawCircle((float) iRight, (float) iBottom, iRadius, dc);
			cas.drawCircle((float) x0, (float) y0, iRadius, dc);
		}
	}
	
	/**
	 * Draws every relation recorded for the clicked line, in the order clash, combination,
	 * three-way, gathering, each in its own colour. When Is_SameGuaYao is false, an entry is drawn
	 * as straight lines from the clicked line; when it is true, the private overload routes it
	 * through a hub.
	 */
	public void Draw_Yao_ChongHe(Canvas cas, Paint dc, int iYueJian, int iKongWang)
	{
		Rect rcTmp = new Rect();
		Rect rcYueRi = new Rect();

		int vYao[] = new int[3];
		int x, y;
		int i;
		
		m_clkYao.m_vDrawInd.clear();

		// The caller's stroke width is saved here and restored at the end, so the paint comes back
		// unchanged.
		float fStrokeWid = dc.getStrokeWidth();
		dc.setStrokeWidth(this.m_fLineWid);

		x = m_clkYao.rcClk_Yao.left + m_clkYao.rcClk_Yao.width() / 2;
		y = m_clkYao.rcClk_Yao.top + m_clkYao.rcClk_Yao.height() / 2;

		int iRadius = (int) (m_clkYao.iWordWid / 6f);
		// 冲
		String strTmp = m_clkYao.sChong;
		dc.setColor(ChongHe_Color[0]);
			
		// Each pass takes the text before the first "*" as one entry and then drops through that
		// "*": "8*13*" gives "8", then "13", and the empty rest ends the loop.
		while (strTmp.length() > 0)
		{
			i = strTmp.indexOf("*");
			if (i >= 0)
			{
				if (!Is_SameGuaYao(strTmp.substring(0, i), 1, vYao))
				{
					// A clash or combination entry is a single position code.
					rcTmp = Find_Gua_Rect(Integer.parseInt(strTmp.substring(0, i)));
					int x0 = rcTmp.left + rcTmp.width() / 2;
					int y0 = rcTmp.top + rcTmp.height() / 2;
		
					cas.drawLine(x, y, x0, y0, dc);
					cas.drawCircle(x, y, iRadius, dc);
					cas.drawCircle(x0, y0, iRadius, dc);
				} 
				else
					Draw_Yao_ChongHe(cas, dc, iYueJian, iKongWang, 1, vYao);

				strTmp = strTmp.substring(i + 1, strTmp.length());
			}
		}

		// 合
		strTmp = m_clkYao.sHe;
		dc.setColor(ChongHe_Color[1]);
		
		while (strTmp.length() > 0)
		{
			i = strTmp.indexOf("*");
			if (i > 0)
			{
				if (!Is_SameGuaYao(strTmp.substring(0, i), 2, vYao))
				{
					rcTmp = Find_Gua_Rect(Integer.parseInt(strTmp.substring(0, i)));
					int x0 = rcTmp.left + rcTmp.width() / 2;
					int y0 = rcTmp.top + rcTmp.height() / 2;

					cas.drawLine(x, y, x0, y0, dc);
					cas.drawCircle(x, y, iRadius, dc);
					cas.drawCircle(x0, y0, iRadius, dc);
				} 
				else // 绘制同一爻冲合。
					Draw_Yao_ChongHe(cas, dc, iYueJian, iKongWang, 2, vYao);

				strTmp = strTmp.substring(i + 1, strTmp.length());
			}
		}

		// 三合
		strTmp = m_clkYao.sSanHe;
		dc.setColor(ChongHe_Color[2]);
		while (strTmp.length() > 0)
		{
			i = strTmp.indexOf("*");
			if (i > 0)
			{
				String str = strTmp.substring(0, i);
				if (!Is_SameGuaYao(str, 3, vYao))
				{
					// A three-way entry looks like "p0_p1_": the first code sits before the first
					// "_", the second between the first and second. For example, "7_14_" gives 7
					// and 14.
					String strNum = str.substring(0, str.indexOf("_"));
					rcTmp = Find_Gua_Rect(Integer.parseInt(strNum));
					int x0 = rcTmp.left + rcTmp.width() / 2;
					int y0 = rcTmp.top + rcTmp.height() / 2;

					int iLeft = str.indexOf("_");
					String str2 = str.substring(iLeft + 1, str.length());
					iLeft = str2.indexOf("_");
					int iParam = Integer.parseInt(str2.substring(0, iLeft));
					rcTmp = Find_Gua_Rect(iParam);
					int x1 = rcTmp.left + rcTmp.width() / 2;
					int y1 = rcTmp.top + rcTmp.height() / 2;

					// These three lines form a triangle joining the clicked line and both
					// partners.
					cas.drawLine(x, y, x0, y0, dc);
					cas.drawLine(x0, y0, x1, y1, dc);
					cas.drawLine(x1, y1, x, y, dc);

					cas.drawCircle(x, y, iRadius, dc);
					cas.drawCircle(x0, y0, iRadius, dc);
					cas.drawCircle(x1, y1, iRadius, dc);
				} 
				else
					Draw_Yao_ChongHe(cas, dc, iYueJian, iKongWang, 3, vYao);

				strTmp = strTmp.substring(i + 1, strTmp.length());
			}
		}

		// 会
		strTmp = m_clkYao.sHui;
		dc.setColor(ChongHe_Color[3]);
		while (strTmp.length() > 0)
		{
			i = strTmp.indexOf("*");
			if (i > 0)
			{
				String str = strTmp.substring(0, i);
				if (!Is_SameGuaYao(str, 4, vYao))
				{
					// Parsed the same way as a three-way entry.
					String strNum = str.substring(0, str.indexOf("_"));
					rcTmp = Find_Gua_Rect(Integer.parseInt(strNum));
					int x0 = rcTmp.left + rcTmp.width() / 2;
					int y0 = rcTmp.top + rcTmp.height() / 2;

					int iLeft = str.indexOf("_");
					String str2 = str.substring(iLeft + 1, str.length());
					iLeft = str2.indexOf("_");
					rcTmp = Find_Gua_Rect(Integer.parseInt(str2.substring(0, iLeft)));
					int x1 = rcTmp.left + rcTmp.width() / 2;
					int y1 = rcTmp.top + rcTmp.height() / 2;

					cas.drawLine(x, y, x0, y0, dc);
					cas.drawLine(x0, y0, x1, y1, dc);
					cas.drawLine(x1, y1, x, y, dc);

					cas.drawCircle(x, y, iRadius, dc);
					cas.drawCircle(x0, y0, iRadius, dc);
					cas.drawCircle(x1, y1, iRadius, dc);
				} 
				else
					Draw_Yao_ChongHe(cas, dc, iYueJian, iKongWang, 4, vYao);

				strTmp = strTmp.substring(i + 1, strTmp.length());
			}
		}

		dc.setStrokeWidth(fStrokeWid);
	}
	
	// 计算爻冲、合、三合、会。
	private void Calc_Yao_Yao_String(int iYueJian, int iKongWang)
	{
		// Builds a 20-row table of branch and position code. It then records which rows clash or
		// combine with iYueJian, and which pairs complete a three-way group or gathering with it.
		// Position codes are 30 for month, 31 for day, 0-5 hidden, 6-11 main and 12-17 changed,
		// matching Find_Gua_Rect.
		int ZhuFuGua[][] = new int[20][2]; // [i][0]:地支，[i][1]:位置。
		int ZhuFuGua2[] = new int[2];

		// The table is symmetric: YaoPos[YaoPos[x]] == x, for example 4 and 11.
		int YaoPos[] =
		{ 3, 2, 1, 0, 11, 10, 9, 8, 7, 6, 5, 4 }; // 各地支的六合地支。

		int i, j, k, n, m, a, b, c;

		// 月、日
		ZhuFuGua[0][1] =30; // 月。
		ZhuFuGua[0][0] = m_info.Gz[1] % 12;
		ZhuFuGua[1][1] = 31; // 日。
		ZhuFuGua[1][0] =  m_info.Gz[2] % 12;

		// 伏神
		for (n = 2, m = 0, i = 6; i >= 1; i--, n++, m++)
		{
			for (j = 0; j < 6; j++)
			{
				if (m_info.fuShen[j][0] == i)
					break;
			}
			if (j < 6)
			{
				ZhuFuGua[n][0] = m_info.fuShen[j][1];
				ZhuFuGua[n][1] = m; // 伏神位置。
			} 
			else
			{
				ZhuFuGua[n][0] = -1;
				ZhuFuGua[n][1] = m; // 伏神位置。
			}
		}

		for (i = 0; i < 6; i++, n++, m++)
		{
			ZhuFuGua[n][0] = m_info.zYao[0][i];
			ZhuFuGua[n][1] = m; // 主卦爻位置。
		}

		for (i = 0; i < 6; i++, n++, m++)
		{
			// With no moving lines, the changed-hexagram rows are disabled with -1.
			if (m_info.dongCount > 0)
				ZhuFuGua[n][0] = m_info.bYao[0][i];
			else
				ZhuFuGua[n][0] = -1;
			ZhuFuGua[n][1] = m; // 变卦爻位置。
		}

		// 计算冲合
		m_clkYao.sChong = "";
		m_clkYao.sHe = "";

		for (i = 0; i < 20; i++)
		{
			// Rows with branch -1, or whose position code equals iKongWang, take part in no
			// relation.
			if (ZhuFuGua[i][0] == -1 || ZhuFuGua[i][1] == iKongWang)
				continue;

			// A clash means the branches are six apart: iYueJian 2 and branch 8 give (2-8+12)%12 =
			// 6. The +12 keeps the left operand non-negative.
			if ((iYueJian - ZhuFuGua[i][0] + 12) % 12 == 6) // 6冲。
				m_clkYao.sChong += String.format("%d*", ZhuFuGua[i][1]);

			if (ZhuFuGua[i][0] == YaoPos[iYueJian]) // 6合
				m_clkYao.sHe += String.format("%d*", ZhuFuGua[i][1]);
		}

		// 计算三合、六会
		m_clkYao.sSanHe = "";
		m_clkYao.sHui = "";

		// Each unordered pair is tried once; i stops at 18 because row 19 has no later partner.
		for (i = 0; i < 19; i++)
		{
			if (ZhuFuGua[i][1] == iKongWang || ZhuFuGua[i][0] == -1)
				continue;
			for (j = i + 1; j < 20; j++)
			{
				if (ZhuFuGua[j][1] == iKongWang || ZhuFuGua[j][0] == -1)
					continue;

				a = ZhuFuGua[i][0];
				b = ZhuFuGua[j][0];
				c = iYueJian;

				// Branch 0 counts as 12, so no product is zero.
				if (iYueJian == 0)
					c = 12;
				if(a==0)a=12;
				if(b==0)b=12;
				
				// Product and sum together are compared against the fixed list, in any order of
				// the three. Branches 4 and 8 with iYueJian 0 (counted as 12) give 384 and 24, so
				// k=1.
				ZhuFuGua2[0] = a * b * c;
				ZhuFuGua2[1] = a + b + c;
				
				// 由三个地支(0记为12)之积与和判断合局：k<10为三合，k>=10为会。
				k = -1;
				if (ZhuFuGua2[0] == 231 && ZhuFuGua2[1] == 21)
					k = 2;
				else if (ZhuFuGua2[0] == 384 && ZhuFuGua2[1] == 24)
					k = 1;
				else if (ZhuFuGua2[0] == 120 && ZhuFuGua2[1] == 18)
					k = 4;
				else if (ZhuFuGua2[0] == 45 && ZhuFuGua2[1] == 15)
					k = 0;
				else if (ZhuFuGua2[0] == 24 && ZhuFuGua2[1] == 15)
					k = 10;
				else if (ZhuFuGua2[0] == 60 && ZhuFuGua2[1] == 12)
					k = 11;
				else if (ZhuFuGua2[0] == 336 && ZhuFuGua2[1] == 21)
					k = 12;
				else if (ZhuFuGua2[0] == 990 && ZhuFuGua2[1] == 30)
					k = 14;

				if (k == -1) // 没有合局，跳过。
					continue;
				// k below 10 is a three-way group; 10 and above is a gathering.
				if (k < 10)
				{ // 三合局。
					m_clkYao.sSanHe += String.format("%d_%d_*", ZhuFuGua[i][1], ZhuFuGua[j][1]);
				} else
				{ // 六会局。
					m_clkYao.sHui += String.format("%d_%d_*", ZhuFuGua[i][1], ZhuFuGua[j][1]);
				}
				// Both rows are set to -1. For the rest of j, a is then reread as -1, the product
				// turns negative and row i can match nothing further.
				ZhuFuGua[i][0] = -1; // 去掉已经组合的，避免重复组局。
				ZhuFuGua[j][0] = -1;
			}
		}
	}
				
	// 根据卦的位置区域返回卦的位置。
	private Rect Find_Gua_Rect(int iPos)
	{
		// Maps a position code to its word cell. Code 30 copies the month rect and 31 the day
		// rect. Codes 0-17 use iYaoHei*(5-index) below their area's top, so code 8 (index 2) lies
		// three lines down. Any other code returns an empty rect at the origin.
		Rect rc = new Rect();
		// 月支。。。
		if(iPos == 30)
		{
			rc.left= m_clkYao.rcYueZhu.left;
			rc.right= m_clkYao.rcYueZhu.right;
			rc.top= m_clkYao.rcYueZhu.top;
			rc.bottom= m_clkYao.rcYueZhu.bottom;
		}
		if(iPos == 31)
		{
			rc.left= m_clkYao.rcRiZhu.left;
			rc.right= m_clkYao.rcRiZhu.right;
			rc.top= m_clkYao.rcRiZhu.top;
			rc.bottom= m_clkYao.rcRiZhu.bottom;		
		}
		
		// 伏神。
		if (iPos < 6)
		{
			rc.left = m_clkYao.rcFu_Gua.left;
			rc.right = m_clkYao.rcFu_Gua.right;

			rc.top = (int) (m_clkYao.rcFu_Gua.top + m_clkYao.iYaoHei * (5 - iPos) + (m_clkYao.iYaoHei - m_clkYao.iWordHei) / 2);
			rc.bottom = (int) (rc.top + m_clkYao.iWordHei);
		}
		// 主卦。
		if (iPos >= 6 && iPos < 12)
		{
			iPos -= 6;
			rc.left = m_clkYao.rcZhu_Gua.left;
			rc.right = m_clkYao.rcZhu_Gua.right;

			rc.top = (int) (m_clkYao.rcZhu_Gua.top + m_clkYao.iYaoHei * (5 - iPos) + (m_clkYao.iYaoHei - m_clkYao.iWordHei) / 2);
			rc.bottom = (int) (rc.top + m_clkYao.iWordHei);
		}
		// 变卦。
		if (iPos >= 12 && iPos < 18)
		{
			iPos -= 12;
			rc.left = m_clkYao.rcBian_Gua.left;
			rc.right = m_clkYao.rcBian_Gua.right;

			rc.top = (int) (m_clkYao.rcBian_Gua.top + m_clkYao.iYaoHei * (5 - iPos) + (m_clkYao.iYaoHei - m_clkYao.iWordHei) / 2);
			rc.bottom = (int) (rc.top + m_clkYao.iWordHei);
		}
		return rc;
	}

	// 卦解。
	public String GetGuaYaoJie()
	{
		// Style 0 returns the line-by-line text; any other style returns m_sHuaMerge.
		if(m_input.iStyle==0)
			return m_sYaoMerge;
		else
			return m_sHuaMerge;
	}
	

/**
 * Uses iType, not m_input.iStyle. Type 0 appends each topic's explanation between dashed lines;
 * any other value gives m_sHuaMerge followed only by Get_YiJing_Gua.
 */
public String GetDecStr(int iType)
{
		String str;
		if(iType==0)
		{
		// 各类占事的卦解。
		str = m_sYaoMerge+ "\n---------------------------------------\n";

		str += P_CaiYun(); // 求财
		str += "---------------------------------------\n";
		str += P_XingRen(); // 行人
		str += "---------------------------------------\n";
		str += P_ZhuZhai(); // 住宅
		str += "---------------------------------------\n";
		str += P_JiBing(); // 疾病
		str += "---------------------------------------\n";
		str += P_TianQi();
		str += "---------------------------------------\n";
		str += P_KaoXue(); // 考学
		str += "---------------------------------------\n";
		str += P_ShengYi(); // 生意
		str += "---------------------------------------\n";
		str += P_HunYun(); // 婚姻
		str += "---------------------------------------\n";
		str += P_ShiWu(); // 失物
		str += "---------------------------------------\n";
		str += P_GuanSong(); // 官讼
		str += "---------------------------------------\n";
		str += P_YinZhai(); // 阴宅
		str += "---------------------------------------\n";
		str += Get_YiJing_Gua();
		str += "---------------------------------------";
		str += "\n\n";
		}
		else
		{
			str=m_sHuaMerge+Get_YiJing_Gua();
			str += "---------------------------------------";
			str += "\n\n";
		}

	return str;
}
	
// 显示卦解
public void SetExplainText(int iType, TextView edit)
{
	// Updated first so later GetGuaYaoJie calls match the text shown here.
	m_input.iStyle = (byte)iType;
	String str=GetDecStr(iType);
	if(m_bHtml)
	{
		// Line breaks are replaced before parsing because HTML treats "\n" as plain whitespace,
		// which would lose them.
		str=str.replace("\n", m_txtWrap);
		// The two-argument overload exists from API 24; legacy mode matches the one-argument form
		// used on older versions.
		if(Build.VERSION.SDK_INT>=24)
			edit.setText(Html.fromHtml(str,Html.FROM_HTML_MODE_LEGACY));
		else
			edit.setText(Html.fromHtml(str));		
	}
	else
		edit.setText(str); 
}

public boolean IsHide_FastGua()
{
		// The key defaults to 1 when absent, so the fast chart is hidden only when the stored
		// value is 0.
		SharedPreferences sp =m_activi.getSharedPreferences("xa_liuyao", Context.MODE_PRIVATE);
		int iFastGua_Style=sp.getInt("fastGua_Style",1);
		
		if(0==iFastGua_Style)
			return true;
		return false;
}	

}
