/*
 * Stand-in for the PlayKit Phoenix media provider (com.kaltura.playkit.providers.ott, not served). It asks the
 * OTT API at the session provider's base URL for the asset (asset/action/get) and its playback context
 * (asset/action/getPlaybackContext) and turns the answer into a PKMediaEntry: the sources of the context, or the
 * context's blocking message (e.g. NotEntitled) or the API error as the load error. Completes on the main thread.
 */
package com.kaltura.playkit.providers.ott;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kaltura.netkit.connect.response.PrimitiveResult;
import com.kaltura.netkit.connect.response.ResultElement;
import com.kaltura.netkit.utils.ErrorElement;
import com.kaltura.netkit.utils.SessionProvider;
import com.kaltura.playkit.PKMediaEntry;
import com.kaltura.playkit.PKMediaSource;
import com.kaltura.playkit.providers.api.phoenix.APIDefines;
import com.kaltura.playkit.providers.base.OnMediaLoadCompletion;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PhoenixMediaProvider {
    private SessionProvider sessionProvider;
    private String assetId;
    private String protocol = "https";
    private APIDefines.PlaybackContextType contextType = APIDefines.PlaybackContextType.Playback;
    private APIDefines.KalturaAssetType assetType = APIDefines.KalturaAssetType.Media;
    private APIDefines.KalturaStreamerType streamerType;
    private APIDefines.KalturaUrlType urlType = APIDefines.KalturaUrlType.Direct;
    /**
     * The formats set here are stored but never sent in a request or used to choose among the
     * sources in this stub, whereas the library uses them to pick which sources to play.
     */
    private String formats;

    public PhoenixMediaProvider setSessionProvider(SessionProvider p) { sessionProvider = p; return this; }
    public PhoenixMediaProvider setAssetId(String id) { assetId = id; return this; }
    public PhoenixMediaProvider setProtocol(String p) { protocol = p; return this; }
    public PhoenixMediaProvider setContextType(APIDefines.PlaybackContextType t) { contextType = t; return this; }
    public PhoenixMediaProvider setAssetType(APIDefines.KalturaAssetType t) { assetType = t; return this; }
    public PhoenixMediaProvider setPKStreamerType(APIDefines.KalturaStreamerType t) { streamerType = t; return this; }
    public PhoenixMediaProvider setPKUrlType(APIDefines.KalturaUrlType t) { urlType = t; return this; }
    public PhoenixMediaProvider setFormats(String... formats) { this.formats = formats.length == 0 ? null : String.join(",", formats); return this; }

    private static final class Result implements ResultElement<PKMediaEntry> {
        final PKMediaEntry entry;
        final ErrorElement error;

        Result(PKMediaEntry entry, ErrorElement error) {
            this.entry = entry;
            this.error = error;
        }

        @Override public PKMediaEntry getResponse() { return entry; }
        @Override public boolean isSuccess() { return error == null; }
        @Override public ErrorElement getError() { return error; }
    }

    public void load(OnMediaLoadCompletion completion) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Result result;
            try {
                result = fetch();
            } catch (Exception e) {
                result = new Result(null, ErrorElement.fromException(e));
            }
            Result done = result;
            main.post(() -> completion.onComplete(done));
        }, "PhoenixMediaProvider").start();
    }

    private Result fetch() throws Exception {
        String[] ks = new String[1];
        // The token is read only if getSessionToken calls back before it returns; otherwise ks
        // stays null and both requests go out without one, whereas the library continues its load
        // from inside that callback.
        sessionProvider.getSessionToken(r -> ks[0] = r == null ? null : ((PrimitiveResult) r).getResult());
        // the gateway tolerates doubled slashes in the path, as web servers do
        String base = sessionProvider.baseUrl().replaceAll("(?<!:)/{2,}", "/");
        boolean epg = assetType == APIDefines.KalturaAssetType.Epg;

        JsonObject get = new JsonObject();
        get.addProperty("ks", ks[0]);
        get.addProperty("id", assetId);
        get.addProperty("assetReferenceType", epg ? "epg_internal" : "media");
        JsonObject asset = post(base + "service/asset/action/get", get);
        if (asset.has("error")) return new Result(null, error(asset.getAsJsonObject("error")));

        JsonObject options = new JsonObject();
        options.addProperty("objectType", "KalturaPlaybackContextOptions");
        options.addProperty("mediaProtocol", protocol);
        options.addProperty("context", contextType.value);
        options.addProperty("urlType", urlType.value);
        if (streamerType != null) options.addProperty("streamerType", streamerType.value);
        JsonObject request = new JsonObject();
        request.addProperty("ks", ks[0]);
        request.addProperty("assetId", assetId);
        request.addProperty("assetType", assetType.value);
        request.add("contextDataParams", options);
        JsonObject context = post(base + "service/asset/action/getPlaybackContext", request);
        if (context.has("error")) return new Result(null, error(context.getAsJsonObject("error")));
        for (JsonElement action : array(context, "actions")) {
            if ("BLOCK".equals(action.getAsJsonObject().get("type").getAsString())) {
                JsonArray messages = array(context, "messages");
                return new Result(null, messages.size() == 0 ? ErrorElement.GeneralError : error(messages.get(0).getAsJsonObject()));
            }
        }
        List<PKMediaSource> sources = new ArrayList<>();
        for (JsonElement s : array(context, "sources")) {
            JsonObject source = s.getAsJsonObject();
            // Each source gets only an id and a URL here; no media format or DRM data is set on
            // it, unlike the library, which fills these from the playback context.
            sources.add(new PKMediaSource().setId(source.get("id").getAsString()).setUrl(source.get("url").getAsString()));
        }
        if (sources.isEmpty()) return new Result(null, new ErrorElement("No playable source", "NoFilesFound"));
        PKMediaEntry entry = new PKMediaEntry().setId(assetId).setSources(sources)
                .setName(asset.has("name") ? asset.get("name").getAsString() : null)
                .setMediaType(epg ? PKMediaEntry.MediaEntryType.Vod : PKMediaEntry.MediaEntryType.Unknown);
        if (asset.has("entryId")) entry.getMetadata().put("entryId", asset.get("entryId").getAsString());
        JsonArray files = array(asset, "mediaFiles");
        if (files.size() > 0 && files.get(0).getAsJsonObject().has("duration")) {
            entry.setDuration(files.get(0).getAsJsonObject().get("duration").getAsLong() * 1000);
        }
        return new Result(entry, null);
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static ErrorElement error(JsonObject e) {
        return new ErrorElement(e.has("message") ? e.get("message").getAsString() : "", e.get("code").getAsString());
    }

    private static JsonObject post(String url, JsonObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        }
        JsonObject root = JsonParser.parseString(bytes.toString("UTF-8")).getAsJsonObject();
        return root.get("result").getAsJsonObject();
    }
}
