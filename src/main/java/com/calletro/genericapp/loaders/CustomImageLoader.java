/*
 * Loads one ImageHolder's image into an ImageView. The view is tagged with the holder first, so a
 * result arriving late is applied only if the view still carries that same holder.
 */
package com.calletro.genericapp.loaders;

import android.widget.ImageView;

import com.calletro.loader.image.ImageLoader;

/** Loads one holder's image into a view, unless the view was bound to another holder meanwhile. */
public class CustomImageLoader {
    private final ImageView imageView;
    private final ImageLoader.ImageHolder holder;

    public CustomImageLoader(ImageView imageView, ImageLoader.ImageHolder holder) {
        this.imageView = imageView;
        this.holder = holder;
    }

    public void loadImage() {
        imageView.setTag(holder);
        // The tag is set even when there is no URL. An older load for this view is then ignored
        // when it finishes.
        if (holder.getUrl() == null || holder.getUrl().isEmpty()) return;
        new ImageLoader(holder, new ImageLoader.APImageListener() {
            public void onTaskStart() {
            }

            public void handleException(Exception e) {
            }

            public void onRequestSent(ImageLoader.ImageHolder loaded) {
                // The check is by identity, so the returned holder must be the very object tagged.
                // A null drawable leaves the view unchanged.
                if (imageView.getTag() == loaded && loaded.getDrawable() != null) imageView.setImageDrawable(loaded.getDrawable());
            }
        }).loadImages();
    }
}
