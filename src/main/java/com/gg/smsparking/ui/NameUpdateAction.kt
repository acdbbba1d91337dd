/*
 * Reads the name from nameState through nameDialogName and passes it to AccountService.updateName.
 */
package com.gg.smsparking.ui

import android.content.Context

import androidx.compose.runtime.MutableState

import com.gg.smsparking.account.AccountService

suspend fun nameUpdateAction(
    context: Context,
    nameState: MutableState<String>
) {
    val name = nameDialogName(nameState)
    AccountService.updateName(context, name)
}
