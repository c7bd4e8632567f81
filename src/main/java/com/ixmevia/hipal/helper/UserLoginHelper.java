/*
 * Stores and restores login-related values in SharedPreferences and builds request ids from a user
 * id. Three separate preference stores are involved. The uid lives in the "user_info" file through
 * static methods. The last exit time lives in the default preferences of the instance created with
 * a Context. The full profile is read from the "userinfo" file. parseCompanyLoginJson fills a
 * UserInfo from server JSON, sets the global Constants.uid, and then persists it through
 * saveUidToLocal.
 */
package com.ixmevia.hipal.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.utils.AccountParseJson;
import com.ixmevia.hipal.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class UserLoginHelper {
    /**
     * Key for the uid inside the "user_info" file, which differs from the "userinfo" file read by
     * getLoginUserInfo.
     */
    private static String UID_KEY = "uid";
    private static String USER_INFO = "user_info";
    /**
     * Default shared preferences of the context given to the constructor. It is used only for the
     * last exit time.
     */
    private SharedPreferences sp;
    private static String LAST_EXIT_TIME = "last_exit_time_key";

    public UserLoginHelper(Context mContext) {
        sp = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    public static void saveUidToLocal(String uid, Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        // commit writes synchronously, so the uid is on disk before this method returns.
        sharedPreferences.edit().putString(UID_KEY, uid).commit();
    }

    public static String getLocalUid(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        // Returns "" when no uid has been saved yet.
        String uid = sharedPreferences.getString(UID_KEY, "");
        return uid;
    }

    private Date lastExitTime;

    /**
     * Re-reads the stored text on every call rather than trusting the field. A missing value or
     * one that fails to parse as "yyyy-MM-dd HH:mm:ss" yields null.
     */
    public Date getLastExitTime() {
        try {
            String timeString = sp.getString(LAST_EXIT_TIME, "");
            if ("".equals(timeString)) {
                this.lastExitTime = null;
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                this.lastExitTime = sdf.parse(timeString);
            }
        } catch (Exception e) {
            this.lastExitTime = null;
        }
        return lastExitTime;
    }

    public void setLastExitTime(Date lastExitTime) {
        this.lastExitTime = lastExitTime;
        // same pattern as the one parsed in getLastExitTime
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(lastExitTime);
        sp.edit().putString(LAST_EXIT_TIME, time).commit();
    }

    /**
     * Expects a "data" array. A missing array or a non-object element throws JSONException, which
     * shows a toast and leaves Constants.uid unchanged.
     */
    public static void parseCompanyLoginJson(JSONObject jsonObject, Context context) {
        try {
            UserInfo userinfoEntity = new UserInfo();
            JSONArray jsonDataArray = jsonObject.getJSONArray("data");

            // Every element is parsed into the same UserInfo, so values from later elements can
            // replace earlier ones.
            for (int h = 0; h < jsonDataArray.length(); h++) {
                JSONObject eachObject = (JSONObject) jsonDataArray.get(h);
                AccountParseJson.parseUserJson(context, userinfoEntity, eachObject);
            }
            // Sets the global uid before persisting it, so in-memory readers see it even before
            // the save completes.
            Constants.uid = userinfoEntity.getUserId();
            saveUidToLocal(Constants.uid, context);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.ShowTextToastShort(context, "json parse failed");
        }
    }

    /**
     * Builds uid, then a 14-digit timestamp, then a random number from 0 to 999 without padding.
     * For uid "u1" this gives "u1" + 14 digits + 1 to 3 digits. The suffix length varies, so ids
     * can differ in length.
     */
    public static String getRid(String uid, Date currDate) {
        String result = "";
        Random random = new Random();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            result = sdf.format(currDate);
            result = uid + result + random.nextInt(1000);
        } catch (Exception e) {
            // If formatting throws, the id is rebuilt from the current time instead.
            result = getRid(uid, new Date(System.currentTimeMillis()));
        }
        return result;
    }

    public static UserInfo getLoginUserInfo(Context mContext) {
        // Reads from the "userinfo" file, which is a different store from the "user_info" file
        // used for the uid.
        SharedPreferences sp = mContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        String birthday = sp.getString("birthday", "");
        String bloodType = sp.getString("bloodType", "");
        String createTime = sp.getString("createTime", "");
        String currentPosition = sp.getString("currentPosition", "");
        String email = sp.getString("email", "");
        // Missing values default to "", except gender, which defaults to "0", and defaultAvatar,
        // which defaults to "female".
        String gender = sp.getString("gender", "0");
        String height = sp.getString("height", "");
        String id = sp.getString("id", "");
        String lastUpdateTime = sp.getString("lastUpdateTime", "");
        String logoUrl = sp.getString("logoUrl", "");
        String nickName = sp.getString("nickName", "");
        String phone = sp.getString("phone", "");
        String userId = sp.getString("userId", "");
        String userName = sp.getString("userName", "");
        String signature = sp.getString("signature", "");
        String weight = sp.getString("weight", "");
        String password = sp.getString("password", "");
        String defaultAvatar = sp.getString("defaultAvatar", "female");
        // The constructor takes the values positionally in this order, so a reordering here would
        // silently swap fields.
        UserInfo userEntity = new UserInfo(id, userId, userName, signature, birthday, bloodType, createTime, currentPosition, email,
                gender, height, lastUpdateTime, logoUrl, nickName, phone, weight, password);
        userEntity.setDefault_avatar_isFemale(defaultAvatar);
        return userEntity;
    }
}
