/*
 * Sends blocking HTTP GET and JSON POST requests with OkHttp and returns the response body as a
 * string. Each call builds a request, copies any given headers onto it, then picks a client by
 * comparing the URL with the platform host that ServerUtil reports at that moment. init must run
 * first for the configured clients to be used; until then a fresh default client serves each call.
 * A response outside the 2xx range becomes an IOException.
 */
package com.calletro.util.server;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP façade: calls to the platform API go through its client, other URLs through the general one.
 */
public class ConnectionManager {
    /**
     * Media type for every POST body, so the body is always sent as UTF-8 JSON.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpClient calletro2Client;
    private static OkHttpClient generalClient;

    public static void init(OkHttpClient calletro2, OkHttpClient general) {
        calletro2Client = calletro2;
        generalClient = general;
    }

    private static OkHttpClient clientFor(String url) {
        // Routing is a prefix match against the main (not public pages) host read at call time, so
        // a changed host setting re-routes later calls.
        OkHttpClient client = url.startsWith(ServerUtil.getHostBaseUrl(false)) ? calletro2Client : generalClient;
        // Before init, or when a null client was passed, the call falls back to a new default
        // client.
        return client != null ? client : new OkHttpClient();
    }

    public static String doGet(String url, Map<String, String> headers) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        addHeaders(builder, headers);
        return execute(url, builder.build());
    }

    public static String doPost(String url, String json, Map<String, String> headers) throws IOException {
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(json, JSON));
        addHeaders(builder, headers);
        return execute(url, builder.build());
    }

    private static void addHeaders(Request.Builder builder, Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // header() replaces an earlier value under the same name instead of adding a
                // second one; a null map adds nothing.
                builder.header(header.getKey(), header.getValue());
            }
        }
    }

    private static String execute(String url, Request request) throws IOException {
        // try-with-resources closes the response, and with it the connection, also on the error
        // path.
        try (Response response = clientFor(url).newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            // A response without a body yields null, not an empty string.
            return response.body() != null ? response.body().string() : null;
        }
    }
}
