/*
 * Small view and animation helpers used from screens; none shares state with another, and each
 * debounced listener keeps its own timestamp.
 */
package com.dalbenix.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.SystemClock
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    // GONE rather than INVISIBLE, so the view also gives up its layout space.
    visibility = View.GONE
}

fun RecyclerView.setDivider(@DrawableRes drawableRes: Int) {
    val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
    // If the drawable can't be loaded, the decoration keeps the divider it takes from the theme.
    ContextCompat.getDrawable(context, drawableRes)?.let { divider.setDrawable(it) }
    addItemDecoration(divider)
}

/**
 * Clicks closer than 500 ms to the last handled one are dropped.
 */
fun View.setDebounceOnClickListener(onClick: () -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // Example: clicks at 1000, 1300 and 1500 ms: the first passes because last is 0, 1300 is
        // dropped (300 < 500), and 1500 passes.
        if (last == 0L || now - last >= 500) {
            last = now
            onClick()
        }
    }
}

/**
 * Checked state in the selected colour, any other state in the standard one; colours are "#RRGGBB"
 * strings, a missing or bad one is black.
 */
fun generateCheckedColorStateList(selected: String?, standard: String?): ColorStateList {
    fun parse(color: String?) = runCatching { Color.parseColor(color) }.getOrDefault(Color.BLACK)
    // States are matched in order, so the empty set has to come last, where it catches every
    // unchecked state.
    return ColorStateList(
        arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
        intArrayOf(parse(selected), parse(standard))
    )
}

suspend fun Animator.awaitEnd() {
    // An animator that is not running returns at once instead of waiting for an end that won't
    // come.
    if (!isRunning) return
    // Cancelling the coroutine cancels the animator; cancel also calls onAnimationEnd, where the
    // isActive check skips resuming a cancelled continuation.
    suspendCancellableCoroutine { cont ->
        cont.invokeOnCancellation { cancel() }
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The listener removes itself, so the animator holds no reference to it after the
                // wait ends.
                animation.removeListener(this)
                if (cont.isActive) cont.resume(Unit)
            }
        })
    }
}
