/*
 * Builds form parameters for account operations and hands each set to one of BaseAPI's request
 * methods as a POST to a fixed endpoint. Every method returns at once, and the response body
 * arrives later on the listener's resultBack with the given requestCode, so the caller tells
 * replies apart by that code. The BaseAPI method used depends on the listener type: activities,
 * fragments and fragment activities each have their own path, and that path decides whether a
 * loading dialog appears and whether the body must parse as JSON before delivery.
 */
package com.ixmevia.hipal.api;

import com.loopj.android.http.RequestParams;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.common.BaseFragment;
import com.ixmevia.hipal.common.BaseFragmentActivity;

public class AccountAPI extends BaseAPI {

	/**
	 * 获取url
	 */
	public void executeSystemConfigUrl(String env_type, BaseActivity listener,
			int requestCode) {
		RequestParams params = new RequestParams();
		params.put("env_type", env_type);

		// SYSTEM_CONFIG_URL is already absolute, and because this path contains
		// "sysconfig/getSysConfig", getAbsoluteUrl returns it unchanged instead of prefixing
		// BASE_URL, so this request works before any base URL is known.
		requestHttp(SYSTEM_CONFIG_URL + "/sysconfig/getSysConfig", params, "POST", false, listener, requestCode);
	}

	/*
	 * 登录接口
	 */
	public void executeLogin(String accountNumber, String type,
			String password, BaseActivity listener, int requestCode) {
		RequestParams params = new RequestParams();
		params.put("accountNumber", accountNumber);
		params.put("type", type);
		params.put("password", password);

		// On the activity path a failed request only shows the network timeout toast and
		// resultBack is not called, so the caller gets no reply for this requestCode in that case.
		requestHttp("users/login", params, "POST", true,
				listener, requestCode);

	}

	/**
	 * 注册接口
	 */
	public void executeReg(String accountNumber, String type, String password,
			String nickname, String locale, BaseActivity listener,
			int requestCode) {
		RequestParams params = new RequestParams();
		params.put("accountNumber", accountNumber);
		params.put("type", type);
		params.put("password", password);
		// The server key is "nickName" with a capital N, while the Java parameter is nickname.
		params.put("nickName", nickname);
		params.put("locale", locale);

		requestHttp("users/register", params, "POST", true,
				listener, requestCode);

	}

	/**
	 * 获取验证码接口
	 */
	public void getValidateReset(String accountNumber, String type,
			String locale, BaseActivity listener, int requestCode) {
		RequestParams params = new RequestParams();
		params.put("accountNumber", accountNumber);
		params.put("type", type);
		params.put("locale", locale);

		requestHttp("users/getCaptcha", params, "POST", true,
				listener, requestCode);

	}

	/*
	 * 重置密码接口
	 */
	public void ResetPass(String accountNumber, String captcha,
			String password, String type, BaseActivity listener, int requestCode) {
		RequestParams params = new RequestParams();
		params.put("accountNumber", accountNumber);
		params.put("captcha", captcha);
		params.put("password", password);
		params.put("type", type);

		requestHttp("users/rePassword", params, "POST", true, listener, requestCode);

	}

	/**
	 * @Description: [modifyUserInfo]【修改用户信息的接口】
	 */
	public void modifyUserInfo(String jsonuserinfo, String captcha,
			BaseFragment listener, int requestCode) {
		RequestParams params = new RequestParams();
		// The whole user record travels as one JSON string under the single key "params", next to
		// the captcha; this fragment variant goes through requestHttpFragment, which shows a
		// loading dialog for the POST because true is passed.
		params.put("params", jsonuserinfo);
		params.put("captcha", captcha);
		requestHttpFragment("users/update", params, "POST", true, listener,
				requestCode);

	}
	
	/**
	 * Same users/update request as modifyUserInfo, for a BaseFragmentActivity host;
	 * requestHttpForFragmentActivity builds the loading dialog on that activity while the POST
	 * runs.
	 */
	public void simpleModifyUserInfo(String jsonuserinfo, String captcha,
			BaseFragmentActivity listener, int requestCode) {
		RequestParams params = new RequestParams();
		params.put("params", jsonuserinfo);
		params.put("captcha", captcha);
		requestHttpForFragmentActivity("users/update", params, "POST", true,
				listener, requestCode);

	}

	/**
	 * @Description: [modifyUserInfo]【修改用户信息的接口】
	 */
	public void modifyUserInfo(String jsonuserinfo, String captcha,
			BaseActivity listener, int requestCode) {
		RequestParams params = new RequestParams();
		params.put("params", jsonuserinfo);
		params.put("captcha", captcha);
		// Activity variant of the update: requestHttp hands the body to resultBack without a JSON
		// check, while the fragment variants stop at bodies that do not parse as a JSON object.
		requestHttp("users/update", params, "POST", true, listener,
				requestCode);

	}

	/**
	 * @Title: phoneValidate
	 * @Description: [phoneValidate]【手机唯一性校验接口】
	 */
	public void phoneValidate(String accountNumber, String type,
			String locale, String userId, BaseActivity listener, int requestCode) {
		RequestParams params = new RequestParams();
		params.put("accountNumber", accountNumber);
		params.put("type", type);
		params.put("locale", locale);
		params.put("userId", userId);

		requestHttp("users/validateAccountNumber", params, "POST", true,
				listener, requestCode);

	}

	/**
	 * @Title: ThirdLogin
	 * @Description: [ThirdLogin]【第三方登陆验证】
	 * @param bindId
	 *            绑定ID
	 * @param nickName
	 *            第三方账号的昵称
	 * @param avatar
	 *            第三方账号的头像地址
	 */
	public void ThirdLogin(String bindId, String nickName, String avatar,
			BaseActivity listener, int requestCode) {
		RequestParams params = new RequestParams();
		params.put("bindId", bindId);
		params.put("nickName", nickName);
		// The avatar address is sent under the key "logoUrl".
		params.put("logoUrl", avatar);

		requestHttp("users/bindAccount", params, "POST", true, listener, requestCode);

	}

	/**
	 * @Title: ThirdWXLogin
	 * @Description: [ThirdWXLogin]【第三方WX登录】
	 */
	public void ThirdWXLogin(String bindId, String nickName, String avatar,
			BaseActivity listener, int requestCode) {
		RequestParams params = new RequestParams();
		params.put("bindId", bindId);
		params.put("nickName", nickName);
		params.put("logoUrl", avatar);

		// Builds exactly the same parameters for the same endpoint as ThirdLogin, so the two
		// methods produce identical requests.
		requestHttp("users/bindAccount", params, "POST", true, listener, requestCode);

	}

	/**
	 * @Title: CompanyLogin
	 * @Description: [CompanyLogin]【登陆校验】
	 */
	public void CompanyLogin(String email, String cloudType, String eId,
			String openId, BaseActivity listener, int requestCode) {
		RequestParams params = new RequestParams();
		params.put("email", email);
		params.put("cloudType", cloudType);
		params.put("eId", eId);
		params.put("openId", openId);

		requestHttp("company/emailLogin", params, "POST", true, listener, requestCode);

	}

	/**
	 * @Description: [getUserInfoByUserId]【获取用户信息】
	 */
	public void getUserInfoByUserId(String userId, BaseActivity listener,
			int requestCode) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);

		requestHttp("users/getUserInfoByUserId", params, "POST", true, listener, requestCode);

	}

}
