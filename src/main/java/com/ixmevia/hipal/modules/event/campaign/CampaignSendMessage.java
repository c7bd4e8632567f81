/*
 * Lets the user write a text notice for one event and publish it over MQTT through a bound
 * background service. onCreate reads the ActivityEntity extra, builds the views and binds
 * DaemonService2. send wraps the typed text with the event's name, logo and ids into a JSON
 * payload and hands it to the service with a completion callback. That callback reports through
 * mHandler, which shows a toast and closes the screen on success. Both the Back key and the back
 * button ask for confirmation before finishing.
 */
package com.ixmevia.hipal.modules.event.campaign;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torleto.util.ToastHelper;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.ActivityEntity;
import com.ixmevia.hipal.bean.ActivityMessage;
import com.ixmevia.hipal.modules.circle.view.EditMaxLengthWatcher;
import com.ixmevia.hipal.modules.organize.Global;
import com.ixmevia.hipal.service.daemon.DaemonService2;
import com.ixmevia.hipal.service.daemon.MQTTThread;

import java.util.HashMap;
import java.util.Map;

public class CampaignSendMessage extends Activity {
	public static final int MESSAGE_SEND_SUCCESS = 0;
	public static final int MESSAGE_SEND_FAIL = 1;
	private Button discover_campaign_sendmsg_back_btn;
	private Button discover_campaign_send_btn;
	private EditText discover_campaign_edit_btn;
	private TextView discover_campaign_max_tv;
	private ActivityEntity activityEntity;
	private DaemonService2 mService;
	private ServiceConnection mConnection;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Global.dismissProgressDialog();
			switch (msg.what) {
			case MESSAGE_SEND_SUCCESS:
				ToastHelper.toast(CampaignSendMessage.this, R.string.send_notice_success);
				CampaignSendMessage.this.finish();
				break;
			case MESSAGE_SEND_FAIL:
				ToastHelper.toast(CampaignSendMessage.this, R.string.send_notice_fail);
				break;
			default:
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_campaign_send_message);
		Intent intent = getIntent();
		if (intent.hasExtra("ActivityEntity")) {
			this.activityEntity = (ActivityEntity) intent.getSerializableExtra("ActivityEntity");
		}
		// Without the entity getMQTTMessage has no receiver to build, so the screen closes before
		// initView or bindService run. mConnection then stays null, which unbindService checks
		// when onDestroy follows.
		if (activityEntity == null) {
			finish();
			return;
		}
		initView();
		bindService();
	}

	@Override
	protected void onDestroy() {
		unbindService();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			abort();
		}
		// Returns false for every key and never calls the superclass, so Back only opens the
		// confirmation dialog.
		return false;
	}

	private void initView() {
		discover_campaign_sendmsg_back_btn = (Button) this.findViewById(R.id.discover_campaign_sendmsg_back_btn);
		discover_campaign_sendmsg_back_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				abort();
			}
		});
		discover_campaign_send_btn = (Button) this.findViewById(R.id.discover_campaign_send_btn);
		discover_campaign_send_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				send();
			}
		});
		discover_campaign_edit_btn = (EditText) this.findViewById(R.id.discover_campaign_edit_btn);
		discover_campaign_max_tv = (TextView) this.findViewById(R.id.discover_campaign_max_tv);
		// The watcher is given the limit of 1024 together with the edit box and the counter
		// TextView.
		discover_campaign_edit_btn.addTextChangedListener(new EditMaxLengthWatcher(1024, discover_campaign_edit_btn,
				discover_campaign_max_tv));

	}

	private void send() {
		String content = discover_campaign_edit_btn.getText().toString();
		// Empty text is rejected before any payload is built. Whitespace-only text is not
		// rejected, since the content is not trimmed.
		if (TextUtils.isEmpty(content)) {
			ToastHelper.toast(this, R.string.input_notice_content);
			return;
		}
		String message = getMQTTMessage(content);

		MQTTThread.Callback callback = new MQTTThread.Callback() {

			@Override
			public void onComplete(int result) {
				// Only a result of 0 counts as success; any other value, such as 1 or -1, is
				// posted as MESSAGE_SEND_FAIL.
				int message = result == 0 ? MESSAGE_SEND_SUCCESS : MESSAGE_SEND_FAIL;
				mHandler.sendEmptyMessage(message);
			}

		};
		// Until onServiceConnected has run, or after the service disconnects, mService is null and
		// the tap ends here with no dialog and no toast.
		if (mService != null) {
			Global.showProgressDialog(this);
			mService.sendMQTTMessage("t.message.send", message, callback);
		}
	}

	/**
	 * Builds two levels of JSON: the ActivityMessage is serialized first and stored as a string
	 * under messageContent, then the whole map is serialized. With uid 7 and event id 42, sender
	 * becomes "user_7" and receiver becomes "event_42".
	 */
	private String getMQTTMessage(String content) {
		Map<String, Object> map = new HashMap<String, Object>();
		ActivityMessage entity = new ActivityMessage();
		entity.setContent(content);
		entity.setNickName(activityEntity.getActivityName());
		entity.setLogoUrl(activityEntity.getLogoUrl());
		entity.setReadOnly(true);
		map.put("messageContent", JSON.toJSONString(entity));
		map.put("sender", "user_" + Global.getUid());
		map.put("receiver", "event_" + activityEntity.getEventId());
		map.put("replyDesc", "13103");
		return JSON.toJSONString(map);
	}

	private void abort() {
		OnClickListener onClickListener = new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				CampaignSendMessage.this.finish();
			}
		};
		// Cancel has no listener, so it only closes the dialog and keeps the screen and its text.
		new AlertDialog.Builder(this).setTitle(R.string.window_title).setMessage(R.string.abort_notice_send)
				.setPositiveButton(R.string.common_title_confirm, onClickListener)
				.setNegativeButton(R.string.common_title_cancel, null).create().show();
	}

	private void bindService() {
		mConnection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = ((DaemonService2.DaemonBinder) service).getService();
			}
		};
		Intent intent = new Intent(this, DaemonService2.class);
		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * mConnection is set only when onCreate reaches bindService.
	 */
	private void unbindService() {
		if (mConnection != null)
			unbindService(mConnection);
	}

}
