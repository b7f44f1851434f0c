/*
 * Derives a gua from a date and time. The date arrays come from main.g_guaTool.Get_Date. They
 * become a lunar date plus sexagenary indices for year, month, day, hour and a ten-minute ke, and
 * the result is shown in TxtInfo. onCreate restores spinner choices from the TTimeGua object and
 * calls GongToNong, which sets m_fStart before GetGz reads it. On a button press, GuaTime or
 * GuaZhongShen fills Azg and Abg, and ChangeTimeGua writes the choices back. onClick then returns
 * both arrays as "zg" and "bg" on the launching intent, with a result code naming the method.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class TimeGuaDlg extends Activity implements View.OnClickListener {
	private MYiDateEx m_yiConn = new MYiDateEx();
	/**
	 * Lunar date from Gong_Nong: [0] is overwritten with the 0..59 year index counted from the
	 * spring term, [1] is the month and [2] the day; the gua sums add [1] and [2] directly.
	 */
	private short[] m_iNong = new short[5];
	/**
	 * Indices built by GetGz: [0] year, [1] month, [2] day, [3] hour, [4] the ten-minute ke; only
	 * [3] and [4] reach the display and the gua sums.
	 */
	private short[] m_iGanZhi = new short[5];
	/**
	 * Both are filled by Get_Date; g_iGong feeds the Julian and solar-term lookups, g_iGongUse the
	 * day pillar and the clock fields [3] hour, [4] minute, [5] second.
	 */
	private short[] g_iGong = new short[6];
	private short[] g_iGongUse = new short[6];
	
	/**
	 * Julian value of g_iGong, compared against the spring term to decide which year the date
	 * belongs to.
	 */
	private double m_fStart;
	/**
	 * Read from preference "timegua" (default 1); only 0 makes GongToNong replace the lunar month
	 * by the solar-term month.
	 */
	private short m_monthSel;
	/**
	 * Same object as main.m_timeGua, so ChangeTimeGua's writes are seen through that field.
	 */
	private TTimeGua m_timeGua;
	private boolean m_timeNl;
	private boolean m_timeNlRun;
	private short[] m_timeDate = new short[6];
	/**
	 * Seven chars each, returned as "zg" and "bg"; equal except at the one moving position chosen
	 * by the gua methods.
	 */
	private char Azg[] = new char[7];
	private char Abg[] = new char[7];
	/**
	 * 0 means the default size; handed to each spinner adapter.
	 */
	private int  m_iTextSize = 0;

	private Button BtoTime;
	private Button BtoZhongShen;
	private Button BtoCancel;
	private TextView TxtInfo;
	private Spinner SpnStyle;
	private Spinner SpnAdd;
	private Spinner SpnZhongSel;
	private EditText EdtIn;
	private CheckBox ChkDefault;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		String str = new String();			
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timegua);

		m_timeGua = main.m_timeGua;

		m_timeNl = getIntent().getBooleanExtra("time_nl", false);
		m_timeNlRun = getIntent().getBooleanExtra("time_nlrun", false);
		// Six-entry date from the caller, copied unchanged into m_timeGua.date by ChangeTimeGua.
		m_timeDate = getIntent().getShortArrayExtra("time_date");
		main.g_guaTool.Get_Date(g_iGong, g_iGongUse);
		
		BtoTime = findViewById(R.id.BtoTimeGua);
		BtoTime.setOnClickListener(this);
		BtoCancel = findViewById(R.id.BtoTimeCancel);
		BtoCancel.setOnClickListener(this);
		BtoZhongShen = findViewById(R.id.BtoZhongShenGua);
		BtoZhongShen.setOnClickListener(this);
		TxtInfo = findViewById(R.id.TxtTimeStr);
		SpnStyle = findViewById(R.id.SpnTiemStyle);
		SpnAdd = findViewById(R.id.SpnTimeAdd);
		SpnZhongSel = findViewById(R.id.SpnZhongShen);
		EdtIn = findViewById(R.id.EdtTimeIn);
		ChkDefault = findViewById(R.id.ChkDefaultGua);

		// Must follow every findViewById above because it resizes those views, and precede the
		// adapters because they take m_iTextSize.
		UiSetTextSize();
		
		String[] adapterStyleString = new String[] {"年月日时","年月日时刻","时分","分秒"};
		MySpinnerAdapter adapterStyle = new MySpinnerAdapter(TimeGuaDlg.this, android.R.layout.simple_spinner_item, adapterStyleString);
		adapterStyle.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapterStyle.g_iTextSize = m_iTextSize;
		SpnStyle.setAdapter(adapterStyle);
		
		String[] adapterStyleAdd = new String[] {"不加数","加汉字","加数字"};
		MySpinnerAdapter adapterAdd = new MySpinnerAdapter(TimeGuaDlg.this, android.R.layout.simple_spinner_item, adapterStyleAdd);
		adapterAdd.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapterAdd.g_iTextSize = m_iTextSize;
		SpnAdd.setAdapter(adapterAdd);

		String[] adapterStyleZg = new String[] {"以天干起","以地支起"};
		MySpinnerAdapter adapterZg = new MySpinnerAdapter(TimeGuaDlg.this, android.R.layout.simple_spinner_item, adapterStyleZg);
		adapterZg.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapterZg.g_iTextSize = m_iTextSize;
		adapterZg.g_iColor = Color.rgb(0, 128, 0);
		SpnZhongSel.setAdapter(adapterZg);
		
		SharedPreferences sharedPreferences = getSharedPreferences("xa_liuyao",
				Activity.MODE_PRIVATE);
		m_monthSel = (short) sharedPreferences.getInt("timegua", 1);
		
		SpnStyle.setSelection(m_timeGua.dateStyle);
		
		// Tag modes 1 and 2 refill the edit box from chTag; trim drops the NUL padding that
		// ChangeTimeGua leaves after the text.
		switch (m_timeGua.tagIndex) {
			case 1 :
				SpnAdd.setSelection(1);
				str = String.valueOf(m_timeGua.chTag);
				EdtIn.setText(str.trim());
				break;
			case 2 :
				SpnAdd.setSelection(2);
				str = String.valueOf(m_timeGua.chTag);
				EdtIn.setText(str.trim());
				break;
			case 0 :
				SpnAdd.setSelection(0);
				EdtIn.setText("");
				break;
		}
		
		if (0 == m_timeGua.zongIndex)
			SpnZhongSel.setSelection(0);
		else
			SpnZhongSel.setSelection(1);
		
		// Fills m_iNong and m_iGanZhi and shows them, so the user sees the time before choosing a
		// method.
		GongToNong();
		
		// Only 1 checks the box; the listener writes 1 or -1 back.
		int showDefault = main.g_guaTool.Read_InvokeSet();
		if (1 == showDefault)
			ChkDefault.setChecked(true);
		else
			ChkDefault.setChecked(false);
		
		ChkDefault.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				short setDefault;
				if (ChkDefault.isChecked() == false)
					setDefault = -1;
				else
					setDefault = 1;
				main.g_guaTool.Write_InvokeSet(setDefault);
			}
		});
	}
	
	/**
	 * Converts the date to lunar form, computes the ganzhi indices through GetGz and writes a
	 * summary into TxtInfo; as shown it returns true on every path.
	 */
	public boolean GongToNong(){
		short[] MonthJQDate = new short[5];  //月节气
		short[] tempGong = new short[5];
		short[][] tempDate = new short[3][5];
		
		for (int i = 0; i < 5; i++)
			tempGong[i] = g_iGongUse[i];
		// Hour 23 already counts as the next day's first double hour, so the lunar date comes from
		// the following day; working on a copy leaves g_iGongUse unchanged.
		if (23 == g_iGongUse[3])
			m_yiConn.IncDay(tempGong);
		
		m_yiConn.Gong_Nong(tempGong, m_iNong);
				
		// Must run before GetGz, which reads m_fStart.
		m_fStart = m_yiConn.Cal2Julian(g_iGong);
		GetGz();

		m_yiConn.GetJieQiDate(g_iGong[0], (short)2, true, MonthJQDate); //春年
		double fSpring = m_yiConn.Cal2Julian(MonthJQDate);

       	int tempYear = MonthJQDate[0];
       	// Dates before the spring term count to the previous year. Example: 2024 after the term
       	// gives 2024+897+6000 = 8921, and 8921 % 60 = 41.
       	if (m_fStart < fSpring)
       		tempYear = tempYear - 1;
       	
       	tempYear = tempYear + 897;
       	m_iNong[0] = (short)((tempYear + 6000) % 60);
		if (0 == m_monthSel){
			short monthNum;		
			monthNum = m_yiConn.GetYue_SanJieQi(g_iGong, tempDate);
			// The +24 keeps the remainder non-negative: monthNum 1 (子) gives 11, and monthNum 2
			// (丑) gives 0, counted as month 12.
			m_iNong[1] = (short)((monthNum - 2 +24)%12);		
			if (0 == m_iNong[1])
				m_iNong[1] = 12;
		}
		
		// Year 41 prints TianGan[1] and DiZhi[5], then the month and day numbers, the hour and ke
		// branches, and the clock time in brackets.
		String showStr = "";
		showStr += String.format("%s%s年%d月%d日", 
				Global.TianGan[m_iNong[0]%10], Global.DiZhi[m_iNong[0]%12], 
				m_iNong[1], m_iNong[2]);
		
		showStr += String.format("%s时%s刻", 
				Global.DiZhi[(m_iGanZhi[3])%12], Global.DiZhi[(m_iGanZhi[4])%12]);
		
		showStr += String.format("(%d时%d分%d秒)", g_iGongUse[3],g_iGongUse[4],g_iGongUse[5]);
		
		TxtInfo.setText(showStr);
		return true;
		
	} // #End of function GongToNong#
	
	/**
	 * Fills m_iGanZhi[0..4], packing each stem and branch index with EncGanZhi; reads m_fStart, so
	 * GongToNong sets it first.
	 */
	private void GetGz(){
		short[] MonthJQDate = new short[5];  //月节气	
		short[][] tempDate = new short[3][5];
		//Get year gz
		m_yiConn.GetJieQiDate(g_iGong[0], (short)2, true, MonthJQDate); //春年
		double fSpring = m_yiConn.Cal2Julian(MonthJQDate);

		int monthNum;
       	int tempYear = MonthJQDate[0];
       	if (m_fStart < fSpring)
       		tempYear = tempYear - 1;
       	
       	tempYear = tempYear + 897;
       	m_iGanZhi[0] = (short)((tempYear + 6000) % 60);
    
		// #Get Month gz#
		monthNum = m_yiConn.GetYue_SanJieQi(g_iGong, tempDate);
		// Year stem 1..10 (0 becomes 10) is folded to 1..5 and mapped to 2s+1 mod 10: stem 1 or 6
		// gives 3, stem 5 or 10 gives 1.
		int monthGan = ((m_iGanZhi[0] % 10)==0)?10:(m_iGanZhi[0] % 10);
		monthGan = (((monthGan>5)?(monthGan-5):monthGan)*2+1)%10;
		
		// Shifts the solar-term month to start at 0 and wraps negatives: monthNum 3 gives 0 and
		// branch 3; monthNum 1 gives 10 and branch (10+3)%12 = 1.
		monthNum = monthNum - 3;
		if (monthNum < 0)
			monthNum += 12;
		
		m_iGanZhi[1] = m_yiConn.EncGanZhi((short) ((monthGan + monthNum) % 10), (short) ((monthNum+3) % 12));
		
		// #Get Day gz#
		m_iGanZhi[2] = (short) m_yiConn.GetRiZhu(g_iGongUse);
		// The 23:00 hour counts to the next day, matching IncDay in GongToNong.
		if (23 == g_iGongUse[3])
			m_iGanZhi[2] = (short) ((m_iGanZhi[2] + 1) % 60);
		
		// #Get Hour gz#
		int dayGan = m_iGanZhi[2] % 10;
		// Stem 0 is taken as 5 rather than 10; both give 2d-1 ≡ 9 mod 10, so the hour stem comes
		// out the same.
		if (dayGan == 0)
			dayGan = 5;
		
		// Odd hours round up to the next even one and 24 wraps to 0, so hours 23 and 0 give index
		// 0, 1 and 2 give 1, and 13 and 14 give 7.
		monthNum = g_iGongUse[3];
		if (monthNum%2==1)
		{
			monthNum++;
			monthNum %= 24;
		}
		monthNum /= 2;
		
		tempYear = dayGan*2 - 1;
       	tempYear = tempYear + monthNum;
       	// Reuses tempDate as scratch once its solar-term contents are spent. Example: hour 13 on
       	// day stem 1 gives stem (1+7)%10 = 8 and branch 8.
       	tempDate[0][4] = (short) (tempYear % 10);
       	tempDate[1][4] = (short) ((monthNum+1) % 12);
		
		m_iGanZhi[3] = m_yiConn.EncGanZhi(tempDate[0][4], tempDate[1][4]);	
		
		// #Get minute gz#
		monthNum = g_iGongUse[3]*60 + g_iGongUse[4] - 60;
		if (monthNum<0)
			monthNum += 1440;
		monthNum = (monthNum/10) % 12;
		
		// The ke stem follows the hour stem as the hour stem follows the day stem: (2h-1+index) %
		// 10, with branch (index+1) % 12.
		int temp = (((m_iGanZhi[3] % 10)==0)?10:(m_iGanZhi[3] % 10)); 
		int sum = (temp*2 - 1) + monthNum;
		temp = sum % 10;
		sum = (monthNum + 1) % 12;
		m_iGanZhi[4] = m_yiConn.EncGanZhi((short) temp, (short) sum);	
		
	} // #EndOf GetGz#	
	
	/**
	 * Builds Azg and Abg from the spinner choices; returns false after a toast when the added
	 * number or character is rejected, leaving the activity open.
	 */
	private boolean GuaTime(){
		boolean bOk;
		int adjust = 0;
		int sum;
		int temp;
		
		bOk = GongToNong();
		if (!bOk) return false;
		
		if(0 != SpnAdd.getSelectedItemPosition())
		{
			if (2 == SpnAdd.getSelectedItemPosition()){
				String inStr = EdtIn.getText().toString().trim();
				// An empty field becomes 0 and is then rejected below, so number mode needs a
				// positive value.
				if (0 == inStr.length())
					adjust = 0;
				else {
					for (int i = 0; i < inStr.length(); i ++)
					{
						if (inStr.charAt(i) < '0' || inStr.charAt(i) > '9') {
							Toast.makeText(this, "请输入数字！", Toast.LENGTH_LONG).show();
							return false;
						}
					}
					adjust = Integer.parseInt(inStr);				
				}
				if (adjust <= 0)
				{
					Toast.makeText(this, "请输入1至999之间的数", Toast.LENGTH_LONG).show();
					EdtIn.setText("");
					return false;
				}
			} else if (1 == SpnAdd.getSelectedItemPosition()){
				// Exactly one character is required; a HanZiNum result of 0 is treated as the
				// character not being found.
				String inStr = EdtIn.getText().toString().trim();
				if (1 != inStr.length()){
					Toast.makeText(this, "请输入一个汉字", Toast.LENGTH_LONG).show();
					return false;
				}
				adjust = main.g_wordLen.HanZiNum(inStr, (byte) 0);				
				if (0 == adjust){
					Toast.makeText(this, "找不到“"+inStr+"”这个汉字的笔划", Toast.LENGTH_LONG).show();
					return false;					
				}
			}
		}
		
		char[] tempGua = new char[4];		
		
		// Style 0 sums the year branch (1..12), lunar month and day, then adds the hour branch.
		// Style 1 also adds the ke branch, style 2 uses clock hour and minute, and style 3 minute
		// and second. adjust joins only the second sum.
		switch (SpnStyle.getSelectedItemPosition()) {
			case 0:
				temp = (m_iNong[0]%12==0?12:m_iNong[0]%12)+(m_iNong[1]+m_iNong[2]);
				// Remainders 1..7 map to 0..6 and remainder 0 to 7: sum 17 gives 0, sum 16 gives
				// -1, which becomes 7.
				temp = temp % 8 - 1;	
				Global.MakeGua((short) (temp<0?7:temp),tempGua);
				// Keeps three chars of the first MakeGua result; the second result fills
				// Azg[3..6].
				for (int i = 0; i < 3; i++)
					Azg[i] = tempGua[i];
				
				temp = (m_iNong[0]%12==0?12:m_iNong[0]%12)+(m_iNong[1]+m_iNong[2]) + (((m_iGanZhi[3] % 12)==0)?12:(m_iGanZhi[3] % 12)) + adjust;
				temp = temp % 8 - 1;
				Global.MakeGua((short) (temp<0?7:temp),tempGua);
				for (int i = 0; i < 4; i++)
					Azg[3+i] = tempGua[i];
				
				for (int i = 0; i < 7; i++)
					Abg[i] = Azg[i];
				
				sum = (m_iNong[0]%12==0?12:m_iNong[0]%12)+(m_iNong[1]+m_iNong[2]) + (((m_iGanZhi[3] % 12)==0)?12:(m_iGanZhi[3] % 12)) + adjust;
				
				// Picks position 1..6 counted downward: remainder 1 gives 6 (index 5), remainder 0
				// gives 1 (index 0), and sum 20 gives position 5.
				temp =  sum  % 6;
				temp = 7 - (temp==0?6:temp);
				
				// A digit d becomes d+2 in Azg and (1-d)+2 in Abg, so '1' becomes '3' and '2', and
				// '0' becomes '2' and '3'.
				Azg[temp-1] =(char) (Azg[temp-1] - '0');				
				Azg[temp-1] =(char) ( 2 + Azg[temp-1] + '0');				
				Abg[temp-1] =(char) (1 - (Abg[temp-1] - '0') + '0' + 2);				
				break;
			case 1:
				temp = (m_iNong[0]%12==0?12:m_iNong[0]%12)+(m_iNong[1]+m_iNong[2]) + (((m_iGanZhi[3] % 12)==0)?12:(m_iGanZhi[3] % 12));
				temp = temp % 8 - 1;	
				Global.MakeGua((short) (temp<0?7:temp),tempGua);
				for (int i = 0; i < 3; i++)
					Azg[i] = tempGua[i];
				
				temp = (m_iNong[0]%12==0?12:m_iNong[0]%12)+(m_iNong[1]+m_iNong[2]) + (((m_iGanZhi[3] % 12)==0)?12:(m_iGanZhi[3] % 12)) + (((m_iGanZhi[4] % 12)==0)?12:(m_iGanZhi[4] % 12)) + adjust;
				temp = temp % 8 - 1;
				Global.MakeGua((short) (temp<0?7:temp),tempGua);
				for (int i = 0; i < 4; i++)
					Azg[3+i] = tempGua[i];
				
				for (int i = 0; i < 7; i++)
					Abg[i] = Azg[i];
				
				sum = (m_iNong[0]%12==0?12:m_iNong[0]%12)+(m_iNong[1]+m_iNong[2]) + (((m_iGanZhi[3] % 12)==0)?12:(m_iGanZhi[3] % 12)) + (((m_iGanZhi[4] % 12)==0)?12:(m_iGanZhi[4] % 12)) + adjust;
				
				temp =  sum  % 6;
				temp = 7 - (temp==0?6:temp);
				
				Azg[temp-1] =(char) (Azg[temp-1] - '0');				
				Azg[temp-1] =(char) ( 2 + Azg[temp-1] + '0');				
				Abg[temp-1] =(char) (1 - (Abg[temp-1] - '0') + '0' + 2);				
				break;
			case 2:
				// Uses the raw clock fields rather than lunar or ganzhi values.
				temp = g_iGongUse[3];
				temp = temp % 8 - 1;
				Global.MakeGua((short) (temp<0?7:temp),tempGua);
				for (int i = 0; i < 3; i++)
					Azg[i] = tempGua[i];
				
				temp = (g_iGongUse[3] + g_iGongUse[4] + adjust);
				temp = temp % 8 - 1;
				Global.MakeGua((short) (temp<0?7:temp),tempGua);
				for (int i = 0; i < 4; i++)
					Azg[3+i] = tempGua[i];
				
				for (int i = 0; i < 7; i++)
					Abg[i] = Azg[i];
				
				sum = g_iGongUse[3] + g_iGongUse[4] + adjust;
				
				temp =  sum  % 6;
				temp = 7 - (temp==0?6:temp);
				
				Azg[temp-1] =(char) (Azg[temp-1] - '0');				
				Azg[temp-1] =(char) ( 2 + Azg[temp-1] + '0');				
				Abg[temp-1] =(char) (1 - (Abg[temp-1] - '0') + '0' + 2);				
				break;
			case 3:
				temp = g_iGongUse[4];
				temp = temp % 8 - 1;
				Global.MakeGua((short) (temp<0?7:temp),tempGua);
				for (int i = 0; i < 3; i++)
					Azg[i] = tempGua[i];
				
				temp = g_iGongUse[4] + g_iGongUse[5] + adjust;
				temp = temp % 8 - 1;
				Global.MakeGua((short) (temp<0?7:temp),tempGua);
				for (int i = 0; i < 4; i++)
					Azg[3+i] = tempGua[i];
				
				for (int i = 0; i < 7; i++)
					Abg[i] = Azg[i];
				
				sum = g_iGongUse[4] + g_iGongUse[5] + adjust;
				
				temp =  sum  % 6;
				temp = 7 - (temp==0?6:temp);
				
				Azg[temp-1] =(char) (Azg[temp-1] - '0');				
				Azg[temp-1] =(char) ( 2 + Azg[temp-1] + '0');				
				Abg[temp-1] =(char) (1 - (Abg[temp-1] - '0') + '0' + 2);				
				break;
			default:
				break;
		}
		return true;
	}
	
	/**
	 * Follows the layout of style 0 without the added number; the year counts by branch (1..12) or
	 * stem (1..10) according to SpnZhongSel.
	 */
	private boolean GuaZhongShen(){
		boolean bOk;
		
		char[] tempGua = new char[4];
		bOk = GongToNong();
		if (!bOk) return false;
		
		int temp;
		if (1 == SpnZhongSel.getSelectedItemPosition()){
			temp = m_iNong[0] % 12;
			temp = (temp==0?12:temp);				
		}else {
			temp = m_iNong[0] % 10;			
			temp = (temp==0?10:temp);
		}
			
		int sum = temp + (m_iNong[1]+m_iNong[2]);
		temp = sum % 8 - 1;	
		Global.MakeGua((short) (temp<0?7:temp),tempGua);
		for (int i = 0; i < 3; i++)
			Azg[i] = tempGua[i];
		
		// sum keeps its earlier value, so the hour branch is added to the year, month and day
		// total, and the moving position uses this total.
		sum = sum + (((m_iGanZhi[3] % 12)==0)?12:(m_iGanZhi[3] % 12));
		temp = sum % 8 - 1;
		Global.MakeGua((short) (temp<0?7:temp),tempGua);
		for (int i = 0; i < 4; i++)
			Azg[3+i] = tempGua[i];
		
		for (int i = 0; i < 7; i++)
			Abg[i] = Azg[i];
			
		temp =  sum  % 6;
		temp = 7 - (temp==0?6:temp);
				
		Azg[temp-1] =(char) (Azg[temp-1] - '0');				
		Azg[temp-1] =(char) ( 2 + Azg[temp-1] + '0');				
		Abg[temp-1] =(char) (1 - (Abg[temp-1] - '0') + '0' + 2);				

		return true;
	}
	
	/**
	 * Stores the dialog state into TTimeGua, whose dateStyle, tagIndex, chTag and zongIndex
	 * onCreate reads back; first clears 61 chTime and 5 chTag entries.
	 */
	private void ChangeTimeGua(){
		for (int i = 0; i < 61; i++)
		{
			m_timeGua.chTime[i] = '\0';
			if (i < 5)
				m_timeGua.chTag[i] = '\0';
		}
		
		m_timeGua.date[0] = m_timeDate[0];
		m_timeGua.date[1] = m_timeDate[1];
		m_timeGua.date[2] = m_timeDate[2];
		m_timeGua.date[3] = m_timeDate[3];
		m_timeGua.date[4] = m_timeDate[4];
		m_timeGua.date[5] = m_timeDate[5];
		m_timeGua.dateStyle = (byte) SpnStyle.getSelectedItemPosition();
		m_timeGua.nlorgl = m_timeNl;
		m_timeGua.nlrun = m_timeNlRun;
			
		// Copies the summary written by GongToNong; the zeroed tail marks its end.
		String strTemp = TxtInfo.getText().toString().trim();
		Global.ZeroCharArray(m_timeGua.chTime);
		strTemp.getChars(0, strTemp.length(), m_timeGua.chTime, 0);
	
		Global.ZeroCharArray(m_timeGua.chTag);
		if (0 == SpnAdd.getSelectedItemPosition())
			m_timeGua.tagIndex = 0;
		else if (1 == SpnAdd.getSelectedItemPosition()) {
			m_timeGua.tagIndex = 1;
			strTemp = EdtIn.getText().toString().trim();
			strTemp.getChars(0, strTemp.length(), m_timeGua.chTag, 0);
		} else {
			m_timeGua.tagIndex = 2;
			strTemp = EdtIn.getText().toString().trim();
			strTemp.getChars(0, strTemp.length(), m_timeGua.chTag, 0);
		}
		
		if (0 == SpnZhongSel.getSelectedItemPosition())
			m_timeGua.zongIndex = 0;
		else
			m_timeGua.zongIndex = 1;
	
		// gDate takes g_iGong, not the g_iGongUse copy behind the hour fields.
		for (int i = 0; i < 6; i++)
			m_timeGua.gDate[i] = g_iGong[i];
	}
	@Override
	public void onClick(View v){
		if (v == BtoCancel){
			setResult(RESULT_CANCELED);
			finish();
		}
		if (v == BtoTime){
			if (!GuaTime())
				return;
			
			// Runs after GuaTime, so TxtInfo holds the text refreshed by its GongToNong call.
			ChangeTimeGua();
			
			Intent mIntent = getIntent();
			Bundle guainfo = new Bundle();
			guainfo.putCharArray("zg", Azg);
			guainfo.putCharArray("bg", Abg);
			mIntent.putExtras(guainfo);
			setResult(InputDlg.Gua_Time_Time, mIntent);
			
			finish();
		}
		if (v == BtoZhongShen){
			if (!GuaZhongShen())
				return;
			
			ChangeTimeGua();
			
			Intent mIntent = getIntent();
			Bundle guainfo = new Bundle();
			guainfo.putCharArray("zg", Azg);
			guainfo.putCharArray("bg", Abg);
			mIntent.putExtras(guainfo);
			setResult(InputDlg.Gua_Time_ZhongShen,mIntent);
			
			finish();
		}
	}
	// #EndOf onClick()#
	
	private void	UiSetTextSize()
	{
	 	// Preference "uisize" 5 keeps the layout sizes and leaves m_iTextSize at 0; any other
	 	// value is applied to the labels, edit field, info text, buttons and check box.
	 	int iSize;
		SharedPreferences sharedPreferences = getSharedPreferences("xa_liuyao",
				Activity.MODE_PRIVATE);
		m_iTextSize = 0;
		iSize = sharedPreferences.getInt("uisize", 5);
		if (iSize == 5)
			return;
		
		m_iTextSize = iSize;
		TextView TvStyle = findViewById(R.id.TextViewTimeGuaStyle);
		TextView TvTag = findViewById(R.id.TextViewTag);
		TvStyle.setTextSize(iSize);
		TvTag.setTextSize(iSize);

 		EdtIn.setTextSize(iSize);
	 	TxtInfo.setTextSize(iSize);
	 		
	 	BtoTime.setTextSize(iSize);
	 	BtoZhongShen.setTextSize(iSize);
	 	BtoCancel.setTextSize(iSize);
		ChkDefault.setTextSize(iSize);
	}
} // #TimeGuaDlg#
