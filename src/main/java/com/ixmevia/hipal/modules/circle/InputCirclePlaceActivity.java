/*
 * Lets the user pick a circle's base location on a Baidu map, then either changes an existing
 * circle's base or finishes creating a new circle. The intent extras decide which: a serialized
 * circle under "cirenty" means edit mode; otherwise the name, logo, type, announcement and join
 * question from earlier screens are kept for creation. Tapping the map starts a reverse-geocode
 * request, and its reply moves the marker, stores the point in lat and lng scaled by one million,
 * and fills the text field. On confirm, edit mode sends the changed circle and handles the reply
 * in resultBack under flag 143444. Create mode uploads the logo, gets the upload reply through
 * mHandler, posts the new circle under flag 1100, and passes the parsed result back to mHandler to
 * open the navigation screen.
 */
package com.ixmevia.hipal.modules.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.NavigationActivity;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.CircleAPI;
import com.ixmevia.hipal.bean.CircleEntity;
import com.ixmevia.hipal.bean.GroupApplyOptionsEntity;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.baidumap.BaiduMapHelper;
import com.ixmevia.hipal.modules.organize.OrganizeBroadcast;
import com.ixmevia.hipal.service.GPSService;
import com.ixmevia.hipal.utils.GsonParseJsonUtils;
import com.ixmevia.hipal.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InputCirclePlaceActivity extends BaseActivity implements View.OnClickListener,OnGetGeoCoderResultListener{

	private Button leftBtn;
	private Button rightBtn;
	private TextView tv_title;
	private EditText input_search_circle;
	private TextView search_cancel;
	private MapView mapView=null;
	private BaiduMap baidumap=null;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private UiSettings mUiSettings;
	/**
	 * Degrees multiplied by 1000000, e.g. latitude 31.2304 is stored as 31230400.0;
	 * parseAvatarJson divides by the same factor before sending. If there is no GPS fix and no map
	 * tap, both stay 0.0.
	 */
	private double lat, lng;
	
	 // 搜索相关
    private GeoCoder mSearch = null;	// 搜索模块
  
	private List<CircleEntity> searchlist = new ArrayList<>();
	private List<CircleEntity> lts = null;
	/**
	 * Set back to "default_list" when the search is cancelled.
	 */
	private String type = "default_list";
	/**
	 * Announcement text passed in by InputCirclefAdActivity; it becomes the new circle's
	 * description.
	 */
	private String gonggao = "";
	/**
	 * Base text passed in by the previous screen; after a map tap it holds only the street part of
	 * the reverse-geocoded address.
	 */
	private String place="";
	private String circleName = "";
	private String circleLogo = "";
	private String circleType = "";
	/**
	 * Defaults to true when the extra is absent; parseAvatarJson turns it into 1 or 0 for the
	 * server.
	 */
	private boolean isAudit = true;
	/**
	 * Non-null only when an existing circle was passed in, which switches the confirm button from
	 * creating a circle to editing its base.
	 */
	private CircleEntity circleEntity = null;
	private CircleAPI circleApi;
	
	/**
	 * Join question and expected answer. They become the single "param0" entry in the new circle's
	 * applyOptions.
	 */
	String requestVal = "";
	String answerVal = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before initView because initView reads circleEntity and place.
		getIntentValue();
		setContentView(R.layout.circle_input_place);
		
		// initView must come before initMap, which uses mapView and input_search_circle.
		// initSearchEngin must come before any map tap, which calls mSearch.
		initView();
		initSearchEngin();
		initListener();
		initMap();
		
	}	
	
	/**
	 * 获得上一页传递的值
	 */
	public void getIntentValue(){
		Intent intent = getIntent();
		gonggao = intent.getStringExtra("gonggao");
		circleName = intent.getStringExtra("circleName");
		circleLogo = intent.getStringExtra("circleLogo");
		circleType = intent.getStringExtra("circleType");
		place = intent .getStringExtra("place");
		isAudit = intent.getBooleanExtra("isAudit", true);
		requestVal = intent.getStringExtra("request");
		answerVal = intent.getStringExtra("answer");
		// Present only in edit mode; in create mode this yields null.
		circleEntity = (CircleEntity)intent.getSerializableExtra("cirenty");
	}
	
	/**
	 * Does nothing if mapView was not found, so map setup and the tap-to-geocode listener depend
	 * on the layout having R.id.bmapView.
	 */
	public void initMap(){
		 //获取地图控件引用
        if (mapView != null) {
			baidumap = mapView.getMap();
			mUiSettings = baidumap.getUiSettings();
			
			mUiSettings.setZoomGesturesEnabled(true);
			mUiSettings.setScrollGesturesEnabled(true);
			mUiSettings.setRotateGesturesEnabled(true);
			mUiSettings.setCompassEnabled(true);
			//去掉缩放控件
			BaiduMapHelper.getBaiduMapHelperInstance().goneZoomControl(mapView);
			//不显示比例尺
			BaiduMapHelper.getBaiduMapHelperInstance().goneRate(mapView);
			mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
			baidumap.setMyLocationEnabled(true);

			// Zoom level 18 is set first; the centre is moved to the GPS fix afterwards, only when
			// a fix exists.
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(18);
			baidumap.setMapStatus(mapStatusUpdate);
			LatLng mLatLng = null;
			
			// Uses the last fix kept by GPSService. Without a fix, no marker is added and lat and
			// lng keep their current values.
			if (GPSService.bdLocation != null) {
				mLatLng = new LatLng(GPSService.bdLocation .getLatitude(), GPSService.bdLocation.getLongitude());
				lat = mLatLng.latitude * 1000000;
				lng = mLatLng.longitude * 1000000;
				String address = GPSService.bdLocation.getAddrStr();
				
				// initView has already put place into the field, so the GPS address replaces it
				// only when no place was passed in.
				if (place == null || "".equals(place)) {
					input_search_circle.setText(address);
				}
			}
					
			//在地图上添加Marker，并显示  
			baidumap.clear();
			if (mLatLng != null) {
				// The same marker icon is reused in onGetReverseGeoCodeResult, so a tap replaces
				// this marker rather than adding a second one.
				baidumap.addOverlay(new MarkerOptions().position(mLatLng)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.sport_map_endmarker_icon)));
				baidumap.setMapStatus(MapStatusUpdateFactory.newLatLng(mLatLng));
			}
			baidumap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
				@Override
				public boolean onMapPoiClick(MapPoi arg0) {
					// Returning false leaves taps on map POIs unconsumed.
					return false;
				}
				
				@Override
				public void onMapClick(LatLng clickLatLng) {
					// The reply arrives asynchronously in onGetReverseGeoCodeResult, because this
					// activity is registered as the geocoder listener.
					mSearch.reverseGeoCode(new ReverseGeoCodeOption()
					.location(clickLatLng));
				}
			});
		}
	}
	
	public void initSearchEngin(){
        // 初始化搜索模块，注册搜索事件监听
        mSearch = GeoCoder.newInstance();
        // Registers this activity for both forward and reverse geocode callbacks; only reverse
        // requests are made.
        mSearch.setOnGetGeoCodeResultListener(this);
	}
	
	@Override
	public void initView() {
		super.initView();
		leftBtn = (Button) findViewById(R.id.btn_left);
		rightBtn = (Button) findViewById(R.id.btn_right);
		tv_title = (TextView) findViewById(R.id.tv_title);
		
		input_search_circle = (EditText) findViewById(R.id.input);
		
		search_cancel = (TextView) findViewById(R.id.search_cancel);
		
		getLayoutInflater().inflate(R.layout.circle_search_header, null);
		
		
		// Default hint. In edit mode it is replaced just below by the circle's current base when
		// that base is non-empty.
		input_search_circle.setHint("请输入号团名称或首字母");
		
		mapView = (MapView) findViewById(R.id.bmapView);
		
		mapView.setClickable(true);
		
		lts = new ArrayList<CircleEntity>();
		
		circleApi = new CircleAPI();
		
		if(circleEntity != null){
			if(!"".equals(circleEntity.getBase()) && circleEntity.getBase() != null){
				input_search_circle.setHint(circleEntity.getBase());
			}
		}
		
		// Runs after the hint is set, so a passed-in place shows as text while the hint stays
		// behind it.
		input_search_circle.setText(place);
	}

	@Override
	public void initListener() {
		super.initListener();
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		search_cancel.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_left:
				finish();
				break;
			
			case R.id.btn_right:
				//修改已有号团的据点
				if(circleEntity != null){
					// Trimmed input. An empty field in edit mode makes the tap do nothing.
					String input = input_search_circle.getText().toString().trim();
					if(!"".equals(input) && input != null){
						String uid = MyApplication.getInstance().getLoginUserInfo().getUserId();
						
						// An unchanged base closes the screen without a request. A changed base is
						// sent in the request; circleEntity takes it from the server's reply. Flag 143444 routes
						// the reply to the matching case in resultBack.
						if(input.equals(circleEntity.getBase())){
							finish();
						}else{
							if(input.length() > 0){
								// The entity is serialized with the new base and the old base is
								// then restored. If the request fails, circleEntity and the
								// unchanged-check above still use the old value.
								String oldBase = circleEntity.getBase();
								circleEntity.setBase(input);
								String groupJson = GsonParseJsonUtils.getJsonStringByEntity(circleEntity);
								circleEntity.setBase(oldBase);
								circleApi.modifyCircleInfo(uid, groupJson, this, 143444);
							}
						}
					}
				}else{
					// Creation needs a logo, otherwise the tap does nothing. The button stays
					// disabled from here until creation succeeds or fails, so repeated taps
					// cannot start a second upload.
					if(!"".equals(circleLogo) && circleLogo != null){
						rightBtn.setClickable(false);
						rightBtn.setEnabled(false);
						// The task gets mHandler; handleMessage case 3 expects the upload reply
						// under the "circleimgjson" key.
						CircleAvatarAsyncTask task = new CircleAvatarAsyncTask(mHandler);
						task.execute(circleLogo);
					}
				}
				break;
				
			// Clears the field but leaves the map marker and the stored lat and lng as they are.
			case R.id.search_cancel://取消搜索
				input_search_circle.setText("");
				type = "default_list";
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mapView != null){
			mapView.onDestroy();
		}
		
		// Releases the geocoder created in initSearchEngin.
		mSearch.destroy();
	}
	
	@Override
	public void resultBack(Object... param) {
		// The first argument is always the request flag passed to CircleAPI: 1100 for creation,
		// 143444 for a base change.
		int flag = (Integer) param[0];
		
		switch (flag) {
			case 1100:// 创建号团
				// Re-enables confirm before parsing, so a failed or unparsable creation reply
				// still lets the user try again.
				enableRightBtn();
				if(param.length > 0){
					if(param[1] != null && param[1] instanceof String){
						String datas = param[1].toString();
						try {
							parseCreateCircleJson(datas);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				break;
				
			case 143444:// 修改号团信息
				if(param.length > 0){
					if(param[1] != null && param[1] instanceof String){
						String datas = param[1].toString();
						try {
							// Each getString call throws JSONException if its key is missing. A
							// reply lacking any field read here lands in the catch and shows the
							// parse-failure toast, and the setters for that element never run.
							JSONObject json = new JSONObject(datas);
							boolean success = json.getBoolean("success");
							if (success) {
								JSONArray dataArray = json.getJSONArray("data");
								for (int i = 0; i < dataArray.length(); i++) {
									JSONObject eachObj = (JSONObject) dataArray.get(i);
									String createTime = eachObj.getString("createTime");
									String remark = eachObj.getString("remark");
									String lastUpdateTime = eachObj.getString("lastUpdateTime");
									String lng = eachObj.optString("lng");
									int groupSystemId = eachObj.optInt("groupSystemId");
									String type = eachObj.getString("type");
									String city = eachObj.getString("city");
									int id = eachObj.optInt("id");
									String slogan = eachObj.getString("slogan");
									String parentId = eachObj.getString("parentId");
									int userFromGroupTop = eachObj.optInt("userFromGroupTop");

									int maxMembers = eachObj.optInt("maxMembers");
									String description = eachObj.getString("description");
									String name = eachObj.getString("name");
									String parentGroup = eachObj.getString("parentGroup");
									int totalMembers = eachObj.optInt("totalMembers");
									//logo路径
									String logoPath = eachObj.getString("logoPath");
									//里程
									int totalMileage = eachObj.optInt("totalMileage");
									String lat = eachObj.getString("lat");
									String userFromGroupRole = eachObj.getString("userFromGroupRole");
									String groupUser = eachObj.getString("groupUser");
									String childList = eachObj.getString("childList");
									String childIds = eachObj.getString("childIds");
									String groupId = eachObj.getString("groupId");
									String relativeDistance = eachObj.getString("relativeDistance");
									String base = eachObj.getString("base");
									String groupSystemName = eachObj.getString("groupSystemName");
									String activityType = eachObj.getString("activityType");
									
									// Only this subset of the parsed fields is copied into the
									// shared circleEntity; the others are read but not applied.
									circleEntity.setLogoPath(logoPath);
									circleEntity.setName(name);
									circleEntity.setDescription(description);
									circleEntity.setBase(base);
									circleEntity.setGroupSystemName(groupSystemName);
									circleEntity.setTotalMembers(totalMembers);
									circleEntity.setTotalMileage(totalMileage);
									circleEntity.setUserFromGroupTop(userFromGroupTop);
									circleEntity.setGroupId(groupId);
									circleEntity.setType(type);
								}
								
								ToastUtils.ShowTextToastShort(this, "号团据点修改成功");
								Intent modifyIntent = new Intent();
								// The caller gets the server's base value, not the typed text,
								// under "choice_place".
								modifyIntent.putExtra("choice_place", circleEntity.getBase());
								//传回一个数据值
								setResult(0X03E7, modifyIntent);
								finish();
								
							}else{
								// Error codes other than 400, 811 and 500 produce no message, and
								// the screen stays open.
								int errCode = json.getInt("errorCode");
								if(errCode == 400){//参数异常
									ToastUtils.ShowTextToastShort(this, "参数异常");
								}else if(errCode == 811){
									ToastUtils.ShowTextToastShort(this, "此用户无权限(表示用户被拉黑,或已在号团中)");
								}else if(errCode == 500){
									ToastUtils.ShowTextToastShort(this, "服务器处理异常");
								}
							}
						} catch (JSONException  e) {
							e.printStackTrace();
							ToastUtils.ShowTextToastShort(this, getResources().getString(R.string.json_parse_failed));
						}
					}
				}
				break;
		}
	}
	
	/**
	 * 解析创建的号团Json数据
	 * @param rootJson
	 */
	private void parseCreateCircleJson(String rootJson) {
		try {
			JSONObject json = new JSONObject(rootJson);
			boolean success = json.getBoolean("success");
			if (success) {
				JSONArray dataArray = json.getJSONArray("data");
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject eachObj = (JSONObject) dataArray.get(i);

					String createTime = eachObj.getString("createTime");
					String remark = eachObj.getString("remark");
					String lastUpdateTime = eachObj.getString("lastUpdateTime");
					String lng = eachObj.getString("lng");
					String groupSystemId = eachObj.getString("groupSystemId");
					String type = eachObj.getString("type");
					String city = eachObj.getString("city");
					String id = eachObj.getString("id");
					String slogan = eachObj.getString("slogan");
					String parentId = eachObj.getString("parentId");
					int userFromGroupTop = eachObj.optInt("userFromGroupTop");
					
					String maxMembers = eachObj.getString("maxMembers");
					String description = eachObj.getString("description");
					String name = eachObj.getString("name");
					int totalMembers = eachObj.optInt("totalMembers");
					String logoPath = eachObj.getString("logoPath");
					int totalMileage = eachObj.optInt("totalMileage");
					String lat = eachObj.getString("lat");
					String userFromGroupRole = eachObj.getString("userFromGroupRole");
					// Unlike the edit reply, groupUser is read here as a boolean, and id and
					// maxMembers are read as strings.
					boolean groupUser = eachObj.getBoolean("groupUser");
					
					String groupId = eachObj.getString("groupId");
					String relativeDistance = eachObj.getString("relativeDistance");
					String base = eachObj.getString("base");
					String groupSystemName = eachObj.getString("groupSystemName");
					String activityType = eachObj.getString("activityType");
					
					int isAudit = eachObj.optInt("isAudit");
					
					CircleEntity circle = new CircleEntity();
					circle.setGroupId(groupId);
					circle.setLogoPath(logoPath);
					circle.setIsAudit(isAudit);
					circle.setName(name);
					// maxMembers must be numeric text, e.g. "50" becomes 50. Other text throws
					// NumberFormatException to resultBack's catch.
					circle.setMaxMembers(Integer.parseInt(maxMembers));
					circle.setDescription(description);
					circle.setBase(base);					
					circle.setGroupSystemName(groupSystemName);
					circle.setTotalMembers(totalMembers);
					circle.setTotalMileage(totalMileage);
					circle.setGroupUser(groupUser);
					circle.setUserFromGroupTop(userFromGroupTop);
					circle.setUserFromGroupRole(userFromGroupRole);
					
					// An empty coordinate string leaves lat or lng unset on the entity instead of
					// failing in parseDouble.
					if (!"".equals(lat) && lat != null){
						circle.setLat(Double.parseDouble(lat));
					}
					if (!"".equals(lng) && lng != null){
						circle.setLng(Double.parseDouble(lng));
					}
					
					// Each element of data posts its own message 4, so the navigation step runs
					// once per element.
					Message msg = Message.obtain();
					msg.what = 4;
					msg.obj = circle;
					mHandler.sendMessage(msg);
				}
			}else{
				int errCode = json.getInt("errorCode");
				
				if(errCode == 400){//参数异常
					ToastUtils.ShowTextToastShort(this, "userId/groupName为空的情况下");
				}else if(errCode == 804){
					ToastUtils.ShowTextToastShort(this, "号团名称已存在");
				}else if(errCode == 500){
					ToastUtils.ShowTextToastShort(this, "创建号团错误");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.ShowTextToastShort(this, getResources().getString(R.string.json_parse_failed));
		}
	}
	
	/**
	 * Created during construction on the main thread, so with the no-arg constructor it handles
	 * messages on that thread. Case 3 carries the logo upload reply; case 4 carries the created
	 * circle.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3://上传头像之后，解析结果并调用创建号团接口
				String json = msg.getData().getString("circleimgjson");
				parseAvatarJson(json);
				break;
			case 4:
				// The button was disabled in onClick; success re-enables it just before the screen
				// closes.
				rightBtn.setClickable(true);
				rightBtn.setEnabled(true);
				CircleEntity circle = (CircleEntity) msg.obj;
				ToastUtils.ShowTextToastShort(InputCirclePlaceActivity.this, "创建号团成功");
				// NavigationActivity receives the new circle under "NewCircle" with action
				// "com.action.add_new_circle"; OrganizeBroadcast is told about it as well.
				Intent intent = new Intent(InputCirclePlaceActivity.this, NavigationActivity.class);
				intent.setAction("com.action.add_new_circle");
				Bundle bundle = new Bundle();
				bundle.putSerializable("NewCircle", circle);
				intent.putExtras(bundle);
				startActivity(intent);
				if(circle != null){
					OrganizeBroadcast.createCircle(InputCirclePlaceActivity.this, circle);
				}
					
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 解析上传头像返回的json数据，并创建号团
	 * @param rootJson
	 */
	public void parseAvatarJson(String rootJson) {
		if(rootJson != null){
			try {
				JSONObject json = new JSONObject(rootJson);						
						boolean success = json.getBoolean("success");
						if (success) {
							String url = "";
							JSONArray array = json.getJSONArray("data");
							// Keeps only the last element's URL. An empty data array leaves url as
							// "".
							for (int i = 0; i < array.length(); i++) {
								JSONObject eachObj = (JSONObject) array.get(i);
								url = eachObj.getString("url");
							}
							
							CircleEntity entity = new CircleEntity();
							// Undoes the one-million scaling, e.g. 31230400.0 becomes 31.2304.
							entity.setLat(lat/1000000);
							entity.setLng(lng/1000000);
							entity.setDescription(gonggao);
							// The base is whatever is in the text field at confirm time, typed or
							// filled in by a map tap.
							entity.setBase(input_search_circle.getText().toString().trim());
							entity.setName(circleName);
							entity.setLogoPath(url);
							// circleType must be numeric text, as passed from the earlier screen.
							entity.setActivityType(Integer.parseInt(circleType));
							
							if(isAudit){
								entity.setIsAudit(1);
							}else{
								entity.setIsAudit(0);
							}
							
							GroupApplyOptionsEntity option = new GroupApplyOptionsEntity();
							option.setIndex(0);
							option.setKey("param0");
							option.setTitle(requestVal);
							option.setValue(answerVal);
							
							List<GroupApplyOptionsEntity> options = new ArrayList<GroupApplyOptionsEntity>();
							options.add(option);
							String applyOptions = JSON.toJSONString(options);
							entity.setApplyOptions(applyOptions);
							
							String entityJson = JSON.toJSONString(entity);
							
							// The reply comes back to resultBack with flag 1100.
							circleApi.createCircle(entityJson, Constants.uid, this,
									1100);
					}
					// Failure path. Codes other than 400, 808 and 500 only re-enable the button,
					// with no message.
					if(!success){
						enableRightBtn();
						int errCode = json.getInt("errorCode");
						if(errCode == 400){//参数异常
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									ToastUtils.ShowTextToastShort(MyApplication.getInstance(), "输入参数不合法");
								}
							});
						}else if(errCode == 808){
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									ToastUtils.ShowTextToastShort(MyApplication.getInstance(), "图片超出允许单个文件大小");
								}
							});
						}else if(errCode == 500){
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									ToastUtils.ShowTextToastShort(MyApplication.getInstance(), "Internal Server Error");
								}
							});
						}
					}
			} catch (JSONException e) {
				e.printStackTrace();
				enableRightBtn();
				ToastUtils.ShowTextToastShort(this, "解析数据出错");
			}
		}else{
			enableRightBtn();
		}
	}

	/**
	 * Posting through mHandler makes the button change run on the handler's thread, whichever
	 * thread calls this.
	 */
	private void enableRightBtn() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				rightBtn.setClickable(true);
				rightBtn.setEnabled(true);
			}
		});
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
	}
	
	/**
	 * 地图单击后的反地理编码结果
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

		// A failed lookup keeps the previous marker, coordinates and text.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(InputCirclePlaceActivity.this, "抱歉，未能找到结果",
					Toast.LENGTH_LONG).show();
			return;
		}
		baidumap.clear();
		baidumap.addOverlay(new MarkerOptions().position(result.getLocation())
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.sport_map_endmarker_icon)));
		baidumap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
		// Stored with the same one-million scaling as in initMap, e.g. longitude 121.4737 becomes
		// 121473700.0.
		lat = result.getLocation().latitude * 1000000;
		lng = result.getLocation().longitude * 1000000;
		String strInfo = result.getAddress();
		input_search_circle.setText("");
		
		// Overwrites place with only the street part, which is then appended to the full address
		// for display.
		place = result.getAddressDetail().street;
		
		input_search_circle.setText(strInfo + place);
		
	}
	
}
