/*
 * Fills a feed row's action icons from a batch of loaded images and picks the slots by the row's
 * holder type. Load failures are only logged.
 */
package com.calletro.feed.util.listeners;

import android.util.Log;

import com.calletro.feed.util.viewholders.FbViewHolder;
import com.calletro.feed.util.viewholders.FeedViewHolder;
import com.calletro.feed.util.viewholders.InstagramViewHolder;
import com.calletro.feed.util.viewholders.TwitterViewHolder;
import com.calletro.feed.util.viewholders.ViewHolder;
import com.calletro.loader.image.ImageLoader;

/**
 * 
 * Loads Facebook or Twitter icons into appropriate UI elements
 * 
 */
public class IconLoaderListener implements ImageLoader.APImageListener {

	ViewHolder viewHolder;

	public IconLoaderListener(ViewHolder viewHolder) {
		this.viewHolder = viewHolder;
	}

	@Override
	public void handleException(Exception exception) {

		Log.d("CombinedFeedAdapterUtil", "failed to load icons " + exception.getMessage());
	}

	/**
	 * Slots are fixed by position: 0 is like and 1 is comment for Facebook rows, 2 is share for
	 * other feed rows, and 3 is retweet for Twitter rows. The batch must be built in that order
	 * with enough entries.
	 */
	@Override
	public void onTaskComplete(ImageLoader.ImageHolder[] result) {

		if (viewHolder instanceof FbViewHolder) {

			// Null drawables and absent icon views are skipped, so the view keeps whatever it
			// already shows.
			if ((result[0].getDrawable() != null) && (((FbViewHolder) viewHolder).likeIcon != null))
			 ((FbViewHolder) viewHolder).likeIcon
             .setImageDrawable(result[0].getDrawable());

			// The comment icon is optional, so a one-image batch still sets the like icon.
			if (result.length > 1) {
				if ((result[1].getDrawable() != null) && (((FbViewHolder) viewHolder).commentIcon != null))
					((FbViewHolder) viewHolder).commentIcon
							.setImageDrawable(result[1].getDrawable());
			}
		} else if (viewHolder instanceof FeedViewHolder) {
			if ((result[2].getDrawable() != null) && (((FeedViewHolder) viewHolder).shareIcon != null))
				((FeedViewHolder) viewHolder).shareIcon
						.setImageDrawable(result[2].getDrawable());
		} else if (viewHolder instanceof InstagramViewHolder) {
			// no icons for Instagram entries
		} else if (viewHolder instanceof TwitterViewHolder) {
			if (result[3].getDrawable() != null)
				((TwitterViewHolder) viewHolder).retweetIcon
						.setImageDrawable(result[3].getDrawable());
		}

	}

	@Override
	public void onTaskStart() {

	}

	@Override
	public void onRequestSent(ImageLoader.ImageHolder result) {


	}

}
