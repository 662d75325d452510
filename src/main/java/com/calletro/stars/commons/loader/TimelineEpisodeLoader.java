/*
 * Builds the episodes path for a timeline; the two-argument constructor means not a preview.
 */
package com.calletro.stars.commons.loader;

import com.calletro.util.asynctask.AsyncTaskListener;

/** A timeline's episodes, answered as their raw JSON list. */
public class TimelineEpisodeLoader extends StarsJsonLoader {
    public TimelineEpisodeLoader(String timelineId, AsyncTaskListener listener) {
        this(timelineId, listener, false);
    }

    public TimelineEpisodeLoader(String timelineId, AsyncTaskListener listener, boolean isPreview) {
        // String.class makes StarsJsonLoader pass the body on unparsed; timeline 9 gives
        // /timelines/9/episodes.json?preview=false.
        super("/timelines/" + timelineId + "/episodes.json?preview=" + isPreview, String.class, listener);
    }
}
