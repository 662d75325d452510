/*
 * Shows the assets of a RailCommonData bundle in a one-column Leanback vertical grid, each drawn
 * by RelatedAssetsCardPresenter. Once its view exists, the fragment reads its asset and rail data
 * from the arguments, fills one ArrayObjectAdapter and calls dataUpdated() on the parent
 * BoxSetFragment. Later content comes in through updateData or updateBundle. Both reuse that same
 * adapter, so they must only be called after setupFragment has run.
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

import com.google.gson.Gson
import com.kaltura.client.types.Asset
import com.dalbenix.sott.R
import com.dalbenix.sott.cardlayouts.cardpresenter.RelatedAssetsCardPresenter
import com.dalbenix.sott.leanback.CustomVerticalRowPresenter
import com.dalbenix.sott.networking.DataViewModel
import com.dalbenix.sott.networking.RailCommonData
import com.dalbenix.sott.utils.LogUtils

import java.util.ArrayList

class BoxsetShowsFragment : VerticalGridSupportFragment(),
    OnItemViewClickedListener,
    OnItemViewSelectedListener {

    /**
     * Created only in setupFragment. updateData and updateBundle dereference it with !!, so
     * calling either of them earlier throws.
     */
    private var mAdapter: ArrayObjectAdapter? = null
    private var railCommonData: RailCommonData? = null
    /**
     * Scoped to the host activity, so fragments of the same FragmentActivity get the same
     * DataViewModel instance.
     */
    private var railInjectionHelper: DataViewModel? = null
    private var asset: Asset? = null
    /**
     * When true, updateBundle stores page 0 instead of the page it is given.
     */
    private var isClosedSeries = false
    private var pageNumber = 0
    private var sortType = "EpisodeNumber"

    companion object {
        /**
         * Number of columns in the grid.
         */
        private const val NUM_COLUMNS = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupEventListeners()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Set on the inflater's context before super inflates the grid views, so those views
        // resolve their attributes from SearchTheme.
        inflater.context.setTheme(R.style.SearchTheme)
        // The base class builds its grid from gridPresenter inside super.onCreateView, so the
        // presenter and its column count must be assigned before that call.
        gridPresenter = CustomVerticalRowPresenter().apply {
            numberOfColumns = NUM_COLUMNS
            shadowEnabled = false
        }
        gridPresenter.onItemViewSelectedListener = this
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        railInjectionHelper = ViewModelProviders.of((activity as FragmentActivity))
            .get(DataViewModel::class.java)

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments setupFragment never runs and mAdapter stays null.
        if (arguments != null) {
            asset = arguments!!.getParcelable("bundle_asset")
            // The !! throws if the bundle has no rail data under this key.
            railCommonData = arguments!!.getParcelable("bundle_railcommon_data")!!

            LogUtils.e("RailCommonData", Gson().toJson(railCommonData))

            setupFragment()
        }
    }

    private fun setupEventListeners() {
        setOnItemViewClickedListener(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onDetach() {
        super.onDetach()
    }

    private fun setupFragment() {
        mAdapter = ArrayObjectAdapter(RelatedAssetsCardPresenter())
        mAdapter?.addAll(0, railCommonData!!.assets)
        // Assigning adapter binds the grid. The parent cast on the next line throws unless this
        // fragment is a child of BoxSetFragment.
        adapter = mAdapter
        (parentFragment as BoxSetFragment).dataUpdated()
    }

    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?
    ) {
    }

    override fun onItemSelected(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?
    ) {
    }

    fun onKeyDown(keyCode: Int) {

        LogUtils.e("KEY_DOWN", keyCode.toString())
    }

    /**
     * Replaces the list content with the given assets.
     */
    fun updateData(arrayList: ArrayList<Asset>) {
        // Clearing first makes this a full replacement, and reassigning adapter afterwards rebinds
        // the grid to the new list.
        mAdapter!!.clear()
        mAdapter!!.addAll(0, arrayList)
        adapter = mAdapter
    }

    /**
     * Works like updateData, but also swaps the stored rail data and notifies BoxSetFragment. For
     * example, page 3 is kept as 3 unless isClosedSeries is true, in which case it becomes 0.
     */
    fun updateBundle(asset: RailCommonData, pageNumber: Int) {
        railCommonData = asset
        mAdapter!!.clear()
        if (!isClosedSeries)
            this.pageNumber = pageNumber
        else
            this.pageNumber = 0
        mAdapter!!.addAll(0, asset.assets)
        adapter = mAdapter
        (parentFragment as BoxSetFragment).dataUpdated()
    }
}
