/*
 * Performs a retweet or its undo on a background thread: onTaskStart runs first on the calling
 * thread, then onTaskComplete(true) or handleException is posted to the main thread.
 */
package com.calletro.util.twitter.loader;

import android.os.Handler;
import android.os.Looper;

import com.calletro.util.TwitterUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

/** Retweets (or undoes the retweet of) a tweet for the signed-in user; answers true on success. */
public class TwitterRetweetAsyncTask {
    public enum RetweetAction { Retweet, Unretweet }

    private final String tweetId;
    private final AsyncTaskListener listener;

    public TwitterRetweetAsyncTask(String tweetId, AsyncTaskListener listener) {
        this.tweetId = tweetId;
        this.listener = listener;
    }

    public void execute(final RetweetAction action) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Runs before the worker starts, so the listener always sees start before any result.
        listener.onTaskStart();
        new Thread(() -> {
            try {
                // A non-numeric id throws NumberFormatException, which reaches handleException
                // like an API error.
                long id = Long.parseLong(tweetId);
                if (action == RetweetAction.Retweet) TwitterUtil.getTwitter().retweetStatus(id);
                else TwitterUtil.getTwitter().unRetweetStatus(id);
                main.post(() -> listener.onTaskComplete(true));
            } catch (final Exception e) {
                main.post(() -> listener.handleException(e));
            }
        }).start();
    }
}
