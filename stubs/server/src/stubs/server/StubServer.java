/*
 * Stand-in for the apps' outside servers: a small HTTP server on 127.0.0.1 that answers from data files under
 * stubs/server/data/<name>/ (a request path maps to a file of that path; "index.json", "index.html" for a folder)
 * and from handlers that a server adds for the calls that depend on what the request carries.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubServer {
    /** Answers one request: a status and a body, or null to fall through to the data files. */
    public interface Route {
        Response handle(String method, String path, String query, String body) throws IOException;
    }

    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public Response(int status, String contentType, String body) {
            this(status, contentType, body.getBytes(StandardCharsets.UTF_8));
        }

        public static Response json(String body) {
            return new Response(200, "application/json; charset=utf-8", body);
        }
    }

    private final File root;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private HttpServer server;

    public StubServer(String name) {
        root = new File(dataDir(), name);
    }

    /** stubs/server/data, found from the working directory (the project's root under Maven). */
    public static File dataDir() {
        return new File(System.getProperty("stubs.data", "stubs/server/data"));
    }

    /** Routes a path prefix to a handler; the longest matching prefix wins. */
    public StubServer route(String prefix, Route route) {
        routes.put(prefix, route);
        return this;
    }

    public StubServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL of this server, ending with '/'. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Response response = null;
        String best = null;
        for (String prefix : routes.keySet()) {
            if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) best = prefix;
        }
        if (best != null) response = routes.get(best).handle(exchange.getRequestMethod(), path, query, body);
        if (response == null) response = file(path);
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    private Response file(String path) throws IOException {
        File f = new File(root, path);
        if (f.isDirectory()) {
            File json = new File(f, "index.json");
            f = json.exists() ? json : new File(f, "index.html");
        }
        if (!f.getCanonicalPath().startsWith(root.getCanonicalPath()) || !f.isFile()) {
            return new Response(404, "text/plain", "not found: " + path);
        }
        String name = f.getName();
        String type = name.endsWith(".json") ? "application/json; charset=utf-8"
                : name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".png") ? "image/png"
                : name.endsWith(".mp4") ? "video/mp4"
                : "application/octet-stream";
        return new Response(200, type, Files.readAllBytes(f.toPath()));
    }
}
