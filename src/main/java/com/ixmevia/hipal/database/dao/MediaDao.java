/*
 * Reads and appends voice entries in the VoiceFile table through the app-wide HipalDataBase helper
 * taken from MyApplication. Each public method locks on that shared helper, opens a writable
 * connection, does its work, and closes the connection before releasing the lock. As a result,
 * MediaDao calls from several threads run one at a time. The myDatabase field holds the connection
 * only for the span of one locked call.
 */
package com.ixmevia.hipal.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.database.HipalDataBase;
import com.ixmevia.hipal.entity.SoundEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频操作的数据库类
 */
public class MediaDao {
    // 当前对象在那个数据库中
    private HipalDataBase hipalDatabase;

    // 操作的那个数据库
    private SQLiteDatabase myDatabase;

    public MediaDao() {
        hipalDatabase = MyApplication.getInstance().getHipalDataBase();
    }

    // 打开数据库
    private void openDataBase() {
        // Reopens when an earlier call has closed the connection, so each locked method starts
        // with a live handle.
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
     * 查询本地数据库VoiceFile表中的全部数据
     *
     * @return List<SoundEntity> 返回所有的语音数据
     */
    public List<SoundEntity> queryVoiceFileList() {
        // Returns an empty list, never null, when the table has no rows.
        List<SoundEntity> soundList = new ArrayList<SoundEntity>();
        synchronized (hipalDatabase) {
            openDataBase();
            String sql = "select * from " + HipalDataBase.VOICE_FILE + " order by id asc";
            String[] selectionArgs = {};
            Cursor cursor = myDatabase.rawQuery(sql, selectionArgs);
            while (cursor.moveToNext()) {
                // voiceID is stored as text and parsed back to int here. A null or non-numeric
                // value throws NumberFormatException.
                int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("voiceID")));
                String voiceFileDocumentPath = cursor.getString(cursor.getColumnIndex("voiceFileDocumentPath"));
                String voiceName = cursor.getString(cursor.getColumnIndex("voiceName"));
                String voiceLanguage = cursor.getString(cursor.getColumnIndex("voiceLanguage"));
                String gender = cursor.getString(cursor.getColumnIndex("gender"));
                String displayName = cursor.getString(cursor.getColumnIndex("displayName"));
                SoundEntity sound = new SoundEntity(id, voiceFileDocumentPath, voiceName, voiceLanguage, gender);
                sound.setDisplayName(displayName);
                sound.setVoiceShowNameAndLanguage(sound.getVoiceName());
                soundList.add(sound);
            }
            // The cursor is closed before the connection it reads from.
            closeCursor(cursor);
            closeDataBase();
        }
        return soundList;
    }

    /**
     * 本地数据库VoiceFile增加数据
     *
     * @param entity 该对象插入到本地数据库
     */
    public void updateVoiceFile(SoundEntity entity) {
        // Despite its name, this always inserts a new row. An entry whose voiceID is already
        // stored gets a second row, because the table has no unique column besides id. A null
        // entity is ignored.
        if (entity != null) {
            synchronized (hipalDatabase) {
                openDataBase();
                ContentValues soundFile = new ContentValues();
                soundFile.put("voiceID", entity.getId());
                soundFile.put("voiceFileDocumentPath", entity.getVoiceFileDocumentPath());
                soundFile.put("voiceName", entity.getVoiceName());
                soundFile.put("voiceLanguage", entity.getVoiceLanguage());
                soundFile.put("gender", entity.getGender());
                soundFile.put("displayName", entity.getDisplayName());
                // insert returns -1 on a failed write instead of throwing, and that result is
                // discarded here.
                myDatabase.insert(HipalDataBase.VOICE_FILE, null, soundFile);
                closeDataBase();
            }
        }
    }

    /**
     * 本地数据库VoiceFile增加数据
     *
     * @param SoundEntityList 要插入的列表
     */
    public void updateVoiceFile(List<SoundEntity> SoundEntityList) {
        // A null or empty list does nothing and never opens the database.
        if (SoundEntityList != null && SoundEntityList.size() > 0) {
            synchronized (hipalDatabase) {
                openDataBase();
                // One ContentValues object is reused. Each put replaces the previous entity's
                // value for the same key, and all six keys are set on every pass, so each row
                // holds only its own entity's fields.
                ContentValues soundFile = new ContentValues();
                for (int i = 0; i < SoundEntityList.size(); i++) {
                    SoundEntity entity = SoundEntityList.get(i);
                    soundFile.put("voiceID", entity.getId());
                    soundFile.put("voiceFileDocumentPath", entity.getVoiceFileDocumentPath());
                    soundFile.put("voiceName", entity.getVoiceName());
                    soundFile.put("voiceLanguage", entity.getVoiceLanguage());
                    soundFile.put("gender", entity.getGender());
                    soundFile.put("displayName", entity.getDisplayName());
                    myDatabase.insert(HipalDataBase.VOICE_FILE, null, soundFile);
                }
                closeDataBase();
            }
        }
    }
}
