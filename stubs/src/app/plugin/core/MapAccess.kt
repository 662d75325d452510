// Stand-in for the framework vendor's plugin core (app.plugin.core, not served): typed reads from an entry map.
@file:JvmName("MapAccess")
package app.plugin.core

@Suppress("UNCHECKED_CAST")
fun getMap(source: Map<String, *>?, key: String): HashMap<String, Any?>? = (source?.get(key) as? Map<String, Any?>)?.let { HashMap(it) }

fun getString(source: Map<String, *>?, key: String): String? = source?.get(key)?.toString()
