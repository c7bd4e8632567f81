/*
 * Static helpers that count, read, insert and delete Friend rows through ORMLite DAOs taken from
 * the shared com.torleto.util.DBHelper instance. The public count and insert scope their work to
 * the logged-in user's id from Global and do nothing when no one is logged in. Database exceptions
 * are printed and turned into a default result: 0 for counts, null for lookups and inserts.
 */
package com.ixmevia.hipal.db.dao;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.ixmevia.hipal.bean.CircleMessageEntity;
import com.ixmevia.hipal.bean.Friend;
import com.ixmevia.hipal.modules.organize.Global;

/**
 * 好友表
 */
public class FriendDao {
	
	/**
	 * 获取好友数量
	 * @return 好友数量
	 */
    public static int getCount() {
    	if(!Global.isLogined()) return 0;
        return getCount(Global.getUid());
    }
        
    private static int getCount(String ownerId) {
    	int count = 0;
		try {
			Dao<CircleMessageEntity, String> friendDao = com.torleto.util.DBHelper.singleInstance().getDao(CircleMessageEntity.class);
			String sql = "select count(*) from friend where ownerId = ?";
			// The raw query goes through the CircleMessageEntity DAO but names the friend table
			// directly; queryRawValue returns a long, which is cast to int.
			count = (int)friendDao.queryRawValue(sql, ownerId);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
        return count;
    }
    
    /**
     * 单个好友
     * @param friendId
     * @return
     */
    public static Friend getFriend(String friendId) {
    	Friend friend = null;
        try {
        	Dao<Friend, String> friendDao = com.torleto.util.DBHelper.singleInstance().getDao(Friend.class);
        	friend =  friendDao.queryForId(friendId);
        } catch (Exception e1) {
			e1.printStackTrace();
		}
        return friend;
    }
    
    public static Friend insert(Friend entity) {
        if(!Global.isLogined()) return null;
        return insert(Global.getUid(), entity);
    }
    
    private static Friend insert(String ownerId, Friend entity) {
    	Friend friend = null;
    	try {
			Dao<Friend, String> friendDao = com.torleto.util.DBHelper.singleInstance().getDao(Friend.class);
			// Removes the row whose id is the entity's userId before inserting; a null entity
			// skips this and then fails on the next line with a NullPointerException, which is
			// caught so null is returned.
			if(entity != null && !TextUtils.isEmpty(entity.getUserId())) delete(entity.getUserId());
			entity.setOwnerId(ownerId);			//设置所属用户
			friend = friendDao.createIfNotExists(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return friend;
    }

    public static int delete(String friendId) {
        int count = 0;
		try {
			Dao<Friend, String> dao = com.torleto.util.DBHelper.singleInstance().getDao(Friend.class);
			count = dao.deleteById(friendId);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return count;
    }
    
}
