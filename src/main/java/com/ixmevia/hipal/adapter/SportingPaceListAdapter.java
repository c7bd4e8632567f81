/*
 * Draws one bar per pace value, splitting each row between two weighted LinearLayouts so the
 * filled share is pace divided by the largest pace. The maximum is computed at construction and
 * raised by setMaxValue during binding. Distance labels count down, so the first row shows the
 * list size in km. Every row is inflated anew, without reusing convertView.
 */
package com.ixmevia.hipal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.utils.SportUtils;

import java.util.List;

public class SportingPaceListAdapter extends BaseAdapter {
	private Context context;
	private List<Long> list;
	/**
	 * Starts as the list maximum and only grows as rows are bound.
	 */
	private Long maxVaule = 0L;

	public SportingPaceListAdapter(Context context, List<Long> list) {
		this.context = context;
		this.list = list;
		maxVaule = getMaxValue();
	}

	/**
	 * Linear scan starting from 0, so a null or empty list, or one with only negative values,
	 * gives 0.
	 */
	private Long getMaxValue() {
		Long result = 0L;
		if (list != null && list.size() > 0) {
			Long value= 0L;
			for (int i = 0; i < list.size(); i++) {
				 value = list.get(i);
				if (value > result) result = value;
			}
			return result;
		}
		return result;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null && position >= 0 && list.size() > position ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view on every call, so nothing from a recycled row carries over.
		convertView = View.inflate(context, R.layout.sporting_pace_list_item, null);
		Long pace = list.get(position);
		// Raising the maximum before the ratio is taken keeps this row's ratio at or below 1.
		setMaxValue(pace);
		TextView sporting_pace_list_km_tv = (TextView) convertView.findViewById(R.id.sporting_pace_list_km_tv);
		TextView sporting_pace_list_pace_tv_2 = (TextView) convertView.findViewById(R.id.sporting_pace_list_pace_tv_2);
		LinearLayout sporting_pace_list_pace_bg = (LinearLayout) convertView.findViewById(R.id.sporting_pace_list_pace_bg);
		LinearLayout sporting_pace_list_pace_bg_2 = (LinearLayout) convertView.findViewById(R.id.sporting_pace_list_pace_bg_2);
		TextView sporting_pace_list_pace_tv = (TextView) convertView.findViewById(R.id.sporting_pace_list_pace_tv);
		LinearLayout sporting_pace_list_pace_line = (LinearLayout) convertView.findViewById(R.id.sporting_pace_list_pace_line);

		if (pace == maxVaule) {
			// Weights 0 and 1 give the second layout the whole width for the row holding the
			// maximum.
			sporting_pace_list_pace_bg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,0));
			sporting_pace_list_pace_bg_2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1));
		} else {
			// E.g. pace 240 with maximum 300 gives 0.8, so bg gets weight 0.2 and bg_2 gets 0.8.
			float myValue = (float)pace/maxVaule;
			sporting_pace_list_pace_bg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1-myValue));
			sporting_pace_list_pace_bg_2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,myValue));
		}
		if (position == getCount() - 1) {
			sporting_pace_list_pace_line.setVisibility(View.GONE);
		} else {
			sporting_pace_list_pace_line.setVisibility(View.VISIBLE);
		}
		// The subtraction happens before the string concatenation: with 5 rows, position 0 shows
		// "5km" and position 4 shows "1km".
		sporting_pace_list_km_tv.setText(getCount() - position + "km");
		sporting_pace_list_pace_tv.setText(SportUtils.getTimeCostString(pace));
		return convertView;
	}

	/**
	 * Returns 0 for null or unparsable input, because any exception is swallowed.
	 */
	private double getValue(String paceString) {
		double result = 0;
		try {
			result = Double.parseDouble(paceString);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Keeps maxVaule as a running maximum over every pace bound so far.
	 */
	private void setMaxValue(Long value) {
		try {
			if (value > maxVaule) maxVaule = value;
		} catch (Exception e) {

		}
	}

}
