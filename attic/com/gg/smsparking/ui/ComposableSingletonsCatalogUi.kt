/*
 * Three more top-level values are built the same way through b.b, but each lambda takes an extra z
 * parameter, which it ignores, before the g composer and the changed mask. The body has the same
 * shape: h.d gets a marker string, composer.j is given values computed from the bits of changed,
 * and then either one Bulgarian text literal goes to k0.b, wrapped by h.h and h.g when h.c is
 * true, or composer.f runs.
 */
package com.gg.smsparking.ui

import androidx.compose.foundation.layout.z
import androidx.compose.material3.k0
import androidx.compose.runtime.g
import androidx.compose.runtime.h
import androidx.compose.runtime.internal.b

// Cached composable lambdas used as text-button contents in the catalog UI.
internal val lambda1786403256App = b.b(
    -1786403256, false,
    { _: z, composer: g, changed: Int ->
        h.d(composer, "C103@5023L14:CatalogUi.kt#7qcoim")
        // Bits 0 and 4 of changed are tested here, not the low two: for changed = 16 the test 16
        // != 16 is false, while for changed = 17 it is true and changed and 1 gives 1.
        if (composer.j((changed and 17) != 16, changed and 1)) {
            if (h.c())
                h.h(-1786403256, changed, -1, "com.gg.smsparking.ui.ComposableSingletons\$CatalogUiKt.lambda$-1786403256.<anonymous> (CatalogUi.kt:103)")
            k0.b("Добави", null, 0L, null, 0L, null, null, null, 0L,
                null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142)
            if (h.c())
                h.g()
        } else {
            composer.f()
        }
    }
)

internal val lambda1226391754App = b.b(
    1226391754, false,
    { _: z, composer: g, changed: Int ->
        h.d(composer, "C105@5111L13:CatalogUi.kt#7qcoim")
        if (composer.j((changed and 17) != 16, changed and 1)) {
            if (h.c())
                h.h(1226391754, changed, -1, "com.gg.smsparking.ui.ComposableSingletons\$CatalogUiKt.lambda$1226391754.<anonymous> (CatalogUi.kt:105)")
            k0.b("Отказ", null, 0L, null, 0L, null, null, null, 0L,
                null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142)
            if (h.c())
                h.g()
        } else {
            composer.f()
        }
    }
)

internal val lambda608709333App = b.b(
    -608709333, false,
    { _: z, composer: g, changed: Int ->
        h.d(composer, "C89@4398L28:CatalogUi.kt#7qcoim")
        if (composer.j((changed and 17) != 16, changed and 1)) {
            if (h.c())
                h.h(-608709333, changed, -1, "com.gg.smsparking.ui.ComposableSingletons\$CatalogUiKt.lambda$-608709333.<anonymous> (CatalogUi.kt:89)")
            k0.b("Сайтът на общината ↗", null, 0L, null, 0L, null, null, null, 0L,
                null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142)
            if (h.c())
                h.g()
        } else {
            composer.f()
        }
    }
)
