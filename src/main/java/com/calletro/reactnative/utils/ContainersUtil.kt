/*
 * Converts Kotlin maps and lists into React Native bridge containers, recursing so that nested
 * maps and lists become nested native maps and arrays. The two toRN overloads call each other: the
 * map overload hands lists to the list overload and the list overload hands maps back, and both
 * check types in the same order. Every number, whatever its Kotlin type, is stored as a double.
 * test converts a sample input and compares the result's string form with an expected string,
 * throwing on any difference.
 */
package com.calletro.reactnative.utils

import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap

object ContainersUtil {
    /**
     * Guarantees that the method for converting map objects to RN containers is fine
     */
    @Throws(Exception::class)
    fun test() {
        // Covers each supported kind: ints, floats, doubles, strings, a null value, and lists and
        // maps nested inside each other.
        val input =
            mapOf(
                "int" to 1,
                "float" to 2.0f,
                "double" to 2.0,
                "string" to "value",
                "null" to null,
                "map" to
                    mapOf(
                        "int" to 1,
                        "float" to 2.0f,
                        "double" to 2.0,
                        "string" to "value",
                        "array" to listOf(1, 1.0f, 1.0, "string"),
                    ),
                "array" to
                    listOf(
                        1,
                        1.0f,
                        1.0,
                        "string",
                        null,
                        mapOf(
                            "int" to 1,
                            "float" to 2.0f,
                            "double" to 2.0,
                            "string" to "value",
                        ),
                    ),
            )

        // Ints, floats and doubles all print as the same whole numbers here because each is stored
        // as a double, and keys appear in an order unlike the input's, so the match relies on the
        // native map's own ordering.
        val expectedOutput =
            "{ NativeMap: {" +
                "\"array\":[1,1,1,\"string\",null," +
                "{\"string\":\"value\",\"double\":2,\"float\":2,\"int\":1}]," +
                "\"map\":{" +
                "\"array\":[1,1,1,\"string\"]," +
                "\"string\":\"value\",\"double\":2,\"float\":2,\"int\":1}," +
                "\"null\":null," +
                "\"string\":\"value\",\"double\":2,\"float\":2,\"int\":1}" +
                " }"

        if (expectedOutput != toRN(input).toString()) {
            throw Exception("toRn output mismatch")
        }
    }

    fun toRN(map: Map<String, Any?>): WritableNativeMap {
        val nativeMap = WritableNativeMap()
        for ((key, value) in map) {
            when (value) {
                // Any value that is not null, Boolean, Number, String, List or Map, such as a Char
                // or a Set, makes the whole conversion throw.
                null -> nativeMap.putNull(key)
                is Boolean -> nativeMap.putBoolean(key, value)
                is Number -> nativeMap.putDouble(key, value.toDouble())
                is String -> nativeMap.putString(key, value)
                is List<*> -> nativeMap.putArray(key, toRN(value))
                is Map<*, *> -> nativeMap.putMap(key, toRN(value as Map<String, Any?>))
                else -> throw Exception("Unexpected type passed ${value.javaClass.canonicalName}")
            }
        }
        return nativeMap
    }

    @Throws(Exception::class)
    fun toRN(list: List<*>): WritableNativeArray {
        val array = WritableNativeArray()

        for (item in list) {
            when (item) {
                // Null items are pushed as null entries, so the positions of later items are kept.
                null -> array.pushNull()
                is Boolean -> array.pushBoolean(item)
                is Number -> array.pushDouble(item.toDouble())
                is String -> array.pushString(item)
                is List<*> -> array.pushArray(toRN(item))
                is Map<*, *> -> array.pushMap(toRN(item as Map<String, Any?>))
                else -> throw Exception("Unexpected type passed ${item.javaClass.canonicalName}")
            }
        }

        return array
    }
}
