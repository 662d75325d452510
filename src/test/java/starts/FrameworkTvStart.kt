package starts

import android.app.Activity
import android.content.Intent
import androidx.leanback.app.BrowseFragment
import com.calletro.genericapp.application.GenericApplication
import com.calletro.zapproot.datatype.APPageRow
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.PlatformServer

/**
 * The framework app's TV start: the platform stand-in, then GenericApplication on a television and the
 * framework app's leanback launcher (TvGenericIntroActivity), which loads the account and collections, fills
 * the TV screens manager and preloads the TV browse root, then opens TvMainActivity; the browse screen's header
 * rows and texts are printed and its screenshot goes to target/framework-tv-start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = GenericApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class FrameworkTvStart {
    @Test
    fun start() {
        val server = PlatformServer().start().pointAppAtIt()
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.queryIntentActivities(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER), 0)
            .first { it.activityInfo.name.startsWith("com.calletro.") }.activityInfo
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER).setClassName(app, launcher.name)
        @Suppress("UNCHECKED_CAST")
        val intro = Robolectric.buildActivity(Class.forName(launcher.name) as Class<Activity>, intent).setup().get()
        StartSupport.idleUntil(30_000) { shadowOf(intro).peekNextStartedActivity() != null }
        val next = shadowOf(intro).nextStartedActivity
        println("== intro opened ${next?.component?.className}")
        @Suppress("UNCHECKED_CAST")
        val main = Robolectric.buildActivity(Class.forName(next!!.component!!.className) as Class<Activity>, next).setup().get()
        StartSupport.idleUntil(30_000) { StartSupport.visibleTexts(main.window.decorView).size > 6 }
        StartSupport.idleFor(2_000)
        val browse = main.fragmentManager.findFragmentById(com.calletro.genericapp.R.id.content_frame) as BrowseFragment
        println("== browse header rows:")
        for (i in 0 until browse.adapter.size()) println("  " + (browse.adapter.get(i) as APPageRow).headerItem.name)
        StartSupport.report(main, "framework-tv-start", 1920, 1080)
        server.stop()
    }
}
