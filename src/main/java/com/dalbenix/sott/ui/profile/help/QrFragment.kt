/*
 * Renders a help page's address as a QR code, with the title and the address text.
 */
package com.dalbenix.sott.ui.profile.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dalbenix.sott.R
import com.dalbenix.sott.databinding.FragmentQrBinding
import com.dalbenix.sott.utils.AppCommonMethod

/** Shows the QR code of a help page (arguments `title` and `url`) with its address below. */
class QrFragment : Fragment() {
    private lateinit var binding: FragmentQrBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentQrBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no url argument the view stays unfilled, title included.
        val url = arguments?.getString("url") ?: return
        binding.title.text = arguments?.getString("title")
        binding.msgtext.text = url
        // The dimension is truncated to whole pixels for the code's side length.
        AppCommonMethod.showQRCode(url, resources.getDimension(R.dimen.qrcode_length).toInt(), resources, binding.qrcode)
    }
}
