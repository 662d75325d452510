/*
 * Stand-in for the framework app's achievement-center API (Siren hypermedia, host setting calletro.achievement.host):
 * the account root with its actions, challenges from data/achievement/challenges.json (their point actions as
 * sub-entities), users made and updated from what the requests carry, posted actions adding points, user score and
 * rank, and the global and friends leaderboards over the players of data/achievement/players.json and the users.
 * Start: new AchievementServer().start().pointAppAtIt().
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AchievementServer {
    /** The same action from the same device again within this time answers 429. */
    static final long REPEAT_WINDOW_MS = 1000;
    private static final Gson gson = new Gson();

    private final StubServer server = new StubServer("achievement");
    private final List<Map<String, Object>> challenges;
    private final List<Map<String, Object>> players;
    /** device_id → user properties (name, social_uid, friends_ids, profile_picture_url, score per challenge). */
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final Map<String, Long> lastAction = new HashMap<>();

    public AchievementServer() throws IOException {
        challenges = read("challenges.json");
        players = read("players.json");
        server.route("/api/v1/accounts/", (method, path, query, body) -> {
            synchronized (this) {
                return handle(method, path, params(query, body));
            }
        });
    }

    private static List<Map<String, Object>> read(String name) throws IOException {
        String json = new String(Files.readAllBytes(new File(StubServer.dataDir(), "achievement/" + name).toPath()), "UTF-8");
        return gson.fromJson(json, new TypeToken<List<Map<String, Object>>>() {}.getType());
    }

    private static Map<String, Object> params(String query, String body) throws IOException {
        Map<String, Object> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        if (body != null && body.trim().startsWith("{")) params.putAll(gson.<Map<String, Object>>fromJson(body, new TypeToken<Map<String, Object>>() {}.getType()));
        return params;
    }

    private StubServer.Response handle(String method, String path, Map<String, Object> p) {
        String[] parts = path.substring("/api/v1/accounts/".length()).split("/");
        String account = parts[0];
        String base = url() + "api/v1/accounts/" + account;
        String device = (String) p.get("device_id");
        if (device == null) return error(422, "device_id missing");
        if (parts.length == 1) {
            return ok(entity(map("account_id", account), null,
                    List.of(action("list_challenges", "GET", base + "/challenges"), action("put_user", "PUT", base + "/users")), null));
        }
        if (parts[1].equals("challenges") && parts.length == 2) {
            List<Object> list = new ArrayList<>();
            String ref = (String) p.get("refs[]");
            for (Map<String, Object> c : challenges) {
                if (ref == null || ((List<?>) c.get("refs")).contains(ref)) list.add(challenge(base, c));
            }
            return ok(entity(new HashMap<>(), list, null, null));
        }
        if (parts[1].equals("users")) {
            Map<String, Object> user = users.get(device);
            if (user == null) {
                if (!"PUT".equals(method)) return error(404, "no user");
                user = new HashMap<>();
                user.put("scores", new HashMap<String, Double>());
                users.put(device, user);
            }
            for (String key : new String[]{"name", "social_uid", "friends_ids", "profile_picture_url"}) {
                if (p.containsKey(key)) user.put(key, p.get(key));
            }
            Map<String, Object> props = map("device_id", device);
            props.put("account_id", account);
            for (String key : new String[]{"name", "social_uid", "profile_picture_url"}) props.put(key, user.get(key));
            return ok(entity(props, null, List.of(action("update_user", "POST", base + "/users/" + device)), null));
        }
        Map<String, Object> challenge = find(parts[2]);
        if (challenge == null) return error(404, "no challenge " + parts[2]);
        String challengeId = (String) challenge.get("id");
        switch (parts[3]) {
            case "user_actions":
                return postAction(device, challenge, (String) p.get("action_name"), p.get("action_points"));
            case "user_data": {
                Map<String, Object> props = map("user_score", score(device, challengeId));
                props.put("rank", (double) rank(board(challengeId, null), device));
                return ok(entity(props, null, null, null));
            }
            case "leaderboard":
            case "friends_leaderboard": {
                List<Map<String, Object>> rows = board(challengeId, parts[3].equals("leaderboard") ? null : device);
                List<Object> entities = new ArrayList<>();
                for (int i = 0; i < rows.size(); i++) {
                    Map<String, Object> row = new HashMap<>(rows.get(i));
                    row.put("rank", (double) (i + 1));
                    entities.add(entity(row, null, null, null));
                }
                Map<String, Object> props = map("challenge_id", challengeId);
                props.put("account_id", account);
                return ok(entity(props, entities, null, null));
            }
            default:
                return error(404, "not found: " + path);
        }
    }

    private StubServer.Response postAction(String device, Map<String, Object> challenge, String name, Object points) {
        Map<String, Object> action = null;
        for (Object a : (List<?>) challenge.get("actions")) {
            if (((Map<?, ?>) a).get("name").equals(name)) action = (Map<String, Object>) a;
        }
        if (action == null || !Boolean.TRUE.equals(action.get("enabled"))) return error(422, "action not allowed: " + name);
        if (!users.containsKey(device)) return error(404, "no user");
        long now = System.currentTimeMillis();
        Long last = lastAction.put(device + "/" + name, now);
        if (last != null && now - last < REPEAT_WINDOW_MS) return error(429, "too many requests");
        double awarded = points != null ? Double.parseDouble(points.toString()) : ((Number) action.get("points")).doubleValue();
        Map<String, Double> scores = (Map<String, Double>) users.get(device).get("scores");
        String challengeId = (String) challenge.get("id");
        scores.put(challengeId, score(device, challengeId) + awarded);
        Map<String, Object> props = map("action_points", awarded);
        props.put("user_score", scores.get(challengeId));
        return ok(entity(props, null, null, null));
    }

    private double score(String device, String challengeId) {
        Map<String, Object> user = users.get(device);
        Double score = user == null ? null : ((Map<String, Double>) user.get("scores")).get(challengeId);
        return score == null ? 0 : score;
    }

    /** Players and users by score, highest first; for a device, only it and its friends. */
    private List<Map<String, Object>> board(String challengeId, String friendsOf) {
        List<?> friends = friendsOf == null || users.get(friendsOf) == null ? null : (List<?>) users.get(friendsOf).get("friends_ids");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> player : players) {
            if (friends != null && !friends.contains(player.get("social_uid"))) continue;
            if (friendsOf != null && friends == null) continue;
            Map<String, Object> row = new HashMap<>(player);
            row.put("devices_ids", List.of());
            rows.add(row);
        }
        for (Map.Entry<String, Map<String, Object>> user : users.entrySet()) {
            if (friendsOf != null && !user.getKey().equals(friendsOf)) continue;
            Map<String, Object> row = map("name", user.getValue().get("name"));
            row.put("profile_picture_url", user.getValue().get("profile_picture_url"));
            row.put("score", score(user.getKey(), challengeId));
            row.put("devices_ids", List.of(user.getKey()));
            rows.add(row);
        }
        rows.sort((a, b) -> Double.compare(((Number) b.get("score")).doubleValue(), ((Number) a.get("score")).doubleValue()));
        return rows;
    }

    private static int rank(List<Map<String, Object>> rows, String device) {
        for (int i = 0; i < rows.size(); i++) {
            if (((List<?>) rows.get(i).get("devices_ids")).contains(device)) return i + 1;
        }
        return rows.size() + 1;
    }

    private Map<String, Object> find(String id) {
        for (Map<String, Object> c : challenges) if (c.get("id").equals(id)) return c;
        return null;
    }

    private Map<String, Object> challenge(String base, Map<String, Object> c) {
        String href = base + "/challenges/" + c.get("id");
        Map<String, Object> props = new HashMap<>(c);
        props.remove("actions");
        List<Object> actions = new ArrayList<>();
        for (Object a : (List<?>) c.get("actions")) actions.add(entity((Map<String, Object>) a, null, null, null));
        Map<String, Object> link = map("rel", List.of("challenge_leaderboard"));
        link.put("href", href + "/leaderboard");
        return entity(props, actions, List.of(action("create_user_action", "POST", href + "/user_actions"),
                action("user_data", "GET", href + "/user_data"),
                action("challenge_user_friends_leaderboard", "GET", href + "/friends_leaderboard")), List.of(link));
    }

    private static Map<String, Object> entity(Map<String, Object> properties, List<Object> entities, List<Object> actions, List<Object> links) {
        Map<String, Object> e = map("properties", properties);
        if (entities != null) e.put("entities", entities);
        if (actions != null) e.put("actions", actions);
        if (links != null) e.put("links", links);
        return e;
    }

    private static Object action(String name, String method, String href) {
        Map<String, Object> a = map("name", name);
        a.put("method", method);
        a.put("href", href);
        a.put("type", "application/json");
        return a;
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new HashMap<>();
        m.put(key, value);
        return m;
    }

    private static StubServer.Response ok(Object body) {
        return new StubServer.Response(200, "application/vnd.siren+json", gson.toJson(body));
    }

    private static StubServer.Response error(int status, String message) {
        return new StubServer.Response(status, "application/json", gson.toJson(map("error", message)));
    }

    public AchievementServer start() throws IOException {
        server.start();
        return this;
    }

    public void stop() {
        server.stop();
    }

    public String url() {
        return server.url();
    }

    /** Points the achievement host (and the stars host, for timeline customizations) at this server. */
    public AchievementServer pointAppAtIt() {
        System.setProperty("calletro.achievement.host", url() + "api/");
        return this;
    }
}
