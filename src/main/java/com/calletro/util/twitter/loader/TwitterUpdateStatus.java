/*
 * Posts a tweet on a background thread, optionally with an image and as a reply, and reports the
 * outcome to whichever listener the constructor was given. Errors raised while posting are stored
 * in the exception field and delivered only in onPostExecute, so the listener hears about them on
 * the main thread. When an AsyncTaskListener is set it takes precedence over a TweetListener.
 * destroyStatus is a separate synchronous call that doInBackground never reaches; it reads the
 * tweet field as the id of the tweet to delete.
 */
package com.calletro.util.twitter.loader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.calletro.msgbroker.APBrokerNotificationTypes;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.util.StringUtil;
import com.calletro.util.TwitterUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.twitter.TwitterAuthenticationUtil;
import com.calletro.util.twitter.model.TwitterSearchResultItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;

public class TwitterUpdateStatus extends AsyncTask<Void, Void, Boolean> {
	
	private String tweet;
	private String originalTweetID;
	private Drawable imageTweet;
	private AsyncTaskListener<Boolean> listener;
	private TwitterUtil.TweetListener tweetListener;
	/**
	 * Written on the background thread by updateStatus and read by onPostExecute after the task
	 * finishes.
	 */
	private TwitterException exception;

	public static enum TweetAction { UpdateStatus, DestroyStatus };
	
	public TwitterUpdateStatus(Activity activity, String tweet, Drawable imageTweet, AsyncTaskListener<Boolean> listener) {
		super();
		this.listener = listener;
		this.tweet = tweet;
		this.imageTweet = imageTweet;
	}
	
	public TwitterUpdateStatus(Activity activity, String tweet, Drawable imageTweet, TwitterUtil.TweetListener tweetListener) {
		super();
		this.tweetListener = tweetListener;
		this.tweet = tweet;
		this.imageTweet = imageTweet;
	}
	
	public TwitterUpdateStatus(String tweet, String originalTweetID, Drawable imageTweet, AsyncTaskListener<Boolean> listener) {
		super();
		this.tweet = tweet;
		this.listener = listener;
		this.originalTweetID = originalTweetID;
		this.imageTweet = imageTweet;
	}

	private Boolean updateStatus() {
		boolean isSucceed = false;
		try {
			Twitter twitter = TwitterAuthenticationUtil.getServiceInstance();
			// When the user is not authenticated nothing is posted and false is returned without
			// setting exception, so an AsyncTaskListener gets onTaskComplete(false).
			if (TwitterUtil.isAuthenticated()){
				StatusUpdate status = null;
				// Null or empty text becomes an empty status, which allows a tweet that carries
				// only an image.
				if(!StringUtil.isEmpty(tweet)){
					status = new StatusUpdate(tweet);
				} else {
					status = new StatusUpdate("");
				}
				if(imageTweet != null) {
					status.setMedia("", getByteArrayStream(imageTweet));
				}
				// Only the third constructor sets originalTweetID, so only tasks built with it
				// post as a reply.
				if(originalTweetID != null) {
					status.inReplyToStatusId(Long.valueOf(originalTweetID));
			}
				if(status != null) {
					twitter.updateStatus(status);
					// isSucceed becomes true only after updateStatus returns without throwing, and
					// the achievement notification fires only in that case.
					isSucceed = true;
					// notify listeners that the tweet was published
					APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.ACHIEVEMENT_CENTER_TRIGGER_SHARE_ON_TWITTER, null);
				}
			}
		} catch (Throwable e) {
			// Every failure is kept here and passed to the listener when the task completes.
			exception = new TwitterException(new Exception(e.getMessage()));
		}
		return (Boolean) isSucceed;
	}

	private ByteArrayInputStream getByteArrayStream(Drawable imageTweet) {
		// The cast accepts only a BitmapDrawable. Any other Drawable throws ClassCastException,
		// which updateStatus catches as a Throwable, so the task reports a failure.
		Bitmap bitmap = ((BitmapDrawable) imageTweet).getBitmap();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		byte[] data = out.toByteArray();
		return new ByteArrayInputStream(data);
	}

	/**
	 * Runs on the calling thread. On a TwitterException, status stays null and the returned item
	 * wraps that null.
	 */
	public TwitterSearchResultItem destroyStatus(){
		twitter4j.Status status = null;
		try {
			Twitter twitter = TwitterAuthenticationUtil.getServiceInstance();
			status = twitter.destroyStatus(Long.valueOf(tweet));
		} catch (TwitterException e) {
			if (listener != null) {
				listener.handleException(e);
			} else if (tweetListener != null) {
				tweetListener.onError();
			}
		} 
		return new TwitterSearchResultItem(status); 
	}

	@Override
	protected void onPreExecute() {
		// Only an AsyncTaskListener gets a start callback, and TweetListener users receive none.
		if (listener != null) {
			listener.onTaskStart();
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return updateStatus();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (listener != null) {
			// A stored exception takes priority, and in that case the false result is never passed
			// to onTaskComplete.
			if (exception != null) {
				listener.handleException(exception);
			} else {
				listener.onTaskComplete(result);
			}
		} else if (tweetListener != null) {
			// updateStatus always returns a non-null Boolean, so unboxing is safe. Both the
			// unauthenticated case and a caught failure end in onError.
			if (result) {
				tweetListener.onSuccess();
			} else {
				tweetListener.onError();
			}
		}
		super.onPostExecute(result);
	}
}
