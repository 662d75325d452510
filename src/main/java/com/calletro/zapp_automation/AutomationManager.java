/*
 * Singleton that sets views' content descriptions as identifiers for test drivers, only while the
 * plugin manager has the automation plugin.
 */
package com.calletro.zapp_automation;

import android.view.View;

import com.calletro.plugin_manager.PluginManager;

/** UI-test automation: with the "zapp_automation" plugin, views get accessibility ids for test drivers. */
public class AutomationManager {
    private static final AutomationManager instance = new AutomationManager();

    public static AutomationManager getInstance() {
        return instance;
    }

    public boolean isPluginEnable() {
        return PluginManager.getInstance().getPlugin("zapp_automation") != null;
    }

    public void setAccessibilityIdentifier(View view, String identifier) {
        // The plugin is looked up on every call; null views are ignored.
        if (view != null && isPluginEnable()) {
            view.setContentDescription(identifier);
        }
    }
}
