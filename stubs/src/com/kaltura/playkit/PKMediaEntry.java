/* Stand-in for the PlayKit player kit (com.kaltura.playkit, not served): a media entry the provider loads. */
package com.kaltura.playkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PKMediaEntry {
    public enum MediaEntryType { Vod, Live, DvrLive, Unknown }

    private String id;
    private String name;
    private long duration;
    private MediaEntryType mediaType = MediaEntryType.Unknown;
    private List<PKMediaSource> sources = new ArrayList<>();
    private Map<String, String> metadata = new HashMap<>();

    public String getId() { return id; }
    public PKMediaEntry setId(String id) { this.id = id; return this; }
    public String getName() { return name; }
    public PKMediaEntry setName(String name) { this.name = name; return this; }
    public long getDuration() { return duration; }
    public PKMediaEntry setDuration(long duration) { this.duration = duration; return this; }
    public MediaEntryType getMediaType() { return mediaType; }
    public PKMediaEntry setMediaType(MediaEntryType mediaType) { this.mediaType = mediaType; return this; }
    public List<PKMediaSource> getSources() { return sources; }
    public PKMediaEntry setSources(List<PKMediaSource> sources) { this.sources = sources; return this; }
    public Map<String, String> getMetadata() { return metadata; }
    public PKMediaEntry setMetadata(Map<String, String> metadata) { this.metadata = metadata; return this; }
}
