/*
 * Builds the list of topic names the current user follows: one user topic, then one per joined
 * group and one per joined event, each list fetched by a blocking HTTP post. The group and event
 * lookups return null on an empty reply, an empty list or a parse error, and getTopics then leaves
 * that part out. The result is never null and always holds the user topic.
 */
package com.ixmevia.hipal.service.daemon;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.ixmevia.hipal.bean.ActivityEntity;
import com.ixmevia.hipal.bean.CircleEntity;
import com.ixmevia.hipal.config.AppConfig;
import com.ixmevia.hipal.modules.organize.Global;
import com.ixmevia.hipal.modules.organize.ParseHelper;

import java.util.ArrayList;
import java.util.List;

public class TopicHelper {

	private static final String BASE_URL = AppConfig.getDefaultBaseUrl();
	
	// 关注的相关消息
	public static List<String> getTopics() {
		List<String> ret = new ArrayList<String>();
		// 自己
		String userTopic = getUserTopic();
		if(!TextUtils.isEmpty(userTopic))
			ret.add(userTopic);
		// 小圈子
		List<String> list = getGroupTopics();
		if(list != null && list.size() > 0)
			ret.addAll(list);
		// 活动
		list = getEventTopics();
		if(list != null && list.size() > 0)
			ret.addAll(list);
		
		return ret;
	}
	
	// 当前用户的主题
	private static String getUserTopic() {
		// Never empty, because the prefix is always present; a null uid gives "t.user.null".
		return "t.user." + Global.getUid();
	}
	
	// 已加入圈子
	private static List<String> getGroupTopics() {
		// Each joined group becomes "t.group." plus its id; group 12, for example, gives
		// "t.group.12".
		List<String> ret = null;
		String url = BASE_URL + "groups/getGroups";
    	String params = getMyGroupParams();
    	String resp = HttpHelper.post(url, params);
    	if(resp == null || resp.length() == 0)
			return ret;
        
        try {
        	List<CircleEntity> list = ParseHelper.parseCircle(resp);
			if(list == null || list.size() == 0)
				return ret;
			
			ret = new ArrayList<String>();
			for(CircleEntity item : list) {
				String groupTopic = "t.group." + item.getGroupId();
				ret.add(groupTopic);
			}
		} catch (Exception e) {
			// Any parse failure drops all group topics, including those already added, rather than
			// returning part of the list.
			e.printStackTrace();
			ret = null;
		}
    	
        return ret;
	}
	
	private static String getMyGroupParams() {
		// Asks for the first 100 groups only (offset 0, length 100), so groups past that get no
		// topic; lat and lng are sent as 0.0.
		RequestParams params = new RequestParams();
        params.put("userId", Global.getUid());
        params.put("lat", "0.0");
        params.put("lng", "0.0");
        params.put("offset", "0");
        params.put("length", "100");
        params.put("type", "MY_GROUPS");
        return params.toString();
	}
	
	// 已加入活动
	private static List<String> getEventTopics() {
		// Same flow as the group lookup, with "t.event." plus the event id.
		List<String> ret = null;
		String url = BASE_URL + "events/getEvents";
    	String params = getMyEventParams();
    	String resp = HttpHelper.post(url, params);
    	if(resp == null || resp.length() == 0)
			return ret;
        
        try {
        	List<ActivityEntity> list = ParseHelper.parseActivity(resp);
			if(list == null || list.size() == 0)
				return ret;
			
			ret = new ArrayList<String>();
			for(ActivityEntity item : list) {
				String eventTopic = "t.event." + item.getEventId();
				ret.add(eventTopic);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = null;
		}
		return ret;
	}
	
	private static String getMyEventParams() {
		// Sends the uid as applyId, with joinScope USER and isShowExpired true; as with groups,
		// only offset 0 and length 100 are requested.
		RequestParams params = new RequestParams();
        params.put("applyId", Global.getUid());
        params.put("joinScope", "USER");
        params.put("isShowExpired", "true");
        params.put("offset", "0");
        params.put("length", "100");
        return params.toString();
	}
}
