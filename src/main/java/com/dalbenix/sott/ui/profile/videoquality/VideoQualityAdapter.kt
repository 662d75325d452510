/*
 * Builds each row of the video quality list from a string array, putting the title in the row's
 * text view. The tick is visible only on the row whose index equals the quality position read
 * through SharedPrefHelper.
 */
package com.dalbenix.sott.ui.profile.videoquality

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.dalbenix.sott.R
import com.dalbenix.sott.utils.SharedPrefHelper

class VideoQualityAdapter(private val context: Activity, private val title: Array<String>) :
    ArrayAdapter<String?>(context, R.layout.video_quality_item, title) {
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val inflater = context.layoutInflater
        val rowView = inflater.inflate(R.layout.video_quality_item, null, true)
        val titleText = rowView.findViewById<View>(R.id.title) as TextView
        val tickArrow = rowView.findViewById<View>(R.id.tick_arrow) as TextView
        titleText.text = title[position]
        // The tick is hidden with INVISIBLE rather than GONE, so it keeps its space and titles
        // stay aligned. For example, a stored position of 1 shows the tick only on the second row.
        if (SharedPrefHelper.getInstance().qualityPosition == position){
            tickArrow.visibility = View.VISIBLE
        }else{
            tickArrow.visibility = View.INVISIBLE
        }
        return rowView
    }

}
