/*
 * Turns Kaltura asset data into display text (titles, meta lines, durations, image URLs, program
 * times), converts timestamps into formatted dates and local-midnight boundaries, and starts the
 * details, player, see-more and snackbar screens. Most checks on asset kind compare Asset.type
 * with media type ids that SharedPrefHelper's dmsResponse holds as strings, converted with toInt,
 * so those checks only match once that response has been stored. The asset and program time
 * formatters such as getStartDate, getEndTime and getPubDate take epoch seconds and multiply by
 * 1000, while getBillingValidityDate and the timer strings take milliseconds. The only state that
 * changes how calls behave is mLastClickTime, which both launchDetailScreen variants share to
 * ignore taps within two seconds of the last accepted one. The continue-watching helpers save and
 * restore AssetHistory lists as JSON through SharedPrefHelper and turn positions into whole
 * percentages.
 */
package com.dalbenix.sott.utils

import android.app.Activity
import android.app.TaskStackBuilder
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ImageView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

import com.fendavel.sott.usermanagment.modelClasses.activeSubscription.AccountServiceMessageItem
import com.bumptech.glide.Glide
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.kaltura.client.types.Asset
import com.kaltura.client.types.AssetHistory
import com.kaltura.client.types.BooleanValue
import com.kaltura.client.types.DoubleValue
import com.kaltura.client.types.IntegerValue
import com.kaltura.client.types.LiveAsset
import com.kaltura.client.types.LongValue
import com.kaltura.client.types.MediaImage
import com.kaltura.client.types.MultilingualStringValue
import com.kaltura.client.types.MultilingualStringValueArray
import com.kaltura.client.types.PersonalList
import com.kaltura.client.types.StringValue
import com.kaltura.client.types.Value
import com.dalbenix.sott.R
import com.dalbenix.sott.SookaApplication
import com.dalbenix.sott.callbacks.CommonApiCallback
import com.dalbenix.sott.database.dbmodel.AssetHistoryModel
import com.dalbenix.sott.models.CustomKalturaAsset
import com.dalbenix.sott.models.dms.DMSResponseModel
import com.dalbenix.sott.models.epg.EpgChannelImages
import com.dalbenix.sott.networking.RailCommonData
import com.dalbenix.sott.ui.common.FragmentSnackBar
import com.dalbenix.sott.ui.detailsPages.LinearDetailsActivity
import com.dalbenix.sott.ui.detailsPages.MovieDetailsActivity
import com.dalbenix.sott.ui.detailsPages.ProgressBarData
import com.dalbenix.sott.ui.detailsPages.seasons.SponseredDetailActivity
import com.dalbenix.sott.ui.home.HomeFragmentRepository
import com.dalbenix.sott.ui.login.ActivationCodeActivity
import com.dalbenix.sott.ui.player.PlayerActivity
import com.dalbenix.sott.ui.seemore.SeeMoreActivity

import java.lang.reflect.Type
import java.math.RoundingMode
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.EnumMap
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import jp.wasabeef.blurry.Blurry

import kotlin.math.roundToInt

object AppCommonMethod {
    // Kotlin callers read these getters as properties; each hands on to its function.
    val currentTimeStampLong @JvmName("currentTimeStampLongProperty") get() = getCurrentTimeStampLong()
    /**
     * Each read calls the function again, so the EPG bounds are rebuilt from the clock on every
     * access rather than cached.
     */
    val futureDateTimeStampForEPG @JvmName("futureDateTimeStampForEPGProperty") get() = getFutureDateTimeStampForEPG()
    val pastDateTimeStampForEPG @JvmName("pastDateTimeStampForEPGProperty") get() = getPastDateTimeStampForEPG()
    /**
     * audio and subtitle rebuild their lists from the stored DMS response on each read and stay
     * empty until that response exists.
     */
    val audio @JvmName("audioProperty") get() = getAudio()
    val subtitle @JvmName("subtitleProperty") get() = getSubtitle()
    val appLang @JvmName("appLangProperty") get() = getAppLang()
    private var _time: Long = 0
    private var hour = ""
    private var minute = ""
    private var time = ""
    /**
     * Scales width by densityDpi / DENSITY_DEFAULT (160), so on a 480 dpi screen 10 becomes 30.0;
     * the result is not rounded, and a null context throws on the !!.
     */
    fun dptoPx(mContext: Context?, width: Int): Float {
        return (width * (mContext!!.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT))
    }

    /**
     * applyDimension with COMPLEX_UNIT_DIP multiplies by the density of Resources.getSystem(),
     * then the result is rounded to the nearest Int: with density 2.75, 10 gives 27.5, which
     * rounds to 28.
     */
    fun pxToDP(context: Context, pixels: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            pixels.toFloat(),
            Resources.getSystem().displayMetrics
        ).roundToInt()
    }

    /**
     * The logged-in flag is cleared before the new screen starts, so the activation screen never
     * sees a logged-in user. TaskStackBuilder.startActivities launches the first intent of the
     * built stack in a new, cleared task, which drops the session's screens from back navigation.
     */
    fun userLogout(context: Context) {
        SharedPrefHelper.getInstance().userLoggedIn = false
        var userIntent = Intent(context, ActivationCodeActivity::class.java)
        TaskStackBuilder.create(context)
            .addNextIntentWithParentStack(userIntent)
            .startActivities()
    }

    /**
     * Formats the seconds value and parses it back, which drops the milliseconds, then returns
     * Date.toString() in the default zone. Any exception, including a parse failure, gives an
     * empty string.
     */
    fun getDateCleverTap(timeStamp: Long): String {
        try {
            val netDate = Date()
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
            sdf.timeZone = TimeZone.getDefault()
            val currentTime = sdf.format(timeStamp * 1000)
            val currentDate = sdf.parse(currentTime)
            return currentDate!!.toString()
        } catch (exception: Exception) {
            return ""
        }
    }

    /**
     * Gives "HH:mm-HH:mm". A linear asset whose LiveEventChannel meta is true takes its times from
     * the LiveEventProgramStartDate and LiveEventProgramEndDate metas; a missing meta reads as 0
     * and formats as the epoch instant in the local zone. A program takes startDate and endDate.
     * Any other type, a null asset or a null startDate or endDate gives "".
     */
    fun getProgramDateTime(asset: Asset?): String {
        if (asset != null && asset.startDate != null && asset.endDate != null) {
            if (isLinear(asset)) {
                return getStartDate(getDoubleValueMeta(asset, "LiveEventProgramStartDate")) + "-" + getEndTime(
                    getDoubleValueMeta(asset, "LiveEventProgramEndDate"))
            } else if (isLiveProgram(asset)) {
                return "${getStartDate(asset.startDate)}-${getEndTime(asset.endDate)}"
            }
        }
        return ""
    }

    /**
     * this method is used to get maximum number of line in asset card title
     */
    fun getMaxLine(asset: Asset?): Int {
        // Two lines for any asset that is neither linear nor program by the DMS ids, one line for
        // those two types and for a null asset.
        return if (asset != null && asset.type != SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.linear?.toInt() &&
            asset.type != SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.program?.toInt()
        ) 2 else 1

    }

    /**
     * Whole seconds since the epoch, truncated, so 1700000000999 ms gives 1700000000. The return
     * type is nullable, but this body always returns a value.
     */
    fun getCurrentTimeStampLong(): Long? {
        return System.currentTimeMillis() / 1000
    }

    /**
     * Adds two calendar years to now and returns epoch seconds. toInt keeps only the low 32 bits,
     * so a value above Int.MAX_VALUE would wrap to a negative number.
     */
    fun getTokenExpiryDate(): Int {
        val today = Calendar.getInstance()
        today.time = Date()

        today.add(Calendar.YEAR, 2)

        val twoYearsLater = today.timeInMillis
        return (twoYearsLater / 1000).toInt()
    }

    fun getKeyHash(s: String): String {
        try {
            // The algorithm is looked up under the name "SHA256" exactly as written. If the
            // provider has no algorithm by that name, the exception is printed and the method
            // returns "".
            val digest = MessageDigest.getInstance("SHA256")
            val inputBytes: ByteArray = s.toByteArray(Charsets.UTF_8)
            digest.update(inputBytes, 0, inputBytes.size)
            val bytes = digest.digest()
            // SHA-256 yields 32 bytes, so a successful call returns 64 lowercase hex characters.
            return bytesToHexString(bytes)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return ""
    }

    private fun bytesToHexString(bytes: ByteArray): String {
        val sb = StringBuilder()
        for (i in bytes.indices) {
            // Masking with 0xFF turns a negative byte such as -1 into 255 ("ff") instead of a
            // sign-extended "ffffffff".
            val hex = Integer.toHexString(0xFF and bytes[i].toInt())
            // Values below 16 give one hex digit, so a '0' is prepended: 10 becomes "0a". This
            // keeps every byte at two characters.
            if (hex.length == 1) {
                sb.append('0')
            }
            sb.append(hex)
        }
        return sb.toString()
    }

    /**
     * this method is used to get start date of aseet
     */
    fun getStartDate(timeStamp: Long): String {
        return try {
            val assetCal = Calendar.getInstance(TimeZone.getDefault())
            // The input is epoch seconds. The result is the 24-hour wall-clock hour and minute of
            // that instant in the device zone, and any exception is logged and gives "".
            assetCal.timeInMillis = timeStamp * 1000
            val dateFormat = SimpleDateFormat("HH:mm", Locale("he"))
            dateFormat.timeZone = TimeZone.getDefault()
            val tempDateformat = assetCal.time
            dateFormat.format(tempDateformat)
        } catch (e: Exception) {
            LogUtils.e("GETSTART_DATE_EXC", e.message.toString())
            ""
        }
    }

    /**
     * Formats epoch seconds as the weekday abbreviation, the unpadded day and the month
     * abbreviation. Locale.US keeps the names in English whatever the device language; an
     * exception is logged and gives "".
     */
    fun getComingSoonDate(timeStamp: Long): String {
        return try {
            val assetCal = Calendar.getInstance(TimeZone.getDefault())
            assetCal.timeInMillis = timeStamp * 1000
            val dateFormat = SimpleDateFormat("EEE, d MMM", Locale.US)
            dateFormat.timeZone = TimeZone.getDefault()
            val tempDateformat = assetCal.time
            dateFormat.format(tempDateformat)
        } catch (e: Exception) {
            LogUtils.e("COMINGSOON_DATE_EXC", e.message.toString())
            ""
        }
    }

    /**
     * this method is used to get end date of aseet
     */
    fun getEndTime(timeStamp: Long): String {
        // Formats exactly like getStartDate: epoch seconds to 24-hour HH:mm in the device zone.
        // Only the log tag used on failure differs.
        return try {
            val assetCal = Calendar.getInstance(TimeZone.getDefault())
            assetCal.timeInMillis = timeStamp * 1000
            val dateFormat = SimpleDateFormat("HH:mm", Locale("he"))
            dateFormat.timeZone = TimeZone.getDefault()
            val tempDateformat = assetCal.time
            dateFormat.format(tempDateformat)
        } catch (e: Exception) {
            LogUtils.e("GETEND_DATE_EXC", e.message.toString())
            ""
        }
    }

    /**
     * this method is used to get meta value of aseet
     */
    fun getDoubleValueMeta(asset: Asset, metaKey: String): Long {
        // Reads a numeric meta stored either as a DoubleValue, truncated toward zero so 3.9 gives
        // 3, or as a LongValue. Null metas, a missing key or any other value type gives 0.
        if (asset.metas != null && asset.metas.containsKey(metaKey)) {
            val l = asset.metas[metaKey]
            if (l is DoubleValue) {
                return l.value.toLong()
            } else if (l is LongValue) {
                return l.value
            }
        }
        return 0
    }

    /**
     * this method is used to get season number of asset
     */
    fun getSeasonName(asset: Asset, tagKey: String): String? {
        // Returns the first entry of a multilingual tag array, or "" when the key is missing or
        // the array is empty. A key present with a null value throws on the !!, and a value of
        // another type fails the cast.
        if (asset.tags.containsKey(tagKey)) {
            val c = asset.tags[tagKey] as MultilingualStringValueArray?
            if (c!!.objects.size > 0) {
                return c.objects[0]?.value
            }
        }
        return ""
    }

    /**
     * this method is used to get duration of aseet
     */
    fun getDuration(asset: Asset): String {
        // Keeps the index of the last media file whose type is exactly "Dash_widevine"
        // (case-sensitive). With no such file it falls back to index 0, and the raw duration is
        // returned as text; no media files gives "".
        if (asset.mediaFiles != null) {
            if (asset.mediaFiles.size > 0) {
                var index = 0
                for (i in asset.mediaFiles.indices) {
                    if (asset.mediaFiles[i].type == "Dash_widevine") {
                        index = i
                    }
                }
                return asset.mediaFiles[index].duration.toString()
            }
        }
        return ""

    }

    /**
     * this method is used check whether asset is live or not
     */
    fun isLinearCheckForMeta(asset: Asset?): Boolean {
        if (asset != null) {
            // Checks the type only. isLinear additionally requires the LiveEventChannel meta to be
            // true.
            return asset.type == SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.linear?.toInt()
        }
        return false
    }

    /**
     * this method is used check whether asset is live program or not
     */
    fun isLiveProgram(asset: Asset?): Boolean {
        if (asset != null) {
            // If the DMS response or its program id is missing, the right side is null, so the
            // comparison is false for any non-null type.
            return asset.type == SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.program?.toInt()
        }
        return false
    }

    /**
     * this method is used to get episode number of aseet
     */
    fun getEpisodeNumber(asset: Asset): String {
        val sb = StringBuilder()
        // A MultilingualStringValue is appended as text. A DoubleValue goes through
        // getDoubleValueMeta, so 5.0 shows as "5" and not "5.0". Any other type, or no key, leaves
        // the result "".
        if (asset.metas.containsKey("EpisodeNumber")) {
            val episodeNo = asset.metas["EpisodeNumber"]
            if (episodeNo is MultilingualStringValue) {
                sb.append(episodeNo.value).toString()
            } else {
                if (episodeNo is DoubleValue)
                    sb.append(getDoubleValueMeta(asset, "EpisodeNumber"))
            }
        }
        return sb.toString()
    }

    /**
     * this method is used to get asset title
     */
    fun getAssetTitle(asset: Asset): String {
        // Episodes get their number in the title: "<name> Ep<n> " for programs, "E<n>: <name>" else.
        if (asset.metas.containsKey("EpisodeNumber")) {
            // For a program numbered 3 called News this gives "News Ep3 " with a trailing space;
            // for other types it gives "E3: News". An EpisodeNumber of another value type leaves
            // the number blank, giving "News Ep ".
            return if (asset.type == SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.program?.toInt()) {
                asset.name + " Ep" + getEpisodeNumber(asset) + " "
            } else {
                "E" + getEpisodeNumber(asset) + ": " + asset.name
            }
        }
        return asset.name
    }

    /**
     * this method is used to get asset title
     */
    fun getAssetTitle(asset: ProgressBarData): String {
        // Applies the same title rules to the wrapped asset, and a null wrapped asset gives "". A
        // null metas map on a present asset throws at the !! on containsKey, and so does a null
        // name when there is no EpisodeNumber.
        var assetName = ""
        if (asset.assets != null) {
            if (asset.assets?.metas?.containsKey("EpisodeNumber")!!) {
                assetName =
                    if (asset.assets?.type == SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.program?.toInt()) {
                        asset.assets?.name + " Ep" + getEpisodeNumber(asset.assets!!) + " "
                    } else {
                        "E" + getEpisodeNumber(asset.assets!!) + ": " + asset.assets?.name
                    }
            } else {
                assetName = asset.assets?.name!!
            }
        }

        return assetName
    }

    /**
     * this method is used check whether asset is live or not
     */
    fun isLinear(asset: Asset?): Boolean {
        if (asset != null) {
            // The type must equal the linear id and the LiveEventChannel meta must be true; both
            // conditions are required. The unchecked cast throws ClassCastException if that meta
            // is not a BooleanValue.
            if (asset.type == SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.linear?.toInt())
                if (asset.metas.containsKey("LiveEventChannel")) {
                    val sponsored = asset.metas["LiveEventChannel"] as BooleanValue
                    return sponsored.value
                }
        }
        return false
    }

    /**
     * this method is used to get meta data of asset
     */
    fun getMetas(asset: Asset?): String {
        // Builds one detail line from parts joined by " | ", in a fixed order: program time
        // (LiveEventChannel linear only), year, sub-genres joined by ", ", languages joined by
        // ",", then parental ratings joined by ",". For example, SubGenre [Drama, Crime] with
        // Languages [en, ms] gives "Drama, Crime | en,ms". A null asset or a CustomKalturaAsset
        // gives "".
        var metas = ""
        if (asset != null && asset !is CustomKalturaAsset) {
            if (isLinear(asset)) {
                metas = "${getProgramDateTime(asset)} | "
            }
            // MediaType is read only to log it and does not change the result.
            val mediaType = asset.metas["MediaType"]
            if (mediaType is StringValue) {
                val mediatypevalue = mediaType.value
                LogUtils.e("MEDIA_TYPE", mediatypevalue)
            }
            // The year is left out for programs and for linear assets. A DoubleValue year is
            // printed without its decimal part, while IntegerValue and StringValue years are
            // printed as they are.
            if (!isLiveProgram(asset) && !isLinearCheckForMeta(asset)) {
                if (asset.metas.containsKey("Year")) {
                    val year = asset.metas["Year"]
                    if (year is DoubleValue) {
                        metas += "${year.value.toInt()} | "
                    } else if (year is IntegerValue) {
                        metas += "${year.value} | "
                    } else if (year is StringValue) {
                        metas += "${year.value} | "
                    }
                }
            }

            if (asset.tags.containsKey("SubGenre")) {
                // Each tag array is cast without a check. A key present with a null value throws
                // on the !!, and a value that is not an array fails the cast.
                val subGenre = asset.tags["SubGenre"] as MultilingualStringValueArray?
                if (subGenre!!.objects.size > 0) {
                    subGenre.objects.forEachIndexed { index, genre ->
                        if (index == 0) {
                            metas += genre.value
                        } else if (index > 0 && index < subGenre.objects.size) {
                            metas += ", ${genre.value}"
                        }
                    }
                    metas += " | "
                }
            }

            if (asset.tags.containsKey("Languages")) {
                val langauge = asset.tags["Languages"] as MultilingualStringValueArray?
                if (langauge!!.objects.size > 0) {
                    langauge.objects.forEachIndexed { index, language ->
                        metas += if (index == 0) {
                            language.value
                        } else if (index > 0 && index < langauge.objects.size){
                            ",${language.value}"
                        }else{
                            " "
                        }
                    }
                    metas += " | "
                }
            }

            if (asset.tags.containsKey("ParentalRating")) {
                val rating = asset.tags["ParentalRating"] as MultilingualStringValueArray?
                if (rating!!.objects.size > 0) {
                    rating.objects.forEachIndexed { index, ratingValue ->
                        metas += if (index == 0) {
                            ratingValue.value
                        } else if (index > 0 && index < rating.objects.size){
                            ",${ratingValue.value}"
                        }else{
                            " "
                        }
                    }
                    metas += " | "
                }
            }
            // Every section appends " | ", so removing one trailing separator leaves separators
            // only between the sections present. An asset with none of them gives "".
            if(metas.endsWith(" | ")) {
                metas = metas.removeSuffix(" | ")
            }
        }
        return metas

    }


    /**
     * this method is used to get  image
     */
    fun getCardwiseImage(images: List<MediaImage>, ratio: String, width: Int, height: Int): String {
        // Keeps the last image whose ratio matches, ignoring case, and otherwise takes the first
        // image. The literal "NULL" marks "no match yet", so an empty list gives "NULL/width/…".
        // Size segments are appended: url u at 300x200 becomes
        // "u/width/300/height/200/quality/100".
        var cardWiseImage = "NULL"
        images.forEach {
            if (it.ratio.equals(ratio, true)) {
                cardWiseImage = it.url
            }
        }
        if (cardWiseImage == "NULL") {
            if (images.isNotEmpty()) {
                cardWiseImage= images[0].url
            }

        }
        return "$cardWiseImage/width/${width}/height/${height}/quality/100"
    }

    /**
     * this method is used to get image
     */
    fun getCardwiseImageThroughType(images: List<EpgChannelImages>, ratio: String, width: Int, height: Int): String {
        // Uses the same selection as getCardwiseImage, but matches on imageTypeName. A selected
        // image with a null url throws on the !!.
        var cardWiseImage = "NULL"
        images.forEach {
            if (it.imageTypeName.equals(ratio, true)) {
                cardWiseImage = it.url!!
            }
        }
        if (cardWiseImage == "NULL") {
            if (images.isNotEmpty()){
                cardWiseImage= images[0].url!!
            }

        }
        return "$cardWiseImage/width/${width}/height/${height}/quality/100"
    }

    /**
     * this method is used to launch detail screen according to asset type
     */
    private var mLastClickTime: Long = 0
    fun launchDetailScreen(context: Context, asset: Asset, isClosedSeries: Boolean? = null, seriesId: String? = null, sortType: String? = null, seasonPosition: Int? = null) {
        // Preventing multiple clicks, using threshold of 2 seconds
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
            return
        }
        // The timestamp is stored before routing, so even a type that opens nothing, such as
        // highlight or an unknown id, starts the two-second window.
        mLastClickTime = SystemClock.elapsedRealtime()

        // Branch values are DMS ids checked from top to bottom, and the first match wins. A type
        // that matches none of them does nothing.
        when (asset.type) {
            SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.movie?.toInt(),
            SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.series?.toInt(),
            SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.season?.toInt(),
            -> {
                val intent = Intent(context, MovieDetailsActivity::class.java)
                // The asset goes as a Parcelable under "bundle_asset", the key that every launch
                // in this object uses. The cast throws if the runtime asset does not implement
                // Parcelable.
                intent.putExtra("bundle_asset", asset as Parcelable)
                context.startActivity(intent)
                return
            }

            SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.collection?.toInt() -> {
                // Collections are split on the IsSponsored meta. This branch has no return, but
                // nothing follows the when, so the effect is the same.
                if (asset.metas.isSponsored()) {
                    val intent = Intent(context, SponseredDetailActivity::class.java)
                    intent.putExtra("bundle_asset", asset as Parcelable)
                    context.startActivity(intent)
                } else {
                    val intent = Intent(context, MovieDetailsActivity::class.java)
                    intent.putExtra("bundle_asset", asset as Parcelable)
                    context.startActivity(intent)
                }
            }

            SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.linear?.toInt(),
            -> {
                // Linear assets whose LiveEventChannel is true open MovieDetailsActivity; all
                // other linear channels open LinearDetailsActivity.
                if (!isLinear(asset)) {
                    val intent = Intent(context, LinearDetailsActivity::class.java)
                    intent.putExtra("bundle_asset", asset as Parcelable)
                    context.startActivity(intent)
                } else {
                    val intent = Intent(context, MovieDetailsActivity::class.java)
                    intent.putExtra("bundle_asset", asset as Parcelable)
                    context.startActivity(intent)
                }
                return
            }

            SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.program?.toInt(),
            -> {
                val intent = Intent(context, LinearDetailsActivity::class.java)
                intent.putExtra("bundle_asset", asset as Parcelable)
                context.startActivity(intent)
                return
            }

            SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.trailer?.toInt(),
            -> {
              // Trailers skip any details screen and open the player directly at position 0, not
              // as a live player and with no series context.
              playAsset(context, asset, null, 0, null, false, "", "")
                return
            }

            SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.highlight?.toInt(),
            -> {
                // Highlights are only logged, and no screen opens.
                LogUtils.e("ASSET_TYPE", "highlight")
            }

            SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.episode?.toInt(),
            -> {
                // Episodes first ask HomeFragmentRepository for the bookmark position. Whatever
                // opens next is left to BookmarkDetailsCallback, which receives all of the launch
                // arguments.
                getBookmarkDetails(context, asset, isClosedSeries, false, seriesId,sortType, seasonPosition)
                return
            }
        }
    }

    /**
     * Routes the same way as launchDetailScreen, except that episodes open MovieDetailsActivity
     * directly and no bookmark is looked up. It shares mLastClickTime, so its taps and
     * launchDetailScreen's taps throttle each other.
     */
    fun launchDetailScreenFromRelated(context: Context, asset: Asset, isClosedSeries: Boolean? = null, seriesId: String? = null, sortType: String? = null, seasonPosition: Int? = null) {
        // Preventing multiple clicks, using threshold of 2 seconds
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()

        when (asset.type) {
            SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.movie?.toInt(),
            SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.series?.toInt(),
            SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.season?.toInt(),
            -> {
                val intent = Intent(context, MovieDetailsActivity::class.java)
                intent.putExtra("bundle_asset", asset as Parcelable)
                context.startActivity(intent)
                return
            }

            SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.collection?.toInt() -> {
                if (asset.metas.isSponsored()) {
                    val intent = Intent(context, SponseredDetailActivity::class.java)
                    intent.putExtra("bundle_asset", asset as Parcelable)
                    context.startActivity(intent)
                } else {
                    val intent = Intent(context, MovieDetailsActivity::class.java)
                    intent.putExtra("bundle_asset", asset as Parcelable)
                    context.startActivity(intent)
                }
            }

            SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.linear?.toInt(),
            -> {
                if (!isLinear(asset)) {
                    val intent = Intent(context, LinearDetailsActivity::class.java)
                    intent.putExtra("bundle_asset", asset as Parcelable)
                    context.startActivity(intent)
                } else {
                    val intent = Intent(context, MovieDetailsActivity::class.java)
                    intent.putExtra("bundle_asset", asset as Parcelable)
                    context.startActivity(intent)
                }
                return
            }

            SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.program?.toInt(),
            -> {
                val intent = Intent(context, LinearDetailsActivity::class.java)
                intent.putExtra("bundle_asset", asset as Parcelable)
                context.startActivity(intent)
                return
            }

            SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.trailer?.toInt(),
            -> {
                playAsset(context, asset, null, 0, null, false, "", "")
                return
            }

            SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.highlight?.toInt(),
            -> {
                LogUtils.e("ASSET_TYPE", "highlight")
            }

            SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.episode?.toInt(),
            -> {
                val intent = Intent(context, MovieDetailsActivity::class.java)
                intent.putExtra("bundle_asset", asset as Parcelable)
                context.startActivity(intent)
                return
            }
        }
    }

    /**
     * this method is being used to play asset
     */

    private fun getBookmarkDetails(context: Context, asset: Asset, isClosedSeries: Boolean?, isLivePlayer: Boolean, seriesId: String?,sortType: String?, seasonPosition: Int? = null) {
        // Bundles the asset and every launch argument into BookmarkDetailsCallback, so the
        // caller's series, sort and season values survive until the bookmark answer arrives.
        HomeFragmentRepository.getBookmarkPosition(asset,
            BookmarkDetailsCallback(context, asset, isClosedSeries, isLivePlayer, seriesId, sortType, seasonPosition))
    }

    /**
     * this method is used to get asset type name from the DMS response
     */
    fun getAssetType(assetType: Int, dmsResponseModel: DMSResponseModel?): String {
        try {
            // The ids are checked in a fixed order. Integer.parseInt throws on a null or
            // non-numeric id, and the catch then returns "" for the whole call, so a missing movie
            // id also hides every later match.
            if (assetType == Integer.parseInt(dmsResponseModel?.params?.mediaTypes?.movie)) {
                return "Movie"
            }
            if (assetType == Integer.parseInt(dmsResponseModel?.params?.mediaTypes?.episode)) {
                return "Episode"
            }
            if (assetType == Integer.parseInt(dmsResponseModel?.params?.mediaTypes?.series)) {
                return "Series"
            }
            if (assetType == Integer.parseInt(dmsResponseModel?.params?.mediaTypes?.highlight)) {
                return "Highlight"
            }
            if (assetType == Integer.parseInt(dmsResponseModel?.params?.mediaTypes?.trailer)) {
                return "Trailer"
            }
            if (assetType == Integer.parseInt(dmsResponseModel?.params?.mediaTypes?.linear)) {
                return "Linear"
            }
            if (assetType == Integer.parseInt(dmsResponseModel?.params?.mediaTypes?.program)) {
                return "Program"
            }
            return ""
        } catch (e: Exception) {
            return ""
        }
    }

    /**
     * this method is being used to play asset
     */
    fun playAsset(context: Context, asset: Asset, programAsset: Asset?, assetPosition: Int, isClosedSeries: Boolean?, isLivePlayer: Boolean, seriesId: String?,
                  sortType: String?, seasonPosition: Int? = null,isEpisodeWithoutParent : Boolean = false) {
        // Trick play is read only from a LiveAsset, with a null flag treated as false. Every other
        // asset sends false.
        var isTrickModeEnabled = false
        if (asset is LiveAsset) {
            isTrickModeEnabled = asset.enableTrickPlay ?: false
        }

        // The full asset is turned into JSON only for the log line that follows.
        val assetJson = Gson().toJson(asset)

        LogUtils.e("PLAYER_ASSET", assetJson)

        val intent = Intent(context, PlayerActivity::class.java)
        // The player receives the main asset and, when given, a separate program asset under
        // "program_asset".
        intent.putExtra("bundle_asset", asset as Parcelable)
        if (programAsset != null) {
            intent.putExtra("program_asset", programAsset as Parcelable)
        }
        intent.putExtra("isLivePlayer", isLivePlayer)
        intent.putExtra("isTrickModeEnabled", isTrickModeEnabled)
        intent.putExtra("seasonPosition", seasonPosition)
        intent.putExtra("assetPosition", assetPosition)
        intent.putExtra("is_closed_series", isClosedSeries)
        intent.putExtra("is_episode_parent", isEpisodeWithoutParent)
        // When the caller passes a non-empty seriesId and the asset has a SeriesID meta, the
        // meta's text is sent instead. Otherwise the given seriesId, which may be null or "", is
        // sent as is. The meta must be a StringValue, or the cast throws.
        if (seriesId != "" && seriesId != null && asset.metas != null && asset.metas["SeriesID"] != null) {
            val seriesIdentity = asset.metas["SeriesID"] as StringValue
            intent.putExtra("SeriesId", seriesIdentity.value)
        } else {
            intent.putExtra("SeriesId", seriesId)
        }

        intent.putExtra("SortType", sortType)

        context.startActivity(intent)
    }

    fun isLiveChannel(asset: Asset): Boolean {
        // Compares the MediaType meta text exactly, so "linear" in lowercase gives false. Unlike
        // isLinear, it does not use the DMS ids.
        if (asset.metas.containsKey("MediaType")) {
            val mediaType = asset.metas["MediaType"]
            if (mediaType is StringValue) {
                return mediaType.value == "Linear"
            }
        }
        return false
    }

    /**
     * Moves today by dateIndex days; type 1 keeps that day and any other type takes the following
     * day. Formatting as "MMM dd, yyyy" and parsing again drops the time of day, so the result is
     * local midnight in epoch seconds. For example, dateIndex 0 with type 2 gives tomorrow's 00:00
     * local time.
     */
    fun getNextDateTimeStamp(selectedType: Int, dateIndex: Int): String {
        val cal = Calendar.getInstance()
        cal.add(Calendar.DAY_OF_YEAR, dateIndex)
        var selectedDate = cal.time

        cal.add(Calendar.DAY_OF_YEAR, 1)
        var nextDate = cal.time
        var formattedDate = ""
        val dateToStamp = SimpleDateFormat("MMM dd, yyyy", Locale.US)
        when (selectedType) {
            1 -> {
                dateToStamp.timeZone = TimeZone.getDefault()
                formattedDate = dateToStamp.format(selectedDate).toString()
            }
            else -> {
                dateToStamp.timeZone = TimeZone.getDefault()
                formattedDate = dateToStamp.format(nextDate).toString()
            }

        }
        cal.clear()
        val dateTimeStamp = dateToStamp.parse(formattedDate)!!.time / 1000
        return dateTimeStamp.toString()
    }

    /**
     * Gives local midnight two days before today, in epoch seconds, as a string; the
     * format-and-parse round trip removes the time of day. pastDateTimeStampForEPG reads this
     * value.
     */
    @Throws(ParseException::class)
    fun getPastDateTimeStampForEPG(): String {
        val cal = Calendar.getInstance()
        cal.add(Calendar.DAY_OF_YEAR, -2)
        val selectedDate = cal.time

        val dateToStamp = SimpleDateFormat("MMM dd, yyyy", Locale.US)

        dateToStamp.timeZone = TimeZone.getDefault()
        val formattedDate = dateToStamp.format(selectedDate).toString()

        cal.clear()
        val dateTimeStamp = dateToStamp.parse(formattedDate)!!.time / 1000
        return dateTimeStamp.toString()
    }

    /**
     * Gives local midnight two days after today in epoch seconds. Together with the past value it
     * spans four days, from midnight two days back to midnight two days ahead.
     */
    @Throws(ParseException::class)
    fun getFutureDateTimeStampForEPG(): String {
        val cal = Calendar.getInstance()
        cal.add(Calendar.DAY_OF_YEAR, 2)
        val selectedDate = cal.time

        val dateToStamp = SimpleDateFormat("MMM dd, yyyy", Locale.US)

        dateToStamp.timeZone = TimeZone.getDefault()
        val formattedDate = dateToStamp.format(selectedDate).toString()

        cal.clear()
        val dateTimeStamp = dateToStamp.parse(formattedDate)!!.time / 1000
        return dateTimeStamp.toString()
    }

    /**
     * Formats epoch seconds as "yyyy-MM-dd" in the device zone. Only IndexOutOfBoundsException is
     * caught here; any other exception reaches the caller.
     */
    fun getPubDate(timeStamp: Long): String {
        try {
            val netDate = Date(timeStamp * 1000)
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            sdf.timeZone = TimeZone.getDefault()
            return sdf.format(netDate).toString()
        } catch (exception: IndexOutOfBoundsException) {
            return ""
        }
    }

    /**
     * this function is used to compare dates of EPG
     */

    fun isCurrentProgram(asset: Asset?): Boolean {
        // True when start < now < end, with both bounds excluded, so a program starting at this
        // exact second is not current. A null asset gives false, but a null startDate or endDate
        // throws on the !!.
        asset ?: return false
        val currentDate = Date()
        val expiryDate = asset.endDate?.let { Date(it * 1000) }
        val releaseDate = asset.startDate?.let { Date(it * 1000) }
        if (releaseDate!!.time < currentDate.time) {                               ///agar start date is less than current date
            if (expiryDate!!.time > currentDate.time) {                            ///agar expiry date is greater than current date
                return true
            }
        }
        return false
    }

    fun isFutureProgram(asset: Asset?): Boolean {
        // True when the start is still ahead and the end is after now. A running program gives
        // false here and true from isCurrentProgram, and an ended one gives false from both.
        asset ?: return false
        val currentDate = Date()
        val expiryDate = asset.endDate?.let { Date(it * 1000) }
        val releaseDate = asset.startDate?.let { Date(it * 1000) }
        if (releaseDate!!.time > currentDate.time) {                               ///agar start date is greater than current date
            if (expiryDate!!.time > currentDate.time) {                            ///agar expiry date is greater than current date
                return true
            }
        }
        return false
    }


    fun currentTime(asset: Asset): Boolean {
        // fiveMinuteEarly is the start minus 300 seconds and endTime is the start itself; all
        // three values are epoch seconds compared as decimal text. The result is true when now is
        // before the five-minute mark, that is, when the program starts more than five minutes
        // from now.
        val fiveMinuteEarly = getFiveMinuteEarlyTimeStamp(asset.startDate!!)
        val currentTime = getCurrentTimeStampLong()!!.toString()
        val endTime = getProgramStartTime(asset.startDate)

        return if (currentTime < fiveMinuteEarly && endTime > fiveMinuteEarly)  //current time is earlier than five minutes before the program start
            return true
        else return false
    }

    /**
     * this method is used to get five minutes early date time stamp
     */

    fun getFiveMinuteEarlyTimeStamp(timeStamp: Long): String {
        // Subtracts five minutes through Calendar and returns epoch seconds as text, so 1000000
        // gives "999700". An exception is logged and gives "".
        return try {
            val tz5MinutesEarly = Calendar.getInstance(TimeZone.getDefault())
            tz5MinutesEarly.timeInMillis = timeStamp * 1000
            tz5MinutesEarly.add(Calendar.MINUTE, -5)
            val dateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
            dateFormat.timeZone = TimeZone.getDefault()
            val tempDateformat = tz5MinutesEarly.time
            (tempDateformat.time / 1000).toString()
        } catch (e: Exception) {
            LogUtils.e("FIVEMINUTES_EARLY_EXCEPTION", e.message.toString())
            ""
        }
    }

    /**
     * this function is used get exclusive text in epg asset
     */

    fun getExclusiveText(asset: Asset?): String {
        // Returns the first Ribbon entry up to its first '|', so "Exclusive|start=…|end=…" gives
        // "Exclusive"; text with no '|' is returned whole. A null asset, a CustomKalturaAsset, no
        // Ribbon tag or an empty array gives "".
        asset ?: return ""
        if (asset is CustomKalturaAsset)
            return ""

        var labelText = ""
        if (asset.tags.containsKey("Ribbon")) {
            val ribbon = asset.tags["Ribbon"] as MultilingualStringValueArray?
            if (ribbon!!.objects.size > 0) {
                labelText = ribbon.objects[0].value
                return labelText.split("|")[0]
            }
        }

        return labelText
    }

    /**
     * this function is used to get ads from asset
     */
    fun Map<String, Value>?.isSponsored(): Boolean {
        // This extension on a nullable meta map returns false for a null map, a missing key or a
        // null value. A value under IsSponsored that is not a BooleanValue throws on the cast.
        this ?: return false
        val sponsored = this["IsSponsored"] as BooleanValue?
        return sponsored?.value ?: false
    }


    /**
     * this method is used to find whether current program is exclusive or not
     */

    fun isExclusive(asset: Asset?): Boolean {
        // Expects the first Ribbon entry as "label|key=start|key=end" and takes the text after '='
        // in the second and third segments. Fewer segments or a missing '=' throws
        // IndexOutOfBoundsException, which this method does not catch.
        var isExclusive = false
        asset ?: return isExclusive
        if (asset is CustomKalturaAsset)
            return isExclusive

        if (asset.tags.containsKey("Ribbon")) {
            val ribbon = asset.tags["Ribbon"] as MultilingualStringValueArray?
            if (ribbon!!.objects.size > 0) {
                val labelText = ribbon.objects[0]
                val startTime = labelText.value.split("|")[1].split("=")[1]
                val endTime = labelText.value.split("|")[2].split("=")[1]
                isExclusive = compareStartEndTime(startTime, endTime)
            }
        }

        return isExclusive
    }

    fun compareStartEndTime(startTime: String?, endTime: String?): Boolean {
        val currentDate: Date = Date()
        val startDate: Date = Date()
        val endDate: Date = Date()
        val calendar = Calendar.getInstance()
        val currentTime = calendar.time
        // The 'Z' is quoted, so it is read as a literal letter and not as a zone offset: a value
        // ending in Z is parsed as local time in the device zone.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
        sdf.timeZone = TimeZone.getDefault()
        val currentTimeText = sdf.format(currentTime)

        try {
            // The current time is formatted and parsed back so that it loses its milliseconds,
            // matching the precision of the parsed bounds.
            currentDate.time = sdf.parse(currentTimeText)!!.time
            startDate.time = sdf.parse(startTime)!!.time
            endDate.time = sdf.parse(endTime)!!.time
            // True only when now lies strictly between start and end.
            return if (currentDate.before(endDate) && currentDate.after(startDate)) {
                true
            } else {
                false
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // A ParseException in either bound also returns true. A null argument makes parse throw
        // NullPointerException, which is not caught here.
        return true
    }

    /**
     * this method is used to split genre according to operator
     */

    fun splitGenre(customGenre: String, customGenreRule: String): String {
        // Builds a filter fragment from genres separated by ';'. "A;B" with EXCLUDE (any case)
        // gives "(and Genre!='A' Genre!='B')", and any other rule gives "(or Genre='A'
        // Genre='B')". Values are placed inside single quotes as they are, and a trailing ';' adds
        // an empty comparison. An empty first element makes the result "".
        var custom = ""

        try {
            val strings = customGenre.split(";")
            if (strings.isNotEmpty()) {
                if (!strings[0].equals("", true)) {
                    if (customGenreRule.equals("EXCLUDE", true)) {
                        custom += "(and"
                        strings.forEach { s -> custom += " Genre!='$s'" }
                    } else {
                        custom += "(or"
                        strings.forEach { s -> custom += " Genre='$s'" }
                    }

                    custom += ")"
                }
            }
        } catch (e: Exception) {
        }
        return custom
    }

    /**
     * Takes the local date dateIndex days from today (negative values go back), writes it as "MMM
     * dd, yyyy" in Locale.US, and converts that day to its midnight.
     */
    fun getNextDateTimeStamp(dateIndex: Int): String {
        val cal = Calendar.getInstance()
        cal.add(Calendar.DAY_OF_YEAR, dateIndex)
        val selectedDate = cal.time
        val dateToStamp = SimpleDateFormat("MMM dd, yyyy", Locale.US)
        dateToStamp.timeZone = TimeZone.getDefault()
        val formattedDate = dateToStamp.format(selectedDate).toString()
        cal.clear()
        // getMidnightTimeStamp fixes the time at midnight and parses in the device zone; a parse
        // failure yields "0".
        return getMidnightTimeStamp(formattedDate)
    }

    private fun getMidnightTimeStamp(todayDate: String): String {
        // "00" under the 12-hour "hh" field is accepted by the default lenient parse, and with AM
        // it gives hour 0, which is midnight. No zone is set on this format, so parsing uses the
        // default zone.
        val toDate = "$todayDate 00:00:00 AM"
        val dateFormat: DateFormat =
            SimpleDateFormat("MMM dd, yyyy hh:mm:ss aa", Locale.US)
        var date: Date? = null
        try {
            date = dateFormat.parse(toDate)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        val longValue = date?.time?.div(1000) ?: 0L
        return longValue.toString()
    }


    /**
     * this method is used to launch see more screen
     */

    fun launchSeeMoreScreen(requireActivity: FragmentActivity, railCommonData: RailCommonData, searchString: String, fromSearch: Boolean) {
        // The whole rail goes as a Parcelable. Its total count and the enum name of its rail type
        // are sent as separate extras alongside the search flag and text.
        val intent = Intent(requireActivity, SeeMoreActivity::class.java)
        intent.putExtra("from_search", fromSearch)
        intent.putExtra("search_text", searchString)
        intent.putExtra("bundle_asset", railCommonData as Parcelable)
        intent.putExtra("bundle_total_size", railCommonData.totalCount)
        intent.putExtra("bundle_rail_type", railCommonData.railType.name)
        requireActivity.startActivity(intent)
    }

    /**
     * this method is used to launch snack bar
     */

    fun launchSnackBar(
        type: String,
        context: FragmentActivity,
        msg: String,
        button1Text: String,
        button2Text: String,
        icon: Boolean,
        autoHideSnackBar: Boolean,
        assetId:String = "",
        mediaType:String = "",
        isExactTime:Boolean = false
    ) {
        // Creates a new FragmentSnackBar on every call and adds it to R.id.snackbar_frame with the
        // tag "snackbarFragment". The slide animations are set before any add or remove in the
        // same transaction, so they apply to both.
        val fragmentSnackBar = FragmentSnackBar()
        val bundle = Bundle()
        bundle.putString("snackbar_msg", msg)
        bundle.putString("assetId", assetId)
        bundle.putString("mediaType", mediaType)
        bundle.putBoolean("exactReminder", isExactTime)
        val ft: FragmentTransaction = context.supportFragmentManager.beginTransaction()
        ft.setCustomAnimations(
            R.anim.snackbar_slideup_animation,
            R.anim.snackbar_slidedown_animation
        )
        val prev: Fragment? = context.supportFragmentManager.findFragmentByTag("snackbarFragment")
        // An earlier snackbar with the same tag is removed in this same transaction only when it
        // is added and visible. A hidden one stays, and the new one is added beside it.
        if (prev != null && prev.isAdded && prev.isVisible) {
            ft.remove(prev)
        }
        // The types differ only in what goes into the bundle: "snackbar_onebutton" sends button2
        // only, "snackbar_twobuttons" sends both buttons, "buttons and icon" sends both plus the
        // icon flag, and any other type sends no button text.
        when (type) {
            "snackbar_onebutton" -> {
                bundle.putString("snackbar_button2", button2Text)
                bundle.putString("snackbar_type", type)
                bundle.putBoolean("Autohide Snackbar", autoHideSnackBar)
                fragmentSnackBar.arguments = bundle
                ft.add(R.id.snackbar_frame, fragmentSnackBar, "snackbarFragment")
                // commit() is used, so calling this after the activity has saved its instance
                // state throws IllegalStateException.
                ft.commit()
                return
            }

            "snackbar_twobuttons" -> {
                bundle.putString("snackbar_button1", button1Text)
                bundle.putString("snackbar_button2", button2Text)
                bundle.putString("snackbar_type", type)
                bundle.putBoolean("Autohide Snackbar", autoHideSnackBar)
                fragmentSnackBar.arguments = bundle
                ft.add(R.id.snackbar_frame, fragmentSnackBar, "snackbarFragment")
                ft.commit()
                return
            }
            "buttons and icon" -> {
                bundle.putString("snackbar_button1", button1Text)
                bundle.putString("snackbar_button2", button2Text)
                bundle.putBoolean("snackbar_icon", icon)
                bundle.putString("snackbar_type", type)
                bundle.putBoolean("Autohide Snackbar", autoHideSnackBar)
                fragmentSnackBar.arguments = bundle
                ft.add(R.id.snackbar_frame, fragmentSnackBar, "snackbarFragment")
                ft.commit()
                return
            }
            else -> {
                bundle.putString("snackbar_type", type)
                bundle.putBoolean("Autohide Snackbar", autoHideSnackBar)
                fragmentSnackBar.arguments = bundle
                ft.add(R.id.snackbar_frame, fragmentSnackBar, "snackbarFragment")
                ft.commit()
            }
        }

    }

    /**
     * Returns nine labels, today through eight days ahead, as "EEE, dd MMM yyyy" in Locale.US. A
     * new Calendar is made in each pass, so each entry is today plus i days and the offsets do not
     * add up.
     */
    fun getEpgDates(): ArrayList<String> {
        var calList = ArrayList<String>()
        var formatter: DateFormat?

        for (i in 0..8) {
            val cal = Calendar.getInstance()
            formatter = SimpleDateFormat("EEE, dd MMM yyyy", Locale.US)
            formatter.timeZone = TimeZone.getDefault()
            cal.add(Calendar.DATE, i)
            calList.add(formatter.format(cal.time))
        }

        return calList
    }

    fun getAudio(): ArrayList<String> {
        val audioList: ArrayList<String> = arrayListOf()
        // Collects the audio language map's keys in that map's iteration order; with no DMS
        // response the list is empty. The subtitle list below is built the same way from
        // subtitleLanguages.
        SharedPrefHelper.getInstance().dmsResponse?.params?.audioLanguages?.forEach { (key, value) ->
            LogUtils.e("AUDIO_KEY", key)
            audioList.add(key)
        }
        return audioList
    }

    fun getSubtitle(): ArrayList<String> {
        val subtitleList: ArrayList<String> = arrayListOf()
        SharedPrefHelper.getInstance().dmsResponse?.params?.subtitleLanguages?.forEach { (key, value) ->
            LogUtils.e("AUDIO_KEY", key)
            subtitleList.add(key)
        }
        return subtitleList
    }

    fun getAppLang(): ArrayList<String> {
        val appLangList = ArrayList<String>()
        // The list is fixed at one entry and does not depend on the DMS response.
        appLangList.add("English")
        return appLangList
    }

    fun getProgramStartTime(timeStamp: Long): String {
        // Converts to milliseconds, adds zero minutes and converts back, so the result is the
        // input written as decimal text: 1000 gives "1000".
        return try {
            val startCalendar = Calendar.getInstance(TimeZone.getDefault())
            startCalendar.timeInMillis = timeStamp * 1000
            startCalendar.add(Calendar.MINUTE, 0)
            val dateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
            dateFormat.timeZone = TimeZone.getDefault()
            val tempDateformat = startCalendar.time
            (tempDateformat.time / 1000).toString().toLong().toString()
        } catch (e: Exception) {
            ""
        }
    }

    fun getAudioLanguageCode(language: String): String {
        var languageCode = ""
        try {
            // Walks the audio map and keeps the value of the last key that appears as a substring
            // of language. For example, "English (AD)" matches the key "English". When several
            // keys match, the later one in iteration order wins, and no match gives "".
            SharedPrefHelper.getInstance().dmsResponse?.params?.audioLanguages?.forEach { (key, value) ->
                if (language.contains(key)) {
                    languageCode = value

                }
            }
        } catch (e: Exception) {
            Log.w("tracking 5", e.toString())
        }
        return languageCode
    }

    fun getChannelLanguage(asset: Asset): String {
        // Reads the Languages meta as one MultilingualStringValue. A missing meta gives "", and a
        // meta of another type fails the cast.
        val channelLanguage = (asset.metas?.get("Languages") as MultilingualStringValue?)?.value

        return channelLanguage ?: ""
    }

    fun getAudioLanguageCodeFromAsset(asset: Asset, tag: String): String {
        var audioLanguage = ""
        // Maps each entry of the tag array to a code with getAudioLanguageCode and joins them with
        // ", ". A name with no matching key adds an empty piece: if only English has a code, "en",
        // then [English, Other] gives "en, ".
        if (asset.tags.containsKey(tag)) {
            val c = asset.tags[tag] as MultilingualStringValueArray?
            if (c!!.objects.size > 0) {
                c.objects.forEachIndexed { subIndex, subT ->
                    audioLanguage += if (subIndex == 0) {
                        getAudioLanguageCode(subT.value)
                    } else if (subIndex > 0 && subIndex < c.objects.size) {
                        ", ${getAudioLanguageCode(subT.value)}"
                    } else
                        ""
                }
            }
        }

        return audioLanguage
    }

    fun convertDateInMilliSeconds(value: String): Long {
        var milliSeconds: Long = 0
        // Parses "yyyy-MM-dd'T'HH:mm:ss" in the device zone and returns epoch seconds despite the
        // variable name. An empty string or a parse failure gives 0. Text after the seconds, such
        // as a zone suffix, is ignored, because parse stops where the pattern ends.
        if (!value.equals("",true)){
            try {
                val simpleDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                val mDate = simpleDate.parse(value)!!
                milliSeconds = mDate.time/1000
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        return milliSeconds
    }

    fun getAudioLanguageNameFromAsset(asset: Asset, tag: String): String {
        var audioLanguage = ""
        // Joins the tag array's values with ", " without any lookup, the same result as
        // getTagsFromAsset for the same tag.
        if (asset.tags.containsKey(tag)) {
            val c = asset.tags[tag] as MultilingualStringValueArray?
            if (c!!.objects.size > 0) {
                c.objects.forEachIndexed { subIndex, subT ->
                    audioLanguage += if (subIndex == 0) {
                        subT.value
                    } else if (subIndex > 0 && subIndex < c.objects.size) {
                        ", ${subT.value}"
                    } else
                        ""
                }
            }
        }

        return audioLanguage
    }

    fun getTagsFromAsset(asset: Asset, tag: String): String {
        var tagValues = ""
        // Joins all values of a multilingual tag with ", ", so [A, B] gives "A, B". A missing key
        // or an empty array gives "", and a key present with a null value throws on the !!.
        if (asset.tags.containsKey(tag)) {
            val c = asset.tags[tag] as MultilingualStringValueArray?
            if (c!!.objects.size > 0) {
                c.objects.forEachIndexed { subIndex, subT ->
                    tagValues += if (subIndex == 0) {
                        subT.value
                    } else if (subIndex > 0 && subIndex < c.objects.size) {
                        ", ${subT.value}"
                    } else
                        ""
                }
            }
        }

        return tagValues
    }
    fun getMetaByTag(asset: Asset, tag: String): String {
        // String and multilingual metas return their text, and other meta types give "".
        // LongDescription falls back to asset.description only when metas is null or lacks the
        // key; a present meta that is not text returns "" with no fallback.
        return if (asset.metas != null && asset.metas.containsKey(tag)) {
            val metaValue = asset.metas[tag]
            when (metaValue) {
                is MultilingualStringValue -> {
                    metaValue.value
                }
                is StringValue -> {
                    metaValue.value
                }
                else -> {
                    ""
                }
            }
        } else if (asset.description != null && tag == "LongDescription") {
            asset.description
        } else ""

    }
    fun getMetaByTag(asset: ProgressBarData, tag: String): String {
        // Applies the same lookup to the wrapped asset. A present asset with a null metas map
        // throws at the !!, and a null wrapped asset gives "".
        val retVal=if (asset.assets != null && asset.assets?.metas!!.containsKey(tag)) {
            val metaValue = asset.assets?.metas!![tag]
            when (metaValue) {
                is MultilingualStringValue -> {
                    metaValue.value
                }
                is StringValue -> {
                    metaValue.value
                }
                else -> {
                    ""
                }
            }
        } else if (asset.assets != null  && asset.assets?.description != null && tag == "LongDescription") {
            asset.assets?.description!!
        } else ""
        return retVal
    }
    fun checkContinueWatchingPercentage(assetDuration: Int, currentPosition: Int): Boolean {
        var percentCheck = false
        try {
            // Both values must be in the same unit. Duration 1000 gives bounds 10.0 and 980.0, so
            // positions 10 and 980 give false and 11 gives true; a zero duration makes both bounds
            // 0, which is always false.
            val firstPercentage = (assetDuration * 0.01)
            val secondPercentage = (assetDuration * 0.98)
            Log.w("percentge-->>", firstPercentage.toString() + " " + secondPercentage)


            if (currentPosition > firstPercentage && currentPosition < secondPercentage) {
                percentCheck = true
            }
        } catch (e: Exception) {
        }
        return percentCheck
    }
     fun getSeasonNumber(asset: Asset): String {
        TODO("Not yet implemented")
    }

    /**
     * Builds a short dynamic link whose deep link carries the asset's id, type, image and name.
     * The preview title, description and image are taken from the asset. The domain prefix comes
     * from the system property tv.links.url, or from its built-in default when that property is
     * not set.
     */
    fun createShareQRCode(activity: Activity, asset: Asset) {  ///this method is used to generate a dynamic link for the asset

        try {
            val dynamicLinkURI = createDynamicLinkURI(asset, activity)

            val task = FirebaseDynamicLinks
                .getInstance()
                .createDynamicLink()
                .setLink(Uri.parse(dynamicLinkURI))
                .setDomainUriPrefix(System.getProperty("tv.links.url", "https://links.streamapp.example/"))
                .setNavigationInfoParameters(
                    DynamicLink.NavigationInfoParameters.Builder().setForcedRedirectEnabled(true)
                        .build()
                )
                .setAndroidParameters(
                    DynamicLink.AndroidParameters.Builder("com.dalbenix.sott")
                        .build()
                )
                .setIosParameters(DynamicLink.IosParameters.Builder("com.dalbenix.sott").build())
                .setSocialMetaTagParameters(
                    DynamicLink.SocialMetaTagParameters.Builder()
                        .setTitle(asset.name)
                        .setDescription(asset.description)
                        .setImageUrl(Uri.parse(getSharingImage(activity, asset.images,asset.type!!)))
                        .build()
                )
                .buildShortDynamicLink(2)
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // On success both links are only logged. A failed task is ignored, and any
                        // exception while building the link is swallowed by the outer catch.
                        val shortLink = task.result.shortLink
                        val flowchartLink = task.result.previewLink!!
                        Log.w("dynamicUrl", "" + shortLink + flowchartLink)
                    }
                }
            task.toString()
        } catch (e: Exception) {
        }

    }

    private fun createDynamicLinkURI(
        asset: Asset,
        activity: Activity
    ): String {
        var uri : String = ""
        try {
            // A null id or type throws on the !!, and the catch then returns "" as the link.
            // Uri.Builder encodes each query value, so names with spaces or '&' stay intact.
            val assetId = asset.id!!.toString()
            val assetType = asset.type!!.toString()
            // The base URL comes from the system property tv.share.url, or from its built-in
            // default when that property is not set.
            uri= Uri.parse(System.getProperty("tv.share.url", "https://www.streamapp.example/")).buildUpon()
                .appendQueryParameter("id", assetId)
                .appendQueryParameter("mediaType", assetType)
                .appendQueryParameter("image", getSharingImage(activity, asset.images,asset.type!!))
                .appendQueryParameter("name", asset.name)
                .appendQueryParameter("apn", "com.dalbenix.sott")
                .build().toString()
        } catch (e: Exception) {
        }
        return uri
    }
    private fun getSharingImage(
            context: Context,
            mediaImage: List<MediaImage>, type: Int
    ): String {
        var portraitImage = ""

        // Every image is scanned and each match overwrites the result, so the last matching image
        // in the list wins; no match gives "".
        for (i in mediaImage.indices) {

            // Movies take a 9x16 image sized by the portrait dimens. Other types take a 16x9 image
            // or a "1:1" one, matched exactly as written; the square image uses the landscape
            // width for both sides.
            if (type == SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.movie?.toInt()) {

                if (mediaImage[i].ratio == "9x16") {
                    portraitImage = mediaImage[i].url + "/width/" + context.resources.getDimension(R.dimen.portrait_image_width).toInt() + "/height/" + context.resources.getDimension(R.dimen.portrait_image_height).toInt() + "/quality/100"
                }
            } else {

                if (mediaImage[i].ratio == "16x9") {
                    portraitImage = mediaImage[i].url + "/width/" + context.resources.getDimension(R.dimen.landscape_image_width).toInt() + "/height/" + context.resources.getDimension(R.dimen.landscape_image_height).toInt() + "/quality/100"
                } else if (mediaImage[i].ratio == "1:1") {
                    portraitImage = mediaImage[i].url + "/width/" + context.resources.getDimension(R.dimen.landscape_image_width).toInt() + "/height/" + context.resources.getDimension(R.dimen.landscape_image_width).toInt() + "/quality/100"
                }
            }
        }
        return portraitImage
    }

    fun getTimerString(millis: Long): String {
        // Minutes have no upper limit. 125000 ms gives seconds 5 and minutes (125000 - 5) / 1000 /
        // 60 = 2, so "2:05", and 3725000 ms gives "62:05".
        val seconds = (millis / 1000 % 60).toInt()
        val minutes = (millis - seconds) / 1000 / 60
        val timeInNumbers = "%02d".format(seconds)
        return "$minutes:$timeInNumbers"
    }

    fun getTimerStringInSeconds(millis: Long): String {
        // Returns only the seconds within the current minute, zero-padded, so 65000 ms gives "05".
        val seconds = (millis / 1000 % 60).toInt()
        return "%02d".format(seconds)
    }

  fun getPlayerTimeString(millSec:Long):String{
      val totalSeconds = TimeUnit.MILLISECONDS.toSeconds(millSec)
      val seconds = totalSeconds % 60
      val minutes = totalSeconds / 60 % 60
      val hours = totalSeconds / 3600 % 24

      // Uses hh:mm:ss once the value reaches one hour and mm:ss below that: 3725000 ms gives
      // "01:02:05" and 65000 ms gives "01:05". The % 24 makes hours wrap, so 90000000 ms (25
      // hours) gives "01:00:00".
      return if (TimeUnit.MILLISECONDS.toHours(millSec)>0){
          String.format("%02d:%02d:%02d", hours, minutes, seconds )
      }else{
          String.format("%02d:%02d", minutes, seconds )
      }
    }

    fun getFileIdOfAssest(asset: Asset) : String{
        if (asset.mediaFiles != null) {
            // Returns the id of the first media file whose type is "dash_widevine" or "DASH",
            // ignoring case, in list order, so an earlier DASH file wins over a later widevine
            // one. Unlike getDuration, it has no fallback to index 0: none gives "".
            for (i  in 0 until asset.mediaFiles.size) {
                val type = asset.mediaFiles[i].type
                if (type.equals("dash_widevine",true)) {
                    return asset.mediaFiles[i].id.toString()
                }else if (type.equals("DASH",true)) {
                    return asset.mediaFiles[i].id.toString()
                }
            }
        }
        return ""
    }

    fun setProgressBar(progressBar:ImageView) {

        // Glide.with takes the view's context, so the load is tied to that context's lifecycle.
        Glide
            .with(progressBar.context)
            .load(R.drawable.progress)
            .into(progressBar)
    }

    fun setImageView(progressBar:ImageView,bitmap : Bitmap) {
        progressBar.setImageBitmap(bitmap)

    }

    fun getAllAssetIds(assets: List<PersonalList>): String {               ///joins the ksql of every personal list with commas
        var assetIds = ""
        assets.forEach { asset ->
            assetIds += "${asset.ksql},"
        }

        // Drops the trailing comma, so entries with ksql a and b give "a,b". An empty list gives
        // "", and a null ksql is written as the text "null".
        if (assetIds.endsWith(",")) {
            assetIds = assetIds.substring(0, assetIds.length - 1)
        }
        return assetIds
    }

    fun getDeviceName(context: Context): String {
        val deviceName: String
        // Reads "device_name" from Settings.System first and falls back to Settings.Global when
        // that value is null or empty. If both are missing, the result is "".
        deviceName = if (TextUtils.isEmpty(Settings.System.getString(context.contentResolver, "device_name"))) {
            Settings.Global.getString(context.contentResolver, "device_name") ?: ""
        } else {
            Settings.System.getString(context.contentResolver, "device_name")
        }
        return deviceName
    }

    fun getDeviceId(contentResolver: ContentResolver): String {
        // ANDROID_ID is a per-device hex string that Settings.Secure keeps; a factory reset gives
        // the device a new value.
        return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
    }

    fun getBlurBackground(view:View): Bitmap {
        // Captures the view as it is drawn now, downsamples it by 8, blurs it with radius 8 and
        // tints it with transparent_background. get() returns the bitmap in the same call, so the
        // view must already be laid out and drawn.
        val bluredBitmap: Bitmap =
            Blurry.with(view.context).radius(8).sampling(8).color(view.context.resources.getColor(R.color.transparent_background)).capture(view).get()

        return bluredBitmap

    }

    fun getBlurBackgroundMenu(view:View): Bitmap {
        // Radius and sampling of 1 give an almost unblurred copy, tinted with transparentColor.
        val bluredBitmap: Bitmap =
            Blurry.with(view.context).radius(1).sampling(1).color(view.context.resources.getColor(R.color.transparentColor)).capture(view).get()

        return bluredBitmap

    }

    fun getDate(lastTime: String): String {
        // Keeps the text before the first space, parses it as "MM/dd/yyyy" and writes it again as
        // "dd MMM yyyy" in the default locale. On a parse failure, the text before the space is
        // returned unchanged.
        var dateString = lastTime.split(" ")[0]
        val dateMillisecondsFormat = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
        dateMillisecondsFormat.timeZone = TimeZone.getDefault()

        val userTime = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        userTime.timeZone = TimeZone.getDefault()

        var convertedDate: Date
        try {
            convertedDate = dateMillisecondsFormat.parse(dateString)!!
                dateString = userTime.format(convertedDate)


        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return dateString
    }

    fun maskedEmail(): String {
        var maskedEmail = ""
        try {
            val email = SharedPrefHelper.getInstance().userKal?.email.toString()
            val pattern = Pattern.compile("([^@]+)@(.*)\\.(.*)")
            val matcher = pattern.matcher(email)
            if (matcher.find()) {
                val placeholder = StringBuilder("")
                placeholder.append(matcher.group(1)[0]).append(
                    matcher.group(1).substring(1).replace(".".toRegex(), "*")
                ).append("@")
                    .append(matcher.group(2).replace(".".toRegex(), "*")).append(".")
                    .append(
                        matcher.group(3)
                    )
                maskedEmail = placeholder.toString().lowercase(Locale.ROOT)
            }
        } catch (exception: java.lang.Exception) {
        }
        return maskedEmail
    }

    fun maskedMobile(): String {
        return try {
            val phone = SharedPrefHelper.getInstance().userKal?.phone.toString()
            val sb = StringBuilder()
            for (i in phone.indices) {
                // Stars every index from 0 to length - 5, keeping the last four characters:
                // "0123456789" gives "******6789". A missing phone is read as "null", which has
                // four characters, so it is returned unchanged.
                if (i <= phone.length - 5) {
                    sb.append("*")
                } else {
                    sb.append(phone[i])
                }
            }
            sb.toString()
        } catch (e: Exception) {
            ""
        }
    }

    fun getBillingText(accountServiceMessageItem: AccountServiceMessageItem?): String {
        return accountServiceMessageItem?.let {
            // One payment method, matched ignoring case, shows only its name. All others show
            // "method: currency price/month", with a null item giving "".
            if (it.paymentMethod.equals("Maxis Billing", true)) {
                it.paymentMethod
            } else {
                val decimalFormat = DecimalFormat("00.00")
                // The pattern "00.00" pads to two integer digits and cuts to two decimals,
                // rounding down, so 9.999 prints as "09.99" and 129.5 as "129.50".
                decimalFormat.roundingMode = RoundingMode.DOWN
                "${it.paymentMethod}: ${it.currencyCode}${decimalFormat.format(it.priceCharged)}/month"

            }
        } ?: ""
    }

    fun getValidityText(accountServiceMessageItem: AccountServiceMessageItem?, isDowngrade: Boolean, nextPlanName: String?): String {
        // Needs a non-null validityTill, which is in milliseconds. ACTIVE gives the renew text
        // with the date. FINAL BILL gives the next plan's start text when isDowngrade is set, and
        // the end text otherwise. Any other status gives "", and the status checks ignore case.
        return accountServiceMessageItem?.validityTill?.let {
            if (accountServiceMessageItem!!.status.equals("ACTIVE", true)) {
                "${SookaApplication.getInstance().applicationContext.getString(R.string.renew_on)} ${AppCommonMethod.getBillingValidityDate(accountServiceMessageItem.validityTill!!)}"
            } else if (accountServiceMessageItem!!.status.equals("FINAL BILL", true)) {
                if (isDowngrade) {
                    val message = "${SookaApplication.getInstance().applicationContext.getString(R.string.billing_validity)}${nextPlanName} ${SookaApplication.getInstance().applicationContext.getString(R.string.start_on)}" +
                            " ${AppCommonMethod.getBillingValidityDate(accountServiceMessageItem.validityTill!!)}"
                    message
                } else
                    "${SookaApplication.getInstance().applicationContext.getString(R.string.ends_on)} ${AppCommonMethod.getBillingValidityDate(accountServiceMessageItem.validityTill!!)}"
            } else ""
        } ?: ""
    }

    /**
     * Takes milliseconds, unlike the seconds-based formatters above, and writes "dd MMM yyyy" in
     * the default locale. Any exception is logged and gives "".
     */
    private fun getBillingValidityDate(validityTill: Long): String {
        return try {
            val cal = Calendar.getInstance(TimeZone.getDefault())
            cal.timeInMillis = validityTill
            val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
            dateFormat.timeZone = TimeZone.getDefault()
            val tempDateformat = cal.time
            dateFormat.format(tempDateformat).toString()
        } catch (e: Exception) {
            LogUtils.e("BILLINGVALIDITY_EXCEPTION", e.message.toString())
            ""
        }
    }

    fun getAudioLanguageName(language: String): String {
        var languageName = ""
        try {
            // Works as the reverse of getAudioLanguageCode: it returns the key whose code appears
            // inside language. The last match in iteration order wins, so a short code can also
            // match inside a longer text.
            SharedPrefHelper.getInstance().dmsResponse?.params?.audioLanguages?.forEach { (key, value) ->
                if (language.contains(value)) {
                    languageName = key
                }
            }
        } catch (e: Exception) {
            Log.w("tracking 5", e.toString())
        }
        return languageName
    }

    fun getSubtitleName(label: String): String {
        try {
            // Each subtitle key maps to a group of codes. The first key that owns a code equal to
            // label, ignoring case, is returned from inside the loop; no match or an exception
            // gives "".
            SharedPrefHelper.getInstance().dmsResponse?.params?.subtitleLanguages?.forEach { (key, value) ->
                value.forEach { subtitleCode ->
                    if (label.equals(subtitleCode, true))
                        return key
                }

            }
        } catch (e: Exception) {
            Log.w("tracking 5", e.toString())
        }
        return ""
    }

    fun getAssetHistory(): String {
        // With no DMS response the safe-call chain gives null, and toString turns that into the
        // text "null".
        return SharedPrefHelper.getInstance().dmsResponse?.params?.assetHistoryDays?.days.toString()
    }

    fun setContinueWatchingPreferences(assets: List<AssetHistory>) {
        // Filters through prepaireList before saving, so entries that are at position 0 and marked
        // finished are never stored.
        SharedPrefHelper.getInstance().saveCWPreferences(prepaireList(assets))
    }

    fun getContinueWatchingPreferences(): MutableList<AssetHistory> {
        val json = SharedPrefHelper.getInstance().getCWPreferences()
        val type: Type = object : TypeToken<MutableList<AssetHistory>>() {}.type
        // a guest has never stored any, and Gson reads the empty text as null
        return Gson().fromJson(json, type) ?: mutableListOf()
    }

    fun getVideoPosition(id: Long): Int {
        return try {
            // Each call reads and parses the saved list again, so this reflects the last save.
            val assetCwDetailsList = getContinueWatchingPreferences()
            var videoPosition = 0
            assetCwDetailsList.forEach { it ->
                try {
                    if (it?.assetId != null && it.assetId == id) {
                        val position = assetCwDetailsList[assetCwDetailsList.indexOf(it)]?.position
                        // Gives the whole percentage watched by integer division: position 450 of
                        // 1800 gives 25. Each matching entry overwrites the value, so the last
                        // match wins. A null or zero duration makes this throw, and the inner
                        // catch then returns the value found so far.
                        val duration = position?.times(100)?.div(it.duration!!)
                        videoPosition = duration!!
                    }
                } catch (e: Exception) {
                    return videoPosition
                }
            }
            videoPosition
        } catch (e: Exception) {
            0
        }
    }

    fun getVideoPositionForAnonymous(assetHistoryModel: AssetHistoryModel?, asset: Asset): Int {
        return try {
            if (asset.mediaFiles != null && asset.mediaFiles.size != 0) {
                val duration = asset.mediaFiles[0]
                // Converts the saved seek position from milliseconds to seconds and divides it by
                // the first media file's duration, so 600000 ms in a 1200-second file gives 50. A
                // null model, a null duration or a zero duration gives 0 through the catch.
                val position = (assetHistoryModel!!.lastSeekPosition!!.div(1000))
                val durationSec = (duration.duration)
                (position.times(100).div(durationSec!!)).toInt()
            } else {
                0
            }
        } catch (e: Exception) {
            0
        }
    }

    fun prepaireList(objects: List<AssetHistory>):MutableList<AssetHistory>{
        val updatedObjects = mutableListOf<AssetHistory>()
        objects.forEach{
            // An entry is dropped only when it is both at position 0 and marked finished. All
            // others are kept, including finished entries with a non-zero position.
            if (it.position!=0 || !it.finishedWatching)
                updatedObjects.add(it)
        }
        return updatedObjects
    }

    fun getContiuewWatchingAssetIds(assets: List<AssetHistory>): String {
        var assetIds = ""
        assets.forEach { continueWatchingList ->
            if (continueWatchingList.position!=0 || !continueWatchingList.finishedWatching)
                assetIds += "${continueWatchingList.assetId!!},"
        }
        if (assetIds.endsWith(",")) {
            assetIds = assetIds.substring(0, assetIds.length - 1)
        }
        return assetIds
    }

    fun getContiuewWatchingAssetIdsForAnonymousUser(assets: List<AssetHistoryModel>): String {
        var assetIds = ""
        assets.forEach { continueWatchingList ->
            if (continueWatchingList.lastSeekPosition != 0L)
                assetIds += "${continueWatchingList.assetId!!},"
        }
        if (assetIds.endsWith(",")) {
            assetIds = assetIds.substring(0, assetIds.length - 1)
        }
        return assetIds
    }

    fun validContinueWatchingPercentage(assetDuration: Int, currentPosition: Int): Boolean {   ///this method check whther asset is watched between 2 and 98 percentage
        // The percentage is truncated. With duration 1000, position 975 gives 97 (true), 980 gives
        // 98 (false) and 19 gives 1 (false). Duration 0 makes the division give Infinity or NaN,
        // which toInt turns into Int.MAX_VALUE or 0; both give false.
        var percentage = (currentPosition / (assetDuration/100.0)).toInt()
        var percentCheck = false
        if (percentage in 2..97) {
            percentCheck = true
        }      ///agar percentage 2 se more and 98 se less hua to true return karay ga.
        try {
            Log.w("percentge-->>", "$percentCheck $percentage")
        } catch (e: Exception) {
            Log.w("percentge-->>", "ERROR" + e.message)
        }
        return percentCheck
    }
    fun getDurationFromUrl(asset: Asset): Long {
        // Uses the same file choice as getDuration: the last exact "Dash_widevine" file, or index
        // 0 when there is none. The numeric duration is returned, and no media files gives 0.
        var index :Int=0
        if (asset.mediaFiles != null) {
            if (asset.mediaFiles.size > 0) {
                for (i in asset.mediaFiles.indices) {
                    if (asset.mediaFiles[i].type == "Dash_widevine") {
                        index = i
                    }
                }
                return asset.mediaFiles[index].duration
            }
        }
        return 0
    }

    fun getDurationFromUrl(asset: ProgressBarData): Long {
        var index :Int=0
        // When the wrapped asset is null, the safe call gives null, so the method returns 0
        // without indexing.
        if (asset.assets?.mediaFiles != null) {
            if (asset.assets?.mediaFiles?.size!! > 0) {
                for (i in asset.assets?.mediaFiles!!.indices) {
                    if (asset.assets!!.mediaFiles[i].type == "Dash_widevine") {
                        index = i
                    }
                }
                return asset.assets?.mediaFiles!![index].duration
            }
        }
        return 0
    }


    fun getFormattedDurationFromUrl(asset: Asset): String {
        var index: Int = 0
        if (asset.mediaFiles != null) {
            if (asset.mediaFiles.size > 0) {
                for (i in asset.mediaFiles.indices) {
                    if (asset.mediaFiles[i].type == "Dash_widevine") {
                        index = i
                    }
                }

                // The duration is treated as seconds. 3900 gives "1 hr 05 min " with a trailing
                // space, 600 gives "10 min", 45 gives "45 sec" and 0 gives "00". Below an hour the
                // seconds are dropped, so 125 gives "2 min".
                val totalDuration = asset.mediaFiles[index].duration

                val hours = totalDuration / 3600
                val minutes = totalDuration / 60 % 60
                val seconds = totalDuration % 60
                val minutesText = if (minutes == 0L) "00" else "${if (minutes < 10) "0" else ""}$minutes"
                val secondsText = if (seconds != 0.toLong()) "$seconds sec" else "00"
                return if (hours > 0) "$hours hr $minutesText min " else if (minutes > 0) "$minutes min" else secondsText
            }
        }
        return ""
    }

    fun getCurrentChannelIndex(id: Long, assets: ArrayList<Asset>): Int {
        // Returns the index of the first asset with the given id, or -1 when none has it. Each
        // asset that is checked is logged.
        assets.forEachIndexed { index, asset ->
            LogUtils.e("CURRENT_CHANNEL", "$index $id ${asset.id}")
            if (asset.id != null && asset.id == id) {
                LogUtils.e("CURRENT_CHANNEL", index.toString())
                return index
            }
        }
        return -1
    }

    fun isWaterMarkTokenExpired(expiry: Int): Boolean {                 ///the watermark token is expired when its expiry time is not after the current time
        val expiryTime = expiry
        // Both values are epoch seconds. The Int expiry is widened to Long for the comparison.
        val currentTime = getCurrentTimeStampLong()!!

        return if (expiryTime > currentTime) false
        else true
    }

    /**
     * this method is used to get date according to time zone
     */

    fun getDateCurrentTimeZone(timestamp: Long): String {
        try {
            val cal = Calendar.getInstance() // creates calendar
            // Epoch seconds are formatted in the default zone. The hour is 24-hour ("HH") while
            // "aa" still adds the AM/PM marker.
            cal.time = Date(timestamp * 1000) // sets calendar time/date
            return android.text.format.DateFormat.format("MM/dd/yyyy HH:mm aa", cal.time).toString()
        } catch (e: Exception) {
            LogUtils.e("CURRENT_TIME_ZONE", e.message.toString())
            return ""
        }
     }

    fun createQRCode(
        qrCodeData: String,
        charset: String,
        hintMap: MutableMap<*,*>,
        qrCodeheight: Int,
        qrCodewidth: Int,
        resources: Resources,
        qrcodeImage: ImageView
    ) {
        try {

            // ZXing returns a BitMatrix at least as large as the requested size. Only hintMap is
            // passed to the encoder, cast to EncodeHintType keys without a check.
            val bm = MultiFormatWriter().encode(
                qrCodeData,
                BarcodeFormat.QR_CODE,
                qrCodewidth, qrCodeheight, hintMap as MutableMap<EncodeHintType, *>
            )
            // The width and height are read back from the matrix and not from the arguments,
            // because the matrix can be larger than asked.
            val width = bm.width
            val height = bm.height
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                // The matrix is copied row by row into a flat array at offset y * width: set cells
                // are black, unset cells white.
                val offset = y * width
                for (x in 0 until width) {
                    pixels[offset + x] = if (bm[x, y]) {
                        ResourcesCompat.getColor(resources,R.color.black,null)                //color of dots in qr code image
                    } else ResourcesCompat.getColor(resources, android.R.color.white, null)   // color of background inside qr code
                }
            }
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            qrcodeImage.setImageBitmap(bitmap)
        } catch (ex: Exception) {
            LogUtils.e("QrGenerate", ex.message.toString())
        }
    }

    fun showQRCode(
        url: String,
        qrCodeLength: Int,
        resources: Resources,
        qrcodeImage: ImageView
    ) {
        try {
            // Draws a square code with qrCodeLength on each side, passing the qrcode_margin dimen,
            // in pixels rounded down, as the MARGIN hint. The text is always given as UTF-8.
            val hintsMap: MutableMap<EncodeHintType, Any?> = EnumMap(EncodeHintType::class.java)
            hintsMap[EncodeHintType.MARGIN] = resources.getDimension(R.dimen.qrcode_margin).toInt()
            val charset: String
            charset = "UTF-8"
            createQRCode(
                url,
                charset,
                hintsMap,
                qrCodeLength, qrCodeLength, resources, qrcodeImage
            )
        } catch (ex: Exception) {
            LogUtils.e("QrGenerate", ex.message.toString())
        }
    }

    fun startDateAndEndDate(asset: Asset, key: String): String {    ///this method  is used to get start date and end date from meta of the asset
        // Returns the raw text of a StringValue meta under key, or "" when there is none. A value
        // of another type fails the cast.
        return if (asset.metas[key] != null) {
            val startDate = asset.metas[key] as StringValue
            startDate.value
        } else {
            ""
        }
    }

    fun getMediaType(assettype: String): String {
        // The id text is compared with the DMS strings exactly, and without a DMS response no
        // branch matches, so the result is "". Episodes and series both give "TV Shows", programs
        // and linear both give "Live TV".
        return when (assettype){
            SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.episode?.toString(),SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.series?.toString()->{ "TV Shows" }
            SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.program?.toString(),SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.linear?.toString()->{ "Live TV" }
            SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.movie?.toString()->{ "Movies" }
            SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.collection?.toString()->{ "Collections" }
         else -> ""}
    }

    fun getManageDeviceDates(deviceExpiredDate: Long) :String {
        val cal = Calendar.getInstance(TimeZone.getDefault())
        cal.timeInMillis = deviceExpiredDate*1000  //timeStamp represent time in seconds
        // Writes "dd MMM yyyy" in the default locale, so month names follow the device language.
        val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        dateFormat.timeZone = TimeZone.getDefault()
        return dateFormat.format(cal.time)
    }

}
