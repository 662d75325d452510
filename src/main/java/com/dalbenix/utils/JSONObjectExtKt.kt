/*
 * Converts org.json objects and arrays into Kotlin maps and lists, recursing into nested objects
 * and arrays. Strings held directly by the receiver pass through stringModifier.
 */
@file:JvmName("JSONObjectExtKt")

package com.dalbenix.utils

import org.json.JSONArray
import org.json.JSONObject

fun JSONObject.asMap(stringModifier: (String) -> Any? = { it }): Map<String, Any?> =
    keys().asSequence().mapNotNull { key ->
        when (val value = get(key)) {
            null -> null
            is JSONObject -> key to value.asMap()
            is JSONArray -> key to value.asList()
            is String -> key to stringModifier(value)
            else -> key to value
        }
    }.toMap()

/**
 * Indices run from 0 until length(), so an empty array gives an empty list.
 */
fun JSONArray.asList(stringModifier: (String) -> Any? = { it }): List<Any> =
    (0 until length()).mapNotNull {
        when (val value = get(it)) {
            null -> null
            is JSONArray -> value.asList()
            is JSONObject -> value.asMap()
            is String -> stringModifier(value)
            else -> value
        }
    }
