/*
 * Callback that a plugin hook calls to report that its work has finished.
 */
package com.calletro.plugin_manager.hook;

public interface HookListener {
    void onHookFinished();
}
