package com.calletro.reactnative.utils

import com.calletro.util.APLogger
import com.facebook.react.ReactPackage

/** Makes the React Native packages named by class in the plugins' configuration. */
class PackagesExtractor {
    fun getReactPackagesForNames(names: List<String>): List<ReactPackage> = names.mapNotNull { name ->
        try {
            Class.forName(name).getDeclaredConstructor().newInstance() as ReactPackage
        } catch (e: Throwable) {
            APLogger.error("PackagesExtractor", "can't create React package $name", e)
            null
        }
    }
}
