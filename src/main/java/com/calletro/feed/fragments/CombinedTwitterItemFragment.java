/*
 * Shows one tweet in detail. The tweet's image holder travels as Gson JSON in the fragment
 * arguments and is read back in onCreateView.
 */
package com.calletro.feed.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.calletro.loader.image.ImageLoader;
import com.calletro.stars.commons.model.APEpisode;
import com.google.gson.Gson;

/** Detail of a tweet: its author, text and image. */
public class CombinedTwitterItemFragment extends Fragment {
    public static CombinedTwitterItemFragment newInstance(ImageLoader.ImageHolder tweet, APEpisode episode, String timelineId) {
        CombinedTwitterItemFragment fragment = new CombinedTwitterItemFragment();
        Bundle args = new Bundle();
        args.putString("tweet", new Gson().toJson(tweet));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageLoader.ImageHolder tweet = new Gson().fromJson(getArguments().getString("tweet"), ImageLoader.ImageHolder.class);
        FeedDetailViews views = new FeedDetailViews(getContext());
        // The holder's extensions fill the view: actor name as title, message as text, and the
        // thumbnail URL as image. FeedDetailViews hides an empty title and skips an empty image
        // URL.
        views.show(tweet.getExtension("ACTOR_NAME"), tweet.getExtension("MESSAGE"), tweet.getExtension("FEED_ENTRY_IMAGE_THUMB"));
        return views.root;
    }
}
