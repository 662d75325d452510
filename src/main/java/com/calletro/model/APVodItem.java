package com.calletro.model;

import com.calletro.plugin_manager.playersmanager.Playable;

import java.util.HashMap;
import java.util.Map;

/** A video-on-demand item. */
public class APVodItem extends APModel implements Playable {
    protected String stream_url;
    protected String external_id;
    protected String duration;
    protected boolean free = true;
    protected String category_id;

    public APVodItem(String id, String name, String streamUrl, String externalId) {
        this.id = id;
        this.name = name;
        this.stream_url = streamUrl;
        this.external_id = externalId;
    }

    public String getExternal_id() { return external_id; }
    public String getCategory_id() { return category_id; }
    public String getDuration() { return duration; }
    public boolean isFree() { return free; }

    @Override
    public String getPlayableId() { return id; }

    @Override
    public String getPlayableName() { return name; }

    @Override
    public String getContentVideoURL() { return stream_url; }

    @Override
    public boolean isLive() { return false; }

    @Override
    public Map<String, String> getAnalyticsParams() {
        Map<String, String> params = new HashMap<>();
        params.put("VOD Item ID", id);
        params.put("VOD Item Name", name);
        return params;
    }
}
