/*
 * Tests the news app's main shell against NewsTest's config server: the home tab's web page and
 * its JavaScript bridge, the banners that replace failed interstitials, tab switching, the
 * category drawer, deep links and analytics. Every expected URL is built from the server's base,
 * and each test starts from launchMain and polls with until. The page's route messages are fed
 * through the fragment's bridge by hand, as the page would send them. The section given in
 * custParams then shows up as the banner's targeting.
 */
package com.dalbenix

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.cooladata.android.CoolaDataTracker
import com.dalbenix.NewsTest.click
import com.dalbenix.NewsTest.innerNav
import com.dalbenix.NewsTest.mainFragment
import com.dalbenix.NewsTest.texts
import com.dalbenix.NewsTest.until
import com.dalbenix.dalbenix.R
import com.dalbenix.model.ScreenNavModel
import com.dalbenix.ui.categories.CategoryFragment
import com.dalbenix.ui.webView.WebViewFragment
import com.google.android.gms.ads.admanager.AdManagerAdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** J-A-6..10, J-A-16: the main shell with its tabs, drawer, pages, ads, deep links and analytics. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainShellTest {
    /**
     * A getter, so each read goes through NewsTest.server, which also points the app's URL
     * properties at this sandbox's server.
     */
    private val base get() = NewsTest.server.url()

    /**
     * Robolectric's WebView renders nothing; its shadow records the last URL passed to it, and
     * that is the page the shell chose.
     */
    private fun pageUrl(fragment: WebViewFragment) = shadowOf(fragment.requireView().findViewById<WebView>(R.id.webView)!!).lastLoadedUrl

    @Test
    fun `tabs switch the inner screen, pages load with the bridge and a banner follows each failed interstitial`() {
        val activity = NewsTest.launchMain().get()
        // There are two levels of navigation: the outer host holds MainFragment, whose inner host
        // holds the current tab. The cast holds only while the home tab is showing.
        val home = mainFragment(activity)!!.childFragmentManager.findFragmentById(R.id.main_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment as WebViewFragment
        assertTrue(until { pageUrl(home) == base + "pages/home.html" })
        val webView = home.requireView().findViewById<WebView>(R.id.webView)!!
        assertTrue(webView.settings.userAgentString.endsWith(" channel_android"))
        assertTrue(webView.settings.javaScriptEnabled)
        // The page reports its route; the shell takes its header and share URL.
        home.webViewModel.bridge.postMessage("""{"action":"routeChangeComplete","args":{"url":"${base}pages/home.html","applicationPageType":"portalItem","shouldShowMaavaron":true,"custParams":{"section":"home"}}}""")
        assertTrue(until { mainFragment(activity)!!.viewModel.viewStates().value?.mainToolbarModel?.shareUrl == base + "pages/home.html" })
        // Offline the interstitial fails; the main banner is requested in its place.
        assertTrue(until { (activity.findViewById<ViewGroup>(R.id.ad_view_container)?.getChildAt(0)) is AdManagerAdView })
        val banner = activity.findViewById<ViewGroup>(R.id.ad_view_container)!!.getChildAt(0) as AdManagerAdView
        assertEquals("/6499/example/banner", banner.adUnitId)
        // Custom targeting maps each key to a list of values, hence listOf.
        assertEquals(listOf("home"), banner.lastRequest.customTargeting["section"])
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ad_view_container)!!.visibility)
        // No ad comes after the start-up one: the loader lifts. An item's interstitial fails too: its content
        // shows, with its banner.
        val loader = home.requireView().findViewById<View>(R.id.loader_image)!!
        assertTrue(until { !loader.isShown })
        home.webViewModel.bridge.postMessage("""{"action":"routeChangeComplete","args":{"url":"${base}pages/culture.html","applicationPageType":"portalItem","shouldShowMaavaron":true,"custParams":{"section":"culture"}}}""")
        // Both parts must hold at once: the loader is gone and the banner now targets "culture".
        // This shows that a second failed interstitial also brought a fresh banner request.
        assertTrue(until { !loader.isShown && (activity.findViewById<ViewGroup>(R.id.ad_view_container)!!.getChildAt(0) as? AdManagerAdView)?.lastRequest?.customTargeting?.get("section") == listOf("culture") })
        // An organic click in the recommendation widget opens its URL in the same page.
        val widget = shadowOf(webView).getJavascriptInterface("tblNativeBridge")
        // The object registered under "tblNativeBridge" is called by reflection with a placement
        // name, an item id, the culture URL and true. The page must then load that URL in the same
        // fragment.
        widget.javaClass.getMethod("itemClick", String::class.java, String::class.java, String::class.java, Boolean::class.java)
            .apply { isAccessible = true }.invoke(widget, "below-article", "1", base + "pages/culture.html", true)
        assertTrue(until { pageUrl(home) == base + "pages/culture.html" })

        click(activity, "Settings")
        assertTrue(until { innerNav(activity).currentDestination?.id == R.id.settings_tab && "About" in texts(activity) })
        click(activity, "News")
        assertTrue(until { innerNav(activity).currentDestination?.id == R.id.home_screen })
        // The tab's WebPage arrives as a Parcelable under "nav_args"; for News it holds the news
        // page URL.
        val news = innerNav(activity).currentBackStackEntry!!.arguments!!.getParcelable<ScreenNavModel.WebPage>("nav_args")!!
        assertEquals(base + "pages/news.html", news.url)
    }

    @Test
    fun `the drawer opens nested categories and a child opens its page, close dismisses them`() {
        val activity = NewsTest.launchMain().get()
        val main = mainFragment(activity)!!
        activity.findViewById<View>(R.id.drawer)!!.performClick()
        assertTrue(until { "Culture" in texts(activity) })
        // click takes the first visible view with that exact text, searching depth first. The wait
        // for "Politics" shows that the drawer's category row was the one hit, not the tab.
        click(activity, "News")
        assertTrue(until { "Politics" in texts(activity) })
        // One CategoryFragment holds the top list and a second holds the children of News.
        assertEquals(2, main.childFragmentManager.fragments.count { it is CategoryFragment })
        click(activity, "Politics")
        assertTrue(until { main.childFragmentManager.fragments.lastOrNull() is WebViewFragment })
        val page = main.childFragmentManager.fragments.last() as WebViewFragment
        assertEquals(base + "pages/politics.html", page.args.navArgs.url)
        // Back pops only the page, so the children list shows again.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(until { main.childFragmentManager.fragments.lastOrNull() is CategoryFragment })
        activity.findViewById<View>(R.id.close)!!.performClick()
        // Close empties the whole child back stack, not just its top entry.
        assertTrue(until { main.childFragmentManager.backStackEntryCount == 0 })
    }

    @Test
    fun `a deep link opens its page inside and analytics report the start and the clicks`() {
        // The deep link uses a path on the server's base, and launchMain hands it to MainActivity
        // as its starting intent.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(base + "pages/sport/"))
        val activity = NewsTest.launchMain(link).get()
        assertTrue(until { innerNav(activity).currentDestination?.id == R.id.deep_webview })
        val page = innerNav(activity).currentBackStackEntry!!.arguments!!.getParcelable<ScreenNavModel.WebPage>("nav_args")!!
        assertEquals(base + "pages/sport/", page.url)

        click(activity, "News")
        until(2_000) { false }
        // Clearing what was collected before the flush means the assertions see only the batch
        // that the flush sends. The two seconds before it give the tab click time to be recorded.
        NewsTest.server.collected.clear()
        CoolaDataTracker.flush()
        assertTrue(until { NewsTest.server.collected.isNotEmpty() })
        val sent = NewsTest.server.collected.joinToString()
        assertTrue(sent, sent.contains("\"event_name\":\"app_opened\"") && sent.contains("\"app_version\":\"40.1.37\""))
        assertTrue(sent, sent.contains("\"event_name\":\"click_native\"") && sent.contains("\"object_name\":\"tab2\""))
        // 36 characters of hex digits and dashes is the length of a UUID string.
        assertTrue(sent, Regex("\"cd_dalbenix_id\":\"[0-9a-f-]{36}\"").containsMatchIn(sent))
    }
}
