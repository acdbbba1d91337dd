/*
 * Renders the list entry at index as a card whose content is a CityEditorContent for that City,
 * built from the shared data, editingCity and editingZone. Unlike the catalog entry it remembers
 * no click handler. Its dirty bits and j gate follow the same rules, so changed = 0 with R true
 * and n false also yields 20 and runs the body. items must hold only City values.
 */
package com.gg.smsparking.ui

import androidx.compose.foundation.layout.c0
import androidx.compose.foundation.layout.q
import androidx.compose.foundation.lazy.b
import androidx.compose.material3.j
import androidx.compose.runtime.g
import androidx.compose.runtime.h
import androidx.compose.runtime.r

import com.gg.smsparking.data.AppData
import com.gg.smsparking.data.City

class CityItemContent(
    private val items: List<*>,
    private val data: AppData,
    private val editingCity: r<*>,
    private val editingZone: r<*>
) : (b, Int, g, Int) -> Unit {
    override fun invoke(itemScope: b, index: Int, composer: g, changed: Int) {
        h.d(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        var dirty: Int
        dirty = if ((changed and 6) == 0) {
            (if (composer.R(itemScope)) 4 else 2) or changed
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
            val city = items[index] as City
            // This composer.S is matched by composer.C after the card call, and the pair must stay
            // around the whole entry.
            composer.S(-29274081)
            h.d(composer, "CN(city)*98@4683L2162,98@4653L2192:CitiesScreen.kt#7qcoim")
            j.a(c0.d(androidx.compose.ui.h.a, 0.0f, 1, null), null, null, null, null,
                androidx.compose.runtime.internal.b.c(1810201826, true,
                    CityEditorContent(data, city, editingCity, editingZone), composer, 54) as (q, g, Int) -> Unit,
                composer, 196614, 30)
            composer.C()
            if (h.c()) {
                h.g()
            }
        } else {
            composer.f()
        }
    }
}
