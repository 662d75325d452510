/*
 * Builds the path for one timeline's customization, and StarsJsonLoader fetches it and parses it
 * into APFeedCustomization.
 */
package com.calletro.stars.commons.loader;

import com.calletro.stars.commons.model.APFeedCustomization;
import com.calletro.util.asynctask.AsyncTaskListener;

/** A timeline's feed customization (colours, images, icons, inline banner). */
public class FeedCustomizationsLoader extends StarsJsonLoader {
    public FeedCustomizationsLoader(String timelineId, AsyncTaskListener listener, boolean isPreview) {
        // The flag goes in as text: timeline 42 with preview gives
        // /timelines/42/feed_customizations.json?preview=true.
        super("/timelines/" + timelineId + "/feed_customizations.json?preview=" + isPreview, APFeedCustomization.class, listener);
    }
}
