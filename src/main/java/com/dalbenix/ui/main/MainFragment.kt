/*
 * Hosts the main screen: a bottom tab bar that drives an inner navigation graph, a toolbar whose
 * buttons send events to MainFragmentViewModel, overlay fragments stacked in a child container,
 * and a banner or full-screen ad slot. User input and lifecycle changes go to the view model
 * through handleEvents. Two coroutines collect its view states into renderState and its one-off
 * view actions into renderActions. The first state to arrive builds the tab menu, sets the
 * navigation graph and installs the listeners, so the inner NavController has a graph before any
 * tab click navigates. The selected tab is saved in the instance state and restored on recreation.
 * Back presses pop overlays first, then the inner graph, then finish the activity.
 */
package com.dalbenix.ui.main

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.dalbenix.ads.AdManager
import com.dalbenix.ads.AdType
import com.dalbenix.analytics.Analytics
import com.dalbenix.analytics.AnalyticsField.ObjectNameType
import com.dalbenix.api.responses.CategoryItemResponse
import com.dalbenix.model.AdParams
import com.dalbenix.model.CategoryModel
import com.dalbenix.model.CustomParams
import com.dalbenix.model.HeaderType
import com.dalbenix.model.ScreenNavModel
import com.dalbenix.model.TabSemantics
import com.dalbenix.model.TabsModel
import com.dalbenix.model.ToolbarModel
import com.dalbenix.dalbenix.R
import com.dalbenix.dalbenix.databinding.FragmentMainBinding
import com.dalbenix.ui.categories.CategoryFragment
import com.dalbenix.ui.webView.WebViewFragment
import com.dalbenix.utils.ImageHelpers
import com.dalbenix.utils.ShareAndOpen
import com.dalbenix.utils.WindowUtils
import com.dalbenix.utils.changeStatusBarColor
import com.dalbenix.utils.generateCheckedColorStateList
import com.dalbenix.utils.hide
import com.dalbenix.utils.popAll
import com.dalbenix.utils.setDebounceOnClickListener
import com.dalbenix.utils.show
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import timber.log.Timber

@AndroidEntryPoint(Fragment::class)
class MainFragment : Hilt_MainFragment(R.layout.fragment_main) {
    private val binding by viewBinding(FragmentMainBinding::bind)
    internal val viewModel: MainFragmentViewModel by viewModels()
    private val args: MainFragmentArgs by navArgs()

    /**
     * Position of the checked bottom-bar item. populateTabNavigation compares it with
     * MenuItem.order. Tab clicks and renderState update it, and it is saved under START_INDEX_ID.
     */
    private var selectedTabIndex = 0
    /**
     * The banner view currently attached to adViewContainer. It is null after a full-screen ad or
     * after the view is destroyed, and each RenderAd action replaces it.
     */
    private var adView: AdManagerAdView? = null
    /**
     * The tab whose target nav model matches the top of the inner back stack. Change it only
     * through setCurrentTabModel so the view model sees the same selection.
     */
    private var currentTabModel: TabsModel? = null
    /**
     * Not written to the instance state, so a recreated fragment starts with false and posts the
     * deep link again.
     */
    private var deepLinkHandled = false

    /**
     * Keep track of the items and the id of the tab.
     */
    private val tabsIndexToIdMap: Array<Int?> = arrayOfNulls(10)

    /**
     * Reports the new tab's semantics to the view model before storing the tab locally, so both
     * sides agree. The semantics are null when no tab matches.
     */
    private fun setCurrentTabModel(value: TabsModel?) {
        viewModel.handleEvents(MainFragmentEvent.SetSelectedTabId(value?.tabSemantics))
        currentTabModel = value
    }

    /**
     * Runs on every inner destination change while the fragment is started. It always reports the
     * change. When the new entry's arguments hold a ScreenNavModel under NAV_ARGS_KEY, it also
     * passes that model on.
     */
    private val onNavigatedListener =
        NavController.OnDestinationChangedListener { controller, destination, _ ->
            val currentScreenKindModel = getCurrentScreenKindModel(controller)
            Timber.v("MainFragment label = ${destination.label}, displayName = ${destination.displayName} Nav=${currentScreenKindModel?.kind}")
            viewModel.handleEvents(MainFragmentEvent.NavigationDestinationChanged)
            currentScreenKindModel?.also {
                viewModel.handleEvents(MainFragmentEvent.OnNavigationCallback(it))
            }
        }

    override fun onStart() {
        super.onStart()
        // Added in onStart and removed in onStop, so destination callbacks reach the view model
        // only while the fragment is visible.
        innerNavController.addOnDestinationChangedListener(onNavigatedListener)
    }

    override fun onStop() {
        super.onStop()
        innerNavController.removeOnDestinationChangedListener(onNavigatedListener)
    }

    override fun onDestroyView() {
        // runCatching keeps a failing destroy from stopping view teardown. Clearing the field
        // means a later RenderAd will not try to destroy or remove a view from the old layout.
        runCatching { adView?.destroy() }
        adView = null
        super.onDestroyView()
    }

    //region onViewCreated

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On recreation, the view model first restores its state from the app config in the nav
        // arguments. runCatching swallows any failure so that setup continues.
        savedInstanceState?.also {
            Timber.v("Restoring instance state")
            runCatching {
                viewModel.handleEvents(MainFragmentEvent.RestoreState(args.appConfig))
            }
        }
        WindowUtils.navBarColor(requireActivity(), 0)
        savedInstanceState?.also {
            // Restores the tab index and model saved in onSaveInstanceState. renderState overrides
            // both once the inner back stack yields a matching tab.
            selectedTabIndex = it.getInt(START_INDEX_ID)
            setCurrentTabModel(it.getParcelable(CURRENT_TAB_MODEL))
        }

        // Collect view states while the view lifecycle is at least created
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Null states are skipped, so renderState only ever receives a real state.
                viewModel.viewStates().collect { viewState ->
                    viewState ?: return@collect
                    renderState(viewState)
                }
            }
        }
        // Collect view actions while the view lifecycle is at least created
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // The deep link is posted once per fragment instance; it runs only once the
                // fragment is resumed.
                if (!deepLinkHandled) {
                    deepLinkHandled = true
                    handleDeepLink()
                }
                // Null actions are dropped here, and renderActions also checks for null itself.
                viewModel.viewActions().collect { viewAction ->
                    viewAction?.let { renderActions(it) }
                }
            }
        }
        lifecycleScope.launch {
            // Every view lifecycle event is forwarded to the view model as OnLifecycle.
            viewLifecycleOwner.lifecycle.addObserver(
                LifecycleEventObserver { _: LifecycleOwner, event: Lifecycle.Event ->
                    viewModel.handleEvents(MainFragmentEvent.OnLifecycle(event))
                }
            )
        }

        // PopulateTabs is sent at once, while MainFragmentStarted waits in launchWhenResumed until
        // the fragment is resumed, so the view model always gets the tab list first.
        viewModel.handleEvents(MainFragmentEvent.PopulateTabs(args.appConfig.tabsModel))
        lifecycleScope.launchWhenResumed {
            viewModel.handleEvents(MainFragmentEvent.MainFragmentStarted(args.deepLink))
        }
        setUpToolbarIcons()
        viewModel.handleEvents(MainFragmentEvent.CloseButtonPressed)
    }

    //endregion onViewCreated

    //region events

    internal fun handleDeepLink() {
        // Does nothing when there is no deep link argument. Otherwise the navigate event waits
        // until the fragment is resumed.
        args.deepLink?.also { deepLink ->
            with(lifecycleScope) {
                launchWhenResumed {
                    viewModel.handleEvents(MainFragmentEvent.NavigateToDeepLinkUri(deepLink))
                }
            }
        }
    }

    private fun setUpToolbarIcons() {
        // Shares the shareUrl of the toolbar model for the latest state. It returns quietly when
        // there is no state, no URL, or no host activity.
        fun shareLink() {
            val url: String? = getCurrentToolbarModel()?.shareUrl
            Timber.v("Url to share = $url")
            url ?: return
            val hostActivity = activity ?: return
            ShareAndOpen.shareBrowserURL(hostActivity, url)
        }

        // Every toolbar button reports analytics first and then acts. Back goes through the
        // activity's dispatcher, so the callback installed in setupTabNavigation handles it.
        binding.backArrow.setDebounceOnClickListener {
            viewModel.reportAnalytics(ObjectNameType.Back)
            requireActivity().onBackPressed()
        }

        binding.live.setDebounceOnClickListener {
            viewModel.reportAnalytics(ObjectNameType.Live)
            viewModel.handleEvents(MainFragmentEvent.RequestNavigatingToTab(TabSemantics.Live))
        }

        binding.drawer.setDebounceOnClickListener {
            viewModel.reportAnalytics(ObjectNameType.Hamburger)
            viewModel.handleEvents(MainFragmentEvent.OpenDrawerButtonPressed)
        }

        // The close button reports ObjectNameType.Back, the same analytics name the back arrow
        // uses.
        binding.close.setDebounceOnClickListener {
            viewModel.reportAnalytics(ObjectNameType.Back)
            viewModel.handleEvents(MainFragmentEvent.CloseButtonPressed)
        }

        binding.share.setDebounceOnClickListener {
            viewModel.reportAnalytics(ObjectNameType.Share)
            shareLink()
        }

        binding.logo.setDebounceOnClickListener {
            viewModel.reportAnalytics(ObjectNameType.Logo)
            viewModel.handleEvents(MainFragmentEvent.RequestNavigatingToTab(TabSemantics.Home))
        }
    }

    //endregion events

    //region renders

    internal fun renderActions(viewAction: MainFragmentViewAction?) {
        // Turns each one-off action into a navigation, overlay or ad call. Action types not listed
        // fall into the empty else branch.
        Timber.v("Render action = $viewAction")
        viewAction ?: return
        when (viewAction) {
            is MainFragmentViewAction.OpenBrowserWithUrl ->
                navToBrowserWithUrl(viewAction.navModel)
            is MainFragmentViewAction.OpenOverlayWithUrl ->
                openOverlayWebView(viewAction.navModel)
            is MainFragmentViewAction.NavigateToInnerCategory ->
                openInnerCategory(
                    categories = viewAction.childCategories.orEmpty(),
                    isRoot = false,
                    backCategoryName = viewAction.backCategoryName
                )
            is MainFragmentViewAction.RenderAd ->
                displayAdEx(
                    type = viewAction.type,
                    adUnit = viewAction.adUnit,
                    adParams = viewAction.adParams
                )
            is MainFragmentViewAction.GoToTab ->
                goToTab(viewAction.tabsModel, viewAction.ordinal)
            // Reset leaves this screen through the outer NavController and returns to the splash
            // destination.
            MainFragmentViewAction.Reset -> restartFromSplash()
            MainFragmentViewAction.DismissAllOverlays -> childFragmentManager.popAll()
            // The category overlay opens at the root with the full categories model from the app
            // config. NavigateToInnerCategory opens child categories instead, with isRoot false.
            MainFragmentViewAction.OpenCategoryOverlay ->
                openInnerCategory(
                    args.appConfig.categoriesModel,
                    isRoot = true,
                    backCategoryName = "Category"
                )
            else -> {}
        }
    }

    /**
     * Takes the current tab from the inner back stack rather than from the state: it is the tab
     * whose targetNavModel equals the nav args of the top entry. Example: if the top entry was
     * opened with the second tab's model, currentTabModel becomes that tab and selectedTabIndex
     * becomes 1. If no tab matches, currentTabModel becomes null, indexOf returns -1, the old
     * index is kept and the bottom-bar tint is left unchanged.
     */
    internal suspend fun renderState(viewState: MainFragmentViewState) {
        fun getCurrentTabModel(): TabsModel? {
            val currentNavArgs: ScreenNavModel? = innerNavController.currentBackStackEntry
                ?.arguments?.getParcelable(NAV_ARGS_KEY)
            val currentTabModel = viewState.tabsModel.find {
                it.targetNavModel == currentNavArgs
            }
            return currentTabModel
        }

        setCurrentTabModel(getCurrentTabModel())
        val idx = viewState.tabsModel.indexOf(currentTabModel)
        if (idx >= 0) selectedTabIndex = idx
        // The menu is built only while it is empty, so the graph and listeners are set once per
        // view. Later states only refresh the checked item and the icons.
        val shouldSetListener = populateTabNavigation(viewState.tabsModel, selectedTabIndex)
        if (shouldSetListener) setupTabNavigation(viewState.tabsModel)
        // Toolbar visibility and header colors follow the state's current toolbar model, while the
        // bottom-bar tint follows the current tab.
        val toolbarModel = viewState.currentToolbarModel()
        handleToolbar(toolbarModel)
        currentTabModel?.let { setBottomTabColorByTab(it) }
        setHeadersColors(toolbarModel.toolBarColor, toolbarModel.statusBarColor)
        Timber.v("debugNickname = ${toolbarModel.debugNickname}, headerType = ${toolbarModel.headerType}")
    }

    //endregion renders

    //region tabs navigation

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(START_INDEX_ID, selectedTabIndex)
        outState.putParcelable(CURRENT_TAB_MODEL, currentTabModel)
    }

    /**
     * Loads all tab icons concurrently and waits for every one before touching the menu. On the
     * first call the menu is empty, so tab i is added with the id at position i of
     * R.array.tabs_ids, falling back to 0, and with order i. Later calls reuse the items by index.
     * The item whose order equals tabIndex is checked. Returns true only when items were just
     * added.
     */
    private suspend fun populateTabNavigation(
        tabs: List<TabsModel>,
        tabIndex: Int
    ): Boolean {
        val shouldSetListener = binding.bottomBar.menu.size() == 0
        val tabIdsRes = resources.obtainTypedArray(R.array.tabs_ids)
        val drawables: List<Drawable?> = tabs.map { tabModel ->
            lifecycleScope.async {
                ImageHelpers.tryLoadTabDrawable(tabModel, requireContext())
            }
        }.awaitAll()

        tabs.forEachIndexed { index, tab ->
            val item: MenuItem = if (shouldSetListener) {
                binding.bottomBar.menu.add(0, tabIdsRes.getResourceId(index, 0), index, tab.tabText.toString())
            } else binding.bottomBar.menu.getItem(index)
            tabsIndexToIdMap[index] = item.itemId
            if (tabIndex == item.order) item.isChecked = true
            item.icon = drawables[index]
        }
        // The typed array is recycled only after every id has been read in the loop above.
        tabIdsRes.recycle()
        return shouldSetListener
    }

    /**
     * Sets the inner graph with the first tab's nav model as the start arguments. It then applies
     * the tint and selection of the restored tab, or of the first tab if none was restored, and
     * installs the item listener. With an empty list none of this happens, but the back callback
     * is still added.
     */
    private fun setupTabNavigation(tabs: List<TabsModel>) {
        val navController = innerNavController
        with(navController) {
            if (tabs.isNotEmpty()) {
                val firstTab = tabs[0]
                setGraph(
                    R.navigation.main_graph,
                    bundleOf(NAV_ARGS_KEY to firstTab.targetNavModel)
                )

                val tabModel = currentTabModel ?: firstTab

                setBottomTabColorByTab(tabModel)
                setCurrentTabModel(tabModel)

                binding.bottomBar.setOnItemSelectedListener { tabItem ->
                    onTabClicked(tabs[tabItem.order], tabItem, singleTop = false)
                    true
                }
            }
        }

        // Back pops the top overlay first. Only when there is none does it pop the inner graph,
        // and when that is empty too the activity finishes. The view model is then told whether
        // overlays remain. Example: with one category overlay open, back removes it and reports
        // false.
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val popped = childFragmentManager.popBackStackImmediate()
                if (!popped && !navController.popBackStack()) {
                    Timber.d("No backstack will finish")
                    requireActivity().finish()
                }
                viewModel.handleEvents(
                    MainFragmentEvent.OverlayBackstack(
                        childFragmentManager.backStackEntryCount > 0
                    )
                )
            }
        }
        // Tied to the view lifecycle, so the callback lives as long as the view that
        // setupTabNavigation ran for.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            onBackPressedCallback
        )
    }

    /**
     * Switches tabs from code. ordinal must be a valid menu index. singleTop avoids pushing a
     * second copy of a destination that is already on top.
     */
    private fun goToTab(tabsModel: TabsModel, ordinal: Int) {
        val item = binding.bottomBar.menu.getItem(ordinal)
        onTabClicked(tabsModel, item, singleTop = true)
    }

    /**
     * Updates the selection and analytics, sends CloseButtonPressed, then navigates in the inner
     * graph. popUpTo nav_graph, not inclusive, pops back to that destination before the new one is
     * pushed, so tab switches do not pile up. Categories and other target kinds navigate nowhere
     * here.
     */
    private fun onTabClicked(tabsModel: TabsModel, tabItem: MenuItem, singleTop: Boolean) {
        setCurrentTabModel(tabsModel)
        Analytics.tabObjectName(tabItem.order)?.also { objectName -> viewModel.reportAnalytics(objectName) }
        val navOptions = NavOptions.Builder()
            .setLaunchSingleTop(singleTop)
            .setPopUpTo(
                R.id.nav_graph,
                false
            )
            .build()
        viewModel.handleEvents(MainFragmentEvent.CloseButtonPressed)

        selectedTabIndex = tabItem.order
        // Settings open settings_tab and WebPage opens home_screen. Both receive the tab's model
        // under NAV_ARGS_KEY, the same key renderState reads back to find the current tab.
        when (tabsModel.targetNavModel) {
            is ScreenNavModel.Categories -> {}
            is ScreenNavModel.Settings -> {
                innerNavController.navigate(
                    R.id.settings_tab,
                    bundleOf(NAV_ARGS_KEY to tabsModel.targetNavModel),
                    navOptions
                )
            }
            is ScreenNavModel.WebPage -> {
                innerNavController.navigate(
                    R.id.home_screen,
                    bundleOf(NAV_ARGS_KEY to tabsModel.targetNavModel),
                    navOptions
                )
            }
            else -> {}
        }
    }

    //endregion tabs navigation

    //region UI gadgets

    private fun setHeadersColors(@ColorRes toolbarColor: Int, @ColorRes statusBarColor: Int) {
        // Both arguments are color resource ids. The status bar needs the resolved color value, so
        // that one is looked up through the context first.
        binding.toolbar.setBackgroundResource(toolbarColor)
        requireActivity().changeStatusBarColor(ContextCompat.getColor(requireContext(), statusBarColor))
    }

    private fun setBottomTabColorByTab(tabsModel: TabsModel) {
        // A single checked-state list, built from the tab's selected and standard colors, tints
        // both the icons and the text.
        val colorStateList = generateCheckedColorStateList(
            tabsModel.colorSelected,
            tabsModel.colorStandard
        )
        with(binding.bottomBar) {
            itemIconTintList = colorStateList
            itemTextColor = colorStateList
        }
    }

    /**
     * Looked up on every access from the child fragment in main_host_fragment. The non-null cast
     * throws if that container holds no NavHostFragment, so use this only while the view exists.
     */
    private val innerNavController: NavController get() {
        val navHostFragment =
            childFragmentManager.findFragmentById(R.id.main_host_fragment) as NavHostFragment
        return navHostFragment.navController
    }

    private fun handleToolbar(toolbarModel: ToolbarModel) {
        Timber.v("Set header: $toolbarModel")
        if (toolbarModel.backButtonVisible) binding.backArrow.show() else binding.backArrow.hide()
        if (toolbarModel.logoVisible) binding.logo.show() else binding.logo.hide()
        if (toolbarModel.liveVisible) binding.live.show() else binding.live.hide()
        if (toolbarModel.categoriesVisible) binding.drawer.show() else binding.drawer.hide()
        if (toolbarModel.shareVisible) binding.share.show() else binding.share.hide()
        if (toolbarModel.closeVisible) binding.close.show() else binding.close.hide()
    }

    /**
     * Removes any banner and hides its container before the ad manager is called. Full-screen
     * types are shown on the host activity.
     */
    private fun displayAd(
        type: AdType,
        adUnit: String,
        adParams: AdParams
    ) {
        lifecycleScope.launchWhenResumed {
            val activity = requireActivity()
            runCatching { adView?.destroy() }
            binding.adViewContainer.removeView(adView)
            binding.adViewContainer.hide()
            adView = null
            val adManager: AdManager = viewModel.adManager
            val customParams = adParams.customParams ?: CustomParams.empty
            Timber.v("Cust params for $type: ${customParams.prettyPrint()}")
            if (type.isBanner) {
                adView?.apply {
                    adManager.displayBannerAd(this, customParams)
                }
            } else if (type.isFull) {
                adManager.displayFullScreenAd(activity, type, customParams)
            }
        }
    }

    /**
     * Waits until the fragment is resumed, then swaps the ad slot. For a banner type, a fresh view
     * for adUnit is added to the container and shown. Otherwise the container is hidden and the
     * field is cleared. The ad manager then loads into the new banner or shows a full-screen ad,
     * with custom params defaulting to CustomParams.empty.
     */
    private fun displayAdEx(
        type: AdType,
        adUnit: String,
        adParams: AdParams
    ) {
        lifecycleScope.launchWhenResumed {
            val activity = requireActivity()
            // runCatching keeps a failing destroy of the old banner from stopping the swap.
            runCatching { adView?.destroy() }
            binding.adViewContainer.removeView(adView)
            adView = if (type.isBanner) {
                adWith(adUnit).apply {
                    binding.adViewContainer.addView(this)
                    binding.adViewContainer.show()
                }
            } else {
                binding.adViewContainer.hide()
                adView?.let {
                    binding.adViewContainer.removeView(it)
                    it.destroy()
                }
                null
            }
            val adManager: AdManager = viewModel.adManager
            val customParams = adParams.customParams ?: CustomParams.empty
            Timber.v("Cust params for $type: ${customParams.prettyPrint()}")
            if (type.isBanner) {
                adView?.apply {
                    adManager.displayBannerAd(this, customParams)
                }
            } else if (type.isFull) {
                adManager.displayFullScreenAd(activity, type, customParams)
            }
        }
    }

    /**
     * Opens the page in the inner graph's deep_webview destination once the fragment is resumed.
     * singleTop keeps a repeated request from stacking the same destination.
     */
    private fun navToBrowserWithUrl(navModel: ScreenNavModel.WebPage) {
        lifecycleScope.launchWhenResumed {
            val navOptions = NavOptions.Builder()
                .setLaunchSingleTop(true)
                .build()
            innerNavController.navigate(
                R.id.deep_webview,
                bundleOf(NAV_ARGS_KEY to navModel),
                navOptions
            )
        }
    }

    /**
     * Overlays are added, not replaced, in overlay_container and pushed onto the child back stack,
     * so the back callback pops them before the inner graph.
     */
    private fun openOverlayWebView(navModel: ScreenNavModel.WebPage) {
        val fragment = WebViewFragment().apply {
            arguments = bundleOf(NAV_ARGS_KEY to navModel)
        }
        childFragmentManager.beginTransaction()
            .add(R.id.overlay_container, fragment, "WebView")
            .addToBackStack("WebView")
            .commit()
    }

    /**
     * Each call stacks a new CategoryFragment overlay. Its header color is the main toolbar color
     * of the latest state, or shocking_debug_red if no state has arrived yet.
     */
    private fun openInnerCategory(
        categories: List<CategoryItemResponse>,
        isRoot: Boolean,
        backCategoryName: String = ""
    ) {
        val categoryFragment = CategoryFragment()
        val args = CategoryFragment.CategoryFragmentArgs(
                CategoryModel(
                    categories,
                    isRoot,
                    backCategoryName
                ),
                ScreenNavModel.Categories(
                    HeaderType.PORTAL_CATEGORY
                ),
                viewModel.viewStates().value?.mainToolbarModel?.toolBarColor
                    ?: R.color.shocking_debug_red
        )
        categoryFragment.arguments = bundleOf(
            "args" to args
        )
        childFragmentManager.beginTransaction()
            .add(R.id.overlay_container, categoryFragment, "Category")
            .addToBackStack("Category")
            .commit()
    }

    /**
     * Null until the view model has emitted a state.
     */
    private fun getCurrentToolbarModel(): ToolbarModel? = viewModel.viewStates().value
        ?.currentToolbarModel()

    /**
     * Returns null when the top entry has no arguments or its NAV_ARGS_KEY value is not a
     * ScreenNavModel.
     */
    private fun getCurrentScreenKindModel(controller: NavController) =
        controller.currentBackStackEntry
            ?.arguments?.get(NAV_ARGS_KEY) as? ScreenNavModel

    /**
     * Creates a standard banner-size view for the given ad unit. The caller attaches it to the
     * container and is responsible for destroying it.
     */
    private fun adWith(adUnit: String) = AdManagerAdView(requireContext()).apply {
        adUnitId = adUnit
        setAdSize(AdSize.BANNER)
    }

    /**
     * Uses the outer NavController that holds this fragment, not innerNavController.
     */
    private fun restartFromSplash() {
        findNavController().navigate(
            MainFragmentDirections.actionMainFragmentResetToSplashFragment()
        )
    }

    //endregion UI gadgets

    companion object {
        /**
         * The first two keys are used for the saved instance state. NAV_ARGS_KEY carries the
         * ScreenNavModel passed to inner destinations and to the web view overlay.
         */
        private const val START_INDEX_ID = "start_index_id"
        private const val CURRENT_TAB_MODEL = "current_tab_model"
        private const val NAV_ARGS_KEY = "nav_args"
    }
}
