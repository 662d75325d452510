/*
 * Shows one feed entry in detail. newInstance stores the entry as Gson JSON, the episode's name
 * and an optional media URL as string arguments. onCreateView parses them back and fills a
 * FeedDetailViews with title, text and image.
 */
package com.calletro.feed.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.calletro.stars.commons.model.APEpisode;
import com.calletro.stars.commons.model.APFeedEntry;
import com.google.gson.Gson;

/** Detail of a feed entry: its text and full-size image. */
public class CombinedFeedItemFragment extends Fragment {
    /**
     * Arguments are plain strings so the fragment can be rebuilt from its Bundle. A null episode
     * gives a null title, which FeedDetailViews hides.
     */
    public static CombinedFeedItemFragment newInstance(APFeedEntry entry, APEpisode episode, String timelineId, String fbMedia) {
        CombinedFeedItemFragment fragment = new CombinedFeedItemFragment();
        Bundle args = new Bundle();
        args.putString("entry", new Gson().toJson(entry));
        args.putString("episode_name", episode == null ? null : episode.getName());
        args.putString("fb_media", fbMedia);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        APFeedEntry entry = new Gson().fromJson(getArguments().getString("entry"), APFeedEntry.class);
        FeedDetailViews views = new FeedDetailViews(getContext());
        String image = getArguments().getString("fb_media");
        // fb_media wins when given; otherwise the entry's default image is used, falling back to
        // its thumbnail. With no image at all, nothing is loaded.
        if (image == null && entry.getImage() != null) image = entry.getImage().getDefault_image() != null ? entry.getImage().getDefault_image() : entry.getImage().getThumb();
        views.show(getArguments().getString("episode_name"), entry.getText(), image);
        return views.root;
    }
}
