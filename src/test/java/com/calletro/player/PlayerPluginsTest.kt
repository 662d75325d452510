/*
 * Checks the player plugins and the parent lock under Robolectric. plugins() installs a plugin
 * list and re-initialises PlayersManager from it. The tests then create players and read the
 * started intents through activity shadows. TestPinPlugin is the PIN plugin the parent lock
 * launches. The parent-lock test registers a broker listener before it feeds the result back, and
 * removes the listener afterwards.
 */
package com.calletro.player

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.calletro.app.APDynamicConfiguration
import com.calletro.artimediaplayer.ArtiPlayer
import com.calletro.genericapp.application.GenericApplication
import com.calletro.model.APURLPlayable
import com.calletro.msgbroker.APMessageBroker
import com.calletro.parentlock.APParentLockControllerImp
import com.calletro.player.defaultplayer.DefaultPlayerWrapper
import com.calletro.plugin_manager.Plugin
import com.calletro.plugin_manager.PluginManager
import com.calletro.plugin_manager.playersmanager.Playable
import com.calletro.plugin_manager.playersmanager.PlayableConfiguration
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager
import net.ixvino.artisdk.api.AMInitParams
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The PIN plugin the parent lock launches: opens its screen for the request code it is given. */
class TestPinPlugin {
    companion object {
        @JvmStatic
        fun launchVerificationFlowActivity(activity: Activity, fragment: Fragment?, config: Map<*, *>, requestCode: Int) {
            // The plugin configuration's "length" value travels as "pin_length", and the request
            // code is passed through so that handleActivityResult can match it.
            activity.startActivityForResult(Intent("test.PIN").putExtra("pin_length", config["length"] as String?), requestCode)
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class PlayerPluginsTest {
    @Before
    fun fresh() = com.calletro.FreshState.reset()

    private fun plugins(vararg list: Plugin) {
        PluginManager.getInstance().setPlugins(list.toList())
        PlayersManager.init(PluginManager.getInstance())
    }

    @Test
    fun artiMediaPluginStartsItsPlayerWithSiteKey() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val playable = APURLPlayable("http://127.0.0.1/v.mp4", "Clip", "A clip")
        // Without a plugins() call, the player created here launches ArtiPlayer, and request code
        // 7 passes through to the started intent.
        PlayersManager.getInstance().createPlayer(playable, activity).playInFullscreen(PlayableConfiguration.Builder().build(), 7, activity)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(7, started.requestCode)
        assertEquals(ArtiPlayer::class.java.name, started.intent.component!!.className)
        assertEquals("framework-site", started.intent.getStringExtra("site_key"))
        assertEquals(false, started.intent.getBooleanExtra("show_ads_on_payed", true))
        // "playable_key" holds an array, which must contain exactly one Playable, the clip created
        // above.
        assertEquals("Clip", (started.intent.getSerializableExtra("playable_key") as Array<*>).filterIsInstance<Playable>().single().playableName)

        // AMInitParams is built on its own. Its JSON carries the UUID set afterwards and the
        // platform "HDK".
        val params = AMInitParams(activity.window.decorView, JSONObject().put(AMInitParams.KEY_SITE_KEY, "site-1"))
        params.setUuid("u-1")
        val json = params.toJSONObject()
        assertEquals("u-1", json.getString(AMInitParams.KEY_UUID))
        assertEquals("HDK", json.getString(AMInitParams.KEY_PLATFORM))
    }

    @Test
    fun defaultPlayerIsTheCurrentPlayerAndPlaysFullScreenInTheDevicesVideoPlayer() {
        plugins(Plugin().apply { identifier = "default"; type = Plugin.Type.PLAYER; className = DefaultPlayerWrapper::class.java.name })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val player = PlayersManager.getInstance().createPlayer(APURLPlayable("http://127.0.0.1/v.mp4", "Clip", "A clip"), activity)
        // createPlayer also records the new player as the current player in the dynamic
        // configuration.
        assertSame(player, APDynamicConfiguration.getPlayerConfiguration().player)
        // A null configuration is accepted, and the player opens the URL with ACTION_VIEW.
        player.playInFullscreen(null, 7, activity)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_VIEW, started.intent.action)
        assertEquals("http://127.0.0.1/v.mp4", started.intent.dataString)
    }

    @Test
    fun parentLockAsksThePinPluginAndClosesOnAWrongPin() {
        plugins(Plugin().apply {
            identifier = "parent_lock"; type = Plugin.Type.GENERAL; className = TestPinPlugin::class.java.name
            configuration = mutableMapOf("length" to "4")
        })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val lock = APParentLockControllerImp()
        // Opening the lock for "settings" starts the PIN plugin's screen with request code 3002.
        lock.openParentLockIfNeeded(activity, null, "settings")
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(3002, asked.requestCode)
        assertEquals("4", asked.intent.getStringExtra("pin_length"))
        val fired = mutableListOf<Int>()
        val listener = com.calletro.msgbroker.listeners.IAPBrokerListener { type, _ -> fired += type }
        // The listener for message type 268435463 is added before the result is fed back, so the
        // message the lock fires is captured.
        APMessageBroker.getInstance().addListener(268435463, listener)
        // A cancelled result for request 3002 is handled: the call returns true, finishes the
        // activity and fires the message exactly once.
        assertTrue(lock.handleActivityResult(activity, Activity.RESULT_CANCELED, null, 3002))
        assertTrue(activity.isFinishing)
        assertEquals(listOf(268435463), fired)
        APMessageBroker.getInstance().removeListener(listener)
        // A result for request code 1 is not the lock's request, so the call returns false.
        assertEquals(false, lock.handleActivityResult(activity, Activity.RESULT_OK, null, 1))
    }
}
