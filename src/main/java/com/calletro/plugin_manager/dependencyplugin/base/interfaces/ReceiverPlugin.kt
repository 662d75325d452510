package com.calletro.plugin_manager.dependencyplugin.base.interfaces

/** A plugin that receives the events of senders of its dependency type. */
interface ReceiverPlugin {
    fun getDependencyType(): String

    fun receiveEvent(eventName: String, sender: SenderPlugin) {}
}
