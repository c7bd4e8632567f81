/*
 * Verifies and binds a phone number for the current login user, then continues to
 * PersonInfoActivity. The "account" extra picks the mode: an empty string shows an editable number
 * field, and anything else shows the number read-only. The validate link calls phoneValidate (tag
 * 1009), and OK sends the serialized login UserInfo with the code through modifyUserInfo (tag
 * 1010). resultBack sends each reply to its parser. A successful bind sets isBind and saves the
 * returned user to app state, Constants.uid and SharedPreferences. Cancelling, or being destroyed
 * without a bind, clears the stored uid and the login user.
 */
package com.ixmevia.hipal.modules.account;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.AccountAPI;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.helper.UserLoginHelper;
import com.ixmevia.hipal.modules.person.PersonInfoActivity;
import com.ixmevia.hipal.utils.GsonParseJsonUtils;
import com.ixmevia.hipal.utils.LocaleUtils;
import com.ixmevia.hipal.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneCheckActivity extends BaseActivity implements
		View.OnClickListener {
	private AccountAPI accountApi;

	private EditText et_validate;
	private TextView tv_validate;

	private TextView et_accountnumber;

	private Button btnOk;

	private Button btnCancel;

	/**
	 * Only the exact empty string selects manual-entry mode in initView, onClick and getValidate.
	 */
	String account = "";
	private TextView tv_title;
	private Button btn_left;
	private EditText et_accountnumber_input;
	/**
	 * Set only after a successful bind; onDestroy reads it to decide whether to clear the login.
	 */
	private boolean isBind = false;

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra must be read before initView, which branches on account.
		getIntentValue();
		setContentView(R.layout.phone_check);

		initView();

		initListener();
	}

	public void getIntentValue() {
		account = getIntent().getStringExtra("account");
	}

	@Override
	public void initView() {
		accountApi = new AccountAPI();

		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.INVISIBLE);

		tv_title = (TextView) findViewById(R.id.tv_title);
		et_accountnumber = (TextView) findViewById(R.id.et_accountnumber);
		et_validate = (EditText) findViewById(R.id.et_validate);
		tv_validate = (TextView) findViewById(R.id.tv_validate);
		btnOk = (Button) findViewById(R.id.btn_ok);
		btnCancel = (Button) findViewById(R.id.btn_cancle);
		et_accountnumber_input = (EditText) findViewById(R.id.et_accountnumber_input);

		tv_title.setText("手机号验证");

		// A missing extra (null) also takes this read-only branch, because only "" selects manual
		// entry.
		if (!"".equals(account)) {
			et_accountnumber.setText(account);
		} else {
			et_accountnumber_input.setVisibility(View.VISIBLE);
			et_accountnumber.setVisibility(View.GONE);
		}
	}

	@Override
	public void initListener() {
		tv_validate.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.tv_validate:
			// 获取验证码
			getValidate();
			break;
		case R.id.btn_ok:
			if ("".equals(account)) {
				String trim = et_accountnumber_input.getText().toString().trim();
				String str_validate = et_validate.getText().toString().trim();
				// Manual mode checks the number and the code itself and returns after the first
				// empty one, with a toast.
				if(trim == null || "".equals(trim)){
					ToastUtils.ShowTextToastShort(this, "手机号不能为空");
					return;
				}
				if(str_validate == null || "".equals(str_validate)){
					ToastUtils.ShowTextToastShort(this, "验证码不能为空");
					return;
				}
				UserInfo userInfo = MyApplication.getInstance().getLoginUserInfo();
				// Writes the typed number into the application's current UserInfo object, then
				// sends its JSON with the code under tag 1010.
				userInfo.setPhone(trim);
				String str = GsonParseJsonUtils.getJsonStringByEntity(userInfo);
				accountApi.modifyUserInfo(str , str_validate, this,
						1010);
			} else {
				// In read-only mode, checkNull validates the displayed number and the code.
				if (checkNull()) {
					String captcha = et_validate.getText().toString().trim();
					if (MyApplication.getInstance().getLoginUserInfo() != null) {
						UserInfo userInfo = MyApplication.getInstance().getLoginUserInfo();
						// Sets weight to the fixed "65" on the shared login object before
						// serializing; this branch leaves the phone as it already is on that
						// object.
						userInfo.setWeight("65");
						String str = GsonParseJsonUtils
								.getJsonStringByEntity(userInfo);
						accountApi.modifyUserInfo(str, captcha, this,
								1010);
					}
				}
			}
			break;
		case R.id.btn_cancle:
			Intent gotoLogin = new Intent(PhoneCheckActivity.this,LoginOrRegisterActivity.class);
			// Clears the stored uid and the in-memory login user before returning to
			// LoginOrRegisterActivity.
			UserLoginHelper.saveUidToLocal("", MyApplication.getInstance());
			MyApplication.getInstance().setLoginUserInfo(null);
			startActivity(gotoLogin);
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving before a successful bind logs the user out; after a cancel this repeats the
		// clearing already done in onClick.
		if(!isBind){
			UserLoginHelper.saveUidToLocal("", this);
			Constants.uid = "";
			MyApplication.getInstance().setLoginUserInfo(null);
		}
	}

	/**
	 * 获取手机验证
	 */
	public void getValidate() {
		String number;
		if ("".equals(account)) {
			number = et_accountnumber_input.getText().toString().trim();
		} else {
			// In read-only mode the displayed text is copied back into account before it is used
			// as the number.
			account = et_accountnumber.getText().toString().trim();
			number = account;
		}
		// "1" is sent as the type and 1009 as the tag; this needs a non-null login user. An empty
		// number is not checked here, and the server's 400 reply is shown by parseBindPhoneJson.
		accountApi.phoneValidate(number, "1", LocaleUtils.getLanguageAndCountry(),
				MyApplication.getInstance().getLoginUserInfo().getUserId(), this, 1009);
	}

	/**
	 * 检验没有空
	 */
	public boolean checkNull() {
		String str_account = et_accountnumber.getText().toString().trim();
		String str_validate = et_validate.getText().toString().trim();
		// Returns false after the first empty field, so at most one toast is shown.
		if (str_account.length() <= 0) {
			ToastUtils.ShowTextToastShort(this, "手机号不能为空");
			return false;

		} else if (str_validate.length() <= 0) {
			ToastUtils.ShowTextToastShort(this, "验证码不能为空");
			return false;
		}
		return true;
	}

	@Override
	public void resultBack(Object... param) {
		// Tag 1009 is the send-code reply and 1010 is the bind reply.
		int flag = (Integer) param[0];
		switch (flag) {
		case 1009:
			if (param.length > 0) {
				if (param[1] != null) {
					if (param[1] instanceof String) {
						String datas = param[1].toString();
						try {
							parseBindPhoneJson(datas);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			break;
		case 1010:
			if (param.length > 0) {
				if (param[1] != null) {
					if (param[1] instanceof String) {
						String datas = param[1].toString();
						try {
							// Any exception while parsing the bind reply, including malformed
							// JSON, is swallowed without feedback.
							parseBindPhoneNumberJson(datas);
						} catch (Exception e) {
						}
					}
				}
			}
			break;
		}
	}

	private void parseBindPhoneNumberJson(String datas) throws Exception {
		JSONObject json = new JSONObject(datas);
		boolean isSuccess = json.getBoolean("success");
		if(isSuccess){
			// isBind is set before finish, so the onDestroy that follows keeps the login.
			isBind = true;
			// The same reply is parsed a second time to fill in the user data.
			setLoginUserInfo(datas);
			Intent perintent = new Intent(PhoneCheckActivity.this,PersonInfoActivity.class);
			perintent.putExtra("isbuchong", "yes");
			startActivity(perintent);
			finish();
		}else{
			// errorCode is read as a string here; 400 and 404 share a message, 803 means a wrong
			// code, and any other code shows nothing.
			String errorCode = json.getString("errorCode");
			if("400".equals(errorCode)){
				Toast.makeText(this, "绑定失败,请稍候再试!", Toast.LENGTH_LONG).show();
			} else if("404".equals(errorCode)){
				Toast.makeText(this, "绑定失败,请稍候再试!", Toast.LENGTH_LONG).show();
			} else if("803".equals(errorCode)){
				Toast.makeText(this, "验证码有误,请确认!", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Rebuilds the login user from the "data" array; one UserInfo object is reused, so with
	 * several elements the last one wins. An empty array changes nothing but still shows the
	 * toast. Each of the seventeen keys is required: any missing key throws JSONException and
	 * shows json_parse_failed.
	 */
	private void setLoginUserInfo(String datas) {
		try {

			UserInfo userInfo = new UserInfo();
			JSONObject json = new JSONObject(datas);

			boolean isSuccess = json.getBoolean("success");
			if (isSuccess) {
				ToastUtils.ShowTextToastShort(this,"注册成功了");
				JSONArray dataArray = json.getJSONArray("data");
				for (int i = 0; i < dataArray.length(); i++) {

					JSONObject eachObj = (JSONObject) dataArray.get(i);
					String createTime = eachObj.getString("createTime");
					String birthday = eachObj.getString("birthday");
					String phone = eachObj.getString("phone");
					String weight = eachObj.getString("weight");

					String lastUpdateTime = eachObj.getString("lastUpdateTime");
					String logoUrl = eachObj.getString("logoUrl");
					String currentPosition = eachObj
							.getString("currentPosition");
					String id = eachObj.getString("id");
					String bloodType = eachObj.getString("bloodType");
					String metrology = eachObj.getString("metrology");
					String height = eachObj.getString("height");
					String nickName = eachObj.getString("nickName");
					String email = eachObj.getString("email");
					String userId = eachObj.getString("userId");
					String userName = eachObj.getString("userName");
					String gender = eachObj.getString("gender");
					String signature = eachObj.getString("signature");

					userInfo.setCreateTime(createTime);
					userInfo.setBirthday(birthday);
					userInfo.setPhone(phone);
					userInfo.setWeight(weight);

					userInfo.setLastUpdateTime(lastUpdateTime);
					userInfo.setLogoUrl(logoUrl);
					userInfo.setCurrentPosition(currentPosition);
					userInfo.setId(id);
					userInfo.setBloodType(bloodType);
					userInfo.setMetrology(metrology);

					userInfo.setHeight(height);
					userInfo.setNickName(nickName);
					userInfo.setEmail(email);
					userInfo.setUserId(userId);
					userInfo.setUserName(userName);

					userInfo.setGender(gender);
					userInfo.setSignature(signature);
					
					// Updates the app-wide login user, the stored uid and Constants.uid together,
					// so all three agree.
					MyApplication.getInstance().setLoginUserInfo(userInfo);
					UserLoginHelper.saveUidToLocal(userId + "", this);
					Constants.uid = userId;

					// Mirrors the fields into the private "userinfo" prefs and enables auto-login;
					// commit writes synchronously.
					SharedPreferences userInfoSP = this
							.getSharedPreferences("userinfo",
									MODE_PRIVATE);
					SharedPreferences.Editor uinfoEditor = userInfoSP.edit();
					uinfoEditor.putString("createTime", createTime);
					uinfoEditor.putString("birthday", birthday);
					uinfoEditor.putString("phone", phone);
					uinfoEditor.putString("weight", weight);
					uinfoEditor.putString("lastUpdateTime", lastUpdateTime);
					uinfoEditor.putString("logoUrl", logoUrl);
					uinfoEditor.putString("currentPosition", currentPosition);
					uinfoEditor.putString("id", id);
					uinfoEditor.putString("bloodType", bloodType);
					uinfoEditor.putString("metrology", metrology);
					uinfoEditor.putString("height", height);
					uinfoEditor.putString("nickName", nickName);
					uinfoEditor.putString("email", email);
					uinfoEditor.putString("userId", userId);
					uinfoEditor.putString("userName", userName);
					uinfoEditor.putString("gender", gender);
					uinfoEditor.putString("signature", signature);
					uinfoEditor.putBoolean("is_auto_login", true);
					uinfoEditor.commit();
				}
				// Returns so that the error mapping below only runs when success is false.
				return;
			}

			// Codes 400, 801, 417 and 500 map to messages; any other code shows nothing.
			int errCode = json.getInt("errorCode");
			if (errCode == 400) {
				ToastUtils.ShowTextToastShort(this, getResources().getString( R.string.username_is_null));
			} else if (errCode == 801) {
				ToastUtils.ShowTextToastShort(this, getResources().getString(R.string.username_exist));
			} else if (errCode == 417) {
				ToastUtils.ShowTextToastShort(this, getResources().getString(R.string.userid_generate_an_error));
			} else if (errCode == 500) {
				ToastUtils.ShowTextToastShort(this, getResources().getString(R.string.create_a_userinfo_error));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.ShowTextToastShort(this,
					getResources().getString(R.string.json_parse_failed));
		}

	}

	private void parseBindPhoneJson(String rootJson) {
		try {

			JSONObject json = new JSONObject(rootJson);

			// On success only a toast is shown; the user enters the received code and presses OK.
			// Failure codes 400, 805 and 806 are mapped, and any other code is silent.
			boolean success = json.getBoolean("success");
			if (success) {
				ToastUtils.ShowTextToastShort(this,"请注意查收验证码");
			}
			if (!success) {
				int errCode = json.getInt("errorCode");
				if (errCode == 400) {
					ToastUtils.ShowTextToastShort(this,
							"accountNumber 为空的情况下");
				} else if (errCode == 805) {
					ToastUtils.ShowTextToastShort(this,
							"发送邮件失败");
				} else if (errCode == 806) {
					ToastUtils.ShowTextToastShort(this,
							"发送短信失败");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.ShowTextToastShort(this, "json parse failed");
		}
	}
}
