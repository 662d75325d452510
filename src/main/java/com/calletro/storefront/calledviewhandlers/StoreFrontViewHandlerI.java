package com.calletro.storefront.calledviewhandlers;

import android.app.Activity;

/** Who shows the store front for an activity. */
public interface StoreFrontViewHandlerI {
    Activity getActivity();

    /** Handles the store front's own activity results; false for any other result. */
    boolean handleActivityResult(int requestCode, int resultCode, android.content.Intent data);
}
