/*
 * Sends a recalculation request through APIInterface.callRefresh, on a client built for a gateway
 * address chosen at call time.
 */
package com.dalbenix.sott.ui.genie

import com.dalbenix.sott.models.RecommendationRequest
import com.dalbenix.sott.networking.APIInterface
import com.dalbenix.sott.networking.RequestConfig
import com.dalbenix.sott.utils.SharedPrefHelper
import io.reactivex.Single

/** Asks the partner's recommendation service (on the device config's REST gateway) to recalculate. */
class RecommendationRepository {

    fun recommendationCall(request: RecommendationRequest): Single<Boolean>? {
        // A tv.recommendation.url system property wins over the stored config's REST gateway; with
        // neither, the method returns null and makes no call.
        val gateway = System.getProperty("tv.recommendation.url")
            ?: SharedPrefHelper.getInstance().dmsResponse?.params?.gateways?.restGW ?: return null
        return RequestConfig.getClient2(gateway).create(APIInterface::class.java).callRefresh(request)
    }
}
