package me.MelteNex.LiuYao;

/**
 * Plain holder for a date and time; the fields are public and not range-checked.
 */
class JD_DateFormat{
	public int D; // 日
	public int M; // 月
	public int Y; // 年
	public int s; // 秒
	public int m; // 分
	public int h; // 时
};
