/*
 * Same track list as PlayerTracksAdapter, but the checked row starts at a position the caller
 * passes in. The fragment holds one of these per track list.
 */
package com.dalbenix.sott.ui.player

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import com.dalbenix.sott.R
import com.dalbenix.sott.models.TrackItem

class PlayerVideoQualityAdapter(
        private val context: Activity,
        private val tracks: ArrayList<TrackItem>,
        videotrackIndex: Int
) : ArrayAdapter<TrackItem>(context, R.layout.layout_option, tracks) {

    /**
     * With videotrackIndex 2, the third row is checked on the first draw. An index outside the
     * list matches no row, so no row is checked.
     */
    private var currentPosition: Int = videotrackIndex

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = context.layoutInflater
        val view = inflater.inflate(R.layout.layout_option, null, true)
        val optionCheckBox = view.findViewById<CheckBox>(R.id.btn_option)!!
        optionCheckBox.text = tracks[position].trackName
        if (position == currentPosition) {
            optionCheckBox.isChecked = true
        }
        return view
    }

    fun checkItem(position: Int) {
        currentPosition = position
    }

}
