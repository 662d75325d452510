/* Stand-in for the PlayKit Phoenix analytics plugin (not served): a plain stand-in that only names the plugin. */
package com.kaltura.playkit.plugins.ott;

import com.kaltura.playkit.PKPlugin;

public class PhoenixAnalyticsPlugin {
    public static final PKPlugin.Factory factory = PKPlugin.named("phoenixAnalytics");
}
