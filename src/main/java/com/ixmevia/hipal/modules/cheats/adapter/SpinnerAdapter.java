package com.ixmevia.hipal.modules.cheats.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 提问时选择圈子的下拉框：每项显示圈子名（"groupName"），选中项本身是整个Map
 */
public class SpinnerAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, String>> list;

	public SpinnerAdapter(Context context, List<Map<String, String>> list) {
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
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(padding, padding, padding, padding);
		tv.setTextColor(Color.parseColor("#333333"));
		tv.setText(list.get(position).get("groupName"));
		return tv;
	}
}
