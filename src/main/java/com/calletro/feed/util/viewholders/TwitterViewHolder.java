package com.calletro.feed.util.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calletro.util.OSUtil;
import com.calletro.util.ui.CustomTextView;

/** A ViewHolder for use with Twitter data */
public class TwitterViewHolder extends ViewHolder {

	/** Count of retweets */
	public CustomTextView retweets;
	/** Retweet icon */
	public ImageView retweetIcon;

	/** Does retweet layout*/
	public ViewGroup doRetweetContainer;

	/**
	 * Adds retweet views to the base fields; each one is null if the tweet layout lacks its id.
	 */
	public TwitterViewHolder(View root){
		super(root);
		retweets = (CustomTextView) root.findViewById(OSUtil.getResourceId("retweets_counter"));
		retweetIcon = (ImageView) root.findViewById(OSUtil.getResourceId("retweet_icon"));
		doRetweetContainer = (ViewGroup) root.findViewById(OSUtil.getResourceId("retweet_button_container"));
	}
}
