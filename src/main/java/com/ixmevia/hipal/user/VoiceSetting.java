/*
 * A settings screen for spoken playback that keeps three on/off switches and two interval choices
 * in preferences through PrefHelper. onCreate sets the layout, injects views and calls
 * initSettings, which reads the stored flags and floats into fields and labels. Clicks toggle a
 * flag, redraw its icon and write it back right away; the distance and time rows open a dialog
 * whose wheel writes each new position straight to preferences. The wheel lists and
 * selectedIndexOf share a fixed index order, so both must change together. onResume refreshes the
 * voice type label each time the screen returns to the front.
 */
package com.ixmevia.hipal.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
import com.ixmevia.hipal.utils.PrefHelper;
import com.ixmevia.hipal.view.weight.OnWheelChangedListener;
import com.ixmevia.hipal.view.weight.WheelView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class VoiceSetting extends BasicActivity {

	@InjectView(R.id.iv_isclose) ImageView ivIsclose;
	@InjectView(R.id.setting_open_ttsplay_btn) RelativeLayout settingOpenTtsplayBtn;
	@InjectView(R.id.setting_top_line_bg) View settingTopLineBg;
	@InjectView(R.id.setting_play_language_text) TextView settingPlayLanguageText;
	@InjectView(R.id.setting_play_language_btn) LinearLayout settingPlayLanguageBtn;
	@InjectView(R.id.setting_play_language_bg) LinearLayout settingPlayLanguageBg;
	@InjectView(R.id.setting_play_distance_text) TextView settingPlayDistanceText;
	@InjectView(R.id.setting_play_distance_btn) LinearLayout settingPlayDistanceBtn;
	@InjectView(R.id.setting_play_time_text) TextView settingPlayTimeText;
	@InjectView(R.id.setting_play_time_btn) LinearLayout settingPlayTimeBtn;
	@InjectView(R.id.setting_play_option_distance_ico) ImageView settingPlayOptionDistanceIco;
	@InjectView(R.id.setting_play_option_distance_btn) RelativeLayout settingPlayOptionDistanceBtn;
	@InjectView(R.id.setting_play_option_time_ico) ImageView settingPlayOptionTimeIco;
	@InjectView(R.id.setting_play_option_time_btn) RelativeLayout settingPlayOptionTimeBtn;
	@InjectView(R.id.setting_play_option_last_pace_ico) ImageView settingPlayOptionLastPaceIco;

	/**
	 * In-memory copies of the three stored switches; each toggle flips the field first and then
	 * persists it, so the field and the preference stay equal.
	 */
	private boolean voiceEnabled;
	private boolean distanceEnabled;
	private boolean timeEnabled;

	/**
	 * One adapter serves both pickers; setupWheel swaps its items to the list for the picker being
	 * shown.
	 */
	private WheelViewAdapter wheelAdapter;

	/**
	 * Index 0 means off and holds the close label in both lists; the other indices map to stored
	 * values as decoded in setupWheel and selectedIndexOf.
	 */
	List<String> timeOptions;
	List<String> distanceOptions;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_setting_layout);
		// Must follow setContentView, because the injector searches the view hierarchy that call
		// inflates.
		ButterKnife.inject(this);

		initSettings();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
        // The toolbar's home arrow closes the screen; the base class is still called afterwards.
        case android.R.id.home: {
            finish();
            break;
        }
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reading the voice type here rather than in onCreate means a choice made in
		// VoiceTypeActivity shows once this screen resumes.
		MobclickAgent.onResume(this);

		//设置语言
		String voiceType = PrefHelper.getString(this, "VOICE_TYPE", "Child_katie");
		// Stays empty when the stored value matches none of the four known keys, so the label is
		// cleared rather than keeping stale text.
		String voiceTypeStr = "";
		if(voiceType.equals("Child_katie")){
			voiceTypeStr = getString(R.string.Child_katie);
		} else if(voiceType.equals("Female_Lily")){
			voiceTypeStr = getString(R.string.Female_Lily);
		} else if(voiceType.equals("Female_Michelle")){
			voiceTypeStr = getString(R.string.Female_Michelle);
		} else if(voiceType.equals("Male_Will")) {
			voiceTypeStr = getString(R.string.Male_Will);
		}
		settingPlayLanguageText.setText(voiceTypeStr);
	}

	/**
	 * Toggles the master voice switch; see the field note for the flip-then-persist order.
	 */
	@OnClick(R.id.iv_isclose)
	public void onClick() {
		voiceEnabled = !voiceEnabled;
        updateVoiceIcon();
        PrefHelper.putBoolean(this, "VOICE_SETTING", voiceEnabled);
	}

	@OnClick({R.id.setting_play_language_text, R.id.setting_play_distance_btn, R.id.setting_play_time_btn, R.id.setting_play_option_distance_ico, R.id.setting_play_option_time_ico, R.id.setting_play_option_time_btn})
	public void onClick(View v) {
			// Only the language, distance, time and the two option icons have branches; any other
			// bound id does nothing.
			switch (v.getId()) {
		case R.id.setting_play_language_text:
			startActivity(new Intent(this, VoiceTypeActivity.class));
			break;
		case R.id.setting_play_distance_btn:{
			showPicker("distance");
			break;
		}
		case R.id.setting_play_time_btn:{
			showPicker("time");
			break;
		}
		case R.id.setting_play_option_distance_ico:
			distanceEnabled = !distanceEnabled;
	        updateDistanceIcon();
	        PrefHelper.putBoolean(this, "VOICE_DISTANCE_SETTING", distanceEnabled);
			break;
		case R.id.setting_play_option_time_ico:
			timeEnabled = !timeEnabled;
	        updateTimeIcon();
	        PrefHelper.putBoolean(this, "VOICE_TIME_SETTING", timeEnabled);
			break;
		}
	}

	private void initSettings() {
		setupToolbar(getResources().getString(R.string.setting_voive));
		
		// All three switches default to on when nothing has been stored yet.
		voiceEnabled = PrefHelper.getBoolean(this, "VOICE_SETTING", true);
		distanceEnabled = PrefHelper.getBoolean(this, "VOICE_DISTANCE_SETTING", true);
		timeEnabled = PrefHelper.getBoolean(this, "VOICE_TIME_SETTING", true);

        updateVoiceIcon();
        updateDistanceIcon();
        updateTimeIcon();

		initDistanceOptions();
		initTimeOptions();
		// Starts with the time list; setupWheel replaces it before each picker is shown.
		wheelAdapter = new WheelViewAdapter(this, timeOptions);

		Float distance = PrefHelper.getFloat(this,"VOICE_DISTANCE",0.0F);

		// A stored 0 shows the close label; otherwise the float's own text is used, so a stored
		// 3.0 reads "3.0km" and 0.5 reads "0.5km".
		if(distance == 0){
			settingPlayDistanceText.setText(getResources().getString(R.string.setting_voice_play_item_close));
		}else{
			settingPlayDistanceText.setText(distance+"km");
		}

		Float time = PrefHelper.getFloat(this,"VOICE_TIME",0.0F);

		if(time == 0){
			settingPlayTimeText.setText(getResources().getString(R.string.setting_voice_play_item_close));
		}else{
			// Same rule for time: a stored 30.0 shows "30.0" followed by the minutes string.
			settingPlayTimeText.setText(time+getResources().getString(R.string.setting_voice_play_item_minutes));
		}

	}

	/**
	 * The OK button has no listener and only dismisses the dialog; the value is already saved by
	 * the wheel listener while scrolling.
	 */
	private void showPicker(final String type) {
		View dialogView = LayoutInflater.from(VoiceSetting.this).inflate(R.layout.voice_setting_selector, null);
		setupWheel(dialogView,type);

		AlertDialog.Builder builder = new AlertDialog.Builder(VoiceSetting.this)
		.setTitle(getResources().getString(R.string.setting_voive_set)).setView(dialogView)
		.setPositiveButton("OK", null);
		AlertDialog alertDialog = builder.show();

		Window window = alertDialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
	}

	private void setupWheel(View dialogView,final String type) {
		// The wheel id comes from the inflated dialog layout, not from the activity, so it is
		// looked up on dialogView.
		final WheelView wheel = (WheelView) dialogView.findViewById(R.id.wheele);

		wheel.addChangedListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The type string chosen in onClick selects which preference key and which label
				// this listener updates.
				if(type.equals("time")){

					if(newValue == 0){
						PrefHelper.putFloat(VoiceSetting.this,"VOICE_TIME",(float)0);
					}else{
						// The number is recovered from the label: index 3 is "30" plus the minutes
						// string; removing that string leaves "30", stored as 30.0.
						String timeStr = timeOptions.get(newValue);
						String timeStr2 = timeStr.replaceAll(getResources().getString(R.string.setting_voice_play_item_minutes),"");
						float time = Float.parseFloat(timeStr2);
						PrefHelper.putFloat(VoiceSetting.this,"VOICE_TIME",time);
					}
					settingPlayTimeText.setText(timeOptions.get(newValue));
				}else{
					if(newValue == 0){
						PrefHelper.putFloat(VoiceSetting.this,"VOICE_DISTANCE",(float)0);
					}else{
						String distanceStr = distanceOptions.get(newValue);
						// Index 1 is "0.5km", which strips to "0.5" and stores 0.5; index 4 is
						// "3km", which stores 3.0.
						String distanceStr2 = distanceStr.replaceAll("km","");
						float distance = Float.parseFloat(distanceStr2);
						PrefHelper.putFloat(VoiceSetting.this,"VOICE_DISTANCE",distance);
					}
					settingPlayDistanceText.setText(distanceOptions.get(newValue));
				}
			}
		});
		wheel.setVisibleItems(5);
		wheel.setViewAdapter(wheelAdapter);
		// Items are set before the current index, so the index points into the list the adapter
		// now holds.
		if(type.equals("time")){
			wheelAdapter.setItems(timeOptions);
			wheel.setCurrentItem(selectedIndexOf("time"));
		}else{
			wheelAdapter.setItems(distanceOptions);
			wheel.setCurrentItem(selectedIndexOf("distance"));
		}
	}

	/**
	 * Maps a stored float back to its wheel position, returning 0 for off and for anything not
	 * listed. Example: stored time 15.0 casts to 15 and gives index 2; stored distance 3.0 gives 3
	 * + 1 = 4, the "3km" entry.
	 */
	private int selectedIndexOf(String type) {
		int target = 0;
		double timeSel = PrefHelper.getFloat(this,"VOICE_TIME",0.0F);
		double distanceSel = PrefHelper.getFloat(this,"VOICE_DISTANCE",0.0F);
		if(type.equals("time")){
		// The float is truncated to int before matching, so only whole minute values can match a
		// case.
		switch ((int)timeSel) {
			case 0:
				target = 0;
				break; 
			case 10:
				target = 1;
				break;
			case 15:
				target = 2;
				break;
			case 30:
				target = 3;
				break;
			case 45:
				target = 4;
				break;
			case 60:
				target = 5;
				break;
			default:
				break;
		}
	}else if(distanceSel != 0.0){
		// index 1 is 0.5km, whole kilometres follow from index 2
		target = distanceSel == 0.5 ? 1 : (int)distanceSel + 1;
	}
		return target;
	}

	/**
	 * Builds 12 entries: off, 0.5km, then 1km through 10km, which is the order selectedIndexOf
	 * assumes.
	 */
	private void initDistanceOptions() {
		distanceOptions = new ArrayList<>();
			distanceOptions.add("关闭");
			distanceOptions.add("0.5" + "km");
			for (int i = 1; i <= 10; i++) {
				distanceOptions.add(i + "" + "km");
		}
	}


	/**
	 * Six entries in the order off, 10, 15, 30, 45, 60 minutes, matching the cases in
	 * selectedIndexOf.
	 */
	private void initTimeOptions() {
		timeOptions = new ArrayList<>();
		timeOptions.add(getResources().getString(R.string.setting_voice_play_item_close));
		timeOptions.add("10" + getResources().getString(R.string.setting_voice_play_item_minutes));
		timeOptions.add("15" + getResources().getString(R.string.setting_voice_play_item_minutes));
		timeOptions.add("30" + getResources().getString(R.string.setting_voice_play_item_minutes));
		timeOptions.add("45" + getResources().getString(R.string.setting_voice_play_item_minutes));
		timeOptions.add("60" + getResources().getString(R.string.setting_voice_play_item_minutes));
	}
	
	/**
	 * This and the two methods below pick the open or close image from their flag; they must run
	 * after injection, since the image views are null before it.
	 */
	private void updateVoiceIcon() {
        if (voiceEnabled) {
        	ivIsclose.setImageResource(R.drawable.public_setting_open_btn);
        } else {
        	ivIsclose.setImageResource(R.drawable.public_setting_close_btn);
        }
    }

	private void updateDistanceIcon() {
        if (distanceEnabled) {
        	settingPlayOptionDistanceIco.setImageResource(R.drawable.public_setting_open_btn);
        } else {
        	settingPlayOptionDistanceIco.setImageResource(R.drawable.public_setting_close_btn);
        }
    }

	private void updateTimeIcon() {
        if (timeEnabled) {
        	settingPlayOptionTimeIco.setImageResource(R.drawable.public_setting_open_btn);
        } else {
        	settingPlayOptionTimeIco.setImageResource(R.drawable.public_setting_close_btn);
        }
    }
}
