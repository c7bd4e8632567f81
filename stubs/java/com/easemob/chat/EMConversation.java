// Stand-in for the EaseMob chat SDK's EMConversation: the messages exchanged with one user or one
// group, with the count of those not yet read.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one conversation's messages in memory; addMessage raises the unread count for unread
 * messages, getMessage(int) and resetUnreadMsgCount mark them read and save through EMChatManager
 * outside the lock, getMessage only if the message was unread.
 */
public class EMConversation {

    private final String username;
    private final boolean isGroup;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private int unreadMsgCount;

    EMConversation(String username, boolean isGroup) {
        this.username = username;
        this.isGroup = isGroup;
    }

    public String getUserName() {
        return username;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return messages;
    }

    public synchronized int getMsgCount() {
        return messages.size();
    }

    public synchronized int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** Reading a message marks it read, as the SDK does. */
    public EMMessage getMessage(int position) {
        EMMessage message;
        boolean wasUnread;
        synchronized (this) {
            message = messages.get(position);
            wasUnread = message.unread;
            if (wasUnread) {
                message.unread = false;
                if (unreadMsgCount > 0) {
                    unreadMsgCount--;
                }
            }
        }
        if (wasUnread) {
            EMChatManager.getInstance().save();
        }
        return message;
    }

    public void resetUnreadMsgCount() {
        synchronized (this) {
            for (EMMessage message : messages) {
                message.unread = false;
            }
            unreadMsgCount = 0;
        }
        EMChatManager.getInstance().save();
    }

    synchronized EMMessage getMessage(String msgId) {
        for (EMMessage message : messages) {
            if (message.msgId.equals(msgId)) {
                return message;
            }
        }
        return null;
    }

    synchronized void addMessage(EMMessage message) {
        messages.add(message);
        if (message.unread) {
            unreadMsgCount++;
        }
    }
}
