/*
 * Builds a focusable leanback card that inflates the carousel card layout into itself and keeps
 * the data binding for later updates. Callers bind a rail item through one of two
 * setRailCommonDataModel overloads: plain assets get a 16x9 banner image sized to the banner
 * dimensions, while CustomKalturaAsset items only get the binding's asset variable set.
 */
package com.dalbenix.sott.cardlayouts.cardview

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.leanback.widget.BaseCardView

import com.kaltura.client.types.Asset
import com.dalbenix.sott.R
import com.dalbenix.sott.databinding.CustomCarousalCardViewBinding
import com.dalbenix.sott.models.CustomKalturaAsset
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.enums.RailTypes

open class CarousalCardView(context: Context, contentType: RailTypes) : BaseCardView(context) {
    val TAG = "AssetCardView"
    private var mContentType = RailTypes.HORIZONTAL_LDS_LANDSCAPE
    private var mAttachedToWindow = false
    private var customMenuCardViewBinding: CustomCarousalCardViewBinding? = null

    /**
     * Constructor for cardview to work on leanback view.
     */
    init {
        mContentType = contentType
        buildImageCardView()
    }

    private fun buildImageCardView() {
            isFocusable = true
            isFocusableInTouchMode = true
            // Inflating with attachToRoot true adds the layout as this card's child, and the
            // binding is kept so both setters can update it after construction.
            customMenuCardViewBinding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.custom_carousal_card_view,
                this, true
            )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mAttachedToWindow = true
    }

    override fun onDetachedFromWindow() {
        mAttachedToWindow = false
        super.onDetachedFromWindow()
    }

    fun setRailCommonDataModel(ralrirexVideoItemBean: Asset) {
        // Kotlin picks the overload by static type, so a CustomKalturaAsset passed as an Asset
        // reaches this method and binds nothing; only other assets continue.
        if (ralrirexVideoItemBean !is CustomKalturaAsset) {

            if (ralrirexVideoItemBean.images?.isNotEmpty()==true && ralrirexVideoItemBean.images.size>0){
                // getDimension returns pixels as a float and toInt truncates them, so the helper
                // gets the banner size in whole pixels along with the 16x9 ratio.
                customMenuCardViewBinding?.setImageUrl(AppCommonMethod.getCardwiseImage(ralrirexVideoItemBean.images, "16x9", context.resources.getDimension(R.dimen.banner_image_width).toInt(),context.resources.getDimension(R.dimen.banner_image_height).toInt()))
                customMenuCardViewBinding?.bannerImage?.visibility = View.VISIBLE
                customMenuCardViewBinding?.posterOverlay?.visibility = View.VISIBLE
            }
            else{
                // Setting both views to GONE undoes a VISIBLE state left by an earlier bind when
                // the same card later shows an asset without images.
                customMenuCardViewBinding?.bannerImage?.visibility = View.GONE
                customMenuCardViewBinding?.posterOverlay?.visibility = View.GONE
            }

            customMenuCardViewBinding?.asset = ralrirexVideoItemBean
        }
    }

    fun setRailCommonDataModel(ralrirexVideoItemBean: CustomKalturaAsset) {
        customMenuCardViewBinding?.asset = ralrirexVideoItemBean
    }

    /**
     * Returning false tells the framework it may apply alpha changes without an offscreen layer.
     */
    override fun hasOverlappingRendering(): Boolean {
      return  false
    }
}
