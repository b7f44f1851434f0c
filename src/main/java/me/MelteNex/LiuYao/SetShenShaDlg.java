/*
 * Lets the user switch nine display options on or off, backed directly by main.g_sExtIn.iShenSha.
 * Check box i shows and writes element i of that byte array, as 1 for checked and 0 otherwise. OK
 * writes all nine into the shared array and closes, while Cancel closes without changes. Nothing
 * is saved to storage and no result is set here.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

// 设置显示神煞
public class SetShenShaDlg extends Activity implements View.OnClickListener {
	private Button BtoOk, BtoCancel;
	private CheckBox []ChkArr=new CheckBox[9];
	/**
	 * Holds the same array object as main.g_sExtIn.iShenSha, not a copy, so writes here are seen
	 * through that reference. The array needs at least nine elements.
	 */
	private byte[] m_iShenSha;
	private int m_iTextSize;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setshensha);
		m_iTextSize=0;
		
		m_iShenSha = main.g_sExtIn.iShenSha;

		BtoOk = findViewById(R.id.Bto_SearchYao_Ok);
		BtoCancel = findViewById(R.id.Bto_ShenSha_Cancel);
		BtoOk.setOnClickListener(this);
		BtoCancel.setOnClickListener(this);

		for (int i = 0; i < 9; i++) {
			CheckBox Chk=null;
			switch (i) {
			case 0:
				Chk = findViewById(R.id.Chk_Sel0);
				break;
			case 1:
				Chk = findViewById(R.id.Chk_Sel1);
				break;
			case 2:
				Chk = findViewById(R.id.Chk_Sel2);
				break;
			case 3:
				Chk = findViewById(R.id.Chk_Sel3);
				break;
			case 4:
				Chk = findViewById(R.id.Chk_Sel4);
				break;
			case 5:
				Chk = findViewById(R.id.Chk_Sel5);
				break;
			case 6:
				Chk = findViewById(R.id.Chk_Sel6);
				break;
			case 7:
				Chk = findViewById(R.id.Chk_Sel7);
				break;
			case 8:
				Chk = findViewById(R.id.Chk_Sel8);
				break;
			default:
				break;
			}
			
			ChkArr[i]=Chk;
			// Only the byte 1 shows as checked. Any other value shows unchecked and is written
			// back as 0 on OK.
			ChkArr[i].setChecked(m_iShenSha[i]==1);
		}
		
		UiSetTextSize();
	}

	@Override
	public void onClick(View v) {
		if (v == BtoCancel)
			finish();
		if (v == BtoOk) {
			for (int i = 0; i < 9; i++) {
				m_iShenSha[i]=(byte) (ChkArr[i].isChecked()?1:0);
			}
			finish();
		}
	}
	private void UiSetTextSize() {
		SharedPreferences _gPref_ = getSharedPreferences("xa_liuyao", Activity.MODE_PRIVATE);
		m_iTextSize = 0;
		// 5 is the default marker and keeps the layout's text sizes.
		int uiSize = _gPref_.getInt("uisize", 5);
		if (uiSize == 5) {
			return;
		}
		m_iTextSize=uiSize;
		for (int i = 0; i < 9; i++) {
			ChkArr[i].setTextSize(uiSize);
		}
		BtoOk.setTextSize(uiSize);
		BtoCancel.setTextSize(uiSize);
	}
}
