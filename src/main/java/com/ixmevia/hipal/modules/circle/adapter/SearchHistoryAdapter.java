package com.ixmevia.hipal.modules.circle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 圈子搜索历史：每行一个搜索过的关键字
 */
public class SearchHistoryAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;

	public SearchHistoryAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(padding, padding, padding, padding);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setTextColor(Color.parseColor("#666666"));
		tv.setText(list.get(position));
		return tv;
	}
}
