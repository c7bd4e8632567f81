/*
 * Shows one circle's feed of posts: a header with the circle's stats and join state, a
 * pull-to-refresh list of posts with pinned posts first, and a comment box. Intent extras name the
 * circle and the viewer. Network work goes through CircleDynamicUtil, which is built with this
 * activity's handler, and handleMessage applies results by message code. The post list, the pinned
 * list, the circle record, the clicked row index and the page number are fields shared by the
 * click callbacks and the handler branches. onResume reloads the circle details and the first page
 * each time the screen comes back.
 */
package com.ixmevia.hipal.modules.circle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.CircleEntity;
import com.ixmevia.hipal.bean.CommentEntity;
import com.ixmevia.hipal.bean.DynamicEntity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.circle.adapter.DynamicAdapter2;
import com.ixmevia.hipal.modules.circle.view.XListView;
import com.ixmevia.hipal.modules.event.CircleDynamicClick;
import com.ixmevia.hipal.modules.event.CircleDynamicUtil;
import com.ixmevia.hipal.modules.organize.OrganizeBroadcast;
import com.ixmevia.hipal.utils.CircleShareUtils;
import com.ixmevia.hipal.utils.PopWindowUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CircleDynamicActivity2 extends Activity implements
		View.OnClickListener, XListView.IXListViewListener, PopWindowUtils.MyOnClick {

	/**
	 * Back button; finishes the activity.
	 */
	private Button btn_left;// 左键
	/**
	 * Opens the publish popup and is shown only to members who are not waiting for approval.
	 */
	private Button btn_right_txt;// 创建活动 右键
	private View title_layout;
	private CircleDynamicUtil util;
	private LinearLayout layout_header, circle_activity_list_bg;
	private ImageView circle_avatar;
	private TextView tv_event_count, tv_memberno, tv_kilometre,
			btn_judge_ismember;
	private LinearLayout layout_input_comment;
	private EditText et_input_comment;

	private TextView tv_title;
	private Button btn_send_comment;

	private TextView none_dynamic;

	private XListView lv_dynamic;
	/**
	 * Backing list of the adapter; it is cleared and refilled in place, never replaced, so the
	 * adapter keeps the same reference.
	 */
	private List<DynamicEntity> dy_list;
	/**
	 * Pinned posts, kept apart so they can be put back at the head of the list or taken out of it.
	 */
	public ArrayList<DynamicEntity> dy_list_top;
	private DynamicAdapter2 dynamicAdapter;

	private SharedPreferences sp;

	/**
	 * Circle id from the intent, sent with every feed, pin and membership request.
	 */
	private String groupId;
	private String groupName, userId, from;
	/**
	 * Latest circle details; replaced by the first entry of each details result in handler case 1.
	 */
	private CircleEntity circleList;

	private InputMethodManager imm;
	private PopWindowUtils popWindowUtils;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	private TextView tv_head_username,tv_head_Introduction;
	private ImageButton ib_head;
	private LinearLayout ll_head_count,ll_distance;

	private CircleDynamicClick circleDynamicClick;

	/**
	 * Static, so the value is shared by every instance and survives this activity; setisGroup and
	 * addGroupSuccess set it to true, and setNotGroup sets it to false.
	 */
	public static boolean isGroupUser = false;

	/**
	 * Publish menu and per-post menu; the publish menu is built once and then reused.
	 */
	private PopupWindow popWindow, circleDynMore;

	/**
	 * Public list that this class never reads or writes after creating it.
	 */
	public List<DynamicEntity> tempDynamicEntitys = new ArrayList<DynamicEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: intent values are read before initView uses groupName and from, and
		// the image options exist before initListener hands them to the adapter.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_dynamic);
		getIntentVal();
		initImageUtil();
		util = new CircleDynamicUtil(this, handler);
		circleDynamicClick = new CircleDynamicClick(this, util);
		// The preferences file name includes the current uid, so each user gets separate stored
		// values.
		sp = getSharedPreferences("share_sport" + Constants.uid, MODE_PRIVATE);
		initView();
		initListener();
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// 注册广播接受者
		registerReceiver();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 广播接受者
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent data) {
			// Only the extra decides; whichever registered action is received, the screen closes
			// only when circle_tag is "exit_circle".
			String circleTag = data.getStringExtra("circle_tag");
			if ("exit_circle".equals(circleTag)) {
				finish();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// util is cleared so the handler drops any result that arrives after destruction.
		if (circleDynamicClick != null) {
			circleDynamicClick = null;
		}

		if (util != null) {
			util = null;
		}

		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(receiver);
	}

	/**
	 * Set by onActivityResult and also by isSystem, which copies circleList here; the notice
	 * branch of popWindowOnClick sends this value.
	 */
	private CircleEntity circleEntity = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 创建活动
		if (data != null) {
			circleEntity = circleDynamicClick.forResult(this, data, sp,
					requestCode);

			if (circleEntity != null) {
				circleList.setIsAudit(circleEntity.getIsAudit());
				circleList.setType(circleEntity.getType());
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 请求圈子详情
		util.getGruopInfoData(this, userId, groupId);
		onRefresh();
	}

	@Override
	public void popWindowOnClick(View v) {
		// Serves both popups; post actions act on myIndex, which was saved by more() before the
		// menu opened.
		switch (v.getId()) {
		case R.id.circle_dy_item_top_btn:

			// 置顶
			circleDynamicClick.topDynamic(this, myIndex, dy_list, dy_list_top);
			break;
		case R.id.circle_dy_item_report_btn:

			circleDynamicClick.report(myIndex, dy_list);
			break;
		case R.id.circle_dy_item_del_btn:

			// 删除
			circleDynamicClick.delDynamic(this, myIndex, dy_list);
			break;
		case R.id.circle_sport_share_image_btn:

			popClick(Constants.RELEASE_IMAGE);
			break;
		case R.id.circle_sport_share_history_btn:

			popClick(Constants.RELEASE_HISTORY);
			break;
		case R.id.circle_sport_share_activity_btn:

			popClick(Constants.RELEASE_ACTIVITY);
			break;
		case R.id.circle_sport_share_words_btn:

			// 跳到发布公告界面
			Intent gonggaoIntent = new Intent(this, NoticeActivity.class);
			Bundle bun = new Bundle();
			bun.putSerializable("cirenty", circleEntity);
			gonggaoIntent.putExtras(bun);
			startActivity(gonggaoIntent);
			break;
		}

		// Whichever button was pressed, any open popup is closed afterwards.
		if (popWindow != null && popWindow.isShowing()) {
			popWindow.dismiss();
		}

		if (circleDynMore != null && circleDynMore.isShowing()) {
			circleDynMore.dismiss();
		}
	}

	private int myIndex;

	/**
	 * Saves the row in myIndex because the popup callback does not receive a position. The menu's
	 * options depend on whether the post is the viewer's own, whether the viewer is ADMIN or
	 * SYSTEM, and the post's level.
	 */
	private void more(int position) {

		myIndex = position;

		DynamicEntity dynamicEntity = dy_list.get(position);
		circleDynMore = popWindowUtils.getCircleDynMore(this,
				title_layout.getWidth(), isMyDyn(dynamicEntity), isSystem(),
				dynamicEntity.getLevel());

		if (circleDynMore != null) {
			circleDynMore.showAtLocation(title_layout,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	private void getIntentVal() {
		Intent intent = getIntent();
		groupId = intent.getStringExtra("groupId");
		userId = intent.getStringExtra("userId");
		groupName = intent.getStringExtra("groupName");
		from = intent.getStringExtra("from");
	}

	/**
	 * Any missing or failed logo falls back to the default picture; images are cached in memory
	 * and on disk.
	 */
	private void initImageUtil() {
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

	private void initView() {
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right_txt = (Button) findViewById(R.id.btn_right_txt);
		layout_header = (LinearLayout) findViewById(R.id.layout_header);// 点击弹出头部
		circle_activity_list_bg = (LinearLayout) findViewById(R.id.circle_activity_list_bg);// 点击弹出头部
		tv_event_count = (TextView) findViewById(R.id.tv_event_count);
		circle_avatar = (ImageView) findViewById(R.id.circle_avatar);
		tv_memberno = (TextView) findViewById(R.id.tv_memberno);
		tv_kilometre = (TextView) findViewById(R.id.tv_kilometre);
		btn_judge_ismember = (TextView) findViewById(R.id.btn_judge_ismember);
		layout_input_comment = (LinearLayout) findViewById(R.id.layout_input_comment);// 输入框layout
		et_input_comment = (EditText) findViewById(R.id.et_input_comment);
		btn_send_comment = (Button) findViewById(R.id.btn_send_comment);// 发送评论
		none_dynamic = (TextView) findViewById(R.id.none_dynamic);

		title_layout = findViewById(R.id.title_layout);
		LinearLayout layout_dy_biglistview = (LinearLayout) findViewById(R.id.layout_dy_biglistview);

		tv_title = (TextView) findViewById(R.id.tv_title);

		tv_head_username = (TextView) findViewById(R.id.tv_head_username);
		tv_head_Introduction = (TextView) findViewById(R.id.tv_head_Introduction);

		ib_head = (ImageButton) findViewById(R.id.ib_head);
		ll_head_count = (LinearLayout) findViewById(R.id.ll_head_count);
		ll_distance = (LinearLayout) findViewById(R.id.ll_distance);

		findCommentControl();
		// An empty name falls back to a default title.
		if (!"".equals(groupName)) {
			tv_title.setText(groupName);
			tv_head_username.setText(groupName);
		} else {
			tv_title.setText("小伙伴一起跑");
			tv_head_username.setText("小伙伴一起跑");
		}
		// 初始化list
		lv_dynamic = (XListView) findViewById(R.id.lv_dynamic);

		popWindowUtils = new PopWindowUtils(this);

		// Forum entry hides the header and positions the list with fixed margins of 5 left and 80
		// top.
		if (!TextUtils.isEmpty(from) && "from_cheats_forum".equals(from)) {
			layout_header.setVisibility(View.GONE);

			RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);// 创建LayoutParams对象
			// The values are in pixels, so the gap changes with screen density.
			rp.setMargins(5, 80, 0, 0);// 通过设置边界，来进行布局。
			layout_dy_biglistview.setLayoutParams(rp);// 最后重新渲染。
		}
	}

	private void initListener() {
		btn_left.setOnClickListener(this);
		btn_right_txt.setOnClickListener(this);
		layout_header.setOnClickListener(this);
		btn_judge_ismember.setOnClickListener(this);
		layout_input_comment.setOnClickListener(this);
		circle_activity_list_bg.setOnClickListener(this);// 圈子活动
		circle_avatar.setOnClickListener(this);
		ib_head.setOnClickListener(this);
		ll_head_count.setOnClickListener(this);

		// The circle record and both lists are created here, before onResume first requests data
		// into them.
		circleList = new CircleEntity();
		dy_list = new ArrayList<DynamicEntity>();
		dy_list_top = new ArrayList<DynamicEntity>();

		// Pulling down calls onRefresh and pulling up calls onLoadMore.
		lv_dynamic.setPullLoadEnable(true);
		lv_dynamic.setXListViewListener(this);
		lv_dynamic.setPullRefreshEnable(true);
		dynamicAdapter = new DynamicAdapter2(this, dy_list, imageLoader,
				options, title_layout);
		lv_dynamic.setAdapter(dynamicAdapter);

		// For each row, the adapter calls dealOpera to wire that row's buttons and calls click for
		// taps on the row body.
		dynamicAdapter.setListener(new DynamicAdapter2.OnListener() {

			@Override
			public void dealOpera(int position, View iv_dy_member,
					View iv_dy_zan, View iv_dy_comment, List<View> views,
					View circle_dynamic_del_btn) {
				doClick(position, iv_dy_member, iv_dy_zan, iv_dy_comment,
						circle_dynamic_del_btn);
			}

			@Override
			public void click(View view, int position,
					DynamicEntity dynamicEntity, ArrayList<String> picture,
					StringBuffer sb) {

				switch (view.getId()) {
				case R.id.layout_sport_record:

					circleDynamicClick.sportRecord(position, dy_list);
					break;
				case R.id.ayout_txt_image_list:
				case R.id.iv_sign_image:

					circleDynamicClick.imagelook(position, dynamicEntity,
							picture);
					break;
				case R.id.tv_text:

					circleDynamicClick.share(sb);
					break;
				case R.id.layout_create_activity_layout:

					// 进入活动列表
					if (circleList != null) {
						circleDynamicClick.activity(dynamicEntity, position,
								dy_list, circleList.getUserFromGroupRole());
					}

					break;
				default:
					break;
				}

			}
		});

	}

	/**
	 * Shows the list when it has any rows, and otherwise hides it and shows the empty-feed text.
	 */
	private void requestDynamicSuccess() {
		// 動態數據
		if (dy_list != null && dy_list.size() > 0) {
			none_dynamic.setVisibility(View.GONE);
			lv_dynamic.setVisibility(View.VISIBLE);
		} else {
			lv_dynamic.setVisibility(View.GONE);
			none_dynamic.setText("暂无动态");
			none_dynamic.setVisibility(View.VISIBLE);
		}

		// Clears the first-time flag once circle details exist; nothing else in this class reads
		// the flag.
		if (isFirstGetTopTopic && circleList != null) {
			isFirstGetTopTopic = false;
		}
	}

	private boolean isFirstGetTopTopic = true;// 首次获取置顶精心

	/**
	 * Adds the pinned posts to the head of the feed: pinned [T] and feed [A, B] give [T, A, B].
	 */
	private void getTopDynamicSuccess(List<DynamicEntity> list) {
		setTopDynamic(list);
		dy_list.addAll(0, dy_list_top);

		if (dy_list != null && dy_list.size() > 0) {
			lv_dynamic.setVisibility(View.VISIBLE);
			none_dynamic.setVisibility(View.GONE);
		}

		if (dy_list_top != null && dy_list_top.size() > 0) {
			dynamicAdapter.setTop(true);
		}
	}

	/***
	 * 添加圈子成功
	 * */
	private void addGroupSuccess() {
		// Other screens are told about the join first, then the details are fetched again so the
		// header shows the member state.
		sendJoinReceiver();
		
		setGroupUser(true);
		
		// 重新请求圈子详情
		if (!"".equals(userId) && !"".equals(groupId)) {
			util.getGruopInfoData(this, userId, groupId);
		}

		String fromUserid = MyApplication.getInstance().getLoginUserInfo()
				.getUserId();
		String fromNickname = MyApplication.getInstance().getLoginUserInfo()
				.getNickName();
		// A welcome post naming the new member is shared to the circle, but only when the
		// logged-in user's id and nickname are both present.
		String content = "新人[" + fromNickname + "]报道.";
		if (fromUserid != null && fromNickname != null) {
			JSONObject jsonparam = CircleShareUtils.getShareTextOrImageParams(
					circleList.getGroupId(), fromUserid, content, null);
			if (jsonparam != null) {
				util.circleShareTextOrImage(this, jsonparam.toString());
			}
		}

	}

	/**
	 * The row index comes from the handler's index field, set when the like icon was tapped. A
	 * count of 3 becomes 4 and the row is marked as liked.
	 */
	private void dianzanSuccess(int addindex) {
		et_input_comment.setText("");
		// 将点赞加一
		dy_list.get(addindex).setNum_of_likes(
				dy_list.get(addindex).getNum_of_likes() + 1);
		dy_list.get(addindex).setLike(true);

		dynamicAdapter.notifyDataSetChanged();
	}

	/**
	 * 已經是圈成員 設置 是否加入圈子
	 * 
	 * @param entity
	 */
	private void setisGroup(CircleEntity entity) {
		tv_title.setText(entity.getName());
		tv_head_username.setText(entity.getName());
		tv_head_Introduction.setText(entity.getDescription());
		// Approval is pending only when the circle requires approval (isAudit 1) and the role is
		// PENDING_AUDIT. In that case the header shows a disabled pending label and hides
		// publishing. Even then the viewer is marked as a member, so comment() checks the role
		// separately.
		if (entity.getIsAudit() == 1
				&& entity.getUserFromGroupRole().equals("PENDING_AUDIT")) {
			btn_judge_ismember.setText("待审核");
			btn_judge_ismember.setEnabled(false);
			btn_judge_ismember.setVisibility(View.VISIBLE);
			btn_right_txt.setVisibility(View.GONE);
			ll_distance.setVisibility(View.GONE);
		} else {
			btn_judge_ismember.setVisibility(View.GONE);
			btn_right_txt.setVisibility(View.VISIBLE);
			ll_distance.setVisibility(View.VISIBLE);
		}

		setGroupUser(true);
	}

	public static void setGroupUser(boolean is) {
		isGroupUser = is;
	}

	/**
	 * Without a from extra, the join button is shown. From the forum, the viewer is added as a
	 * member right away. Any other from value leaves the header unchanged.
	 */
	private void setNotGroup(CircleEntity entity) {
		if (TextUtils.isEmpty(from)) {
			setGroupUser(false);
			btn_right_txt.setVisibility(View.GONE);
			ll_distance.setVisibility(View.GONE);

			// 不是圈成员的话 显示加入
			btn_judge_ismember.setVisibility(View.VISIBLE);
		} else if (!TextUtils.isEmpty(from)
				&& "from_cheats_forum".equals(from)) {
			if (entity != null) {
				tv_title.setText(entity.getName());
				tv_head_username.setText(entity.getName());
				tv_head_Introduction.setText(entity.getDescription());

				// 直接成为圈成员
				if (userId != null && groupId != null) {
					util.addCircleMember(this, userId, groupId);
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		pageIndex = 0;
		dy_list.clear();
		dy_list_top.clear();
		if (dy_list != null) {
			// dy_list_top was cleared just above, so this adds nothing.
			dy_list.addAll(0, dy_list_top);
		}
		// The list gives up focus while a request is pending; handler cases 3 and 5 give it back.
		lv_dynamic.setFocusable(false);
		util.requestDynamic(this, pageIndex, groupId, dy_list);

		// 请求置顶
		util.getTopDynamic(this, groupId);
	}

	@Override
	public void onLoadMore() {
		// Moves to the next page without clearing, so the next page is requested on top of what is
		// already shown.
		pageIndex += 1;
		if (lv_dynamic != null) {
			lv_dynamic.setFocusable(false);
		}

		util.requestDynamic(this, pageIndex, groupId, dy_list);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right_txt:
			// 发表动态
			releaseDaynimic();
			break;
		case R.id.circle_avatar:

			// 展示圈子头像
			circleDynamicClick.clickHeadportrait(circleList);
			break;
		case R.id.ib_head:

			// 进入详情
			if (circleList != null) {
				circleDynamicClick.xiangqing(circleList, sp);
			}

			break;
		case R.id.ll_head_count:
			// 进入排名

			circleDynamicClick.intoRanking(groupId);
			break;
		case R.id.btn_judge_ismember:

			// 加入圈子
			if (circleList != null) {
				circleDynamicClick.addGroup(this, circleList, groupId, userId, util, btn_judge_ismember);
			}

			break;
		case R.id.circle_activity_list_bg:
			// 圈子活动

			circleDynamicClick.intoactivity(groupId);
			// Opening the event list also closes this screen.
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 返回评论控件
	 * 
	 * @return
	 */
	public List<View> findCommentControl() {
		// The order is relied on elsewhere: index 0 is the input row, 1 is the text field and 2 is
		// the send button. initView calls this but does not use the result.
		List<View> views = new ArrayList<View>();
		views.add(layout_input_comment);
		views.add(et_input_comment);
		views.add(btn_send_comment);
		return views;
	}

	public void sendJoinReceiver() {
		// A plain action broadcast for listeners, plus the organize module's own join notice
		// carrying the circle.
		Intent intent = new Intent("com.action.join");
		sendBroadcast(intent);

		if (circleList != null) {
			OrganizeBroadcast.joinCircle(this, circleList);			
		}
	}

	// =============================请求网络返回结果================================//

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A null util means onDestroy has run, so late results are ignored.
			if (util == null) {
				return;
			}

			switch (msg.what) {

			case 1:// 圈子详情

				@SuppressWarnings("unchecked")
				List<CircleEntity> mylist = (List<CircleEntity>) msg.obj;
				if (mylist != null && mylist.size() > 0) {
					// Only the first entry of the details result is used.
					circleList = mylist.get(0);
					bindCircleInfo(mylist.get(0));// 绑定动态信息
				}

				break;
			case 2:// 添加圈子
				addGroupSuccess();
				break;
			case 3:// 圈子动态获取

				// Ends any pull animation before the list visibility is updated.
				stopRegresh();
				requestDynamicSuccess();
				lv_dynamic.setFocusable(true);// 告诉listview取得焦点，而不是它下面的具体按钮
				dynamicAdapter.notifyDataSetChanged();

				break;
			case 4:// 点赞处理
				// Uses the index field, because the message does not carry a row.
				dianzanSuccess(index);

				break;

			case 5:// 获取置顶动态

				lv_dynamic.setFocusable(true);// 告诉listview取得焦点，而不是它下面的具体按钮

				@SuppressWarnings("unchecked")
				List<DynamicEntity> list = (List<DynamicEntity>) msg.obj;
				// An empty pinned result turns off the adapter's pinned mode and leaves the feed
				// as it is.
				if (list != null && list.size() > 0) {
					getTopDynamicSuccess(list);
					dynamicAdapter.notifyDataSetChanged();
				} else {
					dynamicAdapter.setTop(false);
				}

				break;

			case 6:// 评论某一动态

				@SuppressWarnings("unchecked")
				List<CommentEntity> commentlist = (List<CommentEntity>) msg.obj;

				// 将返回的評論亂序顯示在後面
				if (commentlist != null
						&& dy_list.size() > index) {
					dy_list.get(index).getCommentList().addAll(commentlist);

					dynamicAdapter.notifyDataSetChanged();
				}

				break;

			case 7:// 取消置顶

				if (dy_list_top != null && dy_list_top.size() > 0) {

					// The head row is assumed to be the pinned one; its level is set back to 0
					// before the full refresh.
					dy_list.get(0).setLevel(0);
					dy_list_top.clear();
					dynamicAdapter.setTop(false);
					onRefresh();
				}

				break;
			// 删除动态
			case 8:

				onRefresh();
				break;
			// 置顶动态
			case 9:

				// dy_list_top was filled through the topDynamic call; old copies are removed, then
				// the first entry is marked level 1 and put at the head.
				if (dy_list_top.size() > 0) {
					dy_list.removeAll(dy_list_top);
					dy_list_top.get(0).setLevel(1);
					dy_list.add(0, dy_list_top.get(0));
					dynamicAdapter.setTop(true);
				}

				break;
			
			// 刷新添加动态
			case 10:
				
				@SuppressWarnings("unchecked")
				List<DynamicEntity> addDynamicNotify = (List<DynamicEntity>) msg.obj;
				if (addDynamicNotify != null && addDynamicNotify.size() > 0) {
					
					if (dy_list != null) {
						// The new posts show at once, and onRefresh then reloads the whole feed
						// from the server.
						dy_list.addAll(0, addDynamicNotify);
						dynamicAdapter.notifyDataSetChanged();
					}
					onRefresh();	
				}
				
				break;
			}
		}
	};

	/**
	 * The send button is one shared view, so it cannot capture a row; comment(), like and the
	 * member icon store the tapped row here.
	 */
	private int index = 0;// 当前点击的position不能依赖于参数

	private int pageIndex = 0;

	/***
	 * 绑定动态信息
	 */
	private void bindCircleInfo(CircleEntity entity) {
		// Counts are shown as text; the mileage is divided by 1000 before it is shown.
		tv_memberno.setText(entity.getTotalMembers() + "");
		tv_kilometre.setText(entity.getTotalMileage() / 1000 + "");
		tv_event_count.setText(entity.getEventNumber() + "");
		if (entity.isGroupUser()) {// 是否是当前组的人员
			setisGroup(entity);
		} else {
			setNotGroup(entity);
		}

		// The logo is skipped only when the path is exactly empty; ImageLoader's empty-URI image
		// covers other cases.
		if (!"".equals(entity.getLogoPath())) {
			imageLoader.displayImage(entity.getLogoPath(), circle_avatar,
					options);
		}

	}

	/***
	 * 评论
	 * 
	 * @param position
	 */
	private void comment(int position, List<View> views) {
		// The row is saved before the member check, so a blocked attempt still changes which row
		// the send button targets.
		index = position;
		// Non-members and members waiting for approval get a toast and no input box.
		if (isGroupUser == false
				|| circleList.getUserFromGroupRole().equals("PENDING_AUDIT")) {

			Toast.makeText(this, "您不是号团成员，不能评论", Toast.LENGTH_SHORT).show();
			return;
		}
		if (index >= 0) {
			layout_input_comment.setVisibility(View.VISIBLE);
			((EditText) views.get(1)).setFocusable(true);
			((EditText) views.get(1)).requestFocus();
			((EditText) views.get(1)).setFocusableInTouchMode(true);
			// Forces the soft keyboard open for the text field that was just focused.
			imm.toggleSoftInputFromWindow(((EditText) views.get(1))
					.getWindowToken(), 0, InputMethodManager.SHOW_FORCED);
		}
	}

	private void stopRegresh() {
		// Ends both pull states, because the same result code serves refresh and load-more.
		lv_dynamic.stopRefresh();
		lv_dynamic.stopLoadMore();
		lv_dynamic.setRefreshTime("刚刚");
	}

	/***
	 * 设置置顶动态
	 * 
	 * @param dynamicEntitys
	 */
	private void setTopDynamic(List<DynamicEntity> dynamicEntitys) {

		// An empty or null result leaves the current pinned list untouched; otherwise its contents
		// are replaced.
		if (dynamicEntitys != null && dynamicEntitys.size() >= 1) {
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
	 * 发表动态
	 */
	private void releaseDaynimic() {

		// The publish menu is built only once; ADMIN or SYSTEM viewers get the variant built with
		// true.
		if (circleList != null && popWindowUtils != null && popWindow == null) {

			if (isSystem()) {// 系统管理员
				popWindow = popWindowUtils.getShareWindow(this,
						title_layout.getWidth(), true);
			} else {
				popWindow = popWindowUtils.getShareWindow(this,
						title_layout.getWidth(), false);
			}
		}

		popWindow.showAtLocation(title_layout,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/***
	 * 发表按钮监听
	 * 
	 * @param releaseType
	 */
	private void popClick(String releaseType) {

		// The release screen receives the circle id and the kind of post chosen in the menu.
		Intent intent = new Intent(this, CircleCommonRelease.class);
		intent.putExtra("groupId", groupId);
		intent.putExtra(Constants.RELEASE_TYPE, releaseType);
		startActivity(intent);
	}

	/***
	 * 事件监听
	 */
	private void doClick(final int position, View iv_dy_member,
			View iv_dy_zan, View iv_dy_comment, View circle_dynamic_del_btn) {

		// Called each time the adapter binds a row, so each call sets new listeners on that row's
		// buttons and on the shared send button.
		final List<View> views = findCommentControl();// 评论控件
		iv_dy_member.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				index = position;
				// 去个人界面
				circleDynamicClick.intoUserInfo(position, dy_list, groupId);
			}
		});
		// 赞

		iv_dy_zan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				index = position;

				circleDynamicClick.like(CircleDynamicActivity2.this, position,
						dy_list, isGroupUser,
						circleList.getUserFromGroupRole());
			}
		});
		// 评论

		iv_dy_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				comment(position, views);
			}
		});
		// 发送

		views.get(2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The target row is the index field, not this call's position, so the comment goes
				// to the row whose comment icon was tapped last.
				circleDynamicClick.sendComment(CircleDynamicActivity2.this,
						isGroupUser, circleList.getUserFromGroupRole(), views,
						dy_list, index);

				imm.hideSoftInputFromWindow(
						((EditText) views.get(1)).getWindowToken(), 0);
				// After sending, the keyboard is hidden and the input row is collapsed.
				layout_input_comment.setVisibility(View.GONE);
			}
		});

		// 更多点击
		circle_dynamic_del_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				more(position);
			}
		});

	}

	/**
	 * Compares the ids as numbers, so "07" matches "7". Any null, or an id that is not a number,
	 * gives false.
	 */
	private boolean isMyDyn(DynamicEntity dy) {
		try {
			return Integer.parseInt(dy.getUserinfo().getUserId()) == Integer
					.parseInt(MyApplication.getInstance().getLoginUserInfo()
							.getUserId());
		} catch (Exception e) {
			return false;
		}
	}

	private boolean isSystem() {
		// ADMIN ||SYSTEM 具有删除功能
		circleEntity = circleList;

		// Only the ADMIN and SYSTEM roles count; any other role, or none, gives false.
		if ("ADMIN".equals(circleEntity.getUserFromGroupRole())
				|| "SYSTEM".equals(circleEntity.getUserFromGroupRole())) {
			return true;
		} else {
			return false;
		}
	}

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		// Both actions reach the same receiver, which acts only on the circle_tag extra.
		filter.addAction("com.circle.dynamic");// 圈子动态下的广播
		filter.addAction("ACTION_EXIT_CIRCLE");

		registerReceiver(receiver, filter);
	}
}
