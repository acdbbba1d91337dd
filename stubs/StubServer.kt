// Stand-in for the app's server (accounts, sync, update manifest), which can't be had here: a small
// HTTP server on this machine. E-mail codes go to its log in place of mail; Google is not rebuilt:
// /auth/google/start redirects straight back to the app with a code, and the exchange checks PKCE.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import org.json.JSONArray
import org.json.JSONObject

class StubServer(port: Int = 0, private val apk: ByteArray? = null, private val versionCode: Long = 2, private val minSdk: Int = 26) {

    class User(val id: String, var email: String, var name: String, var hash: String?, var verified: Boolean) {
        var pendingEmail: String? = null
        fun json(): JSONObject = JSONObject().put("id", id).put("email", email).put("name", name)
            .put("verified", verified).put("hasPassword", hash != null).put("pendingEmail", pendingEmail)
    }

    private class Record(val seq: Long, val updatedAt: Long, val json: JSONObject?)

    private class Fail(val status: Int, val error: String, message: String) : Exception(message)

    private val random = SecureRandom()
    private val users = mutableMapOf<String, User>()
    private val access = mutableMapOf<String, Pair<String, Long>>()
    private val refresh = mutableMapOf<String, String>()
    private val googleCodes = mutableMapOf<String, Pair<String, String>>()

    /** The last code sent to each address, as the log shows it: purpose to code. */
    val codes = mutableMapOf<String, MutableMap<String, String>>()
    private val records = mutableMapOf<String, MutableMap<String, Record>>()
    private var seq = 0L

    /** How long an access token lives. */
    var accessTtlMs = 15 * 60_000L

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
        createContext("/") { ex -> synchronized(this@StubServer) { serve(ex) } }
    }

    val url: String get() = "http://localhost:${server.address.port}"

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun token() = ByteArray(24).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    private fun hash(password: String, salt: String = token()): String {
        val spec = PBEKeySpec(password.toCharArray(), salt.toByteArray(), 10_000, 256)
        val key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded
        return salt + ":" + Base64.getEncoder().encodeToString(key)
    }

    private fun matches(password: String?, stored: String?) =
        password != null && stored != null && hash(password, stored.substringBefore(':')) == stored

    private fun sendCode(user: User, email: String, purpose: String) {
        val code = (100000 + random.nextInt(900000)).toString()
        codes.getOrPut(email) { mutableMapOf() }[purpose] = code
        println("[mail] to=$email purpose=$purpose code=$code")
    }

    private fun takeCode(email: String, purpose: String, code: String) {
        if (codes[email]?.get(purpose) != code.trim()) throw Fail(400, "bad_code", "Грешен или изтекъл код.")
        codes[email]?.remove(purpose)
    }

    private fun tokens(user: User): JSONObject {
        val a = token()
        val r = token()
        access[a] = user.id to System.currentTimeMillis() + accessTtlMs
        refresh[r] = user.id
        return JSONObject().put("accessToken", a).put("refreshToken", r).put("user", user.json())
    }

    private fun revokeAll(userId: String) {
        access.values.removeAll { it.first == userId }
        refresh.values.removeAll { it == userId }
    }

    private fun byEmail(email: String) = users.values.firstOrNull { it.email == email.trim().lowercase() }

    private fun checkPassword(password: String) {
        if (password.length < 8) throw Fail(400, "weak_password", "Паролата трябва да е поне 8 знака.")
    }

    private fun serve(ex: HttpExchange) {
        try {
            val method = ex.requestHeaders.getFirst("X-HTTP-Method-Override") ?: ex.requestMethod
            val path = ex.requestURI.path
            val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
                .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val text = ex.requestBody.readBytes().decodeToString()
            val body = if (text.isBlank()) JSONObject() else JSONObject(text)
            route(ex, method, path, query, body)
        } catch (e: Fail) {
            reply(ex, e.status, JSONObject().put("error", e.error).put("message", e.message))
        }
    }

    private fun reply(ex: HttpExchange, status: Int, json: JSONObject) = bytes(ex, status, json.toString().toByteArray(), "application/json")

    private fun bytes(ex: HttpExchange, status: Int, data: ByteArray, type: String) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, if (data.isEmpty()) -1 else data.size.toLong())
        ex.responseBody.use { it.write(data) }
    }

    private fun user(ex: HttpExchange): User {
        val t = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val (id, until) = access[t] ?: throw Fail(401, "unauthorized", "Влезте отново.")
        if (until < System.currentTimeMillis()) throw Fail(401, "token_expired", "Сесията изтече.")
        return users[id] ?: throw Fail(401, "unauthorized", "Влезте отново.")
    }

    private fun route(ex: HttpExchange, method: String, path: String, query: Map<String, String>, body: JSONObject) {
        val ok = { json: JSONObject -> reply(ex, 200, json) }
        when ("$method $path") {
            "POST /auth/register" -> {
                val email = body.optString("email")
                if ('@' !in email) throw Fail(400, "bad_email", "Невалиден имейл.")
                if (byEmail(email) != null) throw Fail(409, "email_taken", "Вече има профил с този имейл.")
                checkPassword(body.optString("password"))
                val u = User(token(), email, body.optString("name"), hash(body.optString("password")), false)
                users[u.id] = u
                sendCode(u, email, "verify")
                ok(tokens(u))
            }
            "POST /auth/login" -> {
                val u = byEmail(body.optString("email"))
                if (u == null || !matches(body.optString("password"), u.hash)) {
                    throw Fail(401, "bad_credentials", "Грешен имейл или парола.")
                }
                ok(tokens(u))
            }
            "POST /auth/refresh" -> {
                val id = refresh.remove(body.optString("refreshToken")) ?: throw Fail(401, "unauthorized", "Влезте отново.")
                ok(tokens(users.getValue(id)))
            }
            "POST /auth/logout" -> {
                refresh.remove(body.optString("refreshToken"))
                ok(JSONObject())
            }
            "POST /auth/logout-all" -> {
                revokeAll(user(ex).id)
                ok(JSONObject())
            }
            "GET /auth/google/start" -> {
                val code = token()
                // The account's e-mail here is whatever login_hint names, else one fixed address,
                // and no sign-in happens at all; with Google the account is the one the person
                // actually signs in with, and a login hint only pre-fills or preselects it.
                googleCodes[code] = query["code_challenge"].orEmpty() to (query["login_hint"] ?: "google.user@example.com")
                val location = query["redirect_uri"] + "?code=$code&state=" + query["state"]
                ex.responseHeaders.add("Location", location)
                bytes(ex, 302, ByteArray(0), "text/plain")
            }
            "POST /auth/google/exchange" -> {
                val (challenge, email) = googleCodes.remove(body.optString("code"))
                    ?: throw Fail(400, "bad_code", "Невалиден код от Google.")
                val digest = MessageDigest.getInstance("SHA-256").digest(body.optString("codeVerifier").toByteArray())
                if (Base64.getUrlEncoder().withoutPadding().encodeToString(digest) != challenge) {
                    throw Fail(400, "bad_verifier", "Проверката на входа с Google не успя.")
                }
                val u = byEmail(email) ?: User(token(), email, "", null, true).also { users[it.id] = it }
                ok(tokens(u))
            }
            "POST /auth/password/forgot" -> {
                byEmail(body.optString("email"))?.let { sendCode(it, it.email, "reset") }
                ok(JSONObject())
            }
            "POST /auth/password/reset" -> {
                val u = byEmail(body.optString("email")) ?: throw Fail(400, "bad_code", "Грешен или изтекъл код.")
                takeCode(u.email, "reset", body.optString("code"))
                checkPassword(body.optString("newPassword"))
                u.hash = hash(body.optString("newPassword"))
                revokeAll(u.id)
                ok(tokens(u))
            }
            "GET /me" -> ok(user(ex).json())
            "PATCH /me" -> ok(user(ex).apply { name = body.optString("name") }.json())
            "POST /me/email/verification" -> {
                val u = user(ex)
                sendCode(u, u.email, "verify")
                ok(JSONObject())
            }
            "POST /me/email/verify" -> {
                val u = user(ex)
                takeCode(u.email, "verify", body.optString("code"))
                u.verified = true
                ok(u.json())
            }
            "POST /me/email" -> {
                val u = user(ex)
                if (u.hash != null && !matches(body.optString("password"), u.hash)) {
                    throw Fail(403, "bad_password", "Грешна парола.")
                }
                val email = body.optString("newEmail")
                if ('@' !in email) throw Fail(400, "bad_email", "Невалиден имейл.")
                if (byEmail(email) != null) throw Fail(409, "email_taken", "Вече има профил с този имейл.")
                u.pendingEmail = email
                sendCode(u, email, "change")
                ok(u.json())
            }
            "POST /me/email/confirm" -> {
                val u = user(ex)
                val email = u.pendingEmail ?: throw Fail(400, "bad_code", "Няма чакаща смяна на имейл.")
                takeCode(email, "change", body.optString("code"))
                u.email = email
                u.pendingEmail = null
                u.verified = true
                ok(u.json())
            }
            "POST /me/password" -> {
                val u = user(ex)
                if (u.hash != null && !matches(body.optString("currentPassword"), u.hash)) {
                    throw Fail(403, "bad_password", "Грешна текуща парола.")
                }
                checkPassword(body.optString("newPassword"))
                u.hash = hash(body.optString("newPassword"))
                revokeAll(u.id)
                ok(tokens(u))
            }
            "POST /me/delete" -> {
                val u = user(ex)
                if (u.hash != null && !matches(body.optString("password"), u.hash)) {
                    throw Fail(403, "bad_password", "Грешна парола.")
                }
                revokeAll(u.id)
                users.remove(u.id)
                records.remove(u.id)
                ok(JSONObject())
            }
            "POST /sync" -> ok(sync(user(ex), body))
            "GET /app/update.json" -> {
                val file = apk ?: throw Fail(404, "no_update", "Няма обновление.")
                val sha = MessageDigest.getInstance("SHA-256").digest(file).joinToString("") { "%02x".format(it) }
                ok(JSONObject().put("versionCode", versionCode).put("versionName", "1.$versionCode").put("minSdk", minSdk)
                    .put("apkUrl", "app.apk").put("sha256", sha))
            }
            "GET /app/app.apk" -> bytes(ex, 200, apk ?: throw Fail(404, "no_update", "Няма файл."), "application/vnd.android.package-archive")
            else -> throw Fail(404, "not_found", "Няма такъв адрес.")
        }
    }

    /** Keeps the later `updatedAt` of each record, and answers with everything past the client's cursor. */
    private fun sync(user: User, body: JSONObject): JSONObject {
        val mine = records.getOrPut(user.id) { mutableMapOf() }
        val changes = body.optJSONObject("changes") ?: JSONObject()
        fun put(key: String, updatedAt: Long, json: JSONObject?) {
            if ((mine[key]?.updatedAt ?: Long.MIN_VALUE) <= updatedAt) mine[key] = Record(++seq, updatedAt, json)
        }
        for ((array, type) in TYPES) {
            val list = changes.optJSONArray(array) ?: JSONArray()
            for (i in 0 until list.length()) list.getJSONObject(i).let { put("$type:${it.get("id")}", it.optLong("updatedAt"), it) }
        }
        val deleted = changes.optJSONArray("deleted") ?: JSONArray()
        for (i in 0 until deleted.length()) deleted.getJSONObject(i).let {
            put("${it.getString("type")}:${it.getString("id")}", it.optLong("deletedAt"), null)
        }
        val cursor = body.optLong("cursor")
        val out = JSONObject()
        TYPES.forEach { (array, _) -> out.put(array, JSONArray()) }
        out.put("deleted", JSONArray())
        for ((key, r) in mine.filterValues { it.seq > cursor }) {
            val type = key.substringBefore(':')
            if (r.json == null) {
                out.getJSONArray("deleted").put(JSONObject().put("type", type).put("id", key.substringAfter(':')).put("deletedAt", r.updatedAt))
            } else {
                out.getJSONArray(TYPES.first { it.second == type }.first).put(r.json)
            }
        }
        return JSONObject().put("cursor", seq).put("changes", out)
    }

    private companion object {
        val TYPES = listOf("vehicles" to "vehicle", "cities" to "city", "zones" to "zone", "sessions" to "session")
    }
}

/** `StubServerKt PORT [APK VERSION_CODE]`: serves until stopped; with an APK, the update manifest offers it. */
fun main(args: Array<String>) {
    val apk = args.getOrNull(1)?.takeIf { it.isNotBlank() }?.let { File(it).readBytes() }
    val server = StubServer(args.getOrNull(0)?.toInt() ?: 8787, apk, args.getOrNull(2)?.toLong() ?: 2).start()
    println("stand-in server on ${server.url}")
}
