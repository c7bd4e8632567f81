/*
 * Login and registration form in one screen. tv_register toggles registerMode, which shows the
 * nickname field and swaps the button texts. submit checks the fields with isLoginFilled and sends
 * either a login or a register request with an MD5 of the password. The reply goes to
 * handleLoginResponse, which lets readLoginReply sort it by errorCode. On success saveUserInfo
 * stores the user, and then a profile screen (new account) or the navigation screen starts in
 * place of this one.
 */
package com.ixmevia.hipal.activity.logins;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.google.gson.reflect.TypeToken;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.OScreenActivity;
import com.ixmevia.hipal.activity.ForgetPasswordActivity;
import com.ixmevia.hipal.activity.NavigationActivity;
import com.ixmevia.hipal.entity.ResponseEntity;
import com.ixmevia.hipal.entity.UserInfo;
import com.ixmevia.hipal.helpers.FormatHelper;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.user.UserDataActivity;
import com.ixmevia.hipal.utils.GsonUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.PrefHelper;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.view.bootstrapstyle.WeiMaBootstrapStyle;

import java.lang.reflect.Type;

/**
 * 账号登录（及注册）。登录应答 200 进入主页，900 表示需要绑定第三方账号。
 */
public class HipalLoginActivity extends OScreenActivity implements View.OnClickListener {

    EditText etAccount;
    EditText etPassword;
    EditText etNickName;
    BootstrapButton btnLogin;
    TextView tvRegister;
    TextView tvForget;

    /**
     * Read again when the reply arrives, not only when the request is sent. If it is toggled while
     * a request is pending, the next screen follows the new value.
     */
    private boolean registerMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o_activity_hipal_login);
        setupToolbar(getResources().getString(R.string.o_login_title), false);
        etAccount = findView(R.id.et_account);
        etPassword = findView(R.id.et_password);
        etNickName = findView(R.id.et_nickname);
        btnLogin = findView(R.id.btn_login);
        tvRegister = findView(R.id.tv_register);
        tvForget = findView(R.id.tv_forget);
        btnLogin.setBootstrapBrand(new WeiMaBootstrapStyle(this));
        btnLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvForget.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from other ids fall through and are ignored.
        switch (v.getId()) {
            case R.id.btn_login:
                submit();
                break;
            case R.id.tv_register:
                // Switches the form between login and registration.
                registerMode = !registerMode;
                etNickName.setVisibility(registerMode ? View.VISIBLE : View.GONE);
                btnLogin.setText(getResources().getString(registerMode ? R.string.o_register : R.string.o_login));
                tvRegister.setText(getResources().getString(registerMode ? R.string.o_login : R.string.o_register));
                break;
            case R.id.tv_forget:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
        }
    }

    private void submit() {
        String account = etAccount.getText().toString().trim();
        // The password is not trimmed, unlike the account, so leading or trailing spaces count as
        // part of it.
        String password = etPassword.getText().toString();
        if (!isLoginFilled(this, account, password)) {
            return;
        }
        showProgressDialog();
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissProgressDialog();
                // Once the screen is finishing the reply is ignored, but the dialog is still
                // dismissed first.
                if (!isFinishing()) {
                    handleLoginResponse(response);
                }
            }
        };
        if (registerMode) {
            String nickName = etNickName.getText().toString().trim();
            // A blank nickname falls back to the account text.
            if (TextUtils.isEmpty(nickName)) {
                nickName = account;
            }
            // Only the MD5 of the password is sent, in both modes.
            AccountAPI.registerAccount(this, account, FormatHelper.md5(password), nickName, listener);
        } else {
            AccountAPI.login(this, account, FormatHelper.md5(password), listener);
        }
    }

    /**
     * An empty account shows account_fail, an empty password pass_not_null.
     */
    public static boolean isLoginFilled(Activity activity, String account, String password) {
        // The account is checked first, so when both are empty only account_fail is shown.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(activity, activity.getResources().getString(R.string.account_fail));
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(activity, activity.getResources().getString(R.string.pass_not_null));
            return false;
        }
        return true;
    }

    void handleLoginResponse(String response) {
        // The empty case is handled here because readLoginReply reads the code straight from the
        // text.
        if (TextUtils.isEmpty(response)) {
            ToastUtils.show(this, getResources().getString(R.string.ask_failed));
            return;
        }
        UserInfo userInfo = readLoginReply(this, response);
        if (userInfo != null) {
            // Stored before the next screen starts, so that screen finds the new user already set.
            saveUserInfo(userInfo);
            Intent intent;
            if (registerMode) {
                // A new account fills in its profile first.
                intent = new Intent(this, UserDataActivity.class);
                intent.putExtra("isForce", true);
            } else {
                intent = new Intent(this, NavigationActivity.class);
            }
            startActivity(intent);
            // Finished so that Back from the next screen does not return to this form.
            finish();
        }
    }

    /**
     * A login reply (errorCode 200) gives its user; 900 opens the binding of the third-party
     * account; any other code shows the reply's errorMessage. Null unless 200.
     */
    public static UserInfo readLoginReply(Activity activity, String response) {
        // The TypeToken keeps the generic type so Gson builds UserInfo objects inside data.
        Type type = new TypeToken<ResponseEntity<UserInfo>>() {
        }.getType();
        ResponseEntity<UserInfo> responseEntity = GsonUtils.parseJson(response, type);
        // The code is read from the raw text, separately from the parsed entity.
        int errorCode = JsonUtils.getErrorCode(response);
        if (errorCode == 200) {
            // Only the first element of data is used, and the 200 and 900 cases both expect at
            // least one.
            return responseEntity.getData().get(0);
        } else if (errorCode == 900) {
            // For 900 the binding screen starts from here and null is returned, so the caller does
            // not move on.
            Intent intent = new Intent(activity, BindAccountMainActivity.class);
            intent.putExtra("userId", responseEntity.getData().get(0).getUserId());
            intent.putExtra("nickname", responseEntity.getData().get(0).getNickName());
            intent.putExtra("logoUrl", responseEntity.getData().get(0).getLogoUrl());
            activity.startActivity(intent);
        } else {
            ToastUtils.show(activity, JsonUtils.getErrorMessage(response));
        }
        return null;
    }

    private void saveUserInfo(UserInfo userInfo) {
        // Sport data kept for a different user id is cleared before the new user is set.
        if (!userInfo.getUserId().equals(PrefHelper.getString(this, "OLD_SPORT_USERID", "")))
            PrefHelper.clearOldSportData(this);
        ApplicationOutsystems.getInstance().setUserInfo(userInfo);
    }
}
