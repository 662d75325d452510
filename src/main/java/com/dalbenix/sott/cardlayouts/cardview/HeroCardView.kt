/*
 * Builds a focusable leanback hero card that inflates its layout into itself and shows a banner
 * URL through data binding. The RailCommonData given at construction decides the image source,
 * while the one passed to setRailCommonDataModel supplies the URL, so the two work as a pair.
 */
package com.dalbenix.sott.cardlayouts.cardview

import android.content.Context
import android.view.LayoutInflater

import androidx.databinding.DataBindingUtil
import androidx.leanback.widget.BaseCardView

import com.ralrirex.Enum.ImageSource
import com.dalbenix.sott.R
import com.dalbenix.sott.databinding.CustomHeroCardViewBinding
import com.dalbenix.sott.networking.RailCommonData

open class HeroCardView(context: Context, contentType: RailCommonData) : BaseCardView(context) {
    val TAG = "AssetCardView"
    /**
     * Holds the construction-time rail data; the init block assigns the same value again before
     * the layout is inflated.
     */
    private var railCommonData = contentType
    private var mAttachedToWindow = false
    private var customMenuCardViewBinding: CustomHeroCardViewBinding? = null

    /**
     * Constructor for cardview to work on leanback view.
     */
    init {
        railCommonData = contentType
        buildImageCardView()
    }

    private fun buildImageCardView() {
            isFocusable = true
            isFocusableInTouchMode = true
            customMenuCardViewBinding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.custom_hero_card_view,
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

    fun setRailCommonDataModel(ralrirexVideoItemBean: RailCommonData) {

        // The source check reads the constructor's data, not the argument, and compares it with
        // the MNL enum name ignoring case; any other or missing source sets no image.
        if (railCommonData.screenWidget?.imageSource?.equals(ImageSource.MNL.name, true) == true) {
            // toString on a null URL yields the text null, which is then passed on as the image
            // URL.
            customMenuCardViewBinding?.setImageUrl(ralrirexVideoItemBean.screenWidget?.imageURL.toString())
        }
    }



    override fun hasOverlappingRendering(): Boolean {
      return  false
    }
}
