/*
 * Covers the TV side's rules without a server. TvBrowseManager's preload asks for the menu and
 * home collections and saves the home collection first, and a NavigationMenuItem keeps its fields
 * through a Parcel round trip. TvScreensManager prepares screens for entries and feeds, and
 * families, styles and cards map by name. TwoCollections answers the menu request at once but
 * holds back the home answer until both requests arrive. The order of results therefore differs
 * from the order of requests.
 */
package com.calletro.genericapp.androidTv

import android.os.Bundle
import android.os.Parcel
import com.calletro.atom.model.APAtomEntry
import com.calletro.atom.model.APAtomFeed
import com.calletro.genericapp.R
import com.calletro.genericapp.androidTv.family.DanubeFamily
import com.calletro.genericapp.androidTv.family.Family
import com.calletro.genericapp.androidTv.family.FamilyFactory
import com.calletro.genericapp.androidTv.helpers.StyleMapper
import com.calletro.genericapp.androidTv.interfaces.Screen
import com.calletro.genericapp.androidTv.interfaces.ZappScreenTvManagerListener
import com.calletro.genericapp.androidTv.models.Card
import com.calletro.genericapp.androidTv.models.parser.CardsParser
import com.calletro.genericapp.application.GenericApplication
import com.calletro.genericapp.zapp.model.ZappScreen
import com.calletro.model.APCategory
import com.calletro.zapproot.NavigationDataLoader
import com.calletro.zapproot.RootActivityManager
import com.calletro.zapproot.datatype.NavigationMenuItem
import com.calletro.zapproot.root_managers.TvBrowseManager
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class TvRulesTest {
    private fun category(id: String, name: String) = APCategory().apply { this.id = id; this.name = name }

    private fun item(id: String, name: String) = NavigationMenuItem(category(id, name), 0, null)

    /** Answers the menu request at once and the home collection's last, as a slower server would. */
    private class TwoCollections : NavigationDataLoader() {
        // Records each request's uiTag in arrival order.
        val asked = mutableListOf<String>()
        // Holds the home answer until the second request arrives.
        private var home: (() -> Unit)? = null
        override fun load(request: ParentRequest, listener: Listener) {
            asked += request.uiTag
            // The home tag gets a single Home item; any other tag gets Shows.
            val items = if (request.uiTag == "tv_home_collection") listOf(NavigationMenuItem(APCategory().apply { id = "1"; name = "Home" }, 0, null))
            else listOf(NavigationMenuItem(APCategory().apply { id = "2"; name = "Shows" }, 0, null))
            // Stores the home answer; any other tag is answered within this call.
            if (request.uiTag == "tv_home_collection") home = { listener.onLoaded(items) } else listener.onLoaded(items)
            // On the second request the stored home answer runs, so home is delivered after the
            // menu. If home is the second tag, it fires in the same call; home!! throws if neither
            // request carried the home tag.
            if (asked.size == 2) home!!()
        }

        // Does nothing, so no child items are ever delivered.
        override fun loadChildren(parent: NavigationMenuItem, listener: Listener) = Unit
    }

    @Test
    fun tvMenuRowsPutTheHomeCollectionFirstAndKeepTheirTargetsWhenSaved() {
        val manager = TvBrowseManager()
        // Saves state on a fresh manager before any configuration or preload.
        manager.saveState(Bundle())
        // Even with an empty side-menu tag, the requests below carry tv_menu_collection and
        // tv_home_collection.
        manager.setConfiguration(mapOf(TvBrowseManager.ConfigurationKeys.SIDE_MENU_UI_TAG to ""))
        val loader = TwoCollections()
        manager.setNavigationDataLoader(loader)
        var ready = false
        manager.preloadContent(object : RootActivityManager.PreloadListener {
            override fun onPreloadReady() { ready = true }
            override fun handleException(e: Exception) = throw e
        })
        // Checked right away because TwoCollections answers within load, so the preload completes
        // in this call.
        assertTrue(ready)
        // The menu is asked for before home, even though home answers last.
        assertEquals(listOf("tv_menu_collection", "tv_home_collection"), loader.asked)
        val saved = Bundle().also { manager.saveState(it) }
        // The saved home-collection list has Home before Shows, although Home arrived second.
        assertEquals(listOf("Home", "Shows"), saved.getParcelableArrayList<NavigationMenuItem>("HOME_COLLECTION_DATA_TAG")!!.map { it.name })

        val button = NavigationMenuItem.Builder().setId("b1").setSourceUrl("calletro://present?screen_id=tv_show")
            .setSourceType(NavigationMenuItem.SourceType.WEB_URL).setMenuOrigin(NavigationMenuItem.MenuOrigin.NAV_BAR)
            .setStyleJson(JsonObject().apply { addProperty("color", "#fff") }).setType(NavigationMenuItem.Type.BUTTON).build()
        // iconUrl is set after build() and is still carried through the parcel.
        button.iconUrl = "http://127.0.0.1/icon.png"
        val parcel = Parcel.obtain()
        button.writeToParcel(parcel, 0)
        // Rewinds the parcel so reading starts at the first written field.
        parcel.setDataPosition(0)
        val restored = NavigationMenuItem.CREATOR.createFromParcel(parcel)
        // Each field set above comes back, including color from the style JSON.
        assertEquals(listOf("b1", "calletro://present?screen_id=tv_show", NavigationMenuItem.SourceType.WEB_URL,
            NavigationMenuItem.MenuOrigin.NAV_BAR, "#fff", "http://127.0.0.1/icon.png"),
            listOf(restored.id, restored.sourceUrl, restored.sourceType, restored.menuOrigin,
                restored.styleJson.get("color").asString, restored.iconUrl))
    }

    @Test
    fun screenPreparationGivesTheEntryToComponentsWithoutDataAndFindsTheScreenOfAFeed() {
        // Two screens: home has component a with no data and component b bound to category 104;
        // shows is itself typed category and has one GRID component.
        val zappScreens = com.calletro.util.serialization.SerializationUtils.fromJson<List<ZappScreen>>("""[
            {"id":"home","home":true,"ui_components":[{"id":"a"},{"id":"b","data":{"source":"104","type":"category"}}]},
            {"id":"shows","data":{"type":"category"},"ui_components":[{"id":"g","component_type":"GRID"}]}]""",
            object : com.google.gson.reflect.TypeToken<List<ZappScreen>>() {}.type)
        val manager = TvScreensManager.getInstance()
        // decorateZappScreens turns the parsed screens into the form TvScreensManager takes.
        manager.initScreens(UiBuilderScreen.decorateZappScreens(zappScreens))
        val prepared = mutableListOf<Screen>()
        // Each prepared screen is appended, so prepared[i] matches the i-th call.
        val listener = ZappScreenTvManagerListener { prepared += it }
        // Preparing home for entry 105 gives the data-less component a the entry's id and category
        // type, while b keeps its source 104.
        manager.prepareScreenData(APAtomEntry().apply { id = "105"; setType("category") }, listener, "home")
        val components = prepared[0].components
        assertEquals(listOf("105", "104"), components.map { it.dataSourceId })
        assertEquals(ZappScreen.ZappDataSourceType.CATEGORY, components[0].dataSourceType)
        // The registered home screen's first component still has no source, so preparation did not
        // write into it.
        assertNull(manager.getScreenForID("home").getComponentWithIndex(0).dataSourceId)

        // A category feed with no screen key resolves to shows, the screen typed category.
        manager.prepareScreenData(APAtomFeed().apply { id = "103"; setType("category") }, listener, null)
        // An article entry with an empty key falls back to home.
        manager.prepareScreenData(APAtomEntry().apply { id = "n1"; setType("article") }, listener, "")
        assertEquals(listOf("shows", "home"), prepared.drop(1).map { it.id })
        // For a feed, the component's source type becomes ATOM_FEED.
        assertEquals(ZappScreen.ZappDataSourceType.ATOM_FEED, prepared[2].getComponentWithIndex(0).dataSourceType)
        assertEquals("home", manager.findHomeScreenKey())
        // shows uses the Leanback grid because of its GRID component.
        assertTrue(manager.getScreenForID("shows").willUseLeanbackGrid())
        assertFalse(manager.getScreenForID("home").willHavePreview())
    }

    @Test
    fun familiesAndCardStylesMapByName() {
        // Both Danube and DANUBE give DanubeFamily.
        assertTrue(FamilyFactory.createFamily("Danube") is DanubeFamily)
        assertTrue(FamilyFactory.createFamily("DANUBE") is DanubeFamily)
        // An unknown name or null gives exactly the base Family, not a subclass.
        assertSame(Family::class.java, FamilyFactory.createFamily("FAMILY_1").javaClass)
        assertSame(Family::class.java, FamilyFactory.createFamily(null).javaClass)
        // The family for lower-case danube displays no badge drawable.
        assertFalse(FamilyFactory.createFamily("danube").willDisplayBadgeDrawable())

        val styles = StyleMapper()
        // Upper-case style names map to their own family_1 layouts.
        assertEquals(R.layout.tv_cell_grid_2_family_1, styles.mapStyle("GRID_2"))
        assertEquals(R.layout.tv_header_1_family_1, styles.mapStyle("HEADER_1"))
        // Lower-case grid_2 and null both fall back to the grid_1 layout, so style names must
        // match in case.
        assertEquals(R.layout.tv_cell_grid_1_family_1, styles.mapStyle("grid_2"))
        assertEquals(R.layout.tv_cell_grid_1_family_1, styles.mapStyle(null))
        // With a family given, the TV_CELL_ prefixed name maps, while GRID_3 under danube falls
        // back to grid_1.
        assertEquals(R.layout.tv_cell_grid_3_family_1, styles.mapStyle("TV_CELL_GRID_3", "Family_1"))
        assertEquals(R.layout.tv_cell_grid_1_family_1, styles.mapStyle("GRID_3", "danube"))

        // A family_1 screen with a header and a two-row horizontal list that targets screen t.
        val screen = com.calletro.util.serialization.SerializationUtils.fromJson("""{"id":"s","styles":{"family":"family_1"},
            "ui_components":[{"id":"h","component_type":"HEADER","styles":{"header_style":"TV_HEADER_1"}},
            {"id":"r","component_type":"HORIZONTAL_LIST","data":{"target":"t"},"styles":{"cell_style":"TV_CELL_GRID_2","header_visible":true,"num_of_rows":2}}]}""",
            TvZappScreen::class.java)
        // Components destructure in JSON order.
        val (header, rail) = screen.components
        assertEquals(R.layout.tv_header_1_family_1, header.headerLayoutId)
        assertEquals(R.layout.tv_cell_grid_2_family_1, rail.cardLayoutId)
        // A header is a detail view but neither a grid nor a preview.
        assertEquals(listOf(true, false, false), listOf(header.isDetailView, header.isGrid, header.isPreview))
        // The horizontal list counts as a grid, and carries over header_visible, num_of_rows and
        // its data target.
        assertEquals(listOf(false, true, true, 2, "t"), listOf(rail.isDetailView, rail.isGrid, rail.isHeaderVisible, rail.numberOfRows, rail.targetScreenId))
    }

    @Test
    fun cardsOpenTheirComponentsTargetScreenOrPlayAndShowTheirPromotedNameAndTvImage() {
        // The entry has a promotion name and two image media items, base and tv hero.
        val entry = APAtomEntry().apply {
            id = "e1"; title = "Plain"; setExtension("promotion_name", "Promoted")
            addMediaGroup(APAtomEntry.MediaGroup().apply {
                type = "image"
                addMediaItem(APAtomEntry.MediaItem().apply { key = "image_base"; src = "http://127.0.0.1/base.png" })
                addMediaItem(APAtomEntry.MediaItem().apply { key = "image_tv_hero"; src = "http://127.0.0.1/hero.png" })
            })
        }
        val feed = APAtomFeed().apply { title = "Rail"; entries = listOf(entry, APAtomEntry().apply { id = "e2"; title = "Other" }) }
        // The parser's argument is the target screen id that each card gets.
        val row = CardsParser("detail").fromAtomFeed(feed)
        assertEquals("Rail", row.title)
        val card = row.cards[0]
        // The card shows the promotion name over the title, uses the base image as main and the
        // hero as complementary, and opens the detail screen.
        assertEquals(listOf("Promoted", "http://127.0.0.1/base.png", "http://127.0.0.1/hero.png", Card.Type.ZAPP_SCREEN, "detail"),
            listOf(card.title, card.imageUrl, card.complementaryImageUrl, card.type, card.targetScreenId))
        // Without a promotion name the plain title is used.
        assertEquals("Other", row.cards[1].title)
        // With a null target screen, the same entry's card plays instead.
        assertEquals(Card.Type.PLAYER, CardsParser(null).fromAtomFeed(feed).cards[0].type)
    }
}
