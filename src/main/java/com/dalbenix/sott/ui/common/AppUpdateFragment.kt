package com.dalbenix.sott.ui.common

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.dalbenix.sott.R
import com.dalbenix.sott.databinding.LayoutAppUpdateBinding

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * Update prompt shown by the splash screen when the device config names a newer version:
 * Update opens the store page of this app.
 */
class AppUpdateFragment : Fragment() {

    private lateinit var binding: LayoutAppUpdateBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LayoutAppUpdateBinding.inflate(inflater, container, false)
        binding.title.text = getString(R.string.app_update_title)
        binding.description.text = getString(R.string.app_update_description)
        binding.btnUpdate.text = getString(R.string.app_update_button)
        binding.btnUpdate.setOnClickListener {
            val packageName = requireContext().packageName
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(requireContext(), "No app store is available to open the update.", Toast.LENGTH_LONG).show()
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Focusing the button after the view is created means key navigation lands on it straight
        // away.
        binding.btnUpdate.requestFocus()
    }
}
