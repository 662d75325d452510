/*
 * Stores the Plugin model passed to setPluginModel in a public nullable field, so passing null
 * clears it.
 */
package com.calletro.quickbrickplayerplugin

import com.calletro.plugin_manager.GenericPluginI
import com.calletro.plugin_manager.Plugin

class QuickBrickPlayerPlugin : GenericPluginI {

    var plugin: Plugin? = null

    override fun setPluginModel(p_pluginModel: Plugin?) {
        plugin = p_pluginModel
    }
}
