/*
 * Shows the user's circles in two tabs, recommended circles and the user's own circles, switched
 * by a radio group, and a banner for new circle messages. Each tab requests a page through
 * CircleAPI. The reply comes back to resultBack tagged with an integer flag, and its JSON is
 * parsed into CircleEntity rows in a list that the tab's adapter holds. Broadcast receivers
 * registered in onCreate react to joins, message lists, chat counts and circle changes.
 * New-message results reach the UI through mHandler. The string flags recommand_first_flag and
 * my_first_flag, plus isCommandFirst, decide whether a tab switch or a re-show sends a new request
 * or just swaps the visible layout.
 */
package com.ixmevia.hipal.modules.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.NavigationActivity;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.CircleAPI;
import com.ixmevia.hipal.bean.CircleEntity;
import com.ixmevia.hipal.bean.CircleMessageEntity;
import com.ixmevia.hipal.common.BaseFragment;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.manager.UMengManager;
import com.ixmevia.hipal.modules.account.LoginOrRegisterActivity;
import com.ixmevia.hipal.modules.circle.adapter.CirCleMyAdapter;
import com.ixmevia.hipal.modules.circle.adapter.CircleLeftAdapter;
import com.ixmevia.hipal.modules.circle.view.XListView;
import com.ixmevia.hipal.modules.event.DiscoverMessageActivity;
import com.ixmevia.hipal.modules.sport.view.MyTextView;
import com.ixmevia.hipal.service.GPSService;
import com.ixmevia.hipal.utils.HttpProgressDialogUtils;
import com.ixmevia.hipal.utils.MQTTUtils;
import com.ixmevia.hipal.utils.NetworkUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: CircleFragment
 * @Description: TODO(圈子界面)
 */
public class CircleFragment extends BaseFragment implements
		View.OnClickListener, XListView.IXListViewListener {
	private View view = null;
	// 推荐
	RadioButton recomand_title;
	// 我的圈子,初始化默认
	RadioButton my_title;
	private LinearLayout layout_recommand, layout_my;
	private LinearLayout circle_user_not_login_layout;
	private Button circle_user_goto_login_btn;
	private Button circle_user_goto_regist_btn;

	private LinearLayout circle_layout_search;
	private RadioGroup title_group;

	private XListView other_listview;
	// 推荐一进进去只请求一次
	private String recommand_first_flag = "first";
	private List<CircleEntity> circleList;
	private CircleLeftAdapter recommandAdapter;
	private CircleAPI circleApi = null;

	private XListView my_listview;
	// 我的只请求一次
	private String my_first_flag = "first";
	private List<CircleEntity> mycircleList;
	private CirCleMyAdapter myAdapter;

	/**
	 * Zero-based page counters. initData_recommand and initData_mycircle multiply them by pageSize
	 * to get the request offset; for example, page 2 with size 10 gives offset 20.
	 */
	private int pageIndex_recommand = 0;
	private int pageIndex_mycircle = 0;
	private int pageSize = 10;
	private int offset_recommand = 0;
	private int offset_mycircle = 0;

	public static CircleEntity newCircleEntity;
	/**
	 * User id sent with every list request. It stays "" when initView finds no login info.
	 */
	String uid = "";

	private Button addCircleBtn;
	private Button searchBtn;

	private LinearLayout tv_show_mycircle_none_layout;
	private LinearLayout tv_show_mycircle_count_layout;
	private TextView tv_show_mycircle_count;
	private Resources resource;

	/**
	 * Current tab, "my" at start and set by the radio listener. onLoad, onRefresh and onLoadMore
	 * branch on it. Any value other than "recommand" is handled as the my-circle tab.
	 */
	private String type = "my";
	private Button btn1;
	private Button btn2;

	// 系统消息提醒
	private List<CircleMessageEntity> circleMessageList;
	private LinearLayout layout_message;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageView iv_message_avatar;
	private TextView tv;
	/**
	 * MQTT topic names built from the last successful my-circle response, one "t.group." plus
	 * groupId per circle. groupRunable reads them.
	 */
	private String[] groupIds = null;
	private TextView tv_message_count;
	private MyTextView message_count_icon;
	private Button message_btn;
	/**
	 * Becomes true after the first successful my-circle response. Until then, onHiddenChanged
	 * reloads my circles each time the fragment is shown, and an empty my-circle result also loads
	 * the recommended list.
	 */
	private boolean isCommandFirst = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerJoinReceiver();
		registerShowMessageReceiver();
		registerMsgCountReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent drops the root's layout parameters, so full-size parameters
		// are set explicitly on the next line.
		view = View.inflate(getActivity(), R.layout.circle_fragment_layout,
				null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// initImageUtil prepares imageLoader and options for initMessage and mHandler.
		// initListener must follow initView, because it attaches listeners to views that initView
		// looks up.
		initImageUtil();
		initView(view);
		initListener();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Shows the message banner from the application-wide message list when it has entries. It sets
	 * the first message's avatar and a count, e.g. three messages give "3条新消息". An empty list
	 * leaves the banner as it is. It is called when a logged-in user checks the my-circle tab.
	 */
	public void initMessage() {
		List<CircleMessageEntity> circleMessageLists = MyApplication.getInstance().circleMessageList;
		if (circleMessageLists.size() > 0) {
			layout_message.setVisibility(View.VISIBLE);
			if (!"".equals(circleMessageLists.get(0).getLogoUrl())
					&& circleMessageList.get(0).getLogoUrl() != null) {
				imageLoader.displayImage(circleMessageLists.get(0).getLogoUrl(),
						iv_message_avatar, options);
			}
			tv_message_count.setText(circleMessageLists.size()
					+ "条新消息");

		}
	}

	/**
	 * 初始化图片加载工具ImageLoader
	 */
	private void initImageUtil() {
		// The default avatar serves as placeholder while loading, for an empty URI and on failure.
		// Images are cached in memory and on disk.
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_male720)
				.showImageForEmptyUri(R.drawable.default_male720)
				.showImageOnFail(R.drawable.default_male720).cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new FadeInBitmapDisplayer(100))// 设置图片渐显的时间
				.displayer(new RoundedBitmapDisplayer(10))// 设置成圆角图片
				.build(); // 构建完成
	}

	/**
	 * Finds the views, creates the API client and both row lists, reads the user id, then binds
	 * the adapters. The adapters receive these list objects, so later clear and add calls followed
	 * by notifyDataSetChanged are what change the visible rows.
	 */
	public void initView(View view) {
		resource = getResources();
		addCircleBtn = (Button) view.findViewById(R.id.leftbtn);

		circle_layout_search = (LinearLayout) view
				.findViewById(R.id.circle_layout_search);
		searchBtn = (Button) view.findViewById(R.id.rightbtn);
		tv_show_mycircle_count_layout = (LinearLayout) view
				.findViewById(R.id.tv_show_mycircle_count_layout);

		title_group = (RadioGroup) view.findViewById(R.id.title_group);
		recomand_title = (RadioButton) view.findViewById(R.id.recomand_title);
		my_title = (RadioButton) view.findViewById(R.id.my_title);
		layout_recommand = (LinearLayout) view
				.findViewById(R.id.layout_recommand);
		layout_my = (LinearLayout) view.findViewById(R.id.layout_my);

		circle_user_not_login_layout = (LinearLayout) view.findViewById(R.id.circle_user_not_login_layout);
		circle_user_goto_login_btn = (Button) view.findViewById(R.id.circle_user_goto_login_btn);
		circle_user_goto_regist_btn = (Button) view.findViewById(R.id.circle_user_goto_regist_btn);

		tv_show_mycircle_none_layout = (LinearLayout) view
				.findViewById(R.id.tv_show_mycircle_none_layout);
		other_listview = (XListView) view.findViewById(R.id.listview_left);
		my_listview = (XListView) view.findViewById(R.id.listview_right);
		tv_show_mycircle_count = (TextView) view
				.findViewById(R.id.tv_show_mycircle_count);

		// 消息提醒
		layout_message = (LinearLayout) view.findViewById(R.id.layout_message);
		iv_message_avatar = (ImageView) view
				.findViewById(R.id.iv_message_avatar);
		tv_message_count = (TextView) view.findViewById(R.id.tv_message_count);
		message_btn = (Button) view.findViewById(R.id.sport_toolbar_message_btn);
		message_count_icon = (MyTextView) view
				.findViewById(R.id.message_count_icon);
		// Holds a reference to the application's own list object. resultBack adds to it, onClick
		// clears it, and initMessage reads it through MyApplication, so all three act on the same
		// list.
		circleMessageList = MyApplication.getInstance().circleMessageList;

		circleApi = new CircleAPI();
		circleList = new ArrayList<CircleEntity>();
		mycircleList = new ArrayList<CircleEntity>();

		if (MyApplication.getInstance().getLoginUserInfo() != null) {
			uid = MyApplication.getInstance().getLoginUserInfo().getUserId();
		}

		setListview();
		recommandAdapter = new CircleLeftAdapter(getActivity(), circleList);
		// The cast requires the host activity to be a NavigationActivity; any other host throws
		// ClassCastException here.
		recommandAdapter
				.setActivity((NavigationActivity) getActivity());
		other_listview.setAdapter(recommandAdapter);
		myAdapter = new CirCleMyAdapter(getActivity(), mycircleList);
		my_listview.setAdapter(myAdapter);
	}

	/**
	 * The recommended list supports both pull-to-refresh and load-more. The my-circle list
	 * supports refresh only, and onLoadMore does nothing for that tab. Both lists report back to
	 * this fragment as their IXListViewListener.
	 */
	public void setListview() {
		other_listview.setPullLoadEnable(true);
		other_listview.setXListViewListener(this);
		other_listview.setPullRefreshEnable(true);

		my_listview.setPullLoadEnable(false);
		my_listview.setXListViewListener(this);
		my_listview.setPullRefreshEnable(true);
		message_btn.setOnClickListener(this);
		circle_layout_search.setOnClickListener(this);
	}

	/**
	 * TODO 获取其他圈子的列表数据
	 */
	public void initData_recommand() {
		// The visible layout switches before any checks, so the recommended list shows even when
		// no request is sent.
		layout_recommand.setVisibility(View.VISIBLE);
		layout_my.setVisibility(View.GONE);
		// Without a location fix no request is made and the list stays unchanged.
		if (GPSService.bdLocation != null) {
			// Scaling by 1E6, truncating to int and dividing back cuts each coordinate to six
			// decimals, rounding toward zero; for example, latitude 31.23456789 becomes 31234567
			// and then 31.234567.
			LatLng mGeoPoint = new LatLng(
					(int) (GPSService.bdLocation
							.getLatitude() * 1E6),
					(int) (GPSService.bdLocation
							.getLongitude() * 1E6));
			double lat = mGeoPoint.latitude / 1E6;
			double lng = mGeoPoint.longitude / 1E6;
			// For example, pageIndex_recommand 1 with pageSize 10 gives offset 10, which requests
			// the second page.
			this.offset_recommand = this.pageIndex_recommand * this.pageSize;
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				// The reply reaches resultBack with flag 128800, and that branch appends to
				// circleList.
				circleApi.getRecommandCircleByPage(uid, lat + "", lng + "",
						offset_recommand + "", pageSize + "",
						"RECOMMEND_GROUPS", this, 128800);
			} else {
				ToastUtils.ShowTextToastShort(getActivity(), "没有网络连接,请检查网络");
			}
		}
	}

	/**
	 * TODO 获取我的圈子列表数据
	 */
	public void initData_mycircle() {
		// Same location and network steps as initData_recommand. The 1210 branch of resultBack
		// replaces mycircleList instead of appending to it.
		layout_recommand.setVisibility(View.GONE);
		layout_my.setVisibility(View.VISIBLE);

		if (GPSService.bdLocation != null) {
			LatLng mGeoPoint = new LatLng(
					(int) (GPSService.bdLocation
							.getLatitude() * 1E6),
					(int) (GPSService.bdLocation
							.getLongitude() * 1E6));
			double lat = mGeoPoint.latitude / 1E6;
			double lng = mGeoPoint.longitude / 1E6;
			this.offset_mycircle = this.pageIndex_mycircle * this.pageSize;
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				// This progress dialog is dismissed when resultBack handles the 1210 reply.
				HttpProgressDialogUtils
						.getProgressDialogInstance()
						.showHttpProgressDialog(true,
								getActivity(), mHandler);
				// Uses the same API method as the recommended tab; the "MY_GROUPS" type and flag
				// 1210 tell the two apart.
				circleApi.getRecommandCircleByPage(uid, lat + "", lng + "",
						offset_mycircle + "", pageSize + "",
						"MY_GROUPS", this,
						1210); // 获取我的圈子列表标志
			} else {
				ToastUtils.ShowTextToastShort(getActivity(), "没有网络连接,请检查网络");
			}
		}
	}

	@Override
	public void initListener() {
		addCircleBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);

		layout_message.setOnClickListener(this);
		circle_user_goto_login_btn.setOnClickListener(this);
		circle_user_goto_regist_btn.setOnClickListener(this);

		// Each tab switch recolours both buttons and sets type. It then either loads the tab's
		// first page or, after a first successful load, just swaps which layout is visible.
		title_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.recomand_title:
					// 选择推荐
					circle_layout_search.setVisibility(View.VISIBLE);
					circle_user_not_login_layout.setVisibility(View.GONE);
					type = "recommand";
					recomand_title
							.setBackgroundResource(R.drawable.recomand_title_lef_checked);
					my_title.setBackgroundResource(R.drawable.recomand_title_right_uncheck);
					recomand_title.setTextColor(Color.parseColor("#0087ca"));
					my_title.setTextColor(Color.parseColor("#ffffff"));
					if ("first".equals(recommand_first_flag)) {

						initData_recommand();
					} else {
						layout_recommand.setVisibility(View.VISIBLE);
						layout_my.setVisibility(View.GONE);
					}
					break;
				case R.id.my_title:
					circle_layout_search.setVisibility(View.GONE);
					type = "my";
					my_title.setBackgroundResource(R.drawable.recomand_title_right_checked);
					recomand_title
							.setBackgroundResource(R.drawable.recomand_title_left_uncheck);
					recomand_title.setTextColor(Color.parseColor("#ffffff"));
					my_title.setTextColor(Color.parseColor("#0087ca"));
					// 如果没有登陆或已经退出登陆了，则显示未登陆界面
					if (MyApplication.getInstance().getLoginUserInfo() != null
							&& ! Constants.uid.equals("-100")) {
						circle_user_not_login_layout.setVisibility(View.GONE);
						initMessage(); // 我的圈子才有消息提醒
						if ("first".equals(my_first_flag)) {

							initData_mycircle();
						} else {
							layout_recommand.setVisibility(View.GONE);
							layout_my.setVisibility(View.VISIBLE);

						}
					} else {
						// No request is made; only the not-logged-in layout is made visible.
						circle_user_not_login_layout.setVisibility(View.VISIBLE);
					}
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftbtn:// 添加按钮
			if (MyApplication.getInstance().getLoginUserInfo() != null
					&& ! Constants.uid.equals("-100")) {
				Intent addIntent = new Intent(getActivity(),
						AddCircleActivity.class);
				startActivity(addIntent);
			} else {
				Toast.makeText(getActivity(), getResources().getString(R.string.public_not_login), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rightbtn:// 搜索;
		case R.id.circle_layout_search:// 搜索;
			// Adds the host activity to Constants.activitys once, since the contains check
			// prevents duplicates, and skips this when that list is null. Then it opens search.
			NavigationActivity activity = (NavigationActivity) getActivity();
			if(Constants.activitys != null){
				if(!Constants.activitys.contains(activity)){
					Constants.activitys.add(activity);
				}
			}
			Intent intent = new Intent(getActivity(), SearchCircleActivity.class);
			startActivity(intent);
			break;
		case R.id.sport_toolbar_message_btn:
			Intent messageIntent = new Intent(getActivity(),
					DiscoverMessageActivity.class);
			// Passes messageList, which stays empty until a "com.action.message.show" broadcast
			// delivers a list.
			messageIntent.putExtra("messageList", (Serializable) messageList);
			getActivity().startActivity(messageIntent);
			break;
		case R.id.circle_user_goto_login_btn: // 登录
			// logoff(false) opens the login screen; logoff(true) below adds the registration
			// extra.
			logoff(false);
			break;
		case R.id.circle_user_goto_regist_btn: // 注册
			logoff(true);
			break;
		case R.id.layout_message:
			Intent circleMessageIntent = new Intent(getActivity(),
					CircleMessageActivity.class);
			circleMessageIntent
					.putExtra("circleMessageList",
							(Serializable) circleMessageList);
			startActivity(circleMessageIntent);
			// After the message screen starts, the shared list is emptied. The broadcast count is
			// therefore "0", which lets listeners clear their badges, and the banner is hidden.
			circleMessageList.clear();
			Intent countIntent = new Intent("com.action.message.count");
			countIntent.putExtra("count", circleMessageList.size() + "");
			getActivity().sendBroadcast(countIntent);
			layout_message.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Starts the login or register screen, adding "isRegist" only for registration, then calls
	 * logoff on the host. The cast requires a NavigationActivity host.
	 */
	private void logoff(boolean isRegist) {
		Intent logoffIntent = new Intent(getActivity(),
				LoginOrRegisterActivity.class);
		if(isRegist){
			logoffIntent.putExtra("isRegist", isRegist);
		}
		getActivity().startActivity(logoffIntent);
		NavigationActivity activity = (NavigationActivity)getActivity();
		activity.logoff();
	}

	@SuppressWarnings("unused")
	@Override
	public void resultBack(Object... param) {
		super.resultBack(param);
		int flag = (Integer) param[0];
		switch (flag) {
		case 1210: // 获取我的圈子数据
			if (param.length > 0) {
				if (param[1] != null && param[1] instanceof String) {

					String datas = param[1].toString();

					try {
						// Dismissed before parsing, so the dialog also closes when the reply
						// reports failure or fails to parse.
						HttpProgressDialogUtils
								.getProgressDialogInstance()
								.dismissHttpProgressDialog(true, mHandler);
						/* 防止数据混乱 */
						if (mycircleList.size() > 0) {
							mycircleList.clear();
						}

						JSONObject json = new JSONObject(datas);
						// getBoolean throws JSONException when "success" is absent. The catch
						// below turns that into the parse-failed toast.
						boolean jsonSuccess = json.getBoolean("success");
						if (jsonSuccess) {
							// 圈子信息解析
							JSONArray dataArray = json.getJSONArray("data");
							// Sized to this reply, giving one topic per returned circle.
							groupIds = new String[dataArray.length()];
							for (int i = 0; i < dataArray.length(); i++) {
								JSONObject eachObj = (JSONObject) dataArray
										.get(i);
								// getString throws for any missing key, so one incomplete entry
								// ends the whole parse with the parse-failed toast, keeping any
								// rows added before it. The optInt fields default to 0 instead.
								String groupCreateTime = eachObj
										.getString("createTime");
								String groupRemark = eachObj
										.getString("remark");
								String groupLastUpdateTime = eachObj
										.getString("lastUpdateTime");
								String groupLng = eachObj.getString("lng");
								String groupSystemId = eachObj
										.getString("groupSystemId");
								String groupType = eachObj.getString("type");
								String groupCity = eachObj.getString("city");
								String id = eachObj.getString("id");
								String groupSlogan = eachObj
										.getString("slogan");
								String groupParentId = eachObj
										.getString("parentId");

								int userFromGroupTop = eachObj
										.optInt("userFromGroupTop"); // 我的圈子使用
																		// 置顶标志
								String maxMembers = eachObj
										.getString("maxMembers");
								String description = eachObj
										.getString("description");
								String groupName = eachObj.getString("name");
								int totalMembers = eachObj
										.optInt("totalMembers");
								String logoPath = eachObj
										.getString("logoPath");
								int totalMileage = eachObj
										.optInt("totalMileage");
								String groupLat = eachObj.getString("lat");
								String userFromGroupRole = eachObj
										.getString("userFromGroupRole"); // 我的圈子使用

								boolean groupUser = eachObj
										.getBoolean("groupUser");
								String groupId = eachObj.getString("groupId");
								String groupDistance = eachObj
										.getString("relativeDistance");

								String base = eachObj.getString("base");
								String groupSystemName = eachObj
										.getString("groupSystemName");
								int activityType = eachObj
										.optInt("activityType"); // 1
								int isAudit = eachObj.optInt("isAudit"); // 0 不需要
																			// 1-需要

								CircleEntity circleEntity = new CircleEntity();
								circleEntity.setGroupId(groupId);
								circleEntity.setActivityType(activityType);
								circleEntity.setLogoPath(logoPath);
								circleEntity.setName(groupName);
								// Integer.parseInt throws NumberFormatException for non-numeric
								// text, and the JSONException handler below does not catch it.
								circleEntity.setMaxMembers(Integer
										.parseInt(maxMembers));
								circleEntity.setDescription(description);
								circleEntity.setBase(base);
								circleEntity.setGroupSystemName(groupSystemName);
								circleEntity.setTotalMembers(totalMembers);
								circleEntity.setTotalMileage(totalMileage);
								circleEntity.setIsAudit(isAudit);
								circleEntity.setGroupUser(groupUser);
								circleEntity.setUserFromGroupTop(userFromGroupTop);
								circleEntity.setUserFromGroupRole(userFromGroupRole);
								// Coordinates are set only for non-empty text; "" leaves the
								// entity's default value.
								if (!"".equals(groupLat) && groupLat != null) {
									circleEntity.setLat(Double
											.parseDouble(groupLat));
								}
								if (!"".equals(groupLng) && groupLng != null) {
									circleEntity.setLng(Double
											.parseDouble(groupLng));
								}
								mycircleList.add(circleEntity);
								// For example, groupId "42" gives the topic "t.group.42".
								groupIds[i] = "t.group."
										+ groupId;
							}
							// An empty reply shows the empty layout. Before the first successful
							// my-circle reply, it also loads the recommended list.
							if (dataArray.length() < 1) {
								tv_show_mycircle_none_layout
										.setVisibility(View.VISIBLE);
								tv_show_mycircle_count_layout
										.setVisibility(View.GONE);
								if (!isCommandFirst) {
									initData_recommand();
								}
							} else {
								// setChecked fires the radio listener only if the my tab was not
								// already checked. my_first_flag is set after this point, so such
								// a listener run still sees "first".
								circle_layout_search.setVisibility(View.GONE);
								my_title.setChecked(true);
								tv_show_mycircle_none_layout
										.setVisibility(View.GONE);
								tv_show_mycircle_count_layout
										.setVisibility(View.VISIBLE);
								// For example, four circles show the mycircle string followed by
								// "(4)".
								tv_show_mycircle_count.setText(resource
										.getString(R.string.mycircle) + "("
										+ dataArray.length() + ")");
							}
							myAdapter.notifyDataSetChanged();
							my_first_flag = "not_first";

							isCommandFirst = true;
						} else {
							// errorCode is read only on failure, and getInt throws if it is
							// absent. Codes other than 400 and 500 show no toast.
							int errCode = json.getInt("errorCode");
							if (errCode == 400) {
								ToastUtils.ShowTextToastShort(getActivity(),
										"type为空的情况下");
							} else if (errCode == 500) {
								ToastUtils.ShowTextToastShort(getActivity(),
										"读取数据错误");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.ShowTextToastShort(getActivity(),
								getResources().getString(R.string.json_parse_failed));
					}
				}
			}
			break;
		// Recommended pages are appended without clearing, so load-more pages add up. onRefresh
		// clears the list before asking for page 0.
		case 128800: // 获取推荐圈子
			if (param.length > 0) {
				if (param[1] != null && param[1] instanceof String) {
					String datas = param[1].toString();
					try {
						JSONObject json = new JSONObject(datas);
						boolean jsonSuccess = json.getBoolean("success");
						if (jsonSuccess) {
							// 圈子信息解析
							JSONArray dataArray = json.getJSONArray("data");
							for (int i = 0; i < dataArray.length(); i++) {
								JSONObject eachObj = (JSONObject) dataArray
										.get(i);
								String groupCreateTime = eachObj
										.getString("createTime");
								String groupRemark = eachObj
										.getString("remark");
								String groupLastUpdateTime = eachObj
										.getString("lastUpdateTime");
								String groupLng = eachObj.getString("lng");
								String groupSystemId = eachObj
										.getString("groupSystemId");
								String groupType = eachObj.getString("type");
								String groupCity = eachObj.getString("city");
								String id = eachObj.getString("id");
								String groupSlogan = eachObj
										.getString("slogan");
								String groupParentId = eachObj
										.getString("parentId");

								int userFromGroupTop = eachObj
										.optInt("userFromGroupTop"); // 我的圈子使用
																		// 置顶标志
								String maxMembers = eachObj
										.getString("maxMembers");
								String description = eachObj
										.getString("description");
								String groupName = eachObj.getString("name");
								int totalMembers = eachObj
										.optInt("totalMembers");
								String logoPath = eachObj
										.getString("logoPath");
								int totalMileage = eachObj
										.optInt("totalMileage");
								String groupLat = eachObj.getString("lat");
								String userFromGroupRole = eachObj
										.getString("userFromGroupRole"); // 我的圈子使用

								boolean groupUser = eachObj
										.getBoolean("groupUser");
								String groupId = eachObj.getString("groupId");
								String groupDistance = eachObj
										.getString("relativeDistance");

								String base = eachObj.getString("base");
								String groupSystemName = eachObj
										.getString("groupSystemName");

								int activityType = eachObj
										.optInt("activityType"); // 1
								int isAudit = eachObj.optInt("isAudit"); // 0 不需要
																			// 1-需要

								CircleEntity circleEntity = new CircleEntity();
								circleEntity.setGroupId(groupId);
								circleEntity.setActivityType(activityType);
								circleEntity.setLogoPath(logoPath);
								circleEntity.setMaxMembers(Integer
										.parseInt(maxMembers));
								circleEntity.setName(groupName);
								circleEntity.setDescription(description);
								circleEntity.setIsAudit(isAudit);
								circleEntity.setBase(base);
								circleEntity.setGroupSystemName(groupSystemName);
								circleEntity.setTotalMembers(totalMembers);
								circleEntity.setTotalMileage(totalMileage);
								circleEntity.setGroupUser(groupUser);
								circleEntity.setUserFromGroupTop(userFromGroupTop);
								circleEntity.setUserFromGroupRole(userFromGroupRole);
								if (!"".equals(groupLat) && groupLat != null) {
									circleEntity.setLat(Double
											.parseDouble(groupLat));
								}
								if (!"".equals(groupLng) && groupLng != null) {
									circleEntity.setLng(Double
											.parseDouble(groupLng));
								}
								circleList.add(circleEntity);
							}
							recommandAdapter.notifyDataSetChanged();
							// Only a successful reply marks the tab loaded; a failed first load
							// leaves the flag at "first", so the next tab switch requests again.
							recommand_first_flag = "not_first";
						} else {
							int errCode = json.getInt("errorCode");
							if (errCode == 400) {
								ToastUtils.ShowTextToastShort(getActivity(),
										"type为空的情况下");
							} else if (errCode == 500) {
								ToastUtils.ShowTextToastShort(getActivity(),
										"读取数据错误");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.ShowTextToastShort(getActivity(),
								getResources().getString(R.string.json_parse_failed));
					}
				}
			}
			break;
		// The message JSON has a "data" array. Each entry's "content" is itself JSON text holding
		// content, nickName and logoUrl.
		case 234213: // 获取新消息

			if (param.length > 0) {
				if (param[2] != null && param[2] instanceof String) {
					String msg = (String) param[2];
					try {
						JSONObject rootJson = new JSONObject(msg);
						JSONArray dataArray = rootJson.getJSONArray("data");
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject eachObj = (JSONObject) dataArray.get(i);
							String content = eachObj.getString("content");
							String messageId = eachObj.getString("messageId");
							JSONObject contentJson = new JSONObject(content);
							String msgcontent = contentJson.getString("content");
							String nickName = contentJson.getString("nickName");
							String logoUrl = contentJson.getString("logoUrl");

							CircleMessageEntity messageEntity = new CircleMessageEntity();
							messageEntity.setMessageId(messageId);
							messageEntity.setNickName(nickName);
							messageEntity.setLogoUrl(logoUrl);
							messageEntity.setContent(msgcontent);
							circleMessageList.add(messageEntity);
							// One what=1001 message is sent per parsed entry, so the banner and
							// count broadcast are updated on mHandler's thread after each
							// addition.
							Message msgToSend = Message.obtain();
							msgToSend.what = 1001;
							mHandler.sendMessage(msgToSend);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Stops the refresh and load-more indicators of the list for the current type and sets its
	 * refresh-time label.
	 */
	private void onLoad() {
		if ("recommand".equals(type)) {
			other_listview.stopRefresh();
			other_listview.stopLoadMore();
			other_listview.setRefreshTime("刚刚");
		} else {
			my_listview.stopRefresh();
			my_listview.stopLoadMore();
			my_listview.setRefreshTime("刚刚");
		}

	}

	/**
	 * After a 2-second delay on mHandler, resets the tab to page 0, clears its list and requests
	 * again. onLoad runs right after the request is sent, not when the reply arrives.
	 */
	@Override
	public void onRefresh() {
		// 刷新数据
		if ("recommand".equals(type)) {
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					pageIndex_recommand = 0;
					circleList.clear();
					initData_recommand();
					recommandAdapter.notifyDataSetChanged();
					onLoad();
				}
			}, 2000);
		} else {

			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					pageIndex_mycircle = 0;
					mycircleList.clear();
					initData_mycircle();
					myAdapter.notifyDataSetChanged();
					onLoad();
				}
			}, 2000);
		}
	}

	/**
	 * Acts only on the recommended tab: after a 2-second delay it moves to the next page and
	 * appends.
	 */
	@Override
	public void onLoadMore() {
		// 加载更多数据
		if ("recommand".equals(type)) {
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// For example, going from page 0 to 1 requests offset 10.
					pageIndex_recommand++;
					initData_recommand();
					recommandAdapter.notifyDataSetChanged();
					onLoad();
				}
			}, 2000);
		}
	}

	/**
	 * 注册当前广播
	 */
	public void registerMqttReceiver() {
		// Listens for "com.action.mqtt.receiver", whose content is logged, and
		// "com.circle.dynamic", whose "finish_circle" tag triggers onRefresh.
		IntentFilter filter = new IntentFilter("com.action.mqtt.receiver");
		filter.addAction("com.circle.dynamic");
		getActivity().registerReceiver(mqttReceiver, filter);
	}

	/**
	 * Bound to the looper of the thread that creates the fragment. onDestroy removes its pending
	 * messages and delayed runnables.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				layout_message.setVisibility(View.VISIBLE);
				// Uses the first entry, which exists whenever the 234213 branch has just added a
				// message before sending 1001.
				if (!"".equals(circleMessageList.get(0).getLogoUrl())
						&& circleMessageList.get(0).getLogoUrl() != null) {
					imageLoader.displayImage(circleMessageList.get(0)
							.getLogoUrl(), iv_message_avatar, options);
				}
				tv_message_count.setText(circleMessageList.size()
						+ "条新消息");
				// For example, after two messages arrive, "2" is broadcast.
				Intent countIntent = new Intent("com.action.message.count");
				countIntent.putExtra("count", circleMessageList.size() + "");
				getActivity().sendBroadcast(countIntent);
				break;
			}
		}
	};

	private Runnable commentRunnable = new Runnable() {

		@Override
		public void run() {
			// For example, uid "7" gives the topic "t.user.7".
			String commentTopicId = "t.user." + Constants.uid;
			if (commentTopicId != null && commentTopicId.length() > 0) {
				MQTTUtils.getInstance(getActivity())
						.receiveMqttMsg(commentTopicId);
			}
		}
	};

	private Runnable groupRunable = new Runnable() {

		@Override
		public void run() {
			// Does nothing until a my-circle reply has filled groupIds with at least one circle.
			if (groupIds != null && groupIds.length > 0) {
				MQTTUtils.getInstance(getActivity()).receiveMqttMsgCircle(
						groupIds);
			}
		}
	};

	private BroadcastReceiver mqttReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.action.mqtt.receiver".equals(intent.getAction())) {
				String content = intent.getStringExtra("content");
				if (content != null) {
					Log.e("mqtt content-->", content);
				}
			} else if ("com.circle.dynamic".equals(intent.getAction())) {
				String tag = intent.getStringExtra("circle_tag");
				if ("finish_circle".equals(tag)) {
					onRefresh();
				}
			}

		}
	};

	/**
	 * On a join, checking the my tab runs the radio listener, which sets type to "my" if the tab
	 * changed. onRefresh then reloads my circles after its delay.
	 */
	public BroadcastReceiver joinReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.action.join".equals(action)) {
				my_title.setChecked(true);
				my_listview.setPullRefreshEnable(true);
				tv_show_mycircle_none_layout.setVisibility(View.GONE);
				tv_show_mycircle_count_layout.setVisibility(View.VISIBLE);
				onRefresh();

			}
		}

	};

	/**
	 * Stores the delivered list and sets the toolbar badge to its size plus totalChatCount; for
	 * example, 2 messages and 3 chats show "5". Extras that are not a List are ignored.
	 */
	public BroadcastReceiver showMessageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.action.message.show".equals(action)) {
				Serializable extra = intent.getSerializableExtra("messagelist");
				if (extra instanceof List) {
					messageList = (List<CircleMessageEntity>) extra;
					setIconShow(messageList.size() + totalChatCount);
				}
			}

		}

	};

	/**
	 * Last chat count received. It affects the badge only when a message-list broadcast next calls
	 * setIconShow.
	 */
	int totalChatCount = 0;

	public BroadcastReceiver msgCountReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.action.chat.count".equals(intent.getAction())) {
				String count = intent.getStringExtra("count");
				if (count != null) {
					try {
						// A non-numeric count keeps the previous value.
						totalChatCount = Integer.parseInt(count);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Page-start tracking here pairs with the page-end call in onPause.
		UMengManager.getInstance().umengOnPageStart(
				UMengManager.umengViewGroupHome);
	}

	@Override
	public void onPause() {
		super.onPause();
		UMengManager.getInstance().umengOnPageEnd(
				UMengManager.umengViewGroupHome);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops pending delayed refreshes, load-mores and 1001 messages, so they cannot run
		// against views after destroy. The three receivers registered in onCreate are then
		// unregistered.
		mHandler.removeCallbacksAndMessages(null);
		if (joinReceiver != null) {
			getActivity().unregisterReceiver(joinReceiver);
		}
		if (showMessageReceiver != null) {
			getActivity().unregisterReceiver(showMessageReceiver);
		}

		if (msgCountReceiver != null) {
			getActivity().unregisterReceiver(msgCountReceiver);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time the fragment becomes visible, my circles are requested again until the first
		// successful my-circle reply sets isCommandFirst.
		if (!hidden) {
			if(!isCommandFirst){
				initData_mycircle();
			}
		}
	}

	public void registerJoinReceiver() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.action.join");
		getActivity().registerReceiver(joinReceiver, mFilter);
	}

	public void registerShowMessageReceiver() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.action.message.show");
		getActivity().registerReceiver(showMessageReceiver, mFilter);
	}

	public void registerMsgCountReceiver() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.action.chat.count");
		getActivity().registerReceiver(msgCountReceiver, mFilter);
	}

	List<CircleMessageEntity> messageList = new ArrayList<CircleMessageEntity>();

	/**
	 * A positive count shows the badge with the number; zero or a negative count hides it.
	 */
	public void setIconShow(int count) {
		if (count > 0) {
			message_count_icon.setVisibility(View.VISIBLE);
			message_count_icon.setText(count + "");
		} else {
			message_count_icon.setVisibility(View.GONE);
		}
	}

	/**
	 * Puts a newly created circle at the top and updates the count; for example, three existing
	 * circles become "(4)". When the list was empty, it switches from the empty layout to the
	 * count layout. Null input is ignored.
	 */
	public void myCreateNewCircle(CircleEntity c) {
		if (c != null && mycircleList != null) {
			if (mycircleList.size() == 0) {
				tv_show_mycircle_none_layout.setVisibility(View.GONE);
				tv_show_mycircle_count_layout.setVisibility(View.VISIBLE);
			}
			mycircleList.add(0, c);
			tv_show_mycircle_count.setText(resource
					.getString(R.string.mycircle)
					+ "("
					+ this.mycircleList.size()
					+ ")");
			myAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Removes the first circle whose groupId matches, ignoring case. The break right after remove
	 * stops the for-each before the modified list's iterator is advanced, which would throw
	 * ConcurrentModificationException. Afterwards the count text is refreshed, and the empty
	 * layout is shown when no circles remain.
	 */
	public void myExitCircle(CircleEntity c) {
		if (c != null && mycircleList != null) {
			for (CircleEntity ce : mycircleList) {
				if (c.getGroupId().equalsIgnoreCase(ce.getGroupId())) {
					mycircleList.remove(ce);
					myAdapter.notifyDataSetChanged();
					break;
				}
			}
			if (mycircleList.size() == 0) {
				tv_show_mycircle_none_layout.setVisibility(View.VISIBLE);
				tv_show_mycircle_count_layout.setVisibility(View.GONE);
			}
			tv_show_mycircle_count.setText(resource
					.getString(R.string.mycircle)
					+ "("
					+ this.mycircleList.size()
					+ ")");
		}
	}
}
