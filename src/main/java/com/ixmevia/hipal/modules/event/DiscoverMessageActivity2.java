/*
 * Message centre with three tabs on one screen: pushed notices, pending requests that can be
 * accepted or refused, and chat conversations. Local data from MessageDataHelper and EMChatHelper
 * fills three adapters. onCreate binds DaemonService2 and registers a broadcast receiver, and
 * onDestroy undoes both. The service is asked to fetch messages over HTTP once it connects and on
 * every pull gesture, while broadcasts and onResume reload the lists from local storage. Answers
 * to requests go out through the service as MQTT messages, and after a successful send the stored
 * message state is set to 2.
 */
package com.ixmevia.hipal.modules.event;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.CircleMessageEntity;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.db.dao.FriendDao;
import com.ixmevia.hipal.db.dao.MessageDataHelper;
import com.ixmevia.hipal.modules.circle.view.XListView;
import com.ixmevia.hipal.modules.event.adapter.MessageNotifyAdapter;
import com.ixmevia.hipal.modules.event.chat.EMChatHelper;
import com.ixmevia.hipal.modules.message.AduitPacker;
import com.ixmevia.hipal.modules.message.MessageRequestAdapter2;
import com.ixmevia.hipal.modules.person.adapter.ChatAllHistoryAdapter2;
import com.ixmevia.hipal.modules.person.chat.ChatActivity;
import com.ixmevia.hipal.service.daemon.DaemonService2;
import com.ixmevia.hipal.service.daemon.MQTTThread;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiscoverMessageActivity2 extends Activity implements View.OnClickListener {
	/**
	 * Status strings passed to AduitPacker to build an accept or refuse answer.
	 */
	private static final String STATUS_ACCEPT = "1";
	private static final String STATUS_REFUSE = "0";

	/**
	 * Set only while bound and null before onServiceConnected or after a disconnect, so every use
	 * checks it first.
	 */
	DaemonService2 mService;
	private ServiceConnection mConnection;
	private BroadcastReceiver mReceiver;

	private Button discover_campaign_message_back_btn;
	private Button discover_campaign_message_notify_btn;
	private Button discover_campaign_message_request_btn;
	private Button discover_campaign_message_chat_btn;
	private XListView listview_notify;
	private XListView listview_request;
	private ListView listview_temp_chat;

	private MessageRequestAdapter2 message_request_adapter;
	private MessageNotifyAdapter message_notify_adapter;
	private ChatAllHistoryAdapter2 chatAllHistoryAdapter;

	/**
	 * onResume loads notices only while this is true.
	 */
	private boolean mFirstLoad = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discover_message);
		initView();		
		initListener();	
		bindService();
		registerReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requests and chats are reloaded on every resume. Notices depend on the flag because
		// refreshNotices goes through appendData.
		if (mFirstLoad) {
			refreshNotices();
		}
		refreshRequests();
		refreshChat();
    }

	@Override
	protected void onDestroy() {
		unregisterReceiver();
		unbindService();
		super.onDestroy();
	}

	private void initView() {
		discover_campaign_message_back_btn = (Button) findViewById(R.id.discover_campaign_message_back_btn);
		discover_campaign_message_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		discover_campaign_message_notify_btn = (Button) findViewById(R.id.discover_campaign_message_notify_btn);
		discover_campaign_message_request_btn = (Button) findViewById(R.id.discover_campaign_message_request_btn);
		discover_campaign_message_chat_btn = (Button) findViewById(R.id.discover_campaign_message_chat_btn);

		listview_temp_chat = (ListView) findViewById(R.id.listview_temp_chat);
		chatAllHistoryAdapter = new ChatAllHistoryAdapter2(this, R.layout.row_chat_history);
		listview_temp_chat.setAdapter(chatAllHistoryAdapter);
		listview_temp_chat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toChart(position);
			}
		});
		
		listview_notify = (XListView) findViewById(R.id.listview_notify);
		// Starts empty; refreshNotices fills it.
		message_notify_adapter = new MessageNotifyAdapter(DiscoverMessageActivity2.this, new ArrayList<CircleMessageEntity>());
		listview_notify.setAdapter(message_notify_adapter);

		listview_request = (XListView) findViewById(R.id.listview_request);
		message_request_adapter = new MessageRequestAdapter2(DiscoverMessageActivity2.this);
		listview_request.setAdapter(message_request_adapter);
		// Row buttons report only a position, and dealRequest looks the entity up again in the
		// adapter.
		message_request_adapter.setOnItemClickListener2(new MessageRequestAdapter2.OnItemClickListener2() {
			@Override
			public void OnRefuseClick(int position) {
				dealRequest(position, STATUS_REFUSE);
			}
			@Override
			public void OnAcceptClick(int position) {
				dealRequest(position, STATUS_ACCEPT);
			}
		});
	}

	private void initListener() {		
		discover_campaign_message_notify_btn.setOnClickListener(this);
		discover_campaign_message_request_btn.setOnClickListener(this);
		discover_campaign_message_chat_btn.setOnClickListener(this);
		
		//设置上下拉刷新事件
		listview_notify.setPullLoadEnable(true);
		// Both pull directions do the same three things: reload local notices, stop the indicators
		// at once, and ask the service for new messages without waiting for them.
		XListView.IXListViewListener listener = new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				refreshNotices();
				onLoaded(listview_notify);
				getMessagesFromServer();
			}	
			@Override
			public void onLoadMore() {
				refreshNotices();
				onLoaded(listview_notify);
				getMessagesFromServer();
			}
		};
		listview_notify.setXListViewListener(listener);
		listview_notify.setPullRefreshEnable(true);
		
		listview_request.setPullLoadEnable(true);
		// Same pattern as the notice list, but it reloads through refreshRequests.
		XListView.IXListViewListener listener2 = new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				refreshRequests();
				onLoaded(listview_request);
				getMessagesFromServer();
			}	
			@Override
			public void onLoadMore() {
				refreshRequests();
				onLoaded(listview_request);
				getMessagesFromServer();
			}
		};
		listview_request.setXListViewListener(listener2);
		listview_request.setPullRefreshEnable(true);
	}

	@Override
	public void onClick(View view) {
		onGroupSwitch(view);
	}

	/**
	 * The tapped tab gets the highlight colour and a checked background, and the other two get
	 * white text and unchecked backgrounds. Only the matching list stays visible, and an unknown
	 * view id changes nothing.
	 */
	private void onGroupSwitch(View view) {
		switch (view.getId()) {
		case R.id.discover_campaign_message_notify_btn:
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
			break;
		}
	}

	/**
	 * Stops both indicators, whichever one was active, and stamps the localized just-now text.
	 */
	private void onLoaded(XListView listView) {
		listView.stopRefresh();
		listView.stopLoadMore();
		String text = this.getText(R.string.just_now).toString();
		listView.setRefreshTime(text);
	}

	/**
	 * The answer packet depends on the request kind from getReplyDesc. 88811100 goes to
	 * applyCircle, 88816100 to applyEvent and 88817100 to applyFrient, each given the chosen
	 * status.
	 */
	private void dealRequest(int position, String status) {
		final CircleMessageEntity entity = message_request_adapter.getItem(position);
		if (entity == null) {
			return;
		}
		String response = "";
		switch (entity.getReplyDesc()) {
		case 88811100:
			response = AduitPacker.applyCircle(entity, status);
			break;
		case 88816100:
			response = AduitPacker.applyEvent(entity, status);
			break;
		case 88817100:
			response = AduitPacker.applyFrient(entity, status);
			break;
		}
		// Without a bound service nothing is sent and no message is shown.
		if (mService != null) {
			mService.sendMQTTMessage("t.msg.transaction", response, new MQTTThread.Callback() {
				@Override
				public void onComplete(int result) {
					// A result of 0 counts as sent and sets the stored message state to 2. Any
					// other result leaves the state alone and shows a toast.
					if (result == 0) {
						MessageDataHelper.update(entity.getMessageId(), 2);
					} else {
						Toast.makeText(DiscoverMessageActivity2.this, "发送失败请稍后再试！", Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}

	/**
	 * Chatting with the user's own uid is refused. Group conversations open ChatActivity with
	 * chatType 2 and the group id, or -1 when EMChatHelper finds no group. Other conversations use
	 * chatType 1, the user name as chatId, and the friend's nickname or a temporary-chat label.
	 * They also pass the friend record, which may be null.
	 */
	private void toChart(int position) {
		EMConversation conversation = chatAllHistoryAdapter.getItem(position);
		String username = conversation.getUserName();
		if (username.equals(Constants.uid)) {
			Toast.makeText(this, "不能和自己聊天", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(this, ChatActivity.class);
			if(conversation.isGroup()){
				EMGroup group = EMChatHelper.getGroup(conversation);
				intent.putExtra("chatType", 2);
				intent.putExtra("groupId", group != null ? (Serializable) group.getGroupId() : (Serializable) Integer.valueOf(-1));
			}else{
				intent.putExtra("chatId", username);
				UserInfo userInfo = getUserInfo(username);
				if (userInfo != null) {
					intent.putExtra("userName", userInfo.getNickName());
				} else {
					intent.putExtra("userName", "临时会话");
				}
				intent.putExtra("chatType", 1);
				Bundle b = new Bundle();
				b.putSerializable("UserInfo", userInfo);
		        intent.putExtras(b);
			}
			startActivity(intent);
		}
	}

	private UserInfo getUserInfo(String userId) {
		return FriendDao.getFriend(userId);
	}

	private void bindService() {
		mConnection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// Fetches from the server as soon as the binding is live, because earlier calls
				// are skipped while mService is null.
				mService = ((DaemonService2.DaemonBinder) service).getService();
				getMessagesFromServer();
			}
		};
		Intent intent = new Intent(this, DaemonService2.class);
		// BIND_AUTO_CREATE starts the service if it is not already running.
		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	}
	
	private void unbindService() {
		if (mConnection != null) {
			unbindService(mConnection);
		}
	}

	/**
	 * Two actions are handled: a show-message broadcast reloads notices and requests, and a
	 * chat-count broadcast reloads conversations.
	 */
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.action.show_message");
		filter.addAction("com.action.chat.count");
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if ("com.action.show_message".equals(action)) {
					onActionShowMessage();
				} else if ("com.action.chat.count".equals(action)) {
					onActionChatCount();
				}
			}
		};
		registerReceiver(mReceiver, filter);
	}

	private void onActionShowMessage() {
		// Notices are reloaded only while the notice list is empty, since refreshNotices goes
		// through appendData; requests are reloaded every time.
		if (message_notify_adapter.getCount() == 0) {
			refreshNotices();
		}
		refreshRequests();
	}

	private void onActionChatCount() {
		refreshChat();
	}

	private void unregisterReceiver() {
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	//刷新推送
	private void refreshNotices() {
		// Fetches unread messages with argument 3 and shows them, then setReaded sets each one's
		// stored state to 2.
		List<CircleMessageEntity> notices = MessageDataHelper.getUnreadMessages(3);
		message_notify_adapter.appendData(notices);		
		setReaded(notices);
	}

	//刷新请求
	private void refreshRequests() {
		List<CircleMessageEntity> requests = MessageDataHelper.getUntreadMessages();
		message_request_adapter.setData(requests);
	}

	//刷新聊天
	private void refreshChat() {
		List<EMConversation> conversations = EMChatHelper.getConversations();
		chatAllHistoryAdapter.setData(conversations);
	}

	/**
	 * Does nothing until the service is bound.
	 */
	private void getMessagesFromServer() {
		if (mService != null) {
			mService.getHTTPMessages();
		}
	}
	
	private void setReaded(List<CircleMessageEntity> list) {
		// A null or empty list returns early with no database writes.
		if (list == null || list.size() == 0) {
			return;
		}
		for (CircleMessageEntity item : list) {
			MessageDataHelper.update(item.getMessageId(), 2);
		}
	}

}
