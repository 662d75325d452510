/*
 * Maps each supported language to its display string and its code in each system; an unknown or
 * null Android code resolves to ENGLISH.
 */
package com.dalbenix.sott.utils

import com.dalbenix.sott.R

enum class Language(
        val displayNameRes: Int,
        val androidLangCode: String,
        val kalturaLangCode: String,
        val vivreLangCode: String
) {
    ENGLISH(R.string.english, "en", "eng", "en"),
    HEBREW(R.string.hebrew, "he", "iw", "he");

    companion object {
        @JvmStatic
        fun fromAndroidLangCode(code: String?): Language = values().firstOrNull { it.androidLangCode == code } ?: ENGLISH
    }
}
