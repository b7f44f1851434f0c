/*
 * Holds a year, a range around it and a byte flag; ZeroData gives them fixed starting values.
 */
package me.MelteNex.LiuYao;

class TSearchExt_In_Source
{
	int iYear; //年代
	int iRange; //年代范围
	byte iData; //儒略日
	
	public void ZeroData() {
		iData = 0;
		iYear = 1900;
		iRange = 1;
	}
	
}
