/*
 * Stand-in for play-services-ads 20's AdManagerInterstitialAd: loads and shows through the served 19.0.1
 * PublisherInterstitialAd and reports its listener calls as the 20 callbacks.
 */
package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class AdManagerInterstitialAd {
    private final PublisherInterstitialAd ad;
    private FullScreenContentCallback callback;

    private AdManagerInterstitialAd(PublisherInterstitialAd ad) {
        this.ad = ad;
    }

    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
                            final AdManagerInterstitialAdLoadCallback loadCallback) {
        final PublisherInterstitialAd ad = new PublisherInterstitialAd(context);
        final AdManagerInterstitialAd result = new AdManagerInterstitialAd(ad);
        ad.setAdUnitId(adUnitId);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loadCallback.onAdLoaded(result);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                loadCallback.onAdFailedToLoad(new LoadAdError(errorCode, "Ad failed to load", "com.google.android.gms.ads"));
            }

            @Override
            public void onAdOpened() {
                if (result.callback != null) result.callback.onAdShowedFullScreenContent();
            }

            @Override
            public void onAdClosed() {
                if (result.callback != null) result.callback.onAdDismissedFullScreenContent();
            }

            @Override
            public void onAdClicked() {
                if (result.callback != null) result.callback.onAdClicked();
            }
        });
        ad.loadAd(request.request);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        ad.show();
    }
}
