package com.dalbenix.sott.ui.player

import android.animation.ObjectAnimator
import android.content.Intent
import android.view.View
import android.widget.Toast
import com.kaltura.client.types.Asset
import com.kaltura.client.types.MediaAsset
import com.kaltura.client.types.ProgramAsset
import com.kaltura.playkit.PKMediaEntry
import com.kaltura.playkit.Player
import com.dalbenix.sott.R
import com.dalbenix.sott.base.CommonApiResponse
import com.dalbenix.sott.base.TvBaseBindingActivity
import com.dalbenix.sott.callbacks.PlayerOptionsCallbacks
import com.dalbenix.sott.databinding.ActivityPlayerBinding
import com.dalbenix.sott.facebookappevents.FacebookEvents
import com.dalbenix.sott.fcm.FirebaseEventManager
import com.dalbenix.sott.miniepg.PlayerInterface
import com.dalbenix.sott.models.TrackItem
import com.dalbenix.sott.networking.DataViewModel
import com.dalbenix.sott.networking.RailCommonData
import com.dalbenix.sott.ui.common.CommonErrorFragment
import com.dalbenix.sott.ui.common.NoInternetFragment
import com.dalbenix.sott.ui.splash.SplashActivity
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.NetworkConnectivity
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.ApiConstants
import com.dalbenix.sott.utils.constants.SharedPrefConstants
import com.dalbenix.sott.utils.enums.ApiStatus
import java.text.ParseException
import java.util.concurrent.TimeUnit

// This excerpt holds one part of PlayerActivity: the playback controls, episode navigation,
// quartile analytics, the no-internet fragment handling and the player state callbacks.
// Members used here but declared in other parts of the class:
//   fun showHidePlayerControls(show: Boolean)
//   private fun loadPlayer(playerAsset: Asset)
//   private fun callWaterMarking(isRetrying: Boolean, mediaEntry: PKMediaEntry)
//   fun updatePlayerSeekPosition()
//   private fun disableScrubber()
//   private fun removeFragment(tag: String): Boolean
//   private fun stopAndDestroyPlayer()
//   fun isSameChannelProgramPlaying(isCatchUpAsset: Boolean, asset: Asset): Boolean
//   private fun isPlayerInitialized(): Boolean
//   private fun checkUserAssetRules(asset: Asset)
class PlayerActivity : TvBaseBindingActivity<ActivityPlayerBinding?>(),
    PlayerOptionsCallbacks, PlayerInterface, CommonErrorFragment.OnErrorFragmentListener,
    NoInternetFragment.OnFragmentInteractionListener,
    ThumbnailAssetsHorizontalFragment.OnSeekThumbClicked {

    // ==================== FIELDS ====================
    private var isLivePlayer = false
    private var isLiveProgramPlaying = false
    private var assetPosition = 0
    private lateinit var player: Player
    private var errorCodeString: String? = null
    private var skipIntroEnd: Long = 0
    private var skipRecapStart: Long = 0
    private var skipRecapEnd: Long = 0
    private var skipCreditEnd: Long = 0
    private var episodesList: ArrayList<Asset>? = null
    private var episodeIndex = 0
    private var skipCreditsClicked = false
    private var errorFragmentVisible = false
    private var isFatalError = false
    private lateinit var objectAnimator: ObjectAnimator
    private var isWatchCreditsClicked = false
    private var textTrackIndex = 0
    private var firstQuartile = false
    private var secondQuartile = false
    private var thirdQuartile = false
    private var finalQuartile = false
    private var currentClipTime: String = ""
    private var lastActionPerformed = 0
    private var isInBackground = false
    private var thumbnailSkippedFirstTime = false
    private var isPlayerRetryed = false
    private var programAsset: Asset? = null
    private lateinit var playerAsset: Asset
    private var videoTrackItems: ArrayList<TrackItem> = ArrayList()
    private var textTracksItems: ArrayList<TrackItem> = ArrayList()
    private lateinit var viewModel: DataViewModel

    // ==================== UI LOGIC ====================
    private fun setVideoQualityIcons(index: Int) {
        // Track names are matched exactly; a name outside these three leaves the button unchanged.
        // The index must be within videoTrackItems.
        when (videoTrackItems[index].trackName) {
            "Low Quality" -> {
                binding!!.btnVideoQuality
                    .setCompoundDrawablesWithIntrinsicBounds(
                        getDrawable(R.drawable.ic_lq), null, null, null
                    )
                binding!!.btnVideoQuality.setText(getString(R.string.low))
            }

            "Medium Quality" -> {
                binding!!.btnVideoQuality
                    .setCompoundDrawablesWithIntrinsicBounds(
                        getDrawable(R.drawable.ic_mq), null, null, null
                    )
                binding!!.btnVideoQuality.setText(getString(R.string.medium))
            }

            "High Quality" -> {
                binding!!.btnVideoQuality
                    .setCompoundDrawablesWithIntrinsicBounds(
                        getDrawable(R.drawable.ic_hq), null, null, null
                    )
                binding!!.btnVideoQuality.setText(getString(R.string.high))
            }
        }
    }

    override fun onTextTrackChanged(indexValue: Int) {
        removeFragment("TRACKS_FRAGMENT")
        // textTrackIndex records the chosen position in textTracksItems, and the same index
        // selects the track's unique id.
        textTrackIndex = indexValue
        player.changeTrack(textTracksItems[indexValue].uniqueId)
        showHidePlayerControls(false)
        binding!!.sookaLogo.visibility = View.GONE
        val eventLabel = textTracksItems[indexValue].trackName
        FirebaseEventManager.selectAudioSubtitleQualityEvent(
            "select_ subtitle",
            eventLabel,
            playerAsset
        )
    }

    fun playNextEpisode(view: View?) {
        showHidePlayerControls(false)
        disableScrubber()
        // previousAsset is captured before playerAsset is replaced. When there is no next episode,
        // newAsset stays equal to it, and the click event below still fires after finish().
        val previousAsset = playerAsset
        var newAsset = playerAsset
        FirebaseEventManager.playerEvent(
            playerAsset,
            "doStop",
            currentClipTime,
            isLivePlayer
        )
        binding!!.sookaLogo.visibility = View.GONE
        if (!episodesList.isNullOrEmpty()) {
            binding!!.progressBar.visibility = View.VISIBLE
            // The current player is torn down before loadPlayer builds one for the next episode.
            stopAndDestroyPlayer()
            binding!!.seekBar.progress = 0
            assetPosition = 0
            // episodeIndex is advanced before the bounds check, so playing past the last episode
            // finishes the activity.
            episodeIndex++
            isWatchCreditsClicked = false
            if (episodeIndex < episodesList!!.size) {
                playerAsset = episodesList!![episodeIndex]
                // Quartile flags are cleared before the new asset starts, so the next episode can
                // report its own 25/50/75/100 events.
                firebaseQuartileEventRefresh()
                FirebaseEventManager.playerEvent(
                    playerAsset,
                    "changeMedia",
                    "",
                    isLivePlayer
                )
                newAsset = playerAsset
                loadPlayer(playerAsset)
            } else {
                finish()
            }
        } else {
            finish()
        }
        FirebaseEventManager.nextEpisodeClickEvent(previousAsset, newAsset)
    }

    fun skipIntro(view: View?) {
        binding!!.btnSkipIntro.visibility = View.GONE
        // Skip offsets are held in seconds and seekTo takes milliseconds, so 90 becomes 90000.
        player.seekTo(TimeUnit.SECONDS.toMillis(skipIntroEnd))
    }

    /**
     * A null view means the call did not come from a button press, so only a real click sets
     * skipCreditsClicked.
     */
    fun skipCredits(view: View?) {
        if (view != null) {
            skipCreditsClicked = true
        }
        // A zero skipRecapStart or skipCreditEnd counts as unset and goes straight to the next
        // episode. With both set, recap 30 s and credit end 1200 s moves on because 30 < 1200,
        // while recap 1300 s with credit end 1200 s seeks to 1300 s instead.
        if (skipRecapStart > 0 && skipCreditEnd > 0) {
            if (skipRecapStart < skipCreditEnd) {
                binding!!.btnSkipCredits.visibility = View.GONE
                binding!!.btnWatchCredits.visibility = View.GONE
                playNextEpisode(view)
            } else {
                player.seekTo(TimeUnit.SECONDS.toMillis(skipRecapStart))
            }
        } else {
            binding!!.btnSkipCredits.visibility = View.GONE
            binding!!.btnWatchCredits.visibility = View.GONE
            playNextEpisode(view)
        }
    }

    fun watchCredits(view: View?) {
        binding!!.btnSkipCredits.visibility = View.GONE
        binding!!.btnWatchCredits.visibility = View.GONE
        isWatchCreditsClicked = true
        // objectAnimator is lateinit and must be assigned before this runs, or cancel() throws.
        objectAnimator.cancel()
    }

    fun skipRecap(view: View?) {
        binding!!.btnSkipRecap.visibility = View.GONE
        player.seekTo(TimeUnit.SECONDS.toMillis(skipRecapEnd))
    }

    // ==================== FRAGMENT CALLBACKS ====================
    override fun onPositiveClicked() {
        if (isFatalError) {
            if (errorCodeString == ApiConstants.IO_ERROR) {
                errorFragmentVisible = false
                loadPlayer(playerAsset)
            } else if (errorCodeString == ApiConstants.SOURCE_ERROR && !isPlayerRetryed) {
                // Retry the source error once through the watermarking call
                callWaterMarking(true, PKMediaEntry())
                isPlayerRetryed = true
            } else if (errorCodeString == ApiConstants.SOURCE_ERROR && isPlayerRetryed) {
                stopAndDestroyPlayer()
                finish()
            } else {
                // Any other fatal error code clears the stored preferences and restarts at the
                // splash screen as a logout.
                SharedPrefHelper.getInstance().clearData()
                Toast.makeText(this, getString(R.string.logout_success), Toast.LENGTH_SHORT).show()
                startActivity(Intent(this, SplashActivity::class.java))
                finish()
            }
        } else {
            // Non-fatal errors always close the player on a positive click.
            stopAndDestroyPlayer()
            finish()
        }
    }

    override fun onNegativeClicked() {
        // Only an IO_ERROR reacts to the negative button; other codes ignore it.
        if (errorCodeString == ApiConstants.IO_ERROR) {
            stopAndDestroyPlayer()
            finish()
        }
    }

    override fun onTryAgainClicked() {
        // Reloading happens only when online and the last action recorded was 1; any other value
        // leaves the screen as it is.
        if (NetworkConnectivity.isOnline(this) && lastActionPerformed == 1) loadPlayer(
            playerAsset
        )
    }

    fun showNoInternetFragment() {
        addFragment(NoInternetFragment(), android.R.id.content, true, "NoInternetFragment")
    }

    private val isNoInternetFragmentAdded: Boolean
        get() {
            // The tag must match the one used in showNoInternetFragment.
            if (supportFragmentManager.findFragmentByTag("NoInternetFragment") != null &&
                supportFragmentManager.findFragmentByTag("NoInternetFragment")!!.isAdded
            ) {
                return true
            }
            return false
        }

    private fun removeNoInternetFragment() {
        val noInternetFragment =
            supportFragmentManager.findFragmentByTag("NoInternetFragment")
        // A NoInternetFragment that is added but not visible is left in place. The removal is
        // committed asynchronously.
        if (noInternetFragment != null && noInternetFragment.isAdded && noInternetFragment.isVisible) {
            supportFragmentManager.beginTransaction().remove(noInternetFragment).commit()
        }
    }

    // ==================== ANALYTICS ====================
    private fun quartileFirebaseEvent(duration: Double, position: Double) {
        // Live playback never reports quartiles.
        if (!isLivePlayer) {
            // Only exact values 25, 50, 75 and 100 fire an event, so a seek that jumps past a mark
            // skips that quartile. Each flag keeps its quartile to one event per asset until
            // firebaseQuartileEventRefresh clears it.
            when (AppCommonMethod.currentClipPercentage(duration, position)) {
                25 -> {
                    if (!firstQuartile) {
                        FirebaseEventManager.quartileEvent(
                            playerAsset, currentClipTime,
                            "25%", "pct_25_watched"
                        )
                        FacebookEvents.quartile(
                            playerAsset,
                            currentClipTime,
                            "25%",
                            "25_pct_watched",
                            "video_25_pct_watched"
                        )
                        firstQuartile = true
                    }
                }

                50 -> {
                    if (!secondQuartile) {
                        FirebaseEventManager.quartileEvent(
                            playerAsset, currentClipTime,
                            "50%", "pct_50_watched"
                        )
                        FacebookEvents.quartile(
                            playerAsset,
                            currentClipTime,
                            "50%",
                            "50_pct_watched",
                            "video_50_pct_watched"
                        )
                        secondQuartile = true
                    }
                }

                75 -> {
                    if (!thirdQuartile) {
                        FirebaseEventManager.quartileEvent(
                            playerAsset, currentClipTime,
                            "75%", "pct_75_watched"
                        )
                        FacebookEvents.quartile(
                            playerAsset,
                            currentClipTime,
                            "75%",
                            "75_pct_watched",
                            "video_75_pct_watched"
                        )
                        thirdQuartile = true
                    }
                }

                100 -> {
                    if (!finalQuartile) {
                        FirebaseEventManager.quartileEvent(
                            playerAsset, currentClipTime,
                            "100%", "pct_100_watched"
                        )
                        FacebookEvents.quartile(
                            playerAsset,
                            currentClipTime,
                            "100%",
                            "100_pct_watched",
                            "video_100_pct_watched"
                        )
                        finalQuartile = true
                    }
                }
            }
        }
    }

    fun firebaseQuartileEventRefresh() {
        firstQuartile = false
        secondQuartile = false
        thirdQuartile = false
        finalQuartile = false
    }

    // ==================== INTERFACE METHODS ====================
    override fun onThumbClicked(percentage: Int) {
        thumbnailSkippedFirstTime = false
        // The seek target comes from the seek bar, so its progress must be kept in player
        // milliseconds.
        player.seekTo(binding!!.seekBar.progress.toLong())
        player.play()
        binding!!.imageView.visibility = View.GONE
        binding!!.seekImageView.visibility = View.GONE
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // TRIM_MEMORY_UI_HIDDEN is delivered when the app's UI is no longer visible, so the
        // playback position is saved on the way to the background.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            isInBackground = true
            updatePlayerSeekPosition()
        }
    }

    fun getActualKS(): String {
        return if (SharedPrefHelper.getInstance().userLoggedIn) {
            val userKS = SharedPrefHelper.getInstance().getAccessToken(SharedPrefConstants.USER_KS)
            // A logged-in user whose stored USER_KS is empty falls back to the anonymous KS.
            userKS.ifEmpty { SharedPrefHelper.getInstance().anonymousKs }
        } else{
            SharedPrefHelper.getInstance().anonymousKs
        }
    }

    // ==================== MINI GUIDE DATA ====================
    private fun getDayWiseEpg(selectedAsset: Asset, diffDays: Int) {
        // A diffDays of zero or less sends "0" as the end timestamp.
        val endTimeStamp = if (diffDays > 0) {
            AppCommonMethod.getNextDateTimeStamp(
                1, diffDays
            )
        } else {
            "0"
        }
        val startTimeStamp = AppCommonMethod.getNextDateTimeStamp(
            2, diffDays
        )
        LogUtils.e("START_TIME_STAMP", startTimeStamp)
        // Only MediaAsset and ProgramAsset set assetId. Any other Asset leaves it null, and
        // toString() then sends the text "null".
        var assetId: String? = null
        if (selectedAsset is MediaAsset) {
            assetId = selectedAsset.externalIds
        } else if (selectedAsset is ProgramAsset) {
            assetId = selectedAsset.epgChannelId.toString()
        }
        viewModel.getDayWiseEpg(this, assetId.toString(), startTimeStamp, endTimeStamp).observe(
            this
        ) { responseWrapper: CommonApiResponse<RailCommonData> ->
            when (responseWrapper.status) {
                ApiStatus.SUCCESS -> {
                    val firstEpgAssetList =
                        responseWrapper.data?.assets!!
                }
                ApiStatus.ERROR, ApiStatus.LOADING -> {}
                else -> {}
            }
        }
    }

    /**
     * Declared for Java callers, since Kotlin does not enforce checked exceptions.
     */
    @Throws(ParseException::class)
    private fun getEPGData(asset: Asset) {
        val epgTimeStamp = AppCommonMethod.futureDateTimeStampForEPG
        val startTimeStamp = AppCommonMethod.pastDateTimeStampForEPG
        LogUtils.e("START_TIME_STAMP", startTimeStamp)
        var assetId: String? = null
        if (asset is MediaAsset) {
            assetId = asset.externalIds
        } else if (asset is ProgramAsset) {
            assetId = asset.epgChannelId.toString()
        }
        viewModel.getMiniEpgData(this, assetId.toString(), startTimeStamp, epgTimeStamp, 0)
            .observe(
                this
            ) { mResponseWrapper: CommonApiResponse<RailCommonData?> ->
                when (mResponseWrapper.status) {
                    ApiStatus.LOADING -> {}
                    ApiStatus.SUCCESS -> {}
                    ApiStatus.ERROR -> {}
                }
            }
    }

    // ==================== PLAYER INTERFACE ====================
    override fun playMiniGuideProgramFullScreen(
        programAsset: Asset,
        isCatchupProgram: Boolean,
        tag: String?
    ) {
        // Returning here avoids tearing down and restarting a player that already shows the
        // requested program.
        if (isSameChannelProgramPlaying(isCatchupProgram, programAsset)) {
            return
        }
        if (!isCatchupProgram) {
            isLiveProgramPlaying = true
            // A live pick clears any stored catch-up program, while a catch-up pick keeps it in
            // the field, which the parameter name shadows.
            this.programAsset = null
        } else {
            isLiveProgramPlaying = false
            this.programAsset = programAsset
        }
        stopAndDestroyPlayer()
        // The rules are checked against playerAsset; the chosen program reaches playback only
        // through this.programAsset and isLiveProgramPlaying.
        checkUserAssetRules(playerAsset)
    }

    override fun isPlaying(): Boolean {
        // player is lateinit, so reading it before initialization would throw; an uninitialized
        // player reports not playing.
        return if (isPlayerInitialized()) player.isPlaying else false
    }

}
