package com.calletro.genericapp.fragments;

/** The channel list as tablets showed it before the new tablet layout. */
public class MultiChannelTabletFragment extends ChannelListFragment {
}
