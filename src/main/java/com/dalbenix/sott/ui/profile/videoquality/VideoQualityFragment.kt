/*
 * Shows the video quality titles from a string array resource in a list, and stores the tapped row
 * index as the quality position through SharedPrefHelper. onAttach keeps the host Activity, and
 * onViewCreated then builds the adapter with it and sets this fragment as the list's focus and
 * click listener. Because of that, attachment must come before setAdapter. A click saves the index
 * and calls notifyDataSetChanged, so every row redraws and the tick moves to the new row.
 */
package com.dalbenix.sott.ui.profile.videoquality

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.dalbenix.sott.R
import com.dalbenix.sott.databinding.FragmentVideoQualityBinding
import com.dalbenix.sott.utils.SharedPrefHelper

class VideoQualityFragment : Fragment(), View.OnFocusChangeListener,
    AdapterView.OnItemClickListener {
    private lateinit var binding: FragmentVideoQualityBinding
    private lateinit var videoAdapter: VideoQualityAdapter
    private lateinit var devicename: Array<String>
    private lateinit var mcontext: Context
    private lateinit var mactivity: Activity
    private var param1: String? = null
    private var param2: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding= DataBindingUtil.inflate(inflater, R.layout.fragment_video_quality, container, false)
        return  binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setAdapter()

        binding.videoList.onFocusChangeListener = this
        binding.videoList.onItemClickListener = this
        // Gives the list focus as soon as it is set up, so the first key input goes to it.
        binding.videoList.requestFocus()

    }


    private fun setAdapter() {
        devicename = resources.getStringArray(R.array.videquality_titles)
        // mactivity is assigned in onAttach, so calling this before attachment would throw
        // UninitializedPropertyAccessException.
        videoAdapter = VideoQualityAdapter(mactivity, devicename)
        binding.videoList.adapter = videoAdapter
    }

    companion object {

        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            VideoQualityFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }








    override fun onFocusChange(view: View?, hasFocus: Boolean) {
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        mcontext = context
        mactivity = context as Activity
    }


    override fun onItemClick(parent: AdapterView<*>?, p1: View?, position: Int, id: Long) {
        // The position is the row index, so tapping the third row stores 2, which the adapter then
        // compares against each row.
        SharedPrefHelper.getInstance().qualityPosition = position
        videoAdapter.notifyDataSetChanged()
    }

}
