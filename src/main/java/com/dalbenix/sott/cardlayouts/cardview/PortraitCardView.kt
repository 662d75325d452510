/*
 * Builds a focusable leanback card that shows an asset's portrait image, and optionally its title,
 * inside an inflated data-binding layout. At construction, init inflates the layout, fixes the
 * image to a 2:3 ratio, gives the sizing container the base portrait width and posts a redraw.
 * Each later bind goes through one of two setRailCommonDataModel overloads. The Asset overload
 * chooses the width, title and tag visibility and the image URL from the rail's screenWidget
 * settings. The CustomKalturaAsset overload turns the card into a see-more tile. Both overloads
 * end by posting another redraw.
 */
package com.dalbenix.sott.cardlayouts.cardview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.leanback.widget.BaseCardView
import com.ralrirex.enums.RailCardSize
import com.ralrirex.enums.RailCardType
import com.kaltura.client.types.Asset
import com.dalbenix.sott.R
import com.dalbenix.sott.databinding.ResizableAssetCardViewBinding
import com.dalbenix.sott.models.CustomKalturaAsset
import com.dalbenix.sott.networking.RailCommonData
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.enums.RailTypes

open class PortraitCardView(context: Context, contentType: RailTypes) : BaseCardView(context) {
    private var customMenuCardViewBinding: ResizableAssetCardViewBinding? = null
    private var mAttachedToWindow = false

    val TAG = "AssetCardView"

    init{
        buildImageCardView()
    }

    private
    fun buildImageCardView() {

        isFocusable = true
        isFocusableInTouchMode = true

        // Passing this with attachToRoot true adds the inflated layout as a child of the card, so
        // the binding's views live inside it.
        customMenuCardViewBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.resizable_asset_card_view,
            this, true
        )

        // set the image container's dimensionRatio (2:3)
        customMenuCardViewBinding?.imageviewItem?.apply {
            // ConstraintLayout applies dimensionRatio as width:height only when one side is a
            // match-constraint (0dp), so a width of 200px gives a height of 300px.
            val lp = layoutParams as? ConstraintLayout.LayoutParams
            lp?.let {
                it.dimensionRatio = "2:3"
                layoutParams = it
            }
        }

        customMenuCardViewBinding?.clSizingContainer?.apply {
            layoutParams?.apply {
                // This base width applies until data is bound, and setRailCommonDataModel
                // recomputes it on every bind.
                width = context.resources.getDimensionPixelSize(R.dimen.portrait_card_width)
                layoutParams = this
            }
        }

        postUpdates()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mAttachedToWindow = true
    }

    override fun onDetachedFromWindow() {
        mAttachedToWindow = false
        super.onDetachedFromWindow()
    }

    fun setRailCommonDataModel(ralrirexVideoItemBean: Asset, railCommonData: RailCommonData) {
        customMenuCardViewBinding?.clSizingContainer?.apply {
            layoutParams?.apply {

                // The comparison is case-sensitive, so "9X16" or a null image type falls through
                // to the default portrait width.
                if("9x16".equals(railCommonData.screenWidget?.kalturaOTTImageType, false)){
                    width = context.resources.getDimensionPixelSize(R.dimen.portrait_card_width_9_16)
                }else{
                    width = context.resources.getDimensionPixelSize(R.dimen.portrait_card_width)
                }

                railCommonData.screenWidget?.kalturaOTTImageType
                // The width is rebuilt from the dimension resource before scaling, so repeated
                // binds don't compound: a 200px base becomes 230 for LARGE or 150 for SMALL,
                // truncated by toInt, and any other or null size keeps 200.
                val cardSize = railCommonData.screenWidget?.railCardSize
                if(cardSize == RailCardSize.LARGE.name){
                    width = (width * 1.15).toInt()
                }else if(cardSize == RailCardSize.SMALL.name){
                    width = (width * 0.75).toInt()
                }

                // Assigning layoutParams back is what makes the container pick up the new width.
                layoutParams = this
            }
        }

        // Card types other than IMAGE and IMAGE_TITLE leave the title and program-time visibility
        // unchanged, so a view bound again keeps whatever an earlier bind set.
        val cardType = railCommonData.screenWidget?.railCardType
        if(cardType == RailCardType.IMAGE.name){
            customMenuCardViewBinding?.txtTitle?.visibility = View.GONE
            customMenuCardViewBinding?.txtProgramTime?.visibility = View.GONE
        }else if(cardType == RailCardType.IMAGE_TITLE.name){
            customMenuCardViewBinding?.txtTitle?.visibility = View.VISIBLE
            customMenuCardViewBinding?.txtProgramTime?.visibility = View.GONE
        }

        customMenuCardViewBinding?.cvAssetCard?.visibility = View.VISIBLE
        customMenuCardViewBinding?.layoutSeeMore?.visibility=View.GONE

        // INVISIBLE rather than GONE keeps the tag's space, so the layout stays the same whether
        // or not the asset is exclusive.
        if(AppCommonMethod.isExclusive(ralrirexVideoItemBean))
            customMenuCardViewBinding?.tvExclusiveTag?.visibility = View.VISIBLE
        else
            customMenuCardViewBinding?.tvExclusiveTag?.visibility = View.INVISIBLE

        // A CustomKalturaAsset passed in as an Asset gets the sizing and visibility changes here
        // but keeps its previous image URL, tag text and title.
        if (ralrirexVideoItemBean !is CustomKalturaAsset) {
            if("9x16".equals(railCommonData.screenWidget?.kalturaOTTImageType, false)){
                // getDimension returns a float that toInt truncates, whereas the width above uses
                // getDimensionPixelSize, which rounds, so the two can differ by a pixel.
                customMenuCardViewBinding?.imageUrl = AppCommonMethod.getCardwiseImage(
                    ralrirexVideoItemBean.images,
                    "9x16",
                    context.resources.getDimension(R.dimen.portrait_card_width_9_16).toInt(),
                    context.resources.getDimension(R.dimen.portrait_card_height_9_16).toInt()
                )
            }else {
                customMenuCardViewBinding?.imageUrl = AppCommonMethod.getCardwiseImage(
                    ralrirexVideoItemBean.images,
                    "2x3",
                    context.resources.getDimension(R.dimen.portrait_card_width).toInt(),
                    context.resources.getDimension(R.dimen.portrait_card_height).toInt()
                )
            }

            customMenuCardViewBinding?.tvExclusiveTag?.setText(AppCommonMethod.getExclusiveText(ralrirexVideoItemBean))
            customMenuCardViewBinding?.txtTitle?.text = ralrirexVideoItemBean.name
        }

        postUpdates()
    }

    /**
     * Kotlin picks this overload only when the argument's static type is CustomKalturaAsset; it
     * shows the see-more layout and hides the title, time and tag, but leaves width and image
     * untouched.
     */
    fun setRailCommonDataModel(ralrirexVideoItemBean: CustomKalturaAsset, railCommonData: RailCommonData) {
        customMenuCardViewBinding?.tvExclusiveTag?.visibility = View.INVISIBLE
        customMenuCardViewBinding?.layoutSeeMore?.visibility=View.VISIBLE
        customMenuCardViewBinding?.txtTitle?.visibility = View.GONE
        customMenuCardViewBinding?.txtProgramTime?.visibility = View.GONE

        postUpdates()
    }

    private fun postUpdates() {
        // Posting to the root's queue runs the invalidate and layout requests after the current
        // pass, once the new layout params and visibility are in place.
        customMenuCardViewBinding?.root?.post {
            invalidate()
            requestLayout()
            customMenuCardViewBinding?.cvAssetCard?.apply {
                invalidate()
                requestLayout()
            }
        }
    }

    /**
     * Returning false tells the framework it may apply alpha directly to the card without drawing
     * into an offscreen buffer first.
     */
    override fun hasOverlappingRendering(): Boolean {
        return false
    }

}
