/*
 * Presents a vertical Leanback grid and, once the superclass has built its grid view, sets a
 * window alignment and a negative top padding while keeping the other three paddings.
 */
package com.dalbenix.sott

import androidx.leanback.widget.Presenter
import androidx.leanback.widget.VerticalGridPresenter

class LanguageGridPresentor : VerticalGridPresenter(0, false) {
    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        super.onBindViewHolder(viewHolder, item)

    }

    override fun initializeGridViewHolder(vh: VerticalGridPresenter.ViewHolder) {
        super.initializeGridViewHolder(vh)
        // These paddings are read after the superclass setup, so only the top value is
        // overwritten.
        val bottom: Int = vh.gridView.paddingBottom
        val right: Int = vh.gridView.paddingRight
        val left: Int = vh.gridView.paddingLeft
        vh.gridView.windowAlignment = 4
        // Negative top padding pulls the grid content upward
        vh.gridView.setPadding(left, -20 ,right, bottom)
    }
}
