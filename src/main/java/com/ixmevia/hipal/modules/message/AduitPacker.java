/*
 * Builds the JSON body for replying to three kinds of join request found in a message. Each method
 * checks that the message's reply code matches its kind and parses the message content into the
 * matching entity. It then serializes a map of message id, the logged-in user's id, the reply code
 * and the caller's status, plus a nested "params" map whose keys differ by kind. Any failed check
 * returns an empty string instead of JSON.
 */
package com.ixmevia.hipal.modules.message;

import com.alibaba.fastjson.JSON;
import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.bean.CircleMessageEntity;
import com.ixmevia.hipal.modules.message.entity.ApplyCircleEntity;
import com.ixmevia.hipal.modules.message.entity.ApplyEventEntity;
import com.ixmevia.hipal.modules.message.entity.ApplyFriendEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 打包一个消息审核回复请求参数
 * 
 * 
 */
public class AduitPacker {

	/**
	 * Private so the class is used only through its static methods.
	 */
	private AduitPacker() {
	}

	/**
	 * 回复申请TA加入俱乐部 --- 88811100
	 */
	public static String applyCircle(CircleMessageEntity entity, String status) {
		// A null message or any other reply code yields "", so callers can try each packer in turn
		// and keep the non-empty result.
		if (null == entity || entity.getReplyDesc() != 88811100) {
			return "";
		}
		ApplyCircleEntity to = JSON.parseObject(entity.getContent(), ApplyCircleEntity.class);
		if (null == to) {
			return "";
		}
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("msgId", entity.getMessageId());
		maps.put("userId", getUserId());
		maps.put("replyDesc", entity.getReplyDesc());
		// The status string is passed through unchanged; this class does not restrict its values.
		maps.put("status", status);
		// param
		Map<String, Object> maps_param = new HashMap<String, Object>();
		maps_param.put("groupId", to.getGroupId());
		// Here the reply target is the message sender. The friend variant below takes it from the
		// parsed content instead.
		maps_param.put("toUserId", entity.getSender());
		maps.put("params", maps_param);

		return JSON.toJSONString(maps);
	}

	/**
	 * 回复申请TA加入活动 --- 88816100
	 */
	public static String applyEvent(CircleMessageEntity entity, String status) {
		if (null == entity || entity.getReplyDesc() != 88816100) {
			return "";
		}
		ApplyEventEntity to = JSON.parseObject(entity.getContent(), ApplyEventEntity.class);
		if (null == to) {
			return "";
		}
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("msgId", entity.getMessageId());
		maps.put("userId", getUserId());
		maps.put("replyDesc", entity.getReplyDesc());
		maps.put("status", status);
		// param
		Map<String, Object> maps_param = new HashMap<String, Object>();
		maps_param.put("eventId", to.getEventId());
		maps_param.put("auditEventId", to.getAuditEventId());
		maps.put("params", maps_param);

		return JSON.toJSONString(maps);
	}

	/**
	 * 回复申请得体验多好友请求 --- 88817100
	 */
	public static String applyFrient(CircleMessageEntity entity, String status) {
		if (null == entity || entity.getReplyDesc() != 88817100) {
			return "";
		}
		ApplyFriendEntity to = JSON.parseObject(entity.getContent(), ApplyFriendEntity.class);
		if (null == to) {
			return "";
		}
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("msgId", entity.getMessageId());
		maps.put("userId", getUserId());
		maps.put("replyDesc", entity.getReplyDesc());
		maps.put("status", status);

		// param
		Map<String, Object> maps_param = new HashMap<String, Object>();
		maps_param.put("toUserId", to.getUserId());// 发送通知的目标
		maps_param.put("auditEventId", to.getAuditEventId()); // 添加好友的通知id
		maps.put("params", maps_param);

		return JSON.toJSONString(maps);
	}

	/**
	 * Needs login info to be present on the application singleton; with no logged-in user this
	 * call fails with a NullPointerException.
	 */
	private static String getUserId() {
		return MyApplication.getInstance().getLoginUserInfo().getUserId();
	}
}
