/*
 * Shows plain strings in rows that use the season row layout, highlighting the row at
 * checkedPosition. getView inflates a row, picks the checked or default background and sets the
 * string as the title, and setcheckedPosition moves the highlight and redraws the list.
 */
package com.dalbenix.sott.ui.detailsPages.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.annotation.NonNull
import androidx.constraintlayout.widget.ConstraintLayout

import com.dalbenix.sott.R

class SponserAdapter (private val context: Activity, private val assets: ArrayList<String>, private var checkedPosition: Int, private var focusedPosition: Int): ArrayAdapter<String>(context, R.layout.search_itemlist, assets) {


    @SuppressLint("ViewHolder")
    @NonNull
    override fun getView(position: Int, view: View?, @NonNull parent: ViewGroup): View {

        val layoutInflater: LayoutInflater = context.layoutInflater
        // A fresh row is inflated for every position and the recycled view is not reused, as the
        // lint suppression above allows.
        val    rowView: View = layoutInflater.inflate(R.layout.seasons_episodes_layout, null, true)
        val item = rowView.findViewById<ConstraintLayout>(R.id.ll_list_item)!!
        val textView = rowView.findViewById<TextView>(R.id.title)!!

        // Only the checked state is styled here, with no focus handling, so text colour stays as
        // the layout defines it.
        if (checkedPosition == position) {
            item.background= context.getDrawable(R.drawable.button_checked_background)
        }
        else {
            item.background = context.getDrawable(R.drawable.detail_screen_button_selector)
        }
        textView.text = assets[position]
        return rowView
    }

    /**
     * Any position that matches no row, such as -1, leaves every row on the default selector
     * background.
     */
    fun setcheckedPosition(pos: Int) {
        this.checkedPosition =pos
        notifyDataSetChanged()
    }

}
