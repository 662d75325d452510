/*
 * Builds portrait cards for a given RailTypes and binds CustomKalturaAsset or Asset items,
 * together with the presenter's RailCommonData. onCreateViewHolder fills the companion drawables
 * shared by all instances. It then creates a PortraitCardView whose setSelected override swaps the
 * border frame's background before the default handling. Both the initial unselected style and
 * later focus changes go through updateCardBackgroundColor.
 */
package com.dalbenix.sott.cardlayouts.cardpresenter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.leanback.widget.Presenter
import com.kaltura.client.types.Asset
import com.dalbenix.sott.R
import com.dalbenix.sott.cardlayouts.cardview.PortraitCardView
import com.dalbenix.sott.models.CustomKalturaAsset
import com.dalbenix.sott.networking.RailCommonData
import com.dalbenix.sott.utils.enums.RailTypes

/**
 * contentType is read only when a view is created, so changing it affects only cards created
 * afterwards.
 */
class PortraitCardPresenter(var contentType: RailTypes, private val railCommonData: RailCommonData) : Presenter() {

    private var mDefaultCardImage: Drawable? = null

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {

        // These shared fields are overwritten on each creation and must be filled before the
        // initial styling call below.
        sDefaultBackgroundDrawable = parent.resources.getDrawable(R.drawable.card_default_background)
        sSelectedBackgroundDrawable = parent.resources.getDrawable(R.drawable.card_selection_background)
        mDefaultCardImage = ContextCompat.getDrawable(parent.context, R.mipmap.sooka_logo)

        val textView = TextView(parent.context)

        val cardView = object : PortraitCardView(parent.context, contentType) {
            override fun setSelected(selected: Boolean) {
                // The border background is updated before super.setSelected runs the view's own
                // selection logic.
                updateCardBackgroundColor(this, selected)
                super.setSelected(selected)
            }
        }

        textView.setTextColor(Color.WHITE)

        cardView.isFocusable = true
        cardView.isFocusableInTouchMode = true

        // Cards are created in the unselected style.
        updateCardBackgroundColor(cardView, false)
        return ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {

        val cardView = viewHolder.view as PortraitCardView

        // Each branch smart-casts item, so the two calls can resolve to different
        // setRailCommonDataModel overloads. Items of neither type leave the card unbound.
        if (item is CustomKalturaAsset) {
            cardView.setRailCommonDataModel(item, railCommonData)

        } else if (item is Asset) {
            cardView.setRailCommonDataModel(item, railCommonData)

        }

        // Each bind leaves the card with no foreground drawable.
        cardView.foreground = null

    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
    }

    companion object {
        private const val TAG = "CardPresenter"

        private var sDefaultBackgroundDrawable: Drawable? = null
        private var sSelectedBackgroundDrawable: Drawable? = null
        private var oldDrawable: Drawable? = null

        /**
         * This runs with false at creation and on every selection change.
         */
        internal fun updateCardBackgroundColor(view: PortraitCardView, selected: Boolean) {
            // The cast throws if the card's layout has no imageview_border or if that view is not
            // a FrameLayout.
            val borderFrameLayout = view.findViewById<View>(R.id.imageview_border) as FrameLayout

            // The highlight belongs to the border frame, so the card's own background is always
            // cleared.
            view.background = null

            // If no onCreateViewHolder has run yet, both drawables are null and the frame ends up
            // without a background.
            borderFrameLayout.background = if (selected) sSelectedBackgroundDrawable else sDefaultBackgroundDrawable


        }
    }

}
