/*
 * Favorites or unfavorites one tweet through twitter4j on a background thread and reports to an
 * AsyncTaskListener. onPreExecute signals the start, doInBackground chooses create or remove from
 * the first action argument, and onPostExecute hands the resulting status to the listener. When
 * the request fails, handleException is called from the background thread and onTaskComplete later
 * receives null.
 */
package com.calletro.util.twitter.loader;

import android.os.AsyncTask;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.twitter.TwitterAuthenticationUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import twitter4j.Twitter;
import twitter4j.TwitterException;

public class TwitterFavoriteAsyncTask extends AsyncTask<TwitterFavoriteAsyncTask.FavoriteAction, Void, twitter4j.Status>{

	public static enum FavoriteAction {create , remove};
	AsyncTaskListener<twitter4j.Status> listener;
	private String tweetId;
	
	public TwitterFavoriteAsyncTask(String tweetId, AsyncTaskListener<twitter4j.Status> listener){
		this.listener = listener;
		this.tweetId = tweetId;
	}
	
	@Override
	protected void onPreExecute() {
		listener.onTaskStart();
		super.onPreExecute();
	}
	
	private twitter4j.Status createFavorite(){
				twitter4j.Status status = null;
				try {
					Twitter twitter = TwitterAuthenticationUtil.getServiceInstance();
					// The tweet id is kept as a string and parsed to a long only here, at request
					// time.
					status = twitter.createFavorite(Long.valueOf(tweetId));
				}  catch (TwitterException e) {
					listener.handleException(e);
					
				}
		return status;
	}
	
	private twitter4j.Status removeFavorite(){
		twitter4j.Status status = null;
		try {
			Twitter twitter = TwitterAuthenticationUtil.getServiceInstance();
			status = twitter.destroyFavorite(Long.valueOf(tweetId));
		} catch (TwitterException e) {
			listener.handleException(e);
		}
		return status;
		
	}

	@Override
	protected twitter4j.Status doInBackground(FavoriteAction... params) {
		try {
			// Calling execute() with no action throws on params[0]; this is caught below and the
			// task completes with null.
			String action = params[0].toString();
			if(action != null) {
				// Only create is matched explicitly, so any other action value falls through to
				// remove.
				if(FavoriteAction.create.toString().equals(action)) {
					return createFavorite();
				} else{
					return removeFavorite();
				}
			}
		} catch (IndexOutOfBoundsException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(twitter4j.Status result) {
		listener.onTaskComplete(result);
		super.onPostExecute(result);
	}

	

}
