/*
 * A sport home screen built as a list with a header. The header shows today's sport summary from
 * the local record database, an inactivity notice, weather and air quality, and tiles that open
 * other screens. Below it is a paged feed of group posts. Network APIs take this fragment as the
 * callback with a request code, and resultBack routes each reply by that code. It parses the JSON
 * and posts a Message to the handler, which updates the views. The group id must be fetched first,
 * because every feed page request needs it. A broadcast receiver updates the message badge and the
 * chat count, and refreshes sport data at once or, while the fragment is paused, on the next
 * resume.
 */
package com.ixmevia.hipal.modules.dynamic;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.NavigationActivity;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.CircleAPI;
import com.ixmevia.hipal.api.DynamicAPI;
import com.ixmevia.hipal.api.NavigationInitApi;
import com.ixmevia.hipal.api.UploadAndGetSportDataAPI;
import com.ixmevia.hipal.bean.CircleMessageEntity;
import com.ixmevia.hipal.bean.DynamicEntity;
import com.ixmevia.hipal.bean.TopicEntity;
import com.ixmevia.hipal.bean.WeatherEntity;
import com.ixmevia.hipal.common.BaseFragment;
import com.ixmevia.hipal.common.view.dialog.WaitingProgressDialog;
import com.ixmevia.hipal.modules.circle.view.XListView;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.db.dao.RecordAndTrackDao;
import com.ixmevia.hipal.helper.DynamicHelper;
import com.ixmevia.hipal.helper.UserLoginHelper;
import com.ixmevia.hipal.manager.TTSPlayManager;
import com.ixmevia.hipal.manager.UMengManager;
import com.ixmevia.hipal.modules.account.LoginOrRegisterActivity;
import com.ixmevia.hipal.modules.baidumap.BaiduSportingMainActivity;
import com.ixmevia.hipal.modules.cheats.MyProblemActivity;
import com.ixmevia.hipal.modules.dynamic.adapter.MyDynamicAdapter;
import com.ixmevia.hipal.modules.event.DiscoverMessageActivity;
import com.ixmevia.hipal.modules.event.EventMainActivity;
import com.ixmevia.hipal.modules.sport.SportHistory;
import com.ixmevia.hipal.modules.sport.sporting.SportCountDown;
import com.ixmevia.hipal.modules.sport.view.MagicScrollView;
import com.ixmevia.hipal.modules.sport.view.MagicTextView;
import com.ixmevia.hipal.service.GPSService;
import com.ixmevia.hipal.setting.GlobalSettings;
import com.ixmevia.hipal.setting.SelectSportType;
import com.ixmevia.hipal.utils.CircleShareUtils;
import com.ixmevia.hipal.utils.GsonParseJsonUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.MyLocationUtils;
import com.ixmevia.hipal.utils.NetworkUtils;
import com.ixmevia.hipal.utils.RecordAndTrackUtils;
import com.ixmevia.hipal.utils.SharedPrefsUtil;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.utils.UIThreadUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener{
	
	/**
	 * Local record store read by setSportViewData for the user's totals and for the number of days
	 * since the last sport.
	 */
	private RecordAndTrackDao DBDao;
	private MagicScrollView sport_main_magicscroll;
	private MagicTextView tv_total_kilometre;
	private TextView tv_sports_count;
	private UploadAndGetSportDataAPI ugds;
	private NavigationActivity activity;
	
	private Button btnLeft;
	private TextView tv_title;
	private TTSPlayManager ttsp;
	private XListView dynamic_listview;
	private MyDynamicAdapter myDynamicAdapter;
	private Context context;
	
	private Button btn_sub_left_start_sport;
	private LinearLayout layout_start_sport;
	private TextView tv_offsetday;
	
	
	/**
	 * Handler message that re-reads the database and refreshes the header. It is sent 650 ms after
	 * an update broadcast, or on resume if one arrived while paused.
	 */
	private static final int UPDATE_DATA = 2;
	
	private int mySportType;   //设置当前运动方式
	private static final int SEND_BROADCAST = 3;  //发送广播
	private Intent locationService;
	private static final int GET_WEATHER = 4;  //获取天气的msg类型
	private NavigationInitApi navigationInitApi;  //获取AQI和天气
	private RecordAndTrackUtils rtu;  //添加本地运动轨迹上传运动记录时使用
	
	private RelativeLayout layout_sports_detail;  //设置布局显示详情
	/**
	 * True from onActivityCreated or onResume until onPause. The update receiver uses it to choose
	 * between refreshing now and setting needUpdateMileage.
	 */
	private boolean isback;
	/**
	 * Latest total mileage read from the database. lastTotalMileage below holds the value the
	 * counter animation starts from, and it is moved up to this value after each refresh.
	 */
	private double currentTotalMileage;
	private double lastTotalMileage;
	private ImageView iv_weather_icon;
	private TextView tv_humidity;
	private TextView tv_temperature;
	private TextView tv_windpower;
	private TextView tv_detail_weather;
	/**
	 * Handler code that re-enables the start tile. Its value 1 equals REQUEST_AQI, but one is a
	 * handler what and the other a callback request code, so they never meet in the same switch.
	 */
	private static final int OPEN_START_BUTTON = 1;

	private GlobalSettings globalSettings;
	private CircleAPI circleApi;
	private LinearLayout layout_hot_problem;
	private LinearLayout layout_message;
	private LinearLayout layout_event;
	/**
	 * Backing list handed to the adapter in operaHeadView. The handler appends each loaded page to
	 * it, and pull-to-refresh clears it first.
	 */
	private List<DynamicEntity> dy_list;
	
	
	private View headview;

	private DynamicAPI dynamicApi;
	/**
	 * REQUEST_NET_WEATHER and CIRCLE_DYNAMIC_LIST_CODE are handler what values. The codes that
	 * follow from REQUEST_AQI on are passed to the APIs and come back as param[0] in resultBack.
	 */
	private static final int REQUEST_NET_WEATHER = 6 ;
	private static final int CIRCLE_DYNAMIC_LIST_CODE = 5;
	// 网络请求回调码
	private static final int REQUEST_AQI = 1;
	private static final int DATA_LIST_REQUEST_CODE = 4;
	private static final int CIRCLE_DYNAMIC_LIST_REQUEST = 323;
	private static final int REQUEST_WEATHER_CODE = 1231;
	private static final int CIRCLE_DYNAMIC_GROUP_CODE = 3232;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so MATCH_PARENT layout params are set by hand on the next line.
		// initView must run here so dynamic_listview exists before operaHeadView adds the header
		// in onActivityCreated.
		View view = inflater.inflate(R.layout.dynamic_fragment, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		initView(view);
		initListener();
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must come first: operaHeadView uses dynamicApi and dy_list, and setSportViewData uses
		// DBDao and the header views that operaHeadView binds.
		initObj();
		registerDynamicReceiver();
		operaHeadView();
		setSportViewData();
		isback = true;
		mySportType = globalSettings.getLastSportType();
		setSportTypeIco(mySportType);
		if(isFristInit){
			isFristInit = false;
		}
		// Starts the animation baseline at the value just loaded, so the next refresh animates
		// from what is on screen.
		lastTotalMileage = currentTotalMileage;
	}
	
	
	public void operaHeadView(){
		// Header views are bound here, not in initView, because they live inside the list header
		// and not in the fragment layout.
		headview = LayoutInflater.from(getActivity()).inflate(R.layout.dynamic_listview_headview, null);
		layout_sports_detail = (RelativeLayout) headview.findViewById(R.id.layout_sports_detail);
		sport_main_magicscroll = (MagicScrollView) headview.findViewById(R.id.sport_main_magicscroll);
		tv_total_kilometre = (MagicTextView) headview.findViewById(R.id.tv_total_kilometre);
		tv_sports_count = (TextView) headview.findViewById(R.id.tv_sports_count);
		tv_offsetday = (TextView) headview.findViewById(R.id.tv_offsetday);
		layout_start_sport = (LinearLayout) headview.findViewById(R.id.layout_start_sport);
		layout_start_sport.setOnClickListener(this);
		btn_sub_left_start_sport = (Button) headview.findViewById(R.id.btn_sub_left_start_sport);
		btn_sub_left_start_sport.setOnClickListener(this);
		layout_hot_problem = (LinearLayout) headview.findViewById(R.id.layout_hot_problem);
		layout_hot_problem.setOnClickListener(this);
		layout_message = (LinearLayout) headview.findViewById(R.id.layout_message);
		layout_message.setOnClickListener(this);
		layout_event = (LinearLayout) headview.findViewById(R.id.layout_event);
		layout_event.setOnClickListener(this);
		tv_message_count = (TextView) headview.findViewById(R.id.tv_message_count);
		iv_weather_icon = (ImageView) headview.findViewById(R.id.iv_weather_icon);
		tv_humidity = (TextView) headview.findViewById(R.id.tv_humidity);
		tv_windpower = (TextView) headview.findViewById(R.id.tv_windpower);
		tv_temperature = (TextView) headview.findViewById(R.id.tv_temperature);
		tv_detail_weather = (TextView) headview.findViewById(R.id.tv_detail_weather);
		tv_pm = (TextView) headview.findViewById(R.id.tv_pm);
		tv_quality = (TextView) headview.findViewById(R.id.tv_quality);
		
		// The header is added before setAdapter, which older ListView releases require for headers
		// to show.
		dynamic_listview.addHeaderView(headview);
		// Starts the chain group id, then first feed page. The adapter below exists before any
		// reply can set its group name.
		requestGroupId();
		dynamic_listview.setPullRefreshEnable(true);
		dynamic_listview.setPullLoadEnable(true);
		dynamic_listview.setAutoLoadEnable(true);
		dynamic_listview.setXListViewListener(this);
		// Refresh label uses getTime's month-day hour:minute text. onLoad updates it after each
		// refresh or load.
		dynamic_listview.setRefreshTime(getTime());
		
		myDynamicAdapter = new MyDynamicAdapter(getActivity(), dy_list);
		dynamic_listview.setAdapter(myDynamicAdapter);
		
	   }
	
	
	public void requestGroupId(){
		// Without a network only a toast is shown, and nothing is retried. With one, the
		// CIRCLE_DYNAMIC_GROUP_CODE reply stores groupId and then requests the first feed page.
		if(NetworkUtils.isNetworkAvailable(getActivity())){
			dynamicApi.getDynamic("HOT_GROUPS", this, CIRCLE_DYNAMIC_GROUP_CODE);
		}else{
			ToastUtils.ShowTextToastShort(getActivity(), "没有网络连接,请检查网络");
		}
	}
	
	/**修改总里程变化之前的位置信息
	 */
	public void changeTotalMileageAnimation(){
		// Called by the handler after setSportViewData, so the next animation starts from the
		// shown value. For example, last 12.5 and current 15.0 leave last at 15.0.
		if(lastTotalMileage != currentTotalMileage){
			lastTotalMileage = currentTotalMileage;
		}
	}
	private void setTotalMileage(MagicTextView tv, MagicScrollView sv, double currentValue) {
		//如果有历史记录，正常显示；无历史记录，显示0.0
		if(currentValue>=0.1){
			tv.setValue(lastTotalMileage, currentValue);
			sv.sendScroll(1, 0);
			tv.setText(currentValue+"");
		}else{
			tv.setText(currentValue+"");
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		UMengManager.getInstance().umengOnPageStart(UMengManager.umengViewSportHome);
		isback = true;
		// Applies an update broadcast that arrived while paused, with the same 650 ms delay the
		// receiver uses.
		if(needUpdateMileage){
			needUpdateMileage = false;
			handler.sendEmptyMessageDelayed(UPDATE_DATA, 650);
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// From here until onResume, update broadcasts only set needUpdateMileage.
		isback = false;
		UMengManager.getInstance().umengOnPageEnd(UMengManager.umengViewSportHome);
	}

	public void initObj(){
		// The cast assumes the host is a NavigationActivity. JudgeLoginInvalid and the DATA_LIST
		// reply rely on the same host type.
		activity = (NavigationActivity)getActivity();
		navigationInitApi=new NavigationInitApi();
		globalSettings = GlobalSettings.getInstance(getActivity());
		ttsp = TTSPlayManager.getInstance(getActivity());
		DBDao = new RecordAndTrackDao();
		ugds = new UploadAndGetSportDataAPI();
		// getContext is overridden below to return the application, so this helper gets the
		// application context.
		rtu = new RecordAndTrackUtils(getContext());
		dynamicApi = new DynamicAPI();
		circleApi = new CircleAPI();
		
		dy_list = new ArrayList<DynamicEntity>();
		requestProgressDialog = new WaitingProgressDialog(getActivity());
		
		// The uid at this moment is reused as currentUserId in every feed request. A later login
		// change does not update it.
		userId = Constants.uid;
	
	}

	public void initView(View view){
		btnLeft = (Button)view.findViewById(R.id.btn_left);
		tv_title= (TextView) view.findViewById(R.id.tv_title);
		btnLeft.setVisibility(View.GONE);
		tv_title.setText("号朋运动");
		// Only the list is found here. Everything else sits in the header built by operaHeadView.
		dynamic_listview = (XListView) view.findViewById(R.id.dynamic_listview);
		}

	@Override
	public void initListener(){
		super.initListener();
	}
	
	private void setSportTypeIco(int sportType){
		// -1 is the value onActivityResult stores when the result has no sport type extra.
		if(sportType!=-1){
			switch (sportType) {
			default:
				break;
			}
		}
	}
    /**
     * AQI 和天气信息请求
     */
	public void requestAqi(){
		// An empty weather string means no AQI result yet, so updateWeather starts polling in 5 s.
		// A null value skips both branches.
		if("".equals(Constants.currCityWeather)){
			handler.postDelayed(updateWeather, 5 * 1000);
		}else{
			if (tv_offsetday!=null&&Constants.currCityWeather!=null) {
				tv_offsetday.setText(Constants.currCityWeather);
			}
		}
	}
	/**
	 * 设置今日运动数据
	 */
	private void setSportViewData(){
		// A usable result has four entries: index 0 is total mileage and index 1 is the sport
		// count.
		List<String> values = DBDao.getSportDataValueByUid(Constants.uid);
		// Number of days since the user's last recorded sport. Above 5, the notice replaces the
		// stats.
		int night = DBDao.getOffsetDay(Constants.uid);
		if (night>5) {
			String nights = new StringBuilder(String.valueOf(night)).toString();
			String str1 = "您已经";
			String str2 = "天没有运动了喔";
			// For 7 days the text is the prefix, then "7", then the suffix. The spans colour chars
			// 0 to 3 grey at 30 px, the digits up to the first "天" orange at 50 px, and the rest
			// grey at 30 px.
			SpannableStringBuilder style = new SpannableStringBuilder(str1+ nights + str2 );
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);// 设置前景色文本颜色
			style.setSpan(new AbsoluteSizeSpan(30), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// indexOf("天") finds the first "天", which comes right after the number because the
			// prefix has none. For 12 days the orange span covers positions 3 to 5.
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7e00")), 3, style.toString().indexOf("天"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);// 设置前景色文本颜色
			style.setSpan(new AbsoluteSizeSpan(50), 3, style.toString().indexOf("天"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), (style.toString().indexOf("天")), style.toString().length() , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);// 设置前景色文本颜色
			style.setSpan(new AbsoluteSizeSpan(30), style.toString().indexOf("天"), style.toString().length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			layout_sports_detail.setVisibility(View.GONE);
			tv_offsetday.setVisibility(View.VISIBLE);
			tv_offsetday.setText(style);
			
		}else {
			if(values!=null&&values.size()==4){//有历史运动数据时
				Integer.parseInt(values.get(1));
				if("en".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
				    // 英语
				}
				// Stored before setTotalMileage so the handler's changeTotalMileageAnimation can
				// later copy it into lastTotalMileage.
				currentTotalMileage = getValue(values.get(0));
				layout_sports_detail.setVisibility(View.VISIBLE);
				tv_offsetday.setVisibility(View.GONE);
				setTotalMileage(tv_total_kilometre, sport_main_magicscroll, getValue(values.get(0)));
				tv_sports_count.setText(values.get(1));
			}else{
				"en".equalsIgnoreCase(Locale.getDefault().getLanguage());
				// Without four values the visible views are left as they were and only the stored
				// total is reset.
				currentTotalMileage = 0.0;
			}
		}
	}
	private double getValue(String value) {
		// Null, empty or unparsable text yields 0.0. For example, "3.25" gives 3.25 and "abc"
		// gives 0.0 after logging the exception.
		double result = 0.0;
		if(value!=null&&value.length()>0){
			try {
				result = Double.parseDouble(value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sport_main_sport_type_btn:{//选择运动类型
			Intent intent = new Intent(getActivity(), SelectSportType.class);
			intent.putExtra("currSportType", mySportType);
			// The request code is not checked. onActivityResult reads the sport type from any
			// returned data.
			startActivityForResult(intent, 0);
			UMengManager.getInstance().umengActionEventCount(UMengManager.umengEventSportTypeChoose, getActivity());
			break;
		}
		case R.id.sport_main_totle_to_history_btn:  //运动历史路线
		case R.id.sport_main_goto_history_bg:
		case R.id.sport_main_mileage_total_text:{
			Intent intent = new Intent(getActivity(), SportHistory.class);
			startActivity(intent);
			break;
		}
		case R.id.layout_hot_problem:{
				Intent intent = new Intent(getActivity(),MyProblemActivity.class);
				getActivity().startActivity(intent);
			break;
		}
		case R.id.sport_toolbar_message_btn:{   //点击“新消息”信息
			Intent intent = new Intent(getActivity(),DiscoverMessageActivity.class);
			// messageList starts as an empty ArrayList, so the screen opens even before any
			// message broadcast has arrived.
			intent.putExtra("messageList", (Serializable) messageList);
			getActivity().startActivity(intent);
			break;
		}
		case R.id.layout_message:{   //点击“新消息”信息
			Intent intent = new Intent(getActivity(),DiscoverMessageActivity.class);
			intent.putExtra("messageList", (Serializable) messageList);
			getActivity().startActivity(intent);
			break;
		}
		case R.id.layout_start_sport:
		case R.id.btn_sub_left_start_sport:{
			UMengManager.getInstance().umengActionEventCount(UMengManager.umengEventSportStart, getActivity());
			//用户登录合法性判断
			JudgeLoginInvalid();
			if(MyApplication.getInstance().getLoginUserInfo()==null){
				break;
			}
			// With GPS off the user is only offered the settings screen, and the sport is not
			// started.
			if(!MyLocationUtils.isGpsOpen(getActivity())){//未开启GPS
				openGpsDialog();
				break;
			}
			execSport();
			break;
		}
		case R.id.layout_event:{   //点击“活动”
			Intent intent = new Intent(getActivity(),EventMainActivity.class);
			getActivity().startActivity(intent);
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * 开始运动
	 */
	private void execSport(){
		try {
			//开启定位服务
			locationService = new Intent(activity, GPSService.class);
			activity.startService(locationService);
			handler.sendEmptyMessageDelayed(SEND_BROADCAST, 3000);
			gotoNextActivity();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 用户登录合法性判断
	 */
	private void JudgeLoginInvalid(){
		// Clears the uid in memory and in local storage and clears global settings. It then opens
		// login and tells the host activity to log off.
		if(MyApplication.getInstance().getLoginUserInfo()==null){
			Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sporting_connect_failure), Toast.LENGTH_SHORT).show();
			Constants.uid = "";
			UserLoginHelper.saveUidToLocal("", MyApplication.getInstance());
			GlobalSettings.clear();
			Intent intent = new Intent(getActivity(), LoginOrRegisterActivity.class);
			getActivity().startActivity(intent);
			NavigationActivity activity = (NavigationActivity) getActivity();
			activity.logoff();
		}
	}
	
	/**
	 * 跳转并播放提示语音
	 */
	public void gotoNextActivity() {
		MyApplication.getInstance();
		MyApplication.choiceMapTag = "baidu";
		// Disabled to block double taps. The OPEN_START_BUTTON message sent below re-enables it
		// 1500 ms later.
		layout_start_sport.setEnabled(false);
		// Saved so the next onActivityCreated restores this type.
		globalSettings.setLastSportType(mySportType);
		
		//语音播报
		ttsp.playStartSportSound();
		
		// The value is read as a string with default "true". It is not written here, so it stays
		// true until another part of the app changes it.
		String isFirstStart= SharedPrefsUtil.getStringValue(getActivity(), "sports_begin",
				"isFirstStart", "true");
		
		// On first start the map sport screen opens directly; otherwise the countdown screen
		// opens. Both get the sport type.
		if("true".equals(isFirstStart)){
			Intent intent = new Intent(getActivity(), BaiduSportingMainActivity.class);
			intent.putExtra("sportType", mySportType);
			startActivity(intent);
			Message msg = Message.obtain();
			msg.what = OPEN_START_BUTTON;
			handler.sendMessageDelayed(msg, 1500);
			
		}else{
			Intent intent = new Intent(getActivity(), SportCountDown.class);
			intent.putExtra("sportType", mySportType);
			startActivity(intent);
			Message msg = Message.obtain();
			msg.what = OPEN_START_BUTTON;
			handler.sendMessageDelayed(msg, 1500);
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data!=null){
			// Any non-null result overwrites the current type. A result without the extra sets it
			// to -1.
			mySportType = data.getIntExtra(Constants.SELECT_SPORT_TYPE_KEY, -1);
			setSportTypeIco(mySportType);
		}
	}
	
	private void openGpsDialog(){
		// Confirm opens the location settings and falls back to the general settings if that
		// fails. Cancel only closes the dialog.
		new AlertDialog.Builder(getActivity()).setTitle(R.string.window_title).setMessage(R.string.window_open_gps)
		.setPositiveButton(R.string.common_title_confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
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
		})
		.setNegativeButton(R.string.common_title_cancel,null)
		.create().show();
	}
	
	@Override
	public void resultBack(Object... param) {
		super.resultBack(param);
		try {
			// param[0] is the Integer request code and param[1] is usually the reply text. Any
			// exception, including a bad cast, is caught by the outer try and logged.
			if(param!=null && param.length>0){
				int requestCode = (Integer) param[0];
				switch (requestCode) {
				
				case REQUEST_AQI:  //城市AQI和天气
					// An AQI reply also starts the host's version check, even when the content is
					// empty.
					if(activity!=null)activity.updateNewVersion(); //检查软件版本更新
					String content = (String) param[1];
					if(content!=null&&content.length()>0){
						// A non-empty value here ends updateWeather's polling. The GET_WEATHER
						// handler expects it to hold two comma-separated parts.
						Constants.currCityWeather = JsonUtils.getWeatherValue(content,getContext());
						//通过handler设置aqi和weather提示
						Message msg = Message.obtain();
						Bundle bd = new Bundle();
						bd.putString("weather", Constants.currCityWeather);
						msg.setData(bd);
						msg.what = GET_WEATHER;
						handler.sendMessage(msg);
					}
					break;
				case DATA_LIST_REQUEST_CODE:{//运动数据轨迹
					String data = (String) param[1];
					if (data!=null&&!"".equals(data)) {
						JSONObject recordJson =new JSONObject(data);
						JSONArray jsonArray = recordJson.getJSONArray("data");
						boolean isSuccess = recordJson.getBoolean("success");
						// Records are added only when success is true and the data array has at
						// least one entry.
						if(isSuccess!=false&&jsonArray.length()!=0){
							rtu.addRecordListToDB(jsonArray, (NavigationActivity)getActivity(), 6);
						}
					}
					break;
				}
				case CIRCLE_DYNAMIC_LIST_REQUEST:{
					// Only hands the raw text to the handler. Parsing and adapter updates happen
					// in CIRCLE_DYNAMIC_LIST_CODE.
					if(param.length>0&&param[1]!=null&&param[1] instanceof String){
						String datas = param[1].toString();
						Message message = Message.obtain();
						message.obj = datas;
						message.what = CIRCLE_DYNAMIC_LIST_CODE;
						handler.sendMessage(message);
					}
					break;
				}
				case CIRCLE_DYNAMIC_GROUP_CODE:{
					if(param.length>0&&param[1]!=null&&param[1] instanceof String){
						String datas = param[1].toString();
						try {
							JSONObject json = new JSONObject(datas);
							boolean isSuccess = json.getBoolean("success");
							if (isSuccess) {
								JSONArray dataArray = json.getJSONArray("data");
								// Only the first group is used. An empty array makes get(0) throw
								// JSONException, which shows the parse-failed toast and leaves
								// groupId empty.
								JSONObject eachObj = (JSONObject)dataArray.get(0);
								groupId = eachObj.getString("groupId");
								groupName = eachObj.getString("name");
								myDynamicAdapter.setGroupName(groupName);
								// This call completes the chain started by requestGroupId, because
								// groupId is now set.
								requstDynamicList();
							} else {
								int code = json.getInt("errorCode");
								// Only the codes 400, 500 and 809 show a message. Any other error
								// code is ignored.
								switch (code) {
								case 400:
									UIThreadUtils.runOnUiThread(getActivity(), "参数类型错误");
									break;
								case 500:
									UIThreadUtils.runOnUiThread(getActivity(), "创建Group错误");
									break;
								case 809:
									UIThreadUtils.runOnUiThread(getActivity(), "找不到相应的Group");
									break;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.ShowTextToastShort(getActivity(),getResources().getString(R.string.json_parse_failed));
						}
					}
					break;
				}
				case REQUEST_WEATHER_CODE:{
					if(param.length>0&&param[1]!=null&&param[1] instanceof String){
						String datas = param[1].toString();
						try {
							JSONObject json = new JSONObject(datas);
							boolean isSuccess = json.getBoolean("success");
							if (isSuccess) {
								JSONArray dataArray = json.getJSONArray("data");
								// Only the first data entry is read. Its five string fields are
								// copied into a WeatherEntity and posted as REQUEST_NET_WEATHER.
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
								Message message = new Message();
								message.obj = weather;
								message.what = REQUEST_NET_WEATHER;
								handler.sendMessage(message);
							} else {
								// Uses the same three error codes and texts as the group reply.
								int code = json.getInt("errorCode");
								switch (code) {
								case 400:
									UIThreadUtils.runOnUiThread(getActivity(), "参数类型错误");
									break;
								case 500:
									UIThreadUtils.runOnUiThread(getActivity(), "创建Group错误");
									break;
								case 809:
									UIThreadUtils.runOnUiThread(getActivity(), "找不到相应的Group");
									break;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.ShowTextToastShort(getActivity(),getResources().getString(R.string.json_parse_failed));
						}
					}
					break;
				}
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void requstDynamicList(){
		try {
		if(NetworkUtils.isNetworkAvailable(getActivity())){
			// With no group id yet, the group is requested instead. Its reply calls back into this
			// method once the id is stored.
			if(TextUtils.isEmpty(groupId)){
				requestGroupId();
			}else{
				   // For example, pageIndex 2 with pageSize 10 asks for 10 posts starting at
				   // offset 20.
				   offset = pageIndex * pageSize;
					TopicEntity topic = new TopicEntity();
					topic.setCurrentUserId(userId);
					topic.setTopicType("GROUP");
					topic.setTopicTypeId(groupId);
					topic.setOffset(offset);
					topic.setLength(pageSize);
					String json = GsonParseJsonUtils.getJsonStringByEntity(topic);
					// The dialog is shown only if not already up, and the CIRCLE_DYNAMIC_LIST_CODE
					// handler dismisses it.
					if(requestProgressDialog!=null&&!requestProgressDialog.isShowing()){
						requestProgressDialog.show();
					}
					circleApi.getDynamicList(json, this, CIRCLE_DYNAMIC_LIST_REQUEST);
			}
		}else{
			ToastUtils.ShowTextToastShort(getActivity(), "没有网络连接,请检查网络");
		}
			} catch (Exception e) {
				e.printStackTrace();
		}
	}
	
	/**
	 * 判断GoogleService是否可用
	 */
	public void judgeGoogleServices() {

		// Any result other than SUCCESS shows the install dialog. With SUCCESS, the type is saved
		// and the countdown screen opens.
		int GoogleMapCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());

		if(GoogleMapCode!=ConnectionResult.SUCCESS){
			new AlertDialog.Builder(getActivity()).setTitle(R.string.window_title).setMessage(R.string.google_no_service)
			.setPositiveButton(R.string.window_install,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					new Thread(new Runnable() {
						@Override
						public void run() {
						}
					}).start();
				}
			})
			.setNegativeButton(R.string.common_title_cancel, null)
			.create().show();
		}else{
			globalSettings.setLastSportType(mySportType);
			Intent intent = new Intent(getActivity(), SportCountDown.class);
			intent.putExtra("sportType", mySportType);
			startActivity(intent);
		}
	}
	
	/**
	 * Cleared after the first onActivityCreated.
	 */
	private boolean isFristInit=true;
	
    /**
     * Last count from the chat broadcast. It only reaches the badge when the next message-list
     * broadcast arrives.
     */
    private int totalChatCount = 0;
    private TextView tv_message_count;
	
	
	List<CircleMessageEntity> messageList = new ArrayList<CircleMessageEntity>();
	/**
	 * Set when an update broadcast arrives while paused, and consumed by onResume.
	 */
	private boolean needUpdateMileage=false;
	private int pageIndex = 0;
	private int pageSize = 10;
	private int offset = 0;
	private String userId = "";
	private String groupId = "";
	private String groupName = "";
	public void registerDynamicReceiver(){
		// Listens for three actions: message list, chat count, and sport data update. onDestroy
		// unregisters the receiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.action.message.show");
		filter.addAction("com.action.chat.count");
		filter.addAction(Constants.UPDATE_SPORT_INDEX_DATA);
		getActivity().registerReceiver(DynamicReceiver, filter);
	}
	
	public BroadcastReceiver DynamicReceiver = new BroadcastReceiver(){
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			 if("com.action.message.show".equals(action)){
		    	 // The badge shows messages plus chats. For example, 3 messages and a last chat
		    	 // count of 2 show 5.
		    	 messageList = (List<CircleMessageEntity>) intent.getSerializableExtra("messagelist");
		    	 setIconShow(messageList.size() + totalChatCount);
			 }else if(intent.getAction().equals("com.action.chat.count"))
				{
					String count=intent.getStringExtra("count");
					// The count arrives as a string. A non-numeric value throws
					// NumberFormatException inside onReceive.
					totalChatCount =Integer.parseInt(count);
				}else if(Constants.UPDATE_SPORT_INDEX_DATA.equalsIgnoreCase(action)){
					if(isback){
						handler.sendEmptyMessageDelayed(UPDATE_DATA, 650);
					}else{
						needUpdateMileage = true;
					}
				}
		}
	};
    
    public void setIconShow(int count)
    {
    	// Any positive count is shown as its number, and zero or less hides the badge.
    	if(count>0)
    	{
    		tv_message_count.setVisibility(View.VISIBLE);
    		tv_message_count.setText(new StringBuilder(String.valueOf(count)).toString());
    	}else
    	{
    		tv_message_count.setVisibility(View.GONE);
    	}
    }
    @Override
    public Context getContext() {
    	// Returns the application rather than the host activity, and caches it in the context
    	// field.
    	context = MyApplication.getInstance();
    	return context;
    }
    
    /**
     * Uses the no-argument constructor, so messages run on the Looper of the thread that builds
     * the fragment. resultBack posts here instead of touching views itself.
     */
    private Handler handler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
			case OPEN_START_BUTTON:
				if(layout_start_sport!=null)
					layout_start_sport.setEnabled(true);
				break;
			case UPDATE_DATA:
				setSportViewData();
				changeTotalMileageAnimation();
				break;
			case SEND_BROADCAST:
				Intent serviceIntent = new Intent("com.service.pending");
				serviceIntent.putExtra("sportTag", "sporting");
				if(activity!=null)activity.sendBroadcast(serviceIntent);
				break;
			case GET_WEATHER:
				Bundle bd = msg.getData();
				String weather = null;
				if(bd!=null){
					weather = bd.getString("weather");
					if(!TextUtils.isEmpty(weather)){
						// For a value "x,y", tv_pm gets "x" and tv_quality gets "y". Detailed
						// weather is then requested only with a saved location and a network.
						tv_quality.setText(weather.split(",")[1]);
						tv_pm.setText(weather.split(",")[0]);
						String currLatLng = globalSettings.getCurrLatLng();
						if(!TextUtils.isEmpty(currLatLng)
								  &&NetworkUtils.isNetwork(getActivity())){
								  navigationInitApi.requestCurrCityWeather(currLatLng, DynamicFragment.this, REQUEST_WEATHER_CODE);
						}
				   }
				}	
				break;
			case CIRCLE_DYNAMIC_LIST_CODE:{
				String datas =(String)msg.obj;
				if (requestProgressDialog!=null&&requestProgressDialog.isShowing()) {
					requestProgressDialog.dismiss();
				}
				// Each page is appended, so load-more adds to the list while refresh relies on
				// onRefresh clearing it first.
				List<DynamicEntity> dys = CircleShareUtils.getCircleDynamicEntity(datas,getActivity());
				dy_list.addAll(dys);
				UIThreadUtils.runOnUiThread(getActivity(), myDynamicAdapter);
				break;
			}
			case REQUEST_NET_WEATHER:{
				WeatherEntity entity = (WeatherEntity) msg.obj;
				if (entity != null) {
					tv_temperature.setText(entity.getTemperature()+"℃");
					tv_humidity.setText(entity.getHumidity()+"%");
					tv_windpower.setText(DynamicHelper.getInstance().getWind(entity.getWindPower()));
					tv_detail_weather.setText(DynamicHelper.getInstance().getWeatherNight(entity.getWeatherNum2DayTime()));
					String dayOrNightWeather = DynamicHelper.getInstance().getAMOrPM(getActivity());
					// "AM" picks the daytime weather code for the icon, and any other value picks
					// the night code.
					if("AM".equals(dayOrNightWeather)){
						DynamicHelper.getInstance().getWeatherIcon(entity.getWeatherNum2DayTime(), iv_weather_icon);	
					}else{
						DynamicHelper.getInstance().getWeatherIcon(entity.getWeatherNum2Night(), iv_weather_icon);	
					}
				}
				break;
			}
			default:
				break;
			}
    	}
	};
	private WaitingProgressDialog requestProgressDialog;
	private TextView tv_pm;
	private TextView tv_quality;
	
	/**
	 * 定时请求城市AQI，直到获取成功
	 */
	private Runnable updateWeather = new Runnable() {
		@Override
		public void run() {
			// Polls while the weather string is empty and requests AQI only with a saved location
			// and a network. It repeats every 5 minutes and stops once the string is filled.
			if("".equalsIgnoreCase(Constants.currCityWeather)){
				String currLatLng = globalSettings.getCurrLatLng();
				if(!"".equals(currLatLng)&&NetworkUtils.isNetwork(MyApplication.getInstance())){
					navigationInitApi.requestCurrCityAQI(currLatLng, DynamicFragment.this, REQUEST_AQI);
				}
				handler.postDelayed(this, 5 * 60 * 1000);
			}
			else{
				handler.removeCallbacks(this);
			}
		}
	};
	
	//下拉刷新
	@Override
	public void onRefresh() {
		// After 2.5 s it resets to page 0, clears the list and requests again. onLoad stops the
		// spinners right away, without waiting for the reply.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageIndex =0;
				dy_list.clear();
				
				requstDynamicList();
				onLoad();
			}
		}, 2500);
	}
	
	
	
	//上拉加载更多
	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Advances to the next page; for example, from 0 to 1 the next request has offset
				// 10.
				pageIndex++;
				requstDynamicList();
				onLoad();
			}
		}, 2500);
	}
	
	
	//结束刷新和加载
	private void onLoad() {
		// Stops both the pull-down and pull-up indicators and stamps the new refresh time.
		dynamic_listview.stopRefresh();
		dynamic_listview.stopLoadMore();
		dynamic_listview.setRefreshTime(getTime());
	}
	//获取当前时间
	private String getTime() {
		// Month-day hour:minute in a fixed Chinese locale, used for the list's refresh label.
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
	}
	 @Override
	    public void onDestroy() {
	        super.onDestroy();
	        // Removes pending weather polling and unregisters the receiver registered in
	        // onActivityCreated.
	        handler.removeCallbacks(updateWeather);
	        if(DynamicReceiver!=null){
	        	getActivity().unregisterReceiver(DynamicReceiver);
	        }
	    }
	
}
