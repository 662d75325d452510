/*
 * Hosts a React Native view inside a component layout and decides when its presenter should show
 * it. init builds a ReactNativeGenericPresenter, injects a feed repository when the metadata has a
 * data source id, registers this view and sets the plugin id. On attach, a ViewPager ancestor gets
 * a page listener and the current page is checked at once; without a pager, the view's x position
 * decides. Detach removes that listener and cancels the show. init must run before attach, because
 * both lifecycle methods read the lateinit presenter.
 */
package com.calletro.genericapp.components.views

import android.app.Activity
import android.content.Context
import androidx.viewpager.widget.ViewPager
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup

import com.calletro.genericapp.R
import com.calletro.genericapp.components.data.AtomFeedRepository
import com.calletro.genericapp.components.mappers.PluginIdMapper
import com.calletro.genericapp.components.model.ComponentMetaData
import com.calletro.genericapp.components.presenter.ReactNativeGenericPresenter
import com.calletro.genericapp.components.presenter.ReactNativePresenter
import com.calletro.genericapp.components.presenter.ReactView
import com.calletro.genericapp.components.utils.horizontallyInPage
import com.calletro.genericapp.components.utils.presentSinglePageListener
import com.calletro.genericapp.presenters.BasePresenterView
import com.calletro.genericapp.utils.findParent

class ReactNativeComponent : ComponentLayout, ReactView {
    private lateinit var presenter: ReactNativeGenericPresenter
    /**
     * Created in onAttachedToWindow only when a ViewPager ancestor exists; detach must pass this
     * same instance to removeOnPageChangeListener.
     */
    private lateinit var presentSinglePageListener : ViewPager.OnPageChangeListener

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context) : super(context)

    override fun init(metaData: ComponentMetaData) {
        super.init(metaData)
        presenter = ReactNativeGenericPresenter()

        // With a null dataSourceId no repository is injected.
        metaData.dataSourceId?.let {
            presenter.inject(AtomFeedRepository(it))
        }

        presenter.register(this as BasePresenterView)
        presenter.pluginId = PluginIdMapper.map(metaData.componentType)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findParent(this, ViewPager::class.java)?.run {
           // The cast selects the ReactNativePresenter overload, whose listener shows once
           // scrolling rests on this page and cancels when another page is selected.
           presentSinglePageListener =  this.presentSinglePageListener(this@ReactNativeComponent, presenter as ReactNativePresenter)

            this.addOnPageChangeListener(presentSinglePageListener)
            // The listener only reacts to later scrolling, so the current page is checked here:
            // width 1080, defaultIndex 0, currentItem 1 shows when this view's page sits at x
            // 1080.
            if (this.horizontallyInPage(this@ReactNativeComponent, this.currentItem)) {
                presenter.show()
            }
        } ?: this@ReactNativeComponent.apply {
            if (this.horizontallyInScreen()) {
                presenter.show()
            }
        }
    }

    /**
     * The size argument is ignored; the container is only asked to lay out again, and Unit is
     * returned when it is missing.
     */
    override fun resizeHeight(integer: Int?) =
            findViewById<ViewGroup>(R.id.react_native_view_container)?.requestLayout() ?: Unit

    override fun onDetachedFromWindow() {
        findParent(this, ViewPager::class.java)?.let {
            it.removeOnPageChangeListener(presentSinglePageListener)
        }
        // Runs whether or not a pager was found.
        presenter.cancelShow()
        super.onDetachedFromWindow()
    }

    override fun showErrorMessage(errorMessage: String) {
        Log.e(this.javaClass.simpleName, errorMessage)
    }

    override fun load() {
    }

    /**
     * Throws ClassCastException when the context is not an Activity.
     */
    override val activity: Activity
        get() = this.context as Activity

    /**
     * Returns true only when the container exists and is shown; it is cleared first, so it holds
     * at most the new view.
     */
    override fun addSubview(v: View): Boolean {
        findViewById<ViewGroup>(R.id.react_native_view_container)?.run {
            if (isShown) {
                if (childCount > 0) {
                    this.removeAllViews()
                }

                addView(v)
                return@addSubview true
            }
        }

        return false
    }

    override fun containerView(): View {
        return findViewById<View>(R.id.react_native_view_container)!!
    }
}
