/*
 * Hands the code and context to AccountService.confirmEmailChange and suspends until it finishes.
 */
package com.gg.smsparking.ui

import android.content.Context

import com.gg.smsparking.account.AccountService

suspend fun confirmEmailChangeAction(
    context: Context,
    code: String
) {
    AccountService.confirmEmailChange(context, code)
}
