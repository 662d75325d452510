/*
 * Checks that, with the UI-builder flag on, cells bind their titles and show the play icon only
 * for playable cell types. It uses an anonymous RecyclerBaseAdapter that inflates the real cell
 * layout. The test resets FreshState and sets "isUIBuilder" before building anything, and it sets
 * the flag back in finally so the flag does not carry over to other tests.
 */
package com.calletro.genericapp.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.calletro.genericapp.R
import com.calletro.genericapp.application.GenericApplication
import com.calletro.genericapp.components.adapters.RecyclerBaseAdapter
import com.calletro.genericapp.components.model.ComponentMetaData
import com.calletro.genericapp.components.utils.ComponentsUtil.CellViewHolder
import com.calletro.loader.image.ImageLoader.ImageHolder
import com.calletro.util.AppData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class CellAdapterTest {
    /** Under the UI builder the injected repository marks playable cells; an unknown cell type is view type 0. */
    @Test
    fun uiBuilderCellsShowThePlayMarkOfPlayableItems() {
        // The reset comes before the flag is set, so the flag set on the next line survives into
        // the test.
        com.calletro.FreshState.reset()
        AppData.setProperty("isUIBuilder", "true")
        try {
            val context = RuntimeEnvironment.getApplication()
            // Each holder is tagged through its "cell type" extension: "VOD_ITEM", "CATEGORY" and
            // "PODCAST". "PODCAST" serves as the type the adapter does not know.
            val holders = listOf(ImageHolder("Match", "v1", null), ImageHolder("Sports", "c1", null), ImageHolder("Odd", "x1", null))
            holders[0].setExtension("cell type", "VOD_ITEM")
            holders[1].setExtension("cell type", "CATEGORY")
            holders[2].setExtension("cell type", "PODCAST")
            // Only the bare minimum is overridden: positions map one to one, and every view type
            // inflates component_cell.
            val adapter = object : RecyclerBaseAdapter(context, ComponentMetaData(), holders) {
                override fun calcPosition(position: Int) = position
                override fun getItemCount() = holdersList.size
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    CellViewHolder(LayoutInflater.from(context).inflate(R.layout.component_cell, parent, false))
            }
            // Only positions 0 and 1 are bound, each into a fresh holder created under a throwaway
            // FrameLayout parent.
            val cells = (0..1).map { adapter.createViewHolder(FrameLayout(context), 0).also { h -> adapter.bindViewHolder(h, it) }.itemView }
            assertEquals("Match", cells[0].findViewById<TextView>(R.id.cell_title)!!.text.toString())
            assertEquals(View.VISIBLE, cells[0].findViewById<View>(R.id.cell_icon)!!.visibility)
            assertEquals(View.GONE, cells[1].findViewById<View>(R.id.cell_icon)!!.visibility)
            // The "PODCAST" holder is never bound; the test only checks that its view type falls
            // back to 0.
            assertEquals(0, adapter.getItemViewType(2))
        } finally {
            // The finally block restores "false" even when an assertion throws, so later tests in
            // the same process do not run in UI-builder mode.
            AppData.setProperty("isUIBuilder", "false")
        }
    }
}
