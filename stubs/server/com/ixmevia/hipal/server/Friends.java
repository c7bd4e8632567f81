// Server stand-in for the app's backend: friends. Friend requests (a request message to the other
// user, answered over HTTP or MQTT), friend lists, removal, user search and the friends' mileage rank.
package com.ixmevia.hipal.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static com.ixmevia.hipal.server.ServerMain.err;
import static com.ixmevia.hipal.server.ServerMain.ok;
import static com.ixmevia.hipal.server.ServerMain.okList;
import static com.ixmevia.hipal.server.Store.num;
import static com.ixmevia.hipal.server.Store.obj;
import static com.ixmevia.hipal.server.Store.str;

class Friends {

    private final ServerMain s;
    private final Store db;

    Friends(ServerMain s) {
        this.s = s;
        this.db = s.store;
        s.route("friend/applyFriend", this::apply);
        s.route("friend/approvalFriend", this::approval);
        s.route("friend/deleteFriend", this::delete);
        s.route("friend/getFriendInfoList", this::list);
        s.route("friend/getUserInfo", this::userInfo);
        s.route("friend/searchUser", this::search);
        s.route("friend/getFriendsRank", this::rank);
    }

    private static JsonArray friendsOf(JsonObject u) {
        if (!u.has("friends") || !u.get("friends").isJsonArray()) {
            u.add("friends", new JsonArray());
        }
        return u.getAsJsonArray("friends");
    }

    List<String> ids(String uid) {
        List<String> list = new ArrayList<>();
        JsonObject u = s.users.get(uid);
        if (u != null) {
            for (JsonElement e : friendsOf(u)) {
                list.add(e.getAsString());
            }
        }
        return list;
    }

    boolean areFriends(String a, String b) {
        return ids(a).contains(b);
    }

    private void link(String a, String b, boolean on) {
        JsonArray fa = friendsOf(s.users.get(a));
        JsonArray fb = friendsOf(s.users.get(b));
        fa.remove(new JsonPrimitive(b));
        fb.remove(new JsonPrimitive(a));
        if (on) {
            fa.add(b);
            fb.add(a);
        }
    }

    private JsonElement apply(ServerMain.Req r) {
        String from = r.str("currentUserId");
        String to = r.str("toUserId");
        JsonObject fu = s.users.get(from);
        if (fu == null || s.users.get(to) == null) {
            return err(809, "user not found");
        }
        if (from.equals(to)) {
            return err(811, "cannot befriend yourself");
        }
        if (areFriends(from, to)) {
            return err(832, "already friends");
        }
        for (JsonObject q : db.all("friendRequests")) {
            if (from.equals(str(q, "fromUserId")) && to.equals(str(q, "toUserId")) && num(q, "status") == 0) {
                return err(804, "request already sent");
            }
        }
        String id = String.valueOf(db.nextId("friendRequests", 1));
        db.put("friendRequests", id, obj("id", id, "fromUserId", from, "toUserId", to, "status", 0,
                "createTime", Store.now()));
        String nick = str(fu, "nickName");
        s.messages.send(from, to, Messages.FRIEND_APPLY,
                Messages.content(nick, str(fu, "logoUrl"), nick + " wants to be your friend",
                        "userId", from, "auditEventId", Integer.parseInt(id)),
                obj("auditEventId", id));
        return ok(obj("auditEventId", id));
    }

    /** Accepts or refuses friend request id; by must be the asked user. */
    JsonObject decide(String requestId, String by, boolean yes) {
        JsonObject q = db.get("friendRequests", requestId);
        if (q == null) {
            return err(809, "friend request not found");
        }
        if (!by.equals(str(q, "toUserId"))) {
            return err(811, "not your request");
        }
        if (num(q, "status") != 0) {
            return err(804, "request already answered");
        }
        String from = str(q, "fromUserId");
        q.addProperty("status", yes ? 1 : 2);
        q.addProperty("answerTime", Store.now());
        if (yes) {
            link(from, by, true);
        }
        s.messages.closeRequests(Messages.FRIEND_APPLY, "auditEventId", requestId);
        JsonObject bu = s.users.get(by);
        String nick = str(bu, "nickName");
        s.messages.send(by, from, yes ? Messages.FRIEND_AUDITED : Messages.FRIEND_AUDITED + 1,
                Messages.content(nick, str(bu, "logoUrl"), nick + (yes ? " accepted" : " declined") + " your friend request",
                        "userId", by, "auditEventId", Integer.parseInt(requestId)),
                obj("auditEventId", requestId));
        s.messages.signal(by, Messages.FRIEND_AUDITED, obj("auditEventId", requestId, "toUserId", from));
        return ok(s.users.view(s.users.get(from), by));
    }

    private JsonElement approval(ServerMain.Req r) {
        String me = r.str("currentUserId");
        String other = r.str("toUserId");
        for (JsonObject q : db.all("friendRequests")) {
            if (other.equals(str(q, "fromUserId")) && me.equals(str(q, "toUserId")) && num(q, "status") == 0) {
                return decide(str(q, "id"), me, r.bool("isPassed"));
            }
        }
        return err(809, "no open friend request from " + other);
    }

    private JsonElement delete(ServerMain.Req r) {
        String me = r.str("currentUserId");
        String other = r.str("toUserId");
        if (!areFriends(me, other)) {
            return err(809, "not friends");
        }
        link(me, other, false);
        s.messages.signal(other, Messages.FRIEND_CHANGED, obj("toUserId", other, "sender", me));
        return ok();
    }

    private JsonElement list(ServerMain.Req r) {
        String me = r.str("currentUserId");
        if (s.users.get(me) == null) {
            return err(809, "user not found");
        }
        List<JsonObject> list = new ArrayList<>();
        for (String f : ids(me)) {
            JsonObject u = s.users.get(f);
            if (u != null) {
                list.add(s.users.view(u, me));
            }
        }
        list.sort(Comparator.comparing((JsonObject o) -> str(o, "nickName").toLowerCase(Locale.ROOT)));
        return okList(list);
    }

    private JsonElement userInfo(ServerMain.Req r) {
        JsonObject u = s.users.get(r.str("toUserId"));
        if (u == null) {
            return err(809, "user not found");
        }
        return ok(s.users.view(u, r.str("currentUserId")));
    }

    private JsonElement search(ServerMain.Req r) {
        String me = r.str("currentUserId");
        String text = r.str("text").toLowerCase(Locale.ROOT);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : db.all("users")) {
            String uid = str(u, "userId");
            if (uid.equals(me) || text.isEmpty()) {
                continue;
            }
            if (str(u, "nickName").toLowerCase(Locale.ROOT).contains(text) || uid.equals(text)
                    || str(u, "phone").equals(text) || str(u, "email").equalsIgnoreCase(text)) {
                list.add(s.users.view(u, me));
            }
        }
        return okList(Store.page(list, r.num("offset", 0), r.num("length", 20)));
    }

    private JsonElement rank(ServerMain.Req r) {
        String me = r.str("currentUserId");
        if (s.users.get(me) == null) {
            return err(809, "user not found");
        }
        Set<String> uids = new LinkedHashSet<>(ids(me));
        uids.add(me);
        return okList(s.users.rankRows(uids, Store.periodStart(r.str("reportType")), Long.MAX_VALUE));
    }
}
