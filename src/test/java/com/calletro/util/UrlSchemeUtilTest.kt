/*
 * Checks how app URL scheme strings are parsed, recognised and dispatched, using a recording
 * subclass of the default policy that is installed through the dynamic configuration. Each test
 * first resets shared state and then installs the recorder, and afterwards a new default policy is
 * put back. Parsing is checked on the fields of the parsed scheme and recognition on plain
 * strings. Dispatch is checked in two ways: by the ordered text log the recorder keeps, and by the
 * intents Robolectric captures when the activity starts another screen.
 */
package com.calletro.util

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.calletro.activities.OrientedWebView
import com.calletro.activities.URLLauncherActivity
import com.calletro.app.APDynamicConfiguration
import com.calletro.genericapp.application.GenericApplication
import com.calletro.stars.commons.model.APFeedInfo
import com.calletro.util.UrlScheme.DefaultUrlSchemePolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The default policy, recording what it is asked to do. */
class RecordingPolicy : DefaultUrlSchemePolicy() {
    /**
     * Each overridden hook appends one line here instead of acting, so a test can compare the
     * whole ordered list of requests at once. JUnit builds a new test class instance per test, so
     * each test gets an empty list.
     */
    val calls = mutableListOf<String>()
    override fun registerToPushTag(tag: String, register: Boolean) { calls += "tag $tag $register" }
    override fun launchFeed(context: Context, feedInfo: APFeedInfo) { calls += "feed ${feedInfo.timelineId} ${feedInfo.isPreview}" }
    /**
     * Returns true so a reached category counts as handled. The logged line carries only the item
     * id.
     */
    override fun launchCategory(context: Context, urlScheme: UrlSchemeUtil.UrlScheme): Boolean { calls += "category ${urlScheme.itemId}"; return true }
    override fun launchPlayer(context: Context, urlScheme: UrlSchemeUtil.UrlScheme, returns: Boolean): Boolean {
        calls += "play ${urlScheme.itemType} ${urlScheme.itemId} $returns"; return true
    }
    /**
     * Any string with this prefix counts as special, which lets the recognition test show that a
     * policy can widen what counts as an app scheme.
     */
    override fun isSpecialUrlScheme(url: String) = url.startsWith("special://")
    override fun handleSpecialScheme(context: Context, url: String): Boolean { calls += "special $url"; return true }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class UrlSchemeUtilTest {
    private val policy = RecordingPolicy()

    @org.junit.Before
    fun fresh() {
        com.calletro.FreshState.reset()
        // The recorder is installed after the reset, so it is in place whatever the reset touches.
        APDynamicConfiguration.setUrlSchemePolicy(policy)
    }

    @After
    fun restore() = APDynamicConfiguration.setUrlSchemePolicy(DefaultUrlSchemePolicy())

    @Test
    fun parsingReadsActionItemAndSegment() {
        // A play link with a voditemid is read as a Vod item with its external id. With both start
        // and end positions given, the test expects snippet mode, and the end position is kept as
        // the string 9.
        val scheme = UrlSchemeUtil.parseData(Uri.parse("calletro://play?voditemid=12&externalid=e&start_position=5&end_position=9"))
        assertEquals(UrlSchemeUtil.UrlScheme.Action.Play, scheme.action)
        assertEquals(UrlSchemeUtil.UrlScheme.ItemType.Vod, scheme.itemType)
        assertEquals("12", scheme.itemId)
        assertEquals("e", scheme.itemExternalID)
        assertTrue(scheme.isSnippestMode)
        assertEquals("9", scheme.endPosition)
        // A feed view takes its timeline from timeline_id and its preview flag from the text true.
        val feed = UrlSchemeUtil.parseData(Uri.parse("calletro://view?type=feed&timeline_id=t1&preview=true"))
        assertEquals(UrlSchemeUtil.UrlScheme.ItemType.Feed, feed.itemType)
        assertEquals("t1", feed.timelineid)
        assertTrue(feed.isPreview)
    }

    @Test
    fun onlyThePrefixOrAPolicySchemeIsAnAppScheme() {
        assertTrue(UrlSchemeUtil.isUrlScheme("calletro://play?channelid=1"))
        assertTrue(UrlSchemeUtil.isUrlScheme("special://x"))
        // A web address is not an app scheme but is still a supported one, so the two checks
        // answer different questions.
        assertFalse(UrlSchemeUtil.isUrlScheme("https://example.org"))
        assertTrue(UrlSchemeUtil.isSupportedScheme("https://example.org"))
        // A null string is accepted and gives false.
        assertFalse(UrlSchemeUtil.isUrlScheme(null))
    }

    @Test
    fun dispatchGoesToThePolicyByItemType() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The special link reaches the policy's special handler, and its true is returned as the
        // result.
        assertTrue(UrlSchemeUtil.handleInternalUrlScheme(activity, "special://screen"))
        // Registration and unregistration reach the policy with register true and false, yet
        // dispatch reports both as not handled.
        assertFalse(UrlSchemeUtil.handleInternalUrlScheme(activity, "calletro://register_to_tag?tag=news"))
        assertFalse(UrlSchemeUtil.handleInternalUrlScheme(activity, "calletro://unregister_to_tag?tag=news"))
        // A feed link with timelineid reaches launchFeed, and preview is false when the link does
        // not set it.
        assertTrue(UrlSchemeUtil.handleInternalUrlScheme(activity, "calletro://view?type=feed&timelineid=t2"))
        // A feed link without a timeline returns false and logs nothing.
        assertFalse(UrlSchemeUtil.handleInternalUrlScheme(activity, "calletro://view?type=feed"))
        assertTrue(UrlSchemeUtil.handleInternalUrlScheme(activity, "calletro://view?categoryid=7"))
        assertTrue(UrlSchemeUtil.handleInternalUrlScheme(activity, "calletro://play?channelid=3"))
        // A play link with no item returns false and logs nothing, which is why the expected log
        // below has six lines for eight calls.
        assertFalse(UrlSchemeUtil.handleInternalUrlScheme(activity, "calletro://play"))
        assertEquals(listOf("special special://screen", "tag news true", "tag news false", "feed t2 false",
            "category 7", "play Channel 3 true"), policy.calls)
    }

    @Test
    fun supportMailAndWebLinksOpenTheirScreens() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The support link starts the launcher screen for a result, with the support mail request
        // code and the recipient in the address extra.
        UrlSchemeUtil.handleInternalUrlScheme(activity, "calletro://support?recipient=help@example.org")
        val mail = shadowOf(activity).nextStartedActivityForResult
        assertEquals(URLLauncherActivity::class.java.name, mail.intent.component!!.className)
        assertEquals(UrlSchemeUtil.SUPPORT_MAIL_REQUEST_CODE, mail.requestCode)
        assertEquals("help@example.org", mail.intent.getStringExtra("address"))

        // The target URL is encoded so its colon and slashes survive as one query value. The web
        // view receives it decoded in its url extra.
        UrlSchemeUtil.handleInternalUrlScheme(activity, "calletro://view?linkurl=" + Uri.encode("https://example.org/page"))
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(OrientedWebView::class.java.name, web.component!!.className)
        assertEquals("https://example.org/page", web.getStringExtra("url"))
    }
}
