/*
 * Orders users by their sort-letter string, placing "@" before everything else and "#" after
 * everything else, with other values compared lexicographically; if either user is null the pair
 * counts as equal.
 */
package com.ixmevia.hipal.modules.event.friend.view;

import com.ixmevia.hipal.bean.UserInfo;

import java.util.Comparator;

/**
 * 比较拼音首字母的大小的Comparator函数
 * 
 */
public class PinyinComparator implements Comparator<UserInfo> {

	@Override
	public int compare(UserInfo o1, UserInfo o2) {
		int flag = 0;
		if (null == o1 || null == o2) {
			return flag;
		}
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}
}
