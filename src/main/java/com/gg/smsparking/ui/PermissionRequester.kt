package com.gg.smsparking.ui

import com.gg.smsparking.PermissionGroup

/** Asks for a permission group; [onResult] learns whether it is granted. */
fun interface PermissionRequester {
    fun request(group: PermissionGroup, onResult: (Boolean) -> Unit)
}

/** A request waiting for the person's answer. */
data class PendingRequest(val group: PermissionGroup, val onResult: (Boolean) -> Unit)
