package com.calletro.plugin_manager;

/** A plugin configured with its whole model. */
public interface GenericPluginI {
    void setPluginModel(Plugin plugin);
}
