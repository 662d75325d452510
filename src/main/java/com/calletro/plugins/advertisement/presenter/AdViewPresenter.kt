/*
 * Declares what an ad presenter offers: bind a view, load an ad from a config, reload with a size
 * string, show interstitials and report sizing.
 */
package com.calletro.plugins.advertisement.presenter

import com.calletro.plugins.advertisement.model.AdConfig
import com.calletro.plugins.advertisement.view.AdView
import com.calletro.plugins.advertisement.view.Size

interface AdViewPresenter {
    fun init(view: AdView?)
    fun loadAd(config: AdConfig)
    fun reloadAdWithSize(size: String?)
    fun showInterstitial()
    val config: AdConfig?
    val providerName: String?
    fun getSize(fullScreen: Boolean): Size
}
