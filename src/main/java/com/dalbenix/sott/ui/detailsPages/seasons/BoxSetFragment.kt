/*
 * Shows a box set's details, with a focusable list of media-type keys and their counts taken from
 * a map passed in the arguments, and a child pane that shows the rail data for the chosen key.
 * onCreateView must inflate the binding before onViewCreated reads the arguments and fills the
 * list. A click highlights the row, then either adds the single child fragment tagged
 * BOXSET_SHOWS_FRAGMENT or passes the new rail data to the existing one. lastSelected records
 * which row is clicked, and the focus and selection callbacks restyle that row. The public
 * onKeyDown moves focus between the list and the child pane.
 */
package com.dalbenix.sott.ui.detailsPages.seasons

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.kaltura.client.types.Asset
import com.dalbenix.sott.R
import com.dalbenix.sott.databinding.FragmentSeasonAndEpisodesBinding
import com.dalbenix.sott.networking.RailCommonData
import com.dalbenix.sott.ui.detailsPages.adapter.BoxsetMediaTypeAdapter
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.LogUtils

class BoxSetFragment : Fragment(), AdapterView.OnItemClickListener,
    AdapterView.OnItemSelectedListener, View.OnFocusChangeListener {
    private lateinit var binding: FragmentSeasonAndEpisodesBinding
    private var asset: Asset? = null
    /**
     * Adapter position of the clicked row. It starts at 0, so the first row gets the clicked
     * styling before any click happens.
     */
    private var lastSelected: Int=0
    private var totalCount: Int=0
    private var fragment: BoxsetShowsFragment?=null
    /**
     * mediaTypesList and totalCountList are parallel. Index i in each comes from the same map
     * entry, so a list position also picks the key for boxsetHashMap.
     */
    private val mediaTypesList: ArrayList<String> = ArrayList()
    private val totalCountList: ArrayList<Int> = ArrayList()
    /**
     * Assigned only when arguments exist. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var boxsetHashMap: HashMap<String, RailCommonData>



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            asset = it.getParcelable("bundle_asset") as Asset?
            boxsetHashMap = it.getSerializable("bundle_boxset_hash_map") as HashMap<String, RailCommonData>
        }

        // The binding, the list and the listeners are set up only when an asset was passed.
        // Without one the list stays empty.
        asset?.let { asset ->
            binding.asset = asset
            asset.images?.let {
                if (it.size > 0) {
                    binding.imageUrl = AppCommonMethod.getCardwiseImage(
                        it, "16x9",
                        resources.getDimension(R.dimen.banner_image_width).toInt(),
                        resources.getDimension(R.dimen.banner_image_height).toInt()
                    )
                }
            }

            val gson = Gson()
            var json=gson.toJson(boxsetHashMap)
            LogUtils.e("BOX_SET_HASH_MAP",json)
            // HashMap iteration order is unspecified, so row order follows the map's internal
            // order. Both lists are filled in the same pass, which keeps them aligned.
            for (key in boxsetHashMap) {
                mediaTypesList.add(key.key);
                totalCountList.add(key.value.totalCount)
            }

            val seasonsAdapter = BoxsetMediaTypeAdapter(requireActivity(), mediaTypesList,totalCountList)
            binding.seasonsList.adapter = seasonsAdapter

            // Gives the list initial focus, so D-pad navigation starts there.
            binding.seasonsList.requestFocus()
            binding.seasonsList.onItemClickListener = this
            binding.seasonsList.onItemSelectedListener = this
            binding.seasonsList.onFocusChangeListener = this


        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_season_and_episodes,
            container,
            false
        )
        return binding.root
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Restore the default look of the previously selected row
        rowAt(lastSelected)
            ?.background = view?.let { it.context.getDrawable(R.drawable.detail_screen_button_selector) }

        // view is force-unwrapped here, so this handler needs a non-null clicked view.
        var colorStateList:ColorStateList ?= AppCompatResources.getColorStateList(view?.context!!,R.color.btn_text_color_selector)
        rowAt(lastSelected)?.findViewById<TextView>(R.id.title)?.setTextColor(colorStateList)
        rowAt(lastSelected)?.findViewById<TextView>(R.id.metadata)?.setTextColor(colorStateList)

        // Highlight the newly selected row: its dark text on the light focused background
        lastSelected = position
        rowAt(lastSelected)
            ?.background = view?.let {
            it.context.getDrawable(R.drawable.button_focused_background)
        }

        view.context?.getColor(R.color.text_dark_color)?.let { i ->
            rowAt(lastSelected)?.findViewById<TextView>(R.id.title)?.setTextColor(i)
            rowAt(lastSelected)?.findViewById<TextView>(R.id.metadata)?.setTextColor(i)
        }

        // The first click adds the child fragment with the clicked entry. Later clicks reuse that
        // fragment. For example, a first click on 2 sends the entry for mediaTypesList[2], and a
        // later click on 0 calls updateBundle with entry 0 and position 0.
        if (childFragmentManager.findFragmentByTag("BOXSET_SHOWS_FRAGMENT") == null) {
            fragment = BoxsetShowsFragment()
            val bundle = Bundle()
            bundle.putParcelable("bundle_asset", asset)
            bundle.putParcelable("bundle_railcommon_data", boxsetHashMap[mediaTypesList[position]])
            fragment!!.arguments = bundle
            childFragmentManager.beginTransaction()
                .add(R.id.frame_season_content, fragment!!, "BOXSET_SHOWS_FRAGMENT").commit()
        }
        else{

            val fragment = childFragmentManager.findFragmentByTag("BOXSET_SHOWS_FRAGMENT") as BoxsetShowsFragment
            this.fragment = fragment

            boxsetHashMap[mediaTypesList[position]]?.let { fragment.updateBundle(it, position) }
        }





    }

    fun onKeyDown(i: Int) {
        // Does nothing until a click has created the child fragment.
        if (fragment?.isAdded == true) {
            when (i) {
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    binding.seasonsList.requestFocus()
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {

                    // Looks the fragment up again by tag, so the field points at the instance the
                    // child manager actually holds.
                    if (childFragmentManager.findFragmentByTag("BOXSET_SHOWS_FRAGMENT") != null && childFragmentManager.findFragmentByTag(
                            "BOXSET_SHOWS_FRAGMENT"
                        )!!.isAdded
                    ) {
                        fragment = childFragmentManager.findFragmentByTag("BOXSET_SHOWS_FRAGMENT") as BoxsetShowsFragment
                    }
                    fragment?.view?.requestFocus()

                }

            }
        }
    }

    /**
     * getChildAt counts only visible children. Position 5 with firstVisiblePosition 3 gives child
     * 2. A row scrolled off-screen gives null, and every caller's ?. then skips the styling
     * without an error.
     */
    private fun rowAt(position: Int): View? =
        binding.seasonsList.getChildAt(position - binding.seasonsList.firstVisiblePosition)

    /**
     * Makes the child content frame visible. Nothing in this class hides it.
     */
    fun dataUpdated() {
        binding.frameSeasonContent.visibility =View.VISIBLE
    }

    override fun onItemSelected(p0: AdapterView<*>?, view: View?, p2: Int, p3: Long) {
        // Restyles the row at lastSelected, not the row at p2. It gets the focused look when the
        // selection is on it and the checked look otherwise.
        setCheckedTextColor(lastSelected == p2, view)
    }

    /**
     * checked=true gives a focused background with dark text. false gives a checked background
     * with normal text, which keeps the clicked row marked. Both branches skip the styling when
     * view or its context is null.
     */
    private fun setCheckedTextColor(checked: Boolean, view: View?) {
        if (checked) {
            view?.context?.getColor(R.color.text_dark_color)?.let {
                rowAt(lastSelected)?.background = view.context.getDrawable(R.drawable.button_focused_background)
                rowAt(lastSelected)?.findViewById<TextView>(R.id.title)?.setTextColor(it)
                rowAt(lastSelected)?.findViewById<TextView>(R.id.metadata)
                    ?.setTextColor(it)
            }
        } else {
            view?.context?.getColor(R.color.text_color)?.let {
                rowAt(lastSelected)?.background = view.context.getDrawable(R.drawable.button_checked_background)
                rowAt(lastSelected)?.findViewById<TextView>(R.id.title)?.setTextColor(it)
                rowAt(lastSelected)?.findViewById<TextView>(R.id.metadata)
                    ?.setTextColor(it)
            }
        }
    }



    override fun onNothingSelected(p0: AdapterView<*>?) {

    }

    /**
     * When the list gains focus, the clicked row gets the focused look. When focus moves to the
     * child pane, it gets the checked look. Any exception is printed and not rethrown.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        try {
            setCheckedTextColor(hasFocus, view)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
