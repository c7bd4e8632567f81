// Server stand-in for the app's backend: groups ("circles"). Groups with members and their roles
// (ADMIN, MEMBER, SYSTEM), join applications answered by the admins (request messages, HTTP or MQTT),
// bans, auto-share, member and group ranks from the stored sport records, search, tags, upgrades. A system
// circle is one whose manager holds the SYSTEM role: an operator sets accessControlType "SYSTEM" on that
// member in the data folder's groupMembers collection.
package com.ixmevia.hipal.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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

class Groups {

    /** The app's circle levels by member limit (CircleUpdateActivity, AboutCircleLevel): a new circle is level 1. */
    static final int[] LEVELS = {150, 300, 600, 1500, 3000};
    static final int DEFAULT_MAX_MEMBERS = LEVELS[0];
    /** Keys of a group that users/updateGroup and addGroup take from the app. */
    private static final String[] EDITABLE = {"name", "description", "activityType", "base", "city", "logoPath", "maxMembers",
            "remark", "slogan", "type", "lat", "lng", "applyOptions", "isAudit", "forumTag", "parentId", "accessControlType"};

    private final ServerMain s;
    private final Store db;

    Groups(ServerMain s) {
        this.s = s;
        this.db = s.store;
        s.route("groups/getGroups", this::getGroups);
        s.route("groups/getRecommendGroups", r -> list(recommended(r.str("userId"), 0, 0), r, r.num("offset", 0), r.num("length", 20)));
        s.route("groups/getAppHomeGroups", this::appHome);
        s.route("groups/getHotGroup", r -> list(hot(), r, 0, 10));
        s.route("groups/getForumGroups", this::forum);
        s.route("groups/getSearchTags", this::tags);
        s.route("groups/searchGroupTag", this::searchTag);
        s.route("groups/searchGroups", this::search);
        s.route("groups/getGroup", this::getGroup);
        s.route("groups/addGroup", this::addGroup);
        s.route("groups/updateGroup", this::updateGroup);
        s.route("groups/addGroupMembers", this::join);
        s.route("groups/exitGroupByMembers", r -> leave(r.str("groupId"), r.str("userId")));
        s.route("groups/dismissGroup", this::dismiss);
        s.route("groups/findGroupMembers", this::members);
        s.route("groups/deleteMultiGroupMembers", this::deleteMulti);
        s.route("groups/updateMultiGroupMembers", this::updateMulti);
        s.route("groups/deleteGroupMembers", this::deleteOne);
        s.route("groups/auditGroupMembers", this::audit);
        s.route("groups/getMembersRank", this::membersRank);
        s.route("groups/getGroupRank", this::groupRank);
        s.route("groups/exportMembersRank", this::exportRank);
        s.route("groups/updateAutoShareStatus", this::autoShare);
        s.route("groups/upgradeGroupFromMileage", this::upgrade);
        s.route("groups/getGroupsForControlType", this::forControlType);
        s.route("groups/getUserOrg", r -> list(mine(r.str("userId")), r, 0, 0));
    }

    // ---- membership ----

    JsonObject group(String gid) {
        return db.get("groups", gid);
    }

    JsonObject membership(String gid, String uid) {
        JsonObject m = db.get("groupMembers", gid + "_" + uid);
        return m != null && num(m, "status") == 1 ? m : null;
    }

    String role(String gid, String uid) {
        JsonObject m = membership(gid, uid);
        return m == null ? "" : str(m, "accessControlType");
    }

    boolean isAdmin(String gid, String uid) {
        String role = role(gid, uid);
        return "ADMIN".equals(role) || "SYSTEM".equals(role);
    }

    List<String> memberIds(String gid) {
        List<String> list = new ArrayList<>();
        for (JsonObject m : db.all("groupMembers")) {
            if (gid.equals(str(m, "groupId")) && num(m, "status") == 1) {
                list.add(str(m, "userId"));
            }
        }
        return list;
    }

    private List<String> adminIds(String gid) {
        List<String> list = new ArrayList<>();
        for (String uid : memberIds(gid)) {
            if (isAdmin(gid, uid)) {
                list.add(uid);
            }
        }
        return list;
    }

    /** Groups the user is a member of, oldest membership first. */
    List<JsonObject> mine(String uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : db.all("groupMembers")) {
            JsonObject g = group(str(m, "groupId"));
            if (uid.equals(str(m, "userId")) && num(m, "status") == 1 && g != null) {
                list.add(g);
            }
        }
        return list;
    }

    private void addMember(String gid, String uid, String role) {
        String now = Store.now();
        db.put("groupMembers", gid + "_" + uid, obj("groupId", gid, "userId", uid, "accessControlType", role,
                "status", 1, "isAutoShare", 0, "forumTag", (int) num(group(gid), "forumTag"),
                "createTime", now, "lastUpdateTime", now));
    }

    private double totalMileage(String gid, long from) {
        double m = 0;
        for (String uid : memberIds(gid)) {
            m += s.records.mileage(uid, from, Long.MAX_VALUE);
        }
        return m;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- views ----

    /** The group as the app reads it, with the viewer's role and the totals computed now. */
    JsonObject view(JsonObject g, String viewer, double lat, double lng) {
        String gid = str(g, "groupId");
        JsonObject v = Store.withDefaults(g, "name", "", "description", "", "activityType", 0, "base", "", "city", "",
                "createTime", "", "lastUpdateTime", "", "groupSystemId", "", "groupSystemName", "", "logoPath", "",
                "maxMembers", DEFAULT_MAX_MEMBERS, "remark", "", "slogan", "", "type", "", "lat", "", "lng", "",
                "applyOptions", "", "isAudit", 0, "certified", 0, "forumTag", 0, "parentId", "", "level", 1, "status", 1);
        JsonObject m = membership(gid, viewer);
        String role = m == null ? "" : str(m, "accessControlType");
        if (m == null) {
            for (JsonObject a : db.all("groupApplies")) {
                if (gid.equals(str(a, "groupId")) && viewer.equals(str(a, "userId")) && num(a, "status") == 0) {
                    role = "PENDING_AUDIT";
                }
            }
        }
        List<String> members = memberIds(gid);
        v.addProperty("id", gid);
        v.addProperty("totalMembers", members.size());
        v.addProperty("totalMileage", (int) Math.round(totalMileage(gid, 0)));
        v.addProperty("userFromGroupRole", role);
        v.addProperty("groupUser", m != null);
        v.addProperty("accessControlType", role);
        v.addProperty("isAutoShare", m == null ? 0 : (int) num(m, "isAutoShare"));
        v.addProperty("isShareSportRecord", m != null && num(m, "isAutoShare") == 1);
        int place = 0;
        if (m != null) {
            for (JsonObject row : s.users.rankRows(members, 0, Long.MAX_VALUE)) {
                if (viewer.equals(str(row, "userId"))) {
                    place = (int) num(row, "topNum");
                }
            }
        }
        v.addProperty("userFromGroupTop", place);
        v.addProperty("eventNumber", s.events.countForGroup(gid));
        double glat = num(g, "lat");
        double glng = num(g, "lng");
        v.addProperty("relativeDistance", (lat == 0 && lng == 0) || (glat == 0 && glng == 0) ? ""
                : String.format(Locale.ROOT, "%.1f", distanceKm(lat, lng, glat, glng)));
        JsonArray children = new JsonArray();
        JsonArray childIds = new JsonArray();
        for (JsonObject c : db.all("groups")) {
            if (gid.equals(str(c, "parentId"))) {
                childIds.add(str(c, "groupId"));
                children.add(obj("groupId", str(c, "groupId"), "name", str(c, "name"), "logoPath", str(c, "logoPath")));
            }
        }
        v.add("childIds", childIds);
        v.add("childList", children);
        JsonObject parent = group(str(g, "parentId"));
        v.add("parentGroup", parent == null ? new JsonObject()
                : obj("groupId", str(parent, "groupId"), "name", str(parent, "name"), "logoPath", str(parent, "logoPath")));
        return v;
    }

    private JsonObject list(List<JsonObject> groups, ServerMain.Req r, int offset, int length) {
        String viewer = r.has("userId") ? r.str("userId") : r.str("currentUserId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : Store.page(groups, offset, length)) {
            out.add(view(g, viewer, r.dbl("lat"), r.dbl("lng")));
        }
        return okList(out);
    }

    private List<JsonObject> recommended(String uid, double lat, double lng) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : db.all("groups")) {
            if (membership(str(g, "groupId"), uid) == null) {
                list.add(g);
            }
        }
        if (lat != 0 || lng != 0) {
            list.sort(Comparator.comparingDouble(g -> num(g, "lat") == 0 && num(g, "lng") == 0 ? Double.MAX_VALUE
                    : distanceKm(lat, lng, num(g, "lat"), num(g, "lng"))));
        } else {
            list.sort(Comparator.comparingInt((JsonObject g) -> memberIds(str(g, "groupId")).size()).reversed());
        }
        return list;
    }

    private List<JsonObject> hot() {
        List<JsonObject> list = db.all("groups");
        list.sort(Comparator.comparingInt((JsonObject g) -> memberIds(str(g, "groupId")).size())
                .thenComparingDouble(g -> totalMileage(str(g, "groupId"), 0)).reversed());
        return list;
    }

    // ---- lists ----

    private JsonElement getGroups(ServerMain.Req r) {
        String uid = r.str("userId");
        String type = r.str("type");
        List<JsonObject> groups = "RECOMMEND_GROUPS".equals(type) ? recommended(uid, r.dbl("lat"), r.dbl("lng")) : mine(uid);
        return list(groups, r, r.num("offset", 0), r.num("length", 20));
    }

    private JsonElement appHome(ServerMain.Req r) {
        String uid = r.str("userId");
        List<JsonObject> groups = mine(uid);
        for (JsonObject g : recommended(uid, r.dbl("lat"), r.dbl("lng"))) {
            if (groups.size() >= 10) {
                break;
            }
            groups.add(g);
        }
        JsonObject reply = list(groups, r, 0, 0);
        // the new code's sections: MINE, then NEARBY (within 50 km of the user), then HOT
        List<JsonObject> mine = mine(uid);
        List<JsonObject> sorted = new ArrayList<>();
        for (String section : new String[]{"MINE", "NEARBY", "HOT"}) {
            for (int i = 0; i < groups.size(); i++) {
                JsonObject g = groups.get(i);
                boolean near = (r.dbl("lat") != 0 || r.dbl("lng") != 0) && (num(g, "lat") != 0 || num(g, "lng") != 0)
                        && distanceKm(r.dbl("lat"), r.dbl("lng"), num(g, "lat"), num(g, "lng")) <= 50;
                String type = mine.contains(g) ? "MINE" : near ? "NEARBY" : "HOT";
                if (type.equals(section)) {
                    JsonObject v = reply.getAsJsonArray("data").get(i).getAsJsonObject();
                    v.addProperty("type", type);
                    sorted.add(v);
                }
            }
        }
        return okList(sorted);
    }

    private JsonElement forum(ServerMain.Req r) {
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject g : db.all("groups")) {
            if (num(g, "forumTag") > 0) {
                groups.add(g);
            }
        }
        groups.sort(Comparator.comparingDouble(g -> num(g, "forumTag")));
        return list(groups, r, 0, 0);
    }

    private JsonElement tags(ServerMain.Req r) {
        Set<String> cities = new LinkedHashSet<>();
        for (JsonObject g : db.all("groups")) {
            if (!str(g, "city").isEmpty()) {
                cities.add(str(g, "city"));
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (String c : cities) {
            list.add(obj("key", c, "value", c, "tagName", c));
        }
        return okList(list);
    }

    private JsonElement searchTag(ServerMain.Req r) {
        String key = r.str("key");
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject g : db.all("groups")) {
            if (!key.isEmpty() && (key.equals(str(g, "city")) || str(g, "name").contains(key))) {
                groups.add(g);
            }
        }
        return list(groups, r, 0, 0);
    }

    private JsonElement search(ServerMain.Req r) {
        String k = r.str("keyword").toLowerCase(Locale.ROOT);
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject g : db.all("groups")) {
            if (!k.isEmpty() && (str(g, "name").toLowerCase(Locale.ROOT).contains(k)
                    || str(g, "description").toLowerCase(Locale.ROOT).contains(k) || k.equals(str(g, "groupId")))) {
                groups.add(g);
            }
        }
        return list(groups, r, r.num("offset", 0), r.num("length", 20));
    }

    private JsonElement getGroup(ServerMain.Req r) {
        JsonObject g = group(r.str("groupId"));
        if (g == null) {
            return err(809, "group not found");
        }
        return ok(view(g, r.str("userId"), 0, 0));
    }

    private JsonElement forControlType(ServerMain.Req r) {
        String uid = r.str("userId");
        String type = r.str("accessControlType");
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject g : mine(uid)) {
            String role = role(str(g, "groupId"), uid);
            if (type.isEmpty() || type.contains(role)) {
                groups.add(g);
            }
        }
        return list(groups, r, 0, 0);
    }

    // ---- create, change, dismiss ----

    private boolean nameTaken(String name, String exceptGid) {
        for (JsonObject g : db.all("groups")) {
            if (str(g, "name").equalsIgnoreCase(name) && !str(g, "groupId").equals(exceptGid)) {
                return true;
            }
        }
        return false;
    }

    private void copyEditable(JsonObject from, JsonObject to) {
        for (String k : EDITABLE) {
            if (from.has(k) && !from.get(k).isJsonNull()) {
                to.add(k, from.get(k));
            }
        }
        if (num(to, "maxMembers") <= 0) {
            to.addProperty("maxMembers", DEFAULT_MAX_MEMBERS);
        }
        to.addProperty("maxMembers", (int) num(to, "maxMembers"));
        to.addProperty("isAudit", (int) num(to, "isAudit"));
        to.addProperty("forumTag", (int) num(to, "forumTag"));
        to.remove("accessControlType");
    }

    private JsonElement addGroup(ServerMain.Req r) {
        String uid = r.str("userId");
        JsonObject p = r.json("params");
        if (s.users.get(uid) == null) {
            return err(809, "user not found");
        }
        String name = str(p, "name").trim();
        if (name.isEmpty()) {
            return err(400, "name is empty");
        }
        if (nameTaken(name, "")) {
            return err(804, "a group with this name exists");
        }
        String gid = String.valueOf(db.nextId("groupId", 1001));
        JsonObject g = new JsonObject();
        copyEditable(p, g);
        String now = Store.now();
        g.addProperty("groupId", gid);
        g.addProperty("name", name);
        g.addProperty("creator", uid);
        g.addProperty("createTime", now);
        g.addProperty("lastUpdateTime", now);
        db.put("groups", gid, g);
        addMember(gid, uid, "ADMIN");
        ServerMain.log("group " + gid + " '" + name + "' created by " + uid);
        return ok(view(g, uid, 0, 0));
    }

    private JsonElement updateGroup(ServerMain.Req r) {
        String uid = r.str("userId");
        JsonObject p = r.json("params");
        JsonObject g = group(str(p, "groupId"));
        if (g == null) {
            return err(809, "group not found");
        }
        if (!isAdmin(str(g, "groupId"), uid)) {
            return err(814, "no permission");
        }
        if (p.has("name") && nameTaken(str(p, "name"), str(g, "groupId"))) {
            return err(804, "a group with this name exists");
        }
        int members = memberIds(str(g, "groupId")).size();
        copyEditable(p, g);
        if (num(g, "maxMembers") < members) {
            g.addProperty("maxMembers", members);
        }
        g.addProperty("lastUpdateTime", Store.now());
        return ok(view(g, uid, 0, 0));
    }

    private JsonObject leave(String gid, String uid) {
        JsonObject m = membership(gid, uid);
        if (m == null) {
            return err(814, "not a member");
        }
        db.remove("groupMembers", gid + "_" + uid);
        List<String> left = memberIds(gid);
        if (left.isEmpty()) {
            db.remove("groups", gid);
            ServerMain.log("group " + gid + " removed: last member left");
        } else if (adminIds(gid).isEmpty()) {
            // the longest-standing member takes over
            db.get("groupMembers", gid + "_" + left.get(0)).addProperty("accessControlType", "ADMIN");
        }
        return ok();
    }

    private JsonElement dismiss(ServerMain.Req r) {
        String gid = r.str("groupId");
        String uid = r.str("userId");
        JsonObject g = group(gid);
        if (g == null) {
            return err(809, "group not found");
        }
        if (!isAdmin(gid, uid)) {
            // a plain member leaves the group
            return leave(gid, uid);
        }
        for (String member : memberIds(gid)) {
            db.remove("groupMembers", gid + "_" + member);
            if (!member.equals(uid)) {
                s.messages.send("user_" + uid, member, Messages.GROUP_NOTICE,
                        Messages.content(str(g, "name"), str(g, "logoPath"), "The group " + str(g, "name") + " was dismissed"),
                        obj("groupId", gid));
            }
        }
        db.remove("groups", gid);
        ServerMain.log("group " + gid + " dismissed by " + uid);
        return ok();
    }

    // ---- joining ----

    private JsonElement join(ServerMain.Req r) {
        String uid = r.str("userId");
        String gid = r.str("groupId");
        JsonObject g = group(gid);
        JsonObject u = s.users.get(uid);
        if (g == null || u == null) {
            return err(809, "group or user not found");
        }
        if (membership(gid, uid) != null) {
            return err(851, "already a member");
        }
        JsonObject old = db.get("groupMembers", gid + "_" + uid);
        if (old != null && num(old, "status") == 3) {
            return err(811, "banned from this group");
        }
        if (memberIds(gid).size() >= num(g, "maxMembers")) {
            return err(817, "group is full");
        }
        if (num(g, "isAudit") != 1) {
            addMember(gid, uid, "MEMBER");
            return ok(view(g, uid, 0, 0));
        }
        for (JsonObject a : db.all("groupApplies")) {
            if (gid.equals(str(a, "groupId")) && uid.equals(str(a, "userId")) && num(a, "status") == 0) {
                return err(804, "already applied");
            }
        }
        String id = String.valueOf(db.nextId("groupApplies", 1));
        db.put("groupApplies", id, obj("id", id, "groupId", gid, "userId", uid, "message", r.str("message"),
                "status", 0, "createTime", Store.now()));
        String nick = str(u, "nickName");
        String text = nick + " asks to join " + str(g, "name") + (r.has("message") ? ": " + r.str("message") : "");
        for (String admin : adminIds(gid)) {
            s.messages.send(uid, admin, Messages.GROUP_APPLY,
                    Messages.content(nick, str(u, "logoUrl"), text, "userId", uid, "groupId", gid,
                            "groupName", str(g, "name"), "auditEventId", Integer.parseInt(id), "message", r.str("message")),
                    obj("groupId", gid, "auditEventId", id));
        }
        return ok(view(g, uid, 0, 0));
    }

    /** An admin (by) accepts or refuses the open application of uid to gid. */
    JsonObject decide(String gid, String uid, String by, boolean yes) {
        JsonObject g = group(gid);
        if (g == null) {
            return err(809, "group not found");
        }
        if (!isAdmin(gid, by)) {
            return err(814, "no permission");
        }
        JsonObject a = null;
        for (JsonObject x : db.all("groupApplies")) {
            if (gid.equals(str(x, "groupId")) && uid.equals(str(x, "userId")) && num(x, "status") == 0) {
                a = x;
            }
        }
        if (a == null) {
            return err(809, "no open application");
        }
        if (yes && memberIds(gid).size() >= num(g, "maxMembers")) {
            return err(817, "group is full");
        }
        a.addProperty("status", yes ? 1 : 2);
        a.addProperty("answeredBy", by);
        if (yes) {
            addMember(gid, uid, "MEMBER");
        }
        s.messages.closeRequests(Messages.GROUP_APPLY, "auditEventId", str(a, "id"));
        for (String admin : adminIds(gid)) {
            s.messages.signal(admin, Messages.GROUP_AUDITED, obj("groupId", gid, "toUserId", uid));
        }
        s.messages.send("group_" + gid, uid, yes ? Messages.GROUP_AUDITED : Messages.GROUP_AUDITED + 1,
                Messages.content(str(g, "name"), str(g, "logoPath"),
                        (yes ? "Welcome to " : "Your application was declined by ") + str(g, "name"), "groupId", gid),
                obj("groupId", gid));
        return ok(view(g, uid, 0, 0));
    }

    private JsonElement audit(ServerMain.Req r) {
        String by = r.str("currentUserId");
        String gid = r.str("groupId");
        boolean yes = r.bool("isAudit");
        List<String> uids = r.has("userIdParams") ? Store.strings(r.str("userIdParams")) : new ArrayList<>();
        if (uids.isEmpty() && r.has("userIdParams")) {
            uids.add(r.str("userIdParams"));
        }
        if (r.has("userId")) {
            uids.add(r.str("userId"));
        }
        if (uids.isEmpty()) {
            return err(400, "no user given");
        }
        JsonObject last = null;
        for (String uid : uids) {
            last = decide(gid, uid, by, yes);
            if (!Store.bool(last, "success")) {
                return last;
            }
        }
        return last;
    }

    // ---- members ----

    private JsonObject memberRow(String gid, JsonObject row) {
        JsonObject m = membership(gid, str(row, "userId"));
        JsonObject u = s.users.view(s.users.get(str(row, "userId")), "");
        for (String k : u.keySet()) {
            if (!row.has(k)) {
                row.add(k, u.get(k));
            }
        }
        row.addProperty("groupId", gid);
        row.addProperty("accessControlType", m == null ? "" : str(m, "accessControlType"));
        row.addProperty("isAutoShare", m == null ? 0 : (int) num(m, "isAutoShare"));
        row.addProperty("forumTag", (int) num(group(gid), "forumTag"));
        row.addProperty("status", m == null ? 0 : (int) num(m, "status"));
        return row;
    }

    private JsonElement members(ServerMain.Req r) {
        String gid = r.str("groupId");
        if (group(gid) == null) {
            return err(809, "group not found");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : s.users.rankRows(memberIds(gid), 0, Long.MAX_VALUE)) {
            rows.add(memberRow(gid, row));
        }
        // admins first, then by mileage
        rows.sort(Comparator.comparingInt((JsonObject o) -> "MEMBER".equals(str(o, "accessControlType")) ? 1 : 0)
                .thenComparingDouble(o -> num(o, "topNum")));
        return okList(Store.page(rows, r.num("offset", 0), r.num("length", 20)));
    }

    private JsonObject removeMembers(String gid, String by, List<String> uids, String status) {
        if (group(gid) == null) {
            return err(809, "group not found");
        }
        if (!isAdmin(gid, by)) {
            return err(814, "no permission");
        }
        for (String uid : uids) {
            JsonObject m = membership(gid, uid);
            if (m == null || uid.equals(by)) {
                continue;
            }
            if ("3".equals(status)) {
                m.addProperty("status", 3);  // banned: kept to refuse a new application
            } else {
                db.remove("groupMembers", gid + "_" + uid);
            }
            s.messages.send("group_" + gid, uid, Messages.GROUP_NOTICE,
                    Messages.content(str(group(gid), "name"), str(group(gid), "logoPath"),
                            "You were removed from " + str(group(gid), "name")), obj("groupId", gid));
        }
        return ok();
    }

    private JsonElement deleteMulti(ServerMain.Req r) {
        return removeMembers(r.str("groupId"), r.str("currentUserId"), Store.strings(r.str("userIds")), r.str("status"));
    }

    private JsonElement deleteOne(ServerMain.Req r) {
        return removeMembers(r.str("groupId"), r.str("currentUserId"), List.of(r.str("userId")), r.str("status"));
    }

    private JsonElement updateMulti(ServerMain.Req r) {
        String gid = r.str("groupId");
        String role = r.str("accessControlType");
        if (!"ADMIN".equals(role) && !"MEMBER".equals(role)) {
            return err(400, "accessControlType must be ADMIN or MEMBER");
        }
        if (!isAdmin(gid, r.str("currentUserId"))) {
            return err(814, "no permission");
        }
        for (String uid : Store.strings(r.str("userIds"))) {
            JsonObject m = membership(gid, uid);
            if (m != null && !"SYSTEM".equals(str(m, "accessControlType"))) {
                m.addProperty("accessControlType", role);
                m.addProperty("lastUpdateTime", Store.now());
            }
        }
        if (adminIds(gid).isEmpty()) {
            membership(gid, r.str("currentUserId")).addProperty("accessControlType", "ADMIN");
        }
        return ok();
    }

    private JsonElement autoShare(ServerMain.Req r) {
        JsonObject m = membership(r.str("groupId"), r.str("currentUserId"));
        if (m == null) {
            return err(814, "not a member");
        }
        m.addProperty("isAutoShare", r.bool("isAutoShare") ? 1 : 0);
        return ok();
    }

    /** Groups of the user that take the user's records automatically (shares/shareByRecord). */
    List<String> autoShareGroups(String uid) {
        List<String> list = new ArrayList<>();
        for (JsonObject g : mine(uid)) {
            if (num(membership(str(g, "groupId"), uid), "isAutoShare") == 1) {
                list.add(str(g, "groupId"));
            }
        }
        return list;
    }

    // ---- ranks ----

    private JsonElement membersRank(ServerMain.Req r) {
        String gid = r.str("groupId");
        if (group(gid) == null) {
            return err(809, "group not found");
        }
        long from = Store.periodStart(r.str("calType"));
        long to = Long.MAX_VALUE;
        // the rank's month pages: the month before this one, and the one before that
        int back = "ONE_MONTHS_AGO".equals(r.str("calType")) ? 1 : "TWO_MONTHS_AGO".equals(r.str("calType")) ? 2 : 0;
        if (back > 0) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTimeInMillis(Store.periodStart("MONTH"));
            c.add(java.util.Calendar.MONTH, -back);
            from = c.getTimeInMillis();
            c.add(java.util.Calendar.MONTH, 1);
            to = c.getTimeInMillis() - 1;
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : s.users.rankRows(memberIds(gid), from, to)) {
            rows.add(memberRow(gid, row));
        }
        return okList(Store.page(rows, r.num("offset", 0), r.num("length", 0)));
    }

    private JsonElement groupRank(ServerMain.Req r) {
        long from = Store.periodStart(r.str("type"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : db.all("groups")) {
            JsonObject v = view(g, r.str("userId"), 0, 0);
            v.addProperty("totalMileage", (int) Math.round(totalMileage(str(g, "groupId"), from)));
            rows.add(v);
        }
        rows.sort(Comparator.comparingDouble((JsonObject o) -> num(o, "totalMileage")).reversed());
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("topNum", i + 1);
        }
        return okList(rows);
    }

    private JsonElement exportRank(ServerMain.Req r) throws Exception {
        String gid = r.str("groupId");
        JsonObject g = group(gid);
        JsonObject u = s.users.get(r.str("userId"));
        if (g == null || u == null) {
            return err(809, "group or user not found");
        }
        if (!isAdmin(gid, r.str("userId"))) {
            return err(814, "no permission");
        }
        if (str(u, "email").isEmpty()) {
            return err(400, "no e-mail address to send the rank to");
        }
        StringBuilder csv = new StringBuilder("place,userId,nickName,metres\n");
        for (JsonObject row : s.users.rankRows(memberIds(gid), 0, Long.MAX_VALUE)) {
            csv.append((int) num(row, "topNum")).append(',').append(str(row, "userId")).append(',')
                    .append(str(row, "nickName").replace(",", " ")).append(',').append(num(row, "totalMileage")).append('\n');
        }
        String name = "exports/group-" + gid + "-rank-" + System.currentTimeMillis() + ".csv";
        File f = new File(s.filesDir, name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), csv.toString().getBytes(StandardCharsets.UTF_8));
        ServerMain.log("mail to " + str(u, "email") + ": rank of group " + gid + " at " + s.base() + "files/" + name);
        return ok(obj("url", s.base() + "files/" + name, "email", str(u, "email")));
    }

    private JsonElement upgrade(ServerMain.Req r) {
        String gid = r.str("groupId");
        JsonObject g = group(gid);
        if (g == null) {
            return err(809, "group not found");
        }
        if (!isAdmin(gid, r.str("userId"))) {
            return err(814, "no permission");
        }
        int old = (int) num(g, "maxMembers");
        // the next level takes more than (limit - 20) members who ran more than 100 km each of those places together
        int earned = old;
        for (int i = 0; i + 1 < LEVELS.length; i++) {
            if (LEVELS[i] == old && memberIds(gid).size() > old - 20 && totalMileage(gid, 0) > (old - 20) * 100000.0) {
                earned = LEVELS[i + 1];
            }
        }
        boolean upgrade = earned > old;
        if (upgrade && !r.bool("isCheck")) {
            g.addProperty("maxMembers", earned);
            g.addProperty("lastUpdateTime", Store.now());
        }
        return ok(obj("upgrade", upgrade, "oldMaxMembers", old, "newMaxMembers", Math.max(old, earned)));
    }
}
