/*
 * Static ORMLite access to CircleMessageEntity rows, which the raw updates here address as the
 * native_message table. Every method gets its DAO from the shared com.torleto.util.DBHelper
 * instance. The save methods insert received messages with createIfNotExists, and the query
 * methods split rows by messageType, 0 for notices and 1 for circle requests, and by isRead and
 * status. setMessageTreated(sender, groupId) relies on queryUnTreatedMessage to find the request
 * to mark.
 */
package com.ixmevia.hipal.db.dao;

import com.alibaba.fastjson.JSON;
import com.j256.ormlite.dao.Dao;
import com.ixmevia.hipal.bean.CircleMessageEntity;
import com.ixmevia.hipal.modules.message.entity.ApplyCircleEntity;

import java.sql.SQLException;
import java.util.List;

/**
 * 消息表
 */
public class MessageDao2 {
	private MessageDao2(){}
	/**
	 * 保存消息到sqlite中
	 */
	public static void saveReadMessage(List<CircleMessageEntity> circleMessageEntities){
		// Every message is saved unread with status 1; createIfNotExists leaves an existing row
		// with the same id unchanged. Content that fails to parse as ApplyCircleEntity throws into
		// the catch, so that message is not saved.
		Dao<CircleMessageEntity, String> baseDao = com.torleto.util.DBHelper.singleInstance().getBaseDao(CircleMessageEntity.class);
		for (int i = 0; i < circleMessageEntities.size(); i++) {
			try {
				if(circleMessageEntities.get(i).getContent() != null){
					ApplyCircleEntity applyCircleEntity=JSON.parseObject(circleMessageEntities.get(i).getContent(), ApplyCircleEntity.class);
				}
				circleMessageEntities.get(i).setIsRead("0");
				circleMessageEntities.get(i).setStatus(1);
				baseDao.createIfNotExists(circleMessageEntities.get(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void savemessageTypeMessage(List<CircleMessageEntity> circleMessageEntities){
		Dao<CircleMessageEntity, String> baseDao = com.torleto.util.DBHelper.singleInstance().getBaseDao(CircleMessageEntity.class);
		for (int i = 0; i < circleMessageEntities.size(); i++) {
			try {
				// Messages with no content or from sender -10000 are never saved. An exception
				// from JSON.parseObject is caught here, so that message is skipped and the loop
				// continues.
				if(circleMessageEntities.get(i).getContent() != null && !"-10000".equals(circleMessageEntities.get(i).getSender())){
					ApplyCircleEntity applyCircleEntity=JSON.parseObject(circleMessageEntities.get(i).getContent(), ApplyCircleEntity.class);
					baseDao.createIfNotExists(circleMessageEntities.get(i));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
   /**
    * 将对应圈子的申请消息设置为已处理
    */
	public static void setMessageTreated(String sender,String groupId){
		// Marks as treated the first pending request whose content's groupId equals groupId and
		// whose sender matches. If none matches, messageId stays null and msgid = null matches no
		// row; any failure, such as a null list from queryUnTreatedMessage or content without a
		// groupId, is caught and ends the method.
		try {
			Dao<CircleMessageEntity, ?> baseDao=com.torleto.util.DBHelper.singleInstance().getBaseDao(CircleMessageEntity.class);
			List<CircleMessageEntity> unTreatedMessage = queryUnTreatedMessage();
			String messageId = null;
			for (int i = 0; i < unTreatedMessage.size(); i++) {
				CircleMessageEntity circleMessageEntity = unTreatedMessage.get(i);
				ApplyCircleEntity applyCircleEntity = JSON.parseObject(circleMessageEntity.getContent(), ApplyCircleEntity.class);
				if (applyCircleEntity.getGroupId().equals(groupId)) {
					messageId = unTreatedMessage.get(i).getMessageId();
					break;
				}
			}
			baseDao.updateRaw("update  native_message set status='1' where sender=?and msgid=?", sender, messageId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setMessageTreated(String msg_id) {
		Dao<CircleMessageEntity, ?> baseDao = com.torleto.util.DBHelper.singleInstance().getBaseDao(CircleMessageEntity.class);
		try {
			// Writes status 3, unlike the 1 written by the other overload; the pending queries
			// match only status 0, so either value removes the request from them.
			baseDao.updateRaw("update  native_message set status='3' where msgid=?", msg_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询未读的通知消息，并将消息设置为已读
	 */
	public static List<CircleMessageEntity> queryNoticeMessage() {
		Dao<CircleMessageEntity, ?> baseDao = com.torleto.util.DBHelper.singleInstance().getBaseDao(CircleMessageEntity.class);
		List<CircleMessageEntity> notifyList = null;
		try {
			// The rows are read before the update, so the returned list still shows them unread.
			// The update marks only notice rows read.
			notifyList = baseDao.queryBuilder().where().eq("isRead", 0).and().eq("messageType", "0").query();
			baseDao.updateRaw("update  native_message set isRead=? where messageType=?", "1", "0");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Null, not an empty list, when the query fails.
		return notifyList;
	}
	/**
	  * 查询所有未处理的圈子申请消息
      */
	public static List<CircleMessageEntity> queryUnTreatedMessage(){
		Dao<CircleMessageEntity, ?> baseDao=com.torleto.util.DBHelper.singleInstance().getBaseDao(CircleMessageEntity.class);
		List<CircleMessageEntity> notifyList = null;
		try {
			// Returns null, not an empty list, when the query fails.
			notifyList = baseDao.queryBuilder().where().eq("messageType", "1").and().eq("status", 0).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return notifyList;
	}
	
	/**
	 * 查询未读消息数量
	 * */
	public static int queryNoticeMessageCount() {
		int number=0;
		Dao<CircleMessageEntity, ?> baseDao=com.torleto.util.DBHelper.singleInstance().getBaseDao(CircleMessageEntity.class);
		try {
			// Loads every matching row and counts the list; 0 when the query fails.
			number = baseDao.queryBuilder()
					.where().eq("isRead", 0).and().eq("messageType", "0").query().size();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return number;
	}
	/**
	 * 查询所有未处理的申请消息的数量
	 * */
	public static int queryUnTreatedMessageCount(){
		int number=0;
		Dao<CircleMessageEntity, ?> baseDao=com.torleto.util.DBHelper.singleInstance().getBaseDao(CircleMessageEntity.class);
		try {
			// Same filter as queryUnTreatedMessage, so it equals that list's size, or 0 when the
			// query fails.
			number = baseDao.queryBuilder().where().eq("status", 0)
					.and().eq("messageType", "1").query().size();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return number;
		
	}
}
