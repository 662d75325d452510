/*
 * Builds Leanback related-asset cards and binds each one to an Asset, a ProgressBarData or a
 * Bitmap, showing watch progress on the card's progress bar when there is any. onCreateViewHolder
 * stores the default and selected background drawables in the companion object.
 * updateCardBackgroundColor reads them, so they stay null until the first view holder is created.
 * Every selection change on a card goes through updateCardBackgroundColor, which swaps the card
 * background and can toggle the description between expanded and collapsed.
 */
package com.dalbenix.sott.cardlayouts.cardpresenter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.leanback.widget.Presenter

import com.kaltura.client.types.Asset
import com.dalbenix.sott.R
import com.dalbenix.sott.cardlayouts.cardview.RelatedAssetCardView
import com.dalbenix.sott.database.AccessDatabaseTables
import com.dalbenix.sott.ui.detailsPages.ProgressBarData
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.ExpandableTextView

/**
 * A CardPresenter is used to generate Views and bind Objects to them on demand.
 */
class RelatedAssetsCardPresenter : Presenter() {

    companion object {
        private const val TAG = "CardPresenter"

        private var sSelectedBackgroundDrawable: Drawable? = null
        private var sDefaultBackgroundDrawable: Drawable? = null

        /**
         * Finds its child views with !!, so it throws if the card layout lacks related_card_view,
         * related_description or title.
         */
        fun updateCardBackgroundColor(
            view: RelatedAssetCardView,
            selected: Boolean,
            descriptionExpanded: Boolean,
            context: Context
        ) {
            val relatedCardView = view.findViewById<CardView>(R.id.related_card_view)!!
            view.background = null
            relatedCardView.background =
                if (selected) sSelectedBackgroundDrawable else sDefaultBackgroundDrawable
            val expandableTextView =
                view.findViewById<ExpandableTextView>(R.id.related_description)!!
            val textView = view.findViewById<TextView>(R.id.title)!!
            expandableTextView.ellipsize = TextUtils.TruncateAt.END
            val layoutParams =
                textView.layoutParams as ViewGroup.MarginLayoutParams
            // When descriptionExpanded is true, only the background and ellipsize change. When it
            // is false, the description toggles and the title margin follows the new state.
            if (!descriptionExpanded) {
                expandableTextView.toggle()
                val isExpanded = expandableTextView.isExpanded!!
                // After the toggle, the expanded state gets no title margin and a two-line limit,
                // and the collapsed state pushes the title down by 16dp.
                if (isExpanded) {
                    expandableTextView.ellipsize = TextUtils.TruncateAt.END
                    layoutParams.setMargins(0, 0, 0, 0)
                    textView.layoutParams = layoutParams
                    expandableTextView.maxLines = 2
                } else {
                    expandableTextView.ellipsize = TextUtils.TruncateAt.END
                    layoutParams.setMargins(0, AppCommonMethod.dptoPx(context, 16).toInt(), 0, 0)
                    textView.layoutParams = layoutParams
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        // Both drawables are reassigned on every view holder creation and are shared by all cards
        // through the companion object.
        sDefaultBackgroundDrawable =
            parent.resources.getDrawable(R.drawable.card_default_background)

        sSelectedBackgroundDrawable =
            parent.resources.getDrawable(R.drawable.card_selection_background)

        val cardView = object : RelatedAssetCardView(parent.context) {
            override fun setSelected(selected: Boolean) {
                // Passing false here toggles the description on each focus gain and loss.
                updateCardBackgroundColor(this, selected, false,parent.context)
                super.setSelected(selected)
            }
        }
        val v = TextView(parent.context)
        v.setTextColor(Color.WHITE)

        cardView.isFocusable = true
        cardView.isFocusableInTouchMode = true
        // Passing true applies the default background without toggling the description of a new
        // card.
        updateCardBackgroundColor(cardView, false, true,parent.context)
        return ViewHolder(cardView)
    }

    private var isBitmap = false

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        val cardView = viewHolder.view as RelatedAssetCardView

        val progressBar = cardView.findViewById<ProgressBar>(R.id.progress_bar)!!
        if (item is Asset) {
            val asset = item
            cardView.setRailCommonDataModel(asset)
            val accessDatabaseTables = AccessDatabaseTables()
            // Looks up the stored viewing history for this asset each time the card is bound.
            val assetHistoryInfo = accessDatabaseTables.getAssetHistoryInformationById(progressBar.context, asset.id)
            // Hides the bar first so a recycled card does not keep a previous item's progress.
            progressBar.visibility = View.GONE
            if (assetHistoryInfo != null) {
                val position = AppCommonMethod.getVideoPositionForAnonymous(assetHistoryInfo, asset)
                // The position goes straight into progress; the bar is only made visible here,
                // and stays hidden otherwise.
                if (position > 0) {
                    progressBar.visibility = View.VISIBLE
                    progressBar.progress = position
                }
            }
        } else if (item is ProgressBarData) {
            val data = item
            cardView.setRailCommonDataModel(data)
            // A zero position hides the bar without looking up the duration.
            if (data.progressBarPosition == 0){
                progressBar.visibility = View.GONE
            } else {
                val intDuration = AppCommonMethod.getDurationFromUrl(data)
                val checkContinueWatching = AppCommonMethod.checkContinueWatchingPercentage(intDuration.toInt(), data.progressBarPosition)
                if (checkContinueWatching) {
                    val progressBarPosition = data.progressBarPosition
                    // Integer percentage that truncates, e.g. position 30 and duration 120 give
                    // 3000 / 120 = 25.
                    val percentage = (progressBarPosition * 100) / intDuration.toInt()
                    progressBar.visibility = View.VISIBLE
                    progressBar.progress = percentage
                } else
                    progressBar.visibility = View.GONE
            }
        } else if (item is Bitmap) {
            cardView.setBitmapImage(item)
        }
        // The foreground is cleared after binding, whatever the item type.
        cardView.foreground = null
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        // Nothing.
    }
}
