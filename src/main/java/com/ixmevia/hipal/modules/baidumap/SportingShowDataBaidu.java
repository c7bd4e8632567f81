/*
 * Shows live workout figures (elapsed time, pace, distance, calories) read from the shared
 * Constants.mySport, and once a second advances that record from GPSService.myLocation. While the
 * fragment is resumed, updateSportViewRunnable redraws the four tiles every second. A
 * SPORT_ONRESTART broadcast also starts updateSportDataRunnable, which routes through the handler
 * to updateSportData; that method detects half-km, km and mile crossings, triggers spoken
 * announcements, and then calls updateRunData or updateRunData_baidu depending on MapTag. The
 * showType list maps each tile to the figure it shows, and clicks swap those entries. A BLE path,
 * started from outside through regBleReceiver, binds BluetoothLeService to the first bonded
 * matching device and subscribes to its heart-rate characteristic.
 */
package com.ixmevia.hipal.modules.baidumap;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.LocationEntity;
import com.ixmevia.hipal.bean.SportEntity;
import com.ixmevia.hipal.bean.TrackListEntity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.db.dao.RecordAndTrackDao;
import com.ixmevia.hipal.helper.BoothHelper;
import com.ixmevia.hipal.manager.TTSPlayManager;
import com.ixmevia.hipal.service.BluetoothLeService;
import com.ixmevia.hipal.service.GPSService;
import com.ixmevia.hipal.service.SampleGattAttributes;
import com.ixmevia.hipal.setting.GlobalSettings;
import com.ixmevia.hipal.utils.MyLocationUtils;
import com.ixmevia.hipal.utils.PowerManagerUtils;
import com.ixmevia.hipal.utils.RecordAndTrackUtils;
import com.ixmevia.hipal.utils.SensorUtils;
import com.ixmevia.hipal.utils.SportUtils;
import com.ixmevia.hipal.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class SportingShowDataBaidu extends Fragment implements View.OnClickListener {
	private Vibrator vibrator;

	/**
	 * Value of cost_time in milliseconds at the most recent half-kilometre crossing;
	 * updateSportData measures the time between halves from it.
	 */
	private long lastKmTime_wb = 0;
	private TTSPlayManager ttsp;
	/**
	 * Announcement interval in minutes, parsed from the settings; 0 means no time-based
	 * announcements.
	 */
	private int ttsPlayWithTime;
	/**
	 * Announcement interval in metres from getttsPlayWithDistance, for example "2" gives 2000 and
	 * "0.5" gives 500; 0 means off.
	 */
	private int ttsPlayWithDistance;
	/**
	 * Last multiple of ttsPlayWithTime already announced. onCreate seeds it from the current sport
	 * so a resumed workout does not repeat announcements.
	 */
	private int lastPlayTime = 0;
	/**
	 * Last multiple of ttsPlayWithDistance, in metres, already announced; seeded in onCreate the
	 * same way as lastPlayTime.
	 */
	private int lastPlayDistance = 0;
	private GlobalSettings gSetting;
	private RecordAndTrackUtils ratu;

	private TextView sport_map_mileage_title, sport_map_pace_title,
			sport_map_burn_title, sporting_show_time,
			sporting_show_time_title;
	private TextView sport_map_show_distance;
	private View sport_map_show_view_line;
	private TextView sport_map_show_burn;

	private TextView sport_map_show_pace;
	private LinearLayout sport_map_show_view_btn;
	/**
	 * Value of cost_time in milliseconds at the last whole-kilometre crossing; the next crossing
	 * subtracts it to get that kilometre's split.
	 */
	private long lastKmTime = 0;

	/**
	 * lastHeight is the previous fix's altitude. heightAsc and heightDesc hold only the latest
	 * step's change; the running totals live in Constants.mySport.
	 */
	private double lastHeight = 0, currHeight = 0, heightAsc = 0, heightDesc = 0;

	/**
	 * Set by updateSportData when a whole kilometre is crossed and cleared by the next addLocation
	 * call, which marks that stored point.
	 */
	private boolean isRoundPoint = false;// 是否为整公里数
	/**
	 * The first fixes after start are thrown away while this is true.
	 */
	private boolean isFirstPoint = true;// 是否为第一个轨迹点
	private RecordAndTrackDao DBDao;
	private PowerManagerUtils pmu;
	/**
	 * 10 for sport type 1 and 20 for type 2, reset on every updateSportData tick. It is set to -1
	 * for a single tick when a fix jumps more than 20000 m, so that point is stored only as a
	 * track row.
	 */
	private int sportMode = 0;
	private BaiduSportingMainActivity activity;
	private LinearLayout sport_show_data_time_bg, sport_show_data_pace_bg,
			sport_show_data_distance_bg, sport_show_data_burn_bg;
	/**
	 * Tile slot to figure code. Slot 0 feeds the time tile, 1 the pace tile, 2 the distance tile
	 * and 3 the burn tile.
	 */
	private List<Integer> showType;
	private int temp;
	/**
	 * Map choice read in onCreate; "google" selects updateRunData, and any other value selects
	 * updateRunData_baidu.
	 */
	private String MapTag="";
    /**
     * True while the big-map layout is active. In that state any tile click only leaves the big
     * map.
     */
    private boolean isShowBigMap = false;

	/**
	 * Half-kilometre count (distance / 500) at the last crossing that updateSportData handled.
	 */
	private int myTag = 0;
	/**
	 * Set at a whole-mile crossing (1609 m) and consumed by addLocation_baidu to tag the stored
	 * point.
	 */
	private boolean isWholeMilePoint = false;
	/**
	 * Number of fixes updateRunData has discarded so far; discarding stops at three.
	 */
	private int pointCount = 0;

	/**
	 * Codes stored in showType. getSportData and getSportDataTitle turn each code into a value and
	 * a title.
	 */
	private final static int SHOW_TIME = 0;
	private final static int SHOW_PACE = 1;
	private final static int SHOW_DISTANCE = 2;
	private final static int SHOW_BURN = 3;
	public static final int UPDATE_SPORT_DATA = 1;
	public static final int UPDATE_SPORT_RECORD = 2;
	/**
	 * The handler is created on the thread that builds the fragment, so the runnables and
	 * updateSportData run on that thread's looper.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE_SPORT_DATA:
				updateSportData();
				break;

			default:
				break;
			}
		}
	};
	private BluetoothLeService mBluetoothLeService;
	/**
	 * These two flags record what regBleReceiver and bindService set up, so onDestroy undoes only
	 * what was actually done.
	 */
	private boolean bleReceiverRegistered = false;
	private boolean bleServiceBound = false;

	/**
	 * Inflates with no parent and sets match-parent RelativeLayout params itself. The container
	 * argument is not used, so the view is not attached here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.sporting_show_data_baidu, null);
		view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		return view;
	}

	/**
	 * View lookups and listeners need getView(), which exists only after onCreateView. showType
	 * starts in identity order [TIME, PACE, DISTANCE, BURN], so each tile at first shows its own
	 * figure. The cast throws ClassCastException if the host is a different activity.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView(getView());
		initListener();
		activity = ((BaiduSportingMainActivity) getActivity());
		showType = new ArrayList<Integer>();
		showType.add(SHOW_TIME);
		showType.add(SHOW_PACE);
		showType.add(SHOW_DISTANCE);
		showType.add(SHOW_BURN);
	}

	/**
	 * The time tile gets no listener. Only the pace, distance and burn tiles and the view button
	 * react to clicks.
	 */
	private void initListener() {
		sport_show_data_pace_bg.setOnClickListener(this);
		sport_show_data_distance_bg.setOnClickListener(this);
		sport_show_data_burn_bg.setOnClickListener(this);
		sport_map_show_view_btn.setOnClickListener(this);

	}

	/**
	 * Acquires the wake lock that onDestroy releases, starts step statistics only if they are not
	 * already registered, loads the announcement intervals, and registers the pause/restart
	 * receiver that onDestroy unregisters. Integer.parseInt throws NumberFormatException if the
	 * time setting is not an integer.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gSetting = GlobalSettings.getInstance(getActivity());
		MapTag=MyApplication.getInstance().choiceMapTag;
		/* 开启partial wake lock使得即使手机睡眠,服务仍继续运行 */
		pmu = PowerManagerUtils.getInstance(getActivity());
		if (pmu != null) {
			pmu.acquire();
		}
		if (SensorUtils.getInstance().isRegist == false) {
			SensorUtils.getInstance().beginStatistics();
		}
		ttsp = TTSPlayManager.getInstance(getActivity());
		vibrator = (Vibrator) getActivity().getSystemService(
				Context.VIBRATOR_SERVICE);
		ratu = new RecordAndTrackUtils(getActivity());
		DBDao = new RecordAndTrackDao();
		ttsPlayWithTime = Integer.parseInt(gSetting.getTTSPlayWithTime());
		ttsPlayWithDistance = getttsPlayWithDistance(gSetting
				.getTTSPlayWithDistance());

		// Rounds the elapsed minutes down to the last interval boundary. Example: cost_time
		// 1,410,000 ms is 23.5 min; with an interval of 5 this gives 20, so the next announcement
		// comes at 25.
		if (ttsPlayWithTime != 0 && Constants.mySport != null) {
			double time = Constants.mySport.getCost_time() / (1000.0 * 60);
			lastPlayTime = (int) (time / ttsPlayWithTime) * ttsPlayWithTime;
		}

		// Same rounding for distance. Example: 3200 m with an interval of 1000 gives 3000, so the
		// next announcement comes at 4000 m.
		if (ttsPlayWithDistance != 0 && Constants.mySport != null) {
			lastPlayDistance = (int) (Constants.mySport.getDistance() / ttsPlayWithDistance)
					* ttsPlayWithDistance;
		}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Constants.SPORT_ONPAUSE);
		intentFilter.addAction(Constants.SPORT_ONRESTART);
		getActivity().registerReceiver(myReceiver, intentFilter);

	}

	/**
	 * Starts the one-second tile refresh. onPause removes it again, so the tiles update only while
	 * the fragment is visible.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Log.e("onResume", "sportingData onResume running");

		handler.post(updateSportViewRunnable);
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.e("onPause", "sportingData onPause running");
		handler.removeCallbacks(updateSportViewRunnable);

	}

	/**
	 * Both loops are removed before the receivers are unregistered and the service is unbound. The
	 * BLE teardown runs only when the flags show regBleReceiver or bindService took effect.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(updateSportViewRunnable);
		handler.removeCallbacks(updateSportDataRunnable);
		getActivity().unregisterReceiver(myReceiver);
		if (bleReceiverRegistered) {
			getActivity().unregisterReceiver(mGattUpdateReceiver);
			bleReceiverRegistered = false;
		}
		if (bleServiceBound) {
			getActivity().unbindService(mServiceConnection);
			bleServiceBound = false;
		}
		if (pmu != null) {
			pmu.release();
		}
	}

	private void initView(View view) {
		sport_map_mileage_title = (TextView) view
				.findViewById(R.id.sport_map_mileage_title);
		sport_map_pace_title = (TextView) view
				.findViewById(R.id.sport_map_pace_title);

		sport_map_burn_title = (TextView) view
				.findViewById(R.id.sport_map_burn_title);

		sporting_show_time = (TextView) view
				.findViewById(R.id.sporting_show_time);
		sport_map_show_view_line = view
				.findViewById(R.id.sport_map_show_view_line);
		sporting_show_time_title = (TextView) view
				.findViewById(R.id.sporting_show_time_title);
		sport_show_data_time_bg = (LinearLayout) view
				.findViewById(R.id.sport_show_data_time_bg);
		sport_show_data_pace_bg = (LinearLayout) view
				.findViewById(R.id.sport_show_data_pace_bg);
		sport_show_data_distance_bg = (LinearLayout) view
				.findViewById(R.id.sport_show_data_distance_bg);
		sport_show_data_burn_bg = (LinearLayout) view
				.findViewById(R.id.sport_show_data_burn_bg);
		sport_map_show_distance = (TextView) view
				.findViewById(R.id.sport_map_show_distance);
		sport_map_show_burn = (TextView) view
				.findViewById(R.id.sport_map_show_burn);

		sport_map_show_pace = (TextView) view
				.findViewById(R.id.sport_map_show_pace);
		sport_map_show_view_btn = (LinearLayout) view.findViewById(R.id.sport_map_show_view_btn);

		sport_map_mileage_title
				.setText(R.string.sporting_title_mileage);
		sport_map_pace_title
				.setText(R.string.sporting_title_pace);

		sport_map_burn_title
				.setText(R.string.sporting_title_burn);
		sporting_show_time_title.setText(R.string.sporting_title_time_cost);
		
		// Placeholder values until the first refresh fills in real figures.
		sport_map_show_distance.setText("0");
		sport_map_show_burn.setText("0");
		sport_map_show_pace.setText("0");
	}

	/**
	 * Skips the redraw when there is no sport, because getSportData reads Constants.mySport
	 * without a null check.
	 */
	private void updateSportView() {
		if (Constants.mySport != null) {
			setTextView();
		}

	}

	/**
	 * A pause broadcast stops both the data loop and the view loop. A restart broadcast posts both
	 * again, and it is the only place the data loop is started.
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equalsIgnoreCase(Constants.SPORT_ONPAUSE)) {
				handler.removeCallbacks(updateSportDataRunnable);

				handler.removeCallbacks(updateSportViewRunnable);
			} else if (action.equalsIgnoreCase(Constants.SPORT_ONRESTART)) {
				handler.post(updateSportDataRunnable);
				handler.post(updateSportViewRunnable);
			}
		}

	};
	/**
	 * Sends a message rather than calling updateSportData directly, so the work runs in
	 * handleMessage, then schedules itself again 1000 ms later.
	 */
	Runnable updateSportDataRunnable = new Runnable() {
		@Override
		public void run() {
			handler.sendEmptyMessage(UPDATE_SPORT_DATA);
			handler.postDelayed(this, 1000);
		}
	};

	Runnable updateSportViewRunnable = new Runnable() {
		@Override
		public void run() {
			updateSportView();
			handler.postDelayed(this, 1000);
		}
	};
	Runnable updateRecord=new Runnable() {
		public void run() {
			handler.sendEmptyMessage(UPDATE_SPORT_RECORD);
			handler.postDelayed(this, 1000 * 60 * 5);
		}
	};
	/**
	 * Converts the total distance into crossing counts. Example: 2600 m gives wholePoint 2 (km),
	 * wholePoint_wb 5 (half-km) and wholeMilePoint 1. It records splits and starts announcements
	 * under the sport's lock, then hands off to the position update for the current sport type.
	 */
	private void updateSportData() {
		if(Constants.mySport!=null){
			synchronized (Constants.mySport) {
				double distance = Constants.mySport.getDistance();
				int wholePoint = (int) (distance / (1000));
				int wholePoint_wb = (int) (distance / (1000 / 2));
				int wholeMilePoint = (int) (distance / (1609));
				double time = Constants.mySport.getCost_time() / (1000.0 * 60);
				// Every half-km crossing resets the baseline, but a split is stored only when the
				// new count is odd. Example: crossing 2.5 km (count 5) stores the time since the
				// 2.0 km crossing. If one tick jumps more than one half, only one crossing is
				// processed.
				if ((wholePoint_wb - myTag) >= 1) {
					myTag = wholePoint_wb;
					long currMillis = Constants.mySport.getCost_time();
					long timeCost = currMillis - lastKmTime_wb;
					if (myTag % 2 != 0) {
						Constants.mySport.getPaceList_wb().add(timeCost);
					}
					lastKmTime_wb = currMillis;
				}
				// Compares against lastRecordDistance kept on the sport itself, not on this
				// fragment. The split is stored in milliseconds via setLastKmTimeCost and in
				// seconds at index 0 of the pace list, so the newest split comes first.
				// Kilometre-triggered announcements are skipped when the distance interval is 0 or
				// 500.
				if ((wholePoint - Constants.mySport.getLastRecordDistance()) >= 1) {
					isRoundPoint = true;
					long currKmMillis = Constants.mySport.getCost_time();
					long timeCost = currKmMillis - lastKmTime;
					lastKmTime = currKmMillis;
					Constants.mySport.setLastKmTimeCost(timeCost);
					Constants.mySport.getPaceList().add(0, timeCost / 1000);
					if (activity != null) {
						activity.myNotifyDataSetChanged(timeCost / 1000);
					}

					Constants.mySport.setLastRecordDistance(wholePoint);
					if (ttsPlayWithDistance == 0
							|| ttsPlayWithDistance == 500) {
					} else {
						audioPlay(Constants.mySport, distance, time);
					}
				}
				// Checks announcements on every tick when a time interval is set or the distance
				// interval is 500 m. If audioPlay already ran this tick, the updated lastPlayTime
				// and lastPlayDistance stop a second announcement.
				if (ttsPlayWithTime == 0
						&& ttsPlayWithDistance != 500) {
				} else {
					audioPlay(Constants.mySport, distance, time);
				}
				if ((wholeMilePoint - Constants.mySport
						.getLastWholeMilePoint()) >= 1) {
					isWholeMilePoint = true;
					Constants.mySport.setLastWholeMilePoint(wholeMilePoint);
				}
			}
			// Sport types other than 1 or 2 are rewritten to 2. This switch runs outside the
			// synchronized block, and the update methods take the sport's lock again themselves.
			switch (Constants.mySport.getSportType()) {
			case 1:
				sportMode = 10;
				if ("google".equals(MapTag)) {
					updateRunData();
				} else {
					updateRunData_baidu();
				}
				break;
			case 2:
				sportMode = 20;
				if ("google".equals(MapTag)) {
					updateRunData();
				} else {
					updateRunData_baidu();
				}
				break;
			default:
				Constants.mySport.setSportType(2);
				sportMode = 20;
				if ("google".equals(MapTag)) {
					updateRunData();
				} else {
					updateRunData_baidu();
				}
				break;
			}
		}

	}
	private BluetoothGattCharacteristic mNotifyCharacteristic;
	/**
	 * Parses the stored setting as whole kilometres and multiplies by 1000 ("3" gives 3000). It
	 * reads gSetting again instead of parsing the argument; the argument is only checked in the
	 * fallback, where "0.5" gives 500 and anything else gives 0.
	 */
	private int getttsPlayWithDistance(String ttsPlayWithDistance) {
		int distance = 0;
		try {
			distance = Integer.parseInt(gSetting.getTTSPlayWithDistance()) * 1000;
		} catch (Exception e) {
			if ("0.5".equalsIgnoreCase(ttsPlayWithDistance)) {
				distance = 500;
			}
		}
		return distance;
	}

	/**
	 * Wall-clock time at the end of the last position update; resting calories are charged for the
	 * time since then. It stays 0 until an update completes, so the first no-fix tick charges
	 * nothing.
	 */
	private long lastRunExcuteTime;
	
	
	
	/**
	 * Bonded devices found by getBoundDevice. bindService connects to the element at index 0.
	 */
	List<BluetoothDevice> devList=new ArrayList<BluetoothDevice>();
	/**
	 * Tracks the sport from the fix that MyLocationUtils.getChinaLocation converts. Distance and
	 * stillness are measured against the sport's last location entity. The early returns for
	 * discarded fixes and jumps skip the final lastRunExcuteTime update.
	 */
	private void updateRunData() {
		synchronized (Constants.mySport) {
			try {
			// Each of the first three calls nulls the shared fix and returns, so those readings
			// never reach the track.
			if (isFirstPoint) {
				// 丢弃最初的几个轨迹点
				if (GPSService.myLocation != null) {
					synchronized (GPSService.myLocation) {
						GPSService.myLocation = null;
					}
				}
				pointCount += 1;
				if (pointCount == 3) {
					isFirstPoint = false;
				}
				return;
			}

			// Elapsed time in minutes; the pace and speed formulas below rely on this unit.
			double time = Constants.mySport.getCost_time() / (1000.0 * 60);

			Constants.mySport.setStepCount(SensorUtils.getInstance().getCount());

			// Works on the newest segment of the sport's list of point lists. An empty outer list
			// throws, and the catch at the end logs that.
			List<LocationEntity> list = Constants.mySport.getLat_lng_List().get(
					Constants.mySport.getLat_lng_List().size() - 1);
			if (GPSService.myLocation != null) {
				synchronized (GPSService.myLocation) {
					Location wgs84 = GPSService.myLocation;
					LocationEntity currLocation = MyLocationUtils.getChinaLocation(wgs84);
					double lastLat = 0;
					double lastLng = 0;
					if (Constants.mySport.getLastLocationEntity() != null) {
						lastLat = Constants.mySport.getLastLocationEntity().getLatLng().latitude;
						lastLng = Constants.mySport.getLastLocationEntity().getLatLng().longitude;
					}
					// The first point of a segment is stored with distance 0 and sets the
					// extremes, the height baseline and the top speed. No distance or calories are
					// added.
					if (list.size() <= 0) {
						addLocation(list, currLocation, wgs84, 0, sportMode);
						// 重新确定四个极值点
						Constants.mySport.setExtremePoint(currLocation.getLatLng());
						Constants.mySport.setLastLocationEntity(currLocation);
						lastHeight = wgs84.getAltitude();
						Constants.mySport.setFastSpeed(currLocation.getSpeed());

						Constants.mySport.setMaxPace(Constants.mySport.getMaxPace());
					} else {
						LocationEntity lastLocationEntity = Constants.mySport.getLastLocationEntity();
						LatLng lastLocationLatLng = lastLocationEntity.getLatLng();
						double distance = SportUtils.getDistanceFromXtoY(
								lastLocationLatLng.latitude,
								lastLocationLatLng.longitude,
								currLocation.getLatLng().latitude,
								currLocation.getLatLng().longitude);
						// Average pace in seconds per km is 60000 divided by metres per minute.
						// Example: 3000 m in 15 min is 200 m/min, which gives 300 s/km.
						if (Constants.mySport.getDistance() == 0) {
							Constants.mySport.setPeiSu(0);
							Constants.mySport.setMaxPace(0);
						} else {
							Constants.mySport.setPeiSu ((int) ((1000 * 60)/ (Constants.mySport
									.getDistance() / time)));

						}
						// A jump over 20000 m is stored only as a track row, and the last location
						// moves to it so the next distance is measured from the new place. The
						// return skips the height, calorie and speed updates.
						if (distance > 20000) {
							sportMode = -1;
							addLocation(list, currLocation, wgs84, distance, sportMode);
							Constants.mySport.setLastLocationEntity(currLocation);
							return;
						}

						currHeight = wgs84.getAltitude();
						// A non-positive altitude is not counted toward ascent or descent, but it
						// still becomes the next comparison baseline.
						if (currHeight > 0) {
							if (currHeight > lastHeight) {
								heightAsc = currHeight - lastHeight;
								Constants.mySport.setHeightAsc(Constants.mySport
										.getHeightAsc() + heightAsc);
							} else {
								heightDesc = lastHeight - currHeight;
								Constants.mySport.setHeightDesc(Constants.mySport
										.getHeightDesc() + heightDesc);
							}
						}
						lastHeight = currHeight;
						// The long millisecond difference is divided by 1000 as a long, so the
						// seconds are truncated. Example: 10 m in 4 s is 2.5 m/s, which gives a
						// pace of 400 s/km. The largest such value is kept as maxPace.
						double distance_time = (currLocation.getTime() - lastLocationEntity
								.getTime()) / 1000;
						int pace = (int) (1000.0 / (distance / distance_time));
						if (pace > Constants.mySport.getMaxPace()) {
							Constants.mySport.setMaxPace(pace);
						}
						if (currLocation.getSpeed() > Constants.mySport
								.getFastSpeed()) {
							Constants.mySport.setFastSpeed(currLocation
									.getSpeed());
						}
						// When the position has not changed, only resting calories are added for
						// the wall-clock hours since the last update, and no point is stored.
						if ((lastLocationLatLng.latitude == currLocation
								.getLatLng().latitude)
								&& (lastLocationLatLng.longitude == currLocation
										.getLatLng().longitude)
								|| ((lastLat == currLocation.getLatLng().latitude) && (lastLng == currLocation
										.getLatLng().longitude))) {
							double timeBurn = (double) (System
									.currentTimeMillis() - lastRunExcuteTime)
									/ (double) 3600000;

							double speed = 0;
							double heightDifferent = 0;

							double burn = SportUtils.getBurn(
									Constants.mySport.getSportType(), speed,
									timeBurn, heightDifferent, 0);
							Constants.mySport.setBurn(Constants.mySport.getBurn()
									+ burn);
						} else {
							// When the position has changed, the distance is added, and speed in
							// metres per minute plus time in hours feed the calorie formula.
							// Example: 100 m over 0.5 min is 200 m/min, and timeBurn is about
							// 0.0083 h.
							Constants.mySport.setLastLocationEntity(currLocation);

							Constants.mySport.setDistance(Constants.mySport
									.getDistance() + distance);
							// distance
							// unit=m
							double burnTime = (currLocation.getTime() - lastLocationEntity
									.getTime()) / (double) (1000 * 60);
							double speed = 0;
							if (burnTime != 0) {
								speed = distance / burnTime;
							}
							double timeBurn = burnTime / (double) 60;
							double heightDifferent = currLocation.getAltitude()
									- lastLocationEntity.getAltitude();
							double burn = SportUtils.getBurn(
									Constants.mySport.getSportType(), speed,
									timeBurn, heightDifferent, distance);
							Constants.mySport.setBurn(Constants.mySport.getBurn()
									+ burn);
							addLocation(list, currLocation, wgs84, distance,
									sportMode);
							// 重新确定四个极值点
							Constants.mySport
									.setExtremePoint(currLocation.getLatLng());
						}
					}

					// Average speed in km/h is metres divided by seconds, times 3.6. Example: 3000
					// m over 15 min is 3000 / 900 × 3.6 = 12 km/h. Zero elapsed time gives 0.
					if ((Constants.mySport.getDistance() == 0) || (60 * time == 0)) {
						Constants.mySport.setSpeed(0);
					} else {
						double speed = Constants.mySport.getDistance()
								/ (60 * time) * 3.6;
						Constants.mySport.setSpeed(speed);
					}

				}
			} else {
				// With no fix, calories still accrue at zero speed for the time since the last
				// update.
				if (lastRunExcuteTime != 0) {
					double timeBurn = (double) (System.currentTimeMillis() - lastRunExcuteTime)
							/ (double) 3600000;
					double speed = 0;
					double heightDifferent = 0;
					double burn = SportUtils.getBurn(
							Constants.mySport.getSportType(), speed, timeBurn,
							heightDifferent, 0);
					Constants.mySport.setBurn(Constants.mySport.getBurn() + burn);
				}
			}
			} catch (Exception e) {
				System.out.println("error1:" + e.toString());
			}
		}
		lastRunExcuteTime = System.currentTimeMillis();

	}

	/**
	 * Reloads both intervals from the settings on every call, so a change takes effect on the next
	 * check. Example: interval 5, lastPlayTime 20 and time 25.2 give a 300 ms vibration, the
	 * spoken summary, and lastPlayTime 25.
	 */
	private void audioPlay(SportEntity mySport, double distance, double time) {
		if (mySport == null) {

		} else if (gSetting.isTTSPlayOnOrOff() == false) {
		} else {
			try {
				ttsPlayWithTime = Integer.parseInt(gSetting
						.getTTSPlayWithTime());
				ttsPlayWithDistance = getttsPlayWithDistance(gSetting
						.getTTSPlayWithDistance());
				if (ttsPlayWithTime != 0) {
					if (time - lastPlayTime >= ttsPlayWithTime
							&& time >= ttsPlayWithTime) {
						lastPlayTime = (int) (time / ttsPlayWithTime)
								* ttsPlayWithTime;
						if (vibrator != null) {
							vibrator.vibrate(300);
						}
						ttsp.playSportDataSound(mySport);
					}
				}
				// The new distance mark is taken from Constants.mySport rather than the distance
				// parameter.
				if (ttsPlayWithDistance != 0) {
					if (distance - lastPlayDistance >= ttsPlayWithDistance
							&& distance >= ttsPlayWithDistance) {
						lastPlayDistance = (int) (Constants.mySport
								.getDistance() / ttsPlayWithDistance)
								* ttsPlayWithDistance;
						if (vibrator != null) {
							vibrator.vibrate(300);
						}
						ttsp.playSportDataSound(Constants.mySport);
					}

				}
			} catch (Exception ex) {
				Log.i("SportingShowDataBaidu_error10", ex.toString());
			}
		}

	}

	/**
	 * Once a segment holds 10000 points, each add removes one interior point. The index cycles,
	 * stored on the sport, from 1 up to size-2 and then back to 1, so the first and last points
	 * are never removed. The point is then appended and, when a record id exists, written to the
	 * database.
	 */
	private void addLocation(List<LocationEntity> list,
							 LocationEntity myLocation, Location wsgLocation,
							 double pointDist, int sportMode) {
		int filterLocation = Constants.mySport.getFilterLocation();
		if (list.size() >= 1000 * 10) {
			filterLocation++;
			if (filterLocation >= (list.size() - 1)) {
				filterLocation = 1;
			}
			if (filterLocation == 0 || filterLocation == (list.size() - 1)) {
				filterLocation++;
			}
			list.remove(filterLocation);
			Constants.mySport.setFilterLocation(filterLocation);
		}

		// Holds the host activity's monitor while the list and the database are changed.
		synchronized (getActivity()) {
			// A jump point (sportMode -1) is left out of the drawn list but is still written as a
			// track row.
			if (sportMode != -1) {
				int roundPoint = 0;
				if (isRoundPoint) {
					roundPoint = 1;
					isRoundPoint = false;

				}

				myLocation.setRoundPoint(roundPoint);
				// Stores the current SensorUtils x, y and z readings with the point.
				myLocation.setX(SensorUtils.x);
				myLocation.setY(SensorUtils.y);
				myLocation.setZ(SensorUtils.z);
				list.add(myLocation);
			}
			// An empty record id means nothing is written to the database.
			if (Constants.rid.length() > 0) {
				TrackListEntity track = ratu.getTrackData(myLocation,
						wsgLocation, pointDist, sportMode);
				DBDao.addTrack(Constants.rid, track);
			}
		}

	}

	/**
	 * Applies the same 10000-point trimming as addLocation. It also copies the Baidu coordinate,
	 * altitude and clamped time onto the point, and tags it 1 for a kilometre or 2 for a mile.
	 */
	private void addLocation_baidu(List<LocationEntity> list,
			LocationEntity myLocation, com.baidu.mapapi.model.LatLng llPoint, long locationTime,
			double alt, Location wsgLocation, double pointDist, int sportMode) {
		int filterLocation = Constants.mySport.getFilterLocation();
		if (list.size() >= 1000 * 10) {
			filterLocation++;
			if (filterLocation >= (list.size() - 1)) {
				filterLocation = 1;
			}
			if (filterLocation == 0 || filterLocation == (list.size() - 1)) {
				filterLocation++;
			}
			list.remove(filterLocation);
			Constants.mySport.setFilterLocation(filterLocation);
		}
		boolean isAddRoundPoint = false;
		synchronized (getActivity()) {

			if (sportMode != -1) {
				int roundPoint = 0;
				// When a kilometre and a mile are crossed for the same point (for example, one
				// tick going from 990 m to 1610 m), the point is first stored as a kilometre
				// point. If a record id exists, it is then added again as a mile point with a
				// second track row.
				if (isRoundPoint && isWholeMilePoint) {
					roundPoint = 1;// 整公里点
					isAddRoundPoint = true;
					isRoundPoint = false;
					isWholeMilePoint = false;
				} else if (isRoundPoint) {
					roundPoint = 1;// 整公里点
					isRoundPoint = false;
				} else if (isWholeMilePoint) {
					roundPoint = 2;// 整英里点
					isWholeMilePoint = false;
				}



				myLocation.setRoundPoint(roundPoint);
				myLocation.setGeoPoint(llPoint);
				myLocation.setAltitude(alt);
				myLocation.setTime(locationTime);
				myLocation.setX(SensorUtils.x);
				myLocation.setY(SensorUtils.y);
				myLocation.setZ(SensorUtils.z);

				list.add(myLocation);
			}
			// record数据库存储地址点
			if (Constants.rid.length() > 0) {
				TrackListEntity track = ratu.getTrackData(myLocation,
						wsgLocation, pointDist, sportMode);
				DBDao.addTrack(Constants.rid, track);

				if (isAddRoundPoint) {
					myLocation.setRoundPoint(2);
					list.add(myLocation);
					track.setIsIntegerKM(myLocation.getRoundPoint());
					DBDao.addTrack(Constants.rid, track);

				}

			}
		}

	}

	/**
	 * The Baidu variant discards only the first fix. It builds a LocationEntity directly from the
	 * raw WGS84 fix and converts it with BaiduMapHelper only for the geo point. Distance is
	 * measured from the last point in the segment list, not from the sport's last location entity.
	 */
	private void updateRunData_baidu() {
		synchronized (Constants.mySport) {
			try {
				if (isFirstPoint) {
					// 丢弃第一个轨迹点
					if (GPSService.myLocation != null) {
						synchronized (GPSService.myLocation) {
							GPSService.myLocation = null;
						}
					}
					isFirstPoint = false;
					return;
				}

				double time = Constants.mySport.getCost_time() / (1000.0 * 60);

				Constants.mySport.setStepCount(SensorUtils.getInstance().getCount());

				List<LocationEntity> list = Constants.mySport.getLat_lng_List().get(Constants.mySport.getLat_lng_List().size() - 1);
				if (GPSService.myLocation != null) {
					synchronized (GPSService.myLocation) {
						Location wgs84 = GPSService.myLocation;
						LocationEntity myLoation = new LocationEntity();
						myLoation.setLastLocation(wgs84);
						myLoation.setLatLng(new com.google.android.gms.maps.model.LatLng(wgs84.getLatitude(), wgs84.getLongitude()));
						myLoation.setAltitude(wgs84.getAltitude());
						myLoation.setSpeed(wgs84.getSpeed());
						long locationTime = wgs84.getTime();

						// A fix time later than the current clock is clamped to now, so stored
						// times never run ahead of the phone.
						if (locationTime > System.currentTimeMillis()) {
							locationTime = System.currentTimeMillis();
						}
						myLoation.setTime(locationTime);
						double lastLat = 0;
						double lastLng = 0;
						if (Constants.mySport.getLastLocationEntity() != null) {
							lastLat = Constants.mySport.getLastLocationEntity().getLatLng().latitude;

							lastLng = Constants.mySport.getLastLocationEntity().getLatLng().longitude;
						}
						BaiduMapHelper baiduHelper = BaiduMapHelper
								.getBaiduMapHelperInstance();
						com.baidu.mapapi.model.LatLng llPoint = baiduHelper.fromWgs84ToBaidu(wgs84);
						if (list.size() <= 0) {
							addLocation_baidu(list, myLoation, llPoint,
									locationTime, wgs84.getAltitude(), wgs84,
									0, sportMode);
							Constants.mySport.setExtremePoint(wgs84);
							Constants.mySport.setLastLocationEntity(myLoation);
							lastHeight = wgs84.getAltitude();
							Constants.mySport.setFastSpeed(wgs84.getSpeed());

							Constants.mySport.setMaxPace(Constants.mySport.getMaxPace());
						} else {
							LocationEntity myLocation = list.get(list.size() - 1);
							com.baidu.mapapi.model.LatLng geoPoint = myLocation.getGeoPoint();
							double distance = 0;
							// Distance stays 0 when no previous point is available.
							if (myLocation != null && wgs84 != null) {
								distance = SportUtils.getDistanceFromXtoY(
										myLocation.getLatLng().latitude,
										myLocation.getLatLng().longitude,
										wgs84.getLatitude(), wgs84.getLongitude());
							}

							if (Constants.mySport.getDistance() == 0) {
								Constants.mySport.setPeiSu(0);
								Constants.mySport.setMaxPace(0);
							} else {
								Constants.mySport.setPeiSu((int) ((1000 * 60)/ (Constants.mySport
												.getDistance() / time)));

							}
							if (distance > 20000) {
								sportMode = -1;
								addLocation_baidu(list, myLoation, llPoint,
										locationTime, wgs84.getAltitude(),
										wgs84, distance, sportMode);
								Constants.mySport.setLastLocationEntity(myLoation);
								return;
							}

							currHeight = wgs84.getAltitude();
							if (currHeight > 0) {
								if (currHeight > lastHeight) {
									heightAsc = currHeight - lastHeight;
									Constants.mySport.setHeightAsc(Constants.mySport.getHeightAsc() + heightAsc);
								} else {
									heightDesc = lastHeight - currHeight;
									Constants.mySport
											.setHeightDesc(Constants.mySport
													.getHeightDesc() + heightDesc);
								}
							}
							lastHeight = currHeight;
							double distance_time = (wgs84.getTime() - myLocation
									.getTime()) / 1000;
							int pace = (int) (1000.0 / (distance / distance_time));
							if (pace > Constants.mySport.getMaxPace()) {
								Constants.mySport.setMaxPace(pace);
							}
							if (wgs84.getSpeed() > Constants.mySport
									.getFastSpeed()) {
								Constants.mySport.setFastSpeed(wgs84.getSpeed());
							}
							// Stillness is detected on the converted Baidu points of the last
							// stored point and the new fix, or on the raw coordinates of the last
							// location entity.
							if ((geoPoint.latitude == llPoint.latitude)
									&& (geoPoint.longitude == llPoint.longitude)
									|| ((lastLat == wgs84.getLatitude()) && (lastLng == wgs84
											.getLongitude()))) {
								double timeBurn = (double) (System
										.currentTimeMillis() - lastRunExcuteTime)
										/ (double) 3600000;
								double speed = 0;
								double heightDifferent = 0;
								double burn = SportUtils.getBurn(
										Constants.mySport.getSportType(), speed,
										timeBurn, heightDifferent, 0);
								Constants.mySport.setBurn(Constants.mySport
										.getBurn() + burn);
							} else {
								Constants.mySport.setLastLocationEntity(myLoation);
								Constants.mySport.setDistance(Constants.mySport.getDistance() + distance);
								// distance
								// unit=m
								double burnTime = (wgs84.getTime() - myLocation
										.getTime()) / (double) (1000 * 60);
								double speed = 0;
								if (burnTime != 0) {
									speed = distance / burnTime;
								}
								double timeBurn = burnTime / (double) 60;
								double heightDifferent = wgs84.getAltitude()
										- myLocation.getAltitude();
								double burn = SportUtils.getBurn(Constants.mySport.getSportType(), speed,
										timeBurn, heightDifferent, distance);
								Constants.mySport.setBurn(Constants.mySport.getBurn() + burn);
								addLocation_baidu(list, myLoation, llPoint,
										locationTime, wgs84.getAltitude(),
										wgs84, distance, sportMode);
								// 重新确定四个极值点
								Constants.mySport.setExtremePoint(wgs84);
							}
						}

						// Unlike updateRunData, this branch has no guard for zero elapsed time.
						if ((Constants.mySport.getDistance() == 0)) {
							Constants.mySport.setSpeed(0);
						} else {
							double speed = Constants.mySport.getDistance()/ (60 * time) * 3.6;
							Constants.mySport.setSpeed(speed);
						}

					}
				} else {
					if (lastRunExcuteTime != 0) {
						double timeBurn = (double) (System.currentTimeMillis() - lastRunExcuteTime)
								/ (double) 3600000;
						double speed = 0;
						double heightDifferent = 0;
						// The no-fix branch here uses BaiduMapUtils.getBurn, while the other
						// calorie steps use SportUtils.getBurn.
						double burn = BaiduMapUtils.getBurn(Constants.mySport.getSportType(), speed,timeBurn,
								heightDifferent, 0);
						Constants.mySport.setBurn(Constants.mySport.getBurn() + burn);
					}
				}
			} catch (Exception e) {
				System.out.println("error1:" + e.toString());
			}
		}
		lastRunExcuteTime = System.currentTimeMillis();

	}

	/**
	 * Swaps the clicked tile's figure into slot 0, the large time tile. Example: [T, P, D, B] and
	 * a tap on the distance tile give [D, P, T, B]. The view button instead leaves the big map
	 * through mySetVisibility, which does its own swap and redraw.
	 */
	@Override
	public void onClick(View v) {
		if (isShowBigMap) {
			mySetVisibility(false);

		} else {

			temp = showType.get(0);
			switch (v.getId()) {
			case R.id.sport_show_data_pace_bg:
				showType.set(0, showType.get(1));
				showType.set(1, temp);
				break;

			case R.id.sport_show_data_distance_bg:
				showType.set(0, showType.get(2));
				showType.set(2, temp);
				break;
			case R.id.sport_show_data_burn_bg:
				showType.set(0, showType.get(3));
				showType.set(3, temp);
				break;

			case R.id.sport_map_show_view_btn:
				mySetVisibility(false);
				break;

			default:
				break;
			}
			setTextView();
			setTitleTextView();
		}
	}

	private void setTitleTextView() {
		sporting_show_time_title.setText(getSportDataTitle(showType.get(0)));
		sport_map_pace_title.setText(getSportDataTitle(showType.get(1)));
		sport_map_mileage_title.setText(getSportDataTitle(showType.get(2)));
		sport_map_burn_title.setText(getSportDataTitle(showType.get(3)));

	}

	/**
	 * Unknown codes produce an empty title.
	 */
	private CharSequence getSportDataTitle(int i) {
		CharSequence c = "";
		switch (i) {
		case SHOW_TIME:
			c = getResources().getString(R.string.sporting_title_time_cost);
			break;

		case SHOW_PACE:
			c = getResources().getString(R.string.sporting_title_pace);
			break;
		case SHOW_DISTANCE:
			c = getResources().getString(R.string.sporting_title_mileage);
			break;
		case SHOW_BURN:
			c = getResources().getString(R.string.sporting_title_burn);
			break;

		default:
			break;
		}
		return c;
	}

	private void setTextView() {

		sporting_show_time.setText(getSportData(showType.get(0)));
		sport_map_show_pace.setText(getSportData(showType.get(1)));
		sport_map_show_distance.setText(getSportData(showType.get(2)));
		sport_map_show_burn.setText(getSportData(showType.get(3)));

	}

	/**
	 * Requires Constants.mySport to be non-null. Distance is shown in kilometres through df2
	 * (2345.6 m becomes 2.3456 before formatting), and calories are truncated to a whole number.
	 */
	private CharSequence getSportData(int i) {
		CharSequence c = "";
		switch (i) {
		case SHOW_TIME:
			if(Constants.mySport.getTimerEntity()!=null){
				c = Constants.mySport.getTimerEntity().getShowTime();
			}else{
				c = "00:00:00";
			}
			
			break;

		case SHOW_PACE:
			c = SportUtils.getPeiSu(Constants.mySport.getPeiSu());
			break;
		case SHOW_DISTANCE:
			c = Constants.df2.format(Constants.mySport.getDistance() / 1000);
			break;
		case SHOW_BURN:
			c = ((int) Constants.mySport.getBurn()) + "";
			break;

		default:
			break;
		}
		return c;
	}


	/**
	 * true enters the big-map layout (time tile hidden, button and divider shown). false restores
	 * the layout and tells the activity. Each call swaps slots 0 and 2, so entering and then
	 * leaving restores the original order.
	 */
	public void mySetVisibility(boolean gone) {
		isShowBigMap=gone;
		if (gone) {
			sport_show_data_time_bg.setVisibility(View.GONE);	
			sport_map_show_view_btn.setVisibility(View.VISIBLE);
			sport_map_show_view_line.setVisibility(View.VISIBLE);
		} else {
			sport_show_data_time_bg.setVisibility(View.VISIBLE);
			sport_map_show_view_btn.setVisibility(View.GONE);
			sport_map_show_view_line.setVisibility(View.GONE);
			if(activity!=null){
				activity.mySetVisibility(false);
			}
			
		}
		setTimeShowIndex(gone);
	}

	/**
	 * Enables or disables the pace, distance and burn tiles together.
	 */
	private void closeOrOpenViewClick(boolean gone) {
		if (gone) {
			sport_show_data_pace_bg.setEnabled(false);
			sport_show_data_distance_bg.setEnabled(false);
			sport_show_data_burn_bg.setEnabled(false);
		} else {
			sport_show_data_pace_bg.setEnabled(true);
			sport_show_data_distance_bg.setEnabled(true);
			sport_show_data_burn_bg.setEnabled(true);
		}
	}

	
	/**
	 * Both branches do the same swap of slots 0 and 2, so two calls cancel out. Example: [T, P, D,
	 * B] becomes [D, P, T, B], then [T, P, D, B] again.
	 */
	private void setTimeShowIndex(boolean gone) {
		int temp = showType.get(0);
		if(gone){
			showType.set(0, showType.get(2));
			showType.set(2, temp);
		}else{
			showType.set(0, showType.get(2));
			showType.set(2, temp);
		}
		
		setTextView();
		setTitleTextView();
	}

	/**
	 * Registers the GATT receiver before binding the service, sets the flag onDestroy relies on,
	 * asks to enable Bluetooth, collects bonded devices, then binds to the first one.
	 */
	public void regBleReceiver(){
		getActivity().registerReceiver(mGattUpdateReceiver,makeGattUpdateIntentFilter());
		bleReceiverRegistered = true;
		checkBleOpen();
		getBoundDevice();
		bindService();
	}
	/**
	 * Only starts the system enable request with request code 1 and does not wait for the answer.
	 * onActivityResult swallows a cancelled result (0) for that code.
	 */
	public void checkBleOpen() {
		BluetoothAdapter mBluetoothAdapter=BoothHelper.getInstance(getActivity()).getBluetoothAdapter();
		if(!mBluetoothAdapter.isEnabled()){
			if (!mBluetoothAdapter.isEnabled()) {
				Intent enableBtIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBtIntent, 1);
			}
		}
	}
	/**
	 * Adds every bonded device whose upper-cased name contains the marker text. Repeated calls
	 * append again, but bindService uses index 0 only.
	 */
	@SuppressLint("DefaultLocale")
	public void getBoundDevice() {
		BluetoothAdapter mBluetoothAdapter=BoothHelper.getInstance(getActivity()).getBluetoothAdapter();
		Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();
		// If there are paired devices
		if (devices.size() > 0) {
			// Loop through paired devices
			for (BluetoothDevice device : devices) {
				if(device.getName()!=null&&device.getName().toUpperCase().contains("MIO")){
					devList.add(device);
				}
			}
		}
	}
	@SuppressWarnings("deprecation")
	private void scanLeDevice(final boolean enable) {
		
	}



	/**
	 * Chosen by bindService and read again in onServiceConnected for its address.
	 */
	BluetoothDevice device = null;

	/**
	 * 绑定服务
	 */
	public void bindService() {
		if(devList!=null&&devList.size()>0){
			device=devList.get(0);
			if (device == null){
				return;
			}
			Intent gattServiceIntent = new Intent(getActivity(), BluetoothLeService.class);
			gattServiceIntent.putExtra("deviceName", device.getName());
			gattServiceIntent.putExtra("deviceAddress", device.getAddress());
			bleServiceBound = getActivity().bindService(gattServiceIntent, mServiceConnection,Context.BIND_AUTO_CREATE);
		}

	}

	/**
	 * Obtains the service through its LocalBinder and connects to the chosen device's address only
	 * if initialize() succeeds.
	 */
	private final ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName componentName,IBinder service) {
			mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
					.getService();
			if (mBluetoothLeService.initialize()) {
				mBluetoothLeService.connect(device
						.getAddress());
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			mBluetoothLeService = null;
		}
	};
	private boolean mConnected = false;

	/**
	 * Each handled action is also in makeGattUpdateIntentFilter. A connect event shows a toast
	 * through the String overload. Discovered services go to displayGattServices, and data strings
	 * go to displayData.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
				mConnected = true;
				updateConnectionState(R.string.connected);
				updateConnectionState("Connected");

			} else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
				mConnected = false;
				updateConnectionState(R.string.disconnected);
				updateConnectionState("Disconnected");

			} else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
					.equals(action)) {
				displayGattServices(mBluetoothLeService
						.getSupportedGattServices());
			} else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
				displayData(intent
						.getStringExtra("com.example.bluetooth.le.EXTRA_DATA"));
			}
		}
	};
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter
				.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}

	/**
	 * Posts an empty runnable; only the String overload has a visible effect.
	 */
	private void updateConnectionState(final int resourceId) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}
	/**
	 * Runs on the UI thread and shows a short toast only for "Connected".
	 */
	private void updateConnectionState(final String status) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if ("Connected".equals(status)) {
					ToastUtils.ShowTextToastShort(getActivity(),
							"已经连接成功了,快去运动吧");
				}

			}
		});

	}
	/**
	 * Map keys for the name and UUID entries built in displayGattServices.
	 */
	private final String LIST_NAME = "NAME";
	private final String LIST_UUID = "UUID";
	private ArrayList<ArrayList<BluetoothGattCharacteristic>> mGattCharacteristics =
			new ArrayList<ArrayList<BluetoothGattCharacteristic>>();

	private void displayData(String data) {
		if (data != null) {
			Log.e("rate",data);
		}
	}
	/**
	 * Keeps only services that SampleGattAttributes names "Heart Rate Service" and gathers their
	 * characteristics. It then uses the first characteristic of the first match: if readable, it
	 * clears any earlier notification and reads it; if notifiable, it turns notifications on and
	 * remembers it in mNotifyCharacteristic.
	 */
	@SuppressLint("NewApi")
	private void displayGattServices(List<BluetoothGattService> gattServices) {
		if (gattServices == null) return;
		String uuid = null;
		String unknownServiceString = getResources().getString(R.string.unknown_service);
		String unknownCharaString = getResources().getString(R.string.unknown_characteristic);
		ArrayList<HashMap<String,String>> gattServiceData = new 
				ArrayList<HashMap<String,String>>();    //存放属性数据
		ArrayList<ArrayList<HashMap<String, String>>> gattCharacteristicData
		= new ArrayList<ArrayList<HashMap<String, String>>>(); //存放特征数据
		mGattCharacteristics =new ArrayList<ArrayList<BluetoothGattCharacteristic>>();

		// Loops through available GATT Services.
		for (BluetoothGattService gattService : gattServices) {
			HashMap<String,String> currentServieData = new HashMap<String, String>(); 

			uuid = gattService.getUuid().toString();
			String devname=SampleGattAttributes.lookup(uuid,unknownServiceString);
			if(devname!=null&&"Heart Rate Service".equals(devname.trim())){
				currentServieData.put(LIST_NAME, devname); 
				currentServieData.put(LIST_UUID, uuid);
				gattServiceData.add(currentServieData);


				ArrayList<HashMap<String, String>> gattCharacteristicGroupData =
						new ArrayList<HashMap<String, String>>();
				List<BluetoothGattCharacteristic> gattCharacteristics =
						gattService.getCharacteristics();
				ArrayList<BluetoothGattCharacteristic> charas =
						new ArrayList<BluetoothGattCharacteristic>();
				// Loops through available Characteristics.
				for (final BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
					
					charas.add(gattCharacteristic);
					if(devname!=null&&"Heart Rate Service".equals(devname.trim())){
						HashMap<String, String> currentCharaData = new HashMap<String, String>();
						uuid = gattCharacteristic.getUuid().toString();
						currentCharaData.put(
								LIST_NAME, SampleGattAttributes.lookup(uuid, unknownCharaString));
						currentCharaData.put(LIST_UUID, uuid);
						gattCharacteristicGroupData.add(currentCharaData);
					}
					
				}
				mGattCharacteristics.add(charas);
				gattCharacteristicData.add(gattCharacteristicGroupData);
			}
		}
		if (mGattCharacteristics != null&&mGattCharacteristics.size()>0) {
			final BluetoothGattCharacteristic characteristic =
					mGattCharacteristics.get(0).get(0);
			final int charaProp = characteristic.getProperties();
			if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
				// If there is an active notification on a characteristic,
				// clear it first.
				if (mNotifyCharacteristic != null) {
					mBluetoothLeService.setCharacteristicNotification(
							mNotifyCharacteristic, false);
					mNotifyCharacteristic = null;
				}
				mBluetoothLeService.readCharacteristic(characteristic);
			}
			if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
				mNotifyCharacteristic = characteristic;
				mBluetoothLeService.setCharacteristicNotification(characteristic,true);
			}
		}

	}

	/**
	 * Request code 1 with result code 0 (the enable-Bluetooth request cancelled) is consumed here.
	 * Every other result goes to the superclass.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == 0) {
			
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}




}
