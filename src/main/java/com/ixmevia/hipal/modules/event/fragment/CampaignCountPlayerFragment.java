/*
 * Shows the event's participants page: a count line taken from the ActivityEntity and a paged list
 * of UserInfo rows read from the members request. Each call to initData asks for page pageIndex in
 * pages of 20. resultBack parses the reply into the shared list that CampaignPlayerAdapter shows,
 * using the event's join scope passed at construction.
 */
package com.ixmevia.hipal.modules.event.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.modules.event.adapter.CampaignPlayerAdapter;
import com.ixmevia.hipal.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动统计-参赛者：活动的全部参赛者（个人或号团），分页加载。
 * A row opens the member's page or the circle's page (CampaignPlayerAdapter).
 */
public class CampaignCountPlayerFragment extends CampaignCountListFragment<UserInfo> {

	private static final int GET_MEMBERS = 127;

	private TextView campaign_count_player_total_tv;
	/**
	 * Twenty members per page; page 1 is requested with offset "20" and count "20".
	 */
	private int pageSize = 20;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflate(R.layout.campaign_count_player_fragment_layout, R.id.campaign_count_player_listview);
		campaign_count_player_total_tv = (TextView) v.findViewById(R.id.campaign_count_player_total_tv);
		// The adapter gets the join scope once, here, or an empty string when no event was set.
		adapter = new CampaignPlayerAdapter(getActivity(), list, activityEntity != null ? activityEntity.getJoinScope() : "");
		listview.setAdapter(adapter);
		if (activityEntity != null) {
			// The count comes from the event already loaded, not from the member replies, so it
			// does not change as pages arrive.
			showTotal(activityEntity.getTotalMembers());
		}
		initData();
		return v;
	}

	private void showTotal(int total) {
		// A positive maxMembers adds the limit, so 12 members of 50 show as 参赛者 12/50; zero or
		// less shows the count alone.
		if (activityEntity != null && activityEntity.getMaxMembers() > 0) {
			campaign_count_player_total_tv.setText("参赛者 " + total + "/" + activityEntity.getMaxMembers());
		} else {
			campaign_count_player_total_tv.setText("参赛者 " + total);
		}
	}

	@Override
	protected void initData() {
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
				// The indicators stop before the activity check, so they also stop when the reply
				// arrives after the fragment is detached.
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
							list.add(entity);
						}
						// A full page means there may be more.
						listview.setPullLoadEnable(dataArray.length() >= pageSize);
						adapter.notifyDataSetChanged();
					} else {
						// getInt throws when errorCode is absent, which ends in the parse-failed
						// toast; only code 500 gives the read-failed message.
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
}
