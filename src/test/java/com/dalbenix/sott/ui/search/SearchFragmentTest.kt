/*
 * Types on the search screen's own on-screen keyboard by clicking its letter keys, and checks the
 * two outputs that typing feeds: the suggestion list filled by a debounced autocomplete, and the
 * result rows shown after the search button. titles reads those rows as header names from the
 * home-style fragment nested inside the search fragment. settle keeps the looper running in real
 * time, so late searches have a chance to change the rows before the final assertions.
 */
package com.dalbenix.sott.ui.search

import android.view.View
import android.widget.EditText
import android.widget.ListView
import com.dalbenix.sott.R
import com.dalbenix.sott.SookaApplication
import com.dalbenix.sott.TvServers
import com.dalbenix.sott.base.TabBaseTVFragment
import androidx.leanback.widget.ListRow
import com.dalbenix.sott.ui.Ui2
import com.dalbenix.sott.ui.home.HomeActivity
import com.kaltura.client.types.Asset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J-C-22: the search screen of the home menu, typed on its own keyboard. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SookaApplication::class, qualifiers = "w960dp-h540dp-land-xhdpi")
class SearchFragmentTest {
    @Before
    fun setUp() = Ui2.prepare()

    private fun openSearch(): Pair<HomeActivity, View> {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        return home to Ui2.openMenu(home, R.string.menu_search, "SearchFragment")
    }

    @Test
    fun theKeysTypeAndTheSuggestionsFollow() {
        val search = openSearch().second
        // Each key click appends its letter, so t, h and e give the text "the".
        for (key in listOf(R.id.tv_t, R.id.tv_h, R.id.tv_e)) search.findViewById<android.view.View>(key)!!.performClick()
        assertEquals("the", search.findViewById<EditText>(R.id.search_bar)!!.text.toString())

        // the debounced autocomplete lists the matching title
        val suggestions = search.findViewById<ListView>(R.id.suggestion_list_view)!!
        TvServers.idleUntil { suggestions.adapter != null && suggestions.adapter.count > 0 }
        assertTrue((0 until suggestions.adapter.count).any { (suggestions.adapter.getItem(it) as Asset).name == "The Quiet Harbour" })

    }

    private fun titles(home: HomeActivity): List<String> {
        val rows = (home.supportFragmentManager.findFragmentByTag("SearchFragment")!!
            .childFragmentManager.findFragmentByTag("HomeFragment") as TabBaseTVFragment).rowsAdapter
        // Each row is a ListRow whose header holds the type name with its count, such as the
        // movies label followed by " (1)".
        return (0 until rows.size()).map { (rows.get(it) as ListRow).headerItem.name }
    }

    /** Runs the looper for [millis] of real time, past the typing's 400 ms debounce and the searches it may start. */
    private fun settle(millis: Long = 1500) = (System.currentTimeMillis() + millis).let { end -> TvServers.idleUntil { System.currentTimeMillis() > end } }

    @Test
    fun theSearchButtonListsTheResultsByType() {
        val (home, search) = openSearch()
        for (key in listOf(R.id.tv_q, R.id.tv_u, R.id.tv_i)) search.findViewById<View>(key)!!.performClick()
        search.findViewById<View>(R.id.search)!!.performClick()
        val movies = home.getString(R.string.menu_movies) + " (1)"
        // the button's search replaces the typing's debounced autocomplete: no title begins with "qui"
        TvServers.idleUntil { titles(home) == listOf(movies) }
        settle()
        assertEquals(listOf(movies), titles(home))
        assertEquals(View.GONE, search.findViewById<View>(R.id.no_result_found)!!.visibility)
    }

    @Test
    fun oneSearchShowsItsRowsOnceAndNothingFoundSaysSo() {
        val (home, search) = openSearch()
        for (key in listOf(R.id.tv_h, R.id.tv_a, R.id.tv_r)) search.findViewById<View>(key)!!.performClick()
        val suggestions = search.findViewById<ListView>(R.id.suggestion_list_view)!!
        // the suggestion's own search is still running when the button starts another
        TvServers.idleUntil { suggestions.adapter != null && suggestions.adapter.count > 0 }
        search.findViewById<View>(R.id.search)!!.performClick()
        val found = listOf(home.getString(R.string.menu_tv_shows) + " (1)", home.getString(R.string.menu_movies) + " (1)")
        // The check after settle must find each type once: a row duplicated by the two searches
        // would make the list longer than two.
        TvServers.idleUntil { titles(home).size >= 2 }
        settle()
        assertEquals(found, titles(home))

        search.findViewById<View>(R.id.clear)!!.performClick()
        // After clear, the letters x, q and z match nothing, so the screen must show its no-result
        // view, hide the suggestions and drop every row.
        for (key in listOf(R.id.tv_x, R.id.tv_q, R.id.tv_z)) search.findViewById<View>(key)!!.performClick()
        TvServers.idleUntil { search.findViewById<View>(R.id.no_result_found)!!.visibility == View.VISIBLE }
        settle()
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.no_result_found)!!.visibility)
        assertEquals(View.GONE, suggestions.visibility)
        assertEquals(emptyList<String>(), titles(home))
    }
}
