/*
 * Exercises the login plugin that LoginManager returns, here the Google provider. Its login call
 * starts LoginActivity with a client id and a false "is_login_silent" flag. Results come back as
 * LoginManager LOGIN events to the registered callbacks, delivered only once the main looper
 * idles, so each test idles before it asserts.
 */
package com.calletro.login

import android.app.Activity
import android.content.Intent
import com.calletro.genericapp.application.GenericApplication
import com.calletro.plugin_manager.login.LoginContract
import com.calletro.plugin_manager.login.LoginManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class LoginManagerTest {
    @org.junit.Before
    fun fresh() = com.calletro.FreshState.reset()


    @Test
    fun loginPluginIsConfiguredAndItsCallbackFiresOnceOnTheEvent() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val plugin = LoginManager.getLoginPlugin()
        assertTrue(plugin is GoogleLoginProvider)
        val results = mutableListOf<Boolean>()
        // The callback appends every result it receives, so both the count and the order of
        // deliveries can be checked.
        plugin.login(activity, null, LoginContract.Callback { results += it })

        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(LoginActivity::class.java.name, started.component!!.className)
        assertEquals("000000000000-framework.apps.googleusercontent.com", started.getStringExtra("client_id"))
        // The default passed here is true, so reading false proves the extra was set to false
        // explicitly.
        assertFalse(started.getBooleanExtra("is_login_silent", true))

        // Two events fire, first true and then false. Only the true reaches the list, so the
        // callback registered by login fires once.
        LoginManager.notifyEvent(activity, LoginManager.RequestType.LOGIN, true)
        LoginManager.notifyEvent(activity, LoginManager.RequestType.LOGIN, false)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(true), results)
    }

    @Test
    fun cancelledGoogleSignInReportsAFailedLogin() {
        val results = mutableListOf<Boolean>()
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        // The receiver is registered directly for LOGIN events, without going through
        // plugin.login.
        LoginManager.registerToEvent(context, LoginManager.RequestType.LOGIN,
            LoginManager.LoginContractBroadcasterReceiver { results += it })
        val intent = LoginActivity.getActivityIntent(context, "000000000000-framework.apps.googleusercontent.com", false)
        val controller = Robolectric.buildActivity(LoginActivity::class.java, intent).setup()
        // Setting up LoginActivity starts the sign-in request for a result. Feeding
        // RESULT_CANCELED back for that same intent reports false and finishes the activity.
        shadowOf(controller.get()).receiveResult(
            shadowOf(controller.get()).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, Intent())
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(false), results)
        assertTrue(controller.get().isFinishing)
    }
}
