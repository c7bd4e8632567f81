/*
 * Reads and updates a user's permission settings on the server through requestHttp, for a
 * BaseActivity listener. Callers reach it through the single instance returned by getInstance.
 */
package com.ixmevia.hipal.api;

import com.loopj.android.http.RequestParams;
import com.ixmevia.hipal.common.BaseActivity;

/**
 * 用户权限设置的API类
 */

public class UserPermissionAPI extends BaseAPI{

    private static UserPermissionAPI userPermissionApi = null ;

    static {
        // The instance is created in the static initializer when the class loads, so getInstance
        // returns the same non-null object on every call.
        userPermissionApi = new UserPermissionAPI();
    }
    public static UserPermissionAPI getInstance() {
        return userPermissionApi ;
    }

    /**
     * 读取用户的权限设置数据
     * @param uid
     * @param listener
     * @param reqType
     */
    public void getPermissions(String uid, BaseActivity listener,int reqType){
        RequestParams params = new RequestParams();
        params.put("userId", uid);
        requestHttp("users/getPermissions", params, "POST", true,
                listener, reqType);
    }

    /**
     * 修改用户的权限设置
     * @param uid
     * @param settingMapJSONString
     * @param listener
     * @param reqType
     */
    public void modifyPermissions(String uid,String settingMapJSONString,
                                  BaseActivity listener,int reqType){
        RequestParams params = new RequestParams();
        params.put("userId",uid);
        // The permissions value is a JSON string built by the caller; this method does not parse
        // or check it.
        params.put("permissions", settingMapJSONString);
        requestHttp("users/updatePermissions", params, "POST", true,
                listener, reqType);
    }

}
