/*
 * Shows the live figures of the current sport session, read from the shared Constants.mySport,
 * refreshing them about once a second. onCreate starts updateSportData, which sends message 1 to
 * handler and reschedules itself every 1000 ms; handler then calls updateSportView to rewrite the
 * text views. The SPORT_ONPAUSE broadcast stops that loop and SPORT_ONRESTART posts it again.
 * onCreateView inflates the layout, and initView binds the views, sets titles, units and the
 * sport-type label, and shows zeroed values until the first refresh.
 */
package com.ixmevia.hipal.modules.sport.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.baidumap.BaiduSportingMainActivity;
import com.ixmevia.hipal.modules.sport.sporting.GoogleSportingMainActivity;
import com.ixmevia.hipal.utils.SportUtils;

public class SportingShowAllDataView extends Fragment{
	private TextView sport_type_value,sport_time_value,sport_mileage_value,sport_pace_value,sport_burn_value;
	private ImageView sport_show_type;
	private TextView sport_mileage_title,sport_mileage_unit,sport_pace_title,sport_pace_unit,sport_burn_title,sport_burn_unit;
	private boolean isFirst = true;
	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler.post(updateSportData);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Constants.SPORT_ONPAUSE);
		intentFilter.addAction(Constants.SPORT_ONRESTART);
		// Registered on the host activity here and unregistered in onDestroy, so the pause and
		// restart broadcasts reach this fragment for its whole lifetime.
		getActivity().registerReceiver(myReceiver, intentFilter);
	}

	@Override
	public void onPause() {
		super.onPause();
        
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(myReceiver);
		// Removing the runnable ends the one-second loop so no refresh is queued after the
		// fragment is destroyed.
		handler.removeCallbacks(updateSportData);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.sporting_show_all_data_view, null);
		view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		initData();
		initView(view);
		return view;
	}

	private void initData() {
		
	}

	private void initView(View v) {
		sport_show_type = (ImageView) v.findViewById(R.id.sport_show_type);
		sport_mileage_title = (TextView) v.findViewById(R.id.sport_mileage_title);
		sport_mileage_unit = (TextView) v.findViewById(R.id.sport_mileage_unit);
		sport_pace_title   = (TextView) v.findViewById(R.id.sport_pace_title);
		sport_pace_unit    = (TextView) v.findViewById(R.id.sport_pace_unit);
		sport_burn_title   = (TextView) v.findViewById(R.id.sport_burn_title);
		sport_burn_unit    = (TextView) v.findViewById(R.id.sport_burn_unit);
		
		sport_type_value   = (TextView) v.findViewById(R.id.sport_type_value);
		sport_mileage_value= (TextView) v.findViewById(R.id.sport_mileage_value);
		sport_pace_value   = (TextView) v.findViewById(R.id.sport_pace_value);
		sport_burn_value   = (TextView) v.findViewById(R.id.sport_burn_value);
		sport_time_value   = (TextView) v.findViewById(R.id.sport_time_value);
		
		sport_mileage_title.setText(R.string.sporting_title_mileage);
		sport_mileage_unit.setText(R.string.sporting_unite_distance);
		sport_pace_title.setText(R.string.sporting_title_pace);
		sport_pace_unit.setText(R.string.sporting_unite_pace);
		sport_burn_title.setText(R.string.sporting_title_burn);
		sport_burn_unit.setText(R.string.sporting_unite_calorie);
		// The map tag picks whose sportTypes array supplies the label: "google" uses the Google
		// activity's array, and any other value, null included, uses the Baidu one.
		if("google".equals(MyApplication.getInstance().choiceMapTag)){
	        if(GoogleSportingMainActivity.sportTypes!=null && GoogleSportingMainActivity.sportTypes.length>0 && Constants.mySport!=null){
	        	// Sport type 1 shows sportTypes[0] and type 2 shows sportTypes[1]; any other type
	        	// leaves the label as the layout set it.
	        	switch(Constants.mySport.getSportType()){
		        	case 1:sport_type_value.setText(GoogleSportingMainActivity.sportTypes[0]);break;
		        	case 2:sport_type_value.setText(GoogleSportingMainActivity.sportTypes[1]);break;
		        	default: break;
	        	}
	        }
		}else{
			if(BaiduSportingMainActivity.sportTypes!=null && BaiduSportingMainActivity.sportTypes.length>0 && Constants.mySport!=null){
	        	switch(Constants.mySport.getSportType()){
		        	case 1:sport_type_value.setText(BaiduSportingMainActivity.sportTypes[0]);break;
		        	case 2:sport_type_value.setText(BaiduSportingMainActivity.sportTypes[1]);break;
		        	default: break;
	        	}
	        }
		}
        // Placeholder zeros stay visible until updateSportView first runs.
        sport_time_value.setText("00:00:00");
        sport_mileage_value.setText("0");
        sport_pace_value.setText("0");
        sport_burn_value.setText("0");
	}
	
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Actions are compared ignoring case; any other action is ignored.
			if(action.equalsIgnoreCase(Constants.SPORT_ONPAUSE)){
				handler.removeCallbacks(updateSportData);
			}else if(action.equalsIgnoreCase(Constants.SPORT_ONRESTART)){
				handler.post(updateSportData);
			}
		}
	};
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The first tick only clears isFirst, so figures are first written on the second
				// tick, about a second after the loop starts.
				if(isFirst){
					isFirst = false;
				}else{
					updateSportView();
				}
				break;
			default:
				break;
			}
		}
	};
	
	Runnable updateSportData = new Runnable() {
		@Override
		public void run() {
			handler.sendEmptyMessage(1);
			handler.postDelayed(this, 1000);//1秒后重复执行
		}
	};

	private void updateSportView() {
		if(Constants.mySport!=null){
			sport_time_value.setText(SportUtils.getTimeCount(Constants.mySport.getCost_time()));
			// Distance is divided by 1000.0 before Constants.df2 formats it, e.g. 2500 becomes
			// 2.5.
			sport_mileage_value.setText(Constants.df2.format(Constants.mySport.getDistance()/1000.0));
			sport_pace_value.setText(SportUtils.getPeiSu(Constants.mySport.getPeiSu()));
			// The int cast truncates the burn value, so 123.9 shows as "123".
			sport_burn_value.setText(""+(int)Constants.mySport.getBurn());
		}
	}
}
