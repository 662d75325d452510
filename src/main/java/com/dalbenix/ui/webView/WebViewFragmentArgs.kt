/*
 * Converts the single required nav_args value, a ScreenNavModel.WebPage, to and from a Bundle or
 * SavedStateHandle. Writing uses Parcelable when WebPage implements it, otherwise Serializable,
 * and otherwise throws UnsupportedOperationException. Reading casts the stored value back and
 * throws IllegalArgumentException when the key is missing or holds null. Both directions use the
 * same key, so a Bundle written by toBundle reads back through fromBundle.
 */
package com.dalbenix.ui.webView

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.dalbenix.model.ScreenNavModel
import java.io.Serializable

data class WebViewFragmentArgs(
  val navArgs: ScreenNavModel.WebPage,
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // The checks are made on the class, not on the value, so every call takes the same branch.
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

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(ScreenNavModel.WebPage::class.java)) {
      result.set("nav_args", this.navArgs as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ScreenNavModel.WebPage::class.java)) {
      result.set("nav_args", this.navArgs as Serializable)
    } else {
      throw UnsupportedOperationException(ScreenNavModel.WebPage::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): WebViewFragmentArgs {
      // Sets the class loader before reading, so the stored WebPage can be restored using this
      // app's classes.
      bundle.classLoader = WebViewFragmentArgs::class.java.classLoader
      val __navArgs : ScreenNavModel.WebPage?
      if (bundle.containsKey("nav_args")) {
        if (Parcelable::class.java.isAssignableFrom(ScreenNavModel.WebPage::class.java) ||
            Serializable::class.java.isAssignableFrom(ScreenNavModel.WebPage::class.java)) {
          __navArgs = bundle.get("nav_args") as ScreenNavModel.WebPage?
        } else {
          throw UnsupportedOperationException(ScreenNavModel.WebPage::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected just like a missing key.
        if (__navArgs == null) {
          throw IllegalArgumentException("Argument \"nav_args\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"nav_args\" is missing and does not have an android:defaultValue")
      }
      return WebViewFragmentArgs(__navArgs)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): WebViewFragmentArgs {
      val __navArgs : ScreenNavModel.WebPage?
      if (savedStateHandle.contains("nav_args")) {
        if (Parcelable::class.java.isAssignableFrom(ScreenNavModel.WebPage::class.java) ||
            Serializable::class.java.isAssignableFrom(ScreenNavModel.WebPage::class.java)) {
          __navArgs = savedStateHandle.get<ScreenNavModel.WebPage?>("nav_args")
        } else {
          throw UnsupportedOperationException(ScreenNavModel.WebPage::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__navArgs == null) {
          throw IllegalArgumentException("Argument \"nav_args\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"nav_args\" is missing and does not have an android:defaultValue")
      }
      return WebViewFragmentArgs(__navArgs)
    }
  }
}
