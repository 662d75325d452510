package com.calletro.storage

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.calletro.util.APLogger

/**
 * Stores the same namespaces as the plain repository but in encrypted files, with "secure_"
 * prefixed file and registry names so the two never share a file.
 */
open class SecureSharedPreferencesRepository(context: Context) : SharedPreferencesRepositoryBase(context) {
    /**
     * Built lazily, so the key is only created or loaded on the first encrypted file open, not in
     * the constructor.
     */
    private val masterKeyAlias: MasterKey by lazy {
        val builder = MasterKey.Builder(context, TAG)
        builder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        builder.build()
    }

    /**
     * Only logs; construction still proceeds on older API levels.
     */
    init {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            APLogger.warn(
                TAG,
                "SecureSharedPreferencesRepository used on device with API level below 21, this is not officially supported."
            )
        }
    }

    // Just add the 'secure_' prefix to the file name so that insecure and secure repositories, so
    // they don't conflict.
    override fun getFileName(namespace: String): String = "secure_" + super.getFileName(namespace)

    /**
     * Every call opens the file through EncryptedSharedPreferences; the base class caches the
     * result per namespace so this runs once per namespace plus the registry.
     */
    override fun getPreferences(file: String): SharedPreferences {
        return EncryptedSharedPreferences.create(
            context,
            file,
            masterKeyAlias,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    // Just add the 'secure_' prefix to the registry name so that insecure and secure repositories
    // don't conflict.
    override fun getRegistryName(): String = "secure_namespace_registry"

    companion object {
        private const val TAG = "SecureSharedPreferencesRepository"
    }
}
