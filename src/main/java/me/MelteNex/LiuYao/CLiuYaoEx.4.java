/*
 * Builds Chinese label text for a chart read from m_info. ShenSha checks one line's branch against
 * a stem and branch taken from m_info.Gz[2] and lists every matching 神煞 name. Yong_Gua_State
 * reports whether the main hexagram is 六合 or 六冲, and whether the side holding 用神 is 反吟 or 伏吟.
 * Get_Ji12Gong counts a 12-step offset forward or backward. The first two methods read m_info, so
 * it must be set before either is called.
 */
package me.MelteNex.LiuYao;

public class CLiuYaoEx {
	
	/**
	 * Read without null checks by ShenSha and Yong_Gua_State, so it must be non-null before they
	 * run.
	 */
	private TGuaInfo m_info;
	
	private String ShenSha(int yao) {
		
		String ret = "";
		final byte tbl[][] = {
    		{1, 3, 4, 6, 7, 6, 7, 9, 10, 0},     //禄神
    		{2, 4, 5, 7, 8, 7, 8,10, 11, 1},     //羊刃
		};
		
	    final int nGanZhi = m_info.Gz[2];
	    // One value gives both a 0–9 stem index and a 0–11 branch index; for example, 23 gives
	    // nGan 3 and nZhi 11. nGan also indexes the tbl columns, so it must stay within 0–9.
	    final byte nGan = (byte) (nGanZhi % 10);
	    final byte nZhi = (byte) (nGanZhi % 12);		//日建
		
		//天乙贵人 
	    boolean bTianYi = false;
	    byte t = m_info.zYao[0][yao];
	    // Every check below compares only this branch value, not the full stored value.
	    byte od = (byte) (t % 12);			//地支顺序：0亥1子2丑3寅4卯5辰6巳7午8未9申10酉11戌
	    
		switch (nGan) {
		case 1:	//甲戊
		case 5:
			if (od == 2 || od == 8) {
				bTianYi = true;
			}
			break;
		case 2:	//乙己
		case 6:
			if (od == 1 || od == 9) {
				bTianYi = true;
			}
			break;
		case 3:	//丙丁
		case 4:
			if (od == 0 || od == 10) {
				bTianYi = true;
			}
			break;
		case 0:	//壬癸
		case 9:
			if (od == 4 || od == 6) {
				bTianYi = true;
			}
			break;
		default://庚辛
			if (od == 3 || od == 7) {
				bTianYi = true;
			}
			break;
		}
		if (bTianYi) {
			ret = "天乙 ";
		}
		
		//太极贵人 
		boolean bTaiJi = false;
		switch (nGan) {
		case 1:	//甲乙
		case 2:
			if (od == 1 || od == 7) {
				bTaiJi = true;
			}
			break;
		case 3:	//丙丁
		case 4:
			if (od == 10 || od == 4) {
				bTaiJi = true;
			}
			break;
		case 5:	//戊己
		case 6:
			if (od == 2 || od == 5 || od == 8 || od == 11) {
				bTaiJi = true;
			}
			break;
		case 7:	//庚辛
		case 8:
			if (od == 3 || od == 0) {
				bTaiJi = true;
			}
			break;
		default://壬癸
			if (od == 6 || od == 9) {
				bTaiJi = true;
			}
			break;
		}
		if (bTaiJi) {
			ret += "太极 ";
		}
		//驿马，桃花，华盖，将星，劫煞，灾煞
		switch (nZhi) {
		case 0:	//亥卯未
		case 4:
		case 8:
			switch (od) {
			case 1:
				ret += "桃花 ";
				break;
			case 4:
				ret += "将星 ";
				break;
			case 6:
				ret += "驿马 ";
				break;
			case 8:
				ret += "华盖 ";
				break;
			case 9:
				ret += "劫煞 ";
				break;
			case 10:
				ret += "灾煞 ";
				break;
			}
			break;
		case 1:	//申子辰
		case 5:
		case 9:
			switch (od) {
			case 1:
				ret += "将星 ";
				break;
			case 3:
				ret += "驿马 ";
				break;
			case 5:
				ret += "华盖 ";
				break;
			case 6:
				ret += "劫煞 ";
				break;
			case 7:
				ret += "灾煞 ";
				break;
			case 10:
				ret += "桃花 ";
				break;
			}
			break;
		case 2:	//巳酉丑	
		case 6:
		case 10:
			switch (od) {
			case 0:
				ret += "驿马 ";
				break;
			case 2:
				ret += "华盖 ";
				break;
			case 3:
				ret += "劫煞 ";
				break;
			case 4:
				ret += "灾煞 ";
				break;
			case 7:
				ret += "桃花 ";
				break;
			case 10:
				ret += "将星 ";
				break;
			}
			break;
		case 3:	//寅午戌
		case 7:
		case 11:
			switch (od) {
			case 0:
				ret += "劫煞 ";
				break;
			case 1:
				ret += "灾煞 ";
				break;
			case 4:
				ret += "桃花 ";
				break;
			case 7:
				ret += "将星 ";
				break;
			case 9:
				ret += "驿马 ";
				break;
			case 11:
				ret += "华盖 ";
				break;
			}
			break;
		}
		
	    //神煞
		if (tbl[0][nGan] == od) {
			ret += "禄神 ";
		}
	    // This is the branch two past the 禄神 entry, wrapped mod 12; an entry of 10 gives 0.
	    byte t1 = (byte)((tbl[0][nGan] + 2) % 12);	
		if (t1 == od) {
			ret += "金舆 ";
		}
		if (tbl[1][nGan] == od) {
			ret += "羊刃 ";
		}
		
		// Every result ends with three spaces, and a result with no match becomes eight spaces, so
		// the returned string is never empty.
		ret = (ret.length() == 0)?("     "):(ret); 
		ret = ret + "   ";
		return ret;
	}
	
	private String Yong_Gua_State() {
		
		String ret = "";
		
		byte yy;
		// The 合 or 冲 sentence comes first and the 反吟 or 伏吟 sentence second; either may be absent,
		// and if both are absent the result is empty.
		yy = Gua_HeChong(this.m_info.zYao[0]);
		/*
		 * 0 一般卦
		 * 1 六合卦
		 * 2 六冲卦
		 */
		if (yy == 1) {
			ret = "主卦是六合卦。";
		}
		if (yy == 2) {
			ret = "主卦是六冲卦。";
		}
		
		// yy is reused here: yong 0–2 gives 1, anything else gives 0, and that value picks the
		// guaYin entry. For example, yong 4 reads guaYin[0], and a value of 2 there appends
		// 用神在外卦伏吟。
		yy = (byte) ((m_info.yong < 3) ?1 :0);

		String s = "";
		switch (yy)
		{
		case 0:
			s = "用神在外卦";
			break;
		case 1:
			s = "用神在内卦";
			break;
		}
		
		byte bYin = m_info.guaYin[yy];
		
		switch (bYin) {
		case 1:
			ret = ret + s + "反吟。";
			break;
		case 2:
			ret = ret + s + "伏吟。";
			break;
		default:
			break;
		}
		return ret;
	}
	
	/**
	 * Odd ji counts forward from Gong12Sheng[ji] to "to", and even ji counts backward. A single
	 * +12 keeps the result in 0–11 when both inputs are in 0–11; for example, s 5 and to 2 give 9
	 * for odd ji and 3 for even ji.
	 */
	private int Get_Ji12Gong(int ji, int to)
	{
		byte s = Global.Gong12Sheng[ji];
		int d = 0;
		if (ji % 2 == 1)
			d = to - s;
		else
			d = s - to;
		if (d < 0)
			d += 12;
		return d;
	}
}
