// Stand-in for the Umeng feedback SDK's Reply: one line of a feedback conversation.
package com.umeng.fb.model;

public class Reply {

    public static final String TYPE_USER_REPLY = "user_reply";

    public final String content;
    public final String type;
    public final long created_at;

    Reply(String content, String type, long createdAt) {
        this.content = content;
        this.type = type;
        this.created_at = createdAt;
    }
}
