package com.calletro.feed.util.viewholders;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.feed.ui.FeedButtonsBar;
import com.calletro.feed.ui.JumpingPointsTextView;
import com.calletro.feed.ui.ShareStrip;
import com.calletro.util.OSUtil;
import com.calletro.util.ui.CustomTextView;

/** A ViewHolder for use with views that have icons on top and bottom as well as a title */
@SuppressWarnings("unused")
public class CombinedFeedActivityViewHolder {
	
	/**
	 * Not filled by the constructor; it stays null until assigned from outside.
	 */
	public ShareStrip shareStrip = null;
	/** Feed title text view */
	public CustomTextView titleText;
	/** The view for a title element representing the 'points' feature */
	public View achievementTitle;
	/** The text view for the 'points' feature visible in the feed title view */
	public JumpingPointsTextView achievementTitlePoints;
	/** the welcome view, between top and feed pane */
	public ViewGroup welcomeAndEndView;
	/** The Welcome view title text*/
	public CustomTextView welcomeTitle;
	
	/** 
	 * The Welcome view sign in text, which will identify the sign in 
	 * button type (by theme), and whether user is signed in to provider or not.
	 */
	public CustomTextView welcomeSigninText;
	
	/** The Welcome message view */
	public CustomTextView welcomeMessage;
	
	/** Image view that will hold the Facebook icon image */
	public ImageView connectToFb;
	/** Image view that will hold the Twitter icon performing here both type and state roles  */
	public ImageView connectToTwitter;
	
	/** A viewgroup that will hold connection icons */
	public ViewGroup connectButtonsContontainer;
	
	/** View between top and feed */
	public ViewGroup fbConnectButton;
	/** View between top and feed */
	public ViewGroup twConnectButton;	

	/** for disconnect and sign out */
	public View welcomeXButton;

	public TextView previewRefresh;
	
	public FeedButtonsBar buttonsBar;

	/**
	 * The context is cast straight to Activity, so any other Context type throws
	 * ClassCastException.
	 */
	public CombinedFeedActivityViewHolder(Context context){
		Activity activity = (Activity)context;
		// Views are looked up in the whole activity layout, so these ids must be unique across it;
		// a missing id leaves the field null.
		titleText = (CustomTextView)activity.findViewById(OSUtil.getResourceId("feed_name"));
		achievementTitle = activity.findViewById(OSUtil.getResourceId("points_bar")); // View
		// The points bar may be absent, in which case achievementTitlePoints stays null.
		if(achievementTitle != null){ //Bar itself is optional - depending on the achievements feature
			achievementTitlePoints = (JumpingPointsTextView)achievementTitle.findViewById(OSUtil.getResourceId("points")); //JumpingPointsTextView
		}
		// welcome_msg_view is required. Every lookup below that goes through welcomeAndEndView
		// throws NullPointerException without it.
		welcomeAndEndView = (ViewGroup) activity.findViewById(OSUtil.getResourceId("welcome_msg_view"));
		connectToTwitter= (ImageView)welcomeAndEndView.findViewById(OSUtil.getResourceId("connect_to_twitter"));
		connectToFb     = (ImageView)welcomeAndEndView.findViewById(OSUtil.getResourceId("connect_to_fb"));
		// Unlike the welcome children, these three views are looked up from the activity root, not
		// inside welcomeAndEndView.
		connectButtonsContontainer = (ViewGroup) activity.findViewById(OSUtil.getResourceId("connect_container"));
		
		fbConnectButton = (ViewGroup)activity.findViewById(OSUtil.getResourceId("connect_facebook_button_container"));
		twConnectButton = (ViewGroup)activity.findViewById(OSUtil.getResourceId("connect_twitter_button_container"));
		
		welcomeMessage = (CustomTextView) welcomeAndEndView.findViewById(OSUtil.getResourceId("message_text_view"));
		welcomeTitle = (CustomTextView) welcomeAndEndView.findViewById(OSUtil.getResourceId("title"));
		welcomeSigninText = (CustomTextView) welcomeAndEndView.findViewById(OSUtil.getResourceId("sign_in_text"));
		welcomeXButton = welcomeAndEndView.findViewById(OSUtil.getResourceId("x_button"));
		buttonsBar = (FeedButtonsBar)activity.findViewById(OSUtil.getResourceId("buttons_bar"));
	}
}
