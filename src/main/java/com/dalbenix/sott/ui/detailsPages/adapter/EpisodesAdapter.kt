/*
 * Renders a list of strings as rows. The row at checkedPosition gets a checked background, and the
 * row at focusedPosition gets dark text. Each getView call inflates a new row rather than reusing
 * the recycled view. The two setters change a position and redraw the whole list.
 */
package com.dalbenix.sott.ui.detailsPages.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalbenix.sott.R

class EpisodesAdapter// to call the super class and initialize the member variables
    (// variables
    private val context: Activity, private val assets: ArrayList<String>, private var checkedPosition: Int, private var focusedPosition: Int
) : ArrayAdapter<String>(context, R.layout.search_itemlist, assets) {

    // to bind the items with the view
    @SuppressLint("InflateParams", "SetTextI18n")
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {

        // get the layout inflater
        val inflater = context.layoutInflater

        // inflate the view
        val rowView = inflater.inflate(R.layout.seasons_episodes_layout, null, true)

        // get the text view and set the name of the assets
        val title = rowView.findViewById<TextView>(R.id.title)!!
        val llView = rowView.findViewById<ConstraintLayout>(R.id.ll_list_item)!!
        val metaData = rowView.findViewById<TextView>(R.id.metadata)!!

        // An empty string leaves the layout's default title text in place.
        if(assets.isNotEmpty() && assets[position].isNotEmpty()) {
            title.text = assets[position]
        }

        // For example, with checkedPosition 2, row 2 gets the checked background and every other
        // row gets the selector background.
        if (checkedPosition == position) {
            llView.background = context.getDrawable(R.drawable.button_checked_background)
        } else {
            llView.background = context.getDrawable(R.drawable.detail_screen_button_selector)
        }

        // A focusedPosition of -1 means no row is focused, so every row uses the normal text
        // colour.
        if (focusedPosition != -1) {
            if (focusedPosition == position) {
                title.setTextColor(context.resources.getColor(R.color.text_dark_color))
                metaData.setTextColor(context.resources.getColor(R.color.text_dark_color))

            }else{
                title.setTextColor(context.resources.getColor(R.color.text_color))
                metaData.setTextColor(context.resources.getColor(R.color.text_color))
            }
        }else{
            title.setTextColor(context.resources.getColor(R.color.text_color))
            metaData.setTextColor(context.resources.getColor(R.color.text_color))
        }

        // Looks up the same metadata view as metaData and hides it on every row, so the colour set
        // above is never seen.
        val metaList = rowView.findViewById<TextView>(R.id.metadata)!!
        metaList.visibility = View.GONE


        // return the view
        return rowView
    }

    fun setcheckedPosition(pos: Int) {
        checkedPosition = pos
        // Redraws every row so the old checked row loses its background.
        notifyDataSetChanged()
    }

    fun setFocusedPosition(pos: Int) {
        focusedPosition = pos
        notifyDataSetChanged()
    }
}
