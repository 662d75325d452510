/*
 * Shows the dates from AppCommonMethod.getEpgDates() as a single-column leanback grid and reports
 * the position of a clicked date to the host through EPGCalendarCallback. The host context must
 * implement that callback, because onAttach casts it before onCreate builds the grid. The last
 * clicked position is kept in currentRow. It is restored as the grid selection when the fragment
 * is shown again or when the host calls onCalendarClosed.
 */
package com.dalbenix.sott.ui.detailsPages

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.app.VerticalGridSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight.ZOOM_FACTOR_NONE
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.VerticalGridPresenter
import com.dalbenix.sott.R
import com.dalbenix.sott.callbacks.EPGCalendarCallback
import com.dalbenix.sott.cardlayouts.cardpresenter.CalendarGridPresenter
import com.dalbenix.sott.utils.AppCommonMethod

class CalendarVerticalGridFragment : VerticalGridSupportFragment(), OnItemViewClickedListener,
    OnItemViewSelectedListener {

    private lateinit var calendarCallback: EPGCalendarCallback
    private lateinit var mAdapter: ArrayObjectAdapter
    /**
     * Stays -1 until the first click. Only onItemClicked updates it, so moving focus alone never
     * changes it.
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
        // This throws ClassCastException if the host does not implement EPGCalendarCallback, so
        // the fragment cannot be attached anywhere else.
        calendarCallback = context as EPGCalendarCallback
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The theme is applied to the inflater's context before super inflates the grid, so the
        // views built by super use its attributes.
        inflater.context.setTheme(R.style.MyMaterialTheme)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun setupEventListeners() {
        setOnItemViewClickedListener(this)
    }

    private fun setupFragment() {
        // ZOOM_FACTOR_NONE keeps focused dates at normal size, and false turns off dimming of the
        // dates that are not focused.
        val gridPresenter = VerticalGridPresenter(ZOOM_FACTOR_NONE, false)
        gridPresenter.numberOfColumns = NUM_COLUMNS
        gridPresenter.shadowEnabled = false
        setGridPresenter(gridPresenter)
        gridPresenter.onItemViewSelectedListener = this
        mAdapter = ArrayObjectAdapter(CalendarGridPresenter(true))
        // Dates are inserted at index 0 in the order returned, so an adapter index matches the
        // date's position in that list.
        mAdapter.addAll(0, AppCommonMethod.getEpgDates())
        adapter = mAdapter
    }

    override fun onItemSelected(
        itemViewHolder: Presenter.ViewHolder?, item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?, row: Row?
    ) {
    }

    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder?, contentItem: Any?,
        rowViewHolder: RowPresenter.ViewHolder?, row: Row?
    ) {
        // With three dates, clicking the third sends 2 to the callback; an item not in the adapter
        // gives -1.
        calendarCallback.onDateChange(mAdapter.indexOf(contentItem))
        currentRow = mAdapter.indexOf(contentItem)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            // Refocuses the last clicked date each time the fragment becomes visible; hiding it
            // leaves the selection alone.
            setSelectedPosition(currentRow)
        }
        super.onHiddenChanged(hidden)
    }

    fun onCalendarClosed() {
        setSelectedPosition(currentRow)
    }
}
