/*
 * Points the config client at the stub config server and checks three of its services: the app
 * config read by the splash repository, a screen's widgets turned into rail categories, and the QR
 * code for logging in. The category and QR calls answer through callbacks. Each test stores the
 * answer in a local variable, has the failure callback store an empty value, and loops until that
 * variable is no longer null.
 */
package com.ralrirex

import org.robolectric.RuntimeEnvironment
import com.dalbenix.sott.SookaApplication
import com.dalbenix.sott.TvServers
import com.dalbenix.sott.ui.splash.SplashRepository
import com.ralrirex.AppConfig.model.QRConfigCallBack
import com.ralrirex.AppConfig.model.QRConfigResponse
import com.ralrirex.BaseClient.BaseClient
import com.ralrirex.BaseClient.BaseConfiguration
import com.ralrirex.BaseClient.BaseGateway
import com.ralrirex.BaseClient.BasePlatform
import com.ralrirex.BaseCollection.BaseCategoryModel.BaseCategory
import com.ralrirex.BaseCollection.BaseCategoryServices.BaseCategoryServices
import com.ralrirex.CallBacks.RalrirexCallBacks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J-C-1 (config part), J-D-33 and J-D-30: app config, a screen's widgets as rails, the login QR. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SookaApplication::class)
class ConfigServiceTest {

    @Before
    fun setUp() {
        // Every test reads through this shared configuration, so it is rebuilt before each one
        // with the stub's URL.
        BaseConfiguration.getInstance().clientSetup(BaseClient(BaseGateway.RALRIREX, TvServers.config.url(), "",
            "key", "key", "tv", BasePlatform.android.name, false, "udid-1"))
    }

    @Test
    fun appConfigNamesTheLiveScreens() {
        val config = TvServers.await(SplashRepository().getXpConfig(null)).data!!.config!!
        assertEquals(7, config.version)
        assertEquals(listOf("Home", "Movies", "TV Shows"), config.screens!!.liveScreens!!.map { it.name })
    }

    @Test
    fun screenWidgetsBecomeCategoriesInOrder() {
        var categories: List<BaseCategory>? = null
        BaseCategoryServices.getInstance().categoryService("Home", object : RalrirexCallBacks {
            override fun success(status: Boolean, categoryList: List<BaseCategory>) { categories = categoryList }
            // An empty list ends the wait on failure too, so the name assertions that follow fail
            // instead of the wait running on.
            override fun failure(status: Boolean, errorCode: Int, errorMessage: String) { categories = emptyList() }
        })
        TvServers.idleUntil { categories != null }
        val rails = categories!!
        assertEquals(listOf("Featured", "Live TV", "Continue Watching", "My List", "Movies", "Trending now"), rails.map { it.name })
        // Rails keep the widget order of the Home screen, so the lists are compared position by
        // position, with the live rail at index 1 and the trending rail at index 5.
        assertEquals(listOf(5, 10, 10, 10, 5, 10), rails.map { it.contentSize })
        assertEquals("300", rails[1].contentID)
        assertEquals("CUS", rails[5].railCardType)
        assertEquals("TRENDING", rails[5].customRailType)
    }

    @Test
    fun loginQrPointsAtTheUsersSignInPage() {
        var qr: QRConfigResponse? = null
        BaseCategoryServices.getInstance().generateQRcode(RuntimeEnvironment.getApplication(), "0521234567", "4826",
            object : QRConfigCallBack {
                override fun success(status: Boolean, qrDataResponse: QRConfigResponse?) { qr = qrDataResponse }
                override fun failure(status: Boolean, errorCode: Int, errorMessage: String) { qr = QRConfigResponse() }
            })
        TvServers.idleUntil { qr != null }
        assertTrue(qr!!.ssoUrl!!.endsWith("sso?username=0521234567"))
        assertTrue(qr!!.qrCode!!.startsWith("data:image/png;base64,"))
    }
}
