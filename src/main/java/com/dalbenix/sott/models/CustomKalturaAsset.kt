/*
 * Kaltura Asset with a show-more-rail flag, which stays true until setShowMoreRail changes it.
 */
package com.dalbenix.sott.models

import com.kaltura.client.types.Asset

class CustomKalturaAsset: Asset() {
    private var showMoreRail = true

    fun isShowMoreRail(): Boolean {
        return showMoreRail
    }

    fun setShowMoreRail(showMoreRail: Boolean) {
        this.showMoreRail = showMoreRail
    }
}
