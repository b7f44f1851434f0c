package me.MelteNex.LiuYao;

/**
 * Holder for text input with two 41-char parts. No method sets or checks the fields.
 */
class THanZiGuaIn
{
	byte iDanShuang; //单双卦
	byte iFanJian; //繁简体
	byte iNumGuaStyle; //输入卦类型
	char[] cOne = new char[41]; //输入文字的第一部分
	char[] cTwo = new char[41]; //输入文字的第二部分

}
