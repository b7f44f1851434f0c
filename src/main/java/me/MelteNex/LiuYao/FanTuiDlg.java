package me.MelteNex.LiuYao;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * 反推: finds the dates from 1800 to 2100 whose year, month, day and hour pillars, computed as the
 * chart computes them (MLiuYaoSearchExt.GetGanZhi), are the four chosen ones. A tap on a date
 * returns 2001 with "date" = short[]{y, m, d, h, min}; cancel returns nothing.
 */
public class FanTuiDlg extends Activity implements View.OnClickListener {
	private Spinner SpnYear, SpnMonth, SpnDay, SpnHour;
	private Button BtoSearch, BtoCancel;
	private ListView LstDate;
	private int m_iTextSize;

	private MLiuYaoSearchExt m_sLiuYao = new MLiuYaoSearchExt(this);	//干支算法
	private ArrayList<short[]> m_lstDate = new ArrayList<short[]>();	//找到的日期

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fantui);
		setTitle("反推：由四柱求时间");

		SpnYear = findViewById(R.id.SpnFtYear);
		SpnMonth = findViewById(R.id.SpnFtMonth);
		SpnDay = findViewById(R.id.SpnFtDay);
		SpnHour = findViewById(R.id.SpnFtHour);
		BtoSearch = findViewById(R.id.BtoFtSearch);
		BtoSearch.setOnClickListener(this);
		BtoCancel = findViewById(R.id.BtoFtCancel);
		BtoCancel.setOnClickListener(this);
		LstDate = findViewById(R.id.LstFtDate);
		UiSetTextSize();

		// Position p holds the cyclic index (p+1)%60, so the list runs 甲子 … 癸亥.
		String[] gz = new String[60];
		for (int p = 0; p < 60; p++) {
			int i = (p + 1) % 60;
			gz[p] = Global.TianGan[i % 10] + Global.DiZhi[i % 12];
		}
		Spinner[] spn = {SpnYear, SpnMonth, SpnDay, SpnHour};
		for (Spinner s : spn) {
			MySpinnerAdapter adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, gz);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			adapter.g_iTextSize = m_iTextSize;
			s.setAdapter(adapter);
		}

		LstDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = getIntent();
				i.putExtra("date", m_lstDate.get(position));
				setResult(InputDlg.GanZhi_Inverse, i);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == BtoCancel) {
			finish();
		}
		if (v == BtoSearch) {
			short[] want = new short[4];
			want[0] = (short) ((SpnYear.getSelectedItemPosition() + 1) % 60);
			want[1] = (short) ((SpnMonth.getSelectedItemPosition() + 1) % 60);
			want[2] = (short) ((SpnDay.getSelectedItemPosition() + 1) % 60);
			want[3] = (short) ((SpnHour.getSelectedItemPosition() + 1) % 60);
			Search(want);

			String[] str = new String[m_lstDate.size()];
			for (int i = 0; i < str.length; i++) {
				short[] t = m_lstDate.get(i);
				str[i] = String.format("%d年%d月%d日 %d时%d分", t[0], t[1], t[2], t[3], t[4]);
			}
			MySpinnerAdapter adapter = new MySpinnerAdapter(this, android.R.layout.simple_list_item_1, str);
			adapter.g_iTextSize = m_iTextSize;
			LstDate.setAdapter(adapter);
			if (str.length == 0)
				Toast.makeText(this, "1800-2100年间没有这样的四柱！月干要与年干相配，时干要与日干相配。", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Fills m_lstDate with the matching dates. Each pillar-year y (立春 of y to 立春 of y+1) whose
	 * year pillar fits is walked day by day from 1 Feb of y to 10 Feb of y+1, at a fixed clock time
	 * in the middle of the wanted hour branch: never 23:xx, so the day pillar is that of the civil
	 * date. Pillar-year 1799 is included for January 1800.
	 */
	private void Search(short[] want) {
		MYiDateEx yi = m_sLiuYao.m_yiConn;
		short[] t = new short[5];
		short[] gz = new short[5];
		// 子1 → 0时, 丑2 → 2时 … 亥0 → 22时
		short hour = (short) (((want[3] % 12 - 1 + 12) % 12) * 2);

		m_lstDate.clear();
		for (int y = 1799; y <= 2100; y++) {
			if ((897 + y) % 60 != want[0])
				continue;
			t[0] = (short) y; t[1] = 2; t[2] = 1; t[3] = hour; t[4] = 30;
			double start = yi.Cal2Julian(t);
			t[0] = (short) (y + 1); t[2] = 10;
			double end = yi.Cal2Julian(t);
			for (double jd = start; jd <= end; jd += 1) {
				yi.Julian2Cal(jd, t);
				if (t[0] < 1800 || t[0] > 2100)
					continue;
				// The day pillar alone is cheap; the full pillars only for the days that fit.
				if (yi.GetRiZhu(t) != want[2])
					continue;
				m_sLiuYao.GetGanZhi(t, gz);
				if (gz[0] == want[0] && gz[1] == want[1] && gz[2] == want[2] && gz[3] == want[3])
					m_lstDate.add(t.clone());
			}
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
		m_iTextSize = uiSize;
		int[] ids = {R.id.TextFtYear, R.id.TextFtMonth, R.id.TextFtDay, R.id.TextFtHour};
		for (int id : ids)
			((TextView) findViewById(id)).setTextSize(uiSize);
		BtoSearch.setTextSize(uiSize);
		BtoCancel.setTextSize(uiSize);
	}
}
