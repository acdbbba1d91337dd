/*
 * Hands the email from a Compose state to AccountService's forgot-password call when invoked.
 */
package com.gg.smsparking.ui

import android.content.Context
import com.gg.smsparking.account.AccountService

internal class SignInForgotPasswordFromFormAction(
    private val context: Context,
    private val emailDelegate: androidx.compose.runtime.State<String>
) {
    suspend operator fun invoke() {
        // This is read per call, not at construction, so later edits count.
        val email = emailDelegate.value
        AccountService.forgotPassword(context, email)
    }
}
