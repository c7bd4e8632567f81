/*
 * Shows one event's location on a Baidu map. The event entity comes from the launching intent, its
 * rally point fills a title, and its coordinates place a single marker on which the map is centred
 * at zoom 18. onCreate must read the intent before initView and initMap, since both depend on the
 * entity, and the map view gets this activity's resume, pause and destroy calls.
 */
package com.ixmevia.hipal.modules.event;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.ActivityEntity;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.modules.baidumap.BaiduMapHelper;

public class PlaceActivity extends BaseActivity implements View.OnClickListener{

	private Button btn_left;
	private TextView tv_title; 
	private TextView tv_place_title; 
	
	// 從前一頁獲得的實體類
	private ActivityEntity activityModule;
	// 地圖部分
	private MapView mapView;
	private BaiduMap baidumap;
	private UiSettings mUiSettings;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_place);
		getIntentValue();
		initView();
		initListener();
		initMap();
	}
	
	public void getIntentValue(){
		// 接受從上一頁面傳過來的 ActivityModule對象
		activityModule = (ActivityEntity)getIntent().getSerializableExtra("activityEntity");
		
	}
	@Override
	public void initView() {
		super.initView();
		btn_left = (Button)findViewById(R.id.btn_left);
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_place_title = (TextView)findViewById(R.id.tv_place_title);
		mapView = (MapView)findViewById(R.id.bmapView);
		
		tv_title.setText("活动地址");
		// Without an entity the place title is left unset.
		if (activityModule != null) {
			tv_place_title.setText(activityModule.getRallyPoint());
		}
	}

	@Override
	public void initListener() {
		super.initListener();
		btn_left.setOnClickListener(this);
		// tv_title also gets this listener, but onClick handles only btn_left, so taps on the
		// title do nothing.
		tv_title.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 初始化地图设置
	 */
	public void initMap(){
		if (mapView == null) {
			return;
		}
		// 获取地图map对象
		baidumap = mapView.getMap();
		// 启用地图自带功能
		mUiSettings = baidumap.getUiSettings();
		mUiSettings.setZoomGesturesEnabled(true);
		mUiSettings.setScrollGesturesEnabled(true);
		mUiSettings.setRotateGesturesEnabled(true);
		mUiSettings.setCompassEnabled(true);

		// 关闭放大缩小图标
		BaiduMapHelper.getBaiduMapHelperInstance().goneZoomControl(mapView);
		BaiduMapHelper.getBaiduMapHelperInstance().goneRate(mapView);

		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		baidumap.setMyLocationEnabled(true);
		// Zoom is applied first; the later newLatLng update moves only the centre, so the map ends
		// at level 18 on the event point.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);

		baidumap.setMapStatus(msu);
		
		
		
		LatLng mGeoPoint;
		// 地图的中心
		if(activityModule != null){
			// LatLng takes latitude then longitude; when no entity was passed, a fixed fallback
			// point is used instead.
			mGeoPoint = new LatLng(activityModule.getLat(), activityModule.getLng());
		}else{
			mGeoPoint = new LatLng(35.029996369, 103.7109375);
		}
		// Clearing first leaves the event marker as the only overlay.
		baidumap.clear();
		// 添加活动地点标记
		baidumap.addOverlay(new MarkerOptions().position(mGeoPoint).icon(
				BitmapDescriptorFactory
						.fromResource(R.drawable.sport_map_endmarker_icon)));
		// 将地图中心移到该点
		baidumap.setMapStatus(MapStatusUpdateFactory.newLatLng(mGeoPoint));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		// The location layer is on only while the screen is visible; onPause turns it off before
		// the map view pauses.
		baidumap.setMyLocationEnabled(true);
	}
	
	@Override
	protected void onPause() {
		baidumap.setMyLocationEnabled(false);
		mapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
	
}
