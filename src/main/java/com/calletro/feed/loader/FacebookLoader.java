/*
 * Turns a Facebook page's posts into feed cells. load asks the Graph API for the page's posts with
 * comment and like summaries. Each post not seen before becomes an image holder with
 * FEED_TYPE_POST extensions, and the batch goes to the fragment's onFacebookLoaded. With no page
 * id, or on error, the fragment is only told Facebook has finished loading. The seen set lives as
 * long as the loader, so repeated load calls deliver only new posts.
 */
package com.calletro.feed.loader;

import android.app.Activity;

import com.calletro.feed.fragments.CombinedFeedIntegratorFragment;
import com.calletro.loader.image.ImageLoader;
import com.calletro.stars.commons.model.FeedMetaData;
import com.calletro.util.DateUtil;
import com.calletro.util.FacebookUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.FBFeed;
import com.calletro.util.facebook.model.FBPost;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Polls the episode's Facebook page posts (Graph, needs a signed-in user) into the feed as post cells. */
public class FacebookLoader {
    private final CombinedFeedIntegratorFragment fragment;
    private final FeedMetaData feedMetaData;
    /**
     * Post ids already delivered; add returns false for a duplicate, which is then skipped.
     */
    private final Set<String> seen = new HashSet<>();

    public FacebookLoader(Activity activity, CombinedFeedIntegratorFragment fragment, FeedMetaData feedMetaData) {
        this.fragment = fragment;
        this.feedMetaData = feedMetaData;
    }

    public void load() {
        if (StringUtil.isEmpty(feedMetaData.getFacebookPageId())) {
            // Reported as loaded so the fragment does not wait for a source the episode lacks.
            fragment.setFacebookLoaded();
            return;
        }
        FacebookUtil.graphGet(feedMetaData.getFacebookPageId() + "/posts?fields=id,message,created_time,from,comments.summary(true),likes.summary(true)",
                FBFeed.class, new AsyncTaskListener<FBFeed>() {
                    public void onTaskStart() {
                    }

                    public void onTaskComplete(FBFeed feed) {
                        List<ImageLoader.ImageHolder> holders = new ArrayList<>();
                        for (FBPost post : feed.getPosts()) {
                            if (!seen.add(post.getId())) continue;
                            // A null URL: post cells carry no image, only extensions.
                            ImageLoader.ImageHolder holder = new ImageLoader.ImageHolder(null);
                            holder.setExtension("feed_entry_type", "FEED_TYPE_POST");
                            holder.setExtension("feed_entry_id", post.getId());
                            holder.setExtension("POST_ID", post.getId());
                            holder.setExtension("MESSAGE", post.getMessage());
                            // CREATION_TIME is the moment the post was received here, in epoch
                            // milliseconds, not the post's created_time.
                            holder.setExtension("CREATION_TIME", String.valueOf(System.currentTimeMillis()));
                            holder.setExtension("LIKE_COUNT", String.valueOf(post.getLikeNumber()));
                            // Counts the comments present on the post object; a missing list
                            // counts as 0.
                            holder.setExtension("COMMENT_COUNT", String.valueOf(post.getComments() == null ? 0 : post.getComments().size()));
                            holders.add(holder);
                        }
                        // Skipped when the fragment has been detached meanwhile. The raw feed is
                        // passed along with the new holders.
                        if (fragment.isAdded()) fragment.onFacebookLoaded(holders, feed);
                    }

                    public void handleException(Exception e) {
                        if (fragment.isAdded()) fragment.setFacebookLoaded();
                    }
                });
    }
}
