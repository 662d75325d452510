/*
 * Lets an activity share a URL as plain text through the system chooser, open the app's store
 * page, or share that store address.
 */
package com.dalbenix.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Share sheets and the store page of the app.
 */
object ShareAndOpen {
    /**
     * Read once, when the object is first used; the system property news.store_url replaces the
     * built-in store address when set.
     */
    private val marketUrl = System.getProperty("news.store_url", "https://play.google.com/store/apps/details?id=com.calletro.iDalbenix")

    fun shareBrowserURL(activity: Activity, url: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url)
        activity.startActivity(Intent.createChooser(send, null))
    }

    fun openMarketUrl(activity: Activity) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)))
    }

    fun shareMarketUrl(activity: Activity) = shareBrowserURL(activity, marketUrl)
}
