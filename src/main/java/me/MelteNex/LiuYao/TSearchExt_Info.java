package me.MelteNex.LiuYao;

/**
 * Fields only. iGz and iDate hold five entries each.
 */
class TSearchExt_Info
{
	int iId; //id
	
	String cGuaName; //卦类
	
	String className; //class
	
	short[] iGz = new short[5]; //01234 年月日时空
	short[] iDate = new short[5]; //01234 y m d h min
	
	TGuaInput gua = new TGuaInput(); //卦结构
	
	TGuaInputInfo guaIn = new TGuaInputInfo(); //信息
	
	double fDate;

}
