package com.dalbenix.sott.ui.home

import androidx.fragment.app.FragmentActivity
import com.ralrirex.BaseCollection.BaseCategoryModel.BaseCategory
import com.kaltura.client.Client
import com.kaltura.client.services.AssetService
import com.kaltura.client.services.ProductPriceService
import com.kaltura.client.services.UserAssetRuleService
import com.kaltura.client.types.DynamicOrderBy
import com.kaltura.client.types.FilterPager
import com.kaltura.client.types.ListResponse
import com.kaltura.client.types.MediaAsset
import com.kaltura.client.types.ProductPrice
import com.kaltura.client.types.ProductPriceFilter
import com.kaltura.client.types.SearchAssetFilter
import com.kaltura.client.types.UserAssetRule
import com.kaltura.client.types.UserAssetRuleFilter
import com.dalbenix.sott.callbacks.CommonApiCallback
import com.dalbenix.sott.networking.KalturaServices
import com.dalbenix.sott.networking.RailCommonData
import com.dalbenix.sott.utils.AppUtils
import com.dalbenix.sott.utils.RefreshKalturaToken
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.ApiConstants

object HomeFragmentRepository {

    /**
     * A single client is shared by every call through this object.
     */
    private lateinit var client: Client

    fun getEpisodes(fragmentActivity: FragmentActivity, seriesId: String, seasonNumber: String, pageIndex: Int, commonApiCallback: CommonApiCallback<RailCommonData>, sortType: String) {
        clientSetupKs()
        val dynamicOrderBy = DynamicOrderBy()
        val searchAssetFilter = SearchAssetFilter()
        // seasonNumber must parse as an Int; this runs outside the completion's try, so a
        // non-numeric value throws NumberFormatException to the caller. "-1" drops the season
        // clause, e.g. seriesId "123", season "2" gives "(and SeriesID='123' SeasonNumber='2')",
        // while season "-1" gives "(and SeriesID='123')".
        searchAssetFilter.kSql = if (seasonNumber.toInt() != -1) "(and SeriesID='$seriesId' SeasonNumber='$seasonNumber')" else "(and SeriesID='$seriesId')"
        searchAssetFilter.typeIn = SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.episode
        searchAssetFilter.typeIn = AppUtils.checkTypeInVal(searchAssetFilter.typeIn)
        dynamicOrderBy.name = sortType
        // Sorts ascending on the meta whose name is given in sortType.
        dynamicOrderBy.orderBy("META_ASC")
        searchAssetFilter.dynamicOrderBy = dynamicOrderBy
        val filterPager = FilterPager()
        filterPager.pageIndex = pageIndex
        // Pages hold 20 items and pageIndex is passed through unchanged. A totalCount of 45
        // therefore spans three pages.
        filterPager.pageSize = 20
        val requestBuilder = AssetService.list(searchAssetFilter, filterPager).setCompletion { response ->
            try {
                if (response.isSuccess) {
                    // An empty or missing list is reported through onFailure("-1", "No Data"), not
                    // as an empty success, so callers must treat -1 as "nothing to show".
                    if (response.results != null && (response.results as ListResponse<*>).objects != null && (response.results as ListResponse<*>).objects.size > 0) {
                        // The cast to ArrayList<MediaAsset> checks only the list class, not its
                        // elements. A list of another class throws ClassCastException, which the
                        // surrounding catch turns into "No Data".
                        commonApiCallback.onSuccess(RailCommonData(BaseCategory(), (response.results as ListResponse<*>).objects as ArrayList<MediaAsset>, (response.results as ListResponse<*>).totalCount))
                    } else {
                        commonApiCallback.onFailure("-1", "No Data")
                    }
                } else if (response.error != null) {
                    val errorCode = response.error.code
                    if (errorCode.equals(ApiConstants.KS_EXPIRE, true) || errorCode.equals(ApiConstants.HOUSEHOLD_ERROR, true) || errorCode.equals(ApiConstants.KS_INVALID, true)) {
                        // On an expired or invalid session or a household error, the session is
                        // refreshed and, on success, the whole method runs again with the same
                        // arguments. The original callback then gets the retried result, so it
                        // sees one outcome per successful pass.
                        RefreshKalturaToken.refreshKs(fragmentActivity, object : CommonApiCallback<Boolean> {
                            override fun onSuccess(data: Boolean) {
                                getEpisodes(fragmentActivity, seriesId, seasonNumber, pageIndex, commonApiCallback, sortType)
                            }

                            override fun onFailure(code: String, message: String) {
                                // A failed refresh always reports REFRESH_TOKEN_ERROR with an
                                // empty message, whatever the refresh returned.
                                commonApiCallback.onFailure(ApiConstants.REFRESH_TOKEN_ERROR, "")
                            }

                            override fun onStart() {
                            }

                        })
                    } else {
                        // Error codes other than the three session ones are not retried and
                        // surface as "No Data".
                        commonApiCallback.onFailure("-1", "No Data")
                    }
                }
            } catch (ex: Exception) {
                commonApiCallback.onFailure("-1", "No Data")
            }
        }
        // build(client) reads the lateinit client, which must hold a value by now or Kotlin throws
        // UninitializedPropertyAccessException. The completion runs later, once the queued request
        // returns.
        KalturaServices.requestQueue.queue(requestBuilder.build(client))
    }

    fun getEpisodeswithExternalId(fragmentActivity: FragmentActivity, externalId: String, seasonNumber: String, pageIndex: Int, commonApiCallback: CommonApiCallback<RailCommonData>, sortType: String) {
        clientSetupKs()
        val filterPager = FilterPager()
        filterPager.pageIndex = pageIndex
        filterPager.pageSize = 20

        val searchAssetFilter = SearchAssetFilter()
        searchAssetFilter.kSql = "(and ParentRefId='$externalId')"
        searchAssetFilter.typeIn = SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.episode
        searchAssetFilter.typeIn = AppUtils.checkTypeInVal(searchAssetFilter.typeIn)

        val requestBuilder = AssetService.list(searchAssetFilter, filterPager).setCompletion { response ->
            try {
                if (response.isSuccess) {
                    if (response.results != null && (response.results as ListResponse<*>).objects != null && (response.results as ListResponse<*>).objects.size > 0) {
                        commonApiCallback.onSuccess(RailCommonData(BaseCategory(), (response.results as ListResponse<*>).objects as ArrayList<MediaAsset>, (response.results as ListResponse<*>).totalCount))
                    } else {
                        commonApiCallback.onFailure("-1", "No Data")
                    }
                } else if (response.error != null) {
                    val errorCode = response.error.code
                    if (errorCode.equals(ApiConstants.KS_EXPIRE, true) || errorCode.equals(ApiConstants.HOUSEHOLD_ERROR, true) || errorCode.equals(ApiConstants.KS_INVALID, true)) {
                        RefreshKalturaToken.refreshKs(fragmentActivity, object : CommonApiCallback<Boolean> {
                            override fun onSuccess(data: Boolean) {
                                getEpisodeswithExternalId(fragmentActivity, externalId, seasonNumber, pageIndex, commonApiCallback, sortType)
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
            } catch (ex: Exception) {
                commonApiCallback.onFailure("-1", "No Data")
            }
        }
        KalturaServices.requestQueue.queue(requestBuilder.build(client))
    }

    fun getAssetRules(fragmentActivity: FragmentActivity, assetId: Long, commonApiCallback: CommonApiCallback<List<UserAssetRule>>) {
        clientSetupKs()
        val userAssetRuleFilter = UserAssetRuleFilter()
        userAssetRuleFilter.assetIdEqual = assetId
        userAssetRuleFilter.assetTypeEqual = 1
        val requestBuilder = UserAssetRuleService.list(userAssetRuleFilter)
                .setCompletion {
                    if (it != null) {
                        if (it.isSuccess) {
                            if (it.results != null) {
                                if ((it.results as ListResponse<*>).objects != null) {
                                    // An empty list counts as success here, unlike the episode
                                    // queries, which report an empty page as a failure.
                                    commonApiCallback.onSuccess((it.results as ListResponse<*>).objects as List<UserAssetRule>)
                                } else {
                                    commonApiCallback.onFailure("-1", "No Blocking")
                                }
                            }
                        } else if (it.error != null) {
                            val errorCode = it.error.code
                            if (errorCode.equals(ApiConstants.KS_EXPIRE, true) || errorCode.equals(ApiConstants.HOUSEHOLD_ERROR, true) || errorCode.equals(ApiConstants.KS_INVALID, true)) {
                                RefreshKalturaToken.refreshKs(fragmentActivity, object : CommonApiCallback<Boolean> {
                                    override fun onSuccess(data: Boolean) {
                                        getAssetRules(fragmentActivity, assetId, commonApiCallback)
                                    }

                                    override fun onFailure(code: String, message: String) {
                                        commonApiCallback.onFailure(ApiConstants.REFRESH_TOKEN_ERROR, "")
                                    }

                                    override fun onStart() {
                                    }

                                })
                            } else {
                                commonApiCallback.onFailure("500", "Error")
                            }
                        } else {
                            commonApiCallback.onFailure("500", "Error")
                        }
                    } else {
                        commonApiCallback.onFailure("500", "Error")
                    }
                }
        KalturaServices.requestQueue.queue(requestBuilder.build(client))
    }

    fun getProductPrice(fragmentActivity: FragmentActivity, fileId: String, commonApiCallback: CommonApiCallback<List<ProductPrice>>) {
        clientSetupKs()
        val productPriceFilter = ProductPriceFilter()
        productPriceFilter.fileIdIn = fileId
        // onStart fires before the request is queued. It fires again on every retry after a token
        // refresh, because the method re-enters from the top.
        commonApiCallback.onStart()
        val requestBuilder = ProductPriceService.list(productPriceFilter).setCompletion {
            if (it != null) {
                if (it.isSuccess) {
                    if (it.results != null) {
                        if ((it.results as ListResponse<*>).objects != null) {
                            commonApiCallback.onSuccess((it.results as ListResponse<*>).objects as List<ProductPrice>)
                        } else {
                            commonApiCallback.onFailure("-1", "No Blocking")
                        }
                    }
                } else if (it.error != null) {
                    val errorCode = it.error.code
                    if (errorCode.equals(ApiConstants.KS_EXPIRE, true) || errorCode.equals(ApiConstants.HOUSEHOLD_ERROR, true) || errorCode.equals(ApiConstants.KS_INVALID, true)) {
                        RefreshKalturaToken.refreshKs(fragmentActivity, object : CommonApiCallback<Boolean> {
                            override fun onSuccess(data: Boolean) {
                                getProductPrice(fragmentActivity, fileId, commonApiCallback)
                            }

                            override fun onFailure(code: String, message: String) {
                                commonApiCallback.onFailure(ApiConstants.REFRESH_TOKEN_ERROR, "")
                            }

                            override fun onStart() {
                            }

                        })
                    } else {
                        commonApiCallback.onFailure("500", "Error")
                    }
                } else {
                    commonApiCallback.onFailure("500", "Error")
                }
            } else {
                commonApiCallback.onFailure("500", "Error")
            }
        }
        KalturaServices.requestQueue.queue(requestBuilder.build(client))
    }

    fun getParentRefData(fragmentActivity: FragmentActivity, externalId: String?, mediaType: String, pageIndex: Int, commonApiCallback: CommonApiCallback<RailCommonData>) {
        clientSetupKs()
        val searchAssetFilter = SearchAssetFilter()
        // A null externalId is interpolated as the text null, so the query still runs. This uses
        // "~" on ParentRefId, where getEpisodeswithExternalId uses "=".
        searchAssetFilter.kSql = "(and asset_type='$mediaType' ParentRefId ~ '$externalId')"
        val dynamicOrderBy = DynamicOrderBy()
        // Results are always sorted ascending by the title meta, with no caller-supplied sort.
        dynamicOrderBy.name = ApiConstants.TITLE_SORT_NAME
        dynamicOrderBy.orderBy("META_ASC")
        val filterPager = FilterPager()
        filterPager.pageIndex = pageIndex
        filterPager.pageSize = 20
        val requestBuilder = AssetService.list(searchAssetFilter, filterPager).setCompletion { response ->
            try {
                if (response.isSuccess) {
                    if (response.results != null && (response.results as ListResponse<*>).objects != null && (response.results as ListResponse<*>).objects.size > 0) {
                        commonApiCallback.onSuccess(RailCommonData(BaseCategory(), (response.results as ListResponse<*>).objects as ArrayList<MediaAsset>, (response.results as ListResponse<*>).totalCount))
                    } else {
                        commonApiCallback.onFailure("-1", "No Data")
                    }
                } else {
                    // Unlike the other methods, error is read without a null check; if it is null,
                    // the NullPointerException lands in this catch and the caller gets "No Data".
                    try {
                        val errorCode = response.error.code
                        if (errorCode.equals(ApiConstants.KS_EXPIRE, true) || errorCode.equals(ApiConstants.HOUSEHOLD_ERROR, true) || errorCode.equals(ApiConstants.KS_INVALID, true)) {
                            RefreshKalturaToken.refreshKs(fragmentActivity, object : CommonApiCallback<Boolean> {
                                override fun onSuccess(data: Boolean) {
                                    getParentRefData(fragmentActivity, externalId, mediaType, pageIndex, commonApiCallback)
                                }

                                override fun onFailure(errorCode: String, errorMessage: String) {
                                    commonApiCallback.onFailure(ApiConstants.REFRESH_TOKEN_ERROR, "")
                                }

                                override fun onStart() {
                                }

                            })
                        } else {
                            commonApiCallback.onFailure("-1", "No Data")
                        }
                    } catch (ex: Exception) {
                        commonApiCallback.onFailure("-1", "No Data")
                    }
                }
            } catch (ex: Exception) {
                commonApiCallback.onFailure("-1", "No Data")
            }
        }
        KalturaServices.requestQueue.queue(requestBuilder.build(client))
    }

}
