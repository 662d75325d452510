/*
 * Contract a host implements to show or disable the hero card and carousel, toggle the drawer, and
 * receive asset selections and click actions.
 */
package com.dalbenix.sott.callbacks

import com.kaltura.client.types.Asset
import com.dalbenix.sott.networking.RailCommonData

interface DataUpdateCallBack {
    fun onHeroCard(isHeroImage: Boolean, isCrousal: Boolean, railCommonData: RailCommonData?)
    fun showCraousal(railCommonData: RailCommonData)
    fun openCloseDrawer()
    fun disableCarousel()
    fun onDataSelected(asset: Asset, from: Int, type: Int)
    fun onDataClick(action: String)
}
