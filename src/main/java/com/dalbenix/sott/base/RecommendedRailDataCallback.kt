/*
 * Receives a fetched rail result and, when it holds assets, stores them in the shared
 * RailCommonData and refills the fragment's recommended rail adapter on the UI thread. The indexes
 * list gives the row positions in rowsAdapter that are then notified as changed. onStart only logs
 * and onFailure does nothing, so an empty or failed result leaves the rail as it was.
 */
package com.dalbenix.sott.base

import com.dalbenix.sott.callbacks.CommonApiCallback
import com.dalbenix.sott.models.CustomKalturaAsset
import com.dalbenix.sott.networking.RailCommonData
import com.dalbenix.sott.utils.LogUtils

class RecommendedRailDataCallback(
        private val railCommonData: RailCommonData,
        private val indexes: ArrayList<Int>,
        private val fragment: TabBaseTVFragment
) : CommonApiCallback<RailCommonData> {

    override fun onStart() {
        LogUtils.e("updateMyWatchList", "onStart")
    }

    override fun onSuccess(t: RailCommonData) {
        if (t.assets.size > 0) {
            railCommonData.assets = t.assets
            // The assignment above makes railCommonData.assets the same list object as t.assets,
            // so this extra empty CustomKalturaAsset card is appended to both.
            if (railCommonData.screenWidget?.contentShowMoreButton != null && railCommonData.screenWidget?.contentShowMoreButton!!)
                railCommonData.assets.add(CustomKalturaAsset())

            // Each index clears and refills the whole adapter again, so with two indexes the same
            // refill runs twice. Only the notified row differs: one row starting at that index.
            indexes.forEach {
                fragment.activity?.runOnUiThread {
                    fragment.recommendedRailAdapter?.let { recommendedRailAdapter ->
                        recommendedRailAdapter.removeItems(0, recommendedRailAdapter.size())
                        recommendedRailAdapter.addAll(0, railCommonData.assets)
                        fragment.rowsAdapter?.notifyItemRangeChanged(it, 1)
                    }
                }
            }
        }
    }

    override fun onFailure(code: String, message: String) {}
}
