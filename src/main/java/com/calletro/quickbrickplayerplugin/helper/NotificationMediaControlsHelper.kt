/*
 * Builds the media-control notification that ExoPlayer's PlayerNotificationManager shows for the
 * player. The manager is created on the shared channel and id, tied to the caller's media session,
 * and fed a title, text, launch intent and artwork by NotificationAdapter. NotificationAdapter
 * reads these from the current entry of an IEntryProvider. Artwork loads asynchronously through
 * Glide and reaches the manager through its bitmap callback.
 */
package com.calletro.quickbrickplayerplugin.helper

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.support.v4.media.session.MediaSessionCompat
import androidx.core.app.NotificationManagerCompat
import com.calletro.quickbrickplayerplugin.R
import com.calletro.util.AppContext
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager

/**
 * Controls for media control notification
 *
 */
object NotificationMediaControlsHelper {
    const val notificationChannel = "default_player"
    /**
     * Taken from the hash of the class name, so it stays the same between runs; PlayerService uses
     * it for startForeground, and cancelNotification cancels it.
     */
    val notificationId = javaClass.simpleName.hashCode()

    fun cancelNotification() {
        NotificationManagerCompat.from(AppContext.get()).cancel(notificationId)
    }

    private fun createContentIntent(p_content: Context): PendingIntent {
        val intent = p_content.packageManager.getLaunchIntentForPackage(p_content.packageName)?.apply {
            // Reorder-to-front brings an existing app activity forward instead of stacking a new
            // one.
            flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        }
        // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // intent on each call.
        return PendingIntent.getActivity(p_content, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT)
    }

    interface IEntryProvider {
        val entry: Map<String, *>?
    }

    fun createPlayerNotificationManager(
        qbPlayer: IEntryProvider,
        context: Context,
        mediaSession: MediaSessionCompat,
        notificationListener: PlayerNotificationManager.NotificationListener?
    ) = PlayerNotificationManager.createWithNotificationChannel(context,
                notificationChannel, R.string.notifications_control_channel_title,
                R.string.notifications_control_channel_description, notificationId,
                NotificationAdapter(context, qbPlayer),
                notificationListener
            ).apply {
        setMediaSessionToken(mediaSession.sessionToken)
    }

    private class NotificationAdapter(private val context: Context, private val provider: IEntryProvider) : PlayerNotificationManager.MediaDescriptionAdapter {

        private class ArtworkTarget(private val callback: PlayerNotificationManager.BitmapCallback) : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {}
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                callback.onBitmap(resource)
            }
        }

        override fun createCurrentContentIntent(player: Player): PendingIntent? {
            return createContentIntent(context)
        }

        override fun getCurrentContentText(player: Player): String? {
            // Summary wins over title, and if the chosen value is not a String the text is null.
            return (provider.entry?.get("summary") ?: provider.entry?.get("title")) as? String
        }

        override fun getCurrentContentTitle(player: Player): String {
            return provider.entry?.get("title") as? String ?: ""
        }

        override fun getCurrentLargeIcon(
            player: Player,
            callback: PlayerNotificationManager.BitmapCallback
        ): Bitmap? {
            // Returns null at once, so the notification first shows without art; once Glide has
            // the bitmap, ArtworkTarget hands it to the manager's callback.
            provider.entry?.let { EntryHelpers.extractCoverImage(it) }?.let {
                Glide.with(context).asBitmap().load(it)
                    .into(ArtworkTarget(callback))
            }
            return null
        }
    }
}
