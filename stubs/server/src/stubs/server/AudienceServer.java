package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the framework app's audience (tracking) endpoint: POST events/v1/ with a batch {"events":[...]}
 * answers 202 {"accepted":n} and keeps the event names; a batch without events or an unnamed event gets 422.
 * Start: new AudienceServer().start().pointAppAtIt() (sets calletro.audience.url).
 */
public class AudienceServer {
    private final StubServer server = new StubServer("audience");
    private final List<String> eventNames = Collections.synchronizedList(new ArrayList<>());

    public AudienceServer() {
        server.route("/events/v1/", (method, path, query, body) -> {
            if (!"POST".equals(method)) return new StubServer.Response(405, "text/plain", "POST only");
            JsonArray events;
            try {
                events = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("events");
            } catch (RuntimeException e) {
                events = null;
            }
            if (events == null || events.size() == 0) return new StubServer.Response(422, "application/json", "{\"error\":\"no events\"}");
            List<String> names = new ArrayList<>();
            for (JsonElement event : events) {
                JsonElement name = event.getAsJsonObject().get("event_name");
                if (name == null || name.isJsonNull()) return new StubServer.Response(422, "application/json", "{\"error\":\"event_name missing\"}");
                names.add(name.getAsString());
            }
            eventNames.addAll(names);
            return new StubServer.Response(202, "application/json", "{\"accepted\":" + names.size() + "}");
        });
    }

    public AudienceServer start() throws IOException {
        server.start();
        return this;
    }

    public void stop() {
        server.stop();
    }

    public AudienceServer pointAppAtIt() {
        System.setProperty("calletro.audience.url", server.url() + "events/v1/");
        return this;
    }

    /** The names of the events accepted so far. */
    public List<String> eventNames() {
        return new ArrayList<>(eventNames);
    }
}
