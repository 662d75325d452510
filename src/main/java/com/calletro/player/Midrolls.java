package com.calletro.player;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.app.APDynamicConfiguration;
import com.calletro.model.APVodItem;
import com.calletro.player.controller.MidrollView;
import com.calletro.plugin_manager.playersmanager.AdsConfiguration;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.util.APLogger;
import com.calletro.util.ui.APVideoViewWrapper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.HashSet;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Mid-rolls loading and checking
 * Checking position for playing Mid-roll
 * Counting
 * Playing
 * Keeping played mid-rolls
 * <p/>
 */
public class Midrolls {
    /**
     * Tracks playback position and fires one mid-roll per interval slot. Slots are multiples of
     * midrollInterval in milliseconds, and each slot is played at most once.
     */
    private static final String TAG = Midrolls.class.getSimpleName();

    private Timer midrollTimer;
    private String contentDuration_sec;
    private long lastMidrollTimeStamp = 0;
    private APVideoViewWrapper videoView;
    /**
     * Holds played slot start times as doubles. Lookups must cast long timestamps to double to
     * match.
     */
    private HashSet<Double> executedMidrolls;
    // Channel Mid-rolls's interval
    private int midrollInterval;
    protected String imaUrl;

    private MidrollView imageView;
    APVideoViewWrapper.OnPlayListener onPlayListener = new APVideoViewWrapper.OnPlayListener() {
        @Override
        public void onPlay() {
            setMidrollTimer();
            updateImageView();

            final long duration = APDynamicConfiguration.getPlayerConfiguration().getPlayer().getDuration();
            contentDuration_sec = VideoAdsUtil.timeInFormat(duration);
        }
    };
    private Playable playable;
    private String analyticsScreenName;

    /**
     * Registers for player resume events and loads the account's mid-roll settings.
     *
     * @param playable the content being played
     * @param analyticsScreenName screen name reported with the ads
     */
    public Midrolls(Playable playable, String analyticsScreenName) {
        this.playable = playable;

        APDynamicConfiguration.getPlayerConfiguration().setOnResumeListener(onResumeListener);

        executedMidrolls = new HashSet<>();

        // Slot zero counts as already played
        executedMidrolls.add(new Double(0));

        // In milliseconds, and 0 when unset. Construction relies on isMidrollEnable having checked
        // that it is greater than 0, because the slot arithmetic divides by it.
        midrollInterval = VideoAdsUtil.getAccountMidrolIntervall();

        imaUrl = VideoAdsUtil.getAccountMidroll();
        this.analyticsScreenName = analyticsScreenName;
    }

    private void updateImageView() {
        if(APDynamicConfiguration.getPlayerConfiguration().getPlayer().getAPMediaController() != null) {
            imageView = APDynamicConfiguration.getPlayerConfiguration().getPlayer().getAPMediaController().getMidrollImageView();
            if (imageView != null) {
                imageView.setMovieDuration(APDynamicConfiguration.getPlayerConfiguration().getPlayer().getDuration());
                imageView.setIntervalDuration(midrollInterval);
                imageView.setBreakPoints(executedMidrolls);
            }
        }
    }

    APVideoViewWrapper.OnResumeListener onResumeListener = new APVideoViewWrapper.OnResumeListener() {
        @Override
        public void onResume() {
            videoView = APDynamicConfiguration.getPlayerConfiguration().getPlayer().getVideoViewWrapper();
            if (videoView != null) {
                videoView.setOnSeekListener(onSeekListener);
                videoView.setOnPauseListener(onPauseListener);
                videoView.setOnPlayListener(onPlayListener);

                // Set the last Mid-roll position to the correct slot
                lastMidrollTimeStamp = midrollInterval * (getCurrentPosition() / midrollInterval);

                setMidrollTimer();
            } else {
                APLogger.error(TAG, "videoView is null!!!");
            }
        }
    };

    APVideoViewWrapper.OnSeekListener onSeekListener = new APVideoViewWrapper.OnSeekListener() {
        @Override
        public void seekTo(int position) {
            // A position equal to the cached one is treated as a seekbar drag. The slot is
            // re-anchored without firing an ad.
            if (videoView.getCachedCurrentPosition() == position) {
                // Reset last Mid-roll position when scrolling the seekbar.
                lastMidrollTimeStamp = midrollInterval * (position / midrollInterval);
                setMidrollTimer();
            } else if (position - lastMidrollTimeStamp < midrollInterval) {
                setMidrollTimer();
            } else {
                fireMidroll();
            }
        }
    };

    APVideoViewWrapper.OnPauseListener onPauseListener = new APVideoViewWrapper.OnPauseListener() {
        @Override
        public void onPause() {
            removeMidrollTimer();
        }
    };

    synchronized void removeMidrollTimer() {
        if (midrollTimer != null) {
            // Cancelling drops the pending tasks, so no ad fires after pause or clear; the next
            // setMidrollTimer makes a new timer.
            midrollTimer.cancel();
            midrollTimer = null;
        }
    }

    long getCurrentPosition() {
        // Falls back to the cached position when the live one is 0 or negative. Returns 0 if the
        // player throws.
        int result = 0;
        try {
            if (videoView.getCurrentPosition() > 0) {
                result = videoView.getCurrentPosition();
            } else {
                result = videoView.getCachedCurrentPosition();
            }
        } catch (IllegalStateException e) {
            APLogger.error(TAG, e.getMessage());
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }


    /**
     * Synchronized because it is called from listeners, from fireMidroll and from
     * MidrollTimerSetter threads.
     */
    public synchronized void setMidrollTimer() {
        if (midrollTimer == null) {
            midrollTimer = new Timer();
        } else {
            midrollTimer.purge();
        }

        long current = getCurrentPosition();
        if (current - lastMidrollTimeStamp > midrollInterval) {  // Seek to future
            fireMidroll();
        } else if (APDynamicConfiguration.getPlayerConfiguration().getPlayer() != null) {
            // The delay to the next slot boundary. Worked example: an interval of 300000 and a
            // current position of 250000 give 50000 ms.
            long time = (midrollInterval - current % midrollInterval); // time remaining to add the ad
            midrollTimer.schedule(new MidrollScheduler(), time);
        }
    }

    class MidrollScheduler extends TimerTask {
        @Override
        public void run() {
            // When the timer wakes early, for example after a pause, a new thread re-arms it, so
            // the re-arm is done off the Timer thread.
            if (getCurrentPosition() - lastMidrollTimeStamp >= midrollInterval) {
                fireMidroll();
            } else {
                new MidrollTimerSetter().start();
            }
        }
    }

    class MidrollTimerSetter extends Thread {
        @Override
        public void run() {
            setMidrollTimer();
        }
    }

    /**
     * Plays the mid-roll of the current interval slot if the video is playing and
     * that slot was not played yet, otherwise reschedules the timer.
     */
    synchronized void fireMidroll() {
        removeMidrollTimer();

        // Ads are never started while the video is paused or the view is missing.
        if (videoView == null || !videoView.isPlaying()) {
            removeMidrollTimer();
            return;
        }

        lastMidrollTimeStamp = midrollInterval * (getCurrentPosition() / midrollInterval);
        // Marking the slot before playback stops a second trigger in the same slot, such as a
        // seek, from playing the ad again.
        if (!executedMidrolls.contains((double) lastMidrollTimeStamp)) {
            executedMidrolls.add((double)lastMidrollTimeStamp);

            String categoryId = null;
            if (playable instanceof APVodItem) {
                APVodItem vodItem = (APVodItem) playable;
                categoryId = vodItem.getCategory_id();
            }
            AdsConfiguration adsConfiguration = new AdsConfiguration();
            adsConfiguration.setUnitId(imaUrl);
            adsConfiguration.setCallPlayer(false);
            adsConfiguration.setCategoryId(categoryId);
            adsConfiguration.setExtensionName(VideoAdsUtil.getMidrollExtension());
            adsConfiguration.setAnalyticsScreenName(analyticsScreenName);
            // Request code -777 is the same default used by launchPlayerActivity.
            VideoAdsUtil.playAdVideo(videoView.getContext(), playable, -777, adsConfiguration);
        } else {
            // The slot was already played, so the timer waits for the next boundary.
            setMidrollTimer(); // from next interval
        }
    }

    /**
     * Adds additional information to base analytics information map.
     *
     * Sent following information to analytics regarding to playing advertisement
     *
     * Parameter named "Content Video Duration"
     * Parameter name "midroll_interval"
     * Parameter name "Ad Break Time"
     *
     *
     * @param videoAnalyticsMap is the map which contains values to be added to analytics
     */
    public void sentAdVideoAnalytics(Map<String, String> videoAnalyticsMap) {
        // contentDuration_sec stays null until the first onPlay call.
        videoAnalyticsMap.put(VideoAdsUtil.CONTENT_VIDEO_DURATION, contentDuration_sec);
        videoAnalyticsMap.put(VideoAdsUtil.AD_BREAK_TIME, VideoAdsUtil.timeInFormat(lastMidrollTimeStamp));
        videoAnalyticsMap.put(VideoAdsUtil.MIDROLL_INTERVAL, VideoAdsUtil.timeInFormat(midrollInterval));

        AnalyticsAgentUtil.logEvent("Watch Video Advertisement", videoAnalyticsMap);
    }

    public void clear() {
        try {
            clearImageView();
            removeMidrollTimer();
            if (videoView != null) {
                videoView.setOnSeekListener(null);
                videoView.setOnPauseListener(null);
                videoView.setOnPlayListener(null);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    private void clearImageView() {
        if(APDynamicConfiguration.getPlayerConfiguration().getPlayer().getAPMediaController() != null) {
            imageView = APDynamicConfiguration.getPlayerConfiguration().getPlayer().getAPMediaController().getMidrollImageView();
            if (imageView != null) {
                imageView.clear();
            }
        }
    }

}
