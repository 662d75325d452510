/*
 * Holds the one required navigation argument, a ScreenNavModel.Settings under the key "nav_args",
 * and converts it to and from a Bundle and a SavedStateHandle. Writing checks at runtime whether
 * the Settings class implements Parcelable or Serializable and throws
 * UnsupportedOperationException if neither. Reading accepts either form and rejects a missing key
 * or a null value with IllegalArgumentException. The key string must match in all four methods.
 */
package com.dalbenix.ui.settings

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.dalbenix.model.ScreenNavModel
import java.io.Serializable
import kotlin.jvm.JvmStatic

data class SettingsFragmentArgs(
  val navArgs: ScreenNavModel.Settings
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a class implementing both interfaces is stored as
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(ScreenNavModel.Settings::class.java)) {
      result.putParcelable("nav_args", this.navArgs as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ScreenNavModel.Settings::class.java)) {
      result.putSerializable("nav_args", this.navArgs as Serializable)
    } else {
      throw UnsupportedOperationException(ScreenNavModel.Settings::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(ScreenNavModel.Settings::class.java)) {
      result.set("nav_args", this.navArgs as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ScreenNavModel.Settings::class.java)) {
      result.set("nav_args", this.navArgs as Serializable)
    } else {
      throw UnsupportedOperationException(ScreenNavModel.Settings::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): SettingsFragmentArgs {
      // Sets this class's loader on the bundle before reading, so it can rebuild the app's own
      // Parcelable types.
      bundle.setClassLoader(SettingsFragmentArgs::class.java.getClassLoader())
      val __navArgs : ScreenNavModel.Settings?
      if (bundle.containsKey("nav_args")) {
        if (Parcelable::class.java.isAssignableFrom(ScreenNavModel.Settings::class.java) ||
            Serializable::class.java.isAssignableFrom(ScreenNavModel.Settings::class.java)) {
          // A stored value of another type fails this cast with ClassCastException.
          __navArgs = bundle.get("nav_args") as ScreenNavModel.Settings?
        } else {
          throw UnsupportedOperationException(ScreenNavModel.Settings::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key present with a null value is rejected separately from a missing key, each with its
        // own message.
        if (__navArgs == null) {
          throw IllegalArgumentException("Argument \"nav_args\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"nav_args\" is missing and does not have an android:defaultValue")
      }
      // Reached only when the value is non-null, so the smart cast holds.
      return SettingsFragmentArgs(__navArgs)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SettingsFragmentArgs {
      val __navArgs : ScreenNavModel.Settings?
      if (savedStateHandle.contains("nav_args")) {
        if (Parcelable::class.java.isAssignableFrom(ScreenNavModel.Settings::class.java) ||
            Serializable::class.java.isAssignableFrom(ScreenNavModel.Settings::class.java)) {
          // Unlike fromBundle, no class loader is set here; the value is read straight from the
          // handle.
          __navArgs = savedStateHandle.get<ScreenNavModel.Settings?>("nav_args")
        } else {
          throw UnsupportedOperationException(ScreenNavModel.Settings::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__navArgs == null) {
          throw IllegalArgumentException("Argument \"nav_args\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"nav_args\" is missing and does not have an android:defaultValue")
      }
      // Mirrors fromBundle: either both checks pass and an instance is returned, or an exception
      // is thrown.
      return SettingsFragmentArgs(__navArgs)
    }
  }
}
