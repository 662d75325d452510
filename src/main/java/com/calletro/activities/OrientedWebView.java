package com.calletro.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.javascript.JSInterface;

import java.io.Serializable;

/** A full-screen web page in a chosen orientation; the app's own URL schemes in it are handled by the app. */
public class OrientedWebView extends Activity {
    private static final String URL_EXTRA = "url";
    private static final String OPTIONS_EXTRA = "options";

    public enum Orientation { PORTRAIT, LANDSCAPE, BOTH }

    public static class OrientedWebViewOptions implements Serializable {
        public final Orientation orientation;
        public final boolean zoomEnabled;
        public final int requestCode;
        public final boolean hideNavigationBar;
        public final String title;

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
        if (options.requestCode != -1 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, options.requestCode);
        } else {
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** An app URL scheme opened from a page: handled by the app instead of the page. */
    public static boolean handleInternalUrlScheme(Context context, String url) {
        return UrlSchemeUtil.isUrlScheme(url) && UrlSchemeUtil.handleInternalUrlScheme(context, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrientedWebViewOptions options = (OrientedWebViewOptions) getIntent().getSerializableExtra(OPTIONS_EXTRA);
        if (options != null && options.orientation == Orientation.PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (options != null && options.orientation == Orientation.LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        WebView webView = new WebView(this);
        webView.getSettings().setBuiltInZoomControls(options != null && options.zoomEnabled);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleInternalUrlScheme(OrientedWebView.this, url);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JSInterface(this, webView, new Handler(Looper.getMainLooper(), this::handleBridgeMessage)), JSInterface.NAME);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(URL_EXTRA));
    }

    /** The page's requests to this screen through the bridge: keep the screen on, open a page, close. */
    boolean handleBridgeMessage(android.os.Message message) {
        switch (message.what) {
            case 10:
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                return true;
            case 11:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                return true;
            case 12:
                JSInterface.JSIntefaceOpenWebViewObject page = (JSInterface.JSIntefaceOpenWebViewObject) message.obj;
                launchOrientedWebView(this, page.url, new OrientedWebViewOptions(page.isPortrait ? Orientation.PORTRAIT : Orientation.LANDSCAPE, false, -1, null));
                return true;
            case 13:
            case 14:
                finish();
                return true;
            default:
                return false;
        }
    }
}
