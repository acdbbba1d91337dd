package com.gg.smsparking.update

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build
import com.gg.smsparking.MainActivity
import com.gg.smsparking.account.ApiClient
import java.io.File
import java.io.IOException
import java.net.URI
import java.net.URL
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** One release, as the update manifest describes it. */
data class UpdateInfo(
    val versionCode: Long,
    val versionName: String,
    val minSdk: Int,
    val apkUrl: String,
    val sha256: String,
)

/** Checks the update manifest, downloads the APK, verifies it and hands it to the installer. */
object Updater {

    const val ACTION_INSTALL_STATUS = "com.gg.smsparking.INSTALL_STATUS"

    /** The manifest's address: the `smsparking.updates` setting, else the server's. */
    var manifestUrl: String = System.getProperty("smsparking.updates") ?: (ApiClient.baseUrl + "/app/update.json")

    private val _available = MutableStateFlow<UpdateInfo?>(null)

    /** A newer release found by the last check. */
    val available: StateFlow<UpdateInfo?> = _available.asStateFlow()

    fun currentVersionCode(context: Context): Long =
        context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode

    private fun checkUrl(context: Context) = UpdatePolicy.checkUrl(manifestUrl, currentVersionCode(context), Build.VERSION.SDK_INT)

    /** Reads the manifest; the release when it is newer and fits this device, else null. */
    suspend fun check(context: Context): UpdateInfo? = withContext(Dispatchers.IO) {
        val o = JSONObject(URL(checkUrl(context)).readText())
        val info = UpdateInfo(
            versionCode = o.getLong("versionCode"),
            versionName = o.optString("versionName"),
            minSdk = o.optInt("minSdk", 1),
            apkUrl = o.getString("apkUrl"),
            sha256 = o.getString("sha256").lowercase(),
        )
        (if (UpdatePolicy.isNewer(info, currentVersionCode(context), Build.VERSION.SDK_INT)) info else null)
            .also { _available.value = it }
    }

    /** Downloads the release into the cache and checks its SHA-256; throws IOException saying why not. */
    suspend fun download(context: Context, info: UpdateInfo): File = withContext(Dispatchers.IO) {
        val check = checkUrl(context)
        val host = URI(check).host
        val localHttp = check.startsWith("http://") && (host == "localhost" || host.startsWith("127."))
        val url = UpdatePolicy.resolveApkUrl(check, info.apkUrl, allowHttp = localHttp)
            ?: throw IOException("Адресът на файла не е https.")
        if (!UpdatePolicy.isSha256(info.sha256)) throw IOException("Обновлението няма валидна контролна сума.")
        val file = File(context.cacheDir, "update.apk")
        URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        val digest = MessageDigest.getInstance("SHA-256").digest(file.readBytes())
        if (UpdatePolicy.hex(digest) != info.sha256) {
            file.delete()
            throw IOException("Контролната сума на файла не съвпада.")
        }
        file
    }

    /** Hands the APK to the package installer; its answer comes back to [MainActivity]. */
    fun install(context: Context, apk: File) {
        val installer = context.packageManager.packageInstaller
        val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
        val id = installer.createSession(params)
        installer.openSession(id).use { session ->
            session.openWrite("app.apk", 0, apk.length()).use { out ->
                apk.inputStream().use { it.copyTo(out) }
                session.fsync(out)
            }
            val status = PendingIntent.getActivity(
                context, id,
                Intent(context, MainActivity::class.java).setAction(ACTION_INSTALL_STATUS),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
            )
            session.commit(status.intentSender)
        }
    }
}
