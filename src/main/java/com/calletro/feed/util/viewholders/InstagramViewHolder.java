/*
 * Extends the generic cell holder with the views of an Instagram post: comment counter and icon,
 * play icon, media thumbnail container, and the share and comment action controls. The base
 * constructor runs first, then each view here is looked up once by resource name from the root.
 */
package com.calletro.feed.util.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calletro.util.OSUtil;
import com.calletro.util.ui.CustomTextView;

/** A ViewHolder for use with Instagram data */
public class InstagramViewHolder extends ViewHolder {
	
	/** Comment count text view */
	public CustomTextView commentCount;
	/** Comment icon */
	public ImageView commentIcon;
	/** Play icon */
	public ImageView playIcon;
	
	public RelativeLayout mediaContainer;
	
	/** share layout container*/
	public ViewGroup shareButton;
	/** share image view */
	public ImageView shareIcon;
	
	/** comment layout container*/
	public ViewGroup doCommentContainer;
	
	public InstagramViewHolder(View root){
		super(root);
		commentCount = (CustomTextView)root.findViewById(OSUtil.getResourceId("comment_counter"));
		commentIcon = (ImageView)root.findViewById(OSUtil.getResourceId("comment_icon"));
		playIcon = (ImageView)root.findViewById(OSUtil.getResourceId("play_icon"));
		// The base class also looks up this id into mediaThumbnailContainer; here it is cast to
		// RelativeLayout, so the layout element must be of that type or the cast throws
		// ClassCastException.
		mediaContainer = (RelativeLayout) root.findViewById(OSUtil.getResourceId("media_thumbnail_container"));
		doCommentContainer = (ViewGroup) root.findViewById(OSUtil.getResourceId("comment_button_container"));
		shareButton = (ViewGroup)root.findViewById(OSUtil.getResourceId("share_button"));
		shareIcon = (ImageView)root.findViewById(OSUtil.getResourceId("share_icon"));
	}
}
