package com.calletro.stars.commons.model;

import java.io.Serializable;

/** Which feed timeline to open: its id, whether as a preview, and the live episode id. */
public class APFeedInfo implements Serializable {
    public final String timelineId;
    public final boolean isPreview;
    private final String liveId;

    public APFeedInfo(String timelineId, boolean isPreview, String liveId) {
        this.timelineId = timelineId;
        this.isPreview = isPreview;
        this.liveId = liveId;
    }

    public String getTimelineId() {
        return timelineId;
    }

    public boolean isPreview() {
        return isPreview;
    }

    public String getLiveId() {
        return liveId;
    }

    /** The app's URL scheme that plays the live channel, or null without one. */
    public String getPlayChannelUrlScheme() {
        return liveId == null ? null : com.calletro.util.AppData.getProperty("url_scheme_prefix") + "://present?channelid=" + liveId;
    }
}
