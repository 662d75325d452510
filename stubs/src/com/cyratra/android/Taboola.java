/*
 * Stand-in for the content-recommendation SDK's entry point (vendor AAR, not served; an ad SDK, so a plain
 * stand-in): init keeps the publisher, getWebPage().build hands widget clicks that a page posts through the
 * JavaScript interface "tblNativeBridge" to the app's listener.
 */
package com.cyratra.android;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.cyratra.android.listeners.TBLWebListener;
import com.cyratra.android.utils.TBLLogger;

public class Taboola {
    private static TBLPublisherInfo publisherInfo;

    public static void init(TBLPublisherInfo info) {
        publisherInfo = info;
        TBLLogger.d("Taboola", "init " + info.getPublisherName());
    }

    public static TBLPublisherInfo getPublisherInfo() {
        return publisherInfo;
    }

    public static TBLWebPage getWebPage() {
        return new TBLWebPage();
    }

    public static class TBLWebPage {
        public TBLWebPage build(WebView webView, final TBLWebListener listener) {
            final Handler main = new Handler(Looper.getMainLooper());
            webView.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void itemClick(final String placement, final String itemId, final String url, final boolean organic) {
                    main.post(() -> listener.onItemClick(placement, itemId, url, organic, null));
                }
            }, "tblNativeBridge");
            return this;
        }
    }
}
