/* Stand-in for play-services-ads 20's LoadAdError (the served 19.0.1 has none). */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
