package com.dalbenix.sott.ui.player

import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import com.kaltura.client.enums.RuleType
import com.kaltura.client.types.Asset
import com.kaltura.playkit.Player
import com.dalbenix.sott.R
import com.dalbenix.sott.base.TvBaseBindingActivity
import com.dalbenix.sott.callbacks.PlayerOptionsCallbacks
import com.dalbenix.sott.databinding.ActivityPlayerBinding
import com.dalbenix.sott.miniepg.EpgChannel
import com.dalbenix.sott.miniepg.MiniGuideFragment
import com.dalbenix.sott.miniepg.OnVideoPositionUpdatedListener
import com.dalbenix.sott.miniepg.PlayerInterface
import com.dalbenix.sott.networking.DataViewModel
import com.dalbenix.sott.ui.common.CommonErrorFragment
import com.dalbenix.sott.ui.common.NoInternetFragment
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.enums.ApiStatus
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

// This file shows part of the PlayerActivity class: the playback controls, the mini guide timer,
// the start-over and geo-block checks, the error fragment, and the download task. Members used
// here but declared in other parts of the class:
//   private fun loadPlayer(playerAsset: Asset)
//   fun getKeepAliveHeaderUrl(url: URL)
//   private fun stopAndDestroyPlayer()
class PlayerActivity : TvBaseBindingActivity<ActivityPlayerBinding>(), PlayerOptionsCallbacks,
    PlayerInterface, CommonErrorFragment.OnErrorFragmentListener, NoInternetFragment.OnFragmentInteractionListener,
    ThumbnailAssetsHorizontalFragment.OnSeekThumbClicked {

    private lateinit var playerAsset: Asset
    private var programAsset: Asset? = null

    private lateinit var player: Player
    private var lastSeekPostion: Long = 0
    private var seekToLivePos: Long = 0


    private var isUserPaused: Boolean = false

    private lateinit var viewModel: DataViewModel
    private var isGeoBlocked: Boolean = false

    private var isLiveProgramPlaying: Boolean = false
    private var isStartOverClicked: Boolean = false
    private var programAssetIdForLinear = 0L

    private var errorFragment: CommonErrorFragment? = null


    override fun isUserPaused(): Boolean {
        return isUserPaused
    }

    override fun isSameChannelProgramPlaying(isCatchUpAsset: Boolean, asset: Asset): Boolean {
        return if (programAsset == null || isLiveProgramPlaying) asset.id == playerAsset.id else asset.id == programAsset!!.id
    }

    override fun isLiveChannelPlaying(): Boolean {
        return isLiveProgramPlaying
    }

    override fun isLinearCatchUpPlaying(): Boolean {
        return programAsset != null
    }

    private var miniGuideFragment: MiniGuideFragment? = null
    override fun showDefaultImage(show: Boolean) {
    }

    override fun play() {
        if (isPlayerInitialized) {
            player.play()
            player.seekTo(lastSeekPostion)
        }
    }

    override fun pauseVideo() {
    }

    override fun resumeVideo() {
    }

    override fun pause(isUserPaused: Boolean) {
        if (isPlayerInitialized && isUserPaused) {
            this.isUserPaused = isUserPaused
            player.pause()
        }
    }

    override fun getCurrentPosition(): Long {
        return if (isPlayerInitialized) player.currentPosition else 0
    }

    override fun getDuration(): Long {
        return if (isPlayerInitialized) player.duration else 0
    }

    override fun replay() {
    }

    private val isPlayerInitialized
        get() = try {
            player
            true
        } catch (e: Exception) {
            false
        }

    override fun seekTo(position: Long) {
        if (isPlayerInitialized) {
            player.seekTo(position)
        }
    }

    fun getSeekToLivePos(): Long {
        return seekToLivePos
    }

    fun setSeekToLivePos(seekToLivePos: Long) {
        this.seekToLivePos = seekToLivePos
    }
    private var mOnPositionUpdateListener: OnVideoPositionUpdatedListener?= null

    override fun seekToLive() {
        if (isPlayerInitialized) {
            player.seekToLiveDefaultPosition()
            lastSeekPostion = player.currentPosition
            seekToLivePos = player.currentPosition
        }
    }

    override fun addSeekListener(listener: OnVideoPositionUpdatedListener?) {
        mOnPositionUpdateListener = listener
    }

    override fun isPlayerActive(): Boolean {
        return true
    }
    private val MINI_GUIDE_TIME_DELAY: Long
    private var mMiniGuideHandler: Handler? = null

    // Hides the mini guide once its delay runs out
    private val mMiniGuideRunnable = Runnable {
        if (binding.layoutMiniGuideContainer.visibility == View.VISIBLE) {
            binding.layoutMiniGuideContainer.visibility = View.GONE
        }
    }

    private fun resetMiniGuideHandler() {
        if (!removeMiniGuideRunnable()) {
            mMiniGuideHandler = Handler()
        }
        mMiniGuideHandler?.postDelayed(mMiniGuideRunnable, MINI_GUIDE_TIME_DELAY)
    }

    private fun removeMiniGuideRunnable(): Boolean {
        return if (mMiniGuideHandler != null) {
            mMiniGuideHandler?.removeCallbacks(mMiniGuideRunnable)
            true
        } else {
            false
        }
    }

    override fun updateLiveSeekTime(seekValue: Long) {
        if (seekValue > seekToLivePos) {
            seekToLivePos = seekValue
        }
    }

    override fun startOver(assetId: Long) {
        this.programAssetIdForLinear = assetId
        isStartOverClicked = true
        if (isPlayerInitialized) {
            player.removeListeners(this)
        }
        stopAndDestroyPlayer()
        loadPlayer(playerAsset)
    }

    override fun isPlayerLiveSeeking(): Boolean {
        var isLiveShown = false
        if (isPlayerInitialized && player.isLive && (seekToLivePos <= 0 || seekToLivePos <= player.currentPosition)) {
            isLiveShown = true
        }
        return isLiveShown
    }

    private var isStartOverFocus: Boolean? = null

    fun isStartOverFocus(): Boolean? {
        return isStartOverFocus
    }

    fun setStartOverFocus(startOverFocus: Boolean?) {
        isStartOverFocus = startOverFocus
    }

    override fun setStartOverButtonFocus(isStartOverFocus: Boolean) {
        this.isStartOverFocus = isStartOverFocus
    }

    override fun resetMiniGuideTimer() {
        miniGuideFragment?.let {
            it.removeFocusFromSeekBar()
        }
        resetMiniGuideHandler()
    }

    override fun removeMiniGuideTimer() {
        removeMiniGuideRunnable()
    }

    override fun getEpgEventsListForLiveChannel(mChannel: EpgChannel?) {
    }

    override fun getAssetAtTimeInSec(time: Long): Asset? {
        val eventList: List<Asset> = miniGuideFragment!!.getEventList()
        val size = eventList.size
        for (i in 0 until size) {
            val asset: Asset = eventList.get(i)
            if (asset.getStartDate()!! <= time && asset.getEndDate()!! > time) {
                return eventList.get(i)
            }
        }
        return playerAsset
    }

    override fun focusFirstFocusable() {
    }

    fun getCurrentPlayingPosAtTimeInSec(time: Long): Int {
        val eventList: List<Asset> = miniGuideFragment!!.getEventList()
        val size = eventList.size
        for (i in 0 until size) {
            val asset: Asset = eventList.get(i)
            if (asset.getStartDate()!! <= time && asset.getEndDate()!! > time) {
                return i
            }
        }
        return -1
    }

    override fun isMiniGuideShowing(): Boolean {
        return binding.layoutMiniGuideContainer?.visibility == View.VISIBLE
    }

    override fun setPlayerOnTop(playerOnTop: Boolean) {
    }

    override fun isPlayerOnTop(): Boolean {
        return true
    }

    override fun handlePlayDvbDirectly(epgChannel: EpgChannel?, isBackButtonPressed: Boolean): Boolean {
        return false
    }

    override fun playLiveChannelFullScreen(
        epgChannel: EpgChannel,
        channelValidated: Boolean,
        playDvbDirectly: Boolean,
        tag: String?,
    ) {
    }

    override fun playTSTVChannelFullScreen(asset: Asset, isTstvPaused: Boolean, tag: String?) {
    }

    override fun playVodFullScreen(asset: Asset, startPositionInSeconds: Long, tag: String?) {
    }

    override fun playLastPlayedVideo() {
    }

    override fun startDvbChannelSignalTest() {
    }

    override fun stopDvbChannelSignalTest() {
    }

    override fun showFullScreenPlayer() {
    }
    @Override
    override fun onFutureEpgProgramClicked(epgProgramId: String?) {
    }

    @Override
    override fun isSameChannelPlaying(channelId: Int): Boolean {
        return true
    }

    @Override
    override fun onActionKeyPressed() {
    }

    fun isGeoBlocked(): Boolean {
        return isGeoBlocked
    }

    fun setGeoBlocked(isGeoBlocked: Boolean) {
        this.isGeoBlocked = isGeoBlocked
    }

    override fun onThumbSelected(percentage: Int) {
    }

    /**
     * Below function will check the asset's user rules for a Geo-Block, then show the error or load the player
     */
    private fun checkUserAssetRules(asset: Asset) {
        viewModel.getAssetRule(this, asset.id!!).observe(this, { response ->
            when (response.status) {

                ApiStatus.LOADING -> {
                    LogUtils.e("GEO_CHECK", "LOADING")
                }
                ApiStatus.SUCCESS -> {
                    if (response.data != null && response.data.isNotEmpty()) {
                        for (rule in response.data) {
                            if (rule.ruleType == RuleType.GEO) {
                                isGeoBlocked = true
                            }
                        }
                    } else {
                        isGeoBlocked = false
                    }
                    LogUtils.e("GEO_CHECK", "" + isGeoBlocked)
                    openErrorMessage(asset, isGeoBlocked)
                }
                ApiStatus.ERROR -> {
                    isGeoBlocked = false
                    LogUtils.e("GEO_CHECK", "FAILURE " + response.message)
                    openErrorMessage(asset, isGeoBlocked)
                }
                else -> {
                }
            }
        })
    }

    /**
     * Below function will open the error fragment if asset is having Geo-Block, otherwise loads the player
     * @param isGeoBlocked boolean to check if it have geo-block
     */
    private fun openErrorMessage(asset: Asset, isGeoBlocked: Boolean) {
        if (isGeoBlocked) {
            errorFragment = CommonErrorFragment()
            val bundle = Bundle()
            if (errorFragment != null) {
                bundle.putString("title", getString(R.string.error_title_geo_blocked))
                bundle.putString("description", getString(R.string.error_geo_blocked))
                bundle.putString("positveText", "OK")
                bundle.putString("negativeText", "")
                bundle.putBoolean("isOkCancel", false)
                errorFragment?.setArguments(bundle)
                addFragment(errorFragment!!, binding.frameRoot.getId(), true, "ERROR_FRAGMENT", true)
            }
        } else {
            loadPlayer(asset)
        }
    }

    override fun checkAssetRestriction() {
        //Nothing to do here
    }

    private inner class DownloadFilesTask : AsyncTask<URL, Int, Void?>() {
        override fun doInBackground(vararg urls: URL?): Void? {
            try {
                val connection: HttpURLConnection = urls[0]?.openConnection() as HttpURLConnection
                connection.instanceFollowRedirects = false
                val keepAliveLink = connection.getHeaderField("Location")
                if (!TextUtils.isEmpty(keepAliveLink) && connection.responseCode == 302) {
                    getKeepAliveHeaderUrl(URL(keepAliveLink))
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return null
        }
    }
}
