/*
 * Reads and writes CircleMessageEntity rows through an ORMLite DAO from DBHelper, mostly scoped to
 * an owner id. Each public entry point without an owner parameter returns 0 or null when Global
 * reports no login, and otherwise delegates with Global.getUid(). Every database call catches any
 * exception, prints it and falls back to 0, null or false, so a failed count reads as 0. Only rows
 * with non-null bigContent are counted or listed, and insert relies on isExists to skip duplicates
 * before writing.
 */
package com.ixmevia.hipal.db.dao;

import android.annotation.SuppressLint;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.torleto.util.DBHelper;
import com.ixmevia.hipal.bean.CircleMessageEntity;
import com.ixmevia.hipal.modules.organize.Global;

import java.util.List;

public class MessageDataHelper {


    /**
     * Values stored in the messageType column; getUnreadMessages selects NOTICE rows and
     * getUntreadMessages selects REQUEST rows.
     */
    public static final int MESSAGE_TYPE_NOTICE  = 0;

    public static final int MESSAGE_TYPE_REQUEST = 1;

    /**
     * Values stored in the flag column; update writes one of them per message id, and the pending
     * queries treat anything other than FLAG_TREATED as still open.
     */
    public static final int FLAG_UNTREATED       = 0;

    public static final int FLAG_TREATING        = 1;

    public static final int FLAG_TREATED         = 2;


    /**
     * Returns 0 when not logged in, so a logged-out caller sees the same value as an owner with
     * nothing pending.
     */
    public static int getUntreatedCount(){
        if(!Global.isLogined())return 0;
        return getUntreatedCount(Global.getUid());
    }

    /**
     * The DefaultLocale suppression covers the locale-less String.format below, which only formats
     * an integer.
     */
    @SuppressLint("DefaultLocale")
    private static int getUntreatedCount(String ownerId){
        int count = 0;
        try {
            Dao<CircleMessageEntity,String> dao = DBHelper.singleInstance().getDao(CircleMessageEntity.class);
            // Counts rows of either message type whose flag is not FLAG_TREATED, so both untreated
            // and treating rows count; the constant is formatted into the text while ownerId is
            // bound as a parameter.
            String sql = String.format("select count(*) from native_message where bigContent is not null and flag <> %d and ownerId = ?",FLAG_TREATED);
            // queryRawValue yields a long, narrowed to int; an exception leaves count at 0.
            count = (int) dao.queryRawValue(sql, ownerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Returns null when not logged in, as the private overload does on a database error.
     */
    public static List<CircleMessageEntity> getUnreadMessages(int limit){
        if(!Global.isLogined())return null;
        return getUnreadMessages(Global.getUid(),limit);
    }

    private static List<CircleMessageEntity> getUnreadMessages(String ownerId, int limit){
        List<CircleMessageEntity> list = null;
        try {
            Dao<CircleMessageEntity,String> dao = DBHelper.singleInstance().getDao(CircleMessageEntity.class);
            QueryBuilder<CircleMessageEntity,String> qb = dao.queryBuilder();
            qb.where()
                    .eq("messageType", MessageDataHelper.MESSAGE_TYPE_NOTICE).and()
                    .eq("flag",MessageDataHelper.FLAG_UNTREATED).and()
                    .isNotNull("bigContent").and()
                    .eq("ownerId",ownerId);
            // A limit of 0 or below adds no LIMIT clause: limit 5 returns at most five untreated
            // notices, limit 0 returns all of them.
            if(limit > 0){
                qb.limit((long)limit);
            }
            list = qb.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    public static List<CircleMessageEntity> getUntreadMessages(){
        if(!Global.isLogined())return null;
        return getUntreadMessages(Global.getUid());
    }

    /**
     * Unlike getUnreadMessages, this keeps REQUEST rows whose flag is anything but FLAG_TREATED,
     * so FLAG_TREATING rows are included, and it takes no limit.
     */
    private static List<CircleMessageEntity> getUntreadMessages(String ownerId){
        List<CircleMessageEntity> list = null;
        try {
            Dao<CircleMessageEntity,String> dao = DBHelper.singleInstance().getDao(CircleMessageEntity.class);
            QueryBuilder<CircleMessageEntity,String> qb = dao.queryBuilder();
            qb.where()
                    .eq("messageType",MessageDataHelper.MESSAGE_TYPE_REQUEST).and()
                    .ne("flag",MessageDataHelper.FLAG_TREATED).and()
                    .isNotNull("bigContent").and()
                    .eq("ownerId",ownerId);
            list = qb.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Not scoped to an owner: matches rows of any ownerId with this sender and replyDesc.
     */
    public static List<CircleMessageEntity> getList(String sender, int replyDesc){
        List<CircleMessageEntity> list = null;
        try {
            Dao<CircleMessageEntity,String> dao = DBHelper.singleInstance().getDao(CircleMessageEntity.class);
            QueryBuilder<CircleMessageEntity,String> qb = dao.queryBuilder();
            qb.where()
                    .eq("sender",sender).and()
                    .eq("replyDesc", replyDesc).and()
                    .isNotNull("bigContent");
            list = qb.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same filter as the two-argument getList without the sender condition, again across all
     * owners.
     */
    public static List<CircleMessageEntity> getList(int replyDesc){
        List<CircleMessageEntity> list = null;
        try {
            Dao<CircleMessageEntity,String> dao = DBHelper.singleInstance().getDao(CircleMessageEntity.class);
            QueryBuilder<CircleMessageEntity,String> qb = dao.queryBuilder();
            qb.where()
                    .eq("replyDesc", replyDesc).and()
                    .isNotNull("bigContent");
            list = qb.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    public static CircleMessageEntity insert(CircleMessageEntity messageEntity){
        if(!Global.isLogined())return null;
        return insert(Global.getUid(),messageEntity);
    }


    /**
     * Returns the stored entity, or null when a matching row already exists for this owner or the
     * write fails.
     */
    public static CircleMessageEntity insert(String ownerId, CircleMessageEntity messageEntity){
        CircleMessageEntity entity = null;
        if(!isExists(ownerId,messageEntity)){
            try {
                Dao<CircleMessageEntity,String> dao = DBHelper.singleInstance().getDao(CircleMessageEntity.class);
                // Sets ownerId on the caller's object before writing, so the passed entity is
                // changed even if the write then fails.
                messageEntity.setOwnerId(ownerId);
                // createIfNotExists checks the DAO's id field, a second guard after the
                // content-based isExists check; when that id already exists it returns the stored
                // row rather than null.
                entity = dao.createIfNotExists(messageEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

    /**
     * Sets flag to status on every row whose msgid equals messageId and returns the number of rows
     * changed, 0 on no match or error.
     */
    public static int update(String messageId, int status){
        int count = 0;
        try {
            Dao<CircleMessageEntity,String> dao = DBHelper.singleInstance().getDao(CircleMessageEntity.class);
            UpdateBuilder<CircleMessageEntity, String> ub = dao.updateBuilder();
            ub.updateColumnValue("flag",status);
            ub.where().eq("msgid", messageId);
            count = ub.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }


    /**
     * Deletes by the DAO's id field; returns rows deleted, 0 when none match or on error.
     */
    public static int delete(String messageId){
        int count = 0;
        try {
            Dao<CircleMessageEntity,String> dao = DBHelper.singleInstance().getDao(CircleMessageEntity.class);
            count = dao.deleteById(messageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }


    /**
     * Null entity gives false. A match needs equal replyDesc, createTime and bigContent, where
     * bigContent is compared with getContent(). ownerId must match as well.
     */
    public static boolean isExists(String ownerId, CircleMessageEntity messageEntity){
        boolean result = false;
        if(messageEntity != null){
            try {
                Dao<CircleMessageEntity,String> dao = DBHelper.singleInstance().getDao(CircleMessageEntity.class);
                QueryBuilder<CircleMessageEntity, String> qb = dao.queryBuilder();
                // Duplicates are found by content and time rather than by id, so two rows with
                // different ids but equal replyDesc, createTime and content count as the same
                // message.
                qb.where().eq("replyDesc", messageEntity.getReplyDesc()).and()
                        .eq("createTime",messageEntity.getCreateTime()).and()
                        .eq("bigContent",messageEntity.getContent()).and()
                        .eq("ownerId",ownerId);
                if(qb.queryForFirst() != null){
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
