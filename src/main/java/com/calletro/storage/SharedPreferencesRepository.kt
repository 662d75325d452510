/*
 * Stores namespaced strings in private-mode SharedPreferences files and keeps a registry of
 * namespaces in its own file. On construction, it moves data from a legacy "zapp" preferences file
 * into per-namespace files and then clears that legacy file.
 */
package com.calletro.storage

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.calletro.util.APLogger
import com.google.gson.Gson
import com.google.gson.JsonObject

class SharedPreferencesRepository(context: Context) : SharedPreferencesRepositoryBase(context) {
    init {
        // The base class is initialised before this runs, so its namespace cache is ready for
        // getOrCreateNamespace.
        migrate()
    }

    override fun getPreferences(file: String): SharedPreferences =
        context.getSharedPreferences(file, Context.MODE_PRIVATE)

    override fun getRegistryName(): String = "namespace_registry"

    // Migrate previous 'zapp' SharedPreferences to new SharedPreferencesRepository
    private fun migrate() {
        val defunctSharedPreferences = getPreferences("zapp")

        if (defunctSharedPreferences.all.isEmpty()) {
            return
        }

        for ((namespace, config) in defunctSharedPreferences.all) {
            // Each entry should be a JSON object string. Non-string entries are skipped but are
            // still cleared below.
            if (config !is String) {
                continue
            }

            try {
                APLogger.debug(TAG, "Migrating namespace $namespace")

                val namespaceStorage = getOrCreateNamespace(namespace)
                val namespaceStorageEditor = namespaceStorage.edit()

                // put each property of config into the namespace
                for ((property, value) in Gson().fromJson(config,
                                                          JsonObject::class.java).entrySet()) {
                    // Values that are not JSON primitives make asString throw. The catch then
                    // skips apply, so none of this namespace's properties are written.
                    namespaceStorageEditor.putString(property,
                                                     value.asString) // assumes all things are strings, which is probably true
                }

                namespaceStorageEditor.apply()
            } catch (e: Exception) {
                APLogger.error(TAG, "Failed to migrate namespace $namespace", e)
                e.printStackTrace()
            }
        }

        // delete 'zapp' and its contents
        defunctSharedPreferences.edit().clear().apply()

        // deleteSharedPreferences exists only from API 24. On older versions, the cleared, empty
        // file stays on disk.
        if (Build.VERSION.SDK_INT >= 24) {
            context.deleteSharedPreferences("zapp")
        }
    }

    companion object {
        private const val TAG = "SharedPreferencesRepository"
    }
}
