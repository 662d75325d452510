/*
 * TextView capped at three lines, which toggle() lifts and restores.
 */
package com.dalbenix.sott.utils

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text view that shows a few lines until toggled open. */
class ExpandableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private val collapsedLines = 3

    var isExpanded: Boolean? = false
        private set

    init {
        maxLines = collapsedLines
    }

    fun toggle() {
        // The property is only ever true or false here; != true flips it.
        isExpanded = isExpanded != true
        // Int.MAX_VALUE removes the line limit while expanded.
        maxLines = if (isExpanded == true) Int.MAX_VALUE else collapsedLines
    }
}
