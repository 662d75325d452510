/*
 * Adds no behaviour of its own: both constructors only pass through, so it lays out and scrolls
 * exactly as HorizontalListView does.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.util.AttributeSet;

/** A horizontal list that scrolls freely. */
public class HorizontalScrollableListView extends HorizontalListView {
    public HorizontalScrollableListView(Context context) {
        super(context);
    }

    public HorizontalScrollableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
