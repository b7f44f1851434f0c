package me.MelteNex.LiuYao;

class TLiuYaoSet
{
	byte qianGua; //0金钱卦 1算数卦
	byte iGuaMon;//推卦 0宫干 1宫支 2纳甲
	boolean bPreSymbol; //使用前置符号
	boolean bFuShen; //飞伏神
	boolean bAnDong;  //暗动 Boolean = False
	boolean bKongLine; // 画空 Boolean = False
	byte iDate;  //历法 0公历 1 农历 2 时差
	boolean naGan; // 用纳干、飞伏神用地支 Boolean = False
	
	boolean bExplain_Neutral;
	boolean bExplain_Good;
	boolean bExplain_Bad; 
	
	/**
	 * Copies all eleven settings. A new field must be added here as well, or copies will lose it.
	 */
	public void CopyData( TLiuYaoSet set ) {
		qianGua = set.qianGua;
		naGan = set.naGan;
		iDate = set.iDate;
		bFuShen = set.bFuShen;
		
		iGuaMon = set.iGuaMon;
		bAnDong = set.bAnDong;
		bKongLine = set.bKongLine;
		bPreSymbol = set.bPreSymbol;
		
		bExplain_Neutral = set.bExplain_Neutral;
		bExplain_Good = set.bExplain_Good;
		bExplain_Bad = set.bExplain_Bad;
	}
}
