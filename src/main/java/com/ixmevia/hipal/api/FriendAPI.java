/*
 * Builds POST parameter sets for the server's friend endpoints and passes each one to an inherited
 * BaseAPI request method. The method is picked by the caller's type: requestHttp for BaseActivity,
 * requestHttpForFragmentActivity for BaseFragmentActivity and requestHttpFragment for
 * BaseFragment. The caller's requestType goes through unchanged so it can tell the responses
 * apart. Arguments are put in as given, with no checks for null or empty values.
 */
package com.ixmevia.hipal.api;

import com.loopj.android.http.RequestParams;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.common.BaseFragment;
import com.ixmevia.hipal.common.BaseFragmentActivity;

/**
 * 好友相关接口
 */
public class FriendAPI extends BaseAPI {

	/**
	 * 查看
	 * @param userid
	 * @param friendid
	 * @param listener
	 * @param requestType
	 */
	public void getMemberDetail(String userid, String friendid, BaseActivity listener,
			int requestType) {
		// Same request as the BaseFragmentActivity overload below, with the same keys and
		// endpoint; only the dispatch method differs.
		RequestParams p = new RequestParams();
		p.put("currentUserId", userid);
		p.put("toUserId", friendid);
		// The fourth argument is true here and for search, apply and delete, but false for the
		// list, rank and records calls.
		requestHttp("friend/getUserInfo", p, "POST", true, listener,
				requestType);
	}

    /**
     * 查看
     *
     * @param userid
     * @param friendid
     * @param listener
     * @param requestType
     */
    public void getMemberDetail(String userid, String friendid, BaseFragmentActivity listener,
            int requestType) {
        RequestParams p = new RequestParams();
        p.put("currentUserId", userid);
        p.put("toUserId", friendid);
        requestHttpForFragmentActivity("friend/getUserInfo", p, "POST", true, listener,
                requestType);
    }

	/**
	 * 获取好友信息列表
	 * @param uid
	 * @param listener
	 * @param requestType
	 */
	public void getFriendInfoList(String uid, BaseActivity listener, int requestType) {
		RequestParams p = new RequestParams();
		p.put("currentUserId", uid);
		requestHttp("friend/getFriendInfoList", p, "POST", false, listener, requestType);
	}
	
	/**
	 * 获取好友信息列表
	 * @param uid
	 * @param listener
	 * @param requestType
	 */
	public void getFriendInfoList(String uid, BaseFragment listener, int requestType) {
		RequestParams p = new RequestParams();
		p.put("currentUserId", uid);
		requestHttpFragment("friend/getFriendInfoList", p, "POST", false, listener, requestType);
	}

	/**
	 * 添加好友，搜索用户
	 */
	public void searchUserinfo(String currentUserId, String keyword, String offset,
			String length, BaseActivity listener, int requestType) {
		RequestParams p = new RequestParams();
		p.put("currentUserId", currentUserId);
		// The search keyword goes out under the key "text", not "keyword".
		p.put("text", keyword);
		// offset and length are passed as strings to page the results, for example offset "0" and
		// length "20".
		p.put("offset", offset);
		p.put("length", length);
		requestHttp("friend/searchUser", p, "POST", true, listener,
				requestType);
	}

	/**
	 * 发送添加好友申请
	 */
	public void applyFriend(String currentUserId, String toUserId,
			BaseActivity listener, int requestType) {
		RequestParams p = new RequestParams();
		p.put("currentUserId", currentUserId);
		p.put("toUserId", toUserId);
		requestHttp("friend/applyFriend", p, "POST", true, listener,
				requestType);
	}

	/**
	 * 删除好友
	 */
	public void delFriend(String currentUserid, String toUserid, BaseActivity listener, int requestType) {
		RequestParams p = new RequestParams();
		p.put("currentUserId", currentUserid);
		p.put("toUserId", toUserid);
		requestHttp("friend/deleteFriend", p, "POST", true, listener,
				requestType);
	}
	
	/** 获取好友排行榜 */
	public void getFriendRank(String currentUserid, String type, BaseActivity listener, int requestType) {
	    RequestParams p = new RequestParams();
        p.put("currentUserId", currentUserid);
        // The rank type goes out under the key "reportType".
        p.put("reportType", type);
        requestHttp("friend/getFriendsRank", p, "POST", false, listener, requestType);
	}

    /**
     * 获取好友运动记录
     * 
     * @param currentUserid
     * @param userid
     * @param moduleType
     * @param resourceType
     * @param offset
     * @param length
     * @param listener
     * @param requestType
     */
	public void getRecords(String currentUserid, String userid, String moduleType,
            String resourceType, String offset, String length, BaseActivity listener, int requestType) {
        RequestParams p = new RequestParams();
        p.put("currentUserId", currentUserid);
        p.put("userId", userid);
        p.put("moduleType", moduleType);
        // The resourceType argument is sent under the key "resourceId".
        p.put("resourceId", resourceType);
        p.put("offset", offset);
        p.put("length", length);
        // Unlike the other calls in this class, this one uses the records endpoint, not a friend
        // endpoint.
        requestHttp("records/getRecords", p, "POST", false, listener, requestType);
    }
}
