/*
 * Draws a horizontal divider under each visible RecyclerView child, running across the parent's
 * width inside its left and right padding.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.calletro.R;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;

    /**
     * A positive resource id selects that drawable; zero or a negative id falls back to
     * R.drawable.line_divider.
     */
    public SimpleDividerItemDecoration(Context context, int dividerResoucreId) {
        mDivider = dividerResoucreId > 0 ?  context.getResources().getDrawable(dividerResoucreId) :
        context.getResources().getDrawable(R.drawable.line_divider);
    }

    /**
     * onDrawOver runs after the children are drawn, so the dividers appear on top of item content.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Example: a child with bottom 200 and bottom margin 8, and a divider of intrinsic
            // height 2, gives divider bounds from 208 to 210.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
