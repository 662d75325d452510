/*
 * Callback for when preloading of an episode has finished.
 */
package com.calletro.feed.util;

import com.calletro.stars.commons.model.APEpisode;

public interface  APLaunchFeedListener{
    void onPreloadingFinished(APEpisode episode);
}
