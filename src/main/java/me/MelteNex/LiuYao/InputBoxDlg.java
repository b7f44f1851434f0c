/*
 * Generic one-line prompt. The caller supplies a title, hint, initial text and result code as
 * intent extras, and OK hands back the trimmed text under InputBox_Return with that code. Cancel
 * finishes without setting a result, so the caller gets Android's default RESULT_CANCELED.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class InputBoxDlg extends Activity implements Button.OnClickListener
{
	private TextView TxtHint;
	private EditText EdtIn;
	private Button BtoOk, BtoCancel;
	private int m_iTextSize;
	private int m_iRetCode;
	
	// 这个窗口的退出,全部在 onClick 中处理
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inputbox);
		
		TxtHint = findViewById(R.id.TextView_BoxHint);
		EdtIn = findViewById(R.id.Edt_BoxInput);
		BtoOk = findViewById(R.id.Bto_BoxOk);
		BtoOk.setOnClickListener(this);
		BtoCancel = findViewById(R.id.Bto_BoxCancel);
		BtoCancel.setOnClickListener(this);
		
		UiSetTextSize();    // 设置控件字体大小
		
		// 从 intent 中读出传递过来的信息
		Intent intent = this.getIntent();
		// 标题
		String tmp = intent.getStringExtra("InputBox_Title");
		// An empty title, hint or value leaves what the layout already shows.
		if (tmp.length() > 0) setTitle(tmp);
		// 说明
		tmp = intent.getStringExtra("InputBox_Hint");
		if (tmp.length() > 0) TxtHint.setText(tmp);
		// 原始输入(可能是空字符串)
		tmp = intent.getStringExtra("InputBox_Value");
		if (tmp.length() > 0) EdtIn.setText(tmp);
		
		// Result code chosen by the caller, 0 if not given, and used on OK.
		m_iRetCode = intent.getIntExtra("InputBox_ReturnCode", 0);
	}
	
	// 点击事件
	public void onClick(View v)
	{
		if (v == BtoCancel)
		{
			finish();
		}
		
		if (v == BtoOk)
		{
			Intent intent = this.getIntent();
			String str = EdtIn.getText().toString().trim();
			if (str == null) str = "";
			intent.putExtra("InputBox_Return", str);
			setResult(m_iRetCode, intent);
			finish();
		}
	}
	
	// 设置字体大小
	private void UiSetTextSize()
	{
		SharedPreferences rdset = getSharedPreferences("xa_liuyao", Activity.MODE_PRIVATE);
		// 读取 字体大小
		m_iTextSize = 0;
		// Reads the UiTextSize key, where 0, also the default, keeps the layout sizes.
		int iTextHead = rdset.getInt("UiTextSize", 0);
		if (iTextHead == 0) return;
		
		m_iTextSize = iTextHead;
		TxtHint.setTextSize(iTextHead);
		EdtIn.setTextSize(iTextHead);
		
		BtoOk.setTextSize(iTextHead);
		BtoCancel.setTextSize(iTextHead);
	}
	
}
