/*
 * Routes namespaced reads, writes and removals to one of two StorageRepository instances held in
 * singleton state: a plain one and a secure one. init must run first. Until then, or for secure
 * calls when no secure repository was passed, each call does nothing and returns null. Every
 * method only forwards through a null-safe call, so results come straight from the chosen
 * repository.
 */
package com.calletro.storage

object LocalStorage {
    /**
     * Public and settable, so it can be swapped without init; the secure repository can only be
     * set through init.
     */
    var storageRepository: StorageRepository? = null

    private var secureStorageRepository: StorageRepository? = null

    @JvmOverloads
    fun init(
        repository: StorageRepository,
        secureStorageRepository: StorageRepository? = null
    ) {
        this.storageRepository = repository
        // Passing null clears any secure repository from an earlier init, so later secure calls
        // return null.
        this.secureStorageRepository = secureStorageRepository
    }

    /**
     * All methods default to the "calletro.v2" namespace, so callers passing no namespace share
     * one store.
     */
    @JvmOverloads
    fun get(key: String, namespace: String = "calletro.v2"): String? {
        // Null means either that init has not run or that the key is missing; callers cannot tell
        // which.
        return storageRepository?.get(key, namespace)
    }

    @JvmOverloads
    fun getNamespace(namespace: String = "calletro.v2"): Map<String, *>? {
        return storageRepository?.getNamespace(namespace)
    }

    @JvmOverloads
    fun getSecure(
        key: String,
        namespace: String = "calletro.v2"
    ): String? {
        return secureStorageRepository?.get(key, namespace)
    }

    @JvmOverloads
    fun getSecureNamespace(namespace: String = "calletro.v2"): Map<String, *>? {
        return secureStorageRepository?.getNamespace(namespace)
    }

    @JvmOverloads
    fun remove(key: String, namespace: String = "calletro.v2"): Unit? {
        // A null Unit? result means the call was skipped because no repository is set.
        return storageRepository?.remove(key, namespace)
    }

    @JvmOverloads
    fun removeNamespace(namespace: String = "calletro.v2"): Unit? {
        return storageRepository?.removeNamespace(namespace)
    }

    @JvmOverloads
    fun removeSecure(key: String, namespace: String = "calletro.v2"): Unit? {
        return secureStorageRepository?.remove(key, namespace)
    }

    @JvmOverloads
    fun removeSecureNamespace(namespace: String = "calletro.v2"): Unit? {
        return secureStorageRepository?.removeNamespace(namespace)
    }

    @JvmOverloads
    fun set(key: String, value: String?, namespace: String = "calletro.v2"): Unit? {
        return storageRepository?.set(key, value, namespace)
    }

    @JvmOverloads
    fun setSecure(
        key: String,
        value: String?,
        namespace: String = "calletro.v2"
    ): Unit? {
        return secureStorageRepository?.set(key, value, namespace)
    }

    @JvmOverloads
    fun set(pairs: Map<String, String>, namespace: String = "calletro.v2"): Unit? {
        return storageRepository?.set(pairs, namespace)
    }

    @JvmOverloads
    fun setSecure(
        pairs: Map<String, String>,
        namespace: String = "calletro.v2"
    ): Unit? {
        return secureStorageRepository?.set(pairs, namespace)
    }
}
