/*
 * Passes the code and context to AccountService.verifyEmail and suspends until it returns.
 */
package com.gg.smsparking.ui

import android.content.Context

import com.gg.smsparking.account.AccountService

suspend fun verifyEmailAction(
    context: Context,
    code: String
) {
    AccountService.verifyEmail(context, code)
}
