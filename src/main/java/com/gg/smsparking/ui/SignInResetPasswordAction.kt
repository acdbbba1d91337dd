/*
 * Resets a password through AccountService with the email, code and new password read from three
 * Compose states.
 */
package com.gg.smsparking.ui

import android.content.Context
import com.gg.smsparking.account.AccountService

internal class SignInResetPasswordAction(
    private val context: Context,
    private val emailDelegate: androidx.compose.runtime.State<String>,
    private val codeDelegate: androidx.compose.runtime.State<String>,
    private val passwordDelegate: androidx.compose.runtime.State<String>
) {
    suspend operator fun invoke() {
        // Each state is read on every call, so a repeated call picks up edited fields.
        val email = emailDelegate.value
        val code = codeDelegate.value
        val password = passwordDelegate.value
        AccountService.resetPassword(context, email, code, password)
    }
}
