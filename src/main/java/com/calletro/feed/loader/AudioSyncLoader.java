package com.calletro.feed.loader;

import android.app.Activity;

import com.calletro.feed.activities.CombinedFeedActivity;
import com.calletro.feed.fragments.CombinedFeedIntegratorFragment;
import com.calletro.stars.commons.model.FeedMetaData;

import java.util.Map;

/**
 * The events of an audio-synced episode: shown only once the broadcast, as heard when the user synced, has reached
 * them (an event's offset from the episode start against the synced position plus the time since).
 */
public class AudioSyncLoader extends FeedLoader {
    private final long syncedAt = System.currentTimeMillis();

    public AudioSyncLoader(Activity activity, CombinedFeedIntegratorFragment fragment, FeedMetaData feedMetaData) {
        super(activity, fragment, feedMetaData, false);
    }

    @Override
    protected boolean include(Map<String, Object> event) {
        long syncedPosition = activity instanceof CombinedFeedActivity ? ((CombinedFeedActivity) activity).getAudioSyncTimestamp() : 0;
        Object offset = event.get("offset");
        return offset == null || ((Number) offset).longValue() * 1000 <= syncedPosition + System.currentTimeMillis() - syncedAt;
    }
}
