/*
 * Base list adapter that holds a context and the data list, reports 0 rows for a null list and
 * uses each position as its id; subclasses draw the rows.
 */
package com.ixmevia.hipal.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的共同部分：context 和数据列表，行数（无列表时为0）、每行的数据和位置；子类写 getView。
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> list;

	public ListBaseAdapter(Context context, List<T> list) {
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
		// Positions stand in as ids, so an id is not stable when rows are inserted or removed.
		return position;
	}
}
