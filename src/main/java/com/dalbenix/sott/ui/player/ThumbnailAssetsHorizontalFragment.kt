/*
 * Shows thumbnail bitmaps in a Leanback vertical grid, one column unless cols says otherwise, and
 * reports clicked and focused items to the host. onAttach takes the host both as PlayerActivity
 * and as OnSeekThumbClicked, so the host must be both. onCreate then builds the presenter and
 * fills the adapter from the "THUMB_HASHMAP" argument. Clicks and selections are turned back into
 * adapter positions with indexOf and passed to the host. selectFrame lets the host move the
 * selection from outside.
 */
package com.dalbenix.sott.ui.player

import android.content.Context
import android.graphics.Bitmap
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
import androidx.leanback.widget.VerticalGridPresenter
import com.dalbenix.sott.R
import com.dalbenix.sott.utils.LogUtils

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class ThumbnailAssetsHorizontalFragment(private val cols: Int = NUM_COLUMNS) : VerticalGridSupportFragment(),
                                                                 OnItemViewClickedListener, OnItemViewSelectedListener
{
    private lateinit var activity: PlayerActivity
    private lateinit var seekbarClick: OnSeekThumbClicked
    private var currentRow = -1
    private lateinit var epgList: HashMap<Int, Bitmap>
    private lateinit var mAdapter: ArrayObjectAdapter

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setupEventListeners()
        setupFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        inflater.context.setTheme(R.style.SeekBarTheme)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun setupEventListeners()
    {
        onItemViewClickedListener = this
    }

    override fun onAttach(context: Context)
    {
        super.onAttach(context)
        // Both casts throw ClassCastException if the host lacks either type.
        activity = context as PlayerActivity
        seekbarClick = context as OnSeekThumbClicked
    }

    override fun onDetach()
    {
        // Tells the activity that its window has focus again, before the fragment detaches.
        activity.onWindowFocusChanged(true)
        super.onDetach()
    }

    private fun setupFragment()
    {
        // A focus zoom factor of 0 means no zoom on focus, and false turns off the focus dimmer.
        val verticalGridPresenter =
                VerticalGridPresenter(0, false)
        verticalGridPresenter.numberOfColumns = cols
        verticalGridPresenter.shadowEnabled = false
        gridPresenter = verticalGridPresenter
        gridPresenter.onItemViewSelectedListener = this

        mAdapter = ArrayObjectAdapter(ThumbnailCardPresenter())

        // A missing argument throws, since null cannot be cast to the non-null map type.
        epgList = arguments?.getSerializable("THUMB_HASHMAP") as HashMap<Int, Bitmap>
        // Values are added in the map's iteration order and keys are dropped; from here on every
        // index is an adapter position.
        val listOfBitmap = arrayListOf<Bitmap>().apply {
            for ((key, value) in epgList) {
                add(value)
            }
        }
        mAdapter.addAll(0, listOfBitmap)
        adapter = mAdapter
    }

    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?)
    {
        LogUtils.e("THUMB_CLICKED", mAdapter.indexOf(item).toString() + " " + epgList[mAdapter.indexOf(item)])
        // indexOf returns the first match, so if the same Bitmap appears twice both report the
        // lower position.
        seekbarClick.onThumbClicked(mAdapter.indexOf(item))
    }

    override fun onItemSelected(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?)
    {
        seekbarClick.onThumbSelected(mAdapter.indexOf(item))
    }

    // Returns true only when currentRow is 0.
    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean
    {
        return currentRow == 0
    }

    // The value is used as a grid position; with one column, 5 selects the sixth thumbnail.
    fun selectFrame(percentage: Int)
    {
        LogUtils.e("CURRENT_FRAME", percentage.toString())
        setSelectedPosition(percentage)
    }

    // Contract the host must implement; both methods receive an adapter position.
    interface OnSeekThumbClicked
    {
        fun onThumbClicked(percentage: Int)
        fun onThumbSelected(percentage: Int)
    }

    companion object
    {
        private const val NUM_COLUMNS = 1
    }
}
