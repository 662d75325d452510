/*
 * Hosts the navigation graph in a single activity locked to portrait and right-to-left layout.
 * onCreate inflates the view binding, and onNewIntent checks it before reaching the nav host.
 * Analytics events are flushed when the activity is destroyed.
 */
package com.dalbenix.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavOptions
import androidx.navigation.findNavController

import com.cooladata.android.CoolaDataTracker
import com.dalbenix.dalbenix.R
import com.dalbenix.dalbenix.databinding.ActivityMainBinding

import dagger.hilt.android.AndroidEntryPoint

import timber.log.Timber

@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity() {
    private var binding: ActivityMainBinding? = null

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Storing the new intent makes later getIntent calls return it instead of the intent that
        // launched the activity.
        setIntent(intent)
        Timber.v("New Intent")
        // If an intent that is not launcher, reset to splash fragment.
        val categories = intent?.categories ?: emptySet<String>()
        if (!(categories.contains(Intent.CATEGORY_LAUNCHER))) {
            // With a null binding nothing navigates. popUpTo mainFragment inclusive removes
            // mainFragment and everything above it from the back stack before splash is pushed.
            binding?.apply {
                findNavController(R.id.nav_host_fragment).navigate(R.id.splashFragment, null, NavOptions.Builder().setPopUpTo(R.id.mainFragment, true).build())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        Timber.v("New Activity")
        setTheme(R.style.Theme_Dalbenix_MainActivity)
        window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
        binding = ActivityMainBinding.inflate(layoutInflater)
        binding?.let { setContentView(it.root) }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The orientation is overwritten before super runs, so the activity logs and handles every
        // change as portrait.
        newConfig.orientation = Configuration.ORIENTATION_PORTRAIT
        super.onConfigurationChanged(newConfig)
        Timber.v("Configuration = $newConfig")
    }

    override fun onDestroy() {
        super.onDestroy()
        CoolaDataTracker.flush()
    }
}
