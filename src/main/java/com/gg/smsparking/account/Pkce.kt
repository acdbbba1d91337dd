/*
 * Generates PKCE values: a random verifier token and its S256 challenge, both passed through one
 * URL-safe Base64 helper, so the challenge matches only the exact verifier string it was computed
 * from.
 */
package com.gg.smsparking.account

import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64

object Pkce {
    /** 32 случайни байта, BASE64URL-кодирани без padding. */
    fun randomToken(random: SecureRandom = SecureRandom()): String =
        ByteArray(32).let { random.nextBytes(it); base64Url(it) }

    /** S256 challenge = BASE64URL(SHA-256(verifier)). */
    fun challenge(verifier: String): String =
        base64Url(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.UTF_8)))

    /**
     * URL-safe alphabet without '=' padding, so 32 random bytes and a 32-byte SHA-256 digest each
     * become 43 characters.
     */
    private fun base64Url(bytes: ByteArray): String =
        Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
}
