/*
 * Maps header type strings to enum constants that carry the toolbar and status bar color
 * resources.
 */
package com.dalbenix.model

import androidx.annotation.ColorRes
import com.dalbenix.dalbenix.R

enum class HeaderType(val headerType: String, @ColorRes val toolbarColor: Int, @ColorRes val statusBarColor: Int) {

    VOD_TAB(headerType = "VODTab", toolbarColor = R.color.black_vod, statusBarColor = R.color.black_status_bar),
    VOD(headerType = "VOD", toolbarColor = R.color.black_vod, statusBarColor = R.color.black_status_bar),
    PORTAL_CATEGORY(headerType = "portalCategory", toolbarColor = R.color.navy_blue, statusBarColor = R.color.blue_alpha),
    PORTAL_CATEGORY_TAB(headerType = "portalCategoryTab", toolbarColor = R.color.navy_blue, statusBarColor = R.color.blue_alpha),
    PORTAL_HP(headerType = "portalHp", toolbarColor = R.color.navy_blue, statusBarColor = R.color.blue_alpha),
    PORTAL_ITEM(headerType = "portalItem", toolbarColor = R.color.navy_blue, statusBarColor = R.color.blue_alpha);

    companion object {
        fun fromString(headerType: String?): HeaderType {
            // Matches ignoring case, so "vodtab" gives VOD_TAB; a null or unknown string falls
            // back to PORTAL_HP.
            return values().find { it.headerType.equals(headerType, true)} ?: PORTAL_HP
        }
    }
}
