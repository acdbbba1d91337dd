/*
 * Three top-level values each hold what b.b returns for an integer key, false, and a lambda that
 * takes a g composer and a changed bit mask. Every lambda follows the same path: it hands a marker
 * string to h.d, passes two values computed from the bits of changed to composer.j, and then
 * either sends one fixed glyph string to k0.b or calls composer.f. When h.c is true, calls to h.h
 * and h.g bracket the k0.b call, and h.h gets the same key that was given to b.b.
 */
package com.gg.smsparking.ui

import androidx.compose.material3.k0
import androidx.compose.runtime.g
import androidx.compose.runtime.h
import androidx.compose.runtime.internal.b

// Cached composable lambdas that render single-glyph text labels for the app root.
internal val lambda2140471063App = b.b(
    -2140471063, false,
    { composer: g, changed: Int ->
        h.d(composer, "C63@2988L9:AppRoot.kt#7qcoim")
        // Only the low two bits of changed are tested here: for changed = 6, 6 and 3 = 2, so j
        // receives false, and changed and 1 gives 0.
        if (composer.j((changed and 3) != 2, changed and 1)) {
            if (h.c())
                h.h(-2140471063, changed, -1, "com.gg.smsparking.ui.ComposableSingletons\$AppRootKt.lambda$-2140471063.<anonymous> (AppRoot.kt:63)")
            k0.b("←", null, 0L, null, 0L, null, null, null, 0L,
                null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142)
            if (h.c())
                h.g()
        } else {
            composer.f()
        }
    }
)

internal val lambda1889103493App = b.b(
    -1889103493, false,
    { composer: g, changed: Int ->
        h.d(composer, "C66@3122L10:AppRoot.kt#7qcoim")
        if (composer.j((changed and 3) != 2, changed and 1)) {
            if (h.c())
                h.h(-1889103493, changed, -1, "com.gg.smsparking.ui.ComposableSingletons\$AppRootKt.lambda$-1889103493.<anonymous> (AppRoot.kt:66)")
            k0.b("👤", null, 0L, null, 0L, null, null, null, 0L,
                null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142)
            if (h.c())
                h.g()
        } else {
            composer.f()
        }
    }
)

internal val lambda880196252App = b.b(
    -880196252, false,
    { composer: g, changed: Int ->
        h.d(composer, "C67@3202L9:AppRoot.kt#7qcoim")
        if (composer.j((changed and 3) != 2, changed and 1)) {
            if (h.c())
                h.h(-880196252, changed, -1, "com.gg.smsparking.ui.ComposableSingletons\$AppRootKt.lambda$-880196252.<anonymous> (AppRoot.kt:67)")
            k0.b("⟳", null, 0L, null, 0L, null, null, null, 0L,
                null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142)
            if (h.c())
                h.g()
        } else {
            composer.f()
        }
    }
)
