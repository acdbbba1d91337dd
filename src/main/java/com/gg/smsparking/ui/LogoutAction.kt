/*
 * Suspends on AccountService.logout with the given context and adds nothing else.
 */
package com.gg.smsparking.ui

import android.content.Context

import com.gg.smsparking.account.AccountService

suspend fun logoutAction(context: Context) {
    AccountService.logout(context)
}
