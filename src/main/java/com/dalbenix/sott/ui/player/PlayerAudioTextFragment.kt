/*
 * Lets the user pick an audio track and a subtitle track from two lists passed in as fragment
 * arguments. newInstance packs both lists and their starting indices into a Bundle, onCreate reads
 * them back, and onAttach takes the host context as PlayerOptionsCallbacks. onCreateView wires the
 * item clicks, then onViewCreated builds a PlayerVideoQualityAdapter for each non-empty list and
 * hides the header of an empty one. A click reports the position to the host first, then moves
 * that adapter's checked row and redraws the list.
 */
package com.dalbenix.sott.ui.player

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.dalbenix.sott.R
import com.dalbenix.sott.callbacks.PlayerOptionsCallbacks
import com.dalbenix.sott.databinding.FragmentPlayerTracksBinding
import com.dalbenix.sott.models.TrackItem
import com.dalbenix.sott.utils.LogUtils

/**
 * Bundle keys written by newInstance and read back in onCreate, so both sides must use the same
 * constants.
 */
private const val AUDIO_TRACKS = "audioTracks"
private const val SUBTITLE_TRACKS = "subtitleTracks"
private const val AUDIO_TRACK_INDEX = "audioTrackIndex"
private const val SUBTITLE_TRACK_INDEX = "subtitleTrackIndex"

class PlayerAudioTextFragment : Fragment(), View.OnClickListener {
    private var audioTracks: ArrayList<TrackItem> = arrayListOf()
    private var textTracks: ArrayList<TrackItem> = arrayListOf()
    private var audioTrackIndex: Int = 0
    private var textTrackIndex: Int = 0

    private lateinit var fragmentPlayerOptionSelectorBinding: FragmentPlayerTracksBinding
    private lateinit var playerOptionsCallbacks: PlayerOptionsCallbacks
    private var playerAudioAdapter: PlayerVideoQualityAdapter? = null
    private var playerTextAdapter: PlayerVideoQualityAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Both lists are cast to non-null types, so the arguments must carry both keys, or the
            // cast throws.
            audioTracks = it.getSerializable(AUDIO_TRACKS) as ArrayList<TrackItem>
            textTracks = it.getSerializable(SUBTITLE_TRACKS) as ArrayList<TrackItem>
            // Bundle.getInt falls back to 0 for a missing key, so a missing index preselects the
            // first row.
            audioTrackIndex = it.getInt(AUDIO_TRACK_INDEX)
            textTrackIndex = it.getInt(SUBTITLE_TRACK_INDEX)
            LogUtils.e("AUDIO_TRACKS", Gson().toJson(audioTracks))
            LogUtils.e("TEXT_TRACKS", Gson().toJson(textTracks))
        }

    }

    override fun onAttach(context: Context) {
        // The host context must implement PlayerOptionsCallbacks or this cast throws. onAttach
        // runs before onCreate and onCreateView, so this field is set before any click listener
        // can use it.
        playerOptionsCallbacks = context as PlayerOptionsCallbacks
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentPlayerOptionSelectorBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_player_tracks, container, false)

        // Clicks are ignored until the matching list has its adapter
        fragmentPlayerOptionSelectorBinding.audioList.setOnItemClickListener { _, _, position, _ ->
            playerAudioAdapter?.let {
                // The host learns of the new position before the checked row moves. The position
                // is the row index in audioTracks.
                playerOptionsCallbacks.onAudioTrackChanged(position)
                it.checkItem(position)
                it.notifyDataSetChanged()
            }
        }
        fragmentPlayerOptionSelectorBinding.textList.setOnItemClickListener { _, _, position, _ ->
            playerTextAdapter?.let {
                playerOptionsCallbacks.onTextTrackChanged(position)
                it.checkItem(position)
                it.notifyDataSetChanged()
            }
        }

        inflater.context.setTheme(R.style.SearchTheme)
        return fragmentPlayerOptionSelectorBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Subtitles are set up before audio, and each setup calls requestFocus. With both lists
        // filled (say 2 subtitle and 3 audio tracks), the audio list is the last to request focus.
        if(textTracks.isNotEmpty()) {
            setTextAdapter()
            fragmentPlayerOptionSelectorBinding.textHeader.text = getString(R.string.subtitles)
        } else {
            fragmentPlayerOptionSelectorBinding.textHeader.visibility = View.GONE
        }
        if(audioTracks.isNotEmpty()) {
            fragmentPlayerOptionSelectorBinding.audioHeader.text = getString(R.string.audio)
            setAudioAdapter()
        } else {
            fragmentPlayerOptionSelectorBinding.audioHeader.visibility = View.GONE
        }

    }

    private fun setTextAdapter() {
        playerTextAdapter = PlayerVideoQualityAdapter(requireActivity(), textTracks, textTrackIndex)
        fragmentPlayerOptionSelectorBinding.textList.visibility = View.VISIBLE
        fragmentPlayerOptionSelectorBinding.textList.adapter = playerTextAdapter
        fragmentPlayerOptionSelectorBinding.textList.requestFocus()
    }

    private fun setAudioAdapter() {
        playerAudioAdapter = PlayerVideoQualityAdapter(requireActivity(), audioTracks, audioTrackIndex)
        fragmentPlayerOptionSelectorBinding.audioList.visibility = View.VISIBLE
        fragmentPlayerOptionSelectorBinding.audioList.adapter = playerAudioAdapter
        fragmentPlayerOptionSelectorBinding.audioList.requestFocus()
    }

    override fun onClick(v: View?) {

    }


    companion object {
        @JvmStatic
        fun newInstance(param1: ArrayList<TrackItem>, param2: ArrayList<TrackItem>, audioTrackIndex: Int, textTrackIndex: Int) =
                PlayerAudioTextFragment().apply {
                    // param1 is stored as the audio list and param2 as the subtitle list, matching
                    // how onCreate reads them.
                    arguments = Bundle().apply {
                        putSerializable(AUDIO_TRACKS, param1)
                        putSerializable(SUBTITLE_TRACKS, param2)
                        putInt(AUDIO_TRACK_INDEX, audioTrackIndex)
                        putInt(SUBTITLE_TRACK_INDEX, textTrackIndex)
                    }
                }
    }
}
