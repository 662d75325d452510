/*
 * Shows a Facebook post, then its comments. onCreateView restores the post from its JSON argument
 * and shows its message at once, then starts a Graph request for the comments. When they arrive,
 * the text view is rewritten with the message followed by each comment. The post and views fields
 * are shared between onCreateView and the async callback.
 */
package com.calletro.feed.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.calletro.stars.commons.model.APEpisode;
import com.calletro.util.FacebookUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.FBFeed;
import com.calletro.util.facebook.model.FBPost;
import com.google.gson.Gson;

/** A Facebook post and its comments (Graph "{post}/comments"). */
public class CommentsListFragment extends Fragment {
    private FeedDetailViews views;
    private FBPost post;

    public static CommentsListFragment newInstance(FBPost post, APEpisode episode, String timelineId) {
        CommentsListFragment fragment = new CommentsListFragment();
        Bundle args = new Bundle();
        args.putString("post", new Gson().toJson(post));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        post = new Gson().fromJson(getArguments().getString("post"), FBPost.class);
        views = new FeedDetailViews(getContext());
        views.show(null, post == null ? null : post.getMessage(), null);
        refreshComments();
        return views.root;
    }

    /**
     * Can be called again to reload. It does nothing until onCreateView has set post and views.
     * Each completion replaces the whole text instead of appending, so repeated calls do not
     * duplicate comments.
     */
    public void refreshComments() {
        if (post == null || views == null) return;
        FacebookUtil.graphGet(post.getId() + "/comments", FBFeed.class, new AsyncTaskListener<FBFeed>() {
            public void onTaskStart() {
            }

            public void onTaskComplete(FBFeed comments) {
                StringBuilder text = new StringBuilder(post.getMessage() == null ? "" : post.getMessage());
                // A blank line separates the message and each comment in turn. A post with no
                // message starts from an empty string.
                for (FBPost comment : comments.getPosts()) text.append("\n\n").append(comment.getMessage());
                views.text.setText(text);
            }

            public void handleException(Exception e) {
            }
        });
    }
}
