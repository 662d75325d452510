/*
 * Shows a single-column Leanback grid of the assets passed in the fragment arguments, and on click
 * sends each asset to a detail screen chosen by its media type. onCreate reads the arguments and
 * fills mAdapter before any view exists. The view model is created in onCreateView, and the click
 * handlers depend on it. onItemSelected records the selected index, which onKeyDown reads.
 * updateData swaps the contents later. The fragment must be hosted by SponseredDetailActivity.
 */
package com.dalbenix.sott.ui.detailsPages

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.app.VerticalGridSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.lifecycle.ViewModelProviders
import com.kaltura.client.types.Asset
import com.kaltura.client.types.ProgramAsset
import com.dalbenix.sott.R
import com.dalbenix.sott.cardlayouts.cardpresenter.RelatedAssetsCardPresenter
import com.dalbenix.sott.fcm.FirebaseEventManager
import com.dalbenix.sott.leanback.CustomVerticalRowPresenter
import com.dalbenix.sott.networking.DataViewModel
import com.dalbenix.sott.ui.detailsPages.seasons.SponseredDetailActivity
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.SharedPrefHelper

class SponseredTabVerticalFragment : VerticalGridSupportFragment(),
    OnItemViewClickedListener, OnItemViewSelectedListener{

    private lateinit var mAdapter: ArrayObjectAdapter
    private lateinit var railInjectionHelper: DataViewModel
    /**
     * Index in mAdapter of the selected item. It is -1 until the first selection, and also -1 when
     * the item is not found by indexOf.
     */
    private var currentRow: Int
    private var epgList = java.util.ArrayList<Asset>()
    private lateinit var mactivity: SponseredDetailActivity
    private var selectedTabName = ""
    private var contentTitle = ""
    init {
        currentRow = -1
    }

    companion object {
        private const val NUM_COLUMNS = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupEventListeners()
        setupFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        inflater.context.setTheme(R.style.SearchTheme)
        // The click handlers use this model, so they work only after the view has been created.
        railInjectionHelper = ViewModelProviders.of(this).get(DataViewModel::class.java)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun setupEventListeners() {
        onItemViewClickedListener = this
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Casting to SponseredDetailActivity throws ClassCastException if any other activity hosts
        // this fragment.
        mactivity = context as SponseredDetailActivity
    }

    override fun onDetach() {
        // Tells the host its window has focus again before the fragment detaches.
        mactivity.onWindowFocusChanged(true)
        super.onDetach()
    }

    private fun setupFragment() {
        val presenter = CustomVerticalRowPresenter()
        presenter.numberOfColumns = NUM_COLUMNS
        presenter.setShadowEnabled(false)
        gridPresenter = presenter
        gridPresenter.onItemViewSelectedListener = this

        mAdapter = ArrayObjectAdapter(RelatedAssetsCardPresenter())
        // All three arguments must be present: a parcelable Asset list under "bundle_asset" and
        // strings under "selectedTabname" and "contentTitle". A missing value cast to a non-null
        // type throws.
        epgList = arguments?.getParcelableArrayList<Asset>("bundle_asset") as java.util.ArrayList<Asset>
        selectedTabName = arguments?.get("selectedTabname") as String
        contentTitle = arguments?.get("contentTitle") as String
        // The adapter is new and empty, so inserting at index 0 keeps the order of the argument
        // list.
        mAdapter.addAll(0,epgList)
        adapter = mAdapter
    }

    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder?,
        contentItem: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?
    ) {
        // Non-Asset items are ignored. Every Asset click is logged to analytics before routing.
        if (contentItem is Asset) {
            val dmsResponse = SharedPrefHelper.getInstance().dmsResponse
            val mediaTypes = dmsResponse?.params?.mediaTypes
            FirebaseEventManager.sponsoredPageEvent(contentItem, selectedTabName, contentTitle)
            // The type is compared as a string with media type ids from the stored DMS response.
            // If that response is null, both comparisons are false and the generic detail screen
            // opens.
            if (contentItem.type.toString() == mediaTypes?.episode) {
                checkForSeries(contentItem)
            } else if(contentItem.type.toString() == mediaTypes?.program){
                getLinearFromProgram(contentItem)
            } else{
                AppCommonMethod.launchDetailScreen(requireActivity(), contentItem)
            }
        }
    }

    private fun getLinearFromProgram(asset: Asset){
        // Assumes assets with the program media type are ProgramAsset instances. A linear asset id
        // of null makes the click do nothing.
        val programAsset = asset as ProgramAsset
        programAsset.linearAssetId?.let {
            // Observed with the fragment's lifecycle. A null linear result is ignored, and each
            // non-null emission starts LinearDetailsActivity.
            railInjectionHelper.getLinearFromProgram(requireActivity(), it.toString()).observe(this) {
                if (it != null) {
                    val intent = Intent(context, LinearDetailsActivity::class.java)
                    intent.putExtra("bundle_asset", asset as Parcelable)
                    intent.putExtra("linear_asset", it as Parcelable)
                    startActivity(intent)
                }
            }
        }
    }

    private fun checkForSeries(asset: Asset) {
        val seriesId = AppCommonMethod.getMetaByTag(asset, "SeriesID")
        // An episode with no SeriesID tag opens directly, without a lookup.
        if (seriesId.isEmpty()) {
            val intent = Intent(context, MovieDetailsActivity::class.java)
            intent.putExtra("bundle_asset", asset as Parcelable)
            startActivity(intent)
        } else {
            railInjectionHelper.getSeriesFromEpisode(seriesId).observe(this) {
                val intent = Intent(context, MovieDetailsActivity::class.java)
                // Opens the first asset of the series result. If the result is null, it falls back
                // to the clicked episode.
                intent.putExtra("bundle_asset", (if (it != null) it.assets[0] as Asset else asset) as Parcelable)
                startActivity(intent)
            }
        }
    }


    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        LogUtils.e("KEY_DOWN", currentRow.toString())
        // Reports the key as consumed only while the first row is selected: currentRow 0 gives
        // true, while 3 or -1 give false.
        return if (currentRow == 0) true else false

    }

    override fun onItemSelected(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?
    ) {
        // Returns -1 when the item is not in the adapter.
        currentRow = mAdapter.indexOf(item)
    }

    /**
     * Needs setupFragment to have run first, because mAdapter is lateinit. The old items are
     * cleared, then the new list is inserted in its own order.
     */
    fun updateData(arrayList: ArrayList<Asset>) {
                mAdapter.clear()
                mAdapter.addAll(0,arrayList)
                adapter = mAdapter

    }
}
