/*
 * Part of the OTT API stand-in (OttServer): the playback context of an asset (asset/action/getPlaybackContext)
 * and the media it points to. Billing answers unpaid, so a file that is not FREE is blocked with NotEntitled;
 * a free file gets one progressive source, the stand-in's small media file under /media/.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

final class OttPlayback {
    private OttPlayback() {
    }

    static JsonObject context(JsonObject asset, Map<String, String> prices, String base) {
        if (asset == null) throw new OttServer.ApiError("500007", "Asset not found");
        JsonObject context = new JsonObject();
        context.addProperty("objectType", "KalturaPlaybackContext");
        JsonArray sources = new JsonArray();
        JsonArray actions = new JsonArray();
        JsonArray messages = new JsonArray();
        for (JsonElement f : asset.getAsJsonArray("mediaFiles")) {
            String fileId = f.getAsJsonObject().get("id").getAsString();
            if (!"FREE".equals(prices.get(fileId))) continue;
            JsonObject source = new JsonObject();
            source.addProperty("objectType", "KalturaPlaybackSource");
            source.addProperty("id", fileId);
            source.addProperty("type", f.getAsJsonObject().get("type").getAsString());
            source.addProperty("format", "url");
            source.addProperty("url", base + "media/" + fileId + ".mp4");
            sources.add(source);
        }
        if (sources.size() == 0) {
            JsonObject block = new JsonObject();
            block.addProperty("objectType", "KalturaRuleAction");
            block.addProperty("type", "BLOCK");
            actions.add(block);
            JsonObject message = new JsonObject();
            message.addProperty("objectType", "KalturaAccessControlMessage");
            message.addProperty("code", "NotEntitled");
            message.addProperty("message", "Not entitled");
            messages.add(message);
        }
        context.add("sources", sources);
        context.add("actions", actions);
        context.add("messages", messages);
        return context;
    }

    static StubServer.Response media(String path) throws IOException {
        return new StubServer.Response(200, "audio/mp4",
                Files.readAllBytes(new File(StubServer.dataDir(), "playback/movie.mp4").toPath()));
    }
}
