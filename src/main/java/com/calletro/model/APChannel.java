/*
 * Live channel model that also acts as something the player can play. The playable id, name and
 * video URL are the channel's id, name and stream_url, and isLive always returns true. It carries
 * the current and next programmes given by the API.
 */
package com.calletro.model;

import com.calletro.plugin_manager.playersmanager.Playable;

import java.util.HashMap;
import java.util.Map;

/** A live channel of the account. */
public class APChannel extends APModel implements Playable {
    protected String stream_url;
    protected APProgram next_program;
    protected APProgram current_program;

    public APProgram getNext_program() {
        return next_program;
    }

    public void setNext_program(APProgram next_program) {
        this.next_program = next_program;
    }

    public APProgram getCurrent_program() {
        return current_program;
    }

    public String getStream_url() {
        return stream_url;
    }

    @Override
    public String getPlayableId() {
        return id;
    }

    @Override
    public String getPlayableName() {
        return name;
    }

    @Override
    public String getContentVideoURL() {
        return stream_url;
    }

    @Override
    public boolean isLive() {
        return true;
    }

    @Override
    public Map<String, String> getAnalyticsParams() {
        // A new map on each call, so callers may add to it; its values are null when id or name is
        // unset.
        Map<String, String> params = new HashMap<>();
        params.put("Channel ID", id);
        params.put("Channel Name", name);
        return params;
    }
}
