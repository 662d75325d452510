package com.dalbenix.sott.ui.player

import android.os.Handler
import android.view.View
import com.kaltura.client.types.Asset
import com.kaltura.netkit.connect.response.ResultElement
import com.kaltura.playkit.PKMediaEntry
import com.dalbenix.sott.base.CommonApiResponse
import com.dalbenix.sott.base.TvBaseBindingActivity
import com.dalbenix.sott.callbacks.PlayerOptionsCallbacks
import com.dalbenix.sott.databinding.ActivityPlayerBinding
import com.dalbenix.sott.miniepg.PlayerInterface
import com.dalbenix.sott.models.dms.DMSResponseModel
import com.dalbenix.sott.networking.DataViewModel
import com.dalbenix.sott.networking.RailCommonData
import com.dalbenix.sott.ui.common.CommonErrorFragment
import com.dalbenix.sott.ui.common.NoInternetFragment
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.NetworkConnectivity
import com.dalbenix.sott.utils.PlayerCommonMethods
import com.dalbenix.sott.utils.constants.ApiConstants
import com.dalbenix.sott.utils.enums.ApiStatus

class PlayerActivity : TvBaseBindingActivity<ActivityPlayerBinding>(), PlayerOptionsCallbacks,
    PlayerInterface, CommonErrorFragment.OnErrorFragmentListener,
    NoInternetFragment.OnFragmentInteractionListener, ThumbnailAssetsHorizontalFragment.OnSeekThumbClicked {
    private var seasonAssets: ArrayList<Asset> = ArrayList()
    private var seasonNumber: String? = null
    private lateinit var viewModel: DataViewModel
    private var pageNumber: Int = 0
    private var totalEpisode = 0
    private var episodesList: ArrayList<Asset> = ArrayList()
    private var sortType: String? = null
    private var isEpisodeMatched = false
    private var episodeIndex = 0
    private var isEpisodeError = false
    private var seriesId: String? = null
    private var seasonPosition = 0
    private var mainHandler: Handler? = null
    private var windowSize: Int? = null
    private lateinit var dmsResponse: DMSResponseModel
    private lateinit var playerAsset: Asset
    private var isClosedSeries = false
    private var isError = false
    private var isPLayerPlaying = false
    private var isUserPaused = false
    private var lastActionPerformed = 0
    private var scrubberUrl: String? = null
    private var shouldSkipIntro = false
    private var shouldSkipRecap = false
    private var skipCreditEnd: Long = 0
    private var skipCreditStart: Long = 0
    private var skipCreditsClicked = false
    private var skipIntroEnd: Long = 0
    private var skipIntroStart: Long = 0
    private var skipRecapEnd: Long = 0
    private var skipRecapStart: Long = 0

    private fun getEpisodesWithExternalId(externalId: String) {
        // The page counter is bumped before the request, so paging starts at 1 from the initial 0.
        // Switching season resets it to 0 so the next season also starts at page 1.
        pageNumber++
        viewModel.getEpisodesExternalId(
            this, externalId, seasonNumber, pageNumber, sortType
        ).observe(this) { response: CommonApiResponse ->
            when (response.status) {
                ApiStatus.SUCCESS -> {
                    episodesList.addAll((response.data as RailCommonData?)?.assets!!)
                    isEpisodeError = false
                    // Only the first page uses the caller's sortType; every later page is
                    // requested with TITLE_SORT_NAME.
                    sortType = ApiConstants.TITLE_SORT_NAME
                }

                ApiStatus.ERROR -> {
                    isEpisodeError = true
                    if (isClosedSeries) {
                        // In a closed series, an error on the current season moves to the next
                        // entry of seasonAssets and restarts its paging; nothing more is fetched
                        // once the list runs out.
                        seasonPosition++
                        pageNumber = 0
                        if (seasonAssets.size > seasonPosition) {
                            val externalIdNew: String =
                                seasonAssets[seasonPosition].externalId
                            getEpisodesWithExternalId(externalIdNew)
                        }
                    }
                }

                else -> {}
            }
            // Runs after errors as well as successes, rescanning the whole accumulated list each
            // time.
            checkEpisodeWithList()
            // Keep loading pages until the playing episode is found and is not the last loaded one
            if (!isEpisodeError) {
                // Another page is fetched while the playing asset is not yet found, or is the last
                // loaded item, so there is always a following episode in episodesList when one
                // exists.
                if (!isEpisodeMatched || episodeIndex == episodesList.size - 1) {
                    val externalIdNew = seasonAssets[seasonPosition].externalId
                    getEpisodesWithExternalId(externalIdNew)
                }
            } else if (isClosedSeries) {
                // For a closed series the next-episode button is hidden only after every season
                // has been tried (seasonPosition has passed the last index) and the playing
                // episode is the last one loaded.
                if (seasonAssets.size == seasonPosition && episodeIndex == episodesList.size - 1) {
                    binding.btnNextEpisode.visibility = View.GONE
                }
            } else {
                if (episodeIndex == episodesList.size - 1) {
                    binding.btnNextEpisode.visibility = View.GONE
                }
            }
        }
    }

    private fun checkForSeasonNumber(assets: ArrayList<Asset>) {
        // Cleared first so repeated calls don't duplicate seasons.
        seasonAssets?.clear()
        assets.forEach { obj ->
            if (AppCommonMethod.getDoubleValueMeta(obj, "SeasonNumber").toInt() != 0) {
                seasonAssets.add(obj)
            }
        }
    }

    private fun getEpisodes(seasonNumber: String, sortOrder: String) {
        pageNumber++
        viewModel.getEpisodes(this, seriesId, seasonNumber, pageNumber, sortOrder)
            .observe(this) { response: CommonApiResponse ->
                when (response.status) {
                    ApiStatus.SUCCESS -> {
                        val response1 = response.data as RailCommonData?
                        episodesList.addAll(response1?.assets!!)
                        // Overwritten with the count from the latest successful page.
                        totalEpisode = response1!!.totalCount
                        isEpisodeError = false
                    }

                    ApiStatus.ERROR -> {
                        isEpisodeError = true
                        if (isClosedSeries) {
                            seasonPosition++
                            pageNumber = 0
                            if (seasonAssets.size > seasonPosition) {
                                val obj = seasonAssets[seasonPosition]
                                val intSeasonNumber = AppCommonMethod.getDoubleValueMeta(
                                    obj, "SeasonNumber"
                                ).toString()
                                // Seasons whose SeasonNumber meta is 0 are passed over and not
                                // requested.
                                if (intSeasonNumber.isNotEmpty() && intSeasonNumber.toInt() != 0) {
                                    getEpisodes(intSeasonNumber, sortOrder)
                                }
                            }
                        }
                    }

                    else -> {}
                }
                checkEpisodeWithList()
                if (!isEpisodeError) {
                    if (!isEpisodeMatched || episodeIndex == episodesList.size - 1) {
                        // Further pages keep using this call's seasonNumber; only the error path
                        // moves to another season.
                        getEpisodes(seasonNumber, sortOrder)
                    }
                } else if (isClosedSeries) {
                    if (seasonAssets.size == seasonPosition && episodeIndex == episodesList.size - 1) {
                        binding.btnNextEpisode.visibility = View.GONE
                    }
                } else {
                    if (episodeIndex == episodesList.size - 1) {
                        binding.btnNextEpisode.visibility = View.GONE
                    }
                }
            }
    }

    /**
     * If the id occurs more than once, the last match sets episodeIndex. This method sets
     * isEpisodeMatched to true but never clears it.
     */
    private fun checkEpisodeWithList() {
        for ((index, episodesList) in episodesList.withIndex()) {
            var matched = false
            if (episodesList.id == playerAsset.id) {
                matched = true;
                episodeIndex = index
            }
            if (matched) {
                isEpisodeMatched = true
            }
        }
    }

    private fun loadPlayer(assetToPlay: Asset) {
        isPLayerPlaying = false
        isUserPaused = false
        // Per-asset playback flags are reset before the new asset loads.
        skipCreditsClicked = false
        // Callbacks queued for the previous asset are dropped so they can't fire during the new
        // one.
        if (mainHandler != null) {
            mainHandler!!.removeCallbacksAndMessages(null)
        }
        mainHandler = Handler(mainLooper);
        binding.progressBar.visibility = View.VISIBLE
        if (NetworkConnectivity.isOnline(this)) {
            if (isNoInternetFragmentAdded()) {
                removeNoInternetFragment()
            }
            binding.progressBar.visibility = View.VISIBLE
            setPlayerTitle(assetToPlay)
            startOttMediaLoadingProd({ result: ResultElement<*>? ->
                if (result != null) {
                    if (result.isSuccess) {
                        onMediaLoaded(result.response as PKMediaEntry)
                    } else {
                        // Every failure sets isError, but the first three codes below are only
                        // logged and show no dialog.
                        isError = true
                        if (result.error.code == "601") {
                            LogUtils.e("PLAYER_ERROR", result.error.code)
                        } else if (result.error.code == ApiConstants.KS_EXPIRE) {
                            LogUtils.e("PLAYER_ERROR", result.error.code)
                        } else if (result.error.code == ApiConstants.KS_INVALID) {
                            LogUtils.e("PLAYER_ERROR", result.error.code)
                        } else if (result.error.code == ApiConstants.LOGGED_OUT_ERROR_CODE || result.error.code == ApiConstants.DEVICE_EXIST_ERROR_CODE || result.error.code == ApiConstants.DEVICE_NOT_IN_DOMAIN
                        ) {
                            showErrorDialog(result.error.code)
                            LogUtils.e("PLAYER_ERROR", result.error.code)
                        } else if (result.error.code == ApiConstants.ERROR_ENTITLEMENT) {
                            showErrorDialog(ApiConstants.ERROR_ENTITLEMENT);
                        } else if (result.error.code == ApiConstants.CONCURRENCY_LIMITATION) {
                            // Only this error stops and destroys the player before the dialog is
                            // shown.
                            stopAndDestroyPlayer()
                            showErrorDialog(ApiConstants.CONCURRENCY_ERROR);
                        } else {
                            LogUtils.e("PLAYER_ERROR", result.error.code + " " + result.error.message)
                            showErrorDialog(ApiConstants.ERROR_DEFAULT);
                        }
                    }
                }
            }, assetToPlay)
        } else {
            lastActionPerformed = 1
            showHidePlayerControls(false)
            binding.sookaLogo.visibility = View.GONE
            binding.progressBar.visibility = View.GONE
            showNoInternetFragment()
        }
    }

    private fun initializeScrubber(mediaEntry: PKMediaEntry) {
        val metadata = mediaEntry.metadata
        val mediaId: String = PlayerCommonMethods.getMediaEntryId(metadata)
        // The URL asks for 100 slices of 160 px width, e.g. one thumbnail per 1% of the video.
        windowSize = 100
        // Without a media entry id no thumbnails are loaded and scrubberUrl keeps its earlier
        // value.
        if (mediaId.isNotEmpty()) {
            scrubberUrl =
                "https://cdnapi.kaltura.com/p/" + "<PARTNER_ID>" + "/sp/" + "<PARTNER_ID>" + "00/thumbnail/entry_id/" + mediaId + "/width/" + 160 + "/vid_slices/" + windowSize
            loadThumbnailsHashMap()
        }
    }

    private fun setPlayerTitle(assetToPlay: Asset) {
        val title: String
        if (assetToPlay.type == dmsResponse.params?.mediaTypes?.episode?.toInt()) {
            title = assetToPlay.name
        } else {
            title = assetToPlay.name
        }
        binding.title.text = title
        binding.title.visibility = View.VISIBLE
        skipIntroStart =
            AppCommonMethod.getDoubleValueMeta(assetToPlay, "IntroStartOffset")
        skipIntroEnd =
            AppCommonMethod.getDoubleValueMeta(assetToPlay, "IntroEndOffset")
        // Enabled only when end is strictly after start: 30 and 90 enable it, while 0 and 0, or 90
        // and 30, do not.
        shouldSkipIntro =
            (skipIntroStart != 0L || skipIntroEnd != 0L) && skipIntroEnd > skipIntroStart
        skipCreditStart =
            AppCommonMethod.getDoubleValueMeta(assetToPlay, "SkipCreditsStart")
        skipCreditEnd =
            AppCommonMethod.getDoubleValueMeta(assetToPlay, "SkipCreditsEnd")
        skipRecapStart =
            AppCommonMethod.getDoubleValueMeta(assetToPlay, "SkipRecapStart")
        skipRecapEnd =
            AppCommonMethod.getDoubleValueMeta(assetToPlay, "SkipRecapEnd")
        // Same rule as the intro; no such flag is derived for the credits offsets.
        shouldSkipRecap =
            (skipRecapStart != 0L || skipRecapEnd != 0L) && skipRecapEnd > skipRecapStart
        setPlayerControls()
        // Resets the credits progress left over from the previous asset.
        binding.skipCreditsProgress.progress = 0
    }


}
