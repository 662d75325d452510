/*
 * Maps a component type to a plugin id string: the listed types give their enum name in lower
 * case, MATCH_BOX gives a fixed id, and every other type gives null.
 */
package com.calletro.genericapp.components.mappers

import com.calletro.genericapp.components.model.ComponentMetaData
import com.calletro.genericapp.components.model.ComponentMetaData.ComponentType.*

object PluginIdMapper {
    fun map(componentType : ComponentMetaData.ComponentType) : String? {
        return when (componentType) {
            // Example: FIXTURES_MOTORSPORT_CALENDAR maps to "fixtures_motorsport_calendar".
            STANDINGS,
            FIXTURES,
            LIVE_TICKER,
            SQUAD,
            TOP_PLAYER,
            TRANSFERS,
            LIVE_MATCH,
            INFO,
            STATS,
            FIXTURES_MOTORSPORT_CALENDAR,
            FIXTURES_MOTORSPORT_SCHEDULE,
            FIXTURES_TENNIS_CALENDAR,
            FIXTURES_TENNIS_GRAND_SLAM_CALENDAR -> componentType.name.lowercase()
            MATCH_BOX -> "MatchBox-ReactNative"
            else -> { null}
        }
    }
}
