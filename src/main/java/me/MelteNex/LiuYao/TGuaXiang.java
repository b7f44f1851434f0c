/*
 * Describes one hexagram: its palace, home palace, world and response positions, element, inner
 * and outer trigram indices, and the marks of its six lines.
 */
package me.MelteNex.LiuYao;

class TGuaXiang
{
	byte index; //卦宫
	byte gIndex; //卦本宫
	byte shi; //世
	byte ying; //应
	byte wXing; //五行
	byte[] cGua = new byte[2]; //内外卦 0-7
	char[] yao = new char[7]; //六爻阴阳 1、0
	
	public void CopyData( TGuaXiang xiang ) {
		index = xiang.index;
		gIndex = xiang.gIndex;
		shi = xiang.shi;
		ying = xiang.ying;
		wXing = xiang.wXing;
		
		// A single loop over the seven yao slots also copies the two cGua entries while i is below
		// 2.
		for( int i = 0; i < 7; ++i ) {
			yao[i] = xiang.yao[i];
			if( i < 2 )
				cGua[i] = xiang.cGua[i];
		}
	}
}
