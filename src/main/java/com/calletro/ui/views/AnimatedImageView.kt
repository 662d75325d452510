/*
 * Image view that starts an AnimationDrawable as soon as it is constructed, so an animation-list
 * set as its source in XML plays without extra code.
 */
package com.calletro.ui.views

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView that animates drawables defined as <animation-list> in XML.
 */
class AnimatedImageView : AppCompatImageView {
    constructor(context: Context) : super(context) {
        startDrawableAnimation()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        startDrawableAnimation()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        startDrawableAnimation()
    }

    /**
     * Only a drawable already present when a constructor runs is started; other drawable types, or
     * none, are left untouched.
     */
    private fun startDrawableAnimation() {
        (drawable as? AnimationDrawable)?.start()
    }
}
