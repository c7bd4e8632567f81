/*
 * Login screen that can arrive with a user name and password in its intent extras. onCreate puts
 * the extras into a HubApplicationModel and passes it to dispatchDeepLink, which may change it. It
 * then copies the result into the two fields and may log in at once. Automatic login and the
 * button go through the same login method. A successful reply stores the user in
 * ApplicationOutsystems, opens the configured launch screen or ApplicationsActivity, and closes
 * this screen.
 */
package com.ixmevia.hipal.outsystem;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.logins.HipalLoginActivity;
import com.ixmevia.hipal.entity.UserInfo;
import com.ixmevia.hipal.helpers.ApplicationSettingsController;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.outsystem.model.HubApplicationModel;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.view.bootstrapstyle.WeiMaBootstrapStyle;

/**
 * 深度链接登录：用户名和密码可由链接（login?username=&password=）或应用中心带入；两者都有时自动登录。
 */
public class LoginActivity extends BaseActivity {

    /**
     * Intent extra keys; a missing extra gives null, which setText shows as an empty field.
     */
    public static final String EXTRA_USERNAME = "username";
    public static final String EXTRA_PASSWORD = "password";

    /**
     * Read only once in onCreate, right after dispatchDeepLink, so it matters only if it is set
     * before or during that call; nothing in this class sets it.
     */
    public boolean autoLogin = false;

    EditText etUsername;
    EditText etPassword;
    BootstrapButton btnLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o_activity_hipal_login);
        setupToolbar(getResources().getString(R.string.o_login_title));
        etUsername = findView(R.id.et_account);
        etPassword = findView(R.id.et_password);
        btnLogin = findView(R.id.btn_login);
        // The shared layout's register and forgot-password links are hidden on this screen.
        findView(R.id.tv_register).setVisibility(View.GONE);
        findView(R.id.tv_forget).setVisibility(View.GONE);
        btnLogin.setBootstrapBrand(new WeiMaBootstrapStyle(this));
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        HubApplicationModel info = new HubApplicationModel();
        info.setSummary(getIntent().getStringExtra(EXTRA_USERNAME));
        info.setImageUrl(getIntent().getStringExtra(EXTRA_PASSWORD));
        dispatchDeepLink(info);
        // DeepLinkController keeps the user name in summary and the password in imageUrl.
        etUsername.setText(info.getSummary());
        etPassword.setText(info.getImageUrl());
        // Automatic login runs the same checks as a tap, so a missing user name or password stops
        // it in login().
        if (autoLogin) {
            login();
        }
    }

    private void login() {
        // The user name is trimmed but the password is not, so spaces inside or around a password
        // are kept.
        String username = etUsername.getText().toString().trim();
        String password = etPassword.getText().toString();
        if (!HipalLoginActivity.isLoginFilled(this, username, password)) {
            return;
        }
        showProgressDialog();
        // The password goes as given, like the deep-link login in SplashScreen.
        AccountAPI.login(this, username, password, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissProgressDialog();
                // The dialog is dismissed first so it is never left open. A reply that arrives
                // while the screen is finishing is dropped instead of starting another screen.
                if (!isFinishing()) {
                    handleLoginResponse(response);
                }
            }
        });
    }

    void handleLoginResponse(String response) {
        // An empty reply shows the login-failed toast and keeps the user on this screen.
        if (TextUtils.isEmpty(response)) {
            ToastUtils.show(this, getResources().getString(R.string.login_fial));
            return;
        }
        UserInfo userInfo = HipalLoginActivity.readLoginReply(this, response);
        if (userInfo != null) {
            ApplicationOutsystems.getInstance().setUserInfo(userInfo);
            Intent intent = ApplicationSettingsController.getInstance().createLaunchIntent(this);
            // A null launch intent falls back to the application list.
            if (intent == null) {
                intent = new Intent(this, ApplicationsActivity.class);
            }
            startActivity(intent);
            // finish removes the login screen, so Back from the next screen does not come here.
            finish();
        }
    }
}
