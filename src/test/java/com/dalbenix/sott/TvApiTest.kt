/*
 * Checks two calls of the TV API client against the TvApiServer: a recommendation refresh answers
 * true only when the request carries a session value, and the token call returns a JWT whose
 * expiry lies nearly an hour ahead.
 */
package com.dalbenix.sott

import com.dalbenix.sott.models.RecommendationRequest
import com.dalbenix.sott.networking.APIInterface
import com.dalbenix.sott.networking.RequestConfig
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J-D-15 and J-D-16: the recommendation refresh and the watermark token. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SookaApplication::class)
class TvApiTest {
    /**
     * Built per test instance; reading TvServers.tvApi starts that server lazily on first use.
     */
    private val api = RequestConfig.getClient2(TvServers.tvApi.url()).create(APIInterface::class.java)

    @Test
    fun recommendationRefreshNeedsTheSession() {
        assertTrue(api.callRefresh(RecommendationRequest("ks123", "72001")).blockingGet())
        assertFalse(api.callRefresh(RecommendationRequest(null, "72001")).blockingGet())
    }

    @Test
    fun watermarkTokenIsAJwtForAnHour() {
        val body = JsonObject().apply { addProperty("ks", "ks123") }
        val token = api.getJwtToken(body).execute().body()!!
        // A JWT is three dot-joined parts, so "a.b.c" splits into 3.
        assertEquals(3, token.jwt!!.split(".").size)
        // exp is in seconds: with now at 1,000,000 s it must exceed 1,003,500.
        assertTrue(token.exp!! > System.currentTimeMillis() / 1000 + 3500)
    }
}
