/*
 * Holds string codes and names for matching server, session and playback errors, plus a few
 * request values such as a sort field name and a device type.
 */
package com.dalbenix.sott.utils.constants

/**
 * API constants
 *
 */
object ApiConstants {
    val EVERGENT_TOKEN_ERROR = "eV2124"
    val EVERGENT_AUTHORAZATION_ERROR = "111111111"
    val REFRESH_TOKEN_ERROR = "4123"
    val TITLE_SORT_NAME = "TitleSortName"
    val GEO_BLOCKED = "GEO"
    val API_KEY = "YOUR_API_KEY"
    val ERROR_DEFAULT = "ERROR_DEFAULT"
    val ERROR_ENTITLEMENT = "NotEntitled"
    val CONCURRENCY_ERROR = "ConcurrencyError"
    val DEVICE_TYPE = "tv"

    val KS_EXPIRE = "500016"
    val KS_INVALID = "500015"
    val SOURCE_ERROR = "7000"
    val IO_ERROR = "7011"
    val BROKEN_MANIFEST = "7007"
    val CONCURRENCY_LIMITATION = "ConcurrencyLimitation"
    /**
     * These four are var, so code anywhere can reassign them at runtime. HOUSEHOLD_ERROR and
     * DEVICE_NOT_IN_DOMAIN both start as 1003, so a check against one also matches the other.
     */
    var HOUSEHOLD_ERROR = "1003"
    var LOGGED_OUT_ERROR_CODE: String = "1019"
    var DEVICE_EXIST_ERROR_CODE = "1016"
    var DEVICE_NOT_IN_DOMAIN = "1003"

    val CHANNEL_NUMBER = "ChannelNumber"
}
