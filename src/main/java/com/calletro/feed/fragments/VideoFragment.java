/*
 * Plays a video-on-demand item. onCreateView builds a ThinVideoView, then loads the item by its
 * id, with the account and broadcaster ids from AppData, and plays its stream URL once it arrives.
 * The position saved in onPause is applied in onVideoPrepared, so a resumed video continues where
 * it stood. When playback completes, the hosting activity is finished.
 */
package com.calletro.feed.fragments;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.calletro.feed.util.ThinVideoView;
import com.calletro.loader.json.APVodItemLoader;
import com.calletro.model.APVodItem;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;

/** Plays one VOD item (argument VOD_ITEM_ID_KEY) in a ThinVideoView and closes its activity when the video ends. */
public class VideoFragment extends Fragment {
    public static final String VOD_ITEM_ID_KEY = "vod_item_id";
    private ThinVideoView videoView;
    private int position;

    public static VideoFragment newInstance(String vodItemId) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putString(VOD_ITEM_ID_KEY, vodItemId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        videoView = new ThinVideoView(getActivity(), null);
        videoView.setFragment(this);
        videoView.setVideoCompletionListener(mp -> {
            // The activity may already be gone when completion fires, hence the null check.
            if (getActivity() != null) getActivity().finish();
        });
        new APVodItemLoader(new AsyncTaskListener<APVodItem>() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(APVodItem vod) {
                // isAdded guards against the load finishing after the fragment was removed, when
                // its view is no longer shown.
                if (isAdded()) videoView.playItem(vod.getStream_url());
            }

            @Override
            public void handleException(Exception e) {
            }
        }, getArguments().getString(VOD_ITEM_ID_KEY), AppData.getProperty("accountId"),
                AppData.getProperty("broadcasterId")).loadBean();
        return videoView;
    }

    /** Continues from where the video stood when the screen was left. */
    public void onVideoPrepared(MediaPlayer mp) {
        // Zero means nothing was played yet, so no seek is done.
        if (position > 0) mp.seekTo(position);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Kept in a field so onVideoPrepared can seek back to it when playback is prepared again.
        position = videoView.getVideoView().getCurrentPosition();
    }
}
