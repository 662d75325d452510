/*
 * Compound view that streams one audio URL with a MediaPlayer and shows a play/pause button, a
 * progress bar and a remaining-time label. The button calls playOrPause, which pauses and
 * remembers the position, resumes from that position, or resets the player and prepares the URL
 * asynchronously. The prepared callback starts playback, and a Handler loop refreshes progress
 * each second. resetPlayer rewinds and hides the view; detaching cancels the loop and releases the
 * player, which playOrPause recreates when it is next needed.
 */
package com.calletro.feed.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.calletro.feed.interfaces.PlayerObserverI;
import com.calletro.feed.interfaces.PlayersDataI;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.CustomTextView;

public class AudioPlayerView extends RelativeLayout implements PlayersDataI{
	/**
	 * Resume point in milliseconds; zero means the next play resets and prepares from the URL
	 * instead of seeking.
	 */
	int mCurrentPosition = 0;
	private MediaPlayer mMp;
	private Context mContext;
	private ImageView mPlayBtn;
	private ProgressBar mSeekBar;
	private CustomTextView mElapsedTime;
	private Handler mHandler;
	private int mDuration; 
	private String mUrl;
	private PlayerObserverI mPlayerObserver;	
	/**
	 * Set on the first playOrPause and never cleared here; it gates stop() so that a player that
	 * was never started is not stopped.
	 */
	private boolean isPlayingOrPausing = false;
	private Drawable mPlayIcon;
	private Drawable mPauseIcon;
	
	public AudioPlayerView(Context context) {
		this(context, null);
	}

	public AudioPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mMp = new MediaPlayer();
		mHandler = new Handler();
		// Children must be inflated before init, since initViews looks them up with findViewById.
		LayoutInflater.from(mContext).inflate(OSUtil.getLayoutResourceIdentifier("combined_feed_audio_player"), this, true);
		init();
	}
	
	private void init() { 
		initViews();
		initListeners();	
	}
	
	private void initListeners() {
		mPlayBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playOrPause();
			}
		});
			
		mMp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Duration is in milliseconds, so the progress bar also works in milliseconds; the
				// label first shows the full length.
				mDuration = mp.getDuration();
				mElapsedTime.setText(StringUtil.parseDuration(String.valueOf(mDuration), true));
				mElapsedTime.setVisibility(View.VISIBLE);
				mSeekBar.setMax(mDuration);
				mMp.start();
				
				// This runnable reposts itself until the view is detached; the null check
				// only skips the update.
				mHandler.removeCallbacksAndMessages(null);
				// Clearing pending callbacks first keeps a second preparation from running a
				// second update loop alongside the first.
				mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Updating progress bar
                        if (mMp != null) {
                            int pos = mMp.getCurrentPosition();
                            // The label counts down: with a duration of 90000 and a position of
                            // 30000, the value 60000 is formatted.
                            mSeekBar.setProgress(pos);
                            // Displaying remaining time
                            mElapsedTime.setText(StringUtil.parseDuration(String.valueOf(mDuration - pos), true));
                        }
                        // Running this again every second
                        mHandler.postDelayed(this, 1000);
                    }
                }, 1000);
			}
		});
		
		mMp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
			}
		}); 
	}

	private void initViews() {
		mPlayBtn 	 = (ImageView) findViewById(OSUtil.getResourceId("play_btn"));
		mSeekBar 	 = (ProgressBar) findViewById(OSUtil.getResourceId("seekbar"));
		mElapsedTime = (CustomTextView) findViewById(OSUtil.getResourceId("time_elapsed"));
	}

	/**
	 * Notifies the observer on every call, pauses included, before toggling.
	 */
	public void playOrPause() {
	    isPlayingOrPausing = true;
        if (mPlayerObserver != null) {
            mPlayerObserver.onPlayerStarted(this);
        }
		// The player is null after detach; a new one needs its listeners registered again and
		// starts from zero.
		if (mMp == null) {
			mMp = new MediaPlayer();
			mCurrentPosition = 0;
			initListeners();
		}
		if (mMp.isPlaying()){
			mMp.pause();
			mCurrentPosition = mMp.getCurrentPosition();
			setPlayIcon();
		} else {
			setPauseIcon();
			// A remembered position means a paused player that is still prepared, so it can seek
			// and start directly.
			if (mCurrentPosition != 0){
				mMp.seekTo(mCurrentPosition);
				mMp.start();
			} else {
				// Reset returns the player to idle so a fresh data source can be set; playback
				// begins later in onPrepared.
				mMp.reset();

				try {
					mMp.setDataSource(mContext, Uri.parse(mUrl));
					mMp.prepareAsync();
				} catch (Exception e) {
					e.printStackTrace();
					// The pause icon was already shown, so a failed setup restores the play icon.
					setPlayIcon();
				}
			}
		}
	}
	
	/**
	 * A custom drawable takes precedence over the default resource; a newly set icon appears only
	 * on the next icon change.
	 */
	private void setPlayIcon() {
		mPlayBtn.setImageDrawable(mPlayIcon != null ? mPlayIcon : mContext.getResources().getDrawable(OSUtil.getDrawableResourceIdentifier("combined_feed_play_audio_button")));
	}
	
	private void setPauseIcon() {
		mPlayBtn.setImageDrawable(mPauseIcon != null ? mPauseIcon : mContext.getResources().getDrawable(OSUtil.getDrawableResourceIdentifier("combined_feed_pause_audio_button"))); 
	}

	public void setUrl(String url) {
		mUrl = url;				
	}

	@Override
	public void resetPlayer() {
		if (mMp != null && isPlayingOrPausing) {
			mMp.stop();
		}
		setPlayIcon();
		// Zeroing the position sends the next play through reset and prepare, which a stopped
		// MediaPlayer needs before it can start again.
		mCurrentPosition = 0;
		this.setVisibility(View.GONE);
	}
	
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The update loop is cancelled before release so that it no longer runs against this
        // player.
        mHandler.removeCallbacksAndMessages(null);
        // Releases the native player; afterwards mMp is null, so isPlaying reports false. A player
        // that never played has nothing to stop.
        if (mMp != null){
            if (isPlayingOrPausing) mMp.stop();
            mMp.release();
            mMp = null;
        }
    }

    @Override
    public boolean isPlaying() {
        return mMp != null ? mMp.isPlaying() : false;
    }

    @Override
    public void setObserver(PlayerObserverI observer) {
        // The observer receives onPlayerStarted from playOrPause.
        mPlayerObserver = observer;
    }

    public Drawable getmPlayIcon() {
        return mPlayIcon;
    }

    public void setmPlayIcon(Drawable mPlayIcon) {
        this.mPlayIcon = mPlayIcon;
    }

    public Drawable getmPauseIcon() {
        return mPauseIcon;
    }

    public void setmPauseIcon(Drawable mPauseIcon) {
        this.mPauseIcon = mPauseIcon;
    }
	
}
