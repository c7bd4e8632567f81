/*
 * Binds a phone number to the logged-in account in two server steps, both answered through
 * resultBack. The phone field starts with the "account" extra. Tapping tv_validate sends that
 * number to phoneValidate as request 1009 to get a code sent. OK checks that both fields are
 * filled in, then sends modifyUserInfo as request 1010 with the user's JSON and the typed code.
 * resultBack routes each reply by the request type in param[0] to a parser that shows toasts. On a
 * successful bind, the parser refreshes the logged-in user from the reply and returns the phone
 * with result code 5000.
 */
package com.ixmevia.hipal.modules.person;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.ixmevia.hipal.utils.AccountParseJson;
import com.ixmevia.hipal.utils.GsonParseJsonUtils;
import com.ixmevia.hipal.utils.LocaleUtils;
import com.ixmevia.hipal.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidatePhoneActivity extends BaseActivity implements View.OnClickListener{
	private Button btn_left;
	private TextView tv_title;
	private EditText et_accountnumber,et_validate;
	private TextView tv_validate;
	private Button btnOk,btnCancel;
	private AccountAPI accountApi;

	/**
	 * Starts as the caller's extra. getValidate later overwrites it with whatever is in the phone
	 * field.
	 */
	String account = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.validate_phone);
		getIntentValue();
		initView();
		initListener();
	}
	
	public void getIntentValue(){
		account = getIntent().getStringExtra("account");
	}

	@Override
	public void initView() {
		accountApi = new AccountAPI();
		btn_left = (Button) findViewById(R.id.btn_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		et_accountnumber = (EditText) findViewById(R.id.et_accountnumber);
		et_validate = (EditText) findViewById(R.id.et_validate);
		tv_validate = (TextView) findViewById(R.id.tv_validate);
		btnOk = (Button) findViewById(R.id.btn_ok);
		btnCancel = (Button) findViewById(R.id.btn_cancle);
		tv_title.setText("手机号绑定");
		
		et_accountnumber.setText(account);
	}

	@Override
	public void initListener() {
		btn_left.setOnClickListener(this);
		tv_validate.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
			
		case R.id.tv_validate://获取验证码
			getValidate();
			break;
			
		case R.id.btn_ok:
			// The number is bound only when the server accepts its code (reply 1010).
			if (checkNull()) {
				// The typed number is swapped in only to serialize the request JSON, then the old
				// phone is restored. This way the in-memory login user changes only when
				// parseBindPhoneNumberJson accepts the server's reply.
				UserInfo userInfo = MyApplication.getInstance().getLoginUserInfo();
				String phone = userInfo.getPhone();
				userInfo.setPhone(et_accountnumber.getText().toString().trim());
				String str = GsonParseJsonUtils.getJsonStringByEntity(userInfo);
				userInfo.setPhone(phone);
				accountApi.modifyUserInfo(str, et_validate.getText().toString().trim(), this, 1010);
			}
			break;
			
		case R.id.btn_cancle:
			finish();
			break;
			
		default:
			break;
		}
	}
	
	public void getValidate() {
		// Sends the field's current text, not the intent extra, so a number edited by the user is
		// the one that receives the code. No empty check is made here, unlike the OK path.
		account = et_accountnumber.getText().toString().trim();
		String uid = MyApplication.getInstance().getLoginUserInfo().getUserId();
		accountApi.phoneValidate(account , "1" , LocaleUtils.getLanguageAndCountry(), uid, this, 1009);
	}
	
	/**
	 * Reports at most one problem at a time: an empty phone field is shown before an empty code
	 * field. Any false result stops the OK request.
	 */
	public boolean checkNull(){
		boolean istrue = true;
		String str_account = et_accountnumber.getText().toString().trim();
		String str_validate = et_validate.getText().toString().trim();
		if (str_account.length() <= 0) {
			istrue = false;
			ToastUtils.ShowTextToastShort(this, "手机号不能为空");
		}else if (str_validate.length()<=0) {
			istrue = false;
			ToastUtils.ShowTextToastShort(this, "验证码不能为空");
		}
		return istrue;
	}

	@Override
	public void resultBack(Object... param) {
		// param[0] is the request type passed to the API call, either 1009 or 1010. Any other
		// value falls to default and is ignored.
		int requestType = (Integer) param[0];
		switch (requestType) {
		case 1009:
			if (param.length > 0 && param[1] != null
					&& param[1] instanceof String) {

				// 获取返回数据
				String datas = param[1].toString();
				// Parse failures here are only printed. parseBindPhoneJson already catches
				// JSONException and shows its own toast.
				try {
					// 解析json
					parseBindPhoneJson(datas);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 1010:
			if (param.length > 0 && param[1] != null
					&& param[1] instanceof String) {
				parseBindPhoneNumberJson(param[1].toString());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * On success, the first element of "data" is parsed into the shared login user info. If
	 * "success" is false and "errorCode" is missing, getInt throws JSONException, and the
	 * JSON-parse-failed toast is shown instead of the generic failure toast.
	 */
	private void parseBindPhoneNumberJson(String rootJson) {
		try {
			JSONObject rootObject = new JSONObject(rootJson);
			if (rootObject.getBoolean("success")) {
				AccountParseJson.parseUserJson(this, MyApplication.getInstance().getLoginUserInfo(),
						rootObject.getJSONArray("data").getJSONObject(0));
				ToastUtils.ShowTextToastShort(this, "绑定手机号成功");
				Intent  intent = new Intent(this, NavigationActivity.class);
				intent.putExtra("phone", et_accountnumber.getText().toString().trim());
				// The intent is not started. It only carries the "phone" extra back to the caller,
				// under result code 5000.
				setResult(5000, intent);
				finish();
			} else if (rootObject.getInt("errorCode") == 805) {
				ToastUtils.ShowTextToastShort(this, "验证码有误,请确认!");
			} else {
				ToastUtils.ShowTextToastShort(this, "绑定失败,请稍候再试!");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.ShowTextToastShort(this,getString(R.string.json_parse_failed));
		}
	}

	/**
	 * A success reply only prompts the user to check for the code. A failure reply shows a toast
	 * only for codes 400, 805, 806, 500 and 819, and any other code shows nothing.
	 */
	private void parseBindPhoneJson(String rootJson){
		try {
			JSONObject rootObject = new JSONObject(rootJson);
			boolean suc = rootObject.getBoolean("success");
			if (suc) {
				ToastUtils.ShowTextToastShort(this, "请注意查收验证码");
			}
			if (!suc) {
				int errorCode = rootObject.getInt("errorCode");
				if (errorCode == 400) {
					ToastUtils.ShowTextToastShort(this, "accountNumber 为空");
				}else if (errorCode == 805) {
					ToastUtils.ShowTextToastShort(this, "发送邮件失败");
				}else if (errorCode == 806) {
					ToastUtils.ShowTextToastShort(this, "发送短信失败");
				}else if (errorCode == 500) {
					ToastUtils.ShowTextToastShort(this, "发送验证码失败/系统错误");
				}else if (errorCode == 819) {
					ToastUtils.ShowTextToastShort(this, "帐号已经被使用或已经被绑定");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.ShowTextToastShort(this,getString(R.string.json_parse_failed));
		}
	}

}
