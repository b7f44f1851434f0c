package me.MelteNex.LiuYao;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * An array adapter of strings whose item views take the screen's text size (sp) and colour.
 * 0 in either field leaves the layout's value.
 */
public class MySpinnerAdapter extends ArrayAdapter<String> {
	public int g_iTextSize = 0;		// 字体大小
	public int g_iColor = 0;		// 字体颜色

	public MySpinnerAdapter(Context context, int resource, String[] items) {
		super(context, resource, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		SetText(v);
		return v;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View v = super.getDropDownView(position, convertView, parent);
		SetText(v);
		return v;
	}

	// With no field id, ArrayAdapter's item view is itself the TextView.
	private void SetText(View v) {
		TextView t = (TextView) v;
		if (g_iTextSize != 0)
			t.setTextSize(g_iTextSize);
		if (g_iColor != 0)
			t.setTextColor(g_iColor);
	}
}
