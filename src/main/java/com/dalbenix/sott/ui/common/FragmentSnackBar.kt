/*
 * Shows a small in-screen notice whose message, buttons and icon are chosen from its argument
 * bundle. onCreateView reads the arguments, may queue the fragment's own removal on the main
 * looper, and sets which buttons show by type. onViewCreated focuses button2, may start a
 * five-minute countdown label on button1, and wires both clicks. button1 opens the asset's detail
 * screen and then removes the fragment, while button2 only removes it. onDetach cancels the
 * countdown and any queued removal.
 */
package com.dalbenix.sott.ui.common

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.dalbenix.sott.R
import com.dalbenix.sott.databinding.FragmentSnackbarBinding
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.constants.AppConstants
import com.dalbenix.sott.utils.reminder.NotificationRedirection

class FragmentSnackBar : Fragment(), View.OnClickListener {
    private var mContext: Context? = null
    private lateinit var binding: FragmentSnackbarBinding
    /**
     * Filled from the arguments with toString, so a missing key becomes the text "null" rather
     * than staying empty.
     */
    private var assetId: String = ""
    private var mediaType: String = ""
    private var countDownTimer: CountDownTimer? = null
    private var autoHideSnackBar: Boolean = false
    private var isExactReminder =
        false // set from the "exactReminder" argument
    private var reminderHandler: Handler? = null
    private var reminderRunnable: Runnable? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = DataBindingUtil.inflate<FragmentSnackbarBinding>(
            inflater, R.layout.fragment_snackbar, container, false
        )

        // With no arguments every field keeps its default and dunningType stays null, so the when
        // below takes its else branch and hides both buttons.
        arguments?.let {
            binding.dunningType = it.getString("snackbar_type")
            binding.snackBarMsg = it.getString("snackbar_msg")
            assetId = it.getString("assetId").toString()
            mediaType = it.getString("mediaType").toString()
            isExactReminder = it.getBoolean("exactReminder", false)
            binding.button2Text = it.getString("snackbar_button2")
            binding.button1Text = it.getString("snackbar_button1")
            binding.showIcon = it.getBoolean("snackbar_icon")
            autoHideSnackBar = it.getBoolean("Autohide Snackbar")
        }

        if (autoHideSnackBar) {
            // Any earlier queued removal is dropped first, so a recreated view never leaves two
            // removals pending.
            reminderHandler?.let {
                reminderRunnable?.let { runnable ->
                    it.removeCallbacks(runnable)
                }
            }
            reminderHandler = Handler(Looper.getMainLooper())
            reminderRunnable = Runnable {
                try {
                    // Removal goes through the parent manager; a failure such as a commit after
                    // state was saved is logged, not thrown.
                    parentFragmentManager.beginTransaction()?.remove(this@FragmentSnackBar)
                        ?.commit()
                } catch (e: Exception) {
                    LogUtils.e("SNACKBAR_EXCEPTION", e.message.toString())
                }
            }

            // Removes the snackbar SNACKBAR_VISIBILITY_TIME (five seconds) after its view is created.
            reminderHandler?.postDelayed(reminderRunnable!!, AppConstants.SNACKBAR_VISIBILITY_TIME)
        }

        // For example, "snackbar_onebutton" shows only button2 and points its left focus at
        // itself, so pressing left keeps focus on that button.
        when (binding.dunningType) {
            "snackbar_twobuttons" -> {
                binding.showButton1 = true
                binding.showButton2 = true
            }

            "snackbar_onebutton" -> {
                binding.showButton1 = false
                binding.showButton2 = true
                binding.button2.nextFocusLeftId = binding.button2.id
            }

            "snackbar_nobutton_have_icon" -> {
                binding.showButton1 = false
                binding.showButton2 = false
                // Forces the icon on here, whatever the snackbar_icon argument said.
                binding.showIcon = true
            }

            "buttons and icon" -> {
                binding.showButton1 = true
                binding.showButton2 = true
                binding.showIcon = true
            }

            else -> {
                binding.showButton1 = false
                binding.showButton2 = false
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.button2.requestFocus()

        if (autoHideSnackBar.not() && isExactReminder.not()) {
            // count down timer should not run for auto-hiding or exact time reminder snackbars
            countDownTimer(binding.button1)
        }

        // Focus is asked for again 10 ms later through a posted message, after this callback has
        // returned.
        Handler().postDelayed(Runnable {
            binding.button2.requestFocus()
        }, 10)

        this.binding.button2.setOnClickListener(this)
        this.binding.button1.setOnClickListener(this)
    }

    /**
     * Runs 300000 ms and ticks each second. For example, 125400 ms left gives 125 s, so the label
     * reads the watch-now text followed by "02:05". When it finishes, the label goes back to the
     * plain text.
     */
    private fun countDownTimer(button: Button) {
        // Stops any earlier timer so two timers never write to the same button.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer((60000 * 5).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val totalSecond = (millisUntilFinished / 1000).toInt()
                val minutes = totalSecond / 60
                val seconds = totalSecond % 60
                val timeInMinutes =
                    getString(R.string.details_watch_now) + " " + String.format(
                        "%02d",
                        minutes
                    ) + ":" + String.format("%02d", seconds)
                button.text = timeInMinutes
            }

            override fun onFinish() {
                button.text = getString(R.string.details_watch_now)
            }
        }
        countDownTimer!!.start()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onDetach() {
        super.onDetach()
        // Stops the timer and the queued removal so neither runs against a fragment that is no
        // longer attached.
        if (countDownTimer != null)
            countDownTimer!!.cancel()
        reminderRunnable?.let { runnable ->
            reminderHandler?.removeCallbacks(runnable)
        }
    }

    override fun onClick(v: View?) {
        // button2 only dismisses; button1 first redirects, then dismisses.
        when (v?.id) {
            R.id.button2 -> {
                dismissFragment()

            }

            R.id.button1 -> {
                // mContext is set in onAttach, so this needs the fragment to be attached when the
                // click arrives.
                NotificationRedirection.redirectToDetail(mContext!!, assetId, mediaType)
                dismissFragment()
            }
        }
    }

    private fun dismissFragment() {
        try {
            parentFragmentManager?.beginTransaction()?.remove(this@FragmentSnackBar)?.commit()
        } catch (e: Exception) {
            LogUtils.e("SNACKBAR_EXCEPTION", e.message.toString())
        }
    }

}
