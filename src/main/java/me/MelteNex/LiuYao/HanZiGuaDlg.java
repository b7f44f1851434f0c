/*
 * Edits the shared main.g_hanZiGua settings for building a hexagram from Chinese characters. These
 * cover one or two strings, how the moving line is counted (hour number, stroke count or both) and
 * traditional or simplified stroke counts. onCreate copies the stored settings into the widgets.
 * OK runs GetInput, which checks each string with CheckIn against the stroke table in
 * main.g_wordLen, writes back only on success and then returns result InputDlg.Gua_GuaHanZi. The
 * default checkbox writes its state at once through main.g_guaTool, whether or not OK is pressed
 * later.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class HanZiGuaDlg extends Activity implements View.OnClickListener
{
	private RadioButton RdoDang, RdoShuang;
	private EditText EdtOne, EdtTwo;
	private Spinner SpnDong, SpnBiHua;
	private Button BtoOk, BtoCancel;
	private CheckBox ChkDefault;
	/**
	 * Set by UiSetTextSize before the spinner adapters copy it; 0 when no custom size is stored.
	 */
	private int m_iTextSize = 0;
	private THanZiGuaIn m_in;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hanzigua);
		
		// m_in is the shared object. GetInput hands it new cOne and cTwo only once all checks
		// pass, so a rejected OK leaves them as they were.
		m_in = main.g_hanZiGua;
		
		RdoDang = findViewById(R.id.RdoWordGua0);
		RdoShuang = findViewById(R.id.RdoWordGua1);
		EdtOne = findViewById(R.id.EdtWordOne);
		EdtTwo = findViewById(R.id.EdtWordTwo);
		SpnDong = findViewById(R.id.SpnWordDong);
		SpnBiHua = findViewById(R.id.SpnWordBi);
		BtoOk = findViewById(R.id.BtoWordOk);    // 确定
		BtoCancel = findViewById(R.id.BtoWordCancel);    // 取消
		BtoOk.setOnClickListener(this);
		BtoCancel.setOnClickListener(this);
		
		ChkDefault = findViewById(R.id.ChkDefaultGua);    // 默认选项
		UiSetTextSize();
		
		String[] choices;
		choices = new String[3];
		choices[0] = "时辰数加汉字笔画数";
		choices[1] = "时辰数";
		choices[2] = "汉字笔画数";
		MySpinnerAdapter spinAdp = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, choices);
		spinAdp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinAdp.g_iTextSize = m_iTextSize;
		SpnDong.setAdapter(spinAdp);
		
		choices = new String[2];
		choices[0] = "繁体笔画数";
		choices[1] = "简体笔画数";
		spinAdp = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, choices);
		spinAdp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinAdp.g_iTextSize = m_iTextSize;
		SpnBiHua.setAdapter(spinAdp);
		
		// iDanShuang 0 means one string, so the second box starts disabled; the radio buttons
		// below toggle it as the user switches.
		if (m_in.iDanShuang == 0)
		{
			RdoDang.setChecked(true);
			RdoShuang.setChecked(false);
			EdtTwo.setEnabled(false);
		} else
		{
			RdoDang.setChecked(false);
			RdoShuang.setChecked(true);
		}
		
		// 把字转成字符串
		String str = "";
		// cOne and cTwo are zero-padded char arrays; trim strips the trailing zero characters
		// because they sort below space, e.g. 水火 followed by zeros becomes 水火.
		str = String.valueOf(m_in.cOne);
		str = str.trim();
		EdtOne.setText(str);
		str = String.valueOf(m_in.cTwo);
		str = str.trim();
		EdtTwo.setText(str);
		
		// The stored bytes are spinner positions, which is how GetInput saves them.
		SpnDong.setSelection(m_in.iNumGuaStyle);
		SpnBiHua.setSelection(m_in.iFanJian);
		// Checked when the saved invoke setting is 4; clicking writes 4 when checked and -1
		// otherwise.
		ChkDefault.setChecked(main.g_guaTool.Read_InvokeSet() == 4);
		ChkDefault.setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						int iSet = -1;
						if (ChkDefault.isChecked()) iSet = 4;    // 选择起汉字卦
						main.g_guaTool.Write_InvokeSet(iSet);
					}
				}
		);
		RdoDang.setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						EdtTwo.setEnabled(false);
					}
				}
		);
		RdoShuang.setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						EdtTwo.setEnabled(true);
					}
				}
		);
	}
	
	// 检查输入
	String CheckIn(String str, boolean[] bRet)
	{
		// Returns the message to show and reports success in bRet[0]. Empty or one-character input
		// gets the too-short message, but a later character missing from the table replaces it.
		// Each character is looked up alone with HanZiNum(..., 0), and a count of 0 means no
		// stroke data.
		String ret = "";
		bRet[0] = true;
		if (str.length() < 2)
		{
			bRet[0] = false;
			ret = "请输入至少两个汉字！";
		}
		
		String strTmp;
		for (int i = 0; i < str.length(); i++)
		{
			strTmp = str.substring(i, i + 1);
			int iCnt = main.g_wordLen.HanZiNum(strTmp, (byte) 0);
			if (iCnt == 0)
			{
				ret = String.format("字库里面没有   %s  这个字，无法计算笔画数。", str.substring(i, i + 1));
				bRet[0] = false;
				break;
			}
		}
		
		return ret;
	}
	
	public void onClick(View v)
	{
		if (v == BtoCancel)
		{
			// Cancel leaves m_in as it was.
			setResult(RESULT_CANCELED);
			finish();
		}
		
		if (v == BtoOk)
		{
			if (GetInput())
			{
				// OK is disabled before finish so that a second tap cannot resend the result.
				BtoOk.setEnabled(false);
				// No extras are added; the input travels in the shared m_in.
				setResult(InputDlg.Gua_GuaHanZi, getIntent());
				finish();
			}
		}
	}
	
	// 从对话框里取字，检查是否合规
	private boolean GetInput()
	{
		boolean[] bRet = new boolean[1];
		// The text is copied from index 0, and the remaining slots stay zero, which the trim in
		// onCreate later removes.
		char[] cOne = new char[41], cTwo = new char[41];
		
		// 先把字符串全部清空
		for (int i = 0; i < 41; i++)
		{
			cOne[i] = 0;
			cTwo[i] = 0;
		}
		
		String str = EdtOne.getText().toString().trim();
		String strRet = CheckIn(str, bRet);
		if (!bRet[0])
		{
			Toast.makeText(this, strRet, Toast.LENGTH_LONG).show();
			EdtOne.setFocusable(true);
			return false;
		}
		
		// 把字符串复制到 m_in
		str.getChars(0, str.length(), cOne, 0);
		
		// The second string is checked only in two-string mode; otherwise cTwo stays all zeros and
		// replaces any earlier second string.
		if (RdoShuang.isChecked())
		{
			str = EdtTwo.getText().toString().trim();
			strRet = CheckIn(str, bRet);
			if (!bRet[0])
			{
				Toast.makeText(this, strRet, Toast.LENGTH_LONG).show();
				EdtTwo.setFocusable(true);
				return false;
			}
			// 把字符串复制到 m_in
			str.getChars(0, str.length(), cTwo, 0);
		}
		
		m_in.cOne = cOne;
		m_in.cTwo = cTwo;
		// 0 for one string and 1 for two, matching the test in onCreate.
		m_in.iDanShuang = (byte) ((RdoDang.isChecked()) ? 0 : 1);
		m_in.iNumGuaStyle = (byte) SpnDong.getSelectedItemPosition();
		m_in.iFanJian = (byte) SpnBiHua.getSelectedItemPosition();
		
		return true;
	}
	
	// 设置字体大小
	private void UiSetTextSize()
	{
		SharedPreferences rdset = getSharedPreferences("xa_liuyao", Activity.MODE_PRIVATE);
		
		// 读取 字体大小
		m_iTextSize = 0;
		// 5 is also the default when nothing is stored, and it means keep the layout sizes.
		int iTextHead = rdset.getInt("uisize", 5);
		if (iTextHead == 5) return;
		
		m_iTextSize = iTextHead;
		TextView Txt00 = findViewById(R.id.TxtWordGua);
		TextView Txt01 = findViewById(R.id.TxtWordOneName);
		TextView Txt02 = findViewById(R.id.TxtWordTwoName);
		TextView Txt03 = findViewById(R.id.TxtWordGuaDong);
		TextView Txt04 = findViewById(R.id.TxtWordGuaBi);
		
		Txt00.setTextSize(iTextHead);
		Txt01.setTextSize(iTextHead);
		Txt02.setTextSize(iTextHead);
		Txt03.setTextSize(iTextHead);
		Txt04.setTextSize(iTextHead);
		
		EdtOne.setTextSize(iTextHead);
		EdtTwo.setTextSize(iTextHead);
		
		RdoDang.setTextSize(iTextHead);
		RdoShuang.setTextSize(iTextHead);
		
		BtoOk.setTextSize(iTextHead);
		BtoCancel.setTextSize(iTextHead);
		ChkDefault.setTextSize(iTextHead);
	}
	
}
