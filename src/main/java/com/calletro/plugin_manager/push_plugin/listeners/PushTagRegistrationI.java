/*
 * Callback told whether adding or removing tags succeeded, along with the provider type that
 * reported the result.
 */
package com.calletro.plugin_manager.push_plugin.listeners;

import com.calletro.plugin_manager.push_plugin.helper.PushPluginsType;

public interface PushTagRegistrationI {
    void pushRregistrationTagComplete(PushPluginsType pushPluginsType, boolean registered);

    void pushUnregistrationTagComplete(PushPluginsType pushPluginsType, boolean unregistered);
}
