/* Stand-in for play-services-ads 20's AdManagerAdView: a frame holding the served 19.0.1 PublisherAdView. */
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class AdManagerAdView extends FrameLayout {
    private final PublisherAdView adView;

    public AdManagerAdView(Context context) {
        super(context);
        adView = new PublisherAdView(context);
        addView(adView);
    }

    public String getAdUnitId() { return adView.getAdUnitId(); }
    public void setAdUnitId(String adUnitId) { adView.setAdUnitId(adUnitId); }
    public void setAdSize(AdSize adSize) { adView.setAdSizes(adSize); }
    public void loadAd(AdManagerAdRequest request) { adView.loadAd(request.request); }
    public void destroy() { adView.destroy(); }
}
