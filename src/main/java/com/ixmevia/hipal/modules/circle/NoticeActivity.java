/*
 * Screen for writing a notice and publishing it to one circle over MQTT. onCreate reads the circle
 * from the "cirenty" extra and closes at once without it; otherwise it wires the views and binds
 * DaemonService2. send builds a JSON payload and passes it to the bound service with a callback,
 * and the callback's status goes through mHandler, which closes the progress dialog, shows a toast
 * and finishes on success. The back key and the left button both ask for confirmation before
 * leaving.
 */
package com.ixmevia.hipal.modules.circle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torleto.util.ToastHelper;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.CircleEntity;
import com.ixmevia.hipal.bean.CircleGongGaoEntity;
import com.ixmevia.hipal.modules.circle.view.EditMaxLengthWatcher;
import com.ixmevia.hipal.modules.organize.Global;
import com.ixmevia.hipal.service.daemon.DaemonService2;
import com.ixmevia.hipal.service.daemon.MQTTThread;

import java.util.HashMap;
import java.util.Map;

/**
 * 发布公告界面
 *
 */
public class NoticeActivity extends Activity {

    /**
     * Message codes used by mHandler; the send callback maps status 0 to success and any other
     * status to failure.
     */
    public static final int MESSAGE_SEND_SUCCESS = 0;
    public static final int MESSAGE_SEND_FAIL = 1;


    /**
     * Taken from the intent; the activity finishes when it is null, so the other methods can use
     * it without checks.
     */
    private CircleEntity circleEntity = null;

    private Button btn_left;
    private Button btn_right;
    private EditText circle_ad;
    private TextView circle_max_tv;
    /**
     * Null until onServiceConnected runs and again after a disconnect.
     */
    private DaemonService2 mService;
    private ServiceConnection mConnection;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Runs for every message, including unknown codes, so the progress dialog shown in
            // send is always closed.
            Global.dismissProgressDialog();
            switch (msg.what) {
                case MESSAGE_SEND_SUCCESS:
                    ToastHelper.toast(NoticeActivity.this, R.string.send_notice_success);
                    finish();
                    break;
                case MESSAGE_SEND_FAIL:
                    ToastHelper.toast(NoticeActivity.this, R.string.send_notice_fail);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_notice);
        Intent intent = getIntent();
        if (intent.hasExtra("cirenty")) {
            circleEntity = (CircleEntity) intent.getSerializableExtra("cirenty");
        }

        // When finishing here, initView and bindService are skipped, so mConnection stays null and
        // onDestroy does not unbind.
        if (null == circleEntity) {
            finish();
        } else {
            initView();
            bindService();
        }
    }

    @Override
    protected void onDestroy() {
        unbindService();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                abort();
                break;
            }
        }
        return false;
    }

    /**
     * 初始化页面控件
     */
    private void initView() {
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abort();
            }
        });
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        circle_max_tv = (TextView) findViewById(R.id.circle_max_tv);
        circle_ad = (EditText) findViewById(R.id.circle_ad);
        // The watcher gets a limit of 1024 along with the edit field and the label that shows the
        // count.
        circle_ad.addTextChangedListener(new EditMaxLengthWatcher(1024, circle_ad, circle_max_tv));
    }

    /**
     * 发送公告
     */
    private void send() {
        String content = circle_ad.getText().toString();
        // Only an empty string is rejected here, so text made only of spaces passes and is trimmed
        // to empty in getMQTTMessage.
        if (TextUtils.isEmpty(content)) {
            ToastHelper.toast(this, R.string.input_notice_content);
        } else {
            String message = getMQTTMessage(content);
            MQTTThread.Callback callback = new MQTTThread.Callback() {
                @Override
                public void onComplete(int status) {
                    // For example, status 0 posts MESSAGE_SEND_SUCCESS, while 1 or -1 post
                    // MESSAGE_SEND_FAIL.
                    int message = status == 0 ? MESSAGE_SEND_SUCCESS : MESSAGE_SEND_FAIL;
                    mHandler.sendEmptyMessage(message);
                }
            };
            // If the service is not bound yet, the tap does nothing: no dialog, no message and no
            // toast.
            if (mService != null) {
                Global.showProgressDialog(this);
                mService.sendMQTTMessage("t.message.send", message, callback);
            }
        }
    }

    /**
     * The notice entity becomes a JSON string, and that string is stored as the value of
     * "messageContent", so the outer JSON holds escaped inner JSON. For example, uid 42 and group
     * id 7 give sender "user_42" and receiver "group_7".
     */
    private String getMQTTMessage(String content) {
        Map<String, Object> params = new HashMap<String, Object>();
        CircleGongGaoEntity entity = new CircleGongGaoEntity();
        entity.setContent(circle_ad.getText().toString().trim());
        entity.setNickName(circleEntity.getName());
        entity.setLogoUrl(circleEntity.getLogoPath());
        entity.setReadOnly(true);
        String messageContent = JSON.toJSONString(entity);
        params.put("messageContent", messageContent);
        params.put("sender", "user_" + Global.getUid());
        params.put("receiver", "group_" + circleEntity.getGroupId());
        params.put("replyDesc", "11107");
        String message = JSON.toJSONString(params);
        return message;
    }

    /**
     * 放弃发送公告
     */
    private void abort() {
        // Only the confirm button finishes the activity; the cancel button has no listener and
        // just closes the dialog.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        };
        AlertDialog delDialog;
        delDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.window_title)
                .setMessage(R.string.abort_notice_send)
                .setPositiveButton(R.string.common_title_confirm, listener)
                .setNegativeButton(R.string.common_title_cancel, null)
                .create();
        delDialog.show();
    }

    private void bindService() {
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast requires the service to return its own DaemonBinder, which is the case
                // for a binding inside the same process.
                mService = ((DaemonService2.DaemonBinder) service).getService();
            }
        };
        Intent intent = new Intent(this, DaemonService2.class);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindService() {
        // The check is needed because the binding is never made when onCreate finished early.
        if (mConnection != null) {
            unbindService(mConnection);
        }
    }
}
