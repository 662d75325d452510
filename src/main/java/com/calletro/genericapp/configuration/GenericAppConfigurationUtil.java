/*
 * Static readers of the app's switches through AppData; each call reads the property afresh and
 * nothing is cached. Boolean switches follow AppData.getBooleanProperty, while the string readers
 * fall back to fixed defaults when a property is unset.
 */
package com.calletro.genericapp.configuration;

import com.calletro.genericapp.contstants.LiveMode;
import com.calletro.util.AppData;

/** The generic app's switches, read from the app's properties (modularapp.properties and the account). */
public class GenericAppConfigurationUtil {

    public static boolean isUIBuilder() {
        return AppData.isUIBuilder();
    }

    public static boolean isMultiChannel() {
        return AppData.getBooleanProperty("isMultiChannel");
    }

    public static boolean useOldMultiChannel() {
        return AppData.getBooleanProperty("useOldMultiChannel");
    }

    public static boolean autoLaunchFeedIfLive() {
        return AppData.getBooleanProperty("autoLaunchFeedIfLive");
    }

    public static boolean displayModelIconsInCells() {
        return AppData.getBooleanProperty("displayModelIconsInCells");
    }

    public static boolean shouldOpenSettingsAsActivity() {
        return AppData.getBooleanProperty("openSettingsAsActivity");
    }

    public static LiveMode getLiveMode() {
        // Only "partial", in any case, gives PARTIAL; an unset value or any other value gives
        // FULL. For example "Partial" gives PARTIAL and "none" gives FULL.
        return "partial".equalsIgnoreCase(AppData.getProperty("liveMode")) ? LiveMode.PARTIAL : LiveMode.FULL;
    }

    public static String allShowsTabletFlavor() {
        // Defaults to "grid" when unset; the smartphone flavor defaults to "list".
        return AppData.getProperty("allShowsTabletFlavor", "grid");
    }

    public static String allShowsSmartphoneFlavor() {
        return AppData.getProperty("allShowsSmartphoneFlavor", "list");
    }
}
