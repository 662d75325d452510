package com.dalbenix.sott.ui.home

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.ralrirex.BaseCollection.BaseCategoryModel.BaseCategory
import com.ralrirex.BaseCollection.BaseCategoryServices.BaseCategoryServices
import com.ralrirex.CallBacks.RalrirexCallBacks
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.kaltura.client.Client
import com.kaltura.client.services.AssetService
import com.kaltura.client.types.Asset
import com.kaltura.client.types.ChannelFilter
import com.kaltura.client.types.DynamicOrderBy
import com.kaltura.client.types.FilterPager
import com.kaltura.client.types.ListResponse
import com.kaltura.client.types.SearchAssetFilter
import com.dalbenix.sott.callbacks.CommonApiCallback
import com.dalbenix.sott.database.AccessDatabaseTables
import com.dalbenix.sott.database.dbmodel.EpgChannelAndProgramModel
import com.dalbenix.sott.database.dbmodel.EpgChannelModel
import com.dalbenix.sott.networking.EpgInterface
import com.dalbenix.sott.networking.KalturaServices
import com.dalbenix.sott.networking.RailCommonData
import com.dalbenix.sott.networking.RequestConfig
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.RefreshKalturaToken
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.ApiConstants
import com.dalbenix.sott.utils.constants.SharedPrefConstants
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

object HomeFragmentRepository {

    private lateinit var client: Client

    /**
     * The client is assigned once on first use of this object; every Kaltura request below builds
     * against it, and an unassigned lateinit client would throw at build(client).
     */
    init {
        clientSetupKs()
    }

    // This endPoint for EPG Data(Mini EPG)
    @JvmStatic
    private val epgEndPoint: EpgInterface =
        RequestConfig.getEpgClient("https://cache.frp1.ott.kaltura.com/api_v3/").create(EpgInterface::class.java)


    /**
     * This Method is used to get the Dynamic Widgets of a screen.
     */
    fun getScreenWidgets(
        screenId: String,
        commonApiCallback: CommonApiCallback<List<BaseCategory>>
    ) {

        commonApiCallback.onStart()

        // The service instance is serialized only so it can be logged.
        val jsonString = Gson().toJson(BaseCategoryServices.instance)
        LogUtils.e("TAB_BASE_TV", jsonString)

        BaseCategoryServices.instance.categoryService(screenId, object : RalrirexCallBacks {
            override fun success(status: Boolean, baseCategoryList: List<BaseCategory>) {
                commonApiCallback.onSuccess(baseCategoryList)
            }

            override fun failure(status: Boolean, errorCode: Int, message: String) {
                commonApiCallback.onFailure(errorCode.toString(), message)
            }
        })

    }

    /**
     * This Api will provide the Series asset
     * with the given external id
     */
    fun getSeriesFromEpisode(
        seriesId: String,
        commonApiCallback: CommonApiCallback<RailCommonData>
    ) {
        clientSetupKs()

        commonApiCallback.onStart()

        val searchAssetFilter = SearchAssetFilter()
        val filterPager = FilterPager()

        // Only one match is expected, so only the first page holding a single item is requested.
        filterPager.pageIndex = 1
        filterPager.pageSize = 1

        val mediaTypes =
            SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes

        // The query matches the series media type and the given external id. If the DMS params are
        // absent, the literal text "null" is placed in the query.
        searchAssetFilter.kSql =
            "(and (or asset_type='${mediaTypes?.series}') externalId = '$seriesId')"

        val requestBuilder = AssetService.list(searchAssetFilter, filterPager)
            .setCompletion { response ->
                val assetListResponse = response.results as ListResponse<Asset>?
                if (!response.isSuccess || assetListResponse == null || assetListResponse.objects == null || assetListResponse.objects.size <= 0
                ) {
                    commonApiCallback.onFailure("404", "No Asset")
                    return@setCompletion
                }

                commonApiCallback.onSuccess(
                    RailCommonData(
                        BaseCategory(), assetListResponse.objects as ArrayList<Asset>,
                        assetListResponse.totalCount
                    )
                )
            }

        val requestQueue = KalturaServices.requestQueue
        requestQueue.queue(requestBuilder.build(client))
    }

    fun getAssetsListing(
        type: Int, baseCategory: BaseCategory, fragmentActivity: FragmentActivity,
        commonApiCallback: CommonApiCallback<RailCommonData>, pageIndex: Int
    ) {
        clientSetupKs()

        val channelFilter = ChannelFilter()
        // contentID must be numeric, because toInt() throws NumberFormatException otherwise.
        channelFilter.idEqual = baseCategory.contentID.toInt()

        val filterPager = FilterPager()
        filterPager.pageIndex = pageIndex

        // Type 1 rails load 20 items per page, and all other types load 25.
        if (type == 1) {
            filterPager.pageSize = 20
        } else {
            filterPager.pageSize = 25
        }


        val requestBuilder = AssetService.list(channelFilter, filterPager)
            .setCompletion { response ->
                val assetListResponse = response.results as ListResponse<Asset>?
                if (response.isSuccess) {
                    if (assetListResponse != null && assetListResponse.objects != null && assetListResponse.objects.size > 0
                    ) {
                        commonApiCallback.onSuccess(
                            RailCommonData(
                                baseCategory,
                                assetListResponse.objects as ArrayList<Asset>,
                                assetListResponse.totalCount
                            )
                        )
                    } else {
                        commonApiCallback.onFailure("-1", "No Data")
                    }
                } else if (response.error != null) {
                    val errorMessage = response.error.code

                    // These three error codes are compared case-insensitively and handled by
                    // refreshing the KS. Any other code goes straight to onFailure.
                    if (errorMessage.equals(ApiConstants.KS_EXPIRE, ignoreCase = true) || errorMessage.equals(
                            ApiConstants.HOUSEHOLD_ERROR, ignoreCase = true
                        ) || errorMessage.equals(ApiConstants.KS_INVALID, ignoreCase = true)
                    ) {

                        RefreshKalturaToken.refreshKs(
                            fragmentActivity,
                            object : CommonApiCallback<Boolean> {
                                override fun onStart() {

                                }

                                override fun onSuccess(t: Boolean) {
                                    // The whole request is repeated with the same arguments. If
                                    // the token error comes back again, another refresh is
                                    // started.
                                    getAssetsListing(
                                        type, baseCategory, fragmentActivity, commonApiCallback,
                                        pageIndex
                                    )
                                }

                                override fun onFailure(errorCode: String, message: String) {
                                    // A failed refresh is reported as REFRESH_TOKEN_ERROR with an
                                    // empty message, not the refresh's own error.
                                    commonApiCallback.onFailure(
                                        ApiConstants.REFRESH_TOKEN_ERROR,
                                        ""
                                    )
                                }

                            })
                    } else {
                        commonApiCallback.onFailure(errorMessage, java.lang.String.valueOf(response.error.message))
                    }
                } else {
                    commonApiCallback.onFailure("-1", "No error message")
                }
            }

        val requestQueue = KalturaServices.requestQueue
        requestQueue.queue(requestBuilder.build(client))
    }

    fun getEpgChannelsList(
        context: Context?,
        selectedDate: String?,
        commonApiCallback: CommonApiCallback<java.util.ArrayList<EpgChannelAndProgramModel>>
    ) {

        var isDbValueSaved = false
        val accessDb1 = AccessDatabaseTables()
        val calendar = Calendar.getInstance()
        // Today's date uses the same dd-MM-yyyy form that getCurrentTimeStamp is given for a
        // selected date.
        val dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        val strDate = dateFormat.format(calendar.time)

        val getCurrentTimeStamp = if (selectedDate == null) {
            com.dalbenix.sott.ui.home.HomeFragmentRepository.getCurrentTimeStamp(strDate)
        } else {
            com.dalbenix.sott.ui.home.HomeFragmentRepository.getCurrentTimeStamp(selectedDate)
        }

        // A stored EPG for this day is reported at once with an empty list, and isDbValueSaved
        // becomes true so fetchEpgData will not call onSuccess a second time.
        val isEpgDataExist = accessDb1.isEPGDataExist(context, getCurrentTimeStamp)
        if (isEpgDataExist) {
            println("isDbValueSaved DB $isDbValueSaved")
            isDbValueSaved = true

            commonApiCallback.onSuccess(java.util.ArrayList())
        }

        if (isEpgDataExist) {
            // A past or future date that is already stored never hits the network, and the
            // last-hit time is left unchanged.
            if (selectedDate != null) {
                return
            }

            val thresholdTime =
                SharedPrefHelper.getInstance().dmsResponse?.params?.thresholdToLoadEPG
            val lastEpgHiTimeStamp = SharedPrefHelper.getInstance().lastEpgHitTime

            val pastCalendar = Calendar.getInstance()
            var pastTimeStamp = pastCalendar.timeInMillis

            // This requires a last-hit time to be stored and the threshold to be present in the
            // DMS params, because both are unwrapped with !!.
            pastTimeStamp -= lastEpgHiTimeStamp!!

            // Milliseconds since the last hit become whole minutes, e.g. 900000 ms / 1000 / 60 =
            // 15.
            pastTimeStamp = pastTimeStamp / 1000 / 60

            // Refetch when the threshold has passed, or when the elapsed time is negative because
            // the clock moved back. Otherwise the stored data is kept and nothing is requested.
            if (pastTimeStamp > thresholdTime!! || pastTimeStamp < 0) {

                SharedPrefHelper.getInstance().lastEpgHitTime = pastCalendar.timeInMillis

            } else {
                return
            }
        } else if (selectedDate == null) {
            val calendar2 = Calendar.getInstance()

            SharedPrefHelper.getInstance().lastEpgHitTime = calendar2.timeInMillis
        }

        clientSetupKs()

        val channelFilter = ChannelFilter()
        val orderBy = DynamicOrderBy()
        // Channels are sorted by ChannelNumber ascending, and only the first page of 20 is
        // fetched, so at most 20 channels are stored.
        orderBy.name = "ChannelNumber"
        orderBy.orderBy("META_ASC")
        channelFilter.dynamicOrderBy = orderBy
        val miniEPGCollectionId =
            SharedPrefHelper.getInstance().dmsResponse?.params?.miniEPGCollectionId

        // If the DMS params lack the collection id, idEqual is set to null.
        channelFilter.setIdEqual(miniEPGCollectionId?.toInt())

        val filterPager = FilterPager()
        filterPager.setPageIndex(1)
        filterPager.setPageSize(20)

        val requestBuilder = AssetService.list(channelFilter, filterPager)
            .setCompletion { response ->
                val assetListResponse = response.results as ListResponse<Asset>?
                if (response.isSuccess) {
                    if (assetListResponse != null && assetListResponse.objects != null && assetListResponse.objects.size > 0) {
                        val epgChannelList = ArrayList<EpgChannelModel>()
                        val accessDb = AccessDatabaseTables()
                        for (i in 0 until assetListResponse.objects.size) {
                            val epgChannelModel = EpgChannelModel()
                            epgChannelModel.channelId = "${assetListResponse.objects[i].id}"
                            epgChannelModel.setEpgChannelMetaData(getEpgChannelMetaData(assetListResponse.objects[i]))
                            epgChannelList.add(epgChannelModel)
                        }
                        accessDb.insertEpgChannelInformation(context, epgChannelList)
                        val epgChannelId =
                            com.dalbenix.sott.ui.home.HomeFragmentRepository.getEpgChannelId(
                                assetListResponse.objects
                            )

                        com.dalbenix.sott.ui.home.HomeFragmentRepository.fetchEpgData(
                            context,
                            epgChannelId, selectedDate, isDbValueSaved,
                            object : CommonApiCallback<java.util.ArrayList<EpgChannelAndProgramModel>> {
                                override fun onStart() {

                                }

                                override fun onSuccess(t: java.util.ArrayList<EpgChannelAndProgramModel>) {
                                    commonApiCallback.onSuccess(t)
                                }

                                override fun onFailure(
                                    errorCode: String,
                                    message: String
                                ) {

                                }

                            })
                    } else {
                        println("Result Success with no result")
                    }
                } else if (response.error != null) {
                    val errorMessage = response.error.code
                    if (errorMessage.equals(ApiConstants.KS_EXPIRE, ignoreCase = true) || errorMessage.equals(
                            ApiConstants.HOUSEHOLD_ERROR, ignoreCase = true
                        ) || errorMessage.equals(ApiConstants.KS_INVALID, ignoreCase = true)
                    ) {
                        RefreshKalturaToken.refreshKs(
                            context!!,
                            object : CommonApiCallback<Boolean> {
                                override fun onStart() {

                                }

                                override fun onSuccess(t: Boolean) {
                                    // After a refresh the whole flow restarts, including the cache
                                    // and threshold checks.
                                    com.dalbenix.sott.ui.home.HomeFragmentRepository.getEpgChannelsList(
                                        context,
                                        selectedDate, commonApiCallback
                                    )
                                }

                                override fun onFailure(errorCode: String, message: String) {
                                    commonApiCallback.onFailure(
                                        ApiConstants.REFRESH_TOKEN_ERROR,
                                        ""
                                    )
                                }

                            })
                    } else {
                        commonApiCallback.onFailure(errorMessage, java.lang.String.valueOf(response.error.message))
                    }
                } else {
                    commonApiCallback.onFailure("-1", "No error message")
                }
            }
        val requestQueue = KalturaServices.requestQueue
        requestQueue.queue(requestBuilder.build(client))

    }


    internal fun fetchEpgData(
        context: Context?,
        epgChannelId: String,
        selectedDate: String?,
        isDbValueSaved: Boolean,
        commonApiCallback: CommonApiCallback<java.util.ArrayList<EpgChannelAndProgramModel>>
    ) {
        // The EPG endpoint authenticates with a Bearer KS: the user KS when logged in, the
        // anonymous KS otherwise.
        var ks = if (SharedPrefHelper.getInstance().userLoggedIn) {
            "Bearer " + SharedPrefHelper.getInstance().getAccessToken(SharedPrefConstants.USER_KS)
        } else {
            "Bearer " + SharedPrefHelper.getInstance().anonymousKs
        }
        val accessDb1 = AccessDatabaseTables()

        val calendar = Calendar.getInstance()
        val dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        val strDate = dateFormat.format(calendar.time)

        var getCurrentTimeStamp = if (selectedDate == null) {
            com.dalbenix.sott.ui.home.HomeFragmentRepository.getCurrentTimeStamp(strDate)
        } else {
            com.dalbenix.sott.ui.home.HomeFragmentRepository.getCurrentTimeStamp(selectedDate)
        }

        val thirtyMinFromNow = Calendar.getInstance()
        val oneHour = 1
        val twoHourFromNow = Calendar.getInstance()

        // The query window runs from the start of the previous hour to the start of the hour two
        // hours ahead. For example, at 14:37 it is 13:00 to 16:00. Calendar is lenient, so at
        // 00:xx the start rolls back to 23:00 of the previous day.
        thirtyMinFromNow[Calendar.HOUR_OF_DAY] = thirtyMinFromNow[Calendar.HOUR_OF_DAY] - oneHour

        thirtyMinFromNow[Calendar.MINUTE] = 0
        thirtyMinFromNow[Calendar.SECOND] = 0
        thirtyMinFromNow[Calendar.MILLISECOND] = 0

        twoHourFromNow[Calendar.HOUR_OF_DAY] = twoHourFromNow[Calendar.HOUR_OF_DAY] + oneHour + oneHour
        twoHourFromNow[Calendar.MINUTE] = 0
        twoHourFromNow[Calendar.SECOND] = 0
        twoHourFromNow[Calendar.MILLISECOND] = 0

        // Both window bounds are stored as epoch seconds.
        var startTimeStamp = thirtyMinFromNow.time.time / 1000

        var endTimeStamp = twoHourFromNow.time.time / 1000

        println("getCurrentTimeStamp $getCurrentTimeStamp")

        val epgProgramModel =
            accessDb1.getETagByTimeStampInformation(context, getCurrentTimeStamp)

        // When nothing is stored for this day, an empty ETag is sent.
        val eTag = if (epgProgramModel?.eTag != null) epgProgramModel.eTag else ""

        // This is the zone offset in minutes without daylight saving, e.g. UTC+2 gives 120.
        val timeOffset = TimeZone.getDefault().rawOffset / (60 * 1000)


        // A non-positive day timestamp sends no request and calls neither callback.
        if (getCurrentTimeStamp > 0) {

            epgEndPoint.getEpgData(
                ks,
                eTag,
                "$getCurrentTimeStamp",
                "all",
                epgChannelId,
                "1",
                "400",
                timeOffset
            ).enqueue(
                object : Callback<JsonObject> {
                    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                        // Only a successful response with a body is written, together with its
                        // ETag, under the day timestamp. In every other case the result below
                        // comes from rows already stored.
                        if (response.isSuccessful && response.body() != null) {
                            accessDb1.insertEpgProgramInformation(
                                context, response.body(), response.headers()["ETag"] ?: "", getCurrentTimeStamp
                            )
                        }
                        // Skipped when cached data was already reported, so the caller receives at
                        // most one onSuccess.
                        if (!isDbValueSaved) {
                            commonApiCallback.onSuccess(
                                accessDb1.getEpgChannelAndProgramInformation(
                                    context, epgChannelId, startTimeStamp, endTimeStamp
                                )
                            )
                        }
                    }

                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                        commonApiCallback.onFailure("-1", t.message.toString())
                    }
                }
            )

        }
    }



}
