package com.dalbenix.sott.ui.home

import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.ralrirex.BaseCollection.BaseCategoryModel.BaseCategory
import com.kaltura.client.Client
import com.kaltura.client.enums.WatchStatus
import com.kaltura.client.services.AssetHistoryService
import com.kaltura.client.services.AssetService
import com.kaltura.client.services.BookmarkService
import com.kaltura.client.types.Asset
import com.kaltura.client.types.AssetHistory
import com.kaltura.client.types.AssetHistoryFilter
import com.kaltura.client.types.AssetHistorySuppressFilter
import com.kaltura.client.types.BaseResponseProfile
import com.kaltura.client.types.Bookmark
import com.kaltura.client.types.BookmarkFilter
import com.kaltura.client.types.DetachedResponseProfile
import com.kaltura.client.types.FilterPager
import com.kaltura.client.types.ListResponse
import com.kaltura.client.types.PersonalList
import com.kaltura.client.types.SearchAssetListFilter
import com.kaltura.client.utils.response.base.Response
import com.dalbenix.sott.callbacks.CommonApiCallback
import com.dalbenix.sott.models.dms.MediaTypes
import com.dalbenix.sott.networking.KalturaServices
import com.dalbenix.sott.networking.RailCommonData
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.AppUtils
import com.dalbenix.sott.utils.RefreshKalturaToken
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.ApiConstants

// Kaltura calls that fetch the user's continue-watching, bookmark, recommendation and
// watch-list data and hand the results to callbacks.
object HomeFragmentRepository {

    /**
     * Each request method that builds a request runs clientSetupKs before using this client.
     */
    private lateinit var client: Client

    fun getContinueWatchingDetails(fragmentActivity: FragmentActivity, pageIndex: Int, baseCategory: BaseCategory, commonApiCallback: CommonApiCallback<RailCommonData>) {
        clientSetupKs()
        val assetHistoryFilter = AssetHistoryFilter()
        assetHistoryFilter.statusEqual(WatchStatus.PROGRESS.name)
        val valueOf = AppCommonMethod.getAssetHistory()
        // The stored setting can come back as the text "null" as well as a real null. Both fall
        // back to a one-day history window.
        assetHistoryFilter.daysLessThanOrEqual(if (valueOf == null || valueOf == "null") "1" else valueOf)
        val dmsResponce = SharedPrefHelper.getInstance()?.dmsResponse
        var mediaTypes: MediaTypes? = null
        if (dmsResponce != null && dmsResponce.getParams() != null) {
            val params = dmsResponce.params
            mediaTypes = params.mediaTypes
        }
        // If the DMS params are missing, mediaTypes is null and both halves become the literal
        // "null", giving "null,null" before checkTypeInVal runs.
        assetHistoryFilter.typeIn =
            mediaTypes?.episode.toString() + "," + mediaTypes?.movie.toString()

        assetHistoryFilter.typeIn = AppUtils.checkTypeInVal(assetHistoryFilter.typeIn)
        val filterPager = FilterPager()
        // Only the first page, of up to 100 entries, is requested. The pageIndex argument is
        // passed on to getContinueWatchingList and is not used for paging here.
        filterPager.pageIndex = 1
        filterPager.pageSize = 100
        // The outer profile carries one related profile named "suppress" with an
        // AssetHistorySuppressFilter. It only takes effect once it is attached to the request
        // below.
        val suppressContinueWatchingProfile = DetachedResponseProfile()
        val baseResponseProfile = DetachedResponseProfile()
        baseResponseProfile.filter = AssetHistorySuppressFilter()
        baseResponseProfile.name = "suppress"
        val baseRelatedProfiles: MutableList<DetachedResponseProfile> = ArrayList()
        baseRelatedProfiles.add(baseResponseProfile)
        suppressContinueWatchingProfile.relatedProfiles = baseRelatedProfiles
        val request =
            AssetHistoryService.ListAssetHistoryBuilder(assetHistoryFilter, filterPager).setCompletion { response ->
                if (response.isSuccess) {
                    // Preferences get the full history list, before the percentage check below
                    // drops any entries.
                    AppCommonMethod.setContinueWatchingPreferences((response.results as ListResponse<*>).objects as List<AssetHistory>)
                    val continueWatchingList = ArrayList<AssetHistory>()
                    for (assetHistory in (response.results as ListResponse<*>).objects as List<AssetHistory>) {
                        if (AppCommonMethod.validContinueWatchingPercentage(assetHistory.duration as Int, assetHistory.position as Int)) {
                            continueWatchingList.add(assetHistory)
                        }
                    }
                    // The total count is the server's unfiltered count, so it can exceed
                    // continueWatchingList.size after the percentage filter.
                    val railCommonData = RailCommonData(baseCategory, continueWatchingList, (response.results as ListResponse<*>).totalCount)
                    getContinueWatchingList(fragmentActivity, pageIndex, railCommonData, continueWatchingList, commonApiCallback)
                } else {
                    if (response.error != null) {
                        val error = response.error.code
                        // Errors other than expired KS, household or invalid KS are reported as an
                        // empty rail through onSuccess, not onFailure.
                        if (!error.equals(ApiConstants.KS_EXPIRE, ignoreCase = true) &&
                            !error.equals(ApiConstants.HOUSEHOLD_ERROR, ignoreCase = true) &&
                            !error.equals(ApiConstants.KS_INVALID, ignoreCase = true)
                        ) {
                            commonApiCallback.onSuccess(RailCommonData(baseCategory, ArrayList<Asset>(), 0))
                        } else {
                            //ks expired
                            RefreshKalturaToken.refreshKs(fragmentActivity, object :
                                CommonApiCallback<Boolean> {
                                override fun onStart() {

                                }

                                // After a token refresh the whole call runs again with the same
                                // arguments. A rejected token therefore leads to one request per
                                // refresh.
                                override fun onSuccess(status: Boolean) {
                                    getContinueWatchingDetails(fragmentActivity, pageIndex, baseCategory, commonApiCallback)
                                }

                                override fun onFailure(state: String, error: String) {}
                            })
                        }
                    } else {
                        // A failed response with no error object is also reported as an empty
                        // rail.
                        commonApiCallback.onSuccess(RailCommonData(baseCategory, ArrayList<Asset>(), 0))
                    }
                }
            }
        request.setResponseProfile(suppressContinueWatchingProfile as BaseResponseProfile)
        KalturaServices.getRequestQueue()?.queue(request.build(client))
    }

    fun getKalturaRecommendationsDetails(fragmentActivity: FragmentActivity, pageIndex: Int, baseCategory: BaseCategory, commonApiCallback: CommonApiCallback<RailCommonData>) {
        val assetFilter = SearchAssetListFilter()
        // Assets the user has already watched are left out of the recommendation search.
        assetFilter.setExcludeWatched(true)
        val dmsResponce = SharedPrefHelper.getInstance()?.dmsResponse
        var mediaTypes: MediaTypes? = null
        if (dmsResponce != null && dmsResponce.getParams() != null) {
            val params = dmsResponce.params
            mediaTypes = params.mediaTypes
        }

        // Filter for series or movie
        assetFilter.setKSql("(and user_interests='true'  (or asset_type = '" + java.lang.String.valueOf(mediaTypes?.series).trim() + "'" + "asset_type = '" + java.lang.String.valueOf(mediaTypes?.movie).trim() + "'))")
        // The client is set up after the filter is built but before the request is built with it
        // below.
        clientSetupKs()

        //pagination
        val pager = FilterPager()
        pager.pageIndex = 1
        // Only the first 50 matches are fetched. pageIndex is not used for paging here.
        pager.pageSize = 50
        val mediaAssetMultiListRequestBuilder =
            AssetService.list(assetFilter, pager).setCompletion { response ->
                if (response.isSuccess && response.results != null && (response.results as ListResponse<*>).objects != null) {
                    val assetList = ArrayList<Asset>()
                    for (asset in (response.results as ListResponse<*>).objects as MutableList<Asset>) {
                        assetList.add(asset)
                    }
                    val railCommonData = RailCommonData(baseCategory, assetList, (response.results as ListResponse<*>).totalCount)

                    //kaltura recommendation
                    if (railCommonData.assets != null && railCommonData.assets.size > 0 && railCommonData.assets.size >= (SharedPrefHelper.getInstance()?.dmsResponse?.params?.minAssetsToRecoRail)!!) {
                        commonApiCallback.onSuccess(railCommonData)
                    } else {
                        commonApiCallback.onSuccess(RailCommonData(baseCategory, ArrayList<Asset>(), 0))
                    }
                } else {
                    if (response.error != null) {
                        //ks expired
                        val error = response.error.code
                        if (!error.equals(ApiConstants.KS_EXPIRE, ignoreCase = true) &&
                            !error.equals(ApiConstants.HOUSEHOLD_ERROR, ignoreCase = true) &&
                            !error.equals(ApiConstants.KS_INVALID, ignoreCase = true)
                        ) {
                            commonApiCallback.onSuccess(RailCommonData(baseCategory, ArrayList<Asset>(), 0))
                        } else {
                            RefreshKalturaToken.refreshKs(fragmentActivity, object :
                                CommonApiCallback<Boolean> {
                                override fun onStart() {

                                }

                                override fun onSuccess(status: Boolean) {
                                    getKalturaRecommendationsDetails(fragmentActivity, pageIndex, baseCategory, commonApiCallback)
                                }

                                override fun onFailure(state: String, error: String) {}
                            })
                        }
                    } else {
                        commonApiCallback.onSuccess(RailCommonData(baseCategory, ArrayList<Asset>(), 0))
                    }
                }
            }
        KalturaServices.getRequestQueue()?.queue(mediaAssetMultiListRequestBuilder.build(client))
    }

    /**
     * Finds the watch-list entry whose ksql equals the asset id and reports that entry's id. Token
     * errors refresh and retry through isAssetAdded, and a failed refresh reports
     * REFRESH_TOKEN_ERROR. Any other error, an empty result or a thrown exception reports "-1",
     * "No Data".
     */
    private fun onAssetAddedResponse(commonApiCallback: CommonApiCallback<Long>, fragmentActivity: FragmentActivity, asset: Asset, response: Response<*>) {
        try {
            if (response.isSuccess) {
                if (response.results != null && (response.results as ListResponse<*>).objects != null && (response.results as ListResponse<*>).objects.size > 0) {
                    for (watchListAssets in (response.results as ListResponse<*>).objects as MutableList<PersonalList>) {
                        if (watchListAssets.ksql.equals(asset.id.toString())) {
                            val watchListAssetId = watchListAssets.id
                            commonApiCallback.onSuccess(watchListAssetId.toLong())
                            // Only the first matching entry is reported.
                            break
                        }
                    }
                } else {
                    commonApiCallback.onFailure("-1", "No Data")
                }
            } else {
                if (response.error != null) {
                    val error = response.error.code
                    if (error.equals(ApiConstants.KS_EXPIRE, ignoreCase = true) ||
                        error.equals(ApiConstants.HOUSEHOLD_ERROR, ignoreCase = true) ||
                        error.equals(ApiConstants.KS_INVALID, ignoreCase = true)
                    ) {
                        //ks expired
                        RefreshKalturaToken.refreshKs(fragmentActivity, object : CommonApiCallback<Boolean?> {
                            override fun onStart() {}
                            override fun onSuccess(aBoolean: Boolean?) {
                                isAssetAdded(fragmentActivity, asset, commonApiCallback)
                            }

                            override fun onFailure(code: String?, message: String?) {
                                commonApiCallback.onFailure(ApiConstants.REFRESH_TOKEN_ERROR, "")
                            }
                        })
                    } else {
                        commonApiCallback.onFailure("-1", "No Data")
                    }
                }
            }
        } catch (e: Exception) {
            commonApiCallback.onFailure("-1", "No Data")
        }
    }

    fun getBookmarkPosition(asset: Asset, commonApiCallback: CommonApiCallback<Int>) {
        clientSetupKs()
        //in filter assetType we should send MEDIA
        val bookMarkFilter = BookmarkFilter()
        // The asset id goes through toLong before being turned into text.
        bookMarkFilter.assetIdIn(asset.id.toLong().toString() + "")
        // The bookmark filter's asset type is sent as MEDIA for this id.
        bookMarkFilter.assetTypeEqual("MEDIA")
        val bookMarkRequestBuilder = BookmarkService.list(bookMarkFilter).setCompletion { response ->
            try {
                if (response.isSuccess) {
                    if (response.results != null && (response.results as ListResponse<*>).objects != null && (response.results as ListResponse<*>).objects.size > 0) {
                        // Only the first bookmark in the result is read.
                        val bookmark = (response.results as ListResponse<*>).objects[0] as Bookmark
                        // A zero position and a finished bookmark are both reported as 0, so a
                        // fully watched asset looks the same as one with no progress.
                        if (bookmark.position == 0 || bookmark.finishedWatching) {
                            commonApiCallback.onSuccess(0)
                        } else {
                            commonApiCallback.onSuccess(bookmark.position!!)
                        }
                    } else {
                        commonApiCallback.onFailure("-1", "No Data")
                    }
                } else {
                    if (response.error != null) {
                        val error = response.error.code
                        // For token errors this callback is not called on either path.
                        if (error.equals(ApiConstants.KS_EXPIRE, ignoreCase = true) ||
                            error.equals(ApiConstants.HOUSEHOLD_ERROR, ignoreCase = true) ||
                            error.equals(ApiConstants.KS_INVALID, ignoreCase = true)
                        ) {
                            //ks expires
                        } else {
                            commonApiCallback.onFailure("-1", "No Data")
                        }
                    }
                }
            } catch (e: Exception) {
                commonApiCallback.onFailure("-1", "No Data")
            }
        }
        KalturaServices.getRequestQueue()?.queue(bookMarkRequestBuilder.build(client))
    }

    /**
     * Reports every bookmark returned for assetId. An empty or missing result is reported through
     * onFailure.
     */
    fun getEpisodeProgress(assetId: String, commonApiCallback: CommonApiCallback<List<Bookmark>>) {
        clientSetupKs()
        //in filter assetType we should send MEDIA
        val bookMarkFilter = BookmarkFilter()
        bookMarkFilter.assetIdIn(assetId+"")
        bookMarkFilter.assetTypeEqual("MEDIA")
        val bookMarkRequestBuilder = BookmarkService.list(bookMarkFilter).setCompletion { response ->
            try {
                if (response.isSuccess) {
                    if (response.results != null && (response.results as ListResponse<*>).objects != null && (response.results as ListResponse<*>).objects.size > 0) {
                        commonApiCallback.onSuccess((response.results as ListResponse<*>).objects as List<Bookmark>)
                    } else {
                        commonApiCallback.onFailure("-1", "No Data")
                    }
                } else {
                    if (response.error != null) {
                        val error = response.error.code
                        if (error.equals(ApiConstants.KS_EXPIRE, ignoreCase = true) ||
                            error.equals(ApiConstants.HOUSEHOLD_ERROR, ignoreCase = true) ||
                            error.equals(ApiConstants.KS_INVALID, ignoreCase = true)
                        ) {
                            //ks expires
                        } else {
                            commonApiCallback.onFailure("-1", "No Data")
                        }
                    }
                }
            } catch (e: Exception) {
                commonApiCallback.onFailure("-1", "No Data")
            }
        }
        // This builds a second request object only to log it. The one built on the next line is
        // the one queued.
        Log.d("episodeProgress", "getEpisodeProgress: "+bookMarkRequestBuilder.build(client))
        KalturaServices.getRequestQueue()?.queue(bookMarkRequestBuilder.build(client))
    }

}
