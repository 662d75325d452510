package com.dalbenix.sott.ui

import android.content.Intent
import android.widget.Button
import com.dalbenix.sott.R
import com.dalbenix.sott.SookaApplication
import com.dalbenix.sott.TvServers
import com.dalbenix.sott.networking.KalturaServices
import com.dalbenix.sott.ui.detailsPages.MovieDetailsActivity
import com.dalbenix.sott.utils.SharedPrefHelper
import com.dalbenix.sott.utils.constants.SharedPrefConstants
import com.kaltura.client.Client
import com.kaltura.client.Configuration
import com.kaltura.client.services.OttUserService
import com.kaltura.client.types.LoginResponse
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = SookaApplication::class)
class MyListTest {

    @Before
    fun setUp() {
        TvSession.start()
        var login: LoginResponse? = null
        val config = Configuration(); config.endpoint = TvServers.ott.url()
        KalturaServices.getRequestQueue().queue(OttUserService.loginWithPin(5031, "4826", "udid-1", null)
            .setCompletion { login = it.results }.build(Client(config)))
        TvServers.idleUntil { login != null }
        SharedPrefHelper.getInstance().saveAccessToken(SharedPrefConstants.USER_KS, login!!.loginSession.ks)
        SharedPrefHelper.getInstance().setUserLoggedIn(true)
    }

    @Test
    fun myListToggleChangesTheStoredList() {
        val movie = catalogueAsset("1002")
        val intent = Intent(RuntimeEnvironment.getApplication(), MovieDetailsActivity::class.java).putExtra("bundle_asset", movie)
        val activity = Robolectric.buildActivity(MovieDetailsActivity::class.java, intent).setup().get()
        val button = activity.findViewById<Button>(R.id.btn_my_list)!!
        val add = activity.getString(R.string.add_to_my_list_button)
        val remove = activity.getString(R.string.remove_from_my_list_button)
        TvServers.idleUntil { button.text.toString() == add }
        button.performClick()
        TvServers.idleUntil { button.text.toString() == remove }
        assertEquals(remove, button.text.toString())
        println("LIST " + TvServers.ott.toString())
    }
}
