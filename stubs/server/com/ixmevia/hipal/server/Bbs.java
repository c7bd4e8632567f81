// Server stand-in for the app's backend: topics ("bbs"). Posts in groups, events, the forum and the
// system carousel, with comments, likes, pinning and deletion; shared records, events and group run
// appointments (shares/*) become posts of the groups they go to, their numbers computed when read.
package com.ixmevia.hipal.server;

import com.google.gson.JsonArray;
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

class Bbs {

    private final ServerMain s;
    private final Store db;

    Bbs(ServerMain s) {
        this.s = s;
        this.db = s.store;
        s.route("bbs/findTopic", r -> find(r.json("params"), false));
        s.route("bbs/findSystemTopic", r -> find(r.json("params"), false));
        s.route("bbs/findUserForumTopic", this::userForum);
        s.route("bbs/addTopic", r -> addTopic(r.json("params")));
        s.route("bbs/saveBbsComment", this::comment);
        s.route("bbs/addTopicLike", this::like);
        s.route("bbs/deleteTopic", this::delete);
        s.route("bbs/stickieTopic", this::stick);
        s.route("bbs/getStickieTopic", this::sticky);
        s.route("bbs/joinActivityByBBS", this::joinActivity);
        s.route("shares/shareByRecord", this::shareByRecord);
        s.route("shares/shareRecord", this::shareRecord);
        s.route("shares/shareEvent", this::shareEvent);
        s.route("shares/runAppoint", this::runAppoint);
    }

    // ---- views ----

    private List<JsonObject> comments(String tid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : db.all("comments")) {
            if (tid.equals(str(c, "topicId"))) {
                JsonObject v = c.deepCopy();
                JsonObject from = s.users.get(str(c, "fromUserId"));
                v.addProperty("id", (int) num(c, "id"));
                v.addProperty("topicId", (int) num(c, "topicId"));
                v.addProperty("fromUserId", (int) num(c, "fromUserId"));
                v.addProperty("toUserId", (int) num(c, "toUserId"));
                v.addProperty("nickName", str(from, "nickName"));
                v.addProperty("logoUrl", str(from, "logoUrl"));
                JsonObject to = s.users.get(str(c, "toUserId"));
                v.addProperty("toNickName", str(to, "nickName"));
                list.add(v);
            }
        }
        list.sort(Comparator.comparingDouble(c -> num(c, "id")));
        return list;
    }

    private List<JsonObject> likes(String tid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject l : db.all("likes")) {
            if (tid.equals(str(l, "topicId"))) {
                JsonObject v = l.deepCopy();
                JsonObject from = s.users.get(str(l, "fromUserId"));
                v.addProperty("id", (int) num(l, "id"));
                v.addProperty("topicId", (int) num(l, "topicId"));
                v.addProperty("fromUserId", (int) num(l, "fromUserId"));
                v.addProperty("toUserId", (int) num(l, "toUserId"));
                v.addProperty("nickName", str(from, "nickName"));
                v.addProperty("logoUrl", str(from, "logoUrl"));
                list.add(v);
            }
        }
        return list;
    }

    /** The post as the app reads it: author, counts, the viewer's like, and live contents. */
    JsonObject view(JsonObject t, String viewer) {
        String tid = str(t, "id");
        JsonObject v = Store.withDefaults(t, "topicType", "", "topicTypeId", "", "status", "1", "location", "",
                "subject", "", "picture", "", "level", 0, "creationTime", "", "lastUpdateTime", "", "contents", "{}");
        JsonObject author = s.users.get(str(t, "author_uid"));
        List<JsonObject> comments = comments(tid);
        List<JsonObject> likes = likes(tid);
        boolean liked = false;
        for (JsonObject l : likes) {
            if (viewer.equals(str(l, "fromUserId"))) {
                liked = true;
            }
        }
        JsonObject contents = Store.parseObject(str(t, "contents"));
        if (contents == null) {
            String pics = str(t, "picture");
            contents = obj("contentType", pics.isEmpty() || "[]".equals(pics) ? "TEXT" : "TEXT_PICTURE", "content", str(t, "contents"));
        }
        String type = str(contents, "contentType");
        if ("ACTIVITYNOTICE".equals(type)) {
            long now = System.currentTimeMillis();
            long start = Store.time(str(contents, "startTime"));
            long end = Store.time(str(contents, "endTime"));
            long applyEnd = Store.time(str(contents, "applyEndTime"));
            contents.addProperty("isAllowedApply", applyEnd < 0 || now <= applyEnd);
            contents.addProperty("isStartedActivity", start >= 0 && now >= start);
            contents.addProperty("isEndActivity", end >= 0 && now > end);
            JsonArray ids = t.has("joined") ? t.getAsJsonArray("joined") : new JsonArray();
            JsonArray infos = new JsonArray();
            for (JsonElement id : ids) {
                infos.add(s.users.brief(id.getAsString()));
            }
            contents.addProperty("creator", str(author, "nickName"));
            contents.add("userIdList", ids);
            contents.add("userInfoList", infos);
        } else if ("EVENT".equals(type)) {
            JsonObject e = s.events.event(str(contents, "eventId"));
            if (e != null) {
                JsonObject info = s.events.view(e, viewer);
                // a dynamic's event carries its times as epoch milliseconds (the app's readers of eventInfo parse them so)
                for (String k : new String[]{"startTime", "endTime", "applyEndTime"}) {
                    info.addProperty(k, String.valueOf(Store.time(str(info, k))));
                }
                contents.add("eventInfo", info);
            }
        } else if ("RECORD".equals(type)) {
            JsonObject rec = s.store.get("records", str(contents, "recordId"));
            if (rec != null) {
                contents.addProperty("trackUrl", str(s.records.view(rec), "trackUrl"));
            }
        }
        v.remove("joined");
        v.addProperty("id", (int) num(t, "id"));
        v.addProperty("topicId", (int) num(t, "id"));
        v.addProperty("author_uid", (int) num(t, "author_uid"));
        v.addProperty("userId", str(t, "author_uid"));
        v.addProperty("nickName", str(author, "nickName"));
        v.addProperty("logoPath", str(author, "logoUrl"));
        v.addProperty("logoUrl", str(author, "logoUrl"));
        v.addProperty("gender", str(author, "gender"));
        v.addProperty("like", liked);
        v.addProperty("num_of_likes", likes.size());
        v.addProperty("num_of_comments", comments.size());
        v.addProperty("contents", contents.toString());
        v.addProperty("contentType", type);
        v.addProperty("content", str(contents, "content"));
        v.addProperty("imgs", str(t, "picture"));
        v.addProperty("createTime", str(t, "creationTime"));
        v.add("commentInfos", Store.arr(comments));
        v.add("commentList", Store.arr(comments));
        v.add("likeInfos", Store.arr(likes));
        v.add("userinfo", author == null ? new JsonObject() : s.users.brief(str(t, "author_uid")));
        return v;
    }

    private JsonObject list(List<JsonObject> topics, String viewer, int offset, int length) {
        topics.sort(Comparator.comparingDouble((JsonObject t) -> num(t, "level"))
                .thenComparingDouble(t -> num(t, "id")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : Store.page(topics, offset, length)) {
            out.add(view(t, viewer));
        }
        return okList(out);
    }

    // ---- reading ----

    private JsonElement find(JsonObject p, boolean onlySticky) {
        String type = str(p, "topicType");
        String typeId = str(p, "topicTypeId");
        List<JsonObject> topics = new ArrayList<>();
        for (JsonObject t : db.all("topics")) {
            if ((type.isEmpty() || type.equals(str(t, "topicType"))) && (typeId.isEmpty() || typeId.equals(str(t, "topicTypeId")))
                    && (!onlySticky || num(t, "level") > 0)) {
                topics.add(t);
            }
        }
        return list(topics, str(p, "currentUserId"), (int) num(p, "offset"), (int) num(p, "length"));
    }

    private JsonElement userForum(ServerMain.Req r) {
        JsonObject p = r.json("params");
        String uid = str(p, "currentUserId").isEmpty() ? str(p, "userId") : str(p, "currentUserId");
        List<JsonObject> topics = new ArrayList<>();
        for (JsonObject t : db.all("topics")) {
            JsonObject g = "GROUP".equals(str(t, "topicType")) ? s.groups.group(str(t, "topicTypeId")) : null;
            if (uid.equals(str(t, "author_uid")) && g != null && num(g, "forumTag") > 0) {
                topics.add(t);
            }
        }
        return list(topics, uid, (int) num(p, "offset"), (int) num(p, "length"));
    }

    private JsonElement sticky(ServerMain.Req r) {
        JsonObject p = obj("topicType", r.str("topicType"), "topicTypeId", r.str("topicTypeId"),
                "currentUserId", r.str("currentUserId"));
        return find(p, true);
    }

    // ---- writing ----

    /** Stores a post; params as the app sends it (topicType, topicTypeId, author_uid, contents, picture). */
    JsonObject addTopic(JsonObject p) {
        String author = str(p, "author_uid").isEmpty() ? str(p, "currentUserId") : str(p, "author_uid");
        if (s.users.get(author) == null) {
            return err(809, "author not found");
        }
        if (str(p, "contents").isEmpty() && str(p, "content").isEmpty()) {
            return err(400, "contents is empty");
        }
        String id = String.valueOf(db.nextId("topics", 1));
        JsonObject t = p.deepCopy();
        t.addProperty("id", id);
        t.addProperty("author_uid", author);
        if (str(p, "contents").isEmpty()) {
            t.addProperty("contents", obj("contentType", str(p, "type").isEmpty() ? "TEXT" : str(p, "type"),
                    "content", str(p, "content")).toString());
        } else if (!p.get("contents").isJsonPrimitive()) {
            t.addProperty("contents", p.get("contents").toString());
        }
        if (p.has("picture") && !p.get("picture").isJsonPrimitive() && !p.get("picture").isJsonNull()) {
            t.addProperty("picture", p.get("picture").toString());
        } else if (str(p, "picture").isEmpty() && p.has("imgs")) {
            t.addProperty("picture", str(p, "imgs"));
        }
        t.addProperty("level", 0);
        t.addProperty("status", "1");
        t.addProperty("creationTime", Store.now());
        t.addProperty("lastUpdateTime", Store.now());
        db.put("topics", id, t);
        return ok(view(t, author));
    }

    private JsonElement comment(ServerMain.Req r) {
        JsonObject p = r.json("params");
        String tid = str(p, "topicId");
        JsonObject t = db.get("topics", tid);
        if (t == null) {
            return err(809, "topic not found");
        }
        if (s.users.get(str(p, "fromUserId")) == null) {
            return err(809, "user not found");
        }
        if (str(p, "content").trim().isEmpty() && str(p, "imgs").isEmpty()) {
            return err(400, "content is empty");
        }
        String id = String.valueOf(db.nextId("comments", 1));
        String to = str(p, "toUserId").isEmpty() || "0".equals(str(p, "toUserId")) ? str(t, "author_uid") : str(p, "toUserId");
        db.put("comments", id, obj("id", id, "topicId", tid, "content", str(p, "content"), "imgs", str(p, "imgs"),
                "fromUserId", str(p, "fromUserId"), "toUserId", to, "changTime", Store.now()));
        // the new comment: the app adds what comes back to the comments it shows
        List<JsonObject> added = comments(tid);
        added.removeIf(c -> !id.equals(str(c, "id")));
        return okList(added);
    }

    private JsonElement like(ServerMain.Req r) {
        String tid = r.str("topicId");
        String uid = r.str("userId");
        JsonObject t = db.get("topics", tid);
        if (t == null) {
            return err(809, "topic not found");
        }
        if (uid.equals(str(t, "author_uid"))) {
            return err(811, "cannot like your own post");
        }
        if (db.get("likes", tid + "_" + uid) != null) {
            return err(804, "already liked");
        }
        db.put("likes", tid + "_" + uid, obj("id", db.nextId("likes", 1), "topicId", tid, "fromUserId", uid,
                "toUserId", str(t, "author_uid"), "changTime", Store.now()));
        return ok(view(t, uid));
    }

    private boolean mayModerate(JsonObject t, String uid) {
        return uid.equals(str(t, "author_uid"))
                || ("GROUP".equals(str(t, "topicType")) && s.groups.isAdmin(str(t, "topicTypeId"), uid))
                || ("EVENT".equals(str(t, "topicType")) && s.events.isCreator(str(t, "topicTypeId"), uid));
    }

    private JsonElement delete(ServerMain.Req r) {
        String tid = r.str("topicId");
        JsonObject t = db.get("topics", tid);
        if (t == null) {
            return err(809, "topic not found");
        }
        if (!mayModerate(t, r.str("author_uid"))) {
            return err(811, "no permission");
        }
        db.remove("topics", tid);
        for (JsonObject c : db.all("comments")) {
            if (tid.equals(str(c, "topicId"))) {
                db.remove("comments", str(c, "id"));
            }
        }
        for (JsonObject l : db.all("likes")) {
            if (tid.equals(str(l, "topicId"))) {
                db.remove("likes", tid + "_" + str(l, "fromUserId"));
            }
        }
        return ok();
    }

    private JsonElement stick(ServerMain.Req r) {
        JsonObject t = db.get("topics", r.str("topicId"));
        String uid = r.str("currentUserId");
        if (t == null) {
            return err(809, "topic not found");
        }
        boolean admin = ("GROUP".equals(str(t, "topicType")) && s.groups.isAdmin(str(t, "topicTypeId"), uid))
                || ("EVENT".equals(str(t, "topicType")) && s.events.isCreator(str(t, "topicTypeId"), uid));
        if (!admin) {
            return err(811, "no permission");
        }
        boolean on = "STICKIE".equals(r.str("type"));
        if (on) {
            for (JsonObject other : db.all("topics")) {
                if (str(other, "topicType").equals(str(t, "topicType")) && str(other, "topicTypeId").equals(str(t, "topicTypeId"))
                        && num(other, "level") > 0) {
                    return err(804, "another post is pinned already");
                }
            }
        }
        t.addProperty("level", on ? 1 : 0);
        return ok(view(t, uid));
    }

    private JsonElement joinActivity(ServerMain.Req r) {
        JsonObject t = db.get("topics", r.str("topicId"));
        String uid = r.str("currentUserId");
        if (t == null || s.users.get(uid) == null) {
            return err(809, "topic or user not found");
        }
        JsonObject v = view(t, uid);
        JsonObject contents = Store.parseObject(str(v, "contents"));
        if (!"ACTIVITYNOTICE".equals(str(contents, "contentType"))) {
            return err(400, "not an activity");
        }
        if (!Store.bool(contents, "isAllowedApply")) {
            return err(820, "sign-up is over");
        }
        if (!t.has("joined")) {
            t.add("joined", new JsonArray());
        }
        for (JsonElement e : t.getAsJsonArray("joined")) {
            if (uid.equals(e.getAsString())) {
                return err(804, "already joined");
            }
        }
        t.getAsJsonArray("joined").add(uid);
        return ok(view(t, uid));
    }

    // ---- shares ----

    private JsonObject recordContents(JsonObject rec, String text) {
        return obj("contentType", "RECORD", "content", text, "recordId", str(rec, "recordId"),
                "mileage", num(rec, "mileage"), "timeCost", (long) num(rec, "timeCost"), "avgPace", num(rec, "avgPace"),
                "kilocalorie", num(rec, "kilocalorie"), "type", (int) num(rec, "type"), "startTime", str(rec, "startTime"));
    }

    private JsonObject shareRecordTo(JsonObject rec, String text, List<String> groupIds) {
        String uid = str(rec, "userId");
        List<JsonObject> posted = new ArrayList<>();
        for (String gid : groupIds) {
            if (s.groups.membership(gid, uid) == null) {
                return err(814, "not a member of group " + gid);
            }
        }
        for (String gid : groupIds) {
            JsonObject res = addTopic(obj("topicType", "GROUP", "topicTypeId", gid, "author_uid", uid,
                    "contents", recordContents(rec, text).toString(), "picture", ""));
            posted.add(res.getAsJsonArray("data").get(0).getAsJsonObject());
        }
        return okList(posted);
    }

    private JsonElement shareByRecord(ServerMain.Req r) {
        JsonObject rec = db.get("records", r.str("recordId"));
        if (rec == null || Store.bool(rec, "deleted")) {
            return err(809, "record not found");
        }
        if (Store.bool(rec, "autoShared")) {
            return err(804, "record shared already");
        }
        rec.addProperty("autoShared", true);
        return shareRecordTo(rec, "", s.groups.autoShareGroups(str(rec, "userId")));
    }

    private JsonElement shareRecord(ServerMain.Req r) {
        JsonObject rec = db.get("records", r.str("recordId"));
        if (rec == null || Store.bool(rec, "deleted")) {
            return err(809, "record not found");
        }
        List<String> groups = Store.strings(r.str("groupIds"));
        if (groups.isEmpty()) {
            return err(400, "no group given");
        }
        return shareRecordTo(rec, r.str("content"), groups);
    }

    private JsonElement shareEvent(ServerMain.Req r) {
        String uid = r.str("currentUserId");
        JsonObject e = s.events.event(r.str("eventId"));
        if (e == null) {
            return err(809, "event not found");
        }
        List<JsonObject> posted = new ArrayList<>();
        for (String gid : Store.strings(r.str("groupIds"))) {
            if (s.groups.membership(gid, uid) == null) {
                return err(814, "not a member of group " + gid);
            }
            JsonObject res = addTopic(obj("topicType", "GROUP", "topicTypeId", gid, "author_uid", uid,
                    "contents", obj("contentType", "EVENT", "content", r.str("content"), "eventId", str(e, "eventId")).toString(),
                    "picture", str(e, "logo").isEmpty() ? "" : "[\"" + str(e, "logo") + "\"]"));
            posted.add(res.getAsJsonArray("data").get(0).getAsJsonObject());
        }
        return okList(posted);
    }

    private JsonElement runAppoint(ServerMain.Req r) {
        String uid = r.str("currentUserId");
        String gid = r.str("groupId");
        if (s.groups.group(gid) == null) {
            return err(809, "group not found");
        }
        if (s.groups.membership(gid, uid) == null) {
            return err(814, "not a member of the group");
        }
        JsonObject activity = r.json("params");
        if (str(activity, "activityName").isEmpty()) {
            return err(400, "activityName is empty");
        }
        activity.addProperty("contentType", "ACTIVITYNOTICE");
        return addTopic(obj("topicType", "GROUP", "topicTypeId", gid, "author_uid", uid,
                "contents", activity.toString(), "picture", r.str("pictures")));
    }
}
