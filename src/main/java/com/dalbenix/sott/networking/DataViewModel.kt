/*
 * Exposes the app's content requests to screens as LiveData. Each public method hands a
 * HomeFragmentRepository call, or an RxJava call on RecommendationRepository for recommendations,
 * a callback that turns onStart, onSuccess and onFailure into CommonApiResponse loading, success
 * and error values. Most methods build a fresh LiveData per call, so results of separate calls
 * never mix. The day-wise EPG, filter, related, trailer and autocomplete methods instead swap the
 * railCommonLiveData field and pass the ViewModel itself as callback. getRailDetails chooses which
 * rail request to run from the category's layout, playlist type, login state and custom rail type,
 * and the recommendation refresh is the only subscription the ViewModel keeps and disposes.
 */
package com.dalbenix.sott.networking

import android.app.Application
import android.content.Context
import android.util.Log

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.ralrirex.BaseCollection.BaseCategoryModel.BaseCategory
import com.ralrirex.Enum.Layouts
import com.ralrirex.Enum.PredefinePlaylistType
import com.google.gson.Gson
import com.kaltura.client.Client
import com.kaltura.client.types.Asset
import com.kaltura.client.types.Bookmark
import com.kaltura.client.types.MultilingualStringValueArray
import com.kaltura.client.types.PersonalList
import com.kaltura.client.types.ProductPrice
import com.kaltura.client.types.UserAssetRule
import com.dalbenix.sott.base.CommonApiResponse
import com.dalbenix.sott.callbacks.CommonApiCallback
import com.dalbenix.sott.database.AccessDatabaseTables
import com.dalbenix.sott.database.dbmodel.EpgChannelAndProgramModel
import com.dalbenix.sott.models.RecommendationRequest
import com.dalbenix.sott.models.SponsoredTabData
import com.dalbenix.sott.models.WaterMark.WaterMarkModel
import com.dalbenix.sott.ui.genie.RecommendationRepository
import com.dalbenix.sott.ui.genie.SingleLiveEvent
import com.dalbenix.sott.ui.home.HomeFragmentRepository
import com.dalbenix.sott.utils.AppUtils
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.SharedPrefConstants
import com.dalbenix.sott.utils.enums.SearchType

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Serves as the shared CommonApiCallback for the EPG-by-day, filter, related, trailer and
 * autocomplete requests, which all report through railCommonLiveData. Every other
 * request gets its own LiveData and anonymous callback. All updates use postValue, so callbacks
 * may arrive on any thread. If several values are posted before the main thread runs, only the
 * last is delivered, so a loading state can be skipped.
 */
class DataViewModel(application: Application) : AndroidViewModel(application), CommonApiCallback<RailCommonData>{
    private val TAG = this.javaClass.simpleName
    private lateinit var client: Client
    /**
     * Reassigned by getRailDetails and by every method that passes this as callback. The shared
     * onStart, onSuccess and onFailure read this field when they run, not when their request
     * began, so the instance they post to is whichever was assigned last.
     */
    private var railCommonLiveData = MutableLiveData<CommonApiResponse<RailCommonData>>()
    /**
     * One instance for the whole life of the ViewModel: every refreshRecommendationAPi call posts
     * to it and returns it, so all callers of that method observe the same stream.
     */
    private val dmsResponseLiveData = SingleLiveEvent<CommonApiResponse<Boolean>>()
    private var i = 0
    /**
     * Holds the recommendation subscriptions so onCleared can dispose them; only
     * refreshRecommendationAPi adds to it.
     */
    private val compositeDisposable = CompositeDisposable()
    private val repository: RecommendationRepository = RecommendationRepository()

    /**
     * Each call gets its own LiveData, which goes loading, then success with the widget list or
     * error with the failure message. The list is cast to ArrayList before it is wrapped.
     */
    fun getScreenWidgets(screenId: String): MutableLiveData<CommonApiResponse<List<BaseCategory>>> {
        val screenWidgets = MutableLiveData<CommonApiResponse<List<BaseCategory>>>()
        HomeFragmentRepository.getScreenWidgets(
            screenId,
            object : CommonApiCallback<List<BaseCategory>> {
                override fun onStart() {
                    screenWidgets.postValue(CommonApiResponse.loading(null))
                }

                override fun onSuccess(data: List<BaseCategory>) {
                    screenWidgets.postValue(
                        CommonApiResponse.success(data as ArrayList<BaseCategory>?)
                    )
                }

                override fun onFailure(code: String, message: String) {
                    screenWidgets.postValue(CommonApiResponse.error(message, null))
                }
            }
        )
        return screenWidgets
    }

    /**
     * Returns a fresh LiveData per call, and selectedDate is handed to the repository unchanged,
     * null included. Unlike getScreenWidgets, a failure puts the failure code, not the message,
     * into the error.
     */
    fun getEpgChannels(
        fragmentActivity: FragmentActivity,
        selectedDate: String?
    ): MutableLiveData<CommonApiResponse<java.util.ArrayList<EpgChannelAndProgramModel>>> {
        val screenWidgets =
            MutableLiveData<CommonApiResponse<java.util.ArrayList<EpgChannelAndProgramModel>>>()
        HomeFragmentRepository.getEpgChannelsList(
            fragmentActivity, selectedDate,
            object : CommonApiCallback<java.util.ArrayList<EpgChannelAndProgramModel>> {
                override fun onStart() {
                    screenWidgets.postValue(CommonApiResponse.loading(null))
                }

                override fun onSuccess(data: java.util.ArrayList<EpgChannelAndProgramModel>) {
                    screenWidgets.postValue(CommonApiResponse.success(data))
                }

                override fun onFailure(code: String, message: String) {
                    screenWidgets.postValue(CommonApiResponse.error(code, null))
                }
            }
        )
        return screenWidgets
    }

    /**
     * The LiveData carries only a Boolean result for the given timeStamp and channelIds string,
     * with loading first and the failure code on error.
     */
    fun getEpgChannelsForOtherDay(
        fragmentActivity: FragmentActivity,
        timeStamp: Long,
        channelIds: String
    ): MutableLiveData<CommonApiResponse<Boolean>> {
        val screenWidgets =
            MutableLiveData<CommonApiResponse<Boolean>>()
        HomeFragmentRepository.getEpgChannelsForOtherDay(
            fragmentActivity, timeStamp,
            channelIds,
            object : CommonApiCallback<Boolean> {
                override fun onStart() {
                    screenWidgets.postValue(CommonApiResponse.loading(null))
                }

                override fun onSuccess(data: Boolean) {
                    screenWidgets.postValue(CommonApiResponse.success(data))
                }

                override fun onFailure(code: String, message: String) {
                    screenWidgets.postValue(CommonApiResponse.error(code, null))
                }
            }
        )
        return screenWidgets
    }

    /**
     * Checks the category in this order: an HRO layout (case-insensitive) is never requested; an
     * HOR or CAR layout (case-sensitive) goes to the playlist and listing branches; otherwise
     * customRailType TRENDING (case-sensitive) or LIVE-CHANNEL (case-insensitive). Any other
     * category, and any exception thrown while choosing, yields an error whose message is the
     * literal "railCommonData" with no data.
     */
    fun getRailDetails(
        ctx: Context,
        type: Int,
        baseCategory: BaseCategory,
        fragmentActivity: FragmentActivity,
        pageIndex: Int,
        railPosition: Int
    ): MutableLiveData<CommonApiResponse<RailCommonData>> {
        // Requests started here report through a callback bound to the instance returned by this
        // call, so a later call cannot take over an earlier rail's result.
        railCommonLiveData = MutableLiveData()
        val railLiveData = railCommonLiveData
        val railCallback = object : CommonApiCallback<RailCommonData> {
            override fun onStart() {
                railLiveData.postValue(CommonApiResponse.loading(null))
            }

            override fun onSuccess(data: RailCommonData) {
                railLiveData.postValue(CommonApiResponse.success(data))
            }

            override fun onFailure(code: String, message: String) {
                railLiveData.postValue(CommonApiResponse.error(message, null))
            }
        }
        try {
            // The error is posted before the LiveData is returned, so an observer added afterwards
            // still receives it as the latest value.
            if (baseCategory.layout.equals(Layouts.HRO.name, true)) {
                railCommonLiveData.postValue(CommonApiResponse.error("railCommonData",null))
            } else if (baseCategory.layout.equals(Layouts.HOR.name, false) || baseCategory.layout.equals(
                    Layouts.CAR.name, false
                     )
                 ) {
                // Playlist rails need both a non-null referenceName and one of the three
                // predefined types. An HOR or CAR rail with a null referenceName falls through to
                // the CAR or plain listing branches below.
                if (baseCategory.referenceName != null
                    && (baseCategory.predefPlaylistType.equals(
                        PredefinePlaylistType.MY_W.name,
                        false
                    )
                            || baseCategory.predefPlaylistType.equals(
                        PredefinePlaylistType.CON_W.name,
                        false
                    )
                            || baseCategory.predefPlaylistType.equals(
                        PredefinePlaylistType.AI_RECOM.name,
                        false
                    ))
                ) {
                    // Logged-in users load every playlist type from the server, always from page 1
                    // whatever pageIndex was given.
                    if (SharedPrefHelper.getInstance().userLoggedIn) {
                        if (baseCategory.predefPlaylistType.equals(
                                PredefinePlaylistType.MY_W.name,
                                false
                            )
                        ) {
                            HomeFragmentRepository.getWatchListDetails(
                                fragmentActivity,
                                1, baseCategory, railCallback
                            )
                        } else if (baseCategory.predefPlaylistType.equals(
                                PredefinePlaylistType.CON_W.name,
                                false
                            )
                        ) {
                            HomeFragmentRepository.getContinueWatchingDetails(
                                fragmentActivity,
                                1, baseCategory, railCallback
                            )
                        } else {
                            HomeFragmentRepository.getKalturaRecommendationsDetails(
                                fragmentActivity,
                                1, baseCategory, railCallback
                            )
                        }
                    } else {
                        // Anonymous users have no server lists, so rows are read from the local
                        // database through AccessDatabaseTables using ctx.
                        val dao = AccessDatabaseTables()
                        val mediaHits = dao.getAllAssetHistoryInformation(ctx)
                        // Only CON_W with at least one stored row makes a request. MY_W, AI_RECOM,
                        // or CON_W with no rows, post the "railCommonData" error instead.
                        if (baseCategory.predefPlaylistType.equals(
                                PredefinePlaylistType.CON_W.name,
                                false
                            ) && mediaHits.size > 0
                        ) {
                            // The row count goes in as the third RailCommonData argument before
                            // any asset is loaded; for example, three stored rows give an empty
                            // asset list with 3 alongside it.
                            val count = mediaHits.size
                            val commonData =
                                RailCommonData(baseCategory, ArrayList(), count)
                            HomeFragmentRepository.getContinueWatchingListForAnonymousUser(
                                fragmentActivity,
                                1, commonData,
                                mediaHits, railCallback
                            )
                            // The rail is renamed to its playlistName only after the request has
                            // been issued, on the same category object the request was given.
                            baseCategory.name = baseCategory.playlistName
                        } else railCommonLiveData.postValue(
                            CommonApiResponse.error(
                                "railCommonData",
                                null
                            )
                        )
                    }
                } else if (baseCategory.layout.equals(Layouts.CAR.name, false)) {
                    // Only the carousel at position 0 is requested; a CAR rail at any other
                    // position posts the "railCommonData" error.
                    if (railPosition == 0) {
                        HomeFragmentRepository.getAssetsListing(
                            type,
                            baseCategory, fragmentActivity, railCallback, pageIndex
                        )
                    } else {
                        railCommonLiveData.postValue(CommonApiResponse.error("railCommonData",null))
                    }
                } else {
                    // HOR rails with no predefined playlist load the listing for the given type
                    // and pageIndex.
                    HomeFragmentRepository.getAssetsListing(
                        type,
                        baseCategory, fragmentActivity, railCallback, pageIndex
                    )
                }
            } else if (baseCategory.customRailType.equals("TRENDING", false)) {
                // toFill holds the media type filter for trending. EPISODES or MOVIES
                // (case-insensitive) map to one id from the stored DMS response, any other value
                // goes to getTrendingTypeIn as a semicolon list, and a null or empty
                // customMediaType gives an empty string. If the DMS response or any link in its
                // chain is null, toString() turns it into the text null.
                val toFill: String
                if (baseCategory.customMediaType != null && baseCategory.customMediaType!!
                        .length > 0
                ) {
                    toFill = if (baseCategory.customMediaType.equals("EPISODES", true)) {
                        SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.episode
                            .toString() + ""
                    } else if (baseCategory.customMediaType.equals("MOVIES", true)) {
                        SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.movie
                            .toString() + ""
                    } else getTrendingTypeIn(baseCategory.customMediaType.toString())
                } else {
                    toFill = ""
                }
                // An empty result after checkTypeInVal stops here and posts an error whose message
                // is an empty string, not the "railCommonData" literal used by the other branches.
                val fillString: String = AppUtils.checkTypeInVal(toFill)
                if (fillString.isNullOrEmpty()) {
                    railCommonLiveData.postValue(CommonApiResponse.error("", null))
                } else {
                    HomeFragmentRepository.getTrendingListing(
                        fragmentActivity,
                        baseCategory, railCallback, 1, fillString
                    )
                }
            } else if (baseCategory.customRailType.equals("LIVE-CHANNEL", true)) {
                // Live rails pass pageIndex through to the repository, unlike the playlist
                // branches.
                HomeFragmentRepository.getLiveRailEpgListing(
                    fragmentActivity,
                    baseCategory, railCallback, pageIndex
                )
            } else {
                railCommonLiveData.postValue(CommonApiResponse.error("railCommonData", null))
            }
        } catch (e: Exception) {
            // Any exception becomes the same "railCommonData" error, so the caller always gets a
            // LiveData back.
            railCommonLiveData.postValue(CommonApiResponse.error("railCommonData", null))
        }
        // At this point the field still holds the instance created at the top of this call, since
        // nothing in between reassigns it on this thread.
        return railCommonLiveData
    }

    /**
     * Builds a comma list of media type ids from a semicolon list. Each entry equal to EPISODES or
     * MOVIES, ignoring case, appends its DMS id and a comma, and other entries add nothing. With
     * episode id 1 and movie id 2, "MOVIES;EPISODES" gives "2,1," before checkTypeInVal, and a
     * repeated entry appends its id twice.
     */
    private fun getTrendingTypeIn(customMediaType: String): String {
        val interim = StringBuilder()
        try {
            val types = customMediaType.split(";")
            // If the first entry is empty nothing is appended at all, so ";MOVIES" leaves the
            // builder empty even though MOVIES follows.
            if (types != null && types.isNotEmpty() && !types[0].equals("", true)) {
                for (entry in types) {
                    if (entry.equals("EPISODES", true)) {
                        interim.append(
                            SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.episode.toString() + ","
                        )
                    }
                    if (entry.equals("MOVIES", true)) {
                        interim.append(
                            SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.movie.toString() + ","
                        )
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            // On an exception, whatever text was built before it is still passed through
            // checkTypeInVal and returned.
            Log.w("Logical Exception", "Error")
        }
        return AppUtils.checkTypeInVal(interim.toString())
    }

    /**
     * Calling another shared-callback method, or getRailDetails, before this request answers moves
     * the field. The response then goes to that newer LiveData, and the one returned here gets
     * nothing more.
     */
    fun getDayWiseEpg(
        fragmentActivity: FragmentActivity,
        channelId: String,
        startTime: String,
        endTime: String
    ): MutableLiveData<CommonApiResponse<RailCommonData>> {
        railCommonLiveData = MutableLiveData()
        HomeFragmentRepository.getDayWiseEpg(
            fragmentActivity,
            channelId,
            startTime,
            endTime,
            this
        )
        return railCommonLiveData
    }

    /**
     * No loading state is posted, so the first value an observer sees is the result itself; state
     * is handed straight to the repository.
     */
    fun getMiniEpgData(
        fragmentActivity: FragmentActivity,
        channelId: String,
        startTime: String,
        endTime: String,
        state: Int
    ): MutableLiveData<CommonApiResponse<RailCommonData>> {
        val screenWidgets =
            MutableLiveData<CommonApiResponse<RailCommonData>>()
        HomeFragmentRepository.getMiniEpgData(
            fragmentActivity,
            channelId,
            startTime,
            endTime,
            state,
            object : CommonApiCallback<RailCommonData> {
                override fun onStart() {}

                override fun onSuccess(data: RailCommonData) {
                    screenWidgets.postValue(CommonApiResponse.success(data))
                }

                override fun onFailure(code: String, message: String) {
                    screenWidgets.postValue(CommonApiResponse.error(message, null))
                }
            }
        )
        return screenWidgets
    }

    /**
     * Fetches a listing filtered by mediaType through the shared callback, so the same ordering
     * rule as getDayWiseEpg applies.
     */
    fun getAssetListingByMediaType(
        fragmentActivity: FragmentActivity,
        mediaType: String
    ): MutableLiveData<CommonApiResponse<RailCommonData>> {
        railCommonLiveData = MutableLiveData()
        HomeFragmentRepository.getFliterListing(
            fragmentActivity, mediaType,
            this
        )
        return railCommonLiveData
    }

    /**
     * Related items are requested with an empty BaseCategory and page 1, reported through the
     * shared callback.
     */
    fun getRelatedMedia(
        assetId: String,
        mediaType: String
    ): MutableLiveData<CommonApiResponse<RailCommonData>> {
        railCommonLiveData = MutableLiveData()
        HomeFragmentRepository.getRelatedAsset(
            assetId,
            mediaType,
            BaseCategory(), this, 1
        )
        return railCommonLiveData
    }

    /**
     * Uses an empty BaseCategory and page 1. If getRelatedMedia is called after this and before
     * the trailer answers, the trailer result is posted to the related LiveData.
     */
    fun getTrailer(refId: String): MutableLiveData<CommonApiResponse<RailCommonData>> {
        railCommonLiveData = MutableLiveData()
        HomeFragmentRepository.getTrailerHighlightAsset(
            BaseCategory(),
            refId,
            this, 1
        )
        return railCommonLiveData
    }

    /**
     * Each call replaces the field, so responses for earlier queries still in flight are posted to
     * the newest query's LiveData.
     */
    fun getAutoComplete(
        fragmentActivity: FragmentActivity,
        searchString: String
    ): MutableLiveData<CommonApiResponse<RailCommonData>> {
        railCommonLiveData = MutableLiveData()
        HomeFragmentRepository.autoCompleteHit(
            fragmentActivity,
            searchString, this
        )
        return railCommonLiveData
    }

    /**
     * Own LiveData per call with no loading state, so results for different pages or queries stay
     * separate.
     */
    fun getSearch(
        fragmentActivity: FragmentActivity,
        searchString: String,
        mediaType: String,
        searchParam: SearchType,
        pageIndex: Int
    ): MutableLiveData<CommonApiResponse<RailCommonData>> {
        val screenWidgets =
            MutableLiveData<CommonApiResponse<RailCommonData>>()
        HomeFragmentRepository.searchString(
            fragmentActivity, searchString, mediaType, searchParam, pageIndex,
            object : CommonApiCallback<RailCommonData> {
                override fun onStart() {}
                override fun onSuccess(data: RailCommonData) {
                    screenWidgets.postValue(CommonApiResponse.success(data))
                }

                override fun onFailure(code: String, message: String) {
                    screenWidgets.postValue(CommonApiResponse.error(message, null))
                }
            }
        )
        return screenWidgets
    }

    /**
     * Result or error message only, on a LiveData of its own; no loading value precedes them.
     */
    fun getSeasons(
        fragmentActivity: FragmentActivity,
        seriesId: String
    ): MutableLiveData<CommonApiResponse<RailCommonData>> {
        val screenWidgets =
            MutableLiveData<CommonApiResponse<RailCommonData>>()
        HomeFragmentRepository.getSeasons(fragmentActivity, seriesId,
            object : CommonApiCallback<RailCommonData> {
                override fun onStart() {

                }

                override fun onSuccess(data: RailCommonData) {
                    screenWidgets.postValue(CommonApiResponse.success(data))
                }

                override fun onFailure(code: String, message: String) {
                    screenWidgets.postValue(CommonApiResponse.error(message, null))
                }
            })
        return screenWidgets
    }

    /**
     * Same flow as getSeasons, through the repository's title short name variant.
     */
    fun getSeasonsWithTitleShortName(
        fragmentActivity: FragmentActivity,
        seriesId: String
    ): MutableLiveData<CommonApiResponse<RailCommonData>> {
        val screenWidgets =
            MutableLiveData<CommonApiResponse<RailCommonData>>()
        HomeFragmentRepository.getSeasonsWithTitleShortName(fragmentActivity, seriesId,
            object : CommonApiCallback<RailCommonData> {
                override fun onStart() {

                }

                override fun onSuccess(data: RailCommonData) {
                    screenWidgets.postValue(CommonApiResponse.success(data))
                }

                override fun onFailure(code: String, message: String) {
                    screenWidgets.postValue(CommonApiResponse.error(message, null))
                }
            })
        return screenWidgets
    }

    /**
     * pageIndex comes before the callback and sortType after it in the repository's argument list;
     * no loading value is posted.
     */
    fun getEpisodes(
        fragmentActivity: FragmentActivity,
        seriesId: String,
        seasonNumber: String,
        pageIndex: Int,
        sortType: String
    ): MutableLiveData<CommonApiResponse<RailCommonData>> {
        val screenWidgets =
            MutableLiveData<CommonApiResponse<RailCommonData>>()
        HomeFragmentRepository.getEpisodes(
            fragmentActivity, seriesId,
            seasonNumber,
            pageIndex,
            object : CommonApiCallback<RailCommonData> {
                override fun onStart() {

                }

                override fun onSuccess(data: RailCommonData) {
                    screenWidgets.postValue(CommonApiResponse.success(data))
                }

                override fun onFailure(code: String, message: String) {
                    screenWidgets.postValue(CommonApiResponse.error(message, null))
                }
            }, sortType
        )
        return screenWidgets
    }

    /**
     * Same as getEpisodes, but the series is identified by externalId.
     */
    fun getEpisodesExternalId(
        fragmentActivity: FragmentActivity,
        externalId: String,
        seasonNumber: String,
        pageIndex: Int,
        sortType: String
    ): MutableLiveData<CommonApiResponse<RailCommonData>> {
        val screenWidgets =
            MutableLiveData<CommonApiResponse<RailCommonData>>()
        HomeFragmentRepository.getEpisodeswithExternalId(
            fragmentActivity, externalId,
            seasonNumber,
            pageIndex,
            object : CommonApiCallback<RailCommonData> {
                override fun onStart() {

                }

                override fun onSuccess(data: RailCommonData) {
                    screenWidgets.postValue(CommonApiResponse.success(data))
                }

                override fun onFailure(code: String, message: String) {
                    screenWidgets.postValue(CommonApiResponse.error(message, null))
                }
            }, sortType
        )
        return screenWidgets
    }

    /**
     * Posts loading, then the rule list for assetId or the failure message.
     */
    fun getAssetRule(
        fragmentActivity: FragmentActivity,
        assetId: Long
    ): MutableLiveData<CommonApiResponse<List<UserAssetRule>>> {
        val screenWidgets =
            MutableLiveData<CommonApiResponse<List<UserAssetRule>>>()
        HomeFragmentRepository.getAssetRules(
            fragmentActivity, assetId,
            object : CommonApiCallback<List<UserAssetRule>> {
                override fun onStart() {
                    screenWidgets.postValue(CommonApiResponse.loading(null))
                }

                override fun onSuccess(data: List<UserAssetRule>) {
                    screenWidgets.postValue(CommonApiResponse.success(data))
                }

                override fun onFailure(code: String, message: String) {
                    screenWidgets.postValue(CommonApiResponse.error(message, null))
                }
            }
        )
        return screenWidgets
    }

    /**
     * Posts the bare RailCommonData with no CommonApiResponse wrapper and no loading value;
     * failure posts null, so observers must treat null as the failure case.
     */
    fun getSeriesFromEpisode(
        seriesId: String
    ): MutableLiveData<RailCommonData> {
        val mutableLiveData: MutableLiveData<RailCommonData> = MutableLiveData()
        HomeFragmentRepository.getSeriesFromEpisode(seriesId,
            object : CommonApiCallback<RailCommonData> {
                override fun onStart() {

                }

                override fun onSuccess(data: RailCommonData) {
                    mutableLiveData.postValue(data)
                }

                override fun onFailure(code: String, message: String) {
                    mutableLiveData.postValue(null)
                }
            }
        )
        return mutableLiveData
    }

    /**
     * Same bare-value pattern as getSeriesFromEpisode: the Asset on success, null on failure.
     */
    fun getLinearFromProgram(
        fragmentActivity: FragmentActivity,
        assetId: String
    ): MutableLiveData<Asset> {
        val mutableLiveData: MutableLiveData<Asset> = MutableLiveData()
        HomeFragmentRepository.getLinearFromProgram(
            fragmentActivity,
            assetId,
            object : CommonApiCallback<Asset> {
                override fun onStart() {

                }

                override fun onSuccess(data: Asset) {
                    mutableLiveData.postValue(data)
                }

                override fun onFailure(code: String, message: String) {
                    mutableLiveData.postValue(null)
                }
            }
        )
        return mutableLiveData
    }

    /**
     * Posts loading, then the price list for fileId or the failure message.
     */
    fun getProductPrice(
        fragmentActivity: FragmentActivity,
        fileId: String
    ): MutableLiveData<CommonApiResponse<List<ProductPrice>>> {
        val screenWidgets =
            MutableLiveData<CommonApiResponse<List<ProductPrice>>>()
        HomeFragmentRepository.getProductPrice(
            fragmentActivity,
            fileId,
            object : CommonApiCallback<List<ProductPrice>> {
                override fun onStart() {
                    screenWidgets.postValue(CommonApiResponse.loading(null))
                }

                override fun onSuccess(data: List<ProductPrice>) {
                    screenWidgets.postValue(CommonApiResponse.success(data))
                }

                override fun onFailure(code: String, message: String) {
                    screenWidgets.postValue(CommonApiResponse.error(message, null))
                }
            }
        )
        return screenWidgets
    }


    /**
     * Shared callback for the methods that pass `this`. Each method posts to the
     * railCommonLiveData assigned most recently (see getDayWiseEpg).
     */
    override fun onStart() {
        this.railCommonLiveData.postValue(CommonApiResponse.loading(null))
    }

    override fun onSuccess(railCommonData: RailCommonData) {
        this.railCommonLiveData.postValue(CommonApiResponse.success(railCommonData))
    }

    /**
     * Posts the message, not the code, unlike several per-call callbacks in this class.
     */
    override fun onFailure(code: String, message: String) {
        this.railCommonLiveData.postValue(CommonApiResponse.error(message, null))
    }

    fun getParentRefData(fragmentActivity: FragmentActivity,
                         externalId: String?,
                         mediaType: String, pageIndex: Int): MutableLiveData<CommonApiResponse<RailCommonData>> {
        // externalId may be null and is passed to the repository as it is. The result has its
        // own LiveData: the box set's chain runs beside the details page's related and trailer
        // requests, whose shared LiveData would take it.
        val data = MutableLiveData<CommonApiResponse<RailCommonData>>()
        HomeFragmentRepository.getParentRefData(fragmentActivity, externalId,
            mediaType, pageIndex, object : CommonApiCallback<RailCommonData> {
                override fun onStart() {}
                override fun onSuccess(railCommonData: RailCommonData) = data.postValue(CommonApiResponse.success(railCommonData))
                override fun onFailure(code: String, message: String) = data.postValue(CommonApiResponse.error(message, null))
            })
        return data
    }

    /**
     * Each call gets a fresh LiveData; a failure posts the error code rather than the message.
     */
    fun addtoWatchlist(fragmentActivity: FragmentActivity, asset: Asset):MutableLiveData<CommonApiResponse<PersonalList>>{
        val screenWidgets =
            MutableLiveData<CommonApiResponse<PersonalList>>()
        HomeFragmentRepository.addtoWatchlist(
            fragmentActivity,
            asset,
            object : CommonApiCallback<PersonalList> {
                override fun onStart() {
                    screenWidgets.postValue(CommonApiResponse.loading(null))
                }

                override fun onSuccess(data: PersonalList) {
                    screenWidgets.postValue(CommonApiResponse.success(data))
                }

                override fun onFailure(code: String, message: String) {
                    screenWidgets.postValue(CommonApiResponse.error(code, null))
                }
            }
        )
        return screenWidgets

    }

    fun removefromWatchList(
        fragmentActivity: FragmentActivity,
        watchListId: Long
    ): MutableLiveData<CommonApiResponse<Boolean>> {
        val screenWidgets =
            MutableLiveData<CommonApiResponse<Boolean>>()
        HomeFragmentRepository.deleteFromWatchlist(
            fragmentActivity,
            watchListId,
            object : CommonApiCallback<Boolean> {
                override fun onStart() {
                    screenWidgets.postValue(CommonApiResponse.loading(null))
                }

                override fun onSuccess(data: Boolean) {
                    screenWidgets.postValue(CommonApiResponse.success(data))
                }

                override fun onFailure(code: String, message: String) {
                    // Failure posts the code with false as data, so even the error value carries a
                    // Boolean.
                    screenWidgets.postValue(CommonApiResponse.error(code, false))
                }
            }
        )
        return screenWidgets

    }

    /**
     * Posts loading, then the Long the repository returns for this asset, or the failure code.
     */
    fun isAddedtoWatchlist(
        fragmentActivity: FragmentActivity,
        asset: Asset
    ): MutableLiveData<CommonApiResponse<Long>> {
        val screenWidgets =
            MutableLiveData<CommonApiResponse<Long>>()
        HomeFragmentRepository.isAssetAdded(
            fragmentActivity,
            asset,
            object : CommonApiCallback<Long> {
                override fun onStart() {
                    screenWidgets.postValue(CommonApiResponse.loading(null))
                }

                override fun onSuccess(data: Long) {
                    screenWidgets.postValue(CommonApiResponse.success(data))
                }

                override fun onFailure(code: String, message: String) {
                    screenWidgets.postValue(CommonApiResponse.error(code, null))
                }
            }
        )
        return screenWidgets

    }

    /**
     * Builds the request credentials from login state, posts loading, then runs the repository
     * call on RxJava and reports into the shared dmsResponseLiveData.
     */
    fun refreshRecommendationAPi(): SingleLiveEvent<CommonApiResponse<Boolean>> {
        val request = RecommendationRequest()
        // Logged-in users send their stored user KS and userId; anonymous users send the anonymous
        // KS with an empty userId.
        if (SharedPrefHelper.getInstance().userLoggedIn) {
            request.ks =
                SharedPrefHelper.getInstance().getAccessToken(SharedPrefConstants.USER_KS)
            request.userId = SharedPrefHelper.getInstance().userId
        } else {
            request.ks = SharedPrefHelper.getInstance().anonymousKs
            request.userId = ""
        }
        // Loading is posted from the calling thread before the subscription starts, so it is
        // always the first value this call produces.
        dmsResponseLiveData.postValue(CommonApiResponse.loading(null))
        // subscribeOn runs the call on the io scheduler, observeOn delivers the result on the main
        // thread, and the subscription is kept so onCleared can dispose it.
        compositeDisposable.add(
            repository.recommendationCall(request)!!.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result: Boolean? ->
                    if (result!!) {
                        // Stores the time of this successful refresh in epoch milliseconds, read
                        // from a fresh Calendar.
                        val c = Calendar.getInstance()
                        SharedPrefHelper.getInstance()
                            .saveLastApiHitForRefreshRecommendation(c.time.time)
                        dmsResponseLiveData.postValue(
                            CommonApiResponse.success(
                                result
                            )
                        )
                    }
                }, { error: Throwable? ->
                    dmsResponseLiveData.postValue(
                        CommonApiResponse.error("Something Went Wrong", null)
                    )
                })
        )
        return dmsResponseLiveData
    }

    /**
     * Disposes only the recommendation subscriptions. Requests started through
     * HomeFragmentRepository are not registered here.
     */
    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }


    /**
     * A null URL becomes the text null through toString(), while ks is handed on as it is. Each
     * stage is also logged under WATERMARK_JWT.
     */
    fun callWaterMarkApi(
        kalturaPhoenixUrl: String?,
        ks: String?
    ): MutableLiveData<CommonApiResponse<WaterMarkModel>> {
        val screenWidgets =
            MutableLiveData<CommonApiResponse<WaterMarkModel>>()
        HomeFragmentRepository.callWaterMarkApi(
            kalturaPhoenixUrl.toString(), ks,
            object : CommonApiCallback<WaterMarkModel> {
                override fun onStart() {
                    screenWidgets.postValue(CommonApiResponse.loading(null))
                    LogUtils.e("WATERMARK_JWT", "onStart")
                }

                override fun onSuccess(data: WaterMarkModel) {
                    screenWidgets.postValue(CommonApiResponse.success(data))
                    LogUtils.e("WATERMARK_JWT", "onSuccess")
                }

                override fun onFailure(code: String, message: String) {
                    screenWidgets.postValue(CommonApiResponse.error(code, null))
                    LogUtils.e("WATERMARK_JWT", "onFailure")
                }
            }
        )
        return screenWidgets
    }

    /**
     * Posts loading, then the live channel data or the failure code.
     */
    fun getLiveChannels(
        fragmentActivity: FragmentActivity
    ): MutableLiveData<CommonApiResponse<RailCommonData>> {
        val screenWidgets =
            MutableLiveData<CommonApiResponse<RailCommonData>>()
        HomeFragmentRepository.getLiveChannels(
            fragmentActivity,
            object : CommonApiCallback<RailCommonData> {
                override fun onStart() {
                    screenWidgets.postValue(CommonApiResponse.loading(null))
                }

                override fun onSuccess(data: RailCommonData) {
                    screenWidgets.postValue(CommonApiResponse.success(data))
                }

                override fun onFailure(code: String, message: String) {
                    screenWidgets.postValue(CommonApiResponse.error(code, null))
                }
            }
        )
        return screenWidgets
    }

    /**
     * Posts loading, then the Int from the repository for this asset, or the failure code.
     */
    fun getBookmarkPosition(
        asset: Asset
    ): MutableLiveData<CommonApiResponse<Int>> {
        val screenWidgets =
            MutableLiveData<CommonApiResponse<Int>>()
        HomeFragmentRepository.getBookmarkPosition(
            asset,
            object : CommonApiCallback<Int> {
                override fun onStart() {
                    screenWidgets.postValue(CommonApiResponse.loading(null))
                }

                override fun onSuccess(data: Int) {
                    screenWidgets.postValue(CommonApiResponse.success(data))
                }

                override fun onFailure(code: String, message: String) {
                    screenWidgets.postValue(CommonApiResponse.error(code, null))
                }
            }
        )
        return screenWidgets
    }

    /**
     * Posts the bare bookmark list with no wrapper and logs each stage under EPISODEPROGRESSLIST.
     */
    fun getEpisodeProgress(
        assetId: String
    ): MutableLiveData<List<Bookmark>> {
        val data =
            MutableLiveData<List<Bookmark>>()
        HomeFragmentRepository.getEpisodeProgress(assetId,
            object : CommonApiCallback<List<Bookmark>> {
                override fun onStart() {
                    // Null is posted both while loading and on failure, so a null value does not
                    // tell an observer which of the two happened.
                    data.postValue(null)
                    LogUtils.e("EPISODEPROGRESSLIST", "Loading")
                }

                override fun onSuccess(data1: List<Bookmark>) {
                    data.postValue(data1)
                    // The whole list is serialised with Gson just for the log, on every success.
                    val mainData = Gson().toJson(data1)
                    LogUtils.e("EPISODEPROGRESSLIST", mainData)


                }

                override fun onFailure(code: String, message: String) {
                    data.postValue(null)
                    LogUtils.e("EPISODEPROGRESSLIST", "error::" + message + code)
                }
            }
        )
        return data
    }

    /**
     * Returns nothing: the EPG results for the asset's externalId are only written to the log
     * under EPG_DETAILS.
     */
    fun getChannelEpg(asset: Asset) {
        val startDate = Date().time //the current time
        // Window of 24 hours in epoch milliseconds, sent as strings; for example a start of
        // 1000000 gives an end of 87400000. The two Date() calls are separate, so the end can land
        // a few milliseconds beyond 24 hours after the start.
        val endDate =
            Date().time + TimeUnit.HOURS.toMillis(24) //the current time plus a day expressed in millisconds

        HomeFragmentRepository.callLiveEPGDRailListing(BaseCategory(),
            asset.externalId, startDate.toString(),
            endDate.toString(), 1, object : CommonApiCallback<RailCommonData> {
                override fun onStart() {
                    LogUtils.e("EPG_DETAILS", "Start")
                }

                override fun onSuccess(data: RailCommonData) {
                    LogUtils.e("EPG_DETAILS", Gson().toJson(data.assets))
                }

                override fun onFailure(code: String, message: String) {
                    LogUtils.e("EPG_DETAILS", "Error")
                }

            })
    }

    /**
     * Runs synchronously on the caller's thread and returns the repository's result directly,
     * which may be null.
     */
    fun getTabsData(map: Map<String, MultilingualStringValueArray>): List<SponsoredTabData>? {
        return HomeFragmentRepository.getSponsorTabData(map)
    }

    fun getSponsoredChannelData(
        fragmentActivity: FragmentActivity,
        channelId: String,
        asset: Asset
    ): MutableLiveData<CommonApiResponse<RailCommonData>> {
        val screenWidgets =
            MutableLiveData<CommonApiResponse<RailCommonData>>()
        // The repository takes asset before channelId, the reverse of this method's parameters.
        HomeFragmentRepository.getSponsoredData(
            fragmentActivity,
            asset,
            channelId,
            object : CommonApiCallback<RailCommonData> {
                override fun onStart() {
                    screenWidgets.postValue(CommonApiResponse.loading(null))
                }

                override fun onSuccess(data: RailCommonData) {
                    screenWidgets.postValue(CommonApiResponse.success(data))
                }

                override fun onFailure(code: String, message: String) {
                    screenWidgets.postValue(CommonApiResponse.error(code, null))
                }
            }
        )
        return screenWidgets
    }

    /**
     * Posts loading, then the episode data for assetId or the failure code.
     */
    fun getEpisodeToPlay(
        fragmentActivity: FragmentActivity,
        assetId: Long
    ): MutableLiveData<CommonApiResponse<RailCommonData>> {
        val screenWidgets =
            MutableLiveData<CommonApiResponse<RailCommonData>>()
        HomeFragmentRepository.getEpisodeToPlay(
            fragmentActivity, assetId,
            object : CommonApiCallback<RailCommonData> {
                override fun onStart() {
                    screenWidgets.postValue(CommonApiResponse.loading(null))
                }

                override fun onSuccess(data: RailCommonData) {
                    screenWidgets.postValue(CommonApiResponse.success(data))
                }

                override fun onFailure(code: String, message: String) {
                    screenWidgets.postValue(CommonApiResponse.error(code, null))
                }
            }
        )
        return screenWidgets
    }

}
