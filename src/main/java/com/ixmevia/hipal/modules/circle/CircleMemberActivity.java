/*
 * Shows the members of one group in a paged pull-to-refresh list and, when opened with the
 * "system" or "admin" flag, lets the user select members to promote, demote, kick or blacklist.
 * onCreate reads the group id, caller flag and member count from the intent and requests the first
 * page. Every server reply returns through resultBack, keyed by the request code handed to
 * CircleAPI. Pages are appended to one list shared with the adapter and re-sorted by role so role
 * headers group correctly. A successful change leaves management mode, clears the list and reloads
 * from page zero.
 */
package com.ixmevia.hipal.modules.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.CircleAPI;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.circle.view.XListView;
import com.ixmevia.hipal.modules.event.friend.UserDetailActivity;
import com.ixmevia.hipal.utils.GsonParseJsonUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群成员列表
 */
public class CircleMemberActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	
	private List<Object> allList = new ArrayList<Object>();
	
	/**
	 * Ids of the currently selected rows, kept as strings. The adapter reads this list to draw
	 * each radio, and it is serialized to JSON for the change requests.
	 */
	public List<String> userIds = new ArrayList<String>();
	
	CircleAPI api = null;
	private Button btn_left, btn_right;
	
	private Button tv_black_circle;
	private Button tv_promotion_circle;
	private Button tv_downgrade_circle;
	
	private TextView tv_title;
	
	private Button tv_exit_circle;
	private RelativeLayout layout_kick;
	
	private MyAdapter mAdapter;
	private XListView listview_member;
	
	private List<UserInfo> list;
	/**
	 * Per-role buckets filled alongside list while parsing a page; each reload empties them
	 * together with list.
	 */
	private List<UserInfo> sysList;
	private List<UserInfo> memberList;
	private List<UserInfo> adminList;
	
	/**
	 * Replaced in getIntentVal by the "groupId" extra and sent with every request for this screen.
	 */
	private String groupId = "";
	
	/**
	 * Caller role from the intent: "member" hides the manage button, while "system" and "admin"
	 * show it and the blacklist button. In "admin" mode, ADMIN rows cannot be selected and
	 * demotion is disabled.
	 */
	String intentFlag = "member";
	
	/**
	 * "show" while management mode is on, "unshow" otherwise; the adapter and the item click
	 * handler both check it.
	 */
	public String isShow = "unshow";
	
	public boolean isChecked = false;
	
	/**
	 * Role of the rows already selected, or "" when nothing is selected; it keeps every selection
	 * to a single role.
	 */
	private String currentIdentity = "";
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * Member count passed in by the caller; it is lowered after each successful kick or blacklist
	 * and broadcast to listeners.
	 */
	public int totalCount = 0;
	
	/**
	 * How many members the pending kick or blacklist request removes. The selection is cleared
	 * as soon as the request is sent, so the reply reads this count instead.
	 */
	private int removedCount = 0;
	
	/**
	 * Zero-based page number; offset is derived as pageIndex * pageSize, so page 2 with size 10
	 * asks for offset 20.
	 */
	private int pageIndex = 0;
	private int pageSize = 10;
	
	private int offset = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_member_list);
		
		// The intent values must be read first, because initView and initListener branch on
		// intentFlag.
		getIntentVal();
		initView();
		initImageUtil();
		initListener();
		initData();
	}
	
	@Override
	public void initView() {
		super.initView();
		
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		tv_title = (TextView) findViewById(R.id.tv_title);
		
		tv_black_circle = (Button) findViewById(R.id.tv_black_circle);
		tv_promotion_circle = (Button) findViewById(R.id.tv_promotion_circle);
		tv_downgrade_circle = (Button) findViewById(R.id.tv_downgrade_circle);
		
		tv_title.setText("成员");
		btn_left.setVisibility(View.VISIBLE);
		
		layout_kick = (RelativeLayout) findViewById(R.id.layout_kick);
		
		// Chooses which controls appear for the caller's role; an unmatched flag leaves the layout
		// defaults untouched.
		if("member".equals(intentFlag)){
			btn_right.setVisibility(View.GONE);
		}else if("system".equals(intentFlag)){
			btn_right.setVisibility(View.VISIBLE);
			tv_black_circle.setVisibility(View.VISIBLE);
		}else if("admin".equals(intentFlag)){
			btn_right.setVisibility(View.VISIBLE);
			tv_black_circle.setVisibility(View.VISIBLE);
		}
		
		listview_member = (XListView) findViewById(R.id.listview_member);
		tv_exit_circle = (Button) findViewById(R.id.tv_exit_circle);
		
		api = new CircleAPI();
		list = new ArrayList<UserInfo>();
		sysList = new ArrayList<UserInfo>();
		memberList = new ArrayList<UserInfo>();
		adminList = new ArrayList<UserInfo>();
		
		// The adapter holds this same list object, so the activity's adds, clears and sorts become
		// visible after notifyDataSetChanged.
		mAdapter = new MyAdapter(this, list);
		listview_member.setAdapter(mAdapter);
	}
	
	private void initImageUtil() {
		imageLoader = ImageLoader.getInstance();
		// Stub, empty-URL and failure cases all show the same default avatar, and loaded images
		// are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_male720)
				.showImageForEmptyUri(R.drawable.default_male720)
				.showImageOnFail(R.drawable.default_male720).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new FadeInBitmapDisplayer(100))
				.displayer(new RoundedBitmapDisplayer(10))
				.build();
	}
	
	@Override
	public void initListener() {
		super.initListener();
		
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		tv_promotion_circle.setOnClickListener(this);
		tv_downgrade_circle.setOnClickListener(this);
		// Admins cannot demote, so the demote button is greyed out and made unclickable.
		if("admin".equals(intentFlag)){
			tv_downgrade_circle.setClickable(false);
			tv_downgrade_circle.setTextColor(Color.GRAY);
		}
		tv_exit_circle.setOnClickListener(this);
		tv_black_circle.setOnClickListener(this);
		
		listview_member.setPullLoadEnable(true);
        listview_member.setXListViewListener(this);
        listview_member.setPullRefreshEnable(true);
		
		listview_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps only change the selection in management mode; elsewhere the click is
				// ignored.
				if(!"unshow".equalsIgnoreCase(isShow)){
					// The clicked position is one higher than the data index, so position 1 maps
					// to list.get(0).
					UserInfo enti = list.get(position - 1);
					
					ImageView iv_radio = (ImageView)view.findViewById(R.id.iv_radio);
					
					// SYSTEM rows can never be selected, and admins cannot select other ADMIN
					// rows; the adapter hides their radios by the same rule.
					if("SYSTEM".equalsIgnoreCase(enti.getAccessControlType())
							|| ("admin".equalsIgnoreCase(intentFlag) && "ADMIN".equalsIgnoreCase(enti.getAccessControlType()))){
						return;
					}
					
					// The first pick fixes the role for the whole selection. For example, after an
					// ADMIN row is picked, taps on MEMBER rows do nothing until every ADMIN is
					// unselected again.
					if("".equals(currentIdentity)){
						currentIdentity = enti.getAccessControlType();
					}
					
					// only members of the same role can be selected together
					if(enti.getAccessControlType().equals(currentIdentity)){
						if(userIds != null){
							
							// Tapping toggles the row; removing the last id resets currentIdentity
							// so that a row of any role can start the next selection.
							if(userIds.contains(enti.getUserId() + "")){
								userIds.remove(enti.getUserId() + "");
								if(userIds.size() == 0){
									currentIdentity = "";
								}
								iv_radio.setImageResource(R.drawable.radio_uncheck);
							}else{
								userIds.add(enti.getUserId() + "");
								iv_radio.setImageResource(R.drawable.radio_checked);
							}
						}
					}
				}
			}
		});
	}
	
	/**
	 * Turns pull-to-load-more and pull-to-refresh on or off together; the listener is set again in
	 * both cases.
	 */
	public void setXListview(boolean isEnable){
		if(isEnable){
			listview_member.setPullLoadEnable(true);
	        listview_member.setXListViewListener(this);
	        listview_member.setPullRefreshEnable(true);
		}else{
			listview_member.setPullLoadEnable(false);
	        listview_member.setXListViewListener(this);
	        listview_member.setPullRefreshEnable(false);
		}
	}

	public void getIntentVal(){
		Intent intent = getIntent();
		// Overwrites the field defaults; any string extra that is absent comes back as null.
		groupId = intent.getStringExtra("groupId");
		intentFlag = intent.getStringExtra("intentFlag");
		totalCount = intent.getIntExtra("totalCount", 0);
	}
	
	public void initData(){
		// Example: pageIndex 1 with pageSize 10 gives offset 10. Both values are sent as strings,
		// and the reply arrives under code 13444343.
		offset = pageIndex * pageSize;
		api.getCircleMemberList(groupId, offset + "", pageSize + "", this, 13444343);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(imageLoader != null){
			// ImageLoader.getInstance() is a process-wide singleton, so this clears the disk and
			// memory caches for every screen that uses it, not only this one.
			imageLoader.clearDiscCache();
			imageLoader.clearMemoryCache();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right:
			setXListview(!"unshow".equals(isShow));
			// Pulling is turned off when entering management mode and back on when leaving it.
			if("unshow".equals(isShow)){
				isShow = "show";
				btn_right.setText("取消");
				tv_title.setText("成员管理");
				layout_kick.setVisibility(View.VISIBLE);
			}else{
				isShow = "unshow";
				btn_right.setText("管理");
				tv_title.setText("成员");
				layout_kick.setVisibility(View.GONE);
				
				clearUserList();
			}
			// Redraws every row so the radios appear, disappear or uncheck to match the new mode.
			mAdapter.notifyDataSetChanged();
			break;
		case R.id.tv_promotion_circle:
			if(userIds != null && userIds.size() > 0){
				// Promotion is refused when the selection is already ADMIN; the comparison here
				// ignores case.
				if("ADMIN".equalsIgnoreCase(currentIdentity)){
					ToastUtils.ShowTextToastShort(this, "管理员不能再被晋升..");
				}else{
					// The ids are serialized before clearSelection empties userIds, and the
					// request is sent afterwards using that captured string.
					String uids = GsonParseJsonUtils.getJsonStringByList(userIds);
					clearUserList();
					mAdapter.notifyDataSetChanged();
					api.updateGroupMembers(groupId, uids, Constants.uid, "ADMIN", this, 13345);
				}
			}else{
				ToastUtils.ShowTextToastShort(this, "请选择要晋升的成员");
			}
			break;
		case R.id.tv_downgrade_circle:
			if(userIds != null && userIds.size() > 0){
				// Demotion is refused when the selection is MEMBER; unlike the promote check, this
				// comparison is case-sensitive.
				if("MEMBER".equals(currentIdentity)){
					ToastUtils.ShowTextToastShort(this, "普通成员不能再被降级..");
				}else{
					String uids = GsonParseJsonUtils.getJsonStringByList(userIds);
					clearUserList();
					mAdapter.notifyDataSetChanged();
					api.updateGroupMembers(groupId, uids, Constants.uid, "MEMBER", this, 13346);
				}
			}else{
				ToastUtils.ShowTextToastShort(this, "请选择要降级的成员");	
			}
			break;
		case R.id.tv_black_circle:
			if(userIds != null && userIds.size() > 0){
				String uid = MyApplication.getInstance().getLoginUserInfo().getUserId();
				String uids = GsonParseJsonUtils.getJsonStringByList(userIds);
				// Delete type "3" is used for blacklisting and "2" for kicking; both send the
				// logged-in user's id as the operator.
				api.deleteGroupMembers(groupId, uids, "3", uid, this, 13347);
				removedCount = userIds.size();
				clearUserList();
				mAdapter.notifyDataSetChanged();
			}else{
				ToastUtils.ShowTextToastShort(this, "请选择要拉黑的成员..");
			}
			break;
		case R.id.tv_exit_circle:
			if(userIds != null &&  userIds.size() > 0){
				String uid = MyApplication.getInstance().getLoginUserInfo().getUserId();
				String uids = GsonParseJsonUtils.getJsonStringByList(userIds);
				api.deleteGroupMembers(groupId, uids, "2", uid, this, 13343);
				removedCount = userIds.size();
				clearUserList();
				mAdapter.notifyDataSetChanged();
			}else{
				ToastUtils.ShowTextToastShort(this, "请选择要踢出的成员..");
			}
			break;
		default:
			break;
		}
		
	}
	
	private void clearUserList(){
		if(userIds != null){
			userIds.clear();
		}
		currentIdentity = "";
	}

	@Override
	public void resultBack(Object... param) {
		// The first parameter is the request code given to CircleAPI, and it selects which reply
		// is being handled.
		int flag = (Integer) param[0];
		switch (flag) {
		case 13444343:
			/** 群成员列表返回结果 */
			if(param.length > 0) {
				if(param[1] != null && param[1] instanceof String) {
					String datas = param[1].toString();
					try {
						JSONObject json = new JSONObject(datas);
						if(json.getBoolean("success")) {
							JSONArray dataArray = json.getJSONArray("data");
							// Each entry must contain every field read with getString or getInt,
							// otherwise a JSONException ends the loop and shows the parse-failed
							// toast. userId and topNum use optInt and default to 0.
							for (int i = 0; i < dataArray.length(); i++) {
								JSONObject eachObj = (JSONObject) dataArray.get(i);
								String groupId = eachObj.getString("groupId");
								String createTime = eachObj.getString("createTime");
								int status = eachObj.getInt("status");
								String nickName = eachObj.getString("nickName");
								String lastUpdateTime = eachObj.getString("lastUpdateTime");
								int userId = eachObj.optInt("userId");
								int topNum = eachObj.optInt("topNum");
								String gender = eachObj.getString("gender");
								String logoUrl = eachObj.getString("logoUrl");
								int totalMileage = eachObj.getInt("totalMileage");
								String lastLoginTime = eachObj.getString("lastLoginTime");
								String accessControlType = eachObj.getString("accessControlType");
								
								UserInfo member = new UserInfo();
								member.setGroupId(groupId);
								member.setCreateTime(createTime);
								member.setStatus(status);
								member.setNickName(nickName);
								member.setLastUpdateTime(lastUpdateTime);
								member.setUserId(userId + "");
								member.setTopNum(topNum);
								member.setGender(gender);
								member.setLogoUrl(logoUrl);
								member.setTotalMileage(totalMileage);
								member.setLastLoginTime(lastLoginTime);
								member.setAccessControlType(accessControlType);
								
								// Role tags 2, 1 and 0 for SYSTEM, ADMIN and MEMBER drive the sort
								// below; any other type keeps whatever roleTag UserInfo defaults
								// to.
								if("SYSTEM".equals(accessControlType)){
									member.setRoleTag(2);
									sysList.add(member);
								}else if("ADMIN".equals(accessControlType)){
									member.setRoleTag(1);
									adminList.add(member);
								}else if("MEMBER".equals(accessControlType)){
									member.setRoleTag(0);
									memberList.add(member);
								}
								
								// Rows are appended rather than replaced, so callers must clear
								// list before requesting page zero.
								list.add(member);
							}

							// higher role first
							Collections.sort(list, new Comparator<UserInfo>() {
								@Override
								public int compare(UserInfo lhs, UserInfo rhs) {
									if(lhs.getRoleTag() == rhs.getRoleTag()){
										return 0;
									}
									return lhs.getRoleTag() > rhs.getRoleTag() ? -1 : 1;
								}
							});
							
							// runOnUiThread runs the refresh at once on the UI thread and posts it
							// from any other thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mAdapter.notifyDataSetChanged();
								}
							});
                        }else{
							// Only error codes 400, 809 and 500 produce a message; any other code
							// fails silently.
							int errCode = json.getInt("errorCode");
							if(errCode == 400){
								ToastUtils.ShowTextToastShort(this, "groupId为空");
							}else if(errCode == 809){
								ToastUtils.ShowTextToastShort(this, "通过groupId找不到相应的Group");
							}else if(errCode == 500){
								ToastUtils.ShowTextToastShort(this, "创建Group错误");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.ShowTextToastShort(this, getResources().getString(R.string.json_parse_failed));
					}
				}
			}
			break;
		case 13343:
			/** 踢出群成员 */
			if(param.length > 0 && param[1] != null && param[1] instanceof String) {
				String datas = param[1].toString();
				try {
					JSONObject json = new JSONObject(datas);
					if(json.getBoolean("success")) {
					    // Calling onClick with btn_right flips the same mode toggle as the manage
					    // button, which also clears the selection and redraws the list.
					    onClick(btn_right);
						ToastUtils.ShowTextToastShort(CircleMemberActivity.this, "踢出成员成功");
						
						// Example: totalCount 12 with 3 members kicked gives 9, which is broadcast
						// as the string "9" under the "peopleNo" extra.
						totalCount -= removedCount;
						Intent kickIntent = new Intent("com.action.kick");
						kickIntent.putExtra("peopleNo", totalCount + "");
						this.sendBroadcast(kickIntent);
						
						if(list.size() > 0){
							list.clear();
							sysList.clear();
							memberList.clear();
							adminList.clear();
						}
						
						// Resets to the first page so the list is rebuilt from the server and
						// reflects the removed members.
						pageIndex = 0;
						offset = pageIndex * pageSize;
						api.getCircleMemberList(groupId, offset + "", pageSize + "", this, 13444343);
                    }else{
						int errCode = json.getInt("errorCode");
						if(errCode == 400){
							ToastUtils.ShowTextToastShort(this, "参数异常");
						}else if(errCode == 809){
							ToastUtils.ShowTextToastShort(this, "通过groupId找不到相应的Group");
						}else if(errCode == 500){
							ToastUtils.ShowTextToastShort(this, "服务器异常");
						}
					}
                } catch (JSONException e) {
                	e.printStackTrace();
					ToastUtils.ShowTextToastShort(this, getResources().getString(R.string.json_parse_failed));
                }
			}
			break;
		case 13345:
			/** 成员晋升 */
			if(param.length > 0 && param[1] != null && param[1] instanceof String) {
				String datas = param[1].toString();
					try {
						JSONObject json = new JSONObject(datas);
						if(json.getBoolean("success")) {
						    // After a role change the list is reloaded from page zero, so changed
						    // members move to their new role group.
						    onClick(btn_right);
							ToastUtils.ShowTextToastShort(CircleMemberActivity.this, "晋升成员成功");
							
							if(list.size() > 0){
								list.clear();
								sysList.clear();
								memberList.clear();
								adminList.clear();
							}
							
							pageIndex = 0;
							offset = pageIndex * pageSize;
							api.getCircleMemberList(groupId, offset + "", pageSize + "", this, 13444343);
                        }else{
                        	ToastUtils.ShowTextToastShort(this, "晋升成员出错..");
                        }
					} catch (Exception e) {
						// This branch and the demote branch catch any Exception, not only JSON
						// errors, and report both with the same parse-failed toast.
						System.out.println("error091 = " + e.toString());
						ToastUtils.ShowTextToastShort(this, getResources().getString(R.string.json_parse_failed));
					}
			}
			break;
		case 13346:
			/** 成员降级 */
			if(param.length > 0 && param[1] != null && param[1] instanceof String) {
				String datas = param[1].toString();
					try {
						JSONObject json = new JSONObject(datas);
						if(json.getBoolean("success")) {
						    onClick(btn_right);
							ToastUtils.ShowTextToastShort(CircleMemberActivity.this, "降级成员成功");
							
							if(list.size() > 0){
								list.clear();
								sysList.clear();
								memberList.clear();
								adminList.clear();
							}
							
							pageIndex = 0;
							offset = pageIndex * pageSize;
							api.getCircleMemberList(groupId, offset + "", pageSize + "", this, 13444343);
                        }else{
                        	ToastUtils.ShowTextToastShort(this, "降级成员出错..");
                        }
					} catch (Exception e) {
						System.out.println("error092 = " + e.toString());
						ToastUtils.ShowTextToastShort(this, getResources().getString(R.string.json_parse_failed));
					}
			}
			break;
		case 13347:
			/** 拉黑成员 */
			
			if(param.length > 0 && param[1] != null && param[1] instanceof String) {
				String datas = param[1].toString();
				try {
					JSONObject json = new JSONObject(datas);
					if(json.getBoolean("success")) {
					    onClick(btn_right);
						ToastUtils.ShowTextToastShort(CircleMemberActivity.this, "拉黑成员成功");
						
						// Uses the count saved when the blacklist request was sent, because the
						// selection itself is already cleared.
						totalCount -= removedCount;
						Intent kickIntent = new Intent("com.action.kick");
						kickIntent.putExtra("peopleNo", totalCount + "");
						this.sendBroadcast(kickIntent);
						
						if(list.size() > 0){
							list.clear();
							sysList.clear();
							memberList.clear();
							adminList.clear();
						}
						
						pageIndex = 0;
						offset = pageIndex * pageSize;
						api.getCircleMemberList(groupId, offset + "", pageSize + "", this, 13444343);
                    }else{
						int errCode = json.getInt("errorCode");
						if(errCode == 400){
							ToastUtils.ShowTextToastShort(this, "参数异常");
						}else if(errCode == 809){
							ToastUtils.ShowTextToastShort(this, "通过groupId找不到相应的Group");
						}else if(errCode == 500){
							ToastUtils.ShowTextToastShort(this, "服务器异常");
						}
					}
                } catch (JSONException e) {
                	e.printStackTrace();
					ToastUtils.ShowTextToastShort(this, getResources().getString(R.string.json_parse_failed));
                }
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Ends both pull animations and sets the refresh-time label to "刚刚".
	 */
	private void onLoad() {
		listview_member.stopRefresh();
		listview_member.stopLoadMore();
		listview_member.setRefreshTime("刚刚");
	}
	
	/**
	 * handleMessage does nothing; the handler is only used to run the delayed refresh and
	 * load-more tasks.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
		}
	};

	@Override
	public void onRefresh() {
		// After a 2000 ms delay, re-enables pulling, empties every list and reloads page zero.
		// onLoad stops the animation as soon as the request has been issued.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				setXListview(true);
				pageIndex = 0;
				if(list.size() > 0){
					list.clear();
					sysList.clear();
					memberList.clear();
					adminList.clear();
				}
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
				setXListview(true);
				// Advances one page and appends it. For example, pageIndex 0 becomes 1, so the
				// next request asks for offset 10.
				pageIndex += 1;
				initData();
				onLoad();
			}
		}, 2000);
		
	}
	
	/**
	 * Renders the shared member list, one row per UserInfo. It adds a role header at each change
	 * of role and shows selection radios in management mode. It reads the activity's isShow,
	 * userIds, intentFlag and image loader directly.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<UserInfo> list;
		private Context context;
		
		public MyAdapter(Context context, List<UserInfo> list) {
			this.context = context;
			this.list = list;
			inflater = (LayoutInflater) MyApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id, so ids shift whenever the list is re-sorted
			// or cleared.
			return position;
		}
		
		@Override
		public boolean isEnabled(int position) {
			return super.isEnabled(position);
		}
		
		/**
		 * Shows the radio container only when the given mode string is "show"; the radio argument
		 * itself is not touched.
		 */
		public void setAllRadio(LinearLayout layout_radio, ImageView radio, String isShow) {
			if ("show".equals(isShow)) {
				layout_radio.setVisibility(View.VISIBLE);
			} else {
				layout_radio.setVisibility(View.GONE);
			}
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder1 viewHolder;
			// Inflates member_item1 only when no recycled view is available; otherwise it reuses
			// the view holder stored in the row's tag.
			if (convertView == null) {
				viewHolder = new ViewHolder1();
				convertView = inflater.inflate(R.layout.member_item1, null);
				
				viewHolder.layout_role = (LinearLayout)convertView.findViewById(R.id.layout_role);
				viewHolder.title = (TextView) convertView.findViewById(R.id.tv_role);
				
				viewHolder.layout_radio = (LinearLayout) convertView.findViewById(R.id.layout_radio);
				viewHolder.iv_radio = (ImageView) convertView.findViewById(R.id.iv_radio);
				
				viewHolder.member_img = (ImageView) convertView.findViewById(R.id.member_avatar);
				viewHolder.member_name = (TextView) convertView.findViewById(R.id.member_name);
				viewHolder.genderImg = (ImageView) convertView.findViewById(R.id.genderImg);
				viewHolder.tv_kilo = (TextView) convertView.findViewById(R.id.tv_kilo);
				viewHolder.tv_history_kilo = (TextView) convertView.findViewById(R.id.tv_history);
				viewHolder.view_line = convertView.findViewById(R.id.view_line);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder1) convertView.getTag();
			}
			final UserInfo entity = list.get(position);
			
			// Rows without a URL pass null, so the loader shows the configured empty-URI avatar
			// instead of a stale image from a recycled row.
			if(!"".equals(entity.getLogoUrl()) && entity.getLogoUrl() != null){
				imageLoader.displayImage(entity.getLogoUrl(), viewHolder.member_img, options);
			}else{
				imageLoader.displayImage(null, viewHolder.member_img, options);
			}
			
			viewHolder.member_name.setText(entity.getNickName());
			
			// Gender "0" shows the male icon, and any other value, including null, shows the
			// female icon.
			if("0".equals(entity.getGender())){
				viewHolder.genderImg.setBackgroundResource(R.drawable.male);
			}else{
				viewHolder.genderImg.setBackgroundResource(R.drawable.female);
			}
			// Integer division truncates toward zero, so 12345 becomes "12km".
			viewHolder.tv_kilo.setText((entity.getTotalMileage()/1000) + "km");
			viewHolder.tv_history_kilo.setText(entity.getLastLoginTime());
			
			String currentStr = list.get(position).getAccessControlType();
			
			String previewStr;
			
			// The first row compares against " ", which matches no role, so row 0 always gets a
			// header. This relies on the list being sorted by role.
			if(position - 1 >= 0){
				previewStr = list.get(position - 1).getAccessControlType();
			}else{
				previewStr = " ";
			}
			
			// show a role header at the first item of each role group
			if (!previewStr.equals(currentStr)) {   
				
				// Anything other than SYSTEM or ADMIN is labelled with the plain member title.
				if("SYSTEM".equals(currentStr)){
					currentStr = "团长";
				}else if("ADMIN".equals(currentStr)){
					currentStr = "管理员";
				}else{
					currentStr = "成员";
				}
				
				
				viewHolder.layout_role.setVisibility(View.VISIBLE);
				viewHolder.title.setVisibility(View.VISIBLE);
				viewHolder.title.setText(currentStr);
				
			} else {
				viewHolder.layout_role.setVisibility(View.GONE);
				viewHolder.title.setVisibility(View.GONE);
			}
			if(position == 2 && previewStr.equals(list.get(position).getAccessControlType())){
                viewHolder.title.setVisibility(View.GONE);
            }
			
			if("show".equals(isShow)){
				viewHolder.layout_radio.setVisibility(View.VISIBLE);
				// Recycled rows must be reset from userIds every time, or a checked radio would
				// carry over to another member.
				if(userIds.contains(entity.getUserId() + "")){
					viewHolder.iv_radio.setImageResource(R.drawable.radio_checked);
				}else{
					viewHolder.iv_radio.setImageResource(R.drawable.radio_uncheck);
				}
			}else{
				viewHolder.layout_radio.setVisibility(View.GONE);
			}
			
			// Hides the radio on rows the click handler refuses to select, so what the user sees
			// matches what can be picked.
			if(entity.getAccessControlType().equalsIgnoreCase("SYSTEM") 
					|| (intentFlag.equalsIgnoreCase("admin") && entity.getAccessControlType().equalsIgnoreCase("ADMIN"))){
				viewHolder.layout_radio.setVisibility(View.GONE);
			}
			
			// The divider is hidden only on the final row.
			if(position == list.size() - 1){
				viewHolder.view_line.setVisibility(View.GONE);
			}else{
				viewHolder.view_line.setVisibility(View.VISIBLE);
			}
			
			// A new listener is attached on every bind so a recycled avatar opens the member now
			// shown in that row, passing the UserInfo and the "GROUP" module type.
			viewHolder.member_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CircleMemberActivity.this, UserDetailActivity.class);
					intent.putExtra("userinfo",  entity);
					intent.putExtra("moduleType",  "GROUP");
					CircleMemberActivity.this.startActivity(intent);
				}
			});
			
			return convertView;
		}
		
		/**
		 * Caches the row's child views after the first inflate so later binds skip findViewById.
		 * It covers the role header, the selection radio, the avatar, the name, the gender icon,
		 * the distance and last-login texts, and the divider.
		 */
		final class ViewHolder1 {
			LinearLayout layout_role;
			TextView title;
			
			LinearLayout layout_radio;
			ImageView iv_radio;
			
			ImageView member_img;
			TextView member_name;
			ImageView genderImg;
			TextView tv_kilo;
			TextView tv_history_kilo;
			View view_line;
		}
	}
	
}
