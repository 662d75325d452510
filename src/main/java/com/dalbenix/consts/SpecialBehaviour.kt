/*
 * Data holder for the loader and interstitial flags plus an interstitial timeout, supplied through
 * BehaviourModule.
 */
package com.dalbenix.consts

import javax.inject.Singleton
import kotlin.time.Duration

@Singleton
data class SpecialBehaviour(
    val loaderEnabled: Boolean,
    val interstitialsEnabled: Boolean,
    val interstitialTimeout: Duration,
)
