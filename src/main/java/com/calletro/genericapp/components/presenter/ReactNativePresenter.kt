/*
 * Contract ReactNativeManager uses to queue and render presenters; createRNView suspends until a
 * root view loads.
 */
package com.calletro.genericapp.components.presenter

import com.calletro.plugin_manager.reactnative.ReactNativeBasePlugin
import com.facebook.react.ReactRootView

interface ReactNativePresenter {
    fun show()
    fun cancelShow()

    suspend fun render ()

    suspend fun createRNView(extra: String, reactPlugin: ReactNativeBasePlugin) : ReactRootView
}
