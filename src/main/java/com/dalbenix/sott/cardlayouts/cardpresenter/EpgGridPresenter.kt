/*
 * Builds and binds focusable electronic-program-guide cards for a Leanback row. onCreateViewHolder
 * loads two background drawables into companion fields shared by every instance. It then wraps an
 * EpgCardView whose setSelected override restyles the card before the default selection handling
 * runs. onBindViewHolder passes only Asset items to the card. The companion helpers switch the
 * calendar text between bold and regular fonts, and the card background between the selected and
 * default drawables.
 */
package com.dalbenix.sott.cardlayouts.cardpresenter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.leanback.widget.Presenter
import com.kaltura.client.types.Asset
import com.dalbenix.sott.R
import com.dalbenix.sott.cardlayouts.cardview.EpgCardView

class EpgGridPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        // These shared fields are reassigned on every view creation, so they hold the drawables
        // from the latest parent's resources. They must be set before the
        // updateCardBackgroundColor call below.
        sDefaultBackgroundDrawable = parent.resources.getDrawable(R.drawable.default_background)
        sSelectedBackgroundDrawable = parent.resources.getDrawable(R.drawable.button_background)

        val textView = TextView(parent.context)

        val cardView = object : EpgCardView(parent.context) {
            override fun setSelected(selected: Boolean) {
                // Font and background change before super.setSelected, so both are in place when
                // the view's own selection handling runs.
                updateFontType(this, selected, parent.context)
                updateCardBackgroundColor(this, selected)
                super.setSelected(selected)
            }
        }

        textView.setTextColor(Color.WHITE)

        cardView.isFocusable = true
        cardView.isFocusableInTouchMode = true

        // Every new card starts in the unselected style until focus selects it.
        updateCardBackgroundColor(cardView, false)
        updateFontType(cardView, false, parent.context)
        return ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        val cardView = viewHolder.view as EpgCardView

        // Items of any other type are not handed to the card.
        if (item is Asset) {
            cardView.setRailCommonDataModel(item)
        }


        cardView.foreground = null

    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
    }

    companion object {

        private var sDefaultBackgroundDrawable: Drawable? = null
        private var sSelectedBackgroundDrawable: Drawable? = null

        internal fun updateFontType(epgCardView: EpgCardView?, selected: Boolean, context: Context) {
            val typefaceBold = ResourcesCompat.getFont(context, R.font.roboto_bold)
            val typefaceRegular = ResourcesCompat.getFont(context, R.font.roboto_regular)

            // Both !! assertions throw if the card is null or if its layout lacks a TextView with
            // id layout_calendar.
            val calendarView = epgCardView!!.findViewById<TextView>(R.id.layout_calendar)!!
            if (selected) {
                calendarView.typeface = typefaceBold

            } else {
                calendarView.typeface = typefaceRegular
            }
        }

        internal fun updateCardBackgroundColor(view: EpgCardView?, selected: Boolean) {
            // This yields null if no onCreateViewHolder has filled the companion fields yet.
            view!!.background = if (selected) sSelectedBackgroundDrawable else sDefaultBackgroundDrawable


        }
    }
}
