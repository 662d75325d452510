package com.calletro.session

import android.content.Context
import android.os.Build
import com.calletro.app.CustomApplication
import com.calletro.identityservice.UUIDUtil
import com.calletro.util.APDebugUtil
import com.calletro.util.AppContext
import com.calletro.util.AppData
import com.calletro.util.OSUtil
import com.calletro.util.asynctask.AsyncTaskListener
import com.calletro.util.serialization.SerializationUtils
import java.util.Observable
import java.util.Observer

/**
 * A class for managing a session of a user across several plugins.
 */
object SessionStorage {
    // general data
    const val ACCOUNT_ID: String = "accountId"

    const val ZAPP_ACCOUNT_ID: String = "zapp_account_id"

    const val ACCOUNTS_ACCOUNT_ID: String = "accountsAccountId"

    const val BUNDLE_ID: String = "bundleIdentifier"

    const val OS_TYPE: String = "os_type"

    const val LOCALE: String = "locale"

    const val COUNTRY: String = "country"

    const val LANGUAGE: String = "language"

    const val LANGUAGES: String = "languages"

    const val LANGUAGE_CODE: String = "languageCode"

    const val LANGUAGE_LOCALE: String = "languageLocale"

    const val COUNTRY_LOCALE: String = "countryLocale"

    const val UUID: String = "uuid"

    const val ADVERTISING_ID: String = "advertisingIdentifier"
    const val IS_RTL: String = "is_rtl"

    const val API_SECRET_KEY: String = "apiSecretKey"

    /**
     * The layout is "zapp", then a namespace, then a key mapped to a value. Only the "zapp" root
     * is ever read or written, and it starts with an empty default namespace.
     */
    @JvmField
    var session: MutableMap<String, MutableMap<String, MutableMap<String, String?>>> =
        mutableMapOf(
            "zapp" to mutableMapOf(DEFAULT_NAMESPACE to mutableMapOf()),
        )

    /**
     * Observable's setChanged is protected, so this subclass calls it itself
     */
    internal class MutableObservable : Observable() {
        /**
         * Marks the observable as changed so that the observers are always notified
         */
        override fun notifyObservers() {
            // Without setChanged, Observable.notifyObservers does nothing, so observers would
            // never be called.
            this.setChanged()
            super.notifyObservers()
        }
    }

    /**
     * Instance of an observable that is meant to listen to changes within the session storage.
     */
    @JvmField
    var changeEvent: Observable = MutableObservable()

    /**
     * Adds an observer
     *
     * @param observer The object you're observing
     */
    fun registerChanges(observer: Observer) {
        changeEvent.addObserver(
            observer,
        )
    }

    /**
     * Removes an observer
     *
     * @param observer The object you're removing from observing
     */
    fun unRegisterChanges(observer: Observer) {
        changeEvent.deleteObserver(
            observer,
        )
    }

    /**
     * Allows a notification to the observers about a value change.
     */
    fun notifyChange() {
        changeEvent.notifyObservers()
    }

    /**
     * Gets a value from the storage.
     *
     * @param key   The key of the desired value.
     * @param namespace The namespace of the desired value.
     * @return The stored value or null if no value found.
     */

    @JvmOverloads
    fun get(
        key: String,
        namespace: String = DEFAULT_NAMESPACE,
    ): String? = session["zapp"]?.get(namespace)?.get(key)

    /**
     * A null or blank namespace serializes the whole session, including the "zapp" root. An
     * unknown namespace yields "" rather than "{}".
     */
    @JvmOverloads
    fun getAll(namespace: String? = ""): String {
        var all = ""

        if (namespace.isNullOrBlank()) {
            all = SerializationUtils.toJson(session)
        } else if (session["zapp"]?.get(namespace) != null) {
            all = SerializationUtils.toJson(session["zapp"]?.get(namespace))
        }
        return all
    }

    /**
     * Sets a value to the storage.
     *
     * @param key       The key of the desired value.
     * @param value     The new value should be stored in the storage.
     * @param namespace The namespace of the desired value.
     */
    @JvmOverloads
    fun set(
        key: String,
        value: String?,
        namespace: String = DEFAULT_NAMESPACE,
    ) {
        // Creates the namespace on first write, so set works for any namespace. Observers are not
        // notified here; callers use notifyChange.
        if (session["zapp"]?.get(namespace) == null) {
            session["zapp"]?.set(namespace, mutableMapOf())
        }

        session["zapp"]?.get(namespace)?.set(key, value)
    }

    /**
     * Removes a value from the storage.
     *
     * @param key       The key of the desired value.
     * @param namespace The namespace of the desired value.
     */
    @JvmOverloads
    fun remove(
        key: String?,
        namespace: String? = DEFAULT_NAMESPACE,
    ) {
        // Removing from a namespace that does not exist does nothing.
        if (key != null) {
            val removedObject = session["zapp"]?.get(namespace)?.remove(key)
        }
    }

    /**
     * Sets a basic data to the storage.
     *
     * @param context must be a valid context
     */
    fun init(context: Context) {
        // Fills only the default namespace, which always exists from the initializer. The set
        // calls inside apply write straight to the namespace map, not through SessionStorage.set.
        session["zapp"]
            ?.get(DEFAULT_NAMESPACE)
            ?.apply {
                val appContext = AppContext.get()
                val locale = CustomApplication.getApplicationLocale()

                set(ACCOUNT_ID, AppData.getProperty(SessionStorage.ACCOUNT_ID))

                set(BUNDLE_ID, OSUtil.getBundleId())

                set(OS_TYPE, "android")

                set(PLATFORM, OSUtil.getPlatform())

                set(VERSION, OSUtil.getZappAppVersion())

                set(
                    CALLETRO2,
                    mapOf(
                        "broadcasterId" to AppData.getProperty("broadcasterId"),
                        "apiPrivateKey" to AppData.getProperty("apiPrivateKey"),
                    ).toString(),
                )

                set(
                    LOCALE,
                    mapOf(
                        "language" to locale.language,
                        "country" to locale.country,
                    ).toString(),
                )

                set(DEVICE_TYPE, if (OSUtil.isTablet()) "tablet" else "phone")

                set(DEVICE_WIDTH, OSUtil.getScreenWidth(appContext).toString())

                set(DEVICE_HEIGHT, OSUtil.getScreenHeight(appContext).toString())

                set(FAMILY_ID, AppData.getProperty("appFamilyId"))

                set(VERSION_NAME, OSUtil.getZappAppVersion())

                AppData.getApplicationStore().let { store ->
                    set(STORE, store.zappStore.toString())
                }

                set(VENDOR, Build.MANUFACTURER)

                set(MODEL, Build.MODEL)

                set(
                    APP_NAME,
                    context.applicationInfo.nonLocalizedLabel?.toString(),
                )

                set(APPLICATION_ENVIRONMENT, APDebugUtil.getIsInDebugMode().toString())

                set(IS_RTL, AppData.isRTL().toString())

                set(BUILD_VERSION, OSUtil.getAppVersionCode(context).toString())

                set(BUCKET_ID, AppData.getProperty("bucketId"))

                set(VERSION_ID, AppData.getProperty("zappVersionId"))

                set(SDK_VERSION, AppData.getProperty("ZappSdkVersion"))

                set(ZAPP_ACCOUNT_ID, AppData.getProperty("accountId"))

                set(
                    ACCOUNTS_ACCOUNT_ID,
                    AppData.getProperty(
                        "crossDomainAccountsId",
                    ),
                )

                // Both the locale and code keys hold the same normalized language.
                val languageCode = OSUtil.normalizeLanguageCode(locale.language)
                set(LANGUAGE_LOCALE, languageCode)
                set(LANGUAGE_CODE, languageCode)
                set(COUNTRY_LOCALE, locale.country)
                set(
                    LANGUAGES,
                    AppData.getAvailableLocalizations().joinToString(","),
                )

                set(
                    RIVERS_CONFIGURATION_ID,
                    AppData.getProperty("riversConfigurationId"),
                )
                set(API_SECRET_KEY, AppData.getProperty("apiPrivateKey"))

                // The advertising id arrives asynchronously, possibly after init has returned and
                // observers have been told once, so the callback notifies again. A null id or an
                // error leaves the key unset.
                OSUtil.getAdvertisingId(
                    appContext,
                    object : AsyncTaskListener<String?> {
                        override fun onTaskStart() = Unit

                        override fun onTaskComplete(advertisingId: String?) {
                            if (advertisingId != null) {
                                this@apply.set(ADVERTISING_ID, advertisingId)
                                notifyChange()
                            }
                        }

                        override fun handleException(e: Exception) = Unit
                    },
                )

                // When no UUID exists yet, one is generated but not stored in this session during
                // this init.
                val uuid = UUIDUtil.getUUID()
                if (uuid == null) {
                    UUIDUtil.setUUID()
                } else {
                    set(UUID, uuid)
                }
            }

        // Notifies once for the synchronous values. The advertising id may arrive later with its
        // own notification.
        changeEvent.notifyObservers()
    }

    /**
     * Default namespace key
     */
    const val DEFAULT_NAMESPACE: String = "calletro.v2"

    const val CALLETRO2: String = "calletro2"
    const val TAG: String = "SessionStorage"

    const val PLATFORM: String = "platform"
    const val VERSION: String = "ver"

    const val STORE: String = "store"

    const val REACT_NATIVE_PACKAGER_ROOT: String = "react_native_packager_root"

    const val PLUGIN_CONFIGURATION_URL: String = "plugin_configuration_url"
    const val REMOTE_CONFIGURATION_URL: String = "remote_configuration_url"
    const val RIVERS_URL: String = "rivers_url"

    const val VERSION_NAME: String = "version_name"
    const val FAMILY_ID: String = "app_family_id"
    const val DEVICE_TYPE: String = "deviceType"
    const val DEVICE_WIDTH: String = "deviceWidth"
    const val DEVICE_HEIGHT: String = "deviceHeight"
    const val VENDOR: String = "device_make"
    const val MODEL: String = "device_model"
    const val APP_NAME: String = "app_name"
    const val APPLICATION_ENVIRONMENT: String = "application_environment"

    const val BUCKET_ID: String = "bucket_id"
    const val VERSION_ID: String = "version_id"
    const val SDK_VERSION: String = "sdk_version"
    const val BUILD_VERSION: String = "build_version"
    const val STYLES_URL: String = "styles_url"
    const val RIVERS_CONFIGURATION_ID: String = "rivers_configuration_id"
}
