package com.dalbenix.sott.ui.player

import android.os.CountDownTimer
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import com.kaltura.client.types.Asset
import com.kaltura.playkit.PlayKitManager
import com.kaltura.playkit.Player
import com.kaltura.playkit.player.AudioTrack
import com.kaltura.playkit.player.TextTrack
import com.kaltura.playkit.player.VideoTrack
import com.kaltura.playkit.plugins.ima.IMAPlugin
import com.kaltura.playkit.plugins.kava.KavaAnalyticsPlugin
import com.kaltura.playkit.plugins.ott.PhoenixAnalyticsPlugin
import com.kaltura.playkit.plugins.youbora.YouboraPlugin
import com.dalbenix.sott.R
import com.dalbenix.sott.base.TvBaseBindingActivity
import com.dalbenix.sott.callbacks.PlayerOptionsCallbacks
import com.dalbenix.sott.databinding.ActivityPlayerBinding
import com.dalbenix.sott.fcm.FirebaseEventManager
import com.dalbenix.sott.miniepg.PlayerInterface
import com.dalbenix.sott.models.TrackItem
import com.dalbenix.sott.models.dms.DMSResponseModel
import com.dalbenix.sott.networking.DataViewModel
import com.dalbenix.sott.ui.common.CommonErrorFragment
import com.dalbenix.sott.ui.common.NoInternetFragment
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.enums.ApiStatus
import java.util.Calendar

class PlayerActivity : TvBaseBindingActivity<ActivityPlayerBinding>(), PlayerOptionsCallbacks, PlayerInterface,
    CommonErrorFragment.OnErrorFragmentListener, NoInternetFragment.OnFragmentInteractionListener,
    ThumbnailAssetsHorizontalFragment.OnSeekThumbClicked {
    private var audioTrackIndex = 0
    private var videoTrackIndex = 0
    private var textTrackIndex = 0
    private var isInBackground = false
    private lateinit var dmsResponse: DMSResponseModel

    private var contentIsPlayedOnce = false
    private var isGeoBlocked = false
    private var isLivePlayer = false
    private lateinit var mainHandler: Handler
    private lateinit var player: Player
    private lateinit var playerAsset: Asset
    private lateinit var viewModel: DataViewModel

    private var videoTrackItems: ArrayList<TrackItem> = ArrayList()
    private var textTracksItems: ArrayList<TrackItem> = ArrayList()
    private var audioTracksItems: ArrayList<TrackItem> = ArrayList()

    /**
     * Runs for Integer.MAX_VALUE ms (about 24.8 days) with a tick every 10000 ms. The only cancel
     * shown is in stopAndDestroyPlayer.
     */
    private val pollingCounter: CountDownTimer =
        object : CountDownTimer(Integer.MAX_VALUE.toLong(), 10000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {}
        }

    private fun registerPlugins(asset: Asset) {
        // The analytics plugins are registered for every asset type.
        PlayKitManager.registerPlugins(this, YouboraPlugin.factory)
        PlayKitManager.registerPlugins(this, KavaAnalyticsPlugin.factory)
        PlayKitManager.registerPlugins(this, PhoenixAnalyticsPlugin.factory)
        // Ads are only enabled for assets that are neither linear channels nor programs
        if (asset.type == dmsResponse.params?.mediaTypes?.linear?.toInt()
            || asset.type == dmsResponse.params?.mediaTypes?.program?.toInt()) {
        } else {
            PlayKitManager.registerPlugins(this, IMAPlugin.factory)
        }
    }

    fun refreshApiCall() {

        if (SharedPrefHelper.getInstance().userLoggedIn) {
            val lastApiHitTime = Calendar.getInstance()
            val millisecond = lastApiHitTime.time.time
            // hours since the recommendations were last refreshed
            val diff =
                (millisecond - SharedPrefHelper.getInstance().lastApiHitForRefreshRecommendation) / (60 * 60 * 1000)

            // diff is whole hours from integer division, so 90 minutes counts as 1. With a
            // threshold of 24 and a last hit 30 hours ago, the refresh fires. Nothing is refreshed
            // unless content was played once and the threshold is set.
            try {
                if(contentIsPlayedOnce) {
                    if (SharedPrefHelper.getInstance().dmsResponse?.params?.triggerRecoCalcThresholdHours != null) {
                        if (diff >= SharedPrefHelper.getInstance().dmsResponse?.params?.triggerRecoCalcThresholdHours!!) {
                            refreshRecommendationAPi()
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    private fun refreshRecommendationAPi() {
        viewModel.refreshRecommendationAPi(
        ).observe(this) {
            when (it.status) {
                ApiStatus.SUCCESS -> {
                }
                ApiStatus.ERROR -> {
                }
                ApiStatus.NETWORKERROR -> {
                }
            }
        }
    }

    override fun onBackPressed() {
        isInBackground = true
        updatePlayerSeekPosition()
        LogUtils.e(
            "THUMB_VISIBILITY",
            "${binding.imageView.visibility == View.VISIBLE} ${binding.imageView.visibility}"
        )
        if (isGeoBlocked)
            super.onBackPressed()
        // Back presses are handled in priority order: close the scrubber and resume, hide the mini
        // guide, close the tracks screen, hide the controls, and only then tear down the player
        // and leave.
        if (binding.seekImageView.visibility == View.VISIBLE) {
            disableScrubber()
            player.play()
        } else {
            if (isMiniGuideShowing()) {
                binding.layoutMiniGuideContainer.visibility = View.INVISIBLE
                return
            }
            if (supportFragmentManager.findFragmentByTag("TRACKS_FRAGMENT") != null && supportFragmentManager.findFragmentByTag(
                    "TRACKS_FRAGMENT"
                )!!.isAdded
            ) {
                binding.sookaLogo.visibility = View.GONE
                removeFragment("TRACKS_FRAGMENT")
            } else if (binding.playerControls.visibility == View.VISIBLE) {
                showHidePlayerControls(false)
                binding.sookaLogo.visibility = View.GONE
            } else {
                stopAndDestroyPlayer()
                super.onBackPressed()
            }
        }
    }

    private fun disableScrubber() {
        binding.scrubberPosition.visibility = View.GONE
        binding.scrubberCurrentImage.visibility = View.GONE
        binding.scrubberCurrentImageSelector.visibility = View.GONE
        binding.scrubberForward1Image.visibility = View.GONE
        binding.scrubberForward2Image.visibility = View.GONE
        binding.scrubberBackward1Image.visibility = View.GONE
        binding.scrubberBackward2Image.visibility = View.GONE
        binding.seekImageView.visibility = View.GONE
    }

    /**
     * Returns true only when a fragment with the tag exists and is added. commit() is
     * asynchronous, so the fragment can still be found until the transaction runs.
     */
    private fun removeFragment(TAG: String): Boolean {
        if (supportFragmentManager.findFragmentByTag(TAG) != null &&
            supportFragmentManager.findFragmentByTag(TAG)!!.isAdded
        ) {
            val mTagFragment = supportFragmentManager.findFragmentByTag(
                TAG
            )
            if (mTagFragment != null) {
                supportFragmentManager.beginTransaction()
                    .remove(mTagFragment).commit()
            }
            return true
        }
        return false
    }

    /*
    Button clicks
     */
    fun onBackPress(view: View?) {
        stopAndDestroyPlayer()
        super.onBackPressed()
    }

    private fun stopAndDestroyPlayer() {
        // The recommendation refresh check runs before teardown, while contentIsPlayedOnce still
        // reflects this session.
        refreshApiCall()
        if (supportFragmentManager.findFragmentByTag("ERROR_FRAGMENT") != null) {
            removeFragment("ERROR_FRAGMENT")
            super.onBackPressed()
        }
        // The guard stops a lateinit access exception when leaving before the player exists.
        // mainHandler must be initialized whenever player is, or the next lines throw.
        if (::player.isInitialized) {
            player.stop()
            player.destroy()
            pollingCounter.cancel()
            mainHandler.removeCallbacksAndMessages(null)
        }
    }

    fun playFromBegining(view: View?) {
        // On a live stream, seeking to the start is allowed only when trick mode is enabled.
        if (!isLivePlayer || isTrickModeEnabled()) {
            player.seekTo(0)
            player.play()
            disableScrubber()
            FirebaseEventManager.startFromBeginingEvent(playerAsset)
        }
    }

    override fun inflateBindingLayout(inflater: LayoutInflater): ActivityPlayerBinding {
        return ActivityPlayerBinding.inflate(inflater)
    }

    /**
     * Tracks are bucketed into Low, Medium and High by the bitrate limits from the stored DMS
     * response, and adaptive tracks are skipped. Each bucket is added at most once, using the
     * first matching track in list order. The bounds are strict, so a bitrate equal to a limit
     * lands in no bucket. For example, with limits 500000, 1500000 and 4000000, bitrates 400000,
     * 800000, 1200000 and 3000000 give Low (400000), Medium (800000) and High (3000000), and
     * 1200000 is dropped.
     */
    private fun buildVideoTrackItems(videoTracks: List<VideoTrack>): ArrayList<TrackItem> {
        var videoTrackList = ArrayList<TrackItem>()
        try {
        var lowQualityAdded = true
        var mediumQualityAdded = true
        var highQualityAdded = true

        val dmsResponse = SharedPrefHelper.getInstance().dmsResponse
        val params = dmsResponse?.params

            for (i in videoTracks.indices) {
                val videoTrack = videoTracks[i]
                LogUtils.e("tracksVideo", "" + videoTracks[i].bitrate)

                if (!videoTrack.isAdaptive) {
                    if (videoTrack.bitrate > 0 && videoTrack.bitrate < (params?.lowBitRateMaxLimit.toString()
                            .toLong())
                    ) {
                        if (lowQualityAdded) {
                            videoTrackList.add(
                                TrackItem(
                                    "Low Quality",
                                    videoTrack.uniqueId,
                                    "Low Quality"
                                )
                            )
                            lowQualityAdded = !lowQualityAdded
                        }
                    } else if (videoTrack.bitrate > (params?.lowBitRateMaxLimit.toString()
                            .toLong()) && videoTrack.bitrate < (params?.mediumBitRateMaxLimit.toString()
                            .toLong())
                    ) {
                        if (mediumQualityAdded) {
                            videoTrackList.add(
                                TrackItem(
                                    "Medium Quality",
                                    videoTrack.uniqueId,
                                    "Medium Quality"
                                )
                            )

                            mediumQualityAdded = !mediumQualityAdded
                        }
                    } else if (videoTrack.bitrate > (params?.mediumBitRateMaxLimit.toString()
                            .toLong()) && videoTrack.bitrate < (params?.highBitRatemaxLimit.toString()
                            .toLong())
                    ) {
                        if (highQualityAdded) {
                            videoTrackList.add(
                                TrackItem(
                                    "High Quality",
                                    videoTrack.uniqueId,
                                    "High Quality"
                                )
                            )

                            highQualityAdded = !highQualityAdded
                        }
                    }
                }
            }
        }catch (e: java.lang.Exception){
        }
        return videoTrackList
    }

    private fun buildAudioTrackItems(audioTracks: List<AudioTrack>): ArrayList<TrackItem> {
        var audioTrackList = ArrayList<TrackItem>()
        if (audioTracks.isNotEmpty()) {
            var a: String
            try {
                for (i in audioTracks.indices) {
                    val audioTrack = audioTracks[i]
                    // Adaptive audio tracks are shown by label plus a trailing space, and dropped
                    // when the label is null. Non-adaptive tracks need a language other than
                    // "Unknown" and a non-empty mapped name.
                    if (audioTrack.isAdaptive) {
                        if (audioTrack.label != null) {
                            a = audioTrack.label + " "
                            audioTrackList.add(
                                TrackItem(
                                    a,
                                    audioTrack.uniqueId,
                                    audioTrack.language
                                )
                            )
                        }
                        continue
                    } else {
                        if((audioTrack.language != null) && (!(audioTrack.language.trim().equals("Unknown", ignoreCase = true)))){
                            a = AppCommonMethod.getAudioLanguageName(audioTrack.language)
                            if (a.isNotEmpty()) audioTrackList.add(
                                TrackItem(
                                    a,
                                    audioTrack.uniqueId,
                                    audioTrack.language
                                )
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtils.e("audioTrackItems", "crashHappen" + e.message)
            }
        }
        return audioTrackList
    }

    private fun buildTextTrackItems(textTracks: List<TextTrack>): ArrayList<TrackItem> {
        val textTrackList = ArrayList<TrackItem>()
        try {
            // The first track always becomes the "none" entry, whatever its language. Later tracks
            // are listed only when getSubtitleName returns a non-empty name.
            for (i in textTracks.indices) {
                if (i == 0) {
                    val textTrack = textTracks[i]
                    textTrackList.add(
                        TrackItem(
                            getString(R.string.none),
                            textTrack.uniqueId, textTrack.language
                        )
                    )
                } else {
                    val textTrack = textTracks[i]
                    val subtitleName = AppCommonMethod.getSubtitleName(textTrack.language.toString())
                    if(subtitleName.isNotEmpty())
                        textTrackList.add(
                            TrackItem(
                                subtitleName,
                                textTrack.uniqueId,
                                textTrack.language
                            )
                        )
                }
            }
        } catch (e: Exception) {
            LogUtils.e("PLAYER_EXCEPTION", e.message.toString())
        }
        return textTrackList
    }

    /* open video quality screen */
    fun selectVideoQuality(view: View?) {
        val videoQualityFragment =
            PlayerVideoQualityFragment.newInstance("Video Tracks", videoTrackItems, videoTrackIndex)
        // Both option screens share the tag "TRACKS_FRAGMENT" in options_frame. replace keeps only
        // one open, and onBackPressed and the track callbacks find it by that tag.
        supportFragmentManager.beginTransaction()
            .replace(R.id.options_frame, videoQualityFragment, "TRACKS_FRAGMENT").commit()
    }

    /* open player track screen */
    fun selectPlayerTracks(view: View?) {
        val playerOptionsFragment = PlayerAudioTextFragment.newInstance(
            audioTracksItems,
            textTracksItems,
            audioTrackIndex,
            textTrackIndex
        )
        supportFragmentManager.beginTransaction()
            .replace(R.id.options_frame, playerOptionsFragment, "TRACKS_FRAGMENT").commit()
    }

    override fun onAudioTrackChanged(position: Int) {
        removeFragment("TRACKS_FRAGMENT")
        audioTrackIndex = position
        // position indexes the filtered audioTracksItems, not the player's raw track list. The
        // builders drop some tracks, so the two indices can differ.
        player.changeTrack(audioTracksItems[position].uniqueId)
        showHidePlayerControls(false)
        binding.sookaLogo.visibility = View.GONE
        FirebaseEventManager.selectAudioSubtitleQualityEvent("select_audio",audioTracksItems[position].trackName,playerAsset)
    }

    override fun onVideoTrackChanged(position: Int) {
        // The icons are updated from the new position before videoTrackIndex is overwritten.
        setVideoQualityIcons(position)
        removeFragment("TRACKS_FRAGMENT")
        videoTrackIndex = position
        player.changeTrack(videoTrackItems[position].uniqueId)
        FirebaseEventManager.selectAudioSubtitleQualityEvent("select_videoQuality",videoTrackItems[position].trackName,playerAsset)
    }

}
