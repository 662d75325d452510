package com.dalbenix.sott.ui.player

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.core.view.isVisible
import com.kaltura.client.types.Asset
import com.kaltura.playkit.Player
import com.dalbenix.sott.R
import com.dalbenix.sott.base.TvBaseBindingActivity
import com.dalbenix.sott.callbacks.PlayerOptionsCallbacks
import com.dalbenix.sott.databinding.ActivityPlayerBinding
import com.dalbenix.sott.fcm.FirebaseEventManager
import com.dalbenix.sott.miniepg.MiniGuideFragment
import com.dalbenix.sott.miniepg.PlayerInterface
import com.dalbenix.sott.models.TrackItem
import com.dalbenix.sott.models.dms.DMSResponseModel
import com.dalbenix.sott.ui.common.CommonErrorFragment
import com.dalbenix.sott.ui.common.NoInternetFragment
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.ApiConstants
import com.dalbenix.sott.utils.constants.AppConstants

class PlayerActivity :
    TvBaseBindingActivity<ActivityPlayerBinding>(),
    PlayerOptionsCallbacks,
    PlayerInterface,
    CommonErrorFragment.OnErrorFragmentListener,
    NoInternetFragment.OnFragmentInteractionListener,
    ThumbnailAssetsHorizontalFragment.OnSeekThumbClicked {

    private var audioTrackIndex: Int = 0
    private var audioTracksItems = ArrayList<TrackItem>()
    private lateinit var dmsResponse: DMSResponseModel
    private var errorFragmentVisible = false
    private var isFatalError = false
    private var isPLayerPlaying = false
    private lateinit var objectAnimator: ObjectAnimator
    private lateinit var player: Player
    private lateinit var playerAsset: Asset
    private var skipCreditsClicked = false
    private var textTrackIndex: Int = 0
    private var textTracksItems = ArrayList<TrackItem>()
    private var isLivePlayer = false
    private var miniGuideFragment: MiniGuideFragment? = null
    private var isStartOverFocus: Boolean? = null
    private var isEpisodeWithoutParent = false

    private fun selectDefaultTrack(defaultLang: String) {
        if (defaultLang == AppConstants.DEFAULT_AUDIO_LANGUAGE) {
            // Audio tracks
            audioTracksItems.forEachIndexed { index, trackItem ->
                if (trackItem.trackName.contains(
                        SharedPrefHelper.getInstance().getLang(AppConstants.DEFAULT_AUDIO_LANGUAGE)
                    )
                ) {
                    audioTrackIndex = index
                    player.changeTrack(trackItem.uniqueId)
                }
            }
        } else if (defaultLang == AppConstants.DEFAULT_SUBTITLE_LANGUAGE) {
            // text tracks
            textTracksItems.forEachIndexed { index, trackItem ->
                if (trackItem.trackName.contains(
                        SharedPrefHelper.getInstance().getLang(
                            AppConstants.DEFAULT_SUBTITLE_LANGUAGE
                        )
                    )
                ) {
                    textTrackIndex = index
                    player.changeTrack(trackItem.uniqueId)
                }
            }
        }
    }

    /**
     * Show skip credits button
     */
    private fun showSkipCredits() {
        // Does not start a second countdown while the skip-credits button is already shown, while
        // skip-intro is on screen, or for an episode without a parent.
        if (!(binding.btnSkipCredits.visibility == View.VISIBLE || binding.btnSkipIntro.isVisible || isEpisodeWithoutParent)) {
            binding.btnSkipCredits.visibility = View.VISIBLE
            binding.btnWatchCredits.visibility = View.VISIBLE
            binding.btnSkipCredits.requestFocus()

            binding.skipCreditsProgress.visibility = View.VISIBLE
            // Animates from the bar's current progress to 100 over a fixed 10 s, so a bar that is
            // partly filled fills more slowly but still takes the full 10 s.
            objectAnimator = ObjectAnimator.ofInt(
                binding.skipCreditsProgress, "progress",
                binding.skipCreditsProgress.progress, 100
            ).setDuration(10000) // 10s

            objectAnimator.addUpdateListener { p0 ->
                binding.skipCreditsProgress.progress = p0.animatedValue as Int
                // The callback fires on every animation frame, so the guard lets an earlier manual
                // skip stop the automatic one when the bar reaches 100.
                if (binding.skipCreditsProgress.progress == 100 && !skipCreditsClicked) {
                    skipCredits(null)
                }
            }
            objectAnimator.start()
        }
    }

    /**
     * Show error dialog
     */
    private fun showErrorDialog(errorString: String) {
        FirebaseEventManager.logErrorFromPlayer(errorString)
        var title: String
        var description: String
        var description2 = ""
        var description3 = ""
        var qrCode = ""

        // Both concurrency codes show the same message.
        if (errorString == ApiConstants.CONCURRENCY_ERROR || errorString == ApiConstants.CONCURRENCY_LIMITATION) {
            title = getString(R.string.error_title_concurrency)
            description = getString(R.string.error_concurrency_description)
        } else if (errorString == ApiConstants.ERROR_ENTITLEMENT) {
            title = getString(R.string.error_title_subscription)
            description = String.format(getString(R.string.error_subscription), playerAsset.name)
            description2 = getString(R.string.error_subscription2)
            description3 = String.format(
                getString(R.string.error_subscription3),
                dmsResponse.params?.purchaseTextURL
            )
            // A null purchase QR URL becomes the text "null" here, not an empty string.
            qrCode = dmsResponse.params?.purchaseQrImageURL.toString()
            // Only the entitlement error marks the error fragment as visible. Source, session and
            // device errors are instead marked fatal.
            errorFragmentVisible = true

        } else if (errorString == ApiConstants.SOURCE_ERROR) {
            title = getString(R.string.water_mark_title)
            description = getString(R.string.water_mark_description)
            isFatalError = true
        } else if (errorString == ApiConstants.KS_EXPIRE) {
            description = getString(R.string.error_default)
            title = ""
            isFatalError = true
        } else if (errorString == ApiConstants.KS_INVALID) {
            description = getString(R.string.error_default)
            title = ""
            isFatalError = true
        } else if (errorString == ApiConstants.IO_ERROR) {
            description = getString(R.string.retry_error_description)
            title = ""
            isFatalError = true
        } else if (errorString == ApiConstants.LOGGED_OUT_ERROR_CODE || errorString == ApiConstants.DEVICE_NOT_IN_DOMAIN || errorString == ApiConstants.DEVICE_EXIST_ERROR_CODE) {
            description = getString(R.string.device_removed_description)
            title = ""
            isFatalError = true
        } else {
            // Default error
            if (errorString == ApiConstants.ERROR_DEFAULT) {
                description = getString(R.string.error_default)
                title = ""
            } else {
                description = getString(R.string.error_default)
                title = ""
            }
        }

        val commonErrorFragment = CommonErrorFragment()
        val bundle = Bundle()
        bundle.putString("title", title)
        bundle.putString("description", description)
        bundle.putString("description2", description2)
        bundle.putString("description3", description3)
        bundle.putString("qr_code", qrCode)

        // Source errors offer "retry", while IO and entitlement errors offer "ok retry". All
        // others offer a plain "ok".
        if (errorString == ApiConstants.SOURCE_ERROR) {
            bundle.putString(
                "positveText",
                getString(R.string.retry)
            )
        } else if (errorString == ApiConstants.IO_ERROR || errorString == ApiConstants.ERROR_ENTITLEMENT) {
            // Ok Retry
            bundle.putString("positveText", getString(R.string.ok_retry))
        } else {
            bundle.putString("positveText", getString(R.string.ok))
        }

        // Only IO errors get a second button, so they are the only error with an exit choice.
        if (errorString == ApiConstants.IO_ERROR) {
            bundle.putBoolean("isOkCancel", true)
            bundle.putString("negativeText", getString(R.string.exit_for_retry))
        } else {
            bundle.putString("negativeText", "")
            bundle.putBoolean("isOkCancel", false)
        }

        commonErrorFragment.arguments = bundle
        // Posts the spinner hide to the UI thread, since this method is not tied to one thread.
        runOnUiThread {
            binding.progressBar.visibility = View.GONE
        }
        // The error can arrive before the lateinit player is set, so it is checked first. Failures
        // from stop or destroy are ignored so the error screen is still shown.
        if (::player.isInitialized) {
            try {
                player.stop()
                player.destroy()
            } catch (e: Exception) {
                // ignore
            }
        }
        // Adding a fragment while the activity is finishing is skipped, so a late error during
        // close does nothing more.
        if (!isFinishing) {
            addFragment(
                commonErrorFragment,
                binding.playerLayout.id, true,
                "ERROR_FRAGMENT", true
            )
        }
    }

    /**
     * Handling key events
     */

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Trick mode uses the live mini-guide handling even when the player is not live. Super is
        // always called afterwards, so default key handling still runs.
        if (isLivePlayer || isTrickModeEnabled()) {
            livePlayerForMiniEPGKeyHandling(keyCode, event)
        } else {
            vodPlayerKeyHandling(keyCode, event)
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * live player  key handling for mini epg
     */

    private fun livePlayerForMiniEPGKeyHandling(keyCode: Int, event: KeyEvent?) {
        // Events with a null action are ignored.
        when (event?.action) {
            KeyEvent.ACTION_UP -> {
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    // Center opens the guide when start-over has no focus. When it has focus, the
                    // first press only opens the guide and a later press triggers start-over.
                    if (miniGuideFragment != null && isPLayerPlaying && !miniGuideFragment?.isStartOverHasFocus()!!) {
                        miniGuideFragment?.showEPG()
                        binding.layoutMiniGuideContainer.visibility = View.VISIBLE
                        resetMiniGuideTimer()
                    } else if (miniGuideFragment != null && isPLayerPlaying && miniGuideFragment?.isStartOverHasFocus()!!) {
                        if (!isMiniGuideShowing()) {
                            miniGuideFragment?.showEPG()
                            binding.layoutMiniGuideContainer.visibility = View.VISIBLE
                            resetMiniGuideTimer()
                        } else
                            miniGuideFragment?.startOverClicked()
                    }
                }

                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        if (miniGuideFragment != null && isPLayerPlaying) {
                            // Up toggles the guide only while start-over is not focused. With
                            // start-over focused, it moves focus to the seek bar instead.
                            if (!isStartOverFocus!!) {
                                if (isMiniGuideShowing()) //toggle mini guide visibility
                                    binding.layoutMiniGuideContainer.visibility = View.GONE
                                else {
                                    miniGuideFragment?.showEPG()
                                    binding.layoutMiniGuideContainer.visibility = View.VISIBLE
                                    resetMiniGuideTimer()
                                }
                            }
                        }
                        if (isStartOverFocus!!) {
                            if (miniGuideFragment != null && isPLayerPlaying) {
                                miniGuideFragment?.setSeekBarFocus()

                            }
                        }
                    }

                    KeyEvent.KEYCODE_DPAD_LEFT ->
                        if (!isFragmentVisible()) {
                            if (miniGuideFragment != null && isPLayerPlaying) {
                                if (isMiniGuideShowing()) //toggle mini guide visibility
                                    binding.layoutMiniGuideContainer.visibility = View.GONE
                                else {
                                    miniGuideFragment?.showEPG()
                                    binding.layoutMiniGuideContainer.visibility = View.VISIBLE
                                    resetMiniGuideTimer()
                                }
                            }
                        }

                    KeyEvent.KEYCODE_DPAD_RIGHT ->
                        if (!isFragmentVisible()) {
                            if (miniGuideFragment != null && isPLayerPlaying) {
                                if (isMiniGuideShowing()) //toggle mini guide visibility
                                    binding.layoutMiniGuideContainer.visibility = View.GONE
                                else {
                                    miniGuideFragment?.showEPG()
                                    binding.layoutMiniGuideContainer.visibility = View.VISIBLE
                                    resetMiniGuideTimer()
                                }
                            }
                        }
                }
            }
        }


    }

}
