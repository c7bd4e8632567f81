/*
 * Collects the second step of event creation: a title, an optional target mileage and team cap,
 * start, end and sign-up deadline times, a description and a location picked on an embedded Baidu
 * map. It then forwards all of these, together with the values received from the previous screen,
 * to CreateEventStep3. onCreate must read the extras before building the views, because showHead
 * and the required-field checks depend on joinScope and awardRule. A map tap stores clickPoint and
 * starts a reverse geocode, and the callback moves the marker and fills the address text. The
 * time-picker dialogs write the *_time_val fields, which gotoStepNext parses and validates before
 * starting the next screen.
 */
package com.ixmevia.hipal.modules.event;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.common.CommonWebViewActivity;
import com.ixmevia.hipal.config.AppConfig;
import com.ixmevia.hipal.modules.baidumap.BaiduMapHelper;
import com.ixmevia.hipal.modules.circle.data.JudgeDate;
import com.ixmevia.hipal.modules.circle.data.ScreenInfo;
import com.ixmevia.hipal.modules.circle.data.WheelMain;
import com.ixmevia.hipal.service.GPSService;
import com.ixmevia.hipal.utils.CheckFormatUtils;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 创建活动时第二步，此时在设定CreateEventStep1时定义的活动类型（个人、队伍）和奖励规则（无、里程+时间，时间）。有此确定显示里程目标和队伍上线。
 * 
 */
public class CreateEventStep2 extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener{

	/**
	 * The next step button runs checkNull and then gotoStepNext, and only starts the next screen
	 * when every check passes.
	 */
	private Button btn_left, btn_right, btn_next_step;
	private TextView tv_title, start_time, end_time, expiry_time;
	private EditText et_event_title, et_event_target_mile, et_event_on_line, et_detail_message, et_event_base;
	private RelativeLayout layout_more;
	private MapView mapView;//地图布局
	private LinearLayout layout_target_mileage, layout_on_line, layout_more_audit_info, layout_more_event_place, layout_more_map;//顶部 头像下方的里程目标，队伍上限,更多详情
	private ImageView event_head_icon, arrow_not_expand;//向下的箭头
	private TextView event_head_title;
	/**
	 * This flag means "the next toggle expands". initView collapses the section once, which leaves
	 * it true.
	 */
	private boolean isExpandMore = false;
	private View et_event_target_mile_line, et_event_on_line_line, layout_more_audit_info_line;
	//时间显示格式，初始为当前时间
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * This calendar is shared by all three pickers, so a picker with no stored value opens at the
	 * last time any picker loaded.
	 */
	private Calendar calendar = Calendar.getInstance();
	private ScrollView scrollview;
	private WheelMain wheelMain;
	
	/********* 从上一个activity传递过来的变量 *************/
	private String joinScope = "USER";
	private String awardRule = "MILEAGE_AND_TIME";
	private int isAudit = 1;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private UiSettings mUiSettings;
	private BaiduMap baidumap;
	private BaiduMapHelper baiduHelper;
	/**
	 * This is the point forwarded as lat/lng. initMap sets it first and each map tap replaces it.
	 */
	private LatLng clickPoint = null;//地图上当前点击位置的坐标点
	private Drawable endMarker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The steps run in this order: extras, then views (which read the extras), then the
		// geocoder, then the listeners. The map click handler uses mSearch, so the geocoder has to
		// exist before that handler can fire.
		setContentView(R.layout.create_event_step2);
		getExtras();
		initView();
		initSearchEngin();
		initListener();
		initObj();
		initData();
	}
	
	/**
	 * 接收从上一个activity传递过来的参数
	 */
	public void getExtras(){
		Intent intent = getIntent();
		// The intent must carry an extras bundle. Missing keys fall back to the defaults given
		// here.
		Bundle bd = intent.getExtras();
		joinScope = bd.getString("joinScope", "USER");
		awardRule = bd.getString("awardRule", "MILEAGE_AND_TIME");
		isAudit = bd.getInt("isAudit", 0);
	}

	@Override
	public void initView() {
		super.initView();
		scrollview = (ScrollView)findViewById(R.id.scrollview);
		btn_left = (Button)findViewById(R.id.btn_left);
		tv_title = (TextView)findViewById(R.id.tv_title);
		btn_right = (Button)findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		tv_title.setText("创建活动");
		btn_right.setBackgroundResource(R.drawable.create_event_about);
		event_head_icon = (ImageView)findViewById(R.id.event_head_icon);
		event_head_title = (TextView)findViewById(R.id.event_head_title);
		et_event_title = (EditText)findViewById(R.id.et_event_title);
		layout_target_mileage = (LinearLayout)findViewById(R.id.layout_target_mileage);
		layout_on_line = (LinearLayout)findViewById(R.id.layout_on_line);
		et_event_target_mile = (EditText)findViewById(R.id.et_event_target_mile);
		et_event_target_mile_line = findViewById(R.id.et_event_target_mile_line);
		et_event_on_line = (EditText)findViewById(R.id.et_event_on_line);
		et_event_on_line_line = findViewById(R.id.et_event_on_line_line);
		start_time = (TextView)findViewById(R.id.start_time);
		end_time = (TextView)findViewById(R.id.end_time);
		expiry_time = (TextView)findViewById(R.id.expiry_time);
		layout_more = (RelativeLayout)findViewById(R.id.layout_more);
		arrow_not_expand = (ImageView)findViewById(R.id.arrow_not_expand);
		layout_more_audit_info_line = findViewById(R.id.layout_more_audit_info_line);
		layout_more_audit_info = (LinearLayout)findViewById(R.id.layout_more_audit_info);
		layout_more_event_place = (LinearLayout)findViewById(R.id.layout_more_event_place);
		layout_more_map = (LinearLayout)findViewById(R.id.layout_more_map);
		et_detail_message = (EditText)findViewById(R.id.et_detail_message);//活动详情文字
		et_event_base = (EditText)findViewById(R.id.et_event_base);//活动地图位置文字
		mapView = (MapView)findViewById(R.id.bdmap);//活动地图
		btn_next_step = (Button)findViewById(R.id.btn_next_step);
		// This must run after getExtras, because which rows are visible depends on joinScope and
		// awardRule.
		showHead();//设置头像下面的队伍活动设置，里程，队伍上限
		// On this first call isExpandMore is false, so the section starts hidden (INVISIBLE, not
		// GONE) and the flag flips to true.
		isExpandMore();//设置更多中的视图
		// initMap assigns baidumap, which initListener then checks before attaching the map click
		// handler.
		initMap();
	}
	
	/**
	 * 设置队伍和个人  活动设置，里程，队伍上限
	 */
	public void showHead(){
		// Any joinScope other than "USER" takes the team branch here. gotoStepNext, however, only
		// reads the cap when joinScope equals "GROUP".
		if("USER".equals(joinScope)) {//个人活动设置
			event_head_icon.setImageResource(R.drawable.event_setting_person_icon);
			event_head_title.setText("个人活动设置");
			if("MILEAGE_AND_TIME".equals(awardRule)) {//个人活动有奖里程+时间
				layout_target_mileage.setVisibility(View.VISIBLE);
				layout_on_line.setVisibility(View.GONE);
				et_event_target_mile_line.setVisibility(View.VISIBLE);
				et_event_on_line_line.setVisibility(View.GONE);
			} else {//无奖和有奖时间
				layout_target_mileage.setVisibility(View.GONE);
				layout_on_line.setVisibility(View.GONE);
				et_event_target_mile_line.setVisibility(View.GONE);
				et_event_on_line_line.setVisibility(View.GONE);
			}
		} else {//否则就是队伍活动设置
			event_head_icon.setImageResource(R.drawable.event_setting_team_icon);
			event_head_title.setText("团队活动设置");
			if("MILEAGE_AND_TIME".equals(awardRule)) {//领队有奖里程+时间
				layout_target_mileage.setVisibility(View.VISIBLE);
				layout_on_line.setVisibility(View.VISIBLE);
				et_event_target_mile_line.setVisibility(View.VISIBLE);
				et_event_on_line_line.setVisibility(View.VISIBLE);
			} else {//无奖和有奖时间
				// Team events always show the team-cap row, so checkNull always requires that
				// value for them.
				layout_target_mileage.setVisibility(View.GONE);
				layout_on_line.setVisibility(View.VISIBLE);
				et_event_target_mile_line.setVisibility(View.GONE);
				et_event_on_line_line.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void initListener() {
		super.initListener();
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		et_event_title.setOnClickListener(this);
		et_event_target_mile.setOnClickListener(this);
		et_event_on_line.setOnClickListener(this);
		start_time.setOnClickListener(this);
		end_time.setOnClickListener(this);
		expiry_time.setOnClickListener(this);
		layout_more.setOnClickListener(this);
		btn_next_step.setOnClickListener(this);
		//活动地址改变时
		et_event_base.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
			public void afterTextChanged(Editable s) {	
			}
		});
		//点击地址
		if(baidumap != null) {
			baidumap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
						public boolean onMapPoiClick(MapPoi arg0) {
							return false;
						}
						public void onMapClick(LatLng point) {
							// The tapped point is stored at once, so it is forwarded even if the
							// reverse geocode later fails.
							clickPoint = point;
							String state;
							if (clickPoint == null) {
								state = "点击地图以获取经纬度";
							} else {
								state = clickPoint.latitude + "," + clickPoint.longitude;
							}
							// The point is rebuilt from its "latitude,longitude" text before the
							// lookup. The answer arrives asynchronously in
							// onGetReverseGeoCodeResult.
							LatLng ptCenter = new LatLng(Double.parseDouble(state.split(",")[0]), Double.parseDouble(state.split(",")[1]));
							// 反Geo搜索,根据位置的坐标反向地理编码以获取相应的位置描述信息
							mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
						}
			});
		}
		//由于地图嵌套在scrollview中,当触摸地图时,设置scrollview不请求拦截事件,由mapview请求拦截,也就可以由地图处理触摸事件
		mapView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// While a finger is down on the map, the ScrollView is told not to intercept. On
				// ACTION_UP interception is allowed again. Returning false lets the map still
				// receive the event.
				if (event.getAction() == MotionEvent.ACTION_UP){
					scrollview.requestDisallowInterceptTouchEvent(false);//请求scrollview拦截触摸事件
				}else{
			         scrollview.requestDisallowInterceptTouchEvent(true);//不允许scrollview拦截触摸事件
			    }
			    return false;
			}
		});
	}

	/**
	 * BaiduMapHelper is a singleton, so this just caches the shared instance.
	 */
	public void initObj() {
	  baiduHelper = BaiduMapHelper.getBaiduMapHelperInstance();		
	}

	public void initData() {
			
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right: {//关于活动
			// This opens the "about event" page, served under the app's share base URL, in the
			// common web view.
			String url = AppConfig.getDefaultShareUrl() + "/aboutevent.html";
			Intent intent = new Intent(CreateEventStep2.this, CommonWebViewActivity.class);
			intent.putExtra(CommonWebViewActivity.TITLE_KEY, "关于活动");
			intent.putExtra(CommonWebViewActivity.URL_KEY, url);
			startActivity(intent);
		}  break;
		case R.id.btn_next_step:
			// checkNull reports the first empty required field with a toast. The range and time
			// checks run only after it returns true.
			if(checkNull()){
				gotoStepNext();
			}
			break;
		case R.id.et_event_target_mile:
			// Tapping either numeric field switches its keyboard to the phone-style input type.
			et_event_target_mile.setInputType(InputType.TYPE_CLASS_PHONE);
			break;
		case R.id.et_event_on_line:
			et_event_on_line.setInputType(InputType.TYPE_CLASS_PHONE);
			break;
		case R.id.start_time: {
			getTimeWindow(start_time, "选择开始时间").show();
		}  break;
		case R.id.end_time:	{
			getTimeWindow(end_time, "选择结束时间").show();
		}  break;
		case R.id.expiry_time: {
			getTimeWindow(expiry_time, "选择报名截止时间").show();
		}  break;
		case R.id.layout_more:
			// Each tap toggles the extra section between shown and hidden.
			isExpandMore();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 保存第二步的数据，并去第三步
	 */
	public void gotoStepNext(){
		// gotoStepNext returns early, after a toast, on the first invalid value. If validation
		// succeeds, it bundles everything for CreateEventStep3.
		String titleStr = et_event_title.getText().toString().trim();//活动标题
		String targetMileStr = et_event_target_mile.getText().toString().trim();//目标里程
		String onLineStr = et_event_on_line.getText().toString().trim();//队伍上线
		String detailStr = et_detail_message.getText().toString().trim();//详情
		String baseStr = et_event_base.getText().toString().trim();//地址文字信息

		// These defaults are what get forwarded when a field does not apply or is left empty: 0 km
		// of mileage and a team cap of 150.
		double targetMileNum = 0;
		int onLineNum = 150;
		try {
			//计算目标里程数 经过几个条件判断
			if("MILEAGE_AND_TIME".equals(awardRule)){//有奖里程+时间
				if(!TextUtils.isEmpty(targetMileStr)) {
					// Accepted values are rounded half-up to two decimals, and the limit is
					// checked on the rounded value. For example, "3.456" becomes 3.46, and
					// "100000" is rejected.
					if(CheckFormatUtils.isDecimal(targetMileStr) || CheckFormatUtils.isNum(targetMileStr)) {
						targetMileNum = Double.valueOf(targetMileStr);
						BigDecimal bd = new BigDecimal(targetMileNum);
						bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP); //四舍五入小数点后两位
						targetMileNum = bd.doubleValue();
						if(targetMileNum >= 100000.0) {
							Toast.makeText(this, "里程不能大于10万公里", 4).show();
							return;
						}
					} else {
						Toast.makeText(this, "输入不是数字 ", Toast.LENGTH_LONG).show();
						return;
					}
				}
			} else {
				targetMileNum = 0;
			}
			//计算队伍上线  经过几个条件判断
			if("GROUP".equals(joinScope)){//如果是队伍活动
				// A cap from 0 to 300 inclusive is accepted. Text too long for an int raises
				// NumberFormatException and gets the same toast as an out-of-range value.
				if(!TextUtils.isEmpty(onLineStr)) {
					if(CheckFormatUtils.isNum(onLineStr)) {
						try {
							onLineNum = Integer.valueOf(onLineStr);
						} catch (NumberFormatException e) {
							Toast.makeText(this, "团体活动队伍上限小于300人", Toast.LENGTH_LONG).show();
							return;
						}
						if(onLineNum < 0 || onLineNum > 300) {
							Toast.makeText(this, "团体活动队伍上限小于300人", Toast.LENGTH_LONG).show();
							return;
						}
					} else {
						Toast.makeText(this, "输入不是数字", Toast.LENGTH_LONG).show();
						return;
					}
				}
			} else {
				onLineNum = 150;
			}
			//判断时间符不符合要求
			Date start_time_date = dateFormat.parse(start_time_val);
			Date end_time_date = dateFormat.parse(end_time_val);
			Date expiry_time_date = dateFormat.parse(expiry_time_val);
			if(start_time_date.getTime() < System.currentTimeMillis()) {
				Toast.makeText(this, "活动开始时间不能早于当前时间.", Toast.LENGTH_LONG).show();
				return;
			}
			if(end_time_date.getTime() < start_time_date.getTime() || end_time_date.getTime() == start_time_date.getTime()) {
				Toast.makeText(this, "活动结束时间不能早于或等于开始时间.", Toast.LENGTH_LONG).show();
				return;
			}
			if(expiry_time_date.getTime() > end_time_date.getTime() || expiry_time_date.getTime() == end_time_date.getTime()) {
				Toast.makeText(this, "报名截止时间不能晚于或等于活动结束时间.", Toast.LENGTH_LONG).show();
				return;
			}
			if(expiry_time_date.getTime() < System.currentTimeMillis() || expiry_time_date.getTime() == System.currentTimeMillis()) {
				Toast.makeText(this, "报名截止时间不能早于或等于当前时间.", Toast.LENGTH_LONG).show();
				return;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Intent stepIntent3 = new Intent(this, CreateEventStep3.class);
		Bundle bd = new Bundle();
		bd.putString("joinScope", joinScope);//活动范围
		bd.putString("awardRule", awardRule);//活动规则
		bd.putString("title", titleStr);//活动标题
		bd.putDouble("targetMile", targetMileNum);//目标里程
		bd.putInt("online", onLineNum);//队伍上限
		// The full picker strings, with ":00" appended, are forwarded here, not the date-only
		// label text.
		bd.putString("startTime", start_time_val);//开始时间
		bd.putString("endTime", end_time_val);//结束时间
		bd.putString("expiryTime", expiry_time_val);//报名截止时间
		bd.putInt("isAudit", isAudit);//是否审核
		bd.putString("detailTitle", detailStr);//详情
		bd.putString("base", baseStr);//地址文字信息
		// currentCityName holds the street from the last successful reverse geocode, or "" if
		// there was none.
		bd.putString("city", currentCityName);//街道
		// clickPoint is set in initMap whenever mapView exists, and is replaced on each map click.
		// clickPoint holds plain degrees (the GPS fix or the tapped map point), passed on as they are.
		bd.putDouble("lat", clickPoint.latitude);//纬度
		bd.putDouble("lng", clickPoint.longitude);//经度
		stepIntent3.putExtras(bd);
		startActivity(stepIntent3);
	}
	
	/**
	 * 是否更多
	 */
	public void isExpandMore(){
		// When expanded, the section's views become VISIBLE. When collapsed they become INVISIBLE,
		// so they still take up layout space.
		if(isExpandMore){//展开更多视图
			arrow_not_expand.setImageResource(R.drawable.arrow_expanded);//设置成展开图标
			layout_more_audit_info.setVisibility(View.VISIBLE);
			layout_more_event_place.setVisibility(View.VISIBLE);
			layout_more_audit_info_line.setVisibility(View.VISIBLE);
			layout_more_map.setVisibility(View.VISIBLE);
			isExpandMore = false;
		} else {
			arrow_not_expand.setImageResource(R.drawable.arrow_not_expand);
			layout_more_audit_info.setVisibility(View.INVISIBLE);
			layout_more_event_place.setVisibility(View.INVISIBLE);
			layout_more_audit_info_line.setVisibility(View.INVISIBLE);
			layout_more_map.setVisibility(View.INVISIBLE);
			isExpandMore = true;
		}
	}

	/**
	 * These are empty until a picker is confirmed. They are set together with the label text, so
	 * an empty label means an empty value here.
	 */
	String start_time_val = "", end_time_val = "", expiry_time_val = "";//开始时间，结束时间 报名截止时间
	private AlertDialog.Builder getTimeWindow(final TextView tv, String timeString) {
		View timepickerview =LayoutInflater.from(this).inflate(R.layout.circle_release_activity_timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		// A new WheelMain is created on each call and kept in the field. The OK handler reads the
		// field, which holds the wheel of the most recently built dialog.
		wheelMain = new WheelMain(timepickerview, true);
		wheelMain.screenheight = screenInfo.getHeight();
		// The picker opens at the time last confirmed for tv if it matches the pattern. Otherwise it
		// opens at whatever the shared calendar last held, which starts as the current time.
		String time = tv.getText().toString();
		// The stored value is used rather than the label, because the label keeps only the text
		// before the first space. That text would fail the full "yyyy-MM-dd HH:mm" check.
		String stored = tv == start_time ? start_time_val : tv == end_time ? end_time_val : tv == expiry_time ? expiry_time_val : "";
		if (stored.endsWith(":00")) {
			// Dropping the last three characters strips the ":00" that the OK handler appended, so
			// the string matches the minute pattern again.
			time = stored.substring(0, stored.length() - 3);
		}
		if (JudgeDate.isDate(time, "yyyy-MM-dd HH:mm")) {
			try {
				calendar.setTime(dateFormat.parse(time));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//当前年月日小时分钟
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, and it is passed to the wheel as is.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		int h = calendar.get(Calendar.HOUR_OF_DAY);
		int s = calendar.get(Calendar.MINUTE);
		wheelMain.initDateTimePicker(year, month, day, h, s);
		AlertDialog.Builder dialog = 
				new AlertDialog.Builder(this).
				setTitle(timeString)
				.setView(timepickerview)
				.setPositiveButton(
						getResources().getString(R.string.btn_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,	int which) {
								// The seconds suffix is added so the forwarded value carries
								// seconds. Only the stored field keeps the whole string.
								String value = wheelMain.getTime() + ":00";
								if(tv == start_time){//开始时间
									start_time_val = value;
								} else if(tv == end_time) {//结束时间
									end_time_val = value;
								} else if(tv == expiry_time) {//报名截止时间
									expiry_time_val = value;
								}
								// The label shows only the part before the first space. The full
								// value stays in the matching *_time_val field.
								if(value.contains(" ")) {
									value = value.split(" ")[0];
								}
								tv.setText(value);
							}
						})
				.setNegativeButton(
						getResources().getString(R.string.btn_cancle),
						new DialogInterface.OnClickListener() {
							// Cancel leaves both the label and the stored value unchanged.
							public void onClick(DialogInterface dialog, int which) {
							}
						});
		return dialog;
	}
	
	/**
	 * 检查必填项是否为空
	 */
	public boolean checkNull(){
		// The checks run in a fixed order: mileage, team cap, title, start, end, deadline. Only
		// the first missing item gets a toast.
		boolean isRn = false;
		String et_event_title = this.et_event_title.getText().toString().trim();
		String start_time = this.start_time.getText().toString().trim();
		String end_time = this.end_time.getText().toString().trim();
		String expiry_time = this.expiry_time.getText().toString().trim();
		String et_event_target_mile_str = et_event_target_mile.getText().toString().trim();
		String et_event_on_line_str = et_event_on_line.getText().toString().trim();
		//检查是否有内容为空
		if(layout_target_mileage.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_event_target_mile_str)) {//里程目标
			Toast.makeText(this, "里程目标不能为空", 4).show();
		} else if(layout_on_line.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_event_on_line_str)) {//队伍上线
			Toast.makeText(this, "队伍上限不能为空", 4).show();
		} else if(TextUtils.isEmpty(et_event_title)){//标题
			Toast.makeText(this, "活动标题不能为空", 4).show();
		} else if(TextUtils.isEmpty(start_time)){//开始时间
			Toast.makeText(this, "开始时间不能为空", 4).show();
		} else if(TextUtils.isEmpty(end_time)){//结束时间
			Toast.makeText(this, "结束时间不能为空", 4).show();
		} else if(TextUtils.isEmpty(expiry_time)){//报名截止时间
			Toast.makeText(this, "截止时间不能为空", 4).show();
		} else {//全部 里程目标、队伍上限、标题、开始时间、结束时间、报名截止时间 都有值
			isRn = true;
		}
		return isRn;
	}
	
	/**
	 * 初始化地图
	 */
	private void initMap(){
		if (mapView != null) {
			baidumap = mapView.getMap();
			// All gestures and the compass are enabled. BaiduMapHelper then hides the zoom buttons
			// and the scale bar.
			mUiSettings = baidumap.getUiSettings();//地图手势
			mUiSettings.setZoomGesturesEnabled(true);//缩放手势
			mUiSettings.setScrollGesturesEnabled(true);//平移手势
			mUiSettings.setRotateGesturesEnabled(true);//旋转手势
			mUiSettings.setCompassEnabled(true);//指南针
			BaiduMapHelper.getBaiduMapHelperInstance().goneZoomControl(mapView);//隐藏缩放控制器
			BaiduMapHelper.getBaiduMapHelperInstance().goneRate(mapView);//隐藏比例尺
			mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;//设置定位模式
			baidumap.setMyLocationEnabled(true);
			// The zoom is set before centring, so the first view is at level 18 around the chosen
			// point.
			MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0F);//设置地图缩放级别是18级
			baidumap.setMapStatus(msu);
			LatLng mGeoPoint;//当前位置
			if (GPSService.bdLocation != null) {//GPS接收到的当前GPS位置不为空
				mGeoPoint = new LatLng(GPSService.bdLocation.getLatitude(), GPSService.bdLocation.getLongitude());
			} else {//否则使用默认坐标
				// Without a GPS fix the map centres on this fixed fallback coordinate, and the
				// address field stays empty.
				mGeoPoint =new LatLng(35.029996369, 103.7109375);
			}
			//显示定位详细地址
			if (GPSService.bdLocation != null) {
				String addre = GPSService.bdLocation.getAddrStr();
				et_event_base.setText(addre);
			}
			//默认的定位
			clickPoint  = new LatLng(mGeoPoint.latitude, mGeoPoint.longitude);
			// Clearing first keeps exactly one marker on the map. onGetReverseGeoCodeResult does
			// the same on each result.
			baidumap.clear();//百度地图清除图层
			baidumap.addOverlay(new MarkerOptions().
					position(clickPoint).
					icon(BitmapDescriptorFactory.fromResource(R.drawable.sport_map_endmarker_icon)));//添加终点图标
			baidumap.setMapStatus(MapStatusUpdateFactory.newLatLng(clickPoint));//把地图定位到当前位置
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {//根据地址描述信息获取对应的经纬度
		
	}

	String currentCityName = "";//选中的城市区域
	/**
	 * 根据经纬度的坐标反向地理编码以获取相应的位置描述信息
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On failure, the marker and address text still show the previous place, while clickPoint
		// already holds the newly tapped point.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		} else {
			// The marker is placed at the location returned by the geocoder, and the map is
			// centred on it.
			baidumap.clear();
			baidumap.addOverlay(new MarkerOptions().
					position(result.getLocation()).
					icon(BitmapDescriptorFactory.
					fromResource(R.drawable.sport_map_endmarker_icon)));//添加终点图标
			baidumap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));//把地图定位到当前位置
			String strInfo = result.getAddress();//解析返回来的地址信息
			currentCityName = result.getAddressDetail().street;//街道
			// The address field shows the full address with the street appended. The street alone
			// is kept for the "city" extra.
			et_event_base.setText(strInfo + currentCityName);
		}
	}
	
	GeoCoder mSearch = null; //搜索模块
	//初始化定位搜索引擎
	public void initSearchEngin(){
		// This is called from onCreate before initListener, so mSearch exists before any map tap
		// can trigger a lookup.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
	}
	
	@Override
	protected void onPause() {
		// The map view is kept in step with the activity's pause, resume and destroy, as the Baidu
		// MapView expects.
		mapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// The geocoder is released before the map view. After this, mapView is null, so no later
		// callback may use it.
		mSearch.destroy();
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}

	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
		}
	};
	
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

}
