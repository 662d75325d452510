/*
 * Shows the video tracks passed in as arguments as a list and reports the one the user picks to
 * the host activity. newInstance packs the track type, track list and current track index into the
 * arguments, and onCreate unpacks them into fields. onAttach takes the host as
 * PlayerOptionsCallbacks. onCreateView inflates the layout and sets the click handler, and
 * onViewCreated then builds the adapter, so a click acts only once the adapter exists. A click
 * sends the row position to the host, then moves the checked mark in the adapter and redraws the
 * list.
 */
package com.dalbenix.sott.ui.player

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.dalbenix.sott.R
import com.dalbenix.sott.callbacks.PlayerOptionsCallbacks
import com.dalbenix.sott.databinding.FragmentPlayerVideoQualityBinding
import com.dalbenix.sott.models.TrackItem
import com.dalbenix.sott.utils.LogUtils

/**
 * Argument key for the track type string read back in onCreate.
 */
private const val ARG_PARAM1 = "param1"

/**
 * Argument key for the serialized track list; onCreate casts it back to ArrayList<TrackItem>.
 */
private const val ARG_PARAM2 = "param2"

/**
 * Argument key for the index of the track in use, given to the adapter as its starting checked
 * row.
 */
private const val VIDEO_TRACK_INDEX = "videoTrackIndex"

class PlayerVideoQualityFragment : Fragment(), View.OnClickListener
{
    private var trackType: String? = null
    private var trackItems: ArrayList<TrackItem> = arrayListOf()
    private var videotrackIndex: Int = 0

    private lateinit var fragmentPlayerOptionSelectorBinding: FragmentPlayerVideoQualityBinding
    // Set in onAttach from the host context, so the host must implement PlayerOptionsCallbacks.
    private lateinit var playerOptionsCallbacks: PlayerOptionsCallbacks
    // Stays null until onViewCreated runs setQualityAdapter; the click handler checks it.
    private var playerOptionsAdapter: PlayerVideoQualityAdapter? = null

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // With no arguments the fields keep their defaults: null type, an empty list and index 0.
        arguments?.let {
            trackType = it.getString(ARG_PARAM1)
            trackItems = it.getSerializable(ARG_PARAM2) as ArrayList<TrackItem>
            videotrackIndex = it.getInt(VIDEO_TRACK_INDEX)
        }
    }

    override fun onAttach(context: Context)
    {
        // The cast throws ClassCastException if the host does not implement
        // PlayerOptionsCallbacks.
        playerOptionsCallbacks = context as PlayerOptionsCallbacks
        super.onAttach(context)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        fragmentPlayerOptionSelectorBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_player_video_quality, container, false)
        // The row position i is used both for the callback and for checkItem, so list rows must
        // follow trackItems order; tapping the third row sends 2.
        fragmentPlayerOptionSelectorBinding.optionsList.setOnItemClickListener { _, _, i, _ ->
            // Clicks before the adapter is set are ignored
            playerOptionsAdapter?.let {
                LogUtils.e("QUALITY_POSITION", i.toString())
                playerOptionsCallbacks.onVideoTrackChanged(i)
                playerOptionsAdapter?.checkItem(i)
                playerOptionsAdapter?.notifyDataSetChanged()
            }
        }

        inflater.context.setTheme(R.style.SearchTheme)
        return fragmentPlayerOptionSelectorBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        setQualityAdapter()
    }

    override fun onClick(v: View?)
    {
    }

    // requireActivity throws if the fragment is not attached. Focus goes to the list so key
    // navigation starts there.
    private fun setQualityAdapter()
    {
        val context = requireActivity()
        playerOptionsAdapter = PlayerVideoQualityAdapter(context, trackItems, videotrackIndex)
        fragmentPlayerOptionSelectorBinding.optionsList.visibility = View.VISIBLE
        fragmentPlayerOptionSelectorBinding.optionsList.adapter = playerOptionsAdapter
        fragmentPlayerOptionSelectorBinding.optionsList.requestFocus()
    }

    companion object
    {
        @JvmStatic
        fun newInstance(param1: String, param2: ArrayList<TrackItem>, videotrackIndex: Int) = PlayerVideoQualityFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_PARAM1, param1)
                putSerializable(ARG_PARAM2, param2)
                putInt(VIDEO_TRACK_INDEX, videotrackIndex)
            }
        }
    }
}
