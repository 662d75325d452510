/*
 * Shows a no-connection screen that counts down and rechecks the network on its own. onViewCreated
 * starts a CountDownTimer that updates the bound expiry text each second. When the timer finishes,
 * it checks connectivity and either tells the host listener to retry or starts the count again.
 * The try-again button runs the same check at once and restarts the countdown when still offline,
 * while the other buttons close the activity stack or open Wi-Fi settings.
 */
package com.dalbenix.sott.ui.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.dalbenix.sott.R
import com.dalbenix.sott.databinding.NoConnectionBinding
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.NetworkConnectivity

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class NoInternetFragment : Fragment(), View.OnClickListener {
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_try_again -> {
                if (NetworkConnectivity.isOnline(requireActivity())) {
                    listener?.onTryAgainClicked()
                } else {
                    // Cancelling and starting again restarts the countdown from the full
                    // expiryTime.
                    refreshCounter.cancel()
                    refreshCounter.start()
                }
            }
            R.id.btn_exit -> {
                // finishAffinity closes this activity and every activity below it in the task that
                // shares its affinity.
                activity?.finishAffinity()
            }
            R.id.btn_more_details -> {
                // Opens the system Wi-Fi settings screen with request code 0.
                startActivityForResult(Intent(Settings.ACTION_WIFI_SETTINGS), 0)
            }
        }
    }

    private var param1: String? = null
    private var param2: String? = null
    private lateinit var binding: NoConnectionBinding
    private var listener: OnFragmentInteractionListener? = null
    private lateinit var refreshCounter: CountDownTimer
    /**
     * Countdown length in milliseconds; onTick fires every 1000 ms within it.
     */
    private val expiryTime: Long = 20010L
    private var isPolling = false
    private lateinit var mactivity: Activity
    private lateinit var mcontext: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.no_connection,
            container,
            false
        )
        binding.btnTryAgain.setOnClickListener(this)
        binding.btnExit.setOnClickListener(this)
        binding.btnMoreDetails.setOnClickListener(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Focus is requested 10 ms later on the main looper rather than during this callback.
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            binding.btnTryAgain.requestFocus()
        }, 10)


        refreshCounter =  object : CountDownTimer(expiryTime, 1000) {
            override fun onTick(sec: Long) {
                LogUtils.e("CountDownTimer", "onTick" + sec)
                // The remaining milliseconds are formatted and bound to the layout's expiryTime
                // variable, which is separate from the field of the same name.
                binding.expiryTime =
                    sec.let { AppCommonMethod.getTimerStringInSeconds(it) } as String

                // Poll every 1 second
                isPolling = true
            }

            override fun onFinish() {
                // when back online notify the listener, otherwise restart the countdown
                isPolling = false
                if (!isPolling){


                    // Uses mactivity, which onAttach sets only when the host implements
                    // OnFragmentInteractionListener; any other host leaves it uninitialized.
                    if (NetworkConnectivity.isOnline(mactivity)) {
                        listener?.onTryAgainClicked()
                        refreshCounter.cancel()
                    }else refreshCounter.start()

                }
            }

        }.start()
    }
    /**
     * mcontext and mactivity are set together with listener, so the host must be an Activity that
     * implements the interface.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
            this.mcontext=context
            mactivity = context as Activity
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onDestroy() {
        // Stops further ticks and onFinish network checks once the fragment is destroyed.
        refreshCounter.cancel()
        super.onDestroy()
    }



    interface OnFragmentInteractionListener {
        fun onTryAgainClicked()
    }
}
