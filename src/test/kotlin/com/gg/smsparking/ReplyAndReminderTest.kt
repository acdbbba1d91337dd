/*
 * Covers what follows a parking SMS. A reply from the town's number confirms the session with the
 * time it states and schedules reminders, while other senders are ignored. It also checks that
 * reply text is parsed into an expiry and that only a vehicle's newest working session is active.
 * Replies reach SmsReceiver as PDUs built in this test.
 */
package com.gg.smsparking

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.provider.Telephony
import com.gg.smsparking.data.ParkingRepository
import com.gg.smsparking.data.ParkingSession
import com.gg.smsparking.data.SessionStatus
import com.gg.smsparking.reminders.ReminderReceiver
import com.gg.smsparking.reminders.ReminderScheduler
import com.gg.smsparking.sms.ReplyParser
import com.gg.smsparking.sms.SmsReceiver
import com.gg.smsparking.ui.formatTime
import java.time.LocalDateTime
import java.time.ZoneId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReplyAndReminderTest {
    private val repo get() = ParkingRepository.get(app())
    private val notifications get() = shadowOf(app().getSystemService(NotificationManager::class.java)).allNotifications
    private val alarms get() = shadowOf(app().getSystemService(AlarmManager::class.java)).scheduledAlarms

    private fun at(text: String) = LocalDateTime.parse(text).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    /**
     * Defaults to a SENT session for vehicle v on 1302 that expires an hour after sentAt.
     */
    private fun session(id: Long, sentAt: Long, status: SessionStatus = SessionStatus.SENT, expiresAt: Long? = sentAt + 3_600_000, vehicle: String = "v") =
        ParkingSession(id, vehicle, "sofia-blue", "Audi", "CB1234AB", "София", "Синя зона", "1302", "SIM", sentAt, 60, status, expiresAt)

    /** A GSM SMS-DELIVER PDU from [sender] with a UCS-2 [body]. */
    private fun pdu(sender: String, body: String): ByteArray {
        // Phone digits are packed two per byte with each pair swapped, and an odd count gets an F
        // pad: 1302 becomes 0x31 0x20.
        val digits = (if (sender.length % 2 == 1) sender + "F" else sender).chunked(2).map { "${it[1]}${it[0]}".toInt(16).toByte() }
        val ud = body.toByteArray(Charsets.UTF_16BE)
        val scts = byteArrayOf(0x62, 0x21, 0x61, 0x41, 0, 0, 0)
        // The length byte counts the sender's digits, not its packed bytes, and the body's byte
        // count sits in one byte just before the body.
        return byteArrayOf(0, 4, sender.length.toByte(), 0x81.toByte()) + digits + byteArrayOf(0, 8) + scts + byteArrayOf(ud.size.toByte()) + ud
    }

    private fun receive(sender: String, body: String) = SmsReceiver().onReceive(
        app(),
        Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("pdus", arrayOf<Any>(pdu(sender, body))).putExtra("format", "3gpp"),
    )

    @Test
    fun theTownsReplyConfirmsWithItsTimeAndSetsTheReminders() {
        grant(Manifest.permission.POST_NOTIFICATIONS)
        val now = System.currentTimeMillis()
        repo.addSession(session(now, now, SessionStatus.SENT))
        // The reply carries only hours and minutes, so the expected expiry is cut to the whole
        // minute: 10:07:42 plus 50 minutes gives 10:57.
        val expiry = (now + 50 * 60_000L) / 60_000 * 60_000
        receive("1302", "Паркирането е валидно до ${formatTime(expiry)} ч.")
        val confirmed = repo.data.value.sessions.single()
        assertEquals(SessionStatus.CONFIRMED, confirmed.status)
        assertEquals(expiry, confirmed.expiresAt)
        assertEquals("Паркиране CB1234AB до ${formatTime(expiry)}", notifications.single().extras.getString("android.title"))
        // Reminders fall ten and five minutes before the expiry stated in the reply.
        assertEquals(listOf(expiry - 10 * 60_000L, expiry - 5 * 60_000L), alarms.map { it.triggerAtTime }.sorted())

        ReminderReceiver().onReceive(app(), Intent().putExtra("sessionId", confirmed.id))
        assertTrue(notifications.last().extras.getString("android.title")!!.startsWith("Паркирането изтича след"))
    }

    @Test
    fun anUnknownSenderChangesNothing() {
        grant(Manifest.permission.POST_NOTIFICATIONS)
        val now = System.currentTimeMillis()
        repo.addSession(session(now, now))
        // 1234 is not the session's 1302, so the reply is dropped even though it holds a valid
        // time.
        receive("1234", "валидно до 12:00")
        assertEquals(SessionStatus.SENT, repo.data.value.sessions.single().status)
        assertTrue(notifications.isEmpty())
    }

    @Test
    fun replyParsing() {
        // The +359 form and the leading-0 form of the same number match despite spaces and dashes,
        // while different short numbers do not.
        assertTrue(ReplyParser.senderMatches("+359 88-123-4567", "0881234567"))
        assertFalse(ReplyParser.senderMatches("1303", "1302"))
        val sent = at("2026-12-16T13:35")
        assertEquals(at("2026-12-16T14:35"), ReplyParser.parseExpiry("Валидно до 14:35", sent))
        // A time earlier than the send time rolls over to the next day, an explicit date overrides
        // the send day, and text without a time gives null.
        assertEquals(at("2026-12-17T00:20"), ReplyParser.parseExpiry("до 00:20", at("2026-12-16T23:40")))
        assertEquals(at("2026-12-18T09:05"), ReplyParser.parseExpiry("валидно до 9:05 на 18.12.2026", sent))
        assertNull(ReplyParser.parseExpiry("Благодарим!", sent))
    }

    @Test
    fun onlyTheNewestWorkingSessionOfAVehicleIsActive() {
        val now = System.currentTimeMillis()
        val old = session(1, now - 1000)
        assertTrue(ReminderScheduler.isActive(old, listOf(old)))
        // A newer SENT session for the same car supersedes the old one; an ERROR session or
        // another car's session does not.
        assertFalse(ReminderScheduler.isActive(old, listOf(old, session(2, now))))
        assertTrue(ReminderScheduler.isActive(old, listOf(old, session(2, now, SessionStatus.ERROR))))
        assertTrue(ReminderScheduler.isActive(old, listOf(old, session(2, now, vehicle = "w"))))
        // A PENDING session is not active, and neither is one sent two hours ago whose hour has
        // already run out.
        assertFalse(ReminderScheduler.isActive(session(3, now, SessionStatus.PENDING), emptyList()))
        assertFalse(ReminderScheduler.isActive(session(4, now - 7_200_000), emptyList()))
    }
}
