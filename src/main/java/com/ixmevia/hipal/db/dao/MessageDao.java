/*
 * Stores circle messages in the native_message table and reads them back, using the db handle and
 * the open and close methods inherited from DBHelper. Callers share one lazily created instance
 * from getMessageDaoInstance. Messages are split by replyDesc: saveMessage stores notices already
 * handled (status 1), saveDoMessage stores circle requests as pending (status 0), and both start
 * unread (isRead 0). The query and count methods select unread notices or pending requests, while
 * setMessageReaded and setMessageTreated move rows out of those states; each method opens the
 * database at its start and closes it before returning.
 */
package com.ixmevia.hipal.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixmevia.hipal.bean.CircleMessageEntity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDao extends DBHelper {
	private static MessageDao messageDaoInstance;
	
	private MessageDao() {
		super();
	}
	
	public static MessageDao getMessageDaoInstance() {
		if(messageDaoInstance == null) {
			messageDaoInstance = new MessageDao();
		}
		return messageDaoInstance;
	}
	
	/**
	 * Returns how many notices were inserted; insert returns -1 on failure, which is not counted.
	 * A content string that is not a JSON object throws JSONException, caught per message so the
	 * rest of the list is still saved.
	 */
	public int saveMessage(List<CircleMessageEntity> circleMessageEntities){
		int number = 0;
		openDataBase();
		for (int i = 0; i < circleMessageEntities.size(); i++) {
			try {
				CircleMessageEntity circleMessageEntity = circleMessageEntities.get(i);
				String replyDesc = String.valueOf(circleMessageEntity.getReplyDesc());
				// The first three characters of replyDesc decide the kind: values starting with
				// 888 are circle requests, saved by saveDoMessage, and all others are notices,
				// saved here. A replyDesc shorter than three characters, such as 12, is a notice.
				if(!replyDesc.startsWith("888")){
					ContentValues cv = new ContentValues();
					cv.put("msgid", circleMessageEntity.getMessageId());
					cv.put("createTime", circleMessageEntity.getCreateTime());
					cv.put("replyDesc", circleMessageEntity.getReplyDesc()+"");
					cv.put("receiver", circleMessageEntity.getReceiver());
					cv.put("sender", circleMessageEntity.getSender());
					cv.put("isRead", "0");
					cv.put("status", "1");
					String bigContent = circleMessageEntity.getContent();
					// The raw JSON is kept in bigContent, and its content, nickName and logoUrl
					// fields are copied into their own columns; optString gives an empty string
					// for a missing field.
					JSONObject setBigContent = new JSONObject(bigContent);
					String content_into = setBigContent.optString("content");
					String nickName = setBigContent.optString("nickName");
					String logoURL = setBigContent.optString("logoUrl");
					setBigContent.optString("isReadOnly");
					cv.put("content", content_into);
					cv.put("logoURL", logoURL);
					cv.put("name", nickName);
					cv.put("bigContent", bigContent);
					long count = db.insert("native_message", null, cv);
					if (new Long(count).intValue() > 0) number++;
				}
			} catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
		closeDataBase();
		return number;
	}
	
	/**
	 * Mirror of saveMessage for requests: the same columns, but only for replyDesc starting with
	 * 888, and with status 0 so the request stays pending until setMessageTreated sets it to 1.
	 */
	public int saveDoMessage(List<CircleMessageEntity> circleMessageEntities){
		int number = 0;
		openDataBase();
		for (int i = 0; i < circleMessageEntities.size(); i++) {
			try {
				CircleMessageEntity circleMessageEntity = circleMessageEntities.get(i);
				String replyDesc = String.valueOf(circleMessageEntity.getReplyDesc());
				if (replyDesc.startsWith("888")) {
					ContentValues cv = new ContentValues();
					cv.put("msgid", circleMessageEntity.getMessageId());
					cv.put("createTime", circleMessageEntity.getCreateTime());
					cv.put("replyDesc", circleMessageEntity.getReplyDesc() + "");
					cv.put("receiver", circleMessageEntity.getReceiver());
					cv.put("sender", circleMessageEntity.getSender());
					cv.put("status", "0");
					cv.put("isRead", "0");
					String bigContent = circleMessageEntity.getContent();
					JSONObject setBigContent = new JSONObject(bigContent);
					String content_into = setBigContent.optString("content");
					String nickName = setBigContent.optString("nickName");
					String logoURL = setBigContent.optString("logoUrl");
					setBigContent.optString("isReadOnly");
					cv.put("content", content_into);
					cv.put("logoURL", logoURL);
					cv.put("name", nickName);
					cv.put("bigContent", bigContent);
					long count = db.insert("native_message", null, cv);
					if(new Long(count).intValue() > 0) number++;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		closeDataBase();
		return number;
	}
  /**
    * 设置消息为已读
    */
	public void setMessageReaded(){
		openDataBase();
		// No where clause: every row, notices and requests alike, becomes read.
		db.execSQL("update  native_message set isRead='1' ");
		closeDataBase();
	}
   
	public void setMessageTreated(String msg_id){
		openDataBase();
		// msg_id is bound as a parameter; no row changes when nothing has that msgid.
		db.execSQL("update  native_message set status='1' where msgid= ?", new Object[]{msg_id});
		closeDataBase();
	}
	
	/**
	 * Appends unread notices to the caller's list and returns that same list; createTime is text,
	 * so the order comes from string comparison.
	 */
	public List<CircleMessageEntity> queryNoticeMessage(String noticeId, List<CircleMessageEntity> notifyList,String pageNO, String pageSize) {
		try {
			openDataBase();
			// pageSize must be a decimal integer; otherwise NumberFormatException is caught below
			// and null is returned.
			int limit = Integer.valueOf(pageSize).intValue() - 1;
			// Here, as in the save methods, only the first three characters of replyDesc are
			// tested for 888.
			Cursor cursor = db.rawQuery("select * from native_message where replyDesc not like '888%' and isRead='0' order by createTime", null);
			while (cursor.moveToNext()) {
				// Runs for each fetched row and marks every row in the table read, requests
				// included, so once any notice is returned queryNotRead drops to 0.
				setMessageReaded();
				String msgid = cursor.getString(cursor.getColumnIndex("msgid"));
				String createTime = cursor.getString(cursor.getColumnIndex("createTime"));
				String replyDesc = cursor.getString(cursor.getColumnIndex("replyDesc"));
				String receiver = cursor.getString(cursor.getColumnIndex("receiver"));
				String sender = cursor.getString(cursor.getColumnIndex("sender"));
				String isRead = cursor.getString(cursor.getColumnIndex("isRead"));
				String bigContent = cursor.getString(cursor.getColumnIndex("bigContent"));
				CircleMessageEntity circleMessageEntity = new CircleMessageEntity();
				circleMessageEntity.setMessageId(msgid);
				circleMessageEntity.setCreateTime(createTime);
				// A replyDesc that is not an integer ends the loop with NumberFormatException; the
				// method then returns null while rows added so far stay in the caller's list.
				circleMessageEntity.setReplyDesc(Integer.parseInt(replyDesc));
				circleMessageEntity.setReceiver(receiver);
				circleMessageEntity.setSender(sender);
				circleMessageEntity.setIsRead(isRead);
				circleMessageEntity.setContent(bigContent);
				notifyList.add(circleMessageEntity);
			}
			cursor.close();
			closeDataBase();
		} catch (NumberFormatException e) {
			e.printStackTrace();
			notifyList = null;
		}
		return notifyList;
	}
	/**
	  * 查询未读消息的数量
      */
	public int queryNotRead(){
		int number=0;
		openDataBase();
		// Counts by stepping through every matching row; the filter is the same as in
		// queryNoticeMessage, so the count equals the number of rows that call would append.
		Cursor cursor = db.rawQuery("select * from native_message where isRead='0' and replyDesc not like '888%'", null);
		while (cursor.moveToNext()) {
			number++;
		} 
		cursor.close();
		closeDataBase();
		return number;
	}
	/**
	  * 查询未处理的圈子申请消息的数量
      */
	public int queryUnTreated(){
		int number=0;
		openDataBase();
		// '%888%' matches 888 anywhere in replyDesc, not only at the start as the save methods
		// test; 1888 would match. Within this class only saveDoMessage writes status '0', and only
		// for replyDesc starting with 888.
		Cursor cursor = db.rawQuery("select * from native_message where status='0' and replyDesc like '%888%'", null);
		while (cursor.moveToNext()) 
		{
		  number++;
		} 
		cursor.close();
		closeDataBase();
		return number;
		
	}
	/**
	 * Uses the same filter as queryUnTreated, appending the matches to the caller's list and
	 * returning it; a non-integer replyDesc throws NumberFormatException out of this method, as
	 * nothing here catches it.
	 */
	public List<CircleMessageEntity> getUnTreated(List<CircleMessageEntity> unTreatedMessage){
		openDataBase();
		Cursor cursor = db.rawQuery("select * from native_message where status='0' and replyDesc like '%888%'", null);
		while (cursor.moveToNext()) 
		{
		  String msgid = cursor.getString(cursor.getColumnIndex("msgid"));
		  String createTime = cursor.getString(cursor.getColumnIndex("createTime"));
		  String replyDesc = cursor.getString(cursor.getColumnIndex("replyDesc"));
		  String receiver = cursor.getString(cursor.getColumnIndex("receiver"));
		  String sender = cursor.getString(cursor.getColumnIndex("sender"));
		  String isRead = cursor.getString(cursor.getColumnIndex("isRead"));
		  String bigContent = cursor.getString(cursor.getColumnIndex("bigContent"));
		  CircleMessageEntity requestEntity = new CircleMessageEntity();
		  requestEntity.setMessageId(msgid);
		  requestEntity.setCreateTime(createTime);
		  requestEntity.setReplyDesc(Integer.parseInt(replyDesc));
		  requestEntity.setReceiver(receiver);
		  requestEntity.setSender(sender);
		  requestEntity.setIsRead(isRead);
		  requestEntity.setContent(bigContent);
		  unTreatedMessage.add(requestEntity);
		} 
		cursor.close();
		closeDataBase();
		return unTreatedMessage;
	}
}
