/*
 * Opens the combined feed in response to a feed-broadcast broker event, for the first timeline's
 * id and its current episode. A static flag limits this to a single launch.
 */
package com.calletro.genericapp.activities.base;

import android.app.Activity;

import com.calletro.feed.util.CombinedFeedActivityUtil;
import com.calletro.feed.util.EpisodeUtil;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.msgbroker.APBrokerNotificationTypes;
import com.calletro.stars.commons.utils.FeedUtil;

public class GenericBaseActivityBehaviour {


    /**
     * Static, so it is shared by every activity in the process; after one launch it is false and
     * later broadcasts open nothing.
     */
    public static boolean shouldLaunchFeed = true;


    public static void handleBrokerEvents(Activity activity, Integer event, Object obj){
        // The event is unboxed, so it must be non-null; every other event type is ignored.
        if (APBrokerNotificationTypes.FEED_BROADCAST_ON == event.intValue()) {
            handleFeedEvent(activity);
        }
    }


    private static void handleFeedEvent(Activity activity){
        if (shouldLaunchFeed && GenericAppConfigurationUtil.autoLaunchFeedIfLive()) {
            String zappId = FeedUtil.getFeedFirstTimeLine().getId();
            CombinedFeedActivityUtil.launchCombinedFeedActivity(activity, zappId, EpisodeUtil.getCurrentEpisode(zappId), "app_launch");
            shouldLaunchFeed = false;
        }
    }
}
