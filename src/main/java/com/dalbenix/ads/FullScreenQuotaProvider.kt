/*
 * Keeps a countdown of interstitials left in the current session. Each query first starts a new
 * session, refilling the count from the config, when none has begun or sessionLengthSec has passed
 * since the session began.
 */
package com.dalbenix.ads

import com.dalbenix.repo.ConfigRepoInterface
import javax.inject.Inject

/**
 * Caps the interstitials of a session at the config's interstitialLimitPerSession; a session lasts
 * sessionLengthSec from its first query.
 */
class FullScreenQuotaProvider @Inject constructor(private val configuration: ConfigRepoInterface) {
    private var sessionStart = 0L
    private var remaining = 0

    private fun remainingInSession(): Int {
        val adConfig = configuration.appConfig.adConfig
        val now = System.currentTimeMillis()
        // The length is in seconds and times are in milliseconds: with sessionLengthSec 1800, a
        // query 30 minutes or more after the start restarts the session and the count.
        if (sessionStart == 0L || now - sessionStart >= adConfig.sessionLengthSec * 1000) {
            sessionStart = now
            remaining = adConfig.interstitialLimitPerSession
        }
        return remaining
    }

    fun canDisplayAds(): Boolean = remainingInSession() > 0

    fun markAdConsumed() {
        if (remainingInSession() > 0) remaining--
    }

    fun debugSession(count: Int) {
        remainingInSession()
        remaining = count
    }
}
