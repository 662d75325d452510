package starts

import android.app.Application
import android.content.Intent
import com.dalbenix.ui.MainActivity
import org.robolectric.RuntimeEnvironment
import androidx.startup.InitializationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.server.NewsConfigServer

/**
 * The news app's start: the config server stand-in, then the launcher activity through the splash to the
 * main screen, whose texts (the tab titles) are printed and whose screenshot goes to target/news-start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NewsAppStart {
    @Test
    fun start() {
        val server = NewsConfigServer()
        server.start()
        server.useForApp()
        // As the system does when the process starts: the androidx.startup provider runs the initializers.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.dalbenix.dalbenix.androidx-startup")
        val app: Application = RuntimeEnvironment.getApplication()
        // The one manifest holds the three apps' launchers: the news app's own is MainActivity.
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity::class.java)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val reached = StartSupport.idleUntil(60_000) { "Settings" in StartSupport.visibleTexts(activity.window.decorView) }
        StartSupport.idleFor(2_000)
        println("== main screen reached: $reached")
        StartSupport.report(activity, "news-start")
        server.stop()
    }
}
