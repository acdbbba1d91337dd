/*
 * Delegates to AccountService.resendVerification with the given context and suspends until it
 * returns.
 */
package com.gg.smsparking.ui

import android.content.Context

import com.gg.smsparking.account.AccountService

suspend fun resendVerificationAction(context: Context) {
    AccountService.resendVerification(context)
}
