/*
 * Vertical grid presenter with no focus zoom that keeps the focused item near the top of its grid,
 * offset by the pixel value given at construction.
 */
package com.dalbenix.sott.leanback

import android.view.ViewGroup
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowHeaderPresenter
import androidx.leanback.widget.VerticalGridPresenter
import androidx.leanback.widget.VerticalGridView

class CustomListRowPresenter(private var dimensionPixelSize: Int) : VerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_NONE) {

    /**
     * Alignment is set once per created holder. A low-edge window with a zero percent offset
     * places the focused item's top edge dimensionPixelSize pixels below the grid top.
     */
    override fun createGridViewHolder(parent: ViewGroup): VerticalGridPresenter.ViewHolder {
        val vh = super.createGridViewHolder(parent)
        with(vh.view as VerticalGridView) {
            windowAlignment = VerticalGridView.WINDOW_ALIGN_LOW_EDGE
            windowAlignmentOffsetPercent = 0f
            windowAlignmentOffset = dimensionPixelSize

            itemAlignmentOffsetPercent = 0f
        }
        setShadowEnabled(false)

        return vh
    }

    class CustomRowHeaderPresenter : RowHeaderPresenter() {
        override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
            super.onBindViewHolder(viewHolder, item)
        }
    }
}
