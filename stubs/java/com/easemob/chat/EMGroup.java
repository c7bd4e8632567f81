// Stand-in for the EaseMob chat SDK's EMGroup: a chat group the user belongs to; its id is the
// user name of the group's conversation.
package com.easemob.chat;

public class EMGroup extends EMContact {

    public EMGroup(String groupId, String groupName) {
        super(groupId);
        if (groupName != null && groupName.length() > 0) {
            nick = groupName;
        }
    }

    public String getGroupId() {
        return username;
    }

    public String getGroupName() {
        return nick;
    }
}
