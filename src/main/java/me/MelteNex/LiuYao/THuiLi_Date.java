/*
 * Plain holder for a year, month and day, with no behaviour of its own.
 */
package me.MelteNex.LiuYao;

class THuiLi_Date
{
	int Hyear;
	int Hmonth;
	int Hday;
}
