/*
 * Fills SportSummaryBase's two hooks for the Google map: showTrack adds a SupportMapFragment to
 * the base's transaction and asks for the map, and onMapReady later draws the base's trackList on
 * it. The data shown beside the map comes from SportSummaryMapFragment.
 */
package com.ixmevia.hipal.modules.sport.summary;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.TrackListEntity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.sport.fragment.SportSummaryMapFragment;
import com.ixmevia.hipal.utils.MyLocationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动总结（谷歌地图）
 * The summary (SportSummaryBase) with the track on the Google map and the record's data in
 * SportSummaryMapFragment.
 */
public class Summary extends SportSummaryBase implements OnMapReadyCallback {

	@Override
	protected void showTrack(FragmentTransaction ft) {
		// The map fragment joins the base's transaction, so it is attached when showFragment
		// commits; getMapAsync then calls onMapReady once the map exists.
		SupportMapFragment smf = SupportMapFragment.newInstance();
		ft.add(R.id.summary_map_layout, smf);
		smf.getMapAsync(this);
	}

	@Override
	protected Fragment newMapFragment() {
		return new SportSummaryMapFragment();
	}

	/**
	 * 在谷歌地图上画出轨迹（数据库中的坐标为WGS84，国内转为火星坐标）
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {
		// Without points the map stays blank; past this check pt has at least one entry, so the
		// start and end markers below can index it.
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
			// Each point flagged as a whole kilometre gets its own pace marker.
			if (point.getIsIntegerKM() == 1) {
				perKm.add(latLng);
			}
		}
		// clear removes anything drawn earlier so a second call does not stack lines and markers.
		googleMap.clear();
		// Line width follows screen width: 1080 px gives 8, and screens narrower than 130 px still
		// get 1.
		int width = Math.max(getResources().getDisplayMetrics().widthPixels / 130, 1);
		googleMap.addPolyline(new PolylineOptions().width(width).color(Color.parseColor("#3CA2F2")).addAll(pt));
		for (LatLng latLng : perKm) {
			googleMap.addMarker(new MarkerOptions().position(latLng)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.sport_summary_pace_bg)));
		}
		// With a single point the start and end markers share one position.
		googleMap.addMarker(new MarkerOptions().position(pt.get(0))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.sport_map_startmarker_icon)));
		googleMap.addMarker(new MarkerOptions().position(pt.get(pt.size() - 1))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.sport_map_endmarker_icon)));
		final GoogleMap map = googleMap;
		final LatLngBounds latLngBounds = bounds.build();
		// The camera moves only after the map has loaded, since fitting bounds without a given
		// size needs a laid-out map; 40 is the padding in pixels around the track.
		googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				map.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 40));
			}
		});
	}
}
