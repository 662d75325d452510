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
}
