/*
 * Opens the see-more grid as a search would, with the search text and a one-item rail passed in
 * the intent. It checks that the grid loads matching assets, keeps its size after an A–Z sort, and
 * opens a movie's details on a click. grid and items look up the fragment and its adapter on every
 * call, so each check reads whatever adapter the grid holds at that moment.
 */
package com.dalbenix.sott.ui.seemore

import android.content.Intent
import androidx.leanback.widget.ObjectAdapter
import com.dalbenix.sott.SookaApplication
import com.dalbenix.sott.TvServers
import com.dalbenix.sott.networking.RailCommonData
import com.dalbenix.sott.ui.Ui2
import com.dalbenix.sott.ui.detailsPages.MovieDetailsActivity
import com.dalbenix.sott.utils.constants.AppConstants
import com.kaltura.client.types.Asset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** J-C-23: the see-more grid of a search, its sorting and its clicks. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SookaApplication::class)
class SeeMoreActivityTest {
    @Before
    fun setUp() = Ui2.prepare()

    @Test
    fun theSearchGridSortsInPlaceAndOpensAMovie() {
        val rail = RailCommonData().apply { assets = arrayListOf(Ui2.freeMovie()); totalCount = 1 }
        val activity = Robolectric.buildActivity(SeeMoreActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SeeMoreActivity::class.java)
                .putExtra("from_search", true).putExtra("search_text", "Harbour").putExtra("bundle_asset", rail)
                .putExtra("bundle_total_size", 1).putExtra("bundle_rail_type", "HORIZONTAL_LDS_LANDSCAPE")).setup().get()
        fun grid() = activity.supportFragmentManager.findFragmentByTag(AppConstants.TAG_SEE_MORE_FRAGMENT) as SeeMoreVerticalGridFragment
        fun items(): ObjectAdapter? = grid().adapter
        // The grid fills asynchronously, so the size is read only after at least one item appears;
        // a null adapter counts as zero.
        TvServers.idleUntil { (items()?.size() ?: 0) > 0 }
        val found = items()!!.size()
        assertTrue((0 until found).any { (items()!!.get(it) as Asset).name == "The Quiet Harbour" })

        // a new sort replaces the grid's items instead of adding them again
        activity.sortAZ(activity.window.decorView)
        // Runs the looper for three seconds of real time so that any rows the sort loads have
        // arrived before the count is compared.
        val end = System.currentTimeMillis() + 3000
        TvServers.idleUntil { System.currentTimeMillis() > end }
        assertEquals(found, items()!!.size())

        grid().onItemClicked(null, items()!!.get(0), null, null)
        val next = Ui2.nextStarted(activity)
        assertEquals(MovieDetailsActivity::class.java.name, next.component!!.className)
    }
}
