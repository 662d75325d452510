/*
 * Presents date-label strings as focusable CalendarCardView cells whose look follows focus. Each
 * cell overrides setSelected to show or hide the calendar_indicator, tint the EPG icon, and switch
 * the label between text_color and light_text_color. The constructor's showIcon flag is passed
 * along on every bind. Selected and default drawables are loaded into companion fields shared by
 * all instances, but the card's own background is cleared to null both at creation and on each
 * selection update.
 */
package com.dalbenix.sott.cardlayouts.cardpresenter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.leanback.widget.Presenter

import com.dalbenix.sott.R
import com.dalbenix.sott.cardlayouts.cardview.CalendarCardView

class CalendarGridPresenter(private val showIcon: Boolean) : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        sDefaultBackgroundDrawable = parent.resources.getDrawable(R.drawable.default_background)
        sSelectedBackgroundDrawable = parent.resources.getDrawable(R.drawable.epg_button_background)

        // The card's style is refreshed before super.setSelected runs, and the parent's context is
        // captured here to resolve text colors.
        val cardView = object : CalendarCardView(parent.context) {
            override fun setSelected(selected: Boolean) {
                updateCardBackgroundColor(this, selected)
                updateTextColor(this, selected, parent.context)
                super.setSelected(selected)
            }
        }

        cardView.background = null
        cardView.isFocusable = true
        // The cell is focusable for D-pad navigation but not in touch mode, unlike the other card
        // presenters here, which enable both.
        cardView.isFocusableInTouchMode = false
        updateCardBackgroundColor(cardView, false)
        updateTextColor(cardView, false, parent.context)
        return ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        val cardView = viewHolder.view as CalendarCardView

        // Items that are not a String get no data binding; only the ripple foreground is removed.
        if (item is String) {
            cardView.setRailCommonDataModel(item, showIcon)
        }

        cardView.foreground = null // remove ripple effect
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
    }

    companion object {
        private var sSelectedBackgroundDrawable: Drawable? = null
        private var sDefaultBackgroundDrawable: Drawable? = null


        /**
         * update card background color if item is selected
         */
        internal fun updateCardBackgroundColor(view: CalendarCardView, selected: Boolean) {
            // Both lookups use non-null assertions, so the layout must contain calendar_indicator
            // and icon_epg. INVISIBLE rather than GONE keeps the indicator's space, so the cell
            // layout does not shift when focus moves.
            val dateTitle = view.findViewById<View>(R.id.calendar_indicator)!!
            val epgIcon = view.findViewById<ImageView>(R.id.icon_epg)!!
            if (selected) {
                dateTitle.visibility = View.VISIBLE
                epgIcon.setColorFilter(ContextCompat.getColor(view.context, R.color.text_color))
            } else {
                dateTitle.visibility = View.INVISIBLE
                epgIcon.setColorFilter(ContextCompat.getColor(view.context, R.color.light_text_color))
            }
            val backgroundDrawable = if (selected) sSelectedBackgroundDrawable else sDefaultBackgroundDrawable
            view.background = null
        }

        internal fun updateTextColor(view: CalendarCardView, selected: Boolean, context: Context) {
            // Both color lists are resolved on every selection change, and the matching one is
            // then applied to the layout_calendar text view.
            val defaultTextColor = AppCompatResources.getColorStateList(context, R.color.light_text_color)
            val selectedTextColor = AppCompatResources.getColorStateList(context, R.color.text_color)
            val textView = view.findViewById<TextView>(R.id.layout_calendar)!!
            if (selected) {
                textView.setTextColor(selectedTextColor)
            } else {
                textView.setTextColor(defaultTextColor)
            }
        }
    }
}
