/*
 * Groups the SMS-payment and location runtime permissions, separating what to request from what
 * must be held, and checks each one through Permissions.granted.
 */
package com.gg.smsparking

import android.Manifest
import android.content.Context
import android.os.Build

enum class PermissionGroup {
    PAY,
    LOCATION;

    val permissions: List<String>
        get() = when (this) {
            PAY -> buildList {
                add(Manifest.permission.SEND_SMS)
                add(Manifest.permission.RECEIVE_SMS)
                add(Manifest.permission.READ_PHONE_STATE)
                // POST_NOTIFICATIONS is a runtime permission only from API 33, so it is added only
                // there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) add(Manifest.permission.POST_NOTIFICATIONS)
            }
            LOCATION -> listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        }

    val required: List<String>
        get() = when (this) {
            // PAY counts as granted with SEND_SMS alone; the other PAY permissions are requested
            // but optional.
            PAY -> listOf(Manifest.permission.SEND_SMS)
            LOCATION -> permissions
        }

    // Location counts as granted when either the fine or the coarse permission is held.
    fun granted(context: Context): Boolean = when (this) {
        PAY -> required.all { Permissions.granted(context, it) }
        LOCATION -> required.any { Permissions.granted(context, it) }
        }

    /**
     * Covers optional permissions too, so this can be non-empty while granted returns true.
     */
    fun missing(context: Context): List<String> = permissions.filterNot { Permissions.granted(context, it) }
}
