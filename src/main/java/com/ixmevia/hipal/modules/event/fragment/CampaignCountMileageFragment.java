/*
 * Shows the event's mileage page: a line with my total mileage, rank and completion, a target
 * line, and a paged list of event records built as EventDynamicEntity objects. initData sends the
 * records request for page pageIndex and, on the first page only, the request for my own rank.
 * Both replies come back through resultBack and are told apart by their request flag. Records are
 * appended to the shared list and the view is refreshed, and my line is written by showMine.
 */
package com.ixmevia.hipal.modules.event.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.EventDynamicEntity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.event.adapter.EventDynamicAdapter;
import com.ixmevia.hipal.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动统计-里程：我的排名和里程（与目标里程相比），以及活动中的运动记录，分页加载。
 * Mileage values come in metres and are shown in km; the event's targetMileage is in km.
 */
public class CampaignCountMileageFragment extends CampaignCountListFragment<EventDynamicEntity> {

	/**
	 * Request flags passed with each API call and returned as param[0] in resultBack.
	 */
	private static final int GET_RECORDS = 325;
	private static final int GET_MY_RANK = 32215;

	private TextView campaign_count_mileage_my_tv, campaign_count_mileage_target_tv;
	/**
	 * Ten records per page; the offset sent to the server is pageIndex * pageSize.
	 */
	private int pageSize = 10;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflate(R.layout.campaign_count_mileage_fragment_layout, R.id.campaign_count_mileage_listview);
		campaign_count_mileage_my_tv = (TextView) v.findViewById(R.id.campaign_count_mileage_my_tv);
		campaign_count_mileage_target_tv = (TextView) v.findViewById(R.id.campaign_count_mileage_target_tv);
		adapter = new EventDynamicAdapter(getActivity(), list);
		listview.setAdapter(adapter);
		// Only an event ranked by mileage and time has a target to reach.
		if (activityEntity != null && "MILEAGE_AND_TIME".equals(activityEntity.getAwardRule()) && activityEntity.getTargetMileage() > 0) {
			campaign_count_mileage_target_tv.setText("目标里程 " + activityEntity.getTargetMileage() + "km");
		} else {
			campaign_count_mileage_target_tv.setVisibility(View.GONE);
		}
		// The first page loads as soon as the view exists; without activityEntity, initData
		// returns and the page stays empty.
		initData();
		return v;
	}

	@Override
	protected void initData() {
		if (activityEntity == null) {
			return;
		}
		// My rank is read again only when the list restarts from page 0, that is on first load and
		// on each refresh; the request is skipped when no user id is logged in.
		if (pageIndex == 0) {
			String uid = MyApplication.getInstance().getLoginUserInfo().getUserId();
			if (!TextUtils.isEmpty(uid)) {
				eventApi.getEventMemberRank2UserId(activityEntity.getEventId(), uid, this, GET_MY_RANK);
			}
		}
		// Offset and count are sent as strings: page 2 sends "20" and "10".
		eventApi.getEventRecords(activityEntity.getEventId(), pageIndex * pageSize + "", pageSize + "", this, GET_RECORDS);
	}

	@Override
	public void resultBack(Object... param) {
		super.resultBack(param);
		int flag = (Integer) param[0];
		// A reply without a string body, or one arriving after the fragment has left its activity,
		// is dropped before any view is touched.
		if (param.length < 2 || !(param[1] instanceof String) || getActivity() == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject(param[1].toString());
			// getBoolean throws when success is missing, which lands in the catch and shows the
			// parse-failed toast.
			boolean success = json.getBoolean("success");
			switch (flag) {
			case GET_RECORDS:
				// Both pull indicators stop whatever the outcome, so a failed page does not leave
				// a spinner running.
				onLoad();
				if (success) {
					JSONArray dataArray = json.getJSONArray("data");
					for (int i = 0; i < dataArray.length(); i++) {
						JSONObject eachObj = dataArray.getJSONObject(i);
						EventDynamicEntity entity = new EventDynamicEntity();
						entity.setRecordId(eachObj.optString("recordId"));
						entity.setMileage(eachObj.optInt("mileage"));
						entity.setGroup(eachObj.optBoolean("group"));
						JSONObject groupObj = eachObj.optJSONObject("groupInfo");
						if (groupObj != null) {
							entity.getGroupEntity().setName(groupObj.optString("name"));
							entity.getGroupEntity().setLogoPath(groupObj.optString("logoPath"));
						}
						JSONObject userObj = eachObj.optJSONObject("userInfo");
						if (userObj != null) {
							entity.getUserinfo().setNickName(userObj.optString("nickName"));
							entity.getUserinfo().setLogoUrl(userObj.optString("logoUrl"));
						}
						// The day only: the list puts a date line above the first record of each day.
						entity.setSatelliteStartTime(eachObj.optString("satelliteStartTime").split(" ")[0]);
						list.add(entity);
					}
					// Pull-up stays enabled only after a full page: 10 rows allow another request,
					// while 7 rows end paging.
					listview.setPullLoadEnable(dataArray.length() >= pageSize);
					adapter.notifyDataSetChanged();
				} else if (json.optInt("errorCode") == 500) {
					ToastUtils.ShowTextToastShort(getActivity(), "读取活动失败");
				}
				break;
			case GET_MY_RANK:
				if (success) {
					JSONArray dataArray = json.getJSONArray("data");
					// Only the first row of the rank reply is used; an empty array leaves my line
					// unchanged.
					if (dataArray.length() > 0) {
						JSONObject eachObj = dataArray.getJSONObject(0);
						showMine(eachObj.optInt("topNum"), eachObj.optInt("totalMileage"));
					}
				}
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.ShowTextToastShort(getActivity(), getResources().getString(R.string.json_parse_failed));
		}
	}

	/**
	 * 我的排名和里程；有目标里程时加上完成的百分比
	 */
	private void showMine(int topNum, int totalMileage) {
		// totalMileage is in metres: 2500 becomes 2.5 before Constants.df2 formats it.
		String mileage = Constants.df2.format(totalMileage / 1000.0);
		StringBuilder text = new StringBuilder("我的里程 ").append(mileage).append("km");
		// The rank is shown only for events joined by individual users, and only when the server
		// gave a positive position.
		if (topNum > 0 && "USER".equals(activityEntity.getJoinScope())) {
			text.append("  第").append(topNum).append("名");
		}
		if ("MILEAGE_AND_TIME".equals(activityEntity.getAwardRule()) && activityEntity.getTargetMileage() > 0) {
			// Metres divided by ten and by the km target gives a percentage: 2500 m with a 5 km
			// target is 2500 / 10 / 5 = 50, and anything past the target is shown as 100.
			int progress = (int) (totalMileage / 10.0 / activityEntity.getTargetMileage());
			text.append("  完成").append(Math.min(progress, 100)).append("%");
		}
		campaign_count_mileage_my_tv.setText(text.toString());
	}
}
