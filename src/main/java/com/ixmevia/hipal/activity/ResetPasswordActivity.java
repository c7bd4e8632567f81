/*
 * Resets a password with a verification code. The username comes from the launching intent, and
 * three form fields are checked in order. The new password is sent as an MD5 hash through
 * AccountAPI.loginWithCaptcha, along with an account type derived from the username. A success
 * reply shows a toast and closes the screen; any other reply shows the server's error message.
 */
package com.ixmevia.hipal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.helpers.FormatHelper;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.view.ClearEditText;

public class ResetPasswordActivity extends BasicActivity {

    // ==========================================================================
    // Fields
    // ==========================================================================

    @InjectView(R.id.et_validate_code)
    EditText etValidateCode;
    @InjectView(R.id.layout_validate_code)
    LinearLayout layoutValidateCode;
    @InjectView(R.id.et_new_pass)
    ClearEditText etNewPass;
    @InjectView(R.id.layout_old_pass)
    LinearLayout layoutOldPass;
    @InjectView(R.id.textView2)
    TextView textView2;
    @InjectView(R.id.et_re_new_pass)
    EditText etReNewPass;
    @InjectView(R.id.layout_new_pass)
    LinearLayout layoutNewPass;
    @InjectView(R.id.btn_reset_pass)
    Button btnResetPass;
    @InjectView(R.id.btn_cancle)
    Button btnCancle;


    /**
     * Read once from the "username" extra; it may be null, in which case submitReset shows a
     * failure toast and sends nothing.
     */
    private String username;

    // ==========================================================================
    // Methods for/from SuperClass/Interfaces
    // ==========================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resetpassword_activity_layout);
        // Runs after setContentView because the injector looks the views up in the inflated
        // layout.
        ButterKnife.inject(this);
        loadUsername();
        initTitle();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // The home button finishes the activity, but the result still comes from the superclass.
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.btn_reset_pass, R.id.btn_cancle})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_reset_pass:
                submitReset();
                break;
            case R.id.btn_cancle:
                finish();
                break;

        }
    }

    // ==========================================================================
    // Private Methods
    // ==========================================================================

    private void initTitle() {

        setupToolbar(getResources().getString(R.string.reset_pass));

    }

    private void loadUsername() {
        Intent intent = getIntent();
        username = intent.getStringExtra("username");
    }

    /**
     * Checks run in order: code, new password, then match. Only the first failure is reported as a
     * toast. The match is plain string equality, with no length or format rule.
     */
    private boolean validateInput() {
        boolean result = false;
        if (TextUtils.isEmpty(etValidateCode.getText() + "")) {
            ToastUtils.show(this, getString(R.string.yanzhengma));
        } else if (TextUtils.isEmpty(etNewPass.getText() + "")) {
            ToastUtils.show(this, getString(R.string.write_old_pass));
        } else if (!TextUtils.equals(etNewPass.getText() + "", etReNewPass.getText() + "")) {
            ToastUtils.show(this, getString(R.string.the_two_passwords_do_not_match));
        } else {
            result = true;
        }
        return result;
    }

    private void submitReset() {
        // Null responses are ignored, so no toast appears for them.
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(response);
            }

            public void handleResponse(String response) {

                if (response != null) {
                    showResult(response);
                }
            }
        };


        if (validateInput()) {
            if (TextUtils.isEmpty(username)) {
                ToastUtils.show(this, getResources().getString(R.string.commit_fial));
            } else {
                String accountType = username.contains("@") ? "0" : "1";
                String verificationCode = etValidateCode.getText() + "";
                // Only the MD5 of the new password is sent; the repeat field is used just for the
                // match check.
                String password = FormatHelper.md5(etNewPass.getText() + "");

                // Only a success listener is passed, so showResult runs only for responses that
                // reach this listener.
                AccountAPI.loginWithCaptcha(this, username, verificationCode, password, accountType, listener);
            }
        }
    }

    private void showResult(String response) {
        // On success the activity finishes; on failure it stays open so the user can correct the
        // fields and retry.
        if (JsonUtils.isSuccess(response)) {
            ToastUtils.show(this, this.getResources().getString(R.string.reset_password_sucess));
            finish();
        } else {
            ToastUtils.show(this,JsonUtils.getErrorMessage(response));
        }
    }
}
