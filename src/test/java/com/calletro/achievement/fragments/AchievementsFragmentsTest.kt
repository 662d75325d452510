/*
 * Robolectric tests of the phone and tablet achievements fragments, fed through the
 * achievements_json property, and of the thin player that a badge's help video opens. achievements
 * wraps badge objects into that JSON along with its settings block. Each test starts from
 * FreshState and a cleared AchievementCenter instance, and the @After clears the JSON and the
 * instance again, so one test's badges do not reach the next. show hosts a fragment in
 * AchievementsHost under the framework theme and idles the main looper briefly.
 */
package com.calletro.achievement.fragments

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calletro.activities.APThinPlayerActivity
import com.calletro.activities.base.APBaseFragmentActivity
import com.calletro.feed.fragments.VideoFragment
import com.calletro.genericapp.application.GenericApplication
import com.calletro.util.AppData
import com.calletro.util.OSUtil
import com.calletro.util.achievements.AchievementCenter
import com.calletro.util.ui.HorizontalListView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

/** A framework screen hosting the achievements fragments. */
class AchievementsHost : APBaseFragmentActivity()

/** J-E-10: the badges and VIP prize screens, phone and tablet, on the local achievement center. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class AchievementsFragmentsTest {
    /**
     * Comma-joined objects with no brackets, spliced into the achievements array; share2 needs 2
     * and has help video v9, poll1 needs 1 and has none.
     */
    private val badges = """
        {"id": "share2", "name": "Share twice", "description": "Share two items", "type": "sharing", "amount": 2,
         "description_video_id": "v9"},
        {"id": "poll1", "name": "First poll", "description": "Answer a poll", "type": "polls", "amount": 1}"""
    /**
     * Its description is the text the phone screen shows under the VIP lock.
     */
    private val vip = """{"id": "vip", "name": "VIP", "description": "Win all badges", "type": "achievements", "amount": 2}"""

    private fun achievements(json: String) = AppData.setProperty("achievements_json",
        """{"achievements": [$json], "achievements_settings": {"title": "Badges", "vip_background_android_smrt": "",
            "vip_background_android_tblt": ""}}""")

    @Before
    fun fresh() {
        com.calletro.FreshState.reset()
        AchievementCenter.clearInstatnce()
    }

    @After
    fun clear() {
        AppData.setProperty("achievements_json", null)
        AchievementCenter.clearInstatnce()
    }

    private fun show(fragment: Fragment): AchievementsHost {
        val controller = Robolectric.buildActivity(AchievementsHost::class.java)
        // The theme goes on before setup, which runs onCreate, so the activity inflates under
        // Fw_Theme.
        controller.get().setTheme(com.calletro.R.style.Fw_Theme)
        val activity = controller.setup().get()
        // commitNow adds the fragment synchronously; the looper idle after it lets posted UI work
        // run before views are read.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
        return activity
    }

    /**
     * requireViewById throws when the named view is missing, so a renamed layout id fails the test
     * at the lookup.
     */
    private fun <T : View> Fragment.find(name: String): T = requireView().requireViewById<T>(OSUtil.getResourceId(name))

    @Test
    fun phoneScreenShowsBadgeProgressAndTheVipLock() {
        achievements("$badges, $vip")
        // Records one share toward share2, which the first row then shows as 1 of 2.
        com.calletro.util.PreferenceUtil.getInstance().setIntPref("share2", 1)
        val fragment = APAchievementsFragment()
        val activity = show(fragment)
        assertEquals(View.VISIBLE, fragment.find<View>("achivement_vip_lock_container").visibility)
        assertEquals(View.GONE, fragment.find<ProgressBar>("achievements_progressBar").visibility)
        assertEquals("Win all badges", fragment.find<TextView>("achievement_vip_lock_description").text)
        // The phone title is the settings title Badges in upper case; the tablet shows it as
        // given.
        assertEquals("BADGES", fragment.find<View>("acheivement_list_title")
            .requireViewById<TextView>(OSUtil.getResourceId("achievement_titel_text")).text)
        val list = fragment.find<HorizontalListView>("achievement_list")
        assertEquals(2, list.adapter.count)
        val row = list.adapter.getView(0, null, list)
        assertEquals("Share twice", row.requireViewById<TextView>(OSUtil.getResourceId("achievement_title")).text)
        assertEquals("1", row.requireViewById<TextView>(OSUtil.getResourceId("achievement_text_indicator_achived")).text)
        assertEquals("2", row.requireViewById<TextView>(OSUtil.getResourceId("achievement_text_indicator_total")).text)

        // a badge with a help video opens the thin player on it; one without explains itself in a dialog
        list.performItemClick(row, 0, 0)
        val started = shadowOf(activity).nextStartedActivity
        // Clicking share2 starts APThinPlayerActivity with its description_video_id v9 as the VOD
        // item extra.
        assertEquals(APThinPlayerActivity::class.java.name, started.component!!.className)
        assertEquals("v9", started.getStringExtra(VideoFragment.VOD_ITEM_ID_KEY))
        // poll1 has no video, so its click shows an alert dialog holding its description.
        list.performItemClick(list.adapter.getView(1, null, list), 1, 1)
        assertEquals("Answer a poll", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    @Test
    fun tabletScreenWithoutAVipAchievementStillShowsTheBadges() {
        achievements(badges)
        val fragment = APAchievementsFragmentTablet()
        show(fragment)
        assertEquals(View.VISIBLE, fragment.find<View>("achivement_container").visibility)
        // Without a VIP entry the tablet leaves the lock description empty but still shows the
        // badge container.
        assertEquals("", fragment.find<TextView>("vip_lock_description").text.toString())
        assertEquals("Badges", fragment.find<TextView>("achievement_badge_title").text)
        assertEquals(2, fragment.find<HorizontalListView>("achievement_list").adapter.count)
    }

    @Test
    fun badgeHelpVideoPlaysItsVodItemInTheThinPlayer() {
        // Starts its own PlatformServer and stops it in finally, so the server does not outlive
        // the test when an assertion fails.
        val server = stubs.server.PlatformServer().start().pointAppAtIt()
        try {
            val intent = android.content.Intent().putExtra(VideoFragment.VOD_ITEM_ID_KEY, "v9")
            val player = Robolectric.buildActivity(APThinPlayerActivity::class.java, intent).setup().get()
            // The thin player hosts its ThinVideoView as the first child of android.R.id.custom.
            val video = player.requireViewById<android.view.ViewGroup>(android.R.id.custom).getChildAt(0) as com.calletro.feed.util.ThinVideoView
            val end = System.currentTimeMillis() + 10_000
            // The URI is set asynchronously, so the loop idles the looper for up to 10 s; if it
            // never arrives, the assertion below fails on null.
            while (shadowOf(video.videoView).videoURIString == null && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS)
                Thread.sleep(10)
            }
            assertEquals("http://127.0.0.1/vod/how-to-share.mp4", shadowOf(video.videoView).videoURIString)
        } finally {
            server.stop()
        }
    }
}
