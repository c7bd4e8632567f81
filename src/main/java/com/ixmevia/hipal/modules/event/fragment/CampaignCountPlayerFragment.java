package com.ixmevia.hipal.modules.event.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.EventAPI;
import com.ixmevia.hipal.bean.ActivityEntity;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.common.BaseFragment;
import com.ixmevia.hipal.modules.circle.view.XListView;
import com.ixmevia.hipal.modules.event.adapter.CampaignPlayerAdapter;
import com.ixmevia.hipal.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动统计-参赛者：活动的全部参赛者（个人或号团），分页加载。
 * A row opens the member's page or the circle's page (CampaignPlayerAdapter).
 */
public class CampaignCountPlayerFragment extends BaseFragment implements XListView.IXListViewListener {

	private static final int GET_MEMBERS = 127;

	/** 活动数据实体 **/
	private ActivityEntity activityEntity;
	private List<UserInfo> playerList;
	private CampaignPlayerAdapter adapter;
	private XListView campaign_count_player_listview;
	private TextView campaign_count_player_total_tv;
	private int pageIndex = 0;
	private int pageSize = 20;
	private EventAPI eventApi;
	private Handler mHandler = new Handler();

	/**
	 * 由 CampaignCountAvtivity 在添加本页之前调用
	 */
	public void setActivityEntity(ActivityEntity activityEntity) {
		this.activityEntity = activityEntity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = View.inflate(getActivity(), R.layout.campaign_count_player_fragment_layout, null);
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		initView(v);
		initData();
		return v;
	}

	private void initView(View v) {
		campaign_count_player_total_tv = (TextView) v.findViewById(R.id.campaign_count_player_total_tv);
		campaign_count_player_listview = (XListView) v.findViewById(R.id.campaign_count_player_listview);
		campaign_count_player_listview.setXListViewListener(this);
		campaign_count_player_listview.setPullRefreshEnable(true);
		campaign_count_player_listview.setPullLoadEnable(false);
		playerList = new ArrayList<UserInfo>();
		eventApi = new EventAPI();
		adapter = new CampaignPlayerAdapter(getActivity(), playerList, activityEntity != null ? activityEntity.getJoinScope() : "");
		campaign_count_player_listview.setAdapter(adapter);
		if (activityEntity != null) {
			showTotal(activityEntity.getTotalMembers());
		}
	}

	private void showTotal(int total) {
		if (activityEntity != null && activityEntity.getMaxMembers() > 0) {
			campaign_count_player_total_tv.setText("参赛者 " + total + "/" + activityEntity.getMaxMembers());
		} else {
			campaign_count_player_total_tv.setText("参赛者 " + total);
		}
	}

	private void initData() {
		if (activityEntity == null) {
			return;
		}
		eventApi.getActivityMembers(activityEntity.getEventId(), pageIndex * pageSize + "", pageSize + "", this, GET_MEMBERS);
	}

	@Override
	public void resultBack(Object... param) {
		super.resultBack(param);
		int flag = (Integer) param[0];
		switch (flag) {
		case GET_MEMBERS:
			if (param.length > 1 && param[1] instanceof String) {
				onLoad();
				if (getActivity() == null) {
					return;
				}
				try {
					JSONObject json = new JSONObject(param[1].toString());
					if (json.getBoolean("success")) {
						JSONArray dataArray = json.getJSONArray("data");
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject eachObj = dataArray.getJSONObject(i);
							UserInfo entity = new UserInfo();
							entity.setUserId(eachObj.optString("userId"));
							entity.setApplyId(eachObj.optString("applyId"));
							entity.setGender(eachObj.optString("gender"));
							entity.setLogoUrl(eachObj.optString("logoUrl"));
							entity.setNickName(eachObj.optString("nickName"));
							entity.setTotalMileage(eachObj.optInt("totalMileage"));
							entity.setTopNum(eachObj.optInt("topNum"));
							playerList.add(entity);
						}
						// A full page means there may be more.
						campaign_count_player_listview.setPullLoadEnable(dataArray.length() >= pageSize);
						adapter.notifyDataSetChanged();
					} else {
						int errCode = json.getInt("errorCode");
						if (errCode == 500) {
							ToastUtils.ShowTextToastShort(getActivity(), "读取活动失败");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.ShowTextToastShort(getActivity(), getResources().getString(R.string.json_parse_failed));
				}
			}
			break;
		default:
			break;
		}
	}

	/** 停止刷新 */
	private void onLoad() {
		campaign_count_player_listview.stopRefresh();
		campaign_count_player_listview.stopLoadMore();
		campaign_count_player_listview.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				pageIndex = 0;
				playerList.clear();
				adapter.notifyDataSetChanged();
				initData();
			}
		});
	}

	@Override
	public void onLoadMore() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				pageIndex++;
				initData();
			}
		});
	}
}
