/*
 * Lets the user pick one of three privacy levels, 0, 1 or 2, from the all, friend and self rows,
 * and saves the choice when leaving. The permission field starts from the cached user info,
 * changes on each row click and decides which checkmark is visible. Both back and the toolbar home
 * button call savePermission. It finishes at once when the value is unchanged; otherwise it sends
 * the new value and finishes only after a success response, which also updates the cache.
 */
package com.ixmevia.hipal.user;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
import com.ixmevia.hipal.entity.UserInfo;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.ToastUtils;

/**
 *
 * 修改隐私信息
 */
public class PrivacySettingActivity extends BasicActivity {
    /**
     * The currently selected level, as mapped in onClick: 0 for all, 1 for friend, 2 for self. On
     * exit it is compared with the cached value.
     */
    int permission;

    @InjectView(R.id.iv_all)
    ImageView ivAll;
    @InjectView(R.id.rl_all)
    RelativeLayout rlAll;
    @InjectView(R.id.iv_friend)
    ImageView ivFriend;
    @InjectView(R.id.rl_friend)
    RelativeLayout rlFriend;
    @InjectView(R.id.iv_self)
    ImageView ivSelf;
    @InjectView(R.id.rl_self)
    RelativeLayout rlSelf;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.private_setting_layout);
        ButterKnife.inject(this);
        // loadPermission touches the injected checkmarks, so it has to come after inject.
        loadPermission();
    }

    @OnClick({R.id.rl_all, R.id.rl_friend, R.id.rl_self})
    public void onClick(View view) {
        // Each case stores the new level and refreshes the checkmarks. Clicks alone send nothing
        // to the server.
        switch (view.getId()) {
            case R.id.rl_all:
                permission = 0;
                updateSelection(permission);
                break;
            case R.id.rl_friend:
                permission = 1;
                updateSelection(permission);
                break;
            case R.id.rl_self:
                permission = 2;
                updateSelection(permission);
                break;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Saving runs before the superclass handler; when a request is sent, the page
                // stays open until its response arrives.
                savePermission();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The superclass is not called, so back leaves the page only through the finish calls in
        // savePermission; after a failed or null response the page stays open.
        savePermission();
    }

    private void loadPermission() {
        setupToolbar(getResources().getString(R.string.my_yinsi));
        // 个人隐私设置信息
        permission = ApplicationOutsystems.getInstance().getUserInfo().getPermission();
        // The starting selection comes from the cached user info.
        updateSelection(permission);
    }

    private void updateSelection(int permission) {
        // All three checkmarks are hidden first, so at most one shows; a value outside 0–2 leaves
        // all of them hidden.
        ivAll.setVisibility(View.GONE);
        ivFriend.setVisibility(View.GONE);
        ivSelf.setVisibility(View.GONE);
        switch (permission) {
            case 0:
                ivAll.setVisibility(View.VISIBLE);
                break;
            case 1:
                ivFriend.setVisibility(View.VISIBLE);
                break;
            case 2:
                ivSelf.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 退出的时候, 保存当前的权限设置
     */
    private void savePermission() {
        // Example: the cached value is 1 and the user taps self, giving 2, so a request is sent.
        // Tapping friend again restores 1, and leaving then finishes without any request.
        if (permission == ApplicationOutsystems.getInstance().getUserInfo().getPermission()) {
            finish();
        } else {
            Response.Listener<String> action = new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    // The response is ignored if the activity is already finishing.
                    if (!isFinishing()) {
                        handleResponse(s);
                    }
                }

                public void handleResponse(String response) {
                    dismissProgressDialog();
                    // A null response only dismisses the dialog, and the user stays on the page.
                    if (response != null) {
                        if (JsonUtils.isSuccess(response)) {
                            UserInfo userInfo = ApplicationOutsystems.getInstance().getUserInfo();
                            // The cached copy takes the new level only after the server reports
                            // success.
                            userInfo.setPermission(permission);
                            ApplicationOutsystems.getInstance().setUserInfo(userInfo);
                            ToastUtils.showToast(PrivacySettingActivity.this, getResources().getString(R.string.setiing_sucess));
                            finish();
                        } else {
                            // On failure the error message from the response is shown as a toast,
                            // and the page stays open so the user can leave again to retry.
                            String errorMsg = JsonUtils.getErrorMessage(response);
                            ToastUtils.showToast(PrivacySettingActivity.this, errorMsg);
                        }
                    }
                }
            };
            // Sends the cached user id with the new level, then shows the progress dialog, which
            // the listener dismisses.
            AccountAPI.updatePermissions(PrivacySettingActivity.this, ApplicationOutsystems.getInstance().getUserInfo().getUserId(), permission, action);
            showProgressDialog();
        }
    }
}
