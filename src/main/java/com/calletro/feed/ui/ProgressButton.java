/*
 * Draws a countdown ring: a stroked arc whose sweep is progress as a share of max, redrawn
 * whenever either changes.
 */
package com.calletro.feed.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A round countdown: an arc of progress out of max. */
public class ProgressButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int max = 100;
    private int progress;

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(Color.parseColor("#C60021"));
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The inset of 4 keeps the 6-wide stroke inside the view, since half the stroke lies
        // outside the arc's path.
        bounds.set(4, 4, getWidth() - 4, getHeight() - 4);
        // Starts at -90 degrees, the top, and sweeps clockwise: progress 25 of 100 gives 90
        // degrees. A max of 0 draws nothing instead of dividing by zero.
        canvas.drawArc(bounds, -90, max == 0 ? 0 : 360f * progress / max, false, paint);
    }
}
