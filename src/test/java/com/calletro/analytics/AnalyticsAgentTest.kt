/*
 * Checks three things: that the base analytics agent gets the shared storage and parses its
 * blacklist, that AnalyticsStorage keeps user properties between instances, and that the Mixpanel
 * agent turns standard properties into super properties. Each test builds its own agent; only the
 * storage and Mixpanel tests depend on the Robolectric application.
 */
package com.calletro.analytics

import com.calletro.genericapp.application.GenericApplication
import com.calletro.util.AnalyticsStorage.AnalyticsStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Adds nothing to BaseAnalyticsAgent, so the tests exercise the base class's own behaviour.
 */
class RecordingAgent : BaseAnalyticsAgent()

@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class AnalyticsAgentTest {
    @org.junit.Before
    fun fresh() = com.calletro.FreshState.reset()


    @Test
    fun agentGetsTheSharedStorageInjected() {
        val app = RuntimeEnvironment.getApplication() as GenericApplication
        val agent = RecordingAgent()
        agent.initializeAnalyticsAgent(app)
        assertNotNull(agent.storage)
        // The agent gets the very instance held by the application's analytics storage component,
        // not a new one.
        assertSame(app.analyticsStorageComponent.analyticsStorage, agent.storage)
    }

    @Test
    fun blacklistIgnoresCaseAndOnlyAMapWithTheKeyReplacesIt() {
        val agent = RecordingAgent()
        assertTrue(agent.isNotBlacklisted("Play"))
        // Event names are separated by semicolons and matching ignores case, so "play" and "Stop"
        // are caught while an empty name passes.
        agent.setParams(mapOf("blacklisted_events" to "Play;STOP"))
        assertFalse(agent.isNotBlacklisted("play"))
        assertFalse(agent.isNotBlacklisted("Stop"))
        assertTrue(agent.isNotBlacklisted("Pause"))
        assertTrue(agent.isNotBlacklisted(""))
        // A params map without the blacklisted_events key leaves both the blacklist and the stored
        // configuration as they were.
        agent.setParams(mapOf("other" to "x"))
        assertFalse(agent.isNotBlacklisted("PLAY"))
        assertEquals(mapOf("blacklisted_events" to "Play;STOP"), agent.configuration)
    }

    @Test
    fun storageKeepsUserPropertiesAcrossInstances() {
        RuntimeEnvironment.getApplication()
        val storage = AnalyticsStorage()
        storage.setUserProperties(org.json.JSONObject().put(AnalyticsStorage.EMAIL_KEY, "a@b.c"))
        // A second instance reads the email the first one stored, so the properties are persisted
        // rather than held per object.
        assertEquals("a@b.c", AnalyticsStorage().userProperties.getString(AnalyticsStorage.EMAIL_KEY))
    }

    /** Standard properties become Mixpanel's super properties, which every event carries, with people mode off too. */
    @Test
    fun mixpanelRegistersTheStandardPropertiesWithPeopleModeOff() {
        val app = RuntimeEnvironment.getApplication()
        val agent = com.calletro.analytics.mixpanel.MixPanelAgent()
        // Params go in before initialization, and the same token later selects the Mixpanel
        // instance that is checked.
        agent.setParams(mapOf("token" to "token-1", "people" to "0"))
        agent.initializeAnalyticsAgent(app)
        agent.sendStandardProperties(org.json.JSONObject().put("Device", "tv"))
        assertEquals("tv", com.mixpanel.android.mpmetrics.MixpanelAPI.getInstance(app, "token-1").superProperties.getString("Device"))
    }
}
