package com.ixmevia.hipal.modules.baidumap;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.RecordEntity;
import com.ixmevia.hipal.bean.TrackListEntity;
import com.ixmevia.hipal.callback.OneKeyShareCallback;
import com.ixmevia.hipal.callback.ShareContentCustomizeDemo;
import com.ixmevia.hipal.common.BaseFragmentActivity;
import com.ixmevia.hipal.db.dao.RecordAndTrackDao;
import com.ixmevia.hipal.manager.UMengManager;
import com.ixmevia.hipal.modules.sport.fragment.SportSummaryMileageFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 运动总结（百度地图）
 * The summary of the record named by the "rid" extra, read from the local database: the track on
 * the Baidu map, the record's data (BaiduSportSummaryMapFragment) and the pace of each kilometre
 * (SportSummaryMileageFragment). "IsSportHistory" is true when the history list opened it, false
 * right after a sport.
 */
public class BaiduSportingSummary extends BaseFragmentActivity implements View.OnClickListener {

	/** Track point sport modes, as SportingShowDataBaidu writes them: sport type times 10. */
	public static final int MODE_WALK = 10;
	public static final int MODE_RUN = 20;
	public static final int MODE_CYCLE = 40;

	private Button summary_back_btn;// 返回按钮
	private Button summary_share_btn;// 分享按钮
	private TextView summary_title_tv;
	private TextView summary_tab_map_tv, summary_tab_mileage_tv;// 轨迹、配速
	private TextView summary_no_record_tv;
	private FrameLayout summary_map_layout;// 地图布局
	private MapView mapView;
	private BaiduMap baidumap;

	private String rid;
	private boolean isSportHistory;
	private RecordEntity recordEntity;
	private TrackListEntity trackList;
	private List<Fragment> fragments;
	private UMengManager umanager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sport_summary_host);
		umanager = UMengManager.getInstance();
		getIntentValue();
		initView();
		initListener();
		initData();
	}

	private void getIntentValue() {
		Intent intent = getIntent();
		rid = intent.getStringExtra("rid");
		isSportHistory = intent.getBooleanExtra("IsSportHistory", false);
	}

	@Override
	public void initView() {
		summary_back_btn = (Button) findViewById(R.id.summary_back_btn);
		summary_share_btn = (Button) findViewById(R.id.summary_share_btn);
		summary_title_tv = (TextView) findViewById(R.id.summary_title_tv);
		summary_tab_map_tv = (TextView) findViewById(R.id.summary_tab_map_tv);
		summary_tab_mileage_tv = (TextView) findViewById(R.id.summary_tab_mileage_tv);
		summary_no_record_tv = (TextView) findViewById(R.id.summary_no_record_tv);
		summary_map_layout = (FrameLayout) findViewById(R.id.summary_map_layout);

		summary_title_tv.setText(isSportHistory ? R.string.screens2_summary_history_title
				: R.string.screens2_summary_title);
		mapView = new MapView(this);
		summary_map_layout.addView(mapView);
		baidumap = mapView.getMap();
	}

	@Override
	public void initListener() {
		summary_back_btn.setOnClickListener(this);
		summary_share_btn.setOnClickListener(this);
		summary_tab_map_tv.setOnClickListener(this);
		summary_tab_mileage_tv.setOnClickListener(this);
	}

	/**
	 * 读取运动记录和轨迹
	 */
	private void initData() {
		if (rid != null) {
			Map<String, Object> map = new RecordAndTrackDao().getRecordAndTrack(rid);
			recordEntity = (RecordEntity) map.get("record");
			trackList = (TrackListEntity) map.get("track");
		}
		if (recordEntity == null) {
			summary_no_record_tv.setVisibility(View.VISIBLE);
			summary_map_layout.setVisibility(View.GONE);
			summary_share_btn.setVisibility(View.GONE);
			summary_tab_map_tv.setEnabled(false);
			summary_tab_mileage_tv.setEnabled(false);
			return;
		}
		drawTrack();

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		fragments = new ArrayList<Fragment>();
		BaiduSportSummaryMapFragment mapFragment = new BaiduSportSummaryMapFragment();
		mapFragment.setArguments(getMapArguments(recordEntity, trackList));
		fragments.add(mapFragment);
		SportSummaryMileageFragment mileageFragment = new SportSummaryMileageFragment();
		mileageFragment.setArguments(getMileageArguments(recordEntity, trackList));
		fragments.add(mileageFragment);
		ft.add(R.id.summary_fragment_layout, mapFragment);
		ft.add(R.id.summary_fragment_layout, mileageFragment);
		showFragment(0, ft);
	}

	/**
	 * The arguments of the summary map fragments: the record and the distance of each sport mode
	 * (metres), summed over the track points' distances.
	 */
	public static Bundle getMapArguments(RecordEntity record, TrackListEntity track) {
		double walk = 0, run = 0, cycle = 0, vehicle = 0;
		if (track != null && track.getTrackListEntity() != null) {
			for (TrackListEntity point : track.getTrackListEntity()) {
				if (point.getPointDist() <= 0) {
					continue;
				}
				switch (point.getSportMode()) {
				case MODE_WALK:
					walk += point.getPointDist();
					break;
				case MODE_RUN:
					run += point.getPointDist();
					break;
				case MODE_CYCLE:
					cycle += point.getPointDist();
					break;
				default:
					vehicle += point.getPointDist();
					break;
				}
			}
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("recordEntity", record);
		bundle.putDouble("SPORT_WALK", walk);
		bundle.putDouble("SPORT_RUN", run);
		bundle.putDouble("SPORT_CYCLE", cycle);
		bundle.putDouble("VEHICLE", vehicle);
		return bundle;
	}

	/**
	 * The arguments of SportSummaryMileageFragment: the track, the start time, the sport type and
	 * the mileage in kilometres.
	 */
	public static Bundle getMileageArguments(RecordEntity record, TrackListEntity track) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("trackListTemp", track);
		bundle.putString("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(record.getStartTime()));
		bundle.putInt("sportType", record.getSportType());
		bundle.putString("mileage", String.valueOf(record.getMileage() / 1000.0));
		return bundle;
	}

	/**
	 * 在百度地图上画出轨迹（数据库中的坐标为WGS84）
	 */
	private void drawTrack() {
		if (trackList == null || trackList.getTrackListEntity() == null || trackList.getTrackListEntity().size() == 0) {
			return;
		}
		List<TrackListEntity> points = trackList.getTrackListEntity();
		List<LatLng> pt = new ArrayList<LatLng>();
		List<LatLng> perKm = new ArrayList<LatLng>();
		double maxLat = -90, minLat = 90, maxLon = -180, minLon = 180;
		for (TrackListEntity point : points) {
			LatLng latLng = BaiduMapHelper.fromWgs84ToBaidu(new LatLng(point.getLatitude(), point.getLongitude()));
			pt.add(latLng);
			if (point.getIsIntegerKM() == 1) {
				perKm.add(latLng);
			}
			maxLat = Math.max(maxLat, latLng.latitude);
			minLat = Math.min(minLat, latLng.latitude);
			maxLon = Math.max(maxLon, latLng.longitude);
			minLon = Math.min(minLon, latLng.longitude);
		}
		baidumap.clear();
		if (pt.size() > 1) {
			int width = Math.max(getResources().getDisplayMetrics().widthPixels / 130, 1);
			OverlayOptions polyline = new PolylineOptions().width(width).color(Color.parseColor("#3CA2F2")).points(pt);
			baidumap.addOverlay(polyline);
		}
		BaiduMapHelper helper = BaiduMapHelper.getBaiduMapHelperInstance();
		for (LatLng latLng : perKm) {
			helper.addMarker(baidumap, R.drawable.sport_summary_pace_bg, latLng);
		}
		helper.addMarker(baidumap, R.drawable.sport_map_startmarker_icon, pt.get(0));
		helper.addMarker(baidumap, R.drawable.sport_map_endmarker_icon, pt.get(pt.size() - 1));

		// 地图中心点和缩放级别（跨度越大级别越小）
		LatLng center = new LatLng((maxLat + minLat) * 0.5, (maxLon + minLon) * 0.5);
		double span = Math.max(maxLat - minLat, maxLon - minLon);
		float zoom = 18;
		if (span > 0) {
			zoom = (float) Math.max(3, Math.min(18, Math.floor(Math.log(360 / span) / Math.log(2))));
		}
		baidumap.setMapStatus(MapStatusUpdateFactory.newLatLng(center));
		baidumap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
	}

	/**
	 * 显示第i个Fragment（0：轨迹与数据，1：配速），地图只在第一页显示
	 */
	private void showFragment(int i, FragmentTransaction fts) {
		if (fragments != null && fragments.size() > 0) {
			for (int a = 0; a < fragments.size(); a++) {
				if (a == i) {
					fts.show(fragments.get(a));
				} else {
					fts.hide(fragments.get(a));
				}
			}
			fts.commit();
			summary_map_layout.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
			summary_tab_map_tv.setTextColor(i == 0 ? Color.parseColor("#3CA2F2") : Color.GRAY);
			summary_tab_mileage_tv.setTextColor(i == 1 ? Color.parseColor("#3CA2F2") : Color.GRAY);
		}
	}

	/**
	 * 分享运动记录：文字取自总结页面写入MyApplication的开始时间、运动类型、公里数和用时
	 */
	private void shareRecord() {
		MyApplication application = MyApplication.getInstance();
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(getString(R.string.screens2_summary_share_title));
		oks.setText(getString(R.string.screens2_summary_share_text, application.getStartTime(),
				application.getSports_type(), application.getKilometre(), application.getCost_time()));
		oks.setViewToShare(getWindow().getDecorView());
		oks.setComment(getString(R.string.app_name));
		oks.setSilent(false);
		oks.setCallback(new OneKeyShareCallback());
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		oks.show(this);
		umanager.umengActionEventCount(UMengManager.umengEventSportShareRecord, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.summary_back_btn:
			finish();
			break;
		case R.id.summary_share_btn:
			shareRecord();
			break;
		case R.id.summary_tab_map_tv:
			showFragment(0, getSupportFragmentManager().beginTransaction());
			umanager.umengActionEventCount(UMengManager.umengEventSportHistorySummaryMap, this);
			break;
		case R.id.summary_tab_mileage_tv:
			showFragment(1, getSupportFragmentManager().beginTransaction());
			umanager.umengActionEventCount(UMengManager.umengEventSportHistorySummaryPace, this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void resultBack(Object... params) {
	}

	@Override
	public Context getContext() {
		return this;
	}
}
