/*
 * Runs the circle search screen. On start it requests the tag list (flag 1220) and loads this
 * user's saved keyword history from the file cache, showing both panels. The right button, or a
 * pull to load more, sends a paged keyword search (flag 12222). resultBack appends each reply page
 * to mySearchlist, swaps the tag and history panels for the result list, and writes the history
 * back. pageIndex, lastkeyword and mySearchlist are shared by the button, the text watcher and the
 * load-more callback: a new keyword or any text edit resets them, and each non-empty page advances
 * pageIndex. Tapping a result opens that circle, or asks a logged-out user to log in.
 */
package com.ixmevia.hipal.modules.circle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.NavigationActivity;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.CircleAPI;
import com.ixmevia.hipal.bean.CircleEntity;
import com.ixmevia.hipal.bean.TagEntity;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.account.LoginOrRegisterActivity;
import com.ixmevia.hipal.modules.circle.adapter.SearchAdapter;
import com.ixmevia.hipal.modules.circle.adapter.SearchHistoryAdapter;
import com.ixmevia.hipal.modules.circle.adapter.TaggAdapter;
import com.ixmevia.hipal.modules.circle.view.XListView;
import com.ixmevia.hipal.utils.FileUtils;
import com.ixmevia.hipal.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 找圈首页
 */
public class SearchCircleActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	private Button btn_left, btn_right;

	private EditText input_search_circle;

	private TextView  search_cancel;

	private LinearLayout layout_search_result;

	private XListView lv_search_result;

	private LinearLayout layout_guess;
	private LinearLayout layout_title_guess;
	private ListView gv_tag;

	private LinearLayout layout_history;
	private LinearLayout layout_title_history;
	private ListView lv_history;

	private TextView tv_clear;

	/**
	 * adapter wraps lts, searchadapter wraps searchlist (rebuilt by the 1222 reply), and
	 * mySearchadapter wraps mySearchlist (paged keyword results); the three take turns on
	 * lv_search_result.
	 */
	private SearchAdapter adapter, searchadapter, mySearchadapter;
	/**
	 * Keyword of the last search started by the right button. A press with the same keyword,
	 * ignoring case, sends nothing; the text watcher resets it to "" so the same word can be
	 * searched again after an edit.
	 */
	private String lastkeyword = "";
	private List<CircleEntity> lts = null;

	private TaggAdapter tagAdapter;
	private List<TagEntity> tagList;

	private SearchHistoryAdapter historyAdapter;
	/**
	 * addTagList is the keyword history: historyAdapter shows it and it is saved to the per-user
	 * cache file.
	 */
	private List<String> historyList, addTagList;

	/**
	 * Number of non-empty result pages received for the current keyword. The request offset is
	 * pageIndex * pageSize, e.g. after two pages 2 * 10 = 20.
	 */
	private int pageIndex = 0;
	private int pageSize = 10;
	private int offset = 0;

	private CircleAPI circleApi = null;

	/**
	 * Rows of the 1220/1222-style replies go to searchlist, while paged keyword results accumulate
	 * in mySearchlist across load-more calls.
	 */
	private List<CircleEntity> searchlist = new ArrayList<CircleEntity>();
	private List<CircleEntity> mySearchlist = new ArrayList<CircleEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_search);

		initView();
		initListener();
		initData();
	}

	public void initView() {
		super.initView();
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);

		input_search_circle = (EditText) findViewById(R.id.input);

		search_cancel = (TextView) findViewById(R.id.search_cancel);

		layout_search_result = (LinearLayout) findViewById(R.id.layout_search_result);
		lv_search_result = (XListView) findViewById(R.id.lv_search_result);

		layout_guess = (LinearLayout) findViewById(R.id.layout_guess);
		layout_title_guess = (LinearLayout) findViewById(R.id.layout_title_guess);
		gv_tag = (ListView) findViewById(R.id.gv_tag);

		layout_history = (LinearLayout) findViewById(R.id.layout_history);
		layout_title_history = (LinearLayout) findViewById(R.id.layout_title_history);
		lv_history = (ListView) findViewById(R.id.lv_history);

		tv_clear = (TextView) findViewById(R.id.tv_clear);

		circleApi = new CircleAPI();

		tagList = new ArrayList<TagEntity>();
		addTagList = new ArrayList<String>();
		tagAdapter = new TaggAdapter(this, tagList, circleApi);
		historyList = new ArrayList<String>();

		lts = new ArrayList<CircleEntity>();
		adapter = new SearchAdapter(this, lts);

		// Pulling up calls onLoadMore for the next page; pull-to-refresh is off, so onRefresh is
		// never needed.
		lv_search_result.setPullLoadEnable(true);
		lv_search_result.setPullRefreshEnable(false);
		lv_search_result.setXListViewListener(this);

		searchadapter = new SearchAdapter(this, searchlist);
		mySearchadapter = new SearchAdapter(this, mySearchlist);

		lv_search_result.setAdapter(mySearchadapter);

	}

	public void initListener() {
		super.initListener();
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		lv_search_result.setOnItemClickListener(new IntoItemClickListener());
		input_search_circle.addTextChangedListener(new InputListener());

		search_cancel.setOnClickListener(this);
		tv_clear.setOnClickListener(this);
		// Tapping the input brings back the tag and history panels and hides the result list,
		// without clearing the results.
		input_search_circle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				layout_guess.setVisibility(View.VISIBLE);
				layout_history.setVisibility(View.VISIBLE);
				layout_search_result.setVisibility(View.GONE);
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Leaving this screen empties the shared static activity list.
		if (Constants.activitys != null && Constants.activitys.size() > 0) {
			Constants.activitys.clear();
		}
	}

	public void initData() {
		// 1220 is the flag resultBack uses to route the tag reply.
		circleApi.getAllTag(this, 1220);

		// The cache file name ends with the user id, so each logged-in user keeps a separate
		// history.
		String fileName = "circle_search_history"
				+ MyApplication.getInstance().getLoginUserInfo().getUserId();

		Object obj = FileUtils.getDataFromCache(fileName);

		if (obj != null) {
			// Unchecked cast: the cache file must hold the List<String> that saveDataToCache1
			// writes under the same name.
			List<String> strList = (List<String>) obj;

			if (strList != null && strList.size()>=1) {
				addTagList.addAll(strList);
			}

		}
		// made also when there is no history yet: the first search adds to it
		historyAdapter = new SearchHistoryAdapter(this, addTagList);
		lv_history.setAdapter(historyAdapter);

	}

	/**
	 * Appends each entry of lts whose name contains the keyword (case-sensitive) to searchlist,
	 * without clearing searchlist first.
	 */
	public void getData(String keyword) {

		if (lts.size() > 0) {

			for (int i = 0; i < lts.size(); i++) {

				if (lts.get(i).getName().contains(keyword)) {

					searchlist.add(lts.get(i));
				}
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right:

			String keyword = input_search_circle.getText().toString().trim();

			// Compared ignoring case, so "Bike" after "bike" sends nothing. A new keyword restarts
			// paging at offset 0 with an empty result list.
			if (!keyword.equalsIgnoreCase(lastkeyword)) {
				pageIndex = 0;
				mySearchlist.clear();
				lastkeyword = keyword;
				startSearch(keyword);
			}

			break;
		case R.id.search_cancel:
			input_search_circle.setText("");
			// Emptying the field also fires the text watcher. The list then shows the lts-backed
			// adapter.
			lv_search_result.setAdapter(adapter);
			break;

		case R.id.tv_clear:

			if (addTagList != null && addTagList.size() > 0) {
				addTagList.clear();

				if (historyAdapter != null) {
					historyAdapter.notifyDataSetChanged();
				}

				// The emptied list is saved, so the cleared history stays cleared on the next
				// visit.
				FileUtils.saveDataToCache1("circle_search_history"
						+ MyApplication.getInstance().getLoginUserInfo()
								.getUserId(), addTagList);
			}

			break;

		}
	}

	private void startSearch(String keyword) {

		// Tests the trimmed keyword argument, not the field's raw text.
		if (keyword.length() > 0) {
			String uid = MyApplication.getInstance().getLoginUserInfo()
					.getUserId();
			offset = pageIndex * pageSize;
			// A keyword is recorded in history once, not on every page; the list is
			// written to the cache only after a non-empty result page.
			if (!addTagList.contains(keyword)) {
				addTagList.add(keyword);
			}
			// Offset and page size go as strings. The reply comes back through resultBack with
			// flag 12222.
			circleApi.searchCircleByKeyword(uid, keyword, offset + "", pageSize
					+ "", this, 12222);
		} else {
			Toast.makeText(this, "请输入要搜索的关键字", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void resultBack(Object... param) {
		// param[0] is the request flag; param[1] is expected to be the reply's JSON text.
		int flag = (Integer) param[0];
		switch (flag) {
		case 1220:

			if (param.length > 0 && param[1] != null && param[1] instanceof String) {
				String datas = param[1].toString();

				try {
					JSONObject json = new JSONObject(datas);
					boolean success = json.getBoolean("success");

					if (success) {
						JSONArray dataArray = json.getJSONArray("data");

						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject eachObj = (JSONObject) dataArray.get(i);

							String value = eachObj.getString("value");
							String key = eachObj.getString("key");
							String tagName = eachObj.getString("tagName");

							TagEntity tagEntity = new TagEntity();
							tagEntity.setValue(value);
							tagEntity.setKey(key);
							tagEntity.setTagName(tagName);

							tagList.add(tagEntity);

						}

						layout_guess.setVisibility(View.VISIBLE);
						layout_history.setVisibility(View.VISIBLE);
						layout_search_result.setVisibility(View.GONE);

						// A fresh adapter over the filled tagList is set on the tag list view.
						tagAdapter = new TaggAdapter(this, tagList, circleApi);
						gv_tag.setAdapter(tagAdapter);
					}

					if (!success) {

						int errCode = json.getInt("errorCode");

						// Only errorCode 400 shows a toast; any other failure code is silent.
						if (errCode == 400) {

							ToastUtils.ShowTextToastShort(this,
									"userId/groupName为空的情况下");
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			break;

		// Replaces searchlist with the reply rows and shows them through searchadapter. Rows are
		// parsed without a per-row try, so one malformed row ends the whole parse in the outer
		// catch.
		case 1222:

			if (param.length > 0 && param[1] != null && param[1] instanceof String) {
				String datas = param[1].toString();

				try {
					JSONObject json = new JSONObject(datas);
					boolean success = json.getBoolean("success");

					if (success) {

						if (searchlist.size() > 0) {
							searchlist.clear();
						}

						JSONArray dataArray = json.getJSONArray("data");
						for (int i = 0; i < dataArray.length(); i++) {

							JSONObject eachObj = (JSONObject) dataArray.get(i);

							String createTime = eachObj
									.getString("createTime");
							String remark = eachObj.getString("remark");
							String lastUpdateTime = eachObj
									.getString("lastUpdateTime");
							String lng = "";

							// lng is read with getString, so the key must be present. An empty
							// value leaves lng as "" and setLng is skipped below.
							if (!"".equals(eachObj.getString("lng"))) {
								lng = eachObj.optString("lng");
							}
							String type = eachObj.getString("type");
							String city = eachObj.getString("city");
							String id = eachObj.getString("id");
							String maxMembers = eachObj
									.getString("maxMembers");
							String description = eachObj
									.getString("description");
							String name = eachObj.getString("name");

							String base = eachObj.getString("base");
							int activityType = eachObj
									.optInt("activityType");
							int totalMembers = eachObj
									.optInt("totalMembers");

							String logoPath = eachObj.getString("logoPath");

							int totalMileage = eachObj
									.optInt("totalMileage");
							String groupId = eachObj.getString("groupId");
							// certified is required here (getInt), whereas the paged handler uses
							// optInt and defaults to 0.
							int certified = eachObj.getInt("certified");
							String lat = "";

							if (!"".equals(eachObj.optString("lat"))) {
								lat = eachObj.optString("lat");
							}

							CircleEntity entity = new CircleEntity();
							entity.setGroupId(groupId);
							entity.setName(name.trim());
							entity.setBase(base);
							entity.setTotalMembers(totalMembers);
							entity.setDescription(description);
							entity.setLogoPath(logoPath);
							entity.setActivityType(activityType);
							entity.setCertified(certified);

							if (!"".equals(lat)) {
								entity.setLat(Double.parseDouble(lat));
							}

							if (!"".equals(lng)) {
								entity.setLng(Double.parseDouble(lng));
							}

							entity.setTotalMileage(totalMileage);

							searchlist.add(entity);
						}

						layout_guess.setVisibility(View.GONE);
						layout_history.setVisibility(View.GONE);
						layout_search_result.setVisibility(View.VISIBLE);

						searchadapter = new SearchAdapter(this, searchlist);
						lv_search_result.setAdapter(searchadapter);

					}

					// failed
					if (!success) {

						int errCode = json.getInt("errorCode");

						if (errCode == 400) {

							ToastUtils.ShowTextToastShort(this,
									"userId/groupName为空的情况下");
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			break;

		// Paged keyword search reply: rows are appended to mySearchlist, so load-more pages stack
		// under earlier ones.
		case 12222:
			if (param.length > 0 && param[1] != null && param[1] instanceof String) {
				String datas = param[1].toString();

				try {
					JSONObject json = new JSONObject(datas);
					boolean success = json.getBoolean("success");

					if (success) {

						if (searchlist.size() > 0) {
							searchlist.clear();
						}

						JSONArray dataArray = json.getJSONArray("data");

						// Empty page: a toast says nothing more was found. The panels revert only
						// if no earlier page had rows, and pageIndex is not advanced, so a later
						// load-more asks for the same offset.
						if (dataArray.length() < 1) {

							Toast.makeText(
									this,
									"抱歉，没有找到更多相关号团，请改变搜索条件重新尝试搜索",
									Toast.LENGTH_LONG).show();

							if (mySearchlist == null
									|| mySearchlist.size() < 1) {

								layout_guess.setVisibility(View.VISIBLE);
								layout_history.setVisibility(View.VISIBLE);
								layout_search_result.setVisibility(View.GONE);
							}

						} else {

							for (int i = 0; i < dataArray.length(); i++) {

								// Each row has its own try. A malformed row is skipped and the
								// rest are kept; e.g. lat "abc" throws NumberFormatException at
								// parseDouble and only that row is dropped.
								try {
								JSONObject eachObj = (JSONObject) dataArray
										.get(i);

								String createTime = eachObj
										.getString("createTime");
								String remark = eachObj.getString("remark");
								String lastUpdateTime = eachObj
										.getString("lastUpdateTime");
								String lng = "";
								if (!"".equals(eachObj.getString("lng"))) {
									lng = eachObj.optString("lng");
								}
								String type = eachObj.getString("type");
								String city = eachObj.getString("city");
								String id = eachObj.getString("id");
								String maxMembers = eachObj
										.getString("maxMembers");
								String description = eachObj
										.getString("description");
								String name = eachObj.getString("name");

								String base = eachObj.getString("base");
								int activityType = eachObj
										.optInt("activityType");
								int totalMembers = eachObj
										.optInt("totalMembers");

								int certified = eachObj
										.optInt("certified");

								String logoPath = eachObj
										.getString("logoPath");

								int totalMileage = eachObj
										.optInt("totalMileage");
								String groupId = eachObj
										.getString("groupId");

								String lat = "";

								if (!"".equals(eachObj.optString("lat"))) {
									lat = eachObj.optString("lat");
								}

								CircleEntity entity = new CircleEntity();
								entity.setGroupId(groupId);
								entity.setName(name.trim());
								entity.setBase(base);
								entity.setTotalMembers(totalMembers);
								entity.setDescription(description);
								entity.setLogoPath(logoPath);
								entity.setActivityType(activityType);
								entity.setCertified(certified);

								if (!"".equals(lat)) {
									entity.setLat(Double
											.parseDouble(lat));
								}

								if (!"".equals(lng)) {
									entity.setLng(Double
											.parseDouble(lng));
								}

								entity.setTotalMileage(totalMileage);

								mySearchlist.add(entity);
								} catch (Exception e) {
									e.printStackTrace();
								}

							}

							// Advanced only after a non-empty page, so the next startSearch
							// requests the following offset.
							pageIndex++;
							mySearchadapter.notifyDataSetChanged();

							layout_guess.setVisibility(View.GONE);
							layout_history.setVisibility(View.GONE);
							layout_search_result.setVisibility(View.VISIBLE);

							// The history is saved only here, so a keyword added in startSearch is
							// kept on disk only once a search returns rows.
							FileUtils
									.saveDataToCache1("circle_search_history"
											+ MyApplication.getInstance()
													.getLoginUserInfo()
													.getUserId(), addTagList);
							historyAdapter.notifyDataSetChanged();

						}
					}

					// failed
					if (!success) {

						int errCode = json.getInt("errorCode");

						if (errCode == 400) {

							ToastUtils.ShowTextToastShort(this,
									"userId/groupName为空的情况下");
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			break;
		}

	}

	class InputListener implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Reads the field rather than s, trimmed, so whitespace-only text counts as empty.
			String keyword = input_search_circle.getText().toString().trim();
			if (keyword.length() > 0) {
				mySearchlist.clear();
				pageIndex = 0;
				// Forgetting the last keyword lets the right button resend the same word after
				// this edit.
				lastkeyword = "";
				// getData fills searchlist, while the adapter set next shows the just-cleared
				// mySearchlist.
				getData(keyword);
				lv_search_result.setAdapter(mySearchadapter);
			} else {
				lv_search_result.setAdapter(adapter);
			}
		}

	}

	class IntoItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// A uid of "-100" is treated as logged out, the same as missing login info.
			if (MyApplication.getInstance().getLoginUserInfo() == null
					|| Constants.uid.equals("-100")) {
				AlertDialog.Builder ab = new AlertDialog.Builder(
						SearchCircleActivity.this);
				ab.setTitle(
						SearchCircleActivity.this.getResources().getString(
								R.string.window_title))
						.setMessage(
								SearchCircleActivity.this.getResources()
										.getString(R.string.public_not_login));
				ab.setNegativeButton(
						SearchCircleActivity.this.getResources().getString(
								R.string.account_cancel), null);
				ab.setPositiveButton(
						SearchCircleActivity.this.getResources().getString(
								R.string.btn_login), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent logoffIntent = new Intent(
										SearchCircleActivity.this,
										LoginOrRegisterActivity.class);
								// Each NavigationActivity in the shared list is logged off before
								// the list is cleared and the login screen opens.
								if (Constants.activitys != null
										&& Constants.activitys.size() > 0) {
									for (int a = 0; a < Constants.activitys
											.size(); a++) {
										if (Constants.activitys.get(a) instanceof NavigationActivity) {
											NavigationActivity activity = (NavigationActivity) Constants.activitys
													.get(a);
											activity.logoff();
										}
									}
								}
								Constants.activitys.clear();
								startActivity(logoffIntent);
								finish();
							}
						});
				ab.create().show();
			} else {

				// the list view's header occupies position 0
				int pos = position - 1;

				// The size check keeps a tap past the last loaded row from opening anything.
				if (mySearchlist != null && mySearchlist.size() > pos) {
					CircleEntity entity = mySearchlist.get(pos);

					Intent intent = new Intent(SearchCircleActivity.this,
							CircleDynamicActivity2.class);
					// The opened screen receives the circle's id and name plus the current user
					// id.
					intent.putExtra("groupId", entity.getGroupId());
					intent.putExtra("groupName", entity.getName());
					intent.putExtra("userId", MyApplication.getInstance()
							.getLoginUserInfo().getUserId());

					startActivity(intent);
				}

			}

		}

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

		// Uses the current field text. pageIndex still counts the pages already received, so this
		// requests the next page.
		String varKeyword = input_search_circle.getText().toString().trim();
		startSearch(varKeyword);

		// Stops the loading indicators right after the request is sent, without waiting for the
		// reply.
		onLoad();

	}

	private void onLoad() {
		lv_search_result.stopRefresh();
		lv_search_result.stopLoadMore();
		lv_search_result.setRefreshTime("刚刚");
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

		}
	};

}
