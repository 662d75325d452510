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
    public static final String ACCESS_TOKEN_KEY = "twitter_access_token";
    public static final String ACCESS_TOKEN_SECRET_KEY = "twitter_access_token_secret";

    public static Twitter getServiceInstance() {
        ConfigurationBuilder builder = new ConfigurationBuilder()
                .setRestBaseURL(System.getProperty("calletro.twitter.rest", "https://api.twitter.com/1.1/"))
                .setOAuthConsumerKey(AppData.getProperty("twitterKey"))
                .setOAuthConsumerSecret(AppData.getProperty("twitterSecret"))
                .setOAuthAccessToken(PreferenceUtil.getInstance().getStringPref(ACCESS_TOKEN_KEY, null))
                .setOAuthAccessTokenSecret(PreferenceUtil.getInstance().getStringPref(ACCESS_TOKEN_SECRET_KEY, null));
        return new TwitterFactory(builder.build()).getInstance();
    }
}
