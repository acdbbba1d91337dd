package com.gg.smsparking

import android.content.Context
import com.gg.smsparking.data.City
import com.gg.smsparking.data.ParkingRepository
import com.gg.smsparking.data.ParkingSession
import com.gg.smsparking.data.SessionStatus
import com.gg.smsparking.data.SimCard
import com.gg.smsparking.data.Vehicle
import com.gg.smsparking.data.Zone
import com.gg.smsparking.location.CityLocator
import com.gg.smsparking.reminders.ReminderScheduler
import com.gg.smsparking.sms.SmsSender
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Плащане на паркиране: записва нова сесия за избрания автомобил и зона и изпраща SMS към кратки номер на зоната.
 */
object PaymentService {

    /**
     * SupervisorJob keeps one failed location job from cancelling the scope for later payments.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun pay(context: Context, vehicle: Vehicle, city: City, zone: Zone, card: SimCard?) {
        val repo = ParkingRepository.get(context)
        val now = System.currentTimeMillis()
        // The same timestamp is both the session id and its start time.
        val session = ParkingSession(now, vehicle.id, zone.id, vehicle.label, vehicle.plate, city.name, zone.name,
            zone.shortNumber, card?.label ?: "SIM по подразбиране", now, zone.minutesPerSms)
        // Collected before addSession, so the loop below never cancels reminders of the new
        // session.
        val oldSessions = repo.data.value.sessions.filter { it.vehicleId == vehicle.id }
        repo.addSession(session)
        // Премахва напомнянията на предишните сесии за същия автомобил.
        for (old in oldSessions) ReminderScheduler.cancel(context, old.id)
        // Saves this city, zone and vehicle in settings as the latest choice.
        repo.updateSettings { it.copy(lastCityId = city.id, lastZoneId = zone.id, lastVehicleId = vehicle.id) }
        try {
            SmsSender.send(context, card?.subId, zone.shortNumber, vehicle.plate, session.id)
        } catch (e: Exception) {
            // A failed send keeps the session, marked ERROR with the exception message, and pay
            // returns normally.
            repo.updateSession(session.id) {
                it.copy(status = SessionStatus.ERROR, error = e.message ?: e.javaClass.simpleName)
            }
            // сесията е в грешка — напомнянията се преизчисляват наново
            ReminderScheduler.rescheduleAll(context)
        }
        // Записва координатите, където колата е паркирана — на заден фон, плащането не се бави.
        rememberSpot(context.applicationContext, session.id)
    }

    /** Записва координатите на паркирането в сесията. Тихо пропуска, ако няма разрешение или GPS не връща. */
    private fun rememberSpot(context: Context, sessionId: Long) {
        // Permission is checked before launching, so no coroutine starts without it.
        if (!CityLocator.hasPermission(context)) return
        scope.launch {
            // With no location the session simply stays without coordinates.
            val loc = CityLocator.currentLocation(context, true) ?: return@launch
            ParkingRepository.get(context).updateSession(sessionId) {
                it.copy(lat = loc.latitude, lon = loc.longitude,
                    accuracyM = if (loc.hasAccuracy()) loc.accuracy else null)
            }
        }
    }
}
