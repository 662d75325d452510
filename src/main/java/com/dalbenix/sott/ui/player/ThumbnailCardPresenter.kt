/*
 * Leanback presenter that builds focusable ThumbnailCardView cards, shows a Bitmap on each, and
 * paints the background behind the card's image view white when selected and transparent
 * otherwise. Each card overrides setSelected so that every selection change goes through
 * updateCardBackgroundColor. That function sits in the companion, shared by all cards, and a new
 * card starts unselected.
 */
package com.dalbenix.sott.ui.player

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.dalbenix.sott.R

class ThumbnailCardPresenter : Presenter()
{
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder
    {
        // The companion field is shared by every presenter and is reloaded each time a view holder
        // is created.
        sDefaultBackgroundDrawable = parent.resources.getDrawable(R.drawable.card_default_background)
        parent.resources.getDrawable(R.drawable.card_selection_background)
        val icon = TextView(parent.context)

        val cardView = object : ThumbnailCardView(parent.context)
        {
            override fun setSelected(selected: Boolean)
            {
                // Repaints before the view's own selected state changes, on every call.
                updateCardBackgroundColor(this, selected)
                super.setSelected(selected)
            }
        }

        icon.setTextColor(Color.WHITE)
        cardView.isFocusable = true
        cardView.isFocusableInTouchMode = true
        updateCardBackgroundColor(cardView, false)
        return ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any)
    {
        val cardView = viewHolder.view as ThumbnailCardView

        // Items that are not Bitmap leave the card's current image as it is.
        when (item) {
            is Bitmap -> {
                cardView.setBitmapImage(item)
            }
        }

        cardView.foreground = null
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}

    companion object
    {
        private const val TAG = "CardPresenter"

        private var sDefaultBackgroundDrawable: Drawable? = null
        private var sSelectedBackgroundDrawable: Drawable? = null

        private var oldDrawable: Drawable? = null

        // Needs the card to contain a view with id imageview; the !! throws otherwise.
        fun updateCardBackgroundColor(view: ThumbnailCardView, selected: Boolean)
        {
            val imageView = view.findViewById<ImageView>(R.id.imageview)!!
            view.background = null
            oldDrawable = imageView.background
            if (selected) {
                // "#ffffff" is opaque white, while "#00ffffff" has alpha 0 and so is fully
                // transparent.
                imageView.setBackgroundColor(Color.parseColor("#ffffff"))
            }
            else {
                imageView.setBackgroundColor(Color.parseColor("#00ffffff"))
            }
        }
    }
}
