/*
 * Asks for one line of input to build a hexagram from, with a checkbox whose state is returned as
 * dongShi. The guaSel extra picks the result code: 0 gives InputDlg.Gua_GuaNumber and any other
 * value gives Gua_GuaHanZi. The trimmed text goes back as strIn on the launching intent.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class InputStrGuaDlg extends Activity implements Button.OnClickListener
{
	private EditText EdtIn;
	private CheckBox ChkDong;
	private Button BtoOk, BtoCancel;
	/**
	 * Read from the guaSel extra at creation, 0 if absent.
	 */
	private int m_sel;      // 决定返回码
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inputstrgua);
		
		Intent intent = this.getIntent();
		m_sel = intent.getIntExtra("guaSel", 0);

		EdtIn = findViewById(R.id.EdtInStr);
		BtoOk = findViewById(R.id.BtoOkStr);    // 确定
		BtoCancel = findViewById(R.id.BtoCancelStr);    // 取消
		ChkDong = findViewById(R.id.ChkDongShi);
		BtoOk.setOnClickListener(this);
		BtoCancel.setOnClickListener(this);
		
		EdtIn.setText("");
		UiSetTextSize();
	}
	
	// 点击事件
	public void onClick(View v)
	{
		if (v == BtoCancel)
		{
			setResult(RESULT_CANCELED);
			finish();
		}
		
		if (v == BtoOk)
		{
			String str = EdtIn.getText().toString().trim();
			// Blank or whitespace-only input shows a toast and keeps the dialog open.
			if (str.length() < 1)
			{
				Toast.makeText(this, "请输入！", Toast.LENGTH_LONG).show();
				return;
			}
			Intent intent = this.getIntent();
			intent.putExtra("strIn", str);
			intent.putExtra("dongShi", ChkDong.isChecked());
			if (m_sel == 0) setResult(InputDlg.Gua_GuaNumber, intent);
			else setResult(InputDlg.Gua_GuaHanZi, intent);
			finish();
		}
	}
	
	private void UiSetTextSize()
	{
		SharedPreferences rdset = getSharedPreferences("xa_liuyao", Activity.MODE_PRIVATE);
		
		// 读取 字体大小
		int iTextHead = rdset.getInt("uisize", 5);
		// A stored 5, also the default when the key is unset, keeps the layout sizes.
		if (iTextHead == 5) return;
		
		TextView Txt00 = findViewById(R.id.TextViewInput);
		
		Txt00.setTextSize(iTextHead);
		BtoOk.setTextSize(iTextHead);
		EdtIn.setTextSize(iTextHead);
		BtoCancel.setTextSize(iTextHead);
		ChkDong.setTextSize(iTextHead);
	}
	
}
