package com.dalbenix.sott.ui.player

import android.view.View
import com.google.gson.Gson
import com.kaltura.client.types.Asset
import com.kaltura.client.types.MediaFile
import com.kaltura.client.types.ProgramAsset
import com.kaltura.netkit.connect.response.PrimitiveResult
import com.kaltura.netkit.utils.OnCompletion
import com.kaltura.netkit.utils.SessionProvider
import com.kaltura.playkit.providers.api.phoenix.APIDefines.KalturaAssetType
import com.kaltura.playkit.providers.api.phoenix.APIDefines.KalturaStreamerType
import com.kaltura.playkit.providers.api.phoenix.APIDefines.KalturaUrlType
import com.kaltura.playkit.providers.api.phoenix.APIDefines.PlaybackContextType
import com.kaltura.playkit.providers.base.OnMediaLoadCompletion
import com.kaltura.playkit.providers.ott.PhoenixMediaProvider
import com.dalbenix.sott.base.TvBaseBindingActivity
import com.dalbenix.sott.callbacks.PlayerOptionsCallbacks
import com.dalbenix.sott.databinding.ActivityPlayerBinding
import com.dalbenix.sott.fcm.FirebaseEventManager
import com.dalbenix.sott.miniepg.PlayerInterface
import com.dalbenix.sott.models.dms.DMSResponseModel
import com.dalbenix.sott.networking.DataViewModel
import com.dalbenix.sott.networking.RailCommonData
import com.dalbenix.sott.ui.common.CommonErrorFragment
import com.dalbenix.sott.ui.common.NoInternetFragment
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.SharedPrefConstants
import com.dalbenix.sott.utils.enums.ApiStatus
import java.net.URL

class PlayerActivity : TvBaseBindingActivity<ActivityPlayerBinding>(),
    PlayerOptionsCallbacks, PlayerInterface, CommonErrorFragment.OnErrorFragmentListener,
    NoInternetFragment.OnFragmentInteractionListener, ThumbnailAssetsHorizontalFragment.OnSeekThumbClicked {

    private lateinit var playerAsset: Asset
    private var programAssetIdForLinear = 0L
    private var programAsset: Asset? = null

    private var isLivePlayer: Boolean = false

    private var isStartOverClicked = false

    private var channelsList: ArrayList<Asset> = ArrayList()
    private lateinit var dmsResponse: DMSResponseModel

    private lateinit var viewModel: DataViewModel
    private var currentChannelIndex: Int = 0

    private fun startOttMediaLoadingProd(playLoadedEntry: OnMediaLoadCompletion, playerAsset: Asset) {

        val sessionProvider = object : SessionProvider {
            override fun baseUrl(): String {
                // The gateway URL is written to PHOENIX_URL each time the provider is asked for
                // it, so that key always holds the gateway this load used.
                SharedPrefHelper.getInstance().saveUrl(
                    SharedPrefConstants.PHOENIX_URL,
                    "${SharedPrefHelper.getInstance().dmsResponse?.params?.gateways?.jsonGW}/api_v3/"
                )
                return "${SharedPrefHelper.getInstance().dmsResponse?.params?.gateways?.jsonGW}/api_v3/"
            }

            override fun partnerId(): Int {
                return 5031
            }

            // A fresh token is taken from getActualKS() on every request; a null completion drops
            // it.
            override fun getSessionToken(completion: OnCompletion<PrimitiveResult>?) {
                completion?.onComplete(
                    PrimitiveResult(
                        getActualKS()
                    )
                )
            }
        }

        var formats = ""
        // Set when a live channel is loaded in the live player
        var loadsLiveChannel = false


        // it is the asset id as a string, used as the default asset id for every provider below.
        val ottMediaOptions =
            playerAsset.id.toString().let {
                when {
                    // Matches the asset type as a string against the DMS media type ids, so the
                    // two must be written the same way.
                    playerAsset.type.toString()
                        .equals(dmsResponse.params?.mediaTypes?.linear) -> {

                        formats = if (dmsResponse.params?.filesFormat?.live != null)
                            dmsResponse.params?.filesFormat?.live!!
                        else ""
                    }
                    playerAsset.type.toString()
                        .equals(dmsResponse.params?.mediaTypes?.trailer) -> {

                        formats =
                            if (dmsResponse.params?.filesFormat?.trailer != null)
                                dmsResponse.params?.filesFormat?.trailer!!
                            else ""
                    }
                    else -> {
                        formats = if (dmsResponse.params?.filesFormat?.vod != null)
                            dmsResponse.params?.filesFormat?.vod!!
                        else ""
                    }
                }


                // Fall back to the first DASH format found among the asset's media files
                if (formats == "" && playerAsset.mediaFiles != null) {
                    for (i in 0 until playerAsset.mediaFiles.size) {
                        val mFile: MediaFile = playerAsset.mediaFiles[i] as MediaFile
                        if (mFile.type.equals("dash_widevine", ignoreCase = true)) {
                            formats = "dash_widevine"
                            break
                        } else if (mFile.type.equals("DASH", ignoreCase = true)) {
                            formats = "DASH"
                            break
                        }
                    }
                }

                // Branch values come from DMS strings converted with toInt(), so a non-numeric DMS
                // media type throws NumberFormatException here.
                when (playerAsset.type) {
                    dmsResponse.params?.mediaTypes?.linear?.toInt() -> {

                        // A linear asset opened outside the live player is loaded by its own id as
                        // EPG catch-up.
                        if (isLivePlayer) {
                            loadsLiveChannel = true
                            when {
                                // A catch-up program plays itself as an EPG asset, from its start
                                // if start over was pressed, otherwise as catch-up.
                                programAsset != null && (programAsset as ProgramAsset).enableCatchUp -> {

                                    PhoenixMediaProvider()
                                        .setSessionProvider(sessionProvider)
                                        .setAssetId(programAsset?.id.toString())
                                        .setProtocol("https")
                                        .setContextType(if (isStartOverClicked) PlaybackContextType.StartOver else PlaybackContextType.Catchup)
                                        .setAssetType(KalturaAssetType.Epg)
                                        .setPKStreamerType(KalturaStreamerType.Mpegdash)
                                        .setPKUrlType(KalturaUrlType.Direct)
                                        .setFormats(formats)
                                }
                                else -> {
                                    var assetId = it
                                    var assetType: KalturaAssetType? = KalturaAssetType.Media
                                    var context: PlaybackContextType? = PlaybackContextType.Playback

                                    // Start over on a channel without catch-up plays
                                    // programAssetIdForLinear as an EPG asset instead of the
                                    // channel's media id.
                                    if (isStartOverClicked) {
                                        assetType = KalturaAssetType.Epg
                                        context = PlaybackContextType.StartOver
                                        assetId = programAssetIdForLinear.toString()
                                    }

                                    PhoenixMediaProvider()
                                        .setSessionProvider(sessionProvider)
                                        .setAssetId(assetId)
                                        .setProtocol("https")
                                        .setContextType(context)
                                        .setAssetType(assetType)
                                        .setPKStreamerType(KalturaStreamerType.Mpegdash)
                                        .setPKUrlType(KalturaUrlType.Direct)
                                        .setFormats(formats)
                                }
                            }
                        } else PhoenixMediaProvider()
                            .setSessionProvider(sessionProvider)
                            .setAssetId(it)
                            .setProtocol("https")
                            .setContextType(PlaybackContextType.Catchup)
                            .setAssetType(KalturaAssetType.Epg)
                            .setPKStreamerType(KalturaStreamerType.Mpegdash)
                            .setPKUrlType(KalturaUrlType.Direct)
                            .setFormats(formats)
                    }
                    dmsResponse.params?.mediaTypes?.program?.toInt() -> PhoenixMediaProvider()
                        .setSessionProvider(sessionProvider)
                        .setAssetId(it)
                        .setProtocol("https")
                        .setContextType(PlaybackContextType.Catchup)
                        .setAssetType(KalturaAssetType.Epg)
                        .setPKStreamerType(KalturaStreamerType.Mpegdash)
                        .setPKUrlType(KalturaUrlType.Direct)
                        .setFormats(formats)
                    else -> {
                        PhoenixMediaProvider()
                            .setSessionProvider(sessionProvider)
                            .setAssetId(it)
                            .setProtocol("https")
                            .setContextType(PlaybackContextType.Playback)
                            .setAssetType(KalturaAssetType.Media)
                            .setPKUrlType(KalturaUrlType.Direct)
                            .setPKStreamerType(KalturaStreamerType.Mpegdash)
                            .setFormats(formats)
                    }
                }
            }

        // The UI changes and the analytics event below run as soon as the load is requested, not
        // when it completes.
        ottMediaOptions.load(playLoadedEntry)

        // Only set on the live-player branch, so VOD, trailer and program loads never fetch the
        // channel list.
        if (loadsLiveChannel) {
            binding.startFromBeginning.visibility = View.GONE
            // The play button stays visible only when trick mode is enabled.
            if (!isTrickModeEnabled()) {
                binding.btnPlay.visibility = View.INVISIBLE
            }
            getAllChannels()
        }

        // Logged once per load request, whether or not the load later succeeds.
        FirebaseEventManager.playerEvent(
            playerAsset,
            "Play",
            "",
            isLivePlayer
        )
    }

    private fun getAllChannels() {
        viewModel
            .getLiveChannels(this).observe(this) {
                when (it.status) {
                    // Other statuses leave the previous list and index unchanged.
                    ApiStatus.SUCCESS -> {
                        // Clearing first means a repeated success replaces the list rather than
                        // appending duplicates.
                        channelsList.clear()
                        channelsList.addAll((it.data as RailCommonData).assets)

                        LogUtils.e(
                            "CHANNELS_LIST",
                            Gson().toJson(channelsList)
                        )

                        // The index is looked up by the current asset id in the list just
                        // received, so it matches channelsList.
                        currentChannelIndex = AppCommonMethod.getCurrentChannelIndex(
                            playerAsset.id.toLong(),
                            (it.data as RailCommonData).assets
                        )
                        // Called only after the list and index are both set, since the mini EPG
                        // relies on them.
                        setMiniEPG()
                    }
                    else -> {

                    }
                }
            }
    }

    fun getKeepAliveHeaderUrl(url: URL) {
        val downloadFilesTask = DownloadFilesTask()

        downloadFilesTask.execute(url)

    }
}
