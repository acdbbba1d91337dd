/*
 * Runs the sync client against a local StubServer, with the Robolectric application as device `a`
 * and a `Device` with its own files folder as device `b`. The first test logs both devices into
 * one account and checks that an added vehicle, edits to different records, two clashing edits and
 * a deletion all end up the same on both devices. The second test checks that a sync attempted
 * while the server is stopped leaves the change pending.
 */
package com.gg.smsparking

import com.gg.smsparking.account.AccountService
import com.gg.smsparking.account.ApiClient
import com.gg.smsparking.data.Changes
import com.gg.smsparking.data.ParkingRepository
import com.gg.smsparking.data.Vehicle
import com.gg.smsparking.sync.SyncManager
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class SyncTest {
    /**
     * JUnit builds a new instance for each test, so each test gets a fresh server on a free port.
     * `ApiClient.baseUrl` is pointed at that server before any call, and `stop` shuts it down
     * after the test.
     */
    private val server = StubServer().start().also { ApiClient.baseUrl = it.url }
    private val a = app()
    /**
     * `b` keeps its files in a `second-device` folder under the app's files folder, so it acts as
     * a second install of the app on the same account.
     */
    private val b = Device(File(app().filesDir, "second-device"))

    @After
    fun stop() = server.stop()

    private fun repo(device: android.content.Context) = ParkingRepository.get(device)

    private fun syncBoth() = runBlocking {
        // The passes run in the order a, b, a, so that whatever `b` uploads in the second pass can
        // reach `a` in the third.
        for (device in listOf(a, b, a)) SyncManager.syncNow(device)
    }

    @Test
    fun twoDevicesConverge() = runBlocking {
        AccountService.register(a, "ana@example.com", "secret123", "")
        AccountService.login(b, "ana@example.com", "secret123")
        repo(a).upsertVehicle(Vehicle("v", "Audi", "A4", "CB1234AB"))
        syncBoth()
        assertEquals(listOf("CB1234AB"), repo(b).data.value.vehicles.map { it.plate })

        repo(a).upsertVehicle(repo(a).data.value.vehicles.single().copy(note = "Моята"))
        // `first` throws if `b` has no city with id `varna`, which fails the test.
        repo(b).upsertCity(repo(b).data.value.cities.first { it.id == "varna" }.copy(name = "Варна-център"))
        syncBoth()
        for (device in listOf(a, b)) {
            assertEquals("Моята", repo(device).data.value.vehicles.single().note)
            assertTrue(repo(device).data.value.cities.any { it.name == "Варна-център" })
        }

        repo(a).upsertVehicle(repo(a).data.value.vehicles.single().copy(brand = "first"))
        // The pause gives b's edit a later timestamp than a's. The stub server keeps the record
        // with the later `updatedAt`, so "later" must win on both devices.
        Thread.sleep(5)
        repo(b).upsertVehicle(repo(b).data.value.vehicles.single().copy(brand = "later"))
        syncBoth()
        assertEquals(listOf("later", "later"), listOf(a, b).map { repo(it).data.value.vehicles.single().brand })

        repo(b).deleteVehicle("v")
        syncBoth()
        assertTrue(repo(a).data.value.vehicles.isEmpty())
        // After the deletion and a full round of syncs, neither device should hold unsent changes.
        assertTrue(Changes.pending(repo(a).data.value).isEmpty() && Changes.pending(repo(b).data.value).isEmpty())
    }

    @Test
    fun aFailedUploadKeepsTheChangesPending() = runBlocking {
        AccountService.register(a, "bo@example.com", "secret123", "")
        // The server is stopped before the change is made, so the upload cannot get through.
        // `syncNow` must return without throwing for the assertion to run.
        server.stop()
        repo(a).upsertVehicle(Vehicle("v", plate = "CB1234AB"))
        SyncManager.syncNow(a)
        assertEquals(listOf("v"), Changes.pending(repo(a).data.value).vehicles.map { it.id })
    }
}
