/*
 * Loads and shows Google Ad Manager interstitial and banner ads, and reports each full-screen ad's
 * progress as AdStatus values on one shared StateFlow. displayFullScreenAd resets the flow to
 * Started and builds a FullScreenAd. That FullScreenAd suspends until the load callback fires,
 * then shows the ad with a content callback that pushes later show, click and dismiss events into
 * the same flow. A load failure surfaces both as a FailedToLoad status and as an
 * AdManagerException, which displayFullScreenAd catches. Both ad kinds build their request from
 * CustomParams through createAdRequest, and one companion Chronometer times the log messages.
 */
package com.dalbenix.ads

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import com.dalbenix.model.CustomParam
import com.dalbenix.model.CustomParams
import com.dalbenix.utils.Chronometer
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

class AdManager @Inject constructor(@ApplicationContext context: Context,
                                    private val adUnits: AdUnits) {
    /**
     * MutableStateFlow conflates equal values, so each display first resets it to Started: an
     * outcome equal to the last display's still reaches the collectors. tryEmit on it never fails.
     */
    private val _fullAdStateFlow = MutableStateFlow<AdStatus>(AdStatus.None)
    /**
     * The flow is exposed as a read-only Flow, so callers can only collect the statuses; writes go
     * through _fullAdStateFlow, here and in FullScreenAd.
     */
    val fullAdStateFlow = _fullAdStateFlow as Flow<AdStatus>

    init {
        MobileAds.initialize(context)
    }

    /**
     * Carries one display: the load result and the later show callbacks all write into the flow
     * passed in, which displayFullScreenAd owns.
     */
    class FullScreenAd(
        val activity: Activity,
        val adUnit: String,
        val mutableStateFlow: MutableStateFlow<AdStatus>) {

        /**
         * Forwards each full-screen event to statusListener as the matching AdStatus; the default
         * listener discards them.
         */
        class InterstitialCallback(
            val statusListener: (AdStatus) -> Unit = {}
        ) : FullScreenContentCallback() {
            override fun onAdFailedToShowFullScreenContent(e: AdError) {
                Timber.v(chronometer.message("Failed to show full screen"))
                statusListener(AdStatus.FailedToShowContent(AdManagerException(e)))
            }

            override fun onAdShowedFullScreenContent() {
                Timber.v(chronometer.message("Showed full screen"))
                statusListener(AdStatus.ShowedFullScreenContent)
            }

            override fun onAdDismissedFullScreenContent() {
                Timber.v(chronometer.message("Dismissed"))
                statusListener(AdStatus.Dismissed)
            }

            override fun onAdClicked() {
                Timber.v(chronometer.message("Clicked"))
                statusListener(AdStatus.Clicked)
            }
        }

        suspend fun fullScreenAd(customParams: CustomParams) {
            createFullScreenAd(customParams)?.apply {
                // The callback is attached before show so that the showed event reaches the flow.
                // Those statuses arrive after this function has already returned, because show
                // does not wait for the ad to be dismissed.
                setFullScreenContentCallback(InterstitialCallback { mutableStateFlow.tryEmit(it) })
            }?.show(activity)
            Timber.v(chronometer.message("Showing"))
        }

        private suspend fun createFullScreenAd(customParams: CustomParams): AdManagerInterstitialAd? {
            // suspendCoroutine bridges the load callback. The coroutine stays suspended until
            // onAdLoaded resumes it with the ad, or onAdFailedToLoad resumes it with the
            // exception; in both cases the matching status is emitted first.
            val ad = suspendCoroutine<AdManagerInterstitialAd?> { cont ->
                Timber.v(chronometer.message("Loading ad"))
                val callback = object : AdManagerInterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        Timber.v(chronometer.message("AdFailed"))
                        val exception = AdManagerException(adError)
                        mutableStateFlow.tryEmit(AdStatus.FailedToLoad(exception))
                        cont.resumeWithException(exception)
                    }

                    override fun onAdLoaded(interstitialAd: AdManagerInterstitialAd) {
                        Timber.v(chronometer.message("AdLoaded"))
                        mutableStateFlow.tryEmit(AdStatus.Loaded)
                        cont.resume(interstitialAd)
                    }
                }
                AdManagerInterstitialAd.load(
                    activity, adUnit, createAdRequest(customParams), callback
                )
            }
            Timber.v(chronometer.message("Created"))
            return ad
        }
    }

    /**
     * As a data class, two exceptions built from equal AdError fields compare equal, so
     * FailedToLoad statuses carrying them are conflated by the StateFlow.
     */
    data class AdManagerException(
        val domain: String, val messageStr: String, val code: Int, val causeError: AdError?)
            : RuntimeException("Ad Error $messageStr ($code) at $domain, because $causeError") {
        constructor(adError: AdError) : this(
            adError.domain, adError.message, adError.code, adError.cause)
    }

    suspend fun displayFullScreenAd(parentActivity: Activity, type: AdType, customParams: CustomParams) {
        // The shared chronometer is restarted here, so every logged time from this point counts
        // from the latest display.
        chronometer.start()
        Timber.v(chronometer.message("Ad $type Started"))
        _fullAdStateFlow.value = AdStatus.Started
        val ad = FullScreenAd(parentActivity, getAdUnit(type), _fullAdStateFlow)
        try {
            ad.fullScreenAd(customParams)
        } catch (e: AdManagerException) {
            // A load failure reaches this catch after the callback has already set FailedToLoad
            // with this same exception. The new value is equal to the current one, so collectors
            // see no second emission.
            _fullAdStateFlow.emit(AdStatus.FailedToLoad(e))
        } finally {
            Timber.v(chronometer.message("Ad $type Finished"))
        }
    }

    /**
     * Banner loads go straight to the given view and report nothing to fullAdStateFlow.
     */
    fun displayBannerAd(adView: AdManagerAdView,
                        customParams: CustomParams) {
        val adRequest: AdManagerAdRequest = createAdRequest(customParams)
        adView.loadAd(adRequest)
    }

    fun getAdUnit(type: AdType): String {
        return adUnits[type].also {
            Timber.v("Using adUnit type ${type.name} adUnitFlavour ${adUnits.flavour}")
        }
    }

    /**
     * A successful display moves the flow from None, or the previous outcome, to Started, Loaded,
     * ShowedFullScreenContent and then Dismissed, with Clicked possibly before Dismissed.
     */
    interface AdStatus {
        object None : AdStatus
        object Started : AdStatus
        data class FailedToLoad(val e: AdManagerException) : AdStatus
        object Loaded : AdStatus
        data class FailedToShowContent(val e: AdManagerException) : AdStatus
        object ShowedFullScreenContent : AdStatus
        object Dismissed : AdStatus
        object Clicked : AdStatus
    }

    companion object {
        private fun createAdRequest(customParams: CustomParams): AdManagerAdRequest {
            val builder = AdManagerAdRequest.Builder()
            // Each entry adds targeting under its key: a Single adds its string, and a Multiple
            // adds its whole list.
            customParams.forEach { (key, value) ->
                when (value) {
                    is CustomParam.Single ->
                        builder.addCustomTargeting(key, (value as CustomParam.Single).string)
                    is CustomParam.Multiple ->
                        builder.addCustomTargeting(key, (value as CustomParam.Multiple).list)
                }
            }
            return builder.build()
        }
        /**
         * Because it lives in the companion, this one instance is shared by every AdManager and
         * every FullScreenAd.
         */
        private val chronometer = Chronometer("Ad")
    }
}
