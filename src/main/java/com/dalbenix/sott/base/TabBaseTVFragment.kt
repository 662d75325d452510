/*
 * Shows a leanback browse screen of content rails for one tab and keeps its personal rails
 * current. Once attached and online, it fetches the tab's widget list, then loads each widget's
 * rail one after another. Each rail becomes a ListRow in rowsAdapter and is mirrored by position
 * in railCommonDatas; carousel rails go to the host through DataUpdateCallBack instead. Row ids
 * are kept equal to positions (renumberRows) because the selection and click handlers use row.id
 * to index both lists. Clicks lead to see-more, detail, login or playback after price and EPG
 * checks, and onResume re-fetches my list, continue watching and recommendations, inserting,
 * refilling or removing their rows.
 */
package com.dalbenix.sott.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.app.HeadersSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.lifecycle.ViewModelProviders

import com.ralrirex.BaseCollection.BaseCategoryModel.BaseCategory
import com.ralrirex.Enum.PredefinePlaylistType
import com.kaltura.client.enums.PurchaseStatus
import com.kaltura.client.types.Asset
import com.kaltura.client.types.MediaAsset
import com.kaltura.client.types.ProgramAsset
import com.dalbenix.sott.R
import com.dalbenix.sott.callbacks.CommonApiCallback
import com.dalbenix.sott.callbacks.DataUpdateCallBack
import com.dalbenix.sott.callbacks.OnTabBaseFragmentListener
import com.dalbenix.sott.cardlayouts.cardpresenter.AssetCardPresenter
import com.dalbenix.sott.cardlayouts.cardpresenter.CarousalCardPresenter
import com.dalbenix.sott.cardlayouts.cardpresenter.HeroCardPresenter
import com.dalbenix.sott.cardlayouts.cardpresenter.PortraitCardPresenter
import com.dalbenix.sott.database.AccessDatabaseTables
import com.dalbenix.sott.fcm.FirebaseEventManager
import com.dalbenix.sott.models.CustomKalturaAsset
import com.dalbenix.sott.networking.DataViewModel
import com.dalbenix.sott.networking.RailCommonData
import com.dalbenix.sott.ui.common.NoInternetFragment
import com.dalbenix.sott.ui.detailsPages.MovieDetailsActivity
import com.dalbenix.sott.ui.home.HomeActivity
import com.dalbenix.sott.ui.home.HomeFragmentRepository
import com.dalbenix.sott.ui.login.MobileNumberActivity
import com.dalbenix.sott.ui.search.SearchFragment
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.NetworkConnectivity
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.enums.ApiStatus
import com.dalbenix.sott.utils.enums.RailTypes

/**
 * Serves as both leanback listeners itself (wired in setupEventListeners) and gives
 * BrowseSupportFragment a MainFragmentAdapter, so a browse screen can host it as its main content.
 */
open class TabBaseTVFragment : TVBaseFragment(), OnItemViewClickedListener, OnItemViewSelectedListener, BrowseSupportFragment.MainFragmentAdapterProvider {

    /**
     * Outer adapter holding one ListRow per visible rail, exposed as a Java field.
     * connectionValidation and resetData replace it rather than clear it, so callers must read it
     * again instead of keeping an old reference.
     */
    @JvmField
    var rowsAdapter = ArrayObjectAdapter(ListRowPresenter())
    /**
     * Inner card adapters of the continue watching, my list and recommended rails. They start
     * empty and are swapped for the real row adapters by setRows or by the insert branches of the
     * update methods, so later refreshes can refill those rows in place.
     */
    var continueWatchingRailAdapter = ArrayObjectAdapter()
    var myListRailAdapter = ArrayObjectAdapter()
    var recommendedRailAdapter = ArrayObjectAdapter()

    /**
     * Built once and returned on every getMainFragmentAdapter call.
     */
    private val mMainFragmentAdapter = BrowseSupportFragment.MainFragmentAdapter(this)
    override fun getMainFragmentAdapter(): BrowseSupportFragment.MainFragmentAdapter<*> {
        return mMainFragmentAdapter
    }

    /**
     * Assigned only in onAttach(Context), so every later use needs a host activity that implements
     * DataUpdateCallBack.
     */
    private lateinit var dataUpdateCallBack: DataUpdateCallBack

    private lateinit var mActivity: FragmentActivity
    private var mGridPresenter: Presenter? = null
    private var gridRowAdapter: ArrayObjectAdapter? = null
    /**
     * Source of every network LiveData used here, scoped to this fragment through
     * ViewModelProviders.of(this).
     */
    private lateinit var railInjectionHelper: DataViewModel
    /**
     * Kept so resetData can rebuild rowsAdapter with the same row presenter. It stays null until
     * connectionValidation runs online, and in that case resetData leaves the adapter alone.
     */
    private var customListRowPresenter: ListRowPresenter? = null

    /**
     * Whether a continue watching or my list row currently exists. The update methods use these
     * flags to choose between inserting a new row, refilling the existing one or removing it.
     */
    private var isContinueWatchingAdded = false
    private var isWatchListAdded = false

    /**
     * Set when the my list row is removed, or its insert is skipped, during the current resume;
     * the continue watching insert then uses one position earlier. Reset in onResume.
     */
    private var isWatchlistRemoved = false

    /**
     * Reached from super.onAttach(context) in the Context overload below. So mActivity, the
     * OnTabBaseFragmentListener cast (which throws if the host does not implement it) and the view
     * model are all ready before dataUpdateCallBack is assigned.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        mActivity = activity as FragmentActivity
        mOnFragmentListener = mActivity as OnTabBaseFragmentListener
        railInjectionHelper = ViewModelProviders.of(this@TabBaseTVFragment).get(DataViewModel::class.java)
    }

    /**
     * Loading starts only once the host activity exists, because connectionValidation reads
     * activity and arguments.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        connectionObserver()
    }

    /**
     * Connectivity is checked once here; nothing shown reloads the rails if the connection comes
     * back later.
     */
    private fun connectionObserver() {
        if (NetworkConnectivity.isOnline(mActivity)) connectionValidation(true)
        else connectionValidation(false)
    }

    /**
     * Online, this wires the listeners, installs a fresh empty rowsAdapter and requests the chosen
     * tab. Offline, it replaces the activity's content view with NoInternetFragment and adds that
     * to the back stack, so pressing back returns here.
     */
    private fun connectionValidation(isConnected: Boolean) {
        when {
            isConnected -> {
                setupEventListeners()

                mActivity = activity as FragmentActivity

                // Row presenter with shadows off and the select effect on; it is stored in
                // customListRowPresenter so resetData can reuse it.
                customListRowPresenter = ConnectionValidationRowPresenter()
                customListRowPresenter!!.shadowEnabled = false
                customListRowPresenter!!.selectEffectEnabled = true

                // Assigning adapter makes the browse fragment show this new, empty outer adapter;
                // rows are appended later as rails arrive.
                rowsAdapter = ArrayObjectAdapter(customListRowPresenter)
                adapter = rowsAdapter

                // searchType is used later in onItemSelected, where 1 picks the search selection
                // mode; it is 0 when the argument is absent.
                var tabId: String? = arguments?.getString("bundle_tab_id")
                searchType = arguments?.getInt("search_type", 0)

                // Without a tab id argument, the name of the first live screen after sorting with
                // DisplayOrderComparator is used, or "Home" when the in-memory config has no live
                // screens.
                if (tabId.isNullOrEmpty()) {
                    val xppResponse = SharedPrefHelper.getInstance().retrieveInMemoryXppConfig()
                    val data = xppResponse?.data
                    val config = data?.config
                    val screens = config?.screens
                    val liveScreens = screens?.liveScreens
                    tabId = if (liveScreens != null && liveScreens.isNotEmpty()) liveScreens.sortedWith(DisplayOrderComparator())[0].name
                    else "Home"
                }
                tabId?.let { callRailApi(mActivity, it) }
            }
            else -> activity?.supportFragmentManager?.beginTransaction()
                    ?.replace(android.R.id.content, NoInternetFragment(), "NoInternetFragment")
                    ?.addToBackStack(null)
                    ?.commit()
        }
    }

    private lateinit var mOnFragmentListener: OnTabBaseFragmentListener
    private var searchType: Int? = null
    var selectedItemPos = -1
    var selectedRowPos = -1
    private var searchFragmentDataSelected = false

    /**
     * Resets the sequential loader (counter back to -1, collected rail data cleared) and tells the
     * host to disable its carousel before requesting the tab's widget list. A non-empty result
     * becomes baseCategories and starts the rail-by-rail loading; an empty result or an error only
     * hides the progress bar. The observer is tied to the activity's lifecycle.
     */
    private fun callRailApi(activity: FragmentActivity, tabId: String) {
        mOnFragmentListener.showProgressBarView(true)

        currentRailCounter = -1
        railCommonDatas.clear()

        dataUpdateCallBack.disableCarousel()

        LogUtils.e("TAB_BASE_TV", tabId)
        railInjectionHelper.getScreenWidgets(tabId).observe(activity, { response ->
            when (response.status) {
                ApiStatus.SUCCESS -> {
                    LogUtils.e("TAB_BASE_TV", "SUCCESS")
                    if (response.data!!.isNotEmpty()) {
                        baseCategories = response.data as ArrayList<BaseCategory>
                        startLoadingRails(activity)
                    } else {
                        mOnFragmentListener.showProgressBarView(false)
                    }
                }
                ApiStatus.ERROR -> {
                    LogUtils.e("TAB_BASE_TV", "ERROR")
                    mOnFragmentListener.showProgressBarView(false)
                }
                ApiStatus.LOADING -> {
                    LogUtils.e("TAB_BASE_TV", "LOADING")
                }
            }
        })
    }

    /**
     * Widget list of the current tab in server order. onResume derives row positions from it, and
     * the update methods find their category in it.
     */
    private var baseCategories = ArrayList<BaseCategory>()

    /**
     * Index of the category being loaded. It starts at -1 so that the pre-increment in
     * startLoadingRails begins at 0.
     */
    private var currentRailCounter = -1
    /**
     * Row id of the last selected row. It starts at -1 so the first selection always counts as a
     * row change in onItemSelected.
     */
    private var previousRow = -1
    /**
     * Row positions of the continue watching categories, rebuilt in each onResume and read by
     * update callbacks that run later.
     */
    val continueWatchingIndexes = ArrayList<Int>()

    /**
     * Maximum cards in a rail before the see-more card. It starts at 20 and is overwritten by each
     * loaded widget's morePageSize, so the last loaded rail's value also applies to refreshData
     * and the resume updates.
     */
    private var IS_SEEMORE_LIMIT = 20

    /**
     * Rail data for each visible row, in the same order as rowsAdapter. Index i here describes row
     * i there, which the selection, click and update code relies on.
     */
    private val railCommonDatas = ArrayList<RailCommonData>()

    /**
     * Loads rails strictly one at a time: each SUCCESS or ERROR callback triggers the next index,
     * so rows are appended in widget order and a failed rail is skipped. For example, with 3
     * categories the calls load indexes 0, 1 and 2, and the fourth call stops when the counter
     * reaches 3.
     */
    private fun startLoadingRails(activity: FragmentActivity) {
        if (++currentRailCounter < baseCategories.size) {
            railInjectionHelper.getRailDetails(mActivity, 0, baseCategories[currentRailCounter], activity, 1, currentRailCounter).observe(activity, { response ->
                when (response.status) {
                    ApiStatus.SUCCESS -> {
                        // setRows may drop the rail (an empty rail or a carousel); loading still
                        // continues with the next one.
                        setRows(response.data!!)
                        mOnFragmentListener.showProgressBarView(false)
                        startLoadingRails(activity)
                    }
                    ApiStatus.ERROR -> {
                        mOnFragmentListener.showProgressBarView(false)
                        startLoadingRails(activity)
                    }
                    ApiStatus.LOADING -> {
                        mOnFragmentListener.showProgressBarView(true)
                        LogUtils.e("TAB_BASE_TV", "LOADING_RAILS")
                    }
                }
            })
        }
    }

    /**
     * EPG results by key. Only key 0 is used, holding the latest day-wise EPG for playback.
     */
    private val epgList = HashMap<Int, List<Asset>>()


    /**
     * Turns one loaded rail into a row. It trims the rail to the see-more limit, picks a card
     * presenter by rail type, skips empty rails, records the data and the special adapters, then
     * appends the row on the UI thread. Carousel rails never become rows here; they are handed to
     * the host instead.
     */
    private fun setRows(railCommonData: RailCommonData) {
        // The header title is the widget name, or empty when the name is null or showHeader is
        // false. An empty title later produces a headerless row.
        var title: String =
            if (railCommonData.screenWidget?.name != null) railCommonData.screenWidget?.name.toString() else ""

        if (railCommonData.screenWidget?.showHeader != null && !railCommonData.screenWidget?.showHeader!!) {
            title = ""
        }

        // The header id is the position the row will take, and leanback uses it as the row id; see
        // renumberRows.
        var headerItem = HeaderItem(rowsAdapter.size().toLong(), title)

        // Covers a name that became the literal text "null", compared case-insensitively.
        if (headerItem.name.equals("null", true)) {
            headerItem = HeaderItem(rowsAdapter.size().toLong(), "")
        }

        // When present, morePageSize replaces the limit for this rail and for every later use. Any
        // exception here keeps the previous limit.
        try {
            if (railCommonData.screenWidget?.morePageSize != null)
                IS_SEEMORE_LIMIT = railCommonData.screenWidget?.morePageSize!!
        } catch (e: Exception) {

        }

        // Continue watching rails are trimmed only when the total count reaches the limit and the
        // widget asks for a see-more button. Example: with limit 20 and 25 loaded assets, entries
        // 20 to 24 are removed and a CustomKalturaAsset is appended, giving 21 cards with the last
        // one as see-more. Without the button all 25 stay.
        if (railCommonData.screenWidget?.predefPlaylistType.equals(PredefinePlaylistType.CON_W.name, ignoreCase = false)) {
            if (railCommonData.totalCount >= IS_SEEMORE_LIMIT) {
                if (railCommonData.screenWidget?.contentShowMoreButton != null && railCommonData.screenWidget?.contentShowMoreButton!!) {
                    //remove some assets when limit is specified
                    if (railCommonData.assets.size > IS_SEEMORE_LIMIT) {
                        railCommonData.assets.subList(IS_SEEMORE_LIMIT, railCommonData.assets.size).clear()
                        railCommonData.assets.add(CustomKalturaAsset())
                    }
                }
            }
        } else {
            // Landscape rails are trimmed only when the total count reaches the limit; the other
            // non-carousel types are trimmed whenever more cards than the limit arrived. In both
            // cases the see-more card is added only if the widget enables the button, so a rail
            // can be cut to the limit with no see-more card.
            when (railCommonData.railType) {
                RailTypes.HORIZONTAL_LDS_LANDSCAPE -> {
                    if (railCommonData.totalCount >= IS_SEEMORE_LIMIT) {
                        //remove some assets when limit is specified
                        if (railCommonData.assets.size > IS_SEEMORE_LIMIT) {
                            railCommonData.assets.subList(IS_SEEMORE_LIMIT, railCommonData.assets.size).clear()
                            //add complete dataList for see all
                            if (railCommonData.screenWidget?.contentShowMoreButton != null && railCommonData.screenWidget?.contentShowMoreButton!!) {
                                railCommonData.assets.add(CustomKalturaAsset())
                            }
                        }
                    }
                }
                // Carousel rails are passed to the host and return before any presenter, row or
                // railCommonDatas entry is made, so they take no row position.
                RailTypes.CAROUSEL_LDS_LANDSCAPE -> {
                    //call carousal UI Change interface
                    dataUpdateCallBack.showCraousal(railCommonData)
                    return
                }
                else -> {
                    if (railCommonData.assets.size > IS_SEEMORE_LIMIT) {
                        railCommonData.assets.subList(IS_SEEMORE_LIMIT, railCommonData.assets.size).clear()
                        //add complete dataList for see all
                        if (railCommonData.screenWidget?.contentShowMoreButton != null && railCommonData.screenWidget?.contentShowMoreButton!!) {
                            railCommonData.assets.add(CustomKalturaAsset())
                        }
                    }
                }
            }
        }

        // Picks the card presenter by rail type. Inside SearchFragment, landscape cards get the
        // search variant; otherwise they are marked as continue watching when the widget is CON_W.
        // Rail types not listed keep whatever presenter the previous rail left in mGridPresenter.
        when (railCommonData.railType) {
            RailTypes.HORIZONTAL_LDS_LANDSCAPE -> {
                mGridPresenter = if (parentFragment != null && parentFragment is SearchFragment) AssetCardPresenter(railCommonData, isFromSearch = true)
                else AssetCardPresenter(railCommonData, isContinueWatch = railCommonData.screenWidget?.predefPlaylistType == PredefinePlaylistType.CON_W.toString())
            }
            // Reached only for continue watching carousels, which the earlier branch did not
            // return from. They too go to the host without a row.
            RailTypes.CAROUSEL_LDS_LANDSCAPE -> {
                dataUpdateCallBack.showCraousal(railCommonData)
                return
            }
            // Hero rails always get one extra CustomKalturaAsset card after their assets.
            RailTypes.HERO_LDS_LANDSCAPE -> {
                mGridPresenter = HeroCardPresenter(railCommonData)
                railCommonData.assets.add(CustomKalturaAsset())
            }
            RailTypes.HORIZONTAL_PR_POSTER, RailTypes.HORIZONTAL_PR_POTRAIT -> {
                mGridPresenter = PortraitCardPresenter(railCommonData.railType, railCommonData)
            }
            else -> {
            }
        }

        //Set All data to the Rows Adapter
        gridRowAdapter = ArrayObjectAdapter(mGridPresenter)
        gridRowAdapter?.addAll(0, railCommonData.assets)

        // A rail with no assets, or whose only card is the see-more placeholder, is dropped before
        // it is recorded, which keeps railCommonDatas aligned with rowsAdapter. For example, a
        // hero rail with no assets holds only its added CustomKalturaAsset and is skipped.
        if (railCommonData.assets.size == 0) {
            return
        } else if (railCommonData.assets.size == 1 && railCommonData.assets[0] is CustomKalturaAsset) {
            return
        }

        // Recorded in the same order in which the row is appended below.
        railCommonDatas.add(railCommonData)

        // These flags and saved adapters let the onResume updates refill the continue watching, my
        // list and recommended rows in place instead of rebuilding them.
        if (railCommonData.screenWidget?.predefPlaylistType.equals(PredefinePlaylistType.CON_W.name, ignoreCase = false)) {
            isContinueWatchingAdded = true
        }
        if (railCommonData.screenWidget?.predefPlaylistType.equals(PredefinePlaylistType.MY_W.name, ignoreCase = false)) {
            isWatchListAdded = true
        }

        if (railCommonData.screenWidget?.predefPlaylistType.equals(PredefinePlaylistType.CON_W.name, ignoreCase = false)) {
            continueWatchingRailAdapter = gridRowAdapter!!
        }

        if (railCommonData.screenWidget?.predefPlaylistType.equals(PredefinePlaylistType.MY_W.name, ignoreCase = false)) {
            myListRailAdapter = gridRowAdapter!!
        }

        if (railCommonData.screenWidget?.predefPlaylistType.equals(PredefinePlaylistType.AI_RECOM.name, ignoreCase = false)) {
            recommendedRailAdapter = gridRowAdapter!!
        }


        //Set Rows to the Rows Adapter
        val row: ListRow = if (headerItem.name.isEmpty()) {
            val listRow = ListRow(null, gridRowAdapter)
            listRow.id = rowsAdapter.size().toLong()
            listRow
        } else {
            ListRow(headerItem, gridRowAdapter)
        }

        // Rows are added only while the fragment is attached. The progress bar is also hidden when
        // the second row appears.
        if (isAdded)
            requireActivity().runOnUiThread {
                rowsAdapter.add(row)

                if (rowsAdapter.size() == 2) {
                    mOnFragmentListener.showProgressBarView(false)
                }
            }
    }

    /**
     * Positions recorded by onItemSelected; -1 until an asset has been selected.
     */
    fun getSelectedItem(): Int = selectedItemPos
    fun getSelectedRow(): Int = selectedRowPos
    /**
     * Property views of the same values, renamed on the JVM so their getters do not clash with the
     * functions above.
     */
    val selectedItem @JvmName("selectedItemProperty") get() = getSelectedItem()
    val selectedRow @JvmName("selectedRowProperty") get() = getSelectedRow()

    /**
     * Selects the given row with smooth scrolling; any exception from setSelectedPosition is
     * swallowed.
     */
    fun setDefaultPosition(selectedTabIndex: Int) {
        try {
            setSelectedPosition(selectedTabIndex, true)
        } catch (e: Exception) {

        }
    }

    /**
     * super.onAttach(context) also calls onAttach(Activity) above, so mActivity and the listener
     * are set first. dataUpdateCallBack stays unset when the host does not implement
     * DataUpdateCallBack.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DataUpdateCallBack)
            dataUpdateCallBack = context
    }

    /**
     * Sets the theme on the inflater's context before the base view is inflated, so search results
     * and normal tabs each get their own style.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (parentFragment != null && parentFragment is SearchFragment) {
            inflater.context.setTheme(R.style.SearchTheme)
        } else {
            inflater.context.setTheme(R.style.MyMaterialTheme)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun setupEventListeners() {
        onItemViewClickedListener = this
        onItemViewSelectedListener = this
    }

    /**
     * Headers are turned off before the headers fragment is created, so the rails show without the
     * side header list.
     */
    override fun onCreateHeadersSupportFragment(): HeadersSupportFragment {
        super.setHeadersState(BrowseSupportFragment.HEADERS_DISABLED)
        return super.onCreateHeadersSupportFragment()
    }

    protected fun setViewModel(viewModelClass: Class<*>) {}

    /**
     * Media type of the first result and the query from the last refreshData call; searchString is
     * passed to the see-more screen.
     */
    private var searchMediaType = 0
    private var searchString = ""

    /**
     * True once the selection has entered an auto-rotating carousel row. It is cleared when a hero
     * row or an ordinary row is entered.
     */
    private var started = false

    // OnItemViewSelectedListener
    override fun onItemSelected(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?
    ) {
        // Only Asset items are handled. The row is looked up by row.id, which renumberRows keeps
        // equal to its position, and the same index selects the rail in railCommonDatas. A null
        // row ends in an exception that the catch below only logs.
        try {
            if (item is Asset) {
                val listRow = (if (row != null) rowsAdapter.get(row.id.toInt()) else null) as ListRow
                val listRowAdapter = listRow.adapter as ArrayObjectAdapter
                selectedRowPos = rowsAdapter.indexOf(listRow)
                selectedItemPos = listRowAdapter.indexOf(item)
                // Outside search, every selection is reported to the host with the item, its
                // position in the rail and the row index.
                if (parentFragment !is SearchFragment) {
                    dataUpdateCallBack.onDataSelected(item, listRowAdapter.indexOf(item), row!!.id.toInt())
                }

                // The hero state changes only when the selection enters a different row. Carousel
                // rows ask the host for the carousel hero view, hero rows pass their rail data,
                // and any other row hides the hero card.
                if (previousRow != row!!.id.toInt()) {
                    previousRow = row.id.toInt()
                    if (countDownTimer != null) countDownTimer!!.cancel()
                    if (parentFragment !is SearchFragment) {
                        if (railCommonDatas[row.id.toInt()].railType == RailTypes.CAROUSEL_LDS_LANDSCAPE) {
                            dataUpdateCallBack.onHeroCard(true, true, null)
                            if (railCommonDatas[row.id.toInt()].screenWidget?.autoRotate != null) {
                                if (railCommonDatas[row.id.toInt()].screenWidget?.autoRotate == true) {
                                    if (!started) {
                                        started = true
                                        if (railCommonDatas[row.id.toInt()].screenWidget?.autoRotateDuration != null) railCommonDatas[row.id.toInt()].screenWidget?.autoRotateDuration!!
                                    }
                                }
                            }
                        } else if (railCommonDatas[row.id.toInt()].railType == RailTypes.HERO_LDS_LANDSCAPE) {
                            started = false
                            countDownTimer?.cancel()
                            dataUpdateCallBack.onHeroCard(true, false, railCommonDatas[row.id.toInt()])
                        } else {
                            started = false
                            countDownTimer?.cancel()
                            dataUpdateCallBack.onHeroCard(false, false, null)
                        }
                    } else {
                        // In search results the host gets a placeholder asset instead. On the
                        // first row change it reports 1 when searchType is 1 and 0 otherwise;
                        // every later row change reports 1.
                        if (searchFragmentDataSelected) dataUpdateCallBack.onDataSelected(CustomKalturaAsset(), 1, 1)
                        else {
                            if (searchType != null && searchType == 1) {
                                dataUpdateCallBack.onDataSelected(CustomKalturaAsset(), 1, 1)
                            } else dataUpdateCallBack.onDataSelected(CustomKalturaAsset(), 0, 1)
                        }
                        searchFragmentDataSelected = true
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.e("TAB_BASE_TV", e.toString())
        }
    }

    /**
     * Cancelled in onItemSelected whenever the selection moves to another row.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * CustomKalturaAsset cards are the see-more placeholders added when rails were trimmed, so
     * they are tested before plain assets. A see-more click copies the row's header text into the
     * widget name (empty for headerless rows), and that name is used for the analytics event and
     * the see-more screen.
     */
    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder?,
        asset: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?
    ) {
        if (asset is CustomKalturaAsset) {
            val railCommonData: RailCommonData = railCommonDatas[row!!.id.toInt()]
            if (row.headerItem == null || row.headerItem.name == null)
                railCommonData.screenWidget?.name = ""
            else
                railCommonData.screenWidget?.name = row.headerItem.name
            
            // The search flag and the last search query are passed to the see-more screen.
            val isSearch: Boolean = parentFragment is SearchFragment
            
            // Analytics failures are ignored, so they cannot stop the navigation below.
            try {
                FirebaseEventManager.seeMoreClickEvent(railCommonData.screenWidget?.name.toString(),isSearch)
            } catch (e: Exception) {
            }
            
            LogUtils.e("RAIl_DATA", railCommonData.screenWidget?.contentID.toString())
            AppCommonMethod.launchSeeMoreScreen(requireActivity(), railCommonData, searchString, isSearch)
        } else if (asset is Asset) {
            // Items inside a fragment tagged SearchFragment log a search event. Other items log
            // the rail's title, found through the row's index in railCommonDatas.
            if (parentFragment?.tag.equals("SearchFragment", ignoreCase = false))
                FirebaseEventManager.searchListingItemEventFromSearch(asset)
            else
                FirebaseEventManager.railItemClickEvent(asset, railCommonDatas[row!!.id.toInt()].screenWidget?.title.toString())


            FirebaseEventManager.onChannelClick(asset, row?.headerItem?.name.toString())
            // Every asset click sends the channel event, then takes the path for its type.
            checkAssetClick(asset)
        }
    }

    /**
     * Routes the asset by comparing its type id, as text, with the media type ids from the stored
     * DMS response. Episodes go through the series lookup, programs through their linear channel,
     * linear channels through a price check, and everything else to the detail screen. When no
     * media type config is stored, no case matches and every asset opens the detail screen.
     */
    fun checkAssetClick(asset: Asset) {
        val mediaTypes = SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes
        when {
            asset.type.toString() == mediaTypes?.episode ->
                checkForSeries(asset)
            asset.type.toString() == mediaTypes?.program ->
                getLinearFromProgram(asset)
            asset.type.toString() == mediaTypes?.linear ->
                checkProductPrice(asset)
            else ->
                AppCommonMethod.launchDetailScreen(requireActivity(), asset)
        }
    }

    /**
     * A program plays on its channel: the linear asset is fetched by linearAssetId, and the
     * program and channel pair goes to the two-argument price check. A program without
     * linearAssetId, or a null result, does nothing.
     */
    private fun getLinearFromProgram(asset: Asset) {
        (asset as ProgramAsset).linearAssetId?.let { id ->
            railInjectionHelper.getLinearFromProgram(requireActivity(), id.toString())
                .observe(this, { given ->
                    given?.let { checkProductPrice(asset, it) }
                })
        }
    }

    /**
     * Checks every product price entry for the channel's file. Free or purchased entries load the
     * EPG and play; for-purchase entries play only for logged-in users and otherwise open the
     * mobile number screen with the asset. Each entry triggers its own action, so two matching
     * entries act twice. No file id, an error or any other status does nothing.
     */
    private fun checkProductPrice(asset: Asset) {
        AppCommonMethod.getFileIdOfAssest(asset)?.let {
            railInjectionHelper.getProductPrice(requireActivity(), it)
                .observe(this, { productResponse ->
                    when (productResponse.status) {
                        ApiStatus.SUCCESS -> productResponse.data?.let {
                            if (it.isNotEmpty()) {
                                it.forEach {
                                    when (it.purchaseStatus) {
                                        PurchaseStatus.FREE, PurchaseStatus.SUBSCRIPTION_PURCHASED, PurchaseStatus.PPV_PURCHASED -> {
                                            getDayWiseEpg(asset)
                                        }
                                        PurchaseStatus.FOR_PURCHASE_SUBSCRIPTION_ONLY, PurchaseStatus.FOR_PURCHASE -> {
                                            if (SharedPrefHelper.getInstance().userLoggedIn) getDayWiseEpg(asset)
                                            else {
                                                val intent = Intent(requireContext(), MobileNumberActivity::class.java)
                                                intent.putExtra("bundle_asset", asset as Parcelable)
                                                startActivity(intent)
                                            }
                                        }
                                        else -> {
                                        }
                                    }
                                }
                            }
                        }
                        ApiStatus.ERROR -> {

                        }
                        ApiStatus.LOADING -> {

                        }
                    }
                })
        }
    }

    /**
     * Fetches the channel's EPG and plays the channel with its first programme, or with null when
     * the list is empty. The id is the media asset's external ids or the program's EPG channel id.
     * The request passes "0" for both time arguments, and the end timestamp is only logged.
     */
    private fun getDayWiseEpg(asset: Asset) {
        AppCommonMethod.getNextDateTimeStamp(1, 1)
        val endTimestamp = AppCommonMethod.getNextDateTimeStamp(2, 1)
        LogUtils.e("START_TIME_STAMP", endTimestamp)
        val epgId = if (asset is MediaAsset) asset.externalIds
        else if (asset is ProgramAsset) asset.epgChannelId.toString() else null
        railInjectionHelper.getDayWiseEpg(requireActivity(), epgId.toString(), "0", "0").observe(this, { response ->
            when (response.status) {
                ApiStatus.SUCCESS -> {
                    val epgRailCommonData: RailCommonData = response.data!!
                    val epgAssets: List<Asset>? = epgRailCommonData.assets
                    // Stored under key 0, replacing the EPG of any earlier channel.
                    epgList.put(0, epgAssets!!)
                    AppCommonMethod.playAsset(requireActivity(), asset, epgList[0]?.firstOrNull(), 0, false, true,"","")
                }
                else -> {
                }
            }
        })
    }

    /**
     * Applies the same purchase rules as the single-asset check, but plays the linear channel
     * starting from the chosen program, and the login screen receives both assets.
     */
    private fun checkProductPrice(programAsset: ProgramAsset, linearAsset: Asset) {
        AppCommonMethod.getFileIdOfAssest(linearAsset)?.let {
            railInjectionHelper.getProductPrice(requireActivity(), it)
                .observe(this, { response ->
                    when (response.status) {
                        ApiStatus.SUCCESS -> response.data?.let {
                            if (it.isNotEmpty()) {
                                it.forEach {
                                    when (it.purchaseStatus) {
                                        PurchaseStatus.FREE, PurchaseStatus.SUBSCRIPTION_PURCHASED, PurchaseStatus.PPV_PURCHASED -> {
                                            AppCommonMethod.playAsset(requireActivity(), linearAsset, programAsset, 0, false, true,"","")
                                        }
                                        PurchaseStatus.FOR_PURCHASE_SUBSCRIPTION_ONLY, PurchaseStatus.FOR_PURCHASE -> {
                                            if (SharedPrefHelper.getInstance().userLoggedIn) {
                                                AppCommonMethod.playAsset(requireActivity(), linearAsset, programAsset, 0, false, true,"","")
                                            } else {
                                                val intent = Intent(requireContext(), MobileNumberActivity::class.java)
                                                intent.putExtra("bundle_asset", linearAsset as Parcelable)
                                                intent.putExtra("program_asset", programAsset as Parcelable)
                                                startActivity(intent)
                                            }
                                        }
                                        else -> {
                                        }
                                    }
                                }
                            }
                        }
                        ApiStatus.ERROR -> {

                        }
                        ApiStatus.LOADING -> {

                        }
                    }
                })
        }
    }

    /**
     * An episode with SeriesID meta opens the detail screen of its series, taken as the first
     * asset returned. Without that meta, or when the series request returns null, the episode
     * itself is opened.
     */
    private fun checkForSeries(asset: Asset) {
        val metaByTag = AppCommonMethod.getMetaByTag(asset, "SeriesID")
        if (metaByTag.isEmpty()) {
            val intent = Intent(context, MovieDetailsActivity::class.java)
            intent.putExtra("bundle_asset", asset as Parcelable)
            startActivity(intent)
        } else {
            railInjectionHelper.getSeriesFromEpisode(metaByTag)
                .observe(this, { given: RailCommonData? ->
                    var newAsset = asset
                    given?.let { newAsset = it.assets[0] }
                    val intent = Intent(context, MovieDetailsActivity::class.java)
                    intent.putExtra("bundle_asset", newAsset as Parcelable)
                    startActivity(intent)
                })
        }
    }

    /**
     * Adds one search result rail. The header names the result group from the first asset's type
     * plus the total count; for example, a movie result with totalCount 42 gets the movies label
     * followed by " (42)". Unknown types get no title. The assets list must hold at least one
     * entry, because the first one is read here and at the end.
     */
    fun refreshData(railCommonData: RailCommonData, searchString: String) {

        val mediaTypes = SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes

        val headItem = when (railCommonData.assets[0].type) {
            mediaTypes?.movie?.toInt() -> getString(R.string.menu_movies) + " (" + railCommonData.totalCount + ")"
            mediaTypes?.series?.toInt(),
            mediaTypes?.episode?.toInt() -> getString(R.string.menu_tv_shows) + " (" + railCommonData.totalCount + ")"
            mediaTypes?.linear?.toInt(),
            mediaTypes?.program?.toInt() -> getString(R.string.menu_live_tv) + " (" + railCommonData.totalCount + ")"
            mediaTypes?.collection?.toInt() -> "Collections" + " (" + railCommonData.totalCount + ")"
            else -> ""
        }

        var headerItem = HeaderItem(rowsAdapter.size().toLong(), headItem)

        if (headerItem.name.equals("null", true)) {
            headerItem = HeaderItem(rowsAdapter.size().toLong(), "")
        }

        // Unlike setRows, nothing is trimmed here; a see-more card is appended only when the total
        // count exceeds the limit. With limit 20, a totalCount of 20 adds no card and 21 adds one.
        if (railCommonData.totalCount > IS_SEEMORE_LIMIT) {
            //add complete dataList for see all
            railCommonData.assets.add(CustomKalturaAsset())
        }

        when (railCommonData.railType) {
            RailTypes.HORIZONTAL_LDS_LANDSCAPE -> {
                mGridPresenter = if (parentFragment != null && parentFragment is SearchFragment) AssetCardPresenter(
                    railCommonData,
                    isFromSearch = true
                )
                else AssetCardPresenter(
                    railCommonData,
                    isContinueWatch = railCommonData.screenWidget?.predefPlaylistType == PredefinePlaylistType.CON_W.toString()
                )
            }

            // Here a carousel becomes a normal row with its own presenter, and an empty carousel
            // gets one placeholder card.
            RailTypes.CAROUSEL_LDS_LANDSCAPE -> {
                mGridPresenter = CarousalCardPresenter(railCommonData.railType)
                if (railCommonData.assets.isEmpty())
                    railCommonData.assets.add(CustomKalturaAsset())
            }
            RailTypes.HERO_LDS_LANDSCAPE -> {
                mGridPresenter = HeroCardPresenter(railCommonData)
                railCommonData.assets.add(CustomKalturaAsset())
            }
            RailTypes.HORIZONTAL_PR_POSTER, RailTypes.HORIZONTAL_PR_POTRAIT -> {
                mGridPresenter = PortraitCardPresenter(railCommonData.railType, railCommonData)
            }
            else -> {
            }
        }


        gridRowAdapter = ArrayObjectAdapter(mGridPresenter)
        gridRowAdapter?.addAll(0, railCommonData.assets)

        // Recorded without the empty-rail check of setRows, in the same order as the row appended
        // below.
        railCommonDatas.add(railCommonData)

        val row = ListRow(headerItem, gridRowAdapter)
        if (isAdded)
            requireActivity().runOnUiThread {
                rowsAdapter.add(row)

                if (rowsAdapter.size() == 2) {
                    mOnFragmentListener.showProgressBarView(false)
                }
            }
        // Saved for later see-more launches from these results.
        searchMediaType = railCommonData.assets[0].type
        this.searchString = searchString
    }

    /**
     * Clears the rail data and shows a fresh, empty outer adapter that uses the stored row
     * presenter. Before connectionValidation has run online the presenter is null, and rowsAdapter
     * keeps its rows.
     */
    fun resetData() {
        railCommonDatas.clear()
        customListRowPresenter?.let {
            rowsAdapter = ArrayObjectAdapter(it)
            adapter = rowsAdapter
        }
    }

    /**
     * Refreshes the user-specific rails on every resume. It first maps each predefined playlist
     * category to its row position. It then starts the my list, continue watching and recommended
     * updates. For anonymous users it refills continue watching from local history or removes that
     * row.
     */
    override fun onResume() {
        super.onResume()
        isWatchlistRemoved = false
        continueWatchingIndexes.clear()

        val myListIndexes = ArrayList<Int>()
        val recommendedListIndexes = ArrayList<Int>()

        // The indexes are positions in railCommonDatas and rowsAdapter: a category's row comes
        // after the rows of the earlier categories that added one (the carousel adds none).
        baseCategories.forEachIndexed { index, baseCategory ->
            val row = railCommonDatas.count { data -> baseCategories.indexOfFirst { it === data.screenWidget } < index }
            when (baseCategory.predefPlaylistType) {

                PredefinePlaylistType.CON_W.name -> {
                    continueWatchingIndexes.add(row)
                }

                PredefinePlaylistType.MY_W.name -> {
                    myListIndexes.add(row)
                }

                PredefinePlaylistType.AI_RECOM.name -> {
                    recommendedListIndexes.add(row)
                }
            }

        }

        // My list and recommended rails are refreshed only for logged-in users. For them, continue
        // watching is refreshed from the my-list callbacks when there is a my-list rail, so it
        // follows the my-list update and sees isWatchlistRemoved, and directly otherwise.
        if (myListIndexes.isNotEmpty() && SharedPrefHelper.getInstance().userLoggedIn) {
            updateMyWatchlistData(myListIndexes)
        } else if (continueWatchingIndexes.isNotEmpty() && SharedPrefHelper.getInstance().userLoggedIn) {
            updateContinueWatchingData(continueWatchingIndexes)
        }

        if (recommendedListIndexes.isNotEmpty() && SharedPrefHelper.getInstance().userLoggedIn)
            // Needs an AI_RECOM row already in railCommonDatas, because updateRecommendedlistData
            // reads the data at the first index.
            updateRecommendedlistData(recommendedListIndexes)

        //Continue Watching Rail
        if (continueWatchingIndexes.isNotEmpty()) {
            // For anonymous users, a stored watch history refreshes the rail from local data. With
            // no history, the continue watching row is found by its header title and removed.
            if (!SharedPrefHelper.getInstance().userLoggedIn) {
                if (AccessDatabaseTables().getAllAssetHistoryInformation(mActivity).isNotEmpty()) {
                    updateContinueWatchingDataForAnonymous(continueWatchingIndexes)
                } else {

                    // Finds the row whose trimmed header text equals the trimmed name of the CON_W
                    // category; such a category exists here because continueWatchingIndexes was
                    // filled from one. Only the first match is removed, from both lists together,
                    // and the ids are renumbered afterwards. Headerless rows cannot match.
                    for (i in 0 until rowsAdapter.size()) {
                        val listRow = rowsAdapter.get(i) as ListRow
                        if (listRow.headerItem != null && listRow.headerItem.name != null) {
                            val railRowTitle = listRow.headerItem.name.toString().trim().toString()
                            if (railRowTitle == baseCategories.first { it.predefPlaylistType == PredefinePlaylistType.CON_W.name }.name.toString().trim().toString()) {
                                railCommonDatas.removeAt(i)
                                rowsAdapter.removeItems(i, 1)
                                rowsAdapter.notifyItemRangeChanged(i, 1)
                                isContinueWatchingAdded = false
                                renumberRows()
                                // With no rows left, the host's basic details are hidden; the host
                                // is cast to HomeActivity for this.
                                if (rowsAdapter.size() == 0) {
                                    (mActivity as HomeActivity).hideBasicDetails()
                                }
                                return
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches the user's watch list and reconciles the my list row. It inserts the row when it is
     * missing and the list has items, refills it in place when it exists, or removes it when the
     * list is empty. Continue watching is refreshed after every success, and after a failure when
     * it has a row position.
     */
    private fun updateMyWatchlistData(indexes: ArrayList<Int>) {
        try {
            val category = baseCategories.first { it.predefPlaylistType == PredefinePlaylistType.MY_W.name }
            // Uses the existing row data when the rail is shown; otherwise a new, empty
            // RailCommonData for the category.
            val data = if (isWatchListAdded) railCommonDatas[indexes[0]] else RailCommonData(category, ArrayList(), 0)
            HomeFragmentRepository.getWatchListDetails(mActivity, 1, category, object : CommonApiCallback<RailCommonData> {
                override fun onStart() {
                    LogUtils.e("updateMyWatchList", "onStart")
                }

                override fun onSuccess(response: RailCommonData) {
                    when {
                        !isWatchListAdded && response.assets.size > 0 -> {
                            // the new rail's own data (the rail at that index is another one)
                            val data = response
                            // Adds the see-more card only when the widget enables it; this path
                            // does not trim to the limit.
                            if (data.screenWidget?.contentShowMoreButton != null && data.screenWidget?.contentShowMoreButton!!) {
                                data.assets.add(CustomKalturaAsset())
                            }

                            // The new row gets a presenter for its rail type and is inserted at
                            // each precomputed position in both railCommonDatas and rowsAdapter.
                            // All ids are then renumbered so that lookups by row.id stay aligned.
                            gridRowAdapter = ArrayObjectAdapter(railPresenter(data))
                            gridRowAdapter?.addAll(0, response.assets)
                            val headerItem = HeaderItem(rowsAdapter.size().toLong(), category.name)
                            val row = ListRow(headerItem, gridRowAdapter)
                            if (isAdded) {
                                requireActivity().runOnUiThread {
                                    indexes.forEach {
                                        railCommonDatas.add(it, data)
                                        rowsAdapter.add(it, row)
                                        rowsAdapter.notifyItemRangeChanged(it, 1)
                                    }
                                    renumberRows()
                                    myListRailAdapter = row.adapter as ArrayObjectAdapter
                                    isWatchListAdded = true
                                }
                            } else {
                                // While the fragment is detached nothing is inserted, and this
                                // flag makes a later continue watching insert use one position
                                // earlier.
                                isWatchlistRemoved = true
                            }
                        }
                        // For an existing row, the shared data object gets the new assets (plus
                        // the see-more card if enabled), and the saved myListRailAdapter is
                        // refilled.
                        response.assets.size > 0 -> {
                            data.assets = response.assets
                            if (data.screenWidget?.contentShowMoreButton != null && data.screenWidget?.contentShowMoreButton!!) {
                                data.assets.add(CustomKalturaAsset())
                            }
                            indexes.forEach {
                                notifyMyListData(it, data)
                            }
                            isWatchListAdded = true
                        }
                        else -> {
                            // For an empty list, each position that still holds a MY_W rail is
                            // removed from both lists. isWatchlistRemoved then moves the continue
                            // watching insert back by one. Nothing happens while the fragment is
                            // detached.
                            if (isAdded) {
                                indexes.forEach {
                                    if (isWatchListAdded) {
                                        if (railCommonDatas[it].screenWidget?.predefPlaylistType.equals(PredefinePlaylistType.MY_W.name, ignoreCase = false)) {
                                            railCommonDatas.removeAt(it)
                                            rowsAdapter.removeItems(it, 1)
                                            rowsAdapter.notifyItemRangeChanged(it, 1)
                                            isWatchlistRemoved = true
                                        }
                                    }
                                }
                                renumberRows()

                                isWatchListAdded = false
                            }
                        }
                    }
                    updateContinueWatchingData(continueWatchingIndexes)
                }

                override fun onFailure(errCode: String, errMsg: String) {
                    if (continueWatchingIndexes.isNotEmpty())
                        updateContinueWatchingData(continueWatchingIndexes)
                }
            })
        } catch (e: Exception) {
            LogUtils.e("updateMyWatchList", "exception:" + e)
        }
    }

    /**
     * Fetches continue watching for a logged-in user and reconciles its row in the same three ways
     * as my list. Inserted or refilled rails are cut to IS_SEEMORE_LIMIT with a see-more card only
     * when the total count reaches the limit and the widget enables the button.
     */
    fun updateContinueWatchingData(indexes: ArrayList<Int>) {
        try {
            val category = baseCategories.first { it.predefPlaylistType == PredefinePlaylistType.CON_W.name }
            val data = if (isContinueWatchingAdded) railCommonDatas[indexes[0]] else RailCommonData(category, ArrayList(), 0)
            HomeFragmentRepository.getContinueWatchingDetails(mActivity, 1, category, object : CommonApiCallback<RailCommonData> {
                override fun onStart() {
                    Log.e(TAG, "onStart: ")
                }

                override fun onSuccess(response: RailCommonData) {

                    when {
                        !isContinueWatchingAdded && response.assets.size > 0 -> {
                            // the new rail's own data (the rail at that index is another one)
                            val data = response
                            if (data.totalCount >= IS_SEEMORE_LIMIT) if (data.screenWidget?.contentShowMoreButton != null && data.screenWidget?.contentShowMoreButton!!) { //remove some assets when limit is specified
                                if (data.assets.size > IS_SEEMORE_LIMIT) {
                                    data.assets.subList(IS_SEEMORE_LIMIT, data.assets.size).clear()
                                    data.assets.add(CustomKalturaAsset())
                                }
                            }
                            gridRowAdapter = ArrayObjectAdapter(railPresenter(data))
                            gridRowAdapter?.addAll(0, data.assets)
                            // The new row's header uses the category's playlist name, whereas
                            // setRows used the widget name.
                            val headerItem = HeaderItem(rowsAdapter.size().toLong(), category.playlistName)
                            val row = ListRow(headerItem, gridRowAdapter)
                            if (isAdded) {
                                requireActivity().runOnUiThread {
                                    indexes.forEach {
                                        // Example: with categories [MY_W, CON_W, X], where
                                        // continue watching had no row, its position is 1. If my
                                        // list was just emptied and removed, the rows are [X], and
                                        // inserting at 0 puts continue watching before X.
                                        if (isWatchlistRemoved) {
                                            Log.w("ContinueWatchUpdateAdd1", (it - 1).toString())
                                            railCommonDatas.add(it - 1, data)
                                            rowsAdapter.add(it - 1, row)
                                            rowsAdapter.notifyItemRangeChanged(it - 1, 1)
                                        } else {
                                            Log.w("ContinueWatchUpdateAdd1", (it).toString())
                                            railCommonDatas.add(it, data)
                                            rowsAdapter.add(it, row)
                                            rowsAdapter.notifyItemRangeChanged(it, 1)
                                        }
                                    }
                                    renumberRows()
                                    continueWatchingRailAdapter = row.adapter as ArrayObjectAdapter
                                    isContinueWatchingAdded = true
                                }
                            }
                        }
                        // For an existing row, the saved continueWatchingRailAdapter is cleared
                        // and refilled on the UI thread, then the row at the position is notified.
                        response.assets.size > 0 -> {
                            data.assets = response.assets
                            if (data.totalCount >= IS_SEEMORE_LIMIT) if (data.screenWidget?.contentShowMoreButton != null && data.screenWidget?.contentShowMoreButton!!) { //remove some assets when limit is specified
                                if (data.assets.size > IS_SEEMORE_LIMIT) {
                                    data.assets.subList(IS_SEEMORE_LIMIT, data.assets.size).clear()
                                    data.assets.add(CustomKalturaAsset())
                                }
                            }
                            indexes.forEach {
                                if (isAdded) requireActivity().runOnUiThread {
                                    if (continueWatchingRailAdapter != null) {
                                        continueWatchingRailAdapter.clear()
                                        continueWatchingRailAdapter.addAll(0, data.assets)
                                        rowsAdapter?.notifyItemRangeChanged(it, 1)
                                    } else {
                                        notifyContinueWatchData(it, data)
                                    }
                                }
                                isContinueWatchingAdded = true
                            }
                        }
                        else -> {
                            // An empty result removes the rows at each position that still hold a
                            // CON_W rail, then renumbers the ids.
                            if (isAdded) {
                                indexes.forEach {
                                    Log.d(TAG, "onSuccess: ")
                                    if (isContinueWatchingAdded) {
                                        if (railCommonDatas[it].screenWidget?.predefPlaylistType.equals(PredefinePlaylistType.CON_W.name, ignoreCase = false)) {
                                            railCommonDatas.removeAt(it)
                                            rowsAdapter.removeItems(it, 1)
                                            rowsAdapter.notifyItemRangeChanged(it, 1)
                                        }
                                    }
                                }
                                renumberRows()
                                isContinueWatchingAdded = false
                            }
                        }
                    }
                }

                override fun onFailure(errCode: String, errMsg: String) {
                    Log.e("onFailure: ", errMsg)
                }
            })
        } catch (e: java.lang.Exception) {
            LogUtils.e("updateContinueWatchingData: ", e.toString())
        }
    }


    /**
     * Anonymous variant. It builds continue watching from the locally stored asset history through
     * the repository, then inserts, refills or removes the row by the same rules as
     * updateContinueWatchingData. Refills go through notifyContinueWatchData, which takes the
     * adapter from the row at the position rather than the saved one.
     */
    fun updateContinueWatchingDataForAnonymous(indexes: ArrayList<Int>) {
        try {
            val category = baseCategories.first { it.predefPlaylistType == PredefinePlaylistType.CON_W.name }
            // with no row yet, the rail at that index is another one: the new rail gets its own data
            val data = if (isContinueWatchingAdded) railCommonDatas[indexes[0]] else RailCommonData(category, ArrayList(), 0)
            val assetHistoryModelList =
                AccessDatabaseTables().getAllAssetHistoryInformation(mActivity)
            // The current data object and the history list are passed in; the result comes back
            // through the callback below.
            HomeFragmentRepository.getContinueWatchingListForAnonymousUser(
                mActivity,
                1,
                data,
                assetHistoryModelList,
                object : CommonApiCallback<RailCommonData> {
                    override fun onStart() {
                        Log.e(TAG, "onStart: ")
                    }

                    override fun onSuccess(response: RailCommonData) {
                        when {
                            !isContinueWatchingAdded && response.assets.size > 0 -> {
                                val data = response
                                if (data.totalCount >= IS_SEEMORE_LIMIT) if (data.screenWidget?.contentShowMoreButton != null && data.screenWidget?.contentShowMoreButton!!) { //remove some assets when limit is specified
                                    if (data.assets.size > IS_SEEMORE_LIMIT) {
                                        data.assets.subList(IS_SEEMORE_LIMIT, data.assets.size)
                                            .clear()
                                        data.assets.add(CustomKalturaAsset())
                                    }
                                }
                                gridRowAdapter =
                                    ArrayObjectAdapter(railPresenter(data))
                                gridRowAdapter?.addAll(0, data.assets)
                                val headerItem =
                                    HeaderItem(rowsAdapter.size().toLong(), category.playlistName)
                                val row = ListRow(headerItem, gridRowAdapter)
                                if (isAdded) {
                                    requireActivity().runOnUiThread {
                                        indexes.forEach {
                                            if (isWatchlistRemoved) {
                                                Log.w(
                                                    "ContinueWatchUpdateAdd1",
                                                    (it - 1).toString()
                                                )
                                                railCommonDatas.add(it - 1, data)
                                                rowsAdapter.add(it - 1, row)
                                                rowsAdapter.notifyItemRangeChanged(it - 1, 1)
                                            } else {
                                                Log.w(
                                                    "ContinueWatchUpdateAdd1",
                                                    (it).toString()
                                                )
                                                railCommonDatas.add(it, data)
                                                rowsAdapter.add(it, row)
                                                rowsAdapter.notifyItemRangeChanged(it, 1)
                                            }
                                        }
                                        renumberRows()
                                        isContinueWatchingAdded = true
                                    }
                                }
                            }
                            response.assets.size > 0 -> {
                                data.assets = response.assets
                                if (data.totalCount >= IS_SEEMORE_LIMIT) if (data.screenWidget?.contentShowMoreButton != null && data.screenWidget?.contentShowMoreButton!!) { //remove some assets when limit is specified
                                    if (data.assets.size > IS_SEEMORE_LIMIT) {
                                        data.assets.subList(IS_SEEMORE_LIMIT, data.assets.size)
                                            .clear()
                                        data.assets.add(CustomKalturaAsset())
                                    }
                                }
                                indexes.forEach {
                                    notifyContinueWatchData(it, data)
                                    isContinueWatchingAdded = true
                                }
                            }
                            else -> {
                                if (isAdded) {
                                    indexes.forEach {
                                        Log.d(TAG, "onSuccess: ")
                                        if (isContinueWatchingAdded) {
                                            if (railCommonDatas[it].screenWidget?.predefPlaylistType.equals(
                                                    PredefinePlaylistType.CON_W.name,
                                                    ignoreCase = false
                                                )
                                            ) {
                                                railCommonDatas.removeAt(it)
                                                rowsAdapter.removeItems(it, 1)
                                                rowsAdapter.notifyItemRangeChanged(it, 1)
                                            }
                                        }
                                    }
                                    renumberRows()
                                    isContinueWatchingAdded = false
                                }
                            }
                        }
                    }

                    override fun onFailure(errCode: String, errMsg: String) {
                        Log.e("onFailure: ", errMsg)
                    }
                })
        } catch (e: java.lang.Exception) {
            LogUtils.e("updateContinueWatchingData: ", e.toString())
        }
    }

    /**
     * Refills the row at index with the rail's assets on the UI thread, only while the fragment is
     * attached. The row at index must be a ListRow backed by an ArrayObjectAdapter.
     */
    private fun notifyContinueWatchData(index: Int, railCommonData: RailCommonData) {
        if (isAdded) requireActivity().runOnUiThread {
            val row = rowsAdapter.get(index) as ListRow
            val railAdapter = row.adapter as ArrayObjectAdapter
            railAdapter.clear()
            railAdapter.addAll(0, railCommonData.assets)
            rowsAdapter.notifyItemRangeChanged(index, 1)
        }
    }

    /**
     * Refills the saved my list adapter; index only tells rowsAdapter which row changed.
     */
    private fun notifyMyListData(index: Int, railCommonData: RailCommonData) {
        if (isAdded) requireActivity().runOnUiThread {
            if (myListRailAdapter != null) {
                myListRailAdapter.clear()
                myListRailAdapter.addAll(0, railCommonData.assets)
                rowsAdapter.notifyItemRangeChanged(index, 1)
            }
        }
    }

    /**
     * Presenter for rows inserted after the initial load, matching the choices setRows makes
     * outside search. Other rail types reuse the last presenter left in mGridPresenter.
     */
    private fun railPresenter(railCommonData: RailCommonData): Presenter? = when (railCommonData.railType) {
        RailTypes.HORIZONTAL_LDS_LANDSCAPE -> AssetCardPresenter(railCommonData, isContinueWatch = railCommonData.screenWidget?.predefPlaylistType == PredefinePlaylistType.CON_W.toString())
        RailTypes.HERO_LDS_LANDSCAPE -> HeroCardPresenter(railCommonData)
        RailTypes.HORIZONTAL_PR_POSTER, RailTypes.HORIZONTAL_PR_POTRAIT -> PortraitCardPresenter(railCommonData.railType, railCommonData)
        else -> mGridPresenter
    }

    /**
     * Sets each row's id to its current position after inserts or removals. setId makes leanback
     * use this id instead of the header item's, so row.id again indexes both rowsAdapter and
     * railCommonDatas.
     */
    private fun renumberRows() {
        for (i in 0 until rowsAdapter.size()) (rowsAdapter.get(i) as Row).id = i.toLong()
    }

    /**
     * Refreshes the recommended rail through RecommendedRailDataCallback, which receives the row's
     * existing data, the positions and this fragment. Unlike my list and continue watching, no row
     * is inserted here, so an AI_RECOM row must already exist; otherwise the lookup throws and is
     * logged.
     */
    private fun updateRecommendedlistData(indexes: ArrayList<Int>) {
        try {

            val category = baseCategories.first { it.predefPlaylistType == PredefinePlaylistType.AI_RECOM.name }
            val data = railCommonDatas[indexes[0]]

            HomeFragmentRepository.getKalturaRecommendationsDetails(
                mActivity,
                1,
                category,
                RecommendedRailDataCallback(
                    data,
                    indexes,
                    this
                )
            )


        } catch (e: Exception) {
            LogUtils.e("updateMyWatchList", "exception:$e")
        }
    }


}
