/*
 * Lets the user pick one of the 64 hexagram names and shows the texts stored for it. The name
 * comes either from a palace spinner, which fills a second spinner with that palace's eight names,
 * or from typing it. Choosing a hexagram copies its name into EdtGua, and the search button reads
 * EdtGua and looks for the exact name's index in Global.C64Gua. It then reads the seven resource
 * entries for that index and splits them into sentences. The first three sentences are printed as
 * a header and the rest in pairs. UiSetTextSize must run after the views are found and before the
 * adapters are built, since each adapter copies m_iTextSize.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class GuaYaoCiDlg extends Activity implements Button.OnClickListener
{
	// 显示卦辞和爻辞
	private TextView TxtShow;
	private Button BtoSearch, BtoClose;    // 查询, 关闭
	private Spinner SpnGong, SpnGua;    // 宫,卦
	private EditText EdtGua;        // 卦名
	/**
	 * Custom font size from preferences, or 0 when the stored value is the default 5; every
	 * spinner adapter built here copies it.
	 */
	private int m_iTextSize = 0;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guayaoci);
		
		SpnGong = findViewById(R.id.SpnGongCi);
		SpnGua = findViewById(R.id.SpnGuaCi);
		EdtGua = findViewById(R.id.EdtGuaIn);
		String[] choices;
		MySpinnerAdapter spinAdp;
		BtoSearch = findViewById(R.id.BtoSearchCi);		// 查询
		BtoClose = findViewById(R.id.BtoCloseCi);    // 关闭
		TxtShow = findViewById(R.id.TxtShowCi);
		
		BtoSearch.setOnClickListener(this);
		BtoClose.setOnClickListener(this);
		
		TxtShow.setText("");
		
		UiSetTextSize();

		choices = new String[8];
		for (int i = 0; i < 8; i++)
			choices[i] = String.format("%s宫", Global.XianGua[i]);
		spinAdp = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, choices);
		spinAdp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinAdp.g_iTextSize = m_iTextSize;
		SpnGong.setAdapter(spinAdp);
		SpnGong.setSelection(0);
		
		// 选择了某一宫后，卦的下拉列表换成这一宫的8个卦
		SpnGong.setOnItemSelectedListener(
				new Spinner.OnItemSelectedListener()
				{
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
					{
						// Palace i owns C64Gua entries i*8 to i*8+7, e.g. palace 2 lists indices
						// 16 to 23; a fresh adapter replaces the old list and the selection resets
						// to its first name.
						int iGong = arg2;
						String[] choices = new String[8];
						MySpinnerAdapter spinAdp;
						
						for (int i = 0; i < 8; i++)
							choices[i] = Global.C64Gua[iGong * 8 + i];
						spinAdp = new MySpinnerAdapter(GuaYaoCiDlg.this, android.R.layout.simple_spinner_item, choices);
						spinAdp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spinAdp.g_iTextSize = m_iTextSize;
						SpnGua.setAdapter(spinAdp);
						SpnGua.setSelection(0);
					}
					
					@Override
					public void onNothingSelected(AdapterView<?> arg0)
					{
					}
				}
		);
		
		SpnGua.setOnItemSelectedListener(
				new Spinner.OnItemSelectedListener()
				{
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
					{
						// Each choice overwrites whatever was typed, and the search reads only
						// EdtGua, never the spinner.
						String strGua = (String) SpnGua.getItemAtPosition(SpnGua.getSelectedItemPosition());
						EdtGua.setText(strGua);		// 显示卦名
					}
					
					@Override
					public void onNothingSelected(AdapterView<?> arg0)
					{
					}
				}
		);
	}
	
	public void onClick(View v)
	{
		if (v == BtoClose)
			finish();
		
		if (v == BtoSearch)
			GetYaoCi();
	}
	
	private boolean GetYaoCi()
	{
		String strGua, strGua2;
		
		// 8个基本卦象名称
		String[] aGuaName = {"天", "泽", "火", "雷", "风", "水", "山", "地",};
		String[] aGuaYao = {"初", "二", "三", "四", "五", "上",};
		
		// 上下两卦的卦名
		String[] strTmpGua = new String[3];
		char[] ch64Gua = new char[4];
		
		// Names shorter than three characters are rejected before the search; any other wrong name
		// fails the exact match below.
		int iLen = EdtGua.getText().toString().trim().length();
		if (iLen < 3)
		{
			Toast.makeText(this, "卦名字数在3到4个！", Toast.LENGTH_LONG).show();
			return false;
		}
		
		strGua2 = EdtGua.getText().toString().trim();
		int iGua = -1;
		// Linear search over all 64 names with an exact comparison after trim, so any name not
		// spelled exactly as in C64Gua leaves iGua at -1.
		for (int i = 0; i < 64; i++)
		{
			if (Global.C64Gua[i].compareTo(strGua2) == 0)
			{
				iGua = i;
				break;
			}
		}
		
		if (iGua == -1)
		{
			Toast.makeText(this, "卦名输错了，比如“天山遁”！这样就是对的！", Toast.LENGTH_LONG).show();
			return false;
		}
		
		// 每宫第一卦取最后一字重复两次，其余取卦名前2字
		int iSel = iGua % 8;
		// For example, 天山遁 in a non-first slot gives 天山, while a first-slot name ending in 天 gives
		// 天天.
		if (iSel == 0)
		{
			strTmpGua[0] = strGua2.substring(strGua2.length() - 1, strGua2.length());
			strTmpGua[0] = strTmpGua[0] + strTmpGua[0];
		} else
			strTmpGua[0] = strGua2.substring(0, 2);
		// 分析上下两卦
		strGua = "";
		// Each of the two characters is matched against the eight trigram names; the trimmed
		// output of Global.MakeGua for the matching index is appended to strGua, and a character
		// matching none adds nothing.
		for (int j = 1; j <= 2; j++)
		{
			for (int i = 0; i < 8; i++)
			{
				if (strTmpGua[0].substring(j - 1, j).compareTo(aGuaName[i]) == 0)
				{
					Global.MakeGua((short) i, ch64Gua);
					String strGua3 = String.valueOf(ch64Gua);
					strGua3 = strGua3.trim();
					strGua = strGua + strGua3;
					break;
				}
			}
		}
		// 取爻辞
		ArrayList<String> lst = new ArrayList<String>();    // 有些字串没有回车，是在程序中处理的
		
		// iGua / 8 * 8 + iSel equals iGua again, e.g. 13 / 8 * 8 + 5 = 13, so the texts read are
		// those of the matched name.
		GuaYaoCi(iGua / 8 * 8 + iSel, lst);
		
		// 卦辞、象辞，然后是爻辞
		String show = "";
		
		// The first three sentences form the header: the first is marked with ※, and the next two
		// are indented.
		show = show + "※" + lst.get(0) + "\n";
		show = show + "  " + lst.get(1) + "\n";
		show = show + "  " + lst.get(2) + "\n\n";
		
		int iCnt = 0;
		// The remaining sentences are taken in pairs: the first of each pair gets ★, and the
		// second gets a full-width space and a blank line after it. With an odd count, the last
		// sentence has no blank line after it.
		for (int i = 3; i <= lst.size() - 1; i++)
		{
			int iMod = iCnt % 2;
			if (iMod == 0) show = show + "★";
			else show = show + "　";
			
			show = show + lst.get(i) + "\n";
			if (iMod == 1) show = show + "\n";
			
			iCnt++;
		}
		show = show + "\n\n";
		TxtShow.setText(show);
		
		return true;
	}
	
	// 查某卦的卦辞和爻辞
	private void GuaYaoCi(int iPos, ArrayList<String> lstGuaCi)
	{
		// The list is cleared first, so the caller's list holds only this hexagram's sentences.
		lstGuaCi.clear();
		
		// 从资源里读出64卦的字符串，每卦7个
		ArrayAdapter<CharSequence> adpGua64 = ArrayAdapter
				.createFromResource(this, R.array.id100, android.R.layout.simple_spinner_item);
		
		// Entries are stored seven per hexagram in order, e.g. iPos 3 reads entries 21 to 27.
		int iOffset = iPos * 7;
		for (int i = 0; i < 7; i++)
		{
			String strTmp = (String) adpGua64.getItem(iOffset + i);
			// 句子间用小写y分割
			do
			{
				// k > 0 means a y at the very start is not a separator: the loop exits and the
				// rest, y included, is kept as one sentence. E.g. AyByC gives A, B and C.
				int k = strTmp.indexOf("y");
				if (k > 0)
				{
					lstGuaCi.add(strTmp.substring(0, k));
					strTmp = strTmp.substring(k + 1, strTmp.length());
				} else break;    // 循环出口
			} while (true);
			
			// 剩下的最后一句
			if (strTmp.length() > 0) lstGuaCi.add(strTmp);
		}
		
		// 乾卦加上 用九，坤卦加上 用六
		if (iPos == 0)
			lstGuaCi.add("用九：见群龙无首，吉。");
		
		// Positions 0 and 56 get one extra line followed by its 象曰 sentence, appended after the
		// resource sentences, so the ★ pairing in GetYaoCi stays aligned.
		if (iPos == 56) lstGuaCi.add("用六：利永贞。");
		
		// 加上象辞
		if (iPos == 0) lstGuaCi.add("象曰：用九，天德不可为首也。");
		if (iPos == 56)
			lstGuaCi.add("象曰：用六永贞，以大终也。");
	}
	
	// 初始设置字体大小
	private void UiSetTextSize()
	{
		SharedPreferences rdset = getSharedPreferences("xa_liuyao", Activity.MODE_PRIVATE);
		// 读取 字体大小
		m_iTextSize = 0;
		// A stored 5, which is also returned when the key is absent, keeps the layout's sizes and
		// leaves m_iTextSize at 0.
		int iTextHead = rdset.getInt("uisize", 5);
		if (iTextHead == 5) return;
		
		m_iTextSize = iTextHead;
		TextView Txt00 = findViewById(R.id.TextViewGuaGong);
		TextView Txt01 = findViewById(R.id.TextViewGuaMing);
		Txt00.setTextSize(iTextHead);
		Txt01.setTextSize(iTextHead);
		EdtGua.setTextSize(iTextHead);    // 卦名
		TxtShow.setTextSize(iTextHead);
		
		// button
		BtoSearch.setTextSize(iTextHead);
		BtoClose.setTextSize(iTextHead);
	}
	
}
