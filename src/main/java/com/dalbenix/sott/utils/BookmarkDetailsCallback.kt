/*
 * Plays the asset once a bookmark lookup ends: on success the Int result is passed to
 * AppCommonMethod.playAsset, and on failure 0 takes its place.
 */
package com.dalbenix.sott.utils

import android.content.Context
import com.kaltura.client.types.Asset
import com.dalbenix.sott.callbacks.CommonApiCallback

class BookmarkDetailsCallback(private val context: Context, private val asset: Asset, private val isClosedSeries: Boolean?, private val isLivePlayer: Boolean, private val seriesId: String?, private val sortType: String?, private val seasonPosition:Int?) : CommonApiCallback<Int> {


    override fun onStart() = Unit


    override fun onSuccess(t: Int) {
        AppCommonMethod.playAsset(context, asset, null, t, isClosedSeries, isLivePlayer, seriesId, sortType,seasonPosition)
    }

    override fun onFailure(code: String, message: String) {
        // Failure still starts playback, so a failed lookup never blocks playing; only that Int
        // argument differs.
        AppCommonMethod.playAsset(context, asset, null, 0, isClosedSeries, isLivePlayer, seriesId, sortType,seasonPosition)
    }

}
