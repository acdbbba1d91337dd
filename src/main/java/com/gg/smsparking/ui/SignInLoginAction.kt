/*
 * Logs in through AccountService with the email and password taken from two Compose states.
 */
package com.gg.smsparking.ui

import android.content.Context
import com.gg.smsparking.account.AccountService

internal class SignInLoginAction(
    private val context: Context,
    private val emailDelegate: androidx.compose.runtime.State<String>,
    private val passwordDelegate: androidx.compose.runtime.State<String>
) {
    suspend operator fun invoke() {
        // Both are read on each call, so the current form text is sent.
        val email = emailDelegate.value
        val password = passwordDelegate.value
        AccountService.login(context, email, password)
    }
}
