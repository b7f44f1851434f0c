package me.MelteNex.LiuYao;

/**
 * Has the same fields as TGuaInputInfo, but chIn holds 61 chars instead of 101.
 */
class TGuaInputInfo_2
{
	char[] chIn = new char[61]; 
	
	//输入卦信息 
	short up; //上爻
	short down; //下爻
	short total; //数字总和
	byte dateStyle; //生成卦的日期类型 0 公历 1 农历 2 文字描述
}
