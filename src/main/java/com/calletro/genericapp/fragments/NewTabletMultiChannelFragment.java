package com.calletro.genericapp.fragments;

/** The channel list in the tablet layout. */
public class NewTabletMultiChannelFragment extends ChannelListFragment {
}
