package com.calletro.storefront.calledviewhandlers;

import android.app.Activity;

/** The store front shown over the activity itself. */
public class StoreFrontDefaultHandler implements StoreFrontViewHandlerI {
    private final Activity activity;

    public StoreFrontDefaultHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /** The store front is opened as a screen of the app; it has no results of its own to handle here. */
    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        return false;
    }
}
