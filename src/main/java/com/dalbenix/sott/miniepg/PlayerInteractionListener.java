/*
 * Callbacks that let mini guide code query player state (live, catch-up, paused, on top, active)
 * and start full-screen playback of live channels, time-shifted assets, mini guide programs or
 * VOD. Through PageFocus it also carries the focus callback.
 */
package com.dalbenix.sott.miniepg;

import com.kaltura.client.types.Asset;

public interface PlayerInteractionListener extends PageFocus {
    boolean isLiveChannelPlaying();
    void pauseVideo();

    void resumeVideo();

    void checkAssetRestriction();

    /**
     * Repeats PageFocus's method, so implementers satisfy both interfaces with one method.
     */
    @Override
    void focusFirstFocusable();

    /**
     * The talkback flag is passed as a String, as in the other play methods.
     */
    void playLiveChannelFullScreen(EpgChannel channel, boolean isPlayingCatchup, boolean isMiniPlayer, String isTalkBackOn);

    void playTSTVChannelFullScreen(Asset asset, boolean isStartOver, String isTalkBackOn);

    void playMiniGuideProgramFullScreen(Asset asset, boolean isStartOver, String isTalkBackOn);

    void playLastPlayedVideo();

    boolean isSameChannelPlaying(int value);

    boolean isSameChannelProgramPlaying(boolean isLive, Asset asset);

    boolean isLinearCatchUpPlaying();

    void showDefaultImage(boolean val);

    void onActionKeyPressed();

    boolean isUserPaused();

    boolean isPlayerOnTop();

    boolean isPlaying();

    void showFullScreenPlayer();

    boolean isPlayerActive();

    boolean isCatchUpEnabled();

    void playVodFullScreen(Asset asset, long bookmarks, String isTalkBackOn);

    void setPlayerOnTop(boolean playerOnTop);

    /**
     * Returns a boolean outcome, unlike the other play methods, which return nothing.
     */
    boolean handlePlayDvbDirectly(EpgChannel channel, boolean isStartOver);
}
