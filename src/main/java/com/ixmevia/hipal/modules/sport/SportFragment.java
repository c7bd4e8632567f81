/*
 * Shows the sport home screen: cumulative totals from the local database, the current city's air
 * quality and weather, a message badge, and the entry point for starting a workout. setView reads
 * four stored values into the text views and currentTotalMileage, and an update broadcast later
 * goes through handler to setView and changeTotalMileageAnimation, which animates from
 * lastTotalMileage to the new total. Weather is chained: updateWeather asks for air quality (code
 * 1), resultBack stores it in Constants.currCityWeather and posts GET_WEATHER, and that branch
 * asks for the weather (code 1231), whose result returns as REQUEST_NET_WEATHER. onCreateView must
 * run initObject before initView, because initView calls setView, which needs DBDao.
 */
package com.ixmevia.hipal.modules.sport;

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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.NavigationActivity;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.NavigationInitApi;
import com.ixmevia.hipal.api.UploadAndGetSportDataAPI;
import com.ixmevia.hipal.bean.CircleMessageEntity;
import com.ixmevia.hipal.bean.WeatherEntity;
import com.ixmevia.hipal.common.BaseFragment;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.db.dao.MessageDataHelper;
import com.ixmevia.hipal.db.dao.RecordAndTrackDao;
import com.ixmevia.hipal.helper.DynamicHelper;
import com.ixmevia.hipal.helper.UserLoginHelper;
import com.ixmevia.hipal.manager.TTSPlayManager;
import com.ixmevia.hipal.manager.UMengManager;
import com.ixmevia.hipal.modules.account.LoginOrRegisterActivity;
import com.ixmevia.hipal.modules.baidumap.BaiduSportingMainActivity;
import com.ixmevia.hipal.modules.event.DiscoverMessageActivity2;
import com.ixmevia.hipal.modules.event.chat.EMChatHelper;
import com.ixmevia.hipal.modules.sport.sporting.SportCountDown;
import com.ixmevia.hipal.modules.sport.view.MagicScrollView;
import com.ixmevia.hipal.modules.sport.view.MagicTextView;
import com.ixmevia.hipal.modules.sport.view.MyTextView;
import com.ixmevia.hipal.service.GPSService;
import com.ixmevia.hipal.setting.GlobalSettings;
import com.ixmevia.hipal.setting.SelectSportType;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.MyLocationUtils;
import com.ixmevia.hipal.utils.NetworkUtils;
import com.ixmevia.hipal.utils.RecordAndTrackUtils;
import com.ixmevia.hipal.utils.SharedPrefsUtil;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.utils.UIThreadUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One fragment handles clicks for all of its buttons; onClick picks the action by view id.
 */
public class SportFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Values for Message.what sent to handler; each one selects a branch in handleMessage.
	 */
	private final static int 	OPEN_START_BUTTON 			= 1;
	private final static int 	UPDATE_DATA 				= 2;
	private final static int 	SEND_BROADCAST 				= 3;
	private final static int 	GET_WEATHER 				= 4;
	private final static int    REQUEST_NET_WEATHER         = 6;
	private Button 				sport_start_btn;								// 开始跑步运动
	private ImageView 			sport_main_sport_type_ico;						// 主运动按钮中的选项类型图标
	private LinearLayout 		sport_main_sport_type_btn;						// 主运动按钮中的选项按钮
	private TextView 			sport_main_running_count_title;					// 运动次数标题
	private TextView 			sport_main_air_quality_title;				    // 账号所在地城市名称和空气质量
	private MagicTextView 		sport_main_mileage_total_text;					// 主运动查看总公里数
	private TextView 			sport_main_running_count_text;					// 主运动查看所有运动次数
	private TextView 			sport_main_time_consuming_text;					// 主运动查看所有运动时间
	private TextView 			sport_main_burn_count_text;						// 主运动查看所有运动燃烧卡路里
	private LinearLayout 		sport_main_totle_to_history_btn;				// 数据按钮
	private LinearLayout 		sport_main_goto_history_bg;
	private MyTextView 			message_count_icon;										
	private Button				message_btn;									// 消息中心按钮
	private RecordAndTrackDao 	DBDao;											// 运动历史数据详情的数据库操作类
	/**
	 * Total mileage read by setView from the first stored value, or 0 when no record exists.
	 */
	private double 				currentTotalMileage; 	
	private int 				mySportType;									// 用户选择运动类型
	private boolean 			isFristInit 				= true;
	private NavigationInitApi	navigationInitApi;
	private GlobalSettings 		globalSettings;
	private TTSPlayManager 		ttsp;
	private UploadAndGetSportDataAPI ugds;
	private MagicScrollView 	sport_main_magicscroll;
	/**
	 * Starting value of the mileage animation; kept equal to currentTotalMileage after each
	 * animation so an unchanged total does not animate again.
	 */
	private double 				lastTotalMileage; 								// 最后一个Mileage值
	/**
	 * Reused buffer for getLocationInWindow; index 1 holds the view's y position in the window.
	 */
	private int[] 				location 					= new int[2];		// MagicTextView在窗口中的位置，用于动画效果
	ImageView					iv_weather_icon;
	TextView					tv_aqi;
	TextView					tv_quality;
	TextView					tv_temperature;
	TextView					tv_current_city;
	TextView					tv_detail_weather;
	/**
	 * Overwritten with the application instance each time getContext is called.
	 */
	private Context 			context;										// Application Context
	private Intent 				locationService;
	private NavigationActivity 	activity;
	private RecordAndTrackUtils rtu;
	/**
	 * True from onActivityCreated or onResume until onPause; the receiver uses it to choose
	 * between an immediate refresh and a deferred one.
	 */
	private boolean 			isback;
	/**
	 * Set when an update broadcast arrives while paused, and cleared in onResume, which then
	 * schedules the refresh.
	 */
	private boolean 			needUpdateMileage 			= false;
	/**
	 * Passed to the message screen as an extra; ArrayList implements Serializable, so the cast in
	 * onClick holds.
	 */
	List<CircleMessageEntity> messageList = new ArrayList<CircleMessageEntity>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent drops the root's layout attributes, so MATCH_PARENT params
		// are set by hand on the next line.
		View v = View.inflate(getActivity(), R.layout.sport_fragment_layout, null);
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The order matters: initView calls setView, which uses DBDao from initObject, and
		// initListener needs the views found by initView.
		this.initObject(); 															// 初始化并实例化对象
		this.initView(v); 															// 初始化并实例化控件
		this.initListener(); 														// 初始化并Listener监听
		return v;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Set before registering the receiver so an update broadcast that arrives now refreshes at
		// once instead of waiting for onResume.
		isback = true;
		// Registered on the host activity here and unregistered in onDestroy.
		registerSportFragmentReceiver();
		mySportType = globalSettings.getLastSportType();
		setSportTypeIco(mySportType);												// 回到SportFragment的时候根据上次选择的运动项将图标刷新到界面
		if(isFristInit){
			isFristInit = false;
			
		}
		// Equalizing the two values means the first display shows the total without animation; the
		// double prints as is, so 0 shows "0.0" and 12.5 shows "12.5".
		lastTotalMileage = currentTotalMileage;
		sport_main_mileage_total_text.setText(currentTotalMileage + "");
		// Runs only for a known uid that is not "-100".
		if(Constants.uid != null && !Constants.uid.equalsIgnoreCase("-100")){
			checkGuestData(); 														// 游客数据检查	
		}
		
	}
	
	public void initObject(){

		// The host must be a NavigationActivity; any other host fails this cast.
		activity = (NavigationActivity) getActivity();
		navigationInitApi = new NavigationInitApi();
		globalSettings = GlobalSettings.getInstance(getActivity());
		ttsp = TTSPlayManager.getInstance(getActivity());
		DBDao = new RecordAndTrackDao();
		ugds = new UploadAndGetSportDataAPI();
		// getContext is overridden below, so this helper gets the application context.
		rtu	 = new RecordAndTrackUtils(getContext());
		
	}
	
	private void initView(View v){
		
		sport_start_btn 				= (Button)v.findViewById(R.id.sport_start_btn);
		sport_main_sport_type_ico 		= (ImageView)v.findViewById(R.id.sport_main_sport_type_ico);
		sport_main_sport_type_btn 		= (LinearLayout)v.findViewById(R.id.sport_main_sport_type_btn);
		sport_main_running_count_title  = (TextView)v.findViewById(R.id.sport_main_running_count_title);
		sport_main_air_quality_title 	= (TextView)v.findViewById(R.id.sport_main_air_quality_title);
		sport_main_mileage_total_text 	= (MagicTextView)v.findViewById(R.id.sport_main_mileage_total_text);
		sport_main_running_count_text 	= (TextView)v.findViewById(R.id.sport_main_running_count_text);
		sport_main_time_consuming_text 	= (TextView)v.findViewById(R.id.sport_main_time_consuming_text);
		sport_main_burn_count_text 		= (TextView)v.findViewById(R.id.sport_main_burn_count_text);
		sport_main_totle_to_history_btn = (LinearLayout)v.findViewById(R.id.sport_main_totle_to_history_btn);
		sport_main_goto_history_bg		= (LinearLayout)v.findViewById(R.id.sport_main_goto_history_bg);
		sport_main_magicscroll			= (MagicScrollView)v.findViewById(R.id.sport_main_magicscroll);
		// Links the mileage view to the scroll view; setTotalMileage later calls sendScroll on
		// this same scroll view.
		sport_main_magicscroll.AddListener(sport_main_mileage_total_text);
		// Called before the message and weather views are looked up; setView only touches views
		// found above this line.
		this.setView(); 															// 将运动记录的值设置到界面
		
		message_btn						= (Button)v.findViewById(R.id.sport_toolbar_message_btn);
		message_count_icon				= (MyTextView)v.findViewById(R.id.message_count_icon);
		
		//天气
		iv_weather_icon					= (ImageView)v.findViewById(R.id.iv_weather_icon);
		tv_detail_weather				= (TextView)v.findViewById(R.id.tv_detail_weather);
		tv_temperature					= (TextView)v.findViewById(R.id.tv_temperature);
		tv_aqi							= (TextView)v.findViewById(R.id.tv_aqi);
		tv_quality						= (TextView)v.findViewById(R.id.tv_quality);
		tv_current_city					= (TextView)v.findViewById(R.id.tv_current_city);
		
	}
	
	@Override
	public void initListener() {
		super.initListener();
		sport_start_btn.setOnClickListener(this);
		sport_main_sport_type_btn.setOnClickListener(this);
		sport_main_totle_to_history_btn.setOnClickListener(this);
		sport_main_goto_history_bg.setOnClickListener(this);
		message_btn.setOnClickListener(this);
		sport_main_mileage_total_text.setOnClickListener(this);
	}
	
	/**
	 * 改变运动总记录的动画
	 */
	public void changeTotalMileageAnimation(){
		
		// Animates only when the total changed, then makes it the new baseline, so a repeated
		// UPDATE_DATA with the same total does nothing.
		if(lastTotalMileage != currentTotalMileage){
			setTotalMileage(sport_main_mileage_total_text, sport_main_magicscroll, currentTotalMileage);
			lastTotalMileage = currentTotalMileage;
		}
		
	}
	
	/**
	 * Polls while Constants.currCityWeather is the empty string, every 60*5000 ms (five minutes);
	 * the answer arrives in resultBack under code 1. If the value is null, equalsIgnoreCase
	 * returns false and polling stops as it does for a filled value.
	 */
	private Runnable updateWeather = new Runnable() {
		public void run() {
			//先取得抬头的天气以及气象指数,如天气为空串未取得则每5分钟刷新重绘一次只到取得天气让runnable终止
			if( "".equalsIgnoreCase(Constants.currCityWeather)){
				String latLng = globalSettings.getCurrLatLng();
				// An empty position or no network skips the request, but the runnable still
				// reschedules below.
				if(!"".equals(latLng)){						
					if(NetworkUtils.isNetwork(MyApplication.getInstance())){						
						navigationInitApi.requestCurrCityAQI(latLng, SportFragment.this,1);
					}
				}
				// Rescheduled on every empty-weather pass, so polling continues until resultBack
				// fills the value.
				handler.postDelayed(this, 60*5000L);
			}else{
				handler.removeCallbacks(this);
			}
		}
	};
	
	/**
	 * With no weather yet, the first poll runs after 5 seconds; otherwise the cached text is shown
	 * without a request.
	 */
	public void requestAqi(){
		
		if("".equals(Constants.currCityWeather)){
			handler.postDelayed(updateWeather, 5000L);
		}else{
			if(sport_main_air_quality_title != null && Constants.currCityWeather != null)
				sport_main_air_quality_title.setText(Constants.currCityWeather);
		}
		
	}
	
	@Override
	public void resultBack(Object... param) {
		super.resultBack(param);
		if(param != null && param.length > 0){
			int requestCode = (Integer)param[0];
			switch(requestCode){
							
				case 1: {
					try {
						if(activity!=null){
							// Runs on every code-1 reply, before the content is checked.
							activity.updateNewVersion();
						}
						String content = (String)param[1];
						if(content != null && content.length() > 0){
							// The parsed text is later split on commas by GET_WEATHER into city,
							// AQI and quality, so it needs at least three parts; posting to
							// handler moves the view updates onto the handler's thread.
							Constants.currCityWeather = JsonUtils.getWeatherValue(content, getContext());
							Message msg = Message.obtain();
							Bundle bd = new Bundle();
							bd.putString("weather", Constants.currCityWeather);
							msg.setData(bd);
							msg.what = GET_WEATHER;
							handler.sendMessage(msg);
						}
					} catch (Exception e) {
					}
					break;
				}
				case 4: {
						try {
							Log.i("alex", "请求Record回调");
							String data = (String)param[1];
							if(data != null && !"".equals(data)){
								JSONObject recordJson = new JSONObject(data);
								JSONArray jsonArray = recordJson.getJSONArray("data");
								// Records are stored only when success is true and data is
								// non-empty; a missing "data" key throws and is caught below.
								if(recordJson.getBoolean("success") && jsonArray.length() != 0){
									rtu.addRecordListToDB(jsonArray, (NavigationActivity)getActivity(), 6);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
				
				case 1231:
				{
					try {
						if(param.length>0){
							if(param[1]!=null){
								if(param[1] instanceof String){
									String datas = param[1].toString();
									try {
										JSONObject json = new JSONObject(datas);
										if(json.getBoolean("success")){
											JSONArray dataArray = json.getJSONArray("data");
											// Only the first entry of data is read; a missing key
											// throws JSONException and shows the parse-failure
											// toast.
											JSONObject eachObj = (JSONObject)dataArray.get(0);
											String humidity = eachObj.getString("humidity");
											String temperature = eachObj.getString("temperature");
											String weatherNum2DayTime = eachObj.getString("weatherNum2DayTime");
											String weatherNum2Night = eachObj.getString("weatherNum2Night");
											String windPower = eachObj.getString("windPower");
											
											WeatherEntity weather = new WeatherEntity();
											weather.setHumidity(humidity);
											weather.setTemperature(temperature);
											weather.setWeatherNum2DayTime(weatherNum2DayTime);
											weather.setWeatherNum2Night(weatherNum2Night);
											weather.setWindPower(windPower);
											
											// The views are filled by the REQUEST_NET_WEATHER
											// branch of handler rather than here.
											Message message = new Message();
											message.obj = weather;
											message.what = REQUEST_NET_WEATHER;
											handler.sendMessage(message);
										}else{
											// Only error codes 400, 500 and 809 show a message;
											// any other code shows nothing.
											switch (json.getInt("errorCode")) {
											case 400:
												UIThreadUtils.runOnUiThread(getActivity(), "参数类型错误");
												break;
											case 500:
												UIThreadUtils.runOnUiThread(getActivity(), "创建Group错误");
												break;
											case 809:
												UIThreadUtils.runOnUiThread(getActivity(),"找不到相应的Group");
												break;
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
										ToastUtils.ShowTextToastShort(getActivity(), getResources().getString(R.string.json_parse_failed));
									}
								}
							}
						}
					  } catch (Exception e) {
					  }
					  break;
				}
				
				default :
					break;
			}
		}
	}
	
	private void checkGuestData () {
	}
	
	/**
	 * 将运动记录的值设置到界面
	 */
	private void setView(){
		
		//运动记录
		List<String> values = DBDao.getSportDataValueByUid(Constants.uid);
		// Expects exactly four values, used in order as mileage, run count, total time and
		// calories; any other size falls to the defaults below.
		if(values != null && values.size() == 4){
			// The count picks the English singular or plural title, for example 1 gives "activity"
			// and 3 gives "activities"; other locales keep the layout text.
			int temp = Integer.parseInt(values.get(1));
			if ("en".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
				if (temp > 1) {
					sport_main_running_count_title.setText(R.string.sport_home_activitys);
				} else {
					sport_main_running_count_title.setText(R.string.sport_home_activity);
				}
			}
			// Mileage is not written to its view here; onActivityCreated or the animation path
			// shows it.
			currentTotalMileage = getValue(values.get(0));
			sport_main_running_count_text.setText(values.get(1));
			sport_main_time_consuming_text.setText(values.get(2));
			sport_main_burn_count_text.setText(values.get(3));
		}else{
			if ("en".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
				sport_main_running_count_title.setText(R.string.sport_home_activity);
			}
			sport_main_running_count_text.setText("0");
			sport_main_time_consuming_text.setText("00:00:00");
			sport_main_burn_count_text.setText("0");
			currentTotalMileage = 0;
		}
		
	}
	
	/**
	 * Returns 0 for null, empty or unparseable text, for example "3.25" gives 3.25 and "abc" gives
	 * 0.
	 */
	private double getValue(String value){
		double result = 0;
		try{
			if(null != value && value.length() > 0 ){
				result = Double.parseDouble(value);
			}				
		}catch (Exception e){ 
		}
		return result;	
	}
	
	private void setTotalMileage(MagicTextView tv, MagicScrollView sv, double currentValue){
		
		// Totals of 0.1 or more animate from lastTotalMileage; smaller ones are set as plain text,
		// so 0.05 shows "0.05".
		if(currentValue >= 0.1){
			tv.setValue(lastTotalMileage, currentValue);
			// The view's window position is refreshed before the scroll so the animation uses its
			// current place.
			onMeasureTxt(tv);
			sv.sendScroll(1, 0);
		}else{
			tv.setText(currentValue + "");
		}
		
	}
	
	/**
	 * 刷新滚动字符位置
	 * @param view MagicTextView
	 */
	private void onMeasureTxt(MagicTextView view) {
        
        view.getLocationInWindow(location);
        
        view.setLocHeight(location[1]);
        
    }
	
	/**
	 * 点击事件
	 * @param v 所点击的控件对象
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.sport_start_btn:
				UMengManager.getInstance().umengActionEventCount(UMengManager.umengEventSportStart, getActivity());
				// Logs the user out when no login info exists; the next line then stops the start
				// action.
				JudgeLoginInvalid();															// 登录是否过期的判断，过期则推出到LoginOrRegisterActivity
				if(null == MyApplication.getInstance().getLoginUserInfo()) break;
				// The workout starts only with GPS on; otherwise the user is offered the location
				// settings.
				if(MyLocationUtils.isGpsOpen(getActivity())){									// GPS已开启则开始运动
					execSport();
				}else{
					openGpsDialog();															// 如果GPS没有开启 弹出提示框是否去设置GPS
				};
				break;
			case R.id.sport_main_sport_type_btn:
				Intent intent = new Intent(getActivity(),SelectSportType.class);
				intent.putExtra("currSportType", mySportType);
				// Request code 0; onActivityResult ignores the code and reads the chosen type from
				// any returned intent.
				startActivityForResult(intent,0);
				UMengManager.getInstance().umengActionEventCount(UMengManager.umengEventSportTypeChoose, getActivity());
				break;
			// All three views open the history screen.
			case R.id.sport_main_mileage_total_text:
			case R.id.sport_main_goto_history_bg:
			case R.id.sport_main_totle_to_history_btn:
				Intent historyIntent = new Intent(getActivity(), SportHistory.class);
				startActivity(historyIntent);
				break;
			case R.id.sport_toolbar_message_btn:
				Intent messageIntent = new Intent(getActivity(), DiscoverMessageActivity2.class);
				messageIntent.putExtra("messageList", (Serializable) messageList);
				getActivity().startActivity(messageIntent);
				break;
		}
		
	}
	
	/**
	 * Starts the GPS service first; 3 seconds later SEND_BROADCAST sends "com.service.pending"
	 * with sportTag "sporting". Exceptions are only printed, so a failure leaves no screen change.
	 */
	private void execSport() {
		
		try {
			
			locationService = new Intent(activity, GPSService.class);
			activity.startService(locationService);
			
			handler.sendEmptyMessageDelayed(SEND_BROADCAST, 3000);
			gotoNextActivity();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 登录是否过期判断方法
	 */
	private void JudgeLoginInvalid(){
		if(null == MyApplication.getInstance().getLoginUserInfo()){
			Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sporting_connect_failure), Toast.LENGTH_SHORT).show();
			// Clears the uid in memory and local storage and the global settings before opening
			// the login screen and logging off the host.
			Constants.uid = "";
			UserLoginHelper.saveUidToLocal("",MyApplication.getInstance());
			GlobalSettings.clear();
			Intent logoffIntent = new Intent(getActivity(), LoginOrRegisterActivity.class);
			getActivity().startActivity(logoffIntent);
			// This local variable shadows the activity field.
			NavigationActivity activity = (NavigationActivity) getActivity();
			activity.logoff();
		}
		
	}
	
	/**
	 * 去到下一个Activity 目前只有百度地图活动
	 */
	public void gotoNextActivity(){
		MyApplication.getInstance();
		// choiceMapTag is a static field, set before the sport screen opens.
		MyApplication.choiceMapTag = "baidu";
		// Disabled to block repeat taps; the OPEN_START_BUTTON message re-enables it after 1500
		// ms.
		sport_start_btn.setEnabled(false);
		// The chosen type is persisted here, so onActivityCreated restores it next time.
		globalSettings.setLastSportType(mySportType);
		ttsp.playStartSportSound();
		// Read from preferences "sports_begin", key "isFirstStart", default "true": "true" opens
		// the sporting screen directly, anything else opens the countdown screen first; both pass
		// sportType.
		String isFirstStart = SharedPrefsUtil.getStringValue(getActivity(),"sports_begin","isFirstStart","true");
		if("true".equals(isFirstStart)) {
			Intent intent = new Intent(getActivity(), BaiduSportingMainActivity.class);
			intent.putExtra("sportType", mySportType);
			startActivity(intent);
			Message msg = Message.obtain();
			msg.what = OPEN_START_BUTTON;
			handler.sendMessageDelayed(msg, 1500);
		}else {
			Intent intent = new Intent(getActivity(), SportCountDown.class);
			intent.putExtra("sportType", mySportType);
			startActivity(intent);
			Message msg = Message.obtain();
			msg.what = OPEN_START_BUTTON;
			handler.sendMessageDelayed(msg, 1500);
		}
		
	}
	
	/**
	 * When Google Play services report anything but SUCCESS, a dialog is shown; otherwise the
	 * sport type is saved and the countdown screen opens.
	 */
	public void judgeGoogleServices(){
		final int GoogleMapCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
		if(GoogleMapCode != ConnectionResult.SUCCESS){
			//弹出Google服务安装对话框。
			new AlertDialog.Builder(getActivity())
			.setTitle(R.string.window_title)
			.setMessage(R.string.google_no_service)
			.setPositiveButton(R.string.window_install,new DialogInterface.OnClickListener() {
	    				public void onClick(DialogInterface dialog, int which) {
	    					
	    					new Thread(new Runnable() {
								@Override
								public void run() {
								}
							}).start();
	    					
	    				}
	    			})
			.setNegativeButton(R.string.common_title_cancel, null).create().show();
		} else {
			globalSettings.setLastSportType(mySportType);							// 记录最后一次选择的运动类型
			Intent intent = new Intent(getActivity(), SportCountDown.class);
			intent.putExtra("sportType", mySportType);
			startActivity(intent);
		}
	}
	
	/**
	 * 选择运动类型后同步到SportFragment界面
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A result without an intent leaves the type unchanged; a missing extra yields -1, which
		// shows the run icon.
		if(intent!=null){
			mySportType = intent.getIntExtra(Constants.SELECT_SPORT_TYPE_KEY, -1);
			setSportTypeIco(mySportType);
		}
	}
	
	/**
	 * 设置选择的运动类型
	 * @param sportType
	 */
	private void setSportTypeIco(int sportType){
		// -1 and 2 show the run icon, 1 shows the walk icon; any other value leaves the icon as it
		// was.
		if(sportType == -1){
			sport_main_sport_type_ico.setImageResource(R.drawable.sport_main_sport_type_run_ico);
		}else{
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
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		isback = true;
		// A refresh deferred while paused is delivered now with the same 650 ms delay the receiver
		// uses.
		if(needUpdateMileage){
			needUpdateMileage = false;
			handler.sendEmptyMessageDelayed(UPDATE_DATA, 650);
		}
		// The badge is recomputed on each resume, since message broadcasts may have been missed
		// while away.
		setIconShow();
		UMengManager.getInstance().umengOnPageStart(UMengManager.umengViewSportHome);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		isback = false;
		UMengManager.getInstance().umengOnPageEnd(UMengManager.umengViewSportHome);
	}

	@Override
	public void onStart() {
		super.onStart();
		
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
	}
	
	/**
	 * GPS没有开启弹出框
	 */
	private void openGpsDialog(){
		
		new AlertDialog.Builder(getActivity())
		.setTitle(R.string.window_title)
		.setMessage(R.string.window_open_gps)
		.setPositiveButton(R.string.common_title_confirm,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				Intent intent = new Intent();
				// Opens the location settings; if that fails, the catch retries with the general
				// settings screen.
				intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);  
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					getActivity().startActivity(intent);
				} catch (Exception e) {
					intent.setAction(Settings.ACTION_SETTINGS);      //调用系统的设置（总设置）
					try {
						getActivity().startActivity(intent);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
		})
		.setNegativeButton(R.string.common_title_cancel, null).create().show();
		
	}
	
	//注册活动框广播
	public void registerSportFragmentReceiver(){
		// The two message actions refresh the badge; the update action refreshes the totals.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.action.show_message");
		filter.addAction("com.action.chat.count");
		filter.addAction(Constants.UPDATE_SPORT_INDEX_DATA);
		getActivity().registerReceiver(SportFragmentReceiver, filter);
	}
	
	public BroadcastReceiver SportFragmentReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			String action = intent.getAction();
			if(!"com.action.show_message".equals(action) && !"com.action.chat.count".equals(action)){
				if(Constants.UPDATE_SPORT_INDEX_DATA.equalsIgnoreCase(action)){
					if(isback){
						// While visible, the refresh runs after 650 ms; otherwise it waits for
						// onResume via needUpdateMileage.
						handler.sendEmptyMessageDelayed(UPDATE_DATA, 650);
					}else{
						needUpdateMileage = true;
					}
				}
			}else{
				setIconShow();
			}
		
		}
		
	};
	
	private void setIconShow(){
		// The badge shows the sum of unhandled messages and unread chat messages; a sum of 0 hides
		// it.
		int count = MessageDataHelper.getUntreatedCount() + EMChatHelper.getUnreadCount();
		setIconShow(count);
	}
	
	private void setIconShow(int count){
		if(count>0){
			message_count_icon.setVisibility(View.VISIBLE);
			message_count_icon.setText(count+"");
		}else{
			message_count_icon.setVisibility(View.GONE);
		}
	}
	
	@Override
	public Context getContext() {
		
		// The application instance is returned instead of the host activity, so callers get a
		// context that does not depend on the fragment being attached.
		context = MyApplication.getInstance();
		
		return context;
	}
	
	/**
	 * Created without a Looper argument, so it uses the looper of the thread that builds the
	 * fragment; every delayed step in this class goes through it.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case OPEN_START_BUTTON:
					if(sport_start_btn != null) {
						sport_start_btn.setEnabled(true);
					}
					break;
				case UPDATE_DATA:
					setView();
					changeTotalMileageAnimation();
					break;
				case SEND_BROADCAST:
					Intent serviceIntent = new Intent("com.service.pending");
					serviceIntent.putExtra("sportTag", "sporting");
					if (activity != null) {
						activity.sendBroadcast(serviceIntent);
					}
					break;
				case REQUEST_NET_WEATHER:{
					WeatherEntity weather = (WeatherEntity) msg.obj;
					if(weather!=null){
						tv_temperature.setText(weather.getTemperature()+"℃");
						// An "AM" result picks the daytime code and anything else the night code;
						// both pass through getWeatherNight for the text.
						String weatherAMPM = DynamicHelper.getInstance().getAMOrPM(getActivity());
						if("AM".equals(weatherAMPM)){
							DynamicHelper.getInstance().getWeatherIcon(weather.getWeatherNum2DayTime(),iv_weather_icon);
							tv_detail_weather.setText(DynamicHelper.getInstance().getWeatherNight(weather.getWeatherNum2DayTime()));
						}else{
							DynamicHelper.getInstance().getWeatherIcon(weather.getWeatherNum2Night(),iv_weather_icon);
							tv_detail_weather.setText(DynamicHelper.getInstance().getWeatherNight(weather.getWeatherNum2Night()));
						}
					}
					break;
				}
				case GET_WEATHER: {
					//取得天气城市及空气质量
					String weather = msg.getData().getString("weather");
					if(!TextUtils.isEmpty(weather)){
						if(!"".equals(Constants.currCityWeather)){
							sport_main_air_quality_title.setText(Constants.currCityWeather);
						}
						tv_current_city.setText(weather.split(",")[0]);
						String aqival = weather.split(",")[1];
						tv_aqi.setText(aqival);
						tv_quality.setText(weather.split(",")[2]);
						String latLng = globalSettings.getCurrLatLng();
						if(!TextUtils.isEmpty(latLng)){						
							if(NetworkUtils.isNetwork(getActivity())){						
								navigationInitApi.requestCurrCityWeather(latLng, SportFragment.this,1231);
							}
						}
					}
					break;
				}
				default:
					break;
			}
			
		};
		
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing the polling runnable keeps it from firing after destroy; the receiver
		// registered in onActivityCreated is released here, and the field is set by its
		// initializer so the null check always passes.
		handler.removeCallbacks(updateWeather);
		if(SportFragmentReceiver != null){
			getActivity().unregisterReceiver(SportFragmentReceiver);
		}
	}

}
