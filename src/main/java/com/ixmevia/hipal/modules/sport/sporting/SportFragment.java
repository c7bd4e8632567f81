/*
 * Home screen of the sport module, showing the user's totals read from the local record database,
 * the weather text, a sport-type icon and an unread-message badge, and letting the user start a
 * session. Updates arrive by broadcast: an index-update broadcast queues UPDATE_DATA on the
 * handler, which reloads the totals through setView and then animates the mileage from
 * lastTotalMileage to currentTotalMileage. While the fragment is paused the update is held in
 * needUpdateMileage and replayed by onResume. Weather replies come back through resultBack with
 * request code 1, and the updateWeather runnable keeps retrying while the cached weather string is
 * empty. Starting a session checks login and GPS, starts GPSService, opens the sporting or
 * countdown screen and re-enables the start button 1.5 s later.
 */
package com.ixmevia.hipal.modules.sport.sporting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.NavigationActivity;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.NavigationInitApi;
import com.ixmevia.hipal.api.UploadAndGetSportDataAPI;
import com.ixmevia.hipal.database.dao.RecordAndTrackDao;
import com.ixmevia.hipal.entity.CircleMessageEntity;
import com.ixmevia.hipal.manager.TTSPlayManager;
import com.ixmevia.hipal.manager.UMengManager;
import com.ixmevia.hipal.modules.account.LoginOrRegisterActivity;
import com.ixmevia.hipal.modules.baidumap.BaiduSportingMainActivity;
import com.ixmevia.hipal.modules.event.DiscoverMessageActivity;
import com.ixmevia.hipal.modules.sport.SportHistory;
import com.ixmevia.hipal.modules.sport.view.MagicScrollView;
import com.ixmevia.hipal.modules.sport.view.MagicTextView;
import com.ixmevia.hipal.modules.sport.view.MyTextView;
import com.ixmevia.hipal.publics.BaseFragment;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.service.GPSService;
import com.ixmevia.hipal.setting.GlobalSettings;
import com.ixmevia.hipal.setting.SelectSportType;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.MyLocationUtils;
import com.ixmevia.hipal.utils.NetworkUtils;
import com.ixmevia.hipal.utils.RecordAndTrackUtils;
import com.ixmevia.hipal.utils.SharedPrefsUtil;
import com.ixmevia.hipal.helper.UserLoginHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for every tappable view wired in initView, dispatching on the view
 * id.
 */
public class SportFragment extends BaseFragment implements View.OnClickListener {

	private Button sport_start_btn;
	private ImageView sport_main_sport_type_ico;
	private LinearLayout sport_main_sport_type_btn;
	private TextView sport_main_running_count_title;
	private MagicTextView sport_main_mileage_total_text;
	private TextView sport_main_running_count_text;
	private TextView sport_main_time_consuming_text;
	private TextView sport_main_burn_count_text;
	private LinearLayout sport_main_totle_to_history_btn;
	private LinearLayout sport_main_goto_history_bg;
	private MagicScrollView sport_main_magicscroll;
	private TextView sport_main_air_quality_title;

	private GlobalSettings globalSettings;
	private TTSPlayManager ttsp;
	private RecordAndTrackDao DBDao;
	private Intent locationService;

	/**
	 * Sport type passed to the next screens; set from the saved last type and from SelectSportType
	 * results, where -1 means the result carried no type.
	 */
	private int mySportType;
	/**
	 * Handler message codes; each is handled in handleMessage below.
	 */
	private static final int UPDATE_DATA = 2;
	private static final int OPEN_START_BUTTON = 1;
	private static final int SEND_BROADCAST = 3;
	private Context context;
	private UploadAndGetSportDataAPI ugds;
	private RecordAndTrackUtils rtu;

	/**
	 * Start value of the mileage animation; when it equals currentTotalMileage,
	 * changeTotalMileageAnimation does nothing.
	 */
	private double lastTotalMileage;
	private double currentTotalMileage;
	/**
	 * True between onResume and onPause (and from onCreate), deciding whether an update broadcast
	 * refreshes now or is deferred.
	 */
	private boolean isback;
	private NavigationActivity activity;
	private Button message_btn;// 消息按钮
	private MyTextView message_count_icon; // 消息的未读小圆点

	/**
	 * Animates only on a change and then records the new value, so repeated refreshes with the
	 * same total do not replay the animation. Example: last 3.2, setView reads 5.0, the text
	 * animates 3.2 to 5.0, and last becomes 5.0.
	 */
	public void changeTotalMileageAnimation() {
		if (lastTotalMileage != currentTotalMileage) {
			setTotalMileage(sport_main_mileage_total_text,
					sport_main_magicscroll, currentTotalMileage);
			lastTotalMileage = currentTotalMileage;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both message receivers are registered on the host activity here and unregistered in
		// onDestroy.
		registerShowMessageReceiver();
		registerMsgCountReceiver();
		
		// Set before the first onResume so an update broadcast arriving early is applied
		// immediately instead of deferred.
		isback = true;
		navigationInitApi = new NavigationInitApi();
		globalSettings = GlobalSettings.getInstance(getActivity());
		ttsp = TTSPlayManager.getInstance(getActivity());
		DBDao = new RecordAndTrackDao();
		ugds = new UploadAndGetSportDataAPI();
		rtu = new RecordAndTrackUtils(getContext());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Constants.UPDATE_SPORT_INDEX_DATA);
		// Registered on the activity rather than the fragment, which is why onDestroy unregisters
		// through getActivity().
		getActivity().registerReceiver(broadcastReceiver, intentFilter);
	}

	/**
	 * An empty weather string means none has been fetched yet, so polling starts after 5 s; a null
	 * string skips both branches' effects because the null check blocks the setText.
	 */
	public void requestAqi() {
		if ("".equals(Constants.currCityWeather)) {
			handler.postDelayed(updateWeather, 5000);
		} else {
			if (sport_main_air_quality_title != null
					&& Constants.currCityWeather != null) {
				sport_main_air_quality_title.setText(Constants.currCityWeather);
			}
		}
	}

	private boolean isFristInit = true;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment;
	 * every delayed step of this screen runs through it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// setView must run first because it sets currentTotalMileage, which the animation then
			// compares against lastTotalMileage.
			case UPDATE_DATA:
				setView();
				changeTotalMileageAnimation();
				break;
			case OPEN_START_BUTTON:
				// The button field is only set once initView has run, so the delayed message is
				// guarded.
				if(null!=sport_start_btn){
					sport_start_btn.setEnabled(true);
				}
				break;
			case SEND_BROADCAST:
				// Sent 3 s after GPSService is started, tagging the pending action as "sporting";
				// activity stays null until onActivityCreated.
				Intent intent = new Intent("com.service.pending");
				intent.putExtra("sportTag", "sporting");
				if (activity!= null) {
					activity.sendBroadcast(intent);
				}
				break;
			}
		};
	};
	private NavigationInitApi navigationInitApi;

	/**
	 * While no weather is cached, requests it for the last known position if one exists and the
	 * network is up, then reschedules itself every 5 minutes; the reply lands in resultBack with
	 * code 1, and once the string is filled the next run stops.
	 */
	private Runnable updateWeather = new Runnable() {

		@Override
		public void run() {
			if ("".equalsIgnoreCase(Constants.currCityWeather)) {
				String currLatLng = globalSettings.getCurrLatLng();
				if (!"".equals(currLatLng)
						&& NetworkUtils.isNetwork(MyApplication.getInstance())) {
					navigationInitApi.requestCurrCityWeather(currLatLng,
							SportFragment.this, 1);
				}
				// 5 * 60 * 1000 = 300000 ms between attempts.
				handler.postDelayed(this, 5 * 60 * 1000);
			} else {
				handler.removeCallbacks(this);
			}
		}

	};

	@Override
	public void resultBack(Object... param) {
		super.resultBack(param);
		if (param != null && param.length > 0) {
			int requestCode = (Integer) param[0];
			switch (requestCode) {
			case 4:// 请求record回调
				try {
					Log.i("leo", "请求Record回调");
					String data = (String) param[1];
					if (data != null && !"".equals(data)) {
						JSONObject recordJson = new JSONObject(data);
						JSONArray jsonArray = recordJson.getJSONArray("data");
						boolean success = recordJson.getBoolean("success");
						// Both a true success flag and a non-empty data array are required; a
						// missing key throws and is caught below.
						if (success && jsonArray.length() != 0) {
							rtu.addRecordListToDB(jsonArray,
									(NavigationActivity) getActivity(), 6);
						}
					}
				} catch (Exception e) {
				}
				break;

			case 1:
				try {
					if (activity != null) {
						// Runs for every code-1 reply, before the content is checked.
						activity.updateNewVersion();
					}
					String content = (String) param[1];
					if (null != content && content.length() > 0) {
						Constants.currCityWeather = JsonUtils.getWeatherValue(
								content, getContext());
						// An empty parse result is not shown and keeps the poller retrying.
						if (!"".equals(Constants.currCityWeather)) {
							sport_main_air_quality_title
									.setText(Constants.currCityWeather);
						}
					}
				} catch (Exception e) {
				}
				break;
			}
		}
	}

	@Override
	public Context getContext() {
		context = MyApplication.getInstance();
		return context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so full-size layout params are set explicitly.
		View v = View.inflate(getActivity(), R.layout.sport_fragment_layout,
				null);
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		initView(v);
		// Must follow initView because setSportTypeIco writes to the icon view it finds.
		mySportType = globalSettings.getLastSportType();
		setSportTypeIco(mySportType);
		return v;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (NavigationActivity) getActivity();

		if (isFristInit) {
			isFristInit = false;
		}

		// initView has already run setView, so syncing both values shows the stored total without
		// an animation.
		lastTotalMileage = currentTotalMileage;
		sport_main_mileage_total_text.setText(currentTotalMileage + "");

		if (Constants.uid != null && !Constants.uid.equalsIgnoreCase("-100")) {
			checkGuestData();
		}
	}

	private void checkGuestData() {
	}

	private void initView(View v) {
		sport_start_btn = (Button) v.findViewById(R.id.sport_start_btn);
		sport_main_sport_type_ico = (ImageView) v
				.findViewById(R.id.sport_main_sport_type_ico);
		sport_main_sport_type_btn = (LinearLayout) v
				.findViewById(R.id.sport_main_sport_type_btn);
		sport_main_running_count_title = (TextView) v
				.findViewById(R.id.sport_main_running_count_title);
		sport_main_air_quality_title = (TextView) v
				.findViewById(R.id.sport_main_air_quality_title);
		sport_main_mileage_total_text = (MagicTextView) v
				.findViewById(R.id.sport_main_mileage_total_text);
		sport_main_running_count_text = (TextView) v
				.findViewById(R.id.sport_main_running_count_text);
		sport_main_time_consuming_text = (TextView) v
				.findViewById(R.id.sport_main_time_consuming_text);
		sport_main_burn_count_text = (TextView) v
				.findViewById(R.id.sport_main_burn_count_text);
		sport_main_totle_to_history_btn = (LinearLayout) v
				.findViewById(R.id.sport_main_totle_to_history_btn);
		sport_main_goto_history_bg = (LinearLayout) v
				.findViewById(R.id.sport_main_goto_history_bg);

		sport_main_magicscroll = (MagicScrollView) v
				.findViewById(R.id.sport_main_magicscroll);
		// The scroll view is given the mileage text to notify; setTotalMileage later relies on
		// this through sendScroll.
		sport_main_magicscroll.AddListener(sport_main_mileage_total_text);
		setView();
		message_btn = (Button) v.findViewById(R.id.sport_toolbar_message_btn);
		message_count_icon = (MyTextView) v.findViewById(R.id.message_count_icon);
		sport_start_btn.setOnClickListener(this);
		sport_main_sport_type_btn.setOnClickListener(this);
		sport_main_totle_to_history_btn.setOnClickListener(this);
		sport_main_goto_history_bg.setOnClickListener(this);
		message_btn.setOnClickListener(this);
		sport_main_mileage_total_text.setOnClickListener(this);
	}

	private void setView() {
		// Expects exactly four strings: mileage, activity count, time and calories; null or any
		// other size resets the counters and mileage to zero. The mileage text itself is not set
		// here; changeTotalMileageAnimation does that.
		List<String> values = DBDao.getSportDataValueByUid(Constants.uid);
		if (values != null && values.size() == 4) {
			int temp = Integer.parseInt(values.get(1));
			// Only English picks singular or plural for the count title; other locales keep the
			// layout's text.
			if ("en".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
				if (temp > 1) {
					sport_main_running_count_title
							.setText(R.string.sport_home_activitys);
				} else {
					sport_main_running_count_title
							.setText(R.string.sport_home_activity);
				}
			}

			currentTotalMileage = getValue(values.get(0));
			sport_main_running_count_text.setText(values.get(1));
			sport_main_time_consuming_text.setText(values.get(2));
			sport_main_burn_count_text.setText(values.get(3));

		} else {
			if ("en".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
				sport_main_running_count_title
						.setText(R.string.sport_home_activity);
			}
			sport_main_running_count_text.setText("0");
			sport_main_time_consuming_text.setText("00:00:00");
			sport_main_burn_count_text.setText("0");
			currentTotalMileage = 0;
		}
	}

	/**
	 * Null, empty or unparsable text all yield 0, e.g. "12.5" gives 12.5 and "abc" gives 0.
	 */
	private double getValue(String value) {
		if (value != null) {
			try {
				if (value.length() > 0) {
					return Double.parseDouble(value);
				}
			} catch (Exception e) {
			}
		}
		return 0;
	}

	/**
	 * 设置里程的动画想想跳动方式
	 * 
	 * @param tv
	 * @param sv
	 */
	private void setTotalMileage(MagicTextView tv, MagicScrollView sv,
			double currentValue) {
		// Values under 0.1 are written as plain text with no animation, e.g. 0.05 shows "0.05";
		// otherwise the text animates from lastTotalMileage and its on-screen height is recorded
		// before the scroll view is nudged.
		if (currentValue >= 0.1) {
			tv.setValue(lastTotalMileage, currentValue);
			this.onMeasureTxt(tv);
			sv.sendScroll(1, 0);
		} else
			tv.setText(currentValue + "");
	}

	/**
	 * Reused buffer for getLocationInWindow: index 0 is x, index 1 is y.
	 */
	private int[] location = new int[2];

	private void onMeasureTxt(MagicTextView view) {// 获得控件距屏幕高度的值
		view.getLocationInWindow(location);
		view.setLocHeight(location[1]);
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sport_start_btn:// 点击开始运动
			UMengManager.getInstance().umengActionEventCount(
					UMengManager.umengEventSportStart, getActivity());
			// With no logged-in user this sends the user to login, and the check below then stops
			// the start.
			JudgeLoginInvalid();
			if (MyApplication.getInstance().getLoginUserInfo() == null) {
				break;
			}
			// With GPS off only the settings dialog appears; the user has to tap start again
			// afterwards.
			if (!MyLocationUtils.isGpsOpen(getActivity())) {
				openGpsDialog();// 打开GPS定位
			} else {
				execSport();
			}
			break;
		case R.id.sport_main_sport_type_btn:// 选择运动方式
			Intent intent = new Intent(getActivity(), SelectSportType.class);
			intent.putExtra("currSportType", mySportType);
			// Request code 0; onActivityResult does not check the code and reads any returned
			// intent.
			startActivityForResult(intent, 0);
			UMengManager.getInstance().umengActionEventCount(
					UMengManager.umengEventSportTypeChoose, getActivity());
			break;
		case R.id.sport_main_totle_to_history_btn:
		case R.id.sport_main_mileage_total_text:
		case R.id.sport_main_goto_history_bg:// 点击里程history block 到达sport_history
			Intent historyIntent = new Intent(getActivity(),
					SportHistory.class);
			startActivity(historyIntent);
			break;
			
		case R.id.sport_toolbar_message_btn:
			// 酷跑圈 消息列表
			Intent messageIntent = new Intent(getActivity(),
					DiscoverMessageActivity.class);
			// messageList is always an ArrayList, either the initial one or one built by
			// readMessageList, so the Serializable cast holds.
			messageIntent.putExtra("messageList", (Serializable) messageList);
			getActivity().startActivity(messageIntent);
			break;
		}

	}
	
	/**
	 * Starts location tracking, schedules the pending broadcast for 3 s later, then opens the next
	 * screen; a failure, such as a null activity, is printed and nothing else is done.
	 */
	private void execSport(){
		try{
			locationService = new Intent(activity,GPSService.class);
			activity.startService(locationService);
			handler.sendEmptyMessageDelayed(SEND_BROADCAST, 3000);
			gotoNextActivity();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Clears the uid in memory and in local storage, resets GlobalSettings, opens the login screen
	 * and tells the host activity to log off.
	 */
	private void JudgeLoginInvalid() {
		if (MyApplication.getInstance().getLoginUserInfo() == null) {
			Toast.makeText(
					getActivity(),
					getActivity().getResources().getString(
							R.string.sporting_connect_failure),
					Toast.LENGTH_SHORT).show();
			Constants.uid = "";
			UserLoginHelper.saveUidToLocal("", MyApplication.getInstance());
			GlobalSettings.clear();
			Intent logoffIntent = new Intent(getActivity(),
					LoginOrRegisterActivity.class);
			getActivity().startActivity(logoffIntent);
			NavigationActivity activity = (NavigationActivity) getActivity();
			activity.logoff();

		}
	}

	public void gotoNextActivity() {

		MyApplication.getInstance().choiceMapTag = "baidu";
		// Disabled to block repeated taps; the OPEN_START_BUTTON message re-enables it 1500 ms
		// later.
		sport_start_btn.setEnabled(false);
		globalSettings.setLastSportType(mySportType);
		ttsp.playStartSportSound();
		// The flag in preferences "sports_begin" defaults to "true": "true" goes straight to
		// BaiduSportingMainActivity, any other value goes through SportCountDown first.
		String isFirstStart = SharedPrefsUtil.getStringValue(getActivity(),
				"sports_begin", "isFirstStart", "true");
		if ("true".equals(isFirstStart)) {
			Intent intent = new Intent(getActivity(),
					BaiduSportingMainActivity.class);
			intent.putExtra("sportType", mySportType);
			startActivity(intent);
			Message msg = Message.obtain();
			msg.what = OPEN_START_BUTTON;
			handler.sendMessageDelayed(msg, 1500);
		} else {
			Intent intent = new Intent(getActivity(), SportCountDown.class);
			intent.putExtra("sportType", mySportType);
			startActivity(intent);
			Message msg = Message.obtain();
			msg.what = OPEN_START_BUTTON;
			handler.sendMessageDelayed(msg, 1500);
		}
	}

	public void judgeGoogleServices() {
		// A result of 0 means Play services are available; any other code shows the dialog instead
		// of starting.
		int GoogleMapCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getActivity());
		// 如果手机没有谷歌框架
		if (GoogleMapCode != 0) {
			new AlertDialog.Builder(getActivity())
					.setTitle(R.string.window_title)
					.setMessage(R.string.google_no_service)
					.setPositiveButton(R.string.window_install,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									new Thread(new Runnable() {

										@Override
										public void run() {
										}
									}).start();
								}
							})
					.setNegativeButton(R.string.common_title_cancel, null)
					.create().show();
		} else {
			// 执行跳转
			globalSettings.setLastSportType(mySportType);
			// Saves the type so the next visit restores the same icon, then opens the countdown.
			Intent intent = new Intent(getActivity(), SportCountDown.class);
			intent.putExtra("sportType", mySportType);
			startActivity(intent);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A null intent, as from a back press, keeps the current type; a returned intent without
		// the key sets -1, which shows the run icon.
		if (intent != null) {
			mySportType = intent.getIntExtra(
					Constants.SELECT_SPORT_TYPE_KEY, -1);
			setSportTypeIco(mySportType);
		} else {
			return;
		}
	}

	private void setSportTypeIco(int sportType) {
		// -1 and 2 both show the run icon and 1 the walk icon; any other value leaves the icon
		// unchanged.
		if (sportType == -1) {
			sport_main_sport_type_ico.setImageResource(R.drawable.sport_main_sport_type_run_ico);
		} else {
			switch (sportType) {
			case 1:
				sport_main_sport_type_ico.setImageResource(R.drawable.sport_main_sport_type_walk_ico);
				break;
			case 2:
				sport_main_sport_type_ico.setImageResource(R.drawable.sport_main_sport_type_run_ico);
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops weather polling so the runnable cannot fire after the fragment is gone.
		handler.removeCallbacks(updateWeather);
		if (broadcastReceiver != null) {
			getActivity().unregisterReceiver(broadcastReceiver);
		}
		if(showMessageReceiver != null){
			getActivity().unregisterReceiver(showMessageReceiver);
		}
		if(msgCountReceiver != null){
			getActivity().unregisterReceiver(msgCountReceiver);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
		// From here update broadcasts only set needUpdateMileage.
		isback = false;
		UMengManager.getInstance().umengOnPageEnd(
				UMengManager.umengViewSportHome);
	}

	@Override
	public void onResume() {
		super.onResume();
		isback = true;
		// Replays one deferred refresh with the same 650 ms delay the live path uses.
		if (needUpdateMileage) {
			needUpdateMileage = false;
			handler.sendEmptyMessageDelayed(UPDATE_DATA, 650);
		}
		UMengManager.getInstance().umengOnPageStart(
				UMengManager.umengViewSportHome);
	}

	private boolean needUpdateMileage = false;
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Constants.UPDATE_SPORT_INDEX_DATA.equalsIgnoreCase(intent
					.getAction())) {
				if (isback) {
					handler.sendEmptyMessageDelayed(UPDATE_DATA, 650);
				} else {
					// Several broadcasts while paused collapse into this one flag.
					needUpdateMileage = true;
				}
			}
		}
	};

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * 弹窗提示要打开GPS定位的方法
	 */
	private void openGpsDialog() {
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.window_title)
				.setMessage(R.string.window_open_gps)
				.setPositiveButton(R.string.common_title_confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								Intent intent = new Intent();
								// Opens the location settings screen; if no activity can handle
								// it, falls back to the general settings screen.
								intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								try {
									getActivity().startActivity(intent);
								} catch (Exception e) {
									intent.setAction(Settings.ACTION_SETTINGS);
									try {
										getActivity().startActivity(intent);
									} catch (Exception e1) {
										e1.printStackTrace();
									}
								}
							}
						}).setNegativeButton(R.string.common_title_cancel, null)
				.create().show();
	}
	
	/**
	 * Latest message list from the message broadcast; handed to DiscoverMessageActivity when the
	 * message button is tapped.
	 */
	List<CircleMessageEntity> messageList = new ArrayList<CircleMessageEntity>();
	// 获得酷跑圈的消息
		public BroadcastReceiver showMessageReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// The list is replaced only when it decodes fully; the badge shows messages plus
				// chats, e.g. 2 messages and 3 chats show 5.
				if ("com.action.message.show".equals(action)) {
					List<CircleMessageEntity> received = readMessageList(intent);
					if (received != null) {
						messageList = received;
						setIconShow(messageList.size() + totalChatCount);
					}
				}

			}

		};
		/**
		 * All or nothing: returns null if reading the extra throws, if it is not a List, or if any
		 * element is not a CircleMessageEntity, so a partly valid list never replaces the current
		 * one.
		 */
		private List<CircleMessageEntity> readMessageList(Intent intent) {
			Object extra;
			try {
				extra = intent.getSerializableExtra("messagelist");
			} catch (RuntimeException e) {
				return null;
			}
			if (!(extra instanceof List)) {
				return null;
			}
			List<CircleMessageEntity> list = new ArrayList<CircleMessageEntity>();
			for (Object item : (List<?>) extra) {
				if (!(item instanceof CircleMessageEntity)) {
					return null;
				}
				list.add((CircleMessageEntity) item);
			}
			return list;
		}
		// 注册获取广播消息的广播
		public void registerShowMessageReceiver() {
			IntentFilter filter = new IntentFilter("com.action.message.show");
			getActivity().registerReceiver(showMessageReceiver, filter);
		}
		/**
		 * Last chat count received; changing it does not redraw the badge until the next message
		 * broadcast.
		 */
		int totalChatCount = 0;
		public BroadcastReceiver msgCountReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// 完成对消息条数的说明
				if ("com.action.chat.count".equals(intent.getAction())) {
					String count;
					try {
						count = intent.getStringExtra("count");
					} catch (RuntimeException e) {
						return;
					}
					if (count == null) {
						return;
					}
					// Surrounding whitespace is trimmed first; a non-numeric value keeps the
					// previous count.
					try {
						totalChatCount = Integer.parseInt(count.trim());
					} catch (NumberFormatException e) {
					}
				}
			}
		};
		public void registerMsgCountReceiver(){
			IntentFilter filter = new IntentFilter("com.action.chat.count");
			getActivity().registerReceiver(msgCountReceiver, filter);
		}
		/**
		 *  根据消息的数量现实小红点的数量
		 * */
		public void setIconShow(int count){
			if(count>0){
				message_count_icon.setVisibility(View.VISIBLE);
				message_count_icon.setText(count + "");
			} else{
				message_count_icon.setVisibility(View.GONE);
			}
		}
}
