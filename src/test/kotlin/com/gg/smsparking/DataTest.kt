/*
 * Checks the parking repository on its own: seeding on first start, persistence across a restart,
 * the single default vehicle, change tracking with tombstones for deletions, and plate
 * normalisation.
 */
package com.gg.smsparking

import com.gg.smsparking.data.Changes
import com.gg.smsparking.data.ParkingRepository
import com.gg.smsparking.data.Plate
import com.gg.smsparking.data.RecordType
import com.gg.smsparking.data.Tombstone
import com.gg.smsparking.data.Vehicle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataTest {
    private val repo get() = ParkingRepository.get(app())

    @Test
    fun firstStartSeedsAndARestartKeepsEverything() {
        assertEquals("София", repo.data.value.cities.first().name)
        repo.upsertVehicle(Vehicle("v1", "Audi", "A4", "CB1234AB"))
        repo.updateSettings { it.copy(lastCityId = "varna") }
        // A second repository built over the same files directory must load exactly the same data.
        val restarted = ParkingRepository.get(Device(app().filesDir))
        assertEquals(repo.data.value, restarted.data.value)
    }

    @Test
    fun oneDefaultVehicle() {
        repo.upsertVehicle(Vehicle("a", plate = "A1"))
        assertTrue("the first becomes default", repo.data.value.vehicles.single().isDefault)
        // Adding a default vehicle clears the flag on the first one; deleting it passes the flag
        // back to the vehicle that is left.
        repo.upsertVehicle(Vehicle("b", plate = "B1", isDefault = true))
        assertEquals(listOf(false, true), repo.data.value.vehicles.map { it.isDefault })
        repo.deleteVehicle("b")
        assertTrue(repo.data.value.vehicles.single().isDefault)
    }

    @Test
    fun localChangesAreDirtyAndDeletionsLeaveTombstones() {
        assertTrue("the seed is not a change", Changes.pending(repo.data.value).isEmpty())
        repo.upsertVehicle(Vehicle("v", plate = "X1"))
        repo.deleteCity("sofia")
        val pending = Changes.pending(repo.data.value)
        assertEquals(listOf("v"), pending.vehicles.map { it.id })
        assertTrue(pending.vehicles.single().updatedAt > 0)
        // Deleting sofia leaves tombstones for the city and both of its zones; deletedAt is zeroed
        // before comparing because it is a clock time.
        assertEquals(
            setOf(Tombstone(RecordType.CITY, "sofia", 0), Tombstone(RecordType.ZONE, "sofia-blue", 0), Tombstone(RecordType.ZONE, "sofia-green", 0)),
            pending.deleted.map { it.copy(deletedAt = 0) }.toSet(),
        )
        // Marking the pending set as synced must leave nothing pending.
        repo.markSynced(pending)
        assertTrue(Changes.pending(repo.data.value).isEmpty())
    }

    @Test
    fun plates() {
        // Cyrillic look-alike letters become Latin capitals and the spaces are dropped.
        assertEquals("CB1234AB", Plate.normalize("св 1234 ав"))
        assertTrue(Plate.looksValid("CB1234AB"))
        assertFalse(Plate.looksValid("12"))
    }
}
