/*
 * Shows a paged grid of assets for SeeMoreActivity, either a rail's "see more" listing or search
 * results. setupFragment reads the launching intent, picks a card presenter and column count, and
 * asks the activity for the first page. The activity sends results back through refreshData, which
 * fills, replaces or appends to the shared adapter. Moving selection into even rows past the first
 * asks for the next page. Clicking an asset sends it to a flow chosen by its media type, and
 * linear channels go through a price check and a day's EPG fetch before playback starts.
 */
package com.dalbenix.sott.ui.seemore

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

import androidx.leanback.app.VerticalGridSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.VerticalGridPresenter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.kaltura.client.enums.PurchaseStatus
import com.kaltura.client.types.Asset
import com.kaltura.client.types.MediaAsset
import com.kaltura.client.types.ProductPrice
import com.kaltura.client.types.ProgramAsset
import com.dalbenix.sott.R
import com.dalbenix.sott.base.CommonApiResponse
import com.dalbenix.sott.cardlayouts.cardpresenter.CustomVerticalGridPresenter
import com.dalbenix.sott.cardlayouts.cardpresenter.LandscapeListingPresenter
import com.dalbenix.sott.cardlayouts.cardpresenter.PortraitCardPresenter
import com.dalbenix.sott.fcm.FirebaseEventManager
import com.dalbenix.sott.models.dms.DMSResponseModel
import com.dalbenix.sott.models.dms.MediaTypes
import com.dalbenix.sott.networking.DataViewModel
import com.dalbenix.sott.networking.RailCommonData
import com.dalbenix.sott.ui.login.MobileNumberActivity
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.enums.ApiStatus
import com.dalbenix.sott.utils.enums.RailTypes

class SeeMoreVerticalGridFragment : VerticalGridSupportFragment(), OnItemViewClickedListener,
    OnItemViewSelectedListener {

    /**
     * Kept in the companion object, so every instance shares one column count, and setupFragment
     * overwrites it each time.
     */
    companion object {
        private var NUM_COLUMNS = 5
    }

    /**
     * Stays false until the first refreshData call. That first call attaches the adapter, and
     * every later call either replaces the list or appends to it.
     */
    private var executed: Boolean = false
    private lateinit var seeMoreGridPresenter: VerticalGridPresenter
    private lateinit var mGridPresenter: Presenter
    private lateinit var mAdapter: ArrayObjectAdapter
    private var pageSize: Int = 0
    private var fromSearch: Boolean = false
    private var totalCount: Int = 0
    /**
     * Row of the last selected item, or -1 before anything is selected. onKeyDown and the paging
     * check both read it.
     */
    private var currentRow: Int = -1
    /**
     * Starts at 2 because setupFragment already asks for page 1. It goes up by one after each
     * non-search load request.
     */
    private var pageIndex: Int = 2
    private lateinit var railInjectionHelper: DataViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupEventListeners()
        setupFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The theme is set on the inflater's context before super inflates, so the leanback layout
        // is built with CustomBrowseTheme attributes.
        inflater.context.setTheme(R.style.CustomBrowseTheme)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Called from onCreate, before the grid view exists. The listeners are stored and applied once
     * the view is created.
     */
    private fun setupEventListeners() {
        onItemViewClickedListener = this
        setOnItemViewSelectedListener(this)
    }

    private fun setupFragment() {
        this.seeMoreGridPresenter = CustomVerticalGridPresenter()

        fromSearch = requireActivity().intent.getBooleanExtra("from_search", false)
        // pageSize and totalCount start from the same extra. refreshData overwrites pageSize
        // later.
        pageSize = requireActivity().intent.getIntExtra("bundle_total_size", 0)
        totalCount = requireActivity().intent.getIntExtra("bundle_total_size", 0)

        // valueOf throws IllegalArgumentException for any string that is not a constant name. A
        // missing extra arrives here as the text "null".
        val railType = RailTypes.valueOf(requireActivity().intent.getStringExtra("bundle_rail_type")
            .toString())
        val railCommonData = RailCommonData()
        when (railType) {
            RailTypes.HORIZONTAL_LDS_LANDSCAPE, RailTypes.CAROUSEL_LDS_LANDSCAPE, RailTypes
                .HERO_LDS_LANDSCAPE -> {
                mGridPresenter = LandscapeListingPresenter(railCommonData)
                NUM_COLUMNS = 5
            }
            RailTypes.HORIZONTAL_PR_POSTER, RailTypes.HORIZONTAL_PR_POTRAIT -> {
                mGridPresenter = PortraitCardPresenter(railType, railCommonData)
                NUM_COLUMNS = 7
            }
            else -> {
                mGridPresenter = LandscapeListingPresenter(railCommonData)
            }
        }

        this.seeMoreGridPresenter.numberOfColumns = NUM_COLUMNS
        this.seeMoreGridPresenter.shadowEnabled = false
        // The grid presenter has to be set before any adapter is attached. Attaching happens
        // later, in refreshData.
        gridPresenter = this.seeMoreGridPresenter

        // Built now but not given to the fragment. That happens only when refreshData gets
        // non-empty data.
        mAdapter = ArrayObjectAdapter(mGridPresenter)

        // The adapter is still empty here, so size() / 20 + 1 always asks for search page 1.
        if (fromSearch)
            (requireActivity() as SeeMoreActivity).refreshSearch(mAdapter.size() / 20 + 1)
        else
            (requireActivity() as SeeMoreActivity).loadMoreData(1)
    }


    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder?, contentItem: Any?,
        rowViewHolder: RowPresenter.ViewHolder?, row: Row?
    ) {
        // Media type names come from the cached DMS response. If it is missing, no comparison
        // below matches and the click goes to launchDetailScreen.
        val dmsResponse: DMSResponseModel? = SharedPrefHelper.getInstance().dmsResponse
        val mediaTypes: MediaTypes? = dmsResponse?.params?.mediaTypes

        if (contentItem is Asset) {
            if (fromSearch)
                FirebaseEventManager.searchListingItemEventFromSearch(contentItem)
            else
                FirebaseEventManager.seeMoreListingItemEvent(contentItem, SharedPrefHelper.getInstance().assetName)

            // The branches are checked in order: episode, then program, then linear, with any
            // other type opening the detail screen.
            when {
                contentItem.type.toString() == mediaTypes?.episode ->
                    (requireActivity() as SeeMoreActivity).checkForSeries(contentItem)
                contentItem.type.toString() == mediaTypes?.program ->
                    (requireActivity() as SeeMoreActivity).getLinearFromProgram(contentItem)
                contentItem.type.toString() == mediaTypes?.linear -> checkProductPrice(contentItem)
                else -> AppCommonMethod.launchDetailScreen(requireActivity(), contentItem)
            }
        }
    }

    /**
     * Only key 0 is ever used. Each successful EPG fetch overwrites it.
     */
    private val epgList = HashMap<Int, List<Asset>>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The view model is scoped to this fragment and fetched in onAttach, so it is ready before
        // any click handler uses it.
        railInjectionHelper = ViewModelProviders.of(this).get(DataViewModel::class.java)
    }

    private fun checkProductPrice(contentItem: Asset) {
        val fileId = AppCommonMethod.getFileIdOfAssest(contentItem)
        // If the asset has no file id, nothing happens.
        if (fileId != null)
            railInjectionHelper.getProductPrice(requireActivity(), fileId)
                .observe(this, Observer { dmsResponse: CommonApiResponse<*> ->
                    when (dmsResponse.status) {
                        ApiStatus.SUCCESS -> {
                            // Null or empty price data is ignored without any feedback.
                            if ((dmsResponse.data as List<ProductPrice>?)?.isNotEmpty() == true) {
                                (dmsResponse.data as List<ProductPrice>).forEach {
                                    when (it.purchaseStatus) {
                                        PurchaseStatus.FREE, PurchaseStatus.SUBSCRIPTION_PURCHASED, PurchaseStatus.PPV_PURCHASED -> {
                                            getDayWiseEpg(contentItem)
                                        }

                                        PurchaseStatus.FOR_PURCHASE, PurchaseStatus.FOR_PURCHASE_SUBSCRIPTION_ONLY -> {
                                            // Assets that need purchase still play for logged-in
                                            // users. Guests are sent to MobileNumberActivity with
                                            // the asset as a Parcelable extra, and that cast needs
                                            // the asset to implement Parcelable.
                                            if (SharedPrefHelper.getInstance().userLoggedIn)
                                                getDayWiseEpg(contentItem)
                                            else {
                                                val intent =
                                                    Intent(requireContext(), MobileNumberActivity::class.java)
                                                intent.putExtra("bundle_asset", contentItem as Parcelable)
                                                startActivity(intent)
                                            }
                                        }
                                        else -> {}
                                    }
                                }
                            }
                        }
                        // Errors and loading states produce no UI.
                        ApiStatus.ERROR -> {
                        }
                        ApiStatus.LOADING -> {
                        }
                        else -> {}
                    }
                })
    }

    private fun getDayWiseEpg(contentItem: Asset) {
        val endDate = AppCommonMethod.getNextDateTimeStamp(1, 1)
        val startDate = AppCommonMethod.getNextDateTimeStamp(2, 1)
        LogUtils.e("START_TIME_STAMP", startDate)

        // The EPG lookup key is the media asset's external ids or the program's channel id. For
        // any other type, null becomes the text "null" through toString.
        val externalId = when (contentItem) {
            is MediaAsset -> contentItem.externalIds
            is ProgramAsset -> contentItem.epgChannelId.toString()
            else -> null
        }

        railInjectionHelper.getDayWiseEpg(requireActivity(), externalId.toString(), startDate, endDate)
            .observe(this, Observer { dmsResponse: CommonApiResponse<*> ->

                when (dmsResponse.status) {
                    ApiStatus.SUCCESS -> {
                        // The double-bang throws if the response has no data or no assets.
                        // playAsset then gets the first EPG entry, or null if the list is empty.
                        epgList[0] = (dmsResponse.data as RailCommonData?)?.assets!!
                        AppCommonMethod.playAsset(
                            requireActivity(),
                            contentItem,
                            epgList[0]?.getOrNull(0),
                            0,
                            false,
                            true,
                            "",
                            ""
                        )
                    }
                    ApiStatus.ERROR -> {
                    }
                    ApiStatus.LOADING -> {
                    }
                    else -> {
                    }
                }
            })
    }

    override fun onItemSelected(
        itemViewHolder: Presenter.ViewHolder?, item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?, row: Row?
    ) {
        if (::mAdapter.isInitialized) {
            // Row is index divided by the column count: index 12 with 5 columns gives row 2. An
            // item not found gives -1, which Kotlin's truncating division turns into row 0.
            currentRow = mAdapter.indexOf(item) / NUM_COLUMNS
            val size = mAdapter.size()

            // Request the next page on every second row while more items remain
            if (size < (requireActivity() as SeeMoreActivity).totalCount) {
                // With 5 columns, selecting any of items 10–14 (row 2), 20–24 (row 4) and so on
                // asks for more. Moving within the same row can ask again. For the non-search
                // path, isDataLoading blocks that. A repeated search request uses the same
                // size-based page until the new data arrives.
                if (currentRow % 2 == 0 && currentRow > 0) {
                    if (fromSearch)
                        (requireActivity() as SeeMoreActivity).refreshSearch(mAdapter.size() / 20 + 1)
                    else if (requireActivity() is SeeMoreActivity && !(requireActivity() as SeeMoreActivity).isDataLoading) {
                        (requireActivity() as SeeMoreActivity).loadMoreData(pageIndex)
                        pageIndex++
                    }
                }
            }
        }
    }

    interface OnFragmentInteractionListener {
        fun nodataFound(show: Boolean)
    }

    /**
     * The activity calls this with each result page. loadMore picks between replacing the list and
     * appending to it.
     */
    fun refreshData(railCommonData: RailCommonData?, loadMore: Boolean, pageSize: Int) {
        this.pageSize = pageSize
        if (!executed) {
            // If the first result is empty, executed still turns true and no adapter is attached.
            // A later non-loadMore call then creates and attaches one.
            if (!railCommonData?.assets.isNullOrEmpty()) {
                mAdapter.addAll(
                    0,
                    railCommonData?.assets?.subList(0, railCommonData.assets?.size!!)
                )
                // The dataLoaded(false) call below is made only on this first non-empty load.
                adapter = mAdapter
                (requireActivity() as SeeMoreActivity).dataLoaded(false)
            }
            executed = true
        } else {
            if (!railCommonData?.assets.isNullOrEmpty()) {
                if (!loadMore) {
                    // A fresh adapter is built and attached, so the old items are dropped
                    // completely rather than mixed with the new ones.
                    mAdapter = ArrayObjectAdapter(mGridPresenter)
                    mAdapter.addAll(0, railCommonData?.assets)
                    adapter = mAdapter
                } else {
                    // New assets go after the existing ones, keeping the current positions.
                    mAdapter.addAll(mAdapter.size(), railCommonData?.assets)
                    val newAssets = railCommonData?.assets
                    if (newAssets != null) {
                        // The start index equals the size before the append: 20 existing items
                        // plus 20 new gives the range from 20 to 39.
                        mAdapter.notifyItemRangeChanged(
                            mAdapter.size() - newAssets.size, newAssets.size
                        )
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the key is consumed. D-pad up in row 0 moves focus to the activity's
     * search radio group. With currentRow still -1 or any other row, the key is left to the
     * caller.
     */
    fun onKeyDown(keyCode: Int): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && currentRow == 0) {
            if (activity is SeeMoreActivity) {
                (activity as SeeMoreActivity).findViewById<RadioGroup>(R.id.radio_group_search)!!.requestFocus()
                return true
            }
        }

        return false
    }
}
