/*
 * Turns incoming SMS into confirmations of parking sessions. Message parts are regrouped by sender
 * and joined, and each body is checked against the zones whose reply sender matches; the short
 * number is used when the reply sender is blank. The newest non-error session in those zones, sent
 * within the last 12 hours, is marked confirmed in both the normal and the guest session store.
 * Its expiry is parsed from the reply or derived, and its reminder is resynced. A notification
 * then shows the reply. Senders that match no zone are ignored.
 */
package com.gg.smsparking.sms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Telephony
import com.gg.smsparking.Notifier
import com.gg.smsparking.data.ParkingRepository
import com.gg.smsparking.data.SessionStatus
import com.gg.smsparking.reminders.ReminderScheduler
import com.gg.smsparking.sync.SyncManager
import com.gg.smsparking.ui.formatTime

/**
 * Приема входящи SMS и отбелязва потвърждение от паркинг системата.
 *
 * Когато SMS пристигне от подателя, указан за зоната (reply from), най-скорошната
 * изпратена сесия в тази зона се отбелязва като потвърдена.
 */
class SmsReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Telephony.Sms.Intents.SMS_RECEIVED_ACTION) return
        val messages = Telephony.Sms.Intents.getMessagesFromIntent(intent) ?: return
        // A long SMS arrives as several parts, so grouping by sender and concatenating in arrival
        // order rebuilds each full body before parsing.
        messages.groupBy { it.originatingAddress.orEmpty() }.forEach { (sender, parts) ->
            val body = parts.joinToString("") { it.messageBody.orEmpty() }
            processSms(context, sender, body)
        }
    }

    private fun processSms(context: Context, sender: String, body: String) {
        val repo = ParkingRepository.get(context)
        SyncManager.start(context)
        val data = repo.data.value

        // Зоните, чийто reply-подател съвпада с подателя на SMS-а.
        val matchingZoneIds = data.zones
            .filter { zone ->
                ReplyParser.senderMatches(sender, zone.replyFrom.ifBlank { zone.shortNumber })
            }
            .mapTo(HashSet()) { it.id }
        // Returns without any notification, so unrelated SMS leave no trace.
        if (matchingZoneIds.isEmpty()) return

        // Най-скорошната сесия без грешка в съвпадащите зони, изпратена наскоро.
        val now = System.currentTimeMillis()
        val session = data.sessions
            .filter {
                it.zoneId in matchingZoneIds &&
                    it.status != SessionStatus.ERROR &&
                    now - it.sentAt < SESSION_WINDOW_MS
            }
            .maxByOrNull { it.sentAt }

        val text: String
        // Without a matching session the reply is still shown, with a generic title and an id
        // taken from the current time.
        if (session == null) {
            text = "Съобщение от паркинг системата"
        } else {
            val expiry = ReplyParser.parseExpiry(body, session.sentAt)
            repo.updateSession(session.id) {
                it.copy(
                    status = SessionStatus.CONFIRMED,
                    expiresAt = expiry ?: it.expiresAt ?: (it.sentAt + it.minutes * 60_000L),
                    replyText = body,
                )
            }
            // Обнови и сесията в гост-режим.
            repo.updateGuestSession(session.id) {
                it.copy(
                    status = SessionStatus.CONFIRMED,
                    expiresAt = expiry ?: it.expiresAt ?: (it.sentAt + it.minutes * 60_000L),
                    replyText = body,
                )
            }
            ReminderScheduler.sync(context, session.id)
            text = if (expiry != null) {
                "Паркиране ${session.plate} до ${formatTime(expiry)}"
            } else {
                "Паркиране ${session.plate} – потвърждение"
            }
        }

        Notifier.show(
            context = context,
            id = session?.id?.hashCode() ?: now.hashCode(),
            title = text,
            text = body,
        )
    }

    private companion object {
        /** Прозорец, в който входящ SMS се свързва с наскоро изпратена сесия. */
        const val SESSION_WINDOW_MS = 12 * 60 * 60 * 1000L
    }
}
