/*
 * Defines the schema of the SQLite file hipal.db and brings older copies of it up to the current
 * version. On a fresh install SQLiteOpenHelper calls onCreate, which runs initDatabase to create
 * the Record, Track, VoiceFile and native_message tables. On an older file it calls onUpgrade with
 * the stored version, which drops, renames, creates or alters tables depending on that number.
 * Every create statement uses if not exists, so initDatabase can run over a file whose tables
 * partly survive without failing on them.
 */
package com.ixmevia.hipal.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 继承SQLiteOpenHelper的方式创建HiPal的sqlite数据库操作类
 */
public class SQLiteDBHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper stores this number in the file; raising it makes the next open of an older
     * file call onUpgrade with the stored number, and onUpgrade only has branches for stored
     * versions 1 to 7, so a new version needs its own case there.
     */
    private static final int DATABASE_VERSION = 8;  //若加字段，必须修改版本号
    private static final String DATABASE_NAME = "hipal.db";

    /**用户信息表*/
    public static final String USERLIST_NAME = "userList"; //用户信息

    /**聊天列表相关数据表*/
    public static final String CHAT_NAME = "chat";   //聊天最后一条消息的数据库表
    public static final String CHATMSG_NAME = "chatmsg" ; //聊天详情数据库表

    /**轨迹数据*/
    public static final String RECORD_NAME = "Record"; //轨迹记录表
    public static final String TRACKLIST_NAME = "Track" ; //记录每一笔轨迹点信息
    /***音频文件信息保存*/
    public static final String VOICE_FILE = "VoiceFile";

    /**
     * 初始化数据库操作Helper
     *
     * @param context
     */
    public SQLiteDBHelper(Context context) {
        // The null cursor factory gives the platform's default cursors; the file is created or
        // upgraded only when a database is first requested from this helper.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A new file goes straight to the version 8 schema, so none of the upgrade steps run for
        // it.
        initDatabase(db);
    }

    /**onCreate的语句提取出来，做成一个函数：方便在onCreate和onUpgrade双重调用*/
    private void initDatabase(SQLiteDatabase db) {
        //Record表存储轨迹记录，Track表存储具体轨迹点数据
        db.execSQL("create table if not exists Record (" +
                "rid varchar(50)," +//轨迹记录id
                "uid varchar(10)," +//用户id
                "satelliteStartTime varchar(20)," +//轨迹开始时间
                "satelliteEndTime varchar(20)," +//轨迹结束时间
                "timeZone varchar(10)," +//时区
                "sportType varchar(10)," +//运动类型
                "timeConsuming varchar(10)," +//持续时间
                "mileageTotal varchar(10)," +//里程
                "steps varchar(10)," +//总步数
                "kilocalorie varchar(10)," +//卡路里
                "avgSpeed varchar(10)," +//平均速度
                "maxSpeed varchar(10)," +//最大速度
                "avgPace varchar(10)," +
                "maxPace varchar(10)," +
                "heightAsc varchar(10)," +//总爬升
                "heightDesc varchar(10)," +//总下降
                "endPointLng varchar(10)," +//结束点经度
                "endPointLat varchar(10)," +//结束点纬度
                "countryCode varchar(10)," +//国家代码
                "trackURL varchar(10)," +//轨迹点文件的URL
                "phoneSysVersion varchar(20)," +//手机系统版本号
                "appVersion varchar(10)," +//app版本
                "isUploaded varchar(10)," +//是否上传过
                "sportState varchar(10)," +//运动状态
                "isDownloadTrackFile varchar(10)," +
                "phoneSysType varchar(20)," +//手机系统类型
                "phoneModel varchar(10)," +//手机型号
                "overSpeed integer" +
                ")");

        //Track里面存储对应rid的记录的轨迹点信息
        db.execSQL("create table if not exists Track (" +
                "trackList_id integer primary key autoincrement," +//自增ID
                "rid varchar(10)," +//轨迹记录id
                "latitude varchar(30)," +//纬度
                "longitude varchar(30)," +//经度
                "speed varchar(30)," +//速度
                "altitude varchar(30)," +//高度
                "isIntegerKM varchar(30)," +//是否到整数公里
                "timeStamp varchar(30)," +//时间戳
                "deviceX varchar(30)," +
                "deviceY varchar(30)," +
                "sportMode varchar(5)," +//运动方式
                "pointDist varchar(10)," +//点与点之间的距离
                "planeOffset varchar(10)," +//平面误差
                "altOffset varchar(10)," +//高度误差
                "heartRate varchar(10)," +//心率
                "deviceZ varchar(30)" +
                ")");

        //voice表存储音频的一些信息
        db.execSQL("create table if not exists VoiceFile (" +
                "id integer primary key autoincrement," +            //自增ID
                "voiceID varchar(10)," +                    //记录ID
                "voiceFileDocumentPath varchar(30)," +        //语音文档路径
                "voiceName varchar(30)," +                    //语音名称
                "voiceLanguage varchar(30)," +        //语音语言
 				"displayName varchar(30)," +        //显示名称
                "gender varchar(30))");                //性别

        // native_message holds circle notices and requests written by the message DAOs; isRead and
        // status are text columns, so MessageDao compares them against quoted strings such as '0'
        // and '1'.
        db.execSQL("create table if not exists native_message(" +
                "id integer primary key autoincrement," +
                "msgid text," +
                "createTime text," +
                "replyDesc  text," +
                "receiver text," +
                "sender text," +
                "bigContent text," +
                "content text," +
                "isRead text," +
                "logoURL text," +
                "name text," +
                "status text)");   //消息状态: 0--未处理,1--已处理
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only upgrades ending at DATABASE_VERSION do anything; any other newVersion, or a stored
        // version outside 1 to 7, leaves the file unchanged.
        if(newVersion==DATABASE_VERSION){
            switch (oldVersion){
                // Stored versions 1 to 3 fall through to one branch that discards these tables
                // with all their rows and then rebuilds the schema.
                case 1://如果上次的版本是1，删除旧表后重新建表
                case 2://上一个版本是2
                case 3://上一个版本是3
                    db.execSQL("drop table if exists Record");
                    db.execSQL("drop table if exists Track");
                    db.execSQL("drop table if exists userList");
                    db.execSQL("drop table if exists chat");
                    db.execSQL("drop table if exists chatmsg");
                    // Because of if not exists, a VoiceFile or native_message table already
                    // present here is kept with its rows.
                    initDatabase(db);
                    break;
                // Version 4 files get every later change: the track table under its new name, the
                // two newer tables and the overSpeed column. The rename expects a table named
                // trackList; SQLite rejects the statement if it is absent.
                case 4:
                   //如果上次的版本是4：在原来表中增加字段或者创建新的表（create table if not exists ）
                    db.execSQL("alter table trackList rename to Track");//修改表名
                    db.execSQL("create table if not exists VoiceFile (id integer primary key autoincrement," +            //自增ID
                            "voiceID varchar(10)," +                    //记录ID
                            "voiceFileDocumentPath varchar(30)," +        //语音文档路径
                            "voiceName varchar(30)," +                    //语音名称
                            "voiceLanguage varchar(30)," +        //语音语言
                            "displayName varchar(30)," +        //显示名称
                            "gender varchar(30))");                    //性别
                    db.execSQL("create table if not exists native_message(id integer primary key autoincrement,msgid text,createTime text,replyDesc  text,receiver text,sender text,bigContent text,content text,isRead text,logoURL text,name text,status text)");   //消息状态: 0--未处理,1--已处理
                    // The default 0 gives existing Record rows overSpeed 0 instead of null.
                    db.execSQL("alter table Record add column  overSpeed integer default 0");
                    break;
                case 5://如果上次的版本是5：在原来表中增加字段或者创建新的表（create table if not exists ）
                    db.execSQL("create table if not exists native_message(id integer primary key autoincrement,msgid text,createTime text,replyDesc  text,receiver text,sender text,bigContent text,content text,isRead text,logoURL text,name text,status text)");   //消息状态: 0--未处理,1--已处理
                    db.execSQL("alter table Record add column  overSpeed integer default 0");
                    break;
                // Each case ends in break, so a stored version runs only its own branch; versions
                // 6 and 7 add just the overSpeed column to Record.
                case 6:
                    db.execSQL("alter table Record add column  overSpeed integer default 0");
                    break;
                case 7:
                    db.execSQL("alter table Record add column  overSpeed integer default 0");
                    break;
            }
        }


    }
}
