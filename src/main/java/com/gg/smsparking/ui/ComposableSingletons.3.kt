package com.gg.smsparking.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Cached composable lambdas for the UI files.
 */
object ComposableSingletons {

    /**
     * Lambdas used by Components.kt.
     */
    object ComponentsKt {
        val lambda11: @Composable () -> Unit = { Text("🔍") }

        /**
         * Empty content, so the slot given this lambda renders nothing.
         */
        val lambda21: @Composable () -> Unit = { }

        /**
         * The RowScope receiver fits Material3 row slots such as Button content.
         */
        val lambda32: @Composable RowScope.() -> Unit = { Text("✕") }

        val lambda46: @Composable RowScope.() -> Unit = { Text("Затвори") }

        val lambda51: @Composable RowScope.() -> Unit = { Text("🗺️ Карта") }
    }

    /**
     * Lambdas used by HistoryScreen.kt.
     */
    object HistoryScreenKt {
        val lambda12: @Composable () -> Unit = { Text("Изчистване на историята?") }

        val lambda23: @Composable () -> Unit =
            { Text("Активните паркирания остават, за да получите напомнянията за тях.") }

        val lambda56: @Composable RowScope.() -> Unit = { Text("Изчисти") }

        val lambda67: @Composable RowScope.() -> Unit = { Text("Отказ") }

        /**
         * The color is read from MaterialTheme when composed, so it follows the enclosing theme.
         */
        val lambda78: @Composable RowScope.() -> Unit =
            { Text("Изчисти историята", color = MaterialTheme.colorScheme.primary) }
    }
}
