/*
 * Hosts a WebView page and connects it to a state machine in WebViewModel. Setup configures the
 * WebView's settings, JavaScript bridge and clients, then loads the URL from the navigation
 * arguments once the fragment is resumed. WebClient callbacks and user gestures go into
 * WebViewModel as WebViewEvents. The model answers with view states, which switch between the
 * loader overlay and the web view, and with WebViewActions, which renderActions turns into
 * reloads, loads, error dialogs or navigation reports for MainFragmentViewModel. ChromeClient
 * shows full-screen video by placing a rotated container over the activity's decor view.
 */
package com.dalbenix.ui.webView

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebViewClientCompat
import androidx.webkit.WebViewFeature

import by.kirich1409.viewbindingdelegate.viewBinding

import com.dalbenix.model.HeaderType
import com.dalbenix.model.ScreenKind
import com.dalbenix.model.ScreenNavModel
import com.dalbenix.dalbenix.R
import com.dalbenix.dalbenix.databinding.FragmentWebviewBinding
import com.dalbenix.ui.errorviews.ErrorDialog
import com.dalbenix.ui.main.MainFragment
import com.dalbenix.ui.main.MainFragmentEvent
import com.dalbenix.ui.main.MainFragmentViewModel
import com.dalbenix.utils.Chronometer
import com.dalbenix.utils.SystemInfo
import com.dalbenix.utils.awaitEnd
import com.dalbenix.utils.belongsToAny
import com.dalbenix.utils.findAncestorByClassName
import com.dalbenix.utils.hide
import com.dalbenix.utils.requireGrandParentFragment
import com.dalbenix.utils.show
import com.cyratra.android.Taboola
import com.cyratra.android.listeners.TBLWebListener

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Length in milliseconds of each cross-fade between the loader image and the web view in
 * handleDoneLoadingPage.
 */
private const val ANIMATION_DURATION = 100L

/**
 * With an explicit base class, this class extends the Hilt-generated Hilt_WebViewFragment, which
 * adds dependency injection to the fragment.
 */
@AndroidEntryPoint(Fragment::class)
class WebViewFragment : Hilt_WebViewFragment() {

    /**
     * Read lazily from the fragment's arguments through WebViewFragmentArgs.fromBundle, which
     * throws if nav_args is missing or null.
     */
    internal val args: WebViewFragmentArgs by navArgs()
    /**
     * If there is no MainFragment ancestor, findMainFragment falls back to the grandparent
     * fragment, and that fragment then owns this view model instance.
     */
    internal val mainViewModel: MainFragmentViewModel by viewModels(
        // Scoped to the main fragment, so the events reach the main fragment's view model instance.
        ownerProducer = { findMainFragment() }
    )
    /**
     * Owned by this fragment. It supplies the JavaScript bridge object and both the state stream
     * and the action stream collected in onViewCreated.
     */
    internal val webViewModel: WebViewModel by viewModels()

    /**
     * Views come from the layout inflated in onCreateView, so the binding is only used while this
     * fragment's view exists.
     */
    private val binding by viewBinding(FragmentWebviewBinding::bind)
    /**
     * Shared with WebClient, which restarts it at each page start and passes its later log
     * messages through it.
     */
    private val chronometer = Chronometer("WebView")

    // So long as the app is in debug mode, it should be semitransparent!
    private val semitransparent = SystemInfo.isDebug
    /**
     * In debug builds the page stays fully opaque and the loader only reaches 0.7, so both are
     * visible together. Release builds fade each one between 0 and 1.
     */
    private val webViewAlphaRange = if (semitransparent) Alphas(1f, 1f) else Alphas(0f, 1f)
    /**
     * handlePageLoading uses the opaque end of this range, and the fade-out in
     * handleDoneLoadingPage runs from opaque to clear.
     */
    private val loaderAlphaRange = if (semitransparent) Alphas(clear = 0f, opaque = 0.7f) else Alphas(0f, 1f)

    // region Lifecycle ---------------------------------------------------------------------------

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentWebviewBinding.inflate(inflater, container, false).root

    /**
     * The WebView is destroyed together with the view, so a recreated view starts with a fresh
     * WebView and a fresh load.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        binding.webView.destroy()

        Timber.v("WebViewFragment destroyed")
    }

    /**
     * Only logs. Page state is not saved, so a recreated fragment loads args.navArgs.url again in
     * onViewCreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        Timber.v("WebViewFragment saved")
    }

    /**
     * Setup happens in two stages. The listener, swipe refresh, settings and bridge are set up at
     * once, but the WebViewClient and the first load wait for RESUMED, so WebClient callbacks only
     * begin after the fragment first resumes.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.v("WebViewFragment created")

        // Registers this WebView with the Taboola web-page integration. Its listener decides for
        // each clicked item whether the click is left to that library.
        Taboola.getWebPage().build(binding.webView, object:TBLWebListener {
            override fun onItemClick(
                placementName: String?,
                itemId: String?,
                clickUrl: String?,
                isOrganic: Boolean,
                customData: String?
            ): Boolean {
                // Organic clicks with a non-blank URL go to the view model as TaboolaNav and
                // return false. Every other click returns true. For example, an organic item with
                // a blank clickUrl returns true.
                val shouldHandleInternal = if (isOrganic && !clickUrl.isNullOrBlank()) {
                    webViewModel.handleEvents(WebViewEvent.TaboolaNav(clickUrl))
                    false
                } else {
                    true
                }

                return shouldHandleInternal
            }
        })

        // Pull-to-refresh asks the model to reload. handleDoneLoadingPage turns the spinner off
        // once loading is done.
        binding.swipe.setOnRefreshListener {
            webViewModel.handleEvents(WebViewEvent.ShouldReload)
        }

        binding.webView.apply {
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                // Text zoom is fixed at 100 percent, whatever the WebView's default would be.
                textZoom = 100
                val baseUserAgent = "Mozilla/5.0 (Linux; Android 12; sdk_gphone64_arm64 Build/S2B2.211203.006; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/91.0.4472.114 Mobile Safari/537.36"
                // Normal appends a channel_android token to the fixed base user agent, and Browser
                // sends the base string alone. Debug.forceUserAgent is read only here, so changing
                // it affects only views created afterwards.
                userAgentString = when(Debug.forceUserAgent) {
                    Debug.UserAgentType.Normal -> baseUserAgent + " channel_android"
                    Debug.UserAgentType.Browser -> baseUserAgent
                }
            }

            val activity = requireActivity()
            // ChromeClient keeps the activity so it can attach full-screen video views to that
            // activity's window.
            webChromeClient = ChromeClient(activity)

            // Allows remote inspection of page contents only in debug builds. This setting applies
            // to every WebView in the process.
            WebView.setWebContentsDebuggingEnabled(SystemInfo.isDebug)
            // The bridge is added before any page loads, so even the first loaded page sees the
            // webToAndroid object, since JavaScript interfaces only appear after a load.
            addJavascriptInterface(webViewModel.bridge, "webToAndroid")

            Timber.w("UA = ${binding.webView.settings.userAgentString}")

            // Runs once, when the fragment first resumes. Attaching the client before loadPage
            // ensures the first load's callbacks already reach the model.
            lifecycleScope.launchWhenResumed {
                webViewClient = webViewClientCompat
                loadPage(args.navArgs.url)
            }

            // Collects actions while the view exists, starting from the first resume, and hands
            // each one to renderActions.
            lifecycleScope.launchWhenResumed {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    webViewModel.viewActions().collect(::renderActions)
                }
            }

            lifecycleScope.launch {

                // States are only collected while the view is at least STARTED.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    webViewModel.viewStates().collect { state ->
                        Timber.v("ViewState = $state")
                        // Null states are skipped.
                        state ?: return@collect
                        // The loader shows while an ad is still awaited, whatever the loading
                        // state. Only LoadingDone with no ad pending runs the fade-in. For
                        // example, notAwaitingAd=false together with LoadingDone still shows the
                        // loader.
                        if (!state.notAwaitingAd) {
                            handlePageLoading()
                        } else {
                            when (state.loadingState) {
                                is LoadingState.InErrorState -> handlePageLoading()
                                is LoadingState.Loading -> handlePageLoading()
                                // Passes the repeatOnLifecycle scope, so the two fade coroutines
                                // are children of this collection and end along with it.
                                LoadingState.LoadingDone -> handleDoneLoadingPage(this)
                                else -> {}
                            }
                        }
                    }
                }
            }

            // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed.
            this@WebViewFragment.activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back first walks through the WebView's history. PageLoading is sent because
                    // goBack starts a new page load, which brings the loader back.
                    if (canGoBack()) {
                        goBack()
                        webViewModel.handleEvents(WebViewEvent.PageLoading(args.navArgs.screenKind))
                    } else {
                        // At the first history entry the callback turns itself off and
                        // re-dispatches Back, so the next handler or the activity's default runs.
                        // It is never turned back on for this view.
                        isEnabled = false
                        this@WebViewFragment.activity?.onBackPressed()
                    }
                }
            })

            lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    mainViewModel.overlayChangeFlow
                        .collect { }

                }
            }
        }
    }

    /**
     * pauseTimers pauses JavaScript timers for every WebView in the process, not just this one.
     * That is why onResume pairs it with resumeTimers.
     */
    override fun onStop() {
        super.onStop()
        binding.webView.apply {
            pauseTimers()
            onPause()
        }
    }

    /**
     * Resumes this WebView first, then the process-wide timers that were paused in onStop.
     */
    override fun onResume() {
        super.onResume()
        binding.webView.apply {
            onResume()
            resumeTimers()
        }
    }

    // endregion ----------------------------------------------------------------------------------

    //region Utility

    private fun findMainFragment(): Fragment =
        findAncestorByClassName(MainFragment::class.java)
            ?: run {
                // With no MainFragment ancestor, the grandparent fragment becomes the owner of
                // mainViewModel instead.
                Timber.w("Fragment not an ancestor of the main fragment!")
                requireGrandParentFragment()
            }

    /**
     * Turns each WebViewAction from the model into view work and, for some actions, into events
     * for either view model.
     */
    internal fun renderActions(action: WebViewAction) {
        when (action) {
            // PageLoading is sent before reload, so the loader is up before the WebView requests
            // the current page again.
            WebViewAction.Reload -> {
                val screenKind = args.navArgs.screenKind
                webViewModel.handleEvents(WebViewEvent.PageLoading(screenKind))
                binding.webView.reload()
            }

            is WebViewAction.NavigateToUrl -> {
                // The main view model hears about the navigation before the new URL starts
                // loading.
                mainViewModel.handleEvents(MainFragmentEvent.WebViewNavigated)
                loadPage(action.url)
            }

            is WebViewAction.OnNavigated -> {
                // Marks the load finished, then reports a WebPage model built from the page's
                // header type, ad params and URL. The screen kind is taken from the nav argument's
                // kind, or ScreenKind.WebPage if that is null.
                webViewModel.handleEvents(WebViewEvent.PageFinished)
                val navigation = ScreenNavModel.WebPage(
                    headerType = HeaderType.fromString(action.appHeaderType),
                    adParams = action.adParams,
                    url = action.url,
                    screenKind = args.navArgs?.kind ?: ScreenKind.WebPage
                )

                mainViewModel.handleEvents(MainFragmentEvent.DidNavigateToUrl(navigation))
            }

            WebViewAction.ShowNoNetworkError -> {
                // For no network, the view returns to the loader overlay before the dialog. Try
                // again sends ShouldReload, and Cancel runs no extra work.
                handlePageLoading()

                ErrorDialog(requireActivity())
                    .setDescriptionLine(getString(R.string.error_dialog_failed_to_load_page))
                    .setOnActionButton(getString(R.string.error_dialog_try_again)) {
                        webViewModel.handleEvents(WebViewEvent.ShouldReload)
                    }
                    .setOnCancelButton(getString(R.string.error_dialog_cancel)) {

                    }
                    .show()
            }

            // A load failure shows the same dialog but leaves the current overlay unchanged.
            WebViewAction.ShowLoadFailError -> {
                ErrorDialog(requireActivity())
                    .setDescriptionLine(getString(R.string.error_dialog_failed_to_load_page))
                    .setOnActionButton(getString(R.string.error_dialog_try_again)) {
                        webViewModel.handleEvents(WebViewEvent.ShouldReload)
                    }
                    .setOnCancelButton(getString(R.string.error_dialog_cancel)) {
                    }.show()
            }
        }
    }

    /**
     * Shows the loader over a web view set to its clear alpha. The web view is made visible rather
     * than hidden, so handleDoneLoadingPage only needs to fade it in. In debug builds clear is 1,
     * so the page stays visible under a 0.7 loader.
     */
    internal fun handlePageLoading() {
        binding.webView.alpha = webViewAlphaRange.clear
        binding.loaderImage.alpha = loaderAlphaRange.opaque

        binding.loaderImage.show()
        binding.webView.show()
    }

    @SuppressLint("ObjectAnimatorBinding")
    internal suspend fun handleDoneLoadingPage(coroutineScope: CoroutineScope) {
        binding.swipe.isRefreshing = false

        if (binding.loaderImage.isVisible) {
            val showWebView = coroutineScope.async {
                binding.webView.show()
                ObjectAnimator.ofFloat(binding.webView, View.ALPHA, webViewAlphaRange.clear, webViewAlphaRange.opaque)
                    .setDuration(ANIMATION_DURATION)
                    .apply { start() }
                    .awaitEnd()
            }

            val hideLoader = coroutineScope.async {
                ObjectAnimator.ofFloat(binding.loaderImage, View.ALPHA, loaderAlphaRange.opaque, loaderAlphaRange.clear)
                    .setDuration(ANIMATION_DURATION)
                    .apply { start() }
                    .awaitEnd()
                // The loader is hidden only after its fade ends, so isVisible stays true while the
                // fade is running.
                binding.loaderImage.hide()
            }

            showWebView.await()
            hideLoader.await()
        }
    }

    /**
     * A null URL is logged and ignored. Otherwise PageLoading, with this fragment's screen kind,
     * is sent right after loadUrl starts the request.
     */
    internal fun loadPage(url: String?) {
        Timber.v("Loading page - $url")
        url ?: return

        binding.webView.apply {
            loadUrl(url)
            webViewModel.handleEvents(WebViewEvent.PageLoading(args.navArgs.screenKind))
        }
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW. If none exists or the start fails, a
     * short toast shows the page-load-failed message and the exception is logged instead of
     * crashing.
     */
    internal fun openUrlExternally(url: Uri) {
        Timber.v("will open in external for url = $url")
        val intent = Intent(Intent.ACTION_VIEW, url)

        try {
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(requireContext(), R.string.error_dialog_failed_to_load_page, Toast.LENGTH_SHORT).show()
            Timber.e(e, "Exception opening external url")
        }
    }

    // endregion ----------------------------------------------------------------------------------

    // region Interfaces / Types ------------------------------------------------------------------

    /*
     * Client, bridging the WebView to our own state machine.
     */
    internal val webViewClientCompat: WebClient = WebClient(
        chronometer = chronometer,
        handleEvents = { event ->
            webViewModel.handleEvents(event)
        },
        openUrlExternally = ::openUrlExternally
    )

    /**
     * A pair of alpha endpoints: clear is the faded-out value and opaque the shown value. They
     * need not be 0 and 1.
     */
    private data class Alphas(val clear: Float, val opaque: Float)

    /**
     * Forwards WebView callbacks to the model as events and sends links that should not load here
     * out through openUrlExternally. It keeps no page state, only the shared chronometer.
     */
    internal class WebClient(private val chronometer: Chronometer,
                            private val handleEvents: (WebViewEvent) -> Unit,
                            private val openUrlExternally: (Uri) -> Unit) : WebViewClientCompat() {

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Restarts timing at each page start, so later log lines for that page are measured
            // from it.
            chronometer.start()
            Timber.v(chronometer.message("onPageStarted url = $url"))
        }

        // Only two kinds of error reach the model: DNS lookup failures, and any other main-frame
        // error, which is reported as MinorHttpFailure. A lookup failure on the main frame becomes
        // NoNetwork, and one on a sub-resource becomes MinorHttpFailure. For example, an image
        // whose host fails DNS yields PageLoadFailed(MinorHttpFailure). Other sub-resource errors
        // get the default handling.
        override fun onReceivedError(
            view: WebView, request: WebResourceRequest, error: WebResourceErrorCompat
        ) {
            Timber.v(chronometer.message("Error $error on ${request.url} main frame = ${request.isForMainFrame}"))

            when {
                // This error is a failed network fail, and we likely had no network!
                (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_RESOURCE_ERROR_GET_CODE)
                        && error.errorCode == ERROR_HOST_LOOKUP) -> {
                    val errorType = if (request.isForMainFrame) {
                        WebViewErrorReason.NoNetwork
                    } else {
                        val url = request.url.takeIf {
                            it.belongsToAny(
                                System.getProperty("news.channel_url", "https://channel.example"),
                                System.getProperty("news.channel_url", "https://channel.example"),
                                System.getProperty("news.channel_cdn_url", "https://cdn.channel.example")
                            )
                        }
                        if (url != null)
                            WebViewErrorReason.MinorHttpFailure
                        else
                            WebViewErrorReason.MinorHttpFailure
                    }

                    handleEvents(WebViewEvent.PageLoadFailed(errorType))
                }

                request.isForMainFrame -> handleEvents(WebViewEvent.PageLoadFailed(WebViewErrorReason.MinorHttpFailure))

                else -> super.onReceivedError(view, request, error)
            }
        }

        // Only logs. Unlike onPageCommitVisible, it sends no event to the model.
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            Timber.v(chronometer.message("onPageFinished url = $url"))
        }

        // ContentVisible is the only progress event this client sends. onPageStarted and
        // onPageFinished only log.
        override fun onPageCommitVisible(view: WebView, url: String) {
            super.onPageCommitVisible(view, url)
            Timber.v(chronometer.message("First visible commit url = $url"))
            handleEvents(WebViewEvent.ContentVisible)
        }

        // Returning false lets the WebView load the URL itself, and returning true stops it. A URL
        // equal to the current one loads in place. A URL that WebViewModel.shouldOpenWebViewInside
        // rejects goes out through openUrlExternally. Any exception blocks the navigation. The
        // list only collects log steps, which are printed once in finally on every return path.
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
            buildList {
                try {
                    val uri = request.url
                    val url = uri.toString()

                    if (url == view.url) {
                        add("same url: ${view.url}")
                        return false
                    }

                    add("url = $url host = ${uri?.host}")

                    if (!WebViewModel.shouldOpenWebViewInside(url)) {
                        add("***Should open externally***")
                        openUrlExternally(uri)
                        return true
                    } else {
                        add("Should not override")
                        return false
                    }
                } catch (e: Exception) {
                    Timber.e(e, "Exception in shouldOverrideUrlLoading")
                    add("Failed on $e")
                    return true
                } finally {
                    Timber.v(joinToString(" -> "))
                }
            }.count() > 0
    }

    /**
     * Holds the full-screen container added to the decor view and the callback that tells the
     * WebView when that view is dismissed.
     */
    private data class CustomState(val customView: View, val customViewCallback: WebChromeClient.CustomViewCallback?)

    // This class enables full screen for videos
    private class ChromeClient(val activity: Activity) : WebChromeClient() {
        /**
         * Non-null only while a full-screen view is attached. removeCustomView clears it.
         */
        private var customState: CustomState? = null
        /**
         * Lazy, so the activity's window is only read on first use rather than when the client is
         * built.
         */
        private val windowDecorView: ViewGroup by lazy {
            activity.window.decorView as ViewGroup
        }

        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
            super.onShowCustomView(view, callback)

            Timber.v("Show custom view")
            // Tears down any earlier full-screen view first, so at most one is attached at a time.
            removeCustomView()

            // Wraps the video view in a black full-size frame. The new name shadows the parameter,
            // so the code below works on the frame.
            val view = FrameLayout(activity).apply {
                addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                setBackgroundColor(Color.BLACK)
            }

            customState = CustomState(view, callback)

            val margin =  activity.resources.getDimension(R.dimen.full_screen_margin).toInt()
            // We rotate it to true landscape rotation!
            view.apply {
                rotation = 90f
                // Padding on the start and end sides, which after the 90 degree turn keeps the
                // video away from the screen's top and bottom edges.
                setPaddingRelative(margin, 0, margin, 0)
                // The frame gets swapped width and height, rotates about its centre, and is
                // shifted so that centre lands on the screen's centre. For example, on a 1080x2340
                // decor view the frame is 2340x1080 and moves by (1080-2340)/2 = -630 in x and
                // +630 in y, which puts its centre at (540, 1170).
                layoutParams = ViewGroup.LayoutParams(windowDecorView.height, windowDecorView.width)
                translationX = (windowDecorView.width - windowDecorView.height)/2f
                translationY = -(windowDecorView.width - windowDecorView.height)/2f
            }

            // Added on top of the decor view's children, so it covers the whole activity content.
            windowDecorView.addView(view)
            // Hides the system bars. A swipe only brings them back briefly.
            insetsController.apply {
                hide(WindowInsetsCompat.Type.systemBars())
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }

        /**
         * Restores bar behaviour and shows the bars before removing the view, undoing
         * onShowCustomView.
         */
        override fun onHideCustomView() {
            super.onHideCustomView()
            Timber.v("Hide custom view")

            insetsController.apply {
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_TOUCH
                show(WindowInsetsCompat.Type.systemBars())
            }

            removeCustomView()
        }

        private val insetsController: WindowInsetsControllerCompat
            get() = WindowCompat.getInsetsController(activity.window, windowDecorView)

        /**
         * Detaches the frame, tells the WebView via onCustomViewHidden that it is gone, and drops
         * the state. Failures are swallowed, and a failure to remove the view does not stop the
         * callback from running. With no state it does nothing.
         */
        private fun removeCustomView() {
            runCatching {
                customState?.customView?.let { view ->
                    runCatching {
                        windowDecorView.removeView(view)
                    }
                }
                customState?.customViewCallback?.onCustomViewHidden()
                customState = null
            }
        }
    }

    // endregion ----------------------------------------------------------------------------------

    object Debug {
        /**
         * Read only when a fragment's view is created, and mutable at runtime, so it can be
         * switched before a page is opened.
         */
        var forceUserAgent: UserAgentType = UserAgentType.Normal

        enum class UserAgentType {
            Normal,
            Browser
        }
    }
}
