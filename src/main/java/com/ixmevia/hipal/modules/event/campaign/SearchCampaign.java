/*
 * Searches campaigns by keyword and lists the results page by page. A tap on the start button or a
 * pull gesture sends a keyword request through EventAPI, with this activity as the callback and
 * 127 as the request code. resultBack parses the JSON reply into ActivityEntity objects and
 * appends them to activityList, the list that backs CampaignAdapter; isShowNoData then switches
 * between the list and the empty view. Each request derives its offset from pageIndex and
 * pageSize. A refresh resets the page to 0 and clears the list, while load-more advances the page
 * so new results are appended to the old ones.
 */
package com.ixmevia.hipal.modules.event.campaign;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.EventAPI;
import com.ixmevia.hipal.bean.ActivityEntity;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.circle.view.XListView;
import com.ixmevia.hipal.modules.event.adapter.CampaignAdapter;
import com.ixmevia.hipal.utils.DateTimeUtils;
import com.ixmevia.hipal.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener and XListView pull listener; initListener needs the views
 * that initView finds, so onCreate must call initView first.
 */
public class SearchCampaign extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	private Button discover_campaign_search_back_btn;
	private Button discover_campaign_search_start_btn;// 开始搜索按钮
	private EditText discover_campaign_search_input_btn;
	private TextView discover_campaign_search_clear_btn;
	private XListView discover_campaign_search_listview;
	private CampaignAdapter adapter;
	// 没有搜索到内容
	private TextView no_search_view;
	/**
	 * Offset sent to the server; it is recomputed as pageIndex * pageSize just before each
	 * request, so setting it anywhere else has no lasting effect.
	 */
	private int offset = 0;// 偏移值
	private int pageSize = 10;// 每次加载几条数据
	/**
	 * Zero-based page number: 0 after a refresh and incremented on each load-more. For example,
	 * page 2 with pageSize 10 gives offset 20.
	 */
	private int pageIndex = 0; // 第几页
	/**
	 * Created once in initView and handed to the adapter; it is cleared and appended to in place
	 * rather than replaced, so the adapter keeps seeing the same list.
	 */
	private List<ActivityEntity> activityList;// 数据源
	private EventAPI eventApi;

	/**
	 * handleMessage does nothing; the handler only posts the delayed refresh and load-more
	 * runnables on the thread that created it.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_campaign);

		// Registers this activity in the shared Constants.activitys list once, and skips this when
		// the list is null or already holds it.
		if (Constants.activitys != null
				&& !Constants.activitys.contains(this)) {
			Constants.activitys.add(this);
		}
		initView();
		initListener();
	}

	@Override
	public void initView() {
		super.initView();
		discover_campaign_search_back_btn = (Button) findViewById(R.id.discover_campaign_search_back_btn);
		discover_campaign_search_start_btn = (Button) findViewById(R.id.discover_campaign_search_start_btn);
		discover_campaign_search_input_btn = (EditText) findViewById(R.id.discover_campaign_search_input_btn);
		discover_campaign_search_clear_btn = (TextView) findViewById(R.id.discover_campaign_search_clear_btn);
		discover_campaign_search_listview = (XListView) findViewById(R.id.discover_campaign_search_listview);
		no_search_view = (TextView) findViewById(R.id.no_search_view);
		eventApi = new EventAPI();
		activityList = new ArrayList<ActivityEntity>();
		// The adapter holds the same list instance that resultBack fills, so notifyDataSetChanged
		// is enough to show new results.
		adapter = new CampaignAdapter(activityList, this);
		discover_campaign_search_listview.setAdapter(adapter);
	}

	@Override
	public void initListener() {
		super.initListener();
		discover_campaign_search_back_btn.setOnClickListener(this);
		discover_campaign_search_start_btn.setOnClickListener(this);
		discover_campaign_search_clear_btn.setOnClickListener(this);
		discover_campaign_search_input_btn.addTextChangedListener(new InputListener());
		discover_campaign_search_listview.setXListViewListener(this);
		// Load-more stays off until isShowNoData finds results, so an empty screen cannot page
		// forward.
		discover_campaign_search_listview.setPullLoadEnable(false);
		discover_campaign_search_listview.setPullRefreshEnable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.discover_campaign_search_back_btn:
			finish(); // 结束页面
			break;
		case R.id.discover_campaign_search_clear_btn:
			// The field is emptied only when it has non-blank text; the text watcher then hides
			// the clear button.
			String input = discover_campaign_search_input_btn.getText()
					.toString().trim();
			if (!TextUtils.isEmpty(input)) {
				discover_campaign_search_input_btn.setText("");
			}
			break;
		case R.id.discover_campaign_search_start_btn:
			String content = discover_campaign_search_input_btn.getText()
					.toString().trim();
			// A new search drops the previous keyword's results and restarts at page 0, but only
			// when results are present; with an empty list, pageIndex keeps its value.
			if (activityList != null && activityList.size() > 0
					&& content.length() > 0) {
				no_search_view.setVisibility(View.GONE);
				discover_campaign_search_listview.setVisibility(View.VISIBLE);
				activityList.clear();
				adapter.notifyDataSetChanged();
				pageIndex = 0;
			}

			// Blank or whitespace-only input never reaches the server; a toast asks for a search
			// term instead.
			if (content.length() > 0) {
				executeSearch();
			} else {
				Toast.makeText(this, "请输入搜索条件", 4).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * execute search
	 */
	public void executeSearch() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(this.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		// Once the keyboard is hidden, the trimmed input is sent with the type "NAME", the offset
		// and page size as strings, and code 127, which resultBack matches.
		String content = discover_campaign_search_input_btn.getText().toString()
				.trim();
		offset = pageIndex * pageSize;
		eventApi.searchActivity(content, "NAME", offset + "", pageSize + "",
				this, 127);
		// search list
	}

	@Override
	public void resultBack(Object... param) {
		super.resultBack(param);
		// The first parameter is the request code given to searchActivity; only 127 is handled,
		// and any other code falls through to default.
		int falg = (Integer) param[0];

		switch (falg) {
		case 127:
			if (param.length > 0 && param[1] != null
					&& param[1] instanceof String) {
				// The second parameter must be the raw JSON reply string; null or any other type
				// is skipped without feedback.
				String datas = param[1].toString();
				try {
					JSONObject json = new JSONObject(datas);
					// A reply with success true carries its results in the data array; otherwise
					// errorCode decides which message is shown.
					if (json.getBoolean("success")) {
						JSONArray dataArray = json.getJSONArray("data");
						if (dataArray != null && dataArray.length() > 0) {

							// Each array element becomes one ActivityEntity appended to
							// activityList, so results from later pages accumulate after earlier
							// ones.
							for (int i = 0; i < dataArray.length(); i++) {
								JSONObject eachObj = (JSONObject) dataArray
										.get(i);
								String applyEndTime = eachObj
										.optString("applyEndTime");
								JSONArray array = eachObj
										.optJSONArray("applyOptionList");
								// sublist stays null when applyOptionList is absent or empty, so
								// the entity's option list is null rather than an empty list.
								List<HashMap<String, Object>> sublist = null;
								if (array != null && array.length() > 0) {
									sublist = new ArrayList<HashMap<String, Object>>();
									for (int j = 0; j < array.length(); j++) {
										JSONObject subObj = (JSONObject) array
												.get(j);
										// Each apply option is copied into a map of its index,
										// key, title and value strings; optString yields an empty
										// string for a missing field.
										HashMap<String, Object> mpp = new HashMap<String, Object>();
										String index = subObj
												.optString("index");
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
								// Several fields read here, such as applyOptions, city, lat, lng
								// and id, never reach the entity; only the values passed to the
								// setters below do.
								String applyOptions = eachObj
										.optString("applyOptions");

								String applyStartTime = eachObj
										.optString("applyStartTime");

								String awardDetail = eachObj
										.optString("awardDetail");
								String awardRule = eachObj
										.optString("awardRule");

								String base = eachObj.optString("base");
								String city = eachObj.optString("city");

								String createTime = eachObj
										.optString("createTime");
								String detail = eachObj.optString("detail");
								String endTime = eachObj.optString("endTime");

								String eventId = eachObj.optString("eventId");
								boolean closed = eachObj.optBoolean("closed");
								boolean getOn = eachObj.optBoolean("getOn");
								int id = eachObj.optInt("id");
								int isAudit = eachObj.optInt("isAudit");
								String joinScope = eachObj
										.optString("joinScope");
								String lastUpdateTime = eachObj
										.optString("lastUpdateTime");
								double lat = eachObj.optDouble("lat");
								double lng = eachObj.optDouble("lng");
								String logo = eachObj.optString("logo");
								int maxMembers = eachObj.optInt("maxMembers");
								boolean member = eachObj.optBoolean("member");
								String name = eachObj.optString("name");
								String organizers = eachObj
										.optString("organizers");
								int recommendedLevel = eachObj
										.optInt("recommendedLevel");
								String role = eachObj.optString("role");
								String runType = eachObj.optString("runType");
								boolean signup = eachObj.optBoolean("signup");
								String startTime = eachObj
										.optString("startTime");

								int totalMembers = eachObj
										.optInt("totalMembers");
								int status = eachObj.optInt("status");
								int visable = eachObj.optInt("visable");

								ActivityEntity entity = new ActivityEntity();
								entity.setEventId(eventId);
								entity.setLogoUrl(logo);
								entity.setActivityName(name);
								// Date strings go through DateTimeUtils.StrToDate, so that helper
								// decides how an empty or malformed string is treated.
								Date startDate = DateTimeUtils
										.StrToDate(startTime); // 开始时间
								Date endDate = DateTimeUtils.StrToDate(endTime);// 结束时间
								entity.setStartTime(startDate);
								entity.setEndTime(endDate);
								Date applyEndDate = DateTimeUtils
										.StrToDate(applyEndTime);// 停止报名时间
								entity.setApplyEndTime(applyEndDate);
								entity.setTotalMembers(totalMembers); // 总的参加人数
								entity.setMaxMembers(maxMembers); // 最多报名人数
								entity.setMember(member); // 是否是参与人
								entity.setStatus(status); // 是否结束了活动
								entity.setCreator(organizers); // 活动创建者
								entity.setRole(role);
								entity.setRallyPoint(base); // 集合点
								entity.setAllowedApply(signup); // 是否允许报名
								entity.setEndActivity(closed); // 是否关闭此次活动
								entity.setStartedActivity(getOn); // 是否开启活动
								entity.setJoinScope(joinScope); // 关注and全部
								entity.setApplyOptionList(sublist);
								activityList.add(entity);
							}
							// Called after the whole page is appended, so the view refreshes once
							// per reply rather than once per entity.
							isShowNoData(activityList);
						} else {
							// 数据请求完毕
							isShowNoData(activityList);
							// An empty data array means nothing lies past this offset; earlier
							// pages stay in the list, and the empty view appears only if nothing
							// was loaded at all.
							ToastUtils.ShowTextToastShort(this, "没有更多数据了");
						}
					} else {
						// 请求失败了，获得错误码
						int errCode = json.getInt("errorCode");
						// Only codes 400 and 500 produce a message; other error codes are ignored.
						// The toasts are posted with runOnUiThread so they show whichever thread
						// resultBack runs on.
						if (errCode == 400) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtils.ShowTextToastShort(
											SearchCampaign.this,
											"keyword 输入为空");
								}
							});
						} else if (errCode == 500) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtils.ShowTextToastShort(
											SearchCampaign.this, "读取活动失败");
								}
							});
						}
					}
				} catch (JSONException e) {
					// A malformed reply, including one missing its data array or errorCode, ends
					// here and shows the json_parse_failed string.
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtils.ShowTextToastShort(
									SearchCampaign.this,
									getResources().getString(
											R.string.json_parse_failed));
						}
					});
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * check content is not null or empty
	 */
	private boolean checkNull(String content) {
		// Returns true for any non-null string of length one or more; callers pass trimmed text,
		// so whitespace-only input counts as empty.
		if (content != null && content.length() >= 1) {
			return true;
		} else {
			return false;
		}
	};

	@Override
	public void onRefresh() {
		// The reset and request run after a 2000 ms delay on mHandler; onLoad then stops the pull
		// indicators at once, without waiting for the reply.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// A refresh restarts at page 0 and clears the old results, so the reply replaces
				// the list rather than extending it.
				pageIndex = 0;
				if (activityList != null && activityList.size() > 0) {
					activityList.clear();
					adapter.notifyDataSetChanged();
				}
				refreshSearch();
				onLoad();
			
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Advancing pageIndex moves the offset forward one page, for example from 10 to
				// 20, and the reply is appended.
				pageIndex++;
				refreshSearch();
				onLoad();
			}
		}, 2000);
	}

	/**
	 * Ends both the refresh and the load-more indicators, since either gesture may have started,
	 * and sets the last-refresh label.
	 */
	private void onLoad() {
		discover_campaign_search_listview.stopRefresh();
		discover_campaign_search_listview.stopLoadMore();
		discover_campaign_search_listview.setRefreshTime("刚刚");
	}
	
	/**
	 * execute search
	 */
	public void refreshSearch() {
		String content = discover_campaign_search_input_btn.getText().toString()
				.trim();
		// Unlike a button search, a pull with blank input sends nothing and shows no toast; the
		// request uses the type string "name".
		if(checkNull(content)) {
			no_search_view.setVisibility(View.GONE);
			offset = pageIndex * pageSize;
			eventApi.searchActivity(content, "name", offset + "", pageSize + "",
					this, 127);
			// search list
		}
	}
	
	/**
	 * With entries present, it shows the list and enables both pull gestures, posting the adapter
	 * refresh to the UI thread; otherwise it hides the list and shows the no-result text.
	 */
	public void isShowNoData(List<ActivityEntity> activityList) {
		if (activityList != null && activityList.size() > 0) {
			no_search_view.setVisibility(View.GONE);
			discover_campaign_search_listview.setVisibility(View.VISIBLE);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter.notifyDataSetChanged();
					discover_campaign_search_listview.setPullLoadEnable(true);
					discover_campaign_search_listview.setPullRefreshEnable(true);
				}
			});
		} else {
			no_search_view.setVisibility(View.VISIBLE);
			discover_campaign_search_listview.setVisibility(View.GONE);
		}
	}

	/**
	 * Watches the search field to keep the keyboard up and to show the clear button only while the
	 * trimmed text is non-blank.
	 */
	class InputListener implements TextWatcher {

		@Override
		public void afterTextChanged(Editable arg0) {

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.showSoftInput(discover_campaign_search_input_btn, 0);
			// Whitespace-only text counts as empty here, so the clear button stays hidden for it.
			String keywords = discover_campaign_search_input_btn.getText()
					.toString().trim();
			if (keywords.length() == 0) {
				discover_campaign_search_clear_btn.setVisibility(View.GONE);
			} else {
				discover_campaign_search_clear_btn.setVisibility(View.VISIBLE);
			}

		}

	}
}
