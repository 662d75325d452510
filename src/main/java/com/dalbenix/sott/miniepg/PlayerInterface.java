/*
 * Declares what a player screen exposes to its mini guide: live seeking, start-over and replay,
 * play and pause, position and duration queries, DVB signal tests, loading EPG events for a
 * channel, and control of the mini guide's timer. Because it extends PlayerInteractionListener, an
 * implementer must also fulfil that contract.
 */
package com.dalbenix.sott.miniepg;

import com.kaltura.client.types.Asset;

public interface PlayerInterface extends PlayerInteractionListener {

    void updateLiveSeekTime(Long seekTime);

    void setStartOverButtonFocus(Boolean b);

    Asset getAssetAtTimeInSec(long position);

    boolean isCurrentPositionIsEnd();

    boolean isPlayerLiveSeeking();

    boolean isPastDayProgramPlaying();

    void startOver(Long item);

    void replay();

    void seekToLive();

    void pause(boolean isFromUser);

    void play();

    void addSeekListener(OnVideoPositionUpdatedListener onSeekListener);

    void startDvbChannelSignalTest();

    void stopDvbChannelSignalTest();

    void seekTo(long position);

    long getCurrentPosition();

    long getDuration();

    void getEpgEventsListForLiveChannel(EpgChannel channel);

    boolean isMiniGuideShowing();

    void resetMiniGuideTimer();

    void removeMiniGuideTimer();

    void onFutureEpgProgramClicked(String mediaID);
}
