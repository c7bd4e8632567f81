// Server stand-in for the app's backend: the store. Each collection (users, groups, records, ...) is
// kept as one JSON object {id: item} in <dataDir>/<collection>.json, so a second start finds what the
// first one stored. Also holds the small JSON and time helpers the handlers share.
package com.ixmevia.hipal.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    final File dir;
    private final Map<String, LinkedHashMap<String, JsonObject>> cols = new HashMap<>();
    private final Map<String, String> written = new HashMap<>();

    Store(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    /** The collection, loaded from its file on first use. */
    synchronized LinkedHashMap<String, JsonObject> col(String name) {
        LinkedHashMap<String, JsonObject> c = cols.get(name);
        if (c == null) {
            c = new LinkedHashMap<>();
            File f = new File(dir, name + ".json");
            if (f.exists()) {
                try {
                    String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                    written.put(name, text);
                    JsonObject o = JsonParser.parseString(text).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                        c.put(e.getKey(), e.getValue().getAsJsonObject());
                    }
                } catch (Exception e) {
                    ServerMain.log("cannot read " + f + ": " + e);
                }
            }
            cols.put(name, c);
        }
        return c;
    }

    JsonObject get(String col, String id) {
        return id == null ? null : col(col).get(id);
    }

    JsonObject put(String col, String id, JsonObject o) {
        col(col).put(id, o);
        return o;
    }

    JsonObject remove(String col, String id) {
        return col(col).remove(id);
    }

    List<JsonObject> all(String col) {
        return new ArrayList<>(col(col).values());
    }

    /** Next number of a counter kept in the "counters" collection. */
    long nextId(String name, long first) {
        JsonObject c = col("counters").get(name);
        if (c == null) {
            c = new JsonObject();
            c.addProperty("next", first);
            put("counters", name, c);
        }
        long n = c.get("next").getAsLong();
        c.addProperty("next", n + 1);
        return n;
    }

    /** Writes every collection whose content changed since it was last written. */
    synchronized void save() {
        for (Map.Entry<String, LinkedHashMap<String, JsonObject>> e : cols.entrySet()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonObject> item : e.getValue().entrySet()) {
                o.add(item.getKey(), item.getValue());
            }
            String text = GSON.toJson(o);
            if (text.equals(written.get(e.getKey()))) {
                continue;
            }
            File f = new File(dir, e.getKey() + ".json");
            File tmp = new File(dir, e.getKey() + ".json.tmp");
            try {
                Files.write(tmp.toPath(), text.getBytes(StandardCharsets.UTF_8));
                Files.move(tmp.toPath(), f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                written.put(e.getKey(), text);
            } catch (IOException ex) {
                ServerMain.log("cannot write " + f + ": " + ex);
            }
        }
    }

    // ---- JSON helpers ----

    static String str(JsonObject o, String k) {
        if (o == null) {
            return "";
        }
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String k) {
        String s = str(o, k);
        try {
            return s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean bool(JsonObject o, String k) {
        String s = str(o, k);
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    static JsonObject parseObject(String s) {
        try {
            JsonElement e = JsonParser.parseString(s);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    static JsonArray parseArray(String s) {
        try {
            JsonElement e = JsonParser.parseString(s);
            return e.isJsonArray() ? e.getAsJsonArray() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Strings of a JSON array text (["1","2"] or [1,2]); empty for anything else. */
    static List<String> strings(String s) {
        List<String> list = new ArrayList<>();
        JsonArray a = s == null ? null : parseArray(s);
        if (a != null) {
            for (JsonElement e : a) {
                if (e.isJsonPrimitive()) {
                    list.add(e.getAsString());
                } else if (e.isJsonObject()) {
                    // [{"userId": ...}] or [{"recordId": ...}] forms
                    JsonObject o = e.getAsJsonObject();
                    for (String k : new String[]{"userId", "recordId", "id"}) {
                        if (o.has(k)) {
                            list.add(str(o, k));
                            break;
                        }
                    }
                }
            }
        }
        return list;
    }

    /** Copies o and fills each missing or null key of defaults. */
    static JsonObject withDefaults(JsonObject o, Object... defaults) {
        JsonObject r = o == null ? new JsonObject() : o.deepCopy();
        for (int i = 0; i + 1 < defaults.length; i += 2) {
            String k = (String) defaults[i];
            JsonElement cur = r.get(k);
            if (cur == null || cur.isJsonNull()) {
                r.add(k, toJson(defaults[i + 1]));
            }
        }
        return r;
    }

    static JsonElement toJson(Object v) {
        if (v == null) {
            return com.google.gson.JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        return new JsonPrimitive(v.toString());
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], toJson(kv[i + 1]));
        }
        return o;
    }

    static JsonArray arr(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    static <T> List<T> page(List<T> list, int offset, int length) {
        if (offset < 0) {
            offset = 0;
        }
        if (length <= 0) {
            length = Integer.MAX_VALUE;
        }
        if (offset >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(offset, (int) Math.min(list.size(), (long) offset + length)));
    }

    // ---- time helpers ----

    static String now() {
        return new SimpleDateFormat(TIME).format(new Date());
    }

    static String format(long millis) {
        return new SimpleDateFormat(TIME).format(new Date(millis));
    }

    /** Millis of a time the app sent: "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" or millis; -1 if none. */
    static long time(String s) {
        if (s == null || s.trim().isEmpty()) {
            return -1;
        }
        s = s.trim();
        if (s.matches("\\d{10,}")) {
            return Long.parseLong(s);
        }
        for (String f : new String[]{TIME, "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "MMM d, yyyy h:mm:ss a"}) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(f, f.startsWith("MMM") ? java.util.Locale.US : java.util.Locale.getDefault());
                sdf.setLenient(false);
                return sdf.parse(s).getTime();
            } catch (ParseException e) {
                // next form
            }
        }
        return -1;
    }

    /** Start of the period WEEK, MONTH or DAY that holds now; 0 for ALL or anything else. */
    static long periodStart(String period) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        String p = period == null ? "" : period.toUpperCase();
        if (p.startsWith("WEEK") || p.equals("1")) {
            c.setFirstDayOfWeek(Calendar.MONDAY);
            c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            if (c.getTimeInMillis() > System.currentTimeMillis()) {
                c.add(Calendar.DAY_OF_MONTH, -7);
            }
            return c.getTimeInMillis();
        }
        if (p.startsWith("MONTH") || p.equals("2")) {
            c.set(Calendar.DAY_OF_MONTH, 1);
            return c.getTimeInMillis();
        }
        if (p.startsWith("DAY") || p.equals("0")) {
            return c.getTimeInMillis();
        }
        return 0;
    }

    static String md5(String s) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
