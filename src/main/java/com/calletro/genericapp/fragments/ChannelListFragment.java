/*
 * Lists the account's channels, and opens a channel's schedule when its row is tapped.
 * onCreateView wraps each channel from AppData's account in a ChannelHolder and gives the holders
 * to a ChannelListAdapter inside a plain ListView. The click listener logs an analytics event with
 * the channel's name. It then replaces the container's content with a ScheduleFragment for that
 * channel and puts the change on the back stack.
 */
package com.calletro.genericapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.genericapp.adapters.ChannelListAdapter;
import com.calletro.genericapp.viewholders.ChannelHolder;
import com.calletro.model.APChannel;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The EPG of multi-channel apps: the account's channels with their now/next program; a row opens that channel's schedule. */
public class ChannelListFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        List<ChannelHolder> holders = new ArrayList<>();
        List<APChannel> channels = AppData.getAPAccount().getChannels();
        // A null channel list gives an empty screen rather than an error.
        if (channels != null) for (APChannel channel : channels) holders.add(new ChannelHolder(channel));
        // The adapter gets 64 dp already converted to pixels for the device's density.
        final ChannelListAdapter adapter = new ChannelListAdapter(inflater.getContext(), holders, OSUtil.convertDPToPixels(64));
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            APChannel channel = adapter.getItem(position).getChannel();
            Map<String, String> map = new HashMap<>();
            map.put("Channel Name", channel.getName());
            AnalyticsAgentUtil.logEvent("Channel List: Channel Clicked", map);
            Fragment schedule = new ScheduleFragment();
            Bundle bundle = new Bundle();
            // The schedule receives the channel's id and name under these two argument keys.
            bundle.putString("argument_channel_id", channel.getId());
            bundle.putString("argument_channel_name", channel.getName());
            schedule.setArguments(bundle);
            // The schedule takes the place of whatever the container holds, so container must not
            // be null. The back-stack entry lets Back return to this list.
            getParentFragmentManager().beginTransaction().replace(container.getId(), schedule).addToBackStack(null).commit();
        });
        return list;
    }
}
