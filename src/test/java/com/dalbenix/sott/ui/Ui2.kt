/*
 * Sets up per-test servers for tests that need fresh state: prepare starts new OTT, account,
 * config and DMS servers, points the system properties at them, sets the device's ID and name, and
 * hands over to TvSession.open before configuring the account client from the stored DMS answer.
 * signIn adds a PIN login on top of prepare. The other helpers build assets from JSON, intents
 * carrying an asset, wait for a started activity and open a Home drawer item by its name.
 */
package com.dalbenix.sott.ui

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.provider.Settings
import android.view.View
import android.widget.AbsListView
import com.dalbenix.sott.R
import com.dalbenix.sott.TvServers
import com.dalbenix.sott.models.MenuModel
import com.dalbenix.sott.ui.home.HomeActivity
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.SharedPrefConstants
import com.kaltura.client.types.Asset
import com.fendavel.sott.usermanagment.EvergentBaseClient.EvergentBaseClient
import com.fendavel.sott.usermanagment.EvergentBaseClient.EvergentBaseConfiguration
import com.kaltura.client.utils.GsonParser
import com.facebook.internal.FacebookInitProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.AccountServer
import stubs.server.ConfigServer
import stubs.server.DmsServer
import stubs.server.OttServer

/** Fresh TV stand-ins for one test (the OTT one keeps households and sessions), with the app's device config and anonymous session. */
object Ui2 {
    /**
     * Used both as the device's Android ID and inside the UDID that signIn sets.
     */
    const val ANDROID_ID = "atv-test-1"
    lateinit var ott: OttServer
    lateinit var account: AccountServer

    fun prepare() {
        // Each call starts new servers; the lateinit fields are set only here, so reading them
        // before prepare throws.
        ott = OttServer().start() as OttServer
        account = AccountServer(ott.url()).start() as AccountServer
        val config = ConfigServer().start()
        // The DMS answer lists these addresses, with images served by the OTT server too.
        val dms = DmsServer(mapOf("ott" to ott.url(), "account" to account.url(), "config" to config.url(),
            "image" to ott.url())).start() as DmsServer
        System.setProperty("tv.dms.url", dms.serviceUrl())
        System.setProperty("tv.ott.url", ott.url())
        System.setProperty("tv.config.url", config.url())
        System.setProperty("tv.thumbnail.url", ott.url())
        // the EPG cache client is made once a run: the shared stand-in serves it
        System.setProperty("tv.epg.url", TvServers.tvApi.epgUrl())
        val app = RuntimeEnvironment.getApplication()
        // the manifest's providers start with the app on a device; Robolectric leaves them to the test
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.dalbenix.dalbenix.FacebookInitProvider")
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, ANDROID_ID)
        Settings.Global.putString(app.contentResolver, "device_name", "Test TV")
        // Clears any signed-in session an earlier test left behind.
        SharedPrefHelper.getInstance().saveAccessToken(SharedPrefConstants.USER_KS, "")
        // Uses this call's config server and the Android ID as the UDID.
        TvSession.open(config.url(), ANDROID_ID)
        val prefs = SharedPrefHelper.getInstance()
        // Reads the proxy address from the DMS response that TvSession.open just saved; each !!
        // throws if a part is missing.
        EvergentBaseConfiguration.getInstance().clientSetup(EvergentBaseClient(prefs.dmsResponse!!.params!!.apiProxyUrlEvergent!!, "41.0.69"))
    }

    /** [prepare], then the catalogue's user (0521234567) signed in with the PIN. */
    fun signIn() {
        prepare()
        val prefs = SharedPrefHelper.getInstance()
        prefs.setUserUDID("ATV_0521234567_$ANDROID_ID")
        // Awaits the first non-LOADING answer of the PIN login.
        val login = TvServers.await(com.dalbenix.sott.ui.login.LoginViewModel().loginWithPin(RuntimeEnvironment.getApplication(), "4826")) {
            it.status != com.dalbenix.sott.utils.enums.ApiStatus.LOADING }
        prefs.saveAccessToken(SharedPrefConstants.USER_KS, login.data!!.loginSession.ks)
        prefs.saveUserKal(login.data!!.user)
        prefs.setUserLoggedIn(true)
    }

    /**
     * Builds an Asset through Kaltura's GsonParser; name goes into the JSON unescaped, so it must
     * hold no quote or backslash. E.g. asset(1001, 600, ..., 6001) gives entryId "0_m1001" and one
     * DASH file with id 6001.
     */
    fun asset(id: Long, type: Int, name: String, fileId: Long): Asset = GsonParser.gson.fromJson(
        """{"objectType":"KalturaMediaAsset","id":$id,"type":$type,"name":"$name","entryId":"0_m$id",
           "mediaFiles":[{"objectType":"KalturaMediaFile","id":$fileId,"type":"DASH"}]}""", Asset::class.java)

    fun freeMovie() = asset(1001, 600, "The Quiet Harbour", 6001)
    fun paidMovie() = asset(1002, 600, "Northern Lights", 6002)

    /**
     * The cast picks the Parcelable overload of putExtra.
     */
    fun intent(cls: Class<out Activity>, asset: Asset): Intent =
        Intent(RuntimeEnvironment.getApplication(), cls).putExtra("bundle_asset", asset as Parcelable)

    /** Runs the main looper until [activity] starts another activity, which is returned. */
    fun nextStarted(activity: Activity): Intent {
        // Peeks so the loop leaves the intent in place; nextStartedActivity then removes and
        // returns it.
        TvServers.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity ?: error("nothing started")
    }

    /** Clicks Home's drawer item [name] and returns the view of the fragment it shows under [tag]. */
    fun openMenu(home: HomeActivity, name: Int, tag: String): View {
        val menu = home.findViewById<AbsListView>(R.id.menu_items)!!
        TvServers.idleUntil { menu.adapter != null && menu.adapter.count > 0 }
        // first throws NoSuchElementException if no item has the name's string.
        val position = (0 until menu.adapter.count).first { (menu.adapter.getItem(it) as MenuModel?)?.menuName == home.getString(name) }
        // getChildAt needs that row laid out, so this waits until it is.
        TvServers.idleUntil { menu.childCount > position }
        // Calls the activity's item listener directly rather than clicking the view.
        home.onItemClick(menu, menu.getChildAt(position), position, 0)
        TvServers.idleUntil { home.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        return home.supportFragmentManager.findFragmentByTag(tag)!!.requireView()
    }
}
