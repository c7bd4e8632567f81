/*
 * Wraps the server's group, topic, share, message and event endpoints, one method per request.
 * Most methods copy their arguments into a new RequestParams under fixed keys. Each then hands the
 * endpoint path, the params, "POST", a boolean flag, the callback and requestId to a dispatch
 * method inherited from BaseAPI. The callback's type picks the dispatch method: requestHttp for
 * BaseActivity, requestHttpFragment for BaseFragment, requestHttpForFragmentActivity for
 * BaseFragmentActivity and requestHttpForInterface for IBaseFragment. That is why many requests
 * appear as overloads that differ only in callback type. Ids, page bounds and JSON bodies arrive
 * already formatted as strings, so the caller owns their format.
 */
package com.ixmevia.hipal.api;

import com.loopj.android.http.RequestParams;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.common.BaseFragment;
import com.ixmevia.hipal.common.BaseFragmentActivity;
import com.ixmevia.hipal.common.IBaseFragment;

/**
 * Each method creates its own RequestParams, so no request data carries over from one call to the
 * next.
 */
public class CircleAPI extends BaseAPI{
	
	/**
	 * Creates a group from a description the caller has already serialised into the "params"
	 * field; this is the only call in this class that passes true as the fourth dispatch argument.
	 */
	public void createCircle(String group,String userid,BaseActivity callback,int requestId){
		RequestParams params = new RequestParams();
		params.put("params", group);
		// Appending "" keeps the value a String, but it turns a null userid into the literal text
		// "null".
		params.put("userId", userid+"");
		requestHttp("groups/addGroup", params, "POST", true, callback, requestId);		
	}
	
	//分页查询俱乐部
	public void getRecommandCircleByPage(String userId,String lat,String lng,String offset,String length, String type,BaseFragment callback,int requestId){
		// Fragment variant of the location-based paged group list: lat and lng are sent exactly as
		// the caller formatted them, offset and length bound the page, and type is forwarded
		// unchanged.
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("lat", lat);
		params.put("lng", lng);
		params.put("offset", offset);
		params.put("length", length);
		params.put("type", type);
		requestHttpFragment("groups/getGroups", params, "POST", false, callback, requestId);	
	}
	
	/**
	 * Same keys and endpoint as the fragment overload above, dispatched through requestHttp for an
	 * activity callback; the two key sets have to change together.
	 */
	public void getRecommandCircleByPage(String userId,String lat,String lng,String offset,String length, String type,BaseActivity callback,int requestId){
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("lat", lat);
		params.put("lng", lng);
		params.put("offset", offset);
		params.put("length", length);
		params.put("type", type);
		requestHttp("groups/getGroups", params, "POST", false, callback, requestId);	
	}
	
	/**
	 * Unlike the location-based overloads, this one sends no user or coordinates, posts to
	 * groups/getRecommendGroups and always sends type "RECOMMEND_GROUPS".
	 */
	public void getRecommandCircleByPage(String offset,String length, BaseFragment callback,int requestId) {
		RequestParams params = new RequestParams();
		params.put("offset", offset);
		params.put("length", length);
		params.put("type", "RECOMMEND_GROUPS");
		requestHttpFragment("groups/getRecommendGroups", params, "POST", false, callback, requestId);	
	}
	
	public void getAllTag(BaseActivity callback,int requestId){
		// Posts with an empty parameter set.
		RequestParams params = new RequestParams();
		requestHttp("groups/getSearchTags", params, "POST", false, callback, requestId);	

	}
	
	public void searchCircleByTag(String tag,BaseActivity callback,int requestId){
		RequestParams params = new RequestParams();
		// The tag is sent under the key "key", not "tag".
		params.put("key", tag);
		requestHttp("groups/searchGroupTag", params, "POST", false, callback, requestId);

	}
	
	public void searchCircleByKeyword(String userId,String content,String offset,String length,BaseActivity callback,int requestId){
		// Keyword search is paged by offset and length and sends the requesting userId alongside
		// the keyword.
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("keyword", content);
		params.put("offset", offset);
		params.put("length", length);
		requestHttp("groups/searchGroups", params, "POST", false, callback, requestId);
	}
	
	public void getGroupInfo(String userId,String groupId,BaseActivity callback,int requestId){
		// Activity overload; the BaseFragment overload below sends identical fields to the same
		// endpoint.
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("groupId", groupId);
		requestHttp("groups/getGroup", params, "POST", false, callback, requestId);
	}
	
	public void getGroupInfo(String userId,String groupId,BaseFragment callback,int requestId){
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("groupId", groupId);
		requestHttpFragment("groups/getGroup", params, "POST", false, callback, requestId);
	}


	public void addCircleMember(String userId,String groupId,BaseActivity callback,int requestId){
		// Three overloads post to groups/addGroupMembers: this one and the fragment one send only
		// userId and groupId, while the next one adds the applicant's text under "message".
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("groupId", groupId);
		requestHttp("groups/addGroupMembers", params, "POST", false, callback, requestId);
	}
	
	public void addCircleMember(String userId,String groupId,String applyVerInfo,BaseActivity callback,int requestId){
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("groupId", groupId);
		params.put("message",applyVerInfo);
		requestHttp("groups/addGroupMembers", params, "POST", false, callback, requestId);
	}

	public void addCircleMember(String userId,String groupId,BaseFragment callback,int requestId){
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("groupId", groupId);
		requestHttpFragment("groups/addGroupMembers", params, "POST", false, callback, requestId);
	}
	
	public void dismissGroup(String userId,String groupId,BaseActivity callback,int requestId){
		// dismissGroup and ExitGroup send the same two fields and differ only in endpoint,
		// groups/dismissGroup versus groups/exitGroupByMembers.
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("groupId", groupId);
		requestHttp("groups/dismissGroup", params, "POST", false, callback, requestId);
	}
	
	public void ExitGroup(String userId,String groupId,BaseActivity callback,int requestId){
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("groupId", groupId);
		requestHttp("groups/exitGroupByMembers", params, "POST", false, callback, requestId);
	}
	
	public void modifyCircleInfo(String userId,String groupJson,BaseActivity callback,int requestId){
		// The group changes arrive pre-serialised as groupJson and go out as "params"; the acting
		// user is sent separately as userId.
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("params", groupJson);
		requestHttp("groups/updateGroup", params, "POST", false, callback, requestId);
	}
	
	public void getCircleMemberList(String groupId,String offset,String length,BaseActivity callback,int requestId){
		// Member list of one group, paged by offset and length.
		RequestParams params = new RequestParams();
		params.put("groupId", groupId);
		params.put("offset", offset);
		params.put("length", length);
		requestHttp("groups/findGroupMembers", params, "POST", false, callback, requestId);
	}



	public void deleteGroupMembers(String groupId,String userIds,
			String status, String currentUserId,BaseActivity callback,int requestId) {
		// Several members are handled in one call: userIds is a single string the caller has
		// already joined, and status and currentUserId travel alongside it unchanged.
		RequestParams params = new RequestParams();
		params.put("groupId", groupId);
		params.put("userIds", userIds);
		params.put("status", status);
		params.put("currentUserId", currentUserId);
		requestHttp("groups/deleteMultiGroupMembers", params, "POST", false, callback, requestId);
	}
	
	
	public void updateGroupMembers(String groupId,String userIds,String currentUserId,String accessType,BaseActivity callback,int requestId){
		// accessType is sent under the longer key "accessControlType"; as in deleteGroupMembers,
		// userIds is one pre-joined string.
		RequestParams params = new RequestParams();
		params.put("groupId", groupId);
		params.put("accessControlType", accessType);
		params.put("userIds", userIds);
		params.put("currentUserId", currentUserId);
		requestHttp("groups/updateMultiGroupMembers", params, "POST", false, callback, requestId);
	}
	
	public void getCircleRank(String groupId,String calType, BaseFragmentActivity callback,int requestId){
		// BaseFragmentActivity is routed through requestHttpForFragmentActivity; calType is
		// forwarded as given.
		RequestParams params = new RequestParams();
		params.put("groupId", groupId);
		params.put("calType", calType);
		requestHttpForFragmentActivity("groups/getMembersRank", params, "POST", false, callback, requestId);
	}
	
	public void getCircleRank(String groupId,String calType, BaseFragment callback,int requestId){
		RequestParams params = new RequestParams();
		params.put("groupId", groupId);
		params.put("calType", calType);
		requestHttpFragment("groups/getMembersRank", params, "POST", false, callback, requestId);
	}
	
	public void getDynamicList(String jsonStr,BaseActivity callback,int requestId){
		// Topic list query where all filters travel as one caller-built JSON string in "params";
		// the fragment overload below is identical.
		RequestParams params = new RequestParams();
		params.put("params", jsonStr);
		requestHttp("bbs/findTopic", params, "POST", false, callback, requestId);
	}
	
	
	public void getDynamicList(String jsonStr,BaseFragment callback,int requestId){
		RequestParams params = new RequestParams();
		params.put("params", jsonStr);
		requestHttpFragment("bbs/findTopic", params, "POST", false, callback, requestId);
	}
	
	public void addCommentForDy(String jsonStr,BaseActivity callback,int requestId){
		// The comment body is also a caller-built JSON string sent as "params".
		RequestParams params = new RequestParams();
		params.put("params", jsonStr);
		requestHttp("bbs/saveBbsComment", params, "POST", false, callback, requestId);
	}
	
	public void addLikeForDy(String tid,String uid,BaseActivity callback,int requestId){
		// A like is keyed by topicId and userId; the BaseFragment overload below sends the same
		// fields.
		RequestParams params = new RequestParams();
		params.put("topicId", tid);
		params.put("userId", uid);
		requestHttp("bbs/addTopicLike", params, "POST", false, callback, requestId);
	}
	
	public void addLikeForDy(String tid,String uid,BaseFragment callback,int requestId){
		RequestParams params = new RequestParams();
		params.put("topicId", tid);
		params.put("userId", uid);
		requestHttpFragment("bbs/addTopicLike", params, "POST", false, callback, requestId);
	}
	
	public void addShareDy(String recordId,BaseActivity callback,int requestId){
		// Shares a record by its id alone; the IBaseFragment overload below sends the same field
		// through requestHttpForInterface.
		RequestParams params = new RequestParams();
		params.put("recordId", recordId);
		requestHttp("shares/shareByRecord", params, "POST", false, callback, requestId);
	}
	
	
	public void addShareDy(String recordId,IBaseFragment callback,int requestId){
		RequestParams params = new RequestParams();
		params.put("recordId", recordId);
		requestHttpForInterface("shares/shareByRecord", params, "POST", false, callback, requestId);
	}
	
	
	public void getReceiverMessage(String receiver, String isAll,String mesgTime,IBaseFragment callback,int requestId) {
		// IBaseFragment version of the message fetch; EventAPI.getReceiverMessage posts the same
		// three fields to the same endpoint for a BaseFragment.
		RequestParams params = new RequestParams();
		params.put("receiver", receiver);
		params.put("isAll", isAll);
		params.put("mesgTime", mesgTime);
		requestHttpForInterface("messages/getReceiverMessage", params, "POST", false, callback, requestId);
	}
	
	
	public void circleShareTextOrImage(String paramsString,BaseActivity callback,int requestId){
		// Creates a text or image topic from a pre-serialised "params" string via bbs/addTopic.
		RequestParams params = new RequestParams();
		params.put("params", paramsString);
		requestHttp("bbs/addTopic", params, "POST", false, callback, requestId);
	}
	
	public void circleShareTextOrImage(String paramsString,BaseFragment callback,int requestId){
		RequestParams params = new RequestParams();
		params.put("params", paramsString);
		requestHttpFragment("bbs/addTopic", params, "POST", false, callback, requestId);
	}
	
	
	public void circleShareSportData(RequestParams params,BaseActivity callback,int requestId){
		// The caller fills in every field of the RequestParams, so the field names for this
		// endpoint live at the call site; this method only fixes the path.
		requestHttp("shares/shareRecord", params, "POST", false, callback, requestId);
	}
	
	public void circleCreateActivity(RequestParams params,BaseActivity callback,int requestId){
		// As with circleShareSportData, the caller builds every field, and only the endpoint
		// shares/runAppoint is fixed here.
		requestHttp("shares/runAppoint", params, "POST", false, callback, requestId);
	}
	
	public void joinActivity(String uid,String tid,BaseActivity callback,int requestId){
		// Joining sends the user as currentUserId, not userId.
		RequestParams params = new RequestParams();
		params.put("currentUserId", uid);
		params.put("topicId", tid);
		requestHttp("bbs/joinActivityByBBS", params, "POST", false, callback, requestId);
	}
	
	public void delTopic(String uid,String tid,BaseActivity callback,int requestId){
		// The user is sent under "author_uid", a key used nowhere else in this class.
		RequestParams rp = new RequestParams();
		rp.put("author_uid", uid);
		rp.put("topicId", tid);
		requestHttp("bbs/deleteTopic", rp, "POST", false, callback, requestId);
	}
	
	public void circleAutoShareSport(String gid,String uid,boolean isAuto,BaseActivity callback,int requestId){
		RequestParams params = new RequestParams();
		params.put("groupId",gid);
		params.put("currentUserId", uid);
		// isAuto+"" sends the text "true" or "false".
		params.put("isAutoShare",isAuto+"");
		requestHttp("groups/updateAutoShareStatus",params,"POST",false,callback,requestId);
	}

	public void getGroupsForControlType(String userId,
			String tpye, BaseActivity callback,int requestId) {
		RequestParams params = new RequestParams();
		params.put("userId",userId);
		// The tpye argument becomes the "accessControlType" field.
		params.put("accessControlType",tpye);
		requestHttp("groups/getGroupsForControlType", params, "POST", false, callback, requestId);
	}

	public void createEvent(String uid,String jsonstr,BaseActivity callback,int requestId){
		// Posts exactly the fields that EventAPI.createAppEvent posts, to the same events/addEvent
		// endpoint.
		RequestParams params = new RequestParams();
		params.put("userId",uid);
		params.put("params",jsonstr);
		requestHttp("events/addEvent", params, "POST",false,callback,requestId);
	}
	
	public void shareEvent(RequestParams params,BaseActivity callback,int requestId){
		// Caller-built RequestParams again; only the endpoint is fixed here.
		requestHttp("shares/shareEvent", params, "POST", false, callback, requestId);
	}
	
	
	public void topDynamic(String uid,String tid,String dtype,BaseActivity callback,int requestId){
		RequestParams params = new RequestParams();
		params.put("currentUserId", uid);
		params.put("topicId", tid);
		// dtype is sent as "type", together with the topic and the acting user.
		params.put("type", dtype);
		requestHttp("bbs/stickieTopic", params, "POST", false,callback,requestId);
	}
	
	public void getTopDynamic(String uid,String topicType, String topicTypeId,BaseActivity callback,int requestId){
		// Read counterpart to topDynamic at bbs/getStickieTopic, scoped by the topicType and
		// topicTypeId pair.
		RequestParams params = new RequestParams();
		params.put("currentUserId", uid);
		params.put("topicType", topicType);
		params.put("topicTypeId", topicTypeId);
		requestHttp("bbs/getStickieTopic", params, "POST", false,callback,requestId);
	}
	
	public void auditGroupMembers(String uid,String uids,String gid,String isAudit,BaseActivity callback,int requestId){
		RequestParams params = new RequestParams();
		params.put("currentUserId", uid);
		// uids is one pre-joined string sent as "userIdParams"; isAudit is forwarded as the
		// caller's text.
		params.put("userIdParams", uids);
		params.put("groupId", gid);
		params.put("isAudit", isAudit);
		requestHttp("groups/auditGroupMembers", params, "POST", false,callback,requestId);
	}
	
	public void autoUpgradeCircle(String userId,String groupid,String check,BaseActivity callback, int requestId){
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("groupId", groupid);
		// check is sent as "isCheck" alongside the user and the group.
		params.put("isCheck", check);
		requestHttp("groups/upgradeGroupFromMileage", params, "POST", false,callback,requestId);
	}

	public void getHotCircle(String typestr, BaseFragment callback,
			int requestId) {
		RequestParams params = new RequestParams();
		// DynamicAPI.getDynamic sends this exact request.
		params.put("type",typestr);
		requestHttpFragment("groups/getHotGroup", params, "POST", false, callback, requestId);
	}

}
