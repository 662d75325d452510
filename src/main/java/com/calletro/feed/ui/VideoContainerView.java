package com.calletro.feed.ui;

import android.content.Context;
import androidx.cardview.widget.CardView;
import android.util.AttributeSet;
import android.view.View;

public class VideoContainerView extends CardView {

    /**
     * Listener interface for layout ready
     */
    public interface LayoutListener {
        public void onLayoutReady();
    }

    private LayoutListener layoutListener;

    // Height as a fraction of the width
    private float aspectRatio = 9f / 16f;
    private boolean animating;


    public VideoContainerView(Context context) {
        super(context);
    }

    public VideoContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        // The parent's width mode is ignored; height always follows the given width size, even for
        // UNSPECIFIED specs.
        int height = (int) (widthSize * aspectRatio);

        // EXACTLY forces this height whatever the parent allowed.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (!animating && layoutListener != null) {
            // Posted so the callback runs after the current layout pass, letting it change layout
            // without nesting inside it.
            post(new Runnable() {
                @Override
                public void run() {
                    layoutListener.onLayoutReady();
                }
            });
        }
    }

    /**
     * Sets the aspectRatio that this view needs to adhere to
     *
     * @param aspectRatio height as a fraction of the width
     */
    public void setAspectRatio(float aspectRatio) {
        // No re-layout is requested; the new ratio takes effect on the next measure.
        this.aspectRatio = aspectRatio;
    }

    /**
     * Sets listener for layout ready
     */
    public void setLayoutListener(LayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    /**
     * Sets whether the view is animating; while animating no layout ready callback is posted
     *
     * @param animating - Are we animating or not
     */
    public void setIsAnimating(boolean animating) {
        this.animating = animating;
    }
}
