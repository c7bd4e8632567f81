/*
 * Shows each saved search keyword as one grey TextView row, reusing the recycled view only when it
 * is already a TextView and building a new one otherwise.
 */
package com.ixmevia.hipal.modules.circle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmevia.hipal.adapter.ListBaseAdapter;

import java.util.List;

/**
 * 圈子搜索历史：每行一个搜索过的关键字
 */
public class SearchHistoryAdapter extends ListBaseAdapter<String> {

	public SearchHistoryAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// 12 dp of padding on every side, e.g. 36 px at density 3, with the text centred
		// vertically.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(padding, padding, padding, padding);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setTextColor(Color.parseColor("#666666"));
		tv.setText(list.get(position));
		return tv;
	}
}
