/*
 * Runs the summary screen in a fixed order: the extras are read, views are bound, listeners are
 * set, then the record is loaded and the fragments are added in one transaction that showFragment
 * commits. A subclass supplies the map drawing (showTrack) and the data fragment (newMapFragment),
 * while this class builds their argument bundles in two public static methods. The tabs only
 * switch which of the two fragments is shown, each switch on a fresh transaction, and the map
 * layout is visible only with the first tab. When no record is found, the screen shows the
 * no-record text and disables the tabs and the share button.
 */
package com.ixmevia.hipal.modules.sport.summary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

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
 * 运动总结的共同部分（百度地图：BaiduSportingSummary，谷歌地图：Summary）
 * The summary of the record named by the "rid" extra, read from the local database: the track on
 * the map (drawn by the subclass in summary_map_layout), the record's data (the subclass's map
 * fragment) and the pace of each kilometre (SportSummaryMileageFragment). "IsSportHistory" is true
 * when the history list opened it, false right after a sport.
 */
public abstract class SportSummaryBase extends BaseFragmentActivity implements View.OnClickListener {

	/** Track point sport modes, as SportingShowDataBaidu writes them: sport type times 10. */
	public static final int MODE_WALK = 10;
	/**
	 * Any mode that is not one of these three values is summed as vehicle distance in
	 * getMapArguments.
	 */
	public static final int MODE_RUN = 20;
	public static final int MODE_CYCLE = 40;

	private Button summary_back_btn;// 返回按钮
	private Button summary_share_btn;// 分享按钮
	private TextView summary_title_tv;
	private TextView summary_tab_map_tv, summary_tab_mileage_tv;// 轨迹、配速
	private TextView summary_no_record_tv;
	protected FrameLayout summary_map_layout;// 地图布局

	/**
	 * Record id from the extras; when it is absent nothing is read and the no-record state is
	 * shown.
	 */
	private String rid;
	private boolean isSportHistory;
	private RecordEntity recordEntity;
	/**
	 * Protected so the subclass's map code can draw the points; null when no track was read.
	 */
	protected TrackListEntity trackList;
	/**
	 * Index 0 is the map/data fragment and index 1 the pace fragment; showFragment's index and the
	 * two tab clicks depend on this order. It stays null when no record is loaded.
	 */
	private List<Fragment> fragments;
	private UMengManager umanager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sport_summary_host);
		umanager = UMengManager.getInstance();
		// Extras come first because initView picks the title from isSportHistory, and initData
		// runs last since it changes views bound in initView.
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

	/** Puts the track on the map; ft is the transaction that adds the summary's fragments. */
	protected abstract void showTrack(FragmentTransaction ft);

	/** The fragment of the record's data shown with the map. */
	protected abstract Fragment newMapFragment();

	/**
	 * 读取运动记录和轨迹
	 */
	private void initData() {
		if (rid != null) {
			// The DAO returns the record under "record" and the track under "track"; a missing
			// entry leaves that field null.
			Map<String, Object> map = new RecordAndTrackDao().getRecordAndTrack(rid);
			recordEntity = (RecordEntity) map.get("record");
			trackList = (TrackListEntity) map.get("track");
		}
		// With no rid or no stored record only the no-record text stays visible, and the tabs and
		// share button are switched off so no fragment index is ever asked for.
		if (recordEntity == null) {
			summary_no_record_tv.setVisibility(View.VISIBLE);
			summary_map_layout.setVisibility(View.GONE);
			summary_share_btn.setVisibility(View.GONE);
			summary_tab_map_tv.setEnabled(false);
			summary_tab_mileage_tv.setEnabled(false);
			return;
		}

		// One transaction carries the map from showTrack and both fragments; it is committed
		// inside showFragment, which also hides the pace fragment.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		showTrack(ft);
		fragments = new ArrayList<Fragment>();
		Fragment mapFragment = newMapFragment();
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
				// Points without a positive distance add nothing, so a zero or negative step never
				// lowers a total.
				if (point.getPointDist() <= 0) {
					continue;
				}
				// Example: points of 100 m in mode 10, 50 m in mode 20 and 30 m in mode 30 give
				// walk 100, run 50, cycle 0 and vehicle 30.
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
		// A null or empty track still yields the record and four zero distances.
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
		// record must not be null; its start time is formatted to the second in the device's
		// default locale and time zone.
		bundle.putString("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(record.getStartTime()));
		bundle.putInt("sportType", record.getSportType());
		// Mileage is stored in metres, so 5230 becomes the string "5.23".
		bundle.putString("mileage", String.valueOf(record.getMileage() / 1000.0));
		return bundle;
	}

	/**
	 * 显示第i个Fragment（0：轨迹与数据，1：配速），地图只在第一页显示
	 */
	private void showFragment(int i, FragmentTransaction fts) {
		// With no record loaded fragments is null and nothing happens, not even a commit.
		if (fragments != null && fragments.size() > 0) {
			for (int a = 0; a < fragments.size(); a++) {
				if (a == i) {
					fts.show(fragments.get(a));
				} else {
					fts.hide(fragments.get(a));
				}
			}
			// Because the commit happens here, every caller must pass a transaction that has not
			// been committed yet.
			fts.commit();
			// The map sits outside the fragment container, so it is hidden by hand on the pace
			// tab.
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
		// The share event is counted as soon as the share menu opens, whether or not anything is
		// then shared.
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
			// Each tab click opens a new transaction because showFragment commits the one it is
			// given.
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

	/**
	 * Nothing comes back to this screen through resultBack.
	 */
	@Override
	public void resultBack(Object... params) {
	}

	@Override
	public Context getContext() {
		return this;
	}
}
