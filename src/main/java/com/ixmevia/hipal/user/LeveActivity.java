/*
 * Shows the user's current level, accumulated experience, experience left to upgrade and a
 * progress bar. onCreate binds the views, sets the toolbar and calls loadUserInfo. loadUserInfo
 * posts the app-wide cached user info to the update URL. The response listener either replaces the
 * cache with the server's first record or keeps the cached one, then renders it. The userInfo
 * field is shared between that listener and showLevelInfo, so rendering can only happen once the
 * listener has set it.
 */
package com.ixmevia.hipal.user;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
import com.ixmevia.hipal.entity.ResponseEntity;
import com.ixmevia.hipal.entity.UserInfo;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.http.AppConfig;
import com.ixmevia.hipal.utils.GsonUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.view.SportHorizenProgressView;

import java.lang.reflect.Type;

/**
 *
 * 等级页面
 */
public class LeveActivity extends BasicActivity {

    @InjectView(R.id.tv_leve)
    TextView tvLeve;
    @InjectView(R.id.tv_experience)
    TextView tvExperience;
    @InjectView(R.id.tv_upgrade)
    TextView tvUpgrade;
    @InjectView(R.id.sportHorizenProgressView)
    SportHorizenProgressView sportHorizenProgressView;

    /**
     * Stays null until the response listener assigns it, and showLevelInfo dereferences it, so
     * showLevelInfo must not run earlier.
     */
    UserInfo userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leve_layout);
        // Injection must follow setContentView, because the views are looked up in the layout that
        // was just set.
        ButterKnife.inject(this);
        setupToolbar(getResources().getString(R.string.my_leve));
        loadUserInfo();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button closes the page, and the superclass handler still runs
            // afterwards.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    final void showLevelInfo() {
        tvLeve.setText(getResources().getString(R.string.level_now) + "LV" + userInfo.getLevel());
        tvExperience.setText(getResources().getString(R.string.accumulated_experience) + userInfo.getExperience());
        tvUpgrade.setText(getResources().getString(R.string.distance_to_upgrade) + userInfo.getUpgradeLeftExp());
        // Passes getThisLevleExp and that value minus getUpgradeLeftExp; for example, 500 with 120
        // left gives setMileage(500, 380).
        sportHorizenProgressView.setMileage(userInfo.getThisLevleExp(), userInfo.getThisLevleExp() - userInfo.getUpgradeLeftExp());
    }

    /**
     * 更新一次本地的基本信息
     */
    private void loadUserInfo() {
        Response.Listener<String> action = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                handleResponse(s);
            }

            public void handleResponse(String response) {
                dismissProgressDialog();
                // With a null response nothing is updated, and the cached user info is shown as it
                // is.
                if (response == null) {
                    userInfo = ApplicationOutsystems.getInstance().getUserInfo();
                    showLevelInfo();
                } else {
                    Type type = new TypeToken<ResponseEntity<UserInfo>>() {
                    }.getType();
                    // The body is parsed before the success check, and success is judged on the
                    // raw string by JsonUtils.
                    ResponseEntity<UserInfo> entity = (ResponseEntity<UserInfo>) GsonUtils.parseJson(response, type);
                    if (JsonUtils.isSuccess(response)) {
                        // Only the first element of the response's data list is used.
                        userInfo = entity.getData().get(0);

                        // 保存基本信息的时候 把TOKEN也同步进去
                        String loginToken = ApplicationOutsystems.getInstance().getUserInfo().getLoginToken();
                        // The login token from the cached copy is copied onto the fresh record
                        // before it replaces the cache, so the stored record keeps the locally
                        // held token.
                        userInfo.setLoginToken(loginToken);

                        ApplicationOutsystems.getInstance().setUserInfo(userInfo);
                    } else {
                        // If the request did not succeed, the page falls back to the cached user
                        // info, so the levels are still shown.
                        userInfo = ApplicationOutsystems.getInstance().getUserInfo();
                    }
                    showLevelInfo();
                }
            }

        };

        // The request body is the cached user info as JSON. The progress dialog is shown after
        // posting and is dismissed first thing in the listener.
        String json = GsonUtils.toJsonString(ApplicationOutsystems.getInstance().getUserInfo());
        AccountAPI.postParamsToUrl(this, json, action, AppConfig.updateUserUrl);
        showProgressDialog();
    }


}
