/*
 * Gives the top-level extension below the JVM class name ReactNativeComponentKt.
 */
@file:JvmName("ReactNativeComponentKt")

package com.calletro.genericapp.components.views

import android.view.View

import com.calletro.util.OSUtil

fun View.horizontallyInScreen(): Boolean {
    return this.x >= 0 && this.x < OSUtil.getScreenWidth(context)
}
