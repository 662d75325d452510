package com.calletro.util;

import com.calletro.util.twitter.TwitterAuthenticationUtil;

/** The user's Twitter session. */
public class TwitterUtil {

    /** The end of a tweet. */
    public interface TweetListener {
        void onSuccess();

        void onError();
    }

    /** Signed in: an access token and its secret are stored. */
    public static boolean isAuthenticated() {
        return StringUtil.isNotEmpty(PreferenceUtil.getInstance().getStringPref(TwitterAuthenticationUtil.ACCESS_TOKEN_KEY, null))
                && StringUtil.isNotEmpty(PreferenceUtil.getInstance().getStringPref(TwitterAuthenticationUtil.ACCESS_TOKEN_SECRET_KEY, null));
    }
}
