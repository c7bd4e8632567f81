/*
 * Lists one row per split of a workout; each row's map supplies the "timeCost", "pace" and "speed"
 * strings. The first column shows the split number, except that a last partial split shows the
 * total mileage instead. Rows are recycled through a MyHold tag set when a row is first inflated.
 */
package com.ixmevia.hipal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixmevia.hipal.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SportSummarySpeedAdapter extends BaseAdapter {

	private Context contex;
	private List<Map<String, String>> integerKM;
	/**
	 * Total distance in split units; it is unboxed in getView, so it has to be non-null by the
	 * time rows are bound.
	 */
	private Double mileage;

	public SportSummarySpeedAdapter(Context context, List<Map<String, String>> list, Double mileage) {
		contex = context;
		integerKM = new ArrayList<Map<String, String>>();
		this.mileage = mileage;
		integerKM = list;
	}

	@Override
	public int getCount() {
		return integerKM != null ? integerKM.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return integerKM != null && integerKM.size() > 0 ? integerKM.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Map<String, String> tems = (Map<String, String>) getItem(position);
		MyHold myhold = null;
		if (convertView == null) {
			myhold = new MyHold();
			convertView = View.inflate(contex, R.layout.sport_summary_speed_list, null);
			myhold.sport_summary_mileage_list_text = (TextView) convertView.findViewById(R.id.sport_summary_mileage_list_text);
			myhold.sport_summary_timecost_list_text = (TextView) convertView.findViewById(R.id.sport_summary_timecost_list_text);
			myhold.sport_summary_pace_list_text = (TextView) convertView.findViewById(R.id.sport_summary_pace_list_text);
			myhold.sport_summary_speed_list_text = (TextView) convertView.findViewById(R.id.sport_summary_speed_list_text);
			convertView.setTag(myhold);
		} else {
			myhold = (MyHold) convertView.getTag();
		}
		// With mileage 5.3 and 6 rows, rows 0 to 4 show 1 to 5 and the last shows "5.3" because
		// 5.3 - 6 < 0. With mileage 6.0 the last row shows "6".
		if (position == getCount() - 1 && mileage - getCount() < 0) {
			myhold.sport_summary_mileage_list_text.setText(mileage + "");
		}else{
			myhold.sport_summary_mileage_list_text.setText((position + 1) + "");
		}
		// A key missing from the map gives null, which leaves the TextView empty.
		myhold.sport_summary_timecost_list_text.setText(tems.get("timeCost"));
		myhold.sport_summary_pace_list_text.setText(tems.get("pace"));
		myhold.sport_summary_speed_list_text.setText(tems.get("speed"));

		return convertView;
	}

	/**
	 * Holds the four TextViews found once per inflated row and stored as the row's tag.
	 */
	private class MyHold {
		public TextView sport_summary_mileage_list_text;
		public TextView sport_summary_timecost_list_text;
		public TextView sport_summary_pace_list_text;
		public TextView sport_summary_speed_list_text;

	}

}
