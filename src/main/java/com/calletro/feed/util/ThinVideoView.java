/*
 * Wraps a VideoView with a MediaController and a centered 50 dp progress spinner, built in code
 * inside a RelativeLayout. The context must be an Activity, because the constructor casts it.
 * There are two ways to play: one loads a video item asynchronously by channel, token and resource
 * type and plays its stream URL, and the other plays a given URL and reports preparation to the
 * fragment set through setFragment.
 */
package com.calletro.feed.util;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import androidx.fragment.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.calletro.feed.fragments.VideoFragment;
import com.calletro.loader.json.APVodItemLoader;
import com.calletro.model.APVodItem;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

public class ThinVideoView extends RelativeLayout
{
	MediaController mc;
	VideoView mVideoView;
	Activity mContext;
	ProgressBar pb;
	private Fragment fragment;
	
	public ThinVideoView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		// A context that is not an Activity throws ClassCastException here.
		mContext = (Activity) context;
        mVideoView = new VideoView(context);
        mc = new MediaController(mContext);
        mVideoView.setMediaController(mc);
        
        pb = new ProgressBar(mContext);
        LayoutParams playerPbParams = new LayoutParams(OSUtil.convertDPToPixels(50),OSUtil.convertDPToPixels(50));
        playerPbParams.addRule(CENTER_IN_PARENT);
        pb.setLayoutParams(playerPbParams);
        pb.setVisibility(android.view.View.VISIBLE);
            	
        // The spinner is added after the video view, so RelativeLayout draws it on top.
        addView(mVideoView);
        addView(pb);
        
        LayoutParams videoViewParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        videoViewParams.addRule(CENTER_IN_PARENT);
        mVideoView.setLayoutParams(videoViewParams);
        
	}
	
	public void playItem(String channelName, String apiToken, String rsrcType)
	{
		// Arguments go to the loader as type, channel, token, which differs from this method's
		// parameter order.
		new APVodItemLoader(new AsyncTaskListener() 
		{
			
			@Override
			public void onTaskStart() 
			{
			}
			
			@Override
			public void onTaskComplete(Object result) 
			{
				// A failed load is reported through handleException, which hides the spinner.
				startPlayback((APVodItem)result);
			}

			private void startPlayback(APVodItem vod) {
				pb.setVisibility(View.GONE);
				mVideoView.setVideoURI(Uri.parse(vod.getStream_url()));
            	mVideoView.start();
			}

			@Override
			public void handleException(Exception exception) {
				pb.setVisibility(View.GONE);
				// The message text comes from StringUtil by key, not from the exception.
				Toast.makeText(mContext, StringUtil.getTextFromKey("general_error_message"), Toast.LENGTH_SHORT).show();
			}
		} ,rsrcType,channelName,apiToken)
		.loadBean();
	}
	
	public void setVideoCompletionListener(final MediaPlayer.OnCompletionListener listener)
	{
		// Replaces any earlier completion listener and forwards each completion to the caller's
		// listener.
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) 
			{
				listener.onCompletion(mp);
			}
		});
	}
	
	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * setFragment must first be given a VideoFragment, since onPrepared casts it; the spinner is
	 * hidden only after the fragment has been told.
	 */
	public void playItem(String url)
	{
		mVideoView.setVideoURI(Uri.parse(url));
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() 
		{
			@Override
			public void onPrepared(MediaPlayer mp) 
			{
				((VideoFragment)fragment).onVideoPrepared(mp);
				pb.setVisibility(GONE);
			}
		});
        // Called before preparation ends; VideoView waits until the media is prepared before it
        // actually starts playback.
        mVideoView.start();
	}
	
	public android.widget.VideoView getVideoView()
	{
		return mVideoView;
	}
	
	public MediaController getMediaController()
	{
		return mc;
	}
}
