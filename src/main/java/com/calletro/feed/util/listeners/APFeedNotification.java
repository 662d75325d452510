package com.calletro.feed.util.listeners;

import com.calletro.feed.util.FeedLoadingUtil;
import com.calletro.msgbroker.APBrokerNotificationTypes;
import com.calletro.msgbroker.listeners.IAPBrokerListener;

/**
 * Singleton broker listener that forwards feed on and off events to a single static
 * CalletroFeedListener; each register call replaces the previous listener.
 */
public final class APFeedNotification implements IAPBrokerListener {

	public interface CalletroFeedListener {
		void onFeedOn();

		void onFeedOff();
	}

	private static APFeedNotification instance = new APFeedNotification();
	private static CalletroFeedListener listener = null;

	private APFeedNotification() {

	}

	public static void register(CalletroFeedListener l) {
		listener = l;
		FeedLoadingUtil.initFeedLoading(instance);
	}

	@Override
	public void onBrokerEventOccurred(Integer eventId, Object data) {

		if (listener != null) {

			// Any broker event clears the first-time flag once a listener is set, even events that
			// are neither on nor off.
			FeedLoadingUtil.setFirstTime(false); // we are done with first
													// time...
			if (eventId.intValue() == APBrokerNotificationTypes.FEED_BROADCAST_ON) {
				listener.onFeedOn();
			} else if (eventId.intValue() == APBrokerNotificationTypes.FEED_BROADCAST_OFF) {
				listener.onFeedOff();
			}
		}

	}
}
