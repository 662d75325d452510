/*
 * Builds a focusable leanback card that inflates the EPG card layout into itself and passes a
 * Kaltura asset to its data binding. The layout is inflated once in init, and
 * setRailCommonDataModel then only replaces the binding's asset variable.
 */
package com.dalbenix.sott.cardlayouts.cardview

import android.content.Context
import android.view.LayoutInflater

import androidx.databinding.DataBindingUtil
import androidx.leanback.widget.BaseCardView

import com.kaltura.client.types.Asset
import com.dalbenix.sott.R
import com.dalbenix.sott.databinding.EpgCardViewBinding

open class EpgCardView(context: Context) : BaseCardView(context) {
    val TAG = "AssetCardView"
    private var mAttachedToWindow = false
    private var customMenuCardViewBinding: EpgCardViewBinding? = null

    /**
     * Constructor for cardview to work on leanback view.
     */
    init {
        buildImageCardView()
    }

    private fun buildImageCardView() {
            isFocusable = true
            isFocusableInTouchMode = true
            customMenuCardViewBinding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.epg_card_view,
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
            customMenuCardViewBinding?.asset = ralrirexVideoItemBean
    }


    override fun hasOverlappingRendering(): Boolean {
        // Unlike the carousel and hero cards, this one returns true, so alpha changes may be drawn
        // through an offscreen layer to keep overlapping children correct.
        return true;
    }
}
