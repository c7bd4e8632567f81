// Server stand-in for the app's backend: sport records and their track files. Stores each record as
// the app sends it, keeps track zips (base64 in the form or over MQTT t.track.save) under
// files/tracks/ and serves them back by trackUrl, answers which records the phone lacks or has lost,
// and gives the mileage sums that all ranks and totals are computed from. Live-share points too.
package com.ixmevia.hipal.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipInputStream;

import static com.ixmevia.hipal.server.ServerMain.err;
import static com.ixmevia.hipal.server.ServerMain.ok;
import static com.ixmevia.hipal.server.ServerMain.okList;
import static com.ixmevia.hipal.server.Store.num;
import static com.ixmevia.hipal.server.Store.obj;
import static com.ixmevia.hipal.server.Store.str;

class Records {

    /** Keys of the secondary half of an old-style upload (paramsRecordSecondary). */
    private static final String[] SECONDARY = {"heightAsc", "heightDesc", "endPointLng", "endPointLat", "avgPace", "maxPace"};

    private final ServerMain s;
    private final Store db;

    Records(ServerMain s) {
        this.s = s;
        this.db = s.store;
        s.route("records/saveRecord", this::saveRecord);
        s.route("tracks/uploadTrack", r -> uploadTrack(r.str("userId"), r.str("recordId"), r.str("jsonTrack")));
        s.route("records/getUserRecord", this::getUserRecord);
        s.route("records/getExpiredRecords", this::getExpiredRecords);
        s.route("records/deleteRecord", this::deleteRecord);
        s.route("records/getRecords", this::getRecords);
        s.route("records/shareRecordPoint", this::shareRecordPoint);
    }

    // ---- queries the other areas use ----

    /** The user's stored (not deleted) records. */
    List<JsonObject> of(String uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : db.all("records")) {
            if (uid != null && uid.equals(str(r, "userId")) && !Store.bool(r, "deleted")) {
                list.add(r);
            }
        }
        return list;
    }

    /** Start of a record in millis (startTime, else satelliteStartTime), 0 if none. */
    static long start(JsonObject r) {
        long t = Store.time(str(r, "startTime"));
        if (t < 0) {
            t = Store.time(str(r, "satelliteStartTime"));
        }
        return Math.max(t, 0);
    }

    /** The user's records that started in [from, to]. */
    List<JsonObject> between(String uid, long from, long to) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : of(uid)) {
            long t = start(r);
            if (t >= from && t <= to) {
                list.add(r);
            }
        }
        return list;
    }

    /** Metres the user covered in records that started in [from, to]. */
    double mileage(String uid, long from, long to) {
        double m = 0;
        for (JsonObject r : between(uid, from, to)) {
            m += num(r, "mileage");
        }
        return m;
    }

    boolean hasTrack(String rid) {
        return new File(s.filesDir, "tracks/" + rid + ".zip").isFile();
    }

    /** The record as the app reads it (RecordEntity keys; trackUrl served by this server). */
    JsonObject view(JsonObject r) {
        JsonObject v = r.deepCopy();
        v.remove("deleted");
        v.remove("deleteTime");
        v.remove("autoShared");
        v.remove("uploadTime");
        v.addProperty("trackUrl", hasTrack(str(r, "recordId")) ? s.base() + "files/tracks/" + str(r, "recordId") + ".zip" : "");
        return v;
    }

    // ---- calls ----

    private JsonElement saveRecord(ServerMain.Req r) {
        JsonObject p = r.json("paramsRecord");
        JsonObject sec = r.json("paramsRecordSecondary");
        for (String k : SECONDARY) {
            if (sec.has(k) && !p.has(k)) {
                p.add(k, sec.get(k));
            }
        }
        String rid = str(p, "recordId");
        String uid = str(p, "userId");
        if (rid.isEmpty() || uid.isEmpty()) {
            return err(400, "recordId or userId is empty");
        }
        if (db.get("users", uid) == null) {
            return err(809, "user not found");
        }
        JsonObject old = db.get("records", rid);
        if (old != null) {
            JsonObject e = err(804, "OBJECT_ALREADY_EXISTS");
            e.addProperty("recordId", rid);
            e.add("data", Store.arr(List.of(obj("recordId", rid))));
            return e;
        }
        p.addProperty("uploadTime", Store.now());
        db.put("records", rid, p);
        ServerMain.log("stored record " + rid + " of user " + uid + ": " + num(p, "mileage") + " m");
        JsonObject o = ok(obj("recordId", rid));
        o.addProperty("recordId", rid);
        return o;
    }

    /** Stores the base64 zip of a record's track points; 804 when that record's track is already stored. */
    JsonObject uploadTrack(String uid, String rid, String base64) {
        if (rid.isEmpty() || base64.isEmpty()) {
            return err(400, "recordId or jsonTrack is empty");
        }
        File f = new File(s.filesDir, "tracks/" + rid + ".zip");
        if (f.isFile()) {
            // already stored counts as stored: the app reads success and recordId from data[0]
            JsonObject e = err(804, "OBJECT_ALREADY_EXISTS");
            e.addProperty("recordId", rid);
            e.add("data", Store.arr(List.of(obj("recordId", rid, "success", true))));
            return e;
        }
        byte[] zip;
        try {
            // a '+' may have come through form decoding as a space; line breaks are base64 wrapping
            zip = Base64.getMimeDecoder().decode(base64.replace(' ', '+'));
            try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
                if (in.getNextEntry() == null) {
                    return err(400, "jsonTrack holds no zip entry");
                }
            }
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), zip);
        } catch (IllegalArgumentException | IOException e) {
            return err(400, "jsonTrack is not a base64 zip: " + e.getMessage());
        }
        ServerMain.log("stored track of record " + rid + " (user " + uid + "), " + zip.length + " bytes");
        JsonObject rec = db.get("records", rid);
        String url = s.base() + "files/tracks/" + rid + ".zip";
        JsonObject o = ok(obj("recordId", rid, "trackUrl", url, "success", true));
        o.addProperty("recordId", rid);
        if (rec == null) {
            ServerMain.log("track of record " + rid + " came before its record");
        }
        return o;
    }

    private JsonElement getUserRecord(ServerMain.Req r) {
        String uid = r.str("userId");
        Set<String> have = new HashSet<>(Store.strings(r.str("recordIDList")));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject rec : of(uid)) {
            if (!have.contains(str(rec, "recordId"))) {
                list.add(view(rec));
            }
        }
        list.sort(Comparator.comparingLong(Records::start).reversed());
        return okList(list);
    }

    private JsonElement getExpiredRecords(ServerMain.Req r) {
        String uid = r.str("userId");
        JsonArray data = new JsonArray();
        for (String rid : Store.strings(r.str("recordIds"))) {
            JsonObject rec = db.get("records", rid);
            if (rec != null && uid.equals(str(rec, "userId")) && Store.bool(rec, "deleted")) {
                // the new code reads a list of ids, the old one objects with recordId
                data.add(r.newApi ? new JsonPrimitive(rid) : obj("recordId", rid));
            }
        }
        return ok(data);
    }

    private JsonElement deleteRecord(ServerMain.Req r) {
        String uid = r.str("userId");
        String rid = r.str("recordId");
        if (rid.isEmpty()) {
            return err(400, "recordId is empty");
        }
        JsonObject rec = db.get("records", rid);
        if (rec == null) {
            // never uploaded: remember the deletion, so no later upload brings it back
            rec = obj("recordId", rid, "userId", uid);
            db.put("records", rid, rec);
        } else if (!uid.equals(str(rec, "userId"))) {
            return err(811, "not your record");
        }
        rec.addProperty("deleted", true);
        rec.addProperty("deleteTime", Store.now());
        return ok(obj("recordId", rid));
    }

    private JsonElement getRecords(ServerMain.Req r) {
        String viewer = r.str("currentUserId");
        String uid = r.str("userId");
        JsonObject owner = db.get("users", uid);
        if (owner == null) {
            return err(809, "user not found");
        }
        int permission = (int) num(owner, "permission");
        boolean friend = s.friends.areFriends(viewer, uid);
        if (!viewer.equals(uid) && (permission == 2 || (permission == 1 && !friend))) {
            return err(811, "the user shares records with nobody / friends only");
        }
        List<JsonObject> recs = of(uid);
        recs.sort(Comparator.comparingLong(Records::start).reversed());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject rec : Store.page(recs, r.num("offset", 0), r.num("length", 20))) {
            JsonObject v = view(rec);
            JsonObject secondary = new JsonObject();
            for (String k : SECONDARY) {
                if (rec.has(k)) {
                    secondary.add(k, rec.get(k));
                }
            }
            v.add("recordSecondary", secondary);
            list.add(v);
        }
        return okList(list);
    }

    private JsonElement shareRecordPoint(ServerMain.Req r) {
        JsonObject p = r.json("param");
        if (p.size() == 0) {
            return err(400, "param is empty");
        }
        String id = str(p, "recordId").isEmpty() ? str(p, "userId") : str(p, "recordId");
        if (id.isEmpty()) {
            id = String.valueOf(db.nextId("liveShares", 1));
        }
        JsonObject live = db.get("liveShares", id);
        if (live == null) {
            live = obj("id", id, "points", new JsonArray());
            db.put("liveShares", id, live);
        }
        p.addProperty("time", Store.now());
        live.getAsJsonArray("points").add(p);
        live.add("last", p);
        return ok(obj("id", id));
    }
}
