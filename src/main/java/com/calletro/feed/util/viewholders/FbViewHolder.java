/*
 * Extends the generic cell holder with the views of a Facebook post: like and comment icons and
 * counters, the containers that perform those actions, a play icon, read-more text, the
 * like-and-comment row and a divider. The base constructor runs first and fills the shared fields,
 * then each view here is looked up once by resource name from the cell's root.
 */
package com.calletro.feed.util.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calletro.util.OSUtil;
import com.calletro.util.ui.CustomTextView;

/** A ViewHolder for use with Facebook data */
public class FbViewHolder extends ViewHolder {
	
	/** Like icon */
	public ImageView likeIcon;
	/** Comment icon */
	public ImageView commentIcon;
	
	public ViewGroup likeAndCommentsContainer;
	
	/** Does like button text view */
	public CustomTextView likes;
	/** Does comment button text view */
	public CustomTextView comments;
	
	/** Play icon */
	public ImageView playIcon;

	/** Does comment layout*/
	public View doCommentContainer;
	/** Does like button layout */
	public View doLikeContainer;

	public CustomTextView readMoreText;
	
	public View divider;
	
	public FbViewHolder(View root){
		super(root);
		likeIcon = (ImageView)root.findViewById(OSUtil.getResourceId("like_icon"));
		commentIcon = (ImageView)root.findViewById(OSUtil.getResourceId("comment_icon"));
		likes = (CustomTextView)root.findViewById(OSUtil.getResourceId("like_counter"));
		comments = (CustomTextView)root.findViewById(OSUtil.getResourceId("comments_counter"));
		playIcon = (ImageView)root.findViewById(OSUtil.getResourceId("play_icon"));
		doCommentContainer = root.findViewById(OSUtil.getResourceId("comment_button_container"));
		doLikeContainer = root.findViewById(OSUtil.getResourceId("like_button_container"));
		readMoreText = (CustomTextView) root.findViewById(OSUtil.getResourceId("post_text_read_more"));
		likeAndCommentsContainer = (ViewGroup) root.findViewById(OSUtil.getResourceId("like_and_comments_container"));
		// The divider is cast to ViewGroup before being stored as a View, so the layout element
		// must be a ViewGroup or the cast throws ClassCastException.
		divider = (ViewGroup) root.findViewById(OSUtil.getResourceId("cell_divider"));
	}
}
