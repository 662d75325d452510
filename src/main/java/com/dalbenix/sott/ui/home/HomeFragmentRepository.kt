/*
 * Builds and sends Kaltura OTT requests for home-screen rails, EPG schedules, search, seasons and
 * episodes, bookmarks, watch-list entries and continue-watching, and hands each outcome to a
 * CommonApiCallback. Nearly every public call first runs clientSetupKs, which replaces the shared
 * client with one that carries the current endpoint and session from SharedPrefHelper. It then
 * builds a filter and a pager, attaches a completion lambda and queues the built request on the
 * KalturaServices queue. Completions turn a non-empty list into RailCommonData and an empty list
 * into a "-1" failure. In most methods the codes KS_EXPIRE, HOUSEHOLD_ERROR and KS_INVALID lead to
 * RefreshKalturaToken.refreshKs, followed by a fresh call of the same method with the same
 * arguments. The EPG paths instead use a Retrofit EpgInterface and the AccessDatabaseTables store,
 * keyed by a day's GMT midnight in seconds, with an ETag and a last-fetch time kept in shared
 * preferences.
 */
package com.dalbenix.sott.ui.home

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.dalbenix.sott.R
import com.dalbenix.sott.callbacks.CommonApiCallback
import com.dalbenix.sott.database.AccessDatabaseTables
import com.dalbenix.sott.database.dbmodel.AssetHistoryModel
import com.dalbenix.sott.database.dbmodel.EpgChannelAndProgramModel
import com.dalbenix.sott.database.dbmodel.EpgChannelModel
import com.dalbenix.sott.models.SponsoredTabData
import com.dalbenix.sott.models.WaterMark.WaterMarkModel
import com.dalbenix.sott.models.dms.MediaTypes
import com.dalbenix.sott.models.epg.EpgChannelImages
import com.dalbenix.sott.models.epg.EpgChannelsModel
import com.dalbenix.sott.models.epg.EpgProgramsModel
import com.dalbenix.sott.networking.APIInterface
import com.dalbenix.sott.networking.EpgInterface
import com.dalbenix.sott.networking.KalturaServices
import com.dalbenix.sott.networking.RailCommonData
import com.dalbenix.sott.networking.RequestConfig
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.AppUtils
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.RefreshKalturaToken
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.ApiConstants
import com.dalbenix.sott.utils.constants.SharedPrefConstants
import com.dalbenix.sott.utils.enums.SearchType
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.kaltura.client.Client
import com.kaltura.client.Configuration
import com.kaltura.client.enums.AssetReferenceType
import com.kaltura.client.enums.MetaTagOrderBy
import com.kaltura.client.enums.WatchStatus
import com.kaltura.client.services.AssetHistoryService
import com.kaltura.client.services.AssetService
import com.kaltura.client.services.BookmarkService
import com.kaltura.client.services.PersonalListService
import com.kaltura.client.services.ProductPriceService
import com.kaltura.client.services.UserAssetRuleService
import com.kaltura.client.types.Asset
import com.kaltura.client.types.AssetGroupBy
import com.kaltura.client.types.AssetHistory
import com.kaltura.client.types.AssetHistoryFilter
import com.kaltura.client.types.AssetHistorySuppressFilter
import com.kaltura.client.types.AssetMetaOrTagGroupBy
import com.kaltura.client.types.BaseResponseProfile
import com.kaltura.client.types.Bookmark
import com.kaltura.client.types.BookmarkFilter
import com.kaltura.client.types.ChannelFilter
import com.kaltura.client.types.DetachedResponseProfile
import com.kaltura.client.types.DoubleValue
import com.kaltura.client.types.DynamicOrderBy
import com.kaltura.client.types.FilterPager
import com.kaltura.client.types.ListResponse
import com.kaltura.client.types.MediaAsset
import com.kaltura.client.types.MediaImage
import com.kaltura.client.types.MultilingualStringValue
import com.kaltura.client.types.MultilingualStringValueArray
import com.kaltura.client.types.OnDemandResponseProfile
import com.kaltura.client.types.PersonalList
import com.kaltura.client.types.PersonalListFilter
import com.kaltura.client.types.ProductPrice
import com.kaltura.client.types.ProductPriceFilter
import com.kaltura.client.types.RelatedFilter
import com.kaltura.client.types.SearchAssetFilter
import com.kaltura.client.types.SearchAssetListFilter
import com.kaltura.client.types.UserAssetRule
import com.kaltura.client.types.UserAssetRuleFilter
import com.kaltura.client.utils.response.base.Response
import com.ralrirex.BaseCollection.BaseCategoryModel.BaseCategory
import com.ralrirex.BaseCollection.BaseCategoryServices.BaseCategoryServices
import com.ralrirex.CallBacks.RalrirexCallBacks
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import retrofit2.Call
import retrofit2.Callback
import kotlin.jvm.internal.Ref

/**
 * A single shared instance, created on first access. Its init block runs before epgEndPoint is
 * assigned, so client already exists before any method can be called.
 */
object HomeFragmentRepository {

    /**
     * Kaltura client used to build the requests
     */
    private lateinit var client: Client

    /**
     * Runs clientSetupKs once when the object is created. That method dereferences the stored DMS
     * response with !!, so touching this object before a DMS response is saved in SharedPrefHelper
     * throws during initialization, and later accesses to the object fail as well.
     */
    init {
        clientSetupKs()
    }

    // This endPoint for EPG Data(Mini EPG)
    @JvmStatic
    private val epgEndPoint: EpgInterface =
        RequestConfig.getEpgClient(System.getProperty("tv.epg.url", "https://cache.frp1.ott.kaltura.com/api_v3/")!!).create(EpgInterface::class.java)


    /**
     * This Method is used to get the Dynamic Widgets of a screen.
     */
    fun getScreenWidgets(
        screenId: String,
        commonApiCallback: CommonApiCallback<List<BaseCategory>>
    ) {

        // onStart fires before the service call so the caller can show progress. The outcome is
        // then reported through HomeFragmentRepositoryScreenWidgetsCallback, which is built around
        // the same callback.
        commonApiCallback.onStart()

        // The service instance is serialized to JSON so it can be written to the log under
        // TAB_BASE_TV. Nothing else reads jsonString.
        val jsonString = Gson().toJson(BaseCategoryServices.instance)
        LogUtils.e("TAB_BASE_TV", jsonString)

        // The screen id goes straight to BaseCategoryServices. Nothing on this path is built
        // against client, and this method does not call clientSetupKs.
        BaseCategoryServices.instance.categoryService(screenId, HomeFragmentRepositoryScreenWidgetsCallback(commonApiCallback))

    }

    /**
     * This Api will provide the Series asset
     * with the given external id
     */
    fun getSeriesFromEpisode(
        seriesId: String,
        commonApiCallback: CommonApiCallback<RailCommonData>
    ) {
        // Rebuilds client so that the request below carries the most recently saved session, for
        // instance after a login or a token refresh.
        clientSetupKs()

        commonApiCallback.onStart()

        val searchAssetFilter = SearchAssetFilter()
        val filterPager = FilterPager()

        // Page 1 with a page size of 1: only the first matching series is wanted, although
        // totalCount in the response still counts every match.
        filterPager.pageIndex = 1
        filterPager.pageSize = 1

        // mediaTypes is null when no DMS response or params are stored. The template below then
        // writes the text null as the asset type.
        val mediaTypes =
            SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes

        // Worked example: with mediaTypes.series = 5 and seriesId = S1, the filter becomes (and
        // (or asset_type='5') externalId = 'S1'). That matches assets of the series type whose
        // external id equals the given one.
        searchAssetFilter.kSql =
            "(and (or asset_type='${mediaTypes?.series}') externalId = '$seriesId')"

        // The completion runs when the queued request returns. results is cast to a nullable
        // ListResponse, so a missing body reaches the null check below instead of failing in the
        // cast.
        val requestBuilder = AssetService.list(searchAssetFilter, filterPager)
            .setCompletion { response ->
                val assetListResponse = response.results as ListResponse<Asset>?
                if (!response.isSuccess || assetListResponse == null || assetListResponse.objects == null || assetListResponse.objects.size <= 0
                ) {
                    // A failed response, a null body and an empty list all produce code 404 with
                    // the message No Asset.
                    commonApiCallback.onFailure("404", "No Asset")
                    return@setCompletion
                }

                // The series is returned inside a rail built with an empty BaseCategory, because
                // this call has no widget of its own. The list is the server's list cast to
                // ArrayList, and the count is the server's totalCount.
                commonApiCallback.onSuccess(
                    RailCommonData(
                        BaseCategory(), assetListResponse.objects as ArrayList<Asset>,
                        assetListResponse.totalCount
                    )
                )
            }

        // The request is built against the client created at the top of this method and handed to
        // the shared Kaltura request queue. The queue runs the completion above once the response
        // arrives.
        val requestQueue = KalturaServices.getRequestQueue()
        requestQueue.queue(requestBuilder.build(client))
    }

    /**
     * Loads one page of the Kaltura channel whose id is baseCategory.contentID.
     * contentID!!.toInt() runs before any request is made, so a null or non-numeric id throws to
     * the caller instead of reaching the callback.
     */
    fun getAssetsListing(
        type: Int, baseCategory: BaseCategory, fragmentActivity: FragmentActivity,
        commonApiCallback: CommonApiCallback<RailCommonData>, pageIndex: Int
    ) {
        clientSetupKs()

        val channelFilter = ChannelFilter()
        channelFilter.idEqual = baseCategory.contentID!!.toInt()

        val filterPager = FilterPager()
        filterPager.pageIndex = pageIndex

        // A type of 1 asks for 20 assets per page; any other value asks for 25. pageIndex is
        // passed through unchanged and counts from 1, like the fixed first pages used elsewhere in
        // this object.
        if (type == 1) {
            filterPager.pageSize = 20
        } else {
            filterPager.pageSize = 25
        }


        // The completion has three outcomes. A non-empty page becomes RailCommonData for this
        // widget, a session error leads to a refresh and a retry, and any other result becomes a
        // failure.
        val requestBuilder = AssetService.list(channelFilter, filterPager)
            .setCompletion { response ->
                val assetListResponse = response.results as ListResponse<Asset>?
                if (response.isSuccess) {
                    if (assetListResponse != null && assetListResponse.objects != null && assetListResponse.objects.size > 0
                    ) {
                        // The page keeps the caller's baseCategory, together with the server's
                        // totalCount, which paging can compare against.
                        commonApiCallback.onSuccess(
                            RailCommonData(
                                baseCategory,
                                assetListResponse.objects as ArrayList<Asset>,
                                assetListResponse.totalCount
                            )
                        )
                    } else {
                        // A successful response with no assets is reported as -1 No Data. An empty
                        // channel therefore looks the same as a page past the end of the listing.
                        commonApiCallback.onFailure("-1", "No Data")
                    }
                } else if (response.error != null) {
                    // The Kaltura error code string is what gets matched. The comparisons below
                    // ignore case.
                    val errorMessage = response.error.code

                    // These three codes are handled as a stale or unusable session. ApiConstants
                    // holds their actual values.
                    if (errorMessage.equals(ApiConstants.KS_EXPIRE, ignoreCase = true) || errorMessage.equals(
                            ApiConstants.HOUSEHOLD_ERROR, ignoreCase = true
                        ) || errorMessage.equals(ApiConstants.KS_INVALID, ignoreCase = true)
                    ) {

                        // The refresh runs asynchronously. On success the whole method runs again
                        // with the same arguments, which calls clientSetupKs again and so picks up
                        // the new session. Another session error would start another refresh in
                        // the same way.
                        RefreshKalturaToken.refreshKs(
                            fragmentActivity,
                            object : CommonApiCallback<Boolean> {
                                override fun onStart() {

                                }

                                override fun onSuccess(t: Boolean) {
                                    getAssetsListing(
                                        type, baseCategory, fragmentActivity, commonApiCallback,
                                        pageIndex
                                    )
                                }

                                override fun onFailure(errorCode: String, message: String) {
                                    // When the refresh itself fails, the caller sees
                                    // REFRESH_TOKEN_ERROR with an empty message, not the listing's
                                    // own error code.
                                    commonApiCallback.onFailure(
                                        ApiConstants.REFRESH_TOKEN_ERROR,
                                        ""
                                    )
                                }

                            })
                    } else {
                        // Any other error passes the server's code and message through.
                        // String.valueOf turns a null message into the text null.
                        commonApiCallback.onFailure(errorMessage, java.lang.String.valueOf(response.error.message))
                    }
                } else {
                    // The response has neither success nor an error object, so a fixed -1 failure
                    // is sent.
                    commonApiCallback.onFailure("-1", "No error message")
                }
            }

        val requestQueue = KalturaServices.getRequestQueue()
        requestQueue.queue(requestBuilder.build(client))
    }

    /**
     * Loads the mini EPG for one day. A day that is already stored is answered from the local
     * database at once. Otherwise, and for today once the refresh threshold has passed, the
     * channels of the mini EPG collection are fetched and stored, then used to request the
     * programs through fetchEpgData. selectedDate uses the dd-MM-yyyy form, and null means today.
     */
    fun getEpgChannelsList(
        context: Context?,
        selectedDate: String?,
        commonApiCallback: CommonApiCallback<java.util.ArrayList<EpgChannelAndProgramModel>>
    ) {

        // Set to true once the database already holds this day. It is handed to fetchEpgData, so
        // the later callback can tell that onSuccess already ran once for this call.
        var isDbValueSaved = false
        val accessDb1 = AccessDatabaseTables()
        val calendar = Calendar.getInstance()
        // Today's date is formatted in the same dd-MM-yyyy pattern that getCurrentTimeStamp
        // parses, so it can stand wherever selectedDate would.
        val dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        val strDate = dateFormat.format(calendar.time)

        // Both branches reduce the day to GMT midnight in epoch seconds. For example, the day one
        // day after the epoch gives 86400. This number is the key for the database lookups and for
        // the EPG request.
        val getCurrentTimeStamp = if (selectedDate == null) {
            com.dalbenix.sott.ui.home.HomeFragmentRepository.getCurrentTimeStamp(strDate)
        } else {
            com.dalbenix.sott.ui.home.HomeFragmentRepository.getCurrentTimeStamp(selectedDate)
        }

        // context!! throws here when the caller passes null, before any callback is invoked.
        val isEpgDataExist = accessDb1.isEPGDataExist(context!!, getCurrentTimeStamp)
        // A stored day is reported at once with an empty list. The schedule itself stays in the
        // database, and no program data travels through this callback.
        if (isEpgDataExist) {
            println("isDbValueSaved DB $isDbValueSaved")
            isDbValueSaved = true

            commonApiCallback.onSuccess(java.util.ArrayList())
        }

        // For a day other than today, stored data is final and no network request is made. Only
        // today's schedule is refreshed, and only when the throttle below allows it.
        if (isEpgDataExist) {
            if (selectedDate != null) {
                return
            }

            // thresholdToLoadEPG is in minutes and lastEpgHitTime is in epoch milliseconds. Both
            // are read with !! below, so a missing value throws.
            val thresholdTime =
                SharedPrefHelper.getInstance().dmsResponse?.params?.thresholdToLoadEPG
            val lastEpgHiTimeStamp = SharedPrefHelper.getInstance().lastEpgHitTime

            val pastCalendar = Calendar.getInstance()
            var pastTimeStamp = pastCalendar.timeInMillis

            // Elapsed time since the last fetch: the current milliseconds minus the stored hit
            // time. The next line divides by 1000 and by 60 to get whole minutes.
            pastTimeStamp -= lastEpgHiTimeStamp!!

            pastTimeStamp = pastTimeStamp / 1000 / 60

            // Worked example: a last hit 7,200,000 ms ago gives 120 minutes. With a threshold of
            // 60, the schedule is fetched again and the hit time is reset to now; with 30 minutes
            // elapsed, the method returns instead. A negative value means the stored time lies in
            // the future, for example after a clock change, and that also forces a fetch.
            if (pastTimeStamp > thresholdTime!! || pastTimeStamp < 0) {

                // The new hit time is stored before the request is sent. Calls made within the
                // threshold after this point skip the network, whatever this fetch returns.
                SharedPrefHelper.getInstance().lastEpgHitTime = pastCalendar.timeInMillis

            } else {
                // Within the threshold, the cached answer already sent is the only result, and no
                // further callback follows.
                return
            }
        } else if (selectedDate == null) {
            // Nothing is stored for today yet, so the fetch always runs and its start time is
            // recorded for the throttle. For other days that are not stored, the saved hit time is
            // left alone.
            val calendar2 = Calendar.getInstance()

            SharedPrefHelper.getInstance().lastEpgHitTime = calendar2.timeInMillis
        }

        // The session is set up only after the cache checks, because the early returns above send
        // no request.
        clientSetupKs()

        val channelFilter = ChannelFilter()
        // Channels are sorted by the ChannelNumber meta in ascending order, so the response lists
        // them in channel-number order.
        val orderBy = DynamicOrderBy()
        orderBy.name = "ChannelNumber"
        orderBy.orderBy("META_ASC")
        channelFilter.dynamicOrderBy = orderBy
        // The collection id comes from the DMS params. When it is missing, idEqual is set to null;
        // when it is not numeric, toInt throws before the request.
        val miniEPGCollectionId =
            SharedPrefHelper.getInstance().dmsResponse?.params?.miniEPGCollectionId

        channelFilter.setIdEqual(miniEPGCollectionId?.toInt())

        // Only the first 20 channels are read. Channels past that are neither stored nor included
        // in the program request.
        val filterPager = FilterPager()
        filterPager.setPageIndex(1)
        filterPager.setPageSize(20)

        val requestBuilder = AssetService.list(channelFilter, filterPager)
            .setCompletion { response ->
                val assetListResponse = response.results as ListResponse<Asset>?
                if (response.isSuccess) {
                    if (assetListResponse != null && assetListResponse.objects != null && assetListResponse.objects.size > 0) {
                        // Each channel is stored with its id as text and a JSON summary built by
                        // getEpgChannelMetaData.
                        val epgChannelList = ArrayList<EpgChannelModel>()
                        val accessDb = AccessDatabaseTables()
                        for (i in 0 until assetListResponse.objects.size) {
                            val epgChannelModel = EpgChannelModel()
                            epgChannelModel.channelId = "${assetListResponse.objects[i].id}"
                            epgChannelModel.setEpgChannelMetaData(getEpgChannelMetaData(assetListResponse.objects[i]))
                            epgChannelList.add(epgChannelModel)
                        }
                        // Channels are saved before the program request, so the database has
                        // channel rows even if the program fetch then fails.
                        accessDb.insertEpgChannelInformation(context!!, epgChannelList)
                        // The channel ids are joined with commas in list order; for example, ids
                        // 11, 12 and 13 become 11,12,13.
                        val epgChannelId =
                            com.dalbenix.sott.ui.home.HomeFragmentRepository.getEpgChannelId(
                                assetListResponse.objects
                            )

                        // Programs for the same day are fetched next, with the date and the cache
                        // flag passed on. The inner callback only forwards the result or the
                        // failure to the caller.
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
                                    commonApiCallback.onFailure(errorCode, message)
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
                        // On a session error the token is refreshed. On success the whole method
                        // runs again, including the cache and throttle checks at its start.
                        RefreshKalturaToken.refreshKs(
                            context!!,
                            object : CommonApiCallback<Boolean> {
                                override fun onStart() {

                                }

                                override fun onSuccess(t: Boolean) {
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
        val requestQueue = KalturaServices.getRequestQueue()
        requestQueue.queue(requestBuilder.build(client))

    }


    /**
     * Requests the programs of the given channels for one day from the EPG endpoint. Besides the
     * day key, it works out a time window around now and looks up the ETag stored for the day. All
     * of these go to HomeFragmentRepositoryFetchEpgDataCallback, which receives the outcome.
     */
    internal fun fetchEpgData(
        context: Context?,
        epgChannelId: String,
        selectedDate: String?,
        isDbValueSaved: Boolean,
        commonApiCallback: CommonApiCallback<java.util.ArrayList<EpgChannelAndProgramModel>>
    ) {
        // The EPG service gets a bearer header: the logged-in user's KS when a user is logged in,
        // otherwise the anonymous KS.
        var ks = if (SharedPrefHelper.getInstance().userLoggedIn) {
            "Bearer " + SharedPrefHelper.getInstance().getAccessToken(SharedPrefConstants.USER_KS)
        } else {
            "Bearer " + SharedPrefHelper.getInstance().anonymousKs
        }
        val accessDb1 = AccessDatabaseTables()

        val calendar = Calendar.getInstance()
        val dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        val strDate = dateFormat.format(calendar.time)

        // The same day key as in getEpgChannelsList: GMT midnight, in seconds, of selectedDate or
        // of today.
        var getCurrentTimeStamp = if (selectedDate == null) {
            com.dalbenix.sott.ui.home.HomeFragmentRepository.getCurrentTimeStamp(strDate)
        } else {
            com.dalbenix.sott.ui.home.HomeFragmentRepository.getCurrentTimeStamp(selectedDate)
        }

        // Two calendars frame a window around now. One is moved back one hour and the other ahead
        // two hours, and both are cut to the start of their hour.
        val thirtyMinFromNow = Calendar.getInstance()
        val oneHour = 1
        val twoHourFromNow = Calendar.getInstance()

        // Calendar is lenient by default, so at 00:xx the hour becomes -1 and rolls back to 23:00
        // of the previous day.
        thirtyMinFromNow[Calendar.HOUR_OF_DAY] = thirtyMinFromNow[Calendar.HOUR_OF_DAY] - oneHour

        // Worked example at 14:37 local time: this calendar ends at 13:00:00.000 and the other at
        // 16:00:00.000.
        thirtyMinFromNow[Calendar.MINUTE] = 0
        thirtyMinFromNow[Calendar.SECOND] = 0
        thirtyMinFromNow[Calendar.MILLISECOND] = 0

        // At 22:xx or 23:xx the hour becomes 24 or 25 and rolls over into the next day, again
        // through lenient Calendar handling.
        twoHourFromNow[Calendar.HOUR_OF_DAY] = twoHourFromNow[Calendar.HOUR_OF_DAY] + oneHour + oneHour
        twoHourFromNow[Calendar.MINUTE] = 0
        twoHourFromNow[Calendar.SECOND] = 0
        twoHourFromNow[Calendar.MILLISECOND] = 0

        // Both edges of the window are converted from epoch milliseconds to seconds, the same unit
        // as the day key.
        var startTimeStamp = thirtyMinFromNow.time.time / 1000

        var endTimeStamp = twoHourFromNow.time.time / 1000

        println("getCurrentTimeStamp $getCurrentTimeStamp")

        // The ETag stored for this day, if any, is sent with the request. When nothing is stored,
        // an empty string is sent.
        val epgProgramModel =
            accessDb1.getETagByTimeStampInformation(context!!, getCurrentTimeStamp)

        val eTag = if (epgProgramModel?.eTag != null) epgProgramModel.eTag else ""

        // rawOffset is in milliseconds and ignores daylight saving. Dividing by 60,000 gives
        // minutes, so a zone at GMT+5:30 sends 330 and one at GMT-3 sends -180.
        val timeOffset = TimeZone.getDefault().rawOffset / (60 * 1000)


        // Only positive day keys lead to a request.
        if (getCurrentTimeStamp > 0) {

            // The arguments, in order: the bearer KS, the ETag, the day key, the value all, the
            // comma-separated channel ids, page 1, page size 400 and the zone offset in minutes.
            // The window edges and the day string go only to the callback.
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
                HomeFragmentRepositoryFetchEpgDataCallback(
                    accessDb1, context, isDbValueSaved, Ref.LongRef().apply { element = getCurrentTimeStamp },
                    Ref.LongRef().apply { element = startTimeStamp }, Ref.LongRef().apply { element = endTimeStamp },
                    commonApiCallback, epgChannelId, selectedDate ?: strDate
                )
            )

        }
    }





    /**
     * Builds the channel summary stored with each channel row: id, create and end dates, name,
     * images and, when present, the channel number, serialized with Gson. A null asset gives an
     * empty string.
     */
    private fun getEpgChannelMetaData(asset: Asset?): String {

        asset?.let {
            val item = EpgChannelsModel(it.id)
            item.createDate = it.createDate.toLong()
            item.endDate = it.endDate.toLong()
            item.name = it.name
            val imagesList = it.images
            item.epgChannelImagesArrayList = getEpgChannelImage(imagesList)
            // ChannelNumber is read only when it is a DoubleValue. Any other meta class throws
            // ClassCastException, which the empty catch swallows, leaving channelNumber at its
            // default. For example, 7.0 rounds to 7 and 7.5 rounds to 8.
            try {
                if (asset.metas.get("ChannelNumber") != null) {
                    val doubleValue = asset.metas.get("ChannelNumber") as DoubleValue
                    item.channelNumber = Math.round(doubleValue.value).toInt()

                }
            } catch (e: java.lang.Exception) {
            }
            // Gson writes the model's fields by reflection, so changing the fields of
            // EpgChannelsModel changes the JSON stored for each channel.
            return Gson().toJson(item)
        } ?: kotlin.run {
            return ""
        }
    }

    /**
     * Copies each Kaltura MediaImage into an EpgChannelImages entry, keeping the input order. An
     * empty input list gives an empty result.
     */
    private fun getEpgChannelImage(imagesList: List<MediaImage>): ArrayList<EpgChannelImages> {
        val epgChannelImagesList = ArrayList<EpgChannelImages>()
        if (imagesList.isEmpty()) return epgChannelImagesList
        imagesList.forEach {
            val item = EpgChannelImages(it.id)
            item.ratio = it.ratio
            item.url = it.url
            item.imageTypeId = it.imageTypeId.toLong()
            item.imageTypeName = it.imageTypeName
            item.isDefault = it.isDefault
            epgChannelImagesList.add(item)
        }
        return epgChannelImagesList
    }


    /**
     * Joins the asset ids with commas in list order, with no trailing comma. An empty list gives
     * an empty string, and a single asset gives just its id.
     */
    private fun getEpgChannelId(assetList: List<Asset>): String {
        var epgChannelIds = ""
        if (assetList.isEmpty()) return epgChannelIds
        assetList.forEach {
            epgChannelIds = if (epgChannelIds.isEmpty())
                it.id.toString()
            else
                epgChannelIds + "," + it.id.toString()
        }
        return epgChannelIds
    }


    /**
     * Returns GMT midnight of a dd-MM-yyyy day in epoch seconds. The time 00:00:00 is appended so
     * the text matches the full pattern.
     */
    private fun getCurrentTimeStamp(todayDate: String): Long {
        val sdf =
            SimpleDateFormat(
                "dd-MM-yyyy HH:mm:ss",
                Locale.getDefault()
            )
        // Fixing the zone to GMT gives the same key for a day on every device. With the device
        // zone, the same day would give keys that differ by the zone offset.
        sdf.timeZone = TimeZone.getTimeZone("GMT")
        // SimpleDateFormat.parse throws ParseException on text it cannot parse, so a malformed
        // date fails here rather than falling back to 0.
        val mDate = sdf.parse("$todayDate 00:00:00")
        // The parsed time is in milliseconds and is divided down to seconds; 86,400,000 ms, for
        // example, becomes 86400.
        return (mDate?.time ?: 0) / 1000
    }

    /**
     * Turns the EPG JSON array into EpgProgramsModel objects in array order. Only crid and
     * description are optional. Every other field read below must be present, because get on a
     * missing key returns null and the following asLong, asString or asBoolean then throws. A null
     * element gives an empty list, and an element that is not an array throws.
     */
    internal fun getEpgProgramMetaData(jsonElement: JsonElement?)
            : ArrayList<EpgProgramsModel> {
        println("jsonElement $jsonElement")
        if (jsonElement == null) return ArrayList<EpgProgramsModel>()
        val jsonArray = jsonElement.asJsonArray

        val epgProgramList = ArrayList<EpgProgramsModel>()
        val cal = Calendar.getInstance()
        cal.timeZone = TimeZone.getDefault()

        val timeOffset = (cal.timeZone.rawOffset / 1000)
        for (i in 0 until jsonArray.size()) {
            val jsonElement = jsonArray.get(i)
            // Each item must be a JSON object; asJsonObject throws on anything else.
            val jsonObject = jsonElement.asJsonObject
            val id = jsonObject.get("id").asLong
            val epgProgram = EpgProgramsModel(id)
            epgProgram.epgChannelId = jsonObject.get("epgChannelId").asLong

            epgProgram.epgId = jsonObject.get("epgId").asString
            epgProgram.linearAssetId = jsonObject.get("linearAssetId").asLong
            // A missing crid, and below it a missing description, is stored as an empty string. A
            // JSON null value is not caught by this check: get returns JsonNull for it, and
            // asString then throws.
            if (jsonObject.get("crid") != null) {
                epgProgram.crid = jsonObject.get("crid").asString
            } else {
                epgProgram.crid = ""
            }
            epgProgram.name = jsonObject.get("name").asString

            if (jsonObject.get("description") != null) {
                epgProgram.description = jsonObject.get("description").asString
            } else {
                epgProgram.description = ""
            }

            epgProgram.enableCdvr = jsonObject.get("enableCdvr").asBoolean
            epgProgram.enableCatchUp = jsonObject.get("enableCatchUp").asBoolean
            epgProgram.enableStartOver = jsonObject.get("enableStartOver").asBoolean
            epgProgram.enableTrickPlay = jsonObject.get("enableTrickPlay").asBoolean

            // Program dates are kept as delivered by the API
            val dateOffset = 0L
            epgProgram.startDate = jsonObject.get("startDate").asLong - dateOffset
            epgProgram.endDate = jsonObject.get("endDate").asLong - dateOffset
            epgProgram.createDate = jsonObject.get("createDate").asLong - dateOffset
            epgProgram.updateDate = jsonObject.get("updateDate").asLong - dateOffset

            // The whole program object is kept as JSON text, so fields not copied above remain
            // available in metadata.
            epgProgram.metadata = jsonObject.toString()

            // images must be present and must be an array. When it is empty,
            // epgProgramImagesArrayList is not assigned and keeps the model's default. Each image
            // needs an id and a url.
            val imagesElement = jsonObject.get("images")
            val imagesArray = imagesElement.asJsonArray
            if (imagesArray.size() > 0) {
                val epgImagesList = ArrayList<EpgChannelImages>()
                for (j in 0 until imagesArray.size()) {
                    val imgJsonArray = imagesArray.get(j)
                    val imgJsonObject = imgJsonArray.asJsonObject
                    val epgChannelImage = EpgChannelImages(imgJsonObject.get("id").asString)
                    epgChannelImage.url = imgJsonObject.get("url").asString
                    epgImagesList.add(epgChannelImage)
                }
                epgProgram.epgProgramImagesArrayList = epgImagesList
            }
            epgProgramList.add(epgProgram)
        }
        return epgProgramList
    }


    /**
     * Public entry point for fetching a day whose key is already known. It swaps the order of the
     * channel ids and the timestamp and wraps the Boolean callback before calling
     * fetchEpgDataForOtherDay.
     */
    fun getEpgChannelsForOtherDay(
        context: Context?,
        timeStamp: Long,
        channelIds: String, commonApiCallback: CommonApiCallback<Boolean>
    ) {
        fetchEpgDataForOtherDay(context, channelIds, timeStamp, HomeFragmentRepositoryGetEpgChannelsForOtherDayCallback(commonApiCallback))
    }

    /**
     * Sends the same request as fetchEpgData, but the caller supplies the day key directly and no
     * time window is computed. The outcome goes to
     * HomeFragmentRepositoryFetchEpgDataForOtherDayCallback, together with the key and the channel
     * ids.
     */
    internal fun fetchEpgDataForOtherDay(
        context: Context?,
        epgChannelId: String, timeStamp: Long,
        commonApiCallback: CommonApiCallback<Boolean>
    ) {
        // The bearer header is built the same way as in fetchEpgData.
        val kS: String = if (SharedPrefHelper.getInstance().userLoggedIn) {
            "Bearer " + SharedPrefHelper.getInstance()
                .getAccessToken(SharedPrefConstants.USER_KS)
        } else {
            "Bearer " + SharedPrefHelper.getInstance().anonymousKs
        }
        val accessDatabaseTables = AccessDatabaseTables()
        // The ETag stored for this day key, or an empty string when none is stored. context!!
        // throws when the context is null.
        val epgProgramModel =
            accessDatabaseTables.getETagByTimeStampInformation(context!!, timeStamp)
        val ETagHeader =
            if (epgProgramModel != null && epgProgramModel.eTag != null) epgProgramModel.eTag else ""

        // The zone offset in minutes, without daylight saving, as in fetchEpgData.
        var offset: Int = TimeZone.getDefault().rawOffset / (1000 * 60)
        // Day keys of 0 or less send no request.
        if(timeStamp > 0){
            val epgcall = epgEndPoint.getEpgData(kS, ETagHeader.toString(), timeStamp.toString(), "all", epgChannelId, "1", "400", offset)
            val callback = HomeFragmentRepositoryFetchEpgDataForOtherDayCallback(accessDatabaseTables, context, commonApiCallback, timeStamp, epgChannelId)
            epgcall.enqueue(callback)
        }


    }


    // Fetch sponsored data for a channel
    fun getSponsoredData(
        fragmentActivity: FragmentActivity,
        asset: Asset, channelId: String,
        commonApiCallback: CommonApiCallback<RailCommonData>
    ) {
        // Lists the programs of one Kaltura channel: the channel filter plus a kSql that keeps
        // only EPG assets.
        clientSetupKs()
        val filter = ChannelFilter()
        // A single-clause or, so only assets of type epg pass.
        val sql = "(or  asset_type = 'epg'   )"
        filter.kSql = sql
        // channelId.toInt() throws NumberFormatException before the request when the id is not
        // numeric.
        filter.idEqual = channelId.toInt()

        val pager = FilterPager()
        pager.pageIndex = 1
        // Up to 50 programs from the first page; the rest of the channel is not loaded.
        pager.pageSize = 50

        val requestBuilder =
            AssetService.list(filter, pager)
                .setCompletion { response ->

                    if (response.isSuccess) {
                        // Success is reported only when the list exists and holds at least one
                        // asset; otherwise the result is -1 No Data.
                        if (response.results != null && (response.results as ListResponse).objects != null && (response.results as ListResponse).objects.size > 0) {
                            commonApiCallback.onSuccess(
                                RailCommonData(
                                    BaseCategory(), (response.results as ListResponse).objects as ArrayList<Asset>,
                                    (response.results as ListResponse).totalCount
                                )
                            )
                        } else
                            commonApiCallback.onFailure("-1", "No Data")
                    } else if (response.error != null) {
                        val errorCode = response.error.code
                        if (errorCode.equals(
                                ApiConstants.KS_EXPIRE,
                                true
                            ) || errorCode.equals(
                                ApiConstants.HOUSEHOLD_ERROR,
                                true
                            ) || errorCode.equals(ApiConstants.KS_INVALID, true)
                        ) {
                            // refresh token and again make call for API
                            RefreshKalturaToken.refreshKs(fragmentActivity, object :
                                CommonApiCallback<Boolean> {

                                // After a successful refresh, the retry repeats the whole call
                                // with the same channel, including clientSetupKs.
                                override fun onSuccess(t: Boolean) {
                                    getSponsoredData(fragmentActivity, asset, channelId, commonApiCallback)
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

                                override fun onStart() {}
                            })
                        } else {
                            commonApiCallback.onFailure(
                                errorCode,
                                response.error.message.toString()
                            )
                        }
                    } else {
                        commonApiCallback.onFailure("-1", "No error message")
                    }
                }
        KalturaServices.getRequestQueue().queue(requestBuilder.build(client))
    }

    //To get trending listing for kaltura it is based on media type and views
    fun getTrendingListing(
        fragmentActivity: FragmentActivity,
        baseCategory: BaseCategory,
        commonApiCallback: CommonApiCallback<RailCommonData>,
        pageIndex: Int, mediaType: String
    ) {
        // Ranks assets of the given media types by views, optionally narrowed by a genre query
        // derived from the widget's customGenre and customGenreRule.
        clientSetupKs()
        val filter = SearchAssetFilter()
        filter.typeIn = mediaType

        var filterString = ""
        // Three cases: a genre and a rule give splitGenre(genre, rule), a genre alone gives
        // splitGenre(genre, empty rule), and no genre gives no query.
        filterString = if (baseCategory.customGenre != null && baseCategory.customGenre!!.isNotEmpty()) {
            if (baseCategory.customGenreRule != null && baseCategory.customGenreRule!!.isNotEmpty()) {
                AppCommonMethod.splitGenre(
                    baseCategory.customGenre.toString(),
                    baseCategory.customGenreRule.toString()
                )
            } else {
                AppCommonMethod.splitGenre(baseCategory.customGenre.toString(), "")
            }
        } else {
            ""
        }
        // kSql stays unset when the genre query is empty, so only the type filter and the sort
        // order apply.
        if (!filterString.equals("", ignoreCase = true)) {
            filter.kSql = filterString
        }
        // VIEWS_DESC puts the most-viewed assets first.
        filter.orderBy = "VIEWS_DESC"

        val pager = FilterPager()
        pager.pageIndex = pageIndex
        // Pages of 20, with pageIndex passed through for paging.
        pager.pageSize = 20


        val requestBuilder =
            AssetService.list(filter, pager)
                .setCompletion { response ->

                    try {
                        if (response.isSuccess) {
                            if (response.results != null && (response.results as ListResponse).objects != null && (response.results as ListResponse).objects.size > 0) {
                                commonApiCallback.onSuccess(
                                    RailCommonData(
                                        baseCategory, (response.results as ListResponse).objects as ArrayList<Asset>,
                                        (response.results as ListResponse).totalCount
                                    )
                                )
                            } else
                                commonApiCallback.onFailure("-1", "No Data")
                        } else if (response.error != null) {
                            val errorCode = response.error.code
                            if (errorCode.equals(
                                    ApiConstants.KS_EXPIRE,
                                    true
                                ) || errorCode.equals(
                                    ApiConstants.HOUSEHOLD_ERROR,
                                    true
                                ) || errorCode.equals(ApiConstants.KS_INVALID, true)
                            ) {
                                // refresh token and again make call for API
                                RefreshKalturaToken.refreshKs(fragmentActivity, object :
                                    CommonApiCallback<Boolean> {

                                    override fun onSuccess(t: Boolean) {
                                        // The retry runs with the same page and media type after
                                        // the refresh.
                                        getTrendingListing(fragmentActivity, baseCategory, commonApiCallback, pageIndex,mediaType)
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

                                    override fun onStart() {}
                                })
                            } else {
                                commonApiCallback.onFailure(
                                    errorCode,
                                    response.error.message.toString()
                                )
                            }
                        } else {
                            commonApiCallback.onFailure("-1", "No error message")
                        }
                    } catch (e: Exception) {
                        commonApiCallback.onFailure("-1", "No error message")
                    }
                }
        KalturaServices.getRequestQueue().queue(requestBuilder.build(client))
    }


    // To get the assets related to the given asset
    fun getRelatedAsset(
        assetId: String, mediaType: String, baseCategory: BaseCategory,
        commonApiCallback: CommonApiCallback<RailCommonData>,
        pageIndex: Int
    ) {
        // Fetches assets related to assetId through Kaltura's RelatedFilter, 18 per page, and
        // leaves the response handling to handleRelatedAssetResponse.
        clientSetupKs()
        val filter = RelatedFilter()
        // assetId.toInt() throws before the request for non-numeric ids.
        filter.idEqual = assetId.toInt()

        val filterString = ""

        if (!filterString.equals("", ignoreCase = true)) {
            filter.kSql = filterString
        }
        val pager = FilterPager()
        pager.pageIndex = pageIndex
        pager.pageSize = 18


        // The completion only forwards the response to handleRelatedAssetResponse, together with
        // the widget and the callback.
        val requestBuilder = AssetService.list(filter, pager)
            .setCompletion { response -> handleRelatedAssetResponse(baseCategory, commonApiCallback, response) }
        KalturaServices.getRequestQueue().queue(requestBuilder.build(client))
    }


    /**
     * this is for get rails
     */
    private fun handleRelatedAssetResponse(
            baseCategory: BaseCategory,
            commonApiCallback: CommonApiCallback<RailCommonData>, response: Response<*>
    ) {
        // Maps a list response to a rail for the widget. A non-empty list goes to onSuccess, an
        // empty or missing list becomes -1 No Data, and exceptions become -1 No error message.
        try {
            if (response.isSuccess) {
                if (response.results != null && (response.results as ListResponse<*>?)!!.objects != null && (response.results as ListResponse<*>?)!!.objects.size > 0) {
                    commonApiCallback.onSuccess(RailCommonData(baseCategory, (response.results as ListResponse<*>).objects as ArrayList<Asset>, (response.results as ListResponse<*>).totalCount))
                } else commonApiCallback.onFailure("-1", "No Data")
            } else if (response.error != null) {
                val errStatusCode = response.error.code
                // Only codes other than KS_EXPIRE, HOUSEHOLD_ERROR and KS_INVALID reach the
                // callback from this branch, and this handler has no refresh step.
                if (!errStatusCode.equals(ApiConstants.KS_EXPIRE, ignoreCase = true)
                        && !errStatusCode.equals(ApiConstants.HOUSEHOLD_ERROR, ignoreCase = true)
                        && !errStatusCode.equals(ApiConstants.KS_INVALID, ignoreCase = true)) {
                    commonApiCallback.onFailure(errStatusCode, response.error.message.toString())
                }
            } else commonApiCallback.onFailure("-1", "No error message")
        } catch (ex: Exception) {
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
        // Finds the trailer and highlight assets of a parent: assets of either media type whose
        // ParentRefId matches refId under the ~ operator, 50 per page.
        clientSetupKs()
        val searchAssetFilter = SearchAssetFilter()

        // Both media type ids come from the DMS params. toInt throws for non-numeric text, and a
        // missing value becomes null, which the query then contains as text.
        var value = SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.trailer?.toInt()
        LogUtils.e("VALUE", value.toString())
        var highlight = SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.highlight?.toInt()
        LogUtils.e("VALUE", highlight.toString())

        // Worked example: trailer 3, highlight 4 and refId R9 give (and (and (or asset_type='3'
        // asset_type='4') ParentRefId ~'R9') ).
        val searchKeyword = "(and (and (or asset_type='$value' asset_type='$highlight') ParentRefId ~'$refId') )"
        if (!searchKeyword.equals("", ignoreCase = true)) {
            searchAssetFilter.kSql = searchKeyword
        }
        val pager = FilterPager()
        pager.pageIndex = pageIndex
        pager.pageSize = 50
        val request = AssetService.list(searchAssetFilter, pager)
                .setCompletion { response ->
                    try {
                        if (response.isSuccess) {
                            if (response.results != null && (response.results as ListResponse<*>?)!!.objects != null && (response.results as ListResponse<*>?)!!.objects.size > 0) {
                                commonApiCallback.onSuccess(RailCommonData(baseCategory, (response.results as ListResponse<*>).objects as ArrayList<Asset>, (response.results as ListResponse<*>).totalCount))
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
        // Two requests run in sequence. First the linear media asset named by customLinearAssetId
        // is fetched; then its external id selects the programs for the rail through
        // callLiveEPGDRailListing.
        clientSetupKs()
        val request = AssetService.get(baseCategory.customLinearAssetId, AssetReferenceType.MEDIA)
                .setCompletion { response ->
                    if (response.isSuccess) {
                        try {
                            // The result must be a MediaAsset. Any other class throws
                            // ClassCastException, and the catch reports -1 No error message.
                            val asset = response.results as Asset
                            val externalId = (asset as MediaAsset).externalIds
                            val customDays = baseCategory.customDays
                            // customDays!! and toInt throw inside the try when the value is
                            // missing or not a number, which gives the same failure.
                            val days = customDays!!.toInt()
                            // startDate is the string 0, and endDate is what
                            // AppCommonMethod.getNextDateTimeStamp returns for days + 1, so
                            // customDays 2 asks it for 3. pageIndex becomes the page number of the
                            // program listing.
                            callLiveEPGDRailListing(baseCategory, externalId, "0", AppCommonMethod.getNextDateTimeStamp(days + 1), pageIndex, commonApiCallback)
                        } catch (ex: Exception) {
                            commonApiCallback.onFailure("-1", "No error message")
                        }
                    } else if (response.error != null) {
                        val errStatusCode = response.error.code
                        // Here the test runs the other way round. Non-session errors go to
                        // onFailure, while the three session codes take the else branch with a
                        // refresh and a retry.
                        if (!errStatusCode.equals(ApiConstants.KS_EXPIRE, ignoreCase = true)
                                && !errStatusCode.equals(ApiConstants.HOUSEHOLD_ERROR, ignoreCase = true)
                                && !errStatusCode.equals(ApiConstants.KS_INVALID, ignoreCase = true)
                        ) {
                            commonApiCallback.onFailure(errStatusCode, response.error.message.toString())
                        } else {
                            RefreshKalturaToken.refreshKs(fragmentActivity, object : CommonApiCallback<Boolean> {
                                override fun onSuccess(t: Boolean) {
                                    getLiveRailEpgListing(fragmentActivity, baseCategory, commonApiCallback, pageIndex)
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
     * its get linear asset from program
     *
     * @param fragmentActivity
     * @param assetId
     * @param commonApiCallback
     */
    fun getLinearFromProgram(fragmentActivity: FragmentActivity, assetId: String, commonApiCallback: CommonApiCallback<Asset>) {
        // Fetches one asset by id as a MEDIA reference and returns it unchanged. Session errors
        // trigger a refresh and a new call.
        clientSetupKs()
        val request = AssetService.get(assetId, AssetReferenceType.MEDIA)
                .setCompletion { response ->
                    if (response.isSuccess) {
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
        // Fetches one asset by id with the given reference type. Every error is passed on with its
        // code and message, and no refresh is attempted.
        clientSetupKs()
        val request = AssetService.get(assetId, assetReferenceType)
                .setCompletion { response ->
                    if (response.isSuccess) {
                        val asset = response.results as Asset
                        commonApiCallback.onSuccess(asset)
                    } else if (response.error != null) {
                        val errStatusCode = response.error.code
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
        // Lists the programs of one EPG channel in start order: the program matched by the "now"
        // clause plus those starting between startDate and endDate. Results come 20 per page, with
        // counter as the page index.
        clientSetupKs()
        val searchAssetFilter = SearchAssetFilter()
        searchAssetFilter.kSql = forEPGRail(externalId, startDate, endDate)
        // typeIn is set to 0 and the query comes from forEPGRail.
        searchAssetFilter.typeIn("0")
        // START_DATE_ASC returns the programs in broadcast order.
        searchAssetFilter.orderBy = "START_DATE_ASC"
        val pager = FilterPager()
        pager.pageIndex = counter
        pager.pageSize = 20
        val request = AssetService.list(searchAssetFilter, pager)
                .setCompletion { response ->
                    try {
                        if (response.isSuccess) {
                            // A null list and an empty list both give -1 No Data.
                            if (response.results != null && response.results.objects != null) {
                                if (response.results.objects.size > 0) {
                                    commonApiCallback.onSuccess(RailCommonData(baseCategory, (response.results as ListResponse<*>).objects as ArrayList<Asset>, (response.results as ListResponse<*>).totalCount))
                                } else commonApiCallback.onFailure("-1", "No Data")
                            } else commonApiCallback.onFailure("-1", "No Data")
                        } else if (response.error != null) {
                            val errStatusCode = response.error.code
                            // Session codes get no callback from this handler; other codes pass
                            // their code and message on.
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
        // Two clauses joined by or. The first matches the channel's programs with start before 0
        // and end after 0, the same test getMiniEpgData uses for the running program. The second
        // matches programs of the channel that start at or after startDate and before endDate.
        // Example: E1, 0 and 500 give (or (and epg_channel_id='E1' start_date<'0'
        // end_date>'0')(and epg_channel_id='E1' start_date>='0' start_date<'500')).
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
        // sortedWith is stable, so entries with equal order keep their input order.
        return model.sortedWith(HomeFragmentRepositoryThenByComparator(HomeFragmentRepositoryBaseCategoryComparator())).toMutableList()
    }
    // Builds the Kaltura asset queries for listings, EPG and search
    // and delivers the results to a callback.


    private fun clientSetupKs() {
        // Rebuilds the shared client from scratch. dmsResponse!! throws when no DMS response is
        // stored, both here and during object creation.
        val dmsResponseModel = SharedPrefHelper.getInstance().dmsResponse!!

        val config = Configuration()
        // Connect timeout in milliseconds, which is 30 seconds.
        config.setConnectTimeout(30000)
        // The REST gateway from the DMS params is used when present. Otherwise the endpoint comes
        // from the tv.ott.url system property, with a built-in default when that property is
        // unset.
        if (dmsResponseModel.params?.gateways?.restGW != null) {
            config.setEndpoint(dmsResponseModel.params?.gateways?.restGW)
        } else {
            config.setEndpoint(System.getProperty("tv.ott.url", "https://api.frp1.ott.kaltura.com/"))
        }
        // Every call replaces the shared client, so the next request built anywhere in this object
        // uses the newest endpoint and session.
        client = Client(config)
        // Responses are requested in English.
        client.setLanguage("en")

        // The logged-in user's KS is used while the user is logged in; otherwise the anonymous KS
        // is used.
        if (SharedPrefHelper.getInstance().userLoggedIn)
            client.ks = SharedPrefHelper.getInstance().getAccessToken(SharedPrefConstants.USER_KS)
        else
            client.ks = SharedPrefHelper.getInstance().anonymousKs
    }

    /**
     * Lists up to 100 assets whose media type is in filterGenre, which is used directly as typeIn.
     * Results go out in a rail with an empty BaseCategory.
     */
    fun getFliterListing(
        fragmentActivity: FragmentActivity,
        filterGenre: String,
        commonApiCallback: CommonApiCallback<RailCommonData>
    ) {
        clientSetupKs()

        val searchAssetFilter = SearchAssetFilter()
        searchAssetFilter.typeIn = filterGenre

        val pager = FilterPager().apply {
            pageIndex = 1
            // One page of 100; assets beyond that are not loaded.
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
                            commonApiCallback.onFailure("-1", "No Data")
                        }
                    } else {
                        if (response.error != null) {
                            // Each of the three session codes has its own branch, all with the
                            // same refresh and retry. Any other code is reported as -1 No Data,
                            // and the server code is dropped.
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
                                    // Unknown error codes are collapsed into -1 No Data.
                                    commonApiCallback.onFailure("-1", "No Data")
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    commonApiCallback.onFailure("-1", "No Data")
                }
            }
        KalturaServices.getRequestQueue().queue(listRequestBuilder.build(client))
    }

    /**
     * Returns programs of one EPG channel that match start_date < startTime and end_date >=
     * endTime, sorted by start. Worked example: startTime 2000 and endTime 1000 select each
     * program that starts before 2000 and ends at or after 1000, which is every program
     * overlapping that span. Only the first 50 are returned.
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
        pager.pageSize = 50

        // The caller's values are inserted as given, inside single quotes.
        val epgString =
            "(and epg_channel_id='" + channelId + "' start_date<'" + startTime + "' end_date>='" + endTime + "')"

        searchAssetFilter.orderBy = "START_DATE_ASC"
        searchAssetFilter.kSql = epgString
        // typeIn is the program media type from the DMS params, or null when that value is
        // missing.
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
                            // The same three-branch refresh as in getFliterListing. Each retry
                            // reuses the channel and both time bounds.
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
        KalturaServices.getRequestQueue().queue(listRequestBuilder.build(client))
    }

    /**
     * Mini EPG lookups for one linear channel, chosen by state: 0 gives the program on air, 1
     * gives programs starting at or after endTime, and -1 gives programs ending at or before
     * startTime, newest first. Any other state keeps the overlap query, here on linear_media_id,
     * with no sort order set.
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
        // Up to 25 programs per call.
        pager.pageSize = 25

        var epgString =
            "(and linear_media_id='" + channelId + "' start_date<'" + startTime + "' end_date>='" + endTime + "')"

        if (state == 0) {
            //getting current running program
            searchAssetFilter.orderBy = "START_DATE_ASC"
            // State 0 ignores startTime and endTime and compares both dates with 0.
            epgString =
                "(and linear_media_id='" + channelId + "' start_date<'0' end_date>='0')"
        } else if (state == 1) {
            //getting upcoming programs
            searchAssetFilter.orderBy = "START_DATE_ASC"
            // Upcoming programs must also have asset_type epg and auto_fill true. For example,
            // endTime 900 gives start_date>='900'.
            epgString =
                "(and linear_media_id='" + channelId + "' start_date>='" + endTime + "' asset_type='epg' auto_fill= true)"
        }
        else if (state == -1) { //getting earlier programs, newest first
            // Descending start order puts the most recent earlier program first.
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
                            // The retry after a refresh passes the same state, so the same kind of
                            // query is sent again.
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
        KalturaServices.getRequestQueue().queue(listRequestBuilder.build(client))
    }

    /**
     * Makes text usable inside a single-quoted KSQL value. Backslashes are doubled first, and then
     * each quote gets a backslash in front. The order matters: escaping quotes first would double
     * the backslash just added. For example, it's becomes it\'s, and a\b becomes a\\b.
     */
    private fun escapeKsql(value: String): String {
        return value.replace("\\", "\\\\").replace("'", "\\'")
    }

    /**
     * Type-ahead search for assets whose name starts with the escaped text (the ^= operator).
     * Results are sorted by name and limited to 50, across six media types from the DMS params.
     */
    fun autoCompleteHit(
        fragmentActivity: FragmentActivity,
        searchString: String,
        commonApiCallback: CommonApiCallback<RailCommonData>
    ) {

        clientSetupKs()

        //kSql
        val metasString = "(and name^='" + escapeKsql(searchString) + "')"

        val pageSize = 50
        val pageIndex = 1
        val pager = FilterPager()
        pager.pageIndex = pageIndex
        pager.pageSize = pageSize

        val videoFilterRequest =
            SearchAssetFilter()
        // The user's text reaches the query only through escapeKsql, so a quote in it cannot end
        // the quoted value early.
        videoFilterRequest.kSql = metasString
        // NAME_ASC lists the suggestions alphabetically.
        videoFilterRequest.orderBy("NAME_ASC")
        // The six type ids are joined with commas in a fixed order. A missing one appears as the
        // text null, as in 1,2,null,4,5,6, and the combined string then goes through
        // AppUtils.checkTypeInVal.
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
        KalturaServices.getRequestQueue().queue(requestBuilder.build(client))

    }

    // Search and season lookups against the Kaltura asset service, with the response handling they share.


    private fun autoCompleteHitResult(
        commonApiCallback: CommonApiCallback<RailCommonData>,
        fragmentActivity: FragmentActivity,
        searchString: String,
        result: Response<*>
    ) {
        // Applies the same outcome mapping as autoCompleteHit's completion, in reusable form. A
        // non-empty list becomes a rail, session codes refresh and retry autoCompleteHit, and
        // other errors or exceptions become -1 No Data.
        try {
            if (result.isSuccess) {
                if (result.results != null && (result.results as ListResponse<*>).objects != null && (result.results as ListResponse<*>).objects.size > 0) {
                    commonApiCallback.onSuccess(
                        RailCommonData(
                            BaseCategory(),
                            (result.results as ListResponse<*>).objects as ArrayList<Asset>,
                            (result.results as ListResponse<*>).totalCount
                        )
                    )
                } else {
                    commonApiCallback.onFailure("-1", "No Data")
                }
            } else {
                if (result.error != null) {
                    val errorCode = result.error.code

                    if (errorCode.equals(ApiConstants.KS_EXPIRE, ignoreCase = true) || errorCode.equals(ApiConstants.HOUSEHOLD_ERROR, ignoreCase = true)
                        || errorCode.equals(ApiConstants.KS_INVALID, ignoreCase = true)
                    ) {
                        RefreshKalturaToken.refreshKs(fragmentActivity, object : CommonApiCallback<Boolean> {
                            override fun onSuccess(t: Boolean) {
                                autoCompleteHit(fragmentActivity, searchString, commonApiCallback)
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

    /**
     * Full-text search. It builds a kSql that matches the escaped term in the name and several
     * metas, limited to the given media types, and also matches EPG programs that have started.
     * The sort order follows searchParam, and results come in pages of 20.
     */
    fun searchString(
        fragmentActivity: FragmentActivity,
        searchString: String,
        mediaType: String,
        searchParam: SearchType,
        pageIndex: Int,
        commonApiCallback: CommonApiCallback<RailCommonData>
    ) {
        clientSetupKs()
        // The search text, with quotes escaped, is inserted into every clause, inside single quotes.
        val term = escapeKsql(searchString)
        // The clauses sit side by side with no spaces between them; for example, the term tom
        // gives (or
        // name*'tom'name~'tom'director*'tom'Keywords*'tom'Genre*'tom'SubGenre*'tom'Actors*'tom').
        val termQuery = "(or name*'$term'name~'$term'director*'$term'Keywords*'$term'Genre*'$term'SubGenre*'" +
                "$term'Actors*'$term')"
        // mediaType is a comma list, and each entry becomes one asset_type clause. For example,
        // 1,2 gives asset_type='1' asset_type='2' inside an or.
        val mediaTypesArray = mediaType.split(",")
        var assetTypes = ""

        for (i in mediaTypesArray.indices) {
            assetTypes += " asset_type='" + mediaTypesArray[i] + "'"
        }
        var search = "(and asset_type='$mediaType' $termQuery)"
        if (assetTypes.isNotEmpty()) {
            search = "(and (or $assetTypes) $termQuery)"
        }
        // EPG programs with start_date before 0 that match the term are added with an outer or, so
        // the results mix media assets and programs.
        val epgQuery = "(and asset_type='epg' start_date <'0' $termQuery)"
        search = "(or $search $epgQuery)"

        // When the requested type equals the collection type, the whole query must also match
        // IsSponsored='1'.
        if (mediaType == SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.collection) { //collection
            search = "( (and IsSponsored='1' $search))"
        }
        val pager = FilterPager()
        pager.pageIndex = pageIndex
        pager.pageSize = 20
        val searchFilter = SearchAssetFilter()
        searchFilter.kSql = search
        // A to Z sorts by name, popular by views and newest by start date; any other SearchType
        // falls back to relevance.
        searchFilter.orderBy = when (searchParam) {
            SearchType.SORT_A_Z -> {
                "NAME_ASC"
            }
            SearchType.SORT_POPULAR -> {
                "VIEWS_DESC"
            }
            SearchType.SORT_NEWEST -> {
                "START_DATE_DESC"
            }
            else -> {
                "RELEVANCY_DESC"
            }
        }
        val requestBuilder = AssetService.list(searchFilter, pager).setCompletion { result ->

            try {
                if (result.isSuccess) {
                    if (result.results != null && (result.results as ListResponse<*>).objects != null && (result.results as ListResponse<*>).objects.size > 0) {
                        // Debug log under the tag testsearch; it does not affect the result.
                        Log.d("testsearch", "searchString: success")
                        commonApiCallback.onSuccess(
                            RailCommonData(
                                BaseCategory(),
                                (result.results as ListResponse<*>).objects as ArrayList<Asset>,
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
        KalturaServices.getRequestQueue().queue(requestBuilder.build(client))
    }

    /**
     * Lists the episodes of a series, grouped by the SeasonNumber meta and sorted by it in
     * ascending order.
     */
    fun getSeasons(
        fragmentActivity: FragmentActivity,
        seriesId: String,
        commonApiCallback: CommonApiCallback<RailCommonData>
    ) {
        clientSetupKs()
        val searchAssetFilter = SearchAssetFilter()
        val orderBy = DynamicOrderBy()
        orderBy.name = "SeasonNumber"
        orderBy.orderBy("META_ASC")
        searchAssetFilter.dynamicOrderBy = orderBy
        // Example: seriesId 77 gives (and SeriesId='77'), with the value inserted as given.
        searchAssetFilter.kSql = "(and SeriesId='$seriesId')"

        val assetGroupBy = java.util.ArrayList<AssetGroupBy>()
        val assetMetaOrTagGroupBy = AssetMetaOrTagGroupBy()
        // A single group-by entry on the SeasonNumber meta.
        assetMetaOrTagGroupBy.value = "SeasonNumber"
        assetGroupBy.add(assetMetaOrTagGroupBy)

        searchAssetFilter.groupBy = assetGroupBy

        // A response profile that limits each returned asset to objectType, name, id, metas and
        // tags.
        val responseProfile = OnDemandResponseProfile()
        responseProfile.retrievedProperties = "objectType,name,id,metas,tags"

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
                                (result.results as ListResponse<*>).objects as java.util.ArrayList<Asset>,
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
        // Attached before build(client) below, so the request carries the profile.
        requestBuilder.setResponseProfile(responseProfile)
        KalturaServices.getRequestQueue().queue(requestBuilder.build(client))
    }

    /**
     * Lists the season assets of a series by SeriesId, sorted ascending by the meta named in
     * ApiConstants.TITLE_SORT_NAME. No pager is given, so the server's default paging applies.
     */
    fun getSeasonsWithTitleShortName(
        fragmentActivity: FragmentActivity,
        externalId: String,
        commonApiCallback: CommonApiCallback<RailCommonData>
    ) {
        clientSetupKs()

        val searchAssetFilter = SearchAssetFilter()
        // A bare condition, not wrapped in (and ...).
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
                                (result.results as ListResponse<*>).objects as java.util.ArrayList<Asset>,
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

        KalturaServices.getRequestQueue().queue(requestBuilder.build(client))
    }



    /**
     * Lists the episodes of a series, 20 per page, sorted ascending by the meta named in sortType.
     * A seasonNumber of -1 means every season, and seasonNumber.toInt() throws before the request
     * when the value is not a number.
     */
    fun getEpisodes(fragmentActivity: FragmentActivity, seriesId: String, seasonNumber: String, pageIndex: Int, commonApiCallback: CommonApiCallback<RailCommonData>, sortType: String) {
        clientSetupKs()
        val dynamicOrderBy = DynamicOrderBy()
        val searchAssetFilter = SearchAssetFilter()
        // Example: seriesId S5 with season 2 gives (and SeriesID='S5' SeasonNumber='2'); season -1
        // gives (and SeriesID='S5').
        searchAssetFilter.kSql = if (seasonNumber.toInt() != -1) "(and SeriesID='$seriesId' SeasonNumber='$seasonNumber')" else "(and SeriesID='$seriesId')"
        searchAssetFilter.typeIn = SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.episode
        // The episode type id is passed through AppUtils.checkTypeInVal before use.
        searchAssetFilter.typeIn = AppUtils.checkTypeInVal(searchAssetFilter.typeIn)
        dynamicOrderBy.name = sortType
        dynamicOrderBy.orderBy("META_ASC")
        searchAssetFilter.dynamicOrderBy = dynamicOrderBy
        val filterPager = FilterPager()
        filterPager.pageIndex = pageIndex
        filterPager.pageSize = 20
        val requestBuilder = AssetService.list(searchAssetFilter, filterPager).setCompletion { response ->
            try {
                if (response.isSuccess) {
                    if (response.results != null && (response.results as ListResponse<*>).objects != null && (response.results as ListResponse<*>).objects.size > 0) {
                        // The cast to ArrayList<Asset> checks only the list class, not its
                        // elements. A list of another class throws ClassCastException, which the
                        // surrounding catch turns into "No Data".
                        commonApiCallback.onSuccess(RailCommonData(BaseCategory(), (response.results as ListResponse<*>).objects as ArrayList<Asset>, (response.results as ListResponse<*>).totalCount))
                    } else {
                        commonApiCallback.onFailure("-1", "No Data")
                    }
                } else if (response.error != null) {
                    val errorCode = response.error.code
                    if (errorCode.equals(ApiConstants.KS_EXPIRE, true) || errorCode.equals(ApiConstants.HOUSEHOLD_ERROR, true) || errorCode.equals(ApiConstants.KS_INVALID, true)) {
                        RefreshKalturaToken.refreshKs(fragmentActivity, object : CommonApiCallback<Boolean> {
                            override fun onSuccess(data: Boolean) {
                                getEpisodes(fragmentActivity, seriesId, seasonNumber, pageIndex, commonApiCallback, sortType)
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
        KalturaServices.getRequestQueue().queue(requestBuilder.build(client))
    }

    /**
     * Lists the episodes whose ParentRefId equals externalId, 20 per page.
     */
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
                        commonApiCallback.onSuccess(RailCommonData(BaseCategory(), (response.results as ListResponse<*>).objects as ArrayList<Asset>, (response.results as ListResponse<*>).totalCount))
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
        KalturaServices.getRequestQueue().queue(requestBuilder.build(client))
    }

    /**
     * Fetches the user asset rules for one asset, with assetTypeEqual 1, and returns the rule list
     * as the server gives it. A response whose list is null is reported as -1 No Blocking.
     */
    fun getAssetRules(fragmentActivity: FragmentActivity, assetId: Long, commonApiCallback: CommonApiCallback<List<UserAssetRule>>) {
        clientSetupKs()
        val userAssetRuleFilter = UserAssetRuleFilter()
        userAssetRuleFilter.assetIdEqual = assetId
        userAssetRuleFilter.assetTypeEqual = 1
        val requestBuilder = UserAssetRuleService.list(userAssetRuleFilter)
                .setCompletion {
                    // A null response, a non-session error and a failure without an error object
                    // are all reported as 500 Error.
                    if (it != null) {
                        if (it.isSuccess) {
                            if (it.results != null) {
                                if ((it.results as ListResponse<*>).objects != null) {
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
        KalturaServices.getRequestQueue().queue(requestBuilder.build(client))
    }

    /**
     * Fetches prices for the file id or ids given in fileIdIn, calling onStart first. Result
     * mapping and refresh work as in getAssetRules.
     */
    fun getProductPrice(fragmentActivity: FragmentActivity, fileId: String, commonApiCallback: CommonApiCallback<List<ProductPrice>>) {
        clientSetupKs()
        val productPriceFilter = ProductPriceFilter()
        productPriceFilter.fileIdIn = fileId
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
        KalturaServices.getRequestQueue().queue(requestBuilder.build(client))
    }

    /**
     * Lists assets of mediaType whose ParentRefId matches externalId under the ~ operator, sorted
     * by the TITLE_SORT_NAME meta, 20 per page. A null externalId is written into the query as the
     * text null.
     */
    fun getParentRefData(fragmentActivity: FragmentActivity, externalId: String?, mediaType: String, pageIndex: Int, commonApiCallback: CommonApiCallback<RailCommonData>) {
        clientSetupKs()
        val searchAssetFilter = SearchAssetFilter()
        // Example: type 4 and externalId P2 give (and asset_type='4' ParentRefId ~ 'P2').
        searchAssetFilter.kSql = "(and asset_type='$mediaType' ParentRefId ~ '$externalId')"
        val dynamicOrderBy = DynamicOrderBy()
        dynamicOrderBy.name = ApiConstants.TITLE_SORT_NAME
        dynamicOrderBy.orderBy("META_ASC")
        searchAssetFilter.dynamicOrderBy = dynamicOrderBy
        val filterPager = FilterPager()
        filterPager.pageIndex = pageIndex
        filterPager.pageSize = 20
        val requestBuilder = AssetService.list(searchAssetFilter, filterPager).setCompletion { response ->
            try {
                if (response.isSuccess) {
                    if (response.results != null && (response.results as ListResponse<*>).objects != null && (response.results as ListResponse<*>).objects.size > 0) {
                        commonApiCallback.onSuccess(RailCommonData(BaseCategory(), (response.results as ListResponse<*>).objects as ArrayList<Asset>, (response.results as ListResponse<*>).totalCount))
                    } else {
                        commonApiCallback.onFailure("-1", "No Data")
                    }
                } else {
                    // The inner try catches the NullPointerException raised when error is null, so
                    // that case also ends in -1 No Data.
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
        KalturaServices.getRequestQueue().queue(requestBuilder.build(client))
    }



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
        // Applies the same mapping as the completion in getParentRefData. It takes that method's
        // arguments so a retry can call getParentRefData again.
        try {
            if (response.isSuccess) {
                if (response.results != null && (response.results as ListResponse<*>).objects != null && (response.results as ListResponse<*>).objects.size > 0) {
                    commonApiCallback.onSuccess(RailCommonData(BaseCategory(), (response.results as ListResponse<*>).objects as ArrayList<Asset>, (response.results as ListResponse<*>).totalCount))
                } else {
                    commonApiCallback.onFailure("-1", "No Data")
                }
            } else {
                if (response.error != null) {
                    val errorCode = response.error.code
                    if (errorCode.equals(ApiConstants.KS_EXPIRE, ignoreCase = true) || errorCode.equals(ApiConstants.HOUSEHOLD_ERROR, ignoreCase = true) || errorCode.equals(ApiConstants.KS_INVALID, ignoreCase = true)) {
                        RefreshKalturaToken.refreshKs(fragmentActivity, object : CommonApiCallback<Boolean> {
                            override fun onSuccess(aBoolean: Boolean) {
                                getParentRefData(fragmentActivity, externalId, mediaType, pageIndex, commonApiCallback)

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
        // Builds the watch list in two steps. This call lists the user's personal-list entries of
        // partner list type 1, 40 per page, and getWatchListData then fetches the assets those
        // entries point to.
        clientSetupKs()
        val personalListFilter = PersonalListFilter()
        personalListFilter.partnerListTypeIn("1")
        val pager = FilterPager()
        pager.pageIndex = pageIndex
        pager.pageSize = 40
        val listBuilder: PersonalListService.ListPersonalListBuilder = PersonalListService.list(personalListFilter, pager)
        listBuilder.setCompletion { response ->
            try {
                if (response.isSuccess) {
                    // This rail holds the personal-list entries in its Asset-typed list through an
                    // unchecked cast. getWatchListData uses only its screenWidget.
                    val railCommonData = RailCommonData(baseCategory, (response.results as ListResponse<*>).objects as ArrayList<Asset>, (response.results as ListResponse<*>).totalCount)
                    getWatchListData(fragmentActivity, pageIndex, railCommonData, (response.results as ListResponse<PersonalList>).objects, commonApiCallback)

                } else {
                    if (response.error != null) {
                        val errorCode = response.error.code
                        if (errorCode.equals(ApiConstants.KS_EXPIRE, ignoreCase = true) || errorCode.equals(ApiConstants.HOUSEHOLD_ERROR, ignoreCase = true) || errorCode.equals(ApiConstants.KS_INVALID, ignoreCase = true)) {

                            RefreshKalturaToken.refreshKs(fragmentActivity, object : CommonApiCallback<Boolean> {
                                override fun onSuccess(aBoolean: Boolean) {
                                    getWatchListDetails(fragmentActivity, pageIndex, baseCategory, commonApiCallback)
                                }

                                override fun onFailure(code: String, message: String) {
                                    commonApiCallback.onFailure(ApiConstants.REFRESH_TOKEN_ERROR, "")
                                }
                                override fun onStart() {
                                }
                            })
                        } else {
                            // Non-session errors are reported as a success with an empty rail for
                            // the same widget.
                            commonApiCallback.onSuccess(getDummyRailCommonData(RailCommonData(baseCategory, ArrayList<Asset>(), 0)))
                        }
                    }
                }
            } catch (ex: Exception) {
                // Any exception also yields an empty rail through onSuccess.
                commonApiCallback.onSuccess(RailCommonData(baseCategory, ArrayList<Asset>(), 0))
            }
        }
        KalturaServices.getRequestQueue().queue(listBuilder.build(client))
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
        // Fetches the assets behind the personal-list entries in a single search of up to 50,
        // always page 1.
        clientSetupKs()
        // The ids come from AppCommonMethod.getAllAssetIds and are placed inside media_id:'...',
        // within an or.
        val kql: String = " (or media_id:'" + AppCommonMethod.getAllAssetIds(personalList) + "')"
        val filter = SearchAssetFilter()
        filter.setKSql(kql)
        val pager = FilterPager()
        pager.pageIndex = 1
        pager.pageSize = 50
        val listBuilder: AssetService.ListAssetBuilder = AssetService.list(filter, pager)
        listBuilder.setCompletion { response ->
            try {
                if (response.isSuccess) {
                    if (response.results != null && (response.results as ListResponse<*>).objects != null && (response.results as ListResponse<*>).objects.size > 0) {
                        // More than 20 entries turns the show-more control on: totalCount 20 gives
                        // false and 21 gives true. The flag is set on the widget object that the
                        // rail carries.
                        if ((response.results as ListResponse<*>).totalCount < 21) {
                            railCommonData.screenWidget?.contentShowMoreButton = false
                        } else {
                            railCommonData.screenWidget?.contentShowMoreButton = true
                        }
                        // A new rail with the same widget and the fetched assets replaces the one
                        // passed in. Inside this block its name shadows the parameter.
                        val railCommonData = RailCommonData(railCommonData.screenWidget!!, (response.results as ListResponse<*>).objects as ArrayList<Asset>, (response.results as ListResponse<*>).totalCount)
                        commonApiCallback.onSuccess(railCommonData)
                    } else {
                        // No matching assets, and every failure below, yield an empty rail for the
                        // same widget through getDummyRailCommonData.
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
        KalturaServices.getRequestQueue().queue(listBuilder.build(client))
    }

    /**
     * get dummy RailCommonData
     *
     * @param railCommonData
     * @return
     */
    private fun getDummyRailCommonData(railCommonData: RailCommonData): RailCommonData {
        // An empty rail for the same widget, with no assets and a count of 0. screenWidget!!
        // throws when the rail has no widget.
        return RailCommonData(railCommonData.screenWidget!!, ArrayList<Asset>(), 0)
    }


    /**
     * Add to watch list
     *
     * @param fragmentActivity
     * @param asset
     * @param commonApiCallback
     */
    fun addtoWatchlist(fragmentActivity: FragmentActivity, asset: Asset, commonApiCallback: CommonApiCallback<PersonalList>) {
        // Adds one asset to the watch list as a personal list. The name is the asset's name, and
        // ksql holds only the asset id as text, which is the value onAssetAddedResponse later
        // compares against.
        clientSetupKs()
        val personalList = PersonalList()
        personalList.name = asset.name
        personalList.setKsql(asset.id.toString() + "")
        // Partner list type 1, the same type that the listing filters ask for.
        personalList.partnerListType = "1".toInt()
        val addRequestBuilder = PersonalListService.add(personalList)
        addRequestBuilder.setCompletion { response ->
            try {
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
                        // Only KS_EXPIRE and KS_INVALID lead to a refresh here. HOUSEHOLD_ERROR
                        // goes to onFailure with its code and message.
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
        KalturaServices.getRequestQueue().queue(addRequestBuilder.build(client))
    }

    /**
     * Delete from watch list
     *
     * @param fragmentActivity
     * @param watchListId
     * @param commonApiCallback
     */
    fun deleteFromWatchlist(fragmentActivity: FragmentActivity, watchListId: Long, commonApiCallback: CommonApiCallback<Boolean>) {
        // Deletes a personal-list entry by id. A success and an empty response both count as
        // deleted and return true.
        clientSetupKs()
        val deleteRequestBuilder = PersonalListService.delete(watchListId)
        deleteRequestBuilder.setCompletion { response ->
            try {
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
        KalturaServices.getRequestQueue().queue(deleteRequestBuilder.build(client))
    }

    /**
     * Check if asset is added
     *
     * @param fragmentActivity
     * @param commonApiCallback
     * @param asset
     */
    fun isAssetAdded(fragmentActivity: FragmentActivity, asset: Asset, commonApiCallback: CommonApiCallback<Long>) {
        // Checks whether an asset is on the watch list by reading the first 25 entries of partner
        // list type 1. onAssetAddedResponse looks for one whose ksql equals the asset id and
        // returns that entry's id.
        clientSetupKs()
        val personalListFilter = PersonalListFilter()
        personalListFilter.partnerListTypeIn("1")
        val pager = FilterPager()
        pager.pageIndex = 1
        pager.pageSize = 25
        val listBuilder: PersonalListService.ListPersonalListBuilder = PersonalListService.list(personalListFilter, pager)
        listBuilder.setCompletion { response -> onAssetAddedResponse(commonApiCallback, fragmentActivity, asset, response) }
        KalturaServices.getRequestQueue().queue(listBuilder.build(client))

    }
    // Kaltura calls that fetch the user's continue-watching, bookmark, recommendation and
    // watch-list data and hand the results to callbacks.


    fun getContinueWatchingDetails(fragmentActivity: FragmentActivity, pageIndex: Int, baseCategory: BaseCategory, commonApiCallback: CommonApiCallback<RailCommonData>) {
        // Continue watching for a logged-in user. It reads in-progress asset history of episode
        // and movie types, keeps the entries with a valid watched percentage, and hands them to
        // getContinueWatchingList to fetch the assets.
        clientSetupKs()
        val assetHistoryFilter = AssetHistoryFilter()
        // Only entries whose watch status is PROGRESS are requested.
        assetHistoryFilter.statusEqual(WatchStatus.PROGRESS.name)
        val valueOf = AppCommonMethod.getAssetHistory()
        // The day limit comes from AppCommonMethod.getAssetHistory. A null value, or the text
        // null, falls back to 1.
        assetHistoryFilter.daysLessThanOrEqual(if (valueOf == null || valueOf == "null") "1" else valueOf)
        val dmsResponce = SharedPrefHelper.getInstance()?.dmsResponse
        var mediaTypes: MediaTypes? = null
        if (dmsResponce != null && dmsResponce.params != null) {
            val params = dmsResponce.params
            mediaTypes = params?.mediaTypes
        }
        // Example: episode type 2 and movie type 1 give 2,1. Missing types appear as null before
        // AppUtils.checkTypeInVal handles the string.
        assetHistoryFilter.typeIn =
            mediaTypes?.episode.toString() + "," + mediaTypes?.movie.toString()

        assetHistoryFilter.typeIn = AppUtils.checkTypeInVal(assetHistoryFilter.typeIn)
        val filterPager = FilterPager()
        filterPager.pageIndex = 1
        // The first page of up to 100 history entries.
        filterPager.pageSize = 100
        // The outer detached profile carries one related profile, named suppress, with an
        // AssetHistorySuppressFilter. It is attached to the request before the build call.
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
                    // The whole history page is saved through setContinueWatchingPreferences
                    // before the filtering below.
                    AppCommonMethod.setContinueWatchingPreferences((response.results as ListResponse<*>).objects as List<AssetHistory>)
                    val continueWatchingList = ArrayList<AssetHistory>()
                    for (assetHistory in (response.results as ListResponse<*>).objects as List<AssetHistory>) {
                        // duration and position are cast to Int, and
                        // validContinueWatchingPercentage decides which entries are kept.
                        if (AppCommonMethod.validContinueWatchingPercentage(assetHistory.duration as Int, assetHistory.position as Int)) {
                            continueWatchingList.add(assetHistory)
                        }
                    }
                    // The rail carries the filtered AssetHistory list through an unchecked cast,
                    // while totalCount is the server's count before filtering.
                    val railCommonData = RailCommonData(baseCategory, continueWatchingList as ArrayList<Asset>, (response.results as ListResponse<*>).totalCount)
                    getContinueWatchingList(fragmentActivity, pageIndex, railCommonData, continueWatchingList, commonApiCallback)
                } else {
                    if (response.error != null) {
                        val error = response.error.code
                        if (!error.equals(ApiConstants.KS_EXPIRE, ignoreCase = true) &&
                            !error.equals(ApiConstants.HOUSEHOLD_ERROR, ignoreCase = true) &&
                            !error.equals(ApiConstants.KS_INVALID, ignoreCase = true)
                        ) {
                            // Non-session errors, and failures with no error object, give an empty
                            // rail through onSuccess.
                            commonApiCallback.onSuccess(RailCommonData(baseCategory, ArrayList<Asset>(), 0))
                        } else {
                            //ks expired
                            RefreshKalturaToken.refreshKs(fragmentActivity, object :
                                CommonApiCallback<Boolean> {
                                override fun onStart() {

                                }

                                override fun onSuccess(status: Boolean) {
                                    getContinueWatchingDetails(fragmentActivity, pageIndex, baseCategory, commonApiCallback)
                                }

                                override fun onFailure(state: String, error: String) {
                                    commonApiCallback.onFailure(ApiConstants.REFRESH_TOKEN_ERROR, "")
                                }
                            })
                        }
                    } else {
                        commonApiCallback.onSuccess(RailCommonData(baseCategory, ArrayList<Asset>(), 0))
                    }
                }
            }
        // The suppress profile is attached before build, so the request carries it.
        request.setResponseProfile(suppressContinueWatchingProfile as BaseResponseProfile)
        KalturaServices.getRequestQueue()?.queue(request.build(client))
    }

    /**
     * Recommendation rail: series and movie assets matched by user_interests, excluding watched
     * ones, first 50. The rail is returned only when it holds at least minAssetsToRecoRail assets;
     * otherwise an empty rail is sent.
     */
    fun getKalturaRecommendationsDetails(fragmentActivity: FragmentActivity, pageIndex: Int, baseCategory: BaseCategory, commonApiCallback: CommonApiCallback<RailCommonData>) {
        val assetFilter = SearchAssetListFilter()
        assetFilter.setExcludeWatched(true)
        val dmsResponce = SharedPrefHelper.getInstance()?.dmsResponse
        var mediaTypes: MediaTypes? = null
        if (dmsResponce != null && dmsResponce.params != null) {
            val params = dmsResponce.params
            mediaTypes = params?.mediaTypes
        }

        // Filter for series or movie
        assetFilter.setKSql("(and user_interests='true'  (or asset_type = '" + java.lang.String.valueOf(mediaTypes?.series).trim() + "'" + "asset_type = '" + java.lang.String.valueOf(mediaTypes?.movie).trim() + "'))")
        // The client is set up after the filter is built; it is needed only at build time, below.
        clientSetupKs()

        //pagination
        val pager = FilterPager()
        pager.pageIndex = 1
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

                                override fun onFailure(state: String, error: String) {
                                    commonApiCallback.onFailure(ApiConstants.REFRESH_TOKEN_ERROR, "")
                                }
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
     * Scans the listed entries in order and returns the id of the first one whose ksql equals the
     * asset id as text; the return prevents any further callback. No match, or no list, gives -1
     * No Data.
     */
    private fun onAssetAddedResponse(commonApiCallback: CommonApiCallback<Long>, fragmentActivity: FragmentActivity, asset: Asset, response: Response<*>) {
        try {
            if (response.isSuccess) {
                if (response.results != null && (response.results as ListResponse<*>).objects != null && (response.results as ListResponse<*>).objects.size > 0) {
                    for (watchListAssets in (response.results as ListResponse<*>).objects as MutableList<PersonalList>) {
                        if (watchListAssets.ksql.equals(asset.id.toString())) {
                            val watchListAssetId = watchListAssets.id
                            commonApiCallback.onSuccess(watchListAssetId.toLong())
                            return
                        }
                    }
                    commonApiCallback.onFailure("-1", "No Data")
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
                        RefreshKalturaToken.refreshKs(fragmentActivity, object : CommonApiCallback<Boolean> {
                            override fun onStart() {}
                            override fun onSuccess(aBoolean: Boolean) {
                                isAssetAdded(fragmentActivity, asset, commonApiCallback)
                            }

                            override fun onFailure(code: String, message: String) {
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

    /**
     * Returns the saved playback position for one asset. This is the first bookmark's position, or
     * 0 when that position is 0 or the asset was watched to the end.
     */
    fun getBookmarkPosition(asset: Asset, commonApiCallback: CommonApiCallback<Int>) {
        clientSetupKs()
        //in filter assetType we should send MEDIA
        val bookMarkFilter = BookmarkFilter()
        // The single asset id is sent as the assetIdIn text.
        bookMarkFilter.assetIdIn(asset.id.toLong().toString() + "")
        bookMarkFilter.assetTypeEqual("MEDIA")
        val bookMarkRequestBuilder = BookmarkService.list(bookMarkFilter).setCompletion { response ->
            try {
                if (response.isSuccess) {
                    if (response.results != null && (response.results as ListResponse<*>).objects != null && (response.results as ListResponse<*>).objects.size > 0) {
                        // Only the first bookmark is read, and any later ones are ignored.
                        val bookmark = (response.results as ListResponse<*>).objects[0] as Bookmark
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
     * Returns every bookmark for the given asset id or ids as a list; assetId goes straight into
     * assetIdIn.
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
        // Debug log of the built request under the tag episodeProgress.
        Log.d("episodeProgress", "getEpisodeProgress: "+bookMarkRequestBuilder.build(client))
        KalturaServices.getRequestQueue()?.queue(bookMarkRequestBuilder.build(client))
    }


    /**
     * Fetches the media assets for a list of history entries in one search of up to 100. It
     * returns them in the order produced by sortContinueWatchList, using the widget from
     * railCommonData.
     */
    private fun getContinueWatchingList(
        fragmentActivity: FragmentActivity,
        pageIndex: Int,
        railCommonData: RailCommonData,
        objects: List<AssetHistory>,
        commonApiCallback: CommonApiCallback<RailCommonData>
    ) {
        // The id string comes from AppCommonMethod.getContiuewWatchingAssetIds and is placed
        // inside media_id:'...'.
        val contiuewWatchingAssetIds = AppCommonMethod.getContiuewWatchingAssetIds(objects)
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
                        commonApiCallback.onSuccess(
                            RailCommonData(
                                railCommonData.screenWidget!!, sortContinueWatchList(
                                    result
                                        .results.objects
                                ) as ArrayList<Asset>, result.results.totalCount
                            )
                        )
                    } else {
                        // No assets, non-session errors, a missing error object and exceptions all
                        // end in an empty rail through onSuccess.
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
                            object : CommonApiCallback<Boolean> {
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
        val requestQueue = KalturaServices.getRequestQueue()
        requestQueue.queue(builder.build(client))

    }


    /**
     * Continue watching for an anonymous user. The history comes from locally stored
     * AssetHistoryModel rows rather than from the server, and the rail is renamed with the
     * continue_watching string.
     */
    fun getContinueWatchingListForAnonymousUser(
        fragmentActivity: FragmentActivity,
        pageIndex: Int,
        railCommonData: RailCommonData,
        objects: List<AssetHistoryModel>,
        commonApiCallback: CommonApiCallback<RailCommonData>
    ) {
        val contiuewWatchingAssetIds =
            AppCommonMethod.getContiuewWatchingAssetIdsForAnonymousUser(objects)
        clientSetupKs()
        val searchAssetFilter = SearchAssetFilter()
        // The same media_id query form as for logged-in users, built from the local rows.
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
                        // The rename goes through the new rail's screenWidget, which is the object
                        // taken from railCommonData.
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
                            object : CommonApiCallback<Boolean> {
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
        val requestQueue = KalturaServices.getRequestQueue()
        requestQueue.queue(builder.build(client))

    }

    // Orders the assets the way the stored continue-watching history lists them.
    private fun sortContinueWatchList(objects: List<Asset>): List<Asset> {
        // Walks the stored history order and, for each entry, appends every fetched asset with the
        // same id. Example: stored ids 7, 3, 9 and fetched 3, 9, 7 give 7, 3, 9. Fetched assets
        // without a stored entry are left out, and an id stored twice appears twice. With no
        // stored order, or no match, the server's order is kept.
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
        return if (selectedAssets.isNotEmpty()) selectedAssets else objects
    }

    /**
     * Lists the first 20 channels of the mini EPG collection, sorted ascending by the
     * CHANNEL_NUMBER meta. It is the same collection that getEpgChannelsList stores.
     */
    fun getLiveChannels(
        fragmentActivity: FragmentActivity,
        commonApiCallback: CommonApiCallback<RailCommonData>
    ) {
        clientSetupKs()
        val builder = AssetService.list(ChannelFilter().apply {
            // A missing collection id sets idEqual to null, and a non-numeric one throws
            // NumberFormatException before the request.
            idEqual = SharedPrefHelper.getInstance().dmsResponse?.params?.miniEPGCollectionId?.toInt()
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
                                object : CommonApiCallback<Boolean> {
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
                            commonApiCallback.onFailure(result.error.code, result.error.message.toString())
                        }
                    } else {
                        commonApiCallback.onFailure("-1", "No error message")
                    }
                } catch (e: Exception) {
                    commonApiCallback.onFailure("-1", "No error message")
                }
            }
        val requestQueue = KalturaServices.getRequestQueue()
        requestQueue.queue(builder.build(client))
    }


    /**
     * Calls getJwtToken on an APIInterface created for the given base URL, posting a JSON body
     * with an apiVersion string and the KS. onStart fires before the call, and
     * HomeFragmentRepositoryWaterMarkCallback receives the outcome.
     */
    fun callWaterMarkApi(
        kalturaPhoenixUrl: String,
        ks: String?,
        waterMarkCallback: CommonApiCallback<WaterMarkModel>
    ) {
        clientSetupKs()
        // A Retrofit service is created per call for whatever URL is passed in.
        val api = RequestConfig.getClient(kalturaPhoenixUrl).create(APIInterface::class.java)
        val jsonObject = JsonObject()
        jsonObject.addProperty("apiVersion", "5.4.0.28193")
        // Gson's addProperty writes a JSON null when ks is null.
        jsonObject.addProperty("ks", ks)

        val jwtToken: Call<WaterMarkModel> = api.getJwtToken(jsonObject)
        waterMarkCallback.onStart()
        jwtToken.enqueue(HomeFragmentRepositoryWaterMarkCallback(waterMarkCallback))
    }


    /**
     * Asks Kaltura for the next episode after assetID, then fetches that episode's asset through
     * getContinueWatchingList. assetID!! throws before the request when it is null.
     */
    fun getEpisodeToPlay(
        fragmentActivity: FragmentActivity,
        assetID: Long?,
        callBack: CommonApiCallback<RailCommonData>
    ) {
        clientSetupKs()
        val builder = AssetHistoryService.getNextEpisode(assetID!!).setCompletion { result ->
            if (result.isSuccess && result.results != null) {
                val continuewWatchingList: MutableList<AssetHistory> = ArrayList()
                // The single AssetHistory result is wrapped in a one-item list so
                // getContinueWatchingList can take it, and the rail's count is fixed at 1.
                continuewWatchingList.add(result.results)
                val railCommonData = RailCommonData(
                    BaseCategory(),
                    continuewWatchingList as ArrayList<Asset>,
                    1
                )
                getContinueWatchingList(fragmentActivity, 1, railCommonData, continuewWatchingList, callBack)

            } else {
                // Every failure, including session errors, is reported as -1 No Data with no
                // refresh.
                callBack.onFailure("-1", "No Data")
            }
        }
        val requestQueue = KalturaServices.getRequestQueue()
        requestQueue.queue(builder.build(client))
    }


    /**
     * Builds sponsored tabs from the TabNames entries, each written as title^key=collectionId.
     * Example: Kids^collection=42 gives the title Kids and the collection id 42, while an entry
     * without ^ gives only a title. Returns null, not an empty list, when no tab is built.
     */
    fun getSponsorTabData(map: Map<String, MultilingualStringValueArray>): MutableList<SponsoredTabData>? {
        val values: MutableList<MultilingualStringValue> = ArrayList()
        val sponsorTabList: MutableList<SponsoredTabData> = ArrayList()
        val sponsoredTabData = map[
            "TabNames"
        ]
        // A missing TabNames key leaves values empty, which leads to the null return below.
        if (sponsoredTabData != null) values.addAll(sponsoredTabData.objects)
        for (i in values.indices) {
            val tabData = SponsoredTabData()
            var data = values[i].value
            // The text before the first ^ is the title; the part after it holds the key and value.
            val parts = data.split("^").toTypedArray()
            if (parts.isNotEmpty() && parts[0] != null) {
                tabData.title = parts[0]
            }
            if (parts.size > 1 && parts[1] != null) {
                data = parts[1]
                // With several = signs, only the text after the first one, up to the next one, is
                // used; for example, a=b=c gives b.
                val tag = data.split("=").toTypedArray()
                if (tag.size > 1 && tag[1] != null) {
                    tabData.collectionId = tag[1]
                }

            }
            sponsorTabList.add(tabData)
        }
        // Callers must handle null for an absent or empty TabNames list.
        if (sponsorTabList.size > 0)
            return sponsorTabList
        else
            return null
    }

}
