package com.dalbenix.ui.settings

import androidx.navigation.NavDirections
import com.dalbenix.model.ScreenNavModel
import com.dalbenix.dalbenix.NavGraphDirections

/**
 * Exposes the app-wide inner web action under this fragment's directions, delegating to
 * NavGraphDirections; the private constructor leaves only the companion function.
 */
class SettingsFragmentDirections private constructor() {
  public companion object {
    public fun actionNavigateInnerWeb(navArgs: ScreenNavModel.WebPage): NavDirections =
        NavGraphDirections.actionNavigateInnerWeb(navArgs)
  }
}
