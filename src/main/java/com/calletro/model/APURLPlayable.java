package com.calletro.model;

import com.calletro.plugin_manager.playersmanager.Playable;

import java.util.HashMap;
import java.util.Map;

/** A video at a plain URL, to play. */
public class APURLPlayable implements Playable {
    private final String url, name, description;

    public APURLPlayable(String url, String name, String description) {
        this.url = url;
        this.name = name;
        this.description = description;
    }

    public String getPlayableId() {
        return url;
    }

    public String getPlayableName() {
        return name;
    }

    public String getContentVideoURL() {
        return url;
    }

    public boolean isLive() {
        return false;
    }

    public Map<String, String> getAnalyticsParams() {
        Map<String, String> params = new HashMap<>();
        params.put("Item Name", name);
        return params;
    }
}
