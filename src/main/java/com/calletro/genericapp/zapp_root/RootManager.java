/*
 * Creates, once per process, the root activity manager that lays out the app's top-level
 * navigation. The first call to rootActivityManager chooses the manager and gives it a
 * configuration map and the platform-backed menu loader. Every later call returns that same
 * object. Synchronization keeps two threads from building two managers.
 */
package com.calletro.genericapp.zapp_root;

import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.util.AppData;
import com.calletro.zapproot.RootActivityManager;
import com.calletro.zapproot.root_managers.SideMenuRootActivityManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's root navigation: the class named by the "zapp_root" plugin (with its configuration), else the side
 * menu configured from the app's properties; its menu data comes from the platform.
 */
public class RootManager {
    private static final String ROOT_PLUGIN_ID = "zapp_root";
    /**
     * The only app properties copied into the side menu's configuration when no root plugin
     * applies.
     */
    private static final String[] SIDE_MENU_KEYS = {
            SideMenuRootActivityManager.ConfigurationKeys.SIDE_MENU_UI_TAG,
            SideMenuRootActivityManager.ConfigurationKeys.SIDE_MENU_DISPLAY_SEARCH,
            SideMenuRootActivityManager.ConfigurationKeys.SIDE_MENU_SHOW_ICONS,
            SideMenuRootActivityManager.ConfigurationKeys.SIDE_MENU_RTL,
            SideMenuRootActivityManager.ConfigurationKeys.SIDE_MENU_FLAVOR};
    private static final RootManager instance = new RootManager();
    private RootActivityManager rootActivityManager;

    public static RootManager getInstance() {
        return instance;
    }

    public synchronized RootActivityManager rootActivityManager() {
        if (rootActivityManager == null) {
            Plugin plugin = PluginManager.getInstance().getPlugin(ROOT_PLUGIN_ID);
            // A plugin whose new instance is not a RootActivityManager is treated the same as
            // having no plugin.
            Object instance = plugin != null ? plugin.createNewInstance() : null;
            Map<String, String> configuration = new HashMap<>();
            if (instance instanceof RootActivityManager) {
                rootActivityManager = (RootActivityManager) instance;
                // The plugin's entries are copied into a fresh map, so the manager does not hold
                // the plugin's own map.
                configuration.putAll(plugin.configuration);
            } else {
                rootActivityManager = new SideMenuRootActivityManager();
                // Each key is stored with whatever AppData returns for it.
                for (String key : SIDE_MENU_KEYS) configuration.put(key, AppData.getProperty(key));
            }
            // Configuration and loader are both set before the first return, so no caller receives
            // an unconfigured manager.
            rootActivityManager.setConfiguration(configuration);
            rootActivityManager.setNavigationDataLoader(new CalletroNavigationDataLoader());
        }
        return rootActivityManager;
    }
}
