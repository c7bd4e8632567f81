/*
 * Defines the app's SQLite schema through SQLiteOpenHelper: a file named hipal.db at schema
 * version 6, holding the Record, Track, VoiceFile and native_message tables. Android calls
 * onCreate for a fresh database and onUpgrade when the stored version is lower. Both paths use the
 * same CREATE TABLE IF NOT EXISTS statements, so running them against tables that already exist
 * does no harm. The public table-name constants are shared with the DAO classes, which build their
 * SQL from them.
 */
package com.ixmevia.hipal.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 创建数据库
 */
public class HipalDataBase extends SQLiteOpenHelper {
    // 数据库名称
    private static final String DATABASE_NAME = "hipal.db";
    // 数据库版本
    private static final int DATABASE_VERSION = 6;

    // 运动数据结构
    public static final String RECORD_NAME = "Record";
    // 航迹表
    public static final String TRACKLIST_NAME = "Track";
    // 用户列表信息
    public static final String USERLIST_NAME = "userList";
    // 聊天信息
    public static final String CHAT_NAME = "chat";
    // 聊天消息
    public static final String CHATMSG_NAME = "chatmsg";

    // 语音
    public static final String VOICE_FILE = "VoiceFile";

    /**
     * Only builds the helper. The file is opened or created lazily, on the first
     * getWritableDatabase or getReadableDatabase call, and that is when onCreate or onUpgrade
     * runs.
     */
    public HipalDataBase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        initDatabase(db);
    }

    // 初始化数据库
    private void initDatabase(SQLiteDatabase db) {
        // Every Record column is varchar, so numbers and times are stored as text and compare as
        // strings. SQLite does not enforce the declared lengths. Record has no primary key, so
        // inserting the same rid again gives a duplicate row.
        StringBuffer recordSql = new StringBuffer();
        recordSql.append("create table if not exists ").append(RECORD_NAME).append(" (");
        recordSql.append("rid varchar(50),");
        recordSql.append("uid varchar(10),");
        recordSql.append("satelliteStartTime varchar(20),");
        recordSql.append("satelliteEndTime varchar(20),");
        recordSql.append("timeZone varchar(10),");
        recordSql.append("sportType varchar(10),");
        recordSql.append("timeConsuming varchar(10),");
        recordSql.append("mileageTotal varchar(10),");
        recordSql.append("steps varchar(10),");
        recordSql.append("kilocalorie varchar(10),");
        recordSql.append("avgSpeed varchar(10),");
        recordSql.append("maxSpeed varchar(10),");
        recordSql.append("avgPace varchar(10),");
        recordSql.append("maxPace varchar(10),");
        recordSql.append("heightAsc varchar(10),");
        recordSql.append("heightDesc varchar(10),");
        recordSql.append("endPointLng varchar(10),");
        recordSql.append("endPointLat varchar(10),");
        recordSql.append("countryCode varchar(10),");
        recordSql.append("trackURL varchar(10),");
        recordSql.append("phoneSysVersion varchar(20),");
        recordSql.append("appVersion varchar(10),");
        recordSql.append("isUploaded varchar(10),");
        recordSql.append("sportState varchar(10),");
        recordSql.append("isDownloadTrackFile varchar(10),");
        recordSql.append("phoneSysType varchar(20),");
        recordSql.append("phoneModel varchar(10)");
        recordSql.append(")");

        db.execSQL(recordSql.toString());

        StringBuffer trackListSql = new StringBuffer();
        trackListSql.append("create table if not exists ").append(TRACKLIST_NAME).append(" (");
        // trackList_id is the only key. rid links a point to its Record row by value only, with no
        // foreign-key constraint.
        trackListSql.append("trackList_id integer primary key autoincrement,");
        trackListSql.append("rid varchar(10),");
        trackListSql.append("latitude varchar(30),");
        trackListSql.append("longitude varchar(30),");
        trackListSql.append("speed varchar(30),");
        trackListSql.append("altitude varchar(30),");
        trackListSql.append("isIntegerKM varchar(30),");
        trackListSql.append("timeStamp varchar(30),");
        trackListSql.append("deviceX varchar(30),");
        trackListSql.append("deviceY varchar(30),");
        trackListSql.append("sportMode varchar(5),");
        trackListSql.append("pointDist varchar(10),");
        trackListSql.append("planeOffset varchar(10),");
        trackListSql.append("altOffset varchar(10),");
        trackListSql.append("heartRate varchar(10),");
        trackListSql.append("deviceZ varchar(30)");
        trackListSql.append(")");

        db.execSQL(trackListSql.toString());

        // This column list is the same as the VoiceFile statement in onUpgrade's version-4 branch.
        // A change here must be made there too, or upgraded and fresh databases will differ.
        StringBuffer voiceSql = new StringBuffer();
        voiceSql.append("create table if not exists ").append(VOICE_FILE).append(" (");
        voiceSql.append("id integer primary key autoincrement,");
        voiceSql.append("voiceID varchar(10),");
        voiceSql.append("voiceFileDocumentPath varchar(30),");
        voiceSql.append("voiceName varchar(30),");
        voiceSql.append("voiceLanguage varchar(30),");
        voiceSql.append("displayName varchar(30),");
        voiceSql.append("gender varchar(30)");
        voiceSql.append(")");
        db.execSQL(voiceSql.toString());


        // The table name is a literal, not a constant, and MessageDao uses the same literal, so
        // both must change together. Every column except the key is text.
        StringBuffer nativeChatSql = new StringBuffer();
        nativeChatSql.append("create table if not exists native_message(");
        nativeChatSql.append("id integer primary key autoincrement,");
        nativeChatSql.append("msgid text,");
        nativeChatSql.append("createTime text,");
        nativeChatSql.append("replyDesc  text,");
        nativeChatSql.append("receiver text,");
        nativeChatSql.append("sender text,");
        nativeChatSql.append("bigContent text,");
        nativeChatSql.append("content text,");
        nativeChatSql.append("isRead text,");
        nativeChatSql.append("logoURL text,");
        nativeChatSql.append("name text)");
        db.execSQL(nativeChatSql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper passes the version given to its constructor as newVersion, so this test
        // holds for every upgrade this helper performs.
        if (newVersion == DATABASE_VERSION) {

            switch (oldVersion) {
                // Versions 1 to 3 are rebuilt from scratch and their data is discarded. userList,
                // chat and chatmsg are dropped but not recreated, because initDatabase does not
                // create them. VoiceFile and native_message are not dropped; initDatabase adds
                // them if they are absent.
                case 2:
                case 3:
                case 1:
                    db.execSQL("drop table if exists " + RECORD_NAME);
                    db.execSQL("drop table if exists " + TRACKLIST_NAME);
                    db.execSQL("drop table if exists " + USERLIST_NAME);
                    db.execSQL("drop table if exists " + CHAT_NAME);
                    db.execSQL("drop table if exists " + CHATMSG_NAME);
                    initDatabase(db);
                    break;

                case 4:
                    // Version 4 named the track table trackList. The rename keeps its rows under
                    // the name Track used by the rest of the schema. execSQL throws if no
                    // trackList table exists.
                    db.execSQL("alter table trackList rename to " + TRACKLIST_NAME);

                    StringBuffer voiceSql = new StringBuffer();
                    voiceSql.append("create table if not exists ").append(VOICE_FILE).append(" (");
                    voiceSql.append("id integer primary key autoincrement,");
                    voiceSql.append("voiceID varchar(10),");
                    voiceSql.append("voiceFileDocumentPath varchar(30),");
                    voiceSql.append("voiceName varchar(30),");
                    voiceSql.append("voiceLanguage varchar(30),");
                    voiceSql.append("displayName varchar(30),");
                    voiceSql.append("gender varchar(30)");
                    voiceSql.append(")");
                    db.execSQL(voiceSql.toString());
                    // This is the same native_message definition as in initDatabase, written on
                    // one line. The branch ends with break, so version 4 does not also run the
                    // version-5 step.
                    db.execSQL("create table if not exists native_message(id integer primary key autoincrement,msgid text,createTime text,replyDesc  text,receiver text,sender text,bigContent text,content text,isRead text,logoURL text,name text)");
                    break;

                case 5:
                    // Version 5 already has every other table, so only the message table is added.
                    // As the last case, it needs no break.
                    db.execSQL("create table if not exists native_message(id integer primary key autoincrement,msgid text,createTime text,replyDesc  text,receiver text,sender text,bigContent text,content text,isRead text,logoURL text,name text)");

            }
        }
    }
}
