package com.calletro.storefront.calledviewhandlers;

import android.app.Activity;

/** Who shows the store front for an activity. */
public interface StoreFrontViewHandlerI {
    Activity getActivity();
}
