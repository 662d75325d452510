package com.dalbenix.sott.ui.home

import androidx.fragment.app.FragmentActivity

import com.ralrirex.BaseCollection.BaseCategoryModel.BaseCategory
import com.google.gson.JsonObject
import com.kaltura.client.Client
import com.kaltura.client.enums.MetaTagOrderBy
import com.kaltura.client.services.AssetHistoryService
import com.kaltura.client.services.AssetService
import com.kaltura.client.types.Asset
import com.kaltura.client.types.AssetHistory
import com.kaltura.client.types.ChannelFilter
import com.kaltura.client.types.DynamicOrderBy
import com.kaltura.client.types.FilterPager
import com.kaltura.client.types.MultilingualStringValue
import com.kaltura.client.types.MultilingualStringValueArray
import com.kaltura.client.types.SearchAssetFilter
import com.dalbenix.sott.R
import com.dalbenix.sott.callbacks.CommonApiCallback
import com.dalbenix.sott.database.dbmodel.AssetHistoryModel
import com.dalbenix.sott.models.SponsoredTabData
import com.dalbenix.sott.models.WaterMark.WaterMarkModel
import com.dalbenix.sott.networking.APIInterface
import com.dalbenix.sott.networking.KalturaServices
import com.dalbenix.sott.networking.RailCommonData
import com.dalbenix.sott.networking.RequestConfig
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.RefreshKalturaToken
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.ApiConstants
import retrofit2.Call
import retrofit2.Callback

/**
 * Every request below builds with this client, so clientSetupKs() must run before
 * builder.build(client); reading an unassigned lateinit property throws.
 */
object HomeFragmentRepository {
    private lateinit var client: Client

    private fun getContinueWatchingList(
        fragmentActivity: FragmentActivity,
        pageIndex: Int,
        railCommonData: RailCommonData,
        objects: List<AssetHistory>,
        commonApiCallback: CommonApiCallback<RailCommonData>
    ) {
        val contiuewWatchingAssetIds = AppCommonMethod.getContiuewWatchingAssetIds(objects)
        clientSetupKs()
        val searchAssetFilter = SearchAssetFilter()
        // The ids are joined into a single media_id clause. Only page 1 of 100 is requested, so at
        // most 100 assets come back.
        searchAssetFilter.kSql = "media_id:'$contiuewWatchingAssetIds'"
        val pager = FilterPager()
        pager.pageIndex = 1
        pager.pageSize = 100

        val builder = AssetService.list(searchAssetFilter, pager).setCompletion { result ->
            try {
                // Apart from a failed token refresh, every outcome here reports onSuccess; an
                // empty result, another error or an exception all deliver getDummyRailCommonData
                // instead of calling onFailure.
                if (result.isSuccess) {
                    if (result.results != null && result.results.objects != null && result.results.objects.size > 0) {
                        commonApiCallback.onSuccess(
                            RailCommonData(
                                railCommonData.screenWidget!!, sortContinueWatchList(
                                    result
                                        .results.objects
                                ) as ArrayList<Asset>, result.results.totalCount
                            )
                        )
                    } else {
                        commonApiCallback.onSuccess(getDummyRailCommonData(railCommonData))
                    }
                } else if (result.error != null) {
                    // These three codes mean the session must be renewed. After a successful
                    // refresh the whole call reruns with the same arguments; a failed refresh
                    // reports REFRESH_TOKEN_ERROR.
                    if (result.error.code
                            .equals(ApiConstants.KS_EXPIRE, ignoreCase = true) ||
                        result.error.code
                            .equals(ApiConstants.HOUSEHOLD_ERROR, ignoreCase = true) ||
                        result.error.code
                            .equals(ApiConstants.KS_INVALID, ignoreCase = true)
                    ) {
                        RefreshKalturaToken.refreshKs(
                            fragmentActivity,
                            object : CommonApiCallback<Boolean>() {
                                override fun onSuccess(result: Boolean) {
                                    getContinueWatchingList(
                                        fragmentActivity,
                                        pageIndex,
                                        railCommonData,
                                        objects,
                                        commonApiCallback
                                    )
                                }

                                override fun onFailure(code: String, message: String) {
                                    commonApiCallback.onFailure(
                                        ApiConstants.REFRESH_TOKEN_ERROR, ""
                                    )
                                }

                                override fun onStart() {}
                            })
                    } else {
                        commonApiCallback.onSuccess(getDummyRailCommonData(railCommonData))
                    }
                } else {
                    commonApiCallback.onSuccess(getDummyRailCommonData(railCommonData))
                }
            } catch (e: Exception) {
                commonApiCallback.onSuccess(getDummyRailCommonData(railCommonData))
            }
        }
        val requestQueue = KalturaServices.requestQueue
        requestQueue.queue(builder.build(client))

    }


    fun getContinueWatchingListForAnonymousUser(
        fragmentActivity: FragmentActivity,
        pageIndex: Int,
        railCommonData: RailCommonData,
        objects: List<AssetHistoryModel>,
        commonApiCallback: CommonApiCallback<RailCommonData>
    ) {
        // Same flow as getContinueWatchingList, but the ids come from locally stored history
        // models.
        val contiuewWatchingAssetIds =
            AppCommonMethod.getContiuewWatchingAssetIdsForAnonymousUser(objects)
        clientSetupKs()
        val searchAssetFilter = SearchAssetFilter()
        searchAssetFilter.kSql = "media_id:'$contiuewWatchingAssetIds'"
        val pager = FilterPager()
        pager.pageIndex = 1
        pager.pageSize = 100

        val builder = AssetService.list(searchAssetFilter, pager).setCompletion { result ->
            try {
                if (result.isSuccess) {
                    if (result.results != null && result.results.objects != null && result.results.objects.size > 0) {
                        val railCommonDatat = RailCommonData(
                            railCommonData.screenWidget!!, sortContinueWatchList(
                                result
                                    .results.objects
                            ) as ArrayList<Asset>, result.results.totalCount
                        )
                        // The rail title is set from the string resource on this path.
                        railCommonDatat.screenWidget?.name =
                            fragmentActivity.resources.getString(R.string.continue_watching)

                        commonApiCallback.onSuccess(railCommonDatat)
                    } else {
                        commonApiCallback.onSuccess(getDummyRailCommonData(railCommonData))
                    }
                } else if (result.error != null) {
                    if (result.error.code
                            .equals(ApiConstants.KS_EXPIRE, ignoreCase = true) ||
                        result.error.code
                            .equals(ApiConstants.HOUSEHOLD_ERROR, ignoreCase = true) ||
                        result.error.code
                            .equals(ApiConstants.KS_INVALID, ignoreCase = true)
                    ) {
                        RefreshKalturaToken.refreshKs(
                            fragmentActivity,
                            object : CommonApiCallback<Boolean>() {
                                override fun onSuccess(result: Boolean) {
                                    getContinueWatchingListForAnonymousUser(
                                        fragmentActivity,
                                        pageIndex,
                                        railCommonData,
                                        objects,
                                        commonApiCallback
                                    )
                                }

                                override fun onFailure(code: String, message: String) {
                                    commonApiCallback.onFailure(
                                        ApiConstants.REFRESH_TOKEN_ERROR, ""
                                    )
                                }

                                override fun onStart() {}
                            })
                    } else {
                        commonApiCallback.onSuccess(getDummyRailCommonData(railCommonData))
                    }
                } else {
                    commonApiCallback.onSuccess(getDummyRailCommonData(railCommonData))
                }
            } catch (e: Exception) {
                commonApiCallback.onSuccess(getDummyRailCommonData(railCommonData))
            }
        }
        val requestQueue = KalturaServices.requestQueue
        requestQueue.queue(builder.build(client))

    }

    // Orders the assets the way the stored continue-watching history lists them.
    private fun sortContinueWatchList(objects: List<Asset>): List<Asset> {
        // The outer loop follows the stored history order, so the result takes that order. Assets
        // absent from the history are dropped, and an id listed twice in the history adds its
        // asset twice.
        val continueWatchListOrder = AppCommonMethod.getContinueWatchingPreferences()
        val selectedAssets = ArrayList<Asset>()
        if (!continueWatchListOrder.isNullOrEmpty() && continueWatchListOrder != null) {
            for (assetHistory in continueWatchListOrder) {
                for (asset in objects) {
                    if (assetHistory?.assetId == asset.id) {
                        selectedAssets.add(asset)
                    }
                }
            }
        }
        // If no returned asset matches the history, the server's own order is kept so the rail is
        // not emptied.
        return if (selectedAssets.isNotEmpty()) selectedAssets else objects
    }

    fun getLiveChannels(
        fragmentActivity: FragmentActivity,
        commonApiCallback: CommonApiCallback<RailCommonData>
    ) {
        clientSetupKs()
        val builder = AssetService.list(ChannelFilter().apply {
            // The channel collection id comes from the stored DMS params; when any link in that
            // chain is null, idEqual stays null.
            idEqual = SharedPrefHelper.getInstance().dmsResponse?.params?.miniEPGCollectionId?.toInt()
            // Channels are sorted by channel number ascending, and only the first 20 are fetched.
            dynamicOrderBy = DynamicOrderBy().apply {
                name = ApiConstants.CHANNEL_NUMBER
                orderBy = MetaTagOrderBy.META_ASC
            }
        }, FilterPager().apply {
            pageIndex = 1
            pageSize = 20
        })
            .setCompletion { result ->
                try {
                    if (result.isSuccess) {
                        if (result.results != null && result.results.objects != null && result.results.objects.size > 0) {
                            commonApiCallback.onSuccess(
                                RailCommonData(
                                    BaseCategory(),
                                    result.results.objects as ArrayList<Asset>,
                                    result.results.totalCount
                                )
                            )
                        } else {
                            // Unlike the continue-watching rails, an empty channel list is
                            // reported as a failure.
                            commonApiCallback.onFailure("-1", "No Data")
                        }
                    } else if (result.error != null) {
                        if (result.error.code
                                .equals(ApiConstants.KS_EXPIRE, ignoreCase = true) ||
                            result.error.code
                                .equals(ApiConstants.HOUSEHOLD_ERROR, ignoreCase = true) ||
                            result.error.code
                                .equals(ApiConstants.KS_INVALID, ignoreCase = true)
                        ) {
                            RefreshKalturaToken.refreshKs(
                                fragmentActivity,
                                object : CommonApiCallback<Boolean>() {
                                    override fun onSuccess(result: Boolean) {
                                        getLiveChannels(fragmentActivity, commonApiCallback)
                                    }

                                    override fun onFailure(code: String, message: String) {
                                        commonApiCallback.onFailure(
                                            ApiConstants.REFRESH_TOKEN_ERROR, ""
                                        )
                                    }

                                    override fun onStart() {}
                                })
                        } else {
                            // Other server errors pass their own code and message through; a
                            // missing error or a thrown exception becomes "-1".
                            commonApiCallback.onFailure(result.error.code, result.error.message.toString())
                        }
                    } else {
                        commonApiCallback.onFailure("-1", "No error message")
                    }
                } catch (e: Exception) {
                    commonApiCallback.onFailure("-1", "No error message")
                }
            }
        val requestQueue = KalturaServices.requestQueue
        requestQueue.queue(builder.build(client))
    }


    fun callWaterMarkApi(
        kalturaPhoenixUrl: String,
        ks: String?,
        waterMarkCallback: CommonApiCallback<WaterMarkModel>
    ) {
        clientSetupKs()
        val apii = RequestConfig.getClient(kalturaPhoenixUrl).create(APIInterface::class.java)
        val jsonObject = JsonObject()
        // A null ks is added as a JSON null, not left out of the body.
        jsonObject.addProperty("apiVersion", "5.4.0.28193")
        jsonObject.addProperty("ks", ks)

        val jwtToken: Call<WaterMarkModel> = apii.getJwtToken(jsonObject)
        // onStart fires before the request is queued, so it always comes before onSuccess or
        // onFailure.
        waterMarkCallback.onStart()
        jwtToken.enqueue(object : Callback<WaterMarkModel> {
            override fun onResponse(
                call: Call<WaterMarkModel>,
                response: retrofit2.Response<WaterMarkModel>
            ) {
                val body = response.body()
                // A 2xx response with no body counts as a failure and reports the HTTP status
                // code; transport errors report "-1".
                if (response.isSuccessful && body != null) {
                    waterMarkCallback.onSuccess(body)
                } else {
                    waterMarkCallback.onFailure(response.code().toString(), response.message())
                }
            }

            override fun onFailure(call: Call<WaterMarkModel>, t: Throwable) {
                waterMarkCallback.onFailure("-1", t.message.toString())
            }
        })
    }


    fun getEpisodeToPlay(
        fragmentActivity: FragmentActivity,
        assetID: Long?,
        callBack: CommonApiCallback<RailCommonData>
    ) {
        clientSetupKs()
        // assetID!! throws before any request is queued when the id is null.
        val builder = AssetHistoryService.getNextEpisode(assetID!!).setCompletion { result ->
            if (result.isSuccess && result.results != null) {
                // The single next-episode history entry is wrapped in a one-item list, so the
                // continue-watching query below searches for just that media id.
                val continuewWatchingList: MutableList<AssetHistory> = ArrayList()
                continuewWatchingList.add(result.results)
                val railCommonData = RailCommonData(
                    BaseCategory(),
                    continuewWatchingList as ArrayList<Asset>,
                    1
                )
                // Token refresh and the dummy-rail fallback for this lookup are handled inside
                // getContinueWatchingList.
                getContinueWatchingList(fragmentActivity, 1, railCommonData, continuewWatchingList, callBack)

            } else {
                callBack.onFailure("-1", "No Data")
            }
        }
        val requestQueue = KalturaServices.requestQueue
        requestQueue.queue(builder.build(client))
    }


    /**
     * Each TabNames value is read as "title^key=collectionId"; for example "News^id=42" gives
     * title "News" and collectionId "42".
     */
    fun getSponsorTabData(map: Map<String, MultilingualStringValueArray>): MutableList<SponsoredTabData>? {
        val values: MutableList<MultilingualStringValue> = ArrayList()
        val sponsorTabList: MutableList<SponsoredTabData> = ArrayList()
        val sponsoredTabData = map[
            "TabNames"
        ]
        if (sponsoredTabData != null) values.addAll(sponsoredTabData.objects)
        for (i in values.indices) {
            val tabData = SponsoredTabData()
            var data = values[i].value
            // split always yields at least one piece, so every value produces a tab with a title;
            // a value without "^" gets no collectionId.
            val parts = data.split("^").toTypedArray()
            if (parts.isNotEmpty() && parts[0] != null) {
                tabData.title = parts[0]
            }
            if (parts.size > 1 && parts[1] != null) {
                data = parts[1]
                // Only the piece after the first "=" is used; "id=42=7" gives "42".
                val tag = data.split("=").toTypedArray()
                if (tag.size > 1 && tag[1] != null) {
                    tabData.collectionId = tag[1]
                }

            }
            sponsorTabList.add(tabData)
        }
        // A missing TabNames entry or an empty array returns null, not an empty list.
        if (sponsorTabList.size > 0)
            return sponsorTabList
        else
            return null
    }

}
