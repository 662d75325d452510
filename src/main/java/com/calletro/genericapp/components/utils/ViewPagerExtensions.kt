package com.calletro.genericapp.components.utils

import androidx.viewpager.widget.ViewPager
import android.view.View

import com.calletro.genericapp.components.adapters.TabSwipePagerAdapter
import com.calletro.genericapp.components.presenter.ReactNativePresenter
import com.calletro.genericapp.components.views.BannerComponent
import com.calletro.genericapp.utils.isChildOf

/**
 * Returns true only when v lies inside a page child whose x equals (i - defaultIndex) * width;
 * with width 1080, defaultIndex 1 and i 3, that page must sit at x 2160. A view in no child gives
 * false.
 */
fun ViewPager.horizontallyInPage(v: View, i: Int): Boolean {
    // The array is discarded, so this call leaves the result unchanged.
    this.getLocationOnScreen(intArrayOf(0, 0))

    var j = 0

    // the first page containing the view decides whether it sits at the given position
    while (j <= (this.childCount - 1)) {
        val childView = this.getChildAt(j)
        // Without a TabSwipePagerAdapter the offset is 0, so page i is expected at i * width.
        val defaultIndex = (this.adapter as? TabSwipePagerAdapter)?.defaultIndex ?: 0
        if (v.isChildOf(childView)) {
            // Compares whole pixels after truncating x, so a page caught mid-scroll at a
            // fractional offset does not match.
            return childView.x.toInt() == (i - defaultIndex) * (this.width)
        }
        j++
    }
    return false
}

fun ViewPager.presentSinglePageListener(view: View, presenter: ReactNativePresenter): ViewPager.OnPageChangeListener {
    return object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // show once scrolling has settled on the page holding the view
            if (positionOffsetPixels == 0 && this@presentSinglePageListener.horizontallyInPage(view, position)) {
                presenter.show()
            }
        }

        /**
         * Selection alone never shows; it only cancels when the newly selected page does not hold
         * the view.
         */
        override fun onPageSelected(position: Int) {
            // make sure this is shown only if the user chose to swipe to this fragment
            if (!this@presentSinglePageListener.horizontallyInPage(view, position)) {
                presenter.cancelShow()
            }
        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }
}

fun ViewPager.presentSinglePageListener(view: View, banner: BannerComponent): ViewPager.OnPageChangeListener {
    return object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // load the ad once scrolling has settled on the page holding the view
            if (positionOffsetPixels == 0 && this@presentSinglePageListener.horizontallyInPage(view, position)) {
                // Runs on every settled scroll callback for that page, so loadAd can be called
                // more than once.
                banner.loadAd()
            }
        }

        override fun onPageSelected(position: Int) {
        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }
}
