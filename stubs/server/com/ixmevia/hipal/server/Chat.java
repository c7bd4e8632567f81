// Server stand-in for the app's backend: the chat relay for the EaseMob stand-in
// (stubs/java/com/easemob/chat/EMChatManager). Chat accounts, the user's chat groups (the groups
// the user belongs to), and messages queued per receiver until the receiver's client polls them.
// Replies are the relay's own small JSON ({"ok":...} or arrays), not the app's envelope.
package com.ixmevia.hipal.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.ixmevia.hipal.server.Store.num;
import static com.ixmevia.hipal.server.Store.obj;
import static com.ixmevia.hipal.server.Store.str;

class Chat {

    /** EaseMob's error numbers as the chat stand-in hands them on. */
    static final int USER_ALREADY_EXISTS = -1015;
    static final int INVALID_PASSWORD_USERNAME = -1005;
    static final int NOT_LOGIN = -1002;
    static final int GENERAL = -1;

    private final ServerMain s;
    private final Store db;

    Chat(ServerMain s) {
        this.s = s;
        this.db = s.store;
        s.route("chat/register", this::register);
        s.route("chat/login", this::login);
        s.route("chat/groups", this::groups);
        s.route("chat/send", this::send);
        s.route("chat/poll", this::poll);
    }

    private static JsonObject fail(int code, String error) {
        return obj("ok", false, "code", code, "error", error);
    }

    private JsonElement register(ServerMain.Req r) {
        String user = r.str("user");
        if (user.isEmpty() || r.str("password").isEmpty()) {
            return fail(GENERAL, "user or password is empty");
        }
        if (db.get("chatAccounts", user) != null) {
            return fail(USER_ALREADY_EXISTS, "user already exists");
        }
        db.put("chatAccounts", user, obj("user", user, "password", r.str("password"), "createTime", Store.now()));
        return obj("ok", true);
    }

    private JsonElement login(ServerMain.Req r) {
        JsonObject a = db.get("chatAccounts", r.str("user"));
        if (a == null || !str(a, "password").equals(r.str("password"))) {
            return fail(INVALID_PASSWORD_USERNAME, "invalid user name or password");
        }
        a.addProperty("lastLogin", Store.now());
        return obj("ok", true);
    }

    private JsonElement groups(ServerMain.Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject g : s.groups.mine(r.str("user"))) {
            a.add(obj("groupId", str(g, "groupId"), "groupName", str(g, "name")));
        }
        return a;
    }

    private JsonElement send(ServerMain.Req r) {
        String from = r.str("from");
        String to = r.str("to");
        if (db.get("chatAccounts", from) == null) {
            return fail(NOT_LOGIN, "sender has no chat account");
        }
        if (to.isEmpty()) {
            return fail(GENERAL, "no receiver");
        }
        JsonObject msg = obj("from", from, "to", to, "chatType", r.str("chatType"), "type", r.str("type"),
                "body", r.form.containsKey("body") ? r.form.get("body") : "", "msgId", r.str("msgId"), "time", r.str("time"));
        if (r.form.containsKey("data")) {
            msg.addProperty("data", r.form.get("data"));
        }
        List<String> receivers = new ArrayList<>();
        if ("groupchat".equals(r.str("chatType"))) {
            if (s.groups.group(to) == null) {
                return fail(GENERAL, "no such group " + to);
            }
            if (s.groups.membership(to, from) == null) {
                return fail(GENERAL, from + " is not in group " + to);
            }
            for (String uid : s.groups.memberIds(to)) {
                if (!uid.equals(from)) {
                    receivers.add(uid);
                }
            }
        } else {
            receivers.add(to);
        }
        for (String uid : receivers) {
            String id = String.valueOf(db.nextId("chatQueue", 1));
            db.put("chatQueue", id, obj("id", id, "user", uid, "message", msg));
        }
        return obj("ok", true);
    }

    private JsonElement poll(ServerMain.Req r) {
        String user = r.str("user");
        JsonArray a = new JsonArray();
        List<JsonObject> waiting = new ArrayList<>();
        for (JsonObject q : db.all("chatQueue")) {
            if (user.equals(str(q, "user"))) {
                waiting.add(q);
            }
        }
        waiting.sort((x, y) -> Double.compare(num(x, "id"), num(y, "id")));
        for (JsonObject q : waiting) {
            a.add(q.getAsJsonObject("message"));
            db.remove("chatQueue", str(q, "id"));
        }
        return a;
    }
}
