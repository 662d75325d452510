package com.dalbenix.sott.ui.player

import android.view.View
import androidx.core.view.isVisible
import com.kaltura.android.exoplayer2.upstream.HttpDataSource
import com.kaltura.client.types.Asset
import com.kaltura.playkit.Player
import com.kaltura.playkit.PlayerEvent
import com.kaltura.playkit.player.AudioTrack
import com.kaltura.playkit.player.PKPlayerErrorType
import com.kaltura.playkit.player.TextTrack
import com.kaltura.playkit.player.VideoTrack
import com.dalbenix.sott.R
import com.dalbenix.sott.base.TvBaseBindingActivity
import com.dalbenix.sott.callbacks.PlayerOptionsCallbacks
import com.dalbenix.sott.database.AccessDatabaseTables
import com.dalbenix.sott.database.dbmodel.AssetHistoryModel
import com.dalbenix.sott.databinding.ActivityPlayerBinding
import com.dalbenix.sott.facebookappevents.FacebookEvents
import com.dalbenix.sott.fcm.FirebaseEventManager
import com.dalbenix.sott.miniepg.PlayerInterface
import com.dalbenix.sott.models.TrackItem
import com.dalbenix.sott.models.dms.DMSResponseModel
import com.dalbenix.sott.ui.common.CommonErrorFragment
import com.dalbenix.sott.ui.common.NoInternetFragment
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.ApiConstants
import com.dalbenix.sott.utils.constants.AppConstants
import java.util.Calendar
import java.util.concurrent.TimeUnit

class PlayerActivity : TvBaseBindingActivity<ActivityPlayerBinding>(), PlayerOptionsCallbacks,
    PlayerInterface, CommonErrorFragment.OnErrorFragmentListener, NoInternetFragment.OnFragmentInteractionListener,
    ThumbnailAssetsHorizontalFragment.OnSeekThumbClicked {



    var contentIsPlayedOnce = false
    private lateinit var dmsResponse: DMSResponseModel

    private var errorFragmentVisible = false
    var seekbarProgress = 0
    private var isBackGrounded = false
    private var isFatalError = false
    private var skipCreditPrecentage = 0.0
    private var errorCodeString: String? = null
    var lastSeekPostion: Long = 0
    var playerDuration: Long = 0
    private var isInBackground: Boolean = false
    private lateinit var playerAsset : Asset
    private lateinit var player: Player

    private var isLivePlayer: Boolean = false

    private var currentClipTime: String? = null


    override fun onResume() {
        super.onResume()
        theme.applyStyle(R.style.LTRTheme, true)
        if(::player.isInitialized){
            player.play()
            FacebookEvents.logPlayerEventPlay(playerAsset, "Play")
        }
        isBackGrounded = false
        isInBackground = false
        // isInBackground was just cleared, so nothing is written here; history is saved from
        // onPause.
        updatePlayerSeekPosition()


    }

    private var lastRetryChecked: Long = 0

    private var retriesCount: Int? = null

    /**
     * History is written only for logged-out users, only while in the background with a position
     * above zero, and never for linear assets.
     */
    fun updatePlayerSeekPosition() {
        if (!SharedPrefHelper.getInstance().userLoggedIn) {
            if(isInBackground && lastSeekPostion > 0) {
                if (playerAsset.type.toString() != SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.linear) {
                    val assetHistoryModel = AssetHistoryModel()
                    assetHistoryModel.assetId = playerAsset.id
                    assetHistoryModel.assetType = playerAsset.type.toString()
                    assetHistoryModel.lastAccessDate = Calendar.getInstance().time.time
                    assetHistoryModel.lastSeekPosition = lastSeekPostion
                    val accessDatabaseTable = AccessDatabaseTables()
                    accessDatabaseTable.insertAssetHistoryInformation(this, assetHistoryModel)

                    //Delete from asset history when too close to end
                    if (lastSeekPostion >= playerDuration - 5000) {
                        accessDatabaseTable.deleteAssetFromHistoryTable(this, assetHistoryModel)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        FirebaseEventManager.playerEvent(playerAsset, "doStop", currentClipTime, isLivePlayer)
        if(::player.isInitialized) {
            player.stop()
            player.destroy()
        }
    }

    override fun onPause() {
        super.onPause()
        isBackGrounded = true
        isInBackground = true
        updatePlayerSeekPosition()

        if (::player.isInitialized) player.pause()
    }

    private var videoTrackItems: ArrayList<TrackItem> = arrayListOf()
    private var textTracksItems: ArrayList<TrackItem> = arrayListOf()
    private var audioTracksItems: ArrayList<TrackItem> = arrayListOf()
    private var videoTrackIndex: Int = 0


    internal fun setPlayerStateHandler() {
        player.addListener(this, PlayerEvent.Type.LOADED_METADATA) {
            // Clears the layout first so it holds only the current player view.
            binding.playerLayout.removeAllViews()
            binding.playerLayout.addView(player.view)
        }

        player.addListener(this, PlayerEvent.Type.TRACKS_AVAILABLE) { event ->
            val tracksInfo = (event as PlayerEvent.TracksAvailable).tracksInfo
            val audioTracks: ArrayList<AudioTrack> = arrayListOf()
            val videoTracks: ArrayList<VideoTrack> = arrayListOf()
            val textTracks: ArrayList<TextTrack> = arrayListOf()
            if (tracksInfo.videoTracks.size > 0)
                videoTracks.addAll(tracksInfo.videoTracks as ArrayList<VideoTrack>)
            if (tracksInfo.audioTracks.size > 0)
                audioTracks.addAll(filterUnknown(tracksInfo.audioTracks))
            if (tracksInfo.textTracks.size > 0)
                textTracks.addAll(tracksInfo.textTracks)

            videoTrackItems = buildVideoTrackItems(videoTracks)
            audioTracksItems = buildAudioTrackItems(audioTracks)
            textTracksItems = buildTextTrackItems(textTracks)


            LogUtils.e("AUDIO_LANG", SharedPrefHelper.getInstance().getLang(AppConstants.DEFAULT_AUDIO_LANGUAGE))

            LogUtils.e("AUDIO_LANG", SharedPrefHelper.getInstance().getLang(AppConstants.DEFAULT_SUBTITLE_LANGUAGE))

            // The audio and subtitle button hides only when both lists are empty.
            if (audioTracksItems.isEmpty() && textTracksItems.isEmpty()) {
                binding.btnAudioSubtitle.visibility = View.GONE
            } else {
                binding.btnAudioSubtitle.visibility = View.VISIBLE
                if (audioTracksItems.isNotEmpty()) {
                    selectDefaultTrack(AppConstants.DEFAULT_AUDIO_LANGUAGE)
                }

                if (textTracksItems.isNotEmpty()) {
                    selectDefaultTrack(AppConstants.DEFAULT_SUBTITLE_LANGUAGE)
                }
            }

            if (videoTrackItems.isEmpty()) {
                binding.btnVideoQuality.visibility = View.GONE
            } else {
                // Every track whose name has the saved quality title is applied, so when several
                // match, the last one stays selected.
                videoTrackItems.forEachIndexed { index, trackItem ->
                    val trackName = trackItem.trackName
                    // qualityPosition indexes the quality titles array; a value outside it throws.
                    val videoQuality = resources.getStringArray(R.array.videquality_titles)[SharedPrefHelper.getInstance().qualityPosition]
                    if (trackName.contains(videoQuality)) {
                        videoTrackIndex = index
                        setVideoQualityIcons(videoTrackIndex)
                        player.changeTrack(trackItem.uniqueId)
                    }
                }
                if (videoTrackIndex == -1){
                    videoTrackIndex = 0
                    setVideoQualityIcons(videoTrackIndex)
                }
            }

            // 98 percent of the duration, in seconds. With a duration of 3600000 ms this gives
            // 3528000 ms, so 3528.0.
            skipCreditPrecentage = TimeUnit.MILLISECONDS.toSeconds((player.duration * 98) / 100).toDouble()
        }

        player.addListener(this, PlayerEvent.Type.STATE_CHANGED) { event ->
            onPlayerStateChanged(this, event)
        }

        // Play starts after the listeners are added, so metadata and track events reach them.
        player.play()
    }

    /**
     * Adaptive tracks are always kept. Other tracks are kept only with a non-null language that,
     * trimmed and ignoring case, is not "Unknown".
     */
    private fun filterUnknown(audioTracks: List<AudioTrack>) : List<AudioTrack>{
        val audioList = arrayListOf<AudioTrack>()
        for (audioTrack in audioTracks) {
            if (audioTrack.isAdaptive){audioList.add(audioTrack)}
            else {
                audioTrack.language?.let {
                    if (!it.trim().equals("Unknown", ignoreCase = true)) {audioList.add(audioTrack)}
                }
            }
        }
        return audioList
    }

    companion object {
        // Retries playback on broken manifest errors, otherwise shows the matching error dialog
        private fun handlePlayerError(activity: PlayerActivity, error: PlayerEvent.Error) {
            val errorType = error.error.errorType
            // Assumes the error type is PKPlayerErrorType; any other type throws here.
            var errorCode: String = (errorType as PKPlayerErrorType).errorCode.toString()
            val exception = error.error.exception as Exception?

            try {
                // The cast throws for exceptions that are not HttpDataSourceException, and a null
                // cast throws too; the catch drops these, so this line prints only for HTTP data
                // source failures.
                println("Broken Manifest Error Code : $errorCode || Fatal: ${error.error.isFatal} ||  DataSpec Key: ${(exception as HttpDataSource.HttpDataSourceException).dataSpec.key} ||  Exception : ${error.error.exception}")
            } catch (e: java.lang.Exception) {

            }

            // Retrying needs retriesOnError above zero and an IO or broken-manifest code; the !!
            // throws if retriesOnError or its parents are null. While retriesCount is null neither
            // branch below acts.
            if (activity.dmsResponse.params?.playerConfig?.retriesOnError!! > 0 && (errorCode == ApiConstants.IO_ERROR || errorCode == ApiConstants.BROKEN_MANIFEST)) {
                //Retries exhausted
                if (activity.retriesCount == 0) {
                    // Budget spent: a non-fatal error just resumes play, and a fatal one falls to
                    // the fatal check below.
                    if (!error.error.isFatal) activity.player.play()
                } else { //If more to go
                    if (activity.retriesCount != null && (activity.retriesCount ?: 0) > 0) {
                        if (errorCode == ApiConstants.BROKEN_MANIFEST) { //Only for broken manifest errors

                            // The budget is refilled from retriesOnError at most once per 60000 ms
                            // since the last refill, then one retry is spent. With retriesOnError
                            // 3, a refill sets 3 and this retry leaves 2.
                            if (Calendar.getInstance().time.time - activity.lastRetryChecked >= 60000) {
                                activity.lastRetryChecked = Calendar.getInstance().time.time
                                activity.retriesCount = activity.dmsResponse.params?.playerConfig?.retriesOnError
                            }
                            activity.retriesCount = activity.retriesCount!! - 1
                            // Resumes ahead of the failure point. With seekbar progress 120000 and
                            // seekMS 10000, playback restarts at 130000.
                            val seekPosition = activity.binding.seekBar.progress.toLong() + activity.dmsResponse.params?.playerConfig?.seekMS!!
                            activity.player.seekTo(seekPosition)
                            activity.player.play()
                        }
                    }
                }
            }

            //Error Type
            else if (errorCode == ApiConstants.KS_EXPIRE || errorCode == ApiConstants.KS_INVALID || errorCode == ApiConstants.HOUSEHOLD_ERROR || errorCode == ApiConstants.LOGGED_OUT_ERROR_CODE || errorCode == ApiConstants.DEVICE_EXIST_ERROR_CODE) {
                activity.isFatalError = true
                activity.showErrorDialog(errorCode)

            } else if (errorCode == ApiConstants.SOURCE_ERROR  ) {
                activity.errorCodeString = ApiConstants.SOURCE_ERROR
                activity.showErrorDialog(ApiConstants.SOURCE_ERROR)
            } else if (error.error.isFatal) {
                activity.showErrorDialog(error.error.message.toString())
            }

            //FATAL ERROR CHECK
            if (error.error.isFatal) {
                if (activity.isMiniGuideShowing()) {
                    activity.binding.layoutMiniGuideContainer.visibility = View.GONE
                }
                if (activity.binding.playerControls.isVisible) {
                    activity.showHidePlayerControls(false)
                }
                activity.errorFragmentVisible = true
                activity.errorCodeString = ApiConstants.IO_ERROR
                activity.showErrorDialog(ApiConstants.IO_ERROR)
            }

        }
    }


}
