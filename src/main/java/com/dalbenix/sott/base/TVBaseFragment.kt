package com.dalbenix.sott.base

import androidx.leanback.app.BrowseSupportFragment

/** Base of the TV rail browsers: a leanback browse fragment that logs under its class name. */
open class TVBaseFragment : BrowseSupportFragment() {
    protected val TAG: String = javaClass.simpleName
}
