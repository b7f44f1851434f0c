/*
 * Lets the user pick, add or delete a category name and hands the chosen name back to the calling
 * activity. When the screen opens, main.g_record.ReadClass loads the names into m_strClass, and
 * SpnClass shows them. Each add or delete first changes that list, then rebuilds the spinner from
 * it, and then writes the whole list back with SaveClassFile. The input row for a new name stays
 * hidden until the add button is pressed. Save puts the spinner's current selection into the
 * result intent and closes.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class SelectClassDlg extends Activity implements View.OnClickListener {
	/**
	 * In-memory category list. The spinner is always rebuilt from it, and it is the list passed to
	 * SaveClass.
	 */
	private ArrayList<String> m_strClass = new ArrayList<String>();// 存储类别
	private LinearLayout LayoutNew, LayoutSave;
	private EditText EdtIn;
	private Button BtoAdd, BtoDel, BtoOk, BtoCancel, BtoNewOk, BtoNewCancel;
	private Spinner SpnClass;
	/**
	 * Stays 0 when the UI size is the default. Otherwise it holds the "uisize" preference, and
	 * UpdateSpnClass passes it on to each new spinner adapter.
	 */
	private int m_iTextSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectclass);
		setTitle("选择类别保存：");

		EdtIn = findViewById(R.id.EdtClassIn);
		BtoNewOk = findViewById(R.id.BtoNewClassOk);
		BtoNewOk.setOnClickListener(this);
		BtoNewCancel = findViewById(R.id.BtoNewClassCancel);
		BtoNewCancel.setOnClickListener(this);

		BtoAdd = findViewById(R.id.BtoClassAdd);
		BtoAdd.setOnClickListener(this);
		BtoDel = findViewById(R.id.BtoClassDel);
		BtoDel.setOnClickListener(this);

		SpnClass = findViewById(R.id.SpnClassSelect);

		BtoOk = findViewById(R.id.BtoClassSave);
		BtoOk.setOnClickListener(this);
		BtoCancel = findViewById(R.id.BtoClassReturn);
		BtoCancel.setOnClickListener(this);

		LayoutNew = findViewById(R.id.LayoutClassNew);
		LayoutSave = findViewById(R.id.LayoutClassSave);
		UiSetTextSize();
		
		LayoutNew.setVisibility(View.GONE);
		
		// If reading fails, the spinner gets no adapter, so getSelectedItem returns null: Save
		// then asks for a selection and delete removes nothing.
		if (main.g_record.ReadClass(m_strClass) == false) {
			Toast.makeText(this, main.g_record.g_sInfo, Toast.LENGTH_LONG).show();
		} else {
			UpdateSpnClass();
		}
	}

	private void SetWindowHeight(boolean bFullScreen) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		int hei;
		hei = dm.heightPixels;
		if (!bFullScreen) {
			hei = hei / 4;
		}
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.CENTER;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);
	}

	private void UpdateSpnClass() {
		// A new adapter is built from a fresh array on every change, so the spinner mirrors
		// m_strClass and its selection goes back to the first entry, for example after the
		// selected name is deleted.
		String[] strClass = new String[m_strClass.size()];
		MySpinnerAdapter adapter = new MySpinnerAdapter(
				SelectClassDlg.this, android.R.layout.simple_spinner_item, m_strClass.toArray(strClass));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.g_iTextSize = m_iTextSize;
		SpnClass.setAdapter(adapter);
		if (SpnClass.getCount() > 0)
			SpnClass.setSelection(0);
	}

	@Override
	public void onClick(View v) {
		if (v == BtoCancel) {
			finish();
		}
		// 新类别：显示输入栏，确定后加入列表并存入数据库
		if (v == BtoAdd || v == BtoNewCancel)
			LayoutNew.setVisibility(v == BtoAdd ? View.VISIBLE : View.GONE);
		// The && means AddClass runs only for the OK button. A rejected name leaves the row open,
		// showing the corrected text so the user can edit it.
		if (v == BtoNewOk && AddClass()) {
			UpdateSpnClass();
			SaveClassFile();
			LayoutNew.setVisibility(View.GONE);
		}
		if (v == BtoDel)
			Dialog_DelClassButton_Ok();
		if (v == BtoOk) {
			// 选择保存
			String sel = (String) SpnClass.getSelectedItem();
			Intent i = getIntent();
			// Null when the list is empty or could not be loaded.
			if (sel == null)
				Toast.makeText(this, "请选择一个类别！", Toast.LENGTH_LONG).show();
			else {
				i.putExtra("Select_Class_Name", sel);
				// The caller must test for Ret_Select_Class to read the chosen name.
				setResult(main.Ret_Select_Class, i);
				finish();
			}
		}
	}

	/**
	 * The name is already removed from memory before SaveClassFile runs, so if saving fails the
	 * spinner still shows the list without it while the error toast appears.
	 */
	private void Dialog_DelClassButton_Ok() {
		if (DeleteClass()) {
			UpdateSpnClass();
			Toast.makeText(this, "删除完成！", Toast.LENGTH_LONG).show();
			SaveClassFile();
		}
	}

	/**
	 * On failure, shows the storage layer's g_sInfo message and returns false. The in-memory list
	 * is not rolled back.
	 */
	private boolean SaveClassFile() {
		boolean b = main.g_record.SaveClass(m_strClass);
		if (b == false)
			Toast.makeText(this, main.g_record.g_sInfo, Toast.LENGTH_LONG).show();
		return b;
	}

	private boolean DeleteClass() {
		String str = (String) SpnClass.getSelectedItem();

		// A null selection gives -1 here, so the method returns false and nothing is removed.
		int iIndex = m_strClass.indexOf(str);
		if (iIndex < 0) {
			return false;
		}

		m_strClass.remove(iIndex);
		return true;
	}

	private boolean AddClass() {
		// The text is trimmed and passed through Global.CorrectStr with limit 10. The result is
		// written back into the field, so the user sees exactly the value that is checked and
		// stored.
		String str = EdtIn.getText().toString();
		str = str.trim();
		str = Global.CorrectStr(str, 10);
		EdtIn.setText(str);
		if (str.length() < 1 || str.length() > 10) {
			Toast.makeText(this, "请输入类别名，长度1-10个文字！", Toast.LENGTH_LONG).show();
			return false;
		}

		// Exact match against the existing names. Because of the trim above, "abc " and "abc"
		// count as the same name.
		int i = m_strClass.indexOf(str);
		if (i >= 0) {
			Toast.makeText(this, "有同名类别名，请修改！", Toast.LENGTH_LONG).show();
			return false;
		}

		m_strClass.add(str);
		return true;
	}

	private void UiSetTextSize() {
		SharedPreferences _gPref_ = getSharedPreferences("xa_liuyao", Activity.MODE_PRIVATE);
		m_iTextSize = 0;
		// A stored value of 5 stands for the settings screen's default entry; in that case the
		// layout sizes are kept and m_iTextSize stays 0.
		int uiSize = _gPref_.getInt("uisize", 5);
		if (uiSize == 5) {
			return;
		}
		m_iTextSize = uiSize;
		TextView text = findViewById(R.id.TextClassTitle);
		text.setTextSize(uiSize);
		EdtIn.setTextSize(uiSize);
		BtoNewOk.setTextSize(uiSize);
		BtoNewCancel.setTextSize(uiSize);
		BtoAdd.setTextSize(uiSize);
		BtoDel.setTextSize(uiSize);
		BtoOk.setTextSize(uiSize);
		BtoCancel.setTextSize(uiSize);
	}
}
