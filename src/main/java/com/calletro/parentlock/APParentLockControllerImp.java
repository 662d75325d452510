/*
 * Starts a PIN verification screen supplied by the plugin registered as "parent_lock" and handles
 * what that screen returns. openParentLockIfNeeded remembers the trigger and calls the plugin
 * class's static launchVerificationFlowActivity by reflection with request code 3002.
 * handleActivityResult must then receive that activity result on this same instance: a failed
 * check broadcasts notification 268435463, sets it as the activity's result and finishes the
 * activity, while a success is passed on with the trigger attached.
 */
package com.calletro.parentlock;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.Fragment;

import com.calletro.activities.base.behaviours.APBaseActivityBehaviour;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.util.APLogger;
import com.calletro.util.StringUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Method;
import java.util.Map;

/**
 *
 * A Parent Lock (PIN) implementation generic enough to be reused on several places.
 *
 */

public class APParentLockControllerImp implements APParentLockControllerI {

    /**
     * Written by openParentLockIfNeeded and read in handleActivityResult; it is never cleared, so
     * a result carries the last trigger stored.
     */
    private String trigger;

    /**
     *
     * Launches a PIN screen if the user has not filled it.
     *
     * @param activity the activity from which this method was called.
     * @param fragment the fragment from which this method was called.
     */
    @Override
    public void openParentLockIfNeeded(Activity activity, Fragment fragment, String trigger) {

        // Throwable is caught so any lookup or reflection failure is only printed and the caller
        // sees no error.
        try {
            PluginManager.InitiatedPlugin activePlugin = PluginManager.getInstance().getInitiatedPlugin("parent_lock");

            if(activePlugin == null){
                APLogger.warn(APParentLockControllerImp.class.getSimpleName(), "There is no validation flow plugin configured");
                return;
            }
            String activePluginClassName = activePlugin.plugin.className;

            // Stored before the class name is checked, so it is kept even when nothing is
            // launched.
            this.trigger = trigger;

            if(!StringUtil.isEmpty(activePluginClassName)){
                // The method is found by its exact parameter types and invoked with a null
                // receiver, so the plugin class must declare it static.
                Method method = Class.forName(activePluginClassName).getMethod("launchVerificationFlowActivity", Activity.class, Fragment.class, Map.class, int.class);
                method.invoke(null, activity, fragment, activePlugin.configuration, 3002);
            }
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void finishActivity(Activity activity) {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public boolean handleActivityResult(Activity activity, int resultCode, Intent data, int requestCode) {
        // 3002 is consumed whatever the outcome, so the caller stops handling it; any other code
        // returns false.
        if (requestCode == 3002) {
            if (resultCode != Activity.RESULT_OK) {
                // User did not fill the correct PIN Code.
                APMessageBroker.getInstance().fireNotificationsByType(268435463, null);
                activity.setResult(268435463, null);
                finishActivity(activity);
            } else {
                if (trigger != null) {
                    if (data == null) {
                        // A fresh Intent lets the trigger be attached when the PIN screen returned
                        // no data.
                        data = new Intent();
                    }
                    data.putExtra("Trigger", trigger);
                }
                APBaseActivityBehaviour.onActivityResult(activity, requestCode, resultCode, data);
            }
            return true;
        }
        return false;
    }

}
