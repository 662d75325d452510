/*
 * Draws genre rows from a list of SearchGenreModel items and styles each row from the item's
 * isChecked flag. Checked rows get the selected background, white bold text and a trailing icon,
 * and all other rows get plain styling. setCheckedPosition stores a position and asks the list to
 * redraw.
 */
package com.dalbenix.sott.ui.search

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.dalbenix.sott.R
import com.dalbenix.sott.models.SearchGenreModel
import java.util.ArrayList

class SearchGenreAdapter(
    private val context: Activity,
    private val searchGenreModel: ArrayList<SearchGenreModel>
) : ArrayAdapter<SearchGenreModel?>(context, R.layout.search_itemlist, searchGenreModel) {

    /**
     * Set by setCheckedPosition, but getView picks the row style from each model's isChecked flag
     * rather than from this value.
     */
    var currentPosition: Int = 0


    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val inflater = context.layoutInflater
        val rowView = inflater.inflate(R.layout.search_itemlist, null, true)
        val title = rowView.findViewById<View>(R.id.title) as TextView
        title.text = searchGenreModel.get(position).asset.name
        if (searchGenreModel.get(position).isChecked){
            title.setBackgroundResource(R.drawable.list_item_selected)
            title.setTextColor(Color.parseColor("#FFFFFF"))
            title.typeface = Typeface.DEFAULT_BOLD
            title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.genre_selected_icon, 0)
        }else{
            title.setBackgroundResource(android.R.color.transparent)
            title.background = null
            title.typeface = Typeface.DEFAULT
            title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            // Unchecked rows take their text color from a color state list, so the color can
            // follow the view's state, such as focused or pressed.
            title.setTextColor(AppCompatResources.getColorStateList(context, R.color.text_color_selector))
        }
        return rowView
    }

    fun setCheckedPosition(position: Int){
        currentPosition = position
        notifyDataSetChanged()   // update the view
    }



}
