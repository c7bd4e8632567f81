/*
 * Collects Baidu map helpers for adding a resource-icon marker, animating the camera, hiding the
 * zoom controls and compass, converting GPS (WGS84) coordinates to Baidu coordinates, and
 * screening track points. isIllegalPoint is the entry for screening. It rejects a point outright
 * when it has no speed, a repeated timestamp or an unchanged position. Otherwise it hands both
 * points to checkSpeedValideWithLocation, which converts them, measures their distance through
 * getDistanceByBaidu and compares the implied speed with a per-sport limit.
 */
package com.ixmevia.hipal.modules.baidumap;

import android.location.Location;
import android.view.View;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ixmevia.hipal.bean.LocationEntity;

public class BaiduMapHelper {
	
	/**
	 * Created lazily by getBaiduMapHelperInstance and then reused for every later call.
	 */
	private static BaiduMapHelper baiduHelper;
	
	private BaiduMapHelper(){
		
	}
	
	public static BaiduMapHelper getBaiduMapHelperInstance(){
		if(baiduHelper == null) {
			baiduHelper = new BaiduMapHelper();
		}
		return baiduHelper;
	}

	public void addMarker(BaiduMap baidumap, int resoureId,LatLng point) {
		BitmapDescriptor markBitmap = BitmapDescriptorFactory.fromResource(resoureId);
		OverlayOptions startMarkOption = new MarkerOptions().position(point).icon(markBitmap);
		baidumap.addOverlay(startMarkOption);
	}

	/**
	 * Skips the animation when either argument is null; otherwise it animates the map so that the
	 * point becomes its centre.
	 */
	private void moveCameraToPoint(BaiduMap baidumap, LatLng mLatLng) {
		if(mLatLng != null && baidumap != null) {
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mLatLng);
			baidumap.animateMapStatus(u);
		}
	}

    /**
     * 不显示百度地图缩放控件
     * @param mapView
     */
    public void goneZoomControl(MapView mapView){

        // Scans direct children only and takes the first ZoomControls found; goneRate repeats the
        // same search.
        int childCount = mapView.getChildCount();
        View zoom = null;
        for (int i = 0; i < childCount; i++) {
            View child = mapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                zoom = child;
                break;
            }
        }
        zoom.setVisibility(View.GONE);
    }
    /**
     * 不显示百度地图指南针
     * */
    public void goneCompass(UiSettings mUiSettings){
        mUiSettings.setCompassEnabled(false);
    }
    /**
     * 隐藏地图中的ZoomControls子控件
     * */
    public void goneRate(MapView mMapView){
        int count = mMapView.getChildCount();
        View scale = null ;
        for (int i = 0; i < count; i++) {
            View child = mMapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                scale = child;
                break;
            }
        }
        scale.setVisibility(View.GONE);
    }


	
	/**
	 * Both overloads build a fresh converter per call with GPS as the source type, so the result
	 * is in Baidu's coordinate system.
	 */
	public static LatLng fromWgs84ToBaidu(LatLng sourceLatLng){
		CoordinateConverter converter  = new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.GPS);
		converter.coord(sourceLatLng);
		LatLng desLatLng = converter.convert();
		
		return desLatLng;
	}
	
	public static LatLng fromWgs84ToBaidu(Location location){
		LatLng sourceLatLng = new LatLng(location.getLatitude(), location.getLongitude());
		
		CoordinateConverter converter  = new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.GPS);
		converter.coord(sourceLatLng);
		
		LatLng desLatLng = converter.convert();
		
		return desLatLng;
	}
	
	public static boolean checkSpeedValideWithLocation(LatLng geopoint1, LatLng geopoint2,double currTime,double lastTime,int sportType){
		boolean isValidePoint = false;
		// This limit applies when sportType is not 1 to 4; types 1 and 3 allow 1000, type 2 allows
		// 1500 and type 4 allows 2500.
		double maxSpeed = 10;
		
		// Both points are converted here, so callers are expected to pass GPS coordinates;
		// isIllegalPoint passes the entity geo points unchanged.
		geopoint1 = fromWgs84ToBaidu(geopoint1);
		geopoint2 = fromWgs84ToBaidu(geopoint2);
		
		switch (sportType) {
		case 1:
			maxSpeed = 1000;
			break;
		case 2:
			maxSpeed = 1500;
			break;
		case 3:
			maxSpeed = 1000;
			break;
		case 4:
			maxSpeed = 2500;
			break;
		default:
			break;
		}
		
		double distance = getDistanceByBaidu(geopoint1, geopoint2);
		// The timestamp gap is divided by 1000 before the speed is taken; for example, a gap of
		// 5000 and a distance of 50 give a speed of 10.
		double time = (currTime-lastTime)/1000;
		double curSpeed = distance/time;
		// True marks a point to reject: a non-positive gap, zero distance, a speed above the limit
		// or a distance over 60. With sport type 1, the example of 50 over a 5000 gap gives false,
		// while a distance of 70 gives true whatever the speed.
		if(time<=0 || distance == 0 || curSpeed>maxSpeed || distance>60){
			isValidePoint = true;
		}
		return isValidePoint;
	}
	
	public static boolean isIllegalPoint(LocationEntity currLocation,LocationEntity lastLocation,int sportType){
		// Starts as true, so only a point that passes all three preliminary checks can come back
		// false.
		boolean isIllegalPoint = true;
		LatLng currLatLng = currLocation.getGeoPoint();
		LatLng lastLatLng = lastLocation.getGeoPoint();
		if(currLocation.getSpeed() <= 0){
			// no speed: point stays illegal
		} else if (currLocation.getTime()-lastLocation.getTime() == 0) {
			// same timestamp: point stays illegal
		}else if(lastLatLng.latitude != currLatLng.latitude
				|| lastLatLng.longitude != currLatLng.longitude){
			// Reached only when the speed is positive, the timestamps differ and at least one
			// coordinate changed; the speed check's result becomes the answer directly.
			isIllegalPoint = checkSpeedValideWithLocation(currLatLng, lastLatLng,
					currLocation.getTime(), lastLocation.getTime(), sportType);
		}
		
		return isIllegalPoint;
	}
	
	/**
	 * When called from checkSpeedValideWithLocation, both points are already in Baidu coordinates.
	 */
	public static double getDistanceByBaidu(LatLng geoPoint1, LatLng geoPoint2){
		return DistanceUtil.getDistance(geoPoint1, geoPoint2);
	}
}
