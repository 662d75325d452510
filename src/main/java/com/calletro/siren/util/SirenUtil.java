/*
 * Sends HTTP requests chosen from a Siren entity. baseCall does a GET of a URI, doSirenAction uses
 * the method, href and type of the action with the given name, and navigateToLink does a GET of
 * the first link with the given relation. All three go through send, which checks the mandatory
 * fields on the caller's thread, calls onTaskStart, and runs request on a shared pool. The body or
 * the exception is then posted to the main looper, while lookup and validation failures reach
 * handleException directly, with no onTaskStart before them.
 */
package com.calletro.siren.util;

import android.os.Handler;
import android.os.Looper;

import com.calletro.siren.components.Action;
import com.calletro.siren.components.Entity;
import com.calletro.siren.components.Field;
import com.calletro.siren.components.Link;
import com.calletro.siren.components.RequestMetaData;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Siren hypermedia client: root GET, named actions and links; answers the raw JSON on the main thread. */
public class SirenUtil {
    /**
     * One cached pool for all Siren calls, so threads are reused and concurrent calls don't wait
     * on each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper when the class loads, so results reach the UI thread whichever
     * thread made the call.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Always a GET of uri, with params added to the query string by request.
     */
    public static void baseCall(String uri, RequestMetaData metaData, HashMap<String, Object> params, List<Field> mandatoryFields, AsyncTaskListener listener) {
        send("GET", uri, null, params, mandatoryFields, listener);
    }

    /**
     * The first action whose name equals name is used; name must not be null, or the equals call
     * throws.
     */
    public static void doSirenAction(Entity entity, String name, HashMap<String, Object> params, List<Field> mandatoryFields, AsyncTaskListener listener) {
        if (entity != null && entity.getActions() != null) {
            for (Action action : entity.getActions()) {
                if (name.equals(action.name)) {
                    // A null method means GET, and any other method is upper-cased, so "post"
                    // becomes POST and sends a JSON body.
                    send(action.method == null ? "GET" : action.method.toUpperCase(), action.href, action.type, params, mandatoryFields, listener);
                    return;
                }
            }
        }
        // Reached on a null entity, a null action list or no match, and reported on the calling
        // thread.
        listener.handleException(new Exception("Siren action not found: " + name));
    }

    public static void navigateToLink(Entity entity, String rel, HashMap<String, Object> params, List<Field> mandatoryFields, AsyncTaskListener listener) {
        if (entity != null && entity.getLinks() != null) {
            for (Link link : entity.getLinks()) {
                // Matches any relation in the list, so rel ["self","next"] matches "next"; links
                // with a null rel are skipped.
                if (link.rel != null && link.rel.contains(rel)) {
                    send("GET", link.href, null, params, mandatoryFields, listener);
                    return;
                }
            }
        }
        listener.handleException(new Exception("Siren link not found: " + rel));
    }

    /**
     * Every request passes through here, so the mandatory-field check and the threading apply to
     * all three entry points.
     */
    private static void send(final String method, final String href, final String type, final Map<String, Object> params,
                             List<Field> mandatoryFields, final AsyncTaskListener listener) {
        if (mandatoryFields != null) {
            for (Field field : mandatoryFields) {
                // A key present with a null value counts as missing, and a null params map fails
                // on the first field.
                if (params == null || params.get(field.getName()) == null) {
                    listener.handleException(new Exception("Missing mandatory field: " + field.getName()));
                    return;
                }
            }
        }
        // Runs on the caller's thread before the task is queued, so onTaskStart always comes
        // before the completion callback.
        listener.onTaskStart();
        executor.execute(() -> {
            try {
                final String result = request(method, href, type, params);
                // The result is posted to the main thread, so listeners may touch views.
                mainHandler.post(() -> listener.onTaskComplete(result));
            } catch (final Exception e) {
                mainHandler.post(() -> listener.handleException(e));
            }
        });
    }

    private static String request(String method, String href, String type, Map<String, Object> params) throws Exception {
        // GET and DELETE carry params in the URL, and every other method sends them as a body.
        boolean inQuery = "GET".equals(method) || "DELETE".equals(method);
        String url = href;
        if (inQuery && params != null && !params.isEmpty()) {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // Null values are dropped, so {a=1, b=null} gives a=1.
                if (e.getValue() == null) continue;
                // Keys and values are form-encoded, so a space becomes + and & becomes %26.
                query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
            // Uses & when href already has a query, so /x?p=1 with a=1 gives /x?p=1&a=1.
            url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Accept", "application/vnd.siren+json, application/json");
        if (!inQuery) {
            connection.setDoOutput(true);
            // Content-Type comes from the action's type, or application/json when there is none.
            connection.setRequestProperty("Content-Type", type == null ? "application/json" : type);
            try (OutputStream out = connection.getOutputStream()) {
                // The body is params serialised by Gson, which writes "null" when params is null.
                out.write(new Gson().toJson(params).getBytes("UTF-8"));
            }
        }
        // Sends the request and blocks until the response status arrives.
        int status = connection.getResponseCode();
        // Any status from 400 up becomes an APConnectionException that carries the code and is
        // delivered to handleException.
        if (status >= 400) {
            connection.disconnect();
            throw new APException.APConnectionException(status);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies 8 KB at a time until the stream ends.
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            // The whole body is decoded as UTF-8 and passed to onTaskComplete as a String.
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
