/*
 * Stand-in for the framework app's feed ("stars") server (host setting calletro.stars.host): the account's
 * timelines, a timeline's episodes and the events of an episode (times given in data/feed/ as offsets from the
 * server's start), feed and timeline customizations, inline questions with each answer's share of the votes, and
 * answers posted to them (counted per device, once per question); question events carry their answers. "{host}" in the data stands for this server.
 * Start: new FeedServer().start().pointAppAtIt().
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedServer {
    private static final Gson gson = new Gson();
    private static final Pattern QUESTION = Pattern.compile("/api/v1/questions/([^/]+?)(\\.json|/answers)");
    private static final Pattern FIELD = Pattern.compile("\"%s\"\\s*:\\s*\"([^\"]*)\"");

    private final StubServer server = new StubServer("feed");
    /**
     * Episode and event times are not stored. Each request rebuilds them from the offsets in
     * data/feed/ added to this instant, so the schedule moves with every restart.
     */
    private final long startSeconds = System.currentTimeMillis() / 1000;
    private final Map<String, Map<String, Object>> questions;
    /**
     * Votes live only in memory and start again from the counts in questions.json on each start. A
     * device is counted once per question, and a repeated vote is still answered with the question
     * rather than an error.
     */
    private final Map<String, Set<String>> voters = new HashMap<>();

    public FeedServer() throws IOException {
        questions = gson.fromJson(read("questions.json"), new TypeToken<LinkedHashMap<String, Map<String, Object>>>() {}.getType());
        server.route("/api/v1/accounts/", (method, path, query, body) -> path.endsWith("/timelines.json") ? json(read("timelines.json")) : null);
        server.route("/api/v1/timelines/", (method, path, query, body) -> {
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (name.equals("episodes.json")) return json(gson.toJson(timed(read(name))));
            if (name.equals("events.json")) {
                synchronized (this) {
                    List<Map<String, Object>> events = timed(read(name));
                    for (Map<String, Object> event : events) {
                        Map<String, Object> widget = (Map<String, Object>) event.get("widgets_question");
                        Matcher m = widget == null ? null : QUESTION.matcher(String.valueOf(widget.get("url")).replace("{host}", "/"));
                        if (m != null && m.matches()) {
                            widget.put("id", m.group(1));
                            widget.put("answers", question(m.group(1)).get("answers"));
                        }
                    }
                    return json(gson.toJson(events));
                }
            }
            if (name.equals("feed_customizations.json") || name.equals("timeline_customizations.json")) {
                // Each timeline gets the same customization file. The id at path index 4 (for
                // /api/v1/timelines/<id>/...) only has to appear quoted somewhere in
                // timelines.json.
                return read("timelines.json").contains("\"" + path.split("/")[4] + "\"") ? json(read(name)) : new StubServer.Response(404, "text/plain", "no timeline");
            }
            return null;
        });
        server.route("/api/v1/questions/", (method, path, query, body) -> {
            synchronized (this) {
                Matcher m = QUESTION.matcher(path);
                if (!m.matches() || !questions.containsKey(m.group(1))) return new StubServer.Response(404, "text/plain", "no question");
                String id = m.group(1);
                if (m.group(2).equals("/answers")) {
                    if (!"POST".equals(method)) return new StubServer.Response(405, "text/plain", "POST only");
                    String answer = field(body, "answer_id"), device = field(body, "device_id");
                    Map<String, Object> chosen = null;
                    for (Map<String, Object> a : answers(id)) if (a.get("id").equals(answer)) chosen = a;
                    if (chosen == null) return new StubServer.Response(422, "application/json", "{\"error\":\"no such answer\"}");
                    if (voters.computeIfAbsent(id, k -> new HashSet<>()).add(device)) chosen.put("votes", ((Number) chosen.get("votes")).doubleValue() + 1);
                }
                return json(gson.toJson(question(id)));
            }
        });
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(StubServer.dataDir(), "feed/" + name).toPath()), "UTF-8");
    }

    private static String field(String body, String name) {
        Matcher m = Pattern.compile(String.format(FIELD.pattern(), name)).matcher(body == null ? "" : body);
        return m.find() ? m.group(1) : null;
    }

    private List<Map<String, Object>> answers(String id) {
        return (List<Map<String, Object>>) questions.get(id).get("answers");
    }

    /** The question with each answer's share of the votes and where to post it. */
    private Map<String, Object> question(String id) {
        double total = 0;
        for (Map<String, Object> a : answers(id)) total += ((Number) a.get("votes")).doubleValue();
        List<Object> answers = new ArrayList<>();
        for (Map<String, Object> a : answers(id)) {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("id", a.get("id"));
            answer.put("text", a.get("text"));
            answer.put("correct", a.get("correct"));
            answer.put("fraction", total == 0 ? 0 : ((Number) a.get("votes")).doubleValue() / total);
            Map<String, Object> link = new LinkedHashMap<>();
            link.put("rel", "create");
            link.put("href", url() + "api/v1/questions/" + id + "/answers");
            answer.put("links", List.of(link));
            answers.add(answer);
        }
        Map<String, Object> question = new LinkedHashMap<>();
        question.put("id", id);
        question.put("text", questions.get(id).get("text"));
        question.put("answers", answers);
        return question;
    }

    /** Offsets (seconds from the server's start) made into the API's epoch seconds. */
    private List<Map<String, Object>> timed(String json) {
        List<Map<String, Object>> items = gson.fromJson(json, new TypeToken<List<Map<String, Object>>>() {}.getType());
        for (Map<String, Object> item : items) {
            for (String key : new String[]{"starts", "ends", "created"}) {
                Object offset = item.remove(key + "_offset");
                if (offset != null) item.put(key + "_at", startSeconds + ((Number) offset).longValue());
            }
        }
        return items;
    }

    private StubServer.Response json(String body) {
        return StubServer.Response.json(body.replace("{host}", url()));
    }

    public FeedServer start() throws IOException {
        server.start();
        return this;
    }

    public void stop() {
        server.stop();
    }

    public String url() {
        return server.url();
    }

    public FeedServer pointAppAtIt() {
        System.setProperty("calletro.stars.host", url() + "api/");
        return this;
    }
}
