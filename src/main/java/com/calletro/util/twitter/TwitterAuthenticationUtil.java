package com.calletro.util.twitter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.calletro.util.OSUtil;
import com.calletro.util.TwitterUtil;

/** Twitter sign-in: asks for an OAuth request token and opens Twitter's authorization page. */
public class TwitterAuthenticationUtil {
    public interface TwitterLoginListener {
        void onSuccess();

        void onError();

        void onCancel();
    }

    /** The signed-in client (the app's keys and the stored access token). */
    public static twitter4j.Twitter getServiceInstance() {
        return TwitterUtil.getTwitter();
    }

    public static void logIn(final Activity activity, final TwitterLoginListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                final String url = TwitterUtil.getTwitter().getOAuthRequestToken().getAuthorizationURL();
                main.post(() -> OSUtil.launchBrowser(activity, url));
            } catch (Exception e) {
                main.post(listener::onError);
            }
        }).start();
    }
}
