/*
 * Binds a catalogue asset to a focusable landscape card for a Leanback rail, or switches the card
 * to a "see more" tile. The constructor inflates the layout once and keeps its binding, and every
 * later bind call only rewrites that binding's views. Rail settings decide the image width and
 * whether the title and programme time show. The overload taking Asset fills image, title and
 * exclusive label. The overload taking CustomKalturaAsset only swaps the visible panel. Each bind
 * resets the views it uses, so a recycled card can move between the two modes.
 */
package com.dalbenix.sott.cardlayouts.cardview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.leanback.widget.BaseCardView
import com.ralrirex.enums.RailCardSize
import com.ralrirex.enums.RailCardType
import com.kaltura.client.types.Asset
import com.dalbenix.sott.R
import com.dalbenix.sott.databinding.CustomLandscapeCardViewBinding
import com.dalbenix.sott.models.CustomKalturaAsset
import com.dalbenix.sott.networking.RailCommonData
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.SharedPrefHelper

open class LandscapeListingCardView(context: Context) : BaseCardView(context) {
    /**
     * Created during construction and reused by every bind; the view's child content comes from
     * this layout.
     */
    private var customMenuCardViewBinding: CustomLandscapeCardViewBinding? = null
    private var mAttachedToWindow = false
    /**
     * Width of the image before any resize, cached on the first LARGE or SMALL bind so later binds
     * scale from it.
     */
    private var baseCardWidth: Int? = null
    val TAG = "AssetCardView"

    init {
        buildImageCardView()
    }

    private fun buildImageCardView() {
        isFocusable = true
        isFocusableInTouchMode = true


        // Attaches the inflated layout directly to this card (attachToRoot true), so the binding's
        // views are the card's children.
        customMenuCardViewBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.custom_landscape_card_view, this, true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mAttachedToWindow = true
    }

    override fun onDetachedFromWindow() {
        mAttachedToWindow = false
        super.onDetachedFromWindow()
    }

    /**
     * Returning false lets the framework skip an offscreen buffer when it draws this card with
     * alpha.
     */
    override fun hasOverlappingRendering(): Boolean {
        return false
    }

    /**
     * Returns the cached width if there is one; otherwise caches current and returns it. A
     * recycled card therefore does not compound: LARGE twice from 200 px stays 250, not 312.
     */
    private fun baseWidth(current: Int): Int = baseCardWidth ?: current.also { baseCardWidth = it }

    /**
     * Kotlin picks this overload when the argument's static type is Asset, even if the object is a
     * CustomKalturaAsset.
     */
    fun setRailCommonDataModel(ralrirexVideoItemBean: Asset, railCommonData: RailCommonData, isFromSearch: Boolean = false) {
        val layoutParams = customMenuCardViewBinding?.imgViewCard?.layoutParams
        val size = railCommonData.screenWidget?.railCardSize
        if (size == RailCardSize.LARGE.name) {
            // Scales the width the card had at its first bind: 200 px becomes 250 here, or 150 for
            // SMALL. A null layoutParams throws here.
            layoutParams?.width = (baseWidth(layoutParams?.width!!) * 1.25).toInt()
        } else if (size == RailCardSize.SMALL.name) {
            layoutParams?.width = (baseWidth(layoutParams?.width!!) * .75).toInt()
        }
        val type = railCommonData.screenWidget?.railCardType
        // Other card types leave both text views as a previous bind set them.
        if (type == RailCardType.IMAGE.name) {
            customMenuCardViewBinding?.txtTitle?.setVisibility(View.GONE)
            customMenuCardViewBinding?.txtProgramTime?.setVisibility(View.GONE)
        } else if (type == RailCardType.IMAGE_TITLE.name) {
            customMenuCardViewBinding?.txtTitle?.setVisibility(View.VISIBLE)
            customMenuCardViewBinding?.txtProgramTime?.setVisibility(View.GONE)
        }
        // Reassigning the params makes the view request a layout; changing their width alone does
        // not.
        customMenuCardViewBinding?.imgViewCard?.setLayoutParams(layoutParams)
        // Undoes the see-more state the other overload may have left on a recycled card.
        customMenuCardViewBinding?.layoutSeeMore?.visibility = View.GONE
        customMenuCardViewBinding?.assetCard?.visibility = View.VISIBLE
        if (AppCommonMethod.isExclusive(ralrirexVideoItemBean)) {
            customMenuCardViewBinding?.lblExclusive?.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the label's space, so the layout does not shift between exclusive
            // and other assets.
            customMenuCardViewBinding?.lblExclusive?.visibility = View.INVISIBLE
        }


        // A CustomKalturaAsset reaching this overload skips the image, title and time, showing
        // only the asset panel.
        if (ralrirexVideoItemBean !is CustomKalturaAsset) {
            if (ralrirexVideoItemBean.images != null) {
                customMenuCardViewBinding?.setImageUrl(AppCommonMethod.getCardwiseImage(ralrirexVideoItemBean.images, "16x9", context.resources.getDimension(R.dimen.landscape_card_width).toInt(),
                        context.resources.getDimension(R.dimen.landscape_card_height).toInt()))
            }
            customMenuCardViewBinding?.lblExclusive?.text = AppCommonMethod.getExclusiveText(ralrirexVideoItemBean)
            customMenuCardViewBinding?.txtTitle?.text = ralrirexVideoItemBean.name
            if (isFromSearch) {
                val assetType = ralrirexVideoItemBean.type;
                // The programme and linear media type ids come from the stored config response and
                // are compared with the asset's type.
                val configResponse = SharedPrefHelper.getInstance().dmsResponse
                val programAssetType = configResponse?.params?.mediaTypes?.program?.toInt()
                val linearAssetType = configResponse?.params?.mediaTypes?.linear?.toInt()
                // Programmes and live-event channels also show their airing time
                if (assetType == programAssetType || (assetType == linearAssetType && ralrirexVideoItemBean.metas.containsKey("LiveEventChannel"))) {
                    customMenuCardViewBinding?.txtTitle?.maxLines = 1
                    customMenuCardViewBinding?.txtTitle?.ellipsize
                    customMenuCardViewBinding?.txtProgramTime?.text =AppCommonMethod.getProgramDateTime(ralrirexVideoItemBean)

                    customMenuCardViewBinding?.txtProgramTime?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Chosen when the static type is CustomKalturaAsset: shows the see-more panel and hides the
     * asset card, ignoring both arguments' data.
     */
    fun setRailCommonDataModel(ralrirexVideoItemBean: CustomKalturaAsset, railCommonData: RailCommonData) {
        customMenuCardViewBinding?.layoutSeeMore?.visibility = View.VISIBLE
        customMenuCardViewBinding?.assetCard?.visibility = View.GONE
    }
}
