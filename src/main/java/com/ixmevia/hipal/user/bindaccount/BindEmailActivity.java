/*
 * Binds an email address to the signed-in user. The user types an address, asks the server to mail
 * a code, enters it and submits both, plus a new password when the activity is started with the
 * extra visible set to "visible". sendVerifyCode validates the address, calls AccountAPI and
 * starts a 60-second countdown that disables the resend text. The countdown runs as a runnable
 * that reposts itself and messages the handler on the main thread. On success, handleBindResult
 * returns the address under result code 116 and updates the user info before finishing.
 */
package com.ixmevia.hipal.user.bindaccount;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
import com.ixmevia.hipal.helpers.FormatHelper;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class BindEmailActivity extends BasicActivity {
    @InjectView(R.id.tv_mail)
    TextView tvMail;
    @InjectView(R.id.tv_email)
    EditText tvEmail;
    @InjectView(R.id.tv_yanzma)
    TextView tvYanzma;
    @InjectView(R.id.yanzhangma)
    EditText yanzhangma;
    @InjectView(R.id.bind)
    Button bind;
    @InjectView(R.id.get_yanzhengma)
    TextView getYanzhengma;
    @InjectView(R.id.etPassWord)
    EditText etPassWord;
    @InjectView(R.id.rl_password)
    RelativeLayout rlPassword;

    private String visibleMode; // 为 "visible" 时显示密码栏，用户需要自己设置登录密码

    MyRunnable countdownTask = new MyRunnable();
    /**
     * Seconds left before another code can be requested. Only the handler changes it, counting
     * down on message 1 and resetting to 60 on message 2.
     */
    int countdown = 60;
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1: 倒计时减一秒，2: 倒计时结束，恢复按钮
            switch (msg.what) {
                case 1:
                    countdown--;
                    // The decrement happens here rather than in the runnable, so the first tick
                    // shows 59.
                    getYanzhengma.setText(countdown + getResources().getString(R.string.second));
                    getYanzhengma.setEnabled(false);
                    break;
                case 2:
                    // The runnable has already posted its next run before sending message 2, so
                    // removing callbacks here is what stops the loop. Without it, the next run
                    // would send message 1 again and the countdown would restart from 60.
                    handler.removeCallbacks(countdownTask);
                    countdown = 60;
                    getYanzhengma.setText(getResources().getString(R.string.sign_get_verificatione));
                    getYanzhengma.setEnabled(true);
                    break;
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_email);
        ButterKnife.inject(this);
        readIntentExtras();
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @OnClick({R.id.bind, R.id.get_yanzhengma})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bind:
                submitBind();
                break;
            case R.id.get_yanzhengma:
                sendVerifyCode();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countdownTask = null;
    }

    private void initViews() {
        setupToolbar(getString(R.string.user_bind_email));
        // visibleMode stays null when the extra is absent; the constant-first equals then yields
        // false, which hides the password row.
        if ("visible".equals(visibleMode)) {
            rlPassword.setVisibility(View.VISIBLE);
        } else {
            rlPassword.setVisibility(View.GONE);
        }

    }

    private void readIntentExtras() {
        if (getIntent().hasExtra("visible")) {
            visibleMode = getIntent().getStringExtra("visible");
        }
    }


    private void sendVerifyCode() {
        if (TextUtils.isEmpty(tvEmail.getText())) {
            ToastUtils.show(this, getResources().getString(R.string.bind_mail_hint));
        } else {
            // An empty field and a malformed address get different toasts, and only a well-formed
            // address reaches the request.
            if (!FormatHelper.isEmail(tvEmail.getText().toString())) {
                ToastUtils.show(this, getResources().getString(R.string.bind_mail_wrte));
                return;
            }
            Response.Listener responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Responses that arrive after finish() are dropped before they touch the
                    // dialog or show toasts.
                    if (isFinishing()) {
                        return;
                    }
                    dismissProgressDialog();
                    if (response != null) {
                        if (JsonUtils.isSuccess(response)) {
                            ToastUtils.show(BindEmailActivity.this, getResources().getString(R.string.send_sucess));
                        } else {
                            ToastUtils.show(BindEmailActivity.this, JsonUtils.getErrorMessage(response));
                        }
                    }
                }
            };

            // The countdown starts as soon as the request is sent, not when the reply arrives, so
            // it runs even if the server reports an error.
            AccountAPI.sendEmailVerifyCode(this, tvEmail.getText().toString(), responseListener);
            showProgressDialog();
            handler.post(countdownTask);
        }
    }

    class MyRunnable implements Runnable {

        @Override
        public void run() {
            // The next tick is scheduled before the check. Starting from 60, sixty runs send
            // message 1 and bring countdown to 0; the sixty-first run sends message 2, whose
            // handler removes the tick already queued.
            handler.postDelayed(countdownTask, 1000);

            if (countdown <= 0) {
                handler.sendEmptyMessage(2);
            } else {
                handler.sendEmptyMessage(1);
            }
        }
    }

    private void submitBind() {
        Response.Listener responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Unlike the code request, a null response or a finishing activity ends here
                // without any feedback.
                if (response == null || isFinishing()) {
                    return;
                }
                handleBindResult(response);
            }
        };

        String email;
        String verifycode;
        // Stays the empty string when the password row is hidden, and bindEmail is still called
        // with it.
        String passWord = "";
        if (TextUtils.isEmpty(tvEmail.getText())) {
            ToastUtils.show(this, getResources().getString(R.string.bind_mail_hint));
            return;
        } else {
            email = tvEmail.getText().toString();
        }

        if (TextUtils.isEmpty(yanzhangma.getText())) {
            ToastUtils.show(this, getResources().getString(R.string.yanzhengma));
            return;
        } else {
            verifycode = yanzhangma.getText().toString();
        }

        // The password is required only in visible mode, and it is sent after
        // FormatHelper.encodePassword rather than as typed.
        if ("visible".equals(visibleMode)) {
            if (TextUtils.isEmpty(etPassWord.getText())) {
                ToastUtils.show(this, getResources().getString(R.string.pass_not_null));
                return;
            }
            passWord = FormatHelper.encodePassword(etPassWord.getText().toString());
        }

        // The user id is read from the application's user info at submit time, so getUserInfo()
        // must return a user here.
        AccountAPI.bindEmail(this, ApplicationOutsystems.getInstance().getUserInfo().getUserId(), email, verifycode, passWord, responseListener);
    }

    private void handleBindResult(String response) {
        if (JsonUtils.isSuccess(response)) {
            ToastUtils.show(this, getResources().getString(R.string.user_bind_suc));
            Intent intent = new Intent();
            intent.putExtra("email", tvEmail.getText().toString());
            // The caller reads the new address from the email extra with result code 116. The
            // application user info is updated as well before finish().
            setResult(116, intent);
            ApplicationOutsystems.getInstance().getUserInfo().setEmail(tvEmail.getText().toString());
            finish();
        } else {
            ToastUtils.show(this, JsonUtils.getErrorMessage(response));
        }
    }
}
