package com.calletro.plugin_manager.dependencyplugin.base.interfaces

/** A plugin whose events other plugins of the same dependency type receive. */
interface SenderPlugin {
    fun getDependencyType(): String
}
