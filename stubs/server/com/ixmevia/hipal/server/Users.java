// Server stand-in for the app's backend: accounts. Registration (e-mail or phone), login with the
// password as the app sends it, login tokens, verification codes (written to the log), password
// reset, profile updates, third-party and e-mail/phone bindings, privacy permission, daily sign-in,
// points and levels, sports plans; user views with totals computed from the stored sport records.
package com.ixmevia.hipal.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import static com.ixmevia.hipal.server.ServerMain.err;
import static com.ixmevia.hipal.server.ServerMain.ok;
import static com.ixmevia.hipal.server.ServerMain.okList;
import static com.ixmevia.hipal.server.Store.num;
import static com.ixmevia.hipal.server.Store.obj;
import static com.ixmevia.hipal.server.Store.str;

class Users {

    /** Profile keys users/update may change (phone only with a checked code or the number checked for the user, see update). */
    private static final String[] PROFILE = {"nickName", "gender", "birthday", "height", "weight", "bloodType",
            "logoUrl", "signature", "currentPosition", "metrology", "defaultAvatar"};

    /** The privacy choices (users/getPermissions): index = the permission number the new screens send. */
    private static final String[][] PERMISSIONS = {
            {"ALL", "Everyone", "所有人"},
            {"FRIEND", "Friends only", "仅好友"},
            {"SELF", "Only me", "仅自己"}};

    static final int SIGN_POINTS = 5;
    static final int SHARE_POINTS = 2;

    private final ServerMain s;
    private final Store db;

    Users(ServerMain s) {
        this.s = s;
        this.db = s.store;
        s.route("users/register", this::register);
        s.route("users/login", this::login);
        s.route("users/getCaptcha", this::getCaptcha);
        s.route("users/rePassword", this::rePassword);
        s.route("users/validateAccountNumber", this::validateAccountNumber);
        s.route("users/update", this::update);
        s.route("users/getUserInfoByUserId", r -> userReply(r.str("userId"), r.str("userId")));
        s.route("users/getUserInfoById", r -> userReply(r.str("userId"), r.str("userId")));
        s.route("users/getOtherUserInfo", r -> userReply(r.str("userId"), r.str("currentUserId")));
        s.route("AppWeb/loginAction!loginByUserId", this::bindGarmin);
        s.route("users/updatePushId", this::updatePushId);
        s.route("users/bindAccount", this::bindAccount);
        s.route("users/registerBind", this::registerBind);
        s.route("users/changeToUser", this::changeToUser);
        s.route("users/getCaptraForBindPhone", r -> sendCode(r.str("phone"), "bind phone"));
        s.route("users/bindPhone", this::bindPhone);
        s.route("users/validateEmail", r -> sendCode(r.str("email"), "bind e-mail"));
        s.route("users/bindEmail", this::bindEmail);
        s.route("users/getBindInfo", this::getBindInfo);
        s.route("users/unbindAcount", this::unbindAccount);
        s.route("users/unbindEmail", this::unbindEmail);
        s.route("users/bindYzjAcount", this::bindYzj);
        s.route("users/getPermissions", this::getPermissions);
        s.route("users/updatePermissions", this::updatePermissions);
        s.route("users/signed", this::signed);
        s.route("users/getMyPointList", this::pointList);
        s.route("users/getPointByshareSports", r -> sharePoints(r.str("userId"), "share sport"));
        s.route("users/getPointByshareEvent", r -> sharePoints(r.str("userId"), "share event"));
        s.route("users/addSportsPlan", this::addPlan);
        s.route("users/getAllSportsPlan", this::allPlans);
        s.route("users/dropSportsPlan", this::dropPlan);
        s.route("company/emailLogin", this::companyLogin);
        s.route("shares/getSystemRecommend", this::systemRecommend);
    }

    // ---- lookups ----

    JsonObject get(String uid) {
        return db.get("users", uid);
    }

    JsonObject byAccount(String account) {
        String a = account == null ? "" : account.trim();
        if (a.isEmpty()) {
            return null;
        }
        for (JsonObject u : db.all("users")) {
            if (a.equalsIgnoreCase(str(u, "email")) || a.equals(str(u, "phone")) || a.equalsIgnoreCase(str(u, "userName"))) {
                return u;
            }
        }
        return null;
    }

    JsonObject byBinding(String bindId) {
        if (bindId == null || bindId.isEmpty()) {
            return null;
        }
        for (JsonObject u : db.all("users")) {
            JsonObject b = u.has("bindings") ? u.getAsJsonObject("bindings") : new JsonObject();
            for (String k : b.keySet()) {
                JsonObject one = b.getAsJsonObject(k);
                if (bindId.equals(str(one, "bindId")) || bindId.equals(str(one, "unionid"))) {
                    return u;
                }
            }
        }
        return null;
    }

    /** Password check: the stored text as sent, or its MD5 either way round (old screens send it plain, new ones hashed). */
    private static boolean passwordMatches(JsonObject u, String sent) {
        String stored = str(u, "password");
        if (stored.isEmpty() || sent == null) {
            return false;
        }
        return stored.equals(sent) || Store.md5(stored).equalsIgnoreCase(sent) || stored.equalsIgnoreCase(Store.md5(sent));
    }

    private JsonObject create(String email, String phone, String password, String nickName, String locale) {
        String uid = String.valueOf(db.nextId("userId", 100001));
        String now = Store.now();
        JsonObject u = obj("userId", uid, "id", uid, "userName", !email.isEmpty() ? email : phone,
                "email", email, "phone", phone, "password", password, "nickName", nickName, "locale", locale,
                "gender", "", "birthday", "", "height", "", "weight", "", "bloodType", "", "logoUrl", "",
                "signature", "", "currentPosition", "", "metrology", "0", "defaultAvatar", "female",
                "createTime", now, "lastUpdateTime", now, "lastLoginTime", "", "pushId", "", "permission", 0,
                "loginToken", "", "friends", new JsonArray(), "bindings", new JsonObject());
        db.put("users", uid, u);
        ServerMain.log("registered user " + uid + " (" + u.get("userName").getAsString() + ")");
        return u;
    }

    /** The user's login token, made at the first login and kept, so every session of the user stays valid. */
    private String newToken(JsonObject u) {
        String token = str(u, "loginToken");
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString().replace("-", "");
            u.addProperty("loginToken", token);
        }
        u.addProperty("lastLoginTime", Store.now());
        return token;
    }

    // ---- views ----

    /** The user as the app reads it: every key present, totals, points and level from stored data. */
    JsonObject view(JsonObject u, String viewerId) {
        String uid = str(u, "userId");
        List<JsonObject> recs = s.records.of(uid);
        double total = 0;
        JsonObject last = null;
        for (JsonObject r : recs) {
            total += num(r, "mileage");
            if (last == null || Records.start(r) > Records.start(last)) {
                last = r;
            }
        }
        int exp = experience(uid);
        int level = 1;
        int need = 100;
        int left = exp;
        while (left >= need) {
            left -= need;
            level++;
            need = 100 * level;
        }
        JsonArray friends = u.has("friends") ? u.getAsJsonArray("friends") : new JsonArray();
        boolean myFriend = false;
        for (JsonElement f : friends) {
            if (f.getAsString().equals(viewerId)) {
                myFriend = true;
            }
        }
        JsonObject v = Store.withDefaults(u, "userName", "", "nickName", "", "email", "", "phone", "", "gender", "",
                "birthday", "", "height", "", "weight", "", "bloodType", "", "logoUrl", "", "signature", "",
                "createTime", "", "lastUpdateTime", "", "currentPosition", "", "metrology", "", "defaultAvatar", "female",
                "pushId", "", "lastLoginTime", "", "permission", 0, "mindrayUID", "", "oauthToken", "",
                "oauthTokenSecret", "", "openid", "", "unionid", "");
        v.remove("password");
        v.remove("friends");
        v.remove("bindings");
        v.remove("locale");
        v.remove("signDay");
        v.remove("phoneChecked");
        if (!uid.equals(viewerId)) {
            v.remove("loginToken");
            v.addProperty("oauthToken", "");
            v.addProperty("oauthTokenSecret", "");
            v.addProperty("pushId", "");
        }
        v.addProperty("captcha", "");
        v.addProperty("status", 1);
        v.addProperty("totalMileage", (int) Math.round(total));
        v.addProperty("totalTimes", recs.size());
        v.addProperty("sportsNum", recs.size());
        v.addProperty("lastRecordMileage", last == null ? 0 : (int) Math.round(num(last, "mileage")));
        v.addProperty("lastRecordTime", last == null ? "" : str(last, "startTime"));
        v.addProperty("friendNum", friends.size());
        v.addProperty("friendsNum", friends.size());
        v.addProperty("myFriend", myFriend);
        if (s.newApi) {
            // the new code reads an int: 0 not a friend, 1 friend, 2 the viewer's request waits for an answer
            boolean asked = false;
            for (JsonObject q : db.all("friendRequests")) {
                asked |= viewerId.equals(str(q, "fromUserId")) && uid.equals(str(q, "toUserId")) && num(q, "status") == 0;
            }
            v.addProperty("myFriend", myFriend ? 1 : asked ? 2 : 0);
        }
        v.addProperty("topNum", rankOf(uid));
        v.addProperty("point", exp);
        v.addProperty("experience", exp);
        v.addProperty("level", level);
        v.addProperty("thisLevleExp", need);
        v.addProperty("upgradeLeftExp", need - left);
        v.addProperty("isSigned", Store.now().substring(0, 10).equals(str(u, "signDay")) ? 1 : 0);
        return v;
    }

    /** userId, nickName, logoUrl, gender of a user, for rows and embedded authors. */
    JsonObject brief(String uid) {
        JsonObject u = get(uid);
        return obj("userId", uid, "nickName", str(u, "nickName"), "logoUrl", str(u, "logoUrl"),
                "gender", str(u, "gender"), "lastLoginTime", str(u, "lastLoginTime"), "level", levelOf(uid));
    }

    int levelOf(String uid) {
        int left = experience(uid);
        int level = 1;
        while (left >= 100 * level) {
            left -= 100 * level;
            level++;
        }
        return level;
    }

    /** Points earned: sign-ins and shares (the points log) plus the points of the stored sport records. */
    int experience(String uid) {
        int p = 0;
        for (JsonObject e : db.all("points")) {
            if (uid.equals(str(e, "userId"))) {
                p += (int) num(e, "value");
            }
        }
        for (JsonObject r : s.records.of(uid)) {
            p += (int) num(r, "point");
        }
        return p;
    }

    /** 1-based place of the user among all users by total mileage. */
    private int rankOf(String uid) {
        double mine = s.records.mileage(uid, 0, Long.MAX_VALUE);
        int place = 1;
        for (JsonObject u : db.all("users")) {
            if (!uid.equals(str(u, "userId")) && s.records.mileage(str(u, "userId"), 0, Long.MAX_VALUE) > mine) {
                place++;
            }
        }
        return place;
    }

    /**
     * Rank rows (TeamRankEntity keys) of the users by metres run in [from, to], best first, topNum
     * the 1-based place.
     */
    List<JsonObject> rankRows(java.util.Collection<String> uids, long from, long to) {
        List<JsonObject> rows = new ArrayList<>();
        for (String uid : uids) {
            JsonObject u = get(uid);
            if (u == null) {
                continue;
            }
            JsonObject row = brief(uid);
            row.addProperty("id", (long) num(u, "userId"));
            row.addProperty("totalMileage", s.records.mileage(uid, from, to));
            row.addProperty("totalTimes", s.records.between(uid, from, to).size());
            row.addProperty("createTime", str(u, "createTime"));
            row.addProperty("lastUpdateTime", str(u, "lastUpdateTime"));
            row.addProperty("status", 1);
            rows.add(row);
        }
        rows.sort(Comparator.comparingDouble((JsonObject o) -> num(o, "totalMileage")).reversed());
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("topNum", i + 1);
        }
        return rows;
    }

    void addPoints(String uid, int value, String remark) {
        String id = String.valueOf(db.nextId("points", 1));
        int remain = experience(uid) + value;
        db.put("points", id, obj("id", id, "userId", uid, "value", value, "remark", remark,
                "remain", remain, "createTime", Store.now()));
    }

    private JsonObject userReply(String uid, String viewer) {
        JsonObject u = get(uid);
        if (u == null) {
            return err(809, "user not found");
        }
        return ok(view(u, viewer));
    }

    /** The Garmin Connect binding page (BindEquipMentActivity's web view): the account's OAuth tokens, kept for the user. */
    private JsonObject bindGarmin(ServerMain.Req r) {
        JsonObject u = get(r.str("userId"));
        if (u == null) {
            return err(809, "user not found");
        }
        u.addProperty("oauthToken", UUID.randomUUID().toString().replace("-", ""));
        u.addProperty("oauthTokenSecret", UUID.randomUUID().toString().replace("-", ""));
        return ok(view(u, str(u, "userId")));
    }

    private JsonObject loggedIn(JsonObject u) {
        newToken(u);
        return ok(view(u, str(u, "userId")));
    }

    // ---- account ----

    private JsonElement register(ServerMain.Req r) {
        String account = r.str("accountNumber");
        if (account.isEmpty() || r.str("password").isEmpty()) {
            return err(400, "accountNumber or password is empty");
        }
        if (byAccount(account) != null) {
            return err(801, "email/phone already registered");
        }
        boolean email = "0".equals(r.str("type")) || (!"1".equals(r.str("type")) && account.contains("@"));
        String nick = r.str("nickName").isEmpty() ? account : r.str("nickName");
        JsonObject u = create(email ? account : "", email ? "" : account, r.str("password"), nick, r.str("locale"));
        return loggedIn(u);
    }

    private JsonElement login(ServerMain.Req r) {
        String account = r.str("accountNumber");
        if (account.isEmpty()) {
            return err(400, "accountNumber is empty");
        }
        JsonObject u = byAccount(account);
        if (u == null) {
            return err(801, "user not registered");
        }
        if (!passwordMatches(u, r.form.get("password"))) {
            return err(802, "wrong password");
        }
        return loggedIn(u);
    }

    private JsonElement sendCode(String account, String purpose) {
        if (account == null || account.isEmpty()) {
            return err(400, "account is empty");
        }
        s.makeCode(account, purpose);
        return ok();
    }

    private JsonElement getCaptcha(ServerMain.Req r) {
        String account = r.str("accountNumber");
        if (account.isEmpty()) {
            return err(400, "accountNumber is empty");
        }
        if (byAccount(account) == null) {
            return err(801, "user not registered");
        }
        return sendCode(account, "password reset");
    }

    private JsonElement rePassword(ServerMain.Req r) {
        String account = r.str("accountNumber");
        JsonObject u = byAccount(account);
        if (u == null) {
            return err(801, "user not registered");
        }
        if (r.str("password").isEmpty()) {
            return err(400, "password is empty");
        }
        if (!s.checkCode(account, r.str("captcha"))) {
            return err(803, "verification code is wrong");
        }
        u.addProperty("password", r.str("password"));
        u.addProperty("lastUpdateTime", Store.now());
        return loggedIn(u);
    }

    private JsonElement validateAccountNumber(ServerMain.Req r) {
        String account = r.str("accountNumber");
        if (account.isEmpty()) {
            return err(400, "accountNumber is empty");
        }
        JsonObject other = byAccount(account);
        if (other != null && !str(other, "userId").equals(r.str("userId"))) {
            return err(819, "account already used or bound");
        }
        if (get(r.str("userId")) != null) {
            get(r.str("userId")).addProperty("phoneChecked", account);
        }
        return sendCode(account, "account check");
    }

    private JsonElement update(ServerMain.Req r) {
        JsonObject p = r.json("params");
        String uid = str(p, "userId");
        if (uid.isEmpty()) {
            return err(400, "userId is empty");
        }
        JsonObject u = get(uid);
        if (u == null) {
            return err(404, "user not found");
        }
        String captcha = r.str("captcha");
        if (r.has("captcha")) {
            String phone = str(p, "phone").isEmpty() ? str(u, "phone") : str(p, "phone");
            if (!s.checkCode(phone, captcha)) {
                return err(805, "verification code is wrong");
            }
            JsonObject other = byAccount(phone);
            if (other != null && other != u) {
                return err(801, "phone already registered");
            }
            u.addProperty("phone", phone);
            u.addProperty("phoneChecked", true);
        } else if (!str(p, "phone").isEmpty() && str(p, "phone").equals(str(u, "phoneChecked"))) {
            u.addProperty("phone", str(p, "phone"));
        }
        for (String k : PROFILE) {
            if (p.has(k) && !p.get(k).isJsonNull()) {
                u.add(k, p.get(k));
            }
        }
        if (p.has("permission") && p.get("permission").isJsonPrimitive()) {
            u.add("permission", p.get("permission"));
        }
        u.addProperty("lastUpdateTime", Store.now());
        return ok(view(u, uid));
    }

    private JsonElement updatePushId(ServerMain.Req r) {
        JsonObject u = get(r.str("userId"));
        if (u == null) {
            return err(809, "user not found");
        }
        u.addProperty("pushId", r.str("pushId"));
        return ok(view(u, r.str("userId")));
    }

    // ---- bindings ----

    private static JsonObject bindings(JsonObject u) {
        if (!u.has("bindings") || !u.get("bindings").isJsonObject()) {
            u.add("bindings", new JsonObject());
        }
        return u.getAsJsonObject("bindings");
    }

    private static void bind(JsonObject u, String type, String bindId, String nickName, String logoUrl, String unionid) {
        bindings(u).add(type.isEmpty() ? "THIRD" : type.toUpperCase(Locale.ROOT), obj("bindId", bindId,
                "nickName", nickName, "logoUrl", logoUrl, "unionid", unionid, "time", Store.now()));
    }

    private JsonElement bindAccount(ServerMain.Req r) {
        String bindId = r.str("bindId");
        if (bindId.isEmpty()) {
            return err(400, "bindId is empty");
        }
        JsonObject bound = byBinding(bindId);
        String uid = r.str("userId");
        if (!uid.isEmpty()) {
            // bind a third-party account to the signed-in user
            JsonObject u = get(uid);
            if (u == null) {
                return err(809, "user not found");
            }
            if (bound != null && bound != u) {
                return err(819, "account already bound to another user");
            }
            bind(u, r.str("type"), bindId, r.str("nickName"), r.str("logoUrl"), r.str("unionid"));
            return ok(view(u, uid));
        }
        // third-party login: the bound user, or a new one made from the platform's profile
        if (bound == null) {
            bound = create("", "", "", r.str("nickName"), "");
            bound.addProperty("logoUrl", r.str("logoUrl"));
            bind(bound, r.has("type") ? r.str("type") : "THIRD", bindId, r.str("nickName"), r.str("logoUrl"), r.str("unionid"));
        }
        return loggedIn(bound);
    }

    private JsonElement registerBind(ServerMain.Req r) {
        String account = r.str("accountNumber");
        if (account.isEmpty() || r.str("password").isEmpty()) {
            return err(400, "accountNumber or password is empty");
        }
        if (byAccount(account) != null) {
            return err(801, "email/phone already registered");
        }
        if (!s.checkCode(account, r.str("captcha"))) {
            return err(805, "verification code is wrong");
        }
        boolean email = account.contains("@");
        JsonObject u = create(email ? account : "", email ? "" : account, r.str("password"), r.str("nickName"), r.str("locale"));
        u.addProperty("logoUrl", r.str("logoUrl"));
        if (r.has("bindId")) {
            JsonObject bound = byBinding(r.str("bindId"));
            if (bound != null) {
                // the bindings move from the placeholder user of the third-party login to the new account
                for (String k : bindings(bound).keySet()) {
                    bindings(u).add(k, bindings(bound).get(k));
                }
                bindings(bound).entrySet().clear();
            } else {
                bind(u, "THIRD", r.str("bindId"), r.str("nickName"), r.str("logoUrl"), "");
            }
        }
        return loggedIn(u);
    }

    private JsonElement changeToUser(ServerMain.Req r) {
        JsonObject u = byAccount(r.str("accountNumber"));
        if (u == null) {
            return err(801, "user not registered");
        }
        if (!passwordMatches(u, r.form.get("password"))) {
            return err(802, "wrong password");
        }
        String bindId = r.str("bindId");
        JsonObject bound = byBinding(bindId);
        if (bound != null && bound != u) {
            for (String k : bindings(bound).keySet()) {
                bindings(u).add(k, bindings(bound).get(k));
            }
            bindings(bound).entrySet().clear();
        } else if (bound == null && !bindId.isEmpty()) {
            bind(u, "THIRD", bindId, "", "", "");
        }
        return loggedIn(u);
    }

    private JsonElement bindPhone(ServerMain.Req r) {
        JsonObject u = get(r.str("userId"));
        String phone = r.str("phone");
        if (u == null) {
            return err(809, "user not found");
        }
        if (phone.isEmpty()) {
            return err(400, "phone is empty");
        }
        JsonObject other = byAccount(phone);
        if (other != null && other != u) {
            return err(819, "phone already bound to another account");
        }
        if (!s.checkCode(phone, r.str("captra"))) {
            return err(805, "verification code is wrong");
        }
        u.addProperty("phone", phone);
        if (r.has("password")) {
            u.addProperty("password", r.str("password"));
        }
        return ok(view(u, str(u, "userId")));
    }

    private JsonElement bindEmail(ServerMain.Req r) {
        JsonObject u = get(r.str("userId"));
        String email = r.str("email");
        if (u == null) {
            return err(809, "user not found");
        }
        if (email.isEmpty()) {
            return err(400, "email is empty");
        }
        JsonObject other = byAccount(email);
        if (other != null && other != u) {
            return err(819, "e-mail already bound to another account");
        }
        if (!s.checkCode(email, r.str("captra"))) {
            return err(805, "verification code is wrong");
        }
        u.addProperty("email", email);
        if (r.has("password")) {
            u.addProperty("password", r.str("password"));
        }
        return ok(view(u, str(u, "userId")));
    }

    private JsonElement getBindInfo(ServerMain.Req r) {
        JsonObject u = get(r.str("userId"));
        if (u == null) {
            return err(809, "user not found");
        }
        List<JsonObject> items = new ArrayList<>();
        if (!str(u, "phone").isEmpty()) {
            items.add(obj("type", "PHONE", "value", str(u, "phone")));
        }
        if (!str(u, "email").isEmpty()) {
            items.add(obj("type", "EMAIL", "value", str(u, "email")));
        }
        JsonObject b = bindings(u);
        for (String k : b.keySet()) {
            JsonObject one = b.getAsJsonObject(k);
            String value = str(one, "nickName").isEmpty() ? str(one, "account") : str(one, "nickName");
            items.add(obj("type", k, "value", value, "bindId", str(one, "bindId")));
        }
        return okList(items);
    }

    private JsonElement unbindAccount(ServerMain.Req r) {
        JsonObject u = get(r.str("userId"));
        if (u == null) {
            return err(809, "user not found");
        }
        if (bindings(u).remove(r.str("type").toUpperCase(Locale.ROOT)) == null) {
            return err(801, "no such binding");
        }
        return ok();
    }

    private JsonElement unbindEmail(ServerMain.Req r) {
        JsonObject u = get(r.str("userId"));
        if (u == null) {
            return err(809, "user not found");
        }
        if (str(u, "phone").isEmpty() && bindings(u).size() == 0) {
            return err(811, "the e-mail is the only way to log in");
        }
        u.addProperty("email", "");
        return ok();
    }

    private JsonElement bindYzj(ServerMain.Req r) {
        JsonObject u = get(r.str("userId"));
        if (u == null) {
            return err(809, "user not found");
        }
        if (r.str("account").isEmpty()) {
            return err(400, "account is empty");
        }
        JsonObject one = obj("bindId", r.str("account"), "account", r.str("account"), "passwd", r.str("passwd"),
                "time", Store.now());
        bindings(u).add("YZJ", one);
        return ok();
    }

    private JsonElement companyLogin(ServerMain.Req r) {
        String email = r.str("email");
        String openId = r.str("openId");
        if (email.isEmpty() && openId.isEmpty()) {
            return err(400, "email/openId is empty");
        }
        JsonObject u = byBinding(openId);
        if (u == null) {
            u = byAccount(email);
            if (u == null) {
                return err(801, "no company account for these parameters");
            }
            JsonObject one = obj("bindId", openId, "cloudType", r.str("cloudType"), "eId", r.str("eId"), "email", email,
                    "time", Store.now());
            bindings(u).add("COMPANY", one);
        }
        return loggedIn(u);
    }

    // ---- permissions ----

    private JsonArray permissionList(int chosen) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < PERMISSIONS.length; i++) {
            a.add(obj("index", i, "key", PERMISSIONS[i][0], "title_en", PERMISSIONS[i][1], "title_zh", PERMISSIONS[i][2],
                    "value", i == chosen ? "true" : "false"));
        }
        return a;
    }

    private JsonObject permissionReply(JsonObject u) {
        JsonArray list = permissionList((int) num(u, "permission"));
        return ok(obj("userId", str(u, "userId"), "permissions", list.toString(), "list", list,
                "permission", (int) num(u, "permission"), "createTime", str(u, "createTime"),
                "lastUpdateTime", System.currentTimeMillis()));
    }

    private JsonElement getPermissions(ServerMain.Req r) {
        JsonObject u = get(r.str("userId"));
        if (u == null) {
            return err(811, "userId not in the system");
        }
        return permissionReply(u);
    }

    private JsonElement updatePermissions(ServerMain.Req r) {
        JsonObject u = get(r.str("userId"));
        if (u == null) {
            return err(811, "userId not in the system");
        }
        String p = r.str("permissions");
        JsonArray list = Store.parseArray(p);
        if (list != null) {
            for (JsonElement e : list) {
                JsonObject one = e.getAsJsonObject();
                if ("true".equals(str(one, "value"))) {
                    for (int i = 0; i < PERMISSIONS.length; i++) {
                        if (PERMISSIONS[i][0].equals(str(one, "key"))) {
                            u.addProperty("permission", i);
                        }
                    }
                }
            }
        } else {
            try {
                int n = Integer.parseInt(p);
                if (n < 0 || n >= PERMISSIONS.length) {
                    return err(400, "unknown permission " + p);
                }
                u.addProperty("permission", n);
            } catch (NumberFormatException e) {
                return err(400, "permissions is neither a list nor a number");
            }
        }
        u.addProperty("lastUpdateTime", Store.now());
        return permissionReply(u);
    }

    // ---- sign-in and points ----

    private JsonElement signed(ServerMain.Req r) {
        String uid = r.str("userId");
        JsonObject u = get(uid);
        if (u == null) {
            return err(809, "user not found");
        }
        String today = Store.now().substring(0, 10);
        if (!today.equals(str(u, "signDay"))) {
            addPoints(uid, SIGN_POINTS, "sign in");
            u.addProperty("signDay", today);
        }
        return ok(view(u, uid));
    }

    private JsonElement sharePoints(String uid, String remark) {
        if (get(uid) == null) {
            return err(809, "user not found");
        }
        addPoints(uid, SHARE_POINTS, remark);
        return ok(view(get(uid), uid));
    }

    private JsonElement pointList(ServerMain.Req r) {
        String uid = r.str("userId");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : db.all("points")) {
            if (uid.equals(str(e, "userId"))) {
                list.add(e);
            }
        }
        list.sort(Comparator.comparing((JsonObject e) -> num(e, "id")).reversed());
        return okList(Store.page(list, r.num("offset", 0), r.num("length", 30)));
    }

    // ---- sports plans ----

    private JsonObject planView(JsonObject p) {
        long from = Store.time(str(p, "startTime"));
        long to = Store.time(str(p, "endTime"));
        double done = s.records.mileage(str(p, "userId"), Math.max(0, from), to < 0 ? Long.MAX_VALUE : to + 24 * 3600 * 1000L - 1);
        JsonObject v = p.deepCopy();
        v.addProperty("finishedMileage", done);
        v.addProperty("reached", num(p, "totalMileage") > 0 && done >= num(p, "totalMileage"));
        return v;
    }

    private JsonElement addPlan(ServerMain.Req r) {
        JsonObject p = r.json("params");
        String uid = str(p, "userId");
        if (get(uid) == null) {
            return err(809, "user not found");
        }
        String id = String.valueOf(db.nextId("plans", 1));
        p.addProperty("planId", id);
        p.addProperty("id", Integer.parseInt(id));
        p.addProperty("status", 1);
        p.addProperty("createTime", Store.now());
        db.put("plans", id, p);
        return ok(planView(p));
    }

    private JsonElement allPlans(ServerMain.Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : db.all("plans")) {
            if (r.str("userId").equals(str(p, "userId")) && num(p, "status") == 1) {
                list.add(planView(p));
            }
        }
        return okList(list);
    }

    private JsonElement dropPlan(ServerMain.Req r) {
        JsonObject p = db.get("plans", r.str("planId"));
        if (p == null || !r.str("userId").equals(str(p, "userId"))) {
            return err(809, "plan not found");
        }
        p.addProperty("status", 0);
        return ok(planView(p));
    }

    // ---- about page ----

    private JsonElement systemRecommend(ServerMain.Req r) {
        // the user with the most mileage so far
        JsonObject best = null;
        double bestMileage = -1;
        for (JsonObject u : db.all("users")) {
            double m = s.records.mileage(str(u, "userId"), 0, Long.MAX_VALUE);
            if (m > bestMileage) {
                best = u;
                bestMileage = m;
            }
        }
        return best == null ? ok() : ok(view(best, r.str("currentUserId")));
    }
}
