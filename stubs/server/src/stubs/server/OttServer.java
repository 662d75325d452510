/*
 * Stand-in for the OTT REST API that the TV app's OTT client (com.kaltura.client stand-in) calls:
 * POST <base>/api_v3/service/<service>/action/<action> with a JSON body, answered as {"result": ...} or
 * {"result": {"error": {"code", "message"}}}. The catalogue comes from stubs/server/data/ott/catalogue.json (live
 * channels, movies, a series with seasons and episodes, users, collections, rules); EPG programmes are laid out
 * from each channel's schedule around the time of the request. Sessions (KS), app tokens, personal lists,
 * household devices (at most 5) and bookmarks are kept in memory for the run. Billing answers unpaid: a product
 * for purchase stays FOR_PURCHASE. Images under /images/ are one placeholder PNG.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class OttServer extends StubServer {
    private static final long PROGRAMME_IDS = 100_000_000L;
    private static final long PROGRAMME_IDS_PER_CHANNEL = 10_000_000L;
    private static final int DEVICE_LIMIT = 5;

    private final SecureRandom random = new SecureRandom();
    private JsonObject catalogue;
    private final List<JsonObject> media = new ArrayList<>();
    private final List<JsonObject> channels = new ArrayList<>();
    private final Map<String, String> prices = new HashMap<>();
    private final Map<String, Long> durations = new HashMap<>();
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, JsonObject> appTokens = new HashMap<>();
    private final Map<String, JsonObject> users = new HashMap<>();
    private long nextId = 1;

    static final class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public OttServer() {
        super("ott");
        route("/api_v3/service/", (method, path, query, body) -> Response.json(answer(path, body)));
        route("/media/", (method, path, query, body) -> OttPlayback.media(path, seconds(path)));
        route("/images/", (method, path, query, body) ->
                new Response(200, "image/png", Files.readAllBytes(new File(dataDir(), "ott/placeholder.png").toPath())));
        // the player's seek-thumbnail sprites (/p/<partner>/sp/.../thumbnail/...): the same placeholder
        route("/p/", (method, path, query, body) ->
                new Response(200, "image/png", Files.readAllBytes(new File(dataDir(), "ott/placeholder.png").toPath())));
    }

    private synchronized String answer(String path, String body) throws IOException {
        if (catalogue == null) load();
        String[] parts = path.split("/");
        JsonObject root = new JsonObject();
        try {
            JsonObject in = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            root.add("result", call(parts[3].toLowerCase(Locale.ROOT) + "." + parts[5].toLowerCase(Locale.ROOT), in));
        } catch (ApiError e) {
            JsonObject error = new JsonObject();
            error.addProperty("objectType", "KalturaAPIException");
            error.addProperty("code", e.code);
            error.addProperty("message", e.getMessage());
            JsonObject result = new JsonObject();
            result.add("error", error);
            root.add("result", result);
        }
        // executionTime is always 0.0 in this stub, whereas the real API reports how long the call
        // took.
        root.addProperty("executionTime", 0.0);
        return root.toString();
    }

    private JsonElement call(String call, JsonObject in) throws IOException {
        JsonObject filter = in.has("filter") ? in.getAsJsonObject("filter") : new JsonObject();
        if (call.startsWith("ottuser.login") || call.equals("ottuser.anonymouslogin")) {
            if (!catalogue.get("partnerId").getAsString().equals(str(in, "partnerId"))) throw new ApiError("500006", "Unknown partner");
        }
        switch (call) {
            case "ottuser.anonymouslogin":
                return newSession("KalturaLoginSession", null, str(in, "udid"), 86400);
            case "ottuser.login": {
                JsonObject user = userWhere("username", str(in, "username"));
                if (user == null) throw new ApiError("1011", "User does not exist");
                // The request's password is never read and this action never logs in: a known
                // username always gets this error carrying the user's phone, and an unknown one
                // gets "User does not exist". The real ottuser.login checks the password and
                // answers with a login response and session, but here a user session comes only
                // from ottuser.loginwithpin.
                throw new ApiError("500063", "A PIN was sent to " + str(user, "phone"));
            }
            case "ottuser.loginwithpin": {
                JsonObject user = userWhere("pin", str(in, "pin"));
                if (user == null) throw new ApiError("2003", "Wrong PIN");
                JsonObject response = object("KalturaLoginResponse");
                JsonObject ottUser = object("KalturaOTTUser");
                for (String key : new String[]{"id", "username", "firstName", "email", "phone"}) ottUser.add(key, user.get(key));
                response.add("user", ottUser);
                response.add("loginSession", newSession("KalturaLoginSession", str(user, "id"), str(in, "udid"), 7 * 86400));
                return response;
            }
            case "ottuser.get": {
                JsonObject user = userSession(in), ottUser = object("KalturaOTTUser");
                for (String key : new String[]{"id", "username", "firstName", "email", "phone"}) ottUser.add(key, user.get(key));
                return ottUser;
            }
            case "ottuser.logout":
                userSession(in);
                sessions.remove(str(in, "ks"));
                return new JsonPrimitive(true);
            case "apptoken.add": {
                JsonObject session = session(in);
                JsonObject token = in.getAsJsonObject("appToken").deepCopy();
                token.addProperty("id", "token" + nextId++);
                token.addProperty("token", hex(randomBytes()));
                token.add("sessionUserId", session.get("userId"));
                appTokens.put(str(token, "id"), token);
                return token;
            }
            case "apptoken.startsession": {
                session(in);
                JsonObject token = appTokens.get(str(in, "id"));
                if (token == null) throw new ApiError("500055", "App token not found");
                if (token.has("expiry") && token.get("expiry").getAsLong() < now()) throw new ApiError("500056", "App token expired");
                if (!sha256(str(in, "ks") + str(token, "token")).equalsIgnoreCase(str(in, "tokenHash"))) {
                    throw new ApiError("500057", "Invalid app token hash");
                }
                long duration = token.has("sessionDuration") ? token.get("sessionDuration").getAsLong() : 86400;
                return newSession("KalturaSessionInfo", str(token, "sessionUserId"), str(in, "udid"), duration);
            }
            case "asset.list": {
                session(in);
                List<JsonObject> found = search(filter);
                JsonElement pager = in.get("pager");
                int size = pager != null && pager.getAsJsonObject().has("pageSize") ? pager.getAsJsonObject().get("pageSize").getAsInt() : 30;
                int index = pager != null && pager.getAsJsonObject().has("pageIndex") ? pager.getAsJsonObject().get("pageIndex").getAsInt() : 1;
                List<JsonObject> page = found.subList(Math.min(found.size(), (index - 1) * size), Math.min(found.size(), index * size));
                String properties = in.has("responseProfile") ? str(in.getAsJsonObject("responseProfile"), "retrievedProperties") : null;
                if (properties != null) page = trim(page, properties);
                return list("KalturaAssetListResponse", page, found.size());
            }
            case "asset.get": {
                session(in);
                JsonObject asset = "epg_internal".equals(str(in, "assetReferenceType"))
                        ? programme(Long.parseLong(str(in, "id"))) : byId(media, Long.parseLong(str(in, "id")));
                if (asset == null) throw new ApiError("500007", "Asset does not exist");
                return asset;
            }
            case "productprice.list": {
                session(in);
                List<JsonObject> found = new ArrayList<>();
                for (String fileId : String.valueOf(str(filter, "fileIdIn")).split(",")) {
                    if (!prices.containsKey(fileId.trim())) continue;
                    JsonObject price = object("KalturaPpvPrice");
                    price.addProperty("productId", "ppv_" + fileId.trim());
                    price.addProperty("fileId", Long.parseLong(fileId.trim()));
                    price.addProperty("purchaseStatus", prices.get(fileId.trim()));
                    found.add(price);
                }
                return list("KalturaProductPriceListResponse", found, found.size());
            }
            case "userassetrule.list": {
                session(in);
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement rule : catalogue.getAsJsonArray("rules")) {
                    if (rule.getAsJsonObject().get("assetId").getAsString().equals(str(filter, "assetIdEqual"))) {
                        JsonObject copy = rule.getAsJsonObject().deepCopy();
                        copy.addProperty("objectType", "KalturaUserAssetRule");
                        found.add(copy);
                    }
                }
                return list("KalturaUserAssetRuleListResponse", found, found.size());
            }
            case "bookmark.list": {
                JsonObject user = userOrNull(in);
                List<JsonObject> found = new ArrayList<>();
                Set<String> ids = new HashSet<>(List.of(String.valueOf(str(filter, "assetIdIn")).split(",")));
                for (JsonElement b : user == null ? new JsonArray() : user.getAsJsonArray("bookmarks")) {
                    if (!ids.contains(str(b.getAsJsonObject(), "assetId"))) continue;
                    JsonObject bookmark = object("KalturaBookmark");
                    bookmark.addProperty("id", str(b.getAsJsonObject(), "assetId"));
                    bookmark.add("position", b.getAsJsonObject().get("position"));
                    bookmark.add("finishedWatching", b.getAsJsonObject().get("finishedWatching"));
                    found.add(bookmark);
                }
                return list("KalturaBookmarkListResponse", found, found.size());
            }
            case "assethistory.list": {
                JsonObject user = userOrNull(in);
                List<JsonObject> found = new ArrayList<>();
                String status = String.valueOf(str(filter, "statusEqual")).toUpperCase(Locale.ROOT);
                Set<String> types = new HashSet<>(List.of(String.valueOf(str(filter, "typeIn")).split(",")));
                for (JsonElement b : user == null ? new JsonArray() : user.getAsJsonArray("bookmarks")) {
                    JsonObject history = history(b.getAsJsonObject());
                    boolean finished = history.get("finishedWatching").getAsBoolean();
                    JsonObject asset = byId(media, history.get("assetId").getAsLong());
                    if (asset == null || (status.equals("PROGRESS") && finished) || (status.equals("DONE") && !finished)) continue;
                    if (filter.has("typeIn") && !types.contains(str(asset, "type"))) continue;
                    found.add(history);
                }
                return list("KalturaAssetHistoryListResponse", found, found.size());
            }
            case "assethistory.getnextepisode":
                return nextEpisode(userOrNull(in), in.get("assetId").getAsLong());
            case "personallist.list": {
                JsonObject user = userSession(in);
                List<JsonObject> found = new ArrayList<>();
                Set<String> types = new HashSet<>(List.of(String.valueOf(str(filter, "partnerListTypeIn")).split(",")));
                for (JsonElement entry : user.getAsJsonArray("personalLists")) {
                    if (!filter.has("partnerListTypeIn") || types.contains(str(entry.getAsJsonObject(), "partnerListType"))) {
                        found.add(entry.getAsJsonObject());
                    }
                }
                return list("KalturaPersonalListListResponse", found, found.size());
            }
            case "personallist.add": {
                JsonObject entry = in.getAsJsonObject("personalList").deepCopy();
                entry.addProperty("id", nextId++);
                entry.addProperty("createDate", now());
                userSession(in).getAsJsonArray("personalLists").add(entry);
                return entry;
            }
            case "personallist.delete":
                remove(userSession(in).getAsJsonArray("personalLists"), "id", str(in, "personalListId"), "500007");
                return JsonNull.INSTANCE;
            case "householddevice.generatepin": {
                session(in);
                JsonObject pin = object("KalturaDevicePin");
                // The pin is random and stored nowhere, so it never logs a device in. In the real
                // API a generated pin is meant for a later loginWithPin, but here loginwithpin
                // matches only the pins the catalogue gives its users.
                pin.addProperty("pin", String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000)));
                return pin;
            }
            case "householddevice.list": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement device : userSession(in).getAsJsonArray("devices")) found.add(device.getAsJsonObject());
                return list("KalturaHouseholdDeviceListResponse", found, found.size());
            }
            case "householddevice.add": {
                JsonArray devices = userSession(in).getAsJsonArray("devices");
                JsonObject device = in.getAsJsonObject("device").deepCopy();
                for (JsonElement d : devices) {
                    if (str(d.getAsJsonObject(), "udid").equals(str(device, "udid"))) throw new ApiError("1016", "Device already exists");
                }
                if (devices.size() >= DEVICE_LIMIT) throw new ApiError("1001", "Household device limit reached");
                device.addProperty("objectType", "KalturaHouseholdDevice");
                device.addProperty("activatedOn", now());
                device.addProperty("lastActivityTime", now());
                devices.add(device);
                return device;
            }
            case "asset.getplaybackcontext": session(in); return OttPlayback.context("epg".equals(str(in, "assetType")) ? channels.get((int) ((Long.parseLong(str(in, "assetId")) - PROGRAMME_IDS) / PROGRAMME_IDS_PER_CHANNEL)) : byId(media, Long.parseLong(str(in, "assetId"))), prices, url());
            case "householddevice.delete":
                remove(userSession(in).getAsJsonArray("devices"), "udid", str(in, "udid"), "1003");
                return new JsonPrimitive(true);
            default:
                throw new ApiError("500002", "Unknown action " + call);
        }
    }

    // ---- catalogue

    private void load() throws IOException {
        String base = url();
        catalogue = JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir(), "ott/catalogue.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject types = catalogue.getAsJsonObject("mediaTypes");
        for (JsonElement e : catalogue.getAsJsonArray("assets")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.addProperty("objectType", "Kaltura" + a.remove("kind").getAsString());
            a.add("type", types.get(a.get("type").getAsString()));
            JsonObject metas = new JsonObject();
            for (Map.Entry<String, JsonElement> m : a.has("metas") ? a.getAsJsonObject("metas").entrySet() : Set.<Map.Entry<String, JsonElement>>of()) {
                JsonPrimitive v = m.getValue().getAsJsonPrimitive();
                JsonObject value = object(v.isNumber() ? "KalturaDoubleValue" : v.isBoolean() ? "KalturaBooleanValue" : "KalturaStringValue");
                value.add("value", v);
                metas.add(m.getKey(), value);
            }
            a.add("metas", metas);
            JsonObject tags = new JsonObject();
            for (Map.Entry<String, JsonElement> t : a.has("tags") ? a.getAsJsonObject("tags").entrySet() : Set.<Map.Entry<String, JsonElement>>of()) {
                tags.add(t.getKey(), tag(t.getValue().getAsJsonArray()));
            }
            a.add("tags", tags);
            a.add("images", images(base, a.get("id").getAsLong()));
            JsonArray files = new JsonArray();
            for (JsonElement f : a.has("files") ? a.remove("files").getAsJsonArray() : new JsonArray()) {
                JsonObject file = object("KalturaMediaFile");
                file.add("id", f.getAsJsonObject().get("id"));
                file.add("assetId", a.get("id"));
                file.addProperty("type", "DASH");
                file.addProperty("url", base + "media/" + str(f.getAsJsonObject(), "id") + ".mpd");
                file.add("duration", f.getAsJsonObject().get("duration"));
                files.add(file);
                prices.put(str(f.getAsJsonObject(), "id"), f.getAsJsonObject().has("price") ? str(f.getAsJsonObject(), "price") : "FREE");
                durations.put(str(f.getAsJsonObject(), "id"), f.getAsJsonObject().get("duration").getAsLong());
            }
            a.add("mediaFiles", files);
            a.addProperty("createDate", 1767225600L + a.get("id").getAsLong());
            a.addProperty("endDate", 1893456000L); // the end of the catalogue window (2030), as real media assets carry
            media.add(a);
            if (a.has("schedule")) channels.add(a);
        }
        for (JsonElement u : catalogue.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            user.add("personalLists", new JsonArray());
            users.put(str(user, "id"), user);
        }
    }

    /** The duration of the media file a /media/<file>... path names, in seconds. */
    private synchronized long seconds(String path) throws IOException {
        if (catalogue == null) load();
        return durations.getOrDefault(path.substring("/media/".length()).split("[/.]")[0], 0L);
    }

    private JsonObject tag(JsonArray values) {
        JsonObject tag = object("KalturaMultilingualStringValueArray");
        JsonArray objects = new JsonArray();
        for (JsonElement v : values) {
            JsonObject value = object("KalturaMultilingualStringValue");
            value.add("value", v);
            objects.add(value);
        }
        tag.add("objects", objects);
        return tag;
    }

    private static JsonArray images(String base, long id) {
        JsonArray images = new JsonArray();
        for (String ratio : new String[]{"16x9", "9x16"}) {
            JsonObject image = object("KalturaMediaImage");
            image.addProperty("id", id + "_" + ratio);
            image.addProperty("ratio", ratio);
            image.addProperty("imageTypeName", ratio);
            image.addProperty("imageTypeId", ratio.equals("16x9") ? 1 : 2);
            image.addProperty("isDefault", ratio.equals("16x9"));
            image.addProperty("url", base + "images/" + id + "_" + ratio + ".png");
            images.add(image);
        }
        return images;
    }

    /** The programmes of every channel from yesterday to nine days ahead (the EPG's days). */
    public synchronized List<JsonObject> programmes() throws IOException {
        if (catalogue == null) load();
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        long from = day.getTimeInMillis() / 1000 - 86400;
        List<JsonObject> found = new ArrayList<>();
        for (int c = 0; c < channels.size(); c++) {
            long slot = channels.get(c).get("slotMinutes").getAsLong() * 60;
            for (long k = from / slot; k * slot < from + 10 * 86400; k++) {
                found.add(programme(PROGRAMME_IDS + c * PROGRAMME_IDS_PER_CHANNEL + k));
            }
        }
        return found;
    }

    /** Programme ids name their channel (by position) and their slot since the epoch. */
    private JsonObject programme(long id) {
        int c = (int) ((id - PROGRAMME_IDS) / PROGRAMME_IDS_PER_CHANNEL);
        if (id < PROGRAMME_IDS || c >= channels.size()) return null;
        JsonObject channel = channels.get(c);
        long k = (id - PROGRAMME_IDS) % PROGRAMME_IDS_PER_CHANNEL;
        long slot = channel.get("slotMinutes").getAsLong() * 60;
        JsonArray schedule = channel.getAsJsonArray("schedule");
        JsonObject show = schedule.get((int) (k % schedule.size())).getAsJsonObject();
        JsonObject p = object("KalturaProgramAsset");
        p.addProperty("id", id);
        p.addProperty("type", 0);
        p.add("name", show.get("name"));
        p.add("description", show.get("description"));
        p.addProperty("startDate", k * slot);
        p.addProperty("endDate", (k + 1) * slot);
        p.addProperty("createDate", k * slot - 86400);
        p.addProperty("updateDate", k * slot - 86400);
        p.addProperty("enableCdvr", false);
        p.addProperty("epgChannelId", channel.get("externalIds").getAsLong());
        p.addProperty("epgId", String.valueOf(id));
        p.addProperty("externalId", String.valueOf(id));
        p.addProperty("crid", "crid://" + id);
        p.add("linearAssetId", channel.get("id"));
        for (String flag : new String[]{"enableCatchUp", "enableStartOver", "enableTrickPlay"}) p.add(flag, channel.get(flag));
        p.add("images", images(url(), id));
        p.add("mediaFiles", new JsonArray());
        p.add("metas", new JsonObject());
        JsonObject tags = new JsonObject();
        tags.add("Genre", tag(show.has("genre") ? show.getAsJsonArray("genre") : new JsonArray()));
        if (show.has("tags")) for (Map.Entry<String, JsonElement> t : show.getAsJsonObject("tags").entrySet()) tags.add(t.getKey(), tag(t.getValue().getAsJsonArray()));
        p.add("tags", tags);
        return p;
    }

    // ---- search

    private List<JsonObject> search(JsonObject filter) throws IOException {
        List<JsonObject> all = new ArrayList<>(media);
        all.addAll(programmes());
        String type = str(filter, "objectType");
        Ksql where = new Ksql(str(filter, "kSql"));
        List<Ksql> also = new ArrayList<>();
        if ("KalturaChannelFilter".equals(type)) {
            JsonObject channel = null;
            for (JsonElement c : catalogue.getAsJsonArray("channels")) {
                if (c.getAsJsonObject().get("id").getAsString().equals(str(filter, "idEqual"))) channel = c.getAsJsonObject();
            }
            if (channel == null) throw new ApiError("4018", "Channel does not exist");
            also.add(new Ksql(str(channel, "kSql")));
        }
        JsonObject related = "KalturaRelatedFilter".equals(type) ? byId(media, filter.get("idEqual").getAsLong()) : null;
        if ("KalturaRelatedFilter".equals(type) && related == null) throw new ApiError("500007", "Asset does not exist");
        // an empty typeIn, like none, searches every type (the search screen's genre list asks so)
        Set<String> types = filter.has("typeIn") && !str(filter, "typeIn").isEmpty() ? new HashSet<>(List.of(str(filter, "typeIn").split(","))) : null;
        List<JsonObject> found = new ArrayList<>();
        long now = now();
        for (JsonObject a : all) {
            if (types != null && !types.contains(str(a, "type"))) continue;
            if (related != null && (a == related || !str(a, "type").equals(str(related, "type")))) continue;
            if (!where.matches(a, now)) continue;
            boolean ok = true;
            for (Ksql k : also) ok &= k.matches(a, now);
            if (ok) found.add(a);
        }
        sort(found, filter);
        if (filter.has("groupBy")) {
            for (JsonElement g : filter.getAsJsonArray("groupBy")) {
                Set<String> seen = new HashSet<>();
                found.removeIf(a -> !seen.add(String.valueOf(values(a, str(g.getAsJsonObject(), "value")))));
            }
        }
        return found;
    }

    private static void sort(List<JsonObject> found, JsonObject filter) {
        String order = String.valueOf(str(filter, "orderBy"));
        Comparator<JsonObject> by = null;
        if (filter.has("dynamicOrderBy")) {
            JsonObject dynamic = filter.getAsJsonObject("dynamicOrderBy");
            String meta = str(dynamic, "name");
            by = Comparator.comparing(a -> firstOrEmpty(values(a, meta)), OttServer::compareValues);
            if ("META_DESC".equals(str(dynamic, "orderBy"))) by = by.reversed();
        } else if (order.startsWith("NAME_")) {
            by = Comparator.comparing(a -> String.valueOf(str(a, "name")), String.CASE_INSENSITIVE_ORDER);
        } else if (order.startsWith("START_DATE_")) {
            by = Comparator.comparing(a -> a.has("startDate") ? a.get("startDate").getAsLong() : 0L);
        }
        if (by == null) return;
        found.sort(order.endsWith("_DESC") && !filter.has("dynamicOrderBy") ? by.reversed() : by);
    }

    private static String firstOrEmpty(List<String> values) {
        return values.isEmpty() ? "" : values.get(0);
    }

    private static int compareValues(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareToIgnoreCase(b);
        }
    }

    private static List<JsonObject> trim(List<JsonObject> page, String properties) {
        List<JsonObject> trimmed = new ArrayList<>();
        Set<String> keep = new HashSet<>(List.of(properties.split(",")));
        keep.add("objectType");
        for (JsonObject a : page) {
            JsonObject t = new JsonObject();
            for (Map.Entry<String, JsonElement> e : a.entrySet()) if (keep.contains(e.getKey())) t.add(e.getKey(), e.getValue());
            trimmed.add(t);
        }
        return trimmed;
    }

    /** The values of a KSQL field on an asset: built-in fields, then metas and tags by name (any case). */
    static List<String> values(JsonObject a, String field) {
        List<String> out = new ArrayList<>();
        boolean programme = a.get("type").getAsInt() == 0;
        switch (field.toLowerCase(Locale.ROOT)) {
            case "asset_type":
                out.add(programme ? "epg" : str(a, "type"));
                return out;
            case "media_id":
                out.add(str(a, "id"));
                return out;
            case "name": case "description": case "externalid": case "epg_id":
                String key = field.equalsIgnoreCase("epg_id") ? "epgId" : field.equalsIgnoreCase("externalid") ? "externalId" : field.toLowerCase(Locale.ROOT);
                if (a.has(key)) out.add(str(a, key));
                if (key.equals("externalId") && a.has("externalIds")) out.add(str(a, "externalIds"));
                return out;
            case "epg_channel_id":
                if (a.has("epgChannelId")) out.add(str(a, "epgChannelId"));
                return out;
            case "linear_media_id":
                if (a.has("linearAssetId")) out.add(str(a, "linearAssetId"));
                return out;
            case "start_date":
                out.add(str(a, "startDate") == null ? "0" : str(a, "startDate"));
                return out;
            case "end_date":
                out.add(str(a, "endDate") == null ? "0" : str(a, "endDate"));
                return out;
            case "user_interests": case "auto_fill":
                out.add("true");
                return out;
            default:
        }
        for (Map.Entry<String, JsonElement> m : a.getAsJsonObject("metas").entrySet()) {
            if (!m.getKey().equalsIgnoreCase(field)) continue;
            JsonPrimitive v = m.getValue().getAsJsonObject().getAsJsonPrimitive("value");
            // KSQL compares a boolean meta as 1 or 0 (IsSponsored='1')
            out.add(v.isBoolean() ? (v.getAsBoolean() ? "1" : "0")
                    : v.isNumber() && v.getAsDouble() == Math.rint(v.getAsDouble()) ? String.valueOf(v.getAsLong()) : v.getAsString());
        }
        for (Map.Entry<String, JsonElement> t : a.getAsJsonObject("tags").entrySet()) {
            if (!t.getKey().equalsIgnoreCase(field)) continue;
            for (JsonElement v : t.getValue().getAsJsonObject().getAsJsonArray("objects")) out.add(str(v.getAsJsonObject(), "value"));
        }
        return out;
    }

    /**
     * A KSQL expression: "(and ...)", "(or ...)", "(not ...)" or a bare "( ...)" (and) around conditions
     * field op 'value' with op one of = != ~ !~ * ^ : < <= > >= + !+. Dates below 100000000 are seconds from now.
     */
    static final class Ksql {
        private final String text;
        private int at;
        private final Node root;

        interface Node {
            boolean matches(JsonObject a, long now);
        }

        Ksql(String text) {
            this.text = text == null ? "" : text;
            skip();
            root = at < this.text.length() ? node() : (a, now) -> true;
        }

        boolean matches(JsonObject a, long now) {
            return root.matches(a, now);
        }

        private void skip() {
            while (at < text.length() && Character.isWhitespace(text.charAt(at))) at++;
        }

        private Node node() {
            skip();
            int begin = at;
            if (text.charAt(at) == '(') {
                at++;
                skip();
                String op = "and";
                for (String word : new String[]{"and", "or", "not"}) {
                    if (text.startsWith(word, at) && at + word.length() < text.length()
                            && (Character.isWhitespace(text.charAt(at + word.length())) || text.charAt(at + word.length()) == '(')) {
                        op = word;
                        at += word.length();
                    }
                }
                List<Node> parts = new ArrayList<>();
                for (skip(); at < text.length() && text.charAt(at) != ')'; skip()) parts.add(node());
                at++;
                String kind = op;
                return (a, now) -> {
                    boolean any = false;
                    boolean all = true;
                    for (Node n : parts) {
                        boolean m = n.matches(a, now);
                        any |= m;
                        all &= m;
                    }
                    return kind.equals("or") ? any : kind.equals("not") ? !all : all;
                };
            }
            int start = at;
            while (at < text.length() && (Character.isLetterOrDigit(text.charAt(at)) || text.charAt(at) == '_' || text.charAt(at) == '.')) at++;
            String field = text.substring(start, at);
            skip();
            start = at;
            while (at < text.length() && "=!~^*<>:+".indexOf(text.charAt(at)) >= 0) at++;
            String op = text.substring(start, at);
            skip();
            String value = "";
            if (at < text.length() && text.charAt(at) == '\'') {
                int end = text.indexOf('\'', at + 1);
                value = text.substring(at + 1, end < 0 ? text.length() : end);
                at = end < 0 ? text.length() : end + 1;
            } else if (!op.endsWith("+")) {
                start = at;
                while (at < text.length() && !Character.isWhitespace(text.charAt(at)) && text.charAt(at) != ')') at++;
                value = text.substring(start, at);
            }
            String v = value;
            if (at == begin) at++;
            return (a, now) -> condition(values(a, field), op, v, field.toLowerCase(Locale.ROOT).endsWith("_date"), now);
        }

        private static boolean condition(List<String> values, String op, String value, boolean date, long now) {
            switch (op) {
                case "+": return !values.isEmpty();
                case "!+": return values.isEmpty();
                case "!=": return values.stream().noneMatch(x -> same(x, value));
                case "!~": return values.stream().noneMatch(x -> x.toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT)));
                default:
            }
            for (String x : values) {
                boolean m;
                switch (op) {
                    case "=": m = same(x, value); break;
                    case "~": case "*": m = x.toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT)); break;
                    case "^": case "^=": m = x.toLowerCase(Locale.ROOT).startsWith(value.toLowerCase(Locale.ROOT)); break;
                    case ":": m = List.of(value.split(",")).stream().anyMatch(y -> same(x, y.trim())); break;
                    default: m = compare(x, op, value, date, now);
                }
                if (m) return true;
            }
            return false;
        }

        private static boolean same(String x, String y) {
            return compareValues(x, y) == 0;
        }

        private static boolean compare(String x, String op, String value, boolean date, long now) {
            double a;
            double b;
            try {
                a = Double.parseDouble(x);
                b = Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return false;
            }
            if (date && Math.abs(b) < 100_000_000) b += now;
            switch (op) {
                case "<": return a < b;
                case "<=": return a <= b;
                case ">": return a > b;
                case ">=": return a >= b;
                default: return false;
            }
        }
    }

    // ---- users, sessions, history

    private JsonObject newSession(String objectType, String userId, String udid, long seconds) {
        String ks = "ks" + hex(randomBytes());
        JsonObject session = new JsonObject();
        session.addProperty("userId", userId);
        session.addProperty("udid", udid);
        session.addProperty("expiry", now() + seconds);
        sessions.put(ks, session);
        JsonObject answer = object(objectType);
        answer.addProperty("ks", ks);
        answer.add("expiry", session.get("expiry"));
        if (userId != null) answer.addProperty("userId", userId);
        return answer;
    }

    private JsonObject session(JsonObject in) {
        JsonObject session = sessions.get(str(in, "ks"));
        if (session == null) throw new ApiError("500015", "Invalid KS");
        if (session.get("expiry").getAsLong() < now()) throw new ApiError("500016", "KS expired");
        return session;
    }

    private JsonObject userOrNull(JsonObject in) {
        String id = str(session(in), "userId");
        return id == null ? null : users.get(id);
    }

    private JsonObject userSession(JsonObject in) {
        JsonObject user = userOrNull(in);
        if (user == null) throw new ApiError("500004", "Service forbidden for an anonymous session");
        return user;
    }

    private JsonObject userWhere(String key, String value) {
        for (JsonObject user : users.values()) if (value != null && value.equals(str(user, key))) return user;
        return null;
    }

    private JsonObject history(JsonObject bookmark) {
        JsonObject history = object("KalturaAssetHistory");
        history.add("assetId", bookmark.get("assetId"));
        history.add("position", bookmark.get("position"));
        JsonObject asset = byId(media, bookmark.get("assetId").getAsLong());
        JsonArray files = asset == null ? new JsonArray() : asset.getAsJsonArray("mediaFiles");
        history.add("duration", files.isEmpty() ? new JsonPrimitive(0) : files.get(0).getAsJsonObject().get("duration"));
        history.addProperty("finishedWatching", bookmark.has("finishedWatching") && bookmark.get("finishedWatching").getAsBoolean());
        // watchedDate is always one hour before the request, whereas the real history reports when
        // the asset was actually watched.
        history.addProperty("watchedDate", now() - 3600);
        return history;
    }

    /** The series' episode in progress, else the one after the last finished, else its first episode. */
    private JsonElement nextEpisode(JsonObject user, long seriesAssetId) throws IOException {
        JsonObject series = byId(media, seriesAssetId);
        if (series == null) throw new ApiError("500007", "Asset does not exist");
        JsonObject filter = new JsonObject();
        filter.addProperty("kSql", "(and SeriesID='" + firstOrEmpty(values(series, "SeriesID")) + "')");
        filter.addProperty("typeIn", str(catalogue.getAsJsonObject("mediaTypes"), "Episode"));
        List<JsonObject> episodes = search(filter);
        episodes.sort(Comparator.comparing((JsonObject a) -> firstOrEmpty(values(a, "SeasonNumber")), OttServer::compareValues)
                .thenComparing(a -> firstOrEmpty(values(a, "EpisodeNumber")), OttServer::compareValues));
        if (episodes.isEmpty()) throw new ApiError("500007", "The series has no episodes");
        JsonObject next = null;
        for (int i = 0; i < episodes.size(); i++) {
            for (JsonElement b : user == null ? new JsonArray() : user.getAsJsonArray("bookmarks")) {
                if (!str(b.getAsJsonObject(), "assetId").equals(str(episodes.get(i), "id"))) continue;
                JsonObject h = history(b.getAsJsonObject());
                next = !h.get("finishedWatching").getAsBoolean() ? h : i + 1 < episodes.size()
                        ? history(bookmark(episodes.get(i + 1))) : null;
            }
        }
        return next != null ? next : history(bookmark(episodes.get(0)));
    }

    private static JsonObject bookmark(JsonObject episode) {
        JsonObject b = new JsonObject();
        b.add("assetId", episode.get("id"));
        b.addProperty("position", 0);
        return b;
    }

    // ---- helpers

    private static JsonObject list(String objectType, List<JsonObject> objects, int total) {
        JsonObject list = object(objectType);
        JsonArray array = new JsonArray();
        objects.forEach(array::add);
        list.add("objects", array);
        list.addProperty("totalCount", total);
        return list;
    }

    private static JsonObject object(String objectType) {
        JsonObject o = new JsonObject();
        o.addProperty("objectType", objectType);
        return o;
    }

    private static JsonObject byId(List<JsonObject> assets, long id) {
        for (JsonObject a : assets) if (a.get("id").getAsLong() == id) return a;
        return null;
    }

    private static void remove(JsonArray array, String key, String value, String missingCode) {
        for (int i = 0; i < array.size(); i++) {
            if (String.valueOf(value).equals(str(array.get(i).getAsJsonObject(), key))) {
                array.remove(i);
                return;
            }
        }
        throw new ApiError(missingCode, "No entry with " + key + " " + value);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private byte[] randomBytes() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return bytes;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format(Locale.ROOT, "%02x", b));
        return sb.toString();
    }

    private static String sha256(String s) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
