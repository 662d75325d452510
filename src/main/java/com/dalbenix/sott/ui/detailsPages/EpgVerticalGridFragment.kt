/*
 * Lists program assets passed in the arguments under "bundle_asset" in a single-column grid. Each
 * focused Asset is forwarded to a DataUpdateCallBack, and clicks on live programs go to a
 * LiveEventClickListener. The host context must implement both interfaces, since onAttach casts it
 * to each. currentRow follows focus so onKeyDown can report whether the first program is focused.
 * updateData swaps the list in place and depends on onCreate having created mAdapter.
 */
package com.dalbenix.sott.ui.detailsPages

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.leanback.app.VerticalGridSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight.ZOOM_FACTOR_NONE
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.VerticalGridPresenter
import com.kaltura.client.types.Asset
import com.kaltura.client.types.ProgramAsset
import com.dalbenix.sott.R
import com.dalbenix.sott.callbacks.DataUpdateCallBack
import com.dalbenix.sott.cardlayouts.cardpresenter.EpgGridPresenter
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.LogUtils

class EpgVerticalGridFragment : VerticalGridSupportFragment(), OnItemViewClickedListener, OnItemViewSelectedListener {

    private lateinit var dataUpdateCallBack: DataUpdateCallBack
    private lateinit var liveEventClickListener: LiveEventClickListener
    private lateinit var mAdapter: ArrayObjectAdapter
    /**
     * This follows focus rather than clicks. It is -1 before any selection, or when the selected
     * item is not in the adapter.
     */
    private var currentRow = -1

    companion object {
        private val NUM_COLUMNS = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupEventListeners()
        setupFragment()
    }

    override fun onAttach(context: Context) {
        dataUpdateCallBack = context as DataUpdateCallBack
        // The same context is cast to both interfaces; if either one is missing, attaching throws
        // ClassCastException.
        liveEventClickListener = context as LiveEventClickListener
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        inflater.context.setTheme(R.style.CustomBrowseTheme)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun setupEventListeners() {
        setOnItemViewClickedListener(this)
    }

    private fun setupFragment() {
        val gridPresenter = VerticalGridPresenter(ZOOM_FACTOR_NONE, false)
        gridPresenter.numberOfColumns = NUM_COLUMNS
        gridPresenter.shadowEnabled = false
        setGridPresenter(gridPresenter)
        gridPresenter.onItemViewSelectedListener = this
        mAdapter = ArrayObjectAdapter(EpgGridPresenter())
        // The !! throws NullPointerException when the fragment has no arguments or no
        // "bundle_asset" list, so the creator must supply it before onCreate runs.
        val programAssetList: ArrayList<Asset> = arguments?.getParcelableArrayList("bundle_asset")!!
        mAdapter.addAll(0, programAssetList)
        adapter = mAdapter
    }

    override fun onItemSelected(
        itemViewHolder: Presenter.ViewHolder?, item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?, row: Row?
    ) {
        // This skips the index update if a selection event arrives before setupFragment has
        // assigned mAdapter; reading an unassigned lateinit would throw.
        if (this::mAdapter.isInitialized)
            currentRow = mAdapter.indexOf(item)

        // Every selected Asset item is forwarded. A null or non-Asset item is not forwarded.
        if (item is Asset)
            dataUpdateCallBack.onDataSelected(item, 0, 0)
    }

    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder?, contentItem: Any?,
        rowViewHolder: RowPresenter.ViewHolder?, row: Row?
    ) {
        // Only ProgramAsset items that AppCommonMethod.isLiveProgram accepts raise the event;
        // every other click does nothing.
        if (contentItem is ProgramAsset && AppCommonMethod.isLiveProgram(contentItem as Asset)) {
            // Finds the reminder icon inside the clicked card so the listener can act on it. It is
            // null when the view holder or its view is null.
            val imageView = itemViewHolder?.view?.findViewById<ImageView>(R.id.reminder_epg)
            liveEventClickListener.onEventClicked(mAdapter.indexOf(contentItem), imageView)
        }

    }

    /**
     * Returns true only while the first program (index 0) is focused; for example, focus on the
     * second program gives currentRow 1 and false.
     */
    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        LogUtils.e("KEY_DOWN", "" + currentRow)
        return currentRow == 0
    }

    interface LiveEventClickListener {
        fun onEventClicked(position: Int, epgicon: ImageView?)
    }

    interface OnFragmentInteractionListener {
        fun nodataFound(show: Boolean)
    }
    /**
     * Clears the adapter and refills it from index 0. currentRow is not reset here and keeps its
     * old value until the next selection event.
     */
    fun updateData(arrayList: java.util.ArrayList<Asset>) {
        mAdapter.clear();
        mAdapter.addAll(0, arrayList)
        this.adapter = mAdapter
    }
}
