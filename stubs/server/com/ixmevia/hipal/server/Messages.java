// Server stand-in for the app's backend: messages. Keeps every message for its receiver (polled by
// messages/getReceiverMessage and getUntreatedMessage) and pushes it on MQTT t.user.<uid> in the
// {success, data:[message]} form the app's MQTT callbacks read. Also handles the notices the app
// publishes on t.message.send and the audit answers it publishes on t.msg.transaction. Requests also go to the
// receiver's device by the push service (see push).
package com.ixmevia.hipal.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.ixmevia.hipal.server.ServerMain.err;
import static com.ixmevia.hipal.server.ServerMain.ok;
import static com.ixmevia.hipal.server.ServerMain.okList;
import static com.ixmevia.hipal.server.Store.num;
import static com.ixmevia.hipal.server.Store.obj;
import static com.ixmevia.hipal.server.Store.str;

class Messages {

    static final int GROUP_NOTICE = 11107;
    static final int EVENT_NOTICE = 13103;
    static final int GROUP_APPLY = 88811100;
    static final int EVENT_APPLY = 88816100;
    static final int FRIEND_APPLY = 88817100;
    static final int GROUP_AUDITED = 11200;
    static final int EVENT_AUDITED = 16200;
    static final int FRIEND_AUDITED = 17200;
    static final int FRIEND_CHANGED = 17101;

    private final ServerMain s;
    private final Store db;

    Messages(ServerMain s) {
        this.s = s;
        this.db = s.store;
        s.route("messages/getReceiverMessage", this::receiverMessages);
        s.route("messages/getUntreatedMessage", this::untreated);
        s.route("messages/messageIsRead", this::isRead);
        s.route("messages/auditMessage", this::audit);
    }

    /**
     * Stores a message for the receiver (a user id) and pushes it on t.user.<receiver>. content is
     * the JSON text the app parses (ApplyEntity, notice entity), or "" for a bare state change.
     */
    JsonObject send(String sender, String receiver, int replyDesc, String content, JsonObject extra) {
        String id = String.valueOf(db.nextId("messages", 1));
        JsonObject m = obj("messageId", id, "sender", sender, "receiver", receiver, "content", content,
                "replyDesc", replyDesc, "isRead", "0", "status", 0, "createTime", Store.now(),
                "groupId", "", "toUserId", receiver, "auditEventId", "", "type", replyDesc);
        if (extra != null) {
            for (String k : extra.keySet()) {
                m.add(k, extra.get(k));
            }
        }
        db.put("messages", id, m);
        s.mqtt.publish("t.user." + receiver, ok(m));
        if (replyDesc == FRIEND_APPLY || replyDesc == GROUP_APPLY) {
            push(receiver, replyDesc == FRIEND_APPLY ? 1001 : 1002, sender, str(m, "groupId"), Store.parseObject(content));
        }
        return m;
    }

    /**
     * Pushes a request to the receiver's device through the push service (the broker's push/<pushId>, kept for a
     * client that is away), in the form the app's push receiver reads: tranType 1001 a friend request, else a circle's.
     */
    private void push(String receiver, int tranType, String sender, String groupId, JsonObject c) {
        String pushId = str(s.users.get(receiver), "pushId");
        if (!pushId.isEmpty()) {
            s.mqtt.publish("push/" + pushId, obj("reqest", true, "tranType", tranType, "userId", sender,
                    "groupId", groupId, "title", str(c, "nickName"), "content", str(c, "content")));
        }
    }

    /** Pushes a state change (no content: the app updates its stored requests) without keeping it. */
    void signal(String receiver, int replyDesc, JsonObject fields) {
        JsonObject m = obj("messageId", "", "sender", "system", "receiver", receiver, "content", "",
                "replyDesc", replyDesc, "createTime", Store.now());
        for (String k : fields.keySet()) {
            m.add(k, fields.get(k));
        }
        s.mqtt.publish("t.user." + receiver, ok(m));
    }

    /** Content JSON of a request or notice as the app's ApplyEntity and notice entities read it. */
    static String content(String nickName, String logoUrl, String text, Object... more) {
        JsonObject c = obj("nickName", nickName, "logoUrl", logoUrl, "content", text, "readOnly", true);
        for (int i = 0; i + 1 < more.length; i += 2) {
            c.add((String) more[i], Store.toJson(more[i + 1]));
        }
        return c.toString();
    }

    /** Marks the still-open requests of the given kind whose content matches key=value as handled. */
    void closeRequests(int replyDesc, String key, String value) {
        for (JsonObject m : db.all("messages")) {
            if ((int) num(m, "replyDesc") == replyDesc && num(m, "status") == 0) {
                JsonObject c = Store.parseObject(str(m, "content"));
                if (c != null && value.equals(str(c, key))) {
                    m.addProperty("status", 2);
                }
            }
        }
    }

    private JsonElement receiverMessages(ServerMain.Req r) {
        String uid = r.str("receiver");
        long since = r.bool("isAll") ? -1 : Store.time(r.str("mesgTime"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : db.all("messages")) {
            if (uid.equals(str(m, "receiver")) && Store.time(str(m, "createTime")) > since) {
                list.add(m);
            }
        }
        list.sort(Comparator.comparingDouble(m -> num(m, "messageId")));
        return okList(list);
    }

    private JsonElement untreated(ServerMain.Req r) {
        String uid = r.str("receiver");
        boolean all = r.bool("isAll");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : db.all("messages")) {
            int kind = (int) num(m, "replyDesc");
            boolean request = kind == GROUP_APPLY || kind == EVENT_APPLY || kind == FRIEND_APPLY;
            if (uid.equals(str(m, "receiver")) && request && (all || num(m, "status") == 0)) {
                list.add(m);
            }
        }
        return okList(list);
    }

    private JsonElement isRead(ServerMain.Req r) {
        JsonObject m = db.get("messages", r.str("messageId"));
        if (m == null) {
            return err(809, "message not found");
        }
        m.addProperty("isRead", "1");
        return ok();
    }

    private JsonElement audit(ServerMain.Req r) {
        JsonObject m = db.get("messages", r.str("messageId"));
        if (m == null) {
            return err(809, "message not found");
        }
        String status = r.has("status") ? r.str("status") : "1";
        return answer(m, str(m, "receiver"), status);
    }

    /** Carries out the answer to a request message: accept ("1") or refuse (anything else). */
    JsonObject answer(JsonObject m, String by, String status) {
        boolean yes = "1".equals(status) || "true".equalsIgnoreCase(status);
        JsonObject c = Store.parseObject(str(m, "content"));
        if (c == null) {
            c = new JsonObject();
        }
        JsonObject result;
        switch ((int) num(m, "replyDesc")) {
            case GROUP_APPLY:
                result = s.groups.decide(str(c, "groupId"), str(m, "sender"), by, yes);
                break;
            case EVENT_APPLY:
                result = s.events.decide(str(c, "auditEventId"), by, yes);
                break;
            case FRIEND_APPLY:
                result = s.friends.decide(str(c, "auditEventId"), by, yes);
                break;
            default:
                result = err(400, "not a request message");
        }
        if (Store.bool(result, "success")) {
            m.addProperty("status", yes ? 1 : 2);
            m.addProperty("isRead", "1");
        }
        return result;
    }

    /** t.message.send: a notice from a group admin or an event creator to all members. */
    void onNotice(JsonObject p) {
        String sender = str(p, "sender");
        String receiver = str(p, "receiver");
        String uid = sender.startsWith("user_") ? sender.substring(5) : sender;
        int kind = (int) num(p, "replyDesc");
        String content = str(p, "messageContent");
        List<String> members;
        String topic;
        JsonObject extra;
        if (receiver.startsWith("group_")) {
            String gid = receiver.substring(6);
            if (!s.groups.isAdmin(gid, uid)) {
                ServerMain.log("notice refused: " + uid + " is no admin of group " + gid);
                return;
            }
            members = s.groups.memberIds(gid);
            topic = "t.group." + gid;
            extra = obj("groupId", gid);
        } else if (receiver.startsWith("event_")) {
            String eid = receiver.substring(6);
            if (!s.events.isCreator(eid, uid)) {
                ServerMain.log("notice refused: " + uid + " did not create event " + eid);
                return;
            }
            members = s.events.memberIds(eid);
            topic = "t.event." + eid;
            extra = obj("auditEventId", eid, "eventId", eid);
        } else {
            ServerMain.log("notice with unknown receiver " + receiver);
            return;
        }
        JsonObject last = null;
        for (String member : members) {
            JsonObject m = obj("messageId", String.valueOf(db.nextId("messages", 1)), "sender", sender,
                    "receiver", member, "content", content, "replyDesc", kind == 0 ? GROUP_NOTICE : kind,
                    "isRead", "0", "status", 0, "createTime", Store.now(), "toUserId", member, "type", kind);
            for (String k : extra.keySet()) {
                m.add(k, extra.get(k));
            }
            db.put("messages", str(m, "messageId"), m);
            last = m;
        }
        if (last != null) {
            JsonObject pushed = last.deepCopy();
            pushed.addProperty("receiver", receiver);
            s.mqtt.publish(topic, ok(pushed));
        }
    }

    /** t.msg.transaction: {msgId, userId, replyDesc, status, params:{...}} from the request screen. */
    void onTransaction(JsonObject p) {
        JsonObject m = db.get("messages", str(p, "msgId"));
        String by = str(p, "userId");
        JsonObject result;
        if (m != null) {
            result = answer(m, by, str(p, "status"));
        } else {
            // no stored message: act on the params alone
            JsonObject params = p.has("params") && p.get("params").isJsonObject() ? p.getAsJsonObject("params") : new JsonObject();
            boolean yes = "1".equals(str(p, "status"));
            switch ((int) num(p, "replyDesc")) {
                case GROUP_APPLY:
                    result = s.groups.decide(str(params, "groupId"), str(params, "toUserId"), by, yes);
                    break;
                case EVENT_APPLY:
                    result = s.events.decide(str(params, "auditEventId"), by, yes);
                    break;
                case FRIEND_APPLY:
                    result = s.friends.decide(str(params, "auditEventId"), by, yes);
                    break;
                default:
                    result = err(400, "unknown transaction");
            }
        }
        ServerMain.log("transaction " + p + " -> " + result);
    }
}
