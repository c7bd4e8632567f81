/*
 * Shows the current user's forum topics in a pull-to-refresh list that pages through server
 * results ten at a time. onCreate reads the group list from the intent, finds the views, wires
 * listeners, creates the API client and then sends the first page request. Each reply comes back
 * through resultBack under request code 1414. That method appends the parsed entities to dy_list,
 * the list the adapter also reads, and ends the refresh or load-more animation. Tapping a row
 * opens the topic detail screen for that entity.
 */
package com.ixmevia.hipal.modules.cheats;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.CheatsAPI;
import com.ixmevia.hipal.bean.DynamicEntity;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.helper.CheatsHelper;
import com.ixmevia.hipal.modules.cheats.adapter.MyProblemAdapter;
import com.ixmevia.hipal.modules.circle.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 我的问题
 */
public class MyProblemActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	private XListView myproblem_listview;

	private TextView tv_title;// title

	private Button btnLeft;
	private Button btnRight;

	private CheatsAPI cheatsApi;

	private List<DynamicEntity> dy_list;// 发现列表
	private MyProblemAdapter myproblemAdapter;

	/**
	 * Filled from Constants.uid in initObject and sent as currentUserId with every request.
	 */
	private String uid = "";
	/**
	 * Start index of the last page requested; resultBack derives pageIndex back from it.
	 */
	private int offset = 0;
	private int pageIndex = 0;// 页码
	private int pageSize = 10;// 每页条数
	private List<Map<String, Object>> groupList;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myproblem_activity);
		// Order matters: initView creates the list and adapter that initListener wires up, and
		// initObject creates cheatsApi before initData uses it.
		getExtraData();
		initView();
		initListener();
		initObject();
		initData();
	}

	/** 获取intent传过来的值 */
	private void getExtraData() {
		groupList = (List<Map<String, Object>>) getIntent().getSerializableExtra("groupList");
	}

	public void initObject() {
		cheatsApi = new CheatsAPI();
		uid = Constants.uid;
	}

	@Override
	public void initView() {
		super.initView();
		btnLeft = (Button) findViewById(R.id.btn_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的问题");

		myproblem_listview = (XListView) findViewById(R.id.myproblem_listview);
		dy_list = new ArrayList<DynamicEntity>();
		myproblemAdapter = new MyProblemAdapter(this, dy_list);
		myproblem_listview.setAdapter(myproblemAdapter);
	}

	@Override
	public void initListener() {
		super.initListener();

		btnLeft.setOnClickListener(this);
		myproblem_listview.setOnItemClickListener(new MyOnItemClick());
		myproblem_listview.setPullRefreshEnable(true);
		myproblem_listview.setPullLoadEnable(true);
		myproblem_listview.setXListViewListener(this);
		myproblem_listview.setRefreshTime(getTime());
	}

	/**
	 * Builds the paging request from offset = pageIndex * pageSize, so pageIndex 2 with pageSize
	 * 10 asks for items 20 to 29 (offset "20", length "10"); both numbers are sent as strings.
	 */
	private void initData() {
		offset = pageIndex * pageSize;
		JSONObject json = new JSONObject();
		json.put("currentUserId", uid);
		json.put("offset", offset + "");
		json.put("length", pageSize + "");
		// The code 1414 comes back as param[0] of resultBack and selects the branch that handles
		// this reply.
		cheatsApi.getUserForumTopic(json.toJSONString(), this, 1414);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;

		default:
			break;
		}
	}

	public void resultBack(Object... param) {
		super.resultBack(param);
		int flag = (Integer) param[0];
		switch (flag) {
		case 1414:// 发现
			// Restores the touch focus that onRefresh and onLoadMore turned off while the request
			// was pending.
			myproblem_listview.setFocusableInTouchMode(true);
			if (param.length > 0 && (param[1] != null && param[1] instanceof String)) {
				String datas = param[1].toString();
				// Items are appended, not replaced; onRefresh clears the list first when a reload
				// from the start is wanted.
				dy_list.addAll(CheatsHelper.getInstance().getMyProblemCircleDynamicEntity(datas, this));
				myproblemAdapter.setGroupList(groupList);
				// The page index moves forward only here, once data has arrived: after a load-more
				// with offset 20 it becomes 2.
				pageIndex = offset / pageSize;
				if (dy_list != null) {
					myproblemAdapter.notifyDataSetChanged();
				}
				onLoad();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		myproblem_listview.setFocusableInTouchMode(false);
		pageIndex = 0;
		dy_list.clear();
		myproblemAdapter.notifyDataSetChanged();
		initData();
	}

	@Override
	public void onLoadMore() {
		myproblem_listview.setFocusableInTouchMode(false);
		pageIndex++;
		initData();
		pageIndex--;
	}

	/**
	 * Stops both header and footer animations, stamps the refresh time, and re-enables both pull
	 * gestures for the next request.
	 */
	private void onLoad() {
		myproblem_listview.stopRefresh();
		myproblem_listview.stopLoadMore();
		myproblem_listview.setRefreshTime(getTime());
		myproblem_listview.setPullRefreshEnable(true);
		myproblem_listview.setPullLoadEnable(true);
	}

	/**
	 * Current time as month-day and hour:minute, shown as the last refresh time.
	 */
	private String getTime() {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/** listview条目监听器 */
	class MyOnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The entity is passed whole as an intent extra, so DynamicEntity must be serializable
			// or parcelable.
			DynamicEntity dy = (DynamicEntity) parent.getItemAtPosition(position);
			Intent intent = new Intent(MyProblemActivity.this, TopicDetailActivity.class);
			intent.putExtra("dynamicEntity", dy);
			startActivity(intent);
		}

	}
}
