/*
 * Defines the namespaced string key-value contract that LocalStorage forwards to and that
 * SharedPreferencesRepositoryBase implements.
 */
package com.calletro.storage

interface StorageRepository {
    operator fun get(key: String, namespace: String): String?
    fun getNamespace(namespace: String): Map<String, *>?
    fun set(key: String, value: String?, namespace: String)
    fun set(pairs: Map<String, String>, namespace: String)
    fun remove(key: String, namespace: String)
    fun removeNamespace(namespace: String)
}
