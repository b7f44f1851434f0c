/*
 * Settings screen that shows the preferences stored in "xa_liuyao" in spinners, check boxes and a
 * text field, and writes them all back when Set is pressed. onCreate fills each spinner with fixed
 * entries and then selects the stored value. So most stored integers are spinner positions, except
 * the two font sizes, which carry an offset. The background colour is chosen in BkColorDlg. Its
 * result arrives in m_iColor and m_iColorImg through onActivityResult and is stored only together
 * with everything else on Set. Cancel closes without writing anything and without setting a
 * result.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class SetDlg extends Activity implements View.OnClickListener {
	private Spinner SpnDate, SpnQian, SpnTimeGua, SpnFastGua, SpnFontSize, SpnUiFontSize;
	private CheckBox ChkNaGan, ChkFuShen, ChkAnDong, ChkKong, ChkHtml;
	private Button BtoSet, BtoCancel, BtoBkColor;
	private EditText EdtMenuHei;
	private TextView TxtMenuHei;
	/**
	 * Pending background colour and image values. They start from the stored preferences and
	 * change only when BkColorDlg returns Ret_Set_BkColor, so Cancel discards them.
	 */
	private int m_iColor, m_iColorImg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.set);

		SpnDate = findViewById(R.id.SpnIDate);
		SpnQian = findViewById(R.id.SpnQianGua);
		SpnTimeGua = findViewById(R.id.SpnTiemGua);
		SpnFastGua = findViewById(R.id.SpnFastGua);
		ChkNaGan = findViewById(R.id.ChkNaGan);
		ChkFuShen = findViewById(R.id.ChkFuShen);
		ChkAnDong = findViewById(R.id.ChkAnDong);
		ChkKong = findViewById(R.id.ChkKongLine);
		BtoSet = findViewById(R.id.BtoSet);
		BtoCancel = findViewById(R.id.BtoCancel);
		BtoSet.setOnClickListener(this);
		BtoCancel.setOnClickListener(this);
		BtoBkColor = findViewById(R.id.BtoPanelColor);
		BtoBkColor.setOnClickListener(this);
		ChkHtml = findViewById(R.id.ChkUseHtml);

		// 起卦方法
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(SetDlg.this, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.add("从子起　");
		adapter.add("从午起　");
		SpnQian.setAdapter(adapter);

		// 日期类别
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(SetDlg.this, android.R.layout.simple_spinner_item);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter2.add("北京时间");
		adapter2.add("真太阳时");
		adapter2.add("地方时");
		SpnDate.setAdapter(adapter2);

		// 时间起卦的月份算法
		ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(SetDlg.this, android.R.layout.simple_spinner_item);
		adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter3.add("月按节入");
		adapter3.add("月按农历");
		SpnTimeGua.setAdapter(adapter3);

		// 快速起卦
		ArrayAdapter<String> adapter9 = new ArrayAdapter<String>(SetDlg.this, android.R.layout.simple_spinner_item);
		adapter9.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter9.add("不显示");
		adapter9.add("快速：随机起卦");
		adapter9.add("快速：时间起卦");
		SpnFastGua.setAdapter(adapter9);

		// 排盘字体与UI字体
		SpnFontSize = findViewById(R.id.SpnFontSize);
		ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(SetDlg.this, android.R.layout.simple_spinner_item);
		adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 145 entries, "6号" to "150号", at positions 0 to 144. Position p means size p + 6.
		for (int i = 6; i <= 150; i++) {
			adapter4.add(String.format("%d号", i));
		}
		SpnFontSize.setAdapter(adapter4);
		SpnUiFontSize = findViewById(R.id.SpnUiFontSize);
		ArrayAdapter<String> adapter5 = new ArrayAdapter<String>(SetDlg.this, android.R.layout.simple_spinner_item);
		adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// "默认" takes position 0, so each size sits one place later than in SpnFontSize. Position p
		// is saved as p + 5, which makes 5 the default marker; for example, "6号" at position 1
		// saves 6.
		adapter5.add("默认");
		for (int i = 6; i <= 150; i++) {
			adapter5.add(String.format("%d号", i));
		}
		SpnUiFontSize.setAdapter(adapter5);
		// 跟据设置进行初始化：
		final SharedPreferences _gPref_ = getSharedPreferences("xa_liuyao", Activity.MODE_PRIVATE);
		int i;
		i = _gPref_.getInt("uisize", 5);
		// Undoes the +5 offset: a stored 5 selects "默认", and a stored 16 selects position 11,
		// "16号".
		SpnUiFontSize.setSelection(i - 5);
		i = _gPref_.getInt("fontsize", Global.G_DefFontSize);
		// Undoes the +6 offset, so a stored 16 selects position 10, "16号".
		SpnFontSize.setSelection(i - 6);

		// 其它设置初始化
		i = _gPref_.getInt("idate", 0);
		SpnDate.setSelection(i);
		i = _gPref_.getInt("qiangua", 0);
		SpnQian.setSelection(i);
		i = _gPref_.getInt("timegua", 1);
		SpnTimeGua.setSelection(i);
		boolean b = _gPref_.getBoolean("nagan", false);
		ChkNaGan.setChecked(b);
		i = _gPref_.getInt("fastGua_Style", 1);
		SpnFastGua.setSelection(i);
		b = _gPref_.getBoolean("bFuShen", false);
		ChkFuShen.setChecked(b);
		b = _gPref_.getBoolean("bAnDong", true);
		ChkAnDong.setChecked(b);
		b = _gPref_.getBoolean("bKongLine", true);
		ChkKong.setChecked(b);
		b = _gPref_.getBoolean("bHtml", true);
		ChkHtml.setChecked(b);

		// 导航栏高度
		EdtMenuHei = findViewById(R.id.EdtMenuHei);
		TxtMenuHei = findViewById(R.id.TextViewMenuHei);
		// Shown as plain decimal text. It is checked only when Set is pressed.
		int h = _gPref_.getInt("menuHei", Global.G_DefMenuHei);
		EdtMenuHei.setText(String.format("%d", h));

		m_iColor = _gPref_.getInt("iBkColor", Global.BkColor_Def);
		m_iColorImg = _gPref_.getInt("iBkColorImg", 0);

		UiSetTextSize();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code Ret_Set_BkColor updates the pending colours. Any other result keeps
		// the previous values.
		if (resultCode == main.Ret_Set_BkColor) { // 确定
			int i = data.getIntExtra("iBkColor", Global.BkColor_Def);
			m_iColor = i;
			i = data.getIntExtra("iBkColorImg", 0);
			m_iColorImg = i;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == BtoCancel) {
			finish();
		}
		if (v == BtoBkColor) {
			Intent intent = new Intent(SetDlg.this, BkColorDlg.class);
			intent.putExtra("iBkColor", m_iColor);
			intent.putExtra("iBkColorImg", m_iColorImg);
			// The request code is also Ret_Set_BkColor, but onActivityResult tests only the result
			// code.
			startActivityForResult(intent, main.Ret_Set_BkColor);
		}
		if (v == BtoSet) {
			SharedPreferences _gPref_ = getSharedPreferences("xa_liuyao", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = _gPref_.edit();
			// Positions are turned back into sizes with the same offsets used when loading.
			editor.putInt("uisize", SpnUiFontSize.getSelectedItemPosition() + 5);
			editor.putInt("fontsize", SpnFontSize.getSelectedItemPosition() + 6);
			editor.putInt("idate", SpnDate.getSelectedItemPosition());
			editor.putInt("qiangua", SpnQian.getSelectedItemPosition());
			editor.putInt("timegua", SpnTimeGua.getSelectedItemPosition());
			editor.putInt("fastGua_Style", SpnFastGua.getSelectedItemPosition());
			editor.putBoolean("nagan", ChkNaGan.isChecked());
			editor.putBoolean("bFuShen", ChkFuShen.isChecked());
			editor.putBoolean("bAnDong", ChkAnDong.isChecked());
			editor.putBoolean("bKongLine", ChkKong.isChecked());
			editor.putBoolean("bHtml", ChkHtml.isChecked());
			editor.putInt("iBkColor", m_iColor);
			editor.putInt("iBkColorImg", m_iColorImg);

			// 导航栏高度
			String str = EdtMenuHei.getText().toString();
			str = str.trim();
			Boolean b = true;
			if (str.length() < 1)
				b = false;
			int h = 0;
			if (b) {
				h = Integer.parseInt(str);
				if (h < 30 || h > 400)
					b = false;
			}
			if (!b) {
				Toast.makeText(this, "导航栏高度，数字在 30-400之间！！", Toast.LENGTH_LONG).show();
				return;
			}
			editor.putInt("menuHei", h);
			// Besides the preference file, the new height and colours are also copied into Global
			// fields.
			Global.MyMenuHei = h;
			Global.BkColor = m_iColor;
			Global.BkColor_Img = m_iColorImg;

			// commit writes synchronously. Its boolean result is ignored, and the screen closes
			// either way.
			editor.commit();
			setResult(main.Ret_Set_Ok, getIntent());
			finish();
		}
	}

	private void UiSetTextSize() {
		// 跟据设置进行初始化：
		final SharedPreferences _gPref_ = getSharedPreferences("xa_liuyao", Activity.MODE_PRIVATE);
		// Reads the stored preference, not the spinner, so a newly chosen UI size shows here only
		// the next time the screen opens. The value 5 is the default marker and leaves the layout
		// sizes unchanged.
		int uiSize = _gPref_.getInt("uisize", 5);
		if (uiSize == 5) {
			return;
		}
		// 大文字设置
		TextView text = findViewById(R.id.TextViewChuYao);
		TextView text2 = findViewById(R.id.TextViewPanFont);
		TextView text3 = findViewById(R.id.TextViewUiFont);
		TextView text4 = findViewById(R.id.TextViewGanZhi);
		TextView text5 = findViewById(R.id.TextViewTimeGua);
		text.setTextSize(uiSize);
		text2.setTextSize(uiSize);
		text3.setTextSize(uiSize);
		text4.setTextSize(uiSize);
		text5.setTextSize(uiSize);
		BtoSet.setTextSize(uiSize);
		BtoCancel.setTextSize(uiSize);
		BtoBkColor.setTextSize(uiSize);
		ChkNaGan.setTextSize(uiSize);
		ChkAnDong.setTextSize(uiSize);
		EdtMenuHei.setTextSize(uiSize);
		TxtMenuHei.setTextSize(uiSize);
	}

}
