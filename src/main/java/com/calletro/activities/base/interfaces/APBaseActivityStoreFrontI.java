package com.calletro.activities.base.interfaces;

import com.calletro.storefront.calledviewhandlers.StoreFrontViewHandlerI;

/** An activity that hosts the store front and the parent lock. */
public interface APBaseActivityStoreFrontI {
    void onUpdateStoreFrontViewHandler(StoreFrontViewHandlerI storeFrontViewHandler);

    void setParentLockPassed(boolean passed);
}
