/*
 * Holds a configuration payload read from JSON with Gson, where each property takes its value from
 * the JSON key in its @SerializedName annotation. Keys must match exactly, including the spaces in
 * "FAQ URL", "Privacy URL" and "TNC URL" and the mixed casing in "highBitRatemaxLimit", or the
 * property stays null. Most fields are plain strings, numbers or booleans, while the rest are
 * nested model types that Gson fills the same way. Intervals, timeouts, bit-rate limits and
 * download days arrive as strings, so any caller needing numbers has to parse them and handle null
 * or malformed text.
 */
package com.dalbenix.sott.models.dms

import com.google.gson.annotations.SerializedName

import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Every parameter is nullable with a null default, so Kotlin also generates a no-argument
 * constructor, and a key missing from the JSON leaves its property null. Callers therefore need
 * null checks on every property. The two language maps are LinkedHashMap, so iteration follows the
 * key order Gson inserted from the JSON. For example, a "SubtitleLanguages" object with keys "en"
 * then "ar" iterates "en" first, each key mapping to a list of strings. "WelcomePageURL" and
 * "TVPairCodeWebPage" share the WelcomePageURL type, so both JSON objects must have the same
 * shape.
 */
data class Params(
        @SerializedName("FEminTimeForRecoUpdateHours") val fEminTimeForRecoUpdateHours: Int? = null,
        @SerializedName("MinAssetsToRecoRail") val minAssetsToRecoRail: Int? = null,
        @SerializedName("TriggerRecoCalcThresholdHours") val triggerRecoCalcThresholdHours: Int? = null,
        @SerializedName("apiProxyUrlExpManager") val apiProxyUrlExpManager: String? = null,
        @SerializedName("TermsAndConditionsURL") val termsAndConditionsURL: TermsAndConditionsURL? = null,
        @SerializedName("FreePackId") val freePackId: FreePackId? = null,
        @SerializedName("miniEPGCollectionId") val miniEPGCollectionId: String? = null,
        @SerializedName("loginLoopInterval") val loginLoopInterval: String? = null,
        @SerializedName("loginLoopTimeOut") val loginLoopTimeOut: String? = null,
        @SerializedName("ParentalRatingLevels") val parentalRatingLevels: ParentalRatingLevels? = null,
        @SerializedName("PrivacyPolicyURL") val privacyPolicyURL: PrivacyPolicyURL? = null,
        @SerializedName("FAQ URL") val faqUrl: FaqUrl? = null,
        @SerializedName("qrURL") val qrURL: String? = null,
        @SerializedName("Privacy URL") val privacyUrl: PrivacyUrl? = null,
        @SerializedName("TNC URL") val tncUrl: TNCUrl? = null,
        @SerializedName("MediaTypes") val mediaTypes: MediaTypes? = null,
        @SerializedName("AssetHistoryDays") val assetHistoryDays: AssetHistoryDays? = null,
        @SerializedName("ZendeskURL") val zendeskURL: ZendeskURL? = null,
        @SerializedName("apiVersion") val apiVersion: String? = null,
        @SerializedName("apgUrl") val apgUrl: ApgUrl? = null,
        @SerializedName("mediumBitRateMaxLimit") val mediumBitRateMaxLimit: String? = null,
        @SerializedName("SubtitleLanguages") val subtitleLanguages: LinkedHashMap<String, ArrayList<String>>? = null,
        @SerializedName("UserInterestsMetadataIds") val userInterestsMetadataIds: UserInterestsMetadataIds? = null,
        @SerializedName("FilesFormat") val filesFormat: FilesFormat? = null,
        @SerializedName("AdTagURL") val adTagURL: AdTagURL? = null,
        @SerializedName("FilterLanguageValues") val filterLanguageValues: FilterLanguageValues? = null,
        @SerializedName("Categories") val categories: Categories? = null,
        @SerializedName("Gateways") val gateways: Gateways? = null,
        @SerializedName("highBitRatemaxLimit") val highBitRatemaxLimit: String? = null,
        @SerializedName("lowBitRateMaxLimit") val lowBitRateMaxLimit: String? = null,
        @SerializedName("worldcup") val worldcup: WorldCup? = null,
        @SerializedName("AudioLanguages") val audioLanguages: LinkedHashMap<String, String>? = null,
        @SerializedName("apiProxyUrlEvergent") val apiProxyUrlEvergent: String? = null,
        @SerializedName("updatedVersion") val updatedVersion: String? = null,
        @SerializedName("isforceupdate") val isforceupdate: Boolean? = null,
        @SerializedName("download_limit_days") val downloadLimitDays: String? = null,
        @SerializedName("WelcomePageURL") val welcomePageURL: WelcomePageURL? = null,
        @SerializedName("TVPairCodeWebPage") val tvPairCodeWebPage: WelcomePageURL? = null,
        @SerializedName("TVPairCodeExpiration") val tvPairCodeExpiration: String? = null,
        @SerializedName("TVPairCodeCheckInterval") val tvPairCodeCheckInterval: String? = null,
        @SerializedName("purchaseTextURL") val purchaseTextURL: String? = null,
        @SerializedName("purchaseQrImageURL") val purchaseQrImageURL: String? = null,

        @SerializedName("PlayerSettings")
val playerConfig: DmsPlayerConfig? = null,
        @SerializedName("thresholdToLoadEPG")
val thresholdToLoadEPG: Int? = null
)
