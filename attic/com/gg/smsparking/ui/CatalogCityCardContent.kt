/*
 * Builds a row holding a column of two text calls, city.name and summary(city), followed by a
 * fixed label text, for the CatalogCity given at construction. The row node and the nested column
 * node are set up the same way: a measure policy, composite key hash, local map and materialized
 * modifier are gathered, composer.U(factory) or composer.x() is called, and those values plus
 * f.c.a() go through an updater. Every h.f is closed later by an h.e and each composer.F by a
 * composer.O, nested in reverse order, so steps must be added or removed in matched pairs.
 */
package com.gg.smsparking.ui

import androidx.compose.foundation.layout.o
import androidx.compose.foundation.layout.q
import androidx.compose.foundation.layout.r
import androidx.compose.foundation.layout.u
import androidx.compose.foundation.layout.x
import androidx.compose.foundation.layout.z
import androidx.compose.material3.k0
import androidx.compose.material3.w
import androidx.compose.runtime.a0
import androidx.compose.runtime.e
import androidx.compose.runtime.g
import androidx.compose.runtime.h
import androidx.compose.ui.b
import androidx.compose.ui.node.f

import com.gg.smsparking.data.CatalogCity

// Card body for a catalog city: name and summary on the left, add label on the right.
internal class CatalogCityCardContent(private val city: CatalogCity) : (q, g, Int) -> Unit {
    override fun invoke(cardScope: q, composer: g, changed: Int) {
        h.d(composer, "C142@7516L541:CitiesScreen.kt#7qcoim")
        // The body runs only when composer.j returns true, and composer.f() runs otherwise. For
        // changed = 0, the first argument is 0 and 0x11 = 0, which is not 16, so it is true. For
        // changed = 16 it is false.
        if (composer.j((changed and 0x11) != 16, changed and 1)) {
            if (h.c()) {
                h.h(1287730276, changed, -1, "com.gg.smsparking.ui.CitiesScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CitiesScreen.kt:142)")
            }
            // rowModifier is built from androidx.compose.ui.h.a with a 16f dimension value and is
            // used only later, when materializedModifier is derived from it.
            val rowModifier = u.h(androidx.compose.ui.h.a, androidx.compose.ui.unit.a.b(16.0f))
            val verticalAlignment = b.a.d()
            val city = this.city
            h.f(composer, 844473419, "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo")
            // The row's measure policy combines androidx.compose.foundation.layout.g.a.a() with
            // the verticalAlignment chosen above.
            val measurePolicy = x.a(androidx.compose.foundation.layout.g.a.a(), verticalAlignment, composer, 48)
            h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            val compositeKeyHash = e.b(composer, 0).hashCode()
            val localMap = composer.u()
            val materializedModifier = androidx.compose.ui.g.c(composer, rowModifier)
            val factory = f.c.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.Q() !is androidx.compose.runtime.a) {
                e.c()
            }
            composer.F()
            // composer.U(factory) is called when composer.s() is true, and composer.x() otherwise.
            // The updater writes below run in both cases.
            if (composer.s()) {
                composer.U(factory)
            } else {
                composer.x()
            }
            // Five values go through the updater in this order: measure policy, local map,
            // composite key hash, f.c.a() and materialized modifier, each paired with its own f.c
            // entry.
            val updater = a0.a(composer)
            a0.d(updater, measurePolicy, f.c.d())
            a0.d(updater, localMap, f.c.f())
            a0.b(updater, compositeKeyHash, f.c.c())
            a0.c(updater, f.c.a())
            a0.d(updater, materializedModifier, f.c.e())
            h.f(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
            val rowScope: z = androidx.compose.foundation.layout.a0.a
            h.f(composer, -261098901, "C143@7627L308,147@8007L11,147@7968L59:CitiesScreen.kt#7qcoim")
            // columnModifier is built through rowScope, so it can only be made after rowScope
            // exists. The 1.0f and false arguments apply to the column inside the row.
            val columnModifier = z.b(rowScope, androidx.compose.ui.h.a, 1.0f, false, 2, null)
            h.f(composer, 1341605231, "CC(Column)N(modifier,verticalArrangement,horizontalAlignment,content)87@4443L61,88@4509L134:Column.kt#2w3rfo")
            // The column repeats the row's node setup with its own policy, key hash, local map and
            // modifier, and shares none of the row's values.
            val columnMeasurePolicy = o.a(androidx.compose.foundation.layout.g.a.b(), b.a.e(), composer, 0)
            h.f(composer, -1159599143, "CC(Layout)P(!1,2)81@3355L27,84@3521L416:Layout.kt#80mrfh")
            val columnKeyHash = e.b(composer, 0).hashCode()
            val columnLocalMap = composer.u()
            val columnMaterializedModifier = androidx.compose.ui.g.c(composer, columnModifier)
            val columnFactory = f.c.b()
            h.f(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
            if (composer.Q() !is androidx.compose.runtime.a) {
                e.c()
            }
            composer.F()
            if (composer.s()) {
                composer.U(columnFactory)
            } else {
                composer.x()
            }
            val columnUpdater = a0.a(composer)
            a0.d(columnUpdater, columnMeasurePolicy, f.c.d())
            a0.d(columnUpdater, columnLocalMap, f.c.f())
            a0.b(columnUpdater, columnKeyHash, f.c.c())
            a0.c(columnUpdater, f.c.a())
            a0.d(columnUpdater, columnMaterializedModifier, f.c.e())
            h.f(composer, 2093002350, "C89@4557L9:Column.kt#2w3rfo")
            val columnScope: q = r.a
            h.f(composer, 1123494901, "C144@7728L10,144@7693L58,145@7828L10,145@7872L11,145@7788L113:CitiesScreen.kt#7qcoim")
            // The name and the summary take their style from different members. Only the summary
            // sets the third argument, from w.a.a(composer, w.b).e().
            k0.b(city.name, null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, w.a.d(composer, w.b).f(), composer, 0, 0, 131070)
            val summaryText = summary(city)
            val summaryStyle = w.a.d(composer, w.b).b()
            k0.b(summaryText, null, w.a.a(composer, w.b).e(), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, summaryStyle, composer, 0, 0, 131066)
            // These two h.e calls and composer.O close the column's inner groups and node. The
            // column's outer groups close on the next three lines.
            h.e(composer)
            h.e(composer)
            composer.O()
            h.e(composer)
            h.e(composer)
            h.e(composer)
            // The label is placed after the column is closed but before the row's content groups
            // close, so it becomes a second child of the row, beside the column.
            k0.b("+ \u0414\u043e\u0431\u0430\u0432\u0438", null, w.a.a(composer, w.b).g(), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262138)
            h.e(composer)
            h.e(composer)
            // This composer.O ends the row node opened by the first composer.F, after the groups
            // opened for the row content are closed.
            composer.O()
            h.e(composer)
            h.e(composer)
            h.e(composer)
            if (h.c()) {
                h.g()
            }
        } else {
            composer.f()
        }
    }
}
