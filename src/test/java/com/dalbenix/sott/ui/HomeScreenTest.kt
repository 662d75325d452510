/*
 * Builds HomeActivity on a 1920 by 1080 dp screen and checks the rails of its TabBaseTVFragment,
 * read as ListRow headers from rowsAdapter. Two tests drive the lifecycle with pause() and
 * resume() to show that a return to Home rebuilds personal rows: one signs in and changes the
 * watchlist through HomeFragmentRepository, the other stays a guest and writes a history row into
 * the local database. Every step waits with TvServers.idleUntil, since answers only arrive while
 * the main looper runs.
 */
package com.dalbenix.sott.ui

import androidx.leanback.widget.ListRow
import com.dalbenix.sott.R
import com.dalbenix.sott.SookaApplication
import com.dalbenix.sott.TvServers
import com.dalbenix.sott.base.TabBaseTVFragment
import com.dalbenix.sott.callbacks.CommonApiCallback
import com.dalbenix.sott.database.AccessDatabaseTables
import com.dalbenix.sott.database.dbmodel.AssetHistoryModel
import com.dalbenix.sott.ui.home.HomeActivity
import com.dalbenix.sott.ui.home.HomeFragmentRepository
import com.kaltura.client.types.Asset
import com.kaltura.client.types.PersonalList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = SookaApplication::class, qualifiers = "w1920dp-h1080dp")
class HomeScreenTest {

    @Before
    fun setUp() = TvSession.start()

    @Test
    fun homeShowsTheCataloguesRails() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        var home: TabBaseTVFragment? = null
        // The fragment may not be attached yet, so it is looked up on every pass and counts as
        // size 0 until found.
        TvServers.idleUntil {
            home = activity.supportFragmentManager.findFragmentById(R.id.home_fragment) as? TabBaseTVFragment
            (home?.rowsAdapter?.size() ?: 0) >= 2
        }
        val titles = (0 until home!!.rowsAdapter.size()).mapNotNull { (home!!.rowsAdapter.get(it) as? ListRow)?.headerItem?.name }
        // Printed only to help diagnose; the assertion checks the count alone.
        println("RAILS $titles")
        assertTrue(home!!.rowsAdapter.size() >= 2)
    }

    /** J-D-4: each return to Home refreshes My List in its one row, with what the list holds now. */
    @Test
    fun homesResumeRefreshPutsANewMyListInItsOwnRow() {
        Ui2.signIn()

        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val activity = controller.get()
        // A local function, so each call reads the rows as they stand at that moment.
        fun titles() = titles(activity)
        // the carousel goes to the hero, not to a row; the list is empty, so it has no row yet
        TvServers.idleUntil { titles().size >= 3 }
        assertEquals(listOf("Live TV", "Continue Watching", "Movies"), titles().take(3))

        // Adds the asset, waits for the callback and returns the PersonalList id that
        // deleteFromWatchlist needs later; onFailure fails the test through error.
        fun add(id: String): Long {
            var added: Long? = null
            HomeFragmentRepository.addtoWatchlist(activity, catalogueAsset(id), object : CommonApiCallback<PersonalList> {
                override fun onStart() {}
                override fun onSuccess(t: PersonalList) { added = t.id }
                override fun onFailure(code: String, message: String) = error("$code $message")
            })
            TvServers.idleUntil { added != null }
            return added!!
        }
        val home = activity.supportFragmentManager.findFragmentById(R.id.home_fragment) as TabBaseTVFragment
        fun myList() = names(home, 2)
        val first = add("1001")
        // Pause then resume is the return to Home that must rebuild My List.
        controller.pause().resume()
        TvServers.idleUntil { titles().take(4) == listOf("Live TV", "Continue Watching", "My List", "Movies") }
        assertEquals(listOf("Live TV", "Continue Watching", "My List", "Movies"), titles())
        assertEquals(listOf("The Quiet Harbour"), myList())
        // Row ids must be 0 to 3 in order, so inserting My List renumbers the rows by position and
        // leaves no duplicate id.
        assertEquals(listOf(0L, 1L, 2L, 3L), (0 until home.rowsAdapter.size()).map { (home.rowsAdapter.get(it) as ListRow).id })

        // Paused while the list changes, so only the following resume can bring in the new entry
        // and drop the first one.
        controller.pause()
        add("1100")
        var removed = false
        HomeFragmentRepository.deleteFromWatchlist(activity, first, object : CommonApiCallback<Boolean> {
            override fun onStart() {}
            override fun onSuccess(t: Boolean) { removed = true }
            override fun onFailure(code: String, message: String) = error("$code $message")
        })
        TvServers.idleUntil { removed }
        controller.resume()
        // After the resume My List holds only the second asset.
        TvServers.idleUntil { myList() == listOf("Harbour Lights") }
        assertEquals(listOf("Live TV", "Continue Watching", "My List", "Movies"), titles())
        assertEquals(listOf("Harbour Lights"), myList())
    }

    /** J-D-4: a guest's return after watching adds Continue Watching, from the local history, in its own row. */
    @Test
    fun aGuestsReturnAddsContinueWatchingFromTheLocalHistory() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val activity = controller.get()
        TvServers.idleUntil { titles(activity).size >= 2 }
        assertEquals(listOf("Live TV", "Movies"), titles(activity))
        val home = activity.supportFragmentManager.findFragmentById(R.id.home_fragment) as TabBaseTVFragment
        val movies = names(home, 1)

        // Writes the history row directly: asset 1001 of type "600", accessed now with seek
        // position 60.
        AccessDatabaseTables().insertAssetHistoryInformation(activity, AssetHistoryModel().apply {
            assetId = 1001; assetType = "600"; lastAccessDate = System.currentTimeMillis(); lastSeekPosition = 60
        })
        controller.pause().resume()
        TvServers.idleUntil { titles(activity).size >= 3 }
        assertEquals(listOf("Live TV", "Continue Watching", "Movies"), titles(activity))
        assertEquals(listOf("The Quiet Harbour"), names(home, 1))
        // The Movies rail moves from row 1 to row 2 with its items unchanged.
        assertEquals(movies, names(home, 2))
    }

    private fun titles(activity: HomeActivity): List<String?> {
        // Returns an empty list until the fragment is attached; the cast to ListRow throws if any
        // row is another type.
        val home = activity.supportFragmentManager.findFragmentById(R.id.home_fragment) as? TabBaseTVFragment ?: return emptyList()
        return (0 until home.rowsAdapter.size()).map { (home.rowsAdapter.get(it) as ListRow).headerItem?.name }
    }

    /**
     * A non-Asset item in the row gives null in the list of names.
     */
    private fun names(home: TabBaseTVFragment, row: Int) =
        (home.rowsAdapter.get(row) as ListRow).adapter.let { a -> (0 until a.size()).map { (a.get(it) as? Asset)?.name } }
}
