package com.dalbenix.sott.ui.home

import android.util.Log

import androidx.fragment.app.FragmentActivity

import com.ralrirex.BaseCollection.BaseCategoryModel.BaseCategory
import com.kaltura.client.Client
import com.kaltura.client.services.AssetService
import com.kaltura.client.types.AssetGroupBy
import com.kaltura.client.types.AssetMetaOrTagGroupBy
import com.kaltura.client.types.DynamicOrderBy
import com.kaltura.client.types.FilterPager
import com.kaltura.client.types.ListResponse
import com.kaltura.client.types.OnDemandResponseProfile
import com.kaltura.client.types.SearchAssetFilter
import com.kaltura.client.utils.response.base.Response
import com.dalbenix.sott.callbacks.CommonApiCallback
import com.dalbenix.sott.networking.KalturaServices
import com.dalbenix.sott.networking.RailCommonData
import com.dalbenix.sott.utils.RefreshKalturaToken
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.ApiConstants
import com.dalbenix.sott.utils.enums.SearchType

// Search and season lookups against the Kaltura asset service, with the response handling they share.
object HomeFragmentRepository {

    /**
     * Every request here is built against this client. It is lateinit, so reading it before it has
     * been assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var client: Client

    /**
     * Shared completion handling for autocomplete. A response counts as success only if it carries
     * at least one object. An empty or missing list is reported as "-1"/"No Data", the same as a
     * generic error.
     */
    private fun autoCompleteHitResult(
        commonApiCallback: CommonApiCallback<RailCommonData>,
        fragmentActivity: FragmentActivity,
        searchString: String,
        result: Response<*>
    ) {
        // Any exception while reading the response, including a failed cast of results to
        // ListResponse, becomes "-1"/"No Data" instead of propagating.
        try {
            if (result.isSuccess) {
                if (result.results != null && (result.results as ListResponse<*>).objects != null && (result.results as ListResponse<*>).objects.size > 0) {
                    commonApiCallback.onSuccess(
                        RailCommonData(
                            BaseCategory(),
                            (result.results as ListResponse<*>).objects as ArrayList<Any>,
                            (result.results as ListResponse<*>).totalCount
                        )
                    )
                } else {
                    commonApiCallback.onFailure("-1", "No Data")
                }
            } else {
                if (result.error != null) {
                    val errorCode = result.error.code

                    // Error codes are compared case-insensitively. Only these three codes trigger
                    // a session refresh; any other code goes straight to "No Data".
                    if (errorCode.equals(ApiConstants.KS_EXPIRE, ignoreCase = true) || errorCode.equals(ApiConstants.HOUSEHOLD_ERROR, ignoreCase = true)
                        || errorCode.equals(ApiConstants.KS_INVALID, ignoreCase = true)
                    ) {
                        RefreshKalturaToken.refreshKs(fragmentActivity, object : CommonApiCallback<Boolean> {
                            override fun onSuccess(t: Boolean) {
                                // After a successful refresh the whole autocomplete call runs
                                // again with the same arguments and the same callback. The caller
                                // therefore receives the final outcome only once.
                                autoCompleteHit(fragmentActivity, searchString, commonApiCallback)
                            }

                            override fun onFailure(code: String, message: String) {
                                // A refresh that fails is reported with REFRESH_TOKEN_ERROR, not
                                // the original API error code.
                                commonApiCallback.onFailure(ApiConstants.REFRESH_TOKEN_ERROR, "")
                            }

                            override fun onStart() {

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

    /**
     * Searches one page of 20 assets. Matching is on name and on the director, keyword, genre,
     * subgenre and actor fields, across the comma-separated media types plus EPG programmes.
     */
    fun searchString(
        fragmentActivity: FragmentActivity,
        searchString: String,
        mediaType: String,
        searchParam: SearchType,
        pageIndex: Int,
        commonApiCallback: CommonApiCallback<RailCommonData>
    ) {
        // The search text is inserted verbatim into every clause, inside single quotes.
        val str = "(or name*'$searchString'name~'$searchString'director*'$searchString'Keywords*'$searchString'Genre*'$searchString'SubGenre*'" +
                "$searchString'Actors*'$searchString')"
        val mediaTypesArray = mediaType.split(",")
        var assetTypes = ""

        // One clause per comma-separated type. For example, "1,2" gives " asset_type='1'
        // asset_type='2'", which is later wrapped in "(or ...)".
        for (i in mediaTypesArray.indices) {
            assetTypes += " asset_type='" + mediaTypesArray[i] + "'"
        }
        var search = "(and asset_type='$mediaType' $str)"
        if (assetTypes.isNotEmpty()) {
            search = "(and (or $assetTypes) $str)"
        }
        val epgQuery = "(and asset_type='epg' start_date <'0' $str)"
        // EPG matches are OR'd in alongside the media-type query, so EPG programmes can appear in
        // results whatever mediaType is.
        search = "(or $search $epgQuery)"

        // When mediaType equals the configured collection type, results are further limited to
        // assets with IsSponsored='1'.
        if (mediaType == SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.collection) { //collection
            search = "( (and IsSponsored='1' $search))"
        }
        val pager = FilterPager()
        pager.pageIndex = pageIndex
        pager.pageSize = 20
        val searchFilter = SearchAssetFilter()
        searchFilter.kSql = search
        // Any SearchType not listed here falls back to relevance order.
        searchFilter.orderBy = when (searchParam) {
            SearchType.SORT_A_Z -> {
                "NAME_ASC"
            }
            SearchType.SORT_POPULAR -> {
                "VIEWS_DESC"
            }
            SearchType.SORT_NEWEST -> {
                "START_DATE_ASC"
            }
            else -> {
                "RELEVANCY_DESC"
            }
        }
        // Error handling mirrors autoCompleteHitResult. On a session error the refresh re-runs
        // searchString with the same page and sort, then reports through the same callback.
        val requestBuilder = AssetService.list(searchFilter, pager).setCompletion { result ->

            try {
                if (result.isSuccess) {
                    if (result.results != null && (result.results as ListResponse<*>).objects != null && (result.results as ListResponse<*>).objects.size > 0) {
                        Log.d("testsearch", "searchString: success")
                        commonApiCallback.onSuccess(
                            RailCommonData(
                                BaseCategory(),
                                (result.results as ListResponse<*>).objects as ArrayList<Any>,
                                (result.results as ListResponse<*>).totalCount
                            )
                        )
                    } else {
                        commonApiCallback.onFailure("-1", "No Data")
                    }
                } else {
                    if (result.error != null) {
                        Log.d("testsearch", "searchString: error ${result.error.message}")
                        val errorCode = result.error.code

                        if (errorCode.equals(ApiConstants.KS_EXPIRE, ignoreCase = true) || errorCode.equals(
                                ApiConstants.HOUSEHOLD_ERROR,
                                ignoreCase = true
                            ) || errorCode.equals(ApiConstants.KS_INVALID, ignoreCase = true)
                        ) {
                            RefreshKalturaToken.refreshKs(fragmentActivity, object : CommonApiCallback<Boolean> {
                                override fun onSuccess(t: Boolean) {
                                    searchString(fragmentActivity, searchString, mediaType, searchParam, pageIndex, commonApiCallback)
                                }

                                override fun onFailure(code: String, message: String) {
                                    commonApiCallback.onFailure(ApiConstants.REFRESH_TOKEN_ERROR, "")
                                }

                                override fun onStart() {

                                }
                            })
                        } else {
                            commonApiCallback.onFailure("-1", "No Data")
                        }
                    }
                }
            } catch (e: Exception) {
                Log.d("testsearch", "searchString:exception : ${e.message}")
                commonApiCallback.onFailure("-1", "No Data")
            }
        }
        // This uses the client as already assigned; this method never calls clientSetupKs itself.
        KalturaServices.requestQueue.queue(requestBuilder.build(client))
    }

    /**
     * Lists the episodes of one series, grouped by SeasonNumber and sorted by it in ascending
     * order. Only the first page of 20 is requested.
     */
    fun getSeasons(
        fragmentActivity: FragmentActivity,
        seriesId: String,
        commonApiCallback: CommonApiCallback<RailCommonData>
    ) {
        // This must run before the request is built, because build(client) reads the client.
        clientSetupKs()
        val searchAssetFilter = SearchAssetFilter()
        val orderBy = DynamicOrderBy()
        // Sorting on the SeasonNumber meta ascending keeps seasons in numeric meta order, not in
        // catalogue order.
        orderBy.name = "SeasonNumber"
        orderBy.orderBy("META_ASC")
        searchAssetFilter.dynamicOrderBy = orderBy
        searchAssetFilter.kSql = "(and SeriesId='$seriesId')"

        val assetGroupBy = java.util.ArrayList<AssetGroupBy>()
        val assetMetaOrTagGroupBy = AssetMetaOrTagGroupBy()
        assetMetaOrTagGroupBy.value = "SeasonNumber"
        assetGroupBy.add(assetMetaOrTagGroupBy)

        searchAssetFilter.groupBy = assetGroupBy

        val responseProfile = OnDemandResponseProfile()
        // The response is trimmed to these properties. Fields outside this list are not filled on
        // the returned assets.
        responseProfile.retrievedProperties = "objectType,name,id,metas,tags"

        // The query is restricted to the episode media type from the stored DMS configuration.
        searchAssetFilter.typeIn = SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.episode

        val filterPager = FilterPager()
        filterPager.pageSize = 20
        filterPager.pageIndex = 1
        val requestBuilder = AssetService.list(searchAssetFilter, filterPager).setCompletion { result ->
            try {
                if (result.isSuccess) {
                    if (result.results != null && (result.results as ListResponse<*>).objects != null && (result.results as ListResponse<*>).objects.size > 0) {
                        commonApiCallback.onSuccess(
                            RailCommonData(
                                BaseCategory(),
                                (result.results as ListResponse<*>).objects as java.util.ArrayList<Any>,
                                (result.results as ListResponse<*>).totalCount
                            )
                        )
                    } else {
                        commonApiCallback.onFailure("-1", "No Data")
                    }
                } else {
                    if (result.error != null) {
                        val errorCode = result.error.code

                        if (errorCode.equals(ApiConstants.KS_EXPIRE, ignoreCase = true) || errorCode.equals(
                                ApiConstants.HOUSEHOLD_ERROR,
                                ignoreCase = true
                            ) || errorCode.equals(ApiConstants.KS_INVALID, ignoreCase = true)
                        ) {
                            RefreshKalturaToken.refreshKs(fragmentActivity, object : CommonApiCallback<Boolean> {
                                override fun onSuccess(t: Boolean) {
                                    getSeasons(fragmentActivity, seriesId, commonApiCallback)
                                }

                                override fun onFailure(code: String, message: String) {
                                    commonApiCallback.onFailure(ApiConstants.REFRESH_TOKEN_ERROR, "")
                                }

                                override fun onStart() {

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
        // The response profile is attached to the builder before build(client); the built request
        // is what gets queued.
        requestBuilder.setResponseProfile(responseProfile)
        KalturaServices.requestQueue.queue(requestBuilder.build(client))
    }

    /**
     * Lists season assets for a series, ordered by the TITLE_SORT_NAME meta in ascending order. No
     * pager is passed, so the server's default paging applies.
     */
    fun getSeasonsWithTitleShortName(
        fragmentActivity: FragmentActivity,
        externalId: String,
        commonApiCallback: CommonApiCallback<RailCommonData>
    ) {
        clientSetupKs()

        val searchAssetFilter = SearchAssetFilter()
        // Unlike getSeasons, this query is a bare condition with no "(and ...)" wrapper. It is
        // limited to the season media type on the next line.
        searchAssetFilter.kSql = "SeriesId='$externalId'"
        searchAssetFilter.typeIn = SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.season

        val orderBy = DynamicOrderBy()
        orderBy.name = ApiConstants.TITLE_SORT_NAME
        orderBy.orderBy("META_ASC")
        searchAssetFilter.dynamicOrderBy = orderBy

        val requestBuilder = AssetService.list(searchAssetFilter).setCompletion { result ->
            try {
                if (result.isSuccess) {
                    if (result.results != null && (result.results as ListResponse<*>).objects != null && (result.results as ListResponse<*>).objects.size > 0) {
                        commonApiCallback.onSuccess(
                            RailCommonData(
                                BaseCategory(),
                                (result.results as ListResponse<*>).objects as java.util.ArrayList<Any>,
                                (result.results as ListResponse<*>).totalCount
                            )
                        )
                    } else {
                        commonApiCallback.onFailure("-1", "No Data")
                    }
                } else {
                    if (result.error != null) {
                        val errorCode = result.error.code

                        if (errorCode.equals(ApiConstants.KS_EXPIRE, ignoreCase = true) || errorCode.equals(
                                ApiConstants.HOUSEHOLD_ERROR,
                                ignoreCase = true
                            ) || errorCode.equals(ApiConstants.KS_INVALID, ignoreCase = true)
                        ) {
                            RefreshKalturaToken.refreshKs(fragmentActivity, object : CommonApiCallback<Boolean> {
                                override fun onSuccess(t: Boolean) {
                                    // On a successful session refresh the same lookup is retried
                                    // with the same externalId and callback.
                                    getSeasonsWithTitleShortName(fragmentActivity, externalId, commonApiCallback)
                                }

                                override fun onFailure(code: String, message: String) {
                                    commonApiCallback.onFailure(ApiConstants.REFRESH_TOKEN_ERROR, "")
                                }

                                override fun onStart() {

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

        KalturaServices.requestQueue.queue(requestBuilder.build(client))
    }

}
