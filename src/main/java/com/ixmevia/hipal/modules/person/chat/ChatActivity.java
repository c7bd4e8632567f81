package com.ixmevia.hipal.modules.person.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.modules.person.adapter.MessageAdapter;

/**
 * 聊天页面：与好友（chatType 1，chatId）或号团（chatType 2，groupId）聊天。
 * Messages are read and sent through the EaseMob chat SDK; a message that arrives while this screen
 * is open is taken from the new-message broadcast, shown and marked read here.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

	/** 单聊 */
	public static final int CHATTYPE_SINGLE = 1;
	/** 群聊 */
	public static final int CHATTYPE_GROUP = 2;

	private Button chat_back_btn, chat_send_btn;
	private TextView chat_title_tv;
	private ListView chat_listview;
	private EditText chat_input_et;

	private int chatType = CHATTYPE_SINGLE;
	/** 单聊为对方的用户id，群聊为群组id：也是会话的名字 */
	private String toChatUsername;
	private String title;
	private UserInfo userInfo;
	private EMConversation conversation;
	private MessageAdapter adapter;
	private NewMessageBroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_chat);
		// The extras must be read first: initView shows the title and builds the adapter on the
		// conversation they name.
		getIntentValue();
		initView();
		initListener();
		registerMessageReceiver();
	}

	/**
	 * 获取上一页传递的值
	 */
	private void getIntentValue() {
		Intent intent = getIntent();
		chatType = intent.getIntExtra("chatType", CHATTYPE_SINGLE);
		if (chatType == CHATTYPE_SINGLE) {
			toChatUsername = intent.getStringExtra("chatId");
			userInfo = (UserInfo) intent.getSerializableExtra("UserInfo");
			title = intent.getStringExtra("userName");
			// Callers send either the profile or a display name; the profile's nick name is used
			// when no name came.
			if (TextUtils.isEmpty(title) && userInfo != null) {
				title = userInfo.getNickName();
			}
		} else {
			// groupId is a String, or the Integer -1 when the caller could not resolve the group.
			Object groupId = intent.getSerializableExtra("groupId");
			toChatUsername = groupId != null ? groupId.toString() : null;
			for (EMGroup group : EMGroupManager.getInstance().getAllGroups()) {
				if (group.getGroupId().equals(toChatUsername)) {
					title = group.getGroupName();
					break;
				}
			}
		}
		if (TextUtils.isEmpty(title)) {
			title = toChatUsername;
		}
	}

	@Override
	public void initView() {
		super.initView();
		chat_back_btn = (Button) findViewById(R.id.chat_back_btn);
		chat_title_tv = (TextView) findViewById(R.id.chat_title_tv);
		chat_listview = (ListView) findViewById(R.id.chat_listview);
		chat_input_et = (EditText) findViewById(R.id.chat_input_et);
		chat_send_btn = (Button) findViewById(R.id.chat_send_btn);

		chat_title_tv.setText(title);
		if (toChatUsername == null || "-1".equals(toChatUsername)) {
			// Nobody to talk to: the screen shows an empty conversation and cannot send.
			chat_send_btn.setEnabled(false);
			return;
		}
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		// 进入会话即视为已读
		conversation.resetUnreadMsgCount();
		adapter = new MessageAdapter(toChatUsername, this, chatType, userInfo);
		chat_listview.setAdapter(adapter);
		chat_listview.setSelection(adapter.getCount() - 1);
	}

	@Override
	public void initListener() {
		super.initListener();
		chat_back_btn.setOnClickListener(this);
		chat_send_btn.setOnClickListener(this);
	}

	/**
	 * 注册新消息广播：优先级高于首页的接收者，本会话的消息在此处理后不再下传
	 */
	private void registerMessageReceiver() {
		receiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		intentFilter.setPriority(5);
		registerReceiver(receiver, intentFilter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_back_btn:
			finish();
			break;
		case R.id.chat_send_btn:
			String content = chat_input_et.getText().toString();
			if (content.trim().length() > 0) {
				sendText(content);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 发送文本消息
	 * 
	 * @param content
	 */
	private void sendText(String content) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		if (chatType == CHATTYPE_GROUP) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.addBody(new TextMessageBody(content));
		message.setReceipt(toChatUsername);
		// The SDK adds the message to the conversation at once; the callback only changes its
		// status, so the list is refreshed again when the send ends.
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				refreshOnUiThread(null);
			}

			@Override
			public void onError(int code, String error) {
				refreshOnUiThread("消息发送失败");
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		chat_input_et.setText("");
		adapter.refresh();
		chat_listview.setSelection(adapter.getCount() - 1);
	}

	private void refreshOnUiThread(final String toast) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}
				adapter.refresh();
				if (toast != null) {
					Toast.makeText(ChatActivity.this, toast, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adapter != null) {
			adapter.refresh();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

	/**
	 * 新消息广播接收者
	 */
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String msgid = intent.getStringExtra("msgid");
			EMMessage message = EMChatManager.getInstance().getMessage(msgid);
			if (message == null || conversation == null) {
				return;
			}
			// A group message belongs to the conversation of its group (to), a single one to its
			// sender (from). Messages of other conversations go on to the next receiver.
			String username = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
			if (!toChatUsername.equals(username)) {
				return;
			}
			conversation.resetUnreadMsgCount();
			adapter.refresh();
			chat_listview.setSelection(adapter.getCount() - 1);
			abortBroadcast();
		}
	}
}
