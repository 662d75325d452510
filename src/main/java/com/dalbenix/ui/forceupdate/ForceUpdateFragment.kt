package com.dalbenix.ui.forceupdate

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import com.dalbenix.dalbenix.R

/**
 * Force update fragment, that suggest user to update app from Google Play.
 */
class ForceUpdateFragment : Fragment(R.layout.force_update_layout) {
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Swallow back presses so the user cannot leave this screen
    requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, true) {}

    // Builds the store details link for the package id; the button opens it in whatever app
    // handles ACTION_VIEW for that URI.
    view.findViewById<View>(R.id.force_update_button)?.setOnClickListener {
      val uri = Uri.parse(System.getProperty("news.store_base_url", "https://play.google.com/"))
        .buildUpon()
        .appendEncodedPath("store/apps/details")
        .appendQueryParameter("id", "com.calletro.iDalbenix")
        .build()
      // NEW_TASK starts the store in its own task, separate from this screen's back stack.
      val intent = Intent(Intent.ACTION_VIEW, uri).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      startActivity(intent)
    }
  }
}
