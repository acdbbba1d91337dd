/*
 * Runs every account flow against the server through ApiClient: email sign-in and sign-up, the
 * Google PKCE round trip, sign-out, profile edits and password changes. Every successful sign-in
 * ends in signedIn, which stores the tokens, resets the sync cursor when the account changes,
 * switches ParkingRepository to that account's data and asks SyncManager for a sync. Sign-out ends
 * in endSession, which clears the local session and switches back to guest data. Both switches
 * pass through switchData, which keeps reminders in line with the sessions that remain. The Google
 * flow needs googleSignInIntent to run first, because it stores the state and verifier that
 * handleRedirect later checks; errors from that flow are published on oauthError.
 */
package com.gg.smsparking.account

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.gg.smsparking.data.Changes
import com.gg.smsparking.data.ParkingRepository
import com.gg.smsparking.reminders.ReminderScheduler
import com.gg.smsparking.sync.SyncManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Публичният API на слоя „акаунт": вход, регистрация, Google, профил.
 *
 * При успешен вход казва на [ParkingRepository.activateAccount] кой е акаунтът.
 */
object AccountService {

    /**
     * The SupervisorJob keeps one failed child from cancelling the scope, so later redirects can
     * still launch. Only handleRedirect uses this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    // ---- Връщане от Google --------------------------------------------------

    val oauthRedirectUri = "com.gg.smsparking://oauth/google"

    /**
     * handleRedirect sets this, a successful exchange clears it, and clearOauthError lets the UI
     * dismiss it.
     */
    private val _oauthError = MutableStateFlow<String?>(null)

    /**
     * Грешка от Google кръга, която **не** принадлежи на конкретен екран.
     */
    val oauthError: StateFlow<String?> = _oauthError.asStateFlow()

    fun clearOauthError() {
        _oauthError.value = null
    }

    // ---- Вход и регистрация ------------------------------------------------

    suspend fun register(context: Context, email: String, password: String, name: String) {
        // The email is normalized and the name trimmed, but the password is sent exactly as typed.
        val body = JSONObject()
            .put("email", Validation.normalizeEmail(email))
            .put("password", password)
            .put("name", name.trim())
            .put("device", ApiClient.device(context))
        // No authorized flag is passed because there is no session yet; signedIn rejects a
        // response that lacks a user object.
        val json = ApiClient.request(context, "POST", "/auth/register", body)
        signedIn(context, json)
    }

    suspend fun login(context: Context, email: String, password: String) {
        val body = JSONObject()
            .put("email", Validation.normalizeEmail(email))
            .put("password", password)
            .put("device", ApiClient.device(context))
        val json = ApiClient.request(context, "POST", "/auth/login", body)
        signedIn(context, json)
    }

    // ---- Google ------------------------------------------------------------

    /**
     * Стартира кръга през Google (PKCE).
     *
     * `state` и `code_verifier` се записват, преди браузърът да тръгне.
     */
    fun googleSignInIntent(context: Context): Intent {
        // Two independent tokens: the state ties the redirect to this attempt, and the verifier
        // never leaves the device, since only its S256 challenge goes in the URL.
        val state = Pkce.randomToken()
        val verifier = Pkce.randomToken()
        // The values are stored before the intent is returned, so handleRedirect can compare
        // against them. Starting again overwrites them, so only the newest attempt's redirect can
        // match.
        AccountStore.get(context).update { it.copy(oauthState = state, oauthVerifier = verifier) }
        val url = Uri.parse(ApiClient.baseUrl + "/auth/google/start")
            .buildUpon()
            .appendQueryParameter("platform", "android")
            .appendQueryParameter("redirect_uri", oauthRedirectUri)
            .appendQueryParameter("state", state)
            .appendQueryParameter("code_challenge", Pkce.challenge(verifier))
            .appendQueryParameter("code_challenge_method", "S256")
            .build()

        // CATEGORY_BROWSABLE limits the intent to activities that can be started from a browser
        // link.
        return Intent(Intent.ACTION_VIEW, url)
            .addCategory(Intent.CATEGORY_BROWSABLE)
    }

    /**
     * Only the scheme and host are compared, so any path under the oauth host counts as a
     * redirect.
     */
    fun isOauthRedirect(uri: Uri?): Boolean =
        uri != null && uri.scheme == "com.gg.smsparking" && uri.host == "oauth"

    /**
     * Завършва връщането от Google.
     *
     * Приема кода само когато `state` съвпада със записания и само веднъж — записаните
     * `state` и verifier се изчистват веднага.
     */
    fun handleRedirect(context: Context, uri: Uri) {
        // The application context is used because the launched coroutine can outlive the caller's
        // activity.
        val appContext = context.applicationContext
        // The pending values are taken as a snapshot here, before the next line wipes them from
        // the store.
        val pending = AccountStore.get(appContext).state.value

        // The values are cleared before any check, so each redirect is consumed once. If the same
        // URI arrives twice, the second call sees a null verifier and only reports an error.
        AccountStore.get(appContext).update { it.copy(oauthState = null, oauthVerifier = null) }

        val error = uri.getQueryParameter("error")

        val code = uri.getQueryParameter("code")

        // An error parameter takes precedence even when a code is also present; the server's
        // description is preferred over the built-in messages.
        if (error != null) {
            _oauthError.value = uri.getQueryParameter("error_description")
                ?: when (error) {
                    "access_denied" -> "Входът с Google е отказан."
                    else -> "Неуспешен вход с Google."
                }
            return
        }

        // For example, if the stored state is "abc" and the redirect carries "xyz", the code is
        // dropped and the generic message is shown; the same happens when no attempt is pending.
        if (code == null || pending.oauthVerifier == null ||
            uri.getQueryParameter("state") != pending.oauthState) {
            _oauthError.value = "Входът с Google не може да бъде завършен. Опитайте отново."
            return
        }

        // handleRedirect returns before the exchange finishes, so the caller learns the outcome
        // only through oauthError and the AccountStore state.
        scope.launch {
            try {
                val body = JSONObject()
                    .put("code", code)
                    .put("codeVerifier", pending.oauthVerifier)
                    .put("redirectUri", oauthRedirectUri)
                    .put("device", ApiClient.device(appContext))
                val json = ApiClient.request(
                    appContext, "POST", "/auth/google/exchange",
                    body,
                )
                signedIn(appContext, json)
                // This clears an error left over from an earlier failed attempt once sign-in
                // succeeds.
                _oauthError.value = null
            } catch (e: ApiException) {
                _oauthError.value = e.message
            }
        }
    }

    // ---- Изход -------------------------------------------------------------

    /**
     * Излиза от акаунта и превключва към данните на госта.
     *
     * При `discardUnsynced = false` първо качва не-синхронизираните промени.
     *
     * @throws ApiException [UNSYNCED], ако след качването още има не-синхронизирани промени.
     */
    suspend fun logout(context: Context, discardUnsynced: Boolean = false) {
        // If uploadOrThrow throws UNSYNCED, nothing below runs and the account stays signed in.
        if (!discardUnsynced) uploadOrThrow(context)

        val refresh = AccountStore.get(context).state.value.refreshToken
        // Without a refresh token there is nothing to revoke on the server, so only the local
        // session is ended.
        if (refresh == null) {
            endSession(context, deleteAccountData = true)
            return
        }
        // Any failure of the server logout is swallowed, so the local session ends even when
        // offline.
        runCatching {
            ApiClient.request(
                context, "POST", "/auth/logout",
                JSONObject().put("refreshToken", refresh),
            )
        }
        endSession(context, deleteAccountData = true)
    }

    /**
     * Като [logout], но затваря сесиите на всички устройства.
     *
     * @throws ApiException [UNSYNCED], ако след качването още има не-синхронизирани промени.
     */
    suspend fun logoutEverywhere(context: Context, discardUnsynced: Boolean = false) {
        if (!discardUnsynced) uploadOrThrow(context)
        // Unlike logout, this call is not wrapped, so a failure here throws before endSession and
        // the account stays signed in locally.
        ApiClient.request(context, "POST", "/auth/logout-all", JSONObject(), authorized = true)
        endSession(context, deleteAccountData = true)
    }

    /** Има ли акаунтът локални промени, които още не са качени? */
    fun hasUnsyncedChanges(context: Context): Boolean {
        val repo = ParkingRepository.get(context)
        // For a guest, accountId is null, so this is false whatever the pending changes are.
        return repo.accountId != null && Changes.pending(repo.data.value).isNotEmpty()
    }

    /** Качва не-синхронизираните промени или хвърля, ако и след това останат такива. */
    private suspend fun uploadOrThrow(context: Context) {
        if (!hasUnsyncedChanges(context)) return

        // syncNow suspends until the attempt finishes, so the check below sees its result.
        SyncManager.syncNow(context)

        if (hasUnsyncedChanges(context)) {
            throw ApiException(
                status = 0, error = UNSYNCED,
                message = "Има промени, които още не са качени в профила (няма връзка). " +
                    "Ако излезете сега, те ще се загубят.",
            )
        }
    }

    /**
     * Затваря локалната сесия и превключва към данните на госта.
     */
    internal fun endSession(context: Context, deleteAccountData: Boolean) {
        // The local session is cleared before the repository switches to guest data.
        AccountStore.get(context).signOutLocally()
        switchData(context) { it.activateGuest(deleteAccountData) }
    }

    /** Код на грешката, когато има не-качени промени. */
    const val UNSYNCED = "unsynced"


    // ---- Сесия и профил ----------------------------------------------------

    /**
     * Дърпа актуалния профил.
     */
    suspend fun refreshProfile(context: Context) {
        val json = ApiClient.request(context, "GET", "/me", authorized = true)
        saveUser(context, json)
    }

    suspend fun updateName(context: Context, name: String) {
        val body = JSONObject().put("name", name.trim())
        val json = ApiClient.request(context, "PATCH", "/me", body, authorized = true)
        saveUser(context, json)
    }

    suspend fun resendVerification(context: Context) {
        ApiClient.request(context, "POST", "/me/email/verification", JSONObject(), authorized = true)
    }

    suspend fun verifyEmail(context: Context, code: String) {
        val body = JSONObject().put("code", code.trim())
        val json = ApiClient.request(context, "POST", "/me/email/verify", body, authorized = true)
        saveUser(context, json)
    }

    suspend fun requestEmailChange(context: Context, newEmail: String, password: String?) {
        val body = JSONObject()
            .put("newEmail", Validation.normalizeEmail(newEmail))
            .put("password", password)
        val json = ApiClient.request(context, "POST", "/me/email", body, authorized = true)
        saveUser(context, json)
    }

    suspend fun confirmEmailChange(context: Context, code: String) {
        val body = JSONObject().put("code", code.trim())
        val json = ApiClient.request(context, "POST", "/me/email/confirm", body, authorized = true)
        saveUser(context, json)
    }

    /**
     * Ако отговорът носи нов refreshToken, се записват токените; иначе само профилът.
     */
    suspend fun changePassword(context: Context, current: String?, new: String) {
        val body = JSONObject()
            .put("currentPassword", current)
            .put("newPassword", new)
            .put("device", ApiClient.device(context))
        val json = ApiClient.request(context, "POST", "/me/password", body, authorized = true)
        // A response with a refreshToken goes through saveTokens, as at sign-in; a response
        // without one only updates the stored user.
        if (json.has("refreshToken")) ApiClient.saveTokens(context, json) else saveUser(context, json)
    }

    suspend fun forgotPassword(context: Context, email: String) {
        ApiClient.request(
            context, "POST", "/auth/password/forgot",
            JSONObject().put("email", Validation.normalizeEmail(email)),
        )
    }

    suspend fun resetPassword(context: Context, email: String, code: String, password: String) {
        val body = JSONObject()
            .put("email", Validation.normalizeEmail(email))
            .put("code", code.trim())
            .put("newPassword", password)
            .put("device", ApiClient.device(context))
        val json = ApiClient.request(context, "POST", "/auth/password/reset", body)
        signedIn(context, json)
    }

    suspend fun deleteAccount(context: Context, password: String?) {
        ApiClient.request(context, "POST", "/me/delete", JSONObject().put("password", password), authorized = true)
        endSession(context, deleteAccountData = true)
    }

    /**
     * signedIn is shared by register, login, resetPassword and the Google exchange.
     */
    private fun signedIn(context: Context, response: JSONObject) {
        if (response.optJSONObject("user") == null) {
            throw ApiException(0, "bad_response", "Неочакван отговор от сървъра.")
        }

        val store = AccountStore.get(context)
        // previousId is read before saveTokens, because the line after saveTokens reads the user
        // back from the store. The !! there relies on the response having a user object, which the
        // check above enforces.
        val previousId = store.state.value.user?.id

        ApiClient.saveTokens(context, response)
        val newId = store.state.value.user!!.id

        // При смяна на акаунта или без предишна синхронизация състоянието на синхронизацията се нулира.
        if (newId != previousId || store.state.value.lastSyncAt == null) {
            store.update { it.copy(syncCursor = 0L, lastSyncAt = null) }
        }

        switchData(context) { it.activateAccount(newId, seedWithSample = true) }

        // requestSync only asks for a sync and does not wait, unlike the syncNow call in
        // uploadOrThrow.
        SyncManager.requestSync(context)
    }

    /**
     * Сменя данните и отменя напомнянията за сесиите, които са изчезнали при смяната.
     */
    private fun switchData(context: Context, switch: (ParkingRepository) -> Unit) {
        val repo = ParkingRepository.get(context)
        // Session ids are captured before and after the switch. For example, before {1, 2, 3} and
        // after {2} cancels the reminders for 1 and 3, then rescheduleAll covers what remains.
        val before = repo.data.value.sessions.map { it.id }.toHashSet()
        switch(repo)
        val after = repo.data.value.sessions.map { it.id }.toHashSet()

        for (gone in before - after) ReminderScheduler.cancel(context, gone)
        ReminderScheduler.rescheduleAll(context)
    }

    private fun saveUser(context: Context, response: JSONObject) {
        // This accepts either a response that wraps the user in "user" or a bare user object, as
        // the /me endpoints may return.
        val user = (response.optJSONObject("user") ?: response).let(AccountStore::decodeUser)
        // Only the user field changes; tokens and sync state are left as they are.
        AccountStore.get(context).update { it.copy(user = user) }
    }
}
