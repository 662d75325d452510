/*
 * Sets up the application object, which makes itself reachable through a static accessor, starts
 * Firebase and ThreeTen, and registers the reminder receiver. A lifecycle callback counts started
 * activities and keeps foregroundActivity on the latest started or resumed screen. It clears that
 * field when the count falls to zero, unless the stop came from a configuration change.
 */
package com.dalbenix.sott

import android.app.Activity
import android.app.Application
import android.content.IntentFilter
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.dalbenix.sott.utils.reminder.ReminderReceiver
import android.content.Context
import com.google.firebase.FirebaseApp
import com.jakewharton.threetenabp.AndroidThreeTen
import com.dalbenix.sott.utils.LocaleHelper
import com.dalbenix.sott.utils.SharedPrefHelper

class SookaApplication: Application() {

    /**
     * Counts activities between onActivityStarted and onActivityStopped; zero means no screen of
     * the app is started.
     */
    private var activityReferences = 0
    /**
     * Holds whether the last stopped activity was only being recreated, so that stop does not
     * clear foregroundActivity.
     */
    private var isActivityChangingConfigurations = false

    /** The started screen in front, for what is shown over it (the programme reminders). */
    var foregroundActivity: Activity? = null
        private set

    companion object {
        /**
         * Returns the instance stored by init; before any instance is constructed, the lateinit
         * field is unset and access throws.
         */
        fun getInstance(): SookaApplication {
                return sookaApplication
            }
        private lateinit var sookaApplication: SookaApplication
    }

    /**
     * Assigned during construction, so getInstance works even before onCreate runs.
     */
    init {
        sookaApplication = this
    }

    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)

        AndroidThreeTen.init(this)
        // The programme reminders' alarms (ReminderUtils) come back as this broadcast.
        ContextCompat.registerReceiver(this, ReminderReceiver(), IntentFilter("com.dalbenix.sott.MyIntent"),
            ContextCompat.RECEIVER_NOT_EXPORTED)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                activityReferences++
                foregroundActivity = activity
            }

            override fun onActivityStopped(activity: Activity) {
                isActivityChangingConfigurations = activity.isChangingConfigurations
                // The app leaves the foreground when its last started screen stops.
                if (--activityReferences == 0 && !isActivityChangingConfigurations) foregroundActivity = null
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            // Resuming also records the screen, so one returning to the front replaces the screen
            // recorded at start.
            override fun onActivityResumed(activity: Activity) { foregroundActivity = activity }
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }


    /**
     * The framework calls this before onCreate, so the language name "he" is stored on every
     * process start before the context is wrapped.
     */
    override fun attachBaseContext(base: Context) {
        SharedPrefHelper.getInstance(base).setAppLangName("he");
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

}
