/*
 * Password-recovery screen. The user types an e-mail address or phone number, and the mail button
 * sends it to AccountAPI.getAccountStatus. A successful JSON reply opens ResetPasswordActivity
 * with the same username and finishes this screen. A failed reply shows the server's error message
 * in a toast and keeps the screen open.
 */
package com.ixmevia.hipal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class ForgetPasswordActivity extends BasicActivity {
    /**
     * Assigned by ButterKnife.inject through the generated injector, which sets these fields
     * directly, so they cannot be private.
     */
    @InjectView(R.id.toolBarTitle)
    TextView toolBarTitle;
    @InjectView(R.id.edit_username)
    EditText editUsername;
    @InjectView(R.id.tip_txt)
    TextView tipTxt;
    @InjectView(R.id.btn_get_validate_from_mail)
    Button btnGetValidateFromMail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password_activity);
        // inject must follow setContentView so the ids resolve, and setupToolbar needs the toolbar
        // from that same layout.
        ButterKnife.inject(this);
        setupToolbar();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow installed by setupToolbar closes the screen; the event is still passed
            // to super afterwards.
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setupToolbar() {
        setupToolbar(getResources().getString(R.string.forget_password));
    }

    @OnClick(R.id.btn_get_validate_from_mail)
    public void onClick() {
        sendValidateCode();
    }

    private void sendValidateCode() {
        // Concatenating with an empty string turns the Editable into a String.
        final String username = "" + editUsername.getText();
        if (TextUtils.isEmpty(username)) {
            ToastUtils.showToast(this, "请输入邮箱或手机号");
            return;
        }

        // "0" for an e-mail address, "1" for a phone number
        boolean userIsEmail = username.contains("@");
        // Any input containing @ is sent as type "0", anything else as "1". For example, "12345"
        // sends "1".
        AccountAPI.getAccountStatus(this, username, userIsEmail ? "0" : "1", "ZH_CN",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleResponse(response);
                    }

                    public void handleResponse(String response) {
                        // A null reply is dropped with no toast.
                        if (response != null) {
                            handleValidateResult(response);
                        }
                    }
                });
    }

    private void handleValidateResult(String response) {
        if (JsonUtils.isSuccess(response)) {
            ToastUtils.showToast(this, "验证码发送成功");
            Intent intent = new Intent(this, ResetPasswordActivity.class);
            // The field is read again when the reply arrives, so any edit made while the request
            // ran is what gets passed on.
            intent.putExtra("username", "" + editUsername.getText());
            startActivity(intent);
            finish();
        } else {
            ToastUtils.showToast(this, JsonUtils.getErrorMessage(response));
        }
    }
}
