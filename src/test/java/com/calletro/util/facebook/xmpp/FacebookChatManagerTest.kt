/*
 * Exercises the Facebook chat manager singleton over XMPP against a local chat server. Before each
 * test, the singleton's private static chatManager field is set to null by reflection, so
 * getInstance builds a new manager; after each test it is disconnected and the server is stopped.
 * A listener turns every callback into a string in a synchronized list, since callbacks may arrive
 * on other threads while the test reads the list. The tests poll the main looper until the
 * expected strings appear.
 */
package com.calletro.util.facebook.xmpp

import android.os.Looper
import com.calletro.genericapp.application.GenericApplication
import org.jivesoftware.smack.chat.Chat
import org.jivesoftware.smack.packet.Presence
import org.jivesoftware.smackx.chatstates.ChatState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.FacebookChatServer
import java.time.Duration
import java.util.Collections

/** J-G-51: Facebook chat over XMPP, against the chat service stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class FacebookChatManagerTest {
    private lateinit var server: FacebookChatServer
    private val events = Collections.synchronizedList(mutableListOf<String>())
    private val listener = object : FacebookChatManager.FacebookChatListener {
        override fun didLogin(userId: String) { events += "login $userId" }
        override fun chatStatusDidChange(chat: Chat, status: ChatState) { events += "status $status" }
        override fun didReceiveMessageFromFriend(userId: String, message: String) { events += "message $userId $message" }
        override fun failedRequest(error: Exception) { events += "failed" }
        override fun presenceDidChange(presence: Presence) { events += "presence ${presence.from}" }
    }

    @Before
    fun start() {
        server = FacebookChatServer().start().pointAppAtIt()
        // The field is static, so the target object is null; clearing it drops any manager left by
        // an earlier test.
        FacebookChatManager::class.java.getDeclaredField("chatManager").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun stop() {
        FacebookChatManager.getInstance().disconnect()
        server.stop()
    }

    /**
     * Idles the main looper in 100 ms steps, with short real sleeps between them, for up to 15
     * seconds. It returns quietly on timeout, so the assertions that follow report what was
     * missing, with the event list as their message.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun connectsLogsInSeesFriendsOnlineAndChats() {
        val chat = FacebookChatManager.getInstance()
        chat.addFacebookChatListener(listener)
        chat.setAuthentication("fb-app-1", "fb-token-1")
        chat.connect()
        // Waits for both the login and two online friends, since presence updates can arrive after
        // the login.
        idleUntil { events.any { it.startsWith("login") } && chat.onlineFriends.size == 2 }
        assertTrue(events.toString(), events.any { it.startsWith("login -100@chat.facebook.com/") })
        // onlineFriends holds bare numeric ids, without the leading minus sign or the chat domain
        // that the presence sender carries.
        assertEquals(setOf("200", "300"), chat.onlineFriends.toSet())
        assertTrue(events.toString(), "presence -200@chat.facebook.com/web" in events)

        chat.sendMessage("-200@chat.facebook.com", "hello", ChatState.active)
        idleUntil { events.any { it.startsWith("message") } }
        // The server answers each message with a reply prefixed Re:, so that friend's history then
        // holds two entries: the sent message and the reply.
        assertTrue(events.toString(), "message -200@chat.facebook.com Re: hello" in events)
        assertEquals(2, chat.getMessagesFromFriend("-200@chat.facebook.com").size)
    }

    @Test
    fun refusedLoginReachesTheListenersAndNeedsNone() {
        val chat = FacebookChatManager.getInstance()
        chat.setAuthentication("fb-app-1", "expired")
        chat.connect()
        // The first connect uses a refused token while no listener is registered. About two
        // seconds of idling let it fail, and that failure must not throw.
        repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) }
        // The listener is added only now, so the second refused connect must produce exactly one
        // failed event and nothing else.
        chat.addFacebookChatListener(listener)
        chat.connect()
        idleUntil { "failed" in events }
        assertEquals(listOf("failed"), events)
    }
}
