/*
 * Drives the details, EPG and sponsored screens under Robolectric, each test beginning from the
 * anonymous session TvSession.start sets up. A test fetches a catalogue asset, builds the activity
 * with it in the "bundle_asset" extra, then runs the main looper through TvServers.idleUntil until
 * the awaited text, fragment or list appears, because network answers only land while the looper
 * runs. The shows helper waits on a private field of MovieDetailsActivity read by reflection
 * before opening the Shows overlay, and grid reads the items of a child
 * VerticalGridSupportFragment so the season and box set tests can poll them.
 */
package com.dalbenix.sott.ui

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.dalbenix.sott.R
import com.dalbenix.sott.SookaApplication
import com.dalbenix.sott.TvServers
import com.dalbenix.sott.ui.detailsPages.LinearDetailsActivity
import com.dalbenix.sott.ui.detailsPages.MovieDetailsActivity
import com.dalbenix.sott.ui.detailsPages.ProgressBarData
import com.dalbenix.sott.ui.detailsPages.seasons.SponseredDetailActivity
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.ui.epg.EpgActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import androidx.fragment.app.Fragment
import androidx.leanback.app.VerticalGridSupportFragment
import android.widget.ListView
import org.robolectric.shadows.ShadowLooper
import starts.StartSupport
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = SookaApplication::class)
class DetailsScreensTest {

    /**
     * Before each test this logs out, reopens the database, resets the click guard and opens a new
     * anonymous session, so no test sees another's state.
     */
    @Before
    fun setUp() = TvSession.start()

    @Test
    fun movieDetailsShowTheMovie() {
        val movie = catalogueAsset("1001")
        val intent = Intent(RuntimeEnvironment.getApplication(), MovieDetailsActivity::class.java).putExtra("bundle_asset", movie)
        val activity = Robolectric.buildActivity(MovieDetailsActivity::class.java, intent).setup().get()
        val watch = activity.findViewById<Button>(R.id.btn_watch_now)!!
        // The button only takes this label once the page's calls have answered, so the title is
        // checked after that point.
        TvServers.idleUntil { watch.text.toString() == activity.getString(R.string.details_watch_now) }
        assertEquals(movie.name, activity.findViewById<TextView>(R.id.title)!!.text.toString())
        assertEquals(activity.getString(R.string.details_watch_now), watch.text.toString())
    }

    @Test
    fun aChannelShowsItsDayEpg() {
        val channel = catalogueAsset("500")
        val intent = Intent(RuntimeEnvironment.getApplication(), LinearDetailsActivity::class.java).putExtra("bundle_asset", channel)
        val activity = Robolectric.buildActivity(LinearDetailsActivity::class.java, intent).setup().get()
        // The EPG fragment is added after setup() returns; until then findFragmentByTag gives null
        // and the loop keeps running.
        TvServers.idleUntil { activity.supportFragmentManager.findFragmentByTag("EPG_FRAGMENT")?.view != null }
        val epg = activity.supportFragmentManager.findFragmentByTag("EPG_FRAGMENT")!!
        assertTrue(epg.requireView().visibility == View.VISIBLE)
        assertTrue(activity.findViewById<TextView>(R.id.txt_time_next_program) != null)
    }

    @Test
    fun aPaidChannelsPageOpensWithItsBuyButton() {
        val channel = catalogueAsset("501")
        val intent = Intent(RuntimeEnvironment.getApplication(), LinearDetailsActivity::class.java).putExtra("bundle_asset", channel)
        val activity = Robolectric.buildActivity(LinearDetailsActivity::class.java, intent).setup().get()
        val vip = activity.findViewById<TextView>(R.id.become_vip)!!
        // An empty text means the page has not yet decided; for asset 501 it must end as the
        // buy-now string.
        TvServers.idleUntil { vip.text.isNotEmpty() }
        assertEquals(activity.getString(R.string.details_buy_now), vip.text.toString())
    }

    @Test
    fun theEpgGuideListsChannels() {
        val activity = Robolectric.buildActivity(EpgActivity::class.java).setup().get()
        val rows = activity.findViewById<android.widget.LinearLayout>(R.id.epg_rows)!!
        TvServers.idleUntil { rows.childCount > 0 }
        // The guide must hold at least three channel rows, not just the first one to arrive.
        assertTrue(rows.childCount >= 3)
    }

    @Test
    fun aSponsoredCollectionOpensWithItsTabOfProgrammes() {
        val collection = catalogueAsset("1401")
        val from = Robolectric.buildActivity(MovieDetailsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MovieDetailsActivity::class.java).putExtra("bundle_asset", catalogueAsset("1001"))).setup().get()
        // Robolectric records the started intent instead of launching it, so the test reads it
        // with nextStartedActivity and builds the target activity itself.
        AppCommonMethod.launchDetailScreen(from, collection)
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(SponseredDetailActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(SponseredDetailActivity::class.java, intent).setup().get()
        val tabs = activity.findViewById<android.widget.ListView>(R.id.tab_name_list)!!
        // Exactly one tab is expected, and its item must be the string "Tonight".
        TvServers.idleUntil { tabs.adapter?.count == 1 }
        assertEquals("Tonight", tabs.adapter.getItem(0))
        // Clicking tab 0 adds the "Sponsored Fragment", whose arguments carry the tab's programmes
        // under "bundle_asset".
        tabs.performItemClick(null, 0, 0)
        TvServers.idleUntil { activity.supportFragmentManager.findFragmentByTag("Sponsored Fragment")?.view != null }
        val programmes = activity.supportFragmentManager.findFragmentByTag("Sponsored Fragment")!!.requireArguments()
            .getParcelableArrayList<com.kaltura.client.types.ProgramAsset>("bundle_asset")!!
        assertTrue(programmes.isNotEmpty())
    }

    /** Opens a details page's Shows once the page's [ready] (seasons or box set types) holds [size]; gives the fragment and its list. */
    private fun shows(id: String, ready: String, size: Int): Pair<Fragment, ListView> {
        // Ui2.intent passes the asset as a Parcelable extra, the same key the other tests use.
        val activity = Robolectric.buildActivity(MovieDetailsActivity::class.java, Ui2.intent(MovieDetailsActivity::class.java, catalogueAsset(id))).setup().get()
        // ready names a private field, so it is opened with isAccessible before get.
        val field = MovieDetailsActivity::class.java.getDeclaredField(ready).apply { isAccessible = true }
        // A Map counts its entries; anything else is cast to Collection, which throws
        // ClassCastException for another type, e.g. boxsetHashMap with three media types gives 3.
        TvServers.idleUntil { field.get(activity).let { (it as? Map<*, *>)?.size ?: (it as Collection<*>).size } == size }
        // Clicking Shows only after the field holds size items keeps the overlay from opening on
        // partial data.
        activity.findViewById<View>(R.id.btn_shows)!!.performClick()
        TvServers.idleUntil { activity.supportFragmentManager.findFragmentByTag("SEASONS_FRAGMENTS")?.view != null }
        val fragment = activity.supportFragmentManager.findFragmentByTag("SEASONS_FRAGMENTS")!!
        return fragment to fragment.requireView().findViewById(R.id.seasons_list)!!
    }

    /**
     * Gives an empty list while the child fragment with tag or its adapter is missing, so
     * idleUntil can poll it without null checks.
     */
    private fun grid(fragment: Fragment, tag: String): List<Any> =
        (fragment.childFragmentManager.findFragmentByTag(tag) as VerticalGridSupportFragment?)?.adapter?.let { a -> (0 until a.size()).map { a.get(it) } } ?: emptyList()

    /** J-B-12: each season shows its own episodes with their progress, also as the first pick and when it is chosen before the last one's answer came. */
    @Test
    fun eachSeasonShowsItsOwnEpisodesWithTheirProgress() {
        // Replaces setUp's anonymous session with fresh servers and a signed-in user, whose
        // progress the episodes carry.
        Ui2.signIn()
        val (fragment, seasons) = shows("1100", "seasonAssets", 2)
        // season 2 as the first pick starts at its first page
        seasons.performItemClick(seasons.getChildAt(1), 1, 1)
        TvServers.idleUntil { grid(fragment, "EPISODES_FRAGMENT").size == 2 }
        assertEquals(listOf("New Nets", "Lighthouse"), grid(fragment, "EPISODES_FRAGMENT").map { (it as com.kaltura.client.types.Asset).name })
        seasons.performItemClick(seasons.getChildAt(0), 0, 0)
        // Lets the first season's request go out, so the second season is then picked before that
        // answer came.
        ShadowLooper.idleMainLooper()
        seasons.performItemClick(seasons.getChildAt(1), 1, 1)
        TvServers.idleUntil { grid(fragment, "EPISODES_FRAGMENT").size >= 2 }
        // Gives a late first-season answer up to 1500 to land; the next line then checks the grid
        // still holds only the second season's two episodes.
        StartSupport.idleUntil(1500) { grid(fragment, "EPISODES_FRAGMENT").size > 2 }
        assertEquals(listOf("New Nets", "Lighthouse"), grid(fragment, "EPISODES_FRAGMENT").map { (it as com.kaltura.client.types.Asset).name })
        seasons.performItemClick(seasons.getChildAt(0), 0, 0)
        // The first season has three episodes, shown as ProgressBarData rather than plain assets.
        TvServers.idleUntil { grid(fragment, "EPISODES_FRAGMENT").size == 3 }
        // Each entry pairs the episode's name with its progressBarPosition, in the grid's order.
        assertEquals(listOf("Arrivals" to 2580, "Low Tide" to 610, "Storm Warning" to 0),
            grid(fragment, "EPISODES_FRAGMENT").map { (it as ProgressBarData).assets!!.name to it.progressBarPosition })
    }

    /** J-B-13: a box set that is not sponsored lists its children's media types with their counts, and a type's grid. */
    @Test
    fun theBoxSetListsItsMediaTypesAndTheirGrid() {
        // boxsetHashMap must reach three entries, one per media type of the box set's children.
        val (fragment, rows) = shows("1402", "boxsetHashMap", 3)
        // More than one laid-out child means the list has rendered its rows.
        TvServers.idleUntil { rows.childCount > 1 }
        // Builds each of rows 0 to 2 from the adapter and reads its title and metadata, giving six
        // strings in row order.
        assertEquals(listOf("Live TV", "1 Shows", "Movies", "2 Shows", "TV Shows", "1 Shows"), 
            (0 until 3).flatMap { row -> listOf(R.id.title, R.id.metadata).map { rows.adapter.getView(row, null, rows).findViewById<TextView>(it)!!.text.toString() } })
        // Row 1 is the Movies type with two shows; clicking it shows their grid under
        // BOXSET_SHOWS_FRAGMENT.
        rows.performItemClick(rows.getChildAt(1), 1, 1)
        TvServers.idleUntil { grid(fragment, "BOXSET_SHOWS_FRAGMENT").size == 2 }
        assertEquals(listOf("The Quiet Harbour", "Paper Planes"), grid(fragment, "BOXSET_SHOWS_FRAGMENT").map { (it as com.kaltura.client.types.Asset).name })
    }
}
