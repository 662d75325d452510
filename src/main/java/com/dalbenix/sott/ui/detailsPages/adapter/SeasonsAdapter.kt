/*
 * Builds each row of a season list from Kaltura Asset objects, marking one row as checked and one
 * as focused. getView gives each row a title from the asset's season name, or else its season
 * number, and an episode count from its related objects. The two setters store a new position and
 * call notifyDataSetChanged, so every visible row is rebuilt with the new styling.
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

import com.kaltura.client.types.Asset
import com.kaltura.client.types.ListResponse
import com.dalbenix.sott.R
import com.dalbenix.sott.utils.AppCommonMethod

/**
 * checkedPosition and focusedPosition are list indexes compared with each row's position, and a
 * focusedPosition of -1 means no row is focused.
 */
class SeasonsAdapter (private val context: Activity, private val assets: ArrayList<Asset>, private var checkedPosition: Int, private var focusedPosition: Int,
                      val isClosedSeries: Boolean): ArrayAdapter<Asset>(context, R.layout.search_itemlist, assets) {

    @SuppressLint("ViewHolder")
    @NonNull
    override fun getView(position: Int, view: View?, @NonNull parent: ViewGroup): View {

        val layoutInflater: LayoutInflater = context.layoutInflater
        // A new row is inflated on every call instead of reusing the recycled view argument, which
        // is what the ViewHolder lint suppression above covers.
        val    rowView: View = layoutInflater.inflate(R.layout.seasons_episodes_layout, null, true)
        val item = rowView.findViewById<ConstraintLayout>(R.id.ll_list_item)!!
        val textView = rowView.findViewById<TextView>(R.id.title)!!
        val txtViewDuration =rowView.findViewById<TextView>(R.id.metadata)!!

        // The checked background is set first, so the focus branch below can replace it when the
        // same row is both checked and focused.
        if (checkedPosition == position) {
            item.background= context.getDrawable(R.drawable.button_checked_background)
        }
        else {
            item.background = context.getDrawable(R.drawable.detail_screen_button_selector)
        }
        if(focusedPosition !=-1 && focusedPosition == position){
            // dark text goes on the light focused background, as the list selector's focused state
            item.background = context.getDrawable(R.drawable.button_focused_background)
            textView.setTextColor(context.resources.getColor(R.color.text_dark_color))
            txtViewDuration.setTextColor(context.resources.getColor(R.color.text_dark_color))
        }else{
            textView.setTextColor(context.resources.getColor(R.color.text_color))
            txtViewDuration.setTextColor(context.resources.getColor(R.color.text_color))
        }
        val seasonName = AppCommonMethod.getSeasonName(assets[position],"SeasonName")
        if(seasonName?.trim()?.length!! >0){
            textView.text = seasonName
        }else{
            // Without a season name, fall back to the season number, or to the asset name when no number is set
            val seasonNumber = AppCommonMethod.getDoubleValueMeta(assets[position],"SeasonNumber")

            // toInt truncates, so a value below 1 such as 0.7 counts as no number, while 3.0
            // becomes 3 and the number is used.
            if(seasonNumber.toInt() == 0){
                textView.text = context.getString(R.string.label_season,assets[position].name)
            }else{
                textView.text = context.getString(R.string.label_season,"$seasonNumber")
            }
        }

        // This finds the same metadata view as txtViewDuration, so the episode count replaces its
        // text but keeps the colour set above, and rows whose relatedObjects is null keep the
        // layout's default text.
        val txtViewEpisodeCount = rowView.findViewById<TextView>(R.id.metadata)!!
        if(assets.size > position && (assets[position].relatedObjects != null)) {
            val seasonEpsisodes: ListResponse<*>? = assets[position].relatedObjects.get("Episodes_In_Season") as ListResponse<*>?
            txtViewEpisodeCount.text = "${seasonEpsisodes?.totalCount} ${context.getString(R.string.label_epsiodes)}"
        }
        return rowView
    }

    /**
     * notifyDataSetChanged makes the list call getView again for its visible rows, which is how
     * the new checked background shows up.
     */
    fun setcheckedPosition(pos: Int) {
        this.checkedPosition =pos
        notifyDataSetChanged()
    }
    /**
     * The focused row is redrawn with the light background and dark text through the same full
     * refresh.
     */
    fun setFocusedPosition(pos: Int) {
        this.focusedPosition =pos
        notifyDataSetChanged()
    }
}
