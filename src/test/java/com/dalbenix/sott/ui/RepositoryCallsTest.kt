/*
 * Calls DataViewModel's repository methods directly against the local servers and checks the first
 * non-LOADING answer of each returned LiveData through TvServers.await. A plain FragmentActivity
 * built before each test supplies the activity argument, and the model is created lazily from the
 * Robolectric application on first use within a test.
 */
package com.dalbenix.sott.ui

import androidx.fragment.app.FragmentActivity
import com.dalbenix.sott.SookaApplication
import com.dalbenix.sott.TvServers
import com.dalbenix.sott.networking.DataViewModel
import com.dalbenix.sott.utils.enums.ApiStatus
import com.dalbenix.sott.utils.enums.SearchType
import com.kaltura.client.enums.PurchaseStatus
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = SookaApplication::class)
class RepositoryCallsTest {
    private lateinit var activity: FragmentActivity
    /**
     * Lazy, so the model is made inside the test, after setUp has opened the session.
     */
    private val model by lazy { DataViewModel(org.robolectric.RuntimeEnvironment.getApplication()) }

    @Before
    fun setUp() {
        TvSession.start()
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @Test
    fun pricesTellFreeFromForPurchase() {
        // await skips LOADING values and returns the next one, success or error alike.
        val free = TvServers.await(model.getProductPrice(activity, "6001")) { it.status != ApiStatus.LOADING }
        val paid = TvServers.await(model.getProductPrice(activity, "6002")) { it.status != ApiStatus.LOADING }
        assertEquals(PurchaseStatus.FREE, free.data!![0].purchaseStatus)
        assertEquals(PurchaseStatus.FOR_PURCHASE, paid.data!![0].purchaseStatus)
    }

    @Test
    fun searchFindsChannelsByName() {
        // Search of type "605", sorted A to Z, page 1; the three names must come back in exactly
        // this order.
        val found = TvServers.await(model.getSearch(activity, "Dalbenix", "605", SearchType.SORT_A_Z, 1)) { it.status != ApiStatus.LOADING }
        println("SEARCH " + found.status + " " + found.data?.assets?.map { it.name })
        assertEquals(listOf("Dalbenix Kids", "Dalbenix One", "Dalbenix Sport"), found.data!!.assets.map { it.name })
    }

    @Test
    fun seasonsAndEpisodesOfTheSeries() {
        // Only the season count is asserted; the episode call's answer is printed but not checked.
        val seasons = TvServers.await(model.getSeasons(activity, "S1100")) { it.status != ApiStatus.LOADING }
        println("SEASONS " + seasons.status + " " + seasons.data?.assets?.map { it.name })
        val episodes = TvServers.await(model.getEpisodes(activity, "S1100", "1", 1, "")) { it.status != ApiStatus.LOADING }
        println("EPISODES " + episodes.status + " " + episodes.data?.assets?.map { it.name })
        assertEquals(2, seasons.data!!.assets.size)
    }
}
