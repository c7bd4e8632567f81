/*
 * Signs in with an existing account's username and password and links it to the third-party userId
 * and bindId passed in the intent. After a 200 response it reads the returned user, stores it on
 * the application instance and clears saved per-user data when the user differs from the last
 * stored one. It then opens NavigationActivity and finishes. Failures show the server message or a
 * generic failure toast.
 */
package com.ixmevia.hipal.activity.logins;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.google.gson.reflect.TypeToken;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
import com.ixmevia.hipal.activity.NavigationActivity;
import com.ixmevia.hipal.entity.ResponseEntity;
import com.ixmevia.hipal.entity.UserInfo;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.utils.GsonUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.PrefHelper;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.view.InputClearEdit;
import com.ixmevia.hipal.view.bootstrapstyle.WeiMaBootstrapStyle;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;

public class BindHipalActivity extends BasicActivity {
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.login_et_username)
    InputClearEdit loginEtUsername;
    @InjectView(R.id.login_et_password)
    InputClearEdit loginEtPassword;
    @InjectView(R.id.bind)
    BootstrapButton bind;
    /**
     * Filled from intent extras in onCreate and sent unchanged with the bind request; each stays
     * empty when its extra is missing.
     */
    String bindId = "";
    String userId = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_hipal);
        ButterKnife.inject(this);
        setupToolbar(getResources().getString(R.string.sign_mian_title));
        if (getIntent().hasExtra("userId")) {
            userId = getIntent().getStringExtra("userId");
        }

        if (getIntent().hasExtra("bindId")) {
            bindId = getIntent().getStringExtra("bindId");
        }
        bind.setBootstrapBrand(new WeiMaBootstrapStyle(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @OnClick(R.id.bind)
    public void onClick() {
        // Only emptiness is checked, username first; the first empty field shows its toast and no
        // request is sent.
        if (TextUtils.isEmpty(loginEtUsername.getText().toString())) {
            ToastUtils.show(this, getResources().getString(R.string.account_fail));
            return;
        }
        if (TextUtils.isEmpty(loginEtPassword.getText().toString())) {
            ToastUtils.show(this, getResources().getString(R.string.pass_not_null));
            return;
        }
        // The dialog is dismissed at the top of the response handler, so every response path
        // closes it.
        showProgressDialog();
        Logger.d("name-->" + loginEtUsername.getText().toString());
        Logger.d("userId-->" + userId + "   bindId-->" + bindId);
        // The password is sent as typed, together with the third-party ids read in onCreate.
        AccountAPI.bindAccount(this, loginEtUsername.getText().toString(), loginEtPassword.getText().toString(),userId,bindId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                dismissProgressDialog();
                // An empty response gets a generic failure toast; a non-empty one is judged by its
                // error code.
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show(BindHipalActivity.this, getResources().getString(R.string.ask_failed));
                } else {
                    if (JsonUtils.getErrorCode(response) != 200) {
                        ToastUtils.show(BindHipalActivity.this, JsonUtils.getErrorMessage(response));//errorcode不等于200的情况下
                    } else {
                        // A TypeToken keeps the generic UserInfo type for Gson; only the first
                        // element of the data list is used.
                        Type type = new TypeToken<ResponseEntity<UserInfo>>() {
                        }.getType();
                        ResponseEntity infoEntity = GsonUtils.parseJson(response, type);
                        UserInfo info = (UserInfo) infoEntity.getData().get(0);

                        ApplicationOutsystems.getInstance().setUserInfo(info);


                        // Compared against the id saved under OLD_SPORT_USERID; a different user's
                        // stored data is wiped before navigating.
                        if (!info.getUserId().equals(PrefHelper.getString(BindHipalActivity.this, "OLD_SPORT_USERID", ""))) {
                            PrefHelper.clearUserData(BindHipalActivity.this);//说明当前登录用户和上次登陆的用户不一致
                        }
                        // Finishing removes this screen, so Back from the navigation screen does
                        // not return to it.
                        startActivity(new Intent(BindHipalActivity.this, NavigationActivity.class));
                        finish();
                    }
                }
            }
        });

    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
