// Server stand-in for the app's backend: uploads. Multipart uploads (avatars, group logos, post
// images, event posters) and text uploads (event details) are stored under files/ in the data
// folder, and the reply names the URL that serves them back from this server.
package com.ixmevia.hipal.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import static com.ixmevia.hipal.server.ServerMain.err;
import static com.ixmevia.hipal.server.ServerMain.ok;
import static com.ixmevia.hipal.server.Store.obj;

class Uploads {

    static final int MAX_IMAGE_BYTES = 5 * 1024 * 1024;

    private final ServerMain s;

    Uploads(ServerMain s) {
        this.s = s;
        s.route("upload/uploadIcon", r -> single(r, "icons"));
        s.route("upload/uploadEventImg", r -> single(r, "events"));
        s.route("upload/uploadImgs", this::images);
        s.route("upload/uploadFileByText", this::text);
    }

    private static String safe(String s) {
        String t = s == null ? "" : s.replaceAll("[^A-Za-z0-9_-]", "");
        return t.isEmpty() ? "x" : t;
    }

    /** Stores the part under files/<folder>/ and answers its URL. */
    private String store(ServerMain.Part part, String folder, String id) throws IOException {
        String name = part.fileName == null ? "" : part.fileName.toLowerCase(Locale.ROOT);
        String ext = name.matches(".*\\.[a-z0-9]{1,5}") ? name.substring(name.lastIndexOf('.')) : ".jpg";
        String rel = folder + "/" + safe(id) + "-" + UUID.randomUUID().toString().substring(0, 8) + ext;
        File f = new File(s.filesDir, rel);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), part.data);
        ServerMain.log("stored upload " + rel + " (" + part.data.length + " bytes)");
        return s.base() + "files/" + rel;
    }

    private JsonElement single(ServerMain.Req r, String folder) throws IOException {
        ServerMain.Part part = r.files.get("file");
        if (part == null || part.data.length == 0) {
            return err(400, "no file");
        }
        if (part.data.length > MAX_IMAGE_BYTES) {
            return err(808, "image too big");
        }
        String type = r.str("type").isEmpty() ? folder : r.str("type");
        return ok(obj("url", store(part, folder + "/" + safe(type), r.str("id")), "type", type, "id", r.str("id")));
    }

    private JsonElement images(ServerMain.Req r) throws IOException {
        List<String> keys = Store.strings(r.str("keys"));
        if (keys.isEmpty()) {
            keys = new java.util.ArrayList<>(r.files.keySet());
        }
        JsonObject urls = new JsonObject();
        for (String key : keys) {
            ServerMain.Part part = r.files.get(key);
            if (part == null) {
                return err(400, "no file for key " + key);
            }
            if (part.data.length > MAX_IMAGE_BYTES) {
                return err(808, "image too big: " + key);
            }
        }
        for (String key : keys) {
            urls.addProperty(key, store(r.files.get(key), "images/" + safe(r.str("type")), r.str("id")));
        }
        JsonArray data = new JsonArray();
        data.add(urls);
        return ok(data);
    }

    private JsonElement text(ServerMain.Req r) throws IOException {
        String content = r.form.get("content");
        if (content == null || content.isEmpty()) {
            return err(400, "content is empty");
        }
        String rel = "text/" + safe(r.str("fileType")) + "/" + safe(r.str("type")) + "-" + UUID.randomUUID().toString().substring(0, 8) + ".html";
        File f = new File(s.filesDir, rel);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return ok(obj("url", s.base() + "files/" + rel));
    }
}
