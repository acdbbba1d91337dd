/*
 * Sends JSON over HTTP to baseUrl and turns every failure into an ApiException. request runs on
 * the IO dispatcher and calls send for one exchange. For an authorized call that gets a 401, it
 * renews the tokens through saveTokens and AccountStore, then sends the call once more. saveTokens
 * merges a token response into the stored state.
 */
package com.gg.smsparking.account

import android.content.Context
import android.os.Build
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/** A failed call: the server's [status] and [error] code with its message; status 0 for a local fault. */
class ApiException(val status: Int, val error: String, message: String) : Exception(message)

object Validation {
    fun normalizeEmail(email: String): String = email.trim().lowercase()
}

/** JSON over HTTP to the app's server. */
object ApiClient {

    /** The server's address: the `smsparking.server` setting. */
    var baseUrl: String = System.getProperty("smsparking.server") ?: "http://localhost:8787"

    fun device(context: Context): JSONObject = JSONObject()
        .put("platform", "android")
        .put("name", "${Build.MANUFACTURER} ${Build.MODEL}")
        .put("app", context.packageName)

    /** Stores the tokens, and the user when the response carries one. */
    fun saveTokens(context: Context, json: JSONObject) {
        // The user is decoded before update takes the store's lock, so an error here leaves the
        // stored state untouched.
        val user = json.optJSONObject("user")?.let(AccountStore::decodeUser)
        AccountStore.get(context).update {
            // Keys missing from the response keep their stored values. A refresh reply that
            // carries only accessToken keeps the old refreshToken and user.
            it.copy(
                accessToken = if (json.has("accessToken")) json.getString("accessToken") else it.accessToken,
                refreshToken = if (json.has("refreshToken")) json.getString("refreshToken") else it.refreshToken,
                user = user ?: it.user,
            )
        }
    }

    /** Calls the server; an authorized call that gets 401 renews the access token once and retries. */
    suspend fun request(
        context: Context,
        method: String,
        path: String,
        body: JSONObject? = null,
        authorized: Boolean = false,
    ): JSONObject = withContext(Dispatchers.IO) {
        val store = AccountStore.get(context)
        try {
            send(method, path, body, if (authorized) store.state.value.accessToken else null)
        } catch (e: ApiException) {
            val refresh = store.state.value.refreshToken
            // Rethrows unless this is an authorized call that got 401 and a refresh token exists.
            // If the refresh call or the retry fails, that ApiException goes up to the caller, and
            // no further retry is made.
            if (!authorized || e.status != 401 || refresh == null) throw e
            saveTokens(context, send("POST", "/auth/refresh", JSONObject().put("refreshToken", refresh), null))
            // Reads the token again from the store so the retry uses the one saveTokens just
            // wrote.
            send(method, path, body, store.state.value.accessToken)
        }
    }

    private fun send(method: String, path: String, body: JSONObject?, token: String?): JSONObject {
        try {
            val conn = URL(baseUrl + path).openConnection() as HttpURLConnection
            conn.connectTimeout = 15_000
            conn.readTimeout = 30_000
            // HttpURLConnection knows no PATCH: it goes as POST with the method override header.
            conn.requestMethod = if (method == "PATCH") "POST" else method
            if (method == "PATCH") conn.setRequestProperty("X-HTTP-Method-Override", "PATCH")
            conn.setRequestProperty("Accept", "application/json")
            token?.let { conn.setRequestProperty("Authorization", "Bearer $it") }
            if (body != null) {
                conn.doOutput = true
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                // Kotlin's toByteArray encodes as UTF-8, which matches the charset in the
                // Content-Type header.
                conn.outputStream.use { it.write(body.toString().toByteArray()) }
            }
            val status = conn.responseCode
            // For status 400 and above the body comes from errorStream. If that stream is null,
            // text is null and json becomes an empty object.
            val text = (if (status < 400) conn.inputStream else conn.errorStream)?.use { it.readBytes().decodeToString() }
            val json = if (text.isNullOrBlank()) JSONObject() else JSONObject(text)
            if (status >= 400) {
                // A 404 with no "error" field gives the error code "http_404".
                throw ApiException(status, json.optString("error", "http_$status"),
                    json.optString("message", "Грешка от сървъра ($status)."))
            }
            return json
        } catch (e: IOException) {
            throw ApiException(0, "network", "Няма връзка със сървъра.")
        } catch (e: JSONException) {
            throw ApiException(0, "bad_response", "Неочакван отговор от сървъра.")
        }
    }
}
