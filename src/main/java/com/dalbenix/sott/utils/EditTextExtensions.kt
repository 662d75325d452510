/*
 * Extension wrappers that forward to EditTextUtils; Java callers find them in EditTextUtilsKt.
 */
@file:JvmName("EditTextUtilsKt")

package com.dalbenix.sott.utils

import android.widget.EditText

fun EditText.showKeyboard() {
    EditTextUtils.showKeyboard(this)
}

fun EditText.hideKeyboard() {
    EditTextUtils.hideKeyboard(this)
}
