package com.calletro.stars.commons.model;

import java.io.Serializable;

/** Which feed timeline to open: its id, whether as a preview, and the live episode id. */
public class APFeedInfo implements Serializable {
    private final String timelineId;
    private final boolean isPreview;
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
}
