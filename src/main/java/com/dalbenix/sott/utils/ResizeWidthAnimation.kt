/*
 * Animates a view's width from the width it had when this object was built to a requested width.
 * The animation runs over 50 ms with a bounce interpolator, setting the layout params width and
 * requesting layout on every frame.
 */
package com.dalbenix.sott.utils

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Animation
import android.view.animation.BounceInterpolator

class ResizeWidthAnimation(private val mView: View) : Animation() {
    /**
     * Read once at construction. A view that has not been laid out yet reports 0, and every later
     * call starts from this same width.
     */
    private val mStartWidth: Int = mView.width

    fun setWidthAnimation(newWidth: Int) {
        val animator = ValueAnimator.ofInt(mStartWidth, newWidth).setDuration(50)
        animator.addUpdateListener { valueAnimator ->
            val animatedValue = valueAnimator.animatedValue as Int
            LogUtils.e("ANIMATED_VALUE", animatedValue.toString())
            mView.layoutParams.width = animatedValue
            mView.requestLayout()
        }
        val set = AnimatorSet()
        set.play(animator)
        set.interpolator = BounceInterpolator()
        set.start()
    }

}
