/*
 * Posts parking notifications on two high-importance channels, one for payment confirmations and
 * errors and one for expiry reminders. show and showReminder both go through post. post gives up
 * when POST_NOTIFICATIONS is not granted on Android 13+, recreates the channels, then builds a
 * notification that opens MainActivity when tapped. Callers choose the id, and reusing an id
 * replaces the earlier notification.
 */
package com.gg.smsparking

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

object Notifier {

    private const val CHANNEL_ID = "parking"
    private const val CHANNEL_REMINDERS = "reminders"

    /**
     * Re-creating existing channel IDs adds no duplicates. Android only refreshes the name and
     * description and keeps the user's importance choice.
     */
    fun ensureChannel(context: Context) {
        val channels = listOf(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_HIGH)
                .setName("Паркиране")
                .setDescription("Потвърждения и грешки при плащане на паркиране")
                .build(),
            NotificationChannelCompat.Builder(CHANNEL_REMINDERS, NotificationManagerCompat.IMPORTANCE_HIGH)
                .setName("Напомняния")
                .setDescription("Напомняне 10 и 5 минути преди изтичане на паркирането")
                .build()
        )
        NotificationManagerCompat.from(context).createNotificationChannelsCompat(channels)
    }

    fun show(context: Context, id: Int, title: String, text: String) =
        post(context, CHANNEL_ID, id, title, text)

    fun showReminder(context: Context, id: Int, title: String, text: String) =
        post(context, CHANNEL_REMINDERS, id, title, text)

    private fun post(context: Context, channelId: String, id: Int, title: String, text: String) {
        // The runtime permission exists only from API 33, so older versions skip the check;
        // without it, the notification is silently dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            !Permissions.granted(context, Manifest.permission.POST_NOTIFICATIONS)
        ) return

        // On API 26+ a notification posted to a missing channel is not shown, so the channel is
        // ensured first.
        ensureChannel(context)
        // Request code 0 with the same intent gives every notification one shared PendingIntent.
        // CLEAR_TOP brings an existing MainActivity forward instead of stacking another one.
        val intent = PendingIntent.getActivity(
            context, 0,
            Intent(context, MainActivity::class.java).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            ),
            PendingIntent.FLAG_IMMUTABLE
        )
        // setPriority applies only before API 26, where channels carry no importance. The category
        // follows the channel chosen.
        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_stat_parking)
            .setContentTitle(title)
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setContentIntent(intent)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(if (channelId == CHANNEL_REMINDERS)
                NotificationCompat.CATEGORY_REMINDER else NotificationCompat.CATEGORY_STATUS)
            .build()
        NotificationManagerCompat.from(context).notify(id, notification)
    }
}
