/*
 * Voice-guidance settings screen: on/off switches for spoken prompts and their parts, plus the
 * prompt interval, distance step, voice language and step frequency. onCreate copies every value
 * from the GlobalSettings singleton into fields, and initView renders them. A switch click flips
 * its field, swaps the icon and writes the new value straight back to GlobalSettings. Sub-screens
 * are started for a result. onActivityResult dispatches on their result code, then shows and
 * stores the returned value. Leaving through the back button or back key returns the step
 * frequency to the caller with result code 4.
 */
package com.ixmevia.hipal.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.SoundEntity;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.common.CommonWebViewActivity;
import com.ixmevia.hipal.manager.MediaUtils;
import com.ixmevia.hipal.manager.UMengManager;
import com.ixmevia.hipal.modules.baidumap.StepFrequencySettingActivity;
import com.ixmevia.hipal.modules.sport.sporting.GoogleSportingMainActivity;

import java.util.List;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private Button public_setting_back_btn;
	/**
	 * setting_control_visibility and setting_play_language_bg are hidden and shown together with
	 * setting_top_line_bg whenever the master voice switch changes, through setViewVisible.
	 */
	private LinearLayout setting_play_language_btn, setting_play_distance_btn,
			setting_play_time_btn, setting_control_visibility,
			setting_play_language_bg, setting_step_set_btn;
	private TextView setting_play_language_text, setting_play_distance_text,
			setting_play_time_text, setting_step_frequency_text;
	private ImageView setting_open_ttsplay_ico,
			setting_play_option_distance_ico, setting_play_option_time_ico,
			setting_play_option_last_pace_ico,
			setting_play_option_calorie_ico;
	private View setting_top_line_bg;

	private boolean ttsPlayOnOrOff; // tts play :open or close
	private boolean mileagePlayOnOrOff; // distance play :open or close
	private boolean timeCostPlayOnOrOff;// time has cost play:open or close
	private boolean pacePlayOnOrOff; // pace play:open or close
	private boolean caloriePlayOnOrOff; // calorie play :open or close
	/**
	 * A value of "0" means this prompt is off and shows the "close" string; any other value is
	 * shown followed by a unit string.
	 */
	private String timePlay;// tts play with num of time
	private String distancePlay;// tts play with num of distance
	/**
	 * Step frequency as a string; an empty value read from settings is turned into "0" before it
	 * is returned, so the caller never receives an empty string.
	 */
	private String stpeFre; // step frequency
	/**
	 * Index into voiceFileList; it is clamped to 0 when negative before it is used for display.
	 */
	private int playVoiceIndex;// play voice language
	private GlobalSettings globalSettings;
	private UMengManager umanager;

	/**
	 * Queried once in onCreate; indexes both from settings and from the voice picker's result are
	 * looked up in this list.
	 */
	private List<SoundEntity> voiceFileList;
	private MediaUtils mediaUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_index);
		mediaUtils = MediaUtils.getInstance(this);
		umanager = UMengManager.getInstance();
		globalSettings = GlobalSettings.getInstance(this);
		// The fields must be filled before initView, which reads them to choose icons and texts.
		ttsPlayOnOrOff = globalSettings.isTTSPlayOnOrOff();
		mileagePlayOnOrOff = globalSettings.isMileagePlayOnOrOff();
		timeCostPlayOnOrOff = globalSettings.isTimeCostPlayOnOrOff();
		pacePlayOnOrOff = globalSettings.isPacePlayOnOrOff();
		caloriePlayOnOrOff = globalSettings.isCaloriePlayOnOrOff();
		timePlay = globalSettings.getTTSPlayWithTime();
		distancePlay = globalSettings.getTTSPlayWithDistance();
		stpeFre = globalSettings.getStepFrequency();
		playVoiceIndex = globalSettings.getPlayVoiceIndex();
		voiceFileList = mediaUtils.queryVoiceFileList();
		/*----------init view and event listener-------------*/
		initView();
		initListener();
	}

	@Override
	public void initView() {
		public_setting_back_btn = (Button) findViewById(R.id.public_setting_back_btn);
		setting_play_language_btn = (LinearLayout) findViewById(R.id.setting_play_language_btn);
		setting_play_distance_btn = (LinearLayout) findViewById(R.id.setting_play_distance_btn);
		setting_play_time_btn = (LinearLayout) findViewById(R.id.setting_play_time_btn);
		setting_control_visibility = (LinearLayout) findViewById(R.id.setting_control_visibility);
		setting_play_language_bg = (LinearLayout) findViewById(R.id.setting_play_language_bg);
		setting_play_language_text = (TextView) findViewById(R.id.setting_play_language_text);
		setting_play_distance_text = (TextView) findViewById(R.id.setting_play_distance_text);
		setting_play_time_text = (TextView) findViewById(R.id.setting_play_time_text);
		setting_open_ttsplay_ico = (ImageView) findViewById(R.id.setting_open_ttsplay_ico);
		setting_step_set_btn = (LinearLayout) findViewById(R.id.setting_step_set_btn);
		setting_play_option_distance_ico = (ImageView) findViewById(R.id.setting_play_option_distance_ico);
		setting_play_option_time_ico = (ImageView) findViewById(R.id.setting_play_option_time_ico);
		setting_play_option_last_pace_ico = (ImageView) findViewById(R.id.setting_play_option_last_pace_ico);
		setting_play_option_calorie_ico = (ImageView) findViewById(R.id.setting_play_option_calorie_ico);
		setting_top_line_bg = findViewById(R.id.setting_top_line_bg);
		setting_step_frequency_text = (TextView) findViewById(R.id.setting_step_frequency_text);
		// init view data
		if (!ttsPlayOnOrOff) {
			setting_open_ttsplay_ico
					.setImageResource(R.drawable.public_setting_close_btn);
			setViewVisible(false);
		}
		if (!mileagePlayOnOrOff) {
			setting_play_option_distance_ico
					.setImageResource(R.drawable.public_setting_close_btn);
		}
		if (!timeCostPlayOnOrOff) {
			setting_play_option_time_ico
					.setImageResource(R.drawable.public_setting_close_btn);
		}
		if (!pacePlayOnOrOff) {
			setting_play_option_last_pace_ico
					.setImageResource(R.drawable.public_setting_close_btn);
		}
		if (!caloriePlayOnOrOff) {
			setting_play_option_calorie_ico
					.setImageResource(R.drawable.public_setting_close_btn);
		}
		if (timePlay.equals("0")) {
			setting_play_time_text.setText(getResources().getString(
					R.string.setting_voice_play_item_close));
		} else {
			// For example, timePlay "5" shows as "5" followed by the minutes string.
			setting_play_time_text.setText(timePlay
					+ getResources().getString(
							R.string.setting_voice_play_item_minutes));
		}
		if (distancePlay.equals("0")) {
			setting_play_distance_text.setText(getResources().getString(
					R.string.setting_voice_play_item_close));
		} else {
			setting_play_distance_text.setText(distancePlay
					+ getResources().getString(R.string.sporting_unite_distance));
		}
		// Example: "180" is shown as is, "0" shows the close string, and "" leaves the text as
		// laid out but sets the field to "0".
		if (!"".equals(stpeFre)) {
			if ("0".equalsIgnoreCase(stpeFre)) {
				setting_step_frequency_text
						.setText(R.string.setting_voice_play_item_close);
			} else {
				setting_step_frequency_text.setText(stpeFre);
			}
		} else {
			stpeFre = "0";
		}
		// The size check runs before the negative clamp, so a negative index with a non-empty list
		// becomes 0 and shows the first voice; an index at or past the list size leaves the label
		// unchanged.
		if (voiceFileList != null && !voiceFileList.isEmpty()
				&& voiceFileList.size() > playVoiceIndex) {
			if (playVoiceIndex < 0)
				playVoiceIndex = 0;
			String languageName = voiceFileList.get(playVoiceIndex)
					.getVoiceShowNameAndLanguage();
			setting_play_language_text.setText(languageName);
		}
	}

	@Override
	public void initListener() {
		public_setting_back_btn.setOnClickListener(this);
		setting_play_language_btn.setOnClickListener(this);
		setting_play_distance_btn.setOnClickListener(this);
		setting_play_time_btn.setOnClickListener(this);
		setting_open_ttsplay_ico.setOnClickListener(this);
		setting_play_option_distance_ico.setOnClickListener(this);
		setting_play_option_time_ico.setOnClickListener(this);
		setting_play_option_last_pace_ico.setOnClickListener(this);
		setting_play_option_calorie_ico.setOnClickListener(this);
		setting_step_set_btn.setOnClickListener(this);
		// This description view opens a web page explaining step frequency in
		// CommonWebViewActivity.
		findViewById(R.id.setting_step_frequency_des_tv).setOnClickListener(this);
	}

	@Override
	public void resultBack(Object[] obj) {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.public_setting_back_btn:
			// The result must be set before finish(), otherwise the caller would not receive the
			// step frequency.
			mySetResultData();
			finish();
			break;
		// 声音提示开关
		case R.id.setting_open_ttsplay_ico:
			// The icon branch tests the old value and the flag is flipped afterwards, so the order
			// of these steps matters.
			if (ttsPlayOnOrOff) {
				setting_open_ttsplay_ico
						.setImageResource(R.drawable.public_setting_close_btn);
				setViewVisible(false);
			} else {
				setting_open_ttsplay_ico
						.setImageResource(R.drawable.public_setting_open_btn);
				setViewVisible(true);
			}
			ttsPlayOnOrOff = !ttsPlayOnOrOff;
			globalSettings.setTTSPlayOnOrOff(ttsPlayOnOrOff);
			umanager.umengActionEventCount(
					UMengManager.umengEventSettingVoiceSwitch, this);
			break;
		// 语音语种
		case R.id.setting_play_language_btn:
			// The request codes 2, 1, 0 and 3 used below are not what onActivityResult switches
			// on. It uses resultCode, so each sub-screen must return a matching result code: time
			// 0, distance 1, voice 2, step frequency 3.
			playVoiceIndex = globalSettings.getPlayVoiceIndex();// 只需要防止有更新，否则直接用playVoiceIndex的值
			Intent intentVoice = new Intent(this, SelectPlayVoice.class);
			intentVoice.putExtra(SelectPlayVoice.SELECT_PLAY_VOICE_DEFAULT_VALUE_KEY,
					playVoiceIndex);
			startActivityForResult(intentVoice, 2);
			umanager.umengActionEventCount(
					UMengManager.umengEventSettingVoiceLanguage, this);
			break;
		// 语音里程
		case R.id.setting_play_distance_btn:
			distancePlay = globalSettings.getTTSPlayWithDistance(); // 只需要防止有更新，否则直接用distancePlay的值
			Intent intentDistance = new Intent(this, SelectPlayDistance.class);
			intentDistance.putExtra(
					SelectPlayDistance.SELECT_PLAY_DISTANCE_DEFAULT_VALUE_KEY,
					distancePlay);
			startActivityForResult(intentDistance, 1);
			umanager.umengActionEventCount(UMengManager.umengEventSettingDistance, this);
			break;
		// 语音指导时间
		case R.id.setting_play_time_btn:
			timePlay = globalSettings.getTTSPlayWithTime();// 只需要防止有更新，否则直接用timePlay的值
			Intent intent = new Intent(this, SelectPlayTime.class);
			intent.putExtra(SelectPlayTime.SELECT_PLAY_TIME_DEFAULT_VALUE_KEY,
					timePlay);
			startActivityForResult(intent, 0);
			umanager.umengActionEventCount(UMengManager.umengEventSettingTime, this);
			break;
		// 语音参数-移动距离
		case R.id.setting_play_option_distance_ico:
			if (mileagePlayOnOrOff) {
				setting_play_option_distance_ico
						.setImageResource(R.drawable.public_setting_close_btn);
			} else {
				setting_play_option_distance_ico
						.setImageResource(R.drawable.public_setting_open_btn);
			}
			mileagePlayOnOrOff = !mileagePlayOnOrOff;
			globalSettings.setMileagePlayOnOrOff(mileagePlayOnOrOff);
			umanager.umengActionEventCount(UMengManager.umengEventSettingDistanceSwitch, this);
			break;
		// 语音参数-运动时间
		case R.id.setting_play_option_time_ico:
			if (timeCostPlayOnOrOff) {
				setting_play_option_time_ico
						.setImageResource(R.drawable.public_setting_close_btn);
			} else {
				setting_play_option_time_ico
						.setImageResource(R.drawable.public_setting_open_btn);
			}
			timeCostPlayOnOrOff = !timeCostPlayOnOrOff;
			globalSettings.setTimeCostPlayOnOrOff(timeCostPlayOnOrOff);
			umanager.umengActionEventCount(UMengManager.umengEventSettingTimeSwitch, this);
			break;
		// 语音参数-最近配速
		case R.id.setting_play_option_last_pace_ico:
			if (pacePlayOnOrOff) {
				setting_play_option_last_pace_ico
						.setImageResource(R.drawable.public_setting_close_btn);
			} else {
				setting_play_option_last_pace_ico
						.setImageResource(R.drawable.public_setting_open_btn);
			}
			pacePlayOnOrOff = !pacePlayOnOrOff;
			globalSettings.setPacePlayOnOrOff(pacePlayOnOrOff);
			umanager.umengActionEventCount(UMengManager.umengEventSettingLastPaseSwitch, this);
			break;
		// 语音参数-消耗卡路里
		case R.id.setting_play_option_calorie_ico:
			if (caloriePlayOnOrOff) {
				setting_play_option_calorie_ico
						.setImageResource(R.drawable.public_setting_close_btn);
			} else {
				setting_play_option_calorie_ico
						.setImageResource(R.drawable.public_setting_open_btn);
			}
			caloriePlayOnOrOff = !caloriePlayOnOrOff;
			globalSettings.setCaloriePlayOnOrOff(caloriePlayOnOrOff);
			umanager.umengActionEventCount(UMengManager.umengEventSettingCaloriesSwitch, this);
			break;
		case R.id.setting_step_frequency_des_tv:
			Intent toStepDesIntent = new Intent(this,
					CommonWebViewActivity.class);
			toStepDesIntent.putExtra(CommonWebViewActivity.TITLE_KEY,
					getResources()
							.getString(R.string.setting_step_frequency_des));
			toStepDesIntent
					.putExtra(CommonWebViewActivity.URL_KEY,
							"http://share.example/web/stride.html");
			startActivity(toStepDesIntent);
			break;
		// The current value is passed as "default_value", and "tag" "setting" tells the step
		// frequency screen which caller opened it.
		case R.id.setting_step_set_btn:
			Intent setStepFreq = new Intent(this,
					StepFrequencySettingActivity.class);
			setStepFreq.putExtra("default_value", stpeFre);
			setStepFreq.putExtra("tag", "setting");
			startActivityForResult(setStepFreq, 3);
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets the step frequency result before the default back handling closes the screen, just
		// as the on-screen back button does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mySetResultData();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void mySetResultData() {
		Intent intent = new Intent();
		// For example, an empty stpeFre is sent as "0", which the settings screens treat as off.
		if ("".equals(stpeFre)) {
			stpeFre = "0";
		}
		intent.putExtra("result", stpeFre);
		// The caller receives result code 4, with the value under the "result" key.
		setResult(4, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A sub-screen that finishes without setting a data intent leaves every setting unchanged.
		if (data == null) {
			return;
		}
		// The switch is on resultCode, not requestCode; see the note above the launch calls in
		// onClick.
		switch (resultCode) {
		// 时长
		case 0:
			String countent = data
					.getStringExtra(SelectPlayTime.SELECT_PLAY_TIME_VALUE_KEY);
			if (countent.equals("0")) {
				setting_play_time_text.setText(getResources().getString(
						R.string.setting_voice_play_item_close));
			} else {
				setting_play_time_text.setText(countent
						+ getResources().getString(
								R.string.setting_voice_play_item_minutes));
			}
			globalSettings.setTTSPlayWithTime(countent);
			break;
		// 里程
		case 1:
			String countentTemp = data
					.getStringExtra(SelectPlayDistance.SELECT_PLAY_DISTANCE_VALUE_KEY);
			if (countentTemp.equals("0")) {
				setting_play_distance_text.setText(getResources().getString(
						R.string.setting_voice_play_item_close));
			} else {
				setting_play_distance_text.setText(countentTemp
						+ getResources().getString(
								R.string.sporting_unite_distance));
			}
			globalSettings.setTTSPlayWithDistance(countentTemp);
			break;
		// 语种
		case 2:
			// The index falls back to 0 when the extra is absent and is looked up in voiceFileList
			// without a bounds check; the path and language are stored alongside it.
			int index = data.getIntExtra(SelectPlayVoice.SELECT_PLAY_VOICE_VALUE_KEY, 0);
			String path = data.getStringExtra(SelectPlayVoice.SELECT_PLAY_VOICE_PATH_KEY);
			String language = data.getStringExtra(SelectPlayVoice.SELECT_PLAY_VOICE_LANGUAGE_KEY);
			setting_play_language_text.setText(voiceFileList.get(index)
					.getVoiceShowNameAndLanguage());
			globalSettings.setPlayVoiceIndex(index); // 更新选项
			globalSettings.setPlayVoicePath(path);
			globalSettings.setPlayVoiceLanguage(language);
			break;
		// As the last case it needs no break. The value is persisted and also kept in stpeFre, so
		// a later back press returns it.
		case 3:
			stpeFre = data.getStringExtra("result");
			if (!"0".equals(stpeFre)) {
				setting_step_frequency_text.setText(stpeFre);
			} else {
				setting_step_frequency_text
						.setText(R.string.setting_voice_play_item_close);
			}
			globalSettings.setStepFrequency(stpeFre);
		}
	}

	/**
	 * Shows or hides the three views as one group, so all voice-option rows follow the master
	 * voice switch.
	 */
	private void setViewVisible(boolean visibility) {
		if (visibility) {
			setting_play_language_bg.setVisibility(View.VISIBLE);
			setting_control_visibility.setVisibility(View.VISIBLE);
			setting_top_line_bg.setVisibility(View.VISIBLE);
		} else {
			setting_play_language_bg.setVisibility(View.GONE);
			setting_control_visibility.setVisibility(View.GONE);
			setting_top_line_bg.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the static flag on GoogleSportingMainActivity before teardown, whichever way the
		// screen was closed.
		GoogleSportingMainActivity.isSettingPress = false;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		umanager.umengOnPageEnd(UMengManager.umengViewAboutSetting);
		umanager.umengOnPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		umanager.umengOnPageStart(UMengManager.umengViewAboutSetting);
		umanager.umengOnResume(this);
	}
}
