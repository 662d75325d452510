package com.dalbenix.sott.ui.player

import android.graphics.Bitmap
import android.util.Log
import android.view.KeyEvent
import android.view.View
import com.kaltura.client.types.Asset
import com.kaltura.client.types.LiveAsset
import com.kaltura.client.types.MediaAsset
import com.kaltura.playkit.PKPluginConfigs
import com.kaltura.playkit.Player
import com.kaltura.playkit.plugins.kava.KavaAnalyticsConfig
import com.kaltura.playkit.plugins.kava.KavaAnalyticsPlugin
import com.kaltura.playkit.plugins.ott.PhoenixAnalyticsEvent
import com.dalbenix.sott.R
import com.dalbenix.sott.base.TvBaseBindingActivity
import com.dalbenix.sott.callbacks.PlayerOptionsCallbacks
import com.dalbenix.sott.databinding.ActivityPlayerBinding
import com.dalbenix.sott.fcm.FirebaseEventManager
import com.dalbenix.sott.miniepg.PlayerInterface
import com.dalbenix.sott.models.TrackItem
import com.dalbenix.sott.models.dms.DMSResponseModel
import com.dalbenix.sott.ui.common.CommonErrorFragment
import com.dalbenix.sott.ui.common.NoInternetFragment
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.SharedPrefHelper
import java.util.concurrent.TimeUnit

class PlayerActivity : TvBaseBindingActivity<ActivityPlayerBinding>(), PlayerOptionsCallbacks, PlayerInterface, CommonErrorFragment.OnErrorFragmentListener, NoInternetFragment.OnFragmentInteractionListener, ThumbnailAssetsHorizontalFragment.OnSeekThumbClicked {

    private lateinit var playerAsset: Asset
    private lateinit var dmsResponse: DMSResponseModel
    private lateinit var player: Player
    private var isLivePlayer: Boolean = false
    private var errorFragmentVisible: Boolean = false

    var thumbnailHashMap = HashMap<Int, Bitmap>()

    private lateinit var sharedPrefHelper: SharedPrefHelper

    private var currentClipTime: String? = null

    private lateinit var kavaAnalyticsConfig: KavaAnalyticsConfig

    private var channelsList = ArrayList<Asset>()
    private var currentChannelIndex: Int = 0
    private var audioTracksItems = ArrayList<TrackItem>()





//----------------------------------------------------------------
// KEY EVENTS
//----------------------------------------------------------------

    private fun livePlayerKeyHandling(keyCode: Int, event: KeyEvent?) {
        // Only key-up events are handled here; onKeyDown does the work for key-down.
        event?.let {
            if (event.action == KeyEvent.ACTION_UP) {
                // Cancelled on every key-up and started again only on some branches, so its
                // countdown runs from the latest press.
                pollingCounter.cancel()

                // Centre shows the controls and hides the logo. Focus goes to the back button.
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    showHidePlayerControls(true)
                    binding.sookaLogo.visibility = View.INVISIBLE
                    binding.backbutton.requestFocus()
                    pollingCounter.start()
                }

                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        FirebaseEventManager.playerEvent(playerAsset, "doStop", currentClipTime, isLivePlayer)
                        // Channel switching only while the player controls are hidden
                        if (binding.playerControls.visibility != View.VISIBLE) {
                            playerCounter.cancel()
                            // Moving up from index 0 wraps to the last channel.
                            if (currentChannelIndex > 0)
                                currentChannelIndex -= 1
                            else if (currentChannelIndex == 0)
                                currentChannelIndex = channelsList.size - 1
                            else if (currentChannelIndex == -1)
                                return

                            // playerAsset always follows currentChannelIndex, so later analytics
                            // calls report the newly selected channel.
                            playerAsset = channelsList[currentChannelIndex]
                            FirebaseEventManager.playerEvent(playerAsset, "doStop", currentClipTime, isLivePlayer)
                            FirebaseEventManager.playerEvent(playerAsset, "changeMedia", "", isLivePlayer)
                            firebaseQuartileEventRefresh()
                            // The old player is destroyed before playerCounter starts again. A
                            // rapid series of presses cancels and restarts it each time rather
                            // than stacking runs.
                            stopAndDestroyPlayer()
                            binding.progressBar.visibility = View.VISIBLE
                            playerCounter.start()
                        } else {
                            pollingCounter.start()
                        }
                    }

                    // Same visibility rule as DPAD_UP. Moving down from the last channel wraps to
                    // index 0.
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        FirebaseEventManager.playerEvent(playerAsset, "doStop", currentClipTime, isLivePlayer)
                        if (binding.playerControls.visibility != View.VISIBLE) {
                            playerCounter.cancel()
                            // With an empty list, size - 1 is -1, so the index becomes 0 and the
                            // else branch below closes the activity.
                            if (currentChannelIndex < channelsList.size - 1)
                                currentChannelIndex++
                            else if (currentChannelIndex >= channelsList.size - 1)
                                currentChannelIndex = 0
                            else if (currentChannelIndex == -1)
                                return

                            if (channelsList.isNotEmpty()) {
                                playerAsset = channelsList[currentChannelIndex]
                                FirebaseEventManager.playerEvent(playerAsset, "changeMedia", "", isLivePlayer)
                                firebaseQuartileEventRefresh()
                                stopAndDestroyPlayer()
                                binding.progressBar.visibility = View.VISIBLE
                                playerCounter.start()
                            } else {
                                stopAndDestroyPlayer()
                                finish()
                            }
                        } else {
                            pollingCounter.start()
                        }
                    }

                    // Channel keys switch whether or not the controls are visible.
                    KeyEvent.KEYCODE_CHANNEL_UP -> {
                        FirebaseEventManager.playerEvent(playerAsset, "doStop", currentClipTime, isLivePlayer)
                        playerCounter.cancel()
                        if (currentChannelIndex > 0)
                            currentChannelIndex -= 1
                        else if (currentChannelIndex == 0)
                            currentChannelIndex = channelsList.size - 1
                        else if (currentChannelIndex == -1)
                            return

                        playerAsset = channelsList[currentChannelIndex]
                        FirebaseEventManager.playerEvent(playerAsset, "doStop", currentClipTime, isLivePlayer)
                        FirebaseEventManager.playerEvent(playerAsset, "changeMedia", "", isLivePlayer)
                        firebaseQuartileEventRefresh()
                        stopAndDestroyPlayer()
                        binding.progressBar.visibility = View.VISIBLE
                        playerCounter.start()
                    }

                    KeyEvent.KEYCODE_CHANNEL_DOWN -> {
                        FirebaseEventManager.playerEvent(playerAsset, "doStop", currentClipTime, isLivePlayer)
                        playerCounter.cancel()
                        if (currentChannelIndex < channelsList.size - 1)
                            currentChannelIndex++
                        else if (currentChannelIndex >= channelsList.size - 1)
                            currentChannelIndex = 0
                        else if (currentChannelIndex == -1)
                            return

                        if (channelsList.isNotEmpty()) {
                            playerAsset = channelsList[currentChannelIndex]
                            FirebaseEventManager.playerEvent(playerAsset, "changeMedia", "", isLivePlayer)
                            firebaseQuartileEventRefresh()
                            stopAndDestroyPlayer()
                            binding.progressBar.visibility = View.VISIBLE
                            playerCounter.start()
                        } else {
                            stopAndDestroyPlayer()
                            finish()
                        }
                    }
                }
            }
        }
    }

    private fun vodPlayerKeyHandling(keyCode: Int, event: KeyEvent?) {
        event?.let {
            if (event.action == KeyEvent.ACTION_UP) {
                pollingCounter.cancel()

                // BACK does not bring the controls up.
                if (keyCode != KeyEvent.KEYCODE_BACK)
                    showHidePlayerControls(true)

                binding.sookaLogo.visibility = View.INVISIBLE
                pollingCounter.start()

                when (keyCode) {
                    // Every play, pause and stop key toggles the state. None of them forces a
                    // particular state.
                    KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                        switchPlayPause()
                        binding.btnPlay.requestFocus()
                    }

                    KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                        switchPlayPause()
                    }

                    KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_STOP -> {
                        switchPlayPause()
                    }
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        event?.let {
            // Seeking and channel-key consumption happen on key-down. Channel switching itself
            // happens on key-up in livePlayerKeyHandling.
            if (event.action == KeyEvent.ACTION_DOWN) {
                pollingCounter.cancel()

                val trackFragment = supportFragmentManager.findFragmentByTag("TRACKS_FRAGMENT")

                // While the tracks fragment is showing, the audio/subtitle button cannot take
                // focus, so D-pad moves stay inside the fragment.
                if (trackFragment?.isAdded == true && trackFragment.isVisible) {
                    binding.btnAudioSubtitle.isFocusable = false

                    // Consume DPAD_UP while the tracks fragment has no audio tracks
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP && audioTracksItems.isEmpty())
                        return true
                } else
                    binding.btnAudioSubtitle.isFocusable = true

                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        // Seeking is allowed for VOD, or for live only with trick mode. It is
                        // blocked while the error fragment is visible.
                        if (!isFragmentVisible() && (!isLivePlayer || isTrickModeEnabled())) {
                            if (binding.btnPlay.hasFocus() || binding.imageView.visibility == View.VISIBLE) {
                                seekToRight()
                            }

                            // This is set even when no seek happened, because focus was elsewhere.
                            // Any left/right press makes the next resume jump to the scrubber
                            // position.
                            thumbnailSkippedFirstTime = true
                        }
                    }

                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        if (!isFragmentVisible() && (!isLivePlayer || isTrickModeEnabled())) {
                            if (binding.btnPlay.hasFocus() || binding.imageView.visibility == View.VISIBLE) {
                                seekToLeft()
                            }
                            thumbnailSkippedFirstTime = true
                        }
                    }

                    // Consuming these on key-down keeps them from the default handling.
                    KeyEvent.KEYCODE_CHANNEL_UP, KeyEvent.KEYCODE_CHANNEL_DOWN -> {
                        return true
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }
//----------------------------------------------------------------
// SEEKING
//----------------------------------------------------------------

    var thumbnailSkippedFirstTime: Boolean = false

    /**
     * This reflects only the error fragment. The tracks fragment is checked separately in
     * onKeyDown.
     */
    fun isFragmentVisible(): Boolean {
        return errorFragmentVisible
    }

    fun seekToLeft() {

        if (playerAsset is LiveAsset)
            (playerAsset as LiveAsset).catchUpBuffer.toLong()

        // Scrubbing only moves the seek bar while paused. The player is moved to the new position
        // when playback resumes in switchPlayPause.
        player.pause()

        binding.seekImageView.visibility = View.VISIBLE
        binding.seekImageView.setImageDrawable(getDrawable(R.drawable.ic_fast_backward_black_24_dp))

        binding.scrubberPosition.visibility = View.VISIBLE
        // Progress is in milliseconds and moves 10000 per press, for example 65000 to 55000.
        // SeekBar clamps the result to its range, so it never goes below 0.
        binding.seekBar.progress = (binding.seekBar.progress - TimeUnit.SECONDS.toMillis(10)).toInt()
        binding.scrubberPosition.text =
            AppCommonMethod.getPlayerTimeString(binding.seekBar.progress)

        binding.tvPosition.text = AppCommonMethod.getPlayerTimeString(binding.seekBar.progress)

        setThumbnailImage(thumbnailHashMap, true)
    }

    fun seekToRight() {
        player.pause()

        // Same 10000 ms step forward. The value is clamped at the seek bar's max.
        binding.seekBar.progress = (binding.seekBar.progress + TimeUnit.SECONDS.toMillis(10)).toInt()
        binding.scrubberPosition.visibility = View.VISIBLE
        binding.scrubberPosition.text =
            AppCommonMethod.getPlayerTimeString(binding.seekBar.progress)

        binding.tvPosition.text = AppCommonMethod.getPlayerTimeString(binding.seekBar.progress)

        binding.seekImageView.visibility = View.VISIBLE
        binding.seekImageView.setImageDrawable(getDrawable(R.drawable.ic_fast_forward_black_24_dp))

        setThumbnailImage(thumbnailHashMap, true)
    }

//----------------------------------------------------------------
// PLAYBACK COMMANDS
//----------------------------------------------------------------


    fun playPause(view: View) {
        switchPlayPause()
    }

    private fun switchPlayPause() {
        // The player is lateinit, so a key press before it is created would throw without this
        // check.
        if (this::player.isInitialized) {
            // Live playback without trick mode can never be paused or resumed from here.
            if (!isLivePlayer || isTrickModeEnabled()) {
                if (player.isPlaying) {
                    player.pause()
                    FirebaseEventManager.playerEvent(
                        playerAsset,
                        "doPause",
                        currentClipTime,
                        isLivePlayer
                    )

                } else {
                    binding.imageView.visibility = View.GONE
                    disableScrubber()
                    // The seek comes before play() so playback starts at the scrubbed position,
                    // not where it was paused.
                    if (thumbnailSkippedFirstTime)
                        player.seekTo(binding.seekBar.progress.toLong())

                    player.play()
                }
            }
        }
    }

    private fun subscribePhoenixAnalyticsReportEvent() {
        // This listener only logs each Phoenix report. It has no effect on playback.
        player.addListener(this, PhoenixAnalyticsEvent.reportSent) { event ->
            val msg: String = "PhoenixAnalytics report sent. Reported event name: " + event.reportedEventName
            Log.i("APIOkRequestsExecutor", msg)
        }
    }

    private fun addKavaPluginConfig(pluginConfigs: PKPluginConfigs, asset: Asset?) {
        try {
            // A null or non-MediaAsset asset throws here. The exception is caught below, so no
            // Kava config is registered for it.
            val mediaAsset = (asset as MediaAsset)
            var entryId = ""
            // Assets whose type matches the DMS program media type are reported with an empty
            // entryId.
            if (asset.getType() != dmsResponse.params?.mediaTypes?.program?.toInt()) {
                entryId = mediaAsset.entryId
            }
            // Logged-in users are reported with their customer ID. Guests are reported without a
            // user ID.
            if (sharedPrefHelper.userLoggedIn) {
                kavaAnalyticsConfig =
                    KavaAnalyticsConfig().setApplicationVersion("41.0.69")
                        .setPartnerId(KALTURA_PARTNER_ID)
                        .setUserId(SharedPrefHelper.getInstance().user?.getContactResponseMessage?.cpCustomerID)
                        .setEntryId(entryId)
                // Registering under the plugin's factory name replaces any earlier Kava config in
                // pluginConfigs.
                pluginConfigs.setPluginConfig(KavaAnalyticsPlugin.factory.getName(), kavaAnalyticsConfig)
            } else {
                kavaAnalyticsConfig =
                    KavaAnalyticsConfig().setApplicationVersion("41.0.69")
                        .setPartnerId(KALTURA_PARTNER_ID)
                        .setEntryId(entryId)
                pluginConfigs.setPluginConfig(KavaAnalyticsPlugin.factory.getName(), kavaAnalyticsConfig)
            }
        } catch (e: Exception) {
            LogUtils.e("PLAYER_EXCEPTION", e.message.toString())
        }
    }

    companion object {
        const val CHANNELS: String = "channels"
        const val EXTRA_FILE = "assetId"
        const val EXTRA_ASSET = "asset"
        const val CATEGORY = "category"
        private const val DELAY = 1000000
        private const val KALTURA_PARTNER_ID = 0
    }

}
