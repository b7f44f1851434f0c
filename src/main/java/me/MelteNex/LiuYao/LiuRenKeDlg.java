/*
 * Runs the six-outcome hour divination. onCreate fills the month, day and hour spinners with
 * labels, preselects them from the current date converted by MYiDateEx, and shows an intro text.
 * Pressing the run button makes QiKe sum the three selections into one of six outcomes. It then
 * prints the chosen time, the outcome name and its verse from DuanYuStr, broken into short lines.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Date;

public class LiuRenKeDlg extends Activity implements View.OnClickListener {
	private Spinner SpnM;
	private Spinner SpnD;
	private Spinner SpnH;
	private Button BtoRet;
	private Button BtoRun;
	private TextView TxtShow;
	
	/**
	 * Verses in the order 大安, 留连, 速喜, 赤口, 小吉, 空亡. QiKe relies on each having its first '：' just
	 * before '断曰：' and a verse whose length is a multiple of 12.
	 */
	final String[] DuanYuStr={
			"身不动时，属木青龙，谋事主一、五、七：断曰：大安事事昌，求谋在神方，失物去不远，宅舍保安康，行人身未动，病者主无妨，将军回田野，仔细与推详。",
			"卒未归时，属水玄武，谋事主二、八、十：断曰：留连事难成，求谋日未明，官事只宜缓，去者未回程，失物南方见，急讨方称心，更须妨口舌，人口且平平。",
			"人便至时，属火朱雀，谋事主三、六、九：断曰：速喜喜来临，求财向南行，失物午未申，逢人路上寻，官事有福德，病者无祸侵，田家六畜吉，行人有信音。",
			"官事凶时，属金白虎，谋事主四、七、十：断曰：赤口主口舌，官非切要防，失物急去寻，行人有惊慌，鸡犬多作怪，病者出西方，更须妨咒诅，恐怕染瘟疫。",
			"人来喜时，属木六合，谋事主一、五、七：断曰：小吉最吉昌，路上好商量，阴人来报喜，失物在坤方，行人立便至，交关甚是强，凡事皆和合，病者祷上苍。",
			"信音稀时，属土勾陈，谋事主一、五、七：断曰：空亡事不长，阴人小乖张，求财无利益，行人有灾殃，失物寻不见，官事有刑场，病人逢暗鬼，禳解保安康。"
			};
	private int m_iTextSize = 0;
	
	@Override
	public void onClick(View v) {
		if(v==BtoRet){
			this.finish();
		}
		if(v==BtoRun){
			QiKe();
		}
	}
	/// 起课
	private void QiKe() {
		// Outcome names indexed by the sum mod 6, so 0 is 空亡 here while DuanYuStr keeps 空亡 last.
		String[] strType={"空亡","大安","留连","速喜","赤口","小吉"};
		int iM=SpnM.getSelectedItemPosition();
		int iD=SpnD.getSelectedItemPosition();
		// Positions are 0-based. The +1 makes month 1, day 1 at hour 0 sum to 1, which is 大安.
		iM+=iD+1;
		Integer iHour=SpnH.getSelectedItemPosition();
		int iIdx=0;
		// Groups hours into twelve two-hour blocks that start at odd hours: 23 and 0 give 0, 1 and
		// 2 give 1, and 21 and 22 give 11.
		if(iHour%2==1)iIdx=(iHour+1)%24/2;
		else iIdx=iHour/2;
		iM+=iIdx;
		iM%=6;
		String s="\n起课时间：";
		s+=(String)SpnM.getItemAtPosition(SpnM.getSelectedItemPosition()); s+=(String)SpnD.getItemAtPosition(SpnD.getSelectedItemPosition());
		s+=(String)SpnH.getItemAtPosition(SpnH.getSelectedItemPosition());
		// The block index is shifted by one and wrapped to 12 before indexing Global.DiZhi.
		s+=String.format("(%s时)",Global.DiZhi[(iIdx+1)%12]);
		s+="\n\n得["+strType[iM]+"]课论断如下：\n\n";
		// Maps outcome 0 (空亡) to the last verse, so iM-1 always picks an index from 0 to 5.
		if(iM==0)iM=6;
		String strT=DuanYuStr[iM-1];
		int idx=strT.indexOf("：");
		s+=strT.substring(0, idx); 
		s+="\n\n";
		// Skips the first '：' and the three characters of '断曰：' that follow it, leaving only the
		// verse.
		strT=strT.substring(idx+4, strT.length());
		int i=0;
		// Emits 12 characters per line, which is two five-character phrases with their
		// punctuation. A remainder shorter than 12 would throw.
		while(true){
			s+=strT.substring(i, i+12);
			i=i+12;
			s+="\n";
			if(i>=strT.length())break;			
		}
		TxtShow.setText(s);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liurenke);
		
		SpnM = findViewById(R.id.SpnLiuRenM);
		SpnD = findViewById(R.id.SpnLiuRenD);
		SpnH = findViewById(R.id.SpnLiuRenH);
		TxtShow=findViewById(R.id.TextLiuRenKe);
		BtoRun=findViewById(R.id.BtoLiuRenRun);
		BtoRun.setOnClickListener(this);
		BtoRet = findViewById(R.id.BtoLiuRenRet);
		BtoRet.setOnClickListener(this);
		UiSetTextSize();
		String[] mstr={"十","一","二","三","四","五","六","七","八","九"};
		String[] mShow = new String[12];
		String[] mShowDay = new String[30];
		String[] mShow2= new String[24];
		// idx is i mod 10, so 10, 20 and 30 read 十 from mstr[0]. For example, i=14 gives 十四 and
		// i=23 gives 廿三. Days 1-10 get the 初 prefix only after the month labels are taken.
		for(int i=1;i<=30;i++){
		int idx=i-i/10*10;
		String s=mstr[idx];
		if(i>=11 && i<=19)s="十"+mstr[idx];
		else if(20==i)s="二十";
		else if(i>=21&&i<=29)s="廿"+mstr[idx];
		else if(30==i)s="三十";
		if(i<=24)mShow2[i-1]=String.format("%d时",i-1);
		if(i<=12){
			mShow[i-1]=String.format("%s月",s);
			if(1==i)mShow[0]="正月";
			}		
		if(i<=10)s="初"+mstr[idx];
		mShowDay[i-1]=String.format("%s日",s);	
		}
		MySpinnerAdapter adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, mShow);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.g_iTextSize=m_iTextSize;
		SpnM.setAdapter(adapter);

		adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, mShowDay);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.g_iTextSize=m_iTextSize;
		SpnD.setAdapter(adapter);
		
		adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, mShow2);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.g_iTextSize=m_iTextSize;
		SpnH.setAdapter(adapter);
		
		// GetNowNongLi fills nb with the converted date. nb[1] and nb[2] are used as a 1-based
		// month and day, and nb[3] as the hour position.
		short[] nb=new short[5];
		GetNowNongLi(nb);
		SpnM.setSelection(nb[1]-1);
		SpnD.setSelection(nb[2]-1);
		SpnH.setSelection(nb[3]);
		
		TxtShow.setText("六壬时课：一种古代占卜术，相传为李 淳风所创，故称“李淳风六壬时课”。李淳风为唐代历法、术数家，被后世奉为神人，著有《乙巳占》传世。");
	}	
	
	private boolean GetNowNongLi(short[] nb){
		MYiDateEx ydx=new MYiDateEx();
		Date dt=new Date();
		short[] nbGong=new short[5];		
		// Date.getYear counts years since 1900 and getMonth is 0-based, hence the offsets.
		nbGong[0]=(short)(dt.getYear()+1900);
		nbGong[1]=(short)(dt.getMonth()+1);
		nbGong[2]=(short)dt.getDate();
		nbGong[3]=(short)dt.getHours();
		nbGong[4]=(short)dt.getMinutes();
		return ydx.Gong_Nong(nbGong, nb);
	}
	/**
	 * A uisize of 5, or none, leaves sizes unchanged. This must run after the views are found and
	 * before the adapters copy m_iTextSize.
	 */
	private void UiSetTextSize(){
		SharedPreferences pre=this.getSharedPreferences("xa_liuyao", Context.MODE_PRIVATE);
		int iSize=5;
		m_iTextSize=0;
		iSize=pre.getInt("uisize", iSize);
		if(iSize==5)return;
		m_iTextSize=iSize;
		BtoRet.setTextSize(iSize);
		BtoRun.setTextSize(iSize);
		TxtShow.setTextSize(iSize);
	}
}
