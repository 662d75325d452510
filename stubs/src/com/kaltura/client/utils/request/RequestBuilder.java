/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): a service action with its
 * parameters, completion and response profile; build() adds the client's KS and language. */
package com.kaltura.client.utils.request;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.kaltura.client.Client;
import com.kaltura.client.types.BaseResponseProfile;
import com.kaltura.client.types.ListResponse;
import com.kaltura.client.utils.GsonParser;
import com.kaltura.client.utils.response.OnCompletion;
import com.kaltura.client.utils.response.base.Response;

import java.lang.reflect.Type;

public class RequestBuilder<T> {
    private final Type type;
    private final String service;
    private final String action;
    private final JsonObject params = new JsonObject();
    private OnCompletion<Response<T>> completion;

    /** params: name, value, name, value... (null values are left out) */
    public RequestBuilder(Type type, String service, String action, Object... params) {
        this.type = type;
        this.service = service;
        this.action = action;
        for (int i = 0; i < params.length; i += 2) put((String) params[i], params[i + 1]);
    }

    /** The type of a list answer holding objects of the given class. */
    public static Type listOf(Class<?> c) {
        return TypeToken.getParameterized(ListResponse.class, c).getType();
    }

    private void put(String name, Object value) {
        if (value != null) params.add(name, GsonParser.gson.toJsonTree(value));
    }

    public RequestBuilder<T> setCompletion(OnCompletion<Response<T>> completion) {
        this.completion = completion;
        return this;
    }

    public RequestBuilder<T> setResponseProfile(BaseResponseProfile responseProfile) {
        put("responseProfile", responseProfile);
        return this;
    }

    public RequestElement<T> build(Client client) {
        JsonObject body = params.deepCopy();
        body.addProperty("apiVersion", "5.3.0");
        if (client.getKs() != null) body.addProperty("ks", client.getKs());
        if (client.getLanguage() != null) body.addProperty("language", client.getLanguage());
        String endpoint = String.valueOf(client.getConnectionConfiguration().getEndpoint()).replaceAll("/+$", "");
        return new RequestElement<>(endpoint + "/api_v3/service/" + service + "/action/" + action, body.toString(), type,
                client.getConnectionConfiguration().getConnectTimeout(), completion);
    }
}
