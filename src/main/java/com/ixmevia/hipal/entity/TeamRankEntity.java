/*
 * Gson-mapped row of a team ranking. Each annotated field binds to a JSON key spelled exactly like
 * the field, and plain getters and setters expose every field. level carries no annotation, so
 * under Gson's default naming it binds to a key named level. Gson fills these fields during
 * parsing, and later code changes them through the setters.
 */
package com.ixmevia.hipal.entity;

import com.google.gson.annotations.SerializedName;

/**
 * @description 各项数据
 */
public class TeamRankEntity {
    /**
     * The annotation fixes the JSON key, so renaming the Java field does not change which key it
     * reads.
     */
    @SerializedName("accessControlType")
    private String accessControlType;
    @SerializedName("createTime")
    private String createTime;
    /**
     * forumTag, id, isAutoShare, status and topNum are int. When a key is missing they stay 0, and
     * Gson fails the parse on a value it cannot read as an int.
     */
    @SerializedName("forumTag")
    private int forumTag;
    @SerializedName("gender")
    private String gender;

    @SerializedName("groupId")
    private String groupId;
    @SerializedName("id")
    private int id;
    /**
     * An int rather than a boolean, so JSON true or false here fails to parse; the trailing
     * comment's underscore name is not what Gson matches.
     */
    @SerializedName("isAutoShare")
    private int isAutoShare;//is_auto_share
    /**
     * The time fields are plain strings; no date parsing happens here, so format checks fall to
     * the caller.
     */
    @SerializedName("lastLoginTime")
    private String lastLoginTime;//last_Login_Time
    @SerializedName("lastUpdateTime")
    private String lastUpdateTime;
    @SerializedName("logoUrl")
    private String logoUrl;
    @SerializedName("nickName")
    private String nickName;
    @SerializedName("status")
    private int status;
    /**
     * Used as the rank position. A missing key leaves 0, which no valid rank would use only if
     * ranks start at 1.
     */
    @SerializedName("topNum")
    private int topNum;//top_num  stands for rank
    @SerializedName("userId")
    private String userId;//user_id
    /**
     * Double, so a missing key reads as 0.0 and integer JSON values are widened.
     */
    @SerializedName("totalMileage")
    private double totalMileage;
    private String level;
    public double getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(double totalMileage) {
        this.totalMileage = totalMileage;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Setters store values as given, with no checks, so a row can be built or patched without
     * JSON.
     */
    public void setAccessControlType(String accessControlType) {
        this.accessControlType = accessControlType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setForumTag(int forumTag) {
        this.forumTag = forumTag;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsAutoShare(int isAutoShare) {
        this.isAutoShare = isAutoShare;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTopNum(int topNum) {
        this.topNum = topNum;
    }

    /**
     * Getters return null for string keys absent from the JSON, since Gson leaves unset reference
     * fields at their defaults.
     */
    public String getAccessControlType() {
        return accessControlType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getForumTag() {
        return forumTag;
    }

    public String getGender() {
        return gender;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getId() {
        return id;
    }

    public int getIsAutoShare() {
        return isAutoShare;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public int getStatus() {
        return status;
    }

    public int getTopNum() {
        return topNum;
    }
}
