/*
 * Declares the Hilt-enabled Application class at the root of the app's dependency injection.
 */
package com.dalbenix

import android.app.Application
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp(Application::class)
class MainApplication @Inject constructor() : Hilt_MainApplication()
