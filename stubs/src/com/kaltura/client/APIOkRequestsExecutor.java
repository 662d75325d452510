/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): sends each built request as a JSON
 * POST through OkHttp and hands the parsed answer to the request's completion on OkHttp's thread. */
package com.kaltura.client;

import com.kaltura.client.utils.request.RequestElement;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class APIOkRequestsExecutor implements RequestQueue {
    private static final MediaType JSON = MediaType.parse("application/json");
    private static APIOkRequestsExecutor executor;
    private final OkHttpClient http = new OkHttpClient();

    public static synchronized APIOkRequestsExecutor getExecutor() {
        if (executor == null) executor = new APIOkRequestsExecutor();
        return executor;
    }

    @Override
    public String queue(final RequestElement<?> request) {
        OkHttpClient client = http.newBuilder().connectTimeout(request.getConnectTimeout(), TimeUnit.MILLISECONDS).build();
        Request httpRequest;
        try {
            httpRequest = new Request.Builder().url(request.getUrl()).post(RequestBody.create(request.getBody(), JSON)).build();
        } catch (IllegalArgumentException e) {
            request.complete(null, e);
            return UUID.randomUUID().toString();
        }
        client.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                request.complete(null, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                request.complete(response.isSuccessful() ? body : null,
                        response.isSuccessful() ? null : new IOException("HTTP " + response.code()));
            }
        });
        return UUID.randomUUID().toString();
    }
}
