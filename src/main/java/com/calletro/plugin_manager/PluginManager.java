/*
 * Builds and holds the app's plugin list, grouped by type, and hands out lazily created plugin
 * instances. On the first getInstance call the list is parsed from a bundled raw JSON resource.
 * When a remote configuration is stored in AppData, the list is narrowed to the remote entries
 * whose identifiers the bundled list also declares. Lookups go through initiatePlugin, which skips
 * disabled identifiers and caches one InitiatedPlugin per identifier, so repeated calls return the
 * same instance. The enable and disable methods share the disabledPlugins set with that path, and
 * the hook and scheme methods configure each instance before use.
 */
package com.calletro.plugin_manager;

import android.content.Context;
import android.util.Log;

import com.calletro.app.CustomApplication;
import com.calletro.plugin_manager.hook.ApplicationLoaderHookUpI;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Plugin manager
 * <p/>
 * Handles application plugin.
 *
 */
public class PluginManager {

    public final static String HAS_CHECKBOX = "1";
    public static final String TAG = PluginManager.class.getSimpleName();
    public static final String PLUGIN_IDENTIFIER_KEY = "identifier";
    public static final String REMOTE_PLUGIN_CONFIGURATIONS_KEY = "remote_plugin_configurations";

    /**
     * volatile so the double-checked lock in getInstance publishes a fully constructed manager to
     * other threads.
     */
    private static volatile PluginManager instance = null;

    /**
     * getPluginsMap returns this same object, which setPlugins clears and refills rather than
     * replaces.
     */
    private Map<Plugin.Type, List<Plugin>> pluginsMap;
    /**
     * Keyed by plugin identifier; entries survive a rebuild of pluginsMap and are dropped only by
     * disabling.
     */
    private Map<String, InitiatedPlugin> initializedPlugins = new ConcurrentHashMap<String, InitiatedPlugin>();


    private PluginManager() {
        if (pluginsMap == null) {
            initPluginsMap();
        }
    }

    public static PluginManager getInstance() {
        // The unlocked check avoids synchronizing once the manager exists; the second check stops
        // two threads that both saw null from building two managers.
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager();
                }
            }
        }
        return instance;
    }

    private void initPluginsMap() {
        List<Plugin> plugins = parsePlugins(getStaticConfigurationsJson());

        // An empty or absent remote value leaves the bundled list as it is.
        if (isRemoteConfigurationDefined()) {
            List<Plugin> remotePlugins = parsePlugins(getRemoteConfigurationsJson());

            // Remote entries replace bundled ones, so the remote configuration can only narrow the
            // set, never add plugins.
            plugins = intersectLists(plugins, remotePlugins);
        }

        setPlugins(plugins);
    }

    /**
     * Keeps each remote plugin whose identifier is in the bundled list, matched case-sensitively,
     * in remote order, with the remote object and its type and configuration. Example: bundled a,b
     * and remote b,c give [remote b]; a remote duplicate of b would be kept twice.
     */
    private List<Plugin> intersectLists(List<Plugin> staticPlugins, List<Plugin> remotePlugins) {
        List<Plugin> plugins = new ArrayList<Plugin>();
        Set<String> staticIds = new HashSet<String>();

        for (Plugin staticPlugin : staticPlugins) {
            staticIds.add(staticPlugin.identifier);
        }

        for (Plugin remotePlugin : remotePlugins) {
            if (staticIds.contains(remotePlugin.identifier)) {
                plugins.add(remotePlugin);
            }
        }

        return plugins;
    }

    private List<Plugin> parsePlugins(String configuration) {
        Parser parser = new Parser();
        return parser.parsePlugins(configuration);
    }

    private boolean isRemoteConfigurationDefined() {
        return StringUtil.isNotEmpty(AppData.getProperty(REMOTE_PLUGIN_CONFIGURATIONS_KEY, null));
    }

    private String getRemoteConfigurationsJson() {
        return AppData.getProperty(REMOTE_PLUGIN_CONFIGURATIONS_KEY, null);
    }

    private String getStaticConfigurationsJson() {
        int resourceId = OSUtil.getResourceIdentifier("plugin_configurations", "raw");
        return OSUtil.readRawTextFile(CustomApplication.getAppContext(), resourceId);
    }

    public void setRemotePluginConfiguration(String configuration) {
        // When this flag property is set, the stored remote configuration and the current map stay
        // untouched.
        if (AppData.getBooleanProperty("avoidRemotePluginConfigurationsFetching")) {
            return;
        }

        // Persisted before the rebuild so the next startup also intersects with it. Instances
        // already in initializedPlugins stay cached by identifier, so a plugin created earlier
        // keeps that instance and its earlier configuration.
        AppData.setProperty(REMOTE_PLUGIN_CONFIGURATIONS_KEY, configuration);

        initPluginsMap();
    }

    public void setPlugins(List<Plugin> plugins) {

        if (pluginsMap == null)
            pluginsMap = new HashMap<Plugin.Type, List<Plugin>>(Plugin.Type.values().length);
        else
            pluginsMap.clear();

        // Each type gets its own list in input order, so the first plugin of a type in the
        // configuration is the one getInitiatedPlugin(Type) picks.
        for (Plugin plugin : plugins) {
            List<Plugin> pluginsPerType = pluginsMap.get(plugin.type);

            if (pluginsPerType == null) {
                pluginsPerType = new ArrayList<Plugin>();
                pluginsMap.put(plugin.type, pluginsPerType);
            }

            pluginsPerType.add(plugin);
        }
    }

    /** Every configured plugin, of all types. */
    public List<Plugin> getAllPlugins() {
        List<Plugin> all = new ArrayList<Plugin>();
        if (pluginsMap != null) for (List<Plugin> plugins : pluginsMap.values()) all.addAll(plugins);
        return all;
    }

    public void clearPlugins() {
        pluginsMap.clear();
    }

    /**
     * Matches identifiers ignoring case and returns the first match in list order; null when the
     * type has no list or no match.
     */
    public Plugin getPlugin(Plugin.Type pluginType, String identifier) {
        List<Plugin> pluginsList = pluginsMap.get(pluginType);

        if (pluginsList != null) {
            for (Plugin plugin : pluginsList) {
                if (plugin.identifier.equalsIgnoreCase(identifier)) {
                    return plugin;
                }
            }
        }

        return null;
    }

    public Plugin getPlugin(String identifier) {
        // Types are searched in HashMap key order, so if two types share an identifier, which one
        // wins is not fixed.
        for (Plugin.Type pluginType : pluginsMap.keySet()) {
            Plugin plugin = getPlugin(pluginType , identifier);
            if (plugin != null) return plugin;
        }
        return null;
    }

    /**
     * Plugins that are disabled or whose createNewInstance gives null are left out, so the result
     * can be shorter than the list or empty, but never null.
     */
    public List<InitiatedPlugin> getInitiatedPlugins(Plugin.Type pluginType) {
        List<Plugin> pluginsList = pluginsMap.get(pluginType);
        List<InitiatedPlugin> outPut = new ArrayList<InitiatedPlugin>();

        if (pluginsList != null)
            for (Plugin plugin : pluginsList) {
                InitiatedPlugin initiatedPlugin = initiatePlugin(plugin);

                if (initiatedPlugin != null)
                    outPut.add(initiatedPlugin);
            }

        return outPut;
    }

    /**
     * Only the first plugin of the type is tried; if it is disabled or fails to instantiate, the
     * result is null even when later plugins of the type exist.
     */
    public InitiatedPlugin getInitiatedPlugin(Plugin.Type pluginType) {
        List<Plugin> pluginsList = pluginsMap.get(pluginType);
        Plugin currentPlugin = null;

        if (pluginsList != null && pluginsList.size() > 0) {
            currentPlugin = pluginsList.get(0);
        }

        InitiatedPlugin returnPlugin = null;

        if (currentPlugin != null) {
            returnPlugin = initiatePlugin(currentPlugin);
        }

        return returnPlugin;
    }

    /**
     * Unlike getPlugin, this compares identifiers case-sensitively and instantiates every enabled
     * plugin of every type while searching; a null identifier throws NullPointerException.
     */
    public InitiatedPlugin getInitiatedPlugin(String identifier) {
        for (InitiatedPlugin initiatedPlugin : getAllInitiatedPlugins()) {
            if (identifier.equals(initiatedPlugin.plugin.identifier))
                return initiatedPlugin;
        }

        return null;
    }

    /**
     * A non-empty id that matches no enabled plugin falls back to the first plugin of the type, so
     * the result may carry a different identifier than the one asked for.
     */
    public InitiatedPlugin getInitiatedPluginByIdOrType(String id, Plugin.Type type) {
        InitiatedPlugin initiatedPlugin = null;

        if (StringUtil.isNotEmpty(id)) {
            initiatedPlugin = getInitiatedPlugin(id);
        }

        if (initiatedPlugin == null) {
            initiatedPlugin = getInitiatedPlugin(type);
        }

        return initiatedPlugin;
    }

    /**
     * Checked before the cache in initiatePlugin, so disabling wins over an existing instance.
     */
    private final java.util.Set<String> disabledPlugins = java.util.Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    /**
     * A non-null identifier matches exactly across all types and the type argument is ignored; a
     * null identifier selects every plugin of that type.
     */
    private List<Plugin> pluginsWith(String identifier, Plugin.Type type) {
        List<Plugin> found = new ArrayList<Plugin>();
        for (List<Plugin> plugins : pluginsMap.values()) {
            for (Plugin plugin : plugins) {
                if (identifier != null ? identifier.equals(plugin.identifier) : plugin.type == type) found.add(plugin);
            }
        }
        return found;
    }

    /**
     * The result is false for an empty selection; when enabling, it also turns false if any plugin
     * fails to instantiate, though the others stay enabled. Disabling drops the cached instance,
     * so disabling b and then enabling it returns true with a fresh InitiatedPlugin for b.
     */
    private boolean setEnabled(List<Plugin> plugins, boolean enabled) {
        boolean result = !plugins.isEmpty();
        for (Plugin plugin : plugins) {
            if (enabled) {
                disabledPlugins.remove(plugin.identifier);
                if (initiatePlugin(plugin) == null) result = false;
            } else {
                disabledPlugins.add(plugin.identifier);
                initializedPlugins.remove(plugin.identifier);
            }
        }
        return result;
    }

    /** Makes the plugin available again (instance created); false when there is no such plugin or it can't be made. */
    public boolean enablePlugin(String identifier) {
        return setEnabled(pluginsWith(identifier, null), true);
    }

    /** Takes the plugin out of use until it is enabled again; false when there is no such plugin. */
    public boolean disablePlugin(String identifier) {
        return setEnabled(pluginsWith(identifier, null), false);
    }

    public boolean enableAllPlugins(Plugin.Type type) {
        return setEnabled(pluginsWith(null, type), true);
    }

    public boolean disableAllPlugins(Plugin.Type type) {
        return setEnabled(pluginsWith(null, type), false);
    }

    /**
     * Instantiates every enabled plugin as a side effect; order follows the HashMap iteration of
     * types, then list order.
     */
    public List<InitiatedPlugin> getAllInitiatedPlugins() {
        List<InitiatedPlugin> initiatedPluginsList = new ArrayList<InitiatedPlugin>();

        for (Map.Entry<Plugin.Type, List<Plugin>> entry : pluginsMap.entrySet()) {
            List<Plugin> pluginList = entry.getValue();

            if (pluginList != null) {
                for (Plugin plugin : pluginList) {
                    InitiatedPlugin initiatedPlugin = initiatePlugin(plugin);

                    if (initiatedPlugin != null)
                        initiatedPluginsList.add(initiatedPlugin);
                }
            }
        }

        return initiatedPluginsList;
    }

    /**
     * Returns null for disabled identifiers and for a null createNewInstance result; failures are
     * not cached, so a later call tries again.
     */
    private InitiatedPlugin initiatePlugin(Plugin currentPlugin) {
        if (disabledPlugins.contains(currentPlugin.identifier))
            return null;
        if (initializedPlugins.containsKey(currentPlugin.identifier))
            return initializedPlugins.get(currentPlugin.identifier);

        InitiatedPlugin returnPlugin = null;

        Object instance = currentPlugin.createNewInstance();

        if (instance != null) {
            returnPlugin = new InitiatedPlugin();
            returnPlugin.instance = instance;
            returnPlugin.plugin = currentPlugin;
            returnPlugin.configuration = currentPlugin.configuration;

            // Keyed by identifier alone, so plugins of different types with the same identifier
            // share one cached instance.
            initializedPlugins.put(currentPlugin.identifier, returnPlugin);
        }

        return returnPlugin;
    }

    public List<ApplicationLoaderHookUpI> getHookPluginList() {
        List<ApplicationLoaderHookUpI> hookPluginList = new ArrayList<>();

        try {

            List<InitiatedPlugin> initiatedPluginList = getInstance().getAllInitiatedPlugins();

            for (InitiatedPlugin initiatedPlugin : initiatedPluginList) {

                // A per-plugin try: an instance that is not an ApplicationLoaderHookUpI throws
                // ClassCastException here, is logged and skipped, and the rest still load.
                try {

                    // Boolean.parseBoolean is true only for "true" in any letter case; null or
                    // other text skips the plugin.
                    if(Boolean.parseBoolean(initiatedPlugin.plugin.isRequireStartupExecution)) {

                        ApplicationLoaderHookUpI hookPlugin = (ApplicationLoaderHookUpI) initiatedPlugin.instance;

                        hookPlugin.setPluginConfigurationParams(initiatedPlugin.configuration);

                        hookPluginList.add(hookPlugin);
                    }

                } catch (Exception e) {
                    APLogger.error(TAG, "failed to load Hook Plugin", e);
                }
            }

        } catch (Exception e) {
            APLogger.error(TAG, "loading all initiated plugins failure", e);
        }

        return hookPluginList;
    }

    public List<Plugin> getDataSourceProviders() {

        // Null when no data source provider is configured; the list is replaced, not updated, by
        // the next setPlugins.
        return pluginsMap.get(Plugin.Type.DATA_SOURCE_PROVIDER);

    }

    /**
     * An empty id handles every plugin of the type; otherwise identifiers compare ignoring case.
     * Returns false if nothing matched, none implements PluginSchemeI, or an exception stops the
     * loop.
     */
    public boolean handlePluginScheme(Context context, Plugin.Type pluginType, String id, Map<String, String> params) {

        boolean processed = false;

        try {

            PluginManager pluginManager = PluginManager.getInstance();
            List<InitiatedPlugin> initiatedPlugins =
                    pluginManager.getInitiatedPlugins(pluginType);

            for (InitiatedPlugin initiatedPlugin : initiatedPlugins) {

                if (StringUtil.isEmpty(id) ||
                        id.equalsIgnoreCase(initiatedPlugin.plugin.identifier)) {

                    // GenericPluginI is checked first, so an instance implementing both interfaces
                    // gets only the plugin model, not the configuration map.
                    if (initiatedPlugin.instance instanceof GenericPluginI) {
                        GenericPluginI genericPlugin = (GenericPluginI) initiatedPlugin.instance;
                        genericPlugin.setPluginModel(initiatedPlugin.plugin);
                    } else if (initiatedPlugin.instance instanceof PluginI) {
                        PluginI genericPlugin = (PluginI) initiatedPlugin.instance;
                        genericPlugin.setPluginConfigurationParams(initiatedPlugin.configuration);
                    }

                    if (initiatedPlugin.instance instanceof PluginSchemeI) {

                        // Every matching plugin handles the scheme; the last result is returned
                        processed = ((PluginSchemeI) initiatedPlugin.instance).handlePluginScheme(context, params);
                    }
                }

            }

        } catch (Exception e) {
            Log.e(TAG, "plugin " + id + " initialization failed", e);
        }

        return processed;
    }

    public Map<Plugin.Type, List<Plugin>> getPluginsMap() {
        return pluginsMap;
    }

    /**
     * A non-static inner class, so each instance holds a reference to the manager.
     */
    public class InitiatedPlugin {

        public Object instance;
        public Plugin plugin;

        @Deprecated
        public Map<String, String> configuration;

        /**
         * An unchecked cast: a wrong T shows up as ClassCastException where the caller uses the
         * result, not here.
         */
        public <T> T getInstance() {
            return (T) instance;
        }
    }

    public interface DefaultsBuilder {
        Plugin getDefaultPlugin(Plugin.Type pluginType);
    }

}
