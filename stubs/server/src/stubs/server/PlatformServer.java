/*
 * Stand-in for the framework app's platform API (admin host of com.calletro.app.APProperties, identity service of
 * AISUtil): account, broadcaster collections, categories (their feed links pointing here), atom feeds, channels,
 * app-build files and React Native bundles from data/platform/; the
 * end-user profile and identity sessions built from what the request carries.
 * Start: new PlatformServer().start(); then point the app at it with pointAppAtIt() (System properties
 * calletro.production.host and calletro.identity.host) before the Application is created.
 */
package stubs.server;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlatformServer {
    private static final Pattern PROFILE = Pattern.compile(".*/accounts/([^/]+)/end_user_profiles/([^/]+)\\.json");
    private static final Pattern PROGRAMS = Pattern.compile(".*/channels/([^/]+)/programs/(\\d{4}-\\d{2}-\\d{2})\\.json");
    private static final Pattern DEVICE_ID = Pattern.compile("\"device_id\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern TAG = Pattern.compile("\"tag\"\\s*:\\s*\"([^\"]*)\"");

    private final StubServer server = new StubServer("platform");

    public PlatformServer() {
        // app-build files: zapp/{bundle}/{store}/{version}/{folder}/{file} → data/platform/zapp/{folder}/{file}
        server.route("/zapp/", (method, path, query, body) -> {
            String[] parts = path.split("/");
            if (parts.length < 7) return null;
            java.io.File f = new java.io.File(StubServer.dataDir(), "platform/zapp/" + parts[5] + "/" + parts[6]);
            return f.isFile() ? StubServer.Response.json(new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8"))
                    : new StubServer.Response(404, "text/plain", "not found: " + path);
        });
        // UI-builder screens of any app build: accounts/{account}/apps/{bundle}/{store}/{version}/rivers.json
        server.route("/accounts/", (method, path, query, body) -> {
            if (!path.endsWith("/rivers.json")) return null;
            java.io.File f = new java.io.File(StubServer.dataDir(), "platform/zapp/rivers.json");
            return StubServer.Response.json(new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8"));
        });
        // React Native bundles by name: react_native_bundles/{name}/index.android.bundle
        server.route("/react_native_bundles/", (method, path, query, body) -> {
            java.io.File f = new java.io.File(StubServer.dataDir(), "platform" + path);
            return f.isFile() ? new StubServer.Response(200, "application/javascript", java.nio.file.Files.readAllBytes(f.toPath()))
                    : new StubServer.Response(404, "text/plain", "not found: " + path);
        });
        server.route("/api/v1/accounts/", (method, path, query, body) -> {
            Matcher p = PROGRAMS.matcher(path);
            if (p.matches()) return programs(p.group(1), p.group(2));
            if (path.contains("/categories/") || path.endsWith("/accounts/1.json")) return categoryWithFeedLinks(path);
            Matcher m = PROFILE.matcher(path);
            if (!m.matches()) return null;
            return StubServer.Response.json("{\"id\":\"" + m.group(2) + "\",\"name\":\"Guest\",\"email\":null}");
        });
        // a channel's stream ("{platform}/streams/...") is the stand-in movie (a still picture, silent sound)
        server.route("/streams/", (method, path, query, body) -> new StubServer.Response(200, "video/mp4",
                java.nio.file.Files.readAllBytes(new java.io.File(StubServer.dataDir(), "playback/movie.mp4").toPath())));
        server.route("/identity/api/v1/sessions", (method, path, query, body) -> {
            if (!"POST".equals(method)) return new StubServer.Response(405, "text/plain", "POST only");
            Matcher m = DEVICE_ID.matcher(body);
            String deviceId = m.find() ? m.group(1) : "";
            String uuid = deviceId.isEmpty() ? java.util.UUID.randomUUID().toString() : deviceId;
            return StubServer.Response.json("{\"uuid\":\"" + uuid + "\",\"device_auth_token\":\"" + sha1("device:" + uuid)
                    + "\",\"access_token\":\"" + sha1("access:" + uuid) + "\"}");
        });
        server.route("/identity/api/v1/push_tags/", (method, path, query, body) -> {
            Matcher m = TAG.matcher(body);
            if (!m.find() || m.group(1).isEmpty()) return new StubServer.Response(422, "application/json", "{\"error\":\"tag missing\"}");
            return StubServer.Response.json("{\"tag\":\"" + m.group(1) + "\",\"registered\":" + path.endsWith("/register") + "}");
        });
    }

    public PlatformServer start() throws IOException {
        server.start();
        return this;
    }

    public void stop() {
        server.stop();
    }

    public String url() {
        return server.url();
    }

    /** Points the framework app's platform and identity hosts at this server. */
    public PlatformServer pointAppAtIt() {
        System.setProperty("calletro.production.host", url());
        System.setProperty("calletro.identity.host", url() + "identity/api/v1/");
        return this;
    }

    /** A category or the account file, its feed links and streams ("{platform}/...") pointing at this server. */
    private StubServer.Response categoryWithFeedLinks(String path) throws IOException {
        java.io.File f = new java.io.File(StubServer.dataDir(), "platform" + path);
        if (!f.isFile()) return null;
        String json = new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8");
        return StubServer.Response.json(json.replace("{platform}/", url()));
    }

    /** A channel's day: the times of data/platform/programs/{channel}.json ("HH:mm") on the asked date, UTC. */
    private static StubServer.Response programs(String channel, String date) throws IOException {
        java.io.File f = new java.io.File(StubServer.dataDir(), "platform/programs/" + channel + ".json");
        if (!f.isFile()) return new StubServer.Response(404, "text/plain", "no guide for channel " + channel);
        String template = new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8");
        Matcher t = Pattern.compile("\"(starts_at|ends_at)\"\\s*:\\s*\"(\\d{2}:\\d{2})\"").matcher(template);
        StringBuffer out = new StringBuffer();
        while (t.find()) t.appendReplacement(out, "\"" + t.group(1) + "\": \"" + date + "T" + t.group(2) + ":00+0000\"");
        t.appendTail(out);
        return StubServer.Response.json(out.toString());
    }

    private static String sha1(String s) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"))) out.append(String.format("%02x", b));
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
