// Stand-in for the EaseMob chat SDK's EMGroupManager: the groups of the logged-in user, read from
// the chat relay at login and added to when a group message comes in.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {

    private static final EMGroupManager instance = new EMGroupManager();

    private final List<EMGroup> groups = new ArrayList<EMGroup>();

    public static EMGroupManager getInstance() {
        return instance;
    }

    public synchronized List<EMGroup> getAllGroups() {
        return new ArrayList<EMGroup>(groups);
    }

    synchronized EMGroup getGroup(String groupId) {
        for (EMGroup group : groups) {
            if (group.getGroupId().equals(groupId)) {
                return group;
            }
        }
        return null;
    }

    synchronized void addGroup(EMGroup group) {
        EMGroup old = getGroup(group.getGroupId());
        if (old != null) {
            groups.remove(old);
        }
        groups.add(group);
    }

    synchronized void clear() {
        groups.clear();
    }
}
