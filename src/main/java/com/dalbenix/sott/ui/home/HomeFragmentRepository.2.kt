package com.dalbenix.sott.ui.home

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.ralrirex.BaseCollection.BaseCategoryModel.BaseCategory
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.kaltura.client.Client
import com.kaltura.client.services.AssetService
import com.kaltura.client.types.Asset
import com.kaltura.client.types.ChannelFilter
import com.kaltura.client.types.DoubleValue
import com.kaltura.client.types.FilterPager
import com.kaltura.client.types.ListResponse
import com.kaltura.client.types.MediaImage
import com.kaltura.client.types.RelatedFilter
import com.kaltura.client.types.SearchAssetFilter
import com.dalbenix.sott.callbacks.CommonApiCallback
import com.dalbenix.sott.database.AccessDatabaseTables
import com.dalbenix.sott.models.epg.EpgChannelImages
import com.dalbenix.sott.models.epg.EpgChannelsModel
import com.dalbenix.sott.models.epg.EpgProgramsModel
import com.dalbenix.sott.networking.EpgInterface
import com.dalbenix.sott.networking.KalturaServices
import com.dalbenix.sott.networking.RailCommonData
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.RefreshKalturaToken
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.ApiConstants
import com.dalbenix.sott.utils.constants.SharedPrefConstants
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import retrofit2.Call
import retrofit2.Callback

object HomeFragmentRepository {
    private lateinit var client: Client
    private val epgEndPoint: EpgInterface


    /**
     * Serializes the channel asset to JSON for storage. A null asset gives "".
     */
    private fun getEpgChannelMetaData(asset: Asset?): String {

        asset?.let {
            val item = EpgChannelsModel(it.id)
            item.createDate = it.createDate.toLong()
            item.endDate = it.endDate.toLong()
            item.name = it.name
            val imagesList = it.images
            item.epgChannelImagesArrayList = getEpgChannelImage(imagesList)
            // A ChannelNumber meta that is not a DoubleValue throws here and is ignored, so
            // channelNumber keeps its default.
            try {
                if (asset.metas.get("ChannelNumber") != null) {
                    val doubleValue = asset.metas.get("ChannelNumber") as DoubleValue
                    // Rounds half up before narrowing, so 12.5 becomes 13.
                    item.channelNumber = Math.round(doubleValue.value).toInt()

                }
            } catch (e: java.lang.Exception) {
            }
            val metaJson = Gson().toJson(item)
            return metaJson
        } ?: kotlin.run {
            return ""
        }
    }

    private fun getEpgChannelImage(imagesList: List<MediaImage>): ArrayList<EpgChannelImages> {
        val epgChannelImagesList = ArrayList<EpgChannelImages>()
        if (imagesList.isEmpty()) return epgChannelImagesList
        imagesList.forEach {
            val item = EpgChannelImages(it.id)
            item.ratio = it.ratio
            item.url = it.url
            item.imageTypeId = it.imageTypeId.toLong()
            item.imageTypeName = it.imageTypeName
            item.default = it.isDefault
            epgChannelImagesList.add(item)
        }
        return epgChannelImagesList
    }


    /**
     * Joins asset ids with commas and no spaces. For example, ids 101 and 205 give "101,205", and
     * an empty list gives "".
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
     * Seconds since the epoch at midnight GMT of the given dd-MM-yyyy day. The day after the epoch
     * day gives 86400.
     */
    private fun getCurrentTimeStamp(todayDate: String): Long {
        val sdf =
            SimpleDateFormat(
                "dd-MM-yyyy HH:mm:ss",
                Locale.getDefault()
            )
        sdf.timeZone = TimeZone.getTimeZone("GMT")
        val mDate = sdf.parse("$todayDate 00:00:00")
        val timeStamp = (mDate?.time ?: 0) / 1000
        return timeStamp
    }

    /**
     * Parses the program list from the EPG response. Every field read without a null check is
     * required, and a missing one makes get() return null and throws. Only crid and description
     * are optional; they default to "". A null element gives an empty list.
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
            val jsonObject = jsonElement.asJsonObject
            val id = jsonObject.get("id").asLong
            val epgProgram = EpgProgramsModel(id)
            epgProgram.epgChannelId = jsonObject.get("epgChannelId").asLong

            epgProgram.epgId = jsonObject.get("epgId").asString
            epgProgram.linearAssetId = jsonObject.get("linearAssetId").asLong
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

            // Keeps the whole raw JSON object, so fields not mapped above stay available.
            epgProgram.metadata = jsonObject.toString()

            val imagesElement = jsonObject.get("images")
            val imagesArray = imagesElement.asJsonArray
            // When a program has no images, epgProgramImagesArrayList is left unset rather than
            // set to an empty list.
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


    fun getEpgChannelsForOtherDay(
        context: Context?,
        timeStamp: Long,
        channelIds: String, commonApiCallback: CommonApiCallback<Boolean>
    ) {
        fetchEpgDataForOtherDay(context, channelIds, timeStamp, GetEpgChannelsForOtherDayCallback(commonApiCallback))
    }

    /**
     * Wraps the caller's callback. Success is always reported as false, whatever the fetch
     * returned. Every failure is reported with code "-1", and only the message is passed through.
     */
    private class GetEpgChannelsForOtherDayCallback(private val epgChannels: CommonApiCallback<Boolean>) :
        CommonApiCallback<Boolean> {
        override fun onSuccess(data: Boolean) {
            epgChannels.onSuccess(false)
        }

        override fun onFailure(errorCode: String, errorMessage: String) {
            epgChannels.onFailure("-1", errorMessage)
        }

        override fun onStart() {
        }
    }

    internal fun fetchEpgDataForOtherDay(
        context: Context?,
        epgChannelId: String, timeStamp: Long,
        commonApiCallback: CommonApiCallback<Boolean>
    ) {
        // A logged-in user's KS is sent when available; otherwise the anonymous KS is used. Both
        // are sent as a Bearer value.
        val kS: String = if (SharedPrefHelper.getInstance().userLoggedIn) {
            "Bearer " + SharedPrefHelper.getInstance()
                .getAccessToken(SharedPrefConstants.USER_KS)
        } else {
            "Bearer " + SharedPrefHelper.getInstance().anonymousKs
        }
        val accessDatabaseTables = AccessDatabaseTables()
        val epgProgramModel =
            accessDatabaseTables.getETagByTimeStampInformation(context, timeStamp)
        // Uses the ETag cached for this timestamp, or "" when nothing is stored for it.
        val ETagHeader =
            if (epgProgramModel != null && epgProgramModel.eTag != null) epgProgramModel.eTag else ""

        // Minutes from UTC, from the raw offset, so daylight saving is not included. For example,
        // a UTC+2 zone gives 120.
        var offset: Int = TimeZone.getDefault().rawOffset / (1000 * 60)
        // With a timestamp of zero or less, no request is made and neither callback method is ever
        // called.
        if(timeStamp > 0){
            val epgcall = epgEndPoint.getEpgData(kS, ETagHeader.toString(), timeStamp.toString(), "all", epgChannelId, "1", "400", offset)
            val callback = object : Callback<JsonElement> {
                override fun onResponse(call: Call<JsonElement>, response: retrofit2.Response<JsonElement>) {
                    if (response.isSuccessful) {
                        val epgProgramList = getEpgProgramMetaData(response.body())
                        // Only reports whether at least one program was parsed. The parsed list
                        // itself is not passed on from here.
                        commonApiCallback.onSuccess(epgProgramList.isNotEmpty())
                    } else {
                        commonApiCallback.onFailure(response.code().toString(), response.message())
                    }
                }

                override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                    // A Throwable with no message is reported as the text "null".
                    commonApiCallback.onFailure("-1", t.message.toString())
                }
            }
            epgcall.enqueue(callback)
        }


    }


    // Fetch sponsored data for a channel
    fun getSponsoredData(
        fragmentActivity: FragmentActivity,
        asset: Asset, channelId: String,
        commonApiCallback: CommonApiCallback<RailCommonData>
    ) {
        // client is lateinit, so it has to be set up before requestBuilder.build(client) below.
        clientSetupKs()
        val filter = ChannelFilter()
        val sql = "(or  asset_type = 'epg'   )"
        filter.kSql = sql
        // A channelId that is not numeric throws NumberFormatException before any request is
        // queued.
        filter.idEqual = channelId.toInt()

        val pager = FilterPager()
        pager.pageIndex = 1
        // Only one page of up to 50 EPG assets is requested.
        pager.pageSize = 50

        val requestBuilder =
            AssetService.list(filter, pager)
                .setCompletion { response ->

                    if (response.isSuccess) {
                        // A null or empty result list is reported as a failure ("No Data"), not as
                        // an empty success.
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
                        // Error codes are compared case-insensitively. On an expired or invalid KS
                        // or a household error, the KS is refreshed and the same call is repeated
                        // with identical arguments.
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
                                    getSponsoredData(fragmentActivity, asset, channelId, commonApiCallback)
                                }

                                override fun onFailure(
                                    code: String,
                                    message: String
                                ) {
                                    // If the refresh fails, the original error code is dropped and
                                    // REFRESH_TOKEN_ERROR is reported with an empty message.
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
        // The request is queued, and the completion runs later.
        KalturaServices.requestQueue.queue(requestBuilder.build(client))
    }

    //To get trending listing for kaltura it is based on media type and views
    fun getTrendingListing(
        fragmentActivity: FragmentActivity,
        baseCategory: BaseCategory,
        commonApiCallback: CommonApiCallback<RailCommonData>,
        pageIndex: Int, mediaType: String
    ) {
        clientSetupKs()
        val filter = SearchAssetFilter()
        filter.typeIn = mediaType

        var filterString = ""
        // kSql is only set when customGenre is non-empty. A missing rule is passed to splitGenre
        // as "".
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
        if (!filterString.equals("", ignoreCase = true)) {
            filter.kSql = filterString
        }
        // Most-viewed first, which is what makes this rail "trending".
        filter.orderBy = "VIEWS_DESC"

        val pager = FilterPager()
        pager.pageIndex = pageIndex
        // The page size is fixed at 20, and the caller chooses the page.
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
        KalturaServices.requestQueue.queue(requestBuilder.build(client))
    }


    // To get the assets related to the given asset
    fun getRelatedAsset(
        assetId: String, mediaType: String, baseCategory: BaseCategory,
        commonApiCallback: CommonApiCallback<RailCommonData>,
        pageIndex: Int
    ) {
        clientSetupKs()
        val filter = RelatedFilter()
        filter.idEqual = assetId.toInt()

        val filterString = ""

        if (!filterString.equals("", ignoreCase = true)) {
            filter.kSql = filterString
        }
        val pager = FilterPager()
        pager.pageIndex = pageIndex
        // The page size is fixed at 18 for related assets.
        pager.pageSize = 18


        val requestBuilder = AssetService.list(filter, pager)
            .setCompletion { response -> getRelatedAssetResult(baseCategory, commonApiCallback, response) }
        KalturaServices.requestQueue.queue(requestBuilder.build(client))
    }

}
