/*
 * Shows one group's feed of posts together with a header of group facts, and lets the user join
 * the group, comment, like, pin and publish. On creation the group and user ids are read from the
 * launching intent and the group info is requested. Binding that info then requests a page of
 * posts, and the first page is followed by a request for the pinned posts, which are put at the
 * front of the list. Every network reply returns through resultBack with the integer tag that was
 * passed when the request was made. A switch on that tag decides how the JSON is parsed and which
 * of the shared lists changes: circleList, dy_list, dy_list_top or tempDynamicEntitys. Changes
 * made in other screens arrive through a broadcast receiver and onNewIntent; the receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.ixmevia.hipal.modules.circle;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.NavigationActivity;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.CircleAPI;
import com.ixmevia.hipal.bean.CircleEntity;
import com.ixmevia.hipal.bean.CommentEntity;
import com.ixmevia.hipal.bean.DynamicEntity;
import com.ixmevia.hipal.bean.TopicEntity;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.circle.adapter.DynamicAdapter;
import com.ixmevia.hipal.modules.circle.view.XListView;
import com.ixmevia.hipal.modules.organize.OrganizeBroadcast;
import com.ixmevia.hipal.utils.CircleShareUtils;
import com.ixmevia.hipal.utils.GsonParseJsonUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.NetworkUtils;
import com.ixmevia.hipal.utils.PopWindowUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 圈子动态页面
 * */
public class CircleDynamicActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener, PopWindowUtils.MyOnClick {

	private Button btn_left;// 返回按钮

	private TextView tv_title;

	private Button btn_right_txt;// 三个点弹出菜单

	private LinearLayout layout_header;// 顶部圈子头布局

	private RelativeLayout circle_activity_list_bg;// 顶部活动背景列表
	private TextView tv_event_count;// 活动数目

	private ImageView circle_avatar;// 圈子图标

	private TextView tv_memberno;// 圈子人数

	private TextView tv_kilometre;// 圈子公里数

	private Button btn_judge_ismember;// 判断是否参加了圈子(是:显示当前的排名，否:显示加入群组)

	private LinearLayout layout_input_comment;// 评论时的编辑布局

	private EditText et_input_comment;// 输入的评论内容

	private Button btn_send_comment;// 发表评论

	private XListView lv_dynamic;// 动态列表

	private TextView none_dynamic;// 无动态时显示的布局

	private View title_layout;// 标题栏布局

	/**
	 * Created the first time the menu button is tapped and reused after that, so whether the admin
	 * items appear is fixed by the role seen at that first tap.
	 */
	private PopupWindow popWindow;

	private PopWindowUtils popWindowUtils;

	private ImageLoader imageLoader;
	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类

	private CircleAPI circleApi;// 与圈子相关的接口

	/**
	 * Filled from group info replies and cleared before each refill; only element 0 is read
	 * anywhere in this class.
	 */
	private List<CircleEntity> circleList;

	/**
	 * This same instance is handed to the adapter, so every add, remove or clear must be followed
	 * by notifyDataSetChanged; pinned posts sit at the front.
	 */
	private List<DynamicEntity> dy_list;// 动态列表

	private DynamicAdapter dynamicAdapter;

	private LinearLayout layout_dy_biglistview;

	/**
	 * Compared with "" before group info or join requests are sent, and passed to the release,
	 * rank, campaign and audit screens.
	 */
	String groupId = "";// 需要从上一页面 获取

	String userId = "";// 需要从上一页面 获取

	/**
	 * Reassigned from circleList.get(0) by several click cases and replaced in onNewIntent; reply
	 * 24, sendJoinReceiver, the notice screen and onDestroy all read whichever object it holds at
	 * that moment.
	 */
	private CircleEntity circleEntity = null;// 圈子实体类

	String groupName = "";

	/**
	 * Always recomputed as pageIndex * pageSize just before a request; for example page 2 with
	 * size 10 gives offset 20.
	 */
	private int offset = 0;

	private int pageSize = 10;
	/**
	 * Zero for a fresh load; onLoadMore adds one, while onRefresh and a successful 12333 reply set
	 * it back to 0.
	 */
	private int pageIndex = 0;

	/**
	 * Posts the refresh and load-more work with a 2000 ms delay on the thread that created the
	 * activity.
	 */
	private Handler mHandler;

	/**
	 * Reads the "success" flag and "errorCode" from the reply strings of tags 12, 13348, 24, 29
	 * and 30.
	 */
	private JsonUtils jsonUtils;

	/**
	 * 退出圈子时的标记
	 */
	private boolean isExitCircle = false;
	/**
	 * 将需要删除的动态先存在里面
	 */
	public List<DynamicEntity> tempDynamicEntitys = new ArrayList<DynamicEntity>();
	/**
	 * 第一次进来获取顶置
	 */
	private boolean isFirstGetTopTopic = true;

	/**
	 * 用来存放被置顶的数据
	 */
	public List<DynamicEntity> dy_list_top;

	/**
	 * 设置顶置记录的index
	 */
	public int topIndex = -1;

	/**
	 * Holds the entry-point marker; "from_cheats_forum" hides the header and makes bindCircleInfo
	 * join the group automatically, and the exit broadcast resets it to "".
	 */
	private String from = "";
	/**
	 * 运动分享相关的本地设置
	 */
	private SharedPreferences sp;

	/**
	 * The order matters: the intent values must be read before initView, which uses groupName and
	 * from. The image options and the receiver must exist before initData starts the first
	 * request, whose reply draws the logo and fills the views.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_dynamic);
		getIntentVal();
		initImageUtil();
		registerReceiver();
		// Uses one preferences file per logged-in user; inside it, a group's auto-share flag is
		// stored under that group's id, and a group type may be stored under "type".
		sp = getSharedPreferences("share_sport" + Constants.uid, MODE_PRIVATE);
		initView();
		initListener();
		initData();
		// Adds this activity to the shared activity list at most once, so that other code can
		// close it; onDestroy removes it again.
		if (Constants.activitys != null) {
			if (!(Constants.activitys.contains(CircleDynamicActivity.this))) {
				Constants.activitys.add(CircleDynamicActivity.this);
			}
		}

	}

	/**
	 * Replaces the "" defaults with the intent extras; an extra that is missing leaves the field
	 * null, because getStringExtra returns null.
	 */
	private void getIntentVal() {

		Intent intent = getIntent();
		groupId = intent.getStringExtra("groupId");
		userId = intent.getStringExtra("userId");
		groupName = intent.getStringExtra("groupName");
		from = intent.getStringExtra("from");// 来源页面标识
	}

	/**
	 * Binds every view and creates the helpers, the lists and the adapter; dy_list must exist
	 * before the adapter is built, since the adapter keeps this list reference.
	 */
	public void initView() {
		super.initView();
		btn_left = (Button) findViewById(R.id.btn_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_right_txt = (Button) findViewById(R.id.btn_right_txt);// 顶部更多按钮
		layout_header = (LinearLayout) findViewById(R.id.layout_header);// 顶部圈子布局
		circle_activity_list_bg = (RelativeLayout) findViewById(R.id.circle_activity_list_bg);// 顶部圈子活动列表
		tv_event_count = (TextView) findViewById(R.id.tv_event_count);

		circle_avatar = (ImageView) findViewById(R.id.circle_avatar);// 圈子图标
		tv_memberno = (TextView) findViewById(R.id.tv_memberno);// 圈子成员数目
		tv_kilometre = (TextView) findViewById(R.id.tv_kilometre);// 圈子总跑步公里数
		btn_judge_ismember = (Button) findViewById(R.id.btn_judge_ismember);// 判断是否参加了圈子:是:显示当前的排名，否:显示加入圈子

		layout_input_comment = (LinearLayout) findViewById(R.id.layout_input_comment);// 评论时的编辑布局

		et_input_comment = (EditText) findViewById(R.id.et_input_comment);// 输入的评论内容
		btn_send_comment = (Button) findViewById(R.id.btn_send_comment);// 发表评论
		none_dynamic = (TextView) findViewById(R.id.none_dynamic);// 无动态时显示的布局

		title_layout = findViewById(R.id.title_layout);

		layout_dy_biglistview = (LinearLayout) findViewById(R.id.layout_dy_biglistview);// 动态列表

		findCommentControl();

		// Falls back to a fixed title when no group name was passed; bindCircleInfo later
		// overwrites it with the real name for members.
		if (!"".equals(groupName)) {
			tv_title.setText(groupName);
		} else {
			tv_title.setText("小伙伴一起跑");
		}

		lv_dynamic = (XListView) findViewById(R.id.lv_dynamic);// 动态列表

		popWindowUtils = new PopWindowUtils(this);

		circleApi = new CircleAPI();
		circleList = new ArrayList<CircleEntity>();
		dy_list = new ArrayList<DynamicEntity>();
		dy_list_top = new ArrayList<DynamicEntity>();
		jsonUtils = new JsonUtils();
		// Turns on both pull gestures and routes them to onRefresh and onLoadMore through this
		// activity as the XListView listener.
		lv_dynamic.setPullLoadEnable(true);

		lv_dynamic.setXListViewListener(this);
		lv_dynamic.setPullRefreshEnable(true);

		mHandler = new Handler();

		// The adapter is given the post list and the comment input layout, so it can show the
		// input when a post is being commented on.
		dynamicAdapter = new DynamicAdapter(this, dy_list, layout_input_comment);
		lv_dynamic.setAdapter(dynamicAdapter);

		// When opened from the forum, the group header is hidden and the list container fills the
		// parent with a top margin of 80 and a left margin of 5, so the list moves up into the
		// space the header used.
		if (!TextUtils.isEmpty(from)
				&& "from_cheats_forum".equals(from)) {
			// 从论坛进来时隐藏圈子头部
			layout_header.setVisibility(View.GONE);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			lp.setMargins(5, 80, 0, 0);
			layout_dy_biglistview.setLayoutParams(lp);
		}

	}

	/**
	 * Sends every tap on these views to onClick, which tells them apart by view id.
	 */
	public void initListener() {
		super.initListener();
		btn_left.setOnClickListener(this);
		btn_right_txt.setOnClickListener(this);// 顶部更多按钮
		layout_header.setOnClickListener(this);// 设置顶部圈子布局点击
		btn_judge_ismember.setOnClickListener(this);
		layout_input_comment.setOnClickListener(this);// 评论时的编辑布局

		circle_activity_list_bg.setOnClickListener(this);
		circle_avatar.setOnClickListener(this);

	}

	/*
	 * 评论区的控件
	 */
	public List<View> findCommentControl() {
		// Returns the three comment-input views in the order layout, edit text, send button; they
		// are found before this call, so none of the entries is left null by ordering.
		List<View> views = new ArrayList<View>();
		views.add(layout_input_comment);
		views.add(et_input_comment);
		views.add(btn_send_comment);
		return views;
	}

	/*
	 * 禁止输入键盘弹出
	 */
	public void forbidKeybord() {

		// Closes the soft keyboard attached to the comment field's window.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 隐藏软键盘
		imm.hideSoftInputFromWindow(et_input_comment.getWindowToken(), 0);
	}

	/*
	 * 设置图片显示的属性
	 */
	private void initImageUtil() {
		// Uses the shared ImageLoader instance. The default avatar is shown while loading, for an
		// empty URI and on failure, and images are cached both in memory and on disk.
		imageLoader = ImageLoader.getInstance();

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_male720)
				.showImageForEmptyUri(R.drawable.default_male720)
				.showImageOnFail(R.drawable.default_male720).cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new FadeInBitmapDisplayer(100))
				.displayer(new RoundedBitmapDisplayer(10)).build();
	}

	/**
	 * Starts the load chain: reply 12333 fills circleList, calls bindCircleInfo, and that call
	 * requests the first page of posts. Offline, only a toast is shown and nothing is loaded.
	 */
	public void initData() {
		if (!"".equals(userId) && !"".equals(groupId)) {
			// 获取圈子信息接口
			if (NetworkUtils.isNetworkAvailable(CircleDynamicActivity.this)) {
				circleApi.getGroupInfo(userId, groupId, CircleDynamicActivity.this,
						12333);
			} else {
				ToastUtils
						.ShowTextToastShort(CircleDynamicActivity.this, "没有网络连接,请检查网络");
			}
		}

	}

	/**
	 * Builds the page request: the current user, topic type "GROUP", the group id, the offset and
	 * a length of pageSize. It is serialized to JSON and sent with reply tag 323; for example
	 * pageIndex 0 gives offset 0 and length 10.
	 */
	public void requestDynamic() {
		try {
			if (NetworkUtils.isNetworkAvailable(CircleDynamicActivity.this)) {
				// 获取圈子动态的接口
				offset = pageIndex * pageSize;
				TopicEntity topic = new TopicEntity();
				topic.setCurrentUserId(userId);
				topic.setTopicType("GROUP");
				topic.setTopicTypeId(groupId);
				topic.setOffset(offset);
				topic.setLength(pageSize);
				String json = GsonParseJsonUtils.getJsonStringByEntity(topic);
				circleApi.getDynamicList(json, CircleDynamicActivity.this, 323);
			} else {
				ToastUtils
						.ShowTextToastShort(CircleDynamicActivity.this, "没有网络连接,请检查网络");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Routes taps by view id; the cases that need group data read circleList.get(0) only after
	 * checking that the list is not empty.
	 */
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_left:

			finish();

			break;

		case R.id.btn_right_txt:// 弹出发布菜单

			// A role of SYSTEM or ADMIN passes true to getShareWindow; every other role passes
			// false.
			if (circleList != null && circleList.size() > 0) {
				circleEntity = circleList.get(0);
				if (popWindowUtils != null && popWindow == null) {

					if ("SYSTEM"
							.equals(circleEntity.getUserFromGroupRole())
							|| "ADMIN"
									.equals(circleEntity.getUserFromGroupRole())) { // 管理员权限
						popWindow = popWindowUtils.getShareWindow(this,
								title_layout.getWidth(), true);
					} else {
						popWindow = popWindowUtils.getShareWindow(this,
								title_layout.getWidth(), false);
					}
				}
			}
			// Shows the menu anchored to the title bar and aligned to bottom-centre.
			popWindow.showAtLocation(title_layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			break;
		case R.id.circle_avatar:// 圈子头像

			// Opens the image browser on a single remote image at position 0; before any group
			// info has loaded, an empty path is sent.
			ArrayList<String> picture = new ArrayList<String>();
			Intent imageIntent = new Intent(this, ImageBrowseActivity.class);
			if (circleList != null && circleList.size() > 0) {
				picture.add(circleList.get(0).getLogoPath());
			} else {
				picture.add("");
			}
			imageIntent.putStringArrayListExtra("imagePaths",
					picture);
			imageIntent.putExtra("Tag", Constants.REMOTE);
			imageIntent.putExtra("position", 0);
			imageIntent.putExtra("SHOW_TITLE", true);
			startActivity(imageIntent);

			break;

		// Picks the detail screen from membership and role: non-members get the non-member screen,
		// SYSTEM or ADMIN get the system screen, MEMBER gets the member screen, and the role
		// checks run in order with the first match winning.
		case R.id.layout_header:// 顶部圈子布局
			try {
				if (circleList != null && circleList.size() > 0) {
					circleEntity = circleList.get(0);
					Intent circleIntent = null;
					if (circleEntity.isGroupUser()) { // 如果是圈子的成员
						// 当圈子权限为管理员的时候跳转另外的页面
						if ("SYSTEM"
								.equals(circleEntity.getUserFromGroupRole())
								|| "ADMIN"
										.equals(circleEntity.getUserFromGroupRole())) { // 管理员权限
							circleIntent = new Intent(CircleDynamicActivity.this,
									CircleDetailWithSysActivity.class);
						} else if ("MEMBER"
								.equals(circleEntity.getUserFromGroupRole())) {
							circleIntent = new Intent(CircleDynamicActivity.this,
									CircleDetailWithMemberActivity.class);
						} else if ("ADMIN"
								.equals(circleEntity.getUserFromGroupRole())) {
							circleIntent = new Intent(CircleDynamicActivity.this,
									CircleDetailWithAdminActivity.class);
						} else {
							circleIntent = new Intent(CircleDynamicActivity.this,
									CircleDetailWithNotMemberActivity.class);
						}

					} else {// 不是圈子成员
						circleIntent = new Intent(CircleDynamicActivity.this,
								CircleDetailWithNotMemberActivity.class);
					}

					// 读取本地保存的分享设置和圈子类型
					boolean isShareSportRecord = sp.getBoolean(
							circleEntity.getGroupId(),
							circleEntity.isShareSportRecord());
					String type = sp.getString(
							"type", circleEntity.getType());
					Bundle bundle = new Bundle();
					// 将当前的圈子信息传给圈子详情页面
					circleEntity.setShareSportRecord(isShareSportRecord);
					circleEntity.setType(type);
					bundle.putSerializable("cirenty", circleEntity);
					circleIntent.putExtras(bundle);
					startActivity(circleIntent);

				}
			} catch (Exception e) {

			}

			break;
		case R.id.btn_judge_ismember:

			// Members go to the rank screen. Non-members start the join flow, which ends in reply
			// 1233533 or in the audit-message screen.
			if (circleList != null && circleList.size() > 0) {
				circleEntity = circleList.get(0);
				if (circleEntity.isGroupUser()) { // 当前用户是否属于圈子成员
					Intent intent = new Intent(CircleDynamicActivity.this,
							CircleRankActivity.class);
					intent.putExtra("groupId", groupId);
					startActivity(intent);
				} else {
					if (!"".equals(userId) && !"".equals(groupId)) {
						// Cleared here so that a join made after an earlier exit does not make
						// onDestroy start the exit handling.
						isExitCircle = false;
						// 加入圈子的情况
						if (!TextUtils.isEmpty(circleEntity.getApplyOptions())
								&& circleEntity.getApplyOptionMap().get("title") != null) {
							String title=circleEntity.getApplyOptionMap().get("title").toString();
							String value=circleEntity.getApplyOptionMap().get("value").toString();
							if(!TextUtils.isEmpty(title) || !TextUtils.isEmpty(value)){ // 加群组之前需要回答问题
								joinDialog(circleEntity);
							}else{
								if (circleEntity.getIsAudit() == 0) {
									circleApi.addCircleMember(userId, groupId,
											CircleDynamicActivity.this,
											1233533);
								} else {
									Intent auditIntent = new Intent(
											CircleDynamicActivity.this,
											JoinCircleSendAuditMsgActivity.class);
									auditIntent
											.putExtra("groupId", groupId);
									startActivity(auditIntent); // 跳转到输入审核消息页面
								}
								
							}
						} else {
							circleApi.addCircleMember(userId, groupId,
									CircleDynamicActivity.this,
									1233533);
						}

					}
				}
			}

			break;
		case R.id.circle_activity_list_bg:// 进入圈子的活动列表
			// Opens this group's campaign list and closes this screen.
			Intent campaign = new Intent(this, CircleCampaignActivity.class);
			campaign.putExtra("groupId", groupId);
			startActivity(campaign);
			finish();
			break;
		}

	}

	/**
	 * 注册广播接收者
	 **/

	public void registerReceiver() {
		// Listens for the "com.circle.dynamic" action; receiver handles the circle_tag values, and
		// onDestroy unregisters it.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.circle.dynamic");
		registerReceiver(receiver, filter);
	}

	int addindex = 0;

	/**
	 * Records the dy_list position used by the comment reply 3434 and the like reply 343444; it
	 * has to be set before those replies arrive.
	 */
	public void addCommentIndex(int add_index) {
		addindex = add_index;
	}

	/**
	 * param[0] is the integer tag passed with the request, and param[1] is the reply body, which
	 * is handled only when it is a String. Each case parses that JSON and updates lists and views.
	 */
	public void resultBack(Object... param) {
		int flag = (Integer) param[0];
		switch (flag) {

		case 12333:// 获取某一个圈子的信息

			// A successful group info reply resets circleList, dy_list, pageIndex and the pinned
			// flag, so the post chain restarts at page 0 and then fetches the pinned posts. Fields
			// read with getString must be present, or the JSONException branch shows the
			// parse-failure toast; optInt gives 0 when a field is missing.
			if (param.length > 0) {
				if (param[1] != null && param[1] instanceof String) {
					final String datas = param[1].toString();
					try {

						JSONObject json = new JSONObject(datas);

						boolean success = json.getBoolean("success");

						if (success) {
							circleList.clear();
							dy_list.clear();
							pageIndex = 0;
							isFirstGetTopTopic = true;
							JSONArray dataArray = json.getJSONArray("data");
							for (int i = 0; i < dataArray.length(); i++) {
								JSONObject eachObj = (JSONObject) dataArray
										.get(i);
								String createTime = eachObj
										.getString("createTime");
								String remark = eachObj.getString("remark");
								String lastUpdateTime = eachObj
										.getString("lastUpdateTime");
								String lng = eachObj.getString("lng");
								String groupSystemId = eachObj
										.getString("groupSystemId");
								String type = eachObj.getString("type");
								String city = eachObj.getString("city");
								String id = eachObj.getString("id");
								String slogan = eachObj.getString("slogan");
								String parentId = eachObj.getString("parentId");
								// 当前用户在这个圈子的排名
								int userFromGroupTop = eachObj
										.optInt("userFromGroupTop");

								int maxMembers = eachObj.optInt("maxMembers");

								String description = eachObj
										.getString("description");
								String name = eachObj.getString("name");
								int totalMembers = eachObj
										.optInt("totalMembers");
								String logoPath = eachObj
										.getString("logoPath");
								// 圈子总里程
								int totalMileage = eachObj
										.optInt("totalMileage");

								String lat = eachObj.getString("lat");
								/**
								 * 用在函数dynamicAdapter.setUserFromGroupRole
								 * —>显示给管理员和系统管理员显示隐藏有关的东西
								 */
								String userFromGroupRole = eachObj
										.getString("userFromGroupRole");

								boolean groupUser = eachObj
										.getBoolean("groupUser");

								String groupId = eachObj.getString("groupId");

								String relativeDistance = eachObj
										.getString("relativeDistance");

								String base = eachObj.getString("base");

								String groupSystemName = eachObj
										.getString("groupSystemName");

								String activityType = eachObj
										.getString("activityType");
								// 活动数量
								int eventNumber = eachObj
										.optInt("eventNumber");
								// 是否自动分享运动记录
								int isAutoShare = eachObj
										.optInt("isAutoShare");
								// 加入圈子是否需要审核
								int isAudit = eachObj.optInt("isAudit");
								// applyOptions 申请选项
								String applyOptions = eachObj
										.optString("applyOptions");

								// 将用户在圈子中的角色和圈子名称传给适配器
								dynamicAdapter
										.setUserFromGroupRole(userFromGroupRole);
								dynamicAdapter.setGroupName(name);

								CircleEntity circleEntity = new CircleEntity();
								circleEntity.setGroupId(groupId);
								circleEntity.setLogoPath(logoPath);
								circleEntity.setName(name);
								circleEntity.setDescription(description);
								circleEntity.setBase(base);
								circleEntity.setIsAudit(isAudit);
								circleEntity.setGroupSystemName(groupSystemName);
								circleEntity.setTotalMembers(totalMembers);
								circleEntity.setTotalMileage(totalMileage);
								circleEntity.setGroupUser(groupUser);
								circleEntity.setUserFromGroupTop(userFromGroupTop);
								circleEntity.setUserFromGroupRole(userFromGroupRole);
								circleEntity.setEventNumber(eventNumber);
								circleEntity.setMaxMembers(maxMembers);
								circleEntity.setType(type);
								// 0 and 1 set the share flag to false or true; any other value
								// leaves the entity's default.
								if (isAutoShare == 0) {
									circleEntity.setShareSportRecord(false);
								} else if (isAutoShare == 1) {
									circleEntity.setShareSportRecord(true);
								}

								circleEntity.setApplyOptions(applyOptions);
								// Only the first object of the applyOptions JSON array is parsed,
								// using fastjson. Its title, value, key and index go into the map
								// that onClick and joinDialog read.
								if (!TextUtils.isEmpty(applyOptions)) {
									com.alibaba.fastjson.JSONObject aObj = (com.alibaba.fastjson.JSONObject) JSON
											.parseArray(applyOptions).get(0);
									String applyTitle = aObj.getString("title");
									String applyValue = aObj.getString("value");
									String applyKey = aObj.getString("key");
									int applyIndex = aObj.getIntValue("index");
									HashMap<String, Object> applyOptionMap = new HashMap<String, Object>();
									applyOptionMap.put("title", applyTitle);
									applyOptionMap.put("value", applyValue);
									applyOptionMap.put("key", applyKey);
									applyOptionMap.put("index", applyIndex);
									circleEntity
											.setApplyOptionMap(applyOptionMap);
								}
								circleList.add(circleEntity);

							}
							// Binding also requests the first page of posts, so the feed loads
							// only after group info has been parsed.
							bindCircleInfo(circleList);
						} else {
							// Known error codes each show a toast; any other code is ignored
							// without a message.
							int errCode = json.getInt("errorCode");

							if (errCode == 400) {

								ToastUtils.ShowTextToastShort(
										CircleDynamicActivity.this, "groupId为空");

							} else if (errCode == 809) {

								ToastUtils.ShowTextToastShort(
										CircleDynamicActivity.this,
										"通过groupId找不到相应的Group");

							} else if (errCode == 500) {

								ToastUtils.ShowTextToastShort(
										CircleDynamicActivity.this, "创建Group错误");

							}

						}

					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils
								.ShowTextToastShort(
										CircleDynamicActivity.this,
										getResources().getString(
												R.string.json_parse_failed));
					}

				}

			}

			break;
		// A success reply, or a failure with errorCode 851, is handled as joined; optInt returns 0
		// when errorCode is absent, so a plain success also takes the joined branch. Codes 400 and
		// 811 show toasts.
		case 1233533:// 加入圈子操作

			if (param.length > 0) {
				if (param[1] != null && param[1] instanceof String) {
					final String datas = param[1].toString();
					try {
						JSONObject json = new JSONObject(datas);
						boolean success = json.getBoolean("success");
						int errCode = json.optInt("errorCode");
						if (!success
								&& errCode != 851) {
							if (errCode == 400) {

								ToastUtils.ShowTextToastShort(
										CircleDynamicActivity.this, "参数异常");

							} else if (errCode == 811) {

								ToastUtils.ShowTextToastShort(
										CircleDynamicActivity.this,
										"加入号团失败.(您已被该号团的管理员拉黑)");

							}

						} else {
							// Each data entry is read with getString, so a missing key sends the
							// reply to the parse-failure toast before any broadcast or refresh
							// happens.
							JSONArray dataArray = json.getJSONArray("data");
							for (int i = 0; i < dataArray.length(); i++) {

								JSONObject eachObj = (JSONObject) dataArray
										.get(i);

								String groupId = eachObj.getString("groupId");

								String createTime = eachObj
										.getString("createTime");

								String status = eachObj.getString("status");

								String lastUpdateTime = eachObj
										.getString("lastUpdateTime");

								String userId = eachObj.getString("userId");

								String accessControlType = eachObj
										.getString("accessControlType");

							}
							// 发出广播,刷新圈子列表页面和圈子动态页面
							sendJoinReceiver();

							// Re-fetches group info with tag 123343, which redraws the header
							// without resetting the post list.
							if (!"".equals(this.userId)
									&& !"".equals(groupId)) {
								// 获取圈子信息接口
								circleApi.getGroupInfo(this.userId, groupId,
										CircleDynamicActivity.this, 123343);
							}

							// Posts a welcome text containing the logged-in user's nickname to the
							// group through the share API; its reply comes back as tag 12, which
							// puts the new post at the top.
							String fromUserId = MyApplication.getInstance()
									.getLoginUserInfo().getUserId();
							String nickName = MyApplication.getInstance()
									.getLoginUserInfo().getNickName();
							String content = "新人[" + nickName + "]报道.";

							JSONObject shareParams = CircleShareUtils
									.getShareTextOrImageParams(
											circleEntity != null ? circleEntity.getGroupId() : groupId,
											fromUserId, content, null);

							if (shareParams != null) {
								circleApi.circleShareTextOrImage(
										shareParams.toString(),
										CircleDynamicActivity.this, 12);
							}

						
						}

					} catch (JSONException e) {

						e.printStackTrace();

						ToastUtils
								.ShowTextToastShort(
										CircleDynamicActivity.this,
										getResources().getString(
												R.string.json_parse_failed));
					}

				}
			}

			break;

		// Appends the returned page and switches between the list and the empty label. On the
		// first page after a reset, it asks for the pinned posts (reply 31) and leaves the redraw
		// to that reply; otherwise it redraws here. circleList must already hold the group for the
		// pinned request.
		case 323:

			if (param.length > 0) {
				if (param[1] != null && param[1] instanceof String) {
					final String datas = param[1].toString();
					dy_list.addAll(CircleShareUtils.getCircleDynamicEntity(
							datas, CircleDynamicActivity.this));

					if (dy_list != null && dy_list.size() > 0) {
						none_dynamic.setVisibility(View.GONE);
						lv_dynamic.setVisibility(View.VISIBLE);
					} else {
						lv_dynamic.setVisibility(View.GONE);
						none_dynamic.setText("暂无动态");
						none_dynamic.setVisibility(View.VISIBLE);
					}

					// 设置顶置信息

					if (isFirstGetTopTopic) { // 是第一次，获取顶置的数据

						circleApi.getTopDynamic(MyApplication.getInstance()
								.getLoginUserInfo().getUserId(), "GROUP",
								circleList.get(0).getGroupId(),
								CircleDynamicActivity.this, 31);

					} else {

						CircleDynamicActivity.this.runOnUiThread(new Runnable() { // 在主线程中刷新UI
									public void run() {
										if (dynamicAdapter != null) {
											dynamicAdapter
													.notifyDataSetChanged();
										}

									}

								});
					}

				}

			}

			break;
		// A successful share reply inserts the new posts at index 0 and redraws on the UI thread;
		// failure codes 400, 801 and 500 show toasts.
		case 12:

			if (param.length > 0) {
				if (param[1] != null && param[1] instanceof String) {
					final String datas = param[1].toString();
					if (jsonUtils.getBoolean(datas,
							"success")) {

						ArrayList<DynamicEntity> addDynamicNotify = (ArrayList<DynamicEntity>) CircleShareUtils
								.addDynamicNotify(datas,
										CircleDynamicActivity.this);

						if (dy_list != null && addDynamicNotify != null) {

							dy_list.addAll(0, addDynamicNotify);

							CircleDynamicActivity.this
									.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											dynamicAdapter
													.notifyDataSetChanged();

										}
									});

						}

					} else {

						int errorCode = jsonUtils.getErrorCode(datas);

						switch (errorCode) {
						case 400:// 参数错误

							Toast.makeText(CircleDynamicActivity.this,
									"分享失败,输入参数不合法.", Toast.LENGTH_SHORT)
									.show();

							break;
						case 801:// 获取对象错误

							Toast.makeText(CircleDynamicActivity.this,
									"分享失败,获取对象错误.", Toast.LENGTH_SHORT)
									.show();

							break;
						case 500:// 服务异常

							Toast.makeText(CircleDynamicActivity.this,
									"分享失败,服务器异常.", Toast.LENGTH_SHORT)
									.show();

							break;
						default:

							break;
						}
					}

				}

			}

			break;

		// Clears the input and appends each returned comment to the post at addindex, using the
		// logged-in user's nickname, since the nickname is not read from the reply.
		case 3434:// 提交评论

			if (param.length > 0) {
				if (param[1] != null && param[1] instanceof String) {
					final String datas = param[1].toString();
					try {

						JSONObject json = new JSONObject(datas);

						boolean success = json.getBoolean("success");

						if (success) {

							et_input_comment.setText("");

							JSONArray dataArray = json.getJSONArray("data");

							for (int i = 0; i < dataArray.length(); i++) {

								JSONObject eachObj = (JSONObject) dataArray
										.get(i);

								int topicId = eachObj.optInt("topicId");
								String content = eachObj.getString("content");
								String imgs = eachObj.getString("imgs");
								int fromUserId = eachObj.optInt("fromUserId");
								int toUserId = eachObj.optInt("toUserId");

								CommentEntity commentEntity = new CommentEntity();
								commentEntity.setContent(content);
								commentEntity.setImgs(imgs);
								commentEntity.setNickName(MyApplication
										.getInstance().getLoginUserInfo()
										.getNickName());
								commentEntity.setToUserId(toUserId);
								commentEntity.setTopicId(topicId);
								commentEntity.setFromUserId(fromUserId);
								dy_list.get(addindex).getCommentList()
										.add(commentEntity);
								dynamicAdapter.notifyDataSetChanged();
							}
							dynamicAdapter.notifyDataSetChanged();

						} else {
							int errCode = json.getInt("errorCode");
							if (errCode == 400) {
								ToastUtils.ShowTextToastShort(
										CircleDynamicActivity.this, "输入参数不合法");
							} else if (errCode == 500) {
								ToastUtils.ShowTextToastShort(
										CircleDynamicActivity.this, "服务器异常");
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils
								.ShowTextToastShort(
										CircleDynamicActivity.this,
										getResources().getString(
												R.string.json_parse_failed));
					}
				}
			}

			break;

		// On success the like count of the post at addindex goes up by one, for example from 4 to
		// 5, and the post is marked as liked; codes 400, 804, 811 and 500 show different toasts.
		case 343444:// 对某条动态点赞的操作

			if (param.length > 0) {
				if (param[1] != null && param[1] instanceof String) {
					final String datas = param[1].toString();
					try {

						JSONObject json = new JSONObject(datas);

						boolean success = json.getBoolean("success");

						if (success) {

							et_input_comment.setText("");
							// 成功之后对应的dy中的赞+1变色
							dy_list.get(addindex).setNum_of_likes(
									dy_list.get(addindex).getNum_of_likes() + 1);
							dy_list.get(addindex).setLike(true); // 已经点过赞了
							dynamicAdapter.notifyDataSetChanged(); // 刷新界面

						} else {

							int errCode = json.getInt("errorCode");

							if (errCode == 400) {

								ToastUtils.ShowTextToastShort(
										CircleDynamicActivity.this, "输入参数不合法");

							} else if (errCode == 804) {

								ToastUtils.ShowTextToastShort(
										CircleDynamicActivity.this, "已经点过赞了");

							} else if (errCode == 811) {

								ToastUtils.ShowTextToastShort(
										CircleDynamicActivity.this, "不能给自己点赞");

							} else if (errCode == 500) {

								ToastUtils.ShowTextToastShort(
										CircleDynamicActivity.this, "服务器异常");

							}

						}

					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils
								.ShowTextToastShort(
										CircleDynamicActivity.this,
										getResources().getString(
												R.string.json_parse_failed));
					}

				}
			}
			break;
		// Handles the group info requested after a join. The list is cleared before parsing, so a
		// failed reply leaves circleList empty. Fewer fields are copied than in reply 12333 (no
		// event count, type or apply options), and the header is updated here directly, so no post
		// request follows.
		case 123343:// 将获取到的圈子信息绑定到界面上

			if (param.length > 0) {
				if (param[1] != null && param[1] instanceof String) {
					String datas = param[1].toString();

					try {
						if (circleList.size() > 0) {
							circleList.clear();
						}
						JSONObject json = new JSONObject(datas);

						boolean success = json.getBoolean("success");

						if (success) {

							JSONArray dataArray = json.getJSONArray("data");

							for (int i = 0; i < dataArray.length(); i++) {
								JSONObject eachObj = (JSONObject) dataArray
										.get(i);
								String createTime = eachObj
										.getString("createTime");
								String remark = eachObj.getString("remark");
								String lastUpdateTime = eachObj
										.getString("lastUpdateTime");
								String lng = eachObj.getString("lng");
								String groupSystemId = eachObj
										.getString("groupSystemId");
								String type = eachObj.getString("type");
								String city = eachObj.getString("city");
								String id = eachObj.getString("id");
								String slogan = eachObj.getString("slogan");
								String parentId = eachObj.getString("parentId");
								// 用户在圈子中的排名
								int userFromGroupTop = eachObj
										.optInt("userFromGroupTop");

								String maxMembers = eachObj
										.getString("maxMembers");

								String description = eachObj
										.getString("description");

								String name = eachObj.getString("name");

								int totalMembers = eachObj
										.optInt("totalMembers");

								String logoPath = eachObj
										.getString("logoPath");
								// 圈子加入是否需要审核
								int isAudit = eachObj.optInt("isAudit");
								int totalMileage = eachObj
										.optInt("totalMileage");

								String lat = eachObj.getString("lat");
								// SYSTEM代表系统管理员
								String userFromGroupRole = eachObj
										.getString("userFromGroupRole");

								boolean groupUser = eachObj
										.getBoolean("groupUser");

								String groupId = eachObj.getString("groupId");

								String relativeDistance = eachObj
										.getString("relativeDistance");

								String base = eachObj.getString("base");

								String groupSystemName = eachObj
										.getString("groupSystemName");

								String activityType = eachObj
										.getString("activityType");

								CircleEntity circleEntity = new CircleEntity();

								circleEntity.setGroupId(groupId);
								circleEntity.setLogoPath(logoPath);
								circleEntity.setName(name);
								circleEntity.setIsAudit(isAudit);
								circleEntity.setDescription(description);
								circleEntity.setBase(base);
								circleEntity
										.setGroupSystemName(groupSystemName);
								circleEntity.setTotalMembers(totalMembers);
								circleEntity.setTotalMileage(totalMileage);
								circleEntity.setGroupUser(groupUser);
								circleEntity
										.setUserFromGroupTop(userFromGroupTop);
								circleEntity
										.setUserFromGroupRole(userFromGroupRole);

								circleList.add(circleEntity);
								btn_judge_ismember.setEnabled(true); // 设置可用
								if (groupUser) {

									DynamicAdapter.setGroupUser(true);

									if (!userFromGroupRole
											.equals("PENDING_AUDIT")) {
										btn_right_txt.setVisibility(View.VISIBLE);
									} else {
										btn_right_txt.setVisibility(View.GONE);
									}

									// 判断是否参加了圈子:是:显示当前的排名，否:显示加入圈子
									btn_judge_ismember
											.setBackgroundResource(R.drawable.circle_dynamic_paiming);
									// A pending-audit user in an audited group sees a disabled
									// button with the pending label; otherwise the button shows
									// the rank text built from three string resources around
									// userFromGroupTop.
									if (isAudit == 1
											&& userFromGroupRole
													.equals("PENDING_AUDIT")) {// 待审核的用户
										btn_judge_ismember.setText("待审核");
										btn_judge_ismember.setEnabled(false); // 设置为不可用
									} else {
										btn_judge_ismember
												.setText(getResources()
														.getString(
																R.string.rankings_in_circles)
														+ getResources()
																.getString(
																		R.string.rank)
														+ userFromGroupTop
														+ getResources()
																.getString(
																		R.string.rank_result));
									}
									btn_judge_ismember.setTextSize(14);
									btn_judge_ismember.setTextColor(Color
											.parseColor("#0089cb"));

								} else {

									DynamicAdapter.setGroupUser(false);
									btn_right_txt.setVisibility(View.GONE);
									btn_judge_ismember
											.setBackgroundResource(R.drawable.circle_dynamic_join);
									btn_judge_ismember.setText(getResources()
											.getString(R.string.join));
									btn_judge_ismember.setTextSize(14);
									btn_judge_ismember.setTextColor(Color
											.parseColor("#ffffff"));
								}
								if (!"".equals(logoPath)) {
									imageLoader.displayImage(logoPath,
											circle_avatar, options);
								}

								tv_memberno.setText(totalMembers + "");
								// Integer division by 1000, so 12345 becomes "12".
								tv_kilometre.setText((totalMileage / 1000) + "");

							}
						} else {
							int errCode = json.getInt("errorCode");
							if (errCode == 400) {
								ToastUtils.ShowTextToastShort(
										CircleDynamicActivity.this, "groupId为空");
							} else if (errCode == 809) {
								ToastUtils.ShowTextToastShort(
										CircleDynamicActivity.this,
										"通过groupId找不到相应的Group");
							} else if (errCode == 500) {
								ToastUtils.ShowTextToastShort(
										CircleDynamicActivity.this, "创建Group错误");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils
								.ShowTextToastShort(
										CircleDynamicActivity.this,
										getResources().getString(
												R.string.json_parse_failed));
					}
				}
			}
			break;

		// A successful delete reply removes each entity queued in tempDynamicEntitys from dy_list.
		// A removal at index 0 clears dy_list_top, because pinned posts sit at the front.
		case 13348:
			if (param.length > 0) {
				if (param[1] != null && param[1] instanceof String) {
					final String datas = param[1].toString();

					try {
						if (jsonUtils.getBoolean(datas,
								"success")) {

							if (tempDynamicEntitys != null
									&& tempDynamicEntitys.size() > 0) {

								for (int a = 0; a < tempDynamicEntitys.size(); a++) {

									int indexOf = dy_list
											.indexOf(tempDynamicEntitys.get(a));
									dy_list.remove(indexOf);
									// 判断如果删除的是第一条数据,刷新置顶数据
									if (indexOf == 0) {
										if (dy_list_top != null
												&& dy_list_top.size() > 0) {
											dy_list_top.clear();
										}
									}
								}
								dynamicAdapter.notifyDataSetChanged();
							}

							Toast.makeText(CircleDynamicActivity.this,
									"删除动态成功..", Toast.LENGTH_SHORT).show();

						} else {

							int errorCode = jsonUtils.getErrorCode(datas);

							switch (errorCode) {
							case 400:// 参数错误

								Toast.makeText(CircleDynamicActivity.this,
										"删除动态失败(输入参数不合法)..", Toast.LENGTH_SHORT)
										.show();

								break;
							case 500:// 服务异常

								Toast.makeText(CircleDynamicActivity.this,
										"删除动态失败(服务器异常)..", Toast.LENGTH_SHORT)
										.show();

								break;

							case 801:// 获取对象错误

								Toast.makeText(CircleDynamicActivity.this,
										"删除动态失败(获取对象错误)..", Toast.LENGTH_SHORT)
										.show();

								break;

							default:

								break;
							}
						}
						// The queue is emptied after both success and failure, so a later delete
						// reply does not handle the same entities again.
						tempDynamicEntitys.clear();

					} catch (Exception e) {
						Log.i("devlog", "error9072" + e.toString());
					}
				}
			}
			break;

		// On success, the entity's share flag is saved under its group id, which is the value the
		// header click reads back later. Codes 400 and 500 share one toast, and 811 and 814 share
		// another.
		case 24:// 设置自动分享运动记录
			if (param.length > 0) {
				if (param[1] != null && param[1] instanceof String) {
					final String datas = param[1].toString();
					try {
						if (jsonUtils.getBoolean(datas,
								"success")) { // 设置成功
							sp.edit()
									.putBoolean(circleEntity.getGroupId(),
											circleEntity.isShareSportRecord())
									.commit();
						} else { // 设置失败
							int errorCode = jsonUtils.getErrorCode(datas);
							switch (errorCode) {
							case 400:
							case 500:

								Toast.makeText(this, "设置失败(服务器异常 )..",
										Toast.LENGTH_SHORT).show();

								break;
							case 811:
							case 814:

								Toast.makeText(this, "设置失败(用户不是圈子成员)..",
										Toast.LENGTH_SHORT).show();
								break;
							}
						}
					} catch (Exception e) {
						Log.i("devlog",
								"error90723" + e.toString());
					}

				}

			}

			break;

		// On success, the entries of dy_list_top are taken out of dy_list and inserted one by one
		// at index 0 with level 1. The order reverses: pinned [A, B] gives [B, A, ...].
		case 29:// 设置置顶
			if (param.length > 0) {
				if (param[1] != null && param[1] instanceof String) {
					final String datas = param[1].toString();
					try {
						if (jsonUtils.getBoolean(datas,
								"success")) {

							if (dy_list_top != null && dy_list_top.size() > 0) {
								dy_list.removeAll(dy_list_top);
								for (DynamicEntity d : dy_list_top) {
									d.setLevel(1);
									dy_list.add(0, d);
								}
								CircleDynamicActivity.this
										.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												if (dynamicAdapter != null) {
													dynamicAdapter
															.notifyDataSetChanged();
												}

											}

										});
							}

						} else {
							int errorCode = jsonUtils.getErrorCode(datas);
							switch (errorCode) {
							case 400:
								Toast.makeText(this, "设置失败,输入参数不合法",
										Toast.LENGTH_SHORT).show();
								break;
							case 500:
								Toast.makeText(this, "设置失败,服务器异常",
										Toast.LENGTH_SHORT).show();

								break;
							case 809:
								Toast.makeText(this, "设置失败,无法获取相关数据",
										Toast.LENGTH_SHORT).show();
								break;
							case 811:
								Toast.makeText(this, "设置失败,用户权限不足",
										Toast.LENGTH_SHORT).show();
								break;
							default:
								break;
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
						Log.i("devlog",
								"CircleDynamicActivity_error1:" + e.toString());
					}

				}

			}

			break;

		// Uses the topicTypeId of the last data entry. It loops over a copy of dy_list_top, so
		// removing entries inside the loop is allowed; a match gets level 0 and leaves both lists,
		// then goes back at topIndex when that is above -1, or otherwise at the end.
		case 30:// 取消置顶

			if (param.length > 0) {
				if (param[1] != null && param[1] instanceof String) {
					final String datas = param[1].toString();

					try {

						if (jsonUtils.getBoolean(datas,
								"success")) {

							String topicTypeId = "";

							JSONObject json = new JSONObject(datas);

							JSONArray jsonList = json.getJSONArray("data");

							if (jsonList != null && jsonList.length() > 0) {
								for (int a = 0; a < jsonList.length(); a++) {
									JSONObject j = (JSONObject) jsonList.get(a);
									topicTypeId = j.optString("topicTypeId");
								}

								for (DynamicEntity d : new ArrayList<DynamicEntity>(dy_list_top)) {

									if (d.getTopicTypeId().equalsIgnoreCase(
											topicTypeId)) {
										d.setLevel(0);
										dy_list_top.remove(d);
										dy_list.remove(d);
										if (topIndex > -1) {
											dy_list.add(topIndex, d);
										} else {
											dy_list.add(d);
										}
										CircleDynamicActivity.this
												.runOnUiThread(new Runnable() {
													@Override
													public void run() {
														if (dynamicAdapter != null) {
															dynamicAdapter
																	.notifyDataSetChanged();
														}

													}

												});
									}

								}
							}

						} else {
							int errorCode = jsonUtils.getErrorCode(datas);
							switch (errorCode) {
							case 400:
								Toast.makeText(this, "设置失败,输入参数不合法",
										Toast.LENGTH_SHORT).show();
								break;
							case 500:
								Toast.makeText(this, "设置失败,服务器异常",
										Toast.LENGTH_SHORT).show();

								break;
							case 809:
								Toast.makeText(this, "设置失败,无法获取相关数据",
										Toast.LENGTH_SHORT).show();
								break;
							case 811:
								Toast.makeText(this, "设置失败,用户权限不足",
										Toast.LENGTH_SHORT).show();
								break;
							default:
								break;
							}
						}

					} catch (Exception e) {
						Log.i("devlog",
								"CircleDynamicActivity_error2:" + e.toString());
					}
				}
			}

			break;

		// The flag is cleared first, so later pages of the same load do not ask for pinned posts
		// again. The pinned list is replaced and put in front of the page: page [p1..p10] with
		// pinned [t1] gives [t1, p1..p10].
		case 31:// 获取置顶

			isFirstGetTopTopic = false;
			if (param.length > 0) {
				if (param[1] != null && param[1] instanceof String) {
					final String datas = param[1].toString();

					dy_list_top.clear();
					setTopDynamic(CircleShareUtils.getCircleDynamicEntity(
							datas, CircleDynamicActivity.this));
					dy_list.addAll(0, dy_list_top);
					if (dy_list != null && dy_list.size() > 0) {
						lv_dynamic.setVisibility(View.VISIBLE);
						none_dynamic.setVisibility(View.GONE);
					}

					CircleDynamicActivity.this.runOnUiThread(new Runnable() { // 在主线程中刷新UI
								public void run() {
									if (dynamicAdapter != null) {
										dynamicAdapter.notifyDataSetChanged();
									}
								}
							});
				}

			}

			break;

		}

	}

	/**
	 * 设置置顶数据
	 * 
	 * @param dynamicEntitys
	 */
	public void setTopDynamic(List<DynamicEntity> dynamicEntitys) {

		// A null or empty input leaves dy_list_top unchanged; the 31 reply has already cleared it,
		// so in that case nothing is pinned.
		if ((dynamicEntitys != null && dynamicEntitys.size() >= 1)) {
			if (dy_list_top == null) {
				dy_list_top = new ArrayList<DynamicEntity>();
			}
			if (dy_list_top.size() > 0) {
				dy_list_top.clear();
			}
			dy_list_top.addAll(dynamicEntitys);
		}

	}

	/**
	 * 根据获取的圈子信息绑定到界面上
	 * 
	 * @param circleList
	 */
	private void bindCircleInfo(List<CircleEntity> circleList) {
		// Uses only the first entry. Members get the name as title, the menu unless pending audit,
		// and the rank text. Non-members get the join button when from is empty, or an automatic
		// join when they came from the forum. Then the logo, counts and group id are set, and the
		// first page is requested.
		if (circleList != null && circleList.size() > 0) {
			CircleEntity entity = circleList.get(0);

			if (entity.isGroupUser()) { // 已经是圈子的成员,显示圈子名称
				tv_title.setText(entity.getName());

				DynamicAdapter.setGroupUser(true);

				if (!(entity.getUserFromGroupRole()
						.equals("PENDING_AUDIT"))) {
					btn_right_txt.setVisibility(View.VISIBLE);
				} else {
					btn_right_txt.setVisibility(View.GONE);
				}

				btn_judge_ismember
						.setBackgroundResource(R.drawable.circle_dynamic_paiming);
				if (entity.getIsAudit() == 1
						&& entity
								.getUserFromGroupRole()
								.equals("PENDING_AUDIT")) {// 待审核的用户
					btn_judge_ismember.setText("待审核");
					btn_judge_ismember.setEnabled(false); // 设置为不可用
				} else {
					btn_judge_ismember.setText(getResources().getString(
							R.string.rankings_in_circles)
							+ getResources().getString(R.string.rank)
							+ entity.getUserFromGroupTop()
							+ getResources().getString(R.string.rank_result));
				}
				btn_judge_ismember.setTextSize(14);
				btn_judge_ismember.setTextColor(Color.parseColor("#0089cb"));

			} else {// 不是某个圈子成员
				if (TextUtils.isEmpty(from)) {
					// 这时候为加入圈子
					DynamicAdapter.setGroupUser(false);
					btn_right_txt.setVisibility(View.GONE);
					btn_judge_ismember
							.setBackgroundResource(R.drawable.circle_dynamic_join);
					btn_judge_ismember.setText(getResources().getString(
							R.string.join));
					btn_judge_ismember.setTextSize(14);
					btn_judge_ismember.setTextColor(Color
							.parseColor("#ffffff"));
				} else if (!TextUtils.isEmpty(from)
						&& "from_cheats_forum".equals(from)) {
					// 从论坛进来时直接加入圈子
					tv_title.setText(entity.getName());
					circleApi.addCircleMember(userId, groupId,
							CircleDynamicActivity.this,
							1233533);
				}
			}

			// The logo is loaded only when a path is present; otherwise the avatar keeps the image
			// it already shows.
			if (!"".equals(entity.getLogoPath())) {
				imageLoader.displayImage(entity.getLogoPath(), circle_avatar,
						options);
			}

			tv_memberno.setText(entity.getTotalMembers() + "");
			// Mileage is shown in thousands through integer division, so 2500 shows "2".
			tv_kilometre.setText((entity.getTotalMileage() / 1000) + "");
			tv_event_count.setText(entity.getEventNumber() + "");
			dynamicAdapter.getGroupId(entity.getGroupId());
			requestDynamic();

		}
	}

	/**
	 * Handles the "com.circle.dynamic" broadcasts sent from other screens; circle_tag selects
	 * update after joining, reset after leaving, or closing this screen.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			String circleTag = intent
					.getStringExtra("circle_tag");

			if ("com.circle.dynamic".equals(action)) {
				// After a join, the member count and rank label come straight from the extras, and
				// no request is sent.
				if ("add_circle".equals(circleTag)) {
					String memberNum = intent.getStringExtra("memberNum");
					String paimingStr = intent.getStringExtra("paimingStr");

					tv_memberno.setText(memberNum);
					btn_judge_ismember
							.setBackgroundResource(R.drawable.circle_dynamic_paiming);
					btn_judge_ismember.setText(paimingStr);
					btn_judge_ismember.setTextSize(14);
					btn_judge_ismember.setTextColor(Color.parseColor("#0089cb"));
				} else if ("exit_circle".equals(circleTag)) {
					String memberNum = intent.getStringExtra("memberNum");
					String paimingStr = intent.getStringExtra("paimingStr");

					tv_memberno.setText(memberNum);
					btn_right_txt.setVisibility(View.GONE);
					btn_judge_ismember
							.setBackgroundResource(R.drawable.circle_dynamic_join);
					btn_judge_ismember.setText(getResources().getString(
							R.string.join));
					btn_judge_ismember.setTextSize(14);
					btn_judge_ismember
							.setTextColor(Color.parseColor("#ffffff"));

					// Marks the cached group as not joined, so that taps made before the refetch
					// returns take the non-member paths.
					if (circleList != null && circleList.size() > 0) {
						CircleEntity newEntity = circleList.get(0);
						newEntity.setGroupUser(false);
						circleList.set(0, newEntity);

					}

					/**
					 * 获取圈子信息接口
					 */
					if (!"".equals(userId) && !"".equals(groupId)) {

						if (NetworkUtils
								.isNetworkAvailable(CircleDynamicActivity.this)) {
							// from is cleared so that bindCircleInfo, run by the 12333 reply,
							// shows the join button instead of joining again for a forum entry.
							from = "";
							// 获取圈子信息接口
							circleApi.getGroupInfo(userId, groupId,
									CircleDynamicActivity.this, 12333);
						} else {
							ToastUtils.ShowTextToastShort(
									CircleDynamicActivity.this, "没有网络连接,请检查网络");
						}
					}

				} else if ("finish_circle".equals(circleTag)) {
					CircleDynamicActivity.this.finish();
				}
			}

		}
	};

	/**
	 * Unregisters the receiver registered in onCreate and removes this activity from the shared
	 * list. If an exit was reported through onNewIntent, it starts NavigationActivity with the
	 * exit action and the group entity.
	 */
	protected void onDestroy() {
		unregisterReceiver(receiver);
		if (Constants.activitys != null) {
			if (Constants.activitys.contains(CircleDynamicActivity.this)) {
				Constants.activitys.remove(CircleDynamicActivity.this);
			}

		}

		// 退出了圈子时，启动NavigationActivity处理退出圈子
		if (isExitCircle) {
			Intent i = new Intent(this, NavigationActivity.class);
			i.setAction("com.action.exit_circle");
			i.putExtra("circleEntity", circleEntity);
			startActivity(i);
		}

		super.onDestroy();
	}

	/**
	 * Stops both list indicators and sets the refresh-time label; it runs right after the request
	 * is sent, not when the reply arrives.
	 */
	private void onLoad() {
		lv_dynamic.stopRefresh();
		lv_dynamic.stopLoadMore();
		lv_dynamic.setRefreshTime("刚刚");
	}

	/**
	 * After 2 s, resets to page 0, clears the list and marks the pinned posts for refetching
	 * before asking again. The list shows empty until reply 323 fills it.
	 */
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				pageIndex = 0;
				dy_list.clear();

				isFirstGetTopTopic = true;

				operaListView();
				dynamicAdapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}

	/**
	 * After 2 s, advances the page; from pageIndex 1 the next request uses offset 20. The index
	 * advances even if no reply comes.
	 */
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				pageIndex += 1;
				operaListView();
				dynamicAdapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}

	/**
	 * Sends the same page request as requestDynamic but skips the network check; failures while
	 * building it are only printed.
	 */
	public void operaListView() {
		try {
			// 获取圈子动态的接口
			offset = pageIndex * pageSize;
			TopicEntity topic = new TopicEntity();
			topic.setCurrentUserId(userId);
			topic.setTopicType("GROUP");
			topic.setTopicTypeId(groupId);
			topic.setOffset(offset);
			topic.setLength(pageSize);
			String json = GsonParseJsonUtils.getJsonStringByEntity(topic);

			circleApi.getDynamicList(json, CircleDynamicActivity.this, 323);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 点击popwindows里面的按钮事件
	 */
	@Override
	public void popWindowOnClick(View v) {

		// The three release buttons share one intent to the release screen with the group id and a
		// release type; the notice button opens NoticeActivity with circleEntity instead. The menu
		// is dismissed afterwards in every case.
		Intent intent = new Intent(this, CircleCommonRelease.class);
		intent.putExtra("groupId", groupId);

		switch (v.getId()) {

		case R.id.circle_sport_share_image_btn:// 发布分享图片

			intent.putExtra(Constants.RELEASE_TYPE, Constants.RELEASE_IMAGE);
			startActivity(intent);

			break;
		case R.id.circle_sport_share_history_btn: // 发布成绩

			intent.putExtra(Constants.RELEASE_TYPE, Constants.RELEASE_HISTORY);
			startActivity(intent);

			break;
		case R.id.circle_sport_share_activity_btn: // 发布活动

			intent.putExtra(Constants.RELEASE_TYPE, Constants.RELEASE_ACTIVITY);
			startActivity(intent);

			break;
		case R.id.circle_sport_share_words_btn: // 发布公告

			Intent gonggaoIntent = new Intent(this, NoticeActivity.class);
			Bundle bun = new Bundle();
			bun.putSerializable("cirenty", circleEntity);
			gonggaoIntent.putExtras(bun);
			startActivity(gonggaoIntent);

			break;

		}

		if (popWindow != null) {
			if (popWindow.isShowing()) { // 判断当前的popWindow是否正在显示
				popWindow.dismiss();
			}
		}

	}

	/**
	 * ResultType "CircleDynamic" applies settings returned from the group screens. Any other value
	 * except "From_Campaign" (compared ignoring case) handles a join-audit return and prepends
	 * posts from the "data" extra.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);  
		if (intent != null) {

			String ResultType = intent.getStringExtra("ResultType");

			if (ResultType != null && ResultType.equals("CircleDynamic")) {
				// 退出当前的圈子 返回的情况
				isExitCircle = intent.getBooleanExtra("isExitCircle", false);
				if (isExitCircle) {
					circleEntity = (CircleEntity) intent
							.getSerializableExtra("circleEntity");
				}

				String type = intent.getStringExtra("type"); // 圈子公开和非公开
				// MaxMembers 最大人数

				int MaxMembers = intent.getIntExtra("MaxMembers", circleEntity != null ? circleEntity.getMaxMembers(): 0);// 需要一个默认最大人数
				int IsAudit = intent.getIntExtra("IsAudit", circleEntity != null ? circleEntity.getIsAudit() : 0);
				// 更新圈子的审核设置
				if (circleList != null && circleList.size() > 0) {
					circleList.get(0).setIsAudit(IsAudit);
				}
				// A missing share extra counts as true. Only a change sends the API call, whose
				// reply 24 saves the new flag on the device.
				boolean isShareSportRecord = intent.getBooleanExtra("isShareSportRecord", true);
				if (circleEntity != null) { // 更新圈子的最大人数
					circleEntity.setMaxMembers(MaxMembers);
					// A non-empty type means the type was edited, so type and audit setting are
					// both copied onto the entity.
					if (type != null && type.length() > 0) { // 表明圈子的类型读写修改了
						circleEntity.setType(type);
						circleEntity.setIsAudit(IsAudit);
					}

					if (isShareSportRecord != circleEntity.isShareSportRecord()) { // 改变了跑步分享
						circleEntity.setShareSportRecord(isShareSportRecord);
						circleApi.circleAutoShareSport(
								circleEntity.getGroupId(), Constants.uid,
								isShareSportRecord, CircleDynamicActivity.this,
								24);
					}
				}

			} else if (ResultType == null || !ResultType.equalsIgnoreCase("From_Campaign")) {

				if (ResultType != null
						&& ResultType.equals("From_JoinCircleSendAuditMsgActivity")) { // 从JoinCircleSendAuditMsgActivity返回
					// 是不是加入圈子了
					boolean isJoinCirlce = intent.getBooleanExtra(
							"isJoinCirlce", false);
					if (isJoinCirlce) {
						// 发送广播，刷新圈子列表页面
						sendJoinReceiver();
						if (!"".equals(userId) && !"".equals(groupId)) {
							// 获取圈子信息接口
							circleApi.getGroupInfo(userId, groupId,
									CircleDynamicActivity.this, 123343);
						}

					}

				}

				// Posts handed back in the "data" extra are put at the top, and the list is made
				// visible if it was hidden because it had been empty.
				ArrayList<DynamicEntity> des = (ArrayList<DynamicEntity>) intent
						.getSerializableExtra("data");
				if (dy_list != null && des != null) {
					dy_list.addAll(0, des);

					if (lv_dynamic.getVisibility() == View.GONE) {

						lv_dynamic.setVisibility(View.VISIBLE);
						none_dynamic.setVisibility(View.GONE);

					}

					dynamicAdapter.notifyDataSetChanged();
				}

			}

		}

	}

	/**
	 * 发送加入的广播,来刷新界面
	 */
	public void sendJoinReceiver() {
		// Broadcasts "com.action.join" and also notifies the organize module when a group entity
		// is known.
		Intent in_come = new Intent("com.action.join");
		sendBroadcast(in_come);
		if (circleEntity != null) {
			OrganizeBroadcast.joinCircle(this, circleEntity);
		}

	}
	
	/**
	 * 回答圈子问题弹出框
	 * @param circleEntity
	 */
	public void joinDialog(final CircleEntity circleEntity){
		// Asks the stored apply question with "?" appended. Only a correct answer continues the
		// join, which goes directly when isAudit is 0 or to the audit-message screen otherwise;
		// any other answer shows a toast.
		final String title=circleEntity.getApplyOptionMap().get("title").toString();
		final String value=circleEntity.getApplyOptionMap().get("value").toString();
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("回答问题啦");
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.edit_dialog_activity, null);
		TextView tv_request = (TextView) view.findViewById(R.id.tv_request);
		final EditText et_iput_answer = (EditText) view.findViewById(R.id.et_iput_answer);
		tv_request.setText("问题："+title+"?");
		dialog.setView(view);
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String et_iput_answerTxt = et_iput_answer.getText().toString().trim();
				// The trimmed answer must equal the stored value exactly, with case counted: value
				// "5" accepts " 5 " but not "05". An empty stored value rejects every answer.
				if(!TextUtils.isEmpty(value) && et_iput_answerTxt.equals(value)){
					
					if (circleEntity.getIsAudit() == 0) {
						circleApi.addCircleMember(userId, groupId,
								CircleDynamicActivity.this,
								1233533);
					} else {
						Intent auditIntent = new Intent(
								CircleDynamicActivity.this,
								JoinCircleSendAuditMsgActivity.class);
						auditIntent
								.putExtra("groupId", groupId);
						startActivity(auditIntent); // 跳转到输入审核消息页面
					}
					
				}else{
					ToastUtils.ShowTextToastShort(CircleDynamicActivity.this, "问题的答案不正确,无法加入该号团");
				}
				dialog.dismiss();
			}
		});		
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
