package com.gg.smsparking.update

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Each lambda is built once and reused on every recomposition, so a Button or TextButton receiving
 * the same instance sees unchanged content.
 */
object `ComposableSingletons$UpdateUiKt` {
    // Cached composable lambdas used by UpdateUi.
    internal var bannerAllowLabel: @Composable RowScope.() -> Unit =
        {
            Text("Разреши")
        }

    /**
     * It captures no state, so it never needs to recompose on its own.
     */
    internal var bannerUpdateLabel: @Composable RowScope.() -> Unit =
        {
            Text("Обнови сега")
        }

    /**
     * This has the same text as the Button lambda above but is a separate instance.
     */
    internal var dialogUpdateLabel: @Composable RowScope.() -> Unit =
        {
            Text("Обнови сега")
        }

    internal var dialogAllowLabel: @Composable RowScope.() -> Unit =
        {
            Text("Разреши")
        }

    internal var checkNowLabel: @Composable RowScope.() -> Unit =
        {
            Text("Провери сега")
        }

    internal var closeLabel: @Composable RowScope.() -> Unit =
        {
            Text("Затвори")
        }

    /**
     * This has no RowScope receiver, so it fits slots outside a row, such as a dialog title.
     */
    internal var dialogTitle: @Composable () -> Unit =
        {
            Text("Обновления")
        }
}
