/*
 * Passes the email held in a Compose state to AccountService's forgot-password call.
 */
package com.gg.smsparking.ui

import android.content.Context
import com.gg.smsparking.account.AccountService

internal class SignInForgotPasswordAction(
    private val context: Context,
    private val emailDelegate: androidx.compose.runtime.State<String>
) {
    suspend operator fun invoke() {
        // This is read on each call, so the latest typed text is sent.
        val email = emailDelegate.value
        AccountService.forgotPassword(context, email)
    }
}
