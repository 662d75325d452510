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
        for (key in listOf(R.id.tv_t, R.id.tv_h, R.id.tv_e)) search.findViewById<android.view.View>(key)!!.performClick()
        assertEquals("the", search.findViewById<EditText>(R.id.search_bar)!!.text.toString())

        // the debounced autocomplete lists the matching title
        val suggestions = search.findViewById<ListView>(R.id.suggestion_list_view)!!
        TvServers.idleUntil { suggestions.adapter != null && suggestions.adapter.count > 0 }
        assertTrue((0 until suggestions.adapter.count).any { (suggestions.adapter.getItem(it) as Asset).name == "The Quiet Harbour" })

    }

    @Test
    fun theSearchButtonListsTheResultsByType() {
        val (home, search) = openSearch()
        for (key in listOf(R.id.tv_q, R.id.tv_u, R.id.tv_i)) search.findViewById<View>(key)!!.performClick()
        search.findViewById<View>(R.id.search)!!.performClick()
        val movies = home.getString(R.string.menu_movies) + " (1)"
        fun titles(): List<String> {
            val rows = (home.supportFragmentManager.findFragmentByTag("SearchFragment")!!
                .childFragmentManager.findFragmentByTag("HomeFragment") as TabBaseTVFragment).rowsAdapter
            return (0 until rows.size()).map { (rows.get(it) as ListRow).headerItem.name }
        }
        // the typing's debounced autocomplete answers after the button's searches: no title begins with "qui"
        TvServers.idleUntil { search.findViewById<View>(R.id.list_header)!!.visibility == View.GONE && titles() == listOf(movies) }
        assertEquals(listOf(movies), titles())
        assertEquals(View.GONE, search.findViewById<View>(R.id.no_result_found)!!.visibility)
    }
}
