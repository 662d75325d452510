/*
 * Loads remote start-up data: localization strings, the plugin configuration and the list of
 * available languages. initialize does nothing when offline; otherwise it runs loadAll on the IO
 * scheduler and always completes, logging any error. loadAll starts the three loaders together. It
 * persists AppData only after all three complete, so the first error ends the merge and the save
 * is skipped.
 */
package com.calletro.zapp.quickbrick.loader

import android.content.Context
import android.content.pm.PackageManager
import com.calletro.loader.json.APPluginsLoader
import com.calletro.plugin_manager.PluginManager
import com.calletro.util.APConnectivity
import com.calletro.util.APLogger
import com.calletro.util.AppData
import com.calletro.util.OSUtil
import com.calletro.util.asynctask.AsyncTaskListener
import com.calletro.util.server.ConnectionManager
import com.calletro.zapp.model.APAppMetaData
import gateway.base.localization.api.LocalizationServer
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

typealias DataSet = Map<String, String>

object DataLoader {

    @JvmStatic
    fun initialize(context: Context):Completable {
        // When offline, an already completed Completable is returned, so nothing is fetched and
        // AppData is not persisted.
        if (!APConnectivity.isConnected(context)) {
            return Completable.complete()
        }
        // The async work holds only the application context, so the caller's Context, such as an
        // Activity, is not kept by it.
        val appContext = context.applicationContext
        return Completable.create { o ->
            DataLoader.loadAll(appContext)
                    .subscribeOn(Schedulers.io())
                    // errors are only logged, initialization always completes
                    .onErrorComplete { throwable ->
                        APLogger.error(TAG, "DataLoader initialize error", throwable)
                        return@onErrorComplete true
                    }
                    .subscribe {
                        o.onComplete()
                    }
        }
    }

    fun loadAll(context: Context): Completable {
        return Completable.mergeArray(
                loadLocalizations(),
                loadPlugins(context),
                applyLanguages())
                .doOnComplete { AppData.persistAppData(context) }
    }

    fun loadPlugins(context: Context): Completable {
        return Completable.create { emitter ->
            APPluginsLoader(context, object : AsyncTaskListener<String> {

                override fun onTaskStart() {}

                // A null response still completes this loader, and PluginManager's plugin
                // configuration is left unchanged.
                override fun onTaskComplete(response: String?) {
                    if(response != null){
                        val manager = PluginManager.getInstance()
                        manager.setRemotePluginConfiguration(response)
                    }
                    emitter.onComplete()
                }

                override fun handleException(e: Exception) {
                    emitter.onError(e)
                }
            }).doQuery()
        }
    }

    fun loadLocalizations():Completable {
        return Completable.create { emitter ->
            LocalizationServer(buildAppMetaData()).data
                    .subscribe({ map: DataSet? ->
                        if (map != null) {
                            // The map is copied into a new HashMap before AppData receives it.
                            AppData.setLocalizationStrings(HashMap(map))
                            emitter.onComplete()
                        }
                    }, { t: Throwable ->
                        // the error ends this loader
                        APLogger.error(TAG, "loadLocalization failed", t)
                        emitter.onError(t)
                    })
        }
    }

    fun applyLanguages(): Completable {
        // fromAction runs the blocking GET and the parsing on the subscribing thread, which is the
        // IO scheduler when called through initialize.
        return Completable.fromAction {
            val json = ConnectionManager.doGet(buildRemoteConfigUrl(), null)
            APLogger.debug(TAG, "remote_configurations data loaded " + json)
            // Malformed JSON or a missing localizations object throws JSONException, which
            // fromAction turns into an error of this Completable.
            val root = JSONObject(json)
            val localizations = root.getJSONObject("localizations")
            // Only the key names are kept, so {"localizations":{"en":{},"de":{}}} yields [en, de],
            // in the order JSONObject returns its keys.
            val languagesSequence = localizations.keys().asSequence()
            AppData.setAvailableLocalizations(languagesSequence.toList())
        }
    }

    fun buildRemoteConfigUrl(): String {
        try {
            val url = APAppMetaData.buildUrl(REMOTE_CONFIGURATIONS, REMOTE_CONFIGURATIONS_JSON)
            APLogger.debug(TAG, "remote_configurations url " + url)
            return url
        } catch (e: PackageManager.NameNotFoundException) {
            // Because this runs inside applyLanguages' action, the wrapped Throwable becomes an
            // error of that Completable.
            throw Throwable("Failed to build remote_configurations url", e)
        }
    }

    fun buildAppMetaData(): APAppMetaData {
        val appMetaData = APAppMetaData()
        appMetaData.setBundle_identifier(OSUtil.getBundleId())
        val store = AppData.getApplicationStore()
        appMetaData.setStore(store.getZappStore())
        appMetaData.setVersion(OSUtil.getZappAppVersion())
        // Falls back to "en" when AppData holds no locale; otherwise the value comes from
        // OSUtil.reverseJavaLocale.
        val language = if (AppData.getLocale() != null) OSUtil.reverseJavaLocale() else "en"
        appMetaData.setLanguage(language)
        return appMetaData
    }

    private const val TAG = "DataLoader"
    private const val REMOTE_CONFIGURATIONS = "remote_configurations"
    private const val REMOTE_CONFIGURATIONS_JSON = "remote_configurations.json"
}
