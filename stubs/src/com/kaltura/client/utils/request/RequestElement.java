/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): a built request (URL, JSON body)
 * that parses the server's answer and calls the completion. */
package com.kaltura.client.utils.request;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kaltura.client.APIException;
import com.kaltura.client.utils.GsonParser;
import com.kaltura.client.utils.response.OnCompletion;
import com.kaltura.client.utils.response.base.Response;

import java.lang.reflect.Type;

public class RequestElement<T> {
    private final String url;
    private final String body;
    private final Type type;
    private final int connectTimeout;
    private final OnCompletion<Response<T>> completion;

    RequestElement(String url, String body, Type type, int connectTimeout, OnCompletion<Response<T>> completion) {
        this.url = url;
        this.body = body;
        this.type = type;
        this.connectTimeout = connectTimeout;
        this.completion = completion;
    }

    public String getUrl() { return url; }
    public String getBody() { return body; }
    public int getConnectTimeout() { return connectTimeout; }

    /** Called with the answer's text, or with the failure that kept it from coming. */
    public void complete(String answer, Exception failure) {
        Response<T> response;
        try {
            if (failure != null) throw failure;
            JsonElement result = JsonParser.parseString(answer).getAsJsonObject().get("result");
            JsonObject error = result != null && result.isJsonObject() ? result.getAsJsonObject().getAsJsonObject("error") : null;
            if (error != null) {
                response = new Response<>(null, new APIException(error.get("code").getAsString(), error.get("message").getAsString()));
            } else {
                T results = GsonParser.gson.fromJson(result, type);
                response = new Response<>(results, null);
            }
        } catch (Exception e) {
            response = new Response<>(null, new APIException("-1", String.valueOf(e.getMessage())));
        }
        if (completion != null) completion.onComplete(response);
    }

    @Override
    public String toString() {
        return url + " " + body;
    }
}
