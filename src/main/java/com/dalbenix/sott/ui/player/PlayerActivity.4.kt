package com.dalbenix.sott.ui.player

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Rect
import android.os.Build
import android.util.Log
import android.view.View
import com.kaltura.client.types.Asset
import com.kaltura.playkit.PKMediaEntry
import com.kaltura.playkit.PKMediaSource
import com.kaltura.playkit.Player
import com.dalbenix.sott.R
import com.dalbenix.sott.base.TvBaseBindingActivity
import com.dalbenix.sott.callbacks.PlayerOptionsCallbacks
import com.dalbenix.sott.databinding.ActivityPlayerBinding
import com.dalbenix.sott.miniepg.MiniGuideFragment
import com.dalbenix.sott.miniepg.PlayerInterface
import com.dalbenix.sott.models.dms.DMSResponseModel
import com.dalbenix.sott.networking.DataViewModel
import com.dalbenix.sott.ui.common.CommonErrorFragment
import com.dalbenix.sott.ui.common.NoInternetFragment
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.SharedPrefHelper
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.URL
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlayerActivity : TvBaseBindingActivity<ActivityPlayerBinding>(),
    PlayerOptionsCallbacks, PlayerInterface, CommonErrorFragment.OnErrorFragmentListener,
    NoInternetFragment.OnFragmentInteractionListener, ThumbnailAssetsHorizontalFragment.OnSeekThumbClicked {

    private lateinit var playerAsset: Asset
    private lateinit var player: Player
    private lateinit var viewModel: DataViewModel
    lateinit var miniGuideFragment: MiniGuideFragment
    private var thumbnailFragment: ThumbnailAssetsHorizontalFragment? = null


    private var windowSize: Int? = null
    private var assetPosition: Int = 0
    private var currentChannelIndex: Int = 0
    private var startOverLive: Boolean? = null
    private var isLivePlayer: Boolean = false
    private var isStartOverClicked: Boolean = false
    private var kalturaPhoenixUrlForWaterMark: String? = null
    private var channelsList: ArrayList<Asset> = ArrayList()
    private val isPurchased: Boolean = false

    private var dmsResponse: DMSResponseModel? = null
    private lateinit var scrubberUrl: String
    private var thumbnailHashMap: HashMap<Int, Bitmap>? = null



    private var duraton: String? = null
    private lateinit var sharedPrefHelper: SharedPrefHelper


    private fun onMediaLoaded(playerMediaEntry: PKMediaEntry) {
        // Any failure here, including an unset expiryTime, is only logged, and no player instance
        // is created.
        try {
            val dmsResponse = SharedPrefHelper.getInstance().dmsResponse
            if (dmsResponse != null)
                kalturaPhoenixUrlForWaterMark =
                    dmsResponse.params?.gateways?.jsonGW.toString()

            // If there is no DMS response, the comparison is against null and the asset plays as
            // VOD.
            playerMediaEntry.mediaType = if (playerAsset.type ==
                dmsResponse?.params?.mediaTypes?.linear?.toInt()) {
                // linear asset: start-over plays as VOD
                if (isStartOverClicked)
                    PKMediaEntry.MediaEntryType.Vod
                else
                    PKMediaEntry.MediaEntryType.Live
            } else PKMediaEntry.MediaEntryType.Vod
            duraton = AppCommonMethod.getDuration(playerAsset)
            // Only the first source's URL is used; an empty source list throws and lands in the
            // catch below.
            val url = (playerMediaEntry.sources[0] as PKMediaSource).url

            getKeepAliveHeaderUrl(URL(url))
            if (isLivePlayer) {
                if (SharedPrefHelper.getInstance().userLoggedIn) {
                    if (AppCommonMethod.isWaterMarkTokenExpired(sharedPrefHelper.expiryTime!!)) {
                        callWaterMarking(false, playerMediaEntry)
                    } else {
                        createPlayerInstance(playerMediaEntry, playerAsset, isPurchased, assetPosition)
                    }
                } else
                    createPlayerInstance(playerMediaEntry, playerAsset, isPurchased, assetPosition)
            } else {
                createPlayerInstance(playerMediaEntry, playerAsset, isPurchased, assetPosition)
            }
            // Runs after the player instance exists, since the scrubber depends on it.
            initializeScrubber(playerMediaEntry)
        } catch (e: Exception) {
            Log.w("Exceptio", "Player Error")
        }
    }



    private fun loadMiniEPG(assets: ArrayList<Asset>, isLiveProgramPlaying: Boolean) {

        // startOverLive must be set before this call. The seek to 0 happens once, after which the
        // flag is cleared.
        if (startOverLive!!) {
            startOverLive = false
            player.seekTo(0)
        }
        // currentChannelIndex must be a valid index into channelsList.
        miniGuideFragment = MiniGuideFragment.newInstance(
            channelsList,
            currentChannelIndex,
            channelsList[currentChannelIndex],
            assets, 0, this@PlayerActivity, viewModel, isLiveProgramPlaying
        )
        // Allows the commit after state is saved, at the cost of the transaction possibly being
        // lost on restore.
        supportFragmentManager.beginTransaction()
            .replace(R.id.layoutMiniGuideContainer, miniGuideFragment).commitAllowingStateLoss()
    }





    private fun loadThumbnailsHashMap() {
        // Download and decoding happen on IO, while the views are only touched back on Main.
        CoroutineScope(Dispatchers.IO).launch {
            thumbnailHashMap = getBitmap()
            withContext(Dispatchers.Main) {
                setThumbnailImage(thumbnailHashMap)
            }
        }
    }


    private fun setThumbnailImage(thumbnailHashMap: HashMap<Int, Bitmap>?, isSeeking:Boolean=false) {
        // Integer arithmetic truncates, so roundToInt below changes nothing. Example: progress
        // 30000 with duration 60000 gives 3000000 / 60000 = 50. A duration of 0 throws
        // ArithmeticException.
        val timeDuration:Long=(binding.seekBar.progress*100).toLong()
        val seekPerCentage:Long=timeDuration/player.duration
        val percentageProgress = seekPerCentage.toDouble().roundToInt()
        thumbnailHashMap?.let {
            setScrubberforwardImage(
                thumbnailHashMap,
                percentage = percentageProgress,
                isSeeking = isSeeking
            )
            setScrubberCurrentImage(thumbnailHashMap, percentage = percentageProgress, isSeeking = isSeeking)

            // Keys one and two below the current index fill the backward previews. A missing key,
            // such as at the start of the strip, hides that view.
            if (thumbnailHashMap.containsKey(percentageProgress-1)) {
                // Views are only made visible while seeking; other calls just refresh the bitmaps.
                if (isSeeking)
                    binding.scrubberBackward1Image.visibility =
                        View.VISIBLE
                val bitmap = thumbnailHashMap[percentageProgress-1]
                binding.scrubberBackward1Image.setImageBitmap(bitmap)
            } else {
                binding.scrubberBackward1Image.visibility = View.GONE
            }

            if (thumbnailHashMap.containsKey(percentageProgress-2)) {
                if (isSeeking)
                    binding.scrubberBackward2Image.visibility =
                        View.VISIBLE
                val bitmap = thumbnailHashMap[percentageProgress-2]
                binding.scrubberBackward2Image.setImageBitmap(bitmap)
            } else {
                binding.scrubberBackward2Image.visibility = View.GONE
            }
        }

    }

    private fun setScrubberCurrentImage(
        thumbnailMap: HashMap<Int, Bitmap>?,
        percentage: Int,
        isSeeking: Boolean
    ) {
        if (isSeeking) {
            binding.scrubberCurrentImage.visibility = View.VISIBLE
            binding.scrubberCurrentImageSelector.visibility = View.VISIBLE
        }
        val bitmap = thumbnailMap?.get(percentage)
        binding.scrubberCurrentImage.setImageBitmap(bitmap)
    }

    private fun setScrubberforwardImage(
        thumbnailMap: HashMap<Int, Bitmap>?, percentage: Int,
        isSeeking: Boolean
    ) {

        if (thumbnailMap!!.containsKey(percentage+1)) {
            if (isSeeking)
                binding.scrubberForward1Image.visibility = View.VISIBLE
            val bitmap = thumbnailMap[percentage+1]
            binding.scrubberForward1Image.setImageBitmap(bitmap)
        } else {
            binding.scrubberForward1Image.visibility = View.GONE
        }

        if (thumbnailMap.containsKey(percentage+2)) {
            if (isSeeking)
                binding.scrubberForward2Image.visibility = View.VISIBLE
            val bitmap = thumbnailMap[percentage+2]
            binding.scrubberForward2Image.setImageBitmap(bitmap)
        } else {
            binding.scrubberForward2Image.visibility = View.GONE
        }
    }

    private fun selectCurrentFrame() {
        val percentageProgress =
            AppCommonMethod.currentClipPercentage(binding.seekBar.max, binding.seekBar.progress)
        thumbnailFragment?.selectFrame(percentageProgress)
    }

    /**
     * Runs off the main thread because it does network I/O. The sheet is decoded, re-encoded as
     * PNG and then region-decoded. It returns an empty map when the download does not decode as an
     * image, and throws if windowSize was never set.
     */
    private fun getBitmap(): HashMap<Int, Bitmap>? {
        val url = URL(scrubberUrl)
        val urlConnection = url.openConnection()
        urlConnection.connectTimeout = 20000
        val bitmap = BitmapFactory.decodeStream(urlConnection.getInputStream())
        bitmap?.let {
            val inputStream = convertBitmaptoInputStream(bitmap = bitmap)
            return framesFromImageStream(inputStream, windowSize!!)
        }
        return HashMap()
    }

    /**
     * Cuts a horizontal strip of numberOfFrames tiles, each 160x84, into a map keyed by frame
     * index. Frame 3, for example, covers x 480..640. If any tile falls outside the image, the
     * whole map is discarded and null is returned, never a partial map.
     */
    private fun framesFromImageStream(
        imageStream: InputStream,
        numberOfFrames: Int
    ): HashMap<Int, Bitmap>? {
        val map = HashMap<Int, Bitmap>()
        val options = BitmapFactory.Options()
        // RGB_565 stores 2 bytes per pixel instead of 4, halving the memory of every extracted
        // frame.
        options.inPreferredConfig = Bitmap.Config.RGB_565

        // The two-argument newInstance overload is deprecated from API 31, so the newer overload
        // is used there.
        val decoder: BitmapRegionDecoder?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            decoder = BitmapRegionDecoder.newInstance(imageStream)
        } else
            decoder = BitmapRegionDecoder.newInstance(imageStream, false)

        if (decoder != null) {
            for (position in 0 until numberOfFrames) {
                var image: Bitmap?

                // each frame is a 160x84 tile in a single row
                val rect: Rect = Rect(
                    position * 160, 0,
                    position * 160 + 160,
                    84
                )
                try {
                    image = decoder.decodeRegion(rect, options)
                } catch (e: IllegalArgumentException) {
                    // decodeRegion rejects a rect outside the image bounds. The decoder is
                    // recycled here as well, because this path returns before the recycle below.
                    map.clear()
                    decoder.recycle()
                    return null
                }

                map.put(position, image!!)
                LogUtils.e("EXTRACTED_IMAGES", "$position" + image)
            }
            decoder.recycle()
        }
        return map
    }

    private fun convertBitmaptoInputStream(bitmap: Bitmap): InputStream {
        val stream = ByteArrayOutputStream()
        // PNG is lossless, so the quality argument has no effect and the tiles match the
        // downloaded pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        val byteArray: ByteArray = stream.toByteArray()
        val inputStream = ByteArrayInputStream(byteArray)
        return inputStream
    }

    private fun callWaterMarking(isRetrying: Boolean, mediaEntry: PKMediaEntry) {
        createPlayerInstance(mediaEntry, playerAsset, isPurchased, assetPosition)
    }

}
