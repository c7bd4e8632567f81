/*
 * Reads and writes voice file records in the VoiceFile table through the application's
 * SQLiteDBHelper. Every public method locks the helper object, opens a writable database, does its
 * work and closes the database again before releasing the lock, so no connection stays open
 * between calls. The query turns each row into a SoundEntity; the two update methods add rows
 * built from SoundEntity values.
 */
package com.ixmevia.hipal.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.bean.SoundEntity;
import com.ixmevia.hipal.db.SQLiteDBHelper;

import java.util.ArrayList;
import java.util.List;

public class MediaDao {

    /**
     * Opened and closed inside each synchronized block; outside one it may be null or closed.
     */
    private SQLiteDatabase myDatabase;
    private SQLiteDBHelper hipalDatabase;

    public MediaDao(){
        hipalDatabase = MyApplication.getInstance().getHipalDataBase();
    }


    /**
     * 打开数据库
     */
    private void openDataBase(){
        // Reuses the connection if it is still open, otherwise asks the helper, which may first
        // run onCreate or onUpgrade.
        if(myDatabase==null||!myDatabase.isOpen())
            myDatabase = hipalDatabase.getWritableDatabase();
    }

    /**
     * 关闭数据库
     */
    private void closeDataBase(){
        if(myDatabase!=null&&myDatabase.isOpen())
            myDatabase.close();
    }

    /**记录集不为空且不关闭的情况下，关闭记录集*/
    private void closeCursor(Cursor f){
        if(f!=null&&!f.isClosed())
            f.close();
    }

    public List<SoundEntity> queryVoiceFileList(){
        List<SoundEntity> soundList = new ArrayList<SoundEntity>();
        synchronized(hipalDatabase){
            openDataBase();
            // Sorting by the autoincrement id returns rows in the order they were inserted.
            String sql = "select * from VoiceFile order by id asc";
            Cursor f = myDatabase.rawQuery(sql, new String[]{});
            while (f.moveToNext()) {
                // voiceID is stored as text but read back as an int; a null or non-numeric value
                // throws NumberFormatException out of this method.
                int voiceID = Integer.parseInt(f.getString(f.getColumnIndex("voiceID")));
                String voiceFileDocumentPath = f.getString(f.getColumnIndex("voiceFileDocumentPath"));
                String voiceName = f.getString(f.getColumnIndex("voiceName"));
                String voiceLanguage = f.getString(f.getColumnIndex("voiceLanguage"));
                String gender = f.getString(f.getColumnIndex("gender"));
                String displayName = f.getString(f.getColumnIndex("displayName"));
                SoundEntity tmpEntity = new SoundEntity(voiceID, voiceFileDocumentPath, voiceName, voiceLanguage, gender);
                tmpEntity.setDisplayName(displayName);
                tmpEntity.setVoiceShowNameAndLanguage(tmpEntity.getVoiceName());
                soundList.add(tmpEntity);
            }
            closeCursor(f);
            closeDataBase();
        }
        return soundList;
    }

    /**
     * Despite its name this always inserts a new row; no existing row with the same voiceID is
     * looked up, so calling it twice for one entity stores two rows. A null entity is ignored.
     */
    public void updateVoiceFile(SoundEntity entity){
        if(entity != null){
            synchronized(hipalDatabase){
                openDataBase();
                ContentValues soundFile = new ContentValues();
                soundFile.put("voiceID", entity.getId());
                soundFile.put("voiceFileDocumentPath", entity.getVoiceFileDocumentPath());
                soundFile.put("voiceName", entity.getVoiceName());
                soundFile.put("voiceLanguage",entity.getVoiceLanguage());
                soundFile.put("gender",entity.getGender());
                soundFile.put("displayName", entity.getDisplayName());
                myDatabase.insert("VoiceFile", null, soundFile);
                closeDataBase();
            }
        }
    }

    /**
     * Inserts one row per list entry, each as its own statement without a transaction; a null or
     * empty list does nothing.
     */
    public void updateVoiceFile(List<SoundEntity> entityList){
        if(entityList!=null&&entityList.size()>0)
            synchronized(hipalDatabase){
                openDataBase();
                // One ContentValues is reused: each pass overwrites the same six keys, so every
                // insert carries only the current entity's values.
                ContentValues soundFile = new ContentValues();
                for(int i=0;i<entityList.size();i++){
                    SoundEntity entity = entityList.get(i);
                    soundFile.put("voiceID", entity.getId());
                    soundFile.put("voiceFileDocumentPath", entity.getVoiceFileDocumentPath());
                    soundFile.put("voiceName", entity.getVoiceName());
                    soundFile.put("voiceLanguage",entity.getVoiceLanguage());
                    soundFile.put("gender",entity.getGender());
                    soundFile.put("displayName", entity.getDisplayName());
                    myDatabase.insert("VoiceFile", null, soundFile);
                }
                closeDataBase();
            }
    }
}
