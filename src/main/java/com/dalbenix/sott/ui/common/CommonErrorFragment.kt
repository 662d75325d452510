/*
 * Shows an error dialog whose texts, optional QR image and button labels come from the fragment
 * arguments, and reports button presses to the host through OnErrorFragmentListener. The lifecycle
 * runs in this order: onAttach picks up the listener and builds a blurred snapshot of the
 * activity's root view; onCreate reads the arguments; onCreateView binds the texts and shows or
 * hides the optional views; onViewCreated wires the buttons and applies the blurred background. If
 * the host context does not implement the listener, button presses do nothing.
 */
package com.dalbenix.sott.ui.common

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.dalbenix.sott.R
import com.dalbenix.sott.databinding.LayoutCommonErrorBinding
import com.dalbenix.sott.ui.player.PlayerActivity
import com.dalbenix.sott.utils.AppCommonMethod
import android.content.Context

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class CommonErrorFragment : Fragment(), View.OnClickListener {

    private lateinit var binding: LayoutCommonErrorBinding
    private var title: String? = null
    private var description: String? = null
    private var description2: String? = null
    private var description3: String? = null
    private var qrCode: String? = null
    private var positiveText: String? = null
    private var negativeText: String? = ""
    private var listener: OnErrorFragmentListener? = null
    private var isOkCancel: Boolean? = null
    /**
     * This is assigned in onAttach, which runs before onViewCreated reads it.
     */
    private lateinit var backgroundDrawable: BitmapDrawable

    override fun onClick(v: View?) {
        // Dispatches on view id; a null view or any other id is ignored.
        when (v?.id) {
            R.id.btn_positive -> {
                listener?.onPositiveClicked()
            }
            R.id.btn_negative -> {
                listener?.onNegativeClicked()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            title = bundle.getString("title")
            description = bundle.getString("description")
            // The optional keys are read only when present, so their fields stay null when the key
            // is absent. The visibility checks in onCreateView treat null and blank the same way.
            if (bundle.containsKey("description2")) {
                description2 = bundle.getString("description2")
            }
            if (bundle.containsKey("description3")) {
                description3 = bundle.getString("description3")
            }
            if (bundle.containsKey("qr_code")) {
                qrCode = bundle.getString("qr_code")
            }
            positiveText = bundle.getString("positveText")
            negativeText = bundle.getString("negativeText")
            // getBoolean returns false for a missing key, so isOkCancel becomes non-null whenever
            // arguments exist. It stays null only when no arguments were passed.
            isOkCancel = bundle.getBoolean("isOkCancel")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater,
            R.layout.layout_common_error,container,false)
        binding.titleText = title
        binding.descriptionText = description
        binding.description2Text = description2
        binding.description3Text = description3
        binding.positiveText = positiveText
        binding.negativeText = negativeText

        binding.isOkCancel = isOkCancel

        // Blank text counts as missing: for example "  " trims to empty and hides the line, just
        // as null does.
        if (description2 == null || description2!!.trim().isEmpty()) {
            binding.description2.visibility = View.GONE
        } else {
            binding.description2.visibility = View.VISIBLE
        }
        if (description3 == null || description3!!.trim().isEmpty()) {
            binding.description3.visibility = View.GONE
        } else {
            binding.description3.visibility = View.VISIBLE
        }
        // A non-blank qrCode is passed to Glide as the load source, decoded as a bitmap and
        // center-cropped into the image view. Otherwise the image view is removed from the layout.
        if (qrCode != null && qrCode!!.trim().isNotEmpty()) {
            binding.ivQrCode.visibility = View.VISIBLE
            val requestBuilder: RequestBuilder<Bitmap> = Glide.with(this).asBitmap().load(qrCode).centerCrop()
            requestBuilder.into(binding.ivQrCode)
        } else {
            binding.ivQrCode.visibility = View.GONE
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnPositive.requestFocus()
        binding.btnPositive.setOnClickListener(this)
        binding.btnNegative.setOnClickListener(this)
        // Inside PlayerActivity the blurred background is not applied, so the layout keeps its own
        // background.
        if (activity !is PlayerActivity)
            binding.commonErrorLayout.background = backgroundDrawable
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnErrorFragmentListener) {
            listener = context
        }
        // If there is no activity or no content view, blurBackground is null, and that null goes
        // into the BitmapDrawable.
        val view = activity?.findViewById<View>(android.R.id.content)?.rootView
        val blurBackground = view?.let { AppCommonMethod.getBlurBackground(it) }
        backgroundDrawable = BitmapDrawable(resources, blurBackground)
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the reference on detach means later clicks reach no host.
        listener = null
    }


    interface OnErrorFragmentListener {
        fun onPositiveClicked()
        fun onNegativeClicked()
    }

}
