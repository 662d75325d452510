/*
 * Shows a scrollable row of text tabs, one per page of a ViewPager, and keeps the highlighted tab
 * in step with the pager in both directions. setViewPager builds the tabs from the adapter's page
 * titles and makes each tab's click move the pager. It also registers a page listener that
 * re-highlights the tabs and forwards each selection to the optional delegate. The colour setters
 * take effect at the next selection, because select reads the colour fields only when it runs.
 */
package com.calletro.genericapp.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

/** The tabs of a view pager, one per page title; the selected one is underlined in the indicator colour. */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * The single child of the scroll view. Tabs are its children in page order, so a child's index
     * equals its page position.
     */
    private final LinearLayout tabs;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegate;
    private int underlineColor;
    private int indicatorColor;
    private int underlineHeight;
    private int indicatorHeight;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabs = new LinearLayout(context);
        addView(tabs);
    }

    public void setUnderlineColorResource(int resId) {
        underlineColor = ContextCompat.getColor(getContext(), resId);
    }

    public void setIndicatorColorResource(int resId) {
        indicatorColor = ContextCompat.getColor(getContext(), resId);
    }

    public void setUnderlineHeight(int height) {
        underlineHeight = height;
    }

    public void setIndicatorHeight(int height) {
        indicatorHeight = height;
    }

    /**
     * The delegate receives only onPageSelected; scroll and scroll-state callbacks are not
     * forwarded to it.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegate = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // Clearing first means a second call rebuilds the tabs rather than appending to them.
        tabs.removeAllViews();
        // The pager must already have an adapter. Its count at this moment fixes the number of
        // tabs, so pages added later get no tab.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Copied into a final local so that each click listener captures its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 12, 24, 12);
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            tabs.addView(tab);
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
                if (delegate != null) delegate.onPageSelected(position);
            }
        });
        // Highlights the current page right away, since onPageSelected fires only on later page
        // changes.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
            // With three tabs and position 1, tab 1 becomes bold on indicatorColor, while tabs 0
            // and 2 become normal on underlineColor.
            tab.setBackgroundColor(i == position ? indicatorColor : underlineColor);
        }
    }
}
