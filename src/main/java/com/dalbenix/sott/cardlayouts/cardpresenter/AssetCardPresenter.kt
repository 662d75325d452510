/*
 * Leanback presenter that builds focusable AssetCardView cards and binds Asset items to them
 * together with the rail's shared RailCommonData. Each created card overrides setSelected, so the
 * bordered image container switches between the selected and default background drawables as focus
 * moves. Those drawables live in the companion object, so every presenter instance uses whichever
 * ones were loaded most recently in onCreateViewHolder.
 */
package com.dalbenix.sott.cardlayouts.cardpresenter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.leanback.widget.Presenter

import com.kaltura.client.types.Asset
import com.dalbenix.sott.R
import com.dalbenix.sott.cardlayouts.cardview.AssetCardView
import com.dalbenix.sott.models.CustomKalturaAsset
import com.dalbenix.sott.networking.RailCommonData

class AssetCardPresenter(
        private val railCommonData: RailCommonData,
        private val isFromSearch: Boolean = false,
        private val isContinueWatch: Boolean = false) : Presenter() {

    private var mDefaultCardImage: Drawable? = null

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        // These drawables are reloaded on every view holder creation into shared companion fields.
        // updateCardBackgroundColor reads them, so a call before any creation would set a null
        // background.
        sDefaultBackgroundDrawable = parent.resources.getDrawable(R.drawable.card_default_background)
        sSelectedBackgroundDrawable = parent.resources.getDrawable(R.drawable.card_selection_background)
        mDefaultCardImage = ContextCompat.getDrawable(parent.context, R.mipmap.sooka_logo)

        val cardView = object : AssetCardView(parent.context) {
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
        val cardView = viewHolder.view as AssetCardView
        // A CustomKalturaAsset is bound with the default flags. A plain Asset gets the search flag
        // when isFromSearch is set, and otherwise the continue-watch flag, but never both.
        if (item is CustomKalturaAsset) {
            cardView.setRailCommonDataModel(item,railCommonData)
        } else if (item is Asset) {
            if (isFromSearch) cardView.setRailCommonDataModel(item,railCommonData, true)
            else cardView.setRailCommonDataModel(item,railCommonData, isContinueWatch = isContinueWatch)
        }

        cardView.foreground = null // remove ripple effect
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}

    companion object {
        private val TAG = "CardPresenter"
        private var sSelectedBackgroundDrawable: Drawable? = null
        private var sDefaultBackgroundDrawable: Drawable? = null


        /**
         * update card background color if item is selected
         */
        internal fun updateCardBackgroundColor(view: AssetCardView, selected: Boolean) {
            // The non-null assertion throws if the card layout lacks imageview_border. The card's
            // own background is cleared, so the selection shows only on this inner container.
            val containerrimageView = view.findViewById<FrameLayout>(R.id.imageview_border)!!
            view.background = null
            containerrimageView.background = if (selected) sSelectedBackgroundDrawable else sDefaultBackgroundDrawable

        }
    }
}
