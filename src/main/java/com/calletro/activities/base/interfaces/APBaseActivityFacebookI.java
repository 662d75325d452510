package com.calletro.activities.base.interfaces;

import com.facebook.CallbackManager;

/** An activity that hands activity results to the Facebook SDK. */
public interface APBaseActivityFacebookI {
    CallbackManager getFBCallBackManager();
}
