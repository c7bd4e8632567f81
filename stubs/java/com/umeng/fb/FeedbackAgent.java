// Stand-in for the Umeng feedback SDK's FeedbackAgent: keeps the user's contact details and the
// default feedback conversation in the app's SharedPreferences; there is no feedback service here.
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class FeedbackAgent {

    private static final String PREFS = "umeng_feedback";

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The stand-in shows no welcome line, so there is none to remove. */
    public void removeWelcomeInfo() {
    }

    public Conversation getDefaultConversation() {
        String id = prefs().getString("default_conversation", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs().edit().putString("default_conversation", id).apply();
        }
        return Conversation.load(context, id);
    }

    public UserInfo getUserInfo() {
        String stored = prefs().getString("user_info", null);
        if (stored == null) {
            return null;
        }
        UserInfo info = new UserInfo();
        try {
            JSONObject json = new JSONObject(stored);
            JSONObject contactJson = json.optJSONObject("contact");
            if (contactJson != null) {
                Map<String, String> contact = new HashMap<String, String>();
                Iterator<String> keys = contactJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    contact.put(key, contactJson.getString(key));
                }
                info.setContact(contact);
            }
            info.setGender(json.optString("gender", null));
        } catch (JSONException e) {
            Log.w("FeedbackAgent", "user info not read: " + e);
        }
        return info;
    }

    public void setUserInfo(UserInfo info) {
        try {
            JSONObject json = new JSONObject();
            if (info.getContact() != null) {
                json.put("contact", new JSONObject(info.getContact()));
            }
            json.put("gender", info.getGender());
            prefs().edit().putString("user_info", json.toString()).apply();
        } catch (JSONException e) {
            Log.w("FeedbackAgent", "user info not kept: " + e);
        }
    }

    /** There is no feedback service to upload to; the details stay kept on this device. */
    public boolean updateUserInfo() {
        Log.d("FeedbackAgent", "no feedback service: user info kept on the device only");
        // This always returns false in this stub, whereas the SDK's updateUserInfo uploads the
        // details over the network and returns whether that worked.
        return false;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
