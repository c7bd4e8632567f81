/*
 * Shows a paged list of members of one activity, fetched from the server, and opens a detail
 * screen when a row is tapped. The activity comes from the "ActivityEntity" argument in onCreate.
 * onCreateView builds the list and adapter, then requests page 0 through EventAPI with request
 * flag 126. The reply arrives in resultBack, which parses each JSON member into a UserInfo,
 * appends it to the list shared with the adapter and refreshes on the UI thread. Pull-to-refresh
 * clears the list and fetches again after a two-second delay, and joinScope decides which screen a
 * tap opens.
 */
package com.ixmevia.hipal.modules.event.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.EventAPI;
import com.ixmevia.hipal.bean.ActivityEntity;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.common.BaseFragment;
import com.ixmevia.hipal.modules.circle.CircleDynamicActivity2;
import com.ixmevia.hipal.modules.circle.view.XListView;
import com.ixmevia.hipal.modules.event.adapter.ActivityMemberAdapter;
import com.ixmevia.hipal.modules.event.friend.UserDetailActivity;
import com.ixmevia.hipal.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignCountRankFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

	/** 活动数据实体 **/
	private ActivityEntity activityEntity;
	/**
	 * The same list is handed to adapter.setList and is later filled and cleared here, with
	 * notifyDataSetChanged after each change.
	 */
	private List<Object> activityMemberList;
	private ActivityMemberAdapter adapter;
	private XListView campaign_count_rank_listview;
	/**
	 * initData derives offset as pageIndex*pageSize, so page 2 with the size of 10 requests from
	 * offset 20.
	 */
	private int offset = 0;
	private int pageIndex = 0;
	private int pageSize = 10;
	/**
	 * Stays empty when no entity was passed. onItemClick then opens nothing, because the value
	 * matches neither "USER" nor "GROUP".
	 */
	private String joinScope = "";
	private EventAPI eventApi;
	private boolean isFirstInitData = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityEntity = (ActivityEntity) getArguments().getSerializable("ActivityEntity");
		if(activityEntity!=null){
			joinScope = activityEntity.getJoinScope();
		}
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = View.inflate(getActivity(), R.layout.campaign_count_rank_fragment_lyout, null);
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// initView must run first because it creates eventApi, which initData uses.
		initView(v);
		initData();
		return v;
	}

	private void initData() {
		offset = pageIndex*pageSize;
		// Offset and count are sent as strings. The reply comes back through resultBack tagged
		// 126, and that tag is how resultBack picks its branch.
		eventApi.getActivityMembers(activityEntity.getEventId(),offset+"",pageSize+"",this,126);
	}

	private void initView(View v) {
		campaign_count_rank_listview = (XListView) v.findViewById(R.id.campaign_count_rank_listview);
		campaign_count_rank_listview.setXListViewListener(this);
		// Only pull-to-refresh is enabled on the list.
		campaign_count_rank_listview.setPullLoadEnable(false);
		campaign_count_rank_listview.setPullRefreshEnable(true);
		activityMemberList = new ArrayList<Object>();

		eventApi = new EventAPI();
		adapter = new ActivityMemberAdapter(getActivity());
		adapter.setList(activityMemberList);
		campaign_count_rank_listview.setAdapter(adapter);
		campaign_count_rank_listview.setOnItemClickListener(this);
	}
	
	/**
	 * Holds no message logic; onRefresh and onLoadMore use it only to post delayed runnables.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
		};
	};

	@Override
	public void resultBack(Object... param) {
		super.resultBack(param);
		// param[0] is the request flag given to getActivityMembers, and param[1] is expected to be
		// the raw JSON reply string.
		int flag = (Integer) param[0];
		switch (flag) {
		case 126:{
			if(param.length>0&&param[1]!=null&&param[1] instanceof String){
				String datas = param[1].toString();
				try {
					JSONObject json  = new JSONObject(datas);
					boolean sucess = json.getBoolean("success");
					if(sucess){
						JSONArray dataArray = json.getJSONArray("data");
						// Each element becomes a UserInfo carrying id, gender, mileage, applyId,
						// logo, nickname and rank number. Entries are appended, so a page adds to
						// whatever is already listed.
						if(dataArray!=null&&dataArray.length()>0){
							for(int i=0;i<dataArray.length();i++){
								JSONObject eachObj = (JSONObject) dataArray.get(i);
								String applyId = eachObj.optString("applyId");
								JSONArray applyOptionValues = eachObj.optJSONArray("applyOptionValues");
								String applyType = eachObj.optString("applyType");
								String createTime = eachObj.optString("createTime");
								final String eventId = eachObj.optString("eventId");
								final String gender = eachObj.optString("gender");
								int id = eachObj.optInt("id");
								String lastLoginTime = eachObj.optString("lastLoginTime");
								String lastUpdateTime = eachObj.optString("lastUpdateTime");
								final String logoUrl = eachObj.optString("logoUrl");
								final String nickName = eachObj.optString("nickName");
								final String status = eachObj.optString("status");
								final int topNum = eachObj.optInt("topNum");
								final int totalMileage = eachObj.optInt("totalMileage");
								final int userId = eachObj.optInt("userId");
								final String userRole = eachObj.optString("userRole");
								
								UserInfo entity = new UserInfo();
								entity.setUserId(userId+"");
								entity.setGender(gender);
								entity.setTotalMileage(totalMileage);
								entity.setApplyId(applyId);
								entity.setLogoUrl(logoUrl);
								entity.setNickName(nickName);
								entity.setTopNum(topNum);
								activityMemberList.add(entity);
							}
						}
						// Adapter updates are posted through runOnUiThread, and so is each toast
						// below.
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								adapter.notifyDataSetChanged();
							}
						});
					}else{
						// A failure reply shows a toast only when errorCode is 500; any other code
						// is silent.
						int errCode = json.getInt("errorCode");
						if(errCode==500){
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtils.ShowTextToastShort(getActivity(),"读取活动失败");
								}
							});
						}

					}

				} catch (JSONException e) {
					// Malformed JSON, or a missing "success" key, lands here and shows the
					// parse-failure string.
					e.printStackTrace();
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtils.ShowTextToastShort(getActivity(),getResources().getString(R.string.json_parse_failed));
						}
					});
				}
			}
		}
		break;
		}
	}
	/** 停止刷新 */
	private void onLoad() {
		// Ends both the header and footer animations and sets the refresh label to the literal
		// shown.
		campaign_count_rank_listview.stopRefresh();
		campaign_count_rank_listview.stopLoadMore();
		campaign_count_rank_listview.setRefreshTime("刚刚");
	}
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Resets to page 0 and empties the list first, so the reply refills it from
				// scratch. The immediate notify shows the empty list until that reply arrives.
				pageIndex = 0;
				activityMemberList.clear();
				initData();
				adapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Advances one page, so offset grows by pageSize, for example from 10 to 20.
				pageIndex++;
				initData();
				adapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The position is shifted by one, so tapped position 1 reads list index 0. A position
			// outside the list throws and is caught below.
			UserInfo user = (UserInfo) activityMemberList.get(position - 1);
			if (user != null) {
				if ("USER".equalsIgnoreCase(joinScope)) {
					Intent intent = new Intent(getActivity(), UserDetailActivity.class);
					intent.putExtra("userinfo", user);
					getActivity().startActivity(intent);
				}else if("GROUP".equalsIgnoreCase(joinScope)){
					Intent intentCircle = new Intent(getActivity(), CircleDynamicActivity2.class);
					intentCircle.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intentCircle.putExtra("ResultType", "From_Campaign");
					intentCircle.putExtra("groupId", user.getApplyId());
					intentCircle.putExtra("userId", MyApplication.getInstance().getLoginUserInfo().getUserId());
					intentCircle.putExtra("groupName", user.getNickName());
					getActivity().startActivity(intentCircle);
				}
			}
		} catch (Exception e) {
			// Any failure, including a bad index or cast, is only logged.
			Log.i("leo", "CampaignCountRankFragmentError1"+e.toString());
		}
	}
}
