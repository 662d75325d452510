/*
 * Builds the entries of a debug menu, each a labelled action or a submenu of actions that works on
 * the injected activity, the background behaviour manager, the full-screen quota provider or
 * static debug settings. The list is built once per instance, and its lambdas keep the constructor
 * objects they capture. Two private helpers back the log viewer entry and the deep link entry.
 */
package com.dalbenix.ui.debug

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.dalbenix.ads.FullScreenQuotaProvider
import com.dalbenix.lifecycle.BackgroundBehaviourManager
import com.dalbenix.dalbenix.R
import com.dalbenix.ui.MainActivity
import com.dalbenix.ui.splash.SplashFragment
import com.dalbenix.ui.webView.WebViewFragment
import com.dalbenix.utils.LogRecorder
import com.dalbenix.utils.hide
import com.dalbenix.utils.show
import javax.inject.Inject
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class DebugMenuOptions @Inject constructor(
    val activity: Activity,
    private val backgroundManager: BackgroundBehaviourManager,
    var fullScreenQuotaProvider: FullScreenQuotaProvider,
) : DebugMenuHelper() {
    val options = listOf(
        does("Crash me") {
            // The throw runs on the main looper 100 ms later, outside the menu's own call stack,
            // so nothing around the menu action catches it.
            Handler(Looper.getMainLooper()).postDelayed(
                { throw (RuntimeException("Deliberate crash from debug menu")) },
                100
            )
        },
        does(
            "Launch Deep Link",
            delayed(100) { broadcastUrl(System.getProperty("news.debug_deeplink", "https://next.deeplink.example/")) }
        ),
        opens(
            "Errors",
            does("Show Recoverable Error dialog") {
                // Passes true here and false in the fatal entry below, matching the two labels;
                // the trailing lambda is empty, so closing the dialog runs nothing extra from this
                // menu.
                SplashFragment.displayFailureErrorDialog(activity, true) {}
            },
            does("Show Fatal Error dialog") {
                SplashFragment.displayFailureErrorDialog(activity, false) {}
            }
        ),
        opens(
            "Ads",
            does("Exhaust quota") { fullScreenQuotaProvider.debugSession(0) },
            does("Infinite quota") { fullScreenQuotaProvider.debugSession(Int.MAX_VALUE) },
        ),
        opens(
            "Background Behaviour",
            does("Ad after 10Sec") {
                // The lambda's receiver is the current settings object, and copy replaces only
                // timeToShowAd, keeping every other field as it was.
                backgroundManager.update {
                    copy(
                        timeToShowAd = 10.toDuration(DurationUnit.SECONDS)
                    )
                }
            },
            does("Reset after 10Sec") {
                backgroundManager.update {
                    copy(
                        timeToResetView = 10.toDuration(DurationUnit.SECONDS)
                    )
                }
            },
        ),
        opens(
            "Advanced",
            does("UserAgent - browser") {
                // This is a shared static field, so the choice lasts until another entry or other
                // code sets it again.
                WebViewFragment.Debug.forceUserAgent =
                    WebViewFragment.Debug.UserAgentType.Browser
            },
            does("UserAgent - App") {
                WebViewFragment.Debug.forceUserAgent =
                    WebViewFragment.Debug.UserAgentType.Normal
            }
        ),
        does("Logger") {
            openDebugLog()
        }
    )

    private fun openDebugLog() {
        // The log is captured when the entry is chosen and handed to the new fragment.
        val fragment = LogFragment.withLog(LogRecorder.snapShot())
        // The overlay is shown on ON_START and hidden on ON_STOP; if the activity has no
        // debug_overlay view, nothing happens.
        fragment.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_START) activity.findViewById<View>(R.id.debug_overlay)
                    ?.show()
                if (event == Lifecycle.Event.ON_STOP) activity.findViewById<View>(R.id.debug_overlay)
                    ?.hide()
            }
        })

        (activity as FragmentActivity)
            .supportFragmentManager
            .beginTransaction()
            .add(R.id.debug_overlay, fragment, "DebugLog")
            .addToBackStack("DebugLog")
            .commit()
    }

    /**
     * Started as a deep link into MainActivity, which takes it as a new intent.
     */
    private fun broadcastUrl(url: String) {
        activity.startActivity(
            Intent(Intent.ACTION_VIEW).setClass(activity, MainActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setData(Uri.parse(url))
        )
    }
}
