package com.calletro.quickbrickplayerplugin

import com.calletro.quickbrickplayerplugin.react.mobile.QuickBrickPlayerViewManager
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** The view managers the Quick Brick package gives React Native: the player view. */
class ViewManagerRepository {
    fun getViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<*, *>> =
        mutableListOf(QuickBrickPlayerViewManager())
}
