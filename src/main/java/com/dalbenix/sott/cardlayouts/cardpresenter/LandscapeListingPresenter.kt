/*
 * Builds landscape listing cards and binds either CustomKalturaAsset or Asset items, together with
 * the presenter's RailCommonData. View creation stores the default and selected drawables in
 * companion fields shared by all instances. It wraps a LandscapeListingCardView whose setSelected
 * override restyles the card before the default handling. The styling is applied to two child
 * views, the image and the see-more layout, rather than to the card itself.
 */
package com.dalbenix.sott.cardlayouts.cardpresenter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.leanback.widget.Presenter
import com.kaltura.client.types.Asset
import com.dalbenix.sott.R
import com.dalbenix.sott.cardlayouts.cardview.LandscapeListingCardView
import com.dalbenix.sott.models.CustomKalturaAsset
import com.dalbenix.sott.networking.RailCommonData

/**
 * railCommonData goes to every bind alongside the item, and isFromSearch defaults to false.
 */
class LandscapeListingPresenter(private val railCommonData: RailCommonData, private val isFromSearch: Boolean = false) : Presenter() {

    private var mDefaultCardImage: Drawable? = null

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {

        // Every creation overwrites the shared drawables, and they must be set before the initial
        // unselected styling below.
        sDefaultBackgroundDrawable = parent.resources.getDrawable(R.drawable.card_default_background)
        sSelectedBackgroundDrawable = parent.resources.getDrawable(R.drawable.card_selection_background)

        mDefaultCardImage = ContextCompat.getDrawable(parent.context, R.mipmap.sooka_logo)

        val textView = TextView(parent.context)

        val cardView = object : LandscapeListingCardView(parent.context) {
            override fun setSelected(selected: Boolean) {
                // Child backgrounds are swapped before super.setSelected so the highlight matches
                // the new state.
                updateCardBackgroundColor(this, selected)
                super.setSelected(selected)
            }
        }

        textView.setTextColor(Color.WHITE)

        cardView.isFocusable = true
        cardView.isFocusableInTouchMode = true

        // New cards start in the default style.
        updateCardBackgroundColor(cardView, false)
        return ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {


        val cardView = viewHolder.view as LandscapeListingCardView

        // This check comes before the Asset check, so a CustomKalturaAsset that is also an Asset
        // takes the two-argument call. Items of any other type are not bound.
        if (item is CustomKalturaAsset) {
            cardView.setRailCommonDataModel(item, railCommonData)

        } else if (item is Asset) {
            if (isFromSearch) {
                cardView.setRailCommonDataModel(item, railCommonData, true)

            } else {
                cardView.setRailCommonDataModel(item, railCommonData, true)

            }

        }

        // Each bind leaves the card with no foreground drawable.
        cardView.foreground = null

    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
    }

    companion object {
        private const val TAG = "CardPresenter"

        private var sDefaultBackgroundDrawable: Drawable? = null
        private var sSelectedBackgroundDrawable: Drawable? = null
        private var oldDrawable: Drawable? = null

        /**
         * The card must contain an ImageView with id imgViewCard and a view with id
         * layout_see_more (the see-more LinearLayout of its binding).
         */
        internal fun updateCardBackgroundColor(view: LandscapeListingCardView, selected: Boolean) {
            // Both casts throw if the id is missing or, for imgViewCard, if the view is not an
            // ImageView.
            val imagView = view.findViewById<View>(R.id.imgViewCard) as ImageView
            val cardView = view.findViewById<View>(R.id.layout_see_more) as View

            // The highlight is drawn on the child views, so the card's own background is cleared
            // on every call.
            view.background = null

            oldDrawable = imagView.background
            // Selected state picks the selection drawable, and anything else picks the default
            // one. Both stay null until an onCreateViewHolder has run.
            imagView.background = if (selected) sSelectedBackgroundDrawable else sDefaultBackgroundDrawable


            // The see-more layout mirrors the image's state, so both show the same highlight.
            cardView.background = if (selected) sSelectedBackgroundDrawable else sDefaultBackgroundDrawable


        }
    }

}
