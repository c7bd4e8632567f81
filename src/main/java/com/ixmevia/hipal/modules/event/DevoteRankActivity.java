/*
 * Shows a paged ranking of event group members built from a server reply. onCreate reads the
 * UserInfo extra and ties the list view to an adapter over usList. initData then asks EventAPI for
 * one page with request code 132215, and the reply comes back through resultBack. resultBack
 * parses the JSON into UserInfo rows and hands them to mHandler, the only place that adds them to
 * usList. Pull-to-refresh resets the page index and clears usList first, while load-more only
 * advances the page, so pages pile up.
 */
package com.ixmevia.hipal.modules.event;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.EventAPI;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.modules.circle.view.XListView;
import com.ixmevia.hipal.modules.event.adapter.DevoteAdapter;
import com.ixmevia.hipal.utils.UIThreadUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动贡献度排行榜
 * 
 */
public class DevoteRankActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener{
	private Button btnLeft, btnRight;
	private TextView tvTitle;
	private XListView devote_listview;
	
	//query params
	private int pageIndex = 0;
	/**
	 * Rows requested per call; together with pageIndex it fixes the server offset.
	 */
	private int pageSize = 10;
	/**
	 * Recomputed in initData before each request and not read anywhere else.
	 */
	private int offset = 0;
	
	private DevoteAdapter devoteAdapter;
	private List<UserInfo> usList;
	
	/**
	 * Caller-supplied member whose event id and apply id select the ranking; when it is absent,
	 * initData sends nothing and the list stays empty.
	 */
	private UserInfo userinfo;
	private String moduleType;
	
	private EventAPI eventApi;
	/**
	 * Message code that ties parsed pages to mHandler; the handler ignores any other what value.
	 */
	private static final int GET_RANK_DEVOTE_DATA = 2342;//获取活动贡献度排行榜

	/**
	 * The handler is created with the activity, so it dispatches on the thread that built it. The
	 * delayed refresh and load-more tasks are posted to it too, which keeps every change to usList
	 * on one thread.
	 */
	private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case GET_RANK_DEVOTE_DATA:
            	// msg.obj holds the parsed rows; they are appended here to the usList the adapter
            	// was built with. An empty result leaves the view untouched.
            	List<UserInfo> rows = (List<UserInfo>) msg.obj;
            	if(rows != null && rows.size() > 0){
            		usList.addAll(rows);
            		devoteAdapter.notifyDataSetChanged();
            	}
                break;
           
            }
        }
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.devote_rank_activity);
		
		getExtraVal();
		
		initView();
		initListener();
		initData();
	}
	
	public void getExtraVal(){
		Intent intent = getIntent();
		userinfo = (UserInfo) intent.getSerializableExtra("userinfo");
		moduleType = intent.getStringExtra("moduleType");
	}

	@Override
	public void initView() {
		super.initView();
		
		btnLeft = (Button)findViewById(R.id.btn_left);
		tvTitle = (TextView)findViewById(R.id.tv_title);
		btnRight = (Button)findViewById(R.id.btn_right);
		devote_listview = (XListView)findViewById(R.id.devote_listview);
		
		tvTitle.setText("贡献度排行榜");
	
		eventApi = new EventAPI();
		usList = new ArrayList<UserInfo>();
		devoteAdapter = new DevoteAdapter(this, usList);
		
		devote_listview.setAdapter(devoteAdapter);
	}

	@Override
	public void initListener() {
		super.initListener();
		
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		devote_listview.setXListViewListener(this);
		devote_listview.setPullLoadEnable(true);
		devote_listview.setPullRefreshEnable(true);
	}

	/**
	 * The offset is pageIndex times pageSize: pageIndex 2 with pageSize 10 asks for rows starting
	 * at 20. The code 132215 is what resultBack matches on in param[0] to recognise this reply.
	 */
	public void initData() {
		if(userinfo != null){
			offset = pageIndex * pageSize;
			eventApi.getEventforGroupMembers(userinfo.getEventId(), userinfo.getApplyId(), offset+"", pageSize+"", this, 132215);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right:
			break;
		}
	}
	
	@Override
	public void resultBack(Object... param) {
		super.resultBack(param);
		
		// param[0] must be the Integer request code, and param[1] carries the reply body as a
		// String.
		int flag = (Integer)param[0];
		switch(flag){
		case 132215://查询事件组成员信息
			if(param.length > 0 && param[1] != null && param[1] instanceof String){
				String datas = param[1].toString();
				//此时返回的json串
				JSONObject json;
				try {
					json = new JSONObject(datas);
					boolean success = json.getBoolean("success");
					// If success is true but the data array is empty, no message is sent and the
					// list stays as it was; a missing data key throws and ends in the catch below.
					if(success){
				    	JSONArray dataArray = json.getJSONArray("data");
				    	if(dataArray != null && dataArray.length() > 0){
				    		List<UserInfo> rows = new ArrayList<UserInfo>();
				    		for(int i=0;i<dataArray.length();i++){
				    			JSONObject eachObj = (JSONObject)dataArray.get(i);

				    			eachObj.optString("accessControlType");
				    			eachObj.optString("gender");
				    			eachObj.optString("groupId");
				    			String logoUrl = eachObj.optString("logoUrl");
				    			String nickName = eachObj.optString("nickName");
				    			int topNum = eachObj.optInt("topNum");
				    			int totalMileage = eachObj.optInt("totalMileage");
				    			String userId = eachObj.optString("userId");
				    			
				    			//封装成对象
				    			UserInfo entity = new UserInfo();
				    			entity.setUserId(userId);
				    			entity.setLogoUrl(logoUrl);
				    			entity.setNickName(nickName);
				    			entity.setTopNum(topNum);
				    			entity.setTotalMileage(totalMileage);
				    			// The event id comes from the passed userinfo, not from the row.
				    			entity.setEventId(userinfo.getEventId());
				    			
				    			// Rows are appended to usList by mHandler, so pages add up in usList;
				    			// only onRefresh clears it.
				    			rows.add(entity);
				    		}
				    		
				    		//跟新UI或者更新活动成员
				    		Message message = Message.obtain();
				    		message.what = GET_RANK_DEVOTE_DATA;
				    		message.obj = rows;
				    		mHandler.sendMessage(message);
				    	}
				    }else{
				    	// Only the four codes below show a message, and any other errorCode is
				    	// dropped silently. A reply without errorCode throws into the catch.
				    	int errCode = json.getInt("errorCode");
				    	switch(errCode){
				    	case 400://"message":"eventId/applyId 为空"
				    		UIThreadUtils.runOnUiThread(this,"eventId/applyId 为空");
				    		break;
				    	case 500://"message":"服务异常"
				    		UIThreadUtils.runOnUiThread(this,"服务异常");
				    		break;
				    	case 801://"message":"eventId 没有关联的Event 对象"
				    		UIThreadUtils.runOnUiThread(this,"eventId 没有关联的Event 对象");
				    		break;
				    	case 809://"message":"event joinScope 不等于GROUP,applyId 不是EventMemebr"
				    		UIThreadUtils.runOnUiThread(this,"event joinScope 不等于GROUP,applyId 不是EventMemebr");
				    		break;
				    	}
				    }
				} catch (JSONException e) {
					e.printStackTrace();
					UIThreadUtils.runOnUiThread(this, getResources().getString(R.string.json_parse_failed));
				}
			}
			break;
		}
	}

	@Override
	public void onRefresh() {
		// After a 2-second delay the list goes back to the first page. usList is cleared and the
		// adapter notified before the new request, so old rows disappear at once.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageIndex = 0;
				usList.clear();
				devoteAdapter.notifyDataSetChanged();
				initData();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Only the page advances; rows already in usList stay, and mHandler appends the
				// next page to them.
				pageIndex+=1;
				initData();
				onLoad();
			}
		}, 2000);
	}
	
	/**
	 * Called right after a request is sent, not when its reply arrives, so the indicators stop
	 * before the new rows appear.
	 */
	private void onLoad() {
		devote_listview.stopRefresh();
		devote_listview.stopLoadMore();
		devote_listview.setRefreshTime("刚刚");
	}
}
