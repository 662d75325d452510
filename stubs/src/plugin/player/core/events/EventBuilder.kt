// Stand-in for plugin.player.core.events.EventBuilder (the player plugins' core library, not served): collects the
// values of one React Native event and builds its map.
package plugin.player.core.events

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap

class EventBuilder {
    private val values = LinkedHashMap<String, Any?>()

    fun put(key: String, value: Any?): EventBuilder {
        values[key] = value
        return this
    }

    fun build(): WritableMap {
        val map = Arguments.createMap()
        for ((key, value) in values) {
            when (value) {
                null -> map.putNull(key)
                is ReadableArray -> map.putArray(key, value)
                is ReadableMap -> map.putMap(key, value)
                is Boolean -> map.putBoolean(key, value)
                is Int -> map.putInt(key, value)
                is Number -> map.putDouble(key, value.toDouble())
                else -> map.putString(key, value.toString())
            }
        }
        return map
    }
}
