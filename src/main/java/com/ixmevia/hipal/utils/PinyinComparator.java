/*
 * Orders UserInfo items by their sort letters. "@" comes before everything, "#" after everything,
 * and other values compare as strings. It implements the raw Comparator, so each argument is cast
 * to UserInfo.
 */
package com.ixmevia.hipal.utils;

import com.ixmevia.hipal.entity.UserInfo;

import java.util.Comparator;

public class PinyinComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        // A non-UserInfo argument throws ClassCastException here.
        UserInfo user1 = (UserInfo) o1;
        UserInfo user2 = (UserInfo) o2;
        return compareUsers(user1, user2);

    }

    public int compareUsers(UserInfo user1, UserInfo user2) {
        // Example: "A" vs "#" returns -1, "#" vs "B" returns 1, "C" vs "B" uses compareTo, and a
        // null user compares as equal.
        if (user1 == null || user2 == null)
            return 0;
        if (user1.getSortLetters().equals(user2.getSortLetters())) {
            return 0;
        } else if (user1.getSortLetters().equals("@")
                || user2.getSortLetters().equals("#")) {
            return -1;
        } else if (user1.getSortLetters().equals("#")
                || user2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return user1.getSortLetters().compareTo(user2.getSortLetters());
        }
    }
}
