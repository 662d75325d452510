/*
 * Shows one season's episodes of a series in a one-column leanback grid, loading them page by page
 * through the activity-scoped DataViewModel. For most successful pages it then fetches watch
 * progress for that page's ids and wraps each episode in ProgressBarData with its bookmark
 * position before appending it to the grid. A click runs an asset-rule check and then a price
 * check, and opens the detail screen only for purchased or free content, while the host's progress
 * bar is shown and hidden through SetProgressBar. The parent switches seasons with updateBundle,
 * which bumps seasonLoads so answers still arriving for the earlier season are ignored.
 */
package com.dalbenix.sott.ui.detailsPages.seasons

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.leanback.app.VerticalGridSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.lifecycle.ViewModelProviders
import com.kaltura.client.enums.PurchaseStatus
import com.kaltura.client.enums.RuleType
import com.kaltura.client.types.Asset
import com.kaltura.client.types.Bookmark
import com.kaltura.client.types.StringValue
import com.dalbenix.sott.R
import com.dalbenix.sott.cardlayouts.cardpresenter.RelatedAssetsCardPresenter
import com.dalbenix.sott.fcm.FirebaseEventManager
import com.dalbenix.sott.leanback.CustomVerticalRowPresenter
import com.dalbenix.sott.networking.DataViewModel
import com.dalbenix.sott.ui.common.CommonErrorFragment
import com.dalbenix.sott.ui.detailsPages.ProgressBarData
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.ApiConstants
import com.dalbenix.sott.utils.enums.ApiStatus

class EpisodesVerticalFragment : VerticalGridSupportFragment(), OnItemViewClickedListener, OnItemViewSelectedListener,
    CommonErrorFragment.OnErrorFragmentListener {

    private var listener: SetProgressBar? = null
    private var asset: Asset? = null
    private lateinit var seasonAsset: Asset
    /**
     * Comma-separated ids sent to the progress request, built by getAssetListForProgress; for ids
     * 11, 12 and 13 it holds "11,12,13".
     */
    private var listOfAsset: StringBuilder? = null
    private lateinit var mAdapter: ArrayObjectAdapter
    private lateinit var railInjectionHelper: DataViewModel
    private var episodeAssets = arrayListOf<Asset>()
    /**
     * Starts as episode-number order and becomes title order when the first loaded episode has no
     * EpisodeNumber; it is also passed on to the detail screen.
     */
    private var sortType = "EpisodeNumber"
    /**
     * Incremented before every request, so a value of 0 here makes the first request ask for page
     * 1.
     */
    private var pageNumber: Int = 0
    private var mbookmarkList: ArrayList<ProgressBarData> = ArrayList()
    private lateinit var finalAsset: ProgressBarData
    /**
     * Read from the arguments; it picks season-numbered queries over whole-series ("-1") queries
     * and is the only case in which scrolling loads more pages.
     */
    private var isClosedSeries = false
    private var haveSeason = false
    private var loadedList: Asset? = null
    var loadListSize=0
        set(value) { field = value }
        get() {
            return field
        }
    private var isGeoBlocked: Boolean = false
    /**
     * Total reported by the last successful page; onItemSelected compares it with the grid size to
     * decide whether more pages exist.
     */
    private var totalCount = 0
    /** Counts the season loads: an answer that arrives after another season was chosen is dropped. */
    private var seasonLoads = 0

    /**
     * Counts only assets with a non-null id, and adds a comma after each id until that count
     * reaches the list size. With three assets that all have ids the result is "1,2,3".
     */
    private fun getAssetListForProgress(loadedList: ArrayList<Asset>) {
        listOfAsset = StringBuilder()
        loadListSize = 0
         try {
            for (item in loadedList) {
                item.id?.let {
                    loadListSize +=1
                    if (loadedList.size != loadListSize) {
                        listOfAsset!!.append("$it" + ",")
                    } else {
                        listOfAsset!!.append("" + it)
                    }
                }
            }
        }catch (ex : Exception){
            ex.printStackTrace()
        }
        // Runs even when building the string threw, so the grid still gets filled by the progress
        // callback.
        getProgressList()
    }
    private fun getProgressList(){
        // Snapshot of the season counter taken before the request; it is compared again when the
        // answer arrives.
        val load = seasonLoads
        // The observer is bound to the fragment's lifecycle, not the activity's.
        railInjectionHelper.getEpisodeProgress(listOfAsset.toString())
            .observe(this) { response ->
                if (load != seasonLoads) return@observe
                // A progress answer wraps the episodes in ProgressBarData; with no answer the
                // plain Asset objects go into the grid instead, which is why onItemClicked accepts
                // both types.
                response?.let {
                    matchBookMarkList(it)

                } ?: kotlin.run {
                    // The first page attaches the adapter to the grid; later pages are appended
                    // after the rows already shown.
                    if (adapter == null) {
                        mAdapter.addAll(0, episodeAssets)
                        adapter = mAdapter
                    } else {
                        mAdapter.addAll(mAdapter.size(), episodeAssets)
                        mAdapter.notifyArrayItemRangeChanged(mAdapter.size(), mAdapter.size())
                    }
                }
            }
    }


    /**
     * For each episode of the current page, every bookmark is scanned, and a bookmark matches when
     * its id read as a Long equals the asset id. If several match, the last one wins. An episode
     * with no match keeps ProgressBarData's default position. A matched bookmark must carry a
     * position, because `!!` throws otherwise.
     */
    private fun matchBookMarkList(itembookmark: List<Bookmark>) {
        mbookmarkList.clear()
        for (item in episodeAssets) {
            finalAsset = ProgressBarData()
            finalAsset.assets = item
            for (itemProgress in itembookmark) {
                if (itemProgress.id.toLong() == item.id) {
                    finalAsset.progressBarPosition = itemProgress.position!!
                }
            }
            mbookmarkList.add(finalAsset)
        }
        // Only the freshly wrapped page is appended, since mbookmarkList is cleared on every call.
        setAdapter()
    }

    private fun setAdapter(){
        if (adapter == null) {
            mAdapter.addAll(0, mbookmarkList)
            adapter = mAdapter
        } else {
            mAdapter.addAll(mAdapter.size(), mbookmarkList)
            mAdapter.notifyArrayItemRangeChanged(mAdapter.size(), mAdapter.size())
        }
    }

    private fun getSeasonEpisodes(isFirstTimeCall: Boolean) {
        pageNumber += 1
        val load = seasonLoads
        // The SeriesID meta must be a StringValue; otherwise the method returns and nothing is
        // requested.
        val seriesId = (asset?.metas?.get("SeriesID") as? StringValue)?.value ?: return

        if (isClosedSeries) {
            // For example, a SeasonNumber meta of 2 gives "2" and a season-numbered query, while 0
            // sends the request through getEpisodesExternalId instead.
            val seasonNumber = AppCommonMethod.getDoubleValueMeta(seasonAsset, "SeasonNumber").toString()

            if (seasonNumber.isNotEmpty() && seasonNumber.toInt() != 0) {
                railInjectionHelper.getEpisodes(requireActivity(), seriesId, seasonNumber, pageNumber, sortType)
                    .observe(this, { response ->
                        when (response.status) {
                            ApiStatus.LOADING -> LogUtils.e("getSeasonEpisodes:getEpisodes", "LOADING")

                            ApiStatus.SUCCESS -> {
                                // Drops a page that belongs to a season the user has already left.
                                if (load != seasonLoads) return@observe
                                val tempAssets = response.data?.assets ?: return@observe
                                totalCount = response.data.totalCount
                                //check if there is some problem of EpisodeNumber is empty
                                if (isFirstTimeCall && tempAssets.isNotEmpty()) {
                                    // If the first episode of the first load has EpisodeNumber 0,
                                    // paging restarts from page 1 sorted by title. It passes false
                                    // so this check cannot trigger again.
                                    val seasonNumberMetaDouble = AppCommonMethod.getDoubleValueMeta(tempAssets[0], "EpisodeNumber")
                                    if (seasonNumberMetaDouble == 0L) {
                                        sortType = ApiConstants.TITLE_SORT_NAME
                                        pageNumber = 0
                                        getSeasonEpisodes(false)
                                        return@observe
                                    }
                                }

                                // episodeAssets holds only the newest page, so the progress
                                // request and matchBookMarkList cover exactly the rows about to be
                                // appended.
                                episodeAssets.clear()
                                episodeAssets.addAll(tempAssets)
                                // The parent is assumed to be SeasonAndEpisodesFragment; any other
                                // parent type makes the cast throw.
                                if (parentFragment != null) {
                                    (parentFragment as SeasonAndEpisodesFragment).dataUpdated()
                                }

                                getAssetListForProgress(episodeAssets)
                            }

                            ApiStatus.ERROR -> {
                                LogUtils.e("EPISODES", "Episodes Error")
                            }
                        }
                    })
            } else {
                // This path adds the page straight to the grid as plain Asset rows, with no
                // progress lookup.
                railInjectionHelper.getEpisodesExternalId(requireActivity(), seriesId, seasonNumber, pageNumber, sortType)
                    .observe(this, { response ->
                        when (response.status) {
                            ApiStatus.LOADING -> LogUtils.e("getSeasonEpisodes:getEpisodesExternalId", "LOADING")

                            ApiStatus.SUCCESS -> {
                                if (load != seasonLoads) return@observe
                                val tempAssets = response.data?.assets ?: return@observe
                                totalCount = response.data.totalCount
                                //check if there is some problem of EpisodeNumber is empty
                                if (isFirstTimeCall && tempAssets.isNotEmpty()) {
                                    val seasonNumberMetaDouble = AppCommonMethod.getDoubleValueMeta(tempAssets[0], "EpisodeNumber")
                                    if (seasonNumberMetaDouble == 0L) {
                                        sortType = ApiConstants.TITLE_SORT_NAME
                                        pageNumber = 0
                                        getSeasonEpisodes(false)
                                        return@observe
                                    }
                                }

                                episodeAssets.clear()
                                if (adapter == null) {
                                    mAdapter.addAll(0, tempAssets)
                                    adapter = mAdapter
                                } else {
                                    mAdapter.addAll(mAdapter.size(), tempAssets)
                                    mAdapter.notifyArrayItemRangeChanged(mAdapter.size(), mAdapter.size())
                                }
                                episodeAssets.addAll(tempAssets)
                                if (parentFragment != null) {
                                    (parentFragment as SeasonAndEpisodesFragment).dataUpdated()
                                }
                            }

                            ApiStatus.ERROR -> {
                                LogUtils.e("EpisodesWithExternalId", "error")
                            }
                        }
                    })
            }
        } else {
            // Series that are not closed ask for season "-1" with the same page and sort handling.
            railInjectionHelper.getEpisodes(requireActivity(), seriesId, "-1", pageNumber, sortType).observe(this, { response ->

                when (response.status) {
                    ApiStatus.LOADING -> LogUtils.e("getSeasonEpisodes:getEpisode", "LOADING")

                    ApiStatus.SUCCESS -> {
                        if (load != seasonLoads) return@observe
                        val tempAssets = response.data?.assets ?: return@observe
                        totalCount = response.data.totalCount
                        //check if there is some problem of EpisodeNumber is empty
                        if (isFirstTimeCall && tempAssets.isNotEmpty()) {
                            val seasonNumberMetaDouble = AppCommonMethod.getDoubleValueMeta(tempAssets[0], "EpisodeNumber")
                            if (seasonNumberMetaDouble == 0L) {
                                sortType = ApiConstants.TITLE_SORT_NAME
                                pageNumber = 0
                                getSeasonEpisodes(false)
                                return@observe
                            }
                        }

                        episodeAssets.clear()
                        episodeAssets.addAll(tempAssets)
                        if (parentFragment != null) {
                            (parentFragment as SeasonAndEpisodesFragment).dataUpdated()
                        }

                        getAssetListForProgress(episodeAssets)
                    }

                    ApiStatus.ERROR -> {
                        LogUtils.e("EPISODES", "Episodes Error")
                    }
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The click listener and grid presenter must be in place before the grid view is built.
        setupEventListeners()
        setupFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The theme is applied to the inflater's context before the grid view is inflated, so it
        // takes effect for that view.
        inflater.context.setTheme(R.style.SearchTheme)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        // The view model is scoped to the activity, so every load in this fragment goes through
        // the instance the activity holds. It must exist before onViewCreated starts the first
        // load.
        railInjectionHelper = ViewModelProviders.of(activity as FragmentActivity)[DataViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments no episodes are requested. When arguments are present, "seasons_list"
        // is required, since `!!` throws if it is missing.
        if (arguments != null) {
            asset = arguments!!.getParcelable<Asset>("bundle_asset")
            seasonAsset = arguments!!.getParcelable<Asset>("seasons_list")!!
            isClosedSeries = arguments!!.getBoolean("is_closed_series", false)
            // The first request asks for this value plus one.
            pageNumber = arguments!!.getInt("page_number", 0)
            // get season episodes
            getSeasonEpisodes(true)
        }

        FirebaseEventManager.trackScreenName(asset?.name + " " + "Episodes")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // When the host does not implement SetProgressBar, every show or remove call below does
        // nothing because of the safe calls.
        if (context is SetProgressBar) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    private fun setupEventListeners() {
        onItemViewClickedListener = this
    }

    /**
     * Sets up one column with no shadow and registers this fragment for selection, which drives
     * paging. The adapter is created here but attached to the grid only when the first page
     * arrives.
     */
    private fun setupFragment() {
        val gridPresenter = CustomVerticalRowPresenter()
        gridPresenter.numberOfColumns = NUM_COLUMNS
        gridPresenter.setShadowEnabled(false)
        setGridPresenter(gridPresenter)
        getGridPresenter().onItemViewSelectedListener = this@EpisodesVerticalFragment

        mAdapter = ArrayObjectAdapter(RelatedAssetsCardPresenter())
    }

    override fun setSelectedPosition(position: Int) {
        super.setSelectedPosition(position)
    }

    /**
     * Rows are plain Asset objects when no progress was loaded or the external-id path was used,
     * and ProgressBarData otherwise; both lead to the same rule check.
     */
    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
        if (item is Asset) {
            FirebaseEventManager.episodesItemClickEvent(item, SharedPrefHelper.getInstance().getSeasonTitle(), SharedPrefHelper.getInstance().getAssetName())
            checkUserAssetRules(item)
            // The bar stays up until the rule check or the price check removes it.
            listener?.showProgressBar()
        }
        if (item is ProgressBarData) {
            FirebaseEventManager.episodesItemProgressClickEvent(item, SharedPrefHelper.getInstance().getSeasonTitle(), SharedPrefHelper.getInstance().getAssetName())
            item.assets?.let {
                checkUserAssetRules(it)
            }

            listener?.showProgressBar()
        }
    }

    /**
     * Needs a non-null asset id. When the rule list contains a GEO rule, the geo-blocked error is
     * shown. A list without a GEO rule, an empty or missing list, or a failed request all go on to
     * the price check.
     */
    private fun checkUserAssetRules(asset: Asset) {

        // check asset rules
        railInjectionHelper.getAssetRule(requireActivity(), asset.id!!).observe(this, { response ->
            when (response.status) {
                ApiStatus.LOADING -> LogUtils.e("checkUserAssetRules", "LOADING")

                ApiStatus.SUCCESS -> {
                    if (response.data != null && response.data.isNotEmpty()) {
                        //show dialog that says user is blocked to view content on this platform
                        //Geo-Blocked
                        isGeoBlocked = false
                        // isGeoBlocked is reset before the scan so an earlier click's result does
                        // not carry over.
                        for (rule in response.data) {
                            // Only a GEO rule blocks playback and shows the error fragment. A
                            // non-empty rule list with no GEO rule goes on to the price check.
                            if (rule.ruleType === RuleType.GEO) {
                                isGeoBlocked = true
                                listener?.removeProgressBar()
                                showErrorFragment()
                            }
                        }
                        if (!isGeoBlocked) {
                            checkProductPrice(asset)
                        }
                    } else {
                        checkProductPrice(asset)
                        isGeoBlocked= false
                    }
                }

                ApiStatus.ERROR -> {
                    checkProductPrice(asset)
                    isGeoBlocked = false
                }
            }
        })
    }

    /**
     * The detail screen is opened only from a successful price answer. A null file id sends no
     * request at all.
     */
    private fun checkProductPrice(asset: Asset) {

        // check if user has subscription for this asset
        val fileId = AppCommonMethod.getFileIdOfAssest(asset)

        if (fileId != null) {
            railInjectionHelper.getProductPrice(requireActivity(), fileId).observe(this, { response ->
                when (response.status) {
                    ApiStatus.LOADING -> LogUtils.e("checkProductPrice", "LOADING")

                    ApiStatus.SUCCESS -> {
                        if (response.data != null && response.data.isNotEmpty()) {
                            for (price in response.data) {
                                when (price.purchaseStatus) {
                                    // The detail screen opens only for purchased or free content.
                                    // Any other status leaves the progress bar showing. Only the
                                    // first matching price entry launches the screen.
                                    PurchaseStatus.SUBSCRIPTION_PURCHASED, PurchaseStatus.PPV_PURCHASED, PurchaseStatus.FREE -> {
                                        //open the detail screen
                                        var externalId: String? = null
                                        // The external id comes from the series asset held by the
                                        // fragment, not from the clicked episode, which the
                                        // parameter named asset refers to here.
                                        if (this@EpisodesVerticalFragment.asset != null) {
                                            externalId = this@EpisodesVerticalFragment.asset!!.externalId
                                        }

                                        if (parentFragment != null) {
                                            // The parent's last selected season is forwarded so
                                            // the detail screen receives it too.
                                            AppCommonMethod.launchDetailScreen(requireActivity(), asset, isClosedSeries, externalId,
                                                sortType, (parentFragment as SeasonAndEpisodesFragment).lastSelected)
                                        } else {
                                            AppCommonMethod.launchDetailScreen(requireActivity(), asset, isClosedSeries, externalId, sortType)
                                        }

                                        listener?.removeProgressBar()
                                        // Returning here stops the scan, so later price entries
                                        // cannot launch a second screen.
                                        return@observe
                                    }
                                    else -> listener?.removeProgressBar()
                                }
                            }
                        }
                    }
                    ApiStatus.ERROR -> {
                        LogUtils.e("checkProductPrice", "error")
                        listener?.removeProgressBar()
                    }
                }
            })
        }
    }

    /**
     * Pages are loaded on focus, for closed series only, when the server reports more items than
     * the grid holds and focus lands on the third row from the end. For example, with 20 rows and
     * totalCount 45, selecting row 17 requests the next page.
     */
    override fun onItemSelected(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {

        if (isClosedSeries) {
            // indexOf gives -1 for an item that is not in the adapter, which never equals size
            // minus 3 once the grid has 2 or more rows.
            val position = this@EpisodesVerticalFragment.mAdapter!!.indexOf(item)

            if (totalCount > mAdapter.size()) {
                if (mAdapter.size() - 3 == position) {
                    getSeasonEpisodes(false)
                }
            }
        }
    }

    /**
     * Implemented by the host activity, which the fragment picks up in onAttach.
     */
    interface SetProgressBar {
        fun showProgressBar()
        fun removeProgressBar()
    }

    fun onKeyDown(keyCode: Int) {
        LogUtils.e("KEY_DOWN", keyCode.toString())
    }

    /**
     * Replaces the grid contents and reattaches the adapter. It leaves episodeAssets, pageNumber
     * and totalCount as they were.
     */
    fun updateData(arrayList: ArrayList<Asset>) {
        mAdapter!!.clear()
        mAdapter!!.addAll(0, arrayList)
        adapter = mAdapter
    }

    /**
     * The season counter is bumped before the grid is cleared, so any answer still in flight for
     * the old season is dropped. Closed series restart from page 1, while others continue from the
     * page passed in.
     */
    fun updateBundle(asset: Asset, pageNumber: Int) {
        seasonAsset = asset
        seasonLoads++

        mAdapter!!.clear()
        if (!isClosedSeries) {
            this.pageNumber = pageNumber
        } else {
            this.pageNumber = 0
        }
        // Passing false means a season switch never falls back to title sort; it keeps whatever
        // sortType is already set.
        getSeasonEpisodes(false)
    }

    companion object {
        private const val NUM_COLUMNS = 1
    }

    /**
     * Adds the geo-blocked CommonErrorFragment into R.id.frame_error_fragment through the
     * activity's fragment manager, so it covers the activity rather than only this grid. It is
     * shown with a single OK button, since isOkCancel is false.
     */
    fun showErrorFragment(){
        val errorFragment = CommonErrorFragment()
        val bundle = Bundle()
        bundle.putString("title", getString(R.string.error_title_geo_blocked))
        bundle.putString("description", getString(R.string.error_geo_blocked) )
        bundle.putString("positveText", "OK")
        bundle.putString("negativeText", "")
        bundle.putBoolean("isOkCancel", false)
        errorFragment.arguments = bundle
        requireActivity().supportFragmentManager.beginTransaction().add(R.id.frame_error_fragment, errorFragment,
            "ERROR_FRAGMENT").commit()
    }

    /**
     * Neither button of the error fragment triggers any action in this fragment.
     */
    override fun onPositiveClicked() { }

    override fun onNegativeClicked() {
        return
    }
}
