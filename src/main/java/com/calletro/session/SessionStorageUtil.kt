/*
 * Forwards get and set to SessionStorage, passing identifier as the namespace, so callers always
 * name one explicitly.
 */
package com.calletro.session

object SessionStorageUtil {
    @Suppress("unused")
    fun get(
        key: String,
        identifier: String,
    ): String? = SessionStorage.get(key, identifier)

    @Suppress("unused")
    fun set(
        key: String,
        value: String?,
        identifier: String,
    ) = SessionStorage.set(key, value, identifier)
}
