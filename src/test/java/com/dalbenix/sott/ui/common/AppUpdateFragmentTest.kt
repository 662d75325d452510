/*
 * Hosts the update prompt in a bare FragmentActivity, checks its button label against the
 * app_update_button string, clicks it and reads the intent Robolectric recorded: ACTION_VIEW on a
 * market details URI carrying this app's package name.
 */
package com.dalbenix.sott.ui.common

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.dalbenix.sott.R
import com.dalbenix.sott.SookaApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J-B-6: the update prompt the splash shows; Update opens this app's store page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SookaApplication::class)
class AppUpdateFragmentTest {

    @Test
    fun updateOpensTheStorePage() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = AppUpdateFragment()
        // commitNow attaches the fragment synchronously, so requireView below already has a view;
        // a plain commit would leave it unset until the looper ran.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val update = fragment.requireView().findViewById<android.widget.Button>(R.id.btn_update)!!
        assertEquals(activity.getString(R.string.app_update_button), update.text.toString())
        update.performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("market://details?id=${activity.packageName}", started.data.toString())
    }
}
