/*
 * Plain JVM tests of pure helpers, with no Robolectric runner. They cover tab ids mapped to
 * semantics and navigation models, turning paths into URLs, the minimum-version comparison, and
 * the splash's retry countdown, each called with literal input and compared directly.
 */
package com.dalbenix

import com.dalbenix.model.AdParams
import com.dalbenix.model.HeaderType
import com.dalbenix.model.ScreenKind
import com.dalbenix.model.ScreenNavModel
import com.dalbenix.model.TabSemantics
import com.dalbenix.repo.ConfigRepository
import com.dalbenix.repo.TabSemanticsResolver
import com.dalbenix.ui.splash.SplashViewModel
import com.dalbenix.ui.splash.SplashViewModel.RecoveryState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules under J-A-4 and J-A-15: tab semantics, URL building, the version gate and the load retries. */
class ConfigRulesTest {
    @Test
    fun `tab ids resolve to semantics and navigation models`() {
        // Matching ignores case, so LIVE and home both resolve, and an unknown id falls to Other.
        assertEquals(TabSemantics.Live, TabSemanticsResolver.resolveTabSemantics("LIVE"))
        assertEquals(TabSemantics.Home, TabSemanticsResolver.resolveTabSemantics("home"))
        assertEquals(TabSemantics.Other, TabSemanticsResolver.resolveTabSemantics("weather"))
        val ads = AdParams(true, null)
        // Settings is built from the header type alone, even with an empty URL.
        assertEquals(ScreenNavModel.Settings(HeaderType.PORTAL_HP),
            TabSemanticsResolver.resolveScreenNavModel("settings", HeaderType.PORTAL_HP, ads, ""))
        val live = TabSemanticsResolver.resolveScreenNavModel("live", HeaderType.VOD_TAB, ads, "https://a.example/live") as ScreenNavModel.WebPage
        assertEquals(ScreenKind.Live, live.kind)
        assertEquals("https://a.example/live", live.url)
        // vod becomes the plain web page kind, while live gets its own kind.
        assertEquals(ScreenKind.WebPage, TabSemanticsResolver.resolveScreenNavModel("vod", HeaderType.VOD_TAB, ads, "u").kind)
    }

    @Test
    fun `relative paths get the site prefix, absolute URLs stay`() {
        // Slashes at both ends are trimmed before joining, so /news/ ends up as /news after the
        // prefix, and a bare a/b gains one slash. A full http URL is kept with its trailing slash,
        // and an empty path gives null.
        assertEquals("https://p.example/news", ConfigRepository.buildUrl("/news/", "https://p.example"))
        assertEquals("https://p.example/a/b", ConfigRepository.buildUrl("a/b", "https://p.example"))
        assertEquals("http://x.example/y/", ConfigRepository.buildUrl("http://x.example/y/", "https://p.example"))
        assertNull(ConfigRepository.buildUrl("", "https://p.example"))
    }

    @Test
    fun `the version gate compares part by part and failures retry twice before giving up`() {
        // The first argument is the minimum and the second the current version. Parts compare as
        // numbers, so 40.1.4 is below 40.1.37 because 4 is less than 37, while 40.2 beats 40.1.37
        // at the second part. An empty minimum passes.
        assertTrue(SplashViewModel.checkMinVersion("40.1.37", "40.1.37"))
        assertTrue(SplashViewModel.checkMinVersion("40.1.4", "40.1.37"))
        assertTrue(SplashViewModel.checkMinVersion("", "40.1.37"))
        assertFalse(SplashViewModel.checkMinVersion("40.2", "40.1.37"))
        assertFalse(SplashViewModel.checkMinVersion("41.0.0", "40.1.37"))
        // A failure from NoError leaves two retries, each further failure removes one, and a
        // failure with one left is terminal, so loading is tried three times in all.
        val first = SplashViewModel.processRecoveryState(RecoveryState.NoError)
        assertEquals(RecoveryState.FailedLoading(2), first)
        val second = SplashViewModel.processRecoveryState(first)
        assertEquals(RecoveryState.FailedLoading(1), second)
        assertTrue(SplashViewModel.processRecoveryState(second) is RecoveryState.TerminalFailure)
    }
}
