/*
 * Adapts a list of circle maps for a spinner: each row is a plain TextView showing the map's
 * "groupName" value, while the item itself stays the whole map.
 */
package com.ixmevia.hipal.modules.cheats.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmevia.hipal.adapter.ListBaseAdapter;

import java.util.List;
import java.util.Map;

/**
 * 提问时选择圈子的下拉框：每项显示圈子名（"groupName"），选中项本身是整个Map
 */
public class SpinnerAdapter extends ListBaseAdapter<Map<String, String>> {

	public SpinnerAdapter(Context context, List<Map<String, String>> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled view only when it is already a TextView; the 10 dp padding becomes
		// 20 px at density 2.
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(padding, padding, padding, padding);
		tv.setTextColor(Color.parseColor("#333333"));
		tv.setText(list.get(position).get("groupName"));
		return tv;
	}
}
