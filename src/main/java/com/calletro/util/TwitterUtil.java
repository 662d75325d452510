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
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

/** Tweets for the signed-in Twitter user (twitter4j), signing in first when needed. */
public class TwitterUtil {
    public static final String ACCESS_TOKEN_KEY = "twitter_access_token";
    public static final String ACCESS_SECRET_KEY = "twitter_access_token_secret";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface TweetListener {
        void onSuccess();

        void onError();

        void onCancel();
    }

    public static boolean isAuthenticated() {
        return StringUtil.isNotEmpty(PreferenceUtil.getInstance().getStringPref(ACCESS_TOKEN_KEY, null))
                && StringUtil.isNotEmpty(PreferenceUtil.getInstance().getStringPref(ACCESS_SECRET_KEY, null));
    }

    /** A twitter4j client with the app's consumer keys, its REST host read through a setting. */
    public static Twitter getTwitter() {
        ConfigurationBuilder config = new ConfigurationBuilder()
                .setOAuthConsumerKey(AppData.getProperty("twitterKey"))
                .setOAuthConsumerSecret(AppData.getProperty("twitterSecret"))
                .setRestBaseURL(System.getProperty("calletro.twitter.rest.host", "https://api.twitter.com/1.1/"))
                .setOAuthAuthorizationURL(System.getProperty("calletro.twitter.oauth.host", "https://api.twitter.com/oauth/") + "authorize")
                .setOAuthRequestTokenURL(System.getProperty("calletro.twitter.oauth.host", "https://api.twitter.com/oauth/") + "request_token")
                .setOAuthAccessTokenURL(System.getProperty("calletro.twitter.oauth.host", "https://api.twitter.com/oauth/") + "access_token");
        Twitter twitter = new TwitterFactory(config.build()).getInstance();
        if (isAuthenticated()) {
            twitter.setOAuthAccessToken(new AccessToken(PreferenceUtil.getInstance().getStringPref(ACCESS_TOKEN_KEY, null),
                    PreferenceUtil.getInstance().getStringPref(ACCESS_SECRET_KEY, null)));
        }
        return twitter;
    }

    /** Tweets text and url, with the image at imageUrl when given. */
    public static void tweet(final Activity activity, final String text, final String url, final String imageUrl, final TweetListener listener) {
        String status = StringUtil.isEmpty(url) ? text : text + " " + url;
        send(activity, status, imageUrl, null, listener);
    }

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
                if (image != null) update.media("image.jpg", new ByteArrayInputStream(image));
                else if (StringUtil.isNotEmpty(imageUrl)) {
                    try (InputStream in = new URL(imageUrl).openStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                        update.media("image.jpg", new ByteArrayInputStream(out.toByteArray()));
                    }
                }
                getTwitter().updateStatus(update);
                mainHandler.post(listener::onSuccess);
            } catch (Exception e) {
                mainHandler.post(listener::onError);
            }
        }).start();
    }
}
