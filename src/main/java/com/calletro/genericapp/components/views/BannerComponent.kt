/*
 * Banner view that asks the advertisement plugin for an ad and swaps it in once it is ready. load,
 * the component entry point, calls loadAd, and the plugin answers through the AdView callbacks.
 */
package com.calletro.genericapp.components.views

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import com.calletro.plugin_manager.Plugin
import com.calletro.plugin_manager.PluginManager
import com.calletro.plugins.advertisement.AdCacheManager
import com.calletro.plugins.advertisement.AdPlugin
import com.calletro.plugins.advertisement.model.AdConfig
import com.calletro.plugins.advertisement.presenter.AdViewPresenter
import com.calletro.plugins.advertisement.view.AdType
import com.calletro.plugins.advertisement.view.AdView
import com.calletro.plugins.advertisement.view.AdViewState

/** A banner component: loads the screen's banner through the ad plugin and shows it. */
class BannerComponent : ComponentLayout, AdView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun loadAd() {
        // The banner unit id is looked up through the context, so a context that is not a
        // CachedContext ends the load here.
        val cached = context as? com.calletro.plugins.advertisement.CachedContext ?: return
        val unitId = AdCacheManager.getBannerId(cached)
        val plugin = PluginManager.getInstance().getInitiatedPlugin(Plugin.Type.ADVERTISEMENT)?.instance as? AdPlugin
        // With no unit id or no initiated ad plugin nothing is requested and the view keeps
        // whatever it already shows.
        if (unitId.isNullOrEmpty() || plugin == null) return
        plugin.createAd(context, this).loadAd(AdConfig(unitId, AdType.SCREEN_BANNER, "BANNER"))
    }

    override fun adLoaded(adViewPresenter: AdViewPresenter, view: View) {
        // Removing earlier children first means a reload replaces the old banner rather than
        // stacking a second one.
        removeAllViews()
        addView(view)
    }

    override fun adLoadFailed(adViewPresenter: AdViewPresenter, e: Exception) {
        // Failure is only logged; the view keeps its current content.
        Log.d("BannerComponent", "banner failed: ${e.message}")
    }

    override fun stateChanged(adViewPresenter: AdViewPresenter, adViewState: AdViewState) {}

    override fun showErrorMessage(errorMessage: String) {
        Log.e("BannerComponent", errorMessage)
    }

    override fun load() {
        loadAd()
    }
}
