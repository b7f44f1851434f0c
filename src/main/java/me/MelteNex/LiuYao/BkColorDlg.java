/*
 * Six colours are offered in a spinner whose positions index ColorValue. The current colour is
 * preselected from the "iBkColor" extra, and the preview TextView follows each selection. OK
 * writes the chosen value back into the start intent before setResult. The "uisize" preference is
 * read first, because the adapter copies the text size it leaves in m_iTextSize.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Picks the chart's background from a few opaque light colours (the chart's text is black, grey and
 * red). OK returns 820 with "iBkColor" and "iBkColorImg", the latter unchanged from the start
 * intent; cancel returns nothing.
 */
public class BkColorDlg extends Activity implements View.OnClickListener {
	/**
	 * ColorName[i] names ColorValue[i]. Both arrays must keep the same length and order, since a
	 * spinner position indexes ColorValue directly.
	 */
	private static final String[] ColorName = {"默认", "米黄", "豆沙绿", "浅蓝", "浅灰", "淡粉"};
	private static final int[] ColorValue = {Global.BkColor_Def, Color.rgb(255, 248, 220),
			Color.rgb(199, 237, 204), Color.rgb(222, 235, 247), Color.rgb(235, 235, 235), Color.rgb(253, 232, 232)};
	private Spinner SpnColor;
	private TextView TxtShow;
	private Button BtoOk, BtoCancel;
	private int m_iTextSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bkcolor);
		setTitle("背景颜色");

		SpnColor = findViewById(R.id.SpnBkColor);
		TxtShow = findViewById(R.id.TxtBkShow);
		BtoOk = findViewById(R.id.BtoBkOk);
		BtoOk.setOnClickListener(this);
		BtoCancel = findViewById(R.id.BtoBkCancel);
		BtoCancel.setOnClickListener(this);
		// This must run before the adapter below is built, which copies m_iTextSize. It also needs
		// TxtShow and both buttons to be found already.
		UiSetTextSize();

		MySpinnerAdapter adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, ColorName);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.g_iTextSize = m_iTextSize;
		SpnColor.setAdapter(adapter);

		// 选中当前颜色，不在列表中则为默认
		int color = getIntent().getIntExtra("iBkColor", Global.BkColor_Def);
		// A colour that is not in ColorValue leaves sel at 0, so the dialog opens on 默认 and OK
		// would return Global.BkColor_Def.
		int sel = 0;
		for (int i = 0; i < ColorValue.length; i++) {
			if (ColorValue[i] == color) {
				sel = i;
				break;
			}
		}
		SpnColor.setSelection(sel);
		// The preview is set here directly because the selection listener is attached only after
		// setSelection.
		TxtShow.setBackgroundColor(ColorValue[sel]);

		SpnColor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				TxtShow.setBackgroundColor(ColorValue[position]);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Cancel sets no result, so the caller gets RESULT_CANCELED. The OK test below is still
		// evaluated but is false for this view.
		if (v == BtoCancel) {
			finish();
		}
		if (v == BtoOk) {
			// Reusing the start intent sends its other extras back too. "iBkColorImg" is put again
			// with its own value, or 0 if it was absent.
			Intent i = getIntent();
			i.putExtra("iBkColor", ColorValue[SpnColor.getSelectedItemPosition()]);
			i.putExtra("iBkColorImg", i.getIntExtra("iBkColorImg", 0));
			setResult(main.Ret_Set_BkColor, i);
			finish();
		}
	}

	/* 设置字体大小 */
	private void UiSetTextSize() {
		SharedPreferences _gPref_ = getSharedPreferences("xa_liuyao", Activity.MODE_PRIVATE);
		m_iTextSize = 0;
		int uiSize = _gPref_.getInt("uisize", 5);
		// 5 is the default and keeps the layout sizes.
		if (uiSize == 5)
			return;
		// m_iTextSize stays 0 at the default size of 5. Otherwise the spinner rows get uiSize
		// through adapter.g_iTextSize.
		m_iTextSize = uiSize;
		TextView text = findViewById(R.id.TextBkTitle);
		text.setTextSize(uiSize);
		TxtShow.setTextSize(uiSize);
		BtoOk.setTextSize(uiSize);
		BtoCancel.setTextSize(uiSize);
	}
}
