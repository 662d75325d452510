/*
 * Shows related assets from the "bundle_asset" argument in a one-column grid inside
 * MovieDetailsActivity. Clicking an asset logs one of two FirebaseEventManager events, chosen by
 * the "clickedCheckBox" argument, and then opens that asset's detail screen. currentRow follows
 * focus so the activity can call onKeyDown to learn whether the top item is focused. On detach,
 * the activity's onWindowFocusChanged is called with true.
 */
package com.dalbenix.sott.ui.detailsPages

import android.content.Context
import android.os.Bundle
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
import com.kaltura.client.types.Asset
import com.dalbenix.sott.R
import com.dalbenix.sott.cardlayouts.cardpresenter.RelatedAssetsCardPresenter
import com.dalbenix.sott.fcm.FirebaseEventManager
import com.dalbenix.sott.leanback.CustomVerticalRowPresenter
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.LogUtils

class RelatedAssetsVerticalFragment : VerticalGridSupportFragment(), OnItemViewClickedListener, OnItemViewSelectedListener {

    private lateinit var movieActivity: MovieDetailsActivity
    private lateinit var mAdapter: ArrayObjectAdapter
    private var currentRow = -1
    /**
     * Empty until setupFragment copies the arguments in. A missing key yields the text "null",
     * because toString on a null value returns "null".
     */
    var contentTitle: String = ""
    var clickedCheckBoxName: String = ""

    companion object {
        private val NUM_COLUMNS = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupEventListeners()
        setupFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        inflater.context.setTheme(R.style.SearchTheme)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun setupEventListeners() {
        setOnItemViewClickedListener(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This throws ClassCastException unless the host is MovieDetailsActivity.
        movieActivity = context as MovieDetailsActivity
    }

    override fun onDetach() {
        // The activity is told its window has focus again as this fragment is removed, before
        // super.onDetach runs.
        movieActivity.onWindowFocusChanged(true)
        super.onDetach()
    }

    private fun setupFragment() {
        // Passing this to setGridPresenter means it is a VerticalGridPresenter subtype, configured
        // here like the standard one with a single column and no shadow.
        val gridPresenter = CustomVerticalRowPresenter()
        gridPresenter.numberOfColumns = NUM_COLUMNS
        gridPresenter.shadowEnabled = false
        setGridPresenter(gridPresenter)
        gridPresenter.onItemViewSelectedListener = this
        mAdapter = ArrayObjectAdapter(RelatedAssetsCardPresenter())
        // The !! throws NullPointerException when the arguments are missing or lack
        // "bundle_asset".
        val programAssetList: ArrayList<Asset> = arguments?.getParcelableArrayList("bundle_asset")!!
        contentTitle = arguments?.get("contentTitle").toString()
        clickedCheckBoxName = arguments?.get("clickedCheckBox").toString()
        mAdapter.addAll(0, programAssetList)
        adapter = mAdapter
    }

    override fun onItemSelected(
        itemViewHolder: Presenter.ViewHolder?, item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?, row: Row?
    ) {
        // Set to -1 when the focused item is not in the adapter.
        currentRow = mAdapter.indexOf(item)
    }

    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder?, contentItem: Any?,
        rowViewHolder: RowPresenter.ViewHolder?, row: Row?
    ) {
        if (contentItem is Asset) {
            // Only the exact value "trailerAndMore" logs the trailer event; any other value,
            // including "null", logs a related click.
            if (clickedCheckBoxName.equals("trailerAndMore")) {
                FirebaseEventManager.trailerAndMoreClick(contentItem, contentTitle)
            } else {
                FirebaseEventManager.relatedClick(contentItem, contentTitle)
            }
            // requireActivity throws IllegalStateException if the fragment is no longer attached
            // when the click arrives.
            AppCommonMethod.launchDetailScreenFromRelated(requireActivity(),contentItem)
        }

    }

    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        LogUtils.e("KEY_DOWN", "" + currentRow)
        // Returns true only when the first related asset (index 0) is focused.
        return currentRow == 0
    }

    /**
     * Replaces the whole list in place. This requires onCreate to have run, and it leaves
     * currentRow unchanged.
     */
    fun updateData(arrayList: java.util.ArrayList<Asset>) {
        mAdapter.clear();
        mAdapter.addAll(0, arrayList)
        this.adapter = mAdapter
    }
}
