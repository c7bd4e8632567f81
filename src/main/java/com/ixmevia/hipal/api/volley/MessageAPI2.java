/*
 * Posts message queries and updates through VolleyHelper, with the serialized RequestParams as the
 * body and the raw response string passed to the listener.
 */
package com.ixmevia.hipal.api.volley;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.loopj.android.http.RequestParams;
import com.ixmevia.hipal.utils.volley.VolleyHelper;

public class MessageAPI2 extends BaseAPI2 {

	/**
	 * @param context
	 * @param uid
	 * @param msgTime
	 * @param listener
	 */
	public static void getReceiverMessage(Context context, String uid, String msgTime, Response.Listener<String> listener) {
		RequestParams p = new RequestParams();
		p.put("receiver", uid);
		// isAll is put as the boolean false, not as a string.
		p.put("isAll", false);
		// TextUtils.isEmpty is true for null or zero length. In that case a fixed default
		// timestamp is sent, so mesgTime is always present. The key is spelled "mesgTime".
		if(!TextUtils.isEmpty(msgTime)){
			p.put("mesgTime",msgTime);
		}else{
			p.put("mesgTime","2015-01-01 00:00:00");
		}
		VolleyHelper.post(context, BASE_URL + "messages/getReceiverMessage", p.toString(), listener);
	}
	
    /**
     * 获取未被处理的所有消息列表
     * @param context
     * @param uid
     * @param listener
     */
    public static void getUntreatedMessage(Context context, String uid,Response.Listener<String> listener){
        RequestParams params = new RequestParams();
        params.put("receiver",uid);
        // Same receiver and isAll pair as getReceiverMessage, but with no time parameter.
        params.put("isAll",false);
        VolleyHelper.post(context, BASE_URL + "messages/getUntreatedMessage", params.toString(), listener);
    }

    /** 更新信息已读状态 */
    public static void messageIsRead(Context context, String messageId,Response.Listener<String> listener){
        RequestParams params = new RequestParams();
        // Only the message id is sent; no user id goes with it.
        params.put("messageId",messageId);
        VolleyHelper.post(context, BASE_URL + "messages/messageIsRead", params.toString(), listener);
    }

}
