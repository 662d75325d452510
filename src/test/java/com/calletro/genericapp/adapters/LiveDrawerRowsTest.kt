/*
 * Checks the live drawer's rows under Robolectric. One row is built from an ImageHolder whose
 * extensions carry the show name, the displayed time, and the start and end. A full
 * LiveDrawerActivity is then started on an account read from the stub data directory. A program
 * with start and end far in the future shows the reminder button, and one long ended has it gone.
 */
package com.calletro.genericapp.adapters

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.calletro.genericapp.R
import com.calletro.genericapp.application.GenericApplication
import com.calletro.loader.image.ImageBaseAdapter
import com.calletro.loader.image.ImageLoader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class LiveDrawerRowsTest {
    /** J-F-12: a future program's row shows its title, show name and given time, with the reminder button; an ended one gets none. */
    @Test
    fun futureProgramRow() {
        // Reset first so app state from earlier tests does not reach the adapter.
        com.calletro.FreshState.reset()
        val context = RuntimeEnvironment.getApplication()
        // Builds one row from the given ISO times; the title, show name and displayed time are
        // fixed, so only the button's visibility depends on start and end.
        fun row(start: String, end: String): View {
            val holder = ImageLoader.ImageHolder("Evening news", "p1", null)
            holder.setExtension("cell show name", "News")
            holder.setExtension("cell program time", "20:00")
            holder.setExtension("cell program start", start)
            holder.setExtension("cell program end", end)
            // getView with a null convertView inflates the live_drawer_program_row layout for
            // position 0.
            return LiveDrawerSmartphoneAdapter(context, listOf(holder),
                ImageBaseAdapter.Mapper("live_drawer_program_row", R.id.live_drawer_program_image)).getView(0, null, FrameLayout(context))
        }
        val row = row("2099-01-01T20:00:00+0000", "2099-01-01T21:00:00+0000")
        assertEquals("Evening news", row.findViewById<TextView>(R.id.program_name_text)!!.text.toString())
        assertEquals("News", row.findViewById<TextView>(R.id.program_show_name)!!.text.toString())
        // The shown time is the cell program time extension as given, not one derived from start.
        assertEquals("20:00", row.findViewById<TextView>(R.id.program_time_text)!!.text.toString())
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.action_button)!!.visibility)
        // Start and end are both in 2000, long past, so the row has no reminder button.
        assertEquals(View.GONE, row("2000-01-01T06:00:00+0000", "2000-01-01T09:00:00+0000").findViewById<View>(R.id.action_button)!!.visibility)
    }

    /** J-F-12: the live drawer lists each channel's current and next program, under the channel's name. */
    @Test
    fun drawerListsTheChannelsPrograms() {
        com.calletro.FreshState.reset()
        // The account is read from the stub server's data file instead of being loaded over the
        // network.
        com.calletro.util.AppData.getInstance().setAccount(com.calletro.util.serialization.SerializationUtils.fromJson(
            java.io.File(stubs.server.StubServer.dataDir(), "platform/api/v1/accounts/1.json").readText(), com.calletro.model.APAccount::class.java))
        val drawer = org.robolectric.Robolectric.buildActivity(com.calletro.genericapp.activities.LiveDrawerActivity::class.java).setup().get()
        // The test expects the activity's content to be the ListView itself.
        val list = drawer.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as android.widget.ListView
        // One item for each program, in this order.
        assertEquals(listOf("Morning News", "Cooking Live"), (0 until list.adapter.count).map { (list.adapter.getItem(it) as ImageLoader.ImageHolder).title })
        val row = list.adapter.getView(0, null, list)
        // The first row's show name is its channel's name.
        assertEquals("Demo One", row.findViewById<TextView>(R.id.program_show_name)!!.text.toString())
    }
}
