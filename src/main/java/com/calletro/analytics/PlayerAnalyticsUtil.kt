/*
 * Forwards player lifecycle events to every initiated ANALYTICS plugin whose instance implements
 * PlayerAnalyticsAgent. Each public function fetches the agent list again from PluginManager,
 * calls the matching agent method on each agent in list order, then sends the event name and the
 * agents to APDebugUtil for display. No list is cached, so plugins initiated between calls are
 * picked up.
 */
@file:JvmName("PlayerAnalyticsUtil")

package com.calletro.analytics

import com.calletro.analytics.PlayerAnalyticsAgent.EventName
import com.calletro.plugin_manager.Plugin
import com.calletro.plugin_manager.PluginManager
import com.calletro.util.APDebugUtil

private fun getPlayerAnalyticsPlugins(): List<PlayerAnalyticsAgent> {
    var playerAnalyticsPlugins: List<PlayerAnalyticsAgent>

    // A NullPointerException while looking up plugins yields an empty list, so the event reaches
    // no agent but is still logged.
    try {
        val instances = PluginManager.getInstance()
            .getInitiatedPlugins(Plugin.Type.ANALYTICS)
        playerAnalyticsPlugins = instances.filterPlayerAnalyticsPlugins()
    } catch (e: NullPointerException){
        playerAnalyticsPlugins = ArrayList()
    }

    return playerAnalyticsPlugins
}


/**
 * Analytics plugins whose instance is not a PlayerAnalyticsAgent are dropped before the cast, so
 * the cast cannot fail.
 */
private fun List<PluginManager.InitiatedPlugin>.filterPlayerAnalyticsPlugins() =
        filter { it.instance is PlayerAnalyticsAgent }.map { it.instance as PlayerAnalyticsAgent }

private fun log(eventName: String,
        analyticAgents: List<PlayerAnalyticsAgent>) =
        APDebugUtil.displayAnalyticsEventData(AnalyticsAgentUtil.DataTypes.PLAYER_EVENT, analyticAgents, eventName, eventName)

fun init(player: Any, playerListener: Any) {
    val analyticAgents = getPlayerAnalyticsPlugins()
    analyticAgents.forEach {
        it.init(player, playerListener)
    }

    // Logging runs only after every agent has returned; if an agent throws, the event is not
    // logged.
    log(EventName.INIT.getName(), analyticAgents)
}

fun tearDown() {
    val analyticAgents = getPlayerAnalyticsPlugins()

    analyticAgents.forEach {
        it.tearDown()
    }

    log(EventName.TEAR_DOWN.getName(), analyticAgents)
}

fun startStreaming(url: String) {
    val analyticAgents = getPlayerAnalyticsPlugins()
    analyticAgents.forEach {
        it.startStreaming(url)
    }

    log(EventName.START_STREAMING.getName(), analyticAgents)
}

fun stopStreaming() {
    val analyticAgents = getPlayerAnalyticsPlugins()

    analyticAgents.forEach {
        it.stopStreaming()
    }

    log(EventName.STOP_STREAMING.getName(), analyticAgents)
}
