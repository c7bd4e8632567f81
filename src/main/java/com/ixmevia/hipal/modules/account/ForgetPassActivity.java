/*
 * Lets a user ask for a password-reset verification code, then opens ResetPassActivity once the
 * server accepts the request. onCreate reads the "username" extra and prefills the field, and the
 * send button calls AccountAPI.getValidateReset with request code 1003. resultBack handles replies
 * tagged 1003 and passes the JSON to parseValidateJson, which either moves on or shows a toast for
 * the error code. The activity also shares the static Constants.activitys list: sending adds this
 * activity to it and the back button clears it. Page analytics are started in onResume and ended
 * in onPause through umManager.
 */
package com.ixmevia.hipal.modules.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.AccountAPI;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.manager.UMengManager;
import com.ixmevia.hipal.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码界面
 */
public class ForgetPassActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_left;

    private Button btn_get_validate_from_mail;

    private Button btn_right;



    /**
     * 用户输入的用户名
     */
    private EditText edit_username;

    private TextView tv_mail_find;

    private LinearLayout layout_edit_mail;

    private AccountAPI accountApi;

    /**
     * Fixed locale sent with every reset request; it is not taken from the device settings.
     */
    String locale = "ZH_CN";

    /**
     * Trimmed input captured at submit time; it is forwarded to ResetPassActivity, so the next
     * screen gets the submitted name rather than the prefilled extra.
     */
    String userName = "";

    private TextView tip_txt;

    String name = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned here because onResume and onPause call umManager, and both run after
        // onCreate.
        umManager = UMengManager.getInstance();
        setContentView(R.layout.account_forget_password);

        // Must run before initView, which copies name into the input field.
        getIntentVal();

        initView();
        initListener();
    }
    public void getIntentVal(){
        name = getIntent().getStringExtra("username");
    }


    @Override
    public void initView() {
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_right = (Button) findViewById(R.id.btn_right);

        accountApi = new AccountAPI();

        layout_edit_mail = (LinearLayout) findViewById(R.id.layout_edit_mail);
        edit_username = (EditText) findViewById(R.id.edit_username);
        btn_get_validate_from_mail = (Button) findViewById(R.id.btn_get_validate_from_mail);
        tip_txt = (TextView) findViewById(R.id.tip_txt);

        edit_username.setText(name);

        if (!edit_username.getText().toString().trim().contains("@")) {
            tip_txt.setText("验证码发送到邮箱/手机");
        } else {
            tip_txt.setText("点击按钮,验证码将发送至手机/邮箱");
        }
    }

    @Override
    public void initListener() {
        btn_left.setOnClickListener(this);
        btn_get_validate_from_mail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_left:
            // Clears the whole shared list, not only this activity's entry, before closing.
            if (Constants.activitys != null && Constants.activitys.size() > 0) {
                Constants.activitys.clear();
            }
            finish();
            break;
        case R.id.btn_get_validate_from_mail:
            // The event is counted before validation, so clicks with an empty field are counted
            // too.
            UMengManager.getInstance().umengActionEventCount(UMengManager.umengEventLoginForgetSendCaptcha, this);
            submitValidateCode();
            // The contains check keeps this activity in the shared list at most once; it is added
            // even when the input was empty or the request later fails.
            if (Constants.activitys != null && !Constants.activitys.contains(this)) {
                Constants.activitys.add(this);
            }
            break;
        }
    }

    private void submitValidateCode() {
        userName = edit_username.getText().toString().trim();

        // Input that is empty after trimming only shows a toast and sends no request.
        if (userName.length() <= 0) {
            ToastUtils.ShowTextToastShort(this, getResources().getString(R.string.account_can_not_be_empty));
        } else {

            // 含 @ 按邮箱找回，否则按手机找回
            if (userName.contains("@")) {
                // "0" selects the email route and "1" the phone route; 1003 is the tag that
                // resultBack matches.
                accountApi.getValidateReset(userName, "0", locale, this, 1003);
            } else {
                accountApi.getValidateReset(userName, "1", locale, this, 1003);
            }
        }
    }


    @Override
    public void resultBack(Object... param) {
        // param[0] must be an Integer tag; any other type throws ClassCastException here.
        int flag = (Integer) param[0];
        switch (flag) {
        case 1003:
            if (param.length > 0) {
                if (param[1] != null) {
                    // Only a String payload is parsed; any other payload type is ignored without
                    // feedback.
                    if (param[1] instanceof String) {
                        String datas = param[1].toString();
                        try {
                            parseValidateJson(datas);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            break;
        default:
            break;
        }
    }

    private void parseValidateJson(String rootJson) {
        try {
            JSONObject json = new JSONObject(rootJson);

            // A missing "success" key throws JSONException, which is caught below and shown as a
            // parse-failure toast.
            boolean success = json.getBoolean("success");
            if (success) {
                // On success the reset screen is opened with the submitted name, while this
                // activity stays on the back stack.
                Intent intent = new Intent(this, ResetPassActivity.class);
                intent.putExtra("username", userName);
                startActivity(intent);
                ToastUtils.ShowTextToastShort(this,getResources().getString( R.string.send_verification_code_success));
            }
            if (!success) {
                // Codes 400, 801, 805 and 806 each map to a message; any other code shows nothing.
                // A missing "errorCode" also ends in the parse-failure toast.
                int errCode = json.getInt("errorCode");
                if (errCode == 400) {
                    ToastUtils.ShowTextToastShort(this,
                            getResources().getString(R.string.enter_your_user_name_is_empty));
                } else if (errCode == 801) {
                    ToastUtils.ShowTextToastShort(this,
                            getResources().getString(R.string.this_user_is_not_a_registered_user));
                } else if (errCode == 805) {
                    ToastUtils.ShowTextToastShort(this,
                            getResources().getString(R.string.failed_to_send_mail));
                } else if (errCode == 806) {
                    ToastUtils.ShowTextToastShort(this,
                            getResources().getString(R.string.failed_to_send_text_messages));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.ShowTextToastShort(this, "json parse failed");
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {


        }
    };
    private UMengManager umManager;
    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page view started in onResume, before the pause is reported.
        umManager.umengOnPageEnd(UMengManager.umengViewLoginForgetPwd);
        umManager.umengOnPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        umManager.umengOnPageStart(UMengManager.umengViewLoginForgetPwd);
        umManager.umengOnResume(this);
    }
}
