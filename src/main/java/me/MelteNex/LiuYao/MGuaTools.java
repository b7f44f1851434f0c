/*
 * Helpers for casting: validating and converting a date into stored Gregorian values, keeping a
 * pool of distinct random three-digit codes, turning such a code into main and changed line
 * strings, and storing one panel preference. DateConvert fills m_iGong and m_iGongUse, which
 * Get_Date, Get_Hour and Set_Date read or replace.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Random;

public class MGuaTools {
	private Random m_random;
	private ArrayList m_ranNum;
	
	private Activity m_activity ;
	//公历
	private short[] m_iGong 	= new short[6];
	private short[] m_iGongUse 	= new short[6];
	
	public MGuaTools(Activity act) {
		m_activity = act ;
		
		m_random = new Random() ;
		m_ranNum = new ArrayList() ;
		m_ranNum.clear();
	}
	
	/**
	 * Takes a lunar date when nlorgl is true and a Gregorian one otherwise, and adjusts it by
	 * longitude when idate is above 0. A failing final range check returns false with m_iGongUse
	 * already converted and m_iGong unchanged.
	 */
	public boolean DateConvert(short[] p_date, boolean nlorgl, boolean nlrun, float jingdu, short tag)
	{
		MYiDateEx yiDate = new MYiDateEx() ;
		short[] date = new short[5] ;
		short[] gongDate = new short[5] ;
		int iDate;

		StringBuffer sbError = new StringBuffer();

		SharedPreferences sharedPreferences = m_activity.
				getSharedPreferences("xa_liuyao", Context.MODE_PRIVATE);
		iDate = sharedPreferences.getInt("idate", 0) ;
		
		// Negative years move up by one: −1 becomes 0.
		date[0] = (short)(p_date[0]<0 ? p_date[0]+1 : p_date[0]);
		date[1] = p_date[1];
		date[2] = p_date[2];
		date[3] = p_date[3];
		date[4] = p_date[4];

		if (nlorgl) {
			if (!yiDate.Nong_Gong(date, gongDate, nlrun, sbError)) { //非法农历转换
			return false ;
			}
	//以下先判断日期合法,然后判断时辰合法 
			if (!(gongDate[0]>=-4712 && gongDate[0]<=9999)) {
				return false;
			}
			
			for (int ii=0; ii<5; ii++) {
				m_iGongUse[ii]=gongDate[ii] ;
			}
			
			if (iDate>0) {	//所在地日历的影响
				yiDate.DateConvert(jingdu, m_iGongUse, iDate);
			}
			for (int ii=0; ii<5; ii++) {
				date[ii] = m_iGongUse[ii] ;
			}
			// The day is pushed ahead at 23:00 only on the copy used for the range check.
			if (m_iGongUse[3]==23) {//特异点前23点时,晚子时早子时的判决
				yiDate.IncDay(date);
			}	
			if (!(date[0]>=-4712 && date[0]<=9999)) {	//再判断是否转换时间后已经越界了 
				return false ;
			}
		} else {//--if--公历处理
			if (!yiDate.ChkDate(date)) { //非法日期
				return false ;
			}
			
			for (int ii = 0; ii<5; ii++) {
				gongDate[ii] = date[ii] ;
			}
			
			for (int ii = 0; ii<5; ii++) {
				m_iGongUse[ii] = gongDate[ii] ;
			}
			
			if (iDate>0) {	//所在地日历的影响
				yiDate.DateConvert(jingdu, m_iGongUse, iDate);
			}
			for (int ii=0; ii<5; ii++) {
				date[ii] = m_iGongUse[ii] ;
			}
			if (m_iGongUse[3]==23) {//特异点前23点时,晚子时早子时的判决
				yiDate.IncDay(date);
			}
			
			if (!(date[0]>=-4712 && date[0]<=9999)) {	//再判断是否转换时间后已经越界了 
  			return false ;
			}
		}
		
		// The tag is stored only after every check passes.
		m_iGongUse[5]=tag ;
		
		for (int ii=0; ii<5; ii++) {
			m_iGong[ii] = gongDate[ii] ;
		}
		m_iGong[5] = m_iGongUse[5] ;
		return true ;
	}

	/**
	 * Both output arrays need six slots.
	 */
	public void Get_Date(short[] gDate, short[] gUse) {
		for (int ii=0; ii<6; ii++) {
			gDate[ii] = m_iGong[ii] ;
			gUse[ii] = m_iGongUse[ii] ;
		}
	}

	public short Get_Hour() {
		return m_iGongUse[3] ;
	}

	/**
	 * Gives the raw and converted dates the same values, so Get_Date then returns equal copies.
	 */
	public void Set_Date(short[] gUse) {
		for (int ii = 0; ii<6; ii++) {
			m_iGongUse[ii] = gUse[ii] ;
			m_iGong[ii] = gUse[ii] ;
		}
	}
	
	/**
	 * Adds codes (hundreds 1–8, tens 1–8, units 1–6) not yet present until there are 100; with 384
	 * possible codes the loop always ends.
	 */
	private void MakeGuaRandom() {
		while(m_ranNum.size() < 100)
		{
			int num=(1+m_random.nextInt(8))*100+(1+m_random.nextInt(8))*10+(1+m_random.nextInt(6)) ;
			int idx = 0 ;
			for (; idx<m_ranNum.size(); idx++) {
				if ((int)m_ranNum.get(idx) == num) {
					break ;
				}
			}
			if (idx>=m_ranNum.size()) {
				m_ranNum.add(num) ;
			}
		} //--while
	}
	
	/**
	 * Refills the pool only when it is empty, then removes and returns the front code.
	 */
	public int Get_Remove_Number() {
		if (m_ranNum.size()<1) {
			MakeGuaRandom();
		}
		int num = (int)m_ranNum.get(0) ;
		m_ranNum.remove(0);

		return num;
	}
	
	///输入卦象序数(0~7),输出三画
	private void ZuGua(short index, char[] zuGua)
	{
		// Uses the bits of 7-index, lowest bit first: a set bit gives '1' and a clear bit '2'. index=0
		// gives "111", 1 gives "211", 7 gives "222".
		int j = 7-index ;
		for (int i = 0; i<3; i++) {
			zuGua[i] = (char)(((j%2)==1) ? 0x31 : 0x32);
			j = j / 2;
		}
		zuGua[3] = 0x00 ;
	}
	
	/**
	 * 由三个随机数起卦
	 * */
	public void QiGua_ThreeNum(int num, char[] zg, char[] bg)
	{
		// The hundreds digit gives the upper part, the tens digit the lower part and the units
		// digit the moving line, with zeros read as 8, 8 and 6. For 736, "122" plus "121" gives
		// "122121"; 6 marks position 0, and its '1' becomes '3' in zg and '2' in bg.
		char[] tmpg = new char[4];
		int x = num / 100;
		int y = num / 10 % 10;
		int z = num % 10;

		if (x == 0) {
			x = 8;
		}
		if (y == 0) {
			y = 8;
		}
		if (z == 0) {
			z = 6;
		}

		ZuGua((short)(x-1), tmpg); // 上三画
		for (int ii=0; ii<3; ii++) {
			zg[ii] = tmpg[ii] ;
		}
		ZuGua((short)(y-1), tmpg); // 下三画
		for (int ii=0; ii<4; ii++) {
			zg[ii+3] = tmpg[ii] ;
		}

		for (int ii=0; ii<7; ii++) {
			bg[ii] = zg[ii] ;
		}
		int nIndex = 7-z-1 ; 
		y = zg[nIndex]-0x30 ; // 0x30为'0'
		zg[nIndex] = (char) (0x32+y);
		bg[nIndex] = (char) (0x33-y);
	}

	public void Write_InvokeSet(int nValue)
	{
		SharedPreferences sharedPreferences = m_activity.
				getSharedPreferences("xa_liuyao", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit() ;
        editor.putInt("panel_iInvoke", nValue) ;
        editor.commit() ;
	}
	
	public int Read_InvokeSet()
	{
		SharedPreferences sharedPreferences = m_activity.
				getSharedPreferences("xa_liuyao", Context.MODE_PRIVATE);
		// Returns −1 when the value was never written.
		return sharedPreferences.getInt("panel_iInvoke", -1);
	}
}
