// Stand-in for the Umeng feedback SDK's Conversation: the feedback the user wrote, kept in the
// app's SharedPreferences (there is no feedback service here to send it to).
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub has no sync method, unlike the SDK's Conversation, so no developer reply ever arrives
 * and the reply list holds only the user's own replies.
 */
public class Conversation {

    private static final String PREFS = "umeng_feedback";

    private final Context context;
    private final String id;
    private final List<Reply> replies = new ArrayList<Reply>();

    private Conversation(Context context, String id) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.id = id;
    }

    /** The conversation with this id, with the replies kept for it. */
    public static Conversation load(Context context, String id) {
        Conversation conversation = new Conversation(context, id);
        String stored = conversation.prefs().getString("conversation_" + id, null);
        if (stored != null) {
            try {
                JSONArray array = new JSONArray(stored);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    conversation.replies.add(new Reply(json.getString("content"), json.getString("type"), json.getLong("created_at")));
                }
            } catch (JSONException e) {
                Log.w("Conversation", "feedback not read: " + e);
            }
        }
        return conversation;
    }

    public String getId() {
        return id;
    }

    public List<Reply> getReplyList() {
        return replies;
    }

    public void addUserReply(String content) {
        replies.add(new Reply(content, Reply.TYPE_USER_REPLY, System.currentTimeMillis()));
        JSONArray array = new JSONArray();
        try {
            for (Reply reply : replies) {
                array.put(new JSONObject().put("content", reply.content).put("type", reply.type).put("created_at", reply.created_at));
            }
        } catch (JSONException e) {
            Log.w("Conversation", "feedback not kept: " + e);
            return;
        }
        prefs().edit().putString("conversation_" + id, array.toString()).apply();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
