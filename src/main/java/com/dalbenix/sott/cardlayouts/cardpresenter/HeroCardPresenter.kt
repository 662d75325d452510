/*
 * Presents hero cards whose content comes from the RailCommonData given to the constructor, not
 * from the bound item. View creation refreshes the shared companion drawables. It also routes each
 * card's setSelected through updateCardBackgroundColor before the default handling. Binding then
 * pushes that same constructor object into the card again.
 */
package com.dalbenix.sott.cardlayouts.cardpresenter

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.leanback.widget.Presenter
import com.dalbenix.sott.R
import com.dalbenix.sott.cardlayouts.cardview.HeroCardView
import com.dalbenix.sott.networking.RailCommonData

class HeroCardPresenter(var railCommonData: RailCommonData) : Presenter() {


    private var mDefaultCardImage: Drawable? = null


    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {

        sDefaultBackgroundDrawable = parent.resources.getDrawable(R.drawable.button_default_background)
        sSelectedBackgroundDrawable = parent.resources.getDrawable(R.drawable.card_selection_background)

        mDefaultCardImage = ContextCompat.getDrawable(parent.context, R.mipmap.sooka_logo)

        // The card receives railCommonData at construction, so it has data before any bind
        // happens.
        val cardView = object : HeroCardView(parent.context, railCommonData) {
            override fun setSelected(selected: Boolean) {
                updateCardBackgroundColor(this, selected)
                super.setSelected(selected)
            }
        }

        cardView.isFocusable = true
        cardView.isFocusableInTouchMode = true

        updateCardBackgroundColor(cardView, false)
        return ViewHolder(cardView)
    }

    /**
     * item is never read, so every position bound by this presenter gets the one railCommonData it
     * was built with.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        (viewHolder.view as HeroCardView).setRailCommonDataModel(railCommonData)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
    }

    companion object {

        private var sDefaultBackgroundDrawable: Drawable? = null
        private var sSelectedBackgroundDrawable: Drawable? = null

        /**
         * This runs with false at creation and again on each selection change, and in both cases
         * it leaves the card without a background.
         */
        internal fun updateCardBackgroundColor(view: HeroCardView, selected: Boolean) {

            val myDrawable: Drawable? = if (selected)
                sSelectedBackgroundDrawable
            else
                sDefaultBackgroundDrawable


            view.background = null

        }
    }
}
