/*
 * Holds fixed label lambdas for the city and zone editing forms. Each is created once as a stored
 * value, so callers pass the same function instance each time rather than building a new one.
 * Button labels take a row receiver, while field labels take none.
 */
package com.gg.smsparking.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Static composable content of CitiesScreen, kept as singletons so they are reused between recompositions.
internal object `ComposableSingletons$CitiesScreenKt` {
    /**
     * The RowScope receiver lets these lambdas be passed straight in as Material3 button content,
     * which is laid out in a row.
     */
    internal val editCityLabel: @Composable RowScope.() -> Unit = {
        Text("Редакция")
    }

    internal val addZoneLabel: @Composable RowScope.() -> Unit = {
        Text("+ Зона / номер")
    }

    internal val addCityLabel: @Composable RowScope.() -> Unit = {
        Text("+ Добави град")
    }

    /**
     * Same text as saveZoneLabel but a separate value, so editing one label leaves the other
     * unchanged.
     */
    internal val saveCityLabel: @Composable RowScope.() -> Unit = {
        Text("Запази")
    }

    internal val cancelLabel: @Composable RowScope.() -> Unit = {
        Text("Отказ")
    }

    /**
     * There is no receiver here, which matches the label slot of text fields: it takes a plain
     * composable lambda.
     */
    internal val nameLabel: @Composable () -> Unit = {
        Text("Име")
    }

    internal val latitudeLabel: @Composable () -> Unit = {
        Text("Ширина")
    }

    internal val longitudeLabel: @Composable () -> Unit = {
        Text("Дължина")
    }

    /**
     * The error colour is read from MaterialTheme when the lambda runs. It therefore follows the
     * theme around the call site rather than being fixed when this object is created.
     */
    internal val deleteCityLabel: @Composable RowScope.() -> Unit = {
        Text("Изтрий града и зоните му", color = MaterialTheme.colorScheme.error)
    }

    internal val saveZoneLabel: @Composable RowScope.() -> Unit = {
        Text("Запази")
    }

    /**
     * This repeats cancelLabel's text as a separate value, so the city and zone forms can change
     * their cancel text independently.
     */
    internal val cancelZoneLabel: @Composable RowScope.() -> Unit = {
        Text("Отказ")
    }

    internal val shortNumberLabel: @Composable () -> Unit = {
        Text("Кратък номер")
    }

    internal val minutesPerSmsLabel: @Composable () -> Unit = {
        Text("Минути за 1 SMS")
    }

    internal val replyFromLabel: @Composable () -> Unit = {
        Text("Номер на отговора (ако е различен)")
    }

    internal val noteLabel: @Composable () -> Unit = {
        Text("Бележка (цена, работно време)")
    }

    internal val deleteZoneLabel: @Composable RowScope.() -> Unit = {
        Text("Изтрий зоната", color = MaterialTheme.colorScheme.error)
    }
}
