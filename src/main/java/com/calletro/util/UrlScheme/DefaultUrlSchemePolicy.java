/*
 * Turns parsed URL scheme requests into app actions: starting the video player for a VOD item or
 * an account channel, opening feeds through a utility class found by name at runtime, firing
 * message-broker notifications for the winner and question screens, and opening web pages, a
 * confirmation dialog, the store front or a push-tag registration. The methods share no state
 * besides the log tag, so they can be called in any order. Most launch paths catch their own
 * exceptions and print the stack trace instead of passing them to the caller.
 */
package com.calletro.util.UrlScheme;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.calletro.activities.OrientedWebView;
import com.calletro.model.APChannel;
import com.calletro.model.APVodItem;
import com.calletro.msgbroker.APBrokerNotificationTypes;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.player.VideoAdsUtil;
import com.calletro.stars.commons.model.APFeedInfo;
import com.calletro.storefront.StoreFrontUtil;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.UrlSchemeUtil.UrlScheme;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Default implementation of UrlSchemePolicyI.
 */
public class DefaultUrlSchemePolicy implements UrlSchemePolicyI {
	private static final String TAG = DefaultUrlSchemePolicy.class.getSimpleName();

	@Override
	public boolean launchPlayer(Context context, UrlScheme urlScheme, boolean enablePlaylistReturns) {
		// VOD items are built from the scheme's item id and external id alone; any exception on
		// this path, including a failed cast, ends in the final return false.
		if(UrlScheme.ItemType.Vod.equals(urlScheme.itemType)) {
			try { 
				APVodItem item = new APVodItem(urlScheme.itemId,null,null,urlScheme.itemExternalID);
				
				if (urlScheme.isSnippestMode) {
					// Snippet mode plays only the segment between the scheme's start and end
					// positions, and casts the context to Activity, so a non-Activity context
					// lands in the catch below.
					VideoAdsUtil.startPlayerSegment((Activity) context,
							item, UrlSchemeUtil.PLAYER_REQUEST_CODE, urlScheme.startPosition, urlScheme.endPosition);
				} else {
					// With playlist returns enabled, the player is started with request code UrlSchemeUtil.PLAYER_REQUEST_CODE;
					// otherwise it is started without one.
					if(enablePlaylistReturns){
						VideoAdsUtil.launchPlayerActivity(context, item, UrlSchemeUtil.PLAYER_REQUEST_CODE );
					} else {
						VideoAdsUtil.launchPlayerActivity(context, item);	
					}
				}
				
				return true;
			} catch (Exception e) {
				com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
			}
		} else if(UrlScheme.ItemType.Channel.equals(urlScheme.itemType)){
			//verify that account has access to this channel
			if(AppData.getAPAccount().isChannelValidInAccount(urlScheme.itemId)){ 
				try {
					// The channel is looked up only after the account check passes; a channel not
					// valid in the account skips the launch and returns false.
					APChannel channel = AppData.getAPAccount().getChannel(urlScheme.itemId);
					
					if(enablePlaylistReturns) {
						VideoAdsUtil.launchPlayerActivity(context, channel,UrlSchemeUtil.PLAYER_REQUEST_CODE);
					} else {
						VideoAdsUtil.launchPlayerActivity(context, channel);
					}
					
					return true;
				} catch (Exception e) {
					com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
				}
			}			
		}
		
		// Reached when the item type is neither Vod nor Channel, when the channel is not valid in
		// the account, or when a launch threw.
		return false;
	}

	@Override
	public boolean launchCategory(Context context, UrlScheme urlScheme) {
		return false;
	}

	@Override
	public void launchFeed(Context context, String feedUrl,boolean GApage) {
		try {
			// The feed utility is looked up by name; if the class or a static launchFeed(Context,
			// String, boolean) is missing, or the call throws, the Throwable is printed and
			// nothing opens.
			Class clazz = Class.forName("com.calletro.feed.util.CombinedFeedUrlSchemeUtil");
			Method method = clazz.getMethod("launchFeed", Context.class,String.class, boolean.class);
			method.invoke(null, context, feedUrl, GApage);
		} catch (Throwable t) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(t);
		}
	}

	
	@Override
	public boolean handleSpecialScheme(Context context, String urlScheme) {
		return false;
	}
	
	@Override
	public boolean isSpecialUrlScheme(String urlScheme) {
		return false;
	}
	
	@Override
	public void launchFeed(Context context, APFeedInfo feedFragmentInfo) {
		
		try {
			
			Class clazz = Class.forName("com.calletro.feed.util.CombinedFeedUrlSchemeUtil");
			Method method = clazz.getMethod("launchFeed",Context.class,APFeedInfo.class);
			// Same lookup as the other launchFeed, but for the overload taking an APFeedInfo; any
			// failure is printed and swallowed.
			method.invoke(null, context, feedFragmentInfo);
			
		} catch (Throwable t) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(t);
		}
		
	}

	@Override
	public void registerToPushTag(String tag, boolean register) {
		// The task starts at once and the caller gets no result; the listener only logs success on
		// completion or failure on an exception.
		new com.calletro.identityservice.tasks.PushTagRegistrationTask(tag, register, new AsyncTaskListener() {
			
			@Override
			public void onTaskStart() {
			}
			
			@Override
			public void onTaskComplete(Object result) {
				logRegisterSuccess((Boolean)result);
			}
			
			@Override
			public void handleException(Exception e) {				
				Log.d("registerToPushTag", "registerToPushTag failed");			
			}
			
			public void logRegisterSuccess(Boolean result){
					Log.d("registerToPushTag", "registerToPushTag succeed");			
			}
			
		}).start();
	}

	@Override
	public void launchConfetti(Context context, final UrlScheme urlScheme) {
		final HashMap<String, String> data = urlScheme.data;
		
		// Only an item id of "winner", in any letter case, fires the winner-view notification; any
		// other id does nothing.
		if ("winner".equalsIgnoreCase(urlScheme.itemId)) {
			HashMap<String, Object> confettiParams = new HashMap<String, Object>();
			confettiParams.put("confettiContext", context);
			confettiParams.put("confettiData", data);
			
			APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.SHOW_WINNER_VIEW, confettiParams);
		}
	}
	
	@Override
	public void launchUltimateQuestion(final Context context, final UrlScheme urlScheme) {
		final HashMap<String, String> data = urlScheme.data;
		
		HashMap<String, Object> questionParams = new HashMap<String, Object>();
		questionParams.put("questionContext", context);
		questionParams.put("questionData", data);
		
		// Unlike the confetti path, this notification fires for every scheme, carrying the context
		// and the scheme's data map.
		APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.SHOW_UlTIMATE_QUESTION, questionParams);
	}

	

	@Override
	public void launchWebViewActivity(Context context, String url, boolean launchInBrowser,boolean hideNavigationBar, String title) {
		Log.d(TAG, "urlToOpenInWebActivity");
		/** Open in browser if launchInBrowser param set to YES */
		if (launchInBrowser) {
			// With launchInBrowser set, the external browser opens with request code 336;
			// otherwise the in-app web view opens.
			OSUtil.launchBrowserForResult(context, url,
					336);
			
		} else {
			// The in-app view allows both orientations and passes hideNavigationBar through.
			OrientedWebView.launchOrientedWebView(context, url, new OrientedWebView.OrientedWebViewOptions(OrientedWebView.Orientation.BOTH, false, -1, hideNavigationBar, ""));		
		}

		
	}

	@Override
	public void launchAlertDialogFragment(Context context, String title,
			String textConfirmation) {
		final com.calletro.widgets.ConfirmationDialogFragment dialogFragment = new com.calletro.widgets.ConfirmationDialogFragment();

		Bundle args = new Bundle();
		args.putString("dialog_message_key",
				title);

		args.putString(
				"dialog_confirmation_key",
				textConfirmation);

		dialogFragment.setArguments(args);
		try {
			// Showing needs an Activity's fragment manager; with any other context the
			// ClassCastException is printed and no dialog appears.
			dialogFragment.show(((Activity) context).getFragmentManager(),
					"confirmation_dialog");
		} catch (ClassCastException e) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
		}
	}

	@Override
	public void launchStoreFrontActivity(Context context) {
		Log.d(TAG, "launchStoreFrontActivity");
		StoreFrontUtil.openStoreFrontForSubscription(context);

	}
	
	/**
	 * Prize categories are not handled here; the call does nothing.
	 */
	@Override
	public void launchPrizeCategory(Context context, String payload) {}
	

}
