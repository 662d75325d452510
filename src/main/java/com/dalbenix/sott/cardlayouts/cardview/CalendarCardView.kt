/*
 * A focusable leanback card that inflates the calendar layout once at construction and attaches it
 * to itself. setRailCommonDataModel then writes the date text straight onto layoutCalendar and
 * passes showIcon to the binding as a variable, so how the icon appears is left to the layout's
 * binding expressions.
 */
package com.dalbenix.sott.cardlayouts.cardview

import android.content.Context
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.leanback.widget.BaseCardView
import com.dalbenix.sott.R
import com.dalbenix.sott.databinding.CalendarCardViewBinding

open class CalendarCardView(context: Context) : BaseCardView(context) {

    val TAG = AssetCardView::class.java.simpleName
    private var customMenuCardViewBinding: CalendarCardViewBinding? = null

    init {
        buildImageCardView()
    }

    private fun buildImageCardView() {

        isFocusable = true
        isFocusableInTouchMode = true

        customMenuCardViewBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.calendar_card_view, this, true
        )

    }

    override fun hasOverlappingRendering(): Boolean {
        return true
    }

    private var mAttachedToWindow = false
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mAttachedToWindow = true
    }

    override fun onDetachedFromWindow() {
        mAttachedToWindow = false
        super.onDetachedFromWindow()
    }


    /**
     * Calling this method with the date text and the icon flag
     *
     * @param dateText text shown on the calendar card
     * @param showIcon whether the icon is shown
     */
    fun setRailCommonDataModel(dateText: String, showIcon: Boolean) {
        customMenuCardViewBinding?.layoutCalendar?.text = dateText
        // Setting a data-binding variable schedules a rebind, so the icon change shows on the next
        // binding pass, not at once.
        customMenuCardViewBinding?.showIcon = showIcon
    }
}
