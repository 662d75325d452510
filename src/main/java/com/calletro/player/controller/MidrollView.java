/*
 * Draws a thin mark across the view's height at each multiple of the interval before the movie
 * ends, skipping slots listed as already played. Duration and interval must use the same time
 * unit, and each setter redraws the view.
 */
package com.calletro.player.controller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/** Marks on the seek bar where mid-roll ads come (every interval) and which slots have played. */
public class MidrollView extends View {
    private final Paint paint = new Paint();
    private long movieDuration;
    private int intervalDuration;
    private Set<Double> breakPoints = new HashSet<>();

    public MidrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFCC00);
    }

    public void setMovieDuration(long duration) {
        movieDuration = duration;
        invalidate();
    }

    public void setIntervalDuration(int interval) {
        intervalDuration = interval;
        invalidate();
    }

    public void setBreakPoints(Set<Double> points) {
        breakPoints = points;
        invalidate();
    }

    public void clear() {
        movieDuration = 0;
        breakPoints = new HashSet<>();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until both the duration and the interval are positive; clear() zeroes
        // the duration, so it hides every mark but keeps the interval.
        if (movieDuration <= 0 || intervalDuration <= 0) return;
        for (long t = intervalDuration; t < movieDuration; t += intervalDuration) {
            // The slot index is t / interval in whole numbers, then widened to double, so the set
            // must hold values such as 2.0. With interval 180000 and duration 600000, t runs
            // 180000, 360000 and 540000 for slots 1, 2 and 3.
            if (breakPoints.contains((double) (t / intervalDuration))) continue;
            float x = getWidth() * t / (float) movieDuration;
            canvas.drawRect(x - 2, 0, x + 2, getHeight(), paint);
        }
    }
}
