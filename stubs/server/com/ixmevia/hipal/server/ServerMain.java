// Server stand-in for the app's backend: the entry point. Serves the app's form POSTs at <path> and
// AppServices/<path> with the {success, errorCode, errorMessage, data:[...]} envelope, serves the
// stored files (uploads, track zips) by GET, keeps everything in the data folder given on the command
// line, and joins the MQTT broker (tcp://127.0.0.1:1884) to answer what the app publishes there.
//
// usage: java com.ixmevia.hipal.server.ServerMain <dataDir> [port...]   (ports default to 80 8080)
// tests: ServerMain s = ServerMain.start(dir, port); s.lastCode(account); s.stop();
package com.ixmevia.hipal.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class ServerMain {

    /** One call: the parsed request in, the reply (envelope or chat-relay JSON) out. */
    interface Handler {
        JsonElement handle(Req r) throws Exception;
    }

    /** A parsed request: form fields (url-encoded, raw or multipart), uploaded files, headers. */
    static class Req {
        String path;
        boolean newApi;
        int port;
        final Map<String, String> form = new LinkedHashMap<>();
        final Map<String, Part> files = new LinkedHashMap<>();
        com.sun.net.httpserver.Headers headers;

        String str(String k) {
            String v = form.get(k);
            return v == null ? "" : v.trim();
        }

        boolean has(String k) {
            return form.containsKey(k) && !str(k).isEmpty() && !"null".equals(str(k));
        }

        int num(String k, int def) {
            try {
                return (int) Double.parseDouble(str(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double dbl(String k) {
            try {
                return Double.parseDouble(str(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        boolean bool(String k) {
            String v = str(k);
            return "true".equalsIgnoreCase(v) || "1".equals(v);
        }

        JsonObject json(String k) {
            JsonObject o = Store.parseObject(str(k));
            return o == null ? new JsonObject() : o;
        }
    }

    static class Part {
        String name;
        String fileName;
        byte[] data;
    }

    static final String HOST = System.getProperty("hipal.server.host", "Lb-app.fitness-app.example");
    /** The broker: tcp://127.0.0.1:1884, or the system property hipal.server.mqtt when set before start. */
    static String mqttUrl() {
        return System.getProperty("hipal.server.mqtt", "tcp://127.0.0.1:1884");
    }
    private static final SecureRandom RANDOM = new SecureRandom();

    final Store store;
    final File filesDir;
    final Map<String, Handler> routes = new HashMap<>();
    final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    final List<HttpServer> servers = new ArrayList<>();
    private volatile String currentBase;
    /** True while a request of the new stack (AppServices/...) is handled: its replies take the new code's shapes. */
    volatile boolean newApi;
    final Mqtt mqtt;
    final Users users;
    final Groups groups;
    final Events events;
    final Records records;
    final Messages messages;
    final Friends friends;
    final Bbs bbs;

    ServerMain(File dataDir) {
        store = new Store(dataDir);
        filesDir = new File(dataDir, "files");
        filesDir.mkdirs();
        mqtt = new Mqtt(this);
        users = new Users(this);
        records = new Records(this);
        messages = new Messages(this);
        friends = new Friends(this);
        groups = new Groups(this);
        events = new Events(this);
        bbs = new Bbs(this);
        new Uploads(this);
        new Misc(this);
        new Chat(this);
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: ServerMain <dataDir> [port...]");
            System.exit(2);
        }
        int[] ports = new int[Math.max(0, args.length - 1)];
        for (int i = 1; i < args.length; i++) {
            ports[i - 1] = Integer.parseInt(args[i]);
        }
        start(new File(args[0]), ports);
    }

    /** Starts the server on the given ports (80 and 8080 when none are given). */
    public static ServerMain start(File dataDir, int... ports) throws IOException {
        if (ports == null || ports.length == 0) {
            ports = new int[]{80, 8080};
        }
        ServerMain s = new ServerMain(dataDir);
        for (int port : ports) {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
            http.createContext("/", s::exchange);
            http.setExecutor(Executors.newFixedThreadPool(8));
            http.start();
            s.servers.add(http);
            log("listening on 127.0.0.1:" + http.getAddress().getPort() + ", data in " + dataDir.getAbsolutePath());
        }
        s.mqtt.start();
        return s;
    }

    public void stop() {
        for (HttpServer http : servers) {
            http.stop(0);
            ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
        }
        mqtt.stop();
        synchronized (store) {
            store.save();
        }
        log("stopped");
    }

    /** The port of the first listener (useful when started on port 0). */
    public int port() {
        return servers.get(0).getAddress().getPort();
    }

    /** The latest verification code made for an account (phone number or e-mail), or null. */
    public String lastCode(String account) {
        return account == null ? null : lastCodes.get(account.trim().toLowerCase(Locale.ROOT));
    }

    static synchronized void log(String s) {
        System.out.println(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " [server] " + s);
        System.out.flush();
    }

    void route(String path, Handler h) {
        routes.put(path, h);
    }

    // ---- envelope ----

    static JsonObject ok(JsonArray data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("errorCode", 200);
        o.addProperty("errorMessage", "");
        o.add("data", data);
        return o;
    }

    static JsonObject ok(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return ok(a);
    }

    static JsonObject okList(List<? extends JsonElement> items) {
        return ok(Store.arr(items));
    }

    static JsonObject err(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("errorCode", code);
        o.addProperty("errorMessage", message);
        o.add("data", new JsonArray());
        return o;
    }

    /** The base URL of the request being handled (or of the first port, for MQTT work). */
    String base() {
        String b = currentBase;
        return b != null ? b : base(servers.isEmpty() ? 80 : port());
    }

    /** The base URL of this server as the app names it (a host name, never an IP). */
    String base(int port) {
        return "http://" + HOST + (port == 80 ? "" : ":" + port) + "/";
    }

    // ---- verification codes ----

    /** Makes a random 6-digit code for the account, keeps it, and writes it to the log (SMS/mail stand-in). */
    String makeCode(String account, String purpose) {
        String key = account.trim().toLowerCase(Locale.ROOT);
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        store.put("codes", key, Store.obj("account", key, "code", code, "purpose", purpose,
                "time", System.currentTimeMillis()));
        lastCodes.put(key, code);
        log("verification code for " + account + " (" + purpose + "): " + code);
        return code;
    }

    /** True when code is the account's latest code, made within the last 30 minutes; the code is used up. */
    boolean checkCode(String account, String code) {
        if (account == null || code == null || code.trim().isEmpty()) {
            return false;
        }
        String key = account.trim().toLowerCase(Locale.ROOT);
        JsonObject c = store.get("codes", key);
        if (c == null || !Store.str(c, "code").equals(code.trim())
                || System.currentTimeMillis() - (long) Store.num(c, "time") > 30 * 60 * 1000L) {
            return false;
        }
        store.remove("codes", key);
        return true;
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            boolean newApi = false;
            if (path.startsWith("AppServices/")) {
                path = path.substring("AppServices/".length());
                newApi = true;
            }
            if (path.startsWith("files/") && ("GET".equals(ex.getRequestMethod()) || "HEAD".equals(ex.getRequestMethod()))) {
                serveFile(ex, path.substring("files/".length()));
                return;
            }
            Handler h = routes.get(path);
            if (h == null) {
                log(ex.getRequestMethod() + " /" + path + " -> 404");
                send(ex, 404, "application/json;charset=UTF-8",
                        err(404, "no such call: " + path).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = parse(ex);
            r.path = path;
            r.newApi = newApi;
            JsonElement reply;
            synchronized (store) {
                currentBase = base(r.port);
                this.newApi = newApi;
                reply = tokenCheck(r);
                if (reply == null) {
                    try {
                        reply = h.handle(r);
                    } catch (Exception e) {
                        log("error in " + path + ": " + e);
                        e.printStackTrace(System.out);
                        reply = err(500, String.valueOf(e));
                    }
                }
                store.save();
            }
            String text = reply.toString();
            log("POST /" + path + " " + brief(r.form) + " -> " + (text.length() > 300 ? text.substring(0, 300) + "..." : text));
            send(ex, 200, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            log("failed: " + e);
            e.printStackTrace(System.out);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The new stack sends loginName and accessToken; a token that isn't the user's current one gets 855. */
    private JsonObject tokenCheck(Req r) {
        String uid = r.headers.getFirst("loginName");
        String token = r.headers.getFirst("accessToken");
        if (uid == null || token == null || token.isEmpty()) {
            return null;
        }
        JsonObject u = store.get("users", uid);
        if (u != null && !Store.str(u, "loginToken").isEmpty() && !token.equals(Store.str(u, "loginToken"))) {
            return err(855, "login token expired, please log in again");
        }
        return null;
    }

    private static String brief(Map<String, String> form) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> e : form.entrySet()) {
            String v = e.getValue();
            if (e.getKey().toLowerCase(Locale.ROOT).contains("pass")) {
                v = "***";
            } else if (v.length() > 120) {
                v = v.substring(0, 120) + "...(" + v.length() + ")";
            }
            sb.append(sb.length() > 1 ? ", " : "").append(e.getKey()).append('=').append(v);
        }
        return sb.append('}').toString();
    }

    private void serveFile(HttpExchange ex, String rel) throws IOException {
        // an image service's processing suffix ("a.jpg@480w_270h_1e_1c.png"): the stored picture as it is
        File f = new File(filesDir, URLDecoder.decode(rel.replaceFirst("@[^/]*$", ""), "UTF-8"));
        if (!f.getCanonicalPath().startsWith(filesDir.getCanonicalPath() + File.separator) || !f.isFile()) {
            log("GET /files/" + rel + " -> 404");
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Files.probeContentType(f.toPath());
        String n = f.getName().toLowerCase(Locale.ROOT);
        if (n.endsWith(".zip")) {
            type = "application/zip";
        } else if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            type = "image/jpeg";
        } else if (n.endsWith(".png")) {
            type = "image/png";
        } else if (n.endsWith(".html") || n.endsWith(".txt")) {
            type = (n.endsWith(".html") ? "text/html" : "text/plain") + ";charset=UTF-8";
        }
        log("GET /files/" + rel + " -> " + f.length() + " bytes");
        byte[] data = "HEAD".equals(ex.getRequestMethod()) ? new byte[0] : Files.readAllBytes(f.toPath());
        send(ex, 200, type == null ? "application/octet-stream" : type, data);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.headers = ex.getRequestHeaders();
        r.port = ex.getLocalAddress().getPort();
        byte[] body = readAll(ex.getRequestBody());
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, r.form);
        }
        String type = r.headers.getFirst("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            parseMultipart(body, type, r);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.form);
        }
        return r;
    }

    /**
     * Form bodies come url-encoded (loopj) or raw (RequestParams.toString() sent by Volley and the
     * daemon: key=value&... with JSON values left as they are). A body made only of the characters
     * URL encoding leaves is decoded; any other body is split at '&' only where a field name and '='
     * follow, and kept as it is.
     */
    static void parseForm(String body, Map<String, String> form) {
        boolean encoded = body.matches("[A-Za-z0-9._*%+=&~-]*");
        List<String> pairs = new ArrayList<>();
        if (encoded) {
            for (String p : body.split("&")) {
                pairs.add(p);
            }
        } else {
            int start = 0;
            for (int i = 0; i < body.length(); i++) {
                if (body.charAt(i) == '&' && body.substring(i + 1).matches("(?s)[A-Za-z_][A-Za-z0-9_]*=.*")) {
                    pairs.add(body.substring(start, i));
                    start = i + 1;
                }
            }
            pairs.add(body.substring(start));
        }
        for (String p : pairs) {
            if (p.isEmpty()) {
                continue;
            }
            int eq = p.indexOf('=');
            String k = eq < 0 ? p : p.substring(0, eq);
            String v = eq < 0 ? "" : p.substring(eq + 1);
            if (encoded) {
                try {
                    k = URLDecoder.decode(k, "UTF-8");
                    v = URLDecoder.decode(v, "UTF-8");
                } catch (Exception e) {
                    // keep as sent
                }
            }
            form.put(k.trim(), v);
        }
    }

    private static void parseMultipart(byte[] body, String type, Req r) {
        String boundary = null;
        for (String p : type.split(";")) {
            p = p.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = p.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = next - 2; // CRLF before the delimiter
            byte[] data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
            Part part = new Part();
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition")) {
                    part.name = attr(line, "name");
                    part.fileName = attr(line, "filename");
                }
            }
            part.data = data;
            if (part.name != null) {
                if (part.fileName != null) {
                    r.files.put(part.name, part);
                } else {
                    r.form.put(part.name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String line, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(line);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
