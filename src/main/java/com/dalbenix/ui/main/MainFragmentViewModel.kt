/*
 * Drives the main screen: it turns incoming events into a view state and into one-shot view
 * actions. The view state holds the tab list, a main toolbar and an optional overlay toolbar, and
 * the actions cover browser and overlay navigation, tab switches, resets and ad rendering. Ad and
 * header decisions go through AdLogic and AdAndHeaderStateManager. Three collectors started in
 * init react to full-screen ad status, requested ad types and post-resume instructions. Toolbar
 * and session work for a pending navigation suspends until MainFragmentStarted completes the
 * configuration deferred.
 */
package com.dalbenix.ui.main

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.dalbenix.ads.AdLogic
import com.dalbenix.ads.AdManager
import com.dalbenix.ads.AdManager.AdStatus
import com.dalbenix.ads.AdType
import com.dalbenix.analytics.Analytics
import com.dalbenix.analytics.AnalyticsField
import com.dalbenix.api.responses.CategoryItemResponse
import com.dalbenix.lifecycle.BackgroundBehaviourManager
import com.dalbenix.model.AdParams
import com.dalbenix.model.AppConfig
import com.dalbenix.model.HeaderType
import com.dalbenix.model.ScreenKind
import com.dalbenix.model.ScreenNavModel
import com.dalbenix.model.TabSemantics
import com.dalbenix.model.TabsModel
import com.dalbenix.model.ToolbarModel
import com.dalbenix.repo.ConfigRepository
import com.dalbenix.utils.BaseFlowViewModel
import com.dalbenix.utils.Chronometer
import com.dalbenix.utils.UriUtils
import com.dalbenix.utils.isLegal
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import timber.log.Timber
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
internal class MainFragmentViewModel @Inject constructor(
   private val configRepository: ConfigRepository,
   val adManager: AdManager,
   internal val adLogic: AdLogic,
   private val analytics: Analytics,
   private val backgroundManager: BackgroundBehaviourManager,
   private val adAndHeaderStateManager: AdAndHeaderStateManager
) :
   BaseFlowViewModel<MainFragmentViewState, MainFragmentEvent, MainFragmentViewAction>() {

   /**
    * Set only by SetSelectedTabId; while it is Home, banner and full-screen requests use the main
    * ad units, and any other value, including null, uses the unit of the requested type.
    */
   private var currentTabSemantics: TabSemantics? = null

   // Completed once the main fragment has started
   private val configurationLoadedPromise = CompletableDeferred<Boolean>()

   /**
    * Starts false and changes only when OverlayBackstack actually adds or removes the overlay, so
    * it follows whether overlayToolbarModel is non-null.
    */
   private val _overlayChange = MutableStateFlow<Boolean>(false)
   val overlayChangeFlow: StateFlow<Boolean> = _overlayChange

   /**
    * The initial state has no tabs, a portal home toolbar without a share URL, and no overlay; the
    * collectors launched below run in viewModelScope for the ViewModel's lifetime.
    */
   init {
      viewState = MainFragmentViewState(
         emptyList(),
         ToolbarModel.createModelByHeaderType(
            headerType = HeaderType.PORTAL_HP,
            shareUrl = null
         ),
         null
      )
      listenToAdProgress()
      initAdLogic()
      initBackgroundManager()
   }

   override fun handleEvents(event: MainFragmentEvent) {
      Timber.v("Handling event $event")
      when (event) {
         is MainFragmentEvent.OnLifecycle -> backgroundManager.report(event.event)

         is MainFragmentEvent.PopulateTabs -> handleTabs(event.tabs)
         is MainFragmentEvent.MainFragmentStarted -> onMainFragmentStarted(event.fromDeepLinkUri.isLegal())
         is MainFragmentEvent.NavigateToInnerCategory -> navigateToInnerCategory(
            event.childCategories.orEmpty(),
            event.backCategoryName
         )

         is MainFragmentEvent.OpenBrowser -> {
            // OpenBrowser and OpenCategoryItem build the same page with empty ad params and differ
            // only in the action emitted; the toolbar follows later from willNavigateToScreen.
            val page =
               ScreenNavModel.WebPage(event.headerType, AdParams.empty, event.url, ScreenKind.WebPage)
            emitAction(MainFragmentViewAction.OpenBrowserWithUrl(page))
            willNavigateToScreen(page)
         }

         is MainFragmentEvent.OpenCategoryItem -> {
            val page =
               ScreenNavModel.WebPage(event.headerType, AdParams.empty, event.url, ScreenKind.WebPage)
            emitAction(MainFragmentViewAction.OpenOverlayWithUrl(page))
            willNavigateToScreen(page)
         }

         is MainFragmentEvent.OverlayBackstack -> {
            // Each branch acts only on a change of overlay presence, so a repeated report neither
            // re-emits the flow nor resets the overlay toolbar; a null overlayExists matches
            // neither branch.
            if (event.overlayExists == false && viewState.hasOverlay()) {
               _overlayChange.value = false
               viewState = viewState.withoutOverlay()
            }
            if (event.overlayExists == true && viewState.hasOverlay().not()) {
               _overlayChange.value = true
               // The overlay toolbar starts as a copy of the main one with the drawer hidden and
               // close shown; the main toolbar stays untouched, so removing the overlay brings it
               // back.
               viewState = viewState.withOverlay(viewState.mainToolbarModel.modifiedForOverlay())
            }
         }

         is MainFragmentEvent.OnNavigationCallback -> willNavigateToScreen(event.screenNavModel)

         is MainFragmentEvent.DidNavigateToUrl -> didNavigateToUrl(event.screenNavModel)
         is MainFragmentEvent.RequestNavigatingToTab -> {
            // The first tab with matching semantics wins; for tabs [Home, Live] and tabKind Live
            // this emits GoToTab(tabs[1], 1), and when no tab matches (-1) nothing is emitted.
            val idx = viewState.tabsModel.indexOfFirst { it.tabSemantics == event.tabKind }
            if (idx >= 0) {
               emitAction(MainFragmentViewAction.GoToTab(viewState.tabsModel[idx], idx))
            }
         }

         is MainFragmentEvent.NavigateToDeepLinkUri -> onOpenBrowserFromDeeplink(event.uri)
         is MainFragmentEvent.NavigationDestinationChanged -> emitAction(MainFragmentViewAction.DismissAllOverlays)
         is MainFragmentEvent.CloseButtonPressed -> {
            emitAction(MainFragmentViewAction.DismissAllOverlays)
            // Clears the overlay state at once instead of waiting for the fragment to report the
            // backstack change.
            handleEvents(MainFragmentEvent.OverlayBackstack(false))
         }

         is MainFragmentEvent.OpenDrawerButtonPressed -> {
            emitAction(MainFragmentViewAction.OpenCategoryOverlay)
            // Marks the overlay as present straight away, so toolbar updates from here on go to
            // the overlay model.
            handleEvents(MainFragmentEvent.OverlayBackstack(true))
         }

         is MainFragmentEvent.WebViewNavigated -> {
            adLogic.event(AdLogic.Event.WebPageOpenedPageWillLoad)
         }

         is MainFragmentEvent.SetSelectedTabId -> currentTabSemantics = event.semantics
         is MainFragmentEvent.RestoreState -> restoreState(event.appConfig)
         else -> Unit
      }
   }

   fun reportAnalytics(trigger: AnalyticsField.ObjectNameType) {
      analytics.reportEvent(trigger)
   }

   private fun navigateToInnerCategory(
      childCategories: List<CategoryItemResponse>,
      backCategoryName: String
   ) {
      // With no overlay open this writes the close-shown variant into the main toolbar itself;
      // with an overlay open setToolbarModel applies the same change again, which leaves it
      // unchanged.
      setToolbarModel(
         viewState.currentToolbarModel().modifiedForOverlay()
      )

      emitAction(
         MainFragmentViewAction.NavigateToInnerCategory(
            childCategories,
            backCategoryName
         )
      )
   }

   private fun handleTabs(tabs: List<TabsModel>) {
      // Replaces the whole list; the indexes sent by RequestNavigatingToTab refer to this list.
      viewState = viewState.copy(tabsModel = tabs)
   }

   private fun willNavigateToScreen(navModel: ScreenNavModel) {
      // Suspends until MainFragmentStarted completes the deferred, so navigations reported earlier
      // are applied in launch order once the fragment has started.
      viewModelScope.launch {
         if (configurationLoadedPromise.await() == false) {
            return@launch
         }

         val webPage = navModel as? ScreenNavModel.WebPage
         // Null for every screen other than a web page and passed to the session as is.
         val adParams = webPage?.adParams
         val headerType = navModel.resolveHeaderType()
         Timber.v("Header type = $headerType")
         adAndHeaderStateManager.startSessionByAppControl(adParams, headerType)

         // Settings keeps its own header type, while a web page takes the header the state manager
         // now reports; error() throws IllegalStateException for Categories, which ends this
         // coroutine.
         val toolbarModel = when (navModel) {
            is ScreenNavModel.Categories -> error("Don't handle categories from the ordinary mechanism")
            is ScreenNavModel.Settings -> ToolbarModel.createModelByHeaderType(
               headerType = navModel.headerType,
               shareUrl = null
            )
            is ScreenNavModel.WebPage -> resolveHeaderModel(
               adAndHeaderStateManager.getToolbarHeader(),
               navModel.url
            )
         }
         setToolbarModel(toolbarModel)

         (navModel as? ScreenNavModel.Settings ?: navModel as? ScreenNavModel.Categories)?.also {
            // Runs after the toolbar is set, telling AdLogic the screen carries no ads.
            adLogic.event(AdLogic.Event.NavigateToNoAdScreen)
         }
      }
   }

   /**
    * Unlike willNavigateToScreen this runs at once without waiting for startup; onRouterEvent runs
    * first, so getToolbarHeader below already reflects this page.
    */
   private fun didNavigateToUrl(screenNavModel: ScreenNavModel.WebPage) {
      Timber.v("Header type = ${screenNavModel.headerType}")
      adAndHeaderStateManager.onRouterEvent(screenNavModel.adParams, screenNavModel.headerType)
      // Settings and Categories both map to NavigateToNoAdScreen, Live to NavigateToLive, and a
      // plain web page to PageDidLoad.
      val adEvent = when (screenNavModel.kind) {
         ScreenKind.Live -> AdLogic.Event.NavigateToLive
         ScreenKind.Settings -> AdLogic.Event.NavigateToNoAdScreen
         ScreenKind.WebPage -> AdLogic.Event.PageDidLoad
         ScreenKind.Categories -> AdLogic.Event.NavigateToNoAdScreen
      }
      adLogic.event(adEvent)
      setToolbarModel(
         resolveHeaderModel(
            adAndHeaderStateManager.getToolbarHeader(),
            screenNavModel.url
         )
      )
   }

   private fun onOpenBrowserFromDeeplink(uri: Uri) {
      try {
         // Any exception from normalisation is only logged, and in that case neither the page nor
         // the deep-link ad event is sent.
         val url = UriUtils.normaliseUri(uri)
         handleEvents(MainFragmentEvent.OpenBrowser(url, HeaderType.PORTAL_ITEM))
         adLogic.event(AdLogic.Event.OpeningDeepLinkPage)
      } catch (e: Exception) {
         Timber.w("Failed to open $uri")
      }
   }

   /**
    * Called from the adTypeFlow collector; a None type skips the wait and uses empty params.
    */
   internal suspend fun onAdRequested(type: AdType) {
      val adParams = if (type == AdType.None) {
         AdParams.empty
      } else {
         // Wait up to 5 seconds for the ad parameters of the current page
         val chronometer = Chronometer("")
         // May yield null, which the checks below handle.
         adAndHeaderStateManager.getAdParams(5.seconds).also {
            Timber.v("Waited for AdParams ${chronometer.peek().inWholeSeconds}sec")
         }
      }
      Timber.v("Requesting ad of type $type, with $adParams")

      // Full-screen types need interstitialEnabled to be true: a full type with null params
      // reports CanNotDisplayFullScreenAd, while a banner with null params still renders, with
      // AdParams.empty.
      if (adParams?.interstitialEnabled != true && type.isFull) {
         adLogic.event(AdLogic.Event.CanNotDisplayFullScreenAd)
      } else {
         emitAction(MainFragmentViewAction.RenderAd(type, getAdUnit(type), adParams ?: AdParams.empty))
      }
   }

   private fun getAdUnit(type: AdType): String {
      return when {
         // For example, a banner request on the Home tab uses the BannerMain unit whatever banner
         // type was asked for.
         type.isBanner && currentTabSemantics == TabSemantics.Home -> adManager.getAdUnit(AdType.BannerMain)
         type.isFull && currentTabSemantics == TabSemantics.Home -> adManager.getAdUnit(AdType.FullMain)
         else -> adManager.getAdUnit(type)
      }
   }

   private fun ScreenNavModel.resolveHeaderType(): HeaderType {
      return when (this) {
         is ScreenNavModel.Categories -> this.headerType
         is ScreenNavModel.Settings -> this.headerType
         is ScreenNavModel.WebPage -> this.headerType
      }
   }

   /**
    * Only the first call completes the deferred; later calls still send their ad event.
    */
   private fun onMainFragmentStarted(fromDeepLink: Boolean) {
      if (fromDeepLink) {
         adLogic.event(AdLogic.Event.StartedByDeepLink)
      } else {
         adLogic.event(AdLogic.Event.ConfigurationDownloaded)
      }
      configurationLoadedPromise.complete(true)
   }

   private fun listenToAdProgress() {
      viewModelScope.launch {
         // Both failure kinds go to the same handler; a Loaded ad is marked consumed by the
         // full-screen policy, and other states are ignored.
         adManager.fullAdStateFlow.collect { adStats ->
            when (adStats) {
               AdStatus.Dismissed -> onFullScreenAdDismissed()
               is AdStatus.FailedToLoad -> onFullScreenAdFailed()
               is AdStatus.FailedToShowContent -> onFullScreenAdFailed()
               AdStatus.Loaded -> adLogic.fullScreenPolicy.markAdConsumed()
               else -> {
               }
            }
         }
      }
   }

   internal fun onFullScreenAdFailed() {
      adLogic.event(AdLogic.Event.CanNotDisplayFullScreenAd)
   }

   internal fun onFullScreenAdDismissed() {
      adLogic.event(AdLogic.Event.FullAdDismissed)
   }

   private fun setToolbarModel(toolbarModel: ToolbarModel) {
      // While an overlay is open, toolbar updates replace only the overlay model, always with
      // the drawer hidden and close shown; the main toolbar waits until the overlay is gone.
      viewState = if (viewState.hasOverlay()) {
         viewState.copy(overlayToolbarModel = toolbarModel.modifiedForOverlay())
      } else {
         viewState.copy(mainToolbarModel = toolbarModel)
      }
   }

   private fun initAdLogic() {
      viewModelScope.launch {
         // collect handles one type at a time, so a request still waiting up to 5 seconds for
         // params delays the next one.
         adLogic.adTypeFlow.collect { type ->
            onAdRequested(type)
         }
      }
   }

   private fun initBackgroundManager() {
      viewModelScope.launch {
         backgroundManager.afterResume.collect { what ->
            Timber.v("Background Manager: $what")
            when (what) {
               // Overlays are dismissed before AdLogic gets PageDidLoad.
               BackgroundBehaviourManager.DoWhat.ShowInterstitial -> {
                  emitAction(MainFragmentViewAction.DismissAllOverlays)
                  adLogic.event(AdLogic.Event.PageDidLoad)
               }
               BackgroundBehaviourManager.DoWhat.CanReset -> {
                  // Other instructions from the manager are ignored.
                  emitAction(MainFragmentViewAction.Reset)
               }
               else -> Unit
            }
         }
      }
   }

   private fun resolveHeaderModel(baseType: HeaderType, url: String?): ToolbarModel {
      return ToolbarModel.createModelByHeaderType(
         headerType = baseType,
         shareUrl = ConfigRepository.buildUrl(url)
      )
   }

   private fun restoreState(appConfig: AppConfig?) {
      configRepository.restore(appConfig)
   }

   /**
    * Applying it twice gives the same result as applying it once.
    */
   private fun ToolbarModel.modifiedForOverlay(): ToolbarModel {
      return copy(
         categoriesVisible = false,
         closeVisible = true
      )
   }

   /**
    * Overlay presence is defined only by a non-null overlay toolbar model; withOverlay and
    * withoutOverlay below set and clear it.
    */
   private fun MainFragmentViewState.hasOverlay(): Boolean {
      return overlayToolbarModel != null
   }

   private fun MainFragmentViewState.withoutOverlay(): MainFragmentViewState {
      return copy(overlayToolbarModel = null)
   }

   private fun MainFragmentViewState.withOverlay(toolbarModel: ToolbarModel): MainFragmentViewState {
      return copy(overlayToolbarModel = toolbarModel)
   }
}
