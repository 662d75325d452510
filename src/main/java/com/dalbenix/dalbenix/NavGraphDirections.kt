/*
 * Wraps a WebPage model in a navigation action for the inner web destination and packs it into a
 * Bundle under the key nav_args. Callers get it only through the companion factory, because the
 * constructor is private.
 */
package com.dalbenix.dalbenix

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.dalbenix.model.ScreenNavModel.WebPage

import java.io.Serializable

class NavGraphDirections private constructor() {
  public companion object {
    public fun actionNavigateInnerWeb(navArgs: WebPage): NavDirections =
        ActionNavigateInnerWeb(navArgs)
  }

  private data class ActionNavigateInnerWeb(
    public val navArgs: WebPage
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_navigate_inner_web

    @SuppressWarnings("CheckResult")
    public override fun getArguments(): Bundle {
        val result = Bundle()
        // The check tests the class, not the instance, so every call takes the same branch; a
        // WebPage that is neither Parcelable nor Serializable makes every call throw.
        if (Parcelable::class.java.isAssignableFrom(WebPage::class.java)) {
          result.putParcelable("nav_args", this.navArgs as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(WebPage::class.java)) {
          result.putSerializable("nav_args", this.navArgs as Serializable)
        } else {
          throw UnsupportedOperationException(WebPage::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }
}
