/*
 * Casts a Liu Yao hexagram from the input lines and date, and works out the details that search
 * queries test. Run copies the input, reloads settings and converts the date (DateConvert). It
 * then derives the five ganzhi pillars (GetGz), builds the main, nuclear, changed, opposite and
 * reversed hexagrams (PaiGua), and scores the relatives and lines (SearchYong, YaoState). The
 * result is snapshotted into m_info and m_iShenSha, which Search_Calc and GetGuaInfo read, so Run
 * must return true before either is used. Qg_Num and DateGua produce line strings in the same form
 * PaiGua reads: '1'/'2' for still lines and '3'/'4' for moving lines.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

public class MLiuYaoSearchExt {

	/**
	 * Read only by ReadSet, to reach SharedPreferences.
	 */
	private Activity m_activi;
	/**
	 * GetGz writes the Julian values of iSanJieQi[0] and iSanJieQi[2] into this field and
	 * m_fNextJie.
	 */
	private double m_fCurJie;
	private double m_fNextJie;
	MYiDateEx m_yiConn=new MYiDateEx();					//万年历类的对象
	/**
	 * Built in the constructor. Row b holds three '1'/'2' chars taken from the bits of 7-b, lowest
	 * bit first, plus a 0 terminator, so row 0 is "111" and row 7 is "222". MakeGua(b) yields the
	 * same string.
	 */
	char[][] m_cXianGua=new char[8][4];					//先天八卦
	/**
	 * Indexed by trigram index 0-7; its values are compared with Global.DiZhiwx[branch]/2
	 * elsewhere.
	 */
	private static final byte[] XianTianWx =			//先天八卦五行
	{
		4,4,2,1,1,0,3,3
	};
	/**
	 * Indexed by trigram index; PaiGua adds 2 mod 10 for indices 0 and 7 when they form the second
	 * trigram.
	 */
	private static final byte[] NaGan =					//各卦纳干  
	{
		9,4,6,7,8,5,3,0
	};
	/**
	 * Date after the optional longitude correction; GetGz takes the day and hour pillars from it.
	 */
	short[] m_iGong=new short[5];						//公历时间
	short[] m_iNong=new short[5];						//农历时间
	/**
	 * Uncorrected date, used for the year and month pillars and returned by GetGuaInfo.
	 */
	short[] m_iGong2=new short[5];						//公历时间,无修正值
	/**
	 * Julian value of the date before any correction or hour-23 shift.
	 */
	double m_fStartDate;								//排盘的时间，经过转换的公历时间
	String g_sErr;										//错误信息
	TGuaInfo m_gInfo=new TGuaInfo();					//排卦使用的卦信息
	/**
	 * Copy of m_gInfo taken at the end of Run, so later queries see a finished hexagram.
	 */
	TGuaInfo m_info=new TGuaInfo();						//查询使用的卦信息
	public TGuaInput m_gInput=new TGuaInput();			//输入参数(西历时间)
	public TGuaInput m_input=new TGuaInput();			//备份的输入参数
	TGuaInputInfo m_in=new TGuaInputInfo();				//输入间接参数
	TLiuYaoSet m_set=new TLiuYaoSet();					//设置参数
	/**
	 * Starting branch for each trigram; Run overwrites entry 0 with 1 or 7 from the qianGua
	 * setting before PaiGua reads it.
	 */
	byte[] m_nOneYao=new byte[8];						//一爻的地支
	/**
	 * Per-name line counts, in the order of szShenSha in Run.
	 */
	public byte[] m_iShenSha=new byte[9];			//神煞信息
	
	
	public MLiuYaoSearchExt(Activity act)
	{
		m_activi=act;
		short i;
		for(i=0;i<8;i++)
		{
			byte num,m;
			// For i in 0..7, i^7 equals 7-i.
			num=(byte) (i^7);
			for(m=0;m<3;m++){
				if(num%2==1) m_cXianGua[i][m]='1';
				else m_cXianGua[i][m]='2';
				num/=2;
			}
			// The 0 terminator is dropped by the trim in My_strstr, so rows compare as plain
			// three-char strings.
			m_cXianGua[i][m]=0;
			byte bDiZhi[]={1,6,4,1,2,3,5,8};
			m_nOneYao[i]=bDiZhi[i];
		}
		// Gz[0] stays -1 until GetGz runs.
		m_gInfo.Gz[0]=-1;
	}
	
	/**
	 * 读取配置文件到类中
	 */
	public void ReadSet(){	
		// Run calls this every time, so changed preferences take effect on the next cast.
		SharedPreferences set=m_activi.getSharedPreferences("xa_liuyao", Context.MODE_PRIVATE);
		m_set.qianGua=(byte) set.getInt("qiangua", 0);
		m_set.naGan=set.getBoolean("nagan", false);
		m_set.iDate=(byte) set.getInt("idate", 0);
		m_set.bFuShen=set.getBoolean("bFuShen", false);
		m_set.iGuaMon=(byte) set.getInt("timegua", 1);
	}
	
	/**
	 * 日期的转换及校验
	 * @return 成功则为true
	 */
	private boolean DateConvert(){
		short i;
		StringBuffer msg=new StringBuffer();
		short[] safeDate=new short[5];	//修正后的公历日期(23时按次日计算)
		g_sErr="";
		// The year is checked here, then again after conversion and after the hour-23 step,
		// because either can cross the 1800-2100 bounds.
		if(m_gInput.date[0]>=1800 && m_gInput.date[0]<=2100){
			//农历转公历
			if(m_gInput.nlorgl){
				// Lunar input: nlrun selects the leap month, and Nong_Gong writes its error text
				// into msg.
				if(!m_yiConn.Nong_Gong(m_gInput.date, m_iGong, m_gInput.nlrun, msg)){
					g_sErr=msg.toString().trim();
					return false;
				}else if(m_iGong[0]>2100 || m_iGong[0]<1800){
					g_sErr="时间越界，年份在1800-2100之间";
					return false;
				}else{
					for(i=0;i<5;i++) m_iGong2[i]=m_iGong[i];
				}
				//保存排盘的那个时间
				m_fStartDate=m_yiConn.Cal2Julian(m_iGong);
				
				// A positive iDate correction rewrites m_iGong in place using the longitude;
				// m_iGong2 keeps the raw value.
				if(m_set.iDate>0) m_yiConn.DateConvert(m_gInput.jingdu, m_iGong, m_set.iDate);
				//23时按次日计算
				for(i=0;i<5;i++) safeDate[i]=m_iGong[i];
				// Only safeDate is advanced, so m_iGong keeps hour 23 and GetGz can apply its own
				// day step to the day pillar.
				if(m_iGong[3]==23) m_yiConn.IncDay(safeDate);
				if(safeDate[0]>2100 || safeDate[0]<1800){
					g_sErr="时间越界，年份在1800-2100之间";
					return false;
				}
				//公历转农历
				m_gInput.nlrun=m_yiConn.Gong_Nong(safeDate,m_iNong);
			}else{
				// Gregorian input is only validated and copied, with no conversion.
				if(!m_yiConn.ChkDate(m_gInput.date)){
					g_sErr="不存在这个日期";
					return false;
				}
				m_fStartDate=m_yiConn.Cal2Julian(m_gInput.date);
				for(i=0;i<5;i++) m_iGong[i]=m_gInput.date[i];
				//保存无修正值的公历日期，得到月支使用
				for(i=0;i<5;i++) m_iGong2[i]=m_iGong[i];
				//修正时间处理
				if(m_set.iDate>0) m_yiConn.DateConvert(m_gInput.jingdu, m_iGong, m_set.iDate);
				//23时按次日计算
				for(i=0;i<5;i++) safeDate[i]=m_iGong[i];
				if(m_iGong[3]==23) m_yiConn.IncDay(safeDate);
				if(safeDate[0]>2100 || safeDate[0]<1800){
					g_sErr="时间越界，年份在1800-2100之间";
					return false;
				}
				//公历转农历
				m_gInput.nlrun=m_yiConn.Gong_Nong(safeDate,m_iNong);
			}
			return true;
		}
		else{
			g_sErr="年份在1800-2100之间";
			return false;
		}
	}
	
	/**
	 * 字符串的拷贝
	 * @param a 拷贝的目标串
	 * @param b 拷贝的源串
	 * @param len b的前len个字符拷贝到a
	 */
	private void My_strcpy(char[] a,char[] b,int len){
		int i;
		for(i=0;i<len;i++)
			a[i]=b[i];
		// a needs room for len+1 chars because of the terminator.
		a[i]='\0';
	}
	
	/**
	 * 字符串的串联
	 * @param a 拷贝的目标串
	 * @param b 拷贝的源串
	 */
	private void My_strcat(char[] a,char[] b){
		// Always writes exactly three chars at positions 3-5, so a must already hold a three-char
		// prefix.
		for(int i=0;i<3;i++)
			a[i+3]=b[i];
		a[6]='\0';
	}
	
	/**
	 * 判断子串是否在一个字符串中
	 * @param a 主字符串
	 * @param b 子字符串
	 * @return 不存在则返回-1，存在则返回起始位置
	 */
	private int My_strstr(char[] a,char[] b){
		// trim removes leading and trailing chars up to space, including '\0' terminators. In the
		// calls here both sides have the same length after trimming, so the test works as an
		// equality check.
		return String.valueOf(a).trim().indexOf(String.valueOf(b).trim());
	}
	
	/**
	 * 由6个爻数据得到所属宫的卦索引，用阳爻变阴爻，阴爻变阳爻的方法在宫内查找
	 * @param yao  6个爻数据
	 * @param gIndex 返回卦在宫中的序号(1-8)
	 * @param shi 返回值为0-5
	 * @return 三爻组成的卦索引值0-7
	 */
	private short Calc_GuaData(char[] yao,short[] gIndex,short[] shi) {	
		int i,p,t;
		char[] strFullYao=new char[7];
		char[] strCopyGua=new char[4];
		
		// Moving lines are normalised ('3'→'1', '4'→'2') and copied back into the caller's yao,
		// which needs seven chars and is left normalised.
		for (i=0;i<6;i++)
		{
			if (yao[i]<'3')
			{
				strFullYao[i]=yao[i];
			} else
			{
				strFullYao[i]=(char) (yao[i]-2);
			}
		}
		strFullYao[i]='\0';
		My_strcpy(yao,strFullYao,6);
		// The first three lines choose the starting palace t.
		for (i = 0; i < 3; i++) strCopyGua[i] = yao[i];
		strCopyGua[i] = '\0';
		for (t = 0; t < 8; t++)
		{
			if (My_strstr(m_cXianGua[t], strCopyGua)>=0) break;
		}
		// Each pass walks palace t's eight hexagrams. It starts from the doubled trigram, flips
		// positions 5,4,3,2,1 one per step, flips 2 back, then restores 3-5 from the trigram,
		// testing before each change.
		do
		{
			My_strcpy(strFullYao, strCopyGua, 3);
			My_strcat(strFullYao, strCopyGua);   //strFullYao=123123
			p = 6;
			for (i = 1; ; i++)
			{
				if (My_strstr(yao, strFullYao)>=0) break;
				if (i == 8) break;
				if (i < 6 && i >= 1)
				{
					p--;
				}
				if (i >= 6)
				{
					p++;
				}
				if (i < 7)
				{
					if (strFullYao[p] == '1') strFullYao[p] = '2';
					else strFullYao[p] = '1';
				} else
				{
					strFullYao[3] = 0;
					My_strcat(strFullYao, strCopyGua);
				}
			}
			// Step i is tested with p from the step before. i=1 (p=6) gives shi 5, i=2 (p=5) gives
			// 0, i=3..6 give 1..4, i=7 (p=2) gives 3, and i=8 (p=3) gives 2.
			if (My_strstr(yao, strFullYao)>=0)
			{
				gIndex[0]=(short) i;

				shi[0] = (short)(6 - p);
				if (shi[0] == 0) shi[0] = 6;
				shi[0]--;   //=0,1,2,3,4,5
				return (short) t;
			}
			// No match in this palace, so move two palaces on (mod 8) and retry; the loop exits
			// only on a match.
			t+=2;
			t=t%8;
			My_strcpy(strCopyGua,m_cXianGua[t],3);
		} while (true);
	}

	/**
	 * 排卦的第一步：根据公历生年月日时分得到干支
	 */
	private void GetGz(){
		short[] iDate=new short[5];
		short[][] iSanJieQi=new short[3][5];
		double dTmp;
		int nT,nK,nNK,nHour;
		//求生年月日时
		dTmp=m_yiConn.Cal2Julian(m_iGong2);//本天的日期
		m_yiConn.GetJieQiDate(m_iGong2[0], (short) 2, true, iDate);//得到当前的立春
		dTmp-=m_yiConn.Cal2Julian(iDate);
		nT=iDate[0];
		if(dTmp<0) nT--;//没过立春,年数减一
		// 6000 is a multiple of 60, so it keeps the sum non-negative without changing the result
		// mod 60.
		m_gInfo.Gz[0]=(short) ((nT+897+6000)%60);
		nT=m_yiConn.GetYue_SanJieQi(m_iGong2, iSanJieQi);
		// Year stems 6-9 are reduced by 5, then doubled plus one; stem 7 gives 5 and stem 0 gives
		// 1.
		nNK=((m_gInfo.Gz[0]%10)>5?(m_gInfo.Gz[0]%10-5):m_gInfo.Gz[0]%10)*2+1;
		m_fCurJie=m_yiConn.Cal2Julian(iSanJieQi[0]);
		m_fNextJie=m_yiConn.Cal2Julian(iSanJieQi[2]);
		// The month number is shifted back 3 and wrapped to 0-11; the stem is (nNK+nT)%10 and the
		// branch (nT+3)%12.
		nT-=3;
		if(nT<0) nT+=12;
		m_gInfo.Gz[1]=m_yiConn.EncGanZhi((short)((nNK+nT)%10), (short)((nT+3)%12));
		
		m_gInfo.Gz[2]=(short) m_yiConn.GetRiZhu(m_iGong);
		//23时属次日
		if(m_iGong[3]==23) m_gInfo.Gz[2]=(short) (++m_gInfo.Gz[2]%60);
		nT=m_gInfo.Gz[2]%10;
		if(nT==0) nT=5;
		nHour=m_iGong[3];
		// Odd hours round up to the next even hour, so 23→0, giving branch 1 for 23:00 and 0:00
		// and branch 2 for 1:00 and 2:00.
		if((nHour%2)==1) nHour=(nHour+1)%24;
		nT=nT*2-1+nHour/2;
		m_gInfo.Gz[3]=m_yiConn.EncGanZhi((short)(nT%10), (short)((nHour/2+1)%12));
		//由时分求第五柱干支
		nT=m_iGong[3]*60+m_iGong[4]-60;
		if(nT<0) nT+=24*60;
		nK=nT/10%12+1;
		nT=(m_gInfo.Gz[3]%10)!=0?(m_gInfo.Gz[3]%10):5;
		nT=((nT*2-1)+nK-1)%10;
		m_gInfo.Gz[4]=m_yiConn.EncGanZhi((short)nT, (short)(nK%12));
	}

	/**
	 * 排卦的主函数
	 */
	private void PaiGua(){
		short i,j,k,x,nLiuQi=0,nShen,nStep;
		int[][] fuShen=new int[6][2];
		char[] strGua=new char[7],strGua2=new char[7];
	    short[] iGua=new short[1],iShi=new short[1];
		boolean bln=false;
		for(k=0;k<6;k++)
		{
			fuShen[k][0]=-1;
			fuShen[k][1]=-1;
		}
		// Maps the day stem to the first six-spirit value: stems 1,2→0; 3,4→1; 5→2; 6→3; 7,8→4;
		// 9,0→5.
		x=(short) (m_gInfo.Gz[2]%10);
		if(x==5) x=3;
		else if(x==6) x=4;
		else
		{
			if((x%2)==1) x=(short) ((x+1)%10);
			x=(short) ((x/2));
			if(x==4) x=5;
		}
		nShen=(short) ((5+x)%6);
		m_gInfo.dongCount=0;
		for(i=0;i<6;i++)
		{
			m_gInfo.gua[0].yao[i]=m_gInput.zg[i];
			m_gInfo.gua[2].yao[i]=m_gInput.bg[i];
			// dongCount counts the '3'/'4' chars, i.e. moving lines.
			if(m_gInput.zg[i]>'2') m_gInfo.dongCount++;
		}

		// strGua is scratch space because Calc_GuaData rewrites it.
		System.arraycopy(m_gInput.zg, 0, strGua, 0, m_gInput.zg.length);
		//计算本卦数据
		m_gInfo.gua[0].index=(byte) Calc_GuaData(strGua, iGua, iShi);
		m_gInfo.gua[0].gIndex=(byte) iGua[0];
		m_gInfo.gua[0].shi=(byte) iShi[0];
		// The ying line is always three positions from shi.
		m_gInfo.gua[0].ying=(byte) ((iShi[0]+3)%6);
		m_gInfo.gua[0].wXing=XianTianWx[m_gInfo.gua[0].index];
		//变卦
		System.arraycopy(m_gInput.bg, 0, strGua, 0, m_gInput.bg.length);
		m_gInfo.gua[2].index=(byte) Calc_GuaData(strGua, iGua, iShi);
		m_gInfo.gua[2].gIndex=(byte) iGua[0];
		m_gInfo.gua[2].shi=(byte) iShi[0];
		m_gInfo.gua[2].ying=(byte) ((iShi[0]+3)%6);
		m_gInfo.gua[2].wXing=XianTianWx[m_gInfo.gua[2].index];
		//纳干、纳支
		for(i=0;i<7;i++) strGua[i]=0;
		int nGan=0;
		// Branches are stored at index 5-j, so char position c maps to array index 5-c. Every
		// reader of zYao/bYao follows this, e.g. zg[5-index].
		for(j=0;j<6;j++){
			if((j==0)||(j==3)){
				for(i=0;i<3;i++){
					strGua[i]=m_gInput.zg[j+i];
					if(strGua[i]>'2') strGua[i]-=2;
				}
				strGua[i]='\0';
				for(x=0;x<8;x++){
					if(My_strstr(m_cXianGua[x], strGua)>=0) break;
				}
				m_gInfo.gua[0].cGua[j/3]=(byte) x;
				nGan=NaGan[x];
				if((x==0||x==7)&&j==3) nGan=(nGan+2)%10;
				nLiuQi=m_nOneYao[x];
				// Trigrams 0,3,5,6 step backwards (k=-1), the others forwards. The start moves
				// back 10 steps for the first trigram and 4 for the second. For trigram 1 (start
				// 6), j=0 gives 8,10,0 at indices 5..3, and j=3 gives 2,4,6 at indices 2..0.
				if(x==3||x==0||x==5||x==6) k=-1;
				else k=1;
				nLiuQi-=(j==0?10:4)*k;
				nLiuQi%=12;
				if(nLiuQi<0) nLiuQi+=12;
			}
			m_gInfo.zYao[0][5-j]=(byte) nLiuQi;
			nLiuQi+=k*2;
			nLiuQi%=12;

			if(nLiuQi<0) nLiuQi+=12;
			// Every line of a trigram gets the same stem.
			m_gInfo.zYao[2][5-j]=(byte) nGan;
		}

		for(i=0;i<7;i++) strGua[i]=0;
		// Same branch and stem assignment for the changed hexagram, into bYao.
		for(j=0;j<6;j++){
			if((j==0)||(j==3)){
				for(i=0;i<3;i++){
					strGua[i]=m_gInput.bg[j+i];
					if(strGua[i]>'2') strGua[i]-=2;
				}
				strGua[i]='\0';
				for(x=0;x<8;x++){
					if(My_strstr(m_cXianGua[x], strGua)>=0) break;
				}
				m_gInfo.gua[2].cGua[j/3]=(byte) x;
				nGan=NaGan[x];
				if((x==0||x==7)&&j==3) nGan=(nGan+2)%10;
				nLiuQi=m_nOneYao[x];
				if(x==3||x==0||x==5||x==6) k=-1;
				else k=1;
				nLiuQi-=(j==0?10:4)*k;
				nLiuQi%=12;

				if(nLiuQi<0) nLiuQi+=12;
			}
			m_gInfo.bYao[0][5-j]=(byte) nLiuQi; 
			nLiuQi+=k*2;
			nLiuQi%=12;

			if(nLiuQi<0) nLiuQi+=12;
			m_gInfo.bYao[2][5-j]=(byte) nGan;
		}

		// A branch's relative is (DiZhiwx/2 − palace element) mod 5. Relatives missing from the
		// main lines, or all of them when bFuShen is set, are looked up in the palace's first
		// hexagram, scanned from m_nOneYao in ±2 steps. Each scanned position has one relative, so
		// at most six entries are stored in total.
		for(nLiuQi=0,j=0;j<5;j++){
			//寻找本卦中可用的此类地支
			for(i=0;i<6;i++){
				x=(short) (Global.DiZhiwx[m_gInfo.zYao[0][i]]/2-m_gInfo.gua[0].wXing);
				if(x<0) x+=5;
				if(x==j) break;
			}
			if((i>=6)||(m_set.bFuShen)){
				//在本宫首卦中寻找伏神
				bln=(m_gInfo.gua[0].index==0)||(m_gInfo.gua[0].index==3)||(m_gInfo.gua[0].index==5)||(m_gInfo.gua[0].index==6);
				k=m_nOneYao[m_gInfo.gua[0].index];
				nStep=(short) (bln?2:-2);
				for(i=0;i<6;i++)
				{
					x=(short) (Global.DiZhiwx[k]/2-m_gInfo.gua[0].wXing);
					if(x<0) x+=5;
					if(x==j){
						nLiuQi++;
						fuShen[nLiuQi-1][0]=6-i;
						fuShen[nLiuQi-1][1]=k;
					}
					k+=nStep;
					k%=12;
					if(k<0) k+=12;
				}
			}
		}
		m_gInfo.bShowFuShen=false;
		for(i=0;i<6;i++)
		{
			m_gInfo.fuShen[i][0]=fuShen[i][0];
			m_gInfo.fuShen[i][1]=fuShen[i][1];
			if(fuShen[i][0]>-1) m_gInfo.bShowFuShen=true;
		}
		// Parity of the shi line's char ('1'/'3' odd): odd gives shi+1, even gives shi+7, mod 12;
		// shi 2 on a '2' line gives 9.
		k=(short) ((m_gInfo.gua[0].yao[5-m_gInfo.gua[0].shi]-48)%2);

		x=(short) (k==1?1:7);
		m_gInfo.guaShen=(byte) ((m_gInfo.gua[0].shi+x)%12);
		// Spirits fill from index 5 downward, wrapping 0→5. Changed-line relatives are also
		// measured against the main hexagram's palace element.
		for(i=1;i<=6;i++)
		{
			m_gInfo.liuShen[6-i]=(byte) nShen;
			nShen--;
			if(nShen<0) nShen=5;

			x=(short) (Global.DiZhiwx[m_gInfo.zYao[0][6-i]]/2-m_gInfo.gua[0].wXing);
			if(x<0) x+=5;
			m_gInfo.zYao[1][6-i]=(byte) x;

			k=(short) (Global.DiZhiwx[m_gInfo.bYao[0][6-i]]/2-m_gInfo.gua[0].wXing);
			if(k<0) k+=5;
			m_gInfo.bYao[1][6-i]=(byte) k;
		}
		//互卦
		for(j=0,k=1;j<6;j++)
		{
			strGua[j]=m_gInput.zg[k];
			m_gInfo.gua[1].yao[j]=strGua[j];
			if(m_gInfo.gua[1].yao[j]>'2') m_gInfo.gua[1].yao[j]-=2;
			k++;
			if(j==2) k=2;
		}
		strGua[j]=0;
		//计算互卦数据
		m_gInfo.gua[1].index=(byte) Calc_GuaData(strGua, iGua, iShi);
		m_gInfo.gua[1].gIndex=(byte) iGua[0];
		m_gInfo.gua[1].shi=(byte) iShi[0];
		m_gInfo.gua[1].ying=(byte) ((iShi[0]+3)%6);
		m_gInfo.gua[1].wXing=XianTianWx[m_gInfo.gua[1].index];
		//互卦卦身
		for(i=0;i<7;i++) strGua2[i]=0;
		for(j=0;j<6;j++){
			if((j==0)||(j==3)){
				for(i=0;i<3;i++){
					strGua2[i]=strGua[j+i];
					if(strGua2[i]>'2') strGua2[i]-=2;
				}
				strGua2[i]='\0';
				for(x=0;x<8;x++){
					if(My_strstr(m_cXianGua[x], strGua2)>=0) break;
				}
				m_gInfo.gua[1].cGua[j/3]=(byte) x;
			}
		}

		//错卦
		for(i=0;i<6;i++){
			strGua[i]=m_gInput.zg[i];
			if(strGua[i]>'2') strGua[i]-=2;
			if(strGua[i]=='1') m_gInfo.gua[3].yao[i]='2';
			else m_gInfo.gua[3].yao[i]='1';
			strGua[i]=m_gInfo.gua[3].yao[i];
		}
		strGua[i]=0;
		//计算错卦数据
		m_gInfo.gua[3].index=(byte) Calc_GuaData(strGua, iGua, iShi);
		m_gInfo.gua[3].gIndex=(byte) iGua[0];
		m_gInfo.gua[3].shi=(byte) iShi[0];
		m_gInfo.gua[3].ying=(byte) ((iShi[0]+3)%6);
		m_gInfo.gua[3].wXing=XianTianWx[m_gInfo.gua[3].index];
		//错卦卦身
		for(j=0;j<6;j++){
			if((j==0)||(j==3)){
				for(i=0;i<3;i++){
					strGua2[i]=strGua[j+i];
					if(strGua2[i]>'2') strGua2[i]-=2;
				}
				strGua2[i]='\0';
				for(x=0;x<8;x++){
					if(My_strstr(m_cXianGua[x], strGua2)>=0) break;
				}
				m_gInfo.gua[3].cGua[j/3]=(byte) x;
			}
		}

		//综卦
		for(i=0;i<6;i++){
			strGua[i]=m_gInput.zg[5-i];
			if(strGua[i]>'2') strGua[i]-=2;
			m_gInfo.gua[4].yao[i]=strGua[i];
		}
		strGua[i]=0;
		//计算综卦数据
		m_gInfo.gua[4].index=(byte) Calc_GuaData(strGua, iGua, iShi);
		m_gInfo.gua[4].gIndex=(byte) iGua[0];

		m_gInfo.gua[4].shi=(byte) iShi[0];
		m_gInfo.gua[4].ying=(byte) ((iShi[0]+3)%6);
		m_gInfo.gua[4].wXing=XianTianWx[m_gInfo.gua[4].index];
		//综卦卦身
		for(j=0;j<6;j++){
			if((j==0)||(j==3)){
				for(i=0;i<3;i++){
					strGua2[i]=strGua[j+i];
					if(strGua2[i]>'2') strGua2[i]-=2;
				}
				strGua2[i]='\0';
				for(x=0;x<8;x++){
					if(My_strstr(m_cXianGua[x], strGua2)>=0) break;
				}
				m_gInfo.gua[4].cGua[j/3]=(byte) x;
			}
		}
	}
	/**
	 * 寻找用神地支
	 * @param iYong 用神，0-4为五亲，5为世爻，6为应爻，7以上为各爻
	 * @param iFidnY 寻找到的用神所在爻的索引
	 * @param iFind 寻找到的地支数
	 * @param iSanYang 用神的地支
	 */
	private void SearchYong(byte iYong,byte[] iFidnY,byte[] iFind,byte[] iSanYang){
		int i,k;
		int[] iY=new int[2];
		// Fixed-line modes (5 shi, 6 ying, 7+ line iYong-7) always report one find.
		if(iYong>4){
			iFind[0]=1;
			//世爻
			if(iYong==5)
				k=m_gInfo.gua[0].shi;
			else if(iYong==6)
				k=m_gInfo.gua[0].ying;
			else				
				k=iYong-7;
			//在本卦中寻找地支
			iFidnY[0]=(byte) k;
			iSanYang[0]=m_gInfo.zYao[0][k];
			return;
		}
		//在各爻中寻找该五亲
		iFind[0]=0;
		// iY keeps the first two line indices holding the relative.
		for(k=0,i=0;i<6;i++){
			if(m_gInfo.zYao[1][i]==iYong){
				iFind[0]++;
				iY[k]=i;
				k++;
			}
		}
		if(1==iFind[0]){
			//找到了
			
				iFidnY[0]=(byte) iY[0];
				iSanYang[0]=m_gInfo.zYao[0][iFidnY[0]];
				return;
			
		}
		else{
		// Not on any main line: take the first match from the palace's first-hexagram scan, with i
		// as its step position. iFind stays 0, so callers can tell the result is hidden.
		if(iFind[0]==0){
				//遍历地支
				boolean bln=(m_gInfo.gua[0].index==3)||(m_gInfo.gua[0].index==0)||(m_gInfo.gua[0].index==5)||(m_gInfo.gua[0].index==6);
				int nStep=bln?2:-2;
				k=m_nOneYao[m_gInfo.gua[0].index];
				for(i=0;i<6;i++)
				{
					int x=Global.DiZhiwx[k]/2-m_gInfo.gua[0].wXing;
					if(x<0) x+=5;
					if(iYong==x){
						iFidnY[0]=(byte) i;
						iSanYang[0]=(byte) k;
						return;
					}
					k=(k+nStep+12)%12;
				}

			}
			//按先动后静原则
			boolean bDong1=m_gInput.zg[5-iY[0]]>'2';
			boolean bDong2=m_gInput.zg[5-iY[1]]>'2';
			
			//一个动一个静
			if(bDong1&&(!bDong2)){
					iFidnY[0]=(byte) iY[0];
					iSanYang[0]=m_gInfo.zYao[0][iFidnY[0]];
					return;
			}
			else 
			if(bDong2&&(!bDong1)){
					iFidnY[0]=(byte) iY[1];
					iSanYang[0]=m_gInfo.zYao[0][iFidnY[0]];
					return;
			}
			//相等或都动按近身原则
			//若在世爻或应爻中，取之
			if(iY[0]==m_gInfo.gua[0].shi){
				iFidnY[0]=(byte) iY[0];
				iSanYang[0]=m_gInfo.zYao[0][iFidnY[0]];
				return;
			}
			else if(iY[1]==m_gInfo.gua[0].shi){
				iFidnY[0]=(byte) iY[1];
				iSanYang[0]=m_gInfo.zYao[0][iFidnY[0]];
				return;
			}
			if(iY[0]==m_gInfo.gua[0].ying){
				iFidnY[0]=(byte) iY[0];
				iSanYang[0]=m_gInfo.zYao[0][iFidnY[0]];
				return;
			}
			else if(iY[1]==m_gInfo.gua[0].ying){
				iFidnY[0]=(byte) iY[1];
				iSanYang[0]=m_gInfo.zYao[0][iFidnY[0]];
				return;
			}
			else if(Math.abs(iY[0]-m_gInfo.gua[0].shi)<=Math.abs(iY[1]-m_gInfo.gua[0].shi)){
					//离世爻近者取之
					iFidnY[0]=(byte) iY[0];
					iSanYang[0]=m_gInfo.zYao[0][iFidnY[0]];
					return;
			}
			else{
					//第二个离世爻更近，取之
					iFidnY[0]=(byte) iY[1];
					iSanYang[0]=m_gInfo.zYao[0][iFidnY[0]];
					return;
				}

		}
	}
	/**
	 *  确定五行生克等信息,使用的是本卦进行预测,需在用神打卦信息后使用
	 */
	private void GetWuShen(){
		int i,j;
		byte[] iJian=new byte[4]; 
		
		// Offsets 4,3,2,1 list the other four elements around the base value.
		iJian[0]=4;iJian[1]=3;iJian[2]=2;iJian[3]=1;
		
		byte[] iFind=new byte[1],iFidnY=new byte[1],iSanYang=new byte[1];
		SearchYong(m_gInput.yong,iFidnY,iFind,iSanYang);
		m_gInfo.yong=iFidnY[0];
		m_gInfo.yFlag=iFind[0];
		m_gInfo.yZhi=iSanYang[0];
		
		//用神五行（每2个地支同五行）
		m_gInfo.wuShen[0][0]=(byte) (Global.DiZhiwx[m_gInfo.yZhi]/2);
		// +10 keeps the difference non-negative before mod 5.
		j=(m_gInfo.wuShen[0][0]-m_gInfo.gua[0].wXing+10)%5;		//相应五亲五行求取
		m_gInfo.wuShen[1][0]=(byte) j;
		// Each row is base, then base+4..+1 mod 5; base 2 gives 2,1,0,4,3.
		for(i=0;i<4;i++){
			j=m_gInfo.wuShen[0][0]+iJian[i];
			m_gInfo.wuShen[0][i+1]=(byte) (j%5);

			j=m_gInfo.wuShen[1][0]+iJian[i];
			m_gInfo.wuShen[1][i+1]=(byte) (j%5);
		}
	}
	/**
	 * 求爻的旺衰分数以及变爻化出的状态
	 * @param iFidn 爻的索引(0-5)
	 * @param iYZhi 爻的地支
	 * @param iStation 得到的旺衰分数
	 * @param iChu 得到的变爻化出状态
	 */
	private void YaoState(int iFidn,int iYZhi,int[] iStation,byte[] iChu){
		byte[] iStationTable={0,1,4,3,2};
		byte[] iStationZhong={1,1,0,0,0};
		byte[] iDZwx={9,0,3,9,6};
		// iChong[b] equals (3−b) mod 12, so a pair sums to 3 or 15.
		byte[] iChong={3,2,1,0,11,10,9,8,7,6,5,4};
		int a;
		iStation[0]=0;
		a=iYZhi;
		// The month adds 1 only when the element difference is 0 or 1, the only two that
		// iStationTable maps to entries where iStationZhong is 1.
		a=Global.DiZhiwx[a]/2-Global.DiZhiwx[m_gInfo.Gz[1]%12]/2;		//注意是地支与地支的比较
		if(a<0) a+=5;
		iStation[0]+=iStationZhong[iStationTable[a]];
		a=Global.DiZhiwx[iYZhi]/2;
		// The day branch's offset from iDZwx[element], mod 12, adds 1 when it is 0-4 or 8.
		a=(m_gInfo.Gz[2]%12)-iDZwx[a];
		if(a<0) a+=12;
		//按日支加分
		if((a<5)||(a==8)) iStation[0]++;

		// Codes 1-4 are the element difference directly. Same element gives 0 if identical, 10 for
		// a forward step, else 20. The later checks override in order: six apart gives 5, the
		// clash table gives 6, offset 8 gives 7.
		a=Global.DiZhiwx[m_gInfo.bYao[0][iFidn]]/2-Global.DiZhiwx[iYZhi]/2;
		if(a<0) a+=5;
		switch(a){				//变爻与本爻相比
			case 0:					//同
				if(m_gInfo.bYao[0][iFidn]==iYZhi){
					iChu[0]=0;
				} else
				if(((Global.DiZhiwx[iYZhi]/2)!=3&&((m_gInfo.bYao[0][iFidn]-iYZhi)==1))||
		   (((Global.DiZhiwx[iYZhi]/2)==3&&((m_gInfo.bYao[0][iFidn]-iYZhi)==3))||
		   ((m_gInfo.bYao[0][iFidn]-iYZhi)==-9))) 
					{
						iChu[0]=10;
					} 
					else iChu[0]=20;
				break;
			
			case 1:
				iChu[0]=1;break;
			case 2:
				iChu[0]=2;break;
			case 3:
				iChu[0]=3;break;
			case 4:
				iChu[0]=4;break;   
		}
		if(Math.abs(m_gInfo.bYao[0][iFidn]-iYZhi)==6) iChu[0]=5;
		if(m_gInfo.bYao[0][iFidn]==iChong[iYZhi]) iChu[0]=6;
		
		a=Global.DiZhiwx[iYZhi]/2;
		a=m_gInfo.bYao[0][iFidn]-iDZwx[a];
		if(a<0) a+=12;
		if(a==8) iChu[0]=7;

	}
	/**
	 * 判读是否有合局
	 * @param a第一个爻地支
	 * @param b第二个爻地支
	 * @param c第三个爻地支
	 * @return 判定
	 */
	private int IsYaoHeJu(int a,int b,int c){
		int x,y;
		// Product and sum do not depend on argument order; any 0 makes the product 0, which
		// matches no listed value.
		x=a*b*c;
		y=a+b+c;
		if(x==231&&y==21) return 2;
		if(x==384&&y==24) return 1;
		if(x==120&&y==18) return 4;
		if(x==45&&y==15) return 0;
		if(x==24&&y==15) return 10;
		if(x==60&&y==12) return 11;
		if(x==336&&y==21) return 12;
		if(x==990&&y==30) return 14;
		if(x==176&&y==21) return 21;
		if(x==162&&y==18) return 22;
		return -1;
	}
	/**
	 * 求爻与爻之间的关系
	 * @param b1爻1
	 * @param b2爻2
	 * @return 关系
	 */
	private int Yao_Yao(int b1,int b2){
		byte[] iChong={3,2,1,0,11,10,9,8,7,6,5,4};
		int a;
		// Checked in this order: six apart (1), clash pair (2), element difference 0 or 4 (3), 2
		// or 3 (4), otherwise 1 (5).
		if(6==Math.abs(b1-b2))
		{
			return 1;
		}
		if(iChong[b1]==b2)
		{
			return 2;
		}
		a=Global.DiZhiwx[b1]/2-Global.DiZhiwx[b2]/2;
		if(a<0) a+=5;
		switch(a)
		{
			case 0:
			case 4:
				return 3;
			case 3:
			case 2:
				return 4;
		}
		return 5;
	}
	/**
	 * 取得神煞的字符串形式
	 * @param nYao 爻的索引
	 */
	private String ShenSha(int nYao){
		byte[] guiRenA={1,3,4,6,7,6,7,9,10,0};
		byte[] yangRen={2,4,5,7,8,7,8,10,11,1};
		boolean bln;
		String sz="";
		// n1 is the day stem and n2 the day branch; each label is appended with a trailing space.
		short n1=(short) (m_gInfo.Gz[2]%10),n2=(short) (m_gInfo.Gz[2]%12);
		int nYaoY=m_gInfo.zYao[0][nYao]%12;			//爻数据
		switch(n1){
			case 1:
			case 5:
				bln=(nYaoY==2)||(nYaoY==8);
				break;
			case 2:
			case 6:
				bln=(nYaoY==1)||(nYaoY==9);
				break;
			case 3:
			case 4:
				bln=(nYaoY==0)||(nYaoY==10);
				break;
			case 0:
			case 9:
				bln=(nYaoY==4)||(nYaoY==6);
				break;
			default:
				bln=(nYaoY==3)||(nYaoY==7);
		}
		if(bln) sz+="贵人 ";
		switch(n1){
			case 3:
			case 4:
				bln=(nYaoY==10)||(nYaoY==4);
				break;
			case 7:
			case 8:
				bln=(nYaoY==3)||(nYaoY==0);
				break;
			case 1:
			case 2:
				bln=(nYaoY==1)||(nYaoY==7);
				break;
			case 5:
			case 6:
				bln=(nYaoY==2)||(nYaoY==5)||(nYaoY==8)||(nYaoY==11);
				break;
			default:
				bln=(nYaoY==6)||(nYaoY==9);
				break;
		}
		if(bln) sz+="太极 ";
		// Day branches are grouped by value mod 4; each group has its own branch for each label.
		switch(n2){
			case 0:
			case 4:
			case 8:
				switch(nYaoY){
					case 8:
						sz+="华盖 ";
						break;
					case 9:
						sz+="劫煞 ";
						break;
					case 10:
						sz+="灾煞 ";
						break;
					case 6:
						sz+="驿马 ";
						break;
					case 1:
						sz+="桃花 ";
						break;
					case 4:
						sz+="将星 ";
						break;
				}
				break;
			case 1:
			case 5:
			case 9:
				switch(nYaoY){
					case 5:
						sz+="华盖 ";
						break;
					case 6:
						sz+="劫煞 ";
						break;
					case 7:
						sz+="灾煞 ";
						break;
					case 3:
						sz+="驿马 ";
						break;
					case 10:
						sz+="桃花 ";
						break;
					case 1:
						sz+="将星 ";
						break;
				}
				break;
			case 3:
			case 7:
			case 11:
				switch(nYaoY){
					case 11:
						sz+="华盖 ";
						break;
					case 0:
						sz+="劫煞 ";
						break;
					case 1:
						sz+="灾煞 ";
						break;
					case 9:
						sz+="驿马 ";
						break;
					case 4:
						sz+="桃花 ";
						break;
					case 7:
						sz+="将星 ";
						break;
				}
				break;
			case 2:
			case 6:
			case 10:
				switch(nYaoY){
					case 2:
						sz+="华盖 ";
						break;
					case 3:
						sz+="劫煞 ";
						break;
					case 4:
						sz+="灾煞 ";
						break;
					case 0:
						sz+="驿马 ";
						break;
					case 7:
						sz+="桃花 ";
						break;
					case 10:
						sz+="将星 ";
						break;
				}
		}
		nYaoY=nYaoY%12;
		// Run counts labels by substring search, so only names in its szShenSha list are counted.
		if(guiRenA[n1]==nYaoY) sz+="日禄 ";
		if((guiRenA[n1]+2)%12==nYaoY) sz+="金舆 ";
		if(yangRen[n1]==nYaoY) sz+="羊刃 ";
		return sz;
	}
	/**
	 * 由卦索引生成三爻的卦字符串
	 * @param b 索引
	 * @param gua 返回的卦字符串
	 */
	private void MakeGua(short b,char[] gua)
	{
		// Same bit pattern as the constructor: b=2 gives n=5 and "121".
		short n=(short) (7-b);
		short i;
		for (i = 0; i<3;i++)
		{
			if ((n % 2)==1) gua[i] = '1';
			else gua[i] = '2';
			n/=2;
		}
		gua[i]=0;
	}

	/**
	 * 随机排卦(数字卦)
	 * @param iDsNum 输入信息
	 * @param nAddon 间接输入信息
	 * @param strCalc 排得的本卦爻信息
	 * @param gua 排得的变卦信息
	 */
	@SuppressWarnings("unused")
	public void Qg_Num(TNumGuaIn iDsNum,TGuaInputInfo nAddon,int hour,Random rr,char[] strCalc,char[] gua)
		{
			int i, count, col;
			count=0;
			col=0;
			char[] gua1=new char[4],gua2=new char[4]; 
			if (iDsNum.iDanShuang==0)
			{
				// Single string: the first i/2 digits give col and the rest give count, so "12345"
				// gives 3 and 12. Digits are chars minus 48.
				i = String.valueOf(iDsNum.cOne).trim().length();
				for (int t = 1; t <= i; t++)
				{
					if (t <= i / 2) col += iDsNum.cOne[t-1] - 48;
					else count+= iDsNum.cOne[t-1] - 48;
				}
			} else
			{
				i = String.valueOf(iDsNum.cOne).trim().length();
				for (int t = 0; t < i; t++) col += iDsNum.cOne[t] - 48;
				i = String.valueOf(iDsNum.cTwo).trim().length();
				count = 0;
				for (int t = 0; t <i; t++) count+= iDsNum.cTwo[t] - 48;
			}
			
			if((hour%2)==1) hour++;		//时辰
			hour = (hour / 2 + 1) % 12;

			nAddon.up = (short) (col);
			nAddon.down = (short) (count);
			nAddon.total = (short) (col + count);
		
			// col%8−1 with −1 mapped to 7: col 3 gives MakeGua(2), col 8 gives MakeGua(7), count
			// 12 gives MakeGua(3).
			i = col % 8 - 1; 
			MakeGua((short) (i<0?7:i), gua1);
			for (i = 0; i<3; i++) strCalc[i] = gua1[i];

			count = count % 8 - 1; 

			MakeGua((short) (count<0?7:count), gua2);
			for (i = 0; i<3; i++) strCalc[i + 3] = gua2[i];

			for (i = 0; i<6; i++) gua[i] = strCalc[i];
			// nextInt(6) returns 0-5, and after the two steps the values 0,1,2,3,4,5 map to
			// positions 0,5,4,3,2,1, each once. A '1' becomes '3' in strCalc and '2' in gua; a '2'
			// becomes '4' and '1'.
			i = rr.nextInt(6) % 6; 
			if (i==0) i = 6;
			i = 7 - i - 1;
			count = (strCalc[i] - 48); 
			strCalc[i] = (char) (count + 50); 
			gua[i] = (char) (51 - count);
			strCalc[6] = 0; gua[6] = 0;
		}
	/**
	 * 排卦并计算查询使用的各项信息
	 * @param input 输入参数
	 * @param info 输入间接参数
	 * @return 成功则为true
	 */
	public boolean Run(TGuaInput input,TGuaInputInfo info){
		int i,j,k;
		byte[] iStationTable={0,1,4,3,2};
		byte[] iFidnY=new byte[1],iSanYang=new byte[1],iFind=new byte[1],iChu=new byte[1];
		int[] iStation=new int[1];
		TLiuQinInfo qInfo;
		// m_gInput is the working copy (DateConvert rewrites its nlrun), and m_input keeps the
		// input as passed.
		m_gInput.CopyData(input);
		m_input.CopyData(input);
		m_in.CopyData(info);
		ReadSet();
		if(!DateConvert()) return false;
		// Must come before PaiGua, which reads m_nOneYao[0].
		if(m_set.qianGua==0) m_nOneYao[0]=1;
		else m_nOneYao[0]=7;
		GetGz();
		// Birth-year pillar, using the same formula as the year pillar.
		m_gInfo.nianMing=(byte) ((m_gInput.shengNian+897+6000)%60);
		PaiGua();
		GetWuShen();
		//日空
		k=m_gInfo.Gz[2]-1;
		if(k<0) k+=60;
		k=11-k/10*2;
		m_gInfo.riKong[0]=(byte) k;
		m_gInfo.riKong[1]=(byte) ((k+1)%12);
		//内外两卦的本变比较
		m_gInfo.guaYin[0]=0;
		m_gInfo.guaYin[1]=0;
		for(i=0;i<2;i++){
			k=XianTianWx[m_gInfo.gua[0].cGua[i]]-XianTianWx[m_gInfo.gua[2].cGua[i]];
			if(k<0) k+=5;
			if(2==k||3==k) m_gInfo.guaYin[i]=1;
			// j is 4 for the first trigram and 1 for the second, the middle line of each; an
			// unchanged branch under a changed trigram gives 2, overriding 1.
			j=4-i*3;
			if(m_gInfo.zYao[0][j]==m_gInfo.bYao[0][j]&&m_gInfo.gua[0].cGua[i]!=m_gInfo.gua[2].cGua[i]) m_gInfo.guaYin[i]=2;
		}
		//五亲
		for(i=0;i<5;i++){
			SearchYong((byte) i,iFidnY,iFind,iSanYang);
			qInfo=m_gInfo.liuQin[i];
			qInfo.index=iFidnY[0];
			qInfo.count=iFind[0];
			qInfo.zhi=iSanYang[0];
			YaoState(qInfo.index,qInfo.zhi,iStation,iChu);
			qInfo.score=iStation[0];
			qInfo.huaChu=iChu[0];
			qInfo.wuXing=(byte) (Global.DiZhiwx[qInfo.zhi]/2);
			// Digit 1-4 of the main line; values above 2 mark moving lines for Search_Calc.
			qInfo.yao=(byte) (m_gInfo.gua[0].yao[5-qInfo.index]-48);
			k=qInfo.wuXing-Global.DiZhiwx[m_gInfo.Gz[1]%12]/2;
			if(k<0) k+=5;
			qInfo.state=iStationTable[k];
			qInfo.qin=(byte) i;
			k=(qInfo.zhi-m_gInfo.Gz[2]%12+12)%12;
			// bAnDong requires state 0 or 1 and a branch six steps from the day branch.
			qInfo.bAnDong=qInfo.state<2&&k==6;
		}
		//各爻
		for(i=0;i<6;i++){
			// Line modes 7+ return index i, so yaoQin[i] describes array index i.
			SearchYong((byte) (i+7),iFidnY,iFind,iSanYang);
			qInfo=m_gInfo.yaoQin[i];
			qInfo.index=iFidnY[0];
			qInfo.count=iFind[0];
			qInfo.zhi=iSanYang[0];
			YaoState(qInfo.index,qInfo.zhi,iStation,iChu);
			qInfo.score=iStation[0];
			qInfo.huaChu=iChu[0];
			qInfo.wuXing=(byte) (Global.DiZhiwx[qInfo.zhi]/2);
			qInfo.yao=(byte) (m_gInfo.gua[0].yao[5-qInfo.index]-48);
			k=qInfo.wuXing-Global.DiZhiwx[m_gInfo.Gz[1]%12]/2;
			if(k<0) k+=5;
			qInfo.state=iStationTable[k];
			qInfo.qin=m_gInfo.zYao[1][qInfo.index];
			k=(qInfo.zhi-m_gInfo.Gz[2]%12+12)%12;
			qInfo.bAnDong=qInfo.state<2&&k==6;
		}
		//世爻
		qInfo=m_gInfo.shi;
		qInfo.index=m_gInfo.gua[0].shi;
		qInfo.count=1;
		qInfo.zhi=m_gInfo.zYao[0][qInfo.index];
		qInfo.wuXing=(byte) (Global.DiZhiwx[qInfo.zhi]/2);
		qInfo.yao=(byte) (m_gInfo.gua[0].yao[5-qInfo.index]-48);
		YaoState(qInfo.index,qInfo.zhi,iStation,iChu);
		qInfo.score=iStation[0];
		qInfo.huaChu=iChu[0];
		k=qInfo.wuXing-Global.DiZhiwx[m_gInfo.Gz[1]%12]/2;
		if(k<0) k+=5;
		qInfo.state=iStationTable[k];
		qInfo.qin=m_gInfo.zYao[1][qInfo.index];
		k=(qInfo.zhi-m_gInfo.Gz[2]%12+12)%12;
		qInfo.bAnDong=qInfo.state<2&&k==6;
		//应爻
		qInfo=m_gInfo.ying;
		qInfo.index=m_gInfo.gua[0].ying;
		qInfo.count=1;
		qInfo.zhi=m_gInfo.zYao[0][qInfo.index];
		qInfo.wuXing=(byte) (Global.DiZhiwx[qInfo.zhi]/2);
		qInfo.yao=(byte) (m_gInfo.gua[0].yao[5-qInfo.index]-48);
		YaoState(qInfo.index,qInfo.zhi,iStation,iChu);
		qInfo.score=iStation[0];
		qInfo.huaChu=iChu[0];
		k=qInfo.wuXing-Global.DiZhiwx[m_gInfo.Gz[1]%12]/2;
		if(k<0) k+=5;
		qInfo.state=iStationTable[k];
		qInfo.qin=m_gInfo.zYao[1][qInfo.index];
		k=(qInfo.zhi-m_gInfo.Gz[2]%12+12)%12;
		qInfo.bAnDong=qInfo.state<2&&k==6;
		// The snapshot excludes m_iShenSha, which is filled next into its own array.
		m_info.CopyData(m_gInfo);
		//统计各爻的神煞
		String[] szShenSha={"驿马","桃花","日禄","贵人","羊刃","华盖","将星","劫煞","灾煞"};
		for(i=0;i<9;i++) m_iShenSha[i]=0;
		for(i=0;i<6;i++){
			String sz=ShenSha(i);
			for(j=0;j<9;j++)
				if(sz.indexOf(szShenSha[j])>=0) m_iShenSha[j]++;
		}
		return true;
	}
	/**
	 * 按时间起卦
	 * @param date 时间信息
	 * @param strZg 排得的本卦信息
	 * @param strBg 排得的变卦信息
	 */
	public boolean DateGua(TTimeGua date,char[] strZg,char[] strBg){
		short i,n,nGua,nDong,nYao;
		short[] iDate=new short[6],iIn=new short[6],iGanZhi=new short[5],iNong=new short[6],iTime=new short[6];
		short[][] iSanJieQi=new short[3][5];
		char[] strZg2=new char[4];
		for(i=0;i<6;i++) iDate[i]=date.date[i];		
		// Only iIn is advanced for hour 23; GetGanZhi gets the raw iDate and applies its own day
		// step.
		for(i=0;i<6;i++) iIn[i]=iDate[i];											//23时按次日计算
		if(iDate[3]==23) m_yiConn.IncDay(iIn);
		if(iIn[0]<-4712||iIn[0]>9999) return false;									//非法时间
		m_yiConn.Gong_Nong(iIn, iTime);
		iTime[5]=0;
		for(i=0;i<6;i++) iNong[i]=iTime[i];
		GetGanZhi(iDate,iGanZhi);
		String sz=String.format("公:%d-%d-%d %d:%d:%d",iDate[0],iDate[1],iDate[2],iDate[3],iDate[4],date.date[5]);
		iNong[0]=iGanZhi[0];
		// With iGuaMon 0, the lunar month is replaced by (solar-term month −2+24)%12, with 0 shown
		// as 12.
		if(m_set.iGuaMon==0)
		{
			iNong[1]=(short) ((m_yiConn.GetYue_SanJieQi(iDate, iSanJieQi)-2+24)%12);
			if(iNong[1]==0) iNong[1]=12;
		}
		iNong[3]=(short) (iGanZhi[3]%12);
		sz+=String.format("，农:%s%s年%d月%d日",Global.TianGan[iNong[0]%10],Global.DiZhi[iNong[0]%12],iNong[1],iNong[2]);
		sz+=String.format("%s时",Global.DiZhi[iNong[3]]);
		Global.ZeroCharArray(date.chTime);
		sz.getChars(0, sz.length(), date.chTime, 0);
		// Year branch 5, month 3, day 10 gives n=18, upper MakeGua(1); adding hour branch 4 gives
		// 22, lower MakeGua(5); 22%6=4 moves position 2.
		iNong[0]=(short) (iNong[0]%12); 
		if(iNong[0]==0) iNong[0]=12;
		n=(short) (iNong[0]+iNong[1]+iNong[2]); 
		nGua=(short) (n%8-1);
		MakeGua((short) (nGua<0?7:nGua),strZg2);
		for(i=0;i<3;i++) strZg[i]=strZg2[i];
		if(iNong[3]==0) iNong[3]=12;
		n+=iNong[3];
		nGua=(short) (n%8-1);
		MakeGua((short) (nGua<0?7:nGua), strZg2);
		// Copying four chars also copies the terminator into strZg[6].
		for(i=0;i<4;i++) strZg[i+3]=strZg2[i];

		for(i=0;i<7;i++) strBg[i]=strZg[i];
		//动爻
		nDong=(short) (n%6);
		// n%6 of 0 counts as 6, so positions run 0-5, and 6−n%6 picks the char.
		nDong=(short) (6-(nDong==0?6:nDong));
		nYao=(short) (strZg[nDong]-48);
		strZg[nDong]=(char) (nYao+50);
		strBg[nDong]=(char) (51-nYao);
		return true;
	}
	/**
	 * 按查询条件比对当前的卦
	 * @param s 查询条件
	 * @return 全部条件符合则为true
	 */
	public boolean Search_Calc(TSearchExt_Data s)
	{
		short i=0,x,j;
		short[] iYongs=new short[5];
		byte[] iChong={3,2,1,0,11,10,9,8,7,6,5,4};
		short nMatch=0,nCount=0;
		// Each criterion that is set adds to nCount; the result is true only when all counted
		// criteria match, so an empty query matches.
		if(s.iYueZhi>0){
			nCount++;
			// Both sides are reduced mod 12, so 12 selects branch 0 while 0 means unset.
			if((s.iYueZhi%12)==(m_info.Gz[1]%12)) nMatch++;
		}
		if(s.iRiZhi>0){
			nCount++;
			if((s.iRiZhi%12)==(m_info.Gz[2]%12)) nMatch++;
		}
		if(s.iYong>0){
			nCount++;
			int k=s.iYong-1;
			TLiuQinInfo yInfo;
			if(k>=0&&k<5)		//五亲
				yInfo=m_info.liuQin[k];
			else if(k==5)		//世爻
				yInfo=m_info.shi;
			else if(k==6)		//应爻
				yInfo=m_info.ying;
			else
				yInfo=m_info.yaoQin[k-7];
			short nYCount=0,nYMatch=0;
			if(s.tYao.iWang>0){
				nYCount++;
				// k is reused here: iWang 1 means state 0 or 1, and 2 means anything else.
				k=(yInfo.state==0)||(yInfo.state==1)?1:2;
				if(s.tYao.iWang==k) nYMatch++;
			}
			if(s.tYao.bDong){	
				nYCount++;
				if(yInfo.yao>2) nYMatch++;					//查动
			}
			if(s.tYao.bKong){
				nYCount++;
				if((yInfo.zhi==m_info.riKong[0])||(yInfo.zhi==m_info.riKong[1])) nYMatch++;		//查空
			}
			// The candidates are the clash of the month branch, the clash of the day branch, and
			// the branches six from each; every flagged one must equal the line's branch.
			iYongs[0]=iChong[m_info.Gz[1]%12];
			iYongs[1]=iChong[m_info.Gz[2]%12];
			iYongs[2]=(short) ((6+m_info.Gz[1]%12)%12);
			iYongs[3]=(short) ((6+m_info.Gz[2]%12)%12);
			x=0;
			j=0;
			for(i=0;i<4;i++)
				if(s.tYao.iZhiExt[i]==1)
				{
					x++;
					if(yInfo.zhi==iYongs[i]) j++;					//查地支
				}
			if(x>0)
				nYCount++;
			if((x>0)&&(x==j))
				nYMatch++;
			if(s.tYao.iHua>0){
				nYCount++;
				int y;
				// iHua 1-4 select the YaoState codes 0, 10, 20 and 7.
				switch(s.tYao.iHua){
					case 1:
						y=0;break;
					case 2:
						y=10;break;
					case 3:
						y=20;break;
					case 4:
						y=7;break;
					default:
						y=k;
				}
				if(y==yInfo.huaChu) nYMatch++;						//查化爻
			}
			// The yong criterion passes only if all its sub-checks pass; with none set, 0==0
			// passes.
			if(nYCount==nYMatch) nMatch++;
		}
		if(s.iDongNum>0){												//查动爻数
			nCount++;
			// iDongNum 1 asks for exactly one moving line, and 2 for more than one.
			if(((m_info.dongCount==1)&&(s.iDongNum==1))||
				((m_info.dongCount>1)&&(s.iDongNum==2))) nMatch++;
		}
		if(s.iShiQin>0){											//查世亲
			nCount++;
			i=m_info.shi.index;
			if(m_info.zYao[1][i]==s.iShiQin-1) nMatch++;
		}
		if(s.iShiShen>0){
			nCount++;
			if(m_info.liuShen[m_info.shi.index]==s.iShiShen-1) nMatch++;
		}
		if(s.iDongQin>0){
			x=0;
			j=0;
			for(i=0;i<6;i++)
				if(m_info.yaoQin[i].yao>2)
				{
					x++;
					if(m_info.zYao[1][i]==s.iDongQin-1) j++;
				}
			// With no moving lines this criterion is left out of nCount instead of failing.
			if(x>0)
				nCount++;
			if((x>0)&&(j>0))
				nMatch++;
		}
		if(s.iDongShen>0){
			x=0;
			j=0;
			for(i=0;i<6;i++)
				if(m_info.yaoQin[i].yao>2)
				{
					x++;
					if(m_info.liuShen[i]==s.iDongShen-1) j++;
				}
			if(x>0)
				nCount++;
			if((x>0)&&(j>0))
				nMatch++;
		}
		x=0;
		j=0;
		for(i=0;i<9;i++)
		if(s.iShenSha[i]==1)
		{
			x++;
			if(m_iShenSha[i]>0) j++;
		}
		if(x>0)
			nCount++;
		// Every flagged name must appear on at least one line.
		if((x>0)&&(x==j)) nMatch++;
		if(s.iGong>0){													//查所属宫
			nCount++;
			if(m_info.gua[0].index==s.iGong-1) nMatch++;
		}
		if(s.cZhuName.length()>0){										//查本卦卦名
			nCount++;
			// Index is palace·8+gIndex−1, e.g. palace 2 with gIndex 3 gives 18; either name table
			// may match.
			i=(short) (m_info.gua[0].index*8+m_info.gua[0].gIndex-1);
			if(s.cZhuName.equals(Global.C64Gua[i])||
			   s.cZhuName.equals(Global.C64GuaJ[i])) nMatch++;							
		}
		if(nMatch==nCount) return true;else return false;
	}
	/**
	 * 得到卦信息
	 * @param s 返回的卦信息
	 */
	public void GetGuaInfo(TSearchExt_Info s){
		int i,k;
		for(i=0;i<5;i++) s.iGz[i]=m_info.Gz[i];
		k=m_info.gua[0].index*8+m_info.gua[0].gIndex-1;		//索引
		s.cGuaName=String.format("%s 之 ",Global.C64GuaJ[k]);		//本卦名
		k=m_info.gua[2].index*8+m_info.gua[2].gIndex-1;
		s.cGuaName+=String.format("%s",Global.C64GuaJ[k]);		//变卦名
		// Start date before correction, paired with the raw date copied below.
		s.fDate=m_fStartDate;
		for(i=0;i<5;i++) s.iDate[i]=m_iGong2[i];
	}
	
	/**
	 * 由公历时间求五柱干支
	 * @param iTime 公历时间
	 * @param iGz 返回的干支
	 */
	void GetGanZhi(short[] iTime,short[] iGz){
		// Same pillar rules as GetGz, but on the given time for all five pillars, without touching
		// instance fields.
		short[] iDate=new short[5];
		short[][] iSanJieQi=new short[3][5];
		double dTmp;
		int nT,nK,nNK,nHour;
		//求生年月日时
		dTmp=m_yiConn.Cal2Julian(iTime);
		m_yiConn.GetJieQiDate(iTime[0], (short) 2, true, iDate);
		dTmp-=m_yiConn.Cal2Julian(iDate);
		nT=iDate[0];
		if(dTmp<0) nT--;
	
		iGz[0]=(short) ((nT+897+6000)%60);
		nT=m_yiConn.GetYue_SanJieQi(iTime, iSanJieQi);
		nNK=((iGz[0]%10)>5?(iGz[0]%10-5):iGz[0]%10)*2+1;
		nT-=3;
		if(nT<0) nT+=12;
		iGz[1]=m_yiConn.EncGanZhi((short)((nNK+nT)%10), (short)((nT+3)%12));
		
		iGz[2]=(short) m_yiConn.GetRiZhu(iTime);
		if(iTime[3]==23) iGz[2]=(short) (++iGz[2]%60);
		nT=iGz[2]%10;
		if(nT==0) nT=5;
		nHour=iTime[3];
		if((nHour%2)==1) nHour=(nHour+1)%24;
		nT=nT*2-1+nHour/2;
		iGz[3]=m_yiConn.EncGanZhi((short)(nT%10), (short)((nHour/2+1)%12));
		//由时分求第五柱干支
		nT=iTime[3]*60+iTime[4]-60;
		if(nT<0) nT+=24*60;
		nK=nT/10%12+1;
		nT=(iGz[3]%10)!=0?(iGz[3]%10):5;
		nT=((nT*2-1)+nK-1)%10;
		iGz[4]=m_yiConn.EncGanZhi((short)nT, (short)(nK%12));
	}
}
