// Server stand-in for the app's backend: events and campaigns. Events with their sign-up window,
// members (users, or whole groups), applications answered by the creator, member ranks and event
// records computed from the stored sport records of the event's time, searches and rank exports.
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

class Events {

    private final ServerMain s;
    private final Store db;

    Events(ServerMain s) {
        this.s = s;
        this.db = s.store;
        s.route("events/getEvents", this::getEvents);
        s.route("events/getRecommendEvents", r -> list(recommended(), r, r.num("offset", 0), r.num("length", 20)));
        s.route("events/getAboutEvents", this::about);
        s.route("events/getIndirectEvents", this::indirect);
        s.route("events/getEventIds", this::eventIds);
        s.route("events/getEvent", this::getEvent);
        s.route("events/searchEvents", this::search);
        s.route("events/addEvent", this::addEvent);
        s.route("events/updateEvent", this::updateEvent);
        s.route("events/getBaseEvent", this::baseEvent);
        s.route("events/getHomePageEvent", this::home);
        s.route("events/getAppHomeEvents", this::home);
        s.route("events/getEventRecords", this::eventRecords);
        s.route("events/getEventforGroupMembers", this::groupMembersRank);
        s.route("eventMember/getEventMembers", this::members);
        s.route("eventMember/addEventMember", this::addMember);
        s.route("eventMember/exitEventForUser", this::exit);
        s.route("eventMember/getEventMemberRank2UserId", this::myRank);
        s.route("eventCloudHub/exportRank", r -> export(r, ""));
        s.route("eventReport/exportToEmail", r -> export(r, r.str("webUrl")));
    }

    JsonObject event(String eid) {
        return db.get("events", eid);
    }

    // ---- membership ----

    private List<JsonObject> rows(String eid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : db.all("eventMembers")) {
            if (eid.equals(str(m, "eventId"))) {
                list.add(m);
            }
        }
        return list;
    }

    private JsonObject userRow(String eid, String uid) {
        for (JsonObject m : rows(eid)) {
            if ("USER".equals(str(m, "applyType")) && uid.equals(str(m, "applyId"))) {
                return m;
            }
        }
        return null;
    }

    private JsonObject groupRow(String eid, String gid) {
        for (JsonObject m : rows(eid)) {
            if ("GROUP".equals(str(m, "applyType")) && gid.equals(str(m, "applyId"))) {
                return m;
            }
        }
        return null;
    }

    boolean isCreator(String eid, String uid) {
        return uid.equals(str(event(eid), "creator"));
    }

    /** Users taking part: approved user members and the members of approved groups. */
    List<String> memberIds(String eid) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject m : rows(eid)) {
            if (num(m, "status") != 1) {
                continue;
            }
            if ("GROUP".equals(str(m, "applyType"))) {
                ids.addAll(s.groups.memberIds(str(m, "applyId")));
            } else {
                ids.add(str(m, "applyId"));
            }
        }
        return new ArrayList<>(ids);
    }

    int countForGroup(String gid) {
        int n = 0;
        for (JsonObject e : db.all("events")) {
            if (gid.equals(str(e, "groupId")) || groupRow(str(e, "eventId"), gid) != null) {
                n++;
            }
        }
        return n;
    }

    private long from(JsonObject e) {
        return Math.max(0, Store.time(str(e, "startTime")));
    }

    private long to(JsonObject e) {
        long t = Store.time(str(e, "endTime"));
        return t < 0 ? Long.MAX_VALUE : t;
    }

    private boolean ended(JsonObject e) {
        return Store.bool(e, "closed") || to(e) < System.currentTimeMillis();
    }

    // ---- views ----

    JsonObject view(JsonObject e, String viewer) {
        String eid = str(e, "eventId");
        long now = System.currentTimeMillis();
        long applyStart = Store.time(str(e, "applyStartTime"));
        long applyEnd = Store.time(str(e, "applyEndTime"));
        if (applyEnd < 0) {
            applyEnd = Store.time(str(e, "startTime"));
        }
        boolean closed = Store.bool(e, "closed");
        boolean startSignup = applyStart < 0 || now >= applyStart;
        boolean endSignup = applyEnd >= 0 && now > applyEnd;
        boolean getOn = now >= from(e) && now <= to(e) && !closed;
        boolean expired = to(e) < now;
        int total = memberIds(eid).size();
        boolean full = num(e, "maxMembers") > 0 && total >= num(e, "maxMembers");
        JsonObject v = Store.withDefaults(e, "name", "", "logo", "", "city", "", "lat", 0, "lng", 0, "startTime", "",
                "endTime", "", "applyStartTime", "", "applyEndTime", "", "detail", "", "awardDetail", "", "awardRule", "",
                "organizers", "", "creator", "", "recommendedLevel", 0, "runType", 0, "joinScope", "USER", "visable", 1,
                "isAudit", 0, "maxMembers", 0, "applyOptions", "", "targetMileage", 0, "base", "", "createTime", "",
                "lastUpdateTime", "", "groupId", "");
        v.addProperty("id", eid);
        v.addProperty("title", str(v, "name"));
        v.addProperty("activityName", str(v, "name"));
        v.addProperty("logoUrl", str(v, "logo"));
        v.addProperty("rallyPoint", str(v, "base"));
        v.addProperty("content", str(v, "detail"));
        JsonArray options = Store.parseArray(str(v, "applyOptions"));
        v.add("applyOptionList", options == null ? new JsonArray() : options);
        v.addProperty("totalMembers", total);
        v.addProperty("closed", closed || expired);
        v.addProperty("expired", expired);
        v.addProperty("getOn", getOn);
        v.addProperty("startSignup", startSignup);
        v.addProperty("endSignup", endSignup);
        v.addProperty("signup", startSignup && !endSignup && !closed && !expired && !full);
        v.addProperty("distanceEndTimeSeconds", to(e) == Long.MAX_VALUE ? 0 : Math.max(0, (to(e) - now) / 1000));
        JsonObject mine = userRow(eid, viewer);
        boolean member = memberIds(eid).contains(viewer);
        v.addProperty("member", member);
        v.addProperty("role", mine == null ? (member ? "MEMBER" : "") : str(mine, "userRole"));
        v.addProperty("memberStatus", mine == null ? (member ? 1 : -1) : (int) num(mine, "status"));
        // the app reads status as the viewer's sign-up (1 accepted, 0 waiting for the creator's answer)
        v.addProperty("status", mine == null ? (member ? 1 : -1) : (int) num(mine, "status"));
        return v;
    }

    private JsonObject list(List<JsonObject> events, ServerMain.Req r, int offset, int length) {
        String viewer = r.has("userId") ? r.str("userId") : r.has("currentUserId") ? r.str("currentUserId") : r.str("applyId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : Store.page(events, offset, length)) {
            out.add(view(e, viewer));
        }
        return okList(out);
    }

    private static Comparator<JsonObject> newestFirst() {
        return Comparator.comparingLong((JsonObject e) -> Store.time(str(e, "startTime"))).reversed();
    }

    private List<JsonObject> recommended() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : db.all("events")) {
            if (!ended(e) && (!e.has("visable") || num(e, "visable") != 0)) {
                list.add(e);
            }
        }
        list.sort(Comparator.comparingInt((JsonObject e) -> memberIds(str(e, "eventId")).size()).reversed());
        return list;
    }

    /** Events the user takes part in, created, or whose group the user belongs to (indirect). */
    private List<JsonObject> ofUser(String uid, boolean direct, boolean indirect) {
        List<JsonObject> list = new ArrayList<>();
        Set<String> myGroups = new LinkedHashSet<>();
        for (JsonObject g : s.groups.mine(uid)) {
            myGroups.add(str(g, "groupId"));
        }
        for (JsonObject e : db.all("events")) {
            String eid = str(e, "eventId");
            boolean d = isCreator(eid, uid) || userRow(eid, uid) != null;
            boolean i = false;
            for (String gid : myGroups) {
                JsonObject row = groupRow(eid, gid);
                if (row != null && num(row, "status") == 1) {
                    i = true;
                }
            }
            if ((direct && d) || (indirect && i)) {
                list.add(e);
            }
        }
        list.sort(newestFirst());
        return list;
    }

    private List<JsonObject> unexpired(List<JsonObject> list, boolean showExpired) {
        if (showExpired) {
            return list;
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : list) {
            if (!ended(e)) {
                out.add(e);
            }
        }
        return out;
    }

    // ---- lists ----

    private JsonElement getEvents(ServerMain.Req r) {
        String applyId = r.str("applyId");
        List<JsonObject> list;
        if ("GROUP".equals(r.str("joinScope"))) {
            list = new ArrayList<>();
            for (JsonObject e : db.all("events")) {
                if (applyId.equals(str(e, "groupId")) || groupRow(str(e, "eventId"), applyId) != null) {
                    list.add(e);
                }
            }
            list.sort(newestFirst());
        } else {
            list = ofUser(applyId, true, false);
        }
        return list(unexpired(list, r.bool("isShowExpired")), r, r.num("offset", 0), r.num("length", 20));
    }

    private JsonElement indirect(ServerMain.Req r) {
        List<JsonObject> list = unexpired(ofUser(r.str("userId"), false, true), r.bool("isShowExpired"));
        return list(list, r, r.num("offset", 0), r.num("length", 20));
    }

    private JsonElement about(ServerMain.Req r) {
        double lat = r.dbl("lat");
        double lng = r.dbl("lng");
        List<JsonObject> list = recommended();
        list.sort(Comparator.comparingDouble(e -> num(e, "lat") == 0 && num(e, "lng") == 0 ? Double.MAX_VALUE
                : Groups.distanceKm(lat, lng, num(e, "lat"), num(e, "lng"))));
        return list(list, r, r.num("offset", 0), r.num("length", 20));
    }

    private JsonElement eventIds(ServerMain.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : ofUser(r.str("userId"), true, true)) {
            out.add(obj("eventId", str(e, "eventId")));
        }
        return okList(out);
    }

    private JsonElement getEvent(ServerMain.Req r) {
        JsonObject e = event(r.str("eventId"));
        if (e == null) {
            return err(809, "event not found");
        }
        return ok(view(e, r.str("userId")));
    }

    private JsonElement baseEvent(ServerMain.Req r) {
        JsonObject e = event(r.str("eventId"));
        if (e == null) {
            return err(809, "event not found");
        }
        JsonObject v = e.deepCopy();
        v.addProperty("id", Integer.parseInt(str(e, "eventId")));
        return ok(v);
    }

    private JsonElement search(ServerMain.Req r) {
        String k = r.str("keyword").toLowerCase(Locale.ROOT);
        boolean byCity = "CITY".equalsIgnoreCase(r.str("searchType"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : db.all("events")) {
            String hay = byCity ? str(e, "city") : str(e, "name") + " " + str(e, "detail");
            if (!k.isEmpty() && (hay.toLowerCase(Locale.ROOT).contains(k) || k.equals(str(e, "eventId")))) {
                list.add(e);
            }
        }
        list.sort(newestFirst());
        return s.newApi ? cards(Store.page(list, r.num("offset", 0), r.num("length", 20)), r.str("userId"))
                : list(list, r, r.num("offset", 0), r.num("length", 20));
    }

    private JsonElement home(ServerMain.Req r) {
        String uid = r.str("userId");
        List<JsonObject> list = unexpired(ofUser(uid, true, true), false);
        for (JsonObject e : recommended()) {
            if (list.size() >= 10) {
                break;
            }
            if (!list.contains(e)) {
                list.add(e);
            }
        }
        return s.newApi ? cards(list, uid) : list(list, r, 0, 0);
    }

    /**
     * The new code's event cards (entity.ActivityEntity): the event's view plus eventName, eventTypeName,
     * orgName, type (MY_CLOUDHUB for the user's own events), rank (the user's place, 0 when none), and the
     * times in ISO 8601, which its Gson reads as dates.
     */
    private JsonObject cards(List<JsonObject> events, String uid) {
        List<JsonObject> mine = ofUser(uid, true, true);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : events) {
            JsonObject v = view(e, uid);
            v.addProperty("eventName", str(v, "name"));
            v.addProperty("eventTypeName", "GROUP".equals(str(v, "joinScope")) ? "团体赛" : "个人赛");
            JsonObject g = s.groups.group(str(v, "groupId"));
            v.addProperty("orgName", !str(v, "organizers").isEmpty() ? str(v, "organizers")
                    : g != null ? str(g, "name") : str(s.users.get(str(v, "creator")), "nickName"));
            v.addProperty("type", mine.contains(e) ? "MY_CLOUDHUB" : "RECOMMEND");
            int rank = 0;
            for (JsonObject row : ranked(e)) {
                if (uid.equals(str(row, "userId")) || uid.equals(str(row, "applyId"))) {
                    rank = (int) num(row, "position");
                }
            }
            v.addProperty("rank", rank);
            for (String k : new String[]{"startTime", "endTime"}) {
                long t = Store.time(str(v, k));
                if (t >= 0) {
                    v.addProperty(k, new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(new java.util.Date(t)));
                } else {
                    v.remove(k);
                }
            }
            out.add(v);
        }
        return okList(out);
    }

    // ---- create and change ----

    private static void normalize(JsonObject p, JsonObject e) {
        for (String k : p.keySet()) {
            if (!p.get(k).isJsonNull() && !k.equals("eventId") && !k.equals("id") && !k.equals("creator")
                    && !k.equals("createTime")) {
                e.add(k, p.get(k));
            }
        }
        for (String[] alias : new String[][]{{"name", "title"}, {"name", "activityName"}, {"logo", "logoUrl"},
                {"detail", "content"}, {"base", "rallyPoint"}, {"applyOptions", "applyOptionList"}}) {
            if (str(e, alias[0]).isEmpty() && !str(p, alias[1]).isEmpty()) {
                e.addProperty(alias[0], str(p, alias[1]));
            }
            e.remove(alias[1]);
        }
        for (String k : new String[]{"maxMembers", "isAudit", "visable", "recommendedLevel", "runType", "targetMileage"}) {
            if (e.has(k)) {
                e.addProperty(k, (int) num(e, k));
            }
        }
        // Dates sent as millis (Gson of java.util.Date without a format) become the text form
        for (String k : new String[]{"startTime", "endTime", "applyStartTime", "applyEndTime"}) {
            long t = Store.time(str(e, k));
            if (t >= 0) {
                e.addProperty(k, Store.format(t));
            }
        }
        for (String k : new String[]{"member", "signup", "startSignup", "endSignup", "getOn", "expired", "totalMembers",
                "role", "status"}) {
            e.remove(k);
        }
    }

    private JsonElement addEvent(ServerMain.Req r) {
        String uid = r.str("userId");
        JsonObject p = r.json("params");
        if (s.users.get(uid) == null) {
            return err(809, "user not found");
        }
        String name = str(p, "name").isEmpty() ? (str(p, "title").isEmpty() ? str(p, "activityName") : str(p, "title")) : str(p, "name");
        if (name.trim().isEmpty()) {
            return err(400, "name is empty");
        }
        String gid = str(p, "groupId");
        if (!gid.isEmpty() && !s.groups.isAdmin(gid, uid) && s.groups.membership(gid, uid) == null) {
            return err(814, "not a member of the group");
        }
        String eid = String.valueOf(db.nextId("eventId", 5001));
        JsonObject e = new JsonObject();
        normalize(p, e);
        String now = Store.now();
        e.addProperty("eventId", eid);
        e.addProperty("name", name.trim());
        e.addProperty("creator", uid);
        if (str(e, "organizers").isEmpty()) {
            e.addProperty("organizers", str(s.users.get(uid), "nickName"));
        }
        if (str(e, "joinScope").isEmpty()) {
            e.addProperty("joinScope", "USER");
        }
        e.addProperty("createTime", now);
        e.addProperty("lastUpdateTime", now);
        db.put("events", eid, e);
        String id = String.valueOf(db.nextId("eventMembers", 1));
        db.put("eventMembers", id, obj("id", id, "eventId", eid, "applyType", "USER", "applyId", uid, "userId", uid,
                "userRole", "SYSTEM", "status", 1, "applyOptionValues", "", "createTime", now));
        ServerMain.log("event " + eid + " '" + name + "' created by " + uid);
        return ok(view(e, uid));
    }

    private JsonElement updateEvent(ServerMain.Req r) {
        String uid = r.str("userId");
        JsonObject p = r.json("params");
        String eid = str(p, "eventId").isEmpty() ? str(p, "id") : str(p, "eventId");
        JsonObject e = event(eid);
        if (e == null) {
            return err(809, "event not found");
        }
        if (!isCreator(eid, uid)) {
            return err(814, "only the creator may change the event");
        }
        normalize(p, e);
        e.addProperty("lastUpdateTime", Store.now());
        return ok(view(e, uid));
    }

    // ---- members ----

    private JsonObject memberRow(JsonObject e, JsonObject m, String uid, double mileage) {
        JsonObject row = s.users.brief(uid);
        row.addProperty("id", (int) num(m, "id"));
        row.addProperty("applyId", str(m, "applyId"));
        row.addProperty("applyType", str(m, "applyType"));
        row.addProperty("applyOptionValues", str(m, "applyOptionValues"));
        row.addProperty("eventId", str(e, "eventId"));
        row.addProperty("userRole", str(m, "userRole"));
        row.addProperty("status", (int) num(m, "status"));
        row.addProperty("mileage", mileage);
        row.addProperty("totalMileage", (int) Math.round(mileage));
        return row;
    }

    /** All participants' rows (users, and groups as one row each) by mileage in the event's time. */
    private List<JsonObject> ranked(JsonObject e) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : rows(str(e, "eventId"))) {
            if (num(m, "status") != 1) {
                continue;
            }
            if ("GROUP".equals(str(m, "applyType"))) {
                String gid = str(m, "applyId");
                JsonObject g = s.groups.group(gid);
                double sum = 0;
                for (String uid : s.groups.memberIds(gid)) {
                    sum += s.records.mileage(uid, from(e), to(e));
                }
                JsonObject row = memberRow(e, m, str(m, "userId"), sum);
                JsonObject info = obj("groupId", gid, "name", str(g, "name"), "logoPath", str(g, "logoPath"),
                        "totalMembers", s.groups.memberIds(gid).size());
                // the app shows a group's row under its name and logo (as CampaignEnrollSelectCircle does)
                row.addProperty("nickName", str(g, "name"));
                row.addProperty("logoUrl", str(g, "logoPath"));
                row.add("groupInfo", info);
                row.add("group", info);
                rows.add(row);
            } else {
                rows.add(memberRow(e, m, str(m, "applyId"), s.records.mileage(str(m, "applyId"), from(e), to(e))));
            }
        }
        rows.sort(Comparator.comparingDouble((JsonObject o) -> num(o, "mileage")).reversed());
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("topNum", i + 1);
            rows.get(i).addProperty("position", i + 1);
        }
        return rows;
    }

    private JsonElement members(ServerMain.Req r) {
        JsonObject e = event(r.str("eventId"));
        if (e == null) {
            return err(809, "event not found");
        }
        return okList(Store.page(ranked(e), r.num("offset", 0), r.num("length", 20)));
    }

    private JsonElement myRank(ServerMain.Req r) {
        JsonObject e = event(r.str("eventId"));
        if (e == null) {
            return err(809, "event not found");
        }
        String uid = r.str("userId");
        for (JsonObject row : ranked(e)) {
            if ("USER".equals(str(row, "applyType")) && uid.equals(str(row, "userId"))) {
                return ok(row);
            }
        }
        // a member through a group: the user's own row among all participants
        List<String> ids = memberIds(str(e, "eventId"));
        if (ids.contains(uid)) {
            for (JsonObject row : s.users.rankRows(ids, from(e), to(e))) {
                if (uid.equals(str(row, "userId"))) {
                    row.addProperty("eventId", str(e, "eventId"));
                    row.addProperty("mileage", num(row, "totalMileage"));
                    return ok(row);
                }
            }
        }
        return err(814, "not a member");
    }

    private JsonElement groupMembersRank(ServerMain.Req r) {
        JsonObject e = event(r.str("eventId"));
        String gid = r.str("applyId");
        if (e == null || s.groups.group(gid) == null) {
            return err(809, "event or group not found");
        }
        List<JsonObject> rows = s.users.rankRows(s.groups.memberIds(gid), from(e), to(e));
        for (JsonObject row : rows) {
            row.addProperty("eventId", str(e, "eventId"));
            row.addProperty("groupId", gid);
            row.addProperty("mileage", num(row, "totalMileage"));
        }
        return okList(Store.page(rows, r.num("offset", 0), r.num("length", 20)));
    }

    private JsonElement eventRecords(ServerMain.Req r) {
        JsonObject e = event(r.str("eventId"));
        if (e == null) {
            return err(809, "event not found");
        }
        List<JsonObject> recs = new ArrayList<>();
        for (String uid : memberIds(str(e, "eventId"))) {
            recs.addAll(s.records.between(uid, from(e), to(e)));
        }
        recs.sort(Comparator.comparingLong(Records::start).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rec : Store.page(recs, r.num("offset", 0), r.num("length", 20))) {
            JsonObject v = s.records.view(rec);
            v.addProperty("recordEndTime", str(rec, "endTime"));
            v.add("userInfo", s.users.brief(str(rec, "userId")));
            JsonArray groups = new JsonArray();
            for (JsonObject m : rows(str(e, "eventId"))) {
                if ("GROUP".equals(str(m, "applyType")) && s.groups.memberIds(str(m, "applyId")).contains(str(rec, "userId"))) {
                    JsonObject g = s.groups.group(str(m, "applyId"));
                    groups.add(obj("groupId", str(m, "applyId"), "name", str(g, "name"), "logoPath", str(g, "logoPath")));
                }
            }
            v.add("group", groups.size() > 0 ? groups.get(0) : new JsonObject());
            out.add(v);
        }
        return okList(out);
    }

    private JsonElement addMember(ServerMain.Req r) {
        String eid = r.str("eventId");
        String uid = r.str("userId");
        String type = r.str("applyType").isEmpty() ? "USER" : r.str("applyType").toUpperCase(Locale.ROOT);
        String applyId = r.has("applyId") ? r.str("applyId") : uid;
        JsonObject e = event(eid);
        JsonObject u = s.users.get(uid);
        if (e == null || u == null) {
            return err(809, "event or user not found");
        }
        JsonObject v = view(e, uid);
        if (!Store.bool(v, "signup")) {
            return err(811, Store.bool(v, "closed") ? "the event is over" : "sign-up is not open");
        }
        if ("GROUP".equals(type)) {
            if (!s.groups.isAdmin(applyId, uid)) {
                return err(814, "only a group admin signs the group up");
            }
            if (groupRow(eid, applyId) != null) {
                return err(804, "the group is signed up already");
            }
        } else if (userRow(eid, applyId) != null) {
            return err(804, "already signed up");
        }
        boolean audit = num(e, "isAudit") == 1;
        String id = String.valueOf(db.nextId("eventMembers", 1));
        JsonObject m = obj("id", id, "eventId", eid, "applyType", type, "applyId", applyId, "userId", uid,
                "userRole", "MEMBER", "status", audit ? 0 : 1, "applyOptionValues", r.str("applyOptionValues"),
                "createTime", Store.now());
        db.put("eventMembers", id, m);
        if (audit) {
            String nick = str(u, "nickName");
            s.messages.send(uid, str(e, "creator"), Messages.EVENT_APPLY,
                    Messages.content(nick, str(u, "logoUrl"), nick + " asks to join " + str(e, "name"),
                            "userId", uid, "eventId", eid, "eventName", str(e, "name"), "applyType", type,
                            "applyId", applyId, "auditEventId", Integer.parseInt(id)),
                    obj("auditEventId", id, "eventId", eid));
        }
        return ok(memberRow(e, m, uid, 0));
    }

    /** The creator (by) accepts or refuses the pending member row (auditEventId). */
    JsonObject decide(String rowId, String by, boolean yes) {
        JsonObject m = db.get("eventMembers", rowId);
        if (m == null) {
            return err(809, "application not found");
        }
        JsonObject e = event(str(m, "eventId"));
        if (e == null) {
            return err(809, "event not found");
        }
        if (!isCreator(str(e, "eventId"), by)) {
            return err(814, "only the creator answers applications");
        }
        if (num(m, "status") != 0) {
            return err(804, "application already answered");
        }
        if (yes) {
            m.addProperty("status", 1);
        } else {
            db.remove("eventMembers", rowId);
        }
        s.messages.closeRequests(Messages.EVENT_APPLY, "auditEventId", rowId);
        s.messages.signal(by, Messages.EVENT_AUDITED, obj("auditEventId", Integer.parseInt(rowId), "eventId", str(e, "eventId")));
        s.messages.send("event_" + str(e, "eventId"), str(m, "userId"), yes ? Messages.EVENT_AUDITED : Messages.EVENT_AUDITED + 1,
                Messages.content(str(e, "name"), str(e, "logo"),
                        (yes ? "You are signed up for " : "Your sign-up was declined: ") + str(e, "name"), "eventId", str(e, "eventId")),
                obj("auditEventId", rowId, "eventId", str(e, "eventId")));
        return ok(memberRow(e, m, str(m, "userId"), 0));
    }

    private JsonElement exit(ServerMain.Req r) {
        String eid = r.str("eventId");
        String uid = r.str("currentUserId");
        JsonObject m = userRow(eid, uid);
        if (m == null) {
            return err(814, "not a member");
        }
        if ("SYSTEM".equals(str(m, "userRole"))) {
            return err(811, "the creator cannot leave the event");
        }
        db.remove("eventMembers", str(m, "id"));
        return ok();
    }

    private JsonElement export(ServerMain.Req r, String webUrl) throws Exception {
        JsonObject e = event(r.str("eventId"));
        JsonObject u = s.users.get(r.str("userId"));
        if (e == null || u == null) {
            return err(809, "event or user not found");
        }
        if (!isCreator(str(e, "eventId"), r.str("userId"))) {
            return err(814, "only the creator exports the rank");
        }
        if (str(u, "email").isEmpty()) {
            return err(400, "no e-mail address to send the rank to");
        }
        StringBuilder csv = new StringBuilder("place,type,id,name,metres\n");
        for (JsonObject row : ranked(e)) {
            boolean group = "GROUP".equals(str(row, "applyType"));
            csv.append((int) num(row, "topNum")).append(',').append(str(row, "applyType")).append(',')
                    .append(str(row, "applyId")).append(',')
                    .append((group ? str(row.getAsJsonObject("groupInfo"), "name") : str(row, "nickName")).replace(",", " "))
                    .append(',').append(num(row, "mileage")).append('\n');
        }
        String name = "exports/event-" + str(e, "eventId") + "-rank-" + System.currentTimeMillis() + ".csv";
        File f = new File(s.filesDir, name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), csv.toString().getBytes(StandardCharsets.UTF_8));
        ServerMain.log("mail to " + str(u, "email") + ": rank of event " + str(e, "eventId") + " at " + s.base() + "files/" + name
                + (webUrl.isEmpty() ? "" : ", page " + webUrl));
        return ok(obj("url", s.base() + "files/" + name, "email", str(u, "email")));
    }
}
