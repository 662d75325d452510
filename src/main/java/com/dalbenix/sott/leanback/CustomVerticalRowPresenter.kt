/*
 * Vertical grid presenter with no focus zoom or focus dimmer that aligns its grid on every bind.
 */
package com.dalbenix.sott.leanback

import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.VerticalGridPresenter
import androidx.leanback.widget.VerticalGridView
import com.dalbenix.sott.R

class CustomVerticalRowPresenter : VerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_NONE, false) {

    /**
     * The null check guards the cast. The top offset is read from lb_browse_padding_start on each
     * bind, and alignment and shadows are set before super binds the item.
     */
    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        if (viewHolder != null) {
            with((viewHolder as VerticalGridPresenter.ViewHolder).gridView) {
                windowAlignment = VerticalGridView.WINDOW_ALIGN_LOW_EDGE
                windowAlignmentOffsetPercent = 0f
                windowAlignmentOffset = resources.getDimensionPixelSize(R.dimen.lb_browse_padding_start)
                itemAlignmentOffsetPercent = 0f
            }
        }
        setShadowEnabled(false)
        super.onBindViewHolder(viewHolder, item)
    }
}
