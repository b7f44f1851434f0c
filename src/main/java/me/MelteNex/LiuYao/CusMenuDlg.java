/*
 * Shows the eleven MenuStr entries in a list. A tap at position p (0..10) becomes the result code
 * main.Ret_Cus_Menu_One + p + 1. Only the row text size is changed, through the adapter, and only
 * when "uisize" is not 5.
 */
package me.MelteNex.LiuYao;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * The chart's 菜单. Entry k (1..11) closes with result main.Ret_Cus_Menu_One + k, which main hands
 * to MyOptionsMenu(k); back closes with no result.
 */
public class CusMenuDlg extends Activity {
	// Same order as the items of main.MyOptionsMenu.
	private static final String[] MenuStr = {"设置", "保存案例", "切换解释", "卦爻辞", "诸葛神数",
			"小六壬", "灵棋经", "软件注册", "帮助", "高级查询", "退出"};
	private ListView LstMenu;
	private int m_iTextSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cusmenu);
		setTitle("菜单");

		LstMenu = findViewById(R.id.LstCusMenu);
		// This must run before the adapter is made, because the adapter copies m_iTextSize.
		UiSetTextSize();

		MySpinnerAdapter adapter = new MySpinnerAdapter(this, android.R.layout.simple_list_item_1, MenuStr);
		adapter.g_iTextSize = m_iTextSize;
		LstMenu.setAdapter(adapter);
		LstMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Example: position 3 (卦爻辞) gives Ret_Cus_Menu_One + 4. Reordering MenuStr changes
				// which action main runs.
				setResult(main.Ret_Cus_Menu_One + position + 1);
				finish();
			}
		});
	}

	/* 设置字体大小：5为系统字体，列表项保持布局大小 */
	private void UiSetTextSize() {
		SharedPreferences _gPref_ = getSharedPreferences("xa_liuyao", Activity.MODE_PRIVATE);
		m_iTextSize = 0;
		int uiSize = _gPref_.getInt("uisize", 5);
		if (uiSize == 5)
			return;
		m_iTextSize = uiSize;
	}
}
