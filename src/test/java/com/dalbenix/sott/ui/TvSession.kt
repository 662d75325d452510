package com.dalbenix.sott.ui

import com.dalbenix.sott.TvServers
import com.dalbenix.sott.database.AppDb
import com.dalbenix.sott.models.dms.DMSRequestModel
import com.dalbenix.sott.networking.KalturaServices
import com.dalbenix.sott.ui.splash.SplashRepository
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.enums.ApiStatus
import com.ralrirex.BaseClient.BaseClient
import com.ralrirex.BaseClient.BaseConfiguration
import com.ralrirex.BaseClient.BaseGateway
import com.ralrirex.BaseClient.BasePlatform
import org.robolectric.RuntimeEnvironment

/** What the splash and welcome screens leave behind: device config, config client and app config, anonymous session. */
object TvSession {
    fun start() {
        System.setProperty("tv.dms.url", TvServers.dms.serviceUrl())
        System.setProperty("tv.epg.url", TvServers.tvApi.epgUrl())
        System.setProperty("tv.ott.url", TvServers.ott.url())
        open(TvServers.config.url(), "udid-1")
    }

    /** The app's database outlives a test, open on an earlier test's files: each test opens its own, with no history or EPG. */
    fun freshDatabase() =
        AppDb::class.java.getDeclaredField("instance").apply { isAccessible = true }.let { (it.get(null) as AppDb?)?.close(); it.set(null, null) }

    /** Logged out, the device config and the app config stored, the config client set up and an anonymous session. */
    fun open(configUrl: String, udid: String) {
        val prefs = SharedPrefHelper.getInstance()
        // the preferences helper outlives a test: start each one logged out
        prefs.setUserLoggedIn(false)
        freshDatabase()
        // and the 2-second double-click guard, while the clock starts again with each test: the last click was 2 s ago
        AppCommonMethod::class.java.getDeclaredField("mLastClickTime").apply { isAccessible = true }
            .setLong(null, android.os.SystemClock.elapsedRealtime() - 2000)
        prefs.saveDmsResponse(SplashRepository().getDmsCall(
            DMSRequestModel("8.5.0", "DalbenixProd", 5031, "1.0.0", udid, "com.kaltura.dalbenix.atv", "STB")).blockingGet())
        BaseConfiguration.getInstance().clientSetup(BaseClient(BaseGateway.RALRIREX, configUrl, "",
            "key", "key", "tv", BasePlatform.android.name, false, udid))
        prefs.storeXppConfig(TvServers.await(SplashRepository().getXpConfig(null)))
        val login = TvServers.await(KalturaServices().callanonymousLogin(RuntimeEnvironment.getApplication())) {
            it.status != ApiStatus.LOADING
        }
        prefs.saveAnonymousKs(login.data!!.results!!.ks)
    }
}

/** An asset of the stand-in's catalogue, fetched as the details screens' callers fetch it. */
fun catalogueAsset(id: String, type: com.kaltura.client.enums.AssetReferenceType = com.kaltura.client.enums.AssetReferenceType.MEDIA): com.kaltura.client.types.Asset {
    var asset: com.kaltura.client.types.Asset? = null
    com.dalbenix.sott.ui.home.HomeFragmentRepository.getAssetDetail(id, type,
        object : com.dalbenix.sott.callbacks.CommonApiCallback<com.kaltura.client.types.Asset> {
            override fun onStart() {}
            override fun onSuccess(t: com.kaltura.client.types.Asset) { asset = t }
            override fun onFailure(code: String, message: String) { error("$code $message") }
        })
    TvServers.idleUntil { asset != null }
    return asset!!
}
