/*
 * Receives the sent-result broadcast that SmsSender requests and applies it to the parking session
 * with that id. The same status change goes through both updateSession and updateGuestSession. On
 * success a still-PENDING session becomes SENT and its reminder is synced. On failure the session
 * is marked ERROR with a readable message, its reminder is cancelled, the other reminders are
 * rescheduled and a notification is shown.
 */
package com.gg.smsparking.sms

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.SmsManager

import com.gg.smsparking.Notifier
import com.gg.smsparking.data.ParkingRepository
import com.gg.smsparking.data.ParkingSession
import com.gg.smsparking.data.SessionStatus
import com.gg.smsparking.reminders.ReminderScheduler
import com.gg.smsparking.sync.SyncManager

/**
 * Result of SmsManager.sendTextMessage arrives here. We promote a PENDING
 * session to SENT on success or mark it ERROR on failure.
 */
class SmsSentReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val sessionId = intent.getLongExtra(SmsSender.EXTRA_SESSION_ID, -1L)
        // A missing extra reads as -1, so such broadcasts are ignored.
        if (sessionId < 0) return
        val repo = ParkingRepository.get(context)
        // Make sure the sync worker is running regardless.
        SyncManager.start(context)

        // resultCode is the code the SMS framework attached when it fired the PendingIntent.
        if (resultCode == Activity.RESULT_OK) {
            // An existing expiresAt is kept; otherwise it is sentAt plus minutes in milliseconds,
            // e.g. sentAt 1,000,000 and 30 minutes give 2,800,000. Returning non-PENDING sessions
            // unchanged means a repeated success broadcast cannot overwrite a later status.
            val mutator: (ParkingSession) -> ParkingSession = { s ->
                // Only a session that is still PENDING is promoted to SENT.
                if (s.status != SessionStatus.PENDING) s
                else s.copy(
                    status = SessionStatus.SENT,
                    expiresAt = s.expiresAt ?: (s.sentAt + s.minutes * 60_000L)
                )
            }
            repo.updateSession(sessionId, mutator)
            repo.updateGuestSession(sessionId, mutator)
            // Runs after the updates so the scheduler sees the SENT status and expiry.
            ReminderScheduler.sync(context, sessionId)
        } else {
            val message = errorText(resultCode)
            // Unlike the success path, this overwrites any current status.
            val mutator: (ParkingSession) -> ParkingSession = { s ->
                s.copy(status = SessionStatus.ERROR, error = message)
            }
            repo.updateSession(sessionId, mutator)
            repo.updateGuestSession(sessionId, mutator)
            // No reminder for a failed SMS; then reschedule the remaining sessions.
            ReminderScheduler.cancel(context, sessionId)
            ReminderScheduler.rescheduleAll(context)
            // The notification id comes from sessionId, so a repeated failure for the same session
            // reuses its id.
            Notifier.show(
                context,
                sessionId.hashCode(),
                "SMS за паркиране не е изпратен",
                message
            )
        }
    }

    /**
     * Known SmsManager error codes map to fixed messages; any other code yields a generic message
     * that includes the numeric code.
     */
    private fun errorText(code: Int): String = when (code) {
        SmsManager.RESULT_ERROR_RADIO_OFF -> "Мобилната мрежа е изключена (самолетен режим?)"
        SmsManager.RESULT_ERROR_NO_SERVICE -> "Няма мобилна мрежа"
        SmsManager.RESULT_ERROR_LIMIT_EXCEEDED -> "Надвишен лимит за изпращане на SMS"
        SmsManager.RESULT_ERROR_GENERIC_FAILURE -> "Неуспешно изпращане"
        SmsManager.RESULT_ERROR_SHORT_CODE_NOT_ALLOWED, SmsManager.RESULT_ERROR_SHORT_CODE_NEVER_ALLOWED ->
            "Изпращането до кратък номер е отказано. Разрешете го от Настройки → " +
                "Приложения → Специален достъп → Достъп до платени SMS."
        else -> "Неуспешно изпращане (код $code)"
    }
}
