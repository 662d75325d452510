/*
 * Holds the main fragment's navigation arguments, a required app config and an optional deep link,
 * and converts them to and from a Bundle or a SavedStateHandle under the keys "app_config" and
 * "deepLink". Each conversion chooses Parcelable or Serializable storage by checking at run time
 * which interface the class implements. Reading throws IllegalArgumentException when app_config is
 * absent or null, while a missing deepLink becomes null. Writing or reading throws
 * UnsupportedOperationException if AppConfig implements neither interface.
 */
package com.dalbenix.ui.main

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

/**
 * deepLink defaults to null so callers may omit it; appConfig has no default.
 */
data class MainFragmentArgs(
  val appConfig: com.dalbenix.model.AppConfig,
  val deepLink: Uri? = null
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked before Serializable, so a class implementing both is stored as
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(com.dalbenix.model.AppConfig::class.java)) {
      result.putParcelable("app_config", this.appConfig as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(com.dalbenix.model.AppConfig::class.java)) {
      result.putSerializable("app_config", this.appConfig as Serializable)
    } else {
      throw UnsupportedOperationException(com.dalbenix.model.AppConfig::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // Uri implements Parcelable, so this branch is taken, and a null deepLink is stored as an
    // explicit null entry under the key rather than left out.
    if (Parcelable::class.java.isAssignableFrom(Uri::class.java)) {
      result.putParcelable("deepLink", this.deepLink)
    } else if (Serializable::class.java.isAssignableFrom(Uri::class.java)) {
      result.putSerializable("deepLink", this.deepLink as Serializable?)
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    // Uses the same keys and branch order as toBundle, so fromSavedStateHandle reads back what
    // this writes.
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(com.dalbenix.model.AppConfig::class.java)) {
      result.set("app_config", this.appConfig as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(com.dalbenix.model.AppConfig::class.java)) {
      result.set("app_config", this.appConfig as Serializable)
    } else {
      throw UnsupportedOperationException(com.dalbenix.model.AppConfig::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(Uri::class.java)) {
      result.set("deepLink", this.deepLink)
    } else if (Serializable::class.java.isAssignableFrom(Uri::class.java)) {
      result.set("deepLink", this.deepLink as Serializable?)
    }
    return result
  }

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION", "CAST_NEVER_SUCCEEDS")
    fun fromBundle(bundle: Bundle): MainFragmentArgs {
      // The class loader is set before any get call so the bundle can unparcel AppConfig with this
      // app's classes.
      bundle.classLoader = MainFragmentArgs::class.java.classLoader
      val __appConfig : com.dalbenix.model.AppConfig?
      if (bundle.containsKey("app_config")) {
        // This check only decides between reading and throwing; bundle.get returns whichever form
        // was stored and the cast restores the type.
        if (Parcelable::class.java.isAssignableFrom(com.dalbenix.model.AppConfig::class.java) || Serializable::class.java.isAssignableFrom(com.dalbenix.model.AppConfig::class.java)) {
          __appConfig = bundle.get("app_config") as com.dalbenix.model.AppConfig?
        } else {
          throw UnsupportedOperationException(com.dalbenix.model.AppConfig::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected just like a missing key.
        if (__appConfig == null) {
          throw IllegalArgumentException("Argument \"app_config\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"app_config\" is missing and does not have an android:defaultValue")
      }
      // Unlike app_config, a null deepLink value is accepted, so a round trip through toBundle
      // with no link yields null again.
      val __deepLink : Uri?
      if (bundle.containsKey("deepLink")) {
        if (Parcelable::class.java.isAssignableFrom(Uri::class.java) || Serializable::class.java.isAssignableFrom(Uri::class.java)) {
          __deepLink = bundle.get("deepLink") as Uri?
        } else {
          throw UnsupportedOperationException(Uri::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // An absent key also means no deep link.
        __deepLink = null
      }
      return MainFragmentArgs(__appConfig, __deepLink)
    }

    @JvmStatic
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MainFragmentArgs {
      // Follows fromBundle step by step but reads through the handle's typed get and needs no
      // class loader setup.
      val __appConfig : com.dalbenix.model.AppConfig?
      if (savedStateHandle.contains("app_config")) {
        if (Parcelable::class.java.isAssignableFrom(com.dalbenix.model.AppConfig::class.java) || Serializable::class.java.isAssignableFrom(com.dalbenix.model.AppConfig::class.java)) {
          __appConfig = savedStateHandle.get<com.dalbenix.model.AppConfig?>("app_config")
        } else {
          throw UnsupportedOperationException(com.dalbenix.model.AppConfig::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Same null rule as the bundle path: the key must be present and non-null.
        if (__appConfig == null) {
          throw IllegalArgumentException("Argument \"app_config\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"app_config\" is missing and does not have an android:defaultValue")
      }
      val __deepLink : Uri?
      if (savedStateHandle.contains("deepLink")) {
        if (Parcelable::class.java.isAssignableFrom(Uri::class.java) || Serializable::class.java.isAssignableFrom(Uri::class.java)) {
          __deepLink = savedStateHandle.get<Uri?>("deepLink")
        } else {
          throw UnsupportedOperationException(Uri::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __deepLink = null
      }
      return MainFragmentArgs(__appConfig, __deepLink)
    }
  }
}
