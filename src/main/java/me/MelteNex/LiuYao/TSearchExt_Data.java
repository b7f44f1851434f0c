/*
 * Extended search filter: shen-sha flags, month and day branches, the use-god relation, a required
 * line state, the moving-line count, the world and moving-line relation and spirit, palace order
 * and a source range. ZeroData zeroes the counters and flags, resets tYao through its own
 * ZeroData, and sets the holder name to an empty string.
 */
package me.MelteNex.LiuYao;

class TSearchExt_Data
{
	String cZhuName; //卦主名字
	
	byte[] iShenSha = new byte[9]; //是否存在
	byte iYueZhi; //月支 0 - 11
	byte iRiZhi; //日支
	byte iYong;  //用神六亲 1 - 5
	
	TSearchYaoState tYao = new TSearchYaoState(); //需要的爻
	
	byte iDongNum; //动爻个数 0 - 6/9
	byte iShiQin; //世爻六亲六神 0 - 5
	byte iShiShen; //世爻六亲六神 0 - 5
	byte iDongQin; //动爻六亲 0 - 5
	byte iDongShen; //动爻六亲六神 0 - 5
	
	byte iGong; //宫次
	
	TSearchExt_In_Source sSource = new TSearchExt_In_Source();
	
	/**
	 * The field initializers already create the arrays and nested objects, so the constructor has
	 * nothing left to do.
	 */
	public TSearchExt_Data()
	{
	}
	
	public void ZeroData()
	{
		for( int i = 0; i < 9; ++i ) iShenSha[i] = 0;
		iYueZhi = 0;
		iRiZhi = 0;
		iYong = 0;
		tYao.ZeroData();
		iDongNum = 0;
		iShiQin = 0;
		iShiShen = 0;
		iDongQin = 0;
		iDongShen = 0;
		iGong = 0;
		
		cZhuName = "";
		
	}
}
