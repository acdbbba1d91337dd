/*
 * Calls the given suspending action once, in the caller's coroutine.
 */
package com.gg.smsparking.ui

suspend fun confirmDialogAction(action: suspend () -> Unit) {
    action()
}
