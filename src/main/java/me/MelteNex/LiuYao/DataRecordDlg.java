/*
 * Case ids are sorted high to low, and each case is read through MRecordBase's batch calls into a
 * map holding its id, a one-line summary and an icon. A MyListItemAdapter subclass then shows the
 * maps and colours the row at m_iLastPos. That field is shared by the reading code (the LastId
 * row), the long tap, 删除 and getView, and ShowList resets it before every reload. 查找 goes through
 * InputBoxDlg and comes back in onActivityResult, which reuses ShowList with the hit ids. 删除
 * updates main.g_dataId and main.m_mark directly.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

/**
 * 卦例: the saved cases of main.g_dataId, newest first. The row of the case last loaded or saved
 * ("LastId") is shown and highlighted; a tap returns 101 (main.Ret_PaiData) with "selId", a long
 * tap highlights another row, and 删除 deletes the highlighted case. The other buttons call
 * MRecordBase's operations: 导入, 还原 and 整理 change the ids or replace the file, so they return
 * 1010 and main closes; 清空 returns 810.
 */
public class DataRecordDlg extends Activity implements View.OnClickListener {
	private ListView LstRecord;
	private Button BtoRet, BtoDel, BtoFind, BtoExport, BtoImport, BtoBackup, BtoRestore, BtoSweep, BtoClear;
	private int m_iTextSize;
	private int m_iLastPos = -1;			// LastId所在的行，长按选中的行
	/**
	 * Read once from "LastId" (-1 if absent). Every ShowList uses it to find the row to highlight.
	 */
	private int m_iLastId;

	/**
	 * One map per shown case, in row order, so a row position indexes it for tap, long tap and
	 * delete.
	 */
	private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datarecord);
		setTitle("卦例");

		LstRecord = findViewById(R.id.LstRecord);
		BtoRet = findViewById(R.id.BtoRecordRet);
		BtoRet.setOnClickListener(this);
		BtoDel = findViewById(R.id.BtoRecordDel);
		BtoFind = findViewById(R.id.BtoRecordFind);
		BtoExport = findViewById(R.id.BtoRecordExport);
		BtoImport = findViewById(R.id.BtoRecordImport);
		BtoBackup = findViewById(R.id.BtoRecordBackup);
		BtoRestore = findViewById(R.id.BtoRecordRestore);
		BtoSweep = findViewById(R.id.BtoRecordSweep);
		BtoClear = findViewById(R.id.BtoRecordClear);
		for (Button b : new Button[]{BtoDel, BtoFind, BtoExport, BtoImport, BtoBackup, BtoRestore, BtoSweep, BtoClear})
			b.setOnClickListener(this);
		UiSetTextSize();

		LstRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// ReadList stores the id as an Integer under "ItemTitle", so this cast holds.
				int selId = (Integer) listItem.get(position).get("ItemTitle");
				Intent i = getIntent();
				i.putExtra("selId", selId);
				setResult(main.Ret_PaiData, i);
				finish();
			}
		});
		LstRecord.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// This only marks the row. notifyDataSetChanged makes getView recolour both the
				// old and the new highlighted rows.
				m_iLastPos = position;
				((MyListItemAdapter) LstRecord.getAdapter()).notifyDataSetChanged();
				return true;
			}
		});

		m_iLastId = getIntent().getIntExtra("LastId", -1);
		ShowList(main.g_dataId, "没有保存的案例");
	}

	/* 显示ids的案例，没有就提示sEmpty */
	private void ShowList(ArrayList<Integer> ids, String sEmpty) {
		// Reset before reading. If LastId is not among the shown ids (deleted, or not a search
		// hit), no row is highlighted and 删除 asks for a long tap.
		m_iLastPos = -1;
		if (!ReadList(ids, m_iLastId))
			return;
		ListView_Show();
		if (listItem.size() == 0) {
			Toast.makeText(this, sEmpty, Toast.LENGTH_LONG).show();
		} else if (m_iLastPos >= 0) {
			// Scrolls so the highlighted LastId row is visible.
			LstRecord.setSelection(m_iLastPos);
		}
	}

	/**
	 * Reads the cases of src (main.g_dataId or the search hits) into listItem, highest id first:
	 * SaveRecord appends new ids after those loaded newest first at startup. Ids that cannot be
	 * read are skipped.
	 */
	private boolean ReadList(ArrayList<Integer> src, int lastId) {
		// Sorting a copy leaves main.g_dataId and the search hits in their own order. Example: [5,
		// 9, 2] is shown as 9, 5, 2.
		ArrayList<Integer> ids = new ArrayList<Integer>(src);
		Collections.sort(ids, Collections.reverseOrder());

		listItem.clear();
		// With no ids the batch is never opened, and ShowList shows its empty message.
		if (ids.size() == 0)
			return true;
		// Every Batch_ReadData happens between Batch_Start and Batch_End.
		if (!main.g_record.Batch_Start()) {
			Toast.makeText(this, main.g_record.g_sInfo, Toast.LENGTH_LONG).show();
			return false;
		}
		TRecordData rec = new TRecordData();
		for (int id : ids) {
			// rec is reused for every id. An unreadable id adds no row, so row positions count
			// only the readable cases.
			if (!main.g_record.Batch_ReadData(id, rec))
				continue;
			String sShow = "";
			sShow += String.valueOf(rec.gua.name).trim() + "*";
			sShow += String.valueOf(rec.gua.event).trim() + "*";
			sShow += rec.sClass + "*";
			// The date fields are not zero-padded, so minute 7 shows as 7, not 07.
			sShow += String.format("%d-%d-%d %d:%d", rec.gua.date[0], rec.gua.date[1], rec.gua.date[2], rec.gua.date[3], rec.gua.date[4]);
			// The row about to be added gets index listItem.size().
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
		// The LastId row is coloured (black text on it) in getView, so recycled row views are reset.
		MyListItemAdapter mSimpleAdapter = new MyListItemAdapter(this, listItem,
				R.layout.list_item, new String[]{"ItemTitle", "ItemText", "image"},
				new int[]{R.id.ItemTitle, R.id.ItemText, R.id.image}) {
			// Holds the layout's own text colours, taken from the first row drawn. A recycled view
			// that was highlighted can then be put back to normal.
			private ColorStateList m_textColor;

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				// Both branches are needed because convertView may be a reused highlighted row.
				if (position == m_iLastPos)
					v.setBackgroundColor(Color.rgb(0, 0x98, 0xd7));
				else
					v.setBackground(null);
				for (int id : new int[]{R.id.ItemTitle, R.id.ItemText}) {
					TextView t = v.findViewById(id);
					if (m_textColor == null)
						m_textColor = t.getTextColors();
					t.setTextColor(position == m_iLastPos ? ColorStateList.valueOf(Color.BLACK) : m_textColor);
				}
				return v;
			}
		};
		mSimpleAdapter.g_iTextSize = m_iTextSize;
		LstRecord.setAdapter(mSimpleAdapter);
	}

	@Override
	public void onClick(View v) {
		MRecordBase rec = main.g_record;
		if (v == BtoRet) {
			finish();
		}
		if (v == BtoDel) {
			// m_iLastPos is -1 until a long tap, or until a shown row has LastId.
			if (m_iLastPos < 0) {
				Toast.makeText(this, "请先长按选中一个案例！", Toast.LENGTH_LONG).show();
				return;
			}
			int id = (Integer) listItem.get(m_iLastPos).get("ItemTitle");
			// On failure g_sInfo holds the message, and neither the list nor main's ids change.
			if (!rec.DelData(id)) {
				Toast.makeText(this, rec.g_sInfo, Toast.LENGTH_LONG).show();
				return;
			}
			// Integer.valueOf makes this remove the id value, not the element at that index.
			main.g_dataId.remove(Integer.valueOf(id));
			// 删除的是打开的案例：它又成了未保存的盘
			if (id == main.m_mark.id) {
				main.m_mark.isOld = 0;
				main.m_mark.id = -1;
			}
			Toast.makeText(this, "删除完成！", Toast.LENGTH_LONG).show();
			// m_iLastId is kept. If the deleted case was LastId, no row is highlighted after the
			// reload.
			ShowList(main.g_dataId, "没有保存的案例");
		}
		if (v == BtoFind) {
			Intent i = new Intent(this, InputBoxDlg.class);
			i.putExtra("InputBox_Title", "查找案例");
			i.putExtra("InputBox_Hint", "关键字(姓名、占事、地点、类别、年月日时、评语)，用空格分开：");
			i.putExtra("InputBox_Value", "");
			i.putExtra("InputBox_ReturnCode", main.Ret_SearchData);
			// The request code and the code InputBoxDlg returns are both Ret_SearchData;
			// onActivityResult tests only the result code.
			startActivityForResult(i, main.Ret_SearchData);
		}
		if (v == BtoExport) {
			rec.ExportDbFile(main.g_sdPath + "AoMi_Export");
			Toast.makeText(this, rec.g_sInfo, Toast.LENGTH_LONG).show();
		}
		if (v == BtoImport) {
			// A negative n means the import failed; the same folder name is used by 导出.
			int n = rec.Import_DbRecord(main.g_sdPath + "AoMi_Export");
			if (n < 0) {
				Toast.makeText(this, rec.g_sInfo, Toast.LENGTH_LONG).show();
				return;
			}
			Toast.makeText(this, String.format("导入了 %d 个案例，请重启软件！", n), Toast.LENGTH_LONG).show();
			setResult(main.Ret_CloseActivity);
			finish();
		}
		if (v == BtoBackup) {
			rec.ExportDataFile();
			Toast.makeText(this, rec.g_sInfo, Toast.LENGTH_LONG).show();
		}
		if (v == BtoRestore) {
			boolean bOk = rec.ImportDataFile();
			Toast.makeText(this, rec.g_sInfo, Toast.LENGTH_LONG).show();
			// The message is shown in both cases, but the dialog closes only after a successful
			// restore.
			if (bOk) {
				setResult(main.Ret_CloseActivity);
				finish();
			}
		}
		if (v == BtoSweep) {
			// 0: failed (g_sInfo says why), or no case was left to copy
			int n = rec.SweepDataFile();
			// A zero result covers both a failure and an empty file, and g_sInfo is shown for
			// either.
			if (n == 0) {
				Toast.makeText(this, rec.g_sInfo, Toast.LENGTH_LONG).show();
				return;
			}
			Toast.makeText(this, String.format("整理完成，共 %d 个案例，请重启软件！", n), Toast.LENGTH_LONG).show();
			setResult(main.Ret_CloseActivity);
			finish();
		}
		if (v == BtoClear) {
			new AlertDialog.Builder(this).setTitle("清空")
			.setMessage("确认要删除所有案例吗？删除后无法恢复！")
			.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The result of DelAllFile is not checked, so the message and
							// Ret_ClearFile follow in every case.
							main.g_record.DelAllFile();
							Toast.makeText(DataRecordDlg.this, "已经清空所有案例！", Toast.LENGTH_LONG).show();
							setResult(main.Ret_ClearFile);
							finish();
						}
					})
			.setNegativeButton("取消", null).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancel and any other result return here, before data is touched.
		if (resultCode != main.Ret_SearchData)
			return;
		// 关键字用空格分开；空的关键字找出全部案例
		ArrayList<String> keys = new ArrayList<String>(Arrays.asList(data.getStringExtra("InputBox_Return").split("\\s+")));
		ArrayList<Integer> ids = new ArrayList<Integer>();
		// FuzzySearch fills ids. ShowList then sorts and reads the hits like the full list.
		main.g_record.FuzzySearch(keys, ids);
		ShowList(ids, "没有找到符合的案例！");
	}

	/* 设置字体大小 */
	private void UiSetTextSize() {
		SharedPreferences _gPref_ = getSharedPreferences("xa_liuyao", Activity.MODE_PRIVATE);
		m_iTextSize = 0;
		int uiSize = _gPref_.getInt("uisize", 5);
		// 5 is the default: the rows and the button keep the layout sizes.
		if (uiSize == 5)
			return;
		// A non-zero size reaches the rows through the adapter; the buttons are resized here.
		m_iTextSize = uiSize;
		for (Button b : new Button[]{BtoRet, BtoDel, BtoFind, BtoExport, BtoImport, BtoBackup, BtoRestore, BtoSweep, BtoClear})
			b.setTextSize(uiSize);
	}
}
