/*
 * Reads the current and new passwords through their dialog helpers and passes both to
 * AccountService.changePassword.
 */
package com.gg.smsparking.ui

import android.content.Context

import androidx.compose.runtime.MutableState

import com.gg.smsparking.account.AccountService
import com.gg.smsparking.account.User

suspend fun passwordChangeAction(
    context: Context,
    currentState: MutableState<String>,
    user: User,
    newState: MutableState<String>
) {
    val current = passwordDialogCurrent(currentState)
    val new = passwordDialogNew(newState)
    // Both values are read before this call; current becomes null when user.hasPassword is false,
    // while new is always passed.
    AccountService.changePassword(
        context,
        if (user.hasPassword) current else null,
        new
    )
}
