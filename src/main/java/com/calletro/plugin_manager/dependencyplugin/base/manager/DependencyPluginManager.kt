/*
 * Keeps, for each sender plugin, the initiated plugins that receive its events because they share
 * its dependency type. initDependentPlugin builds an entry and removeReceiverPlugins drops it; a
 * sender's entry also goes once the sender is no longer otherwise reachable.
 */
package com.calletro.plugin_manager.dependencyplugin.base.manager

import com.calletro.plugin_manager.PluginManager
import com.calletro.plugin_manager.dependencyplugin.base.interfaces.ReceiverPlugin
import com.calletro.plugin_manager.dependencyplugin.base.interfaces.SenderPlugin
import com.calletro.plugin_manager.dependencyplugin.playerplugin.PlayerDependencyPluginManager
import java.util.WeakHashMap

open class DependencyPluginManager {
    /**
     * Weak keys keep no sender alive; every access locks on the map itself.
     */
    private val receiverMap = WeakHashMap<SenderPlugin, Collection<ReceiverPlugin>>()

    fun getReceiverPlugins(receiver: SenderPlugin): Collection<ReceiverPlugin>? {

        synchronized(receiverMap) {
            return receiverMap[receiver]
        }
    }

    fun initDependentPlugin(senderPlugin: SenderPlugin) {
        // A snapshot: plugins initiated later are missed until this runs again and replaces the
        // list.
        val pluginList = mutableListOf<ReceiverPlugin>()

        val pluginManager: PluginManager = PluginManager.getInstance()
        for (pluginEntry in pluginManager.allInitiatedPlugins) {
            val receivePlugin = pluginEntry.instance
            if (receivePlugin is ReceiverPlugin &&
                receivePlugin.getDependencyType() == senderPlugin.getDependencyType()
            ) {
                pluginList.add(receivePlugin)
            }
        }

        synchronized(receiverMap) {
            receiverMap[senderPlugin] = pluginList
        }
    }

    fun removeReceiverPlugins(receiver: SenderPlugin) {
        synchronized(receiverMap) {
            receiverMap.remove(receiver)
        }
    }

    fun triggerEvent(eventName: String, sender: SenderPlugin) {
        val pluginList = PlayerDependencyPluginManager.getReceiverPlugins(sender)
            // A sender with no list found there gets no delivery.
            pluginList?.forEach {
                it.receiveEvent(eventName, sender)
            }
    }
}
