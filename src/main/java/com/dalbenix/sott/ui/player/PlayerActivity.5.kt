package com.dalbenix.sott.ui.player

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.webkit.URLUtil
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.kaltura.client.types.Asset
import com.kaltura.playkit.PKEvent
import com.kaltura.playkit.PKMediaConfig
import com.kaltura.playkit.PKMediaEntry
import com.kaltura.playkit.PKPluginConfigs
import com.kaltura.playkit.PlayKitManager
import com.kaltura.playkit.Player
import com.kaltura.playkit.PlayerEvent
import com.kaltura.playkit.player.ABRSettings
import com.kaltura.playkit.plugins.ott.PhoenixAnalyticsConfig
import com.kaltura.playkit.plugins.ott.PhoenixAnalyticsPlugin
import com.kaltura.playkit.plugins.youbora.YouboraPlugin
import com.dalbenix.sott.R
import com.dalbenix.sott.base.TvBaseBindingActivity
import com.dalbenix.sott.callbacks.PlayerOptionsCallbacks
import com.dalbenix.sott.database.AccessDatabaseTables
import com.dalbenix.sott.databinding.ActivityPlayerBinding
import com.dalbenix.sott.facebookappevents.FacebookEvents
import com.dalbenix.sott.miniepg.PlayerInterface
import com.dalbenix.sott.models.dms.DMSResponseModel
import com.dalbenix.sott.ui.common.CommonErrorFragment
import com.dalbenix.sott.ui.common.NoInternetFragment
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.SharedPrefConstants
import java.util.Formatter
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

class PlayerActivity() : TvBaseBindingActivity<ActivityPlayerBinding>(),
        PlayerOptionsCallbacks,
        PlayerInterface,
        CommonErrorFragment.OnErrorFragmentListener,
        NoInternetFragment.OnFragmentInteractionListener,
        ThumbnailAssetsHorizontalFragment.OnSeekThumbClicked {
    private lateinit var player: Player
    private lateinit var sharedPrefHelper: SharedPrefHelper
    private lateinit var dmsResponse: DMSResponseModel
    private lateinit var mainHandler: Handler
    private var retriesCount: Int? = null
    private lateinit var playerAsset: Asset
    private var programAsset: Asset? = null
    private var mediaConfig: PKMediaConfig? = null
    private var isStartOverClicked = false
    private var isLivePlayer = false
    private lateinit var formatBuilder: StringBuilder
    private var formatter: Formatter? = null
    private var seekToLivePos: Long = 0
    private lateinit var playerPluginConfig: PKPluginConfigs

    private fun createPlayerInstance(mediaEntry: PKMediaEntry, playerAsset: Asset, isPurchased: Boolean, assetPosition: Int) {
        // Without a purchase nothing is set up: no formatter, no plugins and no player.
        if (isPurchased) {
            formatBuilder = StringBuilder()
            formatter = Formatter(formatBuilder, Locale.getDefault())
            registerPlugins(playerAsset)
            // Non-VOD entries get a null start position, leaving the start point to the player.
            // VOD resumes from a positive assetPosition, for example 95 gives 95, and otherwise
            // starts at 0.
            val mediaConfig = if (mediaEntry.mediaType != PKMediaEntry.MediaEntryType.Vod) {
                PKMediaConfig().setMediaEntry(mediaEntry).setStartPosition(null)
            } else {
                if (assetPosition > 0) {
                    PKMediaConfig().setMediaEntry(mediaEntry).setStartPosition(assetPosition.toLong())
                } else {
                    PKMediaConfig().setMediaEntry(mediaEntry).setStartPosition(0)
                }
            }

            val ks = getActualKS()
            // The Phoenix analytics config exists only when the stored URL is valid. Otherwise a
            // null config is passed on to the plugin configs.
            var ottAnalyticsConfig = if (URLUtil.isValidUrl(sharedPrefHelper.getUrl(SharedPrefConstants.PHOENIX_URL))) {
                val phoenixUrl = sharedPrefHelper.getUrl(SharedPrefConstants.PHOENIX_URL)
                PhoenixAnalyticsConfig(5031, phoenixUrl, ks, 30).apply {
                    setExperimentalLiveMediaHit(false)
                }
            } else null

            playerPluginConfig = PKPluginConfigs()
            addKavaPluginConfig(playerPluginConfig, playerAsset)
            playerPluginConfig.setPluginConfig(PhoenixAnalyticsPlugin.factory.name, ottAnalyticsConfig?.toJson())

            val youboraConfigBundle = createYouboraConfigBundle(mediaEntry)
            playerPluginConfig.setPluginConfig(YouboraPlugin.factory.name, youboraConfigBundle)

            preparePlayer(playerPluginConfig, mediaConfig)
        }
    }

    private fun createYouboraConfigBundle(mediaEntry: PKMediaEntry): Bundle {
        val isLiveEntry = mediaEntry.mediaType == PKMediaEntry.MediaEntryType.Live
        var programName = mediaEntry.name
        // TextUtils.isEmpty is true for both null and "", so either case falls back to the asset
        // name.
        if (TextUtils.isEmpty(programName)) {
            programName = playerAsset.name
        }
        var duration = 0L
        // A duration of 0 stays 0. Otherwise milliseconds are truncated to whole seconds, so
        // 5400999 ms gives 5400 s.
        if (mediaEntry.duration != 0L) {
            val durationInMilli = mediaEntry.duration
            duration = TimeUnit.MILLISECONDS.toSeconds(durationInMilli)
        }
        val youboraConfigBundle = Bundle()
        val youboraConfig = SharedPrefHelper.getInstance().dmsResponse?.params?.playerConfig?.youboraConfig
        youboraConfigBundle.putString("accountCode", youboraConfig?.accountCode)
        youboraConfigBundle.putString("username", SharedPrefHelper.getInstance().userKal.phone)
        youboraConfigBundle.putString("app.name", "com.example.tvapp.atv")
        youboraConfigBundle.putString("app.releaseVersion", "41.0.69")
        youboraConfigBundle.putString("device.brand", Build.BRAND)
        youboraConfigBundle.putString("device.model", Build.MODEL)

        var androidOSName = "ANDROID"
        val fields = Build.VERSION_CODES::class.java.fields
        androidOSName += fields[Build.VERSION.SDK_INT].name
        youboraConfigBundle.putString("device.osName", androidOSName)
        youboraConfigBundle.putString("device.osVersion", Build.VERSION.RELEASE)
        youboraConfigBundle.putString("content.title", programName)
        youboraConfigBundle.putDouble("content.duration", duration.toDouble())
        youboraConfigBundle.putBoolean("content.isLive", isLiveEntry)
        return youboraConfigBundle
    }


    private fun preparePlayer(playerPluginConfig: PKPluginConfigs, mediaConfig: PKMediaConfig) {
        val preparePlayerRunnable = Runnable {
            this.mediaConfig = mediaConfig
            // The retry budget is reloaded from the DMS response each time this runnable runs, so
            // every new prepare starts with a full budget.
            retriesCount = dmsResponse.params?.playerConfig?.retriesOnError
            val playerAssetName = playerAsset.name
            LogUtils.e("PREPARE_PLAYER", playerAssetName)
            player = PlayKitManager.loadPlayer(this@PlayerActivity, playerPluginConfig)
            player.settings.allowClearLead(true)
            player.settings.setSecureSurface(true)
            player.settings.setAdAutoPlayOnResume(true)
            subscribePhoenixAnalyticsReportEvent()
            try {
                val mSettings = ABRSettings()
                // Each bitrate limit is applied only when the DMS response has it. Any exception
                // here is printed, and preparation goes on to prepare and play.
                SharedPrefHelper.getInstance().dmsResponse?.params?.highBitRatemaxLimit?.let {
                    mSettings.setMaxVideoBitrate(it.toLong())
                }
                SharedPrefHelper.getInstance().dmsResponse?.params?.lowBitRateMaxLimit?.let {
                    mSettings.setMinVideoBitrate(it.toLong())
                }
                player.settings.setABRSettings(mSettings)

                if (isLivePlayer && SharedPrefHelper.getInstance().userLoggedIn && SharedPrefHelper.getInstance().jwtToken.isNotEmpty()) {
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            player.prepare(mediaConfig)

            // Remember the live position once playback has had time to start
            if (isLivePlayer && programAsset == null) {
                val mHandler = Handler()
                mHandler.postDelayed({
                    // This only moves the stored live position forward, 2200 ms after prepare, so
                    // it keeps the furthest position reached.
                    if (seekToLivePos < player.currentPosition) {
                        seekToLivePos = player.currentPosition
                    }
                }, 2200)
            }

            player.play()

            // Guests resume from the locally stored position
            if (!SharedPrefHelper.getInstance().userLoggedIn) {
                val assetHistoryInfo = AccessDatabaseTables().getAssetHistoryInformationById(this@PlayerActivity, playerAsset.id)
                if (assetHistoryInfo != null) {
                    val mHandler = Handler()
                    mHandler.postDelayed({
                        player.seekTo(assetHistoryInfo.lastSeekPosition)
                    }, 2200)

                }
            }

            if (isStartOverClicked) {
                // The flag is cleared first so that a later prepare does not restart from the
                // beginning again.
                isStartOverClicked = false
                player.seekTo(0)
            }
            FacebookEvents.logPlayerEventPlay(playerAsset, "Play")
            val onPlayerError = PKEvent.Listener<PlayerEvent.Error> { error ->
                var isPlayerOnPortraitMode: Boolean
                var isPlayerOnPortraitModeNotFullScreen: Boolean
                val errorFragment: CommonErrorFragment = CommonErrorFragment()
                val bundle = Bundle()

                // For a guest whose controls are visible, the controls are hidden and the error
                // counts as portrait mode.
                if (!SharedPrefHelper.getInstance().userLoggedIn && playerTopFrameLayout.findViewById<DefaultPlayerControlsBulgaria>(R.id.pdi_exoplayer_controls) != null && playerTopFrameLayout.findViewById<DefaultPlayerControlsBulgaria>(R.id.pdi_exoplayer_controls).visibility == View.VISIBLE) {
                    playerTopFrameLayout.findViewById<DefaultPlayerControlsBulgaria>(R.id.pdi_exoplayer_controls).visibility = View.GONE
                    isPlayerOnPortraitMode = true
                    bundle.putBoolean("isPlayerOnPortraitMode", true)
                } else {
                    isPlayerOnPortraitMode = false
                }

                // On TV the not-full-screen message is never used. In preview, no not-full-screen
                // key is put in the bundle.
                if (deviceIsTV()) {
                    isPlayerOnPortraitModeNotFullScreen = false
                } else {
                    if (isFullScreen && !isPlayerOnPortraitMode) {
                        bundle.putBoolean("isPlayerOnPortraitModeNotFullScreen", true)
                        isPlayerOnPortraitModeNotFullScreen = true
                    } else if (isPreview) {
                        isPlayerOnPortraitModeNotFullScreen = false
                    } else {
                        bundle.putBoolean("isPlayerOnPortraitModeNotFullScreen", false)
                        isPlayerOnPortraitModeNotFullScreen = true
                    }
                }

                var errorFragmentData: String
                if (retriesCount == null) {
                    retriesCount = 0
                }
                // A null retry budget counts as zero. While the budget is above zero, each error
                // only decrements it and shows nothing. Once it reaches zero, every later error
                // opens the error fragment. For example, retriesOnError 2 swallows the first two
                // errors and shows the third.
                if (retriesCount!! > 0) {
                    retriesCount = retriesCount!! - 1
                } else {
                    // Both branches put the top frame's error fragment on the back stack, so back
                    // returns to the player view. They differ only in the default message text.
                    if (error!!.cause != null && Ut.isInternetAvailable(this@PlayerActivity)) {
                        errorFragmentData = if (isPlayerOnPortraitModeNotFullScreen) {
                            resources.getString(R.string.no_internet_message_for_error_fragment)
                        } else {
                            this.getString(R.string.something_when_wrong_connection)
                        }
                        bundle.putString("data", errorFragmentData)
                        btnFullScreen.visibility = View.GONE
                        errorFragment!!.arguments = bundle
                        supportFragmentManager.beginTransaction()
                                .replace(R.id.playerTopFrameLayout, errorFragment)
                                .addToBackStack(null)
                                .commit()
                    } else {
                        val errorTV = findViewById<View>(R.id.errorMessage) as TextView
                        errorFragmentData = errorTV.text.toString()
                        if (isPlayerOnPortraitModeNotFullScreen) {
                            errorFragmentData = resources.getString(R.string.no_internet_message_for_error_fragment)
                        }
                        bundle.putString("data", errorFragmentData)
                        btnFullScreen.visibility = View.GONE
                        errorFragment!!.arguments = bundle
                        supportFragmentManager.beginTransaction()
                                .replace(R.id.playerTopFrameLayout, errorFragment)
                                .addToBackStack(null)
                                .commit()
                    }
                    btnFullScreen.visibility = View.GONE
                }
            }

            // The error listener is registered with this activity as its owner.
            player.addListener(this, PlayerEvent.error, onPlayerError)
            lifecycleScope.launch {
            }
        }
        // Player setup is posted to mainHandler, so it runs after this method returns. If the
        // activity is already finishing, no player is created at all.
        if (!isFinishing) {
            mainHandler.post(preparePlayerRunnable)
        }
    }
}
