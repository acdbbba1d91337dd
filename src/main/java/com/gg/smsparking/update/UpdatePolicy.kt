package com.gg.smsparking.update

import java.io.IOException
import java.net.URI

/** Pure decision logic for the auto-updater. */
object UpdatePolicy {

    /** A release offers an update only when its versionCode is strictly newer than the
     *  installed one AND the device meets the release's minimum API level. */
    fun isNewer(info: UpdateInfo, currentVersionCode: Long, sdkInt: Int): Boolean =
        info.versionCode > currentVersionCode && sdkInt >= info.minSdk

    /** The check URL with `versionCode` and `sdk` query params appended. */
    fun checkUrl(base: String, currentVersionCode: Long, sdkInt: Int): String {
        val sep = if (base.contains('?')) '&' else '?'
        return "$base${sep}versionCode=$currentVersionCode&sdk=$sdkInt"
    }

    /**
     * Resolves a manifest's `apkUrl` relative to [checkUrl]. Returns the resolved absolute
     * URL, or null when it cannot be parsed, has no host, or its scheme is not https
     * (or http when [allowHttp] is set).
     */
    fun resolveApkUrl(checkUrl: String, apkUrl: String, allowHttp: Boolean = false): String? {
        val resolved = runCatching { URI(checkUrl).resolve(apkUrl.trim()) }.getOrNull()
            ?: return null
        // The scheme is null when the result is still relative. Lowercasing accepts "HTTPS".
        val scheme = resolved.scheme?.lowercase()
        val schemeOk = scheme == "https" || (allowHttp && scheme == "http")
        // A URI without an authority, such as "https:x", has no host and is rejected.
        return if (schemeOk && !resolved.host.isNullOrEmpty()) resolved.toString() else null
    }

    /** A SHA-256 digest as 64 lowercase hex characters. */
    fun isSha256(hex: String): Boolean = hex.length == 64 && hex.all { it in '0'..'9' || it in 'a'..'f' }

    /** Formats a digest as lowercase hex, for comparison with the manifest value. */
    @Throws(IOException::class)
    fun hex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
}
