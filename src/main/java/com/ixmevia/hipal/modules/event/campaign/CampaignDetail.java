/*
 * Shows one event (a "campaign"): the event passed in the Intent is drawn at once, then refetched
 * from the server and redrawn. It also lets the user enroll, leave, comment, share, report or open
 * statistics and notifications. A ViewFlipper switches between a summary page and a tabbed page
 * with three tabs: a WebView detail page, a grid of enrolled members and a comment list. Every
 * EventAPI and CircleAPI call passes this activity and an integer flag. The reply comes back
 * through resultBack, which switches on that flag (128 detail, 125 members, 129 enroll, 25 leave,
 * 12 post comment, 323 comment list). The shared field activityEntity starts as the Intent extra,
 * is replaced by the parsed detail reply, and drives the bottom button, the "more" menu and every
 * later request; a "com.action.statue" broadcast updates the button and the member grid after
 * enrollment finishes on another screen.
 */
package com.ixmevia.hipal.modules.event.campaign;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.CircleAPI;
import com.ixmevia.hipal.api.EventAPI;
import com.ixmevia.hipal.bean.ActivityEntity;
import com.ixmevia.hipal.bean.DynamicEntity;
import com.ixmevia.hipal.bean.TopicEntity;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.callback.OneKeyShareCallback;
import com.ixmevia.hipal.callback.ShareContentCustomizeDemo;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.common.CommonWebViewActivity;
import com.ixmevia.hipal.common.view.dialog.WaitingProgressDialog;
import com.ixmevia.hipal.config.AppConfig;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.event.PlaceActivity;
import com.ixmevia.hipal.modules.event.adapter.CampaignDetailCommentAdapter;
import com.ixmevia.hipal.modules.event.adapter.CampaignPlayerAdapter;
import com.ixmevia.hipal.utils.CircleShareUtils;
import com.ixmevia.hipal.utils.DateTimeUtils;
import com.ixmevia.hipal.utils.GsonParseJsonUtils;
import com.ixmevia.hipal.utils.ImageUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.NetworkUtils;
import com.ixmevia.hipal.utils.PopWindowUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动详情
 */
public class CampaignDetail extends BaseActivity implements View.OnClickListener, PopWindowUtils.MyOnClick, View.OnTouchListener
{
	private Button public_discover_campaign_detail_back_btn;
	private TextView public_discover_campaign_detail_title;
	private Button public_discover_campaign_detail_more_btn;
	private ImageView discover_campaign_detail_logo_bg;
	private TextView discover_campaign_detail_name;
	private TextView discover_campaign_detail_player;
	private TextView discover_campaign_detail_author;
	private TextView discover_campaign_detail_address;
	private TextView discover_campaign_detail_enroll_close_date;
	private TextView discover_campaign_detail_play_date;
	/**
	 * Holds the two pages: the goto_top buttons move forward to the tabbed page with showNext,
	 * while the pull-more bar and an upward swipe move back to the summary with showPrevious.
	 */
	private ViewFlipper discover_campaign_detail_viewfilpper;
	private LinearLayout discover_campaign_detail_content;
	private LinearLayout discover_campaign_detail_content_2;
	private TextView discover_campaign_detail_enroll_title;

	private LinearLayout discover_campaign_detail_enroll_bg;
	private LinearLayout discover_campaign_detail_address_bg;
	private LinearLayout discover_campaign_detail_mileage_bg;
	private LinearLayout discover_campaign_detail_pull_more_bg;
	private LinearLayout discover_campaign_detail_enroll_btn;
	
	/**
	 * Title bar; the "more" popup is created at its width and drops down under it.
	 */
	private RelativeLayout discover_campaign_detail_title;
	
	private Button discover_campaign_activity_detail;// 活动详情
	private Button discover_campaign_detail_player_count;// 已报名
	private Button discover_campaign_detail_Comment;// 讨论
	private LinearLayout discover_campaign_activity_detail_content_layout;// 活动详情layout
	private LinearLayout discover_campaign_activity_detail_player_layout;// 已报名layout
	private LinearLayout discover_campaign_activity_detail_comment_layout;// 讨论layout
	/**
	 * Bottom action label. Its text is the enrollment state as last written by bindView, by the
	 * enroll result (flag 129) or by statueReceiver.
	 */
	private TextView btn_activity_bottom;
	private TextView discover_campaign_comment_send_tv;
	private ListView discover_campaign_activity_detail_comment_list;

	private TextView discover_campaign_comment_count_tv;
	private ImageView discover_campaign_activity_detail_goto_top;
	private ImageView discover_campaign_activity_detail_goto_top_2;
	private ImageView discover_campaign_activity_detail_goto_top_3;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private SimpleDateFormat sdf;
	/**
	 * Time in milliseconds of the last upward swipe that flipped back; onTouch uses it to allow at
	 * most one flip per 1000 ms.
	 */
	private Long lastPullTime = 0L;
	private PopWindowUtils popUtils;
	private PopupWindow pop;
	/**
	 * Tracks whether the "more" popup should be open; onClick flips it on each press of the more
	 * button, and popWindowOnClick resets it to false after a menu choice.
	 */
	private boolean popIsShowing = false;
	private WebView campaign_activity_detail;

	/**
	 * Current event. It starts as the Intent extra, is replaced by the first entity parsed from
	 * the detail reply (flag 128), and is marked as joined after a successful enroll (flag 129).
	 */
	private ActivityEntity activityEntity;
	private GridView discover_campaign_activity_detail_player_list;
	private CampaignPlayerAdapter adapter;
	private Resources resource;
	/**
	 * Entities parsed from detail replies; each reply appends to it and only element 0 is bound to
	 * the screen.
	 */
	private List<ActivityEntity> activitys;
	private CircleAPI circleApi;
	private CampaignDetailCommentAdapter commentAdapter;
	/**
	 * Backs commentAdapter and is changed in place: the comment list reply (flag 323) appends to
	 * it, and a posted comment (flag 12) inserts at the front.
	 */
	private List<DynamicEntity> dynamicEntitylist;
	private EventAPI eventApi;
	/**
	 * Backs the member grid adapter; the member reply (flag 125) clears and refills it, and
	 * statueReceiver appends approved users.
	 */
	private List<UserInfo> memberList;
	private JsonUtils jsonUtils;
	/**
	 * Becomes true only after at least one member has been parsed. While it is false, opening the
	 * members tab or receiving the detail reply requests members again; an empty member list
	 * therefore never sets it.
	 */
	private boolean isFristInitData = false;
	/**
	 * Comments are requested only on the first opening of the comment tab; this is cleared at that
	 * moment.
	 */
	private boolean isFristInitComment = true;
	private WaitingProgressDialog myDialog;
	private InputMethodManager imm;
	// 评论
	private LinearLayout campaign_layout_input_comment;
	private EditText campaign_et_input_comment;
	private Button campaign_btn_send_comment;
	/**
	 * Page number for the member request; the offset sent is pageIndex * pageSize, so with the
	 * values here the request is offset 0, length 50.
	 */
	private int pageIndex = 0;
	private int pageSize = 50;
	private int offset = 0;
	/**
	 * List position of this event as given by the caller (-1 if absent); it is sent back in the
	 * broadcast after the user leaves the event.
	 */
	private int position = -1;
	private Handler mHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_campaign_detail);
		// The order of these calls matters. getIntentValue must run before initView, because
		// initView reads activityEntity for the web page URL and for the member adapter's join
		// scope. initView must run before bindView, because it creates sdf. It must also run
		// before initData, because it creates eventApi.
		initObje();
		initImageUtil();
		getIntentValue();
		initView();
		initListener();
		bindView(activityEntity);
		initData();
	}

	private void initObje()
	{
		resource = getResources();
		jsonUtils = new JsonUtils();
		circleApi = new CircleAPI();
		myDialog = new WaitingProgressDialog(this);
		// Soft keyboard service, used to show the keyboard for a comment and to hide it when
		// switching tabs or after posting.
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}

	/** 获取Intent传过来的值 */
	private void getIntentValue()
	{
		Intent intent = getIntent();
		// Defaults to -1 when the caller sent no position.
		position = intent.getIntExtra("position", -1);
		// The event arrives as a Serializable under the key "ActivityEntity"; every action on this
		// screen reads it, starting with initView.
		activityEntity = (ActivityEntity) intent.getExtras().getSerializable("ActivityEntity");
	}

	/** 初始化图片加载组件 */
	private void initImageUtil()
	{
		imageLoader = ImageLoader.getInstance();
		// The same default picture is shown while loading, for an empty URI and on failure; images
		// are cached in memory and on disk and fade in over 100 ms.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_male720).showImageForEmptyUri(R.drawable.default_male720)
				.showImageOnFail(R.drawable.default_male720).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new FadeInBitmapDisplayer(100)).build();
	}

	/** 加载数据[此处调用活动详情接口] */
	private void initData()
	{
		// The detail request is sent only when a logged-in user id is present and non-empty; its
		// reply arrives in resultBack with flag 128.
		String uid = MyApplication.getInstance().getLoginUserInfo().getUserId();
		if (uid != null && !"".equals(uid))
		{
			eventApi.getActivityDetail(activityEntity.getEventId(), uid, this, 128);
		}
	}

	/**
	 * 绑定视图
	 * 
	 * @param activityEntity
	 */
	private void bindView(ActivityEntity activityEntity)
	{
		// Called twice: once with the Intent's entity in onCreate and again with the server entity
		// from the flag-128 reply; both times the argument is the current activityEntity.
		if (activityEntity != null)
		{
			String logoUrl = activityEntity.getLogoUrl();
			if (logoUrl != null && !"".equals(logoUrl))
			{
				// A non-empty logo URL gets a size suffix appended so the image server returns a
				// resized picture; an empty or null URL falls back to a local drawable URI.
				logoUrl = logoUrl + "@480w_270h_1e_1c.png";
			}
			else
			{
				logoUrl = "drawable://2130837516";
			}
			// URLs on the ImageUtils.iconOssUrl host are rewritten by ImageUtils.setPicture2
			// before display.
			if (logoUrl.contains(ImageUtils.iconOssUrl))
			{
				logoUrl = ImageUtils.setPicture2(logoUrl);
			}
			// The final URL is stored back in the entity, so invistPeople later shares this same
			// image URL.
			activityEntity.setLogoUrl(logoUrl);
			Log.i("CampaignDetail", "logoUrl = " + logoUrl);
			imageLoader.displayImage(logoUrl, discover_campaign_detail_logo_bg, options);
			public_discover_campaign_detail_title.setText(activityEntity.getActivityName());// 活动名称
			discover_campaign_detail_name.setText(activityEntity.getActivityName());// 活动名称

			// Shows enrolled count over capacity, for example 12 enrolled of 50 gives "12/50".
			discover_campaign_detail_player.setText(activityEntity.getTotalMembers() + "/" + activityEntity.getMaxMembers()// 报名人员/最大报名人员人数
			);
			discover_campaign_detail_author.setText(activityEntity.getCreator());
			discover_campaign_detail_address.setText(activityEntity.getRallyPoint());
			// Formatted with sdf as "yyyy-MM-dd HH:mm".
			discover_campaign_detail_enroll_close_date.setText(sdf.format(activityEntity.getApplyEndTime()));
			discover_campaign_detail_play_date.setText(ChangeDate(activityEntity));

			boolean allowedApply = activityEntity.isAllowedApply();// 是否允许报名
			boolean startedActivity = activityEntity.isStartedActivity();// 是否是进行中
			boolean endActivity = activityEntity.isEndActivity();// 是否结束
			boolean startSignup = activityEntity.isStartSignup();// 报名是否可以开始
			boolean endSignup = activityEntity.isEndSignup();// 报名是否已经结束
			int totalMember = activityEntity.getTotalMembers();// 已报名人数
			int maxMember = activityEntity.getMaxMembers();// 最大人数
			
			//-------------是否已开始报名---------------------------------------------
			if(startSignup){
				// startSignup gives the bottom label "sign up" first; the checks below may replace
				// it.
				btn_activity_bottom.setText(resource.getString(R.string.signup));
			}
			//未开始
			if(!allowedApply&&!startSignup){//活动背景
				discover_campaign_detail_enroll_bg.setBackgroundResource(R.drawable.campaign_detail_enrolling_bg);
				discover_campaign_detail_enroll_title.setText(resource.getString(R.string.activity_unbegin));
			}
			//人满为患
			if(totalMember>=maxMember){//活动背景
				discover_campaign_detail_enroll_bg.setBackgroundResource(R.drawable.campaign_detail_playing_bg);
				discover_campaign_detail_enroll_title.setText(resource.getString(R.string.fulled));
			}
			//报名中
			if(allowedApply){ 
				discover_campaign_detail_enroll_bg.setBackgroundResource(R.drawable.campaign_detail_enrolling_bg);
				discover_campaign_detail_enroll_title.setText(resource.getString(R.string.registering));
			}
			//活动进行中
			if(startedActivity){//活动背景
				discover_campaign_detail_enroll_bg.setBackgroundResource(R.drawable.campaign_detail_playing_bg);
				discover_campaign_detail_enroll_title.setText(resource.getString(R.string.doing));
			}
			//活动结束
			if(endActivity){ //结束背景
				discover_campaign_detail_enroll_bg.setBackgroundResource(R.drawable.campaign_detail_end_bg);
				discover_campaign_detail_enroll_title.setText(resource.getString(R.string.finshed));
			}
			//下面对的button字体样式
			if(!allowedApply){//未开始
				if(!startSignup){
					btn_activity_bottom.setText(resource.getString(R.string.unopened));
				}
				if(totalMember>=maxMember){//已满
					btn_activity_bottom.setText(resource.getString(R.string.fulled));
				}
				if(endSignup){//已结束
					btn_activity_bottom.setText(resource.getString(R.string.finshed));
				}
			}
			
			// Membership overrides the labels above. With status 1, the creator (role "SYSTEM",
			// any case) sees "signed up" and other members see "exit". With status 0, members see
			// "reviewing". Any other status keeps the earlier label.
			if (activityEntity.isMember())// 是否是活动的成员[显示退出活动按钮]
			{
				if (activityEntity.getStatus() == 1)// 活动此时的状态(1:成功,0:审核中)
				{
					String role = activityEntity.getRole();
					if("SYSTEM".equalsIgnoreCase(role)){
						btn_activity_bottom.setText(resource.getString(R.string.signuped));
					}else{
						btn_activity_bottom.setText(resource.getString(R.string.activity_exit));
					}
				}
				else if (activityEntity.getStatus() == 0)// 活动此时的状态(1:成功,0:审核中)
				{
					btn_activity_bottom.setText(resource.getString(R.string.reviewing));
				}
			}
			else
			{
				
				// Non-members of a full event see "full" even if enrollment is still allowed.
				if (activityEntity.getTotalMembers() >= activityEntity.getMaxMembers())
				{
					btn_activity_bottom.setText(resource.getString(R.string.fulled));
				}
			}
			//--------------------更多-----------------------------
			if (activityEntity.isMember())
			{
				public_discover_campaign_detail_more_btn.setVisibility(View.VISIBLE);
			}
			else
			{
				public_discover_campaign_detail_more_btn.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * 配置WebView
	 */
	private void setWebViewConfig()
	{
		WebSettings settings = campaign_activity_detail.getSettings();
		// JavaScript, built-in zoom and a wide viewport fitted to the screen width are turned on
		// so the server's detail page renders as a full page.
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		// Each callback only calls the default WebViewClient behaviour; a client is set so that
		// page loads stay inside this WebView.
		campaign_activity_detail.setWebViewClient(new WebViewClient()
		{

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		// Builds the detail page URL from the configured server base and the eventId; it runs
		// during initView, so it uses the event from the Intent.
		campaign_activity_detail.loadUrl(AppConfig.getDefaultPersonUrl() + "/event/eventAction!eventDetailPage?eventId=" + activityEntity.getEventId());
	}

	@Override
	public void initView()
	{
		discover_campaign_detail_viewfilpper = (ViewFlipper) findViewById(R.id.discover_campaign_detail_viewfilpper);
		discover_campaign_detail_content = (LinearLayout) findViewById(R.id.discover_campaign_detail_content);
		discover_campaign_detail_content_2 = (LinearLayout) findViewById(R.id.discover_campaign_detail_content_2);
		discover_campaign_activity_detail_goto_top = (ImageView) findViewById(R.id.discover_campaign_activity_detail_goto_top);// 返回到上一个页面
		discover_campaign_activity_detail_goto_top_2 = (ImageView) findViewById(R.id.discover_campaign_activity_detail_goto_top_2);// 返回到上一个页面
		discover_campaign_activity_detail_goto_top_3 = (ImageView) findViewById(R.id.discover_campaign_activity_detail_goto_top_3);// 返回到上一个页面
		public_discover_campaign_detail_back_btn = (Button) findViewById(R.id.public_discover_campaign_detail_back_btn);
		public_discover_campaign_detail_more_btn = (Button) findViewById(R.id.public_discover_campaign_detail_more_btn);
		public_discover_campaign_detail_title = (TextView) findViewById(R.id.public_discover_campaign_detail_title);
		discover_campaign_detail_enroll_title = (TextView) findViewById(R.id.discover_campaign_detail_enroll_title);// 活动状态
		discover_campaign_detail_Comment = (Button) findViewById(R.id.discover_campaign_detail_Comment);// 讨论
		btn_activity_bottom = (TextView) findViewById(R.id.btn_activity_bottom);// 底部按钮
		discover_campaign_activity_detail_comment_layout = (LinearLayout) findViewById(R.id.discover_campaign_activity_detail_comment_layout);// 评论内容
		discover_campaign_detail_name = (TextView) findViewById(R.id.discover_campaign_detail_name);
		discover_campaign_detail_player = (TextView) findViewById(R.id.discover_campaign_detail_player);
		discover_campaign_detail_author = (TextView) findViewById(R.id.discover_campaign_detail_author);
		discover_campaign_detail_address = (TextView) findViewById(R.id.discover_campaign_detail_address);
		discover_campaign_detail_enroll_close_date = (TextView) findViewById(R.id.discover_campaign_detail_enroll_close_date);
		discover_campaign_activity_detail_comment_list = (ListView) findViewById(R.id.discover_campaign_activity_detail_comment_list);
		discover_campaign_detail_play_date = (TextView) findViewById(R.id.discover_campaign_detail_play_date);
		discover_campaign_detail_logo_bg = (ImageView) findViewById(R.id.discover_campaign_detail_logo_bg);
		discover_campaign_detail_enroll_bg = (LinearLayout) findViewById(R.id.discover_campaign_detail_enroll_bg);
		discover_campaign_detail_address_bg = (LinearLayout) findViewById(R.id.discover_campaign_detail_address_bg);
		discover_campaign_comment_count_tv = (TextView) findViewById(R.id.discover_campaign_comment_count_tv);// 评论数量
		discover_campaign_detail_mileage_bg = (LinearLayout) findViewById(R.id.discover_campaign_detail_mileage_bg);
		discover_campaign_detail_pull_more_bg = (LinearLayout) findViewById(R.id.discover_campaign_detail_pull_more_bg);
		discover_campaign_detail_enroll_btn = (LinearLayout) findViewById(R.id.discover_campaign_detail_enroll_btn);
		discover_campaign_detail_title = (RelativeLayout) findViewById(R.id.discover_campaign_detail_title);
		discover_campaign_comment_send_tv = (TextView) findViewById(R.id.discover_campaign_comment_send_tv);// 评论
		discover_campaign_activity_detail = (Button) findViewById(R.id.discover_campaign_activity_detail);// 活动详情
		discover_campaign_detail_player_count = (Button) findViewById(R.id.discover_campaign_detail_player_count);// 已报名
		discover_campaign_activity_detail_content_layout = (LinearLayout) findViewById(R.id.discover_campaign_activity_detail_content_layout);// 活动详情内容
		discover_campaign_activity_detail_player_layout = (LinearLayout) findViewById(R.id.discover_campaign_activity_detail_player_layout);// 已报名内容
		discover_campaign_activity_detail_player_list = (GridView) findViewById(R.id.discover_campaign_activity_detail_player_list);
		// The WebView comes from the layout id discover_campaign_activity_detail_content; the
		// similarly named field discover_campaign_activity_detail is the tab Button.
		campaign_activity_detail = (WebView) findViewById(R.id.discover_campaign_activity_detail_content);// 活动详情内容

		campaign_layout_input_comment = (LinearLayout) findViewById(R.id.campaign_layout_input_comment);
		campaign_et_input_comment = (EditText) findViewById(R.id.campaign_et_input_comment);
		campaign_btn_send_comment = (Button) findViewById(R.id.campaign_btn_send_comment);

		popUtils = new PopWindowUtils(this);
		// Shared by bindView and ChangeDate; ChangeDate splits its output on the single space
		// between the date and the time.
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		setWebViewConfig();
		// Registered here and unregistered in onDestroy, so status broadcasts arrive only while
		// this screen exists.
		registerStatueReceiver();
		eventApi = new EventAPI();
		memberList = new ArrayList<UserInfo>();
		activitys = new ArrayList<ActivityEntity>();
		dynamicEntitylist = new ArrayList<DynamicEntity>();
		// The member adapter receives the join scope of the Intent's event; replacing
		// activityEntity later does not pass a new scope to it.
		adapter = new CampaignPlayerAdapter(this, memberList, activityEntity.getJoinScope());
		commentAdapter = new CampaignDetailCommentAdapter(dynamicEntitylist, this);
		// Both adapters hold the lists above, which are changed in place and followed by
		// notifyDataSetChanged.
		discover_campaign_activity_detail_player_list.setAdapter(adapter);
		discover_campaign_activity_detail_comment_list.setAdapter(commentAdapter);

	}

	@Override
	public void initListener()
	{
		public_discover_campaign_detail_back_btn.setOnClickListener(this);
		public_discover_campaign_detail_more_btn.setOnClickListener(this);
		discover_campaign_detail_address_bg.setOnClickListener(this);
		discover_campaign_detail_Comment.setOnClickListener(this);
		discover_campaign_comment_send_tv.setOnClickListener(this);
		discover_campaign_detail_mileage_bg.setOnClickListener(this);
		discover_campaign_detail_pull_more_bg.setOnClickListener(this);
		// The pull-more bar has both a click and a touch listener; onTouch returns false, so a tap
		// still reaches onClick.
		discover_campaign_detail_pull_more_bg.setOnTouchListener(this);
		discover_campaign_detail_enroll_btn.setOnClickListener(this);
		campaign_btn_send_comment.setOnClickListener(this);

		discover_campaign_activity_detail_goto_top.setOnClickListener(this);
		discover_campaign_activity_detail.setOnClickListener(this);
		discover_campaign_detail_player_count.setOnClickListener(this);
		discover_campaign_activity_detail_goto_top_2.setOnClickListener(this);
		discover_campaign_activity_detail_goto_top_3.setOnClickListener(this);
		campaign_layout_input_comment.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.public_discover_campaign_detail_back_btn:
				finish();
				break;
			case R.id.public_discover_campaign_detail_more_btn:// 右上角的更多按钮
				// Each press toggles: when the popup is marked closed, a new one is built and
				// shown; otherwise the open one is dismissed.
				if (!popIsShowing)
				{
					// A new popup is built on every opening, as wide as the title bar.
					pop = popUtils.getCampaignMoreWindow(this, discover_campaign_detail_title.getWidth());
					if (pop != null && !pop.isShowing())
					{
						pop.showAsDropDown(discover_campaign_detail_title); // 下拉列表的显示位置

					}
					View popview = pop.getContentView();
					LinearLayout layout = (LinearLayout) popview.findViewById(R.id.discover_campaign_detail_more_share_bg);// 分享
					LinearLayout layout1 = (LinearLayout) popview.findViewById(R.id.discover_campaign_detail_more_report_bg);// 举报
					LinearLayout discover_campaign_detail_more_count_bg = (LinearLayout) popview.findViewById(R.id.discover_campaign_detail_more_count_bg);// 统计
					LinearLayout discover_campaign_detail_more_notify_bg = (LinearLayout) popview.findViewById(R.id.discover_campaign_detail_more_notify_bg);// 通知
					LinearLayout layout2 = (LinearLayout) popview.findViewById(R.id.discover_campaign_detail_more_null_bg);
					//--------------------------隐藏更多中的一些项-------------
					if (activityEntity.getStatus()!= 1)// 此活动的状态
					{
						discover_campaign_detail_more_count_bg.setVisibility(View.INVISIBLE);
						discover_campaign_detail_more_notify_bg.setVisibility(View.INVISIBLE);
					}
					if (!"SYSTEM".equals(activityEntity.getRole()))// 活动的角色
					{
						discover_campaign_detail_more_notify_bg.setVisibility(View.INVISIBLE);
					}

				}
				else
				{
					if (pop != null && pop.isShowing())
					{
						pop.dismiss();
					}
				}
				// Flipped after both branches, so the flag follows the button presses rather than
				// the popup's real state.
				popIsShowing = !popIsShowing;
				break;
			case R.id.discover_campaign_detail_enroll_btn:// 底部按钮
				// Members either leave the event or are told they cannot; non-members go down the
				// enrollment paths.
				if (activityEntity.isMember())// 是否已报名
				{
					String role = activityEntity.getRole();
					// Only non-creators may leave. They confirm in a dialog, and the positive
					// button calls exitEvent with flag 25. The creator (role "SYSTEM") only gets a
					// toast.
					if(!"SYSTEM".equalsIgnoreCase(role)){
						//退出该活动
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// eventApi is created again if it is null when the dialog is
								// confirmed.
								if(eventApi==null){
									eventApi = new EventAPI();
								}
								eventApi.exitEvent(activityEntity.getEventId(), MyApplication.getInstance().getLoginUserInfo().getUserId(), CampaignDetail.this, 25);
								
							}
						};
						AlertDialog.Builder alertDialog = getAlertDialog(getResources().getString(R.string.window_title),"确定要退出活动吗",getResources().getString(R.string.common_title_cancel),
								getResources().getString(R.string.common_title_confirm),listener);
						alertDialog.create().show();
					}else{
						ToastUtils.ShowTextToastShort(CampaignDetail.this, "您是活动创建者,不允许退出..");
					}
					
				}
				else// 还没报名，点击报名
				{
					if (!activityEntity.isAllowedApply())// 是否允许报名
					{
						// The refusal text depends on startSignup: if signup had started,
						// enrollment is reported as ended; otherwise as not yet opened.
						ToastUtils.ShowTextToastShort(CampaignDetail.this, activityEntity.isStartSignup()
								? "活动已结束" : resource.getString(R.string.unopened));
					}
					else
					{
						if (activityEntity.getTotalMembers() >= activityEntity.getMaxMembers())// 人满为患
						{
						}
						else// 可以报名
						{

							// Events open to groups first go to circle selection; the entity and
							// its option list travel as extras.
							if ("GROUP".equalsIgnoreCase(activityEntity.getJoinScope())) // 活动范围为GROUP时先选择圈子
							{
								Intent enrollIntent = new Intent(CampaignDetail.this, CampaignEnrollSelectCircle.class);
								enrollIntent.putExtra("activityEntity", activityEntity);
								enrollIntent.putExtra("list", (Serializable) activityEntity.getApplyOptionList());
								startActivity(enrollIntent);
							}
							else
							{

								// Events with apply options go to the enrollment form. Without
								// options, the server is called directly with type "USER" and the
								// user id passed twice; the reply comes back with flag 129.
								if (activityEntity.getApplyOptionList() != null && activityEntity.getApplyOptionList().size() > 0)// 如果存在活动选项，则直接跳转至报名页面
								{
									Intent intentEnroll = new Intent(CampaignDetail.this, CampaignEnrollActivity.class);
									intentEnroll.putExtra("activityEntity", activityEntity);
									intentEnroll.putExtra("list", (Serializable) activityEntity.getApplyOptionList());
									startActivity(intentEnroll);
								}
								else// 如果不存在活动选项，则直接调用报名接口
								{
									String uid = MyApplication.getInstance().getLoginUserInfo().getUserId();
									eventApi.ApplyActivityNoneOption(activityEntity.getEventId(), "USER", uid, uid, this, 129);
								}

							}
						}
					}
				}
				break;
			case R.id.discover_campaign_detail_address_bg:// 集合地址
				Intent baseIntent = new Intent(CampaignDetail.this, PlaceActivity.class);
				baseIntent.putExtra("activityEntity", activityEntity);
				startActivity(baseIntent);
				break;
			case R.id.discover_campaign_detail_pull_more_bg:
				// Returns from the tabbed page to the summary page without setting animations.
				discover_campaign_detail_viewfilpper.showPrevious();
				break;
			case R.id.discover_campaign_activity_detail:// 活动详情
				
				// The detail and members tabs undo what the comment input changed: the bottom
				// button comes back, the input bar is hidden and the keyboard is closed.
				if(discover_campaign_detail_enroll_btn.getVisibility() == View.GONE)
					discover_campaign_detail_enroll_btn.setVisibility(View.VISIBLE);
				if(campaign_layout_input_comment.getVisibility() == View.VISIBLE)
					campaign_layout_input_comment.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(campaign_et_input_comment.getWindowToken(), 0);
				
				// Type 0 highlights the left segment.
				setButtonAndTestColor(discover_campaign_activity_detail, 0);
				discover_campaign_activity_detail_content_layout.setVisibility(View.VISIBLE);
				discover_campaign_activity_detail_player_layout.setVisibility(View.GONE);
				discover_campaign_activity_detail_comment_layout.setVisibility(View.GONE);
				break;
			case R.id.discover_campaign_detail_player_count:// 已报名
				
				if(discover_campaign_detail_enroll_btn.getVisibility() == View.GONE)
					discover_campaign_detail_enroll_btn.setVisibility(View.VISIBLE);
				if(campaign_layout_input_comment.getVisibility() == View.VISIBLE)
					campaign_layout_input_comment.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(campaign_et_input_comment.getWindowToken(), 0);
				
				setButtonAndTestColor(discover_campaign_detail_player_count, 1);
				discover_campaign_activity_detail_player_layout.setVisibility(View.VISIBLE);
				discover_campaign_activity_detail_content_layout.setVisibility(View.GONE);
				discover_campaign_activity_detail_comment_layout.setVisibility(View.GONE);

				if (activityEntity != null)
				{

					// Members are requested only while none have been loaded yet. The offset is 0
					// * 50 = 0, and the reply comes back with flag 125.
					if (!isFristInitData)// 第一次加载则调用此方法
					{
						offset = pageIndex*pageSize;
						eventApi.getActivityMembers(activityEntity.getEventId(), offset+"", pageSize+"", this, 125);
					}

				}
				break;
			case R.id.discover_campaign_detail_Comment:// 评论
				setButtonAndTestColor(discover_campaign_detail_Comment, 2);
				discover_campaign_activity_detail_comment_layout.setVisibility(View.VISIBLE);
				discover_campaign_activity_detail_content_layout.setVisibility(View.GONE);
				discover_campaign_activity_detail_player_layout.setVisibility(View.GONE);
				// The first opening requests comments with offset 0 and length 10000 for topic
				// type "EVENT" of this event (reply flag 323). The same moment decides, once,
				// whether the comment send link is shown: only for members.
				if (isFristInitComment)
				{
					isFristInitComment = false;
					TopicEntity topic = new TopicEntity();
					topic.setCurrentUserId(MyApplication.getInstance().getLoginUserInfo().getUserId());
					topic.setTopicType("EVENT");
					topic.setTopicTypeId(activityEntity.getEventId());
					topic.setOffset(0);
					topic.setLength(10000);
					String json = GsonParseJsonUtils.getJsonStringByEntity(topic);
					circleApi.getDynamicList(json, this, 323);
					if (activityEntity.isMember())
					{
						discover_campaign_comment_send_tv.setVisibility(View.VISIBLE);
					}
					else
						discover_campaign_comment_send_tv.setVisibility(View.GONE);
				}
				break;
			case R.id.discover_campaign_activity_detail_goto_top:
			case R.id.discover_campaign_activity_detail_goto_top_2:
			case R.id.discover_campaign_activity_detail_goto_top_3:
				// Hides the keyboard and input bar, restores the bottom button, then flips forward
				// to the tabbed page with bottom push animations.
				imm.hideSoftInputFromWindow(campaign_et_input_comment.getWindowToken(), 0);
				if(discover_campaign_detail_enroll_btn.getVisibility() == View.GONE)
					discover_campaign_detail_enroll_btn.setVisibility(View.VISIBLE);

				if(campaign_layout_input_comment.getVisibility() == View.VISIBLE)
					campaign_layout_input_comment.setVisibility(View.GONE);
				discover_campaign_detail_viewfilpper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
				discover_campaign_detail_viewfilpper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_out));
				discover_campaign_detail_viewfilpper.showNext();
				break;

			case R.id.discover_campaign_comment_send_tv: // 评论
				
				// Members get the input bar in place of the bottom button; the edit field takes
				// focus and the keyboard is toggled open.
				if(activityEntity.isMember()){
					campaign_layout_input_comment.setVisibility(View.VISIBLE);
					discover_campaign_detail_enroll_btn.setVisibility(View.GONE);
					
					//评论获取焦点
					campaign_et_input_comment.setFocusable(true);
					campaign_et_input_comment.requestFocus(); 
					campaign_et_input_comment.setFocusableInTouchMode(true);
					//出现软键盘
					imm.toggleSoftInputFromWindow(campaign_et_input_comment.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
				}else{
					Toast.makeText(CampaignDetail.this,"您暂未报名该活动,无法发表评论..", Toast.LENGTH_SHORT).show();
				}
				
				
				break;
			case R.id.campaign_btn_send_comment://发表评论
				// Posting needs a network connection and non-empty trimmed text. The send button
				// is disabled until the flag-12 reply re-enables it, and the waiting dialog is
				// shown while the request runs.
				if(NetworkUtils.isNetwork(this)){
					String commentContent = getCommentContent();
					if(commentContent.length() > 0){
						campaign_btn_send_comment.setEnabled(false);
						// The author id sent is Constants.uid, not the id taken from
						// MyApplication.
						JSONObject shareParams = CircleShareUtils.getCampaignCommentParams(activityEntity.getEventId(), Constants.uid, commentContent, null);
						if (shareParams!=null) {
							if (myDialog != null && !myDialog.isShowing())
							{
								myDialog.show();
							}
							circleApi.circleShareTextOrImage(shareParams.toString(), CampaignDetail.this,12);
						}
					}else{
						Toast.makeText(CampaignDetail.this,"请输入您想要说的话..", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(CampaignDetail.this,"网络连接不可用..", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * 获取评论内容
	 * @return
	 */
	private String getCommentContent(){
		// Returns the trimmed text, or "" when the field is missing or blank; it never returns
		// null, so callers may check length directly.
		String content = "";
		if(campaign_et_input_comment != null){
			content = campaign_et_input_comment.getText().toString().trim();
			if(content != null && content.length() > 0){
				return content;
			}
		}
		return "";
	}

	/**
	 * 设置button和test颜色
	 * 
	 * @param button
	 */
	private void setButtonAndTestColor(Button button, int type)
	{
		// Type 0, 1 or 2 selects the left, middle or right segment. The passed button gets the
		// selected drawable and white text, and the other two get unselected drawables and blue
		// text. Each case resets only the other two fields, so the button must match the type; any
		// other type changes nothing.
		switch (type)
		{
			case 0:
				button.setBackgroundResource(R.drawable.campaign_detail_left_selected_btn);
				discover_campaign_detail_player_count.setBackgroundResource(R.drawable.campaign_detail_middle_not_btn);
				discover_campaign_detail_Comment.setBackgroundResource(R.drawable.campaign_detail_right_not_btn);
				button.setTextColor(Color.parseColor("#ffffff"));
				discover_campaign_detail_player_count.setTextColor(Color.parseColor("#0090ce"));
				discover_campaign_detail_Comment.setTextColor(Color.parseColor("#0090ce"));
				break;
			case 1:
				button.setBackgroundResource(R.drawable.campaign_detail_middle_selected_btn);
				discover_campaign_activity_detail.setBackgroundResource(R.drawable.campaign_detail_left_not_btn);
				discover_campaign_detail_Comment.setBackgroundResource(R.drawable.campaign_detail_right_not_btn);
				button.setTextColor(Color.parseColor("#ffffff"));
				discover_campaign_activity_detail.setTextColor(Color.parseColor("#0090ce"));
				discover_campaign_detail_Comment.setTextColor(Color.parseColor("#0090ce"));
				break;
			case 2:
				button.setBackgroundResource(R.drawable.campaign_detail_right_selected_btn);
				discover_campaign_activity_detail.setBackgroundResource(R.drawable.campaign_detail_left_not_btn);
				discover_campaign_detail_player_count.setBackgroundResource(R.drawable.campaign_detail_middle_not_btn);
				button.setTextColor(Color.parseColor("#ffffff"));
				discover_campaign_activity_detail.setTextColor(Color.parseColor("#0090ce"));
				discover_campaign_detail_player_count.setTextColor(Color.parseColor("#0090ce"));
				break;
		}
	}

	/**
	 * Formats the event period with sdf. If both ends fall on the same day, only the end time is
	 * appended: start "D 09:00" and end "D 17:30" give "D 09:00-17:30". Otherwise both full
	 * strings are joined by "-". Any exception, such as a missing date, gives "".
	 */
	private String ChangeDate(ActivityEntity activity)
	{
		Date startTime = null;
		Date endTime = null;
		String date = "";
		String time = "";
		try
		{
			startTime = activity.getStartTime();
			endTime = activity.getEndTime();
			String str_startTime = sdf.format(startTime);
			String str_endTime = sdf.format(endTime);
			// Compares only the date part before the space.
			if (str_startTime.split(" ")[0].equals(str_endTime.split(" ")[0]))
			{
				date = str_startTime;
				time = str_endTime.split(" ")[1];
				date = date + "-" + time;
			}
			else
			{
				date = str_startTime + "-" + str_endTime;
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			date = "";
		}
		return date;
	}

	@Override
	public void popWindowOnClick(View v)
	{
		// Any menu choice first closes the popup and resets the toggle flag, so the next press of
		// "more" opens it again.
		if (pop != null && pop.isShowing())
		{
			pop.dismiss();
			popIsShowing = false;
		}
		switch (v.getId())
		{
			case R.id.discover_campaign_detail_more_share_bg:// 邀请好友
				invistPeople();
				break;
			case R.id.discover_campaign_detail_more_report_bg:
				// 我要举报
				String basePath = AppConfig.getDefaultCircleUrl();
				String linkId = "";
				if(activityEntity != null){
					linkId = activityEntity.getEventId();
				}
				// The report page URL carries the event id (empty if there is no entity), the
				// report function type and Constants.uid as the reporter; it opens in
				// CommonWebViewActivity under the report title.
				String url = basePath + "/accusiation/accuAction!tipOff?linkId=" + linkId + "&functionType=" + Constants.ACTIVITY_REPORT + "&whistleblower=" + Constants.uid;
				Intent report = new Intent(this,CommonWebViewActivity.class);
				report.putExtra(CommonWebViewActivity.TITLE_KEY, getResources().getString(R.string.about_hipal_report));
				report.putExtra(CommonWebViewActivity.URL_KEY, url);
				startActivity(report);
				break;
			case R.id.discover_campaign_detail_more_count_bg:
				// 活动统计
				Intent countIntent = new Intent(this, CampaignCountAvtivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("ActivityEntity", activityEntity);
				countIntent.putExtras(bundle);
				startActivity(countIntent);
				break;
			case R.id.discover_campaign_detail_more_notify_bg:
				// 活动通知
				Intent sendMessage = new Intent(this, CampaignSendMessage.class);// 活动通知
				Bundle bun = new Bundle();
				bun.putSerializable("ActivityEntity", activityEntity);
				sendMessage.putExtras(bun);
				startActivity(sendMessage);
				break;
			case R.id.discover_campaign_detail_more_null_bg:

				break;
		}
	}

	@Override
	public void resultBack(Object... param)
	{
		super.resultBack(param);
		// param[0] is the flag that was passed with the request, and param[1] is the server's JSON
		// text; each case below handles the reply of one request type.
		int flag = (Integer) param[0];
		switch (flag)
		{
			case 12:
				//发表评论
				if (myDialog != null && myDialog.isShowing())
				{
					myDialog.dismiss();
				}
				campaign_btn_send_comment.setEnabled(true);
				if(param.length > 0 && param[1] != null && param[1] instanceof String){
					String data = (String)param[1];
					boolean success = jsonUtils.getBoolean(data, "success");
					if(success){
						if(dynamicEntitylist != null){
							// New comments parsed from the reply are inserted at index 0, so they
							// appear at the top; the counter shows the new list size.
							List<DynamicEntity> list = CircleShareUtils.addDynamicNotify(data, this);
							dynamicEntitylist.addAll(0,list);
							if (dynamicEntitylist != null && dynamicEntitylist.size() > 0)
							{
								discover_campaign_comment_count_tv.setText("" + dynamicEntitylist.size());
							}
							else
							{
								discover_campaign_comment_count_tv.setText("0");
							}
							// The adapter refresh is posted to the UI thread, like the other list
							// updates in this method.
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									if(commentAdapter != null)
										commentAdapter.notifyDataSetChanged();
									
								}
							});
							Toast.makeText(CampaignDetail.this, "评论成功", Toast.LENGTH_SHORT).show();
							//清空输入框的内容
							campaign_et_input_comment.setText("");
							//隐藏键盘
							imm.hideSoftInputFromWindow(campaign_et_input_comment.getWindowToken(), 0); 	
						}
						
					}else{
						// Only error codes 400, 500 and 801 produce a message; other codes fail
						// silently.
						int code = jsonUtils.getErrorCode(data);
						switch (code) {
						case 400:
							Toast.makeText(CampaignDetail.this, "评论失败,输入参数不合法.", Toast.LENGTH_SHORT).show();
							break;
						case 500:
							Toast.makeText(CampaignDetail.this, "评论失败,服务器异常.", Toast.LENGTH_SHORT).show();
							break;
						case 801:
							Toast.makeText(CampaignDetail.this, "评论失败,获取对象错误.", Toast.LENGTH_SHORT).show();
							break;

						default:
							break;
						}
					}
					
				}
				break;
			case 25:
				if (param.length > 0 && param[1] != null && param[1] instanceof String)
				{
					String datas = param[1].toString();
					try
					{
						// 校验返回数据是否为合法JSON
						new JSONObject(datas);
						// A reply that is not a JSON object throws in the line above and ends in
						// the parse-failure toast.
						boolean success = jsonUtils.getBoolean(datas, "success");
						if(success){
							ToastUtils.ShowTextToastShort(CampaignDetail.this, "退出活动成功");
							// On success a "com.action.exit_event" broadcast carries the list
							// position and type "ExitCampaign" so the caller can update, and then
							// this screen closes.
							Intent intent = new Intent();
							intent.setAction("com.action.exit_event");
							intent.putExtra("position", position);
							intent.putExtra("type", "ExitCampaign");
							sendBroadcast(intent);
							finish();
						}else{
							// Each known code (400, 500, 809, 811, 814) maps to its own toast;
							// unknown codes are silent.
							int error = jsonUtils.getErrorCode(datas);
							switch (error) {
							case 400:
								ToastUtils.ShowTextToastShort(CampaignDetail.this, "退出活动失败(输入参数不合法)");
								break;
							case 500:
								ToastUtils.ShowTextToastShort(CampaignDetail.this, "退出活动失败(服务器异常)");
								break;
							case 809:
								ToastUtils.ShowTextToastShort(CampaignDetail.this, "退出活动失败(活动不存在)");
								break;
							case 811:
								ToastUtils.ShowTextToastShort(CampaignDetail.this, "退出活动失败(无操作权限)");
								break;
								
							case 814:
								ToastUtils.ShowTextToastShort(CampaignDetail.this, "退出活动失败(您是活动创建者,不允许退出)");
								break;

							default:
								break;
							}
							
						}
						
					}
					catch (Exception e)
					{
						Log.i("CampaignDetail", "error4013:" + e.toString());
						ToastUtils.ShowTextToastShort(CampaignDetail.this, getResources().getString(R.string.json_parse_failed));
					}

				}
				break;
			case 125:// 参加活动的成员
				if (param.length > 0 && param[1] != null && param[1] instanceof String)
				{
					String datas = param[1].toString();
					try
					{
						JSONObject json = new JSONObject(datas);
						if (json.getBoolean("success"))
						{
							// The list is cleared before refilling, so a repeated member reply
							// replaces the members rather than duplicating them.
							if (memberList != null && memberList.size() > 0)
							{
								memberList.clear();
							}
							JSONArray dataArray = json.getJSONArray("data");
							if (dataArray != null && dataArray.length() > 0)
							{
								JSONObject eachObj;
								for (int i = 0; i < dataArray.length(); i++)
								{
									// Of the fields read from each record, only user id, event id,
									// apply id, logo, nickname, gender and total mileage reach the
									// UserInfo; the numeric userId is stored as a string.
									eachObj = (JSONObject) dataArray.get(i);
									String applyId = eachObj.optString("applyId");
									JSONArray applyOptionValuesList = eachObj.optJSONArray("applyOptionValues");
									String applyType = eachObj.optString("applyType");
									String createTime = eachObj.optString("createTime");
									String eventId = eachObj.optString("eventId");
									String gender = eachObj.optString("gender");
									int id = eachObj.optInt("id");
									String lastLoginTime = eachObj.optString("lastLoginTime");
									String lastUpdateTime = eachObj.optString("lastUpdateTime");
									String logoUrl = eachObj.optString("logoUrl");
									String nickName = eachObj.optString("nickName");
									String status = eachObj.optString("status");
									int topNum = eachObj.optInt("topNum");
									int totalMileage = eachObj.optInt("totalMileage");
									int userId = eachObj.optInt("userId");
									String userRole = eachObj.optString("userRole");

									UserInfo entity = new UserInfo();
									entity.setUserId(userId + "");
									entity.setEventId(eventId);
									entity.setApplyId(applyId);
									entity.setLogoUrl(logoUrl);
									entity.setNickName(nickName);
									entity.setGender(gender);
									entity.setTotalMileage(totalMileage);
									memberList.add(entity);
									// Set inside the loop, so an empty data array leaves the flag
									// false and the members will be requested again.
									isFristInitData = true;
								}
							}
							runOnUiThread(new Runnable()
							{

								@Override
								public void run()
								{
									adapter.notifyDataSetChanged();
								}
							});
						}
						else
						{
							// A reply without errorCode throws JSONException here and ends in the
							// parse-failure toast; codes other than 400 and 500 are silent.
							int errCode = json.getInt("errorCode");
							if (errCode == 400)
							{
								runOnUiThread(new Runnable()
								{

									@Override
									public void run()
									{
										ToastUtils.ShowTextToastShort(CampaignDetail.this, "输入参数不合法");
									}
								});
							}
							else if (errCode == 500)
							{
								runOnUiThread(new Runnable()
								{

									@Override
									public void run()
									{
										ToastUtils.ShowTextToastShort(CampaignDetail.this, "服务器异常");
									}
								});
							}
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
						runOnUiThread(new Runnable()
						{

							@Override
							public void run()
							{
								ToastUtils.ShowTextToastShort(CampaignDetail.this, getResources().getString(R.string.json_parse_failed));
							}
						});
					}

				}
				break;
			case 128:// 活动详情接口
				if (param.length > 0 && param[1] != null && param[1] instanceof String)
				{
					String datas = param[1].toString();
					try
					{
						JSONObject json = new JSONObject(datas);
						if (json.getBoolean("success"))
						{
							JSONArray dataArray = json.getJSONArray("data");
							if (dataArray != null && dataArray.length() > 0)
							{
								JSONObject eachObj;
								for (int i = 0; i < dataArray.length(); i++)
								{
									eachObj = (JSONObject) dataArray.get(i);
									String applyEndTime = eachObj.optString("applyEndTime");
									JSONArray array = eachObj.optJSONArray("applyOptionList");
									// Each apply option becomes a map with the string keys index,
									// key, title and value, in server order; an event without
									// options gets an empty list.
									List<HashMap<String, Object>> sublist = new ArrayList<HashMap<String, Object>>();
									if (array != null && array.length() > 0)
									{
										JSONObject subObj;
										for (int j = 0; j < array.length(); j++)
										{
											subObj = (JSONObject) array.get(j);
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
									boolean closed = eachObj.optBoolean("closed");
									String createTime = eachObj.optString("createTime");
									String detail = eachObj.optString("detail");
									boolean endSignup = eachObj.optBoolean("endSignup");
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
									int relativeDistance = eachObj.optInt("relativeDistance");
									String role = eachObj.optString("role");
									String runType = eachObj.optString("runType");
									boolean signup = eachObj.optBoolean("signup");
									boolean startSignup = eachObj.optBoolean("startSignup");
									String startTime = eachObj.optString("startTime");
									int totalMembers = eachObj.optInt("totalMembers");
									int status = eachObj.optInt("status");
									int visable = eachObj.optInt("visable");
									// Server names differ from entity names: logo sets LogoUrl,
									// name sets ActivityName, organizers sets Creator, base sets
									// RallyPoint, signup sets AllowedApply, closed sets
									// EndActivity and getOn sets StartedActivity.
									ActivityEntity entity = new ActivityEntity();
									entity.setEventId(eventId);
									entity.setLogoUrl(logo);
									entity.setActivityName(name);
									// Date strings are converted by DateTimeUtils.StrToDate;
									// ChangeDate turns any failure that follows into an empty date
									// text.
									Date startDate = DateTimeUtils.StrToDate(startTime);
									Date endDate = DateTimeUtils.StrToDate(endTime);
									entity.setStartTime(startDate);
									entity.setEndTime(endDate);
									Date applyEndDate = DateTimeUtils.StrToDate(applyEndTime);
									entity.setApplyEndTime(applyEndDate);
									entity.setTotalMembers(totalMembers);
									entity.setMaxMembers(maxMembers);
									entity.setMember(member);
									entity.setStatus(status);
									entity.setCreator(organizers);
									entity.setRole(role);
									entity.setRallyPoint(base);
									entity.setAllowedApply(signup);// 允许报名
									entity.setEndActivity(closed);
									entity.setStartedActivity(getOn);
									entity.setJoinScope(joinScope);
									entity.setApplyOptionList(sublist);
									entity.setLat(lat);
									entity.setLng(lng);
									entity.setIsAudit(isAudit);
									entity.setStartSignup(startSignup);
									entity.setEndSignup(endSignup);
									activitys.add(entity);

								}
								// The first element of activitys becomes the current event and the
								// whole screen is rebound from it, including the bottom label and
								// the more button.
								if (activitys.size() > 0)
								{
									ActivityEntity activity = activitys.get(0);
									activityEntity = activity;
									if (activity != null)
									{
										bindView(activity);
									}

								}
								// After the detail reply, members are requested once (flag 125)
								// unless some were already loaded, so the members tab is filled
								// without being opened.
								if (activityEntity != null)
								{
									if (!isFristInitData)// 第一次加载则调用此方法
									{
										offset = pageIndex*pageSize;
										eventApi.getActivityMembers(activityEntity.getEventId(), offset+"", pageSize+"", this, 125);
									}
								}
							}

						}
						else
						{
							// Codes 400, 500 and 801 each have a toast; others are silent.
							int errCode = json.getInt("errorCode");
							if (errCode == 400)
							{
								runOnUiThread(new Runnable()
								{

									@Override
									public void run()
									{
										ToastUtils.ShowTextToastShort(CampaignDetail.this, "eventId 为空");
									}
								});
							}
							else if (errCode == 500)
							{
								runOnUiThread(new Runnable()
								{

									@Override
									public void run()
									{
										ToastUtils.ShowTextToastShort(CampaignDetail.this, "服务异常");
									}
								});
							}
							else if (errCode == 801)
							{
								runOnUiThread(new Runnable()
								{

									@Override
									public void run()
									{
										ToastUtils.ShowTextToastShort(CampaignDetail.this, "通过eventId 不能获取到Event");
									}
								});
							}
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
						runOnUiThread(new Runnable()
						{

							@Override
							public void run()
							{
								ToastUtils.ShowTextToastShort(CampaignDetail.this, getResources().getString(R.string.json_parse_failed));
							}
						});
					}

				}
				break;
			case 129:// 活动报名接口[针对无选项的接口]
				if (param.length > 0 && param[1] != null && param[1] instanceof String)
				{
					String datas = param[1].toString();
					try
					{
						JSONObject json = new JSONObject(datas);
						if (json.getBoolean("success"))
						{
							JSONArray dataArray = json.getJSONArray("data");
							if (dataArray != null && dataArray.length() > 0)
							{
								// 只处理第一条报名记录
								JSONObject eachObj = (JSONObject) dataArray.get(0);
								String applyId = eachObj.optString("applyId");
								JSONArray applyOptionValuesList = eachObj.optJSONArray("applyOptionValues");
								String applyType = eachObj.optString("applyType");
								String createTime = eachObj.optString("createTime");
								String eventId = eachObj.optString("eventId");
								int id = eachObj.optInt("id");
								String lastUpdateTime = eachObj.optString("lastUpdateTime");
								int status = eachObj.optInt("status");
								int userId = eachObj.optInt("userId");
								String userRole = eachObj.optString("userRole");

								UserInfo entity = new UserInfo();
								entity.setApplyId(applyId);
								entity.setApplyType(applyType);
								entity.setCreateTime(createTime);
								entity.setEventId(eventId);
								entity.setLastUpdateTime(lastUpdateTime);
								entity.setStatus(status);
								entity.setUserId(userId + "");
								entity.setUserRole(userRole);
								// Marks the user as a member locally, so the bottom button now
								// offers leaving instead of enrolling.
								activityEntity.setMember(true);

								// Both the audited (1) and unaudited (0) branches behave the same:
								// status 1 shows "approved" and status 0 shows "submitted for
								// approval", and either way the more button appears. Any other
								// isAudit value leaves the screen unchanged apart from the toast.
								if (activityEntity.getIsAudit() == 1)// 是需要审核的的报名
								{
									if (status == 1)// 活动此时的状态(1:成功,0:审核中)
									{
										btn_activity_bottom.setText(resource.getString(R.string.approved));
									}
									else if (status == 0)// 活动此时的状态(1:成功,0:审核中)
									{
										btn_activity_bottom.setText(resource.getString(R.string.submitted_approva));
									}

									public_discover_campaign_detail_more_btn.setVisibility(View.VISIBLE);
								}
								else if (activityEntity.getIsAudit() == 0)// 不需要审核的报名
								{
									if (status == 1)// 活动此时的状态(1:成功,0:审核中)
									{
										btn_activity_bottom.setText(resource.getString(R.string.approved));
									}
									else if (status == 0)// 活动此时的状态(1:成功,0:审核中)
									{
										btn_activity_bottom.setText(resource.getString(R.string.submitted_approva));
									}

									public_discover_campaign_detail_more_btn.setVisibility(View.VISIBLE);
								}
								runOnUiThread(new Runnable()
								{

									@Override
									public void run()
									{
										ToastUtils.ShowTextToastShort(CampaignDetail.this, "报名成功");
									}
								});
							}
						}
						else
						{
							// Codes 400, 500, 804, 809, 811 and 814 each map to a toast; other
							// codes are silent.
							int errCode = json.getInt("errorCode");
							if (errCode == 400)// 输入参数不合法
							{
								runOnUiThread(new Runnable()
								{

									@Override
									public void run()
									{
										ToastUtils.ShowTextToastShort(CampaignDetail.this, "输入参数不合法");
									}
								});
							}
							else if (errCode == 500)// 服务异常
							{
								runOnUiThread(new Runnable()
								{

									@Override
									public void run()
									{
										ToastUtils.ShowTextToastShort(CampaignDetail.this, "服务器异常");
									}
								});
							}
							else if (errCode == 804)
							{
								runOnUiThread(new Runnable()
								{

									@Override
									public void run()
									{
										ToastUtils.ShowTextToastShort(CampaignDetail.this, "用户已经申请,不能重复申请");
									}
								});
							}
							else if (errCode == 809)
							{
								runOnUiThread(new Runnable()
								{

									@Override
									public void run()
									{
										ToastUtils.ShowTextToastShort(CampaignDetail.this, "活动不存在");
									}
								});
							}
							else if (errCode == 811)
							{
								runOnUiThread(new Runnable()
								{

									@Override
									public void run()
									{
										ToastUtils.ShowTextToastShort(CampaignDetail.this, " 当前用户对象不存在");
									}
								});
							}
							else if (errCode == 814)
							{
								runOnUiThread(new Runnable()
								{

									@Override
									public void run()
									{
										ToastUtils.ShowTextToastShort(CampaignDetail.this, "当前用户在当前圈子不为SYSTEM,无权限做此操作 ");
									}
								});
							}
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
						runOnUiThread(new Runnable()
						{

							@Override
							public void run()
							{
								ToastUtils.ShowTextToastShort(CampaignDetail.this, getResources().getString(R.string.json_parse_failed));
							}
						});
					}

				}
				break;

			case 323:

				if (param.length > 0 && param[1] != null && param[1] instanceof String)
				{
					String datas = param[1].toString();
					// Comments parsed by CircleShareUtils are appended to the list; because the
					// request is sent only once, the list is filled once per screen.
					List<DynamicEntity> list = CircleShareUtils.getCircleDynamicEntity(datas, this);
					dynamicEntitylist.addAll(list);
					if (dynamicEntitylist != null && dynamicEntitylist.size() > 0)
					{
						discover_campaign_comment_count_tv.setText("" + dynamicEntitylist.size());
					}
					else
					{
						discover_campaign_comment_count_tv.setText("0");
					}
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							if(commentAdapter != null)
								commentAdapter.notifyDataSetChanged();
						}

					});
				}
				break;

		}
	}

	/**
	 * 我要邀请
	 */
	public void invistPeople()
	{
		OnekeyShare oks = new OnekeyShare();
		// The share title is the "please join" text, a dash and the event name.
		oks.setTitle(resource.getString(R.string.please_join) + "-" + activityEntity.getActivityName()); // 标题

		// The title link, the share link and the site link all point at the same share page for
		// this eventId.
		oks.setTitleUrl(AppConfig.getDefaultShareUrl() + "/HipalSharePage/shareActive.html?ActiveId=" + activityEntity.getEventId()); 
		
		String shareContent = "简单三步\n 1.下载App\n 2.搜索活动\n 3.加入活动";
		oks.setText(shareContent);
		// Uses the logo URL that bindView rewrote and stored in the entity.
		oks.setImageUrl(activityEntity.getLogoUrl());
		
		oks.setUrl(AppConfig.getDefaultShareUrl() + "/HipalSharePage/shareActive.html?ActiveId=" + activityEntity.getEventId());

		oks.setViewToShare(discover_campaign_detail_logo_bg);
		oks.setComment(getString(R.string.app_name)); // 我对于此分享的评论
		oks.setSite("site"); // 创建分享到的网站名称
		oks.setSiteUrl(AppConfig.getDefaultShareUrl() + "/HipalSharePage/shareActive.html?ActiveId=" + activityEntity.getEventId());
		oks.setLatitude(23.12262f);
		oks.setLongitude(113.37234f);
		oks.setSilent(false);
		// Share results go to OneKeyShareCallback, and per-platform content is adjusted by
		// ShareContentCustomizeDemo.
		oks.setCallback(new OneKeyShareCallback());
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		oks.show(this);
	}

	public void registerStatueReceiver()
	{
		// Listens for the status broadcast sent when enrollment finishes elsewhere; it is
		// registered in initView and unregistered in onDestroy.
		IntentFilter filter = new IntentFilter("com.action.statue");
		registerReceiver(statueReceiver, filter);
	}

	public BroadcastReceiver statueReceiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			if ("com.action.statue".equals(intent.getAction()))
			{
				// The status comes as a string extra. A missing or non-numeric value makes
				// parseInt throw NumberFormatException, and the broadcast is logged and ignored.
				String sta = intent.getStringExtra("status");
				Serializable userExtra = intent.getSerializableExtra("UserInfo");
				// The UserInfo extra is used only when it really is a UserInfo; otherwise it is
				// null and no member is added.
				UserInfo user = userExtra instanceof UserInfo ? (UserInfo) userExtra : null;
				int statuss;
				try
				{
					statuss = Integer.parseInt(sta);
				}
				catch (NumberFormatException e)
				{
					Log.i("CampaignDetail", "status:" + e.toString());
					return;
				}
				// Any valid status makes the more menu available.
				public_discover_campaign_detail_more_btn.setVisibility(View.VISIBLE);
				// The audited and unaudited branches are the same: status 1 shows "approved" and
				// adds the user to the member grid, status 0 shows "submitted for approval", and
				// other values only refresh the grid.
				if (activityEntity.getIsAudit() == 1)// 是需要审核的的报名
				{
					if (statuss == 1)// 活动此时的状态(1:成功,0:审核中)
					{
						btn_activity_bottom.setText(resource.getString(R.string.approved));
						if (user != null && memberList != null)
						{
							memberList.add(user);
						}
					}
					else if (statuss == 0)// 活动此时的状态(1:成功,0:审核中)
					{
						btn_activity_bottom.setText(resource.getString(R.string.submitted_approva));
					}
				}
				else if (activityEntity.getIsAudit() == 0)// 不需要审核的报名
				{
					if (statuss == 1)// 活动此时的状态(1:成功,0:审核中)
					{
						btn_activity_bottom.setText(resource.getString(R.string.approved));
						if (user != null && memberList != null)
						{
							memberList.add(user);
						}
					}
					else if (statuss == 0)// 活动此时的状态(1:成功,0:审核中)
					{
						btn_activity_bottom.setText(resource.getString(R.string.submitted_approva));
					}
				}
				if(adapter != null)
					adapter.notifyDataSetChanged();
			}

		}
	};

	// **********************滑动手势******************************
	private float mPosX, mPosY, mCurrentPosX, mCurrentPosY;

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// The touch-down point is the reference for every following move in the same
				// gesture.
				mPosX = event.getX();
				mPosY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				mCurrentPosX = event.getX();
				mCurrentPosY = event.getY();
				// Directions are tested in order right, left, down, up, each needing drift under
				// 50 px on the other axis. So dx = +10 with dy = -30 counts as "right" and does
				// nothing. Only an upward drag with sideways drift under 50 px can flip; for
				// example, a drag from y 400 to 300 with x drift 20 flips back unless the last
				// flip was within 1000 ms.
				if (mCurrentPosX - mPosX > 0 && Math.abs(mCurrentPosY - mPosY) < 50)
				{
					Log.e("", "向右");
				}
				else if (mCurrentPosX - mPosX < 0 && Math.abs(mCurrentPosY - mPosY) < 50)
				{
					Log.e("", "向左");
				}
				else if (mCurrentPosY - mPosY > 0 && Math.abs(mCurrentPosX - mPosX) < 50)
				{
					Log.e("", "向下");
				}
				else if (mCurrentPosY - mPosY < 0 && Math.abs(mCurrentPosX - mPosX) < 50 && System.currentTimeMillis() - lastPullTime > 1000)
				{
					// 上拉时返回上一页，间隔至少1秒
					discover_campaign_detail_viewfilpper.showPrevious();
					lastPullTime = System.currentTimeMillis();
					Log.e("", "向上");
				}
				break;
		}
		// Returning false leaves the event unconsumed, so the bar's click listener still fires.
		return false;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (statueReceiver != null)
		{
			// Matches the registration made in initView.
			this.unregisterReceiver(statueReceiver);
		}
	}

	private AlertDialog.Builder getAlertDialog(String title,String meg,String negText,String posText,DialogInterface.OnClickListener listener){
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle(title).setMessage(meg);
		// The negative button has no listener and only closes the dialog; the positive button runs
		// the given listener.
		ab.setNegativeButton(negText, null);
		ab.setPositiveButton(posText, listener);
		return ab;
	}
}
