package com.gg.smsparking

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object Permissions {
    fun granted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /** What every group asks for and is not granted yet. */
    fun missing(context: Context): List<String> = PermissionGroup.entries.flatMap { it.missing(context) }
}
