package com.dalbenix.sott

import android.app.Application
import android.content.Context
import com.google.firebase.FirebaseApp
import com.jakewharton.threetenabp.AndroidThreeTen
import com.dalbenix.sott.utils.LocaleHelper
import com.dalbenix.sott.utils.SharedPrefHelper

class SookaApplication: Application() {

    private var activityReferences = 0
    private var isActivityChangingConfigurations = false

    companion object {
        fun getInstance(): SookaApplication {
                return sookaApplication
            }
        private lateinit var sookaApplication: SookaApplication
    }

    /**
     * Set during construction, before onCreate. Reading instance before the Application object
     * exists throws UninitializedPropertyAccessException.
     */
    init {
        sookaApplication = this
    }

    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)

        AndroidThreeTen.init(this)
    }


    override fun attachBaseContext(base: Context) {
        // Written on every start before LocaleHelper.onAttach runs, replacing any previously
        // stored language.
        SharedPrefHelper.getInstance(base).setAppLangName("he");
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

}
