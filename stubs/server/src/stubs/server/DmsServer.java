/*
 * Stand-in for the device-config service (DMS) of the TV app: POST <base>configurations/action/serveByDevice with
 * the device's request ({apiVersion, tag, partnerId, clientVersion, udid, applicationName, platform}). Known
 * partners get stubs/server/data/dms/serveByDevice.json with the device's udid and the URLs of the other stand-ins
 * filled in (${ott}, ${account}, ${config}, ${image}); an unknown partner or a request without udid gets an error.
 */
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class DmsServer extends StubServer {
    private static final int PARTNER_ID = 5031;
    private final Map<String, String> urls = new LinkedHashMap<>();

    /** [urls] maps the placeholders of the data file (ott, account, config, image) to server URLs. */
    public DmsServer(Map<String, String> urls) {
        super("dms");
        this.urls.putAll(urls);
        route("/api_v3/service/configurations/action/serveByDevice", (method, path, query, body) -> serve(body));
    }

    private Response serve(String body) throws IOException {
        JsonObject request = JsonParser.parseString(body.isEmpty() ? "{}" : body).getAsJsonObject();
        if (!request.has("partnerId") || request.get("partnerId").getAsInt() != PARTNER_ID
                || !request.has("udid") || request.get("udid").isJsonNull()) {
            return new Response(400, "application/json", "{\"status\":\"error\",\"message\":\"unknown device\"}");
        }
        String text = new String(Files.readAllBytes(new File(dataDir(), "dms/serveByDevice.json").toPath()),
                StandardCharsets.UTF_8);
        text = text.replace("${udid}", request.get("udid").getAsString());
        for (Map.Entry<String, String> e : urls.entrySet()) text = text.replace("${" + e.getKey() + "}", e.getValue());
        return Response.json(text);
    }

    /** The base URL the app's DMS setting takes. */
    public String serviceUrl() {
        return url() + "api_v3/service/";
    }
}
