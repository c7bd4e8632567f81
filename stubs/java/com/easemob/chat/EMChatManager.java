// Stand-in for the EaseMob chat SDK's EMChatManager: logs the user in and out of chat, keeps the
// conversations (in memory and in a file of the app's files dir), sends messages and receives them
// through a small relay on the server stand-in, and announces them as the SDK does (connection
// listeners, the ordered new-message broadcast, a notification while no screen is in front).
//
// Relay (form POSTs, UTF-8, JSON replies):
//   chat/register {user,password}  -> {"ok":true} | {"ok":false,"code":n,"error":"..."}
//   chat/login    {user,password}  -> {"ok":true} | {"ok":false,"code":-1005,"error":"..."}
//   chat/groups   {user}           -> [{"groupId":"...","groupName":"..."}]
//   chat/send     {from,to,chatType(chat|groupchat),type(txt|image),body,msgId,time[,data]}
//                                  -> {"ok":true} | {"ok":false,"code":n,"error":"..."}
//                 (image: body = file name, data = the file's bytes in base64)
//   chat/poll     {user}           -> [{from,to,chatType,type,body,msgId,time[,data]}], the
//                                     messages waiting for the user, each given once
package com.easemob.chat;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    /** The chat relay lives on the app's API host, served by the server stand-in. */
    static final String RELAY_BASE = "http://Lb-app.fitness-app.example/";
    /**
     * Incoming messages are fetched once per interval, so one can wait about two seconds plus a
     * request before it arrives. The SDK instead has them pushed over its open connection to the
     * chat server.
     */
    private static final long POLL_INTERVAL_MS = 2000;
    private static final int ERROR_GENERAL = -1;
    private static final int ERROR_UNABLE_CONNECT = -1001;
    private static final int ERROR_NOT_LOGIN = -1002;
    private static final String CHANNEL_ID = "easemob_chat";
    private static final int NOTIFY_ID = 341;
    private static final String TAG = "EMChatManager";

    static boolean debug;

    private static final EMChatManager instance = new EMChatManager();

    private final EMChatOptions chatOptions = new EMChatOptions();
    private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<ConnectionListener>();
    private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
    private Context context;
    private Handler mainHandler;
    private volatile String currentUser;
    private volatile boolean connected;
    private volatile Thread pollThread;
    private int resumedActivities;

    public static EMChatManager getInstance() {
        return instance;
    }

    void init(Context appContext) {
        context = appContext;
        mainHandler = new Handler(Looper.getMainLooper());
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityResumed(Activity activity) {
                    resumedActivities++;
                }

                public void onActivityPaused(Activity activity) {
                    resumedActivities--;
                }

                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                public void onActivityStarted(Activity activity) {
                }

                public void onActivityStopped(Activity activity) {
                }

                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    public EMChatOptions getChatOptions() {
        return chatOptions;
    }

    /**
     * Listeners here get onConnected after each login, onDisConnected when a poll fails while
     * connected, and onReConnected when a later poll succeeds. onConnecting and onReConnecting,
     * which the SDK calls while it dials, are never called by this class.
     */
    public void addConnectionListener(ConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public String getNewMessageBroadcastAction() {
        return "easemob.newmsg." + (context != null ? context.getPackageName() : "");
    }

    public boolean isConnected() {
        return connected;
    }

    /** Logs in on a thread of its own and answers on that thread, as the SDK does. */
    public void login(final String username, final String password, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject reply = new JSONObject(post("chat/login", "user", username, "password", password));
                    if (!reply.optBoolean("ok")) {
                        callback.onError(reply.optInt("code", ERROR_GENERAL), reply.optString("error"));
                        return;
                    }
                    synchronized (EMChatManager.this) {
                        if (!username.equals(currentUser)) {
                            pollThread = null;
                            conversations.clear();
                            currentUser = username;
                            load();
                        }
                    }
                    loadGroups(username);
                    connected = true;
                    startPolling();
                    for (ConnectionListener listener : connectionListeners) {
                        listener.onConnected();
                    }
                    callback.onSuccess();
                } catch (IOException e) {
                    callback.onError(ERROR_UNABLE_CONNECT, e.toString());
                } catch (JSONException e) {
                    callback.onError(ERROR_GENERAL, e.toString());
                }
            }
        }, "EMChat-login").start();
    }

    public void logout() {
        synchronized (this) {
            save();
            pollThread = null;
            connected = false;
            currentUser = null;
            conversations.clear();
        }
        EMGroupManager.getInstance().clear();
    }

    public void createAccountOnServer(String username, String password) throws EaseMobException {
        try {
            JSONObject reply = new JSONObject(post("chat/register", "user", username, "password", password));
            if (!reply.optBoolean("ok")) {
                throw new EaseMobException(reply.optInt("code", ERROR_GENERAL), reply.optString("error"));
            }
        } catch (IOException e) {
            throw new EaseMobException(ERROR_UNABLE_CONNECT, e.toString());
        } catch (JSONException e) {
            throw new EaseMobException(ERROR_GENERAL, e.toString());
        }
    }

    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username, EMGroupManager.getInstance().getGroup(username) != null);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public synchronized Hashtable<String, EMConversation> getAllConversations() {
        return new Hashtable<String, EMConversation>(conversations);
    }

    public synchronized boolean deleteConversation(String username) {
        boolean removed = conversations.remove(username) != null;
        save();
        return removed;
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations.values()) {
            EMMessage message = conversation.getMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /** Adds the message to its conversation and sends it through the relay on a thread. */
    public void sendMessage(final EMMessage message, final EMCallBack callback) {
        message.from = currentUser;
        message.direct = EMMessage.Direct.SEND;
        message.status = EMMessage.Status.INPROGRESS;
        EMConversation conversation = getConversation(message.to);
        if (conversation.getMessage(message.msgId) == null) {
            conversation.addMessage(message);
        }
        save();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String error;
                try {
                    if (message.from == null) {
                        code = ERROR_NOT_LOGIN;
                        error = "not logged in";
                    } else {
                        JSONObject reply = new JSONObject(post("chat/send", relayForm(message)));
                        if (reply.optBoolean("ok")) {
                            message.status = EMMessage.Status.SUCCESS;
                            save();
                            if (callback != null) {
                                // Progress is reported once, as 100, just before onSuccess. The
                                // SDK reports upload progress along the way for file messages.
                                callback.onProgress(100, null);
                                callback.onSuccess();
                            }
                            return;
                        }
                        code = reply.optInt("code", ERROR_GENERAL);
                        error = reply.optString("error");
                    }
                } catch (IOException e) {
                    code = ERROR_UNABLE_CONNECT;
                    error = e.toString();
                } catch (JSONException e) {
                    code = ERROR_GENERAL;
                    error = e.toString();
                }
                message.status = EMMessage.Status.FAIL;
                save();
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        }, "EMChat-send").start();
    }

    private String[] relayForm(EMMessage message) throws IOException {
        String body = "";
        String data = null;
        if (message.body instanceof TextMessageBody) {
            body = ((TextMessageBody) message.body).getMessage();
        } else if (message.body instanceof ImageMessageBody) {
            ImageMessageBody image = (ImageMessageBody) message.body;
            body = image.getFileName();
            data = Base64.getEncoder().encodeToString(readAll(new FileInputStream(image.getLocalUrl())));
        }
        String[] form = {"from", message.from, "to", message.to,
                "chatType", message.chatType == EMMessage.ChatType.GroupChat ? "groupchat" : "chat",
                "type", message.type.name().toLowerCase(), "body", body, "msgId", message.msgId,
                "time", String.valueOf(message.msgTime), "data", data};
        if (data == null) {
            String[] shorter = new String[form.length - 2];
            System.arraycopy(form, 0, shorter, 0, shorter.length);
            return shorter;
        }
        return form;
    }

    private void loadGroups(String username) {
        try {
            JSONArray array = new JSONArray(post("chat/groups", "user", username));
            for (int i = 0; i < array.length(); i++) {
                JSONObject group = array.getJSONObject(i);
                EMGroupManager.getInstance().addGroup(new EMGroup(group.getString("groupId"), group.optString("groupName")));
            }
        } catch (IOException e) {
            Log.w(TAG, "groups not loaded: " + e);
        } catch (JSONException e) {
            Log.w(TAG, "groups not loaded: " + e);
        }
    }

    private synchronized void startPolling() {
        if (pollThread != null) {
            return;
        }
        pollThread = new Thread(new Runnable() {
            @Override
            public void run() {
                poll();
            }
        }, "EMChat-poll");
        pollThread.setDaemon(true);
        pollThread.start();
    }

    private void poll() {
        String user;
        while ((user = currentUser) != null && Thread.currentThread() == pollThread) {
            try {
                final JSONArray array = new JSONArray(post("chat/poll", "user", user));
                if (!connected) {
                    connected = true;
                    for (ConnectionListener listener : connectionListeners) {
                        listener.onReConnected();
                    }
                }
                if (array.length() > 0) {
                    final String forUser = user;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (forUser.equals(currentUser)) {
                                deliver(array);
                            }
                        }
                    });
                }
            } catch (IOException e) {
                if (connected) {
                    connected = false;
                    for (ConnectionListener listener : connectionListeners) {
                        listener.onDisConnected(e.toString());
                    }
                }
            } catch (JSONException e) {
                Log.w(TAG, "bad poll reply: " + e);
            }
            try {
                Thread.sleep(POLL_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Runs on the main thread: keeps the received messages and announces them. */
    private void deliver(JSONArray array) {
        List<EMMessage> received = new ArrayList<EMMessage>();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject json = array.getJSONObject(i);
                if (json.has("data")) {
                    File dir = new File(context.getFilesDir(), "emchat/images");
                    dir.mkdirs();
                    File file = new File(dir, json.getString("msgId") + "_" + json.optString("body"));
                    OutputStream out = new FileOutputStream(file);
                    out.write(Base64.getDecoder().decode(json.getString("data")));
                    out.close();
                    json.put("localUrl", file.getAbsolutePath());
                }
                EMMessage message = messageFromJson(json, EMMessage.Direct.RECEIVE);
                message.status = EMMessage.Status.SUCCESS;
                message.unread = true;
                String key = message.from;
                if (message.chatType == EMMessage.ChatType.GroupChat) {
                    key = message.to;
                    if (EMGroupManager.getInstance().getGroup(key) == null) {
                        EMGroupManager.getInstance().addGroup(new EMGroup(key, null));
                    }
                }
                EMConversation conversation = getConversation(key);
                if (conversation.getMessage(message.msgId) == null) {
                    conversation.addMessage(message);
                    received.add(message);
                }
            } catch (JSONException e) {
                Log.w(TAG, "bad message: " + e);
            } catch (IOException e) {
                Log.w(TAG, "image not kept: " + e);
            }
        }
        if (received.isEmpty()) {
            return;
        }
        save();
        for (EMMessage message : received) {
            Intent intent = new Intent(getNewMessageBroadcastAction());
            intent.putExtra("msgid", message.msgId);
            intent.putExtra("from", message.from);
            intent.putExtra("type", message.type.ordinal());
            context.sendOrderedBroadcast(intent, null);
        }
        notifyNewMessage(received.get(received.size() - 1));
    }

    private void notifyNewMessage(EMMessage message) {
        if (resumedActivities > 0) {
            return;
        }
        int fromUsers = 0;
        int unread = 0;
        synchronized (this) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getUnreadMsgCount() > 0) {
                    fromUsers++;
                    unread += conversation.getUnreadMsgCount();
                }
            }
        }
        OnMessageNotifyListener listener = chatOptions.notifyListener;
        String title = listener != null ? listener.onSetNotificationTitle(message) : null;
        if (title == null) {
            title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        }
        String ticker = listener != null ? listener.onNewMessageNotify(message) : null;
        String text = listener != null ? listener.onLatestMessageNotify(message, fromUsers, unread) : null;
        if (text == null) {
            text = fromUsers + "个联系人发来" + unread + "条消息";
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title).setContentText(text).setTicker(ticker)
                .setWhen(message.msgTime).setAutoCancel(true);
        if (chatOptions.notifyBySoundAndVibrate) {
            builder.setDefaults(chatOptions.noticeBySound ? Notification.DEFAULT_ALL : Notification.DEFAULT_VIBRATE);
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFY_ID, builder.build());
    }

    private static EMMessage messageFromJson(JSONObject json, EMMessage.Direct direct) throws JSONException {
        EMMessage message = new EMMessage(EMMessage.Type.valueOf(json.getString("type").toUpperCase()), direct);
        message.msgId = json.getString("msgId");
        message.from = json.optString("from", null);
        message.to = json.optString("to", null);
        message.msgTime = json.optLong("time", System.currentTimeMillis());
        message.chatType = "groupchat".equals(json.optString("chatType")) ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat;
        String body = json.optString("body");
        if (message.type == EMMessage.Type.TXT) {
            message.body = new TextMessageBody(body);
        } else if (message.type == EMMessage.Type.IMAGE) {
            message.body = new ImageMessageBody(body, json.optString("localUrl", null));
        }
        return message;
    }

    private File storeFile() {
        return new File(context.getFilesDir(), "emchat/" + currentUser + ".json");
    }

    /** Writes the user's conversations to the app's files dir. */
    synchronized void save() {
        if (context == null || currentUser == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray();
            for (EMConversation conversation : conversations.values()) {
                JSONArray messages = new JSONArray();
                for (EMMessage message : new ArrayList<EMMessage>(conversation.getAllMessages())) {
                    JSONObject json = new JSONObject();
                    json.put("msgId", message.msgId).put("from", message.from).put("to", message.to)
                            .put("time", message.msgTime).put("type", message.type.name())
                            .put("chatType", message.chatType == EMMessage.ChatType.GroupChat ? "groupchat" : "chat")
                            .put("direct", message.direct.name()).put("status", message.status.name())
                            .put("unread", message.unread);
                    if (message.body instanceof TextMessageBody) {
                        json.put("body", ((TextMessageBody) message.body).getMessage());
                    } else if (message.body instanceof ImageMessageBody) {
                        json.put("body", ((ImageMessageBody) message.body).getFileName());
                        json.put("localUrl", ((ImageMessageBody) message.body).getLocalUrl());
                    }
                    messages.put(json);
                }
                array.put(new JSONObject().put("user", conversation.getUserName())
                        .put("group", conversation.isGroup()).put("messages", messages));
            }
            File file = storeFile();
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            out.write(array.toString().getBytes("UTF-8"));
            out.close();
        } catch (JSONException e) {
            Log.w(TAG, "conversations not saved: " + e);
        } catch (IOException e) {
            Log.w(TAG, "conversations not saved: " + e);
        }
    }

    private void load() {
        if (context == null || !storeFile().exists()) {
            return;
        }
        try {
            JSONArray array = new JSONArray(new String(readAll(new FileInputStream(storeFile())), "UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                EMConversation conversation = new EMConversation(json.getString("user"), json.optBoolean("group"));
                JSONArray messages = json.getJSONArray("messages");
                for (int j = 0; j < messages.length(); j++) {
                    JSONObject item = messages.getJSONObject(j);
                    EMMessage message = messageFromJson(item, EMMessage.Direct.valueOf(item.getString("direct")));
                    message.status = EMMessage.Status.valueOf(item.getString("status"));
                    message.unread = item.optBoolean("unread");
                    conversation.addMessage(message);
                }
                conversations.put(conversation.getUserName(), conversation);
            }
        } catch (JSONException e) {
            Log.w(TAG, "conversations not loaded: " + e);
        } catch (IOException e) {
            Log.w(TAG, "conversations not loaded: " + e);
        }
    }

    private static String post(String path, String... form) throws IOException {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i + 1 < form.length; i += 2) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(form[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(form[i + 1] != null ? form[i + 1] : "", "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(RELAY_BASE + path).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(query.toString().getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("chat relay " + path + ": HTTP " + status);
            }
            String reply = new String(readAll(connection.getInputStream()), "UTF-8");
            if (debug) {
                Log.d(TAG, path + " -> " + reply);
            }
            return reply;
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toByteArray();
        } finally {
            in.close();
        }
    }
}
