package com.gg.smsparking.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Static composable content of CitiesScreen, kept as singletons so they are reused between recompositions.
internal object `ComposableSingletons$CitiesScreenKt` {
    /**
     * The RowScope receiver lets these fit slots typed RowScope.() -> Unit, such as Material3
     * Button content; the plain () -> Unit entries fit slots without a receiver.
     */
    internal val `lambda$_1556265557`: @Composable RowScope.() -> Unit = {
        Text("Редакция")
    }

    internal val `lambda$_1568185905`: @Composable RowScope.() -> Unit = {
        Text("+ Зона / номер")
    }

    internal val `lambda$464073103`: @Composable RowScope.() -> Unit = {
        Text("+ Добави град")
    }

    /**
     * Same text as the lambda at 47 but a separate value, so editing one label leaves the other
     * unchanged.
     */
    internal val `lambda$21835705`: @Composable RowScope.() -> Unit = {
        Text("Запази")
    }

    internal val `lambda$385302203`: @Composable RowScope.() -> Unit = {
        Text("Отказ")
    }

    internal val `lambda$1101444817`: @Composable () -> Unit = {
        Text("Име")
    }

    internal val `lambda$_1163666251`: @Composable () -> Unit = {
        Text("Ширина")
    }

    internal val `lambda$707206124`: @Composable () -> Unit = {
        Text("Дължина")
    }

    /**
     * The colour is read from MaterialTheme during composition, so it follows the active colour
     * scheme.
     */
    internal val `lambda$562555023`: @Composable RowScope.() -> Unit = {
        Text("Изтрий града и зоните му", color = MaterialTheme.colorScheme.error)
    }

    internal val `lambda$1222699176`: @Composable RowScope.() -> Unit = {
        Text("Запази")
    }

    internal val `lambda$_59473110`: @Composable RowScope.() -> Unit = {
        Text("Отказ")
    }

    internal val `lambda$2076850624`: @Composable () -> Unit = {
        Text("Кратък номер")
    }

    internal val `lambda$2052472183`: @Composable () -> Unit = {
        Text("Минути за 1 SMS")
    }

    internal val `lambda$46981304`: @Composable () -> Unit = {
        Text("Номер на отговора (ако е различен)")
    }

    internal val `lambda$_1958509575`: @Composable () -> Unit = {
        Text("Бележка (цена, работно време)")
    }

    internal val `lambda$1236152318`: @Composable RowScope.() -> Unit = {
        Text("Изтрий зоната", color = MaterialTheme.colorScheme.error)
    }
}
