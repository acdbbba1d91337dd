/*
 * Holds fixed, capture-free Compose content blocks for a vehicle screen: text labels for form
 * fields, one hint line, and labels for dialog and action buttons. Each is an object property, so
 * it is created once and shared, and callers reuse the same instance rather than building a new
 * lambda on every recomposition. Nothing here holds changing state, and no call order is needed.
 */
package com.gg.smsparking.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * The suppressions cover the unchecked casts to composable function types and the unused receiver
 * parameters in the button blocks below.
 */
@Suppress("ktlint", "UNCHECKED_CAST", "UNUSED_ANONYMOUS_PARAMETER")
object `ComposableSingletons$VehiclesScreenKt` {

    /**
     * Each block passes its integer to composableLambdaInstance as the runtime key and false as
     * the tracked flag, because the body captures no outside values.
     */
    internal val `lambda$85931342`: @Composable () -> Unit = composableLambdaInstance(
        85931342, false
    ) @Composable {
        Text(text = "Име / бележка")
    } as @Composable () -> Unit

    internal val `lambda$-1293853971`: @Composable () -> Unit = composableLambdaInstance(
        -1293853971, false
    ) @Composable {
        Text(text = "напр. Личен, Служебен")
    } as @Composable () -> Unit

    /**
     * The RowScope receiver lets this block be passed as a button's content; the block never uses
     * it.
     */
    internal val `lambda$-932353352`: @Composable RowScope.() -> Unit = composableLambdaInstance(
        -932353352, false
    ) @Composable { `$this$TextButton`: RowScope ->
        Text(text = "Отказ")
    } as @Composable RowScope.() -> Unit

    internal val `lambda$-1188886430`: @Composable RowScope.() -> Unit =
        composableLambdaInstance(-1188886430, false) @Composable { `$this$ExtendedFloatingActionButton`: RowScope ->
            Text(text = "+ Добави кола")
        } as @Composable RowScope.() -> Unit

    /**
     * The colour comes from the theme's error colour when the block is composed, so the delete
     * label follows the current theme.
     */
    internal val `lambda$-687272509`: @Composable RowScope.() -> Unit = composableLambdaInstance(
        -687272509, false
    ) @Composable { `$this$TextButton`: RowScope ->
        Text(text = "Изтрий", color = MaterialTheme.colorScheme.error)
    } as @Composable RowScope.() -> Unit

    internal val `lambda$311881095`: @Composable () -> Unit = composableLambdaInstance(
        311881095, false
    ) @Composable {
        Text(text = "Регистрационен номер")
    } as @Composable () -> Unit

    internal val `lambda$313715461`: @Composable () -> Unit = composableLambdaInstance(
        313715461, false
    ) @Composable {
        Text(text = "Марка")
    } as @Composable () -> Unit

    internal val `lambda$-1834685370`: @Composable () -> Unit = composableLambdaInstance(
        -1834685370, false
    ) @Composable {
        Text(text = "Модел")
    } as @Composable () -> Unit

    /**
     * This save label uses the same RowScope shape as the other button blocks.
     */
    internal val `lambda$1963660342`: @Composable RowScope.() -> Unit = composableLambdaInstance(
        1963660342, false
    ) @Composable { `$this$TextButton`: RowScope ->
        Text(text = "Запази")
    } as @Composable RowScope.() -> Unit
}
