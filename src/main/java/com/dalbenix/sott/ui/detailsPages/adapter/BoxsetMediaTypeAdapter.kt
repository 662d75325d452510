package com.dalbenix.sott.ui.detailsPages.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.dalbenix.sott.R
import com.dalbenix.sott.utils.SharedPrefHelper

/**
 * One row per media type id in assets. totalCountList must hold at least as many entries, read by
 * the same position.
 */
class BoxsetMediaTypeAdapter// to initialize the adapter
    (// declare the objects
    private val context: Activity, private val assets: ArrayList<String>,
    private val totalCountList: ArrayList<Int>
) : ArrayAdapter<String>(context, R.layout.search_itemlist, assets) {

    // to bind the items with the view
    @SuppressLint("InflateParams")
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {

        // get the layout inflater
        val inflater = context.layoutInflater
        // inflate the view
        val rowView = inflater.inflate(R.layout.seasons_episodes_layout, null, true)

        // get the text view and set the name of the assets
        val title = rowView.findViewById<TextView>(R.id.title)!!

        val dmsResponse = SharedPrefHelper.getInstance().dmsResponse
        val mediaTypes = dmsResponse?.params?.mediaTypes
        // Media type ids are matched against the DMS config. An unknown id, or no DMS response,
        // leaves the title blank.
        title.text = when(assets[position]){
            mediaTypes?.movie->{
                "Movies"
            }
            mediaTypes?.series->{
                "TV Shows"
            }
            mediaTypes?.linear->{
                "Live TV"
            }
            else->{
                ""
            }
        }
        val metaData = rowView.findViewById<TextView>(R.id.metadata)!!
        // For example, a count of 12 shows "12 " followed by the details_shows string.
        metaData.text = totalCountList[position].toString()+" ${context.getString(R.string.details_shows)}"
        // return the view
        return rowView
    }
}
