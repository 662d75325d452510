/*
 * Drives a bottom share strip for a challenge: handleShareButton slides the strip in, makes a tap
 * on the strip itself slide it out, and wires its Facebook, Twitter and generic share buttons.
 * Each share path builds the same text by putting the challenge's name into a localized template,
 * and pairs it with a public-page link from createSharingLink. The Facebook and Twitter paths cast
 * the context to Activity, so callers must pass one. No state is kept between calls; the strip's
 * position and visibility live only in the View.
 */
package com.calletro.achievement.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.calletro.model.APAccount;
import com.calletro.model.APModel;
import com.calletro.util.AppData;
import com.calletro.util.FacebookUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.TwitterUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.facebook.listeners.FBActionListener;
import com.calletro.util.facebook.model.FBModel;
import com.calletro.util.facebook.permissions.APPermissionsType;
import com.calletro.util.facebook.share.model.FBShare;

import java.util.HashMap;
import java.util.Map;

public class ShareUtil
{	
	
	/**
	 * Shows the strip first, then hooks its listeners. Taps on the strip background hide it again,
	 * and taps on the share buttons are routed by handleShares.
	 */
	public static void handleShareButton(final Context context,final View shareStrip, final String challengeId)
	{
		showShareStrip(shareStrip);
		
		shareStrip.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				hideShareStrip(shareStrip);				
			}
		});
		
		handleShares(context, shareStrip, challengeId);
	}
	
	
			
	/**
	 * Looks up the three buttons by resource name through OSUtil and binds each one to its share
	 * method; a null view leaves everything unbound. The challengeId is captured, so the name is
	 * only looked up when a button is tapped.
	 */
	private static void handleShares(final Context context, final View view, final String challengeId)
	{
		
		if (view != null)
		{
			view.findViewById(OSUtil.getResourceId("share_fb")).setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					shareOnFacebook(context, challengeId);
				}
			});

			view.findViewById(OSUtil.getResourceId("share_twitter")).setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					shareTwitter(context, challengeId);
				}
			});

			view.findViewById(OSUtil.getResourceId("share_general")).setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					shareGeneral(context, challengeId);
				}
			});
						
		}
	}
	
	public static void shareTwitter(Context context, String challengeId)
	{
		
		String shareText = StringUtil.getTextFromKey("leaderboard_share_text");		
		// String.replace swaps every %s, not just the first; for example, the template "Top of %s"
		// with the name "Sprint" gives "Top of Sprint".
		shareText = shareText.replace("%s", AchievementCenterUtil.getChallengeById(challengeId).getName());
		
		// The cast needs an Activity context. The empty listener means success, error and cancel
		// all end silently.
		TwitterUtil.tweet((Activity) context, shareText, createSharingLink("",false), null, new TwitterUtil.TweetListener() {
			
			@Override
			public void onSuccess()
			{
			}
			
			@Override
			public void onError() {
			}
			
			@Override
			public void onCancel() {
			}
		});
	}
	
	
	public static void shareGeneral(Context context, String challengeId)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		
		String shareText = StringUtil.getTextFromKey("leaderboard_share_text");		
		shareText = shareText.replace("%s", AchievementCenterUtil.getChallengeById(challengeId).getName());
		
		String url = createSharingLink("",false);
				
		// The text goes in the subject and the link in the body, so apps that drop the subject
		// still get the link.
		intent.putExtra(Intent.EXTRA_SUBJECT, shareText);
	    intent.putExtra(Intent.EXTRA_TEXT, url);
	    // sms_body is the extra SMS apps read for the message body, so the link reaches them as
	    // well.
	    intent.putExtra("sms_body", url); 
	    intent.setType("text/plain");
	    context.startActivity(Intent.createChooser(intent,"Send"));	    		
	}
	
	
	public static void shareOnFacebook(Context context, String challengeId)
	{
		String shareText = StringUtil.getTextFromKey("leaderboard_share_text");		
		shareText = shareText.replace("%s", AchievementCenterUtil.getChallengeById(challengeId).getName());
      	// Uses the same text and link as the other paths; Basic permissions are requested for the
      	// share, and every outcome is ignored.
      	FBShare fbShare = new FBShare("" , shareText, createSharingLink("",false), null);
      	FacebookUtil.share((Activity) context, fbShare, APPermissionsType.Basic, new FBActionListener()
        {
			
			@Override
			public void onSuccess(FBModel model)
			{	
			}
			
			@Override
			public void onError(Exception error)
			{
			}
			
			@Override
			public void onCancel()
			{
			}
		});
	}
	
	
	/**
	 * Builds publicPageUrl?scheme=<scheme>, where the scheme encodes a Present action with
	 * timelineid and type=feed; withNotification true adds newFeed=1. Every caller here passes an
	 * empty timeline id and false.
	 */
	public static String createSharingLink(String timeLineId, boolean withNotification)
	{
	    String broadcasterId = AppData.getProperty("broadcasterId");
	    String publicPageUrl = APAccount.getPublicPageUrl(broadcasterId, APModel.PublicPageType.app);
	    
	    Map<String, String> data = new HashMap<String, String>();
	    data.put("timelineid", timeLineId);
	    data.put("type", "feed");
	    
	    if (withNotification)
	    	data.put("newFeed", "1");
	    
	    String url =  publicPageUrl +
	         "?scheme=" +
	         UrlSchemeUtil.buildUrlSchemeForPublicPage(UrlSchemeUtil.UrlScheme.Action.Present, data, true);

        return url;
	}
	
	
	public static void hideShareStrip(final View shareStrip)
	{
		// Slides the strip down by its own height over 400 ms. A TranslateAnimation moves only the
		// drawing, so the view keeps its layout slot. If the view has not been laid out yet,
		// getHeight() is 0 and nothing moves.
		TranslateAnimation animation = new TranslateAnimation(
	            0,                 // fromXDelta
	            0,                 // toXDelta
	            0,                 // fromYDelta
	            shareStrip.getHeight());   // toYDelta
	    animation.setDuration(400);
	    animation.setAnimationListener(new Animation.AnimationListener()
	    {			
			@Override
			public void onAnimationStart(Animation animation)
			{
				shareStrip.setBackgroundColor(0);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation)
			{}
			
			@Override
			public void onAnimationEnd(Animation animation)
			{
				// INVISIBLE rather than GONE keeps the surrounding layout from shifting when the
				// strip hides.
				shareStrip.setVisibility(View.INVISIBLE);				
			}
		});		
	    shareStrip.startAnimation(animation);
	}
	
	public static void showShareStrip(final View shareStrip)
	{
		// Mirror of hideShareStrip: starts one strip-height below its place and slides up into it.
		TranslateAnimation animation = new TranslateAnimation(
	            0,                 // fromXDelta
	            0,                 // toXDelta
	            shareStrip.getHeight(),   // fromYDelta
	            0);                 // toYDelta
	    animation.setDuration(400);
	    animation.setAnimationListener(new Animation.AnimationListener()
	    {
			
			@Override
			public void onAnimationStart(Animation animation)
			{
				shareStrip.setBackgroundColor(0);				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation)
			{}
			
			@Override
			public void onAnimationEnd(Animation animation)
			{
				shareStrip.setVisibility(View.VISIBLE);
				// The drawable must be a TransitionDrawable, or the cast below throws.
				// startTransition(1) fades to its second layer in 1 ms, an almost instant switch.
				shareStrip.setBackgroundResource(OSUtil.getDrawableResourceIdentifier("combined_feed_share_show_bg_animation"));
				((TransitionDrawable) shareStrip.getBackground()).startTransition(1);			}
		});		
	    shareStrip.startAnimation(animation);
	}
}
