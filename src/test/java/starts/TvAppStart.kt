package starts

import android.app.Activity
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

/**
 * The TV app's start: the OTT, account, config and device-config stand-ins, then SookaApplication and the
 * leanback launcher (the splash) through the splash video, the device-config fetch and the app config to the
 * welcome screen, which logs in anonymously; its texts are printed and its screenshot goes to
 * target/tv-start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = SookaApplication::class, qualifiers = "w960dp-h540dp-land-xhdpi")
class TvAppStart {
    @Test
    fun start() {
        val ott = OttServer().start() as OttServer
        val account = AccountServer(ott.url()).start()
        val config = ConfigServer().start()
        val dms = DmsServer(mapOf("ott" to ott.url(), "account" to account.url(), "config" to config.url(),
            "image" to ott.url())).start() as DmsServer
        System.setProperty("tv.dms.url", dms.serviceUrl())
        System.setProperty("tv.ott.url", ott.url())
        System.setProperty("tv.config.url", config.url())
        System.setProperty("tv.splash.image", ott.url() + "images/splash.png")

        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "atv-start-1")
        val intent = app.packageManager.getLeanbackLaunchIntentForPackage(app.packageName)!!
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
        val loggedIn = StartSupport.idleUntil(30_000) { SharedPrefHelper.getInstance().anonymousKs.isNotEmpty() }
        println("== anonymous session: $loggedIn, then ${shadowOf(welcome).peekNextStartedActivity()?.component?.className}")
        StartSupport.report(welcome, "tv-start", 1920, 1080)
        listOf(ott, account, config, dms).forEach { it.stop() }
    }
}
