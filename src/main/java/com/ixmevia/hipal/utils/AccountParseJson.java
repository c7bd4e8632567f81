/*
 * Copies a user record from a JSON object into a given UserInfo, registers that object as the
 * application's logged-in user, and saves the same fields to the private "userinfo" preferences
 * with auto-login switched on. All seventeen fields are read before any setter runs, so a missing
 * key stops the whole call before anything is set or saved. The default avatar is always written
 * as the literal "female" and is not taken from the JSON.
 */
package com.ixmevia.hipal.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.bean.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析用户信息
 */
public class AccountParseJson {

	/**
	 * 解析用户信息
	 */
	public static void parseUserJson(final Context contet,final   UserInfo myUser,final   JSONObject eachObj) {
		try {
			// getString throws JSONException when a key is absent and otherwise coerces the value
			// to text, so numbers in the JSON still arrive here as Strings.
			String birthday=eachObj.getString("birthday");
			String bloodType=eachObj.getString("bloodType");
			String createTime=eachObj.getString("createTime");
			String currentPosition=eachObj.getString("currentPosition");
			String email=eachObj.getString("email");
			String gender=eachObj.getString("gender");
			String height=eachObj.getString("height");
			String id=eachObj.getString("id");
			String lastUpdateTime=eachObj.getString("lastUpdateTime");
			String logoUrl=eachObj.getString("logoUrl");
			String metrology=eachObj.getString("metrology");
			String nickName=eachObj.getString("nickName");
			String phone=eachObj.getString("phone");
			String signature=eachObj.getString("signature");
			String userId= eachObj.getString("userId");
			String userName=eachObj.getString("userName");
			String weight=eachObj.getString("weight");
			
			myUser.setBirthday(birthday);
			myUser.setBloodType(bloodType);
			myUser.setCreateTime(createTime);
			myUser.setCurrentPosition(currentPosition);
			myUser.setEmail(email);
			myUser.setGender(gender);
			myUser.setHeight(height);
			myUser.setId(id);
			myUser.setLastUpdateTime(lastUpdateTime);
			myUser.setLogoUrl(logoUrl);
			myUser.setMetrology(metrology);
			myUser.setNickName(nickName);
			myUser.setPhone(phone);
			myUser.setSignature(signature);
			myUser.setUserId(userId);
			myUser.setUserName(userName);
			myUser.setWeight(weight);
			// Set to the fixed value "female" on every successful parse, whatever the gender field
			// holds.
			myUser.setDefault_avatar_isFemale("female");

			MyApplication.getInstance().setLoginUserInfo(myUser);

			// Keys match the JSON field names, plus defaultAvatar and is_auto_login, which is set
			// to true on every successful parse.
			SharedPreferences sharedPreferences = contet.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
			SharedPreferences.Editor mShaDownEditor = sharedPreferences.edit();// 获取编辑器
			mShaDownEditor.putString("birthday", birthday);
			mShaDownEditor.putString("bloodType", bloodType);
			mShaDownEditor.putString("createTime", createTime);
			mShaDownEditor.putString("currentPosition", currentPosition);
			mShaDownEditor.putString("email", email);
			mShaDownEditor.putString("gender", gender);
			mShaDownEditor.putString("height", height);
			mShaDownEditor.putString("id", id);
			mShaDownEditor.putString("lastUpdateTime", lastUpdateTime);
			mShaDownEditor.putString("logoUrl", logoUrl);
			mShaDownEditor.putString("metrology", metrology);
			mShaDownEditor.putString("nickName", nickName);
			mShaDownEditor.putString("phone", phone);
			mShaDownEditor.putString("userId", userId);
			mShaDownEditor.putString("userName", userName);
			mShaDownEditor.putString("signature", signature);
			mShaDownEditor.putString("weight", weight);
			mShaDownEditor.putString("defaultAvatar", "female");
			mShaDownEditor.putBoolean("is_auto_login", true);
			// commit writes synchronously on the calling thread, unlike apply, and its boolean
			// result is not checked here.
			mShaDownEditor.commit();


		} catch (JSONException e) {
			// On a missing key only the stack trace is printed: the caller gets no signal, and the
			// UserInfo, the application state and the preferences are left untouched.
			e.printStackTrace();
		}
	}




}
