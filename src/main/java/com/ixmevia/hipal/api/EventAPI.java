/*
 * Wraps the server's event, event-member and message endpoints; each method copies its string
 * arguments into a new RequestParams under fixed keys. It then posts them through the BaseAPI
 * dispatch method that matches the callback's type. BaseActivity goes to requestHttp, BaseFragment
 * to requestHttpFragment, BaseFragmentActivity to requestHttpForFragmentActivity and IBaseFragment
 * to requestHttpForInterface, so one request often appears as several overloads that must stay
 * identical. Calls are independent and share no state. Paging uses string offset and length, and
 * new or changed events arrive as caller-built JSON strings.
 */
package com.ixmevia.hipal.api;

import com.loopj.android.http.RequestParams;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.common.BaseFragment;
import com.ixmevia.hipal.common.BaseFragmentActivity;
import com.ixmevia.hipal.common.IBaseFragment;

public class EventAPI extends BaseAPI{
	
	//查找附近的活动
	public void getNearActivityList(String lat,String lng,String offset,String lengh,BaseFragment callback,int requestId){
		// The lengh argument is sent under the key "length"; lat, lng and the page bounds go out
		// as the caller's strings.
		RequestParams params = new RequestParams();
		params.put("lat", lat);
		params.put("lng", lng);
		params.put("offset", offset);
		params.put("length", lengh);
		requestHttpFragment("events/getAboutEvents", params, "POST", false, callback, requestId);
	}
	
	//获取热门活动
	public void getHotActivityList(BaseFragment callback,int requestId){
		// Sends no parameters at all.
		RequestParams params = new RequestParams();
		requestHttpFragment("events/getRecommendEvents", params, "POST", false, callback, requestId);
	}
	
	//获取我的活动
	public void getMyActivityList(String applyId,String joinScope,String isShowExpired,String offset,String length,BaseFragment callback,int requestId){
		// First of three getMyActivityList overloads with identical fields; applyId, joinScope and
		// isShowExpired are forwarded as given.
		RequestParams params = new RequestParams();
		params.put("applyId", applyId);
		params.put("joinScope", joinScope);
		params.put("isShowExpired", isShowExpired);
		params.put("offset", offset);
		params.put("length", length);
		requestHttpFragment("events/getEvents", params, "POST", false, callback, requestId);
	}

	
	public void getMyActivityList(String applyId,String joinScope,String isShowExpired,String offset,String length,BaseActivity callback,int requestId){
		// Activity overload, sending the same five fields to events/getEvents.
		RequestParams params = new RequestParams();
		params.put("applyId", applyId);
		params.put("joinScope", joinScope);
		params.put("isShowExpired", isShowExpired);
		params.put("offset", offset);
		params.put("length", length);
		requestHttp("events/getEvents", params, "POST", false, callback, requestId);
	}
	
	public void getMyActivityList(String applyId,String joinScope,String isShowExpired,String offset,String length,IBaseFragment callback,int requestId){
		// IBaseFragment overload, dispatched through requestHttpForInterface.
		RequestParams params = new RequestParams();
		params.put("applyId", applyId);
		params.put("joinScope", joinScope);
		params.put("isShowExpired", isShowExpired);
		params.put("offset", offset);
		params.put("length", length);
		requestHttpForInterface("events/getEvents", params, "POST", false, callback, requestId);
	}
	
	
	
	public void getActivityMembers(String tid,String offset,String length,BaseActivity callback,int requestId){
		// This request, its fragment twin, searchActivity and getAllMyEventIds pass true as the
		// fourth dispatch argument; the other methods in this class pass false.
		RequestParams params = new RequestParams();
		params.put("eventId", tid);
		params.put("offset", offset);
		params.put("length", length);
		requestHttp("eventMember/getEventMembers", params, "POST", true, callback, requestId);
	}

	
	public void getActivityMembers(String tid,String offset,String length,BaseFragment callback,int requestId){
		RequestParams params = new RequestParams();
		params.put("eventId", tid);
		params.put("offset", offset);
		params.put("length", length);
		requestHttpFragment("eventMember/getEventMembers", params, "POST", true, callback, requestId);
	}
	
	public void searchActivity(String content,String scope,String offset,String length,BaseActivity callback,int requestId) {
		// scope is sent as "searchType" next to the keyword and page bounds.
		RequestParams params = new RequestParams();
		params.put("keyword", content);
		params.put("searchType", scope);
		params.put("offset", offset);
		params.put("length", length);
		requestHttp("events/searchEvents", params, "POST", true, callback, requestId);
	}
	
	public void getActivityDetail(String tid,String uid,BaseActivity callback,int requestId) {
		// Event detail by eventId and userId; three overloads cover the activity,
		// fragment-activity and fragment callbacks with the same fields.
		RequestParams params = new RequestParams();
		params.put("eventId",tid);
		params.put("userId", uid);
		requestHttp("events/getEvent", params, "POST", false, callback,requestId);
	}
	
	public void getActivityDetail(String tid,String uid,BaseFragmentActivity callback,int requestId){
		RequestParams params = new RequestParams();
		params.put("eventId",tid);
		params.put("userId", uid);
		requestHttpForFragmentActivity("events/getEvent", params, "POST", false, callback,requestId);
	}
	
	public void getActivityDetail(String tid,String uid,BaseFragment callback,int requestId){
		RequestParams params = new RequestParams();
		params.put("eventId",tid);
		params.put("userId", uid);
		requestHttpFragment("events/getEvent", params, "POST", false, callback,requestId);
	}
	
	public void ApplyActivityNoneOption(String tid,String applytype,String applyId,String userId,BaseActivity callback,int requestId) {
		// Applies to an event without extra options; ApplyActivity below sends the same four
		// fields plus applyOptionValues to the same eventMember/addEventMember endpoint.
		RequestParams params = new RequestParams();
		params.put("eventId",tid);
		params.put("applyType",applytype);
		params.put("applyId", applyId);
		params.put("userId", userId);
		requestHttp("eventMember/addEventMember", params, "POST", false,callback,requestId);
	}
	
	public void ApplyActivityNoneOption(String tid,String applytype,String applyId,String userId,BaseFragmentActivity callback,int requestId) {
		RequestParams params = new RequestParams();
		params.put("eventId",tid);
		params.put("applyType",applytype);
		params.put("applyId", applyId);
		params.put("userId", userId);
		requestHttpForFragmentActivity("eventMember/addEventMember", params, "POST", false,callback,requestId);
	}
	
	public void ApplyActivityNoneOption(String tid,String applytype,String applyId,String userId,BaseFragment callback,int requestId) {
		RequestParams params = new RequestParams();
		params.put("eventId",tid);
		params.put("applyType",applytype);
		params.put("applyId", applyId);
		params.put("userId", userId);
		requestHttpFragment("eventMember/addEventMember", params, "POST", false,callback,requestId);
	}
	
	public void ApplyActivity(String tid,String applytype,String applyId,String userId,String applyOptionValues,BaseActivity callback,int requestId){
		// The caller encodes all option answers into the single applyOptionValues string, and only
		// a BaseActivity overload exists.
		RequestParams params = new RequestParams();
		params.put("eventId",tid);
		params.put("applyType",applytype);
		params.put("applyId", applyId);
		params.put("userId", userId);
		params.put("applyOptionValues", applyOptionValues);
		requestHttp("eventMember/addEventMember", params, "POST", false,callback,requestId);
	}
	
	public void getAllMyEventIds(String uid,BaseFragment callback,int requestId) {
		// Sends only the user id.
		RequestParams params = new RequestParams();
		params.put("userId", uid);
		requestHttpFragment("events/getEventIds", params, "POST", true, callback, requestId);
	}
	
	
	public void getReceiverMessage(String receiver, String isAll,String mesgTime,BaseFragment callback,int requestId) {
		// Same fields and endpoint as CircleAPI.getReceiverMessage, but for a BaseFragment
		// callback.
		RequestParams params = new RequestParams();
		params.put("receiver", receiver);
		params.put("isAll", isAll);
		params.put("mesgTime", mesgTime);
		requestHttpFragment("messages/getReceiverMessage", params, "POST", false, callback, requestId);
	}
	
	public void getUntreatedMessage(String receiver, String isAll,BaseFragment callback,int requestId) {
		// Like getReceiverMessage but without mesgTime, posting to messages/getUntreatedMessage.
		RequestParams params = new RequestParams();
		params.put("receiver", receiver);
		params.put("isAll", isAll);
		requestHttpFragment("messages/getUntreatedMessage", params, "POST", false, callback, requestId);
	}
	
	public void exitEvent(String tid,String uid,BaseActivity callback,int requestId){
		// Leaving sends the user as currentUserId; the three exitEvent overloads differ only in
		// callback type.
		RequestParams params = new RequestParams();
		params.put("eventId", tid);
		params.put("currentUserId", uid);
		requestHttp("eventMember/exitEventForUser", params, "POST", false, callback, requestId);
	}
	
	public void exitEvent(String tid,String uid,BaseFragmentActivity callback,int requestId){
		RequestParams params = new RequestParams();
		params.put("eventId", tid);
		params.put("currentUserId", uid);
		requestHttpForFragmentActivity("eventMember/exitEventForUser", params, "POST", false, callback, requestId);
	}
	
	public void exitEvent(String tid,String uid,BaseFragment callback,int requestId){
		RequestParams params = new RequestParams();
		params.put("eventId", tid);
		params.put("currentUserId", uid);
		requestHttpFragment("eventMember/exitEventForUser", params, "POST", false, callback, requestId);
	}
	
	public void getMyCircleEvent(String uid,String isShowExpired,String offset,String length,BaseFragment callback,int requestId) {
		// Paged like getMyActivityList but keyed by userId alone, posting to
		// events/getIndirectEvents.
		RequestParams params = new RequestParams();
		params.put("userId", uid);
		params.put("isShowExpired", isShowExpired);
		params.put("offset", offset);
		params.put("length", length);
		requestHttpFragment("events/getIndirectEvents", params, "POST", false, callback, requestId);
	}
	
	public void createAppEvent(String uid,String jsonstr,BaseActivity callback,int requestId){
		// Identical request to CircleAPI.createEvent: userId plus the event as a JSON string in
		// "params".
		RequestParams params = new RequestParams();
		params.put("userId",uid);
		params.put("params",jsonstr);
		requestHttp("events/addEvent", params, "POST", false, callback, requestId);
	}

	
	public void getEventRecords(String tid,String offset,String length,BaseFragment callback, int requestId){
		// Records of one event, paged by offset and length.
		RequestParams params = new RequestParams();
		params.put("eventId",tid);
		params.put("offset", offset);
		params.put("length", length);
		requestHttpFragment("events/getEventRecords", params, "POST", false, callback, requestId);
	}
	
	public void getEventMemberRank2UserId(String tid,String uid,BaseFragment callback, int requestId){
		// Sends one eventId and one userId, with no paging.
		RequestParams params = new RequestParams();
		params.put("eventId",tid);
		params.put("userId", uid);
		requestHttpFragment("eventMember/getEventMemberRank2UserId", params, "POST", false, callback, requestId);
	}

	
	public void getEventforGroupMembers(String tid,String gid,String offset,String length,BaseActivity callback,int requestId){
		RequestParams params = new RequestParams();
		params.put("eventId",tid);
		// The gid argument is sent as "applyId", the same key that getMyActivityList uses.
		params.put("applyId", gid);
		params.put("offset", offset);
		params.put("length", length);
		requestHttp("events/getEventforGroupMembers", params, "POST", false, callback, requestId);
	}

	
	public void closeEvent(String uid,String paramsjson,BaseFragmentActivity callback,int requestId){
		// Posts to the general events/updateEvent endpoint, so any closing data must be inside
		// paramsjson; only userId and that JSON are sent.
		RequestParams params = new RequestParams();
		params.put("userId", uid);
		params.put("params", paramsjson);
		requestHttpForFragmentActivity("events/updateEvent",params,"POST",false,callback,requestId);
	}
}
