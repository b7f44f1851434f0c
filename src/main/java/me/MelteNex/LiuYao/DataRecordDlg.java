package me.MelteNex.LiuYao;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 卦例: the saved cases of main.g_dataId, newest first. The row of the case last loaded or saved
 * ("LastId") is shown and highlighted; a tap returns 101 (main.Ret_PaiData) with "selId".
 */
public class DataRecordDlg extends Activity implements View.OnClickListener {
	private ListView LstRecord;
	private Button BtoRet;
	private int m_iTextSize;
	private int m_iLastPos = -1;			// LastId所在的行

	private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datarecord);
		setTitle("卦例");

		LstRecord = (ListView) findViewById(R.id.LstRecord);
		BtoRet = (Button) findViewById(R.id.BtoRecordRet);
		BtoRet.setOnClickListener(this);
		UiSetTextSize();

		LstRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int selId = (Integer) listItem.get(position).get("ItemTitle");
				Intent i = getIntent();
				i.putExtra("selId", selId);
				setResult(main.Ret_PaiData, i);
				finish();
			}
		});

		int lastId = getIntent().getIntExtra("LastId", -1);
		if (!ReadList(lastId))
			return;
		ListView_Show();
		if (listItem.size() == 0) {
			Toast.makeText(this, "没有保存的案例", Toast.LENGTH_LONG).show();
		} else if (m_iLastPos >= 0) {
			LstRecord.setSelection(m_iLastPos);
		}
	}

	/**
	 * Reads the cases of main.g_dataId into listItem, highest id first: SaveRecord appends new ids
	 * after those loaded newest first at startup. Ids that cannot be read are skipped.
	 */
	private boolean ReadList(int lastId) {
		ArrayList<Integer> ids = new ArrayList<Integer>(main.g_dataId);
		Collections.sort(ids, Collections.reverseOrder());

		listItem.clear();
		if (ids.size() == 0)
			return true;
		if (!main.g_record.Batch_Start()) {
			Toast.makeText(this, main.g_record.g_sInfo, Toast.LENGTH_LONG).show();
			return false;
		}
		TRecordData rec = new TRecordData();
		for (int id : ids) {
			if (!main.g_record.Batch_ReadData(id, rec))
				continue;
			String sShow = "";
			sShow += String.valueOf(rec.gua.name).trim() + "*";
			sShow += String.valueOf(rec.gua.event).trim() + "*";
			sShow += rec.sClass + "*";
			sShow += String.format("%d-%d-%d %d:%d", rec.gua.date[0], rec.gua.date[1], rec.gua.date[2], rec.gua.date[3], rec.gua.date[4]);
			if (id == lastId)
				m_iLastPos = listItem.size();
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemTitle", id);
			map.put("ItemText", sShow);
			map.put("image", R.drawable.anli);
			listItem.add(map);
		}
		main.g_record.Batch_End();
		return true;
	}

	private void ListView_Show() {
		// The LastId row is coloured in getView, so recycled row views are reset.
		MyListItemAdapter mSimpleAdapter = new MyListItemAdapter(this, listItem,
				R.layout.list_item, new String[]{"ItemTitle", "ItemText", "image"},
				new int[]{R.id.ItemTitle, R.id.ItemText, R.id.image}) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				if (position == m_iLastPos)
					v.setBackgroundColor(Color.rgb(0, 0x98, 0xd7));
				else
					v.setBackground(null);
				return v;
			}
		};
		mSimpleAdapter.g_iTextSize = m_iTextSize;
		LstRecord.setAdapter(mSimpleAdapter);
	}

	@Override
	public void onClick(View v) {
		if (v == BtoRet) {
			finish();
		}
	}

	/* 设置字体大小 */
	private void UiSetTextSize() {
		SharedPreferences _gPref_ = getSharedPreferences("xa_liuyao", Activity.MODE_PRIVATE);
		m_iTextSize = 0;
		int uiSize = _gPref_.getInt("uisize", 5);
		// 5 is the default: the rows and the button keep the layout sizes.
		if (uiSize == 5)
			return;
		m_iTextSize = uiSize;
		BtoRet.setTextSize(uiSize);
	}
}
