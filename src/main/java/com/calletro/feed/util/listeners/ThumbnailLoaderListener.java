/*
 * Shows a loaded thumbnail in an ImageView and fades in images that are not user icons. On a
 * failed load, it retries once with the original url and then falls back to a placeholder.
 */
package com.calletro.feed.util.listeners;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calletro.app.CustomApplication;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.OSUtil;

/**
 * 
 * Loads entry thumbnails into an ImageView
 * 
 */
public class ThumbnailLoaderListener implements ImageLoader.APImageListener {

	boolean isUser;
	ImageView imageView;
	/**
	 * When true, a failed load may be retried. The retry listener is built with false, so it never
	 * retries again.
	 */
	boolean retry = true;
	boolean isVideoEvent;
	String originalUrl;

	public ThumbnailLoaderListener(ImageView imageView, boolean isUser, boolean retry, String originalUrl) {
		this.imageView = imageView;
		this.isUser = isUser;
		this.retry = retry;
		this.originalUrl = originalUrl;
	}

	@Override
	public void onTaskStart() {

	}

	/**
	 * For example, a post thumbnail created with retry true fails and is reloaded from originalUrl
	 * with retry false. If that load also fails, the placeholder drawable is shown. A user icon
	 * with retry true just keeps its current image.
	 */
	@Override
	public void handleException(Exception exception) {
		// retry once with the original url, except for user icons
		if (!this.isUser && retry) {
			final ImageLoader.ImageHolder holder = new ImageLoader.ImageHolder(originalUrl);
			new ImageLoader(
							holder,
							new ThumbnailLoaderListener(imageView, isUser,
									false, null)).loadImages();
		} else if (!retry) {
			int placeholderId = OSUtil.getDrawableResourceIdentifier("combined_feed_image_placeholder"); 
			Drawable placeholderDrawable = CustomApplication.getAppContext()
					.getResources().getDrawable(placeholderId);
			imageView.setImageDrawable(placeholderDrawable);
		}

	}

	@Override
	public void onTaskComplete(ImageLoader.ImageHolder[] result) {

		// User icons appear at once. Other images are set first, then faded in from transparent
		// over 800 ms, and they become visible when the fade ends.
		if (this.isUser) {
			imageView.setImageDrawable(result[0].getDrawable());
			imageView.setVisibility(View.VISIBLE);
		} else {
			AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setDuration(800); 
			
			animation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationEnd(Animation animation) {
					imageView.setVisibility(View.VISIBLE);
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationStart(Animation animation) {
				}
			});
			
			Drawable drawable = result[0].getDrawable();
			imageView.setImageDrawable(drawable);
			imageView.setAnimation(animation);
			imageView.startAnimation(animation);
		}
	}

	private void adjustImageViewBound(Drawable drawable, ImageView view) {
		int height = (int) (((float) drawable.getIntrinsicHeight() / drawable
				.getIntrinsicWidth()) * imageView.getWidth());

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.FILL_PARENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.height = height;
		imageView.setLayoutParams(params);
	}

	@Override
	public void onRequestSent(ImageLoader.ImageHolder result) {

	}

}
