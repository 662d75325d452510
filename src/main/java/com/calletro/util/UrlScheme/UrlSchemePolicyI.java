package com.calletro.util.UrlScheme;

import android.content.Context;

import com.calletro.stars.commons.model.APFeedInfo;
import com.calletro.util.UrlSchemeUtil.UrlScheme;

/**
 * This is the hook set for acting on parsed URL schemes. Every launch action goes through one
 * implementation, so overriding a method changes how that scheme is handled.
 */
public interface UrlSchemePolicyI {

	/**
	 * 
	 * @param context
	 * @param urlScheme
	 * @param enablePlayListReturns - enable return of two activities one above other
	 * @return is launch succeeded
	 */
	public boolean launchPlayer(Context context, UrlScheme urlScheme,
			boolean enablePlayListReturns);

	/**
	 * Launch application category
	 * @param context
	 * @param urlScheme
	 * @return is launch succeeded
	 */
	public boolean launchCategory(Context context, UrlScheme urlScheme);
	
	
	/**
	 * Implementations that return false leave the URL to the regular scheme handling.
	 */
	public boolean handleSpecialScheme(Context context, String url);
	
	/**
	 * Answers whether handleSpecialScheme should take this URL.
	 */
	public boolean isSpecialUrlScheme(String url);
 
	/**
	 * The payload identifies the prize category to open. Implementations may ignore it.
	 */
	public void launchPrizeCategory(Context context, String jobId);
	/**
	 * Launch Feed
	 * @param context
	 * @param feed
	 */
	@Deprecated
	public void launchFeed(Context context, String feed,boolean gApage);

	/**
	 * Launch Feed
	 * @param context
	 * @param feedInfo
	 */
	public void launchFeed(Context context, APFeedInfo feedInfo);
	
	/**
	 * Register/Un Register application to tag
	 * @param tag
	 * @param register
	 */
	public void registerToPushTag(final String tag, final boolean register);
	
	/**
	 * Start confetti activity
	 * @param context
	 * @param urlScheme
	 */
	public void launchConfetti(final Context context, final UrlScheme urlScheme);
	
	/**
	 * Start ultimate question fragment
	 * @param context
	 * @param urlScheme
	 */
	public void launchUltimateQuestion(final Context context, final UrlScheme urlScheme);
	
	/**
	 * Open new configured webview activity with url
	 * @param context
	 * @param url
	 * @param launchInBrowser
	 * @param hideNavigationBar
	 * @param title
	 */
	public void launchWebViewActivity(final Context context, String url,
			boolean launchInBrowser, boolean hideNavigationBar, String title);
	
	/**
	 * Start an alert dialog fragment with parameters
	 * @param context
	 * @param title
	 * @param textConfirmation
	 */
	public void launchAlertDialogFragment(Context context, String title,
			String textConfirmation);
	
	/**
	 * Launch the Store Front Activity
	 * @param context
	 */
	public void launchStoreFrontActivity(Context context);



}
