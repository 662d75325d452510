/*
 * Shows an exit confirmation over a blurred copy of HomeActivity's rootLayout. Yes records an exit
 * event and then calls onExitClicked; No calls onCancelClicked. The host must be HomeActivity
 * because onAttach casts to it. Key handling lives in myOnKeyDown, an ordinary method rather than
 * a framework callback, so it runs only when a caller passes key codes in. Focus starts on No.
 */
package com.dalbenix.sott.ui.common

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.dalbenix.sott.R
import com.dalbenix.sott.databinding.FragmentExitBinding
import com.dalbenix.sott.fcm.FirebaseEventManager
import com.dalbenix.sott.ui.home.HomeActivity
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.SharedPrefHelper

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ExitFragment : Fragment(), View.OnClickListener {
    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnExitFragmentListener? = null
    private lateinit var backgroundDrawable: BitmapDrawable
    private lateinit var binding: FragmentExitBinding

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_yes -> {
                FirebaseEventManager.exitAppEvent()
                listener?.onExitClicked()
            }
            R.id.btn_no -> {
                listener?.onCancelClicked()
            }
        }
    }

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
        binding = DataBindingUtil.inflate(inflater,
            R.layout.fragment_exit,container,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Because initial focus is on No, pressing select right away cancels rather than exits.
        binding.btnNo.requestFocus()
        binding.btnYes.setOnClickListener(this)
        binding.btnNo.setOnClickListener(this)
        binding.noConnectionLayout.background = backgroundDrawable
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnExitFragmentListener) {
            listener = context
        }
        // This cast throws ClassCastException under any activity other than HomeActivity. The
        // blurred background is built only when a rootLayout view is found.
        val rootview = (activity as HomeActivity).findViewById<View>(R.id.rootLayout)
        if (rootview != null)
            backgroundDrawable = BitmapDrawable(resources, AppCommonMethod.getBlurBackground(rootview))
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface OnExitFragmentListener {
        fun onExitClicked()
        fun onCancelClicked()
    }

    /**
     * Returns true when the key is consumed and false to let default focus handling run. Back
     * always cancels. Left and right are consumed at the edge of the two-button row so focus
     * cannot leave the dialog. For example, in left-to-right layout with No focused, LEFT returns
     * false so focus can move to Yes, while LEFT with Yes focused is swallowed.
     */
    fun myOnKeyDown(keyCode: Int): Boolean {
        when(keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                listener?.onCancelClicked()
                return true
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // In right-to-left layout, LEFT moves focus to No itself and always consumes the
                // key.
                if (SharedPrefHelper.getInstance().getRTLLayoutDirection()) {
                    if (binding.btnNo.hasFocus()) {
                        return true
                    }
                    binding.btnNo.requestFocus()
                    return true
                } else {
                    if (binding.btnYes.hasFocus()) {
                        return true
                    }
                }
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                // RIGHT is swallowed on Yes in right-to-left layout and on No in left-to-right
                // layout.
                if (SharedPrefHelper.getInstance().getRTLLayoutDirection()) {
                    if (binding.btnYes.hasFocus()) {
                        return true
                    }
                } else {
                    if (binding.btnNo.hasFocus()) {
                        return true
                    }
                }
            }
        }
        // All other keys, and arrow presses that are not at an edge, fall through here.
        return false
    }
}
