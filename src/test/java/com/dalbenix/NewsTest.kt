package com.dalbenix

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.dalbenix.dalbenix.R
import com.dalbenix.ui.MainActivity
import com.dalbenix.ui.main.MainFragment
import androidx.startup.InitializationProvider
import org.robolectric.Robolectric
import timber.log.Timber
import org.robolectric.android.controller.ActivityController
import starts.StartSupport
import stubs.server.NewsConfigServer

/** What the news app's tests share: one config server stand-in a sandbox, and the app started on it. */
object NewsTest {
    private val started: NewsConfigServer by lazy { NewsConfigServer().apply { start() } }

    /** This sandbox's server, with the app's URL settings (JVM-wide system properties) pointing at it. */
    val server: NewsConfigServer get() = started.useForApp()

    /** What the system does when the process starts: the androidx.startup provider runs the initializers. */
    fun startApp() {
        if (Timber.forest().isEmpty()) Robolectric.setupContentProvider(InitializationProvider::class.java, "com.dalbenix.dalbenix.androidx-startup")
    }

    fun launch(intent: Intent? = null): ActivityController<MainActivity> {
        startApp()
        server.minVersion = "40.0.0"
        server.failing = false
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /** Starts the app and runs it until the main screen shows its tabs. */
    fun launchMain(intent: Intent? = null): ActivityController<MainActivity> =
        launch(intent).also { c -> check(until { mainFragment(c.get()) != null && "Settings" in texts(c.get()) }) { "no main screen: ${current(c.get())} ${texts(c.get())}" } }

    fun until(timeoutMillis: Long = 20_000, done: () -> Boolean) = StartSupport.idleUntil(timeoutMillis, done)

    fun texts(activity: Activity): List<String> = StartSupport.visibleTexts(activity.window.decorView)

    fun current(activity: FragmentActivity): Fragment? =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    fun mainFragment(activity: FragmentActivity) = current(activity) as? MainFragment

    fun innerNav(activity: FragmentActivity) =
        (mainFragment(activity)!!.childFragmentManager.findFragmentById(R.id.main_host_fragment) as NavHostFragment).navController

    fun click(activity: Activity, text: String) {
        fun find(v: View): View? {
            if (v.visibility != View.VISIBLE) return null
            if (v is android.widget.TextView && v.text.toString() == text) return v
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        var view = find(activity.window.decorView) ?: error("no \"$text\" on screen")
        while (!view.isClickable && view.parent is View) view = view.parent as View
        view.performClick()
    }
}
