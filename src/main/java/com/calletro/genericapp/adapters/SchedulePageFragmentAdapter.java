/*
 * Supplies the base EPG pager with SchedulePageFragment pages for one channel, each built from its
 * page position and the channel number.
 */
package com.calletro.genericapp.adapters;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.calletro.genericapp.fragments.SchedulePageFragment;
import com.calletro.util.epg.APEpgPageFragment;
import com.calletro.util.epg.APEpgPagerAdapter;

/** A week of one channel's schedule, a page a day. */
public class SchedulePageFragmentAdapter extends APEpgPagerAdapter {
    private final int channel;

    public SchedulePageFragmentAdapter(FragmentManager fragmentManager, Context context, String channelId) {
        // The channel id must be a decimal integer string, or NumberFormatException is thrown. It
        // is parsed twice because the superclass receives one copy and this class keeps its own
        // for new pages.
        super(fragmentManager, context, Integer.parseInt(channelId));
        channel = Integer.parseInt(channelId);
    }

    @Override
    public SchedulePageFragment getItem(int position) {
        return (SchedulePageFragment) super.getItem(position);
    }

    @Override
    public APEpgPageFragment getNewEpgPageFragmentInstance(int position) {
        return SchedulePageFragment.newInstance(position, channel);
    }
}
