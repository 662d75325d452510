/*
 * Shows a series' seasons, or its episodes split into pages of 20, in a list beside a child
 * EpisodesVerticalFragment hosted in frame_season_content. onCreateView inflates the binding that
 * every other method uses, so it must run before onViewCreated. onViewCreated reads the arguments,
 * builds the list adapter and registers this fragment as the list's click, selection and focus
 * listener. A click, or the first selection, either adds the child fragment under the tag
 * "EPISODES_FRAGMENT" or passes it the new item through updateBundle. The content frame stays
 * hidden until dataUpdated is called, and lastSelected decides which list row is highlighted.
 */
package com.dalbenix.sott.ui.detailsPages.seasons

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.kaltura.client.types.Asset
import com.dalbenix.sott.R
import com.dalbenix.sott.databinding.FragmentSeasonAndEpisodesBinding
import com.dalbenix.sott.ui.detailsPages.adapter.EpisodesAdapter
import com.dalbenix.sott.ui.detailsPages.adapter.SeasonsAdapter
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.SharedPrefHelper

class SeasonAndEpisodesFragment : Fragment(), AdapterView.OnItemClickListener,
    AdapterView.OnItemSelectedListener, View.OnFocusChangeListener {

    /**
     * Position of the last clicked or selected row; onFocusChange uses it to restore the highlight
     * when the list regains focus.
     */
    var lastSelected: Int = 0
    /**
     * Set on the first seasons selection, so only that first selection shows no highlight.
     */
    private var firstTimeSeason: Boolean = false
    private lateinit var binding: FragmentSeasonAndEpisodesBinding
    private var asset: Asset? = null
    private var seasonsList: List<Asset>? = null
    /**
     * Number of episodes, used only to build the page labels when the series is not closed.
     */
    var totalCount: Int = 0
    /**
     * Child content fragment; it stays null until the first click or the first selection creates
     * or finds it, which onKeyDown checks.
     */
    private var fragment: EpisodesVerticalFragment? = null
    private var episodesList: List<Asset>? = null
    private var isClosedSeries: Boolean = false
    /**
     * Set after the first onItemSelected, so only the first selection can load content; later rows
     * load only on click.
     */
    private var alreadyExecuted:Boolean= false


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            asset = it.getParcelable("bundle_asset")
            isClosedSeries = it.getBoolean("is_closed_series",false)
            seasonsList = it.getParcelableArrayList("seasons_list")
            episodesList = it.getParcelableArrayList("bundle_episodes_list")
            totalCount = it.getInt("bundle_total_size",0)
        }

        // The asset's name is saved before the null check below, so it is saved even when no asset
        // was passed.
        SharedPrefHelper.getInstance().saveAssetName(asset?.name.toString())
        // The adapter, the delayed focus and all three list listeners are set up only when an
        // asset was passed.
        asset?.let {
            binding.asset = it

            if (it.images != null) {
                if (it.images.size > 0) {
                    // The 16x9 card image is chosen at banner size, and only when the asset has at
                    // least one image.
                    binding.imageUrl = AppCommonMethod.getCardwiseImage(it.images,"16x9",
                        resources.getDimension(R.dimen.banner_image_width).toInt(),resources.getDimension(R.dimen.banner_image_height).toInt())
                }
            }

            if (isClosedSeries) {
                val adapter =
                    SeasonsAdapter(requireActivity() as Activity, seasonsList as ArrayList<Asset>, 0, 0,isClosedSeries)
                binding.seasonsList.adapter = adapter
            } else {
                val arrayList = ArrayList<String>()
                val adapter = EpisodesAdapter(requireActivity() as Activity, arrayList,0,0)

                // One entry per page of 20 episodes, the last page holding the remainder
                var i = 0
                // Example: totalCount 45 gives pages 1 - 20 and 21 - 40, then a remainder of 5
                // gives 41 - 45; with 40 the remainder is 0 and no extra page is added; with 0 the
                // list is empty.
                var count = totalCount
                LogUtils.e("TOTAL_COUNT", count.toString())
                while (count / 20 > 0) {
                    arrayList.add(getString(R.string.label_epsiodes) + " " + (i * 20 + 1) + " - " + (i * 20 + 20))
                    ++i
                    count -= 20
                }
                if (count > 0) {
                    arrayList.add(getString(R.string.label_epsiodes) + " " + (i * 20 + 1) + " - " + (i * 20 + count))
                }
                binding.seasonsList.adapter = adapter
            }

            // After 200 ms, focus moves to the content frame rather than staying on the list.
            Handler().postDelayed({
                binding.frameSeasonContent.requestFocus()
            }, 200)

            binding.seasonsList.onItemClickListener = this
            binding.seasonsList.onItemSelectedListener = this
            binding.seasonsList.onFocusChangeListener = this

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_season_and_episodes, container,
            false
        )
        return binding.root
    }

    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {

        // The content stays hidden until dataUpdated makes it visible again.
        binding.frameSeasonContent.visibility = View.INVISIBLE
        lastSelected = position

        if (binding.seasonsList.adapter is SeasonsAdapter) {
            (binding.seasonsList.adapter as SeasonsAdapter).setcheckedPosition(position)
        } else if (binding.seasonsList.adapter is EpisodesAdapter) {
            (binding.seasonsList.adapter as EpisodesAdapter).setcheckedPosition(position)
        }


        // The child fragment is added only once; later clicks reuse it through updateBundle.
        if (childFragmentManager.findFragmentByTag("EPISODES_FRAGMENT") == null) {
            fragment = EpisodesVerticalFragment()

            val bundle = Bundle()
            bundle.putParcelable("bundle_asset", asset)
            if(isClosedSeries) {
               bundle.putParcelable("seasons_list", seasonsList?.get(position))
            }else {
                // In page mode the position is a page index, and it picks that element of
                // episodesList.
                bundle.putParcelable("seasons_list", episodesList?.get(position))
            }

            // Closed series always send page 0, while paged lists send the clicked page index.
            bundle.putInt("page_number", if (isClosedSeries) 0 else position)
            bundle.putBoolean("is_closed_series", isClosedSeries)

            fragment?.arguments = bundle
            childFragmentManager.beginTransaction().add(
                R.id.frame_season_content,
                fragment!!,
                "EPISODES_FRAGMENT"
            ).commit()
        } else {
            fragment =
                childFragmentManager.findFragmentByTag("EPISODES_FRAGMENT") as EpisodesVerticalFragment
            if(isClosedSeries) {
                fragment?.updateBundle(seasonsList!![position], position)
            }else {
                fragment?.updateBundle(episodesList!![position], position)
            }
        }

        binding.frameSeasonContent.requestFocus()
    }

    /**
     * Arrow keys matter only once the child fragment exists and is added: left focuses the content
     * frame, right focuses the list.
     */
    fun onKeyDown(keyCode: Int) {
        if(fragment!=null && fragment!!.isAdded) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                binding.frameSeasonContent.requestFocus()
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                binding.seasonsList.requestFocus()
            }
        }
    }

    /**
     * Undoes the INVISIBLE set by onItemClick and by the first onItemSelected.
     */
    fun dataUpdated() {
        binding.frameSeasonContent.visibility = View.VISIBLE
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        lastSelected = position

        // The selected row must hold an ll_list_item ConstraintLayout with a title TextView, whose
        // text is saved as the season title.
        val liearLayout = view?.findViewById<View>(R.id.ll_list_item) as ConstraintLayout
        val textView = liearLayout.findViewById<View>(R.id.title) as TextView

        SharedPrefHelper.getInstance().saveSeasonTitle(textView.text.toString())

        // Content is loaded only on the first selection, only for position 0 and only when
        // episodesList is non-empty, even for closed series. The frame is hidden in every case, so
        // it stays hidden if nothing loads until dataUpdated is called.
        if(!alreadyExecuted) {
            binding.frameSeasonContent.visibility = View.INVISIBLE
            lastSelected = position
            if (episodesList != null) {
                if (episodesList!!.isNotEmpty()) {
                    if (position == 0) {
                        if (childFragmentManager.findFragmentByTag("EPISODES_FRAGMENT") == null) {
                            fragment = EpisodesVerticalFragment()
                            val bundle = Bundle()
                            bundle.putParcelable("bundle_asset", asset)
                            if(isClosedSeries) {
                                bundle.putParcelable("seasons_list", seasonsList?.get(position))
                            }else {
                                bundle.putParcelable("seasons_list", episodesList?.get(position))
                            }
                            bundle.putInt("page_number", position)
                            bundle.putBoolean("is_closed_series", isClosedSeries)
                            fragment?.arguments = bundle
                            childFragmentManager.beginTransaction().add(
                                R.id.frame_season_content,
                                fragment!!,
                                "EPISODES_FRAGMENT"
                            ).commit()
                        } else {
                            fragment =
                                childFragmentManager.findFragmentByTag("EPISODES_FRAGMENT") as EpisodesVerticalFragment
                            if(isClosedSeries) {
                                fragment?.updateBundle(seasonsList!![position], position)
                            }else {
                                fragment?.updateBundle(episodesList!![position], position)
                            }

                        }
                    }
                }
            }
            alreadyExecuted = true
        }

        // For seasons, the first selection clears the highlight by passing -1, and later
        // selections highlight the row. Episode pages always highlight the selected row.
        if (binding.seasonsList.adapter is SeasonsAdapter) {

            if (!firstTimeSeason){
                (binding.seasonsList.adapter as SeasonsAdapter).setFocusedPosition(-1)
                firstTimeSeason = true
            }else {
                (binding.seasonsList.adapter as SeasonsAdapter).setFocusedPosition(position)
            }

        } else if (binding.seasonsList.adapter is EpisodesAdapter) {
            (binding.seasonsList.adapter as EpisodesAdapter).setFocusedPosition(position)
        }

    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    /**
     * Losing focus clears the highlight with -1, and gaining focus restores it to lastSelected.
     * Any exception is caught and only printed.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {

        try {

            if (binding.seasonsList.adapter is SeasonsAdapter) {
                if (!hasFocus)
                    (binding.seasonsList.adapter as SeasonsAdapter).setFocusedPosition(-1)
                else
                    (binding.seasonsList.adapter as SeasonsAdapter).setFocusedPosition(lastSelected)
            } else if (binding.seasonsList.adapter is EpisodesAdapter) {
                if (!hasFocus)
                    (binding.seasonsList.adapter as EpisodesAdapter).setFocusedPosition(-1)
                else
                (binding.seasonsList.adapter as EpisodesAdapter).setFocusedPosition(lastSelected)
            }

        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}
