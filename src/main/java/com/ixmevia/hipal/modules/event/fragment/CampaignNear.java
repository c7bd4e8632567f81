/*
 * Shows a paged, pull-to-refresh list of activities near the user's current location. onCreateView
 * inflates the layout and binds a CampaignAdapter to nearActivityList, and two seconds after the
 * activity is created initData asks EventAPI for a page using LocationHelper's latitude and
 * longitude. The response comes back through resultBack tagged 122, which parses each JSON item
 * into an ActivityEntity, appends it to the shared list and switches between the list and an
 * empty-state text. Refresh and load-more are also delayed two seconds through mHandler, and
 * onDestroyView clears its pending posts.
 */
package com.ixmevia.hipal.modules.event.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.EventAPI;
import com.ixmevia.hipal.bean.ActivityEntity;
import com.ixmevia.hipal.common.BaseFragment;
import com.ixmevia.hipal.modules.circle.view.XListView;
import com.ixmevia.hipal.modules.event.adapter.CampaignAdapter;
import com.ixmevia.hipal.modules.organize.LocationHelper;
import com.ixmevia.hipal.utils.DateTimeUtils;
import com.ixmevia.hipal.utils.UIThreadUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IXListViewListener so the XListView calls back onRefresh and onLoadMore on pull
 * gestures; resultBack is the callback that EventAPI answers through.
 */
public class CampaignNear extends BaseFragment implements XListView.IXListViewListener {
	private EventAPI eventApi;
	/**
	 * Backing list shared by reference with campaignAdapter; resultBack only appends to it, so
	 * starting again from the first page needs a clear first, as onRefresh does.
	 */
	private List<ActivityEntity> nearActivityList;
	private CampaignAdapter campaignAdapter;
	private XListView discovery_campaign_near_listview;
	private TextView none_near_activity;

	private Resources resource;
	// 页序号
	private int pageIndex = 0;
	// 每页容量
	private int pageSize = 10;
	// 开始页
	private int offset = 0;

	/**
	 * Used only as a delay queue for posted runnables; a Handler built this way binds to the
	 * Looper of the thread that constructs the fragment.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// 创建显示的view
		View v = View.inflate(getActivity(), R.layout.discovery_campaign_near,
				null);
		// Inflating with a null parent leaves the root view without layout params, so they are set
		// here to fill the container.
		ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		v.setLayoutParams(mParams);

		// initView must run before initListener, because initListener uses the list view that
		// initView looks up.
		initView(v);
		initListener();
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first request waits two seconds; if the view is destroyed first, onDestroyView
		// removes this runnable so initData does not run.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				initData();
			}
		}, 2000);
	}

	/**
	 * 请求附近活动列表（用户所在位置），结果在 resultBack 中处理
	 */
	private void initData() {
		// The offset is pageIndex times pageSize, e.g. pageIndex 2 with pageSize 10 sends offset
		// "20" and count "10". Tag 122 is what resultBack switches on when the reply arrives.
		eventApi.getNearActivityList(String.valueOf(LocationHelper.getLatitude()), String.valueOf(LocationHelper.getLongitude()),
				String.valueOf(pageIndex * pageSize), String.valueOf(pageSize), this, 122);
	}

	private void initView(View v) {
		discovery_campaign_near_listview = (XListView) v
				.findViewById(R.id.discovery_campaign_near_listview);
		none_near_activity = (TextView) v.findViewById(R.id.none_near_activity);
		// eventApi and the list are created here, so initData depends on onCreateView having run
		// before any delayed post fires.
		resource = getResources();
		eventApi = new EventAPI();
		nearActivityList = new ArrayList<ActivityEntity>();
		campaignAdapter = new CampaignAdapter(nearActivityList, getActivity());
		discovery_campaign_near_listview.setAdapter(campaignAdapter);
	}

	/**
	 * 初始化listener
	 */
	@Override
	public void initListener() {
		super.initListener();
		discovery_campaign_near_listview.setXListViewListener(this);
		// Only pull-to-refresh is enabled at start; the footer load-more gesture stays off.
		discovery_campaign_near_listview.setPullLoadEnable(false);
		discovery_campaign_near_listview.setPullRefreshEnable(true);
	}

	@Override
	public void resultBack(Object... param) {
		super.resultBack(param);
		// param[0] is the request tag given to EventAPI; the cast to Integer throws if the first
		// value is of another type.
		int flag = (Integer) param[0];
		switch (flag) {
		case 122: { // 获取附近活动列表
			// Only String payloads are parsed; any other payload type leaves the list and views
			// unchanged.
			if (param.length > 0 && param[1] != null
					&& param[1] instanceof String) {
				String datas = param[1].toString();
				try {
					JSONObject json = new JSONObject(datas);
					// getBoolean throws JSONException when "success" is missing or not a boolean,
					// which lands in the catch below.
					boolean success = json.getBoolean("success");
					if (success) {
						// getJSONArray throws rather than returning null when "data" is missing,
						// so an empty array is the case that reaches the else branch.
						JSONArray array = json.getJSONArray("data");
						if (array != null && array.length() > 0) {
							ActivityEntity entity = null;
							for (int i = 0; i < array.length(); i++) {
								// Each element of "data" must be a JSON object for this cast to
								// hold.
								JSONObject subObj = (JSONObject) array.get(i);
								String applyEndTime = subObj
										.optString("applyEndTime");
								JSONArray subArray = subObj
										.optJSONArray("applyOptionList");

								List<HashMap<String, Object>> applyOptionList = null;
								// applyOptionList stays null, not an empty list, when
								// "applyOptionList" is missing or empty, and the entity receives
								// that null.
								if ((subArray != null)
										&& (subArray.length() > 0)) {
									applyOptionList = new ArrayList<HashMap<String, Object>>();
									for (int j = 0; j < subArray.length(); j++) {
										JSONObject optionObj = (JSONObject) subArray
												.get(j);
										// Each option is copied into a map under the four keys
										// index, key, title and value; optString stores an empty
										// string for any key the option lacks.
										HashMap<String, Object> option = new HashMap<String, Object>();
										String index = optionObj
												.optString("index");
										String key = optionObj.optString("key");
										String title = optionObj
												.optString("title");
										String value = optionObj
												.optString("value");
										option.put("index", index);
										option.put("key", key);
										option.put("title", title);
										option.put("value", value);
										applyOptionList.add(option);
									}
								}

								// The opt getters return defaults for missing fields, an empty
								// string, 0, false or NaN, so one incomplete item does not abort
								// the whole page.
								String applyOptions = subObj
										.optString("applyOptions");
								String applyStartTime = subObj
										.optString("applyStartTime");
								String awardDetail = subObj
										.optString("awardDetail");
								String awardRule = subObj
										.optString("awardRule");
								String base = subObj.optString("base");
								String city = subObj.optString("city");

								String createTime = subObj
										.optString("createTime");
								String detail = subObj.optString("detail");
								String endTime = subObj.optString("endTime");
								String eventId = subObj.optString("eventId");
								boolean closed = subObj.optBoolean("closed");
								boolean getOn = subObj.optBoolean("getOn");
								int id = subObj.optInt("id");
								int isAudit = subObj.optInt("isAudit");
								String joinScope = subObj
										.optString("joinScope");
								String lastUpdateTime = subObj
										.optString("lastUpdateTime");
								double lat = subObj.optDouble("lat");
								double lng = subObj.optDouble("lng");
								String logo = subObj.optString("logo");
								int maxMembers = subObj.optInt("maxMembers");
								boolean member = subObj.optBoolean("member");
								String name = subObj.optString("name");
								String organizers = subObj
										.optString("organizers");
								int recommendedLevel = subObj
										.optInt("recommendedLevel");
								String role = subObj.optString("role");
								String runType = subObj.optString("runType");
								boolean signup = subObj.optBoolean("signup");
								String startTime = subObj
										.optString("startTime");
								int totalMembers = subObj
										.optInt("totalMembers");

								int status = subObj.optInt("status");
								int visable = subObj.optInt("visable");
								boolean startSignup = subObj
										.optBoolean("startSignup");
								boolean endSignup = subObj
										.optBoolean("endSignup");

								// Field names are mapped across: organizers becomes creator, base
								// the rally point, signup allowedApply, closed endActivity and
								// getOn startedActivity.
								entity = new ActivityEntity();
								entity.setEventId(eventId);
								entity.setLogoUrl(logo);
								entity.setActivityName(name);

								Date startTimeDate = DateTimeUtils
										.StrToDate(startTime);
								Date endTimeDate = DateTimeUtils
										.StrToDate(endTime);
								entity.setStartTime(startTimeDate);
								entity.setEndTime(endTimeDate);

								Date applyEndTimeDate = DateTimeUtils
										.StrToDate(applyEndTime);
								entity.setApplyEndTime(applyEndTimeDate);

								entity.setTotalMembers(totalMembers);
								entity.setMaxMembers(maxMembers);
								entity.setMember(member);
								entity.setStatus(status);
								entity.setCreator(organizers);
								entity.setRole(role);
								entity.setRallyPoint(base);
								entity.setAllowedApply(signup);
								entity.setEndActivity(closed);
								entity.setStartedActivity(getOn);
								entity.setJoinScope(joinScope);
								entity.setApplyOptionList(applyOptionList);
								entity.setStartSignup(startSignup);
								entity.setEndSignup(endSignup);
								nearActivityList.add(entity);
							}
							// The views are toggled here and the adapter is then handed to
							// UIThreadUtils.runOnUiThread with the activity.
							if (nearActivityList.size() > 0) {
								none_near_activity.setVisibility(View.GONE);
								discovery_campaign_near_listview
										.setVisibility(View.VISIBLE);
								// 修改UI
								UIThreadUtils.runOnUiThread(getActivity(),
										campaignAdapter);
							}
						} else {
							// An empty page shows the empty-state text only when nothing has been
							// loaded yet; otherwise the loaded items stay and load-more is turned
							// off, treating the empty page as the end.
							if (nearActivityList.size() == 0) {
								none_near_activity.setVisibility(View.VISIBLE);
								discovery_campaign_near_listview
										.setVisibility(View.GONE);
								none_near_activity.setText(resource
										.getString(R.string.not_near_avtivies));
							} else {
								discovery_campaign_near_listview
										.setPullLoadEnable(false);
							}
						}
					} else {
						// getInt throws when "errorCode" is missing, which goes to the catch; only
						// code 500 shows a message, any other code leaves the UI as it was.
						int errorCode = json.getInt("errorCode");
						if (errorCode == 500) {
							UIThreadUtils.runOnUiThread(getActivity(),
									"读取活动失败");
						}
					}
				} catch (JSONException e) {
					// Entities appended before the parse error stay in the list; the user sees the
					// json_parse_failed string.
					e.printStackTrace();
					UIThreadUtils
							.runOnUiThread(
									getActivity(),
									(getResources()
											.getString(R.string.json_parse_failed)));
				}
			}
			break;
		}
		// Tag 123 is parsed the same way and appends into the same nearActivityList; it differs in
		// handing the adapter over outside the size check and in using the not_hot_avtivies empty
		// text.
		case 123: { // 获取热门活动列表
			if (param.length > 0 && param[1] != null
					&& param[1] instanceof String) {
				String datas = param[1].toString();
				try {
					JSONObject json = new JSONObject(datas);
					boolean success = json.getBoolean("success");
					if (success) {
						JSONArray array = json.getJSONArray("data");
						if (array != null && array.length() > 0) {
							ActivityEntity entity = null;
							for (int i = 0; i < array.length(); i++) {
								JSONObject subObj = (JSONObject) array.get(i);
								String applyEndTime = subObj
										.optString("applyEndTime");
								JSONArray subArray = subObj
										.optJSONArray("applyOptionList");

								List<HashMap<String, Object>> applyOptionList = null;
								if ((subArray != null)
										&& (subArray.length() > 0)) {
									applyOptionList = new ArrayList<HashMap<String, Object>>();
									for (int j = 0; j < subArray.length(); j++) {
										JSONObject optionObj = (JSONObject) subArray
												.get(j);
										HashMap<String, Object> option = new HashMap<String, Object>();
										String index = optionObj
												.optString("index");
										String key = optionObj.optString("key");
										String title = optionObj
												.optString("title");
										String value = optionObj
												.optString("value");
										option.put("index", index);
										option.put("key", key);
										option.put("title", title);
										option.put("value", value);
										applyOptionList.add(option);
									}
								}

								String applyOptions = subObj
										.optString("applyOptions");
								String applyStartTime = subObj
										.optString("applyStartTime");
								String awardDetail = subObj
										.optString("awardDetail");
								String awardRule = subObj
										.optString("awardRule");
								String base = subObj.optString("base");
								String city = subObj.optString("city");

								String createTime = subObj
										.optString("createTime");
								String detail = subObj.optString("detail");
								String endTime = subObj.optString("endTime");
								String eventId = subObj.optString("eventId");
								boolean closed = subObj.optBoolean("closed");
								boolean getOn = subObj.optBoolean("getOn");
								int id = subObj.optInt("id");
								int isAudit = subObj.optInt("isAudit");
								String joinScope = subObj
										.optString("joinScope");
								String lastUpdateTime = subObj
										.optString("lastUpdateTime");
								double lat = subObj.optDouble("lat");
								double lng = subObj.optDouble("lng");
								String logo = subObj.optString("logo");
								int maxMembers = subObj.optInt("maxMembers");
								boolean member = subObj.optBoolean("member");
								String name = subObj.optString("name");
								String organizers = subObj
										.optString("organizers");
								int recommendedLevel = subObj
										.optInt("recommendedLevel");
								String role = subObj.optString("role");
								String runType = subObj.optString("runType");
								boolean signup = subObj.optBoolean("signup");
								String startTime = subObj
										.optString("startTime");
								int totalMembers = subObj
										.optInt("totalMembers");

								int status = subObj.optInt("status");
								int visable = subObj.optInt("visable");
								boolean startSignup = subObj
										.optBoolean("startSignup");
								boolean endSignup = subObj
										.optBoolean("endSignup");

								entity = new ActivityEntity();
								entity.setEventId(eventId);
								entity.setLogoUrl(logo);
								entity.setActivityName(name);

								Date startTimeDate = DateTimeUtils
										.StrToDate(startTime);
								Date endTimeDate = DateTimeUtils
										.StrToDate(endTime);
								entity.setStartTime(startTimeDate);
								entity.setEndTime(endTimeDate);

								Date applyEndTimeDate = DateTimeUtils
										.StrToDate(applyEndTime);
								entity.setApplyEndTime(applyEndTimeDate);

								entity.setTotalMembers(totalMembers);
								entity.setMaxMembers(maxMembers);
								entity.setMember(member);
								entity.setStatus(status);
								entity.setCreator(organizers);
								entity.setRole(role);
								entity.setRallyPoint(base);
								entity.setAllowedApply(signup);
								entity.setEndActivity(closed);
								entity.setStartedActivity(getOn);
								entity.setJoinScope(joinScope);
								entity.setApplyOptionList(applyOptionList);
								entity.setStartSignup(startSignup);
								entity.setEndSignup(endSignup);
								nearActivityList.add(entity);
							}
							if (nearActivityList.size() > 0) {
								discovery_campaign_near_listview
										.setVisibility(View.VISIBLE);
								none_near_activity.setVisibility(View.GONE);
							}
							// 修改UI
							UIThreadUtils.runOnUiThread(getActivity(),
									campaignAdapter);
						} else {
							// Same empty-page rule as tag 122: empty-state text only when the list
							// has nothing, otherwise load-more is switched off.
							if (nearActivityList.size() == 0) {
								discovery_campaign_near_listview
										.setVisibility(View.GONE);
								none_near_activity.setVisibility(View.VISIBLE);
								none_near_activity.setText(resource
										.getString(R.string.not_hot_avtivies));
							} else {
								discovery_campaign_near_listview
										.setPullLoadEnable(false);
							}
						}
					} else {
						int errorCode = json.getInt("errorCode");
						if (errorCode == 500) {
							UIThreadUtils.runOnUiThread(getActivity(),
									"读取活动失败");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					UIThreadUtils
							.runOnUiThread(
									getActivity(),
									(getResources()
											.getString(R.string.json_parse_failed)));
				}
			}
			break;
		}
		}
	}

	@Override
	public void onRefresh() {
		// After the delay the page index is reset and the list cleared and notified, so old rows
		// vanish before page 0 is requested. onLoad runs right after the request is sent, so the
		// refresh indicator stops before the reply arrives.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				pageIndex = 0;
				nearActivityList.clear();
				campaignAdapter.notifyDataSetChanged();
				initData();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				// pageIndex grows before the request, e.g. from 0 to 1, so the request sends
				// offset "10".
				pageIndex++;
				initData();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onDestroyView() {
		// Drops every pending delayed initData, refresh and load-more runnable so none of them
		// touch the views after they are destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	/**
	 * Resets both the pull-down header and the load-more footer and sets the last-refresh label,
	 * whichever of the two gestures started the load.
	 */
	private void onLoad() {
		discovery_campaign_near_listview.stopRefresh();
		discovery_campaign_near_listview.stopLoadMore();
		discovery_campaign_near_listview.setRefreshTime("刚刚");
	}
}
