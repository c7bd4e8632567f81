/*
 * Draws a recorded track on a Baidu MapView that it creates and adds to the base class's
 * summary_map_layout. showTrack converts each point from WGS84, draws a polyline, marks whole
 * kilometres, start and end, then centres and zooms on the points' bounding box. The map view
 * follows the activity's resume, pause and destroy.
 */
package com.ixmevia.hipal.modules.baidumap;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.TrackListEntity;
import com.ixmevia.hipal.modules.sport.summary.SportSummaryBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动总结（百度地图）
 * The summary (SportSummaryBase) with the track on the Baidu map and the record's data in
 * BaiduSportSummaryMapFragment.
 */
public class BaiduSportingSummary extends SportSummaryBase {

	private MapView mapView;
	private BaiduMap baidumap;

	@Override
	public void initView() {
		super.initView();
		// summary_map_layout is used right after super.initView, so it has to exist by then.
		mapView = new MapView(this);
		summary_map_layout.addView(mapView);
		baidumap = mapView.getMap();
	}

	@Override
	protected Fragment newMapFragment() {
		return new BaiduSportSummaryMapFragment();
	}

	/**
	 * 在百度地图上画出轨迹（数据库中的坐标为WGS84）
	 */
	@Override
	protected void showTrack(FragmentTransaction ft) {
		// No points means nothing is drawn and the map does not move.
		if (trackList == null || trackList.getTrackListEntity() == null || trackList.getTrackListEntity().size() == 0) {
			return;
		}
		List<TrackListEntity> points = trackList.getTrackListEntity();
		List<LatLng> pt = new ArrayList<LatLng>();
		List<LatLng> perKm = new ArrayList<LatLng>();
		// The bounds start inverted so the first point sets all four.
		double maxLat = -90, minLat = 90, maxLon = -180, minLon = 180;
		for (TrackListEntity point : points) {
			LatLng latLng = BaiduMapHelper.fromWgs84ToBaidu(new LatLng(point.getLatitude(), point.getLongitude()));
			pt.add(latLng);
			// Points with isIntegerKM 1 get a kilometre marker.
			if (point.getIsIntegerKM() == 1) {
				perKm.add(latLng);
			}
			maxLat = Math.max(maxLat, latLng.latitude);
			minLat = Math.min(minLat, latLng.latitude);
			maxLon = Math.max(maxLon, latLng.longitude);
			minLon = Math.min(minLon, latLng.longitude);
		}
		// Removes earlier overlays so a second call does not stack tracks.
		baidumap.clear();
		if (pt.size() > 1) {
			// Line width scales with screen width, e.g. 1080 / 130 gives 8 px, and never drops
			// below 1.
			int width = Math.max(getResources().getDisplayMetrics().widthPixels / 130, 1);
			OverlayOptions polyline = new PolylineOptions().width(width).color(Color.parseColor("#3CA2F2")).points(pt);
			baidumap.addOverlay(polyline);
		}
		BaiduMapHelper helper = BaiduMapHelper.getBaiduMapHelperInstance();
		for (LatLng latLng : perKm) {
			helper.addMarker(baidumap, R.drawable.sport_summary_pace_bg, latLng);
		}
		// With a single point the start and end markers share its position.
		helper.addMarker(baidumap, R.drawable.sport_map_startmarker_icon, pt.get(0));
		helper.addMarker(baidumap, R.drawable.sport_map_endmarker_icon, pt.get(pt.size() - 1));

		// 地图中心点和缩放级别（跨度越大级别越小）
		LatLng center = new LatLng((maxLat + minLat) * 0.5, (maxLon + minLon) * 0.5);
		double span = Math.max(maxLat - minLat, maxLon - minLon);
		float zoom = 18;
		if (span > 0) {
			// Takes the whole power of two that fits the span into 360 degrees, clamped to 3..18,
			// e.g. a span of 0.02 gives 360 / 0.02 = 18000, log2 about 14.1, zoom 14; a zero span
			// keeps 18.
			zoom = (float) Math.max(3, Math.min(18, Math.floor(Math.log(360 / span) / Math.log(2))));
		}
		baidumap.setMapStatus(MapStatusUpdateFactory.newLatLng(center));
		baidumap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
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
		// The map view is destroyed before the activity's own teardown.
		mapView.onDestroy();
		super.onDestroy();
	}
}
