package com.dalbenix.sott.ui

import android.content.Intent
import android.os.Bundle
import android.os.UserHandle
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContextImpl

/** Robolectric records activities started one at a time; this records those of a task stack (startActivities) too. */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
class ShadowStartActivities : ShadowContextImpl() {
    @Implementation
    protected fun startActivitiesAsUser(intents: Array<Intent>, options: Bundle?, user: UserHandle) =
        intents.forEach { startActivityAsUser(it, options, user) }
}
