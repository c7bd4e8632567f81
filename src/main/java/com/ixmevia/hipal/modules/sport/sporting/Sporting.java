/*
 * Runs one live workout screen. A new sport waits for a first location fix, creates a record, and
 * then runs a once-per-second timer and a three-second map refresh on one main-thread Handler. A
 * resumed sport starts both loops at once. The loops run until the user pauses on pager page 0 or
 * ends the sport. Workout state is shared through the static Constants.mySport and Constants.rid
 * and GPSService's static location fields, which this activity reads and clears in onDestroy.
 * Pausing stops the loops and sensor statistics and broadcasts SPORT_ONPAUSE; continuing adds a
 * new empty track segment and broadcasts SPORT_ONRESTART. Ending either deletes a near-empty
 * record or saves it and opens the history and summary screens.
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
import com.ixmevia.hipal.db.dao.RecordAndTrackDao;
import com.ixmevia.hipal.bean.LocationEntity;
import com.ixmevia.hipal.bean.RecordEntity;
import com.ixmevia.hipal.bean.TimerEntity;
import com.ixmevia.hipal.manager.SportManager;
import com.ixmevia.hipal.manager.TTSPlayManager;
import com.ixmevia.hipal.manager.UMengManager;
import com.ixmevia.hipal.modules.sport.SportHistory;
import com.ixmevia.hipal.modules.sport.fragment.SportingShowAllDataView;
import com.ixmevia.hipal.modules.sport.fragment.SportingShowData;
import com.ixmevia.hipal.modules.sport.summary.Summary;
import com.ixmevia.hipal.modules.sport.view.SportContinueOrEndViewPage;
import com.ixmevia.hipal.publics.BaseFragmentActivity;
import com.ixmevia.hipal.constants.Constants;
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
import com.ixmevia.hipal.helper.UserLoginHelper;
import com.ixmevia.hipal.common.view.dialog.WaitingProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

@SuppressLint("NewApi")
public class Sporting extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	/**
	 * Message codes for the handler: CHANGE_GPS_ICO redraws the signal icon from GpsCount,
	 * CHANGE_NETWORK_ICO toggles the no-network banner, and TIME_BACK advances the timer and the
	 * on-screen time.
	 */
	private static final int CHANGE_GPS_ICO = 1;
	private static final int CHANGE_NETWORK_ICO = 2;
	private static final int TIME_BACK = 3;

	public final static int SPORT_TYPE_WALK = 1;

	public final static int SPORT_TYPE_RUN = 2;

	private Button sport_end_btn;
	private Button public_sport_index_btn;
	private ImageButton sport_map_music_btn;
	private ImageButton sport_map_location_btn;
	private ImageView sport_map_type_btn;
	private ImageView sport_gps_ico;
	private RelativeLayout sporting_not_network_text;
	private LocationManager locationManager;
	private Intent serviceIntent;
	private TextView sport_pause_text;
	private TextView sporting_main_title;
	private TextView sporting_show_time;
	private LinearLayout sport_music_area;
	private WaitingProgressDialog waitingDialog;
	private ImageButton sport_pause_btn;
	private SportContinueOrEndViewPage sport_continue_end_viewPage;
	private List<View> viewPages;

	/**
	 * Animation of the search icon; it is started whenever the search drawable is set, and stopped
	 * once more than three satellites are counted, on first fix, or when GPS stops.
	 */
	private AnimationDrawable GpsAnimation;
	/**
	 * Center and span of the track's bounding box, recomputed by addSportOrbit on every map
	 * refresh.
	 */
	private double centerLon, centerLat, spanLon, spanLat;
	private RecordAndTrackUtils rtu;
	private RecordAndTrackDao DBDao;
	private JsonUtils jsonUtils;
	private SportManager sportManager;
	private UMengManager umanager;
	/**
	 * Rebuilt on every map refresh from mySport's segments, with one inner list per segment; each
	 * continue adds a new segment, so pauses leave gaps between polylines.
	 */
	private List<List<LatLng>> latLngLists;
	private long sportStartTimeTemp = System.currentTimeMillis();

	private LatLng latLng;
	private TimerEntity timeEntity;
	private GoogleMap myGoogleMap;
	public static String[] sportTypes;
	private SupportMapFragment smf;
	private GlobalSettings globalSettings;
	private FragmentTransaction fragmentTransaction;
	private FragmentManager fragmentManager;
	private SportingShowData sportingShowData;
	private SportingShowAllDataView sportingShowAllDataView;
	private Fragment googleMapFragment;
	/**
	 * Lets addSportOrbit center the camera only once, so later refreshes do not undo the user's
	 * panning (apart from the end-marker animation).
	 */
	private boolean isFirstLocation = true;
	private Intent locationService;
	private boolean isPlaying = false;
	/**
	 * Stays 0 until getGpsTime creates the record, or until a resumed sport starts; the continue
	 * paths compare it with 0 to choose between resuming the loops and going back to waiting for a
	 * fix.
	 */
	private long sportStartTime = 0;
	private boolean isFristInitTime = true;
	/**
	 * True while the timer loop should run; onResume restarts the map refresh only when this is
	 * true and sportStartTime is non-zero.
	 */
	private boolean isSporting = false;
	private TTSPlayManager ttsp;
	private Intent intent;
	/**
	 * Read from the "sportType" extra, -1 if absent, and passed into the new record by getGpsTime.
	 */
	private int sportType = -1;
	/**
	 * From the "isContinuLastSport" extra; when true, onCreate resumes the existing
	 * Constants.mySport instead of waiting for a fix.
	 */
	private boolean isContinuLastSport = false;
	/**
	 * Number of satellites counted at the last SATELLITE_STATUS event; the handler turns it into
	 * one of four icons.
	 */
	private int GpsCount = 0;
	/**
	 * Each pause appends the milliseconds run since sportStartTime, which is reset on every
	 * continue, so each entry covers one running stretch.
	 */
	private List<Long> recordTimeList = new ArrayList<Long>();
	/**
	 * Static flag set when the user leaves through settings, the end button or the pause page;
	 * while it is true, playReminderSound stays silent.
	 */
	public static boolean isSettingPress = false;

	/**
	 * Every runnable below is posted to this Handler, so timer ticks, map redraws and icon updates
	 * all run on the main thread, one after another, in posting order.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CHANGE_GPS_ICO:
				// Example: a GpsCount of 0–3 shows the animated search icon, 4–10 shows weak,
				// 11–14 shows medium, and 15 or more shows strong.
				if (GpsCount > 3) {
					if (GpsAnimation != null && GpsAnimation.isRunning()) {
						GpsAnimation.stop();
					}
					if (GpsCount < 11) {
						sport_gps_ico
								.setImageResource(R.drawable.sporting_gps_weak);
					} else if (GpsCount < 15) {
						sport_gps_ico
								.setImageResource(R.drawable.sporting_gps_medium);
					} else {
						sport_gps_ico
								.setImageResource(R.drawable.sporting_gps_strong);
					}
				} else {
					sport_gps_ico
							.setImageResource(R.drawable.sporting_gps_search);
					// getDrawable returns the drawable just set, and the cast requires
					// sporting_gps_search to be an animation drawable.
					GpsAnimation = (AnimationDrawable) sport_gps_ico
							.getDrawable();
					GpsAnimation.start();
				}
				break;
			case CHANGE_NETWORK_ICO:
				if (NetworkUtils.isNetwork(Sporting.this)) {
					sporting_not_network_text.setVisibility(View.GONE);
				} else {
					sporting_not_network_text.setVisibility(View.VISIBLE);
				}
				break;
			case TIME_BACK:
				// The timer ticks only when both the timer and the sport exist. Holding the
				// timeEntity lock makes the tick and the copy into cost_time a single step for any
				// code that locks the same object.
				if (timeEntity != null) {
					if (Constants.mySport != null) {
						synchronized (timeEntity) {
							timeEntity.setTime();
							Constants.mySport.setCost_time(timeEntity
									.getTimeCount());
						}
						sporting_show_time.setText(timeEntity.getShowTime());
					}
				}

				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sporting);
		locationService = new Intent(this, GPSService.class);
		initInstance();
		initDate();
		// Resuming requires both the launch intent and an existing Constants.mySport; otherwise
		// the activity finishes before any view is set up. The new TimerEntity is seeded with the
		// earlier cost_time, so the shown time carries on from there.
		if (isContinuLastSport) {
			if (intent != null && Constants.mySport != null) {
				sportStartTime = System.currentTimeMillis();
				Constants.rid = intent.getStringExtra("lastRid");
				timeEntity = new TimerEntity(Constants.mySport.getCost_time());
			} else {
				finish();
				return;
			}

		} else {
			timeEntity = new TimerEntity();
		}
		initView();
		initListener();
		initMap();
		if (isContinuLastSport) {
			handler.post(timerRunnable);
			handler.post(updateMapRunnable);
			isSporting = true;
			handler.postDelayed(ContinuLastSport, 1000);
		} else {
			handler.post(getGpsTime);
		}

		locationManager.addGpsStatusListener(gpsListener);
		handler.sendEmptyMessage(CHANGE_GPS_ICO);
		handler.sendEmptyMessage(CHANGE_NETWORK_ICO);
	}

	private void initDate() {
		intent = getIntent();
		sportType = intent.getIntExtra("sportType", -1);
		// Static, loaded from the sport_type resource array; initView indexes it by sport type
		// minus one.
		sportTypes = getResources().getStringArray(R.array.sport_type);
		isContinuLastSport = intent.getBooleanExtra("isContinuLastSport", false);
	}

	private void initInstance() {
		locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		serviceIntent = new Intent(this, GPSService.class);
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

	private void initMap() {
		// getMap can return null when the map is not available, and then all map setup here is
		// skipped. With a known bdLocation, the position is marked and the camera zooms to it at
		// level 15; otherwise the camera goes to a fixed fallback point at zoom 1.
		myGoogleMap = smf.getMap();
		if (myGoogleMap != null) {
			myGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			myGoogleMap.getUiSettings().setCompassEnabled(true);
			myGoogleMap.getUiSettings().setZoomControlsEnabled(false);
			myGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
			if (GPSService.bdLocation != null) {
				latLng = new LatLng(GPSService.bdLocation.getLatitude(),
						GPSService.bdLocation.getLongitude());
				addMarker(R.drawable.sport_map_current_icon, latLng);
				moveCameraToPoint(latLng);
			} else {
				latLng = new LatLng(35.029996369, 103.7109375);

				myGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,
						(float) 1));
				myGoogleMap.animateCamera(CameraUpdateFactory.zoomIn());
				// This zoomTo with a 2 ms duration replaces the zoomIn animation above, so the
				// camera ends at zoom 1.
				myGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(1.0f), 2,
						null);
			}
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Redraws the whole track from the segment lists; latLngs must hold at least one segment,
	 * because get(0) is called on it. Three cases follow: with no points and no fix it does
	 * nothing; with no points but a fix it marks the current position once; otherwise it redraws
	 * every segment.
	 */
	protected void addSportOrbit(List<List<LatLng>> latLngs, double maxLat,
			double maxLon, double minLat, double minLon) {
		if (latLngs == null || myGoogleMap == null) {
			return;
		}
		PolylineOptions polylineOptions = new PolylineOptions()
				.width(Constants.displayMetrics.widthPixels / 100).color(
						Color.parseColor("#3CA2F2"));
		List<LatLng> firstLatLngs = latLngs.get(0);
		List<LatLng> lastLatLngs = latLngs.get(latLngs.size() - 1);
		if (firstLatLngs.size() == 0 && GPSService.myLocation == null) {
			return;
		} else if (firstLatLngs.size() == 0
				&& GPSService.myLocation != null) {
			// No track yet: show the current position once
			if (isFirstLocation) {
				isFirstLocation = false;
				myGoogleMap.clear();
				// MyLocationUtils converts the raw service position before it is marked, and
				// isFirstLocation stops this from repeating on every three-second refresh.
				latLng = MyLocationUtils.wgs84ToChian(
						GPSService.myLocation.getLatitude(),
						GPSService.myLocation.getLongitude());
				addMarker(R.drawable.sport_map_current_icon, latLng);
				moveCameraToPoint(latLng);
			}
			return;
		}
		{
			// clear removes every marker and polyline, so each refresh must redraw every segment
			// as its own polyline; segments are never joined.
			myGoogleMap.clear();
			for (int a = 0; a < latLngs.size(); a++) {
				Polyline directLine = myGoogleMap
						.addPolyline(polylineOptions);
				directLine.setPoints(latLngs.get(a));
			}

			// Example: a maxLat of 30.2 and a minLat of 30.0 give a centerLat of 30.1 and a
			// spanLat of 0.2; only the center is used below.
			centerLon = (maxLon + minLon) * 0.5;
			centerLat = (maxLat + minLat) * 0.5;
			spanLon = maxLon - minLon;
			spanLat = maxLat - minLat;
			// A single point gets only a start marker. Otherwise the end marker goes on the last
			// point of the last segment, and the camera follows it at the current zoom; right
			// after a continue, the last segment is empty, so neither happens.
			if (firstLatLngs.size() == 1) {
				addMarker(R.drawable.sport_map_startmarker_icon, firstLatLngs
						.get(0));
			} else {
				addMarker(R.drawable.sport_map_startmarker_icon, firstLatLngs
						.get(0));
				if (lastLatLngs.size() > 0) {
					addMarker(R.drawable.sport_map_endmarker_icon, lastLatLngs
							.get(lastLatLngs.size() - 1));
					myGoogleMap.animateCamera(CameraUpdateFactory
							.newLatLngZoom(lastLatLngs.get(lastLatLngs.size()
									- 1), myGoogleMap.getCameraPosition().zoom));
				}
			}

			// The camera centers on the box's center only on the first drawn track; if the
			// no-track branch has already run, it has cleared this flag.
			if (isFirstLocation) {
				LatLng latLng = new LatLng(centerLat, centerLon);
				moveCameraToPoint(latLng);
				isFirstLocation = false;
			}

		}

	}

	private void moveCameraToPoint(LatLng currLatLng) {
		if (currLatLng == null || myGoogleMap == null) {
			return;
		}
		// The camera jumps to zoom 15, and the 2 ms zoomTo(15) then replaces the zoomIn animation,
		// so the final zoom stays at 15.
		myGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currLatLng,
				(float) 15));
		myGoogleMap.animateCamera(CameraUpdateFactory.zoomIn());
		myGoogleMap
				.animateCamera(CameraUpdateFactory.zoomTo(15f), 2, null);
	}

	private void letMapShowAll(LatLng southwest, LatLng northeast) {
		if (myGoogleMap == null) {
			return;
		}
		LatLngBounds  latLngBounds = new LatLngBounds(southwest,northeast);
		// A padding of 0 lets the bounds touch the map edges; the location button widens the box
		// itself to leave a margin.
		myGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 0));
	}

	@Override
	public void initView() {
		fragmentManager = getSupportFragmentManager();
		googleMapFragment = fragmentManager.findFragmentById(R.id.mapview);
		sportingShowData = (SportingShowData) fragmentManager
				.findFragmentById(R.id.sport_show_data);
		smf = (SupportMapFragment) googleMapFragment.getFragmentManager()
				.findFragmentById(R.id.mygooglemap_fragment);
		sporting_main_title = (TextView) findViewById(R.id.sporting_main_title);
		if (sportTypes != null && sportTypes.length > 0) {
			if (Constants.mySport != null) {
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
				}
			}

		}

		sport_map_type_btn = (ImageView) findViewById(R.id.sport_map_type_btn);
		sport_map_location_btn = (ImageButton) findViewById(R.id.sport_map_location_btn);
		sport_map_music_btn = (ImageButton) findViewById(R.id.sport_map_music_btn);
		sport_continue_end_viewPage = (SportContinueOrEndViewPage) findViewById(R.id.sport_continue_end_viewPage);
		View sportEndOrContinue = View.inflate(this,
				R.layout.sport_end_or_continue_view, null);
		View sportRollPause = View.inflate(this,
				R.layout.sport_roll_pause_view, null);

		viewPages.add(sportEndOrContinue);
		viewPages.add(sportRollPause);
		sport_continue_end_viewPage.setAdapter(new SportPauseViewPageAdapter(
				viewPages));
		sport_continue_end_viewPage.setCurrentItem(1);
		sport_continue_end_viewPage.setOnPageChangeListener(this);
		sport_gps_ico = (ImageView) findViewById(R.id.sport_gps_ico);
		sporting_not_network_text = (RelativeLayout) findViewById(R.id.sporting_not_network_text);
		public_sport_index_btn = (Button) findViewById(R.id.public_sport_index_btn);
		// Created once; the arrow buttons add and remove it in place of the map fragment.
		sportingShowAllDataView = new SportingShowAllDataView();
		sporting_show_time = (TextView) findViewById(R.id.sporting_show_time);
	}

	/**
	 * Assumes myGoogleMap is non-null; the callers in initMap and addSportOrbit check this first.
	 */
	private void addMarker(int resoureId, LatLng latLng) {
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
				.fromResource(resoureId);
		myGoogleMap.addMarker(new MarkerOptions().icon(bitmapDescriptor)
				.position(latLng));
	}

	@Override
	public void initListener() {
		// Only the location button is wired here; the end and continue buttons get this listener
		// when pager page 0 is selected.
		sport_map_location_btn.setOnClickListener(this);
	}

	@Override
	public void resultBack(Object[] objects) {

	}

	@Override
	public void onClick(View v) {
		Intent myIntent;
		String phoneModel;
		switch (v.getId()) {
		case R.id.sport_set_btn:
			isSettingPress = true;
			Intent settingIntent = new Intent(Sporting.this,
					SettingActivity.class);
			startActivity(settingIntent);
			umanager.umengActionEventCount(UMengManager.umengEventSportingSeting, this);
			break;
		case R.id.sport_map_type_btn:
			if (myGoogleMap != null) {
				if (myGoogleMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
					myGoogleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
				} else {
					myGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				}
			}
			umanager.umengActionEventCount(UMengManager.umengEventSportMapTypeChange, this);
			break;

		// If the box has zero span on either axis (one point, or no movement on that axis), the
		// camera centers on the current position, converted first when CountryCode is CN.
		// Otherwise it shows the box enlarged to 1.4 times its size: with a center latitude of
		// 30.0 and a span of 0.01, the view runs from 29.993 to 30.007.
		case R.id.sport_map_location_btn:
			if (Constants.mySport != null
					&& GPSService.myLocation != null) {
				double maxLat = Constants.mySport.getMaxLat();
				double maxLon = Constants.mySport.getMaxLon();
				double minLat = Constants.mySport.getMinLat();
				double minLon = Constants.mySport.getMinLon();

				double myCenterLon = (maxLon + minLon) * 0.5;
				double myCenterLat = (maxLat + minLat) * 0.5;
				double mySpanLon = maxLon - minLon;
				double mySpanLat = maxLat - minLat;
				if (mySpanLon == 0 || mySpanLat == 0) {
					if ("CN".equalsIgnoreCase(Constants.CountryCode)) {
						latLng = MyLocationUtils
								.wgs84ToChian(
										GPSService.myLocation
												.getLatitude(),
										GPSService.myLocation
												.getLongitude());
					} else {
						latLng = new LatLng(
								GPSService.myLocation.getLatitude(),
								GPSService.myLocation.getLongitude());

					}
					if (latLng != null) {
						moveCameraToPoint(latLng);
					}

				} else {
					letMapShowAll(
							new LatLng(myCenterLat - 0.7 * mySpanLat,
									myCenterLon - 0.7 * mySpanLon),
							new LatLng(0.7 * mySpanLat + myCenterLat,
									0.7 * mySpanLon + myCenterLon));

				}
			}
			umanager.umengActionEventCount(UMengManager.umengEventSportingLocateCenter, this);
			break;
		case R.id.sport_map_music_btn:
			// Substrings of the device model pick a vendor music app; any other model uses the
			// generic MUSIC_PLAYER action. Each launch is guarded by isIntentAvailable, so a
			// missing player does nothing.
			phoneModel = Build.MODEL;
			if (phoneModel.length() > 0 && phoneModel.contains("HTC")) {
				myIntent = new Intent();
				myIntent.setClassName("com.htc.music",
						"com.htc.music.browserlayer.MusicBrowserTabActivity");
				if (PackageManagerUtils.isIntentAvailable(Sporting.this,
						myIntent)) {
					startActivity(myIntent);
				}

			} else if (phoneModel.length() > 0 && phoneModel.contains("MX")
					|| phoneModel.contains("M355")) {
				myIntent = new Intent();
				myIntent.setClassName("com.meizu.media.music",
						"com.meizu.media.music.MusicMainActivity");
				if (PackageManagerUtils.isIntentAvailable(Sporting.this,
						myIntent)) {
					startActivity(myIntent);
				}

			} else {
				myIntent = new Intent("android.intent.action.MUSIC_PLAYER");
				if (PackageManagerUtils.isIntentAvailable(Sporting.this,
						myIntent)) {
					startActivity(myIntent);
				}
			}
			umanager.umengActionEventCount(UMengManager.umengEventSportMusic, this);
			break;
		case R.id.sport_end_bt:
			isSettingPress = true;
			umanager.umengActionEventCount(UMengManager.umengEventSportingFinish, this);
			// With no sport, or a distance under 0.1, the user may discard the record (delete it,
			// broadcast an index update, finish) or continue. On continue, a zero sportStartTime
			// means no record was created yet, so the wait for a fix restarts.
			if (Constants.mySport == null
					|| Constants.mySport.getDistance() < 0.1) {
				DialogUtils.showCustomDialog(Sporting.this,
						R.string.sporting_found_no_track_line,
						R.string.common_title_back,
						new DialogUtils.MyDialogListenerCallback() {
							@Override
							public void callBakc() {
								isSporting = false;
								DBDao.deleteRecordByRid(Constants.rid);
								Intent intent = new Intent();
								intent.setAction(Constants.UPDATE_SPORT_INDEX_DATA);
								sendBroadcast(intent);
								finish();
							}
						}, R.string.sport_home_continue,
						new DialogUtils.MyDialogListenerCallback() {
							@Override
							public void callBakc() {
								sport_continue_end_viewPage.setCurrentItem(1);
								ttsp.playContinueSound();
								isSettingPress = false;
								if (sportStartTime != 0) {
									continueSporting();
								} else {
									handler.post(getGpsTime);
									
								}
							}
						}).show();
			} else {
				// The loops and sensors stop before the dialog opens, so time does not pile up
				// while the user decides. Saving updates the stored record, broadcasts, uploads
				// only when a network is present, and opens the summary; any exception shows a
				// toast with its text and finishes.
				stopSport();
				DialogUtils.showSportOverDialog(this,
						Constants.mySport.getBurn(),
						new DialogUtils.MyDialogListenerCallback() {
							@Override
							public void callBakc() {
								try {
									if (waitingDialog != null
											&& !waitingDialog.isShowing()) {
										waitingDialog.show();
									}
									RecordEntity re = rtu
											.getUpdateRecordData(Constants.mySport);
									DBDao.updateRecord(Constants.rid, re);
									Intent intent = new Intent();
									intent.setAction(Constants.UPDATE_SPORT_INDEX_DATA);
									sendBroadcast(intent);
									if (NetworkUtils.isNetwork(Sporting.this)) {
										sportManager.saveSportDataToSer();
									}
									umanager.umengActionEventCount(
											UMengManager.umengEventSportRecordSave,
											Sporting.this);
									gotoSportSummary();


								} catch (Exception e) {
									System.out.println(e.toString());
									Toast.makeText(Sporting.this,
											"运动数据保存失败: " + e.toString(),
											Toast.LENGTH_LONG).show();
									finish();
								}
								// Dismissed whether the save succeeded or threw an exception.
								if (waitingDialog != null
										&& waitingDialog.isShowing()) {
									waitingDialog.dismiss();
								}
								try {
									// The sport is marked SPORT_END and its data is spoken under
									// the mySport lock; any failure here is ignored.
									if (Constants.mySport != null) {
										synchronized (Constants.mySport) {
											Constants.mySport
													.setSportState(Constants.SPORT_END);
											ttsp.playSportDataSound(Constants.mySport);
										}
									}
								} catch (Exception e) {

								}
							}
						}, new DialogUtils.MyDialogListenerCallback() {
							@Override
							public void callBakc() {
								ttsp.playContinueSound();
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
			sport_continue_end_viewPage.setCurrentItem(1);
			ttsp.playContinueSound();
			isSettingPress = false;
			// Does the same steps as continueSporting, but reads Constants.mySport without a null
			// check.
			if (sportStartTime != 0) {
				sportStartTime = System.currentTimeMillis();
				isSporting = true;
				// A resumed sport starts a new track segment
				Constants.mySport.getLat_lng_List().add(new ArrayList<LocationEntity>());
				Constants.mySport.setFilterLocation(0);
				handler.post(timerRunnable);
				handler.post(updateMapRunnable);
				if (!SensorUtils.getInstance().isRegist) {
					SensorUtils.getInstance().beginStatistics();
				}
				Intent intent = new Intent();
				intent.setAction(Constants.SPORT_ONRESTART);
				sendBroadcast(intent);
			} else {
				handler.post(getGpsTime);
			}
			umanager.umengActionEventCount(UMengManager.umengEventSportingResume, this);
			break;
		case R.id.sport_right_arrow_btn:
		case R.id.sport_left_arrow_btn_image:
			// Toggles between the map and the full-data fragment: if the data view is absent it is
			// added and the map hidden; otherwise it is removed and the map shown.
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.fragment_in,
					R.anim.fragment_out);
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

	/**
	 * History starts first and the summary second, so the summary sits on top and going back from
	 * it lands on history; finish removes this screen from the stack.
	 */
	protected void gotoSportSummary() {
		Intent intent0 = new Intent(Sporting.this, SportHistory.class);
		Intent intent = new Intent(Sporting.this, Summary.class);
		intent.putExtra("rid", Constants.rid);
		startActivity(intent0);
		startActivity(intent);
		finish();
	}

	/**
	 * Resets sportStartTime, so the next pause measures only this stretch. It then opens a new
	 * track segment and restarts both loops, which the pause or stopSport has removed, so they are
	 * not running twice.
	 */
	protected void continueSporting() {
		sportStartTime = System.currentTimeMillis();
		isSporting = true;
		if (Constants.mySport != null) {
			// A resumed sport starts a new track segment
			Constants.mySport.getLat_lng_List().add(new ArrayList<LocationEntity>());
			Constants.mySport.setFilterLocation(0);
		}
		handler.post(timerRunnable);
		handler.post(updateMapRunnable);
		if (!SensorUtils.getInstance().isRegist) {
			SensorUtils.getInstance().beginStatistics();
		}
		Intent intent = new Intent();
		intent.setAction(Constants.SPORT_ONRESTART);
		sendBroadcast(intent);
	}

	/**
	 * Only broadcasts SPORT_ONRESTART; onCreate posts it one second after resuming an earlier
	 * sport.
	 */
	Runnable ContinuLastSport = new Runnable() {
		@Override
		public void run() {
			Intent intent = new Intent();
			intent.setAction(Constants.SPORT_ONRESTART);
			sendBroadcast(intent);
		}

	};

	// Waits for the first location fix before creating the record and starting the timer
	Runnable getGpsTime = new Runnable() {
		@Override
		public void run() {
			// Polls every second until GPSService.myLocation is set. An empty Constants.uid
			// finishes the screen with a toast. Otherwise the rid is built from the local uid and
			// the start date, the record is stored, and the sport's start time is set.
			if (GPSService.myLocation != null) {
				if (Constants.uid.length() > 0) {
					sportStartTime = System.currentTimeMillis();
					Constants.rid = UserLoginHelper.getRid(
							UserLoginHelper.getLocalUid(Sporting.this),
							new Date(sportStartTime));
					RecordEntity re = rtu.getRecordData(Constants.rid,
							UserLoginHelper.getLocalUid(Sporting.this),
							new Date(sportStartTime), sportType);
					DBDao.addRecord(re);
					synchronized (re) {
						Constants.mySport.setStartTime(System
								.currentTimeMillis());
					}
					handler.post(timerRunnable);
					handler.post(updateMapRunnable);

					// Drops any other pending copies of this runnable, for example ones posted by
					// a continue press, so polling stops once the sport has begun.
					handler.removeCallbacks(this);
					Intent intent = new Intent();
					intent.setAction(Constants.SPORT_ONRESTART);
					sendBroadcast(intent);
					isSporting = true;

				} else {
					finish();
					Toast.makeText(Sporting.this, "运动异常,请确重新登录..",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				handler.postDelayed(this, 1000);
			}

		}
	};

	/**
	 * Reposts itself before sending TIME_BACK, so it repeats about once a second until removed;
	 * posting it while it is already running would make the timer tick twice per second.
	 */
	Runnable timerRunnable = new Runnable() {
		@Override
		public void run() {
			handler.postDelayed(this, 1000);
			handler.sendEmptyMessage(TIME_BACK);
		}
	};

	/**
	 * Refreshes both icons, copies each LocationEntity segment into a LatLng list, and redraws the
	 * track, then repeats every three seconds. onPause removes it, and onResume posts it again
	 * while sporting.
	 */
	Runnable updateMapRunnable = new Runnable() {
		@Override
		public void run() {
			handler.sendEmptyMessage(CHANGE_GPS_ICO);
			handler.sendEmptyMessage(CHANGE_NETWORK_ICO);
			if (Constants.mySport != null) {
				double maxLat = Constants.mySport.getMaxLat();
				double maxLon = Constants.mySport.getMaxLon();
				double minLat = Constants.mySport.getMinLat();
				double minLon = Constants.mySport.getMinLon();

				List<List<LocationEntity>> locations = Constants.mySport
						.getLat_lng_List();

				latLngLists = new ArrayList<List<LatLng>>();
				for (List<LocationEntity> objects : locations) {
					List<LatLng> latLngs = new ArrayList<LatLng>();
					for (LocationEntity locationEntity : objects) {
						LatLng latLng = locationEntity.getLatLng();
						latLngs.add(latLng);
					}
					latLngLists.add(latLngs);
				}
				addSportOrbit(latLngLists, maxLat, maxLon, minLat, minLon);
			}
			handler.postDelayed(this, 3000);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(getGpsTime);
		handler.removeCallbacks(timerRunnable);
		handler.removeCallbacks(updateMapRunnable);
		if (SensorUtils.getInstance().isRegist) {
			SensorUtils.getInstance().stopStatistics();
			SensorUtils.getInstance().isPousing = false;
		}
		if (GPSService.myLocation != null) {
			synchronized (GPSService.myLocation) {
				GPSService.myLocation = null;
			}
		}
		Constants.mySport = null;
		locationManager.removeGpsStatusListener(gpsListener);
		if (locationService != null) {
			synchronized (locationService) {
				GPSService.myLocation = null;
			}
			stopService(locationService);
		}

	}

	@Override
	protected void onPause() {
		try {
			super.onPause();
			Log.e("onPause", "sporting onPause running");
			handler.removeCallbacks(updateMapRunnable);

			umanager.umengOnPageEnd(UMengManager.umengViewSporting);
			umanager.umengOnPause(this);
			playReminderSound();
		} catch (Exception e) {
			Log.e("error01", e.toString());

		}

	}

	/**
	 * Compares the stored date with today's date in yyyy-MM-dd format. The reminder plays at most
	 * once per day, and only when isSettingPress is false; after playing, the stored date is set
	 * to today.
	 */
	private void playReminderSound() {
		String LastPlayReminderSoundDate = ttsp.getLastPlayReminderSoundDate();
		String currentDate = new SimpleDateFormat( "yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
		if (!LastPlayReminderSoundDate.equalsIgnoreCase(currentDate)&&!isSettingPress) {
			ttsp.playReminderSound();
			ttsp.setLastPlayReminderSoundDate(new Date(System.currentTimeMillis()));
		}

	}

	@Override
	protected void onResume() {
		try {
			super.onResume();
			Log.e("onResume", "sporting onResume running");
			if (isSporting && sportStartTime != 0) {
				handler.post(updateMapRunnable);
			}
			umanager.umengOnPageStart(UMengManager.umengViewSporting);
			umanager.umengOnResume(this);
		} catch (Exception e) {
			Log.e("error03", e.toString());
		}

	}

	/**
	 * Clears isSporting and removes both loops; it sets isPousing to false, unlike the pause page,
	 * which sets it to true.
	 */
	private void stopSport() {
		isSporting = false;
		if (SensorUtils.getInstance().isRegist) {
			SensorUtils.getInstance().stopStatistics();
			SensorUtils.getInstance().isPousing = false;
		}
		handler.removeCallbacks(timerRunnable);
		handler.removeCallbacks(updateMapRunnable);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Toast.makeText(Sporting.this,
					getResources().getString(R.string.sporting_need_finish_current),
					Toast.LENGTH_SHORT).show();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		switch (arg0) {
		case 0:
			ttsp.playPauseSound();
			isSettingPress = true;
			View v = viewPages.get(arg0);
			Button sport_end_bt = (Button) v.findViewById(R.id.sport_end_bt);
			Button sport_continue_bt = (Button) v
					.findViewById(R.id.sport_continue_bt);
			sport_end_bt.setOnClickListener(this);
			sport_continue_bt.setOnClickListener(this);
			sport_continue_end_viewPage.setScorll(false);
			isSporting = false;
			handler.removeCallbacks(timerRunnable);
			handler.removeCallbacks(getGpsTime);
			handler.removeCallbacks(timerRunnable);
			handler.removeCallbacks(updateMapRunnable);
			recordTimeList.add(System.currentTimeMillis() - sportStartTime);
			if (SensorUtils.getInstance().isRegist) {
				SensorUtils.getInstance().stopStatistics();
				SensorUtils.getInstance().isPousing = true;
			}
			Intent intent = new Intent();
			intent.setAction(Constants.SPORT_ONPAUSE);
			sendBroadcast(intent);
			umanager.umengActionEventCount(UMengManager.umengEventSportingPause, this);
			break;
		case 1:
			sport_continue_end_viewPage.setScorll(true);
			break;
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		try {
			super.startActivityForResult(intent, requestCode);
		} catch (NullPointerException e1) {
			if (NetworkUtils.isNetwork(this)) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle(getResources().getString(R.string.window_title)).setMessage(
						getResources().getString(R.string.google_no_service));
				dialog.setPositiveButton(
						getResources().getString(R.string.common_title_confirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0,
									int arg1) {
								downGoogleService();
							}
						});
				dialog.setNegativeButton(getResources().getString(R.string.common_title_cancel), null);
				dialog.create().show();
			}
		} catch (Exception e1) {

		}
	}

	/**
	 * Maps GPS engine events to the signal icon. First fix sets the strong icon, start sets the
	 * animated search icon, and stop sets the no-GPS icon. Satellite status only stores a count
	 * into GpsCount, which the next CHANGE_GPS_ICO message turns into an icon.
	 */
	private GpsStatus.Listener gpsListener = new android.location.GpsStatus.Listener() {
		@Override
		public void onGpsStatusChanged(int event) {
			switch (event) {
			case GpsStatus.GPS_EVENT_FIRST_FIX:
				if (GpsAnimation != null && GpsAnimation.isRunning()) {
					GpsAnimation.stop();
				}
				sport_gps_ico.setImageResource(R.drawable.sporting_gps_strong);
				break;
			case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
				GpsStatus gpsStatus = locationManager.getGpsStatus(null);
				int maxSatellites = gpsStatus.getMaxSatellites();
				Iterator<GpsSatellite> iters = gpsStatus.getSatellites()
						.iterator();

				// Counts every satellite the status reports, not only those used in a fix.
				int count = 0;
				while (iters.hasNext() && count <= maxSatellites) {
					GpsSatellite s = iters.next();
					count++;
				}
				GpsCount = count;
				break;
			case GpsStatus.GPS_EVENT_STARTED:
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
			default:
				break;
			}
		}
	};

	/**
	 * Returns the timer that onCreate built, either fresh or seeded with the resumed cost_time.
	 */
	public TimerEntity getTimerEntity() {
		return timeEntity;
	}

	@Override
	public Context getContext() {
		return null;
	}

	/**
	 * Opens two web pages one after the other, each in a new task.
	 */
	private void downGoogleService() {

		Intent webViewIntent1 = new Intent();
		webViewIntent1.setAction("android.intent.action.VIEW");
		Uri content_url1 = Uri
				.parse("http://m.baidu.com/app?action=content&uid=0&from=844b&ssid=0&bd_page_type=1&pu=usm@2,sz@1320_1001,ta@iphone_2_4.1_3_535,at@1,gt@111111_0_0#docid=6725818&f=search@google@listtype4@1@3");
		webViewIntent1.setData(content_url1);
		webViewIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(webViewIntent1);

		Intent webViewIntent2 = new Intent();
		webViewIntent2.setAction("android.intent.action.VIEW");
		Uri content_url2 = Uri
				.parse("http://m.baidu.com/app?action=content&uid=0&from=844b&ssid=0&bd_page_type=1&pu=usm@2,sz@1320_1001,ta@iphone_2_4.1_3_535,at@1,gt@111111_0_0#docid=6727732&f=search@google@listtype6@1@2");
		webViewIntent2.setData(content_url2);
		webViewIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(webViewIntent2);

	}

	/**
	 * Only logs after the default save; all workout state lives in static fields, not in the
	 * bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		System.out.println("被回收了----------------------");
	}
}
