package com.calletro.stars.commons.model;

import java.io.Serializable;

/** A feed timeline: its id, ARN, name, live state, type, channel and how often its sources are polled. */
public class APTimeline implements Serializable {
    public enum TimelineType { feed }

    private String id;
    private String arn;
    private String name;
    private boolean live;
    private TimelineType type;
    private String channel_id;
    private PollPolicy poll_policy;

    /** How often and how much of each source the feed polls (rates in seconds, as the API gives them). */
    public static class PollPolicy implements Serializable {
        private long events_rate;
        private int facebook_posts_count;
        private long facebook_posts_rate;
        private int twitter_tweets_count;
        private long twitter_tweets_rate;
        private int instagram_posts_count;

        public long getEventsRateInMillisecond() {
            return events_rate * 1000;
        }

        public int getFacebookPostsCount() {
            return facebook_posts_count;
        }

        public long getFacebookPostsRateInMillisecond() {
            return facebook_posts_rate * 1000;
        }

        public int getTwitterTweetsCount() {
            return twitter_tweets_count;
        }

        public long getTwitterTweetsRateInMillisecond() {
            return twitter_tweets_rate * 1000;
        }

        public int getInstagramPostsCount() {
            return instagram_posts_count;
        }
    }

    public String getId() {
        return id;
    }

    public String getArn() {
        return arn;
    }

    public String getName() {
        return name;
    }

    public boolean isLive() {
        return live;
    }

    public TimelineType getType() {
        return type;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public PollPolicy getPoll_policy() {
        return poll_policy;
    }
}
