package com.gg.smsparking.update

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Each lambda is built once and reused on every recomposition, so a Button or TextButton receiving
 * the same instance sees unchanged content. The integer key given to composableLambdaInstance must
 * stay unique within this object.
 */
object `ComposableSingletons$UpdateUiKt` {
    // Cached composable lambdas used by UpdateUi, keyed by their source hash.
    internal var `lambda$1904058351`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1904058351, false) { `$this$Button`, `$composer`, `$changed` ->
            Text("Разреши")
        }

    /**
     * The false flag marks the lambda as untracked. It captures no state, so it never needs to
     * recompose on its own.
     */
    internal var `lambda$520217670`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(520217670, false) { `$this$Button`, `$composer`, `$changed` ->
            Text("Обнови сега")
        }

    /**
     * This has the same text as the Button lambda above but is a separate instance with its own
     * key.
     */
    internal var `lambda$_1565669486`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1565669486, false) { `$this$TextButton`, `$composer`, `$changed` ->
            Text("Обнови сега")
        }

    internal var `lambda$_987762295`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-987762295, false) { `$this$TextButton`, `$composer`, `$changed` ->
            Text("Разреши")
        }

    internal var `lambda$_1812600210`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1812600210, false) { `$this$TextButton`, `$composer`, `$changed` ->
            Text("Провери сега")
        }

    internal var `lambda$_1015420856`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1015420856, false) { `$this$TextButton`, `$composer`, `$changed` ->
            Text("Затвори")
        }

    /**
     * This has no RowScope receiver, so it fits slots outside a row, such as a dialog title.
     */
    internal var `lambda$_956181725`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-956181725, false) { `$composer`, `$changed` ->
            Text("Обновления")
        }
}
