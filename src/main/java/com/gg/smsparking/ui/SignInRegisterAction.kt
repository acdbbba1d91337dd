/*
 * Registers an account through AccountService with the email, password and name read from three
 * Compose states.
 */
package com.gg.smsparking.ui

import android.content.Context
import com.gg.smsparking.account.AccountService

internal class SignInRegisterAction(
    private val context: Context,
    private val emailDelegate: androidx.compose.runtime.State<String>,
    private val passwordDelegate: androidx.compose.runtime.State<String>,
    private val nameDelegate: androidx.compose.runtime.State<String>
) {
    suspend operator fun invoke() {
        // These are read when invoked rather than when the action is built, so the latest form
        // input is sent.
        val email = emailDelegate.value
        val password = passwordDelegate.value
        val name = nameDelegate.value
        AccountService.register(context, email, password, name)
    }
}
