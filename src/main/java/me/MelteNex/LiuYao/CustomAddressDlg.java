package me.MelteNex.LiuYao;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import me.MelteNex.LiuYao.AppSpace.MAppTools;

/**
 * Edits the user's own place (name, longitude, latitude) in MAppTools.g_unkAddr. InputDlg opens it
 * with no result and reads g_unkAddr when it takes the input; cancel leaves the values as they are.
 */
public class CustomAddressDlg extends Activity implements View.OnClickListener {
	private EditText EdtName, EdtLong, EdtLat;
	private Button BtoOk, BtoCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customaddress);
		setTitle("自定义地址");

		EdtName = findViewById(R.id.EdtAddrName);
		EdtLong = findViewById(R.id.EdtAddrLong);
		EdtLat = findViewById(R.id.EdtAddrLat);
		BtoOk = findViewById(R.id.BtoAddrOk);
		BtoOk.setOnClickListener(this);
		BtoCancel = findViewById(R.id.BtoAddrCancel);
		BtoCancel.setOnClickListener(this);

		EdtName.setText(MAppTools.g_unkAddr.cAddress);
		EdtLong.setText(String.valueOf(MAppTools.g_unkAddr.fLong));
		EdtLat.setText(String.valueOf(MAppTools.g_unkAddr.fLat));

		UiSetTextSize();
	}

	@Override
	public void onClick(View v) {
		if (v == BtoCancel) {
			finish();
		}
		if (v == BtoOk) {
			// diname is char[151], so the name is cut to 150 characters.
			String str = Global.CorrectStr(EdtName.getText().toString().trim(), 150);
			EdtName.setText(str);
			if (str.length() == 0) {
				Toast.makeText(this, "地名不能为空！", Toast.LENGTH_LONG).show();
				return;
			}
			// An unreadable number becomes 999, which is out of range; NaN fails both tests too.
			float fLong = Global.StrToFloatDef(EdtLong.getText().toString(), 999);
			if (!(fLong >= -180 && fLong <= 180)) {
				Toast.makeText(this, "经度在-180到180之间（东经为正，西经为负）！", Toast.LENGTH_LONG).show();
				return;
			}
			float fLat = Global.StrToFloatDef(EdtLat.getText().toString(), 999);
			if (!(fLat >= -90 && fLat <= 90)) {
				Toast.makeText(this, "纬度在-90到90之间（北纬为正，南纬为负）！", Toast.LENGTH_LONG).show();
				return;
			}
			MAppTools.g_unkAddr.cAddress = str;
			MAppTools.g_unkAddr.fLong = fLong;
			MAppTools.g_unkAddr.fLat = fLat;
			finish();
		}
	}

	/* 设置字体大小 */
	private void UiSetTextSize() {
		SharedPreferences settings = getSharedPreferences("xa_liuyao", Activity.MODE_PRIVATE);
		int nUiSize = settings.getInt("uisize", 5);
		// 5 is the default and changes nothing.
		if (nUiSize == 5)
			return;
		TextView tView0 = findViewById(R.id.TextAddrName);
		TextView tView1 = findViewById(R.id.TextAddrLong);
		TextView tView2 = findViewById(R.id.TextAddrLat);
		tView0.setTextSize(nUiSize);
		tView1.setTextSize(nUiSize);
		tView2.setTextSize(nUiSize);
		EdtName.setTextSize(nUiSize);
		EdtLong.setTextSize(nUiSize);
		EdtLat.setTextSize(nUiSize);
		BtoOk.setTextSize(nUiSize);
		BtoCancel.setTextSize(nUiSize);
	}
}
