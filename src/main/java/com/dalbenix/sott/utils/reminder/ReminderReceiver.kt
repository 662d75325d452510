package com.dalbenix.sott.utils.reminder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.dalbenix.sott.SookaApplication
import com.dalbenix.sott.utils.AppCommonMethod

/**
 * Receives the alarms ReminderUtils sets (action com.dalbenix.sott.MyIntent) and shows the reminder over the screen
 * in front: Watch now opens the programme's details, Dismiss closes it. With no screen in front nothing is shown.
 */
class ReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val activity = SookaApplication.getInstance().foregroundActivity as? FragmentActivity ?: return
        AppCommonMethod.launchSnackBar(
            "buttons and icon", activity, intent.getStringExtra("contentTitle").orEmpty(), "Watch Now", "Dismiss",
            true, false, intent.getLongExtra("assetId", 0).toString(), intent.getIntExtra("mediaType", 0).toString(),
            intent.getBooleanExtra("exactReminder", false)
        )
    }
}
