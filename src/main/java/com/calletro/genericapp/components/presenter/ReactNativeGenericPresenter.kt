/*
 * Renders a React Native plugin into a component view, one presenter at a time, through
 * ReactNativeManager's queue. show and cancelShow only add this presenter to that queue or take it
 * out. The manager later calls render, which finds the plugin by pluginId and fills extraProps
 * from the repository's atom feed while extraProps is still empty. render then builds the root
 * view once through createRNView and waits for the container to grow before resizing it.
 * createRNView turns the plugin loader's callbacks into a single suspending result.
 */
package com.calletro.genericapp.components.presenter

import android.view.View
import com.calletro.genericapp.components.data.AtomFeedRepository
import com.calletro.genericapp.components.mappers.RnExtraPropsMapper
import com.calletro.genericapp.components.utils.notEmpty
import com.calletro.genericapp.presenters.BasePresenter
import com.calletro.genericapp.utils.waitForRenderMinHeightWithTimout
import com.calletro.plugin_manager.reactnative.ReactNativeBasePlugin
import com.calletro.plugin_manager.reactnative.ReactNativePluginManager
import com.calletro.plugin_manager.reactnative.ReactNativePluginProps
import com.calletro.plugin_manager.reactnative.ReactNativeViewController
import com.calletro.util.APDebugUtil
import com.facebook.react.ReactRootView
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class ReactNativeGenericPresenter :
    BasePresenter<ReactView, AtomFeedRepository>(), ReactNativePresenter {
    var pluginId: String? = null
    private var rnView: ReactRootView? = null
    /**
     * Height render waits for the container to reach, passed with renderTimeout to
     * waitForRenderMinHeightWithTimout.
     */
    private val viewMinHeight = 250
    /**
     * Props JSON handed to the bundle; while it stays empty, each render fetches the feed again,
     * so a feed with no entries is fetched on every render.
     */
    var extraProps : String = ""
    var renderTimeout: Long = 2000

    override fun show() {
        ReactNativeManager.pushToRender(this)
    }

    override fun cancelShow() {
        ReactNativeManager.cancelRendering(this)
    }

    override suspend fun render() {
        // When no plugin is found for pluginId, render returns without adding a view and the
        // manager moves on to the next presenter.
        val plugin = ReactNativePluginManager.getReactNativePluginById(pluginId) ?: return

        repository?.let {
            if (extraProps.isEmpty()) {
                val apAtomFeed = it.waitForAtomFeed()
                extraProps  = RnExtraPropsMapper.map(apAtomFeed)
            }
        }

        // The root view is built once and kept, so later renders add the same view again instead
        // of reloading the bundle.
        if (rnView == null) rnView = createRNView(extraProps, plugin)
        componentView.addSubview(rnView as View)
        // Waits up to renderTimeout for the container to reach viewMinHeight (250), then resizes
        // the component to the returned height.
        val height = componentView.containerView().waitForRenderMinHeightWithTimout(viewMinHeight, renderTimeout)
        componentView?.resizeHeight(height)
    }

    override suspend fun createRNView(extra: String, reactPlugin: ReactNativeBasePlugin): ReactRootView {
        // Suspends until the loader listener reports finish, error or cancel; an empty bundle URL
        // fails at once, so the render queue goes on.
        return suspendCoroutine { cont ->
            if (reactPlugin.plugin.reactBundleUrl.isNullOrEmpty()) cont.resumeWithException(IllegalStateException("no bundle URL"))
            reactPlugin.plugin.reactBundleUrl.notEmpty { bundleUrl ->
                val props =
                    ReactNativePluginProps.ReactNativePluginPropsBuilder(componentView.activity)
                        .setBundleURL(bundleUrl)
                        .setModuleName("RNRoot")
                        .setListener( object : ReactNativeBasePlugin.ReactViewLoaderListener {
                            override fun onLoadStart() {
                                // Re-queues this presenter; while it is the manager's
                                // currentlyRendering presenter, as it is during its own render,
                                // pushToRender ignores the call.
                                ReactNativeManager.pushToRender(this@ReactNativeGenericPresenter)
                            }

                            override fun onLoadFinished(viewController: ReactNativeViewController) {
                                // Resumes render with the loaded root view; the cast requires the
                                // controller's view to be a ReactRootView.
                                cont.resume(viewController.view as ReactRootView)
                            }

                            override fun onError(e: Exception) {
                                cont.resumeWithException(e)
                            }

                            override fun onLoadCanceled() {
                                // A canceled load is raised as an exception too, which the
                                // manager's render loop catches and logs.
                                cont.resumeWithException(java.util.concurrent.CancellationException("React Native load canceled"))
                            }

                        })
                        .setShouldLoadLocalBundle(APDebugUtil.shouldLoadReactNativeLocalBundle())
                        .setExtraProps(extra)
                        .build()
                // The loaded view comes back through the listener, not as the return value of this
                // call.
                reactPlugin.loadReactNativeView(props)
            }
        }
    }
}
