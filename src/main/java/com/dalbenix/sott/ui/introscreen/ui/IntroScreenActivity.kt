/*
 * Runs the onboarding flow before sign-in. Each time the activity starts, it reads the intro image
 * list from the in-memory XPP config and goes straight to sign-in when the list is empty.
 * Otherwise it builds the pager and one indicator dot for each image, and recolours the dots as
 * pages change. Next, Skip and an empty list all lead to the same sign-in step, which also closes
 * this screen.
 */
package com.dalbenix.sott.ui.introscreen.ui

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.dalbenix.sott.R
import com.dalbenix.sott.base.TvBaseBindingActivity
import com.dalbenix.sott.databinding.ActivityIntroScreenBinding
import com.dalbenix.sott.ui.introscreen.adapter.IntroPagerAdapter
import com.dalbenix.sott.ui.login.ActivationCodeActivity
import com.dalbenix.sott.utils.SharedPrefHelper

/**
 * Onboarding pager shown before sign-in: the config's intro images, one a page, with dots.
 * Next steps through the pages; on the last page, and on Skip, the sign-in screen opens.
 */
class IntroScreenActivity : TvBaseBindingActivity<ActivityIntroScreenBinding>() {

    override fun inflateBindingLayout(inflater: LayoutInflater): ActivityIntroScreenBinding =
        ActivityIntroScreenBinding.inflate(inflater)

    override fun onStart() {
        super.onStart()
        // A missing config at any level gives an empty list, which sends the user on to sign-in.
        val images = SharedPrefHelper.getInstance().retrieveInMemoryXppConfig()
            ?.data?.config?.introScreens?.images.orEmpty()
        if (images.isEmpty()) {
            openSignIn()
            return
        }
        // onStart runs again after returning to the activity; this guard stops it adding a second
        // set of dots and page callbacks.
        if (binding.introViewPager.adapter != null) return
        binding.introViewPager.adapter = IntroPagerAdapter(images)
        binding.indicatorContainer.removeAllViews()
        images.forEach { _ ->
            val dot = View(this)
            // The padding dimension is reused as both the dot's side and the gap after it.
            val size = resources.getDimensionPixelSize(R.dimen.programguide_item_padding)
            val params = LinearLayout.LayoutParams(size, size)
            params.marginEnd = size
            binding.indicatorContainer.addView(dot, params)
        }
        binding.introViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                for (i in 0 until binding.indicatorContainer.childCount) {
                    // Only the dot whose index matches the selected page gets the selected
                    // drawable; all the others are reset.
                    binding.indicatorContainer.getChildAt(i).setBackgroundResource(
                        if (i == position) R.drawable.indicator_circle_selected else R.drawable.indicator_circle_unselected
                    )
                }
            }
        })
        binding.btnNext.setOnClickListener {
            val next = binding.introViewPager.currentItem + 1
            // With 3 images, Next on page 2 gives 3, which is not below 3, so sign-in opens.
            if (next < images.size) binding.introViewPager.currentItem = next else openSignIn()
        }
        binding.btnSkip.setOnClickListener { openSignIn() }
        binding.btnNext.requestFocus()
    }

    private fun openSignIn() {
        startActivity(Intent(this, ActivationCodeActivity::class.java))
        // Finishing removes the intro from the back stack, so Back from sign-in does not return
        // here.
        finish()
    }

    companion object {
        @JvmStatic
        fun open(activity: Activity) {
            activity.startActivity(Intent(activity, IntroScreenActivity::class.java))
        }
    }
}
