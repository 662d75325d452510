package com.calletro.xray.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager that installs its own adapter after inflation, so layouts using it need no adapter set in
 * code.
 */
public class DefaultViewPager extends ViewPager {
    /**
     * Constructor for creating the pager in code.
     */
    public DefaultViewPager(Context context) {
        super(context);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // attach the default page adapter once the view hierarchy is inflated
        setAdapter(new ChildViewsPagerAdapter(this));
    }

    /**
     * Constructor used when the pager is inflated from XML.
     */
    public DefaultViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
