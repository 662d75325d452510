/*
 * Checks that posting a tweet through the status loader, with null as its third argument, ends in
 * the listener's error callback and nothing else. The loader runs on an executor that calls run on
 * the calling thread, so its background work finishes inside executeOnExecutor. Idling the main
 * looper then delivers any posted callbacks before the list is compared.
 */
package com.calletro.util.twitter

import android.app.Activity
import android.os.Looper
import com.calletro.genericapp.application.GenericApplication
import com.calletro.util.TwitterUtil
import com.calletro.util.twitter.loader.TwitterUpdateStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class TwitterUpdateStatusTest {
    @Test
    fun tweetWithoutSignInIsReportedAsAnError() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val told = mutableListOf<String>()
        val listener = object : TwitterUtil.TweetListener {
            override fun onSuccess() { told += "success" }
            override fun onError() { told += "error" }
            override fun onCancel() { told += "cancel" }
        }
        TwitterUpdateStatus(activity, "hello", null, listener).executeOnExecutor(java.util.concurrent.Executor { it.run() })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("error"), told)
    }
}
