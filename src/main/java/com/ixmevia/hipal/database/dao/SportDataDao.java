/*
 * Looks up a user's latest workout start time in the Record table, using the shared HipalDataBase
 * helper from MyApplication and holding its lock around the query.
 */
package com.ixmevia.hipal.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.database.HipalDataBase;

/**
 * 运动成绩缓存数据库CRUD
 */
public class SportDataDao {

	// 当前对象在那个数据库中
	private HipalDataBase hipalDatabase;

	// 操作的那个数据库
	private SQLiteDatabase myDatabase;

	public SportDataDao() {
		hipalDatabase = MyApplication.getInstance().getHipalDataBase();
	}

	// 打开数据库
	private void openDataBase() {
		if (myDatabase == null || !myDatabase.isOpen()) {
			myDatabase = hipalDatabase.getWritableDatabase();
		}
	}

	// 关闭数据库
	private void closeDataBase() {
		if (myDatabase != null && myDatabase.isOpen()) {
			myDatabase.close();
		}
	}

	// 关闭游标
	private void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	/**
	 * 根据用户id查询最近一次运动的开始时间
	 *
	 * @param rid
	 *            用户id
	 * @return 返回最近一次运动的开始时间
	 */
	public String getLastSportTime(String rid) {
		// Returns an empty string when rid is null or empty, or when the user has no Record rows.
		// The argument is matched against the uid column.
		String lastTime = "";
		if (rid != null && !"".equals(rid)) {
			openDataBase();
			synchronized (hipalDatabase) {
				// satelliteStartTime is varchar, so the first row holds the largest string. That
				// is the latest time only if every value uses one fixed-width format.
				String sql = "select satelliteStartTime from Record where uid =?"
						+ " order by satelliteStartTime desc";
				Cursor cursor = myDatabase.rawQuery(sql, new String[] { rid });
				if (cursor.moveToFirst()) {
					lastTime = cursor.getString(cursor
							.getColumnIndex("satelliteStartTime"));
				}
				closeCursor(cursor);
			}
		}

		return lastTime;
	}
}
