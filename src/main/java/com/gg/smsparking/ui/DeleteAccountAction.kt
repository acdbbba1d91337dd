/*
 * Reads the password from passwordState through deleteDialogPassword, then asks
 * AccountService.deleteAccount to delete the account.
 */
package com.gg.smsparking.ui

import android.content.Context

import androidx.compose.runtime.MutableState

import com.gg.smsparking.account.AccountService
import com.gg.smsparking.account.User

suspend fun deleteAccountAction(
    context: Context,
    passwordState: MutableState<String>,
    user: User
) {
    val password = deleteDialogPassword(passwordState)
    // The password is read for every user, but null goes in its place when user.hasPassword is
    // false.
    AccountService.deleteAccount(
        context,
        if (user.hasPassword) password else null
    )
}
