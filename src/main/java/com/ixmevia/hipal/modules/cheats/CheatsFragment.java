/*
 * Builds a forum screen. The list header holds an image carousel that advances by itself, with dot
 * indicators and four category panels, and the list body holds pages of posts. Setup starts in
 * onActivityCreated: operaHeadView subscribes MQTT to the user's topic, asks for carousel images
 * at once, forum groups after 2 s and the user's circles after 4 s. Replies to the API calls come
 * back through resultBack, keyed by an integer request code, and most branches parse JSON and post
 * a Message to handler, which updates views and starts the next request. Forum groups lead to the
 * hot group and then to its posts, and circles lead to events and then to pending messages.
 * onStart and onStop run a 3-second carousel timer, and a broadcast receiver keeps messageList and
 * the list selection in step with other screens.
 */
package com.ixmevia.hipal.modules.cheats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.easemob.chat.EMChatManager;
import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.CheatsAPI;
import com.ixmevia.hipal.api.CircleAPI;
import com.ixmevia.hipal.api.EventAPI;
import com.ixmevia.hipal.bean.ActivityEntity;
import com.ixmevia.hipal.bean.CircleEntity;
import com.ixmevia.hipal.bean.CircleMessageEntity;
import com.ixmevia.hipal.bean.DynamicEntity;
import com.ixmevia.hipal.bean.TopicEntity;
import com.ixmevia.hipal.common.BaseFragment;
import com.ixmevia.hipal.modules.circle.view.XListView;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.manager.UMengManager;
import com.ixmevia.hipal.modules.cheats.adapter.MyCheatsAdapter;
import com.ixmevia.hipal.modules.cheats.adapter.TopViewPagerAdapter;
import com.ixmevia.hipal.modules.circle.CircleDynamicActivity;
import com.ixmevia.hipal.service.GPSService;
import com.ixmevia.hipal.utils.CircleShareUtils;
import com.ixmevia.hipal.utils.DateTimeUtils;
import com.ixmevia.hipal.utils.GsonParseJsonUtils;
import com.ixmevia.hipal.utils.HttpProgressDialogUtils;
import com.ixmevia.hipal.utils.MQTTUtils;
import com.ixmevia.hipal.utils.NetworkUtils;
import com.ixmevia.hipal.utils.SharedPrefsUtil;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.utils.UIThreadUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as the callback to CheatsAPI, CircleAPI, EventAPI and MQTTUtils, and as the
 * listener for the title buttons, the header panels and the pull list. All results therefore meet
 * in resultBack and in the handler below.
 */
public class CheatsFragment extends BaseFragment implements View.OnClickListener,XListView.IXListViewListener{
	
	private Button btn_left;
	private TextView title;
	private Button btn_right_txt;
	private View headview;
	private LayoutInflater inflater = null;

	private ViewPager viewPager;
	private TextView tv_title;
	private LinearLayout dotgroup;
	private View[] dots;

	private ScheduledExecutorService scheduledExecutorService;
	private BroadcastReceiver cheatsFragmentReceiver;
	private UMengManager umanager;

	/**
	 * Written by onPageSelected and by the timer task, both on the UI thread; the timer reads it
	 * to compute the next page to show.
	 */
	private int currentItem = 0;// 当前显示的页面id

	/**
	 * Starts as Constants.uid in initObj. getUnReceiverMsg overwrites it with the logged-in user's
	 * id when it is not empty, and it is sent with the circle, event and message requests.
	 */
	private String uid = "";
	private EventAPI eventApi;
	private CircleAPI circleApi;
	private CheatsAPI cheatsApi;

	/**用于mqtt订阅的groupid*/
	private String[] groupIds = null;
	/**用于mqtt订阅的活动eventids*/
	private String[] eventIds = null;
	// 我的圈子的参数
	private int pageIndex_mycircle = 0;
	/**
	 * Stays 0, because getMyCircleIds sets pageIndex_mycircle to 0 right before computing it (0 *
	 * pageSize).
	 */
	private int offset_mycircle = 0;

	private XListView cheats_listview;
	private MyCheatsAdapter myCheatsAdapter;
	/**
	 * Post-list paging: requstDynamicList sends offset = pageIndex * pageSize, so page 2 with size
	 * 10 starts at item 20. onRefresh resets pageIndex to 0 and onLoadMore adds one.
	 */
	private int pageIndex = 0;
	private int pageSize = 10;
	private int offset = 0;

	/**
	 * Sent as the current user in post-list queries and when asking to join a group.
	 */
	private String userId = "";
	/**
	 * Holds the last carousel page view inflated in the handler.
	 */
	private View item;
	/**
	 * Carousel entries with the keys content, picture and comment, appended by the 43232 reply.
	 * Its size sets the wrap-around of the timer, and the comment value of each entry is the title
	 * shown for that page.
	 */
	private List<Map<String, String>> switchImagesList;
	private List<ImageView> imageViews;
	/**
	 * Posts shown by myCheatsAdapter. The 323 reply appends a page, onRefresh clears it, and a
	 * successful like changes one entry in place.
	 */
	private List<DynamicEntity> cheatsList;

	/**
	 * Messages collected by the three message replies. The com.action.delmsg broadcast replaces
	 * the contents, and the size is passed to setIconShow.
	 */
	private List<CircleMessageEntity> messageList;
	
	/**
	 * Built in onActivityCreated over list, and later given the carousel entries by the handler
	 * when the images arrive.
	 */
	TopViewPagerAdapter topViewPagerAdapter = null;//创建adapter
	
	//在全局定义一个变量,用于记录点赞是哪一条
	private int addindex = 0;
	/**
	 * Group whose posts the list shows. It holds "" until the hot-group reply sets it in the
	 * handler, and requstDynamicList sends whatever value it has.
	 */
	private String groupid ="";
	/**
	 * Forum groups from the 3232 reply, one map per group with groupId, groupName, forumTag and,
	 * for known tags, forumTagStr. The whole list is passed to the ask and my-problem screens, and
	 * onClick searches it by tag.
	 */
	private List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
	
	/**
	 * what codes for handler messages; the message branches also send the literal codes 1001 and
	 * 1002.
	 */
	private static final int HANDLER_SWITCH_IMAGE_CODE = 1;
	private static final int HANDLER_GETGROPID_FOR_DYNAMIC_LIST = 2;
	private static final int HANDLER_GET_CIRCLE_INFO = 4;
	private static final int HANDLER_GET_HOT_CIRCLE_INFO = 5;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Binds the title bar, the list and the button listeners. Data setup and the list header wait
	 * for onActivityCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root view gets MATCH_PARENT layout params set by hand.
		View view = inflater.inflate(R.layout.cheats_fragment, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		initView(view);
		initListener();
		return view;
	}
	
	/**
	 * Order matters here. initObj creates the API clients that operaHeadView uses to send
	 * requests, and operaHeadView creates viewPager, which must exist before its adapter and page
	 * listener are set below.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initObj();
		operaHeadView();
		
		switchImagesList = new ArrayList<Map<String,String>>();
		imageViews = new ArrayList<ImageView>();
		// The adapter gets list, the view list that the handler fills with one inflated page per
		// carousel image.
		topViewPagerAdapter = new TopViewPagerAdapter(getActivity(),list);
		viewPager.setAdapter(topViewPagerAdapter);
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}
	
	/**
	 * Keeps the activity's inflater for building carousel pages later. The header is inflated
	 * separately in operaHeadView.
	 */
	public void initView(View view) {
		inflater = getActivity().getLayoutInflater();
		btn_left = (Button) view.findViewById(R.id.btn_left);
		title = (TextView) view.findViewById(R.id.tv_title);
		btn_right_txt = (Button) view.findViewById(R.id.btn_right_txt);
		title.setText(R.string.tab_title_discovery);
		cheats_listview = (XListView) view.findViewById(R.id.cheats_listview);
		
	}
	
	/**
	 * Only the two title-bar buttons are wired here. The four category panels live in the header,
	 * so they get their listener in operaHeadView.
	 */
	@Override
	public void initListener() {
		super.initListener();
		btn_left.setOnClickListener(this);
		btn_right_txt.setOnClickListener(this);
	}
	
	/**
	 * Registers the broadcast receiver, creates the three API clients and makes this fragment the
	 * MQTT listener so it gets MQTT results. uid and userId both start from Constants.uid.
	 */
	public void initObj(){
		umanager = UMengManager.getInstance();
		registerCheatsFragmentReceiver();
		
		uid = Constants.uid;
		eventApi = new EventAPI();
		circleApi = new CircleAPI();
		cheatsApi = new CheatsAPI();
		
		MQTTUtils.getInstance(getActivity()).setListener(this);//将当前fragment设置为监听,这样才能收到MQTT返回数据
		messageList = new ArrayList<CircleMessageEntity>();
		userId = Constants.uid;
	}
	
	/**
	 * Adds one 20x20 dot with 5 px side margins to dotgroup for each carousel entry and focuses
	 * only the first one. dots is indexed by page, so onPageSelected can move the focus by
	 * position.
	 */
	private void initIndicator(List<Map<String, String>> switchImagesList) {
		dots = new View[switchImagesList.size()];

		for (int i = 0; i < switchImagesList.size(); i++) {
			ImageView dotImageView = new ImageView(getActivity());
			LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
					20, 20);
			layoutParams3.setMargins(5, 0, 5, 0);
			dotImageView.setLayoutParams(layoutParams3);
			dots[i] = dotImageView;

			if (i == 0) {
				dots[i].setBackgroundResource(R.drawable.dot_focused);
			} else {
				dots[i].setBackgroundResource(R.drawable.dot_normal);
			}

			dotgroup.addView(dots[i], layoutParams3);
		}
	}
	
	/**获取我的圈子*/
	public void getMyCircleIds(){
		// With no location fix yet, nothing is sent, so circle topics, the event request chained
		// from the circle reply and the message fetch after it do not happen on this pass.
		if (GPSService.bdLocation != null) {
			// Scales to micro-degrees, truncates to int and divides back, so coordinates keep at
			// most six decimals: 31.2304567 becomes 31230456 and then 31.230456.
			LatLng mGeoPoint = new LatLng(
					(int) (GPSService.bdLocation.getLatitude() * 1E6),
					(int) (GPSService.bdLocation.getLongitude() * 1E6));
			double currentLat = mGeoPoint.latitude / 1E6;
			double currentLng = mGeoPoint.longitude / 1E6;
			pageIndex_mycircle = 0;// 第一页
			offset_mycircle = pageIndex_mycircle * pageSize;
			// Asks for the first page of MY_GROUPS around the user's position; the reply arrives
			// in resultBack under 1210.
			circleApi.getRecommandCircleByPage(uid, currentLat + "",
					currentLng + "", offset_mycircle + "", pageSize + "",
					"MY_GROUPS", this, 1210);
		}
	}
	
	/**获取未接收的消息*/
	public void getUnReceiverMsg(){
		// Uses the createTime saved from the last received batch as the starting point, or the
		// current time when none is stored. The 1234213 reply keeps this stored value current.
		String getvalue = SharedPrefsUtil.getStringValue(getActivity(), "uncommonMsg", "msgTime", "");
		String s = "";
		if(TextUtils.isEmpty(getvalue)){
			s = DateTimeUtils.getCurrentTime();
		}else{
			s = getvalue;
		}
		// Sends only when uid is not empty. It then switches to the logged-in user's id, and the
		// reply returns under 1234213.
		if(!"".equals(uid)){
			uid = MyApplication.getInstance().getLoginUserInfo().getUserId();
			eventApi.getReceiverMessage(uid,String.valueOf(true), s, this,1234213);
		}
	}
	
	/**对头部View中控件的操作*/
	public void operaHeadView(){
		// The header is added to the list with addHeaderView, so every post row sits one position
		// below its adapter index. The selection broadcast adds one for this reason.
		headview = LayoutInflater.from(getActivity()).inflate(R.layout.cheats_listview_headview, null);
		tv_title = (TextView) headview.findViewById(R.id.tv_title);
		viewPager = (ViewPager) headview.findViewById(R.id.cheats_viewpager);
		dotgroup = (LinearLayout) headview.findViewById(R.id.dotgroup);
		
		LinearLayout layout_equipment = (LinearLayout) headview.findViewById(R.id.layout_equipment);//装备
		LinearLayout layout_training = (LinearLayout) headview.findViewById(R.id.layout_training);//训练
		LinearLayout layout_recovery = (LinearLayout) headview.findViewById(R.id.layout_recovery);//康复
		LinearLayout layout_nutrition = (LinearLayout) headview.findViewById(R.id.layout_nutrition);//营养
		layout_equipment.setOnClickListener(this);
		layout_training.setOnClickListener(this);
		layout_recovery.setOnClickListener(this);
		layout_nutrition.setOnClickListener(this);
		
		// Pull-to-refresh, load-more and auto-load all call back into onRefresh and onLoadMore on
		// this fragment.
		cheats_listview.addHeaderView(headview);
		cheats_listview.setPullRefreshEnable(true);
		cheats_listview.setPullLoadEnable(true);
		cheats_listview.setAutoLoadEnable(true);
		cheats_listview.setXListViewListener(this);
		if (getTime() !=null) {
			cheats_listview.setRefreshTime(getTime());
		}
		cheatsList = new ArrayList<DynamicEntity>();
		pageIndex = 0;
		groups.clear();
		// Hands the adapter the fragment registered under the tag discoveryFragment, not
		// necessarily this instance.
		CheatsFragment menuFragment = (CheatsFragment) getActivity()
				.getSupportFragmentManager().findFragmentByTag("discoveryFragment");
		myCheatsAdapter = new MyCheatsAdapter(getActivity(), menuFragment, cheatsList);
		cheats_listview.setAdapter(myCheatsAdapter);
		
		// Subscribes MQTT to the user's own topic, built as t.user. followed by Constants.uid.
		String mytopicId = "t.user." + Constants.uid;
		if (mytopicId != null && mytopicId.length() > 0) {
			MQTTUtils.getInstance(getActivity()).receiveMqttMsg(mytopicId);
		}
		// Carousel images are requested at once, forum groups after 2 s and circles after 4 s.
		// Network timing still decides when each reply arrives in resultBack.
		handler.postDelayed(new Runnable() {
			   @Override
			   public void run() {
				   getMyCircleIds();//获取我的圈子
			   }
			}, 4000);
		
		// 获取系统通知图片信息
		com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
		// Carousel request for the first 10 SYSTEM topics from offset 0, answered under 43232.
		jsonObject.put("topicType", "SYSTEM");
		jsonObject.put("offset", 0);
		jsonObject.put("length", 10);
		cheatsApi.getSwitchImage(jsonObject.toJSONString(), this, 43232);
		
		/** 从服务器获取论坛板块*/
		requestGroupId();
	}
	
	/**获取论坛板块列表*/
	public void requestGroupId(){
		// After 2 s, either shows the progress dialog and asks for FORUM_GROUPS, or toasts that
		// there is no network. The 3232 reply dismisses the dialog.
		handler.postDelayed(new Runnable() {
			   @Override
			   public void run() {
				   if (NetworkUtils.isNetworkAvailable(getActivity())) {
						HttpProgressDialogUtils.getProgressDialogInstance().showHttpProgressDialog(true,
								getActivity(), handler);
						cheatsApi.getForumGroups("FORUM_GROUPS", CheatsFragment.this, 3232);
					} else {
						ToastUtils.ShowTextToastShort(getActivity(),"没有网络连接,请检查网络");
					}
			   }
			}, 2000);
	}
	
	@Override
	public void onClick(View v) {
		// groupId and groupName stay empty when no forum group carries the tag, so the post screen
		// then opens with empty extras.
		String groupId = "";
		String groupName = "";
		switch (v.getId()) {
		case R.id.btn_left:
			Intent myproblemIntent = new Intent(getActivity(), MyProblemActivity.class);
			// groups is an ArrayList of HashMaps holding String and Integer values, so it can be
			// passed as a Serializable extra.
			myproblemIntent.putExtra("groupList", (Serializable) groups);
			startActivity(myproblemIntent);
			break;
		case R.id.btn_right_txt:
			// 直接跳转到发帖页面
			Intent askIntent = new Intent(getActivity(), AskQuestionActivity.class);
			askIntent.putExtra("groupList", (Serializable) groups);
			startActivity(askIntent);
			break;
		// Each category panel opens the post screen for the group whose forumTag matches: 10 here,
		// 20 for training, 30 for recovery and 40 for nutrition. forumTag is stored as an Integer,
		// so toString gives "10" for the comparison. When several groups share a tag, the last one
		// in the list wins.
		case R.id.layout_equipment:
			Intent intent_equipment = new Intent(getActivity(), CircleDynamicActivity.class);
			intent_equipment.putExtra("userId", Constants.uid);
			for (int i = 0; i < groups.size(); i++) {
				Map<String, Object> map = groups.get(i);
				if ("10".equals(map.get("forumTag").toString())) {
					groupId = map.get("groupId").toString();
					groupName = map.get("groupName").toString();
				}
			}
			intent_equipment.putExtra("groupId", groupId);
			intent_equipment.putExtra("groupName", groupName);
			intent_equipment.putExtra("from", "from_cheats_forum");
			startActivity(intent_equipment);
			break;
		case R.id.layout_training:
			Intent intent_training = new Intent(getActivity(), CircleDynamicActivity.class);
			intent_training.putExtra("userId", Constants.uid);
			for (int i = 0; i < groups.size(); i++) {
				Map<String, Object> map = groups.get(i);
				if ("20".equals(map.get("forumTag").toString())) {
					groupId = map.get("groupId").toString();
					groupName = map.get("groupName").toString();
				}
			}
			intent_training.putExtra("groupId", groupId);
			intent_training.putExtra("groupName", groupName);
			intent_training.putExtra("from", "from_cheats_forum");
			startActivity(intent_training);
			break;
		case R.id.layout_recovery:
			Intent intent_recovery = new Intent(getActivity(), CircleDynamicActivity.class);
			intent_recovery.putExtra("userId", Constants.uid);
			for (int i = 0; i < groups.size(); i++) {
				Map<String, Object> map = groups.get(i);
				if ("30".equals(map.get("forumTag").toString())) {
					groupId = map.get("groupId").toString();
					groupName = map.get("groupName").toString();
				}
			}
			intent_recovery.putExtra("groupId", groupId);
			intent_recovery.putExtra("groupName", groupName);
			intent_recovery.putExtra("from", "from_cheats_forum");
			startActivity(intent_recovery);
			break;
		case R.id.layout_nutrition:
			Intent intent_nutrition = new Intent(getActivity(), CircleDynamicActivity.class);
			intent_nutrition.putExtra("userId", Constants.uid);
			for (int i = 0; i < groups.size(); i++) {
				Map<String, Object> map = groups.get(i);
				if ("40".equals(map.get("forumTag").toString())) {
					groupId = map.get("groupId").toString();
					groupName = map.get("groupName").toString();
				}
			}
			intent_nutrition.putExtra("groupId", groupId);
			intent_nutrition.putExtra("groupName", groupName);
			intent_nutrition.putExtra("from", "from_cheats_forum");
			startActivity(intent_nutrition);
			break;
		default:
			break;
		}
	}
	
	/**获取热门版块*/
	public void requestHotCircleInfo(){
		// Called from the handler once forum groups have loaded; the first hot group in the reply
		// becomes the list's group.
		circleApi.getHotCircle("HOT_GROUPS", this, 3424);
	}
	
	/**查询动态列表*/
	public void requstDynamicList(){
		// Builds a GROUP topic query for groupid at the current page and posts it as JSON,
		// answered under 323. If building it throws, the exception is printed and no request is
		// sent.
		try {
			// For example, pageIndex 3 with pageSize 10 gives offset 30, so the server returns
			// items 30 to 39.
			offset = pageIndex * pageSize;
			TopicEntity topic = new TopicEntity();
			topic.setCurrentUserId(userId);
			topic.setTopicType("GROUP");
			topic.setTopicTypeId(groupid);
			topic.setOffset(offset);
			topic.setLength(pageSize);
			String json = GsonParseJsonUtils.getJsonStringByEntity(topic);
			circleApi.getDynamicList(json, this, 323);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Single callback for every request this fragment starts. param[0] is the code chosen where
	 * the request is sent, and the body is read from param[1], except in the 234213 branch.
	 * Branches that change views mostly do so through handler or UIThreadUtils.
	 */
	@Override
	public void resultBack(Object... param) {
		int flag = (Integer) param[0];
		switch (flag) {
		// Reply to the newcomer post sent from handler case 1002; it only broadcasts
		// com.action.join.
		case 12://分享新人报道
			Intent intent = new Intent("com.action.join");
			getActivity().sendBroadcast(intent);
			break;
		case 1210://我的圈子
			// getString throws JSONException when any listed field is missing. One incomplete
			// circle therefore stops the whole reply and shows the parse-failure toast, and
			// nothing is subscribed.
			if (param.length > 0 && param[1] != null && param[1] instanceof String) {
				String datas = param[1].toString();
				try {
					JSONObject json = new JSONObject(datas);
					boolean success = json.getBoolean("success");
					if (success) {
						JSONArray dataArray = json.getJSONArray("data");
						
						// One MQTT topic per circle, named t.group. plus its groupId, in reply
						// order.
						groupIds = new String[dataArray.length()];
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
							boolean groupUser = eachObj.getBoolean("groupUser");
							String groupId = eachObj.getString("groupId");
							String relativeDistance = eachObj.getString("relativeDistance");
							String base = eachObj.getString("base");
							String groupSystemName = eachObj.getString("groupSystemName");
							String activityType = eachObj.getString("activityType");
							CircleEntity entity =new CircleEntity();
							entity.setGroupId(groupId);
							entity.setLogoPath(logoPath);
							entity.setName(name);
							entity.setMaxMembers(Integer.parseInt(maxMembers));
							entity.setDescription(description);
							entity.setBase(base);
							entity.setGroupSystemName(groupSystemName);
							entity.setTotalMembers(totalMembers);
							entity.setTotalMileage(totalMileage);
							entity.setGroupUser(groupUser);
							entity.setUserFromGroupTop(userFromGroupTop);
							entity.setUserFromGroupRole(userFromGroupRole);
							// lat and lng are parsed only when they are not empty; otherwise the
							// entity keeps its default coordinates.
							if(!"".equals(lat)&&lat!=null){
								entity.setLat(Double.parseDouble(lat));
							}
							if(!"".equals(lng)&&lng!=null){
								entity.setLng(Double.parseDouble(lng));
							}
							groupIds[i] = "t.group." +groupId;
						}
						// Subscribes all circle topics in one call, then asks for the user's
						// events, answered under 1311.
						String[] group_topics = groupIds;
						if (group_topics != null && group_topics.length > 0) {
							MQTTUtils mqtt = MQTTUtils.getInstance(getActivity());
							mqtt.receiveMqttMsgCircle(group_topics);
						}
						// 获取我的圈子之后获取我的活动-->获取所有活动
						eventApi.getAllMyEventIds(uid, this, 1311);
					} else {
						// Only 400 and 500 get a toast; any other error code is ignored silently.
						int errorcode = json.getInt("errorCode");
						if (errorcode == 400) {
							ToastUtils.ShowTextToastShort(getActivity(),"type为空的情况下");
						} else if (errorcode == 500) {
							ToastUtils.ShowTextToastShort(getActivity(),"读取数据错误");
						} 
					}
				} 
				catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.ShowTextToastShort(getActivity(),getResources().getString(R.string.json_parse_failed));
				}
			}
			break;
		case 1311://我的活动
			if (param.length > 0 && param[1] != null
					&& param[1] instanceof String) {
				String datas = param[1].toString();
				try {
					// Events are read with opt methods, so a missing field becomes an empty
					// string, 0, false or NaN and does not stop the reply.
					JSONObject rootjson = new JSONObject(datas);
					boolean success = rootjson.getBoolean("success");
					if(success){
						JSONArray dataArray = rootjson.getJSONArray("data");
						if(dataArray!=null&&dataArray.length()>0){
							eventIds = new String[dataArray.length()];
							eventIds = new String[dataArray.length()];
							for (int i = 0; i < dataArray.length(); i++) {
								JSONObject eachObj = (JSONObject) dataArray.get(i);
								String applyEndTime = eachObj.optString("applyEndTime");
								// applyOptionList becomes a list of maps with index, key, title
								// and value. It stays null when the array is absent or empty.
								JSONArray array = eachObj.optJSONArray("applyOptionList");
								List<HashMap<String, Object>> sublist = null;
								if(array!=null&&array.length()>0){
									sublist = new ArrayList<HashMap<String,Object>>();
									for (int j = 0; j < array.length(); j++) {
										JSONObject subObj = (JSONObject) array.get(j);
										HashMap<String, Object> mpp = new HashMap<String, Object>();
										
										String index = subObj.optString("index");
										String key = subObj.optString("key");
										String title = subObj.optString("title");
										String value = subObj.optString("value");
										
										mpp.put("index", index);
										mpp.put("key", key);
										mpp.put("title", title);
										mpp.put("value", value);
										
										sublist.add(mpp);
									}
								}
								String applyOptions = eachObj.optString("applyOptions");
								String applyStartTime = eachObj.optString("applyStartTime");
								String awardDetail = eachObj.optString("awardDetail");
								String awardRule = eachObj.optString("awardRule");
								String base = eachObj.optString("base");
								String city = eachObj.optString("city");
								String createTime = eachObj.optString("createTime");
								String detail = eachObj.optString("detail");
								String endTime = eachObj.optString("endTime");
								String eventId = eachObj.optString("eventId");
								boolean expired = eachObj.optBoolean("expired");
								boolean getOn = eachObj.optBoolean("getOn");
								int id = eachObj.optInt("id");
								int isAudit = eachObj.optInt("isAudit");
								String joinScope = eachObj.optString("joinScope");
								String lastUpdateTime = eachObj.optString("lastUpdateTime");
								double lat = eachObj.optDouble("lat");
								double lng = eachObj.optDouble("lng");
								String logo = eachObj.optString("logo");
								int maxMembers = eachObj.optInt("maxMembers");
								boolean member = eachObj.optBoolean("member");
								String name = eachObj.optString("name");
								String organizers = eachObj.optString("organizers");
								int recommendedLevel = eachObj.optInt("recommendedLevel");
								String role = eachObj.optString("role");
								String runType = eachObj.optString("runType");
								boolean signup = eachObj.optBoolean("signup");
								String startTime = eachObj.optString("startTime");
								int totalMembers = eachObj.optInt("totalMembers");
								int status = eachObj.optInt("status");
								int visable = eachObj.optInt("visable");
								
								ActivityEntity entity = new ActivityEntity();
								entity.setEventId(eventId);
								entity.setLogoUrl(logo);
								entity.setActivityName(name);
								// A date is parsed only when the value is not empty and is not the
								// text null, which optString can return for a JSON null.
								if(startTime!=null&&!"".equals(startTime)&&!"null".equals(startTime)){
									Date start = DateTimeUtils.StrToDate(startTime);
									entity.setStartTime(start);
								}
								if(endTime!=null&&!"".equals(endTime)&&!"null".equals(endTime)){
									Date end = DateTimeUtils.StrToDate(endTime);
									entity.setEndTime(end);
								}
								if(applyEndTime!=null&&!"".equals(applyEndTime)&&!"null".equals(applyEndTime)){
									Date applyEnd = DateTimeUtils.StrToDate(applyEndTime);
									entity.setApplyEndTime(applyEnd);
								}
								entity.setTotalMembers(totalMembers);
								entity.setMaxMembers(maxMembers);
								entity.setMember(member);
								entity.setStatus(status);
								entity.setCreator(organizers);
								entity.setRole(role);
								entity.setRallyPoint(base);
								entity.setAllowedApply(signup);
								entity.setEndActivity(expired);
								entity.setStartedActivity(getOn);
								entity.setJoinScope(joinScope);
								entity.setApplyOptionList(sublist);
								// Topic names are t.event. plus eventId, one per event, in reply
								// order.
								eventIds[i] = "t.event."+eventId;
							}
							String[] event_topics = eventIds;
							Log.e("活动topics的个数-->", event_topics.length+"");
							// An empty data array skips this block, so no event topics are
							// subscribed.
							if (event_topics != null && event_topics.length > 0) {
								MQTTUtils mqtt = MQTTUtils.getInstance(getActivity());
								mqtt.receiveMqttMsgCircle(event_topics);
							}
						}
					}else{
						// Only 500 is reported. After success or failure, as long as parsing did
						// not throw, the message fetch follows with getUnReceiverMsg.
						int errorcode = rootjson.getInt("errorCode");
						switch (errorcode) {
						case 500:
							UIThreadUtils.runOnUiThread(getActivity(), "服务异常");
							break;
						}
					}
					// 获取完我的活动  获取消息
					getUnReceiverMsg();
				} catch (JSONException e) {
					e.printStackTrace();
					UIThreadUtils.runOnUiThread(getActivity(), getResources().getString(R.string.json_parse_failed));
				}
			}
			break;
			
		case 3424://热门版块
			// Only the first hot group is used. Its id and name go to the handler, which sets the
			// adapter's group name and loads that group's posts. An empty data array throws, and
			// the catch only prints it.
			if (param.length > 0 && param[1] != null && param[1] instanceof String) {
				String datas = param[1].toString();
				try {
					JSONObject json = new JSONObject(datas);
					boolean success = json.getBoolean("success");
					if (success) {
						JSONArray dataArray = json.getJSONArray("data");
						JSONObject eachObj = (JSONObject) dataArray.get(0);
						String hotGroupId = eachObj.optString("groupId");
						String groupName = eachObj.optString("name");
						
						CircleEntity entity =new CircleEntity();
						entity.setGroupId(hotGroupId);
						entity.setName(groupName);
						Message localMessage = Message.obtain();
						localMessage.obj = entity;
						localMessage.what = HANDLER_GET_HOT_CIRCLE_INFO;
						handler.sendMessage(localMessage);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			break;
		case 323://动态
			if (param.length > 0 && param[1] != null
					&& param[1] instanceof String) {
				// Each reply appends one page to cheatsList, so a refresh must clear the list
				// first, as onRefresh does. The adapter is then refreshed on the UI thread.
				String datas = param[1].toString();
				//取消加载
				HttpProgressDialogUtils.getProgressDialogInstance().dismissHttpProgressDialog(true, handler);
				cheatsList.addAll(CircleShareUtils.getCircleDynamicEntity(datas,getActivity()));	
				UIThreadUtils.runOnUiThread(getActivity(), myCheatsAdapter);
			}
			break;
			
		case 1233533://加入系统板块
			if (param.length > 0 && param[1] != null && param[1] instanceof String) {
				String datas = param[1].toString();
				try {
					// errorCode 851 counts as joined, just like success true. The success toast is
					// posted to the UI thread, while the error toasts are called directly.
					JSONObject json = new JSONObject(datas);
					boolean success = json.getBoolean("success");
					int errorCode=json.optInt("errorCode");
					if (success||errorCode==851) {
						//加入圈子成功
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtils.ShowTextToastShort(getActivity(), getResources().getString(R.string.join_success));
							}
						});
					}  else {
						if(errorCode==400){
							ToastUtils.ShowTextToastShort(getActivity(), "参数异常");
						}else if(errorCode==811){
							ToastUtils.ShowTextToastShort(getActivity(), "加入号团失败.(您已被该号团的管理员拉黑)");
						}else if(errorCode==500){
							ToastUtils.ShowTextToastShort(getActivity(), "服务器处理异常");
						}
					}
				} 
				catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.ShowTextToastShort(getActivity(),getResources().getString(R.string.json_parse_failed));
				}
			}
			break;
			
		case 3232://获取FORUM_GROUP
			if (param.length > 0 && param[1] != null && param[1] instanceof String) {
				String datas = param[1].toString();
				try {
					// The dialog shown by requestGroupId is dismissed before parsing, so it closes
					// even if the body fails to parse.
					HttpProgressDialogUtils.getProgressDialogInstance().dismissHttpProgressDialog(true, handler);//取消加载进度条
					
					JSONObject json = new JSONObject(datas);
					boolean success = json.getBoolean("success");
					if (success) {
						JSONArray dataArray = json.getJSONArray("data");
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject eachObj = (JSONObject) dataArray.get(i);
							String groupId= eachObj.getString("groupId");
							String groupName = eachObj.getString("name");
							int forumTag = eachObj.optInt("forumTag");//20是训练 ,30是康复 ,10是装备 ,40是营养
							
							Map<String, Object> submap = new HashMap<String, Object>();
							submap.put("groupId", groupId);
							submap.put("groupName", groupName);
							submap.put("forumTag", forumTag);
							
							// forumTagStr is left unset for tags other than 0, 10, 20, 30 and 40.
							if(forumTag==10){
								submap.put("forumTagStr", "装备");
							}else if(forumTag==20){
								submap.put("forumTagStr", "训练");
							}else if(forumTag==30){
								submap.put("forumTagStr", "康复");
							}else if(forumTag==40){
								submap.put("forumTagStr", "营养");
							}else if(forumTag==0){
								submap.put("forumTagStr", "非论坛");
							}
							// Entries are appended on every successful response; groups is
							// cleared when the view is built again. onClick and the handler read
							// from this list.
							groups.add(submap);
						}
						
						// Sending groups to the handler starts the hot-group request; later
						// readers use the field itself.
						Message localMessage = Message.obtain();
						localMessage.obj = groups;
						localMessage.what = HANDLER_GETGROPID_FOR_DYNAMIC_LIST;
						handler.sendMessage(localMessage);
					} else {
						// getInt throws if errorCode is missing, which leads to the parse-failure
						// toast instead of a specific message.
						int errorCode = json.getInt("errorCode");
						switch (errorCode) {
						case 400:
							UIThreadUtils.runOnUiThread(getActivity(), "参数类型错误");
							break;
						case 809:
							UIThreadUtils.runOnUiThread(getActivity(), "找不到相应的Group");
							break;
						case 500:
							UIThreadUtils.runOnUiThread(getActivity(), "创建Group错误");
							break;
						}
					}
				} 
				catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.ShowTextToastShort(getActivity(),getResources().getString(R.string.json_parse_failed));
				}
			}
			break;
		case 43232://轮播图片
			if(param.length > 0 && param[1] != null
					&& param[1] instanceof String){
				String datas = param[1].toString();
				try{
					// Each entry's contents field is itself a JSON string, and picture is a JSON
					// array string of which only the first item is kept. An entry without pictures
					// throws JSONException, which skips the handler message and shows the
					// parse-failure toast.
					JSONObject json = new JSONObject(datas);
					boolean success = json.getBoolean("success");
					if(success){
						JSONArray dataArray = json.getJSONArray("data");
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject eachObj = (JSONObject)dataArray.get(i);
							String contentsStr = eachObj.getString("contents");
							JSONObject contentsObj = new JSONObject(contentsStr);
							String content = contentsObj.optString("content");
							String comment = contentsObj.optString("comment");
							
							JSONArray subArray = new JSONArray(eachObj.optString("picture"));
							String picture = (String)subArray.get(0);
							Map<String, String> map = new HashMap<String, String>();
							map.put("content", content);
							map.put("picture", picture);
							map.put("comment", comment);
							switchImagesList.add(map);
						}
						
						/**发送handler更新UI*/
						Message localMessage = Message.obtain();
						// The handler then builds the dots, the page views and the first title
						// from these entries.
						localMessage.obj = switchImagesList;
						localMessage.what = HANDLER_SWITCH_IMAGE_CODE;
						handler.sendMessage(localMessage);
					}else{
						int errorCode = json.getInt("errorCode");
						switch(errorCode){
						case 400:
							UIThreadUtils.runOnUiThread(getActivity(), "输入参数不合法 ");
							break;
						case 500:
							UIThreadUtils.runOnUiThread(getActivity(), "服务器异常 ");
							break;
						case 801:
							UIThreadUtils.runOnUiThread(getActivity(), "获取对象错误 ");
							break;
						}
					}
					
				}catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.ShowTextToastShort(getActivity(),getResources().getString(R.string.json_parse_failed));
				}
			}
			break;
		case 12333://查询板块信息
			if (param.length > 0 && param[1] != null
					&& param[1] instanceof String) {
				String datas = param[1].toString();
				try {
					// Details of one group. The adapter gets the user's role and the group name
					// directly, and a CircleEntity goes to the handler, which either marks
					// membership or sends a join request.
					JSONObject json = new JSONObject(datas);
					boolean success = json.getBoolean("success");
					if (success) {
						JSONArray dataArray = json.getJSONArray("data");
						JSONObject eachObj = (JSONObject) dataArray.get(0);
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
						int maxMembers = eachObj.optInt("maxMembers");
						String description = eachObj.getString("description");
						String name = eachObj.getString("name");
						int totalMembers = eachObj.optInt("totalMembers");
						String logoPath = eachObj.getString("logoPath");
						int totalMileage = eachObj.optInt("totalMileage");
						String lat = eachObj.getString("lat");
						String userFromGroupRole = eachObj.getString("userFromGroupRole");
						boolean groupUser = eachObj.getBoolean("groupUser");
						String groupId = eachObj.getString("groupId");
						String relativeDistance = eachObj.getString("relativeDistance");
						String base = eachObj.getString("base");
						String groupSystemName = eachObj.getString("groupSystemName");
						String activityType = eachObj.getString("activityType");
						
						int eventNumber = eachObj.optInt("eventNumber");
						int isAutoShare = eachObj.optInt("isAutoShare");
						int isAudit = eachObj.optInt("isAudit");
						
						String applyOptions = eachObj.optString("applyOptions");
						
						myCheatsAdapter.setUserFromGroupRole(userFromGroupRole);//我在该圈子中的角色
						myCheatsAdapter.setGroupName(name);
						
						CircleEntity entity =new CircleEntity();
						entity.setGroupId(groupId);
						entity.setLogoPath(logoPath);
						entity.setName(name);
						entity.setDescription(description);
						entity.setBase(base);
						entity.setIsAudit(isAudit);
						entity.setGroupSystemName(groupSystemName);
						entity.setTotalMembers(totalMembers);
						entity.setTotalMileage(totalMileage);
						entity.setGroupUser(groupUser);
						entity.setUserFromGroupTop(userFromGroupTop);
						entity.setUserFromGroupRole(userFromGroupRole);
						entity.setEventNumber(eventNumber);
						entity.setMaxMembers(maxMembers);
						entity.setType(type);
						// isAutoShare 0 and 1 map to false and true; any other value leaves the
						// entity's default.
						if (isAutoShare == 0) {
							entity.setShareSportRecord(false);
						} else if (isAutoShare == 1) {
							entity.setShareSportRecord(true);
						}
						entity.setApplyOptions(applyOptions);
						// Only the first apply option is copied into a map on the entity, parsed
						// with fastjson.
						if(!TextUtils.isEmpty(applyOptions)){
							com.alibaba.fastjson.JSONArray applyOptionsArray = JSON.parseArray(applyOptions);
							com.alibaba.fastjson.JSONObject applyObj = (com.alibaba.fastjson.JSONObject)applyOptionsArray.get(0);
							String title = applyObj.getString("title");
							String value = applyObj.getString("value");
							String key = applyObj.getString("key");
							int index = applyObj.getIntValue("index");
							
							HashMap<String, Object> applyOptionMap = new HashMap<String, Object>();
							applyOptionMap.put("title", title);
							applyOptionMap.put("value", value);
							applyOptionMap.put("key", key);
							applyOptionMap.put("index", index);
							
							entity.setApplyOptionMap(applyOptionMap);
						}
						Message localMessage = Message.obtain();
						localMessage.what = HANDLER_GET_CIRCLE_INFO;
						localMessage.obj = entity;
						handler.sendMessage(localMessage);
					}  else {
						int errorcode = json.getInt("errorCode");
						if (errorcode == 400) {
							ToastUtils.ShowTextToastShort(getActivity(),"groupId为空");
						} else if (errorcode == 809) {
							ToastUtils.ShowTextToastShort(getActivity(),"通过groupId找不到相应的Group");
						} else if (errorcode == 500) {
							ToastUtils.ShowTextToastShort(getActivity(),"创建Group错误");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
			
		case 234213://全部未处理的消息
			// Reads the body from param[2]. A message with replyDesc 11105 is also sent to the
			// handler as 1002, which posts a newcomer announcement for the group id in its
			// content. After the loop, 1001 triggers setIconShow.
			if(param.length>0 && param[2] != null && param[2] instanceof String){
				String msg = (String) param[2];
				try {
					JSONObject rootJson = new JSONObject(msg);
					boolean success = rootJson.getBoolean("success");
					if(success){
						JSONArray dataArray = rootJson.getJSONArray("data");
						if(dataArray!=null&&dataArray.length()>0){
							for (int i = 0; i < dataArray.length(); i++) {
								JSONObject eachObj = (JSONObject) dataArray.get(i);
								String sender = eachObj.optString("sender");
								String id = eachObj.optString("id");
								String content = eachObj.optString("content");
								String createTime = eachObj.optString("createTime");
								String title = eachObj.optString("title");
								int replyDesc = eachObj.optInt("replyDesc");
								String receiver = eachObj.optString("receiver");
								int status = eachObj.optInt("status");
								String lastTime = eachObj.optString("lastTime");
								String remarks = eachObj.optString("remarks");
								String messageId = eachObj.optString("messageId");
								String isRead = eachObj.optString("isRead");
								
								CircleMessageEntity et = new CircleMessageEntity();
								et.setSender(sender);
								et.setContent(content);
								et.setCreateTime(createTime);
								et.setTitle(title);
								et.setReplyDesc(replyDesc);
								et.setReceiver(receiver);
								et.setStatus(status);
								et.setLastTime(lastTime);
								et.setRemarks(remarks);
								et.setMessageId(messageId);
								et.setIsRead(isRead);
								messageList.add(et);
								
								//replyDesc为11105时发布新人报道
								if(11105==replyDesc){
									Message localMessage = Message.obtain();
									localMessage.what = 1002;
									localMessage.obj = et;
									handler.sendMessage(localMessage);
								}
							}
							
							Message localMessage = Message.obtain();
							localMessage.what = 1001;
							handler.sendMessage(localMessage);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case 1234323://未处理的消息
			// Only messages whose content contains a brace are parsed and kept. getString throws
			// when content, nickName, logoUrl or isReadOnly is missing, which ends the whole
			// batch. 1001 is sent whenever success is true, even with no data.
			if(param.length>0 && param[1] != null && param[1] instanceof String){
				String msg = (String) param[1];
				try {
					JSONObject rootJson = new JSONObject(msg);
					boolean success = rootJson.getBoolean("success");
					if(success){
						JSONArray dataArray = rootJson.getJSONArray("data");
						if(dataArray!=null&&dataArray.length()>0){
							for (int i = 0; i < dataArray.length(); i++) {
								JSONObject eachObj = (JSONObject) dataArray.get(i);
								String sender = eachObj.optString("sender");
								int id = eachObj.optInt("id");
								String content = eachObj.optString("content");
								if(content.contains("{")){
									JSONObject smallContent = new JSONObject(content);
									String content1 = smallContent.getString("content");
									String nickName = smallContent.getString("nickName");
									String logoUrl = smallContent.getString("logoUrl");
									String isReadOnly = smallContent.getString("isReadOnly");
									
									String createTime = eachObj.optString("createTime");
									String title = eachObj.optString("title");
									int replyDesc = eachObj.optInt("replyDesc");
									String receiver = eachObj.optString("receiver");
									int status = eachObj.optInt("status");
									String lastTime = eachObj.optString("lastTime");
									String remarks = eachObj.optString("remarks");
									String messageId = eachObj.optString("messageId");
									String isRead = eachObj.optString("isRead");
									
									CircleMessageEntity et = new CircleMessageEntity();
									et.setSender(sender);
									et.setContent(content);
									et.setCreateTime(createTime);
									et.setTitle(title);
									et.setReplyDesc(replyDesc);
									et.setReceiver(receiver);
									et.setStatus(status);
									et.setLastTime(lastTime);
									et.setRemarks(remarks);
									et.setMessageId(messageId);
									et.setIsRead(isRead);
									messageList.add(et);
									
								}
							}
						}
						
						Message localMessage = Message.obtain();
						localMessage.what = 1001;
						handler.sendMessage(localMessage);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case 1234213://接收的消息
			// Keeps messages whose content contains a brace. Nested fields use optString, so a
			// missing one does not stop the batch.
			if(param.length>0 && param[1] != null && param[1] instanceof String){
				String msg = (String) param[1];
				try {
					Log.e("xxxxxx-->", msg);
					JSONObject rootJson = new JSONObject(msg);
					boolean success = rootJson.getBoolean("success");
					if(success){
						JSONArray dataArray = rootJson.getJSONArray("data");
						if(dataArray!=null&&dataArray.length()>0){
							for (int i = 0; i < dataArray.length(); i++) {
								JSONObject eachObj = (JSONObject) dataArray.get(i);
								String sender = eachObj.optString("sender");
								int id = eachObj.optInt("id");
								String content2 = eachObj.optString("content");
								
								if(content2.contains("{")){
									JSONObject smallContent = new JSONObject(content2);
									String content1 = smallContent.optString("content");
									String nickName = smallContent.optString("nickName");
									String logoUrl = smallContent.optString("logoUrl");
									String isReadOnly = smallContent.optString("isReadOnly");
									
									String createTime = eachObj.optString("createTime");
									String title = eachObj.optString("title");
									int replyDesc = eachObj.optInt("replyDesc");
									String receiver = eachObj.optString("receiver");
									int status = eachObj.optInt("status");
									String lastTime = eachObj.optString("lastTime");
									String remarks = eachObj.optString("remarks");
									String messageId = eachObj.optString("messageId");
									String isRead = eachObj.optString("isRead");
									
									CircleMessageEntity et = new CircleMessageEntity();
									et.setSender(sender);
									et.setContent(content2);
									et.setCreateTime(createTime);
									et.setTitle(title);
									et.setReplyDesc(replyDesc);
									et.setReceiver(receiver);
									et.setStatus(status);
									et.setLastTime(lastTime);
									et.setRemarks(remarks);
									et.setMessageId(messageId);
									et.setIsRead(isRead);
									messageList.add(et);
									
									// i == 0 is the first array element. Its createTime becomes
									// msgTime, the starting point of the next getUnReceiverMsg.
									// Nothing is saved when that element has no brace or no
									// createTime.
									if(i == 0){
										if(!TextUtils.isEmpty(createTime)){
											SharedPrefsUtil.putStringValue(getActivity(), "uncommonMsg", "msgTime", createTime);
										}
									}
								}
							}
						}else{
							// With no data, msgTime is rewritten with its stored value, or with
							// the current time when none was stored, so the next fetch starts from
							// there.
							String getvalue = SharedPrefsUtil.getStringValue(getActivity(), "uncommonMsg", "msgTime", "");
							String s = "";
							if(TextUtils.isEmpty(getvalue)){
								s = DateTimeUtils.getCurrentTime();
							}else{
								s = getvalue;
							}
							SharedPrefsUtil.putStringValue(getActivity(), "uncommonMsg", "msgTime", s);
						}
					}else{
						String getvalue = SharedPrefsUtil.getStringValue(getActivity(), "uncommonMsg", "msgTime", "");
						String s = "";
						if(TextUtils.isEmpty(getvalue)){
							s = DateTimeUtils.getCurrentTime();
						}else{
							s = getvalue;
						}
						SharedPrefsUtil.putStringValue(getActivity(), "uncommonMsg", "msgTime", s);
					}
					// Unless parsing threw, untreated messages are requested next, answered under
					// 1234323.
					eventApi.getUntreatedMessage(uid,String.valueOf(false), this,1234323);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
			
		case 343444://点赞
			if (param.length > 0 && param[1] != null
					&& param[1] instanceof String) {
				String datas = param[1].toString();
				
				try{
					JSONObject json = new JSONObject(datas);
					boolean success = json.getBoolean("success");
					if (success) {
						// The adapter records which row's like was sent. On success that post's
						// count rises by one and it is marked liked, so 4 likes become 5.
						addindex = myCheatsAdapter.getIndex();
						cheatsList.get(addindex).setNum_of_likes(cheatsList.get(addindex).getNum_of_likes()+1);
						cheatsList.get(addindex).setLike(true);
						myCheatsAdapter.notifyDataSetChanged();
					}else{
						// 804 means the post was already liked and 811 that users cannot like
						// their own post; other codes are ignored.
						int errorcode = json.getInt("errorCode");
						if(errorcode == 400){
							ToastUtils.ShowTextToastShort(getActivity(), "输入参数不合法");
						}else if(errorcode == 804){
							ToastUtils.ShowTextToastShort(getActivity(), "已经点过赞了");
						}else if(errorcode == 811){
							ToastUtils.ShowTextToastShort(getActivity(), "不能给自己点赞");
						}else if(errorcode == 500){
							ToastUtils.ShowTextToastShort(getActivity(), "服务器异常");
						}
					}
				}catch(JSONException e){
					e.printStackTrace();
					ToastUtils.ShowTextToastShort(getActivity(),getResources().getString(R.string.json_parse_failed));
				}
			}
			break;
		default:
			break;
		}
	}

	
	@Override
	public void onStart() {
		super.onStart();
		// A new single-thread scheduler is made on each start. It fires first after 3 s and then
		// every 3 s, and onStop shuts it down, so the carousel moves only while the fragment is
		// started.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollRunnable(), 3,
				3, TimeUnit.SECONDS);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// 当Activity不可见的时候停止切换
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
	}
	
	/**
	 * Packs messageList into an Intent with action com.action.message.show under the key
	 * messagelist.
	 */
	public void setIconShow(int count) {
		try {
			Intent intent = new Intent("com.action.message.show");
			intent.putExtra("messagelist", (Serializable) messageList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Remembers the previous page so only two dots change per selection: moving from page 1 to
	 * page 2 focuses dots[2] and resets dots[1].
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		
		private int oldPosition = 0;
		@Override
		public void onPageSelected(int position) {
			currentItem = position;
			// The page title is the comment value of the matching carousel entry.
			tv_title.setText(switchImagesList.get(position).get("comment"));
			
			dots[position].setBackgroundResource(R.drawable.dot_focused);
			dots[oldPosition].setBackgroundResource(R.drawable.dot_normal);
			
			oldPosition = position;
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		
	}
	
	/**
	 * Posted every 3 s by the scheduler. The lock on viewPager only covers posting the task; the
	 * page change itself runs later on the UI thread.
	 */
	private class ScrollRunnable implements Runnable {
		// 轮播切换任务
		@Override
		public void run() {
			// This runs on the scheduler thread, not the UI thread. The index and setCurrentItem
			// are handled on the UI thread below, where the list and index are also changed.
			synchronized (viewPager) {
				System.out.println("currentItem: " + currentItem);
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// 图片尚未加载时跳过,避免除零异常
						if (switchImagesList.size() == 0) {
							return;
						}
						// Advances one page and wraps to the first, so with 3 images the sequence
						// is 0, 1, 2, 0. currentItem is also written by onPageSelected, so a manual
						// swipe moves the next automatic step to follow it.
						currentItem = (currentItem + 1) % (switchImagesList.size());
						viewPager.setCurrentItem(currentItem);
					}
				});
				
			}
		}
		
	}
	
	/**
	 * Carousel page views, one inflated per image by the handler. This list object is the one
	 * passed to topViewPagerAdapter when it was built.
	 */
	List<View> list = new ArrayList<View>();
	
	/**
	 * Bound to the looper of the thread that creates the fragment. The postDelayed tasks of this
	 * class and the messages from resultBack run there in the order they are queued.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				// 1001 comes after a batch of messages has been added to messageList.
				setIconShow(messageList.size());
				break;
			case 1002:
				if(msg!=null){
					try {
						// 1002 carries one newcomer message whose content JSON holds the group id
						// under id. An empty id sends nothing.
						CircleMessageEntity et = (CircleMessageEntity)msg.obj;
						String content = et.getContent();
						JSONObject json = new JSONObject(content);
						String groupId = json.optString("id");
						if(groupId!=null&&!"".equalsIgnoreCase(groupId)){
							String uid = MyApplication.getInstance().getLoginUserInfo().getUserId();
							String nickName = MyApplication
									.getInstance().getLoginUserInfo().getNickName();
							String shareContent = "新人[" + nickName +"]报道";
							//发布新人报道
							JSONObject shareParams = CircleShareUtils.getShareTextOrImageParams(groupId, uid, shareContent, null);
							if (shareParams != null) {
								// The share reply returns under 12, which broadcasts
								// com.action.join.
								circleApi.circleShareTextOrImage(shareParams.toString(), CheatsFragment.this, 12);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case HANDLER_SWITCH_IMAGE_CODE://轮播图片
				
				// Hides the field of the same name; it is the same list object that the 43232
				// branch sends.
				List<Map<String, String>> switchImagesList = (List<Map<String, String>>)msg.obj;
				if (switchImagesList.isEmpty()) {
					break;
				}
				tv_title.setText(switchImagesList.get(0).get("comment"));
				initIndicator(switchImagesList);
				
				// Adds one inflated page per entry to list before giving the adapter the entries
				// and refreshing it.
				for (int i = 0; i < switchImagesList.size(); i++) {
					item = inflater.inflate(R.layout.imageview_simple_layout, null);
					ImageView iv=(ImageView) item.findViewById(R.id.iv);
					list.add(item);
				}
				topViewPagerAdapter.setswitchImagesList(switchImagesList);
				topViewPagerAdapter.notifyDataSetChanged();
				break;
			case HANDLER_GETGROPID_FOR_DYNAMIC_LIST:
				// Forum groups are ready, so the hot group is requested next.
				requestHotCircleInfo();
				break;
			case HANDLER_GET_CIRCLE_INFO:
				CircleEntity entity = (CircleEntity) msg.obj;
				// Members are flagged through a static setter on MyCheatsAdapter. Otherwise a join
				// request goes out for the second entry of groups, answered under 1233533.
				myCheatsAdapter.getGroupId(entity.getGroupId());
				if ((entity.isGroupUser())) {//是群成员
					//可以删除或者编辑帖子
					MyCheatsAdapter.setGroupUser(true);
				}else{//不是群成员，加入社区
					String groupId = groups.get(1).get("groupId").toString();
					circleApi.addCircleMember(userId, groupId, CheatsFragment.this, 1233533);
				}
				break;
			case HANDLER_GET_HOT_CIRCLE_INFO:
				CircleEntity circleEntity = (CircleEntity) msg.obj;
				myCheatsAdapter.setGroupName(circleEntity.getName());
				// Makes the hot group the list's group and asks for its posts at the current
				// pageIndex.
				groupid = circleEntity.getGroupId();
				requstDynamicList();//动态列表
				break;
			}
		}
	};

	
	@Override
	public void onRefresh() {
		// After 2.5 s, goes back to page 0, empties the list and asks for it again. onLoad stops
		// the spinner right after sending, not when the 323 reply arrives.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageIndex = 0;
				cheatsList.clear();
				myCheatsAdapter.notifyDataSetChanged();
				requstDynamicList();
				onLoad();
			}
		}, 2500);
	
	}
	
	@Override
	public void onLoadMore() {
		// After 2.5 s, moves one page on, for example from page 1 to page 2 at offset 20, and asks
		// for it. The posts are appended when the 323 reply arrives.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageIndex = pageIndex+1;
				requstDynamicList();
				onLoad();
			}
		}, 2500);
	}
	
	/**
	 * Stops both pull indicators and stamps the header with the current time.
	 */
	private void onLoad() {
		cheats_listview.stopRefresh();
		cheats_listview.stopLoadMore();
		cheats_listview.setRefreshTime(getTime());
	}
	
	/**
	 * Formats the current time as two-digit month and day, then hour and minute, for the refresh
	 * label.
	 */
	private String getTime() {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
				.format(new java.util.Date());
	}
	
	/**注册cheatsFragment广播接收*/
	private void registerCheatsFragmentReceiver() {
		
		// com.action.delmsg replaces messageList with the CircleMessageEntity elements of alllist
		// and skips any other elements. com.action.chat.count adds the chat count to the number of
		// kept messages, and com.action.selection scrolls the list to a post.
		cheatsFragmentReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if("com.action.delmsg".equals(action)){
					Serializable extra;
					try {
						// A failing extra, or an extra that is not a List, ends handling and
						// leaves messageList as it was.
						extra = intent.getSerializableExtra("alllist");
					} catch (RuntimeException e) {
						e.printStackTrace();
						return;
					}
					if (!(extra instanceof List)) {
						return;
					}
					final List<?> handleList = (List<?>) extra;
					messageList.clear();
					for (int j = 0; j < handleList.size(); j++) {
						Object element = handleList.get(j);
						if (element instanceof CircleMessageEntity) {
							messageList.add((CircleMessageEntity) element);
						}
					}
					// The icon count adds the unread chat messages from EMChatManager to the
					// messages kept here.
					int count = EMChatManager.getInstance().getUnreadMsgsCount();
					setIconShow(messageList.size() + count);
					
				}else if("com.action.chat.count".equals(action)){
					String countStr = intent.getStringExtra("count");
					int count;
					try {
						// A missing or non-numeric count ends handling without touching the icon.
						count = Integer.parseInt(countStr) + messageList.size();
					} catch (NumberFormatException e) {
						e.printStackTrace();
						return;
					}
					setIconShow(count);
				}else if("com.action.selection".equals(action)){
					String str = intent.getStringExtra("index");
					final int loc;
					try {
						loc = Integer.parseInt(str);
					} catch (NumberFormatException e) {
						e.printStackTrace();
						return;
					}
					myCheatsAdapter.notifyDataSetChanged();
					// Posted so that it runs on a later pass of the view's queue, after
					// notifyDataSetChanged. The index is shifted by one past the header, so index
					// 0 selects list position 1.
					cheats_listview.post(new Runnable(){
						@Override  
						public void run() {  
							cheats_listview.setSelection(loc+1); // +1 跳过头部View
						}
					});
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.action.delmsg");
		intentFilter.addAction("com.action.chat.count");
		intentFilter.addAction("com.action.selection");
		// Registered on the activity from initObj and unregistered in onDestroy.
		getActivity().registerReceiver(cheatsFragmentReceiver, intentFilter);
	}
	
	public void autoRefresh() {
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters only if initObj has created the receiver.
		if (cheatsFragmentReceiver != null) {
			getActivity().unregisterReceiver(cheatsFragmentReceiver);
		}
	}

}
