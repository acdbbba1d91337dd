/*
 * Holds two composable lambdas: one renders AppRoot, the other wraps that same lambda in
 * SMSПаркиранеTheme.
 */
package com.gg.smsparking

import androidx.compose.runtime.Composable
import com.gg.smsparking.ui.AppRoot
import com.gg.smsparking.ui.theme.SMSПаркиранеTheme

/**
 * Shared composable lambdas for the content of MainActivity.
 */
object `ComposableSingletons$MainActivityKt` {
    internal val appRoot: @Composable () -> Unit = {
        AppRoot()
    }

    internal val themedAppRoot: @Composable () -> Unit = {
        SMSПаркиранеTheme(content = appRoot)
    }
}
