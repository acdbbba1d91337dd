/*
 * Checks location handling: a paid session records where the car is, the nearest town is chosen by
 * coordinates, and the town editor's locate action copes with having no fix. Robolectric's
 * location shadow either supplies a fix or withholds one.
 */
package com.gg.smsparking

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import com.gg.smsparking.data.ParkingRepository
import com.gg.smsparking.data.Seed
import com.gg.smsparking.data.Vehicle
import com.gg.smsparking.location.CityLocator
import com.gg.smsparking.ui.locateCityPosition
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationTest {
    private val manager get() = app().getSystemService(LocationManager::class.java)

    /**
     * A GPS fix with 12 m accuracy, stamped with the current time, so a test can check that the
     * accuracy is carried through.
     */
    private fun location(lat: Double, lon: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat
        longitude = lon
        accuracy = 12f
        time = System.currentTimeMillis()
    }

    @Test
    fun thePaidSessionKeepsWhereTheCarIs() {
        grant(Manifest.permission.SEND_SMS, Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(manager).simulateLocation(location(42.70, 23.32))
        val repo = ParkingRepository.get(app())
        val vehicle = Vehicle("v", plate = "CB1234AB")
        val d = repo.data.value
        PaymentService.pay(app(), vehicle, d.cities.first(), d.zones.first(), null)
        // The position is stored after pay returns, so the loop idles the main looper and waits up
        // to five seconds for lat to be set.
        val deadline = System.currentTimeMillis() + 5_000
        while (repo.data.value.sessions.single().lat == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val session = repo.data.value.sessions.single()
        assertEquals(listOf(42.70, 23.32), listOf(session.lat, session.lon))
        assertEquals(12f, session.accuracyM)
    }

    @Test
    fun theNearestTownWithCoordinates() {
        val cities = Seed.data().cities
        assertEquals("sofia", CityLocator.nearestCity(cities, location(42.70, 23.32))?.id)
        // A copy of sofia without coordinates is skipped, and a fix near 42.14, 24.75 picks
        // plovdiv.
        assertEquals("plovdiv", CityLocator.nearestCity(cities + cities[0].copy(id = "x", lat = null, lon = null), location(42.14, 24.75))?.id)
    }

    @Test
    fun withoutAFixTheEditorSaysSoAndKeepsItsFields() = runBlocking {
        grant(Manifest.permission.ACCESS_FINE_LOCATION)
        // With both providers disabled there is no fix at all.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        val locating = mutableStateOf(true)
        val message = mutableStateOf<String?>(null)
        val lat = mutableStateOf<String?>("1.0")
        // Must clear the locating flag, report the missing location and leave the given latitude
        // as it was.
        locateCityPosition(app(), locating, message, lat, mutableStateOf(null))
        assertFalse(locating.value)
        assertEquals("Няма местоположение.", message.value)
        assertEquals("1.0", lat.value)
    }
}
