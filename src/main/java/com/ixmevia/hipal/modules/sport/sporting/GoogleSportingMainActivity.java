/*
 * Runs the live workout screen, showing the elapsed time, the GPS and network state and the
 * recorded track on a Google map. With a fresh sport it polls every second until GPSService has a
 * location, then creates the record and starts two self-repeating jobs on one Handler: a
 * one-second timer tick and a three-second map redraw. Swiping the pager to page 0 pauses both and
 * shows the end and continue buttons. Continuing opens a new track segment and restarts the jobs,
 * while ending either discards or saves the record and opens the summary. Most of the state lives
 * in static fields shared with other code (Constants.mySport, Constants.rid,
 * GPSService.myLocation), and onDestroy clears them.
 */
package com.ixmevia.hipal.modules.sport.sporting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.adapter.SportPauseViewPageAdapter;
import com.ixmevia.hipal.bean.LocationEntity;
import com.ixmevia.hipal.bean.RecordEntity;
import com.ixmevia.hipal.bean.TimerEntity;
import com.ixmevia.hipal.common.BaseFragmentActivity;
import com.ixmevia.hipal.common.view.dialog.WaitingProgressDialog;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.db.dao.RecordAndTrackDao;
import com.ixmevia.hipal.helper.UserLoginHelper;
import com.ixmevia.hipal.manager.SportManager;
import com.ixmevia.hipal.manager.TTSPlayManager;
import com.ixmevia.hipal.manager.UMengManager;
import com.ixmevia.hipal.modules.sport.SportHistory;
import com.ixmevia.hipal.modules.sport.fragment.SportingShowAllDataView;
import com.ixmevia.hipal.modules.sport.fragment.SportingShowData;
import com.ixmevia.hipal.modules.sport.summary.Summary;
import com.ixmevia.hipal.modules.sport.view.SportContinueOrEndViewPage;
import com.ixmevia.hipal.service.GPSService;
import com.ixmevia.hipal.setting.GlobalSettings;
import com.ixmevia.hipal.setting.SettingActivity;
import com.ixmevia.hipal.utils.DialogUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.MyLocationUtils;
import com.ixmevia.hipal.utils.NetworkUtils;
import com.ixmevia.hipal.utils.PackageManagerUtils;
import com.ixmevia.hipal.utils.RecordAndTrackUtils;
import com.ixmevia.hipal.utils.SensorUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * description:运动
 * 
 */
@SuppressLint("NewApi")
public class GoogleSportingMainActivity extends BaseFragmentActivity implements View.OnClickListener, 
ViewPager.OnPageChangeListener{
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//---------------------------------------------------------静态变量区----------------------------------------------------------------//
	//-------------------------------------------------------------------------------------------------------------------------------//
	private static final int CHANGE_GPS_ICO = 0x01;//改变GPS图标的code
	/**
	 * Message codes sent to the Handler built in initInstance and dispatched in its switch.
	 */
	private static final int CHANGE_NETWORK_ICO = 0x02;//改变网络图标的code
	private static final int TIME_BACK = 0x03;//计时code
	// 运动类型 RUN 和 WALK
	public static final int SPORT_TYPE_WALK = 1;//步行
	/**
	 * Compared in initView against mySport.getSportType(); values 3 and 4 are also handled there
	 * and map to sportTypes[2] and [3].
	 */
	public static final int SPORT_TYPE_RUN = 2;//跑步
	//运动方式文本
	public static String[] sportTypes;
	//-------------------------------------------------------------------------------------------------------------------------------//
	//---------------------------------------------------------静态变量区----------------------------------------------------------------//
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	private int GpsCount = 0;					//搜索到的卫星个数
	private long sportStartTimeTemp = System.currentTimeMillis();
	private Handler handler;					//UI操作
	/**
	 * intent is the launching Intent read in initDate; locationService is the GPSService intent
	 * that onDestroy stops.
	 */
	private Intent intent, locationService,serviceIntent;
	// 滚动画面
	private SportContinueOrEndViewPage sport_continue_end_viewPage;
	// 滚动内容
	private List<View> viewPages;
	/*restart后再次获取数据所需控件*/
	private Button sport_end_btn;				//结束按钮
	private ImageButton sport_pause_btn;		// 暂停控件
	private TextView sport_pause_text;			//暂停的文本
	// 地图<Fragment>
	private Fragment googleMapFragment;
	// 监听位置信息
	private boolean isFirstLocation = true, isPlaying = false;
	// 开始时间
	private long sportStartTime = 0;
	private boolean isFristInitTime = true;
	// 是否在运动
	private boolean isSporting = false;
	// 运动类型
	private int sportType = -1;
	// 是否继续上次运动
	private boolean isContinuLastSport = false;
	private WaitingProgressDialog waitingDialog;
	private GlobalSettings globalSettings;		// 个人设置
	private SportManager sportManager;
	private JsonUtils jsonUtils;
	private RecordAndTrackDao	DBDao;
	private RecordAndTrackUtils	rtu;
	private TTSPlayManager ttsp;   				//提示音处理类
	private Button public_sport_index_btn;
	/**
	 * Keeps the elapsed workout time. It starts from the saved cost time when continuing a sport,
	 * and each TIME_BACK message copies its count back into mySport.
	 */
	private TimerEntity timeEntity;
	//显示时间
	private TextView sporting_show_time;
	//防止按【设置】按钮后，播放提醒
	public static boolean isSettingPress = false;
	private LinearLayout sport_music_area;
	/**
	 * One entry per pause: milliseconds from the latest (re)start to that pause, so each entry is
	 * one segment's length.
	 */
	private List<Long> recordTimeList = new ArrayList<Long>();//保存暂停开始时间列表
	private TextView sporting_main_title;//标题
	private UMengManager umanager;//友盟代码统计
	/*地图样式切换*/
	private ImageView sport_map_type_btn;
	private ImageButton	sport_map_location_btn;//地图定位按钮
	private ImageButton	sport_map_music_btn;//地图手机自带音乐按钮
	private RelativeLayout		sporting_not_network_text;//没有网络文本
	// 详细的运动数据
	private SportingShowData sportingShowData;

	private SupportMapFragment smf;				// 地图Fragment
	private GoogleMap myGoogleMap;			// 第二版地图
	/**
	 * Set in addSportOrbit from the bounding box handed in.
	 */
	private double centerLat, centerLon, spanLat, spanLon;//经度、纬度、经度跨度、纬度跨度
	/**
	 * Rebuilt on every map tick, with one inner list for each recorded track segment.
	 */
	private List<List<LatLng>> latLngLists ;
	private LatLng latLng;
	
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	// 显示所有数据
	private SportingShowAllDataView sportingShowAllDataView;
	/**
	 * Search animation; it is only stopped when it is currently running.
	 */
	private AnimationDrawable	 GpsAnimation;				//GPS控件的动画
	private ImageView sport_gps_ico;  						// 信号控件
	private LocationManager locationManager;				// 位置服务
	
	//SportMain
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters. initInstance builds the handler, initDate reads the intent that
		// decides the branch, and initView must precede initMap because initMap reads smf.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sporting);
		locationService = new Intent(this,GPSService.class);
		initInstance();//初始化变量及类的实例化
		initDate();//初始化数据
		//判断是否是继续上次运动
		if(isContinuLastSport){
			//如果Intent为null，或Constants中的运动类型为空，关闭当前界面
			if(null == intent || null == Constants.mySport){
				// Returns before any view, listener or runnable is set up, so nothing needs
				// undoing.
				finish();
				return;
			}
			// A nonzero sportStartTime marks the sport as started; the end and continue paths test
			// it before resuming.
			sportStartTime = System.currentTimeMillis();
			// Reuses the previous record id so later saves update that same record.
			Constants.rid = intent.getStringExtra("lastRid");
			//-------------将运动时间设置为上次运动的运动时间------------------
			timeEntity = new TimerEntity(Constants.mySport.getCost_time());
		}else{
			// A fresh sport starts its timer from zero.
			timeEntity = new TimerEntity();
		}
		initView();//初始化空间
		initListener();//初始化控件事件
		initMap();//初始化地图
		//如果是继续上次运动，设置计时为开，更新地图线为开
		if(isContinuLastSport){
			// A continued sport starts ticking and drawing at once, with no GPS wait, and sends
			// its restart broadcast one second later through ContinuLastSport.
			handler.post(timerRunnable);
			handler.post(updateMapRunnable);
			isSporting = true;
			handler.postDelayed(ContinuLastSport, 1000);
		}else{
			// A fresh sport first waits in getGpsTime for a location before anything starts.
			handler.post(getGpsTime);
		}
		// The listener updates GpsCount, which decides the icon on the next CHANGE_GPS_ICO.
		locationManager.addGpsStatusListener(gpsListener);
		handler.sendEmptyMessage(CHANGE_GPS_ICO);//改变GPS图标
		handler.sendEmptyMessage(CHANGE_NETWORK_ICO);//改变网络图标
	}
	
	/**
	 * 初始化传进来的数据
	 */
	private void initDate(){
		// Missing extras fall back to sportType -1 and isContinuLastSport false, so a bare launch
		// starts a new sport.
		intent = getIntent();//获取传过来的Intent
		sportType = intent.getIntExtra("sportType", -1);//获取运动类型
		sportTypes = getResources().getStringArray(R.array.sport_type);//获取运动类型名称
		isContinuLastSport = intent.getBooleanExtra("isContinuLastSport",false);//获取是否是继续上次运动
	}

	/**
	 * 初始化变量与类的实例化
	 */
	private void initInstance() {
		// Created on the main thread in onCreate, so every message and posted runnable below runs
		// on the UI thread.
		handler = new Handler(){
			public void handleMessage(Message msg){
				super.handleMessage(msg);
				switch (msg.what) {
				case CHANGE_GPS_ICO://改变GPS图标
				// Satellite count picks the icon: 3 or fewer shows the search animation, 4–10
				// weak, 11–14 medium, and 15 or more strong. For example, 12 satellites gives
				// medium.
				if(GpsCount > 3){
					if(GpsAnimation != null && GpsAnimation.isRunning()){
						GpsAnimation.stop();//关闭播放
					}
					if(GpsCount < 11){
						sport_gps_ico.setImageResource(R.drawable.sporting_gps_weak);//信号弱
					}else if(GpsCount < 15){
						sport_gps_ico.setImageResource(R.drawable.sporting_gps_medium);//信号中等
						
					}else{
						sport_gps_ico.setImageResource(R.drawable.sporting_gps_strong);//信号强
					}
				}else{
					sport_gps_ico.setImageResource(R.drawable.sporting_gps_search);//搜索图标
					// The cast requires sporting_gps_search to be an AnimationDrawable, or it
					// throws ClassCastException.
					GpsAnimation = (AnimationDrawable)sport_gps_ico.getDrawable();//搜索中动画图标
					GpsAnimation.start();//开始播放动画
				}
					break;
				case CHANGE_NETWORK_ICO:
					if(NetworkUtils.isNetwork(GoogleSportingMainActivity.this)){
						sporting_not_network_text.setVisibility(View.GONE);
					}else{
						sporting_not_network_text.setVisibility(View.VISIBLE);
					}
					break;
				case TIME_BACK:
					//显示计时器的时间
					if(null != timeEntity && null != Constants.mySport){
						// Locked because getTimerEntity hands this same object to other code.
						synchronized(timeEntity){
							timeEntity.setTime();//更新计时器
							// Copies the running count into the shared sport so a later save or
							// continue sees the current time.
							Constants.mySport.setCost_time(timeEntity.getTimeCount());
						}
						sporting_show_time.setText(timeEntity.getShowTime());
					}
					
					break;
				}
			};
		};
		locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);//初始化位置服务
		serviceIntent = new Intent(this,GPSService.class);//服务Intent
		viewPages = new ArrayList<View>();
		sportManager = SportManager.getInstance(this);
		umanager = UMengManager.getInstance();
		globalSettings = GlobalSettings.getInstance(this);
		waitingDialog = new WaitingProgressDialog(this);
		jsonUtils = new JsonUtils();
		ttsp = TTSPlayManager.getInstance(this);
		rtu = new RecordAndTrackUtils(this);
		DBDao = new RecordAndTrackDao();
	}

	/**
	 * 初始化地图
	 * 
	 */
	private void initMap() {
		// getMap can return null. Every map helper here checks myGoogleMap, and addMarker is only
		// reached from code that already did.
		myGoogleMap = smf.getMap();
		// 如果地图部位null
		if (null != myGoogleMap) {
			// 设置地图类型
			myGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			// 显示指南针 和 缩放按钮
			myGoogleMap.getUiSettings().setCompassEnabled(true);
			// Compass on, built-in zoom buttons off, my-location button on.
			myGoogleMap.getUiSettings().setZoomControlsEnabled(false);
			// 显示我的位置按钮
			myGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
			// 如果bdLocation不为null
			if (null != GPSService.bdLocation) {
				// Uses the service's last known location when there is one: marker plus camera at
				// zoom 15.
				latLng = new LatLng(GPSService.bdLocation.getLatitude(),
						GPSService.bdLocation.getLongitude());
				addMarker(R.drawable.sport_map_current_icon, latLng);
				moveCameraToPoint(latLng);
			} else {
				// With no location, shows a fixed coordinate at zoom 1.
				latLng = new LatLng(35.029996369, 103.7109375);
				myGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
						latLng, 1));
				myGoogleMap.animateCamera(CameraUpdateFactory.zoomIn());
				myGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(
						1), 2,null);
			}
		}
	}
	
	/**
	 * Only delegates to the superclass.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	/*
	 * 在地图上绘制运动轨迹
	 * 
	 * @params latLngs
	 */
	protected void addSportOrbit(List<List<LatLng>> latLngs, double maxLat, double maxLon,
			double minLat, double minLon) {
		// Both guards make the method a no-op until there is data and a map.
		if (null == latLngs) {
			return;
		}
		if (null == myGoogleMap) {
			return;
		}
		// The line width is 1% of the screen width, using integer division; for example, 1080 px
		// gives width 10.
		PolylineOptions polylineOptions = new PolylineOptions()
		.width(Constants.displayMetrics.widthPixels / 100)
		.color(Color.parseColor("#3CA2F2"));
		// Expects at least one segment. The first segment gives the start marker and the last
		// segment gives the end marker.
		List<LatLng> firstLatLngs = latLngs.get(0);
		List<LatLng> lastLatLngs = latLngs.get(latLngs.size() - 1);
		// Nothing is drawn when there are no points yet and no current location either.
		if (0 != firstLatLngs.size() || null != GPSService.myLocation) {
			// 如果第一次数据大小为0且当前位置已存储链表不为null
			if ((0 == firstLatLngs.size()) && (null != GPSService.myLocation)) {
				if (isFirstLocation) {
					isFirstLocation = false;
					myGoogleMap.clear();
					this.latLng = MyLocationUtils.wgs84ToChian(GPSService.myLocation.getLatitude(), GPSService.myLocation.getLongitude());
					addMarker(R.drawable.sport_map_current_icon,this.latLng);
					moveCameraToPoint(this.latLng);
				}
			} else {
				//清除所有的运动轨迹图
				myGoogleMap.clear();
				
				//设置添加折线点
				Polyline directLine = null;
				// One polyline per segment, so the stretch between a pause and the next continue
				// is left as a gap.
				for (int i = 0; i < latLngs.size(); i++) {
					directLine =myGoogleMap.addPolyline(polylineOptions);
					directLine.setPoints(latLngs.get(i));
				}
				// 经纬度和跨度
				centerLon = (maxLon + minLon) * 0.5;
				centerLat = (maxLat + minLat) * 0.5;
				spanLon = maxLon - minLon;
				spanLat = maxLat - minLat;
				//只有起点
				if (1 == firstLatLngs.size()) {
					addMarker(R.drawable.sport_map_startmarker_icon,firstLatLngs.get(0));
				} else {
					//添加起点
					addMarker(R.drawable.sport_map_startmarker_icon,firstLatLngs.get(0));
					// The end marker sits on the last point of the last segment. The camera
					// follows it at the current zoom, and an empty new segment right after a
					// continue skips this.
					if(lastLatLngs.size() > 0){
						//添加终点
						addMarker(R.drawable.sport_map_endmarker_icon,lastLatLngs.get(lastLatLngs.size() - 1));
						myGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
								lastLatLngs.get(lastLatLngs.size() - 1), myGoogleMap.getCameraPosition().zoom ));
					}
				}
				// Only the first drawn track centres the view on the box midpoint; after that, the
				// camera only follows the end point.
				if (isFirstLocation) {
					LatLng latLng = new LatLng(centerLat, centerLon);
					moveCameraToPoint(latLng);
					isFirstLocation = false;
				}

			}
		}
	}
	
	/*
	 * 移动中心点
	 */
	private void moveCameraToPoint(LatLng currLatLng) {
		// Jumps to zoom 15, then queues a zoom-in and a 2 ms animation back to 15, so the view
		// settles at 15.
		if(null == currLatLng){
			return;
		}
		if(null == myGoogleMap){
			return;
		}
		
		myGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
				currLatLng, 15));
		myGoogleMap.animateCamera(CameraUpdateFactory.zoomIn());
		myGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(
				15), 2,null);
	}
	
	/*
	 * Zoom到当前屏幕可见
	 */
	private void letMapShowAll(LatLng southwest, LatLng northeast){
		if(null == myGoogleMap){
			return;
		}
		// LatLngBounds requires the southwest latitude to be no greater than the northeast one.
		// Padding 0 fits the box exactly.
		LatLngBounds latLngBounds = new LatLngBounds(southwest, northeast);
		myGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 0));
	}
	

	/**
	 * 初始化控件
	 */
	@Override
	public void initView() {
		// Uses the support-library manager because the map and data fragments are support
		// fragments.
		fragmentManager = getSupportFragmentManager();//使用support.v4的Fragment
		googleMapFragment = fragmentManager.findFragmentById(R.id.mapview);
		sportingShowData = (SportingShowData) fragmentManager.findFragmentById(R.id.sport_show_data);
		// The map fragment is looked up through its container fragment's manager; initMap depends
		// on this field.
		smf = (SupportMapFragment) googleMapFragment.getFragmentManager()
				.findFragmentById(R.id.mygooglemap_fragment);
		sporting_main_title = (TextView)findViewById(R.id.sporting_main_title);
		// Chooses the title from the sport type. Values 1–4 pick entries 0–3, and any other value,
		// or a null sport, leaves the layout's title.
		if(null != sportTypes && sportTypes.length > 0 && null != Constants.mySport){
			switch(Constants.mySport.getSportType()){
			case SPORT_TYPE_WALK:
				sporting_main_title.setText(sportTypes[0]);
				break;
			case SPORT_TYPE_RUN:
				sporting_main_title.setText(sportTypes[1]);
				break;
			case 3:
				sporting_main_title.setText(sportTypes[2]);
				break;
			case 4:
				sporting_main_title.setText(sportTypes[3]);
				break;
			}
		}
		//第二版GOOGLE MAP的类型切换按钮
		sport_map_type_btn = (ImageView) findViewById(R.id.sport_map_type_btn);
		//第二版GOOGLE MAP的定位按钮
		sport_map_location_btn = (ImageButton) findViewById(R.id.sport_map_location_btn);
		//第二版GOOGLE MAP的播放音乐按钮
		sport_map_music_btn = (ImageButton) findViewById(R.id.sport_map_music_btn);

		/* 初始化ViewPage滚动控件 */
		sport_continue_end_viewPage = (SportContinueOrEndViewPage) findViewById(R.id.sport_continue_end_viewPage);
		// 暂停时显示<结束>和<继续>
		View sportEndOrContinue = View.inflate(this,R.layout.sport_end_or_continue_view, null);
		// 显示<暂停滚动按钮>
		View sportRollPause = View.inflate(this,	R.layout.sport_roll_pause_view, null);
		/* 分别添加两个滚动界面 */
		viewPages.add(sportEndOrContinue);
		// Page 0 holds end and continue, and page 1 the pause roller. Starting on page 1 means a
		// swipe to page 0 pauses the sport through onPageSelected.
		viewPages.add(sportRollPause);
		// 适配
		sport_continue_end_viewPage.setAdapter(new SportPauseViewPageAdapter(viewPages));
		// 设置默认显示的界面
		sport_continue_end_viewPage.setCurrentItem(1);// 当前界面显示
		// 设置滚动监听事件
		sport_continue_end_viewPage.setOnPageChangeListener(this);
		// 初始化控件信号
		sport_gps_ico = (ImageView) findViewById(R.id.sport_gps_ico);
		// 初始化网络不可控件
		sporting_not_network_text = (RelativeLayout) findViewById(R.id.sporting_not_network_text);
		public_sport_index_btn = (Button) findViewById(R.id.public_sport_index_btn);
		// Created here and added or removed by the arrow buttons in onClick.
		sportingShowAllDataView = new SportingShowAllDataView();
		//显示时间
		sporting_show_time = (TextView)this.findViewById(R.id.sporting_show_time);
	}
	
	//向地图中添加图标
	private void addMarker(int resoureId,LatLng latLng){
		// Does no null check on the map itself; it relies on its callers.
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(
				resoureId);
		myGoogleMap.addMarker(new MarkerOptions()
				.icon(bitmapDescriptor).position(latLng));
	}

	/**
	 * 设置控件事件
	 */
	@Override
	public void initListener() {
		// The end and continue buttons get this listener later, in onPageSelected(0), because they
		// live in an inflated page.
		sport_map_location_btn.setOnClickListener(this);
	}

	@Override
	public Context getContext() {
		return null;
	}

	/**
	 * 重写onClick方法
	 */
	@Override
	public void onClick(View v) {
		// Every case ends by counting an analytics event through umanager.
		switch (v.getId()) {
		case R.id.sport_set_btn:// 设置按钮事件
			// Marks the leave so onPause does not play the daily reminder on the way to settings.
			isSettingPress = true;
			Intent settingIntent = new Intent(this,
					SettingActivity.class);
			startActivity(settingIntent);
			umanager.umengActionEventCount(UMengManager.umengEventSportingSeting, this);
			break;
		case R.id.sport_map_type_btn:// 地图模式切换
			if (null != myGoogleMap) {
				// Toggles between normal and satellite; any other type goes back to normal.
				if (myGoogleMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
					myGoogleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
				} else {
					myGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				}
			}
			umanager.umengActionEventCount(UMengManager.umengEventSportMapTypeChange, this);
			break;
		case R.id.sport_map_location_btn:// 定位中心点
			// Needs both a sport and a current location; otherwise only the event is counted.
			if (null != Constants.mySport && null != GPSService.myLocation) {
				//获得当前运动的最小或最大经纬度
				double maxLat = Constants.mySport.getMaxLat();
				double maxLon = Constants.mySport.getMaxLon();
				double minLat = Constants.mySport.getMinLat();
				double minLon = Constants.mySport.getMinLon();
				//获得当前运动的中间经纬度
				double myCenterLon = (maxLon + minLon) * 0.5;
				double myCenterLat = (maxLat + minLat) * 0.5;
				//获得当前经纬度的跨度
				double mySpanLon = maxLon - minLon;
				double mySpanLat = maxLat - minLat;
				//当前运动的经纬度不为0
				if(0 != mySpanLon && 0 != mySpanLat){
					//获得地图的左下方和右上方的经纬度
					LatLng southwestLatlng = new LatLng(myCenterLat - mySpanLat*0.7, myCenterLon - mySpanLon*0.7);
					LatLng northeastLatlng = new LatLng(myCenterLat + mySpanLat*0.7, myCenterLon + mySpanLon*0.7);
					letMapShowAll(southwestLatlng ,  northeastLatlng);
				}else{
					// A zero extent falls back to the current position, converted only when the
					// country code is CN.
					if("CN".equalsIgnoreCase(Constants.CountryCode)){
						latLng = MyLocationUtils.wgs84ToChian(GPSService.myLocation.getLatitude(),
								GPSService.myLocation.getLongitude());
					}else{
						latLng = new LatLng(GPSService.myLocation.getLatitude(),
								GPSService.myLocation.getLongitude());
					}
					if(null != latLng){
						moveCameraToPoint(latLng);
					}
				}
			}
			umanager.umengActionEventCount(UMengManager.umengEventSportingLocateCenter, this);
			break;
		case R.id.sport_map_music_btn:// 播放调用手机中的音乐
			//获取手机型号
			String phoneModel = Build.MODEL;
			Intent myIntent = null;
			if(phoneModel.length() > 0 && phoneModel.contains("HTC")){
				myIntent = new Intent();
				myIntent.setClassName("com.htc.music", "com.htc.music.browserlayer.MusicBrowserTabActivity");
				if(PackageManagerUtils.isIntentAvailable(GoogleSportingMainActivity.this, myIntent)){
					startActivity(myIntent);
				}
			}else if((phoneModel.length() > 0 && phoneModel.contains("MX")) || phoneModel.contains("M355")) {
				myIntent = new Intent();
				myIntent.setClassName("com.meizu.media.music", "com.meizu.media.music.MusicMainActivity");
				if(PackageManagerUtils.isIntentAvailable(GoogleSportingMainActivity.this, myIntent)){
					startActivity(myIntent);
				}
			}else{
				myIntent = new Intent(
						MediaStore.INTENT_ACTION_MUSIC_PLAYER);
				if(PackageManagerUtils.isIntentAvailable(GoogleSportingMainActivity.this, myIntent)){
					startActivity(myIntent);
				}
			}
			umanager.umengActionEventCount(UMengManager.umengEventSportMusic, this);
			break;
		case R.id.sport_end_bt:// END 按钮
			isSettingPress = true;
			umanager.umengActionEventCount(UMengManager.umengEventSportingFinish, this);
			// No sport or a distance under 0.1 offers to discard the record or continue instead of
			// saving.
			if(null == Constants.mySport || Constants.mySport.getDistance() <0.1){
				DialogUtils.showCustomDialog(this, R.string.sporting_found_no_track_line, R.string.common_title_back, new DialogUtils.MyDialogListenerCallback() {
					
					@Override
					public void callBakc() {
						//删除数据中的本次运动的数据
						isSporting = false;
						// Discard deletes the record for the current rid, tells listeners to
						// refresh the index data, and closes the screen.
						DBDao.deleteRecordByRid(Constants.rid);
						Intent intent = new Intent();
						intent.setAction(Constants.UPDATE_SPORT_INDEX_DATA);
						sendBroadcast(intent);
						finish();
					}
				}, R.string.sport_home_continue, new DialogUtils.MyDialogListenerCallback() {
					
					@Override
					public void callBakc() {
						// 更新页面
						sport_continue_end_viewPage.setCurrentItem(1);
						ttsp.playContinueSound();
						isSettingPress = false;
						// A sport that never got its GPS start goes back to polling rather than
						// resuming.
						if(0 != sportStartTime){
							continueSporting();
						}else{
							handler.post(getGpsTime);
						}
					}
				}).show();
			}else{
				// Stops the timer and map before the dialog, so no time accrues while the user
				// decides; continuing restarts them.
				stopSport();
				DialogUtils.showSportOverDialog(this, Constants.mySport.getBurn(), new DialogUtils.MyDialogListenerCallback() {
					
					@Override
					public void callBakc() {
						// Save path: update the stored record from mySport, broadcast the refresh,
						// upload only when online, then open the summary. Any exception dismisses
						// the dialog, shows a toast and closes the screen.
						try{
							/* 保存本次运动数据并且上传到服务器 */
							if (null != waitingDialog&&
									! waitingDialog.isShowing()) {
								waitingDialog.show();
							}
							RecordEntity record = rtu.getUpdateRecordData(Constants.mySport);
							DBDao.updateRecord(Constants.rid,record);
							
							Intent intent = new Intent();
							intent.setAction(Constants.UPDATE_SPORT_INDEX_DATA);
							sendBroadcast(intent);
							
							if(NetworkUtils.isNetwork(GoogleSportingMainActivity.this)){
								sportManager.saveSportDataToSer();
							}
							umanager.umengActionEventCount(UMengManager.umengEventSportRecordSave, GoogleSportingMainActivity.this);
							
							if (null != waitingDialog && waitingDialog.isShowing()) {
								waitingDialog.dismiss();
							}
							// 转向运动记录
							gotoSportSummary();
						}catch(Exception e){
							System.out.println(e.toString());
							if (null != waitingDialog && waitingDialog.isShowing()) {
								waitingDialog.dismiss();
							}
							Toast.makeText(GoogleSportingMainActivity.this,
									"运动数据保存失败: " + e.toString(),
									Toast.LENGTH_LONG).show();
							finish();
						}
						
						/* 结束运动 */
						try{
							// Runs after the save attempt either way: marks the sport ended and
							// speaks its data, and any exception here is ignored.
							if (null != Constants.mySport) {
								synchronized (Constants.mySport) {
									Constants.mySport.setSportState(Constants.SPORT_END);
									ttsp.playSportDataSound(Constants.mySport);
								}
							}
						}catch (Exception e) {
						}
						
					}
				}, new DialogUtils.MyDialogListenerCallback() {
					
					@Override
					public void callBakc() {
						// 更新页面
						ttsp.playContinueSound();
						isSettingPress = false;
						sport_continue_end_viewPage.setCurrentItem(1);
						// Continuing after stopSport only resumes a sport that had started.
						if(0 != sportStartTime){
							continueSporting();
						}
					}
				}).show();
			}
			break;
		case R.id.sport_continue_bt:// CONTINUE 按钮
			sport_continue_end_viewPage.setCurrentItem(1);
			ttsp.playContinueSound();
			isSettingPress = false;
			// Same steps as continueSporting, written inline.
			if(0 != sportStartTime){
				/* 重新计时 */
				sportStartTime = System.currentTimeMillis();
				isSporting = true;
				/* 增加坐标链表 */
				Constants.mySport.getLat_lng_List().add(new ArrayList<LocationEntity>());
				Constants.mySport.setFilterLocation(0);
				/* 开始计时器 */
				handler.post(timerRunnable);
				handler.post(updateMapRunnable);
				if(!SensorUtils.getInstance().isRegist){
					SensorUtils.getInstance().beginStatistics();
				}
				Intent intent1 = new Intent();
				intent1.setAction(Constants.SPORT_ONRESTART);
				sendBroadcast(intent1);
			}else{
				handler.post(getGpsTime);
			}
			umanager.umengActionEventCount(UMengManager.umengEventSportingResume, this);
			break;
		// Both arrow ids fall through to one toggle. The first press adds the all-data fragment
		// and hides the map, and the next removes it and shows the map.
		case R.id.sport_right_arrow_btn:
			// 换成所有数据
		case R.id.sport_left_arrow_btn_image:
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.fragment_in,R.anim.fragment_out);
			if (!sportingShowAllDataView.isAdded()) {
				fragmentTransaction.add(R.id.sporting_show_data,
						sportingShowAllDataView);
				fragmentTransaction.hide(googleMapFragment);
			} else {
				fragmentTransaction.remove(sportingShowAllDataView);
				fragmentTransaction.show(googleMapFragment);
			}
			fragmentTransaction.commit();
			umanager.umengActionEventCount(UMengManager.umengEventSportMapTextModeChange, this);
			break;
		}
	}
	
	/*
	 * 转至运动记录
	 */
	protected void gotoSportSummary() {
		// History is started before Summary so Summary is on top and back from it lands on
		// history; finish drops this screen.
		Intent intent0 = new Intent(GoogleSportingMainActivity.this,
				SportHistory.class);
		Intent intent = new Intent(GoogleSportingMainActivity.this,
				Summary.class);
		intent.putExtra("rid", Constants.rid);
		startActivity(intent0);
		startActivity(intent);
		finish();
	}

	/**
	 * 用户、用户按【继续】按钮后，重新开始运动显示的数据
	 */
	protected void continueSporting() {
		// Resets the start so the next pause entry in recordTimeList covers only this segment.
		sportStartTime = System.currentTimeMillis();
		isSporting = true;
		if(null != Constants.mySport){
			Constants.mySport.getLat_lng_List().add(new ArrayList<LocationEntity>());
			Constants.mySport.setFilterLocation(0);
		}
		handler.post(timerRunnable);
		handler.post(updateMapRunnable);
		if(!SensorUtils.getInstance().isRegist){
			SensorUtils.getInstance().beginStatistics();
		}
		Intent intent = new Intent();
		intent.setAction(Constants.SPORT_ONRESTART);
		// Announces the resume to broadcast receivers.
		sendBroadcast(intent);
	}

	/**
	 * 重写onDestroy方法
	 */
	@Override
	protected void onDestroy() {
		// Removes all three self-repeating runnables so none runs against this destroyed activity.
		super.onDestroy();
		handler.removeCallbacks(getGpsTime);
		handler.removeCallbacks(timerRunnable);
		handler.removeCallbacks(updateMapRunnable);
		//停止传感器
		if(SensorUtils.getInstance().isRegist){
			SensorUtils.getInstance().stopStatistics();
			SensorUtils.getInstance().isPousing = false;
		}
		if(null != GPSService.myLocation){
			// Locks the old location object, then clears the shared field so later readers see no
			// location.
			synchronized(GPSService.myLocation){
				GPSService.myLocation = null;
			}
		}
		// Clearing the shared sport makes any code still reading Constants.mySport see null.
		Constants.mySport = null;
		locationManager.removeGpsStatusListener(gpsListener);
		if(null != locationService){
			synchronized(locationService){
				GPSService.myLocation = null;
			}
			//关闭服务
			this.stopService(locationService);
		}
	}

	/**
	 * 重写onPause方法
	 */
	@Override
	protected void onPause() {
		// Only the map redraw stops while hidden; the timer keeps ticking, so elapsed time still
		// counts. Errors are only logged.
		try {
			super.onPause();
			Log.e("onPause", "sporting onPause running");
			handler.removeCallbacks(updateMapRunnable);
			umanager.umengOnPageEnd(UMengManager.umengViewSporting);
			umanager.umengOnPause(this);
			// 播放提示语并保存播放日期
			playReminderSound();
		} catch (Exception e) {
			Log.e("error01", e.toString());
		}
	}
	
	/**
	 * 每天首次播放提示语并保存到缓存中
	 */
	private void playReminderSound(){
		//获取保存在缓存中的上次播放提示语的日期
		String date = ttsp.getLastPlayReminderSoundDate();
		//获取当前时间的字符串
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "yyyy-MM-dd");
		// Compares the stored date string with today's yyyy-MM-dd string, so the reminder plays at
		// most once per day.
		String nowDate = simpleDateFormat.format(new Date(System.currentTimeMillis()));
		if(!date.equalsIgnoreCase(nowDate)){
			//今日没有播放过该运动提示语
			if(!isSettingPress){
				//播放并记录今天已播放过
				ttsp.playReminderSound();
				ttsp.setLastPlayReminderSoundDate(new Date(System.currentTimeMillis()));
			}
		}
	}
	
	/**
	 * 重写onResume方法
	 */
	@Override
	protected void onResume() {
		try {
			super.onResume();
			Log.e("onResume", "sporting onResume running");
			// Restarts map redraws only for a sport that has started and is not paused.
			if (isSporting && 0 != sportStartTime) {
				handler.post(updateMapRunnable);
			}
			umanager.umengOnPageStart(UMengManager.umengViewSporting);
			umanager.umengOnResume(this);
		} catch (Exception e) {
			Log.e("error03", e.toString());
		}
	}
	
	/* 取得GPS时间 */
	Runnable getGpsTime = new Runnable() {
		// Retries every second until GPSService has a location. It then needs a non-empty uid to
		// build the record id from the local uid and start time, stores the record, starts both
		// jobs, and marks the sport running. An empty uid closes the screen with a toast.
		@Override
		public void run() {			
			/* 如果GPSService中Location不为null则开始时间 */
			if (null != GPSService.myLocation) {
				/* 如果uid不为"" */
				if (Constants.uid.length() > 0) {
					/* 初始化开始时间 */
					sportStartTime = System.currentTimeMillis();
					/* 生成record_id */
					Constants.rid = UserLoginHelper.getRid(UserLoginHelper.getLocalUid(GoogleSportingMainActivity.this), new Date(sportStartTime));
					/* 存入数据库 */
					RecordEntity record = rtu.getRecordData(Constants.rid, UserLoginHelper.getLocalUid(GoogleSportingMainActivity.this), new Date(sportStartTime), sportType);
					DBDao.addRecord(record);

					synchronized (record) {
						Constants.mySport.setStartTime(System.currentTimeMillis());
					}
					handler.post(timerRunnable);
					handler.post(updateMapRunnable);

					//解除getGpsTime runnable
					handler.removeCallbacks(this);
					/* 发送运动开始广播 */
					Intent intent = new Intent();
					intent.setAction(Constants.SPORT_ONRESTART);
					sendBroadcast(intent);
					isSporting = true;
				} else {
					finish();
					Toast.makeText(
							GoogleSportingMainActivity.this,
							"运动异常,请确重新登录..",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				/* 1秒后重新查看GPS */
				handler.postDelayed(this, 1000);
			}
		}
	};

	/***
	 * 时间
	 */
	Runnable timerRunnable = new Runnable() {
		// Reposts itself before sending the tick, so it repeats about every second until removed.
		// Each extra post starts another chain, and removeCallbacks clears all of them.
		public void run() {
			handler.postDelayed(timerRunnable, 1000);
			handler.sendEmptyMessage(TIME_BACK);
		}
	};
	
	/**
	 * 更新GOOGLE地图中的运动轨迹图
	 */
	Runnable updateMapRunnable = new Runnable() {
		public void run() {
			// Refreshes both icons, converts every segment of LocationEntity to LatLng, redraws
			// the track, then repeats every three seconds.
			handler.sendEmptyMessage(CHANGE_GPS_ICO);//更新GPS图标
			handler.sendEmptyMessage(CHANGE_NETWORK_ICO);//更新网络图标
			if(null != Constants.mySport){
				double maxLat = Constants.mySport.getMaxLat();
				double maxLon = Constants.mySport.getMaxLon();
				double minLat = Constants.mySport.getMinLat();
				double minLon = Constants.mySport.getMinLon();
				
				//获取运动坐标链表
				List<List<LocationEntity>> locations = Constants.mySport.getLat_lng_List();
				//给俩表重新赋值
				latLngLists = new ArrayList<List<LatLng>>();
				// Keeps the segment structure, so empty segments stay as empty lists.
				for(List<LocationEntity> objects : locations){
					List<LatLng> latLngs = new ArrayList<LatLng>();
					for(LocationEntity locationEntity : objects){
						LatLng latLng = locationEntity.getLatLng();
						latLngs.add(latLng);
					}
					latLngLists.add(latLngs);
				}
				addSportOrbit(latLngLists,maxLat, maxLon,
						minLat, minLon);
			}
			handler.postDelayed(this, 3000);
		}
	};

	/**
	 * GPS事件监听
	 */
	private GpsStatus.Listener gpsListener = new GpsStatus.Listener() {
		
		// Drives the GPS icon directly on start, stop and first fix; satellite updates only change
		// GpsCount for the next icon refresh.
		@Override
		public void onGpsStatusChanged(int event) {
			switch (event) {
			// 定位启动
			case GpsStatus.GPS_EVENT_STARTED:
				sport_gps_ico.setImageResource(R.drawable.sporting_gps_search);
				GpsAnimation = (AnimationDrawable)sport_gps_ico.getDrawable();
				GpsAnimation.start();
				break;
			// 定位结束
			case GpsStatus.GPS_EVENT_STOPPED:
	            if(null != GpsAnimation && GpsAnimation.isRunning()){
	            	GpsAnimation.stop();
	            }
				sport_gps_ico.setImageResource(R.drawable.sporting_gps_not);
				break;
			// 第一次定位
			case GpsStatus.GPS_EVENT_FIRST_FIX:
				if(null != GpsAnimation && GpsAnimation.isRunning()){
					GpsAnimation.stop();
				}
				sport_gps_ico.setImageResource(R.drawable.sporting_gps_strong);
				break;
			// 卫星状态改变
			case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
				// Counts listed satellites, stopping once the count passes maxSatellites; for
				// example, max 32 with 40 listed gives 33.
				GpsStatus gpsStatus=locationManager.getGpsStatus(null); //取当前状态 
				int maxSatellites = gpsStatus.getMaxSatellites();
				
			
				//创建一个迭代器保存所有卫星 
				Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
				int count = 0; 
				while (iters.hasNext() && count <= maxSatellites) { 
					iters.next();
					count++; 
				}
				GpsCount = count;
				break;  
			}
		}
	};

	/**
	 * 运动中退出界面然后又回到运动界面后，停止之前运动然后又再继续按钮后继续之前界面
	 * 
	 */
	Runnable ContinuLastSport = new Runnable() {
		
		// Sent once, one second after onCreate on the continue path.
		@Override
		public void run() {
			Intent intent = new Intent();
			intent.setAction(Constants.SPORT_ONRESTART);
			sendBroadcast(intent);
		}
	};
	
	/**
	 * Description 终止运动
	 * 
	 */
	private void stopSport() {
		// Halts the sport without adding a recordTimeList entry or a new segment; isPousing is set
		// false here, unlike a pause.
		isSporting = false;
		/* 释放传感器服务 */
		if(SensorUtils.getInstance().isRegist){
			SensorUtils.getInstance().stopStatistics();
			SensorUtils.getInstance().isPousing = false;
		}
		handler.removeCallbacks(timerRunnable);
		handler.removeCallbacks(updateMapRunnable);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows a toast and skips the superclass handler, so the user has to end the sport
		// from the pause page.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Toast.makeText(this, getResources().getString(R.string.sporting_need_finish_current),
					Toast.LENGTH_SHORT).show();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 重写界面跳转处理方法
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// A NullPointerException while starting an activity, when online, offers a dialog whose
		// confirm opens downGoogleService. Any other exception is ignored.
		try {
			super.startActivityForResult(intent, requestCode);
		} catch (NullPointerException e1) {
			if(NetworkUtils.isNetwork(GoogleSportingMainActivity.this)){
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle(
						getResources().getString(R.string.window_title))
						.setMessage(
								getResources().getString(
										R.string.google_no_service));
				dialog.setPositiveButton(
						getResources().getString(
								R.string.common_title_confirm),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										downGoogleService();
									}
								});
				dialog.setNegativeButton(
						getResources()
						.getString(
								R.string.common_title_cancel),
								null);
				dialog.create().show();
			}
		} catch (Exception e1) {
			
		}
	}

	/**
	 * 下载GOOGLE版服务框架
	 */
	private void downGoogleService(){
		/* 打开两个下载页面 */
		Intent webViewIntent = new Intent();
		// Opens two fixed web pages with ACTION_VIEW, each in a new task.
		webViewIntent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri
				.parse("http://m.baidu.com/app?action=content&uid=0&from=844b&ssid=0&bd_page_type=1&pu=usm@2,sz@1320_1001,ta@iphone_2_4.1_3_535,at@1,gt@111111_0_0#docid=6725818&f=search@google@listtype4@1@3");
		webViewIntent.setData(content_url);
		webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(webViewIntent);

		Intent webViewIntent2 = new Intent();
		webViewIntent2.setAction(Intent.ACTION_VIEW);
		Uri content_url2 = Uri
				.parse("http://m.baidu.com/app?action=content&uid=0&from=844b&ssid=0&bd_page_type=1&pu=usm@2,sz@1320_1001,ta@iphone_2_4.1_3_535,at@1,gt@111111_0_0#docid=6727732&f=search@google@listtype6@1@2");
		webViewIntent2.setData(content_url2);
		webViewIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(webViewIntent2);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Nothing beyond the superclass state is saved.
		System.out.println("被回收了----------------------");
	}
	
	/**
	 * resultBack
	 */
	@Override
	public void resultBack(Object[] params) {
	}
	
	/**
	 * Scroll callbacks are not used; only page selection matters.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		// Page 0 pauses the sport. The buttons are wired and scrolling is locked, so the user has
		// to press end or continue, and both move back to page 1, which unlocks it.
		switch (index) {
		// <运动>向左移动
		case 0:
			ttsp.playPauseSound();
			isSettingPress = true;
			View info = viewPages.get(index);// <结束,暂停>界面
			Button sport_end_bt = (Button) info
					.findViewById(R.id.sport_end_bt);
			Button sport_continue_bt = (Button) info
					.findViewById(R.id.sport_continue_bt);
			// 添加<结束>和<继续>事件监听
			sport_end_bt.setOnClickListener(this);
			sport_continue_bt.setOnClickListener(this);
			// 设置不可滚动
			this.sport_continue_end_viewPage.setScorll(false);
			//--------------- 暂停运动--------------
			//停止 计时器和地图位置的更新
			isSporting = false;
			/* 取消定时器 */
			handler.removeCallbacks(timerRunnable);
			/* 取消GPS获取 */
			handler.removeCallbacks(getGpsTime);
			handler.removeCallbacks(timerRunnable);
			/* 取消获得坐标点位信息 */
			handler.removeCallbacks(updateMapRunnable);
			//记录结束时间
			recordTimeList.add(Long.valueOf(System.currentTimeMillis() - sportStartTime));
			if (SensorUtils.getInstance().isRegist) {
				SensorUtils.getInstance().stopStatistics();
				// isPousing true marks this as a pause, while stopSport and onDestroy set it
				// false.
				SensorUtils.getInstance().isPousing = true;
			}
			Intent intent = new Intent();
			intent.setAction(Constants.SPORT_ONPAUSE);
			sendBroadcast(intent);
			umanager.umengActionEventCount(UMengManager.umengEventSportingPause, this);
			break;
		// <暂停滚动按钮>向右移动
		case 1:
			// 设置可滚动
			this.sport_continue_end_viewPage.setScorll(true);
			break;
		}
	}
	
	/**
	 * 配置使用运动状态不同时使用get的方法
	 */
	public TimerEntity getTimerEntity(){
		// Lets other code read the live timer; TIME_BACK updates it under its own lock.
		return timeEntity;
	}

}
