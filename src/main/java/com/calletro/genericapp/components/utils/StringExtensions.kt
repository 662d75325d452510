package com.calletro.genericapp.components.utils

/** Runs the block with the string when it is neither null nor empty. */
inline fun String?.notEmpty(block: (String) -> Unit) {
    if (!this.isNullOrEmpty()) block(this)
}
