/*
 * Casts a hexagram in one step from the current clock, choosing between a random draw and a
 * time-based casting from stored preferences. Init supplies the activity and the two shared input
 * records; Run then reads the style and writes the style text, date and flags into the input
 * record. For a random draw it pops a code from a pool of distinct three-digit numbers and hands
 * it to the shared tool; otherwise it converts the date, derives lunar values and stem-branch
 * indexes, and builds the main and changed line strings from them. Init must come before Run,
 * which uses both stored objects.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Random;

public class MFastGua {
	private MYiDateEx m_yiDate ;
	private CLiuYaoEx m_liuYao ;

	private Activity m_activi ;
	private TGuaInput m_input ;
	private TTimeGua m_timeGua ;

	/**
	 * Pool of distinct codes (hundreds 1–8, tens 1–8, units 1–6), taken from the front; Init
	 * empties it, and it is refilled to 100 only when empty.
	 */
	private ArrayList<Integer> m_vRandom ;
	private Random m_random ;
	
	/**
	 * m_iGuaStyle is 6 for a random draw and 1 for time casting; an m_iMonthSel of 0 takes the
	 * month from the solar-term count; an m_iGuaDate above 0 turns on the longitude-based clock
	 * conversion.
	 */
	private int m_iGuaStyle, m_iMonthSel, m_iGuaDate ;	//月建选择
	private short[] m_iNong  = new short[6] ;				//农历
	private short[] m_iGong  = new short[6] ;				//公历
	private short[] m_iUseGong  = new short[6] ;			//放入公历
	/**
	 * Year, month, day, hour and quarter indexes in slots 0 to 4.
	 */
	private short[] m_iGanZhi = new short[5] ;
	
	public MFastGua() {
		m_yiDate = new MYiDateEx() ;

		m_vRandom = new ArrayList<Integer>() ;
		m_random = new Random() ;
		
	}

	private void NowDate(short[] r_date)
	{
		Global.GetNow(r_date);
	}
	
	/**
	 * A code is kept only if it is not already present; with 8×8×6 = 384 possible codes, reaching
	 * 100 always ends. Draws of 7, 3 and 6 give 736.
	 */
	private void MakeGuaRandom()
	{
		int idx ;
		while(m_vRandom.size() < 100)
		{
			int num=(1+m_random.nextInt(8))*100+(1+m_random.nextInt(8))*10+(1+m_random.nextInt(6)) ;
			for (idx=0; idx<m_vRandom.size(); idx++) {
				if (m_vRandom.get(idx)==num) {
					break ;
				}
			}//--for-idx
			if (idx>=m_vRandom.size()) {
				m_vRandom.add(num);
			}
		}//--while
	}//--MakeGuaRandom()
	
	/**
	 * Emptying the pool makes each new setup start from fresh draws.
	 */
	public void Init(Activity context, CLiuYaoEx liuyao, TGuaInput input, TTimeGua timeGua)
	{
		m_activi = context ;
		m_liuYao = liuyao ;
		m_input = input ;
		m_timeGua = timeGua ;
		
		m_vRandom.clear();
	}
	
	private void CalcRandomGua()
	{
		if (m_vRandom.size()==0) {
			MakeGuaRandom() ;
		}

		// The shared tool splits the digits and writes the main and changed strings straight into
		// the input record.
		int num=m_vRandom.get(0) ;
		m_vRandom.remove(0) ;

		main.g_guaTool.QiGua_ThreeNum(num, m_input.zg, m_input.bg) ;
	}
	
	private int ReadGuaStyle()
	{
		return m_iGuaStyle ;
	}
	
	private void GetGanZhi(short[] iGanZhi)
	{
		short[] jq = new short[5] ;
		short[][] jie23 = new short[3][5];
		double dHere,dTmp ;
		int x,y,x1 ;

		//年历
		dHere= m_yiDate.Cal2Julian(m_iGong) ;
		// A moment before the solar term with index 2 of the calendar year counts to the previous
		// year.
		m_yiDate.GetJieQiDate(m_iGong[0], (short)2, true, jq) ;
		dTmp= m_yiDate.Cal2Julian(jq) ;
		
		x=jq[0] ;
		
		if (dHere<dTmp) {
			x-- ;
		}
		x += 897 ;
		
		// Keeps the sum positive before reducing it to 0–59: for 2024 after the term,
		// 2024+897+6000 = 8921, and 8921 % 60 = 41.
		x=x+6000 ;
		iGanZhi[0] = (short)(x%60) ;
		
		//月历
		x=m_yiDate.GetYue_SanJieQi(m_iGong, jie23) ;
		
		// The year stem 1–10 (0 read as 10) sets the first month stem, so stems 1 and 6 give 3 and
		// stems 2 and 7 give 5; the month count is shifted back by 3 and wrapped to 0–11, and the
		// branch is shifted forward by 3 again.
		y=iGanZhi[0]%10 ;
		if (y==0) y=10 ;
		x1=((y>5 ? y-5 : y)*2+1)%10 ;
		x-=3 ;
		if (x<0) x+=12 ;
		
		y=(x1+x)%10 ;
		x1 = (x+3) %12 ;
		iGanZhi[1] = m_yiDate.EncGanZhi((short) y, (short) x1) ;
		
		//日历
		iGanZhi[2] = (short) m_yiDate.GetRiZhu(m_iUseGong) ;
		if (m_iUseGong[3]==23) {	//23点起算次日
			iGanZhi[2]++;
			iGanZhi[2]%=60 ;
		}
		
		//分时
		y=iGanZhi[2]%10 ;
		// The hour becomes a slot 0–11, with odd hours rounded up before halving: 23:xx and 0:xx
		// give 0, 1:xx gives 1 and 14:xx gives 7.
		x1=m_iUseGong[3] ;
		if (y==0) y=5 ;
		if (x1%2==1) x1++ ;
		x1%=24 ;
		x1/=2 ;
		m_iGanZhi[3] = m_yiDate.EncGanZhi((short) ((y*2-1+x1)%10), (short) ((x1+1)%12)) ;
		
		//刻
		x1=m_iUseGong[3]*60+m_iUseGong[4] ;
		x1-=60 ;				//前移60分钟
		if (x1<0) x1+=1440 ;	//1440分钟
		x1/=10 ;				//10分钟分刻
		x1%=12 ;
		x1++ ;
		y=iGanZhi[3]%10 ;
		if (y==0) y=5 ;
		y=(y*2-1+x1-1)%10 ;
		iGanZhi[4] = m_yiDate.EncGanZhi((short) y, (short) (x1%12)) ;
	}

	/**
	 * 日期转换
	 * */
	private boolean DateConvert()
	{
		// A date that fails ChkDate returns false before m_iUseGong changes, and m_iGong always
		// keeps the raw clock time.
		if (!m_yiDate.ChkDate(m_iGong)) return false ;

		for (int ii=0; ii<6; ii++) {
			m_iUseGong[ii]=m_iGong[ii] ;
		}
		if (m_iGuaDate>0) {
			m_yiDate.DateConvert(m_input.jingdu, m_iUseGong, m_iGuaDate) ;
		}
		
		return true ;
	}

	/**
	 * 时间起卦
	 * */
	private boolean TimeGua()
	{
		char[] tmpg = new char[4] ;
		int x = 0, y = 0, z = 0, idx ;
		char[] zg = new char[7];
		char[] bg = new char[7];
		
		String strTag = String.valueOf(m_timeGua.chTag).trim() ;
		int iTag=0 ;

		// Tag mode 2 parses the tag text as a number with 0 as fallback, mode 1 passes it to the
		// shared word-length helper, and mode 0 adds nothing.
		if (m_timeGua.tagIndex!=0) {
			if (m_timeGua.tagIndex==2) {
				iTag =Global.StrToIntDef(strTag, iTag) ;
			} else if (m_timeGua.tagIndex==1) {
				iTag =main.g_wordLen.HanZiNum(strTag, (byte) 0) ;
			}
		}
		//x:上卦数, y:下卦数, z:动爻数
		switch (m_timeGua.dateStyle) {
		// With year index 41 (41 % 12 = 5), month 3, day 10 and hour index 7: x = 18 and y = z =
		// 7+18+tag.
		case 0:		//年月日起上卦,加时起下卦
			x=m_iNong[0]%12 ;
			if (x==0){
				x=12 ;
			}
			y=m_iNong[1]+m_iNong[2] ;
			x+=y ;
			
			y=m_iGanZhi[3]%12 ;
			if (y==0){
				y=12 ;
			}
			y+=x+iTag ;
			z=y ;
			break ;
		case 1: 	//年月日时起上卦,加刻起下卦
			x=m_iNong[0]%12 ;
			if (x==0){
				x=12 ;
			}
			y=m_iNong[1]+m_iNong[2] ;
			x+=y ;
			
			y=m_iGanZhi[3]%12 ;
			if (y==0){
				y=12 ;
			}
			x+=y ;
			
			y=m_iGanZhi[4]%12 ;
			if (y==0){
				y=12 ;
			}
			y+=x+iTag ;
			z=y ;
			break ;
		case 2: 	//时分起卦
			x=m_iUseGong[3] ;
			y=m_iUseGong[4] ;
			z=x+y+iTag ;
			break ;
		case 3:		//分秒起卦
			x=m_iUseGong[4] ;
			y=m_iUseGong[5] ;
			z=x+y+iTag ;
			break ;
		}//--switch(dateStyle)
		
		// If dateStyle is outside 0–3, neither case runs and zg and bg stay all zero chars.
		switch(m_timeGua.dateStyle) {
		case 0:
		case 1:
			// A remainder of 0 wraps to trigram 7; the lower part copies 4 chars, so position 6
			// gets MakeGua's fourth char.
			idx=x%8-1 ;
			Global.MakeGua((short)(idx<0 ? 7 : idx), tmpg) ;
			for(int ii=0; ii<3; ii++) {
				zg[ii] = tmpg[ii];
			}
			idx=y%8-1 ;
			Global.MakeGua((short)(idx<0 ? 7 : idx), tmpg) ;
			for(int ii=0; ii<4; ii++) {
				zg[ii+3] = tmpg[ii];
			}
			
			for(int ii=0; ii<7; ii++) {
				bg[ii] = zg[ii];
			}
			// The line count, reduced to 1–6, marks position 6−z; digit d there becomes '2'+d in
			// zg and '3'−d in bg, so '1' turns into '3' and '2', and '2' into '4' and '1'.
			z=(z%6);
			if (z == 0) {
				z = 6;
			}
			x = 7-z-1;
			y=zg[x]-0x30 ;
			zg[x] = (char)(0x32+y) ;
			bg[x] = (char)(0x33-y) ;
			break ;
		case 2:
		case 3:
			idx=x%8-1 ;
			Global.MakeGua((short)(idx<0 ? 7 : idx), tmpg) ;
			for(int ii=0; ii<3; ii++) {
				zg[ii] = tmpg[ii];
			}
			idx=y%8-1 ;
			Global.MakeGua((short)(idx<0 ? 7 : idx), tmpg) ;
			for(int ii=0; ii<4; ii++) {
				zg[ii+3] = tmpg[ii];
			}			
			
			for(int ii=0; ii<7; ii++) {
				bg[ii] = zg[ii];
			}
			z=(z%6);
			if (z == 0) {
				z = 6;
			}
			x=7-z-1;
			y=zg[x]-0x30 ;
			zg[x] = (char)(0x32+y) ;
			bg[x] = (char)(0x33-y) ;
		}//--switch(dateStyle)
		for(int ii=0; ii<7; ii++) {
			m_input.zg[ii] = zg[ii];
			m_input.bg[ii] = bg[ii];
		}
		
		return true ;
	}
	
	private void CalcTimeGua()
	{
		int ii, x ;
		double dHere, dTmp ;
		short[] Base = new short[5] ;
		short[][] jieQi = new short[3][5] ;

		DateConvert() ;

		for (ii=0; ii<5; ii++) {
			Base[ii]=m_iUseGong[ii] ;
		}
		// Matches GetGanZhi's day increment at 23:00 before the date is converted to lunar.
		if (Base[3]==23) {
			m_yiDate.IncDay(Base) ;
		}
		m_yiDate.Gong_Nong(Base, m_iNong) ;

		GetGanZhi(m_iGanZhi) ;

//计算年柱
//求出节气日期
		dHere=m_yiDate.Cal2Julian(m_iGong) ;
		m_yiDate.GetJieQiDate(m_iGong[0], (short) 2, true, Base) ;
		dTmp=m_yiDate.Cal2Julian(Base) ;
		x=Base[0] ;
		if (dHere<dTmp) {
			x-- ;
		}
		// Slot 0 now holds the 0–59 year index, not a calendar year, so TimeGua's % 12 takes its
		// branch.
		m_iNong[0]=(short) ((6000+x+897)%60) ;
//计算月份

		if (m_iMonthSel==0) {
			//月建按节气取
			x=m_yiDate.GetYue_SanJieQi(m_iGong, jieQi) ;
			// A count of 3 gives month 1, and a count of 2 gives 0, which is stored as 12.
			m_iNong[1]=(short) ((x-2+24)%12) ;
			if (m_iNong[1]==0) {
				m_iNong[1]=12 ;		//0改为12
			}
		}

		x = 0 ;
		Global.ZeroCharArray(m_timeGua.chTime);
		
		String strTmp = String.format("%s%s年%d月%d日", Global.TianGan[m_iNong[0]%10],
				Global.DiZhi[m_iNong[0]%12],m_iNong[1],m_iNong[2]) ;
		String strTime = "" ;
		strTime = strTime + strTmp ;
		strTmp = String.format("%s时%s刻", Global.DiZhi[m_iGanZhi[3]%12],Global.DiZhi[m_iGanZhi[4]%12]) ;
		strTime = strTime+ strTmp ;
		strTmp = String.format("(%d时%d分%d秒)", m_iUseGong[3] ,m_iUseGong[4],m_iUseGong[5]) ;
		strTime = strTime+ strTmp ;
		
		// chTime must be long enough for the whole text.
		strTime.getChars(0, strTime.length(), m_timeGua.chTime, x) ;
		
		TimeGua() ;
	}
	
	public boolean Run()
	{
		SharedPreferences sharedPreferences = m_activi.
				getSharedPreferences("xa_liuyao", Context.MODE_PRIVATE);
		
		// 0 turns quick casting off; 1, also the default, picks the random draw; any other value
		// picks time casting.
		int iStyle = sharedPreferences.getInt("fastGua_Style", 1) ;
		if (iStyle==0) {
			return false ;
		}
		
		if (iStyle==1) {
			m_iGuaStyle = 6 ;
		} else {
			m_iGuaStyle = 1 ;
		}
		
		m_iMonthSel = (byte)sharedPreferences.getInt("timegua", 1) ;
		m_iGuaDate = (byte)sharedPreferences.getInt("idate", 0) ;
		m_input.guaIndex = (byte)m_iGuaStyle ;
		
        String strText = Global.GuaStyleStr[m_iGuaStyle] ;
        Global.ZeroCharArray(m_input.guaStyle) ;
        strText.getChars(0, strText.length(), m_input.guaStyle, 0);

        // Only five clock fields go into the input date, and the lunar and leap flags are cleared.
        NowDate(m_iGong) ;
        m_input.nlorgl=false ;
        m_input.nlrun=false ;
        for (int ii = 0; ii<5; ii++) {
        	m_input.date[ii] = m_iGong[ii] ;
        }
        
        if (m_iGuaStyle==6) {
        	CalcRandomGua() ;
        } else {
        	CalcTimeGua() ;
        	for (int ii = 0; ii<m_timeGua.chTime.length; ii++) {
        		m_input.in.chIn[ii] = m_timeGua.chTime[ii];
        	}
        	m_input.in.dateStyle = m_timeGua.dateStyle;
        }
        
        return true ;
	}

}
