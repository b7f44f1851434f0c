/*
 * Lets the user set filter conditions for gua charts, run a search over one of three sources on a
 * background thread, and pick a hit to hand back to the calling activity. onCreate loads the
 * spinners and radio buttons from the shared condition object main.g_sExtIn, and GetInput writes
 * the controls back into it. The chosen search method charts each candidate with m_sLiuYao,
 * filters it with Search_Calc and inserts each hit into main.g_lstSearch in fDate order. The
 * worker thread reports the bar maximum, progress and completion only through m_handler, whose end
 * message rebuilds the list view. While m_bSearching is set, leaving, clearing, searching again
 * and charting a selection are refused.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Random;

public class SearchYaoGuaDlg extends Activity implements View.OnClickListener{

	/**
	 * Class name given to hits that are generated rather than read from stored records, so they
	 * differ from hits filed under a record's own class.
	 */
	private final String TEMP_CLASS_NAME	= "临时保存";			//标识

	private RadioButton RdoSoft,RdoRandom,RdoDate;
	private Button BtoClear, BtoRet, BtoSearch, BtoShenSha, BtoYongShen, BtoPai;
	private EditText EdtStartYear;

	private Spinner	SpnYueZhi,SpnRiZhi,SpnDongNum,SpnShiQin,SpnShiShen,SpnDongQin,SpnDongShen,SpnGong;
	private EditText EdtGuaName;
	private ListView LstShow;
	private TextView TxtSel;

	/**
	 * Used by every search method on the worker thread to chart a candidate, test it against the
	 * conditions and copy its chart details.
	 */
	private MLiuYaoSearchExt m_sLiuYao = new MLiuYaoSearchExt(this);	//排盘与搜索算法
	/**
	 * Refers to the same object as main.g_sExtIn, so conditions written by GetInput or cleared
	 * here stay in that shared object after this activity closes.
	 */
	private TSearchExt_Data m_pSearchExt;			//查询条件

	/**
	 * Row data for LstShow, rebuilt by ListView_Show; each row's "ItemTitle" is the index of its
	 * entry in main.g_lstSearch.
	 */
	private ArrayList<HashMap<String, Object>> listItem=new ArrayList<HashMap<String, Object>>();
	private ProgressBar PrgSearch;
	private ScrollView Scroll;

	private Random m_rand = new Random();			//随机数发生器
	/**
	 * Index into main.g_lstSearch of the selected row, or -1 when nothing is selected; reset
	 * whenever the list is rebuilt.
	 */
	private int m_selId;

	/**
	 * True from the moment a search thread is started until its end message is handled on the UI
	 * thread.
	 */
	private boolean m_bSearching;
	/**
	 * Count of candidates processed so far; written by the worker thread and sent as the progress
	 * value.
	 */
	private int m_iPorg;
	/**
	 * Message codes understood by m_handler; they only need to differ from each other.
	 */
	private final int m_iMsgSearching		= 0x15F7;	//搜索进度更新
	private final int m_iMsgPorgressMax		= 0x15F8;	//进度条最大值设定
	private final int m_iMsgSearchEnd		= 0x15F9;	//搜索完毕
	private Handler m_handler;
	
	private int m_iRetCode;						//返回代码
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_yaogua);

		//取查询条件
		m_pSearchExt = main.g_sExtIn;

		RdoSoft = findViewById(R.id.Rdo_Soft);
		RdoRandom = findViewById(R.id.Rdo_Random);
		RdoDate = findViewById(R.id.Rdo_Date);
		EdtStartYear = findViewById(R.id.Edt_StartYear);

		BtoClear = findViewById(R.id.Bto_ClearCondi); BtoClear.setOnClickListener(this);
		BtoRet = findViewById(R.id.Bto_RetCondi); BtoRet.setOnClickListener(this);

		SpnYueZhi = findViewById(R.id.Spn_Y_Month);
		SpnRiZhi = findViewById(R.id.Spn_Y_Day);
		BtoShenSha = findViewById(R.id.Bto_Y_ShenSha); BtoShenSha.setOnClickListener(this);
		BtoYongShen = findViewById(R.id.Bto_Y_YongShen); BtoYongShen.setOnClickListener(this);

		SpnDongNum = findViewById(R.id.Spn_Y_DongNum);
		SpnShiQin = findViewById(R.id.Spn_Y_ShiQin);
		SpnShiShen = findViewById(R.id.Spn_Y_ShiShen);
		SpnDongQin = findViewById(R.id.Spn_Y_DongQin);
		SpnDongShen = findViewById(R.id.Spn_Y_DongShen);
		SpnGong = findViewById(R.id.Spn_Y_Gong);

		EdtGuaName = findViewById(R.id.Edt_GuaName);
		BtoSearch = findViewById(R.id.Bto_SearchYao_Ok); BtoSearch.setOnClickListener(this);

		PrgSearch = findViewById(R.id.PrgSearch);
		PrgSearch.setVisibility(View.GONE);

		LstShow = findViewById(R.id.LstShow);
		Scroll = findViewById(R.id.ScrollView_Search);

		BtoPai = findViewById(R.id.Bto_Sel_PaiBaZi); BtoPai.setOnClickListener(this);
		TxtSel = findViewById(R.id.TextView_Sel_Show);
		
		// Must run after the views are looked up, since it resizes them, and before the adapters
		// are built, because it sets the m_iTextSize each adapter copies.
		UiSetTextSize();
		
		//月支
		String[] data_gz = new String[13];
		// Entry 0 means the condition is off, so a spinner position maps straight onto a stored
		// condition value; for i = 12 the index 12 % 12 picks DiZhi[0], so the entries run
		// DiZhi[1]..DiZhi[11] and then DiZhi[0].
		data_gz[0] = "不用：月支"; 
		for( int i = 1; i<=12; i++){
			data_gz[i] = String.format("%s月", Global.DiZhi[i%12]);
		}
		
		MySpinnerAdapter spinnerAdapter;
		spinnerAdapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, data_gz);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerAdapter.g_iTextSize = m_iTextSize;

		SpnYueZhi.setAdapter(spinnerAdapter);
		
		//日支
		data_gz = new String[13];
		data_gz[0] = "不用：日支"; 
		for( int i = 1; i<=12; i++){
			data_gz[i] = String.format("%s日", Global.DiZhi[i%12]);
		}
		
		spinnerAdapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, data_gz);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerAdapter.g_iTextSize = m_iTextSize;

		SpnRiZhi.setAdapter(spinnerAdapter);
		
		//动爻个数
		String[] donum = new String[3];
		// Positions 0, 1 and 2 become iDongNum: off, exactly one moving line, more than one.
		donum[0] = "不用：动爻个数";
		donum[1] = "一个动爻";
		donum[2] = "多个动爻";
		
		spinnerAdapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, donum);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerAdapter.g_iTextSize = m_iTextSize;

		SpnDongNum.setAdapter(spinnerAdapter);
		
		
		//世六亲，世六神
		String[] sixqin = new String[5+1];
		String[] sixshen = new String[6+1];

		sixqin[0] = "不用：世爻六亲";
		sixshen[0] = "不用：世爻六神";
		// One loop fills both arrays: five LiuQin entries (i < 5) and six LiuShen entries, giving
		// arrays of 6 and 7 with entry 0 reserved for "off".
		for( int i = 0; i < 6; i++) {
			if( i<5) sixqin[i+1] =String.format("%s持世", Global.LiuQin[i]);

			sixshen[i+1] =String.format("%s持世", CLiuYaoEx.LiuShen[i]);

		}

		spinnerAdapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, sixqin);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerAdapter.g_iTextSize = m_iTextSize;

		SpnShiQin.setAdapter(spinnerAdapter);
		
		spinnerAdapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, sixshen);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerAdapter.g_iTextSize = m_iTextSize;

		SpnShiShen.setAdapter(spinnerAdapter);
		
		
		//动爻六亲，动爻六神
		sixqin = new String[5+1];
		sixshen = new String[6+1];

		sixqin[0] = "不用：动爻六亲";
		sixshen[0] = "不用：动爻六神";
		for( int i = 0; i < 6; i++) {
			if( i<5) sixqin[i+1] =String.format("%s发动", Global.LiuQin[i]);

			sixshen[i+1] =String.format("%s发动", CLiuYaoEx.LiuShen[i]);

		}

		spinnerAdapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, sixqin);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerAdapter.g_iTextSize = m_iTextSize;

		SpnDongQin.setAdapter(spinnerAdapter);
		
		spinnerAdapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, sixshen);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerAdapter.g_iTextSize = m_iTextSize;

		SpnDongShen.setAdapter(spinnerAdapter);
		
		//宫位
		String[] gong = new String[9];
		gong[0] = "不用：主卦宫";

		// Eight palace entries from Global.XianGua follow the "off" entry, so iGong ranges over
		// 0..8.
		for( int i = 0; i<8; i++){
			gong[i+1] =String.format("主卦在%s宫", Global.XianGua[i]);
		}

		spinnerAdapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, gong);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerAdapter.g_iTextSize = m_iTextSize;

		SpnGong.setAdapter(spinnerAdapter);
		
		//设置数据来源
		switch(m_pSearchExt.sSource.iData) {
		case 0:	RdoSoft.setChecked(true); break;
		case 1:	RdoRandom.setChecked(true); break;
		case 2:	RdoDate.setChecked(true); break;
		}

		//设置起始年
		int year = m_pSearchExt.sSource.iYear;
		// A stored year of zero or below is shown with one subtracted, so 0 displays as -1 and -5
		// as -6; GetInput adds the one back for negative input.
		if( year <= 0 ) year -=1;
		EdtStartYear.setText(String.format("%d", year) );
		
		//设置查询条件
		m_selId = -1;
		m_bSearching = false;
		SetControls(m_pSearchExt);

		//显示结果列表
		ListView_Show(main.g_lstSearch);
		
		LstShow.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				  	//android的listview必须记住上次选择的item,否则item选择状态不能及时刷新
					ListView ls = (ListView)parent;
					// The previously clicked row view is kept in the list's tag so its highlight
					// can be removed before the new row is marked.
					if( ls.getTag() != null ) {	//把上一次的点击状态清空
						((View)ls.getTag()).setBackgroundDrawable(null);
					}

					//设置受点击的列
					ls.setTag(view);

					view.setBackgroundColor(Color.rgb(0,0x98,0xd7));


					// ItemTitle holds the row index written by ListView_Show, so m_selId becomes
					// the position of this entry in main.g_lstSearch.
					if( position >= 0 ){
						//取得选择项的ID
						m_selId = Integer.parseInt(String.valueOf(listItem.get(position).get("ItemTitle")));

						TxtSel.setText(listItem.get(position).get("ItemTitle")+" "+listItem.get(position).get("ItemText"));
					}
				}
		});
		
		// LstShow sits inside a ScrollView; on ACTION_DOWN the scroll view is told not to
		// intercept, so drags scroll the list instead of the page, and ACTION_CANCEL hands
		// interception back.
		LstShow.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					Scroll.requestDisallowInterceptTouchEvent(true); 
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_CANCEL:
					Scroll.requestDisallowInterceptTouchEvent(false); 
					break;
				}
				// Returning false leaves the event to the list's own handling, so item clicks
				// still arrive.
				return false;
			}
		});
		
		//外部消息通道
		m_handler = new Handler() {
			// Created on the UI thread with the no-argument constructor, so messages posted by the
			// search thread are handled here on the UI thread, where the views may be changed.
			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
		 		case m_iMsgSearching:	//进度更新
		 			PrgSearch.setProgress(msg.arg1);
		 			break;
		 		case m_iMsgPorgressMax:	//进度条最大值
		 			// m_bSearching is already true: 搜索 sets it when it starts the thread.
		 			m_bSearching = true;
		 			PrgSearch.setVisibility(View.VISIBLE);
		 			PrgSearch.setMax(msg.arg1);
		 			break;
		 		case m_iMsgSearchEnd:	//这里更新搜索结果
		 			m_bSearching = false;
		 			String s;
		 			// By the time the end message arrives the worker has finished adding hits, so
		 			// this size is final.
		 			if( main.g_lstSearch.size() > 0 ) {
		 				s = String.format("找到 %d 个爻卦！", main.g_lstSearch.size());
		 			} else {
		 				s = "没有搜索到符合条件的爻卦！";
		 			}

		 			Toast.makeText(SearchYaoGuaDlg.this, s, Toast.LENGTH_LONG).show();
		 			// Fills the bar, because progress messages are sent only every tenth step and
		 			// can leave it short of the maximum.
		 			PrgSearch.setProgress(PrgSearch.getMax());
			    	 ListView_Show(main.g_lstSearch);
			    	 break;
				}
			}
		};
	}
	
	/**
	 * Each spinner takes the stored condition value as its position, entry 0 being "off", so the
	 * values must lie within each adapter's range.
	 */
	private void SetControls( TSearchExt_Data sInput) {
		SpnYueZhi.setSelection(sInput.iYueZhi);
 		SpnRiZhi.setSelection(sInput.iRiZhi);
 		SpnDongNum.setSelection(sInput.iDongNum);
 		SpnShiQin.setSelection(sInput.iShiQin);
 		SpnShiShen.setSelection(sInput.iShiShen);
 		SpnDongQin.setSelection(sInput.iDongQin);
 		SpnDongShen.setSelection(sInput.iDongShen);
 		SpnGong.setSelection(sInput.iGong);
 		
 		EdtGuaName.setText(sInput.cZhuName);
	}
	
	/**
	 * ZeroData resets the shared condition object and the controls are then redrawn from it;
	 * reached only after the user confirms the dialog.
	 */
	public void Clear_All_Condition() {
		m_pSearchExt.ZeroData();
		SetControls(m_pSearchExt);
	}

	@Override
	public void onClick(View v) {
		// Each branch compares the clicked view by identity, so at most one of them matches.
		if( v == BtoRet) {		//退出
			if( m_bSearching) {
    			Toast.makeText(this, "请等待搜索结束！", Toast.LENGTH_LONG).show();
				return;
			}
			finish();
		}
		
		if( v == BtoClear) {	//清空搜索条件
			if( m_bSearching) {
    			Toast.makeText(this, "请等待搜索结束！", Toast.LENGTH_LONG).show();
				return;
			}

			new AlertDialog.Builder(this).setTitle("清空")
			.setMessage("确认要清空所有查找条件吗!")
			.setPositiveButton("确定", 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							Clear_All_Condition();
						}
					} )
			.setNegativeButton( "取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which){
						}
					}).show();
		}
		if( v == BtoSearch) {	//开始搜索
			if( m_bSearching) {
    			Toast.makeText(this, "请等待搜索结束！", Toast.LENGTH_LONG).show();
				return;
			}

			// GetInput stores the controls into m_pSearchExt and returns false when the year is
			// rejected, so a bad year never starts a thread.
			if( !GetInput() ) return;

			BtoSearch.setEnabled(false);
			m_bSearching = true;
			
			// The search runs off the UI thread. From there, every change to the progress bar, list
			// and flag goes through m_handler.
			new Thread( new Runnable() {
				@Override
				public void run() {
					// The source read here was just written by GetInput from the radio buttons.
					switch( m_pSearchExt.sSource.iData ) {
						case 0:	Search_Soft(); break;
						case 1: Search_Random(); break;
						case 2: Search_Date(); break;
					}
				}
			}).start();

			BtoSearch.setEnabled(true);

		}
 		
 		if( v == BtoShenSha) {	//设置神煞
			Intent shen = new Intent(this, SetShenShaDlg.class);
			startActivity(shen);
		}
		
		if( v == BtoYongShen) {	//设置用神
			Intent yong = new Intent(this, YongYaoSetDlg.class);
			startActivity(yong);
		}
		
		if( v == BtoPai) {		//排出所选案例
 			if( m_bSearching) {
    			Toast.makeText(this, "请等待搜索结束！", Toast.LENGTH_LONG).show();
				return;
			}

    		if( m_selId == -1 ) {
    			Toast.makeText(this, "请先选择一条案例！", Toast.LENGTH_LONG).show();
    			return;
    		}
    		
    		// m_selId indexes main.g_lstSearch in the same order ListView_Show listed it.
    		TSearchExt_Info sInfo = main.g_lstSearch.get(m_selId);
    		// iId -1 marks a generated chart with no stored record, so its chart data is copied
    		// into main.g_data and Ret_Pai is returned; a stored hit instead returns its record
    		// number under "selId" with Ret_PaiData.
    		if( sInfo.iId == -1 ) {
    			//直接输出结果
    			main.g_data.gua.CopyData(sInfo.gua);

    			main.g_data.gua.in.CopyData(sInfo.guaIn);

    			setResult(main.Ret_Pai, getIntent());
    			finish();
    			
    		} else {

    			//关闭本窗口
    			Intent yaogua = getIntent();
    			yaogua.putExtra("selId", sInfo.iId);
    			setResult(main.Ret_PaiData, yaogua);
    			finish();
    		}
		}
	}
	
	//算法1：全文档搜索, 广搜法
	public void Search_Soft() {
		// Walks the stored records numbered 1..numRec, charts each one and keeps those matching
		// m_pSearchExt; each hit keeps its record number as iId and its record class.
		TRecordData sRecord = new TRecordData();
		TGuaInput	sInput	= new TGuaInput();
		TGuaInputInfo sInfo = new TGuaInputInfo();
		
		//清空当前搜索结果
		main.g_lstSearch.clear();

		//取得记录数
		int numRec = main.g_record.GetRecordCount();
		// With no records, only the end message is sent; the progress bar is never shown and
		// that message clears m_bSearching.
		if( numRec < 1 ) {
			Message msg = Message.obtain();
			msg.what = m_iMsgSearchEnd;
			m_handler.sendMessage(msg);
			return;
		}
		
		//设定进度条
    	Message msg = Message.obtain();
    	msg.what = m_iMsgPorgressMax;
    	msg.arg1 = numRec;
    	m_handler.sendMessage(msg);

    	m_iPorg = 0;

		//开始搜索
		main.g_record.Batch_Start();

		// Progress goes out while m_iPorg % 10 == 0, that is before records 1, 11, 21 and so on;
		// records that fail to read still count toward progress.
		for( int rec = 1; rec <= numRec; rec ++ ) {
			if( m_iPorg % 10 == 0 ) {
		    	msg = Message.obtain();
		    	msg.what = m_iMsgSearching;
		    	msg.arg1 = m_iPorg;
		    	m_handler.sendMessage(msg);
			}
			
			if( !main.g_record.Batch_ReadData(rec, sRecord) ) {
				m_iPorg ++;
				continue;
			}

			sInput.CopyData(sRecord.gua);
			sInfo.CopyData(sRecord.gua.in);

			// Search_Calc tests the chart just produced by Run, so the two calls must stay paired
			// in this order.
			if( m_sLiuYao.Run(sInput, sInfo) ) {
				if( m_sLiuYao.Search_Calc(m_pSearchExt) ) {
					//录取

					//保存到搜索列表
					TSearchExt_Info sTmp = new TSearchExt_Info();
					sTmp.gua.CopyData(sInput);
					sTmp.guaIn.CopyData(sInfo);
					//保存排卦数据
					m_sLiuYao.GetGuaInfo(sTmp);
					sTmp.iId = rec;
					sTmp.className = sRecord.sClass;
					//日期排序
					Date_Value_Sort(main.g_lstSearch, sTmp);
				}
			}
			m_iPorg ++;
		}
		// Closes the batch opened by Batch_Start; the empty-store return above happens before
		// Batch_Start is called.
		main.g_record.Batch_End();
		
		//发信搜索完毕
    	msg = Message.obtain();
    	msg.what = m_iMsgSearchEnd;
    	m_handler.sendMessage(msg);
	}
	
	//算法2: 随机数排盘法
	public void Search_Random() {
		// Generates 5000 charts, each with a random time and twelve random digits, and keeps those
		// matching the conditions.
		TGuaInput	sInput	= new TGuaInput();
		TGuaInputInfo sInfo = new TGuaInputInfo();
		TNumGuaIn sNIn = new TNumGuaIn();
		
		Date date =new Date();
		//设定进度条
		Message msg = Message.obtain();
    	msg.what = m_iMsgPorgressMax;
    	msg.arg1 = 5000;
    	m_handler.sendMessage(msg);
    	
    	m_iPorg = 0;
    	
    	// Date.getYear counts from 1900, so startyear is thirty years before the current year Y,
    	// and nextInt(31) below draws years from Y-30 through Y.
    	int startyear = date.getYear() + 1900 - 30;
    	
    	//清空当前搜索结果
		main.g_lstSearch.clear();
    	
		for( int rec = 0; rec < 5000; rec ++ ) {
			// Progress goes out at m_iPorg values 9, 19, 29 and so on.
			if( m_iPorg % 10 == 9 ) {
		    	msg = Message.obtain();
		    	msg.what = m_iMsgSearching;
		    	msg.arg1 = m_iPorg;
		    	m_handler.sendMessage(msg);
			}
    	
			//生成数据
			String slabel;
			slabel = String.format("某人%d", rec+1 );
			slabel.getChars(0, slabel.length(), sInput.name, 0);
			
			String sEvent = "心中所想";
			sEvent.getChars(0, sEvent.length(), sInput.event, 0);
			
			String sGuaStyle = Global.GuaStyleStr[6];
			sGuaStyle.getChars(0, sGuaStyle.length(), sInput.guaStyle, 0);
			
			sInput.nlorgl = false;
			sInput.nlrun = false;

			//起卦时间
			do {
				// The fields are drawn independently, so all five are redrawn until ChkDate
				// accepts the combination.
				sInput.date[0] = (short)( startyear + m_rand.nextInt(31));
				sInput.date[1] = (short)( m_rand.nextInt(12) + 1);
				sInput.date[2] = (short)( m_rand.nextInt(31) + 1);
				sInput.date[3] = (short)( m_rand.nextInt(24));
				sInput.date[4] = (short)( m_rand.nextInt(60));
			} while( !m_sLiuYao.m_yiConn.ChkDate(sInput.date) );

			//随机生成12位数字起卦
			String num = "";
			// Twelve digits 0..9 appended one at a time, for example "408173920561", then copied
			// into sNIn.cOne for number-based casting with iNumGuaStyle 2.
			for( int i = 0; i<12; i++) {
				num += String.format("%d", m_rand.nextInt(10) );
			}
			num.getChars(0, num.length(), sNIn.cOne, 0);
			sNIn.iDanShuang = 0;
			sNIn.iNumGuaStyle = 2;	//数字起卦
			m_sLiuYao.Qg_Num(sNIn, sInfo, 0, m_rand, sInput.zg, sInput.bg);
			
			// Place and birth fields get fixed values on every generated chart.
			sInput.jingdu = 120;
			sInput.weidu = 30;
			sInput.sheng = 34;
			sInput.shi = 0;
			sInput.shengNian = (short)startyear;
 			String dname = "未知地";
			dname.getChars(0, dname.length(), sInput.diname, 0);
			sInput.guaIndex = 6;

			if( m_sLiuYao.Run(sInput, sInfo) ) {
				if( m_sLiuYao.Search_Calc(m_pSearchExt) ) {
					//录取

					//保存到搜索列表
					TSearchExt_Info sTmp = new TSearchExt_Info();
					sTmp.gua.CopyData(sInput);
					sTmp.guaIn.CopyData(sInfo);
					//保存排卦数据
					m_sLiuYao.GetGuaInfo(sTmp);
					// -1 marks a hit with no stored record, which the chart button checks before
					// returning.
					sTmp.iId = -1;
					sTmp.className = TEMP_CLASS_NAME;
					//日期排序
					Date_Value_Sort(main.g_lstSearch, sTmp);
				}
			}
			m_iPorg ++;
		}

		//发信搜索完毕
    	msg = Message.obtain();
    	msg.what = m_iMsgSearchEnd;
    	m_handler.sendMessage(msg);
	}
	
	//算法3：遍历法
	public void Search_Date() {
		// Charts one case every two hours, starting at 00:30 on 1 January of iYear and running for
		// iRange years.
		short date[] = new short[5];
		TGuaInput	sInput	= new TGuaInput();
		TGuaInputInfo sInfo = new TGuaInputInfo();
		TTimeGua sTime = new TTimeGua();
		 
		 //设定进度条
		 int iRange = (int)(m_pSearchExt.sSource.iRange * 365.25*12);
		 int iYear = m_pSearchExt.sSource.iYear;
		 
		 Message msg = Message.obtain();
    	 msg.what = m_iMsgPorgressMax;
    	 msg.arg1 = iRange;
    	 m_handler.sendMessage(msg);
    	 
    	 m_iPorg = 0;
    	//清空当前搜索结果
		main.g_lstSearch.clear();
    	 
    	 //准备起始点时间
    	 date[0] = (short) iYear;
    	 date[1] = 1;
    	 date[2] = 1;
    	 date[3] = 0;
    	 date[4] = 30;
    	 
    	 //转成儒略日
    	 double start = m_sLiuYao.m_yiConn.Cal2Julian(date);
    	 
    	 //每两小时排一次


		//开始搜索
    	 for(long i = 1 ; true;i++){

    		 if( i % 10 == 0 ) {
				 msg = Message.obtain();
    			 msg.what = m_iMsgSearching;
    			 msg.arg1 = m_iPorg;
    			 m_handler.sendMessage(msg);
    		}
    		  
    		    //生成数据
    			String slabel;
    			slabel = String.format("某人%d", i);
    			slabel.getChars(0, slabel.length(), sInput.name, 0);
    			
    			String sEvent = "心中所想";
    			sEvent.getChars(0, sEvent.length(), sInput.event, 0);
    			
    			String sGuaStyle = Global.GuaStyleStr[1];
    			sGuaStyle.getChars(0, sGuaStyle.length(), sInput.guaStyle, 0);
    			
    			sInput.nlorgl = false;
    			sInput.nlrun = false;
				// The same date is copied into sInput and sTime; sTime.date[5] is set to 0
				// separately.
				for(int j = 0 ; j < 5;j++){
				sInput.date[j] = date[j];
				sTime.date[j]=date[j];
				}
				sTime.date[5]=0;
				sInput.yong = 0;
				sTime.nlorgl = false;
				sTime.nlrun = false;
				sTime.dateStyle	= 0;
				// The chart is run only when DateGua succeeds; otherwise the point is skipped but
				// still counted, and the time still advances.
				if(m_sLiuYao.DateGua(sTime,sInput.zg,sInput.bg)){

            	sInput.jingdu = 120;
            	sInput.weidu = 30;
            	sInput.sheng = 34;
            	sInput.shi = 0;
            	sInput.shengNian = (short)(iYear-30);
     			String dname = "未知地";
    			dname.getChars(0, dname.length(), sInput.diname, 0);
    			sInput.guaIndex = 1;

            	// Copies 61 chars of sTime.chTime into sInfo.chIn together with the date style
            	// before Run.
            	System.arraycopy(sTime.chTime,0,sInfo.chIn,0,61);
            	sInfo.dateStyle=sTime.dateStyle;
            	if( m_sLiuYao.Run(sInput, sInfo) ) {
    				if( m_sLiuYao.Search_Calc(m_pSearchExt) ) {
    					//录取
    					//保存到搜索列表
    					TSearchExt_Info sTmp = new TSearchExt_Info();
    					sTmp.gua.CopyData(sInput);
    					sTmp.guaIn.CopyData(sInfo);
    					//保存排卦数据
    					m_sLiuYao.GetGuaInfo(sTmp);
    					sTmp.iId = -1;
    					sTmp.className = TEMP_CLASS_NAME;
    					//日期排序
    					Date_Value_Sort(main.g_lstSearch, sTmp);
    				}
    		}
				}
    			// 1/12 of a Julian day is two hours; the calendar date is recomputed from the
    			// Julian value after each point, charted or not.
    			start += 1/12.0;
   	    	 	m_sLiuYao.m_yiConn.Julian2Cal(start, date);
    			m_iPorg ++;

    		// The check runs after advancing, so with iRange 2 the first point whose year is iYear
    		// + 2 ends the loop without being charted.
    		if( (date[0] - iYear) >= m_pSearchExt.sSource.iRange) break;
    	 
    	 }


		//发信搜索完毕
    	msg = Message.obtain();
    	msg.what = m_iMsgSearchEnd;
    	m_handler.sendMessage(msg);
	}
	
	/**
	 * Rebuilds listItem from lst in order; each row text joins the name, chart name, month and day
	 * pillars, and the date with "*".
	 */
	public void ListView_Show( LinkedList<TSearchExt_Info> lst ) {
		//生成动态数组，并且转载数据
		listItem.clear();
		int id=0;
		for(int i=0;i < lst.size();i++)
		{
			TSearchExt_Info sTmp = lst.get(i);
			String sShow="", sTmpG;
			sShow += String.valueOf(sTmp.gua.name).trim() + "*";
			sShow += sTmp.cGuaName + "*";
			//推算出月建日辰
			sTmpG = String.format("%s%s月", Global.TianGan[sTmp.iGz[1]%10],Global.DiZhi[sTmp.iGz[1]%12]) + 
					String.format("%s%s日", Global.TianGan[sTmp.iGz[2]%10],Global.DiZhi[sTmp.iGz[2]%12]);
			sShow += sTmpG + "*";

			sShow += String.format("%d-%d-%d %d:%d", sTmp.iDate[0], sTmp.iDate[1], sTmp.iDate[2], sTmp.iDate[3], sTmp.iDate[4]);
			HashMap<String, Object> map=new HashMap<String, Object>();
			// id counts up from 0 together with i, which is how row positions and m_selId map back
			// to entries of lst.
			map.put("ItemTitle", id++);
			map.put("ItemText", sShow);
			map.put("image", R.drawable.anli);
			listItem.add(map);
		}
		String stmp;
		if( lst.size() > 0) {
			stmp = String.format("找到 %d 个爻卦！", lst.size());
		} else {
			stmp = "没有找到符合条件的爻卦！";
		}

		//刷新界面
		setTitle(stmp);
		//生成适配器的ItemText 和动态数组对应元素
		MyListItemAdapter mSimpleAdapter= new MyListItemAdapter( this, listItem,
			R.layout.list_item, new String[] {
				"ItemTitle", "ItemText", "image"},
			new int[] {R.id.ItemTitle, R.id.ItemText, R.id.image}
		);
		mSimpleAdapter.g_iTextSize = m_iTextSize;
		
		//添加ListView
		LstShow.setAdapter(mSimpleAdapter);

		// After a rebuild the old index can point at a different entry, so the selection is
		// cleared.
		m_selId = -1;
	}

	//按日期排序, 插入排序法即可
	private void Date_Value_Sort( LinkedList<TSearchExt_Info> lst, TSearchExt_Info sInfo ) {
		int		left = 0;
		int		right = lst.size()-1;
		int		middle;
		double  value;

		//二分法确定排序项目
		value = sInfo.fDate;
		while( left <= right) {
			middle = (left + right)/2;

			if( value <= lst.get(middle).fDate)
				left = middle + 1;
			else if( value > lst.get(middle).fDate)
				right = middle-1;
		}
		//插入列表, left为插入点
		lst.add(left, sInfo);
	}
	
	//取用户输入
	private boolean GetInput() {

		int type=0;
		//数据来源
		if( RdoSoft.isChecked() ) type = 0;
		else if( RdoRandom.isChecked() ) type = 1;
		else type = 2;
		m_pSearchExt.sSource.iData = (byte)type;

		//年份
		int year;
		try {
			year = Integer.parseInt(EdtStartYear.getText().toString());
		} catch (NumberFormatException e) {
			year = 0;
		}
		// Only 1800..2100 pass; text that does not parse becomes 0 and is rejected with the same
		// message.
		if( year < 1800 || year > 2100 || year == 0 ) {
			Toast.makeText(this, "输入年份在1800-2100年之间！", Toast.LENGTH_LONG).show();
			return false;
		}
		if( year < 0) year ++;	//公元前
		m_pSearchExt.sSource.iYear = year;
		
		//范围
		m_pSearchExt.sSource.iRange = 2;

		//搜索条件
		m_pSearchExt.iYueZhi = (byte)SpnYueZhi.getSelectedItemPosition();
		m_pSearchExt.iRiZhi = (byte)SpnRiZhi.getSelectedItemPosition();
		m_pSearchExt.iDongNum = (byte)SpnDongNum.getSelectedItemPosition();
		m_pSearchExt.iShiQin = (byte)SpnShiQin.getSelectedItemPosition();
		m_pSearchExt.iShiShen = (byte)SpnShiShen.getSelectedItemPosition();
		m_pSearchExt.iDongQin = (byte)SpnDongQin.getSelectedItemPosition();
		m_pSearchExt.iDongShen = (byte)SpnDongShen.getSelectedItemPosition();
		m_pSearchExt.iGong = (byte)SpnGong.getSelectedItemPosition();
		
		m_pSearchExt.cZhuName = EdtGuaName.getText().toString().trim();
		
		return true;
	}
	
	private int m_iTextSize;
	/**
	 * Reads "uisize" from preferences; 5, which is also the default when the key is unset, means
	 * no change: m_iTextSize stays 0 and the views keep their sizes. Any other value is applied to
	 * each listed label, radio button, field and button, and m_iTextSize carries it to the
	 * adapters.
	 */
	private void UiSetTextSize() {
		SharedPreferences sharedPrefs = getSharedPreferences("xa_liuyao", Activity.MODE_PRIVATE);
		TextView txt= findViewById(R.id.TextView_DataS);
		
		m_iTextSize = 0;
		int iSize = 5, iNewSize = sharedPrefs.getInt("uisize", iSize);
		if( iNewSize == iSize ) return;

		m_iTextSize = iNewSize;

		txt= findViewById(R.id.TextView_DataS);
		txt.setTextSize(iNewSize);
		RdoSoft.setTextSize(iNewSize);
		RdoRandom.setTextSize(iNewSize);
		RdoDate.setTextSize(iNewSize);

		txt= findViewById(R.id.TextView_DataYear);
		txt.setTextSize(iNewSize);
		EdtStartYear.setTextSize(iNewSize);
		
		BtoClear.setTextSize(iNewSize);
		BtoRet.setTextSize(iNewSize);
		
		BtoShenSha.setTextSize(iNewSize);
		BtoYongShen.setTextSize(iNewSize);
		
		txt= findViewById(R.id.TextView_GuaName);
		txt.setTextSize(iNewSize);
		EdtGuaName.setTextSize(iNewSize);

		BtoSearch.setTextSize(iNewSize);
		BtoPai.setTextSize(iNewSize);
		
		TxtSel.setTextSize(iNewSize);
	}
}
