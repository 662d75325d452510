/*
 * Collects fixed string constants, most named as keys for stored app values; callers look them up
 * by these names, so changing a string leaves anything stored under the old string unread.
 */
package com.dalbenix.sott.utils.constants

object SharedPrefConstants {
    /**
     * Each is a plain val rather than a const val, so every read goes through the object instead
     * of being inlined at compile time.
     */
    val LIVE_CHANNELS: String = "LIVE_CHANNELS"
    val RECOMMENDATION_RAILS: String = "RECOMMENDATION_RAILS"
    val USER_DATA: String = "USER_DATA"
    val HOUSE_HOLD_ID: String = "HOUSE_HOLD_ID"
    val PHOENIX_URL: String = "PHOENIX_URL"
    val IS_LOGGED_IN: String = "IS_LOGGED_IN"
    val EV_ACCESS_TOKEN: String = "EV_ACCESS_TOKEN"
    val KALTURA_REFRESH_TOKEN: String = "KALTURA_REFRESH_TOKEN"
    val KALTURA_REFRESH_TOKEN_ID: String = "KALTURA_REFRESH_TOKEN_ID"
    /**
     * From here on several keys use lowercase or camelCase strings that differ from their constant
     * names.
     */
    val USER_KS: String = "user_ks"
    val SESSION_TOKEN: String = "session_token"
    val EV_REFRESH_TOKEN: String = "refresh_token"
    val PREF_FILE: String = "SOOKA_SHARED_PREFS"
    val ENCRYPTION_KEY: String = "ENCRYPTION_KEY_PLACEHOLDER"
    val DMS_RESPONSE: String = "dms_response"
    val ANONYMOUS_KS: String = "anonymous_ks"
    val HOUSE_HOLD_LIMIT: String = "HOUSE_HOLD_LIMIT"
    val JWT: String = "jwtToken"
    val MENU_TITLE: String = "menu_title"
    val HOME: String = "Home"
    val SEASON_TITLE: String = "seasonTitle"
    val ASSET_NAME: String = "assetName"
    val LAST_SYNC_API_HIT_RECOMMENDATION: String = "LAST_SYNC_API_HIT_RECOMMENDATION"
    val LAST_SYNC_API_HIT_REFRESH_RECOMMENDATION: String =
        "LAST_SYNC_API_HIT_REFRESH_RECOMMENDATION"
    val IS_RTL_DIRECTION: String = "IS_RTL_DIRECTION"
    val XPP_CONFIG: String = "xppConfig"

    val UDID: String = "UDID"
    val USER_FIRSTNAME: String = "USER_FIRSTNAME"
    val USER_PHONE: String = "USER_PHONE"
    val USER_EMAIL: String = "USER_EMAIL"
    val USER_ID: String = "USER_ID"
}
