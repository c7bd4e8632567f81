/*
 * Shows the detail screen for one event: the header, its status, three tabs for content, players
 * and comments, and the join, leave and comment actions. The host hands in a list entity through
 * setValueFromFragmentActivity. onActivityCreated draws that entity at once, then asks for the
 * full detail. Each network call passes a request number, and resultBack switches on param[0] with
 * the same numbers: 128 detail, 125 members, 129 join, 25 leave, 323 comment list, 12 post
 * comment. The handlers update the shared activityEntity, memberList and dynamicEntitylist and
 * then redraw. A ViewFlipper switches between the summary page and the tabbed page, driven by
 * clicks and by an upward drag on the pull area.
 */
package com.ixmevia.hipal.modules.event.fragment;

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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.CircleAPI;
import com.ixmevia.hipal.api.EventAPI;
import com.ixmevia.hipal.bean.ActivityEntity;
import com.ixmevia.hipal.bean.DynamicEntity;
import com.ixmevia.hipal.bean.TopicEntity;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.common.BaseFragment;
import com.ixmevia.hipal.common.CommonWebViewActivity;
import com.ixmevia.hipal.common.view.dialog.WaitingProgressDialog;
import com.ixmevia.hipal.config.AppConfig;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.event.EventDetailActivity;
import com.ixmevia.hipal.modules.event.PlaceActivity;
import com.ixmevia.hipal.modules.event.adapter.CampaignDetailCommentAdapter;
import com.ixmevia.hipal.modules.event.adapter.CampaignPlayerAdapter;
import com.ixmevia.hipal.modules.event.campaign.CampaignCountAvtivity;
import com.ixmevia.hipal.modules.event.campaign.CampaignEnrollActivity;
import com.ixmevia.hipal.modules.event.campaign.CampaignEnrollSelectCircle;
import com.ixmevia.hipal.modules.event.campaign.CampaignSendMessage;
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
 * The three listener interfaces route plain taps to onClick, taps on items of the "more" popup to
 * popWindowOnClick, and raw gestures on the pull area to onTouch.
 */
public class EventDetailFragment extends BaseFragment implements
		View.OnClickListener, PopWindowUtils.MyOnClick, View.OnTouchListener {

	/**
	 * Set in initObje by casting the host, so the fragment only works inside an
	 * EventDetailActivity; any other host throws ClassCastException in onCreate.
	 */
	private EventDetailActivity activity;

	private Button public_discover_campaign_detail_back_btn,
			discover_campaign_detail_Comment, public_discover_campaign_detail_more_btn, discover_campaign_activity_detail,
			discover_campaign_detail_player_count;

	private TextView public_discover_campaign_detail_title,
			discover_campaign_detail_enroll_title, discover_campaign_detail_enroll_close_date,
			discover_campaign_detail_name, discover_campaign_detail_player,
			discover_campaign_detail_author, discover_campaign_detail_address,
			discover_campaign_detail_play_date, discover_campaign_comment_count_tv,discover_campaign_comment_send_tv,btn_activity_bottom;
	private LinearLayout discover_campaign_detail_address_bg,
			discover_campaign_detail_pull_more_bg,
			discover_campaign_detail_mileage_bg,
			discover_campaign_detail_enroll_btn,
			discover_campaign_activity_detail_comment_layout,discover_campaign_activity_detail_content_layout,
			discover_campaign_activity_detail_player_layout;

	private ImageView discover_campaign_detail_logo_bg;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Resources resource;
	private RelativeLayout discover_campaign_detail_title;
	private PopWindowUtils popUtils;
	private PopupWindow pop;
	private SimpleDateFormat sdf;
	private WaitingProgressDialog myDialog;
	private ImageView discover_campaign_activity_detail_goto_top,discover_campaign_activity_detail_goto_top_2,discover_campaign_activity_detail_goto_top_3;
	private WebView campaign_activity_detail;
	/**
	 * First holds the entity handed in by setValueFromFragmentActivity. It is replaced by the
	 * first entity parsed from the detail response (request 128). Clicks, dialogs and intents all
	 * read whichever object is current.
	 */
	private ActivityEntity activityEntity;// 活动实体
	private LinearLayout discover_campaign_detail_enroll_bg, discover_campaign_detail_content,discover_campaign_detail_content_2;
	private ViewFlipper discover_campaign_detail_viewfilpper;
	/**
	 * Time in milliseconds of the last upward drag that flipped the page; onTouch uses it to allow
	 * at most one flip per second.
	 */
	private Long lastPullTime = 0L;
	/**
	 * Tracks whether the "more" popup is open, so the same button opens it on one tap and closes
	 * it on the next; popWindowOnClick resets it after an item is chosen.
	 */
	private boolean popIsShowing = false;

	private EventAPI eventApi;
	private CampaignPlayerAdapter adapter;// 选手布局显示适配器
	private CampaignDetailCommentAdapter commentAdapter;// 评论布局适配器
	private GridView discover_campaign_activity_detail_player_list;
	private ListView discover_campaign_activity_detail_comment_list;
	
	private LinearLayout campaign_layout_input_comment;
	private EditText campaign_et_input_comment;
	private Button campaign_btn_send_comment;
	private InputMethodManager imm;// 键盘管理
	/**
	 * Entities parsed from detail responses; only its first element is bound to the screen.
	 */
	private List<ActivityEntity> activitys;
	/**
	 * Backs the player grid adapter: response 125 refills it, and the status broadcast appends
	 * approved users.
	 */
	private List<UserInfo> memberList;
	/**
	 * Backs the comment list adapter: response 323 appends to it, and response 12 inserts new
	 * posts at the front.
	 */
	private List<DynamicEntity> dynamicEntitylist;
	/**
	 * Becomes true once at least one member has been parsed; after that, opening the players tab
	 * or receiving a detail response does not ask for members again.
	 */
	private boolean isFristInitData = false;
	/**
	 * Starts true and is cleared on the first visit to the comments tab, so the comment list is
	 * requested only once per fragment.
	 */
	private boolean isFristInitComment = true;
	/**
	 * Paging inputs for the member request: offset = pageIndex * pageSize, so with 0 and 50 the
	 * request asks for offset "0" and length "50".
	 */
	private int pageIndex = 0;
	private int pageSize = 50;
	private int offset = 0;

	/**
	 * Finger position at ACTION_DOWN and at the latest ACTION_MOVE, kept between calls to onTouch
	 * to work out the drag direction.
	 */
	private float mPosX = 0F, mPosY = 0F, mCurrentPosX = 0F, mCurrentPosY = 0F;
	private JsonUtils jsonUtils;

	private TextView event_award_rule;
	private CircleAPI circleApi;
	/**
	 * Index supplied by the host, defaulting to -1; it is sent back in the leave broadcast so the
	 * receiver can find the matching list row.
	 */
	private int position = -1;
	
	/**
	 * Runs before any view exists. It sets up the helpers and the image options, and it needs
	 * getActivity(), so the fragment must already be attached.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initObje();
		initImageUtil();
	}

	/**
	 * Inflates the layout without a parent, then looks up every view and attaches listeners.
	 * initView also reads activityEntity, so the entity must be set before this runs.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.sub_event_detail_fragment, null);
		initView(view);
		initListener();
		return view;
	}

	/**
	 * The order matters. bindView needs the views from onCreateView and fills them from the
	 * passed-in entity straight away; initData then asks for fresh detail, whose response redraws
	 * the screen.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindView(activityEntity);
		initData();
	}
	/**
	 * Creates the helpers used later: the host reference, resources, the JSON helper, the circle
	 * API for comments, the progress dialog shown while a comment posts, and the keyboard manager.
	 */
	private void initObje(){
		activity = (EventDetailActivity) getActivity();
		resource = getResources();
		jsonUtils = new JsonUtils();
		circleApi = new CircleAPI();
		myDialog = new WaitingProgressDialog(getActivity());
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	/**
	 * Must be called before the view is created, because initView reads the entity's join scope
	 * and setWebViewConfig reads its event id.
	 */
	public void setValueFromFragmentActivity(ActivityEntity activityEntity,
			int position) {
		this.activityEntity = activityEntity;
		this.position = position;
	}

	/**
	 * 配置图片加载库
	 * */
	private void initImageUtil() {
		// Every image shown through options uses the same drawable as placeholder, for an empty
		// URI and on failure. Images are cached in memory and on disk, stretched to the target
		// size, and faded in over 100 ms.
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_male720)
				.showImageForEmptyUri(R.drawable.default_male720)
				.showImageOnFail(R.drawable.default_male720).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new FadeInBitmapDisplayer(100)).build();
	}

	/**
	 * 从网络获取ActivityEntity信息
	 * */
	private void initData() {
		// With no logged-in user id (null or empty), no detail request is made, and the screen
		// keeps what bindView drew from the passed-in entity.
		String uid = MyApplication.getInstance().getLoginUserInfo().getUserId();
		if (uid == null || "".equals(uid)) {
			return;
		}
		// The reply comes back through resultBack with flag 128. There it replaces activityEntity,
		// rebinds the views and triggers the member request.
		this.eventApi.getActivityDetail(this.activityEntity.getEventId(),
				uid,this, 128);

	}

	/**
	 * 绑定数据
	 * */
	private void bindView(ActivityEntity activityEntity) {
		// Fills the header from the entity, then picks a status label and bottom-button text.
		// Later checks overwrite earlier ones, so the last matching rule decides what is shown. A
		// null entity leaves the views untouched.
		if (activityEntity != null) {
			String logoUrl = activityEntity.getLogoUrl();
			if (logoUrl != null && !"".equals(logoUrl)) {
				// A non-empty logo URL gets a fixed size suffix appended before loading.
				logoUrl = logoUrl + "@480w_270h_1e_1c.png";
			} else {
				logoUrl = "drawable://2130837516";
			}
			// URLs on the icon host are rewritten by ImageUtils.setPicture2, and this check runs
			// after the suffix is added.
			if (logoUrl.contains(ImageUtils.iconOssUrl)) {
				logoUrl = ImageUtils.setPicture2(logoUrl);
			}
			// The adjusted URL is written back into the entity, so screens that later receive it
			// through intents get the same URL.
			activityEntity.setLogoUrl(logoUrl);
			Log.i("leo", "logoUrl = " + logoUrl);
			imageLoader.displayImage(logoUrl, discover_campaign_detail_logo_bg, options);
			
			public_discover_campaign_detail_title.setText(activityEntity
					.getActivityName());// 标题
			discover_campaign_detail_name
					.setText(activityEntity.getActivityName());// 名字
			discover_campaign_detail_player.setText(activityEntity
					.getTotalMembers() + "/" + activityEntity.getMaxMembers());// 参与人数
			discover_campaign_detail_author.setText(activityEntity.getCreator());// 创建人
			discover_campaign_detail_address.setText(activityEntity
					.getRallyPoint());// 地址
			// sdf is created in initView, so bindView works only after the views are initialised.
			discover_campaign_detail_enroll_close_date.setText(sdf
					.format(activityEntity.getApplyEndTime()));
			// Returns a start-end range string, or an empty string if either time cannot be
			// formatted.
			discover_campaign_detail_play_date
					.setText(ChangeDate(activityEntity));
			
			// Only the exact value "MILEAGE_AND_TIME" picks the first label; any other value,
			// including null, shows the second.
			if ("MILEAGE_AND_TIME".equals(activityEntity.getAwardRule())) {
				event_award_rule.setText("目标挑战");
			} else {
				event_award_rule.setText("里程累计");
			}
			
			

			boolean allowedApply = activityEntity.isAllowedApply();
			boolean startedActivity = activityEntity.isStartedActivity();
			boolean endActivity = activityEntity.isEndActivity();
			boolean startSignup = activityEntity.isStartSignup();
			boolean endSignup = activityEntity.isEndSignup();
			int totalMember = activityEntity.getTotalMembers();
			int maxMember = activityEntity.getMaxMembers();
			
			// Sets the default bottom text while sign-up has opened; the rules below may overwrite
			// it.
			if (startSignup) {
				btn_activity_bottom.setText(resource.getString(R.string.signup));
			}
			
			// The status rules below are applied in order, so their priority runs ended > in
			// progress > allowed > full > not started. For example, allowedApply=true and
			// startedActivity=true ends up showing the "doing" label with the playing background.
			if (!allowedApply && !startSignup) {
				discover_campaign_detail_enroll_bg
						.setBackgroundResource(R.drawable.campaign_detail_enrolling_bg);
				discover_campaign_detail_enroll_title
						.setText(resource.getString(R.string.activity_unbegin));// 未开始
			}
			// Full is checked on its own, so a full event that is still open to apply is then
			// overwritten by the "registering" label below.
			if (totalMember >= maxMember) {
				discover_campaign_detail_enroll_bg
						.setBackgroundResource(R.drawable.campaign_detail_playing_bg);
				discover_campaign_detail_enroll_title.setText(resource.getString(R.string.fulled));// 已经满员
			}
			
			if (allowedApply) {
				discover_campaign_detail_enroll_bg.setBackgroundResource(R.drawable.campaign_detail_enrolling_bg);
				discover_campaign_detail_enroll_title.setText(resource.getString(R.string.registering));// 报名中
			}
			if (startedActivity) {
				discover_campaign_detail_enroll_bg
						.setBackgroundResource(R.drawable.campaign_detail_playing_bg);
				discover_campaign_detail_enroll_title.setText(resource.getString(R.string.doing));// 进行中
			}

			if (endActivity) {
				discover_campaign_detail_enroll_bg
						.setBackgroundResource(R.drawable.campaign_detail_end_bg);
				discover_campaign_detail_enroll_title.setText(resource.getString(R.string.finshed));// 已结束
			}
			
			// For non-applicable events the bottom text goes through not opened, then full, then
			// sign-up ended, with the last match winning. Example: startSignup=false, full and
			// endSignup=true shows "finished".
			if (!allowedApply) {
				if (!startSignup) {
					btn_activity_bottom.setText(resource.getString(R.string.unopened));
				}
				if (totalMember >= maxMember) {
					btn_activity_bottom.setText(resource.getString(R.string.fulled));
				}
				if (endSignup) {
					btn_activity_bottom.setText(resource.getString(R.string.finshed));
				}
			}
			
			// Membership overrides everything above. An approved member (status 1) sees "signed
			// up" if the role is SYSTEM and "exit" otherwise, and a pending member (status 0) sees
			// "reviewing". Any other status keeps the earlier text.
			if (activityEntity.isMember()) {
				if (activityEntity.getStatus() == 1) {
					String role = activityEntity.getRole();
					if ("SYSTEM".equalsIgnoreCase(role)) {
						btn_activity_bottom.setText(resource.getString(R.string.signuped));
					} else {
						btn_activity_bottom.setText(resource.getString(R.string.activity_exit));
					}
				} else if(activityEntity.getStatus() == 0){
					btn_activity_bottom.setText(resource.getString(R.string.reviewing));
				}
			} else {
				if (activityEntity.getTotalMembers() >= activityEntity.getMaxMembers()) {
					btn_activity_bottom.setText(resource.getString(R.string.fulled));
				}
			}
			
			// Only members get the "more" button; the popup behind it offers statistics,
			// notification and report.
			if (activityEntity.isMember()) {
				public_discover_campaign_detail_more_btn.setVisibility(View.VISIBLE);
			} else {
				public_discover_campaign_detail_more_btn.setVisibility(View.GONE);
			}
			

		}
	}

	/**
	 * WebView配置
	 * */
	private void setWebViewConfig() {
		// Turns on JavaScript, zoom and wide-viewport overview mode so the server page fits the
		// screen width. The client overrides only call super, so loading behaves as
		// WebViewClient's default.
		WebSettings webViewSettings = campaign_activity_detail.getSettings();
		webViewSettings.setJavaScriptEnabled(true);
		webViewSettings.setBuiltInZoomControls(true);// 支持放大缩小
		webViewSettings.setLoadWithOverviewMode(true);// 以概览模式加载页面
		webViewSettings.setUseWideViewPort(true);
		campaign_activity_detail.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

		});
		// The page URL is the person base URL, a fixed path and the event id. It is loaded once
		// while initView runs, so it uses the entity handed in before the view was created.
		if (this.activityEntity != null){
			campaign_activity_detail.loadUrl(AppConfig.getDefaultPersonUrl()
					+ "/event/eventAction!eventDetailPage?eventId="
					+ this.activityEntity.getEventId());
		}
	}

	/**
	 * Looks up all views, then builds the helpers that depend on them. The player adapter takes
	 * the join scope from activityEntity, which therefore must not be null here.
	 */
	public void initView(View view) {
		super.initView();
		discover_campaign_detail_viewfilpper = (ViewFlipper) view
				.findViewById(R.id.discover_campaign_detail_viewfilpper);
		discover_campaign_detail_content = (LinearLayout) view
				.findViewById(R.id.discover_campaign_detail_content);
		
		discover_campaign_detail_content_2 = (LinearLayout) view
				.findViewById(R.id.discover_campaign_detail_content_2);
		
		discover_campaign_activity_detail_goto_top = (ImageView) view
				.findViewById(R.id.discover_campaign_activity_detail_goto_top);
		discover_campaign_activity_detail_goto_top_2 = (ImageView) view
				.findViewById(R.id.discover_campaign_activity_detail_goto_top_2);
		discover_campaign_activity_detail_goto_top_3 = (ImageView) view
				.findViewById(R.id.discover_campaign_activity_detail_goto_top_3);
		
		public_discover_campaign_detail_back_btn = (Button) view
				.findViewById(R.id.public_discover_campaign_detail_back_btn);
		public_discover_campaign_detail_more_btn = (Button) view
				.findViewById(R.id.public_discover_campaign_detail_more_btn);
		public_discover_campaign_detail_title = (TextView) view
				.findViewById(R.id.public_discover_campaign_detail_title);
		discover_campaign_detail_enroll_title = (TextView) view
				.findViewById(R.id.discover_campaign_detail_enroll_title);
		discover_campaign_detail_Comment = (Button) view
				.findViewById(R.id.discover_campaign_detail_Comment);                   //评论
		btn_activity_bottom = (TextView) view.findViewById(R.id.btn_activity_bottom);
		discover_campaign_activity_detail_comment_layout = (LinearLayout) view
				.findViewById(R.id.discover_campaign_activity_detail_comment_layout);
		
		discover_campaign_detail_name = (TextView) view
				.findViewById(R.id.discover_campaign_detail_name);
		discover_campaign_detail_player = (TextView) view
				.findViewById(R.id.discover_campaign_detail_player);
		discover_campaign_detail_author = (TextView) view
				.findViewById(R.id.discover_campaign_detail_author);
		discover_campaign_detail_address = (TextView) view
				.findViewById(R.id.discover_campaign_detail_address);
		discover_campaign_detail_enroll_close_date = (TextView) view
				.findViewById(R.id.discover_campaign_detail_enroll_close_date);
		discover_campaign_activity_detail_comment_list = (ListView) view
				.findViewById(R.id.discover_campaign_activity_detail_comment_list);
		discover_campaign_detail_play_date = (TextView) view
				.findViewById(R.id.discover_campaign_detail_play_date);
		discover_campaign_detail_logo_bg = (ImageView) view
				.findViewById(R.id.discover_campaign_detail_logo_bg);
		discover_campaign_detail_enroll_bg = (LinearLayout) view
				.findViewById(R.id.discover_campaign_detail_enroll_bg);
		discover_campaign_detail_address_bg = (LinearLayout) view
				.findViewById(R.id.discover_campaign_detail_address_bg);
		discover_campaign_comment_count_tv =(TextView) view.findViewById(R.id.discover_campaign_comment_count_tv);
		discover_campaign_detail_mileage_bg = (LinearLayout) view
				.findViewById(R.id.discover_campaign_detail_mileage_bg);
		discover_campaign_detail_pull_more_bg = (LinearLayout) view
				.findViewById(R.id.discover_campaign_detail_pull_more_bg);
		discover_campaign_detail_enroll_btn = (LinearLayout) view
				.findViewById(R.id.discover_campaign_detail_enroll_btn);
		discover_campaign_detail_title = (RelativeLayout) view
				.findViewById(R.id.discover_campaign_detail_title);
		discover_campaign_comment_send_tv = (TextView) view.findViewById(R.id.discover_campaign_comment_send_tv);
		
		discover_campaign_activity_detail = (Button) view
				.findViewById(R.id.discover_campaign_activity_detail);
		discover_campaign_detail_player_count = (Button) view.findViewById(R.id.discover_campaign_detail_player_count);
		discover_campaign_activity_detail_content_layout = (LinearLayout)view.findViewById(R.id.discover_campaign_activity_detail_content_layout);                //活动内容
		discover_campaign_activity_detail_player_layout =(LinearLayout) view.findViewById(R.id.discover_campaign_activity_detail_player_layout);                //选手
		discover_campaign_activity_detail_player_list = (GridView) view
				.findViewById(R.id.discover_campaign_activity_detail_player_list);
		campaign_activity_detail = (WebView) view
				.findViewById(R.id.discover_campaign_activity_detail_content);
		
		campaign_layout_input_comment = (LinearLayout) view.findViewById(R.id.campaign_layout_input_comment);
		campaign_et_input_comment = (EditText) view.findViewById(R.id.campaign_et_input_comment);
		campaign_btn_send_comment  = (Button) view.findViewById(R.id.campaign_btn_send_comment);
		
		event_award_rule = (TextView) view.findViewById(R.id.event_award_rule);
		
		// The popup helper gets this fragment as its callback, so taps in the popup arrive at
		// popWindowOnClick.
		popUtils = new PopWindowUtils(this);
		// The one date format used both for the sign-up deadline and inside ChangeDate; ChangeDate
		// splits its output on the space between date and time.
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		setWebViewConfig();
		
		eventApi = new EventAPI();
		
		memberList = new ArrayList<UserInfo>();
		activitys = new ArrayList<ActivityEntity>();
		dynamicEntitylist = new ArrayList<DynamicEntity>();
		
		//选手布局
		adapter = new CampaignPlayerAdapter(activity,memberList,this.activityEntity.getJoinScope());
		commentAdapter  = new CampaignDetailCommentAdapter(dynamicEntitylist,activity);
		discover_campaign_activity_detail_player_list.setAdapter(adapter);
		discover_campaign_activity_detail_comment_list.setAdapter(commentAdapter);
	}

	@Override
	public void initListener() {
		public_discover_campaign_detail_back_btn.setOnClickListener(this);
		public_discover_campaign_detail_more_btn.setOnClickListener(this);
		discover_campaign_detail_address_bg.setOnClickListener(this);

		discover_campaign_detail_Comment.setOnClickListener(this);
		discover_campaign_comment_send_tv.setOnClickListener(this);
		discover_campaign_detail_mileage_bg.setOnClickListener(this);
		discover_campaign_detail_pull_more_bg.setOnClickListener(this);
		discover_campaign_detail_pull_more_bg.setOnTouchListener(this);
		discover_campaign_detail_enroll_btn.setOnClickListener(this);
		campaign_btn_send_comment.setOnClickListener(this);
		
		discover_campaign_activity_detail_goto_top.setOnClickListener(this);

		discover_campaign_activity_detail.setOnClickListener(this);
		discover_campaign_detail_player_count.setOnClickListener(this);
		discover_campaign_activity_detail_goto_top_2.setOnClickListener(this);
		discover_campaign_activity_detail_goto_top_3.setOnClickListener(this);
		
		campaign_layout_input_comment.setOnClickListener(this);
		btn_activity_bottom.setOnClickListener(this);
	}

	/**
	 * Dispatches on the id of the tapped view. The enroll bar and the bottom button share one
	 * branch, and the three "go to top" arrows share another.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_discover_campaign_detail_back_btn://返回
			activity.finish();
			break;
			
		case R.id.public_discover_campaign_detail_more_btn://更多
			// A new popup is built on every opening, so the row visibility set below applies only
			// to that instance.
			if (!popIsShowing) {
				pop = popUtils.getCampaignMoreWindow(activity,
						discover_campaign_detail_title.getWidth());
				if ((pop != null) && !pop.isShowing()) {
					pop.showAsDropDown(discover_campaign_detail_title);
				}
				// Rows in the popup are hidden with INVISIBLE rather than GONE, so the popup keeps
				// its size.
				View popview = pop.getContentView();
				LinearLayout discover_campaign_detail_more_share_bg = (LinearLayout) popview
						.findViewById(R.id.discover_campaign_detail_more_share_bg);
				LinearLayout discover_campaign_detail_more_report_bg = (LinearLayout) popview
						.findViewById(R.id.discover_campaign_detail_more_report_bg);
				
				LinearLayout discover_campaign_detail_more_count_bg = (LinearLayout) popview
						.findViewById(R.id.discover_campaign_detail_more_count_bg);
				
				LinearLayout discover_campaign_detail_more_notify_bg = (LinearLayout) popview
						.findViewById(R.id.discover_campaign_detail_more_notify_bg);
				
				LinearLayout discover_campaign_detail_more_null_bg = (LinearLayout) popview
						.findViewById(R.id.discover_campaign_detail_more_null_bg);
				
				// Statistics and notification are offered only to approved members (status 1).
				if(this.activityEntity.getStatus() != 1){
					discover_campaign_detail_more_count_bg.setVisibility(View.INVISIBLE);
					discover_campaign_detail_more_notify_bg.setVisibility(View.INVISIBLE);
				}
				// Notification is also hidden unless the role is exactly "SYSTEM" (case-sensitive
				// here, unlike the checks elsewhere).
				if(!"SYSTEM".equals(activityEntity.getRole())){
					discover_campaign_detail_more_notify_bg.setVisibility(View.INVISIBLE);
				}
			} else {
				if ((pop != null) && pop.isShowing()) {
					pop.dismiss();
				}
			}
			// Flipped after either branch, so the next tap on the button does the opposite action.
			popIsShowing = !popIsShowing;
			break;
			
		case R.id.discover_campaign_detail_enroll_btn:
		case R.id.btn_activity_bottom://报名
			// 活动成员可退出活动(创建者除外),非成员则报名
			 if (activityEntity.isMember()) {
				// Members can leave unless their role is SYSTEM (case-insensitive), the creator
				// role, who only gets a toast.
				String role = this.activityEntity.getRole();
				if ("SYSTEM".equalsIgnoreCase(role)) {
					ToastUtils.ShowTextToastShort(activity, "您是活动创建者,不允许退出..");
				} else {
					// Leaving takes a confirmation. Cancel just closes the dialog, and confirm
					// sends the leave request, whose reply is handled by resultBack flag 25.
					AlertDialog.Builder alertDialog = this.getAlertDialog(
							this.getResources().getString(R.string.window_title), "确定要退出活动吗",
							this.getResources().getString(R.string.common_title_cancel), 
							this.getResources().getString(R.string.common_title_confirm),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									// Recreates the API object if it is missing, because the
									// dialog callback may run after a teardown has cleared fields.
									if(eventApi == null){
										eventApi = new EventAPI();
									}
									eventApi.exitEvent(activityEntity.getEventId(), MyApplication.getInstance().getLoginUserInfo().getUserId(),EventDetailFragment.this, 25);
								}
							});
					alertDialog.create().show();
				}
			} else {
				// A non-member who cannot apply gets a toast and nothing is sent. If sign-up had
				// already started the toast reads "ended", otherwise "not opened".
				if(!activityEntity.isAllowedApply()){
					ToastUtils.ShowTextToastShort(this.activity, activityEntity.isStartSignup()
							? "活动已结束" : resource.getString(R.string.unopened));
					break;
				}
				// A full event ends the branch silently; the bottom label set by bindView already
				// shows it as full.
				if(activityEntity.getTotalMembers() >= activityEntity.getMaxMembers()){
					break;
				}
				// Group-scoped events go to circle selection, which gets the entity and its apply
				// option list; the list cast to Serializable relies on the list type built in
				// response 128.
				if ("GROUP".equalsIgnoreCase(activityEntity.getJoinScope())) {
					Intent enrollIntent = new Intent(activity, CampaignEnrollSelectCircle.class);
					enrollIntent.putExtra("activityEntity", activityEntity);
					enrollIntent.putExtra("list",
							(Serializable) activityEntity.getApplyOptionList());
					startActivity(enrollIntent);
				} else {
					// Events with apply options open the form screen; with no options the user is
					// signed up directly.
					if (activityEntity.getApplyOptionList() != null
							&& activityEntity.getApplyOptionList().size() > 0) {
						Intent intentEnroll = new Intent(activity,
								CampaignEnrollActivity.class);
						intentEnroll.putExtra("activityEntity", activityEntity);
						intentEnroll.putExtra("list",
								(Serializable) activityEntity.getApplyOptionList());
						startActivity(intentEnroll);
					} else {
						String uid = MyApplication.getInstance().getLoginUserInfo().getUserId();
						// Direct sign-up sends type "USER" with the user's id as both ids; the
						// reply is handled by resultBack flag 129.
						eventApi.ApplyActivityNoneOption(activityEntity
								.getEventId(), "USER", uid, uid,this, 129);
					}
				}

			}
			break;
			
		case R.id.discover_campaign_detail_address_bg://地址
			// Opens the place screen with the current entity, including the coordinates filled
			// from the detail response.
			Intent baseIntent = new Intent(activity, PlaceActivity.class);
			baseIntent.putExtra("activityEntity", activityEntity);
			startActivity(baseIntent);
			break;
			
		// A tap on the pull area flips back to the previous page, the same as the upward drag in
		// onTouch.
		case R.id.discover_campaign_detail_pull_more_bg:
			discover_campaign_detail_viewfilpper.showPrevious();
			break;

		case R.id.discover_campaign_activity_detail://活动内容
			// Switching tabs restores the enroll bar and hides the comment box and the keyboard,
			// undoing what the comment-send tap changed.
			if(discover_campaign_detail_enroll_btn.getVisibility() == View.GONE){
				discover_campaign_detail_enroll_btn.setVisibility(View.VISIBLE);
			}
			if(campaign_layout_input_comment.getVisibility() == View.VISIBLE){
				campaign_layout_input_comment.setVisibility(View.GONE);
			}
			imm.hideSoftInputFromWindow(campaign_et_input_comment.getWindowToken(),
					0);
			// Index 0 marks the left tab as selected; then only the content layout stays visible.
			setButtonAndTestColor(discover_campaign_activity_detail,0);
			discover_campaign_activity_detail_content_layout.setVisibility(View.VISIBLE);
			discover_campaign_activity_detail_player_layout.setVisibility(View.GONE);
			discover_campaign_activity_detail_comment_layout.setVisibility(View.GONE);
			break;
		case R.id.discover_campaign_detail_player_count://选手页
			if(discover_campaign_detail_enroll_btn.getVisibility() == View.GONE){
				discover_campaign_detail_enroll_btn.setVisibility(View.VISIBLE);
			}
			if(campaign_layout_input_comment.getVisibility() == View.VISIBLE){
				campaign_layout_input_comment.setVisibility(View.GONE);
			}
			imm.hideSoftInputFromWindow(campaign_et_input_comment.getWindowToken(),
					0);
			setButtonAndTestColor(discover_campaign_detail_player_count,1);
			discover_campaign_activity_detail_player_layout.setVisibility(View.VISIBLE);
			discover_campaign_activity_detail_content_layout.setVisibility(View.GONE);
			discover_campaign_activity_detail_comment_layout.setVisibility(View.GONE);
			// Members are fetched only until a non-empty list has arrived; an empty reply leaves
			// isFristInitData false, so the next visit to the tab asks again.
			if (this.activityEntity != null && !isFristInitData) {
				this.offset = this.pageIndex * this.pageSize;
				this.eventApi.getActivityMembers(this.activityEntity.getEventId(),
						new StringBuilder(String.valueOf(offset)).toString(),
						new StringBuilder(String.valueOf(pageSize)).toString(), this, 125);
			}
			break;
			
		case R.id.discover_campaign_detail_Comment://评论页
			setButtonAndTestColor(discover_campaign_detail_Comment, 2);
			discover_campaign_activity_detail_comment_layout.setVisibility(View.VISIBLE);
			discover_campaign_activity_detail_content_layout.setVisibility(View.GONE);
			discover_campaign_activity_detail_player_layout.setVisibility(View.GONE);
			
			// The first visit asks for all comments at once: offset 0 and length 10000 in one
			// topic query of type "EVENT" keyed by the event id. The reply arrives as flag 323.
			if(isFristInitComment){
				isFristInitComment = false;
				TopicEntity topic = new TopicEntity();
				topic.setCurrentUserId(MyApplication.getInstance().getLoginUserInfo().getUserId());
				topic.setTopicType("EVENT");
				topic.setTopicTypeId(activityEntity.getEventId());
				topic.setOffset(0);
				topic.setLength(10000);
				String json = GsonParseJsonUtils.getJsonStringByEntity(topic);
				circleApi.getDynamicList(json, this, 323);
				// The post-comment control is shown only to members, and only as it was on this
				// first visit, because later visits skip this block.
				if(activityEntity.isMember()){
					discover_campaign_comment_send_tv.setVisibility(View.VISIBLE);
				}else{
					discover_campaign_comment_send_tv.setVisibility(View.GONE);
				}
			}
			break;
			
		case R.id.discover_campaign_activity_detail_goto_top:
		case R.id.discover_campaign_activity_detail_goto_top_2:
		case R.id.discover_campaign_activity_detail_goto_top_3:
			// The arrows hide the keyboard and the comment box, then move the flipper forward with
			// the bottom push animations.
			imm.hideSoftInputFromWindow(campaign_et_input_comment.getWindowToken(),
					0);
			if(discover_campaign_detail_enroll_btn.getVisibility() == View.GONE){
				discover_campaign_detail_enroll_btn.setVisibility(View.VISIBLE);
			}
			if(campaign_layout_input_comment.getVisibility() == View.VISIBLE){
				campaign_layout_input_comment.setVisibility(View.GONE);
			}
			discover_campaign_detail_viewfilpper
					.setInAnimation(AnimationUtils.loadAnimation(activity,
							R.anim.push_bottom_in));
			discover_campaign_detail_viewfilpper
					.setOutAnimation(AnimationUtils.loadAnimation(activity,
							R.anim.push_bottom_out));
			discover_campaign_detail_viewfilpper.showNext();
			break;
			
		case R.id.discover_campaign_comment_send_tv:
			// 只有活动成员可以发表评论
			 if (activityEntity.isMember()) {
				 // The host's bottom bar is turned off while typing; a successful post (flag 12)
				 // turns it back on with bottomStatue(true).
				 activity.bottomStatue(false);
				 campaign_layout_input_comment.setVisibility(View.VISIBLE);
				 discover_campaign_detail_enroll_btn.setVisibility(View.GONE);
				 campaign_et_input_comment.setFocusable(true);
				 campaign_et_input_comment.requestFocus();
				 campaign_et_input_comment.setFocusableInTouchMode(true);
				 // Toggles the soft keyboard for the comment box, which has just taken focus.
				 imm.toggleSoftInputFromWindow(campaign_et_input_comment.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
			 }else{
				 Toast.makeText(activity, "您暂未报名该活动,无法发表评论..", Toast.LENGTH_SHORT).show();
			 }
			 break;
			
		case R.id.campaign_btn_send_comment:
			 // Without a network connection, or with only whitespace typed, nothing is sent and a
			 // toast explains why.
			 if(NetworkUtils.isNetwork(activity)){
				//发送活动评论
				 String commentContent = getCommentContent();
				 if(commentContent.length() > 0){
					 // The send button stays disabled until resultBack flag 12 re-enables it,
					 // which blocks double posts while the request is in flight.
					 campaign_btn_send_comment.setEnabled(false);
					 // The request body is built from the event id, the global user id and the
					 // trimmed text, and is posted through the circle API.
					 JSONObject params = CircleShareUtils.getCampaignCommentParams(activityEntity.getEventId(), Constants.uid,commentContent, null);
					 if(null != params){
						 if(myDialog != null && !myDialog.isShowing()){
							myDialog.show(); 
						 }
						 circleApi.circleShareTextOrImage(params.toString(), this, 12);
					 }
				 }else{
					 Toast.makeText(activity, "请输入您想要说的话..", Toast.LENGTH_SHORT).show();
				 }
			 }else{
				 Toast.makeText(activity, "网络连接不可用..", Toast.LENGTH_SHORT).show();
			 }
		break;

		default:
			break;
		}
	}
	

	/**
	 * 获取用户输入的评论话语
	 */
	private String getCommentContent() {
		// Returns the trimmed input, or an empty string when the view is missing or the box holds
		// only whitespace, so callers can test length without a null check.
		if(campaign_et_input_comment != null){
			String s = campaign_et_input_comment.getText().toString().trim();
			if(s != null && s.length() > 0){
				return s;
			}
		}
		return "";
	}
	/**
	 * Index 0, 1 or 2 gives the left, middle or right segment. b gets the selected drawable and
	 * white text, and the other two get their unselected drawables and the shared blue text
	 * colour. Any other index changes nothing.
	 */
	private void setButtonAndTestColor(Button b,int index){
		switch(index){
		case 0:
			b.setBackgroundResource(R.drawable.campaign_detail_left_selected_btn);
			discover_campaign_detail_player_count.setBackgroundResource(R.drawable.campaign_detail_middle_not_btn);
			discover_campaign_detail_Comment.setBackgroundResource(R.drawable.campaign_detail_right_not_btn);
			b.setTextColor(Color.parseColor("#ffffff"));
			discover_campaign_detail_player_count.setTextColor(Color.parseColor("#0090ce"));
			discover_campaign_detail_Comment.setTextColor(Color.parseColor("#0090ce"));
			break;
		case 1:
			b.setBackgroundResource(R.drawable.campaign_detail_middle_selected_btn);
			discover_campaign_activity_detail.setBackgroundResource(R.drawable.campaign_detail_left_not_btn);
			discover_campaign_detail_Comment.setBackgroundResource(R.drawable.campaign_detail_right_not_btn);
			b.setTextColor(Color.parseColor("#ffffff"));
			discover_campaign_activity_detail.setTextColor(Color.parseColor("#0090ce"));
			discover_campaign_detail_Comment.setTextColor(Color.parseColor("#0090ce"));
			break;

		
		case 2:
			b.setBackgroundResource(R.drawable.campaign_detail_right_selected_btn);
			discover_campaign_activity_detail.setBackgroundResource(R.drawable.campaign_detail_left_not_btn);
			discover_campaign_detail_player_count.setBackgroundResource(R.drawable.campaign_detail_middle_not_btn);
			b.setTextColor(Color.parseColor("#ffffff"));
			discover_campaign_activity_detail.setTextColor(Color.parseColor("#0090ce"));
			discover_campaign_detail_player_count.setTextColor(Color.parseColor("#0090ce"));
			break;
		
		}
	}
	/**
	 * 输入日期，输出日期范围
	 */
	private String ChangeDate(ActivityEntity activity) {
		// Formats both times with sdf. When the date parts before the space match, only the end
		// time is appended: a start of "D 08:00" and an end of "D 17:30" give "D 08:00-17:30".
		// Otherwise both full stamps are joined by "-". Any exception, such as a null time, leaves
		// the result empty.
		Date startTime = null;
		Date endTime = null;
		String str = "";
		try {
			startTime = activity.getStartTime();
			endTime = activity.getEndTime();
			String str_startTime = sdf.format(startTime);
			String str_endTime = sdf.format(endTime);
			if (str_startTime.split(" ")[0].equals(str_endTime.split(" ")[0])) {
				str = str_startTime + "-" + str_endTime.split(" ")[1];
			} else {
				str = str_startTime + "-" + str_endTime;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	@Override
	public void popWindowOnClick(View v) {
		// Closes the popup first and clears popIsShowing, so the next tap on "more" opens a fresh
		// popup instead of trying to close this one.
		if ((pop != null) && pop.isShowing()) {
			pop.dismiss();
			popIsShowing = false;
		}

		switch (v.getId()) {
		case R.id.discover_campaign_detail_more_report_bg:
			// The report page URL carries the event id (empty if there is no entity), a fixed
			// function type and the global user id, and opens in the shared web view screen.
			String basePath = AppConfig.getDefaultCircleUrl();
			String linkId = "";
			if (activityEntity != null) {
				linkId = activityEntity.getEventId();
			}
			String url = basePath + "/accusiation/accuAction!tipOff?linkId="
					+ linkId + "&functionType=" + Constants.ACTIVITY_REPORT
					+ "&whistleblower=" + Constants.uid;
			Intent report = new Intent(activity, CommonWebViewActivity.class);
			report.putExtra(CommonWebViewActivity.TITLE_KEY, getResources()
					.getString(R.string.about_hipal_report));
			report.putExtra(CommonWebViewActivity.URL_KEY, url);
			startActivity(report);
			break;
			
		case R.id.discover_campaign_detail_more_count_bg://统计
			// Statistics and notification both pass the entity under the key "ActivityEntity" with
			// a capital A, unlike the "activityEntity" key used by the enroll and place intents.
			Intent countIntent = new Intent(activity,CampaignCountAvtivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("ActivityEntity", activityEntity);
			countIntent.putExtras(bundle);
			startActivity(countIntent);
			break;
		
		case R.id.discover_campaign_detail_more_notify_bg://通知
			Intent sendMessage = new Intent(activity,CampaignSendMessage.class);
			Bundle bun = new Bundle();
			bun.putSerializable("ActivityEntity", activityEntity);
			sendMessage.putExtras(bun);
			startActivity(sendMessage);
			break;
		}

	}

	/**
	 * Single callback for every request in this fragment. param[0] is the request number and
	 * param[1] is the response body; a missing or non-string body skips the case.
	 */
	@Override
	public void resultBack(Object... param) {
		super.resultBack(param);
		int flag = (Integer) param[0];
		switch (flag) {
		case 323://获取活动动态
			if ((param.length > 0) && (param[1] != null)
					&& (param[1] instanceof String)) {
				String datas = param[1].toString();
				// Appends the parsed comments, so the counter shows the total size of the list, or
				// "0" when it is empty.
				dynamicEntitylist.addAll(CircleShareUtils.getCircleDynamicEntity(datas, activity));
				if (dynamicEntitylist != null && dynamicEntitylist.size() > 0) {
					discover_campaign_comment_count_tv.setText(dynamicEntitylist.size()+"");
				}else{
					discover_campaign_comment_count_tv.setText("0");
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (commentAdapter != null) {
							commentAdapter.notifyDataSetChanged();
						}
					}
				});
			}
		break;	
		case 25:
			//退出活动
			if((param.length > 0) && (param[1] != null) && (param[1] instanceof String)){
				// On success the host is told through a "com.action.exit_event" broadcast carrying
				// position and type "ExitCampaign", and the screen closes. Failure codes map to
				// specific toasts, and any other code shows nothing.
				String datas = param[1].toString();
				try{
					JSONObject json = new JSONObject(datas);
					// The body is parsed first so that malformed JSON lands in the catch below
					// with a parse-failure toast.
					if(jsonUtils.getBoolean(datas, "success")){//退出活动成功
						ToastUtils.ShowTextToastShort(activity, "退出活动成功");
						Intent intent = new Intent();
						intent.setAction("com.action.exit_event");
						intent.putExtra("position", position);
						intent.putExtra("type", "ExitCampaign");
						activity.sendBroadcast(intent);
						activity.finish();
						
					}else{
						int errorCode = jsonUtils.getErrorCode(datas);
						switch(errorCode){
						case 814://没有权限
							ToastUtils.ShowTextToastShort(activity, "退出活动失败(您是活动创建者,不允许退出)");
							break;
						case 811://无操作权限
							ToastUtils.ShowTextToastShort(activity, "退出活动失败(无操作权限)");
							break;
						case 809://活动不存在
							ToastUtils.ShowTextToastShort(activity, "退出活动失败(活动不存在)");
							break;
						case 500://服务器异常
							ToastUtils.ShowTextToastShort(activity, "退出活动失败(服务器异常)");
							break;
						case 400://参数不合法
							ToastUtils.ShowTextToastShort(activity, "退出活动失败(输入参数不合法)");
							break;
						}
					}
				}catch(Exception e){
					Log.i("leo", "error4013:"+e.toString());
					ToastUtils.ShowTextToastShort(activity, resource.getString(R.string.json_parse_failed));
				}
			}
			break;
			
		case 12:
			// The dialog and the send button are reset before the body is checked, so they recover
			// even when the post fails.
			if(myDialog != null && myDialog.isShowing()){
				myDialog.dismiss();
			}
			campaign_btn_send_comment.setEnabled(true);
			if((param.length > 0) && (param[1] != null) && (param[1] instanceof String)){
				String datas = (String)param[1];
				if(jsonUtils.getBoolean(datas, "success")){
					if(dynamicEntitylist != null){
						// New posts are inserted at index 0, so the newest appear first. On
						// success the box is cleared and hidden, and the keyboard and bottom bar
						// are restored.
						dynamicEntitylist.addAll(0, CircleShareUtils.addDynamicNotify(datas, activity));
						if (dynamicEntitylist != null && dynamicEntitylist.size() > 0) {
							discover_campaign_comment_count_tv.setText(dynamicEntitylist.size()+"");
						}else{
							discover_campaign_comment_count_tv.setText("0");
						}
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (commentAdapter != null) {
									commentAdapter.notifyDataSetChanged();
								}
							}
						});
						Toast.makeText(activity, "评论成功", Toast.LENGTH_SHORT).show();
						campaign_layout_input_comment.setVisibility(View.GONE);
						activity.bottomStatue(true);
						campaign_et_input_comment.setText("");
						imm.hideSoftInputFromWindow(
								campaign_et_input_comment.getWindowToken(), 0);
					}
				}else{
					int errorCode = jsonUtils.getErrorCode(datas);
					switch(errorCode){
					case 801:
						Toast.makeText(activity,"评论失败,获取对象错误.",Toast.LENGTH_SHORT).show();
						break;
					case 500:
						Toast.makeText(activity,"评论失败,服务器异常.",Toast.LENGTH_SHORT).show();
						break;
					case 400:
						Toast.makeText(activity,"评论失败,输入参数不合法.",Toast.LENGTH_SHORT).show();
						break;
					}
				}
			}
			break;
			
		case 128://获取活动详情
			if ((param.length > 0) && (param[1] != null)
					&& (param[1] instanceof String)) {
				String datas = param[1].toString();
				try {
					JSONObject json = new JSONObject(datas);
					boolean success = json.getBoolean("success");
					if (success) {
						// Each element of "data" becomes an ActivityEntity. Apply options become
						// maps with index, key, title and value strings, and times go through
						// DateTimeUtils.StrToDate.
						JSONArray dataArray = json.getJSONArray("data");
						if (dataArray != null && dataArray.length() > 0) {
							for (int i = 0; i < dataArray.length(); i++) {
								JSONObject eachObj = (JSONObject) dataArray
										.get(i);
								String applyEndTime = eachObj.optString("applyEndTime");
								JSONArray array = eachObj.optJSONArray("applyOptionList");
								List<HashMap<String, Object>> sublist = new ArrayList<HashMap<String, Object>>();
								if (array != null && array.length() > 0) {
									for(int j= 0;j< array.length();j++){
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
								String awardRule= eachObj.optString("awardRule");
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
								String role= eachObj.optString("role");
								String runType = eachObj.optString("runType");
								boolean signup = eachObj.optBoolean("signup");
								boolean startSignup = eachObj.optBoolean("startSignup");
								String startTime = eachObj.optString("startTime");
								int totalMembers = eachObj.optInt("totalMembers");
								int status = eachObj.optInt("status");
								int visable = eachObj.optInt("visable");
								int targetMileage = eachObj.optInt("targetMileage");
								
								ActivityEntity entity = new ActivityEntity();
								entity.setEventId(eventId);
								entity.setLogoUrl(logo);
								entity.setActivityName(name);
								Date startDate = DateTimeUtils.StrToDate(startTime);
								Date endDate = DateTimeUtils.StrToDate(endTime);
								entity.setStartTime(startDate);
								entity.setEndTime(endDate);
								Date applyEndDate = DateTimeUtils
										.StrToDate(applyEndTime);
								entity.setApplyEndTime(applyEndDate);
								entity.setTotalMembers(totalMembers);
								entity.setMaxMembers(maxMembers);
								entity.setMember(member);
								entity.setStatus(status);
								entity.setCreator(organizers);
								entity.setRole(role);
								entity.setRallyPoint(base);
								// The server names map onto the entity fields: "signup" to
								// allowedApply, "closed" to endActivity, "getOn" to
								// startedActivity, "base" to rallyPoint and "organizers" to
								// creator.
								entity.setAllowedApply(signup);
								entity.setEndActivity(closed);
								entity.setStartedActivity(getOn);
								entity.setJoinScope(joinScope);
								entity.setApplyOptionList(sublist);
								entity.setLat(lat);
								entity.setLng(lng);
								entity.setIsAudit(isAudit);
								entity.setStartSignup(startSignup);
								entity.setEndSignup(endSignup);
								entity.setTargetMileage(targetMileage);
								entity.setAwardRule(awardRule);
								activitys.add(entity);
							}
							// Only the first parsed entity replaces activityEntity and is bound;
							// it also supplies the event id for the member request that follows.
							if(activitys.size() > 0 ){
								ActivityEntity activity = activitys.get(0);
								activityEntity = activity;
								if(activityEntity != null ){
									bindView(activity);
								} 
							}
							// Members are requested here only if they have not loaded yet; the
							// reply is flag 125.
							if (activityEntity != null && !isFristInitData) {
								offset = pageIndex * pageSize;
								eventApi.getActivityMembers(activityEntity.getEventId(),
										new StringBuilder(String.valueOf(offset)).toString(),
										new StringBuilder(String.valueOf(pageSize)).toString(), this, 125);
							}
						}

					} else {
						// A failed reply reads errorCode with getInt, so a missing code throws
						// JSONException and shows the parse-failure toast. Only 400, 500 and 801
						// have messages.
						int errCode = json.getInt("errorCode");
						if (errCode == 400) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtils.ShowTextToastShort(activity,
											"eventId 为空");
								}
							});
						} else if (errCode == 500) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtils.ShowTextToastShort(activity,
											"服务异常");
								}
							});

						} else if (errCode == 801) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtils.ShowTextToastShort(activity,
											"通过eventId 不能获取到Event");
								}
							});

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtils
									.ShowTextToastShort(
											activity,
											getResources()
													.getString(
															R.string.json_parse_failed));
						}
					});
				}
			}
			break;
			
		case 125:// 获取活动成员
			if ((param.length > 0) && (param[1] != null)
					&& (param[1] instanceof String)) {
				String datas = param[1].toString();
				try {
					JSONObject json = new JSONObject(datas);
					boolean success = json.getBoolean("success");
					if (success) {
						// The old list is cleared before parsing, so each successful reply
						// replaces the grid's contents rather than adding to them.
						if(memberList != null && memberList.size() > 0){
							memberList.clear();
						}
						JSONArray dataArray = json.getJSONArray("data");
						if (dataArray != null && dataArray.length() > 0) {
							for (int i = 0; i < dataArray.length(); i++) {
								JSONObject eachObj = (JSONObject) dataArray
										.get(i);
								String applyId = eachObj.optString("applyId");
								JSONArray applyOptionValueArray = eachObj
										.optJSONArray("applyOptionValues");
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
								String userRole= eachObj.optString("userRole");
								
								UserInfo entity = new UserInfo();
								entity.setUserId(userId+"");
								entity.setEventId(eventId);
								entity.setApplyId(applyId);
								entity.setLogoUrl(logoUrl);
								entity.setNickName(nickName);
								entity.setGender(gender);
								entity.setTotalMileage(totalMileage);
								memberList.add(entity);
								// Set inside the loop, so it becomes true only when at least one
								// member was parsed.
								isFristInitData = true;
							}
						}
						// The adapter is notified even for an empty "data" array, which redraws
						// the grid as empty after the clear above.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								adapter.notifyDataSetChanged();
							}
						});
					} else {
						int errCode = json.getInt("errorCode"); 
						if (errCode == 400) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtils.ShowTextToastShort(activity,
											"输入参数不合法");
								}
							});
						} else if (errCode == 500) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtils.ShowTextToastShort(activity,
											"服务器异常");
								}
							});
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtils
									.ShowTextToastShort(
											activity,
											getResources()
													.getString(
															R.string.json_parse_failed));
						}
					});
				}
			}
			break;
			
		case 129://参与活动
			if ((param.length > 0) && (param[1] != null)
					&& (param[1] instanceof String)) {
				String datas = param[1].toString();
				try {
					JSONObject json = new JSONObject(datas);
					boolean success = json.getBoolean("success");
					if (success) {
						JSONArray dataArray = json.getJSONArray("data");
						if (dataArray != null && dataArray.length() > 0) {
							// Only the first element is read. A non-empty reply counts as joined:
							// the entity is marked as a member before the label is chosen.
							JSONObject eachObj = (JSONObject) dataArray.get(0);
							String applyId = eachObj.optString("applyId");
							JSONArray applyOptionValueArray = eachObj
									.optJSONArray("applyOptionValues");
							String applyType = eachObj.optString("applyType");
							String createTime = eachObj.optString("createTime");
							String eventId = eachObj.optString("eventId");
							int id = eachObj.optInt("id");
							String lastUpdateTime = eachObj.optString("lastUpdateTime");
							int status = eachObj.optInt("status");
							int userId = eachObj.optInt("userId");
							String userRole= eachObj.optString("userRole");

							UserInfo entity = new UserInfo();
							entity.setApplyId(applyId);
							entity.setApplyType(applyType);
							entity.setCreateTime(createTime);
							entity.setEventId(eventId);
							entity.setLastUpdateTime(lastUpdateTime);
							entity.setStatus(status);
							entity.setUserId(userId+"");
							entity.setUserRole(userRole);
							// The member flag now lets the bottom button offer leaving and lets
							// the comments tab accept posts, without waiting for a fresh detail
							// request.
							activityEntity.setMember(true);
							// For isAudit 0 or 1, status 1 shows "approved" and status 0 shows
							// "submitted, awaiting approval", and the more button appears. Any
							// other isAudit value leaves both unchanged.
							if(activityEntity.getIsAudit() == 1){
								if(status == 1){
									btn_activity_bottom.setText(resource.getString(R.string.approved));//已通过
								}else if(status == 0){
									btn_activity_bottom.setText(resource.getString(R.string.submitted_approva));//已报名待审批
								}
								public_discover_campaign_detail_more_btn.setVisibility(View.VISIBLE);
							}else if(activityEntity.getIsAudit() == 0){
								if(status == 1){
									btn_activity_bottom.setText(resource.getString(R.string.approved));//已通过
								}else if(status == 0){
									btn_activity_bottom.setText(resource.getString(R.string.submitted_approva));//已报名待审批
								}
								public_discover_campaign_detail_more_btn.setVisibility(View.VISIBLE);
							}
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtils.ShowTextToastShort(activity,
											"报名成功");
								}
							});
						}
					} else {
						int errCode = json.getInt("errorCode");
						if (errCode == 400) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtils.ShowTextToastShort(activity,
											"输入参数不合法");
								}
							});

						} else if (errCode == 500) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtils.ShowTextToastShort(activity,
											"服务器异常");
								}
							});

						} else if (errCode == 804) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtils.ShowTextToastShort(activity,
											"用户已经申请,不能重复申请");
								}
							});

						} else if (errCode == 809) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtils.ShowTextToastShort(activity,
											"活动不存在");
								}
							});

						} else if (errCode == 811) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtils
											.ShowTextToastShort(activity,
													" 当前用户对象不存在");
								}
							});

						} else if (errCode == 814) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtils
											.ShowTextToastShort(activity,
													"当前用户在当前圈子不为SYSTEM,无权限做此操作 ");
								}
							});

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtils
									.ShowTextToastShort(
											activity,
											getResources()
													.getString(
															R.string.json_parse_failed));
						}
					});
				}
			}
			break;
		}

	}

	/**
	 * Listens for "com.action.statue" on the host activity; until this is called, statueReceiver
	 * gets nothing.
	 */
	public void registerStatueReceiver() {
		IntentFilter filter = new IntentFilter("com.action.statue");
		getActivity().registerReceiver(statueReceiver, filter);
	}

	/**
	 * Applies a sign-up result sent from another screen. The "status" extra must be a numeric
	 * string, because Integer.parseInt throws on null or non-digits. With status 1 the passed
	 * UserInfo is appended to the player grid.
	 */
	public BroadcastReceiver statueReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.action.statue".equals(intent.getAction())) {
				String sta = intent.getStringExtra("status");
				UserInfo user = (UserInfo) intent
						.getSerializableExtra("UserInfo");
				int statuss = Integer.parseInt(sta);
				public_discover_campaign_detail_more_btn.setVisibility(View.VISIBLE);
				// Both audit modes set the same texts; a user is added to memberList only when
				// approved and only if the extra was present.
				if (activityEntity.getIsAudit() == 1) {
					if (statuss == 1) {
						btn_activity_bottom.setText(resource
								.getString(R.string.approved));
						if(user != null && memberList != null){
							memberList.add(user);
						}
					} else if (statuss == 0) {
						btn_activity_bottom.setText(resource
								.getString(R.string.submitted_approva));
					}
				} else if (activityEntity.getIsAudit() == 0) {
					if (statuss == 1) {
						btn_activity_bottom.setText(resource
								.getString(R.string.approved));
						if(user != null && memberList != null){
							memberList.add(user);
						}
					} else if (statuss == 0) {
						btn_activity_bottom.setText(resource
								.getString(R.string.submitted_approva));
					}
				}
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
			}
		}
	};

	/**
	 * Works out the drag direction from the DOWN position and the latest MOVE position. A move
	 * counts as horizontal or vertical only when drift on the other axis stays under 50 pixels,
	 * and only an upward drag acts.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		// Stores the start point that every later MOVE in this gesture is compared against.
		case MotionEvent.ACTION_DOWN:
			mPosX = event.getX();
			mPosY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			mCurrentPosX = event.getX();
			mCurrentPosY = event.getY();
			// 判定滑动的方向
			if (mCurrentPosX - mPosX > 0
					&& (Math.abs(mCurrentPosY - mPosY) < 50)) {
				// 向右滑动
				Log.e("", "向右");
			} else if (mCurrentPosX - mPosX < 0
					&& (Math.abs(mCurrentPosY - mPosY) < 50)) {
				// 向左滑动
				Log.e("", "向左");
			} else if (mCurrentPosY - mPosY > 0
					&& (Math.abs(mCurrentPosX - mPosX) < 50)) {
				// 向下滑动
				Log.e("", "向下");
			} else if (mCurrentPosY - mPosY < 0
					&& (Math.abs(mCurrentPosX - mPosX) < 50)) {
				// 向上滑动
				if ((System.currentTimeMillis() - lastPullTime) > 1000) {
					// Example: DOWN at y=400, then MOVE to y=350 with x drift 20. That reads as
					// upward, and if more than 1000 ms have passed since lastPullTime the flipper
					// shows the previous page and the time is updated, so one long drag flips only
					// once per second.
					discover_campaign_detail_viewfilpper.showPrevious();
					lastPullTime = System.currentTimeMillis();
					Log.e("", "向上");
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		default:
			break;
		}
		// Returning false lets the pull area's own click handling run as well; the view still
		// consumes the gesture, so the whole stream keeps arriving here.
		return false;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Builds, but does not show, a two-button dialog. The negative button has no listener, so it
	 * only closes the dialog, and the positive button runs the given listener.
	 */
	private AlertDialog.Builder getAlertDialog(String title, String meg,
			String negText, String posText,DialogInterface.OnClickListener listener) {
		AlertDialog.Builder ab = new AlertDialog.Builder(activity);
		ab.setTitle(title).setMessage(meg);
		ab.setNegativeButton(negText, null);
		ab.setPositiveButton(posText,listener);
		return ab;
	}

}
