package me.MelteNex.LiuYao;

/**
 * Fields only: three counts held next to three strings.
 */
class TThreeNumIn {
	//3枚铜钱卦或算数卦，不能输出文字卦
	byte iStyle; //0 金钱卦 1算数卦 2测字卦
	
	byte[] iWordNum = new byte[3]; //文字数目
	String cOne, cTwo, cThree; //三个文字
	boolean bNum; //是否测字后为数字
}
