/*
 * Drives a screen where the user enters a mobile number, an SMS code and, unless the "visible"
 * extra is set, a password, to either create an account from a third-party login or bind a new
 * phone to an existing user. The intent extras read in onCreate fix the mode: a non-empty
 * titleType picks the phone-binding calls, otherwise the new-account calls. Tapping bind checks
 * the number, starts a 60-second countdown on the button and requests a code. Tapping ok runs
 * validateInput checks in a fixed order before sending. A Runnable and a main-thread Handler share
 * the countdown field.
 */
package com.ixmevia.hipal.activity.logins;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.google.gson.reflect.TypeToken;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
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
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;

/**
 * 第三方登陆获取验证码界面
 */
public class BindCreatNewAccountActivity extends BasicActivity {


    @InjectView(R.id.etMobile)
    EditText etMobile;
    @InjectView(R.id.etVerificatione)
    EditText etVerificatione;
    @InjectView(R.id.bind)
    BootstrapButton bind;
    @InjectView(R.id.etPassWord)
    EditText etPassWord;
    @InjectView(R.id.ok)
    BootstrapButton ok;
    @InjectView(R.id.rl_password)
    RelativeLayout rlPassword;

    /**
     * Locale code sent with completeRegistration and sendVerificationCode; nothing in this class
     * changes it.
     */
    private String language = "ZH_CN";
    String bindId = "";//第三方登陆获取到的id
    String userId = "";//第三方登陆返回的userid
    /**
     * Non-empty selects the bind-phone path (sendSmsCode, bindPhone, bind_new_phone title); empty
     * selects the new-account path (sendVerificationCode, completeRegistration).
     */
    private String titleType = "";//判断是新用户登陆还是绑定号码进入的
    /**
     * Together with logoUrl, only forwarded to completeRegistration in bindAccount.
     */
    private String nickname = "";
    private String logoUrl = "";
    private String response = "";


    /**
     * Seconds left before the code button is re-enabled; reset to 60 by message 2.
     */
    int countdown = 60;

    /**
     * One tick per second: it queues itself again, then asks the handler either to count down (1)
     * or to stop (2) once countdown reaches 0.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Re-posting comes before the check, so a repost is always pending when message 2
            // arrives; the handler removes it there to end the loop.
            handler.postDelayed(countdownTask, 1000);
            if (countdown <= 0) {
                handler.sendEmptyMessage(2);
            } else {
                handler.sendEmptyMessage(1);
            }
        }
    };

    /**
     * Created during construction on the main thread, so its messages run there and may update the
     * bind button.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Decrement happens before display, so the first tick shows 59 and the
                    // sixtieth shows 0; the next tick then sends 2.
                    countdown--;
                    bind.setText(countdown + getResources().getString(R.string.second));
                    bind.setEnabled(false);
                    break;
                case 2:
                    // Drops the repost queued by the last run, which stops the ticking; without it
                    // the countdown would keep firing.
                    handler.removeCallbacks(countdownTask);
                    countdown = 60;
                    bind.setText(getResources().getString(R.string.sign_get_verificatione));
                    bind.setEnabled(true);
                    break;
                default:
                    break;
            }
        }

        ;
    };
    /**
     * Handles the bindPhone answer: on success the caller gets result code 112 with the entered
     * number under "phone"; otherwise the server's error message is shown.
     */
    private void onBindResult(String response) {
        if (JsonUtils.isSuccess(response)) {
            Intent data = new Intent();
            data.putExtra("phone", etMobile.getText().toString());
            setResult(112, data);
            finish();
            ToastUtils.show(BindCreatNewAccountActivity.this, getResources().getString(R.string.bind_sucess));
            finish();

        } else {
            ToastUtils.show(BindCreatNewAccountActivity.this, JsonUtils.getErrorMessage(response));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_creat_new_account);
        // Must run before the toolbar title is chosen, since titleType comes from the extras.
        readIntentExtras();
        // Injected views stay null until this call, so the button styling below must follow it.
        ButterKnife.inject(this);

        bind.setBootstrapBrand(new WeiMaBootstrapStyle(this));
        ok.setBootstrapBrand(new WeiMaBootstrapStyle(this));
        if (!TextUtils.isEmpty(titleType)) {
            setupToolbar(getResources().getString(R.string.bind_new_phone));
        } else
            setupToolbar(getResources().getString(R.string.creat_new_account));
        // With the "visible" extra the password row is hidden and onClick skips the password
        // checks.
        if (getIntent().hasExtra("visible")) {
            rlPassword.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Clears any queued countdown ticks so the handler does not touch the button after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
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

    @OnClick({R.id.bind, R.id.ok})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind:
                // The countdown starts as soon as the number passes validation, before the server
                // has answered the code request.
                if (validateInput(3)) {
                    handler.post(countdownTask);
                    if (!TextUtils.isEmpty(titleType))
                        sendVerifyCode();

                    else
                        requestVerifyCode();
                }
                break;
            case R.id.ok:
                if (validateInput(3)) {
                    // Checks run in order: phone, then password emptiness and format unless
                    // "visible" is present, then the SMS code; the first failure shows its toast
                    // and stops.
                    if (getIntent().hasExtra("visible") || validateInput(1)) {
                        if (getIntent().hasExtra("visible") || (FormatHelper.isPasswordLengthValid(this, etPassWord.getText().toString())) && FormatHelper.isValidUsername(etPassWord.getText().toString())) {
                            if (validateInput(0)) {
                                // Non-empty titleType binds the phone to the existing user;
                                // otherwise the new account is completed.
                                if (!TextUtils.isEmpty(titleType))
                                    submitNewAccount();
                                else
                                    bindAccount();
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Each field keeps its empty default when the matching extra is absent.
     */
    private void readIntentExtras() {
        if (getIntent().hasExtra("userId")) {
            userId = getIntent().getStringExtra("userId");
        }
        if (getIntent().hasExtra("bindId")) {
            bindId = getIntent().getStringExtra("bindId");
        }
        if (getIntent().hasExtra("titleType")) {
            titleType = getIntent().getStringExtra("titleType");
        }
        if (getIntent().hasExtra("nickname")) {
            nickname = getIntent().getStringExtra("nickname");
        }
        if (getIntent().hasExtra("logoUrl")) {
            logoUrl = getIntent().getStringExtra("logoUrl");
        }
        if (getIntent().hasExtra("response")) {
            response = getIntent().getStringExtra("response");
        }

    }

    /**
     * 输入校验
     *
     * @param type 3 检验电话，1 检验密码，0 检验验证码
     * @return 是否通过校验
     */
    private boolean validateInput(int type) {
        // Type 3 checks the phone number and then also passes the final chain, since it is neither
        // 1 nor 0; types 1 and 0 skip the phone checks.
        boolean isValid = false;
        if (type == 3) {
            if (TextUtils.isEmpty(etMobile.getText().toString())) {
                ToastUtils.show(this, getResources().getString(R.string.mobile_remind));
                return isValid;
            }
            // Accepts 11 digits starting with 13, 14, 17, 18, or 15 followed by any digit but 4;
            // for example 13812345678 passes and 15412345678 fails.
            if (!FormatHelper.matchesPattern(etMobile.getText().toString(), "^((13[0-9])|(14[0-9])|(15[^4,\\D])|(18[0-9])|(17[0-9]))\\d{8}$")) {
                ToastUtils.show(this, getResources().getString(R.string.mobile_no_correct_remind));
                return isValid;
            }
        }

        // Only emptiness is checked here; length and format rules for the password are applied by
        // onClick.
        if (type == 1 && TextUtils.isEmpty(etPassWord.getText().toString())) {
            ToastUtils.show(this, getResources().getString(R.string.pass_not_null));
        } else if (type == 0 && TextUtils.isEmpty(etVerificatione.getText().toString())) {
            ToastUtils.show(this, getResources().getString(R.string.mobile_no_verificatione_remind));
        } else {
            isValid = true;
        }

        return isValid;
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

    /*
   * 第一次使用绑定手机号
   */
    private void bindAccount() {
        // The password is passed as typed, while submitNewAccount sends its MD5; nickname, logoUrl
        // and the third-party ids come from the intent.
        AccountAPI.completeRegistration(BindCreatNewAccountActivity.this, nickname, logoUrl, etMobile.getText().toString(), language, etPassWord.getText().toString(), userId, bindId,etVerificatione.getText().toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        if (JsonUtils.getErrorCode(response) != 200) {
                            // Shows the error on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show(BindCreatNewAccountActivity.this, JsonUtils.getErrorMessage(response));
                                }
                            });
                        } else {
                            // The user info is saved first so UserDataActivity can read it;
                            // isForce is passed on to that screen.
                            saveUserInfo(response);
                            Intent intent = new Intent(BindCreatNewAccountActivity.this, UserDataActivity.class);
                            intent.putExtra("isForce", true);
                            startActivity(intent);
                            finish();
                        }

                    }
                }


        );

    }
    /**
     * 获取验证码
     */
    private void requestVerifyCode() {
        // Only failures are reported: an empty response shows ask_failed, a non-200 code shows the
        // server message, and success shows nothing.
        AccountAPI.sendVerificationCode(BindCreatNewAccountActivity.this, etMobile.getText().toString(), language, "1",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (TextUtils.isEmpty(response)) {
                            ToastUtils.show(BindCreatNewAccountActivity.this, getResources().getString(R.string.ask_failed));
                        } else {
                            if (JsonUtils.getErrorCode(response) != 200) {
                                ToastUtils.show(BindCreatNewAccountActivity.this, JsonUtils.getErrorMessage(response));//errorcode不等于200的情况下
                            }
                        }
                    }
                }

        );

    }
    private void submitNewAccount() {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    onBindResult(response);
                }
            }
        };
        // With "visible" set no password is collected, so an empty string is sent instead of a
        // hash.
        String pw ="";
        if(!getIntent().hasExtra("visible"))
            pw = FormatHelper.md5(etPassWord.getText().toString());
        AccountAPI.bindPhone(BindCreatNewAccountActivity.this,
                pw,
                userId,
                etMobile.getText().toString(),
                etVerificatione.getText().toString(), listener);
    }

    /*
    * 绑定新手机号时发送短信验证码
    *
    * */
    private void sendVerifyCode() {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {

                if (response != null) {
                    if (JsonUtils.isSuccess(response)) {
                        ToastUtils.show(BindCreatNewAccountActivity.this, getResources().getString(R.string.send_sucess));
                    } else {
                        ToastUtils.show(BindCreatNewAccountActivity.this, JsonUtils.getErrorMessage(response));
                    }
                }
            }
        };
        // Used only in the bind-phone path; success shows send_sucess, and a null response shows
        // nothing.
        AccountAPI.sendSmsCode(BindCreatNewAccountActivity.this, etMobile.getText().toString(), listener);
    }

    /**
     * 保存UserInfo
     *
     * @param response
     */
    final void saveUserInfo(final String response) {
        // A TypeToken is needed so Gson keeps the generic UserInfo type; only the first element of
        // the data list is used and stored on the application instance.
        Type type = new TypeToken<ResponseEntity<UserInfo>>() {
        }.getType();
        ResponseEntity infoEntity = GsonUtils.parseJson(response, type);
        UserInfo userInfo = (UserInfo) infoEntity.getData().get(0);
        ApplicationOutsystems.getInstance().setUserInfo(userInfo);
        // Compares against the id saved under OLD_SPORT_USERID; a different id wipes the stored
        // per-user data.
        if (!userInfo.getUserId().equals(PrefHelper.getString(BindCreatNewAccountActivity.this, "OLD_SPORT_USERID", ""))) {
            PrefHelper.clearUserData(BindCreatNewAccountActivity.this);//说明当前登录用户和上次登陆的用户不一致
        }
    }
}
