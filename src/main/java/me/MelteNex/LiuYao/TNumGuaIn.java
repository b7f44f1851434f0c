/*
 * Holds numeric cast input: two style bytes and two 41-char text parts, with no methods.
 */
package me.MelteNex.LiuYao;

class TNumGuaIn
{
	byte iDanShuang;
	byte iNumGuaStyle;
	char[] cOne = new char[41]; //输入文字的第一部分
	char[] cTwo = new char[41]; //输入文字的第二部分		

}
