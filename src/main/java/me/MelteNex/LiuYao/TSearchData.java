/*
 * Search criteria for saved records: a year range, a region, name, event and comment text with
 * their flag bytes, keywords and sex filters.
 */
package me.MelteNex.LiuYao;

class TSearchData
{
	short y1, y2; //开始时间和结束时间
	short sheng; //地域
	byte Iname, Icname; //卜占者姓名、事项
	byte Ievent;
	char[] name = new char[11], cname = new char[11]; //卜占者姓名、事项
	char[] event = new char[21]; //事项
	char[] cComment = new char[21]; //评语
	byte iComment; //评语
	char[] cKeyWord = new char[51];
	
	boolean Bsex,Bdate;
	
	boolean sex; //性别
	
	/**
	 * Clears all five char buffers and sets every numeric and flag field to a fixed default,
	 * leaving no field with its previous value.
	 */
	public void ZeroData() {
		Global.ZeroCharArray(name);
		Global.ZeroCharArray(cname);
		Global.ZeroCharArray(event);
		Global.ZeroCharArray(cComment);
		Global.ZeroCharArray(cKeyWord);
		
		sex = true;
		
		y1 = 1950; //开始时间和结束时间
		y2 = 2010; //开始时间和结束时间
		
		sheng = 0; //地域
		
		Iname = 0; Icname = 0; //占卜者姓名、事项
		Ievent = 0;
		
		iComment = 0; //评语
		Bsex = false;
		Bdate = false;
	}
	
}
