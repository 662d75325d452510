/*
 * Runs the TV app under Robolectric against five local servers: OTT, account, config, a
 * device-config server that maps service names to the others' URLs, and an EPG server built on the
 * OTT one. The addresses go into system properties and the device id and name into the settings
 * provider before any activity is built. start goes from the splash to the welcome activity, waits
 * for an anonymous session, then passes a HomeActivity to journey and the welcome activity to
 * pairing, in that order. Both helpers follow recorded start intents and build each activity by
 * hand.
 */
package starts

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.AbsListView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.dalbenix.sott.models.MenuModel
import com.dalbenix.sott.networking.RailCommonData
import com.dalbenix.sott.ui.ShadowStartActivities
import com.dalbenix.sott.ui.Ui2
import com.dalbenix.sott.ui.catalogueAsset
import com.dalbenix.sott.ui.introscreen.ui.IntroScreenActivity
import com.dalbenix.sott.ui.login.ActivationCodeActivity
import com.dalbenix.sott.ui.welcome.WelcomeActivity
import com.dalbenix.sott.utils.constants.SharedPrefConstants
import com.dalbenix.sott.ui.detailsPages.LinearDetailsActivity
import com.dalbenix.sott.ui.detailsPages.MovieDetailsActivity
import com.dalbenix.sott.ui.epg.EpgActivity
import com.dalbenix.sott.ui.home.HomeActivity
import com.dalbenix.sott.ui.login.MobileNumberActivity
import com.dalbenix.sott.ui.login.OtpCodeActivity
import com.dalbenix.sott.ui.login.QRCodeActivity
import com.dalbenix.sott.ui.player.PlayerActivity
import com.dalbenix.sott.ui.profile.ProfileFragment
import com.dalbenix.sott.ui.seemore.SeeMoreActivity
import com.facebook.internal.FacebookInitProvider
import com.kaltura.client.types.Asset
import com.kaltura.client.types.HouseholdDevice
import android.provider.Settings
import android.widget.VideoView
import com.dalbenix.sott.R
import com.dalbenix.sott.SookaApplication
import com.dalbenix.sott.utils.SharedPrefHelper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.AccountServer
import stubs.server.ConfigServer
import stubs.server.DmsServer
import stubs.server.OttServer
import stubs.server.TvApiServer

/**
 * The TV app's start: the OTT, account, config and device-config stand-ins, then SookaApplication and the
 * leanback launcher (the splash) through the splash video, the device-config fetch and the app config to the
 * welcome screen, which logs in anonymously; its texts are printed and its screenshot goes to
 * target/tv-start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = SookaApplication::class, qualifiers = "w960dp-h540dp-land-xhdpi", shadows = [ShadowStartActivities::class])
class TvAppStart {
    @Test
    fun start() {
        // start() returns the base server type, so the cast gets back OttServer for url().
        val ott = OttServer().start() as OttServer
        val account = AccountServer(ott.url()).start()
        val config = ConfigServer().start()
        // Image URLs are served by the OTT server, as are the splash image and thumbnails set
        // below.
        val dms = DmsServer(mapOf("ott" to ott.url(), "account" to account.url(), "config" to config.url(),
            "image" to ott.url())).start() as DmsServer
        System.setProperty("tv.dms.url", dms.serviceUrl())
        System.setProperty("tv.ott.url", ott.url())
        System.setProperty("tv.config.url", config.url())
        System.setProperty("tv.splash.image", ott.url() + "images/splash.png")
        System.setProperty("tv.thumbnail.url", ott.url())
        // Built on the OTT server, so the guide's entries come from the same data as the
        // catalogue.
        val epgCache = TvApiServer(ott).start() as TvApiServer
        System.setProperty("tv.epg.url", epgCache.epgUrl())

        val app = RuntimeEnvironment.getApplication()
        // Fixed device id and name, written before any activity reads them.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "atv-start-1")
        Settings.Global.putString(app.contentResolver, "device_name", "Start TV")
        // the manifest's providers start with the process on a device; Robolectric leaves them to the run
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.dalbenix.dalbenix.FacebookInitProvider")
        // the TV app's own leanback launcher entry (the manifest holds the framework app's too)
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
        val intent = Intent(launcher).setClassName(app, app.packageManager.queryIntentActivities(launcher, 0)
            .map { it.activityInfo.name }.first { it.startsWith("com.dalbenix.sott.") })
        @Suppress("UNCHECKED_CAST")
        val splash = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
            .setup().get()
        // The splash video plays to its end.
        shadowOf(splash.findViewById<VideoView>(R.id.splash_video_view)).onCompletionListener.onCompletion(null)
        StartSupport.idleUntil(30_000) { shadowOf(splash).peekNextStartedActivity() != null }
        val next = shadowOf(splash).nextStartedActivity
        println("== splash opened ${next.component?.className}")
        @Suppress("UNCHECKED_CAST")
        val welcome = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next)
            .setup().get()
        // A non-empty anonymous key means the welcome screen's anonymous login finished; the peek
        // below shows the activity it then recorded.
        val loggedIn = StartSupport.idleUntil(30_000) { SharedPrefHelper.getInstance().anonymousKs.isNotEmpty() }
        println("== anonymous session: $loggedIn, then ${shadowOf(welcome).peekNextStartedActivity()?.component?.className}")
        StartSupport.report(welcome, "tv-start", 1920, 1080)
        // HomeActivity is built from the intent welcome recorded after the anonymous login.
        journey(Robolectric.buildActivity(HomeActivity::class.java, shadowOf(welcome).nextStartedActivity).setup().get())
        pairing(welcome as WelcomeActivity, account as AccountServer)
        listOf(ott, account, config, dms, epgCache).forEach { it.stop() }
    }

    /** The viewer's way on from Home: log in, play, search, see more, the household's devices, log out. */
    private fun journey(home: HomeActivity) {
        // Waits, up to the default 20 s, for the head of the queue to name cls, then takes the
        // head whatever it names.
        fun <T : Activity> open(from: Activity, cls: Class<T>): T {
            StartSupport.idleUntil { shadowOf(from).peekNextStartedActivity()?.component?.className == cls.name }
            return Robolectric.buildActivity(cls, shadowOf(from).nextStartedActivity).setup().get()
        }
        // The movie details screen for a catalogue asset, started directly from home rather than
        // through a recorded intent.
        fun details(id: String) = Robolectric.buildActivity(MovieDetailsActivity::class.java,
            Intent(home, MovieDetailsActivity::class.java).putExtra("bundle_asset", catalogueAsset(id))).setup().get()
        StartSupport.idleUntil { home.findViewById<TextView>(R.id.title)!!.text.isNotEmpty() }
        StartSupport.report(home, "tv-home", 1920, 1080)
        // Clicks only after the button is shown and the title is filled in, so the asset has
        // loaded before the click.
        fun watch(details: MovieDetailsActivity): MovieDetailsActivity {
            val button = details.findViewById<View>(R.id.btn_watch_now)!!
            StartSupport.idleUntil { button.isShown && details.findViewById<TextView>(R.id.title)!!.text.isNotEmpty() }
            button.performClick()
            return details
        }
        // a guest who asks for a paid movie is sent to log in: phone number, then PIN
        val phone = open(watch(details("1002")), MobileNumberActivity::class.java)
        phone.findViewById<EditText>(R.id.et_phone_number)!!.setText("0521234567")
        StartSupport.report(phone, "tv-phone", 1920, 1080)
        phone.findViewById<View>(R.id.login_button)!!.performClick()
        val pin = open(phone, OtpCodeActivity::class.java)
        pin.findViewById<EditText>(R.id.et_otp)!!.setText("4826")
        StartSupport.report(pin, "tv-pin", 1920, 1080)
        pin.findViewById<View>(R.id.login_button)!!.performClick()
        // After the PIN is accepted, playback of the paid movie is attempted and the player shows
        // ERROR_FRAGMENT, whose title argument is printed.
        val paid = open(pin, PlayerActivity::class.java)
        println("== logged in: ${SharedPrefHelper.getInstance().userLoggedIn}")
        StartSupport.idleUntil { paid.supportFragmentManager.findFragmentByTag("ERROR_FRAGMENT")?.view != null }
        println("== paid movie: ${paid.supportFragmentManager.findFragmentByTag("ERROR_FRAGMENT")?.arguments?.getString("title")}")
        // Asset 1001 is the free one; after login, watch opens the player directly.
        val movie = watch(details("1001"))
        StartSupport.report(movie, "tv-details", 1920, 1080)
        val free = open(movie, PlayerActivity::class.java)
        // The spinner's visibility turning GONE marks playback as started.
        StartSupport.idleUntil { free.findViewById<View>(R.id.progress_bar)!!.visibility == View.GONE }
        println("== free movie playing: ${free.findViewById<TextView>(R.id.title)!!.text}, " +
            "spinner ${if (free.findViewById<View>(R.id.progress_bar)!!.visibility == View.GONE) "gone" else "still up"}")
        // onKeyUp is called directly with an INFO key-up event, which brings up the player's
        // controls for the screenshot.
        free.onKeyUp(KeyEvent.KEYCODE_INFO, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_INFO)) // a key shows the controls
        StartSupport.report(free, "tv-player", 1920, 1080)

        // The details activity is still usable after the player opened, so its My List button can
        // be tapped.
        val myList = movie.findViewById<TextView>(R.id.btn_my_list)!!
        val before = myList.text.toString()
        myList.performClick()
        // A change in the button's text marks the server's answer.
        StartSupport.idleUntil { myList.text.toString() != before }
        println("== my list: \"$before\" became \"${myList.text}\"")
        StartSupport.idleUntil { movie.supportFragmentManager.findFragmentByTag("snackbarFragment")?.view?.isShown == true }
        StartSupport.report(movie, "tv-snackbar", 1920, 1080)
        // Asset 500 is a free channel whose details show a day EPG fragment; 501, below, shows the
        // VIP prompt.
        val channel = Robolectric.buildActivity(LinearDetailsActivity::class.java,
            Intent(home, LinearDetailsActivity::class.java).putExtra("bundle_asset", catalogueAsset("500"))).setup().get()
        StartSupport.idleUntil { channel.supportFragmentManager.findFragmentByTag("EPG_FRAGMENT")?.view?.isShown == true }
        println("== channel day EPG: ${StartSupport.visibleTexts(channel.supportFragmentManager.findFragmentByTag("EPG_FRAGMENT")!!.requireView()).take(8)}")
        StartSupport.report(channel, "tv-channel", 1920, 1080)
        val paidChannel = Robolectric.buildActivity(LinearDetailsActivity::class.java,
            Intent(home, LinearDetailsActivity::class.java).putExtra("bundle_asset", catalogueAsset("501"))).setup().get()
        StartSupport.idleUntil { paidChannel.findViewById<TextView>(R.id.become_vip)!!.text.isNotEmpty() }
        StartSupport.report(paidChannel, "tv-paid-channel", 1920, 1080)

        val menu = home.findViewById<AbsListView>(R.id.menu_items)!!
        // Finds the position whose MenuModel name equals the string resource, waits until that
        // row's view exists, then calls the activity's item-click handler directly.
        fun menuItem(name: Int) {
            val position = (0 until menu.adapter.count).first { (menu.adapter.getItem(it) as MenuModel?)?.menuName == home.getString(name) }
            StartSupport.idleUntil { menu.childCount > position }
            home.onItemClick(menu, menu.getChildAt(position), position, 0)
        }
        menuItem(R.string.menu_epg)
        val guide = open(home, EpgActivity::class.java)
        val rows = guide.findViewById<android.widget.LinearLayout>(R.id.epg_rows)!!
        StartSupport.idleUntil { rows.childCount > 0 }
        println("== EPG guide: ${(0 until rows.childCount).map { StartSupport.visibleTexts(rows.getChildAt(it)).take(3) }}")
        menuItem(R.string.menu_search)
        StartSupport.idleUntil { home.supportFragmentManager.findFragmentByTag("SearchFragment")?.view != null }
        val search = home.supportFragmentManager.findFragmentByTag("SearchFragment")!!.requireView()
        // Taps the on-screen keys t, h and e, so the search text is "the".
        for (key in listOf(R.id.tv_t, R.id.tv_h, R.id.tv_e)) search.findViewById<View>(key)!!.performClick()
        val suggestions = search.findViewById<ListView>(R.id.suggestion_list_view)!!
        StartSupport.idleUntil { (suggestions.adapter?.count ?: 0) > 0 }
        println("== search \"the\": " + (0 until (suggestions.adapter?.count ?: 0)).map { (suggestions.adapter.getItem(it) as Asset).name })
        StartSupport.report(home, "tv-search", 1920, 1080)

        // A rail of two assets with totalCount 2, matching the bundle_total_size extra below.
        val rail = RailCommonData().apply { assets = arrayListOf(catalogueAsset("1001"), catalogueAsset("1002")); totalCount = 2 }
        val seeMore = Robolectric.buildActivity(SeeMoreActivity::class.java, Intent(home, SeeMoreActivity::class.java)
            .putExtra("bundle_asset", rail).putExtra("bundle_total_size", 2).putExtra("bundle_rail_type", "HORIZONTAL_LDS_LANDSCAPE")
            .putExtra("from_search", true).putExtra("search_text", "the")).setup().get()
        // Waits until a text containing "Harbour" is shown, which marks the assets as bound.
        StartSupport.idleUntil { StartSupport.visibleTexts(seeMore.window.decorView).any { it.contains("Harbour") } }
        println("== see more: ${StartSupport.visibleTexts(seeMore.window.decorView)}")

        menuItem(R.string.menu_profile)
        StartSupport.idleUntil { home.supportFragmentManager.findFragmentByTag("ProfileFragment")?.view != null }
        val profile = home.supportFragmentManager.findFragmentByTag("ProfileFragment") as ProfileFragment
        // Waits for the profile's child fragment with this tag to have a view, then returns that
        // view.
        fun pane(tag: String): View {
            StartSupport.idleUntil { profile.childFragmentManager.findFragmentByTag(tag)?.view != null }
            return profile.childFragmentManager.findFragmentByTag(tag)!!.requireView()
        }
        val devices = pane("ManageDeviceFragment").findViewById<ListView>(R.id.managedevice_list)!!
        // More than one device means the household list is loaded, not only this device.
        StartSupport.idleUntil { (devices.adapter?.count ?: 0) > 1 }
        fun names() = (0 until devices.adapter.count).map { (devices.adapter.getItem(it) as HouseholdDevice).name }
        println("== devices: ${names()}")
        StartSupport.report(home, "tv-profile", 1920, 1080)
        // Logout asks for confirmation; the OK in LogoutFragment completes it.
        profile.requireView().findViewById<View>(R.id.logout)!!.performClick()
        pane("LogoutFragment").findViewById<View>(R.id.ok_tv)!!.performClick()
        StartSupport.idleUntil { !SharedPrefHelper.getInstance().userLoggedIn }
        println("== logged out: ${!SharedPrefHelper.getInstance().userLoggedIn}")
        // a number with no account gets a QR code to sign up with
        val newcomer = Robolectric.buildActivity(MobileNumberActivity::class.java,
            Intent(home, MobileNumberActivity::class.java).putExtra("bundle_asset", catalogueAsset("1002"))).setup().get()
        newcomer.findViewById<EditText>(R.id.et_phone_number)!!.setText("0529999999")
        newcomer.findViewById<View>(R.id.login_button)!!.performClick()
        StartSupport.report(open(newcomer, QRCodeActivity::class.java), "tv-qr", 1920, 1080)
    }

    /** The welcome screen's sign-in: the pairing code, entered on the website; expired tokens, then a refused refresh. */
    private fun pairing(welcome: WelcomeActivity, account: AccountServer) {
        // Waits for any recorded intent, then takes it.
        fun next(from: Activity): Intent {
            StartSupport.idleUntil { shadowOf(from).peekNextStartedActivity() != null }
            return shadowOf(from).nextStartedActivity
        }
        // Intents left queued from the start are dropped, so next(welcome) returns the login
        // screen's intent.
        shadowOf(welcome).clearNextStartedActivities()
        welcome.launchLoginScreen(welcome.window.decorView)
        val intro = Robolectric.buildActivity(IntroScreenActivity::class.java, next(welcome)).setup().get()
        val pairing = Robolectric.buildActivity(ActivationCodeActivity::class.java, next(intro)).setup().get()
        val digits = listOf(R.id.code1, R.id.code2, R.id.code3, R.id.code4, R.id.code5, R.id.code6).map { pairing.findViewById<TextView>(it)!! }
        StartSupport.idleUntil { digits.all { it.text.isNotEmpty() } }
        StartSupport.report(pairing, "tv-pairing", 1920, 1080)
        // Posts the six shown digits and the user's number to the account server's activate form,
        // as the website would.
        val web = java.net.URL(account.url() + "activate").openConnection() as java.net.HttpURLConnection
        web.requestMethod = "POST"
        web.doOutput = true
        web.outputStream.use { it.write("code=${digits.joinToString("") { it.text }}&user=0521234567".toByteArray()) }
        println("== code entered on the website: ${web.responseCode}, then ${next(pairing).component?.className}")
        val prefs = SharedPrefHelper.getInstance()
        // The current refresh token is saved so it can be put back later, after refreshes have
        // replaced it.
        val spent = prefs.getAccessToken(SharedPrefConstants.EV_REFRESH_TOKEN)
        // Two hours pass on the account server, so the access token has expired when getUserInfo
        // runs.
        account.advanceClock(2 * 3600_000L) // the access token expires: the profile call refreshes it, then goes on
        pairing.getUserInfo()
        val first = next(pairing)
        println("== expired token: ${first.component?.className}, first time login ${first.getBooleanExtra("first time login", false)}")
        val home = Robolectric.buildActivity(HomeActivity::class.java, first).setup().get()
        // Two more hours, so the profile's calls need another refresh before vip_pack is filled
        // in.
        account.advanceClock(2 * 3600_000L)
        val profile = Ui2.openMenu(home, R.string.menu_profile, "ProfileFragment")
        StartSupport.idleUntil { profile.findViewById<TextView>(R.id.vip_pack)!!.text.isNotEmpty() }
        StartSupport.report(home, "tv-paired-profile", 1920, 1080)
        // The saved refresh token is put back, so the next refresh after the clock advance is
        // refused and the home screen records the intent read below.
        prefs.saveAccessToken(SharedPrefConstants.EV_REFRESH_TOKEN, spent)
        account.advanceClock(2 * 3600_000L)
        (home.supportFragmentManager.findFragmentByTag("ProfileFragment") as ProfileFragment).getActiveSubscription()
        println("== refused refresh: ${next(home).component?.className}, logged in ${prefs.userLoggedIn}")
    }
}
