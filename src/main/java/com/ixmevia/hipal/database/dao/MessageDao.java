/*
 * Stores and pages chat notices in the native_message table, using openDataBase, closeDataBase and
 * the db handle inherited from DBHelper. saveMessage splits each incoming message's JSON content
 * into separate columns while keeping the whole JSON in bigContent. queryNoticeMessage rebuilds
 * entities from those rows, using bigContent as their content. One instance is shared through
 * getMessageDaoInstance.
 */
package com.ixmevia.hipal.database.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixmevia.hipal.entity.CircleMessageEntity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息数据库操作类
 */
public class MessageDao extends DBHelper {

	private static MessageDao messageDaoInstance;

	private MessageDao() {
	}

    /**
     * 使用单例模式创建
     */
	public static MessageDao getMessageDaoInstance() {
		// The instance is created on the first call and reused afterwards.
		if (messageDaoInstance == null) {
			
			messageDaoInstance = new MessageDao();
		}
		return messageDaoInstance;
	}



	/**
	 * 插入所有消息到本地数据库
	 *
	 * @param list
	 */
	public int saveMessage(List<CircleMessageEntity> list) {
		// Counts only rows whose insert returned a positive row id. insert gives -1 on failure,
		// and skipped messages are not counted.
		int insertIndex = 0;
		try {
			openDataBase();
			for (int i = 0; i < list.size(); i++) {
				CircleMessageEntity vo = list.get(i);
				String code = String.valueOf(vo.getReplyDesc());
				// 以888开头的消息不保存
				if (code.startsWith("888")) {
					continue;
				}

				ContentValues cv = new ContentValues();
				cv.put("msgid", vo.getMessageId());
				cv.put("createTime", vo.getCreateTime());
				cv.put("replyDesc", new StringBuilder(String.valueOf(vo.getReplyDesc())).toString());
				cv.put("receiver", vo.getReceiver());
				cv.put("sender", vo.getSender());
				cv.put("isRead", "0");

				// 完整内容另存一份到bigContent

				String bigContent = vo.getContent();
				// The content must be a JSON object. Fields are read with optString, so a missing
				// key stores an empty string. For example,
				// {"content":"hi","nickName":"n1","logoUrl":"u"} stores hi, n1 and u in content,
				// name and logoURL.
				JSONObject json_big = new JSONObject(bigContent);
				String content = json_big.optString("content");
				String nickName = json_big.optString("nickName");
				String logoURL = json_big.optString("logoUrl");
				json_big.optString("isReadOnly");

				cv.put("content", content);
				cv.put("logoURL", logoURL);
				cv.put("name", nickName);

				cv.put("bigContent", bigContent);

				long id = db.insert("native_message", null, cv);
				if (new Long(id).intValue() > 0) {
					insertIndex++;
				}
			}
			closeDataBase();
		} catch (JSONException e) {
			// A JSON error ends the loop. Rows inserted before it stay, and the count so far is
			// returned.
			e.printStackTrace();
			closeDataBase();
		}

		return insertIndex;
	}


	public void setMessageReaded() {
		openDataBase();
		// There is no WHERE clause, so every stored message for every receiver gets isRead '1'.
		db.execSQL("update  native_message set isRead='1' ");
		closeDataBase();
	}


	/**
	 * 按创建时间倒序分页查询通知消息
	 */
	public List<CircleMessageEntity> queryNoticeMessage(String uid, List<CircleMessageEntity> noticeList, String start, String pagesize) {
		try {

			openDataBase();
			int pageindex =  Integer.valueOf(pagesize)-1;
			// start and pagesize are bound as strings for OFFSET and LIMIT. For example, start
			// "20" with pagesize "10" returns the 21st to 30th newest rows for that receiver.
			// createTime is text, so rows are ordered by string comparison.
			Cursor cursor = db.rawQuery("select * from native_message where receiver=?  order by createTime desc limit ? offset ?", new String[] { uid, pagesize, start });

			while (cursor.moveToNext()) {

				// Runs once per fetched row and marks all messages read, not only this page.
				setMessageReaded();

				String msgid = cursor.getString(cursor.getColumnIndex("msgid"));  	// 消息id
				String createTime = cursor.getString(cursor.getColumnIndex("createTime")); 	// 消息创建时间
				String replyDesc = cursor.getString(cursor.getColumnIndex("replyDesc"));
				String receiver = cursor.getString(cursor.getColumnIndex("receiver"));
				String sender = cursor.getString(cursor.getColumnIndex("sender"));

				String isRead = cursor.getString(cursor.getColumnIndex("isRead"));
				// 获取消息的详细内容
				String bigContent = cursor.getString(cursor.getColumnIndex("bigContent"));

				CircleMessageEntity mom = new CircleMessageEntity();
				mom.setMessageId(msgid);
				mom.setCreateTime(createTime);

				// replyDesc was saved as the text of the code, so it parses back to an int. A
				// non-numeric value jumps to the catch, which returns null instead of the list.
				mom.setReplyDesc(Integer.parseInt(replyDesc));
				mom.setReceiver(receiver);
				mom.setSender(sender);
				mom.setIsRead(isRead);
				mom.setContent(bigContent);
				// Rows are appended to the caller's list, which is also the return value, so
				// anything already in it is kept.
				noticeList.add(mom);

			}

			cursor.close();

			closeDataBase();
			return noticeList;
		} catch (NumberFormatException e) {

			e.printStackTrace();
			return null;

		}

	}

}
