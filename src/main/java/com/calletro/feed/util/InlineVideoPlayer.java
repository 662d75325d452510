/*
 * Plays one video URL inline on a TextureView through a MediaPlayer once the view's surface
 * exists. When the surface becomes available, startVideo either builds a new player and prepares
 * it asynchronously, showing a progress bar found in the parent, or resumes a paused player on a
 * fresh Surface. Taps toggle pause and resume, and the optional play icon and question text views
 * are shown while paused or finished and hidden while playing. setVideo must be called before the
 * surface appears, and setObserver before preparation completes, since onPrepared calls the
 * observer without a null check. Completion, reset or surface destruction releases the player.
 */
package com.calletro.feed.util;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ProgressBar;

import com.calletro.feed.interfaces.PlayerObserverI;
import com.calletro.feed.interfaces.PlayersDataI;
import com.calletro.util.OSUtil;

public class InlineVideoPlayer extends TextureView implements TextureView.SurfaceTextureListener, View.OnClickListener, PlayersDataI {

	String mUrl;
	MediaPlayer mMp;
	ProgressBar mPb;
	/**
	 * Set true once and never cleared; onClick uses it to tell whether startVideo can run.
	 */
	boolean mSurfaceAvailable = false;
    SurfaceTexture mSt;
    Surface mSurface;
    Context mContext;

    private PlayerObserverI mPlayerObserver;
    View playIcon = null;
    View questionText = null;
	
	public InlineVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		setSurfaceTextureListener(this);
	}
	
	public void setVideo(String urlString)
	{
		mUrl = urlString;
	}

    public void setPlayIconView(View v) {
        this.playIcon = v;
    }

    public void setQuestionTextView(View v) {
        this.questionText = v;
    }

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {

		mSurfaceAvailable = true;
        mSt = surface;
        // Looked up in the parent each time a surface appears; it may be null, so show and hide
        // both check it.
        mPb = (ProgressBar) ((View) getParent()).findViewById(OSUtil.getResourceId("video_progressbar"));
        startVideo(mSt);
    }


	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		if(mMp!=null)
		{
			mMp.reset();
			mMp.release();
			mMp = null;
		}
		// Returning true lets the TextureView release the SurfaceTexture itself.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}
	
	public void startVideo(SurfaceTexture surface)
	{
        // A new Surface is created on every call, including plain resumes, after the previous one
        // is released.
        if (mSurface != null)
            mSurface.release();
        mSurface = new Surface(surface);

        // A new player is built when there is none or its position is 0 or less. Example: a player
        // paused at 12000 ms takes the else branch and resumes on the new surface.
        if (mMp == null || mMp.getCurrentPosition() <= 0) {
            showProgress();
            if (mMp != null)
                mMp.release();

            mMp = new MediaPlayer();
            mMp.setSurface(mSurface);

            try {
                Uri uri = Uri.parse(mUrl);
                mMp.setDataSource(mContext, uri);
                mMp.prepareAsync();
                mMp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        setVisibility(playIcon, View.INVISIBLE);
                        setVisibility(questionText, View.INVISIBLE);

                        mPlayerObserver.onPlayerStarted(InlineVideoPlayer.this);

                        setVisibility(View.VISIBLE);
                        hideProgress();
                        mediaPlayer.start();
                        // The click listener returns only once playback starts, so taps during
                        // preparation are ignored.
                        setOnClickListener(InlineVideoPlayer.this);
                    }
                });

                mMp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        setVisibility(playIcon, View.VISIBLE);
                        setVisibility(questionText, View.VISIBLE);

                        // Releases the player and hides this view, so the next start prepares from
                        // the beginning.
                        resetPlayer();
                    }
                });
            }
            catch(Exception e) {
                // On failure the player is dropped and the click listener restored, so a tap can
                // retry through startVideo.
                e.printStackTrace();
                hideProgress();
                mMp.release();
                mMp = null;
                setOnClickListener(InlineVideoPlayer.this);
            }
        } else {
            mMp.setSurface(mSurface);
            mMp.start();
            setOnClickListener(InlineVideoPlayer.this);
        }
	}

	public void stopVideo()
	{
		if(mMp!=null)
		{
			mMp.stop();
			mMp.release();
			mMp = null;
		}
	}

    private void setVisibility(View v, int viewType) {
        if (v != null) {
            v.setVisibility(viewType);
        }
    }
	
	@Override
	public void onClick(View v) {
        // Removed first so repeated taps are ignored until a pause or a start puts the listener
        // back.
        setOnClickListener(null);

		if(mSurfaceAvailable) {
			if(isPlaying()) {
                setVisibility(playIcon, View.VISIBLE);
				setVisibility(questionText, View.VISIBLE);
				// Pausing keeps the position above zero, so the next startVideo resumes instead of
				// rebuilding.
				mMp.pause();
                setOnClickListener(this);
			} else {
                setVisibility(playIcon, View.INVISIBLE);
                setVisibility(questionText, View.INVISIBLE);
                startVideo(mSt);
			}
		} else {
			// Before any surface exists a tap only makes the view visible; playback then begins
			// once onSurfaceTextureAvailable runs.
			setVisibility(View.VISIBLE);
		}

	}

    @Override
    public void resetPlayer() {
        if (mMp != null) {
            mMp.stop();
            mMp.reset();
            mMp.release();
        }

        mMp = null;

        setVisibility(View.GONE);
    }

    @Override
    public boolean isPlaying() {
        boolean isPlaying = false;

        if(mMp != null)
            isPlaying = mMp.isPlaying();

        return isPlaying;
    }

    @Override
    public void setObserver(PlayerObserverI observer) {
        mPlayerObserver = observer;
    }

    public void hideProgress() {

        if (mPb != null) {
            mPb.setVisibility(View.GONE);
        }
    }

    public void showProgress() {

        if (mPb != null) {
            mPb.setVisibility(View.VISIBLE);
        }
    }
}
