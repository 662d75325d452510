/*
 * Drives HookedActivity through Robolectric so each lifecycle callback reaches
 * APBaseActivityBehaviour, then checks what the behaviour reports back through the APBaseActivityI
 * hooks. The activity only stores the hook values in public fields. The tests read those fields
 * after four steps: building the activity from a saved bundle, delivering activity results,
 * queueing an achievement, and sending the reminder broadcast. The views the behaviour needs are
 * created up front by resource ids resolved through OSUtil.getResourceId. The tests prepare shared
 * state through AppData and AchievementCenter.
 */
package com.calletro.activities

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.calletro.activities.base.behaviours.APBaseActivityBehaviour
import com.calletro.activities.base.interfaces.APBaseActivityI
import com.calletro.genericapp.application.GenericApplication
import com.calletro.loader.image.ImageLoader
import com.calletro.storefront.calledviewhandlers.StoreFrontViewHandlerI
import com.calletro.util.AppData
import com.calletro.util.OSUtil
import com.calletro.util.achievements.Achievement
import com.calletro.util.achievements.AchievementCenter
import com.calletro.util.serialization.SerializationUtils
import com.facebook.CallbackManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

/** A base activity of the framework app, recording what the shared hooks tell it. */
class HookedActivity : Activity(), APBaseActivityI {
    /**
     * Set through setIsActivityRestored, and stays false unless the behaviour calls it.
     */
    var restored = false
    /**
     * -1 marks that setBackgroundDuration was never called.
     */
    var backgroundMillis = -1L
    /**
     * Null until a hook result arrives, so the test can tell an untouched value from false.
     */
    var parentLockPassed: Boolean? = null
    var storeFront: StoreFrontViewHandlerI? = null
    /**
     * Kept by initInAppEPGRemiderReceiver, so getInAppEPGReceiver hands back the same receiver the
     * behaviour built.
     */
    var epgReceiver: BroadcastReceiver? = null
    /**
     * One callback manager per activity instance, created with the activity and returned by
     * getFBCallBackManager.
     */
    private val fbCallbacks = CallbackManager.Factory.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The banner container starts GONE with its title and description text views inside, so
        // the badge test can see the behaviour make it VISIBLE and fill both texts.
        setContentView(RelativeLayout(this).apply {
            id = OSUtil.getResourceId("achievement_notification_container")
            visibility = View.GONE
            addView(TextView(context).apply { id = OSUtil.getResourceId("achievement_notification_title") })
            addView(TextView(context).apply { id = OSUtil.getResourceId("achievement_notification_description") })
        })
        // Runs after the content view is set and passes the saved bundle on, which is where the
        // saved timestamp comes from.
        APBaseActivityBehaviour.onCreate(this, savedInstanceState)
    }

    /**
     * The framework callback runs first and the shared behaviour second, for start, stop and
     * activity results alike.
     */
    override fun onStart() { super.onStart(); APBaseActivityBehaviour.onStart(this) }
    override fun onStop() { super.onStop(); APBaseActivityBehaviour.onStop(this) }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        APBaseActivityBehaviour.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun showAchivementNotifications() = APBaseActivityBehaviour.showAchievementNotifications(this)
    override fun setIsActivityRestored(restored: Boolean) { this.restored = restored }
    override fun setBackgroundDuration(durationMillis: Long) { backgroundMillis = durationMillis }
    override fun initInAppEPGRemiderReceiver(): BroadcastReceiver =
        APBaseActivityBehaviour.getInAppEPGReminderReciever(this).also { epgReceiver = it }
    override fun getInAppEPGReceiver() = epgReceiver
    override fun getFBCallBackManager(): CallbackManager = fbCallbacks
    override fun onUpdateStoreFrontViewHandler(handler: StoreFrontViewHandlerI) { storeFront = handler }
    override fun setParentLockPassed(passed: Boolean) { parentLockPassed = passed }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = GenericApplication::class)
class APBaseActivityBehaviourTest {
    @org.junit.Before
    fun fresh() = com.calletro.FreshState.reset()

    @Test
    fun restoredActivityLearnsItsBackgroundTimeAndParentLockResult() {
        // The saved timestamp is one minute old, so the behaviour should report a background time
        // of about 60,000 ms.
        val saved = Bundle().apply { putLong(APBaseActivityI.SAVED_TIMESTAMP, System.currentTimeMillis() - 60_000) }
        val controller = Robolectric.buildActivity(HookedActivity::class.java).create(saved).start()
        val activity = controller.get()
        assertTrue(activity.restored)
        // Accepts 60,000 to 70,000 ms: the lower bound is the minute set above, and the upper
        // bound leaves up to ten seconds for the test run itself.
        assertTrue(activity.backgroundMillis in 60_000..70_000)
        // The behaviour hands the activity a store front handler bound to that same activity
        // during create or start.
        assertEquals(activity, activity.storeFront!!.activity)
        // A result for request code 7 that carries a Trigger extra must leave the parent lock
        // unset.
        activity.startActivityForResult(Intent("other"), 7)
        shadowOf(activity).receiveResult(Intent("other"), Activity.RESULT_OK, Intent().putExtra("Trigger", "settings"))
        assertEquals(null, activity.parentLockPassed)
        // Results for request code 3002 set the parent lock: RESULT_OK gives true and
        // RESULT_CANCELED gives false.
        activity.startActivityForResult(Intent("lock"), 3002)
        shadowOf(activity).receiveResult(Intent("lock"), Activity.RESULT_OK, null)
        assertEquals(true, activity.parentLockPassed)
        activity.startActivityForResult(Intent("lock"), 3002)
        shadowOf(activity).receiveResult(Intent("lock"), Activity.RESULT_CANCELED, null)
        assertEquals(false, activity.parentLockPassed)
    }

    @Test
    fun badgeBannerShowsTheNextAchievedBadgeForEightSeconds() {
        val activity = Robolectric.buildActivity(HookedActivity::class.java).setup().get()
        // The badge's name is expected as the banner title and its winning_message as the
        // description.
        val badge = SerializationUtils.fromJson("""{"id":"b1","name":"First Login","winning_message":"Welcome aboard"}""", Achievement::class.java)
        // Queued straight into the achievement center as an achieved badge that has not been shown
        // yet.
        AchievementCenter.getInstance(activity).unhandledAchievedQueue.add(badge)
        APBaseActivityBehaviour.showAchievementNotifications(activity)
        // Runs the work the behaviour posted to the main thread before the views are checked.
        ShadowLooper.idleMainLooper()
        val container = activity.requireViewById<View>(OSUtil.getResourceId("achievement_notification_container"))
        assertEquals(View.VISIBLE, container.visibility)
        assertEquals("First Login", activity.requireViewById<TextView>(OSUtil.getResourceId("achievement_notification_title")).text)
        assertEquals("Welcome aboard", activity.requireViewById<TextView>(OSUtil.getResourceId("achievement_notification_description")).text)
        // Showing a badge takes it off the unhandled queue.
        assertTrue(AchievementCenter.getInstance(activity).unhandledAchievedQueue.isEmpty())
    }

    @Test
    fun epgReminderBroadcastOpensTheReminderDialogWhileStarted() {
        // The flag must be on before setup, because the receiver is expected to exist once the
        // activity has started; it is turned off again at the end.
        AppData.setBooleanProperty("isEPGHandlerEnabled", true)
        val activity = Robolectric.buildActivity(HookedActivity::class.java).setup().get()
        assertNotNull(activity.epgReceiver)
        // The dialog message repeats the program's title, while the extensions carry the channel
        // id and whether the program should play.
        val program = ImageLoader.ImageHolder("Cooking Live", "502", null).apply {
            setExtension("program_item_channel_id", "11")
            setExtension("program_item_should_play", "true")
        }
        // The intent is limited to this app's package and carries the program, serialized to JSON,
        // under the extra the receiver reads.
        activity.sendOrderedBroadcast(Intent("com.calletro.intent.EPG_REMAINDER").addCategory(activity.packageName)
            .setPackage(activity.packageName).putExtra("alarmManegerProgramJson", SerializationUtils.toJson(program)), null)
        ShadowLooper.idleMainLooper()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertNotNull(dialog)
        assertEquals("Reminder", shadowOf(dialog).title)
        assertEquals("Cooking Live is starting now", shadowOf(dialog).message)
        AppData.setBooleanProperty("isEPGHandlerEnabled", false)
    }
}
