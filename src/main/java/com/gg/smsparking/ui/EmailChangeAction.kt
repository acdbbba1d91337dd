/*
 * Reads the email and the password from their states through the dialog helpers, then passes both
 * to AccountService.requestEmailChange.
 */
package com.gg.smsparking.ui

import android.content.Context

import androidx.compose.runtime.MutableState

import com.gg.smsparking.account.AccountService
import com.gg.smsparking.account.User

suspend fun emailChangeAction(
    context: Context,
    emailState: MutableState<String>,
    passwordState: MutableState<String>,
    user: User
) {
    val email = emailDialogEmail(emailState)
    val password = emailDialogPassword(passwordState)
    // The email is always sent, while the password is replaced with null when user.hasPassword is
    // false.
    AccountService.requestEmailChange(
        context,
        email,
        if (user.hasPassword) password else null
    )
}
