/*
 * Stand-in for play-services-ads 20's AdManagerAdView (the served 19.0.1 has no admanager package; an ad
 * service, so a plain stand-in): a frame that takes the unit, size and request and never fills.
 */
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;

public class AdManagerAdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdManagerAdRequest lastRequest;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public String getAdUnitId() { return adUnitId; }
    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
    public AdSize getAdSize() { return adSize; }
    public void setAdSize(AdSize adSize) { this.adSize = adSize; }
    public AdManagerAdRequest getLastRequest() { return lastRequest; }
    public void loadAd(AdManagerAdRequest request) { lastRequest = request; }
    public void destroy() { removeAllViews(); }
}
