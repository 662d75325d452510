package com.calletro.model;

import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.internal.PlayableType;

import java.util.HashMap;
import java.util.Map;

/** A playable given by its URL (a stream, or a YouTube id when its type says so). */
public class APURLPlayable implements Playable {
    private final String url;
    private final String title;
    private final String description;
    private final Map<String, String> analyticsParams;
    private PlayableType type = PlayableType.Default;

    public APURLPlayable(String url, String title, String description) {
        this(url, title, description, new HashMap<String, String>());
    }

    public APURLPlayable(String url, String title, String description, Map<String, String> analyticsParams) {
        this.url = url;
        this.title = title;
        this.description = description;
        this.analyticsParams = analyticsParams;
    }

    public PlayableType getType() { return type; }
    public void setType(PlayableType type) { this.type = type; }
    public String getDescription() { return description; }

    @Override public String getPlayableId() { return url; }
    @Override public String getPlayableName() { return title; }
    @Override public String getContentVideoURL() { return url; }
    @Override public boolean isLive() { return false; }
    @Override public Map<String, String> getAnalyticsParams() { return analyticsParams; }
}
