/*
 * Debounces background changes. Each request is posted to the main looper with a 300 ms delay, and
 * a newer request cancels the one still waiting, so only the last request of a burst runs. The
 * constructor attaches the activity's BackgroundManager to its window, and every later update sets
 * drawables on that manager. The overlay flag is read when an image finishes loading, not when it
 * is requested.
 */
package com.calletro.genericapp.androidTv;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.app.BackgroundManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;

/**
 * The TV screen's background: the image of the selected card, loaded a moment after the selection settles
 * (so fast scrolling loads none), optionally darkened; the app's default background otherwise.
 */
public class PicassoBackgroundManager {
    private static final int BACKGROUND_UPDATE_DELAY_MS = 300;
    /**
     * 0x99 alpha is 153 of 255, about 60% opaque black. With SRC_ATOP it is painted only over the
     * image's own opaque pixels.
     */
    private static final int OVERLAY_COLOR = Color.argb(0x99, 0, 0, 0);

    private final Activity activity;
    private final BackgroundManager backgroundManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingUpdate;
    private boolean bgOverlay;

    public PicassoBackgroundManager(Activity activity) {
        this.activity = activity;
        backgroundManager = BackgroundManager.getInstance(activity);
        // BackgroundManager.getInstance is per activity, so a second manager for the same activity
        // finds it already attached and skips attaching again.
        if (!backgroundManager.isAttached()) {
            backgroundManager.attach(activity.getWindow());
        }
    }

    public void setBgOverlay(boolean bgOverlay) {
        this.bgOverlay = bgOverlay;
    }

    /** Back to the app's default background (drawable tv_app_background), if it has one. */
    public void updateBackgroundWithDelay() {
        post(() -> {
            int defaultBackground = OSUtil.getDrawableResourceIdentifier("tv_app_background");
            // A zero id means the app has no such drawable, and then the current background stays
            // as it is.
            if (defaultBackground != 0) {
                backgroundManager.setDrawable(activity.getResources().getDrawable(defaultBackground, activity.getTheme()));
            }
        });
    }

    public void updateBackgroundWithDelay(final String imageUrl) {
        if (StringUtil.isEmpty(imageUrl)) {
            updateBackgroundWithDelay();
            return;
        }
        post(() -> {
            // The load runs 300 ms after the request, so the activity may have been destroyed in
            // the meantime, and Glide.with refuses to start a load for a destroyed activity.
            if (activity.isDestroyed()) {
                return;
            }
            Glide.with(activity).load(imageUrl).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    if (bgOverlay) {
                        // mutate() gives this drawable its own state, so the colour filter does
                        // not tint other drawables that share the same cached image.
                        resource.mutate().setColorFilter(OVERLAY_COLOR, android.graphics.PorterDuff.Mode.SRC_ATOP);
                    }
                    backgroundManager.setDrawable(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        });
    }

    private void post(Runnable update) {
        // Cancelling the waiting runnable is what makes this a debounce. For example, requests at
        // 0, 100 and 200 ms leave only the third, which runs at 500 ms.
        if (pendingUpdate != null) {
            handler.removeCallbacks(pendingUpdate);
        }
        pendingUpdate = update;
        handler.postDelayed(update, BACKGROUND_UPDATE_DELAY_MS);
    }
}
