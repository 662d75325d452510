/*
 * Lets a host toggle the no-data message view and the progress bar.
 */
package com.dalbenix.sott.callbacks

interface OnTabBaseFragmentListener {
    fun showNoDataFoundView(status: Boolean, msg: String)
    fun showProgressBarView(status: Boolean)
}
