/*
 * Hosts a full-screen React Native plugin in a FrameLayout. init sets up a
 * ReactNativeGenericPresenter with the plugin id, extra props and a render timeout, then inflates
 * the container layout into this view. On attach, a ViewPager ancestor gets a listener that shows
 * the screen when the selected page holds it, and the screen is shown at once if it is on the
 * current page or, without a pager, if its x lies within the screen width. The pager and listener
 * are kept so detach removes exactly what attach added. init must be called before attach, because
 * attach reads the lateinit presenter.
 */
package com.calletro.genericapp.components.views

import android.app.Activity
import android.content.Context
import androidx.viewpager.widget.ViewPager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.calletro.genericapp.R
import com.calletro.genericapp.components.presenter.ReactNativeGenericPresenter
import com.calletro.genericapp.components.presenter.ReactView
import com.calletro.genericapp.components.utils.horizontallyInPage
import com.calletro.genericapp.presenters.BasePresenterView
import com.calletro.genericapp.utils.findParent
import com.calletro.util.APLogger
import com.calletro.util.OSUtil

class ReactNativeScreen : FrameLayout, ReactView {

    private lateinit var presenter: ReactNativeGenericPresenter
    /**
     * Set only while attached under a ViewPager; cleared on detach.
     */
    private var attachedPager: ViewPager? = null
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    var defaultIndex: Int = 0
    /**
     * Passed to the presenter as renderTimeout in init.
     */
    val PLUGIN_SCREEN_TIMEOUT = 3000L

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)


    override fun resizeHeight(integer: Int?) =
        findViewById<ViewGroup>(R.id.react_native_view_container)?.requestLayout() ?: Unit

    /**
     * Inflating with attachToRoot true makes the layout a child of this view, which provides the
     * container that addSubview and containerView look up.
     */
    fun init(pluginId: String, extraProps: String) {
        presenter = ReactNativeGenericPresenter()

        presenter.register(this as BasePresenterView)
        presenter.pluginId = pluginId
        presenter.extraProps = extraProps
        presenter.renderTimeout = PLUGIN_SCREEN_TIMEOUT

        LayoutInflater.from(context)
            .inflate(R.layout.full_react_native_container, this, true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val viewPager = findParent(this, ViewPager::class.java)

        // This listener is removed again in onDetachedFromWindow.
        viewPager?.let {
            attachedPager = it
            it.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) { }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) { }

                // Only selection shows the screen; selecting another page does not cancel a show
                // here.
                override fun onPageSelected(position: Int) {
                    // make sure this is shown only if the user chose to swipe to this fragment
                    if (viewPager.horizontallyInPage(this@ReactNativeScreen, position)) {
                        presenter.show()
                    }
                }
            }.also { l -> pageChangeListener = l })
        }

        // Inside a ViewPager the current page is checked; otherwise a screen whose x is within
        // the screen width shows at attach.
        this.apply {
            // With a pager, this checks the current page (width 1080, defaultIndex 0, currentItem
            // 2 needs this page at x 2160); with no pager, it falls back to the on-screen x test.
            if (viewPager?.let { p -> p.horizontallyInPage(this, p.currentItem) }
                    ?: horizontalyInScreen()) {
                presenter.show()
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Clearing both fields means the next attach registers a fresh listener instead of leaving
        // a stale one on the old pager.
        pageChangeListener?.let { l -> attachedPager?.removeOnPageChangeListener(l) }
        pageChangeListener = null
        attachedPager = null
        super.onDetachedFromWindow()
    }

    override fun showErrorMessage(errorMessage: String) {
        APLogger.error(this.javaClass.simpleName, errorMessage)
    }

    override val activity: Activity
        get() = this.context as Activity

    override fun addSubview(v: View): Boolean {
        findViewById<ViewGroup>(R.id.react_native_view_container)?.run {
            if (isShown) {
                if (childCount > 0) {
                    removeAllViews()
                }

                // -1 is MATCH_PARENT, so the plugin view fills the container in both directions.
                v.layoutParams = FrameLayout.LayoutParams(-1, -1)

                addView(v)

                return@addSubview true
            }
        }

        return false
    }

    /**
     * Throws if the inflated layout has no container, so init must have run.
     */
    override fun containerView(): View =
        findViewById<View>(R.id.react_native_view_container)!!

    /**
     * With a screen width of 1080, an x of 0 passes and an x of 1080 fails, because the upper
     * bound is exclusive.
     */
    fun View.horizontalyInScreen(): Boolean =
        this.x >= 0 && this.x < OSUtil.getScreenWidth(this.context)

}
