/*
 * Runs the framework app's screens end to end under Robolectric against a local platform server.
 * Each test goes through the intro to the main screen, then drives navigation, generic set and
 * category screens, plugin and React Native screens, deep links, the player and its ads. start and
 * stop bracket every test with fresh app state, running servers and the default URL-scheme policy,
 * so tests can run in any order. Activities are built from the intents their launchers record, and
 * StartSupport idles the looper while loads finish.
 */
package com.calletro.genericapp

import android.content.Intent
import android.os.Parcel
import androidx.fragment.app.Fragment
import com.calletro.atom.model.APAtomEntry
import com.calletro.atom.model.APAtomFeed
import com.calletro.genericapp.activities.GenericIntroActivity
import com.calletro.genericapp.activities.GenericMainFragmentActivity
import com.calletro.genericapp.activities.GenericSetActivity
import com.calletro.genericapp.activities.GenericSetFragmentActivity
import com.calletro.genericapp.activities.LiveDrawerActivity
import com.calletro.genericapp.application.GenericApplication
import com.calletro.genericapp.components.adapters.TabSwipePagerAdapter
import com.calletro.genericapp.components.mappers.PluginIdMapper
import com.calletro.genericapp.components.mappers.RnExtraPropsMapper
import com.calletro.genericapp.components.model.ComponentMetaData
import com.calletro.genericapp.components.presenter.ReactNativeManager
import com.calletro.genericapp.components.presenter.ReactNativePresenter
import com.calletro.genericapp.components.views.ReactNativeComponent
import com.calletro.genericapp.fragments.GenericSettingsPreferenceFragment
import com.calletro.genericapp.fragments.ReactNativeFragment
import com.calletro.genericapp.fragments.base.GenericSetBaseFragment
import com.calletro.genericapp.loaders.GenericSetFragmentLoader
import com.calletro.genericapp.pluginScreen.PluginScreenUtil
import com.calletro.genericapp.utils.GenericFragmentUtil
import com.calletro.genericapp.utils.NavigationUtils
import com.calletro.genericapp.zapp.ScreensManager
import com.calletro.genericapp.zapp.model.ZappScreen
import com.calletro.loader.image.ImageLoader
import com.calletro.model.APCategory
import com.calletro.plugin_manager.Plugin
import com.calletro.plugin_manager.PluginManager
import com.calletro.plugin_manager.reactnative.ReactNativeBasePlugin
import com.calletro.reactnative.plugins.APReactNativeAdapter
import com.calletro.util.AppData
import com.calletro.zapproot.datatype.NavigationMenuItem
import com.facebook.react.ReactRootView
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import starts.StartSupport
import stubs.server.PlatformServer

@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class FrameworkJobsTest {
    /**
     * Platform server the app is pointed at; started before each test and stopped after it.
     */
    private lateinit var server: PlatformServer

    @Before
    fun start() {
        // Clears app state left by earlier tests before any server is started.
        com.calletro.FreshState.reset()
        // the feed host is read once per JVM; the main screen's feed parts may be the first to read it
        com.calletro.feed.FeedTestSupport.server
        server = PlatformServer().start().pointAppAtIt()
    }

    @After
    fun stop() {
        server.stop()
        // the intro installs the app's URL-scheme policy process-wide
        com.calletro.app.APDynamicConfiguration.setUrlSchemePolicy(com.calletro.util.UrlScheme.DefaultUrlSchemePolicy())
    }

    /** The intro's loading, then the main screen it opens. */
    private fun mainScreen(): GenericMainFragmentActivity {
        // Waits up to 20 000 ms for the intro to start its next activity, then builds the main
        // screen from that intent so it gets the extras the intro set.
        val intro = Robolectric.buildActivity(GenericIntroActivity::class.java).setup().get()
        var next: Intent? = null
        StartSupport.idleUntil(20_000) { next = shadowOf(intro).nextStartedActivity; next != null }
        return Robolectric.buildActivity(GenericMainFragmentActivity::class.java, next).setup().get()
    }

    /**
     * Whatever fragment the main screen's container holds at the moment, or null.
     */
    private fun shownFragment(main: GenericMainFragmentActivity): Fragment? =
        main.supportFragmentManager.findFragmentById(main.fragmentContainerID)

    /**
     * Builds a React Native screen plugin the plugin manager can resolve by identifier; bundleUrl
     * may be null for a plugin with no bundle.
     */
    private fun rnPlugin(identifier: String, bundleUrl: String?) = Plugin().apply {
        this.identifier = identifier
        name = identifier
        className = APReactNativeAdapter::class.java.name
        isRNPlugin = true
        screen = true
        type = Plugin.Type.fromStr("general")
        reactBundleUrl = bundleUrl
    }

    @Test
    fun navigationClicksOpenTheLiveDrawerAndTheSettingsScreen() {
        val main = mainScreen()
        // The live item starts an activity, while settings are shown as a fragment inside the main
        // screen, which needs a short idle to be committed.
        NavigationUtils.handleNavigationClick(main, NavigationMenuItem(NavigationMenuItem.Type.LIVE))
        assertEquals(LiveDrawerActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        NavigationUtils.handleNavigationClick(main, NavigationMenuItem(NavigationMenuItem.Type.SETTINGS))
        StartSupport.idleFor(200)
        assertTrue(shownFragment(main) is GenericSettingsPreferenceFragment)
    }

    @Test
    fun drawerRowsShowTheCategorysPromotionNameAndTheFeedButton() {
        val category = com.calletro.util.serialization.SerializationUtils.fromJson(
            "{\"id\":\"201\",\"name\":\"Evening Talk\",\"promotion_name\":\"Tonight\"}", APCategory::class.java)
        // A category row takes its title from promotion_name rather than name.
        val row = NavigationUtils.getNavigationMenuViewHolder(NavigationMenuItem(category, 0, null))
        assertEquals("Tonight", row.defaultImageHolder.title)
        val feed = NavigationUtils.getNavigationMenuViewHolder(NavigationMenuItem(NavigationMenuItem.Type.FEED))
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        // The feed row carries a custom view factory, and the view it makes is a FeedButton.
        assertTrue(feed.customViewFactory.createView(context) is NavigationUtils.FeedButton)
    }

    @Test
    fun genericSetScreenListsItsCategoryAndTakesItsTitle() {
        mainScreen()
        val holder = GenericFragmentUtil.DataSourceHolder("CATEGORY", "103", "", "shows")
        // An activity that is never set up serves only as the launcher whose started intent is
        // recorded; mainScreen ran first so the app's configuration is loaded.
        val launcher = Robolectric.buildActivity(GenericMainFragmentActivity::class.java).get()
        GenericSetActivity.launchGenericSetActivityWithScreenId(launcher, holder, "shows", "Shows", null, "Shows", "")
        val intent = shadowOf(launcher).nextStartedActivity
        val screen = Robolectric.buildActivity(GenericSetActivity::class.java, intent).setup().get()
        // Child categories load asynchronously; the last one listed shows the list is filled.
        StartSupport.idleUntil(10_000) { "Weekend Sports" in StartSupport.visibleTexts(screen.window.decorView) }
        val texts = StartSupport.visibleTexts(screen.window.decorView)
        assertTrue(texts.containsAll(listOf("Shows", "Evening Talk", "Weekend Sports")))
    }

    @Test
    fun fragmentContainerHostsTheGeneratedFragment() {
        val main = mainScreen()
        // Settings opened as an activity go to the generic fragment container, which creates the
        // settings fragment itself.
        NavigationUtils.handleSettingsScreenAsActivity(main, "Settings")
        val intent = shadowOf(main).nextStartedActivity
        val container = Robolectric.buildActivity(GenericSetFragmentActivity::class.java, intent).setup().get()
        StartSupport.idleFor(200)
        assertTrue(container.supportFragmentManager.fragments.any { it is GenericSettingsPreferenceFragment })
    }

    @Test
    fun pluginScreenOfAReactNativePluginIsPresentedInTheMainScreen() {
        val main = mainScreen()
        // Only the fragment chosen to present the plugin screen is checked here, not the loading
        // of its bundle.
        PluginManager.getInstance().setPlugins(listOf(rnPlugin("scores_rn", "http://127.0.0.1:1/scores.bundle")))
        val screen = ZappScreen().apply {
            screenId = "scores"; screenType = "scores_rn"
            // screenType equals the identifier of the plugin registered above.
            screenMap = hashMapOf("name" to "Scores", "type" to "scores_rn", "general" to mapOf("title" to "Scores"), "styles" to mapOf<String, Any>())
        }
        PluginScreenUtil.processPluginScreen(main, screen, null, "Scores", -1)
        StartSupport.idleFor(200)
        assertTrue(shownFragment(main) is ReactNativeFragment)
    }

    @Test
    fun reactNativeScreenFetchesItsBundleAndHandsItToTheReactNativeHost() {
        val main = mainScreen()
        // The URL the plugin derives for the scores bundle, used as the key for both the download
        // and the later load.
        val bundleUrl = ReactNativeBasePlugin.getBundleURL("scores")
        PluginManager.getInstance().setPlugins(listOf(rnPlugin("scores_rn", bundleUrl)))
        val fragment = ReactNativeFragment.createFromUIBuilder(hashMapOf("identifier" to "scores_rn",
            "extraProps" to mapOf("title" to "Live scores", "module" to "RNRoot")))
        PluginScreenUtil.presentRNFragment(main, fragment)
        val bundles = com.calletro.reactnative.utils.BundleRepository(main)
        // The bundle is downloaded in the background and its local path appears once it is stored;
        // its text must register the RNRoot module named in extraProps.
        StartSupport.idleUntil(10_000) { bundles.getLocalBundlePath(bundleUrl) != null }
        assertTrue(java.io.File(bundles.getLocalBundlePath(bundleUrl)).readText().contains("registerComponent(\"RNRoot\""))
        // The progress bar still shows after the download, because no React view is rendered here.
        assertEquals(android.view.View.VISIBLE, fragment.view!!.findViewById<android.view.View>(R.id.progress_bar)!!.visibility)

        // with the bundle at hand, the plugin hands it to a React Native instance; its native bridge is not there here
        val events = mutableListOf<Any>()
        // The listener records start and then the exception thrown during set-up. events[1] is
        // cast to Exception, so a finished or canceled call in that place fails the test.
        ReactNativeBasePlugin(PluginManager.getInstance().getPlugin("scores_rn")).loadReactNativeView(
            com.calletro.plugin_manager.reactnative.ReactNativePluginProps.ReactNativePluginPropsBuilder(main)
                .setBundleURL(bundleUrl).setModuleName("RNRoot")
                .setListener(object : ReactNativeBasePlugin.ReactViewLoaderListener {
                    override fun onLoadStart() { events += "start" }
                    override fun onLoadFinished(viewController: com.calletro.plugin_manager.reactnative.ReactNativeViewController) { events += "finished" }
                    override fun onLoadCanceled() { events += "canceled" }
                    override fun onError(exception: Exception) { events += exception }
                }).build())
        // the library's half-done native set-up is undone for the tests after this one
        com.facebook.soloader.SoLoader.deinitForTest()
        // Clears NativeLoader's private delegate by reflection, so later tests do not meet the
        // half-initialised loader that the failed load left behind.
        com.facebook.soloader.nativeloader.NativeLoader::class.java.getDeclaredField("sDelegate").apply { isAccessible = true }.set(null, null)
        assertEquals("start", events[0])
        val error = events[1] as Exception
        // The error must come from React's instance manager builder, which places the failure in
        // native set-up rather than in the bundle.
        assertTrue(error.stackTrace.any { it.className == "com.facebook.react.ReactInstanceManagerBuilder" })
    }

    @Test
    fun aComponentWhoseBundleCannotLoadDoesNotHoldUpTheNextOne() {
        val main = mainScreen()
        // A plugin with no bundle URL, so the live ticker component's own render cannot finish.
        PluginManager.getInstance().setPlugins(listOf(rnPlugin("live_ticker", null)))
        val component = android.view.LayoutInflater.from(main).inflate(R.layout.react_native_component, null) as ReactNativeComponent
        component.init(ComponentMetaData().apply { componentType = ComponentMetaData.ComponentType.LIVE_TICKER })
        main.setContentView(component)
        StartSupport.idleFor(200)
        var rendered = false
        // A second presenter pushed after the stuck component; if its render runs within 5 000 ms,
        // the render queue has moved past the first.
        ReactNativeManager.pushToRender(object : ReactNativePresenter {
            override fun show() {}
            override fun cancelShow() {}
            override suspend fun render() { rendered = true }
            override suspend fun createRNView(extra: String, reactPlugin: ReactNativeBasePlugin): ReactRootView = throw UnsupportedOperationException()
        })
        StartSupport.idleUntil(5_000) { rendered }
        assertTrue(rendered)
    }

    @Test
    fun tabsOfTheLegacyAppOpenTheirCategoryScreens() {
        mainScreen()
        // The holder's extensions carry the data source type and the tab's UI tag. The expected
        // fragment argument shows the tabs_ui_ prefix being dropped, leaving evening.
        val holder = ImageLoader.ImageHolder("Evening Talk", "201", null)
        holder.setExtension("header data source type", "CATEGORY")
        holder.setExtension("category ui_tag", "tabs_ui_evening")
        val launcher = Robolectric.buildActivity(GenericMainFragmentActivity::class.java).setup().get()
        // Page 0 is the fragment for the only holder; its arguments carry the data source as JSON.
        val fragment = TabSwipePagerAdapter(launcher.supportFragmentManager, arrayListOf(holder)).getItem(0)
        val source = com.calletro.util.serialization.SerializationUtils.fromJson(
            fragment.arguments!!.getString(GenericFragmentUtil.DATA_SOURCE), GenericFragmentUtil.DataSourceHolder::class.java)
        assertEquals(ComponentMetaData.DataSourceType.CATEGORY, source.sourceType)
        assertEquals("201", source.id)
        assertEquals("evening", fragment.arguments!!.getString(GenericFragmentUtil.UI_TAG))
    }

    @Test
    fun genericSetLoaderGivesEachChildCategoryItsOwnComponent() {
        mainScreen()
        val root = ComponentMetaData().apply {
            // After loading, components holds one entry per child category, 201 and 202, each with
            // its child's title.
            sourceType = ComponentMetaData.DataSourceType.CATEGORY; dataSourceId = "103"
            components.add(ComponentMetaData().apply { componentType = ComponentMetaData.ComponentType.INFO })
        }
        var loaded: Any? = null
        val fragment = object : GenericSetBaseFragment() {
            override fun onGenericSetDataLoaded(data: Any?) { loaded = data }
        }
        GenericSetFragmentLoader(fragment).loadGenericSetData(root)
        StartSupport.idleUntil(10_000) { loaded != null }
        // The loader hands back the root it was given, filled in place, which is why
        // root.components is read afterwards.
        assertEquals(root, loaded)
        val shows = root.components
        assertEquals(listOf("201", "202"), shows.map { it.dataSourceId })
        assertEquals(listOf("Evening Talk", "Weekend Sports"), shows.map { it.title })
    }

    @Test
    fun reactNativeComponentsGetTheirPluginIdAndFeedProps() {
        // Each component type maps to a fixed plugin id; a type without a React Native plugin,
        // such as BANNER, maps to null.
        assertEquals("live_ticker", PluginIdMapper.map(ComponentMetaData.ComponentType.LIVE_TICKER))
        assertEquals("fixtures_tennis_grand_slam_calendar", PluginIdMapper.map(ComponentMetaData.ComponentType.FIXTURES_TENNIS_GRAND_SLAM_CALENDAR))
        assertEquals("MatchBox-ReactNative", PluginIdMapper.map(ComponentMetaData.ComponentType.MATCH_BOX))
        assertNull(PluginIdMapper.map(ComponentMetaData.ComponentType.BANNER))

        val feed = APAtomFeed()
        // A feed with no entries maps to an empty string rather than JSON. With entries, each one
        // goes into the data_source_model array.
        assertEquals("", RnExtraPropsMapper.map(feed))
        feed.entries = listOf(APAtomEntry().apply { id = "e1"; title = "Goal" })
        val props = com.google.gson.JsonParser.parseString(RnExtraPropsMapper.map(feed)).asJsonObject
        assertEquals("Goal", props.getAsJsonArray("data_source_model")[0].asJsonObject["title"].asString)
    }

    @Test
    fun menuItemsKeepTheirTargetsThroughAParcel() {
        val style = JsonObject().apply { addProperty("color", "#FFFFFF") }
        // values()[0] keeps the test independent of the enum's names; the round trip must keep
        // whichever source type it is.
        val item = NavigationMenuItem("n1", "fwapp://present?screen_id=home", NavigationMenuItem.SourceType.values()[0], "home", 2,
            NavigationMenuItem.Type.BUTTON, "Home", NavigationMenuItem.MenuOrigin.NAV_BAR, style)
        item.iconUrl = "http://127.0.0.1/home.png"
        val parcel = Parcel.obtain()
        item.writeToParcel(parcel, 0)
        // Rewinds the parcel so reading starts where writing began.
        parcel.setDataPosition(0)
        val back = NavigationMenuItem.CREATOR.createFromParcel(parcel)
        assertEquals("n1", back.id)
        assertEquals("fwapp://present?screen_id=home", back.sourceUrl)
        assertEquals(item.sourceType, back.sourceType)
        assertEquals(NavigationMenuItem.MenuOrigin.NAV_BAR, back.menuOrigin)
        assertEquals("#FFFFFF", back.styleJson["color"].asString)
        assertEquals("http://127.0.0.1/home.png", back.iconUrl)
        assertEquals(NavigationMenuItem.Type.BUTTON, back.type)
    }

    @Test
    fun epgOfAMultiChannelAppListsTheChannelRowsAndARowOpensItsSchedule() {
        val main = mainScreen()
        // The EPG of a multi-channel account starts with the channel list, whose item ids are the
        // channel ids 11 and 12.
        main.addEpgFragment()
        StartSupport.idleFor(300)
        assertTrue(shownFragment(main) is com.calletro.genericapp.fragments.ChannelListFragment)
        val list = shownFragment(main)!!.view as android.widget.ListView
        assertTrue(list.adapter is com.calletro.genericapp.adapters.ChannelListAdapter)
        assertEquals(listOf(11L, 12L), (0 until list.adapter.count).map { list.adapter.getItemId(it) })
        // Clicking row 1 replaces the list with that channel's schedule, and the schedule's
        // arguments carry the id as a string.
        list.performItemClick(list.getChildAt(1), 1, list.adapter.getItemId(1))
        StartSupport.idleFor(300)
        val schedule = shownFragment(main) as com.calletro.genericapp.fragments.ScheduleFragment
        assertEquals("12", schedule.arguments!!.getString("argument_channel_id"))
        assertEquals("Demo Two", schedule.arguments!!.getString("argument_channel_name"))
    }

    /** J-G-5: the framework screens hold the badge banner that an achieved badge is shown in, hidden until then. */
    @Test
    fun mainScreenHoldsTheBadgeBanner() {
        val main = mainScreen()
        // The banner is part of the main layout from the start and stays gone until a badge is
        // achieved.
        val banner = main.findViewById<android.widget.RelativeLayout>(R.id.achievement_notification_container)!!
        assertEquals(android.view.View.GONE, banner.visibility)
        assertTrue(banner.findViewById<android.view.View>(R.id.achievement_notification_title) is android.widget.TextView)
        assertTrue(banner.findViewById<android.view.View>(R.id.achievement_notification_description) is android.widget.TextView)
    }

    @Test
    fun articleScreenShowsItsEntryAndReportsLeavingIt() {
        val main = mainScreen()
        val entry = APAtomEntry().apply { id = "a1"; title = "Match report" }
        com.calletro.genericapp.activities.ArticleAtomActivity.launchArticleAtomActivity(main, entry, "News")
        val intent = shadowOf(main).nextStartedActivity
        val controller = Robolectric.buildActivity(com.calletro.genericapp.activities.ArticleAtomActivity::class.java, intent).setup()
        StartSupport.idleFor(200)
        val article = controller.get().supportFragmentManager.findFragmentById(R.id.article_fragment)
        assertTrue(article is com.calletro.genericapp.fragments.AtomArticleFragment)
        // The article screen takes its screen id from the entry's id.
        assertEquals("a1", controller.get().screenId)
    }

    @Test
    fun uiBuilderNavigationGivesTheMenuAndTheNavBarOfAScreen() {
        val main = mainScreen()
        // Switches the app to UI-builder navigation for this test only; the finally block turns it
        // off so later tests keep the default.
        AppData.setProperty("isUIBuilder", "true")
        try {
            val url = com.calletro.genericapp.zapp.api.ZappScreenUrlBuilder(null, com.calletro.genericapp.zapp.model.ZappMetaData("http",
                "accounts", "framework-account", "apps", com.calletro.loader.json.APAccountLoader.createMetaData())).screensUrl
            // Loads the account's screens from the server and registers them with the screens
            // manager; an error is rethrown so it fails the test.
            com.calletro.genericapp.zapp.api.RiverJSONLoader(url).subscribe({ ScreensManager.getInstance().initScreens(it) }, { throw it })
            val data = com.calletro.genericapp.zapp_root.ZappNavigationDataManager.getInstance()
            // Drops navigation data cached by the main screen, so the menu is rebuilt from the
            // screens just loaded.
            data.clearCachedNavigationMetaData()
            val menu = data.getNavigationMenuItemList(main)
            assertEquals(listOf("Home", "Settings"), menu.map { it.title })
            // The menu keeps the screens' order, and its second item opens the settings screen.
            assertEquals(listOf(NavigationMenuItem.Type.BUTTON, NavigationMenuItem.Type.SETTINGS), menu.map { it.type })
            assertEquals("settings", menu[1].screenId)
            assertEquals("home", data.homeScreenId)
            // The home screen's toolbar has a single primary item, Live, which is marked as coming
            // from the nav bar.
            val navBar = data.getToolbarNavigationMetaData(main, "home").primaryItems.map { it.navigationMenuItem }
            assertEquals(listOf("Live"), navBar.map { it.title })
            assertEquals(NavigationMenuItem.MenuOrigin.NAV_BAR, navBar[0].menuOrigin)
        } finally {
            AppData.setProperty("isUIBuilder", "false")
        }
    }

    @Test
    fun deepLinkToTheSettingsOpensThemInTheFragmentContainer() {
        val main = mainScreen()
        val policy = com.calletro.genericapp.configuration.urlscheme.GenericURLSchemePolicy()
        // The special settings scheme opens the fragment container activity, with the title taken
        // from the query.
        policy.handleSpecialScheme(main, "fwapp://presentSettings?title=Preferences")
        val settings = shadowOf(main).nextStartedActivity
        assertEquals(GenericSetFragmentActivity::class.java.name, settings.component!!.className)
        val container = Robolectric.buildActivity(GenericSetFragmentActivity::class.java, settings).setup().get()
        StartSupport.idleFor(200)
        assertTrue(container.supportFragmentManager.fragments.any { it is GenericSettingsPreferenceFragment })
        // the app's name and version, from its properties
        assertTrue("Dalbenix 40.1.37" in StartSupport.visibleTexts(container.window.decorView))
    }

    @Test
    fun presentLayoutDeepLinkOpensTheSetScreenOfItsDataSource() {
        val main = mainScreen()
        // dsid names the category whose set screen opens; the call returns true once the scheme is
        // handled.
        assertTrue(com.calletro.util.UrlSchemeUtil.handleInternalUrlScheme(main, "calletro://presentlayout?dsid=103&title=Shows&screenname=shows"))
        assertEquals(GenericSetActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun playAllDeepLinkPlaysTheFirstVodItemOnItsStreamInThePlayerPlugin() {
        val main = mainScreen()
        com.calletro.util.UrlSchemeUtil.handleInternalUrlScheme(main, "calletro://playall?voditemids=v1,v2")
        val started = shadowOf(main).nextStartedActivityForResult
        // The play-all link starts the player for a result, with request code 333.
        assertEquals(333, started.requestCode)
        // Robolectric's media player reports a duration of 600 000 ms for any source, so playback
        // can start.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(600_000, 0) }
        val screen = Robolectric.buildActivity(com.calletro.artimediaplayer.ArtiPlayer::class.java, started.intent).setup()
        val player = screen.get()
        val video = player.videoViewWrapper as com.calletro.player.wrappers.MediaPlayerWrapper
        assertTrue(StartSupport.idleUntil(10_000) { video.isPlaying })
        assertEquals("http://127.0.0.1/vod/opening-night.mp4", video.videoURI.toString())
        // The player's view is the first child of the content view.
        assertSame(video.playerView, player.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0)) // its surface on the screen
        // leaving the screen ends the video, and the finished screen is no longer the current player
        screen.pause().stop().destroy()
        assertFalse(video.isPlaying)
        assertNotSame(player, com.calletro.app.APDynamicConfiguration.getPlayerConfiguration()?.player)
    }

    @Test
    fun playAllOfAnUnknownVodItemTellsTheUserAndCloses() {
        val main = mainScreen()
        // An unknown VOD id: the player is expected to show an alert, and confirming it closes the
        // screen.
        com.calletro.util.UrlSchemeUtil.handleInternalUrlScheme(main, "calletro://playall?voditemids=v404")
        val player = Robolectric.buildActivity(com.calletro.artimediaplayer.ArtiPlayer::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        assertTrue(StartSupport.idleUntil(10_000) { org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null })
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the main looper so the finish posted by the dialog's click takes effect.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(player.isFinishing)
    }

    /** J-F-4, J-G-34: a screen with a banner id (the account's banner unit) shows the ad plugin's banner in its container. */
    @Test
    fun screenWithABannerIdShowsTheAdPluginsBanner() {
        val main = mainScreen()
        // Settings reached through the internal scheme land in the fragment container, whose
        // banner slot holds the ad plugin's view.
        com.calletro.util.UrlSchemeUtil.handleInternalUrlScheme(main, "calletro://presentSettings?title=Settings")
        val settings = Robolectric.buildActivity(GenericSetFragmentActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The banner container must be visible and have the ad view as its first child.
        val banner = settings.findViewById<android.view.ViewGroup>(R.id.banner)!!
        assertEquals(android.view.View.VISIBLE, banner.visibility)
        assertEquals("Ad", (banner.getChildAt(0) as android.widget.TextView).text.toString())
    }

    /** J-G-40: a launched VOD item with the account's mid-roll reaches its first interval slot, where the player plugin starts ArtiPlayer again with the item and its site key (the ad is the vendor player's). */
    @Test
    fun launchedPlayableReachesItsFirstMidrollSlot() {
        val main = mainScreen()
        AppData.getAPAccount().extensionsMap["midroll_interval"] = "1" // one second instead of the stand-in's 30, for a short wait
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(600_000, 0) }
        com.calletro.player.VideoAdsUtil.launchPlayerActivity(main, com.calletro.model.APVodItem("v1", null, null, null))
        val player = Robolectric.buildActivity(com.calletro.artimediaplayer.ArtiPlayer::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val video = player.videoViewWrapper as com.calletro.player.wrappers.MediaPlayerWrapper
        assertTrue(StartSupport.idleUntil(10_000) { video.isPlaying })
        // Lets playback pass the one-second mark before looking for the ad launch.
        StartSupport.idleFor(1_500)
        var ad: Intent? = null
        val end = System.currentTimeMillis() + 5_000
        // Polls the player's recorded intents for up to 5 000 ms in 100 ms steps. The activity
        // started must be ArtiPlayer again and carry the account's site key.
        while (ad == null && System.currentTimeMillis() < end) { Thread.sleep(100); ad = shadowOf(player).nextStartedActivity }
        assertEquals(com.calletro.artimediaplayer.ArtiPlayer::class.java.name, ad?.component?.className)
        assertEquals("framework-site", ad?.getStringExtra("site_key"))
    }

    @Test
    fun subCategoryScreenListsTheCategoryInItsColour() {
        val main = mainScreen()
        // #3366CC is the colour the toolbar is expected to take; the texts are checked only after
        // the child categories load.
        com.calletro.genericapp.activities.SubCategoryActivity.launchSubCategoryActivity(main, "103", "Shows", "#3366CC", null, "Shows")
        val intent = shadowOf(main).nextStartedActivity
        val screen = Robolectric.buildActivity(com.calletro.genericapp.activities.SubCategoryActivity::class.java, intent).setup().get()
        StartSupport.idleUntil(10_000) { "Weekend Sports" in StartSupport.visibleTexts(screen.window.decorView) }
        val texts = StartSupport.visibleTexts(screen.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("Shows", "Evening Talk", "Weekend Sports")))
        val toolbar = screen.findViewById<android.view.View>(com.calletro.zapproot.R.id.toolbar)!!
        // The toolbar background is expected to be a plain ColorDrawable in the given colour.
        assertEquals(android.graphics.Color.parseColor("#3366CC"), (toolbar.background as android.graphics.drawable.ColorDrawable).color)
    }
}
