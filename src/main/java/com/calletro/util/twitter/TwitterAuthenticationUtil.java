/*
 * Builds twitter4j clients from the account's consumer key and secret plus any stored user access
 * token, and starts sign-in by fetching an OAuth request token off the main thread. Each
 * getServiceInstance call reads system properties, app properties and preferences afresh, so a
 * token saved under the two preference keys takes effect on the next call. logIn posts either a
 * browser launch or the listener's onError back to the main looper.
 */
package com.calletro.util.twitter;

import com.calletro.util.AppData;
import com.calletro.util.PreferenceUtil;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

/**
 * The Twitter client of the app: the account's consumer key and secret (properties twitterKey/twitterSecret), the
 * user's access token once signed in, and the API host from the setting calletro.twitter.rest.
 */
public class TwitterAuthenticationUtil {
    /**
     * Preference keys for the user's access token and secret; a missing value is read as null.
     */
    public static final String ACCESS_TOKEN_KEY = "twitter_access_token";
    public static final String ACCESS_TOKEN_SECRET_KEY = "twitter_access_token_secret";

    public static Twitter getServiceInstance() {
        // The three OAuth endpoints share one base setting and each appends its own path, so that
        // base must end with a slash.
        ConfigurationBuilder builder = new ConfigurationBuilder()
                .setRestBaseURL(System.getProperty("calletro.twitter.rest", "https://api.twitter.com/1.1/"))
                .setOAuthRequestTokenURL(System.getProperty("calletro.twitter.oauth", "https://api.twitter.com/oauth/") + "request_token")
                .setOAuthAuthorizationURL(System.getProperty("calletro.twitter.oauth", "https://api.twitter.com/oauth/") + "authorize")
                .setOAuthAccessTokenURL(System.getProperty("calletro.twitter.oauth", "https://api.twitter.com/oauth/") + "access_token")
                .setOAuthConsumerKey(AppData.getProperty("twitterKey"))
                .setOAuthConsumerSecret(AppData.getProperty("twitterSecret"))
                .setOAuthAccessToken(PreferenceUtil.getInstance().getStringPref(ACCESS_TOKEN_KEY, null))
                .setOAuthAccessTokenSecret(PreferenceUtil.getInstance().getStringPref(ACCESS_TOKEN_SECRET_KEY, null));
        // A new factory and client on every call; nothing is cached.
        return new TwitterFactory(builder.build()).getInstance();
    }

    public interface TwitterLoginListener {
        void onSuccess();

        void onError();

        void onCancel();
    }

    /** Sign-in: asks for an OAuth request token and opens Twitter's authorization page. */
    public static void logIn(final android.app.Activity activity, final TwitterLoginListener listener) {
        final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        // Fetching the request token is network I/O, which Android forbids on the main thread.
        new Thread(() -> {
            try {
                final String url = getServiceInstance().getOAuthRequestToken().getAuthorizationURL();
                // The browser launch starts an activity, so it is posted back to the main thread.
                main.post(() -> com.calletro.util.OSUtil.launchBrowser(activity, url));
            } catch (Exception e) {
                // Any failure, such as a network error or missing keys, reports onError without
                // the cause.
                main.post(listener::onError);
            }
        }).start();
    }
}
