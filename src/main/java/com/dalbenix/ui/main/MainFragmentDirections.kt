/*
 * Builds the navigation action that resets from the main fragment to the splash fragment, carrying
 * an optional uri argument. The companion factory is the only way to obtain one, since the
 * constructor and the action type are private. getArguments always puts "uri" in the bundle,
 * including when it is null.
 */
package com.dalbenix.ui.main

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dalbenix.dalbenix.R
import java.io.Serializable

class MainFragmentDirections private constructor() {
  private data class ActionMainFragmentResetToSplashFragment(
    val uri: Uri? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_mainFragment_reset_to_splashFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Uri::class.java)) {
          result.putParcelable("uri", this.uri)
        } else if (Serializable::class.java.isAssignableFrom(Uri::class.java)) {
          result.putSerializable("uri", this.uri as Serializable?)
        }
        return result
      }
  }

  companion object {
    fun actionMainFragmentResetToSplashFragment(uri: Uri? = null): NavDirections =
        ActionMainFragmentResetToSplashFragment(uri)
  }
}
