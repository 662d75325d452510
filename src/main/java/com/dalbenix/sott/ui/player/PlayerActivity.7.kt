package com.dalbenix.sott.ui.player

import android.animation.ObjectAnimator
import android.os.CountDownTimer
import android.view.View
import com.kaltura.client.types.Asset
import com.kaltura.playkit.PKEvent
import com.kaltura.playkit.Player
import com.kaltura.playkit.PlayerEvent
import com.kaltura.playkit.PlayerState
import com.kaltura.playkit.plugins.ads.AdEvent
import com.kaltura.playkit.plugins.ott.PhoenixAnalyticsEvent
import com.dalbenix.sott.R
import com.dalbenix.sott.base.TvBaseBindingActivity
import com.dalbenix.sott.callbacks.PlayerOptionsCallbacks
import com.dalbenix.sott.databinding.ActivityPlayerBinding
import com.dalbenix.sott.miniepg.PlayerInterface
import com.dalbenix.sott.models.dms.DMSResponseModel
import com.dalbenix.sott.ui.common.CommonErrorFragment
import com.dalbenix.sott.ui.common.NoInternetFragment
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.ApiConstants
import java.util.concurrent.TimeUnit

// Player screen: reacts to player state and playback events, updating the controls,
// the skip intro / credits / recap buttons and the next-episode logic.
class PlayerActivity : TvBaseBindingActivity<ActivityPlayerBinding>(), PlayerOptionsCallbacks, PlayerInterface,
    CommonErrorFragment.OnErrorFragmentListener, NoInternetFragment.OnFragmentInteractionListener,
    ThumbnailAssetsHorizontalFragment.OnSeekThumbClicked {

    private var lastSeekPostion: Long = 0
    private var seekbarProgress: Int = 0
    private var playerDuration: Long = 0
    private val pollingCounter: CountDownTimer
    private var contentIsPlayedOnce: Boolean = false

    private var currentClipTime: String? = null
    private var isLivePlayer: Boolean = false
    private var isPLayerPlaying: Boolean = false

    private var isSeeking = false
    private lateinit var objectAnimator: ObjectAnimator
    private var startOverLive: Boolean? = null
    private lateinit var dmsResponse: DMSResponseModel

    private var islogoVisible: Boolean = true

    private lateinit var player: Player
    private lateinit var playerAsset: Asset
    private var isEnded: Boolean = false
    private var isWatchCreditsClicked: Boolean = false
    private var shouldSkipIntro: Boolean = false
    private var shouldSkipCredits: Boolean = false
    private var skipIntroStart: Long = 0
    private var skipIntroEnd: Long = 0
    private var skipCreditStart: Long = 0
    private var skipCreditEnd: Long = 0
    private var skipCreditPrecentage: Double = 0.0
    private var skipRecapStart: Long = 0
    private var skipRecapEnd: Long = 0

    companion object {
        private fun onStateChanged(activity: PlayerActivity, event: PKEvent) {
            when ((event as PlayerEvent.StateChanged).newState) {
                PlayerState.LOADING -> {
                    activity.binding.progressBar.visibility = View.VISIBLE
                    activity.binding.sookaLogo.visibility = View.INVISIBLE
                    activity.showHidePlayerControls(false)
                }

                PlayerState.READY -> {
                    // startOverLive must be set before READY, playing or ad-loaded arrive, or the
                    // !! throws. Whichever of those three handlers runs first seeks to 0 and
                    // clears the flag, so the seek happens once.
                    if (activity.startOverLive!!) {
                        activity.startOverLive = false
                        activity.player.seekTo(0)
                    }

                    // Max and progress are both raw milliseconds converted to Int, so they share
                    // one scale.
                    activity.binding.seekBar.max = activity.player.duration.toInt()
                    activity.binding.progressBar.visibility = View.GONE

                    if (activity.isLivePlayer) {
                        // Live playback without trick mode keeps the controls hidden, and the logo
                        // is hidden only on the first such READY.
                        if (!activity.isTrickModeEnabled()) {
                            if (activity.islogoVisible) {
                                activity.binding.sookaLogo.visibility = View.GONE
                                activity.islogoVisible = false
                            }
                            activity.showHidePlayerControls(false)
                        } else {
                            activity.binding.sookaLogo.visibility = View.INVISIBLE
                        }
                    } else {
                        activity.binding.sookaLogo.visibility = View.INVISIBLE
                    }

                    // Polling starts only once the player is READY.
                    activity.pollingCounter.start()
                    activity.binding.btnPlay.setImageDrawable(activity.resources.getDrawable(R.drawable.pause_icon_player))

                    // Clearing isEnded here re-arms end handling for the content just loaded.
                    activity.isEnded = false
                    activity.isPLayerPlaying = true

                    activity.binding.layoutMiniGuideContainer.visibility = View.VISIBLE
                    activity.resetMiniGuideTimer()

                }

                PlayerState.BUFFERING -> {
                    activity.binding.progressBar.visibility = View.VISIBLE
                }

                else -> {}
            }

            // Playback, ad and analytics event listeners
            activity.player.addListener(activity, PlayerEvent.playbackInfoUpdated, ::onPlaybackInfoUpdated)
            activity.player.addListener(activity, PlayerEvent.playheadUpdated) { onPlayheadUpdated(activity, it) }
            activity.player.addListener(activity, AdEvent.loaded) { onAdLoaded(activity, it) }
            activity.player.addListener(activity, PlayerEvent.ended) { onEnded(activity, it) }
            activity.player.addListener(activity, PlayerEvent.playing) { onPlaying(activity, it) }
            activity.player.addListener(activity, PlayerEvent.Type.PAUSE) { onPause(activity, it) }
            activity.player.addListener(activity, PlayerEvent.Type.SEEKING) { onSeeking(activity, it) }
            activity.player.addListener(activity, PlayerEvent.Type.SEEKED) { onSeeked(activity, it) }
            activity.player.addListener(activity, PhoenixAnalyticsEvent.Type.CONCURRENCY_ERROR) { onConcurrencyError(activity, it) }
            activity.player.addListener(activity, PhoenixAnalyticsEvent.bookmarkError) { onBookmarkError(activity, it) }
            activity.player.addListener(activity, PhoenixAnalyticsEvent.Type.ERROR) { onPlayerError(activity, it) }
        }

        private fun onPlayheadUpdated(activity: PlayerActivity, updated: PlayerEvent.PlayheadUpdated?) {
            if (updated != null) {
                activity.quartileFirebaseEvent(updated.duration.toDouble(), updated.position.toDouble())
                activity.binding.seekBar.progress = updated.position.toInt()
                activity.lastSeekPostion = updated.position
                activity.seekbarProgress = activity.binding.seekBar.progress
            }

            // This marks that at least one playhead update has been received.
            activity.contentIsPlayedOnce = true

            activity.binding.tvPosition.text = AppCommonMethod.getPlayerTimeString(updated?.position!!)
            activity.currentClipTime = AppCommonMethod.getPlayerTimeString(updated?.position!!)
            activity.playerDuration = updated.duration
            // The duration label is left unchanged while a seek is in progress.
            if (!activity.isSeeking) {
                activity.binding.tvDuration.text = AppCommonMethod.getPlayerTimeString(updated.duration)
            }

            // Positions arrive in milliseconds while the skip bounds are compared in whole
            // seconds, with the start inclusive and the end exclusive. For example, 95,400 ms
            // becomes 95 s, which falls inside an intro window of 90 to 120.
            if (
                activity.skipIntroStart <= TimeUnit.MILLISECONDS.toSeconds(updated.position)
                && TimeUnit.MILLISECONDS.toSeconds(updated.position) < activity.skipIntroEnd
                && activity.shouldSkipIntro
            ) {
                // The visibility check means focus is requested only when the button first
                // appears. Without it, every playhead tick would pull focus back to the button.
                if (activity.binding.btnSkipIntro.visibility != View.VISIBLE) {
                    activity.binding.btnSkipIntro.visibility = View.VISIBLE
                    activity.binding.btnSkipIntro.requestFocus()
                }
            } else {
                activity.binding.btnSkipIntro.visibility = View.GONE
            }

            if (
                activity.skipCreditStart <= TimeUnit.MILLISECONDS.toSeconds(updated.position)
                && TimeUnit.MILLISECONDS.toSeconds(updated.position) < activity.skipCreditEnd
                && activity.shouldSkipCredits
            ) {
                // Skip credits is offered only when the asset type matches the episode media type
                // from the DMS response, and never after watch credits was clicked.
                if (activity.playerAsset.type == SharedPrefHelper.getInstance().getDmsResponse()?.params?.mediaTypes?.episode?.toInt()) {
                    if (!activity.isWatchCreditsClicked) {
                        activity.showSkipCredits()
                    }
                }
            } else if (
                activity.skipCreditPrecentage > 0
                && TimeUnit.MILLISECONDS.toSeconds(updated.position).toDouble() >= (activity.skipCreditPrecentage)
                && activity.shouldSkipCredits
            ) {
                if (activity.playerAsset.type == SharedPrefHelper.getInstance().getDmsResponse()?.params?.mediaTypes?.episode?.toInt()) {
                    if (!activity.isWatchCreditsClicked) {
                        activity.showSkipCredits()
                    }
                }
            } else {
                // Outside every credit condition, both credit buttons are hidden and their
                // progress is reset. The animator is lateinit, so it is cancelled only if it was
                // ever created.
                activity.binding.btnSkipCredits.visibility = View.GONE
                activity.binding.btnWatchCredits.visibility = View.GONE
                activity.binding.skipCreditsProgress.progress = 0
                // objectAnimator is lateinit, so cancel is only called once it has been
                // initialised.
                if (activity::objectAnimator.isInitialized) {
                    activity.objectAnimator.cancel()
                }
            }

            if (
                activity.skipRecapStart <= TimeUnit.MILLISECONDS.toSeconds(updated.position)
                && TimeUnit.MILLISECONDS.toSeconds(updated.position) < activity.skipRecapEnd
                && activity.shouldSkipCredits
            ) {
                // The recap button appears only while no other skip button is visible, so only one
                // skip button ever takes focus at a time.
                if (activity.binding.btnSkipCredits.visibility != View.VISIBLE
                    && activity.binding.btnSkipIntro.visibility != View.VISIBLE
                    && activity.binding.btnSkipRecap.visibility != View.VISIBLE
                ) {
                    activity.binding.btnSkipRecap.visibility = View.VISIBLE
                    activity.binding.btnSkipRecap.requestFocus()
                }
            } else {
                activity.binding.btnSkipRecap.visibility = View.GONE
            }

            // Runs on every playhead update, after the seek bar and skip buttons are refreshed.
            activity.selectCurrentFrame()
        }

        private fun onAdLoaded(activity: PlayerActivity, event: AdEvent.AdLoadedEvent) {
            if (activity.startOverLive!!) {
                activity.startOverLive = false
                activity.player.seekTo(0)
            }
        }

        private fun onEnded(activity: PlayerActivity, event: PKEvent) {
            LogUtils.e("NEXT_EPISODE", "${activity.playerAsset.type} ${activity.dmsResponse.params?.mediaTypes?.episode?.toInt()}")
            // The isEnded flag makes a repeated ended event a no-op. READY clears it so the next
            // item can end again.
            if (!activity.isEnded) {
                activity.isEnded = true
                if (activity::objectAnimator.isInitialized) {
                    activity.objectAnimator.cancel()
                }
                activity.binding.btnSkipCredits.visibility = View.GONE
                activity.binding.btnWatchCredits.visibility = View.GONE
                // Episodes continue to the next episode. Any other asset type stops the player and
                // closes the screen.
                if (activity.playerAsset.type == activity.dmsResponse.params?.mediaTypes?.episode?.toInt())
                    activity.playNextEpisode(null)
                else {
                    activity.stopAndDestroyPlayer()
                    activity.finish()
                }
            }
        }

        private fun onPlaying(activity: PlayerActivity, event: PKEvent) {
            if (activity.startOverLive!!) {
                activity.startOverLive = false
                activity.player.seekTo(0)
            }
            activity.binding.btnPlay.setImageDrawable(activity.resources.getDrawable(R.drawable.pause_icon_player))
        }

        private fun onPause(activity: PlayerActivity, event: PKEvent) {
            activity.binding.btnPlay.setImageDrawable(activity.resources.getDrawable(R.drawable.play_icon_player))
        }

        private fun onSeeking(activity: PlayerActivity, event: PKEvent) {
            // While this is true, playhead updates leave the duration label unchanged.
            activity.isSeeking = true
        }

        private fun onSeeked(activity: PlayerActivity, event: PKEvent) {
            activity.isSeeking = false
        }

        private fun onConcurrencyError(activity: PlayerActivity, event: PKEvent) {
            // The player is stopped and destroyed before the concurrency error is shown.
            activity.stopAndDestroyPlayer()
            activity.showErrorDialog(ApiConstants.CONCURRENCY_ERROR)
        }
    }

}
