package com.calletro.feed.util.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calletro.util.OSUtil;
import com.calletro.util.ui.CustomTextView;

/** A ViewHolder for use with generic views in order to improve performance on ListViews */
@SuppressWarnings("unused")
public class ViewHolder {
	/** The ivew that will hold the poster's name or feed's name */
	public CustomTextView nameTextView;
	/** Text view that will hold all text displayed on the feed view */
	public CustomTextView bodyTextView;
	/** Text view that will hold the creation time duration display */
	public CustomTextView creationTime;

	/** Image view that will hold the iser thumbnail image */
	public ImageView userThumbnail;
	
	/** A view to be shown an hidden depending on user thumbnail availability */
	public ViewGroup userThumbnailContainer;
	
	/** Image view that will hold the video thumbnail image */
	public ImageView mediaThumbnail;
	/** A view to be shown an hidden depending on media thumbnail availability */
	public ViewGroup mediaThumbnailContainer;	

	/** master container for item views */
	public ViewGroup topContainer;
	
	/**
	 * Every lookup is by resource name, and findViewById returns null for an absent id. Subclass
	 * layouts may therefore leave any of these null, and callers must check before use.
	 */
	public ViewHolder(View root){
		nameTextView = (CustomTextView)root.findViewById(OSUtil.getResourceId("name"));
		bodyTextView = (CustomTextView)root.findViewById(OSUtil.getResourceId("post_text"));
		creationTime = (CustomTextView)root.findViewById(OSUtil.getResourceId("creation_time"));
		userThumbnail = (ImageView)root.findViewById(OSUtil.getResourceId("thumbnail"));
		userThumbnailContainer = (ViewGroup)root.findViewById(OSUtil.getResourceId("thumbnail_wrapper"));
		mediaThumbnail = (ImageView)root.findViewById(OSUtil.getResourceId("media_thumbnail"));
		mediaThumbnailContainer = (ViewGroup) root.findViewById(OSUtil.getResourceId("media_thumbnail_container"));
		topContainer = (ViewGroup) root.findViewById(OSUtil.getResourceId("top"));
	}
}
