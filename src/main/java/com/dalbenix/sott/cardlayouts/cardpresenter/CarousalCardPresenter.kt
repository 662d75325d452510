/*
 * Leanback presenter that builds focusable CarousalCardView cards for a given RailTypes content
 * type and binds Asset or CustomKalturaAsset items to them. Focus changes go through an overridden
 * setSelected, which swaps the whole card background between the selected and default drawables.
 * Those drawables are held in companion fields shared by every instance and are reloaded each time
 * a view holder is created.
 */
package com.dalbenix.sott.cardlayouts.cardpresenter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.leanback.widget.Presenter

import com.kaltura.client.types.Asset
import com.dalbenix.sott.R
import com.dalbenix.sott.cardlayouts.cardview.CarousalCardView
import com.dalbenix.sott.models.CustomKalturaAsset
import com.dalbenix.sott.utils.enums.RailTypes

/**
 * contentType is a var, but it is read only when a card is created, so changing it affects only
 * cards built later.
 */
class CarousalCardPresenter(var contentType: RailTypes) : Presenter() {

    private var mDefaultCardImage: Drawable? = null

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        sDefaultBackgroundDrawable = parent.resources.getDrawable(R.drawable.button_default_background)
        sSelectedBackgroundDrawable = parent.resources.getDrawable(R.drawable.card_selection_background)
        mDefaultCardImage = ContextCompat.getDrawable(parent.context, R.mipmap.sooka_logo)
        val cardView = object : CarousalCardView(parent.context, contentType) {
            override fun setSelected(selected: Boolean) {
                updateCardBackgroundColor(this, selected)
                super.setSelected(selected)
            }
        }

        TextView(parent.context).setTextColor(Color.WHITE)
        cardView.isFocusable = true
        cardView.isFocusableInTouchMode = true

        updateCardBackgroundColor(cardView, false)
        return ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        val cardView = viewHolder.view as CarousalCardView
        // Any item that is not a CustomKalturaAsset is cast to Asset, so other item types throw a
        // ClassCastException here.
        if (item !is CustomKalturaAsset) {
            cardView.setRailCommonDataModel(item as Asset)
        } else {
            cardView.setRailCommonDataModel(item as CustomKalturaAsset)
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}

    companion object {
        private var sSelectedBackgroundDrawable: Drawable? = null
        private var sDefaultBackgroundDrawable: Drawable? = null


        /**
         * update card background color if item is selected
         */
        internal fun updateCardBackgroundColor(view: CarousalCardView, selected: Boolean) {
            // Unlike AssetCardPresenter, this sets the card's own background rather than an inner
            // container's background, and it is null if no view holder has been created yet.
            view.background = if (selected) sSelectedBackgroundDrawable else sDefaultBackgroundDrawable

        }
    }
}
