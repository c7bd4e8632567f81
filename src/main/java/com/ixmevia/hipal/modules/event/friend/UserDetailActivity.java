/*
 * Shows another user's profile header and a paged list of their sports records, and lets the
 * viewer either open a chat or send a friend request. onCreate binds the UserInfo passed in the
 * intent, then initData asks FriendAPI for fresh details. Each FriendAPI answer comes back through
 * resultBack, tagged by a request flag: 1313 is details, 1314 is a friend request and 140123 is
 * records. Parsed details and records are handed to mHandler as messages, and it redraws the
 * views. A details message also triggers the first records request, so records are only fetched
 * once details have arrived.
 */
package com.ixmevia.hipal.modules.event.friend;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.FriendAPI;
import com.ixmevia.hipal.bean.RecordEntity;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.circle.ImageBrowseActivity;
import com.ixmevia.hipal.modules.circle.view.XListView;
import com.ixmevia.hipal.modules.event.adapter.TimeAxisAdapter;
import com.ixmevia.hipal.modules.person.chat.ChatActivity;
import com.ixmevia.hipal.utils.DateTimeUtils;
import com.ixmevia.hipal.utils.DensityUtil;
import com.ixmevia.hipal.utils.UIThreadUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	private Button btn_bottom;
	String uid = "";  		//申请方
	/**
	 * Id of the user being viewed. initData sets it from memberModule, and it is the target of the
	 * details and friend requests.
	 */
	String join_friend_id = ""; 
	
	/**
	 * Profile handed over in the intent under "userinfo". It fills the header at once, before
	 * server data arrives, and supplies the ids used for record queries.
	 */
	private UserInfo memberModule;
	
	private ImageLoader imageLoader;  // 图片缓存类
	private SimpleDateFormat sdf;
	private DisplayImageOptions options;
	private Button btn_left;
	private Resources resource;
	
	private FriendAPI friendApi;  // 好友相关信息
	/**
	 * initData issues one details request, so at most one entry is appended here. onClick and the
	 * bottom button read only index 0; while the list is empty, avatar taps send an empty path and
	 * bottom-button taps do nothing.
	 */
	private List<UserInfo> userinfoList;

	private XListView listview_record;
	private TextView tv_friend_count; //好友个数
	private TextView tv_total_kilo;  //公里
	private TextView tv_sports_count;//运动次数
	private ImageView user_avatar;  //头像
	private TextView tv_name;      //用户名
	private ImageView iv_gender;  // 性别
	private TextView tv_sign;     //个性签名
	private TextView tv_title;
	private TimeAxisAdapter adapter;
	/**
	 * Shared with the adapter and changed in place, so adding or clearing entries followed by
	 * notifyDataSetChanged updates the list.
	 */
	private List<RecordEntity> recordList;
	private String moduleType = ""; 
	private String resourceId = ""; 
	// 记录数查询
	private int pageSize = 5;
	private int pageIndex = 0;
	/**
	 * Number of records to skip, computed as pageIndex * pageSize; for example, page 2 with size 5
	 * gives offset 10.
	 */
	private int offset = 0;
	
	/**
	 * Handler message codes, kept distinct from the FriendAPI request flags 1313, 1314 and 140123.
	 */
	private static final int GET_USERINFO=  12313;
	private static final int GET_USER_RECORD=  3242;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);
		// The order matters: the intent must be read before bindView and initData use
		// memberModule, and views must exist before listeners are attached or data is bound.
		getIntentVal();
		initImageUtil();
		initView();
		initListener();
		bindView();
		initData();
	}

	private void getIntentVal() {
		Intent intent = getIntent();
		memberModule = (UserInfo) intent.getSerializableExtra("userinfo");
		 moduleType = intent.getStringExtra("moduleType");
	} 
	
	private void initImageUtil() {
		imageLoader = ImageLoader.getInstance();
		// Avatars fall back to a default picture when loading, when the URI is empty and on
		// failure, and they are cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.default_male720)
        .showImageForEmptyUri(R.drawable.default_male720)
        .showImageOnFail(R.drawable.default_male720) // resource or drawable 			
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
        .displayer(new FadeInBitmapDisplayer(100))// 淡入
        .displayer(new RoundedBitmapDisplayer(360)) 
        .bitmapConfig(Bitmap.Config.RGB_565)            
        .build();
	}
	// 绑定用户数据
	public void bindView() {
		// With no intent profile the header stays blank until the server details arrive; initData
		// still reads memberModule, though.
		if (memberModule != null) {
			String logourl = "";
			// An empty logo URL is swapped for a bundled drawable URI so the loader still shows an
			// image.
			if("".equals(memberModule.getLogoUrl())){
				logourl = "drawable://2130837826";
			}else{
				logourl = memberModule.getLogoUrl();
			}
			imageLoader.displayImage(logourl, user_avatar, options);
			// Only the gender value "0" gets the male icon; any other value, including null, shows
			// the female icon.
			if("0".equals(memberModule.getGender())){
				iv_gender.setImageResource(R.drawable.user_male);
			}else{
				iv_gender.setImageResource(R.drawable.user_female);
			}
			tv_name.setText(memberModule.getNickName());
			tv_sign.setText(memberModule.getSignature()); 
			tv_friend_count.setText(memberModule.getFriendNum()+"");
			tv_sports_count.setText(memberModule.getSportsNum()+"");
			// Total mileage is divided by 1000 before formatting; for example, 12345 becomes
			// 12.345 and is then passed to Constants.df2.
			tv_total_kilo.setText(Constants.df2.format(Double.parseDouble(memberModule.getTotalMileage()+"")/1000)+"");
			// The bottom button is hidden when the viewer is looking at their own profile, so a
			// user cannot chat with or befriend themselves.
			if(memberModule.getUserId().equals(Constants.uid)){  // 如果是自己的，则不显示底部按钮
				btn_bottom.setVisibility(android.view.View.GONE);
			}
		}
	}
	
	@Override
	 public  void initView() {
		super.initView();
		resource = getResources();
		btn_left = (Button)findViewById(R.id.btn_left);
			tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("详细资料");
		// The profile widgets live in a separate header view, so they scroll with the record list
		// rather than staying fixed.
		View headview = LayoutInflater.from(this).inflate(R.layout.user_info_headview, null);
		user_avatar = (ImageView) headview.findViewById(R.id.user_avatar);
		tv_name= (TextView) headview.findViewById(R.id.tv_name);
		iv_gender = (ImageView) headview.findViewById(R.id.iv_gender);
		tv_sign = (TextView) headview.findViewById(R.id.tv_sign);
		tv_friend_count = (TextView) headview.findViewById(R.id.tv_friend_count);
		tv_total_kilo = (TextView) headview.findViewById(R.id.tv_total_kilo);
		tv_sports_count = (TextView) headview.findViewById(R.id.tv_sports_count);
		listview_record= (XListView) findViewById(R.id.listview_record);
		btn_bottom = (Button) findViewById(R.id.btn_bottom);
		// The header is added before setAdapter is called.
		listview_record.addHeaderView(headview);
		friendApi = new FriendAPI();
		userinfoList = new ArrayList<UserInfo>();
		recordList = new ArrayList<RecordEntity>();
		sdf = new SimpleDateFormat("yyyy-MM-dd");
	    adapter = new TimeAxisAdapter(this,recordList);
		listview_record.setAdapter(adapter);
	}
	
	@Override
	public void initListener() {
		super.initListener();
		btn_left.setOnClickListener(this);
		btn_bottom.setOnClickListener(this);
		user_avatar.setOnClickListener(this);
		// Only pull-up loading is enabled. Pull-down refresh is switched off, so onRefresh is not
		// expected from a pull gesture.
		listview_record.setPullLoadEnable(true);
		listview_record.setXListViewListener(this);
		listview_record.setPullRefreshEnable(false);
	}

	public void initData() {
		uid = Constants.uid; 
		join_friend_id =memberModule.getUserId()+"";
		// With no logged-in id stored in Constants.uid, no details request is sent, and because of
		// that records are never loaded either.
		if (!"".equals(uid)) {
			friendApi.getMemberDetail(uid, join_friend_id, this, 1313);
		}
	}

	public void loadRecordData(){
		offset = pageIndex * pageSize;
		// This local uid comes from the application's login info and hides the field of the same
		// name.
		String uid = MyApplication.getInstance().getLoginUserInfo().getUserId();
		// resourceId is chosen by moduleType. For any other value, including a null extra, it
		// keeps its previous value, which starts as "".
		if("GROUP".equals(moduleType)){
			resourceId = memberModule.getGroupId(); 
		}else if("EVENT".equals(moduleType)){
			resourceId = memberModule.getEventId(); 
		}else if("FRIEND".equals(moduleType)){
			resourceId = memberModule.getUserId()+"";  
		}
		// The response comes back through resultBack with flag 140123.
		friendApi.getRecords(uid, memberModule.getUserId()+"", moduleType, resourceId, offset+"", pageSize+"",this,140123);
	}
 
 @Override
public void onClick(View v) {
	switch(v.getId()) {
	case R.id.btn_left:
		finish();
		break;
	case R.id.user_avatar:
	    // The image browser gets a one-item list holding the server avatar URL, or an empty path
	    // if details have not loaded yet.
	    ArrayList<String> picture = new ArrayList<String>();
		Intent intent = new Intent(this, ImageBrowseActivity.class);
	    if(userinfoList != null && userinfoList.size()>0){
	    	picture.add(userinfoList.get(0).getLogoUrl());
	    }else{
	    	picture.add("");
	    }
		intent.putStringArrayListExtra("imagePaths", picture);
		intent.putExtra("Tag", Constants.REMOTE);
	    intent.putExtra("position", 0);
	    intent.putExtra("SHOW_TITLE", true);
		startActivity(intent);
		break;
	case R.id.btn_bottom: // 申请加为好友，
		// The action depends on the server's myFriend flag. Friends go to a one-to-one chat
		// (chatType 1) and this screen closes; everyone else triggers an apply request answered
		// under flag 1314.
		if(userinfoList != null && userinfoList.size()>0){
			UserInfo us = userinfoList.get(0);
			if(us.isMyFriend()){  //如果已经是好友，进入聊天
				Intent chat = new Intent(this, ChatActivity.class);
				chat.putExtra("chatId", us.getUserId());
				chat.putExtra("chatType", 1);
				chat.putExtra("userName", us.getNickName());
				Bundle b = new Bundle();
				b.putSerializable("UserInfo", us);
				chat.putExtras(b);
				startActivity(chat);
				finish();
			}else{  // 否则 申请加为好友
				friendApi.applyFriend(uid, join_friend_id, this,1314);
			} 
		}
		break;
	}
	
 }
 
	 /**
	  * Created during activity construction, so it runs messages on the main thread that owns the
	  * views.
	  */
	 private Handler mHandler = new Handler(){ 
		 @Override
		public void handleMessage(Message msg) {
				switch (msg.what) {
				case GET_USERINFO:
					// Redraws the header with server data, which replaces whatever bindView showed
					// from the intent, and sets the button label from the friend status.
					List<UserInfo> userinfoList = (List<UserInfo>) msg.obj;
					if(userinfoList != null && userinfoList.size() > 0){
						UserInfo us = userinfoList.get(0);
						String logourl = "";
						if("".equals(us.getLogoUrl())){
							logourl = "drawable://2130837826";
						}else{
							logourl = us.getLogoUrl();
						}
						imageLoader.displayImage(logourl, user_avatar, options);
						if("0".equals(us.getGender())){
							iv_gender.setImageResource(R.drawable.user_male);
						}else{
							iv_gender.setImageResource(R.drawable.user_female);
						}
						tv_name.setText(us.getNickName());
						tv_sign.setText(us.getSignature());
						tv_friend_count.setText(us.getFriendNum()+"");
						tv_sports_count.setText(us.getSportsNum()+"");
						tv_total_kilo.setText(Constants.df2.format(Double.parseDouble(us.getTotalMileage()+"")/1000)+"");
						if(us.isMyFriend()){
							btn_bottom.setText(resource.getString(R.string.send_message));  // btn_buttom 表示的是“发消息”，“申请”，“等待申请中”
							btn_bottom.setTextColor(Color.parseColor("#008DCA"));
							btn_bottom.setTextSize(DensityUtil.dip2px(UserDetailActivity.this, 9));
						}else{
							btn_bottom.setText(resource.getString(R.string.join_friend));  // btn_buttom 表示的是“发消息”，“申请”，“等待申请中”
							btn_bottom.setTextColor(Color.parseColor("#008DCA"));
							btn_bottom.setTextSize(DensityUtil.dip2px(UserDetailActivity.this, 9));
						} 
					}
					// Runs even when the details list is empty, so the first records page is
					// requested after every details message.
					loadRecordData();
					break; 
				
				case GET_USER_RECORD:
					List<RecordEntity> recordlist = (List<RecordEntity>) msg.obj;
					// recordList is already filled in resultBack; here the adapter is only told to
					// redraw, and only when the list is not empty.
					if(recordlist != null && recordlist.size() > 0){
						adapter.notifyDataSetChanged();
					} 
					break;
				// Sets the button to the send-message label, matching the friend case above.
				case 1001:
					btn_bottom.setText(resource.getString(R.string.send_message));  // btn_buttom 表示的是“发消息”，“申请”，“等待申请中”
					btn_bottom.setTextColor(Color.parseColor("#008DCA"));
					btn_bottom.setTextSize(DensityUtil.dip2px(UserDetailActivity.this, 9));
					break;
				// Sets the button to the pending-application label, matching what a successful
				// friend request shows.
				case 1002:
					btn_bottom.setText("等待申请中");
					btn_bottom.setTextColor(Color.parseColor("#008DCA"));
					btn_bottom.setTextSize(DensityUtil.dip2px(UserDetailActivity.this, 9));
					break;
				default:
					break;
				}
		}
	 };
	 
	 @Override
		public void resultBack(Object... param) {
			super.resultBack(param);
			// param[0] is the request flag passed to FriendAPI, and param[1] is the raw JSON
			// response string.
			int flag = (Integer)param[0];
			switch (flag) { 
			case 1313:   // 获取某个用户详细资料(含好友申请状态) 
				// Only a String body is parsed. Anything else is ignored without any message.
				if (param.length > 0 && param[1] != null && param[1] instanceof String) {
					String datas = param[1].toString();
					try { 
						JSONObject json = new JSONObject(datas);
						JSONArray dataArray;
						boolean success = json.getBoolean("success"); 
						if(success){
							dataArray = json.getJSONArray("data");
							if(dataArray != null && dataArray.length() > 0){
									// Only the first entry of data is used. Fields missing from it
									// take optInt/optString defaults (0 or ""), and the profile
									// fields copied are the ones the screen displays.
									JSONObject eachObj = (JSONObject) dataArray.get(0);
									int lastRecordMileage = eachObj.optInt("lastRecordMileage");
									int friendNum =  eachObj.optInt("friendNum");
									String createTime =eachObj.optString("createTime");
									String birthday =eachObj.optString("birthday");
									int sportsNum =  eachObj.optInt("sportsNum");
									String phone = eachObj.optString("phone");
									String weight = eachObj.optString("weight");
									String lastRecordTime = eachObj.optString("lastRecordTime");
									String lastUpdateTime = eachObj.optString("lastUpdateTime");
									String logoUrl = eachObj.optString("logoUrl");
									String bloodType = eachObj.optString("bloodType");
									boolean myFriend = eachObj.optBoolean("myFriend");
									String metrology = eachObj.optString("metrology");
									String height = eachObj.optString("height");
									String nickName = eachObj.optString("nickName");
									String email = eachObj.optString("email");
									int userId = eachObj.optInt("userId");
									String userName = eachObj.optString("userName");
									int topNum =  eachObj.optInt("topNum");
									String gender = eachObj.optString("gender");
									int totalMileage = eachObj.optInt("totalMileage");
									String signature = eachObj.optString("signature");   
									UserInfo userinfo = new UserInfo();
									userinfo.setUserId(userId+"");
									userinfo.setLastRecordMileage(lastRecordMileage);
									userinfo.setTotalMileage(totalMileage);
									userinfo.setLogoUrl(logoUrl);
									userinfo.setNickName(nickName);
									userinfo.setGender(gender);
									userinfo.setSignature(signature);
									userinfo.setMyFriend(myFriend);
									userinfo.setLastRecordTime(lastRecordTime);
									userinfo.setFriendNum(friendNum);
									userinfo.setSportsNum(sportsNum);
									// The user is appended to the list, not substituted, and the
									// same list is sent to the handler, which reads entry 0.
									userinfoList.add(userinfo); 
									Message msg = Message.obtain();
									msg.obj = userinfoList;
									msg.what = GET_USERINFO;
									mHandler.sendMessage(msg);
							}
							
						}else{
							// A known error code shows a matching message; unknown codes show
							// nothing. A response that lacks errorCode throws and shows the
							// parse-failure message instead.
							int errCode = json.getInt("errorCode");
							if (errCode == 400) {
								UIThreadUtils.runOnUiThread(this,"参数丢失");
							}else if (errCode == 811) {
								UIThreadUtils.runOnUiThread(this,"您无权限操作");
							}else if (errCode == 809) {
								UIThreadUtils.runOnUiThread(this,"用户不存在");
							}else if (errCode == 500) {
								UIThreadUtils.runOnUiThread(this,"服务器异常");
							} 
						} 
					} catch (JSONException e) { 
						e.printStackTrace();
						UIThreadUtils.runOnUiThread(this, getResources().getString(R.string.json_parse_failed));
					}
				} 
				
				break;
			case 1314:    //向该好友发送申请
				if (param.length > 0 && param[1] != null && param[1] instanceof String) {
					String datas = param[1].toString();
					try { 
						JSONObject json = new JSONObject(datas);
						boolean success = json.getBoolean("success"); 
						// On success the button changes to the pending label and the button
						// background right here, not through mHandler.
						if(success){
							UIThreadUtils.runOnUiThread(this, resource.getString(R.string.send_friend_apple));
							btn_bottom.setBackgroundResource(R.drawable.btn_join_friend);
							btn_bottom.setText("等待申请中");
							btn_bottom.setTextColor(Color.parseColor("#0087ca"));
							btn_bottom.setTextSize(DensityUtil.dip2px(UserDetailActivity.this, 9));
						}else{
							int errCode = json.getInt("errorCode");
							if (errCode == 400) {
								UIThreadUtils.runOnUiThread(this,"参数丢失");
							} else if (errCode == 500) {
								UIThreadUtils.runOnUiThread(this,"服务器异常");
							} else if (errCode == 801) {
								UIThreadUtils.runOnUiThread(this,"数据丢失(已经申请通过,但是好友表无数据)");
							} else if (errCode == 811) {
								UIThreadUtils.runOnUiThread(this,"您无权限操作");
							} else if (errCode == 809) {
								UIThreadUtils.runOnUiThread(this,"用户不存在(toUser不存在)");
							} else if (errCode == 804) {
								UIThreadUtils.runOnUiThread(this,"已经申请,不能重复申请");
							}else if (errCode == 832) {
								UIThreadUtils.runOnUiThread(this,"已为好友,不可申请");
							} 
						} 
					} catch (JSONException e) { 
						e.printStackTrace();
						UIThreadUtils.runOnUiThread(this, getResources().getString(R.string.json_parse_failed));
					}
				} 
				break;
			case 140123:
				if (param.length > 0 && param[1] != null && param[1] instanceof String) {
					String datas = param[1].toString();
					try { 
						JSONObject json = new JSONObject(datas); 
						JSONArray dataArray;
						boolean success = json.getBoolean("success"); 
						if(success){
							dataArray = json.getJSONArray("data");
							if(dataArray != null && dataArray.length() > 0){ 
								// Each record is appended to recordList and a GET_USER_RECORD
								// message is sent per record, so the adapter may redraw several
								// times for one page.
								for( int i = 0;i<dataArray.length();i++){ 
									JSONObject eachObj = (JSONObject) dataArray.get(i);
									String recordId = eachObj.optString("recordId");
									String startTime = eachObj.optString("startTime");
									int mileage = eachObj.optInt("mileage");
									int timeCost = eachObj.optInt("timeCost");
									int avgSpeed = eachObj.optInt("avgSpeed");
									int type = eachObj.optInt("type");
									int pace = eachObj.optInt("pace");
									JSONObject secondObj= eachObj.optJSONObject("recordSecondary");
									// recordSecondary may be absent; avgPace then defaults to 0.
									int avgPace = secondObj != null ? secondObj.optInt("avgPace") : 0;
									RecordEntity recordEntity = new RecordEntity();
									recordEntity.setRid(recordId);
									// The start time is parsed only when present, so an empty
									// value leaves it unset rather than passing "" to
									// DateTimeUtils.
									if (!TextUtils.isEmpty(startTime)) {
										recordEntity.setStartTime(DateTimeUtils.StrToDate(startTime));
									}
									recordEntity.setMileage(mileage);
									recordEntity.setTimeCost(timeCost);
									recordEntity.setSportType(type);
									recordEntity.setAvgPace(avgPace);
									recordList.add(recordEntity);
									Message msg = Message.obtain();
									msg.obj = recordList;
									msg.what = GET_USER_RECORD;
									mHandler.sendMessage(msg);
								}
							} 
						}else{
							int errCode = json.getInt("errorCode");
							switch (errCode) {
							case 400:
								UIThreadUtils.runOnUiThread(this,"权限为空");
								break;
							case 500:
								UIThreadUtils.runOnUiThread(this,"服务器异常");
								break;
							case 811:
								UIThreadUtils.runOnUiThread(this,"用户不存在");
								break;
							case 849:
								UIThreadUtils.runOnUiThread(this,"用户权限不允许查看");
								break; 
							} 
						} 
					} catch (JSONException e) { 
						e.printStackTrace();
						UIThreadUtils.runOnUiThread(this, getResources().getString(R.string.json_parse_failed));
					}
				}
				
				break;
			default:
				break;
			} 
		}

		@Override
		public void onRefresh() {
			// The reset runs after a 2000 ms delay. recordList is cleared before the new first
			// page is requested, and loadRecordData only sends the request, so
			// notifyDataSetChanged here first shows the emptied list.
			mHandler.postDelayed(new Runnable() { 
				@Override
				public void run() {
					pageIndex = 0;
					recordList.clear();
					loadRecordData(); 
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
					// The page index is raised before the request, so the next call asks for
					// offset (pageIndex * pageSize); for example, going from page 0 to 1 with size
					// 5 asks for offset 5. Records are appended to the existing list.
					pageIndex +=1;
					loadRecordData();
					adapter.notifyDataSetChanged();
					onLoad();
				}
			}, 2000);
		}
		/**
		 * Ends both the refresh and load-more indicators whichever one ran, and stamps the refresh
		 * time label.
		 */
		private void onLoad() {
			listview_record.stopRefresh();
			listview_record.stopLoadMore();
			listview_record.setRefreshTime("刚刚");
		}
}
