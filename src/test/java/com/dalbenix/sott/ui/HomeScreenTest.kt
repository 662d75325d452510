package com.dalbenix.sott.ui

import androidx.leanback.widget.ListRow
import com.dalbenix.sott.R
import com.dalbenix.sott.SookaApplication
import com.dalbenix.sott.TvServers
import com.dalbenix.sott.base.TabBaseTVFragment
import com.dalbenix.sott.ui.home.HomeActivity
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
        TvServers.idleUntil {
            home = activity.supportFragmentManager.findFragmentById(R.id.home_fragment) as? TabBaseTVFragment
            (home?.rowsAdapter?.size() ?: 0) >= 2
        }
        val titles = (0 until home!!.rowsAdapter.size()).mapNotNull { (home!!.rowsAdapter.get(it) as? ListRow)?.headerItem?.name }
        println("RAILS $titles")
        assertTrue(home!!.rowsAdapter.size() >= 2)
    }
}
