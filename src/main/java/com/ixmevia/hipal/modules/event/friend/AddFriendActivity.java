/*
 * Screen that searches users by keyword and shows the matches in a pull-to-refresh list, one page
 * at a time. A click on the search button or a pull gesture calls executeSearch, which sends a
 * paged request through FriendAPI tagged 1315. The reply comes back through resultBack, which
 * parses the JSON and appends the users to userList. userList is also the adapter's backing list,
 * so isShowNoData only has to notify the adapter and toggle the empty view. pageIndex and
 * searchKeyword carry the paging state between requests.
 */
package com.ixmevia.hipal.modules.event.friend;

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
import com.ixmevia.hipal.api.FriendAPI;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.circle.view.XListView;
import com.ixmevia.hipal.modules.event.adapter.SearchFriendAdapter;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.utils.UIThreadUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索好友
 * 
 */
public class AddFriendActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener {
	/**
	 * Paging state: the offset sent to the server is always pageIndex * pageSize, so page 2 of 10
	 * asks for offset 20.
	 */
	private int offset = 0;
	private int pageSize = 10;
	private int pageIndex = 0;
	private Button btnLeft;
	private EditText input;
	private TextView tv_clear;
	private Button btn_search;
	private XListView lv_search;
	private TextView no_search_view;
	private SearchFriendAdapter adapter;
	private FriendAPI friendApi;
	private List<UserInfo> userList;
	String keyword = "";
	/**
	 * Keyword captured when pageIndex is 0; later pages reuse it even if the input box has since
	 * changed, so one result set stays consistent.
	 */
	private String searchKeyword = "";

	/**
	 * Used only to delay the refresh and load-more runnables; it has no message handling of its
	 * own.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_friend);
		initView();
		initListener();
	}

	@Override
	protected void onDestroy() {
		// Drops the pending two-second refresh or load-more runnables so they cannot touch views
		// after the activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void initView() {
		super.initView();
		btnLeft = (Button) findViewById(R.id.btn_left);
		input = (EditText) findViewById(R.id.input);
		tv_clear = (TextView) findViewById(R.id.tv_clear);
		btn_search = (Button) findViewById(R.id.btn_search);
		lv_search = (XListView) findViewById(R.id.lv_search);
		no_search_view = (TextView) findViewById(R.id.no_search_view);

		friendApi = new FriendAPI();
		userList = new ArrayList<UserInfo>();
		// The adapter holds the same list instance that resultBack fills, so clearing or appending
		// userList followed by notifyDataSetChanged is enough to update the list.
		adapter = new SearchFriendAdapter(this, userList);
		lv_search.setAdapter(adapter);

	}

	@Override
	public void initListener() {
		super.initListener();
		btnLeft.setOnClickListener(this);
		tv_clear.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		input.addTextChangedListener(new InputListener());
		lv_search.setXListViewListener(this);
		// Load-more starts disabled and is only switched on by isShowNoData once a non-empty page
		// has arrived.
		lv_search.setPullLoadEnable(false);
		lv_search.setPullRefreshEnable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.tv_clear:
			keyword = input.getText().toString().trim();
			if (!TextUtils.isEmpty(keyword)) {
				input.setText("");
			}
			break;
		case R.id.btn_search:

			keyword = input.getText().toString().trim();
			// A new search with results already shown empties the list and resets to the first
			// page, so the new keyword's results are not appended to the old ones.
			if (userList != null && userList.size() > 0 && keyword.length() > 0) {
				no_search_view.setVisibility(View.GONE);
				lv_search.setVisibility(View.VISIBLE);

				userList.clear();

				adapter.notifyDataSetChanged();
				pageIndex = 0;
			}
			if (keyword.length() <= 0) {
				Toast toast = Toast.makeText(this, "请输入搜索条件", 4);
				toast.show();

			} else {
				executeSearch();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the request for the current page. The reply arrives asynchronously in resultBack
	 * under the same tag 1315.
	 */
	public void executeSearch() {
		tv_clear.setVisibility(View.GONE);
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		String uid = Constants.uid;
		if (!"".equals(uid)) {
			keyword = input.getText().toString().trim();
			// The keyword is captured only on the first page so that load-more keeps querying the
			// original term.
			if (pageIndex == 0) {
				searchKeyword = keyword;
			}
			offset = pageIndex * pageSize;
			friendApi.searchUserinfo(uid, searchKeyword, offset + "", pageSize + "",
					this, 1315);
		} else {

			ToastUtils.ShowTextToastShort(AddFriendActivity.this, "请输入搜索条件");
		}
	}

	/**
	 * Dispatches on param[0], the tag given to the API call; param[1] is expected to be the raw
	 * JSON response string.
	 */
	@Override
	public void resultBack(Object... param) {
		super.resultBack(param);
		int flag = (Integer) param[0];
		switch (flag) {
		case 1315:
			if (param != null && param.length > 1 && param[1] != null
					&& param[1] instanceof String) {
				String datas = param[1].toString();
				try {

					JSONObject json = new JSONObject(datas);
					boolean success = json.getBoolean("success");
					
					if (success) {

						// Each item of the data array is appended to userList, so successive pages
						// accumulate rather than replace.
						JSONArray data = json.getJSONArray("data");
						if (null != data && data.length() > 0) {
							for (int i = 0; i < data.length(); i++) {
								JSONObject eachObj = (JSONObject) data.get(i);
								String birthday = eachObj
										.optString("birthday");
								String bloodType = eachObj
										.optString("bloodType");

								String createTime = eachObj
										.optString("createTime");
								String currentPosition = eachObj
										.optString("currentPosition");
								String email = eachObj.optString("email");
								String gender = eachObj.optString("gender");
								String height = eachObj.optString("height");
								int id = eachObj.optInt("id");
								String lastUpdateTime = eachObj
										.optString("lastUpdateTime");
								String logoUrl = eachObj.optString("logoUrl");
								String metrology = eachObj
										.optString("metrology");
								String nickName = eachObj
										.optString("nickName");
								String phone = eachObj.optString("phone");
								String signature = eachObj
										.optString("signature");
								int userId = eachObj.optInt("userId");

								String userName = eachObj
										.optString("userName");
								String weight = eachObj.optString("weight");
								// Only userId, converted to a string, plus nickName, logoUrl,
								// gender, bloodType, email and signature are copied into the bean.
								// optString and optInt give empty or zero defaults when a key is
								// absent.
								UserInfo userinfo=new UserInfo();
								userinfo.setUserId(userId+"");
								userinfo.setNickName(nickName);
								userinfo.setLogoUrl(logoUrl);
								userinfo.setGender(gender);
								userinfo.setBloodType(bloodType);
								userinfo.setEmail(email);
								userinfo.setSignature(signature);
								userList.add(userinfo);
							}
							// Runs only when the page had entries, so it always takes the
							// visible-list branch here.
							isShowNoData(userList);
						} else {
							// An empty page leaves the current list untouched and only shows a
							// toast.
							ToastUtils.ShowTextToastShort(
									AddFriendActivity.this, "没有更多数据了");
						}

					} else {
						// Failure replies are reported as toasts by errorCode; a code not listed
						// below shows nothing.
						int errorCode = json.getInt("errorCode");
						if (errorCode == 400) {
							UIThreadUtils.runOnUiThread(
									AddFriendActivity.this, "参数丢失");
						} else if (errorCode == 811) {
							UIThreadUtils.runOnUiThread(
									AddFriendActivity.this, "您无权限操作");
						} else if (errorCode == 809) {
							UIThreadUtils.runOnUiThread(
									AddFriendActivity.this, "用户不存在");
						} else if (errorCode == 500) {
							UIThreadUtils.runOnUiThread(
									AddFriendActivity.this, "服务器异常");
						}

					}
				} catch (JSONException e) {
					// Malformed JSON or a missing required key such as success ends here, and a
					// generic parse-failure message is shown.
					e.printStackTrace();
					UIThreadUtils.runOnUiThread(AddFriendActivity.this,
							getResources().getString(R.string.json_parse_failed));
				}

			}

			break;

		default:
			break;
		}

	}

	/** 下拉刷新 */
	@Override
	public void onRefresh() {
		// After a two-second delay, clears the list and restarts from page 0 with the keyword
		// currently in the input box.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 刷新
				pageIndex = 0;
				if (userList != null && userList.size() > 0) {
					userList.clear();
					adapter.notifyDataSetChanged();
				}
				executeSearch();

				// Stops the header right after the request is sent, not when resultBack delivers
				// the data.
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Advances to the next page, so offset grows by pageSize for each load-more.
				pageIndex++;
				executeSearch();

				onLoad();
			}
		}, 2000);
	}

	/**
	 * Resets both the refresh header and the load-more footer, whichever gesture triggered it.
	 */
	private void onLoad() {
		lv_search.stopRefresh();
		lv_search.stopLoadMore();
		lv_search.setRefreshTime("刚刚");
	}

	/**
	 * Shows the clear button only while the trimmed input is non-empty, and keeps the soft
	 * keyboard open while the user types.
	 */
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

			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.showSoftInput(input, 0);
			keyword = input.getText().toString().trim();

			if (keyword.length() == 0) {

				tv_clear.setVisibility(View.GONE);

			} else {

				tv_clear.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Switches between the result list and the "no results" view based on the given list's size.
	 * The adapter refresh and enabling of both pull gestures are posted to the UI thread, since
	 * resultBack may be called off it.
	 */
	public void isShowNoData(List<UserInfo> userList) {
		if (userList != null && userList.size() > 0) {
			no_search_view.setVisibility(View.GONE);
			lv_search.setVisibility(View.VISIBLE);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					adapter.notifyDataSetChanged();
					lv_search.setPullLoadEnable(true);
					lv_search.setPullRefreshEnable(true);
				}
			});

		} else {
			no_search_view.setVisibility(View.VISIBLE);
			lv_search.setVisibility(View.GONE);
		}

	}

}
