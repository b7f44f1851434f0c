package me.MelteNex.LiuYao;

/**
 * Fields only. No method sets or checks them.
 */
class TTwo_Point
{
	int n; //Pi峰数
	double A; //Pi峰位
	double B; //Pi峰位半宽
	double R1; //Rave1 峰面积
	double R2; //Rave2
}
