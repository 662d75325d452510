/*
 * Runs the TV home screen: a side menu drawer built from the live-screen config, a container where
 * a home, search or profile fragment is swapped in, and a hero banner above the rows that either
 * rotates through carousel assets or shows details of the focused card. Child fragments call back
 * through the listener interfaces (onHeroCard, showCraousal, onDataSelected,
 * showNoInternetFragment) to drive the banner, while onKeyDown and onKey route remote keys between
 * drawer, hero buttons and rows. Drawer state lives in the global AppConstants.DRAWER_OPEN flag
 * and carousel position in currentSelectedCrousal, both shared by the timer, key handling and the
 * watch-list and price lookups. onCreate must build the menu before connectionValidation reads the
 * adapter.
 */
package com.dalbenix.sott.ui.home

import android.content.Intent
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.leanback.widget.ListRowPresenter
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.ralrirex.AppConfig.model.LiveScreenDto
import com.ralrirex.Enum.ImageSource
import com.kaltura.client.enums.PurchaseStatus
import com.kaltura.client.types.Asset
import com.kaltura.client.types.MediaAsset
import com.kaltura.client.types.PersonalList
import com.kaltura.client.types.ProductPrice
import com.kaltura.client.types.ProgramAsset
import com.kaltura.playkit.player.MediaSupport
import com.dalbenix.sott.R
import com.dalbenix.sott.base.CommonApiResponse
import com.dalbenix.sott.base.TabBaseTVFragment
import com.dalbenix.sott.base.TvBaseBindingActivity
import com.dalbenix.sott.callbacks.DataUpdateCallBack
import com.dalbenix.sott.callbacks.OnNoInternetListener
import com.dalbenix.sott.callbacks.OnTabBaseFragmentListener
import com.dalbenix.sott.databinding.ActivityHomeBinding
import com.dalbenix.sott.fcm.FirebaseEventManager
import com.dalbenix.sott.models.CustomKalturaAsset
import com.dalbenix.sott.models.MenuModel
import com.dalbenix.sott.models.dms.DMSResponseModel
import com.dalbenix.sott.networking.DataViewModel
import com.dalbenix.sott.networking.RailCommonData
import com.dalbenix.sott.ui.common.ExitFragment
import com.dalbenix.sott.ui.common.NoInternetFragment
import com.dalbenix.sott.ui.epg.EpgActivity
import com.dalbenix.sott.ui.epg.EpgFragment
import com.dalbenix.sott.ui.home.adapters.CarouselIndicatorAdapter
import com.dalbenix.sott.ui.home.adapters.MenuAdapter
import com.dalbenix.sott.ui.profile.ProfileFragment
import com.dalbenix.sott.ui.profile.logout.LogoutFragment
import com.dalbenix.sott.ui.search.SearchFragment
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.NetworkConnectivity
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.AppConstants
import com.dalbenix.sott.utils.enums.ApiStatus

import java.util.Calendar

import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements the listener interfaces so that the menu ListView, the exit and no-internet dialogs
 * and the child fragments all report back here, where the single copy of drawer, carousel and
 * banner state is kept.
 */
class HomeActivity : TvBaseBindingActivity<ActivityHomeBinding>(), AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener, View.OnKeyListener, OnTabBaseFragmentListener, DataUpdateCallBack,
        ExitFragment.OnExitFragmentListener, NoInternetFragment.OnFragmentInteractionListener, View.OnFocusChangeListener, OnNoInternetListener {


    /**
     * Fragment for the current live-screen tab; a new instance is made on each live-screen click
     * in onItemClick.
     */
    private var homeFragment: HomeFragment? = null
    private var epgFragment: EpgFragment? = null
    /**
     * Assigned only in onItemClick when the profile row is clicked; as a lateinit it throws if
     * read before then, hence the isInitialized checks in closeDrawer and onKeyDown.
     */
    private lateinit var profileFragment: ProfileFragment
    /**
     * Fragment hidden when the next live-screen tab is shown, and the one asked for its rows, its
     * default position and asset clicks from the hero Play button.
     */
    private var activeFragment: TabBaseTVFragment? = null
    /**
     * Main-thread handler that runs the delayed banner update posted by onDataSelected.
     */
    private var handler: Handler? =null

    /**
     * Card last reported by onDataSelected; DPAD_DOWN from the hero buttons rebinds the banner to
     * this asset, so a card must have been selected before that key arrives.
     */
    private lateinit var currentSelectedAsset: Asset
    private lateinit var fragmentManager: FragmentManager
    private lateinit var bundle: Bundle
    /**
     * View model returning LiveData for watch list, price, bookmark, EPG and recommendation
     * requests; each call here observes its result with this activity as lifecycle owner.
     */
    private lateinit var railInjectionHelper: DataViewModel

    private lateinit var menuAdapter: MenuAdapter
    /**
     * Menu row view last highlighted by onItemSelected; dimmed again when selection moves or the
     * drawer closes.
     */
    private var previousSelectedView: View? = null
    /**
     * Row index of the focused card from onDataSelected; -1 until a card is selected. Row 0 turns
     * on the carousel handling of LEFT, RIGHT and UP in onKeyDown.
     */
    private var currentRowId = -1
    private var fileId = ""
    /**
     * Watch-list entry id of the current carousel asset, needed by removefromWatchList; -1 until a
     * lookup or add returns an id.
     */
    private var watchListId = -1L
    /**
     * Set by checkProductPrice from the price status; the hero Play button reads it when pressed
     * to choose which analytics event to send.
     */
    private var isSubscribed = false
    /**
     * Card position within its row from onDataSelected; LEFT at position 0 or below leaves the
     * rows for the drawer or the hero card.
     */
    private var currentCardPosition = -1
    /**
     * Adapter position of the chosen menu row. The default 4 is the first live-screen row, because
     * createMenuRows puts three placeholder rows and the search row at positions 0 to 3.
     */
    private var selectedPostion = 4

    /**
     * Live screens from the in-memory config, sorted in createMenuRows; each becomes one menu row
     * from position 4 on.
     */
    var screensList: List<LiveScreenDto>? = null

    /**
     * Both intervals are 5000 ms, so only onFinish matters: it advances the carousel and restarts
     * the same timer, giving a repeating 5 s rotation until cancel() is called by opening the
     * drawer, pressing DOWN, a manual carousel step, removeHandlerFromSearch or onDestroy.
     */
    val carouselTimer = object : CountDownTimer(5000, 5000) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            changeCrousalAsset(true)
            start()

        }
    }
    /**
     * True when the current carousel asset is in the watch list; decides whether My List adds or
     * removes and whether focus tints the heart icon. Each carousel change resets it to false
     * until checkWatchlistAdded answers.
     */
    private var isAdded: Boolean = false
    /**
     * Index into crousalAssets of the asset in the hero. The value -1 marks that the last asset is
     * showing, so the next forward step wraps to index 0.
     */
    private var currentSelectedCrousal = 0
    /**
     * Holds the same list object as the RailCommonData given to showCraousal, not a copy;
     * disableCarousel clears it in place.
     */
    private lateinit var crousalAssets: ArrayList<Asset>
    private var carouselIndicatorAdapter: CarouselIndicatorAdapter? = null
    private var dmsResponseModel: DMSResponseModel? = null
    private var carouselHandler: Handler? = null
    /**
     * One-shot advance queued by cancelCarouselAutoRotate after a manual carousel step.
     */
    private var carouselRunnable: Runnable? = null
    private var railCommonDataOld: RailCommonData? = null
    /**
     * Fragment that asked for the no-internet screen; onTryAgainClicked refreshes it instead of
     * restarting the activity.
     */
    private var childFragment: Fragment? = null
    private var defaultFilter: ColorFilter? =null
    /**
     * Screen name sent with screen tracking; starts as Home and becomes the label of each clicked
     * menu row.
     */
    private var screenName = "Home"

    companion object {
        /**
         * Icon value given to the rows built in code (placeholders, search, EPG, profile) instead
         * of an icon from the config.
         */
        const val DYNAMIC_ICON = "0"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters below: createMenuRows creates menuAdapter, and connectionValidation then
        // reads the default row from it to tag the first HomeFragment.
        super.onCreate(savedInstanceState)
        handler = Handler(Looper.getMainLooper())
        // Cached config reused for the logo, media-type checks and carousel button labels.
        dmsResponseModel = SharedPrefHelper.getInstance().dmsResponse
        railInjectionHelper = ViewModelProviders.of(this).get(DataViewModel::class.java)
        initDrm()
        AppCommonMethod.setProgressBar(binding.progressBar)
        createMenuRows()
        connectionValidation()
        FirebaseEventManager.trackScreenName(screenName)
        setLogo()
        setRtlView()
    }

    private fun initDrm() {
        // The callback logs the provisioning result only when provisioning was performed, then
        // always logs the supported DRM schemes and hardware support.
        MediaSupport.initializeDrm(this) { info, error ->
            if (info!!.isProvisionPerformed) {
                if (error != null) {
                    Log.e("DRM Provisioning failed", error.toString())
                } else {
                    Log.d("DRM Provisioning succeeded", "")
                }
            }
            Log.d(
                    "DRM initialized; supported: " + info.supportedDrmSchemes + " isHardwareDrmSupported: " + info.isHardwareDrmSupported,
                    ""
            )
        }
    }

    private fun setRtlView() {
        // With the RTL preference false the gradient is rotated 180 degrees around its vertical
        // axis, which mirrors it; with RTL true it keeps its layout orientation.
        if(SharedPrefHelper.getInstance().getRTLLayoutDirection()){
            binding.flGradientLayout.rotationY = 0F
        }else{
            binding.flGradientLayout.rotationY = 180F
        }
    }

    private fun setLogo() {
        // Null-safe chain: a missing config, params, section or a false flag keeps the logo set in
        // the layout.
        if (dmsResponseModel?.params?.worldcup?.worldCupVisible == true) {
            binding.sookaLogo.setImageResource(R.drawable.sooka_worlcup_logo)
        }
    }

    /**
     * Check for connectionValidation
     */
    private fun connectionValidation() {
        // Online: creates the first HomeFragment and shows it; offline: hides the progress bar and
        // overlays NoInternetFragment on the whole content view. fragmentManager and bundle are
        // assigned only in the online branch, and onItemClick uses both.
        if (NetworkConnectivity.isOnline(this)) {
            fragmentManager = supportFragmentManager
            homeFragment = HomeFragment()
            bundle = Bundle()
            // selectedPostion is still 4 here, so the first HomeFragment gets the first live
            // screen's name as its tab id.
            val menuModel = menuAdapter.getItem(selectedPostion)
            bundle.putString("bundle_tab_id", menuModel?.menuName)
            homeFragment?.let {
                it.arguments = bundle
                activeFragment = it
                fragmentManager.beginTransaction()
                        .add(binding.homeFragment.id, it, "HomeFragment").show(it).commit()
            }
            // When the caller sets this extra, a one-off snackbar shows Build.DEVICE and
            // Build.MODEL followed by the paired-successfully text.
            val firstTimeLogin = intent.getBooleanExtra("first time login", false)
            if (firstTimeLogin) {
                var pairingMessage = ""
                pairingMessage += (Build.DEVICE + " " + Build.MODEL + " ")
                val s = getResources().getString(R.string.paired_successfully)
                pairingMessage += ("" + s)
                AppCommonMethod.launchSnackBar("snackbar_nobutton", this@HomeActivity, pairingMessage, "Watch Now", "Dismiss",
                        false, true)

            }
        } else {
            showProgressBarView(false)
            // Added under the tag that onBackPressed and isNoConnectionAdded look up, so back and
            // most D-pad handling stop while it is visible.
            this@HomeActivity .addFragment(NoInternetFragment(), android.R.id.content, true,"NoInternetFragment")
        }
    }

    /**
     * Builds two index-aligned lists, menu models and drawables: every add() into one is matched
     * by an add() at the same index into the other. With no live screens in the config both stay
     * empty and the menu has no rows.
     */
    private fun createMenuRows() {
        val menuData: ArrayList<MenuModel?> = ArrayList()
        val menuDrabawble: ArrayList<Drawable?> = ArrayList()
        val xppResponse = SharedPrefHelper.getInstance().retrieveInMemoryXppConfig()
        var tempScreensList = xppResponse?.data?.config?.screens?.liveScreens
        screensList = tempScreensList
        if (!screensList.isNullOrEmpty() && screensList!!.isNotEmpty()) {
            // Sorted with HomeActivityMenuRowComparator before positions are handed out, so row
            // order follows that comparator.
            screensList = screensList?.sortedWith(HomeActivityMenuRowComparator())
            // Empty placeholder rows above the search entry
            for (i in 0 until 3) {
                menuData.add(i, MenuModel(menuIcon = DYNAMIC_ICON))
                menuDrabawble.add(i, null)
            }
            // Search always sits at index 3, which onItemClick relies on when it reads row 3's
            // name as the search tab id, and which onKey treats as the top row.
            menuData.add(3, MenuModel(resources.getString(R.string.menu_search), DYNAMIC_ICON, 3))
            menuDrabawble.add(3, ContextCompat.getDrawable(this, R.drawable.ic_search))
            val liveScreensSize = screensList!!.size
            // Live screens fill indices 4 to 3 + n, taking name and icon from the config.
            for (i in 0 until liveScreensSize) {
                menuData.add((4 + i), MenuModel("${screensList?.get(i)?.name}", "${screensList?.get(i)?.icon}", 4 + i))
                menuDrabawble.add((4 + i), null)
            }
            // Worked layout for n = 2: placeholders are added at 6 and 7, EPG is then inserted at
            // 6 pushing them to 7 and 8, and profile is inserted at 8 pushing the last placeholder
            // to 9. Result: 0-2 placeholders, 3 search, 4-5 screens, 6 EPG, 7 placeholder, 8
            // profile, 9 placeholder.
            val epgRowPos = 4 + liveScreensSize
            for (i in epgRowPos..epgRowPos + 1) {
                menuData.add(i, MenuModel(menuIcon = DYNAMIC_ICON))
                menuDrabawble.add(i, null)
            }
            menuData.add(epgRowPos, MenuModel(resources.getString(R.string.menu_epg), DYNAMIC_ICON, epgRowPos))
            menuDrabawble.add(epgRowPos, ContextCompat.getDrawable(this, R.drawable.epg_menu_regular_higlight))
            menuData.add((epgRowPos + 2), MenuModel(getString(R.string.menu_profile), DYNAMIC_ICON, epgRowPos))
            menuDrabawble.add((epgRowPos + 2), ContextCompat.getDrawable(this, R.drawable.ic_person))
        }

        menuAdapter = MenuAdapter(menuData, this, menuDrabawble)
        binding.menuItems.adapter = menuAdapter
        binding.menuItems.onItemClickListener = this
        binding.menuItems.onItemSelectedListener = this
        binding.menuItems.setOnKeyListener(this)
        binding.menuItems.onFocusChangeListener = this
        // The default selection is applied after 200 ms on the main looper, the same delay
        // openDrawer uses for its selection.
        android.os.Handler(mainLooper).postDelayed({
            binding.menuItems.setSelection(selectedPostion)
        }, 200)
        // getChildAt only returns rows already laid out, so while the list has not drawn this is
        // null and defaultFilter stays null.
        val menuItem = binding.menuItems.getChildAt(0)
        if (menuItem != null) {
            val imageView = menuItem.findViewById<ImageView>(R.id.icon)!!
            defaultFilter = imageView.getColorFilter()
        }
        // Starts in the collapsed 60 dp state, which also sets DRAWER_OPEN to false.
        closeDrawer()
    }

    /**
     * For BackPressed action
     */
    override fun onBackPressed() {
        // Back is handled in priority order: a visible no-internet screen swallows it; an added
        // language-selection or QR overlay is removed; else a closed drawer opens; with the drawer
        // open and no exit dialog, the exit dialog is shown; with the exit dialog showing, back
        // dismisses it.
        val noInternetFragment = supportFragmentManager.findFragmentByTag("NoInternetFragment") as? NoInternetFragment
        if (noInternetFragment != null) {
            if (noInternetFragment.isAdded && noInternetFragment.isVisible()) {
                return
            }
        }
        if(isFragmentAdded("LanguageSelection")){
            var languageSelectionFragment = supportFragmentManager.findFragmentByTag("LanguageSelection")
            // The profile frame that hosts the overlay is removed along with it.
            if (profileFragment.isAdded) {
                profileFragment.removeFrame()
            }
            val transaction = supportFragmentManager.beginTransaction()
            transaction.remove(languageSelectionFragment!!).commit()
        }else if(isFragmentAdded("QRFragment")){
            var qrFragment = supportFragmentManager.findFragmentByTag("QRFragment")
            if (qrFragment != null && qrFragment.isAdded && qrFragment.isVisible) {
                supportFragmentManager.beginTransaction().remove(qrFragment).commit()
                // After the QR overlay goes, focus is moved to the profile help list.
                val view = profileFragment.getView()
                if (view != null) {
                    val helpList = view.findViewById<ListView>(R.id.help_list)
                    helpList?.requestFocus()
                }
                profileFragment.removeFrame()
            }
        } else if (!AppConstants.DRAWER_OPEN) {
            openDrawer()
        } else if (!isNoExitFragmentAdded) {
            val qrFragment = supportFragmentManager.findFragmentByTag("QRFragment")
            if (qrFragment != null && qrFragment.isAdded && qrFragment.isVisible) {
                supportFragmentManager.beginTransaction().remove(qrFragment).commit()
            } else if(isFragmentAdded("LanguageSelection")){
                var languageSelectionFragment = supportFragmentManager.findFragmentByTag("LanguageSelection")
                if (profileFragment.isAdded) {
                    profileFragment.removeFrame()
                }
                val transaction = supportFragmentManager.beginTransaction()
                transaction.remove(languageSelectionFragment!!).commit()
            }else{
                // The exit dialog covers the whole content view; collapsing the drawer then lets
                // closeDrawer's posted focus step land on the dialog's No button.
                this@HomeActivity .addFragment(ExitFragment(), android.R.id.content, true,"ExitFragment")
                closeDrawer()
            }
        } else {
            // A visible exit dialog is dismissed the same way its Cancel button does.
            onCancelClicked()
        }
    }

    /**
     * True when a fragment with this tag exists and is added; visibility is not checked, unlike
     * isNoConnectionAdded and isNoExitFragmentAdded.
     */
    private fun isFragmentAdded(fragmentName:String): Boolean {
        val fragment = supportFragmentManager.findFragmentByTag(fragmentName)
        return fragment?.isAdded == true
    }


    /**
     * Exposes the global drawer flag to other classes.
     */
    val openDrawerStatus: Boolean
        get() {
            return AppConstants.DRAWER_OPEN
        }

    /**
     * Same visible-only check as isNoExitFragmentAdded, exposed publicly.
     */
    val exitFragmentVisible: Boolean
        get() {
            val exitFragment = supportFragmentManager.findFragmentByTag("ExitFragment")
            return exitFragment != null && exitFragment.isAdded && exitFragment.isVisible
        }

    /**
     * To open drawer
     */
    private fun openDrawer() {
        // The blurred snapshot of the root layout is taken only on the closed-to-open step, so
        // repeated calls such as the double call in openCloseDrawer keep the existing background.
        if (!AppConstants.DRAWER_OPEN) {
            val bitmap = AppCommonMethod.getBlurBackgroundMenu(binding.rootLayout)
            binding.frameMenu.background = BitmapDrawable(resources, bitmap)
        }
        AppConstants.DRAWER_OPEN = true
        // Opening the drawer stops both the repeating carousel timer and any pending manual
        // advance.
        carouselTimer.cancel()
        removeCarouselHandler()
        var layoutParams = binding.biggerDrawerFrame.layoutParams
        // The drawer frame widens from the collapsed 60 dp to 200 dp.
        layoutParams.width = AppCommonMethod.dptoPx(this, 200).roundToInt()
        binding.biggerDrawerFrame.layoutParams = layoutParams
        binding.menuItems.focusable = View.FOCUSABLE
        // Selection and focus are applied again 200 ms later on the main thread, in addition to
        // the immediate calls further down.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(200)
            this@HomeActivity.binding.menuItems.setSelection(selectedPostion)
            binding.menuItems.requestFocus()
            menuAdapter.notifyDataSetChanged()
        }
        binding.sookaLogo.visibility = View.VISIBLE
        binding.sookaHeart.visibility = View.GONE
        // The underline marking the active tab is hidden while the drawer is open; closeDrawer
        // shows it again.
        var previousSelectedOption = binding.menuItems.getChildAt(selectedPostion)
        if (previousSelectedOption != null) {
            previousSelectedOption.findViewById<View>(R.id.underline)?.visibility = View.INVISIBLE
        }
        binding.biggerDrawerFrame.setBackgroundColor(getResources().getColor(android.R.color.transparent))
        binding.frameMenu.visibility = View.VISIBLE
        binding.menuItems.getChildAt(selectedPostion)?.requestFocus()
        binding.menuItems.setSelection(selectedPostion)
        binding.menuItems.requestFocus()
        menuAdapter.notifyDataSetChanged()
    }

    private fun closeDrawer() {
        // The global flag is cleared first, so key handling sees a closed drawer at once, before
        // the posted focus step below runs.
        AppConstants.DRAWER_OPEN = false
        var layoutParams = binding.biggerDrawerFrame.layoutParams
        if(layoutParams!=null){
            layoutParams.width = AppCommonMethod.dptoPx(this, 60).roundToInt()
        }
        binding.biggerDrawerFrame.layoutParams = layoutParams
        binding.biggerDrawerFrame.setBackgroundColor(resources.getColor(R.color.text_dark_color))
        binding.frameMenu.visibility = View.GONE
        binding.sookaLogo.visibility = View.GONE
        binding.sookaHeart.visibility = View.VISIBLE
        // The menu becomes unfocusable so D-pad moves cannot land in the collapsed list.
        binding.menuItems.focusable = View.NOT_FOCUSABLE
        // Posted to the main looper so it runs after this call returns; focus goes to the first
        // target that is showing, in order: exit dialog's No button, search bar, profile view,
        // then the hero Play button.
        Handler(Looper.getMainLooper()).post {
            val exitFragment = supportFragmentManager.findFragmentByTag("ExitFragment")
            val searchFragment = supportFragmentManager.findFragmentByTag("SearchFragment")
            if (exitFragment != null && exitFragment.isAdded && exitFragment.isVisible) {
                val view = exitFragment.view
                if (view != null) {
                    val btnExitNo = view.findViewById<Button>(R.id.btn_no)
                    btnExitNo?.requestFocus()
                }
            } else if (searchFragment != null && searchFragment.isAdded && searchFragment.isVisible) {
                val view = searchFragment.view
                if (view != null) {
                    val searchbar = view.findViewById<EditText>(R.id.search_bar)
                    searchbar?.requestFocus()
                }
            } else if (this::profileFragment.isInitialized && profileFragment.isAdded) {
                val view = profileFragment.getView()
                view?.requestFocus()

            } else {
                if (binding.btnYes.getVisibility() == View.VISIBLE) {
                    binding.btnYes.requestFocus()
                }
            }
            // Every laid-out icon is tinted light_text_color, which setColorFilter also dims to
            // 0.3 alpha; the selected row is then turned back to white with its underline shown.
            setColorFilter(previousSelectedView?.findViewById<ImageView>(R.id.icon),  this.resources.getColor(R.color.light_text_color))
            for (i in 0 until binding.menuItems.adapter.count) {
                val menuItem = binding.menuItems.getChildAt(i)
                if (menuItem != null) {
                    val imageView = menuItem.findViewById<ImageView>(R.id.icon)
                    setColorFilter(imageView, this.resources.getColor(R.color.light_text_color))
                }
            }
            val menuItem = binding.menuItems.getChildAt(selectedPostion)
            if (menuItem != null) {
                menuItem.findViewById<View>(R.id.underline)!!.visibility = View.VISIBLE
                val imageView = menuItem.findViewById<ImageView>(R.id.icon)
                setColorFilter(imageView,this.resources.getColor(R.color.white))
            }
        }
        menuAdapter.notifyDataSetChanged()
    }

    override fun inflateBindingLayout(inflater: LayoutInflater): ActivityHomeBinding {
        return ActivityHomeBinding.inflate(inflater)
    }

    /**
     * The old row must be dimmed and unselected before selectedPostion changes, since both steps
     * use it as the index; the new row is then marked and the drawer collapsed.
     */
    private fun drawerSelected(position: Int) {
        binding.btnYes.visibility = View.GONE
        binding.btnMyList.visibility = View.GONE
        binding.ivFavorite.visibility = View.GONE
        setColorFilter(previousSelectedView?.findViewById<ImageView>(R.id.icon),  this.resources.getColor(R.color.light_text_color))
        val menuView = binding.menuItems.getChildAt(selectedPostion)
        if (menuView != null) {
            menuView.findViewById<View>(R.id.underline)?.visibility = View.INVISIBLE
            val imageView = menuView.findViewById<ImageView>(R.id.icon)
            setColorFilter(imageView, this.resources.getColor(R.color.light_text_color))
        }
        binding.menuItems.getChildAt(selectedPostion)?.isSelected = false
        selectedPostion = position
        binding.menuItems.getChildAt(selectedPostion)?.isSelected = true
        closeDrawer()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The banner image is cleared before switching; each branch below decides the new content.
        binding.setImageUrl("")
        binding.bannerImage.visibility = View.GONE
        // Rows are told apart by their localized label; any row matching none of search, EPG and
        // profile opens a HomeFragment tagged with its name.
        val menuModel = menuAdapter.getItem(position)
        val menuName = menuModel?.menuName
        if (menuName == getString(R.string.menu_search)) {
            setRowsLayoutParams()
            val fragment = SearchFragment()
            // The search tab id is read from row 3, where createMenuRows placed search. The same
            // Bundle object is reused for every fragment created here, its tab id overwritten each
            // time.
            bundle.putString("bundle_tab_id", menuAdapter.getItem(3)?.menuName)
            fragment.arguments = bundle
            fragmentManager.beginTransaction().replace(R.id.home_fragment, fragment, "SearchFragment").commit()
            drawerSelected(position)

            SharedPrefHelper.getInstance()
                    .setMenuLabelText(resources.getString(R.string.menu_search))
        }else if(menuName == getString(R.string.menu_epg)) {
            // EPG opens as its own activity. The active fragment's default position is set to 1
            // now and back to 0 one second later, when the drawer also collapses and the menu
            // selection returns to selectedPostion, which this branch never changes.
            val epgIntent = Intent(this, EpgActivity::class.java)
            this.startActivity(epgIntent)
            activeFragment?.setDefaultPosition(1)
            val handler2 = Handler()
            handler2.postDelayed( {
                closeDrawer()
                activeFragment?.setDefaultPosition(0)
                binding.menuItems.setSelection(selectedPostion)
            }, 1000)
        } else if (menuName == getString(R.string.menu_profile)) {
            setRowsLayoutParams()
            val fragment = ProfileFragment()
            profileFragment = fragment
            // Profile uses the fixed tab id "6" instead of a row label.
            bundle.putString("bundle_tab_id", "6")
            fragment.arguments = bundle
            fragmentManager.beginTransaction().replace(R.id.home_fragment, fragment, "ProfileFragment").commit()
            drawerSelected(position)
        }  else {
            // Live-screen tabs set the guideline to 290 dp, the same offset onHeroCard uses as top
            // margin when no hero is shown; search and profile instead clear the margin with
            // setRowsLayoutParams.
            binding.guideline.setGuidelineBegin(AppCommonMethod.dptoPx(this, 290).toInt())
            homeFragment = HomeFragment()
            bundle.putString("bundle_tab_id", menuAdapter.getItem(position)?.menuName)
            homeFragment!!.arguments = bundle
            // The new fragment replaces the container content; the hide/show below only runs when
            // an earlier fragment was active.
            fragmentManager.beginTransaction().replace(R.id.home_fragment, homeFragment!!, "HomeFragment").commit()
            if (activeFragment != null) {
                fragmentManager.beginTransaction().hide(activeFragment!!).show(homeFragment!!).commit()
            }
            activeFragment = homeFragment
            drawerSelected(position)
            if (menuName != null) {
                SharedPrefHelper.getInstance().setMenuLabelText(menuName)
            }
        }
        // view must be non-null here; selectHomeMenu passes row 4's child for this. The row's
        // label text becomes the analytics screen name.
        val label: String = view!!.findViewById<TextView>(R.id.label)!!.text.toString()
        FirebaseEventManager.navigationDrawerClickEvent(label)
        val navigatedLabel: String = view.findViewById<TextView>(R.id.label)!!.text.toString()
        screenName = navigatedLabel
        FirebaseEventManager.trackScreenName(screenName)
        binding.contentFrame.visibility = View.GONE
    }

    /**
     * Clears the top margin of the fragment container so its content starts at the top; onHeroCard
     * sets 290 dp again when no hero is shown.
     */
    private fun setRowsLayoutParams() {
        val params = binding.homeFragment.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = AppCommonMethod.dptoPx(this, 0).roundToInt()
        binding.homeFragment.layoutParams = params
    }

    /**
     * Keeps one row highlighted: the previous row's icon and label return to the dim color, and
     * the newly selected row's turn white.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        setColorFilter(previousSelectedView?.findViewById<ImageView>(R.id.icon),  this.resources.getColor(R.color.light_text_color))
        if (previousSelectedView != null) {
            previousSelectedView!!.findViewById<TextView>(R.id.label)!!.setTextColor(this.resources.getColor(R.color.light_text_color))
        }
        previousSelectedView = view
        setColorFilter(view?.findViewById<ImageView>(R.id.icon), this.resources.getColor(R.color.white))
        view!!.findViewById<TextView>(R.id.label)!!.setTextColor(this.resources.getColor(R.color.white))
    }

    /**
     * Only key-down events on the menu list are examined, and only while the drawer is open;
     * returning true consumes the key, false lets the ListView move normally.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (event != null) {
            if (event.action != KeyEvent.ACTION_DOWN) {
                return false
            }
            if (AppConstants.DRAWER_OPEN) {
                // Skip the empty placeholder rows while moving through the menu
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // UP on the search row is consumed, which makes search the top reachable row
                    // above the placeholders.
                    val selectedPosition = binding.menuItems.selectedItemPosition
                    val menuModle = binding.menuItems.adapter.getItem(selectedPosition) as MenuModel
                    if (menuModle.menuName == getString(R.string.menu_search)) {
                        return true
                    } else if (selectedPosition - 1 > -1) {
                        // upItem reads the current position, so this branch only acts when profile
                        // is selected: with an empty-named row above it, it scans upward to the
                        // nearest named row. With the n = 2 layout, UP from profile at 8 skips 7
                        // and selects EPG at 6.
                        val upItem = binding.menuItems.adapter.getItem(selectedPosition) as MenuModel
                        if (upItem.menuName == getString(R.string.menu_profile)) {
                            val checkItem = binding.menuItems.adapter.getItem(selectedPosition - 1) as MenuModel
                            if (checkItem.menuName == "") {
                                for (i in selectedPosition - 1 downTo 0) {
                                    val item = binding.menuItems.adapter.getItem(i) as MenuModel
                                    if (item.menuName != "") {
                                        binding.menuItems.setSelection(i)
                                        break
                                    }
                                }
                                return true
                            }
                        }
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    val selectedPosition = binding.menuItems.selectedItemPosition
                    val menuModle = binding.menuItems.adapter.getItem(selectedPosition) as MenuModel
                    // DOWN on the profile row is consumed, making it the lowest reachable row even
                    // though a placeholder follows it.
                    if (menuModle.menuName == getString(R.string.menu_profile)) {
                        return true
                    } else if (binding.menuItems.adapter.count > (selectedPosition + 1)) {
                        // When the next row has an empty name the scan jumps to the next named
                        // row, so DOWN from EPG at 6 selects profile at 8. If no named row
                        // follows, nothing is selected but the key is still consumed.
                        val downItem = binding.menuItems.adapter.getItem(selectedPosition + 1) as MenuModel
                        if (downItem.menuName == "") {
                            for (i in selectedPosition + 1 until binding.menuItems.adapter.count) {
                                val item = binding.menuItems.adapter.getItem(i) as MenuModel
                                if (item.menuName != "") {
                                    binding.menuItems.setSelection(i)
                                    break
                                }
                            }
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Selects the home menu item and opens it
     */
    public fun selectHomeMenu() {
        // After 50 ms, selects row 4, the first live screen, and runs the same click path as a
        // user press, passing that row's child view because onItemClick reads its label.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.menuItems.setSelection(4)
            onItemClick(null, binding.menuItems[4], 4, 0)
        }, 50)
    }

    override fun showProgressBarView(show: Boolean) {
        if (show) {
            binding.progressBar.visibility = View.VISIBLE
        } else {
            // When hiding, a synthetic DPAD_UP key-down is dispatched if the active fragment holds
            // focus; it goes through the normal key path, so onKeyDown's UP branch can move focus
            // up to the hero card.
            if (activeFragment?.view?.hasFocus() == true) {
                dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP))
            }
            binding.progressBar.visibility = View.GONE
        }
    }



    override fun onHeroCard(showHero: Boolean, isCrousal: Boolean, railCommonData: RailCommonData?) {
        // Posted to the main looper. Three states: a carousel hero hides the detail frame and
        // buttons and clears the top margin; a single hero binds the rail's first asset with
        // buttons invisible but laid out; no hero moves the rows down 290 dp and shows the detail
        // frame.
        Handler(Looper.getMainLooper()).post {
            if (showHero) {
                if (isCrousal) {
                    binding.contentFrame.visibility = View.GONE
                    binding.btnYes.visibility = View.GONE
                    binding.btnMyList.visibility = View.GONE
                    binding.ivFavorite.visibility = View.GONE
                    setRowsLayoutParams()
                } else {
                    // The widget's image URL is used only when its image source equals MNL,
                    // ignoring case.
                    if (railCommonData?.screenWidget?.imageSource?.equals(ImageSource.MNL.name, ignoreCase = true) == true) {
                        binding.setImageUrl(railCommonData?.screenWidget?.imageURL+"")
                    }
                    binding.btnYes.visibility = View.INVISIBLE
                    binding.btnMyList.visibility = View.INVISIBLE
                    binding.ivFavorite.visibility = View.INVISIBLE
                    binding.btnYes.post { binding.btnYes.requestFocus() }
                    // The rail must hold at least one asset, as index 0 is read.
                    binding.setAsset(railCommonData!!.assets[0])
                }
            } else {
                val params = binding.homeFragment.layoutParams as ConstraintLayout.LayoutParams
                params.topMargin = AppCommonMethod.dptoPx(this, 290).roundToInt()
                binding.homeFragment.layoutParams = params
                binding.contentFrame.visibility = View.VISIBLE
                binding.btnYes.visibility = View.GONE
                binding.ivFavorite.visibility = View.GONE
                binding.btnMyList.visibility = View.GONE

            }
        }
    }

    /**
     * Debounces banner updates: each selection cancels the pending runnable and schedules a new
     * one 1000 ms later, so the banner changes only once focus rests on a card for a second.
     * Moving across five cards quickly gives one update, for the last card. Custom assets and a
     * focused Play button skip the update, while position and row are stored at once.
     */
    override fun onDataSelected(asset: Asset, cardId: Int, rowId: Int) {
        if (binding.bannerImage.visibility == View.GONE) {
            binding.bannerImage.visibility = View.VISIBLE
        }
        binding.contentFrame.visibility = View.VISIBLE
        if (runnable != null && handler != null) {
            handler!!.removeCallbacks(runnable!!)
        }
        runnable = Runnable {
            if (!(asset is CustomKalturaAsset) && !binding.btnYes.hasFocus()) {
                showHomeScreenBanner(asset)
            }
        }
        handler?.postDelayed(runnable!!, 1000)
        currentSelectedAsset = asset
        currentCardPosition = cardId
        currentRowId = rowId
    }

    /**
     * Opens only from the closed state, then calls openDrawer again 50 ms later; that second call
     * skips the blur capture because DRAWER_OPEN is already true and reapplies width, selection
     * and focus.
     */
    override fun openCloseDrawer() {
        if (!AppConstants.DRAWER_OPEN) {
            openDrawer()
            Handler(Looper.getMainLooper()).postDelayed({
                openDrawer()
            }, 50)

        }
    }

    /**
     * Pending banner update, kept so the next onDataSelected can cancel it.
     */
    private var runnable: Runnable? = null

    /**
     * Binds the asset at the stored index instead of 0, so data delivered again resumes where it
     * was; an index of -1 or one past the new size binds nothing now, and the first timer tick
     * advances from it. A new carouselHandler replaces the previous one on each call.
     */
    override fun showCraousal(railCommonData: RailCommonData) {
        railCommonDataOld = railCommonData
        carouselHandler = Handler(Looper.getMainLooper())
        binding.liveLayout.visibility = View.INVISIBLE
        crousalAssets = railCommonData.assets
        carouselTimer.start()
        setIndicatorAdapter(railCommonData.assets.size)
        if (currentSelectedCrousal>=0 && currentSelectedCrousal < railCommonData.assets.size) {
            setCrousalAsset(railCommonData.assets[currentSelectedCrousal])
        }
    }

    /**
     * A new adapter with one indicator per asset on each call; setCrousalAsset then marks the
     * current position.
     */
    private fun setIndicatorAdapter(size: Int) {
        binding.indicatorListView.visibility = View.VISIBLE
        binding.indicatorListView.layoutManager = LinearLayoutManager(applicationContext, LinearLayoutManager.HORIZONTAL, false)
        carouselIndicatorAdapter = CarouselIndicatorAdapter(size, this)
        binding.indicatorListView.adapter = carouselIndicatorAdapter
    }

    /**
     * Clearing the list also empties the assets of the RailCommonData given to showCraousal, since
     * crousalAssets is that same list. With it empty, onKeyDown's UP branch no longer restores the
     * hero, which needs size greater than the index.
     */
    override fun disableCarousel() {
        binding.liveLayout.visibility = View.INVISIBLE
        binding.indicatorListView.visibility = View.INVISIBLE
        if (this::crousalAssets.isInitialized && crousalAssets.size > 0) {
            crousalAssets.clear()
        }
        binding.btnYes.visibility = View.INVISIBLE
        binding.btnMyList.visibility = View.INVISIBLE
        binding.ivFavorite.visibility = View.INVISIBLE
    }

    /**
     * Binds one carousel asset to the hero and starts lookups that answer later:
     * checkWatchlistAdded for the My List state and, except for collections, checkProductPrice for
     * the Play label. Focus on Play is posted so it lands after the view updates.
     */
    private fun setCrousalAsset(asset: Asset) {
        carouselIndicatorAdapter?.setSelectedPosition(currentSelectedCrousal)
        binding.setAsset(asset)
        binding.btnYes.post { binding.btnYes.requestFocus() }
        if (asset.images != null) {
            binding.setImageUrl(AppCommonMethod.getCardwiseImage(asset.images, "16x9", resources.getDimension(R.dimen.banner_image_width).toInt(), resources.getDimension(R.dimen.banner_image_height).toInt()))
        }
        binding.metadata.setText(AppCommonMethod.getMetas(asset))
        binding.btnMyList.visibility = View.INVISIBLE
        binding.ivFavorite.visibility = View.INVISIBLE
        setCrouselClicks(asset)
        checkWatchlistAdded(asset)

        // Assets whose type equals the configured collection type get the More Info label and no
        // price lookup.
        if (asset.type == dmsResponseModel?.params?.mediaTypes?.collection?.toInt()) {
            binding.btnYes.text = getResources().getString(R.string.details_more_info)
        } else {
            checkProductPrice(asset, false)
        }
    }

    /**
     * Listeners are replaced on each call and capture the asset passed in, so presses act on the
     * asset from the latest setCrousalAsset.
     */
    private fun setCrouselClicks(asset: Asset) {
        binding.btnMyList.isEnabled = SharedPrefHelper.getInstance().userLoggedIn
        // The heart tint follows focus only while the asset is not in the watch list; once added,
        // the success handler clears the tint and focus leaves it alone.
        binding.btnMyList.setOnFocusChangeListener { v, hasFocus ->
            if (!isAdded) {
                if (hasFocus) {
                    binding.ivFavorite.setColorFilter(this.resources.getColor(R.color.text_dark_color), PorterDuff.Mode.MULTIPLY)
                } else {
                    binding.ivFavorite.setColorFilter(this.resources.getColor(R.color.text_color), PorterDuff.Mode.MULTIPLY)
                }
            }
        }
        binding.btnMyList.setOnClickListener { myListButtonClicked(asset) }

        binding.btnYes.setOnClickListener {
            // isSubscribed is read when pressed, so it reflects the latest price answer; in both
            // cases the click then goes to the active fragment.
            if (this.isSubscribed) {
                FirebaseEventManager.watchNowResumeClickEvent(asset, false)
            } else
                FirebaseEventManager.onVipAssetClicked(asset, screenName)
            activeFragment?.checkAssetClick(asset)
        }

    }

    /**
     * Toggles the asset's watch-list state: remove by watchListId when isAdded, otherwise add.
     * While a request is loading the button is made unclickable, and success or error makes it
     * clickable again. Nothing happens offline.
     */
    fun myListButtonClicked(asset: Asset) {
        if (NetworkConnectivity.isOnline(this@HomeActivity)) {
            if (isAdded) {
                railInjectionHelper.removefromWatchList(this, watchListId).observe(this) { response ->
                    when (response.status) {
                        ApiStatus.LOADING ->
                            binding.btnMyList.isClickable = false
                        ApiStatus.SUCCESS -> {
                            val name =resources.getString(R.string.removed_from_mylist, asset.name.toString())
                            isAdded = false
                            binding.btnMyList.isClickable = true
                            binding.setMyListDrawable(resources.getDrawable(R.drawable.ic_favourite))
                            AppCommonMethod.launchSnackBar("snackbar_nobutton", this@HomeActivity, name, "Watch Now", "Dismiss", false, true)
                            FirebaseEventManager.addRemoveMylistEvent(asset, true)
                            // Clearing and then requesting focus on the same button runs its focus
                            // listener twice, so the heart tint matches the new isAdded value.
                            binding.btnMyList.clearFocus()
                            binding.btnMyList.requestFocus()
                        }
                        ApiStatus.ERROR -> binding.btnMyList.setClickable(true)
                    }
                }
            } else {
                railInjectionHelper.addtoWatchlist(this@HomeActivity, asset).observe(this) { response ->
                    when (response.status) {
                        ApiStatus.LOADING -> binding.btnMyList.isClickable = false
                        ApiStatus.SUCCESS -> {
                            var name =resources.getString(R.string.added_to_mylist, asset.name.toString())
                            isAdded = true
                            binding.btnMyList.isClickable = true
                            // The new entry's id is kept so a later press can remove it.
                            watchListId = (response.data as PersonalList?)?.id!!
                            binding.setMyListDrawable(resources.getDrawable(R.drawable.sooka_heart_logo))
                            binding.ivFavorite.clearColorFilter()
                            AppCommonMethod.launchSnackBar("snackbar_nobutton", this@HomeActivity, name, "Watch Now", "Dismiss", false, true)
                            binding.btnMyList.clearFocus()
                            binding.btnMyList.requestFocus()
                            FirebaseEventManager.addRemoveMylistEvent(asset, false)
                        }
                        ApiStatus.ERROR ->  binding .btnMyList.isClickable = true
                    }

                }
            }
        }
    }

    private fun checkWatchlistAdded(asset: Asset) {
        // SUCCESS means the asset is in the list and ERROR is treated as not in it. The id is
        // taken only when data is present; otherwise the previous watchListId stays.
        railInjectionHelper.isAddedtoWatchlist(this, asset).observe(this) { response ->
            when (response.status) {
                ApiStatus.LOADING -> {}
                ApiStatus.SUCCESS -> {
                    isAdded = true
                    if (response.data != null)
                        watchListId = (response.data as Number).toLong()
                    binding.setMyListDrawable(resources.getDrawable(R.drawable.sooka_heart_logo))
                    binding.ivFavorite.clearColorFilter()
                }
                ApiStatus.ERROR -> {
                    isAdded = false
                    binding.setMyListDrawable(resources.getDrawable(R.drawable.ic_favourite))
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    fun refreshApiCall() {
        // Asks for a recommendation refresh when a logged-in user's last refresh is older than the
        // configured threshold in hours, taking the stored time in milliseconds like currentTime.
        // Integer division truncates: 30 h 59 min gives diff 30, above a threshold of 24, while
        // exactly 24 h does not pass. Any exception in the check is swallowed.
        if (SharedPrefHelper.getInstance().userLoggedIn) {
            val calender = Calendar.getInstance()
            val lastApiCalled = SharedPrefHelper.getInstance().lastApiHitForRefreshRecommendation
            val currentTime = calender.time.time
            val diff = (currentTime - lastApiCalled) / (1000 * 60 * 60)
            var lastTime:Int? =null
            try {
                if (SharedPrefHelper.getInstance().dmsResponse?.params?.triggerRecoCalcThresholdHours != null) {
                    lastTime = SharedPrefHelper.getInstance().dmsResponse?.params?.triggerRecoCalcThresholdHours
                    if (diff > lastTime!!) {
                        refreshRecommendationAPi()
                    }
                }
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Only starts the request; every status is ignored here.
     */
    private fun refreshRecommendationAPi() {
        railInjectionHelper.refreshRecommendationAPi().observe(this) { response ->
            when (response.status) {
                ApiStatus.LOADING -> {}
                ApiStatus.SUCCESS -> {
                }
                ApiStatus.ERROR -> {
                }
            }
        }
    }

    private fun checkProductPrice(asset: Asset, isResumed: Boolean) {
        // Linear assets use their media file id while the live event is playing and their
        // PackageID tag otherwise; all other assets use the media file id.
        fileId = if (AppCommonMethod.isLinear(asset)) {
            if (isLiveEventPlayable(asset)) AppCommonMethod.getFileIdOfAssest(asset)!! else AppCommonMethod.getTagsFromAsset(asset, "PackageID")
        } else
            AppCommonMethod.getFileIdOfAssest(asset)!!
        railInjectionHelper.getProductPrice(this, fileId).observe(this) { response ->
            when (response.status) {
                ApiStatus.LOADING -> {}
                ApiStatus.SUCCESS -> {
                    // Entries are applied in order, each one overwriting the label and
                    // isSubscribed left by the one before; a free or owned entry leaves the label
                    // to the asynchronous bookmark lookup.
                    val data = response.data as Collection<*>?
                    if (data != null && data.isNotEmpty()) {
                        for (productPrice in response.data as Iterable<ProductPrice>) {
                            when (productPrice.getPurchaseStatus()) {
                                // Free or already purchased content: Play becomes Resume or Watch
                                // Now depending on the bookmark.
                                PurchaseStatus.FREE, PurchaseStatus.SUBSCRIPTION_PURCHASED, PurchaseStatus.PPV_PURCHASED -> {
                                    isSubscribed = true
                                    getBookmarkDetails(asset)
                                }
                                PurchaseStatus.FOR_PURCHASE_SUBSCRIPTION_ONLY -> {
                                    binding.btnYes.text = getString(R.string.play_asset)
                                    binding.btnYes.visibility = View.VISIBLE
                                    binding.btnYes.post { binding.btnYes.requestFocus() }
                                    isSubscribed = false
                                }
                                PurchaseStatus.FOR_PURCHASE -> {
                                    binding.btnYes.text = getString(R.string.details_buy_now)
                                    binding.btnYes.visibility = View.VISIBLE
                                    binding.btnYes.post { binding.btnYes.requestFocus() }
                                    isSubscribed = false
                                }
                                else -> {
                                    // Other statuses show Play with its current label, which is
                                    // the Play text after any carousel change.
                                    binding.btnYes.visibility = View.VISIBLE
                                    binding.btnYes.post { binding.btnYes.requestFocus() }
                                }
                            }
                        }
                    } else {
                        // No price data or an error still shows Play, so the hero keeps a focus
                        // target.
                        binding.btnYes.visibility = View.VISIBLE
                        binding.btnYes.post { binding.btnYes.requestFocus() }
                    }
                }
                ApiStatus.ERROR -> {
                    binding.btnYes.visibility = View.VISIBLE
                    binding.btnYes.post { binding.btnYes.requestFocus() }
                }
            }
        }
    }

    /**
     * A positive bookmark is checked with validContinueWatchingPercentage against the asset
     * duration to choose Resume; zero, an error or a failing check gives Watch Now. Play is shown
     * and focused after every status, LOADING included.
     */
    private fun getBookmarkDetails(asset: Asset) {
        railInjectionHelper.getBookmarkPosition(asset).observe(this) { response ->
            when (response.status) {
                ApiStatus.LOADING -> {}
                ApiStatus.SUCCESS -> {
                    if ((response.data as Number).toInt() > 0) {
                        if (AppCommonMethod.validContinueWatchingPercentage(AppCommonMethod.getDurationFromUrl(asset).toInt(),
                                        (response.data as Number).toInt())) {
                            binding.btnYes.text = getString(R.string.text_resume)
                        } else {
                            binding.btnYes.text = getString(R.string.details_watch_now)
                        }
                    } else
                        binding.btnYes.text = getString(R.string.details_watch_now)
                }
                ApiStatus.ERROR -> binding.btnYes.text = getString(R.string.details_watch_now)
            }
            binding.btnYes.visibility = View.VISIBLE
            binding.btnYes.post { binding.btnYes.requestFocus() }
        }
    }

    /**
     * True only while the current time lies strictly between the event's start and end metas; a
     * null current time gives false. With start 100 and end 200 it is true at 150 and false at 100
     * and at 200.
     */
    private fun isLiveEventPlayable(asset: Asset): Boolean {
        val start = AppCommonMethod.getDoubleValueMeta(asset, "LiveEventProgramStartDate")
        val end = AppCommonMethod.getDoubleValueMeta(asset, "LiveEventProgramEndDate")
        val currentTime = AppCommonMethod.getCurrentTimeStampLong()
        return currentTime != null && currentTime > start && end > currentTime
    }

    private fun showHomeScreenBanner(asset: Asset) {
        // Linear assets that are live channels show their current program from the EPG; other
        // linear assets and all other types show their own details.
        if (asset.type == dmsResponseModel?.params?.mediaTypes?.linear?.toInt()) {
            if (AppCommonMethod.isLiveChannel(asset))
                showCurrentProgramForChannel(asset)
            else
                showBasicDetails(asset, dmsResponseModel)
        } else
            showBasicDetails(asset, dmsResponseModel)
    }

    private fun showCurrentProgramForChannel(asset: Asset) {
        binding.contentFrame.visibility = View.VISIBLE
        var channelId: String? = null
        // The channel id is the media asset's external ids or the program asset's EPG channel id.
        if (asset is MediaAsset) {
            channelId = asset.externalIds
        } else if (asset is ProgramAsset) {
            channelId = "${asset.epgChannelId}"
        }
        // The first asset of the day EPG answer is taken as the program to show, supplying image,
        // times and metas, while the channel logo comes from the channel asset itself. On error
        // the live layout is still shown and the title hidden.
        railInjectionHelper.getDayWiseEpg(this, "$channelId", "0", "0").observe(this, { dataRailCommonDataResource ->
            when (dataRailCommonDataResource.status) {
                ApiStatus.LOADING -> {}
                ApiStatus.SUCCESS -> {
                    binding.liveLayout.visibility = View.VISIBLE
                    binding.title.visibility = View.INVISIBLE
                    val railCommonData = dataRailCommonDataResource.data as RailCommonData
                    binding.setAsset(railCommonData.assets[0])
                    binding.metadata.text = AppCommonMethod.getProgramDateTime(railCommonData.assets[0]) + " | " + AppCommonMethod.getMetas(railCommonData.assets[0])
                    binding.setImageUrl(AppCommonMethod.getCardwiseImage(railCommonData.assets[0].images, "16x9", resources.getDimension(R.dimen.banner_image_width).toInt(),
                                    resources.getDimension(R.dimen.banner_image_height).toInt()))
                    binding.setChannelUrl(AppCommonMethod.getCardwiseImage(asset.images, "16x9", resources.getDimension(R.dimen.icon_image_width).toInt(), resources.getDimension(R.dimen.icon_image_height).toInt()))
                }
                ApiStatus.ERROR -> {
                    binding.liveLayout.visibility = View.VISIBLE
                    binding.title.visibility = View.INVISIBLE
                }
            }
        })
        // A metadata text of 2 lines leaves 6 lines for the description; 1 or 3 lines give 7.
        if (binding.metadata.lineCount == 2) {
            binding.description.maxLines = 6
        } else {
            binding.description.maxLines = 7
        }
    }


    /**
     * INVISIBLE keeps the detail frame's space, so the layout around it does not shift.
     */
    fun hideBasicDetails() {
        binding.contentFrame.visibility = View.INVISIBLE
    }

    private fun showBasicDetails(asset: Asset, dmsResponse: DMSResponseModel?) {
        binding.contentFrame.visibility = View.VISIBLE
        binding.liveLayout.visibility = View.INVISIBLE
        binding.title.visibility = View.VISIBLE
        binding.setImageUrl(AppCommonMethod.getCardwiseImage(asset.images, "16x9", resources.getDimension(R.dimen.banner_image_width).toInt(), resources.getDimension(R.dimen.banner_image_height).toInt()))
        binding.setAsset(asset)
        // Program assets show start and end time joined by '-' before the metas.
        if (asset.type == dmsResponse?.params?.mediaTypes?.program?.toInt()) {
            binding.metadata.text = (AppCommonMethod.getStartDate(asset.getStartDate()) + "-"
                    + AppCommonMethod.getEndTime(asset.getEndDate()) + " | " + AppCommonMethod.getMetas(asset))
        } else
            binding.metadata.text = AppCommonMethod.getMetas(asset)
        if (binding.metadata.lineCount == 2) {
            binding.description.maxLines = 6
        } else {
            binding.description.maxLines = 7
        }
    }

    /**
     * Routes remote keys before default handling. A visible exit dialog gets first refusal;
     * channel keys are swallowed; LEFT and RIGHT open or close the drawer according to layout
     * direction, step the carousel or close profile overlays; DOWN moves from the hero buttons
     * into the rows; UP returns from row 0 to the carousel. Keys not consumed fall through to
     * super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (isNoExitFragmentAdded) {
            val exitFragment = supportFragmentManager.findFragmentByTag("ExitFragment") as ExitFragment?
            if (exitFragment!!.myOnKeyDown(keyCode)) {
                return true
            }
        }
        if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP || keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN) {
            return true
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // With RTL set, LEFT closes an open drawer, mirroring what RIGHT does in the default
            // direction, and hands focus to the first profile control when profile is added.
            if (SharedPrefHelper.getInstance().getRTLLayoutDirection()  && AppConstants.DRAWER_OPEN) {
                closeDrawer()
                if(SharedPrefHelper.getInstance().getRTLLayoutDirection()){
                    if (this::profileFragment.isInitialized && profileFragment.isAdded)
                        profileFragment.firstFocusable()
                }
                return true
            }
            // LEFT at or before the first card with no drawer or dialog showing: remove a QR or
            // language overlay, else let profile handle it, else move toward the drawer or the
            // previous carousel asset.
            if (currentCardPosition <= 0 && !AppConstants.DRAWER_OPEN && !isNoConnectionAdded && !isNoExitFragmentAdded) {
                if(isFragmentAdded("QRFragment")){
                    var qrFragment = supportFragmentManager.findFragmentByTag("QRFragment")
                    if (profileFragment.isAdded) {
                        profileFragment.removeFrame()
                    }
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.remove(qrFragment!!).commit()
                }else if(isFragmentAdded("LanguageSelection")){
                    var languageSelectionFragment = supportFragmentManager.findFragmentByTag("LanguageSelection")
                    if (profileFragment.isAdded) {
                        profileFragment.removeFrame()
                    }
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.remove(languageSelectionFragment!!).commit()
                }else if (this::profileFragment.isInitialized && profileFragment.isAdded) {
                    return profileFragment.onKeyDown(keyCode)
                } else {
                    // On row 0 with Play shown, only a focused Play reacts: at carousel index 0
                    // LEFT opens the drawer, or is consumed with RTL set; at other indices, -1
                    // included, it steps back one asset and delays auto-rotation.
                    if (currentRowId == 0 && binding.btnYes.getVisibility() == View.VISIBLE) {
                        if (!binding.btnYes.hasFocus() && !binding.btnYes.isFocused) {
                            return false
                        }
                        if (currentSelectedCrousal == 0) {
                            if(SharedPrefHelper.getInstance().getRTLLayoutDirection()){
                                return true
                            }
                            openDrawer()
                        } else {
                            cancelCarouselAutoRotate()
                            changeCrousalAsset(false)
                        }
                    } else {
                        // snackbar focus
                        val fragment = supportFragmentManager.findFragmentByTag("snackbarFragment")
                        // A visible snackbar keeps the LEFT key, and with RTL set LEFT is left to
                        // the default handler.
                        if (fragment != null && fragment.isAdded && fragment.isVisible) {
                            return false
                        }
                        if(SharedPrefHelper.getInstance().getRTLLayoutDirection()){
                            return false
                        }
                        openDrawer()
                    }
                    return true
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && !isNoConnectionAdded && !isNoExitFragmentAdded) {
            if(!SharedPrefHelper.getInstance().getRTLLayoutDirection() && AppConstants.DRAWER_OPEN) {
                closeDrawer()
                return true
            }

            // A card position of -2 is changed to 1 before the checks below.
            if (currentCardPosition == -2) {
                currentCardPosition = 1
            }
            if (this::profileFragment.isInitialized && profileFragment.isAdded) {
                return profileFragment.onKeyDown(keyCode)
            }
            // RIGHT from My List advances the carousel unless it sits at the second-to-last index
            // or beyond; at -1 (last showing) the check passes and the step wraps to index 0.
            if (binding.btnMyList.hasFocus()) {
                if (currentSelectedCrousal < crousalAssets.size - 1) {
                    cancelCarouselAutoRotate()
                    changeCrousalAsset(true)
                }
            }
            // With RTL set, RIGHT does what LEFT does in the default direction: opening the drawer
            // from the first carousel asset, the first search item or the search bar, or the first
            // card.
            if(SharedPrefHelper.getInstance().getRTLLayoutDirection()){
                if (currentRowId == 0 && binding.btnYes.getVisibility() == View.VISIBLE) {
                    if (!binding.btnYes.hasFocus() && !binding.btnYes.isFocused) {
                        return false
                    }
                    if (currentSelectedCrousal == 0) {
                        // openDrawer runs twice in a row; the second call skips the blur capture.
                        openDrawer()
                        openDrawer()
                    } else {
                        cancelCarouselAutoRotate()
                        changeCrousalAsset(false)
                    }
                } else {
                    // snackbar focus
                    val snackbarFragment = supportFragmentManager.findFragmentByTag("snackbarFragment")
                    if (snackbarFragment != null && snackbarFragment.isAdded && snackbarFragment.isVisible) {
                        return false
                    }
                    val searchFragment = supportFragmentManager.findFragmentByTag("SearchFragment")
                    if (searchFragment != null && searchFragment.isAdded && searchFragment.isVisible) {

                        val tempSearchFragment:SearchFragment = searchFragment as SearchFragment
                        if (tempSearchFragment.getSelectedItem() == 0 || tempSearchFragment.getFocusStatusForSearchBar()) {
                            openDrawer()
                            Handler(Looper.getMainLooper()).postDelayed({ openDrawer() }, 50)
                        }
                    } else if (currentCardPosition == 0 && !AppConstants.DRAWER_OPEN) {
                        openDrawer()
                        Handler(Looper.getMainLooper()).postDelayed({ openDrawer() }, 50)
                    }
                }

            }

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && !isNoConnectionAdded && !isNoExitFragmentAdded) {
            // Any DOWN stops carousel rotation; UP from row 0 restarts it.
            carouselTimer.cancel()
            removeCarouselHandler()
            // && binds tighter than ||, so this reads as (Play visible and focused) or (My List
            // visible and focused).
            if (binding.btnYes.getVisibility() == View.VISIBLE && binding.btnYes.hasFocus() || binding.btnMyList.getVisibility() == View.VISIBLE && binding.btnMyList.hasFocus()) {
                val rows = activeFragment?.rowsSupportFragment
                // The rows jump to the last focused row at its first item; in a posted step the
                // hero buttons and indicators are hidden and the banner returns to the last
                // focused card.
                rows?.setSelectedPosition(currentRowId, true, ListRowPresenter.SelectItemViewHolderTask(0))
                Handler(Looper.getMainLooper()).post {
                    activeFragment?.view?.requestFocus()
                    binding.btnYes.visibility = View.INVISIBLE
                    binding.indicatorListView.visibility = View.INVISIBLE
                    binding.btnMyList.visibility = View.INVISIBLE
                    binding.ivFavorite.visibility = View.INVISIBLE
                    binding.setAsset(currentSelectedAsset)
                    if (currentSelectedAsset.images != null) {
                        binding.setImageUrl(AppCommonMethod.getCardwiseImage(currentSelectedAsset.images, "16x9", resources.getDimension(R.dimen.banner_image_width).toInt(), resources.getDimension(R.dimen.banner_image_height).toInt()))
                    }
                }
                return true
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && !isNoConnectionAdded && !isNoExitFragmentAdded) { // carousel view set focus on the heroCard
            // UP returns to the hero only from row 0 while the stored index is below the asset
            // count; -1 passes this, and then the binding further down is skipped, so only
            // buttons, indicators and timer come back.
            if (currentRowId == 0 && this::crousalAssets.isInitialized && crousalAssets.size > currentSelectedCrousal) {
                if (this::profileFragment.isInitialized && profileFragment.isAdded) {
                    return super.onKeyDown(keyCode, event)
                }
                carouselTimer.start()
                binding.btnYes.visibility = View.VISIBLE
                binding.btnMyList.visibility = View.INVISIBLE
                binding.ivFavorite.visibility = View.INVISIBLE
                binding.indicatorListView.visibility = View.VISIBLE
                binding.btnYes.requestFocus()
                if (currentSelectedCrousal >= 0) {
                    binding.setAsset(crousalAssets[currentSelectedCrousal])
                    if (crousalAssets[currentSelectedCrousal].images != null) {
                        binding.setImageUrl(AppCommonMethod.getCardwiseImage(crousalAssets[currentSelectedCrousal].images, "16x9",
                                resources.getDimension(R.dimen.banner_image_width).toInt(), resources.getDimension(R.dimen.banner_image_height).toInt()))
                    }
                }
            }

            val fragment = supportFragmentManager.findFragmentByTag("snackbarFragment")
            if (fragment != null && fragment.isAdded && fragment.isVisible) {
                activeFragment?.view?.requestFocus()
            }
            val searchFragment = supportFragmentManager.findFragmentByTag("SearchFragment")
            if (searchFragment != null && searchFragment.isAdded && searchFragment.isVisible) {
                val tempSearchFragment:SearchFragment = searchFragment as SearchFragment
                // From the first row of search results, UP moves focus to the search bar.
                if (tempSearchFragment.getSelectedRow() == 0) {
                    tempSearchFragment.view?.findViewById<EditText>(R.id.search_bar)?.requestFocus()
                }
            }
        }
        // Also reached after branches above that acted without returning, so the default handling
        // still runs for those keys.
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Stops the automatic rotation and moves to the next carousel asset after 5 seconds
     */
    private fun cancelCarouselAutoRotate() {
        carouselTimer.cancel()
        removeCarouselHandler()
        // The one-shot advance calls changeCrousalAsset, which restarts the repeating timer, so
        // rotation resumes after one quiet 5 s. Nothing is queued when showCraousal has never
        // created carouselHandler.
        carouselRunnable = Runnable {
            changeCrousalAsset(true)
        }
        if (carouselHandler != null) {
            carouselHandler!!.postDelayed(carouselRunnable!!, 5000)
        }
    }

    /**
     * Removes the pending carousel callback
     */
    fun removeCarouselHandler() {
        // Acts only when both handler and runnable exist, and removes only the runnable stored
        // last.
        if (carouselHandler != null && carouselRunnable != null) carouselHandler!!.removeCallbacks(carouselRunnable!!)
    }

    /**
     * To remove carouselHandler from search Fragment
     */
    fun removeHandlerFromSearch() {
        carouselTimer.cancel()
        removeCarouselHandler()
    }

    /**
     * To change to the next or previous carousel asset
     */
    private fun changeCrousalAsset(isNext: Boolean) {
        // The hero is reset before the new asset binds: watch-list flag false, empty heart,
        // buttons hidden, label Play; the lookups in setCrousalAsset then restore the real state.
        isAdded = false
        binding.btnYes.visibility = View.INVISIBLE
        binding.btnMyList.visibility = View.INVISIBLE
        binding.ivFavorite.visibility = View.INVISIBLE
        binding.setMyListDrawable(resources.getDrawable(R.drawable.ic_favourite))
        binding.btnYes.text = getString(R.string.play_asset)
        if (isNext) {
            currentSelectedCrousal++
        } else {
            // Going back from the -1 marker first sets the last index, so this step lands on the
            // asset before it.
            if (currentSelectedCrousal == -1) {
                currentSelectedCrousal = (crousalAssets.size - 1).coerceAtLeast(1)
            }
            currentSelectedCrousal--
        }
        // Trace with 3 assets from index 0: forward gives 1, then 2, which is bound and then
        // marked -1; the next forward step goes to 0. Backward from -1 sets 2 and steps to 1, and
        // backward from 1 gives 0.
        if (crousalAssets.size > currentSelectedCrousal) {
            setCrousalAsset(crousalAssets[currentSelectedCrousal])
        }
        // The -1 marker is set after binding, so the last asset is shown before the wrap.
        if (currentSelectedCrousal >= crousalAssets.size - 1) {
            currentSelectedCrousal = -1
        }
        // Restarting resets the 5 s countdown, so a manual step gets a full interval before the
        // next automatic one.
        carouselTimer.start()
    }

    /**
     * True only while the no-internet fragment is added and visible; the RIGHT, DOWN and UP
     * branches of onKeyDown are skipped then.
     */
    private val isNoConnectionAdded: Boolean
        get() {
            val fragment = supportFragmentManager.findFragmentByTag("NoInternetFragment")
            return fragment != null && fragment.isAdded && fragment.isVisible
        }

    /**
     * True when the exit fragment is added and visible.
     */
    private val isNoExitFragmentAdded: Boolean
        get() {
            val fragment = supportFragmentManager.findFragmentByTag("ExitFragment")
            return fragment != null && fragment.isAdded && fragment.isVisible
        }

    /**
     * Tints the icon and ties its alpha to the color: light_text_color gives 0.3 alpha, any other
     * color full opacity. A null view is ignored.
     */
    private fun setColorFilter(view: ImageView?, color: Int) {
        view?.setColorFilter(color)
        if(color==getColor(R.color.light_text_color)){
            view?.setAlpha(0.3F)
        }else{
            view?.setAlpha(1F)
        }
    }

    override fun showNoDataFoundView(show: Boolean, msg: String) {

    }

    override fun onExitClicked() {
        // Finishes this activity together with the activities below it in the same task.
        finishAffinity()
    }

    override fun onCancelClicked() {
        // Removes the exit dialog and sends focus to the search bar when search is showing, else
        // to the menu list; does nothing when no exit fragment exists.
        val exitFragment = supportFragmentManager.findFragmentByTag("ExitFragment")
        if (exitFragment != null) {
            supportFragmentManager.beginTransaction().remove(exitFragment).commit()
            val fragment = supportFragmentManager.findFragmentByTag("SearchFragment")
            if (fragment != null && fragment.isAdded && fragment.isVisible) {
                val searchbar = fragment.view?.findViewById<EditText>(R.id.search_bar)
                searchbar?.requestFocus()
                (fragment as SearchFragment).focusSearchBar()
            } else {
                binding.menuItems.requestFocus()
            }
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {

    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    override fun onTryAgainClicked() {
        // Nothing happens while still offline. Online, the fragment that reported the outage is
        // refreshed and forgotten; with none recorded, the activity restarts with its original
        // intent.
        if (NetworkConnectivity.isOnline(this@HomeActivity)) {
            if (childFragment != null) {
                if (childFragment is SearchFragment) {
                    (childFragment as SearchFragment?)!!.refresh()
                    childFragment = null
                }else if (childFragment is ProfileFragment) {
                    (childFragment as ProfileFragment?)!!.refresh()
                    childFragment = null
                }else if (childFragment is LogoutFragment) {
                    (childFragment as LogoutFragment?)!!.refresh()
                    childFragment = null
                }
            } else{
                finish()
                startActivity(intent)
            }
        }
    }

    override fun showNoInternetFragment(fragment: Fragment) {
        // Remembers the reporting fragment so a later retry refreshes it rather than restarting
        // the activity.
        childFragment = fragment
        this@HomeActivity .addFragment(NoInternetFragment(), android.R.id.content, true,"NoInternetFragment")
    }

    override fun removeNoInternetFragment(tag: String) {
        val fragmentByTag = supportFragmentManager.findFragmentByTag("NoInternetFragment")
        // Removes the fragment only when it is added and visible.
        if(fragmentByTag!=null && fragmentByTag.isAdded && fragmentByTag.isVisible){
            supportFragmentManager.beginTransaction().remove(fragmentByTag).commit()
        }
    }

    override fun onDataClick(string: String) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the repeating timer and any pending manual advance so neither fires after the
        // activity is destroyed.
        carouselTimer.cancel()
        removeCarouselHandler()
    }
}
