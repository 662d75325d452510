/*
 * Opens the web container on a page served by a local stub server and exercises the commands a
 * page sends through its JavaScript bridge. Setup finds the container's WebView as the first child
 * of the content view and takes the JSInterface registered on it under JSInterface.NAME. The send
 * helper posts a command with a fresh callback name, pumps the main looper until the WebView
 * evaluates new script, and extracts the callback's single argument. The tests then check the JSON
 * replies, the container's window flags and finish state, the activities it starts, and shared
 * state such as vote counts and analytics user properties. Each test gets a new server, which is
 * stopped after it.
 */
package com.calletro.bridge

import android.content.Intent
import android.os.Looper
import android.view.WindowManager
import android.webkit.WebView
import com.calletro.activities.OrientedWebView
import com.calletro.genericapp.application.GenericApplication
import com.calletro.plugin_manager.Plugin
import com.calletro.plugin_manager.PluginManager
import com.calletro.util.javascript.JSInterface
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.PlatformServer

/** Commands a page sends through the web container's bridge, and the replies it gets back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class BridgeCommandsTest {
    private lateinit var server: PlatformServer
    private lateinit var activity: OrientedWebView
    private lateinit var webView: WebView
    private lateinit var bridge: JSInterface
    /**
     * Numbers the callback names onReply1, onReply2 and so on, so even two equal replies produce
     * different script text and the change check in send still sees them.
     */
    private var sent = 0

    @Before
    fun open() {
        com.calletro.FreshState.reset()
        server = PlatformServer().start().pointAppAtIt()
        activity = Robolectric.buildActivity(OrientedWebView::class.java, Intent().putExtra("url", server.url() + "page")).setup().get()
        // The WebView is expected as the first child of the activity's content view.
        webView = activity.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
        bridge = shadowOf(webView).getJavascriptInterface(JSInterface.NAME) as JSInterface
    }

    @After
    fun close() = server.stop()

    /** Sends a command as the page does and returns what the page's callback got (its one argument). */
    private fun send(command: String, options: String, waitMillis: Long = 0): String {
        // A snapshot of the last script, used to tell a new reply from an old one.
        val before = shadowOf(webView).lastEvaluatedJavascript
        bridge.postMessage(command, options, "onReply${++sent}", "onError")
        val end = System.currentTimeMillis() + waitMillis
        // A do-while, so the looper is idled at least once even when waitMillis is 0. With 5000 it
        // polls every 20 ms for up to five seconds of real time, for replies that need the server.
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (shadowOf(webView).lastEvaluatedJavascript != before) break
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        val script = shadowOf(webView).lastEvaluatedJavascript ?: return ""
        // An unchanged script means no reply came in time, and the helper then returns an empty
        // string.
        if (script == before) return ""
        // The script has the form onReplyN(arg): the text between the first ( and the final ) is
        // wrapped in a JSON array and its first element is read as a string, so onReply3("{}")
        // yields {}.
        return org.json.JSONArray("[" + script.substringAfter("(").removeSuffix(")") + "]").getString(0)
    }

    @Test
    fun viewportAndUnknownPushCommandAreAnswered() {
        val viewport = JSONObject(send("GetViewportSize", "{}"))
        // Density and width come from the display metrics, and physicalSize is expected to be
        // normal under the test's default screen.
        assertEquals(activity.resources.displayMetrics.density.toDouble(), viewport.getDouble("density"), 0.001)
        assertEquals(activity.resources.displayMetrics.widthPixels, viewport.getInt("width"))
        assertEquals("normal", viewport.getString("physicalSize"))
        // A push subcommand the bridge does not know still gets a reply, carrying an error field.
        val unknown = JSONObject(send("push.renameTags", "{}"))
        assertEquals("unknown command", unknown.getString("error"))
    }

    @Test
    fun pushTagsAreRegisteredAtTheTagServerAndListed() {
        // Registering and unregistering wait up to five seconds, while the listing gets a single
        // looper pass.
        val registered = JSONObject(send("push.registerTags", """{"providers":"calletro","tags":"news,sport"}""", 5000))
        assertTrue(registered.getBoolean("success"))
        val listed = JSONObject(send("push.getDeviceTagsList", """{"providers":"calletro"}"""))
        // Sorted because the order of the listed tags is not part of the check.
        assertEquals(listOf("news", "sport"), (0 until 2).map { listed.getJSONArray("tags").getString(it) }.sorted())
        assertTrue(JSONObject(send("push.unregisterTags", """{"providers":"calletro","tags":"news"}""", 5000)).getBoolean("success"))
        assertEquals("""["sport"]""", JSONObject(send("push.getDeviceTagsList", """{"providers":"calletro"}""")).getJSONArray("tags").toString())
    }

    @Test
    fun containerKeepsTheScreenOnAndCloses() {
        send("keep_screen_on", """{"keep":"true"}""")
        // Passing keep as true sets FLAG_KEEP_SCREEN_ON and false clears it; stop then finishes
        // the activity.
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        send("keep_screen_on", """{"keep":"false"}""")
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        send("stop", "{}")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun epgFrameMovesThePageAndCallsItBack() {
        // Posted directly rather than through send, because the check is on the callback named in
        // the options, which is called with no argument.
        bridge.postMessage("setEPGFrame", """{"left":10,"top":20,"animated":"0","duration":"0","callback":"onFramed"}""", "onReply", "onError")
        // Advances the main looper's clock by 100 ms so the zero-duration move and the callback
        // both run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        assertEquals(10f, webView.x, 0f)
        assertEquals(20f, webView.y, 0f)
        assertEquals("onFramed()", shadowOf(webView).lastEvaluatedJavascript)
    }

    @Test
    fun deepLinkFromThePageOpensItsScreen() {
        // The internal scheme URL carries the target page in LinkUrl, and the container is
        // expected to start another OrientedWebView on it.
        send("post_notification", """{"notification_name":"APHandleInternalScheme","url":"calletro://present?LinkUrl=${server.url()}next"}""")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(OrientedWebView::class.java.name, started.component!!.className)
        assertEquals(server.url() + "next", started.getStringExtra("url"))
        // The subject reaches the share intent; the HTML body is not checked.
        send("tellAfriend", """{"subject":"Hi","body":"<b>look</b>"}""")
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun takeoverWithoutStartTimeIsShownAtOnce() {
        // With no start time in the options, the takeover screen is expected to start without
        // waiting.
        send("start_take_over_activity", """{"url":"${server.url()}takeover","portrait":true}""")
        assertEquals(server.url() + "takeover", shadowOf(activity).nextStartedActivity.getStringExtra("url"))
    }

    @Test
    fun questionAnswersAreCountedByTheVotePlugin() {
        // The multivote plugin must be registered for the question commands to count votes.
        val plugin = Plugin().apply {
            identifier = "multivote"; type = Plugin.Type.GENERAL; className = "com.calletro.multivote.StartHere"
        }
        PluginManager.getInstance().setPlugins(listOf(plugin))
        // A new question id on each run keeps counts stored under earlier ids out of the result.
        val question = """{"question_id":"q-${System.nanoTime()}","vote_count":3}"""
        // Asking does not change the count, while each answer adds vote_count: 0, then 3, then 6,
        // and 6 again when asked.
        assertEquals(0, JSONObject(send("APIsQuestionAnswered", question)).getInt("answer_count"))
        assertEquals(3, JSONObject(send("APAnswerQuestion", question)).getInt("answer_count"))
        assertEquals(6, JSONObject(send("APAnswerQuestion", question)).getInt("answer_count"))
        assertEquals(6, JSONObject(send("APIsQuestionAnswered", question)).getInt("answer_count"))
    }

    @Test
    fun loginTokenAndAnalyticsUserFromThePage() {
        // The reply echoes the action name and reports success as the string true.
        val reply = JSONObject(send("handleLoginPlugin", """{"actionName":"setToken","token":"t-1"}"""))
        assertEquals("setToken", reply.getString("actionName"))
        assertEquals("true", reply.getString("isSuccesful"))
        // The nested Facebook ID is expected flattened to "Facebook ID" in the stored user
        // properties, with SocialIDs itself not kept.
        send("MorpheusUser", """{"user":{"properties":{"Name":"Ann","SocialIDs":{"Facebook":{"ID":"fb1"}}}}}""")
        val user = BridgeCommands.getInstance().analyticsStorage.userProperties
        assertEquals("fb1", user.getString("Facebook ID"))
        assertTrue(!user.has("SocialIDs"))
    }
}
