/*
 * Posts a reminder notification for one parking session when the reminder broadcast fires. It
 * finds the session by the "sessionId" extra in the repository's current data. It does nothing if
 * that session is missing, is no longer active according to ReminderScheduler, or has no expiry.
 * Otherwise it shows the rounded minutes left, the plate and the zone details.
 */
package com.gg.smsparking.reminders

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.gg.smsparking.Notifier
import com.gg.smsparking.data.ParkingRepository
import com.gg.smsparking.data.withPlate
import com.gg.smsparking.ui.formatTime

class ReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val sessionId = intent.getLongExtra("sessionId", -1L)
        val data = ParkingRepository.get(context).data.value
        val session = data.sessions.firstOrNull { it.id == sessionId } ?: return
        if (!ReminderScheduler.isActive(session, data.sessions)) return
        val expiresAt = session.expiresAt ?: return
        // Adding 30 s before the integer division rounds to the nearest minute: 4 min 40 s left
        // gives (280,000 + 30,000) / 60,000 = 5. Anything under 30 s, or already past, is raised
        // to 1.
        val minutesLeft = ((expiresAt - System.currentTimeMillis() + 30_000) / 60_000).coerceAtLeast(1)
        Notifier.showReminder(
            context = context,
            id = session.id.hashCode(),
            title = "Паркирането изтича след $minutesLeft мин – ${session.plate}",
            text = "${withPlate(session.vehicleLabel, session.plate)}\n" +
                "${session.cityName}, ${session.zoneName} · валидно до ${formatTime(expiresAt)}",
        )
    }
}
