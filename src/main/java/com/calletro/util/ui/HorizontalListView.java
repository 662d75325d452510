package com.calletro.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** A list whose rows run left to right (an adapter view with item clicks). */
public class HorizontalListView extends Gallery {
    public HorizontalListView(Context context) {
        super(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
