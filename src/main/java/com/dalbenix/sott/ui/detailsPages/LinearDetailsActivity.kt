/*
 * Shows a details screen for a channel or a single programme, with a programme guide that can be
 * browsed day by day. setActivityData reads the asset from the intent. It then starts a price
 * lookup and an asset-rule lookup, whose results are kept in isSubscribed and isGeoBlocked, and
 * requests day 0 of the guide. Each guide response is cached in epgList and passed to setEpgData,
 * which fills the header from the first two entries and then creates or refreshes an
 * EpgVerticalGridFragment. Clicking a current guide entry plays it, and clicking a future one
 * toggles a reminder, unless the two flags route the click to an error overlay. While offline,
 * lastActionPerformed records which step onTryAgainClicked should repeat.
 */
package com.dalbenix.sott.ui.detailsPages

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProviders
import com.google.gson.Gson
import com.kaltura.client.enums.PurchaseStatus
import com.kaltura.client.enums.RuleType
import com.kaltura.client.types.Asset
import com.kaltura.client.types.MediaAsset
import com.kaltura.client.types.MediaImage
import com.kaltura.client.types.ProgramAsset
import com.dalbenix.sott.R
import com.dalbenix.sott.base.TvBaseBindingActivity
import com.dalbenix.sott.callbacks.DataUpdateCallBack
import com.dalbenix.sott.callbacks.EPGCalendarCallback
import com.dalbenix.sott.callbacks.OnTabBaseFragmentListener
import com.dalbenix.sott.databinding.ActivityLinearDetailsBinding
import com.dalbenix.sott.fcm.FirebaseEventManager
import com.dalbenix.sott.networking.DataViewModel
import com.dalbenix.sott.networking.RailCommonData
import com.dalbenix.sott.ui.common.CommonErrorFragment
import com.dalbenix.sott.ui.common.NoInternetFragment
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.NetworkConnectivity
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.enums.ApiStatus
import com.dalbenix.sott.utils.reminder.ReminderUtils

/**
 * Implements callbacks for the guide grid, the calendar, the error and no-internet overlays, and
 * reminders. Several of these callbacks are left with empty bodies.
 */
class LinearDetailsActivity : TvBaseBindingActivity<ActivityLinearDetailsBinding>(), OnTabBaseFragmentListener,
    EPGCalendarCallback, DataUpdateCallBack, EpgVerticalGridFragment.LiveEventClickListener,
    CommonErrorFragment.OnErrorFragmentListener, NoInternetFragment.OnFragmentInteractionListener,
    View.OnClickListener, ReminderUtils.ReminderListener {

    /**
     * Guide grid shown in frame_epg. It stays null until the first guide response reaches
     * setEpgData, and later day changes reuse it.
     */
    private var fragment: EpgVerticalGridFragment? = null
    /**
     * True when the intent asset's type equals the linear media type in the stored DMS params. It
     * decides whether asset or linearAsset supplies the channel name sent to analytics.
     */
    private var isLinear = false
    /**
     * Set by checkProductPrice. While false, clicks on current or future entries open the error
     * overlay, as long as the grid is added.
     */
    private var isSubscribed = false
    /**
     * Set to true by any returned rule of type GEO. It is cleared when the rule list is empty or
     * the lookup fails.
     */
    private var isGeoBlocked = false
    /**
     * Marks that the error overlay was opened from the VIP button, so onBackPressed puts focus
     * back on that button instead of the grid.
     */
    private var fromVipButton = false
    /**
     * Retry code read by onTryAgainClicked: 1 reruns setActivityData, 2 reopens the calendar and
     * 13 replays the last guide click.
     */
    private var lastActionPerformed = 0
    /**
     * Icon of the last clicked guide row. It is lateinit, so eventClicked needs an earlier click
     * that passed a non-null icon.
     */
    private lateinit var eventClickEpgIcon: ImageView
    /**
     * Icon whose bell image reminderAdded and reminderCancel swap. It stays null until a guide row
     * has been clicked.
     */
    private var notificationIcon: ImageView? = null
    private var eventClickPosition = 0
    /**
     * Read once when the activity is constructed and used only by onDataSelected. Other methods
     * read SharedPrefHelper again each time.
     */
    private val dmsResponseModel = SharedPrefHelper.getInstance().dmsResponse
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>

    override fun inflateBindingLayout(inflater: LayoutInflater): ActivityLinearDetailsBinding {
        return ActivityLinearDetailsBinding.inflate(inflater)
    }

    /**
     * Only the calendar label is registered with this listener, in setActivityData.
     */
    override fun onClick(view: View?) {
        if (view!!.id == R.id.layout_calendar) {
            openCalendar()
        }
    }

    /**
     * Created in setActivityData. It must exist before checkProductPrice, checkUserAssetRules or
     * getDayWiseEpg run, because each of them observes one of its calls.
     */
    private lateinit var railInjectionHelper: DataViewModel
    /**
     * Day offset currently shown, used both as the key into epgList and as the index into
     * AppCommonMethod.getEpgDates. 0 is the first date.
     */
    private var dayNumber = 0
    /**
     * Asset taken from the "bundle_asset" extra. It may be a channel or a programme.
     */
    private lateinit var asset: Asset
    /**
     * Set only when the intent carries "linear_asset". The programme-type paths read it, so they
     * rely on that extra being present.
     */
    private lateinit var linearAsset: Asset
    /**
     * Guide entries cached per day offset. Each successful fetch overwrites that day's list, and
     * eventClicked reads rows from it by dayNumber and position.
     */
    private val epgList: java.util.HashMap<Int, List<Asset>> = HashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActivityData()
    }

    override fun showNoDataFoundView(show: Boolean, msg: String) {}

    /**
     * Loads the whole screen, and onTryAgainClicked calls it again for retry code 1. The view
     * model is created before any lookup. A channel checks price and rules against itself, while a
     * programme checks them against linearAsset. Day 0 of the guide is then fetched with
     * updateData false, so a new grid fragment is built. When offline, only the no-internet
     * overlay is shown and asset stays unset.
     */
    fun setActivityData() {
        if (NetworkConnectivity.isOnline(this)) {
            if (isNoInternetFragmentAdded()) {
                removeNoInternetFragment()
            }
            AppCommonMethod.setProgressBar(binding.progressBar)
            binding.progressBar.visibility = View.VISIBLE
            //set the viewmodel class object instance
            railInjectionHelper =
                ViewModelProviders.of(this).get(DataViewModel::class.java)

            //here we get the data of selected asset
            asset = intent.getParcelableExtra("bundle_asset")!!
            if (intent.hasExtra("linear_asset")) {
                linearAsset = intent.getParcelableExtra("linear_asset")!!
            }
            // Writes the asset name back into this activity's own intent under
            // "linear_asset_name".
            intent.putExtra("linear_asset_name", asset.name)
            //Bind Asset Data To View
            binding.asset = asset
            ReminderUtils.setReminderListener(this@LinearDetailsActivity)
            // The type is compared with DMS param values converted by toInt. If those params are
            // missing, neither branch runs: isLinear stays false and both the price and rule
            // lookups are skipped.
            if (asset.type == (SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.linear?.toInt())) {
                // Check for linear or program
                isLinear = true
                checkProductPrice(asset)
                checkUserAssetRules(asset)
            } else if (asset.type == (SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.program?.toInt())) {
                isLinear = false
                checkProductPrice(linearAsset)
                checkUserAssetRules(linearAsset)
            }
            getDayWiseEpg(asset, dayNumber, false)
            // The calendar label starts at date index 0, matching the dayNumber of 0 used in the
            // fetch above.
            binding.layoutCalendar.text = AppCommonMethod.getEpgDates()[0]
            binding.layoutCalendar.setOnClickListener(this)
        } else {
            // Code 1 makes the Try Again button rerun this whole method.
            lastActionPerformed = 1
            showNoInternetFragment()
        }
        // asset is never set on the offline path, so this check keeps the screen-name event from
        // reading it.
        if (::asset.isInitialized) {
            FirebaseEventManager.trackScreenName(asset.name)
        }
    }

    /**
     * Observes the asset-rule lookup for the given id and keeps only one result from it, the
     * geo-block flag. Loading just logs.
     */
    private fun checkUserAssetRules(asset: Asset) {
        railInjectionHelper.getAssetRule(this, asset.id).observe(this) {
            when (it.status) {
                ApiStatus.LOADING -> {
                    LogUtils.e("GEO_CHECK","LOADING")
                }
                ApiStatus.SUCCESS -> {
                    if (!it.data.isNullOrEmpty()) {
                        // The loop goes through every rule without stopping. One GEO rule is
                        // enough, and other rule types are ignored.
                        for (rule in it.data) {
                            if (rule.ruleType == RuleType.GEO) {
                                isGeoBlocked = true
                            }
                        }
                    } else {
                        isGeoBlocked = false
                    }
                    LogUtils.e("GEO_CHECK",isGeoBlocked.toString())
                }
                ApiStatus.ERROR -> {
                    LogUtils.e("GEO_CHECK","FAILURE ${it.message.toString()}")
                    // A failed rule lookup clears the flag, so the screen then behaves as if the
                    // asset were not geo-blocked.
                    isGeoBlocked = false
                }
            }
        }
    }

    /**
     * Fetches one day of guide entries for the channel. Day 0 uses "0" as its start bound, and
     * later days take their start from getNextDateTimeStamp; the end bound always comes from
     * getNextDateTimeStamp. The channel key is externalIds for a MediaAsset and epgChannelId for a
     * ProgramAsset.
     */
    private fun getDayWiseEpg(asset: Asset, dayNumber: Int, updateData: Boolean) {
        val startTimeStamp = when {
            dayNumber > 0 -> {
                AppCommonMethod.getNextDateTimeStamp(1, dayNumber)
            }
            else -> {
                "0"
            }
        }
        val endTimeStamp = AppCommonMethod.getNextDateTimeStamp(2, dayNumber)
        LogUtils.e("START_TIME_STAMP", endTimeStamp)
        val asset_id = when (asset) {
            is MediaAsset -> {
                (asset as MediaAsset).externalIds
            }
            is ProgramAsset -> {
                (asset as ProgramAsset).epgChannelId
            }
            else -> {
                null
            }
        }
        // asset_id is nullable, and Kotlin's toString on null gives the text "null", which would
        // then be sent as the id.
        railInjectionHelper.getDayWiseEpg(
            this,
            asset_id.toString(), endTimeStamp, startTimeStamp,
        ).observe(this) { it ->
            when (it.status) {
                ApiStatus.LOADING -> {
                    // The grid frame is hidden while a day loads, so the previous day's rows are
                    // not shown against the new date label.
                    binding.frameEpg.visibility = View.GONE
                }
                ApiStatus.SUCCESS -> {
                    // Only a RailCommonData payload supplies the asset list. Any other payload
                    // gives null.
                    val assetList = when (it.data) {
                        is RailCommonData -> {
                            val railCommonData = it.data as RailCommonData
                            railCommonData.assets
                        }
                        else -> {
                            null
                        }
                    }
                    epgList[dayNumber] = assetList!!
                    binding.frameEpg.visibility = View.VISIBLE
                    // The dayNumber used here is the parameter captured by this observer, not the
                    // field. A late response for an earlier day therefore stores and shows its own
                    // day.
                    setEpgData(dayNumber, updateData)
                }
                ApiStatus.ERROR -> {
                    // On error epgList is left unchanged and setEpgData is not called, so the grid
                    // keeps the day it already had.
                    binding.frameEpg.visibility = View.VISIBLE
                    binding.progressBar.visibility = View.GONE
                    epgViewsVisibillty()
                }
            }
        }
    }

    /**
     * Rebuilds the header only for day 0, and for any day hands that day's list to the grid. The
     * first entry fills title and banner and the second fills the "next" fields. The channel logo
     * comes from linearAsset for a programme and from asset for a channel. A day missing from
     * epgList only logs.
     */
    private fun setEpgData(dayNumber: Int, updateData: Boolean) {
        if (epgList.containsKey(dayNumber)) {
            if (dayNumber == 0) {
                val assets = epgList[dayNumber]!!
                // For a programme, the header first binds the programme itself. The first guide
                // entry then replaces it if the list is not empty.
                if (asset is ProgramAsset) {
                    binding.asset = asset
                    if (assets.isNotEmpty()) {
                        // Example: for entries [A, B, C], A fills the banner at banner dimensions
                        // and B fills nextAsset. A list with one entry leaves the next fields as
                        // they were.
                        val upcomingAsset = assets[0]
                        binding.asset = upcomingAsset
                        // Set image
                        if (upcomingAsset.images != null && upcomingAsset.images.size > 0) {
                            val images: List<MediaImage> = upcomingAsset.images
                            binding.imageUrl =
                                AppCommonMethod.getCardwiseImage(
                                    images,
                                    "16x9",
                                    resources.getDimension(R.dimen.banner_image_width).toInt(),
                                    resources.getDimension(R.dimen.banner_image_height).toInt(),
                                )
                        }
                    }
                    if (linearAsset.images != null && linearAsset.images.isNotEmpty()) {
                        // The channel image uses the icon dimensions rather than the banner ones.
                        binding.channelUrl =
                            AppCommonMethod.getCardwiseImage(
                                linearAsset.images,
                                "16x9",
                                resources.getDimension(R.dimen.icon_image_width).toInt(),
                                resources.getDimension(R.dimen.icon_image_height).toInt(),
                            )
                    }
                } else {
                    if (assets.isNotEmpty()) {
                        val upcomingAsset = assets[0]
                        binding.asset = upcomingAsset
                        // Set image
                        if (upcomingAsset.images != null && upcomingAsset.images.size > 0) {
                            val images: List<MediaImage> = upcomingAsset.images
                            binding.imageUrl =
                                AppCommonMethod.getCardwiseImage(
                                    images,
                                    "16x9",
                                    resources.getDimension(R.dimen.banner_image_width).toInt(),
                                    resources.getDimension(R.dimen.banner_image_height).toInt(),
                                )
                        }
                    }
                    if (asset.images != null && asset.images.isNotEmpty()) {
                        binding.channelUrl =
                            AppCommonMethod.getCardwiseImage(
                                asset.images,
                                "16x9",
                                resources.getDimension(R.dimen.icon_image_width).toInt(),
                                resources.getDimension(R.dimen.icon_image_height).toInt(),
                            )
                    }
                }
                if (assets.size > 1) {
                    val nextAsset = assets[1]
                    binding.nextAsset = nextAsset
                    if (nextAsset.images != null && nextAsset.images.size > 0) {
                        binding.nextImageUrl =
                            AppCommonMethod.getCardwiseImage(
                                nextAsset.images,
                                "16x9",
                                resources.getDimension(R.dimen.banner_image_width).toInt(),
                                resources.getDimension(R.dimen.banner_image_height).toInt(),
                            )
                    }

                }
            }
            // Fragment work is posted to the main looper. The Handler() calls inside therefore
            // also bind to the main thread's looper.
            Handler(Looper.getMainLooper()).post {
                // With updateData false, a new grid is built with the day's list in its arguments
                // under "bundle_asset". With true, the existing grid is updated in place, and one
                // is created first if none exists.
                if (!updateData) {
                    fragment = EpgVerticalGridFragment()
                    val bundle = Bundle()
                    bundle.putParcelableArrayList("bundle_asset", epgList[dayNumber] as ArrayList<Asset>)
                    fragment!!.setArguments(bundle)
                    val fragmentTransaction: FragmentTransaction =
                        supportFragmentManager.beginTransaction()
                    fragmentTransaction.replace(R.id.frame_epg, fragment!!, "EPG_FRAGMENT").commit()
                    binding.progressBar.visibility = View.GONE
                    epgViewsVisibillty()
                    // The commit is asynchronous, so focus is requested 100 ms later, once the
                    // fragment view has had time to be created.
                    Handler().postDelayed({
                        if (fragment!!.view != null) {
                            fragment!!.view!!.requestFocus()
                        }
                    }, 100)
                } else {
                    if (fragment == null) {
                        fragment = EpgVerticalGridFragment()
                        val fragmentTransaction: FragmentTransaction =
                            supportFragmentManager.beginTransaction()
                        fragmentTransaction.replace(R.id.frame_epg, fragment!!, "EPG_FRAGMENT")
                            .commit()
                    }
                    // This reuses the grid and its focus state instead of replacing it.
                    // onDateChange always takes this path.
                    fragment!!.updateData(epgList[dayNumber] as ArrayList<Asset>)
                    binding.progressBar.visibility = View.GONE
                    epgViewsVisibillty()
                    Handler().postDelayed({
                        if (fragment!!.view != null) {
                            fragment!!.view!!.requestFocus()
                        }
                    }, 100)
                }
            }

        } else {
            LogUtils.e("FAILURE", "KEY_NOT_FOUND")
        }
    }

    /**
     * Channel up and down keys are always consumed. While the calendar is open, every other key
     * gets default handling. DPAD_UP moves focus to the calendar label only when the grid's own
     * onKeyDown returns true; otherwise it returns false and skips default handling. DPAD_DOWN
     * pulls focus back into the grid after 100 ms when the grid has lost it, and still falls
     * through to default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_CHANNEL_UP, KeyEvent.KEYCODE_CHANNEL_DOWN -> {
                return true
            }
        }
        if (binding.frameCalendar.visibility == View.VISIBLE) {
            return super.onKeyDown(keyCode, event)
        }
        if (event?.action == KeyEvent.ACTION_DOWN) {
            if (!isNoInternetFragmentAdded()) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        if (fragment != null && fragment!!.onKeyDown(keyCode, event)) {
                            binding.layoutCalendar.requestFocus()
                            return true
                        }
                        return false
                    }
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        if (fragment != null) {
                            if (fragment!!.view != null && !fragment!!.view!!.hasFocus()) {
                                Handler(Looper.getMainLooper()).postDelayed({
                                    if (fragment!!.view != null) {
                                        fragment!!.view!!.requestFocus()
                                    }
                                }, 100)

                            }
                        }
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Shows the calendar overlay and focuses the calendar fragment. When offline it records retry
     * code 2 instead.
     */
    fun openCalendar() {
        if (NetworkConnectivity.isOnline(this)) {
            if (isNoInternetFragmentAdded()) {
                removeNoInternetFragment()
            }
            binding.frameCalendar.visibility = View.VISIBLE
            // This local name hides the grid field of the same name.
            val fragment =
                supportFragmentManager.findFragmentById(R.id.calendar_fragment)
            fragment?.view?.requestFocus()

            // The blurred background is a fresh snapshot of rootLayout, taken each time the
            // calendar opens.
            binding.frameCalendar.background =
                BitmapDrawable(resources, AppCommonMethod.getBlurBackground(binding.rootLayout))
        } else {
            lastActionPerformed = 2
            showNoInternetFragment()
        }
    }

    /**
     * Back does nothing while the no-internet overlay is showing. When the calendar is open, back
     * only closes it and notifies the calendar fragment. Otherwise focus goes to the VIP button or
     * to the grid, depending on fromVipButton, and then default back handling runs.
     */
    override fun onBackPressed() {
        val fragment =
            supportFragmentManager.findFragmentByTag("NoInternetFragment")
        if (!(fragment is NoInternetFragment && fragment.isAdded && fragment.isVisible)) {
            if (binding.frameCalendar.visibility == View.VISIBLE) {
                binding.frameCalendar.visibility = View.GONE
                // The calendar_fragment slot must hold a CalendarVerticalGridFragment, because
                // this is a hard cast.
                val calendarFragment: CalendarVerticalGridFragment =
                    supportFragmentManager.findFragmentById(R.id.calendar_fragment) as CalendarVerticalGridFragment
                calendarFragment.onCalendarClosed()
            } else {
                if (fromVipButton) {
                    binding.becomeVip.requestFocus()
                } else {
                    if (this.fragment != null &&
                        this.fragment!!.isVisible &&
                        this.fragment!!.isAdded &&
                        this.fragment!!.view != null
                    ) {
                        this.fragment!!.view!!.requestFocus()
                    }
                }
                super.onBackPressed()
            }
        }
    }

    /**
     * Example: choosing index 2 closes the calendar, shows getEpgDates()[2] in the label, sets
     * dayNumber to 2 and fetches day 2 with updateData true, which reuses the grid.
     */
    override fun onDateChange(updatedDayNumber: Int) {
        binding.frameCalendar.visibility = View.GONE
        binding.layoutCalendar.text = AppCommonMethod.getEpgDates()[updatedDayNumber]
        dayNumber = updatedDayNumber
        getDayWiseEpg(asset, updatedDayNumber, true)
    }

    override fun disableCarousel() {}

    override fun showProgressBarView(show: Boolean) {}

    override fun onHeroCard(isHero: Boolean, isCrousal: Boolean, railCommonData: RailCommonData?) {}

    /**
     * Shows the focused row in the header. Programme-type rows get a "start-end | metas" line and
     * other rows show only metas.
     */
    override fun onDataSelected(asset: Asset, cardId: Int, rowId: Int) {
        binding.asset = asset
        if (asset.type == (dmsResponseModel?.params?.mediaTypes?.program?.toInt())) {
            binding.metadata.text = "${AppCommonMethod.getStartDate(asset.startDate)}-${
                AppCommonMethod.getEndTime(asset.endDate)
            } | ${AppCommonMethod.getMetas(asset)}"
        } else {
            binding.metadata.text = AppCommonMethod.getMetas(asset)
        }

    }

    override fun showCraousal(railCommonData: RailCommonData) {}

    override fun onDataClick(string: String) {}

    override fun openCloseDrawer() {}

    /**
     * Runs a price lookup only when a media file id can be found. With no id, isSubscribed stays
     * false. Every price entry is handled in order, so the last entry with a matching status
     * decides isSubscribed. Statuses not listed change nothing.
     */
    private fun checkProductPrice(asset: Asset) {
        val mediaFileId = AppCommonMethod.getFileIdOfAssest(asset)
        if (mediaFileId != null) {
            railInjectionHelper.getProductPrice(this, mediaFileId).observe(this) {
                when (it.status) {
                    ApiStatus.LOADING -> {
                        binding.progressBar.visibility = View.VISIBLE
                    }
                    ApiStatus.SUCCESS -> {
                        if (!it.data.isNullOrEmpty()) {
                            for (price in it.data) {
                                when (price.purchaseStatus) {
                                    // A free or purchased status hides the blur layer over the
                                    // player card.
                                    PurchaseStatus.FREE, PurchaseStatus.SUBSCRIPTION_PURCHASED, PurchaseStatus.PPV_PURCHASED -> {
                                        isSubscribed = true
                                        binding.frameBlur.visibility = View.GONE
                                    }
                                    // A subscription-only status shows the "become VIP" text over
                                    // a blurred snapshot of the player card.
                                    PurchaseStatus.FOR_PURCHASE_SUBSCRIPTION_ONLY -> {
                                        binding.becomeVip.setTextColor(
                                            getColor(R.color.text_color)
                                        )
                                        binding.becomeVip.setCompoundDrawables(null, null, null, null)
                                        isSubscribed = false
                                        binding.becomeVip.text = getString(R.string.details_become_vip)
                                        binding.becomeVip.visibility = View.VISIBLE
                                        binding.frameBlur.background = BitmapDrawable(
                                            resources,
                                            AppCommonMethod.getBlurBackground(binding.cardViewPlayer)
                                        )
                                    }
                                    // A purchasable status uses the selector background and the
                                    // "buy now" text.
                                    PurchaseStatus.FOR_PURCHASE -> {
                                        binding.becomeVip.background = getDrawable(R.drawable.become_a_vip_selector)
                                        binding.becomeVip.setTextColor(
                                            getColor(R.color.text_color)
                                        )
                                        binding.becomeVip.setCompoundDrawables(null, null, null, null)
                                        binding.frameBlur.background = BitmapDrawable(
                                            resources,
                                            AppCommonMethod.getBlurBackground(binding.cardViewPlayer)
                                        )
                                        isSubscribed = false
                                        binding.becomeVip.visibility = View.VISIBLE
                                        binding.becomeVip.text = getString(R.string.details_buy_now)
                                    }
                                }
                            }
                        } else {
                            // An empty price list counts as entitled, but the blur layer is not
                            // hidden on this branch.
                            isSubscribed = true
                        }
                        // The VIP button is shown after every successful response, including ones
                        // that set isSubscribed to true.
                        binding.becomeVip.visibility = View.VISIBLE
                        binding.progressBar.visibility = View.GONE
                    }
                    ApiStatus.ERROR -> {
                        binding.becomeVip.visibility = View.VISIBLE
                        binding.progressBar.visibility = View.GONE
                        // A failed price lookup leaves isSubscribed unchanged.
                        LogUtils.d("LINEAR_ENTITLEMENT_ERROR", it.message.toString())
                    }
                }
            }
        }
    }

    /**
     * Acts only while the user is not entitled. It sets fromVipButton so that back returns focus
     * to the button.
     */
    fun onVipButtonClick(view: View) {
        if (!isSubscribed) {
            fromVipButton = true
            val errorFragment = CommonErrorFragment()
            openErrorFragment(errorFragment)
        }
    }

    /**
     * The geo-block message takes priority over the subscription message. Both versions add the
     * overlay over frameRoot under the tag "ERROR_FRAGMENT". The bundle keys, including
     * "positveText", are read by name and must stay as written.
     */
    fun openErrorFragment(errorFragment: Fragment) {
        if (isGeoBlocked) {
            val bundle = Bundle()
            bundle.putString("title", getString(R.string.error_title_geo_blocked))
            bundle.putString(
                "description",
                getString(R.string.error_geo_blocked)
            )
            bundle.putString("positveText", "OK")
            bundle.putString("negativeText", "")
            bundle.putBoolean("isOkCancel", false)
            errorFragment.arguments = bundle
            addFragment(
                errorFragment,
                binding.frameRoot.id,
                true,
                "ERROR_FRAGMENT",
                true
            )
        } else {
            val bundle = Bundle()
            bundle.putString(
                "title",
                getString(R.string.error_title_subscription)
            )
            // The subscription message is formatted with asset.name, which for a programme screen
            // is the programme's name rather than the channel's.
            val description = String.format(
                getString(R.string.error_subscription),
                asset.name
            )
            bundle.putString("description", description)

            val gson = Gson()
            val json = gson.toJson(asset)
            LogUtils.e("ASSET_PROGRAM", json)

            bundle.putString("positveText", getString(R.string.close))
            bundle.putString("negativeText", "")
            bundle.putBoolean("isOkCancel", false)
            errorFragment.arguments = bundle
            addFragment(
                errorFragment,
                binding.frameRoot.id,
                true,
                "ERROR_FRAGMENT",
                true
            )
        }
    }

    /**
     * Position and icon are stored before the online check, so retry code 13 can replay the same
     * row. A null icon keeps the previous one.
     */
    override fun onEventClicked(position: Int, epgicon: ImageView?) {
        eventClickPosition = position
        if (epgicon != null) {
            eventClickEpgIcon = epgicon
        }
        if (NetworkConnectivity.isOnline(this)) {
            eventClicked()
        } else {
            showNoInternetFragment()
            lastActionPerformed = 13
        }

    }

    /**
     * Handles a guide row click. A current programme is logged to analytics and then goes to the
     * error overlay (not entitled, grid added, or geo-blocked) or to playback. A future programme
     * goes through the same checks and then toggles its reminder. Past programmes do nothing.
     */
    private fun eventClicked() {
        if (isNoInternetFragmentAdded()) {
            removeNoInternetFragment()
        }
        notificationIcon = eventClickEpgIcon
        if (AppCommonMethod.isCurrentProgram(epgList[dayNumber]?.get(eventClickPosition))
        ) {
            if (isLinear) {
                // The analytics name is always the channel's: asset for a channel screen and
                // linearAsset for a programme screen.
                FirebaseEventManager.epgItemClickEvents(epgList[dayNumber]!![eventClickPosition], asset.name)
            } else {
                FirebaseEventManager.epgItemClickEvents(epgList[dayNumber]!![eventClickPosition], linearAsset.name)
            }
            val errorFragment = CommonErrorFragment()
            if (!isSubscribed) {
                // The entitlement check applies only while the grid is added. Otherwise the click
                // falls through to the geo check.
                if (fragment!!.isAdded) {
                    fromVipButton = false
                    openErrorFragment(errorFragment)
                    return
                }
            }
            if (isGeoBlocked) {
                openErrorFragment(errorFragment)
            } else {
                // Playback is given the channel asset together with the selected guide entry, and
                // the same type test as in setActivityData chooses which asset is the channel.
                if (asset.type == (SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.linear?.toInt())) {
                    // Check for linear or program
                    AppCommonMethod.playAsset(
                        this,
                        asset,
                        epgList[dayNumber]?.get(eventClickPosition),
                        0,
                        false,
                        true,
                        "",
                        ""
                    )
                } else if (asset.type == (SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.program?.toInt())) {
                    AppCommonMethod.playAsset(
                        this,
                        linearAsset,
                        epgList[dayNumber]?.get(eventClickPosition),
                        0,
                        false,
                        true,
                        "",
                        ""
                    )
                }

            }
        } else if (AppCommonMethod.isFutureProgram(epgList[dayNumber]?.get(eventClickPosition))
        ) {
            val errorFragment = CommonErrorFragment()
            if (!isSubscribed) {
                if (fragment!!.isAdded) {
                    fromVipButton = false
                    openErrorFragment(errorFragment)
                    return
                }
            }
            if (isGeoBlocked) {
                openErrorFragment(errorFragment)
            } else {
                setReminder(epgList[dayNumber]?.get(
                    eventClickPosition
                ), eventClickPosition)
            }
        }
    }

    /**
     * Toggles a reminder for the row. An existing reminder is cancelled, logged and its snackbar
     * removed. Otherwise a future programme gets a reminder if AppCommonMethod.currentTime allows
     * it, or else an "about to start" toast. A programme that is not in the future gets a
     * can't-set toast. Any exception, including a null asset, ends in the same can't-set toast.
     */
    private fun setReminder(assetReminder: Asset?, position: Int) {
        try {
            val isReminder =
                ReminderUtils.checkReminderSetOrNot(assetReminder!!)
            if (isReminder) {
                ReminderUtils.cancelAlarm(this, assetReminder)
                // The channel name comes from linearAsset only on a programme screen where it was
                // set, and from asset in every other case.
                FirebaseEventManager.setUnsetReminder(epgList[dayNumber]!![position], if (!isLinear && ::linearAsset.isInitialized) linearAsset.name else asset.name, false, false)
                val fragment =
                    supportFragmentManager.findFragmentByTag("snackbarFragment")
                if (fragment != null && fragment.isAdded && fragment.isVisible) {
                    supportFragmentManager.beginTransaction().remove(fragment).commit()
                }
            } else {
                if (AppCommonMethod.isFutureProgram(assetReminder)) {
                    if (AppCommonMethod.currentTime(assetReminder)) {
                        epgList[dayNumber]?.get(position)?.let { isSetReminder ->
                            ReminderUtils.setReminder(isSetReminder, this, true)
                        }
                        FirebaseEventManager.setUnsetReminder(epgList[dayNumber]!![position], if (!isLinear && ::linearAsset.isInitialized) linearAsset.name else asset.name, true, false)
                    } else {
                        Toast.makeText(
                            this,
                            epgList[dayNumber]
                                ?.get(position)?.name + " " + getString(R.string.content_is_about_start),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    Toast.makeText(
                        this,
                        getString(R.string.reminder_can_not_set),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } catch (e: Exception) {
            Toast.makeText(this, getString(R.string.reminder_can_not_set), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Reveals the header and guide views. It is called after each grid setup and after guide
     * errors, so these views stay visible from then on.
     */
    fun epgViewsVisibillty() {
        binding.imgChannelLogo.visibility = View.VISIBLE
        binding.title.visibility = View.VISIBLE
        binding.metadata.visibility = View.VISIBLE
        binding.description.visibility = View.VISIBLE
        binding.layoutCalendar.visibility = View.VISIBLE
        binding.frameEpg.visibility = View.VISIBLE
        binding.txtTimeNextProgram.visibility = View.VISIBLE
    }

    /**
     * The error overlay's positive button runs the same logic as the back key.
     */
    override fun onPositiveClicked() {
        onBackPressed()
    }

    override fun onNegativeClicked() {}

    /**
     * Does nothing while still offline. Otherwise it repeats the step recorded in
     * lastActionPerformed, and codes not listed are ignored.
     */
    override fun onTryAgainClicked() {
        if (NetworkConnectivity.isOnline(this)) {
            when (lastActionPerformed) {
                1 -> {
                    setActivityData()
                }
                2 -> {
                    openCalendar()
                }
                13 -> {
                    if (isNoInternetFragmentAdded()) {
                        removeNoInternetFragment()
                    }
                    // The click is replayed 100 ms after the overlay is asked to be removed.
                    // eventClicked itself removes the overlay again if it is still added.
                    Handler(Looper.getMainLooper()).postDelayed({
                        eventClicked()
                    }, 100)
                }
            }
        }
    }

    /**
     * The overlay covers android.R.id.content under the tag "NoInternetFragment", which the lookup
     * and removal helpers search for.
     */
    fun showNoInternetFragment() {
        addFragment(
            NoInternetFragment(),
            android.R.id.content,
            false, "NoInternetFragment"
        )
    }

    /**
     * Returns true when a fragment with the tag exists and is added. Unlike
     * removeNoInternetFragment, it does not check visibility.
     */
    private fun isNoInternetFragmentAdded(): Boolean {
        if (supportFragmentManager.findFragmentByTag("NoInternetFragment") != null) {
            val fragment = supportFragmentManager.findFragmentByTag(
                "NoInternetFragment"
            )
            return if (fragment!!.isAdded) {
                true
            } else false
        }
        return false
    }

    /**
     * Removes the overlay only when it is both added and visible.
     */
    private fun removeNoInternetFragment() {
        val fragment =
            supportFragmentManager.findFragmentByTag("NoInternetFragment")
        if (fragment != null && fragment.isAdded && fragment.isVisible) {
            supportFragmentManager.beginTransaction().remove(fragment).commit()
        }
    }

    /**
     * Reminder listener callbacks, registered in setActivityData. They swap the bell on the last
     * clicked row's icon and do nothing before any row is clicked.
     */
    override fun reminderAdded() {
        notificationIcon?.setImageResource(R.drawable.ic_bell_filled_icon)
    }

    override fun reminderCancel() {
        notificationIcon?.setImageResource(R.drawable.ic_bell__white_outline)
    }
}
