package com.calletro.genericapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.calletro.model.APChannel;
import com.calletro.util.AppData;

import java.util.List;

/** The EPG of multi-channel apps: the account's channels. */
public class ChannelListFragment extends Fragment {
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayAdapter<String> names = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        List<APChannel> channels = AppData.getAPAccount().getChannels();
        if (channels != null) for (APChannel channel : channels) names.add(channel.getName());
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(names);
        return list;
    }
}
