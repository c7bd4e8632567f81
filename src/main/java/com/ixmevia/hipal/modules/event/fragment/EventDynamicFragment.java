/*
 * Shows an event's leaderboard and its feed of member records in one pull-to-load list, whose
 * header holds the event logo, the logged-in user's rank and a progress bar. Creation registers a
 * day-count broadcast receiver, and initObj sends the first ranking request. resultBack parses
 * each reply by its request code (126 ranking, 325 feed, 32215 personal rank) and hands the
 * results to mHandler. The handler appends ranking pages, takes the first entry as the leader and
 * requests the user's own rank; that reply fills the header and, while the feed is empty, starts
 * the feed request. The type field decides which adapter the list shows and which paging counters
 * pull-to-load advances.
 */
package com.ixmevia.hipal.modules.event.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.EventAPI;
import com.ixmevia.hipal.bean.ActivityEntity;
import com.ixmevia.hipal.bean.EventDynamicEntity;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.common.BaseFragment;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.circle.view.XListView;
import com.ixmevia.hipal.modules.event.adapter.EventDynamicAdapter;
import com.ixmevia.hipal.modules.event.adapter.EventRankAdapter;
import com.ixmevia.hipal.utils.EventUtils;
import com.ixmevia.hipal.utils.ImageUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.utils.UIThreadUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动详情 排行榜、动态界面
 * 
 */
public class EventDynamicFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener {
	private View headview = null;
	private ImageView discover_campaign_detail_logo_bg;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ActivityEntity activityEntity;
	private int position = -1;
	/**
	 * Each request derives its offset as pageIndex * pageSize, so rank page 2 with size 10 asks
	 * for offset 20; index and offset are kept separately for the ranking and the feed.
	 */
	private int rank_offset = 0;
	private int rank_pageIndex = 0;
	private int rank_pageSize = 10;
	private int dynamic_offset = 0;
	private int dynamic_pageIndex = 0;
	private int dynamic_pageSize = 10;
	private Button button_rank, button_dynamic;
	private ImageView head_iv_avatar;
	private TextView head_tv_nickname, head_tv_topnum;
	private SeekBar seekBar;
	private TextView tv_seekBar;// 显示进度位置的
	private ImageView iv_seekBar1;// 显示进度位置的
	private LinearLayout layout_days;
	private TextView tv_days;// 计算活动的天数
	private TextView tv_days_unit;// 计时单位
	/**
	 * Both lists get pull-up listeners, but onClick swaps adapters on rank_listview, so that
	 * single list, with its header, shows either tab.
	 */
	private com.ixmevia.hipal.modules.circle.view.XListView rank_listview, dynamic_listview;
	/**
	 * The list and the adapter share this one object, so appending rows and calling
	 * notifyDataSetChanged updates the screen without building a new adapter.
	 */
	private List<Object> rankList;
	private List<EventDynamicEntity> dynamicList;
	private EventDynamicAdapter eventDynamicAdapter;
	private EventRankAdapter eventRankAdapter;
	private EventAPI eventApi;
	/**
	 * Holds "rank" or "dynamic" and is set by onClick. onRefresh, onLoadMore, onLoad and the days
	 * receiver read it to choose which data set, counters and days-row visibility apply.
	 */
	String type = "rank";// 显示排行榜
	/**
	 * Reset to the first element of rankList after every ranking page; when the award rule is not
	 * distance-and-time, its mileage is the 100% mark of the header progress bar.
	 */
	private UserInfo firstUserInfo = null;
	/**
	 * These message codes are only used between resultBack and mHandler and are separate from the
	 * request codes passed to EventAPI.
	 */
	private static final int GET_RANK_DATA_DYNAMIC = 31224;// 排行榜直接在此自定义处理
	private static final int GET_DATA_DYNAMIC = 13224;// 动态
	private static final int GET_HEAD_USER_INFO = 32224;
	private TextView tv_show_total_mile;// 顶部的图片内的leftText,
	/**
	 * A Handler built without a Looper argument binds to the thread that constructs the fragment;
	 * resultBack sends parsed data here so that adapter and header updates run on that thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_DATA_DYNAMIC:
				// msg.obj is the same dynamicList the adapter holds, already extended in
				// resultBack, so only a redraw is needed here.
				List<EventDynamicEntity> dynamicList = (List<EventDynamicEntity>) msg.obj;
				if (dynamicList.size() > 0) {
					eventDynamicAdapter.notifyDataSetChanged();
				}
				break;
			case GET_RANK_DATA_DYNAMIC:
				List<Object> rankList = (List<Object>) msg.obj;
				// Ranking pages are appended here, not in resultBack, so rankList grows page by
				// page: after pages 0 and 1 of size 10 it holds 20 rows, and index 0 is still the
				// top of page 0.
				EventDynamicFragment.this.rankList.addAll(rankList);
				firstUserInfo = (UserInfo) EventDynamicFragment.this.rankList.get(0);
				if (rankList.size() > 0) {
					eventRankAdapter.notifyDataSetChanged();
				}
				// Every ranking page, load-more pages included, asks again for the personal rank
				// so the header is recomputed against the current leader.
				requestUserInfoAndProgress();
				break;
			case GET_HEAD_USER_INFO:
				UserInfo us = (UserInfo) msg.obj;
				if (us != null) {
					getHeaderViewData(us);
				}
				// The dynamic list is requested only after a head-info message arrives, which
				// needs a successful, non-empty personal rank response, and only while it is empty.
				if (EventDynamicFragment.this.dynamicList.isEmpty()) {
					requestDynamicData();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers the day-count receiver with the host activity; onDestroy unregisters it, so
		// the two calls come as a pair.
		registerDays();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.sub_event_dynamic_fragment, null);
		// Order matters: the views must be found before listeners are set, and initObj both builds
		// the adapters and sends the ranking request, so setValueFromFragmentActivity must already
		// have supplied activityEntity.
		initView(view);
		initListener();
		initObj();
		bindView();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void initView(View view) {
		// The header is a separate layout holding most of the controls, the tab buttons included;
		// it scrolls with the rows because initObj adds it as a header of rank_listview.
		headview = LayoutInflater.from(getActivity()).inflate(R.layout.event_dynamic_head, null);
		discover_campaign_detail_logo_bg = (ImageView) headview.findViewById(R.id.discover_campaign_detail_logo_bg);
		head_iv_avatar = (ImageView) headview.findViewById(R.id.head_iv_avatar);
		head_tv_nickname = (TextView) headview.findViewById(R.id.head_tv_nickname);
		head_tv_topnum = (TextView) headview.findViewById(R.id.head_tv_topnum);
		seekBar = (SeekBar) headview.findViewById(R.id.seekBar1);
		tv_seekBar = (TextView) headview.findViewById(R.id.tv_seekBar1);
		iv_seekBar1 = (ImageView) headview.findViewById(R.id.iv_seekBar1);
		tv_show_total_mile = (TextView) headview.findViewById(R.id.tv_show_total_mile);
		button_rank = (Button) headview.findViewById(R.id.button_rank);
		button_dynamic = (Button) headview.findViewById(R.id.button_dynamic);
		rank_listview = (com.ixmevia.hipal.modules.circle.view.XListView) view.findViewById(R.id.rank_listview);
		dynamic_listview = (com.ixmevia.hipal.modules.circle.view.XListView) view.findViewById(R.id.dynamic_listview);
		layout_days = (LinearLayout) headview.findViewById(R.id.layout_days);
		tv_days = (TextView) headview.findViewById(R.id.tv_days);
		tv_days_unit = (TextView) headview.findViewById(R.id.tv_days_unit);
	}

	/**
	 * Call this before the view is created: bindView, the rank adapter and requestRankData all
	 * read activityEntity, and requestRankData calls a method on it to get the event id.
	 */
	public void setValueFromFragmentActivity(ActivityEntity activityEntity, int position) {
		this.activityEntity = activityEntity;
		this.position = position;
	}

	@Override
	public void initListener() {
		super.initListener();
		button_rank.setOnClickListener(this);
		button_dynamic.setOnClickListener(this);
		// Only pull-up load-more is enabled; pull-down refresh is off on both lists.
		rank_listview.setPullLoadEnable(true);
		rank_listview.setXListViewListener(this);
		rank_listview.setPullRefreshEnable(false);
		dynamic_listview.setPullLoadEnable(true);
		dynamic_listview.setXListViewListener(this);
		dynamic_listview.setPullRefreshEnable(false);
	}

	public void initObj() {
		eventApi = new EventAPI();
		initImageUtil();
		rankList = new ArrayList<Object>();
		dynamicList = new ArrayList<EventDynamicEntity>();
		eventRankAdapter = new EventRankAdapter(getActivity(), rankList, activityEntity);
		eventDynamicAdapter = new EventDynamicAdapter(getActivity(), dynamicList);
		// The header is added before setAdapter, an order that older ListView versions require for
		// header views.
		rank_listview.addHeaderView(headview);
		rank_listview.setAdapter(eventRankAdapter);
		// Starts the chain: the ranking reply leads to the personal-rank request, and that reply
		// leads to the feed request.
		requestRankData();
	}

	private void initImageUtil() {
		imageLoader = ImageLoader.getInstance();
		// 为UIL准备配置参数
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_male720)
				.showImageForEmptyUri(R.drawable.default_male720).showImageOnFail(R.drawable.default_male720)
				.cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)// 设置图片的显示类型
				.displayer(new FadeInBitmapDisplayer(100))// 图片加载好后渐入的动画时间
				.displayer(new RoundedBitmapDisplayer(10))// 圆角大小
				.build();// 构建完成
	}

	@Override
	public void onClick(View v) {
		// Switching tabs swaps the adapter on the one list instead of showing a second list, so
		// the header stays in place; the days row is hidden for rank and shown for the feed.
		switch (v.getId()) {
		case R.id.button_rank:
			type = "rank";
			layout_days.setVisibility(View.GONE);
			button_rank.setBackgroundResource(R.drawable.campaign_detail_activity_left_1);
			button_dynamic.setBackgroundResource(R.drawable.campaign_detail_activity_right_0);
			button_rank.setTextColor(Color.parseColor("#ffffff"));
			button_dynamic.setTextColor(Color.parseColor("#0087ca"));
			rank_listview.setAdapter(eventRankAdapter);
			break;
		case R.id.button_dynamic:
			type = "dynamic";
			layout_days.setVisibility(View.VISIBLE);
			button_dynamic.setBackgroundResource(R.drawable.campaign_detail_activity_right_1);
			button_rank.setBackgroundResource(R.drawable.campaign_detail_activity_left_0);
			button_dynamic.setTextColor(Color.parseColor("#ffffff"));
			button_rank.setTextColor(Color.parseColor("#0087ca"));
			rank_listview.setAdapter(eventDynamicAdapter);
			break;
		default:
			break;
		}
	}

	/**
	 * bind required data to interface
	 */
	public void bindView() {
		// Runs from onCreateView and again from the days receiver each time a new entity arrives.
		if (activityEntity != null) {
			String logoUrl = activityEntity.getLogoUrl();
			// display picture based on its url(路径，地址)
			if (logoUrl != null && !"".equals(logoUrl)) {
				if (!logoUrl.endsWith("@480w_270h_1e_1c.png") && !logoUrl.startsWith("drawable://")) {
					logoUrl = logoUrl + "@480w_270h_1e_1c.png";
				}
			} else {
				// A null or empty logo falls back to a bundled drawable URI, which then passes
				// through without a suffix.
				logoUrl = "drawable://2130837516";
			}
			if (logoUrl.contains(ImageUtils.iconOssUrl)) {
				logoUrl = ImageUtils.setPicture2(logoUrl);
			}
			// The final URL is written back into the entity, which is why the endsWith check above
			// matters on later calls.
			activityEntity.setLogoUrl(logoUrl);
			imageLoader.displayImage(logoUrl, discover_campaign_detail_logo_bg, options);
		}
	}

	/**
	 * 请求动态数据
	 */
	public void requestDynamicData() {
		// For example, dynamic_pageIndex 3 gives offset 30. The numbers are sent as strings, and
		// request code 325 routes the reply in resultBack.
		dynamic_offset = dynamic_pageIndex * dynamic_pageSize;
		eventApi.getEventRecords(activityEntity.getEventId(), dynamic_offset + "", dynamic_pageSize + "", this, 325);
	}

	/**
	 * 请求排行榜数据
	 */
	private void requestRankData() {
		// The days row is hidden on every ranking request, refreshes and load-more included.
		layout_days.setVisibility(View.GONE);
		rank_offset = rank_pageIndex * rank_pageSize;
		eventApi.getActivityMembers(activityEntity.getEventId(), rank_offset + "", rank_pageSize + "", this, 126);
	}

	/**
	 * 请求个人、活动的进度信息
	 */
	private void requestUserInfoAndProgress() {
		// Needs a logged-in user from MyApplication; request code 32215 routes the reply.
		String userId = MyApplication.getInstance().getLoginUserInfo().getUserId();
		eventApi.getEventMemberRank2UserId(activityEntity.getEventId(), userId, this, 32215);
	}

	@Override
	public void resultBack(Object... objects) {
		super.resultBack(objects);
		// objects[0] carries the request code given to EventAPI; the body in objects[1] is parsed
		// only when it is a non-null String.
		int code = (Integer) objects[0];
		switch (code) {
		case 126:// 获取活动成员用户列表，包含排名,
			if (objects.length > 0 && objects[1] != null && (objects[1] instanceof String)) {
				String datas = objects[1].toString();
				try {
					JSONObject json = new JSONObject(datas);
					// The reply envelope has "success", then "data" on success or "errorCode" on
					// failure. getBoolean and getInt throw JSONException when a key is missing,
					// which ends in the catch block below.
					boolean success = json.getBoolean("success");
					if (success) {
						JSONArray dataArray = json.getJSONArray("data");
						// An empty page sends no message, so a load-more past the end only stops
						// the indicator and starts neither the header nor the feed request.
						if (dataArray != null && dataArray.length() > 0) {
							List<Object> pageList = new ArrayList<Object>();
							for (int i = 0; i < dataArray.length(); i++) {
								JSONObject eachObj = (JSONObject) dataArray.get(i);
								// The opt getters turn missing fields into "" or 0 instead of
								// throwing.
								String logoUrl = eachObj.optString("logoUrl");
								String nickName = eachObj.optString("nickName");
								int topNum = eachObj.optInt("topNum");// 排名
								int totalMileage = eachObj.optInt("totalMileage");
								String recordId = eachObj.optString("recordId");
								String recordEndTime = eachObj.optString("recordEndTime");
								String userId = eachObj.optString("userId");
								String eventId = eachObj.optString("eventId");
								String applyId = eachObj.optString("applyId");
								UserInfo entity = new UserInfo();
								entity.setApplyId(applyId);
								entity.setUserId(userId);
								entity.setLogoUrl(logoUrl);
								entity.setNickName(nickName);
								entity.setTopNum(topNum);
								entity.setTotalMileage(totalMileage);
								entity.setRecordId(recordId);
								entity.setRecordEndTime(recordEndTime);
								entity.setEventId(eventId);
								pageList.add(entity);
							}
							// Passed to mHandler instead of touching the adapter from this
							// callback.
							Message message = Message.obtain();
							message.what = GET_RANK_DATA_DYNAMIC;
							message.obj = pageList;
							mHandler.sendMessage(message);
						}
					} else {
						// 服务异常
						int errCode = json.getInt("errorCode");
						// Only errorCode 500 shows a toast; other failure codes are ignored
						// without a message.
						if (errCode == 500) {
							// The toast is skipped when the fragment is no longer attached to an
							// activity.
							final Activity activity = getActivity();
							if (activity != null) activity.runOnUiThread(new Runnable() {
								public void run() {
									ToastUtils.ShowTextToastShort(activity, "读取活动失败");
								}
							});
						}
					}
				} catch (JSONException e) {
					// json解析错误
					e.printStackTrace();
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							ToastUtils.ShowTextToastShort(getActivity(), getResources().getString(R.string.json_parse_failed));
						}
					});
				}
			}
			break;
		case 325:// 查询某个活动的公开动态
			if (objects.length > 0 && objects[1] != null && (objects[1] instanceof String)) {
				String datas = objects[1].toString();
				try {
					JSONObject json = new JSONObject(datas);
					boolean success = json.getBoolean("success");
					if (success) {
						JSONArray dataArray = json.getJSONArray("data");
						// Feed rows go straight into dynamicList here, and the message carries
						// that same list.
						if (dataArray != null && dataArray.length() > 0) {
							for (int i = 0; i < dataArray.length(); i++) {
								EventDynamicEntity entity = new EventDynamicEntity();
								JSONObject eachObj = (JSONObject) dataArray.get(i);
								String satelliteStartTime = eachObj.optString("satelliteStartTime");
								int mileage = eachObj.optInt("mileage");
								String recordId = eachObj.optString("recordId");
								boolean group = eachObj.optBoolean("group");
								entity.setGroup(group);
								// groupInfo and userInfo are optional nested objects; when present
								// they fill the sub-objects the entity already holds.
								JSONObject groupObj = eachObj.optJSONObject("groupInfo");
								if (groupObj != null) {
									String name = groupObj.optString("name");
									String logoPath = groupObj.optString("logoPath");
									entity.getGroupEntity().setName(name);
									entity.getGroupEntity().setLogoPath(logoPath);
								}
								JSONObject userObj = eachObj.optJSONObject("userInfo");
								if (userObj != null) {
									String nickName = userObj.optString("nickName");
									String logoUrl = userObj.optString("logoUrl");
									entity.getUserinfo().setNickName(nickName);
									entity.getUserinfo().setLogoUrl(logoUrl);
								}
								// Keeps only the text before the first space of the start time; a
								// value with no space is kept whole, and "" stays "".
								entity.setSatelliteStartTime(satelliteStartTime.split(" ")[0]);
								entity.setMileage(mileage);
								entity.setRecordId(recordId);
								dynamicList.add(entity);
							}
							Message message = Message.obtain();
							message.what = GET_DATA_DYNAMIC;
							message.obj = dynamicList;
							mHandler.sendMessage(message);
						}
					} else {
						int errCode = json.getInt("errorCode");
						// Codes 400, 500 and 801 each show their own message through
						// UIThreadUtils; any other code is ignored.
						switch (errCode) {
						case 400:// eventId 为空
							UIThreadUtils.runOnUiThread(getActivity(), "eventId 为空");
							break;
						case 500:// 服务异常
							UIThreadUtils.runOnUiThread(getActivity(), "服务异常");
							break;
						case 801:
							UIThreadUtils.runOnUiThread(getActivity(), "通过eventId 不能获取到Event");
							break;
						default:
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					UIThreadUtils.runOnUiThread(getActivity(), getResources().getString(R.string.json_parse_failed));
				}
			}
			break;
		case 32215:// 查询用户在某活动中排行、总路程、活动的进度
			if (objects.length > 0 && objects[1] != null && (objects[1] instanceof String)) {
				String datas = objects[1].toString();
				try {
					JSONObject json = new JSONObject(datas);
					boolean success = json.getBoolean("success");
					if (success) {
						JSONArray dataArray = json.getJSONArray("data");
						if (dataArray != null && dataArray.length() > 0) {
							// Only the first element is used, as the current user's entry.
							JSONObject eachObj = (JSONObject) dataArray.get(0);
							String logoUrl = eachObj.optString("logoUrl");
							String nickName = eachObj.optString("nickName");
							int topNum = eachObj.optInt("topNum");// 排名
							int totalMileage = eachObj.optInt("totalMileage");
							UserInfo entity = new UserInfo();
							entity.setLogoUrl(logoUrl);
							entity.setNickName(nickName);
							entity.setTopNum(topNum);
							entity.setTotalMileage(totalMileage);
							// The header entity carries only logo, nickname, rank and mileage.
							Message message = Message.obtain();
							message.what = GET_HEAD_USER_INFO;
							message.obj = entity;
							mHandler.sendMessage(message);
						}
					} else {
						// 服务异常
						int errCode = json.getInt("errorCode");
						if (errCode == 500) {
							final Activity activity = getActivity();
							if (activity != null) activity.runOnUiThread(new Runnable() {
								public void run() {
									ToastUtils.ShowTextToastShort(activity, "读取活动失败");
								}
							});
						}
					}
				} catch (JSONException e) {
					// json解析错误
					e.printStackTrace();
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							ToastUtils.ShowTextToastShort(getActivity(), getResources().getString(R.string.json_parse_failed));
						}
					});
				}
			}
			break;
		default:
			break;
		}
	}

	public void getHeaderViewData(UserInfo us) {
		String logoUrl;
		// An empty avatar URL falls back to a bundled drawable URI.
		if (!TextUtils.isEmpty(us.getLogoUrl())) {
			logoUrl = us.getLogoUrl();
			imageLoader.displayImage(logoUrl, head_iv_avatar, options);
		} else {
			logoUrl = "drawable://2130837524";
			imageLoader.displayImage(logoUrl, head_iv_avatar, options);
		}
		head_tv_nickname.setText(us.getNickName());
		// The rank text appears only when joinScope is "USER"; topNum 3 gives "第3名".
		if (activityEntity != null && "USER".equals(activityEntity.getJoinScope())) {
			String topNumStr = "第" + us.getTopNum() + "名";
			head_tv_topnum.setText(topNumStr);
		} else {
			head_tv_topnum.setText("");
		}
		// Distance-and-time awards measure progress against the event's target mileage; any other
		// rule measures against the leader's mileage.
		if (activityEntity != null && "MILEAGE_AND_TIME".equals(activityEntity.getAwardRule())) {
			// 如果是时间和路程要求的，则以活动的目标路程计算进度
			int mytotalMile = us.getTotalMileage();
			double targetMileVal = activityEntity.getTargetMileage();
			// Mileage is divided by 1000 and labelled km, then formatted with Constants.df2 and
			// parsed back, so progress uses the rounded figure; 5 km against a 20 km target gives
			// progress 25.
			String mytoatalMileVal = Constants.df2.format(mytotalMile / 1000.0);
			int progress = (int) (Double.parseDouble(mytoatalMileVal) * 100 / targetMileVal);
			// Progress of 100 or more is held at 98, which the posted runnable reads as the sign
			// to pin the labels near the right edge.
			if (progress > 0 && progress < 100) {
				tv_show_total_mile.setText(targetMileVal + "km");
			} else if (progress >= 100) {
				progress = 98;
			}
			// Once the user passes the target, the target label is hidden and only the user's
			// distance is shown.
			if (Double.parseDouble(mytoatalMileVal) > targetMileVal) {
				tv_show_total_mile.setVisibility(View.GONE);
				tv_seekBar.setText(mytoatalMileVal + "km");
			} else {
				tv_show_total_mile.setText(targetMileVal + "km");
				tv_seekBar.setText(mytoatalMileVal + "km");
			}
			// SeekBar's default maximum is already 100, so setting progress before setMax does not
			// cut the value.
			seekBar.setProgress(progress);
			seekBar.setMax(100);
			float d = seekBar.getProgress() / seekBar.getMax();
			// Posting defers the positioning until the bar has been laid out and getWidth returns
			// its real width.
			seekBar.post(new Runnable() {
				@Override
				public void run() {
					int position = seekBar.getProgress();
					// At the held value of 98 the labels use fixed offsets from the width (70 and
					// 40) instead of the proportional position.
					if (position == 98) {
						float x = seekBar.getWidth();
						float dx = seekBar.getX();
						float dy = seekBar.getY();
						// The marker x is progress percent of the width plus the bar's own x:
						// width 600, x 20 and progress 25 give 150 + 20 = 170.
						float h = position * x / 100 + dx;
						tv_seekBar.setX(x - 70);
						tv_seekBar.invalidate();
						iv_seekBar1.setX(x - 40);
						iv_seekBar1.invalidate();
					} else {
						float x = seekBar.getWidth();
						float dx = seekBar.getX();
						float dy = seekBar.getY();
						float h = position * x / 100 + dx;
						tv_seekBar.setX(h);
						tv_seekBar.invalidate();
						iv_seekBar1.setX(h);
						iv_seekBar1.invalidate();
					}

				}
			});
		} else {
			// 第1个岛是活动的第1名的成绩
			int mytotalMile = us.getTotalMileage();
			// The leader's mileage comes from the first ranking row, stored by mHandler.
			int firstMile = firstUserInfo.getTotalMileage();
			String firstMileVal = Constants.df2.format(firstMile / 1000.0);
			String mytotalMileVal = Constants.df2.format(mytotalMile / 1000.0);
			// For example, 3 km against a leader's 12 km gives progress 25; the user at the top
			// gets 100, which is held at 98.
			int progress = (int) (Double.parseDouble(mytotalMileVal) * 100 / Double.parseDouble(firstMileVal));
			if (progress > 0 && progress < 100) {
				tv_show_total_mile.setText(firstMileVal + "km");
			} else if (progress >= 100) {
				progress = 98;
			}
			if (Double.parseDouble(mytotalMileVal) > Double.parseDouble(firstMileVal)) {
				tv_show_total_mile.setVisibility(View.GONE);
				tv_seekBar.setText(mytotalMileVal + "km");
			} else {
				tv_show_total_mile.setText(firstMileVal + "km");
				tv_seekBar.setText(mytotalMileVal + "km");
			}
			seekBar.setProgress(progress);
			seekBar.setMax(100);
			float d = seekBar.getProgress() / seekBar.getMax();
			seekBar.post(new Runnable() {
				@Override
				public void run() {
					int position = seekBar.getProgress();
					if (position == 98) {
						float x = seekBar.getWidth();
						float dx = seekBar.getX();
						float dy = seekBar.getY();
						float h = position * x / 100 + dx;
						// In this branch the pinned labels sit 120 and 80 pixels in from the bar's
						// width.
						tv_seekBar.setX(x - 120);
						tv_seekBar.invalidate();
						iv_seekBar1.setX(x - 80);
						iv_seekBar1.invalidate();
					} else {
						float x = seekBar.getWidth();
						float dx = seekBar.getX();
						float dy = seekBar.getY();
						float h = position * x / 100 + dx;
						tv_seekBar.setX(h);
						tv_seekBar.invalidate();
						iv_seekBar1.setX(h);
						iv_seekBar1.invalidate();
					}

				}
			});
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onRefresh() {
		// After a two-second delay the active tab goes back to page 0 and its list is cleared, so
		// the reply fills it again from offset 0.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// rank、dynamic相应的去刷新即可
				if ("rank".equals(type)) {
					// 排行榜
					rank_pageIndex = 0;
					rankList.clear();
					requestRankData();
					// onLoad runs right after the request is sent, so the indicator stops before
					// the data arrives.
					onLoad();
				} else {
					dynamic_pageIndex = 0;
					dynamicList.clear();
					requestDynamicData();
					onLoad();
				}

			}
		}, 2000);
	}

	// 上拉加载更多
	@Override
	public void onLoadMore() {
		if ("rank".equals(type)) {
			// 加载下一页排行
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The page index is raised before the request; the handler appends the new
					// ranking rows, and resultBack appends the feed rows.
					rank_pageIndex = rank_pageIndex + 1;
					requestRankData();
					onLoad();
				}
			}, 2000);
		} else {
			// 加载下一页动态
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					dynamic_pageIndex = dynamic_pageIndex + 1;
					requestDynamicData();
					onLoad();
				}
			}, 2000);
		}
	}

	/**
	 * Stops the pull indicators on the shared list used by both tabs.
	 */
	private void onLoad() {
		// rank_listview pull方式刷新
		if ("rank".equals(type)) {
			rank_listview.stopRefresh();
			rank_listview.stopLoadMore();
			// The refresh-time label is set to a fixed "刚刚" whatever the actual time.
			rank_listview.setRefreshTime("刚刚");
		} else {
			rank_listview.stopRefresh();
			rank_listview.stopLoadMore();
			rank_listview.setRefreshTime("刚刚");
		}
	}

	/**
	 * 添加活动监听广播接收者
	 */
	public void registerDays() {
		// Listens for the "com.action.days" action on the host activity, so getActivity must be
		// non-null when onCreate runs.
		IntentFilter filter = new IntentFilter("com.action.days");
		getActivity().registerReceiver(this.receiverDays, filter);
	}

	/**
	 * 创建广播接收者，来更新天数
	 */
	public BroadcastReceiver receiverDays = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 拿到活动信息，更新UI
			String action = intent.getAction();
			if ("com.action.days".equals(action)) {
				// The broadcast carries a serialized ActivityEntity under "activityEntity"; it
				// replaces the field, and the logo is rebound from it.
				ActivityEntity entity = (ActivityEntity) intent.getSerializableExtra("activityEntity");
				activityEntity = entity;
				bindView();
				if ("rank".equals(type)) {
					layout_days.setVisibility(View.GONE);
					// calcDays returns "number-unit", split on "-"; "0-0" means the event is over,
					// so "活动结束" is shown and the unit hidden.
					String val = EventUtils.getEventUtilsInstance(getActivity()).calcDays(activityEntity);
					if (!TextUtils.isEmpty(val)) {
						String firstSplit = val.split("-")[0];
						String secondSplit = val.split("-")[1];
						if (firstSplit.equals(secondSplit) && "0".equals(firstSplit) && "0".equals(secondSplit)) {
							tv_days.setText("活动结束");
							tv_days_unit.setVisibility(View.GONE);
						} else {
							tv_days.setText(firstSplit);
							tv_days_unit.setText(secondSplit);
						}
					}
				} else {
					// The feed tab shows the days row; the rank branch fills the same text while
					// hidden, so switching tabs shows the current value.
					layout_days.setVisibility(View.VISIBLE);
					String val = EventUtils.getEventUtilsInstance(getActivity()).calcDays(activityEntity);
					if (!TextUtils.isEmpty(val)) {
						String firstSplit = val.split("-")[0];
						String secondSplit = val.split("-")[1];
						if (firstSplit.equals(secondSplit) && "0".equals(firstSplit) && "0".equals(secondSplit)) {
							tv_days.setText("活动结束");
							tv_days_unit.setVisibility(View.GONE);
						} else {
							tv_days.setText(firstSplit);
							tv_days_unit.setText(secondSplit);
						}
					}
				}
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiverDays != null) {
			// Pairs with registerDays in onCreate on the same host activity.
			getActivity().unregisterReceiver(receiverDays);
		}
	}

}
