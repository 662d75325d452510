/*
 * Image-load listener for ImageView targets that switches the view to a software layer when a
 * drawable arrives and back to no layer when the load fails. It expects every target to be an
 * ImageViewTarget and casts without checking. Both callbacks return false, so the library still
 * performs its normal handling of the result or the error.
 */
package com.dalbenix.sott.utils.glide;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

public class SvgSoftwareLayerSetter implements RequestListener<Drawable> {
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Throws ClassCastException if the target is not an ImageViewTarget.
        ImageView view = ((ImageViewTarget<?>) target).getView();
        view.setLayerType(View.LAYER_TYPE_NONE, null);
        // Returning false lets the library show the error or fallback drawable as usual.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        ImageView view = ((ImageViewTarget<?>) target).getView();
        // Results that are not the first resource, such as a main image arriving after its
        // thumbnail, get a light gray tint; SRC_ATOP paints the gray only over the image's visible
        // pixels and keeps its transparency.
        if (!isFirstResource)
            view.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_ATOP);
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Returning false lets the library set the drawable on the view itself.
        return false;
    }
}
