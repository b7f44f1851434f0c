/*
 * Binds each row through SimpleAdapter, then, when g_iTextSize is above zero, sets that size on
 * every bound view that is a TextView; the size is read on each getView call, so a change reaches
 * only rows built afterwards.
 */
package me.MelteNex.LiuYao;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * A SimpleAdapter whose text views take the screen's text size (sp) when g_iTextSize > 0.
 */
public class MyListItemAdapter extends SimpleAdapter {
	public int g_iTextSize = 0;		// 字体大小
	/**
	 * The same ids handed to super; getView walks them to find each row's bound views.
	 */
	private int[] m_to;

	public MyListItemAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		m_to = to;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		if (g_iTextSize > 0) {
			for (int id : m_to) {
				View t = v.findViewById(id);
				if (t instanceof TextView)
					((TextView) t).setTextSize(g_iTextSize);
			}
		}
		return v;
	}
}
