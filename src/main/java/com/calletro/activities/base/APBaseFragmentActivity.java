/*
 * Forwards each lifecycle callback, after the superclass call, to the static
 * APBaseActivityBehaviour methods with this activity. It also keeps the state those methods set or
 * read through APBaseActivityI: restore flag, background time, parent-lock result, store-front
 * handler, EPG reminder receiver and Facebook callback manager. Subclasses get this behaviour by
 * extending the class and calling super in any override.
 */
package com.calletro.activities.base;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calletro.activities.base.behaviours.APBaseActivityBehaviour;
import com.calletro.activities.base.interfaces.APBaseActivityI;
import com.calletro.storefront.calledviewhandlers.StoreFrontViewHandlerI;
import com.facebook.CallbackManager;

/** The base of the framework app's screens: runs the shared lifecycle hooks of APBaseActivityBehaviour. */
public abstract class APBaseFragmentActivity extends AppCompatActivity implements APBaseActivityI {
    /**
     * Set through onUpdateStoreFrontViewHandler; protected so that subclasses can read it
     * directly.
     */
    protected StoreFrontViewHandlerI storeFrontHandler;
    protected boolean isActivityRestored;
    protected long backgroundDuration;
    protected boolean parentLockPassed;
    /**
     * Null until initInAppEPGRemiderReceiver is called, so getInAppEPGReceiver returns null before
     * then.
     */
    private BroadcastReceiver inAppEPGReceiver;
    private CallbackManager fbCallbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the activity is already set up when the shared behaviour
        // runs.
        APBaseActivityBehaviour.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        APBaseActivityBehaviour.onRestart(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        APBaseActivityBehaviour.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        APBaseActivityBehaviour.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        APBaseActivityBehaviour.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        APBaseActivityBehaviour.onStop(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        APBaseActivityBehaviour.onSaveInstanceState(this, outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        APBaseActivityBehaviour.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        APBaseActivityBehaviour.onWindowFocusChanged(this, hasFocus, false);
    }

    @Override
    public void showAchivementNotifications() {
        APBaseActivityBehaviour.showAchievementNotifications(this);
    }

    @Override
    public void setIsActivityRestored(boolean restored) {
        isActivityRestored = restored;
    }

    @Override
    public void setBackgroundDuration(long durationMillis) {
        backgroundDuration = durationMillis;
    }

    @Override
    public BroadcastReceiver initInAppEPGRemiderReceiver() {
        // Each call asks the behaviour for a new receiver and replaces the one kept, so the getter
        // returns the latest.
        inAppEPGReceiver = APBaseActivityBehaviour.getInAppEPGReminderReciever(this);
        return inAppEPGReceiver;
    }

    @Override
    public BroadcastReceiver getInAppEPGReceiver() {
        return inAppEPGReceiver;
    }

    @Override
    public CallbackManager getFBCallBackManager() {
        // Created on first use and kept for the life of the activity, so every caller gets the
        // same manager.
        if (fbCallbackManager == null) fbCallbackManager = CallbackManager.Factory.create();
        return fbCallbackManager;
    }

    @Override
    public void onUpdateStoreFrontViewHandler(StoreFrontViewHandlerI storeFrontViewHandler) {
        storeFrontHandler = storeFrontViewHandler;
    }

    @Override
    public void setParentLockPassed(boolean passed) {
        parentLockPassed = passed;
    }
}
