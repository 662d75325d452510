/*
 * Builds the navigation directions that leave the settings root screen. Two of them carry only an
 * action id; the web view direction also puts a ScreenNavModel.WebPage into the argument bundle
 * under the key "nav_args".
 */
package com.dalbenix.ui.settings

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalbenix.model.ScreenNavModel
import com.dalbenix.dalbenix.R
import java.io.Serializable

class SettingsRootFragmentDirections private constructor() {
  private data class ActionSettingsRootFragmentToWebViewFragment(
    val navArgs: ScreenNavModel.WebPage
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_settings_root_fragment_to_webViewFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
        val result = Bundle()
        // The packing method depends on the declared WebPage class, not on the runtime object.
        // Parcelable is tried first, then Serializable. A class that is neither makes getArguments
        // throw instead of returning a bundle.
        if (Parcelable::class.java.isAssignableFrom(ScreenNavModel.WebPage::class.java)) {
          result.putParcelable("nav_args", this.navArgs as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ScreenNavModel.WebPage::class.java)) {
          result.putSerializable("nav_args", this.navArgs as Serializable)
        } else {
          throw UnsupportedOperationException(ScreenNavModel.WebPage::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun actionSettingsRootFragmentToSettingsPushFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settings_root_fragment_to_settings_push_fragment)

    fun actionSettingsRootFragmentToDebugMenuFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settings_root_fragment_to_debugMenuFragment)

    /**
     * This is the only direction that carries arguments, and a new bundle is built on each
     * getArguments call.
     */
    fun actionSettingsRootFragmentToWebViewFragment(navArgs: ScreenNavModel.WebPage): NavDirections
        = ActionSettingsRootFragmentToWebViewFragment(navArgs)
  }
}
