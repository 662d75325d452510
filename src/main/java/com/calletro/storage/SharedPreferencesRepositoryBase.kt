package com.calletro.storage

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.calletro.util.CryptoUtil

/**
 * Each namespace lives in its own SharedPreferences file named by getFileName, marked as persisted
 * by the NAMESPACE_NAME_TAG key, and listed in a registry file mapping namespace name to file
 * name.
 */
abstract class SharedPreferencesRepositoryBase(val context: Context) : StorageRepository {
    /**
     * In-memory cache of opened namespaces; guarded by synchronizing on this map.
     */
    private val namespaces: HashMap<String, SharedPreferences> = HashMap()
    private val registry: SharedPreferences by lazy { getPreferences(getRegistryName()) }

    /**
     * Reading a missing namespace creates and registers it as a side effect.
     */
    override operator fun get(key: String, namespace: String): String? {
        val shared = getOrCreateNamespace(namespace)
        return shared.getString(key, null)
    }

    // Constructs the file name of the SharedPreferences file for the namespace.
    // Subclasses may override this behavior to add some prefix to prevent collisions, either to
    // resolve an issue or to be consistent with other StorageRepository subclasses.
    open fun getFileName(namespace: String): String {
        // Hashing gives a fixed-length file name whatever characters the namespace contains.
        return CryptoUtil.md5(namespace)
    }

    // Returns the SharedPreferences backing the given namespace if the SharedPreferences file already
    // exists. If the file doesn't exist, then returns null.
    private fun getExistingNamespace(namespace: String): SharedPreferences? {
        // Unlike getOrCreateNamespace, this never writes, so a lookup of an unknown namespace
        // leaves nothing on disk.
        synchronized(namespaces) {
            // Check for a namespace SharedPreferences object cached in-memory, which would have the
            // advantage of being up-to-date.
            val existingSharedPreferences = namespaces[namespace]

            if (existingSharedPreferences == null) {
                // The namespace doesn't exist in-memory and is not a SharedPreferences reference
                // May or may not be on disk

                val namespaceFilename = getFileName(namespace)

                // Try to grab the namespace if it already exists
                val sharedPreferences = getPreferences(namespaceFilename)

                // Check to see if this namespace has actually been persisted to disk
                if (sharedPreferences.contains(NAMESPACE_NAME_TAG)) {
                    // This namespace is persisted
                    namespaces[namespace] = sharedPreferences
                    return sharedPreferences
                } else {
                    // This namespace isn't persisted
                    return null
                }

            } else {
                // The namespace exists in-memory as a SharedPreferences reference
                return existingSharedPreferences
            }

        }
    }

    /**
     * Returns null for a namespace never created; the map includes the NAMESPACE_NAME_TAG entry.
     */
    override fun getNamespace(namespace: String): Map<String, *>? {
        return getExistingNamespace(namespace)?.all
    }

    /**
     * Marks and registers a new namespace on first use, then caches it so later calls skip the
     * disk check.
     */
    fun getOrCreateNamespace(namespace: String): SharedPreferences {
        synchronized(namespaces) {
            // Check for a namespace SharedPreferences object cached in-memory, which would have the
            // advantage of being up-to-date.
            val existingSharedPreferences = namespaces[namespace]

            if (existingSharedPreferences == null) {
                // The namespace doesn't exist in-memory as a SharedPreferences reference

                val namespaceFilename = getFileName(namespace)

                // Try to grab the namespace if it already exists
                val sharedPreferences = getPreferences(namespaceFilename)

                // Check to see if this namespace has actually been persisted to disk
                if (!sharedPreferences.contains(NAMESPACE_NAME_TAG)) {
                    // This namespace isn't persisted, persist it, and note that the namespace was created

                    // Set the namespace_name
                    sharedPreferences.edit()
                        .putString(NAMESPACE_NAME_TAG, namespace)
                        .apply()

                    // Add the namespace to the registry
                    registry.edit()
                        .putString(namespace, namespaceFilename)
                        .apply()
                }

                namespaces[namespace] = sharedPreferences
                return sharedPreferences

            } else {
                // The namespace exists in-memory as a SharedPreferences reference
                return existingSharedPreferences
            }

        }
    }

    /**
     * Removing from a namespace that does not exist still creates it.
     */
    override fun remove(key: String, namespace: String) {
        return getOrCreateNamespace(namespace).edit().remove(key).apply()
    }

    /**
     * Drops the cache entry first, so a later call reopens the file and sees it as no longer
     * persisted.
     */
    override fun removeNamespace(namespace: String) {
        synchronized(namespaces) {
            // Remove an in-memory namespace
            namespaces.remove(namespace)

            // Remove the namespace from the registry
            registry.edit().remove(namespace).apply()

            // Delete the namespace SharedPreferences
            val namespaceFilename = getFileName(namespace)

            // Delete using the best means available for removing SharedPreferences files
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // Before API 24 the file cannot be deleted, so it is cleared, which also removes
                // the marker key.
                val sp = getPreferences(namespaceFilename)
                if (sp.contains(NAMESPACE_NAME_TAG)) {
                    sp.edit().clear().apply()
                }
            } else {
                // API 24+
                context.deleteSharedPreferences(namespaceFilename)
            }
        }
    }

    override fun set(key: String, value: String?, namespace: String) {
        getOrCreateNamespace(namespace).edit().putString(key, value).apply()
    }

    /**
     * All pairs go into one editor, so they are committed together in a single apply.
     */
    override fun set(pairs: Map<String, String>, namespace: String) {
        val shared = getOrCreateNamespace(namespace)
        val editor = shared.edit()
        for ((k, v) in pairs) {
            editor.putString(k, v)
        }
        editor.apply()
    }

    // Returns a new or existing SharedPreferences file with the given name.
    // Subclasses must implement this method, as the correct means for fetching SharedPreferences
    // varies by target API level or if it's a secure SharedPreferences.
    abstract fun getPreferences(file: String): SharedPreferences

    // Returns the file name to use for the SharedPreferences that keeps track of all the introduced
    // namespaces in this Storage Repository.
    // Subclasses must implement this method, if they don't then they'd risk key collisions with other
    // subclasses.
    abstract fun getRegistryName(): String

    companion object {
        // Namespace tag
        private const val NAMESPACE_NAME_TAG = ".namespace"

        private const val TAG = "SharedPreferencesRepositoryBase"
    }
}
