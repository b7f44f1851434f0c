package me.MelteNex.LiuYao;

class TGuaInputInfo
{
	char[] chIn = new char[101]; 
	
	//输入卦信息 
	short up; //上爻
	short down; //下爻
	short total; //数字总和
	byte dateStyle; //生成卦的日期类型 0 公历 1 农历 2 文字描述
	
	/**
	 * Clears the text and sets every number to 0. A dateStyle of 0 means Gregorian, per the field
	 * comment.
	 */
	public void ZeroData() {
		
		Global.ZeroCharArray(chIn); //普通输入文本
		
		up = 0;
		down = 0;
		total = 0;
		dateStyle = 0;		
	}
	
	public void CopyData( TGuaInputInfo info ) {
		
		// Loops over this object's 101 chars, so the source array must be at least that long.
		for( int i = 0; i < chIn.length; ++i )
			chIn[i] = info.chIn[i];
		
		up = info.up;
		down = info.down;
		total = info.total;
		dateStyle = info.dateStyle;
	}
	
	public void CopyData2( TGuaInputInfo_2 info ) {
		
		// The source holds 61 chars; the rest of this object's 101 is cleared.
		for( int i = 0; i < chIn.length; ++i )
			chIn[i] = i < info.chIn.length ? info.chIn[i] : 0;
		
		up = info.up;
		down = info.down;
		total = info.total;
		dateStyle = info.dateStyle;
	}
}
