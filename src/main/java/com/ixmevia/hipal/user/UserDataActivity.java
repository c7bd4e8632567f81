/*
 * Edits the signed-in user's profile held by ApplicationOutsystems. onCreate reads two intent
 * flags, finds the views and fills them from the stored UserInfo. The save button checks the
 * input, writes it into that UserInfo and posts it as JSON to AppConfig.updateUserUrl.
 * handleSaveResponse stores the user from the reply, then either opens NavigationActivity when
 * isForce is set or returns RESULT_OK, and finishes. With isForce the back key does nothing, so
 * saving is the only way forward.
 */
package com.ixmevia.hipal.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.android.volley.Response;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.google.gson.reflect.TypeToken;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.OScreenActivity;
import com.ixmevia.hipal.activity.NavigationActivity;
import com.ixmevia.hipal.entity.ResponseEntity;
import com.ixmevia.hipal.entity.UserInfo;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.http.AppConfig;
import com.ixmevia.hipal.utils.GsonUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.view.bootstrapstyle.WeiMaBootstrapStyle;

import java.lang.reflect.Type;

/**
 * 个人资料。"isForce"：注册后必须填写，保存后进入主页；"mindray"：心率设备需要性别、生日、身高、体重。
 */
public class UserDataActivity extends OScreenActivity {

    EditText etNickName;
    EditText etSignature;
    EditText etBirthday;
    EditText etHeight;
    EditText etWeight;
    RadioButton rbMale;
    RadioButton rbFemale;
    BootstrapButton btnSave;

    /**
     * Read once in onCreate from the "isForce" extra. It decides where a successful save leads and
     * whether the back key works.
     */
    private boolean isForce = false;
    /**
     * When set, saving also needs a birthday, height, weight and gender.
     */
    private boolean mindray = false;
    private UserInfo userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o_activity_user_data);
        isForce = getIntent().getBooleanExtra("isForce", false);
        mindray = getIntent().getBooleanExtra("mindray", false);
        setupToolbar(getResources().getString(R.string.o_user_data_title), !isForce);
        etNickName = findView(R.id.et_nickname);
        etSignature = findView(R.id.et_signature);
        etBirthday = findView(R.id.et_birthday);
        etHeight = findView(R.id.et_height);
        etWeight = findView(R.id.et_weight);
        rbMale = findView(R.id.rb_male);
        rbFemale = findView(R.id.rb_female);
        btnSave = findView(R.id.btn_save);
        btnSave.setBootstrapBrand(new WeiMaBootstrapStyle(this));
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveUserData();
            }
        });
        userInfo = ApplicationOutsystems.getInstance().getUserInfo();
        showUserData();
    }

    private void showUserData() {
        // Without a signed-in user the fields stay empty, and saveUserData returns early as well.
        if (userInfo == null) {
            return;
        }
        etNickName.setText(userInfo.getNickName());
        etSignature.setText(userInfo.getSignature());
        etBirthday.setText(userInfo.getBirthday());
        etHeight.setText(userInfo.getHeight());
        etWeight.setText(userInfo.getWeight());
        // "0" is male, any other value female, as UserFragment reads it.
        if ("0".equals(userInfo.getGender())) {
            rbMale.setChecked(true);
        } else if (!TextUtils.isEmpty(userInfo.getGender())) {
            rbFemale.setChecked(true);
        }
    }

    private void saveUserData() {
        if (userInfo == null) {
            return;
        }
        String nickName = etNickName.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.show(this, getResources().getString(R.string.o_nickname_empty));
            return;
        }
        // For example, with mindray set and the weight left blank, the toast shows and nothing is
        // sent. Without mindray only the nickname is required.
        if (mindray && (TextUtils.isEmpty(etBirthday.getText().toString().trim())
                || TextUtils.isEmpty(etHeight.getText().toString().trim())
                || TextUtils.isEmpty(etWeight.getText().toString().trim())
                || !(rbMale.isChecked() || rbFemale.isChecked()))) {
            ToastUtils.show(this, getResources().getString(R.string.o_user_data_incomplete));
            return;
        }
        userInfo.setNickName(nickName);
        userInfo.setSignature(etSignature.getText().toString().trim());
        userInfo.setBirthday(etBirthday.getText().toString().trim());
        userInfo.setHeight(etHeight.getText().toString().trim());
        userInfo.setWeight(etWeight.getText().toString().trim());
        // With neither button checked, the gender already in userInfo is sent unchanged.
        if (rbMale.isChecked()) {
            userInfo.setGender("0");
        } else if (rbFemale.isChecked()) {
            userInfo.setGender("1");
        }
        showProgressDialog();
        // The whole userInfo object is serialized, not only the edited fields.
        AccountAPI.postParamsToUrl(this, GsonUtils.toJsonString(userInfo), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissProgressDialog();
                handleSaveResponse(response);
            }
        }, AppConfig.updateUserUrl);
    }

    /**
     * Runs on the reply to the update request. A reply that isReplyOk rejects leaves the screen
     * open with the edits still in the fields.
     */
    void handleSaveResponse(String response) {
        if (!isReplyOk(response)) {
            return;
        }
        Type type = new TypeToken<ResponseEntity<UserInfo>>() {
        }.getType();
        ResponseEntity<UserInfo> entity = GsonUtils.parseJson(response, type);
        // The reply's first user replaces the stored one. When the reply holds no data, the
        // locally edited userInfo is stored instead.
        if (entity != null && entity.getData() != null && !entity.getData().isEmpty()) {
            UserInfo info = entity.getData().get(0);
            // The reply carries no token; the one from the login is kept.
            info.setLoginToken(userInfo.getLoginToken());
            ApplicationOutsystems.getInstance().setUserInfo(info);
        } else {
            ApplicationOutsystems.getInstance().setUserInfo(userInfo);
        }
        // A forced visit continues to NavigationActivity; otherwise the caller gets RESULT_OK.
        // Both paths finish this screen.
        if (isForce) {
            startActivity(new Intent(this, NavigationActivity.class));
        } else {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // After registration the profile has to be saved first.
        if (!isForce) {
            super.onBackPressed();
        }
    }
}
