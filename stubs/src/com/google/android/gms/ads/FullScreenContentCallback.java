/* Stand-in for play-services-ads 20's FullScreenContentCallback (the served 19.0.1 has none). */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdFailedToShowFullScreenContent(AdError adError) {}
    public void onAdShowedFullScreenContent() {}
    public void onAdDismissedFullScreenContent() {}
    public void onAdClicked() {}
}
