package com.calletro.feed.controller;

import com.calletro.feed.util.EpisodeUtil;
import com.calletro.msgbroker.APBrokerNotificationTypes;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.stars.commons.loader.TimelineEpisodeLoader;
import com.calletro.stars.commons.loader.TimelinesLoader;
import com.calletro.stars.commons.model.APEpisode;
import com.calletro.stars.commons.model.APTimeline;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Periodically loads the timelines and updates the feed sync button state.
 */
public class FeedSyncButtonController {

	// refresh the sync button every 30 minutes when no episode time is known (convert minute to milliseconds)
	private final static long UPDATE_FEED_INTERVAL = 30 * 60 * 1000;
	// reload the timelines every 10 minutes (convert minute to milliseconds)
	private final static long LOAD_TIMELINES_INTERVAL = 10 * 60 * 1000;

	/**
	 * Static, so the chosen timeline outlives any single check. It is set only when a matching
	 * live feed timeline is found, and it otherwise keeps its last value.
	 */
	private static String mTimeLineId = null;
	private Timer loadTimer;
	private Timer syncTimer;
	private static FeedSyncButtonController instance;

	/**
	 * FeedSyncButtonController singleton
	 * 
	 * @return - the shared controller instance.
	 */
	public static synchronized FeedSyncButtonController getInstance() {
		if (instance == null) {
			instance = new FeedSyncButtonController();

		}
		return instance;
	}

	private FeedSyncButtonController() {
	}

	public void startLoadTimer() {
		// Calling this more than once starts only one timer. The first run fires at once, then
		// every 10 minutes.
		if (loadTimer == null) {
			loadTimer = new Timer();
			loadTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// The one-argument overload takes a listener, so this always looks for the
					// first live feed timeline.
					checkStatus(new EpisodesSaveListener());
				}
			}, 0, LOAD_TIMELINES_INTERVAL);
		}
	}

	private void stopLoadTimer() {
		if (loadTimer != null) {
			loadTimer.cancel();
		}
		loadTimer = null;
	}

	public void checkStatus() {
		checkStatus(null, new EpisodesSaveListener());
	}

	public void checkStatus(AsyncTaskListener<String> listener) {
		checkStatus(null, listener);
	}

	/**
	 * Loads the timelines and looks for the live feed timeline with the given
	 * timelineId, or for the first live feed timeline when timelineId is null.
	 * If one is found its episodes are loaded into the listener, otherwise the
	 * sync button is notified.
	 * 
	 * @param listener receives the loaded episodes
	 */
	public void checkStatus(final String timelineId, final AsyncTaskListener<String> listener) {
		new TimelinesLoader(AppData.getProperty("crossDomainAccountsId"), new AsyncTaskListener() {

			@Override
			public void onTaskStart() {

			}

			@Override
			public void onTaskComplete(Object result) {
				processTimelines((List<APTimeline>) result);
			}

            /**
             * Stores a copy of the loaded timelines and loads the episodes of the found timeline.
             */
            private void processTimelines(List<APTimeline> timelines) {
				List<APTimeline> timelinesCopy = new ArrayList<APTimeline>(timelines.size());
				boolean timelineFound = false;
				String topLiveFeedTimeline = timelineId;
                APTimeline timelineToProcess;
                // With a null id, the first live feed timeline wins, and later ones are skipped by
                // the found flag. With a given id, only that timeline counts, and only if it is
                // live and of feed type.
                boolean lookForTimeLine = (timelineId == null);
                for (Iterator<APTimeline> iterator = timelines.iterator(); iterator.hasNext();) {
                    timelineToProcess = iterator.next();

                    if (lookForTimeLine) {
						if (timelineToProcess.isLive() && !timelineFound && APTimeline.TimelineType.feed.equals(timelineToProcess.getType())) {
							topLiveFeedTimeline = timelineToProcess.getId();
							mTimeLineId = topLiveFeedTimeline;
							timelineFound = true;
						}

                    } else {
						if (timelineToProcess.getId() != null
								&& timelineToProcess.getId().equals(timelineId) && timelineToProcess.isLive() && APTimeline.TimelineType.feed.equals(timelineToProcess.getType())) {
							mTimeLineId = timelineToProcess.getId();
							timelineFound = true;
						}
                    }

                    // Every timeline is copied, whether it matched or not, so FeedUtil always gets
                    // the full list.
                    timelinesCopy.add(timelineToProcess);
				}

                FeedUtil.setTimelines(timelinesCopy);
				if (timelineFound) {
					// Uses topLiveFeedTimeline, which is the given id or the id found in the loop.
					new TimelineEpisodeLoader(topLiveFeedTimeline, listener)
							.doQuery();
				} else {
					// No matching timeline was found, so the same notification as "no current
					// episode" is sent.
					APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.FEED_BROADCAST_OFF, null);
				}
			}

			@Override
			public void handleException(Exception e) {
				if (listener != null) {
					listener.handleException(e);
				}
				setFeedButton();
			}

		}).doQuery();
	}

	/**
	 * Updates the sync button from the current episode and schedules the next update.
	 */
	public synchronized void setFeedButton() {
		APEpisode currentEpisode = null;
		APEpisode nextEpisode = null;
		boolean isButtonSynced;
		long timer = 0;

		currentEpisode = EpisodeUtil.getCurrentEpisode(mTimeLineId);
		nextEpisode = EpisodeUtil.getNextEpisode(mTimeLineId);

		if (currentEpisode != null) {
			isButtonSynced = currentEpisode.isAudioSynced();
            APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.FEED_BROADCAST_ON, isButtonSynced);
			// Wakes up again when the current episode ends. For example, if it ends 5 minutes from
			// now, the timer is 300000 ms.
			timer = currentEpisode.getEndsInMilli() - System.currentTimeMillis();
		} else {

			if (nextEpisode != null) {
				// time until feed becomes active
				timer = nextEpisode.getStartsInMilli() - System.currentTimeMillis();
			}
			APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.FEED_BROADCAST_OFF, null);
		}
		// Cancels any timer already scheduled first, because startFeedButtonTimer does nothing
		// while one exists.
		stopSyncButtonTimer();
        // A timer of zero or less, meaning no known episode or one already past, falls back to 30
        // minutes.
        startFeedButtonTimer(timer <= 0 ? UPDATE_FEED_INTERVAL : timer);
	}

	public synchronized void startFeedButtonTimer(long timer) {

		// Schedules only once; each run calls setFeedButton, which reschedules the timer.
		if (syncTimer == null) {
			syncTimer = new Timer();
			syncTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					setFeedButton();
				}
			}, timer);
		}
	}

	private void stopSyncButtonTimer() {

		if (syncTimer != null) {
			syncTimer.cancel();
		}
		syncTimer = null;
	}

	public void stopAllTimers() {
		stopLoadTimer();
		stopSyncButtonTimer();
	}

	/**
	 * Saves the loaded episodes under the current mTimeLineId and then updates the button.
	 */
	private class EpisodesSaveListener implements AsyncTaskListener {

		@Override
		public void onTaskStart() {

		}

		@Override
		public void onTaskComplete(Object data) {
			saveEpisodesAndRefresh((String) data);
		}

		public void saveEpisodesAndRefresh(String episodesJson) {
			EpisodeUtil.saveEpisodesList(mTimeLineId, episodesJson);
			setFeedButton();
		}

		@Override
		public void handleException(Exception e) {
		}
	}
}
