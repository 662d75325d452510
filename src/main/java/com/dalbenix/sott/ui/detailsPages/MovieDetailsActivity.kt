/*
 * Shows the detail screen for the asset passed in the intent extra "bundle_asset" and drives its
 * buttons from a chain of server lookups. setUpActivity compares the asset's type with the media
 * type ids in the stored DMS response and starts the loads that fit that type. Each load returns
 * LiveData observed with this activity as lifecycle owner. The callbacks fill shared fields such
 * as isSubscribed, isGeoBlocked, playingEpisode, episodesList, seasonAssets and boxsetHashMap, and
 * playAsset and the overlay fragments read those fields later. A request made while offline stores
 * a code in lastActionPerformed, and onTryAgainClicked repeats that action once the connection is
 * back.
 */
package com.dalbenix.sott.ui.detailsPages

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.get
import androidx.lifecycle.ViewModelProviders

import com.google.gson.Gson
import com.kaltura.client.enums.PurchaseStatus
import com.kaltura.client.enums.RuleType
import com.kaltura.client.types.Asset
import com.kaltura.client.types.PersonalList
import com.kaltura.client.types.StringValue
import com.dalbenix.sott.R
import com.dalbenix.sott.base.TvBaseBindingActivity
import com.dalbenix.sott.database.AccessDatabaseTables
import com.dalbenix.sott.databinding.ActivityMovieDetailsBinding
import com.dalbenix.sott.fcm.FirebaseEventManager
import com.dalbenix.sott.networking.DataViewModel
import com.dalbenix.sott.networking.RailCommonData
import com.dalbenix.sott.ui.common.CommonErrorFragment
import com.dalbenix.sott.ui.common.MoreInfoFragment
import com.dalbenix.sott.ui.common.NoInternetFragment
import com.dalbenix.sott.ui.detailsPages.seasons.BoxSetFragment
import com.dalbenix.sott.ui.detailsPages.seasons.EpisodesVerticalFragment
import com.dalbenix.sott.ui.detailsPages.seasons.SeasonAndEpisodesFragment
import com.dalbenix.sott.ui.login.MobileNumberActivity
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.NetworkConnectivity
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.ApiConstants
import com.dalbenix.sott.utils.enums.ApiStatus
import com.dalbenix.sott.utils.reminder.ReminderUtils

import java.util.ArrayList
import java.util.HashMap

/**
 * Acts as the click, focus and key handler for its own buttons, and as the callback target for the
 * error, no-internet, episode-list progress and reminder components it hosts.
 */
class MovieDetailsActivity : TvBaseBindingActivity<ActivityMovieDetailsBinding>(), View.OnClickListener,
    CommonErrorFragment.OnErrorFragmentListener, View.OnFocusChangeListener, NoInternetFragment.OnFragmentInteractionListener,
    EpisodesVerticalFragment.SetProgressBar, ReminderUtils.ReminderListener{

    /**
     * Set only when a bookmark passes the continue-watching check, and reported with the Watch Now
     * event in playAsset.
     */
    private var isResume: Boolean = false
    /**
     * Written by checkUserAssetRules. While true, playAsset shows the geo-blocked error instead of
     * starting playback.
     */
    private var isGeoBlocked: Boolean = false
    /**
     * True after the price check finds a purchased, free or subscription entry, or gets back an
     * empty list. False for the purchase states. playAsset sends a logged-out user to the login
     * screen only while this is false.
     */
    private var isSubscribed:Boolean = false
    private lateinit var asset:Asset
    /**
     * Whether the asset is in the user's list. It decides whether the My List button adds or
     * removes, and whether the heart icon is tinted on focus.
     */
    private var isAdded:Boolean = false
    /**
     * Id of the list entry, stored by the watchlist check or by a successful add. It stays -1
     * until then and is what removefromWatchList deletes.
     */
    private var watchListId:Long =-1
    /**
     * Stops onResume from reloading the next episode of a series until the first getNextEpisode
     * response has arrived.
     */
    private var fromCreate: Boolean = true
    /**
     * View id of the button whose overlay is open. onBackPressed moves focus back to that button,
     * then clears this to 0.
     */
    private var lastSelected = 0
    /**
     * Retry code for onTryAgainClicked: 3 trailers, 4 related, 5 My List, 6 full setup, 7 shows,
     * 14 play.
     */
    private var lastActionPerformed = 0
    private var seasonFragment:SeasonAndEpisodesFragment?=null
    private var boxSetFragment: BoxSetFragment? = null
    private lateinit var railInjectionHelper: DataViewModel
    /**
     * Bookmark position handed to the player. It stays 0 unless getBookmarkDetails accepts a saved
     * position.
     */
    private var assetPosition:Int = 0
    private var episodesList: ArrayList<Asset> = ArrayList()
    private var totalCount = 0
    private var isClosedSeries = false
    /**
     * Episode that Watch Now plays for a series. It is set by getNextEpisode, or by the first
     * episode of the first loaded page when that ran first. Because the field is lateinit, reading
     * it before either has set it throws.
     */
    private lateinit var playingEpisode:Asset
    /**
     * SeasonNumber meta of the first numbered season, as text. It is empty until getSeriesDetails
     * finds one.
     */
    private var seasonNumber = ""
    /**
     * Media file id, or the PackageID tag for a linear asset outside its live window, used as the
     * key for the price lookup.
     */
    private var fileId = ""
    private var trailerList:ArrayList<Asset> = ArrayList()
    /**
     * Episode sort order passed to the episode loads, the player and the login screen. It becomes
     * TITLE_SORT_NAME once the external-id episode load succeeds.
     */
    private var sortType = "EpisodeNumber"
    /**
     * The live window bounds are read from asset metas and compared against
     * getCurrentTimeStampLong in isLiveEventPlayable.
     */
    private var liveEventStartTime:Long =0
    private var liveEventEndTime:Long =0
    /**
     * Playback start from the "PlaybackStartDate" field, in milliseconds. If the current time is
     * below it, a movie or episode is treated as coming soon.
     */
    private var comingSoonStartTime:Long = 0
    private var comingSoonEndTime:Long = 0
    private var isComingSoon:Boolean = false
    /**
     * Set for movie and episode types and passed unchanged to the player and the login screen.
     */
    private var isEpisodeWithoutParent:Boolean = false
    /**
     * Numbered seasons of the series, in server order. This list is handed to
     * SeasonAndEpisodesFragment.
     */
    private var seasonAssets:ArrayList<Asset> = ArrayList()
    private var seasonCounter =-1

    /**
     * Result for each box-set media type. The LinkedHashMap keeps entries in request order:
     * linear, movie, series. The map is given to BoxSetFragment as a Serializable argument.
     */
    private var boxsetHashMap:HashMap<String, RailCommonData> = LinkedHashMap()
    /**
     * Linear, movie and series type ids as strings. A missing id becomes the text "null", because
     * toString is called on a nullable value.
     */
    private lateinit var boxsetDetailsMediaTypes:Array<String>
    /**
     * Index of the next media type getBoxSetDetails will request.
     */
    private var boxsetCounter = 0

    /**
     * Lets onResume skip the refresh on the first resume, which follows right after onCreate has
     * started the same loads.
     */
    private var firstTime = true
    /**
     * Most recent related or trailer list fragment, replaced on each open.
     */
    private lateinit var fragment: RelatedAssetsVerticalFragment

    /**
     * Builds the whole screen. It must run before any other loader, because they all use asset and
     * railInjectionHelper. While offline it records code 6 and shows the no-internet overlay, so
     * Try Again reruns this method.
     */
    fun setUpActivity() {

        if (NetworkConnectivity.isOnline(this)) {
            if(isNoInternetFragmentAdded())
                removeNoInternetFragment()

            AppCommonMethod.setProgressBar(binding.progressBar)

            // The caller must supply the asset. Without the extra, the !! throws a
            // NullPointerException.
            asset = intent.getParcelableExtra<Asset>("bundle_asset")!!
            FirebaseEventManager.trackScreenName(asset.name)
            // The view model is scoped to this activity, so it is the same DataViewModel instance
            // across configuration changes.
            railInjectionHelper = ViewModelProviders.of(this@MovieDetailsActivity).get(
                DataViewModel::class.java)

            // The 16x9 image is requested at the banner's pixel size, taken from the
            // banner_image_width and banner_image_height dimensions.
            if(asset.images!=null && asset.images.size > 0){
                binding.imageUrl =AppCommonMethod.getCardwiseImage(asset.images, "16x9",
                    this@MovieDetailsActivity.resources.getDimension(R.dimen.banner_image_width).toInt(),
                    this@MovieDetailsActivity.resources.getDimension(R.dimen.banner_image_height).toInt())
            }

            val dmsResponse = SharedPrefHelper.getInstance().dmsResponse
            binding.progressBar.visibility = View.VISIBLE

            binding.btnWatchNow.requestFocus()
            // The live window must be read before the linear branches below call
            // isLiveEventPlayable.
            if(AppCommonMethod.isLinear(asset)){
                getLiveEventTime(asset)
            }


            // The trailer lookup runs alongside the type-specific loads and only affects the
            // trailer button and trailerList.
            haveTrailerOrnNot()
            // The first pass sets button visibility and enablement for each type. For example, a
            // movie with start 2000 and a current time of 1000 becomes coming soon: Watch Now is
            // disabled and shows the date, and Remind Me appears. When the current time equals the
            // start exactly, neither branch runs and the layout defaults stay.
            when {
                asset.type == dmsResponse?.params?.mediaTypes?.movie?.toInt() || asset.type == dmsResponse?.params?.mediaTypes?.episode?.toInt() -> {
                    binding.isSeries = false
                    isEpisodeWithoutParent = true

                    comingSoonStartTime = AppCommonMethod.convertDateInMilliSeconds(AppCommonMethod.startDateAndEndDate(asset, "PlaybackStartDate"))
                    if(AppCommonMethod.getCurrentTimeStampLong() != null && AppCommonMethod.getCurrentTimeStampLong()!! < comingSoonStartTime){
                        isComingSoon = true
                        // Registers this activity so that reminderAdded and reminderCancel can
                        // update the Remind Me button.
                        ReminderUtils.setReminderListener(this)
                        binding.btnWatchNow.isEnabled = false
                        binding.btnWatchNow.text = resources.getString(R.string.text_coming_soon,AppCommonMethod.getComingSoonDate(asset.startDate))
                        binding.btnRemindMe.requestFocus()
                        binding.btnRemindMe.visibility = View.VISIBLE
                    }else if(AppCommonMethod.getCurrentTimeStampLong() != null && AppCommonMethod.getCurrentTimeStampLong()!! > comingSoonStartTime){
                        isComingSoon = false
                        binding.btnWatchNow.isEnabled = true
                        binding.btnRemindMe.visibility = View.GONE
                        binding.btnWatchNow.text = getString(R.string.details_watch_now)
                        binding.btnWatchNow.requestFocus()

                    }

                }
                // Series load in a chain: next episode, then seasons, then episodes, then price.
                asset.type == dmsResponse?.params?.mediaTypes?.series?.toInt() -> {
                    binding.btnRemindMe.visibility = View.GONE
                    binding.isSeries = true
                    LogUtils.e("IS_SERIES", "TRUE")
                    getNextEpisode(true)
                }
                asset.type == dmsResponse?.params?.mediaTypes?.collection?.toInt() -> {
                    binding.btnRemindMe.visibility = View.GONE
                    binding.isSeries = true
                    // All three type ids are read again from the stored response and used as
                    // request keys for the box-set children.
                    boxsetDetailsMediaTypes = arrayOf(SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.linear.toString(), SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.movie.toString(), SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.series.toString())
                    boxsetCounter = 0
                    // The post-increment sends index 0 (linear) and leaves the counter at 1, ready
                    // for the next call in the chain.
                    getBoxSetDetails(boxsetDetailsMediaTypes[boxsetCounter++], 1)
                }
                // A season gets no loads here. Only the button layout changes.
                asset.type == dmsResponse?.params?.mediaTypes?.season?.toInt() -> {
                    binding.btnRemindMe.visibility = View.GONE
                    binding.isSeries = true
                }
                // A linear asset can be watched only inside its live window. Outside the window,
                // focus goes to My List, but that button is hidden a few lines below.
                asset.type == dmsResponse?.params?.mediaTypes?.linear?.toInt() -> {
                    if (AppCommonMethod.isLinear(asset) && isLiveEventPlayable()){
                        binding.btnRemindMe.isEnabled = false
                        binding.btnWatchNow.isEnabled = true
                        binding.btnWatchNow.requestFocus()
                    } else{
                        binding.btnRemindMe.isEnabled = true
                        binding.btnWatchNow.isEnabled = false
                        binding.btnMyList.requestFocus()
                    }
                    binding.btnRemindMe.visibility = View.GONE
                    binding.btnMyList.visibility = View.GONE
                    binding.btnShows.visibility = View.GONE
                    binding.btnMoreInfo.visibility = View.GONE
                    binding.ivFavorite.visibility = View.GONE
                    // The trailer button is relabeled as highlights and still opens trailerList.
                    binding.btnTrailer.text = getString(R.string.details_highlights)
                    binding.isSeries = false
                }
            }
            binding.btnRelated.setOnClickListener(this@MovieDetailsActivity)
            binding.btnShows.setOnClickListener(this@MovieDetailsActivity)
            binding.btnTrailer.setOnClickListener(this@MovieDetailsActivity)
            // My List is enabled only for logged-in users, and onResume refreshes this. It stays
            // focusable either way, so D-pad focus can still land on it.
            binding.btnMyList.isEnabled = SharedPrefHelper.getInstance().userLoggedIn
            binding.btnMyList.isFocusable = true
            binding.btnMyList.isFocusableInTouchMode = true
            binding.btnMyList.setOnClickListener(this@MovieDetailsActivity)
            binding.btnWatchNow.setOnClickListener(this@MovieDetailsActivity)
            binding.btnWatchNow.requestFocus()
            binding.asset =asset

            // Shows the default heart until checkWatchlistAdded reports the list state.
            val addToWatchlistDrawable = this@MovieDetailsActivity.resources.getDrawable(R.drawable.ic_favourite)
            binding.myListDrawable = addToWatchlistDrawable
            AppCommonMethod.createShareQRCode(this@MovieDetailsActivity,asset)
            checkWatchlistAdded()
            // The second pass starts the entitlement checks. The linear and movie/episode branches
            // both call checkProductPrice, and those callbacks reveal the details. A movie or
            // episode that is coming soon skips the price check. Its progress bar is hidden by
            // showDetails in onResume, which runs for every non-series type.
            when  {
                asset.type == dmsResponse?.params?.mediaTypes?.linear?.toInt() -> {
                    if (AppCommonMethod.isLinear(asset)){
                        checkProductPrice(asset, false)
                        // When Watch Now is disabled, focus moves to Related so that it does not
                        // rest on a dead button.
                        if(!binding.btnWatchNow.isEnabled){
                            binding.btnRelated.requestFocus()
                        }else{
                            binding.btnWatchNow.requestFocus()
                        }
                    }else{
                        binding.layoutDetails.visibility = View.VISIBLE
                        binding.progressBar.visibility = View.GONE
                        showDetails()
                    }
                }
                asset.type == dmsResponse?.params?.mediaTypes?.movie?.toInt() || asset.type == dmsResponse?.params?.mediaTypes?.episode?.toInt() -> {
                    // The geo-rule check and the price check run independently. Whichever finishes
                    // last does not matter, because playAsset reads both flags only when clicked.
                    checkUserAssetRules(asset)
                    if(isComingSoon){
                        binding.btnRemindMe.visibility = View.VISIBLE
                        binding.btnWatchNow.text = resources.getString(R.string.text_coming_soon,AppCommonMethod.getComingSoonDate(asset.startDate))
                    } else{
                        binding.btnWatchNow.text = getString(R.string.details_watch_now)
                        checkProductPrice(asset, false)
                    }
                }
            }

            // The focus listener is attached only to My List. It tints the heart icon.
            binding.btnMyList.onFocusChangeListener = this@MovieDetailsActivity
        }else {
            lastActionPerformed = 6
            showNoInternetFragment()
        }

    }

    /**
     * Both bounds come from asset metas through getDoubleValueMeta.
     */
    private fun getLiveEventTime(asset: Asset) {
        liveEventStartTime = AppCommonMethod.getDoubleValueMeta(asset,"LiveEventProgramStartDate")
        liveEventEndTime = AppCommonMethod.getDoubleValueMeta(asset,"LiveEventProgramEndDate")
    }

    /**
     * The comparisons are strict. For example, with start 100 and end 200, a current time of 150
     * is playable, while 100 or 200 is not. A null current time always gives false.
     */
    private fun isLiveEventPlayable():Boolean{
        return AppCommonMethod.getCurrentTimeStampLong() != null && AppCommonMethod.getCurrentTimeStampLong()!! > liveEventStartTime && liveEventEndTime > AppCommonMethod.getCurrentTimeStampLong()!!
    }

    /**
     * Hides the spinner and reveals the button row. Success or failure paths of most loads end by
     * calling this.
     */
    private fun showDetails() {
        binding.progressBar.visibility = View.GONE
        binding.detailsControls.visibility = View.VISIBLE
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpActivity()
    }

    /**
     * Decides between Resume and Watch Now. A saved position counts only if it is above 0 and
     * validContinueWatchingPercentage accepts it against the duration read from the media URL. The
     * accepted position is kept for playAsset.
     */
    private fun getBookmarkDetails(asset: Asset) {
        railInjectionHelper.getBookmarkPosition(asset).observe(this@MovieDetailsActivity,
            {
                when (it.status) {
                    ApiStatus.SUCCESS -> {
                        if ((it.data as Int) > 0 && AppCommonMethod.validContinueWatchingPercentage(AppCommonMethod.getDurationFromUrl(asset).toInt(), it.data as Int)) {
                            binding.btnWatchNow.text = getString(R.string.text_resume)
                            isResume = true
                            assetPosition = it.data as Int
                        } else {
                            // A coming-soon asset keeps its dated label even when it has no
                            // bookmark.
                            if (isComingSoon){
                                binding.btnWatchNow.text = resources.getString(R.string.text_coming_soon,AppCommonMethod.getComingSoonDate(asset.startDate))
                            } else{
                                binding.btnWatchNow.text = getString(R.string.details_watch_now)
                            }
                        }
                        showDetails()
                    }
                    // On failure the label is left as it was. Focus moves only when the related
                    // list is not open, so keyboard focus is not taken from that list.
                    ApiStatus.ERROR -> {
                        if (isComingSoon){
                            binding.btnWatchNow.text = resources.getString(R.string.text_coming_soon,AppCommonMethod.getComingSoonDate(asset.startDate))
                            binding.btnWatchNow.isEnabled = false
                            if(supportFragmentManager.findFragmentByTag("Related Fragment")==null){
                                binding.btnMyList.requestFocus()
                            }
                        }else {
                            if(supportFragmentManager.findFragmentByTag("Related Fragment")==null){
                                binding.btnWatchNow.requestFocus()
                            }
                        }
                        showDetails()
                    }
                    ApiStatus.LOADING -> {
                    }
                }
            })
    }

    /**
     * On every resume after the first, entitlement and My List enablement are refreshed. Changes
     * made elsewhere, such as logging in through MobileNumberActivity started by playAsset, then
     * show up when the user returns.
     */
    override fun onResume() {
        super.onResume()

        if (firstTime) {
            firstTime = false
        } else {
            if (this@MovieDetailsActivity::railInjectionHelper.isInitialized && this@MovieDetailsActivity::asset.isInitialized) {
                // Type ids are compared as strings here. A series is priced by its playing
                // episode, and only once that episode is known.
                if (asset.type.toString() != SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.series)
                    checkProductPrice(asset, false)
                else if (this@MovieDetailsActivity::playingEpisode.isInitialized)
                    checkProductPrice(playingEpisode, false)
            }
            binding.btnMyList.isEnabled = (SharedPrefHelper.getInstance().userLoggedIn)
        }
        // A series reloads its next episode only after fromCreate has been cleared by the first
        // response. Every other type simply shows its details.
        if (this@MovieDetailsActivity::railInjectionHelper.isInitialized) {
            if (this@MovieDetailsActivity::asset.isInitialized) {
                if(asset.type.toString() == SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.series){
                    if(!fromCreate)
                        getNextEpisode(false)
                } else{
                    showDetails()
                }
            }
        }

    }

    /**
     * Asks the server which episode of this series to play, and takes the first result as
     * playingEpisode. With isFirstTimeCall, a success continues into getSeriesDetails. The resume
     * refresh passes false, so a success only updates the episode. An error always continues to
     * getSeriesDetails, so the season data still loads.
     */
    private fun getNextEpisode(isFirstTimeCall:Boolean){
        railInjectionHelper.getEpisodeToPlay(this@MovieDetailsActivity, asset.id).observe(this@MovieDetailsActivity,
            {
                when (it.status) {
                    ApiStatus.SUCCESS -> {
                        fromCreate = false
                        val list = (it.data as RailCommonData?)?.assets
                        if(!list.isNullOrEmpty()){
                            playingEpisode = list[0]
                        }
                        if(isFirstTimeCall)
                            getSeriesDetails()
                    }
                    ApiStatus.ERROR -> {
                        fromCreate = false
                        // Without braces, the inner if/else is the whole body of this if. Focus
                        // changes only when the related list is closed.
                        if(supportFragmentManager.findFragmentByTag("Related Fragment")==null)
                            if(binding.btnWatchNow.isEnabled){
                                binding.btnWatchNow.requestFocus()
                            }else{
                                binding.btnMyList.requestFocus()
                            }
                        getSeriesDetails()
                    }
                    ApiStatus.LOADING -> {
                    }
                }
            })
    }

    /**
     * Shows the label for the current isAdded value first. When the asset is not in the list and
     * the user is logged out, it returns without asking the server. A success means the asset is
     * in the list, and its data carries the list entry id used for removal.
     */
    private fun checkWatchlistAdded() {
        if(isAdded){
            binding.btnMyList.text = ""+resources.getString(R.string.remove_from_my_list_button)
        }
        else {
            binding.btnMyList.text = ""+resources.getString(R.string.add_to_my_list_button)
            if(!SharedPrefHelper.getInstance().userLoggedIn){
                return
            }
        }


        railInjectionHelper.isAddedtoWatchlist(this@MovieDetailsActivity, asset).observe(this@MovieDetailsActivity,
            {
                when (it.status) {
                    ApiStatus.SUCCESS -> {
                        isAdded=true
                        if(it.data!=null)
                            watchListId =it.data as Long

                        val addToWatchlistDrawable = this@MovieDetailsActivity.resources.getDrawable(R.drawable.sooka_heart_logo)
                        binding.myListDrawable = addToWatchlistDrawable
                        binding.ivFavorite.clearColorFilter()
                        binding.myListDrawable = addToWatchlistDrawable
                        binding.btnMyList.text = ""+resources.getString(R.string.remove_from_my_list_button)
                    }
                    ApiStatus.ERROR -> {
                        isAdded=false
                        val addToWatchlistDrawable = this@MovieDetailsActivity.resources.getDrawable(R.drawable.ic_favourite)
                        binding.myListDrawable = addToWatchlistDrawable
                    }
                    ApiStatus.LOADING -> {
                    }
                }
            })
    }

    /**
     * Finds the entitlement for fileId and styles Watch Now to match. Each entry in the returned
     * list is handled in turn, so the last entry sets the final button style and isSubscribed.
     * Every call in this activity passes isResumed as false, so the focus requests inside are not
     * reached from here.
     */
    private fun checkProductPrice(asset: Asset, isResumed: Boolean) {
        if(AppCommonMethod.isLinear(asset)){
            // Inside the live window, a linear asset is priced by its media file. Outside it, the
            // asset is priced by its PackageID tag.
            fileId = if(isLiveEventPlayable())
                AppCommonMethod.getFileIdOfAssest(asset)!!
            else
                AppCommonMethod.getTagsFromAsset(asset, "PackageID")
        }else{
            fileId = AppCommonMethod.getFileIdOfAssest(asset)!!
        }
        railInjectionHelper.getProductPrice(this@MovieDetailsActivity,fileId).observe(this@MovieDetailsActivity,
            {
                when (it.status) {
                    ApiStatus.SUCCESS -> {
                        if(it.data!=null && !it.data.isEmpty()){
                            for (productPrice in it.data) {
                                when (productPrice.purchaseStatus) {
                                    PurchaseStatus.PPV_PURCHASED, PurchaseStatus.FREE, PurchaseStatus.SUBSCRIPTION_PURCHASED -> {
                                        binding.btnWatchNow.background = getDrawable(R.drawable.detail_screen_button_selector)
                                        binding.btnWatchNow.setTextColor(AppCompatResources.getColorStateList(this@MovieDetailsActivity, R.color.btn_text_color_selector))
                                        // Logged-in users get the bookmark from the server, and
                                        // that callback shows the details. Logged-out users get
                                        // the Resume label only if the local history table has
                                        // this asset.
                                        if (SharedPrefHelper.getInstance().userLoggedIn) {
                                            getBookmarkDetails(asset)
                                        } else {
                                            if(AccessDatabaseTables().getAssetHistoryInformationById(this@MovieDetailsActivity,asset.id) !=null)
                                                binding.btnWatchNow.text = getString(R.string.text_resume)
                                            showDetails()
                                        }
                                        if (isResumed) binding.btnWatchNow.requestFocus()

                                        isSubscribed = true
                                    }
                                    PurchaseStatus.FOR_PURCHASE_SUBSCRIPTION_ONLY -> {
                                        binding.btnWatchNow.background = getDrawable(R.drawable.detail_screen_vip_selector)
                                        binding.btnWatchNow.setTextColor(getColorStateList(R.color.text_color_selector_vip))
                                        binding.btnWatchNow.setCompoundDrawables(null, null, null, null)
                                        binding.btnWatchNow.text = getString(R.string.details_become_vip)
                                        isSubscribed = false
                                        if (isResumed)
                                            binding.btnWatchNow.requestFocus()
                                        showDetails()
                                    }
                                    PurchaseStatus.FOR_PURCHASE -> {
                                        binding.btnWatchNow.background = getDrawable(R.drawable.detail_screen_vip_selector)
                                        binding.btnWatchNow.setTextColor(getColor(R.color.text_color))
                                        binding.btnWatchNow.setCompoundDrawables(null, null, null, null)
                                        binding.btnWatchNow.text = getString(R.string.details_buy_now)
                                        isSubscribed = false
                                        if (isResumed)
                                            binding.btnWatchNow.requestFocus()
                                        showDetails()
                                    }
                                    else -> {
                                    }
                                }
                            }
                        } else{
                            // An empty price list is treated like an entitled asset, so no login
                            // redirect happens.
                            isSubscribed = true
                        }
                        binding.layoutDetails.visibility = View.VISIBLE
                        binding.progressBar.visibility = View.GONE
                    }
                    // On failure the details are still shown, and isSubscribed keeps its earlier
                    // value.
                    ApiStatus.ERROR -> {
                        showDetails()
                        binding.layoutDetails.visibility = View.VISIBLE
                        binding.progressBar.visibility = View.GONE
                    }
                    ApiStatus.LOADING -> {
                        binding.progressBar.visibility = View.VISIBLE
                    }
                }
            })

    }


    /**
     * Sets isGeoBlocked when any returned rule has type GEO. A non-empty list without a GEO rule
     * leaves the flag as it was. Only an empty list or an error clears it.
     */
    private fun checkUserAssetRules(asset: Asset) {
        railInjectionHelper.getAssetRule(this@MovieDetailsActivity, asset.id).observe(this@MovieDetailsActivity,
            {
                when (it.status) {
                    ApiStatus.SUCCESS -> {
                        if(it.data!=null && !it.data.isEmpty()){
                            for(userAssetRule in it.data){
                                if(userAssetRule.ruleType== RuleType.GEO){
                                    isGeoBlocked = true
                                }
                            }
                        }else{
                            isGeoBlocked = false
                        }
                        LogUtils.e("GEO_CHECK",isGeoBlocked.toString())
                    }
                    ApiStatus.ERROR -> {
                        LogUtils.e("GEO_CHECK","FAILURE "+it.message)
                        isGeoBlocked = false
                    }
                    ApiStatus.LOADING -> {
                        LogUtils.e("GEO_CHECK","LOADING")
                    }
                }
            })
    }

    /**
     * Loads the children of a box set one media type at a time. With three types: setup requests
     * index 0 and the counter becomes 1; the success stores that result, requests index 1 and
     * raises the counter to 2; the next success requests index 2 and raises it to 3; after that
     * the chain stops. An error stores nothing but still moves on to the next type.
     */
    private fun getBoxSetDetails(mediaType: String, pageIndex:Int) {
        railInjectionHelper.getParentRefData(this@MovieDetailsActivity, asset.externalId, mediaType, pageIndex).observe(this@MovieDetailsActivity,
            {
                when (it.status) {
                    ApiStatus.SUCCESS -> {
                        // The !! means a success with no data throws. The map key is the type
                        // string that was requested.
                        boxsetHashMap[mediaType] = (it.data)!!
                        if(boxsetCounter < boxsetDetailsMediaTypes.size){
                            getBoxSetDetails(boxsetDetailsMediaTypes[boxsetCounter], pageIndex)
                            boxsetCounter ++
                        }
                    }
                    ApiStatus.ERROR -> {
                        if(boxsetCounter < boxsetDetailsMediaTypes.size){
                            getBoxSetDetails(boxsetDetailsMediaTypes[boxsetCounter], pageIndex)
                            boxsetCounter ++
                        }
                    }
                    ApiStatus.LOADING -> {
                        LogUtils.e("getBoxSetDetails","LOADING")
                    }
                }
            })

        // Runs as soon as the request is subscribed, so it logs the map before this call's result
        // has been stored.
        LogUtils.e("BOX_SET_HASHMAP",Gson().toJson(boxsetHashMap))
    }

    /**
     * Loads the seasons of the series named by the SeriesID meta, which must be a StringValue. For
     * example, seasons numbered 0, 2 and 3 leave seasonAssets as [2, 3] and seasonNumber as "2",
     * so episodes are then loaded for season 2. With no numbered season, it falls back to seasons
     * looked up by title short name and then to episodes by external id. If both lookups fail, it
     * asks for season "-1".
     */
    private fun getSeriesDetails() {
        railInjectionHelper.getSeasons(this@MovieDetailsActivity, (asset.metas?.get("SeriesID") as StringValue).value).observe(this@MovieDetailsActivity,
            {
                when (it.status) {
                    ApiStatus.SUCCESS -> {
                        seasonCounter = -1
                        checkForSeasonNumber((it.data as RailCommonData?)?.assets!!)
                        if (seasonAssets.size>0){
                            seasonNumber = AppCommonMethod.getDoubleValueMeta(seasonAssets[0],"SeasonNumber").toString()
                        }
                        if (seasonNumber.isNotEmpty() && seasonNumber.toInt() != 0) {
                            isClosedSeries = true
                            getEpisodes(false, seasonNumber)
                        } else {
                            isClosedSeries = false
                            // Runs only when no numbered season exists, since checkForSeasonNumber
                            // drops season 0.
                            railInjectionHelper.getSeasonsWithTitleShortName(this@MovieDetailsActivity,asset.externalId).observe(this@MovieDetailsActivity, { response->
                                when (response.status) {
                                    ApiStatus.SUCCESS -> {
                                        seasonCounter = -1
                                        isClosedSeries = true
                                        seasonAssets = (response.data as RailCommonData?)?.assets!!
                                        // Season 0 of this list is taken as the season whose
                                        // episodes load first.
                                        val externalId = seasonAssets[0].externalId
                                        getEpisodesWithExternalId(externalId)
                                    }
                                    ApiStatus.ERROR -> {
                                        isClosedSeries = false
                                        getEpisodes(false,"-1")
                                    }
                                    ApiStatus.LOADING -> {
                                    }
                                }
                            })
                        }
                    }
                    ApiStatus.ERROR -> {
                        LogUtils.e("IS_SERIES","IN_ERROR_GET_SERIES_DETAIL")
                        isClosedSeries = false
                        // When the season list fails, episodes are still requested with season
                        // "-1", and isFirstTimeCall is passed as true.
                        getEpisodes(true,"-1")
                    }
                    ApiStatus.LOADING -> {
                        LogUtils.e("getBoxSetDetails","LOADING")
                    }
                }
            })
    }

    /**
     * Refills seasonAssets in place with the seasons whose SeasonNumber meta is not 0, keeping
     * server order. An empty input leaves the list empty.
     */
    private fun checkForSeasonNumber(
        assets: java.util.ArrayList<Asset>
    ) {
        seasonAssets.clear()
        assets.forEachIndexed { _, element ->
            if (AppCommonMethod.getDoubleValueMeta(element,"SeasonNumber").toInt() != 0)
                seasonAssets.add(element)
        }
    }

    /**
     * Loads page 1 of the episodes for the given season in sortType order. playingEpisode keeps
     * any value from getNextEpisode, and only falls back to the first episode when unset. The
     * chosen episode is then geo-checked and priced, and that price check reveals the details. The
     * isFirstTimeCall argument is not read inside this method.
     */
    private fun getEpisodes(isFirstTimeCall: Boolean, seasonNumber:String) {
        railInjectionHelper.getEpisodes(this@MovieDetailsActivity, (asset.metas["SeriesID"] as StringValue).value,seasonNumber,1,sortType).observe(this@MovieDetailsActivity,
            { response ->
                when (response.status) {
                    ApiStatus.SUCCESS -> {
                        LogUtils.e("IS_SERIES","IN_SUCCESS_GET_EPISODES")
                        val list = (response.data as RailCommonData?)?.assets!!
                        totalCount = (response.data as RailCommonData).totalCount
                        if (!this@MovieDetailsActivity::playingEpisode.isInitialized) {
                            playingEpisode = list[0]
                        }
                        episodesList = (response.data as RailCommonData).assets
                        checkUserAssetRules(playingEpisode)
                        checkProductPrice(playingEpisode, false)
                    }
                    // Without episodes, Watch Now and Shows are hidden. Focus goes to My List only
                    // when no related or trailer list is open.
                    ApiStatus.ERROR -> {
                        LogUtils.e("IS_SERIES","inError")
                        binding.btnWatchNow.visibility =View.GONE
                        if(supportFragmentManager.findFragmentByTag("Related Fragment")==null && supportFragmentManager.findFragmentByTag("TRAILER_FRAGMENT")==null)
                            binding.btnMyList.requestFocus()
                        binding.btnShows.visibility = View.GONE
                        showDetails()
                    }
                    ApiStatus.LOADING -> {
                        LogUtils.e("getEpisodes","LOADING")
                    }
                }
            })
    }

    /**
     * Loads page 1 of episodes by the season's external id. When this is reached from
     * getSeriesDetails, seasonNumber is still unset from that call, because a numbered season
     * would have taken the other branch.
     */
    private fun getEpisodesWithExternalId(externalId: String) {
        railInjectionHelper.getEpisodesExternalId(this@MovieDetailsActivity,externalId,seasonNumber, 1,sortType).observe(this@MovieDetailsActivity,
            { response ->
                when (response.status) {
                    ApiStatus.SUCCESS -> {
                        val list = (response.data as RailCommonData?)?.assets!!
                        // From here on, episodes are ordered by title sort name. That order is
                        // passed to the season fragment, the player and the login screen.
                        sortType = ApiConstants.TITLE_SORT_NAME
                        totalCount = (response.data as RailCommonData).totalCount
                        if (!this@MovieDetailsActivity::playingEpisode.isInitialized) {
                            playingEpisode = list[0]
                        }
                        isClosedSeries = true
                        episodesList = (response.data as RailCommonData).assets
                        checkUserAssetRules(playingEpisode)
                        checkProductPrice(playingEpisode, false)
                    }
                    ApiStatus.ERROR -> {
                        LogUtils.e("IS_SERIES","IN_ERROR_GET_EPISODES")
                        binding.btnWatchNow.visibility =View.GONE
                        binding.btnShows.visibility = View.GONE
                        isClosedSeries =false
                        showDetails()
                    }
                    ApiStatus.LOADING -> {
                        LogUtils.e("getEpisodesWithExternalId","LOADING")
                    }
                }
            })
    }


    /**
     * Takes a View so it matches a click-handler signature. It closes any related or trailer list
     * and stacks MoreInfoFragment over the details area with a back-stack entry, so Back removes
     * it. lastSelected lets onBackPressed return focus to More Info.
     */
    fun openMoreInfo(view: View) {
        lastSelected = binding.btnMoreInfo.id
        removeRelatedOrTrailerFragment()
        binding.btnRelated.isChecked=false
        val bundle = Bundle()
        bundle.putParcelable("bundle_asset", asset)
        val fragment =  MoreInfoFragment()
        fragment.arguments = bundle
        supportFragmentManager.beginTransaction().add(binding.layoutDetails.id,fragment,"MoreFragment").addToBackStack(null).commit()
    }

    override fun inflateBindingLayout(inflater: LayoutInflater): ActivityMovieDetailsBinding {
        return ActivityMovieDetailsBinding.inflate(inflater)
    }

    /**
     * The !! throws if the view is null. My List does nothing for logged-out users, which matches
     * the button being disabled in that state.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.btn_related -> {
                relatedButtonClicked()
            }
            R.id.btn_shows -> {
                // The related or trailer list is removed before the seasons overlay is stacked on
                // the details area.
                removeRelatedOrTrailerFragment()
                showsButtonClicked()
            }
            R.id.btn_trailer -> {
                trailersAndMoreClicked()
            }
            R.id.btn_my_list -> {
                if (SharedPrefHelper.getInstance().userLoggedIn) {
                    removeRelatedOrTrailerFragment()
                    myListButtonClicked()
                }
            }
            R.id.btn_watch_now -> {
                playAsset()
            }

            R.id.btn_remind_me -> {
                onReminderButtonClicked()
            }

        }
    }

    /**
     * Toggles the reminder according to the stored reminder flag for this asset id. ReminderUtils
     * then calls reminderAdded or reminderCancel to update the button. Outside the coming-soon
     * state, or if anything throws, the user only sees a toast.
     */
    private fun onReminderButtonClicked() {
        try {
            val reminderSet = SharedPrefHelper.getInstance().getReminderId(asset.id.toString())
            if (isComingSoon){
                if(reminderSet){
                    ReminderUtils.cancelAlarm(this, asset)
                    FirebaseEventManager.setUnsetReminder(asset, asset.name, false, true)
                }else {
                    ReminderUtils.setReminder(asset, this, false)
                    FirebaseEventManager.setUnsetReminder(asset, asset.name, true, true)
                }
            }else{
                Toast.makeText(this, "Reminder cannot set", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Toast.makeText(this, "Reminder cannot set", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Channel keys are consumed on this screen
        when(keyCode){
            KeyEvent.KEYCODE_CHANNEL_UP, KeyEvent.KEYCODE_CHANNEL_DOWN -> return true
        }
        // Only key-down events reach the focus handling. Channel keys have already been consumed
        // above.
        if (event!=null && event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
            // Applies only while the related or trailer toggle is checked and its fragment exists.
            // In a right-to-left layout, Right points back toward the buttons, so focus returns to
            // the checked button. Otherwise focus moves into the list's first child after a 10 ms
            // post, by which time the fragment's view is attached.
            KeyEvent.KEYCODE_DPAD_RIGHT ->{
                if (binding.btnRelated.isChecked || binding.btnTrailer.isChecked) {
                    if (supportFragmentManager.findFragmentByTag("Related Fragment") != null || supportFragmentManager.findFragmentByTag("TRAILER_FRAGMENT") != null) {
                        if (SharedPrefHelper.getInstance().getRTLLayoutDirection()) {
                            if (binding.btnRelated.isChecked) {
                                if (supportFragmentManager.findFragmentByTag("Related Fragment") != null)
                                    binding.btnRelated.requestFocus()
                            } else if (binding.btnTrailer.isChecked) {
                                if (supportFragmentManager.findFragmentByTag("TRAILER_FRAGMENT") != null)
                                    binding.btnTrailer.requestFocus()
                            }
                        } else {
                            Handler().postDelayed({ -> binding.frameRelatedContent[0].requestFocus() }, 10)
                        }
                    }
                }
            }
            // Left always returns focus from the open list to the toggle that opened it.
            KeyEvent.KEYCODE_DPAD_LEFT ->{
                if (binding.btnRelated.isChecked) {
                    if (supportFragmentManager.findFragmentByTag("Related Fragment") != null)
                        binding.btnRelated.requestFocus()
                } else if (binding.btnTrailer.isChecked) {
                    if (supportFragmentManager.findFragmentByTag("TRAILER_FRAGMENT") != null)
                        binding.btnTrailer.requestFocus()
                }
            }
            }

            // Every key-down is also passed to any open season or box-set overlay, whichever of
            // the two has been created.
            seasonFragment?.onKeyDown(keyCode)
            boxSetFragment?.onKeyDown(keyCode)

        }
        return super.onKeyDown(keyCode, event)

    }

    /**
     * First returns focus to the button whose overlay is closing. If the no-internet overlay is
     * showing, Back is swallowed. Otherwise Back dismisses a visible snackbar first, then an
     * attached error fragment, and only after that falls through to the default back handling.
     */
    override fun onBackPressed() {
        when(lastSelected){
            binding.btnMoreInfo.id -> {
                binding.btnMoreInfo.requestFocus()
            }
            binding.btnShows.id ->{
                binding.btnShows.requestFocus()
            }
        }
        lastSelected = 0
        val noInternetFragment =  supportFragmentManager.findFragmentByTag("NoInternetFragment") as? NoInternetFragment
        if (noInternetFragment == null || !noInternetFragment.isAdded || !noInternetFragment.isVisible) {
            val snackBarFragment = supportFragmentManager.findFragmentByTag("snackbarFragment")
            if (snackBarFragment != null && snackBarFragment.isAdded && snackBarFragment.isVisible)
                supportFragmentManager.beginTransaction().remove(snackBarFragment).commit()
            else if (supportFragmentManager.findFragmentByTag("ERROR_FRAGMENT") != null && supportFragmentManager.findFragmentByTag("ERROR_FRAGMENT")!!.isAdded)
                supportFragmentManager.beginTransaction().remove(supportFragmentManager.findFragmentByTag("ERROR_FRAGMENT")!!).commit()
            else
                super.onBackPressed()
        }
    }

    /**
     * Adds or removes the asset depending on isAdded. While a request is loading, the button is
     * made unclickable, so a second press cannot send a duplicate request; both the success and
     * error paths make it clickable again. While offline it records code 5.
     */
    fun myListButtonClicked() {
            if (NetworkConnectivity.isOnline(this@MovieDetailsActivity)) {
                if(isNoInternetFragmentAdded())
                    removeNoInternetFragment()

                if(isAdded){
                    railInjectionHelper.removefromWatchList(this@MovieDetailsActivity,watchListId).observe(this@MovieDetailsActivity,
                        {
                            when (it.status) {
                                ApiStatus.SUCCESS -> {
                                    // The message is built from the asset name before the list
                                    // state is flipped.
                                    val snackBarMessage =this@MovieDetailsActivity.resources.getString(R.string.removed_from_mylist,asset.name.toString())
                                    isAdded=false
                                    binding.btnMyList.isClickable=true
                                    val addToWatchlistDrawable = this@MovieDetailsActivity.resources.getDrawable(R.drawable.ic_mylist_unselected)
                                    binding.myListDrawable = addToWatchlistDrawable

                                    AppCommonMethod.launchSnackBar("snackbar_nobutton", this@MovieDetailsActivity, snackBarMessage, "Watch Now", "Dismiss", false, true)
                                    FirebaseEventManager.addRemoveMylistEvent(asset, true)
                                    // Clearing and then requesting focus again makes the button
                                    // redraw in its focused state under the new label and icon.
                                    binding.btnMyList.clearFocus()
                                    binding.btnMyList.requestFocus()
                                    binding.btnMyList.text = ""+resources.getString(R.string.add_to_my_list_button)
                                }
                                ApiStatus.ERROR -> {
                                    binding.btnMyList.isClickable=true
                                }
                                ApiStatus.LOADING -> {
                                    binding.btnMyList.isClickable=false
                                }
                            }
                        })
                }else{

                        railInjectionHelper.addtoWatchlist(this@MovieDetailsActivity, asset).observe(this@MovieDetailsActivity,
                            {
                                when (it.status) {
                                    ApiStatus.SUCCESS -> {
                                        val snackBarMessage = this@MovieDetailsActivity.resources.getString(R.string.added_to_mylist,asset.name.toString())
                                        isAdded=true
                                        binding.btnMyList.isClickable=true
                                        // The id of the new entry must be stored, because a later
                                        // removal deletes by this id. The !! throws if the add
                                        // returns no list.
                                        watchListId =(it.data as PersonalList?)?.id!!
                                        val addToWatchlistDrawable = this@MovieDetailsActivity.resources.getDrawable(R.drawable.sooka_heart_logo)
                                        binding.myListDrawable = addToWatchlistDrawable
                                        binding.ivFavorite.clearColorFilter()
                                        AppCommonMethod.launchSnackBar("snackbar_nobutton", this@MovieDetailsActivity, snackBarMessage, "Watch Now", "Dismiss", false, true)
                                        binding.btnMyList.clearFocus()
                                        binding.btnMyList.requestFocus()
                                        FirebaseEventManager.addRemoveMylistEvent(asset, false)
                                        binding.btnMyList.text = ""+resources.getString(R.string.remove_from_my_list_button)
                                    }
                                    ApiStatus.ERROR -> {
                                        binding.btnMyList.isClickable = true
                                    }
                                    ApiStatus.LOADING -> {
                                        binding.btnMyList.isClickable = false
                                    }
                                }
                            })
                    }


            } else {
                lastActionPerformed = 5
                showNoInternetFragment()
            }


    }

    /**
     * Fetches trailers by external id, using an empty id when the asset has none. An empty result
     * or an error hides the trailer button. Otherwise the trailers are kept in trailerList for
     * trailersAndMoreClicked. The list is cleared first, so a setup rerun from Try Again does not
     * add the same trailers twice.
     */
    private fun haveTrailerOrnNot() {
        var externalID = ""
        if(asset.externalId!=null)
            externalID = asset.externalId
        trailerList.clear()
        railInjectionHelper.getTrailer(externalID).observe(this@MovieDetailsActivity,
            {
                when (it.status) {
                    ApiStatus.SUCCESS -> {
                        if(it.data!=null && it.data.assets!=null){
                            if(it.data.assets.isEmpty())
                                binding.btnTrailer.visibility =View.GONE
                            else
                                trailerList.addAll(it.data.assets)
                        }
                    }
                    ApiStatus.ERROR -> {
                        binding.btnTrailer.visibility =View.GONE
                        LogUtils.e("TRAILER_API", it.message.toString())
                    }
                    ApiStatus.LOADING -> {
                        LogUtils.e("haveTrailerOrnNot","LOADING")
                    }
                }
            })
    }

    /**
     * Opens the related-assets list next to the buttons. The fragment is created only when none
     * tagged "Related Fragment" exists, so pressing the button again keeps the open list. While
     * offline it records code 4. A failed load only makes the button clickable again.
     */
    private fun relatedButtonClicked() {
        lastSelected = binding.btnRelated.id

        if (NetworkConnectivity.isOnline(this@MovieDetailsActivity)) {
            if(isNoInternetFragmentAdded())
                removeNoInternetFragment()

            binding.btnRelated.isChecked = true
            binding.btnTrailer.isChecked = false
            railInjectionHelper.getRelatedMedia(asset.id.toString(),asset.type.toString()).observe(this@MovieDetailsActivity,
                {
                    when (it.status) {
                        ApiStatus.SUCCESS -> {
                            if(supportFragmentManager.findFragmentByTag("Related Fragment")==null) {
                                binding.frameRelatedContent.visibility = View.VISIBLE
                                fragment = RelatedAssetsVerticalFragment()
                                val args = Bundle()
                                // The !! throws when a success carries no asset list.
                                args.putParcelableArrayList("bundle_asset", (it.data as RailCommonData?)?.assets!!)

                                args.putString("contentTitle", asset.name)
                                fragment.arguments = args
                                val fragmentTransaction = supportFragmentManager.beginTransaction()
                                fragmentTransaction.replace(R.id.frame_related_content, fragment, "Related Fragment").commit()
                                // The 10 ms post lets the replace transaction attach the
                                // fragment's view before focus moves into it.
                                Handler().postDelayed({ -> binding.frameRelatedContent[0].requestFocus() }, 10)
                            }
                        }
                        ApiStatus.ERROR -> {
                            binding.btnRelated.isClickable = true
                        }
                        ApiStatus.LOADING -> {
                        }
                    }
                })
        } else {
            lastActionPerformed = 4
            showNoInternetFragment()
        }
    }



    /**
     * Always replaces the right-hand pane with the stored trailers. The "clickedCheckBox" argument
     * tells the fragment it is showing trailers. It is built from trailerList as it stands, so
     * trailers that have not yet arrived are not shown. Focus moves after 100 ms. While offline it
     * records code 3.
     */
    private fun trailersAndMoreClicked() {
        lastSelected = binding.btnTrailer.id
            if (NetworkConnectivity.isOnline(this@MovieDetailsActivity)) {
                if(isNoInternetFragmentAdded())
                    removeNoInternetFragment()

                binding.btnRelated.isChecked = false
                binding.frameRelatedContent.visibility = View.VISIBLE
                fragment = RelatedAssetsVerticalFragment()
                val args = Bundle()
                args.putParcelableArrayList("bundle_asset", trailerList)

                args.putString("contentTitle", asset.name)
                args.putString("clickedCheckBox","trailerAndMore")
                fragment.arguments = args
                val fragmentTransaction = supportFragmentManager.beginTransaction()
                fragmentTransaction.replace(R.id.frame_related_content, fragment, "TRAILER_FRAGMENT").commit()
                Handler().postDelayed({ -> binding.frameRelatedContent[0].requestFocus() }, 100)

            } else {
                lastActionPerformed = 3
                showNoInternetFragment()
            }
    }

    /**
     * A collection opens BoxSetFragment with the collected box-set map. Any other type opens
     * SeasonAndEpisodesFragment with the season, episode and count state filled by the series
     * loads. Both fragments are stacked with a back-stack entry, and the kept reference receives
     * key events from onKeyDown. While offline it records code 7.
     */
    private fun showsButtonClicked() {
        lastSelected = binding.btnShows.id

        if (NetworkConnectivity.isOnline(this@MovieDetailsActivity)) {
            if(isNoInternetFragmentAdded())
                removeNoInternetFragment()

            binding.btnTrailer.isChecked = false
            val dmsResponse = SharedPrefHelper.getInstance().dmsResponse
            if(asset.type == dmsResponse?.params?.mediaTypes?.collection?.toInt()) {
                binding.btnRelated.isChecked = false
                boxSetFragment = BoxSetFragment()
                val args = Bundle()
                args.putParcelable("bundle_asset", asset)
                args.putSerializable("bundle_boxset_hash_map", boxsetHashMap)
                boxSetFragment!!.arguments = args
                supportFragmentManager.beginTransaction().add(R.id.layout_details, boxSetFragment!!, "SEASONS_FRAGMENTS").addToBackStack(null).commit()
            }else {
                binding.btnRelated.isChecked = false

                seasonFragment = SeasonAndEpisodesFragment()
                val args = Bundle()
                args.putParcelable("bundle_asset", asset)
                args.putBoolean("is_closed_series", isClosedSeries)
                args.putInt("bundle_total_size", totalCount)
                args.putParcelableArrayList("seasons_list", seasonAssets)
                args.putParcelableArrayList("bundle_episodes_list", episodesList)
                seasonFragment!!.arguments = args
                supportFragmentManager.beginTransaction().add(R.id.layout_details, seasonFragment!!, "SEASONS_FRAGMENTS").addToBackStack(null).commit()
            }
        } else {
            lastActionPerformed = 7
            showNoInternetFragment()
        }

        // This event is logged whether or not the device was online.
        FirebaseEventManager.showsBtnClickEvent(asset, asset.name)
    }

    /**
     * Plays the asset only when online. A geo block shows the error fragment instead. An asset
     * without entitlement, for a logged-out user, opens the login screen with the same data the
     * player call would use. A series plays playingEpisode with its external id and sort order. A
     * linear asset plays with the live flag set. Anything else plays the asset itself. While
     * offline it records code 14.
     */
    fun playAsset(){
        if(NetworkConnectivity.isOnline(this@MovieDetailsActivity)) {
            if(isGeoBlocked){
                val fragment = CommonErrorFragment()
                val args = Bundle()
                args.putString("title", getString(R.string.error_title_geo_blocked))
                args.putString("description", getString(R.string.error_geo_blocked))
                args.putString("positveText", "OK")
                args.putString("negativeText", "")
                args.putBoolean("isOkCancel", false)
                fragment.arguments = args

                addFragment(fragment, binding.layoutDetails.id, true, "ERROR_FRAGMENT", true)
            }else{
                if (!isSubscribed && !SharedPrefHelper.getInstance().userLoggedIn){
                    val intent = Intent(this@MovieDetailsActivity,MobileNumberActivity::class.java)
                    intent.putExtra("bundle_asset",asset)
                    if(asset.type.toString() == SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.series){
                        intent.putExtra("playingEpisode",playingEpisode)
                        intent.putExtra("sortType",sortType)
                    }else{
                        intent.putExtra("playingEpisode",asset)
                        intent.putExtra("sortType","")
                    }
                    intent.putExtra("assetPosition",assetPosition)
                    intent.putExtra("isClosedSeries",isClosedSeries)
                    intent.putExtra("assetExternalId",asset.externalId)
                    intent.putExtra("isEpisodeWithoutParent",isEpisodeWithoutParent)
                    startActivity(intent)
                    return
                }

                if(asset.type.toString() == SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.series){
                    AppCommonMethod.playAsset(this, playingEpisode,null, assetPosition, isClosedSeries,false,asset.externalId,sortType,null,isEpisodeWithoutParent)
                }else if(asset.type.toString() == SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.linear){
                    AppCommonMethod.playAsset(this, asset,null, assetPosition, isClosedSeries,true,"","",null,isEpisodeWithoutParent)
                }
                else{
                    AppCommonMethod.playAsset(this, asset,null, assetPosition, isClosedSeries,false,"","",null,isEpisodeWithoutParent)
                }
                FirebaseEventManager.watchNowResumeClickEvent(asset, isResume)
            }
        }else{
            lastActionPerformed = 14
            showNoInternetFragment()
        }


    }

    /**
     * The geo error is shown as an OK-only dialog, so there is no negative action to handle.
     */
    override fun onNegativeClicked() {

    }

    /**
     * Back closes the error fragment when no snackbar is visible. The check after it removes the
     * error fragment if it is still attached and visible, for example when Back closed a snackbar
     * instead.
     */
    override fun onPositiveClicked() {
        this.onBackPressed()
        if (supportFragmentManager.findFragmentByTag("ERROR_FRAGMENT") != null && supportFragmentManager.findFragmentByTag("ERROR_FRAGMENT")!!.isAdded && supportFragmentManager.findFragmentByTag("ERROR_FRAGMENT")!!.isVisible)
            supportFragmentManager.beginTransaction().remove(supportFragmentManager.findFragmentByTag("ERROR_FRAGMENT")!!).commit()
    }

    /**
     * Tints the heart icon only while the asset is not in the list: darker when My List has focus,
     * normal text color when it does not. An added asset keeps its untinted icon.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!isAdded) {
            if (hasFocus)
                binding.ivFavorite.setColorFilter(this.resources.getColor(R.color.text_dark_color), PorterDuff.Mode.MULTIPLY)
            else
                binding.ivFavorite.setColorFilter(this.resources.getColor(R.color.text_color), PorterDuff.Mode.MULTIPLY)
        }
    }

    fun showNoInternetFragment() {
        // Attaches the overlay to the window content root, so it covers the whole screen, under
        // the tag that the lookups below use.
        addFragment(NoInternetFragment(), android.R.id.content, false, "NoInternetFragment")
    }

    /**
     * Checks only that the overlay is attached. Removal below also requires it to be visible.
     */
    private fun isNoInternetFragmentAdded():Boolean{
        return supportFragmentManager.findFragmentByTag("NoInternetFragment") != null && supportFragmentManager.findFragmentByTag("NoInternetFragment")!!.isAdded
    }

    private fun removeNoInternetFragment(){
        if (supportFragmentManager.findFragmentByTag("NoInternetFragment") != null && supportFragmentManager.findFragmentByTag("NoInternetFragment")!!.isAdded && supportFragmentManager.findFragmentByTag("NoInternetFragment")!!.isVisible)
            supportFragmentManager.beginTransaction().remove(supportFragmentManager.findFragmentByTag("NoInternetFragment")!!).commit()
    }

    /**
     * Does nothing while still offline. Otherwise it removes the overlay and reruns the action
     * matching lastActionPerformed. An unknown code, including the initial 0, behaves like Back.
     */
    override fun onTryAgainClicked() {
        if (NetworkConnectivity.isOnline(this)) {
            if(isNoInternetFragmentAdded())
                removeNoInternetFragment()

            when (lastActionPerformed) {
                6 -> setUpActivity()
                5 -> {myListButtonClicked()
                    binding.btnMyList.requestFocus()
                    binding.btnMyList.isSelected
                }
                4 -> {relatedButtonClicked()
                    binding.btnRelated.requestFocus()
                    binding.btnRelated.isChecked
                }
                3 -> {trailersAndMoreClicked()
                    binding.btnTrailer.isChecked
                    binding.btnTrailer.requestFocus()
                }
                7 -> {
                    showsButtonClicked()
                    binding.btnShows.isSelected
                    binding.btnShows.requestFocus()
                }
                14 -> {
                    playAsset()
                }
                else ->  onBackPressed()
            }
        }
    }

    /**
     * EpisodesVerticalFragment may call this from a worker thread, and views must be changed on
     * the main thread, so the work is posted there with runOnUiThread.
     */
    override fun showProgressBar() {
        runOnUiThread {
            binding.progressBar.visibility = View.VISIBLE
        }
    }

    override fun removeProgressBar() {
        runOnUiThread {
            binding.progressBar.visibility = View.GONE
        }
    }

    /**
     * Removes the related and trailer lists only when they are both attached and visible, so a
     * hidden or detached fragment is left alone.
     */
    fun removeRelatedOrTrailerFragment(){
        val relatedFragment = supportFragmentManager.findFragmentByTag("Related Fragment")
        val trailerFragment = supportFragmentManager.findFragmentByTag("TRAILER_FRAGMENT")
        if(relatedFragment!=null && relatedFragment.isVisible && relatedFragment.isAdded){
            supportFragmentManager.beginTransaction().remove(relatedFragment).commit()
        }

        if(trailerFragment!=null && trailerFragment.isAdded && trailerFragment.isVisible){
            supportFragmentManager.beginTransaction().remove(trailerFragment).commit()
        }
    }

    /**
     * Called by ReminderUtils after a reminder is set. It switches the button to the filled bell
     * and the "set" label.
     */
    override fun reminderAdded() {
        binding.btnRemindMe.text = getString(R.string.details_remind_set)
        binding.btnRemindMe.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_bell_filled_icon), null, null, null)
    }

    /**
     * Called by ReminderUtils after a reminder is cancelled. It restores the outline bell and the
     * "remind me" label.
     */
    override fun reminderCancel() {
        binding.btnRemindMe.text = getString(R.string.details_remind_me)
        binding.btnRemindMe.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_bell__white_outline), null, null, null)
    }
}
