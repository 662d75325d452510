/*
 * Keeps a loaded React root view together with the instance manager that runs it, so a caller can
 * place the view and later tear both down in one call.
 */
package com.calletro.plugin_manager.reactnative;

import android.view.View;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;

/** A loaded React Native view and the instance that runs it. */
public class ReactNativeViewController {
    private final ReactRootView view;
    private final ReactInstanceManager instanceManager;

    public ReactNativeViewController(ReactRootView view, ReactInstanceManager instanceManager) {
        this.view = view;
        this.instanceManager = instanceManager;
    }

    public View getView() {
        return view;
    }

    /**
     * The view is unmounted first, while its instance manager is still alive, and only then is the
     * manager destroyed.
     */
    public void destroyView() {
        view.unmountReactApplication();
        instanceManager.destroy();
    }
}
