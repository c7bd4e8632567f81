/*
 * Lists the circles a user can choose when enrolling in a campaign, one name per row, and inflates
 * a fresh row on every call. The last row swaps the regular divider for a second one. With three
 * circles, for example, positions 0 and 1 show enroll_circle_line_view and position 2 shows
 * enroll_circle_line2_view.
 */
package com.ixmevia.hipal.modules.event.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.CircleEntity;

import java.util.List;

/**
 * [报名选择圈子Adapter]
 */
public class CampaignEnrollSelectCircleAdapter extends BaseAdapter {

	private Activity context;
	private List<CircleEntity> circleEntitys;

	public CampaignEnrollSelectCircleAdapter(Activity context,
			List<CircleEntity> circleEntitys) {
		this.context = context;
		this.circleEntitys = circleEntitys;
	}

	@Override
	public int getCount() {
		return null != circleEntitys ? circleEntitys.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Bounds-checked: a null list or an out-of-range index returns null.
		return (null != circleEntitys && position >= 0 && circleEntitys.size() > position) ? circleEntitys
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// getView is called only for positions below getCount, so the bounds-checked getItem
		// returns an entry here.
		CircleEntity circleEntity = (CircleEntity) getItem(position);
		View itemView = View.inflate(context, R.layout.campaign_enroll_circle_item, null);
		TextView enroll_circle_name_tv = (TextView) itemView
				.findViewById(R.id.enroll_circle_name_tv);
		View enroll_circle_line_view = itemView.findViewById(R.id.enroll_circle_line_view);
		View enroll_circle_line2_view = itemView.findViewById(R.id.enroll_circle_line2_view);
		enroll_circle_name_tv.setText(circleEntity.getName());

		if (position == getCount() - 1) {
			enroll_circle_line_view.setVisibility(View.GONE);
			enroll_circle_line2_view.setVisibility(View.VISIBLE);
		} else {
			enroll_circle_line_view.setVisibility(View.VISIBLE);
			enroll_circle_line2_view.setVisibility(View.GONE);
		}
		return itemView;
	}
}
