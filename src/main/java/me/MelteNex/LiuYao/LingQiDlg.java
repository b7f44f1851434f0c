/*
 * Shows the 灵棋经 reading screen. Three spinners each pick one of five piece states. Once all three
 * hold a real choice, the matching entry from a string-array resource replaces the intro text
 * loaded from a raw resource. onCreate must find the views before UiSetTextSize and ChessInit,
 * since both touch them. Every spinner change and the random button go through ShowJingWen, which
 * skips header rows before QiKe looks up the text.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Random;

public class LingQiDlg extends Activity implements View.OnClickListener {
	private Random m_rand = new Random();
	/**
	 * Holds the array resource's entries. QiKe indexes it with a base-5 number built from the
	 * three spinner choices, so the highest index used is 4*25+4*5+4 = 124.
	 */
	private ArrayAdapter m_txt;

	/**
	 * Text size from preferences, or 0 when the stored value is the default 5. It is copied into
	 * each spinner adapter.
	 */
	private int m_iTextSize = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lingqi);		
		this.setTitle("灵棋经");
		
		SpnOne = findViewById(R.id.SpnOneChess);
		SpnTwo = findViewById(R.id.SpnTwoChess);
		SpnThree=findViewById(R.id.SpnThreeChess);
		BtoRandom=findViewById(R.id.BtoChessRandom);
		BtoRandom.setOnClickListener(this);
		BtoRet = findViewById(R.id.BtoChessRet);
		BtoRet.setOnClickListener(this);
		TxtShow=findViewById(R.id.TextChess);
		
		// Must run after findViewById, because it sets the widgets' sizes, and before ChessInit,
		// which copies m_iTextSize into the adapters.
		UiSetTextSize();
		m_txt = ArrayAdapter.createFromResource(this,
				R.array.id8000,
				android.R.layout.simple_spinner_item);
		ChessInit();
		// Position 0 is a header row, so ShowJingWen shows nothing and the intro text loaded next
		// stays visible.
		SpnOne.setSelection(0);
		SpnTwo.setSelection(0);
		SpnThree.setSelection(0);

		ShowText(R.raw.lingqi, TxtShow);
		SpnOne.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				ShowJingWen();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
		SpnTwo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				ShowJingWen();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
		SpnThree.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				ShowJingWen();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
	}

	/**
	 * Builds six labels per spinner: a header at 0, 无字 at 1, then 一 to 四 at 2-5. Subtracting one
	 * from the position gives the 0-4 value QiKe expects.
	 */
	private void ChessInit() {
		String[] m = { "一", "二", "三", "四" };
		String[] mShow = new String[6];
		String[] mShow2 = new String[6];
		String[] mShow3 = new String[6];
		mShow[0] = "上四枚";
		mShow2[0] = "中四枚";
		mShow3[0] = "下四枚";
		mShow[1] = "无字";
		mShow2[1]= "无字";
		mShow3[1]= "无字";
		for (int i = 0; i < 4; i++) {
			mShow[i+2] = String.format("%s上", m[i]);
			mShow2[i+2]= String.format("%s中", m[i]);
			mShow3[i+2]= String.format("%s下", m[i]);
		}
		MySpinnerAdapter adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, mShow);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.g_iTextSize=m_iTextSize;
		SpnOne.setAdapter(adapter);

		adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, mShow2);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.g_iTextSize=m_iTextSize;
		SpnTwo.setAdapter(adapter);

		adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, mShow3);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.g_iTextSize=m_iTextSize;
		SpnThree.setAdapter(adapter);

	}


	/**
	 * Reads the raw resource into a buffer sized from available() and shows it decoded with the
	 * platform charset. Any failure, including a missing resource, shows a fixed message instead.
	 */
	private void ShowText(int id, TextView tx) {
		try (InputStream is = getResources().openRawResource(id)) {
			int len = is.available();
			byte[] b = new byte[len + 10];
			while(--len >=0){
				b[len]=0; // 初始化为0.
			}			
			is.read(b);
			tx.setText(new String(b));
		} catch (Exception e) {
			tx.setText("文件丢失，无法读取！");
		}
	}

	/// 起课
	private void QiKe(int o, int t, int th) {
		// The three values act as base-5 digits: positions 2, 1, 3 give 1, 0, 2, which is index
		// 1*25+0*5+2 = 27.
		String s = (String)m_txt.getItem(o * 25 + t * 5 + th);
		// Entries are expected as key=text, and only the part after the first '=' is shown. With
		// no '=', indexOf returns -1 and the whole entry is kept.
		s = s.substring(s.indexOf("=") + 1, s.length());
		TxtShow.setText(s);
	}
	public void ShowJingWen() {
	
		// A header at position 0 becomes -1, so nothing is shown until all three spinners hold a
		// real choice.
		int o = SpnOne.getSelectedItemPosition() -1;
		int t = SpnTwo.getSelectedItemPosition() -1;
		int th=SpnThree.getSelectedItemPosition()-1;
		if(o>=0 && t>=0 && th>=0)QiKe(o,t,th);
	}


	@Override
	public void onClick(View v) {
		if (v == BtoRet) {
			this.finish();
		}
		if (v == BtoRandom) {
			// nextInt(5)+1 yields positions 1-5 and never the header. The selection changes can
			// also fire the listeners, so the text may be set more than once.
			SpnOne.setSelection(m_rand.nextInt(5)+1);
			SpnTwo.setSelection(m_rand.nextInt(5)+1);
			SpnThree.setSelection(m_rand.nextInt(5)+1);
			ShowJingWen();
		}
	}
	
	
	// UI
	private Spinner SpnOne;
	private Spinner SpnTwo;
	private Spinner SpnThree;
	private Button BtoRandom;
	private Button BtoRet;
	private TextView TxtShow;

	/**
	 * A stored uisize of 5, or none, leaves widget sizes untouched and m_iTextSize at 0. Any other
	 * value is applied to the buttons and the text view.
	 */
	private void UiSetTextSize(){
		SharedPreferences pre=this.getSharedPreferences("xa_liuyao", Context.MODE_PRIVATE);
		int iSize=5;
		m_iTextSize=0;
		iSize=pre.getInt("uisize", iSize);
		if(iSize==5)return;
		m_iTextSize=iSize;
		BtoRet.setTextSize(iSize);
		BtoRandom.setTextSize(iSize);
		TxtShow.setTextSize(iSize);
	}
}
