/*
 * Keeps the signed-in user's friend list in the file cache under the key "friend_list" plus
 * Constants.uid. The list is stored as a List of single-entry maps from user id to UserInfo. Each
 * method reads the cached list, changes it in place and writes it back through
 * FileUtils.saveDataToCache1. When nothing is cached under that key, every method returns without
 * creating a list.
 */
package com.ixmevia.hipal.utils;

import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.event.friend.view.CharacterParser;
import com.ixmevia.hipal.modules.event.friend.view.PinyinComparator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageUtils {
	
 
	/**
	 * 存储一个好友到缓存
	 * @param userinfo ：好友的信息
	 */
	public static void savaUserToFriendList(UserInfo userinfo){
		CharacterParser characterParser = CharacterParser.getInstance();
		PinyinComparator pinyinComparator = new PinyinComparator();
		//获取好友存储
		if(FileUtils.getDataFromCache("friend_list" + Constants.uid) != null){
			//从缓存中获取list
			List<Map<String, UserInfo>> friendlist = (List<Map<String, UserInfo>>) FileUtils.getDataFromCache("friend_list" + Constants.uid);
			Map<String,UserInfo> map = new HashMap<String,UserInfo>();
			String pinyin = characterParser.getSelling(userinfo.getNickName());
			// Only the first pinyin letter of the nickname picks the group. An empty pinyin gives
			// "", which fails the [A-Z] match and falls to "#". For example, a nickname whose
			// pinyin starts with "zhang" is grouped under "Z".
			String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "";
			if(sortString.matches("[A-Z]")){
				//首字母为英文字母时作为分组字母
				userinfo.setSortLetters(sortString.toUpperCase());
			}else{
				userinfo.setSortLetters("#");
			}
			map.put(userinfo.getUserId(),userinfo);
			// Appended at the end with no check for an existing entry, so adding the same user id
			// twice stores two maps.
			friendlist.add(map);
			FileUtils.saveDataToCache1("friend_list" + Constants.uid, friendlist);
		}
	}
 
	 //删除缓存中指定的相应快友
	public static void delUser(UserInfo userinfo){
		if(FileUtils.getDataFromCache("friend_list" + Constants.uid) != null){
			List<Map<String, UserInfo>> friendlist = (List<Map<String, UserInfo>>) FileUtils.getDataFromCache("friend_list" + Constants.uid);
			if(friendlist != null && friendlist.size() > 0){
				for(Map<String,UserInfo> user : friendlist){
					if(user.containsKey(userinfo.getUserId()))
					{
						// The break right after removal stops the for-each loop before its
						// iterator is used again, so only the first map holding this id is
						// removed.
						friendlist.remove(user);
						break;
					}					
				}		
				FileUtils.saveDataToCache1("friend_list" + Constants.uid, friendlist);	
			}
		}		
    }
	
	//清空缓存中所有的快友
	public static void clearUsers(){
		if(FileUtils.getDataFromCache("friend_list" + Constants.uid) != null){
			List<Map<String, UserInfo>> friendlist = (List<Map<String, UserInfo>>) FileUtils.getDataFromCache("friend_list" + Constants.uid);
			if(friendlist != null && friendlist.size() >= 1){
				friendlist.clear();
				FileUtils.saveDataToCache1("friend_list" + Constants.uid, friendlist);
			}
		}
	}
}
