/*
 * Sends two app events through the analytics utility, with the collector address pointed at a
 * local stub server, and checks the batch the tracker posts after a flush. The stub queues each
 * request as its path and body joined by a space, so the test can split them apart again on the
 * first space.
 */
package com.dallalia

import com.calletro.analytics.AnalyticsAgentUtil
import com.calletro.genericapp.application.GenericApplication
import com.cooladata.android.CoolaDataTracker
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StubServer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class CooladataAnalyticsAgentTest {
    @org.junit.Before
    fun fresh() = com.calletro.FreshState.reset()

    @Test
    fun appEventsReachTheCollectorUnderTheirAliasesWithSanitisedKeys() {
        val posts = LinkedBlockingQueue<String>()
        val collector = StubServer("cooladata").route("/collector/") { _, path, _, body ->
            posts.add(path + " " + body); StubServer.Response.json("{}")
        }.start()
        try {
            // The property is set before the first event and cleared in finally, with the stub
            // stopped, so later tests do not inherit it.
            System.setProperty("cooladata.collector", collector.url() + "collector/")
            // the agent of the app's own plugin list, with its app key and event aliases
            AnalyticsAgentUtil.logEvent("Launch App", mapOf("Screen Name" to "Home"))
            AnalyticsAgentUtil.logEvent("Menu: Open Menu")
            CoolaDataTracker.flush()

            val (path, body) = posts.poll(10, TimeUnit.SECONDS)!!.split(" ", limit = 2)
            assertEquals("/collector/framework", path)
            // Only the last two events are compared, so any earlier event in the same batch does
            // not matter. Their names become aliases, and spaces in names and keys turn into
            // underscores, as in Screen_Name.
            val events = JSONArray(body).let { all -> (0 until all.length()).map { all.getJSONObject(it) } }.takeLast(2)
            assertEquals("app_launched", events[0].getString("event_name"))
            assertEquals("Home", events[0].getString("Screen_Name"))
            assertEquals("Menu:_Open_Menu", events[1].getString("event_name"))
        } finally {
            System.clearProperty("cooladata.collector")
            collector.stop()
        }
    }
}
