/*
 * Shows a "see more" listing: a vertical grid fragment filled with the assets of one rail or one
 * set of search results. onCreate reads the rail data, search text and total count from the
 * intent. For search results it derives a comma-joined pair of media type ids from the first
 * asset's type, and sortSearch then sends that pair to the search call. loadMoreData pages through
 * the rail's widget instead. Both paths observe LiveData from DataViewModel and pass results to
 * the grid found by its tag, but only while it is added and visible. When offline, a
 * NoInternetFragment covers the content and back presses are swallowed.
 */
package com.dalbenix.sott.ui.seemore

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.kaltura.client.types.Asset
import com.kaltura.client.types.ProgramAsset
import com.dalbenix.sott.R
import com.dalbenix.sott.base.TvBaseBindingActivity
import com.dalbenix.sott.databinding.ActivitySeeMoreBinding
import com.dalbenix.sott.fcm.FirebaseEventManager
import com.dalbenix.sott.networking.DataViewModel
import com.dalbenix.sott.networking.RailCommonData
import com.dalbenix.sott.ui.common.NoInternetFragment
import com.dalbenix.sott.ui.detailsPages.MovieDetailsActivity
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.NetworkConnectivity
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.AppConstants
import com.dalbenix.sott.utils.enums.ApiStatus
import com.dalbenix.sott.utils.enums.SearchType

class SeeMoreActivity : TvBaseBindingActivity<ActivitySeeMoreBinding>(),
    NoInternetFragment.OnFragmentInteractionListener {

    /**
     * Assigned only when onCreate takes the online path, so loadMoreData needs that path to have
     * run.
     */
    private lateinit var railCommonData: RailCommonData
    private var searchString: String = ""
    /**
     * Stays empty unless fromSearch is set and the first asset's type matches one of the three
     * media type pairs below.
     */
    private var searchTypeString: String = ""
    private var searchType: Int = 0

    /**
     * Set by loadMoreData from the widget's contentSize, with 20 when that is absent, and passed
     * to refreshData for appended pages.
     */
    private var pageSize = 0
    var fromSearch: Boolean = false
    /**
     * Starts from the intent extra and is replaced by each successful loadMoreData response.
     */
    var totalCount: Int = 0
    private lateinit var dataViewModel: DataViewModel
    /**
     * Set true when loadMoreData starts and back to false only on a SUCCESS response; any other
     * status leaves it true.
     */
    var isDataLoading = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataViewModel = ViewModelProviders.of(this).get(DataViewModel::class.java)

        if (NetworkConnectivity.isOnline(this)) {

            AppCommonMethod.setProgressBar(binding.progressBar)
            binding.progressBar.visibility = View.VISIBLE

            // The extra must be present, or the !! throws a NullPointerException.
            railCommonData = intent.getParcelableExtra("bundle_asset")!!
            fromSearch = intent.getBooleanExtra("from_search", false)
            binding.isFromSearch = false
            // Calling toString on a missing extra yields the text "null", so searchString is never
            // Kotlin null.
            searchString = intent.getStringExtra("search_text").toString()
            totalCount = intent.getIntExtra("bundle_total_size", 0)

            // Without a header flag the label keeps its layout text, which is also what gets saved
            // and tracked below.
            if (railCommonData.screenWidget?.showHeader != null) {
                binding.labelSeeMoreTitle.text = railCommonData.screenWidget?.name.toString()
            }

            if (fromSearch) {

                val media =
                    SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes

                // Needs a non-empty assets list; a null list throws at the !! and an empty one
                // throws at get(0).
                searchType = railCommonData.assets?.get(0)?.type!!

                // Search over the pair of media types the first result belongs to
                if (searchType == media?.movie?.toInt() ||
                    searchType == media?.collection?.toInt()
                ) {
                    // For example, with movie "3" and collection "7", a first asset of type 7
                    // gives "3,7".
                    searchTypeString = media.movie + "," + media.collection

                } else if (searchType == media?.episode?.toInt() ||
                    searchType == media?.series?.toInt()
                ) {
                    searchTypeString = media.episode + "," + media.series
                } else if (searchType == media?.linear?.toInt() ||
                    searchType == media?.program?.toInt()
                ) {
                    searchTypeString = media.linear + "," + media.program
                }
            }
            // sortSearch and loadMoreData look this fragment up by this tag and cast it, so the
            // tag has to stay the same.
            addFragment(
                SeeMoreVerticalGridFragment(),
                R.id.frame_see_more, false, AppConstants.TAG_SEE_MORE_FRAGMENT
            )
        } else {
            // show no network fragment
            addFragment(
                NoInternetFragment(),
                android.R.id.content, true, "NoInternetFragment"
            )
        }

        // Runs whether or not the device was online, so the offline path saves the layout's
        // default title.
        SharedPrefHelper.getInstance().saveAssetName(binding.labelSeeMoreTitle.text.toString())

        if (fromSearch) {
            // Search listings are tracked under both names: this one first, then the plain listing
            // name below.
            FirebaseEventManager.trackScreenName("${binding.labelSeeMoreTitle.text} Search Listing")
        }
        FirebaseEventManager.trackScreenName("${binding.labelSeeMoreTitle.text} Listing")
    }


    override fun inflateBindingLayout(inflater: LayoutInflater): ActivitySeeMoreBinding {
        return ActivitySeeMoreBinding.inflate(inflater)
    }

    /**
     * Relaunches the same intent, with its extras, only when the device is online again; otherwise
     * the tap does nothing.
     */
    override fun onTryAgainClicked() {
        if (NetworkConnectivity.isOnline(this)) {
            finish()
            startActivity(intent)
        }
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager
            .findFragmentByTag("NoInternetFragment")
        // Back is ignored while the no-internet screen is added and visible; in every other case
        // the activity finishes.
        if (!(fragment is NoInternetFragment && fragment.isAdded && fragment.isVisible)) {
            finish()
        }
    }

    /**
     * Each sort handler takes a View and starts again from page 1, so the grid's contents are
     * replaced rather than appended.
     */
    fun sortAZ(view: View) {
        sortSearch(SearchType.SORT_A_Z, 1)
    }

    fun sortPopular(view: View) {
        sortSearch(SearchType.SORT_POPULAR, 1)
    }

    fun sortNewest(view: View) {
        sortSearch(SearchType.SORT_NEWEST, 1)
    }

    /**
     * Uses the DEFAULT sort; any page above 1 is appended to the grid.
     */
    fun refreshSearch(pageIndex: Int) {
        sortSearch(SearchType.DEFAULT, pageIndex)
    }


    /**
     * Every call registers a new observer on the LiveData that getSearch returns.
     */
    private fun sortSearch(searchParam: SearchType, pageIndex: Int) {
        if (NetworkConnectivity.isOnline(this)) {
            if (isNoInternetFragmentAdded()) {
                removeNoInternetFragment()
            }
            if (!::dataViewModel.isInitialized) {
                dataViewModel = ViewModelProviders.of(this).get(DataViewModel::class.java)
            }
            dataViewModel.getSearch(
                this, searchString, searchTypeString, searchParam, pageIndex
            )
                .observe(this@SeeMoreActivity) { response ->

                    val seeMoreVerticalGridFragment = supportFragmentManager
                        .findFragmentByTag(AppConstants.TAG_SEE_MORE_FRAGMENT)
                            as SeeMoreVerticalGridFragment

                    // Results only reach the grid while it is added and visible. This call passes
                    // 0 where loadMoreData passes pageSize; a first page (a new sort) replaces the
                    // grid, later pages are added to it.
                    if (seeMoreVerticalGridFragment.isAdded && seeMoreVerticalGridFragment.isVisible) {
                        seeMoreVerticalGridFragment.refreshData(response.data as RailCommonData?, pageIndex > 1, 0)
                    }
                }
        } else {
            // show no network fragment
            addFragment(
                NoInternetFragment(),
                android.R.id.content, true, "NoInternetFragment"
            )
        }

    }

    /**
     * True when a fragment is registered under the tag and is added, even if it is hidden.
     */
    private fun isNoInternetFragmentAdded(): Boolean {
        return supportFragmentManager.findFragmentByTag("NoInternetFragment") != null && supportFragmentManager.findFragmentByTag(
            "NoInternetFragment"
        )!!.isAdded
    }

    /**
     * Removes the fragment only when it is both added and visible.
     */
    private fun removeNoInternetFragment() {
        val fragment =
            supportFragmentManager.findFragmentByTag("NoInternetFragment")
        if (fragment != null && fragment.isAdded && fragment.isVisible) {
            supportFragmentManager.beginTransaction().remove(fragment).commit()
        }
    }

    /**
     * Does nothing if the rail has no screenWidget, and in that case isDataLoading stays true.
     */
    fun loadMoreData(pageIndex: Int) {
        isDataLoading = true
        railCommonData.screenWidget?.let {
            pageSize = it.contentSize?.toInt() ?: 20

            dataViewModel.getRailDetails(
                this, 1,
                it, this, pageIndex, 1
            )
                .observe(
                    this
                ) { response ->
                    when (response.status) {
                        ApiStatus.SUCCESS -> {
                            val railData = response.data as RailCommonData

                            val fragment = supportFragmentManager
                                .findFragmentByTag(AppConstants.TAG_SEE_MORE_FRAGMENT)
                                    as SeeMoreVerticalGridFragment

                            if (fragment.isAdded && fragment.isVisible) {
                                // The true flag appends this page to the grid, and pageSize tells
                                // refreshData the size of each page.
                                fragment.refreshData(railData, true, pageSize)
                            }
                            totalCount = railData.totalCount
                            isDataLoading = false
                        }
                        else -> {}
                    }
                }
        }
    }

    /**
     * Passing true only shows the progress bar. Passing false reveals the grid frame and hides the
     * bar; this method never hides the frame.
     */
    fun dataLoaded(show: Boolean) {
        if (show) {
            binding.progressBar.visibility = View.VISIBLE
        } else {
            binding.frameSeeMore.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
        }
    }

    /**
     * An asset with no SeriesID meta opens the details screen directly. Otherwise the series is
     * fetched first and its first asset is opened.
     */
    fun checkForSeries(asset: Asset) {
        val seriesId = AppCommonMethod.getMetaByTag(asset, "SeriesID")
        if(seriesId.isEmpty()){
            val intent = Intent(this, MovieDetailsActivity::class.java)
            intent.putExtra("bundle_asset",asset)
            startActivity(intent)
        }else {
            dataViewModel.getSeriesFromEpisode(
                seriesId
            ).observe(
                this
            ) { responseData ->
                val intent = Intent(this, MovieDetailsActivity::class.java)
                // Falls back to the episode asset when the series lookup gives null; a non-null
                // response must contain at least one asset.
                intent.putExtra("bundle_asset", if (responseData != null) responseData.assets!![0] else asset)
                startActivity(intent)
            }
        }
    }

    fun getLinearFromProgram(asset: Asset) {
        // The cast throws for any asset that is not a ProgramAsset.
        val progAsset = asset as ProgramAsset

        // Nothing happens when the program has no linearAssetId.
        progAsset.linearAssetId?.let {
            dataViewModel.getLinearFromProgram(
                this, it.toString()
            )
                .observe(this) { linearAsset ->
                    linearAsset?.let {
                        // Playback starts only when the linear asset lookup returns non-null; it
                        // opens the live player at position 0 with the program attached.
                        AppCommonMethod.playAsset(
                            this, linearAsset, progAsset, 0,
                            isClosedSeries = false,
                            isLivePlayer = true, seriesId = "", sortType = ""
                        )
                    }
                }
        }

    }

}
