/*
 * Wraps a bare video URL as a Playable so it can go to a player: the URL serves as both the
 * playable id and the content URL, and the title becomes the name. The list flag and PlayableType
 * are set after construction and are only held here for callers to read. It always reports itself
 * as not live.
 */
package com.calletro.model;

import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.internal.PlayableType;

import java.util.HashMap;
import java.util.Map;

/** A video given by its URL alone (from a web page, a feed post or a playlist link). */
public class APURLPlayable extends APModel implements Playable {
    private final String url;
    private final String description;
    private final Map<String, String> analyticsParams;
    private boolean isList;
    private PlayableType type = PlayableType.Default;

    public APURLPlayable(String url, String title, String description) {
        // The three-argument form gives each instance its own empty, mutable analytics map.
        this(url, title, description, new HashMap<String, String>());
    }

    public APURLPlayable(String url, String title, String description, Map<String, String> analyticsParams) {
        this.id = url;
        this.name = title;
        this.url = url;
        this.description = description;
        // The map is stored as passed, not copied, so getAnalyticsParams hands back the caller's
        // own map.
        this.analyticsParams = analyticsParams;
    }

    public String getDescription() { return description; }

    /** The URL names a playlist rather than one video. */
    public void setIsList(boolean isList) { this.isList = isList; }

    public boolean isList() { return isList; }

    public void setType(PlayableType type) { this.type = type; }

    public PlayableType getType() { return type; }

    @Override
    public String getPlayableId() { return id; }

    @Override
    public String getPlayableName() { return name; }

    @Override
    public String getContentVideoURL() { return url; }

    @Override
    public boolean isLive() { return false; }

    @Override
    public Map<String, String> getAnalyticsParams() { return analyticsParams; }
}
