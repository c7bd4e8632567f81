package com.ixmevia.hipal.modules.sport.summary;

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

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.RecordEntity;
import com.ixmevia.hipal.bean.TrackListEntity;
import com.ixmevia.hipal.callback.OneKeyShareCallback;
import com.ixmevia.hipal.callback.ShareContentCustomizeDemo;
import com.ixmevia.hipal.common.BaseFragmentActivity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.db.dao.RecordAndTrackDao;
import com.ixmevia.hipal.manager.UMengManager;
import com.ixmevia.hipal.modules.baidumap.BaiduSportingSummary;
import com.ixmevia.hipal.modules.sport.fragment.SportSummaryMapFragment;
import com.ixmevia.hipal.modules.sport.fragment.SportSummaryMileageFragment;
import com.ixmevia.hipal.utils.MyLocationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 运动总结（谷歌地图）
 * The summary of the record named by the "rid" extra, read from the local database: the track on
 * the Google map, the record's data (SportSummaryMapFragment) and the pace of each kilometre
 * (SportSummaryMileageFragment).
 */
public class Summary extends BaseFragmentActivity implements View.OnClickListener, OnMapReadyCallback {

	private Button summary_back_btn;// 返回按钮
	private Button summary_share_btn;// 分享按钮
	private TextView summary_title_tv;
	private TextView summary_tab_map_tv, summary_tab_mileage_tv;// 轨迹、配速
	private TextView summary_no_record_tv;
	private FrameLayout summary_map_layout;// 地图布局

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

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		SupportMapFragment smf = SupportMapFragment.newInstance();
		ft.add(R.id.summary_map_layout, smf);
		fragments = new ArrayList<Fragment>();
		SportSummaryMapFragment mapFragment = new SportSummaryMapFragment();
		mapFragment.setArguments(BaiduSportingSummary.getMapArguments(recordEntity, trackList));
		fragments.add(mapFragment);
		SportSummaryMileageFragment mileageFragment = new SportSummaryMileageFragment();
		mileageFragment.setArguments(BaiduSportingSummary.getMileageArguments(recordEntity, trackList));
		fragments.add(mileageFragment);
		ft.add(R.id.summary_fragment_layout, mapFragment);
		ft.add(R.id.summary_fragment_layout, mileageFragment);
		showFragment(0, ft);
		smf.getMapAsync(this);
	}

	/**
	 * 在谷歌地图上画出轨迹（数据库中的坐标为WGS84，国内转为火星坐标）
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {
		if (trackList == null || trackList.getTrackListEntity() == null || trackList.getTrackListEntity().size() == 0) {
			return;
		}
		List<LatLng> pt = new ArrayList<LatLng>();
		List<LatLng> perKm = new ArrayList<LatLng>();
		LatLngBounds.Builder bounds = new LatLngBounds.Builder();
		for (TrackListEntity point : trackList.getTrackListEntity()) {
			LatLng latLng;
			if ("CN".equalsIgnoreCase(Constants.CountryCode)) {
				latLng = MyLocationUtils.wgs84ToChian(point.getLatitude(), point.getLongitude());
			} else {
				latLng = new LatLng(point.getLatitude(), point.getLongitude());
			}
			pt.add(latLng);
			bounds.include(latLng);
			if (point.getIsIntegerKM() == 1) {
				perKm.add(latLng);
			}
		}
		googleMap.clear();
		int width = Math.max(getResources().getDisplayMetrics().widthPixels / 130, 1);
		googleMap.addPolyline(new PolylineOptions().width(width).color(Color.parseColor("#3CA2F2")).addAll(pt));
		for (LatLng latLng : perKm) {
			googleMap.addMarker(new MarkerOptions().position(latLng)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.sport_summary_pace_bg)));
		}
		googleMap.addMarker(new MarkerOptions().position(pt.get(0))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.sport_map_startmarker_icon)));
		googleMap.addMarker(new MarkerOptions().position(pt.get(pt.size() - 1))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.sport_map_endmarker_icon)));
		googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 40));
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
	public void resultBack(Object... params) {
	}

	@Override
	public Context getContext() {
		return this;
	}
}
