package me.MelteNex.LiuYao;

class TLiuQinInfo
{
	byte index; //六亲索引
	byte zhi; //六亲支
	byte count; //衰旺休囚死生剋
	/**
	 * score is an int, while the other numeric fields are bytes.
	 */
	int score; //体分
	byte yao; //爻宫
	byte wuXing;
	byte state; //状态 空 暗动 月建 休囚
	byte huaChu; //化出
	byte qin; //六亲
	boolean bAnDong; //暗动
	boolean bKong; //空亡
	boolean bHuaKong; //化空
	
	byte iGuaGong; //卦宫
	
	/**
	 * Every field is a primitive, so the copy shares nothing with the source.
	 */
	public void CopyData( TLiuQinInfo info ) {
		index = info.index;
		zhi = info.zhi;
		count = info.count;
		score = info.score;
		yao = info.yao;
		wuXing = info.wuXing;
		
		state = info.state;
		huaChu = info.huaChu;
		
		qin = info.qin;
		
		bAnDong = info.bAnDong;
		bKong = info.bKong;
		bHuaKong = info.bHuaKong;
		
		iGuaGong = info.iGuaGong;
	}
	
}
