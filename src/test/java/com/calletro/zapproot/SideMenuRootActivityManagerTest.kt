/*
 * Tests the side-menu root manager with a host activity that reads the manager from the test's
 * companion object, because Robolectric constructs the activity and nothing can be passed in.
 * Setup resets state, starts a platform server, stores 31 under the main_menu property, and
 * configures a two-level manager with a navigation data loader. preloadContent must finish before
 * the activity is built. The host records each selection and exposes its content configurator, so
 * the test can add fragments and press back.
 */
package com.calletro.zapproot

import android.os.Bundle
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.calletro.genericapp.application.GenericApplication
import com.calletro.genericapp.zapp_root.CalletroNavigationDataLoader
import com.calletro.util.AppData
import com.calletro.util.OSUtil
import com.calletro.zapproot.datatype.NavigationMenuItem
import com.calletro.zapproot.datatype.NavigationMenuViewHolder
import com.calletro.zapproot.root_managers.SideMenuRootActivityManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.PlatformServer

/** A screen hosting the root navigation, recording the menu selections. */
class MenuHostActivity : AppCompatActivity(), RootActivityManager.NavigationListener {
    /**
     * Every selection the manager reports is appended here in order. The first one comes from
     * configureContent in onCreate.
     */
    val selected = mutableListOf<NavigationMenuItem>()
    lateinit var configurator: RootActivityManager.ContentConfigurator

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the inflated views pick up its attributes.
        setTheme(com.calletro.genericapp.R.style.Fw_Theme)
        super.onCreate(savedInstanceState)
        // Reads the companion's manager, so start must have set it before the activity is built.
        configurator = SideMenuRootActivityManagerTest.manager.getContentConfigurator(this, this)
        setContentView(configurator.contentViewResourceId)
        // HOME is passed as the starting type, which gives the single HOME selection the test
        // expects right after setup.
        configurator.configureContent(this, true, supportFragmentManager, layoutInflater,
            findViewById(android.R.id.content), NavigationMenuItem.Type.HOME, null)
    }

    override fun getNavigationMenuViewHolder(item: NavigationMenuItem) = NavigationMenuViewHolder()
    override fun handleNavigationMenuItemSelection(item: NavigationMenuItem) { selected += item }
    override fun finishActivity() = finish()
    /**
     * Fragments added through the configurator go into this container, and the test looks them up
     * there.
     */
    override fun getFragmentContainerID() = com.calletro.zapproot.R.id.content_frame
}

@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class SideMenuRootActivityManagerTest {
    companion object {
        /**
         * Shared with the host activity. Because it is lateinit, building the activity before
         * start runs would throw.
         */
        lateinit var manager: SideMenuRootActivityManager
    }

    private lateinit var server: PlatformServer

    @Before
    fun start() {
        com.calletro.FreshState.reset()
        server = PlatformServer().start().pointAppAtIt()
        // The side-menu-ui-tag entry names this property, and its value is the collection the
        // preload reads. The failure test clears it.
        AppData.setProperty("main_menu", "31")
        manager = SideMenuRootActivityManager()
        manager.setConfiguration(mapOf("side-menu-ui-tag" to "main_menu", "side-menu-flavor" to "two_level"))
        manager.setNavigationDataLoader(CalletroNavigationDataLoader())
    }

    @After
    fun stop() = server.stop()

    private fun idleUntil(done: () -> Boolean) {
        // Delegates to a shared helper with a ten-second limit.
        starts.StartSupport.idleUntil(10_000, done)
    }

    @Test
    fun sideMenuIsPreloadedFromTheCollectionAndSelectsAndPlacesScreens() {
        var ready = false
        manager.preloadContent(object : RootActivityManager.PreloadListener {
            override fun onPreloadReady() { ready = true }
            // Throwing here makes a preload error surface instead of leaving ready false until the
            // wait runs out.
            override fun handleException(e: Exception) = throw e
        })
        idleUntil { ready }
        assertTrue(ready)

        val activity = Robolectric.buildActivity(MenuHostActivity::class.java).setup().get()
        val list = activity.requireViewById<ListView>(OSUtil.getResourceId("side_menu_list"))
        // The two-level menu starts with its four top items.
        assertEquals(listOf("Home", "Live Channels", "Shows", "Settings"),
            (0 until list.adapter.count).map { (list.adapter.getItem(it) as NavigationMenuItem).name })
        assertEquals(NavigationMenuItem.Type.HOME, activity.selected.single().type)

        // Clicking Shows at position 2 selects ALL_SHOWS and expands its sub items, so the count
        // goes from four to six, with the first show at position 3 right after its parent.
        list.performItemClick(null, 2, 2)
        idleUntil { list.adapter.count == 6 }
        assertEquals(NavigationMenuItem.Type.ALL_SHOWS, activity.selected.last().type)
        assertEquals("Evening Talk", (list.adapter.getItem(3) as NavigationMenuItem).name)

        val fragment = Fragment()
        // With the third argument false, nothing goes on the back stack. The second add passes
        // true, and the back stack then holds one entry.
        activity.configurator.addFragment(fragment, 0, false, true, NavigationMenuItem.Type.HOME)
        activity.supportFragmentManager.executePendingTransactions()
        assertSame(fragment, activity.supportFragmentManager.findFragmentById(com.calletro.zapproot.R.id.content_frame))

        val inner = Fragment()
        activity.configurator.addFragment(inner, 0, true, true, NavigationMenuItem.Type.SHOW)
        activity.supportFragmentManager.executePendingTransactions()
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)
        // Back with one entry on the stack pops it, which restores the first fragment without
        // finishing the activity.
        activity.configurator.handleBackPress(null)
        activity.supportFragmentManager.executePendingTransactions()
        assertSame(fragment, activity.supportFragmentManager.findFragmentById(com.calletro.zapproot.R.id.content_frame))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aMissingMenuCollectionFailsThePreload() {
        // With the property cleared the preload fails at once with IllegalStateException; the
        // check follows the call directly, with no idling.
        AppData.setProperty("main_menu", null)
        var failure: Exception? = null
        manager.preloadContent(object : RootActivityManager.PreloadListener {
            override fun onPreloadReady() = Unit
            override fun handleException(e: Exception) { failure = e }
        })
        assertTrue(failure is IllegalStateException)
    }
}
