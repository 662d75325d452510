/*
 * Stand-in for the account service (user management) of the TV app, at the DMS apiProxyUrlEvergent: JSON POSTs
 * generateDeviceActivationCode, getContact, getAccountDevices, logOutUser, getActiveSubscriptions,
 * getLastSubscriptions and refreshToken, each answered as {"<Call>ResponseMessage": {"responseCode": "1", ...}} or
 * with responseCode "0" and a failureMessage list. Accounts come from stubs/server/data/account/accounts.json.
 * TV pairing: a device asks for an activation code; POST activate (form code, user) stands for the user entering
 * that code on the website; the device's next poll then gets access, refresh and session tokens, and the OTT
 * session (KS) of the user from the OTT stand-in when its URL is given. Access tokens live one hour (eV2124 after);
 * a refresh token is good for one refresh.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class AccountServer extends StubServer {
    private static final long ACCESS_TOKEN_MILLIS = 3600_000L;

    private final SecureRandom random = new SecureRandom();
    private final String ottUrl;
    private JsonArray accounts;
    /** Pairing code → serial number of the device that asked; serial number → the pairing state. */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, JsonObject> pairings = new HashMap<>();
    private final Map<String, JsonObject> accessTokens = new HashMap<>();
    private final Map<String, JsonObject> refreshTokens = new HashMap<>();
    private long clockOffset;

    /** [ottUrl]: the OTT stand-in whose session a paired device gets, or null for none. */
    public AccountServer(String ottUrl) {
        super("account");
        this.ottUrl = ottUrl;
        route("/", (method, path, query, body) -> answer(path.substring(1), body));
    }

    /** Moves this server's clock on, so that tokens expire in a test. */
    public synchronized void advanceClock(long millis) {
        clockOffset += millis;
    }

    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    private synchronized Response answer(String call, String body) throws IOException {
        if (accounts == null) {
            accounts = JsonParser.parseString(new String(Files.readAllBytes(
                    new File(dataDir(), "account/accounts.json").toPath()), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("accounts");
        }
        if (call.equals("activate")) return activate(body);
        JsonObject in = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        JsonObject message;
        String name;
        switch (call) {
            case "generateDeviceActivationCode":
                name = "GenerateDeviceActivationCodeResponseMessage";
                message = activationCode(in.getAsJsonObject("GenerateDeviceActivationCodeRequestMessage"));
                break;
            case "refreshToken":
                name = "RefreshTokenResponseMessage";
                message = refresh(in.getAsJsonObject("RefreshTokenRequestMessage"));
                break;
            case "getContact":
            case "getAccountDevices":
            case "logOutUser":
            case "getActiveSubscriptions":
            case "getLastSubscriptions": {
                JsonObject request = in.size() == 1 ? in.entrySet().iterator().next().getValue().getAsJsonObject() : in;
                name = call.equals("getActiveSubscriptions") ? "GetActiveSubscriptionsResponseMessage"
                        : call.equals("logOutUser") ? "LogOutUserResponseMessage"
                        : Character.toUpperCase(call.charAt(0)) + call.substring(1) + "ResponseMessage";
                message = byToken(call, request.has("accessToken") ? request.get("accessToken").getAsString() : "");
                break;
            }
            default:
                return null;
        }
        JsonObject root = new JsonObject();
        root.add(name, message);
        return Response.json(root.toString());
    }

    /** The calls that name the account by its access token. */
    private JsonObject byToken(String call, String token) {
        JsonObject session = accessTokens.get(token);
        if (session == null) return failure("eV2327", "Invalid access token");
        if (session.get("expiry").getAsLong() < now()) return failure("eV2124", "Access token expired");
        JsonObject account = session.getAsJsonObject("account");
        JsonObject o = ok();
        switch (call) {
            case "getContact":
                o.add("cpCustomerID", account.get("cpCustomerID"));
                o.add("accountRole", account.get("accountRole"));
                break;
            case "getAccountDevices":
                o.add("AccountDeviceDetails", account.get("devices"));
                break;
            case "logOutUser":
                accessTokens.remove(token);
                break;
            case "getActiveSubscriptions":
                o.add("AccountServiceMessage", account.get("activeSubscriptions"));
                break;
            default:
                o.add("AccountServiceMessage", account.get("lastSubscription"));
        }
        return o;
    }

    private JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("responseCode", "1");
        o.addProperty("message", "SUCCESS");
        return o;
    }

    private JsonObject failure(String code, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("responseCode", "0");
        JsonArray list = new JsonArray();
        JsonObject item = new JsonObject();
        item.addProperty("errorCode", code);
        item.addProperty("errorMessage", text);
        list.add(item);
        o.add("failureMessage", list);
        return o;
    }

    private JsonObject activationCode(JsonObject request) throws IOException {
        if (request == null || !request.has("serialNo") || request.get("serialNo").isJsonNull()) {
            return failure("eV1062", "Serial number is required");
        }
        String serial = request.get("serialNo").getAsString();
        JsonObject pairing = pairings.get(serial);
        boolean newCode = request.has("isNewCode") && request.get("isNewCode").getAsBoolean();
        if (pairing != null && pairing.has("account")) {
            pairings.remove(serial);
            JsonObject account = pairing.getAsJsonObject("account");
            JsonObject o = ok();
            o.add("accessToken", issueTokens(account, o));
            o.addProperty("sessionToken", token());
            o.addProperty("externalSessionToken", ottSession(account, serial));
            return o;
        }
        if (pairing == null || newCode) {
            if (pairing != null) codes.remove(pairing.get("code").getAsString());
            String code;
            do code = String.format("%06d", random.nextInt(1_000_000)); while (codes.containsKey(code));
            pairing = new JsonObject();
            pairing.addProperty("code", code);
            codes.put(code, serial);
            pairings.put(serial, pairing);
        }
        JsonObject o = ok();
        o.add("activationCode", pairing.get("code"));
        return o;
    }

    private Response activate(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String serial = codes.remove(form.getOrDefault("code", ""));
        JsonObject account = accountWhere("username", form.get("user"));
        if (serial == null || account == null) return new Response(404, "text/plain", "unknown code or user");
        pairings.get(serial).add("account", account);
        return new Response(200, "text/plain", "paired");
    }

    private JsonElement issueTokens(JsonObject account, JsonObject message) {
        String access = token();
        String refresh = token();
        JsonObject session = new JsonObject();
        session.add("account", account);
        session.addProperty("expiry", now() + ACCESS_TOKEN_MILLIS);
        accessTokens.put(access, session);
        refreshTokens.put(refresh, account);
        message.addProperty("refreshToken", refresh);
        return new com.google.gson.JsonPrimitive(access);
    }

    private JsonObject refresh(JsonObject request) {
        String token = request == null || !request.has("refreshToken") ? "" : request.get("refreshToken").getAsString();
        JsonObject account = refreshTokens.remove(token);
        if (account == null) return failure("eV4123", "Invalid refresh token");
        JsonObject o = ok();
        o.add("accessToken", issueTokens(account, o));
        return o;
    }

    private String ottSession(JsonObject account, String udid) throws IOException {
        if (ottUrl == null) return null;
        JsonObject body = new JsonObject();
        body.addProperty("partnerId", 5031);
        body.add("pin", account.get("ottPin"));
        body.addProperty("udid", udid);
        try {
            HttpResponse<String> response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
                    URI.create(ottUrl + "api_v3/service/ottUser/action/loginWithPin"))
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(body.toString())).build(), HttpResponse.BodyHandlers.ofString());
            JsonObject result = JsonParser.parseString(response.body()).getAsJsonObject().getAsJsonObject("result");
            return result.has("loginSession") ? result.getAsJsonObject("loginSession").get("ks").getAsString() : null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }

    private JsonObject accountWhere(String key, String value) {
        for (JsonElement a : accounts) {
            JsonObject account = a.getAsJsonObject();
            if (value != null && value.equals(account.get(key).getAsString())) return account;
        }
        return null;
    }

    private String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) s.append(String.format("%02x", b));
        return s.toString();
    }
}
