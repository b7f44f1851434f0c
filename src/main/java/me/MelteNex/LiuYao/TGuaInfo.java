/*
 * Holds the computed state of one cast hexagram reading: the stem-branch values of the time, six
 * spirits, stem-branch assignments for the primary and changed lines, the four related hexagrams,
 * and six-relation details for each line and for world and response. The constructor fills every
 * object-array slot so CopyData can call into those elements without creating them. CopyData then
 * overwrites this object field by field from another one, copying nested objects through their own
 * CopyData so that no element object is shared between the two.
 */
package me.MelteNex.LiuYao;

class TGuaInfo
{
	//==============================================================
	short[] Gz = new short[5]; //年月日时空
	byte liuShen[] = new byte[6]; // 六神
	byte[][] zYao = new byte[3][6]; //正纳甲
	byte[][] bYao = new byte[3][6]; //变纳甲
	byte[][] wuShen = new byte[2][5]; //五神 一宫 二宫
	TGuaXiang[] gua = new TGuaXiang[5]; //本变互综
	int[][] fuShen = new int[6][2]; //0 表示可见与不可见
	byte guaShen; //卦身
	byte yong; //用神
	
	byte yFlag; //一神
	byte yZhi; //一神支 
	byte yQin; //一神 六亲
	
	byte[] riKong = new byte[2]; //本变
	byte[] guaYin = new byte[2]; //本变
	
	TLiuQinInfo[] liuQin = new TLiuQinInfo[5]; //本变互综
	TLiuQinInfo shi = new TLiuQinInfo(); //世
	TLiuQinInfo ying = new TLiuQinInfo(); //应
	TLiuQinInfo[] yaoQin = new TLiuQinInfo[6]; //各爻六亲
	byte dongCount; //动爻个数 
	byte nianMing; //年命
	
	boolean bShowFuShen; //是否显示飞伏神
	
	byte iJian1; //建除十二神
	byte iJian2; //建除十二母
	//==============================================================
	
	public TGuaInfo()
	{
		// liuQin and gua have five slots while yaoQin has six, so the single loop to six creates
		// the shorter arrays only while i is below 5.
		for (int i = 0; i < 6; ++i)
		{
			yaoQin[i] = new TLiuQinInfo();
			
			if (i < 5)
			{
				liuQin[i] = new TLiuQinInfo();
				gua[i] = new TGuaXiang();
			}
		}
	}
	
	public void CopyData( TGuaInfo info ) {
		guaShen = info.guaShen;
		yong = info.yong;
		
		yFlag = info.yFlag;
		yZhi = info.yZhi;
		yQin = info.yQin;
		
		// One loop over the six lines covers every array: the five-slot arrays (Gz, gua, liuQin,
		// wuShen rows) are bounded by i < 5 and the two-slot ones by i < 2.
		for (int i = 0; i < 6; ++i )
		{
			liuShen[i] = info.liuShen[i];
			
			if (i < 5 ) {
				Gz[i] = info.Gz[i];
				// The gua and liuQin elements must already exist on both objects, which the
				// constructor guarantees for instances built through it.
				gua[i].CopyData(info.gua[i]);
				liuQin[i].CopyData(info.liuQin[i]);
				wuShen[0][i] = info.wuShen[0][i];
				wuShen[1][i] = info.wuShen[1][i];
			}
			
			if (i < 2) {
				riKong[i] = info.riKong[i];
				guaYin[i] = info.guaYin[i];
			}
			
			fuShen[i][0] = info.fuShen[i][0];
			fuShen[i][1] = info.fuShen[i][1];
			
			yaoQin[i].CopyData( info.yaoQin[i] );
		}
		
		dongCount = info.dongCount;
		nianMing = info.nianMing;
		
		bShowFuShen = info.bShowFuShen;
		
		for (int j = 0; j < 3; ++j)
			for (int i = 0; i < 6; ++i) {
				zYao[j][i] = info.zYao[j][i];
				bYao[j][i] = info.bYao[j][i];
			}
		
		shi.CopyData(info.shi);
		ying.CopyData(info.ying);
		
		iJian1 = info.iJian1;
		iJian2 = info.iJian2;
	}
}
