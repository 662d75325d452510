/*
 * Registers this library with React Native, exposing no native modules and only the view managers
 * built by this package's ViewManagerRepository.
 */
package com.calletro.quickbrickplayerplugin

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

class QuickBrickPlayerReactPackage : ReactPackage {

    var repository = ViewManagerRepository()

    override fun createNativeModules(
            reactContext: ReactApplicationContext): List<NativeModule> {
        return emptyList()
    }

    override fun createViewManagers(reactContext: ReactApplicationContext):
            MutableList<ViewManager<View, ReactShadowNode<*>>> {
        // The repository's list is cast unchecked to the generic type ReactPackage requires, so
        // element types are not verified here.
        @Suppress("UNCHECKED_CAST")
        return repository.getViewManagers(reactContext) as MutableList<ViewManager<View, ReactShadowNode<*>>>
    }
}
