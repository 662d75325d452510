package com.calletro.analytics;

/** An analytics plugin that follows the player itself (its object and listener) and the streams it plays. */
public interface PlayerAnalyticsAgent {

    enum EventName {
        INIT("Player Init"), TEAR_DOWN("Player Tear Down"), START_STREAMING("Start Streaming"), STOP_STREAMING("Stop Streaming");

        private final String name;

        EventName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    void init(Object player, Object playerListener);

    void tearDown();

    void startStreaming(String url);

    void stopStreaming();
}
