// Stand-in for the DynamicToast library (com.pranavpandey.android.dynamic.toasts, not served): a plain
// toast with the given text; the look set through Config is kept but not drawn.
package com.pranavpandey.android.dynamic.toasts

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.widget.Toast

object DynamicToast {
    class Config private constructor() {
        var tintIcon = true
        var iconSize = 0
        var toastBackground: Drawable? = null
        var textTypeface: Typeface? = null

        fun setTintIcon(tint: Boolean) = apply { tintIcon = tint }
        fun setIconSize(size: Int) = apply { iconSize = size }
        fun setToastBackground(background: Drawable?) = apply { toastBackground = background }
        fun setTextTypeface(typeface: Typeface?) = apply { textTypeface = typeface }
        fun apply() = Unit

        companion object {
            private val instance = Config()
            fun getInstance() = instance
        }
    }

    fun make(context: Context, text: CharSequence?, icon: Drawable?, duration: Int): Toast =
        Toast.makeText(context, text, duration)
}
