/*
 * Takes a server reply holding a list of message JSON strings and handles each one in turn. A
 * message with content from someone other than the current user is stored and announced. A message
 * without content is read as a reply whose numeric replyDesc selects a handler; the handler finds
 * stored application messages with the same id and sets their status to 2. After either path, each
 * parsed message is checked once more for replyDesc values that announce a friend list change.
 * Listeners learn of changes only through the broadcasts sent here.
 */
package com.ixmevia.hipal.service.daemon;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ixmevia.hipal.bean.CircleMessageEntity;
import com.ixmevia.hipal.common.response.ResponseParser;
import com.ixmevia.hipal.db.dao.MessageDataHelper;
import com.ixmevia.hipal.modules.message.entity.ApplyCircleEntity;
import com.ixmevia.hipal.modules.message.entity.ApplyEventEntity;
import com.ixmevia.hipal.modules.message.entity.ApplyFriendEntity;
import com.ixmevia.hipal.modules.organize.Global;

import java.util.List;
import java.util.Map;

public class MessageProcessor {

    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_TO_USER_ID = "toUserId";
    private static final String KEY_REPLY_DESC = "replyDesc";
    private static final String KEY_AUDIT_EVENT_ID = "auditEventId";

    /**
     * Splits resp with ResponseParser.parseList and handles the items in order; a null or empty
     * reply, or one with no items, does nothing.
     */
    public static void process(Context context, String resp) {
        if (resp == null || TextUtils.isEmpty(resp))
            return;

        // Each item is still raw JSON and is parsed again for every message below.
        List<String> list = ResponseParser.parseList(resp);
        if (list == null || list.size() == 0)
            return;

        for (String item : list) {
            processMessage(context, item);
        }
    }

    private static void processMessage(Context context, String resp) {
        if (resp == null || TextUtils.isEmpty(resp))
            return;

        CircleMessageEntity msg = JSON.parseObject(resp, CircleMessageEntity.class);
        if (msg == null)
            return;

        // Content decides the path: messages sent by the current user are skipped, so only other
        // users' messages are inserted and announced.
        if (!TextUtils.isEmpty(msg.getContent())) {
        	if (!isSendByMe(msg.getSender())) {
				MessageDataHelper.insert(msg);
                sendBroadcast(context);
			}
        } else {
            // The raw JSON is passed on rather than the entity, because replyDesc and the ids are
            // read from a generic map.
            processReply(context, resp);
        }
        
        // Runs on both paths, so a 17200 reply triggers both process17200 and the friends_changed
        // broadcast.
        processSpecial(context, resp);
    }

    private static void processReply(Context context, String resp) {
        if (TextUtils.isEmpty(resp))
            return;

        Map<String, Object> map = parse(resp);
        if (map == null)
            return;

        // A missing or non-Integer replyDesc gives -1, which falls to default and does nothing.
        int replyDesc = getInt(map, KEY_REPLY_DESC);
        switch (replyDesc) {
            case 11200:
                process11200(context, map);
                break;
            case 16200:
            	process16200(context, map);
            	break;
            case 17200:
            	process17200(context, map);
            	break;
            default:
                break;
        }
    }
    
    private static void processSpecial(Context context, String resp) {
        if (TextUtils.isEmpty(resp))
            return;

        Map<String, Object> map = parse(resp);
        if (map == null)
            return;

        // 17101 and 17200 both announce a friend list change; any other value, including -1 from a
        // missing key, is ignored.
        int replyDesc = getInt(map, KEY_REPLY_DESC);
        switch (replyDesc) {
            case 17101:
            case 17200:
            	sendBroadcast(context, "com.action.friends_changed");
                break;
            default:
                break;
        }
    }

    // 批准加入小圈子
    private static void process11200(Context context, Map<String, Object> map) {
    	// Needs both the group and the target user; stored messages are fetched by that user and
    	// type 88811100, and those whose content names the same group are updated.
    	String groupId = getString(map, KEY_GROUP_ID);
        String userId = getString(map, KEY_TO_USER_ID);
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(userId))
            return;

    	int msgType = 88811100;
        List<CircleMessageEntity> list = MessageDataHelper.getList(userId, msgType);
        if (list == null || list.size() == 0)
            return;

        for (CircleMessageEntity item : list) {
            ApplyCircleEntity apply = JSON.parseObject(item.getContent(), ApplyCircleEntity.class);
            if (apply == null)
                continue;

            // Exact string match against the group id in the stored application.
            if (groupId.compareTo(apply.getGroupId()) != 0)
                continue;

            // Every matching row is set to status 2, and each match sends its own broadcast, so
            // two stored applications for one group give two broadcasts.
            MessageDataHelper.update(item.getMessageId(), 2);
            sendBroadcast(context);
        }
    }

    // 批准加入活动
    private static void process16200(Context context, Map<String, Object> map) {
    	// Unlike 11200 the lookup has no user filter: every stored message of type 88816100 is
    	// scanned and matched on auditEventId.
    	String acitvityId = getString(map, KEY_AUDIT_EVENT_ID);
    	if (TextUtils.isEmpty(acitvityId))
    		return;
    	
    	int msgType = 88816100;
  		List<CircleMessageEntity> entities = MessageDataHelper.getList(msgType);
  		if (entities == null || entities.size() == 0)
  			return;
  		
  		for (CircleMessageEntity entity : entities) {
  			ApplyEventEntity applyEvent = JSON.parseObject(entity.getContent(), ApplyEventEntity.class);
  			if (applyEvent == null)
  				continue;

  			// Appending "" turns the entity's id into text so it can be compared with the map
  			// value's toString form; a numeric 42 on both sides becomes "42" and matches.
  			if (acitvityId.compareTo(applyEvent.getAuditEventId() + "") != 0)
  				continue;
  			MessageDataHelper.update(entity.getMessageId(), 2);
  			sendBroadcast(context);
        }
    }

    // 同意好友申请
    private static void process17200(Context context, Map<String, Object> map) {
    	// Same scan as 16200 but over type 88817100 rows read as friend applications; the
    	// friends_changed broadcast for this reply comes from processSpecial, not here.
    	String auditFriendid = getString(map, KEY_AUDIT_EVENT_ID);
    	if (TextUtils.isEmpty(auditFriendid))
    		return;
    	
    	int msgType = 88817100;
  		List<CircleMessageEntity> entities = MessageDataHelper.getList(msgType);
  		if (entities == null || entities.size() == 0)
  			return;
  		
  		for (CircleMessageEntity entity : entities) {
  			ApplyFriendEntity friend = JSON.parseObject(entity.getContent(), ApplyFriendEntity.class);
  			if (friend == null)
  				continue;
  			
  			if (auditFriendid.compareTo(friend.getAuditEventId() + "") != 0)
  				continue;
  			MessageDataHelper.update(entity.getMessageId(), 2);
  			sendBroadcast(context);
  		}
	}

    /**
     * True only when both uid and sender are non-empty and sender equals the uid either bare or
     * with the "user_" prefix; with uid 7, sender "7" or "user_7" matches and "8" does not.
     */
    private static boolean isSendByMe(String sender) {
    	boolean ret = false;
    	String uid = Global.getUid();
		if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(sender)) {
			if(uid.compareTo(sender) == 0 || ("user_" + uid).compareTo(sender) == 0 || ("user_" + uid).compareTo(sender) == 0)
				ret = true;
		}
		
		return ret;
	}
    
    /**
     * Does nothing without a context; the intent carries only the action and no extras.
     */
    private static void sendBroadcast(Context context, String action) {
    	Intent intent = new Intent(action);
		if (context != null)
			context.sendBroadcast(intent);
	}
    
    /**
     * Default action used for every stored-message change in this class.
     */
    private static void sendBroadcast(Context context) {
    	sendBroadcast(context, "com.action.show_message");
	}
    // 解析
    private static Map<String, Object> parse(String resp) {
        // fastjson gives small whole numbers as Integer, which getInt depends on.
        Map<String, Object> map = JSON.parseObject(resp, new TypeReference<Map<String, Object>>() {});
        return map;
    }

    /**
     * -1 is the fallback for a null map, a missing key, or a null or non-Integer value.
     */
    private static int getInt(Map<String, Object> map, String name) {
        int ret = -1;
        if (map == null || !map.containsKey(name))
            return ret;

        Object obj = map.get(name);
        // A value sent as a quoted string, such as "11200", or one too large for an int is not an
        // Integer and yields -1.
        if (obj == null || !(obj instanceof Integer))
            return ret;
        ret = (Integer) obj;
        return ret;
    }

    private static String getString(Map<String, Object> map, String name) {
        String ret = null;
        if (map == null || !map.containsKey(name))
            return ret;

        Object obj = map.get(name);
        if (obj == null)
            return ret;
        // Any non-null value is turned into text, so ids work whether the server sends numbers or
        // strings.
        ret = obj.toString();
        return ret;
    }
}
