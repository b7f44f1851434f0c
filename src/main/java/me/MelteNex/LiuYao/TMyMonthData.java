package me.MelteNex.LiuYao;

/**
 * Fields only. Bdn and Bd0 are Julian day values, per their comments.
 */
class TMyMonthData
{
	int m; //月
	int y; //年
	int dn; //节气的日数
	int Bdn; //节气的时刻，用本段的 0时刻的儒略日数 bdn 值取整
	int Bd0; //本月 0 日 0 时刻的儒略日数

}
