/*
 * Shows the current user's messages in three switchable lists: notices, requests, and recent chat
 * conversations from the EaseMob chat SDK. The message list arrives as the "messageList" intent
 * extra. splitMessage sorts it by whether replyDesc's decimal form starts with "888", parses the
 * JSON content of some codes into child records or friend-list entries, then adds notice rows from
 * MessageDao a page at a time. judgeChoice opens the first tab that has content. On leaving,
 * alllist is cut down to request entries and broadcast on "com.action.delmsg". Server replies come
 * back through resultBack, keyed by an integer flag in param[0].
 */
package com.ixmevia.hipal.modules.event;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContact;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.CircleMessageEntity;
import com.ixmevia.hipal.bean.MessageChild;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.db.dao.MessageDao;
import com.ixmevia.hipal.modules.circle.view.XListView;
import com.ixmevia.hipal.modules.event.adapter.MessageNotifyAdapter;
import com.ixmevia.hipal.modules.event.adapter.MessageRequestAdapter;
import com.ixmevia.hipal.modules.person.adapter.ChatAllHistoryAdapter;
import com.ixmevia.hipal.modules.person.chat.ChatActivity;
import com.ixmevia.hipal.utils.FileUtils;
import com.ixmevia.hipal.utils.MQTTUtils;
import com.ixmevia.hipal.utils.MessageUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.utils.UIThreadUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the back and tab buttons and takes the XListView refresh and
 * load-more callbacks; it also registers itself with MQTTUtils as a listener.
 */
public class DiscoverMessageActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{
	/**
	 * The back button plus three tab buttons; onClick restyles all three tabs together so only one
	 * looks selected.
	 */
	private Button discover_campaign_message_back_btn, discover_campaign_message_notify_btn,discover_campaign_message_request_btn
	,discover_campaign_message_chat_btn;
	//顶部导航
	 private XListView listview_notify;
	 private ListView listview_request;
	 private ListView listview_temp_chat;//临时会话
		
	/**
	 * Holds entries whose replyDesc does not start with "888", plus notice rows loaded from the
	 * database.
	 */
	private List<CircleMessageEntity> notifyList;
	/**
	 * Holds entries whose replyDesc starts with "888"; dealAccept can replace this reference with
	 * a list passed in.
	 */
	private List<CircleMessageEntity> requestList;

	private MessageNotifyAdapter message_notify_adapter;
	private MessageRequestAdapter message_request_adapter;
	
	/**
	 * Last user built from a 17101 notice or from dealAccept before it is saved to the friend
	 * list.
	 */
	private UserInfo tempUser=null;;
	/**
	 * Position in requestList that resultBack reads for flag 1231; set through addCommonIndex and
	 * 0 until then.
	 */
	public int addindex=0;
	
	public void addCommonIndex(int add_index){
		addindex=add_index;
	}
	/**
	 * Comes from the intent and may be null if the extra is absent; sendDelMsgReceiver,
	 * dealAcceptAfter and dealRefuse change it in place.
	 */
	private List<CircleMessageEntity> alllist;
	/**
	 * Cached friend entries; getUserInfo returns the value of the first map that has the chat
	 * username as a key.
	 */
	private List<Map<String,UserInfo>> users;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discover_message);
		// Order matters: alllist and the cache are read first, initView creates the empty lists,
		// and initListener then fills them through splitMessage.
		getIntentVal();
		initObject();
		initData();
		initView();
		addActivityToList();
		initListener();
	} 
	
	
	private void initObject() {
		
	}

	public void getIntentVal(){
		// Unchecked cast of the serialized extra; alllist stays null when the extra is missing.
		alllist=(List<CircleMessageEntity>) getIntent().getSerializableExtra("messageList");
		
	}
	private void initData() {
		// The cache key joins "friend_list" with Constants.uid, so each logged-in uid has its own
		// cached friend list; users stays null when nothing is cached.
		if(FileUtils.getDataFromCache("friend_list"+Constants.uid)!=null){
			users=(List<Map<String,UserInfo>>) FileUtils.getDataFromCache("friend_list"+Constants.uid);
		}
	}
	private void addActivityToList() {
		// Adds this activity to the shared Constants.activitys registry only if that list exists
		// and does not already hold it, so it is never added twice.
		if (Constants.activitys != null) {
		if(!Constants.activitys.contains(this))
			Constants.activitys.add(this);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the activity from the shared registry on destroy, so the registry drops it once
		// it is destroyed.
		if (Constants.activitys != null) {
			if(Constants.activitys.contains(this))
			Constants.activitys.remove(this);
		}
	}
	
	//******************************************************************************************
	//page switch show
	
	@Override
	public void initView() {
		super.initView();
		discover_campaign_message_back_btn = (Button) findViewById(R.id.discover_campaign_message_back_btn);
		discover_campaign_message_notify_btn = (Button) findViewById(R.id.discover_campaign_message_notify_btn);
		discover_campaign_message_request_btn = (Button) findViewById(R.id.discover_campaign_message_request_btn);
		discover_campaign_message_chat_btn = (Button) findViewById(R.id.discover_campaign_message_chat_btn);
		listview_notify = (XListView) findViewById(R.id.listview_notify);
		listview_request = (ListView) findViewById(R.id.listview_request);
		listview_temp_chat = (ListView) findViewById(R.id.listview_temp_chat);
		notifyList = new ArrayList<CircleMessageEntity>();
		requestList = new ArrayList<CircleMessageEntity>();
		try {
			// If the group lookup throws, the error is logged and chatGroups keeps its old value;
			// the item click handler fetches the groups again anyway.
			chatGroups = EMGroupManager.getInstance().getAllGroups();
		} catch (Exception e) {
			Log.i("leo","error7401:"+e.toString());
		}
		MQTTUtils.getInstance(this).setListener(this);
	}
	
	//广播中只保留请求类消息
	public void sendDelMsgReceiver(){
		// Receivers of "com.action.delmsg" get the request-only list in the "alllist" extra.
		Intent i = new Intent("com.action.delmsg");
		if(alllist!=null&&alllist.size()>0){
			// Loops over a copy so that removing from alllist does not shift the index being
			// walked; iterating alllist directly would skip the entry after each removal.
			List<CircleMessageEntity> tempList=new ArrayList<CircleMessageEntity>();
			for(int a=0;a<alllist.size();a++){
				tempList.add(alllist.get(a));
			}
			for(int k=0;k<tempList.size();k++){
				CircleMessageEntity msgModule=tempList.get(k);
				// A message is a request when the decimal form of replyDesc starts with "888",
				// e.g. 88816100 is kept and 17101 or 12 is dropped.
				if(!String.valueOf(msgModule.getReplyDesc()).startsWith("888")){
					// remove(Object) drops the first element equal to msgModule.
					alllist.remove(msgModule);
				}
			}
		}
		// A null or empty alllist is broadcast as it is.
		i.putExtra("alllist", (Serializable)alllist);
		sendBroadcast(i);
	}
	
	@Override
	public void initListener() {
		super.initListener();
		discover_campaign_message_back_btn.setOnClickListener(this);
		discover_campaign_message_notify_btn.setOnClickListener(this);
		discover_campaign_message_request_btn.setOnClickListener(this);
		discover_campaign_message_chat_btn.setOnClickListener(this);
		
		// Turns on both pull-down refresh and pull-up load more; these reach onRefresh and
		// onLoadMore below.
		listview_notify.setPullLoadEnable(true);
		listview_notify.setXListViewListener(this);
		listview_notify.setPullRefreshEnable(true);
		
		// splitMessage runs before the adapters are built because queryNoticeMessageFromDB swaps
		// the notifyList reference, and the notice adapter has to wrap the final list.
		splitMessage();
		message_notify_adapter = new MessageNotifyAdapter(this, notifyList);
		message_request_adapter = new MessageRequestAdapter(this, requestList);
		
		listview_notify.setAdapter(message_notify_adapter);
		listview_request.setAdapter(message_request_adapter);
		// A zero cache colour hint and a transparent selector remove the scroll background tint
		// and the highlight on pressed rows.
		listview_request.setCacheColorHint(0);
		listview_request.setSelector(new ColorDrawable(0x00000000));
		
		
		// onResume runs after onCreate and calls refresh, which rebuilds this adapter with the
		// row_chat_history layout.
		chatAllHistoryAdapter = new ChatAllHistoryAdapter(DiscoverMessageActivity.this, 1, loadConversationsWithRecentChat());
		listview_temp_chat.setAdapter(chatAllHistoryAdapter);
		
		// Runs after every adapter is set, because picking the chat tab calls refresh.
		judgeChoice();
		
		listview_temp_chat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
						EMConversation conversation = chatAllHistoryAdapter
												.getItem(position);
						String username = conversation.getUserName();
						// Opening a conversation with one's own uid is refused with a toast.
						if (!username.equals(Constants.uid)) {
							Intent intent = new Intent(DiscoverMessageActivity.this, ChatActivity.class);
							EMContact emContact =null;
							// Groups are fetched again at click time, so groups joined after
							// initView are matched by groupId against the conversation's username.
							chatGroups = EMGroupManager.getInstance().getAllGroups();
							// it is group chat
							for(EMGroup group:chatGroups){
								if(group.getGroupId().equals(username)){
									emContact=group;
									break;
								}
							}
							// A group match opens the chat with chatType 2 and the groupId.
							// Otherwise chatType is 1, with chatId, a nickname from getUserInfo or
							// a fallback label, and a UserInfo bundle that can be null.
							if (emContact!=null&&emContact instanceof EMGroup) {
								intent.putExtra("chatType", 2);
								intent.putExtra("groupId", ((EMGroup)emContact).getGroupId());
							} else {
								 intent.putExtra("chatId", username);
								 UserInfo u=getUserInfo(username);
								 if(u!=null){
									 intent.putExtra("userName", u.getNickName()); 
								 }else{
									 intent.putExtra("userName", "临时会话");  
								 }
								intent.putExtra("chatType", 1);
								Bundle b = new Bundle();
								b.putSerializable("UserInfo",u);
						
								intent.putExtras(b);
							}
							startActivity(intent);
						}else{
							Toast.makeText(DiscoverMessageActivity.this, "不能和自己聊天", Toast.LENGTH_SHORT).show();

						}
				}
			});
	}
	
	
/**
 * Picks the tab in this order: notices if any, then requests, then chat if the SDK reports unread
 * messages, else notices. For example, 0 notices, 2 requests and 5 unread opens requests. If the
 * unread count throws, no tab is switched.
 */
public void judgeChoice(){
	try {
		int unreadNum= EMChatManager.getInstance().getUnreadMsgsCount();
		if(notifyList.size()>0){
			
			onClick(discover_campaign_message_notify_btn); 
		}else if(requestList.size()>0){
			onClick(discover_campaign_message_request_btn); 
		}else if(unreadNum>0){
			onClick(discover_campaign_message_chat_btn); 
		}else{
			onClick(discover_campaign_message_notify_btn); 
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
}
//******************************************************************************************
	//拆分消息
	private void splitMessage(){

		if(alllist!=null&&alllist.size()>0){
			for(int i=0;i<alllist.size();i++){
				CircleMessageEntity entity=alllist.get(i);
				String code=String.valueOf(entity.getReplyDesc());
				// Same "888" rule as sendDelMsgReceiver, but done with substring, which needs a
				// replyDesc of at least three digits.
				if("888".equals(code.substring(0,3))){
					requestList.add(entity);
				}else{
					notifyList.add(entity);
				}
			}
			//通知中解析末级消息
			if(notifyList!=null&&notifyList.size()>0){
				// Among notices, only replyDesc 17101 is read: its JSON content becomes a UserInfo
				// that is saved to the friend list. Other codes are left as they are.
				for(int i=0;i<notifyList.size();i++){
					CircleMessageEntity entity=notifyList.get(i);
					switch(entity.getReplyDesc()){
					case 17101:
						String content = entity.getContent();
						try {
							JSONObject contentJson = new JSONObject(content);
							String nickName = contentJson.optString("nickName");

							String gender = contentJson.optString("gender");
							String logoUrl = contentJson.optString("logoUrl");
							String userId=contentJson.optString("userId");
							tempUser=new UserInfo();
							tempUser.setNickName(nickName);
							tempUser.setLogoUrl(logoUrl);
							tempUser.setGender(gender);
							tempUser.setUserId(userId);
							MessageUtils.savaUserToFriendList(tempUser);

						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					}
				}
			}
			
			//请求中解析末级消息
			if(requestList!=null&&requestList.size()>0){
				// Among requests, code 88816100 gets one MessageChild with nickname, gender,
				// mileage and any apply options, and is tagged "0". Code 88817100 gets a child
				// with nickname and gender only. On a JSON error the stack trace is printed and
				// the entry keeps no child list.
				for(int i=0;i<requestList.size();i++){
					CircleMessageEntity group=requestList.get(i);
					switch(group.getReplyDesc()){
					case 88816100:
						String content = group.getContent();
						String applyOptionValuess=null;
						try {
							JSONObject contentJson = new JSONObject(content);
							applyOptionValuess = contentJson.optString("applyOptionValues");
							String applyTime = contentJson.optString("applyTime");
							int auditEventId = contentJson.optInt("auditEventId");
							String noticeContent = contentJson.optString("content");
							String eventId = contentJson.optString("eventId");
							String eventName = contentJson.optString("eventLogo");
							String eventDesc = contentJson.optString("eventName");
							String gender = contentJson.optString("gender");
							String isReadOnly=contentJson.optString("isReadOnly");
							String logoUrl = contentJson.optString("logoUrl");
							String nickName = contentJson.optString("nickName");
							String totalMileage = contentJson.optString("totalMileage");
							
							List<MessageChild> messageChild=new ArrayList<MessageChild>();
							MessageChild child=new MessageChild();
								
							child.setNickName(nickName);
							child.setGender(gender);
							child.setTotalMileage(totalMileage);
							
							
							// optString gives "" for a missing key, so option parsing is skipped
							// unless the field has text.
							if(!"".equals(applyOptionValuess)&&applyOptionValuess.length()>0){
								JSONArray applyOptionValues = new JSONArray(applyOptionValuess);
								List<HashMap<String,Object>> sublist=new ArrayList<HashMap<String,Object>>();
								// Each option becomes a map with the keys index, key, title and
								// value, all read as strings.
								for(int j=0;j<applyOptionValues.length();j++){
									JSONObject subObj=(JSONObject) applyOptionValues.get(j);
									HashMap<String, Object> mpp = new HashMap<String,Object>();
									String index=subObj.optString("index");
									String key=subObj.optString("key");
									String title=subObj.optString("title");
									String value=subObj.optString("value");
									
									
									mpp.put("index", index);
									mpp.put("key", key);
									mpp.put("title", title);
									mpp.put("value", value);
									
									sublist.add(mpp);
								}
								child.setApplyOptionValues(sublist);
							}
							messageChild.add(child);
							group.setChildList(messageChild);
							group.setTag("0");
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					case 88817100:
						content = group.getContent();
						try {
							JSONObject contentJson = new JSONObject(content);
							int auditEventId = contentJson.optInt("auditEventId");
							String noticeContent = contentJson.optString("content");
							String gender = contentJson.optString("gender");
							boolean isReadOnly=contentJson.optBoolean("isReadOnly");
							String logoUrl = contentJson.optString("logoUrl");
							String nickName = contentJson.optString("nickName");
							int userId =contentJson.optInt("userId");
							
							List<MessageChild> messageChild=new ArrayList<MessageChild>();
							MessageChild child=new MessageChild();
								
							child.setNickName(nickName);
							child.setGender(gender);
							messageChild.add(child);
							group.setChildList(messageChild);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					}
				}
			}
		}
		// Runs even when alllist is null or empty, so database notices still load.
		queryNoticeMessageFromDB();
	}
	//***************
	//从数据库中分页查询通知消息
	private int pageIndex=0;
	private int pageSize=10;
	private int offset=0;
	private void queryNoticeMessageFromDB(){
		try{
			MessageDao messageDao = MessageDao.getMessageDaoInstance();
			offset = pageIndex * pageSize;
			String uid=MyApplication.getInstance().getLoginUserInfo().getUserId();
			// The DAO gets the current list plus offset and size as strings; its return value
			// becomes the new notifyList reference.
			notifyList = messageDao.queryNoticeMessage(uid,notifyList,offset+"", pageSize+"");
			
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
	}
	
	//******************************************************************************************
	//BACK AND SWITCH BUTTON
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.discover_campaign_message_back_btn:
			// Broadcasts the trimmed list before finishing so receivers get it even though the
			// activity closes.
			sendDelMsgReceiver();
			finish();
			break;
		case R.id.discover_campaign_message_notify_btn:
			// Each tab case gives the chosen button #0087ca text and a "checked" background, makes
			// the other two white and "unched", and shows only its own list.
			discover_campaign_message_notify_btn.setTextColor(Color.parseColor("#0087ca"));
			discover_campaign_message_request_btn.setTextColor(Color.parseColor("#ffffff"));
			discover_campaign_message_chat_btn.setTextColor(Color.parseColor("#ffffff"));
			discover_campaign_message_notify_btn.setBackgroundResource(R.drawable.menu_left_checked);
			discover_campaign_message_chat_btn.setBackgroundResource(R.drawable.menu_right_unched);
			discover_campaign_message_request_btn.setBackgroundResource(R.drawable.menu_center_unched);
			
			listview_notify.setVisibility(View.VISIBLE);
			listview_request.setVisibility(View.GONE);
			listview_temp_chat.setVisibility(View.GONE);
			break;
		case R.id.discover_campaign_message_request_btn:
			discover_campaign_message_request_btn.setTextColor(Color.parseColor("#0087ca"));
			discover_campaign_message_notify_btn.setTextColor(Color.parseColor("#ffffff"));
			discover_campaign_message_chat_btn.setTextColor(Color.parseColor("#ffffff"));
			discover_campaign_message_request_btn.setBackgroundResource(R.drawable.menu_center_ched);
			discover_campaign_message_notify_btn.setBackgroundResource(R.drawable.menu_left_unched);
			discover_campaign_message_chat_btn.setBackgroundResource(R.drawable.menu_right_unched);
			
			listview_notify.setVisibility(View.GONE);
			listview_request.setVisibility(View.VISIBLE);
			listview_temp_chat.setVisibility(View.GONE);
			break;
		case R.id.discover_campaign_message_chat_btn:
			discover_campaign_message_chat_btn.setTextColor(Color.parseColor("#0087ca"));
			discover_campaign_message_notify_btn.setTextColor(Color.parseColor("#ffffff"));
			discover_campaign_message_request_btn.setTextColor(Color.parseColor("#ffffff"));
			discover_campaign_message_request_btn.setBackgroundResource(R.drawable.menu_center_unched);
			discover_campaign_message_notify_btn.setBackgroundResource(R.drawable.menu_left_unched);
			discover_campaign_message_chat_btn.setBackgroundResource(R.drawable.menu_right_checked);
			
			listview_notify.setVisibility(View.GONE);
			listview_request.setVisibility(View.GONE);
			listview_temp_chat.setVisibility(View.VISIBLE);
			
			// The chat tab reloads conversations each time it is chosen.
			refresh();
			break;
		default:break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A single back press broadcasts, finishes and returns false; repeated back events and all
		// other keys go to the superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
			sendDelMsgReceiver();
			finish();
		}else{
			return super.onKeyDown(keyCode,event);
		}
			return false;
	}
	//网络请求
	@Override
	public void resultBack(Object... param) {
		super.resultBack(param);
		String datas = null;
		String msg = null;
		// param[0] must be an Integer flag; the meaning of each later slot depends on the flag.
		int flag = (Integer) param[0];
		switch (flag) {
		// Flag 32 shows the string in param[1] as a long toast.
		case 32:
			if (param.length > 0 && param[1] != null && param[1] instanceof String) {
				datas = param[1].toString();
				Toast.makeText(DiscoverMessageActivity.this, datas,
						Toast.LENGTH_LONG).show();
			}
			break;
		// Flag 1231 reads JSON from param[2]. On success, the first data item's auditEventId is
		// compared with the one in requestList at addindex. For 17200 that match alone is needed,
		// and for 16200 eventId must match as well. A message with what 111 is sent when isPass is
		// true, and 222 otherwise.
		case 1231:
			if (param != null && param.length > 0 && param[2]!=null&&param[2] instanceof String) {
				msg = (String) param[2];
				try {
					JSONObject rootJson = new JSONObject(msg);
					if(rootJson.getBoolean("success")){
						JSONArray dataArray=rootJson.getJSONArray("data");
						JSONObject eachObj=(JSONObject) dataArray.get(0);
						int auditEventId=eachObj.optInt("auditEventId");
						int replyDesc=eachObj.optInt("replyDesc");
						String eventId=eachObj.optString("eventId");
						boolean isPass=eachObj.optBoolean("isPass");
						String userId=eachObj.optString("userId");
						
						switch(replyDesc){
						
						case 17200:
							String content = requestList.get(addindex).getContent();
							JSONObject contentJson = new JSONObject(content);
							int auditEventIdd = contentJson.optInt("auditEventId");
							// Overwrites the eventId from the reply with the one in the stored
							// content; in the 17200 case only auditEventId is compared.
							eventId = contentJson.optString("eventId");
							if(auditEventId==auditEventIdd){
								if(isPass!=true){
									Message mg=Message.obtain();
									mg.what=222;
									mHandler.sendMessage(mg);
								}else{
									Message mg=Message.obtain();
									mg.what=111;
									mHandler.sendMessage(mg);
								}
							}
							break;
						case 16200:
							content = requestList.get(addindex).getContent();
							contentJson = new JSONObject(content);
							auditEventIdd = contentJson.optInt("auditEventId");
							String eventIdd = contentJson.optString("eventId");
							if(eventId.equals(eventIdd)&&auditEventId==auditEventIdd){
								if(isPass==true){
									Message mg=Message.obtain();
									mg.what=111;
									mHandler.sendMessage(mg);
								}else{
									Message mg=Message.obtain();
									mg.what=222;
									mHandler.sendMessage(mg);
								}
							
							}
							break;
						}
					}else{
						// 错误码 
						int errorcode = rootJson.getInt("errorCode");
						switch(errorcode){
						case 400:
							UIThreadUtils.runOnUiThread(this, "输入参数不合法");
							break;
						case 500:
							UIThreadUtils.runOnUiThread(this, "服务器异常");
							break;
						case 809:
							UIThreadUtils.runOnUiThread(this, "对象不存在(活动不存在)");
							break;
						case 811:
							UIThreadUtils.runOnUiThread(this, "当前用户无权限访问(用户查不到)");
							break;
						case 814:
							UIThreadUtils.runOnUiThread(this, "用户权限不足");
							break;
						case 817:
							UIThreadUtils.runOnUiThread(this, "已经满员");
							break;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		
		// Flag 1313 stores the first user in param[1] as JSON in the "ChatUserInfoList"
		// preferences under its userId. That is the store getUserInfo reads for chats with
		// non-friends.
		case 1313:
			if (param.length > 0 && param[1] != null && param[1] instanceof String) {
				datas = param[1].toString();
				
				try {
					JSONObject json=new JSONObject(datas);
					if(json.getBoolean("success")){
						JSONArray dataArray=json.getJSONArray("data");
						if(dataArray!=null&&dataArray.length()>0){
							JSONObject eachObj=(JSONObject) dataArray.get(0);
							int userId=eachObj.optInt("userId");
							String logoUrl=eachObj.optString("logoUrl");
							String userName=eachObj.optString("userName");
							String nickName=eachObj.optString("nickName");
							String gender =eachObj.optString("gender");
							
		
							UserInfo user=new UserInfo();
							user.setUserId(String.valueOf(userId));
							user.setLogoUrl(logoUrl);
							user.setNickName(nickName);	
							user.setGender(gender);	
							Map<String, String> map = new HashMap<String, String>(); 
							map.put("logoUrl",logoUrl);
							map.put("nickName",nickName);
							map.put("userId",String.valueOf(userId));
							map.put("gender",gender);
							JSONObject jsonUser = new JSONObject(map);
							
							getSharedPreferences("ChatUserInfoList", MODE_PRIVATE).edit().putString(String.valueOf(userId), jsonUser.toString()).commit();
							chatAllHistoryAdapter.setUids(String.valueOf(userId));
						}
					}else{
						// Reports null to the adapter when the reply is unsuccessful or cannot be
						// parsed.
						chatAllHistoryAdapter.setUids(null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					chatAllHistoryAdapter.setUids(null);
				}
				
			}
			// Called for every 1313 result, even when param[1] was not a usable string.
			chatAllHistoryAdapter.getUserInfo();
			
			break;
		default: break;
		}
	}
	
	//同意之后
	public void dealAccept(List<CircleMessageEntity> requestList,int addindex){
		try {
			this.requestList=requestList;
			String content = requestList.get(addindex).getContent();
			JSONObject contentJson = new JSONObject(content);
			String gender = contentJson.optString("gender");
			String logoUrl = contentJson.optString("logoUrl");
			String nickName = contentJson.optString("nickName");
			String userId=contentJson.optString("userId");
			tempUser=new UserInfo();
			tempUser.setNickName(nickName);
			tempUser.setLogoUrl(logoUrl);
			tempUser.setGender(gender);
			tempUser.setUserId(userId);
			MessageUtils.savaUserToFriendList(tempUser);
			ToastUtils.ShowTextToastShort(this, "审核通过");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	//用请求列表替换全部消息
	public void dealAcceptAfter(){
		alllist.clear();
		for(int i=0;i<requestList.size();i++){
			CircleMessageEntity k=requestList.get(i);
			alllist.add(k);
		}
	}
	//拒绝审核后
	public void dealRefuse(List<CircleMessageEntity> requestList,int addindex){
		ToastUtils.ShowTextToastShort(this, "审核被拒绝了");
		alllist.clear();
		for(int i=0;i<requestList.size();i++){
			CircleMessageEntity k=requestList.get(i);
			alllist.add(k);
		}
	}
	
	/**
	 * Runs on the thread that creates the activity. It runs the delayed refresh and load-more
	 * tasks; messages sent from resultBack match no case and are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			 int what = msg.what;
			 switch (what) {
			 default:
				break;
			 }
		}
	};
	
	
	//刷新加载更多
	private void onLoad() {
		// Ends both the header and footer loading states and sets the refresh time label.
		listview_notify.stopRefresh();
		listview_notify.stopLoadMore();
		listview_notify.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// After a 2000 ms delay, goes back to page 0 and clears the list before querying again, so
		// the notices start from offset 0.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageIndex = 0;
				notifyList.clear();
				queryNoticeMessageFromDB();
				message_notify_adapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// After a 2000 ms delay, moves to the next page: from pageIndex 0, the first load-more
		// asks for offset 10.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageIndex++;
				queryNoticeMessageFromDB();
				message_notify_adapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads conversations on every resume, so chats held in ChatActivity show when the user
		// returns.
		refresh();
	}
	private ChatAllHistoryAdapter chatAllHistoryAdapter;
	private List<EMGroup> chatGroups;
	public void refresh() {
		// A new adapter is built each time rather than the old one being updated.
		chatAllHistoryAdapter = new ChatAllHistoryAdapter(this,
				R.layout.row_chat_history , loadConversationsWithRecentChat());
		listview_temp_chat.setAdapter(chatAllHistoryAdapter);
		chatAllHistoryAdapter.notifyDataSetChanged();
	}
	//同时判断是否已经是好友
	private UserInfo getUserInfo(String username){
		UserInfo result=null;
		// Checks the cached friend maps first, then the "ChatUserInfoList" preferences. It returns
		// null for a null or empty username, an unknown user, or JSON that fails to parse.
		if(username!=null&&username.length()>=1){
			if(users!=null&&users.size()>0){
				for(Map<String,UserInfo> mm:users){
					if(mm.containsKey(username)){
						return mm.get(username);
					}
				}
			}
			//临时会话
			String jsonString=getSharedPreferences("ChatUserInfoList", MODE_PRIVATE).getString(username, "");
			if(jsonString!=null&&jsonString.length()>0){
				try {
					JSONObject json=new JSONObject(jsonString);
					if(json!=null){
						String logoUrl=json.optString("logoUrl");
						String nickName=json.optString("nickName");
						String userId=json.optString("userId");
						String gender=json.optString("gender");
						result=new UserInfo();
						result.setLogoUrl(logoUrl);
						result.setNickName(nickName);
						result.setUserId(userId);	
						result.setGender(gender);	
					}
				} catch (Exception e) {
					Log.i("leo","error802: "+e.toString());
					result=null;
				}
			}
		}
		return result;
	}
	
	private List<EMConversation> loadConversationsWithRecentChat() {
	        // 获取所有会话
	        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
	        // 过滤掉messages size为0的conversation以及与自己的会话
	        List<EMConversation> conversationList = new ArrayList<EMConversation>();
	        for (EMConversation conversation : conversations.values()) {
	        	String username = conversation.getUserName();
	        	// Skips conversations with no messages and the one with one's own uid, which also
	        	// means every kept conversation has a last message for the sort.
	        	if (conversation.getAllMessages().size() != 0&&!username.equals(Constants.uid)){
	                conversationList.add(conversation);
	            }
	        }
	        sortConversationByLastChatTime(conversationList);
	        return conversationList;
	    }

		private void sortConversationByLastChatTime(List<EMConversation> conversationList) {
	        // Sorts newest first: a conversation whose last message time is 200 is placed before
	        // one at 100, and equal times compare as 0.
	        Collections.sort(conversationList, new Comparator<EMConversation>() {
	                @Override
	                public int compare(final EMConversation con1, final EMConversation con2) {

	                    EMMessage con2LastMessage = con2.getLastMessage();
	                    EMMessage con1LastMessage = con1.getLastMessage();
	                       if(con2LastMessage.getMsgTime() == con1LastMessage.getMsgTime()){
	                           return 0;
	                       }else if(con2LastMessage.getMsgTime() > con1LastMessage.getMsgTime()){
	                           return 1;
	                       }else{
	                           return -1;
	                       }
	                }

	            });
	    }
	public void removeMsg(int index){
		// Out-of-range indexes are ignored; for a list of size 3, index 3 changes nothing.
		if(index>=0&&requestList!=null&&requestList.size()>index){
			requestList.remove(index);
			message_request_adapter.notifyDataSetChanged();
		}
	}
}
