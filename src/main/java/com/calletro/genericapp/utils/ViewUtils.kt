package com.calletro.genericapp.utils

import android.view.View
import kotlinx.coroutines.delay

/** The nearest ancestor of the view of that class, or null. */
fun <T> findParent(view: View, type: Class<T>): T? {
    var parent = view.parent
    while (parent != null) {
        if (type.isInstance(parent)) return type.cast(parent)
        parent = parent.parent
    }
    return null
}

/** True when the view is the other one or lies inside it. */
fun View.isChildOf(other: View): Boolean {
    var v: Any? = this
    while (v is View) {
        if (v === other) return true
        v = v.parent
    }
    return false
}

/** Waits until the view is at least minHeight high or the timeout passes; its height then. */
suspend fun View.waitForRenderMinHeightWithTimout(minHeight: Int, timeoutMillis: Long): Int? {
    val end = System.currentTimeMillis() + timeoutMillis
    while (height < minHeight && System.currentTimeMillis() < end) delay(50)
    return height
}
