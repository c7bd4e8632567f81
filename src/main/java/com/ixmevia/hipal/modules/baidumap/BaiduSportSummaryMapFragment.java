/*
 * Shows the summary of one recorded sport session: a start-time line, the distance, duration, pace
 * and calories of a RecordEntity, and a per-mode distance breakdown (walk, run, cycle, vehicle)
 * whose whole percentages are adjusted to total 100. All inputs come from the fragment's arguments
 * in onCreate. onCreateView then binds the views, fills the breakdown and attaches click
 * listeners, in that order. Clicking the mileage area flips a ViewFlipper, and a button hides the
 * breakdown layout and shows the map layout again. Several display strings are also stored on the
 * MyApplication singleton along the way.
 */
package com.ixmevia.hipal.modules.baidumap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.RecordEntity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.utils.SportUtils;

import java.util.Locale;

public class BaiduSportSummaryMapFragment extends Fragment implements View.OnClickListener {

	private TextView sport_summary_map_start_time_text;
	private LinearLayout sport_summary_map_mileage_distinguish_bg;
	private TextView sport_summary_map_mileage_text;
	private TextView sport_summary_map_timecost_text;
	private TextView sport_summary_map_pace_text;
	private TextView sport_summary_map_burn_text;
	private LinearLayout sport_summary_distinguish_layout, sport_summary_map_layout;
	private LinearLayout sport_summary_distinguish_btn;
	private LinearLayout sport_summary_sport_run_layout;
	private LinearLayout sport_summary_sport_walk_layout;
	private LinearLayout sport_summary_sport_cycle_layout;
	private LinearLayout sport_summary_sport_vehicle_layout;
	private LinearLayout layout_baidu_map;
	private RecordEntity recordEntity;
	private TextView sport_summary_sport_run_tv;
	private TextView sport_summary_sport_walk_tv;
	private TextView sport_summary_sport_cycle_tv;
	private TextView sport_summary_sport_vehicle_tv;
	/**
	 * Distances per travel mode, read from the arguments. setView divides them by 1000 for display
	 * and uses their sum as the base for the percentages.
	 */
	private double SPORT_WALK = 0;
	private double SPORT_RUN = 0;
	private double SPORT_CYCLE = 0;
	private double VEHICLE = 0;

	private ViewFlipper sport_summary_map_data_layout;
	private TextView sport_distinguish_run_tv, sport_distinguish_walk_tv;
	private TextView sport_distinguish_cycle_tv, sport_distinguish_vehicle_tv;
	
	/**
	 * True until the first click on the mileage area. It decides whether that click calls
	 * showPrevious or showNext, and it is inverted after every click.
	 */
	private boolean showDataOrDistinguish = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The creator of the fragment must have set the arguments. A missing double key reads as
		// 0, which drops that mode from the breakdown.
		Bundle bundle = getArguments();
		recordEntity = (RecordEntity) bundle.getSerializable("recordEntity");
		SPORT_WALK = bundle.getDouble("SPORT_WALK");
		SPORT_RUN = bundle.getDouble("SPORT_RUN");
		SPORT_CYCLE = bundle.getDouble("SPORT_CYCLE");
		VEHICLE = bundle.getDouble("VEHICLE");
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the RelativeLayout parameters are set by hand to make the
		// view fill its container.
		View view = View.inflate(getActivity(), R.layout.baidu_sport_summary_map, null);
		view.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// initView must run first, because setView writes into the breakdown TextViews it looks up
		// and initListener needs the clickable views it binds.
		initView(view);
		setView();
		initListener();
		return view;
	}
	private void setView() {
		// Sum of all four modes. A mode whose value is 0 is skipped, so its text keeps whatever
		// the layout set and its share counts as 0.
		double total = SPORT_WALK + SPORT_RUN + SPORT_CYCLE + VEHICLE;
		int[] walkArrs = new int[4];
		if (total > 0) {
			if (SPORT_WALK != 0) {
				// The share is rounded to a whole percent through Constants.df0, whose output must
				// parse as an int. The text shows the distance divided by 1000, formatted with
				// df2, followed by the share.
				walkArrs[0] = Integer.parseInt(Constants.df0.format((SPORT_WALK / total) * 100));
				sport_distinguish_walk_tv.setText(Constants.df2.format(SPORT_WALK / 1000) + "公里  "  + walkArrs[0] + "%");
			}
			if (SPORT_RUN != 0) {
				walkArrs[1] = Integer.parseInt(Constants.df0.format((SPORT_RUN / total) * 100));
				sport_distinguish_run_tv.setText(Constants.df2.format(SPORT_RUN / 1000) + "公里  " + walkArrs[1] + "%");
			}
			if (SPORT_CYCLE != 0) {
				walkArrs[2] = Integer.parseInt(Constants.df0.format((SPORT_CYCLE / total)* 100));
				sport_distinguish_cycle_tv.setText(Constants.df2.format(SPORT_CYCLE / 1000) + "公里  " + walkArrs[2] + "%");
			}
			if (VEHICLE != 0) {
				walkArrs[3] = Integer.parseInt(Constants.df0.format((VEHICLE / total) * 100));
				sport_distinguish_vehicle_tv.setText(Constants.df2.format(VEHICLE / 1000) + "公里  " +  walkArrs[3] + "%");
			}
		}
		
		// Correct rounding so that the shown percentages add up to 100
		int result = walkArrs[0]+walkArrs[1]+walkArrs[2]+walkArrs[3];
		// The excess is taken from the first share, checked in the order vehicle, cycle, run,
		// walk, that is strictly larger than it, so no share drops to 0 or below. If none is
		// larger, nothing changes. Only the adjusted share's text is rewritten.
		if (result > 100) {
			int temp = result - 100;
			if (walkArrs[3] > temp) {
				walkArrs[3] = walkArrs[3] - temp;
				sport_distinguish_vehicle_tv.setText(Constants.df2.format(VEHICLE / 1000)+ "公里  " + walkArrs[3] + "%");
			} else if (walkArrs[2] > temp) {
				walkArrs[2] = walkArrs[2] - temp;
				sport_distinguish_cycle_tv.setText(Constants.df2.format(SPORT_CYCLE / 1000)+ "公里  " + walkArrs[2] + "%");
			} else if (walkArrs[1] > temp) {
				walkArrs[1] = walkArrs[1] - temp;
				sport_distinguish_run_tv.setText(Constants.df2.format(SPORT_RUN / 1000)+ "公里  " + walkArrs[1] + "%");
			} else if (walkArrs[0] > temp) {
				walkArrs[0] = walkArrs[0] - temp;
				sport_distinguish_walk_tv.setText(Constants.df2.format(SPORT_WALK / 1000)+ "公里  " + walkArrs[0] + "%");
			}
		} else if (result < 100) {
			// A shortfall is added to the first non-zero share in the same vehicle, cycle, run,
			// walk order. For example, shares of 33, 33, 33 and 0 for walk, run, cycle and vehicle
			// sum to 99, so cycle becomes 34. When the total is 0, every share is 0, no branch
			// matches and the texts are left alone.
			int temp = 100 - result;
			if (walkArrs[3] > 0) {
				walkArrs[3] = walkArrs[3] + temp;
				sport_distinguish_vehicle_tv.setText(Constants.df2.format(VEHICLE / 1000)+ "公里  " + walkArrs[3] + "%");
			} else if (walkArrs[2] > 0) {
				walkArrs[2] = walkArrs[2] + temp;
				sport_distinguish_cycle_tv.setText(Constants.df2.format(SPORT_CYCLE / 1000)+ "公里  " + walkArrs[2] + "%");
			} else if (walkArrs[1] > 0) {
				walkArrs[1] = walkArrs[1] + temp;
				sport_distinguish_run_tv.setText(Constants.df2.format(SPORT_RUN / 1000)+ "公里  " + walkArrs[1] + "%");
			} else if (walkArrs[0] > 0) {
				walkArrs[0] = walkArrs[0] + temp;
				sport_distinguish_walk_tv.setText(Constants.df2.format(SPORT_WALK / 1000)+ "公里  " + walkArrs[0] + "%");
			}
		}
	}
	private void initListener() {
		sport_summary_map_mileage_distinguish_bg.setOnClickListener(this);
		sport_summary_distinguish_btn.setOnClickListener(this);
	}

	/**
	 * Looks up every view. Only when a record was passed does it fill the summary fields and copy
	 * the distance and time strings into MyApplication.
	 */
	private void initView(View view) {
		sport_summary_map_start_time_text = (TextView) view
				.findViewById(R.id.sport_summary_map_start_time_text);
		sport_summary_map_mileage_text = (TextView) view
				.findViewById(R.id.sport_summary_map_mileage_text);
		sport_summary_map_timecost_text = (TextView) view
				.findViewById(R.id.sport_summary_map_timecost_text);
		sport_summary_map_pace_text = (TextView) view
				.findViewById(R.id.sport_summary_map_pace_text);
		sport_summary_map_burn_text = (TextView) view
				.findViewById(R.id.sport_summary_map_burn_text);
		sport_summary_map_mileage_distinguish_bg = (LinearLayout) view
				.findViewById(R.id.sport_summary_map_mileage_distinguish_bg);
		sport_summary_distinguish_layout = (LinearLayout) view
				.findViewById(R.id.sport_summary_distinguish_layout);
		sport_summary_map_layout = (LinearLayout) view
				.findViewById(R.id.sport_summary_map_layout);
		sport_summary_distinguish_btn = (LinearLayout) view
				.findViewById(R.id.sport_summary_distinguish_btn);

		sport_summary_sport_run_layout = (LinearLayout) view
				.findViewById(R.id.sport_summary_sport_run_layout);
		sport_summary_sport_walk_layout = (LinearLayout) view
				.findViewById(R.id.sport_summary_sport_walk_layout);
		sport_summary_sport_cycle_layout = (LinearLayout) view
				.findViewById(R.id.sport_summary_sport_cycle_layout);
		sport_summary_sport_vehicle_layout = (LinearLayout) view
				.findViewById(R.id.sport_summary_sport_vehicle_layout);
		layout_baidu_map = (LinearLayout) view
				.findViewById(R.id.layout_baidu_map);

		sport_summary_sport_run_tv = (TextView) view
				.findViewById(R.id.sport_summary_sport_run_tv);
		sport_summary_sport_walk_tv = (TextView) view
				.findViewById(R.id.sport_summary_sport_walk_tv);
		sport_summary_sport_cycle_tv = (TextView) view
				.findViewById(R.id.sport_summary_sport_cycle_tv);
		sport_summary_sport_vehicle_tv = (TextView) view
				.findViewById(R.id.sport_summary_sport_vehicle_tv);
		
		sport_summary_map_data_layout = (ViewFlipper) view.findViewById(R.id.sport_summary_map_data_layout);
		sport_distinguish_run_tv = (TextView) view.findViewById(R.id.sport_distinguish_run_tv);
		sport_distinguish_walk_tv = (TextView) view.findViewById(R.id.sport_distinguish_walk_tv);
		sport_distinguish_cycle_tv = (TextView) view.findViewById(R.id.sport_distinguish_cycle_tv);
		sport_distinguish_vehicle_tv = (TextView) view.findViewById(R.id.sport_distinguish_vehicle_tv);
		
		if (recordEntity != null) {
			String startTimeString = getStartTimeString();
			sport_summary_map_start_time_text.setText(startTimeString);
			// Mileage divided by 1000.0 and formatted with df2, the same string that is shown in
			// the mileage field below. The time-cost string is stored the same way.
			MyApplication.getInstance().setKilometre(Constants.df2.format(recordEntity.getMileage() / 1000.0));
			MyApplication.getInstance().setCost_time(SportUtils.getTimeCostString(recordEntity.getTimeCost()));

			sport_summary_map_mileage_text.setText(Constants.df2.format(recordEntity.getMileage() / 1000.0));
			sport_summary_map_timecost_text.setText(SportUtils.getTimeCostString(recordEntity.getTimeCost()));
			// Average pace is truncated to int before SportUtils formats it. Calories are also
			// truncated and shown as a plain number.
			sport_summary_map_pace_text.setText(SportUtils.getPeiSu((int) recordEntity.getAvgPace()));
			sport_summary_map_burn_text.setText((int) recordEntity.getCalorie() + "");
			
			// The mileage area accepts clicks, and so flips the ViewFlipper, only when the
			// record's upload state is 1 or 3. A disabled view does not deliver clicks to onClick.
			if( recordEntity.getIsUploaded() == 3 || recordEntity.getIsUploaded() == 1 ) {
				sport_summary_map_mileage_distinguish_bg.setEnabled(true);
			} else {
				sport_summary_map_mileage_distinguish_bg.setEnabled(false);
			}

		}

	}

	/**
	 * Builds the header line from a string resource template in which every "?" becomes the
	 * formatted start time and every "_" becomes the sport type name. As a side effect it stores
	 * the start time and the type name on MyApplication.
	 */
	private String getStartTimeString() {
		// In Android's DateFormat, "HH" is the hour of day counted 0 to 23.
		String startTime = DateFormat.format("yyyy-MM-dd HH:mm:ss",
				recordEntity.getStartTime()).toString();
		String description = getResources().getString(
				R.string.sport_summary_map_sport_description);
		description = description.replace("?", startTime);
		String sportType = "";
		MyApplication.getInstance().setStartTime(startTime);
		// Types 1 to 4 map to walk, run, climb and cycle. Any other value puts a space into the
		// template and leaves sportType empty, so an empty type name is stored.
		switch (recordEntity.getSportType()) {
		case 1:
			description = description.replace("_", getResources().getString(
					R.string.sport_type_walk));
			sportType = getResources().getString(R.string.sport_type_walk);
			break;
		case 2:
			description = description.replace("_", getResources().getString(
					R.string.sport_type_run));
			sportType = getResources().getString(R.string.sport_type_run);
			break;
		case 3:
			description = description.replace("_", getResources().getString(
					R.string.sport_type_climb));
			sportType = getResources().getString(R.string.sport_type_climb);
			break;
		case 4:
			description = description.replace("_", getResources().getString(
					R.string.sport_type_cycle));
			sportType = getResources().getString(R.string.sport_type_cycle);
			break;
		default:
			description = description.replace("_", " ");
			break;
		}
		
		MyApplication.getInstance().setSports_type(sportType);
		
		// For English locales the template is discarded and the line is just the time, a space and
		// the type name. An unknown type then yields the time followed by a trailing space.
		if ("en".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
			description = startTime + " " + sportType;
		}
		
		return description;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sport_summary_map_mileage_distinguish_bg:
			// Both branches load the same animations and differ only in direction. After the
			// toggle below, the next click goes the other way.
			if (showDataOrDistinguish) {
				sport_summary_map_data_layout.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in));     
				sport_summary_map_data_layout.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_out));
				sport_summary_map_data_layout.showPrevious();
			} else {
				sport_summary_map_data_layout.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in));     
				sport_summary_map_data_layout.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_out));
				sport_summary_map_data_layout.showNext();
			}
			
			showDataOrDistinguish = !showDataOrDistinguish;
			break;
		case R.id.sport_summary_map_mileage_distinguish_btn:
			sport_summary_distinguish_layout.setVisibility(View.VISIBLE);
			sport_summary_map_layout.setVisibility(View.GONE);
			break;
		// Brings back the map layout by hiding the breakdown layout. This button is one of the two
		// views registered in initListener.
		case R.id.sport_summary_distinguish_btn:
			sport_summary_distinguish_layout.setVisibility(View.GONE);
			sport_summary_map_layout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

}
