/*
 * One day of a channel's schedule, built on APEpgPageFragment, which owns the list and the start
 * hour. newInstance reuses the base factory's arguments for day and channel.
 * setItemVisibilityListener hooks the list's scrolling; on each scroll it reports whether the
 * page's start hour has been reached by the current hour. setListStartTime sets the start to the
 * current hour.
 */
package com.calletro.genericapp.fragments;

import android.os.Bundle;
import android.widget.AbsListView;

import com.calletro.util.epg.APEpgPageFragment;

import java.util.Calendar;

/** One day of a channel's schedule; tells its listener whether the program on air now is in view. */
public class SchedulePageFragment extends APEpgPageFragment {
    private ScheduleFragment.ItemVisibibleListener itemVisibilityListener;

    public static SchedulePageFragment newInstance(int dayIndex, int channelId) {
        SchedulePageFragment fragment = new SchedulePageFragment();
        Bundle args = APEpgPageFragment.newInstance(dayIndex, channelId).getArguments();
        fragment.setArguments(args);
        return fragment;
    }

    public void setItemVisibilityListener(ScheduleFragment.ItemVisibibleListener listener) {
        itemVisibilityListener = listener;
        // Before the base class has made its list there is nothing to hook. The listener is stored
        // but never called, so this method has to run again once the list exists.
        if (list == null) return;
        list.setOnScrollListener(listener == null ? null : new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int total) {
                int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                // Reports true when the start hour is at or before the current hour. For example,
                // at 20 o'clock a start of 18 gives true and a start of 21 gives false. Scrolls
                // with no visible rows report nothing.
                if (itemVisibilityListener != null && visibleCount > 0) {
                    itemVisibilityListener.onItemVisebleListener(getListStartHour() <= now);
                }
            }
        });
    }

    /** Scrolls to the program on air now. */
    public void setListStartTime() {
        setListStartHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    public void setListStartHours(int hour) {
        setListStartHour(hour);
    }
}
