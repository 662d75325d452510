/*
 * Runs a foreground lifecycle service that keeps the shared player alive. On creation it posts a
 * placeholder notification, takes the current player from SharedPlayer's state, starts
 * SharedPlayer and then watches that state. A null player, at startup or later, stops the service,
 * and destroying the service stops SharedPlayer.
 */
package com.calletro.quickbrickplayerplugin

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.Observer
import com.calletro.quickbrickplayerplugin.helper.NotificationMediaControlsHelper
import com.calletro.util.APLogger
import com.google.android.exoplayer2.util.NotificationUtil

class PlayerService : LifecycleService(), Observer<IPlayer?> {

    companion object {
        /**
         * Same channel id as NotificationMediaControlsHelper, so both files create and post to one
         * channel.
         */
        private const val notificationChannelId = "default_player"
    }

    class LocalBinder(service: PlayerService) : Binder() {
    }

    lateinit var sharedPlayer: SharedPlayer
    lateinit var binder: LocalBinder
    var player: PlayerExo? = null

    private fun createNotification(): Notification {
        NotificationUtil.createNotificationChannel(
            this,
            notificationChannelId,
            R.string.notifications_control_channel_title,
            R.string.notifications_control_channel_description,
            NotificationManager.IMPORTANCE_LOW
        )

        // Low importance and no sound keep the placeholder silent, and ongoing stops the user from
        // swiping it away while the service is in the foreground.
        val notif = NotificationCompat.Builder(this, notificationChannelId)
                .setSmallIcon(R.drawable.exo_notification_small_icon)
                .setContentTitle(getString(R.string.notifications_control_channel_title))
                .setSound(null)
                .setOngoing(true)
                .build()
        return notif
    }

    override fun onBind(intent: Intent): IBinder {
        // Calling super lets LifecycleService advance its lifecycle on bind.
        super.onBind(intent)
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        // The binder and the foreground notification are set up before the player check, so even a
        // service that stops itself at once has entered the foreground first.
        binder = LocalBinder(this)
        //give notification to system
        startForeground(NotificationMediaControlsHelper.notificationId, createNotification())

        sharedPlayer = SharedPlayer.get()
        val playerState = sharedPlayer.playerState.value

        this.player = playerState as PlayerExo?
        if(this.player == null){
            APLogger.error("LifecycleService", "No player in PlayerViewModel state")
            // Without a player there is nothing to serve, so the service stops before starting
            // SharedPlayer or observing.
            stopSelf()
            return
        }

        sharedPlayer.start()
        // With the service as owner, the subscription follows this service's lifecycle, and
        // onChanged stops the service once the player becomes null.
        this.sharedPlayer.playerState.observe(this, this)

        player?.enableNowPlaying(true)
        APLogger.info("LifecycleService", "Service was created")
    }

    override fun onDestroy() {
        super.onDestroy()
        sharedPlayer.stop()


        APLogger.info("LifecycleService", "Service was stopped")
    }

    // to start service when it kills by LMK
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        return START_STICKY
    }

    override fun onChanged(player: IPlayer?) {
        if(player == null){
            stopSelf()
        }
    }
}
