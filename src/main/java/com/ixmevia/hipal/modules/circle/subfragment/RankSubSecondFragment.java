/*
 * Shows one circle's member ranking for the previous month (MonthRankEnum.ONE_MONTHS_AGO) in an
 * XListView. The CircleAPI and group id come from setApiValue, which has to be called before
 * onCreateView, because the request is issued there and skipped while api is null. resultBack
 * converts each JSON entry into a UserInfo, appends it to monthkList and refreshes
 * RankFirstAdapter. Both pull gestures are disabled.
 */
package com.ixmevia.hipal.modules.circle.subfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.CircleAPI;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.common.BaseFragment;
import com.ixmevia.hipal.common.enums.MonthRankEnum;
import com.ixmevia.hipal.modules.circle.adapter.RankFirstAdapter;
import com.ixmevia.hipal.modules.circle.view.XListView;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.utils.UIThreadUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 一个月前
 */
public class RankSubSecondFragment extends BaseFragment implements View.OnClickListener,XListView.IXListViewListener{

	private XListView sub_month_rank;

	private RankFirstAdapter myAdapter;

	/**
	 * The same list object backs the adapter; replies append to it and nothing here empties it.
	 */
	private List<Object> monthkList;
	
	private String groupId;
	
	private CircleAPI api;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.rank_first_fragment, null);
		initView(view);
		initListener();
		// Placed after initView so the list and adapter exist when the reply is handled.
		requestData();
		return view;
	}
	
	public void initView(View view){
		super.initView();
		sub_month_rank=(XListView)view.findViewById(R.id.sub_month_rank);
		myAdapter=new RankFirstAdapter(getActivity());
		monthkList=new ArrayList<Object>();
		// Passing this instance lets later appends appear after notifyDataSetChanged.
		myAdapter.setList(monthkList);
		sub_month_rank.setAdapter(myAdapter);
	}
	
	@Override
	public void initListener() {
		super.initListener();
		// Pull-to-load and pull-to-refresh are off; the listener is set, but its callbacks are
		// empty.
		sub_month_rank.setPullLoadEnable(false);
		sub_month_rank.setXListViewListener(this);
		sub_month_rank.setPullRefreshEnable(false);
	}
	
	public void setApiValue(CircleAPI api,String groupId){
		this.api=api;
		this.groupId=groupId;
	}
	
	@Override
	public void onClick(View v) {

	}

	/*
	 * 获取排名数据
	 */
	public void requestData() {
		// If setApiValue was not called before view creation, nothing is requested.
		if (api == null) {
			return;
		}
		// resultBack handles the reply only when it carries this same tag, 133343.
		api.getCircleRank(groupId, MonthRankEnum.ONE_MONTHS_AGO.toString(), this, 133343);
	}

	@Override
	public void resultBack(Object... param) {
		// param[0] must be the Integer tag; param[1] is used only when it is a non-null String.
		int flag = (Integer) param[0];
		switch (flag) {
		case 133343:
			if (param != null && param.length > 0) {
				if (param[1] != null && param[1] instanceof String) {
					String datas = param[1].toString();
					try {
						JSONObject json = new JSONObject(datas);
						// Throws JSONException when "success" is absent, which is handled by the
						// catch below.
						boolean success = json.getBoolean("success");
						if (success) {
							JSONArray dataArray = json.getJSONArray("data");
							int length = dataArray.length();
							for (int i = 0; i < length; i++) {
								JSONObject jsonObject = (JSONObject) dataArray
										.get(i);
								String accessControlType = jsonObject
										.getString("accessControlType");
								String createTime = jsonObject
										.getString("createTime");
								String gender = jsonObject.getString("gender");
								// This local variable hides the field, so each member keeps the
								// group id from the server entry.
								String groupId = jsonObject
										.getString("groupId");
								// Not stored, yet the call throws JSONException if "id" is missing
								// or not an int, aborting the loop.
								jsonObject.getInt("id");
								// Optional keys default to "" or 0. Required keys throw, and
								// members added before the failure remain in the list without a
								// refresh.
								String lastLoginTime = jsonObject
										.optString("lastLoginTime");
								String lastUpdateTime = jsonObject
										.optString("lastUpdateTime");
								String logoUrl = jsonObject
										.getString("logoUrl");
								String nickName = jsonObject
										.getString("nickName");
								int status = jsonObject.getInt("status");
								int topNum = jsonObject.getInt("topNum");
								int totalMileage = jsonObject.optInt("totalMileage");
								int userId = jsonObject.optInt("userId");

								UserInfo member = new UserInfo();
								member.setGroupId(groupId);
								member.setCreateTime(createTime);
								member.setStatus(status);
								member.setNickName(nickName);
								member.setLastUpdateTime(lastUpdateTime);
								// A missing userId becomes "0".
								member.setUserId(userId + "");
								member.setTopNum(topNum);
								member.setGender(gender);
								member.setLogoUrl(logoUrl);
								member.setTotalMileage(totalMileage);
								member.setLastLoginTime(lastLoginTime);
								member.setAccessControlType(accessControlType);
								monthkList.add(member);

							}
							myAdapter.setList(monthkList);
							myAdapter.notifyDataSetChanged();
						} else {
							// 400 maps to an empty group id message and 500 to a failed read; any
							// other code is ignored.
							int errCode = json.getInt("errorCode");
							switch (errCode) {
							case 400:
								UIThreadUtils.runOnUiThread(getActivity(),"groupId为空");
								break;
							case 500:
								UIThreadUtils.runOnUiThread(getActivity(),"读取失败");
								break;
							default:
								break;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A malformed reply shows the json_parse_failed string as a short toast.
						ToastUtils.ShowTextToastShort(getActivity(), getResources().getString(R.string.json_parse_failed));
					}

				}
			}
			break;
		}
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}
}
