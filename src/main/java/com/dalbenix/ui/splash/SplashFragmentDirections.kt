/*
 * Navigation actions out of the splash screen: one to the main screen that carries the app config
 * and an optional deep link as arguments, and one to the force-update screen with no arguments.
 */
package com.dalbenix.ui.splash

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalbenix.dalbenix.R
import com.dalbenix.model.AppConfig
import java.io.Serializable

class SplashFragmentDirections private constructor() {
  private data class ActionSplashToMain(
    val appConfig: AppConfig,
    val deepLink: Uri? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_splash_to_main

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
        val result = Bundle()
        // The checks run on the classes at run time: AppConfig goes in as a Parcelable if it is
        // one, otherwise as a Serializable, and otherwise building the arguments throws.
        if (Parcelable::class.java.isAssignableFrom(AppConfig::class.java)) {
          result.putParcelable("app_config", this.appConfig as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AppConfig::class.java)) {
          result.putSerializable("app_config", this.appConfig as Serializable)
        } else {
          throw UnsupportedOperationException(AppConfig::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Uri is Parcelable, so the first branch is the one taken; a null deep link is still put
        // under its key.
        if (Parcelable::class.java.isAssignableFrom(Uri::class.java)) {
          result.putParcelable("deepLink", this.deepLink)
        } else if (Serializable::class.java.isAssignableFrom(Uri::class.java)) {
          result.putSerializable("deepLink", this.deepLink as Serializable?)
        }
        return result
      }
  }

  companion object {
    /**
     * deepLink defaults to null, so callers without a link still get a deepLink entry, holding
     * null.
     */
    fun actionSplashToMain(appConfig: AppConfig, deepLink: Uri? = null): NavDirections =
        ActionSplashToMain(appConfig, deepLink)

    fun actionSplashFragmentToForceUpdateFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_splashFragment_to_forceUpdateFragment)
  }
}
