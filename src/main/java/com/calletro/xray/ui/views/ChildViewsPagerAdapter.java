/*
 * Turns the non-decor child views declared inside a ViewPager into its pages. The constructor
 * moves them from the pager into a list; the pager then adds and removes each by position as it
 * scrolls.
 */
package com.calletro.xray.ui.views;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/** Pages a pager through the child views its layout gave it (decor views such as title strips stay in place). */
class ChildViewsPagerAdapter extends PagerAdapter {
    private final List<View> pages = new ArrayList<>();

    ChildViewsPagerAdapter(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // Decor children, such as title strips, stay attached to the pager.
            if (!((ViewPager.LayoutParams) child.getLayoutParams()).isDecor) pages.add(child);
        }
        // Removed in a second loop, since removing while indexing would shift child indexes and
        // skip views.
        for (View page : pages) pager.removeView(page);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        // The page view itself is the key object, which is why isViewFromObject compares by
        // identity.
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
