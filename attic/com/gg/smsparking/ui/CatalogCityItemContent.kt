/*
 * Renders the list entry at index as a clickable card for the CatalogCity found there. The click
 * handler is remembered per city, and the card body is a CatalogCityCardContent for that city.
 * items must hold only CatalogCity values at every index the list asks for, or the cast fails.
 */
package com.gg.smsparking.ui

import androidx.compose.foundation.d
import androidx.compose.foundation.layout.c0
import androidx.compose.foundation.layout.q
import androidx.compose.foundation.lazy.b
import androidx.compose.material3.j
import androidx.compose.runtime.g
import androidx.compose.runtime.h
import androidx.compose.runtime.r

import com.gg.smsparking.data.CatalogCity

class CatalogCityItemContent(
    private val items: List<*>,
    private val addingFromCatalog: r<*>
) : (b, Int, g, Int) -> Unit {
    override fun invoke(itemScope: b, index: Int, composer: g, changed: Int) {
        h.d(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        var dirty: Int
        // dirty starts from changed. When changed has no bits in 6, composer.R(itemScope) adds 4
        // or 2, and index adds 32 or 16 the same way. Example: changed = 0 with R true and n false
        // gives 4 or 16 = 20, and 20 and 0x93 = 16, which is not 146, so the body runs.
        dirty = if ((changed and 6) == 0) {
            changed or (if (composer.R(itemScope)) 4 else 2)
        } else {
            changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.n(index)) 32 else 16)
        }
        if (composer.j((dirty and 0x93) != 146, dirty and 1)) {
            if (h.c()) {
                h.h(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            val city = items[index] as CatalogCity
            composer.S(-170332300)
            h.d(composer, "CN(c)*141@7459L25,141@7486L597,141@7412L671:CitiesScreen.kt#7qcoim")
            val cardModifier = c0.d(androidx.compose.ui.h.a, 0.0f, 1, null)
            h.f(composer, 1518526921, "CC(remember):CitiesScreen.kt#9igjgp")
            // The click handler is remembered and only recreated when the city changes.
            val cityChanged = composer.q(city)
            var remembered = composer.k()
            // A new CatalogCityClick built from city and addingFromCatalog is also stored when
            // composer.k() equals g.a.a().
            if (cityChanged || remembered == g.a.a()) {
                remembered = CatalogCityClick(city, addingFromCatalog)
                composer.E(remembered)
            }
            val onCityClick = remembered as () -> Unit
            h.e(composer)
            j.c(d.b(cardModifier, false, null, null, null, onCityClick, 15, null), null, null, null, null,
                androidx.compose.runtime.internal.b.c(1287730276, true,
                    CatalogCityCardContent(city), composer, 54) as (q, g, Int) -> Unit,
                composer, 196608, 30)
            composer.C()
            if (h.c()) {
                h.g()
            }
        } else {
            composer.f()
        }
    }
}
