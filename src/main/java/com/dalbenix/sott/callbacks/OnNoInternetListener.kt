/*
 * Lets a host add a no-internet fragment and later remove it by tag.
 */
package com.dalbenix.sott.callbacks

import androidx.fragment.app.Fragment

interface OnNoInternetListener {
    fun showNoInternetFragment(noInternetFragment: Fragment)
    fun removeNoInternetFragment(tag: String)
}
