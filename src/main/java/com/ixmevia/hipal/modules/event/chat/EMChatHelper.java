/*
 * Static helpers over the Easemob chat SDK singletons: read the total unread count, build a
 * conversation list for display, and find the group whose id equals a conversation's user name.
 * getConversations keeps only conversations that hold messages and whose user name differs from
 * Constants.uid, then sorts that list in place with the newest last message first.
 */
package com.ixmevia.hipal.modules.event.chat;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.ixmevia.hipal.constants.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * a helper of easemob chat
 */
public class EMChatHelper
{
	/**
	 * 从环信平台获取未读消息
	 * @return 未读消息数量
	 */
	public static int getUnreadCount()
	{
		// Read straight from the SDK on each call; nothing is cached here.
		return EMChatManager.getInstance().getUnreadMsgsCount(); //获取所有未读消息数
	}
	
	/**
	 * 从环信平台获取所有对话列表
	 * @return List<EMConversation> 对话列表
	 */
	public static List<EMConversation> getConversations()
	{
		Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();//获取所有对话列表
		List<EMConversation> conversationList = new ArrayList<EMConversation>();
		for (EMConversation conversation : conversations.values()) {
			String userName = conversation.getUserName();
			// Dropping empty conversations means every entry the sort compares has at least one
			// message to read a time from.
			if(conversation.getAllMessages().size() != 0 && !userName.equals(Constants.uid)){
				conversationList.add(conversation);
			}
		}
		//排序
		sortConversationByLastChatTime(conversationList);
		
		return conversationList;
	}
	
	/**
	 * Linear scan over all groups the SDK returns; gives the first whose group id equals the
	 * conversation's user name, or null when none match.
	 */
	public static EMGroup getGroup(EMConversation conversation) {
		List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
		Iterator<EMGroup> iterator = groups.iterator();
		EMGroup group;
		while (iterator.hasNext()) {
			group = iterator.next();
			if(group.getGroupId().equals(conversation.getUserName())){
				return group;
			}
		}
		group = null;
		return group;
	}
	
	/**
	 * 根据最后一条消息的时间排序
	 * 
	 * @param conversations
	 */
	private static void sortConversationByLastChatTime(List<EMConversation> conversations) {
		// Descending by last-message time: if con1's last message is at 100 and con2's at 200,
		// compare returns 1, so con2 sorts ahead. Equal times return 0 and keep their relative
		// order, since Collections.sort is stable.
		Collections.sort(conversations, new Comparator<EMConversation>() {
			@Override
			public int compare(final EMConversation con1, final EMConversation con2) {

				EMMessage con2LastMessage = con2.getLastMessage();
				EMMessage con1LastMessage = con1.getLastMessage();
				if (con2LastMessage.getMsgTime() == con1LastMessage.getMsgTime()) {
					return 0;
				} else if (con2LastMessage.getMsgTime() > con1LastMessage.getMsgTime()) {
					return 1;
				} else {
					return -1;
				}
			}

		});
	}
}
