/*
 * Account model filled from the platform JSON, whose snake_case keys match the field names.
 * Besides the getters it looks channels up by id: getChannel scans the list in order and returns
 * the first match, isChannelValidInAccount is that lookup as a boolean, and getChannel_ids lists
 * the ids in list order.
 */
package com.calletro.model;

import java.util.ArrayList;
import java.util.List;

/** The app's account: its broadcaster, channels and settings. */
public class APAccount extends APModel {
    protected APBroadcaster broadcaster;
    protected List<APChannel> channels;
    protected String twitter_consumer_key;
    protected String twitter_consumer_secret;
    protected String crash_log_system_id;
    protected String activities_listener_url;
    /**
     * Starts as true, so it stays true unless the parsed data sets it.
     */
    protected boolean free = true;
    protected boolean deprecated;
    protected int min_version_code;
    protected String update_url;

    public APBroadcaster getBroadcaster() {
        return broadcaster;
    }

    public List<APChannel> getChannels() {
        return channels;
    }

    public List<String> getChannel_ids() {
        List<String> ids = new ArrayList<>();
        // A null channel list gives an empty list rather than null; a channel with a null id adds
        // a null entry.
        if (channels != null) for (APChannel channel : channels) ids.add(channel.getId());
        return ids;
    }

    public APChannel getChannel(String channelId) {
        if (channels != null) {
            for (APChannel channel : channels) {
                // Channels with a null id are skipped and a null channelId never matches; with
                // duplicate ids the first one in the list wins.
                if (channel.getId() != null && channel.getId().equals(channelId)) return channel;
            }
        }
        return null;
    }

    public boolean isChannelValidInAccount(String channelId) {
        return getChannel(channelId) != null;
    }

    public String getTwitter_consumer_key() {
        return twitter_consumer_key;
    }

    public String getTwitter_consumer_secret() {
        return twitter_consumer_secret;
    }

    public String getCrash_log_system_id() {
        return crash_log_system_id;
    }

    public String getActivities_listener_url() {
        return activities_listener_url;
    }

    public boolean isDeprecated() {
        return deprecated;
    }

    public int getMin_version_code() {
        return min_version_code;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public boolean isFree() {
        return free;
    }
}
