/*
 * Opens a series' details page and checks that its Shows overlay lists seasons. The test reads the
 * private episodesList field by reflection to wait until episodes have loaded, then clicks Shows
 * and waits for the seasons_list inside the SEASONS_FRAGMENTS fragment to get an adapter with
 * items.
 */
package com.dalbenix.sott.ui

import android.content.Intent
import android.widget.Button
import android.widget.ListView
import com.dalbenix.sott.R
import com.dalbenix.sott.SookaApplication
import com.dalbenix.sott.TvServers
import com.dalbenix.sott.ui.detailsPages.MovieDetailsActivity
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = SookaApplication::class)
class MoreScreensTest {

    @Before
    fun setUp() = TvSession.start()

    @Test
    fun aSeriesListsItsSeasons() {
        val series = catalogueAsset("1100")
        val intent = Intent(RuntimeEnvironment.getApplication(), MovieDetailsActivity::class.java).putExtra("bundle_asset", series)
        val activity = Robolectric.buildActivity(MovieDetailsActivity::class.java, intent).setup().get()
        val shows = activity.findViewById<Button>(R.id.btn_shows)!!
        val watch = activity.findViewById<Button>(R.id.btn_watch_now)!!
        // the shows overlay takes the episodes loaded so far, so the click waits for them
        val episodes = MovieDetailsActivity::class.java.getDeclaredField("episodesList").apply { isAccessible = true }
        // Both buttons must be shown and episodesList non-empty; orEmpty counts a null field as
        // empty.
        TvServers.idleUntil { shows.isShown && watch.isShown && (episodes.get(activity) as List<*>?).orEmpty().isNotEmpty() }
        shows.performClick()
        // Parses as (count ?: 0) > 0, since elvis binds tighter than >, so a missing fragment,
        // view, list or adapter counts as 0.
        TvServers.idleUntil { activity.supportFragmentManager.findFragmentByTag("SEASONS_FRAGMENTS")?.view?.findViewById<ListView>(R.id.seasons_list)?.adapter?.count ?: 0 > 0 }
        val list = activity.supportFragmentManager.findFragmentByTag("SEASONS_FRAGMENTS")!!.requireView().findViewById<ListView>(R.id.seasons_list)!!
        assertTrue(list.adapter.count > 0)
    }
}
