/*
 * Turns tweets matching the episode's pull list into feed cells. load runs one twitter4j search on
 * a background thread. Each tweet not seen before becomes an image holder with FEED_TYPE_TWEET
 * extensions, and the batch is posted back to the main thread for onTwitterLoaded. Without a
 * signed-in user or a pull list, or on any error, the fragment is only told Twitter has finished
 * loading.
 */
package com.calletro.feed.loader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.calletro.feed.fragments.CombinedFeedIntegratorFragment;
import com.calletro.loader.image.ImageLoader;
import com.calletro.stars.commons.model.FeedMetaData;
import com.calletro.util.StringUtil;
import com.calletro.util.TwitterUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import twitter4j.Query;
import twitter4j.Status;

/** Polls tweets of the episode's pull list (hashtags or users, twitter4j search; needs a signed-in user) into the feed as tweet cells. */
public class TwitterLoader {
    private final CombinedFeedIntegratorFragment fragment;
    private final FeedMetaData feedMetaData;
    /**
     * Tweet ids already delivered, kept across calls to load.
     */
    private final Set<Long> seen = new HashSet<>();

    public TwitterLoader(Activity activity, CombinedFeedIntegratorFragment fragment, FeedMetaData feedMetaData) {
        this.fragment = fragment;
        this.feedMetaData = feedMetaData;
    }

    public void load() {
        final List<String> pull = feedMetaData.getTwitterPullList();
        if (!TwitterUtil.isAuthenticated() || pull == null || pull.isEmpty()) {
            fragment.setTwitterLoaded();
            return;
        }
        // Fragment calls run on the main thread, so results are posted back through this handler.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                final List<ImageLoader.ImageHolder> holders = new ArrayList<>();
                // The pull list entries form one search query through StringUtil.fromList, with OR
                // as the separator.
                for (Status status : TwitterUtil.getTwitter().search(new Query(StringUtil.fromList(pull, " OR "))).getTweets()) {
                    if (!seen.add(status.getId())) continue;
                    // The author's profile image URL becomes the holder's image.
                    ImageLoader.ImageHolder holder = new ImageLoader.ImageHolder(status.getUser().getProfileImageURL());
                    holder.setExtension("feed_entry_type", "FEED_TYPE_TWEET");
                    holder.setExtension("feed_entry_id", String.valueOf(status.getId()));
                    holder.setExtension("MESSAGE", status.getText());
                    holder.setExtension("ACTOR_NAME", status.getUser().getName());
                    // CREATION_TIME is the tweet's own creation time in epoch milliseconds.
                    holder.setExtension("CREATION_TIME", String.valueOf(status.getCreatedAt().getTime()));
                    holder.setExtension("retweet_count", String.valueOf(status.getRetweetCount()));
                    holder.setExtension("USER_RETWEET", String.valueOf(status.isRetweetedByMe()));
                    holders.add(holder);
                }
                main.post(() -> {
                    if (fragment.isAdded()) fragment.onTwitterLoaded(holders);
                });
            } catch (Exception e) {
                main.post(() -> {
                    if (fragment.isAdded()) fragment.setTwitterLoaded();
                });
            }
        }).start();
    }
}
