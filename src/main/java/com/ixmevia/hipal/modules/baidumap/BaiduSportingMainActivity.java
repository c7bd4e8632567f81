/*
 * Runs the live workout screen on a Baidu map. It waits for a first GPS fix, opens a record in the
 * local database, then ticks a one-second clock and redraws the recorded track every three seconds
 * from the shared sport entity in Constants.mySport. All timing runs on one main-thread Handler,
 * whose runnables re-post themselves and are removed to pause, stop or tear down. Swiping the
 * bottom pager to its first page pauses the workout; its end and continue buttons either save the
 * record, sync it and open the summary, or resume with a fresh track segment. Satellite counts, a
 * GPS-lost broadcast, screen-off events and a step-rhythm sound are handled alongside.
 */
package com.ixmevia.hipal.modules.baidumap;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.adapter.SportPauseViewPageAdapter;
import com.ixmevia.hipal.adapter.SportingPaceListAdapter;
import com.ixmevia.hipal.bean.LocationEntity;
import com.ixmevia.hipal.bean.RecordEntity;
import com.ixmevia.hipal.bean.SportEntity;
import com.ixmevia.hipal.bean.TimerEntity;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.common.BaseFragmentActivity;
import com.ixmevia.hipal.common.ScreenObserver;
import com.ixmevia.hipal.common.view.dialog.WaitingProgressDialog;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.db.dao.RecordAndTrackDao;
import com.ixmevia.hipal.helper.UserLoginHelper;
import com.ixmevia.hipal.manager.SportManager;
import com.ixmevia.hipal.manager.TTSPlayManager;
import com.ixmevia.hipal.modules.sport.SportHistory;
import com.ixmevia.hipal.modules.sport.SportsGuideActivity1;
import com.ixmevia.hipal.modules.sport.fragment.SportingShowAllDataView;
import com.ixmevia.hipal.modules.sport.view.SportContinueOrEndViewPage;
import com.ixmevia.hipal.service.GPSService;
import com.ixmevia.hipal.setting.GlobalSettings;
import com.ixmevia.hipal.setting.SettingActivity;
import com.ixmevia.hipal.utils.DialogUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.NetworkUtils;
import com.ixmevia.hipal.utils.RecordAndTrackUtils;
import com.ixmevia.hipal.utils.SensorUtils;
import com.ixmevia.hipal.utils.SharedPrefsUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as click listener for its own buttons and as page listener for the pause pager; onCreate
 * must build the views and the map before listeners are set and before the runnables that touch
 * them are posted.
 */
@SuppressLint("NewApi")
public class BaiduSportingMainActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	/**
	 * Result codes from the settings screens; onActivityResult branches on the result code and
	 * treats both values the same way.
	 */
	public static final int SETTING_BACK = 4;
	public static final int SET_STEP_FREQUENCY = 3;
	/**
	 * Handler message sent when the GPS-lost broadcast arrives; it opens an alert dialog whose OK
	 * button also cancels the timer.
	 */
	public static final int GPS_FAIL = 28;
	/**
	 * Handler message that dismisses the locating dialog, if it is showing, and cancels the timer.
	 */
	public static final int JUDGEGPS = 222;
	public static final int SPORT_TYPE_WALK = 1;
	public static final int SPORT_TYPE_RUN = 2;
	/**
	 * Sport type names loaded from R.array.sport_type; initSportTypes maps sport types 1 to 4 onto
	 * indexes 0 to 3.
	 */
	public static String[] sportTypes;
	/**
	 * Set while the user is sent to settings, the guide or the pause page; while true, onPause
	 * skips the once-a-day reminder sound. Being static, it is shared by every instance of this
	 * screen.
	 */
	public static boolean isSettingPress = false;
	private static final int CHANGE_GPS_ICO = 1; // 更換GPS信號
	private static final int CHANGE_NETWORK_ICO = 2;

	private SportingShowDataBaidu sportingShowData;
	private SportingShowAllDataView sportingShowAllDataView;

	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;

	private Timer timer;
	private ImageView sport_gps_ico;
	private WaitingProgressDialog waitingDialog;
	private boolean isFristInitTime = true;
	private TextView sporting_main_title;
	private LinearLayout sport_sub_2;
	private ImageButton sport_map_show_pace_btn;
	private LinearLayout sport_baidu_pace_right;

	private AnimationDrawable GpsAnimation;

	private RelativeLayout rl_googlemap_mysport_activity_top;

	private ListView sport_baidu_pace_list;
	private SportingPaceListAdapter paceAdapter;
	private List<Long> paceList;

	private SportContinueOrEndViewPage sport_continue_end_viewPage;
	private List<View> viewPages;

	private LinearLayout sporting_top_fragment_layout;
	private LinearLayout sporting_bottom_fragment_layout;

	private static final int TIME_BACK = 3;
	private static final int ScreenCODE = 8;
	private ScreenObserver mScreenObserver;

	private GlobalSettings globalSettings;
	private Button sport_end_btn;
	private Button public_sport_index_btn;

	private boolean isFirstLocation = true;

	/**
	 * Number of satellites seen in the last status event; handler message 1 turns it into the
	 * signal icon.
	 */
	private int GpsCount = 0;
	/**
	 * Read before it is flipped, so the first tap on the map-type button sets the normal map and
	 * the next one the satellite map.
	 */
	private boolean isSatellite = false;

	private boolean isPlaying = false;

	private Marker startMarker, endMarker, perKMMarker;

	private int sportType = -1;
	/**
	 * Wall-clock start of the current segment. 0 means no record has been opened yet, which the
	 * continue paths check to choose between resuming and waiting for GPS again.
	 */
	private long sportStartTime = 0;

	private long sportStartTimeTemp = System.currentTimeMillis();
	private boolean isSporting = false;
	private boolean isShowBigMap = false;

	/**
	 * True when the intent asks to resume an earlier workout; then the saved cost time and the
	 * record id from the intent are reused.
	 */
	private boolean isContinuLastSport = false;
	/**
	 * Elapsed milliseconds of each segment, appended each time the pause page is shown.
	 */
	private List<Long> recordTimeList = new ArrayList<Long>();

	private LocationManager locationManager;
	private RecordAndTrackUtils rtu;
	private RecordAndTrackDao DBDao;
	private JsonUtils jsonUtils;
	private SportManager sportManager;
	private TTSPlayManager ttsp;
	private Intent locationService;
	private Intent serviceIntent;
	private TimerEntity timeEntity;
	private ProgressDialog dingweidialog;

	private LinearLayout sport_music_area;
	private ImageButton sport_map_location_btn;
	private ImageButton sport_map_music_btn;
	private TextView sport_map_step_tv;

	/**
	 * Milliseconds between step sounds, derived from steps per minute; a value of 0 or less keeps
	 * the sound off.
	 */
	private long playStepFrequency;

	Intent intent = null;

	private BitmapDescriptor startBitMap = null;
	private BitmapDescriptor endBitMap = null;
	private BitmapDescriptor perKMBitMap = null;

	private MapView mapView;
	private BaiduMap baidumap;
	private UiSettings mUiSettings;
	private BitmapDescriptor mCurrentMarker;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	boolean isFirstLoc = true;// 是否首次定位
	LocationClient mLocClient = null;
	public MyLocationListenner myListener = new MyLocationListenner();

	/** 上滑或下滑结束运动 */
	private ImageButton sport_pause_btn;

	private LatLng geoPoint;
	private List<List<LatLng>> geoPointLists;

	private Fragment baiduMapFragment;

	private double centerLat;
	private double centerLon;
	/**
	 * Target box for a map screenshot as fractions of the screen: full width and 0.3125 of the
	 * height. ajustForScreenShot stretches the track spans to this aspect.
	 */
	public static final float MAP_SCREEN_WIDTH_RATIO = 1f;
	public static final float MAP_SCREEN_HEIGHT_TATIO = 0.3125f;
	private double spanLon;
	private double spanLat;

	/**
	 * All UI updates and the clock tick run here on the main thread; each case is keyed by one of
	 * the message constants above.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Icon by satellite count: 3 or fewer shows the animated search icon, 4 to 10
				// weak, 11 to 14 medium, 15 or more strong. For example, 12 satellites stops the
				// animation and shows medium.
				if (GpsCount > 3) {
					if (GpsAnimation != null && GpsAnimation.isRunning()) {
						GpsAnimation.stop();
					}
					if (GpsCount < 11) {
						sport_gps_ico.setImageResource(R.drawable.sporting_gps_weak);
					} else if (GpsCount < 15) {
						sport_gps_ico.setImageResource(R.drawable.sporting_gps_medium);
					} else {
						sport_gps_ico.setImageResource(R.drawable.sporting_gps_strong);
					}
				} else {
					sport_gps_ico.setImageResource(R.drawable.sporting_gps_search);
					GpsAnimation = (AnimationDrawable) sport_gps_ico.getDrawable();
					GpsAnimation.start();
				}

				break;
			case TIME_BACK:
				// Each tick advances the timer entity and copies its total into the sport entity,
				// so the shown and the saved cost time agree. Both objects must exist, which
				// judgeIsSporting and the first-run setup provide.
				if (timeEntity != null && Constants.mySport != null) {
					synchronized (timeEntity) {
						timeEntity.setTime();
						Constants.mySport.setCost_time(timeEntity.getTimeCount());
					}
				}
				break;
			// Arrives 5 seconds after the screen turns off, as queued by initScreen.
			case ScreenCODE:
				doSomethingOnScreenOff();
				break;
			case 222:// 定位
				if (dingweidialog != null && dingweidialog.isShowing()) {
					timer.cancel();
					dingweidialog.dismiss();
				}
				break;
			case GPS_FAIL:
				AlertDialog.Builder dialog = new AlertDialog.Builder(BaiduSportingMainActivity.this);
				dialog.setTitle("GPS丢失");
				dialog.setMessage("GPS丢失等到GPS恢复时为你继续记录运动记录");
				dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						timer.cancel();
					}
				});
				dialog.create().show();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Shows a locating dialog and at once queues JUDGEGPS, whose handler case dismisses that
	 * dialog and cancels the timer.
	 */
	TimerTask timetask = new TimerTask() {
		@Override
		public void run() {

			dingweidialog = new ProgressDialog(BaiduSportingMainActivity.this);
			dingweidialog.setMessage("正在定位...");
			dingweidialog.setCancelable(true);
			dingweidialog.show();
			handler.sendEmptyMessage(JUDGEGPS);

		}
	};

	/**
	 * Keeps GpsCount current on each satellite status event and sets the GPS icon directly on
	 * start, stop and first fix.
	 */
	private GpsStatus.Listener gpsListener = new GpsStatus.Listener() {

		@Override
		public void onGpsStatusChanged(int event) {
			switch (event) {
			case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
				GpsStatus gpsStatus = locationManager.getGpsStatus(null);
				int maxSatellites = gpsStatus.getMaxSatellites();
				Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
				int count = 0;

				// Counts the satellites in the status snapshot, bounded by the maximum the status
				// reports.
				while (iters.hasNext() && count <= maxSatellites) {
					iters.next();
					count++;
				}
				GpsCount = count;
				break;

			case GpsStatus.GPS_EVENT_STARTED:
				// gps正在搜索
				sport_gps_ico.setImageResource(R.drawable.sporting_gps_search);
				GpsAnimation = (AnimationDrawable) sport_gps_ico.getDrawable();
				GpsAnimation.start();
				break;
			case GpsStatus.GPS_EVENT_STOPPED:

				if (GpsAnimation != null && GpsAnimation.isRunning()) {
					GpsAnimation.stop();
				}
				sport_gps_ico.setImageResource(R.drawable.sporting_gps_not);

				break;
			// 获取到第一次fix定位结果，该事件只报告一次
			case GpsStatus.GPS_EVENT_FIRST_FIX:
				if (GpsAnimation != null && GpsAnimation.isRunning()) {
					GpsAnimation.stop();
				}
				sport_gps_ico.setImageResource(R.drawable.sporting_gps_strong);
				break;
			}
		}

	};

	/**
	 * Tells SPORT_ONRESTART listeners that recording resumes; judgeLastSport posts it one second
	 * after startup when an earlier workout is continued.
	 */
	Runnable ContinuLastSport = new Runnable() {

		@Override
		public void run() {
			Intent broadcastIntent = new Intent();
			broadcastIntent.setAction(Constants.SPORT_ONRESTART);
			sendBroadcast(broadcastIntent);
		}
	};

	/**
	 * Polls once a second until GPSService holds a location. Then it derives the record id from
	 * the local uid and the start time, stores a new record row, stamps the sport start time and
	 * starts the clock and the map refresh. An empty uid closes the screen instead of recording.
	 */
	Runnable getGpsTime = new Runnable() {

		@Override
		public void run() {
			if (GPSService.myLocation != null) {
				if (Constants.uid.length() > 0) {
					sportStartTime = System.currentTimeMillis();
					Constants.rid = UserLoginHelper.getRid(UserLoginHelper.getLocalUid(BaiduSportingMainActivity.this), new Date(sportStartTime));
					RecordEntity recordData = rtu.getRecordData(Constants.rid, Constants.uid, new Date(sportStartTime), sportType);
					DBDao.addRecord(recordData);
					synchronized (recordData) {
						if (Constants.mySport != null) {
							Constants.mySport.setStartTime(System.currentTimeMillis());
						}
					}
					handler.post(refreshBaiduMapRunnable);
					handler.post(timerRunnable);
					// This branch does not re-post the poll, and this call also drops any copy of
					// it still queued.
					handler.removeCallbacks(this);
					Intent intent = new Intent();
					intent.setAction(Constants.SPORT_ONRESTART);
					sendBroadcast(intent);
					isSporting = true;
				} else {
					BaiduSportingMainActivity.this.finish();
					Toast.makeText(BaiduSportingMainActivity.this, "运动异常,请确重新登录..", Toast.LENGTH_SHORT).show();
				}
			} else {
				handler.postDelayed(this, 1000);
			}

		}
	};

	/**
	 * Re-posts itself first and then sends TIME_BACK; only handler.removeCallbacks(timerRunnable)
	 * stops it, as pausing, stopping and onDestroy do.
	 */
	Runnable timerRunnable = new Runnable() {

		@Override
		public void run() {

			handler.postDelayed(timerRunnable, 1000);
			handler.sendEmptyMessage(TIME_BACK);

		}
	};
	/**
	 * Every 3 seconds refreshes the GPS icon and redraws the track from the sport entity's
	 * segments and bounding box.
	 */
	Runnable refreshBaiduMapRunnable = new Runnable() {
		public void run() {

			handler.sendEmptyMessage(CHANGE_GPS_ICO);
			handler.sendEmptyMessage(CHANGE_NETWORK_ICO);
			if (Constants.mySport != null) {
				double maxLat = Constants.mySport.getMaxLat(), maxLon = Constants.mySport.getMaxLon(), minLat = Constants.mySport.getMinLat(), minLon = Constants.mySport.getMinLon();
				List<List<LocationEntity>> objectsList = Constants.mySport.getLat_lng_List();
				addSportLine(objectsList, maxLat, maxLon, minLat, minLon);
			}

			handler.postDelayed(this, 3000);
		}
	};

	/**
	 * Order matters: intent values feed the title, initObject creates the lists and adapter
	 * initView binds, initView finds the map view initMap needs, and initMap creates baidumap
	 * before initListener uses it. executeGuideDialog may create Constants.mySport on first run,
	 * before judgeIsSporting needs it to build the TTS, record and DAO helpers.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baidu_main_sporting_new);
		locationService = new Intent(this, GPSService.class);
		intent = getIntent();
		getIntentValue();
		initObject();
		initView();
		initMap();
		initListener();

		settingGps();
		executeGuideDialog();
		judgeIsSporting();
		judgeLastSport();

		initScreen();
	}

	/**
	 * Creates the helpers, timer and pace list and registers the GPS-lost receiver, which is
	 * already assigned because field initializers run before onCreate.
	 */
	private void initObject() {
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		sportManager = SportManager.getInstance(this);

		globalSettings = GlobalSettings.getInstance(this);

		waitingDialog = new WaitingProgressDialog(this);
		jsonUtils = new JsonUtils();
		timer = new Timer();
		registerGpsLost();
		serviceIntent = new Intent(this, GPSService.class);
		viewPages = new ArrayList<View>();

		paceList = new ArrayList<Long>();
		paceAdapter = new SportingPaceListAdapter(BaiduSportingMainActivity.this, paceList);

	}

	/**
	 * 初始化屏幕
	 */
	public void initScreen() {
		// Screen-on only logs; screen-off is delayed 5 seconds through the handler before
		// doSomethingOnScreenOff runs.
		mScreenObserver = new ScreenObserver(this);
		mScreenObserver.requestScreenStateUpdate(new ScreenObserver.ScreenStateListener() {

			@Override
			public void onScreenOn() {
				doSomethingOnScreenOn();
			}

			@Override
			public void onScreenOff() {
				handler.sendEmptyMessageDelayed(ScreenCODE, 5000);

			}
		});
	}

	/**
	 * Shows the user's dot from the Baidu fix and, the first time only, pans the map to it.
	 * isFirstLocation is shared with addSportLine, so whichever runs first does the initial pan.
	 */
	public void beginLocation() {
		if (GPSService.bdLocation != null) {
			addMyLocationOverlay();
			// 第一次进入界面需要先点击获取定位之后，地图跳转到具体位置，如果是在模拟器上就会出现一片空白的现象
			if (isFirstLocation) {
				isFirstLocation = false;
				LatLng p1 = new LatLng(GPSService.bdLocation.getLatitude(), GPSService.bdLocation.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(p1);
				baidumap.animateMapStatus(u);
			}
		}
	}

	private void getIntentValue() {
		// Defaults to running when the intent carries no sport type.
		sportType = intent.getIntExtra("sportType", SPORT_TYPE_RUN);
		sportTypes = getResources().getStringArray(R.array.sport_type);
	}

	/**
	 * For a resumed workout the timer starts from the saved cost time and the record id comes from
	 * the intent's lastRid; otherwise the timer starts at zero. The helpers are created only when
	 * Constants.mySport exists, so later calls on ttsp, rtu and DBDao depend on it.
	 */
	public void judgeIsSporting() {
		isContinuLastSport = intent.getBooleanExtra("isContinuLastSport", false);
		if (isContinuLastSport && Constants.mySport != null) {
			sportStartTime = System.currentTimeMillis();
			Constants.rid = intent.getStringExtra("lastRid");
			timeEntity = new TimerEntity(Constants.mySport.getCost_time());
		} else {
			timeEntity = new TimerEntity();

		}
		if (Constants.mySport != null) {
			Constants.mySport.setTimerEntity(timeEntity);

			ttsp = TTSPlayManager.getInstance(this);
			rtu = new RecordAndTrackUtils(this);
			DBDao = new RecordAndTrackDao();
		}

	}

	/**
	 * 判断是继续上次的运动还是刚开始运动
	 */
	public void judgeLastSport() {
		// A resumed workout starts the clock and the map refresh at once and announces the restart
		// one second later; a new one first waits for a GPS fix through getGpsTime.
		if (isContinuLastSport) {
			handler.post(timerRunnable);
			handler.post(refreshBaiduMapRunnable);
			isSporting = true;

			handler.postDelayed(ContinuLastSport, 1000);
		} else {
			handler.post(getGpsTime);

		}
	}

	/**
	 * 初始地图相关
	 */
	private void initMap() {
		// Runs only when the layout supplied a map view; zoom starts at level 18 and the Baidu
		// location client is started at the end.
		if (null != mapView) {
			baidumap = mapView.getMap();

			mUiSettings = baidumap.getUiSettings();

			// 设置允许缩放手势
			mUiSettings.setZoomGesturesEnabled(true);
			// 设置允许滑动手势
			mUiSettings.setScrollGesturesEnabled(true);
			// 设置允许旋转手势
			mUiSettings.setRotateGesturesEnabled(true);
			// 设置允许显示指南针
			mUiSettings.setCompassEnabled(true);
			BaiduMapHelper.getBaiduMapHelperInstance().goneZoomControl(mapView);
			BaiduMapHelper.getBaiduMapHelperInstance().goneRate(mapView);

			mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
			baidumap.setMyLocationEnabled(true);
			// 设置初始缩放等级
			MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18);
			baidumap.setMapStatus(msu);
			// 定位初始化
			beginMyLocation();
		}
	}

	/*
	 * 判断gps的開發和關閉
	 */
	public void settingGps() {
		// 绑定监听状态
		locationManager.addGpsStatusListener(gpsListener);
		// Forces an icon refresh right after registering, so the icon is set before the first
		// satellite status event.
		handler.sendEmptyMessage(CHANGE_GPS_ICO);
		handler.sendEmptyMessage(CHANGE_NETWORK_ICO);
	}

	/**
	 * 添加起点和终点的mark
	 */
	public void addMarkInOverLays() {
		// Builds the three marker images and adds start, end and per-kilometre markers at (0, 0);
		// the images are kept in fields so onDestroy can recycle them.
		startBitMap = BitmapDescriptorFactory.fromResource(R.drawable.sport_map_startmarker_icon);
		endBitMap = BitmapDescriptorFactory.fromResource(R.drawable.sport_map_endmarker_icon);
		perKMBitMap = BitmapDescriptorFactory.fromResource(R.drawable.sport_summary_pace_bg);
		OverlayOptions startMarkOption = new MarkerOptions().position(new LatLng(0, 0)).icon(startBitMap);
		startMarker = (Marker) baidumap.addOverlay(startMarkOption);

		OverlayOptions endMarkOption = new MarkerOptions().position(new LatLng(0, 0)).icon(endBitMap);
		endMarker = (Marker) baidumap.addOverlay(endMarkOption);

		OverlayOptions perkmMarkOption = new MarkerOptions().position(new LatLng(0, 0)).icon(perKMBitMap);
		perKMMarker = (Marker) baidumap.addOverlay(perkmMarkOption);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	// 绘制出运动轨迹
	protected void addSportLine(List<List<LocationEntity>> points, double maxLat, double maxLon, double minLat, double minLon) {
		// points holds one list per track segment and must hold at least one, since the first and
		// last segments are read unconditionally. What happens next depends on whether the first
		// segment is empty and whether GPSService has a fix.
		if (mapView != null) {
			List<LocationEntity> firstMyLocationEntities = points.get(0);
			List<LocationEntity> lastMyLocationEntities = points.get(points.size() - 1);

			// Empty first segment and no raw GPS fix yet: nothing is drawn.
			if (firstMyLocationEntities.size() == 0 && GPSService.myLocation == null) {

			} else {
				// No track yet but a fix exists: show the position dot and pan to it once.
				if (firstMyLocationEntities.size() == 0 && GPSService.myLocation != null) {
					addMyLocationOverlay();
					// 第一次进入界面需要先点击获取定位之后，地图跳转到具体位置，如果是在模拟器上就会出现一片空白的现象
					if (isFirstLocation) {
						isFirstLocation = false;
						if (GPSService.bdLocation != null) {

							LatLng p1 = new LatLng(GPSService.bdLocation.getLatitude(), GPSService.bdLocation.getLongitude());
							MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(p1);
							baidumap.animateMapStatus(u);

						}
					}
				} else {

					// A track exists: the dot and every overlay are removed, and the line and
					// markers are rebuilt from scratch on each refresh.
					removeMyLocationOverlay();
					baidumap.clear();

					if (points.size() > 0) {
						List<LatLng> pt = new ArrayList<LatLng>();
						// All segments are concatenated into one point list, so a single polyline
						// is drawn across them.
						for (int i = 0; i < points.size(); i++) {
							List<LocationEntity> p = points.get(i);
							for (int j = 0; j < p.size(); j++) {
								pt.add(p.get(j).getGeoPoint());
							}

						}

						try {
							// Line width scales with the screen: a display 1080 pixels wide gives
							// 1080 / 130 = 8 pixels.
							OverlayOptions polyline = new PolylineOptions().width(Constants.displayMetrics.widthPixels / 130).color(Color.parseColor("#3CA2F2")).points(pt);
							baidumap.addOverlay(polyline);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// 设置中心点
					LatLng maxGeoPoint = BaiduMapHelper.getBaiduMapHelperInstance().fromWgs84ToBaidu(new LatLng(maxLat, maxLon));
					LatLng minGeoPoint = BaiduMapHelper.getBaiduMapHelperInstance().fromWgs84ToBaidu(new LatLng(minLat, minLon));
					centerLon = (maxGeoPoint.longitude + minGeoPoint.longitude) * 0.5;
					centerLat = (maxGeoPoint.latitude + minGeoPoint.latitude) * 0.5;

					spanLon = maxGeoPoint.longitude - minGeoPoint.longitude;
					spanLat = maxGeoPoint.latitude - minGeoPoint.latitude;
					// 调整到合适缩放大小

					ajustForScreenShot();

					// 添加起点、终点Maker

					if (firstMyLocationEntities.size() == 1) {
						addMarker(R.drawable.sport_map_startmarker_icon, firstMyLocationEntities.get(0).getGeoPoint());
					} else {
						addMarker(R.drawable.sport_map_startmarker_icon, firstMyLocationEntities.get(0).getGeoPoint());

						if (lastMyLocationEntities.size() > 0) {
							addMarker(R.drawable.sport_map_endmarker_icon, lastMyLocationEntities.get(lastMyLocationEntities.size() - 1).getGeoPoint());
							// 把最新的一个点移动到地图中心
							if (lastMyLocationEntities.size() >= 1) {
								moveCameraToPoint(lastMyLocationEntities.get(lastMyLocationEntities.size() - 1).getGeoPoint());
							}
						}
					}
					// The first time a track is drawn, the position dot is shown once more and the
					// map pans to the Baidu fix.
					if (isFirstLocation) {
						addMyLocationOverlay();

						if (GPSService.bdLocation != null) {
							LatLng latLng = new LatLng(GPSService.bdLocation.getLatitude(), GPSService.bdLocation.getLongitude());
							moveCameraToPoint(latLng);
						}
						isFirstLocation = false;
					}

				}

			}

		}
	}

	private BitmapDescriptor markBitmap = null;

	// 按步频间隔循环播放步频提示音
	private Runnable playStepSoundRunnable = new Runnable() {

		@Override
		public void run() {
			// A frequency of 0 ends the loop; otherwise the next run is scheduled before the sound
			// plays, so the interval holds at playStepFrequency.
			if (playStepFrequency == 0) {
				handler.removeCallbacks(this);
			} else {
				handler.postDelayed(this, playStepFrequency);
				ttsp.playStepFrequencySound();
			}
		}
	};

	/**
	 * Each call replaces markBitmap, so onDestroy recycles only the most recent marker image.
	 */
	public void addMarker(int resoureId, LatLng point) {
		markBitmap = BitmapDescriptorFactory.fromResource(resoureId);
		OverlayOptions startMarkOption = new MarkerOptions().position(point).icon(markBitmap);
		baidumap.addOverlay(startMarkOption);
	}

	// 地图截图的时候需要动态给地图设置位置，更加准确的展示出路线图，因为屏幕边缘的路线展示都成了灰色
	public void ajustForScreenShot() {

		Log.i("linyibiao", spanLon + "&" + spanLat);
		// If the map view is wider than the target box, the longitude span is multiplied by view
		// ratio / box ratio; otherwise the latitude span by box ratio / view ratio. Both spans
		// then grow by 10 percent, and each result is cast to int.
		int source_Width = mapView.getWidth(), source_Height = mapView.getHeight();
		double sourceWHRatio = (double) source_Width / source_Height;
		double targetWHRatio = (MAP_SCREEN_WIDTH_RATIO * Constants.SCREEN_WIDTH) / (MAP_SCREEN_HEIGHT_TATIO * Constants.SCREEN_HEIGHT);
		if (sourceWHRatio > targetWHRatio) {
			spanLon = (int) (spanLon * sourceWHRatio / targetWHRatio);
		} else {
			spanLat = (int) (spanLat * targetWHRatio / sourceWHRatio);
		}

		spanLon = (int) (spanLon * 1.1);
		spanLat = (int) (spanLat * 1.1);
		Log.i("linyibiao", "just" + spanLon + "&" + spanLat);

	}

	/**
	 * 添加自己位置Overlay
	 */
	private void addMyLocationOverlay() {
		// Feeds the position dot from the Baidu fix with fixed accuracy and direction values of
		// 100, using the current-position icon in normal mode.
		if (GPSService.bdLocation != null && mapView != null) {
			// 移动到你所在的位置
			MyLocationData locationData = new MyLocationData.Builder().accuracy(100).latitude(GPSService.bdLocation.getLatitude()).longitude(GPSService.bdLocation.getLongitude()).direction(100).build();
			// 动态绘制图标
			baidumap.setMyLocationData(locationData);
			mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
			mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.sport_map_current_icon);

			baidumap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));

		}
	}

	/**
	 * 删除自己位置overlay
	 */
	private void removeMyLocationOverlay() {
		// Called before every full redraw of the track, so the dot does not sit over the cleared
		// map.
		baidumap.setMyLocationEnabled(false);
		baidumap.setMyLocationData(null);
	}

	/**
	 * 移动地图到指定位置
	 * 
	 * @param mLatLng
	 */
	private void moveCameraToPoint(LatLng mLatLng) {
		if (mLatLng != null && mapView != null) {
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mLatLng);
			baidumap.animateMapStatus(u);

		}

	}

	/**
	 * 将WGS84的坐标转换到百度地图坐标
	 */
	public LatLng fromWgs84ToBaidu(Location location) {
		// Converts a raw Android GPS fix into Baidu map coordinates, the system the Baidu overlays
		// are drawn in.
		LatLng sourceLatLng = new LatLng(location.getLatitude(), location.getLongitude());
		CoordinateConverter converter = new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.GPS);

		// sourceLatLng待转换坐标
		converter.coord(sourceLatLng);
		LatLng desLatLng = converter.convert();
		return desLatLng;
	}

	private void letMapShowAll(com.google.android.gms.maps.model.LatLng southwest, com.google.android.gms.maps.model.LatLng northeast) {
	}

	/**
	 * Binds the layout, sets up the pause pager and starts the step sound with the saved frequency
	 * when text-to-speech is on.
	 */
	public void initView() {

		fragmentManager = getSupportFragmentManager();
		mapView = (MapView) findViewById(R.id.bmapView);// 添加地图控件
		sport_map_step_tv = (TextView) findViewById(R.id.sport_map_step_tv);

		sporting_top_fragment_layout = (LinearLayout) findViewById(R.id.sporting_top_fragment_layout);
		sporting_bottom_fragment_layout = (LinearLayout) findViewById(R.id.sporting_bottom_fragment_layout);
		// The data fragment is declared in the layout; it is the fragment the arrow buttons hide
		// and show.
		sportingShowData = (SportingShowDataBaidu) fragmentManager.findFragmentById(R.id.sport_right_data);
		baiduMapFragment = sportingShowData;

		sport_map_show_pace_btn = (ImageButton) findViewById(R.id.sport_map_show_pace_btn);

		rl_googlemap_mysport_activity_top = (RelativeLayout) findViewById(R.id.rl_googlemap_mysport_activity_top);

		sportingShowAllDataView = new SportingShowAllDataView();// 获得点击显示fragment

		sport_baidu_pace_right = (LinearLayout) findViewById(R.id.sport_baidu_pace_right);
		sport_baidu_pace_list = (ListView) findViewById(R.id.sport_baidu_pace_list);
		sport_baidu_pace_list.setAdapter(paceAdapter);

		sporting_main_title = (TextView) findViewById(R.id.sporting_main_title);

		sport_sub_2 = (LinearLayout) findViewById(R.id.sport_sub_2);

		initSportTypes(sportTypes);
		sport_map_location_btn = (ImageButton) findViewById(R.id.sport_map_location_btn);

		sport_map_music_btn = (ImageButton) findViewById(R.id.sport_map_music_btn);

		sport_continue_end_viewPage = (SportContinueOrEndViewPage) findViewById(R.id.sport_continue_end_viewPage);
		View sportEndOrContinue = View.inflate(this, R.layout.sport_end_or_continue_view, null);
		View sportRollPause = View.inflate(this, R.layout.sport_roll_pause_view, null);
		viewPages.add(sportEndOrContinue);
		viewPages.add(sportRollPause);
		sport_continue_end_viewPage.setAdapter(new SportPauseViewPageAdapter(viewPages));
		// Page 1 is the running state; page 0 is the end-or-continue page that onPageSelected
		// treats as a pause.
		sport_continue_end_viewPage.setCurrentItem(1);
		sport_continue_end_viewPage.setOnPageChangeListener(this);

		sport_gps_ico = (ImageView) findViewById(R.id.sport_gps_ico);
		public_sport_index_btn = (Button) findViewById(R.id.public_sport_index_btn);

		String stepFrequency = globalSettings.getStepFrequency();

		playStepFrequency = getPlayStepFrequency(stepFrequency);
		sport_map_step_tv.setText(stepFrequency);
		if (playStepFrequency > 0 && globalSettings.isTTSPlayOnOrOff()) {
			handler.postDelayed(playStepSoundRunnable, playStepFrequency);
		}

	}

	/**
	 * Turns steps per minute into milliseconds between steps: "180" gives 60 / 180 * 1000 = 333
	 * ms, "0" gives 0, and text that does not parse as an integer also gives 0.
	 */
	private long getPlayStepFrequency(String stepFrequency) {
		long result = 0;
		try {
			int parseInt = Integer.parseInt(stepFrequency);
			if (parseInt == 0) {
				result = parseInt;
			} else {
				result = (long) ((60 / (double) parseInt) * 1000);
			}
		} catch (Exception e) {
		}
		return result;
	}

	public void initListener() {
		sport_map_location_btn.setOnClickListener(this);

		sport_map_show_pace_btn.setOnClickListener(this);
		sport_baidu_pace_right.setOnClickListener(this);

		if (null != mapView) {
			// Tapping the map enlarges it once by hiding the top bar here and in the data
			// fragment; isShowBigMap is cleared again by mySetVisibility(false).
			baidumap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
				@Override
				public boolean onMapPoiClick(MapPoi mapPoi) {
					return false;
				}

				@Override
				public void onMapClick(LatLng latLng) {
					if (!isShowBigMap) {
						if (sportingShowData != null) {
							mySetVisibility(true);
							sportingShowData.mySetVisibility(true);
						}
						isShowBigMap = true;
					}
				}
			});
		}

	}

	/**
	 * true hides the top bar and splits the weight 0.85 top and 0.15 bottom; false shows the bar
	 * again, splits 0.75 and 0.25, and clears isShowBigMap.
	 */
	public void mySetVisibility(boolean gone) {
		if (gone) {
			rl_googlemap_mysport_activity_top.setVisibility(View.GONE);

			sporting_top_fragment_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.85f));
			sporting_bottom_fragment_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.15f));
		} else {
			isShowBigMap = false;
			rl_googlemap_mysport_activity_top.setVisibility(View.VISIBLE);

			sporting_top_fragment_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.75f));
			sporting_bottom_fragment_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.25f));
		}
	}

	/**
	 * 根据运动类型显示标题内容
	 */
	private void initSportTypes(String[] sportTypes) {

		// Sport types 1 to 4 pick entries 0 to 3, and any other value shows entry 1. Types 3 and 4
		// need at least four entries, and nothing changes when Constants.mySport is null.
		if (sportTypes != null && sportTypes.length > 0 && Constants.mySport != null) {

			switch (Constants.mySport.getSportType()) {
			case 1:
				sporting_main_title.setText(sportTypes[0]);
				break;
			case 2:
				sporting_main_title.setText(sportTypes[1]);
				break;
			case 3:
				sporting_main_title.setText(sportTypes[2]);
				break;
			case 4:
				sporting_main_title.setText(sportTypes[3]);
				break;
			default:
				sporting_main_title.setText(sportTypes[1]);
				break;
			}

		}
	}

	@Override
	public void resultBack(Object[] objects) {

	}

	/**
	 * Inserts the newest pace at index 0 so it shows at the top, locking paceList while it
	 * changes.
	 */
	public void myNotifyDataSetChanged(Long timeCost) {
		if (paceAdapter != null && paceList != null) {
			synchronized (paceList) {

				paceList.add(0, timeCost);
			}
			paceAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Handles the map-screen buttons and the end and continue buttons of the pause page. Leaving
	 * for another screen sets isSettingPress so onPause stays quiet, and continuing clears it.
	 */
	@Override
	public void onClick(View v) {
		Intent settingIntent;
		switch (v.getId()) {
		case R.id.sport_set_btn:

			isSettingPress = true;
			settingIntent = new Intent(this, SettingActivity.class);

			startActivityForResult(settingIntent, SETTING_BACK);
			break;
		case R.id.sport_map_type_btn:
			// The type set depends on the flag before it flips, so the first tap gives the normal
			// map.
			if (isSatellite) {
				baidumap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
			} else {
				baidumap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			}
			isSatellite = !isSatellite;
			break;
		case R.id.sport_map_location_btn:
			// Prefers the raw Android fix over the Baidu fix and accepts only positive latitude
			// and longitude; the break inside each synchronized block leaves the switch.
			if (GPSService.myLocation != null) {
				synchronized (GPSService.myLocation) {
					Location location = GPSService.myLocation;
					if (location != null && location.getLatitude() > 0 && location.getLongitude() > 0) {
						// 定位
						if (location == null || mapView == null) {
							return;
						}
						MyLocationData locData = new MyLocationData.Builder().direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
						baidumap.setMyLocationData(locData);

						LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
						MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
						baidumap.animateMapStatus(u);

					}
					break;
				}

			} else if (GPSService.bdLocation != null) {
				synchronized (GPSService.bdLocation) {

					BDLocation location = GPSService.bdLocation;
					if (location != null && location.getLatitude() > 0 && location.getLongitude() > 0) {
						// 定位
						if (location == null || mapView == null) {
							return;
						}
						MyLocationData locData = new MyLocationData.Builder().direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
						baidumap.setMyLocationData(locData);

						LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
						MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
						baidumap.animateMapStatus(u);

					}
					break;
				}

			}

			break;
		case R.id.sport_map_music_btn:
		case R.id.sport_map_step_tv:
			// Either control opens the step-frequency editor with the current value; the new value
			// comes back through onActivityResult.
			isSettingPress = true;
			Intent setStepFreq = new Intent(this, StepFrequencySettingActivity.class);
			setStepFreq.putExtra("default_value", sport_map_step_tv.getText().toString());
			setStepFreq.putExtra("tag", "sporting");
			startActivityForResult(setStepFreq, SET_STEP_FREQUENCY);
			break;
		case R.id.sport_map_show_pace_btn:

			// Slides the pace list in and hides its toggle; the two cases below reverse this.
			sport_map_show_pace_btn.setVisibility(View.GONE);
			Animation in = AnimationUtils.loadAnimation(this, R.anim.in_left_right);
			sport_sub_2.setAnimation(in);
			sport_sub_2.setVisibility(View.VISIBLE);
			break;

		case R.id.sport_baidu_pace_right:

		case R.id.sport_baidu_pace_right_btn:

			sport_map_show_pace_btn.setVisibility(View.VISIBLE);
			Animation out = AnimationUtils.loadAnimation(this, R.anim.out_left_left);
			sport_sub_2.setAnimation(out);
			sport_sub_2.setVisibility(View.GONE);
			break;
		// Ending first stops location updates by clearing the shared fix and stopping the service;
		// each continue choice below starts the service again.
		case R.id.sport_end_bt:
			// 停止定位
			if (GPSService.myLocation != null) {
				GPSService.myLocation = null;
				stopService(locationService);
			}

			isSettingPress = true;
			// Under 0.1 distance, or with no sport entity, nothing is saved: going back deletes
			// the record and closes, while continuing resumes or, if no record was opened yet,
			// waits for GPS again.
			if (Constants.mySport == null || Constants.mySport.getDistance() < 0.1) {

				DialogUtils.showCustomDialog(this, R.string.sporting_found_no_track_line, R.string.common_title_back, new DialogUtils.MyDialogListenerCallback() {
					@Override
					public void callBakc() {
						isSporting = false;
						DBDao.deleteRecordByRid(Constants.rid);

						Intent intent = new Intent();
						intent.setAction(Constants.UPDATE_SPORT_INDEX_DATA);
						sendBroadcast(intent);
						sendServiceReceiver();

						finish();
					}
				}, R.string.sport_home_continue, new DialogUtils.MyDialogListenerCallback() {
					@Override
					public void callBakc() {

						sport_continue_end_viewPage.setCurrentItem(1);
						ttsp.playContinueSound();
						// 重新开始定位
						startService(locationService);

						isSettingPress = false;

						if (sportStartTime != 0) {
							continueSporting();
						} else {
							handler.post(getGpsTime);
						}
						startOrStopStepSound();
					}
				}).show();

			} else {
				// 停止计时和数据统计
				stopSport();

				// The clock and sensors were stopped just above; this dialog offers saving or
				// continuing.
				DialogUtils.showSportOverDialog(this, Constants.mySport.getBurn(), new DialogUtils.MyDialogListenerCallback() {
					@Override
					public void callBakc() {
						// Saving updates the record row, tells the home screen to refresh, sends
						// the data to the server when a network is available, then opens the
						// summary. Any exception dismisses the waiting dialog, shows the error and
						// closes the screen.
						try {

							// 显示等待中的Dialog
							if (waitingDialog != null && !waitingDialog.isShowing()) {
								waitingDialog.show();
							}

							// 设置最新的数据
							RecordEntity updateRecordData = rtu.getUpdateRecordData(Constants.mySport);
							DBDao.updateRecord(Constants.rid, updateRecordData);

							Intent intent = new Intent();
							intent.setAction(Constants.UPDATE_SPORT_INDEX_DATA);
							sendBroadcast(intent);

							if (NetworkUtils.isNetwork(BaiduSportingMainActivity.this)) {
								// 运动结束后将最新的数据同步到服务器
								sportManager.saveSportDataToSer();
							}

							if (waitingDialog != null && waitingDialog.isShowing()) {
								waitingDialog.dismiss();
							}
							// 去运动总结页面
							gotoSportSummary();
						} catch (Exception e) {
							Log.i("leo", "baiduSporting_error1" + e.toString());
							if (waitingDialog != null && waitingDialog.isShowing()) {
								waitingDialog.dismiss();
							}
							Toast.makeText(BaiduSportingMainActivity.this, "运动数据保存失败: " + e.toString(), Toast.LENGTH_LONG).show();
							BaiduSportingMainActivity.this.finish();
						}

						// Marks the workout as ended and speaks its figures whether or not saving
						// succeeded.
						try {
							// 播放结束运动提示音
							if (Constants.mySport != null) {
								synchronized (Constants.mySport) {
									Constants.mySport.setSportState(Constants.SPORT_END);
									ttsp.playSportDataSound(Constants.mySport);
								}
							}
						} catch (Exception e) {
							Log.i("leo", "baiduSporting_error2" + e.toString());
						}

					}
				}, new DialogUtils.MyDialogListenerCallback() {
					@Override
					public void callBakc() {
						// Continuing resumes the step sound and location, returns the pager to the
						// running page and reopens a segment when a record exists.
						ttsp.playContinueSound();
						startOrStopStepSound();
						// 重新开始定位
						startService(locationService);

						isSettingPress = false;
						sport_continue_end_viewPage.setCurrentItem(1);

						if (sportStartTime != 0) {
							continueSporting();
						}

					}
				}).show();

			}
			break;
		case R.id.sport_continue_bt:
			// Runs the same steps as continueSporting, but without its null check on the sport
			// entity; with no record opened yet it waits for GPS instead.
			sport_continue_end_viewPage.setCurrentItem(1);
			ttsp.playContinueSound();
			startOrStopStepSound();
			isSettingPress = false;
			if (sportStartTime != 0) {

				sportStartTime = System.currentTimeMillis();
				isSporting = true;
				Constants.mySport.getLat_lng_List().add(new ArrayList<LocationEntity>());
				Constants.mySport.setFilterLocation(0);

				handler.post(timerRunnable);
				handler.post(refreshBaiduMapRunnable);

				if (!SensorUtils.getInstance().isRegist) {
					SensorUtils.getInstance().beginStatistics();
				}

				Intent intent1 = new Intent();
				intent1.setAction(Constants.SPORT_ONRESTART);
				sendBroadcast(intent1);

			} else {
				handler.post(getGpsTime);
			}
			break;
		case R.id.sport_right_arrow_btn:
		case R.id.sport_left_arrow_btn_image:
			// Swaps between the full-data fragment and the map-side data fragment with a slide
			// animation, depending on whether the full-data one is already added.
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.fragment_in, R.anim.fragment_out);
			if (!sportingShowAllDataView.isAdded()) {

				fragmentTransaction.add(R.id.sporting_show_data, sportingShowAllDataView);
				fragmentTransaction.hide(baiduMapFragment);
			} else {

				fragmentTransaction.remove(sportingShowAllDataView);
				fragmentTransaction.show(baiduMapFragment);
			}
			fragmentTransaction.commit();

			break;
		default:
			break;
		}

	}

	/**
	 * Tells the service the workout ended, then starts the history screen and the summary for this
	 * record id, so the summary lands on top and this screen closes.
	 */
	protected void gotoSportSummary() {
		sendServiceReceiver();
		Intent intent0 = new Intent(this, SportHistory.class);
		Intent intent = new Intent(this, BaiduSportingSummary.class);
		intent.putExtra("rid", Constants.rid);

		startActivity(intent0);
		startActivity(intent);
		finish();

	}

	/**
	 * Sends the com.service.pending broadcast with sportTag set to sportfinish; serviceIntent is
	 * replaced on each call.
	 */
	public void sendServiceReceiver() {
		// 通知运动服务运动已结束
		try {
			serviceIntent = new Intent("com.service.pending");
			serviceIntent.putExtra("sportTag", "sportfinish");
			sendBroadcast(serviceIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This resumes the clock, map refresh and sensor statistics and notifies the service. Like the
	 * continue button, it opens a new track segment.
	 */
	protected void continueSporting() {
		sportStartTime = System.currentTimeMillis();
		isSporting = true;
		if (Constants.mySport != null) {
			Constants.mySport.getLat_lng_List().add(new ArrayList<LocationEntity>());
			Constants.mySport.setFilterLocation(0);
		}
		handler.post(timerRunnable);
		handler.post(refreshBaiduMapRunnable);

		if (!SensorUtils.getInstance().isRegist) {
			SensorUtils.getInstance().beginStatistics();
		}

		Intent intent = new Intent();
		intent.setAction(Constants.SPORT_ONRESTART);
		sendBroadcast(intent);
	}

	/**
	 * Stops everything the screen started: the timer, GPS-lost receiver, all four self-posting
	 * runnables, sensor statistics, GPS status listener, Baidu location client and map, marker
	 * images and screen observer. It then clears the shared fix and stops the location service.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (gpsLostReceiver != null) {
			unregisterReceiver(gpsLostReceiver);
		}
		handler.removeCallbacks(getGpsTime);
		handler.removeCallbacks(timerRunnable);
		handler.removeCallbacks(refreshBaiduMapRunnable);
		handler.removeCallbacks(playStepSoundRunnable);

		if (SensorUtils.getInstance().isRegist) {
			SensorUtils.getInstance().stopStatistics();
			SensorUtils.getInstance().isPousing = false;
		}

		locationManager.removeGpsStatusListener(gpsListener);
		mLocClient.stop();
		// 关闭定位图层
		baidumap.setMyLocationEnabled(false);
		if (baidumap != null) {
			baidumap.clear();
			baidumap = null;
		}
		mapView.onDestroy();

		if (markBitmap != null) {

			markBitmap.recycle();
		}
		if (startBitMap != null) {

			startBitMap.recycle();
		}
		if (endBitMap != null) {

			endBitMap.recycle();
		}
		if (perKMBitMap != null) {

			perKMBitMap.recycle();
		}
		mScreenObserver.stopScreenStateUpdate();

		if (GPSService.myLocation != null) {

			GPSService.myLocation = null;
		}

		stopService(locationService);
	}

	/**
	 * Only the map refresh stops; the one-second clock keeps running, so cost time still grows
	 * while the screen is hidden. Errors in the reminder or user-info steps are shown as a toast
	 * and do not block the map view's pause.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try {

			handler.removeCallbacks(refreshBaiduMapRunnable);
			playReminderSound();

			judgeIsSaveUserInfo();

		} catch (Exception e) {
			Toast.makeText(BaiduSportingMainActivity.this, "onPause->error: " + e.toString(), Toast.LENGTH_LONG).show();
		}

		mapView.onPause();
	}

	/**
	 * Plays the reminder at most once per calendar day by comparing the stored date with today as
	 * yyyy-MM-dd, and never while isSettingPress is set.
	 */
	private void playReminderSound() {

		String date = ttsp.getLastPlayReminderSoundDate();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String format = dateFormat.format(new Date(System.currentTimeMillis()));

		if (!date.equalsIgnoreCase(format) && !isSettingPress) {
			ttsp.playReminderSound();
			ttsp.setLastPlayReminderSoundDate(new Date(System.currentTimeMillis()));
		}

	}

	/**
	 * Both codes carry the new steps-per-minute text in "result", which is shown, converted to an
	 * interval, saved in settings and applied to the sound loop.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (resultCode) {
			case SETTING_BACK:
			case SET_STEP_FREQUENCY:
				String result = data.getStringExtra("result");
				sport_map_step_tv.setText(result);
				playStepFrequency = getPlayStepFrequency(result);
				globalSettings.setStepFrequency(result);
				startOrStopStepSound();

				break;

			default:
				break;
			}
		}
	}

	/**
	 * Removes any queued run before posting again, so at most one step-sound loop is pending.
	 */
	private void startOrStopStepSound() {
		handler.removeCallbacks(playStepSoundRunnable);
		if (playStepFrequency > 0 && globalSettings.isTTSPlayOnOrOff()) {
			handler.postDelayed(playStepSoundRunnable, playStepFrequency);
		}
	}

	/**
	 * Restarts the map refresh only once a record has been opened and the workout is not paused.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		Log.i("onResume", "sporting onResume running");
		try {
			judgeIsSaveUserInfo();

			if (isSporting && sportStartTime != 0) {
				handler.post(refreshBaiduMapRunnable);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		mapView.onResume();
	}

	/**
	 * Stops the clock, the map refresh and sensor statistics; unlike pausing, isPousing is set to
	 * false.
	 */
	private void stopSport() {
		isSporting = false;

		if (SensorUtils.getInstance().isRegist) {
			SensorUtils.getInstance().stopStatistics();
			SensorUtils.getInstance().isPousing = false;
		}

		handler.removeCallbacks(timerRunnable);
		handler.removeCallbacks(refreshBaiduMapRunnable);
	}

	/**
	 * Back only shows a toast asking to finish the workout and is not passed to the superclass, so
	 * the screen stays open; other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Toast.makeText(this, getResources().getString(R.string.sporting_need_finish_current), Toast.LENGTH_SHORT).show();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Page 0 pauses: the step sound, GPS poll, clock and map refresh stop, the segment's elapsed
	 * time is stored, sensors pause with isPousing true and SPORT_ONPAUSE is broadcast. Swiping
	 * stays locked until a button sets page 1, which unlocks it.
	 */
	@Override
	public void onPageSelected(int page) {
		switch (page) {
		case 0:
			// 上滑显示结束和继续界面
			if (ttsp != null) {
				ttsp.playPauseSound();
				handler.removeCallbacks(playStepSoundRunnable);
			}
			isSettingPress = true;
			// The end and continue buttons live on the inflated page view, so their listeners are
			// attached each time this page is shown.
			View view = viewPages.get(page);
			Button sport_end_bt = (Button) view.findViewById(R.id.sport_end_bt);
			Button sport_continue_bt = (Button) view.findViewById(R.id.sport_continue_bt);
			sport_end_bt.setOnClickListener(this);
			sport_continue_bt.setOnClickListener(this);

			sport_continue_end_viewPage.setScorll(false);
			isSporting = false;

			handler.removeCallbacks(getGpsTime);
			handler.removeCallbacks(timerRunnable);
			handler.removeCallbacks(refreshBaiduMapRunnable);
			recordTimeList.add(System.currentTimeMillis() - sportStartTime);

			if (SensorUtils.getInstance().isRegist) {
				SensorUtils.getInstance().stopStatistics();
				SensorUtils.getInstance().isPousing = true;

			}

			Intent intent = new Intent();
			intent.setAction(Constants.SPORT_ONPAUSE);
			sendBroadcast(intent);
			break;
		case 1:
			sport_continue_end_viewPage.setScorll(true);
			break;
		default:
			break;
		}

	}

	public TimerEntity getTimerEntity() {
		return timeEntity;
	}

	@Override
	public Context getContext() {

		return null;
	}

	/**
	 * When no uid is loaded, rebuilds the login user from the userinfo preferences and saves its
	 * userId as the uid; a missing userId leaves the uid empty, and getGpsTime then closes the
	 * screen.
	 */
	public void judgeIsSaveUserInfo() {
		if ("".equals(Constants.uid)) {
			SharedPreferences sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
			String birthday = sp.getString("birthday", "");
			String bloodType = sp.getString("bloodType", "");
			String createTime = sp.getString("createTime", "");
			String currentPosition = sp.getString("currentPosition", "");
			String email = sp.getString("email", "");
			String gender = sp.getString("gender", "0");
			String height = sp.getString("height", "");
			String id = sp.getString("id", "");
			String lastUpdateTime = sp.getString("lastUpdateTime", "");
			String logoUrl = sp.getString("logoUrl", "");
			String nickName = sp.getString("nickName", "");
			String phone = sp.getString("phone", "");
			String userId = sp.getString("userId", "");
			String userName = sp.getString("userName", "");
			String signature = sp.getString("signature", "");
			String weight = sp.getString("weight", "");
			String password = sp.getString("password", "");
			String defaultAvatar = sp.getString("defaultAvatar", "female");

			UserLoginHelper.saveUidToLocal(userId + "", this);
			Constants.uid = userId + "";
			UserInfo userEntity = new UserInfo(id, userId, userName, signature, birthday, bloodType, createTime, currentPosition, email, gender, height, lastUpdateTime, logoUrl, nickName, phone, weight, password);
			userEntity.setDefault_avatar_isFemale(defaultAvatar);
			MyApplication.getInstance().setLoginUserInfo(userEntity);
		}
	}

	/**
	 * 屏幕开的时候需要做的事情
	 */
	private void doSomethingOnScreenOn() {
		Log.i("sky", "Screen is on");
	}

	/**
	 * 屏幕关的时候需要做的事情
	 */
	private void doSomethingOnScreenOff() {
		Log.i("sky", "Screen is off");
		try {
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			// This checks up to 10 running tasks and brings the first whose top activity belongs
			// to com.ixmevia.hipal to the front. Failures are caught and logged.
			List<ActivityManager.RunningTaskInfo> tasklist = am.getRunningTasks(10);
			if (!tasklist.isEmpty()) {
				int nSize = tasklist.size();
				for (int i = 0; i < nSize; i++) {
					ActivityManager.RunningTaskInfo taskinfo = tasklist.get(i);
					if (taskinfo.topActivity.getPackageName().equals("com.ixmevia.hipal")) {
						am.moveTaskToFront(taskinfo.id, 0);
						break;
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void registerGpsLost() {
		IntentFilter filter = new IntentFilter("com.action.gps_lost");
		registerReceiver(gpsLostReceiver, filter);
	}

	/**
	 * Turns the com.action.gps_lost broadcast into a GPS_FAIL message so the dialog is built on
	 * the main thread.
	 */
	public BroadcastReceiver gpsLostReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.action.gps_lost".equals(action)) {
				handler.sendEmptyMessage(GPS_FAIL);
			}
		}
	};

	/**
	 * Only on the first workout, tracked by the "isFirstStart" string in the sports_begin
	 * preferences: creates a zeroed sport entity with one empty segment, stores it in
	 * Constants.mySport and opens the guide. isSettingPress stays true so leaving for the guide
	 * plays no reminder.
	 */
	public void executeGuideDialog() {
		String isFirstStart = SharedPrefsUtil.getStringValue(this, "sports_begin", "isFirstStart", "true");
		if ("true".equals(isFirstStart)) {
			isSettingPress = true;
			SharedPrefsUtil.putStringValue(this, "sports_begin", "isFirstStart", "false");
			long time2 = System.currentTimeMillis();
			SportEntity baiduSportEntity = new SportEntity(0.0, 0L, 0, 0.0, time2, 0, 0.0, 0.0);
			List<LocationEntity> s = new ArrayList<LocationEntity>();
			baiduSportEntity.setSportType(sportType);
			Constants.mySport = baiduSportEntity;
			Constants.mySport.getLat_lng_List().add(s);
			Intent intent = new Intent(this, SportsGuideActivity1.class);
			startActivity(intent);

		}

	}

	// 跟新定位监听器
	public void beginMyLocation() {
		// 定位初始化
		mLocClient = new LocationClient(this);
		// Requests Baidu fixes every 1000 ms in bd09ll coordinates with GPS enabled; each fix is
		// delivered to myListener.
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * 百度定位监听
	 */
	public class MyLocationListenner implements BDLocationListener {

		/**
		 * Each fix moves the position dot; only the first one pans the map, tracked by isFirstLoc,
		 * which is separate from isFirstLocation.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || baidumap == null)
				return;
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
			// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			baidumap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				baidumap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

}
