/*
 * Lets a user finish a password reset: it reads the username from the launching intent, validates
 * the entered code and new password, and sends them with AccountAPI.ResetPass under request code
 * 1004. The reply arrives in resultBack, which passes the JSON text to parseResetPassJson. On
 * success it saves the user id, opens NavigationActivity, finishes every activity listed in
 * Constants.activitys and closes itself. On failure it shows a message chosen by the server's
 * error code. checkNull must run before the API call because it fills validate_code and newPass.
 */
package com.ixmevia.hipal.modules.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.NavigationActivity;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.AccountAPI;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.helper.UserLoginHelper;
import com.ixmevia.hipal.view.ClearEditText;
import com.ixmevia.hipal.utils.AccountParseJson;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.utils.UIThreadUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码页面：输入验证码和新密码
 */
public class ResetPassActivity extends BaseActivity implements View.OnClickListener{

	private TextView tv_title;
	private Button btn_left,btn_right,btn_reset_pass,btn_cancle;
	private EditText et_validate_code,et_re_new_pass;
	private ClearEditText et_new_pass;
	private AccountAPI accountApi;
	
	/**
	 * Filled from the "username" extra; its content decides between email and phone reset.
	 */
	String userName = "";
	String validate_code = "";
	String newPass = "";
	String reNewPass = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the views exist, so userName is set before any click can reach resetPass.
		getIntentValue();
		setContentView(R.layout.reset_pass);
		initView();
		initListener();
	}

	public void getIntentValue() {
		userName = getIntent().getStringExtra("username");
	}
	
	@Override
	public void initView() {
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);

		accountApi = new AccountAPI();

		et_validate_code = (EditText) findViewById(R.id.et_validate_code);
		et_new_pass = (ClearEditText) findViewById(R.id.et_new_pass);
		et_re_new_pass = (EditText) findViewById(R.id.et_re_new_pass);

		btn_reset_pass = (Button) findViewById(R.id.btn_reset_pass);
		btn_cancle = (Button) findViewById(R.id.btn_cancle);
	}

	@Override
	public void initListener() {
		btn_left.setOnClickListener(this);
		btn_reset_pass.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// The back arrow empties the shared activity list without finishing those activities,
			// so a later successful reset no longer closes them; cancel leaves the list alone.
			if (Constants.activitys != null) {
				Constants.activitys.clear();
			}
			finish();
			break;
		case R.id.btn_cancle:
			finish();
			break;
		case R.id.btn_reset_pass:
			resetPass();
			break;
		default:
			break;
		}
	}

	private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

        }
    };
	
	public void resetPass() {
		if (!checkNull()) {
		} else {
			if (TextUtils.isEmpty(userName)) {// 判断是否有username
				return;
			} else {
				if (userName.contains("@")) {// 邮箱地址
					// resultBack matches the same 1004 to send the reply to parseResetPassJson.
					accountApi.ResetPass(userName, validate_code, newPass, "0", this, 1004);
				} else {// 电话号
					accountApi.ResetPass(userName, validate_code, newPass, "1", this, 1004);
				}
			}
		}
	}

	/**
	 * Trims all three fields into the member variables used by resetPass, so whitespace-only input
	 * counts as empty. Shows one toast, for the verification code first, then the new password,
	 * then a confirmation that differs from it, and returns false.
	 */
	public boolean checkNull() {
		boolean flag = true;
		validate_code = et_validate_code.getText().toString().trim();
		newPass = et_new_pass.getText().toString().trim();
		reNewPass = et_re_new_pass.getText().toString().trim();
		if (validate_code.length() <= 0) {
			ToastUtils.ShowTextToastShort(
					this,
					getResources().getString(
							R.string.verification_code_can_not_be_empty));
			flag = false;
		} else if (newPass.length() <= 0) {
			ToastUtils.ShowTextToastShort(this, getResources().getString(
					R.string.the_new_password_can_not_be_empty));
			flag = false;
		} else if (!newPass.equals(reNewPass)) {
			ToastUtils.ShowTextToastShort(this, getResources().getString(
					R.string.the_two_passwords_do_not_match));
			flag = false;
		}
		return flag;
	}

	@Override
	public void resultBack(Object... param) {
		// param[0] is the request code; param[1] is parsed only when it is a non-null String.
		int flag = (Integer) param[0];
		String datas = "";
		switch (flag) {
		case 1004:
			if (param.length > 0 && param[1] != null
					&& param[1] instanceof String) {
				datas = param[1].toString();
            	try {
					// Anything thrown during parsing other than a JSONException is caught here and
					// only printed.
					parseResetPassJson(datas);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		default:
			break;
		}
	}

	private void parseResetPassJson(String rootJson) {
		try {
			JSONObject json = new JSONObject(rootJson);
			boolean success = json.getBoolean("success");
			if (success) {
				UserInfo userInfo = new UserInfo();
				JSONArray dataArray = json.getJSONArray("data");
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject eachObj = (JSONObject) dataArray.get(i);
					AccountParseJson.parseUserJson(this, userInfo, eachObj);
				}
				// The id comes from MyApplication's login user info, not from the local userInfo
				// the loop fills; it is saved locally and copied into Constants.uid.
				String userId  = MyApplication.getInstance().getLoginUserInfo().getUserId();
				UserLoginHelper.saveUidToLocal(userId, this);
				Constants.uid = userId+"";
				
				Intent intent = new Intent(this, NavigationActivity.class);
				startActivity(intent);
				// Finishes each recorded activity after NavigationActivity starts, then empties
				// the list so the earlier screens of this flow close.
				if (Constants.activitys != null
						&& Constants.activitys.size() > 0) {
					for (int a = 0; a < Constants.activitys.size(); a++) {
						Constants.activitys.get(a).finish();
					}
					Constants.activitys.clear();
				}
				ToastUtils.ShowTextToastShort(
						this,
						getResources().getString(
								R.string.reset_password_success));
				finish();
			}
			// errorCode is read only on failure. Codes other than 400, 801, 803, 805 and 806 show
			// nothing, and a missing errorCode falls into the JSONException handler.
			if (!success) {
				int errCode = json.getInt("errorCode");
				if (errCode == 400) {// 用户名为空
					ToastUtils.ShowTextToastShort(this, getResources().getString(
							R.string.enter_your_user_name_is_empty));
				} else if (errCode == 801) {// 用户尚未注册
					ToastUtils.ShowTextToastShort(this, getResources().getString(
							R.string.this_user_is_not_a_registered_user));
				} else if (errCode == 803) {
					// Code 803 sends its message through UIThreadUtils instead of ToastUtils.
					UIThreadUtils.runOnUiThread(this, getResources().getString(
							R.string.validata_fail));
				} else if (errCode == 805) {// 邮件发送失败
					ToastUtils.ShowTextToastShort(this, getResources().getString(
							R.string.failed_to_send_mail));
				} else if (errCode == 806) {
					ToastUtils.ShowTextToastShort(
							this,
							getResources().getString(
									R.string.failed_to_send_text_messages));// 短信发送失败
				}
			}
		} catch (JSONException e) {
			// A malformed body lands here, as does a missing "success" or, on success, a missing
			// "data" array.
			e.printStackTrace();
			ToastUtils.ShowTextToastShort(this, "json parse failed");
		}
	}
}
