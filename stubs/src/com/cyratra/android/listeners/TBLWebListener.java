/* Stand-in for the content-recommendation SDK's web widget listener (vendor AAR, not served). */
package com.cyratra.android.listeners;

public interface TBLWebListener {
    boolean onItemClick(String placementName, String itemId, String clickUrl, boolean isOrganic, String customData);
}
