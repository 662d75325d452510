/*
 * Reports VOD and live playback of one MediaPlayer and Playable to the analytics agent. The
 * analytics map taken from the playable is reused across calls and keys are written into it, so
 * values from earlier reports remain in later ones. Play and pause reports cooperate through
 * isPause: a pause makes the next play report carry the resume timecode, after which play reports
 * carry a completion percentage.
 */
package com.calletro.genericapp.androidTv;

import android.media.MediaPlayer;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.devbrackets.android.exomedia.util.TimeFormatUtil;

import java.util.HashMap;
import java.util.Map;

public class PlayerAnalyticsHelper {

    public interface Keys {
        String DURATION_TOTAL = "Duration";
        String DURATION_PLAYED = "Duration Played";
        String PAUSE_TIMECODE = "Pause Timecode";
        String PRECENT_COMPLETE = "Percent Complete";

    }

    public interface Events {
        String PLAY_LIVE = "Play Live Video";
        String PLAY_VOD = "Play Item";
        String PAUSE_ITEM = "Pause Item";
    }

    private MediaPlayer mediaPlayer = null;
    Playable playable = null;
    /**
     * Replaced in the constructor by the map the playable returns, and later puts go into that
     * map; the constructor therefore needs a non-null playable.
     */
    private Map<String, String> analytics = new HashMap<>();
    /**
     * When false no events are sent, though OnPauseAnalytics still sets isPause.
     */
    public boolean isAnalyticsEnabled = true;

    /**
     * Starts true, so the first play report is sent as a play event carrying the current
     * position.
     */
    public boolean isPause = true;

    public PlayerAnalyticsHelper(MediaPlayer mediaPlayer, Playable playable) {
        this.mediaPlayer = mediaPlayer;
        this.playable = playable;
        this.analytics = playable.getAnalyticsParams();
    }

    public void OnPlayVodAnalytics() {
        if (isAnalyticsEnabled && mediaPlayer != null) {
            long totalDuration = mediaPlayer.getDuration();
            long currentPlayback = mediaPlayer.getCurrentPosition();

            analytics.put(Keys.DURATION_TOTAL, TimeFormatUtil.formatMs(totalDuration));
            analytics.put(Keys.DURATION_PLAYED, TimeFormatUtil.formatMs(currentPlayback));

            // After a pause, the next play report is logged as a play event and clears the flag;
            // later reports send completion percentage.
            if (isPause) {
                analytics.put(Keys.PAUSE_TIMECODE, TimeFormatUtil.formatMs(currentPlayback));
                AnalyticsAgentUtil.logTimedEvent(Events.PLAY_VOD, analytics);
                isPause = false;
            } else {
                long percentPlayback = 0;

                // Integer math truncates; for example 30000 ms played of a 120000 ms item gives
                // 25, and a zero duration leaves 0 rather than dividing by zero.
                if (totalDuration != 0) percentPlayback = currentPlayback * 100 / totalDuration;

                analytics.put(Keys.PRECENT_COMPLETE, String.valueOf((percentPlayback)));
                AnalyticsAgentUtil.logTimedEvent(Events.PLAY_VOD, analytics);
            }
        }
    }

    public void OnPauseAnalytics() {
        // Set before the checks, so the next play report counts as a resume even when this pause
        // logs nothing.
        isPause = true;
        if (isAnalyticsEnabled && mediaPlayer != null) {
            long totalDuration = mediaPlayer.getDuration();
            long pauseTC = mediaPlayer.getCurrentPosition();

            analytics.put(Keys.DURATION_TOTAL, TimeFormatUtil.formatMs(totalDuration));
            analytics.put(Keys.PAUSE_TIMECODE, TimeFormatUtil.formatMs(pauseTC));

            AnalyticsAgentUtil.logEvent(Events.PAUSE_ITEM, analytics);
        }
    }

    public void OnPlayLiveAnalytics() {
        if (isAnalyticsEnabled && mediaPlayer != null) {

            // Live events carry only the playable's params; no position or duration is added.
            AnalyticsAgentUtil.logTimedEvent(Events.PLAY_LIVE, analytics);
        }
    }

}
