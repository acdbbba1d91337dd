/*
 * Checks paying by SMS from end to end. Pay creates the session and sends the plate to the zone's
 * short number, then a broadcast result moves the session to SENT or ERROR. It also covers sending
 * without permission and, called directly, the table of SIM choices.
 */
package com.gg.smsparking

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.telephony.SmsManager
import com.gg.smsparking.data.City
import com.gg.smsparking.data.ParkingRepository
import com.gg.smsparking.data.SessionStatus
import com.gg.smsparking.data.SimCard
import com.gg.smsparking.data.SimMode
import com.gg.smsparking.data.Vehicle
import com.gg.smsparking.sim.SimResolution
import com.gg.smsparking.sim.SimSelector
import com.gg.smsparking.sms.SmsSender
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PaymentTest {
    private val repo get() = ParkingRepository.get(app())
    private val vehicle = Vehicle("v", "Audi", "A4", "CB1234AB", isDefault = true)

    /**
     * Saves the vehicle, pays Sofia's blue zone and returns the id of the single session, so it
     * assumes no session existed before.
     */
    private fun pay(): Long {
        repo.upsertVehicle(vehicle)
        val d = repo.data.value
        PaymentService.pay(app(), vehicle, d.cities.first { it.id == "sofia" }, d.zones.first { it.id == "sofia-blue" }, null)
        return repo.data.value.sessions.single().id
    }

    /**
     * Sends an ordered broadcast to SmsSentReceiver whose initial result code is the outcome, then
     * idles the main looper so the receiver runs.
     */
    private fun sentResult(sessionId: Long, code: Int) {
        val intent = Intent(app(), com.gg.smsparking.sms.SmsSentReceiver::class.java)
            .setAction(SmsSender.ACTION_SENT).putExtra(SmsSender.EXTRA_SESSION_ID, sessionId)
        app().sendOrderedBroadcast(intent, null, null, null, code, null, null)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun paySendsThePlateToTheZoneAndTheResultMakesItSent() {
        grant(Manifest.permission.SEND_SMS)
        val id = pay()
        val sms = shadowOf(app().getSystemService(SmsManager::class.java)).lastSentTextMessageParams
        assertEquals("1302", sms.destinationAddress)
        assertEquals("CB1234AB", sms.text)
        val session = repo.data.value.sessions.single()
        assertEquals(SessionStatus.PENDING, session.status)
        assertEquals("Audi A4", session.vehicleLabel)
        // Paying also remembers the town, zone and vehicle as the last ones used.
        assertEquals(listOf("sofia", "sofia-blue", "v"), repo.data.value.settings.let { listOf(it.lastCityId, it.lastZoneId, it.lastVehicleId) })

        sentResult(id, Activity.RESULT_OK)
        val sent = repo.data.value.sessions.single()
        assertEquals(SessionStatus.SENT, sent.status)
        // An OK result makes the session SENT, and its expiry is sentAt plus the zone's 60
        // minutes: sent at 10:00, it expires at 11:00.
        assertEquals(sent.sentAt + 60 * 60_000L, sent.expiresAt)
    }

    @Test
    fun aFailedSendIsAnErrorWithANotification() {
        grant(Manifest.permission.SEND_SMS, Manifest.permission.POST_NOTIFICATIONS)
        val id = pay()
        // A no-service result gives ERROR with a readable reason and posts a notification.
        sentResult(id, SmsManager.RESULT_ERROR_NO_SERVICE)
        val session = repo.data.value.sessions.single()
        assertEquals(SessionStatus.ERROR, session.status)
        assertEquals("Няма мобилна мрежа", session.error)
        val posted = shadowOf(app().getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("SMS за паркиране не е изпратен", posted.extras.getString("android.title"))
    }

    @Test
    fun withoutSmsPermissionTheSessionIsAnError() {
        // No permission is granted here, so no SMS may go out and the session fails at once.
        pay()
        val session = repo.data.value.sessions.single()
        assertEquals(SessionStatus.ERROR, session.status)
        assertEquals("Няма разрешение за изпращане на SMS", session.error)
        assertNull(shadowOf(app().getSystemService(SmsManager::class.java)).lastSentTextMessageParams)
    }

    @Test
    fun simSelection() {
        val a = SimCard(1, 0, "A1")
        val b = SimCard(2, 1, "Yettel")
        val city = City("c", "C")
        // With no SIMs there is nothing to choose, so the send goes direct with none.
        assertEquals(SimResolution.Direct(null), SimSelector.resolve(city, emptyList(), 1))
        // ASK with only a single SIM needs no question.
        assertEquals(SimResolution.Direct(b), SimSelector.resolve(city.copy(simMode = SimMode.ASK), listOf(b), 1))
        // In the default mode the third argument picks b, whose first value is 2; a value that no
        // SIM has, such as 9, falls back to asking.
        assertEquals(SimResolution.Direct(b), SimSelector.resolve(city, listOf(a, b), 2))
        assertEquals(SimResolution.Ask(null), SimSelector.resolve(city, listOf(a, b), 9))
        assertEquals(SimResolution.Ask(null), SimSelector.resolve(city.copy(simMode = SimMode.ASK), listOf(a, b), 1))
        // FIXED wins over that argument; a fixed SIM that is no longer present leads to asking
        // again, with a message.
        assertEquals(SimResolution.Direct(a), SimSelector.resolve(city.copy(simMode = SimMode.FIXED, sim = a), listOf(a, b), 2))
        val gone = SimSelector.resolve(city.copy(simMode = SimMode.FIXED, sim = SimCard(3, 0, "Vivacom")), listOf(a, b), 1)
        assertNotNull((gone as SimResolution.Ask).message)
    }
}
