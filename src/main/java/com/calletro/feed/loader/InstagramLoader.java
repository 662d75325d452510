package com.calletro.feed.loader;

import android.app.Activity;

import com.calletro.feed.fragments.CombinedFeedIntegratorFragment;
import com.calletro.stars.commons.model.FeedMetaData;

/**
 * Instagram media of the episode. The app holds no Instagram sign-in or token to read media with, so the source
 * reports itself loaded with nothing.
 */
public class InstagramLoader {
    private final CombinedFeedIntegratorFragment fragment;

    public InstagramLoader(Activity activity, CombinedFeedIntegratorFragment fragment, FeedMetaData feedMetaData) {
        this.fragment = fragment;
    }

    public void load() {
        fragment.setInstagramLoaded();
    }
}
