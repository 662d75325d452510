/*
 * Stand-in for the TV app's REST calls beside the OTT client: the EPG cache
 * (GET api_v3/service/epg/action/get/date/<day start>/slots/<slot>?channels=<linear ids>&pageIndex&pageSize
 * &offsetInMin: {"epgChunk": {"<linear id>": [programmes of that day]}}, programmes taken from the OTT stand-in),
 * the watermark token (POST api/p/5031/service/JwtGenerator/action/GetToken with the KS: an HS256 JWT for one hour)
 * and the recommendation refresh (POST api/p/5031/service/recommendation/action/refresh with {ks, userId}: true
 * when both are given, else false).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Registers three prefix routes in its constructor; other paths fall through to the files under
 * data/tv. The EPG route takes the day from the path's third-from-last segment, dividing values
 * over 10^11 by 1000 as milliseconds. It keeps the OTT server's programmes whose startDate lies in
 * [day, day + 86400) and adds totalCount. jwt answers 401 without a ks, and the jwt and refresh
 * bodies must be empty or a JSON object.
 */
public class TvApiServer extends StubServer {
    private static final String PARTNER = "/api/p/5031/service/";
    private final OttServer ott;
    private final byte[] jwtKey = "tv-api-stand-in-watermark-key".getBytes(StandardCharsets.UTF_8);

    public TvApiServer(OttServer ott) {
        super("tv");
        this.ott = ott;
        route("/api_v3/service/epg/action/get/date/", (method, path, query, body) -> epg(path, query));
        route(PARTNER + "JwtGenerator/action/GetToken", (method, path, query, body) -> jwt(body));
        route(PARTNER + "recommendation/action/refresh", (method, path, query, body) -> refresh(body));
    }

    /** The base URL of the EPG cache (the app's EPG setting). */
    public String epgUrl() {
        return url() + "api_v3/";
    }

    private Response epg(String path, String query) throws IOException {
        String[] parts = path.split("/");
        long day = Long.parseLong(parts[parts.length - 3]);
        if (day > 100_000_000_000L) day /= 1000;
        String channels = "";
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("channels=")) channels = java.net.URLDecoder.decode(pair.substring(9), StandardCharsets.UTF_8);
        }
        JsonObject chunk = new JsonObject();
        int total = 0;
        for (String channel : channels.split(",")) {
            if (channel.isEmpty()) continue;
            JsonArray list = new JsonArray();
            for (JsonObject p : ott.programmes()) {
                if (!channel.equals(p.get("linearAssetId").getAsString())) continue;
                long start = p.get("startDate").getAsLong();
                if (start >= day && start < day + 86400) list.add(p);
            }
            total += list.size();
            chunk.add(channel, list);
        }
        JsonObject answer = new JsonObject();
        answer.add("epgChunk", chunk);
        answer.addProperty("totalCount", total);
        answer.addProperty("objectType", "KalturaEpgChunk");
        return Response.json(answer.toString());
    }

    private Response jwt(String body) throws IOException {
        JsonObject in = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        JsonElement ks = in.get("ks");
        if (ks == null || ks.isJsonNull() || ks.getAsString().isEmpty()) {
            return new Response(401, "application/json", "{\"message\":\"ks is required\"}");
        }
        long exp = System.currentTimeMillis() / 1000 + 3600;
        JsonObject payload = new JsonObject();
        payload.addProperty("ks", ks.getAsString());
        payload.addProperty("exp", exp);
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String unsigned = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + b64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(jwtKey, "HmacSHA256"));
            String jwt = unsigned + "." + b64.encodeToString(mac.doFinal(unsigned.getBytes(StandardCharsets.UTF_8)));
            JsonObject answer = new JsonObject();
            answer.addProperty("jwt", jwt);
            answer.addProperty("exp", exp);
            return Response.json(answer.toString());
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private Response refresh(String body) {
        JsonObject in = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        boolean ok = in.has("ks") && in.has("userId") && !in.get("ks").isJsonNull() && !in.get("userId").isJsonNull()
                && !in.get("ks").getAsString().isEmpty();
        return Response.json(String.valueOf(ok));
    }
}
