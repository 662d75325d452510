package com.dalbenix.sott.ui.home

import androidx.fragment.app.FragmentActivity
import com.ralrirex.BaseCollection.BaseCategoryModel.BaseCategory
import com.kaltura.client.Client
import com.kaltura.client.services.AssetService
import com.kaltura.client.services.PersonalListService
import com.kaltura.client.types.Asset
import com.kaltura.client.types.FilterPager
import com.kaltura.client.types.ListResponse
import com.kaltura.client.types.PersonalList
import com.kaltura.client.types.PersonalListFilter
import com.kaltura.client.types.SearchAssetFilter
import com.kaltura.client.utils.response.base.Response
import com.dalbenix.sott.callbacks.CommonApiCallback
import com.dalbenix.sott.networking.KalturaServices
import com.dalbenix.sott.networking.RailCommonData
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.RefreshKalturaToken
import com.dalbenix.sott.utils.constants.ApiConstants

/**
 * A singleton, so every call shares one client. The client is set up by clientSetupKs before each
 * request is built.
 */
object HomeFragmentRepository {

    /**
     * Kaltura client used to build the requests
     */
    private lateinit var client: Client

    /**
     * Completion handler for the parent reference data request
     *
     * @param commonApiCallback
     * @param fragmentActivity
     * @param externalId
     * @param mediaType
     * @param pageIndex
     * @param response
     */
    private fun getParentRefDataCompletion(commonApiCallback: CommonApiCallback<RailCommonData>, fragmentActivity: FragmentActivity, externalId: String?, mediaType: String, pageIndex: Int, response: Response<*>) {
        try {
            if (response.isSuccess) {
                // A null or empty object list is reported as onFailure "No Data", the same result
                // as a non-token error or an exception.
                if (response.results != null && (response.results as ListResponse<*>).objects != null && (response.results as ListResponse<*>).objects.size > 0) {
                    // The rail gets a new, empty BaseCategory, since no category is passed in
                    // here.
                    commonApiCallback.onSuccess(RailCommonData(BaseCategory(), (response.results as ListResponse<*>).objects as ArrayList<Asset?>, (response.results as ListResponse<*>).totalCount))
                } else {
                    commonApiCallback.onFailure("-1", "No Data")
                }
            } else {
                if (response.error != null) {
                    val errorCode = response.error.code
                    // These three codes mean the session must be renewed. The same request is then
                    // sent again with the same arguments. A retry that fails with one of these
                    // codes starts another refresh.
                    if (errorCode.equals(ApiConstants.KS_EXPIRE, ignoreCase = true) || errorCode.equals(ApiConstants.HOUSEHOLD_ERROR, ignoreCase = true) || errorCode.equals(ApiConstants.KS_INVALID, ignoreCase = true)) {
                        RefreshKalturaToken.refreshKs(fragmentActivity, object : CommonApiCallback<Boolean> {
                            override fun onSuccess(aBoolean: Boolean) {
                                getParentRefData(fragmentActivity, externalId, mediaType, pageIndex, commonApiCallback)

                            }

                            override fun onFailure(code: String, message: String) {
                                // A failed refresh is reported with REFRESH_TOKEN_ERROR, so
                                // callers can tell it apart from "-1".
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
        } catch (ex: Exception) {
            commonApiCallback.onFailure("-1", "No Data")
        }


    }


    /**
     * Get watch list details
     *
     * @param fragmentActivity
     * @param pageIndex
     * @param baseCategory
     * @param commonApiCallback
     */
    fun getWatchListDetails(fragmentActivity: FragmentActivity, pageIndex: Int, baseCategory: BaseCategory, commonApiCallback: CommonApiCallback<RailCommonData>) {
        // This must run before build(client) below, which reads the lateinit client.
        clientSetupKs()
        val personalListFilter = PersonalListFilter()
        personalListFilter.partnerListTypeIn("1")
        val pager = FilterPager()
        pager.pageIndex = pageIndex
        // One watchlist page holds up to 40 personal-list entries.
        pager.pageSize = 40
        val listBuilder: PersonalListService.ListPersonalListBuilder = PersonalListService.list(personalListFilter, pager)
        // The completion must be attached before build, because the built request carries it into
        // the queue.
        listBuilder.setCompletion { response ->
            try {
                if (response.isSuccess) {
                    // This rail holds the personal-list entries under the asset-list type.
                    // getWatchListData only takes its screenWidget from it and builds a fresh rail
                    // from the asset search result.
                    val railCommonData = RailCommonData(baseCategory, (response.results as ListResponse<*>).objects as ArrayList<Asset?>, (response.results as ListResponse<*>).totalCount)
                    getWatchListData(fragmentActivity, pageIndex, railCommonData, (response.results as ListResponse<PersonalList>).objects, commonApiCallback)

                } else {
                    if (response.error != null) {
                        val errorCode = response.error.code
                        if (errorCode.equals(ApiConstants.KS_EXPIRE, ignoreCase = true) || errorCode.equals(ApiConstants.HOUSEHOLD_ERROR, ignoreCase = true) || errorCode.equals(ApiConstants.KS_INVALID, ignoreCase = true)) {

                            RefreshKalturaToken.refreshKs(fragmentActivity, object : CommonApiCallback<Boolean> {
                                override fun onSuccess(aBoolean: Boolean) {
                                    getWatchListDetails(fragmentActivity, pageIndex, baseCategory, commonApiCallback)
                                }

                                override fun onFailure(code: String, message: String) {}
                                override fun onStart() {
                                }
                            })
                        } else {
                            // Errors other than the token codes are reported through onSuccess
                            // with an empty rail for this category, not through onFailure.
                            commonApiCallback.onSuccess(getDummyRailCommonData(RailCommonData(baseCategory, ArrayList<Asset?>(), 0)))
                        }
                    }
                }
            } catch (ex: Exception) {
                // Any exception while reading the response, such as a failed cast, also yields an
                // empty rail through onSuccess.
                commonApiCallback.onSuccess(RailCommonData(baseCategory, ArrayList<Asset?>(), 0))
            }
        }
        // The request runs asynchronously, and the callback fires from the completion.
        KalturaServices.requestQueue.queue(listBuilder.build(client))
    }

    /**
     * Get watch list data
     *
     * @param fragmentActivity
     * @param pageIndex
     * @param railCommonData
     * @param personalList
     * @param commonApiCallback
     */
    private fun getWatchListData(fragmentActivity: FragmentActivity, pageIndex: Int, railCommonData: RailCommonData, personalList: List<PersonalList>, commonApiCallback: CommonApiCallback<RailCommonData>) {
        clientSetupKs()
        // The asset search is built from the ids of the personal-list entries, OR-ed over
        // media_id, so one request returns the assets for every saved entry.
        val kql: String = " (or media_id:'" + AppCommonMethod.getAllAssetIds(personalList) + "')"
        val filter = SearchAssetFilter()
        filter.setKSql(kql)
        val pager = FilterPager()
        // The asset search always asks for page 1 of up to 50, whatever pageIndex is. pageIndex is
        // only carried along for the retry after a token refresh.
        pager.pageIndex = 1
        pager.pageSize = 50
        val listBuilder1: AssetService.ListAssetBuilder = AssetService.list(filter, pager)
        listBuilder1.setCompletion { response ->
            try {
                if (response.isSuccess) {
                    if (response.results != null && (response.results as ListResponse<*>).objects != null && (response.results as ListResponse<*>).objects.size > 0) {
                        // Up to 20 results hide the rail's show-more button and 21 or more show
                        // it. For example, a totalCount of 20 hides it and 21 shows it. The flag
                        // is set on the shared screenWidget before it is copied into the new rail
                        // below.
                        if ((response.results as ListResponse<*>).totalCount < 21) {
                            railCommonData.screenWidget?.setContentShowMoreButton(false)
                        } else {
                            railCommonData.screenWidget?.setContentShowMoreButton(true)
                        }
                        // This shadows the parameter. It keeps the same screenWidget, which must
                        // be non-null here.
                        val railCommonData = RailCommonData(railCommonData.screenWidget!!, (response.results as ListResponse<*>).objects as ArrayList<Asset?>, (response.results as ListResponse<*>).totalCount)
                        commonApiCallback.onSuccess(railCommonData)
                    } else {
                        // When the search succeeds but returns no assets, an empty rail is sent,
                        // not a failure.
                        commonApiCallback.onSuccess(getDummyRailCommonData(railCommonData))

                    }
                } else {
                    if (response.error != null) {
                        val errorCode = response.error.code
                        if (errorCode.equals(ApiConstants.KS_EXPIRE, ignoreCase = true) || errorCode.equals(ApiConstants.HOUSEHOLD_ERROR, ignoreCase = true) || errorCode.equals(ApiConstants.KS_INVALID, ignoreCase = true)) {
                            RefreshKalturaToken.refreshKs(fragmentActivity, object : CommonApiCallback<Boolean> {
                                override fun onSuccess(aBoolean: Boolean) {
                                    getWatchListData(fragmentActivity, pageIndex, railCommonData, personalList, commonApiCallback)
                                }

                                override fun onFailure(code: String, message: String) {
                                    commonApiCallback.onFailure(ApiConstants.REFRESH_TOKEN_ERROR, "")
                                }

                                override fun onStart() {
                                }
                            })
                        } else {
                            commonApiCallback.onSuccess(getDummyRailCommonData(railCommonData))
                        }
                    } else {
                        LogUtils.e("ERROR_CAUSE", "2")
                        commonApiCallback.onSuccess(getDummyRailCommonData(railCommonData))
                    }
                }
            } catch (ex: Exception) {
                LogUtils.e("ERROR_CAUSE", "3")
                commonApiCallback.onSuccess(getDummyRailCommonData(railCommonData))
            }
        }
        KalturaServices.requestQueue.queue(listBuilder1.build(client))
    }

    /**
     * get dummy RailCommonData
     *
     * @param railCommonData
     * @return
     */
    private fun getDummyRailCommonData(railCommonData: RailCommonData): RailCommonData {
        // The empty rail reuses the caller's screenWidget, so screenWidget must be non-null. Its
        // total count is 0.
        return RailCommonData(railCommonData.screenWidget!!, ArrayList<Asset?>(), 0)
    }


    /**
     * Add to watch list
     *
     * @param fragmentActivity
     * @param asset
     * @param commonApiCallback
     */
    fun addtoWatchlist(fragmentActivity: FragmentActivity, asset: Asset, commonApiCallback: CommonApiCallback<PersonalList>) {
        clientSetupKs()
        val personalList = PersonalList()
        personalList.name = asset.name
        // The entry's ksql holds only the asset id. AppCommonMethod.getAllAssetIds reads the
        // entries back when the watchlist is built.
        personalList.setKsql(asset.id.toString() + "")
        // List type 1 must match the partnerListTypeIn("1") filter used when listing, or the new
        // entry will not appear in the watchlist.
        personalList.partnerListType = "1".toInt()
        val addRequestBuilder = PersonalListService.add(personalList)
        addRequestBuilder.setCompletion { response ->
            try {
                // A null response throws here, and the catch reports it as onFailure "-1".
                if (response!!.isSuccess) {
                    if (response.results != null) {
                        commonApiCallback.onSuccess(response.results as PersonalList)
                    } else {
                        LogUtils.e("ERROR_CAUSE", "4")
                        commonApiCallback.onFailure("-1", "No Data")
                    }
                } else {
                    if (response.error != null) {
                        val code = response.error.code
                        // Add and delete refresh only on KS_EXPIRE and KS_INVALID. HOUSEHOLD_ERROR
                        // falls through to onFailure with the server's code and message.
                        if (code.equals(ApiConstants.KS_EXPIRE, ignoreCase = true) || code.equals(ApiConstants.KS_INVALID, ignoreCase = true)) {

                            RefreshKalturaToken.refreshKs(fragmentActivity, object : CommonApiCallback<Boolean> {
                                override fun onSuccess(aBoolean: Boolean) {
                                   addtoWatchlist(fragmentActivity,asset,commonApiCallback)
                                }

                                override fun onFailure(code: String, message: String) {
                                    commonApiCallback.onFailure(ApiConstants.REFRESH_TOKEN_ERROR, "")
                                }

                                override fun onStart() {
                                }
                            })

                        } else {
                            // The server's own error code and message are passed through to the
                            // caller.
                            commonApiCallback.onFailure(code, response.error.message.toString())
                        }
                    } else {
                        commonApiCallback.onFailure("-1", "No error message")
                    }
                }
            } catch (ex: Exception) {
                commonApiCallback.onFailure("-1", "No error message")
            }
        }
        KalturaServices.requestQueue.queue(addRequestBuilder.build(client))
    }

    /**
     * Delete from watch list
     *
     * @param fragmentActivity
     * @param watchListId
     * @param commonApiCallback
     */
    fun deleteFromWatchlist(fragmentActivity: FragmentActivity, watchListId: Long, commonApiCallback: CommonApiCallback<Boolean>) {
        clientSetupKs()
        val deleteRequestBuilder = PersonalListService.delete(watchListId)
        deleteRequestBuilder.setCompletion { response ->
            try {
                // A delete response with no body also counts as success.
                if (response.isSuccess || response.isEmpty) {
                    LogUtils.e("REMOVE_RESULT", "SUCCESS")
                    commonApiCallback.onSuccess(true)
                } else {
                    if (response.error != null) {
                        LogUtils.e("REMOVE_RESULT", "ERROR")
                        val code = response.error.code
                        if (code.equals(ApiConstants.KS_EXPIRE, ignoreCase = true) || code.equals(ApiConstants.KS_INVALID, ignoreCase = true)) {

                            RefreshKalturaToken.refreshKs(fragmentActivity, object : CommonApiCallback<Boolean> {
                                override fun onSuccess(aBoolean: Boolean) {
                                    deleteFromWatchlist(fragmentActivity,watchListId,commonApiCallback)
                                }

                                override fun onFailure(code: String, message: String) {
                                    commonApiCallback.onFailure(ApiConstants.REFRESH_TOKEN_ERROR, "")
                                }

                                override fun onStart() {
                                }
                            })
                        } else {
                            commonApiCallback.onFailure(code, response.error.message.toString())
                        }
                    } else {
                        LogUtils.e("REMOVE_RESULT", "FAUILURE_1")
                        commonApiCallback.onFailure("-1", "No error message")
                    }
                }
            } catch (ex: Exception) {
                LogUtils.e("REMOVE_RESULT", "FAUILURE_2")
                commonApiCallback.onFailure("-1", "No error message")
            }
        }
        KalturaServices.requestQueue.queue(deleteRequestBuilder.build(client))
    }

    /**
     * Check if asset is added
     *
     * @param fragmentActivity
     * @param commonApiCallback
     * @param asset
     */
    fun isAssetAdded(fragmentActivity: FragmentActivity, asset: Asset, commonApiCallback: CommonApiCallback<Long>) {
        clientSetupKs()
        val personalListFilter = PersonalListFilter()
        personalListFilter.partnerListTypeIn("1")
        val pager = FilterPager()
        pager.pageIndex = 1
        // Only the first 25 watchlist entries are fetched for this check.
        pager.pageSize = 25
        val listBuilder: PersonalListService.ListPersonalListBuilder = PersonalListService.list(personalListFilter, pager)
        listBuilder.setCompletion { response -> isAssetAddedCompletion(commonApiCallback, fragmentActivity, asset, response) }
        KalturaServices.requestQueue.queue(listBuilder.build(client))

    }
}
