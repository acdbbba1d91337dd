/*
 * Holds fixed Compose content lambdas, most of which emit one Text with a constant Bulgarian label
 * or title. Each is a val on a singleton object, so every read returns the same instance.
 */
package com.gg.smsparking.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Съдържание на бутоните и диалозите в PayScreen.
 */
internal object `ComposableSingletons$PayScreenKt` {

    /**
     * The RowScope receiver lets this lambda fill a Row-scoped content slot, such as a Material 3
     * button's content.
     */
    internal val allowSmsLabel: @Composable RowScope.() -> Unit = {
        Text(text = "Разреши")
    }

    /**
     * Same text as allowSmsLabel, but a separate lambda instance.
     */
    internal val `lambda$1213555205`: @Composable RowScope.() -> Unit = {
        Text(text = "Разреши")
    }

    internal val cancelConfirmLabel: @Composable RowScope.() -> Unit = {
        Text(text = "Отказ")
    }

    internal val cancelSimLabel: @Composable RowScope.() -> Unit = {
        Text(text = "Отказ")
    }

    internal val addVehicleLabel: @Composable RowScope.() -> Unit = {
        Text(text = "+ Добави кола")
    }

    /**
     * No receiver, so it fits slots such as a dialog title rather than row content.
     */
    internal val confirmTitle: @Composable () -> Unit = {
        Text(text = "Сигурни ли сте?")
    }

    internal val simChoiceTitle: @Composable () -> Unit = {
        Text(text = "От коя SIM да се изпрати?")
    }

    internal val sendAnywayLabel: @Composable RowScope.() -> Unit = {
        Text(text = "Изпрати въпреки това")
    }

    /**
     * The text starts with a character written as a UTF-16 surrogate-pair escape.
     */
    internal val gpsLabel: @Composable RowScope.() -> Unit = {
        Text(text = "\uD83D\uDCCD GPS")
    }

    internal val addZoneLabel: @Composable RowScope.() -> Unit = {
        Text(text = "Добави зона и номер")
    }

    internal val addCityLabel: @Composable RowScope.() -> Unit = {
        Text(text = "Добави град")
    }

    // Празно съдържание
    internal val `lambda$_1735760366`: @Composable () -> Unit = {
    }
}
