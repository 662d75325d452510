/*
 * Builds a focusable leanback card for related content, inflating the related_card_view
 * data-binding layout once in init. Two setRailCommonDataModel overloads fill the binding. One
 * takes a plain Asset, the other a ProgressBarData that wraps an asset. Each sets a binding
 * variable, a 16x9 image URL sized to the landscape card dimensions, and the title and
 * long-description text. setBitmapImage can instead put a ready bitmap straight into the image
 * view.
 */
package com.dalbenix.sott.cardlayouts.cardview

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.leanback.widget.BaseCardView
import com.kaltura.client.types.Asset
import com.dalbenix.sott.R
import com.dalbenix.sott.databinding.RelatedCardViewBinding
import com.dalbenix.sott.models.CustomKalturaAsset
import com.dalbenix.sott.ui.detailsPages.ProgressBarData
import com.dalbenix.sott.utils.AppCommonMethod

open class RelatedAssetCardView(context: Context) : BaseCardView(context) {
    private var customMenuCardViewBinding: RelatedCardViewBinding? = null
    private var mAttachedToWindow = false

    val TAG = "AssetCardView"

    init{
        buildImageCardView()
    }

    private
    fun buildImageCardView() {

        isFocusable = true
        isFocusableInTouchMode = true

        // The layout is attached as a child of this card, and the nullable binding is set here
        // before any bind call can reach it.
        customMenuCardViewBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.related_card_view,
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

    /**
     * For a CustomKalturaAsset only the binding's asset variable is set, so the image, title and
     * description keep their earlier values.
     */
    fun setRailCommonDataModel(ralrirexVideoItemBean: Asset) {

        customMenuCardViewBinding?.asset=ralrirexVideoItemBean

        if (ralrirexVideoItemBean !is CustomKalturaAsset) {
            // When images is null the imageUrl assignment is skipped, so a view bound again keeps
            // the previous asset's image URL.
            if (ralrirexVideoItemBean.images!=null) {
                customMenuCardViewBinding?.imageUrl = AppCommonMethod.getCardwiseImage(
                    ralrirexVideoItemBean.images,
                    "16x9",
                    context.resources.getDimension(R.dimen.landscape_card_width).toInt(),
                    context.resources.getDimension(R.dimen.landscape_card_height).toInt()
                )
            }
            customMenuCardViewBinding?.asset=ralrirexVideoItemBean
            customMenuCardViewBinding?.title?.text=AppCommonMethod.getAssetTitle(ralrirexVideoItemBean)
            customMenuCardViewBinding?.relatedDescription?.text=AppCommonMethod.getMetaByTag(ralrirexVideoItemBean,"LongDescription")

        }
    }


    /**
     * When assets is null, the let calls yield null and setText(null) leaves the title and
     * description empty, while imageUrl keeps its earlier value.
     */
    fun setRailCommonDataModel(ralrirexVideoItemBean:ProgressBarData) {
        customMenuCardViewBinding?.progressbarasset=ralrirexVideoItemBean
        if (ralrirexVideoItemBean.assets?.images!=null) {
            customMenuCardViewBinding?.imageUrl = AppCommonMethod.getCardwiseImage(
                ralrirexVideoItemBean.assets!!.images,
                "16x9",
                context.resources.getDimension(R.dimen.landscape_card_width).toInt(),
                context.resources.getDimension(R.dimen.landscape_card_height).toInt()
            )
        }
        customMenuCardViewBinding?.progressbarasset=ralrirexVideoItemBean

        customMenuCardViewBinding?.title?.setText(ralrirexVideoItemBean.assets?.let { AppCommonMethod.getAssetTitle(it) })
        customMenuCardViewBinding?.relatedDescription?.setText(ralrirexVideoItemBean.assets?.let { AppCommonMethod.getMetaByTag(it,"LongDescription") })
    }

    /**
     * This writes the bitmap to the image view directly, bypassing the imageUrl binding variable.
     */
    fun setBitmapImage(item: Bitmap) {
        customMenuCardViewBinding?.image?.setImageBitmap(item)
    }

    /**
     * True makes the framework draw the card offscreen before applying alpha, so overlapping
     * children blend as one layer.
     */
    override fun hasOverlappingRendering(): Boolean {
        return true
    }

}
