/*
 * Dispatches lifecycle events to CastManager: ON_RESUME calls resume, ON_PAUSE calls pause, and
 * every other event is ignored.
 */
package com.calletro.genericchromecast;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class CastManager_LifecycleAdapter implements GeneratedAdapter {
    final CastManager castManager;

    CastManager_LifecycleAdapter(CastManager castManager) {
        this.castManager = castManager;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // CastManager has no ON_ANY handler, so the any-event pass returns at once.
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_RESUME) {
            // When a logger is given, it must approve the call first; without one, the method
            // always runs.
            if (!hasLogger || logger.approveCall("resume", 1)) {
                castManager.resume();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("pause", 1)) {
                castManager.pause();
            }
            return;
        }
    }
}
