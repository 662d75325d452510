/* Stand-in for the PlayKit Kava analytics plugin (not served): a plain stand-in that only names the plugin. */
package com.kaltura.playkit.plugins.kava;

import com.kaltura.playkit.PKPlugin;

public class KavaAnalyticsPlugin {
    public static final PKPlugin.Factory factory = PKPlugin.named("kava");
}
