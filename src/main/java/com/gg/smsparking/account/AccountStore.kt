/*
 * Keeps the signed-in account, its tokens and sync position in a StateFlow and mirrors every
 * change to account.json in the app's files directory. The file is read once when the store is
 * built, and each update rewrites it whole. AccountStore.get hands out one store per application
 * context. The companion's encode and decode functions convert between AccountState and the JSON
 * kept in that file.
 */
package com.gg.smsparking.account

import android.content.Context
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject

data class User(
    val id: String,
    val email: String,
    val name: String = "",
    val verified: Boolean = false,
    val hasPassword: Boolean = true,
    /** The new e-mail waiting for its code, if a change was asked for. */
    val pendingEmail: String? = null,
)

data class AccountState(
    val user: User? = null,
    val accessToken: String? = null,
    val refreshToken: String? = null,
    val oauthState: String? = null,
    val oauthVerifier: String? = null,
    val syncCursor: Long = 0L,
    val lastSyncAt: Long? = null,
)

/** The signed-in account, its tokens and sync position, kept in the app's files across restarts. */
class AccountStore private constructor(private val app: Context) {

    private val file = File(app.filesDir, "account.json")
    /**
     * A missing file yields a default AccountState with no user, no tokens and a sync cursor of 0.
     */
    private val _state = MutableStateFlow(if (file.exists()) decode(JSONObject(file.readText())) else AccountState())
    val state: StateFlow<AccountState> = _state.asStateFlow()

    /**
     * The lock makes read, mutate and write one step, so two concurrent updates cannot drop each
     * other's change, and the file is written in the same order as the state changes.
     */
    @Synchronized
    fun update(mutator: (AccountState) -> AccountState) {
        _state.value = mutator(_state.value)
        file.writeText(encode(_state.value).toString())
    }

    /**
     * Replaces the whole state with defaults, so the user, both tokens, the OAuth values and the
     * sync cursor are all dropped.
     */
    fun signOutLocally() = update { AccountState() }

    companion object {
        @Volatile
        private var instance: AccountStore? = null

        fun get(context: Context): AccountStore {
            val app = context.applicationContext
            // The fast path skips the lock. It compares by identity, so a different application
            // context gets a new store.
            instance?.let { if (it.app === app) return it }
            return synchronized(this) { instance?.takeIf { it.app === app } ?: AccountStore(app).also { instance = it } }
        }

        /**
         * Only id is required, and getString throws if it is missing. A missing hasPassword reads
         * as true, matching the default in User.
         */
        fun decodeUser(o: JSONObject) = User(
            id = o.getString("id"),
            email = o.optString("email"),
            name = o.optString("name"),
            verified = o.optBoolean("verified"),
            hasPassword = o.optBoolean("hasPassword", true),
            pendingEmail = if (o.isNull("pendingEmail")) null else o.optString("pendingEmail"),
        )

        private fun encodeUser(u: User): JSONObject = JSONObject()
            .put("id", u.id).put("email", u.email).put("name", u.name).put("verified", u.verified)
            .put("hasPassword", u.hasPassword).put("pendingEmail", u.pendingEmail)

        private fun encode(s: AccountState): JSONObject = JSONObject()
            .put("user", s.user?.let { encodeUser(it) })
            .put("accessToken", s.accessToken).put("refreshToken", s.refreshToken)
            .put("oauthState", s.oauthState).put("oauthVerifier", s.oauthVerifier)
            .put("syncCursor", s.syncCursor).put("lastSyncAt", s.lastSyncAt)

        private fun decode(o: JSONObject): AccountState {
            // org.json's put leaves a key out when its value is null, and isNull is true for a
            // missing key, so null fields written by encode come back as null.
            fun str(key: String) = if (o.isNull(key)) null else o.optString(key)
            return AccountState(
                user = o.optJSONObject("user")?.let { decodeUser(it) },
                accessToken = str("accessToken"), refreshToken = str("refreshToken"),
                oauthState = str("oauthState"), oauthVerifier = str("oauthVerifier"),
                syncCursor = o.optLong("syncCursor"),
                lastSyncAt = if (o.isNull("lastSyncAt")) null else o.optLong("lastSyncAt"),
            )
        }
    }
}
