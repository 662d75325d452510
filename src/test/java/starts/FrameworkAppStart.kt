package starts

import android.app.Activity
import com.calletro.genericapp.activities.GenericIntroActivity
import com.calletro.genericapp.application.GenericApplication
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.PlatformServer

/**
 * The framework app's start: the platform stand-in, then GenericApplication with GenericIntroActivity through the
 * intro's loading to GenericMainFragmentActivity, whose texts (the side menu's items from the stand-in's
 * navigation collection and the home screen) are printed; the screenshot goes to target/framework-start.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FrameworkAppStart {
    @Test
    fun start() {
        val server = PlatformServer().start().pointAppAtIt()
        val intro = Robolectric.buildActivity(GenericIntroActivity::class.java).setup().get()
        var next: android.content.Intent? = null
        val opened = StartSupport.idleUntil(60_000) { next = shadowOf(intro).nextStartedActivity; next != null }
        println("== intro opened: ${next?.component?.className} ($opened)")
        @Suppress("UNCHECKED_CAST")
        val main: Activity = Robolectric.buildActivity(Class.forName(next!!.component!!.className) as Class<Activity>, next).setup().get()
        // as the user does with the toolbar's menu button: the side menu opens with the navigation items
        main.findViewById<androidx.drawerlayout.widget.DrawerLayout>(com.calletro.zapproot.R.id.drawer_layout)
            ?.openDrawer(androidx.core.view.GravityCompat.START, false)
        StartSupport.idleUntil(30_000) { StartSupport.visibleTexts(main.window.decorView).size > 2 }
        StartSupport.idleFor(2_000)
        StartSupport.report(main, "framework-start")
        server.stop()
    }
}
