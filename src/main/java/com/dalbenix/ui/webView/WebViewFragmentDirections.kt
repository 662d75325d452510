/*
 * Entry point for navigating to an inner web page. It delegates to the graph-wide action with the
 * given WebPage.
 */
package com.dalbenix.ui.webView

import androidx.navigation.NavDirections
import com.dalbenix.model.ScreenNavModel
import com.dalbenix.dalbenix.NavGraphDirections

class WebViewFragmentDirections private constructor() {
  companion object {
    fun actionNavigateInnerWeb(navArgs: ScreenNavModel.WebPage): NavDirections =
        NavGraphDirections.actionNavigateInnerWeb(navArgs)
  }
}
