/*
 * Collects the React Native package names declared by the plugins of an injected PluginManager and
 * passes them to PackagesExtractor to obtain ReactPackage instances. inject must run first; until
 * then pluginManager is null and the name list comes back empty.
 */
package com.calletro.reactnative.utils

import com.calletro.plugin_manager.Plugin
import com.calletro.plugin_manager.PluginManager
import com.facebook.react.ReactPackage

class ReactNativePackagesUtils {
    @JvmField
    var pluginManager: PluginManager? = null

    fun inject(pluginManager: PluginManager) {
        this.pluginManager = pluginManager
    }

    fun getAllReactNativePackageNames(): List<String> {
        val reactNativePackages = mutableListOf<String>()

        pluginManager
            ?.pluginsMap
            ?.values
            ?.filter { it.isNotEmpty() }
            ?.forEach { pluginGroup ->
                pluginGroup
                    .filter { it.isRNPlugin }
                    .forEach { plugin ->
                        plugin.reactPackages.forEach { packageName ->
                            if (!reactNativePackages.contains(packageName)) {
                                // The contains check drops duplicates while keeping the order in
                                // which names are first met, e.g. plugins declaring [a, b] and [b,
                                // c] give [a, b, c].
                                reactNativePackages += packageName
                            }
                        }
                    }
            }

        return reactNativePackages
    }

    fun getPackagesFromPluginConfiguration(): List<ReactPackage> {
        val packagesExtractor = PackagesExtractor()
        val extractedRNPackages =
            packagesExtractor.getReactPackagesForNames(getAllReactNativePackageNames())

        return extractedRNPackages
    }
}
