/*
 * Shows one web page full-screen and lets the page drive the screen through a JavaScript bridge.
 * launchOrientedWebView packs the URL and a serializable OrientedWebViewOptions into the intent.
 * onCreate reads them to fix orientation and zoom, builds the WebView with JavaScript and the
 * JSInterface bridge, and lays a frame for a comments fragment over it. The bridge posts messages
 * to a main-looper Handler, which calls handleBridgeMessage. Facebook and tweet results go back to
 * the page through PageReply, which uses the same bridge.
 */
package com.calletro.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calletro.feed.fragments.CommentsListFragment;
import com.calletro.msgbroker.APBrokerNotificationTypes;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.util.FacebookUtil;
import com.calletro.util.TwitterUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.facebook.listeners.FBActionListener;
import com.calletro.util.facebook.listeners.FBAuthoriziationListener;
import com.calletro.util.facebook.model.FBModel;
import com.calletro.util.facebook.model.FBPost;
import com.calletro.util.facebook.permissions.APPermissionsType;
import com.calletro.util.facebook.share.model.FBShare;
import com.calletro.util.facebook.xmpp.FacebookChatManager;
import com.calletro.util.javascript.JSInterface;
import com.facebook.AccessToken;
import com.google.gson.Gson;

import java.io.Serializable;

/** A full-screen web page in a chosen orientation; the app's own URL schemes in it are handled by the app. */
public class OrientedWebView extends FragmentActivity {
    /**
     * Intent keys shared by launchOrientedWebView, which writes them, and onCreate, which reads
     * them.
     */
    private static final String URL_EXTRA = "url";
    private static final String OPTIONS_EXTRA = "options";

    public enum Orientation { PORTRAIT, LANDSCAPE, BOTH }

    private WebView webView;
    private JSInterface bridge;
    private FrameLayout commentsFrame;

    /**
     * Serializable so the whole set travels as one intent extra; a requestCode of -1 means no
     * result is wanted.
     */
    public static class OrientedWebViewOptions implements Serializable {
        public final Orientation orientation;
        public final boolean zoomEnabled;
        public final int requestCode;
        public final boolean hideNavigationBar;
        public final String title;

        /**
         * Leaves the navigation bar shown.
         */
        public OrientedWebViewOptions(Orientation orientation, boolean zoomEnabled, int requestCode, String title) {
            this(orientation, zoomEnabled, requestCode, false, title);
        }

        public OrientedWebViewOptions(Orientation orientation, boolean zoomEnabled, int requestCode, boolean hideNavigationBar, String title) {
            this.orientation = orientation;
            this.zoomEnabled = zoomEnabled;
            this.requestCode = requestCode;
            this.hideNavigationBar = hideNavigationBar;
            this.title = title;
        }
    }

    /** Opens the page; with a request code (not -1) from an activity, for a result. */
    public static void launchOrientedWebView(Context context, String url, OrientedWebViewOptions options) {
        Intent intent = new Intent(context, OrientedWebView.class).putExtra(URL_EXTRA, url).putExtra(OPTIONS_EXTRA, options);
        // A result can only be asked for from an activity; any other context, or a request code of
        // -1, falls through to a plain start.
        if (options.requestCode != -1 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, options.requestCode);
        } else {
            // A context that is not an activity has no task to start into, so a new task is
            // requested.
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** An app URL scheme opened from a page: handled by the app instead of the page. */
    public static boolean handleInternalUrlScheme(Context context, String url) {
        // Short-circuits: a URL that is not one of the app's schemes never reaches the handler, so
        // the result is false and the WebView loads it itself.
        return UrlSchemeUtil.isUrlScheme(url) && UrlSchemeUtil.handleInternalUrlScheme(context, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // options is null when the activity is started without launchOrientedWebView; then no
        // orientation is forced and zoom stays off.
        OrientedWebViewOptions options = (OrientedWebViewOptions) getIntent().getSerializableExtra(OPTIONS_EXTRA);
        if (options != null && options.orientation == Orientation.PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (options != null && options.orientation == Orientation.LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        webView = new WebView(this);
        webView.getSettings().setBuiltInZoomControls(options != null && options.zoomEnabled);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading a URL the app has handled.
                return handleInternalUrlScheme(OrientedWebView.this, url);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // The Handler runs on the main looper, so handleBridgeMessage runs on the UI thread
        // whatever thread the bridge sends from.
        bridge = new JSInterface(this, webView, new Handler(Looper.getMainLooper(), this::handleBridgeMessage));
        // Pages reach the bridge under JSInterface.NAME.
        webView.addJavascriptInterface(bridge, JSInterface.NAME);
        setContentView(webView);
        // Added with addContentView so it lies on top of the WebView, full width and only as tall
        // as its content.
        commentsFrame = new FrameLayout(this);
        commentsFrame.setId(android.view.View.generateViewId());
        addContentView(commentsFrame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Loaded last, after the bridge is in place, so the page's first script can already use
        // it.
        webView.loadUrl(getIntent().getStringExtra(URL_EXTRA));
    }

    /**
     * The page's requests to this screen through the bridge: move the page's frame, post to Facebook, count a favourite,
     * leave on a click-through, tweet, show or hide Facebook comments or chat, keep the screen on, open a page, close.
     */
    boolean handleBridgeMessage(android.os.Message message) {
        // sent is null when obj is some other type; case 12 reads obj as its own page object
        // instead.
        final JSInterface.JSIntefaceMessage sent = message.obj instanceof JSInterface.JSIntefaceMessage ? (JSInterface.JSIntefaceMessage) message.obj : null;
        switch (message.what) {
            case 1:
                // Moves the whole WebView to the page's coordinates. Without animate the duration
                // is 0, so it jumps. The page's named callback is then called with no arguments.
                webView.animate().x(sent.left).y(sent.top).setDuration(sent.animate ? sent.duration : 0)
                        .withEndAction(() -> webView.evaluateJavascript(sent.callback + "()", null));
                return true;
            case 2:
                // PageReply reports success, cancel or error back to the page.
                FacebookUtil.share(this, new FBShare(sent.name, sent.description, sent.link, sent.picture), APPermissionsType.Player, new PageReply());
                return true;
            case 3:
                // an added favourite advances the favourites achievements
                if (sent.isAdded) APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.ACHIEVEMENT_CENTER_TRIGGER_ITEM_ADDED_TO_FAVORITES, null);
                return true;
            case 4:
                finish();
                return true;
            case 7:
                TwitterUtil.tweet(this, sent.originalTweet, null, null, new PageReply());
                return true;
            case 8:
                // A toggle: a fragment already in the frame is removed, otherwise a comments list
                // is added.
                Fragment shown = getSupportFragmentManager().findFragmentById(commentsFrame.getId());
                if (shown != null) {
                    getSupportFragmentManager().beginTransaction().remove(shown).commit();
                } else {
                    // Builds an FBPost holding only the id by passing a small JSON object through
                    // Gson; toJson writes the id as a JSON value, quoting and escaping it if it is
                    // a string.
                    FBPost post = new Gson().fromJson("{\"id\":" + new Gson().toJson(sent.objectId) + "}", FBPost.class);
                    getSupportFragmentManager().beginTransaction().add(commentsFrame.getId(), CommentsListFragment.newInstance(post, null, null)).commit();
                }
                return true;
            case 9:
                final FacebookChatManager chat = FacebookChatManager.getInstance();
                // Also a toggle: a connected chat is disconnected; otherwise the token is updated
                // first and the chat is then connected with the app id and current token.
                if (chat.isConnected()) {
                    chat.disconnect();
                } else {
                    FacebookUtil.updateTokenIfNeeded(this, APPermissionsType.Player, new PageReply() {
                        @Override
                        public void onSuccess() {
                            // Runs only after the token update reports success.
                            chat.setAuthentication(FacebookUtil.getCurrentFBAppId(), AccessToken.getCurrentAccessToken().getToken());
                            chat.connect();
                        }
                    });
                }
                return true;
            case 10:
                // Kept until the page sends 11, or until the window goes away.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                return true;
            case 11:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                return true;
            case 12:
                JSInterface.JSIntefaceOpenWebViewObject page = (JSInterface.JSIntefaceOpenWebViewObject) message.obj;
                // The new page gets no zoom, no request code and no title; its orientation is
                // portrait or landscape, never BOTH.
                launchOrientedWebView(this, page.url, new OrientedWebViewOptions(page.isPortrait ? Orientation.PORTRAIT : Orientation.LANDSCAPE, false, -1, null));
                return true;
            // 13 and 14 close the screen just as 4 does.
            case 13:
            case 14:
                finish();
                return true;
            default:
                // Returning false lets the Handler fall back to its own handleMessage for codes
                // not listed.
                return false;
        }
    }

    /** Tells the page how a post, tweet or sign-in it asked for ended. */
    private class PageReply implements FBActionListener, TwitterUtil.TweetListener, FBAuthoriziationListener {
        /**
         * The Facebook result model is not sent to the page; it counts as a plain success.
         */
        public void onSuccess(FBModel model) {
            onSuccess();
        }

        public void onSuccess() {
            bridge.invokeExternalCallback("success");
        }

        public void onError(Exception e) {
            bridge.invokeExternalErrorHandler(e);
        }

        public void onError() {
            // An error without an exception is given a generic one, so the page's error handler
            // always receives an argument.
            bridge.invokeExternalErrorHandler(new Exception("failed"));
        }

        public void onCancel() {
            // A cancel is reported as a callback, not as an error.
            bridge.invokeExternalCallback("cancel");
        }
    }
}
