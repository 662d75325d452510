/*
 * Posts a status for the stored Twitter account, either with a URL appended or with an image taken
 * from a drawable or downloaded from a URL. Both public entry points lead into send. send first
 * checks that an access token and its secret are stored; if not, it runs the login flow and calls
 * itself again on success. The upload runs on a new thread, and its result callbacks are posted to
 * the main looper through one shared handler.
 */
package com.calletro.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.calletro.util.twitter.TwitterAuthenticationUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;

/** Tweets for the signed-in Twitter user (twitter4j), signing in first when needed. */
public class TwitterUtil {
    /**
     * Bound to the main looper, so tweet results reach the listener on the UI thread whichever
     * thread finished the upload.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface TweetListener {
        void onSuccess();

        void onError();

        void onCancel();
    }

    /** Signed in: an access token and its secret are stored. */
    public static boolean isAuthenticated() {
        // Both values must be non-empty; a token stored without its secret counts as signed out,
        // and send then starts the login.
        return StringUtil.isNotEmpty(PreferenceUtil.getInstance().getStringPref(TwitterAuthenticationUtil.ACCESS_TOKEN_KEY, null))
                && StringUtil.isNotEmpty(PreferenceUtil.getInstance().getStringPref(TwitterAuthenticationUtil.ACCESS_TOKEN_SECRET_KEY, null));
    }

    public static Twitter getTwitter() {
        return TwitterAuthenticationUtil.getServiceInstance();
    }

    /** Tweets text and url, with the image at imageUrl when given. */
    public static void tweet(final Activity activity, final String text, final String url, final String imageUrl, final TweetListener listener) {
        // With no url the text is sent alone; otherwise the two are joined by one space, e.g. text
        // "Hi" and url "u" give "Hi u".
        String status = StringUtil.isEmpty(url) ? text : text + " " + url;
        send(activity, status, imageUrl, null, listener);
    }

    /**
     * Only a BitmapDrawable yields an image, JPEG-compressed at quality 90; any other drawable, or
     * null, sends the text alone.
     */
    public static void postTweet(Activity activity, String text, Drawable image, TweetListener listener) {
        byte[] bytes = null;
        if (image instanceof BitmapDrawable) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ((BitmapDrawable) image).getBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
            bytes = out.toByteArray();
        }
        send(activity, text, null, bytes, listener);
    }

    private static void send(final Activity activity, final String status, final String imageUrl, final byte[] image, final TweetListener listener) {
        if (!isAuthenticated()) {
            TwitterAuthenticationUtil.logIn(activity, new TwitterAuthenticationUtil.TwitterLoginListener() {
                public void onSuccess() {
                    // After a successful login, the same arguments come back through send, and the
                    // authentication check now passes.
                    send(activity, status, imageUrl, image, listener);
                }

                public void onError() {
                    listener.onError();
                }

                public void onCancel() {
                    listener.onCancel();
                }
            });
            return;
        }
        new Thread(() -> {
            try {
                StatusUpdate update = new StatusUpdate(status);
                // Given bytes take precedence over imageUrl; the URL is fetched only when there
                // are no bytes, and it is read fully into memory in 8 KB chunks.
                if (image != null) update.media("image.jpg", new ByteArrayInputStream(image));
                else if (StringUtil.isNotEmpty(imageUrl)) {
                    try (InputStream in = new URL(imageUrl).openStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                        update.media("image.jpg", new ByteArrayInputStream(out.toByteArray()));
                    }
                }
                // A failure in the download or the upload lands in the catch and reports onError;
                // only a completed updateStatus reports onSuccess.
                getTwitter().updateStatus(update);
                mainHandler.post(listener::onSuccess);
            } catch (Exception e) {
                mainHandler.post(listener::onError);
            }
        }).start();
    }
}
