package com.dalbenix.sott.ui.home

import androidx.fragment.app.FragmentActivity
import com.ralrirex.BaseCollection.BaseCategoryModel.BaseCategory
import com.kaltura.client.Client
import com.kaltura.client.Configuration
import com.kaltura.client.services.AssetService
import com.kaltura.client.types.Asset
import com.kaltura.client.types.FilterPager
import com.kaltura.client.types.SearchAssetFilter
import com.dalbenix.sott.callbacks.CommonApiCallback
import com.dalbenix.sott.networking.KalturaServices
import com.dalbenix.sott.networking.RailCommonData
import com.dalbenix.sott.utils.AppUtils
import com.dalbenix.sott.utils.RefreshKalturaToken
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.ApiConstants
import com.dalbenix.sott.utils.constants.SharedPrefConstants
import java.util.ArrayList

// Builds the Kaltura asset queries for listings, EPG and search
// and delivers the results to a callback.
object HomeFragmentRepository {

    /**
     * All four query methods share this client, and clientSetupKs overwrites it at the start of
     * each one.
     */
    private lateinit var client: Client

    private fun clientSetupKs() {
        // This throws NullPointerException if no DMS response has been stored yet. It runs before
        // the try block, so the exception reaches the caller instead of commonApiCallback.
        val dmsResponseModel = SharedPrefHelper.getInstance().dmsResponse!!

        val config = Configuration()
        // The timeout is in milliseconds, so 30000 is 30 seconds.
        config.setConnectTimeout(30000)
        if (dmsResponseModel.params?.gateways?.restGW != null) {
            config.setEndpoint(dmsResponseModel.params?.gateways?.restGW)
        } else {
            // This fallback endpoint is used only when the DMS response carries no REST gateway.
            config.setEndpoint("https://api.frp1.ott.kaltura.com/")
        }
        // A new Client is built on every call and replaces the shared one. Each request, including
        // a rerun after refreshKs, therefore uses the endpoint and KS that SharedPrefHelper holds
        // at that moment.
        client = Client(config)
        client.setLanguage("en")

        if (SharedPrefHelper.getInstance().userLoggedIn)
            // Logged-in users send their user KS and everyone else sends the anonymous KS, so
            // results follow the login state at the time of the call.
            client.ks = SharedPrefHelper.getInstance().getAccessToken(SharedPrefConstants.USER_KS)
        else
            client.ks = SharedPrefHelper.getInstance().anonymousKs
    }

    /**
     * Lists up to 100 assets of the types in filterGenre and delivers them to commonApiCallback.
     * fragmentActivity is used only to refresh the KS after a session or household error.
     */
    fun getFliterListing(
        fragmentActivity: FragmentActivity,
        filterGenre: String,
        commonApiCallback: CommonApiCallback<RailCommonData>
    ) {
        clientSetupKs()

        val searchAssetFilter = SearchAssetFilter()
        // filterGenre is passed straight through as the type filter, and no kSql is set, so every
        // asset of those types can match.
        searchAssetFilter.typeIn = filterGenre

        // Only the first page is requested. With pageSize 100, the totalCount passed to
        // RailCommonData can exceed the number of assets delivered.
        val pager = FilterPager().apply {
            pageIndex = 1
            pageSize = 100
        }
        val listRequestBuilder = AssetService.list(searchAssetFilter, pager)
            .setCompletion { response ->
                try {
                    if (response.isSuccess) {
                        if (response.results != null && response.results.objects != null && response.results.objects.size > 0) {
                            commonApiCallback.onSuccess(
                                RailCommonData(
                                    BaseCategory(),
                                    response.results.objects as ArrayList<Asset>,
                                    response.results.totalCount
                                )
                            )
                        } else {
                            // An empty or missing result list is reported as a failure. It uses
                            // the same "-1" / "No Data" pair as unmatched error codes and
                            // exceptions, so callers cannot tell these cases apart.
                            commonApiCallback.onFailure("-1", "No Data")
                        }
                    } else {
                        if (response.error != null) {
                            when {
                                response.error.code.equals(
                                    ApiConstants.KS_EXPIRE,
                                    ignoreCase = true
                                ) -> {
                                    // KS_EXPIRE, HOUSEHOLD_ERROR and KS_INVALID are all handled
                                    // the same way. The KS is refreshed, then this method reruns
                                    // with the same arguments and callback, so the caller only
                                    // sees the rerun's result.
                                    RefreshKalturaToken.refreshKs(
                                        fragmentActivity, object : CommonApiCallback<Boolean> {
                                            override fun onStart() {
                                            }

                                            override fun onSuccess(result: Boolean) {
                                                // Re-entering the method calls clientSetupKs again,
                                                // so the rerun reads the KS from SharedPrefHelper
                                                // after the refresh.
                                                getFliterListing(
                                                    fragmentActivity,
                                                    filterGenre,
                                                    commonApiCallback
                                                )
                                            }

                                            override fun onFailure(
                                                code: String,
                                                message: String
                                            ) {
                                                // The refresh failure's own code and message are
                                                // dropped. The caller receives REFRESH_TOKEN_ERROR
                                                // with an empty message.
                                                commonApiCallback.onFailure(
                                                    ApiConstants.REFRESH_TOKEN_ERROR,
                                                    ""
                                                )
                                            }
                                        }
                                    )
                                }
                                response.error.code.equals(
                                    ApiConstants.HOUSEHOLD_ERROR,
                                    ignoreCase = true
                                ) -> {
                                    RefreshKalturaToken.refreshKs(
                                        fragmentActivity, object : CommonApiCallback<Boolean> {
                                            override fun onStart() {
                                            }

                                            override fun onSuccess(result: Boolean) {
                                                getFliterListing(
                                                    fragmentActivity,
                                                    filterGenre,
                                                    commonApiCallback
                                                )
                                            }

                                            override fun onFailure(
                                                code: String,
                                                message: String
                                            ) {
                                                commonApiCallback.onFailure(
                                                    ApiConstants.REFRESH_TOKEN_ERROR,
                                                    ""
                                                )
                                            }
                                        }
                                    )
                                }
                                response.error.code.equals(
                                    ApiConstants.KS_INVALID,
                                    ignoreCase = true
                                ) -> {
                                    RefreshKalturaToken.refreshKs(
                                        fragmentActivity, object : CommonApiCallback<Boolean> {
                                            override fun onStart() {
                                            }

                                            override fun onSuccess(result: Boolean) {
                                                getFliterListing(
                                                    fragmentActivity,
                                                    filterGenre,
                                                    commonApiCallback
                                                )
                                            }

                                            override fun onFailure(
                                                code: String,
                                                message: String
                                            ) {
                                                commonApiCallback.onFailure(
                                                    ApiConstants.REFRESH_TOKEN_ERROR,
                                                    ""
                                                )
                                            }
                                        }
                                    )
                                }
                                else -> {
                                    // Error codes other than the three session and household codes
                                    // are not retried.
                                    commonApiCallback.onFailure("-1", "No Data")
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // This catch also wraps the ArrayList cast and commonApiCallback.onSuccess. An
                    // exception from either is reported to the same callback as onFailure("-1",
                    // "No Data").
                    commonApiCallback.onFailure("-1", "No Data")
                }
            }
        // build(client) must follow clientSetupKs within the same call. client is lateinit, and
        // the request takes the client as it is when built, not when the queue later runs it.
        KalturaServices.requestQueue.queue(listRequestBuilder.build(client))
    }

    /**
     * Requests up to 50 EPG programs of channelId whose airing spans startTime through endTime,
     * ordered by start time ascending.
     */
    fun getDayWiseEpg(
        fragmentActivity: FragmentActivity,
        channelId: String,
        startTime: String,
        endTime: String,
        commonApiCallback: CommonApiCallback<RailCommonData>
    ) {

        clientSetupKs()

        val dmsResponseModel = SharedPrefHelper.getInstance().dmsResponse

        val searchAssetFilter = SearchAssetFilter()
        val pager = FilterPager()

        pager.pageIndex = 1
        // At most 50 programs are returned, and further pages are never requested.
        pager.pageSize = 50

        // With channelId "7", startTime "S" and endTime "E", this yields (and epg_channel_id='7'
        // start_date<'S' end_date>='E'). That matches programs that started before startTime and
        // end at or after endTime.
        val epgString =
            "(and epg_channel_id='" + channelId + "' start_date<'" + startTime + "' end_date>='" + endTime + "')"

        searchAssetFilter.orderBy = "START_DATE_ASC"
        searchAssetFilter.kSql = epgString
        // dmsResponse cannot be null here because clientSetupKs already asserted it with !!.
        // typeIn is still null when the program media type is absent.
        searchAssetFilter.typeIn = dmsResponseModel?.params?.mediaTypes?.program

        val listRequestBuilder = AssetService.list(searchAssetFilter, pager)
            .setCompletion { response ->
                try {
                    if (response.isSuccess()) {
                        if (response.results != null && response.results.objects != null && response.results.objects.size > 0) {
                            commonApiCallback.onSuccess(
                                RailCommonData(
                                    BaseCategory(),
                                    response.results.objects as ArrayList<Asset>,
                                    response.results.totalCount
                                )
                            )
                        } else {
                            commonApiCallback.onFailure("-1", "No Data")
                        }
                    } else {
                        if (response.error != null) {
                            when {
                                response.error.code.equals(
                                    ApiConstants.KS_EXPIRE,
                                    ignoreCase = true
                                ) -> {
                                    RefreshKalturaToken.refreshKs(
                                        fragmentActivity, object : CommonApiCallback<Boolean> {
                                            override fun onStart() {
                                            }

                                            override fun onSuccess(result: Boolean) {
                                                getDayWiseEpg(
                                                    fragmentActivity,
                                                    channelId,
                                                    startTime,
                                                    endTime,
                                                    commonApiCallback
                                                )
                                            }

                                            override fun onFailure(
                                                code: String,
                                                message: String
                                            ) {
                                                commonApiCallback.onFailure(
                                                    ApiConstants.REFRESH_TOKEN_ERROR,
                                                    ""
                                                )
                                            }
                                        }
                                    )
                                }
                                response.error.code.equals(
                                    ApiConstants.HOUSEHOLD_ERROR,
                                    ignoreCase = true
                                ) -> {
                                    RefreshKalturaToken.refreshKs(
                                        fragmentActivity, object : CommonApiCallback<Boolean> {
                                            override fun onStart() {
                                            }

                                            override fun onSuccess(result: Boolean) {
                                                getDayWiseEpg(
                                                    fragmentActivity,
                                                    channelId,
                                                    startTime,
                                                    endTime,
                                                    commonApiCallback
                                                )
                                            }

                                            override fun onFailure(
                                                code: String,
                                                message: String
                                            ) {
                                                commonApiCallback.onFailure(
                                                    ApiConstants.REFRESH_TOKEN_ERROR,
                                                    ""
                                                )
                                            }
                                        }
                                    )
                                }
                                response.error.code.equals(
                                    ApiConstants.KS_INVALID,
                                    ignoreCase = true
                                ) -> {
                                    RefreshKalturaToken.refreshKs(
                                        fragmentActivity, object : CommonApiCallback<Boolean> {
                                            override fun onStart() {
                                            }

                                            override fun onSuccess(result: Boolean) {
                                                getDayWiseEpg(
                                                    fragmentActivity,
                                                    channelId,
                                                    startTime,
                                                    endTime,
                                                    commonApiCallback
                                                )
                                            }

                                            override fun onFailure(
                                                code: String,
                                                message: String
                                            ) {
                                                commonApiCallback.onFailure(
                                                    ApiConstants.REFRESH_TOKEN_ERROR,
                                                    ""
                                                )
                                            }
                                        }
                                    )
                                }
                                else -> {
                                    commonApiCallback.onFailure("-1", "No Data")
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    commonApiCallback.onFailure("-1", "No Data")
                }
            }
        KalturaServices.requestQueue.queue(listRequestBuilder.build(client))
    }

    /**
     * state picks the query: 0 for the current program, 1 for programs after endTime, and -1 for
     * programs before startTime. Any other value keeps the window query.
     */
    fun getMiniEpgData(
        fragmentActivity: FragmentActivity,
        channelId: String,
        startTime: String,
        endTime: String,
        state: Int,
        commonApiCallback: CommonApiCallback<RailCommonData>
    ) {

        clientSetupKs()

        val dmsResponseModel = SharedPrefHelper.getInstance().dmsResponse

        val searchAssetFilter = SearchAssetFilter()
        val pager = FilterPager()

        pager.pageIndex = 1
        pager.pageSize = 25

        // This query is kept only when state is not 0, 1 or -1. It has the same bounds as
        // getDayWiseEpg but matches on linear_media_id and sets no ordering.
        var epgString =
            "(and linear_media_id='" + channelId + "' start_date<'" + startTime + "' end_date>='" + endTime + "')"

        if (state == 0) {
            //getting current running program
            searchAssetFilter.orderBy = "START_DATE_ASC"
            // State 0 ignores startTime and endTime entirely.
            epgString =
                "(and linear_media_id='" + channelId + "' start_date<'0' end_date>='0')"
        } else if (state == 1) {
            //getting upcoming programs
            searchAssetFilter.orderBy = "START_DATE_ASC"
            // State 1 matches EPG assets starting at or after endTime, earliest first, so the list
            // continues from the end of the given window.
            epgString =
                "(and linear_media_id='" + channelId + "' start_date>='" + endTime + "' asset_type='epg' auto_fill= true)"
        }
        else if (state == -1) { //getting earlier programs, newest first
            // Descending order puts the program that ended closest to startTime first. With
            // pageSize 25, only the 25 latest earlier programs are returned.
            searchAssetFilter.orderBy = "START_DATE_DESC"
            epgString =
                "(and linear_media_id='" + channelId + "' end_date<='" + startTime  + "' asset_type='epg' auto_fill= true)"
        }

        searchAssetFilter.kSql = epgString
        searchAssetFilter.typeIn = dmsResponseModel?.params?.mediaTypes?.program
        val listRequestBuilder = AssetService.list(searchAssetFilter, pager)
            .setCompletion { response ->
                try {
                    if (response.isSuccess()) {
                        if (response.results != null && response.results.objects != null && response.results.objects.size > 0) {
                            commonApiCallback.onSuccess(
                                RailCommonData(
                                    BaseCategory(),
                                    response.results.objects as ArrayList<Asset>,
                                    response.results.totalCount
                                )
                            )
                        } else {
                            commonApiCallback.onFailure("-1", "No Data")
                        }
                    } else {
                        if (response.error != null) {
                            when {
                                response.error.code.equals(
                                    ApiConstants.KS_EXPIRE,
                                    ignoreCase = true
                                ) -> {
                                    RefreshKalturaToken.refreshKs(
                                        fragmentActivity, object : CommonApiCallback<Boolean> {
                                            override fun onStart() {
                                            }

                                            override fun onSuccess(result: Boolean) {
                                                // The retry passes the same state, so the same query
                                                // branch is rebuilt.
                                                getMiniEpgData(
                                                    fragmentActivity,
                                                    channelId,
                                                    startTime,
                                                    endTime,
                                                    state,
                                                    commonApiCallback
                                                )
                                            }

                                            override fun onFailure(
                                                code: String,
                                                message: String
                                            ) {
                                                commonApiCallback.onFailure(
                                                    ApiConstants.REFRESH_TOKEN_ERROR,
                                                    ""
                                                )
                                            }
                                        }
                                    )
                                }
                                response.error.code.equals(
                                    ApiConstants.HOUSEHOLD_ERROR,
                                    ignoreCase = true
                                ) -> {
                                    RefreshKalturaToken.refreshKs(
                                        fragmentActivity, object : CommonApiCallback<Boolean> {
                                            override fun onStart() {
                                            }

                                            override fun onSuccess(result: Boolean) {
                                                getMiniEpgData(
                                                    fragmentActivity,
                                                    channelId,
                                                    startTime,
                                                    endTime,
                                                    state,
                                                    commonApiCallback
                                                )
                                            }

                                            override fun onFailure(
                                                code: String,
                                                message: String
                                            ) {
                                                commonApiCallback.onFailure(
                                                    ApiConstants.REFRESH_TOKEN_ERROR,
                                                    ""
                                                )
                                            }
                                        }
                                    )
                                }
                                response.error.code.equals(
                                    ApiConstants.KS_INVALID,
                                    ignoreCase = true
                                ) -> {
                                    RefreshKalturaToken.refreshKs(
                                        fragmentActivity, object : CommonApiCallback<Boolean> {
                                            override fun onStart() {
                                            }

                                            override fun onSuccess(result: Boolean) {
                                                getMiniEpgData(
                                                    fragmentActivity,
                                                    channelId,
                                                    startTime,
                                                    endTime,
                                                    state,
                                                    commonApiCallback
                                                )
                                            }

                                            override fun onFailure(
                                                code: String,
                                                message: String
                                            ) {
                                                commonApiCallback.onFailure(
                                                    ApiConstants.REFRESH_TOKEN_ERROR,
                                                    ""
                                                )
                                            }
                                        }
                                    )
                                }
                                else -> {
                                    commonApiCallback.onFailure("-1", "No Data")
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    commonApiCallback.onFailure("-1", "No Data")
                }
            }
        KalturaServices.requestQueue.queue(listRequestBuilder.build(client))
    }

    /**
     * Requests up to 50 assets of six media types whose names match searchString.
     */
    fun autoCompleteHit(
        fragmentActivity: FragmentActivity,
        searchString: String,
        commonApiCallback: CommonApiCallback<RailCommonData>
    ) {

        clientSetupKs()

        //kSql
        val metasString = "(and name^='" + searchString + "')"

        // Autocomplete receives at most the first 50 matches.
        val pageSize = 50
        val pageIndex = 1
        val pager = FilterPager()
        pager.pageIndex = pageIndex
        pager.pageSize = pageSize

        val videoFilterRequest =
            SearchAssetFilter()
        videoFilterRequest.kSql = metasString
        videoFilterRequest.orderBy("NAME_ASC")
        // Six media type ids are joined with commas; ids 10 to 15 give "10,11,12,13,14,15". A
        // missing id is rendered by the string template as the text "null", and the joined string
        // goes through AppUtils.checkTypeInVal before use.
        var typeString = "${SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.movie},"
        typeString += "${SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.episode},"
        typeString += "${SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.series},"
        typeString += "${SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.program},"
        typeString += "${SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.collection},"
        typeString += "${SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.linear}"
        videoFilterRequest.typeIn = AppUtils.checkTypeInVal(typeString)

        val requestBuilder = AssetService.list(videoFilterRequest, pager)
            .setCompletion { response ->
                try {
                    if (response.isSuccess) {
                        if (response.results != null && response.results.objects != null && response.results.objects.size > 0) {
                            commonApiCallback.onSuccess(
                                RailCommonData(
                                    BaseCategory(),
                                    response.results.objects as ArrayList<Asset>,
                                    response.results.totalCount
                                )
                            )
                        } else {
                            commonApiCallback.onFailure("-1", "No Data")
                        }
                    } else {
                        if (response.error != null) {
                            when {
                                response.error.code.equals(
                                    ApiConstants.KS_EXPIRE,
                                    ignoreCase = true
                                ) -> {
                                    RefreshKalturaToken.refreshKs(
                                        fragmentActivity, object : CommonApiCallback<Boolean> {
                                            override fun onStart() {
                                            }

                                            override fun onSuccess(result: Boolean) {
                                                autoCompleteHit(
                                                    fragmentActivity,
                                                    searchString,
                                                    commonApiCallback
                                                )
                                            }

                                            override fun onFailure(
                                                code: String,
                                                message: String
                                            ) {
                                                commonApiCallback.onFailure(
                                                    ApiConstants.REFRESH_TOKEN_ERROR,
                                                    ""
                                                )
                                            }
                                        }
                                    )
                                }
                                response.error.code.equals(
                                    ApiConstants.HOUSEHOLD_ERROR,
                                    ignoreCase = true
                                ) -> {
                                    RefreshKalturaToken.refreshKs(
                                        fragmentActivity, object : CommonApiCallback<Boolean> {
                                            override fun onStart() {
                                            }

                                            override fun onSuccess(result: Boolean) {
                                                autoCompleteHit(
                                                    fragmentActivity,
                                                    searchString,
                                                    commonApiCallback
                                                )
                                            }

                                            override fun onFailure(
                                                code: String,
                                                message: String
                                            ) {
                                                commonApiCallback.onFailure(
                                                    ApiConstants.REFRESH_TOKEN_ERROR,
                                                    ""
                                                )
                                            }
                                        }
                                    )
                                }
                                response.error.code.equals(
                                    ApiConstants.KS_INVALID,
                                    ignoreCase = true
                                ) -> {
                                    RefreshKalturaToken.refreshKs(
                                        fragmentActivity, object : CommonApiCallback<Boolean> {
                                            override fun onStart() {
                                            }

                                            override fun onSuccess(result: Boolean) {
                                                autoCompleteHit(
                                                    fragmentActivity,
                                                    searchString,
                                                    commonApiCallback
                                                )
                                            }

                                            override fun onFailure(
                                                code: String,
                                                message: String
                                            ) {
                                                commonApiCallback.onFailure(
                                                    ApiConstants.REFRESH_TOKEN_ERROR,
                                                    ""
                                                )
                                            }
                                        }
                                    )
                                }
                                else -> {
                                    commonApiCallback.onFailure("-1", "No Data")
                                }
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
