/*
 * Stand-in for the news app's config server (BASE_URL): serves dq_cache/api/app_menu.json (category tree),
 * dq_cache/api/app_tab_and_push.json (tabs, push categories, interstitial limit, minimum version) and the
 * pages and tab icons they name, from stubs/server/data/news/. "{{base}}" in the JSON files becomes this
 * server's URL and "{{minVersion}}" the minimum app version it announces. It also takes the analytics
 * collector's POSTs under /collector/ and keeps their bodies.
 */
package stubs.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NewsConfigServer extends StubServer {
    public volatile String minVersion = "40.0.0";
    /** While set, the config files answer 500. */
    public volatile boolean failing;
    public final List<String> collected = new CopyOnWriteArrayList<>();

    public NewsConfigServer() {
        super("news");
        route("/dq_cache/api/", (method, path, query, body) -> {
            if (failing) return new Response(500, "text/plain", "config unavailable");
            File f = new File(new File(dataDir(), "news"), path);
            if (!f.isFile()) return null;
            String json = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            return Response.json(json.replace("{{base}}", url()).replace("{{minVersion}}", minVersion));
        });
        route("/collector/", (method, path, query, body) -> {
            collected.add(body);
            return Response.json("{\"status\":\"ok\"}");
        });
    }

    /** Points the app's URL settings (base URL, relative-path prefix, analytics collector) at this server. */
    public NewsConfigServer useForApp() {
        String base = url();
        System.setProperty("news.base_url", base);
        System.setProperty("news.content_url", base);
        System.setProperty("news.prefix_url", base.substring(0, base.length() - 1));
        System.setProperty("news.site_url", base.substring(0, base.length() - 1));
        System.setProperty("cooladata.collector", base + "collector/");
        return this;
    }

    public static void main(String[] args) throws IOException {
        NewsConfigServer server = new NewsConfigServer();
        server.start();
        System.out.println("news config server at " + server.url());
    }
}
