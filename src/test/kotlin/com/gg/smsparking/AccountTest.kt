/*
 * Drives account flows against a local test server: registration, email verification, login and
 * logout, the Google redirect, token renewal and server errors. After each call it checks both the
 * account store and the parking repository. The API client is pointed at the server before each
 * test and the server is stopped after it; some tests stop it early to see how calls fail.
 */
package com.gg.smsparking

import android.content.Intent
import android.net.Uri
import com.gg.smsparking.account.AccountService
import com.gg.smsparking.account.AccountStore
import com.gg.smsparking.account.ApiClient
import com.gg.smsparking.account.ApiException
import com.gg.smsparking.data.ParkingRepository
import com.gg.smsparking.data.Vehicle
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val server = StubServer().start()
    private val store get() = AccountStore.get(app())
    private val repo get() = ParkingRepository.get(app())

    @Before
    fun pointAtTheStandIn() {
        ApiClient.baseUrl = server.url
    }

    @After
    fun stop() = server.stop()

    /**
     * Runs the suspend block and returns the ApiException it must throw, so a test can inspect its
     * status, error and message; any other outcome fails the test.
     */
    private fun fails(block: suspend () -> Unit): ApiException = assertThrows(ApiException::class.java) { runBlocking { block() } }

    @Test
    fun registerProfileLogoutAndLogInAgain() = runBlocking {
        // The padded, mixed-case email must come back trimmed and lower-cased, and the new user
        // starts unverified.
        AccountService.register(app(), " Ana@Example.com ", "secret123", "Ana")
        val user = store.state.value.user!!
        assertEquals(listOf("ana@example.com", "Ana", "false"), listOf(user.email, user.name, user.verified.toString()))
        assertEquals(user.id, repo.accountId)
        AccountService.verifyEmail(app(), server.codes.getValue("ana@example.com").getValue("verify"))
        assertTrue(store.state.value.user!!.verified)
        repo.upsertVehicle(Vehicle("v", plate = "CB1234AB"))

        // Logout empties the local vehicle list, so the plate seen after login and sync can only
        // have come back from the server.
        AccountService.logout(app())
        assertNull(store.state.value.user)
        assertNull(repo.accountId)
        assertTrue(repo.data.value.vehicles.isEmpty())

        assertEquals("Грешен имейл или парола.", fails { AccountService.login(app(), "ana@example.com", "wrong") }.message)
        assertNull(store.state.value.user)
        AccountService.login(app(), "ana@example.com", "secret123")
        assertEquals(user.id, repo.accountId)
        com.gg.smsparking.sync.SyncManager.syncNow(app())
        assertEquals(listOf("CB1234AB"), repo.data.value.vehicles.map { it.plate })
    }

    /**
     * Fetches the sign-in URL without following redirects and returns the Location header, which
     * carries the state value issued for this attempt.
     */
    private fun googleRedirect(): Uri {
        val conn = URL(AccountService.googleSignInIntent(app()).data.toString()).openConnection() as HttpURLConnection
        conn.instanceFollowRedirects = false
        return Uri.parse(conn.getHeaderField("Location"))
    }

    @Test
    fun theGoogleRedirectSignsInOnlyWithTheStateThisAppStarted() {
        // Only the state value is swapped, and that alone must be refused with an OAuth error and
        // no signed-in user.
        val forged = googleRedirect().let { Uri.parse(it.toString().replace(it.getQueryParameter("state")!!, "forged")) }
        AccountService.handleRedirect(app(), forged)
        assertNotNull(AccountService.oauthError.value)
        assertNull(store.state.value.user)

        AccountService.clearOauthError()
        // A fresh redirect with its own state goes to MainActivity as a VIEW intent; the loop then
        // polls every 20 ms, for up to five seconds, for the user to appear.
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, googleRedirect())).setup()
        val deadline = System.currentTimeMillis() + 5_000
        while (store.state.value.user == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals("google.user@example.com", store.state.value.user?.email)
        assertNull(AccountService.oauthError.value)
    }

    @Test
    fun anExpiredTokenIsRenewedOnceAndFailuresKeepTheServersWords() = runBlocking {
        // A negative lifetime makes the registration token already expired; later tokens last a
        // minute, so updateName must renew it once and end up with a different token.
        server.accessTtlMs = -1
        AccountService.register(app(), "bo@example.com", "secret123", "")
        server.accessTtlMs = 60_000
        val expired = store.state.value.accessToken
        AccountService.updateName(app(), "Bo")
        assertEquals("Bo", store.state.value.user?.name)
        assertNotEquals(expired, store.state.value.accessToken)

        val taken = fails { AccountService.register(app(), "bo@example.com", "secret123", "") }
        assertEquals(listOf("409", "email_taken", "Вече има профил с този имейл."), listOf(taken.status.toString(), taken.error, taken.message))
        server.stop()
        // With the server stopped no HTTP response arrives, and that is reported as status 0.
        assertEquals(0, fails { AccountService.refreshProfile(app()) }.status)
    }

    @Test
    fun logoutWithUnsentChangesAndNoServerIsRefused() = runBlocking {
        AccountService.register(app(), "cy@example.com", "secret123", "")
        server.stop()
        repo.upsertVehicle(Vehicle("v", plate = "CB1234AB"))
        // Unsent changes with no server make logout fail with UNSYNCED and keep the user;
        // discardUnsynced logs out anyway.
        assertEquals(AccountService.UNSYNCED, fails { AccountService.logout(app()) }.error)
        assertNotNull(store.state.value.user)
        AccountService.logout(app(), discardUnsynced = true)
        assertNull(store.state.value.user)
    }
}
