/*
 * Links another account to the signed-in user by sending a typed username and password to
 * AccountAPI.bindYunAccount. onCreate binds the views and sets the title. The bind button's
 * onClick runs submitBind, which checks both fields and sends the request, and handleBindResult
 * reports the outcome. On success it broadcasts an intent with the refresh_account action, then
 * finishes.
 */
package com.ixmevia.hipal.user.bindaccount;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.view.InputClearEdit;
import com.umeng.analytics.MobclickAgent;

/**
 * 绑定 云之家账号
 *
 */
public class BindYunActivity extends BasicActivity {

    @InjectView(R.id.login_et_username)
    InputClearEdit loginEtUsername;
    @InjectView(R.id.login_et_password)
    InputClearEdit loginEtPassword;
    @InjectView(R.id.bind)
    Button bind;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_yunzhijia);
        ButterKnife.inject(this);
        initTitle();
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

    @OnClick(R.id.bind)
    public void onClick() {
        submitBind();
    }

    private void initTitle(){
        setupToolbar(getString(R.string.user_bind_yun_title));
    }

    /**
     * 提交 绑定云之家的用户名 密码
     */
    private void submitBind() {
        Response.Listener responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null response ends the call with no toast, and the screen stays open.
                if (response == null ) {
                    return;
                }
                handleBindResult(response);
            }
        };

        String userName;
        String userPass;
        // An empty username and an empty password show the same user_input_yzj_mesage toast. The
        // request is sent only when both fields hold text.
        if (TextUtils.isEmpty(loginEtUsername.getText())) {
            ToastUtils.show(this, getResources().getString(R.string.user_input_yzj_mesage));
            return;
        } else {
            userName = loginEtUsername.getText().toString();
        }

        if (TextUtils.isEmpty(loginEtPassword.getText())) {
            ToastUtils.show(this, getResources().getString(R.string.user_input_yzj_mesage));
            return;
        } else {
            // The password is passed as typed, without the encoding step the email screen applies.
            userPass = loginEtPassword.getText().toString();
        }


        // The user id is read from the application's user info at submit time.
        AccountAPI.bindYunAccount(this, ApplicationOutsystems.getInstance().getUserInfo().getUserId(), userName, userPass, responseListener);
    }

    private void handleBindResult(String response) {
        if (JsonUtils.isSuccess(response)) {
            ToastUtils.show(this, getResources().getString(R.string.user_bind_suc));
            Intent intent = new Intent();
            // The broadcast carries no extras, so receivers registered for refresh_account learn
            // only that a binding succeeded.
            intent.setAction("refresh_account");
            sendBroadcast(intent);
            finish();

        } else {
            ToastUtils.show(this, JsonUtils.getErrorMessage(response));
        }
    }
}
