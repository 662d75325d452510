/*
 * Resolves which episode to open for a feed and then launches the combined-feed activity from a
 * URL scheme. The private launchFeed gets that episode asynchronously, either from the stored
 * episode list, first syncing it through FeedSyncButtonController if it is not loaded, or for
 * previews from a TimelineEpisodeLoader query. In every branch the result, or null on failure, is
 * passed to an APLaunchFeedListener. The public overloads pick a feed id, then either open the
 * activity with the episode or report the URL scheme as handled when none is found.
 */
package com.calletro.feed.util;

import android.content.Context;

import com.calletro.feed.controller.FeedSyncButtonController;
import com.calletro.stars.commons.loader.TimelineEpisodeLoader;
import com.calletro.stars.commons.model.APEpisode;
import com.calletro.stars.commons.model.APFeedInfo;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class CombinedFeedUrlSchemeUtil {
    /**
     * The listener is called exactly once per path, with null whenever no episode can be produced;
     * context is only forwarded by callers.
     */
    private static void launchFeed(final Context context, final String feedId, final boolean isPreview, final APLaunchFeedListener apLaunchFeedListener) {
        if (!isPreview) {
            // Stored episodes are only fetched when EpisodeUtil reports the list as not loaded, so
            // later launches can answer without a network round trip.
            if (EpisodeUtil.isEpisodeListNotLoaded(feedId)) {
                FeedSyncButtonController.getInstance().checkStatus(feedId, new AsyncTaskListener() {
                    @Override
                    public void onTaskStart() {
                    }

                    @Override
                    public void onTaskComplete(Object data) {
                        // The task result is expected to be the JSON episode list as a String;
                        // saving it must come before getCurrentEpisode reads it back.
                        saveLoadedEpisodesAndLaunch((String) data);
                    }


                    public void saveLoadedEpisodesAndLaunch(String jasonContent) {
                        EpisodeUtil.saveEpisodesList(feedId, jasonContent);
                        // The listener hears the found episode, or null when none is found.
                        if (EpisodeUtil.getCurrentEpisode(feedId) != null) {
                            apLaunchFeedListener.onPreloadingFinished(EpisodeUtil.getCurrentEpisode(feedId));
                        } else {
                            // Failures from handleException also reach the listener with null.
                            apLaunchFeedListener.onPreloadingFinished(null);
                        }
                    }

                    @Override
                    public void handleException(Exception exception) {
                        apLaunchFeedListener.onPreloadingFinished(null);
                    }
                });
            } else {
                if (EpisodeUtil.getCurrentEpisode(feedId) != null) {
                    apLaunchFeedListener.onPreloadingFinished(EpisodeUtil.getCurrentEpisode(feedId));
                } else {
                    apLaunchFeedListener.onPreloadingFinished(null);
                }
            }
        } else {
            // Preview mode never touches the stored list and always answers with the first episode
            // of the timeline query.
            new TimelineEpisodeLoader(feedId, new AsyncTaskListener() {
                @Override
                public void onTaskStart() {
                }

                @Override
                public void onTaskComplete(Object data) {
                    launchFirstTimelineEpisode((String) data);
                }

                public void launchFirstTimelineEpisode(String jasonContent) {

                    List<APEpisode> episodes = null;
                    // An empty or null response skips parsing and leaves episodes null, which
                    // yields a null episode.
                    if (!StringUtil.isEmpty(jasonContent)) {
                        Gson gson = new Gson();
                        // The anonymous TypeToken keeps the generic List<APEpisode> type that
                        // erasure would otherwise lose, so Gson builds APEpisode objects instead
                        // of maps.
                        Type listType = new TypeToken<List<APEpisode>>() {
                        }.getType();
                        episodes = gson.fromJson(jasonContent, listType);
                    }
                    // Only the first parsed episode is used; an empty array gives null.
                    apLaunchFeedListener.onPreloadingFinished(
                            episodes != null && !episodes.isEmpty() ? episodes.get(0) : null);
                }

                @Override
                public void handleException(Exception exception) {
                    apLaunchFeedListener.onPreloadingFinished(null);
                }
            }, isPreview).doQuery();
        }
    }

    @Deprecated
    public static void launchFeed(final Context context, boolean isPreview) {
        // Uses the first timeline from FeedUtil as the feed id.
        launchFeed(context, FeedUtil.getFeedFirstTimeLine().getId(), isPreview);
    }

    @Deprecated
    public static void launchFeed(final Context context, final String feedId, final boolean isPreview) {

        // Opens the activity with "url_scheme" as its source when an episode is found.
        launchFeed(context, feedId, isPreview, new APLaunchFeedListener() {
            @Override
            public void onPreloadingFinished(APEpisode episode) {
                if (episode != null) {

                    CombinedFeedActivityUtil.launchCombinedFeedActivity(context, feedId,
                            episode, isPreview, "url_scheme");
                } else {
                    // Without an episode, the URL scheme is still reported as handled for the
                    // feed, using whatever EpisodeUtil.getEpisode returns for that id.
                    UrlSchemeUtil.NotifyURLSchemeHandled(UrlSchemeUtil.UrlScheme.ItemType.Feed,
                            EpisodeUtil.getEpisode(feedId));
                }
            }
        });

    }

    public static void launchFeed(final Context context, final APFeedInfo feedInfo) {
        String feedId;
        // A feed info with no timeline id falls back to the first timeline, the same choice as the
        // deprecated overload.
        if (StringUtil.isEmpty(feedInfo.timelineId)) {
            feedId = FeedUtil.getFeedFirstTimeLine().getId();
        } else {
            feedId = feedInfo.timelineId;
        }
        // feedId is assigned in two branches, so a separate final copy is needed for the anonymous
        // listener to capture.
        final String finalFeedId = feedId;
        launchFeed(context, feedId, feedInfo.isPreview, new APLaunchFeedListener() {
            @Override
            public void onPreloadingFinished(APEpisode episode) {
                if (episode != null) {
                    // The episode is changed in place: an external link with an empty URL gets the
                    // feed's play-channel URL scheme before launch, while a missing link is left
                    // as null.
                    if (episode.getExternal_link() != null) {
                        if (StringUtil.isEmpty(episode.getExternal_link().getUrl())) {
                            episode.getExternal_link().setUrl(feedInfo.getPlayChannelUrlScheme());
                        }
                    }
                    CombinedFeedActivityUtil.launchCombinedFeedActivity(context, finalFeedId,
                            episode, feedInfo.isPreview, "url_scheme");
                } else {
                    UrlSchemeUtil.NotifyURLSchemeHandled(UrlSchemeUtil.UrlScheme.ItemType.Feed,
                            EpisodeUtil.getEpisode(finalFeedId));
                }
            }
        });


    }
}
