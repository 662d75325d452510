/*
 * Lists Kaltura Asset names, inflating a new row on each call. Clicking a title restyles only that
 * TextView as selected. The style is not stored in the data, so a redraw brings back a plain row.
 */
package com.dalbenix.sott.ui.search

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.kaltura.client.types.Asset
import com.dalbenix.sott.R
import java.util.ArrayList

class SearchListAdapter(
    private val context: Activity,
    private val assets: ArrayList<Asset>
) : ArrayAdapter<Asset?>(context, R.layout.search_itemlist, assets) {
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val inflater = context.layoutInflater
        val rowView = inflater.inflate(R.layout.search_itemlist, null, true)
        val title = rowView.findViewById<View>(R.id.title) as TextView
        title.text = assets[position].name



        // The title view has its own click listener, so it takes the click itself, and the list's
        // item click may not fire for that row.
        title.setOnClickListener{
            title.typeface = Typeface.DEFAULT_BOLD
            title.setTextColor(Color.parseColor("#FFFFFF"))
            title.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_baseline_cancel_24,0)
            title.setBackgroundResource(R.drawable.list_item_selected)

        }

        return rowView
    }
}
