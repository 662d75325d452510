package com.dalbenix.sott.ui.home

import androidx.fragment.app.FragmentActivity
import com.ralrirex.BaseCollection.BaseCategoryModel.BaseCategory
import com.kaltura.client.Client
import com.kaltura.client.enums.AssetReferenceType
import com.kaltura.client.services.AssetService
import com.kaltura.client.types.Asset
import com.kaltura.client.types.FilterPager
import com.kaltura.client.types.ListResponse
import com.kaltura.client.types.MediaAsset
import com.kaltura.client.types.SearchAssetFilter
import com.kaltura.client.utils.response.base.Response
import com.dalbenix.sott.callbacks.CommonApiCallback
import com.dalbenix.sott.networking.KalturaServices
import com.dalbenix.sott.networking.RailCommonData
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.RefreshKalturaToken
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.ApiConstants

object HomeFragmentRepository {
    /**
     * Shared by every call on this singleton; reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var client: Client

    /**
     * this is for get rails
     */
    private fun handleRelatedAssetResponse(
            baseCategory: BaseCategory,
            commonApiCallback: CommonApiCallback<RailCommonData>, response: Response<*>
    ) {
        try {
            if (response.isSuccess) {
                // A successful response with an empty list is reported as onFailure("-1", "No
                // Data"), so callers must treat that pair as an empty rail rather than an error.
                if (response.results != null && (response.results as ListResponse<*>?)!!.objects != null && (response.results as ListResponse<*>?)!!.objects.size > 0) {
                    // objects must be an ArrayList at runtime; any other list type throws
                    // ClassCastException and ends up in the catch below.
                    commonApiCallback.onSuccess(RailCommonData(baseCategory, (response.results as ListResponse<*>).objects as ArrayList<Asset?>, (response.results as ListResponse<*>).totalCount))
                } else commonApiCallback.onFailure("-1", "No Data")
            } else if (response.error != null) {
                val errStatusCode = response.error.code
                // For the three session-related codes this method calls neither onSuccess nor
                // onFailure, so the caller gets no result at all; only the other error codes are
                // reported.
                if (!errStatusCode.equals(ApiConstants.KS_EXPIRE, ignoreCase = true)
                        && !errStatusCode.equals(ApiConstants.HOUSEHOLD_ERROR, ignoreCase = true)
                        && !errStatusCode.equals(ApiConstants.KS_INVALID, ignoreCase = true)) {
                    commonApiCallback.onFailure(errStatusCode, response.error.message.toString())
                }
            } else commonApiCallback.onFailure("-1", "No error message")
        } catch (ex: Exception) {
            // This also catches exceptions thrown inside onSuccess, so a throwing success handler
            // leads to onFailure being called after onSuccess.
            commonApiCallback.onFailure("-1", "No error message")
        }
    }

    /**
     * this is for get the trailer and highlight assets of a parent asset
     *
     * @param baseCategory
     * @param refId
     * @param commonApiCallback
     * @param pageIndex
     */

    fun getTrailerHighlightAsset(
        baseCategory: BaseCategory,
        refId: String,
        commonApiCallback: CommonApiCallback<RailCommonData>,
        pageIndex: Int
    ) {
        clientSetupKs()
        val searchAssetFilter = SearchAssetFilter()

        // toInt() runs outside any try, so a non-numeric trailer or highlight value throws to the
        // caller before any request is queued.
        var value = SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.trailer?.toInt()
        LogUtils.e("VALUE", value.toString())
        var highlight = SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.highlight?.toInt()
        LogUtils.e("VALUE", highlight.toString())

        // With trailer 5, highlight 7 and refId "R1" this gives "(and (and (or asset_type='5'
        // asset_type='7') ParentRefId ~'R1') )".
        val searchKeyword = "(and (and (or asset_type='$value' asset_type='$highlight') ParentRefId ~'$refId') )"
        if (!searchKeyword.equals("", ignoreCase = true)) {
            searchAssetFilter.kSql = searchKeyword
        }
        val pager = FilterPager()
        pager.pageIndex = pageIndex
        // Page size is fixed at 50, so a caller pages by pageIndex alone.
        pager.pageSize = 50
        val request = AssetService.list(searchAssetFilter, pager)
                .setCompletion { response ->
                    try {
                        if (response.isSuccess) {
                            if (response.results != null && (response.results as ListResponse<*>?)!!.objects != null && (response.results as ListResponse<*>?)!!.objects.size > 0) {
                                commonApiCallback.onSuccess(RailCommonData(baseCategory, (response.results as ListResponse<*>).objects as ArrayList<Asset?>, (response.results as ListResponse<*>).totalCount))
                            } else commonApiCallback.onFailure("-1", "No Data")
                        } else if (response.error != null) {
                            val errStatusCode = response.error.code
                            if (!errStatusCode.equals(ApiConstants.KS_EXPIRE, ignoreCase = true)
                                    && !errStatusCode.equals(ApiConstants.HOUSEHOLD_ERROR, ignoreCase = true)
                                    && !errStatusCode.equals(ApiConstants.KS_INVALID, ignoreCase = true)
                            ) {
                                commonApiCallback.onFailure(errStatusCode, response.error.message.toString())
                            }
                        } else commonApiCallback.onFailure("-1", "No error message")
                    } catch (ex: Exception) {
                        commonApiCallback.onFailure("-1", "No error message")
                    }
                }
        KalturaServices.getRequestQueue().queue(request.build(client))
    }

    /**
     * this is for getting the stations for the rails
     *
     * @param fragmentActivity
     * @param baseCategory
     * @param commonApiCallback
     * @param pageIndex
     */

    fun getLiveRailEpgListing(
            fragmentActivity: FragmentActivity,
            baseCategory: BaseCategory,
            commonApiCallback: CommonApiCallback<RailCommonData>, pageIndex: Int
    ) {
        clientSetupKs()
        val request = AssetService.get(baseCategory.customLinearAssetId, AssetReferenceType.MEDIA)
                .setCompletion { response ->
                    if (response.isSuccess) {
                        try {
                            val asset = response.results as Asset
                            // A result that is not a MediaAsset throws ClassCastException, which
                            // is caught below and reported as "-1".
                            val externalId = (asset as MediaAsset).externalIds
                            val customDays = baseCategory.customDays
                            val days = customDays!!.toInt()
                            // A null customDays throws here and a non-numeric one fails in
                            // toInt(); both are caught and reported as "-1". For customDays "3",
                            // the end bound is getNextDateTimeStamp(4).
                            callLiveEPGDRailListing(baseCategory, externalId, "0", AppCommonMethod.getNextDateTimeStamp(days + 1), pageIndex, commonApiCallback)
                        } catch (ex: Exception) {
                            commonApiCallback.onFailure("-1", "No error message")
                        }
                    } else if (response.error != null) {
                        val errStatusCode = response.error.code
                        if (!errStatusCode.equals(ApiConstants.KS_EXPIRE, ignoreCase = true)
                                && !errStatusCode.equals(ApiConstants.HOUSEHOLD_ERROR, ignoreCase = true)
                                && !errStatusCode.equals(ApiConstants.KS_INVALID, ignoreCase = true)
                        ) {
                            commonApiCallback.onFailure(errStatusCode, response.error.message.toString())
                        } else {
                            // On a session-related code the token is refreshed and the whole
                            // method runs again with the same arguments; the caller only hears
                            // back from that second run.
                            RefreshKalturaToken.refreshKs(fragmentActivity, object : CommonApiCallback<Boolean> {
                                override fun onSuccess(t: Boolean) {
                                    getLiveRailEpgListing(fragmentActivity, baseCategory, commonApiCallback, pageIndex)
                                }

                                override fun onStart() {}
                                override fun onFailure(code: String, message: String) {
                                    // The original error code and message are dropped; callers
                                    // only see REFRESH_TOKEN_ERROR with an empty message.
                                    commonApiCallback.onFailure(ApiConstants.REFRESH_TOKEN_ERROR, "")
                                }
                            })
                        }
                    }
                }
        KalturaServices.getRequestQueue().queue(request.build(client))
    }

    /**
     * its get linear asset from program
     *
     * @param fragmentActivity
     * @param assetId
     * @param commonApiCallback
     */
    fun getLinearFromProgram(fragmentActivity: FragmentActivity, assetId: String, commonApiCallback: CommonApiCallback<Asset>) {
        clientSetupKs()
        val request = AssetService.get(assetId, AssetReferenceType.MEDIA)
                .setCompletion { response ->
                    if (response.isSuccess) {
                        // This cast runs outside any try, so a result that is not an Asset throws
                        // inside the completion and no callback is called.
                        val asset = response.results as Asset
                        commonApiCallback.onSuccess(asset)
                    } else if (response.error != null) {
                        val errStatusCode = response.error.code
                        if (!errStatusCode.equals(ApiConstants.KS_EXPIRE, ignoreCase = true)
                                && !errStatusCode.equals(ApiConstants.HOUSEHOLD_ERROR, ignoreCase = true)
                                && !errStatusCode.equals(ApiConstants.KS_INVALID, ignoreCase = true)
                        ) {
                            commonApiCallback.onFailure(errStatusCode, response.error.message.toString())
                        } else {
                            RefreshKalturaToken.refreshKs(fragmentActivity, object : CommonApiCallback<Boolean> {
                                override fun onSuccess(t: Boolean) {
                                    getLinearFromProgram(fragmentActivity, assetId, commonApiCallback)
                                }

                                override fun onStart() {}
                                override fun onFailure(code: String, message: String) {
                                    commonApiCallback.onFailure(ApiConstants.REFRESH_TOKEN_ERROR, "")
                                }
                            })
                        }
                    }
                }
        KalturaServices.getRequestQueue().queue(request.build(client))
    }

    /**
     * its for get video asset details
     *
     * @param assetId
     * @param assetReferenceType
     * @param commonApiCallback
     */
    fun getAssetDetail(assetId: String, assetReferenceType: AssetReferenceType, commonApiCallback: CommonApiCallback<Asset>) {
        clientSetupKs()
        val request = AssetService.get(assetId, assetReferenceType)
                .setCompletion { response ->
                    if (response.isSuccess) {
                        val asset = response.results as Asset
                        commonApiCallback.onSuccess(asset)
                    } else if (response.error != null) {
                        val errStatusCode = response.error.code
                        // Unlike the other lookups, every error code, including session expiry, is
                        // passed straight to the caller with no token refresh.
                        commonApiCallback.onFailure(errStatusCode, response.error.message.toString())
                    }
                }
        KalturaServices.getRequestQueue().queue(request.build(client))
    }

    /**
     * this is for getting the Epg Data for station rails
     *
     * @param baseCategory
     * @param externalId
     * @param startDate
     * @param endDate
     * @param counter
     * @param commonApiCallback
     */
    fun callLiveEPGDRailListing(
            baseCategory: BaseCategory, externalId: String,
            startDate: String,
            endDate: String, counter: Int,
            commonApiCallback: CommonApiCallback<RailCommonData>
    ) {
        clientSetupKs()
        val searchAssetFilter = SearchAssetFilter()
        searchAssetFilter.kSql = forEPGRail(externalId, startDate, endDate)
        searchAssetFilter.typeIn("0")
        // Ascending start date keeps each page in broadcast order. The page index is taken from
        // counter, with 20 items per page.
        searchAssetFilter.orderBy = "START_DATE_ASC"
        val pager = FilterPager()
        pager.pageIndex = counter
        pager.pageSize = 20
        val request = AssetService.list(searchAssetFilter, pager)
                .setCompletion { response ->
                    try {
                        if (response.isSuccess) {
                            if (response.results != null && response.results.objects != null) {
                                if (response.results.objects.size > 0) {
                                    commonApiCallback.onSuccess(RailCommonData(baseCategory, (response.results as ListResponse<*>).objects as ArrayList<Asset?>, (response.results as ListResponse<*>).totalCount))
                                } else commonApiCallback.onFailure("-1", "No Data")
                            } else commonApiCallback.onFailure("-1", "No Data")
                        } else if (response.error != null) {
                            val errStatusCode = response.error.code
                            if (!errStatusCode.equals(ApiConstants.KS_EXPIRE, ignoreCase = true) && !errStatusCode.equals(ApiConstants.HOUSEHOLD_ERROR, ignoreCase = true)
                                    && !errStatusCode.equals(ApiConstants.KS_INVALID, ignoreCase = true)
                            ) {
                                commonApiCallback.onFailure(errStatusCode, response.error.message.toString())
                            }
                        } else commonApiCallback.onFailure("-1", "No error message")
                    } catch (ex: Exception) {
                        commonApiCallback.onFailure("-1", "No error message")
                    }
                }
        KalturaServices.getRequestQueue().queue(request.build(client))
    }

    /**
     * query for getting the epg data by start and end date
     *
     * @param externalId
     * @param startDate
     * @param endDate
     * @return
     */
    private fun forEPGRail(externalId: String, startDate: String, endDate: String): String {
        // Two clauses for the same channel are joined by or: one compares against '0', the other
        // takes programmes with startDate <= start_date < endDate.
        return "(or (and epg_channel_id='" + externalId + "' start_date<'0' end_date>'0')" +
                "(and epg_channel_id='" + externalId + "' start_date>='" + startDate +
                "' start_date<'" + endDate + "'))"
    }

    /**
     * this method for get the sorted rails
     *
     * @param model
     * @return
     */

    fun sortModelBasedOnDisplayOrder(model: List<BaseCategory>): List<BaseCategory> {
        // The sort compares displayOrder as an Int, so "2" sorts before "10". A non-numeric value
        // throws NumberFormatException. sortedWith is stable, so entries with equal order keep
        // their input order.
        return model.sortedWith(compareBy<BaseCategory> { it.displayOrder.toInt() }.thenBy { it.displayOrder.toInt() }).toMutableList()
    }
}
